/*
 * Loads three kinds of data for a StatisticsView: a ranking, statistics for an address value and
 * wallet data for a code. Each method checks connectivity, clears and refills the one shared
 * HttpParams, posts with the authorization header and sends the parsed bean to the view. A
 * response whose code is 401 makes the view show the text "401" instead of the data. Only
 * loadRanking drives the loading indicator; the other two load silently. Every subscription is
 * added to the base presenter's disposables.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.RankingBean;
import com.belnerel.xunigu.bean.StatisticsBean;
import com.belnerel.xunigu.bean.WalletBean;
import com.belnerel.xunigu.contract.StatisticsView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class StockPresenter extends BasePresenter<StatisticsView> {

    /**
     * Shared by all three requests, and each method clears it first so keys never carry over:
     * loadWallet called after loadStatistics sends only code, not address as well.
     */
    private final HttpParams httpParams = new HttpParams();

    public StockPresenter(Context context) {
        super(context);
    }

    public void loadRanking() {
        // When offline, only showServerError runs: no request is made and no loading indicator is
        // shown.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            getView().showServerError();
            return;
        }
        httpParams.clear();
        HttpRequests.postWithAuth(ApiUrls.stockPatUrl,httpParams, ApiUrls.getAuthorization(), RankingBean.class, "RankingBean")
                .doOnSubscribe(disposable -> {
                    // The spinner appears at subscription; onError and onComplete both hide it.
                    getView().showLoading();
                })
                .subscribe(new Observer<RankingBean>() {

                    @Override
                    public void onNext(RankingBean data) {
                        handleRanking(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    public void handleRanking(RankingBean data) {
                        // A 401 skips showRanking, but onComplete still follows and hides the
                        // spinner.
                        if(data.getCode()==401){
                            getView().showError("401");
                            return;
                        }
                        getView().showRanking(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path hides the spinner itself, because onComplete is not
                        // called after onError.
                        getView().hideLoading();
                        getView().showServerError();
                        getView().showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }

                });
    }

    public void loadStatistics(String type) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            getView().showServerError();
            return;
        }
        httpParams.clear();
        // The type argument is sent under the key address.
        httpParams.put("address", type);
        HttpRequests.postWithAuth(ApiUrls.stockSortUrl,httpParams, ApiUrls.getAuthorization(), StatisticsBean.class, "StatisticsBean")
                .doOnSubscribe(disposable -> {
                    // A no-op hook: statistics load without a loading indicator, so neither the
                    // error path nor completion needs to hide one.
                    ignoreStatisticsSubscription(disposable);
                })
                .subscribe(new Observer<StatisticsBean>() {

                    @Override
                    public void onNext(StatisticsBean data) {
                        handleStatistics(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    public void handleStatistics(StatisticsBean data) {
                        if(data.getCode()==401){
                            getView().showError("401");
                            return;
                        }
                        getView().showStatistics(data);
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
     * Does nothing; it is declared to throw Exception so that it fits the Consumer passed to
     * doOnSubscribe.
     */
    private static void ignoreStatisticsSubscription(Disposable d) throws Exception {
    }

    public void loadWallet(String type) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            getView().showServerError();
            return;
        }
        httpParams.clear();
        // The type argument is sent under the key code.
        httpParams.put("code", type);
        HttpRequests.postWithAuth(ApiUrls.walletUrl,httpParams, ApiUrls.getAuthorization(), WalletBean.class, "WalletBean")
                .doOnSubscribe(disposable -> {
                    ignoreWalletSubscription(disposable);
                })
                .subscribe(new Observer<WalletBean>() {

                    @Override
                    public void onNext(WalletBean data) {
                        handleWallet(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    public void handleWallet(WalletBean data) {
                        // The same 401 rule applies as for the other responses: the view gets the
                        // text "401" and no wallet data.
                        if(data.getCode()==401){
                            getView().showError("401");
                            return;
                        }
                        getView().showWallet(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showError(e.getMessage());
                        getView().showServerError();
                    }

                    // Nothing needs hiding on completion, since no indicator was shown.
                    @Override
                    public void onComplete() {
                    }

                });
    }

    private static void ignoreWalletSubscription(Disposable d) throws Exception {
    }
}
