/*
 * Callbacks for a goods list. showHomeGoods passes the bean with isFirst and isRefresh flags and a
 * position; showThemeTab delivers the tab bean.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.HomeGoodsBean;
import com.belnerel.xunigu.bean.ThemeTabBean;

public interface HomeGoodsView extends BaseView {

    void showHomeGoods(HomeGoodsBean bean, boolean isFirst, boolean isRefresh, int position);

    void showThemeTab(ThemeTabBean bean);

}
