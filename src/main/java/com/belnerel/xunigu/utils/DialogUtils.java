/*
 * Shows a notification-permission prompt. Only the positive button reaches the caller, through
 * OnConfirmListener; the neutral and negative buttons have no listener.
 */
package com.belnerel.xunigu.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.belnerel.xunigu.R;

/**
 * 弹窗工具类
 */
public class DialogUtils {

    /**
     * 通知权限提示弹窗
     */
    public static void showNotificationDialog(Context context, OnConfirmListener listener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("晨光小铺提示:");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("没有开启通知权限,部分功能将受此限制,是否前往开启");
        builder.setPositiveButton("去开启", (dialog, which) -> onOpenSettingsClick(listener, dialog, which));
        builder.setNegativeButton("",null);
        builder.setNeutralButton("以后再说",null);
        builder.create().show();
    }

    /**
     * dialog and which are ignored, and listener must be non-null by the time the positive button
     * is pressed.
     */
    private static void onOpenSettingsClick(OnConfirmListener listener, DialogInterface dialog, int which){
        listener.onConfirm();
    }

    public interface OnConfirmListener{
        void onConfirm();
    }
}
