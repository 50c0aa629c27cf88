/*
 * Changes the signed-in user's password with an sms code and reports the returned User or the
 * server error through a RequestCallback.
 */
package app.account;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import app.crypto.RsaCipher;
import app.callback.RequestCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;

public class UpdatePasswordPresenter extends RxPresenter {

    public final RequestCallback callback;

    public UpdatePasswordPresenter(Context context, LifecycleOwner lifecycleOwner, RequestCallback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Result result) throws UnsupportedEncodingException, JSONException {
        if (result.getCode() == 200) {
            if (callback != null) {
                // There is no null check on the data, so a 200 response without a user calls
                // success(null).
                callback.success((User) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    @Override
    public void onError() {
        // finish is reached only through onError.
        if (callback != null) {
            callback.finish();
        }
    }

    public void updatePassword(String password, String sendcode,String token) {
        // The new password and the code are encrypted with RsaCipher, while the sms token is sent
        // unencrypted as a query value on the PUT.
        subscribe(RetrofitFactory.get(context).getRetrofit().create(UserApi.class)
                .updatePassword(RsaCipher.encrypt(password),RsaCipher.encrypt(sendcode),token));
    }

}
