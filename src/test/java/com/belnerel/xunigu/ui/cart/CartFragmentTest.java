/*
 * Drives the cart tab of MainActivity for a freshly signed-in user. The server's cart is prepared
 * through api calls and read back with getShopCartList, so the tests can check that taps in the
 * list reach the server. openCart must run before any row lookup, since it fills main, cart and
 * rows. The local row helper only reads bound holders and returns null otherwise. Amounts are read
 * from the bottom bar, which sums only the checked rows.
 */
package com.belnerel.xunigu.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.belnerel.xunigu.R;
import com.belnerel.xunigu.ui.MainActivity;
import com.belnerel.xunigu.ui.ScreenTest;
import com.belnerel.xunigu.ui.home.OrderActivity;
import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The cart tab of MainActivity. Goods 1 costs 59.90, goods 2 79.00. */
public class CartFragmentTest extends ScreenTest {
    private MainActivity main;
    private View cart;
    private SwipeMenuRecyclerView rows;

    @Before
    public void newUser() {
        // Each test starts from a new account, so the server cart is empty until the test adds to
        // it.
        signInNewUser();
    }

    private JsonArray serverCart() throws IOException {
        return api("getShopCartList").getAsJsonArray();
    }

    /** Starts the app and switches to the cart tab; waits for rows rows (0: the empty layout). */
    private void openCart(int count) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.radioGroup)).getChildAt(1).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof CartFragment) cart = f.getView();
        rows = cart.findViewById(R.id.recyclerView);
        // A count of 0 means an empty cart, so the wait is for the empty layout, since no row is
        // ever bound. Otherwise it waits for the adapter size and for the last row to be bound.
        waitFor(() -> count == 0 ? cart.findViewById(R.id.relativeLayout).getVisibility() == View.VISIBLE
                : rows.getAdapter().getItemCount() == count && row(count - 1) != null);
        // onStart and the tab's first show each load the cart: let the second answer land too
        settle();
        // The operators bind as (row != null) == (count > 0). With count 2 this waits for row 1 to
        // be bound again after the second load; with count 0 it waits until row 0 is absent.
        waitFor(() -> row(Math.max(count - 1, 0)) != null == count > 0);
    }

    private View row(int position) {
        // Unlike ScreenTest.row, this neither lays out nor scrolls, so it answers null for a row
        // that is not bound yet, which the waits in openCart rely on.
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void emptyCartShowsEmptyLayoutAndPullReloads() throws IOException {
        openCart(0);
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.ctl_bottom).getVisibility());

        // Two goods are added on the server behind the screen's back, and the pull to refresh
        // below must fetch them.
        api("setAddCart", "g_id", 1, "count", 2);
        api("setAddCart", "g_id", 2, "count", 1);
        ((SmartRefreshLayout) cart.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        waitFor(() -> rows.getVisibility() == View.VISIBLE && row(1) != null);
        assertEquals(View.GONE, cart.findViewById(R.id.relativeLayout).getVisibility());
        assertEquals("有机五常大米 5kg", text(row(0), R.id.txv_title));
        assertEquals("2", text(row(0), R.id.txv_number));
        assertEquals("¥79.00", text(row(1), R.id.txv_price));
    }

    @Test
    public void countFollowsTheButtonsAndNeverGoesBelowOne() throws IOException {
        api("setAddCart", "g_id", 1, "count", 1);
        openCart(1);
        // Checking the row first makes the amount follow its count: after the plus, 2 x 59.90 =
        // 119.80.
        row(0).findViewById(R.id.checkbox).performClick();
        row(0).findViewById(R.id.imv_plus).performClick();
        waitFor(() -> text(row(0), R.id.txv_number).equals("2"));
        assertEquals("¥119.80", text(cart, R.id.txv_amount));
        assertEquals(2, serverCart().get(0).getAsJsonObject().get("goods_num").getAsInt());

        row(0).findViewById(R.id.imv_min).performClick();
        waitFor(() -> text(row(0), R.id.txv_number).equals("1"));
        // A minus at count 1 must be ignored, so the number, the amount (59.90) and the server's
        // goods_num all stay at 1.
        row(0).findViewById(R.id.imv_min).performClick();
        waitFor(() -> true);
        assertEquals("1", text(row(0), R.id.txv_number));
        assertEquals("¥59.90", text(cart, R.id.txv_amount));
        assertEquals(1, serverCart().get(0).getAsJsonObject().get("goods_num").getAsInt());
    }

    private void swipeDelete(int position) {
        // Opens the right menu with no animation time. The scroll still needs computeScroll to
        // reach its end before the delete button inside can be clicked.
        rows.smoothOpenRightMenu(position, 0);
        row(position).computeScroll(); // as the next frame drawn does
        ((ViewGroup) row(position).findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right)).getChildAt(0).performClick();
    }

    @Test
    public void swipeDeletesTheRowAndAFailedDeleteSaysSo() throws IOException {
        api("setAddCart", "g_id", 1, "count", 1);
        api("setAddCart", "g_id", 2, "count", 1);
        openCart(2);
        // All rows are checked so that, once goods 1 leaves, the amount shows goods 2 alone:
        // 79.00.
        cart.findViewById(R.id.check_all).performClick();
        waitFor(() -> true);
        swipeDelete(0);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("¥79.00", text(cart, R.id.txv_amount));
        assertEquals("云南小粒咖啡豆 500g", text(row(0), R.id.txv_title));
        assertEquals(1, serverCart().size());

        // Removes the last cart line on the server behind the screen, so the next swipe delete
        // fails and the row must stay.
        api("deleteShop", "g_id", serverCart().get(0).getAsJsonObject().get("cart_id").getAsInt());
        swipeDelete(0);
        waitFor(() -> main.getString(R.string.cart_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void totalSumsTheCheckedRows() throws IOException {
        api("setAddCart", "g_id", 1, "count", 2);
        api("setAddCart", "g_id", 2, "count", 1);
        openCart(2);
        // Nothing is checked on open, so the total starts at zero, and checking row 1 adds only
        // goods 2.
        assertEquals("¥0.00", text(cart, R.id.txv_amount));
        row(1).findViewById(R.id.checkbox).performClick();
        assertEquals("¥79.00", text(cart, R.id.txv_amount));
        // the checked row's view bound to the other row, as scrolling recycles it, keeps the choice
        rows.getAdapter().bindViewHolder(rows.findViewHolderForAdapterPosition(1), 0);
        assertEquals("¥79.00", text(cart, R.id.txv_amount));
        cart.findViewById(R.id.check_all).performClick();
        waitFor(() -> true);
        // Check all gives 2 x 59.90 + 79.00 = 198.80, and a second press unchecks everything and
        // brings the total back to 0.00.
        assertEquals("¥198.80", text(cart, R.id.txv_amount));
        cart.findViewById(R.id.check_all).performClick();
        waitFor(() -> true);
        assertEquals("¥0.00", text(cart, R.id.txv_amount));
    }

    @Test
    public void settleOpensTheOrderOfTheCheckedRowsAndNothingCheckedIsRefused() throws IOException {
        api("setAddCart", "g_id", 1, "count", 2);
        api("setAddCart", "g_id", 2, "count", 1);
        openCart(2);
        // With no row checked, settling is refused with a toast and starts nothing.
        cart.findViewById(R.id.txv_submit).performClick();
        waitFor(() -> true);
        assertEquals(main.getString(R.string.cart_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        row(0).findViewById(R.id.checkbox).performClick();
        // Uses tap rather than performClick because the submit button was pressed moments ago; tap
        // waits out the click guard so this press counts.
        tap(cart.findViewById(R.id.txv_submit));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        // The order is read back from the server by the id in the intent. It must hold only the
        // checked line: goods 1 with count 2.
        JsonArray shops = api("confirmOrder", "order_id", order.getIntExtra("OrderId", 0))
                .getAsJsonObject().get("shops").getAsJsonArray();
        assertEquals(1, shops.size());
        assertEquals(1, shops.get(0).getAsJsonObject().get("goods_id").getAsInt());
        assertEquals(2, shops.get(0).getAsJsonObject().get("goods_num").getAsInt());
        // After settling, the server cart's first line is goods 2, so the ordered goods no longer
        // heads the cart.
        assertEquals("云南小粒咖啡豆 500g", serverCart().get(0).getAsJsonObject().get("goods_title").getAsString());
    }
}
