package com.selveno.bdregionlive.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdregionlive.entity.CoversationItem;

import java.util.List;

/**
 * Chat messages of a live room, one "name：text" row each (a status line shows its text alone),
 * under a header row (the room notice).
 * A tap on a message reports it, a long press selects it, a tap on the header reports that.
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.MessageHolder> {
    public interface ConversationListener {
        void onHeaderClick();

        void onConversationClick(CoversationItem item);

        void onConversationSelected(CoversationItem item);
    }

    public final List<CoversationItem> items;
    public ConversationListener listener;

    public ConversationAdapter(List<CoversationItem> items) {
        this.items = items;
    }

    public void setListener(ConversationListener listener) {
        this.listener = listener;
    }

    /** Rows before the first message. */
    public int headerCount() {
        return 1;
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setTextColor(Color.WHITE);
        row.setPadding(16, 6, 16, 6);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MessageHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        if (position < headerCount()) {
            row.setText("欢迎来到直播间，请文明发言");
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onHeaderClick();
                }
            });
            row.setOnLongClickListener(null);
            return;
        }
        CoversationItem item = items.get(position - headerCount());
        // Status lines (type 1, -1) carry no user, so only their content shows.
        row.setText(item.getType() == 1 || item.getType() == -1 ? item.getContent() : item.getUserName() + "：" + item.getContent());
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConversationClick(item);
            }
        });
        row.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onConversationSelected(item);
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size() + headerCount();
    }

    public static class MessageHolder extends RecyclerView.ViewHolder {
        public MessageHolder(TextView view) {
            super(view);
        }
    }
}
