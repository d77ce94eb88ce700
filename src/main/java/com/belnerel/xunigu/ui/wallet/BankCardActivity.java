/*
 * Lists the user's bank cards page by page from BankCardPresenter, with swipe-to-delete and an add
 * button that opens BindCardActivity. The cards list is shared with the adapter. showBankCard
 * clears it on page 1, appends each non-empty page and advances the page counter, so the counter
 * names the next page to request. Each onResume restarts at page 1, which also refreshes the list
 * after a card is bound. When the "Withdraw" extra is -1, tapping a card returns it to the caller.
 * A delete-success notice resets the list and reloads it.
 */
package com.belnerel.xunigu.ui.wallet;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.belnerel.sdk.base.BaseAppCompatActivity;
import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.AppConstants;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.BankCardBean;
import com.belnerel.xunigu.contract.BankCardView;
import com.belnerel.xunigu.presenter.BankCardPresenter;
import com.belnerel.xunigu.ui.adapter.BankCardAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BankCardActivity extends BaseActivity implements BankCardView {

    /**
     * Backing list handed to the adapter. Swipe positions index into it to find the card being
     * deleted.
     */
    private List<BankCardBean.DataBean> cards = new ArrayList<>();
    private BankCardAdapter adapter;
    private View noNetworkView, emptyView;
    /**
     * Next page to request. It starts at 1 and advances only after a non-empty page.
     */
    private int page = 1;
    // -1 when the list is opened to pick a card and return it
    private int pickMode;
    private boolean firstLoad = true;

    @Override
    protected BasePresenter createPresenter() {
        return createBankCardPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the page before the request makes showBankCard clear the old cards, so the
        // reload replaces the list instead of appending to it.
        page=1;
        ((BankCardPresenter) presenter).loadBankCards(page,firstLoad);
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected BankCardPresenter createBankCardPresenter() {
        return new BankCardPresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bankcard;
    }

    @Override
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_bankCard), true);
        findView(R.id.imv_add).setOnClickListener(addClickListener);

        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BankCardAdapter(cards);
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_page, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(this::onEmptyClick);
        noNetworkView = getLayoutInflater().inflate(R.layout.common_nonetwork_page, (ViewGroup) recyclerView.getParent(), false);
        noNetworkView.setOnClickListener(this::onNetworkRetryClick);

        // The callback drives swipes on the adapter's items. Both START and END swipe directions
        // are allowed, and enableSwipeItem turns swiping on in the adapter.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        adapter.enableSwipeItem();
        adapter.setOnItemSwipeListener(swipeListener);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        // Load-more requests the current value of page, which has already advanced past the last
        // page received.
        adapter.setOnLoadMoreListener(this::loadNextPage,recyclerView);

    }

    /**
     * After an empty first page, page is still 1, so this retries the first page.
     */
    private void onEmptyClick(View view) {
        ((BankCardPresenter) presenter).loadBankCards(page,true);

    }

    private void onNetworkRetryClick(View view) {
        ((BankCardPresenter) presenter).loadBankCards(page,true);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 0 from a missing extra, or any value other than -1, makes taps do nothing.
        if (pickMode!=-1){
            return;
        }
        Intent intent = new Intent();
        // The tapped card goes back under "BankCard" with result code CODE_113, and the screen
        // closes.
        intent.putExtra("BankCard", (BankCardBean.DataBean)adapter.getData().get(position));
        setResult(AppConstants.CODE_113, intent);
        finish();
    }

    private void loadNextPage() {
        ((BankCardPresenter) presenter).loadBankCards(page,false);
    }

    SingleClickListener addClickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            // Only the add button is routed here, and it opens the binding form. onResume reloads
            // the list on return.
            switch (v.getId()) {

                case R.id.imv_add:
                    openActivity(BindCardActivity.class);
                    break;
                default:
                    break;
            }
        }
    };

    private OnItemSwipeListener swipeListener = new OnItemSwipeListener() {
        @Override
        public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
        }

        @Override
        public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
            Log.d(BaseAppCompatActivity.TAG, "View reset: " + pos);
        }

        // Sends only a delete request for the swiped card's b_id. cards is rebuilt from page 1
        // when the success notice arrives in showBankCardNotice.
        @Override
        public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
            ((BankCardPresenter) presenter).deleteBankCard(cards.get(pos).getB_id());
        }

        @Override
        public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
            // Fills the area behind a row with red while it is being swiped.
            canvas.drawColor(ContextCompat.getColor(BankCardActivity.this, R.color.red_text));
        }
    };


    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // getInt yields 0 when the key is absent, which leaves pick mode off.
        pickMode = extras.getInt("Withdraw");
    }

    @Override
    public void showBankCard(BankCardBean bankCardBean) {
        // The adapter shows the cards list itself, so a swipe's position finds the card swiped.
        if (page == 1) cards.clear();
        // An empty page 1 means the user has no cards, so the empty view shows and the stored card
        // is cleared. An empty later page, such as page 3, only turns off load-more.
        if (bankCardBean.getData().size() == 0) {
            if (firstLoad||page==1) {
                adapter.setEmptyView(emptyView);
                UserPrefs.setBankCard("");
            }
            adapter.setEnableLoadMore(false);
        } else {
            // For example, a non-empty page 1 makes page 2, and the next load-more then requests
            // page 2.
            page++;
            cards.addAll(bankCardBean.getData());
            adapter.setNewData(cards);
        }
        firstLoad=false;
    }

    @Override
    public void showBankCardNotice(String message) {
        // Only the exact delete-success text triggers the reset. Clearing cards and the adapter
        // before reloading from page 1 removes the deleted card from view.
        if (TextUtils.equals(message,"删除成功")){
            page=1;
            cards.clear();
            adapter.setNewData(null);
            adapter.notifyDataSetChanged();
            ((BankCardPresenter) presenter).loadBankCards(page,firstLoad);
        }
        // Every notice is toasted, whether it reports success or not.
        ToastUtils2.show(this, message);
    }

    @Override
    public void showBankCardMessage(String message) {

    }

    @Override
    public void showBankCardError(String message) {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

    @Override
    public void showServerError() {
        super.showServerError();
        // The retry page becomes the empty view, and tapping it reloads the current page.
        adapter.setEmptyView(noNetworkView);
    }
}
