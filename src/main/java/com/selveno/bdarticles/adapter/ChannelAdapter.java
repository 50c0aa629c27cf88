/*
 * Shows channels in a RecyclerView, one channel_item row each with name, description, icon and a
 * subscribe button. A button click sends the channel id and the button's current selected state
 * through one lazily created ChannelSubscribeRequest. Its success callback posts a NumberedItem on
 * the default EventBus, and onSubscribeChanged writes such an item back into the matching Channel
 * and redraws that row, so the button state changes only through that path. setData replaces the
 * rows, and the theme flag is read once at construction.
 */
package com.selveno.bdarticles.adapter;

import com.selveno.bdarticles.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.activity.ChannelActivity;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.text.FontTextView;

import app.article.ChannelSubscribeRequest;
import app.model2.NumberedItem;
import app.theme.ThemePrefs;
import app.image.GlideImageLoader;
import toast.ToastUtil;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {
    public final Context context;
    /**
     * Raw list holding Channel objects, so every read casts to Channel; setData swaps in the
     * caller's list by reference.
     */
    public List channels;
    /**
     * Read from ThemePrefs only in the constructor, so a later theme change needs a new adapter to
     * get the other button background.
     */
    public boolean isDarkTheme = false;
    /**
     * Created on the first subscribe click and reused for every later click, so all requests share
     * one callback.
     */
    public ChannelSubscribeRequest subscribeTask;

    public ChannelAdapter(Context context) {
        this.context = context;
        channels = new ArrayList<Channel>();
        isDarkTheme = ThemePrefs.isDarkTheme(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Channel channel = (Channel) channels.get(position);

        holder.nameView.setText(channel.getColumnName());

        if (TextUtils.isEmpty(channel.getDescription())) {
            // With no description, the name plus the suffix "栏目" is shown, e.g. name "News" gives
            // "News栏目".
            holder.describeView.setText(channel.getColumnName() + "栏目");
        } else {
            holder.describeView.setText(channel.getDescription());
        }

        // An empty or null icon URL skips Glide and shows the loading image directly; otherwise
        // that same image serves as both placeholder and error image.
        if (TextUtils.isEmpty(channel.getIcon())) {
            holder.picView.setImageResource(R.mipmap.pic_loading);
        } else {
            GlideImageLoader.loadImageWithErrorPlaceholder(context, channel.getIcon(),
                    holder.picView, R.mipmap.pic_loading, R.mipmap.pic_loading);
        }

        if (isDarkTheme) {
            holder.subscribeView.setBackgroundResource(R.drawable.channel_subscribe_btn_bg);
        } else {
            holder.subscribeView.setBackgroundResource(R.drawable.channel_subscribe_btn_bg2);
        }

        // The selected state mirrors the Channel's subscribe flag and is what the click handler
        // sends as the current state.
        holder.subscribeView.setSelected(channel.getSubscribe());
        holder.subscribeView.setText(channel.getSubscribe() ? "已订阅" : "订阅");
        holder.subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads isSelected at click time, which is the subscribe flag from the last bind,
                // not a toggled value.
                subscribe(channel.getColumnId(), holder.subscribeView.isSelected());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChannelActivity.start(context, channel.getColumnId(), channel.getType());
            }
        });
    }

    public final void subscribe(int channelId, boolean isSubscribed) {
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
     * Checks every row rather than stopping at the first match, so duplicate ids all update; ids
     * are compared after unboxing getColumnId, and an id with no row changes nothing.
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

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public void setData(List<Channel> list) {
        // A null list is ignored and the current rows stay.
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
