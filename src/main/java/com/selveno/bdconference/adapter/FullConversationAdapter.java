/*
 * Renders a condensed conversation in which both own and others' messages use one row with a name
 * and text, and every other type gets a system row. As in getItemViewType, layout resource ids
 * serve as view types, and onCreateViewHolder inflates them directly. Image messages show only a
 * fixed text label, and the sender's name is shown on every message row. Items live in the
 * caller's list, which getData returns as it is.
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

import java.util.List;

public class FullConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int chartTextColor;

    public final int whiteColor;

    /**
     * Compared with each message's user id to choose its text colour.
     */
    public final String currentUserId;

    /**
     * Raw list read as CoversationItem; getData returns it as List<CoversationItem> through an
     * unchecked conversion.
     */
    public final List items;

    public final Context context;

    public FullConversationAdapter(Context context, List items, String currentUserId) {
        this.context = context;
        this.items = items;
        this.currentUserId = currentUserId;
        Resources resources = context.getResources();
        this.chartTextColor = resources.getColor(R.color.chartTextColor);
        this.whiteColor = resources.getColor(R.color.white);
    }

    public List<CoversationItem> getData() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        CoversationItem item = (CoversationItem) this.items.get(position);

        // Types 1 and 2 share item_full_message; any other type, including -1, gets the system
        // layout.
        if ((item.getType() == 2) || (item.getType() == 1))
            return R.layout.item_full_message;

        return R.layout.item_full_system_message;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CoversationItem item = (CoversationItem) this.items.get(position);

        if ((holder instanceof MessageViewHolder)) {
            // The current user's messages use chartTextColor and everyone else's use white.
            // getUserId must not return null here.
            if (item.getUserId().equals(this.currentUserId)) {
                ((MessageViewHolder)holder).getContentView().setTextColor(this.chartTextColor);
            } else {
                ((MessageViewHolder)holder).getContentView().setTextColor(this.whiteColor);
            }

            ((MessageViewHolder)holder).getNameView().setText(item.getUserName());
            String message = item.getContent();
            // Content type 1 carries an image URL, so a fixed placeholder label is shown in its
            // place.
            if (item.getContentType() == 1)
                message = "[图片]";
            ((MessageViewHolder)holder).getContentView().setText(message);
        } else if ((holder instanceof SystemViewHolder)) {
            ((SystemViewHolder)holder).getContentView().setText(item.getContent());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        RecyclerView.ViewHolder holder;
        // Only the message layout id gets MessageViewHolder; all other ids get SystemViewHolder.
        if (viewType == R.layout.item_full_message)
            holder = new MessageViewHolder(view);
        else {
            holder = new SystemViewHolder(view);
        }
        return holder;
    }

    /**
     * Holder for system lines; only the content text view is bound.
     */
    public static class SystemViewHolder extends RecyclerView.ViewHolder {
        public final TextView content;

        public SystemViewHolder(View view) {
            super(view);
            this.content = view.findViewById(R.id.content);
        }

        public TextView getContentView() {
            return this.content;
        }
    }

    /**
     * Holder for message rows showing sender name and text.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView content;

        public MessageViewHolder(View view) {
            super(view);

            this.name = view.findViewById(R.id.name);
            this.content = view.findViewById(R.id.content);
        }

        public TextView getNameView() {
            return this.name;
        }

        public TextView getContentView() {
            return this.content;
        }
    }
}
