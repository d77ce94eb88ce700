/*
 * Loads the personal-center data for a UserView: the logged-in user's info and the app version
 * record. Each request clears the shared params and posts with no keys, registering its
 * subscription in the inherited disposables. A body code of 401 is forwarded as the string "401",
 * and any other reply goes to showUserInfo or showVersion. An error switches the view to its
 * server-error state. Neither request shows a loading view, so the subscribe hooks and onComplete
 * do nothing.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.UserInfoBean;
import com.belnerel.xunigu.bean.VersionBean;
import com.belnerel.xunigu.contract.UserView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 个人中心Presenter
 */
public class MinePresenter extends BasePresenter<UserView> {

    private final HttpParams params = new HttpParams();

    public MinePresenter(Context context) {
        super(context);
    }

    /**
     * 登录用户信息
     */
    public void loadUserInfo(){

        // Offline, the user-info load returns silently, without the toast the version check shows.
        if (!NetworkUtils.isNetworkAvailable(context)){
            return;
        }

        params.clear();

        HttpRequests.postWithAuth(ApiUrls.userInfoUrl, params, ApiUrls.getAuthorization(), UserInfoBean.class, "UserInfoBean")
                .doOnSubscribe(MinePresenter::onUserInfoRequest)
                .subscribe(new Observer<UserInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(UserInfoBean response) {
                        // Only a body code of 401 diverts to showError; every other code reaches
                        // showUserInfo.
                        if (response.getCode() == 401){
                            getView().showError("401");
                        }else{
                            getView().showUserInfo(response);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showServerError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * No-op doOnSubscribe hook; nothing is shown while the request runs.
     */
    private static void onUserInfoRequest(Disposable disposable) throws Exception {}

    /**
     * 版本检查
     */
    public void loadVersion(){

        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }

        params.clear();

        // Unlike the user-info call, no stored authorization is sent here; the value passed is an
        // empty string.
        HttpRequests.postWithAuth(ApiUrls.versionUrl, params, "", VersionBean.class, "VersionBean")
                .doOnSubscribe(MinePresenter::onVersionRequest)
                .subscribe(new Observer<VersionBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(VersionBean response) {
                        if (response.getCode() == 401){
                            getView().showError("401");
                        }else {
                            getView().showVersion(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No hideLoading call follows, since no loading view was shown for this
                        // request.
                        getView().showServerError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static void onVersionRequest(Disposable disposable) throws Exception {}
}
