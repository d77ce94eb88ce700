/*
 * Opens the review list for a goods id and checks what its rows show and how loading more pages
 * behaves. It also checks that a goods with no reviews gets the adapter's empty view. stars counts
 * the lit star images in a row by the drawable resource each ImageView was created from.
 */
package com.belnerel.xunigu.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.ui.ScreenTest;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class EvaluateListTest extends ScreenTest {

    private View open(int goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateListActivity.class).putExtra("GoodsId", goodsId);
        return Robolectric.buildActivity(EvaluateListActivity.class, intent).setup().get().findViewById(R.id.recyclerView);
    }

    private static int stars(View row) {
        ViewGroup view = row.findViewById(R.id.start_view);
        // Counts only the children whose drawable came from the lit star resource; every other
        // child counts as off.
        int on = 0;
        for (int i = 0; i < view.getChildCount(); i++)
            if (shadowOf(((ImageView) view.getChildAt(i)).getDrawable()).getCreatedFromResId() == android.R.drawable.btn_star_big_on) on++;
        return on;
    }

    @Test
    public void reviewsListStarsTextAndDateAndLoadMoreAppendsUntilTheEnd() {
        View list = open(1);
        waitFor(() -> rows(list).size() == 10);
        View first = row(list, 0);
        assertEquals("米很香，煮粥特别好喝", text(first, R.id.txv_content));
        assertEquals("李四", text(first, R.id.txv_nickname));
        assertEquals(5, stars(first));
        // The first review is expected to be dated two days and one hour before now, formatted in
        // local time as yyyy/MM/dd, so the check holds on any day the test runs.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() - 2 * 86400_000L - 3600_000L)),
                text(first, R.id.txv_time));
        assertEquals(4, stars(row(list, 1)));
        // Scrolls until 12 rows are loaded and the adapter also counts 12, which means no
        // load-more footer row remains after the last page.
        waitFor(() -> {
            scrollToEnd(list);
            return rows(list).size() == 12 && ((RecyclerView) list).getAdapter().getItemCount() == 12;
        });
        assertEquals("日期新鲜，很满意", text(row(list, 11), R.id.txv_content));
    }

    @Test
    public void goodsWithoutReviewsShowTheEmptyPageAndKeepTheBankCard() {
        // A bank card set beforehand must survive opening the screen.
        UserPrefs.setBankCard("6222020200112233445");
        View list = open(6);
        waitFor(() -> ((RecyclerView) list).getAdapter().getItemViewType(0) == BaseQuickAdapter.EMPTY_VIEW);
        assertEquals("6222020200112233445", UserPrefs.getBankCard());
    }
}
