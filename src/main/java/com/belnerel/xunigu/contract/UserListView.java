/*
 * Callbacks for user lists. showResUser and showUserDetail deliver data, while two methods take a
 * CommonListEmptyBean, one for the team list and one for the user list.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.CommonListEmptyBean;
import com.belnerel.xunigu.bean.ResUserBean;
import com.belnerel.xunigu.bean.UserInfoBean;

public interface UserListView extends BaseView {

    void showResUser(ResUserBean bean);

    void showUserDetail(UserInfoBean bean);

    void showTeamEmptyList(CommonListEmptyBean bean);

    void showUserEmptyList(CommonListEmptyBean bean);

}
