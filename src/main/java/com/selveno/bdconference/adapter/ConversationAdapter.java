/*
 * Renders a chat conversation in a RecyclerView and picks one of four row layouts from each item's
 * type. Type -1 is a tappable reconnect notice, 2 the user's own message, 1 another participant's
 * message, and anything else a system line. getItemViewType returns the layout resource id itself.
 * onCreateViewHolder inflates that id directly and picks the holder by comparing against the same
 * ids, so the two methods must change together. Message rows show text or, when getContentType is
 * 1, an image whose URL is the content. Image and reconnect taps go to the Listener set with
 * setListener. The items list comes from the caller and the adapter never modifies it, so whoever
 * changes it must notify the adapter.
 */
package com.selveno.bdconference.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdconference.R;
import com.selveno.bdconference.entity.CoversationItem;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.image.CornerImageView;
import app.image.GlideImageLoader;

import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Resolved once in the constructor; only text rows of type 1 use it and titleColor.
     */
    public final int chartTextColor;

    public final int titleColor;

    // 当前用户ID使用id
    public final String currentUserId;

    /**
     * Raw list kept by reference; every element is cast to CoversationItem when read.
     */
    public final List items;

    public final Context context;

    /**
     * May be null; every click handler checks it before calling.
     */
    public Listener listener;

    public ConversationAdapter(Context context, List items, String currentUserId) {
        this.context = context;
        this.items = items;
        this.currentUserId = currentUserId;

        Resources resources = context.getResources();
        this.chartTextColor = resources.getColor(R.color.chartTextColor);
        this.titleColor = resources.getColor(R.color.titleColor);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        CoversationItem item = (CoversationItem) this.items.get(position);

        // Maps type to layout: 2 gives the self layout, 1 the others layout, and values such as 0
        // or 3 fall through to the system layout.
        if (item.getType() == -1) {
            return R.layout.item_conversation_message_reconnect;
        } else if (item.getType() == 2) {
            return R.layout.item_conversation_message_self;
        } else if (item.getType() == 1) {
            return R.layout.item_conversation_message_others;
        }

        return R.layout.item_conversation_message_system;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final CoversationItem item = (CoversationItem) this.items.get(position);

        if (holder instanceof ReconnectViewHolder) {
            ReconnectViewHolder reconnectHolder = (ReconnectViewHolder) holder;
            reconnectHolder.message.setText(item.getContent());
            // Only the reconnect text is tappable. The listener gets no item, so the caller
            // decides what to do.
            reconnectHolder.message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ConversationAdapter.this.listener != null) {
                        ConversationAdapter.this.listener.onMessageClick();
                    }
                }
            });
        } else if (holder instanceof SelfViewHolder) {
            // Content type 1 means the content holds an image URL. Visibility is set both ways
            // because one holder can be reused for both image and text rows.
            if (item.getContentType() == 1) {
                SelfViewHolder selfHolder = (SelfViewHolder) holder;
                selfHolder.image.setVisibility(View.VISIBLE);
                selfHolder.message.setVisibility(View.GONE);
                GlideImageLoader.loadImageWithErrorPlaceholder(
                        this.context, item.getContent(), selfHolder.image,
                        R.mipmap.pic_loading, R.mipmap.pic_loading);
                selfHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ConversationAdapter.this.listener != null) {
                            // Passes the raw content, which is the image URL for image messages.
                            ConversationAdapter.this.listener.onImageClick(item.getContent());
                        }
                    }
                });
            } else {
                SelfViewHolder selfHolder = (SelfViewHolder) holder;
                selfHolder.message.setVisibility(View.VISIBLE);
                selfHolder.image.setVisibility(View.GONE);
                selfHolder.message.setText(item.getContent());
            }
            // The sender's avatar loads in both the image and text branches, with a placeholder
            // shown while loading and on failure.
            GlideImageLoader.loadImageWithErrorPlaceholder(
                    this.context, item.getUserPhoto(), ((SelfViewHolder) holder).headPic,
                    R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        } else if (holder instanceof OthersViewHolder) {
            if (item.getContentType() == 1) {
                OthersViewHolder othersHolder = (OthersViewHolder) holder;
                othersHolder.image.setVisibility(View.VISIBLE);
                othersHolder.message.setVisibility(View.GONE);
                GlideImageLoader.loadImageWithErrorPlaceholder(
                        this.context, item.getContent(), othersHolder.image,
                        R.mipmap.pic_loading, R.mipmap.pic_loading);

                othersHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ConversationAdapter.this.listener != null) {
                            ConversationAdapter.this.listener.onImageClick(item.getContent());
                        }
                    }
                });
            } else {
                OthersViewHolder othersHolder = (OthersViewHolder) holder;
                othersHolder.message.setVisibility(View.VISIBLE);
                othersHolder.image.setVisibility(View.GONE);

                // A type-1 item whose user id equals currentUserId gets chartTextColor, and all
                // others get titleColor. getUserId must not return null here.
                if (item.getUserId().equals(this.currentUserId)) {
                    othersHolder.message.setTextColor(this.chartTextColor);
                } else {
                    othersHolder.message.setTextColor(this.titleColor);
                }

                othersHolder.message.setText(item.getContent());
            }

            ((OthersViewHolder) holder).name.setText(item.getUserName());
            GlideImageLoader.loadImageWithErrorPlaceholder(
                    this.context, item.getUserPhoto(), ((OthersViewHolder) holder).headPic,
                    R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        } else if (holder instanceof SystemViewHolder) {
            ((SystemViewHolder) holder).message.setText(item.getContent());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id from getItemViewType, so it is inflated as it is.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        RecyclerView.ViewHolder holder;
        if (viewType == R.layout.item_conversation_message_reconnect) {
            holder = new ReconnectViewHolder(view);
        } else if (viewType == R.layout.item_conversation_message_self) {
            holder = new SelfViewHolder(view);
        } else if (viewType == R.layout.item_conversation_message_others) {
            holder = new OthersViewHolder(view);
        } else {
            // Any id other than the three message layouts falls back to a system holder.
            holder = new SystemViewHolder(view);
        }

        return holder;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Holder for system lines: only a message text view.
     */
    public static class SystemViewHolder extends RecyclerView.ViewHolder {
        public TextView message;

        public SystemViewHolder(View view) {
            super(view);
            this.message = view.findViewById(R.id.message);
        }
    }

    /**
     * Holder for other participants' messages, which unlike self rows also show a sender name.
     */
    public static class OthersViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView message;
        public CircleImageView headPic;
        public CornerImageView image;

        public OthersViewHolder(View view) {
            super(view);
            this.message = view.findViewById(R.id.message);
            this.name = view.findViewById(R.id.name);
            this.headPic = view.findViewById(R.id.headpic);
            this.image = view.findViewById(R.id.image);
        }
    }

    /**
     * Holder for the user's own messages: text, avatar and an image view used for image content.
     */
    public static class SelfViewHolder extends RecyclerView.ViewHolder {
        public TextView message;
        public CircleImageView headPic;
        public CornerImageView image;

        public SelfViewHolder(View view) {
            super(view);
            this.message = view.findViewById(R.id.message);
            this.headPic = view.findViewById(R.id.headpic);
            this.image = view.findViewById(R.id.image);
        }
    }

    public static class ReconnectViewHolder extends RecyclerView.ViewHolder {
        public TextView message;

        public ReconnectViewHolder(View view) {
            super(view);
            this.message = view.findViewById(R.id.message);
        }
    }

    /**
     * Callbacks for taps in the conversation.
     */
    public interface Listener {
        /**
         * Called when the reconnect notice text is tapped.
         */
        void onMessageClick();

        /**
         * Receives the image message's content as its URL.
         */
        void onImageClick(String url);
    }
}
