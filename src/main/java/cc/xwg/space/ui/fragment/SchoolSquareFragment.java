/*
 * Loads a paged list of posts from the show list service and shows them in a list, with follow,
 * favourite, like, recall, delete and inline comment actions on each row. getSpaceMediaList is the
 * single loading path: refresh asks for the first page, loadMore asks for the next one, and the
 * callback merges the rows into dataList, which the adapter shares, according to mode and
 * pageIndex. The fragment registers with four app-wide subjects in setListener and unregisters in
 * onDestroy, so outside follow, tab and user changes reach it while it exists. Most successful
 * server actions end in refresh, which reloads page 0 and replaces the visible rows.
 */
package cc.xwg.space.ui.fragment;

import android.content.Intent;
import android.os.Message;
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
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.widget.MyListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SchoolSquareFragment extends BaseFragment implements
        FollowObserver, ShowObserver, IFCommentView, View.OnClickListener,
        IShowViewNew, ChangeUserObserver {
    /**
     * Request modes. The response handler checks only MODE_LOADMORE, and every other mode replaces
     * the list instead of appending to it.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    private TextView nodata;
    /**
     * Mode of the most recent request. It is set just before each call, so a late response is
     * handled under whatever mode was set last.
     */
    private int mode;
    private EventNew2Adapter eventAdapter;
    /**
     * Backing list that the adapter shares. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps the same reference.
     */
    private List<ShowInfo> dataList;
    private MyListView listView;
    private EditText etContent;
    private CommentPresenter presenter;
    /**
     * Row count reported by the server. onScrollToEnd compares it with the adapter count to decide
     * whether another page exists.
     */
    private int total;
    /**
     * Zero-based page index. refresh resets it to 0, loadMore increments it, and a failed or
     * timed-out load-more rolls it back by one.
     */
    private int pageIndex = 0;
    /**
     * Sort key sent with each list request. clickLast resets it to 0 and clickRank sets it from
     * the tab the user picked.
     */
    private int sort_type = 0;
    /**
     * Page size. Both refresh and loadMore ask for 10 rows per request.
     */
    private int pageCount = 10;
    private View layout_comment_view;
    /**
     * Reply target recorded by clickComment(String, int, String) and read by sendComment when the
     * send button is pressed.
     */
    private String replyId;
    /**
     * Comment kind recorded by clickComment. sendComment only posts for 1 or 2 and does nothing
     * for any other value.
     */
    private int operateType;
    /**
     * Referenced item id for the pending comment. deleteComment also overwrites it with the id of
     * the comment being deleted.
     */
    private String commentId;
    /**
     * Passed to the adapter with every setDataList call. It is true after clickRank and false
     * after clickLast.
     */
    private boolean isRank;
    // Redraws the list shortly after new data has been handed to the adapter
    WeakRefHandler handler = new WeakRefHandler(getActivity()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 10001 is posted by the list and response handler 50 ms after setDataList, so
            // the redraw happens on a later pass of the message loop.
            if (msg.what == 10001) {
                eventAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_info_list;
    }

    @Override
    public void findViews() {
        listView = (MyListView) rootView.findViewById(R.id.hot_list_view);
        etContent = (EditText) rootView.findViewById(R.id.etContent);
        layout_comment_view = rootView.findViewById(R.id.layout_comment_view);
        // The presenter receives this fragment as its view, and it reports results back through
        // commentSuccess and the other IFCommentView callbacks.
        presenter = new CommentPresenter(new ImplContentDataMode(), this);
        nodata = (TextView) rootView.findViewById(R.id.no_data);
    }

    @Override
    public void setListener() {
        rootView.findViewById(R.id.send).setOnClickListener(this);
        // Registration order matches the unregister calls in onDestroy. Any subject added here
        // must also be removed there, or it keeps notifying the fragment after destruction.
        FollowSubject.getInstance().registerDataSubject(this);
        ActivityUserSubject.getInstance().registerDataSubject(this);
        ShowUserSubject.getInstance().registerDataSubject(this);
        ChangeTabSubject.getInstance().registerDataSubject(this);

    }


    @Override
    public void initData() {

        dataList = new ArrayList<ShowInfo>();
        // Type 5 given to the adapter here is the same value that clickItem and deleteComment
        // check before they act.
        eventAdapter = new EventNew2Adapter(
                getContext(), dataList, 5, this);
        eventAdapter.setShowFollow(true);
        listView.setAdapter(eventAdapter);
        eventAdapter.notifyDataSetChanged();

    }


    /**
     * limitNum is the row count and pageIndex the page index, both sent to showGetList along with
     * the user uuid, the fixed value 1 and sort_type. Inside the callbacks, pageIndex is the
     * field, qualified with SchoolSquareFragment.this because the parameter shadows it.
     */
    private void getSpaceMediaList(int limitNum, int pageIndex) {
        String mUuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showGetList(getActivity(), mUuid, 1,
                sort_type, pageIndex, limitNum,
                new SpaceHttpHandler<ShowListResultBean>(getActivity(), false) {
                    @Override
                    public void onGetDataSuccess(ShowListResultBean response) {
                        // total is updated on every successful response, including error statuses,
                        // before the status is checked.
                        total = response.getTotal();
                        listView.setVisibility(View.VISIBLE);
                        // A status of 0 with an empty or null list fails this test and falls to
                        // the final else branch, which hides the list only on page 0.
                        if (response.getStatus() == 0
                                && response.getList() != null
                                && response.getList().size() > 0) {
                            // Clears any old rows when the first page comes back. In refresh mode
                            // the else branch clears the list again, so this only matters when a
                            // load-more response arrives while pageIndex is 0.
                            if (SchoolSquareFragment.this.pageIndex == 0
                                    && dataList != null && dataList.size() > 0)
                                dataList.clear();
                            // Load more appends the new rows after the existing ones. Every other
                            // mode replaces the whole list with this response.
                            if (mode == MODE_LOADMORE) {
                                dataList.addAll(response.getList());
                                eventAdapter.setDataList(dataList, isRank);
                                handler.sendEmptyMessageDelayed(10001, 50);
                            } else {
                                dataList.clear();
                                dataList.addAll(response.getList());
                                eventAdapter.setDataList(dataList, isRank);
                                handler.sendEmptyMessageDelayed(10001, 50);
                            }
                            listView.setVisibility(View.VISIBLE);
                        } else if (response.getStatus() == -1) {
                            dataList.clear();
                            eventAdapter.notifyDataSetChanged();
                            if (SchoolSquareFragment.this.pageIndex == 0) {
                                listView.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                                LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
                                if (loginInfo != null) {
                                    if (!StringUtil.isEmpty(loginInfo.getSchool_name())) {
                                        nodata.setText("暂无本校动态数据");
                                    } else {
                                        nodata.setText("当前用户不在任何组织中，无法获取本校数据");
                                    }
                                }

                            }

                        } else {
                            if (SchoolSquareFragment.this.pageIndex == 0)
                                listView.setVisibility(View.GONE);

                        }

                    }

                    @Override
                    public void onNetWorkFailure() {
                        // Undoes the increment made by loadMore, so the same page is asked for
                        // again on the next scroll to the end. Refresh failures leave pageIndex at
                        // 0.
                        if (mode == MODE_LOADMORE && SchoolSquareFragment.this.pageIndex > 0)
                            SchoolSquareFragment.this.pageIndex--;
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        if (mode == MODE_LOADMORE && SchoolSquareFragment.this.pageIndex > 0)
                            SchoolSquareFragment.this.pageIndex--;
                    }

                });

    }

    /**
     * Returns true while the server total is larger than the rows held. For example, a total of 25
     * with 20 rows gives true, and a total of 20 with 20 rows gives false.
     */
    protected boolean hasMore(ShowListResultBean result, List<?> list) {
        if (result.getTotal() > list.size()) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onUserChange() {
        refresh();
    }

    /**
     * With pageIndex reset to 0, the limit works out to 10 × (0 + 1) = 10, so a refresh always
     * asks for the first 10 rows.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getSpaceMediaList(pageCount * (pageIndex + 1), pageIndex);
    }

    /**
     * pageIndex is incremented before the request, so the second page is requested as index 1 with
     * a limit of 10. The index is rolled back if that request fails or times out.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        getSpaceMediaList(pageCount, pageIndex);

    }

    /**
     * Inflates the shared empty layout, fills its text from getEmptyViewDesc and hides the publish
     * arrow. A subclass can override getEmptyViewDesc to supply the text.
     */
    protected View getEmptyView() {

        View emptyView = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_empty, null);
        ((TextView) emptyView.findViewById(R.id.tvEmptyDesc))
                .setText(getEmptyViewDesc());
        emptyView.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
        return emptyView;
    }

    protected String getEmptyViewDesc() {
        return "";
    }

    // 点击关注刷新数据
    @Override
    public void addFollowFriend(String id) {
        updateFollowData(id, 0);
    }

    @Override
    public void removeFollowFriend(String id) {
        updateFollowData(id, 1);
    }

    /**
     * Matches the author id as a string against userid and stops at the first matching row. Later
     * rows by the same author are not touched. A flag of 0 sets the row followed, 1 unfollowed.
     */
    private void updateFollowData(String userid, int flag) {
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                ShowInfo showInfo = dataList.get(i);
                if (("" + showInfo.getAuthor_ccid()).equals(userid)) {
                    showInfo.setFollow(flag == 0);
                    dataList.set(i, showInfo);
                    eventAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }


    /**
     * Stops follow, activity-user, show-user and change-tab updates from reaching this fragment after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FollowSubject.getInstance().unregisterDataSubject(this);
        ActivityUserSubject.getInstance().unregisterDataSubject(this);
        ShowUserSubject.getInstance().unregisterDataSubject(this);
        ChangeTabSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Reloads only when the fragment is visible and holds no rows. Returning to a list that
     * already has rows keeps the pages and scroll position that were loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            if (dataList != null && dataList.size() > 0) {
                return;
            } else {
                refresh();
            }
        }
    }


    /**
     * Replaces the row at position with the edited ShowInfo the adapter hands back. It only does
     * this for type 5 and an index inside the list, and any exception is printed rather than
     * passed on.
     */
    @Override
    public void clickItem(int typeId, int position, ShowInfo showInfo) {
        try {
            if (typeId == 5) {

                if (dataList != null && dataList.size() > 0
                        && position < dataList.size()) {
                    dataList.set(position, showInfo);
                    eventAdapter.setDataList(dataList, isRank);
                    eventAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the input panel and records the reply target. Nothing is sent until the send button
     * calls sendComment.
     */
    @Override
    public void clickComment(String id, int type, String referId) {
        layout_comment_view.setVisibility(View.VISIBLE);
        this.replyId = id;
        this.operateType = type;
        this.commentId = referId;
    }

    @Override
    public String getCommentMsg() {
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

    /**
     * After a comment is posted, hides the keyboard, clears the input and the panel, then reloads
     * page 0 so the new comment appears.
     */
    @Override
    public void commentSuccess(String msg) {
        SpaceUtils.showToast(getContext(), "发送成功");
        SpaceUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();
    }

    /**
     * The display name falls back to the login name when the real name is null. Type 1 sends
     * commentId and replyId as the referenced item and reply target with blank reply-user fields.
     * Type 2 sends commentId in both positions and repeats the current user's avatar and name as
     * the reply user.
     */
    private void sendComment() {
        String user_Name;
        LoginInfo info = SpaceApplication.getInstance()
                .getLoginInfo();
        if (info.getRealname() == null)
            user_Name = info.getName();
        else
            user_Name = info.getRealname();

        if (info != null) {
            if (operateType == 1) {
                presenter.comment(getContext(), commentId, replyId,
                        operateType + "", info.getFaceimg(), user_Name,
                        "", "");
            } else if (operateType == 2) {
                presenter.comment(getContext(), commentId, commentId,
                        operateType + "", info.getFaceimg(), user_Name,
                        info.getFaceimg(), user_Name);
            }
        }

    }

    /**
     * Only type 5 deletes. The raw response is parsed as BaseBean, and here success means status
     * 1, unlike the status 0 checks in the follow, favourite and like handlers.
     */
    @Override
    public void deleteComment(String commentId, int type) {
        this.commentId = commentId;
        if (type == 5) {
            presenter.delComment(getContext(), SchoolSquareFragment.this.commentId,
                    new SpaceHttpHandler(getContext()) {
                        @Override
                        public void onGetDataSuccess(Object response) {
                            // An empty or null body is ignored, with no message to the user and no
                            // refresh.
                            if (response == null || StringUtil.isEmpty(response.toString())) {
                                return;
                            }
                            BaseBean entity = new Gson().fromJson(
                                    response.toString(), BaseBean.class);

                            if (entity != null && entity.getStatus() == 1) {
                                SpaceUtils.showToast(SchoolSquareFragment.this.getContext(),
                                        "删除成功");
                                refresh();
                            } else {
                                DialogNewActivity.actionStart(SchoolSquareFragment.this.getContext(), "删除失败");
                            }

                        }

                    });
        }
    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send) {
            sendComment();
        }
    }

    @Override
    public void clickBack() {
        layout_comment_view.setVisibility(View.GONE);

    }


    /**
     * Toggles the favourite state from the row's current flag. The flag itself changes only after
     * the server answers with status 0.
     */
    @Override
    public void clickCollect(ShowInfo showInfo) {
        if (showInfo != null) {
            if (showInfo.isCollect()) {
                unCollect(showInfo);
            } else {
                addCollect(showInfo);
            }
        }
    }

    /**
     * Toggles the follow state the same way, based on isFollow. A null row is ignored.
     */
    @Override
    public void clickFollow(ShowInfo showInfo) {
        if (showInfo != null) {
            if (showInfo.isFollow()) {
                unFollow(showInfo);
            } else {
                addFollow(showInfo);
            }
        }
    }

    /**
     * The author id is converted to a string for the request. On status 0 the row is marked
     * followed, the id is passed to FollowSubject, and ShowUserSubject is asked to refresh. Any
     * other status shows the server message in a dialog.
     */
    private void addFollow(final ShowInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String user_id = "" + bean.getAuthor_ccid();
        SpaceHttpRequest.getInstance().addFollow(getContext(), uuid, user_id,
                new SpaceHttpHandler<BaseBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(BaseBean response) {
                        if (response.getStatus() == 0) {
                            bean.setFollow(true);
                            FollowSubject.getInstance().addFollow("" + bean.getAuthor_ccid());
                            SpaceUtils.showToast(SchoolSquareFragment.this.getContext(), "关注成功");
                            ShowUserSubject.getInstance().refreshData();
                        } else {
                            DialogNewActivity.actionStart(SchoolSquareFragment.this.getContext(), response.getMessage());
                        }
                    }

                });
    }

    /**
     * Mirror of addFollow. On status 0 it clears the follow flag, passes the id to
     * FollowSubject.removeFollow and refreshes ShowUserSubject.
     */
    private void unFollow(final ShowInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String user_id = "" + bean.getAuthor_ccid();
        SpaceHttpRequest.getInstance().removeFollow(getContext(), uuid,
                user_id, new SpaceHttpHandler<BaseBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(BaseBean response) {
                        if (response.getStatus() == 0) {
                            bean.setFollow(false);
                            SpaceUtils.showToast(SchoolSquareFragment.this.getContext(), "取消关注成功");
                            FollowSubject.getInstance().removeFollow("" + bean.getAuthor_ccid());
                            ShowUserSubject.getInstance().refreshData();
                        } else {
                            DialogNewActivity.actionStart(SchoolSquareFragment.this.getContext(), response.getMessage());
                        }
                    }

                });
    }

    /**
     * Adds the post to the user's favourites by show id. The row flag is set only on status 0, and
     * any other status shows the server message.
     */
    private void addCollect(final ShowInfo showInfo) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showCollectAdd(getContext(), uuid,
                showInfo.getShow_id(),
                new SpaceHttpHandler<BaseBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(BaseBean response) {
                        if (response.getStatus() == 0) {
                            showInfo.setCollect(true);
                            SpaceUtils.showToast(SchoolSquareFragment.this.getContext(), "收藏成功");
                            //刷新我的收藏列表
                            ShowUserSubject.getInstance().refreshData();
                        } else {
                            DialogNewActivity.actionStart(SchoolSquareFragment.this.getContext(), response.getMessage());
                        }
                    }

                });
    }

    /**
     * Removes the post from favourites. On status 0 it clears the flag and refreshes the
     * favourites list through ShowUserSubject.
     */
    private void unCollect(final ShowInfo showInfo) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showCollectRemove(getContext(), uuid,
                showInfo.getShow_id(),
                new SpaceHttpHandler<BaseBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(BaseBean response) {
                        if (response.getStatus() == 0) {
                            showInfo.setCollect(false);
                            SpaceUtils.showToast(SchoolSquareFragment.this.getContext(), "取消收藏成功");
                            //刷新我的收藏列表
                            ShowUserSubject.getInstance().refreshData();
                        } else {
                            DialogNewActivity.actionStart(SchoolSquareFragment.this.getContext(), response.getMessage());
                        }
                    }

                });
    }

    /**
     * Recalls the user's own post. The success handler does not check the status: it clears the
     * favourite flag, shows a toast and reloads both this list and ShowUserSubject.
     */
    private void showRecall(final ShowInfo showInfo) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showRecall(getContext(), uuid,
                showInfo.getShow_id(),
                new SpaceHttpHandler<BaseBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(BaseBean response) {
                        showInfo.setCollect(false);
                        SpaceUtils.showToast(SchoolSquareFragment.this.getContext(), "撤回成功");
                        //刷新
                        refresh();
                        ShowUserSubject.getInstance().refreshData();
                    }

                });
    }

    /**
     * Deletes the post by show id. Like showRecall, it treats any delivered response as success
     * and reloads page 0.
     */
    private void showRemove(final ShowInfo showInfo) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showRemove(getContext(), uuid,
                showInfo.getShow_id(),
                new SpaceHttpHandler<BaseBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(BaseBean response) {
                        showInfo.setCollect(false);
                        SpaceUtils.showToast(SchoolSquareFragment.this.getContext(), "删除成功");
                        //刷新
                        refresh();
                        ShowUserSubject.getInstance().refreshData();
                    }

                });
    }


    @Override
    public void clickDelete(ShowInfo showInfo) {
        showRemove(showInfo);
    }

    @Override
    public void clickReCall(ShowInfo showInfo) {
        showRecall(showInfo);
    }

    /**
     * Opens the edit screen for the post. No request is sent from here.
     */
    @Override
    public void clickReSend(ShowInfo showInfo) {
        ModifyShowActivity.actionStart(getActivity(), showInfo);

    }

    /**
     * Serialises the media URL list to JSON only when it is not empty, and otherwise leaves it as
     * an empty string. Network failure and timeout are deliberately silent here.
     */
    private void resendShow(final ShowInfo showInfo) {

        String paraUrls = "";
        if (showInfo.getShow_urls() != null
                && showInfo.getShow_urls().size() > 0)
            paraUrls = new Gson().toJson(showInfo.getShow_urls());

        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();

        SpaceHttpRequest.getInstance().showModify(getContext(), uuid,
                showInfo.getShow_id(), showInfo.getTitle(),
                showInfo.getDescription(), new SpaceHttpHandler<BaseBean>(getContext()) {
                    @Override
                    public void onGetDataSuccess(BaseBean response) {
                        if (response.getStatus() == 0) {
                            SpaceUtils.showToast(SchoolSquareFragment.this.getContext(), "重发成功");
                            refresh();
                            ShowUserSubject.getInstance().refreshData();
                        } else if (!StringUtil.isEmpty(response.getMessage())) {
                            DialogNewActivity.actionStart(SchoolSquareFragment.this.getContext(), response.getMessage());
                        } else {
                            DialogNewActivity.actionStart(SchoolSquareFragment.this.getContext(), "重发失败");
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                    }

                });
    }

    /**
     * Switches to newest-first order. The list stays hidden until the response makes it visible
     * again, and the reload is skipped while the fragment is hidden.
     */
    @Override
    public void clickLast() {
        sort_type = 0;
        isRank = false;
        listView.setVisibility(View.GONE);
        if (!isHidden()) {
            refresh();
        }
    }

    /**
     * Switches to a ranked order with the given sort key and marks the adapter data as ranked
     * through isRank.
     */
    @Override
    public void clickRank(int sort_Type) {
        sort_type = sort_Type;
        isRank = true;
        listView.setVisibility(View.GONE);
        if (!isHidden()) {
            refresh();
        }
    }


    /**
     * Called from outside through an observer subject, and always reloads page 0.
     */
    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void clickPraise(ShowInfo showInfo) {
        doPraise(showInfo);
    }

    /**
     * Opens the full comment screen for the post, passing operate type "1", the show id and the
     * whole ShowInfo as extras.
     */
    @Override
    public void clickComment(ShowInfo showInfo) {
        Intent intent = new Intent(getContext(), CommentActivity.class);
        intent.putExtra("operateType", "1");
        intent.putExtra("id", showInfo.getShow_id());
        intent.putExtra("activity_info", showInfo);
        startActivity(intent);
    }


    @Override
    public void commentSuccess(ArrayList<SquareCommentBean> data) {

    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> data) {

    }

    @Override
    public void commentFaile(String msg) {

    }

    @Override
    public void changeCCFlashIndex() {

    }

    @Override
    public void onSupserUser() {

    }


    /**
     * Sends a like toggle for the post. On status 0 it reloads page 0 rather than updating the
     * row, so the like count comes from the server.
     */
    private void doPraise(final ShowInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String referId = bean.getShow_id();
        String user_Name = SpaceApplication.getInstance()
                .getLoginInfo().getRealname();

        SpaceHttpRequest.getInstance().likeAuto(getContext(), uuid, referId,
                new SpaceHttpHandler<LikeAutoBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(LikeAutoBean response) {
                        if (response.getStatus() == 0) {
                            refresh();
                        } else {
                            DialogNewActivity.actionStart(SchoolSquareFragment.this.getContext(), response.getMessage());

                        }
                    }

                });

    }

    @Override
    public void clickEdit(ShowInfo item) {
        ModifyShowActivity.actionStart(getActivity(), item);

    }

    /**
     * Loads the next page only while the adapter holds fewer rows than total and the fragment is
     * visible. For example, with total 25 and 10 rows, loadMore asks for page index 1 with a limit
     * of 10.
     */
    @Override
    public void onScrollToEnd() {
        if (eventAdapter != null && eventAdapter.getCount() < total) {
            if (!isHidden())
                loadMore();
        }
    }

    @Override
    public void onScrollToStart() {

    }

    /**
     * Reacts only when times is 2. Any other value is ignored.
     */
    @Override
    public void refreshData(int times) {
        if (times == 2) {
            refresh();
        }
    }

}
