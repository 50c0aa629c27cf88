/*
 * Binds a phone number for a login that arrives either as a WeChat user (type 0) or as an auth
 * parameter set built from bizSeq and idCardAuthData (any other type). initListener reads these
 * from the launching intent, prefills and locks the phone input for a stored logged-in user, and
 * wires the SMS sender, the optional captcha helper and the login auth view. The send button
 * validates the typed number, stores it in requestedPhone and loads the captcha config, then
 * either runs a captcha or sends the SMS; a successful send stores smsToken and starts a
 * one-second countdown driven through CountdownHandler. Submitting encrypts the code and the phone
 * into the chosen login object, then either logs in through LoginAuthView or binds through
 * PhoneBindPresenter.
 */
package com.selveno.bdprofile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.WXUser;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.CaptchaConfig;
import com.selveno.bdprofile.entity.WAuthLoginParam;
import com.selveno.bdprofile.view.LoginAuthView;

import app.account.CaptchaPresenter;
import app.account.CaptchaSender;
import account.PhoneBindPresenter;
import app.captcha.CaptchaManager;
import app.core.AppConfig;
import app.crypto.RsaCipher;
import app.net.ApiConfig;
import app.theme.WindowUtils;
import config.LoginManager;
import app.callback.RequestCallback;
import toast.ToastUtil;
import validator.PhoneValidator;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 绑定手机页
 */
public class UserPhoneBindActivity extends BaseActivity implements View.OnClickListener {

    public static final String CLASS_NAME = UserPhoneBindActivity.class.getName();

    /**
     * Selects the flow: 0 uses wxUser and any other value uses authLoginParam; it comes from the
     * "type" extra, defaults to 0, and also stays 0 when there is no intent.
     */
    public int loginType;

    /** 微信用户，Type=0时有效 */
    public WXUser wxUser;

    /** 登录参数，Type=1时有效 */
    public WAuthLoginParam authLoginParam;

    /** 绑定手机号 */
    public Button submitButton;
    /** 获取验证码 */
    public TextView sendCodeButton;
    /** 验证码 */
    public EditText pwdInput;
    /** 手机号码 */
    public EditText phoneInput;
    /** 返回 */
    public ImageView backButton;
    /** 实名认证 */
    public LoginAuthView loginAuthView;
    /** page container */
    public FrameLayout pageContainer;
    /** 短信验证凭证 */
    public String smsToken;

    /** 绑定 */
    public PhoneBindPresenter bindPresenter;

    /** 验证码倒计时 */
    public int countdown = 60;
    /** 验证码定时器 */
    public Timer timer;
    /** 人机验证 - 本地 */
    public CaptchaManager captchaHelper;
    /** 是否需要人机验证码 */
    public CaptchaPresenter captchaPresenter;
    /** 验证码倒计时消息处理 */
    public CountdownHandler handler = new CountdownHandler(this);

    /** 发送短信验证码 */
    public CaptchaSender sendCodePresenter;
    /** 最近一次请求验证码时校验过的手机号 */
    public String requestedPhone;
    /**
     * Left empty; the intent extras are read at the start of initListener instead.
     */
    @Override
    public void initParams() {

    }

    /**
     * 加载数据
     */
    @Override
    public void initListener() {
        //获取所有传递的数据
        Intent intent = getIntent();
        if (intent != null) {
            loginType = intent.getIntExtra("type", 0);
            // Only the object for the selected type is filled in, so submitBind and bindPhone
            // branch on the same loginType to reach the non-null one.
            if (loginType == 0) {
                wxUser = intent.getParcelableExtra("user");
            } else {
                authLoginParam = new WAuthLoginParam();
                authLoginParam.setBizSeq(intent.getStringExtra("bizSeq"));
                authLoginParam.setIdCardAuthData(intent.getStringExtra("idCardAuthData"));
            }
        }
        User user = UserSave.getUser(this);
        // For a stored user with an active login, the decrypted number is shown in full and
        // editing is disabled, so requestSmsCode and submitBind both read that fixed number.
        if (user != null && AppConfig.getInstance(this).isLogin()) {
            String phone = RsaCipher.decrypt(user.getPhone());
            if (phone != null) {
                phoneInput.setText(phone);
                phoneInput.setEnabled(false);
            }
        }
        //实例化短信验证
        sendCodePresenter = new CaptchaSender(this, this, new RequestCallback() {
            @Override public void finish() {

            }
            @Override public void success(Object result) {
                onSmsSent((String) result);
            }
            // Not an override; success calls it, storing the token that submitBind requires and
            // starting the countdown, which also shows the sent toast.
            public void onSmsSent(String smsToken) {
                UserPhoneBindActivity.this.smsToken = smsToken;
                startCountdown();
            }
            @Override public void error(int code, String message) {
                ToastUtil.show(message);
            }
        });
        // A captcha is only available when LoginManager.lastAccount is non-empty; without it
        // captchaHelper stays null and every request goes straight to an SMS send.
        if (!TextUtils.isEmpty(LoginManager.lastAccount)) {
            //人机验证
            captchaHelper = new CaptchaManager(this);
            //设置侦听
            captchaHelper.setListeners(new CaptchaManager.CaptchaListener() {
                // Validation uses requestedPhone rather than the input text, so edits made while
                // the captcha is open do not change the number being verified.
                @Override public void onCaptchaSuccess(String verifyResult) {
                    //校验人机验证结果
                    sendCodePresenter.validateCaptcha(verifyResult, requestedPhone);
                }
                @Override public void onCaptchaFailure(String reason) {
                    ToastUtil.show(reason);
                }
            });
        }
        // Every outcome of the auth view dismisses the loading dialog shown in submitBind; only
        // onSuccess sets RESULT_OK and closes the screen.
        loginAuthView.setAuthListener(new LoginAuthView.AuthListener() {
            @Override public void onSuccess() {
                // 关闭进度条
                dismissLoading();
                // 状态
                setResult(Activity.RESULT_OK);
                //关闭
                UserPhoneBindActivity.this.finish();
            }
            @Override public void onError(String message) {
                // 关闭进度条
                dismissLoading();
                //显示错误
                ToastUtil.show(message);
            }
            @Override public void finish() {
                // 关闭进度条
                dismissLoading();
            }
        });
        //侦听
        backButton.setOnClickListener(this);
        // The activity itself listens for all three buttons, and onClick tells them apart by
        // reference.
        submitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    /**
     * 初始化Views
     */
    @Override
    public void initView() {
        //设置布局
        setContentView(R.layout.activity_user_phone_bind);
        //设置为浅色状态栏格式
        WindowUtils.setLightStatusBarFullscreen(this);
        //设置状态栏颜色
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        //绑定id
        phoneInput = findViewById(R.id.phone);
        pwdInput = findViewById(R.id.pwd);
        sendCodeButton = findViewById(R.id.msg_btn);
        submitButton = findViewById(R.id.sub_btn);
        backButton = findViewById(R.id.back_btn);
        // auth_view is the LoginAuthView used for the version 1 WeChat login, and its web view is
        // destroyed in onDestroy.
        loginAuthView = findViewById(R.id.auth_view);
        pageContainer = findViewById(R.id.page_out);
    }
    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }
    /**
     * 请求短信验证码
     */
    private void requestSmsCode() {
        //获取电话号码
        String phone = phoneInput.getText().toString();
        // Empty and badly formed numbers are rejected with a toast before any request, and
        // requestedPhone keeps its previous value in that case.
        if (phone.isEmpty()) {
            ToastUtil.show("请填写手机号");
            return;
        }
        //校验格式
        if (!PhoneValidator.isValidPhone(phone)) {
            ToastUtil.show("请输入正确的手机号码");
            return;
        }

        // The reused callback reads the number of the latest request
        requestedPhone = phone;
        // Built once and reused; its callback reads requestedPhone when the config answer arrives,
        // not when the presenter was created.
        if (captchaPresenter == null) {
            captchaPresenter = new CaptchaPresenter(this, this, new RequestCallback() {
                @Override public void finish() {

                }
                public void onCaptchaConfig(CaptchaConfig config) throws UnsupportedEncodingException, JSONException {
                    // A captcha runs only for a received config whose enabled flag is not 1, and
                    // only when captchaHelper exists; otherwise, and also when the config request
                    // fails, the SMS goes out directly to requestedPhone.
                    if (config != null && config.getCaptchaEnabled() != 1) {
                        if (captchaHelper != null) {
                            //执行人机验证
                            captchaHelper.verifyWithCaptcha();
                            return;
                        }
                    }
                    //发送短信验证码
                    sendCodePresenter.sendSmsCode(requestedPhone, 0);
                }
                @Override public void success(Object result) throws UnsupportedEncodingException, JSONException {
                    onCaptchaConfig((CaptchaConfig) result);
                }
                @Override public void error(int code, String message) {
                    //发送短信验证码
                    sendCodePresenter.sendSmsCode(requestedPhone, 0);
                }
            });
        }
        //开始请求
        captchaPresenter.loadConfig();
    }
    /**
     * 开始验证码倒计时
     */
    private void startCountdown() {
        //设置不能点击
        sendCodeButton.setClickable(false);
        //设置背景
        sendCodeButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.square_gf2_r3, getTheme()));
        //设置文本颜色
        sendCodeButton.setTextColor(Color.parseColor("#999999"));
        //定时任务
        TimerTask task = new TimerTask() {
            // Runs on the Timer's daemon thread, so it only posts message 22; CountdownHandler
            // applies the view change on its own thread.
            @Override public void run() {
                //创建消息
                Message message = handler.obtainMessage(22);
                // 发送消息
                handler.sendMessage(message);
            }
        };
        //停掉上一个定时器
        if (timer != null) {
            // A cancelled Timer cannot be reused, so a new one is created; resetting to 60 makes a
            // new send restart a running count instead of continuing it.
            timer.cancel();
            countdown = 60;
        }
        //创建定时器
        timer = new Timer(true);
        //开始倒计时
        timer.schedule(task, 0, 1000);
        //发送信息
        ToastUtil.show("验证码已发送");
    }
    /**
     * 提交绑定手机号
     */
    private void submitBind() {
        //获取电话号码
        String phone = phoneInput.getText().toString();
        //获取验证码
        String pwd = pwdInput.getText().toString();
        //如果短信验证码因子为空
        if (smsToken == null) {
            // smsToken stays null until a send succeeds, so a submit before then, or after only
            // failed sends, stops here.
            ToastUtil.show("请先获取验证码");
            return;
        }
        if (pwd.isEmpty()) {
            ToastUtil.show("验证码不能为空");
            return;
        }
        //如果是微信登录
        if (loginType == 0) {
            // The SMS code and the phone are encrypted with RsaCipher before they go onto the
            // WeChat user, while the token is passed on as received.
            wxUser.setCode(RsaCipher.encrypt(pwd));
            wxUser.setSmsToken(smsToken);
            wxUser.setPhone(RsaCipher.encrypt(phone));
            // This dialog is later closed either by the auth view listener or by the bind
            // callback, depending on the branch taken below.
            showLoading("正在登录...");
            //按认证版本选择登录方式
            if (ApiConfig.getInstance().getAuthVersion() == 1) {
                //通过认证视图登录
                loginAuthView.loginWithWeChat(wxUser);
            } else {
                //绑定手机号
                bindPhone();
            }
        } else {
            // In the auth flow the code and phone are encrypted onto authLoginParam, which already
            // holds bizSeq and idCardAuthData from the intent.
            authLoginParam.setCode(RsaCipher.encrypt(pwd));
            authLoginParam.setPhone(RsaCipher.encrypt(phone));
            //绑定手机号
            bindPhone();
        }
    }
    /**
     * 配置变化
     *
     * @param newConfig 状态
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //配置变化
        super.onConfigurationChanged(newConfig);
        //设置人机验证方向
        if (captchaHelper != null) {
            // Passes the new configuration on so the captcha view can adapt to it.
            captchaHelper.onConfigurationChanged(newConfig);
        }
    }
    /**
     * 保存数据
     *
     * @param outState 数据
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //父类实现
        super.onSaveInstanceState(outState);
        //保存微信用户
        outState.putParcelable("user", wxUser);
    }
    /**
     * 恢复数据
     *
     * @param savedInstanceState 数据
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        //父类实现
        super.onRestoreInstanceState(savedInstanceState);
        //读取保存的微信用户
        WXUser user = savedInstanceState.getParcelable("user");
        //重新赋值
        wxUser = user;
    }
    /**
     * 绑定手机号
     */
    public final void bindPhone() {
        // The presenter is built on first use and then reused, so a repeated submit does not
        // create a second one.
        if (bindPresenter == null) {
            bindPresenter = new PhoneBindPresenter(this, this, new PhoneBindPresenter.BindCallback() {
                // A request error only shows a toast; the loading dialog is dismissed in the other
                // three callbacks.
                @Override public void error(int code, String message) {
                    ToastUtil.show(message);
                }
                @Override public void onBindFailure(String reason) {
                    ToastUtil.show(reason);
                    dismissLoading();
                }
                // On success the screen closes without setting a result, unlike the auth view path
                // wired in initListener, which sets RESULT_OK.
                @Override public void onBindSuccess(User user) {
                    dismissLoading();
                    UserPhoneBindActivity.this.finish();
                }
                @Override public void finish() {
                    dismissLoading();
                }
            });
        }
        // Sends whichever login object the intent selected; when called from submitBind, it
        // already carries the encrypted code and phone.
        if (loginType == 0) {
            bindPresenter.bindWithWeChat(wxUser);
        } else {
            bindPresenter.bindWithAuth(authLoginParam);
        }
    }
    /**
     * 倒计时
     */
    public void tickCountdown() {
        // 验证码次数倒数
        countdown--;
        //设置发送验证码次数倒数
        sendCodeButton.setText(countdown + "s重新获取");
        // 倒计时是不是归0了
        if (countdown == 0) {
            //停掉定时器
            timer.cancel();
            //恢复可以点击
            sendCodeButton.setClickable(true);
            //设置背景
            sendCodeButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.square_theme_r3, getTheme()));
            //设置文本颜色
            sendCodeButton.setTextColor(Color.parseColor("#ffffff"));
            //恢复文本
            sendCodeButton.setText("获取验证码");
            //重置倒计时
            countdown = 60;
        }
    }
    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // 父类处理
        super.onDestroy();
        //停掉定时器
        if (timer != null) {
            timer.cancel();
        }
        //销毁人机验证
        if (captchaHelper != null) {
            captchaHelper.destroy();
        }
        // Besides stopping the timer and the captcha helper, the auth view's web view is released
        // with the screen.
        if (loginAuthView != null) {
            loginAuthView.destroyWebView();
        }
    }
    /**
     * 处理点击事件
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        // Views are matched by reference, so only the three buttons registered in initListener do
        // anything, and any other view is ignored.
        if (view == sendCodeButton) {
            requestSmsCode();
        } else if (view == submitButton) {
            submitBind();
        } else if (view == backButton) {
            finish();
        }
    }
    /**
     * 适配刘海屏等的情况
     *
     * @param inset 状态栏高度
     */
    @Override
    public void onStatusBarHeight(int inset) {
        // Top padding equal to the reported inset pushes the page content down by the status bar
        // height.
        pageContainer.setPadding(0, inset, 0, 0);
    }
    /**
     * 验证码倒计时消息处理
     */
    public static class CountdownHandler extends Handler {
        /**
         * Holds the activity weakly so a queued tick does not keep a finished activity in memory;
         * the reference is raw, hence the cast when it is read.
         */
        public final WeakReference activityRef;
        public CountdownHandler(UserPhoneBindActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override public void handleMessage(Message msg) {
            //判断时间
            if (msg.what == 22) {
                UserPhoneBindActivity activity = (UserPhoneBindActivity) activityRef.get();
                super.handleMessage(msg);
                // Each tick lowers countdown by one and shows it on the button. Starting from 60
                // with the first tick at once, the button reads 59s immediately and reaches 0
                // after 59 more one-second ticks; tickCountdown then cancels the timer, restores
                // the button's look and text and resets the count to 60.
                if (activity != null) {
                    //倒计时
                    activity.tickCountdown();
                }
            }
        }
    }
}
