/*
 * Shows a recommend item as one row of cards that scrolls sideways. setData adds a header with no
 * more link and requests the articles. onArticlesLoaded sizes every card from the screen width and
 * the style, and wraps them in a HorizontalScrollView.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.selveno.bdarticles.entity.ContentItem;
import com.selveno.bdbase.entity.Article;

import java.util.List;

/**
 * Recommend block, styles 2 and 3: the channel's articles as cards in a sideways scrolling row,
 * style 2 wide cards, style 3 narrow ones.
 */
public class ScrollCommendView extends ChannelBlockView {
    public ContentItem item;
    /**
     * 2 selects wide cards; any other value gives narrow ones.
     */
    public int style;

    public ScrollCommendView(Context context) {
        this(context, false);
    }

    public ScrollCommendView(Context context, boolean dark) {
        super(context, dark);
    }

    /**
     * Binds the block and loads its articles.
     */
    public void setData(ContentItem item, int style, boolean dark) {
        this.item = item;
        this.style = style;
        addHeader(item.getTitle(), item.isShowTitle(), null);
        // A count of zero or below means six articles.
        loadChannel(item.getChannelId(), item.getCount() > 0 ? item.getCount() : 6, item.isRandomGrab());
    }

    @Override
    public void onArticlesLoaded(List<Article> articles) {
        int screen = getResources().getDisplayMetrics().widthPixels;
        // Integer math on the screen width: 1080 px gives 720 for style 2 and 432 otherwise.
        int width = style == 2 ? screen * 2 / 3 : screen * 2 / 5;
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(context);
        for (Article article : articles) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
            // The 10dp right margin spaces neighbouring cards; the last card keeps it too.
            params.setMargins(0, dp(6), dp(10), dp(6));
            row.addView(card(article, width), params);
        }
        scroll.addView(row);
        // Each call adds another scroll row below what the block already holds.
        addView(scroll);
    }
}
