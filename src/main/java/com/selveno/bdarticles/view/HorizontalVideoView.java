/*
 * setData stores the item and adds the header, and then loadData requests the channel's articles.
 * setData must be called first, because loadData reads the stored item. When the articles arrive,
 * a row of half-screen-wide cards is added inside a HorizontalScrollView.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.selveno.bdarticles.entity.ContentItem;
import com.selveno.bdbase.entity.Article;

import java.util.List;

/**
 * Video block: the newest videos of the configured channel (ratio 1: of a topic's channel) as a
 * sideways scrolling row of covers.
 */
public class HorizontalVideoView extends ChannelBlockView {
    public ContentItem item;

    public HorizontalVideoView(Context context) {
        super(context, false);
    }

    public void setData(ContentItem item, View more) {
        this.item = item;
        // The more view is added only when showMore is set. more() supplies the block's own link
        // when the host passes null.
        addHeader(item.getTitle(), item.isShowTitle(), item.isShowMore() ? more(more, item.getChannelId()) : null);
    }

    public void loadData() {
        // A showCount of 0 or less falls back to 6, so -1 asks for 6 and 4 asks for 4. The order
        // is newest first, not random.
        loadChannel(item.getChannelId(), item.getShowCount() > 0 ? item.getShowCount() : 6, false);
    }

    @Override
    public void onArticlesLoaded(List<Article> articles) {
        // Half the screen width, for example 540 px on a 1080 px screen, which makes each cover
        // 540 × 9 / 16 = 303 px tall.
        int width = getResources().getDisplayMetrics().widthPixels / 2;
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(context);
        for (Article article : articles) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
            // Only the right margin is set, so cards sit 10 dp apart with no gap before the first.
            params.setMargins(0, dp(6), dp(10), dp(6));
            row.addView(card(article, width), params);
        }
        scroll.addView(row);
        addView(scroll);
    }
}
