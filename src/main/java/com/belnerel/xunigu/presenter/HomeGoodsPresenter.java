/*
 * Loads two kinds of home-screen data for a HomeGoodsView over authorized POST requests: the goods
 * list for a page, shop type and category, and the tab titles for a type. Both public methods
 * follow the same order. Offline, they call showServerError and return. Otherwise they refill the
 * shared params object and post, showing the loading view on subscribe if asked. They then pass
 * the parsed bean to the view and hide loading on completion or error. Every subscription is
 * registered in the inherited disposables collection.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.HomeGoodsBean;
import com.belnerel.xunigu.bean.ThemeTabBean;
import com.belnerel.xunigu.contract.HomeGoodsView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 主页的商品Presenter
 */

public class HomeGoodsPresenter extends BasePresenter<HomeGoodsView> {

    /**
     * Shared by both requests and not final; each load clears it before putting its own keys, so
     * the "number" and "goods_type" keys of a goods request never reach a following tab request.
     */
    private HttpParams params = new HttpParams();

    public HomeGoodsPresenter(Context context) {
        super(context);
    }

    /**
     * 首页商品
     */
    public void loadGoods(int page, int type, final int classify, boolean pullRefresh, boolean append, boolean isShowLoadingView) {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            getView().showServerError();
            return;
        }

        params.clear();
        params.put("number", String.valueOf(page));
        params.put("shop_type", String.valueOf(type));
        params.put("goods_type", String.valueOf(classify));

        // Page, shop type and category travel as strings under "number", "shop_type" and
        // "goods_type"; for page 2, type 1 and category 5 the body holds "2", "1" and "5".
        HttpRequests.postWithAuth(ApiUrls.shopTypeUrl, params, ApiUrls.getAuthorization(), HomeGoodsBean.class, "HomeGoodsBean")
                .doOnSubscribe(disposable -> showGoodsLoading(isShowLoadingView, disposable))
                .subscribe(new Observer<HomeGoodsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(HomeGoodsBean response) {
                        // The refresh and append flags and the category pass through untouched, so
                        // the view decides whether to replace or extend its list and which
                        // category the result belongs to.
                        getView().showHomeGoods(response, pullRefresh, append, classify);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // hideLoading is needed here as well as in onComplete because a stream
                        // ends with only one of onError or onComplete; the message is shown before
                        // the server-error state.
                        getView().showError(e.getMessage());
                        getView().hideLoading();
                        getView().showServerError();
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }
                });
    }

    /**
     * Runs from doOnSubscribe as the request is subscribed; the disposable is ignored, and with
     * isShowLoadingView false the request runs with no loading view.
     */
    private void showGoodsLoading(boolean isShowLoadingView, Disposable disposable) throws Exception {
        if (isShowLoadingView) {
            getView().showLoading();
        }
    }

    /**
     * 商品标题
     */
    public void loadThemeTabs(int type, boolean isShowLoadingView) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            getView().showServerError();
            return;
        }

        params.clear();
        params.put("type", String.valueOf(type));

        HttpRequests.postWithAuth(ApiUrls.titleUrl, params, ApiUrls.getAuthorization(), ThemeTabBean.class, "ThemeTabBean")
                .doOnSubscribe(disposable -> showThemeLoading(isShowLoadingView, disposable))
                .subscribe(new Observer<ThemeTabBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ThemeTabBean response) {
                        getView().showThemeTab(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showError(e.getMessage());
                        getView().hideLoading();
                        getView().showServerError();
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }
                });
    }

    private void showThemeLoading(boolean isShowLoadingView, Disposable disposable) throws Exception {
        if (isShowLoadingView) {
            getView().showLoading();
        }
    }
}
