/*
 * Shows one paged list of square items, requested from the server under the list type "rank7", 10
 * per page, inside a RecyclerView that never scrolls itself and relies on an outer
 * CustomScrollView. initData sets up the adapter and loads page 0, onScrollToEnd appends later
 * pages, and refresh(int) re-fetches only the page that holds one row so that row can be replaced
 * in place. Row actions from the adapter (praise, follow, save, delete, recall, hide, recommend)
 * each send a request, and on success the bean goes to SquareUserSubject with activity type 3;
 * this fragment is itself registered there, and its clickItem and deleteSquare methods edit the
 * shared list. The fragment also sends comments through CommentPresenter and downloads or opens
 * attached files through DownloadFileManager after a storage-permission check. The observer
 * registrations made in setListener are undone in onDestroy.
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

/**
 * Takes part as one observer among several subjects and as the view for both the adapter
 * (ISquareViewNew) and the comment presenter (IFCommentView), so most public methods here are
 * callbacks rather than entry points.
 */
public class SquareRank7Fragment extends BaseFragment implements
        ShowObserver, FollowObserver, IFCommentView, View.OnClickListener, ISquareViewNew, ChangeUserObserver,
        SquareObserver, DownloadFileManager.DownloadFileListener {
    /**
     * Request modes stored in mode. The network failure and timeout handlers use mode to tell a
     * load-more from a refresh, and only a load-more rolls back pageIndex.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Subtracted from total in hasMore. It is reset to 0 whenever a page-0 response clears the
     * list.
     */
    private int deleteTotal;
    /**
     * Server-reported item count, taken from the latest non-empty response only. It stays 0 until
     * such a response arrives, so onScrollToEnd cannot trigger a load-more before that.
     */
    private int total;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Layout inflated into rootView. findViews looks up the list, the comment input, the comment
     * panel and the no-data view in it.
     */
    @Override
    protected int setContentLayout() {
        return R.layout.fragment_square_rank7;

    }

    /**
     * The presenter receives this fragment as its IFCommentView, so getCommentMsg, commentSuccess
     * and the other comment callbacks below are the presenter's way back in.
     */
    @Override
    public void findViews() {
        listView = (MyRecyclerView) rootView.findViewById(R.id.hot_list_view);
        etContent = (EditText) rootView.findViewById(R.id.etContent);
        layout_comment_view = rootView.findViewById(R.id.layout_comment_view);
        presenter = new CommentPresenter(new ImplContentDataMode(), this);
        nodata = (TextView) rootView.findViewById(R.id.no_data);
    }

    /**
     * SquareUserSubject is unregistered just before it is registered, so a repeated setListener
     * call leaves this fragment registered once. onDestroy undoes all three registrations.
     */
    @Override
    public void setListener() {
        rootView.findViewById(R.id.send).setOnClickListener(this);
        ShowUserSubject.getInstance().registerDataSubject(this);
        ChangeTabSubject.getInstance().registerDataSubject(this);
        SquareUserSubject.getInstance().unregisterDataSubject(this);
        SquareUserSubject.getInstance().registerDataSubject(this);
    }

    private TextView nodata;
    private MyRecyclerView listView;
    /**
     * Single backing list. The same reference goes to the adapter, and every change here is
     * followed by setDataList and notifyDataSetChanged so the adapter reflects it.
     */
    private ArrayList<SquareInfo> list = new ArrayList<>();
    private SquareEventRecyclerViewAdapter eventAdapter;
    /**
     * Page size sent with every request. refresh(int) also divides a row position by it to find
     * the page that holds that row.
     */
    private int pageCount = 10;
    /**
     * Zero-based index of the last page requested. A response that arrives while it is 0 replaces
     * the list instead of appending to it.
     */
    private int pageIndex = 0;
    private int expired = 0;
    private int mode;

    /**
     * The layout manager refuses vertical scrolling, so the RecyclerView lays out its rows and the
     * outer scroll view does the scrolling. scrollView is handed to the adapter as it stands here,
     * so setScrollView must run before initData for the adapter to receive it.
     */
    @Override
    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        listView.setLayoutManager(layoutManager);

        // 3 is the activity type this fragment answers to. clickItem, refreshData, refreshSquare
        // and downloadSquareCode act only on that value, and broadcasts from this fragment use it.
        eventAdapter = new SquareEventRecyclerViewAdapter(getContext(), list, this,
                scrollView, 3);
        eventAdapter.setShowFollow(true);
        listView.setAdapter(eventAdapter);
        refresh();
    }

    /**
     * pageIndex is advanced before the request goes out. If the request fails or times out while
     * pageIndex still equals the requested index, the handlers put it back. For example, 1 goes to
     * 2 on the request and returns to 1 on failure, so the next scroll-to-end asks for page 2
     * again.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(SquareRank7Fragment.this.pageCount * (SquareRank7Fragment.this.pageIndex + 1), pageIndex, 0);
    }

    /**
     * True while fewer rows are loaded than total minus deleteTotal. For example, with total 25
     * and deleteTotal 0, 20 rows gives true and 25 gives false. A null list gives false.
     */
    protected boolean hasMore() {
        if (list == null) {
            return false;
        }
        if (list.size() < (total - deleteTotal)) {
            return true;
        }
        return false;
    }

    /**
     * 请求后台获取分享列表
     */
    private void getDateList(final int expired, final int index, final int clickPosition) {
        RequestParams params = new RequestParams();
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareGetlist(getContext(), uuid, index, pageCount, "rank7",
                new SpaceHttpHandler<SquareListResultBean>(getContext()) {

                    @Override
                    public void onGetDataSuccess(SquareListResultBean result) {
                        try {
                            listView.setVisibility(View.VISIBLE);
                            if (result.list != null && result.list.size() > 0) {
                                // total is taken only from non-empty responses. An empty page
                                // leaves the previous count in place.
                                SquareRank7Fragment.this.total = result.total;
                                listView.setVisibility(View.VISIBLE);
                                // Position 0 falls through to the else branch. refresh(0) has
                                // already set pageIndex to 0, so in that case the whole list is
                                // replaced by page 0.
                                if (clickPosition > 0) {
                                    listView.smoothScrollToPosition(clickPosition + 1);
                                    // A clickPosition beyond the current list throws here and
                                    // lands in the catch below, so the list stays unchanged.
                                    SquareInfo bean1 = list.get(clickPosition);
                                    if (bean1 != null && !StringUtil.isEmpty(bean1.getSquare_item_id())) {
                                        // If no item on the returned page has the clicked row's
                                        // id, the row and the adapter stay as they were.
                                        for (SquareInfo bean : result.list) {
                                            if (bean != null && !StringUtil.isEmpty(bean.getSquare_item_id())) {
                                                if (bean1.getSquare_item_id().equals(bean.getSquare_item_id())) {
                                                    list.set(clickPosition, bean);
                                                    eventAdapter.setDataList(list);
                                                    eventAdapter.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Clearing before addAll is what makes a refresh replace the
                                    // rows instead of duplicating them. deleteTotal restarts with
                                    // the fresh list.
                                    if (pageIndex == 0 && list != null && list.size() > 0) {
                                        list.clear();
                                        deleteTotal = 0;
                                    }

                                    list.addAll(result.list);
                                    eventAdapter.setDataList(list);
                                    eventAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty response on page 0 empties the list. An empty response
                                // on a later page changes nothing.
                                if (pageIndex == 0 && list != null && list.size() > 0) {
                                    list.clear();
                                    deleteTotal = 0;
                                }
                            }
                            // Visibility depends on what the list holds after the merge, not on
                            // the response. An empty later page therefore keeps the existing rows
                            // visible.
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
                        super.onNetWorkFailure();
                        if (mode == MODE_LOADMORE && pageIndex == index) pageIndex = index - 1;
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        if (mode == MODE_LOADMORE && pageIndex == index) pageIndex = index - 1;
                    }
                });
    }

    /**
     * Starts again from page 0, and the response replaces every loaded row.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(SquareRank7Fragment.this.pageCount * (SquareRank7Fragment.this.pageIndex + 1), pageIndex, 0);
    }

    /**
     * pageIndex is saved and restored right after the request is sent, so re-fetching one row does
     * not change which page a later load-more asks for. For example, with pageIndex 3 and
     * clickPosition 15, page 1 is requested and pageIndex is back at 3 when the response arrives.
     * The response then updates only row 15.
     */
    private void refresh(int clickPosition) {
        mode = MODE_REFRESH;
        final int currentPage = pageIndex;
        // The page holding the clicked row is fetched. With pageCount 10, position 4 fetches page
        // 0, while position 15 fetches page 1. Only position 0 resets to page 0.
        if (clickPosition == 0) {
            pageIndex = 0;
        }
        getDateList(SquareRank7Fragment.this.pageCount * (SquareRank7Fragment.this.pageIndex + 1), clickPosition / pageCount, clickPosition);
        if (clickPosition > 0) {
            pageIndex = currentPage;
        }

    }

    @Override
    public void onUserChange() {
        refresh();
    }

    protected String getEmptyViewDesc() {
        return "";
    }

    /**
     * Inflated without a parent view. The arrow image is hidden, and the description comes from
     * getEmptyViewDesc.
     */
    protected View getEmptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        TextView tv = (TextView) view.findViewById(R.id.tvEmptyDesc);
        tv.setText(getEmptyViewDesc());
        view.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
        return view;
    }

    /**
     * Passes followType 0 to updateFollowData, and removeFollowFriend passes 1.
     */
    @Override
    public void addFollowFriend(String uuid) {
        updateFollowData(uuid, 0);
    }

    @Override
    public void removeFollowFriend(String uuid) {
        updateFollowData(uuid, 1);
    }

    private void updateFollowData(String uuid, int followType) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {

            }
        }

    }

    /**
     * Removes this fragment from the three subjects it joined in setListener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ShowUserSubject.getInstance().unregisterDataSubject(this);
        ChangeTabSubject.getInstance().unregisterDataSubject(this);
        SquareUserSubject.getInstance().unregisterDataSubject(this);
    }

    private EditText etContent;
    private View layout_comment_view;
    private CommentPresenter presenter;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Text is trimmed, so input made only of spaces reaches the presenter as an empty string.
     */
    @Override
    public String getCommentMsg() {
        return etContent.getText().toString().trim();
    }

    @Override
    public void setCommentMsg(String message) {
        etContent.setText(message);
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

    /**
     * After a sent comment, the keyboard and the comment panel are hidden, the input is cleared,
     * and the list reloads from page 0 to pick up the new comment.
     */
    @Override
    public void commentSuccess(String message) {
        SpaceUtils.showToast(getContext(), "发送成功");
        SpaceUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();
    }

    @Override
    public void commentFaile(String message) {

    }

    @Override
    public void commentSuccess(ArrayList<SquareCommentBean> arrayList) {

    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> arrayList) {

    }

    private String commentId;
    private String id_2;

    /**
     * Does nothing when no login info is present. The sender name is the real name, or the account
     * name when the real name is null.
     */
    private void sendComment() {
        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();

        if (loginInfo != null) {
            String realname = "";
            if (loginInfo.getRealname() == null) {
                realname = loginInfo.getName();
            } else {
                realname = loginInfo.getRealname();
            }

            // operateType 1 sends commentId with id_2 and empty reply fields. operateType 2 sends
            // commentId twice and repeats the sender's face image and name as the reply fields.
            // Any other value sends nothing.
            if (operateType != 1) {
                if (operateType == 2) {
                    presenter.comment(getContext(), commentId, commentId, "" + operateType, loginInfo.getFaceimg(),
                            realname, loginInfo.getFaceimg(), realname);
                }
            } else {
                presenter.comment(getContext(), commentId, id_2, "" + operateType, loginInfo.getFaceimg(), realname,
                        "", "");
            }
        }
    }

    /**
     * Chooses which comment variant sendComment sends.
     */
    private int operateType;

    /**
     * commentId is stored before the type check, so it changes even when operate_type is not 5 and
     * nothing is deleted.
     */
    @Override
    public void deleteComment(String commentId, int operate_type) {
        this.commentId = commentId;
        if (operate_type == 5) {// 删除评论

            // This untyped handler parses the raw response string with Gson and counts status 1 as
            // success. The typed handlers in this file count status 0 as success.
            presenter.delComment(getContext(), this.commentId, new SpaceHttpHandler(getContext()) {
                @Override
                public void onGetDataSuccess(Object o) {
                    // A null or empty response is ignored, with no toast or dialog.
                    if (o != null && !StringUtil.isEmpty(o.toString())) {

                        BaseBean result = new Gson().fromJson(o.toString(), BaseBean.class);
                        if (result != null && result.getStatus() == 1) {
                            //这里删除评论也刷新全数据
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

    /**
     * The send button is the only view registered with this listener in setListener.
     */
    @Override
    public void onClick(View p_v) {
        switch (p_v.getId()) {
            case R.id.send:
                sendComment();
                break;
        }

    }

    @Override
    public void clickBack() {
        layout_comment_view.setVisibility(View.GONE);
    }

    /**
     * The request goes in the direction opposite to the row's current is_followed flag. A null
     * bean is ignored.
     */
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
     * The target is the item's sender_suid, sent as text. On status 0 the local flag is set and
     * the bean goes to SquareUserSubject with its position, whose clickItem path updates the row.
     * Any other status shows the server message, or a fixed fallback when that message is empty.
     */
    private void addFollow(final int position, final SquareInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String userSuid = bean.getSender_suid() + "";
        SpaceHttpRequest.getInstance().addFollowNew(getContext(), uuid, userSuid, true, new SpaceHttpHandler<BaseBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(BaseBean result) {
                if (result.getStatus() == 0) {
                    bean.setIs_followed(true);
                    SpaceUtils.showToast(getContext(), "关注成功");
                    SquareUserSubject.getInstance().clickItem(3, position, bean);

                } else {
                    if (!StringUtil.isEmpty(result.getMessage())) {

                        DialogNewActivity.actionStart(getContext(), result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "关注失败");
                    }
                }
            }
        });
    }

    /**
     * Same endpoint as addFollow with false. The flag is cleared only on status 0.
     */
    private void unFollow(final int position, final SquareInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().addFollowNew(getContext(), uuid, bean.getSender_suid() + "", false, new
                SpaceHttpHandler<BaseBean>(getContext(), false) {

                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        if (result.getStatus() == 0) {
                            bean.setIs_followed(false);
                            SpaceUtils.showToast(getContext(), "取消关注成功");

                            SquareUserSubject.getInstance().clickItem(3, position, bean);
                        } else {
                            if (!StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(getContext(), result.getMessage());
                            } else {
                                SpaceUtils.showToast(getContext(), "取消关注");
                            }
                        }
                    }
                });
    }

    @Override
    public void clickItem(int activity_type, int position, ShowInfo bean) {

    }

    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void clickPraise(int position, SquareInfo bean) {
        doPraise(position, bean);

    }

    /**
     * Opens CommentActivity for the row. operateType is passed as the string "1", along with the
     * row position, activity type 3 and the bean itself.
     */
    @Override
    public void clickComment(int position, SquareInfo bean) {
        if (bean != null && !StringUtil.isEmpty(bean.getSquare_item_id())) {
            Intent intent = new Intent(getContext(), CommentActivity.class);
            intent.putExtra("operateType", "1");
            intent.putExtra("square_item_id", bean.getSquare_item_id());
            intent.putExtra("position", position);
            intent.putExtra("activity_type", 3);
            intent.putExtra("square_info", bean);
            startActivity(intent);
        }

    }

    /**
     * islike is captured before the request, so the result is applied relative to the state at tap
     * time. For example, a liked row with count 5 sends an unlike, and on status 0 it becomes not
     * liked with count 4. The updated bean then goes to SquareUserSubject.
     */
    private void doPraise(final int position, final SquareInfo bean) {
        //1.调取点赞接口2.刷新当前列表，subject刷新关注列表
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String squareItemId = bean.getSquare_item_id();

        String nickName = SpaceApplication.getInstance().getLoginInfo().getRealname();
        final boolean islike = bean.isIs_liked();
        SpaceHttpRequest.getInstance().likeAutoNew(getContext(), uuid, squareItemId, !islike, new SpaceHttpHandler<LikeAutoBean>(getContext(),
                false) {

            @Override
            public void onGetDataSuccess(LikeAutoBean result) {
                if (result.getStatus() == 0) {
                    bean.setIs_liked(!islike);
                    if (!islike) {
                        SpaceUtils.showToast(getContext(), "点赞成功");
                        bean.setLike_count(bean.getLike_count() + 1);
                    } else {
                        SpaceUtils.showToast(getContext(), "取消赞成功");
                        bean.setLike_count(bean.getLike_count() - 1);
                    }
                    SquareUserSubject.getInstance().clickItem(3, position, bean);
                } else {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                }
            }
        });
    }

    /**
     * Loads the next page only while the adapter holds fewer items than total and the fragment is
     * not hidden.
     */
    @Override
    public void onScrollToEnd() {
        if (eventAdapter != null && eventAdapter.getItemCount() < total && !isHidden()) {
            loadMore();
        }

    }

    @Override
    public void onScrollToStart() {

    }

    /**
     * Only type 3 applies. The list is hidden until the page-0 response sets its visibility again.
     */
    @Override
    public void refreshData(int activity_type) {
        if (activity_type == 3) {
            listView.setVisibility(View.GONE);
            refresh();
        }
    }

    /**
     * Removes the first row whose square_item_id matches. If that leaves the list empty, the list
     * is hidden and page 0 is requested to refill it. Delete, recall and hide in this fragment
     * reach this method through SquareUserSubject.deleteSquare.
     */
    @Override
    public void deleteSquare(SquareInfo bean) {
        if (list != null && !StringUtil.isEmpty(bean.getSquare_item_id())) {

            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    SquareInfo bean1 = list.get(i);
                    if (bean1 != null && !StringUtil.isEmpty(bean1.getSquare_item_id())) {

                        if (bean1.getSquare_item_id().equals(bean.getSquare_item_id())) {

                            list.remove(bean1);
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
            refresh();
        }
    }

    @Override
    public void onSupserUser() {

    }

    @Override
    public void modifySquareBanner(String url) {

    }

    @Override
    public void addSquare(SquareInfo bean) {

    }

    /**
     * Replaces the first row with a matching square_item_id in place. Unlike deleteSquare, an
     * empty list is only hidden and no reload is made.
     */
    @Override
    public void modifySquare(SquareInfo bean) {
        if (list != null && !StringUtil.isEmpty(bean.getSquare_item_id())) {

            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    SquareInfo bean1 = list.get(i);
                    if (bean1 != null && !StringUtil.isEmpty(bean1.getSquare_item_id())) {

                        if (bean1.getSquare_item_id().equals(bean.getSquare_item_id())) {
                            list.set(i, bean);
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
        }
    }

    /**
     * For type 3, re-fetches the page that holds click_position so that single row is refreshed.
     */
    @Override
    public void refreshSquare(int activity_type, int click_position) {
        if (activity_type == 3) {
            refresh(click_position);
        }
    }

    /**
     * Outer scroll view that actually scrolls the list. It is set from outside and read once in
     * initData.
     */
    private CustomScrollView scrollView;

    public CustomScrollView getScrollView() {
        return scrollView;
    }

    public void setScrollView(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Sends a mark-read request for one item. The response is not used.
     */
    private void markRead(String squareItemId) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().markRead(getContext(), uuid, squareItemId, new SpaceHttpHandler<BaseBean>(getContext()) {

            @Override
            public void onGetDataSuccess(BaseBean result) {

            }
        });
    }

    @Override
    public void clickTransfer(int position, SquareInfo bean) {

    }


    /**
     * Rows without a square_item_id are ignored.
     */
    @Override
    public void clickDelete(int position, SquareInfo bean) {
        if (bean != null && !StringUtil.isEmpty(bean.getSquare_item_id())) {
            ccSquareitemDelete(bean);
        }
    }

    /**
     * On status 0 the list is not edited here. The bean goes to SquareUserSubject.deleteSquare,
     * and deleteSquare in this fragment removes the row when that call reaches it.
     */
    private void ccSquareitemDelete(final SquareInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareitemDelete(getContext(), uuid, bean.getSquare_item_id(),
                new SpaceHttpHandler<BaseBean>(getContext(), false) {

                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        if (result.getStatus() == 0) {
                            SpaceUtils.showToast(getContext(), "删除成功");
                            SquareUserSubject.getInstance().deleteSquare(bean);
                        } else {
                            DialogNewActivity.actionStart(getContext(), result.getMessage());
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
     * Needs a package_id. The receiving pop-up is dismissed on success, failure and timeout alike.
     * save_count grows only when the item was not already saved; for example, 3 becomes 4 on the
     * first save and stays 4 on a repeat. is_saved is set after the count check.
     */
    private void cloudTransceiverReceivePackage(final int position, final SquareInfo bean) {
        if (bean != null && !StringUtil.isEmpty(bean.getPackage_id())) {
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();

            PopupWindowUtil.getInstance().showCloudReceiveingSquarePop(getContext(), rootView);
            SpaceHttpRequest.getInstance().cloudTransceiverReceivePackage(getContext(), uuid, bean.getPackage_id(),
                    new SpaceHttpHandler<ReceivePackageResultBean>(getContext()) {

                        @Override
                        public void onGetDataSuccess(ReceivePackageResultBean result) {
                            PopupWindowUtil.getInstance().dismissPopuWindow();

                            if (result.getStatus() == 0) {
                                if (!bean.isIs_saved()) {
                                    bean.setSave_count(bean.getSave_count() + 1);
                                }
                                PopupWindowUtil.getInstance().showCloudReceiveFinishSquarePop2(getContext(), rootView, result);
                                bean.setIs_saved(true);
                                SquareUserSubject.getInstance().clickItem(3, position, bean);

                            } else {
                                if (!StringUtil.isEmpty(result.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getContext(), "收录失败");
                                }
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
                            PopupWindowUtil.getInstance().dismissPopuWindow();
                            SpaceUtils.showToast(getContext(), getContext().getResources().getString(R.string.str_network_fail));
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            PopupWindowUtil.getInstance().dismissPopuWindow();
                            SpaceUtils.showToast(getContext(), getContext().getResources().getString(R.string.str_timeout));
                        }
                    });
        }
    }

    /**
     * On status 0 with data, the flash-transfer URLs are copied onto the bean. share_url and
     * square_share_url both get the same share URL. The bean is then shown in the link-code pop-up
     * with type 3; otherwise the server message is shown.
     */
    @Override
    public void clickShare(int position, SquareInfo bean) {
        if (bean != null && !StringUtil.isEmpty(bean.getSquare_item_id())) {

            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().CCFlashTransferSendPackage(getContext(), uuid, bean.getPackage_id(),
                    bean.getSquare_item_id(), bean.getSquare_share_id(), "", "", new SpaceHttpHandler<FlashListResultBean>(
                            getContext()) {

                        @Override
                        public void onGetDataSuccess(FlashListResultBean result) {
                            if (result.getStatus() == 0 && result.data != null) {
                                bean.setShare_url(result.data.getFlash_transfer_share_url());
                                bean.setSquare_share_qrcode(result.data.getFlash_transfer_qrcode_url());
                                bean.setSquare_share_url(result.data.getFlash_transfer_share_url());
                                bean.setFlash_transfer_poster_url(result.data.getFlash_transfer_poster_url());

                                PopupWindowUtil.getInstance().showSquareLinkCodePop4(getActivity(), rootView, bean, 3);
                            } else {
                                DialogNewActivity.actionStart(getContext(), result.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * On status 0 the recalled row is removed through SquareUserSubject.deleteSquare, the same
     * path used for delete.
     */
    @Override
    public void clickRecall(int position, SquareInfo bean) {
        if (bean != null && !StringUtil.isEmpty(bean.getSquare_item_id())) {

            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().squareRecall(getContext(), uuid, bean.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(
                    getContext(), true) {

                @Override
                public void onGetDataSuccess(BaseBean result) {
                    if (result.getStatus() == 0) {
                        SpaceUtils.showToast(getContext(), "撤回成功");
                        SquareUserSubject.getInstance().deleteSquare(bean);
                    } else {
                        DialogNewActivity.actionStart(getContext(), result.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void clickAddFriend(int position, SquareInfo bean) {

    }

    /**
     * Callback for row updates broadcast through SquareUserSubject. With type 3 and a position
     * inside the list, the row is replaced in place. Any other type, an empty list or an
     * out-of-range position, such as 12 in a 10-row list, reloads from page 0.
     */
    @Override
    public void clickItem(int activity_type, int position, SquareInfo bean) {
        try {
            if (activity_type == 3 && list != null && list.size() > 0 && position < list.size()) {
                list.set(position, bean);
                eventAdapter.setDataList(list);
                eventAdapter.notifyDataSetChanged();
            } else {
                refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickHidden(int position, SquareInfo bean) {
        if (bean != null && !StringUtil.isEmpty(bean.getSquare_item_id())) {
            ccSquareitemHidden(position, bean);
        }
    }

    /**
     * On status 0 the hidden row is removed through SquareUserSubject.deleteSquare, like delete
     * and recall.
     */
    private void ccSquareitemHidden(final int position, final SquareInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareitemHidden(getContext(), uuid, bean.getSquare_item_id(),
                new SpaceHttpHandler<BaseBean>(getContext(), false) {

                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        if (result.getStatus() == 0) {
                            SpaceUtils.showToast(getContext(), "屏蔽成功");
                            SquareUserSubject.getInstance().deleteSquare(bean);
                        } else {
                            DialogNewActivity.actionStart(getContext(), result.getMessage());
                        }
                    }
                });
    }

    @Override
    public void clickDownloadFile(SquareFileInfo bean) {
        if (bean != null) {
            downloadOrOpenFile2(bean);
        }
    }

    @Override
    public void changeCCFlashIndex() {

    }

    @Override
    public void clickComment(int activity_type, String square_item_id, int replyPosition, String replyRealName,
                             SquareInfo bean) {

    }

    @Override
    public void clickComment(String commentId, int position, String replyRealName) {

    }

    /**
     * File most recently asked for. downloadSuccess and the OPEN_FLASH_FILE message run
     * downloadOrOpenFile2 again with it.
     */
    private SquareFileInfo fileInfo;

    /**
     * Without storage permission, only the tips activity opens, with code 3, and nothing is
     * downloaded. With permission, an existing file is opened at once; otherwise the download
     * starts with this fragment as listener. downloadSuccess then calls this method again, and the
     * second pass opens the file if the existence check now finds it. A file without a URL is
     * ignored.
     */
    private void downloadOrOpenFile2(SquareFileInfo fileInfo) {
        this.fileInfo = fileInfo;
        boolean result = PermissionUtils.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!result) {
            PermissionTipsActivity.actionStart(getActivity(), 3,
                    "");

            return;
        }
        if (fileInfo != null && !StringUtil.isEmpty(fileInfo.getFile_url())) {
            // 判断文件是否已存在

            boolean isExist = SpaceUtils.isFileExistExt(getContext(), fileInfo.getFile_url(),
                    fileInfo.getFile_ext(), fileInfo.getTitle());
            if (isExist) {
                SpaceUtils.openFileExtName(getContext(), fileInfo.getFile_url(), fileInfo.getFile_ext(), fileInfo.getTitle());
            } else {
                // One loading dialog is created lazily and reused for every download.
                if (dialog == null) {
                    dialog = new LoadingDialog(getContext());
                }
                dialog.loadingSoft();

                DownloadFileManager.getInstance().downLoadResFile(getContext(), fileInfo.getFile_url(), fileInfo.getTitle(),
                        fileInfo.getFile_ext(), fileInfo.getTitle(), true, this);

            }
        }
    }

    private LoadingDialog dialog;

    /**
     * Dismisses the loading dialog and runs downloadOrOpenFile2 again with the stored fileInfo,
     * which opens the file once the existence check finds it.
     */
    @Override
    public void downloadSuccess(String path, boolean is_success) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (fileInfo != null) {
            downloadOrOpenFile2(fileInfo);
        }
    }

    /**
     * The failure text is posted to handler as a DOWNLOAD_ERROR message, and handleMessage shows
     * it as a toast.
     */
    @Override
    public void downloadFailed(String url, int currentProcess, boolean complete) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        handler.obtainMessage(DOWNLOAD_ERROR, "下载失败").sendToTarget();
    }

    /**
     * Request code 3 is the code downloadOrOpenFile2 passes to PermissionTipsActivity. A denial
     * only shows a hint toast, and the download is not retried here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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


    /**
     * Opens SquareDeleteCommentActivity for the row, with activity type 3 and the position.
     */
    @Override
    public void clickDeleteComment(int position, SquareInfo bean) {

        SquareDeleteCommentActivity.actionStart(getContext(), bean, 3, position);
    }

    /**
     * Message codes for handler. DOWNLOAD_ERROR toasts its string, OPEN_FLASH_FILE reruns
     * downloadOrOpenFile2, and SHOW_ERROR opens a one-button dialog.
     */
    private static final int DOWNLOAD_ERROR = 10002;
    private static final int OPEN_FLASH_FILE = 10001;
    private static final int SHOW_ERROR = 10003;
    /**
     * The handler is built in a field initializer, so it receives whatever getContext() returns at
     * construction time.
     */
    WeakRefHandler handler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_ERROR:
                    String messaeg = (String) msg.obj;
                    SpaceUtils.showToast(getContext(), messaeg);
                    break;
                case OPEN_FLASH_FILE:

                    try {
                        downloadOrOpenFile2(fileInfo);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    break;
                // The dialog's title and content come from string resources. The string in msg.obj
                // is not what the dialog displays.
                case SHOW_ERROR:
                    try {
                        String message = (String) msg.obj;
                        String contentStr = getString(R.string.str_space_600);
                        CommonDialogNew2
                                .Builder builder = new CommonDialogNew2.Builder(getContext());
                        builder.setTitle(getString(R.string.str_space_81))
                                .setContent(
                                        contentStr).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View p_v) {
                            }
                        }).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
            }
        }
    };


    /**
     * For type 3 only, a SHOW_ERROR message is posted, which the handler turns into the one-button
     * dialog.
     */
    @Override
    public void downloadSquareCode(SquareInfo bean, int activityType) {
        if (activityType == 3) {
            String message = "请在您的手机相册中查看下载的二维码图片。";
            handler.obtainMessage(SHOW_ERROR, message).sendToTarget();
        }

    }


    @Override
    public void clickDownloadLinkCode(SquareInfo squareInfo) {

    }

    @Override
    public void clickCopyLinkUrl(SquareInfo squareInfo) {

    }

    @Override
    public void clickPublic(int position, SquareInfo bean) {

    }

    @Override
    public void clickReceive(int position, SquareInfo bean) {

    }

    @Override
    public void clickLast() {

    }

    @Override
    public void clickRank(int rank) {

    }

    @Override
    public void clickResend(int position, SquareInfo bean) {

    }

    @Override
    public void clickTop(int position, SquareInfo bean) {

    }

    @Override
    public void clickMove1(int position, SquareInfo bean) {

    }

    @Override
    public void clickMove2(int position, SquareInfo bean) {

    }

    /**
     * The local flag is flipped before any request, and its new value chooses the call. For
     * example, a row that was not recommended becomes recommended and ccSquareRecommandAdd is
     * sent. Rows without a square_item_id are ignored.
     */
    @Override
    public void clickRecommand(int position, SquareInfo bean) {
        if (bean != null && !StringUtil.isEmpty(bean.getSquare_item_id())) {
            bean.setIs_recommend(!bean.isIs_recommend());
            if (bean.isIs_recommend()) {
                ccSquareRecommandAdd(position, bean);
            } else {
                ccSquareRecommandDelete(position, bean);
            }
        }
    }

    /**
     * Success here only shows a toast. Unlike ccSquareRecommandDelete, the bean is not passed to
     * SquareUserSubject, so no row update is broadcast.
     */
    private void ccSquareRecommandAdd(final int position, final SquareInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareRecommandAdd(getContext(), uuid, bean.getSquare_item_id(),
                new SpaceHttpHandler<BaseBean>(getContext(), false) {

                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        if (result.getStatus() == 0) {
                            SpaceUtils.showToast(getContext(), "推荐成功");
                        } else {
                            DialogNewActivity.actionStart(getContext(), result.getMessage());
                        }
                    }
                });
    }

    /**
     * On status 0 the bean, whose flag is already cleared, goes to SquareUserSubject with its
     * position so the row is redrawn.
     */
    private void ccSquareRecommandDelete(final int position, final SquareInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareRecommandDelete(getContext(), uuid, bean.getSquare_item_id(),
                new SpaceHttpHandler<BaseBean>(getContext(), false) {

                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        if (result.getStatus() == 0) {
                            SpaceUtils.showToast(getContext(), "取消推荐成功");
                            SquareUserSubject.getInstance().clickItem(3, position, bean);
                        } else {
                            DialogNewActivity.actionStart(getContext(), result.getMessage());
                        }
                    }
                });
    }

}
