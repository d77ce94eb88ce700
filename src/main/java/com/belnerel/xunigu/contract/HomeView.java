/*
 * Callbacks for the home screen. Theme and banner beans arrive on their own, and showHomeGoodsAt
 * pairs a goods bean with a position.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.BannerBean;
import com.belnerel.xunigu.bean.HomeGoodsBean;
import com.belnerel.xunigu.bean.ThemeBean;

public interface HomeView extends BaseView {

    void showTheme(ThemeBean bean);

    void showBanner(BannerBean bean);

    void showHomeGoodsAt(HomeGoodsBean bean, int position);

}
