/*
 * Binds each team member to one row of team_item_layout. It loads the avatar or a default image,
 * sets the name, registers the call button for child clicks and turns the numeric u_class into a
 * text label.
 */
package com.belnerel.xunigu.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.TeamInfoBean;

/**
 * 团队列表适配器
 */

public class TeamAdapter extends BaseQuickAdapter<TeamInfoBean.DataBean.ListBean, BaseViewHolder> {

    public TeamAdapter() {
        super(R.layout.team_item_layout);
    }


    @Override
    protected void convert(BaseViewHolder helper, TeamInfoBean.DataBean.ListBean item) {
        bindMember(helper, item);
    }

    /**
     * 绑定数据
     */
    protected void bindMember(BaseViewHolder helper, TeamInfoBean.DataBean.ListBean item) {
        // A null avatar shows the default one, so a recycled row does not keep the previous
        // member's image.
        if (item.getU_img() != null)
            Glide.with(mContext).load(item.getU_img()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into((ImageView) helper.getView(R.id.imv_avatar));
        else Glide.with(mContext).load(R.mipmap.common_avatar).into((ImageView) helper.getView(R.id.imv_avatar));
        // The call button is the only child-click target, so the host's item-child listener sees
        // clicks from R.id.imv_call alone.
        helper.setText(R.id.txv_name, item.getU_name());
        helper.addOnClickListener(R.id.imv_call);
        // Any u_class other than 1, 2 or 3 keeps this default label; for example, 0 or 4 falls
        // through the switch and shows "未知".
        String s = "未知";
        switch (item.getU_class()) {
            case 1:
                s = "普通";
                break;
            case 2:
                s = "创客";
                break;
            case 3:
                s = "董事";
                break;
        }
        helper.setText(R.id.txv_identity, s);
    }
}
