package com.belnerel.xunigu.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.ui.ScreenTest;

import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.bean.UserInfoBean;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Base of the wallet tests: a signed-in user of the seed, the server's own answers, screens by intent. */
public abstract class WalletTestBase extends ScreenTest {

    /** Signs in as this seed user and keeps its profile in prefs, as the app does after sign-in. */
    protected void signInAs(String openId, String phone) {
        // The token comes from the seed server's own login, so every later api call acts as this
        // user.
        token = server.login(openId, phone);
        // Stored with the "Bearer " prefix as the value of the Authorization header.
        GlobalApplication.getPrefs().putString("Authorization", "Bearer " + token);
        // Asks for the profile with the new token directly rather than through prefs. Call this
        // again after server changes so that prefs such as the balance are current.
        UserPrefs.saveUserInfo(new Gson().fromJson(apiAs(token, "userinfo").toString(), UserInfoBean.class).getData());
    }

    /**
     * Reads the live server profile, not the copy in prefs; a missing field throws.
     */
    protected String user(String field) {
        return api("userinfo").getAsJsonObject().get(field).getAsString();
    }

    /** Binds a card on the server through its SMS code. */
    protected void addCard(String phone, String number) {
        // The SMS request must come first, since the bind reads the code it issued.
        api("sms", "phone", phone);
        api("installBack", "name", "李四", "idcard", "11010119900307001X", "back", number, "phone", phone,
                "code", server.smsCode(phone));
    }

    protected static <A extends Activity> A open(Class<A> cls, Intent intent) {
        return start(cls, intent).get();
    }

    protected static <A extends Activity> ActivityController<A> start(Class<A> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Opens the screen the given one started last. */
    protected static <A extends Activity> A follow(Activity from, Class<A> cls) {
        // This takes the intent off the queue, so a second call on the same screen sees the one
        // started after it, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("not started: " + cls.getSimpleName() + " but " + next);
        return open(cls, next);
    }

    protected static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** The text of a view in a list row (data position), once the list is laid out. */
    protected static String row(Activity a, int pos, int id) {
        // Adds the adapter's header rows to get the adapter position; with one header, data row 0
        // is adapter row 1.
        return text(row(a.findViewById(R.id.recyclerView), pos + adapter(a).getHeaderLayoutCount()), id);
    }

    protected static BaseQuickAdapter adapter(Activity a) {
        return (BaseQuickAdapter) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
