/*
 * Callbacks for withdrawal. Ratio, withdraw info and withdraw record beans each have their own
 * method, and messages arrive as plain strings.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.RatioBean;
import com.belnerel.xunigu.bean.WithdrawInfoBean;
import com.belnerel.xunigu.bean.WithdrawRecordBean;

public interface WithdrawView extends BaseView {

    void showRatio(RatioBean bean);

    void showWithdrawInfo(WithdrawInfoBean bean);

    void showWithdrawMessage(String message);

    void showWithdrawRecord(WithdrawRecordBean bean);
}
