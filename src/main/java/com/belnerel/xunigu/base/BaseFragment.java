/*
 * Base for lazily loaded fragments that pair with a presenter. onCreate builds and attaches the
 * presenter and sets the analytics scenario, and onDestroy detaches it. The three visibility hooks
 * only log, so subclasses override them to load data. Errors from the presenter become toasts;
 * "401" also clears the login state and jumps to the login screen.
 */
package com.belnerel.xunigu.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.belnerel.sdk.util.Logger;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.sdk.base.BaseLazyFragment;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.ui.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment<V, P extends BasePresenter<V>> extends BaseLazyFragment implements BaseView {

    private static final String TAG = "BaseFragment";

    protected P presenter;

    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike in BaseActivity, the presenter is created after super.onCreate. The unchecked
        // cast needs the concrete fragment to implement V.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V)this);
        }

        MobclickAgent.openActivityDurationTrack(false);
        // This uses hostContext from the parent class, which onAttach has set before onCreate.
        MobclickAgent.setScenarioType(hostContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 创建Presenter
     */
    protected abstract P createPresenter();

    /**
     * Needs the fragment's layout to hold R.id.toolbar and R.id.txv_title. Unlike the activity
     * version, it never calls setSupportActionBar and always removes the navigation icon.
     */
    protected void setupToolbarTitle(String title) {
        toolbar = findView(R.id.toolbar);
        TextView txv = findView(R.id.txv_title);
        txv.setText(title);
        toolbar.setNavigationIcon(null);
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void loadData() {
        //第一次可见时，在这里加载数据
        Logger.debug(TAG, "onFirstUserVisible: " + getClass().getSimpleName());
    }

    @Override
    protected void onFragmentVisible() {
        //在这里实现Fragment数据的缓加载.
        Logger.debug(TAG, "onUserVisible: " + getClass().getSimpleName());
    }

    @Override
    protected void onFragmentInvisible() {
        Logger.debug(TAG, "onUserInvisible: " + getClass().getSimpleName());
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
        ToastUtils2.show( getContext(),  "服务器开小差了...");
    }

    @Override
    public void showError(String message) {
        // message must not be null. Branches are checked in order, "401" and "500" first. Next,
        // any text of three or more characters is shown as is, e.g. "404" or "Network error".
        // Shorter text such as "" or "ab" gets the generic server toast.
        if (message.equals("401")) {
            GlobalApplication.getPrefs().clear();
            ToastUtils2.show(getContext(), "登录状态失效");
            openActivity(LoginActivity.class);
        }
        else if (message.equals("500")) {
            ToastUtils2.show( getContext(),  "服务器开小差了...");
        }
        else if (message.length() >= 3) {
            ToastUtils2.show( getContext(),  message);
        }

        else {
            ToastUtils2.show( getContext(),  "服务器开小差了...");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching also disposes every subscription the presenter added to its
        // CompositeDisposable.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Returns the runtime subclass name, so a subclass named HomeFragment yields "HomeFragment".
     */
    public String getSimpleClassName () {
        return this.getClass().getSimpleName();
    }
}
