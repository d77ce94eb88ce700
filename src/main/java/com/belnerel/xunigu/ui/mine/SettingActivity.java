/*
 * Shows the signed-in user's profile settings and sends edits to a UserPresenter. Profile fields
 * are read from UserPrefs on every resume and whenever a bus event CODE_101 arrives, and taps on
 * the rows open other screens or dialogs. Nickname and avatar changes go through updateUserInfo;
 * the reply arrives in showResUser and is posted again on the bus as CODE_102. Sign-out goes
 * through signOut, and its reply arrives in showUserEmptyList. The bus subscription made in
 * initViews stays active until onDestroy disposes it.
 */
package com.belnerel.xunigu.ui.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnerel.sdk.util.ImageUtils;
import com.belnerel.sdk.util.CardFormatter;
import com.belnerel.sdk.util.Logger;
import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.AppConstants;
import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.CommonListEmptyBean;
import com.belnerel.xunigu.bean.ResUserBean;
import com.belnerel.xunigu.bean.UserInfoBean;
import com.belnerel.xunigu.contract.UserListView;
import com.belnerel.xunigu.eventbus.RxBus;
import com.belnerel.xunigu.eventbus.RxEvent;
import com.belnerel.xunigu.image.UrlImageLoader;
import com.belnerel.xunigu.presenter.UserPresenter;
import com.belnerel.xunigu.ui.AboutUsActivity;
import com.belnerel.xunigu.ui.home.AddressActivity;
import com.belnerel.xunigu.ui.login.LoginActivity;
import com.belnerel.xunigu.ui.wallet.BankCardActivity;
import com.belnerel.xunigu.ui.wallet.withdraw.SafePwdActivity;
import com.belnerel.xunigu.widget.EditNicknameDialog;
import com.belnerel.xunigu.widget.LogoutDialog;
import com.rain.library.controller.PhotoPickConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class SettingActivity extends BaseActivity implements UserListView {
    /**
     * Handle for the RxEvent subscription, kept so onDestroy can dispose it and stop refreshes
     * once the screen is gone.
     */
    private Disposable subscription;
    /**
     * The last nickname dialog that was opened; showResUser dismisses it when the server replies.
     */
    private EditNicknameDialog nameDialog;
    /**
     * Nickname sent by the latest updateName call; showResUser puts it on the label only after the
     * server answers.
     */
    private String userName;

    @Override
    protected BasePresenter createPresenter() {
        return createSettingPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the prefs again here picks up any pref changes made while another screen was on
        // top.
        refreshUserInfo();
        // Page timing starts here and ends in onPause, so each visible span is counted once.
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected UserPresenter createSettingPresenter() {
        return new UserPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    @Override
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_setting), true);

        findView(R.id.imv_avatar).setOnClickListener(clickListener);
        findView(R.id.txv_address).setOnClickListener(clickListener);
        findView(R.id.txv_name).setOnClickListener(clickListener);
        findView(R.id.txv_invite_code).setOnClickListener(clickListener);
        findView(R.id.relativeLayout_bankCard).setOnClickListener(clickListener);
        findView(R.id.txv_safePwd).setOnClickListener(clickListener);
        findView(R.id.txv_aboutUs).setOnClickListener(clickListener);
        findView(R.id.btn_logOut).setOnClickListener(clickListener);

        // The subscription is made after the views exist, so a refresh triggered by onBusEvent can
        // find them.
        subscribeEvents();
    }

    private void subscribeEvents() {
        subscription = RxBus.getInstance().subscribe(RxEvent.class, (RxEvent rxEvent) -> onBusEvent(rxEvent));
        // The subscription is registered with RxBus under this activity, and the handle is also
        // kept so onDestroy can dispose it.
        RxBus.getInstance().addSubscription(this, subscription);
    }

    private void onBusEvent(RxEvent rxEvent) throws Exception {
        switch (rxEvent.getType()) {
            // Only CODE_101 is acted on; any other event type falls through and is ignored.
            case AppConstants.CODE_101:
                refreshUserInfo();
                break;
        }
    }

    private void refreshUserInfo() {
        // Each field is set only when its pref is non-empty, so an empty value leaves the layout's
        // existing text or image in place rather than blanking it.
        if (!UserPrefs.getAvatar().isEmpty()) {
            Glide.with(this).load(UserPrefs.getAvatar()).into((ImageView) findView(R.id.imv_avatar));
        }
        if (!UserPrefs.getNickname().isEmpty()) {
            ((TextView) findView(R.id.txv_name)).setText(UserPrefs.getNickname());
        }
        if (!UserPrefs.getPhone().isEmpty()) {
            ((TextView) findView(R.id.txv_phone)).setText(UserPrefs.getPhone());
        }
        ((TextView) findView(R.id.txv_bankCard)).setText(CardFormatter.formatCard(UserPrefs.getBankCard()));

        // setBounds is needed because setCompoundDrawables, unlike the IntrinsicBounds variant,
        // draws nothing for a drawable without bounds. The next line shows the arrow only when no
        // bank card is stored.
        Drawable arrow = ContextCompat.getDrawable(this, R.mipmap.arrow_right);
        arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
        ((TextView) findView(R.id.txv_bankCard)).setCompoundDrawables(null, null, !UserPrefs.getBankCard().isEmpty() ? null : arrow, null);

    }

    /**
     * One listener sends every row tap through a switch on the view id; the Bundle is filled only
     * for the safe-password row.
     */
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.imv_avatar:
                    showAvatarPicker();
                    break;
                case R.id.txv_address:
                    openActivity(AddressActivity.class);
                    break;
                case R.id.txv_name:
                    showNameDialog();
                    break;
                case R.id.txv_invite_code:
                    openActivity(InviteActivity.class);
                    break;
                case R.id.relativeLayout_bankCard:
                    openActivity(BankCardActivity.class);
                    break;
                case R.id.txv_safePwd:
                    // The "safe" extra is 2 when UserPrefs.isBackCode() returns true, and 1
                    // otherwise.
                    bundle.putInt("safe", UserPrefs.isBackCode() ? 2 : 1);
                    openActivityWithBundle(SafePwdActivity.class, bundle);
                    break;
                case R.id.txv_aboutUs:
                    openActivity(AboutUsActivity.class);
                    break;
                case R.id.btn_logOut:
                    showLogoutDialog();
                    break;
            }
        }
    };

    private void showNameDialog() {
        // A new dialog is created on each tap and overwrites the field; its callback passes the
        // entered nickname to updateName.
        nameDialog = new EditNicknameDialog(activityContext, R.style.MyDialog, (String nickName) -> {
            updateName(nickName);
        });
        nameDialog.show();
    }

    /**
     * Sends the nickname under the key "u_name" and remembers it; the label is left unchanged
     * until showResUser gets the reply.
     */
    private void updateName(String nickName) {
        ((UserPresenter) presenter).updateUserInfo("u_name", nickName);
        this.userName = nickName;
    }

    private void showAvatarPicker() {
        // Sets up single-pick mode with camera and clipping; the clipped image is handled in
        // onActivityResult under PICK_CLIP_REQUEST_CODE.
        new PhotoPickConfig.Builder(this)
                .imageLoader(new UrlImageLoader())
                .spanCount(PhotoPickConfig.GRID_SPAN_COUNT)
                .pickMode(PhotoPickConfig.MODE_SINGLE_PICK)
                .maxPickSize(PhotoPickConfig.DEFAULT_CHOOSE_SIZE)
                .showCamera(true)
                .clipPhoto(true)
                .build();
    }

    private void showLogoutDialog() {
        // Only the dialog's confirm callback leads to logout.
        new LogoutDialog(this, R.style.MyDialog, getString(R.string.setting_logout), getString(R.string.setting_content), () -> {
            logout();
        }).show();
    }

    /**
     * The server's answer to signOut arrives in showUserEmptyList.
     */
    private void logout() {
        ((UserPresenter) presenter).signOut();
    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    /**
     * Reply to an updateUserInfo request. It closes the nickname dialog if one was opened, shows
     * the remembered name (an avatar-only change has none and keeps the shown one), and forwards the bean to other screens as bus event 102.
     */
    @Override
    public void showResUser(ResUserBean bean) {
        if (nameDialog != null)
            nameDialog.dismiss();
        if (userName != null)
            ((TextView) findView(R.id.txv_name)).setText(userName);

        RxBus.getInstance().post(AppConstants.CODE_102, bean);
    }

    @Override
    public void showUserEmptyList(CommonListEmptyBean bean) {
        // Success is detected by the reply's info text containing "成功"; any other text counts as
        // failure and is shown unchanged.
        if (bean.getInfo().contains("成功")) {
            // Every stored pref is cleared before the WeChat authorization is revoked and the
            // login screen is opened in a new task.
            GlobalApplication.getPrefs().clear();
            ToastUtils2.show(this, "退出成功");
            UMShareAPI.get(activityContext).deleteOauth(this, SHARE_MEDIA.WEIXIN, authListener);
            openActivityNewTask(LoginActivity.class);
        } else {
            ToastUtils2.show(this, bean.getInfo());
            // On failure the message is shown and the screen finishes 1500 ms later, with
            // onFinishDelayed running as the Handler callback.
            new Handler((Message msg) -> onFinishDelayed(msg)).sendEmptyMessageDelayed(0, 1500);
        }
    }

    //定义退出登录的回调
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // This listener only logs the result, so the outcome of the revoke never changes what
        // showUserEmptyList does.
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Logger.log("撤销" + share_media.getName() + "成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Logger.log("撤销授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Logger.log("撤销授权取消");
        }
    };

    /**
     * Required by UserListView; nothing on this screen requests team data, so the body is empty.
     */
    @Override
    public void showTeamEmptyList(CommonListEmptyBean bean) {

    }

    private boolean onFinishDelayed(Message msg) {
        finish();
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * Required by UserListView; nothing on this screen asks for user detail.
     */
    @Override
    public void showUserDetail(UserInfoBean bean) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other non-OK results return here; past this point data is treated as
        // non-null.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PhotoPickConfig.PICK_CLIP_REQUEST_CODE) {
            String avatarUrl = data.getStringExtra(PhotoPickConfig.EXTRA_CLIP_PHOTO);

            // The clip URI is turned into a file path, then a File, compressed with the argument
            // 150, and turned back into a path that replaces avatarUrl. That compressed path is
            // what gets uploaded.
            avatarUrl = ImageUtils.fileToPath(
                    ImageUtils.compressFile(
                            ImageUtils.pathToFile(
                                    ImageUtils.uriToPath(activityContext, Uri.parse(avatarUrl))), 150));

            // The preview loads the uncompressed clip at once, before the server has replied.
            Glide.with(this).load(Uri.parse(data.getStringExtra(PhotoPickConfig.EXTRA_CLIP_PHOTO)).toString()).into((ImageView) findView(R.id.imv_avatar));

            ((UserPresenter) presenter).updateUserInfo("u_img", avatarUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops bus events from calling refreshUserInfo on a destroyed activity.
        if (subscription != null)
            subscription.dispose();
    }
}
