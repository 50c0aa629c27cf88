/*
 * loadConfig fetches the captcha settings. A 200 answer goes to success as a CaptchaConfig, other
 * codes go to error, and onError reports only finish. A null callback drops every answer.
 */
package app.account;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdprofile.entity.CaptchaConfig;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import app.callback.RequestCallback;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;

/**
 * Loads the captcha settings that decide whether an SMS code is sent behind a captcha.
 */
public class CaptchaPresenter extends RxPresenter {
    public final RequestCallback<CaptchaConfig> callback;

    public CaptchaPresenter(Context context, LifecycleOwner owner, RequestCallback<CaptchaConfig> callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void loadConfig() {
        // Uses the default Retrofit from RetrofitFactory, not the login prefix.
        subscribe(RetrofitFactory.get(context).getRetrofit().create(AuthApi.class).getCaptchaConfig());
    }

    @Override
    public void onResult(Result result) throws UnsupportedEncodingException, JSONException {
        if (callback == null) {
            return;
        }
        // Unlike the data checks elsewhere, a 200 without data reaches success as null, so callers
        // must handle a null config.
        if (result.getCode() == 200) {
            callback.success((CaptchaConfig) result.getData());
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
