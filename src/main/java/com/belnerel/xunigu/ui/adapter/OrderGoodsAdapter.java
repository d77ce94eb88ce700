/*
 * Binds an order's goods in one of two layouts, chosen by the constructor's layout id, which is
 * both inflated and used to pick the binding branch. order_goods_item shows image, count and
 * title, and OrderAdapter uses it for its nested list. order_goods_layout also shows new and old
 * prices and uses the order_number count format.
 */
package com.belnerel.xunigu.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.ShopsBean;

public class OrderGoodsAdapter extends BaseQuickAdapter {
    private int layoutId;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertShop(helper, (ShopsBean) item);
    }

    public OrderGoodsAdapter(int layoutId) {
        super(layoutId);
        this.layoutId = layoutId;
    }

    protected void convertShop(BaseViewHolder helper, ShopsBean item) {
        // A switch on layout ids compiles because these R fields are constants.
        switch (layoutId) {
            case R.layout.order_goods_item:
                Glide.with(mContext).load(item.getGoods_feng()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into((ImageView) helper.getView(R.id.imv_icon));
                helper.setText(R.id.txv_number, String.format(mContext.getString(R.string.myOrder_number), String.valueOf(item.getGoods_num())));
                helper.setText(R.id.txv_title, item.getGoods_title());
                break;

            case R.layout.order_goods_layout:
                Glide.with(mContext).load(item.getGoods_feng()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into((ImageView) helper.getView(R.id.imv_goodsIcon));
                helper.setText(R.id.txv_price, String.format(mContext.getString(R.string.format_prices), item.getGoods_new_price()));
                helper.setText(R.id.txv_number, String.format(mContext.getString(R.string.order_number), String.valueOf(item.getGoods_num())));
                helper.setText(R.id.txv_oldPrice, String.format(mContext.getString(R.string.format_prices), item.getGoods_old_price()));
                helper.setText(R.id.txv_content, item.getGoods_title());
                break;

            // Any other layout id binds nothing.
            default:
                break;
        }
    }
}
