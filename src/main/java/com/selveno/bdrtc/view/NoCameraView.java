/*
 * Shows a layout holding a single text label, which setData fills with a message to display in
 * place of a camera picture.
 */
package com.selveno.bdrtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.bdrtc.R;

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
        LayoutInflater.from(context).inflate(R.layout.view_no_camera, this);
        noCameraText = findViewById(R.id.no_camera_text);
    }

    /**
     * Requires initView to have run, which every constructor does, so noCameraText is set.
     */
    public void setData(String des) {
        noCameraText.setText(des);
    }
}
