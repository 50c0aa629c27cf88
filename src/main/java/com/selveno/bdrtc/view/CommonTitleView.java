/*
 * Custom title bar that inflates its own layout holding a back button, a title and a more button,
 * and forwards clicks on the two buttons to an optional TitleActionListener. All three
 * constructors call initView, so the child views exist before setTitle or setCallback is used. The
 * listener is read at click time, so it can be set or replaced after construction.
 */
package com.selveno.bdrtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.bdrtc.R;

public class CommonTitleView extends RelativeLayout {

    public TitleActionListener callback;

    public ImageView backButton;
    public TextView titleText;
    public ImageView moreButton;

    public CommonTitleView (Context context) {
        super(context);
        initView();
    }

    public CommonTitleView (Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonTitleView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setCallback (TitleActionListener callback) {
        this.callback = callback;
    }

    public void setTitle (String title) {
        titleText.setText(title);
    }

    /**
     * Attaches the inflated layout directly to this view, then looks up the children by id. The
     * layout must contain back, title and more, or setting the click listeners fails.
     */
    public final void initView () {
        LayoutInflater.from(getContext()).inflate(R.layout.view_common_title, this, true);
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.title);
        moreButton = findViewById(R.id.more);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick (View v) {
                // Clicks are ignored while no callback is set.
                if (callback != null) {
                    callback.onBack();
                }
            }
        });

        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick (View v) {
                if (callback != null) {
                    callback.onMore();
                }
            }
        });
    }

    /**
     * Implemented by the screen hosting the bar to react to back and more presses.
     */
    public interface TitleActionListener {
        void onBack();

        void onMore();
    }
}
