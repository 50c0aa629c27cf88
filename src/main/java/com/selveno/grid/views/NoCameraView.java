/*
 * Fills a RelativeLayout with the small no-camera layout and shows one line of text in it. Every
 * constructor calls initView, so setData works whichever way the view is created.
 */
package com.selveno.grid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.grid.R;

public class NoCameraView extends RelativeLayout {

    public TextView noCameraText;

    public NoCameraView(Context context) {
        super(context);
        initView(context);
    }

    public NoCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_grid_no_camera, this);
        noCameraText = findViewById(R.id.no_camera_text);
    }

    /**
     * Replaces the message shown in the inflated no_camera_text view.
     */
    public void setData(String text) {
        noCameraText.setText(text);
    }

}
