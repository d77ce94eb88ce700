package com.belnerel.xunigu.ui.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnerel.sdk.util.CardFormatter;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.BankCardBean;
import com.belnerel.xunigu.utils.DateUtils;

import java.util.List;

/**
 * Draggable list of bank cards; each row shows bank name, card type, formatted number and a dated
 * line.
 */
public class BankCardAdapter extends BaseItemDraggableAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertBankCard(helper, (BankCardBean.DataBean) item);
    }

    public BankCardAdapter(List data) {
        super(R.layout.bankcard_item_layout, data);
    }

    protected void convertBankCard(BaseViewHolder helper, BankCardBean.DataBean item) {
        // An empty bank name falls back to the localized unknown label.
        helper.setText(R.id.txv_bankName, item.getBackname().isEmpty() ? mContext.getString(R.string.withdraw_unknown) : item.getBackname());
        helper.setText(R.id.txv_type, item.getName());
        helper.setText(R.id.txv_bankNumber, CardFormatter.formatCard(item.getBack()));
        // The card time is shown as yyyy/MM/dd inside the bankCard_format template.
        helper.setText(R.id.txv_time, String.format(mContext.getString(R.string.bankCard_format), DateUtils.formatDate(item.getB_time(), "yyyy/MM/dd")));
    }
}
