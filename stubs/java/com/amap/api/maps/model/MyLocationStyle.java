// Stand-in for AMap 3D map (com.amap.api.maps.model.MyLocationStyle): keeps the my-location settings.
package com.amap.api.maps.model;

/**
 * Values are stored only, and nothing is drawn from them.
 */
public class MyLocationStyle {
    private long interval = 1000;
    private BitmapDescriptor myLocationIcon;
    private int myLocationType = 4;

    public MyLocationStyle interval(long value) { interval = value; return this; }
    public MyLocationStyle myLocationIcon(BitmapDescriptor value) { myLocationIcon = value; return this; }
    public MyLocationStyle myLocationType(int value) { myLocationType = value; return this; }
}
