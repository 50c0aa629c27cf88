/*
 * Placeholder shown when there are no comments: an image above a text. If the SDK config supplies
 * a bitmap it replaces the layout's image. setImageSize makes the image square and scales the
 * text's top margin by the same ratio as the width.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;

public class NoCommentView extends LinearLayout {

    public ImageView picView;

    public TextView textView;

    public NoCommentView(Context context) {
        super(context);
        initView(context);
    }

    public NoCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_no_comment, this);
        picView = findViewById(R.id.no_remark_pic);
        textView = findViewById(R.id.no_remark_text);

        // When the config returns null, the image from the layout stays.
        Bitmap image = ArticleSdkConfig.getInstance().getArticleCommentNoComment();
        if (image != null) {
            picView.setImageBitmap(image);
        }
    }

    /**
     * The old width is read before it is overwritten and sets the ratio. With an old width of 200,
     * a margin of 20 and px 100, the new margin is 20 × 0.5 = 10.
     */
    public void setImageSize(int px) {
        int oldWidth = picView.getLayoutParams().width;
        picView.getLayoutParams().width = px;
        picView.getLayoutParams().height = px;
        //按比例缩放
        int oldMargin = ((LinearLayout.LayoutParams) textView.getLayoutParams()).topMargin;
        setTextMargin((int) (oldMargin * (px * 1.0 / oldWidth)));
    }

    /**
     * Writes the top margin straight into the text view's existing LinearLayout params.
     */
    public void setTextMargin(int px) {
        ((LinearLayout.LayoutParams) textView.getLayoutParams()).topMargin = px;
    }
}
