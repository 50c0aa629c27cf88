/*
 * Lets the user change their password after confirming an SMS code sent to the phone number stored
 * with their account. initData decrypts that number and shows a masked copy. initListener wires
 * the captcha helper and the two presenters. The send button runs requestSmsCode, which loads the
 * captcha config and then either shows a captcha or sends the SMS directly; a successful send
 * stores smsToken and starts a one-second Timer whose ticks reach tickCountdown through
 * CountdownHandler. The submit button runs attemptPasswordChange, which needs that token. initView
 * has to run before initData and initListener, because both use the views it binds.
 */
package com.selveno.bdprofile.activity;

import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.CaptchaConfig;
import com.selveno.bdviews.image.BaseImageView;

import app.account.CaptchaPresenter;
import app.account.CaptchaSender;
import app.account.UpdatePasswordPresenter;
import app.captcha.CaptchaManager;
import app.crypto.RsaCipher;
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
 * 修改密码页
 */
public class UserPasswordEditActivity extends NeedLoginActivity {

    /** 手机号 */
    public EditText phoneInput;
    /** 验证码 */
    public EditText codeInput;
    /** 密码 */
    public EditText passwordInput;
    /** 密码二次确认 */
    public EditText confirmPasswordInput;
    /** 发送短信验证码 */
    public TextView sendCodeButton;
    /** 提交 */
    public Button submitButton;
    /** 返回 */
    public BaseImageView backButton;
    /** 页面容器 */
    public FrameLayout pageContainer;
    /** 手机号 */
    public String phone;
    /** 短信短期凭证 */
    public String smsToken;

    /** 人机验证 - 本地 */
    public CaptchaManager captchaHelper;
    /** 是否需要人机验证码 */
    public CaptchaPresenter captchaPresenter;
    /** 发送短信验证码 */
    public CaptchaSender sendCodePresenter;
    /** 修改密码 */
    public UpdatePasswordPresenter passwordPresenter;

    /** 验证码倒计时 */
    public int countdown = 60;
    /** 验证码定时器 */
    public Timer timer;
    /** 验证码任务 */
    public TimerTask codeTask;
    /** 验证码倒计时消息处理 */
    public CountdownHandler countdownHandler = new CountdownHandler(this);

    /**
     * 启动修改密码页
     *
     * @param context 当前上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserPasswordEditActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK, otherwise Android refuses the start with an
        // exception.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        //设置布局
        setContentView(R.layout.activity_user_password_edit);
        //设置为浅色状态栏格式
        WindowUtils.setLightStatusBarFullscreen(this);
        //设置状态栏颜色
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        //绑定id
        phoneInput = findViewById(R.id.phone);
        codeInput = findViewById(R.id.code);
        passwordInput = findViewById(R.id.pwd);
        confirmPasswordInput = findViewById(R.id.pwd2);
        sendCodeButton = findViewById(R.id.msg_btn);
        submitButton = findViewById(R.id.sub_btn);
        backButton = findViewById(R.id.back_btn);
        // page_out is the container that onStatusBarHeight later pads by the status bar inset.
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
     * 填充手机号信息
     */
    @Override
    public void initData() {
        // The phone field keeps the full decrypted number for SMS requests, while the input only
        // shows a masked copy; with no stored user, phone stays null and requestSmsCode ignores
        // clicks.
        User user = UserSave.getUser(this);
        if (user != null) {
            phone = RsaCipher.decrypt(user.getPhone());
            // Masking keeps the first three and the last four characters, so 12345678901 is shown
            // as 123****8901; a number shorter than four characters is not shown at all.
            if (phone != null && phone.length() >= 4) {
                phoneInput.setText(phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
            }
        }
    }
    /**
     * 初始化侦听器
     */
    @Override
    public void initListener() {
        //返回
        backButton.setOnClickListener(this::onBackClick);
        // The captcha helper is only created when LoginManager.lastAccount is non-empty; otherwise
        // captchaHelper stays null and every requestSmsCode call ends in a direct SMS send.
        if (!TextUtils.isEmpty(LoginManager.lastAccount)) {
            //人机验证服务
            captchaHelper = new CaptchaManager(this);
            //设置人机验证服务侦听
            captchaHelper.setListeners(new CaptchaManager.CaptchaListener() {
                // A passed captcha hands its result, together with the full stored number, to
                // sendCodePresenter for validation.
                @Override public void onCaptchaSuccess(String verifyResult) {
                    //发送短信验证码
                    sendCodePresenter.validateCaptcha(verifyResult, phone);
                }
                @Override public void onCaptchaFailure(String reason) {
                    ToastUtil.show(reason);
                }
            });
        }
        //发送短信验证码
        sendCodePresenter = new CaptchaSender(this, this, new RequestCallback() {
            @Override public void finish() {

            }
            // Not an override; success calls it with the SMS token that attemptPasswordChange
            // later requires, then it disables and greys out the send button and starts the
            // countdown.
            public void onSmsSent(String smsToken) {
                //保存短信凭证
                UserPasswordEditActivity.this.smsToken = smsToken;
                //关闭验证码按钮
                sendCodeButton.setClickable(false);
                //设置背景
                sendCodeButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.square_gf2_r3, getTheme()));
                //设置文本颜色
                sendCodeButton.setTextColor(Color.parseColor("#999999"));
                //定时任务
                codeTask = new TimerTask() {
                    // Runs on the Timer's background thread, so it only posts message 22 and
                    // leaves every view update to CountdownHandler on the thread that created it.
                    @Override public void run() {
                        //创建消息
                        Message message = countdownHandler.obtainMessage(22);
                        // 发送消息
                        countdownHandler.sendMessage(message);
                    }
                };
                //停掉上一个定时器
                if (timer != null) {
                    // A cancelled Timer cannot be scheduled again, so a new one is built below;
                    // resetting to 60 makes a fresh send restart the full count instead of
                    // continuing the old one.
                    timer.cancel();
                    countdown = 60;
                }
                //创建定时器
                timer = new Timer(true);
                //开始倒计时
                timer.schedule(codeTask, 0, 1000);
            }
            // The result is cast to String and used as the SMS token; a result of any other type
            // would throw ClassCastException here.
            @Override public void success(Object result) {
                onSmsSent((String) result);
            }
            @Override public void error(int code, String message) {
                ToastUtil.show(message);
            }
        });
        //更新密码
        passwordPresenter = new UpdatePasswordPresenter(this, this, new RequestCallback() {
            @Override public void finish() {

            }
            public void onPasswordChanged(User user) {
                // RESULT_OK is set before finishing so the launching screen can tell that the
                // password change went through.
                setResult(Activity.RESULT_OK);
                UserPasswordEditActivity.this.finish();
            }
            @Override public void success(Object result) {
                onPasswordChanged((User) result);
            }
            @Override public void error(int code, String message) {
                ToastUtil.show(message);
            }
        });
        //获取验证码
        sendCodeButton.setOnClickListener(this::onSendCodeClick);
        //提交修改密码
        submitButton.setOnClickListener(this::onSubmitClick);
    }
    /**
     * 发送短信验证码
     */
    public final void requestSmsCode() {
        // Without a decrypted stored number there is nothing to send the code to, so the click is
        // silently ignored.
        if (phone == null) {
            return;
        }
        // The presenter is built on the first click and reused afterwards; its callback reads the
        // phone field when the config answer arrives.
        if (captchaPresenter == null) {
            captchaPresenter = new CaptchaPresenter(this, this, new RequestCallback() {
                @Override public void finish() {

                }
                public void onCaptchaConfig(CaptchaConfig config) throws UnsupportedEncodingException, JSONException {
                    // A captcha runs only when a config arrived, its enabled flag is anything
                    // other than 1 and a captcha helper exists; in every other case, and also when
                    // the config request fails, the SMS is sent directly with 0 as the second
                    // argument.
                    if (config != null && config.getCaptchaEnabled() != 1) {
                        if (captchaHelper != null) {
                            //执行人机验证
                            captchaHelper.verifyWithCaptcha();
                            return;
                        }
                    }
                    //发送短信验证码
                    sendCodePresenter.sendSmsCode(phone, 0);
                }
                @Override public void success(Object result) throws UnsupportedEncodingException, JSONException {
                    onCaptchaConfig((CaptchaConfig) result);
                }
                @Override public void error(int code, String message) {
                    //发送短信验证码
                    sendCodePresenter.sendSmsCode(phone, 0);
                }
            });
        }
        //开始请求
        captchaPresenter.loadConfig();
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
     * 保存实例
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //父类实现
        super.onSaveInstanceState(outState);
        //保存手机号
        outState.putString("value", phone);
    }
    /**
     * 恢复状态
     *
     * @param savedInstanceState The data most recently supplied in {@link #onSaveInstanceState}.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        //父类实现
        super.onRestoreInstanceState(savedInstanceState);
        //读取保存的手机号
        phone = savedInstanceState.getString("value");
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
            // Cancelling stops further tick messages; a message already queued is still delivered,
            // but CountdownHandler skips it once the weak reference has been cleared.
            timer.cancel();
        }
        //销毁人机验证
        if (captchaHelper != null) {
            captchaHelper.destroy();
        }
    }
    /**
     * 校验账号并提交密码修改
     */
    private void attemptPasswordChange() {
        //检查数据
        String pwd = passwordInput.getText().toString();
        // The checks run in a fixed order (token, SMS code, empty password, password format,
        // confirmation match), and the first failure shows its toast and stops the submit.
        String pwd2 = confirmPasswordInput.getText().toString();
        String msg = codeInput.getText().toString();
        if (smsToken == null) {
            ToastUtil.show("请先获取验证码");
            return;
        }
        if (msg.isEmpty()) {
            ToastUtil.show("验证码不能为空");
            return;
        }
        if (pwd.isEmpty()) {
            ToastUtil.show("密码不能为空");
            return;
        }
        // The format rule lives in PhoneValidator; the toast describes it as 6 to 20 characters
        // mixing digits and letters.
        if (!PhoneValidator.isValidPassword(pwd)) {
            ToastUtil.show("请输6-20位包含数字和字母的密码");
            return;
        }
        if (!pwd.equals(pwd2)) {
            ToastUtil.show("两次输入密码不同");
            return;
        }
        // The plain password, the typed SMS code and the token from the last successful send go to
        // the presenter, whose success path finishes the screen through onPasswordChanged.
        passwordPresenter.updatePassword(pwd, msg, smsToken);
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
    private void onBackClick(View view) {
        finish();
    }
    private void onSendCodeClick(View view) {
        requestSmsCode();
    }
    private void onSubmitClick(View view) {
        attemptPasswordChange();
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
        public CountdownHandler(UserPasswordEditActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override public void handleMessage(Message msg) {
            //判断时间
            if (msg.what == 22) {
                UserPasswordEditActivity activity = (UserPasswordEditActivity) activityRef.get();
                super.handleMessage(msg);
                // Each tick lowers countdown by one and shows it on the button. With the first
                // tick at delay 0 and a one-second period, the button reads 59s at once and
                // reaches 0 after 59 more ticks, about 59 seconds later; tickCountdown then
                // cancels the timer, restores the button and resets the count to 60.
                if (activity != null) {
                    //倒计时
                    activity.tickCountdown();
                }
            }
        }
    }
}
