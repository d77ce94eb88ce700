/*
 * Robolectric checks of OrderActivity against the server reached through api(). Before each test a
 * new user signs in and orders two units of goods 2, and the order id is kept. open starts the
 * screen for that id and waits until a cost is shown. submit fills in a remark, taps buy and
 * checks that the order-info screen opens. The tests then read the toast and the order as the
 * server stores it. PayTask.answerPaidForTest switches the payment answer between paid and unpaid.
 */
package com.belnerel.xunigu.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.ui.ScreenTest;
import com.belnerel.xunigu.ui.mine.OrderInfoActivity;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Confirming an order, then submitting and paying it. */
public class OrderActivityTest extends ScreenTest {
    /**
     * Set again before each test. It is stored as a long but handed to the screen as an int extra.
     */
    private long orderId;

    @Before
    public void newOrder() throws IOException {
        signInNewUser();
        // goods 2: 79.00 each, freight 8
        orderId = api("order", "g_id", 2, "count", 2).getAsJsonObject().get("order_id").getAsLong();
    }

    private void addAddress(String name, String area, String detail) throws IOException {
        // act 1 and is_default 2 are passed as they stand. The tests expect the first address
        // added to be the one the screen shows first.
        api("address", "act", 1, "r_name", name, "r_phone", "13912345678", "r_address", area, "r_detailed", detail, "is_default", 2);
    }

    private JsonObject order() throws IOException {
        return api("shopOrderOne", "order_id", orderId).getAsJsonObject();
    }

    private ActivityController<OrderActivity> open() {
        // The cast narrows the id to int for the "OrderId" extra. The next screen's id is also
        // read back with getIntExtra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("OrderId", (int) orderId);
        ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class, intent).setup();
        // A non-empty cost text marks the order details as loaded. The address loads on its own,
        // which is why callers wait for it separately.
        waitFor(() -> text(c.get(), R.id.txv_cost).length() > 0);
        return c;
    }

    @Test
    public void confirmShowsOrderAndDefaultAddressAndAnotherCanBePicked() throws IOException {
        addAddress("王五", "北京市东城区", "长安街1号");
        addAddress("赵六", "上海市黄浦区", "南京东路2号");
        ActivityController<OrderActivity> c = open();
        OrderActivity a = c.get();
        waitFor(() -> text(a, R.id.txv_address).length() > 0);
        // There is one row because the order holds a single goods line with a count of 2.
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("¥8.00", text(a, R.id.txv_freight));
        assertEquals("共2件商品", text(a, R.id.txv_goodsNum));
        assertEquals("¥166.00", text(a, R.id.txv_cost));
        assertEquals("王五", text(a, R.id.txv_name));
        assertEquals("北京市东城区长安街1号", text(a, R.id.txv_address));

        a.findViewById(R.id.imv_edt).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), next.getComponent().getClassName());
        // AddressActivity is expected to be started with "OrderActivity" as its "Activity" extra.
        assertEquals("OrderActivity", next.getStringExtra("Activity"));
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Row 1 is the second address added. The picker is expected to finish once it is tapped.
        row(rows, 1).performClick();
        waitFor(list::isFinishing);

        // The picked address is only expected to show after this pause and resume. The waitFor
        // below checks for the second address.
        c.pause().resume();
        waitFor(() -> text(a, R.id.txv_address).equals("上海市黄浦区南京东路2号"));
        assertEquals("赵六", text(a, R.id.txv_name));
    }

    private OrderActivity submit() throws IOException {
        addAddress("王五", "北京市东城区", "长安街1号");
        OrderActivity a = open().get();
        waitFor(() -> text(a, R.id.txv_address).length() > 0);
        ((EditText) a.findViewById(R.id.edt_remark)).setText("请放门卫");
        a.findViewById(R.id.btn_buy).performClick();
        // Peeking leaves the intent queued, so getNextStartedActivity on the next line still
        // returns it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), next.getComponent().getClassName());
        // The int extra widens to long, so this compares against orderId exactly.
        assertEquals(orderId, next.getIntExtra("OrderId", 0));
        // By the time the next screen starts, the most recently shown dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    @Test
    public void submitThenPaymentUnpaidShowsMemoAndOpensTheUnpaidOrder() throws IOException {
        submit();
        // PayTask gives the unpaid answer by default, so the order stays unpaid and keeps the
        // remark. The server stores area and detail joined with a space, while the screen shows
        // them with no space.
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
        JsonObject o = order();
        assertEquals("待支付", o.get("start").getAsString());
        assertEquals("请放门卫", o.get("remark").getAsString());
        assertEquals("北京市东城区 长安街1号", o.get("order_address").getAsString());
    }

    @Test
    public void paidAnswerMarksTheOrderPaid() throws IOException {
        // The reset sits in finally so that later tests get the unpaid answer again even if submit
        // fails.
        PayTask.answerPaidForTest(true);
        try {
            submit();
        } finally {
            PayTask.answerPaidForTest(false);
        }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("待发货", order().get("start").getAsString());
    }

    @Test
    public void noAddressIsRefusedBeforeAnyRequest() throws IOException {
        OrderActivity a = open().get();
        a.findViewById(R.id.btn_buy).performClick();
        waitFor(() -> true);
        assertEquals("未设置收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The remark is still empty on the server, which shows that nothing was submitted.
        assertTrue(order().get("remark").getAsString().isEmpty());

        // with an address but no order confirmation (order id 0), buy submits nothing
        addAddress("王五", "北京市东城区", "长安街1号");
        // The extra is 0, so this screen has no confirmed order behind it, although an address now
        // exists.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("OrderId", 0);
        OrderActivity b = Robolectric.buildActivity(OrderActivity.class, none).setup().get();
        waitFor(() -> text(b, R.id.txv_address).length() > 0);
        tap(b.findViewById(R.id.btn_buy));
        // Tapping buy started no activity.
        assertNull(shadowOf(b).getNextStartedActivity());
    }
}
