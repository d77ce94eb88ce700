/*
 * Lists the user's withdrawal records page by page in a RecyclerView. initViews requests page 1,
 * and each loadMore asks the presenter for the current page. showWithdrawRecord appends each
 * non-empty reply and advances page, while an empty reply ends paging and, on the first load or a
 * refresh, shows an empty page. Tapping a row opens WithdrawInfoActivity with that record's id. A
 * server error swaps in a no-network page; tapping it, like tapping the empty page, requests the
 * current page again as a refresh.
 */
package com.belnerel.xunigu.ui.wallet.withdraw;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.RatioBean;
import com.belnerel.xunigu.bean.WithdrawInfoBean;
import com.belnerel.xunigu.bean.WithdrawRecordBean;
import com.belnerel.xunigu.presenter.WithdrawPresenter;
import com.belnerel.xunigu.contract.WithdrawView;
import com.belnerel.xunigu.ui.adapter.WithdrawAdapter;
import com.umeng.analytics.MobclickAgent;

public class WithdrawRecordActivity extends BaseActivity implements WithdrawView {

    private WithdrawAdapter adapter;
    private View emptyView;
    private View noNetworkView;

    /**
     * Next page to request; it advances only after a non-empty reply, so a retry asks for the same
     * page again.
     */
    private int page = 1;
    /**
     * True until the first non-null reply arrives, which lets an empty first answer show the empty
     * page.
     */
    private boolean refreshing = true;


    @Override
    protected BasePresenter createPresenter() {
        return createWithdrawPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected WithdrawPresenter createWithdrawPresenter() {
        return new WithdrawPresenter(this);
    }

    @Override
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_withdraw_record), true);

        RecyclerView recyclerView = findView(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new WithdrawAdapter();
        recyclerView.setAdapter(adapter);

        // Both state pages are inflated against the list's parent without being attached, so the
        // adapter can show them in place of rows.
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_page, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(this::onEmptyClick);
        noNetworkView = getLayoutInflater().inflate(R.layout.common_nonetwork_page, (ViewGroup) recyclerView.getParent(), false);
        noNetworkView.setOnClickListener(this::onNetworkRetryClick);

        adapter.setOnItemClickListener(this::onItemClick);
        // Load-more reuses the current page number, which already points past the last appended
        // page.
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);

        ((WithdrawPresenter) presenter).loadWithdrawRecords(page, refreshing);
    }

    private void onEmptyClick(View view) {
        ((WithdrawPresenter) presenter).loadWithdrawRecords(page, true);
    }

    private void onNetworkRetryClick(View view) {
        ((WithdrawPresenter) presenter).loadWithdrawRecords(page, true);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter's rows are WithdrawRecordBean.DataBean items, so position indexes straight
        // into them.
        WithdrawRecordBean.DataBean bean = (WithdrawRecordBean.DataBean) adapter.getData().get(position);
        Bundle data = new Bundle();
        // This key must match the one read in WithdrawInfoActivity.handleExtras.
        data.putInt("WithdrawID", bean.getId());
        openActivityWithBundle(WithdrawInfoActivity.class, data);
    }

    private void loadMore() {
        ((WithdrawPresenter) presenter).loadWithdrawRecords(page, refreshing);
    }

    @Override
    public void showWithdrawRecord(WithdrawRecordBean bean) {
        // A reply without data changes nothing, not even refreshing.
        if (null == bean.getData()) {
            return;
        }
        if (bean.getData().size() == 0) {
            // Example: page 1 returns 10 rows, so page becomes 2. If page 2 then returns none,
            // page is 2 and refreshing is false, so the list keeps its rows and only load-more is
            // turned off.
            if (refreshing || page == 1) {
                adapter.setEmptyView(emptyView);
            }
            adapter.setEnableLoadMore(false);
        } else {
            // The page advances before appending, so the next loadMore asks for the page after
            // this one.
            page++;
            adapter.addData(bean.getData());
            adapter.loadMoreComplete();
        }
        refreshing = false;
    }

    @Override
    public void showWithdrawMessage(String message) {

    }

    @Override
    public void showRatio(RatioBean bean) {

    }

    @Override
    public void showWithdrawInfo(WithdrawInfoBean bean) {

    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    protected void handleExtras(Bundle data) {

    }

    @Override
    public void showServerError() {
        super.showServerError();
        // After the base handling, the adapter shows the no-network page, and tapping it retries
        // through onNetworkRetryClick.
        adapter.setEmptyView(noNetworkView);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }
}
