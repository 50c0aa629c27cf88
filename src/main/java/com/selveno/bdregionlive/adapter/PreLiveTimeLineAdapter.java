/*
 * Shows replays grouped by day in a LoadingRecyclerView. Each outer row is a LogTimeGroup with a
 * title of month, day, weekday and total count, plus a nested list built from the logs loaded so
 * far. When a group holds fewer logs than its count, an append button appears, and a tap reports
 * the row's adapter position through OnAppendListener. The owner can read that group with getGroup
 * and add fetched logs with addLogs2, which rebinds the row and so builds a fresh nested adapter.
 * setGroups replaces all groups and appendGroups adds a page at the end.
 */
package com.selveno.bdregionlive.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.entity.LogTimeGroup;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.list.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

public class PreLiveTimeLineAdapter extends LoadingRecyclerView.LoadingAdapter {

    public final Context context;

    /**
     * Raw list of LogTimeGroup entries; its index is the position that getGroup and addLogs2 take.
     */
    public final List groups;
    public OnAppendListener callback;

    public PreLiveTimeLineAdapter(Context context) {
        this.context = context;
        this.groups = new ArrayList();
    }

    public void setGroups(List groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    public void appendGroups(List groups) {
        // The old size is taken before adding so the insert range starts at the first new group.
        int pos = this.groups.size();
        this.groups.addAll(groups);
        notifyItemRangeInserted(pos, groups.size());
    }

    /**
     * Positions at or past the end are ignored; otherwise the logs go to that group and only its
     * row is rebound.
     */
    public void addLogs2(List logs, int pos) {
        if (pos < this.groups.size()) {
            ((LogTimeGroup) this.groups.get(pos)).addLogs(logs);
            notifyItemChanged(pos);
        }
    }

    /**
     * Returns null for positions at or past the end.
     */
    public LogTimeGroup getGroup(int pos) {
        if (pos < this.groups.size()) {
            return (LogTimeGroup) this.groups.get(pos);
        }
        return null;
    }

    public void setCallback(OnAppendListener callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View view, int type) {
        return new ViewHolder(view);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (!(holder instanceof ViewHolder)) return;
        LogTimeGroup group = (LogTimeGroup) groups.get(pos);
        ((ViewHolder) holder).dateText.setText(formatGroupTitle(group));
        // The button shows only when logs exist and fewer are loaded than the group's count: 3
        // loaded of count 8 shows it, 8 of 8 hides it, and null logs hide it.
        if (null != group.getLogs() && group.getLogs().size() < group.getCount()) {
            ((ViewHolder) holder).appendButton.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).appendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the holder instead of the bound pos, so the position is read at tap
                    // time.
                    onAppendClick(holder, view);
                }
            });
        } else {
            ((ViewHolder) holder).appendButton.setVisibility(View.GONE);
        }

        if (null != group.getLogs()) {
            // A new inner adapter over the group's own log list is set on each bind; when logs are
            // null, the inner list keeps whatever adapter it already had.
            PreLiveTimeLineLogAdapter adapter = new PreLiveTimeLineLogAdapter(group.getLogs(), context);
            ((ViewHolder) holder).logList.setAdapter(adapter);
            ((ViewHolder) holder).logList.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    private void onAppendClick(RecyclerView.ViewHolder holder, View view) {
        if (null != callback) {
            // With no callback set the tap does nothing.
            callback.onAppend(holder.getAbsoluteAdapterPosition());
        }
    }

    /**
     * Expects getStartTime() to split on '-' into at least three parts, and uses parts 1 and 2 as
     * month and day. A yyyy-MM-dd value gives the month, 月, the day, 日 and a space.
     */
    public final String formatGroupTitle(LogTimeGroup group) {
        StringBuilder title = new StringBuilder();
        String[] dateParts = group.getStartTime().split("-");
        title.append(dateParts[1]).append("月").append(dateParts[2])
                .append("日 ");

        // weekNum values 0 to 6 map to Sunday through Saturday; any other value adds no weekday.
        switch (group.getWeekNum()) {
            case 0:
                title.append("星期日");
                break;
            case 1:
                title.append("星期一");
                break;
            case 2:
                title.append("星期二");
                break;
            case 3:
                title.append("星期三");
                break;
            case 4:
                title.append("星期四");
                break;
            case 5:
                title.append("星期五");
                break;
            case 6:
                title.append("星期六");
                break;
        }

        // The group's count follows in brackets: count 8 appends " (8)".
        title.append(" (").append(group.getCount()).append(")");
        return title.toString();
    }

    @Override
    public int getDataCount() {
        return groups.size();
    }

    @Override
    public int getDataItemViewType(int pos) {
        return R.layout.pre_live_time_line_item;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public NoScrollListview logList;
        public BaseImageView appendButton;

        public ViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.pre_live_time_line_date);
            logList = view.findViewById(R.id.pre_live_time_line_logs);
            appendButton = view.findViewById(R.id.pre_live_time_line_append_btn);
            // The spacing decoration is added once per holder here; adding it in bind would stack
            // another on every rebind.
            logList.addItemDecoration(new SpaceItemDecoration(10));
        }
    }

    public interface OnAppendListener {
        void onAppend(int position);
    }
}
