/*
 * Shows user search results as rows with avatar, name, fan count and a follow button. Rows are
 * bound from the adapter's own list of UserSearchItem. A tap on the follow button only reports the
 * user id to an optional FollowCallback, and a tap on the row opens that user's page. The button
 * changes state only when a caller runs toggleFollow, which flips the stored flag and redraws the
 * matching rows.
 */
package com.selveno.bdregion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.LinkOpener;
import app.image.GlideImageLoader;

import com.selveno.bdregion.R;
import com.selveno.bdregion.entity.search.UserSearchItem;
import com.selveno.bdviews.image.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import format.NumberFormatter;

/**
 * 用户搜索列表适配器
 */
public class UserSearchAdapter extends RecyclerView.Adapter<UserSearchAdapter.ViewHolder> {

    public final Context context;
    /**
     * Starts empty. setItems stores the caller's list object itself, so later outside changes to
     * that list appear only after a notify call.
     */
    public List<UserSearchItem> items;
    /**
     * May be null, and follow taps are then dropped.
     */
    public FollowCallback callback;

    public UserSearchAdapter(Context context) {
        this.context = context;
        items = new ArrayList<UserSearchItem>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_search_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final UserSearchItem item = items.get(position);
        // The same icon is passed for both image arguments, so a missing or failing photo shows
        // the not-logged-in icon.
        GlideImageLoader.loadImageWithErrorPlaceholder(context, item.getPhoto(), holder.avatar, com.selveno.bdprofile.R.mipmap.not_logged_in_icon, com.selveno.bdprofile.R.mipmap.not_logged_in_icon);
        holder.nameView.setText(item.getName());
        holder.fansView.setText("粉丝：" + NumberFormatter.format(item.getFansNum()));
        // Only a follow value of exactly 1 counts as followed, and any other value shows the
        // unfollowed state.
        if (item.getFollow() == 1) {
            holder.followView.setSelected(true);
            holder.followView.setText("已关注");
        } else {
            holder.followView.setSelected(false);
            holder.followView.setText("关注");
        }
        // Listeners are set again on every bind because holders are recycled, so each one captures
        // the item now at this position.
        holder.followView.setOnClickListener(v -> onFollowClick(item, v));
        holder.itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    /**
     * Does not change the button itself. Its look changes only through toggleFollow.
     */
    public final void onFollowClick(UserSearchItem item, View v) {
        if (callback != null) {
            callback.onFollow(item.getId());
        }
    }

    public final void onItemClick(UserSearchItem item, View v) {
        LinkOpener.openUserPage(context, item.getId());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null list is ignored and the current rows stay. The list must hold UserSearchItem objects,
     * because onBindViewHolder reads them as that type.
     */
    public void setItems(List items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Every row whose id matches is flipped, not only the first. 1 - follow turns 1 into 0 and 0
     * into 1, and a value such as 2 becomes -1, which still shows as not followed.
     */
    public void toggleFollow(String userId) {
        for (int i = 0; i < items.size(); i++) {
            UserSearchItem item = items.get(i);
            if (item.getId().equals(userId)) {
                item.setFollow(1 - item.getFollow());
                notifyItemChanged(i);
            }
        }
    }

    public void setCallback(FollowCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the user id of the tapped row.
     */
    public interface FollowCallback {
        void onFollow(String tag);
    }

    /**
     * Looks up the four child views once for each inflated row, so binding does not search the
     * view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView nameView;
        public TextView fansView;
        public TextView followView;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.headpic);
            nameView = itemView.findViewById(R.id.name);
            fansView = itemView.findViewById(R.id.fans);
            followView = itemView.findViewById(R.id.follow);
        }
    }
}
