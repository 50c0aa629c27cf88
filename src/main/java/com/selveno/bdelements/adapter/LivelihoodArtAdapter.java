/*
 * Feeds Article rows into a LoadingRecyclerView, which asks the data-specific methods
 * getDataCount, getDataItemViewType, createDataViewHolder and bindDataViewHolder about the article
 * rows. setData replaces the private list, for a first page or a refresh, and addData appends the
 * next page. Both redraw the whole list. A tapped row opens its article through LinkOpener.
 */
package com.selveno.bdelements.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdelements.R;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.callback.LinkOpener;
import app.image.GlideImageLoader;

/**
 * Livelihood articles: cover and title, with the load-more footer.
 */
public class LivelihoodArtAdapter extends LoadingRecyclerView.LoadingAdapter {

    private final Context context;
    private final List<Article> items = new ArrayList<>();

    public LivelihoodArtAdapter(Context context) {
        this.context = context;
    }

    /**
     * The elements of the raw List are added into items, so later adds or removes on the caller's
     * list do not reach the adapter. Elements must be Article, or bindDataViewHolder fails with a
     * ClassCastException when it reads them.
     */
    public void setData(List list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // All article rows share a single view type, which is given as the layout id.
        return R.layout.livelihood_art_item;
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createDataViewHolder builds only ArtHolder.
        ArtHolder artHolder = (ArtHolder) holder;
        Article article = items.get(position);
        artHolder.title.setText(article.getTitle());
        GlideImageLoader.loadImageNoPlaceholder(context, article.getFirstCover(), artHolder.cover);
        artHolder.itemView.setOnClickListener(v -> LinkOpener.openArticle(context, article));
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View view, int viewType) {
        return new ArtHolder(view);
    }

    static class ArtHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView cover;

        ArtHolder(View view) {
            super(view);
            title = view.findViewById(R.id.art_title);
            cover = view.findViewById(R.id.art_cover);
        }
    }
}
