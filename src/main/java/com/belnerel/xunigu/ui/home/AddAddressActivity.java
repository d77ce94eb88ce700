/*
 * A form that creates a new address or edits an existing one. handleExtras stores the "AddId"
 * extra. When that id is nonzero, initViews asks the presenter for the address, and
 * showAddressData fills the form with it. The map icon opens MapActivity for a result, and the
 * text it returns goes into the address field; the save button sends the trimmed fields to the
 * presenter. showAddAddress then opens AddressActivity and closes this form, while onResume and
 * onPause bracket Umeng page tracking.
 */
package com.belnerel.xunigu.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.AppConstants;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.AddAddressBean;
import com.belnerel.xunigu.bean.AddressDataBean;
import com.belnerel.xunigu.presenter.AddressPresenter;
import com.belnerel.xunigu.contract.AddAddressView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AddAddressActivity extends BaseActivity implements  AddAddressView {

    /**
     * These form inputs are bound once in initViews, and the save click reads them on every press.
     */
    private EditText nameEditText;
    private EditText phoneEditText;
    private EditText addressSetEditText;
    private EditText detailEditText;
    private SwitchCompat defaultSwitch;
    /**
     * Holds the last address text returned by MapActivity. It is kept between results, so any
     * later non-null-Intent result writes it into the address field again.
     */
    private String mapAddress;
    /**
     * Read from the "AddId" extra in handleExtras; stays 0 when the caller passes none, which
     * selects create mode.
     */
    private int addressId;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * createPresenter delegates here. The rest of the class casts presenter back to
     * AddressPresenter to reach its address calls.
     */
    protected AddressPresenter newPresenter(){
        return new AddressPresenter(this);
    }

    @Override
    public void  onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getSimpleClassName()); //统计页面
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_add_address), true);

        defaultSwitch = findView(R.id.sw);
        nameEditText = findView(R.id.edt_name);
        phoneEditText = findView(R.id.edt_phone);
        addressSetEditText = findView(R.id.txv_addressSet);
        detailEditText = findView(R.id.edt_addressInfo);

        findView(R.id.imv_add).setOnClickListener(clickListener);
        findView(R.id.btn_add).setOnClickListener(clickListener);

        // an existing address is being edited: load its data
        if (addressId != 0) {
            ((AddressPresenter) presenter).loadAddressById(5, addressId);
        }
    }

    @Override
    public void showAddressData(AddressDataBean dataBean) {
        List<AddressDataBean.DataBean> addData = dataBean.getData();
        if (addData != null) {
            if (addData.get(0) != null) {
                AddressDataBean.DataBean addressDataBean = addData.get(0);

                ((EditText)findView(R.id.edt_name)).setText(addressDataBean.getR_name());
                ((EditText)findView(R.id.edt_phone)).setText(addressDataBean.getR_phone());
                ((EditText)findView(R.id.txv_addressSet)).setText(addressDataBean.getR_address());
                ((EditText)findView(R.id.edt_addressInfo)).setText(addressDataBean.getR_detailed());
                // An is_default of 1 turns the switch on; any other value leaves it off.
                defaultSwitch.setChecked(addressDataBean.getIs_default() == 1 ? true : false);
            }
        }
    }

    @Override
    public void showAddAddress(AddAddressBean addAddressBean) {

        // After a successful save, the list screen opens and this form is removed from the back
        // stack.
        openActivityAndFinish(AddressActivity.class);
    }

    private SingleClickListener clickListener  = new SingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.imv_add:
                    openActivityForResult(MapActivity.class, AppConstants.CODE_110);
                    break;
                case R.id.btn_add:
                    ((AddressPresenter)presenter).saveAddress(
                            addressId == 0 ? 1 : 2,
                            nameEditText.getText().toString().trim(),
                            phoneEditText.getText().toString().trim(),
                            addressSetEditText.getText().toString().trim(),
                            detailEditText.getText().toString().trim(),
                            defaultSwitch.isChecked() ? 1 : 2,
                            addressId);
                    break;
            }
        }
    };

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected void handleExtras(Bundle arguments) {
        addressId = arguments.getInt("AddId");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A map pick that comes back without an Intent returns here, before getExtras is read.
        if (data == null) {
            return;
        }

        if (requestCode == AppConstants.CODE_110) {
            mapAddress = data.getExtras().getString("Add");
        }

        if (mapAddress != null) {
            addressSetEditText.setText(mapAddress);
        }
    }

    @Override
    public void showAddAddressResult(AddAddressBean result) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // This ends the page started in onResume, and the two calls must stay paired.
        MobclickAgent.onPageEnd(getSimpleClassName());
    }
}
