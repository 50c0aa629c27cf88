// Stand-in for com.yhao.floatwindow.IFloatWindow (yhaolpz FloatWindow library): one overlay
// window that adds its view to the WindowManager on show and removes it on hide.
package com.yhao.floatwindow;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Only show and hide exist, unlike the library's IFloatWindow, which also moves the window and
 * reports its position.
 */
public class IFloatWindow {

    private final WindowManager windowManager;
    private final View view;
    private final WindowManager.LayoutParams params;
    private final ViewStateListener listener;
    private boolean showing;

    IFloatWindow(Context context, View view, WindowManager.LayoutParams params, ViewStateListener listener) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.view = view;
        this.params = params;
        this.listener = listener;
    }

    public void show() {
        if (showing) {
            return;
        }
        windowManager.addView(view, params);
        showing = true;
        if (listener != null) {
            listener.onShow();
        }
    }

    public void hide() {
        if (!showing) {
            return;
        }
        windowManager.removeView(view);
        showing = false;
        if (listener != null) {
            listener.onHide();
        }
    }
}
