/*
 * Base screen for activities that pair with a presenter. onCreate builds and attaches the
 * presenter, onDestroy detaches it and drops this activity's RxBus subscriptions, and the BaseView
 * hooks turn the presenter's loading and error calls into the base class's loading state and
 * toasts. Subclasses supply createPresenter and call setupToolbar once their layout is in place.
 */
package com.belnerel.xunigu.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.sdk.base.BaseAppCompatActivity;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.eventbus.RxBus;
import com.belnerel.xunigu.ui.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity<V, P extends BasePresenter<V>> extends BaseAppCompatActivity implements BaseView {

    protected P presenter;

    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the presenter already holds this view while the parent's
        // onCreate executes. A null from createPresenter leaves the screen without a presenter.
        // The cast is unchecked, so the concrete activity must itself implement V.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Turns off the analytics library's automatic per-activity duration tracking. onResume and
        // onPause below still report to it.
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * 创建Presenter
     */
    protected abstract P createPresenter();

    /**
     * Needs a layout holding R.id.toolbar and R.id.txv_title. The toolbar's own title is blanked
     * so only txv_title shows the text. With showBack a navigation tap finishes the activity;
     * without it the navigation icon is removed.
     */
    protected void setupToolbar(String title, boolean showBack) {
        toolbar = findView(R.id.toolbar);
        toolbar.setTitle("");

        TextView txv = findView(R.id.txv_title);
        txv.setText(title);

        setSupportActionBar(toolbar);
        if (showBack) {
            toolbar.setNavigationOnClickListener(navigationListener);
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    View.OnClickListener navigationListener = view -> onNavigationClick(view);

    private void onNavigationClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        //取消所有RxBus订阅
        RxBus.getInstance().unSubscribe(this);
    }

    @Override
    public void showLoading() {
        setLoading(true);
    }

    @Override
    public void hideLoading() {
        setLoading(false);
    }

    @Override
    public void showServerError() {
        ToastUtils2.show(this, "服务器开小差了...");
    }

    @Override
    public void showError(String message) {
        // message must not be null, since equals is called on it. "401" clears the saved
        // preferences and opens the login screen. Every other value, "500" included, shows the
        // same server toast.
        if (message.equals("401")) {
            GlobalApplication.getPrefs().clear();
            openActivity(LoginActivity.class);
            ToastUtils2.show( this, "登录状态失效");
        }
        else if (message.equals("500")) {
            ToastUtils2.show(this, "服务器开小差了...");
        }
        else {
            ToastUtils2.show(this, "服务器开小差了...");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public String getSimpleClassName () {
        return this.getClass().getSimpleName();
    }


}
