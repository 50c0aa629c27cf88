package account;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;

import app.account.AuthApi;
import app.core.AppConfig;
import app.integral.IntegralHelper;
import app.net.ApiConfig;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import config.LoginManager;

/**
 * After the tokens are stored: fetches the logged-in user, saves it, marks the app logged in and
 * keeps the missions on the device for the reward claims and opens the login socket.
 */
public class LoginHelper extends RxPresenter {
    public final Callback callback;

    public LoginHelper(Context context, LifecycleOwner owner, Callback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void fetchUser() {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(AuthApi.class).isLogin());
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200 && result.getData() != null) {
            User user = (User) result.getData();
            UserSave.saveUser(context, user);
            ApiConfig.getInstance().setUserId(user.getId());
            AppConfig.getInstance(context).setLogin(true);
            IntegralHelper.loadMissions(context);
            // Opens the login socket, as checkLogin does at start for a stored login.
            LoginManager.getInstance().refreshUserState(context);
            if (callback != null) {
                callback.onUserLoaded(user);
            }
        } else if (callback != null) {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.finish();
        }
    }

    public interface Callback {
        void error(int code, String msg);

        void onUserLoaded(User user);

        void finish();
    }
}
