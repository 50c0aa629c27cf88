/*
 * Shows a notice to users who decline the privacy policy and user agreement, with close and refuse
 * buttons that report to an optional RefuseCallback. The dialog does not dismiss itself on either
 * click, so the callback decides what follows.
 */
package com.selveno.bdbase.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.core.AppConfig;
import com.selveno.bdbase.R;
import com.selveno.bdviews.dialog.BaseDialog;

public class RefuseAgreementDialog extends BaseDialog implements View.OnClickListener {

    public interface RefuseCallback {

        void onClose();

        void onRefuse();
    }

    public RefuseCallback callback;

    public TextView closeButton;
    public TextView refuseButton;
    public TextView refuseMessageText;

    public RefuseAgreementDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_refuse_agreement);
        initWindow(false, Gravity.CENTER);
        closeButton = findViewById(R.id.close);
        refuseButton = findViewById(R.id.refuse);
        refuseMessageText = findViewById(R.id.refuse_message);
        String appName = AppConfig.getInstance(context).getAppName();
        // The message is rebuilt around the app name only when one is configured; otherwise the
        // layout's text stays.
        if (!TextUtils.isEmpty(appName)) {
            refuseMessageText.setText("进入“" + appName + "”APP前，需要先同意《“" + appName + "”隐私政策》《“" + appName + "”用户协议》，否则我们将无法为您提供完整的功能和服务。我们尊重您的选择权，如您选择“暂不同意”，“" + appName + "”仅能向您提供部分内容的浏览和基本功能。");
        }
        closeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            if (callback != null) {
                callback.onClose();
            }
        } else if (v == refuseButton) {
            if (callback != null) {
                callback.onRefuse();
            }
        }
    }

    public void setCallback(RefuseCallback callback) {
        this.callback = callback;
    }
}
