/*
 * Lists an anchor's replay items vertically, each row with cover, start time, title, duration, and
 * view and like counts. Rows whose anchor id equals the adapter's anchorId use the primary count
 * views and show a delete button; other rows use the second set of count views instead. playingId
 * marks which row's tag shows the playing state. A tap sets playingId and reports the item through
 * ItemActionListener.onItemClick. A confirmed delete reports only the id through onDelete, so the
 * row stays until the owner calls removeItems. appendItems, replaceItems and removeItems keep the
 * RecyclerView in step with the items list.
 */
package com.selveno.bdregionlive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregionlive.R;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;

import app.image.GlideImageLoader;
import format.NumberFormatter;
import time.TimeFormatter;
import time.TimeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PreLiveListAdapter extends RecyclerView.Adapter<PreLiveListAdapter.ItemViewHolder> {

    /**
     * Raw list of PreLiveItem entries; onBindViewHolder and removeItems cast each one.
     */
    public List items;
    public ItemActionListener listener;

    /**
     * Compared with each item's anchor id to decide whether the row gets the delete button and the
     * primary count views.
     */
    public String anchorId;
    /**
     * Id of the item shown as playing; null means no row is marked.
     */
    public String playingId;

    public Context context;


    public PreLiveListAdapter(Context context, ItemActionListener listener, String anchorId) {
        this.context = context;
        this.listener = listener;
        this.anchorId = anchorId;
        this.playingId = null;
        this.items = new ArrayList();
    }

    /**
     * Reports a range insert that starts at the old size: with 10 items and 5 appended, the range
     * is position 10, count 5. An empty list sends no notification.
     */
    public void appendItems(List items) {
        this.items.addAll(items);
        if (items.size() > 0) {
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    public void replaceItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes through the iterator so the list can shrink during the loop. Every item whose id is
     * in ids is dropped, including several items that share one id, and then all rows redraw.
     */
    public void removeItems(List<String> ids) {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            PreLiveItem currItem = (PreLiveItem) it.next();
            if (ids.contains(currItem.getId())) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the id without notifying; tags change when rows are next bound.
     */
    public void setPlayingId(String id) {
        this.playingId = id;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        PreLiveItem item = (PreLiveItem) items.get(position);

        // A null or empty cover shows the default image directly; otherwise the loader gets the
        // URL with the default as both the placeholder and the error image.
        if (TextUtils.isEmpty(item.getCover())) {
            holder.coverImage.setImageResource(R.mipmap.common_cover_default);
        } else {
            GlideImageLoader.loadImageWithErrorPlaceholder(context, item.getCover(), holder.coverImage, R.mipmap.common_cover_default, R.mipmap.common_cover_default);
        }
        TimeFormatter formatter = new TimeFormatter(item.getStartTime());
        // Builds the text as month, 月, day, 日, a space, the weekday from TimeFormatter, another
        // space and the HH:mm time.
        String time = formatter.getMonth() + "月" + formatter.getDay() + "日 " + formatter.getDayOfWeek() + " " + formatter.format("HH:mm");
        holder.timeText.setText(time);

        holder.titleText.setText(item.getTitle());

        // The row whose id matches playingId gets the playing label and the selected state; every
        // other row gets the plain label and is unselected, so recycled tags are reset either way.
        if (null != playingId && playingId.equals(item.getId())) {
            holder.tagText.setText("回看中");
            holder.tagText.setSelected(true);
        } else {
            holder.tagText.setText("回看");
            holder.tagText.setSelected(false);
        }

        // A null live time is passed to formatDuration as -1.
        holder.durationText.setText(TimeUtil.formatDuration(null == item.getLiveTime() ? -1 : item.getLiveTime()));
        // getAnchorId() must be non-null here because equals is called on it. anchorId itself may
        // be null, in which case no row matches and every row uses the second view set.
        if (item.getAnchorId().equals(anchorId)) {
            holder.otherLikeText.setVisibility(View.GONE);
            holder.otherLookText.setVisibility(View.GONE);
            holder.likeText.setVisibility(View.VISIBLE);
            holder.lookText.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);

            holder.lookText.setText(NumberFormatter.format(item.getLookNum()) + "人观看");
            holder.likeText.setText(NumberFormatter.format(item.getLikeNum()) + "本场点赞");

            // The delete tap opens a confirmation dialog. Only its positive button calls onDelete,
            // with the id of the item captured at bind time.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MyAlertDialog.Builder(context).setTitle("提示").setMessage("确定删除当前回看？").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                listener.onDelete(item.getId());
                            }
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).create().show();
                }
            });
        } else {
            // Both view sets are toggled on every bind because holders are recycled between own
            // rows and other rows.
            holder.otherLikeText.setVisibility(View.VISIBLE);
            holder.otherLookText.setVisibility(View.VISIBLE);
            holder.likeText.setVisibility(View.GONE);
            holder.lookText.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);

            holder.otherLookText.setText(NumberFormatter.format(item.getLookNum()) + "人观看");
            holder.otherLikeText.setText(NumberFormatter.format(item.getLikeNum()) + "本场点赞");
        }


        // playingId is set before the listener runs, but no notification is sent, so tags change
        // only on the next bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playingId = item.getId();
                if (null != listener) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pre_live_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public CornerImageView coverImage;
        public TextView timeText;
        public TextView titleText;
        public TextView lookText;
        public TextView likeText;
        public TextView otherLookText;
        public TextView otherLikeText;
        public TextView tagText;
        public BaseImageView deleteButton;

        public TextView durationText;

        public ItemViewHolder(View view) {
            super(view);
            timeText = view.findViewById(R.id.time);
            coverImage = view.findViewById(R.id.photo);
            titleText = view.findViewById(R.id.title);
            // The like text comes from the view with id anchor and the look text from look_num;
            // the second set uses anchor2 and look_num2.
            likeText = view.findViewById(R.id.anchor);
            lookText = view.findViewById(R.id.look_num);

            otherLikeText = view.findViewById(R.id.anchor2);
            otherLookText = view.findViewById(R.id.look_num2);

            deleteButton = view.findViewById(R.id.act);

            tagText = view.findViewById(R.id.tag);

            durationText = view.findViewById(R.id.time_long);
        }
    }

    /**
     * Callbacks from the rows: onItemClick on a row tap, and onDelete after the user confirms a
     * delete.
     */
    public interface ItemActionListener {
        void onItemClick(PreLiveItem item);

        void onDelete(String id);
    }
}
