/*
 * Shows the portrait live chat in a RecyclerView with two row kinds, chosen by each message's
 * type. Type 1 is an audience line with a cyan name, an optional official badge and white text.
 * Any other type is a host line with a separate name label prefixed "主持人：". getItemViewType stores
 * the type in the viewType field, and onCreateViewHolder reads that field to pick the layout, so
 * it relies on getItemViewType having just run for the same item. Messages arrive via setData or
 * addMessage and leave via removeMessage; taps on audience lines report the sender name to a
 * UserClickListener.
 */
package com.selveno.bdlive.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.LiveMessage;
import com.selveno.emjio.widget.EmojiTextview;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 聊天列表，区分主持人和观众
 */
public class HLiveVerticalChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;

    /**
     * Null until setData or the first addMessage; getItemCount gives 0 while it is null.
     */
    public List<LiveMessage> messages;

    public UserClickListener listener;

    //最近一次 getItemViewType 返回的类型，onCreateViewHolder 据此选择布局
    public int viewType;

    public HLiveVerticalChatAdapter(Context context) {
        this.context = context;
    }

    /**
     * Forwards only the sender name; without a listener the tap is ignored.
     */
    private void onUserClick(LiveMessage message, View view) {
        if (listener != null) {
            listener.onUserClick(message.getUserName());
        }
    }

    /**
     * 添加消息
     *
     * @param newMessage 消息
     */
    public void addMessage(LiveMessage newMessage) {
        // The list is made on first use; with 5 messages the new one goes to index 5 and only that
        // row is announced.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(newMessage);
        //插入的是最后一项
        notifyItemInserted(messages.size() - 1);
    }

    public void removeMessage(String messageId) {
        // Removes only the first matching message, and every scanned message must have a non-null
        // id. A null messageId matches nothing, since equals(null) is false. The break right after
        // remove keeps the iterator from advancing over the changed list, and the full redraw
        // happens only after a removal.
        if (messages != null) {
            Iterator<LiveMessage> iterator = messages.iterator();
            boolean isRemoved = false;
            while (iterator.hasNext()) {
                LiveMessage message = iterator.next();
                if (message.getId().equals(messageId)) {
                    messages.remove(message);
                    isRemoved = true;
                    break;
                }
            }
            if (isRemoved) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each message's own type decides its row kind.
        viewType = messages.get(position).getType();
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final LiveMessage message = messages.get(position);
        // Host rows show name and text as plain text, with no badge and no click handler.
        if (holder instanceof AnchorViewHolder) {
            AnchorViewHolder anchorHolder = (AnchorViewHolder) holder;
            anchorHolder.name.setText("主持人：" + message.getUserName());
            anchorHolder.content.setText(message.getTextOnly());
        } else if (holder instanceof UserViewHolder) {
            // Built as HTML so Html.fromHtml can give the name and the message text different
            // colors.
            String source = "<font color='#53E3FB'>" + message.getUserName() + "：</font>"
                    + "<font color='#ffffff'>"
                    + message.getTextOnly() + "</font>";

            Spanned content = Html.fromHtml(source);

            if (message.isOfficialCertification()) {
                ImageSpan imageSpan = new ImageSpan(context, R.mipmap.live_official_tag, ImageSpan.ALIGN_BASELINE);
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                // Two spaces are inserted and the image span covers only the first, leaving the
                // badge and then a gap before the name.
                builder.insert(0, "  ");
                builder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content = builder;
            }

            UserViewHolder userHolder = (UserViewHolder) holder;
            userHolder.content.setText(content);
            userHolder.content.setOnClickListener(v -> {
                onUserClick(message, v);
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates the audience row; 0 or any other value inflates the host row. The choice
        // reads the field set by getItemViewType, not the viewType argument.
        if (this.viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_live_vertical_chat_user, parent, false);
            return new UserViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_live_vertical_chat_anchor, parent, false);
            return new AnchorViewHolder(itemView);
        }
    }

    public void setData(List<LiveMessage> messages) {
        // Keeps the caller's list itself, so addMessage and removeMessage later change that same
        // list.
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void setListener(UserClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped audience member's name.
     */
    public interface UserClickListener {
        void onUserClick(String username);
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public EmojiTextview content;

        public UserViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.user_content);
        }
    }

    public static class AnchorViewHolder extends RecyclerView.ViewHolder {
        public EmojiTextview content;
        public TextView name;

        public AnchorViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.user_content);
            name = itemView.findViewById(R.id.user_name);
        }
    }

}
