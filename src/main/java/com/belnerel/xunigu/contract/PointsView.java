/*
 * Callbacks for points. The points bean and a plain message string each have a method.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.PointsBean;

public interface PointsView extends BaseView {

    void showPoints(PointsBean bean);

    void showPointsMessage(String message);

}
