/*
 * Callbacks for the shares screen. A shares record bean, a wallet bean and a plain message string
 * each arrive separately.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.SharesRecordBean;
import com.belnerel.xunigu.bean.WalletBean;

public interface SharesView extends BaseView {

    void showSharesRecord(SharesRecordBean bean);

    void showSharesWallet(WalletBean bean);

    void showSharesMessage(String msg);

}
