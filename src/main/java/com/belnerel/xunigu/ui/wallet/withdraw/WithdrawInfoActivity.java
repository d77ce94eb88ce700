/*
 * Shows the details of one withdrawal. The record id arrives in the launch extras, and initViews
 * asks a WithdrawPresenter for that record. The presenter answers through showWithdrawInfo, which
 * fills in the amount, times, card line, content text and a step indicator. The status code picks
 * the labels, the third step's icon and the colour of the line leading to it. Only the failed
 * status makes the step icon touchable, and pressing it shows contentLayout until the finger
 * lifts. The other WithdrawView callbacks do nothing here, and onResume and onPause bracket the
 * page for analytics.
 */
package com.belnerel.xunigu.ui.wallet.withdraw;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnerel.xunigu.R;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.RatioBean;
import com.belnerel.xunigu.bean.WithdrawInfoBean;
import com.belnerel.xunigu.bean.WithdrawRecordBean;
import com.belnerel.xunigu.presenter.WithdrawPresenter;
import com.belnerel.xunigu.contract.WithdrawView;
import com.belnerel.xunigu.utils.DateUtils;
import com.umeng.analytics.MobclickAgent;

public class WithdrawInfoActivity extends BaseActivity implements WithdrawView {

    /**
     * Views of the third progress step, looked up once in initViews and restyled by
     * showWithdrawInfo; contentLayout is shown and hidden by stepTouchListener.
     */
    private View lineRight;
    private View stepOval;
    private TextView stepText;
    private RelativeLayout contentLayout;

    /**
     * Record id read from the extras key "WithdrawID"; it stays 0 if handleExtras never stored
     * one.
     */
    private int withdrawId;

    @Override
    protected BasePresenter createPresenter() {
        return createWithdrawPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class name.
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected WithdrawPresenter createWithdrawPresenter() {
        return new WithdrawPresenter(this);
    }

    @Override
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_withdraw_info), true);

        // The step views are found before the detail request is sent, because the reply restyles
        // them; the request uses withdrawId as handleExtras left it.
        lineRight = findView(R.id.line_right);
        stepOval = findView(R.id.oval3);
        stepText = findView(R.id.txv_step3);
        contentLayout = findView(R.id.relativeLayout_content);

        ((WithdrawPresenter) presenter).loadWithdrawDetail(withdrawId);
    }

    @Override
    public void showWithdrawInfo(WithdrawInfoBean bean) {

        // A response without data leaves the layout as inflated.
        if (null == bean.getData()) {
            return;
        }

        // Times are Unix-seconds strings formatted in the device time zone, and the replace puts
        // the date and clock parts on separate lines. The card line shows at most the first four
        // characters of the bank name, or the unknown label when the name is empty. It then shows
        // the last four characters of the card number, so a 16-character number yields
        // substring(12, 16); the number needs at least four characters.
        WithdrawInfoBean.DataBean dataBean = bean.getData();
        ((TextView) findView(R.id.txv_money)).setText(dataBean.getTa_num());
        ((TextView) findView(R.id.txv_start_time)).setText(DateUtils.formatTimestamp(dataBean.getTa_time(), "yyyy/MM/dd HH:mm:ss").replace(" ", "\n"));
        ((TextView) findView(R.id.txv_withdraw_money)).setText(String.format(getString(R.string.withdraw_info_money), dataBean.getTa_num()));
        ((TextView) findView(R.id.txv_cardNumber)).setText(String.format(getString(R.string.withdraw_bankNumber), dataBean.getBackname().isEmpty() ? getString(R.string.withdraw_unknown) : dataBean.getBackname().substring(0, Math.min(4, dataBean.getBackname().length())), dataBean.getBack().substring((dataBean.getBack().length()) - 4, dataBean.getBack().length())));
        ((TextView) findView(R.id.txv_createTime)).setText(DateUtils.formatTimestamp(dataBean.getTa_time(), "yyyy/MM/dd HH:mm:ss"));
        // An end time of "0" means the withdrawal has not finished, so the end label is shown
        // instead of a formatted time.
        if(dataBean.getEnd_time().equals("0")){
            ((TextView) findView(R.id.txv_over_time)).setText(getString(R.string.withdraw_info_end));
        }else {
            ((TextView) findView(R.id.txv_over_time)).setText(DateUtils.formatTimestamp(dataBean.getEnd_time(), "yyyy/MM/dd HH:mm:ss").replace(" ", "\n"));
        }

        ((TextView) findView(R.id.txv_content)).setText(dataBean.getContent());

        // Both labels start as the app name and keep it for any status outside 0 to 2; such a
        // status also leaves the step icon and line as laid out.
        String state = getString(R.string.app_name);
        String stepName = getString(R.string.app_name);
        // 状态（0-待处理，1-成功，2-失败）
        switch (dataBean.getStart()){
            // For a pending withdrawal the third step still reads as success, but with the
            // in-progress icon and a grey line leading to it.
            case 0:
                state = "待处理";
                stepName = "提现成功";

                stepOval.setBackgroundResource(R.mipmap.step_doing);
                lineRight.setBackgroundColor(ContextCompat.getColor(this,R.color.dark_grey));
                break;
            case 1:
                state = "提现成功";
                stepName = "提现成功";

                stepOval.setBackgroundResource(R.mipmap.step_over);
                lineRight.setBackgroundColor(ContextCompat.getColor(this,R.color.color_btn));
                break;
            // Only the failed state attaches the touch listener, so only a failure can reveal
            // contentLayout.
            case 2:
                state = "提现失败";
                stepName = "提现失败";

                stepOval.setBackgroundResource(R.mipmap.step_fail);
                lineRight.setBackgroundColor(ContextCompat.getColor(this,R.color.color_btn));

                stepOval.setOnTouchListener(stepTouchListener);
                break;
            default:
                break;
        }

        stepText.setText(stepName);
        ((TextView) findView(R.id.txv_state)).setText(state);
    }

    @Override
    public void showWithdrawMessage(String message) {

    }

    @Override
    public void showWithdrawRecord(WithdrawRecordBean bean) {
        //no used
    }

    @Override
    public void showRatio(RatioBean bean){
        //no used
    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_info;
    }

    @Override
    protected void handleExtras(Bundle data) {
        // Reads the same key that WithdrawRecordActivity writes when a row is tapped.
        withdrawId = data.getInt("WithdrawID");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

    /**
     * Shows contentLayout while the icon is pressed and hides it on release. Returning true
     * consumes the down event, so the view goes on to receive the up event.
     */
    private View.OnTouchListener stepTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    contentLayout.setVisibility(View.VISIBLE);
                    break;

                case MotionEvent.ACTION_UP:
                    contentLayout.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

}
