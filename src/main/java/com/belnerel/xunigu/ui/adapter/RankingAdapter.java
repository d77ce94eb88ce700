/*
 * Binds a stock ranking list. Each row shows its rank, the stock name, the price, and a change
 * value in the format_percent string.
 */
package com.belnerel.xunigu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.RankingBean;

public class RankingAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertRanking(helper, (RankingBean.DataBean) item);
    }

    public RankingAdapter() {
        super(R.layout.ranking_itme_layout);
    }

    protected void convertRanking(BaseViewHolder helper, RankingBean.DataBean item) {
        // The rank comes from the row position, not the data: position 0 shows 1 and position 9
        // shows 10.
        helper.setText(R.id.txv_ranking, String.valueOf(helper.getAdapterPosition() + 1));
        helper.setText(R.id.txv_name, item.getStock_name());
        helper.setText(R.id.txv_price, item.getStock_price());
        helper.setText(R.id.txv_up, String.format(mContext.getString(R.string.format_percent), item.getStock_hundred()));
    }
}
