/*
 * Searches goods and lists the results in pages with load-more. The search icon resets pageIndex
 * to 1, clears the list and requests the query; showSearch appends each non-empty page and
 * advances pageIndex, while an empty page turns load-more off and, on the first page, shows the
 * empty view. Load-more, a tap on the empty view and a tap on the no-network view all resend the
 * current query with the current pageIndex and firstLoad. Tapping a child view of a result opens
 * DetailsActivity with that item's id.
 */
package com.belnerel.xunigu.ui.home;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.SearchBean;
import com.belnerel.xunigu.contract.SearchView2;
import com.belnerel.xunigu.presenter.SearchPresenter;
import com.belnerel.xunigu.ui.adapter.SearchAdapter;
import com.umeng.analytics.MobclickAgent;

public class SearchActivity extends BaseActivity implements SearchView2 {

    private SearchView searchView;
    private View emptyView;
    private View noNetworkView;
    private SearchAdapter searchAdapter;
    /**
     * True until the first showSearch call and passed with every request; it also lets an empty
     * first reply show the empty view.
     */
    private boolean firstLoad = true;
    /**
     * The next page to request: reset to 1 by a new search and raised by one only after a page
     * with results.
     */
    private int pageIndex = 1;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected SearchPresenter newPresenter() {
        return new SearchPresenter(this);
    }

    /**
     * Restyles the text field and magnifier icon inside the support SearchView, found by their
     * support library view ids.
     */
    @Override
    protected void initViews() {
        searchView = findView(R.id.searchView);
        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        ImageView imvSearch = searchView.findViewById(R.id.search_mag_icon);
        imvSearch.setImageResource(R.mipmap.icon_search);
        searchAutoComplete.setHintTextColor(ContextCompat.getColor(this,R.color.color_fb));
        searchAutoComplete.setTextColor(ContextCompat.getColor(this,R.color.color_4a));
        searchAutoComplete.setTextSize(14);

        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SearchAdapter();
        recyclerView.setAdapter(searchAdapter);

        // Inflated against the list's parent without attaching; showSearch and showEmpty pass them
        // to the adapter as its empty view.
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_page, ((ViewGroup) recyclerView.getParent()), false);
        emptyView.setOnClickListener(view -> onEmptyViewClick(view));
        noNetworkView = getLayoutInflater().inflate(R.layout.common_nonetwork_page, ((ViewGroup) recyclerView.getParent()), false);
        noNetworkView.setOnClickListener(view -> onNetworkRetryClick(view));

        findView(R.id.imv_search).setOnClickListener(clickListener);
        findView(R.id.imv_back).setOnClickListener(clickListener);
        searchAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        searchAdapter.setOnLoadMoreListener(() -> loadMore(),recyclerView);
    }
    /**
     * Both retry handlers repeat the last request unchanged, because pageIndex only advances after
     * a successful non-empty page.
     */
    private void onEmptyViewClick(View view) {
        ((SearchPresenter) presenter).search(searchView.getQuery().toString(),pageIndex,firstLoad);
    }

    private void onNetworkRetryClick(View view) {
        ((SearchPresenter) presenter).search(searchView.getQuery().toString(),pageIndex,firstLoad);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // position indexes the adapter's current data, and each item is a SearchBean.DataBean.
        bundle.putInt("GoodId", ((SearchBean.DataBean) adapter.getData().get(position)).getG_id());
        openActivityWithBundle(DetailsActivity.class, bundle);
    }

    private void loadMore() {
        ((SearchPresenter) presenter).search(searchView.getQuery().toString(),pageIndex,firstLoad);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    /**
     * After a new search, pageIndex is 1: a page of 10 results is appended and pageIndex becomes
     * 2. If page 2 comes back empty, load-more is turned off but the empty view is not set,
     * because pageIndex is 2 and firstLoad is false, so the listed results stay visible.
     */
    @Override
    public void showSearch(SearchBean searchBean) {
        if (searchBean.getData().size() == 0) {
            if (firstLoad || pageIndex == 1) {
                searchAdapter.setEmptyView(emptyView);
            }
            searchAdapter.setEnableLoadMore(false);
        } else {
            pageIndex = pageIndex + 1;
            searchAdapter.addData(searchBean.getData());
            searchAdapter.loadMoreComplete();
        }
        firstLoad = false;
    }

    @Override
    public void showEmpty() {
        // Shown when the request fails. Tapping it retries the same query and page; with results
        // listed, the failed load-more row does the same.
        searchAdapter.setEmptyView(noNetworkView);
        searchAdapter.loadMoreFail();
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

    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            switch (view.getId()){
                case R.id.imv_back:
                    finish();
                    break;
                case R.id.imv_search:
                    searchView.clearFocus();
                    pageIndex = 1;
                    // Empties the list before the first page of a new query arrives, so old
                    // results are not mixed with new ones.
                    searchAdapter.setNewData(null);
                    searchAdapter.notifyDataSetChanged();
                    String search = searchView.getQuery().toString();
                    ((SearchPresenter) presenter).search(search,pageIndex, firstLoad);
                    break;
                default:
            }
        }
    };
}
