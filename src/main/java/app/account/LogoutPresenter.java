/*
 * Logs the user out on the server, then clears the local session and notifies the caller.
 */
package app.account;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import app.callback.ContextCallbackManager;
import app.net.ApiConfig;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import config.LoginManager;

public class LogoutPresenter extends RxPresenter {

    public final LogoutCallback callback;

    public LogoutPresenter(Context context, LifecycleOwner lifecycleOwner, LogoutCallback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Result result) {
        // Local data is cleared only after the server answers 200; on any other code the session
        // stays and only the error callback runs.
        if (result.getCode() == 200) {
            LoginManager.getInstance().resetUserData(context);
            LoginManager.getInstance().logout(context);
            ContextCallbackManager.getInstance().notifyContext(context);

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

    }

    public void logout() {
        // Auth version 1 sends the authorization-family POST through the login API base URL, and
        // any other version sends the background-family DELETE through the default base URL.
        if (ApiConfig.getInstance().getAuthVersion() == 1) {
            subscribe(RetrofitFactory.get(context, ApiConfig.getInstance().getLoginApiPre()).createRetrofit(true).create(AuthApi.class).logoutAuth());
        } else {
            subscribe(RetrofitFactory.get(context).createRetrofit(true).create(AuthApi.class).logout());
        }
    }

    public interface LogoutCallback {
        void onSuccess();

        void error(int code, String msg);
    }

}
