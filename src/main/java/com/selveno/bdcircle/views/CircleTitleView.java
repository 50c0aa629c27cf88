package com.selveno.bdcircle.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdconnector.data.UserSave;

import app.callback.AudioNativeLoader;
import app.callback.LinkOpener;
import app.circle.CircleManager;

/**
 * Title bar of the circle main page: the title and a "发帖" button that opens the post screen for
 * a logged-in user (the login screen otherwise). The button takes the module's camera color;
 * applyDefaultCameraColor gives it the default one.
 */
public class CircleTitleView extends LinearLayout {
    public TextView titleView;
    public TextView sendButton;

    public CircleTitleView(Context context) {
        this(context, null);
    }

    public CircleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup() {
        removeAllViews();
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(36, 0, 36, 0);
        titleView = new TextView(getContext());
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new TextView(getContext());
        sendButton.setText("发帖");
        sendButton.setOnClickListener(v -> {
            if (UserSave.getUser(getContext()) == null) {
                LinkOpener.openLogin(getContext());
            } else if (AudioNativeLoader.getInstance().getCircleCallback() != null) {
                AudioNativeLoader.getInstance().getCircleCallback().openSend(getContext(), "circle", 0);
            }
        });
        addView(sendButton);
        refresh();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Shows the module's camera color again (it may have been set since).
     */
    public void refresh() {
        if (sendButton != null && CircleManager.getInstance().getCameraColor() != 0) {
            sendButton.setTextColor(CircleManager.getInstance().getCameraColor());
        }
    }

    public void applyDefaultCameraColor() {
        sendButton.setTextColor(Color.parseColor("#E4393C"));
    }
}
