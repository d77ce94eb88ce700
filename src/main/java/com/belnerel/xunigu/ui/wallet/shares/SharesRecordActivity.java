/*
 * Shows the user's share records as a paged list in a RecyclerView. initViews builds the adapter
 * and inflates the header, footer, empty-page and no-network views, then asks
 * WalletPresenter.loadTurnList for the first page. The adapter's load-more callback and taps on
 * either placeholder page request the current value of page again. Each page comes back through
 * showSharesRecord, which appends the data and advances page, or ends paging when a page is empty.
 * The page and isFirstLoad fields are shared by every request path and by that response handler.
 */
package com.belnerel.xunigu.ui.wallet.shares;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belnerel.xunigu.R;
import com.belnerel.xunigu.contract.SharesView;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.SharesRecordBean;
import com.belnerel.xunigu.bean.WalletBean;
import com.belnerel.xunigu.presenter.WalletPresenter;
import com.belnerel.xunigu.ui.adapter.SharesAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SharesRecordActivity extends BaseActivity implements SharesView {

    private SharesAdapter adapter;
    private View footerView;
    private View headerView;
    private View noNetworkView;
    private View emptyView;
    /**
     * Next page to request. It starts at 1 and advances only when a page returns data, so a
     * repeated request after an empty or failed page asks for the same number again.
     */
    private int page = 1;
    /**
     * Passed to loadTurnList by the initial and load-more requests. It is cleared after the first
     * record response of any kind, empty or not.
     */
    private boolean isFirstLoad = true;

    @Override
    protected BasePresenter createPresenter() {
        return createSharesPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shares_record;
    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected WalletPresenter createSharesPresenter() {
        return new WalletPresenter(this);
    }

    @Override
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_sharesRecord), true);

        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SharesAdapter();
        recyclerView.setAdapter(adapter);

        // The RecyclerView's parent is passed with attachToRoot false so these views get layout
        // params without being added anywhere; the adapter places them when it is given them.
        headerView = getLayoutInflater().inflate(R.layout.shares_header_layout, (ViewGroup) recyclerView.getParent(), false);
        footerView = getLayoutInflater().inflate(R.layout.shares_footer_layout, (ViewGroup) recyclerView.getParent(), false);

        // Setup empty view
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_page, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(this::onEmptyClick);

        // Setup no network view
        noNetworkView = getLayoutInflater().inflate(R.layout.common_nonetwork_page, (ViewGroup) recyclerView.getParent(), false);
        noNetworkView.setOnClickListener(this::onNetworkRetryClick);

        // loadNextPage runs when the adapter reaches the end of the list. It re-enters the same
        // presenter call as initViews, with the advanced page.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);

        // Load message from network
        ((WalletPresenter) presenter).loadTurnList(page, isFirstLoad);
    }

    /**
     * A tap on the empty page requests the current page with the first-load flag forced to true,
     * whatever isFirstLoad holds.
     */
    private void onEmptyClick(View view) {
        ((WalletPresenter) presenter).loadTurnList(page, true);
    }

    /**
     * Same request as the empty-page tap, reached from the view that showServerError installs.
     */
    private void onNetworkRetryClick(View view) {
        ((WalletPresenter) presenter).loadTurnList(page, true);
    }

    /**
     * Uses page as showSharesRecord last advanced it. For example, after page 1 returned data,
     * this asks for page 2.
     */
    private void loadNextPage() {
        ((WalletPresenter) presenter).loadTurnList(page, isFirstLoad);
    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    public void showSharesWallet(WalletBean walletBeanResponse) {

    }

    @Override
    public void showSharesMessage(String s) {

    }

    @Override
    public void showSharesRecord(SharesRecordBean sharesRecordBeanResponse) {
        List<SharesRecordBean.DataBean> data = sharesRecordBeanResponse.getData();
        // An empty or null list stops paging. Example: page 3 comes back empty, so page stays 3
        // and load-more is switched off; no empty page is shown because isFirstLoad is false and
        // page is not 1.
        if (data == null || data.size() == 0) {
            if (isFirstLoad || page == 1) adapter.setEmptyView(emptyView);
            adapter.setEnableLoadMore(false);
        } else {
            // Advanced before appending. Example: page 1 returns rows, page becomes 2, and the
            // next load-more asks for page 2.
            page++;
            adapter.addData(data);
            // The header and footer are set again on every non-empty page; they are the same two
            // views inflated in initViews.
            adapter.setHeaderView(headerView);

            adapter.setFooterView(footerView);

            // Ends the current load-more state so that scrolling to the end can trigger
            // loadNextPage again.
            adapter.loadMoreComplete();
        }
        isFirstLoad = false;
    }

    @Override
    public void showServerError() {
        super.showServerError();
        // Replaces the list placeholder with the no-network view, whose tap requests the current
        // page again.
        adapter.setEmptyView(noNetworkView);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

}
