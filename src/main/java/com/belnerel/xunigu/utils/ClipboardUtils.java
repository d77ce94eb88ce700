/*
 * Copies text to the system clipboard, replacing the current primary clip, and then shows a toast
 * confirming the copy; the context must supply the clipboard service.
 */
package com.belnerel.xunigu.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;

/**
 * 剪切板工具类
 */
public class ClipboardUtils {

    public static void copyToClipboard(Context context, String content){
        ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("复制", content));
        ToastUtils2.show(context,context.getString(R.string.text_copy));
    }
}
