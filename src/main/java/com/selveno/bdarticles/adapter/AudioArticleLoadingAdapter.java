/*
 * Uses the same audio rows and selection rule as AudioArticleAdapter, served through the
 * LoadingRecyclerView data methods. There is one view type, ArticleAudioViewHolder.layoutRes, so
 * createDataViewHolder always builds that holder. The list given to setData is kept as it is and
 * grown by addData.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.holders.ArticleAudioViewHolder;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.model3.TypedItem;

/**
 * The paged version of AudioArticleAdapter, with the loading footer.
 */
public class AudioArticleLoadingAdapter extends LoadingRecyclerView.LoadingAdapter {
    public List<Article> articles = new ArrayList<>();
    public final Activity activity;
    public final boolean showDivider;
    public String pageName;
    public String playingId;

    public AudioArticleLoadingAdapter(Activity activity, boolean showDivider) {
        this.activity = activity;
        this.showDivider = showDivider;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setData(List articles) {
        this.articles = articles == null ? new ArrayList<>() : articles;
        notifyDataSetChanged();
    }

    public void addData(List articles) {
        if (articles == null) return;
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    public void updatePlayingState(TypedItem item) {
        playingId = item.getId();
        // Redraws every row so the row that was playing loses its selection and the new one gains
        // it.
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return articles.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        return ArticleAudioViewHolder.layoutRes;
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        Article article = articles.get(position);
        ArticleRowBinder.bind(holder, article, activity);
        // The article whose client content id equals playingId is selected. A null playingId
        // leaves every row unselected, and setting the state on every bind clears it from recycled
        // views.
        holder.itemView.setSelected(playingId != null && playingId.equals(article.getClientContentId()));
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View view, int viewType) {
        return new ArticleAudioViewHolder(view, showDivider);
    }
}
