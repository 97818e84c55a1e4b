/*
 * Shows the latest square posts as a paged list and lets the user follow, like, share, save, hide,
 * recall, recommend, delete and comment on them, and download attached files. Pages come from
 * getDateList, whose success handler either replaces one row, replaces the whole list when the
 * field pageIndex is 0, or appends; refresh, refresh(int) and loadMore differ only in which page
 * they request and how they set pageIndex around the call. Many actions call the server and, on
 * success, pass the changed post to SquareUserSubject. This fragment's SquareObserver methods
 * (clickItem, deleteSquare, modifySquare, refreshSquare, refreshData) apply such changes to the
 * shared list and redraw the adapter. setScrollView must run before initData builds the adapter.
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

public class SquareLastFragment extends BaseFragment implements ShowObserver, FollowObserver,
        IFCommentView, View.OnClickListener, ISquareViewNew,
        ChangeUserObserver, SquareObserver, DownloadFileManager.DownloadFileListener {

    /**
     * Request modes. mode is set before each request, but only the failure handlers read it, to step
     * back a failed load-more; the field pageIndex decides append versus replace.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    private int mode;

    private MyRecyclerView listView;
    /**
     * Rows shown by the adapter. The same list object goes back to the adapter after every change
     * through setDataList followed by notifyDataSetChanged, so an edit here appears only after
     * that pair runs.
     */
    private ArrayList<SquareInfo> list = new ArrayList<>();
    private SquareEventRecyclerViewAdapter eventAdapter;

    /**
     * Outer scroll view supplied by the host. initData passes whatever value this holds at that
     * moment into the adapter, so a later setScrollView call does not reach the adapter.
     */
    private CustomScrollView scrollView;

    /**
     * Page size sent to the server. refresh(int) also uses it to find the page a position lies
     * on.
     */
    private int pageCount = 10;
    /**
     * Zero-based page last requested for appending. The success handler reads this field when the
     * response arrives, not when the request was sent, to decide whether to clear the list first.
     */
    private int pageIndex = 0;

    private TextView nodata;

    private int expired = 0;
    /**
     * Item count the server reported in the last response that carried rows; an empty page leaves
     * the previous value in place.
     */
    private int total;

    private EditText etContent;

    private View layout_comment_view;
    private int operateType; // 1 comment 2 reply
    private String commentId;
    private String id_2;// replyId
    /**
     * Built in findViews with this fragment as its view, so comment results come back through
     * commentSuccess and the other IFCommentView methods below.
     */
    private CommentPresenter presenter;

    private int type;
    /**
     * Loading dialog shown while a file downloads; created on first use, then reused, and
     * dismissed by both download callbacks.
     */
    private LoadingDialog dialog;

    /**
     * File most recently asked for, kept so that downloadSuccess and handler message 10001 can
     * call downloadOrOpenFile2 again with it.
     */
    private SquareFileInfo fileInfo;
    /**
     * Subtracted from total in hasMore; reset to zero whenever a page-0 response clears the list.
     */
    private int deleteTotal;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_square_last;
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
        // Unregistering from SquareUserSubject just before registering removes any earlier
        // registration of this fragment, so a repeated setListener call does not add it twice.
        // onDestroy undoes all three registrations.
        SquareUserSubject.getInstance().unregisterDataSubject(this);
        SquareUserSubject.getInstance().registerDataSubject(this);
    }

    @Override
    public void initData() {
        // the list sits inside a scroll view, so it must not scroll by itself
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        listView.setLayoutManager(layoutManager);

        // The 9 given here is the same type code this fragment sends with
        // SquareUserSubject.clickItem, gives CommentActivity as activity_type and
        // SquareDeleteCommentActivity, and accepts in refreshSquare, clickItem and
        // refreshData(int).
        eventAdapter = new SquareEventRecyclerViewAdapter(getContext(), list, this, scrollView, 9);
        eventAdapter.setShowFollow(true);
        listView.setAdapter(eventAdapter);
        // The first page is requested only after the adapter is attached, because the success
        // handler calls eventAdapter directly.
        refresh();
    }

    /**
     * Requests the page after the current one. Example: with pageIndex 1 it becomes 2 and page 2
     * is fetched; if that request fails or times out, the handler steps pageIndex back to 1, so
     * the next scroll to the end asks for page 2 again.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        // The response reads the field pageIndex to append, so it must be incremented before
        // getDateList is called.
        pageIndex++;
        int startPosition = pageCount * (pageIndex + 1);
        getDateList(startPosition, pageIndex, 0);

    }

    /**
     * Reports whether the server holds rows not yet loaded, leaving out rows counted in
     * deleteTotal. Example: total 25, deleteTotal 2 and 20 rows loaded gives 20 < 23, so true. A
     * null list gives false.
     */
    protected boolean hasMore() {
        if (list == null) {
            return false;
        }
        if (list.size() < total - deleteTotal) {
            return true;
        }
        return false;
    }

    /**
     * Fetches one page of the latest posts and merges it into list. A position above 0 selects
     * single-row replacement; otherwise rows are appended, after a clear when the field pageIndex
     * is 0. Failures and timeouts only roll back pageIndex and leave the list untouched.
     */
    private void getDateList(final int startPosition, int pageIndex, int position) {
        RequestParams params = new RequestParams();
        String cuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // The page number sent is the pageIndex parameter, and each page holds pageCount items.
        SpaceHttpRequest.getInstance().ccSquareGetlist(getContext(), cuid, pageIndex, pageCount, "latest", new SpaceHttpHandler<SquareListResultBean>(getContext()) {
            @Override
            public void onGetDataSuccess(SquareListResultBean bean) {
                try {
                    listView.setVisibility(View.VISIBLE);
                    // A missing or empty page keeps the old total and adds no rows.
                    if (bean.list != null && bean.list.size() > 0) {
                        total = bean.total;
                        listView.setVisibility(View.VISIBLE);

                        // Single-row path: only the row at position is refreshed, matched in the
                        // returned page by square_item_id. If no row in the page matches, nothing
                        // changes.
                        if (position > 0) { // 获取单个广场信息
                            // position indexes the whole list, not the page. A position past the
                            // end throws here, and the surrounding catch only prints the trace,
                            // leaving the list as it was.
                            SquareInfo bean0 = list.get(position);
                            listView.smoothScrollToPosition(position + 1);

                            if (bean0 != null && !StringUtil.isEmpty(bean0.getSquare_item_id())) {
                                for (SquareInfo info : bean.list) {
                                    if (info != null && !StringUtil.isEmpty(info.getSquare_item_id()) && bean0.getSquare_item_id().equals(info.getSquare_item_id())) {
                                        list.set(position, info);
                                        eventAdapter.setDataList(list);
                                        eventAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Clearing depends on the field, so refresh and refresh(0) replace the
                            // list, while loadMore, which has already raised pageIndex, appends.
                            // deleteTotal starts again from zero together with the list it counted
                            // against.
                            if (SquareLastFragment.this.pageIndex == 0 && list != null && list.size() > 0) {
                                list.clear();
                                deleteTotal = 0;

                            }

                            list.addAll(bean.list);
                            eventAdapter.setDataList(list);
                            eventAdapter.notifyDataSetChanged();
                        }
                    } else {

                        // A page-0 response with no rows empties the list, and the list view is
                        // then hidden below. An empty load-more page leaves the rows in place.
                        if (SquareLastFragment.this.pageIndex == 0 && list != null && list.size() > 0) {
                            list.clear();
                            deleteTotal = 0;
                        }
                    }

                    // Visibility follows the final list state, not the response, so an empty
                    // load-more page keeps earlier rows visible.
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
                // mode is read when the failure arrives, so the rollback happens only if the
                // latest request started was a load-more and the field still equals the page this
                // request asked for. A refresh that reset pageIndex to 0 in the meantime is
                // therefore not undone. Example: pageIndex raised to 3, request fails, field set
                // back to 2.
                if (mode == MODE_LOADMORE && SquareLastFragment.this.pageIndex == pageIndex) SquareLastFragment.this.pageIndex = pageIndex - 1;
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                if (mode == MODE_LOADMORE && SquareLastFragment.this.pageIndex == pageIndex) SquareLastFragment.this.pageIndex = pageIndex - 1;
            }
        });
    }

    /**
     * Reloads from page 0. Because pageIndex is 0 when the response arrives, unless a load-more
     * has started meanwhile, the handler replaces the list instead of appending.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        int startPosition = pageCount * (pageIndex + 1);
        getDateList(startPosition, pageIndex, 0);
    }

    /**
     * Re-fetches the page holding one row so that row can be swapped for the server's copy,
     * without moving the load-more position.
     */
    private void refresh(int position) {
        mode = MODE_REFRESH;
        final int currentPage = pageIndex;
        // The page holding position is fetched. With pageCount 10, position 7 reloads page 0,
        // while position 15 reloads page 1. Position 0 takes the full reload path from page 0.
        if (position == 0) {
            pageIndex = 0;
        }

        int page = position / pageCount;
        int startPosition = pageCount * (page + 1);
        getDateList(startPosition, page, position);
        // getDateList only starts the request, so restoring pageIndex right after it returns
        // leaves the load-more position unchanged by the time the response arrives. For position 0
        // the reset to 0 stays, so that response replaces the whole list.
        if (position > 0) {
            pageIndex = currentPage;
        }
    }

    @Override
    public void onUserChange() {
        refresh();
    }

    @Override
    public void onSupserUser() {
    }

    @Override
    public void addSquare(SquareInfo info) {
    }

    /**
     * Builds an empty-state view with no parent, takes its text from getEmptyViewDesc, which
     * returns an empty string here, and hides the publish arrow.
     */
    protected View getEmptyView() {
        View viewEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        TextView tvEmpty = (TextView) viewEmpty.findViewById(R.id.tvEmptyDesc);
        tvEmpty.setText(getEmptyViewDesc());
        viewEmpty.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
        return viewEmpty;
    }

    protected String getEmptyViewDesc() {
        return "";
    }

    @Override
    public void addFollowFriend(String suid) {
        updateFollowData(suid, 0);
    }

    @Override
    public void removeFollowFriend(String suid) {
        updateFollowData(suid, 1);
    }

    private void updateFollowData(String id, int position) {
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
        }
    }

    @Override
    public void onDestroy() {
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
    public void commentSuccess(String msg) {
        SpaceUtils.showToast(getContext(), "发送成功");
        SpaceUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    /**
     * Sends the typed text through presenter using the shared fields operateType, commentId and
     * id_2. Nothing is sent when there is no login info, or when operateType is neither 1 nor 2.
     */
    private void sendComment() {
        String nm;

        LoginInfo info = SpaceApplication.getInstance().getLoginInfo();
        String parent0;
        String parent;

        if (info != null) {

            // The account name is used only when realname is null; an empty realname is still sent
            // as is.
            if (info.getRealname() == null) {
                nm = info.getName();
            } else {
                nm = info.getRealname();
            }

            // A new comment sends id_2 as its second id and empty parent fields.
            if (operateType == 1) {// comment
                parent0 = "";
                parent = "";
                presenter.comment(getContext(), commentId, id_2, operateType + "", info.getFaceimg(), nm, parent0, parent);

            } else if (operateType == 2) {// reply

                // A reply uses commentId as parent0 and repeats the current user's face image and
                // name as its last two arguments.
                parent0 = commentId;

                presenter.comment(getContext(), commentId, parent0, operateType + "", info.getFaceimg(), nm, info.getFaceimg(), nm);

            }

        }

    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> comments) {

    }

    @Override
    public void commentSuccess(ArrayList<SquareCommentBean> comments) {

    }

    @Override
    public void commentFaile(String msg) {

    }

    @Override
    public void deleteComment(String id, int type) {

        commentId = id;
        if (type == 5) {
            presenter.delComment(getContext(), commentId, new SpaceHttpHandler(getContext()) {
                @Override
                public void onGetDataSuccess(Object response) {
                    if (response != null && (!StringUtil.isEmpty(response.toString()))) {
                        String json = response.toString();
                        Gson gson = new Gson();
                        // The handler is untyped, so the response text is parsed here with Gson
                        // into BaseBean.
                        BaseBean bean = gson.fromJson(json, BaseBean.class);
                        // Other handlers in this class treat status 0 as success, but this one
                        // requires status 1. Any other status opens the failure dialog, and a null
                        // or empty response does nothing.
                        if (bean != null && bean.getStatus() == 1) {
                            SpaceUtils.showToast(SquareLastFragment.this.getContext(), "删除成功");
                            SquareLastFragment.this.refresh();
                        } else {
                            DialogNewActivity.actionStart(SquareLastFragment.this.getContext(), "删除失败");
                        }

                    }
                }
            });
        }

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

    @Override
    public void clickBack() {
        layout_comment_view.setVisibility(View.GONE);
    }

    @Override
    public void clickFollow(int position, final SquareInfo bean) {
        if (bean != null) {
            if (bean.isIs_followed()) {
                unFollow(position, bean);
            } else {
                addFollow(position, bean);
            }
        }

    }

    /**
     * Follows the post's sender. The boolean passed to addFollowNew is true here and false in
     * unFollow, which picks between the two requests.
     */
    private void addFollow(final int position, final SquareInfo bean) {
        String cuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String senderSuid = bean.getSender_suid() + "";
        SpaceHttpRequest.getInstance().addFollowNew(getContext(), cuid, senderSuid,
                true, new SpaceHttpHandler<BaseBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(BaseBean baseBean) {
                        // Only status 0 changes the row. The flag is set on the object held in
                        // list, and the change goes to SquareUserSubject with type 9, which this
                        // fragment's own clickItem handles by replacing the row at position and
                        // redrawing.
                        if (baseBean.getStatus() == 0) {
                            bean.setIs_followed(true);
                            SpaceUtils.showToast(SquareLastFragment.this.getContext(), "关注成功");
                            SquareUserSubject.getInstance().clickItem(9,
                                    position, bean);
                        } else {
                            // Shows the server message when there is one, otherwise a fixed
                            // failure text.
                            if (!StringUtil.isEmpty(baseBean.getMessage())) {
                                DialogNewActivity.actionStart(SquareLastFragment.this.getContext(), baseBean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(SquareLastFragment.this.getContext(), "关注失败");
                            }

                        }
                    }
                });

    }

    private void unFollow(final int position, final SquareInfo bean) {
        String cuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String senderSuid = bean.getSender_suid() + "";
        SpaceHttpRequest.getInstance().addFollowNew(getContext(), cuid, senderSuid,
                false, new SpaceHttpHandler<BaseBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(BaseBean baseBean) {
                        if (baseBean.getStatus() == 0) {
                            bean.setIs_followed(false);
                            SpaceUtils.showToast(SquareLastFragment.this.getContext(), "取消关注成功");
                            SquareUserSubject.getInstance().clickItem(9,
                                    position, bean);
                        } else {
                            // With no server message, this failure path shows a toast, where
                            // addFollow opens a dialog.
                            if (!StringUtil.isEmpty(baseBean.getMessage())) {
                                DialogNewActivity.actionStart(SquareLastFragment.this.getContext(), baseBean.getMessage());
                            } else {
                                SpaceUtils.showToast(SquareLastFragment.this.getContext(), "取消关注");
                            }
                        }
                    }
                });
    }

    @Override
    public void clickRank(int position) {
    }

    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void clickPraise(int position, final SquareInfo info) {
        doPraise(position, info);
    }

    @Override
    public void clickComment(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getSquare_item_id())) {
            Intent intent = new Intent(getContext(), CommentActivity.class);
            intent.putExtra("operateType", "1");
            intent.putExtra("square_item_id", info.getSquare_item_id());
            intent.putExtra("position", position);
            intent.putExtra("activity_type", 9);
            intent.putExtra("square_info", info);
            startActivity(intent);
        }
    }

    @Override
    public void clickTransfer(int position, SquareInfo info) {
    }

    @Override
    public void clickShare(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getSquare_item_id())) {
            String cuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().CCFlashTransferSendPackage(getContext(), cuid,
                    info.getPackage_id(), info.getSquare_item_id(), info.getSquare_share_id(), "", "",
                    new SpaceHttpHandler<FlashListResultBean>(getContext()) {
                        @Override
                        public void onGetDataSuccess(FlashListResultBean bean) {
                            if (bean.getStatus() == 0 && bean.data != null) {
                                info.setShare_url(bean.data.getFlash_transfer_share_url());
                                info.setSquare_share_qrcode(bean.data.getFlash_transfer_qrcode_url());
                                info.setSquare_share_url(bean.data.getFlash_transfer_share_url());
                                info.setFlash_transfer_poster_url(bean.data.getFlash_transfer_poster_url());
                                PopupWindowUtil.getInstance().showSquareLinkCodePop4(getActivity(), rootView, info, 1);
                            } else {
                                DialogNewActivity.actionStart(SquareLastFragment.this.getContext(), bean.getMessage());
                            }
                        }
                    });
        }
    }

    @Override
    public void clickAddFriend(int position, SquareInfo info) {

    }

    @Override
    public void clickDelete(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getSquare_item_id())) {
            ccSquareitemDelete(position, info);
        }
    }

    /**
     * Deletes the post on the server. On success the row leaves the list through
     * SquareUserSubject.deleteSquare, the same path that hiding and recalling use.
     */
    private void ccSquareitemDelete(final int position, final SquareInfo info) {
        String cuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareitemDelete(getContext(), cuid,
                info.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(BaseBean bean) {
                        if (bean.getStatus() == 0) {
                            SpaceUtils.showToast(SquareLastFragment.this.getContext(), "删除成功");
                            SquareUserSubject.getInstance().deleteSquare(info);
                        } else {
                            DialogNewActivity.actionStart(SquareLastFragment.this.getContext(), bean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void clickResend(int position, SquareInfo info) {

    }

    @Override
    public void clickPublic(int position, SquareInfo info) {
    }

    @Override
    public void changeCCFlashIndex() {

    }

    /**
     * Toggles the like on a post. islike is captured before the request, so the success handler
     * flips from the state that was sent, even if the row changed meanwhile.
     */
    private void doPraise(final int position, final SquareInfo info) {
        String cuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String square_item_id = info.getSquare_item_id();
        String unick = SpaceApplication.getInstance().getLoginInfo().getRealname();
        final boolean islike = info.isIs_liked();
        SpaceHttpRequest.getInstance().likeAutoNew(getContext(), cuid, square_item_id,
                !islike, new SpaceHttpHandler<LikeAutoBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(LikeAutoBean bean) {
                        if (bean.getStatus() == 0) {
                            // Example: a row not yet liked with like_count 4 becomes liked with 5,
                            // and undoing the like brings it back to 4. The count changes locally
                            // and is not read from the response.
                            info.setIs_liked(!islike);
                            if (!islike) {
                                SpaceUtils.showToast(SquareLastFragment.this.getContext(), "点赞成功");
                                info.setLike_count(info.getLike_count() + 1);
                            } else {
                                SpaceUtils.showToast(SquareLastFragment.this.getContext(), "取消赞成功");
                                info.setLike_count(info.getLike_count() - 1);
                            }
                            SquareUserSubject.getInstance().clickItem(9,
                                    position, info);
                        } else {
                            DialogNewActivity.actionStart(SquareLastFragment.this.getContext(), bean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onScrollToEnd() {
        // Loads more only while the adapter shows fewer items than total and the fragment is
        // visible. Example: total 25 with 20 items fetches page pageIndex + 1; at 25 nothing
        // happens.
        if (eventAdapter != null && eventAdapter.getItemCount() < total && !isHidden()) {
            loadMore();
        }
    }

    @Override
    public void onScrollToStart() {

    }

    @Override
    public void deleteSquare(SquareInfo info) {
        if (list != null && !StringUtil.isEmpty(info.getSquare_item_id())) {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    SquareInfo showBean = list.get(i);
                    if (showBean != null && !StringUtil.isEmpty(showBean.getSquare_item_id())
                            && showBean.getSquare_item_id().equals(info.getSquare_item_id())) {
                        // The loop stops at the first match, so with duplicate ids only the
                        // earliest copy is removed.
                        list.remove(showBean);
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
    public void modifySquare(SquareInfo info) {
        if (list != null && !StringUtil.isEmpty(info.getSquare_item_id())) {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    SquareInfo showBean = list.get(i);
                    if (showBean != null && !StringUtil.isEmpty(showBean.getSquare_item_id())
                            && showBean.getSquare_item_id().equals(info.getSquare_item_id())) {
                        list.set(i, info);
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
    public void refreshSquare(int type, int position) {
        if (type == 9) {
            refresh(position);
        }
    }

    @Override
    public void modifySquareBanner(String url) {

    }

    @Override
    public void clickItem(int type, int position, SquareInfo info) {
        try {
            if (type == 9) {
                if (list != null && list.size() > 0 && position < list.size()) {
                    list.set(position, info);
                    eventAdapter.setDataList(list);
                    eventAdapter.notifyDataSetChanged();
                } else {
                    refresh();
                }
            } else {
                refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickItem(int type, int position, ShowInfo info) {

    }

    @Override
    public void refreshData(int type) {
        if (type == 9) {
            listView.setVisibility(View.GONE);

            refresh();
        }
    }

    public CustomScrollView getScrollView() {
        return scrollView;
    }

    public void setScrollView(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    private void refreshScroll() {
    }

    private void markRead(String packageid) {
        String cuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().markRead(getContext(), cuid, packageid, new SpaceHttpHandler<BaseBean>(getContext()) {
            @Override
            public void onGetDataSuccess(BaseBean bean) {
            }
        });
    }

    @Override
    public void clickLast() {
    }

    @Override
    public void clickMove1(int position, SquareInfo info) {

    }

    @Override
    public void clickMove2(int position, SquareInfo info) {

    }

    @Override
    public void clickReceive(int position, SquareInfo info) {

    }

    @Override
    public void clickTop(int position, SquareInfo info) {

    }

    @Override
    public void clickDownloadFile(SquareFileInfo fileInfo) {
        if (fileInfo != null) {
            downloadOrOpenFile2(fileInfo);
        }
    }

    /**
     * Opens the file if it is already stored, otherwise downloads it with this fragment as
     * listener. It runs from clickDownloadFile and again from downloadSuccess, and it stores
     * fileInfo first so that the callback can re-enter with the same file.
     */
    private void downloadOrOpenFile2(SquareFileInfo fileInfo) {
        this.fileInfo = fileInfo;

        boolean isAllow = PermissionUtils.isGranted(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
        // Without write-storage permission it only opens the permission tips screen with request
        // code 3 and stops. onRequestPermissionsResult does not resume the download.
        if (!isAllow) {
            PermissionTipsActivity.actionStart(getActivity(), 3, "");
            return;
        }

        if (fileInfo != null && !StringUtil.isEmpty(fileInfo.getFile_url())) {
            // A file with no URL is neither opened nor downloaded. The download gets the same URL,
            // title and extension that this existence check uses.
            if (SpaceUtils.isFileExistExt(getContext(), fileInfo.getFile_url(), fileInfo.getFile_ext(), fileInfo.getTitle())) {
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
    public void downloadSuccess(String path, boolean isImg) {
        if (dialog != null) {
            dialog.dismissDialog();
        }

        // the file is now on disk, so this call opens it
        if (fileInfo != null) {
            downloadOrOpenFile2(fileInfo);
        }
    }

    @Override
    public void downloadFailed(String url, int state, boolean canRetry) {
        if (dialog != null) {
            dialog.dismissDialog();
        }

        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 3) {
            try {
                boolean isAllow = PermissionUtils.isPermissionGranted(grantResults);
                if (!isAllow) {
                    SpaceUtils.showToast(getContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clickDeleteComment(int position, SquareInfo info) {
        SquareDeleteCommentActivity.actionStart(getContext(), info, 9, position);
    }

    @Override
    public void downloadSquareCode(SquareInfo info, int flag) {
        if (flag == 5) {
            handler.obtainMessage(10003, "请在您的手机相册中查看下载的二维码图片。").sendToTarget();
        }
    }

    @Override
    public void clickRecommand(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getSquare_item_id())) {

            info.setIs_recommend(!info.isIs_recommend());

            if (info.isIs_recommend()) {
                ccSquareRecommandAdd(position, info);
            } else {
                ccSquareRecommandDelete(position, info);
            }
        }
    }

    /**
     * On success this only shows a toast; the row already holds the new flag set in
     * clickRecommand.
     */
    private void ccSquareRecommandAdd(final int position, final SquareInfo info) {
        String cuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareRecommandAdd(getContext(), cuid,
                info.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(BaseBean bean) {
                        if (bean.getStatus() == 0) {
                            SpaceUtils.showToast(SquareLastFragment.this.getContext(), "推荐成功");
                        } else {
                            DialogNewActivity.actionStart(SquareLastFragment.this.getContext(), bean.getMessage());
                        }
                    }
                });
    }

    /**
     * On success it also passes the row to SquareUserSubject.clickItem with type 9, so the changed
     * flag is redrawn through the row-replacement path.
     */
    private void ccSquareRecommandDelete(final int position, final SquareInfo info) {
        String cuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareRecommandDelete(getContext(), cuid,
                info.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(BaseBean bean) {
                        if (bean.getStatus() == 0) {
                            SpaceUtils.showToast(SquareLastFragment.this.getContext(), "取消推荐成功");
                            SquareUserSubject.getInstance().clickItem(9, position, info);
                        } else {
                            DialogNewActivity.actionStart(SquareLastFragment.this.getContext(), bean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void clickDownloadLinkCode(SquareInfo info) {

    }

    @Override
    public void clickCopyLinkUrl(SquareInfo info) {

    }

    @Override
    public void clickHidden(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getSquare_item_id())) {
            ccSquareitemHidden(position, info);
        }
    }

    /**
     * Hides the post for this user. On success the row leaves the list through
     * SquareUserSubject.deleteSquare, as with delete and recall.
     */
    private void ccSquareitemHidden(final int position, final SquareInfo info) {
        String cuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareitemHidden(getContext(), cuid,
                info.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(BaseBean bean) {
                        if (bean.getStatus() == 0) {
                            SpaceUtils.showToast(SquareLastFragment.this.getContext(), "屏蔽成功");
                            SquareUserSubject.getInstance().deleteSquare(info);
                        } else {
                            DialogNewActivity.actionStart(SquareLastFragment.this.getContext(), bean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void clickRecall(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getSquare_item_id())) {
            String cuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().squareRecall(getContext(), cuid,
                    info.getSquare_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), true) {
                        @Override
                        public void onGetDataSuccess(BaseBean bean) {
                            if (bean.getStatus() == 0) {
                                SpaceUtils.showToast(SquareLastFragment.this.getContext(), "撤回成功");
                                SquareUserSubject.getInstance().deleteSquare(info);
                            } else {
                                DialogNewActivity.actionStart(SquareLastFragment.this.getContext(), bean.getMessage());
                            }
                        }
                    });
        }
    }

    @Override
    public void clickSave(int position, SquareInfo info) {
        if (info != null) {
            cloudTransceiverReceivePackage(position, info);
        }
    }

    /**
     * Receives the post's package; a row without package_id does nothing. A progress popup opens
     * before the request and is dismissed on success, network failure and timeout, so it does not
     * stay on screen after any of the three.
     */
    private void cloudTransceiverReceivePackage(final int position, final SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getPackage_id())) {
            String cuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            PopupWindowUtil.getInstance().showCloudReceiveingSquarePop(getContext(), rootView);
            SpaceHttpRequest.getInstance().cloudTransceiverReceivePackage(getContext(), cuid,
                    info.getPackage_id(), new SpaceHttpHandler<ReceivePackageResultBean>(getContext()) {
                        @Override
                        public void onGetDataSuccess(ReceivePackageResultBean bean) {
                            PopupWindowUtil.getInstance().dismissPopuWindow();
                            if (bean.getStatus() == 0) {
                                // save_count rises only on the first successful save. Example: an
                                // unsaved row with count 3 ends saved with 4; saving it again
                                // leaves 4.
                                if (!info.isIs_saved()) {
                                    info.setSave_count(info.getSave_count() + 1);
                                }

                                PopupWindowUtil.getInstance().showCloudReceiveFinishSquarePop2(SquareLastFragment.this.getContext(), rootView, bean);

                                info.setIs_saved(true);
                                // The updated row goes out with type 9, so this fragment's
                                // clickItem replaces it at position and redraws.
                                SquareUserSubject.getInstance().clickItem(9, position, info);
                            } else {
                                if (!StringUtil.isEmpty(bean.getMessage())) {
                                    DialogNewActivity.actionStart(SquareLastFragment.this.getContext(), bean.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(SquareLastFragment.this.getContext(), "收录失败");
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

    /**
     * Turns posted messages into UI work: 10002 shows obj as a toast, 10001 runs
     * downloadOrOpenFile2 again with the stored fileInfo, and 10003 opens an information dialog.
     * Exceptions in cases 10001 and 10003 are printed and otherwise ignored.
     */
    WeakRefHandler handler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 10002:
                    String text = (String) msg.obj;
                    SpaceUtils.showToast(SquareLastFragment.this.getContext(), text);

                    break;

                case 10001:
                    try {
                        downloadOrOpenFile2(fileInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Builds a single-button dialog whose title and text come from string resources.
                case 10003:
                    try {
                        final String url = (String) msg.obj;
                        String text2 = getString(R.string.str_space_600);
                        CommonDialogNew2.Builder dialog = new CommonDialogNew2.Builder(SquareLastFragment.this.getContext());
                        dialog.setTitle(getString(R.string.str_space_81)).setContent(text2).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        CommonDialogNew2 loadDialog = dialog.create();
                        loadDialog.show();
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
    public void clickComment(int position, String commentId, int operateType, String otherSUId, SquareInfo info) {

    }

    @Override
    public void clickComment(String commentId, int operateType, String otherSUId) {

    }
}
