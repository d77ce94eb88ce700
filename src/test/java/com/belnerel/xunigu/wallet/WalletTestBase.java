package com.belnerel.xunigu.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnerel.xunigu.R;

import com.belnerel.xunigu.ServerTestBase;
import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.bean.UserInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 9 tests: a signed-in user of the seed, the server's own answers, screens by intent. */
public abstract class WalletTestBase extends ServerTestBase {
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** Signs in as this seed user and keeps its profile in prefs, as the app does after sign-in. */
    protected void signInAs(String openId, String phone) {
        token = server.login(openId, phone);
        GlobalApplication.getPrefs().putString("Authorization", "Bearer " + token);
        UserPrefs.saveUserInfo(new Gson().fromJson(api("userinfo").toString(), UserInfoBean.class).getData());
    }

    /** Asks the shop server directly, as the signed-in user. */
    protected JsonObject api(String name, String... kv) {
        return apiAs(token, name, kv);
    }

    protected JsonObject apiAs(String token, String name, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request request = new Request.Builder().url(server.baseUrl() + "/api/" + name)
                .header("Authorization", "Bearer " + token).post(form.build()).build();
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    protected String user(String field) {
        return api("userinfo").getAsJsonObject("data").get(field).getAsString();
    }

    /** Binds a card on the server through its SMS code. */
    protected void addCard(String phone, String number) {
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
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("not started: " + cls.getSimpleName() + " but " + next);
        return open(cls, next);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** Clicks after the app's double-click guard has let go. */
    protected static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
    }

    /** The text of a view in a list row (data position), once the list is laid out. */
    protected static String row(Activity a, int pos, int id) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        layout(list);
        return ((TextView) ((BaseQuickAdapter) list.getAdapter()).getViewByPosition(pos, id)).getText().toString();
    }

    /** Taps a list row (data position). */
    protected static void tap(Activity a, int pos) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        layout(list);
        list.findViewHolderForAdapterPosition(pos + adapter(a).getHeaderLayoutCount()).itemView.performClick();
    }

    protected static BaseQuickAdapter adapter(Activity a) {
        return (BaseQuickAdapter) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lays the list out so that its rows are bound, as a frame would. */
    protected static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }
}
