/*
 * Lists the products of one category page by page. handleExtras reads a "Type" string, and
 * setupByType turns it into a toolbar title, a typeId and a 1-based tabPosition, then creates the
 * adapter. initViews wires the empty and no-network views, item clicks and load-more, then
 * requests the first page. The HomeGoodsPresenter answers through showHomeGoods, showThemeTab and
 * showServerError. page is the next page to request: it rises by one for each non-empty result and
 * resets to 1 when a tab change restarts the list.
 */
package com.belnerel.xunigu.ui.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.HomeGoodsBean;
import com.belnerel.xunigu.bean.ThemeTabBean;
import com.belnerel.xunigu.presenter.HomeGoodsPresenter;
import com.belnerel.xunigu.contract.HomeGoodsView;
import com.belnerel.xunigu.ui.adapter.TypeGoodsAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 更多商品查看页面
 */

public class GoodsTypeActivity extends BaseActivity implements HomeGoodsView {
    //商品类型:gift,bursting,theme,hot,theme1,theme2,theme3
    private String type;
    /**
     * Set to 1 to 4 by setupByType and sent both to the presenter and to the adapter. It stays 0
     * for a type the switch does not list.
     */
    private int typeId;
    //tab页
    private int tabPosition;
    //Tab布局
    private XTabLayout tabLayout;
    //页码
    private int page = 1;
    //recyclerView
    private RecyclerView recyclerView;
    //适配器
    private TypeGoodsAdapter adapter;
    //返回顶部按钮
    private ImageView backTopView;

    private View emptyView;
    private View noNetworkView;

    /**
     * True until the first showHomeGoods call. It is passed along with every load, and while it is
     * true an empty result shows the empty view.
     */
    private boolean isFirstLoad = true;

    @Override
    protected BasePresenter createPresenter() {
        return createHomeGoodsPresenter();
    }

    protected HomeGoodsPresenter createHomeGoodsPresenter() {
        return new HomeGoodsPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //页面统计
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    @Override
    protected void initViews() {
        tabLayout = findView(R.id.tab_goods);
        recyclerView = findView(R.id.recyclerView);
        backTopView = findView(R.id.imv_backTop);
        //根据type设置条件和标题
        setupByType();
        // setupByType, called just above, has to run first, because it creates the adapter that
        // the listener calls below use.
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_page, (ViewGroup) recyclerView.getParent(), false);
        // Both retry views reload the current page with the current tab.
        emptyView.setOnClickListener(this::onEmptyRetry);
        noNetworkView = getLayoutInflater().inflate(R.layout.common_nonetwork_page, (ViewGroup) recyclerView.getParent(), false);
        noNetworkView.setOnClickListener(this::onNetworkRetryClick);
        //商品点击监听
        adapter.setOnItemChildClickListener((adapter, view, position) ->
                onItemChildClick(adapter, view, position));
        //加载更多
        adapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);
        //加载数据
        ((HomeGoodsPresenter) presenter).loadGoods(page, typeId, tabPosition, false, true, isFirstLoad);
        //返回顶部
        backTopView.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                recyclerView.scrollToPosition(0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //向上滑动时隐藏返回顶部按钮
                if (dy > 0) {
                    backTopView.setVisibility(View.GONE);
                } else if (dy < 0) {
                    // scrolling back up shows it again
                    backTopView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 点击空布局刷新
     */
    private void onEmptyRetry(View view) {
        ((HomeGoodsPresenter) presenter).loadGoods(page, typeId, tabPosition, false, true, isFirstLoad);
    }

    /**
     * 点击无网络布局刷新
     */
    private void onNetworkRetryClick(View view) {
        ((HomeGoodsPresenter) presenter).loadGoods(page, typeId, tabPosition, false, true, isFirstLoad);
    }

    /**
     * 点击Item
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The product id goes under "GoodId", the key DetailsActivity.handleExtras reads, and is
        // taken from the adapter's item at the clicked position.
        bundle.putInt("GoodId", ((HomeGoodsBean.DataBean) adapter.getData().get(position)).getG_id());
        openActivityWithBundle(DetailsActivity.class, bundle);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        ((HomeGoodsPresenter) presenter).loadGoods(page, typeId, tabPosition, false, true, isFirstLoad);
    }

    /**
     * 根据type设置条件和标题
     */
    private void setupByType() {
        // Maps type to a title, typeId and tabPosition; for example "theme2" gives home_special,
        // typeId 3 and tabPosition 2. An unlisted type sets none of them, and a null type throws
        // NullPointerException at the switch.
        switch (type) {
            case "gift":
                setupToolbar(getString(R.string.home_giftPacks), true);
                typeId = 1;
                break;
            case "bursting":
                setupToolbar(getString(R.string.home_hot), true);
                typeId = 2;
                break;
            case "theme":
                setupToolbar(getString(R.string.home_special), true);
                typeId = 3;
                tabPosition = 1;
                break;
            case "hot":
                setupToolbar(getString(R.string.home_sold), true);
                typeId = 4;
                tabPosition = 1;
                break;
            case "theme1":
                setupToolbar(getString(R.string.home_special), true);
                typeId = 3;
                tabPosition = 1;
                break;
            case "theme2":
                setupToolbar(getString(R.string.home_special), true);
                typeId = 3;
                tabPosition = 2;
                break;
            case "theme3":
                setupToolbar(getString(R.string.home_special), true);
                typeId = 3;
                tabPosition = 3;
                break;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TypeGoodsAdapter(R.layout.recommend_goods_item, typeId);
        recyclerView.setAdapter(adapter);
        // "theme" and "theme1" to "theme3" all contain "theme" and load tab set 1. "hot" loads tab
        // set 2. "gift" and "bursting" load no tabs.
        if (type.contains("theme")) {
            tabLayout.setVisibility(View.VISIBLE);
            ((HomeGoodsPresenter) presenter).loadThemeTabs(1, isFirstLoad);
        } else if (type.contains("hot")) {
            tabLayout.setVisibility(View.VISIBLE);
            ((HomeGoodsPresenter) presenter).loadThemeTabs(2, isFirstLoad);
        }
    }

    @Override
    public void showThemeTab(ThemeTabBean bean) {
        List<ThemeTabBean.DataBean> data = bean.getData();
        if (data == null) return;
        // With five or fewer tabs the visible count equals the tab count; with more, the widget's
        // own count is kept.
        if (data.size() <= 5) {
            tabLayout.setxTabDisplayNum(data.size());
        }
        for (ThemeTabBean.DataBean item : data) {
            tabLayout.addTab(tabLayout.newTab().setText(item.getT_name()));
        }
        //选中当前tab (before the listener: initViews already loads its goods)
        tabLayout.getTabAt(tabPosition - 1).select();
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            // tabPosition is 1-based, as set in setupByType. The callback stores tab.getPosition() + 1, and
            // the lookup above passes tabPosition - 1; e.g. theme2 gives tabPosition 2 and lookup
            // 1.
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                //重新开始加载
                tabPosition = tab.getPosition() + 1;
                // Restarts the list for the newly chosen tab.
                resetAndLoad();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    private void resetAndLoad() {
        page = 1;
        // Clearing the data and resetting page to 1 ensures the new tab's results do not append to
        // the old list.
        adapter.setNewData(null);
        adapter.notifyDataSetChanged();
        ((HomeGoodsPresenter) presenter).loadGoods(page, typeId, tabPosition, false, true, isFirstLoad);
    }

    @Override
    public void showHomeGoods(HomeGoodsBean bean, boolean isRefresh, boolean isCached, int tabPosition) {
        int size = bean.getData().size();
        // Each result carries the tab it was requested for. When the tab has changed since the
        // request, for example a late tab 1 reply after a switch to tab 2, the result is dropped.
        if (this.tabPosition != tabPosition) return;
        if (size == 0) {
            // An empty result shows the empty view only on the first load or the first page. In
            // every case it turns off load-more.
            if (isFirstLoad || page == 1)
                adapter.setEmptyView(emptyView);
            adapter.setEnableLoadMore(false);
        } else {
            // page advances only after a non-empty result, so after page 1 arrives the next
            // loadMore asks for page 2.
            page++;
            adapter.addData(bean.getData());
            adapter.loadMoreComplete();
        }
        // Cleared after the first result, whichever branch ran.
        isFirstLoad = false;
    }

    @Override
    public void showServerError() {
        // A failed later page marks load-more failed, so a tap on its row asks for that page again.
        if (page > 1) {
            adapter.loadMoreFail();
            return;
        }
        // A failed first page shows the no-network view, and a tap on it reloads page 1.
        page = 1;
        adapter.setEmptyView(noNetworkView);
    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        // The string that setupByType switches on.
        type = bundle.getString("Type");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_type;
    }

}
