/*
 * Shows live chat messages in a RecyclerView, one colored line per message: the sender name in
 * green, then the text in white. A line can also carry an official badge before the name and a
 * thumbnail of the message's first image. Messages come in through setData, which replaces the
 * whole list, or addMessage, which appends one row. removeMessage takes a message away by its id.
 * Taps on a line or a thumbnail go to the ChatListener set with setListener; with no listener they
 * do nothing.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.HtmlItem;
import com.selveno.bdlive.entity.LiveMessage;
import com.selveno.emjio.widget.EmojiTextview;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 横屏模式下的聊天适配器
 */
public class HLiveHorizontalChatAdapter extends RecyclerView.Adapter<HLiveHorizontalChatAdapter.ViewHolder> {

    public final Context context;

    /**
     * Null until setData or the first addMessage; getItemCount reports 0 while it is null.
     */
    public List<LiveMessage> messages;

    public ChatListener listener;

    public HLiveHorizontalChatAdapter(Context context) {
        this.context = context;
    }

    /**
     * 添加消息
     *
     * @param newMessage 消息
     */
    public void addMessage(LiveMessage newMessage) {
        // The list is created on first use, so messages can be added before any setData; with 3
        // messages the new one lands at index 3 and only that row is announced.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(newMessage);
        //插入的是最后一项
        notifyItemInserted(messages.size() - 1);
    }

    /**
     * 设置数据
     *
     * @param messages 消息
     */
    public void setData(List<LiveMessage> messages) {
        // Keeps the caller's list itself, so later addMessage and removeMessage calls change that
        // same list; passing null empties the view.
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void setListener(ChatListener listener) {
        this.listener = listener;
    }

    public final void onUserClick(LiveMessage message, View view) {
        if (listener != null) {
            listener.onUserClick(message.getUserName());
        }
    }

    public final void onImageClick(List<HtmlItem> images, View view) {
        if (listener != null) {
            // Only the first image's source is passed on, so the list must be non-empty;
            // onBindViewHolder attaches this handler only when images exist.
            listener.onImageClick(images.get(0).src);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_live_horizontal_chat_user, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Hidden first because holders are recycled; a row reused from a message with a picture
        // would otherwise keep showing it.
        holder.image.setVisibility(View.GONE);
        final LiveMessage message = messages.get(position);
        String source = "<font color='#32DB68'>" + message.getUserName() + "：</font>"
                + "<font color='#ffffff'>"
                + message.getTextOnly() + "</font>";
        // Html.fromHtml turns the two font tags into color spans, so the name with its full-width
        // colon and the message text get separate colors.
        Spanned content = Html.fromHtml(source);
        if (message.isOfficialCertification()) {
            ImageSpan imageSpan = new ImageSpan(context, R.mipmap.live_official_tag, ImageSpan.ALIGN_BASELINE);
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            // Two spaces go in front and the image span covers only the first one, so the badge
            // replaces that space and the second keeps a gap before the name.
            builder.insert(0, "  ");
            builder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content = builder;
        }
        holder.content.setText(content);
        // Tapping the text reports the sender's name, not the message itself.
        holder.content.setOnClickListener(v -> {
            onUserClick(message, v);
        });
        // getImages must not return null here; an empty list leaves the thumbnail hidden from the
        // reset at the top of this method.
        List<HtmlItem> images = message.getImages();
        if (!images.isEmpty()) {
            holder.image.setVisibility(View.VISIBLE);
            GlideImageLoader.loadImageNoPlaceholderNoCache(context, images.get(0).src, holder.image);
            holder.image.setOnClickListener(v -> {
                onImageClick(images, v);
            });
        }
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public void removeMessage(String messageId) {
        //需要删除一项
        if (messages != null && messageId != null) {
            // Removes only the first message whose id matches, and each scanned message must have
            // a non-null id. The break right after remove stops the iterator before it moves over
            // the changed list. A null id or a null list does nothing, and the whole list is
            // redrawn only when something was removed.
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

    /**
     * Receives either the sender name from a tapped text line or the first image source from a
     * tapped thumbnail.
     */
    public interface ChatListener {
        void onUserClick(String username);

        void onImageClick(String image);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public EmojiTextview content;
        public ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.user_content);
            image = itemView.findViewById(R.id.user_image);
        }
    }

}
