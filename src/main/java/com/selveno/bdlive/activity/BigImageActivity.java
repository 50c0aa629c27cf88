/*
 * Shows one image full screen. The image location comes from the "image" intent extra, and Glide
 * loads it into the layout's ImageView under a white, light-styled status bar.
 */
package com.selveno.bdlive.activity;

import com.selveno.bdlive.R;
import android.os.Build;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selveno.bdbase.activity.BaseActivity;
import com.bumptech.glide.Glide;

import live.ui.WindowCutoutHelper;

import app.theme.WindowUtils;

public class BigImageActivity extends BaseActivity {

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        WindowUtils.setLightStatusBar(this);

        WindowUtils.setStatusBarColor(this, R.color.white);

        // Display cutout modes exist only from API 28; short-edges mode lets the window draw into
        // a notch on the screen's short sides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            WindowCutoutHelper.setCutoutMode(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            getWindow().setAttributes(params);
        }

        setContentView(R.layout.activity_big_image);

        ImageView imageView = findViewById(R.id.image_view);


        String image = getIntent().getStringExtra("image");

        Glide.with(this).load(image).into(imageView);
    }
}
