/*
 * Robolectric checks for the home tab of MainActivity. Setup builds the main activity, takes its
 * HomeFragment and hands filled to waitFor, so every test starts with all sections loaded. The
 * view helpers search inside the fragment's root view. filled is the readiness condition and empty
 * undoes it, which lets a test show that a refresh loads the sections again. The tests check the
 * banner count, both product lists, two ways of refreshing, and which screen each tap opens.
 */
package com.belnerel.xunigu.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.HomeGoodsBean;
import com.belnerel.xunigu.ui.MainActivity;
import com.belnerel.xunigu.ui.ScreenTest;
import com.belnerel.xunigu.ui.mine.MessageActivity;
import com.belnerel.xunigu.widget.UpdateDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HomeTabTest extends ScreenTest {
    /**
     * The four "bursting" image slots and the three theme image slots. filled requires a drawable
     * in every one of them, and empty clears every one of them.
     */
    private static final int[] TILES = {R.id.imv_bursting1, R.id.imv_bursting2, R.id.imv_bursting3, R.id.imv_bursting4,
            R.id.imv_theme_1, R.id.imv_theme_2, R.id.imv_theme_3};
    private HomeFragment home;

    @Before
    public void openHomeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes the first attached fragment that is a HomeFragment. If there is none, Optional.get
        // throws and setup fails before any test runs.
        home = (HomeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        waitFor(this::filled);
    }

    private View view(int id) {
        // Lookups are scoped to the home fragment's own view, so ids that other tabs also use
        // still resolve inside this tab.
        return home.getView().findViewById(id);
    }

    private ViewPager bannerPager() {
        ViewGroup banner = (ViewGroup) view(R.id.banner);
        // Goes through the banner's children in order and returns the first ViewPager. The banner
        // must contain one for this to return.
        for (int i = 0; ; i++) if (banner.getChildAt(i) instanceof ViewPager) return (ViewPager) banner.getChildAt(i);
    }

    private boolean filled() {
        // Returns false as soon as any tile lacks a drawable, before the banner or the lists are
        // checked.
        for (int id : TILES) if (((ImageView) view(id)).getDrawable() == null) return false;
        // The banner counts as loaded once its pager has an adapter. Each list needs at least one
        // row.
        return bannerPager().getAdapter() != null && !rows(view(R.id.recyclerView_sold)).isEmpty()
                && !rows(view(R.id.recyclerView_recommend)).isEmpty();
    }

    private List<String> titles(int list) {
        // Casts each row item to HomeGoodsBean.DataBean and keeps its title in row order, so the
        // list assertions check order as well as content.
        return rows(view(list)).stream().map(g -> ((HomeGoodsBean.DataBean) g).getG_title()).collect(Collectors.toList());
    }

    private void empty() {
        // After this, filled is false again. The next waitFor(filled) can pass only if a reload
        // gives every tile a drawable again and fills both adapters again.
        for (int id : TILES) ((ImageView) view(id)).setImageDrawable(null);
        for (int id : new int[]{R.id.recyclerView_sold, R.id.recyclerView_recommend})
            ((BaseQuickAdapter<?, ?>) ((RecyclerView) view(id)).getAdapter()).setNewData(null);
    }

    @Test
    public void homeTabShowsEverySectionAndAPullReloadsThemAll() {
        assertEquals(3, bannerPager().getAdapter().getCount());
        assertEquals(Arrays.asList("有机五常大米 5kg", "纯棉四件套 1.8m", "西湖龙井茶 250g", "不锈钢保温杯 500ml", "坚果礼盒 1.2kg"),
                titles(R.id.recyclerView_sold));
        assertEquals(Arrays.asList("云南小粒咖啡豆 500g", "蓝牙降噪耳机", "西湖龙井茶 250g", "智能手环 运动版", "坚果礼盒 1.2kg"),
                titles(R.id.recyclerView_recommend));
        assertFalse("the app is the server's version", ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateDialog));

        SmartRefreshLayout layout = (SmartRefreshLayout) view(R.id.smartRefreshLayout);
        empty();
        // The first reload goes through the layout's own refresh trigger.
        layout.autoRefresh();
        waitFor(this::filled);
        // the listener set before the first resume reloads the theme tiles too
        empty();
        // The second reload calls the fragment's handler directly, so both routes are shown to
        // refill every section, including the theme tiles.
        home.onRefresh(layout);
        waitFor(this::filled);
    }

    private Intent tapOpens(View view, Class<?> screen) {
        // Taps the view, takes the intent that started next, and checks its component class
        // against screen. The intent is returned so callers can read its extras.
        tap(view);
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void tapsOpenGoodsListsDetailsMessagesAndSearch() {
        // Each category text sends its own "Type" extra to the same GoodsTypeActivity.
        assertEquals("gift", tapOpens(view(R.id.txv_gift), GoodsTypeActivity.class).getStringExtra("Type"));
        assertEquals("hot", tapOpens(view(R.id.txv_hot), GoodsTypeActivity.class).getStringExtra("Type"));
        assertEquals("theme2", tapOpens(view(R.id.imv_theme_2), GoodsTypeActivity.class).getStringExtra("Type"));
        assertEquals(4, tapOpens(view(R.id.imv_bursting4), DetailsActivity.class).getIntExtra("GoodId", 0));
        // Row index 2 of the sold list opens goods 3. In the recommend list the tap goes to the
        // buy button inside the row rather than to the row itself.
        assertEquals(3, tapOpens(row(view(R.id.recyclerView_sold), 2), DetailsActivity.class).getIntExtra("GoodId", 0));
        assertEquals(4, tapOpens(row(view(R.id.recyclerView_recommend), 2).findViewById(R.id.btn_buy), DetailsActivity.class)
                .getIntExtra("GoodId", 0));
        ViewPager banner = bannerPager();
        // instantiateItem asks the pager's adapter to build the view for position 1, so that page
        // can be tapped even while it is not the visible one.
        View second = (View) banner.getAdapter().instantiateItem(banner, 1);
        assertEquals(5, tapOpens(second, DetailsActivity.class).getIntExtra("GoodId", 0));
        View third = (View) banner.getAdapter().instantiateItem(banner, 2);
        // The third banner page starts an ACTION_VIEW intent with a data string instead of opening
        // DetailsActivity.
        tap(third);
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.example.com/activity", web.getDataString());
        tapOpens(view(R.id.imv_message), MessageActivity.class);
        tapOpens(view(R.id.imv_search), SearchActivity.class);

        // with no featured goods answered, only their slots stop answering taps
        home.showHomeGoodsAt(new Gson().fromJson("{\"code\":200,\"data\":[]}", HomeGoodsBean.class), 1);
        tap(view(R.id.imv_bursting1));
        // A null result means the tap on the first slot started no activity.
        assertNull(nextStarted());
        tapOpens(view(R.id.imv_search), SearchActivity.class);
    }
}
