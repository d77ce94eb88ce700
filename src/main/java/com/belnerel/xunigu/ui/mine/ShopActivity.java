/*
 * Lists shops page by page through ShopPresenter2 and lets the user call a shop's phone number
 * from its row. initViews starts the first load. Load-more, the empty page and the no-network page
 * all request the current page again, and showShop advances the page only when rows arrive.
 * Together, firstPage and page decide whether an empty reply means there are no shops at all or
 * just the end of the list.
 */
package com.belnerel.xunigu.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnerel.sdk.util.NumberUtils;
import com.belnerel.sdk.util.PhoneUtils;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.ShopBean;
import com.belnerel.xunigu.contract.ShopView;
import com.belnerel.xunigu.presenter.ShopPresenter2;
import com.belnerel.xunigu.ui.adapter.ShopAdapter;
import com.umeng.analytics.MobclickAgent;

public class ShopActivity extends BaseActivity implements ShopView {

    private ShopAdapter adapter;
    private View emptyView, noNetworkView;
    /**
     * Stays true until the first reply reaches showShop, whether or not that reply had rows.
     */
    private boolean firstPage = true;

    /**
     * Next page to request. It starts at 1 and grows only on a non-empty reply, so a retry asks
     * for the same page again.
     */
    private int page = 1;

    @Override
    protected BasePresenter createPresenter() {
        return createShopPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected ShopPresenter2 createShopPresenter() {
        return new ShopPresenter2(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    @Override
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_shop), true);

        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShopAdapter();
        recyclerView.setAdapter(adapter);

        // Both views are inflated against the list's parent without being attached; the adapter
        // shows whichever one is set as its empty view in place of the list.
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_page, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(v -> onEmptyClick(v));
        noNetworkView = getLayoutInflater().inflate(R.layout.common_nonetwork_page, (ViewGroup) recyclerView.getParent(), false);
        noNetworkView.setOnClickListener(v -> onNetworkRetryClick(v));

        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        adapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);

        ((ShopPresenter2) presenter).loadShops(page, this.firstPage);
    }

    private void onEmptyClick(View v) {
        ((ShopPresenter2) presenter).loadShops(page, this.firstPage);
    }

    private void onNetworkRetryClick(View v) {
        ((ShopPresenter2) presenter).loadShops(page, this.firstPage);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only a value that passes isMobileNumber is dialed; any other value is ignored without
        // feedback.
        String phone = ((ShopBean.DataBean) adapter.getData().get(position)).getOf_phone();
        if (NumberUtils.isMobileNumber(phone)) {
            PhoneUtils.call(this, phone);
        }
    }

    private void loadMore() {
        ((ShopPresenter2) presenter).loadShops(page, this.firstPage);
    }

    @Override
    public void showShop(ShopBean bean) {

        if (bean.getData().size() == 0) {
            // Example: if the first reply is empty, firstPage is true and page is 1, so the empty
            // view shows. An empty reply after two full pages has page 3, so the list stays and
            // load-more simply stops.
            if (firstPage || page == 1) {
                adapter.setEmptyView(emptyView);
            }
            adapter.setEnableLoadMore(false);
        } else {
            page++;
            // a retry after an empty first page turns load-more on again
            adapter.setEnableLoadMore(true);
            adapter.addData(bean.getData());
            adapter.loadMoreComplete();
        }
        // Cleared only after the reply is handled, so the first reply is still judged as the first
        // page.
        firstPage = false;
    }

    /**
     * On a server error the no-network view is shown, and tapping it retries; with shops listed,
     * the failed load-more row does the same.
     */
    @Override
    public void showServerError() {
        super.showServerError();
        adapter.setEmptyView(noNetworkView);
        adapter.loadMoreFail();
    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

}
