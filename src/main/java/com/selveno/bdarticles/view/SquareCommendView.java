/*
 * Lays a recommend item out as a two-column grid. setData only binds the item and adds the header.
 * loadData must be called afterwards to request the articles, since it reads item.
 * onArticlesLoaded then lays them out two to a row.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.selveno.bdarticles.entity.ContentItem;
import com.selveno.bdbase.entity.Article;

import java.util.List;

/**
 * Recommend block, style 0: the channel's articles as cover cards, two to a row.
 */
public class SquareCommendView extends ChannelBlockView {
    public ContentItem item;

    public SquareCommendView(Context context) {
        this(context, false);
    }

    public SquareCommendView(Context context, boolean dark) {
        super(context, dark);
    }

    public void setData(ContentItem item, View more, boolean dark) {
        this.item = item;
        addHeader(item.getTitle(), item.isShowTitle(), item.isShowMore() ? more(more, item.getChannelId()) : null);
    }

    public void loadData() {
        // A count of zero or below means four articles.
        loadChannel(item.getChannelId(), item.getCount() > 0 ? item.getCount() : 4, item.isRandomGrab());
    }

    @Override
    public void onArticlesLoaded(List<Article> articles) {
        // Two cards share the screen width minus 36dp. A 1080 px screen with dp(36) = 108 gives
        // (1080 - 108) / 2 = 486 each.
        int width = (getResources().getDisplayMetrics().widthPixels - dp(36)) / 2;
        LinearLayout row = null;
        for (int i = 0; i < articles.size(); i++) {
            // A new row starts at every even index, so an odd count leaves a single card in the
            // last row.
            if (i % 2 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
            // Only the right-hand card gets a 12dp left gap.
            params.setMargins(i % 2 == 0 ? 0 : dp(12), dp(6), 0, dp(6));
            row.addView(card(articles.get(i), width), params);
        }
    }
}
