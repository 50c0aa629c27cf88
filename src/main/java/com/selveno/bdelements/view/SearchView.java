package com.selveno.bdelements.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.selveno.bdelements.R;
import com.selveno.bdelements.activity.SearchActivity;

import app.callback.LinkOpener;

/**
 * Search box element: a tap opens the page's own search link when it has one, else the search
 * screen.
 */
public class SearchView extends LinearLayout {

    private String url;

    public SearchView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.element_search, this, true);
        findViewById(R.id.search_box).setOnClickListener(v -> {
            if (TextUtils.isEmpty(url)) {
                SearchActivity.start(getContext());
            } else {
                LinkOpener.open(url, getContext());
            }
        });
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
