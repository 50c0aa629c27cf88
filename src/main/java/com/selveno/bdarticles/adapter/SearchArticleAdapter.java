/*
 * Lists search results in a LoadingRecyclerView, each row showing a title, a source and a
 * formatted publish time. Tapping a row opens the article through ArticleLauncher by its id and
 * divcol, with the held activity as context. setResults replaces the list and appendResults adds a
 * page, and both return early on null.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleLauncher;
import com.selveno.bdarticles.R;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.text.FontTextView;

import java.util.ArrayList;
import java.util.List;

import app.settings.DateFormatter;

public class SearchArticleAdapter extends LoadingRecyclerView.LoadingAdapter {
    public final List<Article> results = new ArrayList<>();
    public final Activity activity;

    public SearchArticleAdapter(Activity activity) {
        this.activity = activity;
    }

    private void openArticle(Article article, View view) {
        // Only the id and divcol are passed on; the rest of the article is not sent.
        ArticleLauncher.openArticleById(article.getId(), article.getDivcol(),activity);
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            Article result = results.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.titleView.setText(result.getTitle());
            viewHolder.sourceView.setText(result.getSource());
            // A null publish time shows empty text instead of calling the formatter.
            viewHolder.dateView.setText(result.getPublishedTime() == null ? "" : DateFormatter.formatTime(result.getPublishedTime()));
            holder.itemView.setOnClickListener(v -> openArticle(result, v));
        }
    }

    @Override
    public int getDataCount() {
        return results.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        return R.layout.article_search_item;
    }

    public void appendResults(List<Article> results) {
        if (results == null) {
            return;
        }
        this.results.addAll(results);
        // The start index is the new size minus the added count: 10 existing plus 5 new gives size
        // 15, so the range starts at 10 with count 5.
        notifyItemRangeInserted(this.results.size() - results.size(), results.size());
    }

    public void setResults(List<Article> results) {
        if (results == null) {
            return;
        }
        this.results.clear();
        // Clearing and refilling keeps the same final list instance rather than holding the
        // caller's list.
        this.results.addAll(results);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public FontTextView titleView, sourceView, dateView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            sourceView = itemView.findViewById(R.id.source);
            dateView = itemView.findViewById(R.id.date);
        }
    }
}
