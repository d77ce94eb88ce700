package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.CartGoodsBean;
import com.belnerel.xunigu.bean.SubmitOrderBean;

/**
 * View for the cart; showCartCount carries the edited cart row's id and its new count.
 */
public interface CartView extends BaseView {

    void showCartCount(int cartId, int count);

    void showCartItem(CartGoodsBean.DataBean bean);

    void showCart(CartGoodsBean bean);

    void showCartOrder(SubmitOrderBean bean);
}
