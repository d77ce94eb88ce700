/*
 * Backs a product-detail screen: it fetches details, adds to cart, fetches share data, places an
 * order, fetches customer-service info and sets up the image banner. Each network method toasts
 * when offline, otherwise clears the shared HttpParams, fills it and sends an authorized POST
 * whose reply goes to DetailsView. Only the detail load shows a loading indicator; the other hooks
 * are empty. Add-to-cart and ordering branch on reply code 200 and send other codes' info text to
 * a toast, while details, share and service replies pass through unchecked. setupBanner makes no
 * request.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.image.BannerImageLoader;
import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.CommonListEmptyBean;
import com.belnerel.xunigu.bean.DetailsBean;
import com.belnerel.xunigu.bean.DoOrderBean;
import com.belnerel.xunigu.bean.GoodsShareBean;
import com.belnerel.xunigu.bean.ServiceBean;
import com.belnerel.xunigu.contract.DetailsView;
import com.belnerel.xunigu.utils.NetworkUtils;
import com.belnerel.xunigu.widget.ProductBuyPopup.OrderRequest;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class GoodsPresenter extends BasePresenter<DetailsView> {

    /**
     * Reused by all five requests and cleared at the start of each one.
     */
    private final HttpParams httpParams = new HttpParams();

    public GoodsPresenter(Context context) {
        super(context);
    }

    /**
     * 加载商品详情
     *
     * @param id 商品id
     */
    public void loadGoodsDetails(int id) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
        } else {
            httpParams.clear();
            // The id is converted to text here, whereas addToCart puts the int directly. Both use
            // the key "g_id".
            httpParams.put("g_id", String.valueOf(id));
            HttpRequests.postWithAuth(ApiUrls.detailedUrl, httpParams, ApiUrls.getAuthorization(), DetailsBean.class, "DetailsBean")
                    .doOnSubscribe(disposable -> onDetailsRequestStart(disposable))
                    .subscribe(new Observer<DetailsBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(DetailsBean details) {
                            // The whole reply goes to showDetails without a code check.
                            getView().showDetails(details);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed detail load switches the view to its server-error state and
                            // removes the loading indicator that onDetailsRequestStart showed.
                            getView().showServerError();
                            getView().hideLoading();
                        }

                        @Override
                        public void onComplete() {
                            getView().hideLoading();
                        }
                    });
        }
    }

    private void onDetailsRequestStart(Disposable disposable) throws Exception {
        getView().showLoading();
    }

    /**
     * 加入购物车
     *
     * @param g_id  商品id
     * @param count 数量
     * @param msg   留言
     */
    public void addToCart(int g_id, int count, String msg) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
        } else {
            httpParams.clear();
            httpParams.put("g_id", g_id);
            httpParams.put("count", count);
            httpParams.put("remark", msg);
            HttpRequests.postWithAuth(ApiUrls.addCartUrl, httpParams, ApiUrls.getAuthorization(), CommonListEmptyBean.class, "addToCart")
                    .doOnSubscribe(disposable -> onAddToCartRequestStart(disposable))
                    .subscribe(new Observer<CommonListEmptyBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(CommonListEmptyBean commonListEmptyBean) {
                            // On code 200 the server's info text goes to showDetailsMessage. Any
                            // other code shows the same field as a toast instead.
                            if (commonListEmptyBean.getCode() == 200) {
                                getView().showDetailsMessage(commonListEmptyBean.getInfo());
                            } else {
                                ToastUtils2.show(context, commonListEmptyBean.getInfo());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // hideLoading is called here and in onComplete even though
                            // onAddToCartRequestStart shows nothing.
                            getView().showServerError();
                            getView().hideLoading();
                        }

                        @Override
                        public void onComplete() {
                            getView().hideLoading();
                        }
                    });
        }
    }

    /**
     * Empty hook; add-to-cart shows no loading indicator.
     */
    private static void onAddToCartRequestStart(Disposable disposable) throws Exception {
    }

    /**
     * 获取商品分享信息
     */
    public void shareGoods(int type, int g_id) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // This toast and the ones in placeOrder and loadService use GlobalApplication's
            // application context, not the presenter's context.
            ToastUtils2.show(GlobalApplication.getAppContext(), "网络开小差了...");
        } else {
            httpParams.clear();
            // Both values are sent as text.
            httpParams.put("type", String.valueOf(type));
            httpParams.put("goodsid", String.valueOf(g_id));
            HttpRequests.postWithAuth(ApiUrls.shareUrl, httpParams, ApiUrls.getAuthorization(), GoodsShareBean.class, "GoodsShareBean")
                    .doOnSubscribe(disposable -> onShareRequestStart(disposable))
                    .subscribe(new Observer<GoodsShareBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(GoodsShareBean goodsShareData) {
                            getView().showGoodsShare(goodsShareData);
                        }

                        // Share, order and service errors only show the message. No loading was
                        // shown for them, so neither onError nor onComplete hides anything.
                        @Override
                        public void onError(Throwable e) {
                            getView().showError(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private static void onShareRequestStart(Disposable disposable) throws Exception {
    }

    /**
     * 下单购买
     *
     * @param buyRequest 购买信息
     */
    public void placeOrder(OrderRequest buyRequest) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(GlobalApplication.getAppContext(), "网络开小差了...");
        } else {
            httpParams.clear();
            // Every value is turned into a string first.
            httpParams.put("g_id", String.valueOf(buyRequest.getGoodsId()));
            httpParams.put("count", String.valueOf(buyRequest.getNumber()));
            // The remark from the request is put as returned, without conversion or checks.
            httpParams.put("remark", buyRequest.getRemark());
            HttpRequests.postWithAuth(ApiUrls.orderUrl, httpParams, ApiUrls.getAuthorization(), DoOrderBean.class, "OrderBean")
                    .doOnSubscribe(disposable -> onOrderRequestStart(disposable))
                    .subscribe(new Observer<DoOrderBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(DoOrderBean orderBean) {
                            // Only code 200 reaches showDoOrder; other codes show the server's
                            // info text as a toast.
                            if (orderBean.getCode() == 200) {
                                getView().showDoOrder(orderBean);
                            } else {
                                ToastUtils2.show(context, orderBean.getInfo());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().showError(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private static void onOrderRequestStart(Disposable disposable) throws Exception {
    }

    /**
     * 设置轮播图
     */
    public void setupBanner(List<String> images, Banner mBanner) {
        // Sets the image loader, images, depth-page animation, autoplay and a 3000 ms slide delay,
        // then calls start() last so the banner begins with all of these applied.
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setImages(images);
        mBanner.setBannerAnimation(Transformer.DepthPage);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(3000);
        mBanner.setIndicatorGravity(6);
        mBanner.start();
    }

    /**
     * 加载客服信息
     */
    public void loadService() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(GlobalApplication.getAppContext(), "网络开小差了...");
        } else {
            httpParams.clear();
            // The params are cleared and left empty, so the service request carries only the
            // authorization.
            HttpRequests.postWithAuth(ApiUrls.serviceUrl, httpParams, ApiUrls.getAuthorization(), ServiceBean.class, "ServiceBean")
                    .doOnSubscribe(disposable -> onServiceRequestStart(disposable))
                    .subscribe(new Observer<ServiceBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(ServiceBean serviceBeanData) {
                            // The whole reply goes to showServiceInfo without a code check.
                            getView().showServiceInfo(serviceBeanData);
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().showError(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Empty hook, so the service request shows no loading indicator.
     */
    private static void onServiceRequestStart(Disposable disposable) throws Exception {
    }

}
