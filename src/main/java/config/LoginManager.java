/*
 * Keeps the login-mode flags in one lazily created shared instance, sends login-related navigation
 * to fixed screens, and checks whether the current user id is logged in on another device.
 * checkLogin builds one CheckLoginPresenter and reuses it. On success, if the server reports a
 * login for this same user id from a different decrypted device id, it clears the local session
 * and notifies the top activity. Otherwise it refreshes the stored user from the server and
 * reconnects the login socket. init resets jgInit and registers the profile view creator and the
 * routing callback; the routing reads loginStartType and hasCodeLogin each time it runs.
 */
package config;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.qttrack.AnalyticsTracker;
import com.selveno.bdconnector.data.TokenStore;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.activity.AccountAndSaveActivity;
import com.selveno.bdprofile.activity.LoginActivity2;
import com.selveno.bdprofile.activity.LoginPwdActivity;
import com.selveno.bdprofile.activity.UserPasswordEditActivity;
import com.selveno.bdprofile.activity.UserPhoneEditActivity;
import com.selveno.bdprofile.activity.UserProfileActivity;
import com.selveno.bdprofile.entity.CheckLogin;
import com.selveno.bdprofile.view.UserCommendView;

import app.account.AuthApi;
import account.CheckLoginPresenter;
import app.account.LoginSocketManager;
import app.account.LogoutPresenter;

import app.callback.ActivityCallbackManager;

import app.core.ActivityStack;
import app.core.AppConfig;

import app.crypto.RsaCipher;

import app.navigation.LiveViewEvents;

import app.net.ApiConfig;
import app.net.BaseObserver;
import app.net.RetrofitFactory;

import app.util2.DeviceUtil;
import app.util2.PrivacyPrefs;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import event.UserUpdateEvent;

import app.callback.RequestCallback;

import toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录管理
 */
public class LoginManager {

    /**
     * volatile is what makes the double-checked locking in getInstance work: other threads never
     * see a reference to a half-constructed object.
     */
    public static volatile LoginManager instance;

    /**
     * The routing callbacks read this field each time they run, so a call to setLoginStartType
     * affects the next navigation without registering the callback again.
     */
    public int loginStartType = 0;
    /**
     * Defaults to true; when false, the password screen is chosen whatever loginStartType holds.
     */
    public boolean hasCodeLogin = true;//是否开启验证码登录
    /**
     * init resets this to false; otherwise only setJGInit changes it.
     */
    public boolean jgInit = false;
    public boolean wAuthInit = false;
    /**
     * Created on the first checkLogin call and kept, so its callback keeps using the context from
     * that first call even when later calls pass another one.
     */
    public CheckLoginPresenter loginChecker;
    public static String lastAccount;

    /**
     * 获取单例实例
     */
    public static LoginManager getInstance() {
        // The first check avoids taking the lock once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public void onPreInit(Context appContext) { }

    public void onPostInit(Context appContext) { }

    public void onActivityStart(Activity currentActivity) { }

    /**
     * Always false, so callers never force a login through this method.
     */
    public boolean shouldForceLogin(Context context) {
        return false;
    }

    /**
     * 检查当前账号是否已在其他设备登录
     */
    public void checkLogin(Context context) {

        if (loginChecker == null) {
            loginChecker = new CheckLoginPresenter(context, null,
                    new RequestCallback<CheckLogin>() {

                        @Override public void error(int code, String msg) { }
                        @Override public void finish() { }

                        @Override
                        public void success(CheckLogin entity) {
                            // 判断是否有跟当前设备不一致的登录
                            if (entity.getHave()) {
                                // Only a login reported for the currently configured user id is
                                // compared; a login for another user id falls through to the
                                // normal refresh below.
                                String userId = ApiConfig.getInstance().getUserId();

                                if (entity.getUserId().equals(userId)) {
                                    String key = entity.getDevice();

                                    // The server sends the device id encrypted; it is decrypted
                                    // with RsaCipher and compared with this device's id, and any
                                    // mismatch counts as a login elsewhere.
                                    if (!RsaCipher.decrypt(key)
                                            .equals(DeviceUtil.getDeviceId(context, false))) {
                                        // 退出登录
                                        logout(context);
                                        // 通知当前界面
                                        notifyTopActivity();
                                        // Returning here skips fetchRemoteUser and
                                        // refreshUserState, so a session that was just cleared
                                        // does not reconnect the socket.
                                        return;
                                    }
                                }
                            }

                            // The fetch runs asynchronously, and refreshUserState runs at once
                            // with the locally stored user rather than waiting for the server
                            // copy.
                            fetchRemoteUser(context);
                            refreshUserState(context);
                        }
                    }
            );
        }

        // Runs on every call with the current user id, including when the presenter already
        // existed.
        loginChecker.check(ApiConfig.getInstance().getUserId());
    }

    /**
     * 免登录启动方式
     * @return 类型
     */
    public int getLoginStartType() { return loginStartType; }

    /**
     * 断开连接
     */
    public void resetUserData(Context context) {
        // Only the socket is closed; the stored user, the tokens and the login flag stay as they
        // are, which logout clears instead.
        LoginSocketManager.getInstance(context).disconnect();
    }

    /**
     * 初始化
     */
    public void init() {

        jgInit = false;

        registerProfileCreator();
        registerRouteCallback();
    }

    /**
     * 注册用户资料视图创建器
     */
    public final void registerProfileCreator() {
        LiveViewEvents.getInstance().setProfileCreator((model, context) -> {
            return new UserCommendView(context, model);
        });
    }

    /**
     * 注册回调
     */
    public final void registerRouteCallback() {

        ActivityCallbackManager.getInstance().setCallback(new ActivityCallbackManager.ActivityCallback() {
            @Override
            public void onActivityStarted(Activity activity) {
                // 检查协议是否已同意
                if (!PrivacyPrefs.isAgreed(activity)) {
                    // Until the agreement is accepted no login screen opens; a BaseActivity is
                    // asked to show the agreement, and any other activity gets nothing.
                    if (activity instanceof BaseActivity)
                        ((BaseActivity) activity).showPrivacyAgreement();
                    return;
                }

                // A value of 1 opens LoginActivity2 when code login is enabled. Otherwise password login opens.
                if (loginStartType == 1 && hasCodeLogin) {
                    LoginActivity2.start(activity);
                } else {
                    LoginPwdActivity.start(activity);
                }
            }

            @Override
            public void onLoginRequired(Context context) {
                // Unlike logout(Context), this goes through LogoutPresenter, and its only visible
                // result here is a toast on success or on error.
                new LogoutPresenter(context, null, new LogoutPresenter.LogoutCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.show("已退出登录");
                    }
                    @Override
                    public void error(int code, String msg) {
                        ToastUtil.show(msg);
                    }
                }).logout();
            }

            @Override
            public void onFragmentShown(Fragment fragment) {
                // A fragment that is not attached is ignored; one that is attached must be a
                // BaseFragment, or the cast below throws ClassCastException.
                if (fragment.getActivity() == null)
                    return;

                if (loginStartType == 1 && hasCodeLogin) {
                    LoginActivity2.startFromFragment((BaseFragment) fragment, null);
                } else {
                    LoginPwdActivity.startFromFragment((BaseFragment) fragment, null);
                }
            }

            // Each of these four callbacks opens one fixed profile screen, whatever login mode is
            // set.
            @Override
            public void onSessionExpired(Context context) {
                UserPasswordEditActivity.start(context);
            }

            @Override
            public void onPageOpened(Context context) {
                UserPhoneEditActivity.start(context);
            }

            @Override
            public void onPageClosed(Context context) {
                AccountAndSaveActivity.start(context);
            }

            @Override
            public void onRoomJoined(Context context) {
                UserProfileActivity.start(context);
            }

            @Override
            public void onRoomLeft(Context context) {
                // Uses the same choice as onActivityStarted, but starts from a plain Context and
                // skips the privacy-agreement check.
                if (loginStartType == 1 && hasCodeLogin) {
                    LoginActivity2.start(context);
                } else {
                    LoginPwdActivity.start(context);
                }
            }
        });
    }

    /**
     * 是否启用验证码登录
     * @return 是否启用
     */
    public boolean isHasCodeLogin() { return hasCodeLogin; }

    public boolean isJGInit() { return jgInit; }

    public boolean isWAuthInit() { return wAuthInit; }

    public void setHasCodeLogin(boolean i) { hasCodeLogin = i; }

    public void setJGInit(boolean b) { jgInit = b; }

    public void setLoginStartType(int t) { loginStartType = t; }

    public void setWAuthInit(boolean b) { wAuthInit = b; }

    public void setJgProfileListener(JgProfileListener l) { }

    public void setWAuthProfileListener(WAuthProfileListener l) { }

    /**
     * 退出登录
     * @param context 上下文
     */
    public void logout(Context context) {

        // Stored user and tokens are cleared first, then the login flag is turned off and the user
        // id set to "-". refreshUserState later sees no user and no login flag and will not
        // connect. This method does not notify the UI or close the socket.
        UserSave.clearUser(context);
        TokenStore.clearTokens(context);

        AppConfig.getInstance(context).setLogin(false);
        ApiConfig.getInstance().setUserId("-");
        AnalyticsTracker.updateUserProfile(context, null);
    }

    /**
     * 获取服务端的用户信息
     */
    public void fetchRemoteUser(Context context) {

        // The request is made on the IO scheduler and delivered on the main thread, so the
        // UserSave write and the EventBus post below happen on the main thread.
        RetrofitFactory.get(context, ApiConfig.getInstance().getLoginApiPre())
                .getRetrofit().create(AuthApi.class)
                .isLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {

                    @Override public void onFinish() { }

                    @Override
                    public void onData(Object t) {
                        handleResult((Result) t);
                    }

                    public void handleResult(Result result) {

                        // This override acts only on code 200 with non-null data; other codes and
                        // empty data leave the local user untouched.
                        if (result.getCode().intValue() == 200) {

                            User user = (User) result.getData();

                            if (user != null) {
                                User localUser = UserSave.getUser(context);
                                // 比较时间戳，只有服务器更新或本地不存在时才覆盖
                                if (localUser == null ||
                                        localUser.getModifyTime() <= user.getModifyTime()) {

                                    UserSave.saveUser(context, user);
                                    // Subscribers hear about an update only when the local copy
                                    // was actually replaced.
                                    EventBus.getDefault().post(
                                            new UserUpdateEvent()
                                    );
                                }
                            }
                        }
                    }
                })
        ;
    }

    public void notifyTopActivity() {

        // Posting to the main looper means the top activity is read and called on the main thread,
        // later rather than inline, whichever thread called this.
        new Handler(Looper.getMainLooper()).post(() -> {

            Activity activity = ActivityStack.getInstance().getTop();

            // Only a BaseActivity on top is told; another kind of activity or an empty stack gets
            // nothing.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).onForcedLogout();
            }
        });
    }

    public void refreshUserState(Context context) {

        // Both a stored user and the login flag are needed; if either is missing no connection is
        // made.
        User user = UserSave.getUser(context);
        if (user == null) return;

        boolean hasKey = AppConfig.getInstance(context).isLogin();
        if (!hasKey) return;

        LoginSocketManager.getInstance(context).connect();
    }

    public interface JgProfileListener {
    }

    public interface WAuthProfileListener {
    }
}
