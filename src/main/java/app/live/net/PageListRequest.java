/*
 * Loads the schedule list of HDLive activities for a liveType through LiveApi.getLiveSchedules and
 * passes it as a raw List to a DataCallback. load starts the call, and the RxPresenter base routes
 * the reply to onResult or a failure to onError.
 */
package app.live.net;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.HDLive;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.Retrofit;

import app.callback.DataCallback;

public class PageListRequest extends RxPresenter {

    public final DataCallback callback;

    public PageListRequest(Context context, LifecycleOwner lifecycleOwner, DataCallback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.finish();
        }
    }

    @Override
    public void onResult(Result result) {
        // A 200 reply with null data goes to error() with code 200 instead of to success.
        if(result.getCode() == 200 && result.getData() != null) {
            if (callback != null) {
                callback.onSuccess((List) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    /**
     * Retrofit leaves a null liveType out of the query.
     */
    public void load(Integer liveType) {
        Retrofit retrofit = RetrofitFactory.get(context).getRetrofit();
        LiveApi channelApi = retrofit.create(LiveApi.class);
        Observable<Result<List<HDLive>>> result = channelApi.getLiveSchedules(liveType);
        subscribe(result);
    }
}
