/*
 * Supplies articles to a LoadingRecyclerView, which asks for data rows through getDataCount,
 * getDataItemViewType, createDataViewHolder and bindDataViewHolder. Row types, holders and binding
 * come from ArticleRowBinder. The set, add, data, replace and append methods all come down to the
 * same two list operations, each followed by a full refresh.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.model3.IdItem;
import app.model3.TypedItem;

/**
 * A paged article list with the loading footer. The list passed in is the one shown.
 */
public class ArticleLoadingAdapter extends LoadingRecyclerView.LoadingAdapter {
    public List<Article> articles;
    public final Activity activity;
    public final boolean showPublishTime;
    public final boolean showReadNum;
    public String pageName;
    public int screenWidth;
    public int paddingTop;
    public String playingId;
    /**
     * Each row view's top padding as first seen; the keys are weak, so released views drop out.
     */
    private final Map<View, Integer> basePaddingTop = new WeakHashMap<>();

    public ArticleLoadingAdapter(List articles, Activity activity) {
        this(articles, activity, true, true);
    }

    public ArticleLoadingAdapter(List articles, Activity activity, boolean showPublishTime, boolean showReadNum) {
        this.articles = articles == null ? new ArrayList<>() : articles;
        this.activity = activity;
        this.showPublishTime = showPublishTime;
        this.showReadNum = showReadNum;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setScreenSize(int width) {
        screenWidth = width;
        notifyDataSetChanged();
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        notifyDataSetChanged();
    }

    public void setArticles(List articles) {
        // The list is cleared and refilled in place rather than replaced, so the adapter keeps the
        // same list object, which is also the one getData returns.
        this.articles.clear();
        if (articles != null) this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    public void addArticles(List articles) {
        if (articles == null) return;
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    public void setData(List articles) {
        setArticles(articles);
    }

    public void addData(List articles) {
        addArticles(articles);
    }

    public void replaceArticles(List articles) {
        setArticles(articles);
    }

    public void appendArticles(List articles) {
        addArticles(articles);
    }

    public List<Article> getData() {
        return articles;
    }

    public void updateRead(IdItem item) {
        onReadSuccess(item);
    }

    /**
     * Raises the read count of the matching article and redraws only its row; when markRead
     * returns -1, no row changes.
     */
    public void onReadSuccess(IdItem item) {
        int position = ArticleRowBinder.markRead(articles, item.getId());
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void updatePlaying(TypedItem item) {
        playingId = item.getId();
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return articles.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        return ArticleRowBinder.viewType(articles.get(position));
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArticleRowBinder.bind(holder, articles.get(position), activity, showPublishTime, showReadNum);
        // The base padding is captured the first time a view is bound, before it is overridden, so
        // a view later recycled away from position 0 gets its inflated padding back. For example,
        // with a base of 12 and a paddingTop of 60, position 0 shows 60 and every other position
        // shows 12.
        Integer base = basePaddingTop.get(holder.itemView);
        if (base == null) {
            base = holder.itemView.getPaddingTop();
            basePaddingTop.put(holder.itemView, base);
        }
        holder.itemView.setPadding(holder.itemView.getPaddingLeft(), position == 0 ? paddingTop : base, holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View view, int viewType) {
        // Every row built here gets a divider.
        return ArticleRowBinder.create(view, viewType, true);
    }
}
