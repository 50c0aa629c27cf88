/*
 * Dialog holding a failure message view. setData sets the text and shows the dialog in one call.
 */
package com.selveno.bdlive.view.luckpack;

import android.widget.TextView;

import com.selveno.bdviews.dialog.BaseDialog;

public class LuckPackFailDialog extends BaseDialog {
    public TextView messageView;

    protected LuckPackFailDialog() {
        super(null);
    }

    public void setData(String message) {
        messageView.setText(message);
        show();
    }
}
