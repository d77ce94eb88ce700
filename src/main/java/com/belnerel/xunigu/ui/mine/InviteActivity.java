/*
 * Shows the user's invite code and an invite QR code loaded by InviterPresenter, and shares the
 * invite to WeChat or WeChat Moments. The QR response arrives in showInviter, which stores it in
 * inviteData. A share tap checks that field, asks for a set of runtime permissions, and for a
 * granted permission opens a bottom share popup. The popup's two buttons build share content from
 * inviteData and call ShareUtils.share. Share outcomes come back to shareListener,
 * onActivityResult forwards results to the Umeng SDK, and onDestroy dismisses the popup if one was
 * created.
 */
package com.belnerel.xunigu.ui.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belnerel.sdk.util.Logger;
import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.InviterBean;
import com.belnerel.xunigu.contract.InviterView;
import com.belnerel.xunigu.presenter.InviterPresenter;
import com.belnerel.xunigu.utils.ShareUtils;
import com.belnerel.xunigu.widget.SharePopup;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;


public class InviteActivity extends BaseActivity implements InviterView {

    private SharePopup shareDialog;
    private RxPermissions rxPermissions;
    /**
     * Null until showInviter receives data with a non-empty QR url; both share methods read it, so
     * they rely on the tap handler's check that it is set.
     */
    private InviterBean.DataBean inviteData;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected InviterPresenter newPresenter() {
        return new InviterPresenter(this);
    }

    @Override
    protected void initViews() {
        // Created here so it is tied to this activity before any permission request is made.
        rxPermissions = new RxPermissions(this);
        setupToolbar(getString(R.string.title_activity_invite), true);
        // The code text is only replaced when the stored code is non-empty; otherwise the layout's
        // own text stays.
        if (!UserPrefs.getCode().isEmpty()) {
            ((TextView) findView(R.id.txv_invite_code)).setText(UserPrefs.getCode());
        }
        // The QR request goes out after the listener is attached; a tap before the answer arrives
        // hits the null check in the listener.
        findView(R.id.relativeLayout).setOnClickListener(clickListener);
        ((InviterPresenter) presenter).loadInviterQrcode();
    }

    /**
     * 点击事件处理
     */
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.relativeLayout:
                    // Sharing needs the QR data; before it has loaded there is nothing to share.
                    if (inviteData == null) {
                        ToastUtils2.show(InviteActivity.this, "分享失败");
                        break;
                    }
                    // 处理分享
                    requestSharePermission();
                    break;
            }
        }
    };

    /**
     * 启动分享权限控制
     */
    @SuppressLint("CheckResult")
    private void requestSharePermission() {
        // requestEach emits one result per listed permission, so the subscriber runs once for each
        // of them. Every granted one calls showShareDialog, a denial that may still be asked again
        // shows a toast, and a denial marked never ask again does nothing.
        rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP
                        , Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS)
                .subscribe(permission -> {
                    // permission.name 表示权限名字
                    if (permission.granted) {
                        // 用户已经同意该权限
                        showShareDialog();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                        ToastUtils2.show(this, "未获得相关权限，分享失败", Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 弹出分享对话框
     */
    private void showShareDialog() {
        // The field keeps the popup last shown so onDestroy can dismiss it.
        shareDialog = SharePopup.getInstance(this, false);
        shareDialog.showAtBottom(findView(R.id.ctl));
        // 分享到微信
        shareDialog.setWeChatShareListener(() -> {
            shareToWeixin();
        });
        // 分享到微信圈
        shareDialog.setWXCircleShareListener(() -> {
            shareToWeixinCircle();
        });
    }


    private void shareToWeixin() {
        // The WeChat share uses a fixed title and a text built from the stored nickname, while the
        // Moments share takes title and text from the server data; both use the invite url as the
        // link and the QR url as the image.
        String title = "奇分享,创未来";
        String content = UserPrefs.getNickname() + ",邀请您加入星帆优选,打造中国创业电商第一平台";
        // inviteData is set only by showInviter; the share tap waits for it.
        String jumpUrl = inviteData.getUrl();
        String imageUrl = inviteData.getQr_url();
        // 调用分享
        ShareUtils.share(this, SHARE_MEDIA.WEIXIN, jumpUrl, title, content, imageUrl, shareListener);
    }

    private void shareToWeixinCircle() {
        String title = inviteData.getTitle();
        String content = inviteData.getContent();
        String jumpUrl = inviteData.getUrl();
        String imageUrl = inviteData.getQr_url();
        // 调用分享
        ShareUtils.share(this, SHARE_MEDIA.WEIXIN_CIRCLE, jumpUrl, title, content, imageUrl, shareListener);
    }

    /**
     * 展示二维码图像
     */
    @Override
    public void showInviter(InviterBean bean) {
        // A missing data block or an empty QR url leaves inviteData as it was, so sharing stays
        // blocked until a usable answer arrives.
        if (bean.getData() == null || bean.getData().getQr_url().isEmpty()) return;
        inviteData = bean.getData();
        // DiskCacheStrategy.ALL keeps both the downloaded original and the resized image on disk,
        // so reopening the screen can show the QR without a new download.
        Glide.with(this)
                .load(bean.getData().getQr_url())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(((ImageView) findView(R.id.imv_qrCode)));
    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected void handleExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup window from outliving the activity it is attached to.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }


    /**
     * 分享监听器
     */
    protected UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Logger.log("开始分享...");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.log("分享成功...");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Logger.log("分享失败：" + t.getMessage());
            // Errors whose message contains "2008" get their own toast; all others get a generic
            // share failure toast.
            if (t.getMessage().contains("2008")) {
                ToastUtils2.show(InviteActivity.this, "没有安装应用");
            } else {
                ToastUtils2.show(activityContext, "分享失败!");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Logger.log("分享取消...");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the Umeng SDK finish a share that returns through an activity result and report it
        // to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume.
        MobclickAgent.onPageEnd(getSimpleClassName());
    }
}
