/*
 * Runs a media session over an ExoPlayer that plays a queue of articles, takes that queue from
 * controllers through custom commands, and records listening time and analytics while audio plays.
 * A controller sends ACTION_DATA_CHANGE carrying either one Article under KEY_DATA or a list with
 * start position and mute flag; onCustomCommand then rebuilds articles and mediaItems, which
 * follow the player's playlist. Playing-state and item-transition callbacks open and close an
 * ArtReadTime record and an analytics timer for the current item. For channel queues, loadArticles
 * pages in more articles by order time and prepends or appends them to all three lists, while
 * ACTION_DATA_RELEASE reports the open record, clears state and stops the service.
 */
package com.selveno.bdarticles.service;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.OptIn;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaSession;
import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionCommands;
import androidx.media3.session.SessionResult;
import androidx.media3.session.SessionToken;

import com.selveno.bdarticles.activity.AudioActivity;
import com.selveno.bdarticles.entity.ArtReadTime;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.qttrack.AnalyticsTracker;
import com.selveno.bdbase.qttrack.Article2;
import com.selveno.bdplayer.notify.MediaSessionPlayerService;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import app.article.ReadTimePresenter;
import app.article.ArticleInteractor;
import app.article.ArticlePageRequest;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.callback.RequestCallback;

import config.AppConfig;
import app.content.ActionLogger;
import time.TimeFormatter;
import toast.ToastUtil;
import app.util2.AppForegroundTracker;
import app.util2.DeviceUtil;

/**
 * 使用 MediaSession 的音频播放服务
 * 基于 ExoPlayer 和 MediaSession API
 */
@OptIn(markerClass = UnstableApi.class)
public class ArticleSessionPlayerService extends MediaSessionPlayerService {

    private static final String TAG = "ArticleSessionPlayerService";

    /**
     * Bundle keys for custom-command arguments; the two ACTION values are the custom actions that
     * onConnect grants to controllers.
     */
    public static String KEY_DATA = "NOTIFY_PLAYER_DATA_KEY";
    public static String KEY_DATA_LIST = "NOTIFY_PLAYER_DATA_LIST_KEY";
    public static String KEY_POSITION = "NOTIFY_PLAYER_POSITION_KEY";
    public static String KEY_MUTE = "NOTIFY_PLAYER_MUTE_KEY";
    public static String KEY_OPEN_FROM_SERVICE = "OPEN_FROM_SERVICE_KEY";
    public static String ACTION_DATA_CHANGE = "custom_data_change";
    public static String ACTION_DATA_RELEASE = "custom_data_release";
    /**
     * Set in onCreate and cleared in onDestroy; volatile so a thread reading it through
     * getInstance sees the latest value.
     */
    public static volatile ArticleSessionPlayerService instance;

    public WifiManager.WifiLock wifiLock;
    /**
     * Page size for each request, and also the test for hasMore: only a full page means more may
     * exist.
     */
    public final int pageSize = 10;
    /**
     * Order times of the first and last queued article; they act as cursors for loading newer and
     * older pages, and release resets them to -1.
     */
    public long firstOrderTime;
    public long lastOrderTime;

    /**
     * Keep a second request in the same direction from starting while one is in flight; the
     * loader's finish callback clears them.
     */
    public boolean loadingNewer=false;
    public boolean loadingOlder=false;

    /**
     * Zero means the queue is not channel-based, and loadArticles then does nothing.
     */
    public int channelId;
    public MediaItem currentItem;
    public ArticleInteractor playRecorder;
    /**
     * Non-null while an analytics timer is open for currentItem; startTrack sets it and stopTrack
     * clears it.
     */
    public String trackId;
    public boolean hasMore = true;
    public ArrayList<Article> articles;
    public List mediaItems=new ArrayList<>();
    /**
     * While false, a pause only pauses the timer and the next play resumes it; while true, a pause
     * ends the timer.
     */
    public boolean reportingEnabled = false;

    public ArticleListener articleListener;

    /**
     * Builds the token a MediaController needs to connect to this service's session.
     */
    public static SessionToken createSessionToken(Context context) {
        return new SessionToken(context, new ComponentName(context, ArticleSessionPlayerService.class));
    }

    /**
     * The open listening record; its id arrives asynchronously after the start is saved, and an
     * end time is reported only once that id is set.
     */
    public ArtReadTime readTime;
    public ReadTimePresenter readTimeTracker;

    /**
     * Creates the presenter once and reuses it; every start or end save goes through the same
     * callback, which copies the server id onto readTime.
     */
    private void reportReadTime(){
        if (readTimeTracker==null){
            readTimeTracker = new ReadTimePresenter(this, null, new RequestCallback<ArtReadTime>() {

                public void setReadTimeId(ArtReadTime data) {
                    // readTime may already be null when the response arrives, because pause and
                    // release clear it, so the id is copied only if a record is still open.
                    if (getReadTime(ArticleSessionPlayerService.this)!=null){
                        getReadTime(ArticleSessionPlayerService.this).setId(data.getId());
                    }
                }

                @Override
                public void success(ArtReadTime data) {
                    setReadTimeId(data);
                }

                @Override
                public void finish() {

                }

                @Override
                public void error(int code, String message) {

                }
            });
        }
        readTimeTracker.saveReadTime(readTime);
    }

    /**
     * Does nothing without a controller; sends no KEY_DATA, so the service takes its list branch
     * and starts at currentPosition.
     */
    public static void sendPlayerData(MediaController mediaController, ArrayList<Article> artArrayList, int currentPosition, boolean mutex) {
        if (mediaController==null){
            return;
        }
        Bundle data=new Bundle();
        data.putInt(KEY_POSITION, currentPosition);
        data.putBoolean(KEY_MUTE, mutex);
        data.putParcelableArrayList(KEY_DATA_LIST, artArrayList);
        // The command's own extras stay empty; the payload travels in the separate args bundle.
        SessionCommand sessionCommand = new SessionCommand(ACTION_DATA_CHANGE, Bundle.EMPTY);
        mediaController.sendCustomCommand(sessionCommand, data);
    }

    public static ArticleSessionPlayerService getInstance(){
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Publishes the instance, then keeps Wi-Fi awake for streaming and sets the notification
        // tap target, all after the base service is created.
        instance = this;
        acquireWifiLock();
        setupSessionActivity();
    }


    /**
     * Every controller is granted both custom actions plus the default player commands; a custom
     * action not granted here is refused by the session.
     */
    @Override
    public MediaSession.ConnectionResult onConnect(MediaSession session, MediaSession.ControllerInfo controller) {
        // 配置 MediaSession
        SessionCommands sessionCommands = SessionCommands.EMPTY.buildUpon()
                .add(new SessionCommand(ACTION_DATA_CHANGE, Bundle.EMPTY))
                .add(new SessionCommand(ACTION_DATA_RELEASE, Bundle.EMPTY))
                .build();

        return MediaSession.ConnectionResult.accept(sessionCommands,
                MediaSession.ConnectionResult.DEFAULT_PLAYER_COMMANDS);
    }

    @Override
    public ListenableFuture<SessionResult> onCustomCommand(
            MediaSession session,
            MediaSession.ControllerInfo controller,
            SessionCommand customCommand,
            Bundle args) {

        // A single article under KEY_DATA takes precedence; only without it is the list read.
        if (ACTION_DATA_CHANGE.equals(customCommand.customAction)) {
            Article item = args.getParcelable(KEY_DATA);
            if (item != null) {
                // Any type other than 5 gets channelId 0, which turns paging off, and no repeat;
                // type 5 keeps its channel, seeds both cursors with its own order time and
                // repeats.
                if (item.getType() != 5) {
                    channelId=0;
                    player.setRepeatMode(Player.REPEAT_MODE_OFF);
                }else {
                    channelId=item.getChannelId();
                    firstOrderTime = item.getOrdertime();
                    lastOrderTime=item.getOrdertime();
                    player.setRepeatMode(Player.REPEAT_MODE_ALL);
                }
                // 如果有单个数据，移除其他数据只保留当前数据
                articles = new ArrayList<>();
                articles.add(item);
                MediaItem mItem = toMediaItem(item);
                mediaItems = new ArrayList<>();
                mediaItems.add(mItem);
                player.setMediaItem(mItem);
                // The single-item path always plays at full volume; the mute flag only applies to
                // the list path.
                player.setVolume(1);
                player.setPlayWhenReady(true);
                player.prepare();
            } else {
                ArrayList<Article> dataList = args.getParcelableArrayList(KEY_DATA_LIST);
                articles=dataList;
                // A null or empty list stops the service but still answers success.
                if (dataList == null || dataList.isEmpty()) {
                    stopSelf();
                    return Futures.immediateFuture(new SessionResult(SessionResult.RESULT_SUCCESS));
                }
                // Channel comes from the first article and the cursors from both ends; for order
                // times 300, 200, 100 the first cursor is 300 and the last is 100.
                channelId=articles.get(0).getChannelId();
                firstOrderTime=articles.get(0).getOrdertime();
                lastOrderTime=articles.get(articles.size()-1).getOrdertime();
                // A position outside the list is ignored, so the player stays at the start of the
                // new list.
                int currentPosition = args.getInt(KEY_POSITION, 0);
                boolean mutex = args.getBoolean(KEY_MUTE, false);
                mediaItems =toMediaItems(articles);
                player.setRepeatMode(Player.REPEAT_MODE_ALL); // 支持循环播放
                player.setMediaItems(mediaItems);
                // The mute flag plays the list at volume 0 instead of 1.
                player.setVolume(mutex ? 0 : 1);
                if (currentPosition >= 0 && currentPosition < mediaItems.size()) {
                    player.seekToDefaultPosition(currentPosition);
                }
                player.setPlayWhenReady(true);
                player.prepare();
            }
        } else if (ACTION_DATA_RELEASE.equals(customCommand.customAction)) {
            // 上报阅读时间
            if (readTime!=null&&readTime.getId()!=null){
                // End time uses the same timestamp pattern as the start time set when playback
                // begins.
                String endTime = new TimeFormatter().format("yyyy-MM-dd HH:mm:ss");
                readTime.setEndTime(endTime);
                reportReadTime();
                //上报阅读行为
                ActionLogger.logArticleAction(this, readTime.getArticleId());
            }
            // Cleared whether or not it was reported, so no stale record survives a release.
            readTime=null;

            // 停止并清理播放器
            stopTrack();
            articles=null;
            player.clearMediaItems();
            player.stop();
            mediaItems.clear();

            currentItem=null;
            channelId=0;
            // -1 cursors plus channelId 0 leave loadArticles inert until new data arrives.
            firstOrderTime=-1;
            lastOrderTime=-1;
            loadingNewer=false;
            loadingOlder=false;

            // 停止服务
            stopSelf();
        }

        return Futures.immediateFuture(new SessionResult(SessionResult.RESULT_SUCCESS));
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // Tells the foreground tracker whether audio is currently playing.
        AppForegroundTracker.getInstance().setLiveNoticePlaying(isPlaying);
        if (isPlaying) {
            // mediaId is "<id>-<divcol>" as built by toMediaItem, so "123-7" yields article id
            // "123".
            String[] ids = currentItem.mediaId.split("-");
            readTime = new ArtReadTime();
            readTime.setArticleId(ids[0]);
            readTime.setDeviceId(DeviceUtil.getDeviceId(this, false));
            readTime.setStartTime(new TimeFormatter().format("yyyy-MM-dd HH:mm:ss"));
            // The start is saved at once; the returned id lets the end of this span be reported
            // later.
            reportReadTime();
            ActionLogger.logArticleView(this, ids[0]);

            // With no open timer a new one starts for this item; otherwise the paused one resumes.
            if (!reportingEnabled) {
                //曝光上报
                if (trackId == null) {
                    startTrack(currentItem);
                } else
                    resumeTrack();
            }
        } else {
            // 上报阅读时间
            if (readTime!=null&&readTime.getId()!=null){
                String endTime = new TimeFormatter().format("yyyy-MM-dd HH:mm:ss");
                readTime.setEndTime(endTime);
                reportReadTime();
                //上报阅读行为
                ActionLogger.logArticleAction(this, readTime.getArticleId());
                readTime=null;
            }
            // The timer is only touched when one exists; paused normally, ended when
            // reportingEnabled is true.
            if (trackId != null) {
                if (!reportingEnabled) {
                    pauseTrack();
                } else
                    stopTrack();
            }
        }
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        super.onMediaItemTransition(mediaItem, reason);
        if (mediaItem != null) {
            // An automatic transition while playing brings no onIsPlayingChanged, so the previous
            // item's read time is closed and the new item's opened here.
            boolean playing = player.isPlaying();
            if (playing) {
                onIsPlayingChanged(false);
            }
            // Ending the timer here means the onIsPlayingChanged(true) below finds trackId null
            // and starts a fresh timer for the new item, rather than resuming the old one.
            if (trackId!=null){
                stopTrack();
            }
            // Must be set before the replayed start so the new record and timer use the new item's
            // id.
            currentItem = mediaItem;
            if (playing) {
                onIsPlayingChanged(true);
            }
            String mediaId = mediaItem.mediaId;
            String[] ids = mediaId.split("-");
            // Only ids with a second part are recorded; "123-7" records ("123", "7"), while a bare
            // "123" is skipped.
            if (ids.length > 1) {
                recordPlay(ids[0], ids[1]);
            }
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Log.e(TAG, "onPlayerError: ", error);
    }

    @Override
    public String getSessionId() {
        return "audio_article_play_session";
    }

    /**
     * Reaching the last item asks for older articles, which are appended.
     */
    @Override
    public void onLastMediaItem() {
        loadArticles(false);
    }

    /**
     * Reaching the first item asks for newer articles, which are prepended.
     */
    @Override
    public void onFirstMediaItem() {
        loadArticles(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released only if still held; releasing a lock that is not held would throw.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        AppForegroundTracker.getInstance().removeAppUseListener(liveNoticeListener);
        instance = null;
    }

    /**
     * 记录播放记录
     */
    public final void recordPlay(String mediaId, String channelId) {
        // One interactor is built once and reused; its callbacks ignore results and errors.
        if (playRecorder == null) {
            playRecorder = new ArticleInteractor(this, null, new ArticleInteractor.ActionListener() {

                @Override
                public void onAction(ArticleInteractor.ActionType type, String msg, int position) {
                }

                @Override
                public void error(int code, String reason) {

                }
            });
        }
        playRecorder.read(mediaId, channelId, -1);
    }

    /**
     * A high-performance lock keeps Wi-Fi active while streaming with the screen off; it is
     * acquired on create and released in onDestroy.
     */
    public final void acquireWifiLock() {
        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "AudioWifiLock");
        wifiLock.acquire();
    }

    /**
     * Tapping the session notification opens AudioActivity, reusing an existing instance through
     * CLEAR_TOP with SINGLE_TOP, and the extra lets it tell the launch came from here.
     */
    public final void setupSessionActivity() {
// 设置会话活动，点击通知栏时打开的Activity
        Intent intent = new Intent(this, AudioActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 添加数据标识，用于AudioActivity区分启动来源
        intent.putExtra(KEY_OPEN_FROM_SERVICE, true);
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android, and UPDATE_CURRENT
        // refreshes the extras of an existing intent with request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
        mediaSession.setSessionActivity(pendingIntent);
    }

    /**
     * Ends the timer and clears trackId, so the next play starts a new timer.
     */
    public final void stopTrack() {
        AnalyticsTracker.endEventTimer(trackId);
        trackId=null;
    }

    public final void pauseTrack() {
        AnalyticsTracker.pauseEventTimer(trackId);
    }

    public final void resumeTrack() {
        AnalyticsTracker.resumeEventTimer(trackId);
    }

    /**
     * Null items are ignored; otherwise the returned id becomes trackId.
     */
    public final void startTrack(MediaItem mItem) {
        if (mItem==null){
            return;
        }
        // 打点曝光
        Article2 articleData = toTrackData(mItem);
        trackId = AnalyticsTracker.startManuscriptPlay(this, articleData);
    }

    /**
     * Null in gives null out; otherwise JPEG at quality 80.
     */
    public byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return stream.toByteArray();
    }

    /**
     * Rebuilds tracking data from the metadata that toMediaItem packed: albumArtist holds the
     * author, description the published time and station the originality marker.
     */
    public final Article2 toTrackData(MediaItem mItem) {
        MediaMetadata metadata = mItem.mediaMetadata;
        String[] ids = mItem.mediaId.split("-");
        Article2 artData = new Article2();
        artData.setTitle((String) metadata.title);
        artData.setType("5");
        artData.setAuthor((String) metadata.albumArtist);
        artData.setId(ids[0]);
        // description holds the published time as text, so a value such as "null" parses to 0
        // here.
        artData.setPublishTime(parseOrderTime((String) metadata.description));
        artData.setIsOrigin((String) metadata.station);
        artData.setPAGE_ID("article_details_pg");
        artData.setPAGE_NAME("稿件详情\u2eda");
        return artData;
    }

    public    ArrayList<Article>  getArticles(){
        return articles;
    }

    public  int  getChannelId(){
        return channelId;
    }

    public  int  getPosition(){
        // indexOf returns -1 when currentItem is missing or null, which is clamped to 0; a null
        // list also gives 0.
        return mediaItems!=null? Math.max(0,mediaItems.indexOf(currentItem)):0;
    }

    public void setArticleListener(ArticleListener listener) {
        this.articleListener = listener;
    }

    public boolean isMoreAvailable() {
        return hasMore;
    }

    public interface ArticleListener {
        void onArticlesLoaded(List articles, boolean hasMore);
    }

    /**
     * Any text that is not a whole number yields 0 instead of throwing.
     */
    public final long parseOrderTime(String orderTime){
        long otime=0;
        try {
            otime = Long.parseLong(orderTime);
        } catch (Exception e) {
        }
        return otime;
    }

    public final List toMediaItems(List<Article> articles) {
        List items = new ArrayList<>();
        for (Article article : articles) {
            items.add(toMediaItem(article));
        }
        return items;
    }

    /**
     * Metadata carries fields that toTrackData later reads back; the id is "<id>-<divcol>", and
     * type 1 articles play their audio URL while other types play their page URL.
     */
    public final MediaItem toMediaItem(Article article) {
        // 主标题
        // 副标题
        // 封面
        // 描述
        MediaMetadata.Builder temp = new MediaMetadata.Builder()
                .setTitle(article.getTitle())
                .setArtist(article.getSource())
                .setAlbumArtist(article.getAuthor())
                .setDescription(article.getPublishedTime() + "")
                .setStation(article.getIsoriginal() != null && article.getIsoriginal() == 1 ? "是" : "否");
        // Uses the cover URL when present; otherwise embeds the app logo as JPEG bytes, and
        // maybeSetArtworkData skips the change if artwork of a higher-priority type is already
        // set.
        if (article.getFirstCover() != null && !article.getFirstCover().isEmpty()) {
            temp.setArtworkUri(Uri.parse(article.getFirstCover()));
        } else {
            Bitmap defaultCover = AppConfig.getInstance().getLogoBitmap();
            byte[] bytes = bitmapToBytes(defaultCover);
            temp.maybeSetArtworkData(bytes, MediaMetadata.PICTURE_TYPE_FRONT_COVER);
        }
        MediaMetadata metadata = temp.build();
        MediaItem.Builder builder = new MediaItem.Builder()
                .setMediaId(article.getId() + "-" + article.getDivcol())
                .setUri(article.getType() == 1 ? article.getAudios() : article.getUrl())
                .setMediaMetadata(metadata);
        return builder.build();
    }

    public void loadArticles(boolean newer) {
        // Skips non-channel queues and any direction whose previous request has not finished.
        if (channelId<=0||(loadingNewer&&newer)||(loadingOlder&&!newer)){//非稿件音频播放
            return;
        }
        if (newer){
            loadingNewer=true;
        } else {
            loadingOlder=true;
        }
        // The loader and its callback are built once; the callback reads and writes service state
        // through the static helpers below.
        if (articleLoader == null) {
            articleLoader = new ArticlePageRequest(this, null, new ArticlePageRequest.ArticlePageCallback<Article>() {
                @Override
                public void onLoaded(List<Article> articles, boolean isRefresh) {
                    // An empty page changes nothing, and hasMore is left as it was.
                    if (articles == null || articles.isEmpty()) {
                        return;
                    }
                    List items = convertArticles(ArticleSessionPlayerService.this, articles);
                    // The callback treats isRefresh as the newer direction, prepending to the
                    // media items, player and article list and moving the first cursor; otherwise
                    // it appends and moves the last cursor.
                    if (isRefresh) {
                        setFirstOrderTime(ArticleSessionPlayerService.this, articles.get(0).getOrdertime());
                        getMediaItems(ArticleSessionPlayerService.this).addAll(0, items);
                        getExoPlayer(ArticleSessionPlayerService.this).addMediaItems(0, items);
                        getArticleList(ArticleSessionPlayerService.this).addAll(0, articles);
                    } else {//向下加载
                        setLastOrderTime(ArticleSessionPlayerService.this, articles.get(articles.size() - 1).getOrdertime());
                        getMediaItems(ArticleSessionPlayerService.this).addAll(items);
                        getMediaPlayer(ArticleSessionPlayerService.this).addMediaItems(items);
                        getArticleList(ArticleSessionPlayerService.this).addAll(articles);
                    }
                    // A page of 10 keeps hasMore true; a page of 7 sets it false.
                    setHasMore(ArticleSessionPlayerService.this, articles.size() == pageSize);
                    if (getArticleListener(ArticleSessionPlayerService.this) != null) {
                        getArticleListener(ArticleSessionPlayerService.this).onArticlesLoaded(getArticleList(ArticleSessionPlayerService.this), hasMoreData(ArticleSessionPlayerService.this));
                    }
                }

                @Override
                public void error(int code, String reason) {
                    // Only shows the message; finish still clears the loading flag.
                    ToastUtil.show(reason);
                }

                @Override
                public void finish(boolean isRefresh) {
                    if (isRefresh){
                        setLoadingNewer(ArticleSessionPlayerService.this,false);
                    }else {
                        setLoadingOlder(ArticleSessionPlayerService.this,false);
                    }
                }
            });
        }
        // Older pages continue from the last order time and newer pages from the first.
        long time=lastOrderTime;
        if (newer){
            time=firstOrderTime;
        }
        articleLoader.loadRecords(time,channelId, newer, pageSize, null);
    }

    public ArticlePageRequest articleLoader;
    public AppForegroundTracker.AppUseListener liveNoticeListener;

    /**
     * Static accessors used by the loader and read-time callbacks; getExoPlayer and getMediaPlayer
     * return the same player.
     */
    public static ArtReadTime getReadTime(ArticleSessionPlayerService articleSessionPlayerService) {
        return articleSessionPlayerService.readTime;
    }

    public static ArrayList getArticleList(ArticleSessionPlayerService articleSessionPlayerService) {
        return articleSessionPlayerService.articles;
    }

    public static boolean hasMoreData(ArticleSessionPlayerService articleSessionPlayerService) {
        return articleSessionPlayerService.hasMore;
    }

    public static List getMediaItems(ArticleSessionPlayerService articleSessionPlayerService) {
        return articleSessionPlayerService.mediaItems;
    }

    public static ArticleListener getArticleListener(ArticleSessionPlayerService articleSessionPlayerService) {
        return articleSessionPlayerService.articleListener;
    }

    public static void setHasMore(ArticleSessionPlayerService articleSessionPlayerService, boolean hasMore) {
        articleSessionPlayerService.hasMore = hasMore;
    }

    public static void setFirstOrderTime(ArticleSessionPlayerService articleSessionPlayerService, long ordertime) {
        articleSessionPlayerService.firstOrderTime = ordertime;
    }

    public static void setLastOrderTime(ArticleSessionPlayerService articleSessionPlayerService, long ordertime) {
        articleSessionPlayerService.lastOrderTime = ordertime;
    }

    public static void setLoadingOlder(ArticleSessionPlayerService articleSessionPlayerService, boolean b) {
        articleSessionPlayerService.loadingOlder = b;
    }

    public static void setLoadingNewer(ArticleSessionPlayerService articleSessionPlayerService, boolean b) {
        articleSessionPlayerService.loadingNewer = b;
    }

    public static List convertArticles(ArticleSessionPlayerService articleSessionPlayerService, List articles) {
        return articleSessionPlayerService.toMediaItems(articles);
    }

    public static ExoPlayer getExoPlayer(ArticleSessionPlayerService articleSessionPlayerService) {
        return articleSessionPlayerService.player;
    }

    public static ExoPlayer getMediaPlayer(ArticleSessionPlayerService articleSessionPlayerService) {
        return articleSessionPlayerService.player;
    }
}
