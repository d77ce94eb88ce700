/*
 * Loads pages of product reviews and submits a review for an order, sending authorized POSTs and
 * passing the parsed replies to EvaluateView2. Both methods check the network first and clear the
 * shared HttpParams before refilling it. When offline or on a failed request they show the
 * server-error view, and the exception message is not displayed. Review loading shows a loading
 * indicator only on request, while submission always shows one; both hide it on completion or
 * error.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.CommonListEmptyBean;
import com.belnerel.xunigu.bean.EvaluateListBean;
import com.belnerel.xunigu.contract.EvaluateView2;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class EvaluatePresenter extends BasePresenter<EvaluateView2> {

    private final HttpParams httpParams = new HttpParams();

    public EvaluatePresenter(Context context) {
        super(context);
    }

    /**
     * 加载评价
     *
     * @param goodsId    商品id
     * @param page       页码
     * @param isShowLoad 是否显示dialog
     */
    public void loadEvaluations(int goodsId, int page, boolean isShowLoad) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            getView().showServerError();
        } else {
            httpParams.clear();
            httpParams.put("g_id", goodsId);
            // goodsId and page are sent as given, with no range check.
            httpParams.put("number", page);

            HttpRequests.postWithAuth(ApiUrls.commentListUrl, httpParams, ApiUrls.getAuthorization(), EvaluateListBean.class, "EvaluateListBean")
                    .doOnSubscribe(disposable -> onEvaluationsRequestStart(isShowLoad, disposable))
                    .subscribe(new Observer<EvaluateListBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(EvaluateListBean evaluateListBean) {
                            // Only code 200 reaches showEvaluateList. Any other code shows the
                            // server's info text as a toast and leaves the list unchanged.
                            if (evaluateListBean.getCode() == 200) {
                                getView().showEvaluateList(evaluateListBean);
                            } else {
                                ToastUtils2.show(context, evaluateListBean.getInfo());
                            }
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
    }

    /**
     * With isShowLoad false the request still runs but nothing is shown, though onComplete or
     * onError still call hideLoading.
     */
    private void onEvaluationsRequestStart(boolean isShowLoad, Disposable disposable) throws Exception {
        if (isShowLoad) {
            getView().showLoading();
        }
    }

    /**
     * 提交评价
     *
     * @param orderId  订单id
     * @param comments 评语
     */
    public void submitComment(int orderId, String comments) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            getView().showServerError();
        } else {
            httpParams.clear();
            httpParams.put("order_id", orderId);
            // comments is sent without an emptiness or length check.
            httpParams.put("comments", comments);
            HttpRequests.postWithAuth(ApiUrls.setShopCommentUrl, httpParams, ApiUrls.getAuthorization(), CommonListEmptyBean.class, "CommonListEmptyBean")
                    .doOnSubscribe(disposable -> onCommentRequestStart(disposable))
                    .subscribe(new Observer<CommonListEmptyBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(CommonListEmptyBean commonListEmptyBean) {
                            // The whole reply goes to showEmptyList with no code check, so the
                            // view decides whether the submission succeeded.
                            getView().showEmptyList(commonListEmptyBean);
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
    }

    /**
     * Always shows loading for submission; onError or onComplete hides it.
     */
    private void onCommentRequestStart(Disposable disposable) throws Exception {
        getView().showLoading();
    }
}
