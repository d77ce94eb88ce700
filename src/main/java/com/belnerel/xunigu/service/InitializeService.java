/*
 * Replaces OkGo's shared OkHttp client with a new one whose connect, read and write timeouts all
 * use the one configured millisecond value. The context argument is not used.
 */
package com.belnerel.xunigu.service;

import android.content.Context;

import com.belnerel.xunigu.app.AppConstants;
import com.lzy.okgo.OkGo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 应用启动时的初始化：网络请求（OkGo）的超时设置
 */
public class InitializeService {

    public static void start(Context context) {
        long timeout = AppConstants.TimeoutConfig.TIMEOUT_MILLIS;
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build());
    }
}
