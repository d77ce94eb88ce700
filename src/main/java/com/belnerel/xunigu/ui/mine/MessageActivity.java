/*
 * Lists the user's messages page by page, lets each row expand or collapse its text, and marks
 * unread rows as read when they are opened. MessagePresenter.loadMessages is called with the
 * current page and the firstLoad flag from setup, from load-more, and from the empty and
 * no-network retry views. showMessage appends results and advances page, or ends paging when a
 * page comes back empty. A row tap with start 1 sends markMessageRead, and showResult then sets
 * matching rows to 2. showServerError swaps in the no-network view as the list's empty view.
 */
package com.belnerel.xunigu.ui.mine;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseActivity;
import com.belnerel.xunigu.bean.CommonResultEmptyBean;
import com.belnerel.xunigu.bean.MessageBean;
import com.belnerel.xunigu.contract.MessageView;
import com.belnerel.xunigu.presenter.MessagePresenter;
import com.belnerel.xunigu.ui.adapter.MessageAdapter;
import com.umeng.analytics.MobclickAgent;

public class MessageActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, MessageView {

    private MessageAdapter messageAdapter;
    private View emptyView;

    /**
     * Next page to request. It starts at 1 and only grows when a non-empty page arrives, so
     * retries ask again for the page that failed or came back empty.
     */
    private int page = 1;
    /**
     * True until the first response reaches showMessage.
     */
    private boolean firstLoad = true;
    private View noNetworkView;

    /**
     * Row last tapped; its start value decides whether a read request goes out.
     */
    private MessageBean.DataBean selectedItem;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getSimpleClassName());
    }

    protected MessagePresenter newPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected void initViews() {
        setupToolbar(getString(R.string.title_activity_message), true);
        RecyclerView recyclerView = findView(R.id.recyclerView);
        messageAdapter = new MessageAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(messageAdapter);
        // Inflated against the list's parent without attaching, so the adapter can show it later
        // as its empty view.
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_page, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(this::onEmptyRetry);
        noNetworkView = getLayoutInflater().inflate(R.layout.common_nonetwork_page, (ViewGroup) recyclerView.getParent(), false);
        noNetworkView.setOnClickListener(this::onNetworkRetryClick);
        messageAdapter.setOnItemChildClickListener(this);
        // Load-more requests the current page, which showMessage advanced after the last non-empty
        // result.
        messageAdapter.setOnLoadMoreListener(this::loadMessages, recyclerView);
        ((MessagePresenter) presenter).loadMessages(page, firstLoad);
    }

    private void onEmptyRetry(View view) {
        ((MessagePresenter) presenter).loadMessages(page, firstLoad);
    }

    private void onNetworkRetryClick(View view) {
        ((MessagePresenter) presenter).loadMessages(page, firstLoad);
    }

    private void loadMessages() {
        ((MessagePresenter) presenter).loadMessages(page, firstLoad);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        selectedItem = (MessageBean.DataBean) adapter.getItem(position);
        // The content view is looked up by position because the clicked child is the number view,
        // not the text being expanded.
        TextView textContent = (TextView) adapter.getViewByPosition(position, R.id.txv_content);
        TextView textNo = (TextView) view;
        Drawable drawable = null;
        // The content view's selected flag stores the expanded state: selected means full text. A
        // tap flips it and swaps the arrow icon.
        if (textContent.isSelected()) {
            // 不选
            textContent.setSelected(false);
            textContent.setSingleLine(true);
            drawable = ContextCompat.getDrawable(this, R.mipmap.arrow_right_gray);
        } else {
            // 全文
            textContent.setSingleLine(false);
            textContent.setSelected(true);
            drawable = ContextCompat.getDrawable(this, R.mipmap.arrow_down);
        }

        // Only state 1 triggers the request; rows already set to 2 by showResult send nothing when
        // tapped again.
        if (selectedItem.getStart() == 1) {
            // 未读 变为已读的请求
            ((MessagePresenter) presenter).markMessageRead(selectedItem.getUn_id());
        }

        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables draws with the drawable's own bounds, which is why setBounds to its
        // minimum size has to come first.
        textNo.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 判断TextView的最后是否有省略符（"..."）
     *
     * @param tv 要判断的TextView
     */
    public static boolean isTextTruncated(TextView tv) {
        // Compares the width of the whole text on one line with the inner width. For a 300px text
        // in a 280px view with 10px padding on each side, 300 > 260 gives true.
        float txtWidth = tv.getPaint().measureText(tv.getText().toString());
        int width = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        if (txtWidth > width) {
            return true;
        }
        return false;
    }

    @Override
    public void showMessage(MessageBean bean) {
        // Example: page 1 with 10 items moves page to 2 and appends them. If page 2 then returns
        // none, load-more is turned off, and because firstLoad is now false and page is 2, the
        // existing rows stay instead of the empty view.
        if (bean.getData().size() == 0) {
            if (firstLoad || page == 1) {
                messageAdapter.setEmptyView(emptyView);
            }
            messageAdapter.setEnableLoadMore(false);
        } else {
            page++;
            messageAdapter.addData(bean.getData());
            messageAdapter.loadMoreComplete();
        }
        // Cleared after every response, so only the first empty answer is caught by this flag;
        // later ones show the empty view only while page is still 1.
        firstLoad = false;
    }

    @Override
    public void showResult(CommonResultEmptyBean bean, int unid) {
        // Success is detected by "成功" in the info text; the item whose read request was sent
        // then changes to state 2 and the list is redrawn.
        if (bean.getInfo().contains("成功")) {
            // Every row with the matching un_id is updated, then the whole list is redrawn to show
            // the new state.
            for (Object item : messageAdapter.getData()) {
                if (((MessageBean.DataBean) item).getUn_id() == unid) {
                    ((MessageBean.DataBean) item).setStart(2);
                }
            }
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showServerError() {
        super.showServerError();
        // Swapping in the no-network view gives the user a tap target that retries the same page.
        messageAdapter.setEmptyView(noNetworkView);
    }

    @Override
    protected View getLoadingTargetView() {
        return findView(R.id.ctl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getSimpleClassName());
    }

    @Override
    protected void handleExtras(Bundle bundle) {

    }
}
