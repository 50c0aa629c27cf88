/*
 * Settings screen wiring one click handler to seven rows and a switch to the push preference. The
 * switch writes PushOpenPrefs and tells PushManager at each change; clearing the cache recomputes
 * the shown size; check update runs LaunchTaskOne, whose result goes to onVersion; logout goes
 * through LogoutPresenter, which hides the button on success. loadData shows the logout row only
 * for a logged-in user.
 */
package com.milenix.rongmei.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.milenix.rongmei.R;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.Version;
import com.selveno.bdbase.view.NewVersionDialog;
import com.selveno.bdprofile.activity.AccountAndSaveActivity;

import app.account.LogoutPresenter;
import app.callback.LinkOpener;
import app.core.AppConfig;
import app.net.ApiConfig;
import app.settings.PushOpenPrefs;
import app.util2.CacheUtil;
import launch.LaunchTaskOne;
import push.vendor.PushManager;
import toast.ToastUtil;

/**
 * Settings: account and security, the push switch (kept and passed on to the device's push
 * vendor), clear cache (size shown), check for a new version, the user
 * agreement and privacy policy pages, and log out (only while logged in).
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {
    public TextView cacheView;
    public View logoutButton;
    public CompoundButton pushSwitch;
    public LogoutPresenter logoutPresenter;
    public LaunchTaskOne versionTask;

    public static void start(Context context) {
        Intent intent = new Intent(context, MySettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_setting);
        cacheView = findViewById(R.id.clear_cache);
        logoutButton = findViewById(R.id.logout);
        pushSwitch = findViewById(R.id.push_switch);
        // Set here, before initListener attaches the change listener, so restoring the stored
        // value doesn't write it back or call the push vendor.
        pushSwitch.setChecked(PushOpenPrefs.isPushOpen(this));
    }

    @Override
    public void initListener() {
        // All rows share onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.back, R.id.account_row, R.id.clear_cache, R.id.check_update, R.id.user_agreement, R.id.privacy_policy, R.id.logout}) {
            findViewById(id).setOnClickListener(this);
        }
        pushSwitch.setOnCheckedChangeListener((button, checked) -> {
            PushOpenPrefs.setPushOpen(this, checked);
            PushManager.getInstance().setPushEnabled(this, checked);
        });
        logoutPresenter = new LogoutPresenter(this, this, new LogoutPresenter.LogoutCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show("已退出登录");
                logoutButton.setVisibility(View.GONE);
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
        // onVersion runs on the task's result; load is only called from the check-update row.
        versionTask = new LaunchTaskOne(this, this, this::onVersion);
    }

    @Override
    public void loadData() {
        // The size is read when the screen loads and again after each clear.
        cacheView.setText("清除缓存  " + CacheUtil.getCacheSize(this));
        logoutButton.setVisibility(AppConfig.getInstance(this).isLogin() ? View.VISIBLE : View.GONE);
    }

    public final void onVersion(Version version) {
        // Any difference from the installed version name, not only a newer one, opens the update
        // dialog, e.g. server 2.1.0 against installed 2.0.9; a null server version counts as up to
        // date.
        if (version.getExternalEdit() != null && !version.getExternalEdit().equals(getVersionName())) {
            NewVersionDialog dialog = new NewVersionDialog(this);
            dialog.bindVersion(version, this);
            dialog.show();
        } else {
            ToastUtil.show("已是最新版本");
        }
    }

    public final String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // With null here, any non-null server version differs and the dialog shows.
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.account_row) {
            AccountAndSaveActivity.start(this);
        } else if (id == R.id.clear_cache) {
            CacheUtil.clearCache(this);
            // Size is read again after clearing so the row shows what remains.
            cacheView.setText("清除缓存  " + CacheUtil.getCacheSize(this));
            ToastUtil.show("缓存已清除");
        } else if (id == R.id.check_update) {
            versionTask.load();
        } else if (id == R.id.user_agreement) {
            // Agreement and policy share one page on the API host, told apart by type 0 and 2.
            LinkOpener.openWebPage("https://" + ApiConfig.getInstance().getUrl() + "/NRpaisss/NRfx_yinsi2.html?type=0", this, "用户协议");
        } else if (id == R.id.privacy_policy) {
            LinkOpener.openWebPage("https://" + ApiConfig.getInstance().getUrl() + "/NRpaisss/NRfx_yinsi2.html?type=2", this, "隐私政策");
        } else if (id == R.id.logout) {
            // The button stays until LogoutPresenter reports success.
            logoutPresenter.logout();
        }
    }
}
