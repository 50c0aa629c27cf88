/*
 * Lays out a loading list with elements first, followed by whatever the subclass reports as
 * articles, and translates each position in the data methods. A position below elements.size() is
 * an element row; any other position is shifted down by that size before it reaches the abstract
 * article methods. Element rows use ElementContainer holders and views built by listenerHolder,
 * cached per Element so that rebinding reuses them. Element rows stay empty until listenerHolder
 * and elementActivity are both set.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selveno.bdarticles.holders.ElementContainer;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.model3.IdItem;
import app.model3.TypedItem;
import app.navigation.ElementListenerHolder;

/**
 * A loading list whose page elements (rendered through an ElementListenerHolder) come first and
 * whose articles follow. Subclasses see article positions only, counted from 0.
 */
public abstract class BaseArticleLoadingAdapter<T> extends LoadingRecyclerView.LoadingAdapter {
    /**
     * Copied in setElements, so the caller's list can change without moving rows.
     */
    public List<Object> elements = new ArrayList<>();
    public ElementListenerHolder listenerHolder;
    public Activity elementActivity;
    /** The view built for each element, so a re-bind shows the same view, not a new one. */
    public final Map<Element, View> elementViews = new WeakHashMap<>();

    /**
     * Only called for view types other than ElementContainer.layoutRes.
     */
    public abstract RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType);

    public abstract void bindArticleHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getArticleCount();

    public abstract int getArticleViewType(int position);

    public abstract void addArticles(List articles);

    public abstract void setArticles(List articles);

    public abstract void updateLayoutSize(int width);

    public abstract List<T> getData();

    public void setElements(List elements) {
        this.elements = elements == null ? new ArrayList<>() : new ArrayList<Object>(elements);
        notifyDataSetChanged();
    }

    public void setItems(List items) {
        setArticles(items);
    }

    public void addItems(List items) {
        addArticles(items);
    }

    public void onPlayingEvent(TypedItem item) {
    }

    public void onReadSuccess(IdItem item) {
    }

    @Override
    public int getDataCount() {
        // With 2 elements and 5 articles this gives 7; position 3 maps to article 1, and position
        // 1 maps to element 1.
        return elements.size() + getArticleCount();
    }

    @Override
    public int getDataItemViewType(int position) {
        if (position < elements.size()) {
            return ElementContainer.layoutRes;
        }
        return getArticleViewType(position - elements.size());
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View view, int viewType) {
        if (viewType == ElementContainer.layoutRes) {
            return new ElementContainer(view);
        }
        return onCreateViewHolder(view, viewType);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= elements.size()) {
            bindArticleHolder(holder, position - elements.size());
            return;
        }
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // In a staggered grid, an element row spans all columns.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
        Object element = elements.get(position);
        if (element instanceof Element) {
            bindElement((ElementContainer) holder, (Element) element);
        }
    }

    /**
     * Puts the element's view, made by the listener holder on its first bind, into the row's
     * container.
     */
    public void bindElement(ElementContainer holder, Element element) {
        // The container is emptied first because a recycled holder may still show another
        // element's view.
        holder.container.removeAllViews();
        if (listenerHolder == null || elementActivity == null) {
            return;
        }
        // Checking containsKey rather than testing for null means a null result from
        // createElementView is also remembered and never built again.
        if (!elementViews.containsKey(element)) {
            elementViews.put(element, listenerHolder.createElementView(element, elementActivity, holder.container));
        }
        View view = elementViews.get(element);
        if (view != null) {
            // A view can have only one parent, and the cached view may still sit in another
            // container from an earlier bind, so it is detached before it is added here.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            holder.container.addView(view);
        }
    }
}
