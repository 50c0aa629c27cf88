/*
 * A base service that shows a single custom notification with id 1 and keeps it in step with
 * NotifyMediaHelper. Button taps go out as broadcasts and return through AudioBroadCastReceiver,
 * which turns them into helper calls or subclass hooks. Helper callbacks arrive through
 * initMediaHelper and flip the play button before being passed on to the subclass. onCreate builds
 * the pending intents, then the remote views and then the notification, because each step uses the
 * one before it; onStartCommand then binds the helper to the tag carried by the intent. Subclasses
 * supply the track through showNotification, which also puts the service in the foreground and
 * picks icon colours that match the notification's text colour.
 */
package com.selveno.bdplayer.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.notify.NotificationBuilders;
import app.notification.NotificationChannelManager;
import app.util2.AppForegroundTracker;

import com.selveno.bdplayer.R;

import logo.LogoProvider;
import model.ContentItem;
import imaging.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedList;

import compat.ChannelSupport;

public abstract class NotifyPlayerService extends Service {
    /**
     * Extra key for the source tag that onStartCommand passes to bindSource.
     */
    public static String tagExtraKey = "NOTIFY_PLAYER_TAG_KEY";

    private String logTag = "NotifyPlayerService";
    protected NotificationManager notificationManager;
    private AudioBroadCastReceiver audioReceiver;

    /**
     * All five share request code 0 but use different actions, so FLAG_UPDATE_CURRENT never makes
     * one overwrite another.
     */
    private PendingIntent playIntent;
    private PendingIntent pauseIntent;
    private PendingIntent closeIntent;
    private PendingIntent lastIntent;
    private PendingIntent nextIntent;
    protected NotifyMediaHelper mediaHelper;

    /**
     * The notification holds these views, so changes made here appear the next time notify(1,
     * notification) is called.
     */
    private RemoteViews remoteViews;
    protected Notification notification;

    // 扩展接口：播放状态变化
    public interface PlaybackListener {
        void onStart();           // 启动播放
        void onPause();           // 暂停播放
        void onProgress(long progress, long total, long bufferProgress); // 播放进度
        void onStateChanged(int status, boolean isPlaying); // 状态变化
    }
    protected PlaybackListener listener;

    /**
     * Follows the start and pause callbacks; startPlayback and pausePlayback act only when it
     * actually changes.
     */
    protected boolean isPlaying;
    /**
     * Last cover URL passed to the loader, so updateTrackInfo can skip reloading the same picture.
     */
    private String currentPic;
    protected String sourceTag;
    /**
     * Read by the close action to choose between stopping playback while the service stays alive
     * and shutting the service down completely.
     */
    protected boolean hidden = false;
    /**
     * Set in showNotification from the text colour; true selects the plain button icons and false
     * selects the _black variants.
     */
    private boolean lightTheme = false;

    // 设置监听器的方法
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * 创建PendingIntent对象
     */
    private void createPendingIntents() {
        playIntent = PendingIntent.getBroadcast(this, 0,
                new Intent("com.selveno.bdplayer.broadcasts.PLAY_START"),
                PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        pauseIntent = PendingIntent.getBroadcast(this, 0,
                new Intent("com.selveno.bdplayer.broadcasts.PLAY_PAUSE"),
                PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        closeIntent = PendingIntent.getBroadcast(this, 0,
                new Intent("com.selveno.bdplayer.broadcasts.PLAY_CLOSE"),
                PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        lastIntent = PendingIntent.getBroadcast(this, 0,
                new Intent("com.selveno.bdplayer.broadcasts.PLAY_LAST"),
                PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        nextIntent = PendingIntent.getBroadcast(this, 0,
                new Intent("com.selveno.bdplayer.broadcasts.PLAY_NEXT"),
                PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * <p>动态更新trackInfo</p>
     */
    protected void updateTrackInfo(ContentItem trackInfo) {
        // The cover reloads only when none has been loaded yet or the URL has changed; the title
        // is set at once but shows only on the next notify.
        if (TextUtils.isEmpty(currentPic) || !currentPic.equals(trackInfo.getPic()))
            loadCoverAsync(trackInfo.getPic());
        remoteViews.setTextViewText(R.id.notify_audio_title, trackInfo.getName());
    }

    private void initRemoteViews() {
        // The play button starts out wired to playIntent, which matches isPlaying being false
        // after onCreate.
        remoteViews = new RemoteViews(getPackageName(), R.layout.notify_player_normal);
        remoteViews.setOnClickPendingIntent(R.id.notify_audio_play, playIntent);
        remoteViews.setOnClickPendingIntent(R.id.notify_audio_close, closeIntent);
        remoteViews.setOnClickPendingIntent(R.id.notify_audio_pre, lastIntent);
        remoteViews.setOnClickPendingIntent(R.id.notify_audio_next, nextIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This order is required: initRemoteViews needs the pending intents, and buildNotification
        // attaches remoteViews.
        createPendingIntents();
        initRemoteViews();
        buildNotification();
        isPlaying = false;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        registerAudioReceiver();
    }

    /**
     * 解除注册的通知接收器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate; clearing the listener stops helper
        // callbacks from reaching this destroyed service.
        unregisterReceiver(audioReceiver);
        if (mediaHelper != null)
            mediaHelper.setOnMediaHelperListener(null);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A null intent keeps the previous sourceTag; if that is null as well, bindSource
            // falls back to its default tag.
            sourceTag = intent.getStringExtra(tagExtraKey);
        }
        // Cleared so that the immediate onStart from bindSource, for an already existing player,
        // can switch the button to pause.
        isPlaying = false;
        initMediaHelper();
        return super.onStartCommand(intent, flags, startId);
    }

    private void initMediaHelper() {
        // The listener is set before bindSource because bindSource may call onStart straight away
        // when the registry already holds a media player.
        mediaHelper = NotifyMediaHelper.getInstance(this);
        mediaHelper.setOnMediaHelperListener(new NotifyMediaHelper.MediaHelperListener() {
            @Override
            public void onReady() {
                onPlaybackReady();
            }

            @Override
            public void onStart() {
                startPlayback();
            }

            @Override
            public void onComplete() {
                onPlaybackComplete();
            }

            @Override
            public void onPause() {
                pausePlayback();
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onProgress(long curPosition, long duration, long bufferProgress) {
                NotifyPlayerService.this.onProgressUpdate(curPosition, duration, bufferProgress);
            }
        });
        mediaHelper.bindSource(sourceTag);
    }


    /**
     * Subclass hooks: refer expiry arrives as ready, and both completion and the next button lead
     * to onPlaybackComplete.
     */
    protected abstract void onPlaybackReady();
    protected abstract void onPlaybackComplete();
    protected abstract void onProgressUpdate(long progress, long total, long bufferProgress);


    /**
     * 根据TextView的实际颜色来判断文本颜色
     */
    protected boolean isLightText() {
        // 获取TextView的实际颜色
        int color = inflateTextColor(getApplicationContext(), notification.contentView.getLayoutId());
        // 判断颜色是否为浅色
        return !isColorDark(color);
    }

    /**
     * Looks for id 1 among this app's active notifications, since every notify and startForeground
     * call here uses that id.
     */
    private boolean isNotificationShowing() {
        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
        // Check if notification is present
        if (notifications == null) {
            return false;
        }
        for (StatusBarNotification notification : notifications) {
            if (notification.getId() == 1) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取布局中标题文本的颜色，没有标题时在子View中查找
     */
    private int inflateTextColor(Context context, int layoutId) {
        // Inflates the notification layout; the colour of android.R.id.title is used when that
        // view exists, otherwise the tree is searched.
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);

        if (view.findViewById(android.R.id.title) != null) {
            return ((TextView) view.findViewById(android.R.id.title)).getCurrentTextColor();
        } else {
            return findTextColor(view);
        }
    }

    /**
     * Breadth-first walk in which the last non-white TextView found wins; if none is found the
     * result is 0, which isColorDark treats as black, so the text counts as dark.
     */
    private int findTextColor(ViewGroup viewGroup) {
        LinkedList<ViewGroup> available = new LinkedList<>();
        available.add(viewGroup);
        int textColor = 0;
        while (!available.isEmpty()) {
            ViewGroup parent = available.getFirst();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof ViewGroup) {
                    available.add((ViewGroup) parent.getChildAt(i));
                } else if (parent.getChildAt(i) instanceof TextView &&
                        ((TextView) parent.getChildAt(i)).getCurrentTextColor() != Color.WHITE) {
                    textColor = ((TextView) parent.getChildAt(i)).getCurrentTextColor();
                }
            }
            // Removes the head, which is the parent that was just scanned.
            available.remove(parent);
        }
        return textColor;
    }
    /**
     * 判断颜色是否为深色
     * @return 如果颜色为深色，则返回true，否则返回false
     */
    private boolean isColorDark(int color) {
        // Alpha is forced to opaque so only RGB counts. Grey 0x808080 lies about 221.7 from black
        // and is not dark; pure black lies 0 from black and is dark.
        color = color | 0xff000000;
        int red = Color.red(Color.BLACK) - Color.red(color);
        int green = Color.green(Color.BLACK) - Color.green(color);
        int blue = Color.blue(Color.BLACK) - Color.blue(color);

        double distance = Math.sqrt(red * red + green * green + blue * blue);
        return distance < 180;
    }


    // 加载封面并处理错误逻辑
    private void loadCover(String cover) {
        Bitmap shown;
        try {
            // 加载并处理图像
            int size = (int) (64 * getResources().getDisplayMetrics().density);
            int radius = (int) (4 * getResources().getDisplayMetrics().density);

            Bitmap image;
            // Runs on a background thread; a malformed URL throws MalformedURLException, which is
            // an IOException, so it also falls back to the logo.
            try (InputStream inputStream = new URL(cover).openStream()) {
                image = BitmapFactory.decodeStream(inputStream);
            }
            // A reply that is not an image shows the default image too.
            if (image == null) throw new IOException("not an image: " + cover);
            image = Bitmap.createScaledBitmap(image, size, size, true);
            shown = ImageUtils.roundBitmap(image, radius);
        } catch (IOException e) {
            // 加载错误时，显示默认图像
            shown = LogoProvider.getInstance().getLogoBitmap();
        }
        // RemoteViews is not thread-safe; the main thread also changes it, so the cover is set there.
        Bitmap coverBitmap = shown;
        // Both the cover and the notify are applied on the main thread, in the same order the rest
        // of the class uses.
        new Handler(Looper.getMainLooper()).post(() -> {
            remoteViews.setImageViewBitmap(R.id.notify_audio_cover, coverBitmap);
            // 显示通知
            notificationManager.notify(1, notification);
        });
    }

    // 创建线程来异步加载图像
    private void loadCoverAsync(String cover) {
        if (TextUtils.isEmpty(cover)) {
            // An empty cover sets the logo at once without notifying and leaves currentPic as it
            // was.
            remoteViews.setImageViewBitmap(R.id.notify_audio_cover, LogoProvider.getInstance().getLogoBitmap());
        } else {
            // Recorded before the load finishes, so a repeat of the same URL during loading does
            // not start another thread.
            currentPic = cover;
            new Thread(() -> loadCover(cover)).start();
        }
    }


    public void startPlayback() {
        // Wires the button to pauseIntent with a pause icon and then notifies; does nothing when
        // playback is already marked as playing.
        if (!isPlaying) {
            isPlaying = true;
            remoteViews.setOnClickPendingIntent(R.id.notify_audio_play, pauseIntent);
            if (lightTheme)
                remoteViews.setImageViewResource(R.id.notify_audio_play, R.mipmap.audio_pause_btn);
            else
                remoteViews.setImageViewResource(R.id.notify_audio_play, R.mipmap.audio_pause_btn_black);
            notificationManager.notify(1, notification);
            if (listener != null)
                listener.onStart();
        }
    }

    public void pausePlayback() {
        // The mirror of startPlayback: the button goes back to playIntent with a play icon.
        if (isPlaying) {
            isPlaying = false;
            remoteViews.setOnClickPendingIntent(R.id.notify_audio_play, playIntent);
            if (lightTheme)
                remoteViews.setImageViewResource(R.id.notify_audio_play, R.mipmap.audio_play_btn);
            else
                remoteViews.setImageViewResource(R.id.notify_audio_play, R.mipmap.audio_play_btn_black);
            notificationManager.notify(1, notification);
            if (listener != null)
                listener.onPause();
        }
    }


    /** 注册通知接收器 */
    protected void registerAudioReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selveno.bdplayer.broadcasts.PLAY_LAST");
        intentFilter.addAction("com.selveno.bdplayer.broadcasts.PLAY_NEXT");
        intentFilter.addAction("com.selveno.bdplayer.broadcasts.PLAY_START");
        intentFilter.addAction("com.selveno.bdplayer.broadcasts.PLAY_PAUSE");
        intentFilter.addAction("com.selveno.bdplayer.broadcasts.PLAY_CLOSE");
        intentFilter.addAction("com.selveno.bdplayer.broadcasts.PLAY_HIDE");
        audioReceiver = AudioBroadCastReceiver.getInstance();
        // From Android 13 on, registration passes an explicit export flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(audioReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(audioReceiver, intentFilter);
        }
        audioReceiver.setMyBroadListener(new AudioBroadCastReceiver.PlaybackActionListener() {
            @Override
            public void onStart() {
                if (mediaHelper != null)
                    mediaHelper.startPlayer();
            }

            @Override
            public void onPause() {
                if (mediaHelper != null)
                    mediaHelper.pausePlayer();
            }

            @Override
            public void onNext() {
                onPlaybackComplete();
            }

            @Override
            public void onPrevious() {
                // The previous action is handed to the subclass's onHide hook, while the
                // receiver's own onHide callback shuts the service down through releaseAndStop.
                NotifyPlayerService.this.onHide();
            }

            @Override
            public void onClose() {
                // When hidden, playback stops and the notification is removed but the service
                // keeps running; otherwise stopSelfAndRelease resets the helper and stops the
                // service.
                if (hidden) {
                    if (mediaHelper != null)
                        mediaHelper.stop();
                    dismissNotification(NotifyPlayerService.this);
                } else {
                    stopSelfAndRelease();
                }
            }

            @Override
            public void onHide() {
                releaseAndStop();
            }
        });
    }
    protected abstract void onHide();

    public void buildNotification() {
        Notification.Builder builder;
        // Three builder paths: Android 8 and later adds the audio channel, Android 7 and later
        // uses setCustomContentView, and older versions use setContent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            ChannelSupport.prepare();
            builder = NotificationBuilders.createBuilder(this, NotificationChannelManager.getInstance().getNotificationAudioChannelId());
            builder.setSmallIcon(LogoProvider.getInstance().getLogoIcon())
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setChannelId(NotificationChannelManager.getInstance().getNotificationAudioChannelId())
                    .setCustomContentView(remoteViews)
                    .setOngoing(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder = new Notification.Builder(this);
            builder.setSmallIcon(LogoProvider.getInstance().getLogoIcon())
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setCustomContentView(remoteViews)
                    .setOngoing(true);

        } else {
            builder = new Notification.Builder(this);
            builder.setSmallIcon(LogoProvider.getInstance().getLogoIcon())
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContent(remoteViews)
                    .setOngoing(true);
        }
        notification = builder.build();
        // FLAG_NO_CLEAR keeps the notification when the user clears all notifications.
        notification.flags |= Notification.FLAG_NO_CLEAR;
    }

    public static void dismissNotification(NotifyPlayerService service) {
        service.removeNotification();
    }

    private void removeNotification() {
        // Leaves the foreground and also cancels id 1, which removes a notification that was
        // posted with notify alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
        notificationManager.cancel(1);
    }

    public void showNotification(ContentItem trackInfo) {
        updateTrackInfo(trackInfo);
        // startForeground runs only when id 1 is not already showing, so repeated track updates
        // just refresh the notification.
        if (!isNotificationShowing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(1, notification);
            }
        }
        remoteViews.setOnClickPendingIntent(R.id.notify_audio_play, isPlaying ? pauseIntent : playIntent);
        // Inflates the content layout on every call; in light mode the icons stay as they are, and
        // only the dark case switches them to the _black resources.
        lightTheme = isLightText();
        if (!lightTheme) {
            remoteViews.setImageViewResource(R.id.notify_audio_play, isPlaying ? R.mipmap.audio_pause_btn_black : R.mipmap.audio_play_btn_black);
            remoteViews.setImageViewResource(R.id.notify_audio_pre, R.mipmap.audio_next_btn_black);
            remoteViews.setImageViewResource(R.id.notify_audio_next, R.mipmap.audio_next_btn_black);
            remoteViews.setImageViewResource(R.id.notify_audio_close, com.selveno.bdviews.R.mipmap.close_black);
        }
        notificationManager.notify(1, notification);
    }

    public void setJumpPending(PendingIntent pending) {
        // Sets the tap action for the whole layout; it takes effect on the next notify.
        remoteViews.setOnClickPendingIntent(R.id.notify_audio_player, pending);
    }


    public void stopSelfAndRelease() {
        // Resets the helper, which stops the player and releases its registry entry, before
        // removing the notification and stopping the service.
        if (mediaHelper != null)
            mediaHelper.reset();
        removeNotification();
        stopSelf();
        AppForegroundTracker.getInstance().setLiveNoticePlaying(false);
    }
    public void releaseAndStop() {
        // Unlike stopSelfAndRelease, this only detaches the listener and leaves the helper's
        // player untouched.
        if (mediaHelper != null)
            mediaHelper.setOnMediaHelperListener(null);
        removeNotification();
        stopSelf();
        AppForegroundTracker.getInstance().setLiveNoticePlaying(false);
    }
}
