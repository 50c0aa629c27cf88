/*
 * A Paint whose setAlpha limits alpha to the 0..255 range and, below Android 11, writes it into
 * the color's top byte instead of calling Paint.setAlpha; it also drops setTextLocales calls.
 */
package paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import mathutil.RangeUtils;

public class AlphaClampedPaint extends Paint {

    public AlphaClampedPaint(){
        super();
    }

    public AlphaClampedPaint(int flags) {
        super(flags);
    }

    public AlphaClampedPaint(PorterDuff.Mode mode) {
        super();
        setXfermode(new PorterDuffXfermode(mode));
    }

    public AlphaClampedPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setAlpha(int a) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            // android 11 以下，通过颜色的高位设置透明度
            int c = getColor();
            int color = c & 0xFFFFFF;
            // Keeps the RGB bits and replaces bits 24-31, so a clamped alpha of 128 turns
            // 0xFF336699 into 0x80336699.
            setColor(color | (RangeUtils.clamp(a, 0, 255) << 24));
        }else {
            super.setAlpha(RangeUtils.clamp(a, 0, 255));
        }
    }


    @Override
    public void setTextLocales(@NonNull LocaleList locales) {
        // 有意忽略
    }
}
