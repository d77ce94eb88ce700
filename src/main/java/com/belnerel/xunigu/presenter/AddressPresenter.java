/*
 * Presenter for the address screens. It sends every address action as an authorized POST to one
 * address endpoint and reports to an AddAddressView. An act number picks the server operation, and
 * only acts 1 and 4 are sent without an address ID. Each method checks the network, then clears
 * and refills one shared HttpParams, subscribes, and adds the Disposable to the inherited
 * disposables. onError and onComplete both hide loading.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.NumberUtils;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.AddAddressBean;
import com.belnerel.xunigu.bean.AddressDataBean;
import com.belnerel.xunigu.contract.AddAddressView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AddressPresenter extends BasePresenter<AddAddressView> {
  /**
   * One instance is reused for all calls. Each method clears it first, so a field from an earlier
   * call, such as r_id, is not sent along.
   */
  private final HttpParams httpParams;

  public AddressPresenter(Context context) {
    super(context);
    this.httpParams = new HttpParams();
  }

  public void loadAddressList(int act, boolean loading) {
    // With no network, this method tells the view through showServerError, while the other methods
    // only show a toast.
    if (!NetworkUtils.isNetworkAvailable(context)) {
      getView().showServerError();
      return;
    }
    httpParams.clear();
    httpParams.put("act", String.valueOf(act));
    HttpRequests.postWithAuth(ApiUrls.addressUrl, httpParams,
      ApiUrls.getAuthorization(), AddressDataBean.class, "AddressDataBean")
      .doOnSubscribe(disposable -> {
        if (loading) {
          getView().showLoading();
        }
      })
      .subscribe(new Observer<AddressDataBean>() {
        @Override
        public void onSubscribe(Disposable d) {
          disposables.add(d);
        }

        @Override
        public void onNext(AddressDataBean addressDataBean) {
          handleAddressData(addressDataBean);
        }

        @Override
        public void onError(Throwable e) {
          // On failure the view gets three calls in this order: the server error state, then
          // loading hidden, then the exception message.
          getView().showServerError();
          getView().hideLoading();
          getView().showError(e.getMessage());
        }

        @Override
        public void onComplete() {
          getView().hideLoading();
        }
      });
  }

  private void handleAddressData(AddressDataBean addressDataBean) {
    getView().showAddressData(addressDataBean);
  }

  public void loadAddressById(int act, int id) {
    if (!NetworkUtils.isNetworkAvailable(context)) {
      ToastUtils2.show(context, "网络开小差了...");
      return;
    }
    httpParams.clear();
    httpParams.put("act", String.valueOf(act));
    httpParams.put("r_id", String.valueOf(id));
    // act 3 deletes: its answer goes to the delete handler, showAddAddress
    HttpRequests.postWithAuth(ApiUrls.addressUrl, httpParams,
      ApiUrls.getAuthorization(), act == 3 ? (Class) AddAddressBean.class : AddressDataBean.class, "AddressDataBean")
      .doOnSubscribe(disposable -> getView().showLoading())
      .subscribe(new Observer() {
        @Override
        public void onSubscribe(Disposable d) {
          disposables.add(d);
        }

        @Override
        public void onNext(Object addressDataBean) {
          // The same act test decides the cast, so the bean type always matches the class chosen
          // for the request; act 3 results go through the code-500 check.
          if (act == 3) handleSaveResult((AddAddressBean) addressDataBean);
          else handleAddressData((AddressDataBean) addressDataBean);
        }

        @Override
        public void onError(Throwable e) {
          getView().showServerError();
          getView().hideLoading();
          getView().showError(e.getMessage());
        }

        @Override
        public void onComplete() {
          getView().hideLoading();
        }
      });
  }

  /**
   * Marks an address as default by sending act 2 with is_default 1 and the address ID, and reports
   * to showAddAddressResult rather than showAddAddress. Nothing is shown when the request starts,
   * yet hideLoading is called when it ends.
   */
  public void setDefaultAddress(int id) {
    if (!NetworkUtils.isNetworkAvailable(context)) {
      ToastUtils2.show(context, "网络开小差了...");
      return;
    }
    httpParams.clear();
    httpParams.put("act", String.valueOf(2));
    httpParams.put("r_id", String.valueOf(id));
    httpParams.put("is_default", String.valueOf(1));
    HttpRequests.postWithAuth(ApiUrls.addressUrl, httpParams,
      ApiUrls.getAuthorization(), AddAddressBean.class, "AddAddressBean")
      .doOnSubscribe(disposable -> {

      })
      .subscribe(new Observer<AddAddressBean>() {
        @Override
        public void onSubscribe(Disposable d) {
          disposables.add(d);
        }

        @Override
        public void onNext(AddAddressBean addAddressBean) {
          handleAddAddressResult(addAddressBean);
        }

        @Override
        public void onError(Throwable e) {
          getView().showServerError();
          getView().hideLoading();
          getView().showError(e.getMessage());
        }

        @Override
        public void onComplete() {
          getView().hideLoading();
        }
      });
  }

  private void handleAddAddressResult(AddAddressBean addAddressBean) {
    getView().showAddAddressResult(addAddressBean);
  }

  /**
   * Checks the form before sending: name, address and detailed address must be non-empty, and the
   * phone must pass NumberUtils.isMobileNumber. The first failing check shows its toast and stops.
   * A null argument throws NullPointerException at isEmpty.
   */
  public void saveAddress(int act, String name, String phone, String address,
                          String detailed, int isDefault, int id) {
    if (!NetworkUtils.isNetworkAvailable(context)) {
      ToastUtils2.show(context, "网络开小差了...");
      return;
    }
    if (name.isEmpty()) {
      ToastUtils2.show(context, "姓名不能为空");
      return;
    }
    if (phone.isEmpty() || !NumberUtils.isMobileNumber(phone)) {
      ToastUtils2.show(context, "请填写正确的手机信息");
      return;
    }
    if (address.isEmpty()) {
      ToastUtils2.show(context, "地址不能为空");
      return;
    }
    if (detailed.isEmpty()) {
      ToastUtils2.show(context, "详细地址不能为空");
      return;
    }
    httpParams.clear();
    httpParams.put("act", String.valueOf(act));
    httpParams.put("r_name", name);
    httpParams.put("r_phone", phone);
    httpParams.put("r_address", address);
    httpParams.put("r_detailed", detailed);
    httpParams.put("is_default", String.valueOf(isDefault));
    // 新增时不带地址ID
    if (act != 1 && act != 4) {
      httpParams.put("r_id", String.valueOf(id));
    }
    HttpRequests.postWithAuth(ApiUrls.addressUrl, httpParams,
      ApiUrls.getAuthorization(), AddAddressBean.class, "AddAddressBean")
      .doOnSubscribe(disposable -> getView().showLoading())
      .subscribe(new Observer<AddAddressBean>() {
        @Override
        public void onSubscribe(Disposable d) {
          disposables.add(d);
        }

        @Override
        public void onNext(AddAddressBean addAddressBean) {
          handleSaveResult(addAddressBean);
        }

        @Override
        public void onError(Throwable e) {
          getView().showServerError();
          getView().hideLoading();
          getView().showError(e.getMessage());
        }

        @Override
        public void onComplete() {
          getView().hideLoading();
        }
      });
  }

  private void handleSaveResult(AddAddressBean addAddressBean) {
    // A code of 500 shows the server's info text as a toast and does not call the view; every
    // other code goes to showAddAddress.
    if (addAddressBean.getCode() == 500) {
      ToastUtils2.show(context, addAddressBean.getInfo());
    } else {
      getView().showAddAddress(addAddressBean);
    }
  }
}
