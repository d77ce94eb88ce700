/*
 * Requests service information with an authorized POST that carries no parameters, and passes the
 * ServiceBean to a ServiceView without checking its code. Errors reach only showError, and no
 * loading calls are made at any point. With no network it shows a toast through the application
 * context and sends nothing.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.ServiceBean;
import com.belnerel.xunigu.contract.ServiceView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ServicePresenter extends BasePresenter<ServiceView> {
  private final HttpParams httpParams;

  public ServicePresenter(Context context) {
    super(context);
    this.httpParams = new HttpParams();
  }

  public void requestService() {
    if (!NetworkUtils.isNetworkAvailable(context)) {
      ToastUtils2.show(GlobalApplication.getAppContext(), "网络开小差了...");
      return;
    }
    httpParams.clear();
    HttpRequests.postWithAuth(ApiUrls.serviceUrl, httpParams,
      ApiUrls.getAuthorization(), ServiceBean.class, "ServiceBean")
      .doOnSubscribe(disposable -> onServiceRequestStart(disposable))
      .subscribe(new Observer<ServiceBean>() {
        @Override
        public void onSubscribe(Disposable d) {
          disposables.add(d);
        }

        @Override
        public void onNext(ServiceBean serviceBean) {
          onServiceResult(serviceBean);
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

  private void onServiceResult(ServiceBean serviceBean) {
    getView().showService(serviceBean);
  }

  /**
   * Runs as the doOnSubscribe hook; its empty body means starting the request has no visible
   * effect.
   */
  private static void onServiceRequestStart(Disposable disposable) throws Exception {

  }
}
