/*
 * Runs one asynchronous AMap keyword POI search around a point and reports the results to the
 * LocationBridge.PoiCallback given at construction. searchPois builds the query from the
 * parameter's keyword, city code, page size and page number, limits it to a circle around the
 * parameter's coordinates, and starts it. The listener converts each AMap PoiItem into a
 * CustomPoiItem, taking title, area, snippet, province and coordinates when present. List results
 * go to onPoiListResult and single-item results go to onPoiItemResult, each with AMap's rCode
 * unchanged. If construction throws an AMapException, error is reported instead.
 */
package location;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selveno.bdbase.entity.CustomPoiItem;
import com.selveno.bdbase.entity.PoiSearchParam;

import java.util.ArrayList;
import java.util.List;

import callback.LocationBridge;

public class PoiSearchHelper
{
    public Context context;

    public LocationBridge.PoiCallback callback;

    public PoiSearchHelper(Context context, LocationBridge.PoiCallback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    public void searchPois(PoiSearchParam param)
    {
        PoiSearch.Query query = new PoiSearch.Query(param.getKey(), "", param.getCityCode());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示城市区号

        query.setPageSize(param.getPageSize());// 设置每页最多返回多少条poiitem
        query.setPageNum(param.getPageNum());// 设置查询页码
        try
        {
            PoiSearch poiSearch = new PoiSearch(context, query);

            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener()
            {
                @Override
                public void onPoiItemSearched(PoiItem item, int rCode)
                {
                    CustomPoiItem info = new CustomPoiItem();
                    info.setTitle(item.getTitle());
                    info.setAdName(item.getAdName());
                    info.setSnippet(item.getSnippet());
                    info.setProvinceName(item.getProvinceName());

                    LatLonPoint point = item.getLatLonPoint();
                    // Items without a point keep the default latitude and longitude of a new
                    // CustomPoiItem.
                    if (point != null)
                    {
                        info.setLatitude(point.getLatitude());
                        info.setLongitude(point.getLongitude());
                    }

                    // The callback is read through the static accessor each time. If it is null,
                    // the converted item is dropped.
                    if (getCallback(PoiSearchHelper.this) != null)
                    {
                        getCallback(PoiSearchHelper.this).onPoiItemResult(info, rCode);
                    }
                }

                @Override
                public void onPoiSearched(PoiResult result, int rCode)
                {
                    // A null result or a null POI list becomes an empty list, so the callback
                    // still receives onPoiListResult with an empty array and the rCode. Callers
                    // should therefore check rCode to tell failure apart from a search with no
                    // matches.
                    List<PoiItem> list = result != null && result.getPois() != null ? result.getPois() : new ArrayList<PoiItem>();

                    List<CustomPoiItem> array = new ArrayList<>();

                    for (PoiItem it : list)
                    {
                        CustomPoiItem info = new CustomPoiItem();
                        info.setTitle(it.getTitle());
                        info.setAdName(it.getAdName());
                        info.setSnippet(it.getSnippet());
                        info.setProvinceName(it.getProvinceName());

                        LatLonPoint point = it.getLatLonPoint();
                        if (point != null)
                        {
                            info.setLatitude(point.getLatitude());
                            info.setLongitude(point.getLongitude());
                        }

                        array.add(info);
                    }

                    if (getCallback(PoiSearchHelper.this) != null)
                    {
                        // Results arrive in the order AMap returned them, one CustomPoiItem per
                        // PoiItem.
                        getCallback(PoiSearchHelper.this).onPoiListResult(array, rCode);
                    }
                }
            });

            // The search radius is 1000 metres around the parameter's latitude and longitude.
            PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(new LatLonPoint(param.getLatitude(), param.getLongitude()), 1000);

            poiSearch.setBound(searchBound);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e)
        {
            // Only errors thrown while setting up the search land here. Failures during the
            // asynchronous search arrive through the listener's rCode instead.
            if (callback != null)
            {
                callback.error();
            }
        }
    }

    public static LocationBridge.PoiCallback getCallback(PoiSearchHelper instance)
    {
        return instance.callback;
    }
}
