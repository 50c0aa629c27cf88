package com.selveno.bdviews.loading;

import android.content.Context;

/**
 * "Working on it" dialog with a changeable text, shown while a long operation runs.
 */
public class DealingView extends CenterLoadingDialog {

    public DealingView(Context context) {
        super(context);
    }

    public void setDealingText(String text) {
        setMessage(text);
    }
}
