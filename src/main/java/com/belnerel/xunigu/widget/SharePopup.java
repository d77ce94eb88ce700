/*
 * Bottom popup with share entries for QQ, WeChat friends and WeChat Moments. getInstance caches
 * one popup in a static field and rebuilds it when the activity or the showQq flag changes. Each
 * tap calls the matching listener registered through the setters, posts a matching RxBus code with
 * an empty payload, then dismisses. showAtBottom halves the activity window's alpha, and dismiss
 * restores it.
 */
package com.belnerel.xunigu.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.AppConstants;
import com.belnerel.xunigu.eventbus.RxBus;

//分享popup
public class SharePopup extends PopupWindow {

    private float alphaValue;
    /**
     * The three listeners are called in the click handler without null checks, so each must be set
     * before its entry is tapped. A QQ entry set to GONE cannot be tapped, so qqListener only
     * matters when showQq is true.
     */
    private OnQqShareListener qqListener;
    private OnWeChatShareListener wechatListener;
    private OnWXCircleShareListener circleListener;

    /**
     * Kept across calls, so listeners set on an earlier getInstance result stay in place while the
     * same activity and flag are requested.
     */
    private static SharePopup instance = null;
    private Activity activity;
    private View rootView;
    private boolean showQq;

    //constructor
    private SharePopup(Activity activity, boolean showQq) {
        this.activity = activity;
        this.showQq = showQq;
        bindViews(activity);
        setupWindow();
    }


    /**
     * Reuses the popup only for the same activity and showQq; otherwise builds a new one.
     */
    public static synchronized SharePopup getInstance(Activity activity, boolean showQq) {
        // The activity is compared by reference. A new instance of the same screen counts as
        // different and gets a fresh popup with no listeners set.
        if (instance == null || instance.activity != activity || instance.showQq != showQq) {
            instance = new SharePopup(activity, showQq);
        }
        return instance;
    }

    private void bindViews(Context context) {
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.common_pop_share, null);
        // QQ visibility is decided once, at construction, which is why showQq is part of the cache
        // key in getInstance.
        if (showQq) {
            rootView.findViewById(R.id.txv_share_qq).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.txv_share_qq).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.txv_share_qq).setOnClickListener(clickListener);// QQ分享
        rootView.findViewById(R.id.txv_share_weChat).setOnClickListener(clickListener);//微信分享
        rootView.findViewById(R.id.txv_share_wxCircle).setOnClickListener(clickListener);//朋友圈分享
    }

    //分享qq
    public void setQqShareListener(OnQqShareListener qqShareListener) {
        this.qqListener = qqShareListener;
    }

    //分享给微信好友
    public void setWeChatShareListener(OnWeChatShareListener wechatShareListener) {
        this.wechatListener = wechatShareListener;
    }

    //分享到朋友圈
    public void setWXCircleShareListener(OnWXCircleShareListener wxCircleShareListener) {
        this.circleListener = wxCircleShareListener;
    }

    //setup pop window parameters
    private void setupWindow() {
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.MyPopWindow_anim_style);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(() -> resetAlpha());
    }

    private void resetAlpha() {
        setWindowAlpha(1f);
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public void showAtBottom(View view) {
        // Half alpha fades the activity behind the popup. dismiss and the dismiss listener both
        // set it back to 1.
        setWindowAlpha(0.5f);
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        showAtLocation(view,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setWindowAlpha(1f);
    }

    //实现qq分享接口
    public  interface  OnQqShareListener{
        void onQqShare();
    }

    //实现分享给微信好友的接口
    public  interface  OnWeChatShareListener{
        void  onWeChatShare();
    }

    //实现分享的朋友圈接口
    public  interface  OnWXCircleShareListener{
        void  onWXCircleShare();
    }

    //点击监听事件
    private SingleClickListener clickListener= new SingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            // The listener runs first and the RxBus event second, so both the caller's callback
            // and bus subscribers learn of the same tap.
            switch (v.getId()){
                case R.id.txv_share_qq:
                    qqListener.onQqShare();
                    RxBus.getInstance().post(AppConstants.CODE_104, "");
                    break;
                case R.id.txv_share_weChat:
                    wechatListener.onWeChatShare();
                    RxBus.getInstance().post(AppConstants.CODE_105, "");

                    break;

                case R.id.txv_share_wxCircle:
                    circleListener.onWXCircleShare();
                    RxBus.getInstance().post(AppConstants.CODE_106, "");

                    break;
            }
            // Runs after every tap, including ids no case matches, closing the popup and restoring
            // the window alpha.
            dismiss();
        }
    };

}
