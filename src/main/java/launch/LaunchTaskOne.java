package launch;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdbase.entity.Version;
import com.selveno.bdconnector.entity.Result;

import app.content.VersionApi;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;

/**
 * Start-up task: asks the server for the current app version. The reply is kept for the main
 * screen (getLatest) and handed to the callback when there is one.
 */
public class LaunchTaskOne extends RxPresenter {
    private static Version latest;
    private final Callback callback;

    public LaunchTaskOne(Context context, LifecycleOwner owner, Callback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public static Version getLatest() {
        return latest;
    }

    public void load() {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(VersionApi.class).getVersion());
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200 && result.getData() != null) {
            latest = (Version) result.getData();
            if (callback != null) {
                callback.onVersion(latest);
            }
        }
    }

    @Override
    public void onError() {
    }

    public interface Callback {
        void onVersion(Version version);
    }
}
