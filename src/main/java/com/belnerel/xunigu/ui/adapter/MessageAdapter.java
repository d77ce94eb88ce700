/*
 * Binds notification messages into rows whose colours, icon and label come from two flags: start
 * chooses the text colour and type chooses system or other. Taps on the look action go to the
 * adapter's child-click listener.
 */
package com.belnerel.xunigu.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.MessageBean;
import com.belnerel.xunigu.utils.DateUtils;

public class MessageAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertMessage(helper, (MessageBean.DataBean) item);
    }

    public MessageAdapter() {
        super(R.layout.message_itme_layout);
    }

    protected void convertMessage(BaseViewHolder helper, MessageBean.DataBean item) {
        TextView txvType = helper.getView(R.id.txv_type);
        // A start of 1 shows black text; any other value shows color_9b. Both the look action and
        // the content use the same colour.
        helper.setTextColor(R.id.txv_look, ContextCompat.getColor(mContext, item.getStart() == 1 ? R.color.black : R.color.color_9b));
        helper.setTextColor(R.id.txv_content, ContextCompat.getColor(mContext, item.getStart() == 1 ? R.color.black : R.color.color_9b));
        // A type of 1 gets the system icon and label; every other type gets the other icon and
        // label. The icon sits left of the text at its own size.
        txvType.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, item.getType() == 1 ? R.mipmap.sys_message : R.mipmap.other_message), null, null, null);
        txvType.setText(mContext.getString(item.getType() == 1 ? R.string.message_sys : R.string.message_other));
        ((TextView) helper.getView(R.id.txv_title)).setText(item.getTitle());
        ((TextView) helper.getView(R.id.txv_time)).setText(DateUtils.formatTimestamp(item.getN_time(), "yyyy/MM/dd HH:mm"));
        ((TextView) helper.getView(R.id.txv_content)).setText(item.getContent());

        helper.addOnClickListener(R.id.txv_look);
    }
}
