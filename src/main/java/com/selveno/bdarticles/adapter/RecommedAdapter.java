/*
 * Shows recommended articles as rows with a rounded cover and a title, inflating
 * item_digital_recommed for every row. Articles arrive through replaceArticles, which resets the
 * list, or appendArticles, which sends one insert notice per new article. Tapping a row opens
 * DigitalArticleActivity with the article and the sourceTag given at construction. dispatchEvent
 * hands an event to the listener in listenerHolder and then redraws every row.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.DigitalArticleActivity;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdviews.text.FontTextView;

import java.util.ArrayList;
import java.util.List;

import app.navigation.ElementListenerHolder;

public class RecommedAdapter extends RecyclerView.Adapter<RecommedAdapter.ViewHolder> {
    public Context context;
    public List<Article> articles = new ArrayList<>();
    /**
     * Corner radius in pixels from the dp4 dimension, read once and used for every cover.
     */
    public final int coverRadius;
    /**
     * Passed unchanged with every article launch.
     */
    public final String sourceTag;
    public final ElementListenerHolder listenerHolder = new ElementListenerHolder();

    public RecommedAdapter(Context mContext, String sourceTag) {
        this.context = mContext;
        this.sourceTag = sourceTag;
        coverRadius = mContext.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp4);
    }

    public void appendArticles(List<Article> newArticles) {
        // On null, only the index equal to the current size is notified, which is one past the
        // last article; the list itself is not touched.
        if (newArticles == null) {
            notifyItemChanged(articles.size());
            return;
        }
        // start is the old size, so with 5 articles present and 3 new ones the inserts are
        // reported at 5, 6 and 7.
        int start = articles.size();
        articles.addAll(newArticles);
        if (newArticles.size() > 0) {
            for (int i = 0; i < newArticles.size(); i++) {
                notifyItemInserted(start+i);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_digital_recommed, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Article news = articles.get(position);
        // 设置封面图
        if(news.getCoverPath() != null && !news.getCoverPath().isEmpty()){
            GlideImageLoader.loadFitXyImage(context, news.getFirstCover(), holder.coverImage, com.selveno.bdviews.R.drawable.pic_loading_r4, coverRadius);
        }else {
            GlideImageLoader.loadFitXyImage(context, "https://cdn.example/www/test/images/202310/placeholder.png", holder.coverImage, com.selveno.bdviews.R.drawable.pic_loading_r4, coverRadius);
        }
        // 设置标题
        holder.titleText.setText(news.getTitle());
        holder.itemView.setOnClickListener(v -> openArticle(news, v));
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public FontTextView titleText;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.commend_image);
            titleText = itemView.findViewById(R.id.commend_title);
        }
    }

    public void replaceArticles(List<Article> articles) {
        this.articles.clear();
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    private void openArticle(Article article, View itemView) {
        DigitalArticleActivity.launch(context, article, sourceTag);
    }

    public void dispatchEvent(Object event) {
        // The listener runs first, and every row is redrawn afterwards, whatever the event was.
        listenerHolder.getListener().onEvent(event);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made by the caller change what the adapter shows.
     */
    public List<Article> getData() {
        return articles;
    }


    public void setData(List<Article> data) {
        // Swaps the list reference without notifying, so the caller must trigger a redraw itself.
        articles = data;
    }
}
