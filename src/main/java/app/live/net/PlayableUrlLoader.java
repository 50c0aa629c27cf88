/*
 * Fetches the playable URL for a domain through LiveApi and reports it to a Callback, together
 * with that request's domainId and autoPlay flag. The call runs on the IO scheduler, is observed
 * on the main thread and is disposed with the given lifecycleOwner. BaseObserver's onData and
 * onFinish hooks carry the reply to the listener.
 */
package app.live.net;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.PlayableUrl;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import retrofit2.Retrofit;

import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;

import app.callback.BaseCallback;

public class PlayableUrlLoader {

    public final Callback listener;
    public final Context context;
    public final LifecycleOwner lifecycleOwner;

    public PlayableUrlLoader(Context context, LifecycleOwner lifecycleOwner, Callback listener) {
        this.listener = listener;
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
    }

    public void loadPlayableUrl(String domainId, boolean autoPlay) {
        Retrofit retrofit = RetrofitFactory.get(context).getRetrofit();
        LiveApi channelApi = retrofit.create(LiveApi.class);
        Observable<Result<PlayableUrl>> result = channelApi.getPlayableUrl(domainId);
        ((ObservableSubscribeProxy)result
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(lifecycleOwner)))).subscribe(new
                BaseObserver<Result<PlayableUrl>>(context) {

            @Override
            public void onData(Result<PlayableUrl> result) {
                if (result.getCode() == 200) {
                    if (listener != null) {
                        listener.onPlayableUrl(result.getData(), domainId, autoPlay);
                    }
                } else {
                    if (listener != null) {
                        listener.error(result.getCode(), result.getMsg());
                    }
                }
            }
            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.finish();
                }
            }
        });
    }

    /**
     * Adds the URL callback to the members inherited from BaseCallback.
     */
    public interface Callback extends BaseCallback {
        void onPlayableUrl(PlayableUrl playableUrl, String domainId, boolean autoPlay);
    }
}
