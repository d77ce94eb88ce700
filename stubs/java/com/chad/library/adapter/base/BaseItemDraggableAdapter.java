// Stands for BaseRecyclerViewAdapterHelper 2.x BaseItemDraggableAdapter (not served): a BaseQuickAdapter
// whose rows can be swiped away through ItemDragAndSwipeCallback, reporting to an OnItemSwipeListener.
package com.chad.library.adapter.base;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemSwipeListener;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private boolean itemSwipeEnabled;
    private OnItemSwipeListener mOnItemSwipeListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void enableSwipeItem() {
        itemSwipeEnabled = true;
    }

    public boolean isItemSwipeEnable() {
        return itemSwipeEnabled;
    }

    public void setOnItemSwipeListener(OnItemSwipeListener listener) {
        mOnItemSwipeListener = listener;
    }

    private int dataPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition() - getHeaderLayoutCount();
    }

    public void onItemSwipeStart(RecyclerView.ViewHolder holder) {
        if (mOnItemSwipeListener != null) mOnItemSwipeListener.onItemSwipeStart(holder, dataPosition(holder));
    }

    public void onItemSwipeClear(RecyclerView.ViewHolder holder) {
        if (mOnItemSwipeListener != null) mOnItemSwipeListener.clearView(holder, dataPosition(holder));
    }

    /** The listener hears of the row while it is still in the list; then the row leaves it. */
    public void onItemSwiped(RecyclerView.ViewHolder holder) {
        int pos = dataPosition(holder);
        if (mOnItemSwipeListener != null) mOnItemSwipeListener.onItemSwiped(holder, pos);
        if (pos >= 0 && pos < mData.size()) {
            mData.remove(pos);
            // When the last row is swiped away the stub redraws the whole list, so an empty view
            // can appear; the library's adapter only notifies the single removed row.
            if (mData.isEmpty()) notifyDataSetChanged();
            else notifyItemRemoved(holder.getAdapterPosition());
        }
    }

    public void onItemSwiping(Canvas canvas, RecyclerView.ViewHolder holder, float dX, float dY, boolean isCurrentlyActive) {
        if (mOnItemSwipeListener != null) mOnItemSwipeListener.onItemSwipeMoving(canvas, holder, dX, dY, isCurrentlyActive);
    }
}
