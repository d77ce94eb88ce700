/*
 * Hosts three tab fragments (home, cart, mine) in a ViewPager that is kept in step with a bottom
 * RadioGroup, and on creation asks the MinePresenter for the latest version and the current user.
 * Swiping a page checks the matching radio button, and checking a button moves the pager, so the
 * two stay in sync both ways. A loaded user is saved to prefs and then broadcast on the RxBus as
 * event 101. A 102 event on the bus starts a fresh user load, which ends in another 101. A server
 * version name that differs from the build's opens an update dialog pointing to the app store
 * page.
 */
package com.belnerel.xunigu.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belnerel.xunigu.BuildConfig;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.AppConstants;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.TabAdapterItem;
import com.belnerel.xunigu.bean.UserInfoBean;
import com.belnerel.xunigu.bean.VersionBean;
import com.belnerel.xunigu.contract.UserView;
import com.belnerel.xunigu.eventbus.RxBus;
import com.belnerel.xunigu.eventbus.RxEvent;
import com.belnerel.xunigu.presenter.MinePresenter;
import com.belnerel.xunigu.ui.adapter.TabItemAdapter;
import com.belnerel.xunigu.ui.cart.CartFragment;
import com.belnerel.xunigu.ui.home.HomeFragment;
import com.belnerel.xunigu.ui.mine.MineFragment;
import com.belnerel.xunigu.widget.UpdateDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: home, cart and mine tabs in a ViewPager, switched by the bottom radio buttons; checks the
 * version and loads the user.
 */
public class MainActivity extends BaseActivity implements UserView {

    private ViewPager viewPager;
    private RadioGroup radioGroup;

    @Override
    protected BasePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        List<TabAdapterItem> tabs = new ArrayList<>();
        tabs.add(new TabAdapterItem(getString(R.string.main_home), new HomeFragment()));
        tabs.add(new TabAdapterItem(getString(R.string.main_cart), new CartFragment()));
        tabs.add(new TabAdapterItem(getString(R.string.main_mine), new MineFragment()));
        viewPager = findView(R.id.viewPager);
        radioGroup = findView(R.id.radioGroup);
        // With three tabs the limit is 2, so from any page the other two stay alive and no
        // fragment is recreated when switching tabs.
        viewPager.setOffscreenPageLimit(tabs.size() - 1);
        viewPager.setAdapter(new TabItemAdapter(getSupportFragmentManager(), tabs));
        // Both listeners rely on the radio buttons being the group's only children, in tab order,
        // so a child index equals a page index.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
            }
        });
        // Maps the checked id back to its child index, and false makes the page jump without
        // animation. Checking a button from onPageSelected runs this again, with the page already
        // current.
        radioGroup.setOnCheckedChangeListener((group, checkedId) ->
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)), false));

        // 102: a screen changed the user on the server; reload it, and 101 tells the screens
        RxBus.getInstance().addSubscription(this, RxBus.getInstance().subscribe(RxEvent.class, this::onBusEvent));
        ((MinePresenter) presenter).loadVersion();
        ((MinePresenter) presenter).loadUserInfo();
    }

    /**
     * Runs for every RxEvent on the bus, but only 102 triggers anything. The 101 this activity
     * posts itself is ignored here, so it cannot cause a reload loop.
     */
    private void onBusEvent(RxEvent rxEvent) throws Exception {
        if (rxEvent.getType() == AppConstants.CODE_102)
            ((MinePresenter) presenter).loadUserInfo();
    }

    @Override
    public void showUserInfo(UserInfoBean bean) {
        // The user is saved before the broadcast, so prefs already hold the new user when 101
        // reaches the screens.
        UserPrefs.saveUserInfo(bean.getData());
        RxBus.getInstance().post(AppConstants.CODE_101, bean);
    }

    @Override
    public void showVersion(VersionBean bean) {
        // Missing data, or a name equal to the running build's version, means no dialog. Any other
        // name opens it, whether it is older or newer.
        if (bean.getData() == null || BuildConfig.VERSION_NAME.equals(bean.getData().getName()))
            return;
        // The dialog's action opens the market details page for this app's own package id.
        new UpdateDialog(this, R.style.MyDialog, bean.getData(), () ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())))).show();
    }

    @Override
    protected void handleExtras(Bundle extras) {
    }

    @Override
    protected View getLoadingTargetView() {
        // Loading views cover the whole pager rather than a single tab.
        return viewPager;
    }
}
