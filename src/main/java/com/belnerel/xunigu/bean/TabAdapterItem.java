/*
 * Pairs a tab title with the BaseFragment shown for it, and builds the fixed list of order tabs.
 */
package com.belnerel.xunigu.bean;

import android.content.Context;

import com.belnerel.xunigu.base.BaseFragment;
import com.belnerel.xunigu.ui.mine.OrderPageFragment;

import java.util.ArrayList;
import java.util.List;

public class TabAdapterItem {

    private String title;
    private BaseFragment fragment;

    public TabAdapterItem(String title, BaseFragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    /**
     * Each call creates a new list and a new OrderPageFragment for each of the five titles, in
     * array order, and hands that fragment the same title. List order is tab order, so reordering
     * the array reorders the tabs.
     */
    public static List<TabAdapterItem> createOrderFragments(Context context) {
        List<TabAdapterItem> orderFragments = new ArrayList<>();
        String[] mTitles = {"待支付", "待发货", "已发货", "已完成","已取消"};
        for (String title : mTitles) {
            orderFragments.add(new TabAdapterItem(title, OrderPageFragment.newInstance(title)));
        }
        return orderFragments;
    }
}
