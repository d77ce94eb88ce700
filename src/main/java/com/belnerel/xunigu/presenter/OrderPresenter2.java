/*
 * Runs an order-confirmation flow for a SureOrderView: loading order details and addresses,
 * submitting the order, requesting Alipay payment data and reporting payment status. Each method
 * toasts and returns when the network is unavailable, then clears and refills the shared params
 * field before subscribing to a postWithAuth observable. Only loadConfirmOrder and submitOrder
 * show and hide the loading indicator. The other three subscribe with an empty doOnSubscribe and
 * report only through view callbacks. A transport error in any method reaches showServerError, and
 * each Disposable is kept in the inherited disposables.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.AddressInfoBean;
import com.belnerel.xunigu.bean.AliPayBean;
import com.belnerel.xunigu.bean.CommonListEmptyBean;
import com.belnerel.xunigu.bean.SubmitOrderBean;
import com.belnerel.xunigu.bean.SureOrderBean;
import com.belnerel.xunigu.contract.SureOrderView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class OrderPresenter2 extends BasePresenter<SureOrderView> {
    /**
     * A single instance is shared by all five requests; each method calls clear before it puts its
     * keys.
     */
    private final HttpParams params = new HttpParams();

    public OrderPresenter2(Context mContext) {
        super(mContext);
    }

    public void loadConfirmOrder(int orderId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }
        params.clear();
        // orderId goes out as a decimal string; for example 42 is sent as "42".
        params.put("order_id", String.valueOf(orderId));

        HttpRequests.postWithAuth(ApiUrls.confirmOrderUrl, params, ApiUrls.getAuthorization(), SureOrderBean.class, "SureOrderBean")
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().showLoading();
                    }
                }).subscribe(new Observer<SureOrderBean>() {
            @Override
            public void onNext(SureOrderBean bean) {
                // The bean is passed without a code check, so server-side error replies also reach
                // showSureOrder.
                getView().showSureOrder(bean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onError(Throwable e) {
                // On error, showServerError runs before hideLoading. onNext itself never hides the
                // indicator; onComplete does.
                getView().showServerError();
                getView().hideLoading();
            }

            @Override
            public void onComplete() {
                getView().hideLoading();
            }
        });
    }

    /**
     * Loads addresses. act and isDefault are sent as their decimal strings. No loading indicator
     * is shown, and success or failure reaches the view only through showAddressInfo or
     * showServerError.
     */
    public void loadAddress(int act, int isDefault) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }
        params.clear();
        params.put("act", String.valueOf(act));
        params.put("is_default", String.valueOf(isDefault));

        HttpRequests.postWithAuth(ApiUrls.addressUrl, params, ApiUrls.getAuthorization(), AddressInfoBean.class, "AddressInfoBean")
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).subscribe(new Observer<AddressInfoBean>() {
            @Override
            public void onNext(AddressInfoBean bean) {
                getView().showAddressInfo(bean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onError(Throwable e) {
                getView().showServerError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void submitOrder(int addressId, int orderId,
                            String remarks, boolean isCheck) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }
        params.clear();
        // addressId and orderId are put as ints, not converted to strings as in loadConfirmOrder;
        // remarks is passed as given.
        params.put("r_id", addressId);
        params.put("order_id", orderId);
        params.put("remark", remarks);
        // The checkbox is sent as a flag, so isCheck true sends integral=1 and false sends
        // integral=0.
        params.put("integral", isCheck ? 1 : 0);

        HttpRequests.postWithAuth(ApiUrls.submitOrderUrl, params, ApiUrls.getAuthorization(), SubmitOrderBean.class, "SubmitOrderBean")
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().showLoading();
                    }
                }).subscribe(new Observer<SubmitOrderBean>() {
            @Override
            public void onNext(SubmitOrderBean bean) {
                // Only code 500 counts as rejected: its info text is toasted and the view is not
                // told. Every other code, including other non-success codes, reaches
                // showSubmitOrder.
                if (bean.getCode() != 500) {
                    getView().showSubmitOrder(bean);
                } else {
                    // The toast uses the presenter's context. Loading for a 500 reply is cleared
                    // only when onComplete follows.
                    ToastUtils2.show(context, bean.getInfo());
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onError(Throwable e) {
                getView().showServerError();
                getView().hideLoading();
            }

            @Override
            public void onComplete() {
                getView().hideLoading();
            }
        });
    }

    /**
     * orderId is a String here, while loadConfirmOrder takes an int; it is sent unchanged.
     */
    public void payByAlipay(String orderId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }
        params.clear();
        params.put("order_id", orderId);

        HttpRequests.postWithAuth(ApiUrls.payUrl, params, ApiUrls.getAuthorization(), AliPayBean.class, "AliPayBean")
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {

                    }
                })
                .subscribe(new Observer<AliPayBean>() {
                    @Override
                    public void onNext(AliPayBean bean) {
                        // No code check is made, so every reply bean goes straight to
                        // showSureAliPay.
                        getView().showSureAliPay(bean);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showServerError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void checkOrderStatus(int outTradeNo) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }
        params.clear();
        // outTradeNo is put as an int under the key out_trade_no.
        params.put("out_trade_no", outTradeNo);

        HttpRequests.postWithAuth(ApiUrls.returnCallbackUrl, params, ApiUrls.getAuthorization(), CommonListEmptyBean.class, "OrderStats")
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new Observer<CommonListEmptyBean>() {
                    @Override
                    public void onNext(CommonListEmptyBean bean) {
                        // Every reply, whatever its code, goes to showSureError with the server's
                        // info text, so the view must read that text to tell outcomes apart.
                        getView().showSureError(bean.getInfo());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both callbacks fire on a transport error: showServerError first, then
                        // showError with a fixed label instead of the exception message.
                        getView().showServerError();
                        getView().showError("修改订单状态");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
