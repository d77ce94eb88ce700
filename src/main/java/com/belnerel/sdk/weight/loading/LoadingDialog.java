/*
 * Wraps a loading Dialog that is built once in the constructor and is then only shown, dismissed
 * or queried. Touches outside it and the back key do not close it, so only dismiss ends it.
 */
package com.belnerel.sdk.weight.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.belnerel.sdk.R;

public class LoadingDialog {
    private Dialog dialog;
    private Context context;
    private AnimationDrawable animation;
    /**
     * A value of -1 keeps the layout's own image. Any other value must name an AnimationDrawable
     * resource, or the cast in createDialog throws.
     */
    private int backgroundRes = -1;

    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

        // Returns true for both the back press and its release, which consumes them. Other keys
        // return false and get normal handling.
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // 拦截返回键，不让其关闭加载框
            return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
        }
    };

    public LoadingDialog(Context context) {
        this.context = context;
        createDialog();
    }

    public void createDialog() {
        dialog = new Dialog(context, R.style.style_loadingDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keyListener);
        View view = LayoutInflater.from(context).inflate(R.layout.common_layout_loading, null);
        if (backgroundRes != -1) {
            view.findViewById(R.id.imv_loading).setBackgroundResource(backgroundRes);
            // animation stays null unless a custom background was applied.
            animation = (AnimationDrawable) view.findViewById(R.id.imv_loading).getBackground();
        }
        dialog.setContentView(view);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }
}
