/*
 * A text entry with a fixed label and 8 px of vertical padding, set under a comment's replies to
 * ask for more.
 */
package com.selveno.bdcircle.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "展开更多回复" entry under a comment's replies.
 */
public class MoreReplyView extends AppCompatTextView {

    public MoreReplyView(Context context) {
        this(context, null);
    }

    public MoreReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("展开更多回复");
        setPadding(0, 8, 0, 8);
    }
}
