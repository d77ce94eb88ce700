/*
 * Callbacks for the user screen. User info and version beans arrive through separate methods.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.UserInfoBean;
import com.belnerel.xunigu.bean.VersionBean;

public interface UserView extends BaseView {

    void showUserInfo(UserInfoBean bean);

    void showVersion(VersionBean bean);

}
