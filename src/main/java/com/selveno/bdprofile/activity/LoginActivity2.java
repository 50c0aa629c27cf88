/*
 * Logs in with an SMS code. A validated phone number first loads the captcha config, which leads
 * either to a captcha check or straight to a code request. Success stores the code's token and
 * starts a per-second countdown on the send button. The login button sends phone, code and token
 * to AccountLoginPresenter, whose callback sets RESULT_OK and closes the screen. Other buttons
 * switch to password login or WxLogin.
 */
package com.selveno.bdprofile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.CaptchaConfig;

import account.LoginHelper;
import app.account.AccountLoginPresenter;
import app.account.CaptchaPresenter;
import app.account.CaptchaSender;
import app.captcha.CaptchaManager;
import app.callback.RequestCallback;
import config.LoginManager;
import app.wechat.WxLogin;
import toast.ToastUtil;
import validator.PhoneValidator;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * SMS-code login: get a code for the phone (60-s countdown), then log in with phone, code and the
 * code's token. Links to password and WeChat login. On success the result is RESULT_OK.
 */
public class LoginActivity2 extends BaseActivity implements View.OnClickListener {
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView sendButton;
    public CheckBox agreeBox;
    public CaptchaSender codeSender;
    // made only when a last account is recorded, like the other SMS screens
    public CaptchaManager captcha;
    public AccountLoginPresenter loginPresenter;
    /**
     * Stays null until a code request succeeds, and the login button refuses to proceed while it
     * is null.
     */
    public String smsToken;
    // the number validated for the latest code request
    public String requestedPhone;
    /**
     * Seconds left before the send button works again. tick reads it and counts it down.
     */
    public int countdown;
    /**
     * Bound to the main looper so tick can change the button directly. onDestroy clears it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity2.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startFromFragment(BaseFragment fragment, ActivityResultCallback callback) {
        fragment.launchActivity(new Intent(fragment.getActivity(), LoginActivity2.class), callback);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_login2);
        phoneEdit = findViewById(R.id.phone);
        codeEdit = findViewById(R.id.code);
        sendButton = findViewById(R.id.msg_btn);
        agreeBox = findViewById(R.id.agree);
    }

    @Override
    public void initListener() {
        for (int id : new int[]{R.id.back, R.id.msg_btn, R.id.login_btn, R.id.pwd_login, R.id.wx_login}) {
            findViewById(id).setOnClickListener(this);
        }
        // No captcha manager is built when no last account is recorded, and code requests then
        // skip the captcha step.
        if (!TextUtils.isEmpty(LoginManager.lastAccount)) {
            captcha = new CaptchaManager(this);
            captcha.setListeners(new CaptchaManager.CaptchaListener() {
                @Override
                public void onCaptchaSuccess(String result) {
                    // Uses the number stored at request time, because the captcha finishes later
                    // and the field may have changed since.
                    codeSender.validateCaptcha(result, requestedPhone);
                }

                @Override
                public void onCaptchaFailure(String reason) {
                    ToastUtil.show(reason);
                }
            });
        }
        codeSender = new CaptchaSender(this, this, new RequestCallback<String>() {
            @Override
            public void success(String token) {
                smsToken = token;
                ToastUtil.show("验证码已发送");
                countdown = 60;
                // Pending ticks are cleared before the restart, so a second successful send does
                // not leave two countdowns running.
                handler.removeCallbacksAndMessages(null);
                tick();
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }
        });
        loginPresenter = new AccountLoginPresenter(this, this, new LoginHelper.Callback() {
            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onUserLoaded(User user) {
                ToastUtil.show("登录成功");
                setResult(RESULT_OK);
                LoginActivity2.this.finish();
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        });
    }

    /**
     * Shows the count, decrements it and re-posts itself every second. Starting at 60, the button
     * shows 60s down to 1s, and the 61st call, at 0, re-enables it.
     */
    public final void tick() {
        if (countdown <= 0) {
            sendButton.setClickable(true);
            sendButton.setText("获取验证码");
            return;
        }
        sendButton.setClickable(false);
        sendButton.setText(countdown + "s重新获取");
        countdown--;
        handler.postDelayed(this::tick, 1000L);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The trimmed phone is read on every click, and only the code and login branches use it.
        String phone = phoneEdit.getText().toString().trim();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.msg_btn) {
            if (!PhoneValidator.isValidPhone(phone)) {
                ToastUtil.show("请输入正确的手机号码");
                return;
            }
            requestedPhone = phone;
            new CaptchaPresenter(this, this, new RequestCallback<CaptchaConfig>() {
                @Override
                public void success(CaptchaConfig config) throws UnsupportedEncodingException, JSONException {
                    // The captcha is shown only with a loaded config whose enabled value is not 1
                    // and a captcha manager present. Every other case, including a failed config
                    // request, sends the SMS code directly.
                    if (config != null && config.getCaptchaEnabled() != 1 && captcha != null) {
                        captcha.verifyWithCaptcha();
                        return;
                    }
                    codeSender.sendSmsCode(phone, 0);
                }

                @Override
                public void error(int code, String msg) {
                    codeSender.sendSmsCode(phone, 0);
                }

                @Override
                public void finish() {
                }
            }).loadConfig();
        } else if (id == R.id.login_btn) {
            // Checks run in order: a token exists, then a code has been entered, then the
            // agreement is ticked. The first failure shows a toast and stops.
            if (smsToken == null) {
                ToastUtil.show("请先获取验证码");
                return;
            }
            if (codeEdit.getText().toString().isEmpty()) {
                ToastUtil.show("验证码不能为空");
                return;
            }
            if (!agreeBox.isChecked()) {
                ToastUtil.show("请先阅读并同意用户协议和隐私政策");
                return;
            }
            // The loading dialog is dismissed in the presenter callback's finish.
            showLoading("登录中...");
            // The phone is taken from the field as it is now, together with the stored token.
            loginPresenter.login(phone, codeEdit.getText().toString(), AccountLoginPresenter.LOGIN_CODE, smsToken);
        } else if (id == R.id.pwd_login) {
            LoginPwdActivity.start(this);
            // The screen closes after starting password login, so the two login screens replace
            // each other instead of piling up.
            finish();
        } else if (id == R.id.wx_login) {
            new WxLogin(this).login();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks stops tick from running against a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (captcha != null) {
            captcha.destroy();
        }
        super.onDestroy();
    }
}
