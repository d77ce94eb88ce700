/*
 * Drives the order screens of a newly signed-in user against the test server. Orders are made and
 * advanced through the base class's API helpers, then the list tabs, order details and evaluation
 * screens are checked on screen and against what the server reports afterwards. Paying goes
 * through PayTask, whose answer a test sets and the after-hook resets. Where the next screen
 * matters, an intent an activity starts is read back with nextStarted and used to build that
 * screen.
 */
package com.belnerel.xunigu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.ui.MainActivity;
import com.belnerel.xunigu.ui.cart.EvaluateActivity;
import com.belnerel.xunigu.widget.EvaluateView;
import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders, paying, confirming receipt, order details, reviews. */
public class MyOrdersTest extends MineTestBase {

    /**
     * PayTask.answerPaidForTest is set through a static call, so a true answer would outlast the
     * test that set it. Putting it back to false keeps the next test's first pay tap on the
     * cancelled path, which the list paying test expects without setting anything.
     */
    @After
    public void unpaid() {
        PayTask.answerPaidForTest(false);
    }

    private MyOrderActivity myOrders(Intent intent) {
        return Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
    }

    /**
     * The tests pair Type 1, 3 and 4 with pager pages 0, 2 and 3 of the five tabs.
     */
    private MyOrderActivity myOrders(int type) {
        return myOrders(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("Type", type));
    }

    /** The order list of the tab at this page, once it has rows. */
    private static RecyclerView page(MyOrderActivity activity, int position, int rows) {
        ViewPager pager = activity.findViewById(R.id.viewPage);
        RecyclerView list = ((OrderPageFragment) ((FragmentPagerAdapter) pager.getAdapter())
                .getItem(position)).getView().findViewById(R.id.recyclerView);
        // The wait is for exactly rows rows, so passing 0 waits for the list to empty, and passing
        // more than were first shown waits for more to load.
        waitFor(() -> rows(list).size() == rows);
        return list;
    }

    private OrderInfoActivity info(int id) {
        return Robolectric.buildActivity(OrderInfoActivity.class, new Intent().putExtra("OrderId", id)).setup().get();
    }

    @Test
    public void mineOrderEntriesOpenTheirTabWhoseRowsCopyAndOpenDetails() throws Exception {
        // Eleven shipped orders: the list holds 10 rows before it is scrolled and 11 after.
        for (int i = 0; i < 10; i++) order("已发货");
        int shipped = order("已发货");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.txv_deliveryed).performClick();
        Intent opened = nextStarted();
        assertEquals(MyOrderActivity.class.getName(), opened.getComponent().getClassName());
        MyOrderActivity activity = myOrders(opened);

        SmartTabLayout tabs = activity.findViewById(R.id.smartTabLayout);
        String[] titles = {"待支付", "待发货", "已发货", "已完成", "已取消"};
        for (int i = 0; i < 5; i++) assertEquals(titles[i], ((TextView) tabs.getTabAt(i)).getText().toString());
        // Tapping the shipped entry on the mine tab opens the pager at page 2, the "已发货" tab.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPage)).getCurrentItem());
        RecyclerView list = page(activity, 2, 10);
        // Scrolling to the last loaded row brings in the eleventh order, which the next call
        // checks by counting 11 rows.
        list.scrollToPosition(10);
        page(activity, 2, 11);
        list.scrollToPosition(0);
        // Row 0 carries the order created last, so the list shows the newest first.
        String number = order(shipped).get("order_bianhao").getAsString();
        TextView orderId = row(list, 0).findViewById(R.id.txv_orderId);
        assertTrue(orderId.getText().toString().contains(number));
        assertEquals("已发货", text(row(list, 0), R.id.txv_state));

        // The row's text only contains the number, but a long click puts exactly the number on the
        // clipboard.
        orderId.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(number, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A row click starts the details screen with the order id in the "OrderId" extra.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        opened = nextStarted();
        assertEquals(OrderInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(shipped, opened.getIntExtra("OrderId", 0));
    }

    @Test
    public void payingFromTheListStaysUnpaidUntilBillingAnswersPaid() throws Exception {
        int id = order("待支付");
        MyOrderActivity activity = myOrders(1);
        RecyclerView list = page(activity, 0, 1);

        // The pay answer is still false here, so the tap ends in "用户中途取消" and the server keeps the
        // order at "待支付".
        row(list, 0).findViewById(R.id.btn_buy).performClick();
        waitFor(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待支付", order(id).get("start").getAsString());

        PayTask.answerPaidForTest(true);
        row(list, 0).findViewById(R.id.btn_buy).performClick();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a paid answer the server holds "待发货", and the pager has moved to page 1, whose
        // list then shows that one order.
        assertEquals("待发货", order(id).get("start").getAsString());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPage)).getCurrentItem());
        RecyclerView paid = page(activity, 1, 1);
        assertEquals("待发货", text(row(paid, 0), R.id.txv_state));
    }

    @Test
    public void payingFromOrderDetailsOpensPaidOrdersAndTheDetailsFollow() throws Exception {
        int id = order("待支付");
        ActivityController<OrderInfoActivity> controller =
                Robolectric.buildActivity(OrderInfoActivity.class, new Intent().putExtra("OrderId", id)).setup();
        TextView state = controller.get().findViewById(R.id.txv_state);
        // The countdown text shows that the details have loaded an unpaid order before the pay
        // button is tapped.
        waitFor(() -> state.getText().toString().startsWith("支付倒计时："));

        PayTask.answerPaidForTest(true);
        controller.get().findViewById(R.id.btn).performClick();
        // A one-element array lets the lambda store the intent it found, since a local captured by
        // a lambda must be effectively final.
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = nextStarted()) != null);
        assertEquals(MyOrderActivity.class.getName(), opened[0].getComponent().getClassName());
        // Paying from details opens the list with Type 2, the page for paid orders awaiting
        // shipping.
        assertEquals(2, opened[0].getIntExtra("Type", 0));
        assertEquals("待发货", order(id).get("start").getAsString());

        // Pausing and resuming makes the screen show the new status, as the wait that follows
        // checks.
        controller.pause().resume();
        waitFor(() -> "待发货".equals(state.getText().toString()));
        Thread.sleep(1100); // a countdown left running would tick over the status by now
        waitFor(() -> true);
        assertEquals("待发货", state.getText().toString());
        assertTrue(((TextView) controller.get().findViewById(R.id.txv_payTime)).getText().length() > 0);
    }

    @Test
    public void confirmingReceiptMovesAShippedOrderToReview() throws Exception {
        int id = order("已发货");
        MyOrderActivity activity = myOrders(3);
        RecyclerView list = page(activity, 2, 1);
        TextView button = row(list, 0).findViewById(R.id.btn_buy);
        assertEquals("确认收货", button.getText().toString());

        // Confirming from the list removes the row from page 2, so the wait is for zero rows, and
        // the server moves the order to "待评价".
        button.performClick();
        waitFor(() -> "收货成功".equals(ShadowToast.getTextOfLatestToast()));
        page(activity, 2, 0);
        assertEquals("待评价", order(id).get("start").getAsString());

        int other = order("已发货");
        OrderInfoActivity info = info(other);
        waitFor(() -> "确认收货".equals(text(info, R.id.btn)));
        // Confirming receipt through the API first leaves the button reading "确认收货", but the
        // server refuses the second confirmation, which the test expects as the retry toast.
        api("harvest", "order_id", other);
        info.findViewById(R.id.btn).performClick();
        waitFor(() -> "确认收货失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void orderDetailsShowAddressGoodsTotalsAndService() throws Exception {
        // Act 1 adds a default address and act 4 lists them; the first one's r_id goes to the
        // order.
        api("address", "act", 1, "r_name", "王小明", "r_phone", "13912345678", "r_address", "北京市东城区",
                "r_detailed", "王府井大街1号", "is_default", 1);
        String address = api("address", "act", 4).getAsJsonArray().get(0).getAsJsonObject().get("r_id").getAsString();
        // This order is made directly for three of goods 2 rather than through the cart, and
        // submitOrder then attaches the address, a remark and 0 points.
        int id = api("order", "g_id", 2, "count", 3).getAsJsonObject().get("order_id").getAsInt();
        api("submitOrder", "order_id", id, "r_id", address, "remark", "请尽快发货", "integral", 0);

        OrderInfoActivity activity = info(id);
        TextView pay = activity.findViewById(R.id.txv_pay);
        waitFor(() -> pay.getText().length() > 0);
        assertEquals("王小明", text(activity, R.id.txv_name));
        assertEquals("13912345678", text(activity, R.id.txv_phone));
        assertEquals("北京市东城区 王府井大街1号", text(activity, R.id.txv_address));
        RecyclerView goods = activity.findViewById(R.id.recyclerView);
        assertEquals("云南小粒咖啡豆 500g", text(row(goods, 0), R.id.txv_content));
        assertEquals("¥8.00", text(activity, R.id.txv_freight));
        // The amount paid is the goods total plus freight, 237.00 + 8.00 = 245.00, and with no
        // points used the points line reads "0.00".
        assertEquals("¥237.00", text(activity, R.id.txv_total));
        assertEquals("¥245.00", pay.getText().toString());
        assertEquals("0.00", text(activity, R.id.txv_points));
        assertEquals(order(id).get("order_bianhao").getAsString(), text(activity, R.id.txv_orderId));
        assertEquals("请尽快发货", text(activity, R.id.txv_remark));
        // The pattern needs at least one digit, so a bare label without a time fails.
        waitFor(() -> text(activity, R.id.txv_state).matches("支付倒计时：.*\\d.*"));

        activity.findViewById(R.id.txv_service).performClick();
        Dialog service = ShadowDialog.getLatestDialog();
        assertEquals("xunigu-kefu", ((TextView) service.findViewById(R.id.txv_wechat)).getText().toString());
        assertEquals("4008001234", ((TextView) service.findViewById(R.id.txv_phone)).getText().toString());
        // Calling starts ACTION_DIAL rather than a direct call, with the service number as a tel:
        // URI.
        tap(activity.findViewById(R.id.txv_call));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4008001234"), dial.getData());
    }

    @Test
    public void reviewingAnOrderCompletesItAndTheReviewReachesTheGoodsWhole() throws Exception {
        // "待评价" matches none of the helper's early returns, so the order goes through payment,
        // shipping and harvest; its cart held two of goods 8 and one of goods 9.
        int id = order("待评价", 9);
        MyOrderActivity activity = myOrders(4);
        RecyclerView list = page(activity, 3, 1);
        // The order sits on page 3, the "已完成" tab, and its row button opens the evaluation screen.
        row(list, 0).findViewById(R.id.btn_buy).performClick();
        Intent opened = nextStarted();
        assertEquals(EvaluateActivity.class.getName(), opened.getComponent().getClassName());

        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, opened).setup().get();
        RecyclerView rows = evaluate.findViewById(R.id.recyclerView);
        EvaluateView stars = row(rows, 1).findViewById(R.id.evaluate);
        // an untouched row shows the 5 stars it sends
        assertEquals(android.R.drawable.btn_star_big_on, shadowOf(((ImageView) stars.getChildAt(4)).getDrawable()).getCreatedFromResId());
        // Tapping the third star (child 2) sets this row's level to 3, which the stored comment
        // level shows at the end.
        stars.getChildAt(2).performClick();
        String review = "米很好，\"真香\"\n会回购";
        EditText edit = row(rows, 1).findViewById(R.id.edt_evaluate);
        edit.setText(review);
        // row 1's view bound to row 2, as scrolling recycles it, shows and takes row 2's review
        RecyclerView.ViewHolder holder = rows.getChildViewHolder(row(rows, 1));
        // Row 2 starts empty, "茶很香" then goes to row 2, and rebinding to row 1 brings back row 1's
        // own text.
        rows.getAdapter().bindViewHolder(holder, 2);
        assertEquals("", edit.getText().toString());
        edit.setText("茶很香");
        rows.getAdapter().bindViewHolder(holder, 1);
        assertEquals(review, edit.getText().toString());
        evaluate.findViewById(R.id.btn_submit).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(MyOrderActivity.class.getName(), next[0].getComponent().getClassName());
        // After submitting, the list is opened again with Type 4.
        assertEquals(4, next[0].getIntExtra("Type", 0));
        assertEquals("已完成", order(id).get("start").getAsString());

        // Goods 8 has no seeded comments, so entry 0 is the one just sent; the quote and newline
        // in it check that the text is stored unchanged.
        JsonObject latest = api("getCommentList", "g_id", 8).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(review, latest.get("user_connent").getAsString());
        assertEquals(3, latest.get("comment_level").getAsInt());
    }
}
