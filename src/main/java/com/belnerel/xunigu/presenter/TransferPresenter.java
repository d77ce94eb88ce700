/*
 * Backs a points-transfer screen through a PointsView: it looks up a recipient by phone and
 * transfers an amount of points to them. Both methods toast through GlobalApplication's
 * application context rather than the presenter's context, and both clear and refill the shared
 * params field before subscribing. transferIntegral checks the phone, then the amount against the
 * locally stored balance, and only then the network, so input errors appear even offline. A reply
 * with code 401 becomes showError("401"). A transport error calls hideLoading, then showError with
 * the exception message, then showServerError.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.NumberUtils;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.CommonListEmptyBean;
import com.belnerel.xunigu.bean.PointsBean;
import com.belnerel.xunigu.contract.PointsView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class TransferPresenter extends BasePresenter<PointsView> {

    /**
     * Reused by both requests; each method clears it before it puts its keys.
     */
    private HttpParams params = new HttpParams();

    public TransferPresenter(Context mContext) {
        super(mContext);
    }

    /**
     * phone is sent without any format check. This lookup never shows a loading indicator, yet
     * hideLoading still runs on completion or on error.
     */
    public void loadUserByPhone(String phone) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(GlobalApplication.getAppContext(), "网络开小差了...");
            return;
        }
        params.clear();
        params.put("phone", phone);

        HttpRequests.postWithAuth(ApiUrls.turnUserUrl, params, ApiUrls.getAuthorization(), PointsBean.class, "PointsBean")
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new Observer<PointsBean>() {
                    @Override
                    public void onNext(PointsBean bean) {
                        // 401 surfaces only as the literal text "401". Every other code is handed
                        // to showPoints as a valid user.
                        if (bean.getCode() == 401) {
                            getView().showError("401");
                        } else {
                            getView().showPoints(bean);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // hideLoading runs before the error callbacks, so the view can rely on the
                        // indicator being gone when showServerError arrives.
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

    public void transferIntegral(String phone, String amount) {
        // phone must be non-null. An empty number and a badly formed number get different toasts,
        // tested in that order.
        if (phone.isEmpty()) {
            ToastUtils2.show(GlobalApplication.getAppContext(), "请输入对方手机号");
            return;
        }
        if (!NumberUtils.isMobileNumber(phone)) {
            ToastUtils2.show(GlobalApplication.getAppContext(), "输入的手机号格式有误");
            return;
        }
        // The amount must be above 0 and no more than the stored balance from
        // UserPrefs.getIntegral(). With a balance of 100: 0 is rejected, 100 is allowed, 100.5 is
        // rejected. Text that is no number, such as a lone ".", is rejected before it is parsed.
        if (!amount.matches("\\d+(\\.\\d*)?|\\.\\d+") || Double.valueOf(amount) <= 0
                || Double.valueOf(amount) > Double.valueOf(UserPrefs.getIntegral())) {
            // The regex runs first, and the || short-circuits, so Double.valueOf only sees
            // digit-and-dot text. "-5" and "1e3" are rejected by the regex even though Java could
            // parse them.
            ToastUtils2.show(GlobalApplication.getAppContext(), "请输入正确的转出数量");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(GlobalApplication.getAppContext(), "网络开小差了...");
            return;
        }
        params.clear();
        params.put("phone", phone);
        // The amount is sent as the original text, so "5." goes out as "5." rather than as a
        // normalised number.
        params.put("integral", amount);

        HttpRequests.postWithAuth(ApiUrls.integralUrl, params, ApiUrls.getAuthorization(), CommonListEmptyBean.class, "WalletBean")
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
                            // The info text reaches showPointsMessage for any code other than 401.
                            // The stored balance read from UserPrefs is not updated here.
                            getView().showPointsMessage(bean.getInfo());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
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
}
