/*
 * Shows a paged list of orders for one status tab. initViews maps the tab title to orderType,
 * which then drives the presenter requests, the adapter and the item buttons. loadData, load-more,
 * the retry pages, a resume after needRefresh and RxBus refresh events all request the page held
 * in page. showOrder appends the results and moves page on. A confirmed payment posts an RxBus
 * event, and the matching refresh events reload this list from page 1.
 */
package com.belnerel.xunigu.ui.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.AppConstants;
import com.belnerel.xunigu.base.BaseFragment;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.AliPayBean;
import com.belnerel.xunigu.bean.OrderBean;
import com.belnerel.xunigu.presenter.OrderPresenter;
import com.belnerel.xunigu.contract.OrderPayView;
import com.belnerel.xunigu.eventbus.RxBus;
import com.belnerel.xunigu.eventbus.RxEvent;
import com.belnerel.xunigu.ui.adapter.OrderAdapter;
import com.belnerel.xunigu.ui.cart.EvaluateActivity;
import com.belnerel.xunigu.ui.wallet.alipay.PayResult;
import com.belnerel.xunigu.utils.ClipboardUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 描述：订单列表
 */

public class OrderPageFragment extends BaseFragment implements OrderPayView {

    /**
     * Registered with RxBus in subscribeEvents and disposed in onDestroy.
     */
    private Disposable busSubscription;
    /**
     * Recorded when the pay button is tapped, because the Alipay result arrives later and
     * payHandler must know which order to check.
     */
    private int payOrderId;
    /**
     * True until showOrder first runs. Until then refresh events are ignored, and it is passed to
     * every load request.
     */
    private boolean firstLoad = true;
    /**
     * When true, the next onResume clears the list and reloads from page 1.
     */
    private boolean needRefresh = false;
    /**
     * 0 unless the title matches one of the five cases in initViews.
     */
    private int orderType = 0;
    /**
     * The next page to request. It starts at 1 and advances only after a successful, non-empty
     * answer.
     */
    private int page = 1;
    private OrderAdapter adapter;

    private View emptyView;
    private View noNetworkView;

    public static OrderPageFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        OrderPageFragment orderPageFragment = new OrderPageFragment();
        orderPageFragment.setArguments(bundle);
        return orderPageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_page;
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the list before reloading, so page 1 does not get appended after the old items.
        if (needRefresh) {
            page = 1;
            needRefresh = false;
            adapter.setNewData(null);
            adapter.notifyDataSetChanged();
            ((OrderPresenter) presenter).loadShopOrders(orderType, page, false, true, firstLoad);
        }
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected OrderPresenter buildPresenter() {
        return new OrderPresenter(hostContext);
    }

    @Override
    protected void initViews() {

        String title = getArguments().getString("title");
        assert title != null;
        // The title maps to a type from 1 to 5. Any other title keeps 0, and its item buttons then
        // take the evaluate branch in onItemChildClick.
        switch (title) {
            case "待支付":
                orderType = 1;
                break;
            case "待发货":
                orderType = 2;
                break;
            case "已发货":
                orderType = 3;
                break;
            case "已完成":
                orderType = 4;
                break;
            case "已取消":
                orderType = 5;
                break;
        }

        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostContext));
        adapter = new OrderAdapter(orderType);
        recyclerView.setAdapter(adapter);

        // Inflated against the list's parent without attaching, so the adapter decides when this
        // view is shown.
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_page, (ViewGroup) recyclerView.getParent(), false);
        // Tapping the empty page or the no-network page requests the current page again.
        emptyView.setOnClickListener((view) -> onEmptyClick(view));
        noNetworkView = getLayoutInflater().inflate(R.layout.common_nonetwork_page, (ViewGroup) recyclerView.getParent(), false);
        noNetworkView.setOnClickListener((view) -> onNetworkRetryClick(view));

        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // Both an item tap and the adapter's list callback open the detail screen with the same
        // "OrderId" extra.
        adapter.setOnListItemClickListener((data) -> openOrderInfo(data));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        adapter.setOnItemChildLongClickListener((adapter, view, position) -> onItemChildLongClick(adapter, view, position));
        adapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);
        subscribeEvents();
    }

    private void onEmptyClick(View view) {
        ((OrderPresenter) presenter).loadShopOrders(orderType, page, false, true, firstLoad);
    }

    private void onNetworkRetryClick(View view) {
        ((OrderPresenter) presenter).loadShopOrders(orderType, page, false, true, firstLoad);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("OrderId", ((OrderBean.DataBean) adapter.getData().get(position)).getOrder_id());
        openActivityWithBundle(OrderInfoActivity.class, bundle);
    }

    private void openOrderInfo(OrderBean.DataBean data) {
        Bundle bundle = new Bundle();
        bundle.putInt("OrderId", data.getOrder_id());
        openActivityWithBundle(OrderInfoActivity.class, bundle);
    }

    /**
     * orderType 1 pays, 3 confirms receipt, and every other type opens evaluation for the tapped
     * order.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (orderType == 1) {
            payOrderId = ((OrderBean.DataBean) adapter.getData().get(position)).getOrder_id();
            ((OrderPresenter) presenter).payOrder(((OrderBean.DataBean) adapter.getData().get(position)).getOrder_id());
        } else if (orderType == 3) {
            ((OrderPresenter) presenter).harvestOrder(((OrderBean.DataBean) adapter.getData().get(position)).getOrder_id());
        } else {
            // The goods are passed to EvaluateActivity through its static field; only the order id
            // goes in the bundle.
            EvaluateActivity.shopList = ((OrderBean.DataBean) adapter.getData().get(position)).getShops();
            Bundle bundle = new Bundle();
            bundle.putInt("OrderId", ((OrderBean.DataBean) adapter.getData().get(position)).getOrder_id());
            openActivityWithBundle(EvaluateActivity.class, bundle);
        }
    }

    private boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        ClipboardUtils.copyToClipboard(hostContext, ((OrderBean.DataBean) adapter.getData().get(position)).getOrder_bianhao());
        // Returns false, so the long click is not marked as consumed.
        return false;
    }

    private void loadMore() {
        ((OrderPresenter) presenter).loadShopOrders(orderType, page, false, true, firstLoad);
    }

    private void subscribeEvents() {
        busSubscription = RxBus.getInstance().subscribe(RxEvent.class, (event -> onRefreshEvent(event)));
        RxBus.getInstance().addSubscription(this, busSubscription);
    }

    private void onRefreshEvent(RxEvent event) throws Exception {
        // Reloads only for CODE_112 events whose object equals this tab's orderType, and only
        // after the first answer. For example, an object of 2 reloads the "待发货" tab.
        if (event.getType() == AppConstants.CODE_112 && orderType == (Integer) event.getObject() && !firstLoad) {
            page = 1;
            adapter.setNewData(null);
            adapter.notifyDataSetChanged();
            ((OrderPresenter) presenter).loadShopOrders(orderType, page, false, true, firstLoad);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        // Uses its own frame when detached from an activity; otherwise it uses the first child of
        // the activity's content view.
        if (getActivity() == null) {
            return findView(R.id.frame);
        }
        return ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public void showOrder(OrderBean orderBean, boolean isPull, boolean success) {
        // A null response is treated as zero orders.
        int total = (orderBean == null) ? 0 : orderBean.getData().size();
        // An empty answer shows the empty page only on the first load or page 1, and it turns off
        // load-more. A non-empty answer marked unsuccessful adds nothing and leaves page
        // unchanged.
        if (total == 0) {
            if (firstLoad || page == 1) {
                adapter.setEmptyView(emptyView);
            }
            adapter.setEnableLoadMore(false);
        } else if (success) {
            // For example, page 1 answered with ten orders makes the next request ask for page 2.
            page += 1;
            adapter.addData(orderBean.getData());
            adapter.loadMoreComplete();
        }
        firstLoad = false;
    }

    @Override
    protected void loadData() {
        super.loadData();
        ((OrderPresenter) presenter).loadShopOrders(orderType, page, false, true, firstLoad);
    }

    @Override
    public void showServerError() {
        super.showServerError();
        // Ends load-more and hides its footer before showing the no-network page.
        adapter.loadMoreEnd(true);
        adapter.setEmptyView(noNetworkView);
    }

    @Override
    public void showOrderMessage(String s) {
        // A "修改成功" reply counts as a confirmed receipt, and the list reloads from page 1 so the
        // order leaves this tab.
        if (s.equals("修改成功")) {
            page = 1;
            adapter.setNewData(null);
            adapter.notifyDataSetChanged();
            ((OrderPresenter) presenter).loadShopOrders(orderType, page, false, true, firstLoad);
            ToastUtils2.show(hostContext, "收货成功");
        } else {
            ToastUtils2.show(hostContext, "确认收货失败,请重试");
        }
    }

    @Override
    public void showAliPay(AliPayBean infoBean) {
        // PayTask blocks until Alipay finishes, so it runs on a new thread and reports back
        // through payHandler.
        Runnable payRunnable = () -> payWithAlipay(infoBean);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void payWithAlipay(AliPayBean aliPayBean) {
        PayTask alipay = new PayTask(getActivity());
        Map<String, String> result = alipay.payV2(aliPayBean.getData().getOrderstr(), true);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        payHandler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On status "9000" it checks payOrderId's status; any other status shows Alipay's memo
            // text.
            if (msg.what == 1) {
                //noinspection unchecked
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    ((OrderPresenter) presenter).loadOrderStats(payOrderId);
                } else {
                    Toast.makeText(hostContext, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void showOrderError(String s) {
        // Only "请求成功" counts as a paid order. It then posts CODE_111 with 1 over RxBus.
        if (!s.equals("请求成功"))
            return;
        ToastUtils2.show(hostContext, "支付成功");
        RxBus.getInstance().post(AppConstants.CODE_111, 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops refresh events from reaching the fragment after it is destroyed.
        if (busSubscription != null) {
            busSubscription.dispose();
        }
    }
}
