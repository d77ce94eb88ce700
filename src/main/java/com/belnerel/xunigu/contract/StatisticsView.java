/*
 * Callbacks for a statistics screen, which receives statistics, wallet and ranking beans through
 * three separate methods besides the BaseView hooks.
 */
package com.belnerel.xunigu.contract;

import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.RankingBean;
import com.belnerel.xunigu.bean.StatisticsBean;
import com.belnerel.xunigu.bean.WalletBean;

public interface StatisticsView extends BaseView {

    void showStatistics(StatisticsBean bean);

    void showWallet(WalletBean bean);

    void showRanking(RankingBean bean);

}
