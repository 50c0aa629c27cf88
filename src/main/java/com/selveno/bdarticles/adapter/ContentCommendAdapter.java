/*
 * Lists recommended articles. Each row uses either a layout with a cover image or one without, in
 * a light or dark variant fixed at construction. The publish date and read count settings are read
 * once from ShowSettingPrefs in the constructor, so later changes to those settings need a new
 * adapter. getItemViewType picks the layout from the article's style and onCreateViewHolder
 * inflates it. Binding fills the title, read count, source, date and cover, and a tap opens the
 * article through ArticleLauncher.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleLauncher;
import com.selveno.bdarticles.R;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdviews.text.FontTextView;

import java.util.List;

import format.NumberFormatter;

import app.image.GlideImageLoader;
import app.settings.DateFormatter;
import app.settings.ShowSettingPrefs;

import format.NumberFormatter;

public class ContentCommendAdapter extends RecyclerView.Adapter<ContentCommendAdapter.ViewHolder> {

    public final Context context;
    /**
     * Replaced whole by setArticles. It must not be null, because getItemCount reads its size, and
     * every element is cast to Article.
     */
    public List articles;
    public final boolean showDate;
    public final boolean showReadNum;
    /**
     * Pixel size of the dp4 dimension, resolved once for this context's screen density and passed
     * to the cover loader on each bind.
     */
    public final int coverRadius;
    public final boolean darkMode;


    public ContentCommendAdapter(Context context, List articles, boolean darkMode) {
        this.context = context;
        this.articles = articles;
        this.darkMode = darkMode;

        showDate = ShowSettingPrefs.isArtTime(context);
        showReadNum = ShowSettingPrefs.isArtRead(context);
        coverRadius = context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp4);
    }

    /**
     * Swaps in a new list reference and redraws every row, because the old and new lists share no
     * known positions.
     */
    public void setArticles(List articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    @Override
    public ContentCommendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 comes from getItemViewType for articles with no style or style 0. darkMode only
        // switches between light and dark versions of the same layout.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(darkMode? R.layout.element_content_list_nopic_dark_item: R.layout.element_content_list_nopic_item, parent, false); // 无推荐图
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(darkMode? R.layout.element_content_list_dark_item: R.layout.element_content_list_item, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContentCommendAdapter.ViewHolder holder, int position) {
        // Every element must be an Article, or this cast throws.
        final Article article = (Article) articles.get(position);

        holder.titleView.setText(article.getTitle());
        // The read count shows only when the setting is on and the article has a count. Otherwise
        // the view is hidden, so a recycled row does not keep an old number.
        if (showReadNum && article.getReadedNum() != null) {
            holder.readNumView.setVisibility(View.VISIBLE);
            holder.readNumView.setText(NumberFormatter.format(article.getReadedNum()) + "阅读");
        } else {
            holder.readNumView.setVisibility(View.GONE);
        }
        // The source is shown only when it is present and non-empty, and is hidden otherwise.
        if (article.getSource() != null && !TextUtils.isEmpty(article.getSource())) {
            holder.sourceView.setVisibility(View.VISIBLE);
            holder.sourceView.setText(NumberFormatter.format(article.getSource()));
        } else {
            holder.sourceView.setVisibility(View.GONE);
        }
        // The date needs both the setting and a published time. Hiding it in every other case
        // clears a recycled row's old date.
        if (showDate && article.getPublishedTime() != null) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(DateFormatter.formatTime(article.getPublishedTime()));
        } else {
            holder.dateView.setVisibility(View.GONE);
        }
        // The cover is loaded on every bind, for both layout types, with a loading placeholder and
        // coverRadius.
        GlideImageLoader.loadFitXyImage(context, article.getFirstCover(), holder.coverImage, com.selveno.bdviews.R.drawable.pic_loading_r4, coverRadius);
        // The listener captures this row's article, replacing one left by an earlier bind of the
        // same holder.
        holder.itemView.setOnClickListener(v -> openArticle(article, v));
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * Style 0 or none maps to type 1 and every nonzero style maps to type 0. Changing this mapping means
     * changing onCreateViewHolder to match.
     */
    @Override
    public int getItemViewType(int position) {
        Article article = (Article) articles.get(position);
        if (article.getStyle() != null && article.getStyle() != 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * The view argument is not used. The article opens with the adapter's context.
     */
    private void openArticle(Article article, View view) {
        ArticleLauncher.openArticle(article, context);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public FontTextView titleView;
        public TextView sourceView;
        public TextView dateView;
        public TextView readNumView;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            sourceView = itemView.findViewById(R.id.source);
            dateView = itemView.findViewById(R.id.date);
            readNumView = itemView.findViewById(R.id.readnum);
        }
    }
}
