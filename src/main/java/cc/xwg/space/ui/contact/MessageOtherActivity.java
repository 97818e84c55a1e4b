/*
 * Shows one conversation, identified by the ccid extra and titled with the name extra, and lets
 * the user send into it, delete and reply. Callers start it for a result with request code 9999,
 * and each successful send sets RESULT_OK. Pull gestures call refresh() or loadMore(), which set
 * mode and a 0-based pageIndex before getMessageList() asks for up to 1000 rows. The response
 * handler replaces or appends rows in dataList and sets the pull mode from the server's total.
 * Sending goes through MessagePresenter and deleting straight through SpaceHttpRequest.
 */
package cc.xwg.space.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MessageListNewBean;
import cc.xwg.space.bean.MessageNewBean;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.PackageUserSubject;
import cc.xwg.space.ui.detail.mode.ImplContentDataMode;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.message.IFMessageView;
import cc.xwg.space.ui.message.MessagePresenter;
import cc.xwg.space.ui.message.SendMessageActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MessageOtherActivity extends PBaseActivity implements View.OnClickListener,IFMessageView{

    MessageListNewAdapter adapter;
    PullToRefreshListView listview;

    /**
     * With 1000 rows per page, a conversation of up to 1000 messages arrives in a single request.
     */
    private int pageCount = 1000;
    /**
     * 0-based: refresh() asks for page 0 and the first loadMore asks for page 1.
     */
    private int pageIndex = 0;
    private int mode;

    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    public List<MessageNewBean> dataList = new ArrayList<>();



    /**
     * The caller's onActivityResult sees request code 9999. The result is RESULT_OK if a send
     * succeeded during the visit, and RESULT_CANCELED otherwise.
     */
    public static void actionStart(Activity activity,String ccid,String name){
        activity.startActivityForResult(new Intent(activity, MessageOtherActivity.class)
                .putExtra("ccid", ccid)
        .putExtra("name",name),9999);
    }



    public View layout_comment_view;


    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_message_other;
    }
    private String ccid;
    private String messageId;
    @Override
    protected void findViews() {
        listview = (PullToRefreshListView)findViewById(R.id.listview);
        adapter = new MessageListNewAdapter(this,this);
        listview.setAdapter(adapter);
        layout_comment_view = findViewById(R.id.layout_comment_view);
        presenter = new MessagePresenter(new ImplContentDataMode(),this);
        etContent = (EditText)findViewById(R.id.etContent);
        root = (FrameLayout)findViewById(R.id.root);
        // Paints the window's root view white, behind the layout's own views.
        root.getRootView().setBackgroundColor(getResources().getColor(R.color.white));
    }

    private EditText etContent;
    private MessagePresenter presenter;
    private String nick_name;
    private FrameLayout root;

    @Override
    protected void setListener() {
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
        // Both extras must be read here, before initViewData uses the name as the title and
        // getMessageList sends ccid. A launch without them leaves both null.
        ccid = getIntent().getStringExtra("ccid");
        nick_name = getIntent().getStringExtra("name");
        findTitleView();
        initViewData();
        refresh();
        PackageUserSubject.getInstance().refreshPackage();
    }


    private void initViewData() {
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText(nick_name);
    }

    private void refresh(){
        mode = MODE_REFRESH;
        pageIndex = 0;
        getMessageList();
    }

    private void loadMore(){
        mode = MODE_LOADMORE;
        pageIndex++;
        getMessageList();
    }


    private void getMessageList(){
        // Only the login's uuid and the conversation's ccid go with this request. The suid is not
        // sent.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().getSesionDetail(this, uuid, ccid, pageIndex, pageCount, new SpaceHttpHandler<MessageListNewBean>(this,false) {
            @Override
            public void onGetDataSuccess(MessageListNewBean data) {
                listview.onRefreshComplete();
                listview.setVisibility(View.VISIBLE);
                // Example: with total 1200, page 0 brings 1000 rows, hasMore is true and pull-up
                // stays available. Page 1 brings 200 more, the total is reached and only pull-down
                // remains.
                if (data != null && data.list != null && data.list.size() > 0){
                    if (mode == MODE_LOADMORE){
                        dataList.addAll(data.list);
                    }else {
                        dataList.clear();
                        dataList.addAll(data.list);
                    }
                    adapter.setDataList(dataList);
                    adapter.notifyDataSetChanged();
                    if (!hasMore(data,dataList)){
                        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }else {
                    // Whatever the status, the list is hidden only when pageIndex is 1. An empty
                    // response keeps pageIndex as it is, so a later pull-up asks for the following
                    // page.
                    if (data.getStatus() == -1){
                        if (pageIndex == 1){
                            listview.setVisibility(View.GONE);
                        }
                    }else {
                        if (pageIndex == 1){
                            listview.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                // Undoes loadMore's increment so the failed page is retried on the next pull-up.
                // The check keeps pageIndex from dropping below 0.
                if (mode == MODE_LOADMORE && pageIndex > 0) {
                    pageIndex--;
                }
                listview.onRefreshComplete();
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                if (mode == MODE_LOADMORE && pageIndex > 0) {
                    pageIndex--;
                }
                listview.onRefreshComplete();
            }
        });
    }

    /**
     * True while the server's total exceeds the rows accumulated across all loaded pages.
     */
    protected boolean hasMore(MessageListNewBean bean, List<?> datas) {
        if (bean.total > datas.size()) {
            return true;
        }
        return false;
    }



    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void MessageSuccess(String result) {
        // Reloads from page 0, and setResult marks the visit so the launching activity receives
        // RESULT_OK when this one finishes.
        SpaceUtils.showToast(getContext(), "发送成功");
        hideSoftInput();
        clearMessageMsg();
        refresh();
        setResult(RESULT_OK);
    }

    @Override
    public void MessageFaile(String result) {
        DialogNewActivity.actionStart(getContext(),"发送失败");
    }



    @Override
    public void deleteMessage(String data) {
        // Deletion uses the login's uuid and suid, not ccid. Status 1 reloads from page 0, and any
        // other status shows the server's message in a dialog.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String sUid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceHttpRequest.getInstance().deleteMessage(getApplicationContext(), uuid,sUid,data,new SpaceHttpHandler<BaseBean>(this,true){
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if(data.getStatus() == 1){
                    SpaceUtils.showToast(MessageOtherActivity.this.getApplicationContext(),"删除成功");
                    MessageOtherActivity.this.refresh();
                }else {
                    DialogNewActivity.actionStart(MessageOtherActivity.this.getContext(), data.getMessage());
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
        // Only a RESULT_OK result for request code 0x2711 reloads the conversation.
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
            // Both branches pass ccid as the third argument. A non-empty messageId sends type 2,
            // with ccid sixth and messageId last. Otherwise type 1 is sent, with ccid fifth and
            // empty strings in the sixth and last.
            if (!StringUtil.isEmpty(messageId)){
                presenter.sendMessage(this, loginInfo.getUuid(), ccid, Constants.MESSAGE_TYPE_2, "",ccid,content,messageId);
            }else {
                presenter.sendMessage(this, loginInfo.getUuid(), ccid, Constants.MESSAGE_TYPE_1, ccid,"",content,"");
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
        super.onBackPressed();
    }
}
