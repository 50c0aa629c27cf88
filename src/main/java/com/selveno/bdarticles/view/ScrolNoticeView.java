/*
 * Builds a horizontal bar in setData: an optional icon, a ViewFlipper taking the remaining width,
 * and an optional trailing view. loadData must follow setData, since it reads notice and requests
 * the channel's articles. onArticlesLoaded then splits the articles into pages of show_count cards
 * each, and starts flipping only when there is more than one page.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.selveno.bdarticles.entity.ScrollNotice;
import com.selveno.bdbase.entity.Article;

import java.util.List;

import app.image.GlideImageLoader;

/**
 * Notice bar: an icon and the titles of a channel's newest articles (total_count of them),
 * show_count lines at a time, turning every three seconds.
 */
public class ScrolNoticeView extends ChannelBlockView {
    public ScrollNotice notice;
    public ViewFlipper flipper;
    public LinearLayout bar;

    public ScrolNoticeView(Context context) {
        super(context, false);
    }

    public void setData(ScrollNotice notice, View more) {
        this.notice = notice;
        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        if (!TextUtils.isEmpty(notice.getPic())) {
            ImageView icon = new ImageView(context);
            // Icon width is picWith in dp when it is positive, else 40dp. The height is fixed at
            // 20dp.
            int width = notice.getPicWith() != null && notice.getPicWith() > 0 ? dp(notice.getPicWith()) : dp(40);
            bar.addView(icon, new LinearLayout.LayoutParams(width, dp(20)));
            GlideImageLoader.loadImageNoPlaceholder(context, notice.getPic(), icon);
        }
        flipper = new ViewFlipper(context);
        // Interval in milliseconds.
        flipper.setFlipInterval(3000);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(dp(8), 0, dp(8), 0);
        bar.addView(flipper, params);
        if (more != null) {
            // A view can have only one parent, so more is detached from any earlier parent before
            // it is added here.
            if (more.getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) more.getParent()).removeView(more);
            bar.addView(more);
        }
        addView(bar);
    }

    public void loadData() {
        // A missing or non-positive total_count falls back to 5, and a null channel_id becomes 0.
        int total = notice.getTotal_count() != null && notice.getTotal_count() > 0 ? notice.getTotal_count() : 5;
        loadChannel(notice.getChannel_id() == null ? 0 : notice.getChannel_id(), total, false);
    }

    @Override
    public void onArticlesLoaded(List<Article> articles) {
        // A missing or non-positive show_count means one line per page.
        int lines = notice.getShow_count() != null && notice.getShow_count() > 0 ? notice.getShow_count() : 1;
        // Clearing makes a repeated load replace the pages instead of adding to them.
        flipper.removeAllViews();
        // For example, 5 articles at 2 lines give pages [0,1], [2,3] and [4]. Math.min keeps the
        // last page short instead of running past the list.
        for (int i = 0; i < articles.size(); i += lines) {
            LinearLayout page = new LinearLayout(context);
            page.setOrientation(VERTICAL);
            for (int j = i; j < Math.min(i + lines, articles.size()); j++) {
                page.addView(card(articles.get(j), 0));
            }
            flipper.addView(page);
        }
        if (articles.size() > lines) flipper.startFlipping();
    }
}
