/*
 * Shows a horizontal strip of pre-live items, each row with its cover, title and start date, and
 * optionally a shadow background and a border overlay. Callers fill the list with addItems or
 * empty it with clearItems, set the look with setDisplayOptions, and register a PreLiveListener.
 * onBindViewHolder reads the two display flags when it binds a row and reads the listener when a
 * row is tapped, so flags changed later reach only rows bound after the change. A tap hands that
 * row's PreLiveItem to the listener.
 */
package com.selveno.bdregionlive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregionlive.R;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;

import app.image.GlideImageLoader;
import live.listener.PreLiveListener;
import time.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class PreLiveHorizontalAdapter extends RecyclerView.Adapter<PreLiveHorizontalAdapter.HorizontalViewHolder> {

    public PreLiveListener listener;
    /**
     * Raw list holding PreLiveItem objects; onBindViewHolder casts each entry, so any other type
     * added here fails at bind time.
     */
    public List items;

    public Context context;


    public PreLiveHorizontalAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    /**
     * Read on every bind: true gives the row the shadow drawable, and false clears its background
     * so recycled rows do not keep an old shadow.
     */
    public boolean showShadow;

    public boolean showBorder;

    /**
     * Appends to the end and redraws every row with notifyDataSetChanged rather than reporting a
     * range insert.
     */
    public void addItems(List items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns an empty string for a null start time so the date view is cleared; otherwise
     * TimeFormatter formats the time with the pattern yyyy-M-d.
     */
    public final String formatDate(Long time) {
        if (null == time) return "";
        TimeFormatter formatter = new TimeFormatter(time);
        return formatter.format("yyyy-M-d");
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalViewHolder holder, int position) {
        PreLiveItem item = (PreLiveItem) items.get(position);
        // The cover is only requested when the URL is non-null; with a null cover the image view
        // is left as it was.
        if (null != item.getCover()) {
            GlideImageLoader.loadImageNoPlaceholder(context, item.getCover(), holder.coverImage);
        }
        holder.titleText.setText(item.getTitle());

        holder.dateText.setText(formatDate(item.getStartTime()));

        if (showShadow) {
            holder.itemView.setBackgroundResource(R.drawable.pre_live_horizontal_shaodow);
        } else {
            holder.itemView.setBackground(null);
        }
        if (showBorder) {
            holder.borderView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the border's space in the layout, so rows with and
            // without a border stay the same size.
            holder.borderView.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still gets the tap;
                // with none set the tap does nothing.
                if (null != listener) {
                    listener.onItemSelected(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public HorizontalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pre_live_horizontal_item, parent, false);
        return new HorizontalViewHolder(view);
    }

    /**
     * Only stores the flags and sends no notification, so rows pick them up as they are next
     * bound.
     */
    public void setDisplayOptions(boolean showShadow, boolean showBorder) {
        this.showShadow = showShadow;
        this.showBorder = showBorder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(PreLiveListener listener) {
        this.listener = listener;
    }

    public static class HorizontalViewHolder extends RecyclerView.ViewHolder {
        public android.widget.TextView dateText;
        public CornerImageView coverImage;
        public TextView titleText;
        public BaseImageView borderView;

        public HorizontalViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.cover);
            dateText = view.findViewById(R.id.date);
            titleText = view.findViewById(R.id.title);
            borderView = view.findViewById(R.id.border);
        }
    }
}
