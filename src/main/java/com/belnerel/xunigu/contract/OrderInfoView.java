/*
 * Callbacks for one order's info screen. The info, AliPay and service beans arrive separately, and
 * messages and errors come as plain strings on their own methods.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.AliPayBean;
import com.belnerel.xunigu.bean.OrderInfoBean;
import com.belnerel.xunigu.bean.ServiceBean;

public interface OrderInfoView extends BaseView {

    void showOrderInfo(OrderInfoBean bean);

    void showOrderAliPay(AliPayBean bean);

    void showOrderService(ServiceBean bean);

    void showOrderInfoMessage(String message);

    void showOrderInfoError(String message);
}
