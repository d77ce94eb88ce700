/*
 * Checks the paged goods lists in the search screen and in the kind screen. Both fill a
 * BaseQuickAdapter page by page as the list is scrolled to its end. failNextPage makes the next
 * page request fail once so the footer row offers a retry. loadAll keeps scrolling until the row
 * count is final and no footer is left. titles reads either of the bean types the two screens use.
 */
package com.belnerel.xunigu.ui.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.HomeGoodsBean;
import com.belnerel.xunigu.bean.SearchBean;
import com.belnerel.xunigu.ui.ScreenTest;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GoodsListsTest extends ScreenTest {

    private static List<String> titles(View list) {
        // Search rows are SearchBean items; any other row is cast to HomeGoodsBean.
        return rows(list).stream().map(g -> g instanceof SearchBean.DataBean ? ((SearchBean.DataBean) g).getG_title()
                : ((HomeGoodsBean.DataBean) g).getG_title()).collect(Collectors.toList());
    }

    /** Swipes to the end until the list stops growing at this many rows, its footer gone. */
    private static void loadAll(View list, int rows) {
        waitFor(() -> {
            scrollToEnd(list);
            return rows(list).size() == rows && ((RecyclerView) list).getAdapter().getItemCount() == rows;
        });
    }

    /** Loses the network for the next page at row: its row says so, and a tap asks again. */
    private static void failNextPage(View list, String api, int row) {
        // failNext makes only the next /api/<api> request fail, so the retry tap goes to the
        // server as usual.
        failNext(api);
        waitFor(() -> {
            scrollToEnd(list);
            // The row at that position is the load-more footer, a TextView showing the retry text.
            return ((TextView) row(list, row)).getText().toString().equals("加载失败，请点我重试");
        });
        tap(row(list, row));
    }

    /**
     * The query is set without submitting, and the search icon tap starts the search.
     */
    private SearchActivity search(SearchActivity screen, String words) {
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery(words, false);
        tap(screen.findViewById(R.id.imv_search));
        return screen;
    }

    @Test
    public void searchListsPagedResultsAndAResultOpensItsDetails() {
        SearchActivity screen = search(Robolectric.buildActivity(SearchActivity.class).setup().get(), "礼盒");
        View list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list).size() == 10);
        // The first page ends at row 9, so the footer sits at row 10. After the retry, the search
        // has 11 results in all.
        failNextPage(list, "search", 10);
        loadAll(list, 11);
        assertEquals(Arrays.asList("西湖龙井茶 250g", "坚果礼盒 1.2kg", "茶点礼盒 6件套"), titles(list).subList(0, 3));
        assertEquals("腊味礼盒 1.5kg", titles(list).get(10));
        tap(row(list, 10).findViewById(R.id.imv_goodsIcon));
        Intent details = nextStarted();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // Row 10 is goods 17, passed under GoodId.
        assertEquals(17, details.getIntExtra("GoodId", 0));

        search(screen, "火星");
        // A search with no hits empties the data and shows the empty view at position 0. The same
        // search is then run again, with layouts before and after, to check the empty page
        // survives.
        waitFor(() -> rows(list).isEmpty() && ((RecyclerView) list).getAdapter().getItemViewType(0) == BaseQuickAdapter.EMPTY_VIEW);
        // the empty page shown a second time still lays out
        layout(list);
        search(screen, "火星");
        settle();
        layout(list);
    }

    private GoodsTypeActivity kind(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsTypeActivity.class).putExtra("Type", type);
        return Robolectric.buildActivity(GoodsTypeActivity.class, intent).setup().get();
    }

    @Test
    public void aKindWithoutTabsListsItsGoodsPaged() {
        // bursting has no tabs, so the tab bar is hidden and the goods come from one paged list of
        // 12.
        GoodsTypeActivity screen = kind("bursting");
        View list = screen.findViewById(R.id.recyclerView);
        assertEquals("爆款推荐", text(screen.getWindow().getDecorView(), R.id.txv_title));
        assertEquals(View.GONE, screen.findViewById(R.id.tab_goods).getVisibility());
        waitFor(() -> rows(list).size() == 10);
        failNextPage(list, "shoptype", 10);
        loadAll(list, 12);
        assertEquals(Arrays.asList("有机五常大米 5kg", "蓝牙降噪耳机", "不锈钢保温杯 500ml", "茶点礼盒 6件套"), titles(list).subList(0, 4));
        assertEquals("腊味礼盒 1.5kg", titles(list).get(11));
    }

    @Test
    public void aThemeShowsItsTabsAndATabChangeReloads() {
        GoodsTypeActivity screen = kind("theme2");
        View list = screen.findViewById(R.id.recyclerView);
        TabLayout tabs = screen.findViewById(R.id.tab_goods);
        assertEquals("主题专区", text(screen.getWindow().getDecorView(), R.id.txv_title));
        // theme2 brings three tabs with tab 1 selected and its two goods, and loadAll confirms no
        // further page.
        waitFor(() -> tabs.getTabCount() == 3 && rows(list).size() == 2);
        loadAll(list, 2);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("居家好物", tabs.getTabAt(1).getText().toString());
        assertEquals(Arrays.asList("纯棉四件套 1.8m", "不锈钢保温杯 500ml"), titles(list));

        // Selecting tab 2 reloads the list with that tab's two goods in place of the first tab's.
        tabs.getTabAt(2).select();
        waitFor(() -> titles(list).equals(Arrays.asList("蓝牙降噪耳机", "智能手环 运动版")));

        // hot shows two tabs and the three goods of its first tab.
        GoodsTypeActivity hot = kind("hot");
        TabLayout hotTabs = hot.findViewById(R.id.tab_goods);
        waitFor(() -> hotTabs.getTabCount() == 2 && rows(hot.findViewById(R.id.recyclerView)).size() == 3);
        assertEquals("今日热卖", hotTabs.getTabAt(0).getText().toString());
        assertEquals(Arrays.asList("有机五常大米 5kg", "西湖龙井茶 250g", "坚果礼盒 1.2kg"), titles(hot.findViewById(R.id.recyclerView)));
    }
}
