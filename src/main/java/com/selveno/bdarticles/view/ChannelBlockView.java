package com.selveno.bdarticles.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdarticles.ArticleLauncher;
import com.selveno.bdarticles.entity.ElemArtParam;
import com.selveno.bdbase.entity.Article;

import java.util.List;

import app.image.GlideImageLoader;
import app.callback.LinkOpener;
import article.ElemArtPresenter;

/**
 * Common part of the home content blocks built from an element's config: a title row with a
 * "more" view, and the newest articles of a channel (POST cms/app/channel/elemarts) drawn
 * by the block. A block that gets no article hides itself (the industry block keeps its tabs).
 */
public abstract class ChannelBlockView extends LinearLayout {
    public final Context context;
    public final boolean dark;
    public TextView titleView;
    public FrameLayout moreHolder;
    public ElemArtPresenter loader;

    public ChannelBlockView(Context context, boolean dark) {
        super(context);
        this.context = context;
        this.dark = dark;
        setOrientation(VERTICAL);
        int pad = dp(12);
        setPadding(pad, pad / 2, pad, pad / 2);
    }

    public final int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * The title row; without a title and a more view no row is added.
     */
    public final void addHeader(String title, boolean showTitle, View more) {
        if ((!showTitle || TextUtils.isEmpty(title)) && more == null) return;
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        titleView = text(showTitle ? title : "", 16);
        header.addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        moreHolder = new FrameLayout(context);
        if (more != null) {
            if (more.getParent() instanceof ViewGroup) ((ViewGroup) more.getParent()).removeView(more);
            moreHolder.addView(more);
        }
        header.addView(moreHolder);
        addView(header);
    }

    /**
     * The host's "more" view, or when it hands none the block's own 更多, which opens the channel
     * (as AudioChannelView's title does).
     */
    public final View more(View more, int channelId) {
        if (more != null) return more;
        TextView own = text("更多", 14);
        own.setOnClickListener(v -> LinkOpener.openChannel(context, channelId));
        return own;
    }

    public final TextView text(String value, float sp) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(dark ? Color.WHITE : Color.BLACK);
        return view;
    }

    /**
     * A cover (16:9 of width, when width > 0) over a two-line title; a tap opens the article.
     */
    public final View card(Article article, int width) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(VERTICAL);
        if (width > 0) {
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            card.addView(cover, new LayoutParams(width, width * 9 / 16));
            GlideImageLoader.loadImageNoPlaceholder(context, article.getFirstCover(), cover);
        }
        TextView title = text(article.getTitle(), 14);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        card.addView(title, new LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        card.setOnClickListener(v -> ArticleLauncher.openArticle(article, context));
        return card;
    }

    /**
     * Asks for the newest size articles of the channel, in random order when random.
     */
    public final void loadChannel(int channelId, int size, boolean random) {
        if (loader == null) {
            loader = new ElemArtPresenter(context, null, new ElemArtPresenter.ElemArtView() {
                @Override
                public void onArticles(List list) {
                    if (list.isEmpty()) {
                        onNoArticles();
                    } else {
                        setVisibility(VISIBLE);
                        onArticlesLoaded((List<Article>) list);
                    }
                }

                @Override
                public void finish() {
                }

                @Override
                public void error(int code, String msg) {
                    onNoArticles();
                }
            });
        }
        ElemArtParam param = new ElemArtParam();
        param.setChannelId(channelId);
        param.setSize(size);
        param.setNeedpic(true);
        param.setOrderType(random ? 2 : 1);
        loader.loadArticles(param);
    }

    public abstract void onArticlesLoaded(List<Article> articles);

    /**
     * No article came, or the request failed: the block hides itself.
     */
    public void onNoArticles() {
        setVisibility(GONE);
    }
}
