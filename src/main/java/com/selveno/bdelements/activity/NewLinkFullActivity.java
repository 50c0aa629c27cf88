/*
 * Shows a web page in a full-screen activity built on BaseLinkActivity. It reads the target url
 * from the intent and cancels a notification when launched with a remoteid. Links without an http
 * or https prefix go to LinkOpener. Padding follows the status bar and the keyboard, and url and
 * title are saved across recreation under their own keys.
 */
package com.selveno.bdelements.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.selveno.bdelements.R;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.webview.activity.BaseLinkActivity;

import app.callback.LinkOpener;

import app.theme.WindowUtils;

public class NewLinkFullActivity extends BaseLinkActivity {

    public RelativeLayout pageOut;


    /**
     * The url goes into the "url" extra that initData reads; a flags value of 0 or less adds
     * nothing.
     */
    public static void start(Context context, int flags, String url) {
        Intent intent = new Intent(context, NewLinkFullActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (flags > 0) {
            intent.addFlags(flags);
        }
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }


    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    @Override
    public void initView() {
        setContentView(R.layout.activity_new_link_full);

        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        // A translucent pixel format lets the window show content with transparency.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Fills fields declared in BaseLinkActivity, set here before initData runs initWebView.
        webView = findViewById(R.id.web);
        loadingView = findViewById(R.id.loading);
        netErrView = findViewById(R.id.net_err);
        pageOut = findViewById(R.id.page_out);
    }



    @Override
    public void initData() {
        super.initData();

        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            pageTitle = getIntent().getStringExtra("title");
        }
        // A launch carrying a remoteid cancels the notification with that id; the default of -1
        // means none was given.
        int id = getIntent().getIntExtra("remoteid", -1);
        if (id != -1) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(id);
        }
        if (url == null) {
            finish();
        }

        // links that are not web addresses are handed off and this page closes
        if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
            LinkOpener.open(url, this);
            finish();

        }

        initWebView();
        updateMode(false);
    }

    @Override
    public void onStatusBarHeight(int top) {
        pageOut.setPadding(0, top, 0, 0);
    }

    @Override
    public void applyWindowInsets(WindowInsetsCompat insets) {
        super.applyWindowInsets(insets);
        // Bottom padding is the keyboard height minus the navigation bar height, floored at zero.
        // Example: an IME bottom of 800 and a bar of 48 give 752, and with no keyboard max(-48, 0)
        // gives 0.
        Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // This sets the top padding as well, the same value onStatusBarHeight applies.
        pageOut.setPadding(0, systemBars.top, 0, Math.max(ime.bottom - systemBars.bottom, 0));
    }

    @Override
    public void showUnsafePageDialog() {
        // The dialog cannot be cancelled, so its single button, which closes the page, is the only
        // way out.
        new MyAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("为了您的访问安全，暂不支持打开该页面")
                .setCancelable(false)
                .setPositiveButton("关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .create().show();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Reads back the same keys that onSaveInstanceState writes.
        url = savedInstanceState.getString("url");
        pageTitle = savedInstanceState.getString("pageTitle");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("url", url);
        outState.putString("pageTitle", pageTitle);
    }


    @Override
    public void restoreWindowStyle() {
        super.restoreWindowStyle();
        // Applies the full-screen light status bar again after the base class restores its own
        // window style.
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
    }
}
