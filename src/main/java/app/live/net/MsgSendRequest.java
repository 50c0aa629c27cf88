/*
 * Posts a LiveMessageParam through OperationMessageApi.sendMsg and tells a CertCallback only
 * whether the reply code was 200. The body is never read.
 */
package app.live.net;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.LiveMessageParam;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.Retrofit;

import app.callback.CertCallback;

public class MsgSendRequest extends RxPresenter {

    public final CertCallback callback;

    public MsgSendRequest(Context context, LifecycleOwner lifecycleOwner, CertCallback callback) {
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
        // Code 200 calls onSuccess() with no argument; any other code calls error() with the code
        // and message.
        if(result.getCode() == 200) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public void sendMsg(LiveMessageParam msgJson) {
        Retrofit retrofit = RetrofitFactory.get(context).getRetrofit();
        OperationMessageApi entertainmentApi = retrofit.create(OperationMessageApi.class);
        // The untyped Result leaves the reply body unbound.
        Observable<Result> result = entertainmentApi.sendMsg(msgJson);
        subscribe(result);
    }
}
