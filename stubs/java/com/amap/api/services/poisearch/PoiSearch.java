// Stand-in for AMap search (com.amap.api.services.poisearch.PoiSearch): POI search is AMap's own
// server, so this searches the query's keyword through android.location.Geocoder's
// getFromLocationName (AMapLocationClient.getGeocoder; the city is kept, not used) and answers OnPoiSearchListener.onPoiSearched
// on the main thread with code 1000 (found, possibly none) or 1900 (the geocoder failed, no result).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    /**
     * Results are capped at 20 and never paged, whereas an AMap query carries a page size and page
     * number.
     */
    private static final int FOUND = 1000, FAILED = 1900, MAX_RESULTS = 20;
    private final Context context;
    private final Query query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query, ctgr, city;

        /**
         * The category, like the city, is stored and never used in the search.
         */
        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Geocoder geocoder = AMapLocationClient.getGeocoder(context);
        if (query.query == null || query.query.trim().isEmpty() || !Geocoder.isPresent()) {
            answer(null, FAILED);
        } else if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(query.query, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer(addresses, FOUND);
                }

                @Override
                public void onError(String message) {
                    answer(null, FAILED);
                }
            });
        } else {
            new Thread(() -> {
                try {
                    answer(geocoder.getFromLocationName(query.query, MAX_RESULTS), FOUND);
                } catch (Exception e) {
                    answer(null, FAILED);
                }
            }).start();
        }
    }

    private void answer(List<Address> addresses, int code) {
        ArrayList<PoiItem> pois = new ArrayList<>();
        if (addresses != null) {
            for (Address a : addresses) {
                String title = a.getFeatureName() != null ? a.getFeatureName() : a.getAddressLine(0);
                // The id is the item's index within this one answer, not a stable POI id.
                PoiItem item = new PoiItem(String.valueOf(pois.size()), new LatLonPoint(a.getLatitude(), a.getLongitude()),
                        title == null ? "" : title, a.getAddressLine(0));
                item.setCityName(a.getLocality() == null ? "" : a.getLocality());
                item.setAdName(a.getSubLocality() == null ? "" : a.getSubLocality());
                pois.add(item);
            }
        }
        final PoiResult result = code == FOUND ? new PoiResult(query, pois) : null;
        handler.post(() -> {
            if (listener != null) listener.onPoiSearched(result, code);
        });
    }
}
