/*
 * Adjusts Activity, Dialog and bare Window appearance by combining system-UI visibility flags,
 * window flags, status-bar colors and display-cutout mode. setSystemUiVisibility replaces the
 * whole flag set, so calls do not stack. For example, setLightStatusBar after setFullScreen drops
 * LAYOUT_FULLSCREEN, and the last call wins. The boolean-returning helpers always return true. The
 * color setters print and swallow exceptions instead of throwing.
 */
package app.theme;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import com.selveno.bdviews.R;

import live.ui.WindowCutoutHelper;

public abstract class WindowUtils {

    public static void setImmersive(Window window) {
        // Hiding the status bar needs both the window flag and SYSTEM_UI_FLAG_FULLSCREEN;
        // IMMERSIVE_STICKY lets swiped-in bars hide again by themselves.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                |  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    public static boolean setLightStatusBarFullscreen(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Lays content out behind the status bar while asking for dark status-bar icons, for
        // screens whose top edge is light.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        return true;
    }

    public static boolean setLightStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    public static boolean setLightStatusBarForDialog(Dialog dialog) {
        View decorView = dialog.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    public static boolean setFullScreen(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        return true;
    }

    /**
     * 修改状态栏颜色
     * @param activity - 窗口对象
     * @param color - 颜色资源ID
     */
    public static void setStatusBarColor(Activity activity, int color) {
        // color is a resource id resolved against the activity theme, not an ARGB value. A bad id
        // throws inside the try and leaves the status bar unchanged.
        try {
            Window window = activity.getWindow();
            // setStatusBarColor takes effect only while the window draws the system-bar
            // backgrounds, hence this flag first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(color, activity.getTheme()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStatusBarColorForDialog(Dialog dialog, int color) {
        try {
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(dialog.getContext().getResources().getColor(color, dialog.getContext().getTheme()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setFullScreenWindowLayout(Window window) {
        // Hides the navigation bar and lays out behind the status bar; the status bar is then made
        // transparent, so content shows through it.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);

        //适配齐刘海屏幕
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // SHORT_EDGES lets the layout extend into the cutout area. The changed LayoutParams
            // take effect only once written back with setAttributes.
            WindowCutoutHelper.setCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            window.setAttributes(lp);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setScreenWindowLayout(Window window) {
        // Undoes setFullScreenWindowLayout: dark icons on a white status bar, with fullscreen
        // cleared. The cutout mode stays SHORT_EDGES.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setStatusBarColor(Color.WHITE);

        //适配齐刘海屏幕
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            WindowCutoutHelper.setCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            window.setAttributes(lp);
        }
    }

    public static void setWindowStatusBarColor(Activity activity) {
        try {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int colorPrimaryDark;
            // Reads themeDark from the theme's themeAttr styleable; when the theme does not define
            // it, the status bar falls back to white.
            TypedArray a = activity.getTheme().obtainStyledAttributes(null, R.styleable.themeAttr, 0, 0);

            try {
                colorPrimaryDark = a.getColor(R.styleable.themeAttr_themeDark, ResourcesCompat.getColor(activity.getResources(), R.color.white, activity.getTheme()));
            } finally {
                // Recycling in finally releases the TypedArray even if getColor throws.
                a.recycle();
            }

            window.setStatusBarColor(colorPrimaryDark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
