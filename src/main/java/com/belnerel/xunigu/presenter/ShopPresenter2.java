/*
 * Loads shop data for a ShopView. loadShops checks connectivity, posts the number parameter with
 * the authorization header to the offline URL, and passes the parsed ShopBean straight to the
 * view. The subscription goes into the base presenter's disposables. The loading indicator appears
 * only when showLoad is true, and it is hidden on data, on error and on completion.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.ShopBean;
import com.belnerel.xunigu.contract.ShopView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ShopPresenter2 extends BasePresenter<ShopView> {

    /**
     * Reused by every loadShops call; number is the only key this presenter ever puts into it.
     */
    private final HttpParams httpParams = new HttpParams();

    public ShopPresenter2(Context context) {
        super(context);
    }


    public void loadShops(int number, final boolean showLoad) {
        // When offline, the view only gets a server error: no request is made and no loading
        // indicator appears.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            getView().showServerError();
            return;
        }
        httpParams.put("number", number);
        HttpRequests.postWithAuth(ApiUrls.offlineUrl,httpParams, ApiUrls.getAuthorization(), ShopBean.class, "ShopBean")
                .doOnSubscribe(disposable -> {
                    // Runs when the request is subscribed, ahead of the observer's onSubscribe;
                    // showLoading ignores the disposable it is given.
                    showLoading(showLoad,disposable);
                })
                .subscribe(new Observer<ShopBean>() {

                    @Override
                    public void onNext(ShopBean data) {
                        handleShop(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    // Hides the spinner as soon as data is shown, so it disappears before
                    // onComplete, which hides it again.
                    public void handleShop(ShopBean data) {
                        getView().showShop(data);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showError(e.getMessage());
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
     * Declared to throw Exception so it can be called inside the doOnSubscribe lambda, whose
     * Consumer may throw; only the flag affects the result.
     */
    private void showLoading(boolean showLoad, Disposable d) throws Exception {
        if(showLoad){
            getView().showLoading();
        }
    }

}
