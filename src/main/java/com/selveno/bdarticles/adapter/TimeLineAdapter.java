/*
 * Renders a timeline of date groups on top of LoadingRecyclerView.LoadingAdapter, which calls the
 * data hooks here to create, bind, count and type rows. Each row is a header line plus a nested
 * list of that group's articles. Callers fill the rows with setItems or appendItems. When an
 * append button is tapped, the AppendClickListener receives that row's position, and the caller
 * then pushes the extra articles into the row with addListToItem, which rebinds only that row.
 * channelName and channelCover are read at bind time, so they should be set before rows bind; the
 * cover is handed to each nested TimeLineLogAdapter as its fallback image.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.TimeLineResult;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.list.NoScrollListview;
import com.selveno.bdviews.text.FontTextView;

import time.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class TimeLineAdapter extends LoadingRecyclerView.LoadingAdapter {

    public final Context context;
    /**
     * Holds TimeLineResult objects; bindDataViewHolder, addListToItem and getResult cast each
     * entry to that type, so an entry of any other type throws ClassCastException.
     */
    public final List items;
    public String channelName;
    public String channelCover;

    public AppendClickListener callback;

    public TimeLineAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View dataView, int viewType) {
        return new ViewHolder(dataView);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            TimeLineResult item = (TimeLineResult) items.get(position);
            ViewHolder myHolder = (ViewHolder) holder;
            myHolder.dateText.setText(formatTitle(item));
            // Show the append button only while more articles remain to be loaded
            if (item.getList() != null
                    && item.getList().size() < item.getArtCount()) {
                myHolder.appendButton.setVisibility(View.VISIBLE);
                // The listener asks the holder for its position when the click happens rather than
                // using the bound position, so the reported row stays correct after rows are
                // inserted above it.
                myHolder.appendButton.setOnClickListener(v -> {
                    if (callback != null) {
                        callback.onAppendClick(holder.getAbsoluteAdapterPosition());
                    }
                });
            } else {
                myHolder.appendButton.setVisibility(View.GONE);
            }
            if (item.getList() != null) {
                // A new nested adapter is built on every bind, so the nested list shows the row's
                // current article list, including articles added through addListToItem.
                TimeLineLogAdapter adapter = new TimeLineLogAdapter(item.getList(), context, channelCover);
                myHolder.logsList.setAdapter(adapter);
                myHolder.logsList.setLayoutManager(new LinearLayoutManager(context));
            }
        }
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        return R.layout.time_line_item;
    }

    public void appendItems(List items) {
        // The inserted range starts at the old size; with 3 rows and a batch of 2, positions 3 and
        // 4 are announced as inserted. Inside this method, items.size() refers to the parameter,
        // not the field.
        int lastMsgNum = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(lastMsgNum, items.size());
    }

    public void addListToItem(List items, int position) {
        // Positions at or past the row count are ignored and nothing is notified.
        if (position < this.items.size()) {
            ((TimeLineResult) this.items.get(position)).addList(items);
            notifyItemChanged(position);
        }
    }

    /**
     * Builds the header text: pubDate is parsed as yyyy-MM-dd, reformatted to month and day, then
     * followed by the channel name and the article count in parentheses. A group with 12 articles
     * ends in " (12)", and a channelName that was never set shows as the text "null" through
     * string concatenation.
     */
    public final String formatTitle(TimeLineResult item) {
        String formatPattern = "yyyy-MM-dd";
        String target = "M月d日 ";
        TimeFormatter formatter = new TimeFormatter(item.getPubDate(), formatPattern);
        return formatter.format(target) +
                channelName +
                " (" + item.getArtCount() + ")";
    }

    /**
     * Returns null instead of throwing when the position is at or past the end.
     */
    public TimeLineResult getResult(int position) {
        if (position < items.size()) {
            return (TimeLineResult) items.get(position);
        }
        return null;
    }

    /**
     * The final list is cleared and refilled in place, then every row is rebound.
     */
    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setCallback(AppendClickListener callback) {
        this.callback = callback;
    }

    public void setChannelCover(String channelCover) {
        this.channelCover = channelCover;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Receives the adapter position of the row whose append button was tapped.
     */
    public interface AppendClickListener {

        void onAppendClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public FontTextView dateText;
        public NoScrollListview logsList;
        public BaseImageView appendButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.time_line_date);
            logsList = itemView.findViewById(R.id.time_line_logs);
            appendButton = itemView.findViewById(R.id.time_line_append_btn);
            // The spacing decoration is added once, when the holder is created, so rebinding the
            // same holder does not stack decorations.
            logsList.addItemDecoration(new SpaceItemDecoration(10));
        }
    }
}
