// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClientOption. Keeps the
// obfuscated setter names the app calls: r = setInterval, s = setMockEnable, u = setNeedAddress,
// v = setOnceLocation.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    long interval = 2000;
    boolean mockEnable;
    boolean needAddress = true;
    boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { this.locationMode = mode; return this; }
    public AMapLocationClientOption r(long interval) { this.interval = interval; return this; }
    public AMapLocationClientOption s(boolean mockEnable) { this.mockEnable = mockEnable; return this; }
    public AMapLocationClientOption u(boolean needAddress) { this.needAddress = needAddress; return this; }
    public AMapLocationClientOption v(boolean onceLocation) { this.onceLocation = onceLocation; return this; }
}
