package app.callback;

import android.content.Context;

/**
 * Process-wide holder of the article module's navigation callback (set by ArticleSdkConfig).
 * getCallback returns null until it is set.
 */
public class ArticleNavigator {

    public interface Callback {
        void openVideoPlayList(Context context, int articleId, String title, String url);

        void openNewsDate(Context context, int channelId, int style);

        void openArticleList(int channelId, Context context, int channelName);

        void openDigitalVideo(int audioChannel, Context context, int style);

        void openHang(Context context, int mediaId, int article);

        void openChannel(Context context, int channelId, int style);

        void openDigitalAudio(int audioChannel, Context context, int audio);

        void openAlbum(Integer articleId, Context context, int tenantId);

        void openTimeLinePage(Context context, int groupId, int id, String articleId);

        void openArticle(String ssId, String source, Context context, int articleTitle);

        void openSubject(int subjectId, Context context, int readCount);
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
