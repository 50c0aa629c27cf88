/*
 * Binds user search results in the same way as UserSearchAdapter, but as the data-side overrides
 * of LoadingRecyclerView.LoadingAdapter: data count, view type, holder creation and binding.
 * Besides replacing the whole list, it can append pages of results with appendItems, which
 * notifies only the inserted range. Follow taps go to an optional FollowCallback as the user id,
 * row taps open the user page, and toggleFollow flips the stored follow flag and redraws the
 * matching rows.
 */
package com.selveno.bdregion.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.LinkOpener;
import app.image.GlideImageLoader;

import com.selveno.bdregion.R;
import com.selveno.bdregion.entity.search.UserSearchItem;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.ArrayList;
import java.util.List;

import format.NumberFormatter;

/**
 * 用户搜索列表适配器
 */
public class UserSearchLoadingAdapter extends LoadingRecyclerView.LoadingAdapter {

    public final Context context;
    public List<UserSearchItem> items;
    public FollowCallback callback;

    public UserSearchLoadingAdapter(Context context) {
        this.context = context;
        items = new ArrayList<UserSearchItem>();
    }

    /**
     * Counts only the search items held here.
     */
    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View view, int type) {
        return new ViewHolder(view);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other class are left unbound.
        if (holder instanceof ViewHolder) {
            // position indexes the items list directly.
            final UserSearchItem item = items.get(position);
            GlideImageLoader.loadImageWithErrorPlaceholder(context, item.getPhoto(), ((ViewHolder) holder).avatar, com.selveno.bdprofile.R.mipmap.not_logged_in_icon, com.selveno.bdprofile.R.mipmap.not_logged_in_icon);
            ((ViewHolder) holder).nameView.setText(item.getName());
            ((ViewHolder) holder).fansView.setText("粉丝：" + NumberFormatter.format(item.getFansNum()));
            // Only a follow value of exactly 1 shows the selected, followed state.
            if (item.getFollow() == 1) {
                ((ViewHolder) holder).followView.setSelected(true);
                ((ViewHolder) holder).followView.setText("已关注");
            } else {
                ((ViewHolder) holder).followView.setSelected(false);
                ((ViewHolder) holder).followView.setText("关注");
            }
            ((ViewHolder) holder).followView.setOnClickListener(v -> onFollowClick(item, v));
            // Both listeners are set again on each bind, so a recycled holder acts on the item it
            // now shows.
            holder.itemView.setOnClickListener(v -> onItemClick(item, v));
        }

    }

    @Override
    public int getDataItemViewType(int detailPosition) {
        // Every data row reports the item layout id as its view type, so all data rows share one
        // type.
        return R.layout.user_search_item;
    }

    public final void onFollowClick(UserSearchItem item, View v) {
        if (callback != null) {
            callback.onFollow(item.getId());
        }
    }

    public final void onItemClick(UserSearchItem item, View v) {
        LinkOpener.openUserPage(context, item.getId());
    }

    /**
     * Replaces the list reference and redraws everything. A null list is ignored.
     */
    public void setItems(List items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void appendItems(List items) {
        // A null page is ignored and nothing is notified.
        if (items == null) {
            return;
        }
        // Adds to the current list object, so the list passed to setItems must support addAll. A
        // fixed-size list such as one from Arrays.asList throws UnsupportedOperationException.
        this.items.addAll(items);
        // The start index is computed after adding. With 20 rows and 10 new ones, the size becomes
        // 30, so 10 insertions are reported starting at 20.
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    public void toggleFollow(String userId) {
        for (int i = 0; i < items.size(); i++) {
            UserSearchItem item = items.get(i);
            if (item.getId().equals(userId)) {
                // 1 - follow swaps 1 and 0. Each matching row is flipped and redrawn.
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
