/*
 * Builds a vertical column with a spinner above a message label as the dialog's content. The
 * Builder only stores the message, and build() passes it to setMessage on a new dialog.
 */
package com.selveno.bdviews.loading;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selveno.bdviews.dialog.BaseDialog;

/**
 * Small centred spinner with a message; it cannot be cancelled by the user.
 */
public class CenterLoadingDialog extends BaseDialog {
    private final TextView messageView;

    public CenterLoadingDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.addView(new ProgressBar(context));
        messageView = new TextView(context);
        root.addView(messageView);
        setContentView(root);
        // Together these block both the back key and outside taps, so only a dismiss call in code
        // can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public static class Builder {
        private final Context context;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CenterLoadingDialog build() {
            CenterLoadingDialog dialog = new CenterLoadingDialog(context);
            // Called even when no message was set, so the label then gets null, which TextView
            // shows as empty text.
            dialog.setMessage(message);
            return dialog;
        }
    }
}
