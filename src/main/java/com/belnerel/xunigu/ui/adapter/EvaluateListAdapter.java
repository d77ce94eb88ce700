/*
 * Binds published reviews into rows. Each row shows the reviewer's avatar with full disk caching,
 * the name, the review text, a yyyy/MM/dd date and a star count, with no star click handler set
 * here.
 */
package com.belnerel.xunigu.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.EvaluateListBean;
import com.belnerel.xunigu.utils.DateUtils;
import com.belnerel.xunigu.widget.EvaluateView;

public class EvaluateListAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertEvaluateList(helper, (EvaluateListBean.DataBean) item);
    }

    public EvaluateListAdapter() {
        super(R.layout.evaluatelist_item_layout);
    }

    protected void convertEvaluateList(BaseViewHolder helper, EvaluateListBean.DataBean item) {
        Glide.with(mContext).load(item.getUser_head_img()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into((ImageView) helper.getView(R.id.imv_avatar));
        helper.setText(R.id.txv_nickname, item.getUser_name());
        helper.setText(R.id.txv_content, item.getUser_connent());
        // The creation timestamp is shown only to the day.
        helper.setText(R.id.txv_time, DateUtils.formatTimestamp(item.getCreate_time(), "yyyy/MM/dd"));
        EvaluateView store = helper.getView(R.id.start_view);
        // The stored comment level is used directly as the lit star count, so a level of 4 lights
        // four stars.
        store.setCheckStarCount(item.getComment_level());
    }
}
