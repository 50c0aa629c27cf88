/*
 * Singleton that wires grid content and location tracking into shared app hooks. init stores
 * branding and notification settings for the getters, keeps the application context, registers a
 * grid view builder with LiveViewEvents and a location callback with GridCallbackManager, then,
 * for a logged-in user, uploads one fresh location fix. The callback sends saves and
 * pending-upload checks to LocationReporter, one-shot location requests to LocationHelper, and
 * service binding to LocationService through the single serviceConnection held here. The getters
 * return null or zero until init runs, and the grid builder and binding need the context init
 * stores.
 */
package grid;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import androidx.core.graphics.drawable.IconCompat;

import com.amap.api.location.AMapLocation;
import com.selveno.bdbase.entity.CustomLocation;
import com.selveno.bdbase.entity.Element;
import com.selveno.grid.entity.GContentItem;
import com.selveno.grid.service.LocationService;

import app.grid.SmartContentCommendPresenter;
import app.grid.request.LocationReporter;
import app.grid.request.LocationUploader;
import app.core.AppConfig;
import app.navigation.LiveViewEvents;
import callback.GridCallbackManager;
import location.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GridManager {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile GridManager instance;

    private String appName;
    private IconCompat logoIcon;
    private Bitmap logoBitmap;
    private Context appContext;

    private int notificationColor;
    /**
     * 通知铃声的渠道
     */
    private String ringChannelId;

    /**
     * 通知渠道
     */
    private String channelId;

    private String broadCastPermission;

    public static GridManager getInstance() {
        if (instance == null) {
            synchronized (GridManager.class) {
                if (instance == null) {
                    instance = new GridManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fields are assigned before the handlers are registered. The raw context argument, not the
     * application context, goes on to requestInitialLocation and is held by its listener.
     */
    public void init(Context context, IconCompat logoIcon, Bitmap logoBitmap, String appName,
                     int notificationColor, String ringChannelId, String channelId,
                     String broadCastPermission) {
        this.appName = appName;
        this.logoIcon = logoIcon;
        this.appContext = context.getApplicationContext();
        this.logoBitmap = logoBitmap;
        this.notificationColor = notificationColor;
        this.ringChannelId = ringChannelId;
        this.channelId = channelId;
        this.broadCastPermission = broadCastPermission;

        setupGridCreator();
        setupGridCallback();
        requestInitialLocation(context);
    }

    private void setupGridCreator() {
        LiveViewEvents.getInstance().setGridCreator(new LiveViewEvents.GridCreator() {
            @Override
            public View createGrid(Element element, Activity activity, View rootView) {

                // "data_source" is required: if it is missing or the config is not JSON, getInt
                // throws, the error is logged and null is returned. Other keys apply only when
                // present, and flag keys count as true only when equal to 1;
                // {"data_source":2,"show_more":0,"count":6} gives source 2, show more off, count
                // 6, and every other field keeps GContentItem's default.
                try {
                    JSONObject jsonObject = new JSONObject(element.getConfig());
                    GContentItem item = new GContentItem();
                    item.setTitle(element.getTitle());
                    item.setDataSource(jsonObject.getInt("data_source"));
                    if (jsonObject.has("channel_id")) {
                        item.setChannelId(jsonObject.getInt("channel_id"));
                    }
                    if (jsonObject.has("random_grab")) {
                        item.setRandomGrab(jsonObject.getInt("random_grab") == 1);
                    }
                    if (jsonObject.has("show_more")) {
                        item.setShowMore(jsonObject.getInt("show_more") == 1);
                    }
                    if (jsonObject.has("show_title")) {
                        item.setShowTitle(jsonObject.getInt("show_title") == 1);
                    }
                    if (jsonObject.has("style")) {
                        item.setStyle(jsonObject.getInt("style"));
                    }
                    if (jsonObject.has("count")) {
                        item.setCount(jsonObject.getInt("count"));
                    }
                    if (jsonObject.has("activity_category")) {
                        item.setActivityCategory(jsonObject.getInt("activity_category"));
                    }
                    if (jsonObject.has("article_label")) {
                        item.setArticleLabel(jsonObject.getInt("article_label"));
                    }
                    // The presenter gets the application context stored by init, not the activity
                    // passed in; rootView goes straight through.
                    SmartContentCommendPresenter presenter = new SmartContentCommendPresenter(contextOf(GridManager.this), item, rootView);
                    View view = presenter.getView();
                    // Hidden before loading starts; nothing in this method makes it visible again.
                    view.setVisibility(View.GONE);
                    presenter.loadData();
                    return view;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    private void setupGridCallback() {
        GridCallbackManager.getInstance().setGridCallback(new GridCallbackManager.Callback() {
            @Override public void onSaveLocation(Context context, long timestamp, double lat, double lng, String openid, int isRinging, String eventJson) {
                LocationReporter.getInstance(context).saveLocation(timestamp, lat, lng, openid, isRinging, eventJson);
            }

            @Override public int getLastLocation(Context context) {
                return LocationReporter.getInstance(context).getLast();
            }

            // The context argument is ignored; binding goes through the application context stored
            // by init.
            @Override public void onBindLocationService(Context context, long last, long end, String scope) {
                bindLocationService(last, end, scope);
            }

            @Override public void onUnbindLocationService(Context context) {
                unbindLocationService();
            }

            @Override public boolean isServiceRunning(Context context) {
                return LocationService.isServiceRunning(context);
            }

            // The listener is set before checkPending runs so the counts it reports reach this
            // callback. At count 0 the listener removes itself but still passes 0 on; an upload
            // failure reports an error and leaves the listener in place.
            @Override public void onCheckPending(Context context, GridCallbackManager.ResultCallback callback) {
                LocationReporter reporter = LocationReporter.getInstance(context);
                reporter.setListener(new LocationReporter.ReportListener() {
                    @Override public void onCountChanged(int count) {
                        if (count == 0) {
                            reporter.setListener(null);
                        }
                        if (callback != null) {
                            callback.success(count);
                        }
                    }


                    @Override
                    public void onUploadFailed() {
                        if (callback != null) {
                            callback.error();
                        }
                    }
                });
                reporter.checkPending();
            }

            @Override public void onUploadCachedLocations(Context context) {
                LocationReporter.getInstance(context).uploadCachedLocations();
            }

            // One-shot request: the helper for this scene gets its listener before start, and on a
            // fix or an error it reports to the callback when there is one, then releases the
            // helper even if the callback is null.
            @Override public void onRequestLocation(Context context, String scene, GridCallbackManager.ResultCallback callback) {
                LocationHelper helper = LocationHelper.getOrCreate(context, scene);
                helper.setListener(new LocationHelper.LocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        if (callback != null) {
                            // Only latitude, longitude, district, street, POI name and street
                            // number are copied from the AMap fix.
                            CustomLocation customLocation = new CustomLocation();
                            customLocation.setLatitude(location.getLatitude());
                            customLocation.setLongitude(location.getLongitude());
                            customLocation.setDistrict(location.getDistrict());
                            customLocation.setStreet(location.getStreet());
                            customLocation.setPoiName(location.getPoiName());
                            customLocation.setStreetNumber(location.getStreetNum());
                            callback.success(customLocation);
                        }
                        helper.release();
                    }

                    @Override
                    public void onLocationError() {
                        if (callback != null) {
                            callback.error();
                        }
                        helper.release();
                    }
                });
                helper.start();
            }

        });

    }

    /**
     * Does nothing for a logged-out user. Otherwise it flushes the reporter's cache first, then
     * asks for one fix under the scene GridConfig, uploads its coordinates, and releases the
     * helper after either a fix or an error.
     */
    private void requestInitialLocation(Context context) {
        AppConfig appConfig = AppConfig.getInstance(context);
        if (!appConfig.isLogin()) {
            return;
        }
        LocationReporter.getInstance(context).flushCache();

        LocationHelper helper = LocationHelper.getOrCreate(context, "GridConfig");
        helper.setListener(new LocationHelper.LocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                LocationUploader.uploadLocation(context, location.getLatitude(), location.getLongitude());
                helper.release();
            }

            @Override
            public void onLocationError() {
                helper.release();
            }
        });
        helper.start();
    }

    /**
     * The window values and scope travel as intent extras; BIND_AUTO_CREATE makes Android create
     * the service if it is not already running, and binding on the application context ties it to
     * no activity.
     */
    private void bindLocationService(long last, long end, String scope) {
        Intent locationServiceIntent = new Intent(appContext, LocationService.class);
        locationServiceIntent.putExtra("last", last);
        locationServiceIntent.putExtra("end", end);
        locationServiceIntent.putExtra("scope", scope);
        appContext.bindService(locationServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * One shared connection object, so unbinding hands Android the same connection the bind used;
     * its callbacks only write log lines.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e("MyApplication", "服务与活动成功绑定");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("MyApplication", "服务与活动成功断开");
        }
    };

    /**
     * Unbinds only while LocationService reports itself running; otherwise the call does nothing.
     */
    public void unbindLocationService() {
        if (LocationService.isServiceRunning(appContext)) {
            appContext.getApplicationContext().unbindService(serviceConnection);
        }
    }

    public String getAppName() {
        return appName;
    }

    public IconCompat getLogoIcon() {
        return logoIcon;
    }

    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getRingChannelId() {
        return ringChannelId;
    }

    public int getNotificationColor() {
        return notificationColor;
    }

    public String getBroadCastPermission() {
        return broadCastPermission;
    }

    /**
     * Lets the anonymous grid builder read appContext; null until init runs.
     */
    private static Context contextOf(GridManager o) {
        return o.appContext;
    }

}
