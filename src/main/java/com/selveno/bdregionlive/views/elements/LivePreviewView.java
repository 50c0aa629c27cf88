/*
 * Loads upcoming previews once on construction and shows them in a vertical list. Only the
 * new-preview callback fills the adapter; past previews are ignored.
 */
package com.selveno.bdregionlive.views.elements;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selveno.bdregionlive.activity.PreviewListActivity;
import com.selveno.bdregionlive.adapter.PreviewListAdapter;

import java.util.List;

import live.PreviewListPresenter;
import time.TimeFormatter;
import toast.ToastUtil;

/**
 * Page block of the upcoming live previews from now; "更多" opens the preview list screen.
 */
public class LivePreviewView extends LiveElementView {
    public final PreviewListAdapter adapter;
    public final PreviewListPresenter presenter;

    public LivePreviewView(Activity activity) {
        super(activity, "直播预告", true, true);
        setOnMoreClick(v -> PreviewListActivity.startActivity(activity));
        listView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PreviewListAdapter(activity);
        listView.setAdapter(adapter);
        presenter = new PreviewListPresenter(activity, this, new PreviewListPresenter.PreviewCallback() {
            @Override
            public void error(int code, String msg) {
                // Load errors only show a toast.
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }

            @Override
            public void onNewPreviews(List timetables) {
                // Replaces the list with this result and hides the block when it is empty.
                adapter.replaceItems(timetables);
                showIfAny(timetables.size());
            }

            @Override
            public void onPastPreviews(List timetables) {
            }
        });
        // The current time, formatted as yyyy-MM-dd HH:mm:ss, is the start point. The other
        // arguments are passed as fixed values.
        presenter.loadNewPreviews(null, new TimeFormatter().format("yyyy-MM-dd HH:mm:ss"), null, -1, 2);
    }
}
