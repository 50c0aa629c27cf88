/*
 * Runs as a foreground service while the floating player plays audio, holding a high-performance
 * Wi-Fi lock and an ongoing notification for as long as it lives. Callers use the static start and
 * stop helpers, which also set the shared foreground tracker's live-float-playing flag. The lock
 * and notification are set up in onCreate and undone in onDestroy.
 */
package com.selveno.bdelements.view.floatplayer;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;

import app.notification.NotificationChannelManager;

import app.util2.AppForegroundTracker;

import logo.LogoProvider;

public class FloatPlayerService extends Service {

    public WifiManager.WifiLock wifiLock;

    public static void start(Context context) {
        AppForegroundTracker.getInstance().setLiveFloatPlaying(true);

        Intent intent = new Intent(context, FloatPlayerService.class);
        // From Android O a background start must use startForegroundService, and the service must
        // then call startForeground, which onCreate does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }



    public static void stop(Context context) {
        AppForegroundTracker.getInstance().setLiveFloatPlaying(false);
        context.stopService(new Intent(context, FloatPlayerService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is controlled only through start and stop.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        acquireWifiLock();

        showForegroundNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Checked first because releasing a lock that is not held throws.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }

        // Passing true also removes the ongoing notification.
        stopForeground(true);
    }

    public final void showForegroundNotification() {
        String appName = getPackageManager()
                .getApplicationLabel(getApplicationInfo())
                .toString();

        Notification notification;
        // From Android O a notification needs a channel, so the audio channel id is given to the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(this, NotificationChannelManager.getInstance().getNotificationAudioChannelId());
            builder.setSmallIcon(LogoProvider.getInstance().getLogoIcon())
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle(appName)
                    .setContentText("正在播放音频...")
                    .setChannelId(NotificationChannelManager.getInstance().getNotificationAudioChannelId())
                    .setOngoing(true);
            notification = builder.build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Notification.Builder builder = new Notification.Builder(this);

            builder.setSmallIcon(LogoProvider.getInstance().getLogoIcon())
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(appName)
                    .setContentText("正在播放音频...")
                    .setAutoCancel(true)
                    .setOngoing(true);
            notification = builder.build();
        } else {
            Notification.Builder builder = new Notification.Builder(this);

            builder
                    .setSmallIcon(LogoProvider.getInstance().getLogoIcon())
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(appName)
                    .setContentText("正在播放音频...")
                    .setAutoCancel(true)
                    .setOngoing(true);
            notification = builder.build();
        }

        // FLAG_NO_CLEAR keeps a clear-all action from removing the notification while the service
        // runs.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // A fixed id, so each start replaces the same notification.
        startForeground(1001, notification);
    }

    public final void acquireWifiLock() {
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // High-performance mode keeps the Wi-Fi radio fully active while the lock is held, so
        // streamed audio is not interrupted by Wi-Fi power saving.
        wifiLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "AudioWifiLock");
        wifiLock.acquire();
    }
}
