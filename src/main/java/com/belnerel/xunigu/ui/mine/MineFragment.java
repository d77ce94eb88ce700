/*
 * Shows the signed-in user's profile, balance, points and service-application state, all read from
 * UserPrefs, and opens other screens when their views are tapped. initViews binds the views, gives
 * every tappable view the same clickListener, renders once through refreshUserInfo and then
 * subscribes to RxBus so a CODE_101 event re-renders. Pull-to-refresh asks the presenter for user
 * info; showUserDetail ignores its argument, re-reads UserPrefs and ends the refresh animation.
 * Tapping the service row opens a dialog whose confirm callback calls the presenter's apply, and
 * showTeamEmptyList handles that request's result.
 */
package com.belnerel.xunigu.ui.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.AppConstants;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.base.BaseFragment;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.CommonListEmptyBean;
import com.belnerel.xunigu.bean.ResUserBean;
import com.belnerel.xunigu.bean.UserInfoBean;
import com.belnerel.xunigu.presenter.UserPresenter;
import com.belnerel.xunigu.contract.UserListView;
import com.belnerel.xunigu.eventbus.RxBus;
import com.belnerel.xunigu.eventbus.RxEvent;
import com.belnerel.xunigu.ui.wallet.BalanceActivity;
import com.belnerel.xunigu.ui.wallet.PointsActivity;
import com.belnerel.xunigu.utils.PriceUtils;
import com.belnerel.xunigu.widget.LogoutDialog;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;

public class MineFragment extends BaseFragment implements UserListView, OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    /**
     * Its icon shows whether UserPrefs reports unread messages; it is refreshed both in onResume
     * and in refreshUserInfo.
     */
    private ImageView messageView;
    /**
     * Kept so onDestroy can dispose the RxBus subscription.
     */
    private Disposable busSubscription;
    private RelativeLayout serviceLayout;
    private TextView serviceStateText;
    /**
     * Recreated on each tap of the service row; showTeamEmptyList dismisses whichever dialog was
     * created last.
     */
    private LogoutDialog serviceDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so the unread state reflects changes made while another screen
        // was in front.
        messageView.setImageResource(UserPrefs.isMessage() ? R.mipmap.chat_white_unread : R.mipmap.chat_white);
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    /**
     * The casts to UserPresenter in onRefresh, applyService and showTeamEmptyList depend on this
     * returning a UserPresenter.
     */
    protected UserPresenter newPresenter() {
        return new UserPresenter(hostContext);
    }

    @Override
    protected void initViews() {
        messageView = findView(R.id.imv_message);
        refreshLayout = findView(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is used; the page has no list to load more of.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new BezierCircleHeader(hostContext));
        refreshLayout.setOnRefreshListener(this);
        serviceLayout = findView(R.id.relativeLayout_service);
        serviceStateText = findView(R.id.txv_service_state);
        findView(R.id.imv_avatar).setOnClickListener(clickListener);
        findView(R.id.txv_checkOrder).setOnClickListener(clickListener);
        findView(R.id.txv_waitForPay).setOnClickListener(clickListener);
        findView(R.id.txv_delivery).setOnClickListener(clickListener);
        findView(R.id.txv_deliveryed).setOnClickListener(clickListener);
        findView(R.id.txv_over).setOnClickListener(clickListener);
        findView(R.id.txv_cancel).setOnClickListener(clickListener);
        findView(R.id.txv_team).setOnClickListener(clickListener);
        findView(R.id.txv_share).setOnClickListener(clickListener);
        findView(R.id.txv_setting).setOnClickListener(clickListener);
        findView(R.id.txv_shop).setOnClickListener(clickListener);
        findView(R.id.txv_balance).setOnClickListener(clickListener);
        findView(R.id.txv_integral).setOnClickListener(clickListener);
        findView(R.id.imv_message).setOnClickListener(clickListener);
        // Renders from the stored values first, so the page is filled before any refresh or bus
        // event arrives.
        refreshUserInfo();
        registerEvents();
    }

    private void registerEvents() {
        busSubscription = RxBus.getInstance().subscribe(
                RxEvent.class, this::onUserEvent);
        RxBus.getInstance().addSubscription(this, busSubscription);
    }

    /**
     * The getView() check skips the refresh when the fragment has no view, since refreshUserInfo
     * looks up views.
     */
    private void onUserEvent(RxEvent event) throws Exception {
        // 101: user info changed
        if (event.getType() == AppConstants.CODE_101 && getView() != null)
            refreshUserInfo();
    }

    private void refreshUserInfo() {
        // Empty stored values are skipped, so the text already in the view stays rather than being
        // blanked.
        if (!UserPrefs.getNickname().isEmpty())
            ((TextView) findView(R.id.txv_nickname)).setText(UserPrefs.getNickname());
        if (!UserPrefs.getPhone().isEmpty())
            ((TextView) findView(R.id.txv_phone)).setText(UserPrefs.getPhone());
        ((TextView) findView(R.id.txv_identity)).setText(UserPrefs.getClassType());
        if (!UserPrefs.getIntegral().isEmpty())
            ((TextView) findView(R.id.txv_integral)).setText(String.format(getString(R.string.mine_format_integral),
                    PriceUtils.formatMoney(UserPrefs.getIntegral())));
        if (!UserPrefs.getMoney().isEmpty())
            ((TextView) findView(R.id.txv_balance)).setText(String.format(getString(R.string.mine_format_balance),
                    PriceUtils.formatMoney(UserPrefs.getMoney())));
        if (!UserPrefs.getAvatar().isEmpty())
            Glide.with(hostContext).load(UserPrefs.getAvatar()).into((ImageView) findView(R.id.imv_avatar));
        messageView.setImageResource(UserPrefs.isMessage() ? R.mipmap.chat_white_unread : R.mipmap.chat_white);
        // service application state: 0 not applied, 1 approved, 2 under review, 3 rejected
        switch (UserPrefs.getService()) {
            case 0:
                // State 0 hides the badge and makes the row tappable but does not change the row's
                // own visibility.
                findView(R.id.imv_service).setVisibility(View.GONE);
                serviceLayout.setOnClickListener(clickListener);
                break;
            case 1:
                // State 1 hides the application row entirely and shows the badge instead.
                serviceLayout.setVisibility(View.GONE);
                findView(R.id.imv_service).setVisibility(View.VISIBLE);
                break;
            case 2:
                serviceStateText.setText("审核中");
                // With no listener, taps on the row do nothing while the application is in state
                // 2.
                serviceLayout.setOnClickListener(null);
                serviceLayout.setVisibility(View.VISIBLE);
                findView(R.id.imv_service).setVisibility(View.GONE);
                break;
            case 3:
                serviceStateText.setText("审核失败");
                serviceLayout.setVisibility(View.VISIBLE);
                // In state 3 the row is tappable again so the user can reapply through the dialog.
                serviceLayout.setOnClickListener(clickListener);
                findView(R.id.imv_service).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Dispatches by view id; the Bundle is only filled for the order cases, whose Type runs 1 to 5
     * and MyOrderActivity turns into page Type - 1, so txv_delivery sends 2 and opens page 1.
     */
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.imv_avatar://设置
                    openActivity(SettingActivity.class);
                    break;
                case R.id.txv_team://团队
                    openActivity(TeamActivity.class);
                    break;
                case R.id.txv_shop://商城
                    openActivity(ShopActivity.class);
                    break;
                case R.id.txv_integral://积分
                    openActivity(PointsActivity.class);
                    break;
                case R.id.txv_balance://余额
                    openActivity(BalanceActivity.class);
                    break;
                case R.id.txv_over://已完成
                    bundle.putInt("Type", 4);
                    openActivityWithBundle(MyOrderActivity.class, bundle);
                    break;
                case R.id.txv_cancel://已取消
                    bundle.putInt("Type", 5);
                    openActivityWithBundle(MyOrderActivity.class, bundle);
                    break;
                case R.id.txv_setting://设置
                    openActivity(SettingActivity.class);
                    break;
                case R.id.imv_message://消息
                    openActivity(MessageActivity.class);
                    break;
                case R.id.txv_share://邀请
                    openActivity(InviteActivity.class);
                    break;
                case R.id.txv_checkOrder://查看所有订单
                    bundle.putInt("Type", 1);
                    openActivityWithBundle(MyOrderActivity.class, bundle);
                    break;
                case R.id.txv_waitForPay://待支付
                    bundle.putInt("Type", 1);
                    openActivityWithBundle(MyOrderActivity.class, bundle);
                    break;
                case R.id.txv_delivery://待发货
                    bundle.putInt("Type", 2);
                    openActivityWithBundle(MyOrderActivity.class, bundle);
                    break;
                case R.id.txv_deliveryed://已发货
                    bundle.putInt("Type", 3);
                    openActivityWithBundle(MyOrderActivity.class, bundle);
                    break;
                case R.id.relativeLayout_service://服务申请
                    // this::applyService refers to the listener's own private method, so
                    // confirming the dialog triggers the apply request.
                    serviceDialog = new LogoutDialog(hostContext, R.style.MyDialog, getString(R.string.mine_service), getString(R.string.mine_content), this::applyService);
                    serviceDialog.show();
                    break;
            }
        }

        private void applyService() {
            ((UserPresenter) presenter).apply();
        }
    };

    @Override
    protected View getLoadingTargetView() {
        // The refresh layout is the view the base class uses as its loading target.
        return findView(R.id.smartRefreshLayout);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        ((UserPresenter) presenter).loadUserInfo();
    }

    @Override
    public void showResUser(ResUserBean resUserBean) {
    }

    @Override
    public void showUserDetail(UserInfoBean userInfoBean) {
        // The view is rebuilt from UserPrefs, not from userInfoBean.
        refreshUserInfo();
        refreshLayout.finishRefresh();
    }

    @Override
    public void showUserEmptyList(CommonListEmptyBean commonListEmptyBean) {

    }

    @Override
    public void showTeamEmptyList(CommonListEmptyBean commonListEmptyBean) {
        // Success needs both code 200 and an info text containing the literal; only then is the
        // row set to the same text as state 2 and made non-clickable.
        if (commonListEmptyBean.getCode() == 200 && commonListEmptyBean.getInfo().contains("成功")) {
            serviceStateText.setText("审核中");
            serviceLayout.setClickable(false);
        }
        // The dialog is dismissed whatever the result, so a failed request simply closes it with
        // the row unchanged.
        serviceDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops onUserEvent from running after the fragment is destroyed.
        if (busSubscription != null)
            busSubscription.dispose();
    }
}
