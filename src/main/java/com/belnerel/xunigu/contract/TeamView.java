/*
 * Callbacks for the team screen, which receives the team bean, the team info bean and a share bean
 * through three separate methods.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.GoodsShareBean;
import com.belnerel.xunigu.bean.TeamBean;
import com.belnerel.xunigu.bean.TeamInfoBean;

public interface TeamView extends BaseView {

    void showTeam(TeamBean bean);

    void showTeamInfo(TeamInfoBean bean);

    void showTeamShare(GoodsShareBean bean);
}
