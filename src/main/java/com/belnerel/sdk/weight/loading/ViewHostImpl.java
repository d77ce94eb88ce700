/*
 * Replaces the host view inside its parent with another view, at the same index and with the same
 * layout params, and can put the original back. The parent, index and params are captured on the
 * first setCurrentView, not in the constructor.
 */
package com.belnerel.sdk.weight.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 在原始视图所在的父容器中，用要显示的界面替换原始视图的位置。
 */
public class ViewHostImpl implements ViewHost {
    private View view;
    private ViewGroup parent;
    private int index;
    private ViewGroup.LayoutParams layoutParams;
    private View currentView;

    public ViewHostImpl(View view) {
        this.view = view;
    }

    /** 记录原始视图的父容器、位置和布局参数 */
    private void captureParent() {
        layoutParams = view.getLayoutParams();
        if (view.getParent() == null) {
            // A detached view falls back to the root's content container. If the view is not among
            // that container's children, index stays 0.
            this.parent = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        } else {
            this.parent = (ViewGroup) view.getParent();
        }
        int count = this.parent.getChildCount();
        for (int i = 0; i < count; i++) {
            if (view == parent.getChildAt(i)) {
                index = i;
                break;
            }
        }
        currentView = view;
    }

    @Override
    public View getCurrentView() {
        return currentView;
    }

    @Override
    public void refresh() {
        setCurrentView(view);
    }

    @Override
    public void setCurrentView(View container) {
        if (parent == null) captureParent();
        currentView = container;
        // Does nothing when the slot already holds this view, for example on refresh while the
        // original is showing.
        if (parent.getChildAt(index) != container) {
            ViewGroup parent = (ViewGroup) container.getParent();
            if (parent != null) {
                // addView rejects a child that still has a parent, so the view is detached first.
                parent.removeView(container);
            }
            this.parent.removeViewAt(index);
            // For example, the original at index 2 is removed and the message layout is added at 2
            // with the original's params. refresh reverses this.
            this.parent.addView(container, index, layoutParams);
        }
    }

    @Override
    public View inflateLayout(int resId) {
        return LayoutInflater.from(view.getContext()).inflate(resId, null);
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override public View getHostView() {
        return this.view;
    }
}
