/*
 * Shows the locally saved user's name, masked phone and sex, and sends the user to login when
 * nothing is saved. loadData reads the user from local storage, decrypts the phone and hides its
 * middle digits before display, while the second button opens the account and security page.
 */
package com.selveno.bdprofile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.R;

import app.callback.LinkOpener;
import app.crypto.RsaCipher;

/**
 * The logged-in user's own profile (name, masked phone, sex), with the account and security page.
 */
public class UserProfileActivity extends BaseActivity implements View.OnClickListener {
    public TextView nameView;
    public TextView phoneView;
    public TextView sexView;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        // Starting an activity from a non-Activity context, such as an application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_user_profile);
        nameView = findViewById(R.id.name);
        phoneView = findViewById(R.id.phone);
        sexView = findViewById(R.id.sex);
    }

    @Override
    public void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.pwd_edit).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        User user = UserSave.getUser(this);
        // With no saved user the page opens login and closes itself, and the return keeps the
        // lines below from reading a null user.
        if (user == null) {
            LinkOpener.openLogin(this);
            finish();
            return;
        }
        nameView.setText(user.getName());
        String phone = user.getPhone() == null ? "" : RsaCipher.decrypt(user.getPhone());
        // Only 11-character numbers are masked: 13812345678 keeps indexes 0-2 and 7 onward and
        // becomes 138****5678. Any other length, including the empty string for a null phone, is
        // shown unchanged.
        phoneView.setText(phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
        // Sex 1 shows as female; every other value, including 0, shows as male.
        sexView.setText(user.getSex() == 1 ? "女" : "男");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.pwd_edit) {
            AccountAndSaveActivity.start(this);
        }
    }
}
