/*
 * Shows the logged-in user's message board as a pull-to-refresh list loaded ten rows per page, and
 * lets the user send, delete and reply to messages. The pull listeners call refresh() or
 * loadMore(), which set mode and pageIndex before getMessageList() runs. Its response handler
 * reads mode to decide whether the rows replace or extend dataList, and it sets the pull mode from
 * the server's total. Sending goes through MessagePresenter, which answers through MessageSuccess
 * or MessageFaile, while deletes go straight to SpaceHttpRequest. A successful send, a successful
 * delete and a matching activity result all end in refresh().
 */
package cc.xwg.space.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MessageBean;
import cc.xwg.space.bean.MessageListBean;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.detail.mode.ImplContentDataMode;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.message.IFMessageView;
import cc.xwg.space.ui.message.MessageListAdapter;
import cc.xwg.space.ui.message.MessagePresenter;
import cc.xwg.space.ui.message.SendMessageActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Both MessagePresenter and MessageListAdapter are handed this activity in their constructors as
 * their IFMessageView.
 */
public class MessageNewActivity extends PBaseActivity implements View.OnClickListener,IFMessageView{

    MessageListAdapter adapter;
    PullToRefreshListView listview;

    /**
     * Page size sent with every list request. pageIndex is 1-based here, so refresh() always asks
     * for page 1.
     */
    private int pageCount = 10;
    private int pageIndex = 1;
    /**
     * Holds MODE_REFRESH or MODE_LOADMORE for the request in flight, and the response and failure
     * handlers branch on it.
     */
    private int mode;

    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    /**
     * Rows shown by the adapter. A refresh that returns rows clears and refills it, and a
     * load-more that returns rows appends to it.
     */
    public List<MessageBean> dataList = new ArrayList<>();


    public static void actionStart(Context context){
        context.startActivity(new Intent(context,MessageNewActivity.class));
    }



    public View layout_comment_view;


    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_message_board;
    }
    private String ccid;
    private String messageId;
    @Override
    protected void findViews() {
        listview = (PullToRefreshListView)findViewById(R.id.listview);
        adapter = new MessageListAdapter(this,this);
        listview.setAdapter(adapter);
        layout_comment_view = findViewById(R.id.layout_comment_view);
        presenter = new MessagePresenter(new ImplContentDataMode(),this);
        etContent = (EditText)findViewById(R.id.etContent);
    }

    private EditText etContent;
    private MessagePresenter presenter;

    @Override
    protected void setListener() {
        // BOTH enables pull-down (refresh) and pull-up (loadMore). The response handler narrows
        // this to PULL_FROM_START once every row the server counts has been loaded.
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
        // The first load runs as a refresh, so its rows replace the list rather than being
        // appended.
        refresh();
    }


    private void initViewData() {
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText("留言");
    }

    private void refresh(){
        mode = MODE_REFRESH;
        pageIndex = 1;
        getMessageList();
    }

    /**
     * The page number is bumped before the request and is rolled back if that request fails or
     * its response brings no rows.
     */
    private void loadMore(){
        mode = MODE_LOADMORE;
        pageIndex++;
        getMessageList();
    }


    private void getMessageList(){
        // getLoginInfo() is dereferenced directly, so this needs a logged-in session.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceHttpRequest.getInstance().getMessageList(this, uuid, suid, pageIndex, pageCount, new SpaceHttpHandler<MessageListBean>(this,false) {
            @Override
            public void onGetDataSuccess(MessageListBean data) {
                // The pull indicator is stopped for every successful response, before the rows are
                // inspected.
                listview.onRefreshComplete();
                listview.setVisibility(View.VISIBLE);
                if (data != null && data.list != null && data.list.size() > 0){
                    if (mode == MODE_LOADMORE){
                        dataList.addAll(data.list);
                    }else {
                        dataList.clear();
                        dataList.addAll(data.list);
                    }
                    adapter.setDataList(dataList);
                    adapter.notifyDataSetChanged();
                    // Example: with total 25 and pages of 10, dataList holds 20 rows after page 2,
                    // so pull-up stays available. Page 3 brings it to 25, hasMore returns false
                    // and only pull-down remains.
                    if (!hasMore(data,dataList)){
                        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }else {
                    // Whatever the status, an empty or missing first page hides the list. An empty
                    // later page leaves the current rows on screen.
                    if (data != null && data.getStatus() == -1){
                        if (pageIndex == 1){
                            listview.setVisibility(View.GONE);
                        }
                    }else {
                        if (pageIndex == 1){
                            listview.setVisibility(View.GONE);
                        }
                    }
                    // Undoes loadMore's increment so the next pull-up asks for the same page
                    // again. For example, if page 3 returns nothing, pageIndex goes back to 2 and
                    // the next pull requests 3 once more.
                    if (mode == MODE_LOADMORE && pageIndex > 1){
                        pageIndex--;
                    }
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                // Timeouts and failures also end the pull animation, and they roll back a
                // load-more page just as an empty response does.
                listview.onRefreshComplete();
                if (mode == MODE_LOADMORE && pageIndex > 1){
                    pageIndex--;
                }
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                listview.onRefreshComplete();
                if (mode == MODE_LOADMORE && pageIndex > 1){
                    pageIndex--;
                }
            }
        });
    }

    /**
     * Compares against the accumulated list, not just the last page, so it stays true while the
     * server's total exceeds all rows held.
     */
    protected boolean hasMore(MessageListBean bean, List<?> datas) {
        if (bean.total > datas.size()) {
            return true;
        }
        return false;
    }



    /**
     * The IFMessageView progress callbacks do nothing on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void MessageSuccess(String result) {
        // After a successful send, the keyboard is hidden, the input cleared, the comment panel
        // hidden and page 1 reloaded.
        SpaceUtils.showToast(getContext(), "发送成功");
        hideSoftInput();
        clearMessageMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();
    }

    @Override
    public void MessageFaile(String result) {
        DialogNewActivity.actionStart(getContext(),"发送失败");
    }



    @Override
    public void deleteMessage(String data) {
        // Deletion bypasses the presenter and sends the given id with the login's uuid and suid.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String sUid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceHttpRequest.getInstance().deleteMessage(getApplicationContext(), uuid,sUid,data,new SpaceHttpHandler<BaseBean>(this,true){
            @Override
            public void onGetDataSuccess(BaseBean data) {
                // Status 1 counts as deleted and reloads from page 1. Any other status shows the
                // server's message in a dialog.
                if(data.getStatus() == 1){
                    SpaceUtils.showToast(MessageNewActivity.this.getApplicationContext(),"删除成功");
                    MessageNewActivity.this.refresh();
                }else {
                    DialogNewActivity.actionStart(MessageNewActivity.this.getContext(), data.getMessage());
                }
            }
        });

    }

    @Override
    public void replyMessage(String message_id, String sender_id) {
        SendMessageActivity.actionStart(this,sender_id,message_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request code 0x2711 reloads the list. Other results are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 0x2711){
               refresh();
        }
    }

    private void sendMessage() {
        // The text is trimmed before the check, so input of only spaces counts as empty and
        // nothing is sent.
        String content = etContent.getText().toString().trim();
        if (StringUtil.isEmpty(content)){
            DialogNewActivity.actionStart(getApplicationContext(),"请输入内容");
            return;
        }

        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();

        String sender_name = "";
        if (loginInfo.getRealname() == null){
            sender_name = loginInfo.getName();
        }else {
            sender_name = loginInfo.getRealname();
        }
        if (loginInfo != null){
            // A non-empty messageId sends a type-2 message, with ccid as the sixth argument and
            // messageId last. Otherwise a type-1 message passes ccid as the fifth argument, with
            // empty strings in the sixth and last.
            if (!StringUtil.isEmpty(messageId)){
                presenter.sendMessage(this, loginInfo.getUuid(), loginInfo.getSuid(), Constants.MESSAGE_TYPE_2, "",ccid,content,messageId);
            }else {
                presenter.sendMessage(this,loginInfo.getUuid(),loginInfo.getSuid(),Constants.MESSAGE_TYPE_1,ccid,"",content,"");
            }
        }
    }

    @Override
    public String getMessageMsg() {
        // Returns the same trimmed text that sendMessage validates.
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
    public void onClick(View v) {
        if (v.getId() == R.id.send) {
            sendMessage();
        }
    }

    @Override
    public void onBackPressed() {
        // The comment panel is hidden before the inherited back handling runs.
        layout_comment_view.setVisibility(View.GONE);
        super.onBackPressed();
    }
}
