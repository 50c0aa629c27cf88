/*
 * Reuses a LiveElementView frame but drops its list view, and adds one single-line TextView per
 * loaded CircleItem directly to itself. The ListLoader asks for one page of five items when the
 * view is built. The block's visibility then follows showIfAny with the count of items.
 */
package com.selveno.bdregioncircle.views.elements;

import android.app.Activity;
import android.widget.TextView;

import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregioncircle.activity.AnchorCircleDetailActivity;
import com.selveno.bdregionlive.views.elements.LiveElementView;

import java.util.List;

import e6.ListLoader;

/**
 * Page block of the latest region-circle posts as one line each ("who 发布了 what"); a line
 * opens the post.
 */
public class ActiveMessageView extends LiveElementView {
    public final ListLoader loader;

    public ActiveMessageView(Activity activity) {
        super(activity, "圈子动态", false, true);
        // The list view is removed because the lines are added to this view itself.
        removeView(listView);
        loader = new ListLoader(new ListLoader.ListCallback() {
            @Override
            public void onLoaded(List list, int page, int pageSize) {
                for (Object object : list) {
                    // The cast assumes the loader delivers CircleItem objects.
                    CircleItem item = (CircleItem) object;
                    TextView line = new TextView(activity);
                    line.setPadding(36, 12, 36, 12);
                    line.setSingleLine(true);
                    line.setText(item.getUserName() + " 发布了 " + item.getTitle());
                    // Each listener captures its own item, so a line opens the post it shows.
                    line.setOnClickListener(v -> AnchorCircleDetailActivity.startDetail(activity, item.getId(), item.getDivcol()));
                    addView(line);
                }
                showIfAny(list.size());
            }

            // Load errors are ignored: no line is added and no retry is made.
            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
            }
        }, this, activity);
        loader.loadAll(1, 5);
    }
}
