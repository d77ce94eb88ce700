// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI): WeChat sign-in is a sign-in service,
// so the profile comes from a setting: the Java system property "umeng.wechat.profile" as
// "name,openid,iconurl,gender" (e.g. "Tom,oX12ab,https://host/a.png,男"). getPlatformInfo answers
// onComplete with that profile Map (keys name, openid, iconurl, gender); with no profile set it
// answers onError with "2008" (app not installed). deleteOauth answers onComplete.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final String PROFILE_PROPERTY = "umeng.wechat.profile";
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // Answers synchronously, before returning; Umeng answers only after the WeChat app hands
        // control back.
        listener.onStart(platform);
        String profile = System.getProperty(PROFILE_PROPERTY, "");
        String[] parts = profile.split(",", -1);
        if (profile.isEmpty() || parts.length < 4) {
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable("错误码：2008 错误信息：没有安装应用"));
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("name", parts[0]);
        data.put("openid", parts[1]);
        data.put("iconurl", parts[2]);
        data.put("gender", parts[3]);
        listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<>());
    }

    /** The stand-in answers at once, so no platform result needs handing on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
