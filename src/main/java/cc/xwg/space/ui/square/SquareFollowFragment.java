/*
 * Shows the feed of posts from followed users, pages through it from the server, and lets the user
 * like, follow, save, share, recall, hide, delete, recommend and comment on posts, and download or
 * open their attached files. Pages arrive through getDateList, whose reply replaces the list for
 * page 0, appends for later pages, or swaps one matching item when a single position is refreshed.
 * Actions that change a post mostly end by calling SquareUserSubject.clickItem with type 2 or
 * SquareUserSubject.deleteSquare. This fragment registers with that subject, and its own
 * clickItem, deleteSquare and modifySquare apply such changes to the list. The list, pageIndex,
 * mode, total, the comment target fields and the download fields are state shared between these
 * asynchronous callbacks, and the registrations made in setListener are undone in onDestroy.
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
 * Many of the implemented interface methods have empty bodies. The ones that act fall into feed
 * paging, inline comment input, post actions, observer updates and file download.
 */
public class SquareFollowFragment extends BaseFragment implements ShowObserver, FollowObserver, IFCommentView, View.OnClickListener, ISquareViewNew, ChangeUserObserver, SquareObserver, DownloadFileManager.DownloadFileListener {


    /**
     * Backs the adapter, which gets this same instance in initData and again through setDataList
     * after each change. Every reply and observer callback edits it in place.
     */
    private ArrayList<SquareInfo> list = new ArrayList<SquareInfo>();
    private SquareEventRecyclerViewAdapter eventAdapter;
    /**
     * Page size sent with every list request, and the divisor refresh(int) uses to find the page
     * that holds a position.
     */
    private int pageCount = 10;
    /**
     * Zero-based index of the last page requested. refresh resets it to 0, loadMore advances it,
     * and a failed load-more rolls it back.
     */
    private int pageIndex = 0;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    protected int setContentLayout() {

        return R.layout.fragment_square_follow;
    }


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
        ShowUserSubject.getInstance().registerDataSubject(this);
        ChangeTabSubject.getInstance().registerDataSubject(this);
        SquareUserSubject.getInstance().unregisterDataSubject(this);
        // Removing this fragment from SquareUserSubject before registering means a repeated
        // setListener call does not leave a second registration.
        SquareUserSubject.getInstance().registerDataSubject(this);

    }

    @Override
    public void initData() {

        // Vertical scrolling is turned off on the list itself, so rows are scrolled by the outer
        // scrollView handed to the adapter, and paging is driven by onScrollToEnd rather than by
        // this RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        listView.setLayoutManager(layoutManager);
        // The adapter receives whatever scrollView holds at this moment, so setScrollView has to
        // be called before this runs. The 2 is the same activity type this fragment checks in
        // refreshSquare, refreshData and downloadSquareCode.
        eventAdapter = new SquareEventRecyclerViewAdapter(getContext(), list, SquareFollowFragment.this, scrollView, 2);

        eventAdapter.setShowFollow(true);
        listView.setAdapter(eventAdapter);

        refresh();
    }

    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Records which kind of request was sent last. Only MODE_LOADMORE is read, in the failure
     * handlers, where it lets a failed load-more undo its page advance. MODE_INIT holds only until
     * the first refresh.
     */
    private int mode = MODE_INIT;

    /**
     * Advances pageIndex before the request, because the reply reads the field to append. From
     * page 0, the next call asks for page 1.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex = pageIndex + 1;
        getDateList((pageIndex + 1) * pageCount, pageIndex, 0);
    }

    /**
     * 判断是否显示加载更多
     *
     * @return
     */
    protected boolean hasMore() {
        if (list == null) {
            return false;
        }
        // For example, with total 25 and deleteTotal 3, a list of 22 items gives 22 < 22, which is
        // false, so nothing more is shown.
        return (list.size() < (total - deleteTotal));
    }

    /**
     * Item count from the latest non-empty reply. It stays 0 until one arrives, so onScrollToEnd
     * cannot load more before the first page lands.
     */
    private int total = 0;
    /**
     * Subtracted from total in hasMore, and set back to 0 whenever page 0 replaces the list.
     */
    private int deleteTotal = 0;

    /**
     * Sends one page request. The reply reads position as captured here, but reads pageIndex and
     * mode as they are when it arrives, not as they were when it was sent.
     */
    private void getDateList(int limit, int index, final int position) {
        RequestParams params = new RequestParams();

        // getLoginInfo() is dereferenced directly, so a logged-in user is a precondition here and
        // in every other request method of this class.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // The request is built from the index argument and the pageCount field, not from the limit
        // argument. The "follow" value selects the followed-users feed.
        SpaceHttpRequest.getInstance().ccSquareGetlist(getContext(), uuid, index, pageCount, "follow", new SpaceHttpHandler<SquareListResultBean>(getContext()) {

            @Override
            public void onGetDataSuccess(SquareListResultBean result) {
                try {
                    // The list is shown first and hidden again below if it ends up empty.
                    listView.setVisibility(View.VISIBLE);
                    if (result.list != null && result.list.size() > 0) {
                        // total only updates when the reply carries items.
                        total = result.total;
                        listView.setVisibility(View.VISIBLE);
                        // A positive position means a single-item refresh from refresh(int). Only
                        // the entry already at that position is replaced, by the item in the
                        // returned page with the same square_item_id, so the list size does not
                        // change. If no item matches, the list stays as it was. A position past
                        // the end throws at list.get, and the catch drops the reply.
                        if (position > 0) {
                            listView.smoothScrollToPosition(position+1);
                            SquareInfo infoOld = list.get(position);
                            if (infoOld != null && !StringUtil.isEmpty(infoOld.getSquare_item_id())) {
                                for (SquareInfo infoChild : result.list) {
                                    if (infoChild != null &&
                                            !StringUtil.isEmpty(infoChild.getSquare_item_id())) {

                                        if (infoOld.getSquare_item_id().equals(infoChild.getSquare_item_id())) {
                                            list.set(position, infoChild);
                                            eventAdapter.setDataList(list);
                                            eventAdapter.notifyDataSetChanged();
                                            break;

                                        }
                                    }
                                }
                            }

                        } else {

                            // Page 0 replaces the list and other pages append to it. For example,
                            // refresh sets pageIndex to 0, so the old items are cleared and ten
                            // new ones added; a following loadMore at pageIndex 1 appends ten
                            // more, giving 20.
                            if (pageIndex == 0 && list != null && list.size() > 0) {
                                list.clear();
                                deleteTotal = 0;
                            }
                            list.addAll(result.list);
                            eventAdapter.setDataList(list);
                            eventAdapter.notifyDataSetChanged();


                        }

                    } else {
                        // An empty page 0 empties the list, which hides it below. An empty later
                        // page leaves the list as it is.
                        if (pageIndex == 0 && list != null && list.size() > 0) {
                            list.clear();
                            deleteTotal = 0;
                        }


                    }
                    // Visibility follows the final list, so a non-empty list stays visible even
                    // when the reply brought nothing.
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
                // Undoes the advance from loadMore so the next scroll to the end asks for the same
                // page again. For example, pageIndex 2 becomes 3, the request for page 3 fails,
                // and pageIndex returns to 2. The pageIndex == index check leaves it alone if
                // another refresh or load has already moved it.
                if (mode == MODE_LOADMORE && pageIndex == index) pageIndex = index - 1;
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                // Applies the same rollback on a timeout as on a network failure.
                if (mode == MODE_LOADMORE && pageIndex == index) pageIndex = index - 1;
            }

        });
    }

    /**
     * Reloads from page 0 with position 0, so the reply clears the list and shows the first
     * pageCount items. Most observer callbacks and the comment and delete replies end up here.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        this.getDateList((pageIndex + 1) * pageCount, pageIndex, 0);
    }

    /**
     * Refreshes after a change to the item at position. The page holding position is fetched (for
     * example page 0 for 3 and page 1 for 15 with pageCount 10) and the item is matched by id. A
     * position above 0 then restores the current pageIndex. Position 0 reloads from page 0.
     */
    private void refresh(int position) {
        mode = MODE_REFRESH;
        // pageIndex is restored right after the request is sent, not in the reply, because the
        // positive-position branch of the reply never reads it.
        final int currentPage = pageIndex;
        if (position == 0) {
            pageIndex = 0;
        }
        this.getDateList((pageIndex + 1) * pageCount, position / pageCount, position);
        if (position > 0) {
            pageIndex = currentPage;
        }
    }


    @Override
    public void onUserChange() {
        // A change of user reloads the feed from page 0.
        refresh();
    }


    /**
     * Inflates the empty layout with no parent and hides its publish arrow. Its text comes from
     * getEmptyViewDesc, which subclasses can override and which returns an empty string here.
     */
    protected View getEmptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        TextView tvEmptyDesc = (TextView) view.findViewById(R.id.tvEmptyDesc);
        tvEmptyDesc.setText(getEmptyViewDesc());
        View ivPublishArrow = view.findViewById(R.id.ivPublishArrow);
        ivPublishArrow.setVisibility(View.GONE);
        return view;
    }

    protected String getEmptyViewDesc() {
        return "";
    }


    @Override
    public void onSupserUser() {

    }

    @Override
    public void clickItem(int type, int position, ShowInfo showInfo) {

    }


    @Override
    public void addFollowFriend(String uuid) {
        updateFollowData(uuid, 0);
    }

    @Override
    public void removeFollowFriend(String uuid) {
        updateFollowData(uuid, 1);
    }

    /**
     * 更新关注
     *
     * @param mUid
     * @param type
     */
    private void updateFollowData(String mUid, int type) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {

            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observers registered in setListener are removed here.
        ShowUserSubject.getInstance().unregisterDataSubject(this);
        ChangeTabSubject.getInstance().unregisterDataSubject(this);
        SquareUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private View layout_comment_view;
    /**
     * Target of the pending inline comment. clickComment sets these when the input panel opens,
     * and sendComment reads them when send is pressed; deleteComment also overwrites commentId.
     */
    private String id_2;
    private int operateType;
    private String commentId;
    private EditText etContent;
    private MyRecyclerView listView;
    private TextView nodata;
    /**
     * Built in findViews with this fragment as its IFCommentView.
     */
    private CommentPresenter presenter;


    @Override
    public void clickComment(String id_2, int operateType, String commentId) {
        // Opens the comment panel and remembers the target. Nothing is sent until the send button
        // runs sendComment.
        layout_comment_view.setVisibility(View.VISIBLE);
        this.id_2 = id_2;
        this.operateType = operateType;
        this.commentId = commentId;
    }

    @Override
    public String getCommentMsg() {
        // Input made only of spaces yields an empty string.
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
    public void commentSuccess(String str) {
        // After a comment is sent, the keyboard and panel are closed and the input is cleared
        // before the feed reloads.
        SpaceUtils.showToast(getContext(), "发送成功");
        SpaceUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        // 评论后重新获取数据
        refresh();

    }

    @Override
    public void commentSuccess(ArrayList<SquareCommentBean> beanArrayList) {

    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> beanArrayList) {

    }

    @Override
    public void commentFaile(String msg) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    /**
     * Sends the typed text through the presenter, using the target stored by clickComment. The
     * display name is the real name when one is set and the account name otherwise. Only
     * operateType 1 and 2 send anything, and a missing login sends nothing.
     */
    private void sendComment() {

        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
        if (loginInfo != null) {
            String myNickName;
            if (loginInfo.getRealname() == null) {
                myNickName = loginInfo.getName();
            } else {
                myNickName = loginInfo.getRealname();
            }
            switch (operateType) {
                case 1:

                    // Type 1 sends commentId and id_2 as the two ids and leaves the last two
                    // arguments empty.
                    presenter.comment(getContext(),
                            commentId,
                            id_2,
                            operateType + "",
                            loginInfo.getFaceimg(),
                            myNickName,
                            "",
                            "");
                    break;
                case 2:
                    // Type 2 passes commentId in both id slots and repeats the user's avatar and
                    // name in the last two arguments.
                    presenter.comment(getContext(),
                            commentId,
                            commentId,
                            operateType + "",
                            loginInfo.getFaceimg(),
                            myNickName,
                            loginInfo.getFaceimg(),
                            myNickName);
                    break;
            }

        }

    }


    @Override
    public void deleteComment(String id_2, int operateType) {
        // Only operateType 5 sends a delete. The id is kept in commentId, replacing any target
        // stored by clickComment.
        this.commentId = id_2;
        switch (operateType) {
            case 5:
                presenter.delComment(getContext(), commentId, new SpaceHttpHandler(getContext()) {
                    @Override
                    public void onGetDataSuccess(Object o) {
                        // The raw reply is parsed here as a BaseBean, and success is status 1,
                        // whereas the other handlers in this class check for status 0. A success
                        // reloads the feed from page 0.
                        if (o != null && !StringUtil.isEmpty(o.toString())) {
                            BaseBean baseBean = new Gson().fromJson(o.toString(), BaseBean.class);
                            if (baseBean != null && baseBean.getStatus() == 1) {
                                SpaceUtils.showToast(getContext(), "删除成功");
                                refresh();
                            } else {
                                DialogNewActivity.actionStart(getContext(), "删除失败");
                            }
                        }
                    }
                });
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Only the send button is given this listener, in setListener.
        switch (v.getId()) {


            case R.id.send:
                sendComment();

                break;
        }
    }


    @Override
    public void clickBack() {
        // Hides the comment panel but keeps the stored target and the typed text.
        layout_comment_view.setVisibility(View.GONE);
    }

    @Override
    public void changeCCFlashIndex() {

    }

    @Override
    public void clickRank(int position) {

    }

    @Override
    public void clickPublic(int position, SquareInfo item) {

    }

    @Override
    public void clickReceive(int position, SquareInfo item) {

    }

    @Override
    public void clickTop(int position, SquareInfo item) {

    }

    @Override
    public void clickLast() {

    }

    @Override
    public void onScrollToStart() {

    }

    /**
     * Chooses the request from the item's current flag: a followed sender is unfollowed, and
     * anyone else is followed. A null item does nothing.
     */
    @Override
    public void clickFollow(int position, SquareInfo item) {
        if (item != null) {
            if (item.isIs_followed()) {
                unFollow(position, item);
            } else {

                addFollow(position, item);
            }
        }
    }

    private void addFollow(final int position, final SquareInfo item) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // The sender id is sent as a string. The same addFollowNew call both follows and
        // unfollows, switched by its boolean argument.
        String follow_user_id = item.getSender_suid() + "";
        SpaceHttpRequest.getInstance().addFollowNew(getContext(), uuid, follow_user_id, true, new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                // On status 0 the item is updated in place and passed to
                // SquareUserSubject.clickItem with type 2. This fragment's clickItem handles type
                // 2 by replacing the entry at position.
                if (data.getStatus() == 0) {
                    item.setIs_followed(true);
                    SpaceUtils.showToast(getContext(), "关注成功");
                    SquareUserSubject.getInstance().clickItem(2, position, item);

                } else {
                    // A failed follow shows the server message in a dialog when there is one, and
                    // a fixed text otherwise.
                    if (!StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "关注失败");
                    }
                }
            }
        });
    }

    private void unFollow(final int position, final SquareInfo item) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String follow_user_id = item.getSender_suid() + "";
        SpaceHttpRequest.getInstance().addFollowNew(getContext(), uuid, follow_user_id, false, new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data.getStatus() == 0) {
                    item.setIs_followed(false);
                    SpaceUtils.showToast(getContext(), "取消关注成功");
                    SquareUserSubject.getInstance().clickItem(2, position, item);
                } else {
                    if (!StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), data.getMessage());
                    } else {
                        // Without a server message, a failed unfollow only shows a toast, while a
                        // failed follow opens a dialog.
                        SpaceUtils.showToast(getContext(), "取消关注");
                    }
                }
            }
        });
    }


    @Override
    public void clickDelete(final int position, final SquareInfo item) {
        // Items without a square_item_id are ignored. On success, ccSquareitemDelete passes the
        // item to SquareUserSubject.deleteSquare, and deleteSquare in this class removes the entry
        // with the same id.
        if (item != null && !StringUtil.isEmpty(item.getSquare_item_id())) {
            ccSquareitemDelete(position, item);

        }

    }


    @Override
    public void refreshData() {
        refresh();
    }


    @Override
    public void clickPraise(final int position, final SquareInfo item) {
        doPraise(position, item);

    }

    @Override
    public void clickComment(int type, String name, int position, String commentId, SquareInfo info) {

    }

    @Override
    public void clickComment(final int position, SquareInfo item) {
        // Opens the full comment screen for a post instead of the inline panel. The position and
        // activity type 2 travel with the intent, and refreshSquare reacts to type 2 with a
        // position through refresh(int).
        if (item != null && !StringUtil.isEmpty(item.getSquare_item_id())) {
            Intent intent = new Intent(getContext(), CommentActivity.class);
            intent.putExtra("operateType", "1");
            intent.putExtra("square_item_id", item.getSquare_item_id());
            intent.putExtra("position", position);
            intent.putExtra("activity_type", 2);
            intent.putExtra("square_info", item);
            startActivity(intent);
        }
    }


    private void doPraise(final int position, final SquareInfo item) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String square_item_id = item.getSquare_item_id();
        String user_id = SpaceApplication.getInstance().getLoginInfo().getRealname();
        // The like flag is read once, before the request. The reply flips it and moves like_count
        // by one in the matching direction: an unliked post with 4 likes becomes liked with 5, and
        // unliking it returns it to 4. A failure leaves the item untouched.
        final boolean islike = item.isIs_liked();
        SpaceHttpRequest.getInstance().likeAutoNew(getContext(), uuid, square_item_id, !islike, new SpaceHttpHandler<LikeAutoBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(LikeAutoBean data) {
                if (data.getStatus() == 0) {
                    item.setIs_liked(!islike);
                    if (!islike) {
                        SpaceUtils.showToast(getContext(), "点赞成功");
                        item.setLike_count(item.getLike_count() + 1);
                    } else {
                        SpaceUtils.showToast(getContext(), "取消赞成功");
                        item.setLike_count(item.getLike_count() - 1);

                    }
                    SquareUserSubject.getInstance().clickItem(2, position, item);
                } else {

                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                }

            }
        });
    }


    @Override
    public void onScrollToEnd() {
        // Loads the next page only while the adapter's item count is below the server total and
        // the fragment is not hidden. With total 25 and 20 rows a call loads more; at 25 rows it
        // stops.
        if (eventAdapter != null &&
                eventAdapter.getItemCount() < total && !isHidden()) {
            loadMore();
        }

    }

    /**
     * Outer scroll container, set from outside through setScrollView. It is read only when
     * initData builds the adapter and by getScrollView.
     */
    private CustomScrollView scrollView;


    @Override
    public void refreshData(int type) {
        // Only type 2 reacts here. The list is hidden until the page-0 reply shows it again.
        if (type == 2) {
            listView.setVisibility(View.GONE);
            refresh();
        }

    }

    @Override
    public void deleteSquare(SquareInfo item) {
        // Removes the first entry whose square_item_id matches the given item. Breaking right
        // after remove stops the for-each loop from continuing over the changed list. If nothing
        // is left, the feed reloads from page 0 so the server can refill it.
        if (list != null && !StringUtil.isEmpty(item.getSquare_item_id())) {
            if (list != null && list.size() > 0) {
                for (SquareInfo child : list) {
                    if (child != null && !StringUtil.isEmpty(child.getSquare_item_id())) {
                        if (child.getSquare_item_id().equals(item.getSquare_item_id())) {
                            list.remove(child);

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
    public void modifySquare(SquareInfo item) {
        // Replaces the entry that has the same square_item_id with the given object; an item with
        // no match changes nothing. Unlike deleteSquare, an empty list is only hidden and not
        // reloaded.
        if (list != null && !StringUtil.isEmpty(item.getSquare_item_id())) {
            if (list != null && list.size() > 0) {
                for (int s = 0; s < list.size(); s++) {
                    SquareInfo child = list.get(s);
                    if (child != null && !StringUtil.isEmpty(child.getSquare_item_id())) {
                        if (child.getSquare_item_id().equals(item.getSquare_item_id())) {
                            list.set(s, item);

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

    @Override
    public void modifySquareBanner(String banner_urls) {

    }

    @Override
    public void refreshSquare(int activity_type, int position) {
        // Only activity type 2 applies. In refresh(int), a position of 0 reloads from page 0 and a
        // position above 0 refreshes that single item.
        if (activity_type == 2) {

            refresh(position);
        }
    }

    @Override
    public void addSquare(SquareInfo item) {

    }

    public CustomScrollView getScrollView() {
        return scrollView;
    }

    public void setScrollView(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    private void markRead(String share_id) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().markRead(getContext(), uuid, share_id, new SpaceHttpHandler<BaseBean>(getContext()) {
            @Override
            public void onGetDataSuccess(BaseBean data) {

            }
        });
    }

    private void ccSquareitemDelete(final int position, final SquareInfo item) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareitemDelete(getContext(), uuid, item.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                // On status 0 the deletion is handed to SquareUserSubject.deleteSquare rather than
                // applied here, so this fragment's deleteSquare removes it from the list. Other
                // statuses show the server message in a dialog.
                if (data.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "删除成功");
                    SquareUserSubject.getInstance().deleteSquare(item);
                } else {
                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                }
            }
        });
    }

    @Override
    public void clickSave(final int position, final SquareInfo item) {
        if (item != null) {
            cloudTransceiverReceivePackage(position, item);
        }
    }

    @Override
    public void clickMove1(int position, SquareInfo item) {

    }

    @Override
    public void clickMove2(int position, SquareInfo item) {

    }

    @Override
    public void clickResend(int position, SquareInfo item) {

    }

    /**
     * 收录文件到超空间
     */
    private void cloudTransceiverReceivePackage(final int position, final SquareInfo item) {
        // Nothing happens without a package id. A progress popup covers the page until success,
        // network failure or timeout dismisses it.
        if (item != null && !StringUtil.isEmpty(item.getPackage_id())) {
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            PopupWindowUtil.getInstance().showCloudReceiveingSquarePop(getContext(), rootView);
            SpaceHttpRequest.getInstance().cloudTransceiverReceivePackage(getContext(), uuid, item.getPackage_id(), new SpaceHttpHandler<ReceivePackageResultBean>(getContext()) {
                @Override
                public void onGetDataSuccess(ReceivePackageResultBean result) {
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    if (result.getStatus() == 0) {
                        // save_count rises only the first time an item is saved. An unsaved item
                        // with 3 saves becomes saved with 4, and saving it again keeps 4.
                        if (!item.isIs_saved()) {
                            item.setSave_count(item.getSave_count() + 1);
                        }

                        PopupWindowUtil.getInstance().showCloudReceiveFinishSquarePop2(getContext(), rootView, result);
                        item.setIs_saved(true);

                        SquareUserSubject.getInstance().clickItem(2, position, item);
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
    public void clickShare(int position, SquareInfo item) {
        // Needs a square_item_id and sends the package, item and share ids with two empty
        // arguments. On status 0, the returned share link, QR code and poster URLs are copied into
        // the item before the share popup is shown for it with type 2.
        if (item != null && !StringUtil.isEmpty(item.getSquare_item_id())) {
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().CCFlashTransferSendPackage(getContext(), uuid, item.getPackage_id(), item.getSquare_item_id(), item.getSquare_share_id(), "", "", new SpaceHttpHandler<FlashListResultBean>(getContext()) {
                @Override
                public void onGetDataSuccess(FlashListResultBean bean) {
                    if (bean.getStatus() == 0) {
                        item.setShare_url(bean.data.getFlash_transfer_share_url());
                        item.setSquare_share_qrcode(bean.data.getFlash_transfer_qrcode_url());
                        item.setSquare_share_url(bean.data.getFlash_transfer_share_url());
                        item.setFlash_transfer_poster_url(bean.data.getFlash_transfer_poster_url());
                        PopupWindowUtil.getInstance().showSquareLinkCodePop4(getActivity(), rootView, item, 2);
                    } else {
                        DialogNewActivity.actionStart(getContext(), bean.getMessage());

                    }
                }
            });
        }
    }

    @Override
    public void clickDownloadLinkCode(SquareInfo item) {

    }

    @Override
    public void clickCopyLinkUrl(SquareInfo item) {

    }

    @Override
    public void clickRecall(int position, SquareInfo item) {
        if (item != null && !StringUtil.isEmpty(item.getSquare_item_id())) {
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().squareRecall(getContext(), uuid, item.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), true) {


                @Override
                public void onGetDataSuccess(BaseBean data) {
                    // A recall with status 0 removes the post through
                    // SquareUserSubject.deleteSquare, the same path that delete and hide use.
                    if (data.getStatus() == 0) {
                        SpaceUtils.showToast(getContext(), "撤回成功");
                        SquareUserSubject.getInstance().deleteSquare(item);
                    } else {
                        DialogNewActivity.actionStart(getContext(), data.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void clickItem(int type, int position, SquareInfo item) {
        try {
            // Applies single-item changes sent with type 2 by replacing the entry at position
            // without comparing ids. Any other type, an empty list, or a position at or past the
            // end reloads the whole feed instead. A negative position throws from list.set, and
            // the catch leaves the list as it was.
            if (type == 2 && list != null && list.size() > 0 && position < list.size()) {
                list.set(position, item);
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
    public void clickHidden(int position, SquareInfo item) {
        if (item != null && !StringUtil.isEmpty(item.getSquare_item_id())) {
            ccSquareitemHidden(position, item);

        }

    }

    private void ccSquareitemHidden(final int position, final SquareInfo item) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareitemHidden(getContext(), uuid, item.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                // Hiding a post with status 0 removes it from this list in the same way as a
                // delete.
                if (data.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "屏蔽成功");
                    SquareUserSubject.getInstance().deleteSquare(item);
                } else {
                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                }

            }
        });
    }

    @Override
    public void clickTransfer(int position, SquareInfo item) {

    }

    @Override
    public void clickDownloadFile(SquareFileInfo fileInfo) {
        if (fileInfo != null)
            downloadOrOpenFile2(fileInfo);
    }


    /**
     * The file last asked for. It is kept so that downloadSuccess and message 10001 can open it
     * once the download has finished.
     */
    private SquareFileInfo fileInfo;
    /**
     * Loading dialog created on the first download and reused after that. Both download callbacks
     * dismiss it.
     */
    private LoadingDialog dialog;
    /**
     * Handles UI work posted from the download callbacks and downloadSquareCode. Message 10001
     * retries opening the stored file, 10002 shows msg.obj as a toast, and 10003 shows a
     * one-button dialog.
     */
    WeakRefHandler handler = new WeakRefHandler(getContext()) {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 10001:
                    try {
                        downloadOrOpenFile2(fileInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 10002:
                    // msg.obj must be a String here; downloadFailed supplies one.
                    String info2 = (String) msg.obj;
                    SpaceUtils.showToast(getContext(), info2);
                    break;
                case 10003:
                    try {
                        // The text sent with message 10003 is not read here; the dialog's title
                        // and body come from string resources.
                        String title1 = getString(R.string.str_space_81);
                        String content = getString(R.string.str_space_600);
                        CommonDialogNew2.Builder builder2 = new CommonDialogNew2
                                .Builder(getContext())
                                .setTitle(title1)
                                .setContent(content)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    // The confirm listener does nothing of its own.
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });
                        // 创建dialog
                        CommonDialogNew2 dialog = builder2.create();
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    /**
     * 下载己上传的文件到手机
     *
     * @param fileInfo
     */
    private void downloadOrOpenFile2(SquareFileInfo fileInfo) {
        // fileInfo is stored before the permission check so the same file can be opened again from
        // the download callback.
        this.fileInfo = fileInfo;
        // Without storage write permission, the permission tips screen opens and the call ends. A
        // later grant in onRequestPermissionsResult does not resume the download.
        if (!PermissionUtils.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(getActivity(), 3, "");
            return;
        }
        if (fileInfo != null && !StringUtil.isEmpty(fileInfo.getFile_url())) {

            // A file already saved with this URL, extension and title is opened directly.
            // Otherwise it is downloaded with this fragment as the listener, and downloadSuccess
            // calls back here so the file takes the open branch.
            boolean isExist = SpaceUtils.isFileExistExt(getContext(), fileInfo.getFile_url(), fileInfo.getFile_ext(), fileInfo.getTitle());

            if (isExist) {
                SpaceUtils.openFileExtName(getContext(), fileInfo.getFile_url(), fileInfo.getFile_ext(), fileInfo.getTitle());
            } else {

                if (dialog == null) {
                    dialog = new LoadingDialog(getContext());
                }
                dialog.loadingSoft();
                DownloadFileManager.getInstance().downLoadResFile(getContext(), fileInfo.getFile_url(), fileInfo.getTitle(), fileInfo.getFile_ext(), fileInfo.getTitle(), true, this);


            }
        }
    }

    @Override
    public void downloadSuccess(String filePath, boolean isShowTip) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (fileInfo != null) {
            // Running downloadOrOpenFile2 again sends the file, now on disk, to the open branch.
            downloadOrOpenFile2(fileInfo);
        }
    }

    @Override
    public void downloadFailed(String fileUrl, int progress, boolean isShowTip) {
        if (dialog != null) {
            dialog.dismissDialog();
        }

        // The failure toast goes through handler message 10002 instead of being shown directly.
        Message message = handler.obtainMessage(10002, "下载失败");
        message.sendToTarget();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            // For request code 3, a grant does nothing further, and a refusal only shows a toast
            // about external storage.
            case 3:
                try {
                    if (PermissionUtils.isPermissionGranted(grantResults)) {


                    } else {
                        SpaceUtils.showToast(getContext(), getString(R.string.str_external_storage_set));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


        }
    }

    @Override
    public void clickDeleteComment(int position, SquareInfo item) {


        // Comments on a post are deleted on a separate screen, which is given the item, activity
        // type 2 and the position.
        SquareDeleteCommentActivity.actionStart(getContext(), item, 2, position);
    }

    @Override
    public void downloadSquareCode(SquareInfo item, int activity_type) {
        // Only activity type 2 shows the confirmation dialog, which is posted through handler
        // message 10003.
        if (activity_type == 2) {
            Message message = handler.obtainMessage(10003, "请在您的手机相册中查看下载的二维码图片。");
            message.sendToTarget();
        }
    }


    @Override
    public void clickRecommand(final int position, final SquareInfo item) {
        if (item != null && !StringUtil.isEmpty(item.getSquare_item_id())) {
            // The item's recommend flag is flipped before any request is sent, and its new value
            // picks the request: recommended now sends an add, and otherwise a delete is sent.
            item.setIs_recommend(!item.isIs_recommend());
            if (item.isIs_recommend()) {
                ccSquareRecommandAdd(position, item);
            } else {
                ccSquareRecommandDelete(position, item);
            }

        }

    }

    private void ccSquareRecommandAdd(final int position, final SquareInfo item) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareRecommandAdd(getContext(), uuid, item.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "推荐成功");
                } else {
                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                }
            }
        });
    }

    private void ccSquareRecommandDelete(final int position, final SquareInfo item) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareRecommandDelete(getContext(), uuid, item.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "取消推荐成功");
                    // Only a successful removal is passed on through clickItem with type 2; a
                    // successful add only shows a toast.
                    SquareUserSubject.getInstance().clickItem(2, position, item);
                } else {
                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                }
            }
        });
    }

    @Override
    public void clickAddFriend(int position, SquareInfo item) {

    }
}
