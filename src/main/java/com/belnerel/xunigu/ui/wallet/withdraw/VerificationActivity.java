/*
 * Checks the safety password before a withdrawal. Input from PasswordView goes to
 * AccountPresenter.extractSafePwd, and the answer comes back through showFailure, which opens
 * WithdrawActivity when the text matches exactly and toasts anything else. The forgot link opens
 * SafePwdActivity in reset mode.
 */
package com.belnerel.xunigu.ui.wallet.withdraw;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.contract.ResultView;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.presenter.AccountPresenter;
import com.belnerel.xunigu.widget.PasswordView;
import com.umeng.analytics.MobclickAgent;

public class VerificationActivity extends BaseActivity implements ResultView, PasswordView.PasswordListener {

    @Override
    protected BasePresenter createPresenter() {
        return createPwdPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification;
    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected AccountPresenter createPwdPresenter() {
        return new AccountPresenter(this);
    }

    @Override
    protected void initViews() {
        setupToolbar("", true);
        // The toolbar gets an empty title but still shows its back button.
        findView(R.id.txv_forget).setOnClickListener(this::onForgetClick);

        PasswordView passwordView = findView(R.id.passwordView);
        passwordView.setPasswordListener(this);
    }

    private void onForgetClick(View view) {
        Bundle args = new Bundle();
        // 2 makes SafePwdActivity show its reset title.
        args.putInt("safe", 2);
        openActivityWithBundle(SafePwdActivity.class, args);
    }

    /**
     * Sends the full password as soon as PasswordView reports completion.
     */
    @Override
    public void onPasswordComplete(String safePwd) {
        ((AccountPresenter) presenter).extractSafePwd(safePwd);
    }

    @Override
    public void onPasswordInput(String safePwd, boolean isComplete) {
        // Only complete input is sent; partial input is ignored.
        if (isComplete) ((AccountPresenter) presenter).extractSafePwd(safePwd);
    }

    @Override
    public void showSuccess(String message) {

    }

    @Override
    public void showFailure(String message) {
        // Only this exact text counts as correct. The screen is replaced, so going back from the
        // withdrawal does not return here.
        if (TextUtils.equals(message, "安全码正确")) {
            openActivityAndFinish(WithdrawActivity.class);
        } else {
            ToastUtils2.show(this, message);
        }
    }

    @Override
    public void onError(String message) {

    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

}
