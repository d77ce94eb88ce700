/*
 * Drives the shopping-cart screen: it loads the cart list, changes an item's count, removes an
 * item and submits items for settlement. Each is an authorized POST whose parsed reply goes to the
 * CartView. Every method shows the server-error view when offline and clears the shared HttpParams
 * before refilling it. Only the list load shows loading on subscribe; the edit, delete and settle
 * hooks are empty, yet their callbacks still call hideLoading. Edit, delete and settle change the
 * view only when the reply code is 200.
 */
package com.belnerel.xunigu.presenter;

import android.content.Context;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lzy.okgo.model.HttpParams;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.api.ApiUrls;
import com.belnerel.xunigu.api.HttpRequests;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.CartGoodsBean;
import com.belnerel.xunigu.bean.CommonListEmptyBean;
import com.belnerel.xunigu.bean.SubmitOrderBean;
import com.belnerel.xunigu.contract.CartView;
import com.belnerel.xunigu.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CartPresenter extends BasePresenter<CartView> {

    /**
     * One instance is reused by all four requests; each call clears it first so earlier keys are
     * not resent.
     */
    private HttpParams httpParams = new HttpParams();

    public CartPresenter(Context context) {
        super(context);
    }

    /**
     * 加载购物车列表
     */
    public void loadCartList() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            getView().showServerError();
        } else {
            httpParams.clear();
            // The params are cleared and left empty, so the list request carries only the
            // authorization.
            HttpRequests.postWithAuth(ApiUrls.shopCartListUrl, httpParams, ApiUrls.getAuthorization(), CartGoodsBean.class, "CartGoodsBean")
                    .doOnSubscribe(disposable -> onCartListRequestStart(disposable))
                    .subscribe(new Observer<CartGoodsBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(CartGoodsBean cartGoodsBean) {
                            // The whole reply goes to showCart with no code check, so the view
                            // must handle error codes itself.
                            getView().showCart(cartGoodsBean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed list load shows the server-error view and the exception
                            // message, as well as hiding loading.
                            getView().showServerError();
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

    private void onCartListRequestStart(Disposable disposable) throws Exception {
        getView().showLoading();
    }

    /**
     * 编辑商品数量
     *
     * @param g_id  id
     * @param count 数量
     */
    public void editCartCount(int g_id, int count) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            getView().showServerError();
        } else {
            httpParams.clear();
            httpParams.put("g_id", g_id);
            httpParams.put("count", count);

            HttpRequests.postWithAuth(ApiUrls.editShopUrl, httpParams, ApiUrls.getAuthorization(), CommonListEmptyBean.class, "doEditCart")
                    .doOnSubscribe(disposable -> onEditRequestStart(disposable))
                    .subscribe(new Observer<CommonListEmptyBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(CommonListEmptyBean commonListEmptyBean) {
                            // Only a 200 reply updates the view, and it receives the g_id and
                            // count the caller sent, not values read from the reply. Any other
                            // code leaves the view unchanged and shows no message.
                            if (commonListEmptyBean.getCode() == 200) {
                                getView().showCartCount(g_id, count);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().showServerError();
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
     * Empty hook, so no loading indicator appears for count edits; onComplete and onError still
     * call hideLoading. It is static because it uses no instance state.
     */
    private static void onEditRequestStart(Disposable disposable) throws Exception {
    }

    /**
     * 删除购物车商品
     *
     * @param mItem 要删除的商品信息
     */
    public void deleteCartItem(CartGoodsBean.DataBean mItem) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            getView().showServerError();
        } else {
            httpParams.clear();
            // The entry's getCart_id value is sent under "g_id", the same key editCartCount uses
            // for its g_id argument.
            httpParams.put("g_id", mItem.getCart_id());

            HttpRequests.postWithAuth(ApiUrls.deleteShopUrl, httpParams, ApiUrls.getAuthorization(), CommonListEmptyBean.class, "doEditCart")
                    .doOnSubscribe(disposable -> onDeleteCartRequestStart(disposable))
                    .subscribe(new Observer<CommonListEmptyBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(CommonListEmptyBean commonListEmptyBean) {
                            if (commonListEmptyBean.getCode() == 200) {
                                // On 200, the same mItem object passed in is handed to
                                // showCartItem. Any other code shows the cart_failed string
                                // resource as a long toast.
                                getView().showCartItem(mItem);
                            } else {
                                ToastUtils.showLongToast(context, context.getString(R.string.cart_failed));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().showServerError();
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
     * Empty hook, so deletion shows no loading indicator.
     */
    private static void onDeleteCartRequestStart(Disposable disposable) throws Exception {

    }

    /**
     * 提交购物车订单
     */
    public void settleCart(String cartIdsJson) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            getView().showServerError();
        } else {
            httpParams.clear();
            // cartIdsJson is sent as the "g_ids" string exactly as the caller built it. No splitting or
            // checks happen here.
            httpParams.put("g_ids", cartIdsJson);

            HttpRequests.postWithAuth(ApiUrls.shopCartSettlementUrl, httpParams, ApiUrls.getAuthorization(), SubmitOrderBean.class, "SubmitOrderBean")
                    .doOnSubscribe(disposable -> onSettleRequestStart(disposable))
                    .subscribe(new Observer<SubmitOrderBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(SubmitOrderBean submitOrderBean) {
                            if (submitOrderBean.getCode() == 200) {
                                getView().showCartOrder(submitOrderBean);
                            } else {
                                ToastUtils.showLongToast(context, context.getString(R.string.cart_failed));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Unlike the other cart requests, a settlement error does not switch
                            // the view to its server-error state; it only hides loading and shows
                            // the message.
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
     * Empty hook, so settlement shows no loading indicator.
     */
    private static void onSettleRequestStart(Disposable disposable) throws Exception {
    }
}
