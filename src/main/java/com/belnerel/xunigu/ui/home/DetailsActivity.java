/*
 * Shows one product's detail screen. handleExtras reads the product id, initViews wires the views
 * and asks the GoodsPresenter for the details, and the presenter answers through the DetailsView
 * callbacks. showDetails fills the banner, the prices, an HTML page built around the server
 * content and the comment list, and keeps the data in goodsData, which the buy, cart and
 * more-comments actions read later. Share, service, order and cart requests also arrive as RxEvent
 * messages on the shared RxBus and are routed by event type to the presenter. The lifecycle
 * methods pair up: onResume undoes onPause's muting and onStop's banner stop, and onDestroy
 * disposes the bus subscription.
 */
package com.belnerel.xunigu.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnerel.sdk.util.Logger;
import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.AppConstants;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.DetailsBean;
import com.belnerel.xunigu.bean.DoOrderBean;
import com.belnerel.xunigu.bean.EvaluateListBean;
import com.belnerel.xunigu.bean.GoodsShareBean;
import com.belnerel.xunigu.bean.ServiceBean;
import com.belnerel.xunigu.eventbus.RxBus;
import com.belnerel.xunigu.eventbus.RxEvent;
import com.belnerel.xunigu.presenter.GoodsPresenter;
import com.belnerel.xunigu.contract.DetailsView;
import com.belnerel.xunigu.ui.adapter.EvaluateListAdapter;
import com.belnerel.xunigu.ui.cart.EvaluateListActivity;
import com.belnerel.xunigu.utils.PriceUtils;
import com.belnerel.xunigu.utils.RandomUtils;
import com.belnerel.xunigu.utils.RecycleViewDivider;
import com.belnerel.xunigu.utils.ShareUtils;
import com.belnerel.xunigu.utils.WebHelper;
import com.belnerel.xunigu.widget.ProductBuyPopup;
import com.belnerel.xunigu.widget.ServiceDialog;
import com.belnerel.xunigu.widget.SharePopup;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 商品详情界面
 */
public class DetailsActivity extends BaseActivity implements DetailsView {
    //服务器获取的Goods数据
    private DetailsBean.DataBean goodsData;
    //分享弹窗
    private SharePopup shareDialog;
    //立即购买弹窗
    private ProductBuyPopup buyDialog;
    //商品ID
    private int goodsId;
    //商品Banner
    private Banner banner;
    //详情页内容
    private WebView webView;
    //返回顶部按钮
    private ImageView backTopView;
    //滚动视图
    private NestedScrollView scrollView;
    //动态获取权限
    private RxPermissions permissions;
    //注册的RxBus事件
    private Disposable disposable;
    //控制媒体音量静音
    private AudioManager audioManager;

    /**
     * Returns the presenter through createGoodsPresenter, so each later cast of presenter to
     * GoodsPresenter in this class depends on this override.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createGoodsPresenter();
    }

    /**
     * banner and audioManager are set in initViews. These calls undo the mute in onPause and the
     * stop in onStop, and onPageStart pairs with onPageEnd in onPause under the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始播放
        banner.startAutoPlay();
        //取消媒体音量静音
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        //页面统计
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    /**
     * Kept apart from createPresenter and protected, so a subclass can supply its own
     * GoodsPresenter.
     */
    protected GoodsPresenter createGoodsPresenter() {
        return new GoodsPresenter(this);
    }

    @Override
    protected void initViews() {
        // Used only to mute STREAM_MUSIC in onPause and unmute it in onResume, so any music-stream
        // audio is silenced while the screen is not in front.
        audioManager = (AudioManager) activityContext.getSystemService(Context.AUDIO_SERVICE);
        //权限请求工具
        permissions = new RxPermissions(this);
        //初始化控件
        banner = findView(R.id.banner);
        webView = findView(R.id.webView);
        //设置监听器
        findView(R.id.imv_back).setOnClickListener(clickListener);
        findView(R.id.txv_service).setOnClickListener(clickListener);
        findView(R.id.txv_share).setOnClickListener(clickListener);
        findView(R.id.btn_buy).setOnClickListener(clickListener);
        findView(R.id.btn_cart).setOnClickListener(clickListener);
        ((TextView) findView(R.id.txv_share)).setText(getString(R.string.details_share2));
        //立即购买
        findView(R.id.btn_buy).setOnClickListener(clickListener);
        //滚动视图与返回顶部按钮
        scrollView = findView(R.id.scroll);
        backTopView = findView(R.id.imv_backTop);
        backTopView.setOnClickListener(clickListener);
        //加载详情页数据
        ((GoodsPresenter) presenter).loadGoodsDetails(goodsId);
        //监听事件
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY) ->
                onScrollChanged(nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY));
        //注册事件
        registerRxBus();
        //设置详情页的WebChromeClient
        WebHelper helper = new WebHelper(this, webView);
        // The inner ChromeClient is created on the helper instance and attached here once, before
        // showDetails loads any HTML into the WebView.
        webView.setWebChromeClient(helper.new ChromeClient());
    }

    /**
     * scrollView滚动时隐藏返回顶部按钮
     */
    private void onScrollChanged(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scrolling down hides the back-to-top button; scrolling back up, short of the top, shows it
        // again.
        backTopView.setVisibility(scrollY > oldScrollY || scrollY == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置评论列表数据
     */
    private void showEvaluates(List<EvaluateListBean.DataBean> evaluates) {
        // Builds the list from scratch on each call: a layout manager, a new adapter with the
        // header added before the data, a divider decoration and then the comments. It is reached
        // only from showDetails with a non-empty list.
        RecyclerView recyclerView = findView(R.id.recyclerView);
        // The header is inflated against the RecyclerView's parent without being attached, so it
        // gets that parent's layout params while the adapter decides where it sits.
        View headerView = getLayoutInflater().inflate(R.layout.evaluate_header_layout, (ViewGroup) recyclerView.getParent(), false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        EvaluateListAdapter adapter = new EvaluateListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(headerView);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                R.drawable.shape_divider_evaluate, true));
        //查看更多评论
        headerView.findViewById(R.id.txv_checkMore).setOnClickListener(clickListener);
        adapter.setNewData(evaluates);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 注册分享/客服,下单,加入购物车事件
     */
    private void registerRxBus() {
        // Subscribes to every RxEvent on the shared bus and leaves filtering to onRxEvent.
        // addSubscription files it under this activity, and the stored disposable is disposed in
        // onDestroy.
        disposable = RxBus.getInstance().subscribe(RxEvent.class, this::onRxEvent);
        RxBus.getInstance().addSubscription(this, disposable);
    }

    /** RxEvent事件回调
     * @throws Exception
     */
    private void onRxEvent(RxEvent rxEvent) throws Exception {
        //商品分享/客服
        if (rxEvent.getType() == AppConstants.CODE_107) {
            // A CODE_107 payload is compared as a string: "share" requests share info for goodsId
            // with the same arguments the share button's path uses, and any other payload loads
            // the customer-service info.
            if (rxEvent.getObject().toString().equals("share"))
                ((GoodsPresenter) presenter).shareGoods(2, goodsId);
            else {
                ((GoodsPresenter) presenter).loadService();
            }
        }
        //下单信息
        if (rxEvent.getType() == AppConstants.CODE_108) {
            // The CODE_108 payload is cast to OrderRequest and passed to placeOrder, and the
            // presenter's result returns through showDoOrder.
            ProductBuyPopup.OrderRequest request = (ProductBuyPopup.OrderRequest) rxEvent.getObject();
            ((GoodsPresenter) presenter).placeOrder(request);
        }
        //立即购买 加入购物车
        if (rxEvent.getType() == AppConstants.CODE_109) {
            // The CODE_109 payload is unboxed to an int type and handed to submitOrder, which
            // forwards it to addToCart.
            submitOrder((Integer) rxEvent.getObject());
        }
    }

    /**
     * 防重复点击的监听器
     */
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            // The Bundle is filled only by the more-comments case. SingleClickListener receives
            // the taps, and onSingleClick dispatches on the view id.
            Bundle bundle = new Bundle();
            switch (view.getId()) {
                //点击返回顶部按钮
                case R.id.imv_backTop:
                    scrollView.scrollTo(0, 0);
                    break;
                //查看更多评论
                case R.id.txv_checkMore:
                    // goodsData is always set here, because the more-comments link lives in the
                    // header that showEvaluates adds only after showDetails has stored goodsData.
                    // The key written is "GoodsId", not the "GoodId" this activity reads.
                    bundle.putInt("GoodsId", goodsData.getG_id());
                    openActivityWithBundle(EvaluateListActivity.class, bundle);
                    break;
                //返回
                case R.id.imv_back:
                    finish();
                    break;
                //服务
                case R.id.txv_service:
                    ((GoodsPresenter) presenter).loadService();
                    break;
                //分享
                case R.id.txv_share:
                    // Asks for permissions first. The share data then comes back through
                    // showGoodsShare, which opens the share popup.
                    shareGoods();
                    break;
                // Buy and cart open the same ProductBuyPopup, built from goodsData.
                case R.id.btn_buy:
                    showBuyDialog();
                    break;
                case R.id.btn_cart:
                    showBuyDialog();
                    break;
            }
        }
    };

    /**
     * 分享商品,请求分享信息
     * RxPermissions动态获取权限
     */
    @SuppressLint("CheckResult")
    private void shareGoods() {
        // RxPermissions.requestEach emits one Permission per listed entry, so onPermissionResult
        // runs once for each of them.
        permissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_LOGS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SET_DEBUG_APP,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_APN_SETTINGS)
                .subscribe(this::onPermissionResult);
    }

    /**
     * 检查权限
     * @throws Exception
     */
    private void onPermissionResult(Permission permission) throws Exception {
        // A granted entry requests the share info. A denied entry that may still be asked again
        // shows a toast. A denial with "don't ask again" falls through both branches and does
        // nothing.
        if (permission.granted) {
            // 已授权
            ((GoodsPresenter) presenter).shareGoods(2, goodsId);
        } else if (permission.shouldShowRequestPermissionRationale) {
            // 被拒绝,但未选择不再询问
            ToastUtils2.show(this, "未获得相关权限,分享失败", Toast.LENGTH_SHORT);
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "SetTextI18n"})
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void showDetails(DetailsBean bean) {
        // With no data the method returns at once, leaving goodsData and every view as it was.
        if (bean.getData() == null) return;
        // Stored for later clicks, the buy popup, the cart request and the more-comments link.
        goodsData = bean.getData();
        //设置banner
        ((GoodsPresenter) presenter).setupBanner(bean.getData().getG_banner(), banner);
        ((TextView) findView(R.id.txv_price)).setText(String.format(getString(R.string.format_prices),
                String.valueOf(bean.getData().getG_new_price())));

        ((TextView) findView(R.id.txv_oldPrice)).setText(String.format(getString(R.string.format_prices),
                String.valueOf(bean.getData().getG_price())));
        ((TextView) findView(R.id.txv_simple)).setText(bean.getData().getG_simple());

        ((TextView) findView(R.id.txv_title)).setText(bean.getData().getG_title());
        // Both branches start from details_freight filled with the formatted g_kuaidi. A non-empty
        // kuaidi_content is appended in parentheses, so content "X" gives "<freight text> (X)".
        if (goodsData.getKuaidi_content() == null || goodsData.getKuaidi_content().isEmpty())
            ((TextView) findView(R.id.txv_freight)).setText(String.format(getString(R.string.details_freight),
                    PriceUtils.formatMoney(String.valueOf(bean.getData().getG_kuaidi()))));
        else
            ((TextView) findView(R.id.txv_freight)).setText(String.format(getString(R.string.details_freight),
                    PriceUtils.formatMoney(String.valueOf(bean.getData().getG_kuaidi()))) + " (" + goodsData.getKuaidi_content() + ")");
        //商品数量
        ((TextView) findView(R.id.txv_stock)).setText(String.format(getString(R.string.details_stock),
                RandomUtils.randomIntInRange(500, 1086)));
        //设置分享返还奖励
        ((TextView) findView(R.id.tex_award)).setText(String.format(activityContext.getString(R.string.home_share1),
                goodsData.getGive_money()));
        //设置编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Wide viewport off together with overview mode fits the page to the WebView's width, and
        // zoom and its controls are turned off.
        webView.getSettings().setUseWideViewPort(false);
        // 使页面适应手机屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(false);
        //隐藏放大缩小按钮
        webView.getSettings().setBuiltInZoomControls(false);
        // 提高渲染的优先级
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // JavaScript is needed for the page's onload script, which resizes the images.
        webView.getSettings().setJavaScriptEnabled(true);

        // The wrapper's viewport meta fixes the scale at 1 and disables user scaling, and the
        // style resets all padding to 0. On load the script sets every img to 100% width and auto
        // height, and g_content is placed as-is into the body.
        String html = "<html>" +
                "\n\t<head>" +
                "\n\t\t<meta charset=\"UTF-8\">" +
                "\n\t\t<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1," +
                "user-scalable=no\" />" +
                "\n\t\t<title></title>" +
                "\n\t</head>" +
                "\n\t\t<style>" +
                "\n\t\t*{" +
                "\n\t\t\tpadding:0;" +
                "\n\t\t}" +
                "\n\t</style>" +
                "\t<script>" +
                "\n\t\twindow.onload = function(){" +
                "\n\t\t\tvar img = document.getElementsByTagName('img');" +
                "\n\t\t\tfor(var i in img){" +
                "\n\t\t\t\timg[i].style.width = '100%';" +
                "\n\t\t\t\timg[i].style.height = 'auto';" +
                "\n\t\t\t}" +
                "\n\t\t}" +
                "\n\t</script>" +
                "\n\t<body>" +
                "\n" + bean.getData().getG_content() +
                "\t</body>" +
                "\n</html>";
        // The page is passed as a data string rather than a URL, as it is (so "%" and "#" in the
        // content stay text). It uses the same UTF-8 encoding declared in the meta tag and set as
        // the default above.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        //显示评论内容
        List<EvaluateListBean.DataBean> evaluates = goodsData.getComments();
        // A null or empty comment list leaves the comment RecyclerView unset.
        if (evaluates == null || evaluates.size() == 0) {
            //暂无评论
        } else {
            showEvaluates(evaluates);
        }
    }

    @Override
    public void showDetailsMessage(String message) {
        // Shows the details_add_cart string as a toast.
        ToastUtils2.show(activityContext, getString(R.string.details_add_cart));
    }

    @Override
    public void showGoodsShare(GoodsShareBean bean) {
        // The share popup opens only when share data is present; otherwise nothing happens.
        if (bean.getData() != null) showShareDialog(bean.getData());
    }

    //提交订单
    @Override
    public void showDoOrder(DoOrderBean bean) {
        // Returns without navigating when there is no order data.
        if (bean.getData() == null) return;
        if (shareDialog != null) shareDialog.dismiss();
        Bundle bundle = new Bundle();
        // The order id arrives as a string and is parsed here; a non-numeric id throws
        // NumberFormatException before OrderActivity opens.
        bundle.putInt("OrderId", Integer.valueOf(bean.getData().getOrder_id()));
        openActivityWithBundle(OrderActivity.class, bundle);
    }

    @Override
    public void showServiceInfo(ServiceBean bean) {
        // Without service data a toast is shown and no dialog opens.
        if (bean.getData() == null) {
            ToastUtils2.show(this, "获取客服信息失败");
            return;
        }
        final ServiceDialog dialog = new ServiceDialog(this, R.style.MyDialog, bean.getData());
        dialog.show();
    }

    /**
     * Sends the stored product id, the type taken from the CODE_109 event and the app name to
     * addToCart.
     */
    private void submitOrder(int type) {
        ((GoodsPresenter) presenter).addToCart(goodsData.getG_id(), type, getString(R.string.app_name));
    }

    private void showBuyDialog() {
        // Builds a new popup each time and keeps it so onPause can dismiss it. The dismiss
        // listener clears the field again.
        buyDialog = ProductBuyPopup.newInstance(this, goodsData);
        buyDialog.showAtBottom(findView(R.id.ctl));
        buyDialog.setOnDismissListener(this::onBuyDialogDismiss);
    }

    private void onBuyDialogDismiss() {
        buyDialog = null;
    }

    private void showShareDialog(GoodsShareBean.DataBean shareData) {
        shareDialog = SharePopup.getInstance(this, false);
        shareDialog.showAtBottom(findView(R.id.ctl));
        // Both buttons share the same data through ShareUtils with shareListener. One sends it to
        // SHARE_MEDIA.WEIXIN and the other to SHARE_MEDIA.WEIXIN_CIRCLE.
        shareDialog.setWeChatShareListener(() -> {
            shareToWeixin(shareData);
        });
        shareDialog.setWXCircleShareListener(() -> {
            shareToCircle(shareData);
        });

    }

    private void shareToWeixin(GoodsShareBean.DataBean shareData) {
        ShareUtils.share(this, SHARE_MEDIA.WEIXIN, shareData.getUrl(),
                shareData.getTitle(), shareData.getContent(), shareData.getImg(), shareListener);
    }

    private void shareToCircle(GoodsShareBean.DataBean shareData) {
        ShareUtils.share(this, SHARE_MEDIA.WEIXIN_CIRCLE, shareData.getUrl(),
                shareData.getTitle(), shareData.getContent(), shareData.getImg(), shareListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        //静音媒体音量
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        // Popups are dismissed when the page leaves the foreground, and the field checks skip any
        // popup that was never opened.
        if (shareDialog != null) shareDialog.dismiss();
        if (buyDialog != null) buyDialog.dismiss();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposable is only non-null once registerRxBus has run from initViews.
        if (disposable != null) disposable.dispose();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //关闭播放
        if (banner != null) banner.stopAutoPlay();
    }

    @Override
    protected View getLoadingTargetView() {
        // The same ctl root that the buy and share popups are anchored to.
        return findView(R.id.ctl);
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        // The key is "GoodId", the same key GoodsTypeActivity writes. initViews passes goodsId
        // straight to loadGoodsDetails, so this has to run before initViews or the request goes out
        // with 0.
        goodsId = bundle.getInt("GoodId");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI, which needs it to finish a share flow and report to
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分享监听器
     */
    protected UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Logger.log("开始分享...");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Logger.log("分享成功...");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Logger.log("分享失败：" + t.getMessage());
            // An error message containing "2008" shows the not-installed toast; any other error
            // shows the generic failure toast.
            if (t.getMessage().contains("2008")) {
                ToastUtils2.show(DetailsActivity.this, "没有安装应用");
            } else {
                ToastUtils2.show(activityContext, "分享失败!");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Logger.log("分享取消...");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details;
    }

}
