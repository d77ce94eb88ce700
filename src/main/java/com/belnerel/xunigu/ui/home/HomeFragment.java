/*
 * Builds the home screen: a banner, four featured-goods image slots, three theme images, a
 * two-column sold grid and a recommendation list, all inside a pull-to-refresh scroll view.
 * initViews binds the views and asks the IndexPresenter for banners, goods for sections 1, 3 and
 * 4, and themes for section 2. The presenter answers through showBanner, showHomeGoodsAt and
 * showTheme, which fill the views and stop the refresh spinner. Banner and featured data are kept
 * in fields so the click handlers can map a tapped page or slot to a goods id for the details
 * screen. An event-bus subscription keeps the unread-message icon current, and onDestroy disposes
 * it.
 */
package com.belnerel.xunigu.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnerel.sdk.util.NumberUtils;
import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.AppConstants;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseFragment;
import com.belnerel.xunigu.bean.BannerBean;
import com.belnerel.xunigu.bean.HomeGoodsBean;
import com.belnerel.xunigu.bean.ThemeBean;
import com.belnerel.xunigu.eventbus.RxBus;
import com.belnerel.xunigu.eventbus.RxEvent;
import com.belnerel.xunigu.contract.HomeView;
import com.belnerel.xunigu.presenter.IndexPresenter;
import com.belnerel.xunigu.ui.adapter.HomeListAdapter;
import com.belnerel.xunigu.ui.mine.MessageActivity;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class HomeFragment extends BaseFragment implements HomeView, OnRefreshListener {

    private Banner banner;
    private ImageView messageImage;
    private ImageView backTopImage;
    private NestedScrollView scrollView;
    private SmartRefreshLayout refreshLayout;

    private RecyclerView soldRecyclerView;
    private RecyclerView recommendRecyclerView;
    private HomeListAdapter soldAdapter;
    private HomeListAdapter recommendAdapter;

    /**
     * Set by showHomeGoodsAt(pos 1). Until it holds at least one item, the click listener ignores
     * taps on the featured goods.
     */
    private List<HomeGoodsBean.DataBean> burstingGoods;
    /**
     * Each flag is true until that section's title header has been added. After that it stays
     * false, so later loads and refreshes only replace the rows instead of stacking another header
     * above them.
     */
    private boolean soldHeaderPending = true;
    private boolean recommendHeaderPending = true;
    /**
     * Latest banner response, kept so onBannerClick can turn a page position into its entry; null
     * until the first showBanner call.
     */
    private BannerBean bannerData;

    /**
     * Event-bus subscription created in registerRxBus and disposed in onDestroy.
     */
    private Disposable subscription;
    /**
     * One Bundle shared by the sold, recommendation and banner click handlers; each click
     * overwrites its GoodId key before opening the details screen.
     */
    private Bundle goodBundle = new Bundle();

    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            // A fresh Bundle per tap, so a Type or GoodId from an earlier tap is never carried
            // into this one.
            Bundle bundle = new Bundle();
            // 爆款数据未加载时不响应爆款商品的点击
            boolean burstingSlot = view.getId() == R.id.imv_bursting1 || view.getId() == R.id.imv_bursting2
                    || view.getId() == R.id.imv_bursting3 || view.getId() == R.id.imv_bursting4;
            if (burstingSlot && (burstingGoods == null || burstingGoods.size() == 0)) {
                return;
            }
            switch (view.getId()) {
                case R.id.imv_message:
                    openActivity(MessageActivity.class);
                    break;
                case R.id.imv_search:
                    openActivity(SearchActivity.class);
                    break;
                case R.id.txv_bursting:
                    bundle.putString("Type", "bursting");
                    openActivityWithBundle(GoodsTypeActivity.class, bundle);
                    break;
                case R.id.txv_gift:
                    bundle.putString("Type", "gift");
                    openActivityWithBundle(GoodsTypeActivity.class, bundle);
                    break;
                case R.id.txv_hot:
                    bundle.putString("Type", "hot");
                    openActivityWithBundle(GoodsTypeActivity.class, bundle);
                    break;
                case R.id.txv_theme:
                    bundle.putString("Type", "theme");
                    openActivityWithBundle(GoodsTypeActivity.class, bundle);
                    break;
                // Jumps the page to the top and hides the button at once; onScrollChanged also
                // hides it whenever the offset is back at zero.
                case R.id.imv_backTop:
                    scrollView.scrollTo(0, 0);
                    backTopImage.setVisibility(View.GONE);
                    break;
                // Slot 1 needs no size check because the guard above already requires a non-empty
                // list.
                case R.id.imv_bursting1:
                    bundle.putInt("GoodId", burstingGoods.get(0).getG_id());
                    openActivityWithBundle(DetailsActivity.class, bundle);
                    break;
                // Slot N opens only if at least N goods are loaded; with two loaded, slot 2 opens
                // entry 1 while slots 3 and 4 fail their checks and ignore the tap.
                case R.id.imv_bursting2:
                    if (burstingGoods.size() > 1) {
                        bundle.putInt("GoodId", burstingGoods.get(1).getG_id());
                        openActivityWithBundle(DetailsActivity.class, bundle);
                    }
                    break;
                case R.id.imv_bursting3:
                    if (burstingGoods.size() > 2) {
                        bundle.putInt("GoodId", burstingGoods.get(2).getG_id());
                        openActivityWithBundle(DetailsActivity.class, bundle);
                    }
                    break;
                case R.id.imv_bursting4:
                    if (burstingGoods.size() > 3) {
                        bundle.putInt("GoodId", burstingGoods.get(3).getG_id());
                        openActivityWithBundle(DetailsActivity.class, bundle);
                    }
                    break;
                case R.id.imv_theme_1:
                    bundle.putString("Type", "theme1");
                    openActivityWithBundle(GoodsTypeActivity.class, bundle);
                    break;
                case R.id.imv_theme_2:
                    bundle.putString("Type", "theme2");
                    openActivityWithBundle(GoodsTypeActivity.class, bundle);
                    break;
                case R.id.imv_theme_3:
                    bundle.putString("Type", "theme3");
                    openActivityWithBundle(GoodsTypeActivity.class, bundle);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createHomePresenter; every presenter call in this class casts to
        // IndexPresenter, which is why that hook is typed IndexPresenter.
        return createHomePresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();
        // Replaces the listener set in initViews. From the first resume on, a pull runs reloadData,
        // which loads section 2 through loadThemeGoods.
        refreshLayout.setOnRefreshListener(this::reloadData);

        // The icon is re-read from UserPrefs on each resume, so a change made while another screen
        // was showing is picked up; onChatUnreadEvent covers changes while this screen is visible.
        messageImage.setImageResource(UserPrefs.isMessage() ? R.mipmap.chat_unread : R.mipmap.chat);
        // Paired with onPageEnd in onPause, so the analytics page span covers the time the
        // fragment is in the foreground.
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    /**
     * Sends the same five requests as onRefresh, in the same order; each answer arrives later
     * through showBanner, showHomeGoodsAt or showTheme.
     */
    private void reloadData(RefreshLayout refreshLayout) {
        ((IndexPresenter) presenter).loadBanners(false);
        ((IndexPresenter) presenter).loadGoods(1);
        ((IndexPresenter) presenter).loadThemeGoods(2);
        ((IndexPresenter) presenter).loadGoods(3);
        ((IndexPresenter) presenter).loadGoods(4);
    }

    protected IndexPresenter createHomePresenter() {
        // Protected so a subclass can supply a different IndexPresenter; hostContext is passed to
        // it.
        return new IndexPresenter(hostContext);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        banner = findView(R.id.banner);
        scrollView = findView(R.id.scroll);
        backTopImage = findView(R.id.imv_backTop);
        refreshLayout = findView(R.id.smartRefreshLayout);
        // Pull-down refresh only, with no load-more, since each section is replaced whole through
        // setNewData or fresh image loads.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new BezierCircleHeader(hostContext));
        refreshLayout.setOnRefreshListener(this);

        soldRecyclerView = findView(R.id.recyclerView_sold);
        soldRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recommendRecyclerView = findView(R.id.recyclerView_recommend);
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext));
        // The first argument matches the section number whose data each adapter receives in
        // showHomeGoodsAt: 3 for sold goods, 4 for recommendations.
        soldAdapter = new HomeListAdapter(3, R.layout.hot_goods_item);
        recommendAdapter = new HomeListAdapter(4, R.layout.recommend_goods_item);

        soldRecyclerView.setAdapter(soldAdapter);
        // Nested scrolling is off on both lists, so the outer NestedScrollView scrolls the whole
        // page as one and the lists do not scroll on their own.
        soldRecyclerView.setNestedScrollingEnabled(false);
        recommendRecyclerView.setAdapter(recommendAdapter);
        recommendRecyclerView.setNestedScrollingEnabled(false);
        messageImage = findView(R.id.imv_message);


        backTopImage.setOnClickListener(clickListener);
        findView(R.id.txv_gift).setOnClickListener(clickListener);
        findView(R.id.txv_bursting).setOnClickListener(clickListener);
        findView(R.id.txv_theme).setOnClickListener(clickListener);
        findView(R.id.txv_hot).setOnClickListener(clickListener);
        findView(R.id.imv_theme_1).setOnClickListener(clickListener);
        findView(R.id.imv_theme_2).setOnClickListener(clickListener);
        findView(R.id.imv_theme_3).setOnClickListener(clickListener);
        findView(R.id.imv_bursting1).setOnClickListener(clickListener);
        findView(R.id.imv_bursting2).setOnClickListener(clickListener);
        findView(R.id.imv_bursting3).setOnClickListener(clickListener);
        findView(R.id.imv_bursting4).setOnClickListener(clickListener);
        findView(R.id.imv_search).setOnClickListener(clickListener);
        messageImage.setOnClickListener(clickListener);

        // Sold items react to a tap anywhere on the row, recommendation items only to child-view
        // clicks; both open the details screen for the tapped goods id.
        soldAdapter.setOnItemClickListener(this::onSoldItemClick);
        recommendAdapter.setOnItemChildClickListener(this::onRecommendChildClick);
        banner.setOnBannerListener(this::onBannerClick);
        scrollView.setOnScrollChangeListener(this::onScrollChanged);

        ((IndexPresenter) presenter).loadBanners(true);
        ((IndexPresenter) presenter).loadGoods(1);
        ((IndexPresenter) presenter).loadThemeGoods(2);
        ((IndexPresenter) presenter).loadGoods(3);
        ((IndexPresenter) presenter).loadGoods(4);

        // Subscribed last, after every view field is bound, since the event handler writes to
        // messageImage.
        registerRxBus();
    }

    private void onSoldItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes the adapter's current data list, which setNewData in showHomeGoodsAt
        // replaces on each non-empty load.
        goodBundle.putInt("GoodId", ((HomeGoodsBean.DataBean) adapter.getData().get(position)).getG_id());
        openActivityWithBundle(DetailsActivity.class, goodBundle);
    }

    private void onRecommendChildClick(BaseQuickAdapter adapter, View view, int position) {
        goodBundle.putInt("GoodId", ((HomeGoodsBean.DataBean) adapter.getData().get(position)).getG_id());
        openActivityWithBundle(DetailsActivity.class, goodBundle);
    }

    private void onBannerClick(int position) {
        // Position indexes the list in bannerData, the same response that showBanner passed to
        // setupBanner.
        BannerBean.DataBean dataBean = bannerData.getData().get(position);
        // Type 1 with a purely numeric URL field is a goods id, so a value of 123 opens the
        // details screen with GoodId 123. Otherwise a value containing http is opened with
        // ACTION_VIEW by whatever app handles it. Any other value, including an empty one, makes
        // the tap do nothing.
        if (dataBean.getB_type() == 1 && !dataBean.getB_url().isEmpty()
                && NumberUtils.isNumeric(dataBean.getB_url())) {
            goodBundle.putInt("GoodId", Integer.valueOf(dataBean.getB_url()));
            openActivityWithBundle(DetailsActivity.class, goodBundle);
        } else if (!dataBean.getB_url().isEmpty() && dataBean.getB_url().contains("http")) {
            Uri uri = Uri.parse(dataBean.getB_url());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Any offset above zero shows the button; only the very top hides it again.
        if (scrollY > 0) {
            backTopImage.setVisibility(View.VISIBLE);
        } else {
            backTopImage.setVisibility(View.GONE);
        }
    }

    private void registerRxBus() {
        // Receives every RxEvent on the shared bus, with onChatUnreadEvent filtering by type; the
        // subscription is also registered with the bus under this fragment.
        subscription = RxBus.getInstance().subscribe(RxEvent.class, this::onChatUnreadEvent);
        RxBus.getInstance().addSubscription(this, subscription);
    }

    private void onChatUnreadEvent(RxEvent rxEvent) throws Exception {
        // Only the CODE_101 event is handled, and the getView() check skips it while the fragment
        // has no view, so messageImage is not touched then.
        if (rxEvent.getType() == AppConstants.CODE_101 && getView() != null) {
            messageImage.setImageResource(UserPrefs.isMessage() ? R.mipmap.chat_unread : R.mipmap.chat);
        }
    }

    @Override
    public void showBanner(BannerBean data) {
        // Stored before setupBanner runs, so a click on any page can already find its entry.
        bannerData = data;
        ((IndexPresenter) presenter).setupBanner(data, banner);
    }

    @Override
    public void showHomeGoodsAt(HomeGoodsBean data, int pos) {
        // Inflated on every call, with the refresh layout as parent only for layout params; only
        // the pos 3 and pos 4 branches attach it, and only on their first non-empty load.
        AppCompatTextView title = (AppCompatTextView) LayoutInflater.from(hostContext).inflate(R.layout.home_recycler_title,
                (ViewGroup) findView(R.id.smartRefreshLayout), false);
        int size = data.getData().size();
        switch (pos) {
            case 1:
                // Stored before the checks below, so an empty response still replaces the old list
                // and makes the click listener ignore featured taps.
                burstingGoods = data.getData();
                // If the first entry has an empty image address, all four slots are left as they
                // were and the method returns without finishing the refresh.
                if (burstingGoods == null || burstingGoods.size() == 0 ||
                        data.getData().get(0).getG_feng().isEmpty()) {
                    return;
                }

                // A slot loads only if the list is long enough and its entry is not null. With
                // three entries, slots 1 to 3 load and slot 4 keeps whatever image it showed
                // before.
                if (burstingGoods.size() >= 1 && burstingGoods.get(0) != null) {
                    // DiskCacheStrategy.ALL caches both the downloaded source and the resized
                    // image, so a repeat load of an unchanged address after a refresh can be
                    // served from disk.
                    Glide.with(hostContext)
                            .load(burstingGoods.get(0).getG_feng())
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                            .into((ImageView) findView(R.id.imv_bursting1));
                }

                if (burstingGoods.size() >= 2 && burstingGoods.get(1) != null) {
                    Glide.with(hostContext)
                            .load(burstingGoods.get(1).getG_feng())
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                            .into((ImageView) findView(R.id.imv_bursting2));
                }

                if (burstingGoods.size() >= 3 && burstingGoods.get(2) != null) {
                    Glide.with(hostContext)
                            .load(burstingGoods.get(2).getG_feng())
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                            .into((ImageView) findView(R.id.imv_bursting3));
                }
                if (burstingGoods.size() >= 4 && burstingGoods.get(3) != null) {
                    Glide.with(hostContext)
                            .load(burstingGoods.get(3).getG_feng())
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                            .into((ImageView) findView(R.id.imv_bursting4));
                }

                break;
            //爆款
            case 3:
                // An empty sold list leaves the grid and its header as they were and skips
                // finishRefresh.
                if (size == 0) {
                    return;
                }
                title.setText(getString(R.string.home_sold));
                // The header is added only on the first non-empty load; later loads just swap the
                // rows.
                if (soldHeaderPending) {
                    soldAdapter.addHeaderView(title);
                }
                soldHeaderPending = false;
                soldAdapter.setNewData(data.getData());
                break;
            //推荐
            case 4:
                // An empty result returns before finishRefresh and keeps the previous rows. Positions 1
                // and 4 with data do reach finishRefresh.
                if (size == 0) {
                    return;
                }
                title.setText(getString(R.string.home_recommend));
                if (recommendHeaderPending) {
                    recommendAdapter.addHeaderView(title);
                }
                recommendHeaderPending = false;
                recommendAdapter.setNewData(data.getData());
                break;
        }
        // Stops the pull-to-refresh spinner; this is also reached for non-empty sold data and for
        // any pos the switch does not handle.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showTheme(ThemeBean data) {
        // With fewer than three themes, all three images stay unchanged, and entries past the
        // third are ignored. This method does not finish the refresh; the other callbacks stop the
        // spinner.
        if (data.getData().size() < 3) return;

        List<ThemeBean.DataBean> themeList = data.getData();
        Glide.with(hostContext)
                .load(themeList.get(0).getImg_url())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into((ImageView) findView(R.id.imv_theme_1));
        Glide.with(hostContext)
                .load(themeList.get(1).getImg_url())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into((ImageView) findView(R.id.imv_theme_2));
        Glide.with(hostContext)
                .load(themeList.get(2).getImg_url())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into((ImageView) findView(R.id.imv_theme_3));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        ((IndexPresenter) presenter).loadBanners(false);
        ((IndexPresenter) presenter).loadGoods(1);
        ((IndexPresenter) presenter).loadThemeGoods(2);
        ((IndexPresenter) presenter).loadGoods(3);
        ((IndexPresenter) presenter).loadGoods(4);
    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.smartRefreshLayout);
    }

    @Override
    public void showServerError() {
        super.showServerError();
        // A failed request still ends the spinner, otherwise a pull would stay in the refreshing
        // state.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play is stopped here and restarted in onResume, which always follows onStart.
        banner.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initViews never ran, so nothing was subscribed.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any refresh in progress so the spinner is not left running while the fragment is
        // paused.
        refreshLayout.finishRefresh();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }
}
