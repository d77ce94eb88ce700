/*
 * Binds each shop record to one row of shop_item_layout. Glide loads the image into the icon view,
 * the name, address and formatted phone text are set, and the phone view is registered as a
 * child-click target.
 */
package com.belnerel.xunigu.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.ShopBean;

/**
 * 商家列表adapter
 */

public class ShopAdapter extends BaseQuickAdapter<ShopBean.DataBean, BaseViewHolder> {

    public ShopAdapter() {
        super(R.layout.shop_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopBean.DataBean item) {
        bindShop(helper, item);
    }

    protected void bindShop(BaseViewHolder helper, ShopBean.DataBean item) {
        // DiskCacheStrategy.ALL caches both the source and the transformed image on disk, so a row
        // scrolled back into view is served from cache instead of the network.
        Glide.with(mContext).load(item.getOf_img()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into((ImageView) helper.getView(R.id.imv_icon));
        helper.setText(R.id.txv_name, item.getOf_name());
        helper.setText(R.id.txv_address, item.getOf_address());
        helper.setText(R.id.txv_phone, String.format(mContext.getString(R.string.shop_phone), item.getOf_phone()));

        // Taps on the phone view reach the OnItemChildClickListener the host sets on this adapter,
        // not the row click listener.
        helper.addOnClickListener(R.id.txv_phone);
    }

}
