/*
 * Binds goods into review rows where the user types a comment and picks a star level, both written
 * straight back into each EvaluateBean. Afterwards, the caller can read g_content and g_level from
 * the data list. A TextWatcher stored in the EditText's tag, plus a star click callback, tie each
 * recycled view to the bean it currently shows.
 */
package com.belnerel.xunigu.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.EvaluateBean;
import com.belnerel.xunigu.widget.EvaluateView;

public class EvaluateAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertEvaluate(helper, (EvaluateBean) item);
    }

    public EvaluateAdapter() {
        super(R.layout.evaluate_item_layout);
    }

    protected void convertEvaluate(BaseViewHolder helper, EvaluateBean item) {
        EditText editText = helper.getView(R.id.edt_evaluate);
        helper.setText(R.id.txv_title, item.getGoods_title());
        helper.setText(R.id.txv_number, String.format(mContext.getString(R.string.myOrder_number), String.valueOf(item.getGoods_num())));
        Glide.with(mContext).load(item.getGoods_feng()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into((ImageView) helper.getView(R.id.imv_icon));

        // The watcher of the row this view showed before is removed first, so a recycled EditText
        // writes only into this row's bean, and shows this row's text and stars.
        if (editText.getTag() instanceof TextWatcher) editText.removeTextChangedListener((TextWatcher) editText.getTag());
        editText.setText(item.getG_content());
        // Added only after setText, so loading the bean's own text does not write back into it.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed before storing, so leading and trailing spaces are not kept
                // in the bean.
                item.setG_content(editText.getText().toString().trim());
            }
        };
        editText.addTextChangedListener(watcher);
        // Kept in the tag so the next bind of this view can find and remove it.
        editText.setTag(watcher);

        EvaluateView store = helper.getView(R.id.evaluate);
        store.setCheckStarCount(item.getG_level());
        store.setStoreItemOnClickListener(index -> applyStarLevel(store, item, index));
    }

    private static void applyStarLevel(EvaluateView store, EvaluateBean item, int index) {
        // The click index counts from zero: tapping index 2 gives 3 stars. That count is both
        // shown and stored, so it survives rebinding.
        int checkStarCount = index + 1;
        store.setCheckStarCount(checkStarCount);
        item.setG_level(checkStarCount);
    }
}
