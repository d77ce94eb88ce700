/*
 * Transfers points to another user found by phone number. Each edit of the phone field clears the
 * chosen recipient. At 11 or more characters it asks TransferPresenter to look the user up, and
 * showPoints stores the match and previews its avatar and name. The confirm button refuses to send
 * until a recipient is stored, then calls transferIntegral with the trimmed phone and amount. A
 * reply containing the success text closes the screen, and every reply is toasted.
 */
package com.belnerel.xunigu.ui.wallet;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.PointsBean;
import com.belnerel.xunigu.contract.PointsView;
import com.belnerel.xunigu.presenter.TransferPresenter;
import com.umeng.analytics.MobclickAgent;

public class PointsActivity extends BaseActivity implements PointsView {

    private AppCompatEditText phoneEdit,numberEdit;
    /**
     * Recipient found for the current phone. It is null until a lookup returns data, and it is
     * reset on each edit. It only gates the transfer, which sends the phone text itself.
     */
    private PointsBean.DataBean selectedData;

    @Override
    protected BasePresenter createPresenter() {
        return createPointsPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected TransferPresenter createPointsPresenter() {
        return new TransferPresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_points;
    }

    @Override
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_points), true);
        ((TextView) findView(R.id.txv_teamName)).setText(getString(R.string.points_message));
        phoneEdit = findView(R.id.edt_phone);
        numberEdit = findView(R.id.edt_number);

        findView(R.id.btn_sure).setOnClickListener(clickListener);
        // Every keystroke in the phone field goes through phoneWatcher.
        phoneEdit.addTextChangedListener(phoneWatcher);

    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected void handleExtras(Bundle extras) {
    }

    @Override
    public void showPoints(PointsBean pointsBean) {
        // A reply without data leaves the previous preview, and no recipient selected.
        if (pointsBean.getData()==null){
            return;
        }
        // The stored recipient unlocks the confirm button until the phone text changes.
        selectedData=pointsBean.getData();
        Glide.with(this).load(pointsBean.getData().getImg()).into((ImageView) findView(R.id.imv_avatar));
        ((TextView) findView(R.id.txv_teamName)).setText(pointsBean.getData().getName());
    }

    @Override
    public void showPointsMessage(String message) {
        // Any reply containing the success substring closes the screen. Any other reply only shows
        // a toast.
        if (message.contains("成功")){
            finish();
        }
        ToastUtils2.show(this, message);
    }

    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_sure:
                    // Blocks a send while no lookup has matched the current phone.
                    if (selectedData==null){
                        ToastUtils2.show(PointsActivity.this,"转入的对象不存在");
                        return;
                    }
                    ((TransferPresenter) presenter).transferIntegral(phoneEdit.getText().toString().trim(),numberEdit.getText().toString().trim());
                    break;
                default:
                    break;
            }
        }
    };

    private TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone=s.toString();
            // A changed phone has no recipient until its lookup answers. Below 11 characters the
            // preview goes back to the default avatar and prompt.
            selectedData=null;
            // Each edit at or past 11 characters sends a new lookup, so typing a 12th character
            // looks up the 12-character text.
            if (phone==null|| phone.length()<11) {
                ((ImageView) findView(R.id.imv_avatar)).setImageResource(R.mipmap.common_avatar);
                ((TextView) findView(R.id.txv_teamName)).setText(getString(R.string.points_message));
            } else {
                ((TransferPresenter) presenter).loadUserByPhone(phone);
            }
            // Logs each phone edit at error level.
            Log.e("Edt","输入内容——>"+phone);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page opened in onResume.
        MobclickAgent.onPageEnd(getSimpleClassName());
    }
}
