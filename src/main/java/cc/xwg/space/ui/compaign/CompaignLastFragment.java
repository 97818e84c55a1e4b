/*
 * Shows the latest-sorted entries of one activity in a RecyclerView, loaded page by page from the
 * server, and carries out the per-entry actions the adapter reports: follow, like, comment,
 * delete, hide, recall, save, share and file download. findViews must run before initData, because
 * initData uses the list view found there; initData then builds the adapter over the shared list
 * field and calls refresh. refresh loads page 0, onScrollToEnd calls loadMore for later pages, and
 * refreshSquare re-fetches one page to replace a single entry in place. The fields list,
 * pageIndex, total and deleteTotal are shared between these paths and the asynchronous response
 * handlers built in getDateList. Follow, like, save, delete, hide and recall do not edit list
 * directly: they pass the changed entry to the CompaignSquareUserSubject singleton, and this
 * fragment, registered with that subject in setListener, implements clickItem, deleteSquare and
 * modifySquare to apply such changes.
 */
package cc.xwg.space.ui.compaign;

import android.Manifest;
import android.annotation.SuppressLint;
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
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.bean.CompainSquareListResultBean;
import cc.xwg.space.bean.FlashListResultBean;
import cc.xwg.space.bean.LikeAutoBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.ReceivePackageResultBean;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.bean.SquareFileInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CompaignSquareObserver;
import cc.xwg.space.observer.CompaignSquareUserSubject;
import cc.xwg.space.observer.FollowObserver;
import cc.xwg.space.observer.ShowObserver;
import cc.xwg.space.observer.ShowUserSubject;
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
 * Acts as the comment view for CommentPresenter, the listener for the adapter's row actions, an
 * observer of two user subjects and the callback for file downloads. All row actions look entries
 * up through the shared list, so positions passed in by the adapter index into that same list.
 */
public class CompaignLastFragment extends BaseFragment implements ShowObserver, FollowObserver,IFCommentView, View.OnClickListener,ICompaignSquareViewNew, CompaignSquareObserver, DownloadFileManager.DownloadFileListener {

    private LoadingDialog dialog;
    /**
     * File from the latest download request. downloadSuccess and handler message 10001 both reopen
     * this file.
     */
    private SquareFileInfo fileInfo;
    /**
     * Backing list for the adapter, which receives this same instance in initData. Each change
     * mutates this list and then notifies the adapter.
     */
    private ArrayList<CompaignSquareInfo> list = new ArrayList<CompaignSquareInfo>();
    private MyRecyclerView listView;
    private CompaignEventRecyclerViewAdapter eventAdapter;
    /**
     * Page size sent with each request. refresh(position) also uses it to decide whether a
     * position lies on page 0.
     */
    private int pageCount = 10;
    /**
     * Zero-based page index. It goes up only in loadMore and goes back to 0 on refresh, or on
     * refresh(position) with position 0.
     */
    private int pageIndex = 0;
    /**
     * Kind of the latest load: refresh and refresh(position) set MODE_REFRESH, and loadMore sets
     * MODE_LOADMORE.
     */
    private int mode;
    /**
     * Server item count taken from the last response that held at least one entry. It stays 0
     * until such a response arrives, and onScrollToEnd will not page while it is 0.
     */
    private int total;


    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    private EditText etContent;
    private View layout_comment_view;
    private CommentPresenter presenter;
    private String commentId;
    private String replyId;
    /**
     * Chooses the comment form in sendComment: 1 sends a reply to replyId, 2 uses commentId as
     * both target and reply id, and any other value sends nothing.
     */
    private int operateType;
    /**
     * Subtracted from total in hasMore. It is reset to 0 whenever a page-0 response clears the
     * list.
     */
    private int deleteTotal;
    private int type;
    private int expired = 0;

    private CompaignInfo compaignInfo;

    private TextView nodata;
    private CustomScrollView scrollView;

    public CompaignLastFragment() {

    }

    /**
     * The lint suppression is needed because fragments with non-default constructors are flagged.
     * When the system recreates the fragment it uses the no-argument constructor, so compaignInfo
     * stays null unless setInfo is called.
     */
    @SuppressLint("ValidFragment")
    public CompaignLastFragment(CompaignInfo compaignInfo) {
        this.compaignInfo = compaignInfo;
    }

    /**
     * Must be called before initData for the master flag to reach the adapter. It must also be
     * called before any load for the activity id to be sent.
     */
    public void setInfo(CompaignInfo compaignInfo) {
        this.compaignInfo = compaignInfo;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    protected String getEmptyViewDesc() {
        return "";
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_compaign_last;
    }

    @Override
    public void findViews() {
        // The presenter is created here with this fragment as its view. Its comment calls read and
        // clear etContent, so they depend on this method having run.
        listView = (MyRecyclerView) rootView.findViewById(R.id.hot_list_view);
        etContent = (EditText) rootView.findViewById(R.id.etContent);
        layout_comment_view = rootView.findViewById(R.id.layout_comment_view);
        presenter = new CommentPresenter(new ImplContentDataMode(), this);
        nodata = (TextView) rootView.findViewById(R.id.no_data);
    }

    @Override
    public void setListener() {

        rootView.findViewById(R.id.send).setOnClickListener(this);

        // Both subjects are unregistered again in onDestroy. Only CompaignSquareUserSubject is
        // also unregistered here before being registered.
        CompaignSquareUserSubject.getInstance().unregisterDataSubject(this);
        CompaignSquareUserSubject.getInstance().registerDataSubject(this);

        ShowUserSubject.getInstance().registerDataSubject(this);

    }

    @Override
    public void initData() {
        // Vertical scrolling is turned off in the layout manager, so the list cannot scroll
        // itself. Scrolling comes from an outer view, such as the scrollView handed to the
        // adapter, and onScrollToEnd then drives paging.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        listView.setLayoutManager(linearLayoutManager);
        // The adapter shares the list instance and gets scrollView. scrollView is null unless
        // setScrollView ran before this method.
        eventAdapter = new CompaignEventRecyclerViewAdapter(getContext(), list, this,scrollView,1);
        if (compaignInfo != null)
            eventAdapter.setIs_master(compaignInfo.isIs_master());
        listView.setAdapter(eventAdapter);

        // The first load runs as soon as the adapter is attached.
        refresh();

    }

    /**
     * Moves pageIndex forward before the request. For example, after a refresh pageIndex is 0, so
     * the first loadMore asks for page 1. If that request fails or times out, the handler moves
     * the index back.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
    }

    /**
     * Compares loaded entries with the server total minus deleted entries. With total 25 and
     * deleteTotal 0, 20 loaded entries gives true and 25 gives false. A null list gives false.
     */
    protected boolean hasMore() {
        if (list == null) {
            return false;
        }
        return list.size() < (total - deleteTotal);
    };

    /**
     * count is not sent. The request uses pageIndexs and pageCount. position > 0 means replace
     * only the entry at that index with its fresh copy from the returned page; otherwise the page
     * is appended to the list.
     */
    private void getDateList(int count, int pageIndexs, int position) {
        RequestParams requestParams = new RequestParams();
        // The uuid comes from the stored login info and is sent with the page request.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // When there is no compaignInfo, or its activity id is empty, an empty activity id is
        // sent.
        String compaignId = "";
        if (compaignInfo != null && !StringUtil.isEmpty(compaignInfo.getActivity_id())) {
            compaignId = compaignInfo.getActivity_id();
        }

        // "latest" fixes the sort order of this list. The response handler below closes over
        // position and pageIndexs to decide between replacing one entry and appending a page.
        SpaceHttpRequest.getInstance().ccActivityItemGetlist(getContext(), uuid, pageIndexs, pageCount, "latest", compaignId, new SpaceHttpHandler<CompainSquareListResultBean>(getContext()) {

            @Override
            public void onGetDataSuccess(CompainSquareListResultBean result) {
                try {
                    listView.setVisibility(View.VISIBLE);
                    // A response with a null or empty list leaves total unchanged and falls to the
                    // else branch.
                    if (result.list != null && result.list.size() > 0) {
                        total = result.total;
                        listView.setVisibility(View.VISIBLE);
                        if (position > 0) {
                            // position must be a valid index into list. An out-of-range index
                            // throws inside the try block, and the catch only prints it.
                            CompaignSquareInfo infos = list.get(position);
                            listView.smoothScrollToPosition(position+1);
                            if (infos != null && !StringUtil.isEmpty(infos.getActivity_item_id())) {
                                // Only the first returned entry with the same activity_item_id
                                // replaces the old one. If no entry matches, or the old entry has
                                // no id, the list is left as it was.
                                for (CompaignSquareInfo info : result.list) {
                                    if (info != null && !StringUtil.isEmpty(info.getActivity_item_id())) {
                                        if (infos.getActivity_item_id().equals(info.getActivity_item_id())) {

                                            list.set(position,info);
                                            eventAdapter.setDataList(list);
                                            eventAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }
                        }else{
                            // This checks the field pageIndex at response time, not the requested
                            // page. refresh sets the field to 0 before sending, so its response
                            // replaces the list; a loadMore response finds the field above 0 and
                            // appends.
                            if (pageIndex == 0) {
                                if (list != null && list.size() > 0) {
                                    list.clear();
                                    deleteTotal = 0;
                                }
                            }
                            list.addAll(result.list);
                            eventAdapter.setDataList(list);
                            eventAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // An empty page 0 empties the list. An empty later page leaves the list
                        // unchanged.
                        if (pageIndexs == 0) {
                            if (list != null && list.size() > 0) {
                                list.clear();
                                deleteTotal = 0;
                            }
                        }
                    }

                    // List visibility follows whether any entries remain after the update.
                    if (list != null && list.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.GONE);
                    }

                    refreshScroll();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                // A failed load-more steps the page back, so the next one asks for it again.
                if (position == 0 && pageIndexs > 0 && pageIndex == pageIndexs) {
                    pageIndex = pageIndexs - 1;
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                // Timeouts get the same rollback. The pageIndex == pageIndexs check skips it when
                // a later refresh or loadMore has already moved the index, for example a refresh
                // that reset it to 0.
                if (position == 0 && pageIndexs > 0 && pageIndex == pageIndexs) {
                    pageIndex = pageIndexs - 1;
                }
            }
        });
    }

    /**
     * Resets pageIndex before requesting, so the response handler sees 0 and clears the list
     * before adding page 0. count is (0 + 1) * 10 = 10.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        int count = (pageIndex + 1) * pageCount;
        getDateList(count, pageIndex, 0);
    }

    /**
     * Refreshes one entry in place. For a position in the first page, page 0 is refetched;
     * otherwise the current pageIndex page is refetched. This assumes the item lies on that page,
     * and it is left unchanged if it is not found there. Position 0 reloads the whole list from
     * page 0, as refresh() does.
     */
    private void refresh(int position) {
        mode = MODE_REFRESH;
        int count;
        int page = pageIndex;
        // With pageCount 10 and pageIndex 3, position 4 refetches page 0, while position 25
        // refetches page 3.
        if (position < pageCount) {
            page = 0;
        }
        // Position 0 goes through getDateList's append branch, so resetting pageIndex here makes
        // that branch clear the list first. Without the reset, page 0 would be appended after the
        // rows already shown.
        if (position == 0) {
            pageIndex = 0;
        }
        count = (page + 1) * pageCount;
        getDateList(count, page, position);
    }

    @Override
    public void onUserChange() {
        refresh();
    }

    /**
     * Builds the empty-state view with the text from getEmptyViewDesc, which is empty here, and
     * hides the arrow image.
     */
    protected View getEmptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        ((TextView) view.findViewById(R.id.tvEmptyDesc)).setText(getEmptyViewDesc());
        view.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void addFollowFriend(String suid) {
        updateFollowData(suid, 0);
    }

    @Override
    public void removeFollowFriend(String suid) {
        updateFollowData(suid, 1);
    }

    private void updateFollowData(String suid, int type) {
        if (list==null|| list.size()<=0)
            return;

        for (int i = 0; i < list.size(); i++) {
        }
    }

    @Override
    public void onDestroy() {
        // Drops both subject registrations made in setListener, so the singleton subjects stop
        // holding and notifying this fragment after destruction.
        super.onDestroy();
        CompaignSquareUserSubject.getInstance().unregisterDataSubject(this);
        ShowUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public String getCommentMsg() {
        // Returns the trimmed input text. The presenter reads the comment through this method.
        return etContent.getText().toString().trim();
    }

    @Override
    public void setCommentMsg(String commentMsg) {
        etContent.setText(commentMsg);
    }

    @Override
    public void clearCommentMsg() {
        etContent.setText("");
    }

    @Override
    public void commentSuccess(String comment) {
        SpaceUtils.showToast(getContext(),"发送成功");
        SpaceUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();
    }

    @Override
    public void commentSuccess(ArrayList<SquareCommentBean> list) {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void commentFaile(String message) {

    }

    /**
     * 发送信息
     */
    private void sendComment() {
        // Nothing is sent without login info.
        LoginInfo logininfo = SpaceApplication.getInstance().getLoginInfo();
        if (logininfo == null) {
            return;
        }
        String nickname = "";
        // realname is preferred. name is used only when realname is null, so an empty realname is
        // still used.
        if (logininfo.getRealname() == null) {
            nickname = logininfo.getName();
        } else {
            nickname = logininfo.getRealname();
        }

        if (logininfo != null) {
            // For type 1 the reply face and name are sent empty. For type 2 the user's own face
            // and name fill both sender and reply fields.
            if (this.operateType == 1) {
                this.presenter.comment(getContext(), this.commentId, this.replyId, operateType + "", logininfo.getFaceimg(), nickname, "", "");
            } else if (this.operateType == 2) {
                this.presenter.comment(getContext(), this.commentId, this.commentId, operateType + "", logininfo.getFaceimg(), nickname, logininfo.getFaceimg(), nickname);
            }
        }
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        // The send button is the only view this fragment registers as a click target.
        if (i == R.id.send) {
            sendComment();

        }
    }

    @Override
    public void clickBack() {
        // Closes the comment panel without clearing the typed text.
        layout_comment_view.setVisibility(View.GONE);
    }

    @Override
    public void clickRank(int position) {

    }
    @Override
    public void deleteComment(String activity_item_id, int operateType) {
        commentId = activity_item_id;
        if (operateType == 5) {
            presenter.delComment(getContext(), commentId, new SpaceHttpHandler(getContext()) {
                @Override
                public void onGetDataSuccess(Object result) {
                    // The raw result is parsed into a BaseBean with Gson. A null or empty result
                    // ends the call silently. Success here is status 1, unlike the status 0 checks
                    // in the other handlers.
                    if (result == null || StringUtil.isEmpty(result.toString())) {
                        return;
                    }
                    BaseBean baseBean = new Gson().fromJson(result.toString(), BaseBean.class);
                    if (baseBean != null && baseBean.getStatus() == 1) {
                        SpaceUtils.showToast(getContext(), "删除成功");
                        refresh();

                    } else
                        DialogNewActivity.actionStart(getContext(), "删除失败");

                }
            });

        }
    }
    @Override
    public void clickFollow(int position, CompaignSquareInfo squareInfo) {
        if (squareInfo == null) {
            return;
        }
        // The current is_followed flag chooses the direction, so each click toggles the follow
        // state.
        if (squareInfo.isIs_followed()) {
            unFollow(position, squareInfo);
        } else {
            addFollow(position, squareInfo);
        }
    }

    private void addFollow(final int position, final CompaignSquareInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // Appending an empty string turns the sender suid into the string form the request takes.
        String suid = bean.getSender_suid() + "";

        SpaceHttpRequest.getInstance().addFollowNew(getContext(), uuid, suid, true, new SpaceHttpHandler<BaseBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(BaseBean result) {
                // Status 0 means success. The entry is then marked followed and passed to the
                // subject with type 1, which clickItem applies to the row at position.
                if (result.getStatus() == 0) {
                    bean.setIs_followed(true);
                    SpaceUtils.showToast(getContext(), "关注成功");
                    CompaignSquareUserSubject.getInstance().clickItem(1, position, bean);
                } else {
                    if (!StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), result.getMessage());
                    } else
                        DialogNewActivity.actionStart(getContext(), "关注失败");
                }
            }
        });
    }

    private void unFollow(final int position, final CompaignSquareInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = bean.getSender_suid() + "";
        // The same endpoint as addFollow, with false to remove the follow.
        SpaceHttpRequest.getInstance().addFollowNew(getContext(), uuid, suid, false, new SpaceHttpHandler<BaseBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(BaseBean result) {
                if (result.getStatus() == 0) {
                    bean.setIs_followed(false);
                    SpaceUtils.showToast(getContext(), "取消关注成功");
                    CompaignSquareUserSubject.getInstance().clickItem(1, position, bean);
                } else {
                    if (!StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), result.getMessage());
                    } else
                        SpaceUtils.showToast(getContext(), "取消关注");
                }
            }
        });
    }

    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void clickPraise(int position, CompaignSquareInfo squareInfo) {
        doPraise(position, squareInfo);
    }

    @Override
    public void clickComment(int position, CompaignSquareInfo squareInfo) {
        if (squareInfo != null) {

            // Entries without an activity_item_id do not open the comment screen.
            if(StringUtil.isEmpty(squareInfo.getActivity_item_id())){
                return;
            }


                // The comment screen receives operateType as the string "1", the row position,
                // activity_type 1 and the whole entry.
                Intent intent = new Intent(getContext(), CompaignCommentActivity.class);
                intent.putExtra("operateType", "1");
                intent.putExtra("activity_item_id", squareInfo.getActivity_item_id());
                intent.putExtra("position", position);
                intent.putExtra("activity_type", 1);
                intent.putExtra("square_info_compaign", squareInfo);

                startActivity(intent);


        }
    }

    @Override
    public void clickComment(String square_id, int position, String comment) {

    }

    @Override
    public void clickComment(int position, String show_id, int operateType, String commentId, CompaignSquareInfo showInfo) {
    }

    @Override
    public void clickItem(int type, int position, ShowInfo showInfo) {

    }

    @Override
    public void clickItem(int type, int position, CompaignSquareInfo info) {
        if (type == 1 && list != null && position < list.size()) {
            list.set(position, info);
            eventAdapter.notifyDataSetChanged();
        }
    }

    private void doPraise(final int posotion, final CompaignSquareInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String activity_item_id = bean.getActivity_item_id();

        String nickname = SpaceApplication.getInstance().getLoginInfo().getRealname();
        // The target state is captured before the request. For example, a row not yet liked with
        // count 4 sends true, and on success becomes liked with count 5; an undo lowers the count
        // by one.
        final boolean islike = bean.isIs_liked();
        SpaceHttpRequest.getInstance().likeAutoNewCompaign(getContext(), uuid, activity_item_id, !islike, new SpaceHttpHandler<LikeAutoBean>(getContext(), false) {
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
                    // The changed entry reaches the list through the subject's clickItem, not by
                    // editing list here.
                    CompaignSquareUserSubject.getInstance().clickItem(1, posotion, bean);
                } else {
                    // On failure the server message is shown in a dialog and the entry is left
                    // unchanged.
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                }
            }

        });
    }

    @Override
    public void onSupserUser() {

    }

    @Override
    public void onScrollToStart() {

    }

    @Override
    public void onScrollToEnd() {
        // 加载更多
        if (eventAdapter != null && eventAdapter.getItemCount() < total) {
            if (!this.isHidden()) {
                loadMore();
            }
        }
    }

    @Override
    public void refreshData(int type) {
        // Type 1 hides the list during the reload. The response handler shows it again when
        // entries come back.
        if (type == 1) {
            listView.setVisibility(View.GONE);
            refresh();
        }
    }

    @Override
    public void deleteSquare(CompaignSquareInfo squareInfo) {
        if (list != null&&!StringUtil.isEmpty(squareInfo.getActivity_item_id())) {
            if (list != null&&list.size()>0) {
                for (CompaignSquareInfo info2 : list) {
                    if (info2 != null&&!StringUtil.isEmpty(info2.getActivity_item_id())&&info2.getActivity_item_id().equals(squareInfo.getActivity_item_id())) {
                        list.remove(info2);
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
    public void modifySquare(CompaignSquareInfo squareInfo) {

        if (list != null&&!StringUtil.isEmpty(squareInfo.getActivity_item_id())) {
            if (list != null&&list.size()>0) {
                for (int i = 0; i < list.size(); i++) {
                    CompaignSquareInfo info2 = list.get(i);
                    if (info2 != null&&!StringUtil.isEmpty(info2.getActivity_item_id())&&info2.getActivity_item_id().equals(squareInfo.getActivity_item_id())) {
                        list.set(i,squareInfo);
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
    public void modifySquareBanner(String url) {
    }

    @Override
    public void refreshSquare(int type, int position) {
        if (type == 1) {
            refresh(position);
        }
    }

    @Override
    public void addSquare(CompaignSquareInfo squareInfo) {
    }

    @Override
    public void clickDelete(int position, CompaignSquareInfo squareInfo) {
        if (squareInfo == null || StringUtil.isEmpty(squareInfo.getActivity_item_id())) {
            return;
        }
        ccSquareitemDelete(position, squareInfo);
    }
    @Override
    public void clickDeleteComment(int position, CompaignSquareInfo squareInfo) {
        // Opens the comment-deletion screen for this entry, passing 1 and the row position.
        CompaignSquareDeleteCommentActivity.actionStart(getContext(),squareInfo,1,position);
    }

    private void ccSquareitemDelete(int position, CompaignSquareInfo squareInfo) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // On success the list is not edited here. The entry is handed to
        // CompaignSquareUserSubject.deleteSquare, and this fragment's deleteSquare removes
        // matching rows.
        SpaceHttpRequest.getInstance().ccSquareitemDeleteCompaign(getContext(), uuid, squareInfo.getActivity_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(BaseBean result) {
                if (result.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "删除成功");

                    CompaignSquareUserSubject.getInstance().deleteSquare(squareInfo);
                } else {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                }
            }
        });
    }

    /**
     * Asks the server to delete comments on an entry as the activity master. On success the whole
     * list is reloaded from page 0.
     */
    private void deleteCompaignComment(CompaignSquareInfo squareInfo) {
        if (squareInfo == null || StringUtil.isEmpty(squareInfo.getActivity_item_id())) {
            return;
        }
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String item_id = squareInfo.getActivity_item_id();
        SpaceHttpRequest.getInstance().deleteSquareCommentCompaignByMaster(getContext(), uuid, item_id, new SpaceHttpHandler<BaseBean>(getContext(), true) {

            @Override
            public void onGetDataSuccess(BaseBean result) {
                if (result != null && result.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "删评成功");
                    refresh();
                } else {
                    if (!StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(getActivity(), result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "删评失败");
                    }
                }
            }
        });
    }

    @Override
    public void clickHidden(int position, CompaignSquareInfo squareInfo) {
        if (squareInfo == null || StringUtil.isEmpty(squareInfo.getActivity_item_id()))
            return;
        // Hiding goes through the same path as deleting: on success the entry is removed from the
        // list through the subject.
        ccSquareitemHidden(position, squareInfo);
    }

    private void ccSquareitemHidden(int position,CompaignSquareInfo squareInfo) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareitemHiddenCompaign(getContext(), uuid, squareInfo.getActivity_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(BaseBean result) {
                if (result.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "屏蔽成功");
                    CompaignSquareUserSubject.getInstance().deleteSquare(squareInfo);
                } else {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                }
            }
        });
    }

    @Override
    public void clickReceive(int position, CompaignSquareInfo info) {

    }

    @Override
    public void clickResend(int position, CompaignSquareInfo info) {

    }

    @Override
    public void clickTransfer(int position, CompaignSquareInfo info) {

    }

    @Override
    public void clickRecall(int position, CompaignSquareInfo info) {
        if (info == null || StringUtil.isEmpty(info.getActivity_item_id()))
            return;
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().squareRecallCompain(getContext(), uuid, info.getActivity_item_id(), new SpaceHttpHandler<BaseBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(BaseBean result) {
                if (result.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "撤回成功");
                    CompaignSquareUserSubject.getInstance().deleteSquare(info);


                } else {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                }

            }
        });
    }

    @Override
    public void clickSave(int position, CompaignSquareInfo squareInfo) {

        if (squareInfo != null) {
            cloudTransceiverReceivePackage(position, squareInfo);
        }
    }

    private void cloudTransceiverReceivePackage(int position, final CompaignSquareInfo info) {
        if (info == null || StringUtil.isEmpty(info.getPackage_id())) {
            return;
        }

        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // The progress popup opened here is dismissed on success, on network failure and on
        // timeout; without those calls it would stay on screen.
        PopupWindowUtil.getInstance().showCloudReceiveingSquarePop(getContext(), rootView);
        SpaceHttpRequest.getInstance().cloudTransceiverReceivePackage(getContext(), uuid, info.getPackage_id(), new SpaceHttpHandler<ReceivePackageResultBean>(getContext()) {

            @Override
            public void onGetDataSuccess(ReceivePackageResultBean result) {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                if (result.getStatus() == 0) {
                    // save_count goes up only the first time an entry is saved. For example, 3
                    // unsaved becomes 4, while an already saved entry keeps its count.
                    if (!info.isIs_saved()) {
                        info.setSave_count(info.getSave_count()+1);
                    }
                    PopupWindowUtil.getInstance().showCloudReceiveFinishSquarePop2(getContext(), rootView, result);
                    info.setIs_saved(true);
                    CompaignSquareUserSubject.getInstance().clickItem(1, position, info);
                } else {
                    if (!StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), result.getMessage());
                    } else
                        SpaceUtils.showToast(getContext(), "收录失败");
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

    @Override
    public void clickShare(int position, final CompaignSquareInfo info) {
        // Only activity_item_id is checked here; the entry's package_id is sent as it is.
        if (info != null && !StringUtil.isEmpty(info.getActivity_item_id())) {
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().CCFlashTransferSendPackage(getContext(), uuid, info.getPackage_id(),"","",info.getActivity_item_id(), "", new SpaceHttpHandler<FlashListResultBean>(getContext()) {
                @Override
                public void onGetDataSuccess(FlashListResultBean result) {
                    if (result.getStatus() == 0 && result.data != null) {
                        // The share URL, QR code URL and poster URL from the response are copied
                        // onto the entry before the share popup shows it.
                        info.setShare_url(result.data.getFlash_transfer_share_url());
                        info.setSquare_share_qrcode(result.data.getFlash_transfer_qrcode_url());
                        info.setFlash_transfer_poster_url(result.data.getFlash_transfer_poster_url());
                        PopupWindowUtil.getInstance().showSquareLinkCodePop5(getActivity(), rootView, info, 1);
                    } else {
                        DialogNewActivity.actionStart(getContext(), result.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void clickLast() {

    }

    @Override
    public void clickDownloadLinkCode(CompaignSquareInfo squareInfo) {

    }

    @Override
    public void clickCopyLinkUrl(CompaignSquareInfo squareInfo) {

    }

    @Override
    public void clickAddFriend(int type, CompaignSquareInfo info) {
    }

    @Override
    public void changeCCFlashIndex() {
    }

    @Override
    public void clickDownloadFile(SquareFileInfo info) {
        if (info != null) {
            downloadOrOpenFile2(info);
        }
    }

    /**
     * The file is stored in fileInfo before the permission check, so the completion callback and
     * handler message 10001 can reopen the same file.
     */
    private void downloadOrOpenFile2(SquareFileInfo info) {
        this.fileInfo = info;
        // Without storage write permission it opens the permission tips screen with 3 and stops;
        // nothing is downloaded in that case.
        if (!PermissionUtils.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(getActivity(), 3, "");
            return;
        }
        if (info != null && !StringUtil.isEmpty(info.getFile_url())) {
            // A file already on disk is opened directly. Otherwise it is downloaded, with this
            // fragment as the listener.
            boolean isExist = SpaceUtils.isFileExistExt(getContext(), info.getFile_url(), info.getFile_ext(), info.getTitle());
            if (isExist) {
                SpaceUtils.openFileExtName(getContext(), info.getFile_url(), info.getFile_ext(), info.getTitle());
            } else {
                // The loading dialog is created once and reused by later downloads.
                if (dialog == null)
                    dialog = new LoadingDialog(getContext());

                dialog.loadingSoft();
                DownloadFileManager.getInstance().downLoadResFile(getContext(), info.getFile_url(), info.getTitle(), info.getFile_ext(), info.getTitle(), true, this);
            }
        }
    }

    @Override
    public void downloadSuccess(String saveFileName, boolean isBatch) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (fileInfo != null)
            downloadOrOpenFile2(fileInfo);
    }

    @Override
    public void downloadFailed(String fileUrl, int requestCode, boolean isBatch) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // The failure text goes through handler, whose 10002 case shows it as a toast.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is handled. A denial shows the storage-permission hint, and
        // exceptions are printed.
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    SpaceUtils.showToast(getContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> comments) {

    }

    @Override
    public void downloadSquareCode(CompaignSquareInfo info, int position) {
        // Only position 1 posts message 10003, which the handler turns into a dialog.
        if (position == 1) {
            handler.obtainMessage(10003, "请在您的手机相册中查看下载的二维码图片。").sendToTarget();
        }
    }

    /**
     * Dispatches on msg.what. 10001 retries opening fileInfo, 10002 toasts the string in msg.obj,
     * and 10003 builds a CommonDialogNew2 from string resources whose confirm listener does
     * nothing.
     */
    WeakRefHandler handler = new WeakRefHandler(getContext()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int i = msg.what;
            if (i == 10001) {
                try {
                    downloadOrOpenFile2(fileInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (i == 10002) {
                String extra = (String) msg.obj;
                SpaceUtils.showToast(getContext(), extra);

            }else if (i == 10003) {
                try {
                    String msg1 =(String)msg.obj;
                    String content = getString(R.string.str_space_600);
                    CommonDialogNew2.Builder transferBuilder = new CommonDialogNew2.Builder(getContext());
                    transferBuilder.setTitle(getString(R.string.str_space_81));
                    transferBuilder.setContent(content);
                    transferBuilder.setIsCouple(false);
                    transferBuilder.setOnConfirmListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });

                    transferBuilder.create().show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void refreshScroll(){
    }

    /**
     * The scrollView is handed to the adapter in initData, so setScrollView must be called before
     * that.
     */
    public CustomScrollView getScrollView() {
        return scrollView;
    }

    public void setScrollView(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Reports a package as read for the logged-in user. The response is ignored.
     */
    private void markRead(String package_id) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().markRead(getContext(), uuid, package_id, new SpaceHttpHandler<BaseBean>(getContext()) {
            @Override
            public void onGetDataSuccess(BaseBean result) {

            }

        });
    }
}
