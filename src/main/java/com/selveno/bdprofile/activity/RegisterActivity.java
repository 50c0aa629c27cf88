/*
 * Registers a phone account. Requesting a code follows the same config and captcha path as SMS
 * login, and success stores the token and disables the send button. Registering checks token,
 * code, password rules, the repeated password and the agreement, then calls
 * RegisterPresenter.registerEncrypted. On success the screen sets RESULT_OK and closes.
 */
package com.selveno.bdprofile.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.CaptchaConfig;

import app.account.CaptchaPresenter;
import app.account.CaptchaSender;
import app.captcha.CaptchaManager;
import app.account.RegisterPresenter;
import app.callback.RequestCallback;
import config.LoginManager;
import toast.ToastUtil;
import validator.PhoneValidator;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Register by phone: get a code, then phone, code and a password typed twice. On success the
 * screen closes and the user logs in with the new password.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    public EditText phoneEdit;
    public EditText codeEdit;
    public EditText pwdEdit;
    public EditText pwd2Edit;
    public TextView sendButton;
    public CheckBox agreeBox;
    public CaptchaSender codeSender;
    // made only when a last account is recorded, like the other SMS screens
    public CaptchaManager captcha;
    public RegisterPresenter registerPresenter;
    /**
     * Null until a code request succeeds, and registering is refused while it is null.
     */
    public String smsToken;
    // the number validated for the latest code request
    public String requestedPhone;

    @Override
    public void initView() {
        setContentView(R.layout.activity_regist);
        phoneEdit = findViewById(R.id.phone);
        codeEdit = findViewById(R.id.code);
        pwdEdit = findViewById(R.id.pwd);
        pwd2Edit = findViewById(R.id.pwd2);
        sendButton = findViewById(R.id.msg_btn);
        agreeBox = findViewById(R.id.agree);
    }

    @Override
    public void initListener() {
        for (int id : new int[]{R.id.back, R.id.msg_btn, R.id.register}) {
            findViewById(id).setOnClickListener(this);
        }
        // Without a recorded last account no captcha manager exists, so code requests skip the
        // captcha.
        if (!TextUtils.isEmpty(LoginManager.lastAccount)) {
            captcha = new CaptchaManager(this);
            captcha.setListeners(new CaptchaManager.CaptchaListener() {
                @Override
                public void onCaptchaSuccess(String result) {
                    // Uses the number stored when the code was requested, not the field's current
                    // text.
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
                // There is no countdown here. Once a code is sent the button stays disabled with
                // its new text while the screen is open.
                smsToken = token;
                sendButton.setClickable(false);
                sendButton.setText("验证码已发送");
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }
        });
        registerPresenter = new RegisterPresenter(this, this, new RegisterPresenter.RegisterCallback() {
            @Override
            public void onRegistered(User user) {
                ToastUtil.show("注册成功，请登录");
                setResult(RESULT_OK);
                RegisterActivity.this.finish();
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Dismisses the loading dialog shown before registerEncrypted, on both success and
                // failure.
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The trimmed phone is read on every click, and only the code and register branches use
        // it.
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
                    // The captcha runs only when the config loaded, its enabled value is not 1,
                    // and a captcha manager exists. Otherwise, including a failed config request,
                    // the code is sent directly.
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
        } else if (id == R.id.register) {
            String pwd = pwdEdit.getText().toString();
            // The checks form one chain, so only the first failing rule shows a toast, and nothing
            // is sent until all pass.
            if (smsToken == null) {
                ToastUtil.show("请先获取验证码");
            } else if (codeEdit.getText().toString().isEmpty()) {
                ToastUtil.show("验证码不能为空");
            } else if (!PhoneValidator.isValidPassword(pwd)) {
                ToastUtil.show("密码为6-20位字母和数字组合");
            } else if (!pwd.equals(pwd2Edit.getText().toString())) {
                ToastUtil.show("两次输入的密码不一致");
            } else if (!agreeBox.isChecked()) {
                ToastUtil.show("请先阅读并同意用户协议和隐私政策");
            } else {
                showLoading("注册中...");
                // The phone comes from the field as it is now, and the stored token goes with the
                // code and password.
                registerPresenter.registerEncrypted(phone, codeEdit.getText().toString(), pwd, smsToken);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Only the captcha needs releasing, since this screen posts no delayed work.
        if (captcha != null) {
            captcha.destroy();
        }
        super.onDestroy();
    }
}
