/*
 * Transfers the user's shares from their own area to a district chosen in a province, city and
 * district picker. initViews asks for coarse location permission, since a location fix only
 * presets the picker, and loads the user's own wallet with a still-null area id. showSharesWallet
 * fills the own-side views from the first non-null response and records originalAreaId; later
 * responses fill the target-side views. Choosing a district sets targetAreaId and loads that
 * district's wallet once the own wallet is in, or showSharesWallet loads it if the district was
 * chosen earlier. Confirm sends the transfer only for a target that differs from the own area, and
 * a success message posts an RxBus event and opens the record list.
 */
package com.belnerel.xunigu.ui.wallet.shares;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.AppConstants;
import com.belnerel.xunigu.contract.SharesView;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.SharesRecordBean;
import com.belnerel.xunigu.bean.WalletBean;
import com.belnerel.xunigu.eventbus.RxBus;
import com.belnerel.xunigu.presenter.WalletPresenter;
import com.belnerel.xunigu.utils.LocationHelper;
import com.belnerel.xunigu.utils.LocationUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

public class TransferSharesActivity extends BaseActivity implements SharesView, LocationHelper.LocationCallback {

    /**
     * Last accepted fix from onLocated. It stays null until one arrives, and then the picker opens
     * with no preset province, city or district.
     */
    private AMapLocation location;
    /**
     * Created at field time, but init(context) must run in initViews before the picker is shown.
     */
    private CityPickerView cityPicker = new CityPickerView();
    /**
     * Id of the district chosen in the picker. It is null until a district is picked, and confirm
     * refuses to send without it.
     */
    private String targetAreaId;
    /**
     * Own area code, taken from the first non-null wallet response. It is still null when
     * initViews sends the first loadWallet.
     */
    private String originalAreaId;
    /**
     * Data from the latest wallet response, own or target. Confirm requires it to be non-null.
     */
    private WalletBean.DataBean walletData;
    private TextView targetView;
    /**
     * True until the first non-null wallet data arrives. It decides which set of views
     * showSharesWallet fills, and whether onSelected may load the target wallet at once.
     */
    private boolean isFirstLoad = true;

    @Override
    protected BasePresenter createPresenter() {
        return createTransferPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_shares;
    }

    @Override
    protected void handleExtras(Bundle extras) {
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected WalletPresenter createTransferPresenter() {
        return new WalletPresenter(this);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initViews() {
        // Must run before showCityPicker uses the picker; it is the first step of initViews.
        cityPicker.init(activityContext);

        // The permission result arrives asynchronously in requestLocation. The wallet request
        // below does not wait for it.
        RxPermissions rxPermissions = new RxPermissions(this);
        setupToolbar(getString(R.string.title_activity_transferShares), true);

        targetView = findView(R.id.txv_target);
        targetView.setOnClickListener(clickListener);
        findView(R.id.imv_add).setOnClickListener(clickListener);
        findView(R.id.btn_sure).setOnClickListener(clickListener);

        // Request location permission
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(isGranted -> requestLocation(isGranted));
        ((WalletPresenter) presenter).loadWallet(originalAreaId, isFirstLoad);
    }

    /**
     * Starts locating if the permission is granted, otherwise shows a toast
     */
    private void requestLocation(Boolean isGranted) throws Exception {
        // The Boolean from RxPermissions is unboxed here. A denial leaves location null, so the
        // picker simply opens without a preset.
        if (isGranted) {
            // LocationHelper reports back through onLocated, because this activity is passed as
            // its callback.
            new LocationHelper(this, this).startLocation();
        } else {
            ToastUtils2.show(activityContext, getString(R.string.map_failed), Toast.LENGTH_LONG);
        }
    }

    private void showCityPicker() {
        // The wheels are preset to the province, city and district of the last fix, or left unset
        // when location is null. Colours are passed as hex strings.
        CityConfig cityConfig = new CityConfig.Builder()
                .title(getString(R.string.wallet_chose))//标题
                .titleTextSize(16)//标题文字大小
                .titleBackgroundColor("#FFC001")//标题背景颜色
                .confirTextColor("#3F51B5")//确认按钮文字颜色
                .confirmTextSize(16)//确认按钮文字大小
                .cancelTextColor("#FE5252")//取消按钮文字颜色
                .cancelTextSize(16)//取消按钮文字大小
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)//显示省市区三级
                .showBackground(true)//是否显示半透明背景
                .visibleItemsCount(5)//显示item的数量
                .province(location == null ? null : location.getProvince())
                .city(location == null ? null : location.getCity())
                .district(location == null ? null : location.getDistrict())
                .provinceCyclic(true)//省滚轮是否循环滚动
                .cityCyclic(true)//市滚轮是否循环滚动
                .districtCyclic(true)//区滚轮是否循环滚动
                .drawShadows(false)//滚轮不显示模糊效果
                .setLineColor("#FFC001")//中间横线的颜色
                .setLineHeigh(2)//中间横线的高度
                .setShowGAT(true)//是否显示港澳台数据
                .build();

        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                super.onSelected(province, city, district);
                // A selection without a district does nothing, so targetAreaId keeps its earlier
                // value.
                if (district != null) {
                    targetView.setText(String.format(getString(R.string.transferShares_target), district.getName()));
                    // The target's wallet fills the target-side views, so it is loaded only
                    // after the own area has come; until then showSharesWallet loads it.
                    targetAreaId = district.getId();
                    // isFirstLoad is false on this path, so the presenter receives false, matching
                    // the deferred call in showSharesWallet.
                    if (!isFirstLoad) ((WalletPresenter) presenter).loadWallet(targetAreaId, isFirstLoad);
                }
            }
        });
        cityPicker.showCityPicker();
    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    public void showSharesWallet(WalletBean walletBeanResponse) {
        // Overwritten by every response, so after a target load it holds the target area's data,
        // not the user's own.
        walletData = walletBeanResponse.getData();
        // Null data returns before isFirstLoad is cleared, so the next response is still treated
        // as the own wallet.
        if (walletData == null) return;
        if (isFirstLoad) originalAreaId = walletData.getCode();
        // The first response fills txv_location, txv_localPrice and txv_integral. Every later
        // response fills txv_target, txv_targetPrice and txv_balance.
        TextView locationView = findView(isFirstLoad ? R.id.txv_location : R.id.txv_target);
        locationView.setText(String.format(getString(R.string.transferShares_target), walletData.getArea_name()));

        TextView priceView = findView(isFirstLoad ? R.id.txv_localPrice : R.id.txv_targetPrice);
        priceView.setText(String.format(getString(R.string.format_prices), walletData.getMy_money()));

        TextView integralView = findView(isFirstLoad ? R.id.txv_integral : R.id.txv_balance);
        integralView.setText(String.format(getString(R.string.transferShares_format), walletData.getArea_name(), walletData.getGu_price()));

        // The proportion line has no own or target variant, so each response overwrites it.
        TextView proportionView = findView(R.id.txv_proportion);
        proportionView.setText(String.format(getString(R.string.transferShares_warning), walletData.getProportion()));
        // Example: the user picks a district before the own wallet arrives, so onSelected skips
        // the load; the stored targetAreaId is loaded here instead, with false as the flag.
        if (isFirstLoad && targetAreaId != null) ((WalletPresenter) presenter).loadWallet(targetAreaId, false);
        isFirstLoad = false;
    }

    @Override
    public void showSharesMessage(String s) {
        // Success is recognised only by the server message containing this text. Any other message
        // is shown as a toast and the screen stays open.
        if (s.contains("成功")) {
            // Posts CODE_114 with an empty payload for RxBus subscribers elsewhere, then replaces
            // this screen with the record list.
            RxBus.getInstance().post(AppConstants.CODE_114, "");
            openActivityAndFinish(SharesRecordActivity.class);
        } else {
            ToastUtils2.show(this, s);
        }
    }

    @Override
    public void showSharesRecord(SharesRecordBean sharesRecordBeanResponse) {

    }

    @Override
    public void onLocated(AMapLocation location) {
        // A fix is accepted only when location services are on, the fix is non-null and its error
        // code is 0. Otherwise a toast is shown and location keeps its previous value.
        if (LocationUtils.isLocationEnabled(activityContext) && location != null && location.getErrorCode() == 0) {
            this.location = location;
        } else {
            ToastUtils2.show(activityContext, getString(R.string.map_failed), Toast.LENGTH_LONG);
        }
    }

    /**
     * Routes the target label, add icon and confirm button by view id. SingleClickListener
     * delivers the clicks through onSingleClick.
     */
    SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.txv_target:
                    showCityPicker();
                    break;

                case R.id.imv_add:
                    // Opens the record list on top of this screen, unlike the success path, which
                    // finishes this screen.
                    openActivity(SharesRecordActivity.class);
                    break;

                case R.id.btn_sure:
                    // Checks run in order: first a missing target, then missing wallet data or a
                    // target equal to the own area. Both of the last two cases show the same
                    // toast.
                    if (targetAreaId == null || targetAreaId.isEmpty()) {
                        ToastUtils2.show(activityContext, activityContext.getString(R.string.transferShares_chose));
                        return;
                    } else if (walletData == null || targetAreaId.equals(originalAreaId)) {
                        ToastUtils2.show(activityContext, getString(R.string.transferShares_same), Toast.LENGTH_LONG);
                        return;
                    }

                    ((WalletPresenter) presenter).transferShares(targetAreaId);
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
