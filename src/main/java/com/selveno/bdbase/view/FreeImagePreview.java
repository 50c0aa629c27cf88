/*
 * Shows an image in a zoomable PhotoView, inside a frame with a close button that hides the whole
 * view. The image can come from a URL, a Drawable or a resource id. All constructors lead to init,
 * which inflates the layout and wires up the close button.
 */
package com.selveno.bdbase.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.GlideImageLoader;

import com.selveno.bdbase.R;
import com.github.chrisbanes.photoview.PhotoView;

public class FreeImagePreview extends FrameLayout {

    public Context context;
    public PhotoView imageView;

    public FreeImagePreview(@NonNull Context context) {
        this(context, null);
    }

    public FreeImagePreview(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeImagePreview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FreeImagePreview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Must run before any setImage call, since it assigns imageView and context.
     */
    public final void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_free_image, this);
        imageView = findViewById(R.id.preview_image);
        // The method reference passes the clicked view to hide, which ignores it and sets this
        // frame to GONE. Showing the frame again is left to the caller through setVisibility.
        findViewById(R.id.preview_close).setOnClickListener(this::hide);
    }

    public final void hide(View view) {
        setVisibility(GONE);
    }

    public void setImage(String url) {
        // Loads through GlideImageLoader, passing trans_full_bg from the bdviews resources and
        // pic_loading from this module as its two drawable arguments.
        GlideImageLoader.loadImageWithErrorPlaceholder(context, url, imageView, com.selveno.bdviews.R.drawable.trans_full_bg, R.mipmap.pic_loading);
    }

    /**
     * The Drawable and resource-id overloads set the image directly, without the loader.
     */
    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setImage(int resourceId) {
        imageView.setImageResource(resourceId);

    }
}
