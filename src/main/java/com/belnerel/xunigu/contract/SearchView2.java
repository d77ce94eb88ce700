/*
 * Callbacks for search. showSearch delivers the result bean, and showEmpty carries no data.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.SearchBean;

public interface SearchView2 extends BaseView {

    void showSearch(SearchBean bean);

    void showEmpty();

}
