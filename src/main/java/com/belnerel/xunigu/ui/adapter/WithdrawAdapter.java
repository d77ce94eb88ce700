/*
 * Binds each withdrawal record to one row of withdraw_item_layout. It sets the bank name, the
 * holder name, the card number passed through CardFormatter, the formatted amount, the creation
 * time and the status text.
 */
package com.belnerel.xunigu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnerel.sdk.util.CardFormatter;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.WithdrawRecordBean;
import com.belnerel.xunigu.utils.DateUtils;

/**
 * 提现记录adapter
 */

public class WithdrawAdapter extends BaseQuickAdapter<WithdrawRecordBean.DataBean, BaseViewHolder> {

    public WithdrawAdapter() {
        super(R.layout.withdraw_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawRecordBean.DataBean item) {
        bindRecord(helper, item);
    }

    protected void bindRecord(BaseViewHolder helper, WithdrawRecordBean.DataBean item) {
        helper.setText(R.id.txv_bankName, item.getBackname());
        helper.setText(R.id.txv_userName, item.getName());
        // The raw card value is passed through CardFormatter.formatCard before display instead of
        // being shown as stored.
        helper.setText(R.id.txv_bankCard, CardFormatter.formatCard(item.getBack()));
        helper.setText(R.id.txv_money, String.format(mContext.getString(R.string.withdraw_format_price), item.getMoney()));
        // The pattern gives a four-digit year, slash-separated date and 24-hour time, and the
        // result fills the withdraw_format_time template.
        helper.setText(R.id.txv_time, String.format(mContext.getString(R.string.withdraw_format_time), DateUtils.formatTimestamp(item.getCreate_time(), "yyyy/MM/dd HH:mm:ss")));
        // The status text from getStart is shown exactly as the server sent it.
        helper.setText(R.id.txv_state, item.getStart());
    }
}
