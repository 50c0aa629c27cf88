/*
 * Binds invitation records into LoadingRecyclerView rows showing the invited user's name, the
 * inviter's integral for that record and the creation date. The backing list is fixed at
 * construction and changed only in place by the append and replace methods, each of which redraws
 * the whole list.
 */
package com.selveno.bdintegral.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdintegral.R;
import com.selveno.bdintegral.entity.InvitedToRecord;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.List;

import time.TimeFormatter;

public class RecordsAdapter extends LoadingRecyclerView.LoadingAdapter {

    /**
     * Final and mutated by appendRecords and replaceRecords, so the constructor's list must be
     * mutable and stays shared with the caller.
     */
    public final List items;

    public RecordsAdapter(List items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View loadingItem, int dataType) {
        return new RecordViewHolder(loadingItem);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecordViewHolder) {
            InvitedToRecord record = (InvitedToRecord) items.get(position);
            RecordViewHolder rvHolder = (RecordViewHolder) holder;
            rvHolder.nameView.setText(record.getUsername());
            // Concatenating with "" passes text, since setText with an int would treat the number
            // as a string resource id.
            rvHolder.integralView.setText(record.getInviterIntegral() + "");
            TimeFormatter tf = new TimeFormatter(record.getCreatetime());
            // Only the date is shown here, unlike the minute precision of the integral log rows.
            rvHolder.timeView.setText(tf.format("yyyy-MM-dd"));
        }
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        return R.layout.record_item;
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView timeView;
        public TextView integralView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            timeView = itemView.findViewById(R.id.time);
            integralView = itemView.findViewById(R.id.integral);
        }
    }

    public void appendRecords(List list) {
        items.addAll(list);
        this.notifyDataSetChanged();
    }

    public void replaceRecords(List list) {
        // Clearing before adding keeps the same list object, so references held elsewhere see the
        // new contents.
        items.clear();
        items.addAll(list);
        this.notifyDataSetChanged();
    }
}
