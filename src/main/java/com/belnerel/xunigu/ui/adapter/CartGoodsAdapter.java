/*
 * Binds shopping-cart rows with a checkbox, prices, quantity and image, and tracks which cart ids
 * are selected. The checked ids live in the adapter as well as in the beans, so binding marks any
 * bean whose cart id is in the list as checked, even after new data is loaded. Each checkbox
 * change updates both the list and the bean, then notifies the listener given to setListener,
 * which can read the selection through getCheckedIds. Minus and plus taps go to the adapter's
 * child-click listener.
 */
package com.belnerel.xunigu.ui.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.CartGoodsBean;

import java.util.ArrayList;
import java.util.List;

public class CartGoodsAdapter extends BaseQuickAdapter {

    private OnItemCheckedListener listener;

    /**
     * Cart ids of checked rows. getCheckedIds hands out this list itself, so callers see later
     * changes.
     */
    private List<Integer> checkedIds = new ArrayList<>();

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertGoods(helper, (CartGoodsBean.DataBean) item);
    }

    public CartGoodsAdapter() {
        super(R.layout.cart_item_layout);
    }

    protected void convertGoods(BaseViewHolder helper, CartGoodsBean.DataBean item) {
        // restore the checked state of items selected earlier
        if (checkedIds.contains(item.getCart_id()))
            item.setCheck(true);
        // The last row's listener is dropped first, so restoring the state on a recycled view does
        // not change the last row's selection.
        ((CheckBox) helper.getView(R.id.checkbox)).setOnCheckedChangeListener(null);
        helper.setChecked(R.id.checkbox, item.isCheck());
        helper.setText(R.id.txv_title, item.getGoods_title());
        helper.setText(R.id.txv_price, String.format(mContext.getString(R.string.format_prices), item.getGoods_new_price()));
        helper.setText(R.id.txv_oldPrice, String.format(mContext.getString(R.string.format_prices), item.getGoods_old_price()));
        helper.setText(R.id.txv_number, String.valueOf(item.getGoods_num()));
        Glide.with(mContext).load(item.getGoods_feng()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into((ImageView) helper.getView(R.id.imv_icon));

        helper.addOnClickListener(R.id.imv_min);
        helper.addOnClickListener(R.id.imv_plus);

        CheckBox checkBox = helper.getView(R.id.checkbox);
        // The listener is attached only after setChecked, so restoring this row's state does not
        // fire it.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> handleChecked(item, buttonView, isChecked));
    }

    private void handleChecked(CartGoodsBean.DataBean item, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) checkedIds.add(item.getCart_id());
        else checkedIds.remove(Integer.valueOf(item.getCart_id()));
        item.setCheck(isChecked);
        // Called after both the list and the bean are updated, so the listener reads the new
        // selection.
        listener.onItemChecked();
    }

    public List<Integer> getCheckedIds() {
        return checkedIds;
    }

    public void setListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    public interface OnItemCheckedListener {
        void onItemChecked();
    }
}
