/*
 * Sends the ids of face-swap tasks to ApiService.deleteFaceswaps through the RxPresenter base,
 * whose subscribe drives onResult or onError. A result code of 200 becomes onDeleted, any other
 * code goes to error with the server's code and message, and only onError calls finish.
 */
package helper;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import e3.ApiService;

/**
 * Deletes face-swap tasks by id.
 */
public class DeleteHelper extends RxPresenter {

    public final Callback callback;

    public DeleteHelper(Context context, LifecycleOwner owner, Callback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void delete(List<String> ids) {
        // The whole list goes in one request, so one result answers for every id in it.
        subscribe(RetrofitFactory.get(context).getRetrofit().create(ApiService.class).deleteFaceswaps(ids));
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            callback.onDeleted();
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        callback.finish();
    }

    public interface Callback {
        void onDeleted();

        void finish();

        void error(int errCode, String errMsg);
    }
}
