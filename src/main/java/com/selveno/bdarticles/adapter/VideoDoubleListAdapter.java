/*
 * Lays out video articles as cards sized for two columns, each with a cover and a title that both
 * open the article through ArticleLauncher. Card size is computed once in the constructor from the
 * Activity's screen width and applied to every cover at bind time. The only view type is the
 * card's layout resource id, which onCreateViewHolder inflates directly.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdarticles.ArticleLauncher;
import com.selveno.bdarticles.R;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdviews.text.FontTextView;

import screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoDoubleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List items;
    public final int itemWidth;
    public final int itemHeight;
    public final Context context;
    public final int itemSpacing;

    public VideoDoubleListAdapter(Activity activity) {
        items = new ArrayList();
        context = activity;
        // Half the screen width minus 16.5dp. On a 1080px screen at density 3 this is 540 minus
        // about 49.5px, roughly 490px.
        itemWidth = ScreenUtil.getScreenWidth(activity) / 2 - ScreenUtil.dp2px(activity, 16.5f);
        // Cover keeps a 342:242 aspect ratio
        itemHeight = (int) (itemWidth * 1.0 / 342 * 242);
        // Pixel size of the dp6 dimension, passed to the image loader together with the r6
        // placeholder drawable.
        itemSpacing = activity.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp6);
    }

    private void openArticleFromTitle(Article item, View view) {
        ArticleLauncher.openArticle(item, context);
    }

    private void openArticleFromCover(Article item, View view) {
        ArticleLauncher.openArticle(item, context);
    }

    public void appendItems(List items) {
        // A null batch is a no-op and triggers no refresh.
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.double_video_item;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Article item = (Article) items.get(position);
        DoubleVideoViewHolder itemHolder = (DoubleVideoViewHolder) holder;
        itemHolder.titleView.setText(item.getTitle());
        itemHolder.titleView.setOnClickListener(v -> openArticleFromTitle(item, v));
        itemHolder.coverView.setOnClickListener(v -> openArticleFromCover(item, v));
        // Layout params are overwritten on every bind, so each cover, recycled or not, takes the
        // computed size whatever the layout declares.
        ViewGroup.LayoutParams params = itemHolder.coverView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        itemHolder.coverView.setLayoutParams(params);
        GlideImageLoader.loadFitXyImage(context,
                item.getFirstCover(),
                itemHolder.coverView,
                com.selveno.bdviews.R.drawable.pic_loading_r6,
                itemSpacing);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the layout resource id
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new DoubleVideoViewHolder(view);
    }

   public static class DoubleVideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public FontTextView titleView;

        public DoubleVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.image1);
            titleView = itemView.findViewById(R.id.title1);
        }
    }
}
