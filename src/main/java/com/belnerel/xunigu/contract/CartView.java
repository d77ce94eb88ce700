package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.CartGoodsBean;
import com.belnerel.xunigu.bean.SubmitOrderBean;

/**
 * View for the cart; showCartCount carries the list position so only that row updates.
 */
public interface CartView extends BaseView {

    void showCartCount(int count, int position);

    void showCartItem(CartGoodsBean.DataBean bean);

    void showCart(CartGoodsBean bean);

    void showCartOrder(SubmitOrderBean bean);
}
