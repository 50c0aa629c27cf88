/*
 * Holds a lazily created singleton that plugs the app's location features into LocationBridge.
 * registerCallback installs a callback that answers three kinds of request: the last known
 * position through NativeLocationProvider, a POI search through a new PoiSearchHelper, and a fresh
 * fix through a LocationHelper cached under the caller's key. The search and fresh-fix paths
 * report an error at once when AppLifecycle says the user has not agreed. updatePrivacy forwards
 * that consent to both AMap SDKs.
 */
package location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.ServiceSettings;
import com.selveno.bdbase.entity.CustomLocation;
import com.selveno.bdbase.entity.PoiSearchParam;
import com.selveno.bdlocate.entity.NativeLocation;

import app.callback.AppLifecycle;
import callback.LocationBridge;

public class LocationService2
{
    public static LocationService2 instance;

    //单例类
    public static LocationService2 getInstance()
    {
        // The instance is created on first use, and getInstance takes no lock.
        if (instance == null)
        {
            instance = new LocationService2();
        }
        return instance;
    }

    public void registerCallback()
    {
        LocationBridge.getInstance().setCallback(new LocationBridge.Callback()
        {
            @Override
            public CustomLocation getLastLocation(Context context)
            {
                // Only latitude and longitude are carried over. The result is null when permission
                // is missing, no provider is enabled, or there is no cached fix.
                NativeLocation location = NativeLocationProvider.getLastKnownLocation(context);

                if (location != null)
                {
                    CustomLocation ret = new CustomLocation();

                    ret.setLatitude(location.getLat());
                    ret.setLongitude(location.getLng());
                    return ret;
                }
                return null;
            }

            @Override
            public void searchPoi(Context context, LocationBridge.PoiCallback callback, PoiSearchParam param)
            {
                if (!AppLifecycle.getInstance().getAgree())
                {
                    callback.error();
                    return;
                }

                // A new helper is made per search, so each search keeps its own callback and
                // concurrent searches do not overwrite each other's callbacks.
                PoiSearchHelper searchHelper = new PoiSearchHelper(context, callback);

                searchHelper.searchPois(param);
            }

            @Override
            public void requestLocation(Context context, String key, LocationBridge.LocationCallback callback)
            {
                if (!AppLifecycle.getInstance().getAgree())
                {
                    callback.error();
                    return;
                }

                // Helpers are shared by key, so a second request with the same key, made before
                // the first one finishes, replaces the listener set below.
                LocationHelper helper = LocationHelper.getOrCreate(context, key);

                helper.setListener(new LocationHelper.LocationListener()
                {
                    @Override
                    public void onLocationChanged(AMapLocation location)
                    {
                        CustomLocation info = new CustomLocation();

                        info.setLatitude(location.getLatitude());
                        info.setLongitude(location.getLongitude());
                        info.setAddress(location.getAddress());
                        info.setPoiName(location.getPoiName());
                        info.setCountry(location.getCountry());
                        info.setProvince(location.getProvince());
                        info.setCity(location.getCity());
                        info.setDistrict(location.getDistrict());
                        info.setStreet(location.getStreet());
                        info.setStreetNumber(location.getStreetNum());
                        info.setCityCode(location.getCityCode());
                        info.setAdCode(location.getAdCode());

                        // The result is delivered first. stopLocation and release then destroy the
                        // client and remove the cache entry, so the next request under this key
                        // builds a new helper.
                        callback.success(info);
                        //释放资源
                        helper.stopLocation();
                        helper.release();
                    }

                    @Override
                    public void onLocationError()
                    {
                        // Failures are cleaned up the same way as successes, so a failed key does
                        // not keep its helper in the cache.
                        callback.error();

                        //释放资源
                        helper.stopLocation();
                        helper.release();
                    }
                });

                //开启定位
                helper.start();
            }
        });
    }

    public void updatePrivacy(Context context, boolean value)
    {
        //POI 搜索同意隐私规则
        ServiceSettings.updatePrivacyShow(context, true, true);
        // The same consent value goes to both the search SDK and the location SDK, each after
        // marking the privacy notice as shown and containing the policy.
        ServiceSettings.updatePrivacyAgree(context, value);

        //定位同意隐私规则
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, value);
    }
}
