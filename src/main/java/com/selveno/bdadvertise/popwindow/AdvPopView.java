/*
 * Shows an advertising image in a centered dialog and routes taps on it. The constructor looks up
 * the image, close and container views once and registers the dialog as their click listener.
 * showAdv then stores the link target and loads the image, so a later tap on the image opens that
 * link while a tap on the close view or the container dismisses the dialog.
 */
package com.selveno.bdadvertise.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.callback.LinkOpener;
import app.image.GlideImageLoader;

import com.selveno.bdadvertise.R;
import com.selveno.bdviews.dialog.BaseDialog;
import com.selveno.bdviews.image.BaseImageView;

public class AdvPopView extends BaseDialog implements View.OnClickListener {

    public Context context;
    public String targetUrl;
    public BaseImageView advImageView;
    public BaseImageView closeView;
    public LinearLayout containerLayout;

    public AdvPopView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.adv_pop_view);
        initWindow(true, Gravity.CENTER);
        advImageView = findViewById(R.id.adv_image);
        closeView = findViewById(R.id.no);
        containerLayout = findViewById(R.id.container);
        closeView.setOnClickListener(this);
        advImageView.setOnClickListener(this);
        containerLayout.setOnClickListener(this);
    }

    /**
     * The target is stored before the image load starts, so a tap that arrives while the image is
     * still loading already opens this ad's link; each call replaces the previous target.
     */
    public void showAdv(String advPath, String targetUrl) {
        this.targetUrl = targetUrl;
        GlideImageLoader.loadImageNoPlaceholder(context, advPath, advImageView);
    }

    @Override
    public void onClick(View view) {
        if (view == closeView || view == containerLayout) {
            dismiss();
        } else if (view == advImageView) {
            LinkOpener.open(targetUrl, context);
        }
    }
}
