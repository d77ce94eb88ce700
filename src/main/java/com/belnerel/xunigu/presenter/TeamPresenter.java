/*
 * Drives a TeamView with three authorized POST requests through one shared HttpParams: team data,
 * a goods share result for a type and goods id, and a team list filtered by type. Each call checks
 * connectivity, clears the parameters, fills its own keys and subscribes. It registers the
 * subscription in the base presenter's disposables and passes the parsed bean straight to the view
 * without checking a response code. loadTeam always shows the loading indicator, loadTeamList
 * shows it only when asked, and shareGoods never does. Errors reach the view as the exception
 * message.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.GoodsShareBean;
import com.belnerel.xunigu.bean.TeamBean;
import com.belnerel.xunigu.bean.TeamInfoBean;
import com.belnerel.xunigu.contract.TeamView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TeamPresenter extends BasePresenter<TeamView> {

    /**
     * Cleared at the start of every request, so one method's keys are not sent with a later one;
     * for example, goodsid from shareGoods is absent from the next loadTeamList.
     */
    private final HttpParams httpParams = new HttpParams();

    public TeamPresenter(Context context) {
        super(context);
    }


    public void loadTeam() {
        // Here, being offline yields showServerError, whereas shareGoods shows a toast instead.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            getView().showServerError();
            return;
        }
        httpParams.clear();
        HttpRequests.postWithAuth(ApiUrls.tameUrl,httpParams, ApiUrls.getAuthorization(), TeamBean.class, "TeamBean")
                .doOnSubscribe(disposable -> {
                    getView().showLoading();
                })
                .subscribe(new Observer<TeamBean>() {

                    @Override
                    public void onNext(TeamBean data) {
                        handleTeam(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    public void handleTeam(TeamBean data) {
                        getView().showTeam(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The spinner is hidden here because onComplete does not follow an error.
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
     * An empty doOnSubscribe hook, declared to throw Exception to match the Consumer; sharing
     * needs no loading indicator.
     */
    private static void ignoreDisposable(Disposable d) throws Exception {

    }

    public void shareGoods(int type, int goodsId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // When offline, sharing shows a toast through the application context rather than
            // calling the view.
            ToastUtils2.show(GlobalApplication.getAppContext(),"网络开小差了...");
            return;
        }
        httpParams.clear();
        // Both numbers are sent as strings; for example, type 2 and goodsId 15 become "2" and
        // "15".
        httpParams.put("type", String.valueOf(type));
        httpParams.put("goodsid",String.valueOf(goodsId));
        HttpRequests.postWithAuth(ApiUrls.shareUrl,httpParams, ApiUrls.getAuthorization(), GoodsShareBean.class, "GoodsShareBean")
                .doOnSubscribe(disposable -> {
                    ignoreDisposable(disposable);
                })
                .subscribe(new Observer<GoodsShareBean>() {

                    @Override
                    public void onNext(GoodsShareBean data) {
                        handleShare(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    public void handleShare(GoodsShareBean data) {
                        getView().showTeamShare(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message is passed on; there is no loading state to reset
                        // because none was shown.
                        getView().showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    /**
     * showLoad controls only whether the spinner is shown; hideLoading still runs on completion
     * or error either way.
     */
    public void loadTeamList(int type, boolean showLoad) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            getView().showServerError();
            return;
        }
        httpParams.clear();
        // The type is sent as its decimal string, so 3 becomes "3".
        httpParams.put("type", String.valueOf(type));
        HttpRequests.postWithAuth(ApiUrls.tameListUrl,httpParams, ApiUrls.getAuthorization(), TeamInfoBean.class, "TeamInfoBean")
                .doOnSubscribe(disposable -> {
                    // The spinner shows only when showLoad is true; the disposable is not used.
                    showLoading(showLoad,disposable);
                })
                .subscribe(new Observer<TeamInfoBean>() {

                    @Override
                    public void onNext(TeamInfoBean data) {
                        handleTeamInfo(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    public void handleTeamInfo(TeamInfoBean data) {
                        getView().showTeamInfo(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showError(e.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }

                });
    }

    /**
     * Only the flag matters; the Disposable parameter and the throws clause let it be called from
     * the doOnSubscribe lambda.
     */
    private void showLoading(boolean showLoad, Disposable d) throws Exception {
        if(showLoad){
            getView().showLoading();
        }
    }


}
