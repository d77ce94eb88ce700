/*
 * Handles withdrawals for a WithdrawView: a paged list of withdrawal records, the present ratio
 * settings, submitting a withdrawal and loading one withdrawal's details. Every request clears and
 * refills the one shared HttpParams, posts with the authorization header and adds its subscription
 * to the base presenter's disposables. A response code of 401 makes the view show the text "401"
 * in place of the data. withdraw checks the amount locally before any network work, so bad input
 * and an insufficient balance are reported by toast without a request.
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
import com.belnerel.xunigu.bean.RatioBean;
import com.belnerel.xunigu.bean.WithdrawInfoBean;
import com.belnerel.xunigu.bean.WithdrawRecordBean;
import com.belnerel.xunigu.contract.WithdrawView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class WithdrawPresenter extends BasePresenter<WithdrawView> {

    /**
     * Shared by the four requests, and each clears it first; for example, ta_id from
     * loadWithdrawDetail is not sent with the next withdraw.
     */
    private final HttpParams httpParams = new HttpParams();

    public WithdrawPresenter(Context context) {
        super(context);
    }


    public void loadWithdrawRecords(int number, final boolean showLoad) {
        // When offline, loading records reports a server error, while the other three methods show
        // a toast instead.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            getView().showServerError();
            return;
        }
        httpParams.clear();
        // The number is put as an int here, whereas the ids and codes elsewhere are put as
        // strings.
        httpParams.put("number", number);
        HttpRequests.postWithAuth(ApiUrls.takeListUrl,httpParams, ApiUrls.getAuthorization(), WithdrawRecordBean.class, "WithdrawRecordBean")
                .doOnSubscribe(disposable -> {
                    showLoading(showLoad, disposable);
                })
                .subscribe(new Observer<WithdrawRecordBean>() {

                    @Override
                    public void onNext(WithdrawRecordBean data) {
                        handleRecord(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    public void handleRecord(WithdrawRecordBean data) {
                        // After a 401, onComplete still runs and hides the spinner.
                        if(data.getCode()==401){
                            getView().showError("401");
                            return;
                        }
                        getView().showWithdrawRecord(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path has to hide the spinner itself, since onComplete is
                        // skipped after an error.
                        getView().showError(e.getMessage());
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
     * A helper where only the flag matters; the Disposable parameter and the throws clause let it
     * be used inside the doOnSubscribe lambda.
     */
    private void showLoading(boolean showLoad, Disposable d) throws Exception {
        if(showLoad){
            getView().showLoading();
        }
    }

    /**
     * Always shows the spinner on subscribe, and reports being offline by toast rather than by a
     * server error.
     */
    public void loadPresentRatio() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context,"网络开小差了...");
            return;
        }
        httpParams.clear();
        HttpRequests.postWithAuth(ApiUrls.presentSettingUrl,httpParams, ApiUrls.getAuthorization(), RatioBean.class, "RatioBean")
                .doOnSubscribe(disposable -> {
                    getView().showLoading();
                })
                .subscribe(new Observer<RatioBean>() {

                    @Override
                    public void onNext(RatioBean data) {
                        handleRatio(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    public void handleRatio(RatioBean data) {
                        if(data.getCode()==401){
                            getView().showError("401");
                            return;
                        }
                        getView().showRatio(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showError(e.getMessage());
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
     * The checks run in a set order: the pattern first, so Double.valueOf only ever sees text the
     * pattern accepts and cannot fail to parse; then the amount must be positive, then no more
     * than the stored balance, and only then is connectivity checked.
     */
    public void withdraw(String type, String money) {
        // Text that is no number, such as a lone "." or "abc", gets the same toast before it is
        // parsed.
        if(!money.matches("\\d+(\\.\\d*)?|\\.\\d+")||Double.valueOf(money)<=0){
            // Reached for "0" or "0.00", which match the pattern but parse to zero, and for any
            // text the pattern rejects; "12.", ".5" and "3" all match.
            ToastUtils2.show(context,"请输入要提现的金额");
            return;
        }
        // Both sides are compared as doubles: an amount of "50" against a balance of 30 gives 50 >
        // 30, so the toast shows and no request is sent.
        if(Double.valueOf(money)>Double.valueOf(UserPrefs.getMoney())){
            ToastUtils2.show(context,"余额不足");
            return;
        }
        // Connectivity comes last, so input errors are reported even when offline.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context,"网络开小差了...");
            return;
        }
        httpParams.clear();
        // The amount is sent exactly as typed; for example, "12." stays "12." rather than being
        // reformatted.
        httpParams.put("ta_num", money);
        httpParams.put("ta_code", type);
        HttpRequests.postWithAuth(ApiUrls.takeUrl,httpParams, ApiUrls.getAuthorization(), CommonListEmptyBean.class, "setWithdraw")
                .doOnSubscribe(disposable -> {
                    showWithdrawLoading(disposable);
                })
                .subscribe(new Observer<CommonListEmptyBean>() {

                    @Override
                    public void onNext(CommonListEmptyBean data) {
                        handleWithdraw(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    public void handleWithdraw(CommonListEmptyBean data) {
                        if(data.getCode()==401){
                            getView().showError("401");
                            return;
                        }
                        // On success, the view gets only the response's info text, not the whole
                        // bean.
                        getView().showWithdrawMessage(data.getInfo());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the list, ratio and detail loads, a failed withdrawal does not
                        // call showServerError.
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
     * Always shows the spinner; the unused Disposable and the throws clause fit the doOnSubscribe
     * Consumer.
     */
    private void showWithdrawLoading(Disposable disposable) throws Exception {
        getView().showLoading();
    }

    public void loadWithdrawDetail(int id) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context,"网络开小差了...");
            return;
        }
        httpParams.clear();
        // The id is sent as a decimal string under ta_id; for example, 42 becomes "42".
        httpParams.put("ta_id", String.valueOf(id));
        HttpRequests.postWithAuth(ApiUrls.takeDetailsUrl,httpParams, ApiUrls.getAuthorization(), WithdrawInfoBean.class, "WithdrawInfoBean")
                .doOnSubscribe(disposable -> {
                    showDetailLoading(disposable);
                })
                .subscribe(new Observer<WithdrawInfoBean>() {

                    @Override
                    public void onNext(WithdrawInfoBean data) {
                        handleDetail(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    public void handleDetail(WithdrawInfoBean data) {
                        // A 401 shows the text "401" and skips the details; onComplete still hides
                        // the spinner afterwards.
                        if(data.getCode()==401){
                            getView().showError("401");
                            return;
                        }
                        getView().showWithdrawInfo(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showError(e.getMessage());
                        getView().hideLoading();
                        getView().showServerError();
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }

                });
    }

    private void showDetailLoading(Disposable disposable) throws Exception {
        getView().showLoading();
    }
}
