/*
 * Shows a list of readers, each row with a round avatar, display name and department, and has no
 * click handling. Rows are added with addItems or replaced with setItems, which clears the list
 * and then goes through addItems. Both paths rebind the whole list.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.UserRead;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.text.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class UserReadAdapter extends RecyclerView.Adapter<UserReadAdapter.ViewHolder> {

    /**
     * The adapter owns this list and it is final; callers change it only through addItems and
     * setItems.
     */
    public final List items = new ArrayList();
    public final Context context;

    public UserReadAdapter(Context context) {
        this.context = context;
    }

    public void addItems(List items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_read_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserRead item = (UserRead) items.get(position);
        // The same loading image is used as both placeholder and error image, so a failed avatar
        // load looks the same as one still loading.
        GlideImageLoader.loadImageWithErrorPlaceholder(context, item.getHeadPic(), holder.headView, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
        holder.nameView.setText(item.getShowName());
        // A missing department is set to empty text explicitly, so a recycled row never keeps the
        // previous reader's department.
        if (!TextUtils.isEmpty(item.getDepartment())) {
            holder.departmentView.setText(item.getDepartment());
        } else {
            holder.departmentView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clearing first and then delegating leaves a single full rebind, done by addItems.
     */
    public void setItems(List items) {
        this.items.clear();
        addItems(items);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView headView;
        public FontTextView nameView;
        public FontTextView departmentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.user_head);
            nameView = itemView.findViewById(R.id.user_name);
            departmentView = itemView.findViewById(R.id.user_depart);
        }
    }
}
