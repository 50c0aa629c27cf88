/*
 * Builds a title bar from page_comment_title with a back button, a title text and an optional
 * share button, and forwards their clicks to a TitleClickListener. The constructors read the share
 * flag and the title from XML attributes before init inflates the layout, since init applies both
 * values to the new views; the setters change them later at runtime.
 */
package com.selveno.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selveno.bdbase.R;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.others.MaqeeTextView;

public class PageCommonTitle extends LinearLayout implements View.OnClickListener {

    public interface TitleClickListener {
        void onBackClick();

        void onShareClick();
    }

    public BaseImageView backButton;
    public MaqeeTextView titleView;
    public BaseImageView shareButton;

    public TitleClickListener titleClickListener;

    public boolean shareShow;
    public String titleText;

    /**
     * Called once by the constructor; inflating attaches the layout to this view, so a second call
     * would add another copy.
     */
    public final void init(Context context) {
        View rootView = View.inflate(context, R.layout.page_comment_title, this);
        backButton = rootView.findViewById(R.id.page_title_back_btn);
        titleView = rootView.findViewById(R.id.page_title_text);
        shareButton = rootView.findViewById(R.id.page_title_share_btn);
        // INVISIBLE rather than GONE keeps the share button's space in the row when it is hidden.
        shareButton.setVisibility(shareShow ? View.VISIBLE : View.INVISIBLE);
        if (titleText != null) {
            titleView.setText(titleText);
        }
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (titleClickListener != null) {
                titleClickListener.onBackClick();
            }
        } else if (v == shareButton) {
            if (titleClickListener != null) {
                titleClickListener.onShareClick();
            }
        }
    }

    public void setShareShow(boolean shareShow) {
        this.shareShow = shareShow;
        shareButton.setVisibility(this.shareShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitleClickListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    public void setTitleText(String text) {
        this.titleText = text;
        titleView.setText(text);
    }

    public PageCommonTitle(Context context) {
        this(context, null);
    }

    public PageCommonTitle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageCommonTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PageCommonTitle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The array is released when the try block ends. Share defaults to hidden, and a missing
        // title is null, which leaves the layout's own text.
        try (TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PageCommonTitle, defStyleAttr, 0)) {
            shareShow = typedArray.getBoolean(R.styleable.PageCommonTitle_page_share_show, false);
            titleText = typedArray.getString(R.styleable.PageCommonTitle_page_title_text);
        }
        init(context);
    }
}
