/*
 * Starts a WeChat authorization through the Umeng share SDK when the login area is tapped, and
 * hands the returned user-info map to LoginPresenter.thirdLogin. showLoginSession then routes on
 * the session bean. A first flag of 0 leads to BindPhoneActivity with the user id. Any other value
 * stores the access token as a Bearer Authorization preference and opens the main screen.
 * onActivityResult forwards results to the SDK, which the authorization callbacks depend on.
 */
package com.belnerel.xunigu.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belnerel.sdk.util.Logger;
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
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends BaseActivity implements LoginView {

    private UMShareAPI shareApi; // 友盟登录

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
        // Obtained once here and used for each authorization started from the login area.
        shareApi = UMShareAPI.get(this);
        findView(R.id.relativeLayout).setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                startWeixinLogin();
            }
        });
    }

    /**
     * 使用友盟登陆
     */
    private void startWeixinLogin() {
        // 微信登陆
        shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Logger.log("微信授权-onStart:" + share_media.getName());
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> stringStringMap) {
                // 回执数据
                ((LoginPresenter) presenter).thirdLogin(stringStringMap);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // An error message containing "2008" gets its own toast, separate from every other
                // failure.
                if (throwable.getMessage().contains("2008")) {
                    ToastUtils2.show(LoginActivity.this, "没有安装应用");
                } else {
                    ToastUtils2.show(activityContext, "登陆失败!");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Logger.log("微信授权-onCancel:");
                // A cancelled authorization only shows a toast and leaves the user on this screen.
                ToastUtils2.show(LoginActivity.this, "取消授权");
            }
        });
    }

    @Override
    public void showLoginSession(LoginSessionBean bean) {
        // A first flag of 0 is read as "no phone bound yet". The uid is passed under "uId", the
        // key BindPhoneActivity.handleExtras reads, and no token is stored on that path.
        Bundle bundle = new Bundle();
        // 未绑定手机
        if (bean.getData().getFirst() == 0) {
            bundle.putInt("uId", bean.getData().getUid());
            openActivityWithBundle(BindPhoneActivity.class, bundle);
        }else {
            // 保存登录令牌
            String token = bean.getData().getAccess_token();
            // Same "Bearer <token>" format and key as BindPhoneActivity.showBindPhone.
            GlobalApplication.getPrefs().putString("Authorization", String.format("Bearer %s", token));
            // 跳转主界面
            openActivity(MainActivity.class);
        }
    }

    @Override
    public void showBindPhone(BindPhoneBean bean) {

    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void handleExtras(Bundle bundle) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the Umeng SDK finish the WeChat round trip and call the
        // listener passed to getPlatformInfo.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

    @Override
    public void showLoginMessage(String msg) {

    }
}
