/*
 * Builds one 32 dp swatch per entry of COLORS and tags each view with its hex string. A tap
 * selects the swatch through setData and then tells the listener. setData on its own only updates
 * the look, so it can show an existing colour without firing the listener.
 */
package com.selveno.bdlivepush.caster.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The "font colour" tab of the text-component dialog: a row of colour swatches. Colours are hex
 * without "#" (e.g. "ffffff"); the chosen swatch is shown selected.
 */
public class ComponentTextColorView extends LinearLayout {

    /**
     * The order here is the on-screen order of the swatches.
     */
    public static final String[] COLORS = {"ffffff", "000000", "ff0000", "ffa500", "ffff00", "00ff00", "00bfff", "0000ff", "800080"};

    public interface ColorListener {
        void onColorSelected(String color);
    }

    public ColorListener listener;

    public ComponentTextColorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // 32 dp in pixels. The margin is a quarter of that, 8 dp on each side.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        for (String color : COLORS) {
            View swatch = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 4, size / 4, size / 4, size / 4);
            swatch.setLayoutParams(params);
            // Color.parseColor needs the "#", so it is added here; e.g. "ff0000" becomes
            // "#ff0000".
            swatch.setBackgroundColor(Color.parseColor("#" + color));
            swatch.setTag(color);
            // Each listener captures its own colour string.
            swatch.setOnClickListener(v -> {
                setData(color);
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            });
            addView(swatch);
        }
    }

    public void setListener(ColorListener listener) {
        this.listener = listener;
    }

    public void setData(String color) {
        for (int i = 0; i < getChildCount(); i++) {
            View swatch = getChildAt(i);
            // The match ignores case, so "FFFFFF" selects the white swatch. A colour not in the
            // list, or null, leaves every swatch dimmed to half alpha.
            boolean selected = swatch.getTag().toString().equalsIgnoreCase(color);
            swatch.setSelected(selected);
            swatch.setAlpha(selected ? 1f : 0.5f);
        }
    }
}
