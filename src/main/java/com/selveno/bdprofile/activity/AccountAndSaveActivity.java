/*
 * Shows the logged-in user's name and a masked phone number, and opens the phone-edit and
 * password-edit screens from two rows. initView inflates the layout and binds the views. loadData
 * reads the saved user and fills the views and row listeners, and initListener wires the back
 * button. Both depend on views bound in initView. With no saved user, or when the app config
 * reports logged out, the page opens the login flow instead of wiring the matching actions.
 */
package com.selveno.bdprofile.activity;

import com.selveno.bdprofile.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.callback.LinkOpener;
import app.core.AppConfig;
import app.crypto.RsaCipher;
import app.theme.WindowUtils;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;

public class AccountAndSaveActivity extends NeedLoginActivity {
    //设置竖屏
    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    //跟随传感器旋转
    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    // 查看已登录用户信息
    public User user;
    // 显示账号信息
    public TextView nameText, phoneText;
    // 编辑手机号
    public RelativeLayout phoneEdit;
    // 设置密码
    public RelativeLayout pwdEdit;
    // 返回
    public ImageView backButton;
    // 页面外层容器，顶部留出状态栏高度
    public LinearLayout pageOut;
    @Override
    public void initView() {
        setContentView(R.layout.activity_account_and_save);
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, R.color.trans_0);
        nameText=findViewById(R.id.name);
        phoneText=findViewById(R.id.phone_text);
        phoneEdit=findViewById(R.id.phone_edit);
        pwdEdit=findViewById(R.id.pwd_edit);
        backButton=findViewById(R.id.back_btn);
        pageOut=findViewById(R.id.page_out);
    }
    @Override
    public void loadData() {
        user = UserSave.getUser(this);
        // With no saved user, the page goes to login and clears any row listeners left from an
        // earlier load. Tapping the rows then cannot open edit screens without an account.
        if (user == null) {
            LinkOpener.openLogin(this);
            phoneEdit.setOnClickListener(null);
            pwdEdit.setOnClickListener(null);
            return;
        }
        nameText.setText(user.getName());
        // The stored phone is decrypted before masking. A null result, or one shorter than four
        // characters, leaves the phone text as it was.
        String num = RsaCipher.decrypt(user.getPhone());
        if (num != null && num.length() >= 4) {
            // Keeps the first three and last four characters. For example, 13812345678 gives 138
            // and 5678, shown as 138****5678. With exactly four characters, 1234 shows as
            // 123****1234 because the parts overlap.
            String end = num.substring(num.length() - 4);
            String start = num.substring(0, 3);
            phoneText.setText(start + "****" + end);
        }
        // 编辑手机号
        phoneEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPhoneEditActivity.startForResult(AccountAndSaveActivity.this, new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                    }
                });
            }
        });
        // 设置密码
        pwdEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPasswordEditActivity.start(AccountAndSaveActivity.this);
            }
        });
    }

    @Override
    public void initListener() {
        // The back button is wired only when logged in. Otherwise the login page opens and the
        // back button keeps no listener.
        if(AppConfig.getInstance(this).isLogin()){
            backButton.setOnClickListener(this::goBack);
        }else {
            LinkOpener.openLogin(this);
        }
    }
    // 返回上一页
    private void goBack(View view) {
        finish();
    }
    public static void start(Context context) {
        Intent it = new Intent(context, AccountAndSaveActivity.class);
        // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is needed
        // there. Activity callers keep the new page in their own task.
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }
    @Override
    public void onStatusBarHeight(int topHeightPx) {
        // Moves the page content below the status bar by padding the outer container's top with
        // the reported height in pixels.
        pageOut.setPadding(0, topHeightPx, 0, 0);

    }
}
