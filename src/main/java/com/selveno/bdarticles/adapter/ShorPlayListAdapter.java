/*
 * Shows short-play articles as two-column cards, each with a rounded cover whose height is 16/9 of
 * the card width, a title, a source and an approval count. Tapping a card opens
 * ShortPlayPlayerActivity with the whole list, the tapped position and that article's channel id.
 * The constructor registers the adapter with the default EventBus. Its three @Subscribe methods
 * run on the main thread and update the approval, collection or comment counts of articles whose
 * client content id matches the event, then redraw those rows. The owner must call unregister to
 * take it off the bus, and setData keeps the caller's list by reference.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.ShortPlayPlayerActivity;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdviews.list.LoadingRecyclerView;

import app.model2.IdentifiedItem;
import app.model2.ApprovalItem;
import app.model2.CancellableItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import screen.ScreenUtil;

public class ShorPlayListAdapter extends LoadingRecyclerView.LoadingAdapter {
    /**
     * Raw list of Article objects; setData casts the given List to ArrayList, so passing another
     * List type throws ClassCastException.
     */
    public ArrayList dataList;
    public final Context context;
    public final int itemWidth;
    public final int itemRadius;

    /**
     * Card width is the total width minus 34dp, halved: with 1080 px total and 34dp as 102 px, the
     * result is (1080 - 102) / 2 = 489 px.
     */
    public ShorPlayListAdapter(Context context, int totalWidth) {
        this.context = context;
        // two columns
        itemWidth = (totalWidth - ScreenUtil.dp2px(context, 34.0F)) / 2;
        itemRadius = context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12);
        // The check avoids registering twice, which the default EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void openPlayer(RecyclerView.ViewHolder holder, Article article, View view) {
        Intent intent = new Intent(context, ShortPlayPlayerActivity.class);
        // putParcelableArrayListExtra needs every item in dataList to be Parcelable.
        intent.putParcelableArrayListExtra("data", dataList);
        // The position is read at click time from the holder, not taken from the bind.
        intent.putExtra("position", holder.getAbsoluteAdapterPosition());
        intent.putExtra("channelid", article.getChannelId());
        context.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            Article article = (Article) dataList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.container.getLayoutParams().width = itemWidth;
            // Integer math makes the height 16/9 of the width, so a width of 489 gives 489 * 16 /
            // 9 = 869.
            viewHolder.coverImage.getLayoutParams().height = itemWidth * 16 / 9;
            String cover = article.getFirstCover();
            GlideImageLoader.loadRoundedImage(context, cover, viewHolder.coverImage,
                    com.selveno.bdviews.R.drawable.pic_loading_r12, itemRadius);
            viewHolder.titleView.setText(article.getTitle());
            viewHolder.sourceView.setText(article.getSource());
            viewHolder.approveCountView.setText(article.getApproveNum() + "");
            holder.itemView.setOnClickListener(v -> openPlayer(holder, article, v));
        }
    }

    @Override
    public int getDataCount() {
        // Before setData the list is null, and the count is 0.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        return R.layout.item_short_play_art;
    }

    public void appendArticles(List<Article> articles) {
        // Adds to the list set by setData, so setData must have been called first.
        dataList.addAll(articles);
        // Range start is the new size minus the added count, so new rows are reported right after
        // the old ones.
        notifyItemRangeInserted(dataList.size() - articles.size(), articles.size());
    }

    public void setData(List<Article> data) {
        dataList = (ArrayList) data;
        notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doApproveSuccessEvent(ApprovalItem item) {
        for (Object obj : dataList) {
            Article art = (Article) obj;
            if (art.getClientContentId().equals(item.getId())) {
                art.setApproved(item.isApproved());
                // An approval adds one to the count and a withdrawal subtracts one.
                art.setApproveNum(item.isApproved() ?
                        art.getApproveNum() + 1L : art.getApproveNum() - 1L);
                // indexOf looks up the row in dataList by equals, and only that row is redrawn.
                notifyItemChanged(dataList.indexOf(art));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCollectSuccessEvent(CancellableItem event) {
        for (Object obj : dataList) {
            Article art = (Article) obj;
            if (art.getClientContentId().equals(event.getId())) {
                // Collected is the opposite of cancelled; a cancel subtracts one from the count
                // and anything else adds one.
                art.setCollected(!event.isCancelled());
                art.setCollectNum(event.isCancelled() ?
                        art.getCollectNum() - 1L : art.getCollectNum() + 1L);
                notifyItemChanged(dataList.indexOf(art));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccessEvent(IdentifiedItem event) {
        for (Object obj : dataList) {
            Article art = (Article) obj;
            if (art.getClientContentId().equals(event.getId())) {
                // Each comment event adds exactly one to the comment count.
                art.setCommentNum(art.getCommentNum() + 1L);
                notifyItemChanged(dataList.indexOf(art));
            }
        }
    }

    /**
     * Undoes the constructor's registration; the check makes repeated calls harmless.
     */
    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView titleView, sourceView, approveCountView;
        public LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.play_art_cover);
            titleView = itemView.findViewById(R.id.play_art_title);
            container = itemView.findViewById(R.id.play_art_container);
            approveCountView = itemView.findViewById(R.id.play_art_approve_count);
            sourceView = itemView.findViewById(R.id.play_art_source);
        }
    }
}
