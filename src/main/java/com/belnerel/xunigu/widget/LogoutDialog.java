/*
 * Shows a confirm dialog with a title, a content text and three controls. Cancel and close both
 * dismiss the dialog, while confirm calls OnLogoutClickListener. Only the five-argument
 * constructor supplies the title, content and listener that onCreate and onSureClick use. Confirm
 * does not dismiss, so the listener decides what happens to the dialog.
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

import com.belnerel.xunigu.R;

/**
 * 退出登录的提示对话框
 */

public class LogoutDialog extends Dialog {
    private Context context;
    private String title;
    private String content;
    /**
     * Set only by the five-argument constructor and called without a null check in onSureClick.
     */
    private OnLogoutClickListener listener;

    public LogoutDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public LogoutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected LogoutDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public LogoutDialog(@NonNull Context context, int themeResId, String title, String content, OnLogoutClickListener onLogoutClickListener) {
        super(context, themeResId);
        this.title = title;
        this.content = content;
        this.context = context;
        this.listener = onLogoutClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the other constructors, title and content remain null, and the two TextViews show
        // no text.
        View view = View.inflate(context, R.layout.logout_dialog_layout, null);
        ((TextView) view.findViewById(R.id.txv_title)).setText(title);
        ((TextView) view.findViewById(R.id.txv_content)).setText(content);
        // Cancel and the close icon share the same behaviour; both only dismiss the dialog.
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> onCancelClick(v));
        view.findViewById(R.id.imv_close).setOnClickListener(v -> onCloseClick(v));
        view.findViewById(R.id.btn_sure).setOnClickListener(v -> onSureClick(v));
        setContentView(view);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onSureClick(View v) {
        // The dialog is not dismissed here; closing it is up to the listener.
        listener.onLogoutClickListener();
    }

    public interface OnLogoutClickListener {
        void onLogoutClickListener();
    }
}
