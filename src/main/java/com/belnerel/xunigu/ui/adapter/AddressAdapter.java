/*
 * Binds saved shipping addresses into draggable rows. Each row shows the user's avatar, a
 * default-address marker, the recipient's name and phone, and the address. It also exposes an edit
 * icon whose taps reach the adapter's child-click listener.
 */
package com.belnerel.xunigu.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.bean.AddressDataBean;

import java.util.List;

public class AddressAdapter extends BaseItemDraggableAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertAddress(helper, (AddressDataBean.DataBean) item);
    }

    public AddressAdapter(List data) {
        super(R.layout.order_address_layout, data);
    }

    protected void convertAddress(BaseViewHolder helper, AddressDataBean.DataBean item) {
        // Every row loads the same avatar from user preferences. When that value is empty, no load
        // starts and the image view keeps whatever it already shows.
        if (!UserPrefs.getAvatar().isEmpty()) {
            Glide.with(mContext).load(UserPrefs.getAvatar()).into((ImageView) helper.getView(R.id.imv_avatar));
        }
        // Only is_default equal to 1 shows the marker. INVISIBLE rather than GONE keeps the
        // marker's space in the layout.
        helper.getView(R.id.imv_def).setVisibility(item.getIs_default() == 1 ? View.VISIBLE : View.INVISIBLE);
        helper.setText(R.id.txv_name, item.getR_name());
        helper.setText(R.id.txv_phone, item.getR_phone());
        // The region and detail parts are joined with no separator.
        helper.setText(R.id.txv_address, item.getR_address() + item.getR_detailed());

        helper.addOnClickListener(R.id.imv_edt);
    }
}
