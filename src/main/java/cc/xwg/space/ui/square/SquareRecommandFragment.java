/*
 * Shows the "recommend" square feed as a paged list in a RecyclerView and handles the actions
 * users take on its items. refresh, loadMore and refresh(int) all go through getDateList, whose
 * reply replaces the list, appends to it, or patches one row, depending on the position argument
 * and the pageIndex field. Most item actions call the server and, on success, either update the
 * SquareInfo and broadcast it through SquareUserSubject.clickItem or deleteSquare, or reorder list
 * directly. This fragment is itself registered with SquareUserSubject, so those broadcasts come
 * back into its own clickItem and deleteSquare. findViews must run before initData and any comment
 * action, setScrollView before initData, and setListener's registrations are undone in onDestroy.
 */
package cc.xwg.space.ui.square;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.FlashListResultBean;
import cc.xwg.space.bean.LikeAutoBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.ReceivePackageResultBean;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.bean.SquareFileInfo;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.bean.SquareListResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.ChangeUserObserver;
import cc.xwg.space.observer.FollowObserver;
import cc.xwg.space.observer.ShowObserver;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.observer.SquareObserver;
import cc.xwg.space.observer.SquareUserSubject;
import cc.xwg.space.ui.detail.CommentActivity;
import cc.xwg.space.ui.detail.IFCommentView;
import cc.xwg.space.ui.detail.mode.ImplContentDataMode;
import cc.xwg.space.ui.detail.presenter.CommentPresenter;
import cc.xwg.space.ui.fragment.BaseFragment;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.CustomScrollView;
import cc.xwg.space.widget.MyRecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * The adapter receives this fragment as its callback target in initData, so the ISquareViewNew
 * click methods below run on the adapter's events. The observer interfaces connect it to the
 * ShowUserSubject, ChangeTabSubject and SquareUserSubject singletons.
 */
public class SquareRecommandFragment extends BaseFragment
        implements ShowObserver, FollowObserver, IFCommentView, View.OnClickListener, ISquareViewNew, ChangeUserObserver,
        SquareObserver, DownloadFileManager.DownloadFileListener {
    /**
     * Values for mode. Only MODE_LOADMORE is tested, by getDateList's failure and timeout
     * handlers, to decide whether to undo a page advance.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    /**
     * Initialised here and never reassigned. After each change it is pushed to the adapter with
     * setDataList, followed by notifyDataSetChanged.
     */
    private ArrayList<SquareInfo> list = new ArrayList<>();
    private int mode;
    /**
     * Page size for the list request. refresh(int) uses it to find the page an item lies on.
     */
    private int pageCount = 10;
    /**
     * Page index from zero. The getDateList reply reads this field to append or replace, so it
     * must be set before the request is made.
     */
    private int pageIndex = 0;
    private int expired = 0;
    private MyRecyclerView listView;
    private SquareEventRecyclerViewAdapter eventAdapter;
    private EditText etContent;
    private CustomScrollView scrollView;
    /**
     * Server-side item count, taken from the latest non-empty list reply. An empty reply keeps the
     * previous value. hasMore and onScrollToEnd compare against it.
     */
    private int total;
    /**
     * Reset to 0 whenever a page-0 reply clears the list, and subtracted from total in hasMore.
     */
    private int deleteTotal;
    private View layout_comment_view;
    /**
     * Built in findViews. It sends and deletes comments and reports back through the IFCommentView
     * methods of this fragment.
     */
    private CommentPresenter presenter;
    private int type;
    private String id_2;
    /**
     * Set by deleteComment and read again by sendComment, so the last deleted comment id is the
     * one a later send uses.
     */
    private String commentId;
    /**
     * sendComment reads it to choose between its two argument layouts. Any value other than 1 or 2
     * sends nothing.
     */
    private int operateType;
    private TextView nodata;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    protected int setContentLayout() {
        return R.layout.fragment_square_last;
    }

    /**
     * scrollView is not looked up here; it only arrives through setScrollView. The presenter is
     * created here, so comment calls made before this method would find it null.
     */
    public void findViews() {
        listView = (MyRecyclerView) rootView.findViewById(R.id.hot_list_view);
        etContent = (EditText) rootView.findViewById(R.id.etContent);
        layout_comment_view = rootView.findViewById(R.id.layout_comment_view);
        presenter = new CommentPresenter(new ImplContentDataMode(), this);
        nodata = (TextView) rootView.findViewById(R.id.no_data);
    }

    /**
     * SquareUserSubject is unregistered before it is registered, so a repeated call replaces this
     * fragment's entry instead of adding another one. The registrations are released in onDestroy.
     */
    public void setListener() {
        rootView.findViewById(R.id.send).setOnClickListener(this);
        ShowUserSubject.getInstance().registerDataSubject(this);
        ChangeTabSubject.getInstance().registerDataSubject(this);
        SquareUserSubject.getInstance().unregisterDataSubject(this);
        SquareUserSubject.getInstance().registerDataSubject(this);
    }

    public void initData() {
        // Vertical scrolling is switched off so the rows are laid out inside the enclosing scroll
        // view. Paging then depends on onScrollToEnd, not on RecyclerView scroll events.
        LinearLayoutManager protocolFramLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        listView.setLayoutManager(protocolFramLayoutManager);
        // The adapter takes the scrollView value held at this moment, so setScrollView has to be
        // called before initData for the adapter to get it.
        eventAdapter = new SquareEventRecyclerViewAdapter(getContext(), list, this, scrollView, 1);
        eventAdapter.setShowFollow(true);
        eventAdapter.setRecommand(true);
        listView.setAdapter(eventAdapter);
        // First load is page 0; its reply clears any existing rows before adding the new ones.
        refresh();
    }

    /**
     * Advances pageIndex before the request, because the reply reads this.pageIndex. The skip
     * count passed in is not sent to the server.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        // Example: from page 0 this requests pageIndex 1 with pageCount 10, the 11th to 20th
        // items. If that fails or times out, the handler moves pageIndex back to 0.
        getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
    }

    protected boolean hasMore() {
        if (list == null) {
            return false;
        }

        // Example: total 25, deleteTotal 0 and 20 loaded rows gives true; 25 loaded rows gives
        // false. A deleteTotal of 5 makes 20 rows count as complete.
        return list.size() < total - deleteTotal ? true : false;
    }

    /**
     * skipCount is ignored. The request uses the pageIndex parameter and the field
     * this.pageCount. When position is above 0, the row at that position is
     * replaced with the matching item from the response, found by square_item_id. Otherwise the
     * response is appended, or replaces the list when on page 0.
     */
    private void getDateList(int skipCount, int pageIndex, int position) {
        RequestParams requestParams = new RequestParams();
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // The page sent is the pageIndex argument, not the field. That is what lets refresh(int)
        // ask for one specific page without moving the field.
        SpaceHttpRequest.getInstance().ccSquareGetlist(getContext(), uuid, pageIndex, this.pageCount, "recommend",
                new SpaceHttpHandler<SquareListResultBean>(getContext()) {
                    @Override
                    public void onGetDataSuccess(SquareListResultBean showListResultBean) {
                        // The whole update sits in one try. For example, list.get(position) throws
                        // when position is not below the current list size; the exception is
                        // printed and the list stays as it was.
                        try {
                            listView.setVisibility(View.VISIBLE);
                            if (showListResultBean.list != null && showListResultBean.list.size() > 0) {
                                total = showListResultBean.total;
                                listView.setVisibility(View.VISIBLE);
                                // Patch mode is used only for a position above 0. Position 0 falls
                                // into the replace path, so refreshing row 0 reloads the whole
                                // first page.
                                if (position > 0) {//更新数据
                                    SquareInfo oldSquareInfo = list.get(position);
                                    listView.smoothScrollToPosition(position + 1);
                                    if (oldSquareInfo != null && !StringUtil.isEmpty(oldSquareInfo.getSquare_item_id())) {
                                        // The row is replaced only if an item with the same
                                        // square_item_id is in the returned page. If the item has
                                        // moved to another page, nothing changes.
                                        for (SquareInfo squareInfo : showListResultBean.list) {
                                            if (squareInfo != null && !StringUtil.isEmpty(squareInfo.getSquare_item_id())) {
                                                if (oldSquareInfo.getSquare_item_id().equals(squareInfo.getSquare_item_id())) {
                                                    list.set(position, squareInfo);
                                                    eventAdapter.setDataList(list);
                                                    eventAdapter.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // This reads the field, not the parameter. refresh() sets it
                                    // to 0, so its reply clears and refills the list, while a
                                    // loadMore reply with the field at 2 appends.
                                    if (SquareRecommandFragment.this.pageIndex == 0) {
                                        if (list != null && list.size() > 0) {
                                            list.clear();
                                            deleteTotal = 0;
                                        }
                                    }
                                    list.addAll(showListResultBean.list);
                                    eventAdapter.setDataList(list);
                                    eventAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page-0 reply empties the list. An empty reply for a
                                // later page leaves the list unchanged.
                                if (SquareRecommandFragment.this.pageIndex == 0) {
                                    if (list != null && list.size() > 0) {
                                        list.clear();
                                        deleteTotal = 0;
                                    }
                                }
                            }
                            // Visibility follows the final list size, so an emptied list hides the
                            // RecyclerView.
                            if (list != null && list.size() > 0) {
                                listView.setVisibility(View.VISIBLE);
                            } else {
                                listView.setVisibility(View.GONE);
                            }

                            refreshScroll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        // The page is stepped back only if the field still holds the page that
                        // failed, so the next loadMore asks for the same page again. Example: the
                        // field is 1 after an advance, the request fails, and it becomes 0. If
                        // refresh has since set it to 0, the check leaves it alone.
                        if (mode == MODE_LOADMORE && SquareRecommandFragment.this.pageIndex == pageIndex) SquareRecommandFragment.this.pageIndex = pageIndex - 1;
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        // Timeout gets the same rollback as a network failure.
                        if (mode == MODE_LOADMORE && SquareRecommandFragment.this.pageIndex == pageIndex) SquareRecommandFragment.this.pageIndex = pageIndex - 1;
                    }
                });
    }

    private void refresh() {
        mode = MODE_REFRESH;
        // Resetting to 0 before the request makes the reply clear the list and reset deleteTotal.
        pageIndex = 0;
        getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
    }

    /**
     * Requests the page holding position, and resets pageIndex to 0 when position is 0. pageIndex
     * is restored after the request unless position is 0. Example: with
     * pageCount 10, position 4 reloads page 0, while position 15 reloads page 1.
     */
    private void refresh(int position) {
        mode = MODE_REFRESH;
        // Kept so that a row refresh does not move the paging position used by later loadMore
        // calls.
        final int currentPage = pageIndex;
        if (position == 0) {
            pageIndex = 0;
        }
        // The page is position / pageCount, so the item should be in the returned page unless the
        // server order has changed.
        getDateList(pageCount * (pageIndex + 1), position / pageCount, position);
        if (position > 0) {
            pageIndex = currentPage;
        }
    }

    @Override
    public void onUserChange() {
        refresh();
    }

    @Override
    public void clickItem(int type, int position, ShowInfo showInfo) {
    }

    @Override
    public void onScrollToEnd() {
        // Example: total 25 with 20 rows in the adapter triggers loadMore. The call is skipped
        // while the fragment is hidden, so a hidden fragment does not page in the background.
        if (eventAdapter != null && eventAdapter.getItemCount() < total && !this.isHidden()) {
            loadMore();
        }
    }

    @Override
    public void onScrollToStart() {
    }

    @Override
    public void refreshData(int type) {
        // The list is hidden until the reload's reply sets its visibility again. Types other than
        // 1 are ignored.
        if (type == 1) {
            listView.setVisibility(View.GONE);
            refresh();
        }
    }

    protected View getEmptyView() {
        // The inflated view has no parent, and its text comes from getEmptyViewDesc, which
        // subclasses can override.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        TextView tvEmptyDesc = (TextView) emptyView.findViewById(R.id.tvEmptyDesc);
        tvEmptyDesc.setText(getEmptyViewDesc());
        emptyView.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
        return emptyView;
    }

    protected String getEmptyViewDesc() {
        return "";
    }

    /**
     * The follow observer callbacks both route to updateFollowData, with 0 for an added follow and
     * 1 for a removed one.
     */
    @Override
    public void addFollowFriend(String suid) {
        updateFollowData(suid, 0);
    }

    @Override
    public void removeFollowFriend(String suid) {
        updateFollowData(suid, 1);
    }

    private void updateFollowData(String suid, int type) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes this fragment from the three singleton subjects joined in setListener, so they
        // stop calling into a destroyed fragment.
        super.onDestroy();
        ShowUserSubject.getInstance().unregisterDataSubject(this);
        ChangeTabSubject.getInstance().unregisterDataSubject(this);
        SquareUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void addSquare(SquareInfo showInfo) {
    }


    @Override
    public String getCommentMsg() {
        // The presenter reads this trimmed text as the comment body.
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
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void commentSuccess(String message) {
        // After a successful send, the input is cleared, the keyboard and comment panel are
        // hidden, and page 0 is reloaded to show the new comment.
        SpaceUtils.showToast(getContext(), "发送成功");
        SpaceUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();
    }


    @Override
    public void commentSuccess(ArrayList<SquareCommentBean> commentSuccess) {

    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> message) {
    }

    @Override
    public void commentFaile(String message) {
    }


    private void sendComment() {
        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
        // The real name is used when present, otherwise the account name.
        String name;
        if (loginInfo.getRealname() == null) {
            name = loginInfo.getName();
        } else {
            name = loginInfo.getRealname();
        }
        if (loginInfo != null) {
            // With operateType 1, id_2 is the second id and the reply avatar and name are empty.
            // With 2, commentId is passed twice and the user's avatar and name fill both pairs.
            if (operateType == 1) {
                presenter.comment(getContext(), commentId, id_2, operateType + "", loginInfo.getFaceimg(), name, "", "");
            } else if (operateType == 2) {
                presenter.comment(getContext(), commentId, commentId, operateType + "", loginInfo.getFaceimg(), name, loginInfo.getFaceimg(), name);
            }
        }
    }

    @Override
    public void deleteComment(String commentId, int type) {
        this.commentId = commentId;
        // Only type 5 triggers a server call; any other type just records commentId.
        if (type == 5) {//删除
            presenter.delComment(getContext(), this.commentId, new SpaceHttpHandler(getContext()) {
                @Override
                public void onGetDataSuccess(Object o) {
                    // The raw reply is parsed with Gson into BaseBean. Here status 1 means
                    // success, while the follow, like and item handlers in this class treat status
                    // 0 as success. A null or empty reply does nothing.
                    if (o != null && !StringUtil.isEmpty(o.toString())) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(o.toString(), BaseBean.class);
                        if (baseBean != null && baseBean.getStatus() == 1) {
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
    public void onClick(View view) {
        // Only the send button is wired to this listener, in setListener.
        switch (view.getId()) {
            case R.id.send:
                sendComment();
                break;
        }
    }

    /**
     * 关注状态改变
     *
     * @param position
     * @param info
     */
    @Override
    public void clickFollow(int position, SquareInfo info) {
        if (info != null) {
            // The choice is based on the current is_followed value. The flag itself is changed
            // only after the server accepts the request.
            boolean state = info.isIs_followed();
            if (state) {
                unFollow(position, info);
            } else {
                addFollow(position, info);
            }
        }
    }

    //关注
    private void addFollow(int position, final SquareInfo bean) {
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // sender_suid is turned into a string by concatenation before it is sent.
        String friendSuid = bean.getSender_suid() + "";

        SpaceHttpRequest.getInstance().addFollowNew(getContext(), token, friendSuid, true, new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean followResultBean) {
                if (followResultBean.getStatus() == 0) {
                    // On success the flag is set and clickItem(1, position, bean) is broadcast.
                    // This fragment receives it in its own clickItem, which replaces the row at
                    // position.
                    bean.setIs_followed(true);
                    SpaceUtils.showToast(getContext(), "关注成功");
                    SquareUserSubject.getInstance().clickItem(1, position, bean);
                } else {
                    // A server message is shown when one is present, otherwise a fixed fallback
                    // text.
                    if (!StringUtil.isEmpty(followResultBean.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), followResultBean.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "关注失败");
                    }
                }
            }
        });
    }

    //取消关注
    private void unFollow(int position, final SquareInfo bean) {
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();

        // Same endpoint as addFollow, with the boolean argument false to unfollow.
        SpaceHttpRequest.getInstance().addFollowNew(getContext(), token, bean.getSender_suid() + "", false, new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean followResultBean) {
                if (followResultBean.getStatus() == 0) {
                    bean.setIs_followed(false);
                    SpaceUtils.showToast(getContext(), "取消关注成功");
                    SquareUserSubject.getInstance().clickItem(1, position, bean);
                } else {
                    if (!StringUtil.isEmpty(followResultBean.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), followResultBean.getMessage());
                    } else {
                        SpaceUtils.showToast(getContext(), "取消关注");
                    }
                }
            }
        });
    }

    @Override
    public void clickBack() {
        // Hides the comment panel without clearing the text already typed.
        layout_comment_view.setVisibility(View.GONE);
    }

    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void clickPraise(int position, SquareInfo info) {
        doPraise(position, info);
    }

    @Override
    public void clickComment(String commentString, int position, String name) {
    }

    @Override
    public void clickComment(int position, SquareInfo info) {
        // Items without a square_item_id open nothing. CommentActivity receives the position and
        // the whole SquareInfo as extras.
        if (info != null && !StringUtil.isEmpty(info.getSquare_item_id())) {
            Intent intent = new Intent(getContext(), CommentActivity.class);
            intent.putExtra("operateType", "1");
            intent.putExtra("square_item_id", info.getSquare_item_id());
            intent.putExtra("position", position);
            intent.putExtra("activity_type", 1);
            intent.putExtra("square_info", info);
            startActivity(intent);
        }
    }

    @Override
    public void clickComment(int type, String name_1, int position, String commentId, SquareInfo info) {

    }

    /**
     * 点赞
     */

    private void doPraise(int position, final SquareInfo info) {
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String show_id = info.getSquare_item_id();
        String realname = SpaceApplication.getInstance().getLoginInfo().getRealname();
        // The liked state is captured before the request, so the reply applies the opposite of
        // what the user saw when tapping.
        final boolean islike = info.isIs_liked();

        SpaceHttpRequest.getInstance().likeAutoNew(getContext(), token, show_id, !islike, new SpaceHttpHandler<LikeAutoBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(LikeAutoBean likeStatusBean) {
                if (likeStatusBean.getStatus() == 0) {
                    info.setIs_liked(!islike);
                    // Example: not liked with count 3 becomes liked with count 4; tapping again
                    // returns to not liked with count 3.
                    if (!islike) {
                        SpaceUtils.showToast(getContext(), "点赞成功");
                        int likeCount = info.getLike_count();
                        likeCount++;
                        info.setLike_count(likeCount);
                    } else {
                        SpaceUtils.showToast(getContext(), "取消赞成功");
                        int likeCount = info.getLike_count();
                        likeCount--;
                        info.setLike_count(likeCount);
                    }
                    // The updated item goes back through SquareUserSubject, which makes this
                    // fragment's clickItem refresh the row.
                    SquareUserSubject.getInstance().clickItem(1, position, info);
                } else {
                    DialogNewActivity.actionStart(getContext(), likeStatusBean.getMessage());
                }
            }
        });
    }

    private void refreshScroll() {
    }

    public CustomScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Must be called before initData, which hands this value to the adapter.
     */
    public void setScrollView(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    private void markRead(String msgId) {
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // The reply body is ignored; only the server-side effect of the call matters.
        SpaceHttpRequest.getInstance().markRead(getContext(), token, msgId, new SpaceHttpHandler<BaseBean>(getContext()) {
            @Override
            public void onGetDataSuccess(BaseBean baseBean) {
            }
        });
    }

    @Override
    public void clickDelete(int position, SquareInfo info) {
        // Items without an id are ignored.
        if (info != null && !StringUtil.isEmpty(info.getSquare_item_id())) {
            ccSquareitemDelete(position, info);
        }
    }

    private void ccSquareitemDelete(int position, SquareInfo info) {
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareitemDelete(getContext(), token, info.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean baseBean) {
                if (baseBean.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "删除成功");
                    // Broadcasting deleteSquare removes the item from every registered
                    // SquareObserver, this fragment included.
                    SquareUserSubject.getInstance().deleteSquare(info);
                } else {
                    DialogNewActivity.actionStart(getContext(), baseBean.getMessage());
                }
            }
        });
    }

    @Override
    public void clickSave(int position, SquareInfo info) {
        if (info != null) {
            cloudTransceiverReceivePackage(position, info);
        }
    }

    private void cloudTransceiverReceivePackage(int position, SquareInfo info) {
        // Nothing happens without a package id. The progress popup opened here is dismissed on
        // success, network failure and timeout.
        if (info != null && !StringUtil.isEmpty(info.getPackage_id())) {
            final String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
            PopupWindowUtil.getInstance().showCloudReceiveingSquarePop(getContext(), rootView);
            SpaceHttpRequest.getInstance().cloudTransceiverReceivePackage(getContext(), token, info.getPackage_id(), new SpaceHttpHandler<ReceivePackageResultBean>(getContext()) {
                @Override
                public void onGetDataSuccess(ReceivePackageResultBean receivePackageResultBean) {
                    // The popup is dismissed before the status is checked, so an error dialog does
                    // not appear over it.
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    if (receivePackageResultBean.getStatus() == 0) {
                        // save_count grows only on the first save. Example: unsaved with count 2
                        // becomes 3 and is marked saved; saving again leaves 3.
                        if (!info.isIs_saved()) {
                            info.setSave_count(info.getSave_count() + 1);
                        }
                        PopupWindowUtil.getInstance().showCloudReceiveFinishSquarePop2(getContext(), rootView, receivePackageResultBean);
                        info.setIs_saved(true);
                        SquareUserSubject.getInstance().clickItem(1, position, info);
                    } else {
                        if (!StringUtil.isEmpty(receivePackageResultBean.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), receivePackageResultBean.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getContext(), "收录失败");
                        }
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                }
            });

        }
    }

    @Override
    public void clickTransfer(int position, SquareInfo info) {
    }

    @Override
    public void clickShare(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getSquare_item_id())) {
            String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
            // Only the item id is checked; package_id and share id are passed as they are.
            SpaceHttpRequest.getInstance().CCFlashTransferSendPackage(getContext(), token, info.getPackage_id(), info.getSquare_item_id(), info.getSquare_share_id(), "", "", new SpaceHttpHandler<FlashListResultBean>(getContext()) {
                @Override
                public void onGetDataSuccess(FlashListResultBean flashListResultBean) {
                    if (flashListResultBean.getStatus() == 0 && flashListResultBean.data != null) {
                        // The same transfer share URL is stored in both share_url and
                        // square_share_url before the link-code popup reads the item.
                        info.setShare_url(flashListResultBean.data.getFlash_transfer_share_url());
                        info.setSquare_share_qrcode(flashListResultBean.data.getFlash_transfer_qrcode_url());
                        info.setSquare_share_url(flashListResultBean.data.getFlash_transfer_share_url());
                        info.setFlash_transfer_poster_url(flashListResultBean.data.getFlash_transfer_poster_url());
                        PopupWindowUtil.getInstance().showSquareLinkCodePop4(getActivity(), rootView, info, 1);
                    } else {
                        DialogNewActivity.actionStart(getContext(), flashListResultBean.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void clickRecall(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getSquare_item_id())) {
            String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().squareRecall(getContext(), token, info.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), true) {
                @Override
                public void onGetDataSuccess(BaseBean baseBean) {
                    if (baseBean.getStatus() == 0) {
                        SpaceUtils.showToast(getContext(), "撤回成功");
                        // A recalled item is removed the same way as a deleted one, through the
                        // deleteSquare broadcast.
                        SquareUserSubject.getInstance().deleteSquare(info);
                    } else {
                        DialogNewActivity.actionStart(getContext(), baseBean.getMessage());
                    }
                }
            });
        }
    }

    /*************************广场操作回调start*******************************/
    @Override
    public void deleteSquare(SquareInfo info) {
        // A null info would throw here, because its id is read before any null test on it.
        if (list != null && !StringUtil.isEmpty(info.getSquare_item_id())) {
            if (list != null && list.size() > 0) {
                for (SquareInfo squareInfo : list) {
                    if (squareInfo != null && !StringUtil.isEmpty(squareInfo.getSquare_item_id())) {
                        if (squareInfo.getSquare_item_id().equals(info.getSquare_item_id())) {
                            // Stopping right after the remove matters: continuing the for-each
                            // over an ArrayList after removing from it throws
                            // ConcurrentModificationException. Only the first row with a matching
                            // id is removed.
                            list.remove(squareInfo);
                            break;
                        }
                    }
                }
            }
        }
        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            eventAdapter.setDataList(list);
            eventAdapter.notifyDataSetChanged();
        } else {
            listView.setVisibility(View.GONE);
            // If the list is now empty, page 0 is reloaded so the feed does not stay blank.
            refresh();
        }
    }

    @Override
    public void clickItem(int type, int position, SquareInfo info) {
        try {
            if (type == 1) {
                if (list != null && list.size() > 0) {
                    // Example: with 10 rows, position 4 is replaced in place, while position 12
                    // reloads page 0. A negative position throws from list.set and is caught
                    // below.
                    if (position < list.size()) {
                        list.set(position, info);
                        eventAdapter.setDataList(list);
                        eventAdapter.notifyDataSetChanged();
                    } else {
                        refresh();
                    }
                } else {
                    refresh();
                }
            } else {
                // Any type other than 1 reloads the feed from page 0.
                refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickHidden(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getSquare_item_id())) {
            ccSquareitemHidden(position, info);
        }
    }

    private void ccSquareitemHidden(int position, SquareInfo info) {
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareitemHidden(getContext(), token, info.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean baseBean) {
                if (baseBean.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "屏蔽成功");
                    // A hidden item leaves the feed through the same deleteSquare broadcast as a
                    // deleted one.
                    SquareUserSubject.getInstance().deleteSquare(info);
                } else {
                    DialogNewActivity.actionStart(getContext(), baseBean.getMessage());
                }
            }
        });
    }

    @Override
    public void modifySquare(SquareInfo info) {
        // Only the first row with a matching id is replaced. The list is pushed to the adapter
        // even when nothing matched.
        if (list != null && !StringUtil.isEmpty(info.getSquare_item_id())) {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    SquareInfo squareInfo = list.get(i);
                    if (squareInfo != null && !StringUtil.isEmpty(squareInfo.getSquare_item_id())) {
                        if (squareInfo.getSquare_item_id().equals(info.getSquare_item_id())) {
                            list.set(i, info);
                            break;
                        }
                    }
                }
            }
        }
        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            eventAdapter.setDataList(list);
            eventAdapter.notifyDataSetChanged();
        } else {
            // Unlike deleteSquare, an empty list here only hides the view and does not reload.
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clickRank(int position) {
    }

    @Override
    public void changeCCFlashIndex() {

    }

    /***************************************************广场操作回调end*****************************************************/

    @Override
    public void clickDownloadFile(SquareFileInfo info) {
        if (info != null) {
            downloadOrOpenFile2(info);
        }
    }

    //下载文件或直接打开文件
    private SquareFileInfo fileInfo;

    private void downloadOrOpenFile2(SquareFileInfo info) {
        // Kept in a field so downloadSuccess and the handler's 10001 case can run this method
        // again for the same file.
        fileInfo = info;
        //多媒体库读权限
        if (!PermissionUtils.isGranted(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionTipsActivity.actionStart(getActivity(), 3, "");
            return;
        }

        if (info != null && !StringUtil.isEmpty(info.getFile_url())) {
            // An existing local file is opened directly; otherwise it is downloaded with this
            // fragment as the listener.
            if (SpaceUtils.isFileExistExt(getContext(), info.getFile_url(), info.getFile_ext(), info.getTitle())) {
                SpaceUtils.openFileExtName(getContext(), info.getFile_url(), info.getFile_ext(), info.getTitle());//打开文件
            } else {
                // The loading dialog is created once and reused for later downloads.
                if (dialog == null) {
                    dialog = new LoadingDialog(getContext());
                }
                dialog.loadingSoft();
                DownloadFileManager.getInstance().downLoadResFile(getContext(), info.getFile_url(), info.getTitle(), info.getFile_ext(), info.getTitle(), true, this);
            }
        }

    }

    @Override
    public void downloadSuccess(String fileName, boolean needOpen) {
        if (dialog != null) {
            dialog.dismissDialog();
        }

        if (fileInfo != null) {
            downloadOrOpenFile2(fileInfo);
        }
    }

    @Override
    public void downloadFailed(String fileName, int totalLength, boolean needOpen) {
        if (dialog != null) {
            dialog.dismissDialog();
        }

        // The failure toast is posted through the handler instead of being shown directly from the
        // download callback.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is handled, and only with a toast when the permission is refused;
        // the download is not restarted.
        switch (requestCode) {
            case 3:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private LoadingDialog dialog;
    /**
     * 10002 shows msg.obj as a toast. 10003 shows a confirm-only dialog built from string
     * resources. 10001 reruns downloadOrOpenFile2 with the stored fileInfo.
     */
    WeakRefHandler handler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 10002:
                    try {
                        String strMsg = (String) msg.obj;
                        SpaceUtils.showToast(getContext(), strMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10003: //手机相册中查看
                    try {
                        String strMsg = (String) msg.obj;
                        String content = getString(R.string.str_space_600);
                        new CommonDialogNew2.Builder(getContext()).setTitle(getString(R.string.str_space_81)).setContent(content).
                                setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                            }
                        }).create().show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10001:
                    try {
                        downloadOrOpenFile2(fileInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void clickDeleteComment(int position, SquareInfo info) {
        // Opens SquareDeleteCommentActivity with the item, the value 1 and the row position.
        SquareDeleteCommentActivity.actionStart(getContext(), info, 1, position);

    }

    @Override
    public void downloadSquareCode(SquareInfo info, int downloadType) {
        // Only downloadType 1 posts the 10003 message to the handler; other types do nothing.
        if (downloadType == 1) {
            handler.obtainMessage(10003, "请在您的手机相册中查看下载的二维码图片。").sendToTarget();
        }
    }

    @Override
    public void clickDownloadLinkCode(SquareInfo info) {
    }

    @Override
    public void clickLast() {
    }

    @Override
    public void clickReceive(int positon, final SquareInfo info) {

    }

    @Override
    public void clickPublic(int position,SquareInfo info) {

    }

    @Override
    public void clickResend(int position,SquareInfo info) {
    }

    @Override
    public void clickAddFriend(int position, SquareInfo info) {
    }

    @Override
    public void clickCopyLinkUrl(SquareInfo info) {
    }

    @Override
    public void onSupserUser() {
    }

    @Override
    public void clickTop(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getSquare_item_id())) {
            // The flag is toggled on the item first, and its new value picks which server call is
            // made.
            info.setSquare_recommend_sticky_top(!info.isSquare_recommend_sticky_top());
            if (info.isSquare_recommend_sticky_top()) {
                ccSquareRecommandStickyTop(position, info);
            } else {
                ccSquareRecommandCancelStickyTop(position, info);
            }
        }
    }

    @Override
    public void clickMove1(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getSquare_item_id())) {
            // -1 moves the item up and 1 moves it down; the current position is sent to the server
            // along with it.
            ccSquareRecommandSort(position, -1, info);
        }
    }

    @Override
    public void clickMove2(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getSquare_item_id())) {
            ccSquareRecommandSort(position, 1, info);
        }
    }

    @Override
    public void clickRecommand(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getSquare_item_id())) {
            // Same toggle-first pattern as clickTop. A successful removal broadcasts deleteSquare,
            // so the item leaves this feed.
            info.setIs_recommend(!info.isIs_recommend());
            if (info.isIs_recommend()) {
                ccSquareRecommandAdd(position, info);
            } else {
                ccSquareRecommandDelete(position, info);
            }
        }
    }

    @Override
    public void refreshSquare(int type, int position) {
        if (type == 1) {
            // Only type 1 reloads, and only the page that holds the given position.
            refresh(position);
        }
    }

    @Override
    public void modifySquareBanner(String imgUrl) {
    }

    private void ccSquareRecommandAdd(int position, SquareInfo info) {
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareRecommandAdd(getContext(), token, info.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean baseBean) {
                if (baseBean.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "推荐成功");
                } else {
                    DialogNewActivity.actionStart(getContext(), baseBean.getMessage());
                }
            }
        });
    }

    private void ccSquareRecommandDelete(int position, SquareInfo info) {
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareRecommandDelete(getContext(), token, info.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean baseBean) {
                if (baseBean.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "取消推荐成功");
                    SquareUserSubject.getInstance().deleteSquare(info);

                } else {
                    DialogNewActivity.actionStart(getContext(), baseBean.getMessage());
                }
            }
        });
    }

    private void ccSquareRecommandStickyTop(int position, SquareInfo info) {
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareRecommandStickyTop(getContext(), token, info.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean baseBean) {
                if (baseBean.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "置顶成功");
                    // Moves the item to the head of the list. Example: [a, b, c, d] with position
                    // 3 becomes [d, a, b, c].
                    list.remove(position);
                    list.add(0, info);
                    eventAdapter.setDataList(list);
                    eventAdapter.notifyDataSetChanged();
                } else {
                    DialogNewActivity.actionStart(getContext(), baseBean.getMessage());
                }
            }
        });
    }

    private void ccSquareRecommandCancelStickyTop(int position, SquareInfo info) {
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareRecommandCancelStickyTop(getContext(), token, info.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean baseBean) {
                if (baseBean.getStatus() == 0) {
                    // No local reordering happens here; the new order appears on the next reload.
                    SpaceUtils.showToast(getContext(), "取消置顶成功");
                } else {
                    DialogNewActivity.actionStart(getContext(), baseBean.getMessage());
                }
            }
        });
    }

    private void ccSquareRecommandSort(int position, int action, SquareInfo info) {
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareRecommandSort(getContext(), token, info.getSquare_item_id(), action, position, new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean baseBean) {
                // list.remove(position) throws when position is out of range; the exception is
                // caught and printed.
                try {
                    if (baseBean.getStatus() == 0) {
                        if (action < 0) {
                            SpaceUtils.showToast(getContext(), "上移成功");
                            int index = position - 1;
                            // Clamping keeps an item at position 0 at the top. Example: position 2
                            // is removed and reinserted at 1, swapping it with the row above.
                            if (index < 0) {
                                index = 0;
                            }
                            list.remove(position);
                            list.add(index, info);
                            eventAdapter.setDataList(list);
                            eventAdapter.notifyDataSetChanged();
                        } else if (action > 0) {
                            SpaceUtils.showToast(getContext(), "下移成功");
                            int index = position + 1;
                            // Example: with 5 rows, position 4 is left in place. Position 2 is
                            // removed and inserted at 3 in the shortened list, swapping it with
                            // the row below.
                            if (index < list.size()) {
                                list.remove(position);
                                list.add(index, info);
                                eventAdapter.setDataList(list);
                                eventAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        DialogNewActivity.actionStart(getContext(), baseBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
