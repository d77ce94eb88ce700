// Stands for SmartRefreshLayout 1.x RefreshHeader (not served): the view shown above the content
// while it is pulled and refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
