/*
 * Reads a single theme attribute by resolving a one-element attribute array and reading index 0.
 * Each getter falls back when the attribute does not resolve.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

/**
 * Theme相关属性工具类
 */
public abstract class ThemeAttrs {
    /**
     * 根据属性名称获取颜色
     *
     * @param attr Token对应的属性名称
     */
    public static int getThemeColor(Context context, int attr) {
        try (TypedArray ta = context.obtainStyledAttributes(new int[]{attr})) {
            // Any unresolved attribute comes back as black, so black cannot be told apart from
            // "missing".
            return ta.getColor(0, Color.BLACK);//黑色用作未知色
        }
    }

    /**
     * 根据属性名称获取尺寸（不设置默认值单位为px）
     *
     * @param attr Token对应的属性名称
     */
    public static float getThemeDimension(Context context, int attr, float defaultValue) {
        try (TypedArray ta = context.obtainStyledAttributes(new int[]{attr})) {
            // Dimension values come back converted to pixels; defaultValue is returned
            // unconverted.
            return ta.getDimension(0, defaultValue);
        }
    }

    /**
     * 根据属性名称获取尺寸比例（不设置默认值单位为px）
     *
     * @param attr Token对应的属性名称
     */
    public static float getThemeFloat(Context context, int attr, float defaultValue) {
        try {
            // Resolves through the Theme directly; any exception, including a non-float value,
            // also yields defaultValue.
            try (TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr})) {
                return ta.getFloat(0, defaultValue);
            }
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
