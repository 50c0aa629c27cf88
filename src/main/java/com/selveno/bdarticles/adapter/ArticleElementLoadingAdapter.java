/*
 * Holds one mixed list of Element and Article objects and serves it as the article part of
 * BaseArticleLoadingAdapter, so these rows sit after the base class's own elements list. Each
 * item's class, not its position, decides how it is drawn: an Element goes through bindElement in
 * an ElementContainer, and an Article goes through ArticleRowBinder. setArticles copies the
 * incoming list, and addArticles appends to that copy.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.holders.ElementContainer;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.entity.Element;

import java.util.ArrayList;
import java.util.List;

import app.model3.IdItem;
import app.model3.TypedItem;
import app.navigation.ElementListenerHolder;

/**
 * A channel list that mixes page elements and articles in the server's order.
 */
public class ArticleElementLoadingAdapter extends BaseArticleLoadingAdapter<Object> {
    public List<Object> items = new ArrayList<>();
    public final boolean showMediaName;
    public String pageName;
    public int screenWidth;
    public String playingId;

    public ArticleElementLoadingAdapter(Activity activity, ElementListenerHolder listenerHolder) {
        this(activity, false, listenerHolder);
    }

    public ArticleElementLoadingAdapter(Activity activity, boolean showMediaName, ElementListenerHolder listenerHolder) {
        // These fields belong to the base class; bindElement draws nothing while either of them is
        // null.
        this.elementActivity = activity;
        this.showMediaName = showMediaName;
        this.listenerHolder = listenerHolder;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setScreenSize(int width) {
        updateLayoutSize(width);
    }

    public void setData(List data) {
        setArticles(data);
    }

    public void addData(List data) {
        addArticles(data);
    }

    public void updateRead(IdItem item) {
        onReadSuccess(item);
    }

    @Override
    public void onReadSuccess(IdItem item) {
        // markRead skips Element entries. The index it finds is shifted by elements.size() because
        // the base class places its elements ahead of items; with 2 elements and the article at
        // index 3, row 5 is redrawn.
        int position = ArticleRowBinder.markRead(items, item.getId());
        if (position >= 0) {
            notifyItemChanged(elements.size() + position);
        }
    }

    @Override
    public void onPlayingEvent(TypedItem item) {
        playingId = item.getId();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        if (viewType == ElementContainer.layoutRes) {
            return new ElementContainer(view);
        }
        return ArticleRowBinder.create(view, viewType, true);
    }

    @Override
    public void bindArticleHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof Element) {
            bindElement((ElementContainer) holder, (Element) item);
        } else {
            // The short bind overload shows both the publish time and the read count.
            ArticleRowBinder.bind(holder, (Article) item, elementActivity);
        }
    }

    @Override
    public int getArticleCount() {
        return items.size();
    }

    @Override
    public int getArticleViewType(int position) {
        // The type follows the item's class: an Element maps to the container layout, and anything
        // else is cast to Article, so an item of any other class fails here with a
        // ClassCastException.
        Object item = items.get(position);
        if (item instanceof Element) {
            return ElementContainer.layoutRes;
        }
        return ArticleRowBinder.viewType((Article) item);
    }

    @Override
    public void addArticles(List articles) {
        if (articles == null) return;
        items.addAll(articles);
        notifyDataSetChanged();
    }

    @Override
    public void setArticles(List articles) {
        // Copying means later changes to the caller's list do not change the rows; null gives an
        // empty list.
        items = articles == null ? new ArrayList<>() : new ArrayList<Object>(articles);
        notifyDataSetChanged();
    }

    @Override
    public void updateLayoutSize(int width) {
        screenWidth = width;
        notifyDataSetChanged();
    }

    @Override
    public List<Object> getData() {
        return items;
    }
}
