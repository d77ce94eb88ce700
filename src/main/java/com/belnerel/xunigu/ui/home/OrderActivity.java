/*
 * Shows an order confirmation screen, submits the order and pays for it through the Alipay SDK.
 * onResume asks OrderPresenter2 for the order (only when an OrderId extra was given) and for an
 * address, and showSureOrder and showAddressInfo store orderData and addressData and fill the
 * views. The buy button sends both ids to submitOrder; showSubmitOrder then requests an Alipay
 * order string, and showSureAliPay runs the blocking payment on a new thread. The result returns
 * through alipayHandler on the main thread, where a success leads to checkOrderStatus and a
 * failure opens OrderInfoActivity for the same orderId.
 */
package com.belnerel.xunigu.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.AddressInfoBean;
import com.belnerel.xunigu.bean.AliPayBean;
import com.belnerel.xunigu.bean.SubmitOrderBean;
import com.belnerel.xunigu.bean.SureOrderBean;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.contract.SureOrderView;
import com.belnerel.xunigu.presenter.OrderPresenter2;
import com.belnerel.xunigu.ui.adapter.OrderGoodsAdapter;
import com.belnerel.xunigu.ui.mine.OrderInfoActivity;
import com.belnerel.xunigu.ui.wallet.alipay.PayResult;
import com.belnerel.xunigu.utils.PriceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class OrderActivity extends BaseActivity implements View.OnLayoutChangeListener,SureOrderView {
    /**
     * Root view whose layout changes are watched in onLayoutChange to tell when the soft keyboard
     * opens or closes; the listener is attached in onResume.
     */
    private View contentLayout;
    private RelativeLayout bottomLayout;
    private AppCompatEditText remarkEdit;
    private SwitchCompat switchView;
    /**
     * A third of the display height, set in initViews; e.g. a 1920 px tall display gives 640, the
     * drop in the content's bottom edge needed to count as the keyboard opening.
     */
    private int keyboardThreshold = 0;
    private OrderGoodsAdapter goodsAdapter;
    /**
     * Stays 0 when the extra is missing, because Bundle.getInt defaults to 0, and onResume then
     * skips loading the confirmation.
     */
    private int orderId = 0;
    /**
     * Both stay null until their callbacks run; the buy button refuses to submit while either is
     * missing.
     */
    private SureOrderBean.DataBean orderData;
    private AddressInfoBean.DataBean addressData;
    //支付宝回调
    @SuppressLint("HandlerLeak")
    private Handler alipayHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity, so
        // this runs on the main thread even though payByAlipay posts from a worker thread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1 is the only what value payByAlipay posts.
            if (1 == msg.what) {
                // msg.obj is the result map returned by PayTask.payV2.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    ((OrderPresenter2) presenter).checkOrderStatus(orderId);
                } else {
                    // Any status other than 9000 shows the SDK memo and opens the order's detail
                    // screen, so the unpaid order can still be reached.
                    Toast.makeText(OrderActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                    Bundle bundle = new Bundle();
                    bundle.putInt("OrderId", orderId);
                    openActivityWithBundle(OrderInfoActivity.class,bundle);
                }
            }
        }
    };
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected OrderPresenter2 newPresenter() {
        return new OrderPresenter2(this);
    }

    /**
     * Runs on every resume, so returning from AddressActivity reloads the address shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (orderId != 0){
            ((OrderPresenter2) presenter).loadConfirmOrder(orderId);
        }
        ((OrderPresenter2) presenter).loadAddress(5, 1);
        contentLayout.addOnLayoutChangeListener(this);
    }


    @Override
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_order), true);
        // The avatar is only loaded when a non-empty URL is stored.
        if (!UserPrefs.getAvatar().isEmpty()){
            Glide.with(this).load(UserPrefs.getAvatar()).into((ImageView)findView(R.id.imv_avatar));
        }
        ((Button)findView(R.id.btn_buy)).setText(getString(R.string.order_buy));
        bottomLayout = findView(R.id.relativeLayout_bottom);
        remarkEdit = findView(R.id.edt_remark);
        switchView = findView(R.id.sw);

        // These controls exist in the shared layout but have no role on this screen.
        findView(R.id.btn_cart).setVisibility(View.GONE);
        findView(R.id.txv_service).setVisibility(View.GONE);
        findView(R.id.txv_share).setVisibility(View.GONE);
        findView(R.id.imv_edt).setOnClickListener(clickListener);
        findView(R.id.btn_buy).setOnClickListener(clickListener);

        RecyclerView recyclerView = findView(R.id.recyclerView);
        // Turned off so the list does not scroll by itself inside its container.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new OrderGoodsAdapter(R.layout.order_goods_layout);
        recyclerView.setAdapter(goodsAdapter);
        //获取键盘弹起高度
        contentLayout = findView(R.id.ctl);
        keyboardThreshold = getWindowManager().getDefaultDisplay().getHeight() / 3;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void handleExtras(Bundle extras) {
        orderId = extras.getInt("OrderId");
    }

    /**
     * Adds up goods_num over all shops, e.g. shops with 2 and 3 items show 5. isEmpty is checked
     * before Double.valueOf, so an empty freight string shows the free text and never reaches the
     * parse.
     */
    @Override
    public void showSureOrder(SureOrderBean sureOrderBean) {
        if (sureOrderBean!=null &&  sureOrderBean.getData() != null){
            orderData = sureOrderBean.getData();
            goodsAdapter.setNewData(orderData.getShops());
            int totalNum =0;
            for (int i=0;i < orderData.getShops().size();i++){
                totalNum += orderData.getShops().get(i).getGoods_num();
            }
            //运费
            if (orderData.getFreight().isEmpty() || Double.valueOf(orderData.getFreight()) <= 0.0  ){
                ((TextView)findView(R.id.txv_freight)).setText(getString(R.string.orderInfo_free));
            }else{
                ((TextView)findView(R.id.txv_freight)).setText(String.format(getString(R.string.format_prices),String.valueOf(orderData.getFreight())));
            }

            ((TextView)findView(R.id.txv_goodsNum)).setText(String.format(getString(R.string.order_count),String.valueOf(totalNum)));
            ((TextView)findView(R.id.txv_cost)).setText(String.format(getString(R.string.format_prices), PriceUtils.formatMoney(orderData.getCount_money())));
            remarkEdit.setText(orderData.getRemark());
            // The invite-code field is filled with the parent code only when the user's own code
            // is non-empty.
            if (!UserPrefs.getCode().isEmpty()){
                ((TextView)findView(R.id.txv_invite_code)).setText(UserPrefs.getParentCode());
            }
        }
    }

    @Override
    public void showSureMessage(String info) {

    }

    @Override
    public void showAddressInfo(AddressInfoBean addressInfoBean) {
        // Only the first address in the list is used, and only when its r_address is non-null;
        // otherwise addressData keeps its earlier value.
        if (addressInfoBean != null && addressInfoBean.getData() != null && addressInfoBean.getData().size() != 0 && addressInfoBean.getData().get(0) != null && addressInfoBean.getData().get(0).getR_address()!=null){
            addressData = addressInfoBean.getData().get(0);
            ((TextView)findView(R.id.txv_name)).setText(addressData.getR_name());
            ((TextView)findView(R.id.txv_phone)).setText(addressData.getR_phone());
            ((TextView)findView(R.id.txv_address)).setText(addressData.getR_address() + addressData.getR_detailed());
        }
    }

    /**
     * The new order's numeric id is passed as a string to start the Alipay request.
     */
    @Override
    public void showSubmitOrder(SubmitOrderBean submitOrderBean) {
        ((OrderPresenter2) presenter).payByAlipay(String.valueOf(submitOrderBean.getData().getOrder_id()));
    }

    @Override
    public void showSureAliPay(AliPayBean aliPayBean) {
        // PayTask.payV2 blocks while the Alipay UI is open, so it runs off the main thread.
        new Thread(()->payByAlipay(aliPayBean)).start();
    }

    /**
     * 调用系统支付宝支付
     */
    private void payByAlipay(AliPayBean aliPayBean) {
        PayTask alipay = new PayTask(OrderActivity.this);
        Map<String, String> result = alipay.payV2(aliPayBean.getData().getOrderstr(), true);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        alipayHandler.sendMessage(msg);
    }

    /**
     * Acts only when the message equals the "请求成功" text, showing a success toast and opening the
     * order's details; any other text returns without effect.
     */
    @Override
    public void showSureError(String errorInfo) {
        if(!errorInfo.equals("请求成功")){
            return;
        }
        ToastUtils2.show(this, "支付成功");
        Bundle bundle = new Bundle();
        bundle.putInt("OrderId",orderId);
        openActivityWithBundle(OrderInfoActivity.class,bundle);

    }

    /**
     * Only errors whose text contains "修改订单状态" open the order's details; all other errors are
     * dropped silently.
     */
    @Override
    public void showError(String errorMsg) {
        if(errorMsg.contains("修改订单状态")){
            Bundle bundle = new Bundle();
            bundle.putInt("OrderId",orderId);
            openActivityWithBundle(OrderInfoActivity.class,bundle);
        }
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

    /**
     * Opens AddressActivity from the edit icon, or submits the order from the buy button using the
     * stored address id, order id, remark text and switch state.
     */
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            Bundle bundle = new Bundle();
            switch (view.getId()) {
                case R.id.imv_edt:
                    // Tells AddressActivity which screen opened it.
                    bundle.putString("Activity", "OrderActivity");
                    openActivityWithBundle(AddressActivity.class, bundle);
                    break;
                case R.id.btn_buy:
                    // An r_id of 0 is treated the same as having no address.
                    if (addressData==null || addressData.getR_id() == 0){
                        ToastUtils2.show(OrderActivity.this,"未设置收货地址");
                        return;
                    }
                    // Nothing is submitted before the order confirmation has loaded.
                    if (orderData == null) return;
                    ((OrderPresenter2) presenter).submitOrder(addressData.getR_id(),orderData.getOrder_id(),remarkEdit.getText().toString(),switchView.isChecked());
                    break;
                default:
            }
        }
    };

    /**
     * A bottom of 0 means no earlier layout, so those changes are ignored. With a 640 threshold, a
     * bottom moving from 1800 to 1000 (drop 800) hides the bottom bar, and moving back from 1000
     * to 1800 shows it again; smaller changes leave it as it is.
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0) {
            //键盘弹出
            if (oldBottom - bottom > keyboardThreshold) {
                bottomLayout.setVisibility(View.GONE);
            }
            //键盘收起
            else if (oldBottom - bottom < -keyboardThreshold) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
