/*
 * Assembles an alert in code. Builder only records the title, message, button texts, listeners and
 * cancelable flag, and each create() call turns them into a new MyAlertDialog, so one Builder can
 * produce several dialogs. The content is a white vertical column of an optional title, the
 * message and an end-aligned button row, after which BaseDialog.initWindow receives the cancelable
 * flag and centre gravity.
 */
package com.selveno.bdviews.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title, message and up to two buttons. A button click runs its listener, then closes the dialog.
 */
public class MyAlertDialog extends BaseDialog {

    public MyAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        /**
         * Defaults to true when setCancelable is never called.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MyAlertDialog create() {
            MyAlertDialog dialog = new MyAlertDialog(context);
            // 16 dp in pixels, used for the column padding, the message's vertical gap and the
            // button padding; at density 3.0 it is 48 px.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(padding, padding, padding, padding);
            // An empty or null title adds no title view, so the message sits at the top.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextSize(17);
                root.addView(titleView);
            }
            // The message view is always added, even when no message was set.
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setPadding(0, padding, 0, padding);
            root.addView(messageView);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            // A button appears whenever its text is non-null, even if it is an empty string; the
            // negative one is added first, so it sits left of the positive one in the end-aligned
            // row.
            if (negativeText != null) {
                buttons.addView(button(dialog, negativeText, negativeListener, padding));
            }
            if (positiveText != null) {
                buttons.addView(button(dialog, positiveText, positiveListener, padding));
            }
            root.addView(buttons);
            dialog.setContentView(root);
            dialog.initWindow(cancelable, Gravity.CENTER);
            return dialog;
        }

        private TextView button(Dialog dialog, String text, View.OnClickListener listener, int padding) {
            TextView button = new TextView(context);
            button.setText(text);
            // Vertical padding is half the horizontal: 48 px by 24 px at density 3.0.
            button.setPadding(padding, padding / 2, padding, padding / 2);
            // The listener runs before dismiss, so it sees the dialog still showing; with a null
            // listener a tap only closes it.
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            });
            return button;
        }
    }
}
