/*
 * Manages the message list for a MessageView: paging messages in and marking a single message as
 * read. Both check connectivity, clear the shared params, post with the stored authorization and
 * register the subscription in the inherited disposables. A body code of 401 goes to the view as
 * the string "401" instead of the data. Only the list load can show a loading view, and offline it
 * switches the view to the server-error state, while the mark-read call only toasts.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.CommonResultEmptyBean;
import com.belnerel.xunigu.bean.MessageBean;
import com.belnerel.xunigu.contract.MessageView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 消息管理
 */

public class MessagePresenter extends BasePresenter<MessageView> {

    private final HttpParams params = new HttpParams();

    public MessagePresenter(Context context) {
        super(context);
    }

    /**
     * 获取消息内容
     */
    public void loadMessages(int pages, boolean isShowLoadingView) {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            getView().showServerError();
            return;
        }

        params.clear();
        // The page number goes under "number"; page 3 is sent as "3".
        params.put("number", String.valueOf(pages));

        HttpRequests.postWithAuth(ApiUrls.newListUrl, params, ApiUrls.getAuthorization(), MessageBean.class, "MessageBean")
                .doOnSubscribe(disposable -> showMessageLoading(isShowLoadingView, disposable))
                .subscribe(new Observer<MessageBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(MessageBean response) {
                        if (response.getCode() == 401){
                            getView().showError("401");
                        }else{
                            getView().showMessage(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Server-error state, then hideLoading, because onComplete is skipped once
                        // onError fires.
                        getView().showServerError();
                        getView().hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }
                });
    }

    /**
     * Shows loading only when the caller asked for it; the disposable is not used.
     */
    private void showMessageLoading(boolean isShowLoadingView, Disposable disposable) throws Exception {
        if (isShowLoadingView) {
            getView().showLoading();
        }
    }

    /**
     * 将消息改为已读
     * @param unid 消息的ID
     */
    public void markMessageRead(int unid){

        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }

        params.clear();
        // The message id goes under "un_id", so id 17 is sent as "17".
        params.put("un_id", String.valueOf(unid));

        HttpRequests.postWithAuth(ApiUrls.newCatUrl, params, ApiUrls.getAuthorization(), CommonResultEmptyBean.class, "ReadMessage")
                .doOnSubscribe(MessagePresenter::onMarkReadRequest)
                .subscribe(new Observer<CommonResultEmptyBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CommonResultEmptyBean response) {
                        if (response.getCode() == 401){
                            getView().showError("401");
                        }else {
                            // The id is handed back with the result so the view can tell which
                            // message the reply refers to.
                            getView().showResult(response, unid);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No loading view was shown for this call, so the error path only sets the
                        // server-error state.
                        getView().showServerError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * No-op subscribe hook; the mark-read request shows nothing while it runs.
     */
    private static void onMarkReadRequest(Disposable disposable) throws Exception {

    }
}
