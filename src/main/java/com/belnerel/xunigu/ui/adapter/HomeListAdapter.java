/*
 * Binds home-page goods. One class serves two row styles, picked by the viewType passed with a
 * layout id to the constructor, and that layout must hold the view ids the chosen branch uses.
 * Style 3 shows title, new price and image. Style 4 adds a summary, a share reward text, and tap
 * targets for buying and for the image.
 */
package com.belnerel.xunigu.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.HomeGoodsBean;

public class HomeListAdapter extends BaseQuickAdapter {
    /**
     * Fixed at construction, so every row of one adapter takes the same branch.
     */
    private int viewType;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertHome(helper, (HomeGoodsBean.DataBean) item);
    }

    public HomeListAdapter(int viewType, int layoutId) {
        super(layoutId);
        this.viewType = viewType;
    }

    protected void convertHome(BaseViewHolder helper, HomeGoodsBean.DataBean item) {
        switch (viewType) {
            case 3:
                helper.setText(R.id.txv_goodName, item.getG_title());
                helper.setText(R.id.txv_goodPrice1, String.format(mContext.getString(R.string.format_prices), item.getG_new_price()));
                Glide.with(mContext).load(item.getG_feng()).into((ImageView) helper.getView(R.id.imv_goods));
                break;
            case 4:
                helper.setText(R.id.txv_goodsName, item.getG_title());
                helper.setText(R.id.txv_content, item.getG_simple());
                helper.setText(R.id.txv_share, String.format(mContext.getString(R.string.home_share1), item.getGive_money()));
                helper.setText(R.id.txv_price, String.format(mContext.getString(R.string.format_prices), item.getG_new_price()));
                Glide.with(mContext).load(item.getG_feng()).into((ImageView) helper.getView(R.id.imv_goodsIcon));

                helper.addOnClickListener(R.id.btn_buy);
                helper.addOnClickListener(R.id.imv_goodsIcon);
                break;

            // Any other viewType binds nothing, leaving the rows as inflated.
            default:
                break;
        }
    }
}
