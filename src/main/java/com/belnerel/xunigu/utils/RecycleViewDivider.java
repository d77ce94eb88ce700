/*
 * Draws separators between RecyclerView items and reserves room for them after each item: below it
 * in vertical lists and to its right in horizontal ones. The separator is a drawable (the theme's
 * list divider unless a drawable id is given), a filled colour rectangle, or both. getItemOffsets
 * and onDraw read the same dividerSize, so the painted band fills the reserved gap.
 */
package com.belnerel.xunigu.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的分割线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute queried for the default divider drawable.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    //分隔线高度
    private int dividerSize = 2;
    //画笔对象
    private Paint paint;
    //分隔线图片
    private Drawable divider;
    //RecyclerView的orientation
    private int orientation;
    //第一个头结点和最后一个尾结点，是否排除
    private boolean excludeEdges;

    /**
     * 默认分隔符
     */
    public RecycleViewDivider(Context context, int orientation) {
        // Only LinearLayoutManager.VERTICAL or HORIZONTAL is accepted; any other value throws.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * 自定义分隔符
     */
    public RecycleViewDivider(Context context, int orientation, int drawableId, boolean excludeEdges) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, drawableId);
        // The drawable's intrinsic height becomes the gap, for horizontal lists as well.
        dividerSize = divider.getIntrinsicHeight();
        this.excludeEdges = excludeEdges;
    }

    /**
     * 自定义分隔符
     */
    public RecycleViewDivider(Context context, int orientation, int dividerSize, int dividerColor) {
        // The theme drawable loaded by this(...) stays set, so both it and the paint are drawn,
        // with the paint rectangle on top.
        this(context, orientation);
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    //获取分割线尺寸
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the gap, the last one included; excludeEdges does not change the
        // offsets.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    //绘制分割线
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 绘制横向 item 分割线
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {

        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();

        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band starts at the child's right edge plus its right margin and spans the
            // parent's padded height; excludeEdges is not applied here.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerSize;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * 绘制纵向 item 分割线
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {

        //excludeEdges 为 true 时排除第一个结点和最后一个结点
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            // Indices refer to attached children, not adapter positions, so this skips the first
            // and last rows currently on screen.
            if (excludeEdges && (i == 0 || i == childSize - 1)) {
                continue;
            }
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child bottom of 200 with no bottom margin and a size of 2 fills rows 200
            // to 202 across the padded width.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerSize;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }

        }
    }

}
