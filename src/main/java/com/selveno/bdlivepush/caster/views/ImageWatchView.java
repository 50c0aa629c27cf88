/*
 * Full-screen dialog that shows one picture in a zoomable PhotoView and closes from its close
 * button. setPicPath loads the given path through the Glide helper with no placeholder, and can be
 * called again on the same dialog to show another picture.
 */
package com.selveno.bdlivepush.caster.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.image.GlideImageLoader;
import app.theme.WindowUtils;

import com.selveno.bdlivepush.R;
import com.selveno.bdviews.dialog.BaseDialog;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * 查看图片
 */
public class ImageWatchView extends BaseDialog {

    public Context context;

    public ImageView closeButton;

    public PhotoView photoView;

    public ImageWatchView(@NonNull Context context) {
        super(context);
        this.context = context;

        setContentView(R.layout.view_image_watch);
        photoView = findViewById(R.id.pic_watch_view);
        closeButton = findViewById(R.id.pic_watch_close);

        initWindow(true, Gravity.FILL);

        WindowUtils.setImmersive(getWindow());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setPicPath(String path) {
        // Loading uses the context kept at construction, so the dialog can be filled before or
        // after it is shown.
        GlideImageLoader.loadImageNoPlaceholder(context, path, photoView);
    }

}
