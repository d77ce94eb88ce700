/*
 * A horizontal row of five star ImageViews used as a rating. setCheckStarCount lights the first
 * count stars, and tapping a star reports its zero-based index to the listener. A tap does not
 * change which stars are lit; the listener has to call setCheckStarCount itself.
 */
package com.belnerel.xunigu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 五星评分: five stars, the first checkStarCount lit; a tap reports the star's zero-based index.
 */
public class EvaluateView extends LinearLayout {

    private static final int STARS = 5;
    private OnStoreItemClickListener storeItemOnClickListener;

    public EvaluateView(Context context) {
        this(context, null);
    }

    public EvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            // Copied into a final local so each click lambda captures its own star's index.
            final int index = i;
            ImageView star = new ImageView(context);
            star.setOnClickListener(v -> {
                // Taps before any listener is set do nothing.
                if (storeItemOnClickListener != null) storeItemOnClickListener.onItemClick(index);
            });
            addView(star);
        }
        // Rows start at level 5, so all stars start lit.
        setCheckStarCount(STARS);
    }

    /**
     * A count of 3 lights stars 0, 1 and 2 and dims 3 and 4. Zero or less dims every star, and
     * five or more lights all of them.
     */
    public void setCheckStarCount(int count) {
        for (int i = 0; i < STARS; i++)
            ((ImageView) getChildAt(i)).setImageResource(i < count
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    public void setStoreItemOnClickListener(OnStoreItemClickListener listener) {
        this.storeItemOnClickListener = listener;
    }

    public interface OnStoreItemClickListener {
        void onItemClick(int index);
    }
}
