/*
 * Shows the shopping cart as a swipe-to-delete list and keeps a running total of the checked
 * goods. It also lets the user change quantities, check or uncheck all rows and settle the checked
 * rows into an order. User actions go to CartPresenter, whose callbacks (showCart, showCartCount,
 * showCartItem, showCartOrder) update goodsList and the adapter and then call updateSummary.
 * updateSummary recomputes the total and syncs the check-all box. The cart is reloaded on start,
 * on pull-to-refresh, on a tap on the empty page and when the last row is deleted.
 */
package com.belnerel.xunigu.ui.cart;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.base.BaseFragment;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.CartGoodsBean;
import com.belnerel.xunigu.bean.SubmitOrderBean;
import com.belnerel.xunigu.presenter.CartPresenter;
import com.belnerel.xunigu.contract.CartView;
import com.belnerel.xunigu.ui.adapter.CartGoodsAdapter;
import com.belnerel.xunigu.ui.home.OrderActivity;
import com.belnerel.xunigu.utils.PriceUtils;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车fragment
 */

public class CartFragment extends BaseFragment implements CartView, OnRefreshListener {

    private SwipeMenuRecyclerView recyclerView;
    private CartGoodsAdapter goodsAdapter;

    private RelativeLayout emptyLayout;
    private AppCompatCheckBox checkAll;
    private SmartRefreshLayout refreshLayout;

    /**
     * Remembers which row changeGoodsNum last sent to the server, so showCartCount knows which
     * bean gets the confirmed count.
     */
    private CartGoodsBean.DataBean editingGoods;
    private ConstraintLayout bottomLayout;

    /**
     * Backing list shared by reference with the adapter through setNewData, so changes here show
     * after a notify call.
     */
    private List<CartGoodsBean.DataBean> goodsList = new ArrayList<>();
    /**
     * Set by updateSummary just before it calls checkAll.setChecked, and cleared by the check-all
     * click handler before selectAll runs.
     */
    private boolean withoutChange = false;
    /**
     * Each row gets one right-side delete item, 50dp wide and as tall as the row.
     */
    private SwipeMenuCreator menuCreator = (leftMenu, rightMenu, viewType) -> {
        int width = getResources().getDimensionPixelSize(R.dimen.layout_margin_50dp);
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                .setBackground(R.color.red_text)
                .setText(hostContext.getString(R.string.cart_delete))
                .setTextSize(16)
                .setTextColor(ContextCompat.getColor(hostContext, R.color.white))
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);
    };

    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.txv_submit:
                    submitOrder();
                    break;
                case R.id.relativeLayout://空页面点击，重新加载购物车
                    ((CartPresenter) presenter).loadCartList();
                    break;
            }
        }
    };

    /**
     * The swipe position indexes goodsList directly, which works because the adapter has no header
     * view to shift positions.
     */
    private SwipeMenuItemClickListener menuItemClickListener = menuBridge -> ((CartPresenter) presenter)
            .deleteCartItem(goodsList.get(menuBridge.getAdapterPosition()));

    @Override
    protected BasePresenter createPresenter() {
        return createCartPresenter();
    }


    /**
     * Reloading on every onStart refreshes the cart after returning from another screen, such as
     * the order page.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((CartPresenter) presenter).loadCartList();
    }

    protected CartPresenter createCartPresenter() {
        return new CartPresenter(hostContext);
    }

    @Override
    protected void initViews() {
        refreshLayout = findView(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new BezierCircleHeader(hostContext));
        refreshLayout.setOnRefreshListener(this);

        bottomLayout = findView(R.id.ctl_bottom);
        checkAll = findView(R.id.check_all);
        emptyLayout = findView(R.id.relativeLayout);
        // The flag is cleared first so the guard in selectAll lets a user click through.
        checkAll.setOnClickListener(view -> {
            withoutChange = false;
            selectAll(checkAll.isChecked());
        });
        emptyLayout.setOnClickListener(clickListener);

        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostContext));
        goodsAdapter = new CartGoodsAdapter();
        recyclerView.setSwipeMenuCreator(menuCreator);
        recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        recyclerView.setAdapter(goodsAdapter);

        // The adapter calls back when a row's check state changes, so the total and the check-all
        // box follow single-row toggles.
        goodsAdapter.setListener(() -> updateSummary());
        goodsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.imv_min:
                    changeGoodsNum(false, position);
                    break;
                case R.id.imv_plus:
                    changeGoodsNum(true, position);
                    break;
            }
        });

        findView(R.id.txv_submit).setOnClickListener(clickListener);
    }


    //改变商品的购买数量
    private void changeGoodsNum(boolean add, int position) {
        // The row is remembered before the request so the asynchronous reply in showCartCount
        // updates the right bean.
        editingGoods = goodsList.get(position);
        int num = editingGoods.getGoods_num();
        if (add) {
            num = num + 1;
        } else {
            num = num - 1;
            // The count never goes below 1; for example, at 1 a minus tap computes 0, is clamped
            // back to 1, and the request is still sent with 1.
            if (num <= 1)
                num = 1;
        }
        ((CartPresenter) presenter).editCartCount(editingGoods.getCart_id(), num);
    }

    /**
     * 点击全选
     *
     * @param check true:全选状态，false:全不选状态
     */
    private void selectAll(boolean check) {
        // Returns without touching any row while the flag set by updateSummary is still true.
        if(withoutChange){
            return;
        }
        int len = goodsList.size();
        for (int i = 0; i < len; i++) {
            if (check)
                goodsList.get(i).setCheck(true);
            else
                goodsList.get(i).setCheck(false);
        }
        // Unchecking everything also empties the adapter's set of checked ids, so it cannot keep
        // stale entries.
        if (!check) {
            goodsAdapter.getCheckedIds().clear();
        }
        goodsAdapter.notifyDataSetChanged();
        updateSummary();
    }

    //更新合计金额
    private void updateSummary() {
        // Only checked rows count. For example, a row at "12.5" × 2 and one at "3" × 1 give total
        // 28.0 and num 2; with a third, unchecked row, num 2 ≠ size 3, so check-all is unchecked.
        double total = 0;
        int num = 0;
        for (CartGoodsBean.DataBean bean : goodsList) {
            if (bean.isCheck()) {
                // The price arrives as a string, and Double.valueOf throws NumberFormatException
                // if it is not a number.
                double price = Double.valueOf(bean.getGoods_new_price());
                total += price * bean.getGoods_num();
                num++;
            }
        }
        ((TextView) findView(R.id.txv_amount)).setText(String.format(getString(R.string.format_prices), PriceUtils.formatMoney(total)));
        // Raised before setChecked so that selectAll returns early until the next check-all click
        // clears it.
        withoutChange = true;
        // An empty list gives 0 == 0, so the check-all box ends up checked when there are no rows.
        checkAll.setChecked(num == goodsList.size());
    }

    private void submitOrder() {
        // Collects the cart ids of checked rows in list order and sends them as a JSON array
        // through Gson; with none checked the user is told the cart is empty and no request is
        // made.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).isCheck())
                list.add(goodsList.get(i).getCart_id());
        }
        if (list.size() > 0) {
            ((CartPresenter) presenter).settleCart(new Gson().toJson(list));
        } else {
            ToastUtils2.show(hostContext, getString(R.string.cart_empty));
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        ((CartPresenter) presenter).loadCartList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cart;
    }

    @Override
    public void showCart(CartGoodsBean goodsBean) {
        // An empty response hides the bottom bar and the list and shows the empty page; goodsList
        // is replaced only when rows come back.
        int len = goodsBean.getData().size();
        bottomLayout.setVisibility(len == 0 ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(len == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(len == 0 ? View.GONE : View.VISIBLE);
        if (len != 0) {
            goodsList.clear();
            goodsList.addAll(goodsBean.getData());
            // Checked ids are cleared on each reload because the fresh beans carry their own check
            // state.
            goodsAdapter.getCheckedIds().clear();
            goodsAdapter.setNewData(goodsList);
        }
        updateSummary();
        // Ends the pull-to-refresh animation on every reply, including an empty cart.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showCartOrder(SubmitOrderBean bean) {
        Bundle bundle = new Bundle();
        // The order id is passed through Integer.valueOf and handed to OrderActivity under the key
        // "OrderId".
        bundle.putInt("OrderId", Integer.valueOf(bean.getData().getOrder_id()));
        openActivityWithBundle(OrderActivity.class, bundle);
    }

    @Override
    public void showCartCount(int cartId, int count) {
        // The count the server has accepted goes to the row being edited.
        editingGoods.setGoods_num(count);
        goodsAdapter.notifyDataSetChanged();
        updateSummary();
    }

    @Override
    public void showCartItem(CartGoodsBean.DataBean bean) {
        // Removal uses equals on the bean that the presenter sends back for the swiped row.
        goodsList.remove(bean);
        goodsAdapter.notifyDataSetChanged();
        updateSummary();
        // When the last row is gone, the cart is reloaded so that showCart switches to the empty
        // page.
        if (goodsList.size() == 0) {
            ((CartPresenter) presenter).loadCartList();
        }
    }

    @Override
    public void showServerError() {
        super.showServerError();
        emptyLayout.setVisibility(View.VISIBLE);
        ((TextView) findView(R.id.txv_noData)).setText(getString(R.string.myOrder_noNet));
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first or the icon would not show.
        Drawable drawable = ContextCompat.getDrawable(hostContext, R.mipmap.common_no_network);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ((TextView) findView(R.id.txv_noData)).setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    protected View getLoadingTargetView() {
        // The loading state is drawn over the refresh layout, which wraps the list.
        return findView(R.id.smartRefreshLayout);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        ((CartPresenter) presenter).loadCartList();
    }

}
