/*
 * Lets the user rate the goods of one order and submit the ratings. initViews builds one
 * EvaluateBean per ShopsBean in the static shopList and shows them under a toolbar header. The
 * submit button turns them into EvaluateJsonBean items and sends them to EvaluatePresenter with
 * the order id from the extras, and showEmptyList opens the order list on success. A layout
 * listener hides the bottom submit bar while the soft keyboard is up.
 */
package com.belnerel.xunigu.ui.cart;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.CommonListEmptyBean;
import com.belnerel.xunigu.bean.EvaluateBean;
import com.belnerel.xunigu.bean.EvaluateJsonBean;
import com.belnerel.xunigu.bean.EvaluateListBean;
import com.belnerel.xunigu.bean.ShopsBean;
import com.belnerel.xunigu.presenter.EvaluatePresenter;
import com.belnerel.xunigu.contract.EvaluateView2;
import com.belnerel.xunigu.ui.adapter.EvaluateAdapter;
import com.belnerel.xunigu.ui.mine.MyOrderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价
 * <p>
 * 提交评价
 */

public class EvaluateActivity extends BaseActivity implements View.OnLayoutChangeListener,EvaluateView2{

    private EvaluateAdapter adapter;
    /**
     * Static, so the opening screen must fill it before this activity builds its views; left null,
     * the list stays empty and nothing is submitted.
     */
    public static List<ShopsBean> shopList;
    private List<EvaluateBean> evaluateList;

    //接受上一页传来的参数，某次订单的id
    private int orderId = 0;

    private View layoutRoot;
    /**
     * Height threshold for keyboard detection: one third of the display height, set in initViews.
     */
    private int disHeight = 0;

    private RelativeLayout bottomLayout;

    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.btn_submit:
                    submitEvaluations();
                    break;
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return createEvaluatePresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added in onResume, after initViews has set layoutRoot.
        layoutRoot.addOnLayoutChangeListener(this);
    }

    protected EvaluatePresenter createEvaluatePresenter() {
        return new EvaluatePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void initViews() {
        bottomLayout = findView(R.id.relativeLayout);
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EvaluateAdapter();
        Toolbar header = (Toolbar) getLayoutInflater().inflate(R.layout.common_layout_title, (ViewGroup) recyclerView.getParent(), false);
        header.setNavigationOnClickListener(this::onNavigationClick);
        TextView title = header.findViewById(R.id.txv_title);
        title.setText(getString(R.string.evaluateList_evaluate));
        adapter.setHeaderView(header);
        recyclerView.setAdapter(adapter);
        fillEvaluateList();

        layoutRoot = findView(R.id.ctl);
        // For example, a display 1920 pixels high gives a threshold of 640.
        disHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;

        findView(R.id.btn_submit).setOnClickListener(clickListener);
    }

    private void onNavigationClick(View view) {
        finish();
    }

    /**
     * 组装评价列表
     */
    private void fillEvaluateList() {
        // A null shop list leaves evaluateList null, and submitEvaluations checks for that.
        if (shopList == null)
            return;
        evaluateList = new ArrayList<>();
        for (ShopsBean bean : shopList) {
            // Each row starts from the shop item's id, image, title, prices and count, with the
            // fixed values "" and 5 and "" in the remaining slots; the adapter edits these beans
            // in place.
            evaluateList.add(new EvaluateBean(bean.getGoods_id(),
                    bean.getGoods_feng(),
                    bean.getGoods_title(),
                    "",
                    bean.getGoods_old_price(),
                    bean.getGoods_new_price(),
                    bean.getGoods_num(),
                    5,
                    ""
            ));
        }
        adapter.setNewData(evaluateList);
    }

    /**
     * 提交评价
     */
    private void submitEvaluations() {
        List<EvaluateJsonBean> list = new ArrayList<>();
        // Without a shop list (fillEvaluateList found none) there is nothing to submit.
        if (evaluateList == null) return;
        for (EvaluateBean bean : evaluateList) {
            list.add(new EvaluateJsonBean(bean.getGoods_id(),
                    bean.getG_level(),
                    bean.getG_content()));
        }
        // List.toString wraps the elements' toString results in brackets, separated by ", ", so
        // the string sent depends on EvaluateJsonBean.toString.
        String json = list.toString();
        ((EvaluatePresenter) presenter).submitComment(orderId, json);
    }


    @Override
    public void showEvaluateList(EvaluateListBean bean) {
    }

    @Override
    public void showEmptyList(CommonListEmptyBean bean) {
        // Only code 200 counts as success; any other code shows a fixed failure message and stays
        // on this screen.
        if (bean.getCode() == 200) {
            ToastUtils2.show(this, bean.getInfo());
            //跳转到我的订单
            Bundle bundle = new Bundle();
            // Opens the order list with Type 4.
            bundle.putInt("Type", 4);
            openActivityWithBundle(MyOrderActivity.class, bundle);
        } else {
            ToastUtils2.show(this, "提交评价失败,请稍后重试");
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        orderId = bundle.getInt("OrderId");
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero to skip the first layout pass. With a 640 threshold, a
        // drop from 1800 to 1000 (800 > 640) hides the bar, and the reverse change shows it again.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > disHeight) {//弹出键盘
            bottomLayout.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > disHeight) {//隐藏键盘
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }
}
