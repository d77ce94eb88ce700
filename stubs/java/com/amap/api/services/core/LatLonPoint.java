// Stand-in for AMap search (com.amap.api.services.core.LatLonPoint): a place's coordinates.
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude, longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
