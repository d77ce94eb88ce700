/*
 * Single callback through which a presenter delivers the balance bean to its screen.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.BalanceBean;

public interface BalanceView extends BaseView {

    void showBalance(BalanceBean bean);

}
