package record;

import android.content.Context;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.qttrack.AnalyticsTracker;

import track.TrackParams;

/**
 * Play-time analytics of a video: startRecord opens a timer and returns its id (null while
 * analytics is off), which pause, resume and end take.
 */
public class PlayRecordHelper {

    public static String startRecord(Context context, Article article, String pageName, String pageId) {
        return AnalyticsTracker.startManuscriptPlay(context, TrackParams.ofArticle(article, pageName, pageId));
    }

    public static void pauseRecord(String recordId) {
        AnalyticsTracker.pauseEventTimer(recordId);
    }

    public static void resumeRecord(String recordId) {
        AnalyticsTracker.resumeEventTimer(recordId);
    }

    public static void endRecord(String recordId) {
        AnalyticsTracker.endEventTimer(recordId);
    }

    /**
     * A play started by the user on a page, reported as a click.
     */
    public static void recordPlay(Context context, Article article, String pageName) {
        AnalyticsTracker.trackArticleClick(context, TrackParams.ofArticle(article, pageName, "home_pg"), "播放");
    }
}
