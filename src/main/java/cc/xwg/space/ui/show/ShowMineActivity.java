/*
 * Shows a pull-to-refresh list of one user's shows and lets the viewer praise, comment on, follow,
 * collect, edit, recall or delete them. The user is the `ccid` extra, or the logged-in user when
 * it is missing. Pull-down calls `refresh` (first page, `MODE_REFRESH`) and pull-up calls
 * `loadMore` (next index, `MODE_LOADMORE`). One shared success handler merges each response into
 * `dataList`, which the adapter shows after dropping status-2 items, and into `dataListTotal`,
 * which keeps every item received so its size can be checked against the server total. Most
 * successful actions reload the first page, and follow or collect changes are also announced
 * through the `FollowSubject` and `ShowUserSubject` singletons. The three subject registrations in
 * `setListener` are undone in `onDestroy`, and the inline comment box sends only after
 * `clickComment` has stored its target ids.
 */
package cc.xwg.space.ui.show;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.EventNew7Adapter;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.LikeAutoBean;
import cc.xwg.space.bean.LoginBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.bean.ShowListResultBean;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ActivityUserSubject;
import cc.xwg.space.observer.FollowObserver;
import cc.xwg.space.observer.FollowSubject;
import cc.xwg.space.observer.ShowObserver;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.detail.CommentActivity;
import cc.xwg.space.ui.detail.IFCommentView;
import cc.xwg.space.ui.detail.mode.ImplContentDataMode;
import cc.xwg.space.ui.detail.presenter.CommentPresenter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的秀列表
 */
public class ShowMineActivity extends PBaseActivity
        implements FollowObserver, ShowObserver, IFCommentView, View.OnClickListener, IShowViewNew {

    /**
     * Starts in BOTH mode; the response handler drops it to PULL_FROM_START once everything the
     * server reports has been received.
     */
    private PullToRefreshListView listView;

    /**
     * Built over the same `dataList` instance, so items added to that list appear after a notify;
     * the 5 passed at construction is the same value `clickItem` and `deleteComment` check for.
     */
    private EventNew7Adapter eventAdapter;

    // 数据集合
    private List<ShowInfo> dataList;
    /**
     * Unfiltered copy of every item received, used only for the has-more test. Example: total 25
     * and a first page of 10 holding two status-2 items leaves 8 in `dataList` and 10 here, and 25
     * > 10 keeps pull-up on.
     */
    private List<ShowInfo> dataListTotal;

    // 用户的ccid
    private int ccid;

    /** 初始模式 0 */
    public static final int MODE_INIT = 0;
    /** 下拉模式 1 刷新 */
    public static final int MODE_REFRESH = 1;
    /** 上拉模式 2 加载更多 */
    public static final int MODE_LOADMORE = 2;

    /**
     * Fixed page size sent with every request, both on refresh and on load-more.
     */
    private int pageCount = 10;
    /**
     * Reset to 0 by `refresh` and incremented by `loadMore`; its value also decides whether a
     * non-empty response clears both lists first.
     */
    private int pageIndex = 0;
    private TextView nodata;
    /**
     * Target of the inline comment box, set by `clickComment` and read by `sendComment` together
     * with `operateType` and `commentId`.
     */
    private String id_2;
    private String commentId;
    private int operateType;
    private EditText etContent;
    private View layout_comment_view;
    /**
     * Receives this activity as its view, so comment results come back through `commentSuccess`
     * and the other IFCommentView callbacks below.
     */
    private CommentPresenter presenter;

    /** 当前模式 下拉模式 上拉模式 */
    private int mode;

    /**
     * openActivity Here by static
     * 
     * @param context
     *            上下文
     * @param ccid
     *            ccid
     * @param name
     *            用户名
     * @param faceImg
     *            用户头像
     */
    public static void actionStart(Context context, int ccid, String name, String faceImg) {
        // `initData` reads only the `ccid` extra; a value of 0 there makes it fall back to the
        // logged-in user's ccid.
        context.startActivity(
                new Intent(context, ShowMineActivity.class).putExtra("ccid", ccid).putExtra("name", name).putExtra("face_img", faceImg));
    }

    /**
     * openActivity Here by static
     * 
     * @param context
     *            上下文
     */
    public static void actionStart(Context context) {
        // With no extras, `getIntExtra` returns its default 0, so this opens the logged-in user's
        // own list.
        context.startActivity(new Intent(context, ShowMineActivity.class));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_show_mine;
    }

    @Override
    protected void findViews() {
        findTitleView();
        listView = (PullToRefreshListView) findViewById(R.id.hot_list_view);
        etContent = (EditText) findViewById(R.id.etContent);
        layout_comment_view = findViewById(R.id.layout_comment_view);
        presenter = new CommentPresenter(new ImplContentDataMode(), this);

        nodata = (TextView) findViewById(R.id.no_data);

        // The transparent colour resource used as the selector removes the pressed highlight on
        // list rows.
        Drawable divider = ShowMineActivity.this.getResources().getDrawable(R.color.transparent);
        listView.getRefreshableView().setSelector(divider);

    }

    @Override
    protected void setListener() {
        findViewById(R.id.send).setOnClickListener(this);

        // The three registrations here are paired with the unregistrations in `onDestroy`;
        // removing either side leaves the subjects holding a reference to a finished activity or
        // stops updates reaching it.
        FollowSubject.getInstance().registerDataSubject(this);

        ActivityUserSubject.getInstance().registerDataSubject(this);

        ShowUserSubject.getInstance().registerDataSubject(this);
        // 设置可以同时上拉和下拉
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Set a listener to be invoked when the list should be refreshed.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Any exception in setup, such as a `NumberFormatException` from parsing the login ccid,
        // is printed, and the remaining steps (adapter, first load, user info) are skipped.
        try {
            tvTitleBack.setText(getString(R.string.str_back_1));
            tvTitleCenter.setText("我的秀");
            ccid = getIntent().getIntExtra("ccid", 0);
            if (ccid == 0) {
                // The login info holds the ccid as a string, so it is parsed to an int here.
                ccid = Integer.parseInt(SpaceApplication.getInstance().getLoginInfo().getCcid());
            }

            dataList = new ArrayList<ShowInfo>();
            dataListTotal = new ArrayList<ShowInfo>();
            eventAdapter = new EventNew7Adapter(this, dataList, 5, this);
            eventAdapter.setShowFollow(true);
            listView.setAdapter(eventAdapter);
            eventAdapter.notifyDataSetChanged();
            initHeadDataView();
            // The list load and the user-info request are sent independently; either reply may
            // arrive first.
            refresh();
            getUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * `pageSize` and `index` are passed straight to the by-ccid endpoint; `mode` and `pageIndex`,
     * set beforehand by `refresh` or `loadMore`, decide how the reply is merged.
     */
    private void getSpaceMediaList(int pageSize, int index) {
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showGetListByccid(this, token, ccid, index, pageSize,
                new SpaceHttpHandler<ShowListResultBean>(this,false) {

                    @Override
                    public void onGetDataSuccess(ShowListResultBean result) {
                        // The spinner is stopped before any checks, so it also ends when the
                        // status is nonzero or the list is empty; in those cases the current data
                        // and pull mode are left unchanged.
                        listView.onRefreshComplete();
                        listView.setVisibility(View.VISIBLE);
                        if (result.getStatus() == 0) {
                            if (result != null && result.getList() != null && result.getList().size() > 0) {
                                // A non-empty reply while `pageIndex` is 0 replaces the old
                                // contents instead of appending to them.
                                if (pageIndex == 0 && dataList != null && dataList.size() > 0) {
                                    dataList.clear();
                                    dataListTotal.clear();
                                }
                                // Load-more appends the filtered items to `dataList` and the raw
                                // items to `dataListTotal`; the else branch clears both and
                                // refills them, so a refresh never duplicates rows.
                                if (mode == MODE_LOADMORE) {
                                    fileterDataRefreshView(result.getList());
                                    dataListTotal.addAll(result.getList());
                                } else {
                                    dataList.clear();
                                    fileterDataRefreshView(result.getList());
                                    dataListTotal.clear();
                                    dataListTotal.addAll(result.getList());
                                }
                                // Example with total 25: refresh gives 10, then pull-ups give 20
                                // and 25, and 25 > 25 is false, so only pull-down remains.
                                if (!hasMore(result, dataListTotal)) {
                                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                                }

                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        listView.onRefreshComplete();
                    }

                });
    }


    /**
     * True while the server's total count exceeds the number of items collected, whether or not
     * they were filtered out.
     */
    protected boolean hasMore(ShowListResultBean result, List<?> list) {
        return result.getTotal() > list.size();
    }

    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        // `pageIndex` was just set to 0, so this is always `pageCount` × 1 = 10.
        int pageSize = this.pageCount * (pageIndex + 1);
        getSpaceMediaList(pageSize, 0);
    }

    private void loadMore() {
        mode = MODE_LOADMORE;
        ++pageIndex;
        int pageSize = this.pageCount;
        // The incremented `pageIndex` is sent as the index with a page size of 10; the first
        // pull-up sends index 1 and the next sends 2.
        getSpaceMediaList(pageSize, pageIndex);
    }

    @Override
    protected View getEmptyView() {
        // Inflates the shared empty layout, fills in its text from `getEmptyViewDesc` and hides
        // the publish arrow.
        LayoutInflater inflater = LayoutInflater.from(ShowMineActivity.this);
        View view = inflater.inflate(R.layout.view_empty, null);
        TextView tvEmptyDesc = (TextView) view.findViewById(R.id.tvEmptyDesc);
        tvEmptyDesc.setText(getEmptyViewDesc());
        view.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
        return view;
    }

    @Override
    protected String getEmptyViewDesc() {
        // Empty description, so the empty view shows no text.
        return "";
    }

    @Override
    public void addFollowFriend(String ccids) {
        // Passes 0 for add and 1 for remove; `updateFollowData` only looks up the row and redraws
        // it.
        updateFollowData(ccids, 0);
    }

    @Override
    public void removeFollowFriend(String ccids) {
        updateFollowData(ccids, 1);
    }

    private void updateFollowData(String ccids, int status) {
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                ShowInfo activity = dataList.get(i);
                // The author ccid is compared as a string with the given id; only the first
                // matching row is redrawn, and the same object is put back, so the row shows
                // whatever that ShowInfo already holds.
                if (("" + activity.getAuthor_ccid()).equals(ccids)) {
                    dataList.set(i, activity);
                    eventAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registrations in `setListener`.
        FollowSubject.getInstance().unregisterDataSubject(this);

        ActivityUserSubject.getInstance().unregisterDataSubject(this);

        ShowUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void clickItem(int width, int position, ShowInfo event) {
        // Only calls tagged 5 (the adapter's type) replace the item, and the position is
        // bounds-checked against `dataList` before the item is replaced.
        if (width == 5) {
            try {
                if (dataList != null && dataList.size() > 0 && position < dataList.size()) {
                    dataList.set(position, event);
                    eventAdapter.setDataList(dataList);
                    eventAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void clickComment(String id_2, int operateType, String commentId) {
        // Shows the inline box and stores the target; nothing is sent until the send button
        // reaches `sendComment`.
        layout_comment_view.setVisibility(View.VISIBLE);
        this.id_2 = id_2;
        this.operateType = operateType;
        this.commentId = commentId;
    }

    @Override
    public String getCommentMsg() {
        // Trimmed, so text made only of spaces is handed to the presenter as an empty string.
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
    public void commentSuccess(String msg) {
        // After a sent comment, the keyboard is hidden, the box is cleared and closed, and the
        // first page is reloaded so counts update.
        SpaceUtils.showToast(getContext(), "发送成功");
        SpaceUtils.hideSoftInput(this);
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();
    }

    private void sendComment() {

        LoginInfo userBean = SpaceApplication.getInstance().getLoginInfo();
        // Uses the real name when it is non-null and the account name otherwise.
        String name = userBean.getRealname() == null ? userBean.getName() : userBean.getRealname();
        if (userBean != null) {
            // 1 新评论, 2 回复
            if (operateType == 1) {
                // operateType 1 (new comment) sends `commentId` and `id_2` with empty reply
                // fields; 2 (reply) sends `commentId` for both ids and fills the reply fields with
                // the current user's face and name; any other value sends nothing.
                presenter.comment(getContext(), commentId, id_2, operateType + "", userBean.getFaceimg(), name, "", "");
            } else if (operateType == 2) {
                presenter.comment(getContext(), commentId, commentId, operateType + "", userBean.getFaceimg(), name, userBean.getFaceimg(), name);
            }
        }
    }

    @Override
    public void deleteComment(String commentId, int type) {
        this.commentId = commentId;
        // Only type 5 is handled; other types are ignored.
        if (type == 5) {
            presenter.delComment(getContext(), this.commentId, new SpaceHttpHandler(getContext()) {

                @Override
                public void onGetDataSuccess(Object result) {
                    if (result != null && !StringUtil.isEmpty(result.toString())) {
                        // Here the raw reply string is parsed into a BaseBean and status 1 counts
                        // as success, while the other handlers in this class treat 0 as success; a
                        // null or empty reply does nothing.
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
        // Only the send button is wired to this listener.
        if (v.getId() == R.id.send) {
            sendComment();
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void clickBack() {
        // Hides the box but keeps the stored target, so reopening through `clickComment`
        // overwrites it.
        layout_comment_view.setVisibility(View.GONE);
    }

    @Override
    public void clickLast() {
       
    }

    @Override
    public void clickRank(int rank) {
        
    }

    @Override
    public void clickCollect(ShowInfo show) {
        // Chooses add or remove from the item's current collect flag; a null item is ignored.
        if (show != null) {
            if (show.isCollect()) {
                unCollect(show);
            } else {
                addCollect(show);
            }
        }
    }

    @Override
    public void clickFollow(ShowInfo show) {
        // Chooses follow or unfollow from the item's current follow flag; a null item is ignored.
        if (show != null) {
            if (show.isFollow()) {
                unFollow(show);
            } else {
                addFollow(show);
            }
        }

    }


    private void addFollow(final ShowInfo show) {
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();

        String author_ccid =  show.getAuthor_ccid()+"";
        SpaceHttpRequest.getInstance().addFollow(getContext(), token, author_ccid, new SpaceHttpHandler<BaseBean>(getContext(),false) {

            @Override
            public void onGetDataSuccess(BaseBean result) {
                // On status 0 the flag is set, the author's ccid is announced through
                // `FollowSubject`, and the first page is reloaded; otherwise the server message is
                // shown in a dialog.
                if (result.getStatus() == 0) {
                    show.setFollow(true);
                    FollowSubject.getInstance().addFollow(show.getAuthor_ccid()+"");
                    SpaceUtils.showToast(getContext(), "关注成功");
                    refresh();
                } else {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                }
            }
        });

    }

    private void unFollow(final ShowInfo show) {
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().removeFollow(getContext(), token, show.getAuthor_ccid() + "", new SpaceHttpHandler<BaseBean>(getContext(),false) {

            @Override
            public void onGetDataSuccess(BaseBean result) {
                // Reverse of `addFollow`: clears the flag, announces the removal and reloads.
                if (result.getStatus() == 0) {
                    show.setFollow(false);
                    SpaceUtils.showToast(getContext(), "取消关注成功");
                    FollowSubject.getInstance().removeFollow(show.getAuthor_ccid()+"");
                    refresh();
                } else {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                }
            }
        });

    }

    private void addCollect(final ShowInfo show) {
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showCollectAdd(getContext(), token, show.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(),false) {

            @Override
            public void onGetDataSuccess(BaseBean result) {
                // Collect does not reload the list itself; it updates the flag in place and asks
                // `ShowUserSubject` to refresh its observers.
                if (result.getStatus() == 0) {
                    show.setCollect(true);
                    SpaceUtils.showToast(getContext(), "收藏成功");
                    ShowUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                }
            }
        });

    }

    private void unCollect(final ShowInfo show) {
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String author_ccid = ""+show.getAuthor_ccid();
       
        SpaceHttpRequest.getInstance().showCollectRemove(getContext(), token, show.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(),false) {

            @Override
            public void onGetDataSuccess(BaseBean result) {
                // Same pattern as `addCollect`, with the flag cleared.
                if (result.getStatus() == 0) {
                    show.setCollect(false);
                    SpaceUtils.showToast(getContext(), "取消收藏成功");
                    ShowUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                }
            }
        });

    }

    private void showRecall(final ShowInfo show) {
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showRecall(getContext(), token, show.getShow_id(),
                new SpaceHttpHandler<BaseBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(BaseBean result) {
                // This handler sets no success check of its own; it clears the collect flag,
                // reloads the first page and refreshes the subject's observers.
                show.setCollect(false);
                SpaceUtils.showToast(getContext(), "撤回成功");
                refresh();
                ShowUserSubject.getInstance().refreshData();
            }
        });
    }
    
    private void showRemove(final ShowInfo show) {
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showRemove(getContext(), token, show.getShow_id(),
                new SpaceHttpHandler<BaseBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(BaseBean result) {
                // Same steps as `showRecall` but against the remove endpoint and with a different
                // toast.
                show.setCollect(false);
                SpaceUtils.showToast(getContext(), "删除成功");
                refresh();
                ShowUserSubject.getInstance().refreshData();
            }
        });
    }
    
    @Override
    public void clickDelete(ShowInfo show) {
        // Sends the remove request straight away for the tapped item.
        showRemove(show);
    }

    /**
     * 撤回
     */
    @Override
    public void clickReCall(ShowInfo show) {
        showRecall(show);
    }

    @Override
    public void clickReSend(ShowInfo show) {
        // Resending opens the same edit screen as `clickEdit` rather than calling `resendShow`.
        ModifyShowActivity.actionStart(ShowMineActivity.this, show);
    }

    private void resendShow(final ShowInfo show) {
        String imgListJson = "";
        // The image URLs are serialized to JSON only when there is at least one; otherwise the
        // string stays empty.
        if (show.getShow_urls() != null && show.getShow_urls().size() > 0) {
            Gson gson = new Gson();
            imgListJson = gson.toJson(show.getShow_urls());
        }

        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();

        // Sends id, title and description; status 0 reloads and notifies `ShowUserSubject`,
        // otherwise the server message is shown, or a fixed failure text when that message is
        // empty.
        SpaceHttpRequest.getInstance().showModify(getContext(), token, show.getShow_id(), show.getTitle(),
                show.getDescription(),
                new SpaceHttpHandler<BaseBean>(getContext()) {

                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        if (result.getStatus() == 0) {
                            SpaceUtils.showToast(getContext(), "重发成功");
                            refresh();
                            ShowUserSubject.getInstance().refreshData();
                        } else if(!StringUtil.isEmpty(result.getMessage())){
                            DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getContext(), "重发失败");
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                    }
                });

    }

    /**
     * The ShowObserver callback reloads the first page; the overload with a type does nothing.
     */
    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void refreshData(int type) {

    }

    private void initHeadDataView() {
    }


    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // Also stops the list's refresh spinner; a nonzero status shows the server message through
        // the application context.
        SpaceHttpRequest.getInstance().getUserInfo(this, token, ccid + "", new SpaceHttpHandler<LoginBean>(this,false) {

            @Override
            public void onGetDataSuccess(LoginBean result) {
                listView.onRefreshComplete();
                if (result.getStatus() == 0) {
                    if (result != null && result.getUser() != null) {
                        initHeadDataView();
                    }
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                }

            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
            }

        });
    }


    /**
     * 过滤数据更新
     */
    public void fileterDataRefreshView(List<ShowInfo> activitys) {
        // Drops items whose status is 2 and appends the rest to `dataList`. Example: 10 items with
        // two of status 2 add 8 rows, and the adapter is rebound only when something was kept.
        if (activitys != null && activitys.size() > 0) {
            List<ShowInfo> tempList = new ArrayList<ShowInfo>();
            for (ShowInfo activity : activitys) {
                if(activity.getStatus() != 2){
                    tempList.add(activity);
                }


            }
            if (tempList != null && tempList.size() > 0) {
                dataList.addAll(tempList);
                eventAdapter.setDataList(dataList);
                eventAdapter.notifyDataSetChanged();

            }
        }

    }

    @Override
    public void clickPraise(ShowInfo next) {
        doPraise(next);
    }

    @Override
    public void clickComment(ShowInfo next) {
        // Opens the full comment screen as a new comment ("1", passed as a string) on this show,
        // passing its id and the whole ShowInfo.
        Intent intent = new Intent(getContext(), CommentActivity.class);
        intent.putExtra("operateType", "1");
        intent.putExtra("id", next.getShow_id());
        intent.putExtra("activity_info", next);
        startActivity(intent);
    }

    /**
     * 点赞
     * 
     * @param event
     */
    private void doPraise(final ShowInfo event) {
        // Sends the show id to `likeAuto`; status 0 reloads the first page so the praise state
        // comes from the server, and any other status shows the server message.
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String object_id = event.getShow_id();
        String real_name = SpaceApplication.getInstance().getLoginInfo().getRealname();
        SpaceHttpRequest.getInstance().likeAuto(getContext(), token, object_id,
                new SpaceHttpHandler<LikeAutoBean>(getContext(),false) {

                    @Override
                    public void onGetDataSuccess(LikeAutoBean result) {
                        if (result.getStatus() == 0) {
                            refresh();
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                        }

                    }
                });
    }

    @Override
    public void clickEdit(ShowInfo show) {
        ModifyShowActivity.actionStart(ShowMineActivity.this, show);
    }
    
    
    @Override
    public void commentSuccess(ArrayList<SquareCommentBean> beans) {
        
    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> beans) {
        
    }

    @Override
    public void commentFaile(String string) {
        
    }

    /**
     * Scroll-end callbacks are ignored; paging here is driven only by the pull gestures.
     */
    @Override
    public void onScrollToEnd() {
        
    }

    @Override
    public void onScrollToStart() {
        
    }
}
