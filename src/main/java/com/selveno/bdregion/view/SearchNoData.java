/*
 * Empty-result panel that inflates view_search_no_data; setContent fills its title and description
 * texts.
 */
package com.selveno.bdregion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selveno.bdregion.R;

// 状态页 查询无结果
public class SearchNoData extends LinearLayout {
    public TextView titleView, describeView;
    public SearchNoData(Context context) {
        super(context);
        init();
    }

    public SearchNoData(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchNoData(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_no_data, this, true);
        titleView = findViewById(R.id.title);
        describeView = findViewById(R.id.describe);
    }


    /**
     * The two texts are independent, so each argument sets only its own TextView.
     */
    public void setContent(String title, String describe) {
        titleView.setText(title);
        describeView.setText(describe);
    }
}
