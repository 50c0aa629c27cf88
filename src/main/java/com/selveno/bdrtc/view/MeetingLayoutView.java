/*
 * Bottom dialog for choosing a video grid layout: type 1 is the four-square option and type 2 the
 * nine-square option. A tap highlights the chosen option and reports its type to the listener, and
 * setting a listener pulls the current type back from it so the highlight starts out matching.
 */
package com.selveno.bdrtc.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.selveno.bdrtc.R;
import com.selveno.bdviews.dialog.BaseDialog;

public class MeetingLayoutView extends BaseDialog implements View.OnClickListener {

    public LinearLayout fourSquareLayout, nineSquareLayout;
    public LayoutSelectListener listener;

    public MeetingLayoutView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.view_meeting_layout);
        // init style after set view
        initWindow(true, Gravity.BOTTOM);

        fourSquareLayout = findViewById(R.id.four_square_layout);
        nineSquareLayout = findViewById(R.id.nine_square_layout);

        fourSquareLayout.setOnClickListener(this);
        nineSquareLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.four_square_layout) {
            // The view is highlighted before the listener runs, so the selection shows even when
            // no listener is set.
            setSelect(1);
            if (listener != null) listener.onLayoutSelected(1);
        } else if (id == R.id.nine_square_layout) {
            setSelect(2);
            if (listener != null) listener.onLayoutSelected(2);
        }
    }

    public void setListener(LayoutSelectListener listener) {
        this.listener = listener;
        // Reads the listener's current type so the dialog opens with the matching option
        // highlighted.
        if (listener != null) setSelect(listener.getLayoutType());
    }

    /**
     * Any value other than 1 highlights the nine-square option, so an unknown type such as 0 shows
     * as nine-square.
     */
    public void setSelect(int layoutType) {
        if (layoutType == 1) {
            fourSquareLayout.setSelected(true);
            nineSquareLayout.setSelected(false);
        } else {
            fourSquareLayout.setSelected(false);
            nineSquareLayout.setSelected(true);
        }
    }

    public interface LayoutSelectListener {
        void onLayoutSelected(int layoutType);

        int getLayoutType();
    }
}
