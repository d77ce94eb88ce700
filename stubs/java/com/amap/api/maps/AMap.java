// Stand-in for AMap 3D map (com.amap.api.maps.AMap): the map is a renderer whose native code
// cannot load on the JVM, so this keeps the map's settings (style, my-location, zoom) and hands
// the MapView's touches to the OnMapTouchListener.
package com.amap.api.maps;

import android.view.MotionEvent;

import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    private final UiSettings uiSettings = new UiSettings();
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private float zoom = 10;
    OnMapTouchListener touchListener;

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public UiSettings getUiSettings() { return uiSettings; }
    public void setMyLocationStyle(MyLocationStyle style) { myLocationStyle = style; }
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public void moveCamera(CameraUpdate update) { zoom = update.zoom; }
    public void setOnMapTouchListener(OnMapTouchListener listener) { touchListener = listener; }
}
