/*
 * Two callbacks that report an operation's success or failure as a message string.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;

public interface ResultView extends BaseView {

    void showSuccess(String message);

    void showFailure(String message);

}
