/*
 * setData builds a scrollable row with one tab per item and an article list below it, then selects
 * the first tab. Selecting bolds that tab and requests its channel through the shared loader. Each
 * result replaces the list's contents. Unlike the other blocks, an empty or failed load only
 * clears the list and leaves the block visible.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdarticles.entity.IndustryItem;
import com.selveno.bdbase.entity.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * Industry block: a tab per configured channel; the selected tab shows its newest articles
 * (showCount of them), the first tab at start.
 */
public class IndustryView extends ChannelBlockView {
    /**
     * Copied from setData and used for every tab's request.
     */
    public int showCount;
    public int width;
    /**
     * Kept in item order, so the bold style can be reset across all tabs on each selection.
     */
    public final List<TextView> tabs = new ArrayList<>();
    public LinearLayout articleList;

    public IndustryView(Context context) {
        super(context, false);
    }

    public void setData(int showCount, List<IndustryItem> items, int width) {
        this.showCount = showCount;
        this.width = width;
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        LinearLayout tabRow = new LinearLayout(context);
        for (IndustryItem item : items) {
            TextView tab = text(item.getTitle(), 15);
            tab.setPadding(0, dp(6), dp(16), dp(6));
            // Each listener captures its own tab and item, so a tap needs no index lookup.
            tab.setOnClickListener(v -> select(tab, item));
            tabs.add(tab);
            tabRow.addView(tab);
        }
        scroll.addView(tabRow);
        addView(scroll);
        articleList = new LinearLayout(context);
        articleList.setOrientation(VERTICAL);
        addView(articleList);
        // items must hold at least one entry, because with none get(0) throws
        // IndexOutOfBoundsException.
        select(tabs.get(0), items.get(0));
    }

    private void select(TextView tab, IndustryItem item) {
        for (TextView other : tabs) {
            // Only the chosen tab is bold, and every other tab is set back to normal each time.
            other.setTypeface(null, other == tab ? Typeface.BOLD : Typeface.NORMAL);
        }
        // Each tap sends a new request through the shared loader, using the stored showCount.
        loadChannel(item.getChannelId(), showCount, false);
    }

    /**
     * The tabs stay, so that another channel can be picked; the list is emptied.
     */
    @Override
    public void onNoArticles() {
        articleList.removeAllViews();
    }

    @Override
    public void onArticlesLoaded(List<Article> articles) {
        // The list is cleared first, so switching tabs replaces the previous channel's cards
        // instead of adding new ones below them.
        articleList.removeAllViews();
        for (Article article : articles) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, dp(6), 0, dp(6));
            // A width of 0 gives a card with no cover and only a title filling the row.
            articleList.addView(card(article, 0), params);
        }
    }
}
