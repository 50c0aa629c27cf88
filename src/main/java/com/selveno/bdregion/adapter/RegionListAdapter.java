/*
 * Displays a list of regions and lets the user follow one from its row. A follow tap goes through
 * the adapter's single FollowLoader. On success it only posts a FollowItem on EventBus and leaves
 * the row unchanged, so the row updates only when onFollowChanged is later called with that item.
 * setItems replaces the whole list, and binding disables the button for regions already followed.
 */
package com.selveno.bdregion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdregion.R;
import com.selveno.bdregioncircle.entity.ThemeArtItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.image.GlideImageLoader;
import app.model3.FollowItem;
import follow.FollowLoader;
import toast.ToastUtil;

/**
 * Rows of regions with photo, followers and a follow button. A follow is posted as a FollowItem
 * so every list showing the region updates through onFollowChanged.
 */
public class RegionListAdapter extends RecyclerView.Adapter<RegionListAdapter.RegionHolder> {
    public final Context context;
    public final List<ThemeArtItem> items = new ArrayList<>();
    public final FollowLoader followLoader;

    public RegionListAdapter(Context context) {
        this.context = context;
        // One loader serves every row. Its callback gets only the id, not a position, so the row
        // update goes through the event and onFollowChanged.
        this.followLoader = new FollowLoader(context, null, new FollowLoader.FollowCallback() {
            @Override
            public void onFollowed(String id) {
                EventBus.getDefault().post(new FollowItem(id, true));
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    public void setItems(List<ThemeArtItem> regions) {
        items.clear();
        // A null list clears the adapter instead of failing.
        if (regions != null) {
            items.addAll(regions);
        }
        notifyDataSetChanged();
    }

    public void onFollowChanged(FollowItem followItem) {
        for (int i = 0; i < items.size(); i++) {
            ThemeArtItem item = items.get(i);
            // Rows are matched by id and the loop keeps scanning, so repeated entries of a region
            // all update; the event's boolean is stored as 1 or 0.
            if (item.getId().equals(followItem.getId())) {
                item.setFollow(followItem.isFollow() ? 1 : 0);
                notifyItemChanged(i);
            }
        }
    }

    @NonNull
    @Override
    public RegionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView add the view itself while still applying the
        // parent's layout params.
        return new RegionHolder(LayoutInflater.from(context).inflate(R.layout.item_region_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RegionHolder holder, int position) {
        ThemeArtItem item = items.get(position);
        holder.name.setText(item.getName());
        // Shows the count with a suffix, so 35 becomes '35人已关注'. onFollowChanged changes only the
        // flag, so this number stays as loaded.
        holder.desc.setText(item.getFollowNum() + "人已关注");
        GlideImageLoader.loadImageNoPlaceholder(context, item.getPhoto(), holder.photo);
        boolean followed = item.getFollow() == 1;
        holder.follow.setText(followed ? "已关注" : "关注");
        // Followed rows get a null listener, which also clears a listener a recycled holder kept
        // from an unfollowed region. Unfollowed rows follow the id captured at bind time.
        holder.follow.setOnClickListener(followed ? null : v -> followLoader.follow(item.getId()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RegionHolder extends RecyclerView.ViewHolder {
        public final ImageView photo;
        public final TextView name;
        public final TextView desc;
        public final TextView follow;

        public RegionHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.region_photo);
            name = itemView.findViewById(R.id.region_name);
            desc = itemView.findViewById(R.id.region_desc);
            follow = itemView.findViewById(R.id.region_follow);
        }
    }
}
