/*
 * Validates input for a bank-card screen, then sends SMS-code, bind, list and unbind requests
 * through HttpRequests and hands the parsed replies to the BankCardView. Each public method checks
 * connectivity first, and sendSms and bindBankCard also check field formats; when a check fails it
 * shows a toast or the server-error view and sends nothing. All four methods share one HttpParams,
 * clearing and refilling it, so each request carries only its own keys. Every request shows
 * loading from a doOnSubscribe hook, registers its Disposable with the base presenter, and hides
 * loading on completion or error.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.NumberUtils;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.BankCardBean;
import com.belnerel.xunigu.bean.CommonListEmptyBean;
import com.belnerel.xunigu.bean.CommonResultEmptyBean;
import com.belnerel.xunigu.bean.LoginSMSBean;
import com.belnerel.xunigu.contract.BankCardView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BankCardPresenter extends BasePresenter<BankCardView> {

    /**
     * Shared by every request in this presenter. Each method clears it before filling, so a
     * "phone" key left by sendSms never rides along on a later loadBankCards or deleteBankCard
     * call.
     */
    private final HttpParams httpParams = new HttpParams();

    public BankCardPresenter(Context context) {
        super(context);
    }

    /**
     * 发送手机号，获取短信验证码
     *
     * @param phone 手机号
     */
    public void sendSms(String phone) {
        // isEmpty and length are called with no null check, so phone must not be null. Anything
        // under 11 characters is refused before NumberUtils.isMobileNumber is asked.
        if (phone.isEmpty() || phone.length() < 11 || !NumberUtils.isMobileNumber(phone)) {
            ToastUtils2.show(context, "请输入正确手机号");
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
        } else {
            httpParams.clear();
            httpParams.put("phone", phone);
            // Unlike the other calls here, this one uses fetchWithAuth and passes an empty string
            // where the others pass ApiUrls.getAuthorization(). The doOnSubscribe hook fires as
            // the subscription starts, before the Observer's onSubscribe, so loading appears
            // before the Disposable is registered.
            HttpRequests.fetchWithAuth(ApiUrls.smsUrl, httpParams, "", LoginSMSBean.class, "sms")
                    .doOnSubscribe(disposable -> onSmsRequestStart(disposable))
                    .subscribe(new Observer<LoginSMSBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registering the Disposable with the base presenter's disposables
                            // lets the subscription be released together with the presenter's
                            // others.
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(LoginSMSBean loginSMSBean) {
                            // The reply code is converted to text and shown as is, with no branch
                            // on its value, so a failure code reaches showBankCardMessage the same
                            // way a success code does.
                            getView().showBankCardMessage(String.valueOf(loginSMSBean.getCode()));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Both onError and onComplete hide the loading indicator, because
                            // onSmsRequestStart always showed it for this request.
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

    /**
     * Called from the doOnSubscribe lambda. The Disposable is only there to match the lambda's
     * parameter. It is declared throws Exception because it runs inside RxJava's Consumer.accept,
     * which may throw.
     */
    private void onSmsRequestStart(Disposable disposable) throws Exception {
        getView().showLoading();
    }

    /**
     * 绑定银行卡
     */
    public void bindBankCard(String name, String idCard, String bankCard, String phone, String code) {
        // Checks run in order: network, name, ID card, card length, then phone and code. The first
        // failure shows its toast and stops, so an offline user sees the network message even with
        // every field blank. A null argument throws at its isEmpty call.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
        } else if (name.isEmpty()) {
            ToastUtils2.show(context, "姓名不能为空");
        } else if (idCard.isEmpty() || !NumberUtils.isIdCard(idCard)) {
            ToastUtils2.show(context, "请输入正确的身份证信息");
        } else if (bankCard.isEmpty() || bankCard.length() < 16 || bankCard.length() > 19) {
            ToastUtils2.show(context, "请输入正确的银行卡信息");
        } else if (phone.isEmpty() || code.isEmpty() || !NumberUtils.isMobileNumber(phone)) {
            ToastUtils2.show(context, "请输入正确手机号和验证码");
        } else {
            httpParams.clear();
            httpParams.put("name", name);
            httpParams.put("idcard", idCard);
            httpParams.put("back", bankCard);
            httpParams.put("phone", phone);
            httpParams.put("code", code);
            HttpRequests.postWithAuth(ApiUrls.installBackUrl, httpParams, ApiUrls.getAuthorization()
                    , CommonResultEmptyBean.class, "BindBankCard")
                    .doOnSubscribe(disposable -> onBindRequestStart(disposable))
                    .subscribe(new Observer<CommonResultEmptyBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(CommonResultEmptyBean commonResultEmptyBean) {
                            // Code 401 goes to showError as the literal text "401". Every other
                            // code, success included, goes to showBankCardError with the server's
                            // info text, so the view receives the outcome message either way.
                            if (commonResultEmptyBean.getCode() == 401) {
                                getView().showError("401");
                            } else {
                                getView().showBankCardError(commonResultEmptyBean.getInfo());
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
    }

    /**
     * Always shows loading for the bind request; onError or onComplete hides it.
     */
    private void onBindRequestStart(Disposable disposable) throws Exception {
        getView().showLoading();
    }

    /**
     * 加载银行卡列表
     */
    public void loadBankCards(int page, boolean isForce) {
        // When offline, the list load shows the server-error view rather than the network toast
        // used by the other three methods.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            getView().showServerError();
        } else {
            httpParams.clear();
            // The page value is sent unchanged under "number", with no range check, so 0 or a
            // negative page reaches the server as given.
            httpParams.put("number", page);
            HttpRequests.postWithAuth(ApiUrls.backUrl, httpParams, ApiUrls.getAuthorization(), BankCardBean.class, "BankCardBean")
                    .doOnSubscribe(disposable -> onLoadRequestStart(isForce, disposable))
                    .subscribe(new Observer<BankCardBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(BankCardBean bankCardBean) {
                            if (bankCardBean.getCode() == 401) {
                                getView().showError("401");
                            } else {
                                getView().showBankCard(bankCardBean);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().hideLoading();
                            getView().showError(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            // hideLoading runs even when isForce was false and showLoading never
                            // ran.
                            getView().hideLoading();
                        }
                    });
        }
    }

    /**
     * isForce decides only whether loading is shown, and the request goes out either way. For
     * example, loadBankCards(1, false) fetches page 1 without a loading indicator.
     */
    private void onLoadRequestStart(boolean isForce, Disposable disposable) throws Exception {
        if (isForce) {
            getView().showLoading();
        }
    }

    /**
     * 解绑银行卡
     */
    public void deleteBankCard(int cardId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
        } else {
            httpParams.clear();
            // The card id goes under "b_id".
            httpParams.put("b_id", cardId);

            HttpRequests.postWithAuth(ApiUrls.deleteBackUrl, httpParams, ApiUrls.getAuthorization(), CommonListEmptyBean.class, "deleteBankCard")
                    .doOnSubscribe(disposable -> onDeleteRequestStart(disposable))
                    .subscribe(new Observer<CommonListEmptyBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(CommonListEmptyBean commonListEmptyBean) {
                            if (commonListEmptyBean.getCode() == 401) {
                                getView().showError("401");
                            } else {
                                // Any reply code other than 401 sends the server's info text to
                                // showBankCardNotice. The card list is not reloaded here.
                                getView().showBankCardNotice(commonListEmptyBean.getInfo());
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
    }

    private void onDeleteRequestStart(Disposable disposable) throws Exception {
        getView().showLoading();
    }
}
