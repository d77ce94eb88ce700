package com.belnerel.xunigu.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnerel.xunigu.ServerTestBase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** Each test is a new user of its own, so no test sees another's orders or profile. */
abstract class MineTestBase extends ServerTestBase {
    protected String phone;

    @Before
    public void newUser() throws IOException {
        signInNewUser();
        phone = user().get("u_phone").getAsString();
    }

    /** What /api/name answers now, for waiting on the server from a lambda. */
    protected JsonElement data(String name, Object... params) {
        try {
            return api(name, params);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected JsonObject user() {
        return data("userinfo").getAsJsonObject();
    }

    protected JsonObject order(int id) {
        return data("shopOrderOne", "order_id", id).getAsJsonObject();
    }

    /** A new order of two of goods 8 (no seed reviews), taken on to the given state by user and shop. */
    protected int order(String state) throws IOException {
        int id = api("order", "g_id", 8, "count", 2).getAsJsonObject().get("order_id").getAsInt();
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
