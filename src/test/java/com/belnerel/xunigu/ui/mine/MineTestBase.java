package com.belnerel.xunigu.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnerel.xunigu.ServerTestBase;
import com.belnerel.xunigu.app.GlobalApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Each test is a new user of its own, so no test sees another's orders or profile. */
abstract class MineTestBase extends ServerTestBase {
    private static final OkHttpClient HTTP = new OkHttpClient();
    protected String phone;

    @Before
    public void newUser() {
        phone = String.format("139%08d", (long) (Math.random() * 1e8));
        token = server.login("jobs8-" + phone, phone);
        GlobalApplication.getPrefs().putString("Authorization", "Bearer " + token);
    }

    /** What this user did elsewhere in the app, straight to the server. */
    protected JsonObject api(String name, Object... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add((String) kv[i], String.valueOf(kv[i + 1]));
        Request request = new Request.Builder().url(server.baseUrl() + "/api/" + name)
                .header("Authorization", "Bearer " + token).post(form.build()).build();
        try (Response r = HTTP.newCall(request).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected JsonObject order(int id) {
        return api("shopOrderOne", "order_id", id).getAsJsonObject("data");
    }

    /** A new order of two of goods 1, taken on to the given state by user and shop. */
    protected int order(String state) {
        int id = api("order", "g_id", 1, "count", 2).getAsJsonObject("data").get("order_id").getAsInt();
        if (state.equals("待支付")) return id;
        api("pay", "order_id", id);
        api("returnUrl", "out_trade_no", id);
        if (state.equals("待发货")) return id;
        server.ship(String.valueOf(id));
        if (state.equals("已发货")) return id;
        api("harvest", "order_id", id);
        return id;
    }

    /** The view with this id in the list's row at this adapter position, once laid out. */
    protected static <T extends View> T row(RecyclerView list, int position, int id) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits out SingleClickListener's guard against double taps. */
    protected static void later() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }
}
