/*
 * Single callback delivering the service bean to a screen.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.ServiceBean;

public interface ServiceView extends BaseView {

    void showService(ServiceBean bean);

}
