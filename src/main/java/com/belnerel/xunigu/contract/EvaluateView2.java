/*
 * Callbacks for an evaluate list, with a separate callback taking a CommonListEmptyBean.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.CommonListEmptyBean;
import com.belnerel.xunigu.bean.EvaluateListBean;

public interface EvaluateView2 extends BaseView {

    void showEvaluateList(EvaluateListBean bean);

    void showEmptyList(CommonListEmptyBean bean);

}
