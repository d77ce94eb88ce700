package com.belnerel.xunigu.utils;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 详情页WebView: holds the page's activity and view; its ChromeClient is the WebView's chrome client.
 */
public class WebHelper {

    private final Activity activity;
    private final WebView webView;

    public WebHelper(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * This is an inner class, so each ChromeClient is bound to one WebHelper's activity and view.
     */
    public class ChromeClient extends WebChromeClient {
    }
}
