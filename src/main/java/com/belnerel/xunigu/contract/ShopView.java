/*
 * Single callback through which a presenter delivers the shop bean.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.ShopBean;

public interface ShopView extends BaseView {

    void showShop(ShopBean bean);

}
