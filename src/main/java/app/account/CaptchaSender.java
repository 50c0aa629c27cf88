/*
 * Wraps two sms calls: requesting a verification token for a phone and validating a finished
 * captcha, and reports each outcome to one shared RequestCallback. Both calls encrypt the phone
 * with RsaCipher, run on the io scheduler and deliver on the main thread. Both are bound to the
 * lifecycle owner through AutoDispose, so a response that arrives after that scope ends is not
 * delivered. A code of 200 goes to success with the data string, and any other code goes to error
 * with the server code and message.
 */
package app.account;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdprofile.entity.ValidCaptchaParam;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.RsaCipher;
import autodispose2.AutoDispose;
import app.callback.RequestCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import io.reactivex.rxjava3.schedulers.Schedulers;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

public class CaptchaSender {
    public final Context context;
    public final RequestCallback callback;
    public final LifecycleOwner lifecycleOwner;

    public CaptchaSender(Context context, LifecycleOwner lifecycleOwner, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
        this.lifecycleOwner = lifecycleOwner;
    }

    public final void sendSms(String phone, int type) {
        // Only the encrypted form of the phone is placed in the phone query value.
        String encryptphone = RsaCipher.encrypt(phone);
        RetrofitFactory.get(context).getRetrofit().create(AuthApi.class).getToken(encryptphone, "", type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onData(Object data) throws UnsupportedEncodingException, JSONException {
                        // The observer hands over an untyped object, so this cast assumes the
                        // response is a Result of String; the callback is null-checked before each
                        // use.
                        handleResult((Result<String>) data);
                    }

                    @Override
                    public void onFinish() {

                    }

                    public void handleResult(Result<String> result) throws UnsupportedEncodingException, JSONException {
                        if (result.getCode() != 200) {
                            if (callback != null) {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        } else {
                            if (callback != null) {
                                callback.success(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Plain alias of sendSms: sendSmsCode(phone, 1) issues exactly the request that sendSms(phone,
     * 1) would.
     */
    public void sendSmsCode(String phone, int type) {
        sendSms(phone, type);
    }

    /**
     * The json must be an object with captcha_output, gen_time, pass_token and lot_number string
     * fields. JSONObject.getString throws on non-JSON input or on the first missing key, and the
     * catch swallows it. The request is then still sent with the fields read before the failure
     * and the rest unset. For example, input lacking pass_token yields a param with captchaOutput
     * and genTime filled but no pass token or lot number.
     */
    public void validateCaptcha(String json, String phone) {
        ValidCaptchaParam param = new ValidCaptchaParam();
        param.setPhone(RsaCipher.encrypt(phone));
        try {
            JSONObject jsonObject = new JSONObject(json);
            param.setCaptchaOutput(jsonObject.getString("captcha_output"));
            param.setGenTime(jsonObject.getString("gen_time"));
            param.setPassToken(jsonObject.getString("pass_token"));
            param.setLotNumber(jsonObject.getString("lot_number"));
        } catch (Exception e) {
        }
        RetrofitFactory.get(context).getRetrofit().create(AuthApi.class).validCaptcha(param)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onData(Object data) throws UnsupportedEncodingException, JSONException {
                        handleResult((Result<String>) data);
                    }

                    @Override
                    public void onFinish() {

                    }

                    public void handleResult(Result<String> result) throws UnsupportedEncodingException, JSONException {
                        if (result.getCode() != 200) {
                            if (callback != null) {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        } else {
                            if (callback != null) {
                                callback.success(result.getData());
                            }
                        }
                    }
                });
    }


}
