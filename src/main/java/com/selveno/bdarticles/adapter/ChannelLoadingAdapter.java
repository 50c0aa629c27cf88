/*
 * Binds Channel rows the same way as ChannelAdapter, but as a LoadingRecyclerView.LoadingAdapter
 * driven through getDataCount, getDataItemViewType, createDataViewHolder and bindDataViewHolder.
 * Rows can be replaced with setData or extended with appendChannels. Clicks go through
 * onSubscribeClick, which sends the channel id and current button state to one shared
 * ChannelSubscribeRequest, and onItemClick, which opens ChannelActivity. A successful subscribe
 * posts a NumberedItem on the EventBus, and onSubscribeChanged writes it back into the matching
 * Channel.
 */
package com.selveno.bdarticles.adapter;

import com.selveno.bdarticles.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.activity.ChannelActivity;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.text.FontTextView;

import app.article.ChannelSubscribeRequest;
import app.model2.NumberedItem;
import app.theme.ThemePrefs;
import app.image.GlideImageLoader;
import toast.ToastUtil;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChannelLoadingAdapter extends LoadingRecyclerView.LoadingAdapter {
    public final Context context;
    /**
     * Raw list of Channel; appendChannels adds into whatever list is current, including one handed
     * in by setData.
     */
    public List channels;
    public boolean isDarkTheme = false;
    public ChannelSubscribeRequest subscribeTask;

    public ChannelLoadingAdapter(Context context) {
        this.context = context;
        channels = new ArrayList<Channel>();
        isDarkTheme = ThemePrefs.isDarkTheme(context);
    }

    @Override
    public int getDataCount() {
        return channels.size();
    }

    @Override
    public int getDataItemViewType(int i) {
        // Every data row reports the channel_item layout id as its view type, so one holder kind
        // serves all rows.
        return R.layout.channel_item;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View view, int itemViewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Holders of any other type are left as they are.
        if (holder instanceof ViewHolder) {
            Channel channel = (Channel) channels.get(i);

            ViewHolder holder2 = (ViewHolder) holder;
            holder2.nameView.setText(channel.getColumnName());

            if (TextUtils.isEmpty(channel.getDescription())) {
                // A missing description falls back to the name plus "栏目".
                holder2.describeView.setText(channel.getColumnName() + "栏目");
            } else {
                holder2.describeView.setText(channel.getDescription());
            }

            if (TextUtils.isEmpty(channel.getIcon())) {
                holder2.picView.setImageResource(R.mipmap.pic_loading);
            } else {
                GlideImageLoader.loadImageWithErrorPlaceholder(context, channel.getIcon(),
                        holder2.picView, R.mipmap.pic_loading, R.mipmap.pic_loading);
            }

            if (isDarkTheme) {
                holder2.subscribeView.setBackgroundResource(R.drawable.channel_subscribe_btn_bg);
            } else {
                holder2.subscribeView.setBackgroundResource(R.drawable.channel_subscribe_btn_bg2);
            }

            holder2.subscribeView.setSelected(channel.getSubscribe());
            holder2.subscribeView.setText(channel.getSubscribe() ? "已订阅" : "订阅");
            // The lambdas capture this row's Channel and holder; rebinding a recycled holder
            // replaces both listeners.
            holder2.subscribeView.setOnClickListener(view -> onSubscribeClick(channel, holder, view));
            holder2.itemView.setOnClickListener(view -> onItemClick(channel, view));
        }
    }

    public void appendChannels(List list) {
        if (list == null) {
            return;
        }

        channels.addAll(list);
        // The new range starts where the old list ended: 10 rows plus 5 appended gives size 15,
        // start 15 - 5 = 10, count 5.
        notifyItemRangeInserted(channels.size() - list.size(), list.size());
    }

    public final void onSubscribeClick(Channel channel, RecyclerView.ViewHolder holder, View view) {
        // The cast holds because this listener is only set inside bindDataViewHolder's ViewHolder
        // branch; the state sent is the flag from the last bind.
        subscribe(channel.getColumnId(), ((ViewHolder) holder).subscribeView.isSelected());
    }

    public final void onItemClick(Channel channel, View view) {
        ChannelActivity.start(context, channel.getColumnId(), channel.getType());
    }

    private void subscribe(int channelId, boolean isSubscribed) {
        // Built on the first click and reused afterwards, so every request shares this callback.
        if (subscribeTask == null) {
            subscribeTask = new ChannelSubscribeRequest(context, null, new ChannelSubscribeRequest.ChannelSubscribeCallback() {
                @Override
                public void onSubscribed(int channelId, boolean isSubscribed) {
                    EventBus.getDefault().post(new NumberedItem(channelId, isSubscribed));
                }

                @Override
                public void error(int itemId, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {

                }
            });
        }

        subscribeTask.subscribe(channelId, isSubscribed);
    }

    /**
     * Every row with the matching id is updated and redrawn; an id with no row changes nothing.
     */
    public void onSubscribeChanged(NumberedItem subscribeChange) {
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = (Channel) channels.get(i);
            if (channel.getColumnId().intValue() == subscribeChange.getId()) {
                channel.setSubscribe(subscribeChange.isEnabled());
                notifyItemChanged(i);
            }
        }
    }

    public void setData(List<Channel> list) {
        // Null keeps the current rows; otherwise the given list becomes the backing list by
        // reference.
        if (list == null) {
            return;
        }

        channels = list;

        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        //定义每个项的控件
        public FontTextView nameView;
        public FontTextView describeView;
        public CircleImageView picView;
        public FontTextView subscribeView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            //查找控件
            nameView = itemView.findViewById(R.id.name);
            describeView = itemView.findViewById(R.id.describe);
            picView = itemView.findViewById(R.id.pic);
            subscribeView = itemView.findViewById(R.id.subscribe);
        }
    }
}
