/*
 * Fetches the invitation QR code data for an InviterView. When online it posts an authorized
 * request and shows the loading view on subscribe. For a body code of 500 it toasts the server's
 * info text; for any other code it passes the bean to showInviter. Loading is hidden on completion
 * or error.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.InviterBean;
import com.belnerel.xunigu.contract.InviterView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 收徒Presenter
 */

public class InviterPresenter extends BasePresenter<InviterView>{

    /**
     * Nothing in this class puts keys into it or clears it, so the request body carries whatever
     * the object holds.
     */
    private final HttpParams params = new HttpParams();

    public InviterPresenter(Context context) {
        super(context);
    }

    /**
     * 获取邀请二维码
     */
    public void loadInviterQrcode(){

        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }

        HttpRequests.postWithAuth(ApiUrls.qrCodeUrl, params, ApiUrls.getAuthorization(), InviterBean.class, "InviterBean")
                .doOnSubscribe(disposable -> showQrcodeLoading(disposable))
                .subscribe(new Observer<InviterBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(InviterBean response) {
                        // A body code of 500 shows the response's info text as a toast and skips
                        // showInviter; any other code goes to the view.
                        if (response.getCode() == 500){
                            ToastUtils2.show(context, response.getInfo());
                        }else{
                            getView().showInviter(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        getView().showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }
                });
    }

    private void showQrcodeLoading(Disposable disposable) throws Exception {
        getView().showLoading();
    }
}
