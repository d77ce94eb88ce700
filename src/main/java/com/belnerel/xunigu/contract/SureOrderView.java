/*
 * Callbacks for the sure-order screen. SureOrderBean, AliPayBean, AddressInfoBean and
 * SubmitOrderBean each have their own method, while messages and errors arrive as plain strings on
 * showSureMessage and showSureError.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.AddressInfoBean;
import com.belnerel.xunigu.bean.AliPayBean;
import com.belnerel.xunigu.bean.SubmitOrderBean;
import com.belnerel.xunigu.bean.SureOrderBean;

public interface SureOrderView extends BaseView {

    void showSureOrder(SureOrderBean bean);

    void showSureAliPay(AliPayBean bean);

    void showAddressInfo(AddressInfoBean bean);

    void showSureMessage(String message);

    void showSureError(String message);

    void showSubmitOrder(SubmitOrderBean bean);
}
