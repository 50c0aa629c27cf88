/*
 * Collects a new password typed twice and submits it together with the phone, code and SMS token
 * taken from the launching intent. initParams reads the extras, initView finds the two fields, and
 * initListener wires the buttons and builds the presenter. onClick checks the password locally and
 * only then calls the presenter, picking the auth or plain reset by the configured auth version.
 * On success the presenter's callback shows a toast, sets RESULT_OK and closes the page.
 */
package com.selveno.bdprofile.activity;

import android.view.View;
import android.widget.EditText;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdprofile.R;

import app.account.ResetPasswordPresenter;
import app.callback.CertCallback;
import app.net.ApiConfig;
import toast.ToastUtil;
import validator.PhoneValidator;

/**
 * New password after the phone was verified (extras smsToken, phone, code from
 * ForgetPhoneCheckActivity), typed twice.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    public EditText pwdEdit;
    public EditText pwd2Edit;
    public String smsToken;
    public String phone;
    public String code;
    public ResetPasswordPresenter presenter;

    @Override
    public void initParams() {
        smsToken = getIntent().getStringExtra("smsToken");
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_reset_password);
        pwdEdit = findViewById(R.id.pwd);
        pwd2Edit = findViewById(R.id.pwd2);
    }

    @Override
    public void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.sub_btn).setOnClickListener(this);
        // The presenter is created here, so onClick depends on initListener having run before the
        // first tap.
        presenter = new ResetPasswordPresenter(this, this, new CertCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show("密码已重置，请登录");
                setResult(RESULT_OK);
                // Inside this anonymous class an unqualified finish() would call the callback's
                // own empty finish(), so the qualified call is what actually closes the activity.
                ResetPasswordActivity.this.finish();
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
            return;
        }
        String pwd = pwdEdit.getText().toString();
        // Format is checked before equality, so two different passwords that are both invalid get
        // the format message.
        if (!PhoneValidator.isValidPassword(pwd)) {
            ToastUtil.show("密码为6-20位字母和数字组合");
        } else if (!pwd.equals(pwd2Edit.getText().toString())) {
            ToastUtil.show("两次输入的密码不一致");
        } else if (ApiConfig.getInstance().getAuthVersion() == 1) {
            presenter.resetPasswordAuth(pwd, phone, code, smsToken);
        } else {
            presenter.resetPassword(pwd, phone, code, smsToken);
        }
    }
}
