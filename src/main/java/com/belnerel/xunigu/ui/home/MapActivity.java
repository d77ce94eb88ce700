/*
 * Lets the user pick a place on a map and returns its address text. After location permission is
 * granted, LocationHelper reports a fix to onLocated, which keeps it and runs a POI search on the
 * fix's AOI name within its city. Submitted search text runs another POI search, limited to the
 * fix's area code once a fix exists. Each successful search fills the list through onPoiSearched,
 * and tapping a row returns its address with CODE_110 and closes the screen. The MapView is given
 * this activity's create, resume, pause, save-state and destroy calls.
 */
package com.belnerel.xunigu.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.AppConstants;
import com.belnerel.xunigu.ui.adapter.AddSearchAdapter;
import com.belnerel.xunigu.utils.LocationHelper;
import com.belnerel.xunigu.utils.LocationUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

/**
 * 地图选点Activity，选中的地址通过结果返回
 */
public class MapActivity extends AppCompatActivity implements PoiSearch.OnPoiSearchListener, LocationHelper.LocationCallback {

    private MapView mapView;
    private AMap aMap;

    /**
     * Last good fix from onLocated, read by later text searches for its area code.
     */
    private AMapLocation location;

    private RecyclerView resultList;
    private SearchView searchView;
    /**
     * Replaced on every search; each PoiSearch keeps this activity as its listener, so every one
     * that completes can update the list.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;

    private AddSearchAdapter adapter;

    private UiSettings uiSettings;
    private MyLocationStyle locationStyle;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        RxPermissions rxPermissions = new RxPermissions(this);
        // Runs before the map is set up; it only binds the toolbar, the result list and the search
        // box.
        initViews();

        mapView = findViewById(R.id.mapView);
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        uiSettings = aMap.getUiSettings();

        // The MapView gets the saved state here, matching the onResume, onPause,
        // onSaveInstanceState and onDestroy forwarding further down.
        mapView.onCreate(savedInstanceState);

        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setLogoBottomMargin(-50);

        uiSettings = mapView.getMap().getUiSettings();

        // initMap needs both aMap and uiSettings, which are set above.
        initMap();

        // request emits a single Boolean that is true only if the permission is granted, and
        // locating starts only in that case.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(this::onLocationPermission);

        // requestEach emits one Permission result per name, so onPermissionResult can run five
        // times and show a toast for each denied permission that can still be asked for.
        rxPermissions.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_APN_SETTINGS).subscribe(this::onPermissionResult);
    }

    private void onLocationPermission(Boolean granted) throws Exception {
        if (granted) {
            // The helper reports its fix back through onLocated, because this activity is passed
            // as the callback.
            new LocationHelper(this, this).startLocation();
        } else {
            ToastUtils2.show(this, getString(R.string.map_failed), Toast.LENGTH_LONG);
        }
    }

    private void onPermissionResult(Permission permission) throws Exception {
        if (!permission.granted) {
            // Toasts only while Android would still show a rationale, that is, when the permission
            // was denied without the user choosing not to be asked again.
            if (permission.shouldShowRequestPermissionRationale) {
                ToastUtils2.show(this, getString(R.string.map_failed), Toast.LENGTH_LONG);
            }
        }
    }

    private void initViews() {
        setupToolbar(getString(R.string.title_activity_map), true);
        resultList = findViewById(R.id.recyclerView);
        adapter = new AddSearchAdapter();
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(adapter);

        searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // 尚未定位时不限定城市
                query = new PoiSearch.Query(s, "", location == null ? "" : location.getAdCode());
                poiSearch = new PoiSearch(MapActivity.this, query);
                poiSearch.setOnPoiSearchListener(MapActivity.this);
                poiSearch.searchPOIAsyn();
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // The address is read from the row's text view, not from the adapter's data, and is
        // trimmed.
        intent.putExtra("Add", ((TextView) view.findViewById(R.id.txv_add)).getText().toString().trim());
        // The caller receives CODE_110 with the address under the key Add.
        setResult(AppConstants.CODE_110,intent);
        finish();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initMap() {
        locationStyle = new MyLocationStyle();
        // 每2秒一次定位
        locationStyle.interval(2000);
        // 自定义当前位置图标
        locationStyle.myLocationIcon(null);
        locationStyle.myLocationType(2);
        aMap.setMyLocationStyle(locationStyle);
        uiSettings.setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);

        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

        aMap.setOnMapTouchListener(this::onMapTouch);
    }

    private void onMapTouch(MotionEvent motionEvent) {
        // Only a drag changes the location mode; other touch actions leave it alone, and nothing
        // here switches it back to type 2 afterwards.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 拖动地图时切换定位模式
                locationStyle.myLocationType(6);
                aMap.setMyLocationStyle(locationStyle);
                break;

            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupToolbar(String title, boolean isShowBackButton) {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's own title is blanked so that only the custom txv_title text shows.
        toolbar.setTitle("");
        ((TextView) findViewById(R.id.txv_title)).setText(title);
        setSupportActionBar(toolbar);
        if (isShowBackButton) {
            toolbar.setNavigationOnClickListener(navigationClickListener);
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    /**
     * Created by a field initializer, so it already exists when onCreate calls setupToolbar.
     */
    View.OnClickListener navigationClickListener = this::onNavigationClick;

    private void onNavigationClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Dropped after mapView.onDestroy so this activity no longer holds the map.
        aMap = null;
    }

    @Override
    public void onLocated(AMapLocation amapLocation) {
        // Disabled location services, a missing fix or a nonzero error code all end in the same
        // failure toast, and any earlier location is kept.
        if (!LocationUtils.isLocationEnabled(this) || amapLocation == null || amapLocation.getErrorCode() != 0) {
            ToastUtils2.show(this, getString(R.string.map_failed), Toast.LENGTH_LONG);
            return;
        }

        location = amapLocation;

        // The keyword is the fix's AOI name and the city limit is its city code, whereas text
        // searches use the area code.
        query = new PoiSearch.Query(amapLocation.getAoiName(), "", amapLocation.getCityCode());

        poiSearch = new PoiSearch(MapActivity.this, query);
        poiSearch.setOnPoiSearchListener(MapActivity.this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Results can arrive after teardown, so the adapter is checked first. A failed search
        // (a code other than 1000, with no result) leaves the list as it is; a null POI list goes
        // straight to setNewData.
        if (adapter != null && rCode == 1000) {
            adapter.setNewData(poiResult.getPois());
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

}
