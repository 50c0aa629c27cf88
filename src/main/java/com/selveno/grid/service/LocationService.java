/*
 * Records the device location for a limited time and saves each fix through LocationReporter.
 * onCreate builds one LocationHelper client. onStartCommand or onBind then resets the timer and
 * state, reads the "last", "end" and "scope" extras, and starts locating. Each fix is saved with
 * state 0 the first time and 1 after that, until shouldReport turns true; then GridManager is
 * asked to unbind the service instead. onUnbind starts a second, one-shot client that saves a
 * final fix with state 3. onDestroy stops and releases the main client.
 */
package com.selveno.grid.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.amap.api.location.AMapLocation;
import com.selveno.bdconnector.data.TokenStore;

import grid.GridManager;

import app.grid.request.LocationReporter;

import location.LocationHelper;

import java.util.ArrayList;

public class LocationService extends Service {

    /**
     * Hands the live service instance to a bound client, so that client can call its public
     * methods directly.
     */
    public class LocalBinder extends Binder {

        public LocationService getService() {
            return LocationService.this;
        }
    }

    public final LocalBinder binder = new LocalBinder();
    /**
     * The key passed to LocationHelper.getOrCreate. onUnbind adds "3" to it so that it gets a
     * different client.
     */
    public final String className = LocationService.class.getName();
    public NotificationManager notificationManager = null;
    /**
     * Tracks channel creation for this instance only, so the channel is registered at most once
     * per service instance.
     */
    public boolean channelCreated = false;
    public LocationReporter store;
    public LocationHelper locationClient;

    /* 计时器 启动或绑定时算起 */
    public long bindTime = 0;
    /* 中间间隔毫秒 */
    public long interval = 1000 * 60 * 60;
    /**
     * An absolute wall-clock time in ms, compared with System.currentTimeMillis(). A value of -1
     * (the default) or 0 means there is no fixed end.
     */
    public long endTime = -1;

    /**
     * Passed unchanged into every saveLocation call. It is null when the start intent has no
     * "scope" extra.
     */
    public String scope;
    /* 上报状态 0代表首次定位 1代表后续定位 3代表结束上报 */
    public int state = 0;

    /* 到达结束时间或超过间隔时间即需结束上报 */
    public final boolean shouldReport(long time) {
        TokenStore.isDebuggable(getApplicationContext());
        // && binds tighter than ||, so either test alone is enough. An endTime of 0 or less turns
        // the end check off. Example: bindTime 1000 and interval 3600000 give true from time
        // 3601000.
        return endTime > 0 && time >= endTime || time - bindTime >= interval;
    }

    public final Notification createNotification() {
        NotificationCompat.Builder builder;

        // From API 26 a notification must name a channel, so the channel is created here first.
        // Older versions use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // The channel id is the package name plus "_loc", so it stays the same across calls.
            String channelId = getPackageName() + "_loc";
            if (!channelCreated) {
                NotificationChannel channel = new NotificationChannel(channelId, "Location", NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);
                channel.setLightColor(Color.BLUE);
                channel.setShowBadge(true);
                notificationManager.createNotificationChannel(channel);
                channelCreated = true;
            }

            builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
        }

        // The title is the app name from GridManager with a fixed suffix. setWhen stamps each
        // build with the current time.
        builder.setSmallIcon(GridManager.getInstance().getLogoIcon())
                .setLargeIcon(GridManager.getInstance().getLogoBitmap())
                .setContentTitle(GridManager.getInstance().getAppName() + "正在定位")
                .setWhen(System.currentTimeMillis());

        return builder.build();
    }

    /**
     * Must run before requestLocation or stopLocating, because both use locationClient. onCreate
     * calls it.
     */
    public final void startLocating() {
        store = LocationReporter.getInstance(getApplicationContext());
        locationClient = LocationHelper.getOrCreate(getApplicationContext(), className);
        // Passes 10000 as the client interval and attaches a freshly built notification.
        locationClient.setInterval(10000).setNotification(createNotification());
        locationClient.setListener(new LocationHelper.LocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                long ts = System.currentTimeMillis();
                TokenStore.isDebuggable(getApplicationContext());
                // Once time is up, this fix is not saved at all. The unbind leads on to onUnbind,
                // which saves the final state 3 fix.
                boolean should = shouldReport(ts);
                // The address is district, then street, then street number, with the POI name
                // added only when it is non-empty. For example "A" + "B" + "12" + "Mall" gives
                // "AB12Mall".
                String address = loc.getDistrict() + loc.getStreet() + loc.getStreetNum();
                String poiName = loc.getPoiName();
                if(!TextUtils.isEmpty(poiName)){
                    address = address + poiName;
                }
                if (should) {
                    TokenStore.isDebuggable(getApplicationContext());
                    GridManager.getInstance().unbindLocationService();
                } else {
                    store.saveLocation(ts, loc.getLatitude(), loc.getLongitude(), scope, state, address);
                    // Set only after the save, so the first saved fix since the last start or bind
                    // carries 0 and every later one carries 1.
                    state = 1;
                }
            }

            @Override
            public void onLocationError() {
                TokenStore.isDebuggable(getApplicationContext());
                long ts = System.currentTimeMillis();
                // Errors before time is up are ignored. After it, a state 3 record is saved with
                // -1 for both coordinates and a null address.
                boolean should = shouldReport(ts);
                if (should) {
                    store.saveLocation(ts, -1, -1, scope, 3, null);
                    TokenStore.isDebuggable(getApplicationContext());
                    GridManager.getInstance().unbindLocationService();
                }
            }


        });
    }

    public final void requestLocation() {
        TokenStore.isDebuggable(getApplicationContext());
        // locationClient is created in onCreate, so this relies on onCreate having run first.
        locationClient.start();
    }

    public final void stopLocating() {
        // Stops and then releases the client, in that order. After release this service does not
        // reuse the client.
        locationClient.stopLocation();
        locationClient.stop();
        locationClient.release();
    }


    /**
     * Looks at no more than 100 running services and compares each class name with a fixed string.
     * That string must be updated if this class moves or is renamed.
     */
    public static boolean isServiceRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> serviceList = (ArrayList<ActivityManager.RunningServiceInfo>) activityManager
                .getRunningServices(100);
        // No running services means the loop has nothing to find, so the result is false at once.
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(
                    "com.selveno.grid.service.LocationService") == true) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Creates the client here, once per service instance, so that start and bind only need to
        // begin locating.
        state = 0;
        startLocating();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        state = 0;
        // The timer restarts before the null check. A sticky restart with a null intent therefore
        // resets bindTime, but keeps the earlier interval, end and scope and does not call
        // requestLocation.
        bindTime = System.currentTimeMillis();
        if (intent == null) return START_STICKY;
        // With no "last" extra the limit defaults to 3600000 ms, which is one hour after bindTime.
        interval = intent.getLongExtra("last", 1000 * 60 * 60);
        endTime = intent.getLongExtra("end", -1);
        scope = intent.getStringExtra("scope");

        requestLocation();
        // START_STICKY asks the system to recreate the service after it is killed. The redelivered
        // intent may be null, which the check above handles.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        state = 0;
        bindTime = System.currentTimeMillis();
        if (intent == null) return binder;
        // Same extras and defaults as onStartCommand. Binding also restarts the timer and resets
        // state to 0.
        interval = intent.getLongExtra("last", 1000 * 60 * 60);
        endTime = intent.getLongExtra("end", -1);
        scope = intent.getStringExtra("scope");
        requestLocation();
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        //获取不到更新里就发个状态3的位置给服务器
        LocationHelper locationClient = LocationHelper.getOrCreate(getApplicationContext(), className + "3");
        locationClient.setListener(new LocationHelper.LocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                // State 3 marks this as the last record of the session.
                state = 3;
                String address = loc.getDistrict() + loc.getStreet() + loc.getStreetNum();
                String poiName = loc.getPoiName();
                if (!TextUtils.isEmpty(poiName)) {
                    address = address + poiName;
                }
                long ts = System.currentTimeMillis();
                store.saveLocation(ts, loc.getLatitude(), loc.getLongitude(), scope, state, address);
                // The one-shot client releases itself after its first fix, or after an error in
                // which case nothing is saved.
                locationClient.release();
            }

            @Override
            public void onLocationError() {
                locationClient.release();
            }
        });
        locationClient.start();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Releases the main location client before the service itself is destroyed.
        stopLocating();
        super.onDestroy();
    }
}
