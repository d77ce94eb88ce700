/*
 * Drives an order-list screen through an OrderPayView. Each public method checks connectivity,
 * refills the one shared HttpParams, posts an authorized request through HttpRequests.postWithAuth
 * and routes the parsed bean to a view callback. Every subscription goes into the inherited
 * disposables. The doOnSubscribe hooks decide whether a loading indicator appears. Requests that
 * show loading call hideLoading on completion or error; payOrder and loadOrderStats show none and
 * report failures only through showServerError.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.AliPayBean;
import com.belnerel.xunigu.bean.CommonListEmptyBean;
import com.belnerel.xunigu.bean.OrderBean;
import com.belnerel.xunigu.contract.OrderPayView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class OrderPresenter extends BasePresenter<OrderPayView> {

    /**
     * Single parameter container reused by every request here; each method clears it first so keys
     * from a previous call, such as harvestOrder's start, are not carried into the next one.
     */
    private final HttpParams httpParams = new HttpParams();

    public OrderPresenter(Context context) {
        super(context);
    }


    /**
     * 加载订单列表
     * @param showLoading 请求开始时是否显示加载
     */
    public void loadShopOrders(final int type, int page, final boolean refresh, final boolean hasMore, final boolean showLoading) {

        // When offline, the view also gets showServerError so the list screen can enter its error
        // state; the other methods in this class only toast.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
            getView().showServerError();
            return;
        }
        httpParams.clear();
        // type and page are sent as strings under the keys type and number, e.g. type 1 and page 2
        // give type=1 and number=2; refresh and hasMore are not sent and only reach the view in
        // onNext.
        httpParams.put("type",String.valueOf(type));
        httpParams.put("number",String.valueOf(page));
        // Loading is shown from doOnSubscribe only when showLoading is true, but hideLoading runs
        // on every completion or error, so a silent refresh still clears any indicator that is
        // visible.
        HttpRequests
                .postWithAuth(ApiUrls.shopOrderUrl, httpParams, ApiUrls.getAuthorization(), OrderBean.class, "OrderBean")
                .doOnSubscribe(start -> onShopOrdersStart(showLoading, start))
                .subscribe(new Observer<OrderBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull OrderBean orderBean) {
                        // refresh and hasMore come straight from the caller's arguments; the
                        // presenter does not inspect the response to set them.
                        getView().showOrder(orderBean, refresh,hasMore);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getView().showError(e.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }
                });

    }

    /**
     * Runs as the request is subscribed, before the observer's onSubscribe adds the Disposable;
     * the Disposable argument itself is unused.
     */
    private void onShopOrdersStart(boolean showLoading, Disposable disposable) throws Exception {
        if (showLoading) {
            getView().showLoading();
        }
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
        // start is always the constant 4 for this request; only order_id varies between calls.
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
                        // Only the info text of the response is read and passed to
                        // showOrderMessage.
                        getView().showOrderMessage(o.getInfo());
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
    public void payOrder(int orderId) {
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
                        getView().showAliPay(aliPayBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Failures drop the Throwable's message and only switch the view to its
                        // server-error state.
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
        // out_trade_no is put as an int here rather than converted with String.valueOf like the
        // other parameters.
        httpParams.put("out_trade_no",outTradeNo);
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
                        // A successful response's info text is delivered through showOrderError;
                        // there is no separate success callback.
                        getView().showOrderError(statsBean.getInfo());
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
     * Both hooks are empty and static because they read no view or instance state, which leaves
     * the pay and status requests without a loading indicator.
     */
    private static void onStatsStart(Disposable disposable) throws Exception {
    }

    private static void onPayStart(Disposable disposable) throws Exception {
    }


    /**
     * 发表评论
     */
    public void submitShopComment(int orderId, String content, String level) {
        if (!NetworkUtils.isNetworkAvailable(context)){
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }
        httpParams.clear();
        // content and level are sent exactly as given, unchecked, under g_content and g_level.
        httpParams.put("order_id",String.valueOf(orderId));
        httpParams.put("g_content",content);
        httpParams.put("g_level",level);
        HttpRequests
                .postWithAuth(ApiUrls.shopCommentSubmitUrl, httpParams, ApiUrls.getAuthorization(), CommonListEmptyBean.class, "harvestOrder")
                .doOnSubscribe(start -> onCommentStart(start))
                .subscribe(new Observer<CommonListEmptyBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull CommonListEmptyBean o) {
                        // Same flow as harvestOrder: loading on subscribe, info text to
                        // showOrderMessage, hideLoading on either terminal event.
                        getView().showOrderMessage(o.getInfo());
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

    private void onCommentStart(Disposable disposable) throws Exception {
        getView().showLoading();
    }

}
