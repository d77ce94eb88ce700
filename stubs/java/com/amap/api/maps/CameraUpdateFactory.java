// Stand-in for AMap 3D map (com.amap.api.maps.CameraUpdateFactory): builds camera moves.
package com.amap.api.maps;

public final class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom);
    }
}
