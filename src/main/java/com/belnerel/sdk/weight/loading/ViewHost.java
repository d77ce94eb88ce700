/*
 * Interface for showing an inflated layout in place of a host view and switching back to it.
 */
package com.belnerel.sdk.weight.loading;

import android.content.Context;
import android.view.View;

/**
 * 描述宿主界面容器，使要显示的布局和宿主界面视图分离。
 */
public interface ViewHost {

    /** 渲染指定布局文件得到View */
    View inflateLayout(int resId);

    /** 设置当前要显示的界面 */
    void setCurrentView(View view);

    /** 获取当前显示的界面 */
    View getCurrentView();

    /** 恢复显示原始界面视图 */
    void refresh();

    /**
     * Context the host view belongs to.
     */
    Context getContext();

    /** 获取原始界面视图 */
    View getHostView();

}
