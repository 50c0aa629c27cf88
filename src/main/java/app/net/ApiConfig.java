/*
 * Holds process-wide network settings in one lazily created singleton: the API host, an optional
 * login domain, scene and user ids, an auth version, the HTTP log level and a listener for login
 * expiry and failure. Its URL getters build base prefixes from the host, and RetrofitFactory,
 * AuthInterceptor and WebSocketClient read those prefixes. setUrl therefore has to run before any
 * request or socket is built.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import java.util.Objects;

import okhttp3.logging.HttpLoggingInterceptor;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public class ApiConfig {
    public HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;
    public volatile static ApiConfig instance;
    public int authVersion = 0;
    public String sceneId;
    public String userId;
    public String url;
    public String loginDomain;
    public ApiListener listener;

    public ApiConfig() {
        // Installs RxJava's global error handler when the singleton is created, so errors that
        // reach that handler are logged with their stack trace instead of being rethrown.
        RxJavaPlugins.setErrorHandler(err -> Log.e("RxJava", String.valueOf(err.getMessage()), err));
    }

    public static ApiConfig getInstance() {
        // The unlocked check serves the common case. The second check inside the lock, together
        // with the volatile field, stops two threads from each constructing an instance.
        if (instance == null) {
            synchronized (ApiConfig.class) {
                if (instance == null) {
                    instance = new ApiConfig();
                }
            }
        }
        return instance;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setLoginDomain(String loginDomain) {
        this.loginDomain = loginDomain;
    }

    public String getLoginDomain() {
        return loginDomain==null?"https://" + url:loginDomain;
    }

    public String getLoginApiPre() {
        return  loginDomain==null?"https://" + url + "/cloud/apis/":loginDomain + "/cloud/apis/";
    }

    public void setListener(ApiListener listener) {
        this.listener = listener;
    }

    public ApiListener getListener() {
        return listener;
    }

    public String getRequestPre() {
        return "https://" + url + "/cloud/apis/";
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public HttpLoggingInterceptor.Level getLogLevel() {
        return logLevel;
    }

    /**
     * Maps 1 to HEADERS and 2 to BODY; 0, negative numbers and any other value turn logging off.
     */
    public void setLogLevel(int logLevel) {
        switch (logLevel) {
            case 1:
                this.logLevel = HttpLoggingInterceptor.Level.HEADERS;
                break;
            case 2:
                this.logLevel = HttpLoggingInterceptor.Level.BODY;
                break;
            default:
                this.logLevel = HttpLoggingInterceptor.Level.NONE;
        }
    }

    public interface ApiListener {
        void onLoginExpired(Context context,String msg);

        void onLoginFailed(Context context);
    }

    public void setAuthVersion(int authVersion) {
        this.authVersion = authVersion;
    }

    public int getAuthVersion() {
        return authVersion;
    }
}
