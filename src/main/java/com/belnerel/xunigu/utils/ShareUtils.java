/*
 * Builds a Umeng web share (a link with a title, a description and a thumbnail made from img) and
 * sends it to one chosen platform. The given listener receives the outcome callbacks.
 */
package com.belnerel.xunigu.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享: a web page with title, description and thumbnail to the given platform.
 */
public class ShareUtils {

    public static void share(Activity activity, SHARE_MEDIA media, String url, String title, String content,
                             String img, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(new UMImage(activity, img));
        // share() only starts the share flow. Success, failure or cancel arrive later through the
        // listener, not as a return value.
        new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(listener).share();
    }
}
