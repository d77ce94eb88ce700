/*
 * Binds a phone number to an account. The user requests an SMS code for the entered phone, types
 * the code, and submits phone, code and the user id from the launch extras through LoginPresenter.
 * showLoginMessage starts a 60-second countdown that locks the code button. showBindPhone either
 * stores the returned access token as a Bearer Authorization preference and opens the main screen,
 * or shows the server's info text. The countdown subscription is kept in a field so onDestroy can
 * stop it.
 */
package com.belnerel.xunigu.ui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.BindPhoneBean;
import com.belnerel.xunigu.bean.LoginSessionBean;
import com.belnerel.xunigu.contract.LoginView;
import com.belnerel.xunigu.presenter.LoginPresenter;
import com.belnerel.xunigu.ui.MainActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class BindPhoneActivity extends BaseActivity implements LoginView {

    private EditText phoneEdit;
    private TextView getCodeView;
    private EditText numberEdit;

    /**
     * Held so onDestroy can stop a running countdown; null until the first countdown starts.
     */
    private Disposable countdownDisposable;

    /**
     * Filled by handleExtras from the "uId" extra, and sent with the bind request; stays 0 when
     * there is no bundle or no such key.
     */
    private int userId;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics records the time this screen is visible.
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected LoginPresenter newPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_bind), true);
        phoneEdit = findView(R.id.edt_phone);
        getCodeView = findView(R.id.txv_getCode);
        numberEdit = findView(R.id.edt_number);
        // The code button and the submit button share one listener, which dispatches on the view
        // id.
        findView(R.id.txv_getCode).setOnClickListener(clickListener);
        findView(R.id.btn_forget).setOnClickListener(clickListener);
    }

    /**
     * 点击事件处理
     */
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            switch (view.getId()) {
                // Phone and code are trimmed of surrounding spaces before being sent together with
                // userId.
                case R.id.btn_forget:
                    // 绑定手机
                    ((LoginPresenter) presenter).bindPhone(userId, phoneEdit.getText().toString().trim(), numberEdit.getText().toString().trim());
                    break;
                case R.id.txv_getCode:
                    // 发送验证码
                    ((LoginPresenter) presenter).sendSms(phoneEdit.getText().toString().trim());
                    break;
            }
        }
    };

    /**
     * 启动一个倒计时
     */
    @SuppressLint("SetTextI18n")
    private void startCountdown() {
        // Disabling the view blocks another sendSms tap until the countdown completes, because a
        // click on this view is what calls sendSms.
        getCodeView.setEnabled(false);
        getCodeView.setTextColor(ContextCompat.getColor(this, R.color.color_4a));
        // intervalRange emits 0 through 60, the first at once and then one per second, so the
        // label reads "60 S" at time 0 and "0 S" at time 60, about 60 seconds in all; ticks come
        // on a timer thread, so observeOn moves them to the main thread before the view is
        // touched.
        countdownDisposable = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(time -> {
                    getCodeView.setText(String.valueOf(60 - time) + " S");
                })
                .doOnComplete(() -> {
                    // Runs after the last of the 61 values and restores the button's enabled
                    // state, label and colour.
                    getCodeView.setEnabled(true);
                    getCodeView.setText(getString(R.string.btn_getCode));
                    getCodeView.setTextColor(ContextCompat.getColor(BindPhoneActivity.this, R.color.color_btn));
                })
                .subscribe();
    }

    /**
     * 验证码发送后开始倒计时
     */
    @Override
    public void showLoginMessage(String msg) {
        // The message text is ignored; every call starts a new countdown.
        startCountdown();
    }

    /**
     * 显示绑定结果
     */
    @Override
    public void showBindPhone(BindPhoneBean bean) {
        // 登陆成功
        if (bean.getData() != null && bean.getData().getAccess_token() != null && !bean.getData().getAccess_token().isEmpty()) {
            // 保存登录令牌
            String token = bean.getData().getAccess_token();
            // Stored with a "Bearer " prefix under the same key LoginActivity uses, so both login
            // paths leave the same preference format.
            GlobalApplication.getPrefs().putString("Authorization", String.format("Bearer %s", token));
            // 跳转主界面
            openActivity(MainActivity.class);
        } else {
            // 轻提示
            ToastUtils2.show(this, bean.getInfo());
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        if (bundle != null) {
            // getInt returns 0 when "uId" is absent, so this key must match the one LoginActivity
            // puts into the bundle.
            userId = bundle.getInt("uId");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops pending ticks, so the completion step cannot touch views after the
        // activity is gone.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

    @Override
    public void showLoginSession(LoginSessionBean bean) {

    }
}
