/*
 * Grid block whose page counter moves forward on each answer, so each tap on 换一换 asks for the next
 * page. An empty page after the first resets the counter to 1 and reloads, which is how the block
 * wraps around. Visibility is decided only from the answer for page 1, so later swaps never hide
 * the block.
 */
package com.selveno.bdregioncircle.views.elements;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;

import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregioncircle.activity.AnchorCircleDetailActivity;
import com.selveno.bdregioncircle.adapter.CircleGridAdapter;
import com.selveno.bdregionlive.views.elements.LiveElementView;

import java.util.List;

import e6.ListLoader;

/**
 * Page block of four region-circle videos in two columns; "换一换" brings the next four, and
 * after the last page starts again from the first.
 */
public class CircleDoubleRefreshView extends LiveElementView {
    public final CircleGridAdapter adapter;
    public final ListLoader loader;
    public int page = 1;
    public final int pageSize = 4;

    public CircleDoubleRefreshView(Activity activity) {
        super(activity, "", true, true);
        moreView.setText("换一换");
        listView.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter = new CircleGridAdapter(activity, null);
        adapter.setListener(position -> {
            // Looks the item up in the adapter's data at tap time, so it matches the page on
            // screen.
            CircleItem item = adapter.getData().get(position);
            AnchorCircleDetailActivity.startDetail(activity, item.getId(), item.getDivcol());
        });
        listView.setAdapter(adapter);
        loader = new ListLoader(new ListLoader.ListCallback() {
            @Override
            public void onLoaded(List list, int loadedPage, int size) {
                // Example: with 9 items, pages 1 to 3 show 4, 4 and 1 cards. The next tap asks for
                // page 4, gets an empty list and reloads page 1. An empty page 1 is shown as it
                // is, so it cannot loop.
                if (list.isEmpty() && loadedPage > 1) {
                    page = 1;
                    loader.loadAll(page, pageSize);
                    return;
                }
                adapter.setData(list);
                // The counter moves from the page that was actually answered, not from the page
                // last asked for.
                page = loadedPage + 1;
                if (loadedPage == 1) {
                    showIfAny(list.size());
                }
            }

            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
            }
        }, this, activity);
        setOnMoreClick(v -> loader.loadAll(page, pageSize));
        loader.loadAll(page, pageSize);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
