package com.selveno.bdregioncircle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.LinkOpener;

/**
 * Shown in place of the followed feed when nobody is logged in; its button opens the login screen.
 */
public class UnLoginView extends LinearLayout {

    public UnLoginView(Context context) {
        this(context, null);
    }

    public UnLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView tip = new TextView(context);
        tip.setText("登录后查看关注的内容");
        addView(tip);
        TextView login = new TextView(context);
        login.setText("去登录");
        login.setPadding(0, 24, 0, 0);
        login.setOnClickListener(v -> LinkOpener.openLogin(getContext()));
        addView(login);
    }
}
