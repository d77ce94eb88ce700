/*
 * Shows one order's details. handleExtras reads the order id, initViews sets up the views and asks
 * for the service contact data, and every onResume reloads the order; the answer arrives in
 * showOrderInfo and renderOrder draws it. The order's status text chooses which layout the
 * ViewStub inflates and what the bottom button does: pay, confirm receipt or evaluate. Payment
 * runs the Alipay PayTask on a new thread and hands its result to payHandler on the main thread.
 * An unpaid order runs a one-second countdown in the state text, which is disposed before each
 * redraw and in onDestroy.
 */
package com.belnerel.xunigu.ui.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.belnerel.sdk.util.PhoneUtils;
import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.AliPayBean;
import com.belnerel.xunigu.bean.OrderInfoBean;
import com.belnerel.xunigu.bean.ServiceBean;
import com.belnerel.xunigu.bean.ShopsBean;
import com.belnerel.xunigu.presenter.ShopPresenter;
import com.belnerel.xunigu.contract.OrderInfoView;
import com.belnerel.xunigu.ui.adapter.OrderGoodsAdapter;
import com.belnerel.xunigu.ui.cart.EvaluateActivity;
import com.belnerel.xunigu.ui.wallet.alipay.PayResult;
import com.belnerel.xunigu.utils.ClipboardUtils;
import com.belnerel.xunigu.utils.DateUtils;
import com.belnerel.xunigu.utils.PriceUtils;
import com.belnerel.xunigu.widget.ServiceDialog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 描述：我的订单-详情
 */

public class OrderInfoActivity extends BaseActivity implements OrderInfoView {

    /**
     * Read from the "OrderId" extra in handleExtras. Every reload, payment and status check on
     * this screen uses it.
     */
    private int orderId;
    /**
     * The running payment countdown. renderOrder and onDestroy dispose it, and onCountDownFinish
     * also clears it to null.
     */
    private Disposable countDownDisposable;

    private TextView stateView;
    /**
     * Inflated once per status shown; a reload with another status puts it back in place of the
     * part the last status inflated (statusView).
     */
    private ViewStub statusViewStub;
    /**
     * The view the stub last inflated, recorded by the inflate listener in initViews. It is null
     * again once renderOrder puts the stub back in its place.
     */
    private View statusView;

    /**
     * Stays null until loadService answers; a service or call tap before that does nothing.
     */
    private ServiceBean.DataBean serviceData;

    private OrderGoodsAdapter goodsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_info;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Reloads the order on every resume, so coming back from payment or evaluation shows the
     * current status. It also starts the page count that onPause ends.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((ShopPresenter) presenter).loadShopOrder(orderId);
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    /**
     * Protected and separate from createPresenter, so a subclass can override it to supply its own
     * ShopPresenter.
     */
    protected ShopPresenter newPresenter() {
        return new ShopPresenter(this);
    }

    @Override
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_OrderInfo), true);

        stateView = findView(R.id.txv_state);
        statusViewStub = findView(R.id.viewStub);
        // Recording the inflated view is what lets renderOrder later find the view's parent and
        // index and swap the stub back in.
        statusViewStub.setOnInflateListener((stub, inflated) -> statusView = inflated);

        ((ShopPresenter) presenter).loadService();

        // If the stored avatar is empty, the layout's own image stays in place.
        if (!UserPrefs.getAvatar().isEmpty()) {
            Glide.with(activityContext).load(UserPrefs.getAvatar()).into((ImageView) findView(R.id.imv_avatar));
        }

        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new OrderGoodsAdapter(R.layout.order_goods_layout);
        recyclerView.setAdapter(goodsAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void showOrderInfo(OrderInfoBean infoBean) {
        // A null response, or one without data, leaves the screen unchanged and does not redraw
        // it.
        if (infoBean == null || infoBean.getData() == null) {
            return;
        }
        renderOrder(infoBean.getData());
    }

    @Override
    public void showOrderAliPay(AliPayBean infoBean) {
        // payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread. Its
        // result reaches the UI only through payHandler.
        Runnable payRunnable = () -> payWithAlipay(infoBean);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void payWithAlipay(AliPayBean aliPayBean) {
        PayTask alipay = new PayTask(OrderInfoActivity.this);
        // Passing true as the second argument lets Alipay show its own loading screen while the
        // order string is processed.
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
            // Alipay reports "9000" for a successful payment. In that case the presenter checks
            // the order's status. Any other status shows the memo text that Alipay returned.
            if (msg.what == 1) {
                //noinspection unchecked
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    ((ShopPresenter) presenter).loadOrderStats(orderId);
                } else {
                    Toast.makeText(OrderInfoActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void showOrderInfoMessage(String s) {
        // Only the exact text "请求成功" counts as a confirmed payment. It then opens MyOrderActivity
        // with Type 2; any other text is ignored silently.
        if (!s.equals("请求成功")) {
            return;
        }
        ToastUtils2.show(this, "支付成功");
        Bundle bundle = new Bundle();
        bundle.putInt("Type", 2);
        openActivityWithBundle(MyOrderActivity.class, bundle);
    }

    @Override
    public void showOrderService(ServiceBean serviceBean) {
        // Keeps whatever getData returns, which can be null. The service and call taps check for
        // null before using it.
        serviceData = serviceBean.getData();
    }

    @Override
    public void showOrderInfoError(String s) {
        // A "修改成功" reply is treated as a confirmed receipt: the bottom bar is hidden and the order
        // is reloaded to show its new status. Any other text shows a retry message.
        if (s.equals("修改成功")) {
            findView(R.id.relativeLayout_bottom).setVisibility(View.GONE);
            ((ShopPresenter) presenter).loadService();
            ((ShopPresenter) presenter).loadShopOrder(orderId);
            ToastUtils2.show(activityContext, "收货成功");
        } else {
            ToastUtils2.show(activityContext, "确认收货失败,请重试");
        }

    }

    private void showServiceDialog() {
        // The dialog is opened only when service data with a weixin value has arrived.
        if (serviceData == null || serviceData.getWeixin() == null) {
            return;
        }
        new ServiceDialog(this, R.style.MyDialog, serviceData).show();
    }

    /**
     * Can run many times on the same activity (each resume, receipt or countdown end). For that
     * reason it disposes the old countdown and removes the old status layout before drawing the
     * new status.
     */
    private void renderOrder(OrderInfoBean.DataBean order) {
        // 收货信息
        ((TextView) findView(R.id.txv_name)).setText(order.getOrder_people());
        ((TextView) findView(R.id.txv_phone)).setText(order.getShou_phone());
        ((TextView) findView(R.id.txv_address)).setText(order.getOrder_address());
        findView(R.id.imv_edt).setVisibility(View.GONE);

        // 构建商品集合
        goodsAdapter.setNewData(order.getShops());

        // 构建费用信息
        double price = 0.00D;
        // The goods subtotal is the sum of price times quantity. For example, "12.50" × 2 plus "3"
        // × 1 gives 28.0. Freight that parses to 0 shows the free text, and the paid line shows
        // count_money, not this sum.
        for (int i = 0; i < order.getShops().size(); i++) {
            ShopsBean value = order.getShops().get(i);
            price += Double.valueOf(value.getGoods_new_price()) * value.getGoods_num();
        }

        ((TextView) findView(R.id.txv_invite_code)).setText(order.getU_code());
        ((TextView) findView(R.id.txv_freight)).setText(
                Double.valueOf(order.getFreight()) == 0 ? getString(R.string.orderInfo_free) : String.format(
                        getString(R.string.format_prices), order.getFreight()
                )
        );
        ((TextView) findView(R.id.txv_total)).setText(String.format(
                getString(R.string.format_prices),
                PriceUtils.formatMoney(price)
        ));
        ((TextView) findView(R.id.txv_pay)).setText(String.format(
                getString(R.string.format_prices), PriceUtils.formatMoney(order.getCount_money())
        ));
        // When the points value is null or empty, the text view keeps its previous text.
        if (order.getIntegral() != null && !order.getIntegral().isEmpty()) {
            ((TextView) findView(R.id.txv_points)).setText(order.getIntegral());
        }


        // 构建订单信息
        if (countDownDisposable != null) countDownDisposable.dispose();
        // Puts the stub back at the old view's index and resets its layout to 0, so the switch
        // below inflates the layout for the new status. The bottom bar is hidden and the pay row
        // shown as defaults, and each status then changes them as it needs.
        if (statusView != null) {
            ViewGroup parent = (ViewGroup) statusView.getParent();
            parent.addView(statusViewStub, parent.indexOfChild(statusView));
            parent.removeView(statusView);
            statusViewStub.setLayoutResource(0);
            statusView = null;
            findView(R.id.relativeLayout_bottom).setVisibility(View.GONE);
            findView(R.id.relativeLayout_pay).setVisibility(View.VISIBLE);
        }
        stateView.setText(order.getStart());
        statusViewStub.setLayoutInflater(LayoutInflater.from(this));
        // The status text from the server picks the branch. Any text not listed below leaves the
        // status area empty and the bottom bar hidden.
        switch (order.getStart()) {
            // For an unpaid order the pay row is hidden, the bottom button pays, and the countdown
            // overwrites the state text each second.
            case "待支付":
                findView(R.id.relativeLayout_pay).setVisibility(View.GONE);
                findView(R.id.relativeLayout_bottom).setVisibility(View.VISIBLE);
                // Inflates only if no layout has been set on the stub since the reset above.
                if (statusViewStub.getLayoutResource() == 0) {
                    statusViewStub.setLayoutResource(R.layout.order_await_layout);
                    statusViewStub.inflate();
                }
                findView(R.id.btn).setOnClickListener((view) -> onPayClick(view));
                // count_down must parse as a long; a negative value starts no timer.
                startCountDown(Long.parseLong(order.getCount_down()));
                break;
            case "待发货":
                if (statusViewStub.getLayoutResource() == 0) {
                    statusViewStub.setLayoutResource(R.layout.order_delivery_layout);
                    statusViewStub.inflate();
                }
                ((TextView) findView(R.id.txv_payTime)).setText(DateUtils.formatTimestamp(order.getMoney_time(), "yyyy/MM/dd HH:mm:ss"));
                break;
            // For a shipped order the bottom button confirms receipt, and the reply arrives in
            // showOrderInfoError.
            case "已发货":
                findView(R.id.relativeLayout_bottom).setVisibility(View.VISIBLE);
                if (statusViewStub.getLayoutResource() == 0) {
                    statusViewStub.setLayoutResource(R.layout.order_shipped_layout);
                    statusViewStub.inflate();
                }
                ((Button) findView(R.id.btn)).setText(getString(R.string.orderInfo_got));
                findView(R.id.btn).setOnClickListener((view) -> onReceiveClick(order, view));
                ((TextView) findView(R.id.txv_expressId)).setText(order.getOrder());
                ((TextView) findView(R.id.txv_payTime)).setText(DateUtils.formatTimestamp(order.getMoney_time(), "yyyy/MM/dd HH:mm:ss"));
                ((TextView) findView(R.id.txv_shippedTime)).setText(DateUtils.formatTimestamp(order.getFahuo_time(), "yyyy/MM/dd HH:mm:ss"));
                break;
            // A completed order reuses the shipped layout but shows no bottom button.
            case "已完成":
                if (statusViewStub.getLayoutResource() == 0) {
                    statusViewStub.setLayoutResource(R.layout.order_shipped_layout);
                    statusViewStub.inflate();
                }
                ((TextView) findView(R.id.txv_expressId)).setText(order.getOrder());
                ((TextView) findView(R.id.txv_payTime)).setText(DateUtils.formatTimestamp(order.getMoney_time(), "yyyy/MM/dd HH:mm:ss"));
                ((TextView) findView(R.id.txv_shippedTime)).setText(DateUtils.formatTimestamp(order.getFahuo_time(), "yyyy/MM/dd HH:mm:ss"));
                break;
            case "已取消":
                if (statusViewStub.getLayoutResource() == 0) {
                    statusViewStub.setLayoutResource(R.layout.order_cancel_layout);
                    statusViewStub.inflate();
                }
                ((TextView) findView(R.id.txv_cancelTime)).setText(DateUtils.formatTimestamp(String.valueOf(Integer.valueOf(order.getAdd_time()) + 1800), "yyyy/MM/dd HH:mm:ss"));
                break;
            // For an order awaiting evaluation the button opens EvaluateActivity, and the shipped
            // layout shows the express and time fields.
            case "待评价":
                findView(R.id.relativeLayout_bottom).setVisibility(View.VISIBLE);
                ((Button) findView(R.id.btn)).setText(getString(R.string.orderInfo_evaluate));
                findView(R.id.btn).setOnClickListener((view) -> onEvaluateClick(order, view));
                if (statusViewStub.getLayoutResource() == 0) {
                    statusViewStub.setLayoutResource(R.layout.order_shipped_layout);
                    statusViewStub.inflate();
                }
                ((TextView) findView(R.id.txv_expressId)).setText(order.getOrder());
                ((TextView) findView(R.id.txv_payTime)).setText(DateUtils.formatTimestamp(order.getMoney_time(), "yyyy/MM/dd HH:mm:ss"));
                ((TextView) findView(R.id.txv_shippedTime)).setText(DateUtils.formatTimestamp(order.getFahuo_time(), "yyyy/MM/dd HH:mm:ss"));
                break;
        }

        // 更多
        ((TextView) findView(R.id.txv_orderId)).setText(order.getOrder_bianhao());
        ((TextView) findView(R.id.txv_remark)).setText(order.getRemark());
        // A long press copies the order number. The listener returns false, so the long click is
        // not marked as consumed.
        findView(R.id.txv_orderId).setOnLongClickListener((view) -> {
            onOrderIdLongClick(order, view);
            return false;
        });

        // An empty u_code falls back to the stored parent code, replacing the value set earlier.
        if (order.getU_code().isEmpty()) {
            ((TextView) findView(R.id.txv_invite_code)).setText(UserPrefs.getParentCode());
        } else {
            ((TextView) findView(R.id.txv_invite_code)).setText(order.getU_code());
        }

        ((TextView) findView(R.id.txv_time)).setText(DateUtils.formatTimestamp(order.getAdd_time(), "yyyy/MM/dd HH:mm:ss"));

        // Both views share one SingleClickListener, which sends each tap to onSingleClick.
        findView(R.id.txv_service).setOnClickListener(clickListener);
        findView(R.id.txv_call).setOnClickListener(clickListener);

    }

    private void onPayClick(View view) {
        ((ShopPresenter) presenter).payOrder(orderId);
    }

    private void onReceiveClick(OrderInfoBean.DataBean order, View view) {
        ((ShopPresenter) presenter).harvestOrder(order.getOrder_id());
    }

    private void onEvaluateClick(OrderInfoBean.DataBean order, View view) {
        // The goods list is passed to EvaluateActivity through its static field; the bundle
        // carries only the order id.
        EvaluateActivity.shopList = order.getShops();
        Bundle bundle = new Bundle();
        bundle.putInt("OrderId", order.getOrder_id());
        openActivityWithBundle(EvaluateActivity.class, bundle);
    }

    @SuppressLint("SetTextI18n")
    private void startCountDown(long time) {
        // A negative time starts nothing. A time of zero gives an interval with no ticks that
        // completes straight away and reloads the order.
        if (time < 0) {
            return;
        }
        // Emits 0 up to time−1, one value per second, with the first at once. Each tick shows time
        // minus tick, so 90 shows 90, 89, … 1, and completion then reloads the order.
        countDownDisposable = Observable.intervalRange(0, time, 0, 1, TimeUnit.SECONDS)
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((aLong -> updateCountDown(time, aLong)))
                .doOnComplete(() -> onCountDownFinish())
                .subscribe();
    }

    /**
     * The remaining seconds are turned into a string and then parsed back as an int before
     * formatting.
     */
    private void updateCountDown(long time, Long aLong) throws Exception {
        String result = DateUtils.formatDuration(Integer.parseInt(String.valueOf((time - aLong))));
        stateView.setText("支付倒计时：" + result);
    }

    /**
     * The reload redraws the screen with whatever status the server now reports, for example
     * cancelled after the unpaid time runs out.
     */
    private void onCountDownFinish() throws Exception {
        ((ShopPresenter) presenter).loadService();
        ((ShopPresenter) presenter).loadShopOrder(orderId);
        countDownDisposable.dispose();
        countDownDisposable = null;
    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected void handleExtras(Bundle arguments) {
        // If the "OrderId" extra is missing, getInt gives 0.
        orderId = arguments.getInt("OrderId");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no more ticks update views after the activity is destroyed.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
    }

    private void onCallClick(View view) {
        // Calls only when the service data holds a non-null, non-empty phone number.
        if (serviceData == null || serviceData.getPhone() == null || serviceData.getPhone().isEmpty()) return;
        PhoneUtils.call(this, serviceData.getPhone());
    }

    /**
     * One listener serves both the service and call texts, told apart by view id.
     */
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.txv_service:
                    showServiceDialog();
                    break;
                case R.id.txv_call:
                    onCallClick(view);
                    break;
            }
        }
    };

    /**
     * Returns false, matching the listener that calls it.
     */
    private boolean onOrderIdLongClick(OrderInfoBean.DataBean order, View view) {
        ClipboardUtils.copyToClipboard(activityContext, order.getOrder_bianhao());
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page count that onResume started.
        MobclickAgent.onPageEnd(getSimpleClassName());
    }
}
