/*
 * Loads the level of a given user once per loadUserLevel call and reports it to an optional
 * RequestCallback on the main thread. A 200 result passes its data, cast to UserLevel, to success.
 * Any other code passes the code and message to error. finish is forwarded from BaseObserver's
 * onFinish, so when it fires is decided by BaseObserver.
 */
package app.integral;

import android.content.Context;

import app.net.BaseObserver;
import app.net.RetrofitFactory;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.entity.UserLevel;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.callback.RequestCallback;

public class UserLevelPresenter {
    public final Context context;
    public final RequestCallback callback;

    public UserLevelPresenter(Context context, RequestCallback requestCallback) {
        this.context = context;
        this.callback = requestCallback;
    }

    public void loadUserLevel(String str) {
        RetrofitFactory.get(this.context).createRetrofitWithLog(false, false).create(IntegralApi.class).getUserLevel(str).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver(this.context) {
            @Override
            public void onData(Object obj) throws UnsupportedEncodingException, JSONException {
                // Declaring the checked exceptions lets a callback that throws them pass the
                // exception up to BaseObserver.
                Result result = (com.selveno.bdconnector.entity.Result) obj;
                handleResult(result);
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.finish();
                }
            }

            public void handleResult(Result result) throws UnsupportedEncodingException, JSONException {
                // The success test comes first here, but the result matches
                // IntegralCountPresenter: data on 200, code and message otherwise.
                if (result.getCode() == 200) {
                    if (callback != null) {
                        callback.success((UserLevel) result.getData());
                    }
                } else if (callback != null) {
                    callback.error(result.getCode(), result.getMsg());
                }
            }
        });
    }
}
