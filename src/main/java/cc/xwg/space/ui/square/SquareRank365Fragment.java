/*
 * Shows the "rank365" square list as a paged feed in a RecyclerView that cannot scroll by itself.
 * An outer CustomScrollView, passed in through setScrollView, does the scrolling and calls
 * onScrollToEnd, which starts loadMore. Pages arrive through getDateList, whose success callback
 * does one of three things: it replaces a single row when position > 0, clears and refills the
 * list when pageIndex is 0, or appends a later page. pageRequestFailed rolls back a failed page
 * advance. Row actions from the adapter (follow, praise, save, share, recall, hide, delete,
 * recommend) send a SpaceHttpRequest and, on success, hand the changed bean to the
 * SquareUserSubject singleton with type 5. The fragment is registered on that subject in
 * setListener, unregistered in onDestroy, and implements clickItem, deleteSquare and refreshSquare
 * to patch the shared list.
 */
package cc.xwg.space.ui.square;

import android.Manifest;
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

public class SquareRank365Fragment extends BaseFragment implements ShowObserver, FollowObserver, IFCommentView, View.OnClickListener, ISquareViewNew, ChangeUserObserver,SquareObserver,DownloadFileManager.DownloadFileListener {
    /**
     * Tags stored in mode. refresh sets MODE_REFRESH and loadMore sets MODE_LOADMORE.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Backing rows shared with eventAdapter. Every change is followed by setDataList and
     * notifyDataSetChanged so the adapter matches this list.
     */
    private ArrayList<SquareInfo> list = new ArrayList<SquareInfo>();
    /**
     * Rows per page sent to the server. refresh(int) also uses it to find which page holds a given
     * row position.
     */
    private int pageCount = 10;
    /**
     * Zero-based index of the latest page requested. While it is 0, a page response clears list
     * before adding rows, so it must be reset before any full reload.
     */
    private int pageIndex = 0;
    /**
     * Row count the server reported with the last non-empty page. onScrollToEnd and hasMore
     * compare against it, and it stays 0 until the first rows arrive.
     */
    private int total;
    private int mode;
    private SquareEventRecyclerViewAdapter eventAdapter;
    private MyRecyclerView listView;
    private EditText etContent;
    private View layout_comment_view;
    private CommentPresenter presenter;
    private String targetId;// 评论对应的子项目ID
    private int type;
    private String commentId;// 评论的父项目ID
    private int operateType;// 1:评论,2:回复
    private TextView nodata;
    /**
     * Reset to 0 whenever list is cleared for page 0. hasMore subtracts it from total.
     */
    private int deleteTotal;// 删除的事件条数
    private int expired = 0;
    private CustomScrollView scrollView;
    /**
     * File most recently asked for, kept so downloadSuccess and handler message 10001 can run
     * downloadOrOpenFile2 on it again.
     */
    private SquareFileInfo fileInfo;
    /**
     * Built on the first download that needs it and reused for later downloads.
     */
    private LoadingDialog dialog;
    /**
     * True while a later-page request is pending. Only responses or failures for requests with
     * position <= 0 and index > 0 clear it.
     */
    private boolean loadingMore;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_square_rank365;
    }

    /**
     * Resolves the views from rootView and builds the comment presenter with this fragment as its
     * view. setListener and initData read these fields, so they depend on this having run first.
     */
    @Override
    public void findViews() {
        listView = (MyRecyclerView) rootView.findViewById(R.id.hot_list_view);
        etContent = (EditText) rootView.findViewById(R.id.etContent);
        layout_comment_view = rootView.findViewById(R.id.layout_comment_view);
        presenter = new CommentPresenter(new ImplContentDataMode(), this);
        nodata = (TextView) rootView.findViewById(R.id.no_data);
    }

    @Override
    public void setListener() {
        rootView.findViewById(R.id.send).setOnClickListener(this);
        // Each registration made here is removed again in onDestroy.
        ShowUserSubject.getInstance().registerDataSubject(this);
        ChangeTabSubject.getInstance().registerDataSubject(this);
        // Removing any earlier registration before adding keeps a repeated setListener call from
        // leaving this fragment on SquareUserSubject twice.
        SquareUserSubject.getInstance().unregisterDataSubject(this);
        SquareUserSubject.getInstance().registerDataSubject(this);
    }

    @Override
    public void initData() {
        // The list never scrolls on its own. Scrolling is left to the enclosing scroll view, and
        // paging comes from onScrollToEnd instead of RecyclerView scroll events.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        listView.setLayoutManager(layoutManager1);
        // The adapter receives scrollView as it is at this moment, so setScrollView has to be
        // called before initData for the adapter to get a non-null view. 5 is the same type code
        // this fragment uses for its SquareUserSubject broadcasts.
        eventAdapter = new SquareEventRecyclerViewAdapter(getContext(), list, this, scrollView, 5);
        eventAdapter.setShowFollow(true);
        listView.setAdapter(eventAdapter);
        // First load. It goes through refresh, so pageIndex is 0 and the response replaces
        // whatever list holds.
        refresh();
    }

    private void loadMore() {
        // A later page that is still pending is not requested again.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        mode = MODE_LOADMORE;
        // The index moves forward before the request, so the response is treated as a later page
        // and appended. A failed request moves it back.
        pageIndex++;
        // Position 0 marks a page load rather than a single-row refresh. Going from the first page
        // to the second, pageIndex becomes 1 and the first argument is 10 * 2 = 20.
        getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
    }

    /**
     * Reports whether the server still has rows beyond those held, allowing for deleted ones. With
     * total 25, deleteTotal 0 and 20 rows it returns true; with 25 rows it returns false. A null
     * list counts as having nothing more.
     */
    protected boolean hasMore() {
        if (list == null) {
            return false;
        }
        if (list.size() >= total - deleteTotal) {
            return false;
        }
        return true;
    }

    /**
     * Fetches one page of the list. position > 0 means only the row at that position is to be
     * replaced from the returned page. position <= 0 means the page is merged into list: it
     * replaces list when pageIndex is 0 and is appended otherwise.
     */
    private void getDateList(int requestCount, final int index, final int position) {
        RequestParams param = new RequestParams();
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // The request uses the given index, the pageCount field and the "rank365" list name.
        SpaceHttpRequest.getInstance().ccSquareGetlist(getContext(), uuid, index, pageCount, "rank365", new SpaceHttpHandler<SquareListResultBean>(getContext()) {
            @Override
            public void onGetDataSuccess(SquareListResultBean dataBean) {
                // Only later-page loads set loadingMore, so only they clear it. Clearing it before
                // the try block means an exception while handling the data cannot leave further
                // loads blocked.
                if (position <= 0 && index > 0) {
                    loadingMore = false;
                }
                try {
                    listView.setVisibility(View.VISIBLE);
                    // An empty or missing page leaves total unchanged and only affects the list
                    // when pageIndex is 0.
                    if (dataBean.list != null && dataBean.list.size() > 0) {
                        total = dataBean.total;
                        listView.setVisibility(View.VISIBLE);
                        if (position > 0) {
                            // The position + 1 offset is passed to smoothScrollToPosition as it
                            // stands. Under the non-scrolling layout manager the outer view
                            // decides what is actually visible.
                            listView.smoothScrollToPosition(position + 1);
                            // An out-of-range position throws here and is caught below, so the
                            // list stays as it was.
                            SquareInfo oldInfo = list.get(position);
                            if (oldInfo != null && !StringUtil.isEmpty(oldInfo.getSquare_item_id())) {
                                for (SquareInfo showInfo : dataBean.list) {
                                    // The row is matched by square_item_id within the returned
                                    // page. If the item is not on that page, the row keeps its old
                                    // data.
                                    if (showInfo != null && !StringUtil.isEmpty(showInfo.getSquare_item_id()) && oldInfo.getSquare_item_id().equals(showInfo.getSquare_item_id())) {
                                        list.set(position, showInfo);
                                        eventAdapter.setDataList(list);
                                        eventAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        } else {
                            // The decision uses the pageIndex field, not the request's index. A
                            // page-0 response that arrives after loadMore has already advanced
                            // pageIndex is therefore appended instead of replacing list.
                            if (pageIndex == 0) {
                                //删除之前的所有数据
                                if (list != null && list.size() > 0) {
                                    list.clear();
                                    deleteTotal = 0;
                                }
                            }
                            list.addAll(dataBean.list);
                            eventAdapter.setDataList(list);
                            eventAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty first page still empties the list, so the check below hides the
                        // view.
                        if (pageIndex == 0) {
                            //删除之前的所有数据
                            if (list != null && list.size() > 0) {
                                list.clear();
                                deleteTotal = 0;
                            }
                        }
                    }
                    // Visibility follows the final list size, whichever branch ran.
                    if (list != null && list.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Failure and timeout both run the superclass handling first and then the same
                // rollback.
                super.onNetWorkFailure();
                pageRequestFailed(index, position);
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                pageRequestFailed(index, position);
            }
        });
    }

    /**
     * Undoes loadMore's advance, but only for later-page loads and only if no newer page was
     * requested since. For example, a failure for index 2 while pageIndex is 2 moves pageIndex
     * back to 1, so the next loadMore asks for page 2 again.
     */
    private void pageRequestFailed(int index, int position) {
        if (position <= 0 && index > 0) {
            loadingMore = false;
            if (index == pageIndex) {
                pageIndex--;
            }
        }
    }

    /**
     * Full reload: pageIndex 0 makes the success callback clear list and refill it with the first
     * page.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
    }

    private void refresh(int position) {
        mode = MODE_REFRESH;
        // The page is reset only for position 0, which reloads the whole list. With pageCount 10,
        // position 4 reloads page 0, while position 12 reloads the page that holds that row.
        if (position <= 0) {
            pageIndex = 0;
        }
        // The index argument is the page that holds the row, independent of pageIndex, and
        // position tells the callback which row to replace. The first argument still follows the
        // current pageIndex.
        getDateList(pageCount * (pageIndex + 1), position / pageCount, position);
    }

    @Override
    public void onUserChange() {
        refresh();
    }

    /**
     * Returns a new empty-state view whose description comes from getEmptyViewDesc, with the
     * publish arrow hidden.
     */
    protected View getEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        ((TextView) emptyView.findViewById(R.id.tvEmptyDesc)).setText(getEmptyViewDesc());
        emptyView.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
        return emptyView;
    }

    protected String getEmptyViewDesc() {
        return "";
    }

    @Override
    public void onScrollToStart() {
    }

    /**
     * Starts loadMore only when the adapter shows fewer items than the server total and the
     * fragment is not hidden. loadMore's own flag stops overlapping requests. Before the first
     * non-empty page total is 0, so nothing loads.
     */
    @Override
    public void onScrollToEnd() {
        if (eventAdapter != null) {
            int useCount = eventAdapter.getItemCount();
            if (useCount < total) {
                if (!isHidden()) {
                    loadMore();
                }
            }
        }
    }

    @Override
    public void addFollowFriend(String followerUuid) {
        updateFollowData(followerUuid, 0);
    }

    @Override
    public void removeFollowFriend(String followerUuid) {
        updateFollowData(followerUuid, 1);
    }

    private void updateFollowData(String followerUuid, int type) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
            }
        }
    }

    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void refreshData(int type) {
        // Only type 5 applies to this list. The view stays hidden until the reload's callback
        // finds rows and shows it again.
        if (type == 5) {
            listView.setVisibility(View.GONE);
            refresh();
        }
    }

    @Override
    public void deleteSquare(SquareInfo bean) {
        // Rows are matched by square_item_id. A bean with an empty id leaves the list unchanged
        // but still runs the visibility check below.
        if (list != null && !StringUtil.isEmpty(bean.getSquare_item_id())) {
            if (list.size() > 0) {
                for (SquareInfo info : list) {
                    if (info != null && !StringUtil.isEmpty(info.getSquare_item_id()) && info.getSquare_item_id().equals(bean.getSquare_item_id())) {
                        // The break right after removal stops the for-each loop before its
                        // iterator is used again on the changed list.
                        list.remove(info);
                        break;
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
            refresh();
        }
    }

    @Override
    public void modifySquare(SquareInfo bean) {
        if (list != null && !StringUtil.isEmpty(bean.getSquare_item_id())) {
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    SquareInfo info = list.get(i);
                    if (info != null && !StringUtil.isEmpty(info.getSquare_item_id()) && info.getSquare_item_id().equals(bean.getSquare_item_id())) {
                        list.set(i, bean);
                        break;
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
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChangeTabSubject.getInstance().unregisterDataSubject(this);
        ShowUserSubject.getInstance().unregisterDataSubject(this);
        SquareUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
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

    @Override
    public void commentSuccess(String s) {
        SpaceUtils.showToast(getContext(), "发送成功");
        SpaceUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();
    }

    @Override
    public void commentSuccess(ArrayList<SquareCommentBean> list) {

    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> list) {

    }

    @Override
    public void commentFaile(String msg) {

    }

    @Override
    public void showProgress() {
    }

    @Override
    public void deleteComment(String id, int type) {
        commentId = id;
        if (type == 5) {
            presenter.delComment(getContext(), commentId, new SpaceHttpHandler(getContext()) {
                @Override
                public void onGetDataSuccess(Object o) {
                    if (o != null && !StringUtil.isEmpty(o.toString())) {
                        Gson gson = new Gson();
                        BaseBean bean = gson.fromJson(o.toString(), BaseBean.class);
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
    public void clickItem(int type, int position, ShowInfo bean) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                sendComment();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the comment typed in etContent. The author name is realname, or name when realname is
     * null. operateType 1 sends targetId as the target with empty reply fields. operateType 2
     * sends commentId as both ids and repeats the user's face image and name as the reply fields.
     * Any other operateType sends nothing, and without login info nothing happens.
     */
    private void sendComment() {
        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
        if (loginInfo == null) {
            return;
        }
        String createUUID = loginInfo.getRealname() == null ? loginInfo.getName() : loginInfo.getRealname();
        if (operateType == 1) {
            presenter.comment(getContext(), commentId, targetId, operateType + "", loginInfo.getFaceimg(), createUUID, "", "");
        } else if (operateType == 2) {
            presenter.comment(getContext(), commentId, commentId, operateType + "", loginInfo.getFaceimg(), createUUID, loginInfo.getFaceimg(), createUUID);
        }
    }

    @Override
    public void clickBack() {
        layout_comment_view.setVisibility(View.GONE);
    }

    @Override
    public void clickComment(String itemId, int type, String targetCommentId) {
    }

    @Override
    public void changeCCFlashIndex() {

    }

    @Override
    public void clickAddFriend(int position, SquareInfo bean) {

    }

    @Override
    public void clickFollow(int position, SquareInfo bean) {
        if (bean != null) {
            if (bean.isIs_followed()) {
                unFollow(position, bean);
            } else {
                addFollow(position, bean);
            }
        }
    }

    /**
     * Follows the row's sender. sender_suid is turned into a string by concatenation. On status 0
     * the bean is marked followed and passed to SquareUserSubject.clickItem with type 5, the type
     * this fragment's clickItem uses to update a row in place.
     */
    private void addFollow(final int position, final SquareInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String followerSuid = "" + bean.getSender_suid();
        SpaceHttpRequest.getInstance().addFollowNew(getContext(), uuid, followerSuid, true, new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean dataBean) {
                if (dataBean.getStatus() == 0) {
                    bean.setIs_followed(true);
                    SpaceUtils.showToast(getContext(), "关注成功");
                    SquareUserSubject.getInstance().clickItem(5, position, bean);
                } else {
                    if (!StringUtil.isEmpty(dataBean.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), dataBean.getMessage());
                    } else {
                        SpaceUtils.showToast(getContext(), "关注失败");
                    }
                }
            }
        });
    }

    /**
     * Same request as addFollow with false. On status 0 the bean is marked not followed and
     * broadcast the same way. A failure without a server message shows a plain toast.
     */
    private void unFollow(final int position, final SquareInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String followerSuid = "" + bean.getSender_suid();
        SpaceHttpRequest.getInstance().addFollowNew(getContext(), uuid, followerSuid, false, new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean dataBean) {
                if (dataBean.getStatus() == 0) {
                    bean.setIs_followed(false);
                    SpaceUtils.showToast(getContext(), "取消关注成功");
                    SquareUserSubject.getInstance().clickItem(5, position, bean);
                } else {
                    if (!StringUtil.isEmpty(dataBean.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), dataBean.getMessage());
                    } else {
                        SpaceUtils.showToast(getContext(), "取消关注");
                    }
                }
            }
        });
    }

    @Override
    public void clickPraise(int position, SquareInfo bean) {
        doPraise(position, bean);
    }

    @Override
    public void clickComment(int position, SquareInfo bean) {
        if (bean != null && !StringUtil.isEmpty(bean.getSquare_item_id())) {
            Intent intent = new Intent(getContext(), CommentActivity.class);
            intent.putExtra("operateType", "1");
            intent.putExtra("square_item_id", bean.getSquare_item_id());
            intent.putExtra("position", position);
            intent.putExtra("activity_type", 5);
            intent.putExtra("square_info", bean);
            startActivity(intent);
        }
    }

    @Override
    public void clickComment(int position, String square_item_id, int activity_type, String createUUID, SquareInfo bean) {

    }

    @Override
    public void clickTop(int position, SquareInfo bean) {
    }

    @Override
    public void clickRank(int type) {
    }

    @Override
    public void clickMove1(int position, SquareInfo bean) {
    }

    @Override
    public void clickMove2(int position, SquareInfo bean) {
    }

    @Override
    public void addSquare(SquareInfo bean) {
    }

    @Override
    public void clickDownloadLinkCode(SquareInfo bean) {

    }

    @Override
    public void clickCopyLinkUrl(SquareInfo bean) {

    }

    @Override
    public void clickPublic(int position, SquareInfo bean) {
    }

    @Override
    public void dismissProgress() {
    }

    public CustomScrollView getScrollView() {
        return scrollView;
    }

    public void setScrollView(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void refreshSquare(int type, int position) {
        if (type == 5) {
            refresh(position);
        }
    }

    @Override
    public void clickLast() {
    }

    /**
     * Sends a mark-read request for uuid on behalf of the logged-in user and ignores the response.
     */
    private void markRead(String uuid) {
        String guid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().markRead(getContext(), guid, uuid, new SpaceHttpHandler<BaseBean>(getContext()) {
            @Override
            public void onGetDataSuccess(BaseBean baseBean) {
            }
        });
    }

    private void doPraise(final int position, final SquareInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String square_item_id = bean.getSquare_item_id();
        String fromCCFlashName = SpaceApplication.getInstance().getLoginInfo().getRealname();
        // islike holds the state from before the request, and the callback flips from that value.
        // Liking a row with 7 likes makes it 8, and unliking then makes it 7 again.
        final boolean islike = bean.isIs_liked();
        SpaceHttpRequest.getInstance().likeAutoNew(getContext(), uuid, square_item_id, !islike, new SpaceHttpHandler<LikeAutoBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(LikeAutoBean likeAutoBean) {
                if (likeAutoBean.getStatus() == 0) {
                    bean.setIs_liked(!islike);
                    if (!islike) {
                        SpaceUtils.showToast(getContext(), "点赞成功");
                        bean.setLike_count(bean.getLike_count() + 1);
                    } else {
                        SpaceUtils.showToast(getContext(), "取消赞成功");
                        bean.setLike_count(bean.getLike_count() - 1);
                    }
                    // The updated bean goes out with type 5 so the row is replaced in list at
                    // position.
                    SquareUserSubject.getInstance().clickItem(5, position, bean);
                } else {
                    DialogNewActivity.actionStart(getContext(), likeAutoBean.getMessage());
                }
            }
        });

    }

    @Override
    public void clickReceive(int position, SquareInfo bean) {
    }

    @Override
    public void clickResend(int position, SquareInfo bean) {
    }

    @Override
    public void clickDelete(int position, SquareInfo bean) {
        if (bean != null && !StringUtil.isEmpty(bean.getSquare_item_id())) {
            ccSquareitemDelete(bean);
        }
    }

    /**
     * Deletes the item on the server. The row leaves the list only after status 0, through
     * SquareUserSubject.deleteSquare, which this fragment also implements.
     */
    private void ccSquareitemDelete(final SquareInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareitemDelete(getContext(), uuid, bean.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean dataBean) {
                if (dataBean.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "删除成功");
                    SquareUserSubject.getInstance().deleteSquare(bean);
                } else {
                    DialogNewActivity.actionStart(getContext(), dataBean.getMessage());
                }
            }
        });
    }

    @Override
    public void clickSave(int position, SquareInfo bean) {
        if (bean != null) {
            cloudTransceiverReceivePackage(position, bean);
        }
    }

    /**
     * Saves the row's package and needs a package_id. The receiving popup shown before the request
     * is dismissed on success, failure and timeout. save_count rises only when the bean was not
     * saved already, so a row at 3 becomes 4 on the first save and stays 4 on a second save.
     */
    private void cloudTransceiverReceivePackage(final int position, final SquareInfo bean) {
        if (bean != null && !StringUtil.isEmpty(bean.getPackage_id())) {
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            PopupWindowUtil.getInstance().showCloudReceiveingSquarePop(getContext(), rootView);
            SpaceHttpRequest.getInstance().cloudTransceiverReceivePackage(getContext(), uuid, bean.getPackage_id(), new SpaceHttpHandler<ReceivePackageResultBean>(getContext()) {
                @Override
                public void onGetDataSuccess(ReceivePackageResultBean dataBean) {
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    if (dataBean.getStatus() == 0) {
                        if (!bean.isIs_saved()) {
                            bean.setSave_count(bean.getSave_count() + 1);
                        }
                        PopupWindowUtil.getInstance().showCloudReceiveFinishSquarePop2(getContext(), rootView, dataBean);
                        bean.setIs_saved(true);
                        SquareUserSubject.getInstance().clickItem(5, position, bean);
                    } else if (!StringUtil.isEmpty(dataBean.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), dataBean.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "收录失败");
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    SpaceUtils.showToast(getContext(), getContext().getResources().getString(R.string.str_network_fail));
                }

                @Override
                public void onNetWorkTimeOut() {
                    SpaceUtils.showToast(getContext(), getContext().getResources().getString(R.string.str_timeout));
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                }
            });
        }
    }

    @Override
    public void clickShare(int position, SquareInfo bean) {
        if (bean != null && !StringUtil.isEmpty(bean.getSquare_item_id())) {
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().CCFlashTransferSendPackage(getContext(), uuid,
                    bean.getPackage_id(), bean.getSquare_item_id(), bean.getSquare_share_id(), "", "", new SpaceHttpHandler<FlashListResultBean>(getContext()) {
                        @Override
                        public void onGetDataSuccess(FlashListResultBean dataBean) {
                            if (dataBean.getStatus() == 0 && dataBean.data != null) {
                                bean.setShare_url(dataBean.data.getFlash_transfer_share_url());
                                bean.setSquare_share_qrcode(dataBean.data.getFlash_transfer_qrcode_url());
                                bean.setSquare_share_url(dataBean.data.getFlash_transfer_share_url());
                                bean.setFlash_transfer_poster_url(dataBean.data.getFlash_transfer_poster_url());
                                PopupWindowUtil.getInstance().showSquareLinkCodePop4(getActivity(), rootView,
                                        bean, 5);
                            } else {
                                DialogNewActivity.actionStart(getContext(), dataBean.getMessage());
                            }
                        }
                    });
        }
    }

    @Override
    public void clickRecall(int position, SquareInfo bean) {
        if (bean != null && !StringUtil.isEmpty(bean.getSquare_item_id())) {
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().squareRecall(getContext(), uuid, bean.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), true) {
                @Override
                public void onGetDataSuccess(BaseBean dataBean) {
                    if (dataBean.getStatus() == 0) {
                        SpaceUtils.showToast(getContext(), "撤回成功");
                        SquareUserSubject.getInstance().deleteSquare(bean);
                    } else {
                        DialogNewActivity.actionStart(getContext(), dataBean.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void clickTransfer(int position, SquareInfo bean) {

    }

    @Override
    public void clickItem(int type, int position, SquareInfo bean) {
        try {
            if (type == 5) {
                if (list != null && list.size() > 0 && position < list.size()) {
                    list.set(position, bean);
                    eventAdapter.setDataList(list);
                    eventAdapter.notifyDataSetChanged();
                    return;
                }
            }
            refresh();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void clickHidden(int position, SquareInfo bean) {
        if (bean != null && !StringUtil.isEmpty(bean.getSquare_item_id())) {
            ccSquareitemHidden(position, bean);
        }
    }

    /**
     * Hides the item for this user. On status 0 the row is removed through the deleteSquare
     * broadcast, just as if it had been deleted.
     */
    private void ccSquareitemHidden(final int position, final SquareInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareitemHidden(getContext(), uuid, bean.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean dataBean) {
                if (dataBean.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "屏蔽成功");
                    SquareUserSubject.getInstance().deleteSquare(bean);
                } else {
                    DialogNewActivity.actionStart(getContext(), dataBean.getMessage());
                }
            }
        });
    }

    @Override
    public void modifySquareBanner(String url) {

    }

    @Override
    public void clickDownloadFile(SquareFileInfo fileInfo) {
        if (fileInfo != null) {
            downloadOrOpenFile2(fileInfo);
        }
    }

    /**
     * Stores the file first so the permission path and the download callback can resume with it.
     * Without write-storage permission it opens PermissionTipsActivity with code 3 and stops. A
     * file already on disk is opened at once. Otherwise it shows the loading dialog and starts a
     * download with this fragment as the listener.
     */
    private void downloadOrOpenFile2(SquareFileInfo fileBean) {
        fileInfo = fileBean;
        if(!PermissionUtils.isGranted(getContext(),  Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            PermissionTipsActivity.actionStart(getActivity(), 3,"");
            return;
        }
        if (fileInfo != null && !StringUtil.isEmpty(fileInfo.getFile_url())) {
            if (SpaceUtils.isFileExistExt(getContext(), fileBean.getFile_url(), fileInfo.getFile_ext(), fileInfo.getTitle())) {
                SpaceUtils.openFileExtName(getContext(), fileBean.getFile_url(), fileInfo.getFile_ext(), fileInfo.getTitle());
            } else {
                if (dialog == null) {
                    dialog = new LoadingDialog(getContext());
                }
                dialog.loadingSoft();
                DownloadFileManager.getInstance().downLoadResFile(getContext(), fileBean.getFile_url(), fileBean.getTitle(), fileBean.getFile_ext(), fileBean.getTitle(), true, this);
            }
        }
    }

    @Override
    public void downloadSuccess(String localPath, boolean isDefault) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (fileInfo != null) {
            downloadOrOpenFile2(fileInfo);
        }
    }

    @Override
    public void downloadFailed(String url, int percent, boolean isDefault) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // The failure toast goes through the handler as message 10002.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the same code passed to PermissionTipsActivity. A denial only shows a toast,
        // and the pending download is not restarted here.
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    SpaceUtils.showToast(getContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Handles messages posted by this fragment. 10001 retries the stored file, 10002 shows the
     * string in obj as a toast, and 10003 shows a single-button dialog whose title and content
     * come from string resources.
     */
    WeakRefHandler handler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    try {
                        downloadOrOpenFile2(fileInfo);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 10002:
                    String msgError = (String) msg.obj;
                    SpaceUtils.showToast(getContext(), msgError);
                    break;
                case 10003:
                    try {
                        String toastContent = (String) msg.obj;
                        String contentAlert = getString(R.string.str_space_600);
                        CommonDialogNew2 dialog = new CommonDialogNew2.Builder(getContext()).setTitle(getString(R.string.str_space_81))
                                .setContent(contentAlert).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                }).create();
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void clickDeleteComment(int position, SquareInfo bean) {
        // Hands the bean, type 5 and the row position to SquareDeleteCommentActivity.
        SquareDeleteCommentActivity.actionStart(getContext(), bean, 5, position);
    }

    @Override
    public void downloadSquareCode(SquareInfo bean, int type) {
        // Only type 5 is handled. The alert is posted to the handler as message 10003 instead of
        // being shown directly.
        if (type == 5) {
            String alertContent = "请在您的手机相册中查看下载的二维码图片。";
            handler.obtainMessage(10003, alertContent).sendToTarget();
        }
    }

    @Override
    public void clickRecommand(int position, SquareInfo bean) {

        if (bean != null && !StringUtil.isEmpty(bean.getSquare_item_id())) {
            // The bean's flag flips before the request, and the new value picks the call: a row
            // that becomes recommended is added, otherwise it is removed.
            bean.setIs_recommend(!bean.isIs_recommend());
            if (bean.isIs_recommend()) {
                ccSquareRecommandAdd(position, bean);
            } else {
                ccSquareRecommandDelete(position, bean);
            }
        }
    }

    /**
     * On success this only shows a toast. The bean already carries the new flag from
     * clickRecommand.
     */
    private void ccSquareRecommandAdd(int position, final SquareInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareRecommandAdd(getContext(),
                uuid, bean.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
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

    /**
     * On status 0 the changed bean is also broadcast with type 5 so the row in list is replaced.
     */
    private void ccSquareRecommandDelete(final int position, final SquareInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareRecommandDelete(getContext(),
                uuid, bean.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(BaseBean baseBean) {
                        if (baseBean.getStatus() == 0) {
                            SpaceUtils.showToast(getContext(), "取消推荐成功");
                            SquareUserSubject.getInstance().clickItem(5, position, bean);
                        } else {
                            DialogNewActivity.actionStart(getContext(), baseBean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onSupserUser() {

    }
}
