/*
 * Binds goods search results into rows with image, title, summary, new price and share reward
 * text. Taps on the buy button and on the image go to the adapter's child-click listener.
 */
package com.belnerel.xunigu.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.SearchBean;

public class SearchAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertSearch(helper, (SearchBean.DataBean) item);
    }

    public SearchAdapter() {
        super(R.layout.recommend_goods_item);
    }

    protected void convertSearch(BaseViewHolder helper, SearchBean.DataBean item) {
        Glide.with(mContext).load(item.getG_feng()).into((ImageView) helper.getView(R.id.imv_goodsIcon));
        helper.setText(R.id.txv_goodsName, item.getG_title());
        helper.setText(R.id.txv_content, item.getG_simple());
        // Prices go into format_prices exactly as returned by the bean.
        helper.setText(R.id.txv_price, String.format(mContext.getString(R.string.format_prices), item.getG_new_price()));
        helper.setText(R.id.txv_share, String.format(mContext.getString(R.string.home_share1), item.getGive_money()));

        helper.addOnClickListener(R.id.btn_buy);
        helper.addOnClickListener(R.id.imv_goodsIcon);
    }
}
