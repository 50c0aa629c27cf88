/*
 * Plays a queue of audio articles behind a player notification and pages in more articles from the
 * channel of the one first started. onStartCommand seeds the playlist with the article from the
 * intent; playCurrent plays the item at position, and the previous control or playback completion
 * moves position before calling it. Index 0 holds the newest item: loadArticles prepends newer
 * pages fetched by latestOrdertime and appends older ones fetched by oldestOrdertime, and
 * preloadIfNeeded triggers it at either end. Analytics timers follow play, pause and unbind.
 */
package com.selveno.bdarticles.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.article.ArticlePageRequest;
import app.notification.AltPlayerRegistry;
import app.util2.AppForegroundTracker;

import com.selveno.bdarticles.activity.AudioActivity;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.qttrack.AnalyticsTracker;
import com.selveno.bdplayer.notify.NotifyPlayerService;

import track.TrackParams;
import com.selveno.bdbase.qttrack.Article2;
import toast.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ArticlePlayerService extends NotifyPlayerService {
    public static String EXTRA_ARTICLE_KEY = "NOTIFY_PLAYER_DATA_KEY";

    public ArticlePageRequest articleLoader;

    public final List<Article> playlist = new ArrayList<>();
    /**
     * Index into playlist of the article now playing.
     */
    public int position;

    /**
     * Taken from the seeded article; 0 or below turns off stepping and all paging.
     */
    public int channelId;
    public long latestOrdertime;//当前已加载内容的最新ordertime
    public long oldestOrdertime;//当前已加载内容中的最老ordertime
    public final int pageSize = 10;//每次请求个数
    public boolean forwardLoading = false;//正在加载更新的内容
    public boolean backwardLoading = false;//正在加载更老的内容

    /**
     * Set only by playCurrent, so the article started by onStartCommand has no timer until
     * playCurrent runs.
     */
    public String trackSessionId;

    @Override
    public void onPlaybackReady() {

    }

    /**
     * The notification's previous button: moves one step toward newer items (lower index). It
     * stops at index 0 or when there is no channel.
     */
    @Override
    public void onHide() {
        if (channelId > 0) {//有关联的频道时播放前一条
            // Reaching index 0 makes playCurrent's preload fetch newer items, which shifts
            // position back up.
            if(position != 0){
                position--;
                playCurrent();
            }
        }
    }

    /**
     * When an article ends, moves toward older items. It does nothing at the last loaded item or
     * when there is no channel.
     */
    @Override
    public void onPlaybackComplete() {
        if (channelId <= 0 || position == playlist.size() - 1) {
            return;
        }
        position++;
        playCurrent();
    }

    @Override
    public void onProgressUpdate(long progress, long duration, long updateTime) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ArticlePlayerService.PlayerBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int ret = super.onStartCommand(intent, flags, startId);
        mediaHelper.setLiveSeekEnable(false);//音频不支持快退快进
        // A non-null intent replaces the whole queue with its one article; a null intent keeps the
        // queue and only re-shows the current item's notification.
        if(intent != null){//有新稿件进来
            playlist.clear();
            position = 0;

            Article article = intent.getParcelableExtra(EXTRA_ARTICLE_KEY);
            if(article != null) {
                playlist.add(article);

                // channelId and both cursors must be set before preloadIfNeeded, which checks the
                // channel and sends the cursors; with a single item both ends are reached, so a
                // newer and an older page are both requested.
                channelId = article.getChannelId();
                latestOrdertime = article.getOrdertime();
                oldestOrdertime = article.getOrdertime();
                preloadIfNeeded();

                isPlaying = AltPlayerRegistry.getInstance(sourceTag).getPlayerState() ==
                        AltPlayerRegistry.AltPlayerState.PLAYING;
                showNotification(article);
                setArticleJump(article);
                AppForegroundTracker.getInstance().setLiveNoticePlaying(true);
            }else{
                this.stopSelf();
            }
        }else {
            if (this.position < 0 || this.position >= playlist.size()) {
                this.stopSelf();
            }else {
                showNotification(playlist.get(this.position));
            }
        }
        return ret;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if(trackSessionId != null) {
            AnalyticsTracker.endEventTimer(trackSessionId);//统计播放事件用
        }
        return super.onUnbind(intent);
    }

    @Override
    public void pausePlayback(){
        super.pausePlayback();
        if(trackSessionId != null) {
            AnalyticsTracker.pauseEventTimer(trackSessionId);//暂停统计用户阅读时间
        }
    }

    @Override
    public void startPlayback(){
        super.startPlayback();
        if(trackSessionId != null) {
            AnalyticsTracker.resumeEventTimer(trackSessionId);//恢复用户阅读时间的统计
        }
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes each call overwrite the extras of one shared
     * PendingIntent that opens AudioActivity for this article.
     */
    private void setArticleJump(Article article){
        Intent jumpIntent = new Intent(this, AudioActivity.class);
        jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        jumpIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        jumpIntent.putExtra(EXTRA_ARTICLE_KEY, article);
        setJumpPending(PendingIntent.getActivity(this, 0, jumpIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Returns the live playlist object, so bound clients see later inserts, and the current index,
     * which grows after a newer page is prepended.
     */
    public class PlayerBinder extends Binder {
        public List<Article> getCurrentData(){
            return playlist;
        }

        public int getPosition(){
            return position;
        }
    }

    /**
     * Example: three items at position 2 give 3 - 2 = 1, so older items load; position 0 loads
     * newer ones.
     */
    public final void preloadIfNeeded() {
        if(playlist.size() - position == 1 && channelId > 0){//只剩下最有一个需要播放时，开始加载过去的
            loadArticles(false);
        }
        if(position == 0 && channelId > 0){//只剩下第一个需要播放时，开始加载面的
            loadArticles(true);
        }
    }

    /**
     * Closes the previous item's timer, then plays playlist[position], so callers must keep
     * position within 0..size-1.
     */
    public final void playCurrent() {
        if(trackSessionId != null) {
            AnalyticsTracker.endEventTimer(trackSessionId);//统计播放事件用
        }
        preloadIfNeeded();

        Article data = playlist.get(position);
        this.updateTrackInfo(data);
        if (mediaHelper != null)
            mediaHelper.playSource(data.getUrl(),data.getUrlType() == 1,null);
        setArticleJump(data);
        notificationManager.notify(1, notification);

        Article2 extra = TrackParams.ofArticle(data,"\u7a3f\u4ef6\u8be6\u60c5\u2eda","article_details_pg");
        trackSessionId = AnalyticsTracker.startManuscriptPlay(this,extra);
    }

    public final void loadArticles(boolean forward) {
        //同一方向正在加载时不重复请求
        if((forwardLoading && forward) || (backwardLoading && !forward)) return;

        if (forward) {
            forwardLoading = true;
        } else {
            backwardLoading = true;
        }

        // The loader and its callback are created on first use and reused; the callback writes
        // this service's fields directly.
        if (articleLoader == null) {
            articleLoader = new ArticlePageRequest(this,
            null, new ArticlePageRequest.ArticlePageCallback() {
                @Override
                public void error(int error, String errmsg) {
                    ToastUtil.show(errmsg);
                }

                @Override
                public void finish(boolean loadForward) {
                    if (loadForward){
                        forwardLoading = false;
                    }else{
                        backwardLoading = false;
                    }
                }

                @Override
                public void onLoaded(List list, boolean loadForward) {
                    if (list == null || list.isEmpty()) return;
                    // Newer page: latestOrdertime becomes the largest non-null ordertime in the
                    // batch, and the batch is reversed and prepended while position grows by its
                    // size, keeping the same article current; [A] at 0 plus two items gives
                    // position 2.
                    if (loadForward) {
                        for (Object item : list) {
                            if (((Article) item).getOrdertime() != null) {
                                latestOrdertime = ((Article) item).getOrdertime() > latestOrdertime ? ((Article) item).getOrdertime() : latestOrdertime;
                            }
                        }
                        Collections.reverse(list);//加载更新就把加载的列表倒序一下，这样才能保证还是顺序插入
                        playlist.addAll(0, list);
                        position += list.size();
                    } else {
                        // Older page: oldestOrdertime comes from the last item that has an
                        // ordertime, scanning backward, and stays unchanged if none has one.
                        if (((Article) list.get(list.size() - 1)).getOrdertime() == null) {
                            for (int i = list.size() - 2; i >=0; i--) {
                                if (((Article) list.get(i)).getOrdertime() != null) {
                                    oldestOrdertime = ((Article) list.get(i)).getOrdertime();
                                    break;
                                }
                            }
                        } else {
                            oldestOrdertime = ((Article) list.get(list.size() - 1)).getOrdertime();
                        }
                        playlist.addAll(list);
                    }
                }
            });
        }

        // Forward loads send the newest ordertime and backward loads the oldest, asking for
        // pageSize items each time.
        long ordertime;
        if (forward) {
            ordertime = latestOrdertime;
        } else {
            ordertime = oldestOrdertime;
        }
        articleLoader.loadRecords(ordertime, channelId, forward, pageSize,null);

    }
}
