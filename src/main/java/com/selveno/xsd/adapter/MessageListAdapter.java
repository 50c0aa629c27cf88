/*
 * Binds a list of Message objects to rows showing title, formatted time, content and an unread
 * dot. The activity fills it through replaceMessages, appendMessages, addMessageFirst and
 * markAsRead. Tapping a row reports the message, marks it read locally, opens its url and redraws
 * that row. A readeType of 1 means read and hides the dot.
 */
package com.selveno.xsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.xsd.R;
import com.selveno.xsd.entity.Message;

import java.util.ArrayList;
import java.util.List;

import app.callback.LinkOpener;

import request.MessageReporter;

import time.TimeFormatter;

/**
 * 消息列表
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageViewHolder> {
    /**
     * Raw list whose entries are cast to Message when bound or scanned, so only Message objects
     * may be added.
     */
    public final List items = new ArrayList();
    public final Context context;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Redraws every row, not just the added range.
     */
    public void appendMessages(List list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addMessageFirst(Message message) {
        items.add(0, message);
        notifyDataSetChanged();
    }

    /**
     * Linear scan that stops at the first matching id. Each stored message needs a non-null id for
     * the equals call.
     */
    public void markAsRead(String messageId) {
        for (int i = 0; i < items.size(); i++) {
            Message message = (Message) items.get(i);
            if (message.getId().equals(messageId)) {
                message.setReadeType(1);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MessageViewHolder holder, int position) {
        final Message message = (Message) items.get(position);
        holder.titleView.setText(message.getTitle());
        // createTime is unboxed, so a message needs a non-null create time to bind.
        holder.timeView.setText(new TimeFormatter(message.getCreateTime().longValue()).format());
        holder.contentView.setText(message.getContent());

        // Both branches set visibility because recycled holders keep the dot state of their
        // previous message.
        if (message.getReadeType() == 1) {
            // 点击讯息阅读之后小红点不显示
            holder.newPointView.setVisibility(View.GONE);
        } else {
            holder.newPointView.setVisibility(View.VISIBLE);
        }

        //点击讯息
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // Marks the same Message object that markAsRead changes, so the read state survives
            // rebinding.
            @Override
            public void onClick(View v) {
                // 上报点击该条讯息事件
                MessageReporter.report(MessageListAdapter.this.context, message.getId());
                // 更换阅读状态
                message.setReadeType(1);
                // 做跳转
                LinkOpener.open(message.getUrl(), context);
                // 刷新item
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_item, parent, false);
        MessageViewHolder holder = new MessageViewHolder(view);
        return holder;
    }

    /**
     * Clears first so appendMessages leaves only the new page and notifies once.
     */
    public void replaceMessages(List list) {
        items.clear();
        appendMessages(list);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView contentView;
        // 未读消息提示点
        public View newPointView;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            timeView = itemView.findViewById(R.id.time);
            contentView = itemView.findViewById(R.id.content);
            newPointView = itemView.findViewById(R.id.new_point);
        }
    }
}
