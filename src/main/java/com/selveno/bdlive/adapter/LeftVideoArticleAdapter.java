/*
 * Lists articles in a RecyclerView; each row has a title capped to a configured line count, a
 * source line, a publish time and a cover image. setData swaps in a new list and redraws every
 * row. A tap goes to the ArticleClickListener when one is set; otherwise the article is opened
 * through LinkOpener by its client content id and divcol value.
 */
package com.selveno.bdlive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;
import app.callback.LinkOpener;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdlive.R;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;

import format.NumberFormatter;
import time.TimeFormatter;

public class LeftVideoArticleAdapter extends RecyclerView.Adapter<LeftVideoArticleAdapter.ViewHolder> {

    public final Context context;

    public ArticleClickListener itemClickListener;

    /**
     * Read once from AppConfig in the constructor, so a later change to the configured line count
     * only reaches adapters built afterwards.
     */
    public final int maxTitleLines;

    /**
     * Starts empty so getItemCount works before any setData.
     */
    public List<Article> articles = new ArrayList<>();

    /**
     * Pixel size of the dp4 dimension, handed to the image loader with each cover.
     */
    public int spacing;

    public LeftVideoArticleAdapter(Context context) {
        this.context = context;
        this.maxTitleLines = AppConfig.getInstance().getArtTitleLineNum();
        spacing = context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp4);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_article_small_video_left,
                parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Article article = articles.get(position);
        holder.title.setMaxLines(maxTitleLines);
        holder.title.setText(article.getTitle());
        String source = article.getSource();
        // A null or empty source falls back to the author; if that is also null or empty the
        // source view is hidden. Visibility is set in both branches because a recycled row may
        // carry the other state.
        if (source == null | TextUtils.isEmpty(source)) {
            source = article.getAuthor();
        }
        if (source == null || "".equals(source)) {
            holder.source.setVisibility(View.GONE);
        } else {
            holder.source.setVisibility(View.VISIBLE);
            holder.source.setText(NumberFormatter.format(source));
        }
        if (article.getPublishedTime() != null) {
            holder.date.setText(new TimeFormatter(article.getPublishedTime()).format());
        } else {
            // Cleared rather than left alone, so a recycled row does not show another article's
            // date.
            holder.date.setText("");
        }
        GlideImageLoader.loadFitXyImage(context, article.getCoverPath(), holder.cover,
                com.selveno.bdviews.R.drawable.pic_loading_r4, spacing);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener takes over the click completely; LinkOpener runs only when no
                // listener is set.
                if (itemClickListener != null) {
                    itemClickListener.onArticleClick(article);
                } else {
                    LinkOpener.openArticle(article.getClientContentId(), article.getDivcol(), context);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public void setData(List<Article> articles) {
        // A null list is ignored and the current rows stay; otherwise the caller's list is kept as
        // is and every row is redrawn.
        if (articles == null) {
            return;
        }
        this.articles = articles;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ArticleClickListener listener) {
        this.itemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView source;
        public TextView date;
        public ImageView cover;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            source = itemView.findViewById(R.id.source);
            date = itemView.findViewById(R.id.date);
            cover = itemView.findViewById(R.id.image);
        }
    }

    public interface ArticleClickListener {
        void onArticleClick(Article article);
    }
}
