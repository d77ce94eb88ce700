// Stand-in for AMap location (com.amap.api.location.AMapLocation): a platform Location with the
// address parts AMapLocationClient fills from android.location.Geocoder, and an error code
// (0 = located, 12 = no location permission, 13 = no position known).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_WIFI = 5;

    private int errorCode, locationType;
    private String province = "", city = "", district = "", adCode = "", cityCode = "", aoiName = "";

    AMapLocation(String provider) {
        super(provider);
    }

    AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() { return errorCode; }
    /**
     * These setters are package-private here, so only the client stub can fill a fix, whereas
     * AMap's AMapLocation exposes them publicly.
     */
    void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public int getLocationType() { return locationType; }
    void setLocationType(int locationType) { this.locationType = locationType; }
    public String getProvince() { return province; }
    void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    void setDistrict(String district) { this.district = district; }
    public String getAdCode() { return adCode; }
    void setAdCode(String adCode) { this.adCode = adCode; }
    public String getCityCode() { return cityCode; }
    void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getAoiName() { return aoiName; }
    void setAoiName(String aoiName) { this.aoiName = aoiName; }
}
