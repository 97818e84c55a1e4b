/*
 * Shows the logged-in user's message sessions in a pull-to-refresh list, ten per page, and lets
 * the user send a new message or delete one. refresh and loadMore set mode and pageIndex and then
 * call getMessageList. Its response callback reads mode to choose between replacing and appending
 * dataList, then turns pull-up on or off through hasMore. Sending goes through MessagePresenter,
 * which calls back MessageSuccess or MessageFaile. Deleting posts directly and refreshes on
 * success. findViews creates listview, adapter and presenter, so setListener and initData must run
 * after it.
 */
package cc.xwg.space.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.SessionListNewAdapter;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.SessionBean;
import cc.xwg.space.bean.SessionListResultBean;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.detail.mode.ImplContentDataMode;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.message.IFMessageView;
import cc.xwg.space.ui.message.MessagePresenter;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言板
 */
public class MessageBoardNewActivity extends PBaseActivity implements IFMessageView, View.OnClickListener {

    /**
     * The success callback appends only for MODE_LOADMORE, so any other mode value replaces the
     * list contents.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    private String ccid;
    PullToRefreshListView listview;
    SessionListNewAdapter adapter;
    /**
     * Page size, sent as pageCount with every session-list request.
     */
    private int pageCount = 10; //当前页面数量
    /**
     * Zero-based page to request. refresh resets it to 0 and loadMore increments it before the
     * request. A failed or empty load-more steps it back.
     */
    private int pageIndex = 0; //当前页面索引
    /**
     * Read by the asynchronous callback when the response arrives, so it reflects the most recent
     * refresh or loadMore call, not necessarily the one that issued that request.
     */
    private int mode; //模式:刷新&加载更多
    public View layout_comment_view;
    private MessagePresenter presenter;
    private EditText etContent;
    private TextView no_result;
    private String messageId;
    /**
     * Rows collected across pages. It is cleared and refilled on refresh and appended to on
     * load-more, then handed to the adapter after each successful response.
     */
    public List<SessionBean> dataList = new ArrayList<>(); //数据源

    /**
     * Launches the board with a plain intent that carries no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MessageBoardNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_message_board;
    }

    @Override
    protected void findViews() {
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        adapter = new SessionListNewAdapter(this, this);
        listview.setAdapter(adapter);
        layout_comment_view = findViewById(R.id.layout_comment_view);
        // The presenter gets this activity as its view, so send results come back through
        // MessageSuccess and MessageFaile.
        presenter = new MessagePresenter(new ImplContentDataMode(), this);
        etContent = (EditText) findViewById(R.id.etContent);
        no_result = (TextView) findViewById(R.id.no_result);
    }

    @Override
    protected void setListener() {
        // BOTH enables pull-down (refresh) and pull-up (loadMore). The success callback later
        // narrows this to PULL_FROM_START once every row is loaded.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        findViewById(R.id.send).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findTitleView();
        initViewData();
        // The first load goes through refresh, so it requests page 0 in replace mode.
        refresh();
    }

    private void initViewData() {
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText(this.getString(R.string.str_message_board_1));
    }

    /**
     * 刷新
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getMessageList();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        // Incremented before the request. If the page fails or comes back empty, the callbacks
        // undo this, so the next pull-up asks for the same page instead of skipping it.
        pageIndex++;
        getMessageList();
    }

    /**
     * 请求网络数据,获取会话列表
     */
    private void getMessageList() {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();

        SpaceHttpRequest.getInstance().getSessionList(this, uuid, suid, pageIndex, pageCount,
                new SpaceHttpHandler<SessionListResultBean>(this, false) {
                    @Override
                    public void onGetDataSuccess(SessionListResultBean response) {
                        // Ends the pull indicator first in every outcome, so the list never stays
                        // stuck in its refreshing state.
                        listview.onRefreshComplete();
                        // Restores the list in case an earlier empty response swapped it for the
                        // no-result view.
                        listview.setVisibility(View.VISIBLE);
                        no_result.setVisibility(View.GONE);
                        // A null response, a null list and an empty list are all handled as "no
                        // data" in the else branch.
                        if (response!=null && response.list != null && response.list.size() > 0) {
                            if (mode == MODE_LOADMORE) {
                                dataList.addAll(response.list);
                            } else {
                                dataList.clear();
                                dataList.addAll(response.list);
                            }
                            adapter.setDataList(dataList);
                            adapter.notifyDataSetChanged();

                            // Example: total 25 with 20 rows loaded keeps BOTH. After the next
                            // page brings 25 rows, pull-up is removed.
                            if (!hasMore(response,dataList)) {
                                listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//不显示上拉加载更多
                            } else {
                                listview.setMode(PullToRefreshBase.Mode.BOTH);
                            }

                        } else {

                            if (pageIndex==1) { //第一页无数据时显示为空
                                no_result.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            }
                            // Example: pageIndex goes from 2 to 3 on pull-up. Page 3 comes back
                            // empty, so it returns to 2. The guard keeps the index from dropping
                            // below 0.
                            if (mode == MODE_LOADMORE && pageIndex > 0) {
                                pageIndex--;
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        listview.onRefreshComplete();
                        // Timeout gets the same rollback as an empty page, so a retry requests the
                        // same page.
                        if (mode == MODE_LOADMORE && pageIndex > 0) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        listview.onRefreshComplete();
                        // Same rollback after a network failure.
                        if (mode == MODE_LOADMORE && pageIndex > 0) {
                            pageIndex--;
                        }
                    }
                });
    }

    protected boolean hasMore(SessionListResultBean response, List<?> dataList) {

        // True only while the server-reported total exceeds the number of rows held locally.
        // Duplicate rows from overlapping pages would count toward the size.
        return response.total > dataList.size() ? true : false;
    }

    @Override
    public void MessageSuccess(String msg) {
        // Hides the keyboard, clears the input and closes the comment layout before reloading page
        // 0, so the new message shows at the top of a fresh list.
        SpaceUtils.showToast(getContext(), "发送成功");
        hideSoftInput();
        clearMessageMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh(); //刷新列表
    }

    @Override
    public void MessageFaile(String msg) {
        // The input is not cleared here, so the typed text stays for a retry.
        DialogNewActivity.actionStart(getApplicationContext(), "发送失败");
    }

    @Override
    public String getMessageMsg() {
        // Trimmed, so input made only of whitespace counts as empty in sendMessage.
        return etContent.getText().toString().trim();
    }

    @Override
    public void setMessageMsg(String msg) {
        etContent.setText(msg);
    }

    @Override
    public void clearMessageMsg() {
        etContent.setText("");
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void replyMessage(String messageId, String name) {

    }

    @Override
    public void deleteMessage(String messageId) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceHttpRequest.getInstance().deleteMessage(getApplicationContext(), uuid, suid, messageId,
                new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean response) {
                        // This endpoint reports success with status 1. Any other status shows the
                        // server's message in a dialog.
                        if (response.getStatus() == 1) {
                            SpaceUtils.showToast(getApplicationContext(), "删除成功");
                            refresh(); //刷新列表
                        } else {
                            DialogNewActivity.actionStart(getContext(), response.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the launched screen returned RESULT_OK with request code 10001 or
        // 9999.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001 || requestCode == 9999) {
                refresh(); //刷新列表
            }
        }
    }

    private void sendMessage() {
        // Empty input stops here with a prompt dialog, and no request is made.
        String msg = getMessageMsg();
        if (StringUtil.isEmpty(msg)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入内容");
            return;
        }
        LoginInfo myInfo = SpaceApplication.getInstance().getLoginInfo();
        String myName;
        if (myInfo.getRealname() == null) {
            myName = myInfo.getName();
        } else {
            myName = myInfo.getRealname();
        }
        if (myInfo != null) {
            // A non-empty messageId sends type 2 with ccid in the second target slot and messageId
            // last. Otherwise type 1 is sent with ccid in the first slot and empty strings
            // elsewhere.
            if (!StringUtil.isEmpty(messageId)) {
                presenter.sendMessage(this, myInfo.getUuid(),myInfo.getSuid(), Constants.MESSAGE_TYPE_2, "", ccid, msg, messageId);
            }else{
                presenter.sendMessage(this, myInfo.getUuid(),myInfo.getSuid(), Constants.MESSAGE_TYPE_1, ccid, "", msg, "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                sendMessage();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Collapses the comment layout before the default back handling runs.
        layout_comment_view.setVisibility(View.GONE);
        super.onBackPressed();
    }

}
