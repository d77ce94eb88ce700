/*
 * Binds orders for one status tab, where the constructor's status picks the state label and
 * whether the action button shows, and with what text. Each order row holds a nested list of its
 * goods, rebuilt on every bind. A tap on any goods row reports the whole order to the listener set
 * by setOnListItemClickListener. Button taps and long presses on the order id go to the adapter's
 * child listeners.
 */
package com.belnerel.xunigu.ui.adapter;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.OrderBean;
import com.belnerel.xunigu.utils.DateUtils;
import com.belnerel.xunigu.utils.PriceUtils;

public class OrderAdapter extends BaseQuickAdapter {

    /**
     * Fixed per adapter, so all rows take one branch; only status 4 also looks at each order.
     */
    private int status;
    private OnListItemClickListener listener;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertOrder(helper, (OrderBean.DataBean) item);
    }

    public OrderAdapter(int status) {
        super(R.layout.order_item_layout);

        this.status = status;
    }

    protected void convertOrder(BaseViewHolder helper, final OrderBean.DataBean item) {
        AppCompatButton button = helper.getView(R.id.btn_buy);


        // This default label stays when status is none of 1 to 5, and the button is then left as
        // it was.
        String state = "未知";
        switch (this.status) {
            case 1:
                state = "待支付";
                // Status 1 keeps the button text from the layout.
                button.setVisibility(View.VISIBLE);
                break;
            case 2:
                state = "待发货";
                button.setVisibility(View.GONE);
                break;
            case 3:
                state = "已发货";
                button.setText(mContext.getString(R.string.myOrder_sure));
                button.setVisibility(View.VISIBLE);
                break;
            case 4:
                // For status 4, an order whose start text contains this branch's label gets the
                // evaluate button. Any other order shows the second label and no button.
                if (item.getStart().contains("待评价")) {
                    state = "待评价";
                    button.setText(mContext.getString(R.string.myOrder_evaluate));
                    button.setVisibility(View.VISIBLE);
                } else {
                    state = "已完成";
                    button.setVisibility(View.GONE);
                }
                break;
            case 5:
                state = "已取消";
                button.setVisibility(View.GONE);
                break;
        }

        helper.setText(R.id.txv_orderId, String.format(mContext.getString(R.string.myOrder_orderId), item.getOrder_bianhao()));
        helper.setText(R.id.txv_state, state);
        helper.setText(R.id.txv_time, String.format(mContext.getString(R.string.myOrder_time), DateUtils.formatTimestamp(item.getAdd_time(), "yyyy/MM/dd")));
        helper.setText(R.id.txv_price, String.format(mContext.getString(R.string.format_prices), PriceUtils.formatMoney(item.getCount_money())));

        helper.addOnClickListener(R.id.btn_buy);
        helper.addOnLongClickListener(R.id.txv_orderId);

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A new layout manager and goods adapter are made on each bind, so a recycled row shows
        // only this order's goods.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(R.layout.order_goods_item);
        adapter.setNewData(item.getShops());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // item is the order captured at bind time, so the tapped goods row's own position
                // is not used.
                listener.onListItemClick(item);
            }
        });
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnListItemClickListener {
        void onListItemClick(OrderBean.DataBean item);
    }
}
