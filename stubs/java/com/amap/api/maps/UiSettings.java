// Stand-in for AMap 3D map (com.amap.api.maps.UiSettings): keeps the map's control settings.
package com.amap.api.maps;

public class UiSettings {
    private boolean zoomControlsEnabled = true, myLocationButtonEnabled;
    private int logoBottomMargin;

    public void setZoomControlsEnabled(boolean value) { zoomControlsEnabled = value; }
    public void setMyLocationButtonEnabled(boolean value) { myLocationButtonEnabled = value; }
    public void setLogoBottomMargin(int value) { logoBottomMargin = value; }
}
