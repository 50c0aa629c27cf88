/*
 * Shows live chat messages from anchors, each as a colored name and text, plus a row of
 * fixed-height images. sortMessages keeps the list ordered: pinned messages first with the newest
 * pin on top, then the rest oldest first. setData and setTop re-sort the list, while addMessage
 * appends to the end without sorting. Image taps are passed, with the image's link, to an optional
 * listener.
 */
package com.selveno.bdlive.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.HtmlItem;
import com.selveno.bdlive.entity.LiveMessage;
import com.selveno.bdlive.entity.MsgTop;
import com.selveno.emjio.widget.EmojiTextview;

import java.util.ArrayList;
import java.util.List;

public class HLiveHorizontaAnchorAdapter extends RecyclerView.Adapter<HLiveHorizontaAnchorAdapter.ViewHolder> {

    public List<LiveMessage> messages;
    public final Context context;
    public final int imageHeight;
    public OnLinkClickListener linkListener;

    public HLiveHorizontaAnchorAdapter(Context context) {
        this.context = context;
        // Every image gets this fixed height in pixels; its width follows the picture's aspect
        // ratio through adjustViewBounds.
        this.imageHeight = context.getResources().getDimensionPixelSize(R.dimen.dp150);
    }

    public void setListener(OnLinkClickListener listener) {
        this.linkListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LiveMessage message = messages.get(position);

        //带颜色文字
        String msgText = "<font color='#32DB68'>" + message.getUserName() + "：</font>" +
                "<font color='#ffffff'>" + message.getTextLines() + "</font>";
        // The name and text are wrapped in font tags and parsed as HTML, so each part shows in its
        // own color.
        holder.content.setText(Html.fromHtml(msgText));

        List<HtmlItem> images = message.getImages();
        // The images row is hidden when the message has no images. getImages is expected to return
        // a list, not null.
        holder.images.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        // A recycled holder still carries the previous message's image views, so they are removed
        // before new ones are added.
        holder.images.removeAllViews();
        for (HtmlItem image : images) {
            ImageView iv = new ImageView(context);
            iv.setAdjustViewBounds(true); //根据drawable的宽高比调整尺寸
            //图片跳转链接
            iv.setOnClickListener(V -> onImageClick(image, V));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, imageHeight);
            holder.images.addView(iv, lp);
            GlideImageLoader.loadImageNoPlaceholderNoCache(context, image.src, iv);
        }
    }

    public final void onImageClick(HtmlItem item, View v) {
        // Clicks are dropped when no listener has been set.
        if (linkListener != null) {
            linkListener.onLinkClick(item.link);
        }
    }

    @Override
    public int getItemCount() {
        if (messages == null) {
            return 0;
        }
        return messages.size();
    }

    public void setData(List<LiveMessage> messages) {
        // Keeps the caller's list and sorts it in place before redrawing.
        this.messages = messages;
        sortMessages();
        notifyDataSetChanged();
    }

    public void addMessage(LiveMessage msg) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(msg);
        // New messages always go last, whatever their pin state. Only that position is notified,
        // so the order stays as is until the next sort.
        notifyItemInserted(messages.size() - 1);
    }

    public void removeMessage(String id) {
        if (messages == null || id == null) {
            return;
        }
        for (LiveMessage item : messages) {
            // Stops after the first match: removing inside the for-each loop and then continuing
            // would make the iterator throw.
            if (item.getId().equals(id)) {
                messages.remove(item);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setTop(MsgTop top) {
        if (messages == null) return;
        for (LiveMessage item : messages) {
            // Updates the first message with the pinned id, resetting its pin time to 0 when it is
            // unpinned. The list is re-sorted even if no message matched.
            if (item.getId().equals(top.getMsgId())) {
                item.setTop(top.isTop() ? 1 : 0);
                item.setTopTime(top.isTop() ? top.getTopTime() : 0L);
                break;
            }
        }
        sortMessages();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext()).inflate(R.layout.item_live_message_anchor, parent, false);
        return new ViewHolder(view);
    }

    public final void sortMessages() {
        if (messages == null) return;
        // Example: pinned A at time 200 and B at 100, plus unpinned C created at 5 and D at 3,
        // sort to A, B, D, C.
        messages.sort((o1, o2) -> {
            //二者都置顶：置顶时间降序
            if (o1.isTop() && o2.isTop()) {
                return Long.compare(o2.getTopTime(), o1.getTopTime());
            }
            //置顶的排在前面
            if (o1.isTop()) return -1;
            if (o2.isTop()) return 1;
            //二者都没有置顶：按发送时间升序
            return Long.compare(o1.getCreateTime(), o2.getCreateTime());
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public EmojiTextview content;
        public LinearLayout images;

        public ViewHolder(View itemView) {
            super(itemView);
            this.content = itemView.findViewById(R.id.user_content);
            this.images = itemView.findViewById(R.id.user_images);
        }
    }

    /**
     * Callback that receives the link of a tapped image.
     */
    public interface OnLinkClickListener {
        void onLinkClick(String link);
    }
}
