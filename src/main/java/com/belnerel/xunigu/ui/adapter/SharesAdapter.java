/*
 * Binds share transfer records. Each row shows the from-area and to-area names, each placed in the
 * transferShares_target format string, then the amount text and a yyyy-MM-dd date.
 */
package com.belnerel.xunigu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.SharesRecordBean;
import com.belnerel.xunigu.utils.DateUtils;

public class SharesAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertShares(helper, (SharesRecordBean.DataBean) item);
    }

    public SharesAdapter() {
        super(R.layout.share_record_item_layout);
    }

    protected void convertShares(BaseViewHolder helper, SharesRecordBean.DataBean item) {
        helper.setText(R.id.txv_shares_location, String.format(mContext.getString(R.string.transferShares_target), item.getArea_name()));
        helper.setText(R.id.txv_shares_target, String.format(mContext.getString(R.string.transferShares_target), item.getNew_area_name()));
        // t_num is shown as given, with no format string.
        helper.setText(R.id.txv_shares_brokerage, item.getT_num());
        // This date uses dashes, unlike the slash dates in the other lists.
        helper.setText(R.id.txv_time, DateUtils.formatTimestamp(item.getTl_time(), "yyyy-MM-dd"));
    }
}
