/*
 * Shows a centered consent dialog whose body is either a default sentence naming the app or lines
 * supplied at runtime, and routes its four buttons to callbacks. Close and refuse go to
 * DialogCallback. The two link buttons go to LinkCallback when one is set, and otherwise open a
 * web page on the configured API host. Callbacks can be set after construction, because onClick
 * reads the fields at click time.
 */
package com.selveno.bdbase.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.AppLifecycle;
import app.callback.LinkOpener;
import app.core.AppConfig;
import app.net.ApiConfig;
import screen.ScreenUtil;

import com.selveno.bdbase.R;
import com.selveno.bdviews.dialog.BaseDialog;

import java.util.List;

/**
 * 隐私政策和用户协议弹窗
 */
public class AgreementDialog extends BaseDialog implements View.OnClickListener {

    public DialogCallback callback;
    public LinkCallback linkCallback;
    public TextView closeView;
    public TextView refuseView;
    public TextView privacyPolicyView;
    public TextView userAgreementView;
    public TextView preLineView;
    public LinearLayout contentLayout;
    /**
     * Kept so that onClick can open the fallback web pages.
     */
    public Context context;

    public AgreementDialog(Context context) {
        super(context);
        init(context);
    }



    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_agreement);
        initWindow(false, Gravity.CENTER);
        userAgreementView = findViewById(R.id.user_agreement);
        privacyPolicyView = findViewById(R.id.privacy_policy);
        closeView = findViewById(R.id.close);
        refuseView = findViewById(R.id.refuse);
        preLineView = findViewById(R.id.pre_line);
        
        contentLayout = findViewById(R.id.content_layout);
        
        // If the list is null or empty, preLineView gets a sentence naming the app, but only when
        // an app name is configured; otherwise it keeps its layout text. A non-empty list replaces
        // the contents of contentLayout.
        List<String> content = AppLifecycle.getInstance().getAgreementContent();
        if (content == null || content.isEmpty()) {
            String appName = AppConfig.getInstance(context).getAppName();
            if (!TextUtils.isEmpty(appName)) {
                preLineView.setText(
                        "《“" + appName + "”隐私政策》" +
                        "《“" + appName + "”用户协议》" +
                        "将帮助您了解如何保护您的个人信息和隐私，以及“" + appName + "”如何收集、处理您的个人信息。");
            }
        } else {
            // Removes the layout's own views first, so only the supplied lines remain.
            contentLayout.removeAllViews();
            
            // Converts the spacing from dp to pixels once, before the loop.
            int space6 = ScreenUtil.dp2px(context, 6);
            int space5 = ScreenUtil.dp2px(context, 5);
            
            for (int i = 0; i < content.size(); i++) {
                TextView textView = new TextView(context);
                textView.setText(content.get(i));
                textView.setTextSize(14);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setLineSpacing(0, 1.3f);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                
                // Every line gets a 5dp top margin, and all lines but the first add 6dp of top
                // padding. With three lines, the first sits 5dp below the top of the layout and
                // the next two each sit 11dp below the line before.
                int paddingTop = (i == 0) ? 0 : space6;
                textView.setPadding(0, paddingTop, 0, 0);
                
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = space5;
                
                contentLayout.addView(textView, params);
            }
        }
        
        closeView.setOnClickListener(this);
        refuseView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Close and refuse do nothing without a DialogCallback. The dialog is not dismissed here.
        if (v == closeView) {
            if (callback != null) {
                callback.onClose();
                return;
            }
        } else if (v == refuseView) {
            if (callback != null) {
                callback.onRefuse();
                return;
            }
        } else if (v == privacyPolicyView) {
            // A LinkCallback, when set, takes over both links. Without one, this link opens the
            // page with type 2.
            if (linkCallback != null) {
                linkCallback.onPrivacyPolicyClick();
                return;
            } else {
                String url = "https://" + ApiConfig.getInstance().getUrl() +
                        "/NRpaisss/NRfx_yinsi2.html?type=2";
                LinkOpener.openWebPage(url, context, "隐私政策");
                return;
            }
        } else if (v == userAgreementView) {
            if (linkCallback != null) {
                linkCallback.onUserAgreementClick();
                return;
            } else {
                // Uses the same path as the privacy link, with type 0 instead of 2 and a different
                // page title.
                String url = "https://" + ApiConfig.getInstance().getUrl() +
                        "/NRpaisss/NRfx_yinsi2.html?type=0";
                LinkOpener.openWebPage(url, context, "用户协议");
                return;
            }
        }
    }


    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void setLinkCallback(LinkCallback linkCallback) {
        this.linkCallback = linkCallback;
    }

    public interface DialogCallback {
        void onClose();

        void onRefuse();
    }

    /**
     * When set, replaces the built-in web-page opening for both link buttons.
     */
    public interface LinkCallback {
        void onUserAgreementClick();
        void onPrivacyPolicyClick();
    }
}
