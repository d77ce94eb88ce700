/*
 * Loads and edits the user's data through a UserListView. It follows the shared pattern:
 * connectivity check, cleared HttpParams, authorized post, and subscription tracking in the
 * inherited disposables. loadUserInfo checks the response code and, on success, stores the
 * returned data through UserPrefs before updating the view. updateUserInfo turns a code of 500
 * into a toast instead of a view update. signOut and apply send no parameters and hand the whole
 * response bean to the view.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.CommonListEmptyBean;
import com.belnerel.xunigu.bean.ResUserBean;
import com.belnerel.xunigu.bean.UserInfoBean;
import com.belnerel.xunigu.contract.UserListView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class UserPresenter extends BasePresenter<UserListView> {

    /**
     * Shared by all requests; the parameterless methods still clear it so nothing from an earlier
     * updateUserInfo call is sent.
     */
    private final HttpParams httpParams = new HttpParams();

    public UserPresenter(Context context) {
        super(context);
    }

    public void loadUserInfo(){
        // Unlike the other methods, this offline check returns silently, with no toast and no view
        // callback.
        if (!NetworkUtils.isNetworkAvailable(context)){
            return;
        }
        httpParams.clear();
        HttpRequests
                .postWithAuth(ApiUrls.userInfoUrl, httpParams, ApiUrls.getAuthorization(), UserInfoBean.class, "UserInfoBean")
                .doOnSubscribe(start -> onUserInfoStart(start))
                .subscribe(new Observer<UserInfoBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull UserInfoBean userInfoBean) {
                        // A 401 code inside a delivered response is reported as the text 401
                        // through showError, and the local copy is left untouched; any other code
                        // saves getData() through UserPrefs before showing the details.
                        if (userInfoBean.getCode()==401){
                            getView().showError(String.valueOf(401));
                        }else {
                            //更新本地信息
                            UserPrefs.saveUserInfo(userInfoBean.getData());
                            getView().showUserDetail(userInfoBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Stream errors trigger both the server-error state and the message
                        // through showError.
                        getView().showServerError();
                        getView().showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Empty, so fetching user info shows no loading indicator.
     */
    private static void onUserInfoStart(Disposable disposable) throws Exception {
    }

    /**
     * 修改
     */
    public void updateUserInfo(String fileds,String value){
        if (!NetworkUtils.isNetworkAvailable(context)){
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }
        httpParams.clear();
        // The field name and its new value are sent as given under the keys u_filds and u_val, one
        // pair per call.
        httpParams.put("u_filds",fileds);
        httpParams.put("u_val",value);
        HttpRequests
                .postWithAuth(ApiUrls.updateUserInfoUrl, httpParams, ApiUrls.getAuthorization(), ResUserBean.class, "ResUserBean")
                .doOnSubscribe(start -> onUpdateStart(start))
                .subscribe(new Observer<ResUserBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ResUserBean userBean) {
                        // Code 500 shows the server's info text as a toast and skips the view;
                        // every other code reaches showResUser, and hideLoading still runs in
                        // onComplete when the stream completes.
                        if (userBean.getCode()==500){
                            ToastUtils2.show(context,userBean.getInfo());
                        }else {
                            getView().showResUser(userBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Shows loading as the update is subscribed; it is matched by hideLoading in onComplete and
     * onError.
     */
    private void onUpdateStart(Disposable disposable) throws Exception {
        getView().showLoading();
    }

    /**
     * 退出登录
     */
    public void signOut() {
        if (!NetworkUtils.isNetworkAvailable(context)){
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }
        httpParams.clear();
        HttpRequests
                .postWithAuth(ApiUrls.signOutUrl, httpParams, ApiUrls.getAuthorization(), CommonListEmptyBean.class, "signOut")
                .doOnSubscribe(disposable -> onSignOutStart(disposable))
                .subscribe(new Observer<CommonListEmptyBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull CommonListEmptyBean httpBean) {
                        // The response bean is passed whole to showUserEmptyList; no local user
                        // data is cleared in this method.
                        getView().showUserEmptyList(httpBean);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Shows loading before the sign-out request runs.
     */
    private void onSignOutStart(Disposable disposable) throws Exception {
        getView().showLoading();
    }

    /**
     * 申请
     */
    public void apply() {
        if (!NetworkUtils.isNetworkAvailable(context)){
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }
        httpParams.clear();
        HttpRequests
                .postWithAuth(ApiUrls.applyUrl, httpParams, ApiUrls.getAuthorization(), CommonListEmptyBean.class, "apply")
                .doOnSubscribe(disposable -> onApplyStart(disposable))
                .subscribe(new Observer<CommonListEmptyBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull CommonListEmptyBean o) {
                        // The apply response is passed whole to showTeamEmptyList.
                        getView().showTeamEmptyList(o);
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Empty, so apply shows no loading indicator, yet onError and onComplete still call
     * hideLoading.
     */
    private static void onApplyStart(Disposable disposable) throws Exception {

    }
}
