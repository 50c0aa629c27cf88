/*
 * Keeps app-wide settings in a lazily created singleton: third-party keys, app name and id,
 * default share text and image, and the login state. The login flag starts from the token store,
 * while loginTime starts at 0 and is set to the current time on each setLogin. setLogin also
 * notifies every registered LoginListener in registration order. isExpired compares that timestamp
 * with one a caller saved earlier, so the caller can tell whether login changed since then.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.selveno.bdconnector.data.TokenStore;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
    public static AppConfig instance;

    public static String emptyText = "";

    public boolean autoStatic = true;

    public String applicationId;
    public boolean login;
    public long loginTime;

    public String wxId;
    public String wxSecret;
    public String umKey;
    public String umSecret;
    public String wbKey;

    public String defaultShareMessage = "点击查看详情";
    public Bitmap defaultShareBitmap = null;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String appName = "";

    public final List<LoginListener> loginListeners = new ArrayList<>();

    public AppConfig(Context context) {
        // Reads the stored token state once, here in the constructor; later changes must go
        // through setLogin to reach listeners.
        this.login = TokenStore.isLoggedIn(context);
        this.loginTime = 0;
    }

    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    public void addLoginListener(LoginListener loginListener) {
        this.loginListeners.add(loginListener);
    }

    public boolean isAutoStatic() {
        return autoStatic;
    }

    public void setAutoStatic(boolean autoStatic) {
        this.autoStatic = autoStatic;
    }

    public boolean isLogin() {
        return login;
    }

    public interface LoginListener {
        void onLoginChanged(boolean isLogin);
    }

    /**
     * True when setLogin ran after ts: a screen that saved getTs() as 1000 sees true once a login
     * change stamps 1500, and false while loginTime is still 1000 or the initial 0.
     */
    public boolean isExpired(long ts) {
      return this.loginTime > ts;
    }

    public void setUmKeys(String key, String secret) {
        this.umKey = key;
        this.umSecret = secret;
    }

    public void setWxKeys(String key, String secret) {
        this.wxId = key;
        this.wxSecret = secret;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public Bitmap getDefaultShareBitmap() {
        return defaultShareBitmap;
    }

    public void setDefaultShareBitmap(Bitmap defaultShareBitmap) {
        this.defaultShareBitmap = defaultShareBitmap;
    }

    public String getDefaultShareMessage() {
        return defaultShareMessage;
    }

    public void setDefaultShareMessage(String defaultShareMessage) {
        this.defaultShareMessage = defaultShareMessage;
    }

    public long getTs() {
        return this.loginTime;
    }

    public String getUmKey() {
        return umKey;
    }

    public String getUmSecret() {
        return umSecret;
    }

    public String getWbKey() {
        return wbKey;
    }

    public void setWbKey(String wbKey) {
        this.wbKey = wbKey;
    }

    public String getWxId() {
        return wxId;
    }

    public String getWxSecret() {
        return wxSecret;
    }

    public void setLogin(boolean login) {
        this.login = login;
        // Stamped before listeners run, so a listener that calls getTs or isExpired already sees
        // the new time.
        this.loginTime = System.currentTimeMillis();
        for (LoginListener loginListener : loginListeners) {
            loginListener.onLoginChanged(login);
        }
    }
}
