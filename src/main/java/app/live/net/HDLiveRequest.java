/*
 * Fetches one activity by id through LiveApi.getActivity and hands the HDLive to a
 * RequestCallback. load starts the call, and the RxPresenter base routes the reply to onResult or
 * a failure to onError.
 */
package app.live.net;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.HDLive;

import io.reactivex.rxjava3.core.Observable;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import retrofit2.Retrofit;

import app.callback.RequestCallback;

public class HDLiveRequest extends RxPresenter {

    public final RequestCallback callback;

    public HDLiveRequest(Context context, LifecycleOwner lifecycleOwner, RequestCallback callback) {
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
    public void onResult(Result result) throws UnsupportedEncodingException, JSONException {
        // Unlike the requests that test only the code, this one reports a 200 reply with no data
        // through error(), carrying code 200 and the server message.
        if( result.getCode() == 200 && result.getData() != null) {
            if (callback != null) {
                callback.success((HDLive) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public void load(String id) {
        Retrofit retrofit = RetrofitFactory.get(context).getRetrofit();
        LiveApi channelApi = retrofit.create(LiveApi.class);
        // The id is sent unchanged as the id query parameter.
        Observable<Result<HDLive>> result = channelApi.getActivity(id);
        subscribe(result);
    }
}
