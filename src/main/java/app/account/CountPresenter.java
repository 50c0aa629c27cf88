/*
 * Fetches a user's new-theme count through the RxPresenter base class and forwards either the
 * CountItem or the server error to a CountCallback.
 */
package app.account;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdprofile.entity.CountItem;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;

public class CountPresenter extends RxPresenter {
    public final CountCallback callback;

    public CountPresenter(Context context, LifecycleOwner lifecycleOwner, CountCallback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onStart() {
        // DO NOTHING
    }

    @Override
    public void onResult(Result result) {
        // A 200 response whose data is null still counts as a failure, so the callback gets
        // error(200, msg) instead of onCount(null).
        if ((result.getCode() == 200) && (result.getData() != null)) {
            if (callback != null) {
                CountItem item = (CountItem) result.getData();
                callback.onCount(item);
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    @Override
    public void onError() {
        // DO NOTHING
    }

    public void loadCount(String userId) {
        // Passing a null anchor makes Retrofit leave the anchorId query parameter out of the
        // request entirely.
        loadCountForAnchor(userId, null);
    }

    public void loadCountForAnchor(String userId, String anchorId) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(UserApi.class).getNewCount(userId,anchorId));
    }

    public interface CountCallback {
        void onCount(CountItem count);
        void error(int code, String msg);
    }
}
