/*
 * Callbacks every screen offers its presenter for loading state and error display.
 */
package com.belnerel.xunigu.base;

public interface BaseView {

    void showError(String message);

    void showLoading();

    void hideLoading();

    void showServerError();
}
