/*
 * Callbacks for orders. showOrder carries the order bean with isRefresh and hasMore flags, while
 * AliPay data, messages and errors have their own methods.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.AliPayBean;
import com.belnerel.xunigu.bean.OrderBean;

public interface OrderPayView extends BaseView {

    void showOrder(OrderBean bean, boolean isRefresh, boolean hasMore);

    void showAliPay(AliPayBean bean);

    void showOrderMessage(String message);

    void showOrderError(String message);
}
