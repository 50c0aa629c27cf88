/*
 * Runs a login through a web page. The constructor picks the login page URL from the configured
 * domain, and init loads it into a web view. loginWithApp or loginWithWeChat stores the parameters
 * and a login type, then either calls the page's JavaScript login function at once or reloads the
 * page so that onPageFinished makes the call. The page answers through the AuthMethods bridge:
 * success saves the tokens and fetches the user with LoginHelper, while failed reports the
 * message. Console messages that name an undefined login function or a login error also reach
 * AuthListener as errors.
 */
package com.selveno.bdprofile.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selveno.bdbase.entity.WXUser;
import com.selveno.bdconnector.data.TokenStore;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.JGLoginParam;
import com.selveno.bdprofile.entity.LoginParam;
import com.selveno.bdprofile.entity.WXLoginParam;
import com.selveno.webview.MyWebView;

import account.LoginHelper;
import app.net.ApiConfig;
import app.crypto.GsonHolder;

import org.json.JSONObject;

public class LoginAuthView extends FrameLayout {
    public MyWebView webView;

    /**
     * Created on the first successful login and reused afterwards, so its callback is bound only
     * once.
     */
    public LoginHelper loginHelper;
    public LoginParam loginParam;
    public WXLoginParam wxLoginParam;
    public JGLoginParam jgLoginParam;

    public AuthListener listener;
    public final String tag = "LoginAuthView";
    /**
     * Set in the constructor before init runs, because init loads it straight away.
     */
    public final String loginUrl;

    // {-1:not start,0:app login,1:wx login,2:jg login}
    public int loginType = -1;
    /**
     * Set after the first load that finishes with no reported error; while false, each login
     * request reloads the page instead of calling its script directly.
     */
    public boolean pageLoaded = false;

    public LoginAuthView(@NonNull Context context) {
        this(context, null);
    }

    public LoginAuthView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginAuthView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LoginAuthView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // init url
        if(ApiConfig.getInstance().getLoginDomain().contains(".bdy.")){
            loginUrl = ApiConfig.getInstance().getLoginDomain() + "/pages/applogin.html";
        }else{
            loginUrl = ApiConfig.getInstance().getLoginDomain() + "/applogin.html";
        }
        // init view
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_login_auth, this);
        webView = findViewById(R.id.web);
        // Caching is off, so each load fetches the login page afresh.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            // Records a load error between onReceivedError and the next onPageFinished, which
            // clears it.
            public boolean hasError = false;
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once a clean load has been seen, later finished loads do nothing, because login
                // calls then go straight to the start methods.
                if(pageLoaded){
                    return;
                }
                // A load that had an error still triggers the pending login below but leaves
                // pageLoaded false, so the next login reloads the page. For example, if
                // loginWithApp is called before any load, loginType becomes 0; when the page then
                // finishes cleanly, pageLoaded becomes true and startAppLogin runs.
                if(!hasError){
                    pageLoaded = true;
                }
                hasError = false;
                // loginType -1 means no login was asked for yet, so a plain first load calls
                // nothing.
                if(loginType == 0){
                    startAppLogin();
                }else if(loginType == 1){
                    startWxLogin();
                }else if(loginType == 2){
                    startJgLogin();
                }
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                hasError = true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                String msg = consoleMessage.message();
                if(TokenStore.isDebuggable(context)){
                    consoleMessage.message();
                    consoleMessage.lineNumber();
                    consoleMessage.sourceId();
                }
                // An undefined login function is reported as a network failure, and a login error
                // name as an authorization failure; neither branch calls finish.
                if(msg.contains("appLogin is not defined") ||
                    msg.contains("wxLogin is not defined") ||
                    msg.contains("jgLogin is not defined"))
                {
                    if(listener != null){
                        listener.onError("登录失败，请检查网络");
                    }
                }else if(msg.contains("authorizeErr") || msg.contains("wxLoginErr") ||
                    msg.contains("appLoginErr") || msg.contains("jgLoginErr"))
                {
                    if(listener != null){
                        listener.onError("授权失败，请稍后重试");
                    }
                }
                // Returning true marks every console message as handled.
                return true;
            }
        });
        // the view itself exposes success/failed to the page
        webView.addJavascriptInterface(this, "AuthMethods");
        // for login html
        webView.loadUrl(loginUrl);
    }

	@JavascriptInterface
	public void success(String token, String refreshToken){
        // The tokens are saved on the bridge thread before the user fetch is posted to the main
        // thread.
        TokenStore.saveTokens(token, refreshToken, getContext());
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                getUser();
            }
        });
	}

	@JavascriptInterface
	public void failed(String msg){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reports the page's message and then finish, in that order, on the main thread.
                if(listener != null){
                    listener.onError(msg);
                    listener.finish();
                }
            }
        });
	}

    /**
     * 用手机号登录
     * @param param 手机号登录参数
     */
    public void loginWithApp(LoginParam param){
        // A null parameter is rejected with an error and finish, and loginType and loginParam are
        // left as they were.
        if(param == null){
            if(listener != null){
                listener.onError("参数错误");
                listener.finish();
            }
            return;
        }
        loginType = 0;
        loginParam = param;
        // If the page is already loaded, the login runs now; if not, the page reloads and
        // onPageFinished uses loginType to start it.
        if(pageLoaded){
            // call
            startAppLogin();
        }else{
            // load and call
            webView.loadUrl(loginUrl);
        }
    }

    /**
     * 用微信登录
     * @param user 微信用户
     */
    public void loginWithWeChat(WXUser user){
        if(user == null){
            if(listener != null){
                listener.onError("请先获取微信授权");
                listener.finish();
            }
            return;
        }
        loginType = 1;
        wxLoginParam = new WXLoginParam(user);
        if(pageLoaded){
            // call
            startWxLogin();
        }else{
            // load and call
            webView.loadUrl(loginUrl);
        }
    }

    public final void startAppLogin() {
        // The parameters are turned into JSON with the shared Gson, and JSONObject.quote makes
        // that JSON into one escaped JavaScript string argument; for example {"a":1} becomes
        // appLogin("{\"a\":1}").
        String data = GsonHolder.getInstance().getGson().toJson(loginParam);
        String script = "javascript:appLogin(" + JSONObject.quote(data) + ")";
        evaluateScript(script);
    }

    public final void startJgLogin() {
        String data = GsonHolder.getInstance().getGson().toJson(jgLoginParam);
        String script = "javascript:jgLogin(" + JSONObject.quote(data) + ")";
        evaluateScript(script);
    }

    public final void startWxLogin() {
        String data = GsonHolder.getInstance().getGson().toJson(wxLoginParam);
        String script = "javascript:wxLogin(" + JSONObject.quote(data) + ")";
        evaluateScript(script);
    }

    public final void evaluateScript(String script) {
        // WebView must be driven from the UI thread, so the script is always posted to the main
        // looper, and the value it returns is ignored.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
    }

    private void getUser() {
        // The helper is built once and reused, so repeated logins share one callback that forwards
        // to whatever listener is set at that time.
        if(loginHelper == null){
            loginHelper = new LoginHelper(getContext(), null, new LoginHelper.Callback() {
                @Override
                public void error(int code, String msg) {
                    if(listener != null){
                        listener.onError(msg);
                    }
                }
                @Override
                public void onUserLoaded(User user) {
                    if(listener != null){
                        // Success is reported only once the user has loaded, not when the tokens
                        // arrive.
                        listener.onSuccess();
                    }
                }
                @Override
                public void finish() {
                    if(listener != null){
                        listener.finish();
                    }
                }
            });
        }
        loginHelper.fetchUser();
    }

    /**
     * Only destroys the web view; after this, no login may be started on this view.
     */
    public void destroyWebView() {
        if(webView != null){
            webView.destroy();
        }
    }

    public void setAuthListener(AuthListener listener) {
        this.listener = listener;
    }

    public interface AuthListener {
        void onSuccess();
        void onError(String msg);
        void finish();
    }
}
