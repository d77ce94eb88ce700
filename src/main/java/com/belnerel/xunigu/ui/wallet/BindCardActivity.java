/*
 * Form that binds a bank card: it collects name, ID number, card number, phone and SMS code and
 * passes them to BankCardPresenter. The get-code button requests an SMS for the typed phone. When
 * the presenter answers through showBankCardMessage, a 60-second countdown locks the button. Bind
 * results arrive through showBankCardError. The exact add-success text posts CODE_102 on RxBus and
 * closes the screen, and every result is toasted. onDestroy disposes the countdown subscription.
 */
package com.belnerel.xunigu.ui.wallet;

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
import com.belnerel.xunigu.app.AppConstants;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.BankCardBean;
import com.belnerel.xunigu.contract.BankCardView;
import com.belnerel.xunigu.presenter.BankCardPresenter;
import com.belnerel.xunigu.eventbus.RxBus;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class BindCardActivity extends BaseActivity implements BankCardView {

    TextInputEditText nameEdit,idCardEdit,bankCardEdit,phoneEdit,codeEdit;
    TextView codeButton;
    /**
     * Held so onDestroy can stop the ticks. Otherwise they would keep updating the button after
     * the screen is gone.
     */
    private Disposable countdownSubscription;

    @Override
    protected BasePresenter createPresenter() {
        return createBankCardPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected BankCardPresenter createBankCardPresenter() {
        return new BankCardPresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindcard;
    }

    @Override
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_bindCard),true);
        nameEdit=findView(R.id.edt_name);
        idCardEdit=findView(R.id.edt_idCard);
        bankCardEdit=findView(R.id.edt_bankCard);
        phoneEdit=findView(R.id.edt_phone);
        codeEdit=findView(R.id.edt_code);
        codeButton=findView(R.id.txv_getCode);

        // Registers the same view that codeButton holds, found again by its id.
        findView(R.id.txv_getCode).setOnClickListener(clickListener);
        findView(R.id.btn_sure).setOnClickListener(clickListener);
    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected void handleExtras(Bundle extras) {

    }


    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.txv_getCode:
                    ((BankCardPresenter) presenter).sendSms(phoneEdit.getText().toString().trim());
                    break;
                case R.id.btn_sure:
                    submitCard();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Every field is trimmed and passed on unchecked. Any validation happens beyond this screen.
     */
    private void submitCard() {
        String name=nameEdit.getText().toString().trim();
        String idCard=idCardEdit.getText().toString().trim();
        String bankCard=bankCardEdit.getText().toString().trim();
        String phone=phoneEdit.getText().toString().trim();
        String code=codeEdit.getText().toString().trim();


        ((BankCardPresenter) presenter).bindBankCard(name, idCard, bankCard, phone, code);
    }

    @SuppressLint("SetTextI18n")
    private void startCountdown() {
        // Disabling the button stops repeat SMS requests while the countdown runs.
        codeButton.setEnabled(false);
        codeButton.setTextColor(ContextCompat.getColor(this,R.color.color_4a));
        // Emits 0 through 60, the first value at once and then one each second: 61 values in all.
        // Completion follows the last value. Values are observed on the main thread because they
        // change the button.
        countdownSubscription = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::updateCountdown)
                .doOnComplete(this::resetCountdown)
                .subscribe();
    }

    private void updateCountdown(Long time) throws Exception {
        // Tick 0 shows "60 S" and tick 60 shows "0 S", after which completion restores the button.
        codeButton.setText(String.valueOf(60 - time) + " S");
    }

    /**
     * Undoes startCountdown: the button is enabled again and gets back its label and color.
     */
    private void resetCountdown() throws Exception {
        codeButton.setEnabled(true);
        codeButton.setText(getString(R.string.btn_getCode));
        codeButton.setTextColor(ContextCompat.getColor(this,R.color.color_btn));
    }

    @Override
    public void showBankCard(BankCardBean bankCardBean) {

    }


    @Override
    public void showBankCardNotice(String message) {

    }

    @Override
    public void showBankCardMessage(String message) {
        // Any message arriving here starts the countdown, whatever its text.
        startCountdown();
    }

    @Override
    public void showBankCardError(String message) {
        // Only the exact add-success text closes the screen and notifies RxBus subscribers
        // listening on CODE_102.
        if (TextUtils.equals(message,"添加成功")){
            RxBus.getInstance().post(AppConstants.CODE_102,message);
            finish();
        }
        // The toast is shown on success too, after finish has been called.
        ToastUtils2.show(this, message);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

    @Override
    protected void onDestroy() {
        // The null check covers a screen closed before any countdown was started.
        super.onDestroy();
        if (countdownSubscription != null) {
            countdownSubscription.dispose();
        }
    }
}
