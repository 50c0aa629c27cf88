/*
 * Wraps one AMap location client per key, with helpers cached in a static map by getOrCreate and
 * dropped from it by release. The constructor runs init, which creates the client with onLocation
 * as its listener and prepares a high-accuracy option that includes the address and, by default,
 * takes a single fix. setListener and setInterval should be called before start, because start is
 * where the option is handed to the client and the fix begins. onLocation sends successful fixes
 * to the current listener's onLocationChanged and every failure to onLocationError.
 */
package location;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.HashMap;
import java.util.Map;

public class LocationHelper
{
    public AMapLocationClient amapClient = null;//定位
    public AMapLocationListener amapListener = null;//定位监听

    public AMapLocationClientOption clientOption = null;

    public final Context context;

    public final String key;

    public LocationListener listener;

    public interface LocationListener
    {
        void onLocationChanged(AMapLocation location);

        void onLocationError();
    }

    public static abstract class InstanceCache
    {
        /**
         * Holds one helper per key. An entry stays until release removes it, so a key reused after
         * release gets a freshly built client.
         */
        public static final Map<String, LocationHelper> instances = new HashMap<>();

        public static Map<String, LocationHelper> getInstances() {return instances;}
    }

    public LocationHelper(Context context, String key)
    {
        this.context = context;
        this.key = key;
        init();
    }

    /**
     * On a cache hit the stored helper is returned as is, and the context given on that later call
     * is ignored. On a miss, a new helper is built and stored under the key.
     */
    public static LocationHelper getOrCreate(Context context, String key)
    {
        LocationHelper ret = InstanceCache.getInstances().get(key);

        if (ret == null)
        {
            ret = new LocationHelper(context, key);
            InstanceCache.getInstances().put(key, ret);
        }

        return ret;
    }

    //释放实例
    public void release()
    {
        if (amapClient != null)
        {
            amapClient.onDestroy();
        }

        // The cache entry is removed even when the client was never created, so the next
        // getOrCreate for this key retries construction.
        InstanceCache.getInstances().remove(key);
    }

    public void stop()
    {
        if (amapClient != null)
        {
            amapClient.disableBackgroundLocation(true);
        }
    }

    public final void init()
    {
        amapListener = this::onLocation;

        // If construction throws, amapClient stays null. stop, stopLocation and setNotification
        // then do nothing, and start reports onLocationError to the listener.
        try
        {
            amapClient = new AMapLocationClient(context.getApplicationContext());

            //设置定位监听
            amapClient.setLocationListener(amapListener);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        //设置定位参数
        clientOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setMockEnable(false);
        clientOption.setNeedAddress(true);

        // Defaults to one fix per start. setInterval switches this off so that fixes repeat.
        clientOption.setOnceLocation(true);
    }

    public final void onLocation(AMapLocation aMapLocation)
    {
        // AMap reports success as error code 0. Any other code, such as a permission or network
        // failure, takes the error branch below.
        if (aMapLocation.getErrorCode() == 0)
        {
            if (listener != null)
            {
                // The listener is read at delivery time, so a setListener call made after start
                // decides who receives this fix.
                listener.onLocationChanged(aMapLocation);
            }
        } else
        {
            //定位失败
            Log.e("Locate", "location Error, ErrCode:"
                    + aMapLocation.getErrorCode() + ", errInfo:"
                    + aMapLocation.getErrorInfo());

            if (listener != null)
            {
                listener.onLocationError();
            }
        }
    }

    public LocationHelper setListener(LocationListener listener)
    {
        this.listener = listener;

        return this;
    }

    public LocationHelper setInterval(long interval)
    {
        // init always sets clientOption, so this guard only matters if the field is cleared from
        // outside.
        if (clientOption == null)
        {
            return this;
        }

        // Turns single-shot mode off and sets the period in milliseconds. Call this before start,
        // which is where clientOption is passed to the client.
        clientOption.setOnceLocation(false);
        clientOption.setInterval(interval);

        return this;
    }

    //开启定位
    public void start()
    {
        if (amapClient != null)
        {
            //设置定位参数
            amapClient.setLocationOption(clientOption);

            // 启动定位
            amapClient.startLocation();
        } else if (listener != null)
        {
            // With no client there will never be a fix, so the failure is reported at once rather
            // than leaving the caller waiting.
            listener.onLocationError();
        }
    }

    //停止定位
    public void stopLocation()
    {
        if (amapClient != null)
        {
            amapClient.stopLocation();
        }
    }

    //开启后台定位并显示通知
    public void setNotification(Notification notification)
    {
        if (amapClient != null)
        {
            amapClient.enableBackgroundLocation(2004,notification);
        }
    }

}
