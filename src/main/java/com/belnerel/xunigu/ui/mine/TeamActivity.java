/*
 * Shows the user's team counts and lets them share an invitation link over WeChat. initViews fills
 * the header from UserPrefs and asks TeamPresenter for the counts, which come back in showTeam.
 * Tapping the share row requests share data, which showTeamShare checks. Runtime permissions are
 * then requested, and each granted result opens the share popup, whose two buttons send the link
 * to a chat or to Moments. Share results are passed back to the Umeng SDK through
 * onActivityResult.
 */
package com.belnerel.xunigu.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belnerel.sdk.util.Logger;
import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.GoodsShareBean;
import com.belnerel.xunigu.bean.TeamBean;
import com.belnerel.xunigu.bean.TeamInfoBean;
import com.belnerel.xunigu.contract.TeamView;
import com.belnerel.xunigu.presenter.TeamPresenter;
import com.belnerel.xunigu.utils.ShareUtils;
import com.belnerel.xunigu.widget.SharePopup;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class TeamActivity extends BaseActivity implements TeamView {

    /**
     * Created in initViews and used by checkPermissionAndShare, so sharing depends on initViews
     * having run first.
     */
    private RxPermissions permissions;
    /**
     * The most recent share popup, kept so onDestroy can dismiss it.
     */
    private SharePopup shareDialog;

    @Override
    protected BasePresenter createPresenter() {
        return createTeamPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing begins here and ends in onPause.
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected TeamPresenter createTeamPresenter() {
        return new TeamPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team;
    }

    @Override
    protected void handleExtras(Bundle extras) {
    }

    @Override
    protected void initViews() {
        permissions = new RxPermissions(this);

        setupToolbar(getString(R.string.title_activity_team), true);

        // Avatar and team name are set once here from the prefs; an empty value leaves the
        // layout's default in place.
        if (!UserPrefs.getAvatar().isEmpty()) {
            Glide.with(this).load(UserPrefs.getAvatar()).into((ImageView) findView(R.id.imv_avatar));
        }
        if (!UserPrefs.getNickname().isEmpty()) {
            ((TextView) findView(R.id.txv_teamName)).setText(String.format(getString(R.string.team_teamName), UserPrefs.getNickname()));
        }

        // The share row asks the presenter for share data with the arguments 1 and 0; the reply
        // arrives in showTeamShare.
        findView(R.id.relativeLayout).setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                ((TeamPresenter) presenter).shareGoods(1, 0);
            }
        });

        findView(R.id.relativeLayout_teamNum).setOnClickListener(clickListener);
        findView(R.id.relativeLayout_teamDirect).setOnClickListener(clickListener);

        ((TeamPresenter) presenter).loadTeam();
    }

    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.relativeLayout_teamNum:
                    // TeamInfoActivity gets "Type" 2 from relativeLayout_teamNum and 6 from
                    // relativeLayout_teamDirect.
                    bundle.putInt("Type", 2);
                    openActivityWithBundle(TeamInfoActivity.class, bundle);
                    break;
                case R.id.relativeLayout_teamDirect:
                    bundle.putInt("Type", 6);
                    openActivityWithBundle(TeamInfoActivity.class, bundle);
                    break;
            }
        }
    };

    @Override
    public void showTeam(TeamBean bean) {
        // All four counts use the same team_peopleNumber format string, each filled with a
        // different field of the data.
        TeamBean.DataBean dataBean = bean.getData();
        ((TextView) findView(R.id.txv_teamNum)).setText(String.format(getString(R.string.team_peopleNumber), dataBean.getNumber()));
        ((TextView) findView(R.id.txv_teamMeeting)).setText(String.format(getString(R.string.team_peopleNumber), dataBean.getDirector()));
        ((TextView) findView(R.id.txv_teamDirect)).setText(String.format(getString(R.string.team_peopleNumber), dataBean.getPush()));
        ((TextView) findView(R.id.txv_teamServices)).setText(String.format(getString(R.string.team_peopleNumber), dataBean.getService()));
    }

    /**
     * Required by TeamView; nothing on this screen loads team info, so the body is empty.
     */
    @Override
    public void showTeamInfo(TeamInfoBean bean) {

    }

    @Override
    public void showTeamShare(GoodsShareBean bean) {
        // A null data object or an empty URL stops sharing with a toast; only a non-empty URL
        // moves on to the permission step.
        if (bean.getData() == null || bean.getData().getUrl().isEmpty()) {
            ToastUtils2.show(this, "分享失败");
            return;
        }
        checkPermissionAndShare(bean.getData());
    }

    @SuppressLint("CheckResult")
    private void checkPermissionAndShare(GoodsShareBean.DataBean data) {

        // requestEach emits one Permission for each listed name, and each one is passed to
        // onPermissionResult separately.
        permissions.requestEach(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,//读写文件 存储权限
                android.Manifest.permission.ACCESS_FINE_LOCATION,//访问位置 读取定位权限
                android.Manifest.permission.CALL_PHONE,//拨打电话
                android.Manifest.permission.READ_LOGS,//读取 日志
                android.Manifest.permission.READ_PHONE_STATE,//电话状态
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,//写入扩展存储 写卡权限
                android.Manifest.permission.SET_DEBUG_APP,//调试设置
                android.Manifest.permission.SYSTEM_ALERT_WINDOW,//系统 弹出窗口 显示警告权限
                android.Manifest.permission.GET_ACCOUNTS,//访问所有者 访问 获取帐号权限
                android.Manifest.permission.WRITE_APN_SETTINGS//写入apn设置
        ).subscribe(permission -> onPermissionResult(data, permission));

    }

    /**
     * When permission.granted is set, the share popup opens. When permission.shouldShowRequestPermissionRationale is set, a failure toast
     * is shown. In every other case nothing happens.
     */
    private void onPermissionResult(GoodsShareBean.DataBean data, com.tbruyelle.rxpermissions2.Permission permission) throws Exception {
        if (permission.granted) {
            showShareDialog(data);
        } else if (permission.shouldShowRequestPermissionRationale) {
            ToastUtils2.show(this, "未获得相关权限，分享失败", Toast.LENGTH_SHORT);
        }
    }

    private void showShareDialog(GoodsShareBean.DataBean data) {

        // The popup is shown anchored at the bottom of the ctl view, and its two button listeners
        // are set after it is shown.
        shareDialog = SharePopup.getInstance(this, false);
        shareDialog.showAtBottom(findView(R.id.ctl));

        shareDialog.setWeChatShareListener(() -> {
            shareToWeChat(data);
        });

        shareDialog.setWXCircleShareListener(() -> {
            shareToMoments(data);
        });
    }

    private void shareToWeChat(GoodsShareBean.DataBean data) {
        // The chat share uses a fixed title and a description built from the nickname. The Moments
        // share below uses the server's title and content, and both use the server's URL and
        // image.
        ShareUtils.share(this, SHARE_MEDIA.WEIXIN, data.getUrl(), "奇分享,创未来", UserPrefs.getNickname()
                + ",邀请您加入星光优选,打造中国创业电商第一平台", data.getImg(), shareListener);
    }

    private void shareToMoments(GoodsShareBean.DataBean data) {
        ShareUtils.share(this, SHARE_MEDIA.WEIXIN_CIRCLE, data.getUrl(), data.getTitle(), data.getContent(), data.getImg(), shareListener);
    }

    /**
     * Used by both share targets; each callback logs its stage.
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
            // The toast appears only when the error message contains "2008"; every other error is
            // only logged.
            if (t.getMessage().contains("2008"))
                ToastUtils2.show(TeamActivity.this, "没有安装应用");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Logger.log("分享取消...");
        }
    };

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the popup here stops it from outliving the activity's window.
        if (shareDialog != null)
            shareDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed to UMShareAPI so the Umeng share SDK can finish a share that went
        // through another app and deliver its outcome to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

}
