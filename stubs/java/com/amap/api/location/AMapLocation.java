// Stand-in for the AMap (AutoNavi) location SDK class com.amap.api.location.AMapLocation, which no
// Maven registry here serves. A plain android.location.Location with the address fields the app reads;
// a fix is placed in the nearest of a few cities.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String address, poiName, country, province, city, district, street, streetNum, cityCode, adCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    /** Cities the stand-in places a fix in (name, province, adcode, latitude, longitude). */
    private static final Object[][] CITIES = {
            {"沈阳市", "辽宁省", "210100", 41.80, 123.43},
            {"大连市", "辽宁省", "210200", 38.91, 121.61},
            {"鞍山市", "辽宁省", "210300", 41.11, 122.99},
            {"北京市", "北京市", "110100", 39.90, 116.40},
            {"上海市", "上海市", "310100", 31.23, 121.47},
            {"武汉市", "湖北省", "420100", 30.59, 114.31},
            {"广州市", "广东省", "440100", 23.13, 113.26},
    };

    /** A fix with the address of the nearest city of CITIES (the SDK's reverse geocoding). */
    public AMapLocation(Location location) {
        super(location);
        Object[] nearest = null;
        double best = Double.MAX_VALUE;
        for (Object[] c : CITIES) {
            double dLat = (double) c[3] - location.getLatitude();
            double dLng = (double) c[4] - location.getLongitude();
            double d = dLat * dLat + dLng * dLng;
            if (d < best) {
                best = d;
                nearest = c;
            }
        }
        country = "中国";
        province = (String) nearest[1];
        city = (String) nearest[0];
        adCode = (String) nearest[2];
        cityCode = adCode;
        address = province + city;
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
    public String getAddress() { return address; }
    public String getPoiName() { return poiName; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNum() { return streetNum; }
    public String getCityCode() { return cityCode; }
    public String getAdCode() { return adCode; }
}
