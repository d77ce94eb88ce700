/*
 * Single callback through which a presenter delivers inviter data to its screen.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.InviterBean;

public interface InviterView extends BaseView {

    void showInviter(InviterBean bean);

}
