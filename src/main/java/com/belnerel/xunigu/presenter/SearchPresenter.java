/*
 * Runs a paged name search for a SearchView2 and passes the SearchBean reply to showSearch. When
 * offline it toasts and returns. Otherwise it puts the search text and page number into the params
 * field and subscribes to a postWithAuth observable. The isDialog flag decides whether the loading
 * indicator is shown when the subscription starts, and hideLoading is called on completion and on
 * error in both cases.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.SearchBean;
import com.belnerel.xunigu.contract.SearchView2;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SearchPresenter extends BasePresenter<SearchView2> {

    private final HttpParams params = new HttpParams();

    public SearchPresenter(Context mContext) {
        super(mContext);
    }

    public void search(String content, int page, boolean isDialog) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context, "网络开小差了...");
            return;
        }
        params.put("name", content);
        // The page goes out as a decimal string under the key number; for example page 2 sends
        // "2".
        params.put("number", String.valueOf(page));

        HttpRequests.postWithAuth(ApiUrls.searchUrl, params, ApiUrls.getAuthorization(), SearchBean.class, "SearchBean")
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        // isDialog is read when the subscription starts. With false the indicator
                        // is never shown, yet hideLoading is still called, so hiding must be
                        // harmless when nothing is visible.
                        if (isDialog) getView().showLoading();
                    }
                }).subscribe(new Observer<SearchBean>() {
            @Override
            public void onNext(SearchBean bean) {
                // No code check is made here; every reply bean is handed to the view.
                getView().showSearch(bean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onError(Throwable e) {
                getView().hideLoading();
                getView().showError(e.getMessage());
                // The error message is shown first, then showEmpty lets the view restore its
                // list state.
                getView().showEmpty();
            }

            @Override
            public void onComplete() {
                getView().hideLoading();
            }
        });
    }
}
