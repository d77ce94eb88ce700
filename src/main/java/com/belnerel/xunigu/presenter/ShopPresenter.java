/*
 * Backs an order-detail screen through an OrderInfoView and uses the same request pattern as
 * OrderPresenter. That pattern is: check connectivity, clear and refill the shared HttpParams,
 * post with authorization, add the subscription to the inherited disposables, and pass the parsed
 * bean to a view callback. payOrder, harvestOrder and loadOrderStats call the same URLs as their
 * OrderPresenter counterparts but report to detail-screen callbacks. Only loadShopOrder and
 * harvestOrder show and hide loading. The other methods leave the indicator alone and report
 * failures through showServerError or showError.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.AliPayBean;
import com.belnerel.xunigu.bean.CommonListEmptyBean;
import com.belnerel.xunigu.bean.OrderInfoBean;
import com.belnerel.xunigu.bean.ServiceBean;
import com.belnerel.xunigu.contract.OrderInfoView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class ShopPresenter extends BasePresenter<OrderInfoView> {

    /**
     * Reused by every method; clearing it at the start of each call keeps, for example, order_id
     * from loadShopOrder out of the parameterless loadService request.
     */
    private final HttpParams httpParams = new HttpParams();

    public ShopPresenter(Context context) {
        super(context);
    }

    /**
     * 查询订单详情
     **/
    public void loadShopOrder(int orderId) {

        // When offline, only a toast is shown and the view receives no callback.
        if (!NetworkUtils.isNetworkAvailable(context)){
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }
        httpParams.clear();
        httpParams.put("order_id",String.valueOf(orderId));
        HttpRequests
                .postWithAuth(ApiUrls.shopOrderDetailUrl, httpParams, ApiUrls.getAuthorization(), OrderInfoBean.class, "OrderInfoBean")
                .doOnSubscribe(start -> onOrderStart(start))
                .subscribe(new Observer<OrderInfoBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull OrderInfoBean orderInfoBean) {
                        getView().showOrderInfo(orderInfoBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // hideLoading runs before showError, so the error is reported after the
                        // indicator is dismissed.
                        getView().hideLoading();
                        getView().showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }
                });
    }

    private void onOrderStart(Disposable disposable) throws Exception {
        getView().showLoading();
    }


    /**
     * 确认收货
     */
    public void harvestOrder(int orderId) {
        if (!NetworkUtils.isNetworkAvailable(context)){
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }
        httpParams.clear();
        httpParams.put("order_id",String.valueOf(orderId));
        // Sends the same fixed start value 4 as OrderPresenter.harvestOrder.
        httpParams.put("start",String.valueOf(4));
        HttpRequests
                .postWithAuth(ApiUrls.harvestUrl, httpParams, ApiUrls.getAuthorization(), CommonListEmptyBean.class, "harvestOrder")
                .doOnSubscribe(start -> onHarvestStart(start))
                .subscribe(new Observer<CommonListEmptyBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull CommonListEmptyBean o) {
                        // The info text of a successful response is routed to showOrderInfoError,
                        // whatever the text says.
                        getView().showOrderInfoError(o.getInfo());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getView().hideLoading();
                        getView().showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }
                });
    }

    private void onHarvestStart(Disposable disposable) throws Exception {
        getView().showLoading();
    }

    /**
     * 去拍单
     */
    public void payOrder(int orderId){
        if (!NetworkUtils.isNetworkAvailable(context)){
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }
        httpParams.clear();
        httpParams.put("order_id",String.valueOf(orderId));
        HttpRequests
                .postWithAuth(ApiUrls.payUrl, httpParams, ApiUrls.getAuthorization(), AliPayBean.class, "AliPayBean")
                .doOnSubscribe(start -> onPayStart(start))
                .subscribe(new Observer<AliPayBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull AliPayBean aliPayBean) {
                        // The whole AliPayBean is handed to showOrderAliPay; the presenter reads
                        // nothing from it.
                        getView().showOrderAliPay(aliPayBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getView().showServerError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 查询订单状态
     * @param outTradeNo 订单流水号
     */
    public void loadOrderStats(int outTradeNo) {
        if (!NetworkUtils.isNetworkAvailable(context)){
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }
        httpParams.clear();
        // Unlike OrderPresenter.loadOrderStats, out_trade_no is converted to a String before being
        // put.
        httpParams.put("out_trade_no",String.valueOf(outTradeNo));
        HttpRequests
                .postWithAuth(ApiUrls.returnCallbackUrl, httpParams, ApiUrls.getAuthorization(), CommonListEmptyBean.class, "OrderStats")
                .doOnSubscribe(start -> onStatsStart(start))
                .subscribe(new Observer<CommonListEmptyBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull CommonListEmptyBean statsBean) {
                        // The info text goes to showOrderInfoMessage; failures below only switch
                        // the view to the server-error state, without the message.
                        getView().showOrderInfoMessage(statsBean.getInfo());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getView().showServerError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Empty static hooks that use no instance state, so the pay and status requests start without
     * a loading indicator.
     */
    private static void onStatsStart(Disposable disposable) throws Exception {
    }

    private static void onPayStart(Disposable disposable) throws Exception {
    }


    /**
     * 服务
     */
    public void loadService(){
        // This offline toast uses the application context from GlobalApplication rather than the
        // presenter's context.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(GlobalApplication.getAppContext(), "网络开小差了...");
            return;
        }
        // No keys are added afterwards, so once cleared the request carries no parameters.
        httpParams.clear();
        HttpRequests
                .postWithAuth(ApiUrls.serviceUrl, httpParams, ApiUrls.getAuthorization(), ServiceBean.class, "ServiceBean")
                .doOnSubscribe(start -> onServiceStart(start))
                .subscribe(new Observer<ServiceBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ServiceBean service) {
                        getView().showOrderService(service);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors pass only the message to showError; hideLoading is not called
                        // because this request never shows loading.
                        getView().showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Empty hook, which keeps the service request free of any loading indicator.
     */
    private static void onServiceStart(Disposable disposable) throws Exception {
    }
}
