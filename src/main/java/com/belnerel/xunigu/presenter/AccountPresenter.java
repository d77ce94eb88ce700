/*
 * Drives three account actions for a ResultView: sending an SMS code to a phone, setting a safety
 * password with that code, and submitting a code to the extract endpoint. Each public method
 * checks its input and the network on the calling thread, toasts and returns early when a check
 * fails, then clears and refills the shared params field before subscribing to an HttpRequests
 * observable. Loading is shown when the subscription starts and hidden in onComplete or onError.
 * Replies reach showSuccess, showFailure or showError, and code 401 becomes the literal text
 * "401".
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.NumberUtils;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.CommonListEmptyBean;
import com.belnerel.xunigu.bean.LoginSMSBean;
import com.belnerel.xunigu.contract.ResultView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AccountPresenter extends BasePresenter<ResultView> {

    /**
     * Shared by all three requests; each method clears it before putting its own keys, so keys
     * from one call are not carried into the next.
     */
    private HttpParams params = new HttpParams();

    public AccountPresenter(Context mContext) {
        super(mContext);
    }

    public void sendSms(String phone) {
        // phone must be non-null, because isEmpty is called on it directly. The length test runs
        // before isMobileNumber, so "1380013" (7 characters) is rejected without reaching it.
        if (phone.isEmpty() || phone.length() < 11 || !NumberUtils.isMobileNumber(phone)) {
            ToastUtils2.show(context, "请输入正确手机号");
            return;
        }
        // Input is validated before the network here, so a bad number toasts even when offline.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }

        params.clear();
        params.put("phone", phone);

        // Sent with an empty authorization value, so this call carries no ApiUrls token.
        HttpRequests.fetchWithAuth(ApiUrls.smsUrl, params, "", LoginSMSBean.class, "sms")
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().showLoading();
                    }
                })
                .subscribe(new Observer<LoginSMSBean>() {
                    @Override
                    public void onNext(LoginSMSBean bean) {
                        // Only the numeric code reaches the view, as text; for example 200 becomes
                        // "200".
                        getView().showSuccess(String.valueOf(bean.getCode()));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the inherited disposables container, like every subscription in
                        // this class.
                        disposables.add(d);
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

    public void setSafePwd(String phone, String code, String setPwd, String confirmPwd) {
        // Unlike sendSms, the network is checked first, so an offline user sees the network toast
        // even with empty fields.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }
        // Phone length is not tested here. An empty phone, an empty code or an isMobileNumber
        // rejection all produce the same combined toast.
        if (phone.isEmpty() || code.isEmpty() || !NumberUtils.isMobileNumber(phone)) {
            ToastUtils2.show(context, "请输入正确手机号格式和验证码");
            return;
        }
        if (setPwd.isEmpty() || confirmPwd.isEmpty()) {
            ToastUtils2.show(context, "密码不能为空");
            return;
        }
        // TextUtils.equals compares contents, so "abc" and "abc" pass, while "abc" and "abd" toast
        // and send nothing.
        if (!TextUtils.equals(setPwd, confirmPwd)) {
            ToastUtils2.show(context, "两次输入的密码不一致");
            return;
        }

        params.clear();
        // Both entries go to the server even though they are equal by now; the keys pwd_one and
        // pwd_tow are sent exactly as spelled.
        params.put("pwd_one", setPwd);
        params.put("pwd_tow", confirmPwd);
        params.put("phone", phone);
        params.put("code", code);

        HttpRequests.postWithAuth(ApiUrls.securityUrl, params, ApiUrls.getAuthorization(), CommonListEmptyBean.class, "setSafePwd")
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().showLoading();
                    }
                })
                .subscribe(new Observer<CommonListEmptyBean>() {
                    @Override
                    public void onNext(CommonListEmptyBean bean) {
                        // Every code other than 401, whether success or not, goes to showFailure
                        // with the server's info text.
                        if (bean.getCode() == 401) {
                            getView().showError("401");
                        } else {
                            // The view reads the flag as it was; the flag is set only on success.
                            getView().showFailure(bean.getInfo());
                            // The match is on the exact info string, so a reply with other wording
                            // leaves the flag unchanged even when its code means success.
                            if (TextUtils.equals(bean.getInfo(), "设置成功")) UserPrefs.setBackCode(true);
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
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }
                });
    }

    /**
     * Only the network is checked; code is sent as given.
     */
    public void extractSafePwd(String code) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }
        params.clear();
        params.put("code", code);

        HttpRequests.postWithAuth(ApiUrls.extractUrl, params, ApiUrls.getAuthorization(), CommonListEmptyBean.class, "regexSafePed")
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().showLoading();
                    }
                })
                .subscribe(new Observer<CommonListEmptyBean>() {
                    @Override
                    public void onNext(CommonListEmptyBean bean) {
                        // Same 401 mapping as setSafePwd, but no stored flag is changed for any
                        // reply.
                        if (bean.getCode() == 401) {
                            getView().showError("401");
                        } else {
                            getView().showFailure(bean.getInfo());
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
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }
                });
    }
}
