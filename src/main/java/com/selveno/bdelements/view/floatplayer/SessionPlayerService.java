/*
 * Runs the floating player's media session, which plays articles (dataType 0) or live and replay
 * programs (dataType 1). A controller sends the change command with a Bundle holding one item or a
 * list. onCustomCommand turns that into MediaItems and keeps them in both playlist and the player,
 * and the release command clears everything and stops the service. Player callbacks drive
 * read-time reports, analytics event timers keyed by trackingKey, and per-item play logs, all
 * based on currentItem. For articles in a channel, loadArticles pages in more items around the
 * head and tail ordertime cursors. For programs, a bad HTTP status triggers one re-resolution of
 * the stream URLs.
 */
package com.selveno.bdelements.view.floatplayer;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaSession;
import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionCommands;
import androidx.media3.session.SessionResult;
import androidx.media3.session.SessionToken;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.entity.ProgramData;
import com.selveno.bdbase.qttrack.AnalyticsTracker;
import com.selveno.bdbase.qttrack.Article2;
import com.selveno.bdarticles.entity.ArtReadTime;
import app.live.LiveStreamUrl;
import com.selveno.bdplayer.notify.MediaSessionPlayerService;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import app.article.ArticleInteractor;
import app.article.ArticlePageRequest;
import app.article.ReadTimePresenter;
import app.live.net.CheckRequest;

import app.content.ActionLogger;
import app.util2.AppForegroundTracker;
import app.util2.DeviceUtil;
import logo.LogoProvider;
import app.callback.DataCallback;
import app.callback.RequestCallback;
import toast.ToastUtil;
import time.TimeFormatter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地播放的Service，文章或直播
 * <p/>
 * custom_data_change命令用于调整播放数据，如果是文章则带Article数据，直播则带ProgramData数据
 * custom_data_release命令用于停止播放并且释放相关资源
 */
@OptIn(markerClass = UnstableApi.class)
public class SessionPlayerService extends MediaSessionPlayerService {
    /**
     * Custom action that stops playback and resets every state field below; onConnect grants it so
     * controllers may send it.
     */
    public static String releaseCommand = "custom_data_release";
    /**
     * Bundle key for the content type: 1 selects the program branch, and any other value,
     * including a missing key (default 0), selects articles.
     */
    public static String typeKey = "NOTIFY_PLAYER_DATA_TYPE_KEY";
    /**
     * Bundle key for a start offset in milliseconds; it is read only for a single program and
     * passed to seekTo when greater than 0.
     */
    public static String timeKey = "NOTIFY_PLAYER_DATA_TIME_KEY";
    public static String dataKey = "NOTIFY_PLAYER_DATA_KEY";
    public static String listKey = "NOTIFY_PLAYER_DATA_LIST_KEY";
    /**
     * Bundle key for the index to start at in a list; an index outside the built playlist is
     * ignored and playback starts at the first item.
     */
    public static String positionKey = "NOTIFY_PLAYER_POSITION_KEY";
    /**
     * Bundle key read only for article lists; true sets volume 0 while playback still runs.
     */
    public static String muteKey = "NOTIFY_PLAYER_MUTE_KEY";
    public static String changeCommand = "custom_data_change";

    /**
     * Number of articles requested per page in loadArticles.
     */
    private final int pageSize = 10;
    /**
     * headLoading and tailLoading stop a second page request in the same direction while one is
     * pending; the loader's finish callback clears them.
     */
    private boolean headLoading = false;
    private boolean tailLoading = false;
    /**
     * 0 means the next bad-HTTP-status error on a program may re-resolve URLs; set to 1 after one
     * attempt and cleared on READY or any other error.
     */
    private int retryCount = 0;
    /**
     * Channel used for paging; a value of 0 or less makes loadArticles return at once, which is
     * how non-pageable content disables paging.
     */
    private int channelId;
    /**
     * Mirrors the player's media items in the same order; resolveLiveUrls uses one index for both,
     * so every insert into the player must also go into this list at the same index.
     */
    private List playlist = new ArrayList();
    private ArticlePageRequest articleLoader;
    private CheckRequest liveUrlResolver;
    private ArticleInteractor playLogger;
    /**
     * Non-null while an analytics timer is open for the current item; endManuscript sets it back
     * to null.
     */
    private String trackingKey;
    /**
     * Read record for the current play span; the server-assigned id arrives through the presenter
     * callback, and only records with an id get an end time reported.
     */
    private ArtReadTime readTime;
    private ReadTimePresenter readTimePresenter;
    private WifiManager.WifiLock wifiLock;
    private int dataType;//类型 0：文字 1：直播
    /**
     * Ordertime of the first article loaded so far, used as the cursor for head pages;
     * tailOrderTime is the same for the last article, and release sets both to -1.
     */
    private long headOrderTime;
    private long tailOrderTime;
    /**
     * Item set by the last onMediaItemTransition; its mediaId gives the article or domain id, and
     * resolveLiveUrls finds its index by reference.
     */
    private MediaItem currentItem;
    /**
     * When true, starting playback neither starts nor resumes a timer, and stopping ends the timer
     * instead of pausing it.
     */
    private boolean pauseTracking = false;
    private AppForegroundTracker.AppUseListener appUseListener;


    public SessionPlayerService() {
    }

    @Override
    public String getSessionId() {
        return "float_play_session";//声明唯一识别MediaSession的ID
    }

    /**
     * For articles, asks for a page appended after tailOrderTime; programs never page.
     */
    @Override
    public void onFirstMediaItem() {
        //非直播，插入新的下一批文章
        if (dataType==0) {
            loadArticles(false);
        }
    }

    /**
     * For articles, asks for a page inserted before headOrderTime.
     */
    @Override
    public void onLastMediaItem() {
        //非直播，插入新的上一批文章
        if (dataType==0) {
            loadArticles(true);
        }
    }

    /**
     * 授权客户端操作
     */
    @Override
    public MediaSession.ConnectionResult onConnect(MediaSession session, MediaSession.ControllerInfo controller) {
        // Adds both custom actions to the empty command set and keeps the default player commands;
        // a controller's custom command not in this set would be refused by the session.
        return MediaSession.ConnectionResult.accept( SessionCommands.EMPTY.buildUpon()
                .add( new SessionCommand(changeCommand, Bundle.EMPTY))
                .add(new SessionCommand(releaseCommand, Bundle.EMPTY))
                .build(), MediaSession.ConnectionResult.DEFAULT_PLAYER_COMMANDS );
    }


    @Override
    public void onCreate() {
        super.onCreate();
        //这里获取WiFi锁可以保证在Wifi上播放是不会因为息屏而挂起造成断网
        acquireWifiLock();
    }

    /**
     * 处理自定义的指令
     */
    @Override
    public ListenableFuture onCustomCommand(MediaSession session, MediaSession.ControllerInfo controller, SessionCommand customCommand, Bundle args) {
        // Every change request replaces the whole queue rather than merging with the old one.
        if(changeCommand.equals(customCommand.customAction)){
            dataType = args.getInt(typeKey, 0);
            if (dataType == 1) {
                // A new program gets a fresh re-resolve attempt.
                retryCount = 0;
                ProgramData data = args.getParcelable(dataKey);
                if(data!=null) {//直播单个节目
                    long position = args.getLong(timeKey, 0);
                    MediaItem item = toProgramItem(data);
                    playlist = new ArrayList();
                    playlist.add(item);
                    // With one item, repeat-all makes the program restart from its start when it
                    // ends.
                    player.setRepeatMode(Player.REPEAT_MODE_ALL);
                    player.setMediaItem(item);
                    if(position>0) {
                        player.seekTo(position);
                    }
                    // Volume is reset to 1 because a muted article list may have set it to 0.
                    player.setVolume(1);
                    player.setPlayWhenReady(true);
                    // playWhenReady is set before prepare so playback begins as soon as the item
                    // is ready.
                    player.prepare();
                    AppForegroundTracker.getInstance().setLiveNoticePlaying(true);
                }else {//直播播放列表
                    List<ProgramData> dataList = args.getParcelableArrayList(listKey);
                    if (dataList != null&&!dataList.isEmpty()) {
                        playlist = toProgramItems(dataList);
                        int position = args.getInt(positionKey, 0);
                        player.setMediaItems(playlist);
                        player.setRepeatMode(Player.REPEAT_MODE_ALL);
                        // Example: position 3 with a 3-item list fails the check, so the player
                        // starts at item 0.
                        if(position>=0&&position<playlist.size()) {
                            player.seekToDefaultPosition(position);
                        }
                        player.setVolume(1);
                        player.setPlayWhenReady(true);
                        player.prepare();
                        AppForegroundTracker.getInstance().setLiveNoticePlaying(true);
                    }else {
                        // A change with neither an item nor a non-empty list stops the service.
                        stopSelf();
                    }
                }
            } else {//文字或图文播放
                Article article = args.getParcelable(dataKey);
                if(article!=null){//非直播，单个文章
                    // Only type-5 articles can page; other types get channel 0, so loadArticles
                    // returns at once, and repeat off lets playback end after this one item.
                    if (article.getType() != 5) {
                        channelId = 0;//刷新的频道ID为0
                        player.setRepeatMode(Player.REPEAT_MODE_OFF);
                    } else {//播放的单个文章且该文章是文章播放类型（非图文），则监听列表前后
                        channelId = article.getChannelId();
                        // Head and tail cursors start at this article's ordertime, so pages in
                        // either direction are fetched relative to it.
                        headOrderTime = article.getOrdertime();
                        tailOrderTime = headOrderTime;
                        player.setRepeatMode(Player.REPEAT_MODE_ALL);
                    }
                    MediaItem item = toMediaItem(article);
                    playlist= new ArrayList();
                    playlist.add(item);
                    player.setMediaItem(item);
                    player.setVolume(1);
                    player.setPlayWhenReady(true);
                    player.prepare();
                    AppForegroundTracker.getInstance().setLiveNoticePlaying(true);
                }else {
                    List<Article> articleList = args.getParcelableArrayList(listKey);
                    if (articleList != null&&!articleList.isEmpty()) {
                        // Channel and cursors come from the list as given, while toMediaItems
                        // keeps only type-5 articles; with [type 1, type 5, type 5] the playlist
                        // has 2 items, so position 2 is ignored.
                        channelId = articleList.get(0).getChannelId();
                        headOrderTime = articleList.get(0).getOrdertime();
                        tailOrderTime = articleList.get(articleList.size() - 1).getOrdertime();
                        int position = args.getInt(positionKey, 0);
                        boolean muted = args.getBoolean(muteKey, false);
                        playlist = toMediaItems(articleList);
                        player.setRepeatMode(Player.REPEAT_MODE_ALL);
                        player.setMediaItems(playlist);
                        // Muted lists play at volume 0; every other path sets 1.
                        player.setVolume(muted?0:1);
                        if(position>=0&&position<playlist.size()) {
                            player.seekToDefaultPosition(position);
                        }
                        player.setPlayWhenReady(true);
                        player.prepare();
                        AppForegroundTracker.getInstance().setLiveNoticePlaying(true);
                    }else {
                        stopSelf();
                    }
                }
            }
        }else if(releaseCommand.equals(customCommand.customAction)){//停止播放并释放相关资源
            //更新最后的阅读记录
            if(readTime!=null&&readTime.getId()!=null) {
                // The end time is set only when the record already has a server id, so a record
                // whose create report has not returned is dropped.
                readTime.setEndTime(new TimeFormatter().format("yyyy-MM-dd HH:mm:ss"));
                reportReadTime();
                ActionLogger.logArticleAction(this,readTime.getArticleId() );
            }
            readTime = null;
            // The timer is ended before the queue is cleared so the key does not carry over to a
            // later session.
            endManuscript();
            player.clearMediaItems();
            player.stop();
            playlist.clear();
            currentItem = null;
            dataType = 0;
            channelId = 0;
            // -1 marks the cursors unset until the next change command sets them.
            headOrderTime = -1;
            tailOrderTime = -1;
            headLoading = false;
            tailLoading = false;
            retryCount = 0;
            stopSelf();
        }

        // The result is always success, for either action and for any other action, whatever
        // happened above.
        return Futures.immediateFuture(new SessionResult(SessionResult.RESULT_SUCCESS));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked with isHeld so a lock that is no longer held is not released twice.
        if(wifiLock!=null&&wifiLock.isHeld()) {
            wifiLock.release();
        }
        AppForegroundTracker.getInstance().removeAppUseListener(appUseListener);
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        Log.e(logTag, "onPlayerError: ", error);
        // Example: a first error with retryCount 0 re-resolves and sets 1; a second error before
        // READY goes to else and resets to 0, so a third error re-resolves again.
        if (dataType == 1 && error.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS && retryCount == 0) {//如果是直播则重新解析直播地址进行播放
            resolveLiveUrls();
            // resolveLiveUrls only sends the request; the URL swap happens later in its callback.
            retryCount = 1;
        } else {
            retryCount = 0;
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Reaching READY counts as recovery, so a later failure may re-resolve again.
        if (playbackState == Player.STATE_READY) {
            retryCount = 0;
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying) {
            // mediaId has the form id-div for articles or domainId-startTimeStamp for programs;
            // part 0 is the id that is reported.
            String[] idAndDiv = currentItem.mediaId.split("-");
            // Each play start creates a new record; reporting it without an id creates it on the
            // server, and the callback stores the returned id.
            readTime = new ArtReadTime();
            readTime.setArticleId(idAndDiv[0]);
            readTime.setDeviceId(DeviceUtil.getDeviceId( this, false));
            readTime.setStartTime(new TimeFormatter().format("yyyy-MM-dd HH:mm:ss"));
            reportReadTime();
            ActionLogger.logArticleView(this, idAndDiv[0]);
            //开始或恢复稿件统计
            if (!pauseTracking) {
                // No key means no timer for this item yet, so a new one starts; an existing key
                // belongs to a paused timer, which is resumed.
                if (trackingKey == null) {
                    startManuscript(currentItem);
                } else {
                    resumeManuscript();
                }
            }
        }else {
            //更新阅读记录
            if(readTime!=null&&readTime.getId()!=null) {
                readTime.setEndTime(new TimeFormatter().format("yyyy-MM-dd HH:mm:ss"));
                reportReadTime();
                ActionLogger.logArticleAction(this,readTime.getArticleId() );
            }
            // Stopping normally pauses the timer so resuming the same item continues it; with
            // pauseTracking set it is ended instead.
            if (trackingKey != null) {
                if (!pauseTracking) {
                    pauseManuscript();
                } else {
                    //结束稿件统计
                    endManuscript();
                }
            }
        }
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        super.onMediaItemTransition(mediaItem, reason);
        if(mediaItem!=null){
            // The playing state is read before currentItem changes so the stop and start below
            // match the real state.
            boolean playing = player.isPlaying();
            if (playing) {
                //结束上一条目的阅读记录
                onIsPlayingChanged(false);
            }
            if (trackingKey != null) {
                // Ending the timer clears the key, so the start call below opens a new timer for
                // the new item instead of resuming the old one.
                endManuscript();
            }
            currentItem = mediaItem;
            if (playing) {
                //开始新条目的阅读记录与稿件统计
                onIsPlayingChanged(true);
            }
            //非直播则记录浮窗的播放记录并上报
            if (dataType == 0) {
                String[] idAndDiv = mediaItem.mediaId.split("-");
                // Play logs are sent only when the mediaId has a second part after the dash.
                if (idAndDiv.length > 1) {
                    recordPlay( idAndDiv[0], idAndDiv[1]);
                }
            }
        }
    }

    /**
     * 获得Wifi锁用于长时间（熄灭屏幕也不掐线）的维持Wifi连接
     */
    private void acquireWifiLock() {
        // The application context is used to get the system Wi-Fi service.
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "AudioWifiLock");
        // The lock is taken once in onCreate with no timeout and is held until onDestroy releases
        // it.
        wifiLock.acquire();
    }


    /**
     * 将图片转为JPEG格式的字节数组，存储到MediaMetadata中用于自定义图标
     */
    public byte[] toJpegBytes( Bitmap bitmap) {
        // A null bitmap gives null, and the builders pass that to maybeSetArtworkData.
        if (bitmap == null) {
            return null;
        }
        // 确定合适的压缩质量，这里设置为80%
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 80 on the 0 to 100 JPEG scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 将直播转换为播放条目
     */
    public final List toProgramItems(List<ProgramData> dataList) {
        // One item per program, in input order, with no filtering.
        List items = new ArrayList();
        for (ProgramData program : dataList) {
            items.add(toProgramItem(program));
        }
        return items;
    }

    public final MediaItem toProgramItem(ProgramData program) {
        // Description holds a millisecond timestamp as text, the current time for live or the
        // start seconds with "000" appended for replays (start 1234 gives "1234000"); toArticle2
        // parses it back.
        MediaMetadata.Builder metaBuilder = new MediaMetadata.Builder()
                .setTitle(program.getName())
                .setArtist(program.getDomainName())
                .setAlbumArtist("星海新闻")
                //直播使用当前时间，回放使用开始时间（毫秒）
                .setDescription(program.isLive() ? "" + System.currentTimeMillis() : "" + program.getStartTimeStamp() + "000")
                .setStation("是");
        //如果图标不为空，则使用图标
        if (program.getDomainCover() != null && !program.getDomainCover().isEmpty()) {
            // Uses the cover URI when there is one; otherwise the logo bitmap is stored as JPEG
            // bytes in the metadata.
            metaBuilder.setArtworkUri(Uri.parse(program.getDomainCover()));
        } else {
            //将LOGO对应的位图转为Jpeg字节数组作为图片
            metaBuilder.maybeSetArtworkData(toJpegBytes(LogoProvider.getInstance().getLogoBitmap()), MediaMetadata.PICTURE_TYPE_FRONT_COVER);
        }
        // The ProgramData is kept as the tag so resolveLiveUrls can read it back through
        // localConfiguration and rebuild the item.
        return new MediaItem.Builder()
                //设置id+播出时间戳作为唯一识别
                .setMediaId(program.getDomainId() + "-" + program.getStartTimeStamp())
                //使用节目的拉流地址
                .setUri(program.getPullDomain())
                .setTag(program)
                .setMediaMetadata(metaBuilder.build())
                .build();
    }

    /**
     * 将文章转换为播放队列，仅类型为5的文章添加到队列中
     */
    private List toMediaItems(List<Article> articles) {
        // Non-type-5 articles are dropped, so the result can be shorter than the input or empty.
        List items = new ArrayList();
        for (Article article : articles) {
            //仅类型为5的文章才加入播放列表
            if (article.getType() == 5) {
                items.add(toMediaItem(article));
            }
        }
        return items;
    }

    /**
     * 将文章转换为播放条目
     */
    private MediaItem toMediaItem(Article article) {
        // Publish time is stored as text in description and the original flag in station;
        // toArticle2 later reads both back from these fields.
        MediaMetadata.Builder metaBuilder = new MediaMetadata.Builder()
                .setTitle(article.getTitle())
                .setArtist(article.getSource())
                .setAlbumArtist(article.getAuthor())
                //设置发布时间
                .setDescription("" + article.getPublishedTime())
                //设置是否原创
                .setStation(article.getIsoriginal()!=null&&article.getIsoriginal()==1?"是" : "否");
        if (article.getFirstCover() != null && !article.getFirstCover().isEmpty()) {
            metaBuilder.setArtworkUri(Uri.parse(article.getFirstCover()));
        } else {
            metaBuilder.maybeSetArtworkData(toJpegBytes(LogoProvider.getInstance().getLogoBitmap()), MediaMetadata.PICTURE_TYPE_FRONT_COVER);
        }

        // Since toMediaItems passes only type 5, the audio URL for type 1 is used only on the
        // single-article path.
        return new MediaItem.Builder()
                //设置id+div作为唯一识别
                .setMediaId(article.getId() + "-" + article.getDivcol())
                //类型为1时使用音频地址，否则使用文章地址
                .setUri(article.getType() == 1 ? article.getAudios() : article.getUrl())
                .setMediaMetadata(metaBuilder.build())
                .build();
    }

    public static SessionToken createSessionToken(Context context) {
        // Token for the component of this service, used to connect a MediaController to it.
        return new SessionToken(context,
                new ComponentName(context, SessionPlayerService.class));
    }


    /**
     * 加载数据
     *
     * @param head 是否加载到列表头部
     */
    private void loadArticles(boolean head) {
        // Example: after a single non-type-5 article, channelId is 0, so both directions return
        // here without a request.
        if (channelId <= 0 || (head && headLoading) || (!head && tailLoading)) {
            return;
        }
        if (head) {
            // The flag is set before the request and cleared only in the loader's finish callback.
            headLoading = true;
        } else {
            tailLoading = true;
        }
        if (articleLoader == null) {
            // The loader is built once and reused; its callback uses the head flag the loader
            // returns, not the one of this call.
            articleLoader = new ArticlePageRequest(this, null,new ArticlePageRequest.ArticlePageCallback() {
                @Override
                public void onLoaded(List dataList, boolean head) {
                    if (dataList != null && !dataList.isEmpty()) {
                        List mediaItems = toMediaItems(dataList);
                        if (head) {
                            // The new head cursor comes from the raw page, including articles
                            // filtered out, and items go in at index 0 of both playlist and player
                            // so indices stay aligned.
                            headOrderTime = ((Article) dataList.get(0)).getOrdertime();
                            playlist.addAll(0, mediaItems);
                            player.addMediaItems(0, mediaItems);
                        } else {
                            // The tail cursor takes the last raw article's ordertime, and items
                            // are appended to both lists.
                            tailOrderTime = ((Article) dataList.get(dataList.size() - 1)).getOrdertime();
                            playlist.addAll(mediaItems);
                            player.addMediaItems(mediaItems);
                        }
                    }
                }

                @Override
                public void error(int errorcode, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void finish(boolean head) {
                    if (head) {
                        headLoading = false;
                    } else {
                        tailLoading = false;
                    }
                }
            });
        }
        long orderTime;
        if (head) {
            orderTime = headOrderTime;
        } else {
            orderTime = tailOrderTime;
        }
        // Sends the cursor for the chosen direction along with the channel and page size.
        articleLoader.loadRecords(orderTime, channelId, head, pageSize, null);
    }

    /**
     * 上报阅读时长
     */
    private void reportReadTime() {
        if (readTimePresenter == null) {
            // The presenter is created on first use and reused; only success is handled.
            readTimePresenter = new ReadTimePresenter(this, null,new RequestCallback() {
                @Override
                public void error(int errorcode, String msg) {

                }

                @Override
                public void finish() {

                }

                // Copies the server id into the current record so its later end-time report refers
                // to it; does nothing once release has cleared readTime.
                public void updateReadTime(ArtReadTime t) {
                    if (readTime != null) {
                        readTime.setId(t.getId());
                    }
                }

                @Override
                public void success(Object o) {
                    updateReadTime((ArtReadTime) o);
                }
            });
        }
        // Reports the current record, without an id to create it or with one to update it.
        readTimePresenter.saveReadTime(readTime);
    }

    /**
     * 发送文章给播放Session
     */
    public static void sendArticle(MediaController controller,Article article) {
        // A null controller makes every send helper a no-op; the data travels in the args Bundle,
        // while the command's own extras stay empty.
        if (controller == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(typeKey, 0);
        bundle.putParcelable(dataKey, article);
        controller.sendCustomCommand(new SessionCommand(changeCommand, Bundle.EMPTY), bundle, null);
    }

    /**
     * 发送文章列表给播放Session
     */
    public static void sendArticleList(MediaController controller,ArrayList articleList,int position,boolean mute) {
        if (controller == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Type 0 with a list selects the article-list branch; position and mute apply only there.
        bundle.putInt(typeKey, 0);
        bundle.putInt(positionKey, position);
        bundle.putBoolean(muteKey,mute);
        bundle.putParcelableArrayList(listKey, articleList);
        controller.sendCustomCommand(new SessionCommand(changeCommand, Bundle.EMPTY), bundle, null);
    }

    /**
     * 发送直播节目数据给播放Session
     */
    public static void sendProgram(MediaController controller,ProgramData data,long position) {
        if (controller == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Type 1 with one program selects the single-program branch; no helper here sends a
        // program list.
        bundle.putInt(typeKey, 1);
        bundle.putLong(timeKey, position);
        bundle.putParcelable(dataKey, data);
        controller.sendCustomCommand(new SessionCommand(changeCommand, Bundle.EMPTY), bundle, null);
    }

    /**
     * 停止播放并释放相关资源
     */
    public static void sendRelease(MediaController controller){
        if (controller == null) {
            return;
        }
        // The playing flag is cleared on the caller's side before the command is sent.
        AppForegroundTracker.getInstance().setLiveNoticePlaying(false);
        Bundle bundle = new Bundle();
        controller.sendCustomCommand(new SessionCommand(releaseCommand, Bundle.EMPTY), bundle, null);
    }

    private void endManuscript() {
        // Clearing the key makes the next play start a new timer instead of resuming this one.
        AnalyticsTracker.endEventTimer(trackingKey);
        trackingKey = null;
    }

    private void pauseManuscript() {
        // The key is kept so resumeManuscript can continue the same timer.
        AnalyticsTracker.pauseEventTimer(trackingKey);
    }

    private void resumeManuscript() {
        AnalyticsTracker.resumeEventTimer(trackingKey);
    }

    private void startManuscript(MediaItem mediaItem) {
        if (mediaItem == null) {
            return;
        }
        // The returned key identifies this item's timer for the pause, resume and end calls.
        trackingKey = AnalyticsTracker.startManuscriptPlay(this, toArticle2(mediaItem));
    }

    /**
     * 将播放条目转换为稿件统计数据
     */
    private Article2 toArticle2(MediaItem mediaItem) {
        // Rebuilds tracking data from the item's metadata: albumArtist as author, description as
        // publish time and station as the origin flag, with the type always "5".
        MediaMetadata meta = mediaItem.mediaMetadata;
        String[] mediaId = mediaItem.mediaId.split("-");
        Article2 article2 = new Article2();
        article2.setTitle((String) meta.title);
        article2.setType("5");
        article2.setAuthor((String) meta.albumArtist);
        article2.setId(mediaId[0]);
        // Description text that is not a number gives 0.
        article2.setPublishTime(parseLongOrZero((String) meta.description));
        article2.setIsOrigin((String) meta.station);
        article2.setPAGE_NAME("\u2fb8\u2eda");
        article2.setPAGE_ID("home_pg");
        return article2;
    }

    /**
     * Any exception from parsing, such as for null or non-digit text, gives 0.
     */
    private long parseLongOrZero(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }
    /**
     * 记录播放次数
     */
    private void recordPlay(String articleId,String div){
        if(playLogger==null){
            // The interactor is built once with empty callbacks, so failures are not surfaced.
            playLogger = new ArticleInteractor(this, null, new ArticleInteractor.ActionListener() {
                @Override
                public void onAction(ArticleInteractor.ActionType type, String articleId, int position) {

                }

                @Override
                public void error(int errorcode, String msg) {
                }
            });
        }
        // -1 is passed as the position argument.
        playLogger.read( articleId, div, -1);
    }

    /**
     * 刷新最新的直播地址
     */
    public final void resolveLiveUrls() {
        if (liveUrlResolver == null) {
            // Built once; the callback rewrites every program URL and restarts the player at the
            // current index.
            liveUrlResolver = new CheckRequest(this, null, new CheckRequest.CheckCallback() {
                @Override
                public void onCheckPassed(String liveUrl, String liveReferer, String auReferer,
                                       String chatServer, String coinInfo) {
                    // A result that arrives after the session has switched to articles is ignored.
                    if (dataType == 1) {//直播
                        Map headers = new HashMap();
                        headers.put("referer",liveReferer);
                        // The returned referer is handed to the base service as a request header
                        // for later loads.
                        setRequestHeaders( headers);
                        int position = 0;
                        //遍历更新回播的url，同时记录播放位置
                        for(int i=0;i<playlist.size();i++) {
                            MediaItem item = (MediaItem) playlist.get(i);
                            if (item == currentItem) {
                                position = i;
                            }
                            if (item.localConfiguration != null) {
                                // Time window of one hour each side of now in seconds; now 10000
                                // gives 6400 to 13600.
                                long seconds = System.currentTimeMillis() / 1000;
                                ProgramData data = (ProgramData) item.localConfiguration.tag;
                                if (data != null) {
                                    LiveStreamUrl liveShiftUrl = new LiveStreamUrl( data.getPullDomain(), seconds - 3600, seconds + 3600, liveUrl);
                                    // Live programs take the plain shifted URL and replays the
                                    // authenticated one; the ProgramData object itself is changed.
                                    data.setPullDomain(data.isLive() ? liveShiftUrl.getUrl() : liveShiftUrl.getUrlAuth());
                                    MediaItem newItem = toProgramItem(data);
                                    playlist.set(i, newItem);
                                    // The rebuilt item replaces the old one at the same index in
                                    // both playlist and player.
                                    player.replaceMediaItem(i,newItem);
                                }
                            }
                        }
                        // Restarts at the default position of the same index and prepares again
                        // with the new URLs.
                        player.seekToDefaultPosition(position);
                        player.prepare();
                    }
                }

                @Override
                public void error(int errorcode, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {
                }
            });
        }
        //参数为直播ID
        liveUrlResolver.requestCheck(currentItem.mediaId.split("-")[0]);
    }
}
