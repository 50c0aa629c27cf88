package com.selveno.bdprofile.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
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
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.CaptchaConfig;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

import app.account.CaptchaPresenter;
import app.account.CaptchaSender;
import app.account.CodeLoginPresenter;

import app.captcha.CaptchaManager;

import app.callback.CertCallback;

import app.callback.RequestCallback;

import toast.ToastUtil;

import validator.PhoneValidator;

import config.LoginManager;

import app.theme.WindowUtils;

/**
 * ForgetPhoneCheckActivity - Phone verification for password recovery
 * 
 * - Sends a verification code to the entered phone number (optionally behind a captcha)
 * - Checks the entered code
 * - Navigates to ResetPasswordActivity on successful verification
 * 
 * The send-code button is disabled for a 60-second countdown after a code was sent.
 * 
 * Intent Data Passing (to ResetPasswordActivity):
 * - "smsToken": Token returned when the code was sent
 * - "phone": User's phone number
 * - "code": Verification code
 */
public class ForgetPhoneCheckActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "com.selveno.bdprofile.activity.ForgetPhoneCheckActivity";
    private CodeLoginPresenter submitPresenter;
    private CaptchaSender sendCodePresenter;
    private CaptchaManager captchaHelper;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView msgButton;
    private Button submitButton;
    private ImageView backButton;
    private String smsToken;
    private FrameLayout pageOut;
    private CountdownHandler handler;
    private Timer timer;
    private TimerTask timerTask;
    private String code;
    private String phone;
    /**
     * Seconds left on the send-code button. Reset to 60 when a countdown ends.
     */
    private int countdown = 60;
    private CaptchaPresenter captchaPresenter;
    private String requestedPhone;

    public ForgetPhoneCheckActivity() {
        // A Handler built without a looper binds to the constructing thread, the main thread for
        // an activity, so timer ticks are handled on the UI thread.
        this.handler = new CountdownHandler(this);
    }

    /**
     * CountdownHandler - Static Handler class for countdown UI updates
     * 
     * Uses weak reference to activity to prevent memory leaks.
     * Message.what = 22: countdown tick
     */
    public static class CountdownHandler extends Handler {
        private final WeakReference activityRef;

        public CountdownHandler(ForgetPhoneCheckActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message message) {
            // Only message 22 is acted on, and the timer task sends nothing else.
            if (message.what == 22) {
                ForgetPhoneCheckActivity activity = (ForgetPhoneCheckActivity)this.activityRef.get();
                super.handleMessage(message);
                // The weak reference is empty once the activity has been collected, and the tick
                // is then dropped.
                if (activity != null) {
                    activity.tickCountdown();
                }
            }
        }
    }

    /**
     * Request verification code via SMS with optional captcha
     * 
     * Flow:
     * 1. Validate phone number is entered and valid format
     * 2. Create CaptchaPresenter to check captcha config
     * 3. Handle callback:
     *    - If the config exists, captchaEnabled != 1 and a captcha helper exists: show captcha
     *    - Otherwise (also on error): send SMS directly
     */
    private void requestCode() {
        final String phoneNumber = this.phoneEdit.getText().toString();
        // getText().toString() does not return null, so only the empty field needs checking.
        if ("".equals(phoneNumber)) {
            ToastUtil.show("请填写手机号");
            return;
        }
        if (PhoneValidator.isValidPhone(phoneNumber) == false) {
            ToastUtil.show("请输入正确的手机号码");
            return;
        }
        
        // The presenter is reused, so its callback reads the number of the latest request
        this.requestedPhone = phoneNumber;
        // Created once. Later taps reuse it and only reload the config.
        if (this.captchaPresenter == null) {
            this.captchaPresenter = new CaptchaPresenter(this, this, new RequestCallback<CaptchaConfig>() {
                @Override
                public void error(int code, String message) {
                    // If the captcha config cannot be loaded, the code is sent without a captcha.
                    sendCodePresenter.sendSmsCode(requestedPhone, 0);
                }

                @Override
                public void success(CaptchaConfig config) throws UnsupportedEncodingException, JSONException {
                    if (config != null && config.getCaptchaEnabled() != 1 && captchaHelper != null) {
                        captchaHelper.verifyWithCaptcha();
                        return;
                    }
                    // Reached when the config is null, captchaEnabled is 1, or no captcha helper
                    // exists.
                    sendCodePresenter.sendSmsCode(requestedPhone, 0);
                }

                @Override
                public void finish() {
                }
            });
        }
        this.captchaPresenter.loadConfig();
    }

    /**
     * Verify code and navigate to ResetPasswordActivity
     * 
     * Flow:
     * 1. Get phone number and verification code from input
     * 2. Require that a code was requested (smsToken set)
     * 3. Check code is not empty
     * 4. Call submitPresenter.requestCode() to verify
     */
    private void submit() {
        this.phone = this.phoneEdit.getText().toString();
        this.code = this.codeEdit.getText().toString();
        // smsToken is set only by a successful send, so this blocks submitting before a code was
        // requested.
        if (this.smsToken == null) {
            ToastUtil.show("请先获取验证码");
            return;
        }
        if (this.code.isEmpty()) {
            ToastUtil.show("验证码不能为空");
            return;
        }
        // phone and code are kept in fields because the success callback forwards them to
        // ResetPasswordActivity.
        this.submitPresenter.requestCode(this.phone, this.smsToken, this.code);
    }

    @Override
    public void loadData() {
    }

    /**
     * Initialize listeners and presenters
     * 
     * Flow:
     * 1. Create the captcha helper when LoginManager.lastAccount is set
     * 2. Create CaptchaSender for SMS sending
     *    - On success: Start countdown timer, disable send button
     *    - On error: Show error toast
     * 3. Create CodeLoginPresenter for code verification
     *    - On success: Navigate to ResetPasswordActivity
     *    - On error: Show error toast
     * 4. Set click listeners for buttons
     */
    @Override
    public void initListener() {
        // Without a remembered account no helper is created, so requestCode always sends the code
        // without a captcha.
        if (!TextUtils.isEmpty(LoginManager.lastAccount)) {
            this.captchaHelper = new CaptchaManager(this);
            this.captchaHelper.setListeners(new CaptchaManager.CaptchaListener() {
                @Override
                public void onCaptchaSuccess(String token) {
                    // After a passed captcha the token goes to validateCaptcha instead of the
                    // direct sendSmsCode path.
                    sendCodePresenter.validateCaptcha(token, requestedPhone);
                }

                @Override
                public void onCaptchaFailure(String message) {
                    String tag = ForgetPhoneCheckActivity.TAG;
                    ToastUtil.show(message);
                }
            });
        }
        
        // Create SMS code sender with callback
        this.sendCodePresenter = new CaptchaSender(this, this, new RequestCallback<String>() {
            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void success(String token) {
                smsToken = token;
                // Disable the send button during the countdown
                msgButton.setClickable(false);
                msgButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.square_ge1_r3, getTheme()));
                msgButton.setTextColor(Color.parseColor("#999999"));
                
                // Schedule countdown ticks every second
                if (timer != null) {
                    timer.cancel();
                    countdown = 60;
                }
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = handler.obtainMessage(22);
                        handler.sendMessage(msg);
                    }
                };
                // A daemon timer thread does not keep the process alive. The task runs off the
                // main thread, so it only posts to the handler.
                timer = new Timer(true);
                // The first tick runs at once, so the button shows 59s immediately. After 60
                // ticks, one per second, it reaches 0 about 59 seconds later.
                timer.schedule(timerTask, 0L, 1000L);
            }

            @Override
            public void finish() {
            }
        });
        
        // Create code verification presenter
        this.submitPresenter = new CodeLoginPresenter(this, this, new CertCallback() {
            @Override
            public void onSuccess() {
                // Navigate to ResetPasswordActivity with smsToken, phone and code
                Intent intent = new Intent(ForgetPhoneCheckActivity.this, ResetPasswordActivity.class);
                intent.putExtra("smsToken", smsToken);
                intent.putExtra("phone", phone);
                intent.putExtra("code", code);
                startActivity(intent);
                // Finished so Back from the reset screen does not return here.
                ForgetPhoneCheckActivity.this.finish();
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
            }
        });
        this.submitButton.setOnClickListener(this);
        this.msgButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        this.setContentView(R.layout.activity_forget_phone_check);
        this.phoneEdit = findViewById(R.id.phone);
        this.codeEdit = findViewById(R.id.pwd);
        this.msgButton = findViewById(R.id.msg_btn);
        this.submitButton = findViewById(R.id.sub_btn);
        this.backButton = findViewById(R.id.back_btn);
        this.pageOut = findViewById(R.id.page_out);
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
     * Handle countdown tick - decrement counter and update UI
     * 
     * Flow:
     * 1. Decrement countdown counter
     * 2. Update button text to show remaining seconds
     * 3. When countdown reaches 0:
     *    - Cancel timer
     *    - Re-enable send code button
     *    - Reset button text
     *    - Reset countdown to 60
     */
    public void tickCountdown() {
        this.countdown--;
        this.msgButton.setText(this.countdown + "s重新获取");
        // At 0 the timer is cancelled and the counter reset, so the next successful send starts a
        // new Timer with a full 60 seconds. The button stays unclickable until then, so two timers
        // never overlap.
        if (this.countdown == 0) {
            this.timer.cancel();
            msgButton.setClickable(true);
            msgButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.square_theme_r3, getTheme()));
            msgButton.setTextColor(Color.WHITE);
            msgButton.setText("获取验证码");
            this.countdown = 60;
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the fields bound in initView.
        if (v == this.submitButton) {
            submit();
        } else if (v == this.msgButton) {
            requestCode();
        } else if (v == this.backButton) {
            finish();
        }
    }

    /**
     * Forward configuration changes to the captcha helper
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.captchaHelper != null) {
            this.captchaHelper.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Activity cleanup - stop the countdown timer and release captcha helper resources
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.handler.removeMessages(22);
        if (this.captchaHelper != null) {
            this.captchaHelper.destroy();
        }
    }

    @Override
    public void onStatusBarHeight(int height) {
        this.pageOut.setPadding(0, height, 0, 0);
    }
}
