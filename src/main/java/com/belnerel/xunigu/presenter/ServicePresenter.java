package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.ServiceBean;
import com.belnerel.xunigu.contract.ServiceView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.ai;

public class ServicePresenter extends BasePresenter<ServiceView> {
  /**
   * One params object is reused for every request. It is cleared before each one, so overlapping
   * requests from this presenter overwrite each other's fields.
   */
  private final com.lzy.okgo.j.c httpParams;

  public ServicePresenter(Context context) {
    super(context);
    this.httpParams = new com.lzy.okgo.j.c();
  }

  public void requestService() {
    // When offline, only a toast is shown and the view is not told.
    if (!NetworkUtils.isNetworkAvailable(context)) {
      ToastUtils2.show(GlobalApplication.getAppContext(), "网络开小差了...");
      return;
    }
    // The service request sends no fields, only the authorization.
    httpParams.a();
    HttpRequests.postWithAuth("https://www.mall.example/api/service", httpParams,
      ApiUrls.getAuthorization(), ServiceBean.class, "ServiceBean")
      .h(((io.reactivex.e.g<io.reactivex.b.c>) disposable -> showProgress(disposable)))
      .e(new ai() {
        @Override
        public void a(io.reactivex.b.c d) {
          // The request is registered in the presenter's disposables so it can be cancelled along
          // with them.
          disposables.a(d);
        }

        @Override
        public void a_(Object serviceBean) {
          onServiceResult((ServiceBean) serviceBean);
        }

        @Override
        public void a(Throwable e) {
          getView().showError(e.getMessage());
        }

        // Completion does nothing, so no loading state is shown or hidden for this request.
        @Override
        public void a() {

        }
      });
  }

  private void onServiceResult(ServiceBean serviceBean) {
    getView().showService(serviceBean);
  }

  /**
   * This is an intentionally empty hook for the subscribe step.
   */
  private static void showProgress(io.reactivex.b.c disposable) throws Exception {

  }
}
