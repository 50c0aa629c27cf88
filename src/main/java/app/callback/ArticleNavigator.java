/*
 * One lazily created instance holds a single Callback field. setCallback replaces any earlier
 * callback and null clears it, so the last registration wins. LinkOpener checks getCallback for
 * null before each call, so its article routes stay silent until a module registers.
 */
package app.callback;

import android.content.Context;

/**
 * Process-wide holder of the article module's navigation callback (set by ArticleSdkConfig).
 * getCallback returns null until it is set.
 */
public class ArticleNavigator {

    /**
     * LinkOpener picks openDigitalAudio or openDigitalVideo from the audio=1 query flag. Most
     * methods here take the intent flags LinkOpener was given, though LinkOpener.openArticle
     * always passes 0.
     */
    public interface Callback {
        void openVideoPlayList(Context context, int articleId, String title, String url);

        void openNewsDate(Context context, int channelId, int order);

        void openArticleList(int channelId, Context context, int flags);

        void openDigitalVideo(int channelId, Context context, int flags);

        void openHang(Context context, int mediaId, int article);

        void openChannel(Context context, int channelId, int channelType);

        void openDigitalAudio(int channelId, Context context, int flags);

        void openAlbum(Integer albumId, Context context, int flags);

        void openTimeLinePage(Context context, int flags, int timeLineId, String title);

        void openArticle(String clientContentId, String divcol, Context context, int flags);

        void openSubject(int subjectId, Context context, int flags);
    }

    public static ArticleNavigator instance;

    public Callback callback;

    public static ArticleNavigator getInstance() {
        if (instance == null) {
            instance = new ArticleNavigator();
        }
        return instance;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
