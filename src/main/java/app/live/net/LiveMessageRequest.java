/*
 * Loads every message of a domain through LiveMessageApi and passes the list held in the
 * LiveMessageOut reply to a DataCallback. loadAllDomainMsg starts the call, and the RxPresenter
 * base routes the reply to onResult or a failure to onError.
 */
package app.live.net;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.LiveMessageOut;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.Retrofit;

import app.callback.DataCallback;

public class LiveMessageRequest extends RxPresenter {

    public final DataCallback callback;

    public LiveMessageRequest(Context context, LifecycleOwner lifecycleOwner, DataCallback callback) {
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
        // Both code 200 and non-null data are required, since getLt() is read from the data.
        // Otherwise error() gets the code and message.
        if(result.getCode() == 200 && result.getData() != null) {
            if (callback != null) {
                callback.onSuccess(((LiveMessageOut) result.getData()).getLt());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public void loadAllDomainMsg(String domainId, int allowMsg, String asc) {
        Retrofit retrofit = RetrofitFactory.get(context).getRetrofit();
        LiveMessageApi messageApi = retrofit.create(LiveMessageApi.class);
        // msgType is always sent as 2; callers choose only allowMsg and asc.
        Observable<Result<LiveMessageOut>> result = messageApi.getAllDomainMsg(domainId, allowMsg, asc, 2);
        subscribe(result);
    }
}
