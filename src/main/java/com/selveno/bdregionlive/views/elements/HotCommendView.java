/*
 * Shows recommended replays in a two-column grid of PreLiveAdapter cards. Nothing loads on
 * construction: setNum starts the load, and the callback turns each loaded anchor into its replay
 * before filling the adapter.
 */
package com.selveno.bdregionlive.views.elements;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;

import com.selveno.bdregionlive.activity.CommendPreLiveListActivity;
import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregionlive.adapter.PreLiveAdapter;

import java.util.ArrayList;
import java.util.List;

import app.live2.PreLiveListPresenter;
import screen.ScreenUtil;
import toast.ToastUtil;

/**
 * Page block of recommended replays; the element config's "number" says how many, "更多" opens
 * the recommended replay list.
 */
public class HotCommendView extends LiveElementView {
    public final PreLiveAdapter adapter;
    public final PreLiveListPresenter presenter;

    public HotCommendView(Activity activity) {
        super(activity, "精彩回看", true, true);
        setOnMoreClick(v -> CommendPreLiveListActivity.launch(activity));
        listView.setLayoutManager(new GridLayoutManager(activity, 2));
        // The full screen width is passed, so each card gets half of it.
        adapter = new PreLiveAdapter(activity, ScreenUtil.getScreenWidth(activity));
        listView.setAdapter(adapter);
        presenter = new PreLiveListPresenter(activity, this, new PreLiveListPresenter.Callback() {
            @Override
            public void onLoaded(List data, int code) {
                // the commended anchors, each shown by its latest replay
                List<PreLiveItem> replays = new ArrayList<>();
                // Each element is cast to LiveItem, so the presenter must deliver LiveItems here.
                for (Object anchor : data) {
                    // Anchors without a replay are skipped, so fewer cards can show than were
                    // requested: 6 anchors with 2 lacking replays give 4 cards.
                    if (((LiveItem) anchor).getLookBack() != null) {
                        replays.add(((LiveItem) anchor).getLookBack());
                    }
                }
                adapter.setData(replays);
                // Visibility follows the filtered count, so a page of anchors in which none has a
                // replay hides the block.
                showIfAny(replays.size());
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }
        });
    }

    public void setNum(int num) {
        presenter.load(1, num);
    }
}
