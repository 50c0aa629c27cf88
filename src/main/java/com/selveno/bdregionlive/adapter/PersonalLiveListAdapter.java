/*
 * Binds each anchor card of the personal tab at full screen width and routes the card's three
 * callback outcomes to the home page, the replay player or the live player. setData and addData
 * hand their lists to the loading base's setList and appendList.
 */
package com.selveno.bdregionlive.adapter;

import android.app.Activity;

import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregionlive.activity.LivePlayActivity;

import java.util.List;

import app.callback.LinkOpener;
import live.listener.PreLiveListener;
import screen.ScreenUtil;

/**
 * Anchor cards of the personal live tab: a live anchor's room opens by its id, else the last replay
 * opens, else the anchor's home page.
 */
public class PersonalLiveListAdapter extends LiveAnchorListLoadingAdapter {

    public PersonalLiveListAdapter(Activity activity) {
        super(activity, null, ScreenUtil.getScreenWidth(activity));
    }

    @Override
    public void bindDataViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        ((LiveAnchorListAdapter.AnchorHolder) holder).bind(items.get(position), itemWidth, new PreLiveListener() {
            @Override
            public void onError(String error) {
                // The error text is ignored. The anchor is looked up again by the bound position
                // to get its user id.
                LinkOpener.openAnchorHome(context, items.get(position).getUserId());
            }

            @Override
            public void onItemSelected(PreLiveItem item) {
                LivePlayActivity.startReplay(context, item.getId());
            }

            @Override
            public void onUrlChanged(String url) {
                // The url passed in is not used. The live room is opened by the anchor item's id.
                LivePlayActivity.startLivePlay(context, items.get(position).getId());
            }
        });
    }

    public void setData(List list) {
        setList(list);
    }

    public void addData(List list) {
        appendList(list);
    }
}
