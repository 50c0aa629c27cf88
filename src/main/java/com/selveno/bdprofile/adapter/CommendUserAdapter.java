/*
 * Binds recommended users into a LoadingRecyclerView, reusing the fans row holder, and reports
 * follow taps to an outside callback instead of sending requests itself. setData replaces the list
 * and addData appends a page. updateFollowState flips the local flag after the caller's request
 * succeeds, which rebinds the row and its button text. Tapping a row opens that user's page.
 */
package com.selveno.bdprofile.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.CommendUserItem;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.callback.LinkOpener;
import app.image.GlideImageLoader;

/**
 * Recommended users with their theme count and a follow button.
 */
public class CommendUserAdapter extends LoadingRecyclerView.LoadingAdapter {
    public final Context context;
    public final List<CommendUserItem> items = new ArrayList<>();
    public OnFollowClick callback;

    public CommendUserAdapter(Context context) {
        this.context = context;
    }

    public void setCallback(OnFollowClick callback) {
        this.callback = callback;
    }

    /**
     * The raw list must hold CommendUserItem elements, because bindDataViewHolder reads them back
     * as that type.
     */
    public void setData(List list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List list) {
        int start = items.size();
        items.addAll(list);
        // Only the appended range is notified: with 10 rows and 5 new ones, positions 10 to 14 are
        // inserted and existing rows are not rebound.
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Flips the follow state of the user with this id.
     */
    public void updateFollowState(String id) {
        // The loop doesn't stop at the first match, so every row with this id is flipped.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(id)) {
                items.get(i).setFollow(items.get(i).getFollow() == 1 ? 0 : 1);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        return R.layout.commend_user_item;
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommendUserItem item = items.get(position);
        // createDataViewHolder always returns FansAdapter.Holder, so the cast holds. The commend
        // row layout needs the same four view ids, or the holder fields are null.
        FansAdapter.Holder h = (FansAdapter.Holder) holder;
        GlideImageLoader.loadImageWithErrorPlaceholder(context, item.getPhoto(), h.headpic, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        h.name.setText(item.getName());
        // Here the describe line carries the theme count instead of a signature.
        h.describe.setText("主题 " + item.getThemeNum());
        h.follow.setText(item.getFollow() == 1 ? "已关注" : "关注");
        // type 1 follows, 0 unfollows
        h.follow.setOnClickListener(v -> {
            if (callback != null) {
                // The requested type is the opposite of the current state: a followed user (1)
                // sends 0, anyone else sends 1. The position is read at tap time, so it reflects
                // rows inserted since binding.
                callback.onFollowClick(item.getId(), item.getFollow() == 1 ? 0 : 1, holder.getAdapterPosition());
            }
        });
        h.itemView.setOnClickListener(v -> LinkOpener.openUserPage(context, item.getId()));
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View view, int viewType) {
        return new FansAdapter.Holder(view);
    }

    public interface OnFollowClick {
        void onFollowClick(String id, int type, int position);
    }
}
