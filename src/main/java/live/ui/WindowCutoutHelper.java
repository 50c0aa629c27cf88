/*
 * Copies a caller-supplied value, unchecked, into the layout params' display-cutout mode field.
 */
package live.ui;

import android.view.WindowManager;

/**
 * 全面屏相关操作
 */
public abstract class WindowCutoutHelper
{
    public static void setCutoutMode(WindowManager.LayoutParams params, int value)
    {
        params.layoutInDisplayCutoutMode = value;
    }
}
