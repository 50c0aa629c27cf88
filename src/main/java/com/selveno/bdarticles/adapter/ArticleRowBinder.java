/*
 * Static helpers that turn an Article into a row. viewType picks a layout resource id from the
 * article's type and style, create wraps the inflated view in the holder class for that id, and
 * bind fills the holder according to its runtime class and sets the click listener. Because the
 * layout id serves as the view type, any id that create does not handle falls through to
 * ArticleViewHolder. markRead is the shared read-count update that the adapters use.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleLauncher;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.holders.ArticleAudioViewHolder;
import com.selveno.bdarticles.holders.ArticleViewHolder;
import com.selveno.bdarticles.holders.ArticleViewHolderNoPic;
import com.selveno.bdarticles.holders.ArticleViewHolderThree;
import com.selveno.bdbase.entity.Article;

import app.image.GlideImageLoader;
import time.TimeUtil;
import java.util.concurrent.TimeUnit;
import app.settings.DateFormatter;

/**
 * Row layout choice and binding shared by the plain article lists: the same type and style
 * mapping as DigitalListAdapter, and a click opens the article by its type.
 */
final class ArticleRowBinder {

    private ArticleRowBinder() {
    }

    static int viewType(Article article) {
        // Type takes priority over style: an article of type 2 or 9 gets the video layout whatever
        // its style, and a null type falls through to the style check.
        if (article.getType() != null && (article.getType() == 2 || article.getType() == 9)) {
            return ArticleViewHolder.videoLayout;
        }
        // A null style counts as 0, so a row with no style has no picture. For example, style 3
        // gives the three-image layout and style 7 gives the no-picture one.
        int style = article.getStyle() == null ? 0 : article.getStyle();
        switch (style) {
            case 1:
                return ArticleViewHolder.smallPicLayout;
            case 2:
                return ArticleViewHolder.longPicLayout;
            case 3:
                return ArticleViewHolderThree.layoutRes;
            case 4:
                return ArticleViewHolder.videoLayout;
            default:
                return ArticleViewHolderNoPic.layoutRes;
        }
    }

    /**
     * Layouts without a case of their own, such as the small, long and video ones, all use
     * ArticleViewHolder; showDivider is passed to every holder.
     */
    static RecyclerView.ViewHolder create(View view, int viewType, boolean showDivider) {
        if (viewType == ArticleViewHolderThree.layoutRes) {
            return new ArticleViewHolderThree(view, showDivider);
        } else if (viewType == ArticleViewHolderNoPic.layoutRes) {
            return new ArticleViewHolderNoPic(view, showDivider);
        } else if (viewType == ArticleAudioViewHolder.layoutRes) {
            return new ArticleAudioViewHolder(view, showDivider);
        }
        return new ArticleViewHolder(view, showDivider);
    }

    static void bind(RecyclerView.ViewHolder holder, Article article, Context context) {
        bind(holder, article, context, true, true);
    }

    static void bind(RecyclerView.ViewHolder holder, Article article, Context context, boolean showTime, boolean showReadNum) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder h = (ArticleViewHolder) holder;
            bindTexts(article, h.titleView, h.sourceView, h.dateView, h.readnumView, showTime, showReadNum);
            GlideImageLoader.loadImageWithPlaceholder(context, article.getFirstCover(), h.imageView, R.drawable.pic_loading_r4);
        } else if (holder instanceof ArticleViewHolderThree) {
            ArticleViewHolderThree h = (ArticleViewHolderThree) holder;
            bindTexts(article, h.titleView, h.sourceView, h.dateView, h.readnumView, showTime, showReadNum);
            // The covers field is a comma-separated string. With "a,b", the first two images get a
            // and b, and the third receives null, so all three image views are set on every bind.
            String[] covers = article.getCovers() == null ? new String[0] : article.getCovers().split(",");
            ImageView[] images = {h.image1View, h.image2View, h.image3View};
            for (int i = 0; i < images.length; i++) {
                GlideImageLoader.loadImageWithPlaceholder(context, i < covers.length ? covers[i] : null, images[i], R.drawable.pic_loading_r4);
            }
        } else if (holder instanceof ArticleViewHolderNoPic) {
            ArticleViewHolderNoPic h = (ArticleViewHolderNoPic) holder;
            bindTexts(article, h.titleView, h.sourceView, h.dateView, h.readnumView, showTime, showReadNum);
        } else if (holder instanceof ArticleAudioViewHolder) {
            ArticleAudioViewHolder h = (ArticleAudioViewHolder) holder;
            h.titleView.setText(article.getTitle());
            setOrHide(h.sourceView, source(article));
            // With no duration the text is cleared, so a recycled row does not keep the previous
            // article's time.
            if (article.getTimeLong() != null) {
                h.timeLongView.setText(TimeUtil.formatDuration(article.getTimeLong(), TimeUnit.MILLISECONDS));
            } else {
                h.timeLongView.setText(null);
            }
            GlideImageLoader.loadImageWithPlaceholder(context, article.getFirstCover(), h.imageView, R.drawable.pic_loading_r4);
        }
        // The listener is set on every bind, so a recycled view opens the article it now shows.
        holder.itemView.setOnClickListener(v -> ArticleLauncher.openArticle(article, v.getContext()));
    }

    private static void bindTexts(Article article, TextView title, TextView source, TextView date, TextView readnum, boolean showTime, boolean showReadNum) {
        title.setText(article.getTitle());
        setOrHide(source, source(article));
        // The time and the read count are hidden when they are turned off or missing; the count is
        // shown as the number followed by a fixed suffix.
        setOrHide(date, !showTime || article.getPublishedTime() == null ? null : DateFormatter.formatTime(article.getPublishedTime()));
        setOrHide(readnum, !showReadNum || article.getReadedNum() == null ? null : article.getReadedNum() + "阅读");
    }

    private static String source(Article article) {
        // An empty or null source falls back to the author.
        return TextUtils.isEmpty(article.getSource()) ? article.getAuthor() : article.getSource();
    }

    private static void setOrHide(TextView view, String text) {
        // A null view is skipped; empty text hides the view, and any other text shows it.
        if (view == null) return;
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    /**
     * Raises the read count of the first article whose client content id is the given id and
     * returns its position, or -1.
     */
    static int markRead(java.util.List<?> items, String id) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            // Entries that are not Articles are skipped, so lists that mix elements and articles
            // work; a null id matches nothing.
            if (item instanceof Article && id != null && id.equals(((Article) item).getClientContentId())) {
                Article article = (Article) item;
                // A null count becomes 1, and any other count goes up by one; only the first match
                // changes.
                article.setReadedNum(article.getReadedNum() == null ? 1 : article.getReadedNum() + 1);
                return i;
            }
        }
        return -1;
    }
}
