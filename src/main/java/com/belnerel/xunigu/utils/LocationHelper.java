/*
 * Wraps a location client that is built and configured in the constructor. startLocation begins
 * updates if a network is available. The first non-null result, successful or not, is passed to
 * LocationCallback, and updates then stop. A failed fix also shows a toast, so the callback has to
 * check the error code itself.
 */
package com.belnerel.xunigu.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;

/**
 * 定位帮助类
 */
@TargetApi(Build.VERSION_CODES.N)
public class LocationHelper{

    private Context context;
    private LocationCallback callback;

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption clientOption = null;

    public LocationHelper(Context context, LocationCallback callback){
        this.context = context;
        this.callback = callback;
        initClient();
    }

    private void initClient(){
        locationClient = new AMapLocationClient(context);
        clientOption = createOption();
        locationClient.setLocationOption(clientOption);
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 定位参数配置
     */
    private AMapLocationClientOption createOption(){
        AMapLocationClientOption option = new AMapLocationClientOption();
        // High-accuracy, continuous mode with a 2000 ms interval; the stopLocation call in the
        // listener cuts the continuous updates down to one.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置是否优先返回GPS定位结果
        option.setGpsFirst(false);
        //设置网络请求超时时间
        option.setHttpTimeOut(30000);
        //设置定位间隔,单位毫秒
        option.setInterval(2000);
        //设置是否返回地址信息
        option.setNeedAddress(true);
        //设置是否只定位一次
        option.setOnceLocation(false);
        //设置是否只定位一次然后获取最新的定位结果
        option.setOnceLocationLatest(false);
        //设置定位请求协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //设置是否使用传感器
        option.setSensorEnable(false);
        //设置是否开启WIFI扫描
        option.setWifiScan(true);
        //设置是否开启缓存
        option.setLocationCacheEnable(true);
        //设置获取地址的语言
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        // setLocationProtocol above is a static setter, so the HTTP choice applies to every
        // client, not only to this option object.
        return option;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initClient registers it.
     */
    public AMapLocationListener locationListener = location -> onLocationChanged(location);

    private void onLocationChanged(AMapLocation location){
        if (null != location) {
            int errorCode = location.getErrorCode();
            if (errorCode == 0) {
                location.getLocationType();
                location.getLatitude();
                location.getLongitude();
                location.getAccuracy();// 精度，数据越小表示越精确

            } else {
                ToastUtils2.show(context,context.getString(R.string.map_failed),Toast.LENGTH_LONG);
            }
            // The callback is called for errors too, and stopping afterwards means each
            // startLocation yields at most one callback.
            callback.onLocated(location);
            locationClient.stopLocation();
        }
    }

    /**
     * 开始定位
     */
    public void startLocation(){
        // Without a network only a toast appears, and the callback is never called.
        if (!NetworkUtils.isNetworkAvailable(context)){
            ToastUtils2.show(context,"网络开小差了...");
            return;
        }
        // The options are applied again before each start.
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();
    }

    /**
     * 回调接口
     */
    public interface LocationCallback{
        void onLocated(AMapLocation aMapLocation);
    }
}
