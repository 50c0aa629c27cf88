/*
 * Sends a like for an activity through LiveApi and reports the outcome to a RequestCallback.
 * likeActivity starts the call, and the RxPresenter base routes the reply to onResult or a failure
 * to onError.
 */
package app.live.net;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import retrofit2.Retrofit;

import app.callback.RequestCallback;

public class DomainDataRequest extends RxPresenter {

    public final RequestCallback callback;

    public DomainDataRequest(Context context, LifecycleOwner lifecycleOwner, RequestCallback callback) {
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
        // The body type is Void, so the value passed to success() can only be null. Codes other
        // than 200 go to error() with the server's message.
        if(result.getCode() == 200) {
            if (callback != null) {
                callback.success((Void) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public void likeActivity(String id) {
        Retrofit retrofit = RetrofitFactory.get(context).getRetrofit();
        LiveApi liveApi = retrofit.create(LiveApi.class);
        Observable<Result<Void>> result = liveApi.likeActivity(id);
        subscribe(result);
    }
}
