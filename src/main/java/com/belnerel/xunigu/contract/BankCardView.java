/*
 * Callbacks for the bank card screen. One delivers the card bean, and three carry plain strings
 * split into message, error and notice.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.BankCardBean;

public interface BankCardView extends BaseView {

    void showBankCard(BankCardBean bean);

    void showBankCardMessage(String msg);

    void showBankCardError(String msg);

    void showBankCardNotice(String msg);
}
