/*
 * Shows a nickname input dialog and passes the trimmed text to an OnEditTextListener when the
 * submit view is clicked. onCreate builds the view from the stored context, and submit checks the
 * text before calling the listener. The dialog stays open after a valid submit, so closing it is
 * left to whoever receives the nickname.
 */
package com.belnerel.xunigu.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;

public class EditNicknameDialog extends Dialog {

    private Context context;
    /**
     * Only the four-argument constructor sets this. submit calls it without a null check, so only
     * dialogs built with that constructor can complete a submit.
     */
    private OnEditTextListener listener;

    public EditNicknameDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public EditNicknameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected EditNicknameDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public EditNicknameDialog(@NonNull Context context, int themeResId, OnEditTextListener onEditTextListener) {
        super(context, themeResId);
        this.context = context;
        this.listener = onEditTextListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent and then set as the content, so the click
        // handler below can hold the same EditText instance that submit reads.
        View view = View.inflate(context, R.layout.edit_dialog_layout, null);
        EditText editText = view.findViewById(R.id.edt_nick);
        view.findViewById(R.id.txv_edit).setOnClickListener(v -> submit(editText, v));
        setContentView(view);
    }

    //提交用户设置的昵称
    private void submit(EditText editText, View v) {
        // Blank text after trimming, such as "   ", is rejected. So is text equal to the
        // setting_sure string resource. Both cases show a toast and skip the listener.
        if (editText.getText().toString().trim().isEmpty() || TextUtils.equals(editText.getText().toString().trim(), context.getString(R.string.setting_sure))) {
            ToastUtils2.show(context, "请输入要修改的昵称");
        } else {
            listener.onEditTextListener(editText.getText().toString().trim());
        }
    }

    public interface OnEditTextListener {
        void onEditTextListener(String nickName);
    }
}
