package com.selveno.bdbase.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.selveno.bdbase.view.AgreementDialog;
import com.selveno.bdbase.view.RefuseAgreementDialog;
import com.selveno.bdviews.loading.CenterLoadingDialog;

import java.util.Map;

import app.callback.AppLifecycle;
import app.callback.LinkOpener;
import app.core.ActivityStack;
import app.util2.PrivacyPrefs;
import launcher.ActivityLauncher;

/**
 * Base screen. onCreate pushes it on ActivityStack and runs the hooks in this order: initParams
 * (intent extras, before any view), initView (content view and views), setPortrait on phones or
 * setSensorOrientation on large screens (smallest width 600dp and up), initListener, initData,
 * loadData. Each window inset change reaches applyWindowInsets, which passes the status bar height
 * to onStatusBarHeight. onDestroy removes it from the stack.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public ActivityLauncher<Intent, ActivityResult> activityLauncher;
    public ActivityLauncher<String[], Map<String, Boolean>> permissionLauncher;

    public CenterLoadingDialog loadingDialog;
    public AgreementDialog agreementDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        activityLauncher = new ActivityLauncher<>(this, new ActivityResultContracts.StartActivityForResult());
        permissionLauncher = new ActivityLauncher<>(this, new ActivityResultContracts.RequestMultiplePermissions());
        initParams();
        initView();
        if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            setSensorOrientation();
        } else {
            setPortrait();
        }
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, insets) -> {
            applyWindowInsets(insets);
            return ViewCompat.onApplyWindowInsets(v, insets);
        });
        initListener();
        initData();
        loadData();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    public void initParams() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void setPortrait() {
    }

    public void setSensorOrientation() {
    }

    public void applyWindowInsets(WindowInsetsCompat insets) {
        onStatusBarHeight(insets.getInsets(WindowInsetsCompat.Type.statusBars()).top);
    }

    public void onStatusBarHeight(int statusBarHeight) {
    }

    public void launchActivity(Intent intent, ActivityResultCallback<ActivityResult> callback) {
        activityLauncher.launch(intent, callback);
    }

    public void requestPermissions(String[] permissions, ActivityResultCallback<Map<String, Boolean>> callback) {
        permissionLauncher.launch(permissions, callback);
    }

    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new CenterLoadingDialog.Builder(this).setMessage(message).build();
        } else {
            loadingDialog.setMessage(message);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the privacy agreement. Agreeing stores the consent and starts what waited for it
     * (AppLifecycle.handleAdOrInit); refusing shows the refusal notice, whose close button goes back
     * to the agreement and whose refuse button leaves the app unagreed.
     */
    public void showPrivacyAgreement() {
        if (agreementDialog != null && agreementDialog.isShowing()) {
            return;
        }
        agreementDialog = new AgreementDialog(this);
        agreementDialog.setCallback(new AgreementDialog.DialogCallback() {
            @Override
            public void onClose() {
                agreementDialog.dismiss();
                PrivacyPrefs.setAgree(BaseActivity.this);
                AppLifecycle.getInstance().handleAdOrInit(BaseActivity.this);
            }

            @Override
            public void onRefuse() {
                agreementDialog.dismiss();
                final RefuseAgreementDialog refuseDialog = new RefuseAgreementDialog(BaseActivity.this);
                refuseDialog.setCallback(new RefuseAgreementDialog.RefuseCallback() {
                    @Override
                    public void onClose() {
                        refuseDialog.dismiss();
                        showPrivacyAgreement();
                    }

                    @Override
                    public void onRefuse() {
                        refuseDialog.dismiss();
                    }
                });
                refuseDialog.show();
            }
        });
        agreementDialog.show();
    }

    /**
     * Called where a feature needs the privacy consent that was not given yet.
     */
    public void onPrivacyNotAgreed() {
        showPrivacyAgreement();
    }

    /**
     * Called on the top screen after the account was logged out because it logged in elsewhere.
     */
    public void onForcedLogout() {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("您的账号已在其他设备登录，请重新登录")
                .setCancelable(false)
                .setPositiveButton("重新登录", (dialog, which) -> LinkOpener.openLogin(BaseActivity.this))
                .show();
    }
}
