// Stands for androidkun XTabLayout (not served): hands on to the design TabLayout, whose Tab and
// OnTabSelectedListener it shares; setxTabDisplayNum shows that many tabs across the width.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {
    private int displayNum;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setxTabDisplayNum(int num) {
        displayNum = num;
        updateMode();
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        updateMode();
    }

    /** Up to displayNum tabs share the width evenly; more than that scroll. */
    private void updateMode() {
        if (displayNum <= 0) return;
        setTabMode(getTabCount() > displayNum ? MODE_SCROLLABLE : MODE_FIXED);
        setTabGravity(GRAVITY_FILL);
    }
}
