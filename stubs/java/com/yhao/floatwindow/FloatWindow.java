// Stand-in for com.yhao.floatwindow.FloatWindow (yhaolpz FloatWindow library, not served by the
// Maven registry): windows kept by tag, built from a view and its size, position and move type,
// shown in an application overlay through WindowManager.
package com.yhao.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class FloatWindow {

    private static final String DEFAULT_TAG = "default_float_window_tag";
    private static final Map<String, IFloatWindow> windows = new HashMap<>();

    public static IFloatWindow get(String tag) {
        return windows.get(tag);
    }

    /**
     * Only hides the window, so onDismiss never fires here, unlike the library's destroy, which
     * dismisses the window and tells the listener.
     */
    public static void destroy(String tag) {
        IFloatWindow window = windows.remove(tag);
        if (window != null) {
            window.hide();
        }
    }

    public static B with(Context context) {
        return new B(context);
    }

    public static class B {
        private final Context context;
        private View view;
        private int width;
        private int height;
        private int x;
        private int y;
        private int moveType;
        private int slideLeftMargin;
        private int slideRightMargin;
        private boolean desktopShow;
        private ViewStateListener viewStateListener;
        private String tag = DEFAULT_TAG;

        B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int width) {
            this.width = width;
            return this;
        }

        public B setHeight(int height) {
            this.height = height;
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setY(int y) {
            this.y = y;
            return this;
        }

        /**
         * Move type and margins are only stored, so the window here stays where x and y put it,
         * while the library drags or slides it by move type.
         */
        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            return this;
        }

        public B setDesktopShow(boolean show) {
            this.desktopShow = show;
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            this.viewStateListener = listener;
            return this;
        }

        public B setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public void build() {
            if (windows.containsKey(tag)) {
                throw new IllegalArgumentException("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow");
            }
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
            params.gravity = Gravity.START | Gravity.TOP;
            params.x = x;
            params.y = y;
            windows.put(tag, new IFloatWindow(context, view, params, viewStateListener));
        }
    }
}
