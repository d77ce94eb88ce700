/*
 * A list of saved addresses, reloaded from the presenter on every resume and on taps of the empty
 * or no-network placeholder. showAddressData replaces both addressList and the adapter's rows.
 * Tapping a row asks the presenter to make that address the default, and tapping a row's child
 * view opens AddAddressActivity with its id. Swiping a row sends that row's id to the presenter.
 * showAddAddress then reloads and shows a toast, while showAddAddressResult reloads, shows a toast
 * and closes the screen when the caller was "OrderActivity".
 */
package com.belnerel.xunigu.ui.home;

import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.belnerel.sdk.base.BaseAppCompatActivity;
import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.AddAddressBean;
import com.belnerel.xunigu.bean.AddressDataBean;
import com.belnerel.xunigu.presenter.AddressPresenter;
import com.belnerel.xunigu.contract.AddAddressView;
import com.belnerel.xunigu.ui.adapter.AddressAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity implements AddAddressView {
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected AddressPresenter newPresenter() {
        return new AddressPresenter(this);
    }

    /**
     * Both views are inflated against the RecyclerView's parent without being attached. The
     * adapter shows one of them as its empty view when there are no rows.
     */
    private View emptyView;
    private View noNetworkView;
    /**
     * Mirrors the rows on screen in the same order. The swipe listener reads ids from it by
     * position, so it must be refilled whenever the adapter data is replaced.
     */
    private List<AddressDataBean.DataBean> addressList = new ArrayList<>();
    private AddressAdapter adapter;
    /**
     * Set from the "Activity" extra; null when the caller passes none.
     */
    private String sourceActivity;

    /**
     * Passed to every list load. It stays true only until showAddressData runs once.
     */
    private boolean isFirstLoad = true;

    @Override
    public void onResume() {
        super.onResume();

        ((AddressPresenter) presenter).loadAddressList(4, isFirstLoad);
        MobclickAgent.onPageStart(getSimpleClassName());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_address), true);

        RecyclerView recyclerView = findView(R.id.recyclerView);
        adapter = new AddressAdapter(addressList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        emptyView = getLayoutInflater().inflate(R.layout.common_empty_page, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(this::onEmptyViewClick);

        noNetworkView = getLayoutInflater().inflate(R.layout.common_nonetwork_page, (ViewGroup) recyclerView.getParent(), false);
        noNetworkView.setOnClickListener(this::onNetworkRetryClick);

        findView(R.id.imv_add).setOnClickListener(clickListener);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener(this::onItemClick);

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Rows can be swiped toward either horizontal edge.
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        // 开启滑动删除
        adapter.enableSwipeItem();
        adapter.setOnItemSwipeListener(swipeListener);

        recyclerView.setAdapter(adapter);
    }


    private void onEmptyViewClick(View view) {
        ((AddressPresenter) presenter).loadAddressList(4, isFirstLoad);
    }


    private void onNetworkRetryClick(View view) {
        ((AddressPresenter) presenter).loadAddressList(4, isFirstLoad);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's own data. The row's r_id becomes the AddId extra, which
        // puts AddAddressActivity into edit mode.
        Bundle bundle = new Bundle();
        bundle.putInt("AddId", ((AddressDataBean.DataBean) adapter.getData().get(position)).getR_id());
        openActivityWithBundle(AddAddressActivity.class, bundle);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ((AddressPresenter) presenter).setDefaultAddress(((AddressDataBean.DataBean) adapter.getData().get(position)).getR_id());
    }

    @Override
    public void showAddressData(AddressDataBean addressDataBean) {
        List<AddressDataBean.DataBean> data = addressDataBean.getData();
        // An empty response clears the rows and addressList, so the empty view shows.
        if (data == null || data.size() == 0) {
            addressList.clear();
            adapter.setNewData(null);
            adapter.setEmptyView(emptyView);
        } else {
            addressList.clear();
            addressList.addAll(addressDataBean.getData());
            adapter.setNewData(addressDataBean.getData());
        }
        // This is cleared after the first response, empty or not, so later loads pass false.
        isFirstLoad = false;
    }

    @Override
    public void showServerError() {
        super.showServerError();
        // This swaps the placeholder to the retry page, whose tap calls loadAddressList again.
        adapter.setEmptyView(noNetworkView);
    }

    private OnItemSwipeListener swipeListener = new OnItemSwipeListener() {
        @Override
        public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {

        }

        @Override
        public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
            Log.d(BaseAppCompatActivity.TAG, "View reset: " + pos);
        }

        @Override
        public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
            ((AddressPresenter) presenter).loadAddressById(3, addressList.get(pos).getR_id());
        }

        @Override
        public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
            // Fills the area behind the moving row with red while it is dragged.
            canvas.drawColor(ContextCompat.getColor(AddressActivity.this, R.color.red_text));
        }
    };

    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.imv_add:
                    openActivity(AddAddressActivity.class);
                    break;
            }

        }
    };

    @Override
    public void showAddAddress(AddAddressBean addAddressBean) {
        ((AddressPresenter) presenter).loadAddressList(4, isFirstLoad);

        ToastUtils2.show(this, "删除成功");
    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected void handleExtras(Bundle arguments) {
        sourceActivity = arguments.getString("Activity");
    }

    @Override
    public void showAddAddressResult(AddAddressBean result) {
        ((AddressPresenter) presenter).loadAddressList(4, isFirstLoad);
        ToastUtils2.show(activityContext, "设置默认地址成功");
        // Only a caller that passed "OrderActivity" as the Activity extra gets this screen closed
        // after a default is set.
        if (sourceActivity != null && "OrderActivity".equals(sourceActivity)) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This ends the page started in onResume, and the two calls must stay paired.
        MobclickAgent.onPageEnd(getSimpleClassName());
    }
}
