/*
 * Callbacks through which a presenter hands the add-address screen its AddAddressBean and
 * AddressDataBean results, besides the shared BaseView hooks.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.AddAddressBean;
import com.belnerel.xunigu.bean.AddressDataBean;

public interface AddAddressView extends BaseView {

    void showAddAddress(AddAddressBean bean);

    void showAddressData(AddressDataBean bean);

    void showAddAddressResult(AddAddressBean bean);

}
