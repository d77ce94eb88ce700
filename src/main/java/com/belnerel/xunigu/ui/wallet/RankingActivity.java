/*
 * Shows a ranking list loaded by StockPresenter, which this screen uses through the StatisticsView
 * interface. Only showRanking acts on replies; the wallet and statistics callbacks are empty. The
 * ranking is requested once in initViews, then again only from taps on the empty page or the
 * no-network page. Each reply is added to the adapter's rows rather than replacing them.
 */
package com.belnerel.xunigu.ui.wallet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belnerel.xunigu.R;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.RankingBean;
import com.belnerel.xunigu.bean.StatisticsBean;
import com.belnerel.xunigu.bean.WalletBean;
import com.belnerel.xunigu.contract.StatisticsView;
import com.belnerel.xunigu.presenter.StockPresenter;
import com.belnerel.xunigu.ui.adapter.RankingAdapter;
import com.umeng.analytics.MobclickAgent;

public class RankingActivity extends BaseActivity implements StatisticsView {

    private RankingAdapter adapter;

    private View emptyView,noNetworkView;

    @Override
    protected BasePresenter createPresenter() {
        return createRankingPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is reported as one page view.
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected StockPresenter createRankingPresenter() {
        return new StockPresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ranking;
    }

    @Override
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_ranking), true);

        RecyclerView recyclerView= findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RankingAdapter();
        recyclerView.setAdapter(adapter);
        // The parent is passed only for layout params and attachToRoot is false. The adapter shows
        // the view once it is set as the empty view.
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_page, (ViewGroup)recyclerView.getParent(), false);
        emptyView.setOnClickListener(this::onEmptyClick);
        noNetworkView = getLayoutInflater().inflate(R.layout.common_nonetwork_page, (ViewGroup)recyclerView.getParent(), false);
        noNetworkView.setOnClickListener( this::onNetworkRetryClick);

        ((StockPresenter) presenter).loadRanking();
    }

    /**
     * Both retry pages send the same single ranking request with no arguments.
     */
    private void onEmptyClick(View view) {
        ((StockPresenter) presenter).loadRanking();
    }

    private void onNetworkRetryClick(View view) {
        ((StockPresenter) presenter).loadRanking();
    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected void handleExtras(Bundle extras) {

    }


    @Override
    public void showWallet(WalletBean walletBean) {

    }

    @Override
    public void showStatistics(StatisticsBean statisticsBean) {

    }

    @Override
    public void showRanking(RankingBean rankingBean) {
        // An empty reply installs the empty page and adds no rows.
        if (rankingBean.getData().size()==0){
            adapter.setEmptyView(emptyView);
        }else {
            // addData appends, so repeated loads add rows after any already shown instead of
            // replacing them.
            adapter.addData(rankingBean.getData());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

    @Override
    public void showServerError() {
        super.showServerError();
        // The retry page becomes the empty view, and tapping it requests the ranking again.
        adapter.setEmptyView(noNetworkView);
    }
}
