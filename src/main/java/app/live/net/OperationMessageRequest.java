/*
 * Loads all operation messages for an id through OperationMessageApi and hands the
 * OperationMessage to its own Callback. loadAllMessages starts the call, and the RxPresenter base
 * routes the reply to onResult or a failure to onError.
 */
package app.live.net;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.OperationMessage;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.Retrofit;

public class OperationMessageRequest extends RxPresenter {

    public final Callback callback;

    public OperationMessageRequest(Context context, LifecycleOwner lifecycleOwner, Callback callback) {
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
        // A 200 reply with null data is treated as an error and reported with code 200 and the
        // server message.
        if(result.getCode() == 200 && result.getData() != null) {
            if (callback != null) {
                callback.success((OperationMessage) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public void loadAllMessages(String id) {
        Retrofit retrofit = RetrofitFactory.get(context).getRetrofit();
        OperationMessageApi messageApi = retrofit.create(OperationMessageApi.class);
        // The asc parameter is always sent as "desc", so callers cannot pick the order.
        Observable<Result<OperationMessage>> result = messageApi.getAllMessages(id, "desc");
        subscribe(result);
    }

    public interface Callback {
        void success(OperationMessage operationMessage);

        void error(int code, String msg);

        void finish();
    }
}
