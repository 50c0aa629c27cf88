/*
 * Both bind calls answer tokens through the same onResult. A failed answer goes to onBindFailure
 * with the server message. A good one is turned into a TokenResult, its two tokens are stored, and
 * a LoginHelper then fetches the user; that outcome is relayed as onBindSuccess, onBindFailure or
 * finish. bindWithAuth builds its Retrofit on the login API prefix from ApiConfig, while
 * bindWithWeChat uses the default one.
 */
package account;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.selveno.bdbase.entity.WXUser;
import com.selveno.bdconnector.data.TokenStore;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.TokenResult;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.entity.WAuthLoginParam;

import app.account.AuthApi;
import app.net.ApiConfig;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;

/**
 * Binds a phone to a WeChat or network-identity login: the server answers tokens, which are
 * stored, and then the user is fetched.
 */
public class PhoneBindPresenter extends RxPresenter {
    public final BindCallback callback;

    public PhoneBindPresenter(Context context, LifecycleOwner owner, BindCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void bindWithWeChat(WXUser user) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(AuthApi.class).wechatLogin(user));
    }

    public void bindWithAuth(WAuthLoginParam param) {
        subscribe(RetrofitFactory.get(context, ApiConfig.getInstance().getLoginApiPre()).getRetrofit()
                .create(AuthApi.class).loginByNetworkIdentity(param));
    }

    @Override
    public void onResult(Result result) {
        // Failures pass on only the message; the server code is dropped.
        if (result.getCode() != 200 || result.getData() == null) {
            if (callback != null) {
                callback.onBindFailure(result.getMsg());
            }
            return;
        }
        Gson gson = new Gson();
        // The data is written to JSON and read back, so whatever object the Result holds becomes a
        // TokenResult.
        TokenResult tokens = gson.fromJson(gson.toJson(result.getData()), TokenResult.class);
        // LoginHelper expects the tokens to be stored already. They stay stored even when its user
        // fetch fails.
        TokenStore.saveTokens(tokens.getAccess_token(), tokens.getRefresh_token(), context);
        // LoginHelper's error also maps to onBindFailure with its message, and its code is lost.
        new LoginHelper(context, lifecycleOwner, new LoginHelper.Callback() {
            @Override
            public void error(int code, String msg) {
                if (callback != null) {
                    callback.onBindFailure(msg);
                }
            }

            @Override
            public void onUserLoaded(User user) {
                if (callback != null) {
                    callback.onBindSuccess(user);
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
        if (callback != null) {
            callback.finish();
        }
    }

    public interface BindCallback {
        void error(int code, String msg);

        void onBindFailure(String reason);

        void onBindSuccess(User user);

        void finish();
    }
}
