/*
 * Posts a LiveMessageParam through LiveMessageApi.sendDomainMsg and tells a CertCallback only
 * whether the server answered with code 200. The reply body is not read.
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

public class DomainMsgSendRequest extends RxPresenter {

    public final CertCallback callback;

    public DomainMsgSendRequest(Context context, LifecycleOwner lifecycleOwner, CertCallback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.finish();
        }
    }

    /**
     * Code 200 calls onSuccess() with no arguments, and any other code calls error() with the code
     * and message. A transport failure reaches onError, which calls only finish().
     */
    @Override
    public void onResult(Result result) {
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

    public void sendDomainMsg(LiveMessageParam msgJson) {
        Retrofit retrofit = RetrofitFactory.get(context).getRetrofit();
        LiveMessageApi entertainmentApi = retrofit.create(LiveMessageApi.class);
        // Result is untyped here, so no body type is bound to the reply.
        Observable<Result> result = entertainmentApi.sendDomainMsg(msgJson);
        subscribe(result);
    }
}
