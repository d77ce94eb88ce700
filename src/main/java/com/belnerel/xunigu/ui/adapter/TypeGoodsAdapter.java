/*
 * Binds goods records into a layout chosen by the caller. Each row shows the image, title,
 * summary, formatted price and share amount, and registers the buy button and the image as
 * child-click targets. The share mode from the constructor decides whether the share amount is
 * visible.
 */
package com.belnerel.xunigu.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.HomeGoodsBean;

/**
 * 商品类型指定适配器
 */
public class TypeGoodsAdapter extends BaseQuickAdapter<HomeGoodsBean.DataBean, BaseViewHolder> {

    //为1时隐藏分享金额
    private int shareMode;

    /**
     * The caller's layoutResId must contain every view id that bindGoods looks up, or getView
     * returns null and the binding fails.
     */
    public TypeGoodsAdapter(int layoutResId, int share) {
        super(layoutResId);
        shareMode = share;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGoodsBean.DataBean item) {
        bindGoods(helper, item);
    }

    protected void bindGoods(BaseViewHolder helper, HomeGoodsBean.DataBean item) {
        Glide.with(mContext).load(item.getG_feng()).into((ImageView) helper.getView(R.id.imv_goodsIcon));
        helper.setText(R.id.txv_goodsName, item.getG_title());
        helper.setText(R.id.txv_content, item.getG_simple());
        helper.setText(R.id.txv_price, String.format(mContext.getString(R.string.format_prices), item.getG_new_price()));
        // INVISIBLE keeps the share view's space, so hidden and shown rows have the same layout
        // height.
        if (shareMode == 1) {
            helper.getView(R.id.txv_share).setVisibility(View.INVISIBLE);
        }
        helper.setText(R.id.txv_share, String.format(mContext.getString(R.string.home_share1), item.getGive_money()));

        // Both the buy button and the image report through the adapter's OnItemChildClickListener,
        // which tells them apart by view id.
        helper.addOnClickListener(R.id.btn_buy);
        helper.addOnClickListener(R.id.imv_goodsIcon);
    }


}
