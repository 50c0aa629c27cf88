/*
 * Builds a horizontal strip whose cards use the personal live adapter, and loads the first page of
 * six as soon as it is constructed. Loaded data replace the adapter's list, and the strip hides
 * itself when nothing comes back.
 */
package com.selveno.bdregionlive.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selveno.bdregionlive.activity.CommendPreLiveListActivity;
import com.selveno.bdregionlive.adapter.PersonalLiveListAdapter;
import com.selveno.bdregionlive.views.elements.LiveElementView;

import java.util.List;

import app.live2.PreLiveListPresenter;
import screen.ScreenUtil;

/**
 * Horizontal strip of recommended replay rooms (first 6); "更多" opens the recommended list,
 * refresh() reloads it.
 */
public class PreLiveCommendView extends LiveElementView {
    public final PersonalLiveListAdapter adapter;
    public final PreLiveListPresenter presenter;

    public PreLiveCommendView(Context context, AttributeSet attrs) {
        // The attrs argument is not passed on, so the title, the more entry and the title row are
        // fixed.
        super(context, "推荐回看", true, true);
        setOnMoreClick(v -> CommendPreLiveListActivity.launch(context));
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The context must be an Activity, since the adapter takes one.
        adapter = new PersonalLiveListAdapter((Activity) context);
        // Cards are sized from four fifths of the screen width; for example, 1080 px gives 864 px.
        adapter.setScreenWidth(ScreenUtil.getScreenWidth(context) * 4 / 5);
        listView.setAdapter(adapter);
        presenter = new PreLiveListPresenter(context, this, new PreLiveListPresenter.Callback() {
            @Override
            public void onLoaded(List data, int code) {
                adapter.setData(data);
                showIfAny(data.size());
            }

            // Failures are not shown. The strip keeps whatever it held before.
            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
            }
        });
        refresh();
    }

    public void refresh() {
        presenter.load(1, 6);
    }
}
