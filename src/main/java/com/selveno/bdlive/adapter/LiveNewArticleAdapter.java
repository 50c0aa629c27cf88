/*
 * Shows a list of articles as cards, each with a fixed-ratio cover, an optional duration badge and
 * a title, and opens the article on tap. The constructor works out the cover height from the
 * parent width and reads the duration-display setting and the corner radius once; every bind
 * reuses those values. Callers fill the list through addArticles or replaceArticles, and both
 * trigger a full refresh. Each bind casts the stored element to Article.
 */
package com.selveno.bdlive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.LinkOpener;
import app.image.GlideImageLoader;
import app.settings.ShowSettingPrefs;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdlive.R;

import screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import time.TimeUtil;

public class LiveNewArticleAdapter extends RecyclerView.Adapter<LiveNewArticleAdapter.ViewHolder> {

    /**
     * Pixel radius read from the dp4 dimension and passed to the image loader to round the covers.
     */
    public final int cornerRadius;
    public final boolean showLongTime;
    public List articles;
    public Context context;
    public int coverHeight;

    public LiveNewArticleAdapter(Context context, int parentWidth) {
        this.context = context;
        articles = new ArrayList();
        // Cover width is half of what is left after taking 36dp off the parent width. With a
        // 1080px parent and 36dp converting to 108px, the width is (1080 - 108) / 2 = 486.
        int coverWidth = (parentWidth - ScreenUtil.dp2px(context, 36.0F)) / 2;
        // Keeps a 17:10 aspect using integer math, so the fraction is dropped: 486 * 10 / 17 =
        // 285.
        coverHeight = coverWidth * 10 / 17;

        // Read only here, so a later change to this setting shows only in a new adapter.
        showLongTime = ShowSettingPrefs.isVideoTimeLong(context);
        cornerRadius = context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp4);
    }

    public void addArticles(List data) {
        articles.addAll(data);

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Article article = (Article) articles.get(position);

        // Set on every bind because holders are recycled and the container must always match the
        // computed cover height.
        holder.coverContainer.getLayoutParams().height = coverHeight;

        String coverPath = article.getCoverPath();
        if (coverPath != null) {
            // The cover path may hold several comma-separated entries, and only the first one is
            // loaded.
            String[] covers = coverPath.split(",");
            GlideImageLoader.loadFitXyImage(context, covers[0], holder.cover, com.selveno.bdviews.R.drawable.pic_loading_r4, cornerRadius);
        } else {
            // Clearing the drawable stops a recycled holder from showing the previous article's
            // cover.
            holder.cover.setImageDrawable(null);
        }

        // The badge appears only for type 2 articles and only when the setting read at
        // construction allows it. The stored duration is treated as milliseconds.
        if ((article.getType() == 2) && showLongTime) {
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(TimeUtil.formatDuration(article.getTimeLong(), TimeUnit.MILLISECONDS));
        } else {
            holder.duration.setVisibility(View.GONE);
        }

        holder.title.setText(article.getTitle());
        holder.itemView.setOnClickListener((v) -> openArticle(article, v));
    }

    @Override
    public LiveNewArticleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.live_new_article_item, parent, false);

        return new ViewHolder(v);
    }

    /**
     * Clears the list first so it ends up holding only the new data; addArticles then issues the
     * refresh.
     */
    public void replaceArticles(List data) {
        articles.clear();
        addArticles(data);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;
        public TextView duration;
        public TextView title;
        public RelativeLayout coverContainer;

        public ViewHolder(View v) {
            super(v);

            coverContainer = v.findViewById(R.id.live_new_cover_container);
            cover = v.findViewById(R.id.live_new_article_cover);
            duration = v.findViewById(R.id.live_new_article_long);
            title = v.findViewById(R.id.live_new_article_title);
        }
    }

    private void openArticle(Article article, View v) {
        LinkOpener.openArticle(article.getClientContentId(), article.getDivcol(), context);
    }

}
