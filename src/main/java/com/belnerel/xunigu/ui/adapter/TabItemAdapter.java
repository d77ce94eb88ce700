/*
 * Feeds a ViewPager from a list of tab items, each giving a page title and a ready-made fragment.
 * The constructor stores the list reference, so later changes to that list change what the pager
 * sees once it is notified. Pages are never torn down, because destroyItem does nothing.
 */
package com.belnerel.xunigu.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.belnerel.xunigu.bean.TabAdapterItem;

import java.util.List;

public class TabItemAdapter extends FragmentPagerAdapter {

    private List<TabAdapterItem> tabItems;

    public TabItemAdapter(FragmentManager fm, List<TabAdapterItem> items) {
        super(fm);
        this.tabItems = items;
    }


    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return tabItems.get(position).getTitle();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager shows nothing instead of failing;
        // getPageTitle and getItem have no null guard and rely on this count.
        return tabItems == null ? 0 : tabItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container,position);
    }

    /**
     * Without the call to super, a page leaving the pager's range is not detached, so its fragment
     * stays attached to the FragmentManager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Fragment getItem(int position) {
        return tabItems.get(position).getFragment();
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

}
