/*
 * Resets a forgotten password through either the background or the authorization endpoint,
 * reporting onSuccess or error to a CertCallback.
 */
package app.account;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import app.crypto.RsaCipher;
import app.callback.CertCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;

public class ResetPasswordPresenter extends RxPresenter {

    public final CertCallback callback;

    public ResetPasswordPresenter(Context context, LifecycleOwner lifecycleOwner, CertCallback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Result result) {
        // Any code other than 200 reaches error with the server's own code and message.
        if (result.getCode() == 200) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    @Override
    public void onError() {
        // finish is sent only from onError, not after a normal result.
        if (callback != null) {
            callback.finish();
        }
    }

    /**
     * Password, phone and code are each RsaCipher-encrypted while the sms token goes as given.
     * Both variants use the default base URL and differ only in the endpoint path.
     */
    public void resetPassword(String password, String phone,String sendcode,String token) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(AuthApi.class)
                .forgetPassword(RsaCipher.encrypt(password),RsaCipher.encrypt(phone),RsaCipher.encrypt(sendcode),token));
    }

    public void resetPasswordAuth(String password, String phone,String sendcode,String token) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(AuthApi.class)
                .forgetPasswordAuth(RsaCipher.encrypt(password),RsaCipher.encrypt(phone),RsaCipher.encrypt(sendcode),token));
    }

}
