/*
 * Asks the server to send an SMS verification code and reports the outcome to an optional
 * CertCallback. requestCode RSA-encrypts the mobile number and reset token before the AuthApi
 * call. The inherited subscribe then drives onResult or onError.
 */
package app.account;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.crypto.RsaCipher;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;

import app.callback.CertCallback;

import com.selveno.bdconnector.entity.Result;

public class CodeLoginPresenter extends RxPresenter {

    private final CertCallback callback;

    public CodeLoginPresenter(Context context, LifecycleOwner owner, CertCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    @Override
    public void onError() {
        if(callback != null){
            callback.finish();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Result result) {
        // Only code 200 counts as success. Any other code goes to error with the server message,
        // and a failed request goes to finish.
        if(result.getCode() == 200){
            if(callback != null){
                callback.onSuccess();
            }
        }else {
            if(callback != null){
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public void requestCode(String mobile, String type, String resetToken){
        subscribe(RetrofitFactory.get(context).getRetrofit().create(AuthApi.class)
                .validateSms(RsaCipher.encrypt(mobile), type, RsaCipher.encrypt(resetToken)));
    }
}
