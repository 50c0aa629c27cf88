/*
 * A title bar that inflates its own layout into itself and forwards taps on its back and more
 * buttons to a single listener. Every constructor calls initViews, so the child views exist as
 * soon as construction returns, and setTitle relies on that. The listener is read at tap time, so
 * it can be set or replaced at any point after construction.
 */
package com.selveno.bdconference.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.bdconference.R;

public class CommonTitleView extends RelativeLayout {

    public ImageView backButton;
    public TextView titleText;
    public ImageView moreButton;
    public TitleActionListener callback;

    public CommonTitleView(Context context) {
        super(context);
        initViews();
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommonTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Attaching with attachToRoot true makes this layout the parent of the inflated views, so the
     * findViewById calls below search them.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_common_title, this, true);

        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.title);
        moreButton = findViewById(R.id.more);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (callback != null) {
                    callback.onBackClick();
                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onMoreClick();
                }
            }
        });
    }

    public void setCallback(TitleActionListener callback) {
        this.callback = callback;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Receives the two button taps. Both methods run on the view's click path with no arguments.
     */
    public interface TitleActionListener {

        void onBackClick();

        void onMoreClick();
    }
}
