/*
 * Fetches the user's balance with an authorized POST that carries no parameters, and hands the
 * BalanceBean to a BalanceView. A 401 code reaches the view as the error text "401" and is not
 * shown as a balance. With no network it only shows a toast through the application context.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.BalanceBean;
import com.belnerel.xunigu.contract.BalanceView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BalancePresenter extends BasePresenter<BalanceView> {
  private final HttpParams httpParams;

  public BalancePresenter(Context context) {
    super(context);
    this.httpParams = new HttpParams();
  }

  public void requestBalance() {
    if (!NetworkUtils.isNetworkAvailable(context)) {
      ToastUtils2.show(GlobalApplication.getAppContext(), "网络开小差了...");
      return;
    }
    httpParams.clear();
    HttpRequests.postWithAuth(ApiUrls.balanceUrl, httpParams,
      ApiUrls.getAuthorization(), BalanceBean.class, "BalanceBean")
      .doOnSubscribe(disposable -> onBalanceRequestStart(disposable))
      .subscribe(new Observer<BalanceBean>() {
        @Override
        public void onSubscribe(Disposable d) {
          disposables.add(d);
        }

        @Override
        public void onNext(BalanceBean balanceBean) {
          onBalanceResult(balanceBean);
        }

        @Override
        public void onError(Throwable e) {
          getView().hideLoading();
          getView().showError(e.getMessage());
          getView().showServerError();
        }

        @Override
        public void onComplete() {
          getView().hideLoading();
        }
      });
  }

  private void onBalanceResult(BalanceBean balanceBean) {
    // Only code 401 is singled out; any other code is passed to showBalance.
    if (balanceBean.getCode() == 401) {
      getView().showError("401");
    } else {
      getView().showBalance(balanceBean);
    }
  }

  private static void onBalanceRequestStart(Disposable disposable) throws Exception {

  }

}
