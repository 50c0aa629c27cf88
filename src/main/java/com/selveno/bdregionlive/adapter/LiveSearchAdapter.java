package com.selveno.bdregionlive.adapter;

import android.app.Activity;

import java.util.List;

/**
 * Anchor hits of the live search tab, opened like the personal live tab's cards.
 */
public class LiveSearchAdapter extends PersonalLiveListAdapter {

    public LiveSearchAdapter(Activity activity) {
        super(activity);
    }

    public void replaceItems(List list) {
        setList(list);
    }

    public void appendItems(List list) {
        appendList(list);
    }
}
