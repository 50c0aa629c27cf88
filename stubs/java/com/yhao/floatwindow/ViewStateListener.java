// Stand-in for com.yhao.floatwindow.ViewStateListener (yhaolpz FloatWindow library).
package com.yhao.floatwindow;

/**
 * Only onShow and onHide are called by this stub's windows.
 */
public interface ViewStateListener {
    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    void onBackToDesktop();
}
