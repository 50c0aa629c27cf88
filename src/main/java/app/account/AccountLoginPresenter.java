/*
 * login records privacy consent, then sends the account, secret and device id, each encrypted with
 * RsaCipher, plus the system model and brand as they are. A good answer is turned into tokens,
 * which are stored before LoginHelper fetches the user. Its results go straight to the
 * LoginHelper.Callback the caller gave.
 */
package app.account;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.selveno.bdconnector.data.TokenStore;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.TokenResult;
import com.selveno.bdconnector.entity.User;

import account.LoginHelper;
import app.crypto.RsaCipher;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.util2.DeviceUtil;
import app.util2.PrivacyPrefs;

/**
 * Logs in through background/api/entrance/login, with a password (LOGIN_PASSWORD) or an SMS code
 * (LOGIN_CODE, with the token of the sent code). The answered tokens are stored, then the user is
 * fetched and saved (LoginHelper).
 */
public class AccountLoginPresenter extends RxPresenter {
    public static final String LOGIN_PASSWORD = "0";
    public static final String LOGIN_CODE = "1";

    public final LoginHelper.Callback callback;

    public AccountLoginPresenter(Context context, LifecycleOwner owner, LoginHelper.Callback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void login(String account, String secret, String loginType, String smsToken) {
        // Consent is stored before the request, so it is kept even when the login fails.
        PrivacyPrefs.setAgree(context);
        subscribe(RetrofitFactory.get(context).getRetrofit().create(AuthApi.class)
                .login(RsaCipher.encrypt(account), RsaCipher.encrypt(secret), loginType, smsToken,
                        RsaCipher.encrypt(DeviceUtil.getDeviceId(context, false)),
                        DeviceUtil.getSystemModel(), DeviceUtil.getDeviceBrand()));
    }

    @Override
    public void onResult(Result result) {
        // A 200 without data is a failure too, reported with code 200.
        if (result.getCode() != 200 || result.getData() == null) {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
            return;
        }
        Gson gson = new Gson();
        // The JSON round trip turns the raw data object into a TokenResult.
        TokenResult tokens = gson.fromJson(gson.toJson(result.getData()), TokenResult.class);
        TokenStore.saveTokens(tokens.getAccess_token(), tokens.getRefresh_token(), context);
        new LoginHelper(context, lifecycleOwner, new LoginHelper.Callback() {
            @Override
            public void error(int code, String msg) {
                // A failed user fetch removes the tokens just stored, so no half-done login is
                // left behind.
                TokenStore.clearTokens(context);
                if (callback != null) {
                    callback.error(code, msg);
                }
            }

            @Override
            public void onUserLoaded(User user) {
                if (callback != null) {
                    callback.onUserLoaded(user);
                }
            }

            @Override
            public void finish() {
                if (callback != null) {
                    callback.finish();
                }
            }
        }).fetchUser();
    }

    @Override
    public void onError() {
        // A failed request reports only finish; error comes only from answers that carry a code.
        if (callback != null) {
            callback.finish();
        }
    }
}
