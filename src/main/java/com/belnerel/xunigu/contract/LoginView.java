/*
 * Callbacks for login. The session bean, the bind-phone bean and a plain message string each have
 * their own method.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.BindPhoneBean;
import com.belnerel.xunigu.bean.LoginSessionBean;

public interface LoginView extends BaseView {

    void showLoginSession(LoginSessionBean bean);

    void showBindPhone(BindPhoneBean bean);

    void showLoginMessage(String msg);

}
