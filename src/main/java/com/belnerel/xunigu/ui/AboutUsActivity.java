/*
 * Shows a toolbar with the about title and back navigation, and fills the version label by
 * formatting the about_version string with the build's version name.
 */
package com.belnerel.xunigu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnerel.xunigu.BuildConfig;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.base.BasePresenter;

/**
 * 关于我们: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        // This screen makes no requests, so it supplies no presenter.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_about), true);
        ((TextView) findView(R.id.txv_version)).setText(String.format(getString(R.string.about_version), BuildConfig.VERSION_NAME));
    }

    @Override
    protected void handleExtras(Bundle extras) {
    }

    @Override
    protected View getLoadingTargetView() {
        // Loading views from the base class, if any are shown, are placed over the view with id
        // ctl.
        return findView(R.id.ctl);
    }
}
