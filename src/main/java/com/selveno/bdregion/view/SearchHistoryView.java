/*
 * One search-history row: it shows a keyword, and its delete button passes that keyword to the
 * bound RemoveListener.
 */
package com.selveno.bdregion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selveno.bdregion.R;
import com.selveno.bdviews.image.BaseImageView;

/**
 * 搜索框下状态页 搜索历史记录
 */
public class SearchHistoryView extends LinearLayout implements View.OnClickListener {
    public TextView textView;
    public BaseImageView deleteButton;
    public String keyword;
    public RemoveListener removeListener;

    public SearchHistoryView(Context context) {
        super(context);
        init(context);
    }

    public SearchHistoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchHistoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_history, this, true);
        textView = findViewById(R.id.text);
        deleteButton = findViewById(R.id.del);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Sets the keyword and listener together, so reusing a row for another value also changes what
     * a delete tap reports.
     */
    public void bind(String value, RemoveListener listener) {
        this.keyword = value;
        this.removeListener = listener;
        textView.setText(value);
    }

    /**
     * The button is hidden with GONE rather than INVISIBLE, so it takes no space in the row.
     */
    public void setDeleteVisible(boolean visible) {
        if (visible) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (removeListener != null) {
            removeListener.remove(keyword);
        }
    }


    public interface RemoveListener {
        void remove(String keyword);
    }
}
