/*
 * Shows a version-update dialog built from a VersionBean.DataBean that the back key and outside
 * taps cannot close. Only the four-argument constructor stores the context, bean and listener that
 * onCreate and the confirm button read, so it is the one that yields a working dialog. Confirm
 * hands off to OnUpdateClickListener without dismissing. Close goes through ActivityStackManager.
 */
package com.belnerel.xunigu.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.belnerel.sdk.base.ActivityStackManager;
import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.VersionBean;

/**
 * 版本更新的dialog
 */

public class UpdateDialog extends Dialog {
    private VersionBean.DataBean versionBean;
    private Context context;
    private OnUpdateClickListener listener;

    public UpdateDialog(@NonNull Context context) {
        super(context);
    }

    public UpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UpdateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public UpdateDialog(@NonNull Context context, int themeResId, VersionBean.DataBean bean, OnUpdateClickListener onUpdateClickListener) {
        super(context, themeResId);
        this.versionBean = bean;
        this.context = context;
        this.listener = onUpdateClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content text has each literal backslash-and-n pair replaced with a real line break,
        // so notes sent with escaped newlines show on separate lines.
        View view = View.inflate(context, R.layout.update_dialog_layout, null);
        view.findViewById(R.id.imv_close).setOnClickListener(v -> onCloseClick(v));
        ((TextView) view.findViewById(R.id.txv_title))
                .setText(String.format(context.getString(R.string.update_version), versionBean.getName()));
        ((TextView) view.findViewById(R.id.txv_content)).setText(versionBean.getContent().replace("\\n", "\n"));
        // SingleClickListener routes the tap to onSingleClick. The listener is called without a
        // null check, and the dialog stays open.
        view.findViewById(R.id.btn_sure).setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                listener.OnUpdateClick();//版本更新接口
            }
        });
        // setCancelable(false) follows, so the close icon and the confirm button are the only ways
        // to act on the dialog.
        setContentView(view);
        //设置点击屏幕不能消失，只能选择关闭
        setCancelable(false);
    }

    /**
     * Closing the update dialog exits the app (finishes every activity) instead of just dismissing.
     */
    private static void onCloseClick(View v) {
        ActivityStackManager.getInstance().finishAllActivities();
    }

    public interface OnUpdateClickListener {
        void OnUpdateClick();
    }
}
