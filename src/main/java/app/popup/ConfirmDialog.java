/*
 * Builds a modal confirmation dialog from the dialog_layout resource. Builder inflates the layout,
 * attaches it to a ConfirmDialog with the AppCompat dialog theme, and finds the title, message,
 * confirm and cancel views. The setters fill those views and store the click listeners, and create
 * wires up the buttons. Setters therefore have to run before create. Each button dismisses the
 * dialog before calling its listener, and neither the back key nor an outside touch can close it.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.R;


import screen.ScreenUtil;

public class ConfirmDialog extends Dialog {
    public ConfirmDialog(Context context, int i) {
        super(context, i);
    }

    public static class Builder {
        public final ConfirmDialog dialog;
        public final View view;
        public final TextView confirmButton;
        public final TextView cancelButton;
        public final TextView messageView;
        public final TextView titleView;
        public View.OnClickListener confirmListener;
        public View.OnClickListener cancelListener;

        public Builder(Context context) {
            // The theme resource comes from the AppCompat R class imported above.
            this.dialog = new ConfirmDialog(context, R.style.Theme_AppCompat_Dialog);
            // The layout is inflated with a null root, so it has no layout params until
            // addContentView gives it the ones that create later reuses.
            this.view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_layout, null, false);
            // Width comes from ScreenUtil.dp2px(context, 265); the height follows the content.
            this.dialog.addContentView(this.view, new LinearLayout.LayoutParams(ScreenUtil.dp2px(context, 265.0f), LinearLayout.LayoutParams.WRAP_CONTENT));
            this.titleView = this.view.findViewById(R.id.title);
            this.messageView = this.view.findViewById(R.id.message);
            this.confirmButton = this.view.findViewById(R.id.confirm);
            this.cancelButton = this.view.findViewById(R.id.cancel);
        }

        /**
         * Each setter returns the builder so that calls can be chained before create.
         */
        public Builder setTitle(String str) {
            this.titleView.setText(str);
            return this;
        }

        public Builder setMessage(String str) {
            this.messageView.setText(str);
            return this;
        }

        public Builder setConfirm(String str, View.OnClickListener onClickListener) {
            this.confirmButton.setText(str);
            this.confirmListener = onClickListener;
            return this;
        }

        public Builder setCancel(String str, View.OnClickListener onClickListener) {
            this.cancelButton.setText(str);
            this.cancelListener = onClickListener;
            return this;
        }

        public ConfirmDialog create() {
            // The confirm handler is always attached and reads confirmListener when clicked, so
            // setConfirm must be called before the dialog is shown.
            this.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the listener runs with the dialog already closed.
                    dialog.dismiss();
                    confirmListener.onClick(v);
                }
            });
            // With no cancel listener the cancel button is hidden and takes no space.
            if (cancelListener == null) {
                this.cancelButton.setVisibility(View.GONE);
            } else {
                this.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        cancelListener.onClick(v);
                    }
                });
            }
            // Reuses the layout params from addContentView, which keeps the width the constructor
            // set.
            this.dialog.setContentView(this.view, this.view.getLayoutParams());
            // Together these make a button press the only way to close the dialog.
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            return this.dialog;
        }
    }
}
