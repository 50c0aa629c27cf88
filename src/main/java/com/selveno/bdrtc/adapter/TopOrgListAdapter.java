/*
 * Shows top-level organizations as rows with an icon and a name, one ConferenceMemberSelectItem
 * each. Tapping a row's selection area passes its item to OrgSelectListener; with no listener set,
 * the tap is ignored. setData keeps the caller's list itself instead of copying it, then redraws
 * all rows.
 */
package com.selveno.bdrtc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdrtc.R;
import com.selveno.bdrtc.entity.ConferenceMemberSelectItem;
import com.selveno.bdviews.image.CornerImageView;

import java.util.ArrayList;
import java.util.List;

// 顶部组织机构列表
public class TopOrgListAdapter extends RecyclerView.Adapter<TopOrgListAdapter.TopOrgViewHolder> {
    /**
     * Replaced wholesale by setData; it starts empty, so getItemCount is 0 before any data
     * arrives.
     */
    public List orgList = new ArrayList();
    public final Context context;

    public OrgSelectListener callback;

    public TopOrgListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public TopOrgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_org, parent, false);
        return new TopOrgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopOrgViewHolder holder, int position) {
        final ConferenceMemberSelectItem item = (ConferenceMemberSelectItem) orgList.get(position);
        // The organization icon serves as both the loading and the error image, so rows without a
        // picture still show an icon.
        GlideImageLoader.loadImageWithErrorPlaceholder(context, item.getPic(), holder.picView, R.mipmap.org_icon, R.mipmap.org_icon);
        holder.nameView.setText(item.getName());

        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onOrgSelect(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return orgList.size();
    }

    /**
     * Keeps a reference to the caller's list, so later edits to that list show only after another
     * notify call.
     */
    public void setData(List<ConferenceMemberSelectItem> orgList) {
        this.orgList = orgList;
        notifyDataSetChanged();
    }

    public void setCallback(OrgSelectListener callback) {
        this.callback = callback;
    }


    public interface OrgSelectListener {
        void onOrgSelect(ConferenceMemberSelectItem item);
    }

    /**
     * Holds the row views, found once per inflated layout and reused while the holder is recycled.
     */
    public static class TopOrgViewHolder extends RecyclerView.ViewHolder {
        public CornerImageView picView;
        public TextView nameView;
        public CheckBox checkBox;
        public LinearLayout selectLayout;

        public TopOrgViewHolder(View view) {
            super(view);
            picView = view.findViewById(R.id.pic);
            nameView = view.findViewById(R.id.name);
            checkBox = view.findViewById(R.id.arrow);
            selectLayout = view.findViewById(R.id.to_select);
        }
    }
}
