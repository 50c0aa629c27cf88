/*
 * Binds a recommend item and lists its articles. setData adds the header, with a more link only
 * when the item asks for one, and requests the channel's articles. onArticlesLoaded then appends
 * one full-width card per article, with 6dp above and below each.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.selveno.bdarticles.entity.ContentItem;
import com.selveno.bdbase.entity.Article;

import java.util.List;

/**
 * Recommend block, styles 1 and 4: the channel's articles one under another, style 1 with a
 * cover, style 4 titles only.
 */
public class ListCommendView2 extends ChannelBlockView {
    public ContentItem item;

    public ListCommendView2(Context context, boolean dark) {
        super(context, dark);
    }

    /**
     * Binds the block and loads its articles.
     */
    public void setData(ContentItem item, View more) {
        this.item = item;
        addHeader(item.getTitle(), item.isShowTitle(), item.isShowMore() ? more(more, item.getChannelId()) : null);
        // A count of zero or below falls back to three articles.
        loadChannel(item.getChannelId(), item.getCount() > 0 ? item.getCount() : 3, item.isRandomGrab());
    }

    @Override
    public void onArticlesLoaded(List<Article> articles) {
        // Style 1 cards are the screen width minus 24dp, so a 1080 px screen with dp(24) = 72
        // gives 1008. Any other style passes width 0 to card.
        int width = item.getStyle() == 1 ? getResources().getDisplayMetrics().widthPixels - dp(24) : 0;
        for (Article article : articles) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, dp(6), 0, dp(6));
            addView(card(article, width), params);
        }
    }
}
