/*
 * Sends the user id, encrypted with RsaCipher, to the device-check endpoint and hands the answered
 * CheckLogin to the callback. A 200 answer with data goes to success. Any other answer, including
 * a 200 without data, goes to error with the server's code and message, and onError reports only
 * finish. With a null callback every answer is dropped.
 */
package account;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdprofile.entity.CheckLogin;
import com.selveno.bdprofile.entity.CheckLoginParam;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import app.account.AuthApi;
import app.callback.RequestCallback;
import app.crypto.RsaCipher;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;

/**
 * Asks the server on which device a user is logged in.
 */
public class CheckLoginPresenter extends RxPresenter {
    public final RequestCallback<CheckLogin> callback;

    public CheckLoginPresenter(Context context, LifecycleOwner owner, RequestCallback<CheckLogin> callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void check(String userId) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(AuthApi.class)
                .getDevice(new CheckLoginParam(RsaCipher.encrypt(userId))));
    }

    @Override
    public void onResult(Result result) throws UnsupportedEncodingException, JSONException {
        if (callback == null) {
            return;
        }
        // A 200 with null data is reported through error with code 200, so callers see a failure
        // rather than a null success.
        if (result.getCode() == 200 && result.getData() != null) {
            callback.success((CheckLogin) result.getData());
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.finish();
        }
    }
}
