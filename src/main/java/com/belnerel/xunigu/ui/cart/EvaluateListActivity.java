/*
 * Shows the evaluations for one goods id page by page. initViews sets up the list with a divider,
 * an empty page and a no-network page, then asks EvaluatePresenter for the first page. Load-more
 * and retry taps request pageNo again. showEvaluateList appends a page and advances pageNo, or
 * ends paging when a page comes back empty. Page start and end are reported to MobclickAgent in
 * onResume and onPause.
 */
package com.belnerel.xunigu.ui.cart;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belnerel.xunigu.R;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.CommonListEmptyBean;
import com.belnerel.xunigu.bean.EvaluateListBean;
import com.belnerel.xunigu.presenter.EvaluatePresenter;
import com.belnerel.xunigu.contract.EvaluateView2;
import com.belnerel.xunigu.ui.adapter.EvaluateListAdapter;
import com.belnerel.xunigu.utils.RecycleViewDivider;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有评价用户的列表
 */

public class EvaluateListActivity extends BaseActivity implements EvaluateView2{

    private View emptyView;
    private View noNetworkView;

    private EvaluateListAdapter adapter;


    //goods_id 用来获取该商品的评价
    private int goodsId;

    //评价页码
    private int pageNo = 1;
    //是否首次加载
    private boolean isFirstLoad = true;

    @Override
    protected BasePresenter createPresenter() {
        return createEvaluateListPresenter();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is reported under the class's
        // simple name.
        MobclickAgent.onPageStart(getSimpleClassName());
    }


    protected EvaluatePresenter createEvaluateListPresenter() {
        return new EvaluatePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate_list;
    }

    @Override
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_evaluateList), true);
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EvaluateListAdapter();
        RecycleViewDivider itemDecoration = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.shape_divider_evaluate, false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_page, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(this::onEmptyClick);
        noNetworkView = getLayoutInflater().inflate(R.layout.common_nonetwork_page, (ViewGroup) recyclerView.getParent(), false);
        noNetworkView.setOnClickListener(this::onNetworkRetryClick);
        // Scrolling to the end calls loadEvaluateList, which requests the current pageNo with the
        // current isFirstLoad value.
        adapter.setOnLoadMoreListener(this::loadEvaluateList, recyclerView);
        ((EvaluatePresenter) presenter).loadEvaluations(goodsId, pageNo, isFirstLoad);
    }

    //点击refresh
    private void onEmptyClick(View view) {
        ((EvaluatePresenter) presenter).loadEvaluations(goodsId, pageNo, true);
    }

    //点击刷新
    private void onNetworkRetryClick(View view) {
        ((EvaluatePresenter) presenter).loadEvaluations(goodsId, pageNo, true);
    }

    /**
     * 加载评价列表
     */
    private void loadEvaluateList() {
        ((EvaluatePresenter)presenter).loadEvaluations(goodsId, pageNo, isFirstLoad);
    }

    @Override
    public void showEvaluateList(EvaluateListBean bean) {
        if (bean.getData().size() == 0) {
            // An empty reply shows the empty page only on the first load or the first page; an
            // empty later page just ends paging and keeps the rows already shown.
            if (isFirstLoad||pageNo==1) {
                adapter.setEmptyView(emptyView);
            }
            // Load-more stays off after an empty page, so no further page requests are made from
            // scrolling.
            adapter.setEnableLoadMore(false);
        } else {
            // pageNo advances only after a non-empty page; for example, after page 1 returns rows,
            // the next request asks for page 2.
            pageNo++;
            adapter.addData(bean.getData());
            adapter.loadMoreComplete();
        }
        // Cleared after the first reply of either kind, so later requests pass false for the
        // first-load flag.
        isFirstLoad = false;
    }

    @Override
    public void showEmptyList(CommonListEmptyBean bean) {

    }

    @Override
    public void showServerError() {
        super.showServerError();
        // A server error puts the no-network page in place of the list content, and tapping it
        // retries the current pageNo.
        adapter.setEmptyView(noNetworkView);
    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        // A missing "GoodsId" extra leaves goodsId at -1, and that value is still sent to the
        // presenter.
        goodsId = bundle.getInt("GoodsId", -1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page period opened in onResume.
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

}
