package com.belnerel.xunigu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.belnerel.xunigu.R;
import com.belnerel.xunigu.ServerTestBase;
import com.belnerel.xunigu.ui.home.HomeFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ServerTestBase {

    @Test
    public void homeTabFilledFromServer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        View home = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get().getView();
        ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> banners.getAdapter() != null
                && texts(home.findViewById(R.id.recyclerView_recommend), false).contains("智能手环 运动版"));
        assertEquals(3, banners.getAdapter().getCount());
        List<String> hot = texts(home.findViewById(R.id.recyclerView_sold), false);
        assertTrue(hot.toString(), hot.contains("有机五常大米 5kg") && hot.contains("坚果礼盒 1.2kg"));
    }
}
