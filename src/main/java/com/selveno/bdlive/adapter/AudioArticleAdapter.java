/*
 * Binds a list of articles to rows that show the title, source, publish time and read count. The
 * title line limit and the two optional fields are fixed from display settings when the adapter is
 * built. A tap either hands the whole list to the floating player starting at the tapped row, or
 * opens the article, depending on the mode chosen at construction. playingId holds the id of the
 * article the player is on: it is seeded from the player at construction, updated through
 * setPlayingArticle, and each bind marks the matching row as selected.
 */
package com.selveno.bdlive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdlive.R;

import java.util.ArrayList;
import java.util.List;

import app.callback.LinkOpener;
import player.FloatPlayerManager;

import app.model3.IdItem;
import app.model3.TypedItem;

import config.AppConfig;

import format.NumberFormatter;
import time.TimeFormatter;

import app.settings.ShowSettingPrefs;

public class AudioArticleAdapter extends RecyclerView.Adapter<AudioArticleAdapter.ViewHolder> {

    /**
     * Holds Article objects. setData never sets it to null, so getItemCount can read its size
     * directly.
     */
    public List articles = new ArrayList<>();

    public final Context context;

    public final boolean playMode;

    /**
     * These are read once in the constructor, so a changed setting only shows up in a new adapter.
     */
    public final boolean showPublishTime;
    public final boolean showReadNum;
    public final int titleLines;

    /**
     * Client content id of the article being played, compared with each row's id on bind. It stays
     * null until the player reports an article.
     */
    public String playingId;

    public AudioArticleAdapter(Context context, boolean playMode) {
        this.playMode = playMode;
        this.context = context;
        this.showPublishTime = ShowSettingPrefs.isArtTime(context);
        this.showReadNum = ShowSettingPrefs.isArtRead(context);
        this.titleLines = AppConfig.getInstance().getArtTitleLineNum();
        getPlaying();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int res) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_article_audio, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Article a = (Article) articles.get(position);
        holder.title.setMaxLines(titleLines);
        holder.title.setText(a.getTitle());

        // Falls back to the author when the source is null or empty. The source view is hidden
        // only when both are missing.
        String source = a.getSource();
        if (source == null | TextUtils.isEmpty(source)) {
            source = a.getAuthor();
        }
        if (source != null && !source.isEmpty()) {
            holder.source.setVisibility(View.VISIBLE);
            holder.source.setText(NumberFormatter.format(source));
        } else {
            holder.source.setVisibility(View.GONE);
        }

        // Visibility is only ever set to GONE here, never back to VISIBLE. That holds because
        // showPublishTime is final, so every holder bound by this adapter takes the same branch.
        if (showPublishTime) {
            if (a.getPublishedTime() != null) {
                holder.date.setText(new TimeFormatter(a.getPublishedTime()).format());
            } else {
                holder.date.setText("");
            }
        } else {
            holder.date.setVisibility(View.GONE);
        }

        if (showReadNum) {
            if (a.getReadedNum() != null) {
                holder.readNum.setText(NumberFormatter.format(a.getReadedNum()));
            } else {
                holder.readNum.setText("");
            }
        } else {
            holder.readNum.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(v -> onArticleClick(a, v));
        // The row is selected when this article is the one playingId names. A null playingId
        // selects no row.
        holder.itemView.setSelected(a.getClientContentId().equals(playingId));
    }

    private void onArticleClick(Article a, View v) {
        // The player gets the whole list and the index of the first element equal to the tapped
        // article, so playback can continue through the rows that follow.
        if (playMode) {
            FloatPlayerManager.getInstance(context).playList(articles, articles.indexOf(a), true);
        } else {
            LinkOpener.openArticle(context, a);
        }
    }

    private void getPlaying() {
        TypedItem ti = FloatPlayerManager.getInstance(context).getPlaying();
        // Only items of type 0 count as articles. For anything else playingId keeps its earlier
        // value.
        if (ti != null && ti.getType() == 0) {
            playingId = ti.getId();
        }
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public void setPlayingArticle(TypedItem ti) {
        // A non-article item resets playingId so no row stays selected. Every row is redrawn
        // because the old and new selected positions are not tracked.
        if (ti.getType() == 0) {
            playingId = ti.getId();
        } else {
            playingId = "";
        }
        notifyDataSetChanged();
    }

    //此文章阅读量累加1
    public void incrementReadNum(IdItem ai) {
        for (int i = 0; i < articles.size(); i++) {
            Article a = (Article) articles.get(i);
            // Stops at the first article whose client content id matches. When the read count is
            // unknown it stays null, but the row is still refreshed.
            if (ai.getId().equals(((Article) articles.get(i)).getClientContentId())) {
                if (a.getReadedNum() != null) {
                    a.setReadedNum(a.getReadedNum() + 1L);
                }
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void setData(List<Article> articles) {
        // A null list is ignored and the current rows are kept.
        if (articles == null) {
            return;
        }
        this.articles = articles;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView source;
        public TextView date;
        public TextView readNum;

        public ViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
            this.source = itemView.findViewById(R.id.source);
            this.date = itemView.findViewById(R.id.date);
            this.readNum = itemView.findViewById(R.id.readnum);
        }
    }
}
