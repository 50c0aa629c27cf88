/*
 * Shows audio rows, using ArticleAudioViewHolder for every position and filling them through
 * ArticleRowBinder. The row whose client content id equals playingId is shown selected. setData
 * keeps the caller's list, so addData appends into that same list.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.holders.ArticleAudioViewHolder;
import com.selveno.bdbase.entity.Article;

import java.util.ArrayList;
import java.util.List;

import app.model3.IdItem;
import app.model3.TypedItem;

/**
 * Audio article rows; the row of the article now playing is shown selected.
 */
public class AudioArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Article> articles = new ArrayList<>();
    public final Context context;
    public final boolean showDivider;
    public String pageName;
    public String playingId;

    public AudioArticleAdapter(Context context, boolean showDivider) {
        this.context = context;
        this.showDivider = showDivider;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setData(List articles) {
        // The list is kept, not copied; null becomes a new empty list.
        this.articles = articles == null ? new ArrayList<>() : articles;
        notifyDataSetChanged();
    }

    public void addData(List articles) {
        if (articles == null) return;
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    public void onReadSuccess(IdItem item) {
        int position = ArticleRowBinder.markRead(articles, item.getId());
        // A result of -1 means the id was not in the list, so nothing is redrawn.
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void onPlaying(TypedItem item) {
        // All rows are rebound because the old and the new playing rows both need their selected
        // state changed, and their positions are not looked up.
        playingId = item.getId();
        notifyDataSetChanged();
    }

    public void onPlayingEvent(TypedItem item) {
        onPlaying(item);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ArticleAudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(ArticleAudioViewHolder.layoutRes, parent, false), showDivider);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Article article = articles.get(position);
        ArticleRowBinder.bind(holder, article, context);
        // Selection is set on every bind so that recycled views lose it; a null playingId selects
        // nothing.
        holder.itemView.setSelected(playingId != null && playingId.equals(article.getClientContentId()));
    }
}
