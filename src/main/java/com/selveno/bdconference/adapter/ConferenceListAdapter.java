/*
 * Shows conferences in a RecyclerView. Each row has a name, a logo loaded through GlideImageLoader
 * and a count, and tapping a row opens the conference page for that row's id. Callers fill the
 * shared items list with addItems and empty it with clear, and both refresh the whole list.
 * onCreateViewHolder and onBindViewHolder then inflate and fill each row from that list.
 */
package com.selveno.bdconference.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdconference.R;
import com.selveno.bdconference.activity.ConferencePageActivity;
import com.selveno.bdconference.entity.ConferenceItem;
import com.selveno.bdviews.image.CornerImageView;
import app.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ConferenceListAdapter extends RecyclerView.Adapter<ConferenceListAdapter.ViewHolder> {

    /**
     * Raw list; onBindViewHolder casts each element to ConferenceItem, so adding anything else
     * throws ClassCastException at bind time.
     */
    public final List items = new ArrayList();
    public final Context context;

    public ConferenceListAdapter(Context context) {
        this.context = context;
    }

    public void addItems(List items) {
        // A null argument adds nothing but still triggers a full refresh.
        if (items != null) this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The item is final so the click listener below keeps this row's item. Binding a recycled
        // holder again replaces its listener.
        final ConferenceItem item = (ConferenceItem) this.items.get(position);
        holder.name.setText(item.getName());
        GlideImageLoader.loadImageWithErrorPlaceholder(
                this.context, item.getLogo(), holder.image,
                R.mipmap.pic_loading, R.mipmap.pic_loading);
        // The count gets a fixed suffix, so 12 is shown as "12人".
        holder.memberCount.setText(item.getLookNum() + "人");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConferencePageActivity.start(context, item.getId());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conference_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CornerImageView image;
        public TextView name;
        public TextView memberCount;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
            memberCount = view.findViewById(R.id.member_count);
        }
    }
}
