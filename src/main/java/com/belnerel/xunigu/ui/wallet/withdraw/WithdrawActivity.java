/*
 * Withdrawal form with an amount field, a bank card line and the current balance. initViews fills
 * the card and balance from UserPrefs and asks WithdrawPresenter for the fee ratio, which
 * showRatio writes into the warning text. Tapping the card line opens BankCardActivity for a
 * result, and onActivityResult keeps and displays the chosen card. Submit sends the chosen card's
 * number, or else the stored one, together with the trimmed amount. A message containing the
 * success text opens the record screen, and every message is toasted.
 */
package com.belnerel.xunigu.ui.wallet.withdraw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.AppConstants;
import com.belnerel.xunigu.contract.WithdrawView;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.bean.BankCardBean;
import com.belnerel.xunigu.bean.RatioBean;
import com.belnerel.xunigu.bean.WithdrawInfoBean;
import com.belnerel.xunigu.bean.WithdrawRecordBean;
import com.belnerel.xunigu.presenter.WithdrawPresenter;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.ui.wallet.BankCardActivity;
import com.umeng.analytics.MobclickAgent;

public class WithdrawActivity extends BaseActivity implements WithdrawView {

    private AppCompatEditText moneyEdit;
    private TextView bankCardView;
    /**
     * Card returned by BankCardActivity. It stays null until one is chosen and then takes priority
     * over the stored number.
     */
    private BankCardBean.DataBean selectedBankCard;
    /**
     * Starts as the stored card number and is overwritten by the selected card's number at submit.
     */
    private String bankCardNumber;

    @Override
    protected BasePresenter createPresenter() {
        return createWithdrawPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected WithdrawPresenter createWithdrawPresenter() {
        return new WithdrawPresenter(this);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_withdraw), true);
        moneyEdit = findView(R.id.edt_money);

        bankCardNumber = UserPrefs.getBankCard();
        // Needs the stored card number to have at least 4 characters. The bank name shows its first
        // 4 characters, or all of a shorter one.
        if (!UserPrefs.getBankCard().isEmpty()) {
            TextView bankCardText = findView(R.id.txv_bankCard);
            // The number shows its last 4 characters; for example, a stored number ending 3456 is
            // shown as 3456, after the bank name or the unknown label.
            bankCardText.setText(String.format(getString(R.string.withdraw_bankNumber),
                    UserPrefs.getBankName().isEmpty() ? getString(R.string.withdraw_unknown) : UserPrefs.getBankName().substring(0, Math.min(4, UserPrefs.getBankName().length())),
                    bankCardNumber.substring(bankCardNumber.length() - 4, bankCardNumber.length())));
        }

        TextView currencyView = findView(R.id.txv_balance);
        // Balance shown exactly as UserPrefs stores it; the all button copies the same value into
        // the amount field.
        currencyView.setText(String.format(getString(R.string.withdraw_balance), UserPrefs.getMoney()));

        findView(R.id.btn_sure).setOnClickListener(clickListener);
        findView(R.id.txv_all).setOnClickListener(clickListener);

        // Same view as bankCardText above. Its label is replaced only when a card comes back from
        // BankCardActivity.
        bankCardView = findView(R.id.txv_bankCard);
        bankCardView.setOnClickListener(clickListener);
        ((WithdrawPresenter) presenter).loadPresentRatio();
    }

    SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            // The bundle is filled only for the card line; the other cases ignore it.
            Bundle args = new Bundle();
            switch (v.getId()) {
                case R.id.btn_sure:
                    submitWithdraw();
                    break;

                case R.id.txv_all:

                    // Fills in the stored balance and puts the cursor after it.
                    moneyEdit.setText(UserPrefs.getMoney());
                    moneyEdit.setSelection(moneyEdit.getText().length());
                    break;

                case R.id.txv_bankCard:
                    // Request code CODE_113 is what onActivityResult checks when the result comes
                    // back.
                    args.putInt("Withdraw", -1);
                    openActivityForResultWithBundle(BankCardActivity.class, AppConstants.CODE_113, args);
                    break;
            }
        }
    };

    private void submitWithdraw() {
        // A chosen card always wins over the stored number.
        if (selectedBankCard != null) bankCardNumber = selectedBankCard.getBack();

        // Submission is blocked only when there is no card at all. The amount is not checked here
        // and is passed to the presenter as typed, after trimming.
        if (bankCardNumber.isEmpty() && selectedBankCard == null) {
            ToastUtils2.show(activityContext, getString(R.string.withdraw_tips));
            return;
        }

        ((WithdrawPresenter) presenter).withdraw(bankCardNumber, moneyEdit.getText().toString().trim());
    }

    @Override
    public void showWithdrawInfo(WithdrawInfoBean withdrawInfoBeanResponse) {

    }

    @Override
    public void showWithdrawRecord(WithdrawRecordBean withdrawRecordBeanResponse) {

    }

    @Override
    public void showWithdrawMessage(String s) {
        // Success is found by substring. The screen is replaced by the record list, and the toast
        // below still shows.
        if (s.contains("成功")) {
            openActivityAndFinish(WithdrawRecordActivity.class);
        }
        ToastUtils2.show(this, s);
    }

    @Override
    public void showRatio(RatioBean ratioBeanResponse) {
        // Null data leaves the warning text as the layout sets it.
        if (ratioBeanResponse.getData() != null) {
            TextView warningView = findView(R.id.txv_warning);
            warningView.setText(String.format(getString(R.string.withdraw_warning), ratioBeanResponse.getData().getProcedures(), ratioBeanResponse.getData().getIntegral()));
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with both codes equal to CODE_113 is used; other results leave the
        // previous selection and label unchanged.
        if (resultCode == AppConstants.CODE_113 && requestCode == AppConstants.CODE_113) {
            selectedBankCard = (BankCardBean.DataBean) data.getSerializableExtra("BankCard");

            // Same formatting as in initViews: up to 4 characters of the bank name, or the unknown
            // label when it is empty, then the last 4 characters of the card number.
            bankCardView.setText(String.format(getString(R.string.withdraw_bankNumber),
                    selectedBankCard.getBackname().isEmpty() ? getString(R.string.withdraw_unknown) : selectedBankCard.getBackname().substring(0, Math.min(4, selectedBankCard.getBackname().length())),
                    selectedBankCard.getBack().substring(selectedBankCard.getBack().length() - 4, selectedBankCard.getBack().length())));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

}
