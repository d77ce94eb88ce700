/*
 * Drives the main index screen for a HomeView: fetching the top banner, configuring a Banner
 * widget from that data, and fetching two goods lists that share one endpoint but parse into
 * different beans. Each load checks connectivity first, clears the shared params, posts with the
 * stored authorization and registers its subscription in the inherited disposables. A body code of
 * 401 is forwarded to the view as the string "401" instead of the data. Only the banner request
 * can show and hide a loading view; the goods requests leave onComplete empty and their subscribe
 * hooks do nothing.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.image.BannerImageLoader;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.BannerBean;
import com.belnerel.xunigu.bean.HomeGoodsBean;
import com.belnerel.xunigu.bean.ThemeBean;
import com.belnerel.xunigu.contract.HomeView;
import com.belnerel.xunigu.utils.NetworkUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面的Presenter
 */

public class IndexPresenter extends BasePresenter<HomeView> {

    /**
     * One instance reused by all three requests, so each clears it first; the banner request posts
     * it with no keys at all.
     */
    private final HttpParams params = new HttpParams();

    public IndexPresenter(Context context) {
        super(context);
    }

    /**
     * 顶部Banner
     */

    public void loadBanners(boolean isShowLoadingView) {
        // Unlike the goods loads, the banner load both toasts and switches the view to its
        // server-error state when offline.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
            getView().showServerError();
            return;
        }

        params.clear();

        HttpRequests.postWithAuth(ApiUrls.indexBannerUrl, params, ApiUrls.getAuthorization(), BannerBean.class, "BannerBean")
                .doOnSubscribe(disposable -> showBannerLoading(isShowLoadingView, disposable))
                .subscribe(new Observer<BannerBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BannerBean response) {
                        if (response.getCode() == 401) {
                            getView().showError("401");
                        } else {
                            getView().showBanner(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Server-error state first, then hideLoading, since onComplete will not
                        // run after onError.
                        getView().showServerError();
                        getView().hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }
                });
    }

    private void showBannerLoading(boolean isShowLoadingView, Disposable disposable) throws Exception {
        if (isShowLoadingView) {
            getView().showLoading();
        }
    }

    //设置Banner数据
    public void setupBanner(BannerBean bean, Banner banner) {
        // Collects one image address per banner entry, in server order; an empty entry list yields
        // an empty image list, and a null data list throws in this loop.
        List<String> images = new ArrayList<>();
        for (BannerBean.DataBean banImg : bean.getData()) {
            images.add(banImg.getB_img());
        }

        // Every setting is applied before start(), which launches the banner with the images,
        // animation and timing configured above it.
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    /**
     * 首页商品
     */
    public void loadGoods(final int type) {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }

        params.clear();
        params.put("type", String.valueOf(type));

        // The type goes under "type"; the view receives it back with the bean so it can tell which
        // list the result fills.
        HttpRequests.postWithAuth(ApiUrls.goodsUrl, params, ApiUrls.getAuthorization(), HomeGoodsBean.class, "HomeGoodsBean")
                .doOnSubscribe(IndexPresenter::onGoodsRequest)
                .subscribe(new Observer<HomeGoodsBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(HomeGoodsBean response) {
                        if (response.getCode() == 401) {
                            getView().showError("401");
                        } else {
                            getView().showHomeGoodsAt(response, type);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showError(e.getMessage());
                        getView().showServerError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * No-op hook for doOnSubscribe; the goods requests show no loading view.
     */
    private static void onGoodsRequest(Disposable disposable) throws Exception {

    }

    /**
     * 加载商品
     */
    public void loadThemeGoods(final int morphology) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }

        params.clear();
        params.put("type", String.valueOf(morphology));

        // Posts to the same goodsUrl and "type" key as loadGoods but parses the reply as a
        // ThemeBean and hands it to showTheme.
        HttpRequests.postWithAuth(ApiUrls.goodsUrl, params, ApiUrls.getAuthorization(), ThemeBean.class, "ThemeBean")
                .doOnSubscribe(IndexPresenter::onThemeRequest)
                .subscribe(new Observer<ThemeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ThemeBean response) {
                        if (response.getCode() == 401) {
                            getView().showError("401");
                        } else {
                            getView().showTheme(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No hideLoading here, matching the absence of a loading view for this
                        // request.
                        getView().showError(e.getMessage());
                        getView().showServerError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static void onThemeRequest(Disposable disposable) throws Exception {

    }
}
