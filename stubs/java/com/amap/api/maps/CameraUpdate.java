// Stand-in for AMap 3D map (com.amap.api.maps.CameraUpdate): a camera move (here a zoom level).
package com.amap.api.maps;

public final class CameraUpdate {
    final float zoom;

    CameraUpdate(float zoom) {
        this.zoom = zoom;
    }
}
