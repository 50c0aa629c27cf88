package statistics;

import android.content.Context;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.qttrack.AnalyticsTracker;

import track.TrackParams;

/**
 * Article page view analytics: a view starts when an article is shown and ends when it leaves.
 */
public class StatisticsReporter {

    public static void recordArticleEnter(Context context, Article article, String pageName) {
        AnalyticsTracker.trackArticlePageView(context, TrackParams.ofArticle(article, pageName, "article_details_pg"));
    }

    public static void recordArticleExit() {
        AnalyticsTracker.endArticlePage();
    }
}
