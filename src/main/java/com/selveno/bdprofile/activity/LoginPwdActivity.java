/*
 * Logs in with account and password. login checks the inputs locally, shows a loading dialog and
 * calls AccountLoginPresenter in password mode. The presenter callback shows errors, dismisses the
 * dialog, and on success sets RESULT_OK and closes the screen. Other buttons open SMS-code login,
 * registration, password recovery or WxLogin.
 */
package com.selveno.bdprofile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.activity.result.ActivityResultCallback;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.R;

import account.LoginHelper;
import app.account.AccountLoginPresenter;
import app.wechat.WxLogin;
import toast.ToastUtil;

/**
 * Password login. Links to the SMS-code login, registration, forgotten password and WeChat login.
 * On success the result is RESULT_OK.
 */
public class LoginPwdActivity extends BaseActivity implements View.OnClickListener {
    public EditText accountEdit;
    public EditText passwordEdit;
    public CheckBox agreeBox;
    public AccountLoginPresenter loginPresenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginPwdActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startFromFragment(BaseFragment fragment, ActivityResultCallback callback) {
        // The result reaches the fragment's callback, which sees RESULT_OK after a successful
        // login.
        fragment.launchActivity(new Intent(fragment.getActivity(), LoginPwdActivity.class), callback);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_login_pwd);
        accountEdit = findViewById(R.id.username);
        passwordEdit = findViewById(R.id.password);
        agreeBox = findViewById(R.id.agree);
    }

    @Override
    public void initListener() {
        for (int id : new int[]{R.id.back, R.id.login_btn, R.id.code_login, R.id.regist_btn, R.id.forget, R.id.wx_login}) {
            findViewById(id).setOnClickListener(this);
        }
        // finish in this callback dismisses the loading dialog that login shows.
        loginPresenter = new AccountLoginPresenter(this, this, new LoginHelper.Callback() {
            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onUserLoaded(User user) {
                ToastUtil.show("登录成功");
                setResult(RESULT_OK);
                LoginPwdActivity.this.finish();
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.login_btn) {
            login();
        } else if (id == R.id.code_login) {
            LoginActivity2.start(this);
            // This screen closes when switching to code login, so the two login screens swap
            // instead of stacking.
            finish();
        } else if (id == R.id.regist_btn) {
            // Registration and recovery open on top without closing this screen, so going back
            // returns here.
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (id == R.id.forget) {
            startActivity(new Intent(this, ForgetPhoneCheckActivity.class));
        } else if (id == R.id.wx_login) {
            new WxLogin(this).login();
        }
    }

    public final void login() {
        // The account is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // Checks run in order: account, password, then the agreement. The first failure shows a
        // toast and returns before the loading dialog appears.
        if (account.isEmpty()) {
            ToastUtil.show("请输入账号");
            return;
        }
        if (password.isEmpty()) {
            ToastUtil.show("请输入密码");
            return;
        }
        if (!agreeBox.isChecked()) {
            ToastUtil.show("请先阅读并同意用户协议和隐私政策");
            return;
        }
        showLoading("登录中...");
        // Password mode sends no SMS token.
        loginPresenter.login(account, password, AccountLoginPresenter.LOGIN_PASSWORD, null);
    }
}
