/*
 * Lets a logged-in user replace their phone number using an SMS code. loadData decrypts the stored
 * phone so that sendCaptchaCode can reject an unchanged number. sendCaptchaCode validates the
 * typed number, keeps it in pendingPhone, and loads a captcha config that decides whether a
 * captcha challenge runs before CaptchaSender requests the SMS. A successful SMS request stores
 * smsToken and starts a one-second Timer, whose ticks reach onCountdownTick through
 * CountdownHandler and lock the send button for sixty seconds. Submitting passes the typed phone,
 * the code and smsToken to LoginPresenter.loginByCode, and success returns RESULT_OK and closes
 * the page.
 */
package com.selveno.bdprofile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.res.ResourcesCompat;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.CaptchaConfig;
import com.selveno.bdviews.image.BaseImageView;

import app.account.CaptchaPresenter;
import app.account.CaptchaSender;
import app.account.LoginPresenter;
import app.captcha.CaptchaManager;
import config.LoginManager;
import app.callback.RequestCallback;
import toast.ToastUtil;
import validator.PhoneValidator;
import app.theme.WindowUtils;
import app.crypto.RsaCipher;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * The fields are public and are shared with the anonymous callbacks in initData and with
 * CountdownHandler, so initData must run before any button or callback uses them.
 */
public class UserPhoneEditActivity extends NeedLoginActivity {

    public FrameLayout pageLayout;
    // 验证码view
    public CaptchaManager captchaView;

    // 输入手机号
    public EditText phoneInput;
    // 验证码输入框
    public EditText codeInput;
    // 发送验证码按钮
    public TextView msgButton;
    // 确定按钮
    public Button submitButton;

    /**
     * Built in initData and called from both the captcha listener and the config callbacks, so
     * those paths depend on initData having run first.
     */
    public CaptchaSender smsSender;

    // 获取短信标识码
    public String smsToken;

    public CaptchaPresenter captchaRequest;
    /**
     * Holds the decrypted current phone and stays null when no user is saved, which turns
     * sendCaptchaCode into a no-op; it survives recreation under the bundle key "value".
     */
    public String originalPhone;

    // 更换手机号
    public LoginPresenter phoneUpdater;
    public BaseImageView backButton;

    // 最近一次请求验证码时填写的手机号
    private String pendingPhone;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserPhoneEditActivity.class);
        // Starting an activity from a non-Activity context such as an application or service
        // context requires FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开修改手机号页面并等待结果
     *
     * @param activity activity
     * @param callback 结果回调
     */
    public static void startForResult(BaseActivity activity, ActivityResultCallback callback) {
        // The callback is how the caller learns the result; RESULT_OK is set only after
        // loginByCode succeeds.
        final Intent intent = new Intent(activity, UserPhoneEditActivity.class);
        activity.launchActivity(intent, callback);
    }

    @Override
    public void loadData() {
        final User user = UserSave.getUser(this);
        // Leaving originalPhone null here blocks any SMS request for this page.
        if (user == null) return;

        originalPhone = RsaCipher.decrypt(user.getPhone());
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_user_phone_edit);

        // Content is drawn under a transparent status bar, which is why onStatusBarHeight pads the
        // page layout.
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        phoneInput = findViewById(R.id.phone);
        codeInput = findViewById(R.id.pwd);
        msgButton = findViewById(R.id.msg_btn);
        submitButton = findViewById(R.id.sub_btn);
        backButton = findViewById(R.id.back_btn);
        pageLayout = findViewById(R.id.page_out);
    }

    @Override
    public void setPortrait() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void initData() {
        // The captcha widget exists only when a last account is recorded; otherwise captchaView
        // stays null and the config callback always requests the SMS directly.
        if (!TextUtils.isEmpty(LoginManager.lastAccount)) {
            captchaView = new CaptchaManager(this);
            captchaView.setListeners(new CaptchaManager.CaptchaListener() {
                @Override
                public void onCaptchaSuccess(String captcha) {
                    // The phone validated before the request is used, not the field's current
                    // text.
                    smsSender.validateCaptcha(captcha, pendingPhone);
                }

                @Override
                public void onCaptchaFailure(String error) {
                    ToastUtil.show(error);
                }
            });
        }

        smsSender = new CaptchaSender(this, this, new RequestCallback<String>() {

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {

            }

            @Override
            public void success(String smsToken) {
                UserPhoneEditActivity.this.smsToken = smsToken;

                // The button stays unclickable and greyed until onCountdownTick reaches zero and
                // restores it.
                msgButton.setClickable(false);
                msgButton.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.square_gf2_r3, getTheme()));
                msgButton.setTextColor(getResources().getColor(com.selveno.bdviews.R.color.gray_9, getTheme()));

                countdownTask = new TimerTask() {
                    public void run() {
                        handler.sendMessage(handler.obtainMessage(CountdownHandler.WHAT_COUNTDOWN));
                    }
                };
                // When a countdown is still running, it is stopped and the count is reset, so a
                // new successful send restarts at 60 instead of continuing from, say, 40.
                if (timer != null) {
                    timer.cancel();
                    countdownSeconds = 60;
                }
                // The daemon timer fires at delay 0 with a period of 1000 ms, so the first tick
                // lands at once and shows 59.
                timer = new Timer(true);
                timer.schedule(countdownTask, 0, 1000);
            }
        });


        phoneUpdater = new LoginPresenter(this, this, new RequestCallback<User>() {
            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
            }

            @Override
            public void success(User user) {
                // Marks success for the startForResult callback before closing.
                setResult(RESULT_OK);
                UserPhoneEditActivity.this.finish();
            }
        });

        submitButton.setOnClickListener(this::onSubmitClick);
        msgButton.setOnClickListener(this::onSendCodeClick);
        backButton.setOnClickListener(this::onBackClick);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards rotation and other configuration changes so the captcha widget can adapt its
        // own layout.
        if (captchaView != null) {
            captchaView.onConfigurationChanged(newConfig);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清理资源
        if (timer != null) {
            // Stops the Timer thread so no further ticks are posted after the page is destroyed.
            timer.cancel();
        }
        if (captchaView != null) {
            captchaView.destroy();
        }
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        // Restores the phone saved in onSaveInstanceState; it does not read UserSave again.
        super.onRestoreInstanceState(savedInstanceState);

        // 恢复手机号
        originalPhone = savedInstanceState.getString("value");
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // 保存参数
        outState.putString("value", originalPhone);
    }

    private void onSubmitClick(View view) {
        submitCode();
    }

    // 60秒倒计时
    public int countdownSeconds = 60;
    public Timer timer;
    public TimerTask countdownTask;

    /**
     * Created when the activity is constructed, so messages are handled on that thread's Looper
     * rather than on the Timer thread that sends them.
     */
    public CountdownHandler handler = new CountdownHandler(this);

    /**
     * Carries countdown ticks from the Timer thread to the activity and ignores every other
     * message code.
     */
    public static class CountdownHandler extends Handler {
        public static final int WHAT_COUNTDOWN = 22;
        /**
         * The weak reference lets a destroyed activity be collected even while tick messages still
         * refer to this handler.
         */
        public final WeakReference activityRef;

        public CountdownHandler(UserPhoneEditActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == WHAT_COUNTDOWN) {
                UserPhoneEditActivity activity = (UserPhoneEditActivity) activityRef.get();
                super.handleMessage(message);
                // When the activity has already been collected, the tick is dropped.
                if (activity != null) {
                    activity.onCountdownTick();
                }
            }
        }
    }

    private void onSendCodeClick(View view) {
        sendCaptchaCode();
    }

    private void onBackClick(View view) {
        finish();
    }

    // 校验手机号并请求短信验证码
    private void sendCaptchaCode() {
        // Skipped until loadData has found a saved user.
        if (originalPhone == null) return;
        // 手机号
        final String phone = phoneInput.getText().toString();

        // 检测手机号码是否合法
        if (phone.isEmpty()) {
            ToastUtil.show("请填写手机号");
            return;
        }

        // The comparison is exact string equality with the decrypted phone, so the same number
        // written with different spacing would pass this check.
        if (originalPhone.equals(phone)) {
            ToastUtil.show("手机号码没有变化");
            return;
        }

        if (!PhoneValidator.isValidPhone(phone)) {
            ToastUtil.show("请输入正确的手机号码");
            return;
        }

        // Stored for the asynchronous callbacks below, which read this field rather than the input
        // box.
        pendingPhone = phone;
        // The presenter is created on first use and reused on later taps, so its callbacks always
        // read the latest pendingPhone.
        if (captchaRequest == null) {
            captchaRequest = new CaptchaPresenter(this, this,
                    new RequestCallback<CaptchaConfig>() {
                        @Override
                        public void success(final CaptchaConfig response) throws UnsupportedEncodingException, JSONException {
                            // A captcha challenge runs only when a config arrived, captchaEnabled
                            // is not 1 and the widget exists; the SMS is then requested from
                            // onCaptchaSuccess. In every other case the SMS is requested here.
                            if (response != null && response.getCaptchaEnabled() != 1 && captchaView != null) {
                                captchaView.verifyWithCaptcha();
                                return;
                            }
                            // 请求短信验证码
                            smsSender.sendSmsCode(pendingPhone, 0);
                        }

                        @Override
                        public void error(int code, String message) {
                            // 获取配置失败时直接请求短信验证码
                            smsSender.sendSmsCode(pendingPhone, 0);
                        }

                        @Override
                        public void finish() {

                        }
                    });
        }
        // The config is fetched again on each tap, and its result decides whether a captcha
        // challenge or the direct SMS path follows.
        captchaRequest.loadConfig();
    }

    private void submitCode() {
        // 手机号
        final String phone = phoneInput.getText().toString();
        // 验证码
        final String code = codeInput.getText().toString();

        // smsToken is set only by a successful SMS request, so submitting before any code was sent
        // is refused.
        if (smsToken == null) {
            ToastUtil.show("请先获取验证码");
            return;
        }

        if ("".equals(code)) {
            ToastUtil.show("验证码不能为空");
            return;
        }

        // The phone is read from the box again at submit time rather than from pendingPhone, and
        // it is not validated again here.
        phoneUpdater.loginByCode(phone, code, smsToken);
    }

    public void onCountdownTick() {
        // Starting from 60, the first tick shows "59s"; the tick 59 seconds later reaches 0,
        // resets the count and restores the button.
        countdownSeconds--;
        msgButton.setText(countdownSeconds + "s重新获取");
        // Cancelling here stops the Timer, and resetting to 60 makes the next successful send
        // start a full minute.
        if (countdownSeconds == 0) {
            timer.cancel();
            countdownSeconds = 60;

            msgButton.setClickable(true);
            msgButton.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.square_theme_r3, getTheme()));
            msgButton.setTextColor(getResources().getColor(com.selveno.bdviews.R.color.white, getTheme()));
            msgButton.setText("获取验证码");
        }
    }

    @Override
    public void onStatusBarHeight(int statusBarHeight) {
        // Top padding equal to the status bar height keeps the content below the transparent bar.
        pageLayout.setPadding(0, statusBarHeight, 0, 0);
    }
}
