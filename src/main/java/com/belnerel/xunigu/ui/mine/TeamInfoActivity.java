/*
 * Shows team members fetched through TeamPresenter, filtered by an integer type that handleExtras
 * reads from the "Type" extra. When the type is 2, a tab strip is shown. Picking a tab changes the
 * type, clears the list and reloads it. The first showTeamInfo reply builds three tabs whose
 * labels carry the counts from that reply, and every reply fills or empties the list. A tap on a
 * row's child view dials that member's phone. The empty page and the no-network page both reload
 * the current type.
 */
package com.belnerel.xunigu.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnerel.sdk.util.PhoneUtils;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.GoodsShareBean;
import com.belnerel.xunigu.bean.TeamBean;
import com.belnerel.xunigu.bean.TeamInfoBean;
import com.belnerel.xunigu.contract.TeamView;
import com.belnerel.xunigu.presenter.TeamPresenter;
import com.belnerel.xunigu.ui.adapter.TeamAdapter;
import com.umeng.analytics.MobclickAgent;

public class TeamInfoActivity extends BaseActivity implements TeamView {

    private TeamAdapter adapter;
    private XTabLayout tabLayout;

    private View emptyView, noNetworkView;
    /**
     * Must already hold its extra when initViews runs, because the toolbar title and the tab
     * strip's visibility are both chosen from it. Tab selection overwrites it later.
     */
    private int type;
    /**
     * Stays true until the first showTeamInfo reply, so the tabs are built only once. It is also
     * the second argument of the first loadTeamList call. Later tab reloads pass false.
     */
    private boolean firstLoad=true;

    @Override
    protected BasePresenter createPresenter() {
        return createTeamInfoPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period of this screen is reported as
        // one page view.
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected TeamPresenter createTeamInfoPresenter() {
        return new TeamPresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_info;
    }

    @Override
    protected void initViews() {
        // Type 2 gets the team-info title. Any other value, including 0 from a missing extra, gets
        // the inviter title.
        setupToolbar(getString(type==2 ? R.string.title_activity_teamInfo : R.string.title_inviter), true);
        tabLayout = findView(R.id.tab_goods);
        RecyclerView recyclerView = findView(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeamAdapter();
        recyclerView.setAdapter(adapter);
        // The parent is passed only for layout params and attachToRoot is false. The view is shown
        // only once it is handed to the adapter as its empty view.
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_page, (ViewGroup)recyclerView.getParent(), false);
        emptyView.setOnClickListener(this::onEmptyClick);
        noNetworkView = getLayoutInflater().inflate(R.layout.common_nonetwork_page, (ViewGroup)recyclerView.getParent(), false);
        noNetworkView.setOnClickListener( this::onNetworkRetryClick);

        adapter.setOnItemChildClickListener(this::onItemChildClick);
        // For any other type the tab strip keeps its layout visibility and no tab listener is set.
        if (type==2){
            tabLayout.setVisibility(View.VISIBLE);
            // Matches the three tabs that showTeamInfo adds on the first reply.
            tabLayout.setxTabDisplayNum(3);
            tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    // tab positions map to team types starting at 2
                    type=tab.getPosition()+2;
                    // Old rows are dropped before the request, so the previous tab's members are
                    // not shown under the new tab. For example, selecting position 1 clears the
                    // list and requests type 3.
                    adapter.setNewData(null);
                    adapter.notifyDataSetChanged();
                    ((TeamPresenter) presenter).loadTeamList(type, false);
                }

                @Override
                public void onTabUnselected(XTabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(XTabLayout.Tab tab) {

                }
            });
        }
        ((TeamPresenter) presenter).loadTeamList(type,firstLoad);

    }

    /**
     * Retries from the empty page pass true, the same flag the first load uses.
     */
    private void onEmptyClick(View view) {
        ((TeamPresenter) presenter).loadTeamList(type,true);
    }

    private void onNetworkRetryClick(View view) {
        ((TeamPresenter) presenter).loadTeamList(type,true);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Assumes each adapter item is a ListBean, as set by showTeamInfo. The position indexes
        // the adapter's current data.
        PhoneUtils.call(this, ((TeamInfoBean.DataBean.ListBean)adapter.getData().get(position)).getU_phone());
    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // getInt yields 0 when the key is absent, which gives the inviter title and no tabs.
        type = extras.getInt("Type");
    }

    @Override
    public void showTeamInfo(TeamInfoBean teamInfoBean) {
        // Later replies do not touch the tabs, so their counts keep the values from the first
        // reply.
        if (firstLoad) {
            tabLayout.addTab(tabLayout.newTab().setText(String.format(getString(R.string.teamInfo_vip), teamInfoBean.getData().getOrdinary())));
            tabLayout.addTab(tabLayout.newTab().setText(String.format(getString(R.string.teamInfo_chuangKe), teamInfoBean.getData().getCreation())));
            tabLayout.addTab(tabLayout.newTab().setText(String.format(getString(R.string.teamInfo_director), teamInfoBean.getData().getDirector())));
        }
        // An empty reply installs the empty page instead of replacing the data. The empty page
        // appears after a tab switch because that switch already cleared the adapter.
        if (teamInfoBean.getData().getList().size() != 0) {
            adapter.setNewData(teamInfoBean.getData().getList());
        } else {
            adapter.setEmptyView(emptyView);
        }
        firstLoad=false;
    }


    @Override
    public void showTeam(TeamBean teamBean) {

    }

    @Override
    public void showTeamShare(GoodsShareBean shareBean) {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

    @Override
    public void showServerError() {
        super.showServerError();
        // The retry page replaces the empty view, and tapping it reloads the current type.
        adapter.setEmptyView(noNetworkView);
    }
}
