/*
 * Static bridge from live and domain entities to AnalyticsTracker. The build methods copy an
 * entity's id, title, publish time and page info into an Article2, and the report and send methods
 * pass that record to a tracker call. The send methods return the tracker's string result, or
 * return null without calling the tracker when the entity is null. The set methods only forward an
 * article id to the tracker's end, pause or resume event timer calls.
 */
package app.live;

import android.content.Context;

import com.selveno.bdbase.entity.Domain;
import com.selveno.bdbase.qttrack.AnalyticsTracker;
import com.selveno.bdbase.qttrack.Article2;
import com.selveno.bdlive.entity.HDLive;

public abstract class TrackHelper {

    public static void flush(){
        AnalyticsTracker.endArticlePage();
    }

    public static void setUser(String articleId) {
        AnalyticsTracker.endEventTimer(articleId);
    }

    public static void setSource(String articleId) {
        AnalyticsTracker.pauseEventTimer(articleId);
    }

    public static void setTag(String articleId) {
        AnalyticsTracker.resumeEventTimer(articleId);
    }

    /**
     * A null live is ignored silently. The page name is applied after building because
     * buildLiveTrack leaves page name and id null.
     */
    public static void reportLive(Context context, HDLive live, String pageName) {
        if (live != null) {
            Article2 article = buildLiveTrack(live);
            article.setPageName(pageName);
            AnalyticsTracker.trackHomeClick(context, article);
        }
    }

    public static void reportLivePage(Context context, HDLive live, String pageName) {
        if (live != null) {
            Article2 article = buildLiveTrack(live);
            article.setPageName(pageName);
            AnalyticsTracker.trackArticlePageView(context, article);
        }
    }

    public static String sendDomainTrack(Context context, Domain domain, long createTime, String pageName, String pageId) {
        if (domain == null) {
            return null;
        }
        return AnalyticsTracker.startManuscriptPlay(context, buildDomainTrack(domain, createTime, pageName, pageId));
    }

    /**
     * Author is a fixed text and type is "-9998", while live records use "-9999", so the two kinds
     * of record differ by type.
     */
    public static Article2 buildDomainTrack(Domain domain, long createTime, String pageName, String pageId) {
        Article2 article = new Article2();
        article.setId(domain.getId());
        article.setAuthor("示例作者");
        article.setTitle(domain.getName());
        article.setType("-9998");
        article.setPublishTime(createTime);
        article.setIsOrigin("是");
        article.setPAGE_ID(pageId);
        article.setPAGE_NAME(pageName);
        return article;
    }

    public static String sendLiveTrack(Context context, HDLive live, String pageName, String pageId) {
        if (live == null) {
            return null;
        }
        return AnalyticsTracker.startManuscriptPlay(context, buildLiveTrackWithPage(live, pageName, pageId));
    }

    public static Article2 buildLiveTrack(HDLive live) {
        return buildLiveTrackWithPage(live, null, null);
    }

    /**
     * Page name and id may be null, and buildLiveTrack depends on that. live must not be null,
     * since its getters are called directly.
     */
    public static Article2 buildLiveTrackWithPage(HDLive live, String pageName, String pageId) {
        Article2 article = new Article2();
        article.setId(live.getId());
        article.setAuthor(live.getUserName());
        article.setTitle(live.getName());
        article.setType("-9999");
        article.setPublishTime(live.getCreateTime());
        article.setIsOrigin("是");
        article.setPAGE_ID(pageId);
        article.setPAGE_NAME(pageName);
        return article;
    }

}
