/*
 * Treats a color as light when its HSL lightness exceeds 0.6; white (1.0) is light, mid grey
 * (about 0.5) is not.
 */
package app.theme;

import androidx.core.graphics.ColorUtils;

public abstract class ColorContrast {
    /**
     * 判断颜色是否为浅色
     * @param color     颜色值
     */
    public static boolean isLightColor(int color) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(color, hsl);

        //L的值越大，颜色越浅
        return hsl[2] > 0.6;
    }
}
