/*
 * Feeds a SharesView with wallet data, a paged list of transfer records and the result of a shares
 * transfer. Each method clears the shared params field, puts its keys and subscribes to a
 * postWithAuth observable, keeping the Disposable in the inherited disposables. loadWallet and
 * loadTurnList show the loading indicator only when isVisible is true, while transferShares always
 * shows it. In every method a 401 reply becomes showError("401") and any other reply goes to a
 * view callback. A transport error calls showError, then showServerError, then hideLoading.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.CommonListEmptyBean;
import com.belnerel.xunigu.bean.SharesRecordBean;
import com.belnerel.xunigu.bean.WalletBean;
import com.belnerel.xunigu.contract.SharesView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class WalletPresenter extends BasePresenter<SharesView> {

    /**
     * One instance serves all three requests; each method clears it before it puts its keys.
     */
    private final HttpParams params = new HttpParams();

    public WalletPresenter(Context mContext) {
        super(mContext);
    }

    public void loadWallet(String type, boolean isVisible) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(GlobalApplication.getAppContext(), "网络开小差了...");
            return;
        }
        params.clear();
        // The type argument is sent under the key code.
        params.put("code", type);

        HttpRequests.postWithAuth(ApiUrls.walletUrl, params, ApiUrls.getAuthorization(), WalletBean.class, "WalletBean")
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // isVisible is read when the subscription starts. With false nothing is
                        // shown, but hideLoading still runs at the end.
                        if (isVisible) getView().showLoading();
                    }
                })
                .subscribe(new Observer<WalletBean>() {
                    @Override
                    public void onNext(WalletBean bean) {
                        if (bean.getCode() == 401) {
                            getView().showError("401");
                        } else {
                            // Any code other than 401 passes the whole bean to showSharesWallet,
                            // whether or not it means success.
                            getView().showSharesWallet(bean);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    // On errors the message is shown first and hideLoading runs last, after
                    // showServerError.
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

    public void loadTurnList(int page, boolean isVisible) {
        // No toast is shown here, unlike the other two methods of this class.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // When offline, this method reports through showServerError instead of a toast, so the
            // view receives a callback.
            getView().showServerError();
            return;
        }
        params.clear();
        // The page is put as an int; for example page 3 sends number=3.
        params.put("number", page);

        HttpRequests.postWithAuth(ApiUrls.turnListUrl, params, ApiUrls.getAuthorization(), SharesRecordBean.class, "WalletBean")
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isVisible) getView().showLoading();
                    }
                })
                .subscribe(new Observer<SharesRecordBean>() {
                    @Override
                    public void onNext(SharesRecordBean bean) {
                        if (bean.getCode() == 401) {
                            getView().showError("401");
                        } else {
                            // Any code other than 401 passes the bean to showSharesRecord.
                            getView().showSharesRecord(bean);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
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
     * No loading flag is taken here, so the indicator is always shown while the transfer runs.
     */
    public void transferShares(String phone) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(GlobalApplication.getAppContext(), "网络开小差了...");
            return;
        }

        params.clear();
        // The phone argument is sent under the key code, not phone.
        params.put("code", phone);

        HttpRequests.postWithAuth(ApiUrls.turnUrl, params, ApiUrls.getAuthorization(), CommonListEmptyBean.class, "doTransferShares")
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().showLoading();
                    }
                })
                .subscribe(new Observer<CommonListEmptyBean>() {
                    @Override
                    public void onNext(CommonListEmptyBean bean) {
                        if (bean.getCode() == 401) {
                            getView().showError("401");
                        } else {
                            // The server's info text reaches showSharesMessage for any code other
                            // than 401, so the view tells success from failure by that text alone.
                            getView().showSharesMessage(bean.getInfo());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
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
}
