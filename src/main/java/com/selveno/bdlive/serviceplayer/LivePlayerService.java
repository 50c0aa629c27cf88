/*
 * Plays a list of live or replay items in a notification player service, fetching an auth key for
 * a domain before each new source. onStartCommand takes the items, start index and domain from the
 * intent, shows the notification and calls requestAuth; once the check passes, playCurrent or
 * playCurrentSource hands a URL or a LiveShift source to the inherited media helper. Bound clients
 * drive it through LocalBinder, which shares currentIndex and items with the service. Next and
 * previous wrap around the list and skip stopped items. TrackHelper tags are opened on media start
 * and closed on stop or switch.
 */
package com.selveno.bdlive.serviceplayer;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.live.LiveStreamUrl;
import app.live.TrackHelper;
import app.live.net.CheckRequest;
import app.util2.AppForegroundTracker;

import com.aliyun.player.source.LiveShift;
import com.selveno.bdbase.entity.Domain;
import com.selveno.bdplayer.notify.NotifyMediaHelper;
import com.selveno.bdplayer.notify.NotifyPlayerService;

import config.AppConfig;
import toast.ToastUtil;

import java.util.ArrayList;

public class LivePlayerService extends NotifyPlayerService {
    public static  String DATA_KEY = "NOTIFY_LIVE_DATA_KEY" ;
    public static  String POSITION_KEY  ="NOTIFY_LIVE_POSITION_KEY" ;
    public static  String ID_KEY = "NOTIFY_LIVE_ID_KEY";
    public CheckRequest authFetcher;
    public int currentIndex = 0;
    public String  authKey;
    public ArrayList<LivePlayItem> items;
    public String mediaUrl;
    public Domain domain;
    public String notifyTag;
    public int retryCount =0;
    /**
     * 1 means play the whole item and update the notification; 2 means only reload the source. It
     * is kept so the shared callback and its retries know which to do.
     */
    private int authMode;
    private String authDomainId;
     public class LocalBinder extends Binder {
        public final void  setItems(ArrayList<LivePlayItem> items){
            if(items ==null)items =new ArrayList<>();
            LivePlayerService.this.items =items;
        }
        /**
         * Out-of-range indexes are ignored; a valid one goes through requestAuth, which plays at
         * once if an auth key for the current domain is already held.
         */
        public final void setMusic(int index){
            if(index>=0 && index<=items.size()-1){
                currentIndex = index;
                requestAuth(domain.getId(),1);
            }
        }
        public final void pausePlayback() {
            LivePlayerService.this.pausePlayback();
            mediaHelper.pausePlayer();
        }
        public void  seek(long progress){
            seekToPosition(progress);
        }

        public final void resumePlayback(){
            LivePlayerService.this.startPlayback();
            mediaHelper.startPlayer();
        }
        public final void releasePlayer(){
            LivePlayerService.this.stopSelfAndRelease();
        }
        public final boolean isPlaying(){
            return mediaHelper.isPlaying();
        }
        public final void setListener(PlaybackListener listener){
            LivePlayerService.this.listener =listener;
        }
    }
    /**
     * The prior tracking tag is closed first, so each item gets its own record. Names with the
     * stopped suffix are dropped before anything plays. Live items with seeking enabled become an
     * m3u8 LiveShift source with a timeline URL; other live items use the plain URL and replays
     * use the auth URL. indexOf finds the item by identity, since LivePlayItem does not override
     * equals.
     */
    public final void  playItem(LivePlayItem item){
        clearNotifyTagNow();
        if(item.getName().endsWith("(停播)") || item.getName().trim().endsWith("（停播）"))  return;
        LiveStreamUrl info=item.getPlayInfo(authKey);
        if(item.isLive() && AppConfig.getInstance().isLiveSeekEnabled()){
            LiveShift liveShift =new LiveShift();
            liveShift.setUrl(info.getUrl());
            liveShift.setTimeLineUrl(info.getTimelineUrl());
            liveShift.setFormat("m3u8");
            liveShift.setTitle(info.getTitle());
            mediaHelper.playSource(liveShift ,item.isLive(),mediaUrl);
        }else {
            mediaHelper.playSource(item.isLive()?info.getUrl():info.getUrlAuth(),item.isLive(),mediaUrl);
        }
        updateTrackInfo(item);
        notificationManager.notify(1,notification);
        if(listener !=null){
            listener.onStateChanged(items.indexOf(item),item.isLive());
        }
    }

    /**
     * The callback is created once and reads authMode and authDomainId at call time, so those
     * fields are set before each request. A failed check retries while retryCount is below 2, then
     * resets it and shows a toast. A success resets the count and stores the auth key and media
     * URL for later getPlayInfo calls.
     */
    public final void requestAuth(String domainId,int mode) {
        if(mode ==1 && domain !=null && domainId.equals(domain.getId()) && authKey!=null){
            playCurrent();
            return;
        }
        if(authFetcher ==null){
            authFetcher =new CheckRequest(this, null, new CheckRequest.CheckCallback() {
                @Override
                public void onCheckPassed(String auth, String url, String accessKeyId, String accessKeySecret, String securityToken) {
                    authKey =auth;
                    mediaUrl =url;
                    retryCount =0;
                    if(authMode ==1){
                        playCurrent();
                    }else if( authMode ==2){
                        playCurrentSource();
                    }
                }

                @Override
                public void error(int code, String msg) {
                    if(retryCount <2){
                        requestAuth(authDomainId,authMode);
                        retryCount ++;
                    }else {
                        retryCount =0;
                        ToastUtil.show("获取鉴权码失败");
                    }
                }

                @Override
                public void finish() {

                }
            });
        }
        authMode =mode;
        authDomainId =domainId;
        authFetcher.requestCheck(domainId);
    }
    public final void playCurrent() {
         playItem(items.get(currentIndex));
    }
    /**
     * Reloads the source without touching the notification, tracking or listener, for the mode 2
     * path from onPlaybackReady.
     */
    public final void playCurrentSource() {
        LivePlayItem item =items.get(currentIndex);
        LiveStreamUrl info=item.getPlayInfo(authKey);
        if(item.isLive() && AppConfig.getInstance().isLiveSeekEnabled()){
            LiveShift liveShift =new LiveShift();
            liveShift.setUrl(info.getUrl());
            liveShift.setTimeLineUrl(info.getTimelineUrl());
            liveShift.setFormat("m3u8");
            liveShift.setTitle(info.getTitle());
            mediaHelper.playSource(liveShift ,item.isLive(),mediaUrl);
        }else {
            mediaHelper.playSource(item.isLive()?info.getUrl():info.getUrlAuth(),item.isLive(),mediaUrl);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isPlaying =false;
    }
    public final void clearNotifyTagNow(){
        if( notifyTag!=null){
            // Hands the tag to TrackHelper.setUser and clears it, so the next onStart opens a
            // fresh tag.
            TrackHelper.setUser(notifyTag);
          notifyTag =null;
        }
    }
    public final void seekToPosition(long progress) {
        LivePlayItem  item =items.get(currentIndex);
        if(item.isLive()){
           // Live positions are absolute: progress arrives in milliseconds and is added as seconds
           // to the stream's live start.
           mediaHelper.seekTo(item.getPlayInfo(authKey).getLivestart()+progress/1000);
         }else {
           mediaHelper.seekTo(progress);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppForegroundTracker.getInstance().setLiveNoticePlaying(true);
        // hidden stays true while a client is bound; onUnbind sets it back to false.
        hidden =true;
        return new LivePlayerService.LocalBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearNotifyTagNow();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        int mode =super.onStartCommand(intent, flags, startId);
        mediaHelper.setLiveSeekEnable(AppConfig.getInstance().isLiveSeekEnabled());
        mediaHelper.setOnMediaHelperListener(new NotifyMediaHelper.MediaHelperListener() {
            @Override
            public void onReady() {

            }

            @Override
            public void onStart() {
                if(notifyTag ==null ){
                    LivePlayItem item = items.get(currentIndex);
                    // Replay items pass their start as seconds times 1000; live items pass the
                    // current time.
                    notifyTag = TrackHelper.sendDomainTrack(getApplicationContext(),domain,item.isLive()?System.currentTimeMillis():item.getStart()*1000,"\u2fb8\u2eda","home_pg");
                }else {
                    TrackHelper.setTag(notifyTag);
                }
            }

            @Override
            public void onPause() {
                if(notifyTag!=null){
                    TrackHelper.setSource(notifyTag);
                }
            }

            @Override
            public void onComplete() {
                clearNotifyTagNow();
            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onProgress(long current, long total, long buffer) {

            }
        });
        isPlaying =false;
        // A null intent reuses the items, index and domain already held; a bad intent stops the
        // service instead of playing.
        if (intent != null) {
            items =intent.getParcelableArrayListExtra(DATA_KEY);
             currentIndex=intent.getIntExtra(POSITION_KEY,0);
            domain =intent.getParcelableExtra(ID_KEY);
            if(items==null ||currentIndex <0 || currentIndex>items.size()-1 || domain ==null){
                stopSelf();
            }else {
                showNotification(items.get(currentIndex));
                requestAuth(domain.getId(),1);
            }
        } else {
            if(currentIndex <0 || currentIndex>items.size()-1 ){
                stopSelf();
            }else {
                showNotification(items.get(currentIndex));
                requestAuth(domain.getId(),1);
            }
        }
        return mode;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        hidden =false;
        return super.onUnbind(intent);
    }

    /**
     * Steps back one item, wrapping from 0 to the end. A stopped item is skipped by recursing, and
     * allStopped ends that recursion once every item is stopped. Lists with under two items do
     * nothing.
     */
    @Override
    public void onHide() {
        if(items.size()<2) return;
        if(currentIndex ==0){
            currentIndex = items.size()-1;
        }else {
            currentIndex--;
        }
        LivePlayItem  item =items.get(currentIndex);
        if(!item.getName().trim().endsWith("(停播)")&& !item.getName().trim().endsWith("（停播）"))
            playItem(item);
        else if(!allStopped(true))
            onHide();
    }

    /**
     * Returns true only when every name ends in one of the stopped suffixes. The flag trims only
     * the half-width check; the full-width check always trims.
     */
    private boolean allStopped(boolean trimHalfWidth) {
        for (LivePlayItem it : items) {
            String name = trimHalfWidth ? it.getName().trim() : it.getName();
            if (!name.endsWith("(停播)") && !it.getName().trim().endsWith("（停播）")) return false;
        }
        return true;
    }

    /**
     * The same as onHide, but forward, wrapping from the last item to 0.
     */
    @Override
    public void onPlaybackComplete() {
        if(items.size()<2) return;
        if(currentIndex ==items.size()-1){
            currentIndex = 0;
        }else {
            currentIndex++;
        }
        LivePlayItem  item =items.get(currentIndex);
        if(!item.getName().endsWith("(停播)") && !item.getName().trim().endsWith("（停播）"))
            playItem(item);
        else if(!allStopped(false))
            onPlaybackComplete();
    }

    @Override
    public void onPlaybackReady() {
        requestAuth(domain.getId(),2);
    }

    @Override
    public  void onProgressUpdate(long currentPosition, long duration, long bufferedPosition) {
        LivePlayItem  item =items.get(currentIndex);
        boolean live  =item.isLive();
        if (listener != null) {
            if(live) {
                if(duration <=0 || currentPosition <0) return;
                long start =item.getPlayInfo(authKey).getLivestart()*1000;
                // For live items the live start in milliseconds is subtracted, so the listener
                // sees positions relative to the program start; buffered is first multiplied by
                // 1000. Live updates with no duration or a negative position are dropped.
                listener.onProgress(currentPosition-start,duration-start,bufferedPosition*1000-start);
            }else {
                listener.onProgress(currentPosition, duration, bufferedPosition);
            }
        }
    }
}
