/*
 * Shows a paged feed of shows fetched with list type 3, with an inline comment bar and per-item
 * follow, collect, praise, delete, recall and edit actions. initData builds the adapter over the
 * shared dataList and calls refresh(). onScrollToEnd calls loadMore() while the adapter holds
 * fewer items than the server's total. Both reach getSpaceMediaList, whose callback reads the mode
 * and pageIndex fields set just before the request to decide between replacing and appending.
 * Observer subjects are registered in setListener and released in onDestroy. Most action callbacks
 * reload the first page rather than patching the item, then notify ShowUserSubject.
 */
package cc.xwg.space.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.EventNew2Adapter;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.LikeAutoBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.bean.ShowListResultBean;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ActivityUserSubject;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.ChangeUserObserver;
import cc.xwg.space.observer.FollowObserver;
import cc.xwg.space.observer.FollowSubject;
import cc.xwg.space.observer.ShowObserver;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.detail.CommentActivity;
import cc.xwg.space.ui.detail.IFCommentView;
import cc.xwg.space.ui.detail.mode.ImplContentDataMode;
import cc.xwg.space.ui.detail.presenter.CommentPresenter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.show.IShowViewNew;
import cc.xwg.space.ui.show.ModifyShowActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MessageClassmateFragment extends BaseFragment implements
        FollowObserver, ShowObserver, IFCommentView, View.OnClickListener,IShowViewNew, ChangeUserObserver {
    /**
     * MODE_INIT 初始化 <br/>
     * MODE_REFRESH 顶部下拉刷新 <br/>
     * MODE_LOADMORE 底部下拉加载
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Holds the last request kind (MODE_REFRESH or MODE_LOADMORE). The network callbacks read it
     * after the reply arrives, so it must be set before getSpaceMediaList is called.
     */
    private int mode;
    private MyListView listView;
    private EventNew2Adapter eventAdapter;
    private List<ShowInfo> dataList;
    private int pageCount = 10;// 每一页的数量
    private int pageIndex = 0;// 页码
    private int sort_type = 0;
    /**
     * Server-reported item count from the latest successful reply. onScrollToEnd compares it with
     * the adapter count to decide whether another page exists.
     */
    private int total;
    private CommentPresenter presenter;
    /**
     * Together with operateType and commentId, this holds the comment target stored by
     * clickComment(String, int, String), which sendComment reads later. They stay set after the
     * bar closes, until the next clickComment or deleteComment overwrites them.
     */
    private String id_2;
    private int operateType;
    private String commentId;
    private View layout_comment_view;
    private EditText etContent;          //评论消息
    private TextView nodata;
    @Override
    protected int setContentLayout() {
        return R.layout.fragment_info_list;
    }

    @Override
    public void findViews() {
        listView = (MyListView) rootView
                .findViewById(R.id.hot_list_view);
        etContent = (EditText) rootView.findViewById(R.id.etContent);
        layout_comment_view = rootView.findViewById(R.id.layout_comment_view);
        // The presenter gets this fragment as its IFCommentView, so comment results return through
        // commentSuccess and the other view callbacks below.
        presenter = new CommentPresenter(new ImplContentDataMode(), this);
        nodata = (TextView) rootView.findViewById(R.id.no_data);
    }


    @Override
    public void setListener() {
        rootView.findViewById(R.id.send).setOnClickListener(this);
        // Each registration here has a matching unregister in onDestroy. A subject could otherwise
        // keep calling a destroyed fragment.
        FollowSubject.getInstance().registerDataSubject(this);
        ActivityUserSubject.getInstance().registerDataSubject(this);
        ShowUserSubject.getInstance().registerDataSubject(this);
        ChangeTabSubject.getInstance().registerDataSubject(this);
    }


    @Override
    public void initData() {
        dataList = new ArrayList<>();
        // The list must exist before the adapter is built, because every later load mutates this
        // same instance and then notifies the adapter. The value 5 is passed to the adapter as is.
        eventAdapter = new EventNew2Adapter(getContext(), dataList, 5, this);
        eventAdapter.setShowFollow(true);
        listView.setAdapter(eventAdapter);
        eventAdapter.notifyDataSetChanged();
        refresh();
    }


    /**
     * pageSize and pageStart go straight to the request. refresh sends (10, 0); the first loadMore
     * after it sends (10, 1), because pageStart is given the incremented pageIndex.
     */
    private void getSpaceMediaList(int pageSize, int pageStart) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showGetList(getActivity(), uuid, 3, sort_type, pageStart,
                pageSize, new SpaceHttpHandler<ShowListResultBean>(getActivity(), false) {
                    @Override
                    public void onNetWorkFailure() {
                        // A failed load-more gives back the page number that loadMore added, so
                        // the next scroll to the end asks for the same page again. A failed
                        // refresh leaves pageIndex at 0.
                        if (mode == MODE_LOADMORE) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        if (mode == MODE_LOADMORE) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onGetDataSuccess(ShowListResultBean result) {
                        // total is stored before the status is checked, so even a reply without
                        // items updates the value that onScrollToEnd compares against.
                        total = result.getTotal();
                        listView.setVisibility(View.VISIBLE);
                        // A reply with status 0 but an empty or null list fails this test and the
                        // -1 test. It falls to the last branch, which only hides the list when on
                        // the first page.
                        if (result.getStatus() == 0 && result.getList() != null && result.getList().size() > 0) {
                            if (pageIndex == 0 && dataList != null && dataList.size() > 0) {
                                dataList.clear();
                            }
                            // Load-more appends to the items already shown. Any other mode
                            // replaces the whole list with this reply.
                            if (mode == MODE_LOADMORE) {
                                dataList.addAll(result.getList());
                                eventAdapter.setDataList(dataList);
                                eventAdapter.notifyDataSetChanged();
                            } else {
                                dataList.clear();
                                dataList.addAll(result.getList());
                                eventAdapter.setDataList(dataList);
                                eventAdapter.notifyDataSetChanged();
                            }
                        } else if (result.getStatus() == -1) {
                            // Status -1 is only acted on for the first page. It empties the list
                            // and swaps it for the no-data text. The text depends on whether the
                            // logged-in user has a school name.
                            if (pageIndex == 0) {
                                dataList.clear();
                                eventAdapter.notifyDataSetChanged();
                                listView.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                                LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
                                if (loginInfo != null) {
                                    if (!StringUtil.isEmpty(loginInfo.getSchool_name())) {
                                        nodata.setText("暂无动态数据");
                                    } else {
                                        nodata.setText("当前用户不在任何组织中，无法获取本校数据");
                                    }
                                }
                            }
                        } else {
                            if (pageIndex == 0) {
                                listView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Returns true while the server total exceeds the given list's size. For example, total 25
     * with 20 items gives true, and total 20 with 20 items gives false.
     */
    protected boolean hasMore(ShowListResultBean result, List<?> listHeader) {
        return result.getTotal() > listHeader.size();
    }


    @Override
    public void onUserChange() {
        refresh();
    }


    /**
     * 下拉刷新
     */
    private void refresh() {
        // mode is set before the request because the response callback reads it. pageIndex is
        // reset first, so the size expression evaluates to pageCount times 1, i.e. 10 items
        // starting at 0.
        mode = MODE_REFRESH;
        pageIndex = 0; // 页码置为0
        getSpaceMediaList(pageCount * (pageIndex + 1), 0);
    }

    /**
     * 上拉加载更多
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        // The page number is advanced before the request. The failure and timeout callbacks undo
        // this if the load-more fails.
        pageIndex = pageIndex + 1;
        getSpaceMediaList(pageCount, pageIndex);
    }

    protected String getEmptyViewDesc() {
        return "";
    }

    protected View getEmptyView() {
        // The inflated view is not attached to a parent. The caller decides where it goes.
        View viewEmpty = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_empty, null);
        ((TextView) (viewEmpty.findViewById(R.id.tvEmptyDesc)))
                .setText(getEmptyViewDesc());
        // The publish arrow in the shared empty layout is always hidden here.
        View emptyArrow = viewEmpty.findViewById(R.id.ivPublishArrow);
        emptyArrow.setVisibility(View.GONE);
        return viewEmpty;
    }


    @Override
    public void addFollowFriend(String otheruid) {
        // 0 means followed and 1 means not followed; updateFollowData maps the value to a boolean
        // by checking for 0.
        updateFollowData(otheruid, 0);
    }

    @Override
    public void removeFollowFriend(String otheruid) {
        updateFollowData(otheruid, 1);
    }


    @Override
    public void showProgress() {
    }

    @Override
    public void dismissProgress() {
    }


    /**
     * Compares the author id, turned into a string, with otheruid. Only the first matching item is
     * updated, because the loop breaks after one hit. If the list is null or empty, nothing
     * happens.
     */
    private void updateFollowData(String otheruid, int follow) {
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                ShowInfo dataBean = dataList.get(i);
                if ((dataBean.getAuthor_ccid() + "").equals(otheruid)) {
                    dataBean.setFollow(follow == 0);
                    dataList.set(i, dataBean);
                    eventAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FollowSubject.getInstance().unregisterDataSubject(this);
        ActivityUserSubject.getInstance().unregisterDataSubject(this);
        ShowUserSubject.getInstance().unregisterDataSubject(this);
        ChangeTabSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void clickItem(int type, int position, ShowInfo data) {

        // Only type 5 is handled. It writes the updated item back at its position. The bounds
        // check skips positions at or past the end, and the catch swallows any other failure while
        // writing the item back.
        if (type == 5) {
            try {
                if (dataList != null && dataList.size() > 0 && position < dataList.size()) {
                    dataList.set(position, data);
                    eventAdapter.setDataList(dataList);
                    eventAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void clickComment(String id_2, int operate_type, String parent_id) {
        // Opens the comment bar and remembers which target the text will go to. Nothing is sent
        // until the send button calls sendComment.
        layout_comment_view.setVisibility(View.VISIBLE);
        this.id_2 = id_2;
        this.operateType = operate_type;
        this.commentId = parent_id;
    }

    @Override
    public String getCommentMsg() {
        // The text is trimmed, so input made only of spaces reaches the presenter as an empty
        // string.
        return etContent.getText().toString().trim();
    }

    @Override
    public void setCommentMsg(String content) {
        etContent.setText(content);
    }


    @Override
    public void clearCommentMsg() {
        etContent.setText("");
    }

    @Override
    public void commentSuccess(ArrayList<SquareCommentBean> ss) {
    }

    @Override
    public void commentSuccess(String message) {
        SpaceUtils.showToast(getContext(), "发送成功");
        SpaceUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        // 刷新列表
        refresh();
    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> ss) {
    }

    @Override
    public void commentFaile(String errorMsg) {
    }

    /**
     * Uses the real name when present, or falls back to the account name. operateType 1 comments
     * on id_2 and leaves the reply fields empty. operateType 2 passes commentId as both ids and
     * fills the reply fields with the current user's avatar and name. Any other value sends
     * nothing.
     */
    private void sendComment() {
        LoginInfo info = SpaceApplication.getInstance().getLoginInfo();
        String name = "";
        if (info.getRealname() == null) {
            name = info.getName();
        } else {
            name = info.getRealname();
        }
        if (info != null) {
            if (operateType == 1) {
                presenter.comment(getContext(),commentId,id_2,operateType + "",info.getFaceimg(),name,"","");
            } else if (operateType == 2) {
                presenter.comment(getContext(),commentId,commentId, operateType + "",info.getFaceimg(), name,info.getFaceimg(),name);
            }
        }
    }

    @Override
    public void deleteComment(String commentId, int type) {
        this.commentId = commentId;
        if (type == 5) {
            presenter.delComment(getContext(),this.commentId,new SpaceHttpHandler(getContext()) {
                @Override
                public void onGetDataSuccess(Object result) {
                    // The raw reply is parsed into a BaseBean with Gson. Here status 1 means the
                    // delete succeeded, unlike the follow and collect handlers, which check for 0.
                    // A null or blank reply shows nothing at all.
                    if(result != null && !StringUtil.isEmpty(result.toString())){
                        BaseBean baseBean = new Gson().fromJson(result.toString(), BaseBean.class);
                        if(baseBean != null && baseBean.getStatus() == 1){
                            SpaceUtils.showToast(getContext(),"删除成功");
                            refresh();
                        }else{
                            DialogNewActivity.actionStart(getContext(),"删除失败");
                        }

                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The send button is the only view whose clicks are routed to this listener.
        if (id == R.id.send) {
            sendComment();
        }
    }

    @Override
    public void clickBack() {
        layout_comment_view.setVisibility(View.GONE);
    }

    @Override
    public void clickCollect(ShowInfo dataListBean) {
        if(dataListBean != null){
            if(dataListBean.isCollect()){
                //取消收藏
                unCollect(dataListBean);
            }else{
                //添加收藏
                addCollect(dataListBean);
            }
        }
    }

    @Override
    public void clickFollow(ShowInfo dataBean) {
        if(dataBean != null){
            if(dataBean.isFollow()){
                //取消关注
                unFollow(dataBean);

            }else{
                //添加关注
                addFollow(dataBean);

            }
        }
    }


    private void addFollow(final ShowInfo dataBean){
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String other_uuid = dataBean.getAuthor_ccid()+"";
        SpaceHttpRequest.getInstance().addFollow(getContext(), uuid, other_uuid, new SpaceHttpHandler<BaseBean>(getContext(),false) {
            @Override
            public void onGetDataSuccess(BaseBean result) {
                // On status 0 the item is marked followed in place, and the author id is passed to
                // FollowSubject. The adapter is not notified here directly. Other statuses show
                // the server message in a dialog.
                if (result.getStatus() == 0) {
                    dataBean.setFollow(true);
                    FollowSubject.getInstance().addFollow(dataBean.getAuthor_ccid()+"");
                    SpaceUtils.showToast(getContext(),"关注成功");
                    ShowUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                }
            }
        });
    }

    private void unFollow(final ShowInfo dataBean){
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String other_uuid = dataBean.getAuthor_ccid()+"";
        SpaceHttpRequest.getInstance().removeFollow(getContext(), uuid, other_uuid, new SpaceHttpHandler<BaseBean>(getContext(),false) {
            @Override
            public void onGetDataSuccess(BaseBean result) {
                // Mirrors addFollow. The flag is cleared, and the author id is passed to
                // FollowSubject.removeFollow.
                if (result.getStatus() == 0) {
                    dataBean.setFollow(false);
                    SpaceUtils.showToast(getContext(),"取消关注成功");
                    FollowSubject.getInstance().removeFollow(dataBean.getAuthor_ccid()+"");
                    ShowUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                }
            }
        });
    }

    private void addCollect(final ShowInfo dataBean){
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showCollectAdd(getContext(), uuid, dataBean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(),false) {
            @Override
            public void onGetDataSuccess(BaseBean result) {
                // Only the collect flag on the item changes. This fragment does not reload, but
                // ShowUserSubject is asked to refresh.
                if (result.getStatus() == 0) {
                    dataBean.setCollect(true);
                    SpaceUtils.showToast(getContext(),"收藏成功");
                    ShowUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                }
            }
        });
    }

    private void unCollect(final ShowInfo dataBean){
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String other_uuid = dataBean.getAuthor_ccid()+"";
        SpaceHttpRequest.getInstance().showCollectRemove(getContext(), uuid, dataBean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(),false) {
            @Override
            public void onGetDataSuccess(BaseBean result) {
                if (result.getStatus() == 0) {
                    dataBean.setCollect(false);
                    SpaceUtils.showToast(getContext(),"取消收藏成功");
                    ShowUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                }
            }
        });
    }

    private void showRecall(final ShowInfo dataBean){
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showRecall(getContext(), uuid, dataBean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(),false) {
            // Runs on any successful reply whatever its status. It shows the recall toast and
            // reloads both this list and ShowUserSubject.
            @Override
            public void onGetDataSuccess(BaseBean result) {
                dataBean.setCollect(false);
                SpaceUtils.showToast(getContext(),"撤回成功");
                ShowUserSubject.getInstance().refreshData();
                refresh();
            }
        });
    }

    private void showRemove(final ShowInfo dataBean){
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showRemove(getContext(), uuid, dataBean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(),false) {
            // Like showRecall, this does not check the reply status before reporting the deletion
            // and reloading.
            @Override
            public void onGetDataSuccess(BaseBean result) {
                dataBean.setCollect(false);
                SpaceUtils.showToast(getContext(), "删除成功");
                refresh();
                ShowUserSubject.getInstance().refreshData();
            }
        });
    }

    @Override
    public void clickDelete(ShowInfo dataBean) {
        showRemove(dataBean);
    }

    @Override
    public void clickReCall(ShowInfo dataBean) {
        showRecall(dataBean);
    }

    @Override
    public void clickReSend(ShowInfo dataBean) {
        // Resend opens the same modify screen as clickEdit instead of calling resendShow.
        ModifyShowActivity.actionStart(getActivity(), dataBean);
    }

    /**
     * On status 0 both this list and ShowUserSubject reload. Otherwise a dialog shows the server
     * message, or the fixed failure text when the message is empty. Failure and timeout are
     * overridden with empty bodies, so the handler does nothing for them.
     */
    private void resendShow(final ShowInfo dataBean) {
        String json = "";
        if (dataBean.getShow_urls() != null && dataBean.getShow_urls().size() > 0) {
            json = new Gson().toJson(dataBean.getShow_urls());
        }
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showModify(getContext(), uuid, dataBean.getShow_id(),
                dataBean.getTitle(), dataBean.getDescription(), new SpaceHttpHandler<BaseBean>(getContext()) {
                    @Override
                    public void onNetWorkFailure() {
                    }

                    @Override
                    public void onNetWorkTimeOut() {

                    }

                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        if (result.getStatus() == 0) {
                            SpaceUtils.showToast(getContext(), "重发成功");
                            refresh();
                            ShowUserSubject.getInstance().refreshData();
                        } else {
                            if (!StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(getContext(), result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(), "重发失败");
                            }
                        }
                    }
                });
    }


    @Override
    public void clickPraise(ShowInfo dataListBean) {
        doPraise(dataListBean);
    }

    @Override
    public void clickComment(ShowInfo dataBean) {
        // operateType travels as the string "1", not an int. The whole item goes along as
        // "activity_info" beside its show id.
        Intent intent = new Intent(getContext(), CommentActivity.class);
        intent.putExtra("operateType", "1");
        intent.putExtra("id", dataBean.getShow_id());
        intent.putExtra("activity_info", dataBean);
        startActivity(intent);
    }


    private void doPraise(final ShowInfo dataBean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String id = dataBean.getShow_id();
        String name = SpaceApplication.getInstance().getLoginInfo().getRealname();
        SpaceHttpRequest.getInstance().likeAuto(getContext(), uuid, id, new SpaceHttpHandler<LikeAutoBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(LikeAutoBean result) {
                // A successful like reloads the first page instead of changing the item, so the
                // shown state comes from the server.
                if (result.getStatus() == 0) {
                    refresh();
                } else {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                }
            }
        });
    }

    @Override
    public void clickEdit(ShowInfo dataBean) {
        ModifyShowActivity.actionStart(getActivity(), dataBean);
    }

    @Override
    public void onScrollToEnd() {

        // Loads more only when the adapter exists, fewer items are shown than total, and the
        // fragment is visible. For example, 10 shown of a total of 25 triggers loadMore, while 25
        // of 25 does not.
        if (eventAdapter != null && eventAdapter.getCount() < total && isHidden() == false) {
            loadMore();
        }
    }

    @Override
    public void onScrollToStart() {

    }

    @Override
    public void changeCCFlashIndex() {

    }

    @Override
    public void onSupserUser() {

    }

    @Override
    public void refreshData(int isFlash) {

        // Only the value 4 reloads this list. Every other value is ignored.
        if(isFlash == 4){
            refresh();
        }

    }

    @Override
    public void clickLast() {

    }

    @Override
    public void clickRank(int ccFlashIndex) {

    }

}
