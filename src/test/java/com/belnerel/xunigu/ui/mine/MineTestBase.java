package com.belnerel.xunigu.ui.mine;

import com.belnerel.xunigu.ui.ScreenTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.junit.Before;

/** Each test is a new user of its own, so no test sees another's orders or profile. */
abstract class MineTestBase extends ScreenTest {
    protected String phone;

    /**
     * Runs before each test, so every test starts signed in as a fresh user.
     */
    @Before
    public void newUser() throws IOException {
        signInNewUser();
        phone = user().get("u_phone").getAsString();
    }

    protected JsonObject user() {
        return api("userinfo").getAsJsonObject();
    }

    protected JsonObject order(int id) {
        return api("shopOrderOne", "order_id", id).getAsJsonObject();
    }

    /**
     * A new order of two of goods 8 (no seed reviews) and one of each more goods, settled from the
     * cart and taken on to the given state by user and shop.
     */
    protected int order(String state, int... more) throws IOException {
        api("setAddCart", "g_id", 8, "count", 2);
        for (int goods : more) api("setAddCart", "g_id", goods, "count", 1);
        JsonArray ids = new JsonArray();
        // Every row in the cart is settled, not only the rows just added.
        api("getShopCartList").getAsJsonArray().forEach(row -> ids.add(row.getAsJsonObject().get("cart_id")));
        int id = api("setShopCartSettlement", "g_ids", ids).getAsJsonObject().get("order_id").getAsInt();
        // Steps run in state order and each state returns at its own step. "待评价", or any state not
        // matched here, runs on through receipt.
        if (state.equals("待支付")) return id;
        api("pay", "order_id", id);
        api("returnUrl", "out_trade_no", id);
        if (state.equals("待发货")) return id;
        server.ship(String.valueOf(id));
        if (state.equals("已发货")) return id;
        api("harvest", "order_id", id);
        return id;
    }
}
