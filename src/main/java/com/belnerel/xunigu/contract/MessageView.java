/*
 * Callbacks for messages. showMessage delivers the message bean, and showResult returns an empty
 * result bean together with its unid.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.CommonResultEmptyBean;
import com.belnerel.xunigu.bean.MessageBean;

public interface MessageView extends BaseView {

    void showMessage(MessageBean bean);

    void showResult(CommonResultEmptyBean bean, int unid);

}
