/*
 * Dialog subclass that only passes null to BaseDialog's constructor.
 */
package com.selveno.bdlive.view.luckpack;

import com.selveno.bdviews.dialog.BaseDialog;

public class LuckPackWinDialog extends BaseDialog {
    protected LuckPackWinDialog() {
        super(null);
    }
}
