/*
 * Shows the user's orders as swipeable pages under a tab strip, opening on the page picked by the
 * caller's "Type" extra. Type is 1-based and pages are 0-based, so initViews selects page Type - 1
 * and onPageSelected posts position + 1 back over RxBus with CODE_112. A CODE_111 event carrying a
 * 0-based page index switches the page from elsewhere. The OrderPayView callbacks and unused
 * page-change callbacks have empty bodies.
 */
package com.belnerel.xunigu.ui.mine;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.AppConstants;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.AliPayBean;
import com.belnerel.xunigu.bean.OrderBean;
import com.belnerel.xunigu.bean.TabAdapterItem;
import com.belnerel.xunigu.presenter.OrderPresenter;
import com.belnerel.xunigu.contract.OrderPayView;
import com.belnerel.xunigu.eventbus.RxBus;
import com.belnerel.xunigu.eventbus.RxEvent;
import com.belnerel.xunigu.ui.adapter.TabItemAdapter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;

public class MyOrderActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, OrderPayView {

    private ViewPager viewPager;
    private Disposable busSubscription;
    private SmartTabLayout tabLayout;
    /**
     * Holds the 1-based order type; getInt yields 0 when the extra is missing, giving page -1,
     * which ViewPager clamps to page 0.
     */
    private int tabIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected OrderPresenter newPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_myOrder), true);
        viewPager = findView(R.id.viewPage);
        tabLayout = findView(R.id.smartTabLayout);
        TabItemAdapter pagerAdapter = new TabItemAdapter(getSupportFragmentManager(),
                TabAdapterItem.createOrderFragments(activityContext));
        viewPager.setAdapter(pagerAdapter);
        // Type 1 selects page 0 and Type 5 selects page 4.
        viewPager.setCurrentItem(tabIndex - 1);
        tabLayout.setViewPager(viewPager);
        // Added after the initial page is set, so choosing the starting page does not post
        // CODE_112.
        viewPager.addOnPageChangeListener(this);
        registerEvents();
    }

    private void registerEvents() {
        busSubscription = RxBus.getInstance().subscribe(
                RxEvent.class, this::onTabEvent);
        RxBus.getInstance().addSubscription(this, busSubscription);
    }

    private void onTabEvent(RxEvent event) throws Exception {
        // 111: switch to the given tab
        if (event.getType() == AppConstants.CODE_111)
            viewPager.setCurrentItem((Integer) event.getObject());
    }

    /**
     * Runs before initViews, which reads tabIndex.
     */
    @Override
    protected void handleExtras(Bundle bundle) {
        tabIndex = bundle.getInt("Type");
    }

    @Override
    protected View getLoadingTargetView() {
        // Null means this screen supplies no view for the base class's loading display.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (busSubscription != null)
            busSubscription.dispose();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 112: notify the selected order type
        RxBus.getInstance().post(AppConstants.CODE_112, position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showOrderMessage(String orderMessageBean) {

    }

    @Override
    public void showAliPay(AliPayBean alipayItemBean) {
    }

    @Override
    public void showOrder(OrderBean order, boolean isPay, boolean isYb) {

    }

    @Override
    public void showOrderError(String message) {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }
}
