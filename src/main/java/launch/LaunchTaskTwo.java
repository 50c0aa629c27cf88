package launch;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.core.AppConfig;
import app.integral.IntegralHelper;
import config.LoginManager;

/**
 * Start-up task: with a stored login, checks that the account is not logged in on another device
 * (LoginManager.checkLogin, which also refreshes the user and opens the login socket), and keeps
 * the missions on the device for the reward claims.
 */
public class LaunchTaskTwo {
    private final Context context;

    public LaunchTaskTwo(Context context, LifecycleOwner owner, Object callback) {
        this.context = context;
    }

    public void load() {
        if (AppConfig.getInstance(context).isLogin()) {
            LoginManager.getInstance().checkLogin(context);
            IntegralHelper.loadMissions(context);
        }
    }
}
