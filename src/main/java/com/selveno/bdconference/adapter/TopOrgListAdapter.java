/*
 * Shows top-level organisations, each with a picture and name, and reports a tap on a row's
 * selection area to the Callback set with setCallback. setData swaps in the caller's list, and
 * onBindViewHolder reads from it with no copy made, so later edits by the caller show after a
 * notify call.
 */
package com.selveno.bdconference.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdconference.R;
import com.selveno.bdconference.entity.ConferenceMemberSelectItem;
import com.selveno.bdviews.image.CornerImageView;
import app.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TopOrgListAdapter extends RecyclerView.Adapter<TopOrgListAdapter.TopOrgViewHolder> {

    public final Context context;

    /**
     * Starts empty, so getItemCount is 0 until setData is called.
     */
    public List<ConferenceMemberSelectItem> items = new ArrayList();

    public Callback callback;

    public TopOrgListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(TopOrgViewHolder holder, int position) {
        final ConferenceMemberSelectItem item = items.get(position);

        // Shows a loading placeholder while the picture loads and the same image if it fails.
        GlideImageLoader.loadImageWithErrorPlaceholder(this.context, item.getPic(), holder.pic,
                R.mipmap.pic_loading, R.mipmap.pic_loading);
        holder.name.setText(item.getName());
        // Only the to_select layout reacts to taps, not the whole row. The listener keeps the item
        // for this binding and is replaced when the holder is bound again.
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TopOrgListAdapter.this.callback != null) {
                    TopOrgListAdapter.this.callback.onOrgClick(item);
                }
            }
        });
    }

    @Override
    public TopOrgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_org, parent, false);
        TopOrgViewHolder holder = new TopOrgViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setData(List<ConferenceMemberSelectItem> items) {
        // Keeps the given list itself rather than a copy; a null list makes getItemCount throw.
        this.items = items;
        notifyDataSetChanged();
    }

    public static class TopOrgViewHolder extends RecyclerView.ViewHolder {
        public CornerImageView pic;
        public TextView name;
        public CheckBox arrow;
        public LinearLayout selectLayout;

        public TopOrgViewHolder(View itemView) {
            super(itemView);

            pic = itemView.findViewById(R.id.pic);
            name = itemView.findViewById(R.id.name);
            arrow = itemView.findViewById(R.id.arrow);
            selectLayout = itemView.findViewById(R.id.to_select);
        }
    }

    /**
     * Lets the screen using the adapter handle a chosen organisation.
     */
    public interface Callback {
        /**
         * Receives the organisation item whose selection area was tapped.
         */
        void onOrgClick(ConferenceMemberSelectItem item);
    }
}
