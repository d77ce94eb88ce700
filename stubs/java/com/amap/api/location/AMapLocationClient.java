// Stand-in for AMap location (com.amap.api.location.AMapLocationClient): location is a device, so
// it reads the newest last-known fix of the gps and network providers from
// android.location.LocationManager, fills province (admin area), city (locality), district
// (sub-locality), AOI name (feature name) and adCode/cityCode (postal code; Geocoder has no area
// codes) through android.location.Geocoder, and delivers an AMapLocation to the listener on the
// main thread, again every interval until stopLocation (once with setOnceLocation(true)).
// getGeocoder(Context) is the one Geocoder this and the PoiSearch stand-in ask (one per
// application), so a test can serve addresses through Robolectric's ShadowGeocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::locate;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private static Geocoder geocoder;
    private static Context geocoderContext;

    public static synchronized Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderContext != app) {
            geocoder = new Geocoder(app);
            geocoderContext = app;
        }
        return geocoder;
    }

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    private void locate() {
        Location fix = null;
        int error = AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = manager.getLastKnownLocation(provider);
                // Unlike AMap, which computes a new position, this reuses the newest cached fix of
                // two providers on every tick. Repeated deliveries therefore carry the same
                // position until a test changes the last-known location.
                if (last != null && (fix == null || last.getTime() > fix.getTime())) fix = last;
            }
        } catch (SecurityException e) {
            error = AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION;
        }
        if (fix == null) {
            AMapLocation failed = new AMapLocation(LocationManager.NETWORK_PROVIDER);
            failed.setErrorCode(error);
            deliver(failed);
            return;
        }
        final AMapLocation location = new AMapLocation(fix);
        // Every fix that is not from GPS is typed as Wi-Fi here, whereas AMap also reports other
        // types such as cell fixes.
        location.setLocationType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI);
        if (!option.isNeedAddress() || !Geocoder.isPresent()) {
            deliver(location);
            return;
        }
        final Geocoder geocoder = getGeocoder(context);
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    fill(location, addresses);
                    handler.post(() -> deliver(location));
                }

                @Override
                public void onError(String message) {
                    handler.post(() -> deliver(location));
                }
            });
        } else {
            new Thread(() -> {
                try {
                    fill(location, geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1));
                } catch (Exception ignored) {
                    // delivered without address, as when Geocoder finds none
                }
                handler.post(() -> deliver(location));
            }).start();
        }
    }

    private static void fill(AMapLocation location, List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) return;
        Address address = addresses.get(0);
        location.setProvince(text(address.getAdminArea()));
        location.setCity(text(address.getLocality()));
        location.setDistrict(text(address.getSubLocality()));
        location.setAoiName(text(address.getFeatureName()));
        location.setAdCode(text(address.getPostalCode()));
        location.setCityCode(text(address.getPostalCode()));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private void deliver(AMapLocation location) {
        if (!started) return;
        if (listener != null) listener.onLocationChanged(location);
        if (started && !option.isOnceLocation()) handler.postDelayed(tick, option.getInterval());
        else started = false;
    }
}
