/*
 * Binds a list of IntegralLog entries into LoadingRecyclerView rows, showing each entry's source,
 * its creation time to the minute, and its signed count coloured by sign. The list can be replaced
 * or extended, and either change redraws every row.
 */
package com.selveno.bdintegral.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdintegral.R;
import com.selveno.bdintegral.entity.IntegralLog;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.List;

import time.TimeFormatter;

public class IntegralRecordAdapter extends LoadingRecyclerView.LoadingAdapter {
    public final Context context;
    public List items;
    /**
     * These are colour resource ids, resolved against the context's theme at bind time, so
     * reassigning them affects rows bound afterwards.
     */
    public int positiveColor = R.color.plusColor;
    public int grayColor = com.selveno.bdviews.R.color.gray_6;

    public IntegralRecordAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View loadingItem, int dataType) {
        return new ViewHolder(loadingItem);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Items is a raw List, so an element that is not an IntegralLog fails here with a
            // ClassCastException.
            IntegralLog integralLog = (IntegralLog) items.get(position);
            ViewHolder logHolder = (ViewHolder) holder;
            logHolder.titleView.setText(integralLog.getSource());
            TimeFormatter tf = new TimeFormatter(integralLog.getCreatetime());
            logHolder.timeView.setText(tf.format("yyyy-MM-dd HH:mm"));
            // Only strictly positive counts get a "+" prefix and the positive colour. Zero and
            // negatives print as they are in gray: 5 gives "+5", 0 gives "0", -3 gives "-3".
            if (integralLog.getCount() > 0) {
                logHolder.integralView.setText("+" + integralLog.getCount());
                logHolder.integralView.setTextColor(ResourcesCompat.getColor(context.getResources(), positiveColor, context.getTheme()));
            } else {
                // Concatenating with "" passes text, since setText with an int would look the
                // value up as a string resource id.
                logHolder.integralView.setText("" + integralLog.getCount());
                logHolder.integralView.setTextColor(ResourcesCompat.getColor(context.getResources(), grayColor, context.getTheme()));
            }
        }
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        return R.layout.integral_record_item;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView timeView;
        public TextView integralView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            timeView = itemView.findViewById(R.id.time);
            integralView = itemView.findViewById(R.id.integral);
        }
    }

    /**
     * Adds into the current list in place, so that list must be mutable. setItems instead swaps
     * the reference without copying.
     */
    public void appendItems(List items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
}
