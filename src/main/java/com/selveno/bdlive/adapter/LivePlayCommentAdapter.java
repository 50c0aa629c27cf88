/*
 * Holds a growing list of live chat messages and renders each one with one of two layouts,
 * depending on whether the sender is the logged-in user. The user id is read once from saved user
 * data at construction. getItemViewType compares each message's sender with that id and returns
 * the layout resource id itself as the view type; onCreateViewHolder then inflates it and uses it
 * to pick the holder class. addMessage puts a new message at the end, while setData puts a batch
 * in front of the existing messages.
 */
package com.selveno.bdlive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.LiveMessage;
import com.selveno.bdviews.image.CircleImageView;

import app.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LivePlayCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List messages;
    /**
     * Stays null when no saved user exists. equals(null) is then false, so every message uses the
     * others layout.
     */
    public String selfUserId;

    public LivePlayCommentAdapter(Context context) {
        this.context = context;
        messages = new ArrayList();
        User user = UserSave.getUser(context);
        if (user != null) {
            selfUserId = user.getId();
        }
    }

    /**
     * Notifies only the newly added last position; for example, with 4 messages present the new
     * one is inserted at index 4.
     */
    public void addMessage(LiveMessage message) {
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        LiveMessage message = (LiveMessage) messages.get(position);
        // Using the layout id as the view type lets onCreateViewHolder inflate it directly, with
        // no separate mapping.
        return (message.getUserId().equals(selfUserId)) ? R.layout.item_live_message_self : R.layout.item_live_message_others;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LiveMessage message = (LiveMessage) messages.get(position);
        // The self layout has no name field, so only the avatar and the text are bound. The
        // loading image is used for both the placeholder and the error image.
        if (holder instanceof SelfMessageHolder) {
            GlideImageLoader.loadImageWithErrorPlaceholder(context, message.getUserPhoto(), ((SelfMessageHolder) holder).head, R.mipmap.pic_loading, R.mipmap.pic_loading);
            ((SelfMessageHolder) holder).content.setText(message.getContent());
            return;
        }

        if (holder instanceof OtherMessageHolder) {
            GlideImageLoader.loadImageWithErrorPlaceholder(context, message.getUserPhoto(), ((OtherMessageHolder) holder).head, R.mipmap.pic_loading, R.mipmap.pic_loading);
            ((OtherMessageHolder) holder).content.setText(message.getContent());
            ((OtherMessageHolder) holder).name.setText(message.getUserName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Any view type other than the self layout creates the others holder.
        return (viewType == R.layout.item_live_message_self) ? new SelfMessageHolder(v) : new OtherMessageHolder(v);
    }

    public void setData(List<LiveMessage> newMessages) {
        if (newMessages == null) {
            return;
        }
        // Inserts the batch at index 0, ahead of the messages already present, then redraws
        // everything because every position shifts. A null batch is ignored.
        messages.addAll(0, newMessages);
        notifyDataSetChanged();
    }

    public static class SelfMessageHolder extends RecyclerView.ViewHolder {

        public CircleImageView head;
        public TextView content;

        public SelfMessageHolder(View v) {
            super(v);

            head = v.findViewById(R.id.user_head);
            content = v.findViewById(R.id.chart_content);
        }
    }

    public static class OtherMessageHolder extends RecyclerView.ViewHolder {

        public CircleImageView head;
        public TextView name;
        public TextView content;

        public OtherMessageHolder(View v) {
            super(v);

            head = v.findViewById(R.id.user_head);
            name = v.findViewById(R.id.user_name);
            content = v.findViewById(R.id.chart_content);
        }
    }

}
