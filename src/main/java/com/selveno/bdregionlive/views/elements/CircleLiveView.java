/*
 * Runs a block of anchors on a two-column grid. The presenter loads page 1 of the anchor list, and
 * the callback replaces the adapter's items and hides the block when the list is empty. Each
 * card's bind receives a listener that maps its three outcomes to the region page, the replay
 * player or the live player.
 */
package com.selveno.bdregionlive.views.elements;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.selveno.bdregion.activity.RegionMainPageActivity;
import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregionlive.activity.LivePlayActivity;
import com.selveno.bdregionlive.activity.OfficalLiveListActivity;
import com.selveno.bdregionlive.adapter.LiveAnchorListAdapter;

import java.util.List;

import app.live2.AnchorListPresenter;
import live.listener.PreLiveListener;
import screen.ScreenUtil;
import toast.ToastUtil;

/**
 * Page block of the first live anchors (4) in a two-column grid; a live anchor's room opens by its
 * id, an anchor with neither live nor replay opens its region, "更多" opens the anchor list screen.
 */
public class CircleLiveView extends LiveElementView {
    public final LiveAnchorListAdapter adapter;
    public final AnchorListPresenter presenter;

    public CircleLiveView(Context context, String title, boolean showMore, boolean showTitle) {
        super(context, title, showMore, showTitle);
        setOnMoreClick(v -> OfficalLiveListActivity.start(context));
        listView.setLayoutManager(new GridLayoutManager(context, 2));
        // An anonymous subclass overrides binding so that this block routes taps to its own
        // screens.
        adapter = new LiveAnchorListAdapter(context, null, ScreenUtil.getScreenWidth(context)) {
            @Override
            public void onBindViewHolder(@NonNull AnchorHolder holder, int position) {
                LiveItem live = items.get(position);
                holder.bind(live, itemWidth, new PreLiveListener() {
                    @Override
                    public void onError(String error) {
                        // The string given to onError is handed straight to the region page as its
                        // start argument.
                        RegionMainPageActivity.start(context, error);
                    }

                    @Override
                    public void onItemSelected(PreLiveItem item) {
                        LivePlayActivity.startReplay(context, item.getId());
                    }

                    @Override
                    public void onUrlChanged(String url) {
                        // Opens the live room with the bound anchor's id. The url passed in is not
                        // used.
                        LivePlayActivity.startLivePlay(context, live.getId());
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        presenter = new AnchorListPresenter(context, this, new AnchorListPresenter.AnchorListCallback() {
            @Override
            public void onLoaded(List list) {
                // replaceItems drops earlier results, so each call to load shows only the latest
                // reply.
                adapter.replaceItems(list);
                showIfAny(list.size());
            }

            @Override
            public void error(int code, String msg) {
                // Load errors appear as a toast, and the block's visibility is left unchanged.
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }
        });
        // Four anchors load on construction. HotLiveView's setNum calls load again with the
        // configured count, and that result replaces these.
        load(4);
    }

    public void load(int num) {
        presenter.loadAnchors(1, num);
    }
}
