/*
 * Shows the signed-in user's own posts as a paged list and handles follow, favourite, like,
 * comment, recall, delete and edit actions on its rows. On the first resume with an empty list,
 * refresh loads page 0 through getSpaceMediaList. After that, onScrollToEnd calls loadMore while
 * fewer raw rows are held than the server total, and the response callback replaces or appends
 * rows depending on the shared mode field. Rows pass through fileterDataRefreshView into dataList,
 * which the adapter displays, while dataListTotal keeps every raw row for the paging count. The
 * fragment registers with four subjects in setListener and initData and unregisters all four in
 * onDestroy; setListener and initData use rootView and listView as looked up in findViews.
 * Comment, like, comment-delete, recall and remove reload the first page through refresh, while
 * follow and favourite flip the row's flag in place.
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
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MessageMineFragment extends BaseFragment implements FollowObserver, ShowObserver, IFCommentView, View.OnClickListener, IShowViewNew {
    /**
     * Values for mode: MODE_INIT is the field's default 0, and the shown code only ever assigns
     * MODE_REFRESH or MODE_LOADMORE.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_LOADMORE = 2;
    public static final int MODE_REFRESH = 1;
    
    /**
     * commentId, replyId and operateType are set by clickComment (commentId also by deleteComment)
     * and read by sendComment when the send button is pressed.
     */
    private String commentId;
    /**
     * Rows actually handed to the adapter: only received entries whose status is not 2.
     */
    private List<ShowInfo> dataList;
    /**
     * Every row received, with no filter applied; its size is compared with total in
     * onScrollToEnd, so filtered-out rows still count toward paging.
     */
    private List<ShowInfo> dataListTotal;
    private EditText etContent;
    private EventNew2Adapter eventAdapter;
    private String replyId;
    private View layout_comment_view;

    private MyListView listView;
    /**
     * Set by refresh or loadMore just before the request and read when the response or failure
     * arrives, so it reflects the most recent call.
     */
    private int mode;
    private TextView nodata;
    private int operateType;
    private CommentPresenter presenter;


    /**
     * Page size; refresh asks for pageCount * (pageIndex + 1), which is 10 because pageIndex was
     * reset to 0 first.
     */
    private int pageCount = 10;
    /**
     * Last page requested; loadMore pre-increments it and the load-more failure callbacks roll it
     * back.
     */
    private int pageIndex = 0;
    private int total;
    private int sort_type = 0;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_info_list;
    }

    protected String getEmptyViewDesc() {
        return "";
    }


    @Override
    public void findViews() {
        listView = (MyListView) rootView.findViewById(R.id.hot_list_view);
        etContent = (EditText) rootView.findViewById(R.id.etContent);
        layout_comment_view = rootView.findViewById(R.id.layout_comment_view);
        // The presenter sends and deletes comments and reports back through the IFCommentView
        // methods of this fragment, such as commentSuccess(String).
        presenter = new CommentPresenter(new ImplContentDataMode(), (IFCommentView) this);
        nodata = (TextView) rootView.findViewById(R.id.no_data);
    }


    @Override
    public void setListener() {
        rootView.findViewById(R.id.send).setOnClickListener(this);
        // Each registration here is matched by an unregister in onDestroy.
        FollowSubject.getInstance().registerDataSubject(this);
        ActivityUserSubject.getInstance().registerDataSubject(this);
        ShowUserSubject.getInstance().registerDataSubject(this);
    }


    @Override
    public void initData() {
        // ChangeTabSubject is registered here rather than in setListener; onDestroy removes it as
        // well.
        ChangeTabSubject.getInstance().registerDataSubject(this);
        dataList = new ArrayList<ShowInfo>();
        dataListTotal = new ArrayList<ShowInfo>();
        // The adapter is given the same dataList instance, so later changes to dataList followed
        // by notifyDataSetChanged redraw it; 5 is the same type value that clickItem and
        // deleteComment test for.
        eventAdapter = new EventNew2Adapter(getContext(), dataList, 5, this);
        eventAdapter.setShowFollow(true);
        listView.setAdapter(eventAdapter);
        eventAdapter.notifyDataSetChanged();
    }

    /**
     * The parameters shadow the fields of the same names, which is why the callbacks write
     * MessageMineFragment.this.pageIndex to reach the field; suid must parse as an int or parseInt
     * throws NumberFormatException.
     */
    private void getSpaceMediaList(int pageCount, int pageIndex) {

        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();

        SpaceHttpRequest
                .getInstance()
                .showGetListByccid(getActivity(), uuid, Integer.parseInt(suid), pageIndex, pageCount,
                        new SpaceHttpHandler<ShowListResultBean>(
                                getActivity(), false) {

                            @Override
                            public void onNetWorkTimeOut() {
                                // Rolling back lets the next scroll to the end ask for the same
                                // page again: pageIndex 2 failing drops back to 1, and the next
                                // loadMore requests 2 again.
                                if (mode == MODE_LOADMORE) {
                                    MessageMineFragment.this.pageIndex--;
                                }
                            }

                            @Override
                            public void onNetWorkFailure() {
                                if (mode == MODE_LOADMORE) {
                                    MessageMineFragment.this.pageIndex--;
                                }
                            }

                            @Override
                            public void onGetDataSuccess(ShowListResultBean bean) {
                                // total is taken from every response, even a failed one, and
                                // onScrollToEnd compares the rows loaded against it to decide
                                // whether more pages exist.
                                total = bean.getTotal();
                                // The list is made visible on every response before the status is
                                // examined; the branches below may hide it again for page 0.
                                listView.setVisibility(View.VISIBLE);
                                // Success needs status 0 and at least one row; status 0 with an
                                // empty list falls through to the final else.
                                if (bean.getStatus() == 0 && bean.getList() != null && bean.getList().size() > 0) {
                                    if (MessageMineFragment.this.pageIndex == 0 && dataList != null && dataList.size() > 0) {
                                        dataList.clear();
                                        dataListTotal.clear();
                                    }
                                    // Load-more appends: a page of 10 with 3 status-2 rows grows
                                    // dataList by 7 and dataListTotal by 10. Any other mode
                                    // replaces both lists with this page.
                                    if (mode == MODE_LOADMORE) {
                                        fileterDataRefreshView(bean.getList());
                                        dataListTotal.addAll(bean.getList());
                                    } else {
                                        dataList.clear();
                                        fileterDataRefreshView(bean.getList());
                                        dataListTotal.clear();
                                        dataListTotal.addAll(bean.getList());
                                    }
                                } else if (bean.getStatus() == -1) {
                                    if (MessageMineFragment.this.pageIndex == 0) {
                                        dataList.clear();
                                        dataListTotal.clear();
                                        eventAdapter.notifyDataSetChanged();
                                        listView.setVisibility(View.GONE);
                                        nodata.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Any other status only hides the list, and only on page 0;
                                    // the no-data text keeps whatever visibility it had.
                                    if (MessageMineFragment.this.pageIndex == 0) {
                                        listView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only logs the state; reloading is left to onResume, the observers and the row actions.
        LogUtils.error("hidden" + hidden);
    }

    @Override
    public void refreshData() {
        refresh();
    }

    /**
     * The index is ignored and nothing is reloaded.
     */
    @Override
    public void refreshData(int index) {

    }

    /**
     * True while the server total exceeds the list size, e.g. total 25 with 20 rows gives true and
     * with 25 rows gives false.
     */
    protected boolean hasMore(ShowListResultBean bean, List<?> list) {
        return bean.getTotal() > list.size() ? true : false;
    }

    @Override
    public void onUserChange() {
        refresh();
    }

    /**
     * Resetting pageIndex before the request makes the response callback treat the result as page
     * 0 and replace the whole list.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getSpaceMediaList(pageCount * (pageIndex + 1), 0);
    }

    /**
     * With total 25: after 10 raw rows this requests page 1, after 20 page 2, and at 25
     * onScrollToEnd stops calling it.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        getSpaceMediaList(pageCount, ++pageIndex);
    }

    /**
     * Builds the empty-state view with the text from getEmptyViewDesc and the publish arrow
     * hidden.
     */
    protected View getEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_empty, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.tvEmptyDesc);
        textView.setText(getEmptyViewDesc());
        emptyView.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
        return emptyView;
    }

    @Override
    public void addFollowFriend(String ccid) {
        updateFollowData(ccid, 0);

    }

    @Override
    public void removeFollowFriend(String ccid) {
        updateFollowData(ccid, 1);
    }

    /**
     * Only the first row whose author ccid matches is considered; it takes the follow state of
     * status (0 follow, 1 unfollow) and the adapter is redrawn.
     */
    private void updateFollowData(String ccid, int status) {
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                ShowInfo bean = dataList.get(i);
                if (("" + bean.getAuthor_ccid()).equals(ccid)) {
                    bean.setFollow(status == 0);
                    dataList.set(i, bean);
                    eventAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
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
    public void onResume() {
        super.onResume();
        // Loads only when visible and nothing is held yet, so resuming with rows already present
        // keeps them without a new request.
        if (!isHidden()) {
            if (dataList == null || dataList.size() <= 0) {
                refresh();
            }
        }
    }

    @Override
    public void clickItem(int type, int position, ShowInfo bean) {
        // For type 5 the row at position is replaced by the bean the adapter passes back; an
        // out-of-range position is ignored and any exception is only printed.
        if (type == 5) {
            try {
                if (dataList != null && dataList.size() > 0 && position < dataList.size()) {
                    dataList.set(position, bean);
                    eventAdapter.setDataList(dataList);
                    eventAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void clickComment(String show_id, int operateType, String commentId) {
        // Opens the inline comment bar and remembers the target; show_id is stored as replyId,
        // which sendComment uses when operateType is 1.
        layout_comment_view.setVisibility(View.VISIBLE);
        this.replyId = show_id;
        this.operateType = operateType;
        this.commentId = commentId;
    }

    @Override
    public String getCommentMsg() {
        // Trimmed, so whitespace-only input yields an empty string.
        return etContent.getText().toString().trim();
    }

    @Override
    public void setCommentMsg(String msg) {
        etContent.setText(msg);
    }

    @Override
    public void clearCommentMsg() {
        etContent.setText("");
    }

    @Override
    public void commentSuccess(ArrayList<SquareCommentBean> comment_list) {

    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> comment_list) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void commentSuccess(String commentId) {
        // After a successful send: toast, hide the keyboard, clear and hide the bar, then reload
        // the first page.
        SpaceUtils.showToast(getContext(), "发送成功");
        SpaceUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();
    }

    @Override
    public void commentFaile(String message) {


    }

    private void sendComment() {
        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
        String examine_user_name = "";
        // The display name falls back to getName only when the real name is null; an empty real
        // name is still used as is.
        if (loginInfo.getRealname() == null) {
            examine_user_name = loginInfo.getName();
        } else {
            examine_user_name = loginInfo.getRealname();
        }
        if (loginInfo != null) {
            // operateType 1 sends commentId with replyId and empty target face and name; 2 passes
            // commentId as both ids and the user's own face and name for both sides; any other
            // value sends nothing.
            if (operateType != 1) {
                if (operateType == 2) {
                    presenter.comment(getContext(), commentId, commentId, operateType + "", loginInfo.getFaceimg(), examine_user_name, loginInfo.getFaceimg(), examine_user_name);
                }
            } else {
                presenter.comment(getContext(), commentId, replyId, operateType + "", loginInfo.getFaceimg(), examine_user_name, "", "");
            }

        }
    }

    @Override
    public void changeCCFlashIndex() {

    }

    @Override
    public void deleteComment(String commentId, int type) {
        // commentId is stored for any type, but only type 5 issues a delete.
        this.commentId = commentId;
        if (type == 5) {
            presenter.delComment(getContext(), commentId, new SpaceHttpHandler<Object>(getContext()) {
                @Override
                public void onGetDataSuccess(Object result) {

                    // The raw result is parsed from its toString as JSON into a BaseBean; here
                    // status 1 means success, unlike the status 0 checks of the follow and
                    // favourite calls. A null or empty result does nothing.
                    if (result != null && !StringUtil.isEmpty(result.toString())) {
                        BaseBean bean = new Gson().fromJson(result.toString(), BaseBean.class);
                        if (bean != null && bean.getStatus() == 1) {
                            SpaceUtils.showToast(getContext(), "删除成功");
                            refresh();
                        } else {
                            DialogNewActivity.actionStart(getContext(), "删除失败");
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.send) {
            sendComment();

        }
    }

    @Override
    public void onSupserUser() {

    }

    @Override
    public void clickBack() {
        // Hides the bar without clearing the stored ids or the typed text, so a later send still
        // uses them.
        layout_comment_view.setVisibility(View.GONE);
    }

    @Override
    public void clickCollect(ShowInfo bean) {
        // Toggles by the row's current flag: a favourited row is removed from favourites,
        // otherwise it is added.
        if (bean != null) {
            if (bean.isCollect()) {
                unCollect(bean);
            } else {
                addCollect(bean);
            }
        }
    }

    @Override
    public void onScrollToStart() {

    }

    @Override
    public void onScrollToEnd() {
        // Loading more only while fewer rows have been loaded than the server total stops
        // repeated requests at the end; a hidden fragment never pages.
        if(eventAdapter!=null&&dataListTotal.size()<total&&!isHidden()){
            loadMore();
        }
    }


    @Override
    public void clickFollow(final ShowInfo bean) {
        // Toggles by the row's current follow flag; the author ccid is sent as the friend id in
        // both directions.
        if (bean != null) {
            if (bean.isFollow()) {
                unFollow(bean);
            } else {
                addFollow(bean);
            }
        }
    }

    private void addFollow(final ShowInfo bean) {
        String user_uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String friend_uuid = bean.getAuthor_ccid() + "";
        SpaceHttpRequest
                .getInstance()
                .addFollow(getContext(), user_uuid, friend_uuid,
                        new SpaceHttpHandler<BaseBean>(getContext(), false) {
                            @Override
                            public void onGetDataSuccess(BaseBean bean2) {
                                // On status 0 the ShowInfo passed in is flipped, the author ccid
                                // is broadcast through FollowSubject and ShowUserSubject is asked
                                // to refresh; any other status shows the server message in a
                                // dialog.
                                if (bean2.getStatus() == 0) {
                                    bean.setFollow(true);
                                    FollowSubject.getInstance().addFollow(bean.getAuthor_ccid() + "");
                                    SpaceUtils.showToast(getContext(), "关注成功");
                                    ShowUserSubject.getInstance().refreshData();
                                } else {
                                    DialogNewActivity.actionStart(getContext(), bean2.getMessage());
                                }
                            }
                        });
    }

    private void unFollow(final ShowInfo bean) {
        String user_uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String friend_uuid = bean.getAuthor_ccid() + "";
        SpaceHttpRequest
                .getInstance()
                .removeFollow(getContext(), user_uuid, friend_uuid,
                        new SpaceHttpHandler<BaseBean>(getContext(), false) {
                            @Override
                            public void onGetDataSuccess(BaseBean bean2) {
                                // Same as addFollow in reverse: on status 0 the flag is cleared
                                // and the removal is broadcast; otherwise the server message is
                                // shown.
                                if (bean2.getStatus() == 0) {
                                    bean.setFollow(false);
                                    SpaceUtils.showToast(getContext(), "取消关注成功");
                                    FollowSubject.getInstance().removeFollow(bean.getAuthor_ccid()+"");
                                    ShowUserSubject.getInstance().refreshData();
                                } else {
                                    DialogNewActivity.actionStart(getContext(), bean2.getMessage());
                                }
                            }

                        });

    }

    @Override
    public void clickPraise(ShowInfo bean) {
        doPraise(bean);
    }

    @Override
    public void clickComment(ShowInfo bean) {
        // CommentActivity receives operateType as the string "1", the post id and the whole
        // ShowInfo under "activity_info".
        Intent intent = new Intent(getContext(), CommentActivity.class);
        intent.putExtra("operateType", "1");
        intent.putExtra("id", bean.getShow_id());
        intent.putExtra("activity_info", bean);
        this.startActivity(intent);
    }

    private void doPraise(final ShowInfo bean) {

        String user_uuid = SpaceApplication.getInstance().getLoginInfo()
                .getUuid();
        String photo_id = bean.getShow_id();
        String realname = SpaceApplication.getInstance().getLoginInfo()
                .getRealname();
        SpaceHttpRequest.getInstance().likeAuto(getContext(), user_uuid, photo_id,
                new SpaceHttpHandler<LikeAutoBean>(getContext(), false) {

                    @Override
                    public void onGetDataSuccess(LikeAutoBean bean) {
                        // A successful like reloads the first page instead of updating the row in
                        // place.
                        if (bean.getStatus() == 0) {
                            refresh();
                        } else {
                            DialogNewActivity.actionStart(getContext(), bean.getMessage());
                        }
                    }
                });
    }


    private void addCollect(final ShowInfo bean) {
        String user_uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest
                .getInstance()
                .showCollectAdd(getContext(), user_uuid, bean.getShow_id(),
                        new SpaceHttpHandler<BaseBean>(getContext(), false) {
                            @Override
                            public void onGetDataSuccess(BaseBean bean2) {
                                // On status 0 only the passed row's flag and a refresh through
                                // ShowUserSubject change; this list is not reloaded.
                                if (bean2.getStatus() == 0) {
                                    bean.setCollect(true);
                                    SpaceUtils.showToast(getContext(), "收藏成功");
                                    ShowUserSubject.getInstance().refreshData();
                                } else {
                                    DialogNewActivity.actionStart(getContext(), bean2.getMessage());
                                }
                            }
                        });
    }

    private void unCollect(final ShowInfo bean) {
        String user_uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String friend_uuid = bean.getAuthor_ccid() + "";
        SpaceHttpRequest
                .getInstance()
                .showCollectRemove(getContext(), user_uuid, bean.getShow_id(),
                        new SpaceHttpHandler<BaseBean>(getContext(), false) {
                            @Override
                            public void onGetDataSuccess(BaseBean bean2) {
                                if (bean2.getStatus() == 0) {
                                    bean.setCollect(false);
                                    SpaceUtils.showToast(getContext(), "取消收藏成功");
                                    ShowUserSubject.getInstance().refreshData();
                                } else {
                                    DialogNewActivity.actionStart(getContext(), bean2.getMessage());
                                }
                            }

                        });

    }

    /**
     * On any response the row's favourite flag is cleared, a toast shown, the first page reloaded
     * and ShowUserSubject refreshed.
     */
    private void showRecall(final ShowInfo bean) {
        String user_uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest
                .getInstance()
                .showRecall(getContext(), user_uuid, bean.getShow_id(),
                        new SpaceHttpHandler<BaseBean>(getContext(), false) {
                            @Override
                            public void onGetDataSuccess(BaseBean bean2) {
                                bean.setCollect(false);
                                SpaceUtils.showToast(getContext(), "撤回成功");
                                refresh();
                                ShowUserSubject.getInstance().refreshData();
                            }
                        });
    }

    /**
     * Like showRecall, each response clears the favourite flag, shows a toast and reloads the
     * first page.
     */
    private void showRemove(final ShowInfo bean) {
        String user_uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest
                .getInstance()
                .showRemove(getContext(), user_uuid, bean.getShow_id(),
                        new SpaceHttpHandler<BaseBean>(getContext(), false) {
                            @Override
                            public void onGetDataSuccess(BaseBean bean2) {
                                bean.setCollect(false);
                                SpaceUtils.showToast(getContext(), "删除成功");
                                refresh();
                                ShowUserSubject.getInstance().refreshData();
                            }
                        });
    }



    @Override
    public void clickDelete(ShowInfo bean) {
        showRemove(bean);
    }

    @Override
    public void clickReCall(ShowInfo bean) {
        showRecall(bean);
    }

    /**
     * Resending and editing both open ModifyShowActivity with the row.
     */
    @Override
    public void clickReSend(ShowInfo bean) {
        ModifyShowActivity.actionStart(getActivity(),bean);
    }

    /**
     * Sends title and description through showModify; status 0 shows a toast and reloads,
     * otherwise the server message or a fixed fallback text is shown in a dialog.
     */
    private void resendShow(final ShowInfo bean) {
        if (bean.getShow_urls() != null && bean.getShow_urls().size() > 0) {
            new Gson().toJson(bean.getShow_urls());
        }
        String user_uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest
                .getInstance()
                .showModify(getContext(), user_uuid, bean.getShow_id(), bean.getTitle(), bean.getDescription(),
                new SpaceHttpHandler<BaseBean>(getContext()) {

                    // The empty overrides replace the handler's own timeout and failure handling,
                    // so neither produces any reaction here.
                    @Override
                    public void onNetWorkTimeOut() {
                    }

                    @Override
                    public void onNetWorkFailure() {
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


    /**
     * Only appends to dataList and never clears it, so callers clear it first for a replacing
     * load; the adapter is redrawn only when at least one row survives the filter.
     */
    public void fileterDataRefreshView(List<ShowInfo> datas) {
        if (datas != null && datas.size() > 0) {
            // entries with status 2 are not shown
            List<ShowInfo> flautListPrivate = new ArrayList<>();
            for (ShowInfo info : datas) {
                if (info.getStatus() != 2) {
                    flautListPrivate.add(info);
                }
            }
            if (flautListPrivate.size() > 0) {
                dataList.addAll(flautListPrivate);
                eventAdapter.setDataList(dataList);
                eventAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void clickRank(int type) {

    }

    @Override
    public void clickEdit(ShowInfo bean) {
        ModifyShowActivity.actionStart(getActivity(),bean);
    }

    @Override
    public void clickLast() {

    }
}
