/*
 * Callbacks for the details screen. A presenter delivers the details, order, share and service
 * beans separately, plus a plain string through showDetailsMessage.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.DetailsBean;
import com.belnerel.xunigu.bean.DoOrderBean;
import com.belnerel.xunigu.bean.GoodsShareBean;
import com.belnerel.xunigu.bean.ServiceBean;

public interface DetailsView extends BaseView {

    void showDetails(DetailsBean bean);

    void showDoOrder(DoOrderBean bean);

    void showGoodsShare(GoodsShareBean bean);

    void showServiceInfo(ServiceBean bean);

    void showDetailsMessage(String message);

}
