/*
 * Shows the signed-in user's avatar and nickname, taken from UserPrefs. It asks BalancePresenter
 * for balance figures once, while the views are built. showBalance writes today's, yesterday's and
 * total amounts, each formatted by PriceUtils. Page start and end are reported to analytics in
 * onResume and onPause.
 */
package com.belnerel.xunigu.ui.wallet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.BalanceBean;
import com.belnerel.xunigu.contract.BalanceView;
import com.belnerel.xunigu.presenter.BalancePresenter;
import com.belnerel.xunigu.utils.PriceUtils;
import com.umeng.analytics.MobclickAgent;

public class BalanceActivity extends BaseActivity implements BalanceView {


    @Override
    protected BasePresenter createPresenter() {
        return createBalancePresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected BalancePresenter createBalancePresenter() {
        return new BalancePresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_balance), true);
        // An empty stored avatar skips Glide, leaving the layout's default image in place.
        if (!UserPrefs.getAvatar().isEmpty()) {
            Glide.with(this).load(UserPrefs.getAvatar()).into((ImageView) findView(R.id.imv_avatar));
        }
        ((TextView) findView(R.id.txv_teamName)).setText(String.format(getString(R.string.balance_manage), UserPrefs.getNickname()));
        ((BalancePresenter) presenter).requestBalance();
    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected void handleExtras(Bundle extras) {
    }

    @Override
    public void showBalance(BalanceBean balanceBean) {
        // A reply without data leaves all three amount fields as the layout set them.
        if (balanceBean.getData()==null){
            return;
        }
        // Each amount goes through PriceUtils.formatMoney before display, so every field shows one
        // common money format.
        BalanceBean.DataBean data=balanceBean.getData();
        ((TextView) findView(R.id.txv_today_income)).setText(PriceUtils.formatMoney(data.getBalanceToday()));
        ((TextView) findView(R.id.txv_yesterday_income)).setText(PriceUtils.formatMoney(data.getBalanceYesterday()));
        ((TextView) findView(R.id.txv_all_income)).setText(PriceUtils.formatMoney(data.getBalanceAll()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page opened in onResume.
        MobclickAgent.onPageEnd(getSimpleClassName());
    }
}
