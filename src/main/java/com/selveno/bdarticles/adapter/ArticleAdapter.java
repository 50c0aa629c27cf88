/*
 * Shows articles in a RecyclerView and hands layout choice, holder creation and binding to
 * ArticleRowBinder. View types are layout resource ids, so onCreateViewHolder can inflate a type
 * directly. The adapter keeps the caller's list rather than a copy, so addArticles and clear
 * change that list too. The first row's top padding is replaced by topOffset, while every other
 * row gets back the padding its view was inflated with.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.entity.Article;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.model3.IdItem;

/**
 * A plain article list (no loading footer), for screens that page through a refresh layout.
 */
public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Article> articles;
    public final Context context;
    public final boolean showPublishTime;
    public final boolean showReadNum;
    public String pageName;
    public int screenWidth;
    public int topOffset;
    /**
     * The original top padding of each row view, remembered on its first bind; weak keys let
     * entries go once a view is released.
     */
    private final Map<View, Integer> basePaddingTop = new WeakHashMap<>();

    public ArticleAdapter(List articles, Context context) {
        this(articles, context, true, true);
    }

    public ArticleAdapter(List articles, Context context, boolean showPublishTime, boolean showReadNum) {
        this.articles = articles == null ? new ArrayList<>() : articles;
        this.context = context;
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

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        notifyDataSetChanged();
    }

    public void setArticles(List articles) {
        this.articles = articles == null ? new ArrayList<>() : articles;
        notifyDataSetChanged();
    }

    public void addArticles(List articles) {
        if (articles == null) return;
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    public void addAll(List articles) {
        addArticles(articles);
    }

    public void clear() {
        articles.clear();
        notifyDataSetChanged();
    }

    /**
     * Finds the read article by its client content id, raises its read count through markRead and
     * redraws only that row; an unknown id changes nothing.
     */
    public void onReadSuccess(IdItem item) {
        int position = ArticleRowBinder.markRead(articles, item.getId());
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ArticleRowBinder.viewType(articles.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is a layout resource id, so it is inflated as it is.
        return ArticleRowBinder.create(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false), viewType, true);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ArticleRowBinder.bind(holder, articles.get(position), context, showPublishTime, showReadNum);
        // The padding is recorded on a view's first bind, before any override, so a view first
        // bound at position 0 does not store topOffset as its base.
        Integer baseTop = basePaddingTop.get(holder.itemView);
        if (baseTop == null) {
            baseTop = holder.itemView.getPaddingTop();
            basePaddingTop.put(holder.itemView, baseTop);
        }
        // Recycled views move between positions, so both branches set the padding. With a base of
        // 12 and a topOffset of 80, a view shown at position 0 gets 80, and when it is reused at
        // position 5 it gets 12 again instead of keeping 80.
        if (position == 0) {
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(), topOffset, holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
        } else {
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(), baseTop, holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
        }
    }
}
