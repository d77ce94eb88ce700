/*
 * Handles the login screen's network calls for a LoginView: third-party login with profile fields
 * from a result map, requesting an SMS code for a phone number, and binding a phone number to a
 * user id with that code. Each call validates its input where it can, returns with a toast when
 * offline, then clears and fills the shared params and subscribes. The loading view is shown on
 * subscribe and hidden on completion or error. The SMS request goes through fetchWithAuth while
 * the other two use postWithAuth.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.Logger;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.BindPhoneBean;
import com.belnerel.xunigu.bean.LoginSMSBean;
import com.belnerel.xunigu.bean.LoginSessionBean;
import com.belnerel.xunigu.contract.LoginView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 登录Presenter
 */

public class LoginPresenter extends BasePresenter<LoginView>{

    private final HttpParams params = new HttpParams();

    public LoginPresenter(Context context) {
        super(context);
    }

    //第三方登录
    public void thirdLogin(Map<String, String> result){

        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }

        params.clear();
        // Reads the keys "name", "openid", "iconurl" and "gender" from the map; a missing gender
        // key yields null and the equals call below throws.
        params.put("nick_name", result.get("name"));
        params.put("open_id", result.get("openid"));
        params.put("head_image", result.get("iconurl"));
        // Only the exact string "男" maps to "1"; any other gender string maps to "2".
        params.put("sex", result.get("gender").equals("男") ? "1" : "2");

        // Logs the four profile values on separate lines, including the open id, before the
        // request is sent.
        Logger.log(result.get("name")
                + "\n" + result.get("iconurl")
                + "\n" + result.get("gender")
                + "\n" + result.get("openid"));

        HttpRequests.postWithAuth(ApiUrls.thirdPartyUrl, params, ApiUrls.getAuthorization(), LoginSessionBean.class, "thirdLogin")
                .doOnSubscribe(disposable -> showThirdLoginLoading(disposable))
                .subscribe(new Observer<LoginSessionBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(LoginSessionBean response) {
                        // The session bean goes to the view as is, with no test of its code here.
                        getView().showLoginSession(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        getView().showServerError();
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }
                });
    }

    /**
     * Called from doOnSubscribe; always shows the loading view and ignores the disposable.
     */
    private void showThirdLoginLoading(Disposable disposable) throws Exception {
        getView().showLoading();
    }

    /**
     * 发送短信验证码
     * @param phone 手机号
     */
    public void sendSms(String phone){
        // Any phone shorter than 11 characters is rejected before the network check, so
        // "1380013800" (10 characters) only shows the toast; 11 or more characters pass, and a
        // null phone throws.
        if (phone.isEmpty() || phone.length() < 11){
            ToastUtils2.show(context, "请输入正确手机号");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }

        params.clear();
        params.put("phone", phone);

        // Sent with an empty authorization value, since no login token exists
        // yet when an SMS code is requested.
        HttpRequests.fetchWithAuth(ApiUrls.smsUrl, params, "", LoginSMSBean.class, "sms")
                .doOnSubscribe(disposable -> showSmsLoading(disposable))
                .subscribe(new Observer<LoginSMSBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(LoginSMSBean response) {
                        // Only the response code reaches the view, turned into a string, so code
                        // 200 becomes "200".
                        getView().showLoginMessage(String.valueOf(response.getCode()));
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

    private void showSmsLoading(Disposable disposable) throws Exception {
        getView().showLoading();
    }


    /**
     * 绑定手机号
     * @param uid 用户id标识
     * @param phone 手机号
     * @param code 验证码
     */
    public void bindPhone(int uid, String phone, String code){

        // Both fields must be non-empty; unlike sendSms, the phone length is not checked here.
        if (phone.isEmpty() || code.isEmpty()){
            ToastUtils2.show(context, "请输入正确手机号和验证码");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }

        params.clear();
        // uid is sent as a decimal string under "uid", so uid 42 becomes "42", alongside "phone"
        // and "code".
        params.put("uid", String.valueOf(uid));
        params.put("phone", phone);
        params.put("code", code);

        HttpRequests.postWithAuth(ApiUrls.bindUrl, params, ApiUrls.getAuthorization(), BindPhoneBean.class, "BindPhoneBean")
                .doOnSubscribe(disposable -> showBindLoading(disposable))
                .subscribe(new Observer<BindPhoneBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BindPhoneBean response) {
                        getView().showBindPhone(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the error message before hiding loading; no server-error state is
                        // set on this path.
                        getView().showError(e.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }
                });

    }

    private void showBindLoading(Disposable disposable) throws Exception {
        getView().showLoading();
    }
}
