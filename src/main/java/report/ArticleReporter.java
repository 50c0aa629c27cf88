/*
 * Reports the like button to analytics with the article, the page name and the fixed page id
 * "article_details_pg".
 */
package report;

import android.content.Context;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.qttrack.AnalyticsTracker;

import track.TrackParams;

/**
 * Analytics of the like button: the tap, and the result (liked or like withdrawn).
 */
public class ArticleReporter {

    /**
     * approved picks the result label: true sends "点赞" (liked), false sends "取消点赞" (like
     * withdrawn), both under the "点赞" element.
     */
    public static void reportAction(Context context, Article article, String pageName, boolean approved) {
        AnalyticsTracker.trackArticleResult(context, TrackParams.ofArticle(article, pageName, "article_details_pg"),
                "点赞", approved ? "点赞" : "取消点赞");
    }

    public static void reportView(Context context, Article article, String pageName) {
        AnalyticsTracker.trackArticleClick(context, TrackParams.ofArticle(article, pageName, "article_details_pg"), "点赞");
    }
}
