/*
 * Shows map search results. Each row's single text view gets the item's city name, district name
 * and title, joined with no separator.
 */
package com.belnerel.xunigu.ui.adapter;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnerel.xunigu.R;

public class AddSearchAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be PoiItem objects, or this cast fails.
        convertPoi(helper, (PoiItem) item);
    }

    public AddSearchAdapter() {
        super(R.layout.address_search_item);
    }

    protected void convertPoi(BaseViewHolder helper, PoiItem item) {
        helper.setText(R.id.txv_add, item.getCityName() + item.getAdName() + item.getTitle());
    }
}
