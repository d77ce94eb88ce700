/*
 * Sets or resets the safety password after verifying the phone by SMS. The "safe" extra picks the
 * title, and the two clickable views either ask AccountPresenter to send a code or submit the
 * trimmed phone, code and both password fields. Results come back through ResultView. showSuccess
 * starts a 60-second countdown on the code button. showFailure toasts each message, and when it
 * matches the set-success text it first finishes this screen or replaces it with
 * VerificationActivity.
 */
package com.belnerel.xunigu.ui.wallet.withdraw;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.contract.ResultView;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.presenter.AccountPresenter;
import com.belnerel.xunigu.app.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class SafePwdActivity extends BaseActivity implements ResultView {

    /**
     * Countdown subscription, disposed in onDestroy so that ticks stop updating the button once
     * the activity is gone.
     */
    private Disposable countdown;
    private TextInputEditText phoneEdit;
    private TextInputEditText codeEdit;
    private TextInputEditText pwdEdit;
    private TextInputEditText confirmPwdEdit;
    private TextView codeButton;
    /**
     * Value of the "safe" extra. 1 selects the set-password title and any other value the reset
     * title; VerificationActivity passes 2.
     */
    private int safeType;

    @Override
    protected BasePresenter createPresenter() {
        return createPwdPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safepwd;
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // Bundle.getInt returns 0 for a missing key, which gives the reset title.
        safeType = extras.getInt("safe");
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
        setupToolbar(getString(safeType == 1 ? R.string.title_activity_safePWd : R.string.title_activity_resetPWd), true);

        codeButton = findView(R.id.txv_getCode);
        phoneEdit = findView(R.id.edt_phone);
        codeEdit = findView(R.id.edt_code);
        pwdEdit = findView(R.id.edt_pwd1);
        confirmPwdEdit = findView(R.id.edt_pwd2);
        findView(R.id.btn_sure).setOnClickListener(clickListener);
        findView(R.id.txv_getCode).setOnClickListener(clickListener);
    }

    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                // Fields are trimmed and passed as they are; any checking of matching passwords or
                // an empty code is left to the presenter.
                case R.id.btn_sure:
                    ((AccountPresenter) presenter).setSafePwd(phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim(),
                            pwdEdit.getText().toString().trim(), confirmPwdEdit.getText().toString().trim());

                    break;

                // Sends only the phone number; the countdown does not start here but when
                // showSuccess is called.
                case R.id.txv_getCode:
                    ((AccountPresenter) presenter).sendSms(phoneEdit.getText().toString().trim());
                    break;
            }
        }
    };

    // Start countdown
    @SuppressLint("SetTextI18n")
    private void startCountdown() {
        // The button stays disabled for the whole countdown, so no new code can be requested until
        // resetCodeButton runs.
        codeButton.setEnabled(false);
        codeButton.setTextColor(ContextCompat.getColor(this, R.color.color_4a));

        // Count down from 60 seconds, one tick per second
        countdown = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::updateCountdown)
                .doOnComplete(this::resetCodeButton)
                .subscribe();
    }

    private void updateCountdown(Long second) throws Exception {
        // The interval emits 0 to 60, the first at once and then one each second, so the label
        // reads "60 S" down to "0 S" over 61 ticks before completion.
        codeButton.setText(String.valueOf((60 - second)) + " S");
    }

    /**
     * Runs on completion of the interval and restores the button's text, colour and enabled state.
     */
    private void resetCodeButton() throws Exception {
        codeButton.setEnabled(true);
        codeButton.setText(getString(R.string.btn_getCode));
        codeButton.setTextColor(ContextCompat.getColor(this, R.color.color_btn));
    }

    @Override
    public void showSuccess(String message) {
        // Each call starts a new countdown and replaces the stored subscription.
        startCountdown();
    }

    @Override
    public void showFailure(String message) {
        // Only an exact match counts as success. With isBackCode set the screen just closes;
        // otherwise it is replaced by VerificationActivity. The toast is shown in every case.
        if (TextUtils.equals("设置成功", message)) {
            if (UserPrefs.isBackCode()) {
                finish();
            } else {
               openActivityAndFinish(VerificationActivity.class);
            }
        }
        ToastUtils2.show(this, message);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown. It is null when no code was ever requested.
        if (countdown != null) countdown.dispose();
    }

}
