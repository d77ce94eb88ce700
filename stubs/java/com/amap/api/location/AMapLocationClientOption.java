// Stand-in for AMap location (com.amap.api.location.AMapLocationClientOption): keeps the settings
// AMapLocationClient reads (interval, once, address); the others are kept only.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }
    public enum AMapLocationProtocol { HTTP, HTTPS }
    public enum GeoLanguage { DEFAULT, ZH, EN }

    private static AMapLocationProtocol protocol = AMapLocationProtocol.HTTP;
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private GeoLanguage geoLanguage = GeoLanguage.DEFAULT;
    private boolean gpsFirst, needAddress = true, onceLocation, onceLocationLatest, sensorEnable, wifiScan = true;
    private boolean locationCacheEnable = true;
    /**
     * Only interval, once and address have getters here, whereas AMap's option also exposes the
     * other settings.
     */
    private long httpTimeOut = 30000, interval = 2000;

    public static void setLocationProtocol(AMapLocationProtocol value) { protocol = value; }
    public AMapLocationClientOption setLocationMode(AMapLocationMode value) { locationMode = value; return this; }
    public AMapLocationClientOption setGpsFirst(boolean value) { gpsFirst = value; return this; }
    public AMapLocationClientOption setHttpTimeOut(long value) { httpTimeOut = value; return this; }
    public AMapLocationClientOption setInterval(long value) { interval = value; return this; }
    public long getInterval() { return interval; }
    public AMapLocationClientOption setNeedAddress(boolean value) { needAddress = value; return this; }
    public boolean isNeedAddress() { return needAddress; }
    public AMapLocationClientOption setOnceLocation(boolean value) { onceLocation = value; return this; }
    public boolean isOnceLocation() { return onceLocation; }
    public AMapLocationClientOption setOnceLocationLatest(boolean value) { onceLocationLatest = value; return this; }
    public AMapLocationClientOption setSensorEnable(boolean value) { sensorEnable = value; return this; }
    public AMapLocationClientOption setWifiScan(boolean value) { wifiScan = value; return this; }
    public AMapLocationClientOption setLocationCacheEnable(boolean value) { locationCacheEnable = value; return this; }
    public AMapLocationClientOption setGeoLanguage(GeoLanguage value) { geoLanguage = value; return this; }
}
