/*
 * Binds FollowUser rows into a LoadingRecyclerView with avatar, name, signature and a followed
 * label, and opens a user's page when a row is tapped. The row layout comes from getLayout, which
 * a subclass can override to reuse the same binding with another layout. The nested Holder is also
 * used by the recommended-users adapter. setData replaces the list and addData appends a page.
 */
package com.selveno.bdprofile.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.FollowUser;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.callback.LinkOpener;
import app.image.GlideImageLoader;

/**
 * Rows of a fans list; a row opens that user's page.
 */
public class FansAdapter extends LoadingRecyclerView.LoadingAdapter {
    public final Context context;
    public final List<FollowUser> items = new ArrayList<>();

    public FansAdapter(Context context) {
        this.context = context;
    }

    public void setData(List list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Notifies only the new range, starting at the old size, so rows already shown are not
     * rebound.
     */
    public void addData(List list) {
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // Every row reports the same type, the layout id, so one holder kind serves the whole
        // list.
        return getLayout();
    }

    public int getLayout() {
        return R.layout.fans_item;
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        FollowUser user = items.get(position);
        Holder h = (Holder) holder;
        GlideImageLoader.loadImageWithErrorPlaceholder(context, user.getPhoto(), h.headpic, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        h.name.setText(user.getName());
        h.describe.setText(user.getSignature());
        // Only followed users get a label. Others get empty text, so a recycled row never keeps a
        // stale '已关注'.
        h.follow.setText(user.getFollow() == 1 ? "已关注" : "");
        h.itemView.setOnClickListener(v -> LinkOpener.openUserPage(context, user.getId()));
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View view, int viewType) {
        return new Holder(view);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView headpic;
        public final TextView name;
        public final TextView describe;
        public final TextView follow;

        /**
         * The views are looked up once per holder. Any layout bound through this holder needs all
         * four ids, or the matching field is null.
         */
        public Holder(View view) {
            super(view);
            headpic = view.findViewById(R.id.headpic);
            name = view.findViewById(R.id.name);
            describe = view.findViewById(R.id.describe);
            follow = view.findViewById(R.id.follow);
        }
    }
}
