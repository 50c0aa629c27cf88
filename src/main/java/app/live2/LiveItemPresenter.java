/*
 * Fetches one live item by id through the live API, using the inherited RxPresenter subscription.
 * It then reports either the LiveItem or the server's code and message to the callback.
 */
package app.live2;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregion.entity.LiveItem;

public class LiveItemPresenter extends RxPresenter {

    public final LiveItemCallback callback;

    public LiveItemPresenter(Context context, LifecycleOwner owner, LiveItemCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void loadLiveItem(String liveid) {
        subscribe(RetrofitFactory.get(context)
                .createRetrofitWithLog(false, false)
                .create(LiveApi.class).getLiveItem(liveid));
    }

    /**
     * Failures that reach here are not forwarded, so the callback gets neither onLoaded nor error.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onResult(Result result) {
        // A 200 reply with null data goes to error, carrying code 200.
        if (result.getCode() == 200 && result.getData() != null) {
            if (callback != null) {
                callback.onLoaded((LiveItem) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public interface LiveItemCallback {
        void onLoaded(LiveItem liveitem);
        void error(int code, String msg);
    }
}
