/*
 * Shows a paged list of shows from the server in either a latest or a ranked order, and handles
 * each row's actions: follow, collect, praise, comment, delete, recall and edit. refresh and
 * loadMore set mode and pageIndex, then getSpaceMediaList fetches a page and writes it into
 * dataList, the one list that both adapters share. The fragment is registered with FollowSubject,
 * ShowUserSubject and ChangeTabSubject, and their callbacks either reload the first page or patch
 * rows in place. findViews must run before initData, because initData uses listView. Most row
 * actions send a request and, on success, change the local bean and call
 * ShowUserSubject.refreshData.
 */
package cc.xwg.space.ui.fragment;

import android.content.Context;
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
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ShowAllNewFragment extends BaseFragment implements FollowObserver, ShowObserver, IFCommentView, View.OnClickListener, IShowViewNew, ChangeUserObserver {
    /**
     * Load modes. The success handler checks only for MODE_LOADMORE, which appends a page; any
     * other mode replaces the list.
     */
    public  final static int MODE_INIT = 0;
    public  final static int MODE_REFRESH = MODE_INIT + 1;
    public  final static int MODE_LOADMORE = MODE_INIT + 2;
    private MyListView listView;
    /**
     * Used while isRank is true. Unlike eventAdapter, it is never given setShowFollow(true).
     */
    private EventNew2Adapter event2Adapter;
    private EventNew2Adapter eventAdapter;
    private List<ShowInfo> dataList;
    private EditText etContent;
    private View       layout_comment_view;
    private CommentPresenter presenter;
    /**
     * The comment target, stored by clickComment(String, int, String) and read by sendComment.
     * deleteComment also overwrites commentId.
     */
    private String id_2;
    private int          operateType;
    private String       commentId;
    private TextView     nodata;
    /**
     * pageCount is the page size and pageIndex is the zero-based page last requested. total is the
     * server's count from the most recent response, which onScrollToEnd compares with the
     * adapter's row count.
     */
    private int          pageCount = 10;
    private int          pageIndex = 0;
    private int          total;
    private int          mode;
    /**
     * sort_type goes to the server unchanged: 0 from clickLast, or the type given to clickRank.
     * isRank picks which adapter shows the rows.
     */
    private int sort_type = 0;
    private boolean isRank;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_info_list;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }


    @Override
    public void findViews() {
        listView = rootView.findViewById(R.id.hot_list_view);
        etContent = rootView.findViewById(R.id.etContent);
        layout_comment_view = rootView.findViewById(R.id.layout_comment_view);
        presenter = new CommentPresenter(new ImplContentDataMode(), this);
        nodata = rootView.findViewById(R.id.no_data);
    }

    @Override
    public void setListener() {
        rootView.findViewById(R.id.send).setOnClickListener(this);
        // The three registrations here are undone in onDestroy. Without that, the subjects would
        // keep calling a destroyed fragment.
        FollowSubject.getInstance().registerDataSubject(this);
        ShowUserSubject.getInstance().registerDataSubject(this);
        ChangeTabSubject.getInstance().registerDataSubject(this);
    }

    @Override
    public void initData() {
        // Both adapters get the same list instance. Later code changes it in place with clear,
        // addAll and set, and never replaces it, so both adapters stay on the same rows.
        dataList = new ArrayList<>();
        eventAdapter = new EventNew2Adapter(getContext(), dataList, 5, this);
        event2Adapter = new EventNew2Adapter(getContext(), dataList, 5, this);
        eventAdapter.setShowFollow(true);
        listView.setAdapter(eventAdapter);
        // The first load goes through refresh, so it runs as MODE_REFRESH with pageIndex 0.
        refresh();
    }

    /**
     * The parameters arrive as (pageSize, pageNo) but are passed to showGetList as pageNo, then
     * pageSize. For example, refresh passes size 10 and page 0, and the first loadMore passes size
     * 10 and page 1.
     */
    private void getSpaceMediaList(int pageSize, int pageNo) {
        String mImei = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showGetList(getActivity(), mImei, 0, sort_type, pageNo, pageSize, new SpaceHttpHandler<ShowListResultBean>(getActivity(), false) {
            @Override
            public void onGetDataSuccess(ShowListResultBean bean) {
                // total is taken from every response, even one whose status is not 0.
                total = bean.getTotal();
                listView.setVisibility(View.VISIBLE);
                // The list contents change only when the status is 0 and the page has at least one
                // item, or when status is -1 on the first page.
                if (bean.getStatus() == 0 && bean.getList() != null && bean.getList().size() > 0) {
                    // Any load at page 0 starts from an empty list, whatever the mode.
                    if (pageIndex == 0 && dataList != null && dataList.size() > 0) {
                        dataList.clear();
                    }
                    if (mode == MODE_LOADMORE) {
                        dataList.addAll(bean.getList());
                    } else {
                        dataList.clear();
                        dataList.addAll(bean.getList());
                    }
                    // Both adapters share the same dataList instance. Switching the adapter on the
                    // ListView is what moves the view between the rank layout and the latest
                    // layout, so it happens after every successful non-append load; an appended
                    // page only notifies the current adapter.
                    if(isRank) {
                        event2Adapter.setDataList(dataList,isRank);
                        if (mode == MODE_LOADMORE) {
                            event2Adapter.notifyDataSetChanged();
                        } else {
                            listView.setAdapter(event2Adapter);
                        }
                    } else {
                        eventAdapter.setDataList(dataList);
                        if (mode == MODE_LOADMORE) {
                            eventAdapter.notifyDataSetChanged();
                        } else {
                            listView.setAdapter(eventAdapter);
                        }
                    }
                    listView.setVisibility(View.VISIBLE);
                } else if (bean.getStatus() == -1) {
                    if (pageIndex == 0) {
                        dataList.clear();
                        eventAdapter.notifyDataSetChanged();
                        event2Adapter.notifyDataSetChanged();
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
                    // Any other status, or an empty page: on the first page the list is hidden,
                    // and on later pages the rows already loaded stay.
                    if (pageIndex == 0) {
                        listView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                handleListLoadFailure();
            }

            @Override
            public void onNetWorkTimeOut() {
                handleListLoadFailure();
            }


        });
    }

    /**
     * The pageIndex > 0 check keeps a failed refresh at page 0. The list is made visible again
     * because clickLast and clickRank hide it before they load.
     */
    private void handleListLoadFailure() {
        if (mode == MODE_LOADMORE && pageIndex > 0) {
            pageIndex--;
        }
        listView.setVisibility(View.VISIBLE);
        SpaceUtils.showToast(getContext(), "加载失败");
    }


    /**
     * True while the server's total is above the rows held; for example, total 25 with 20 loaded
     * gives true.
     */
    protected boolean hasMore(ShowListResultBean result, List<?> list) {
        return result.getTotal() > list.size();
    }

    @Override
    public void onUserChange() {
        refresh();
    }

    /**
     * Always restarts at page 0 with a page size of (0 + 1) * 10 = 10, then replaces the rows once
     * the response arrives.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getSpaceMediaList((pageIndex + 1) * pageCount, pageIndex);

    }

    private void loadMore() {
        mode = MODE_LOADMORE;
        // pageIndex is bumped before the request and is rolled back if the request fails or
        // times out, so the next scroll asks for that page again.
        pageIndex++;
        getSpaceMediaList(pageCount, pageIndex);
    }

    /**
     * Inflated with no parent. The text comes from getEmptyViewDesc, which subclasses can override
     * because it is protected.
     */
    protected View getEmptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        ((TextView) view.findViewById(R.id.tvEmptyDesc)).setText(getEmptyViewDesc());
        view.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
        return view;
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
     * index 0 marks the author as followed and any other value as not followed. The author's ccid
     * is turned into a string so it can match the string ccid. The loop stops at the first match,
     * so only the first row by that author changes.
     */
    private void updateFollowData(String ccid, int index) {
        if (dataList != null && dataList.size() > 0) {
            ShowInfo infoDetail;
            for (int i = 0; i < dataList.size(); i++) {
                infoDetail = dataList.get(i);
                if (("" + infoDetail.getAuthor_ccid()).equals(ccid)) {
                    infoDetail.setFollow(index == 0);
                    eventAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every registration made in setListener is reversed here.
        FollowSubject.getInstance().unregisterDataSubject(this);
        ShowUserSubject.getInstance().unregisterDataSubject(this);
        ChangeTabSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected String getEmptyViewDesc() {
        return "";
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }


    /**
     * Type 5 puts the adapter's changed item back at its position. The bounds check ignores stale
     * positions after the list has shrunk, and any exception is only printed.
     */
    @Override
    public void clickItem(int type, int position, ShowInfo data) {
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

    /**
     * Only shows the input bar and remembers the target. Nothing is sent until the send button
     * calls sendComment.
     */
    @Override
    public void clickComment(String id_2, int operateType, String commentId) {
        layout_comment_view.setVisibility(View.VISIBLE);
        this.id_2 = id_2;
        this.operateType = operateType;
        this.commentId = commentId;
    }

    @Override
    public String getCommentMsg() {
        // Trimmed, so input made only of spaces reaches the presenter as an empty string.
        return etContent.getText().toString().trim();
    }

    @Override
    public void setCommentMsg(String str) {
        etContent.setText(str);
    }

    @Override
    public void clearCommentMsg() {
        etContent.setText("");
    }

    @Override
    public void changeCCFlashIndex() {

    }

    /**
     * After sending, the keyboard and input bar are hidden and the first page is reloaded so the
     * new comment shows.
     */
    @Override
    public void commentSuccess(String response) {
        SpaceUtils.showToast(getContext(), "发送成功");
        SpaceUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();
    }

    @Override
    public void commentSuccess(ArrayList<SquareCommentBean> arrayList) {

    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> arrayList) {

    }

    @Override
    public void commentFaile(String msg) {

    }

    /**
     * The sender's real name is used, falling back to the account name when the real name is null.
     * If login info is null, or operateType is neither 1 nor 2, nothing is sent.
     */
    private void sendComment() {
        LoginInfo info = SpaceApplication.getInstance().getLoginInfo();
        if (info != null) {
            String from_username;
            if(info.getRealname() == null) {
                from_username = info.getName();
            } else {
                from_username = info.getRealname();
            }
            // 1: comment on the show, 2: reply to a comment
            if (operateType == 1) {
                presenter.comment(getContext(), commentId, id_2, operateType + "", info.getFaceimg(), from_username, "", "");
            } else if (operateType == 2) {
                // For a reply, commentId fills both id arguments, and the sender's own face image
                // and name also fill the two trailing arguments.
                presenter.comment(getContext(), commentId, commentId, operateType + "", info.getFaceimg(), from_username, info.getFaceimg(), from_username);
            }

        }
    }

    /**
     * Only type 5 sends a request. The raw response is parsed with Gson, and only a parsed status
     * of 1 counts as deleted. An empty or null response shows nothing.
     */
    @Override
    public void deleteComment(String id, int type) {
        commentId = id;
        if (type == 5) {
            presenter.delComment(getContext(), commentId, new SpaceHttpHandler(getContext()) {
                @Override
                public void onGetDataSuccess(Object obj) {
                    if (obj != null && !StringUtil.isEmpty(obj.toString())) {
                        BaseBean bean = new Gson().fromJson(obj.toString(), BaseBean.class);
                        if (bean != null && bean.getStatus() == 1) {
                            SpaceUtils.showToast(ShowAllNewFragment.this.getContext(), "删除成功");
                            ShowUserSubject.getInstance().refreshData();
                        } else {
                            DialogNewActivity.actionStart(ShowAllNewFragment.this.getContext(), "删除失败");
                        }
                    }
                }
            });
        }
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
     * Toggles the collect state based on the row's current flag. A null item is ignored.
     */
    @Override
    public void clickCollect(ShowInfo info) {
        if (info != null) {
            if (info.isCollect()) {
                unCollect(info);
            } else {
                addCollect(info);
            }
        }
    }

    @Override
    public void clickFollow(ShowInfo data) {
        if (data != null) {
            if (data.isFollow()) {
                unFollow(data);
            } else {
                addFollow(data);
            }
        }
    }

    /**
     * Follows the row's author. The author's ccid is sent as a string.
     */
    private void addFollow(ShowInfo bean) {
        String mUserId = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String followed_ccid = "" + bean.getAuthor_ccid();
        SpaceHttpRequest.getInstance().addFollow(getContext(), mUserId, followed_ccid, new SpaceHttpHandler<BaseBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(BaseBean data) {
                // The local flag is flipped only after the server confirms with status 0.
                // FollowSubject then updates every other registered observer.
                if (data.getStatus() == 0) {
                    bean.setFollow(true);
                    // FollowSubject gets the same string ccid form that updateFollowData compares
                    // with.
                    FollowSubject.getInstance().addFollow("" + bean.getAuthor_ccid());
                    SpaceUtils.showToast(ShowAllNewFragment.this.getContext(), "关注成功");
                    ShowUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(ShowAllNewFragment.this.getContext(), data.getMessage());
                }
            }
        });
    }


    /**
     * Mirrors addFollow. On status 0 it clears the flag, then notifies FollowSubject and
     * ShowUserSubject.
     */
    private void unFollow(ShowInfo bean) {
        String mUserId = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String followed_ccid = "" + bean.getAuthor_ccid();
        SpaceHttpRequest.getInstance().removeFollow(getContext(), mUserId, followed_ccid, new SpaceHttpHandler<BaseBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data.getStatus() == 0) {
                    bean.setFollow(false);
                    SpaceUtils.showToast(ShowAllNewFragment.this.getContext(), "取消关注成功");
                    FollowSubject.getInstance().removeFollow("" + bean.getAuthor_ccid());
                    ShowUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(ShowAllNewFragment.this.getContext(), data.getMessage());
                }
            }
        });
    }

    /**
     * The collect flag on the shared bean changes only after status 0. Any other status shows the
     * server message in a dialog.
     */
    private void addCollect(ShowInfo bean) {
        String mUserId = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showCollectAdd(getContext(), mUserId, bean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data.getStatus() == 0) {
                    bean.setCollect(true);
                    SpaceUtils.showToast(ShowAllNewFragment.this.getContext(), "收藏成功");
                    ShowUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(ShowAllNewFragment.this.getContext(), data.getMessage());
                }
            }
        });
    }


    /**
     * Mirrors addCollect. On status 0 the row's collect flag is cleared.
     */
    private void unCollect(ShowInfo bean) {
        String mUserId = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showCollectRemove(getContext(), mUserId, bean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data.getStatus() == 0) {
                    bean.setCollect(false);
                    SpaceUtils.showToast(ShowAllNewFragment.this.getContext(), "取消收藏成功");
                    ShowUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(ShowAllNewFragment.this.getContext(), data.getMessage());
                }
            }
        });
    }

    /**
     * The success handler does not check data's status. It runs the same steps for any response
     * that reaches onGetDataSuccess.
     */
    private void showRecall(ShowInfo bean) {
        String mUserId = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showRecall(getContext(), mUserId, bean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(BaseBean data) {
                bean.setCollect(false);
                SpaceUtils.showToast(ShowAllNewFragment.this.getContext(), "撤回成功");
                ShowUserSubject.getInstance().refreshData();
            }
        });
    }

    /**
     * Like showRecall, any response that reaches onGetDataSuccess is treated as a success.
     */
    private void showRemove(ShowInfo bean) {
        String mUserId = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showRemove(getContext(), mUserId, bean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(BaseBean data) {
                bean.setCollect(false);
                SpaceUtils.showToast(ShowAllNewFragment.this.getContext(), "删除成功");
                ShowUserSubject.getInstance().refreshData();
            }
        });
    }


    @Override
    public void clickDelete(ShowInfo data) {
        // Calls showRemove straight away, with no confirmation step in this class.
        showRemove(data);
    }

    @Override
    public void clickReCall(ShowInfo data) {
        showRecall(data);
    }

    @Override
    public void clickReSend(ShowInfo data) {
        // Opens ModifyShowActivity with the row's data, the same screen that clickEdit opens.
        ModifyShowActivity.actionStart(getActivity(), data);
    }

    /**
     * Switches to the latest order: sort 0, using the non-rank adapter once the next load
     * succeeds.
     */
    @Override
    public void clickLast() {
        sort_type = 0;
        isRank = false;
        // The list is hidden until the next load returns, so rows from the old sort are not
        // shown while the new one loads.
        listView.setVisibility(View.GONE);
        // A hidden fragment sends no request, so its list stays gone until a later load finishes.
        if(!isHidden()) {
            refresh();
        }
    }

    /**
     * The rank type goes to the server as sort_type unchanged. The rank adapter is put on the list
     * once the refresh succeeds.
     */
    @Override
    public void clickRank(int type) {
        sort_type = type;
        isRank = true;
        listView.setVisibility(View.GONE);
        if(!isHidden()) {
            refresh();
        }
    }

    /**
     * Sends the show's id, title and description to showModify. Status 0 counts as success;
     * otherwise the server message is shown, or the fixed text when that message is empty.
     */
    private void resendShow(ShowInfo bean) {
        String jsonUrl = "";
        if (bean.getShow_urls() != null && bean.getShow_urls().size() > 0) {
            jsonUrl = new Gson().toJson(bean.getShow_urls());
        }
        String mUserId = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showModify(getContext(), mUserId, bean.getShow_id(), bean.getTitle(), bean.getDescription(), new SpaceHttpHandler<BaseBean>(getContext()) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data.getStatus() == 0) {
                    SpaceUtils.showToast(ShowAllNewFragment.this.getContext(), "重发成功");
                    ShowUserSubject.getInstance().refreshData();
                } else if (!StringUtil.isEmpty(data.getMessage())) {
                    DialogNewActivity.actionStart(ShowAllNewFragment.this.getContext(), data.getMessage());
                } else {
                    DialogNewActivity.actionStart(ShowAllNewFragment.this.getContext(), "重发失败");
                }
            }


            // Network failure and timeout are overridden with empty bodies, so neither shows any
            // feedback.
            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onNetWorkTimeOut() {

            }
        });
    }


    @Override
    public void onScrollToStart() {

    }

    /**
     * Pages in while the adapter holds fewer rows than total. For example, with total 25 it loads
     * page 1 at 10 rows and page 2 at 20 rows, then stops at 25. A hidden fragment never pages.
     */
    @Override
    public void onScrollToEnd() {
        if (eventAdapter != null && eventAdapter.getCount() < total && !isHidden()) {
            loadMore();
        }

    }

    @Override
    public void refreshData() {
        refresh();
    }

    /**
     * Only type 1 reloads; any other type is ignored.
     */
    @Override
    public void refreshData(int type) {
        if(type == 1) {
            LogUtils.error("test:refreshData");
            refresh();
        }

    }

    @Override
    public void clickPraise(ShowInfo data) {
        doPraise(data);
    }

    /**
     * Opens CommentActivity for the whole show. Here operateType is sent as the string "1", not
     * the int used by the inline comment bar.
     */
    @Override
    public void clickComment(ShowInfo data) {
        Intent intent = new Intent(getContext(), CommentActivity.class);
        intent.putExtra("operateType", "1");
        intent.putExtra("id", data.getShow_id());
        intent.putExtra("activity_info", data);
        startActivity(intent);
    }

    /**
     * Likes the show by its show id. No local flag changes on success; the row changes only
     * through the ShowUserSubject refresh.
     */
    private void doPraise(ShowInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String comment_id = bean.getShow_id();
        String name = SpaceApplication.getInstance().getLoginInfo().getRealname();
        SpaceHttpRequest.getInstance().likeAuto(getContext(), uuid, comment_id, new SpaceHttpHandler<LikeAutoBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(LikeAutoBean data) {
                if (data.getStatus() == 0) {
                    ShowUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(ShowAllNewFragment.this.getContext(), data.getMessage());
                }

            }
        });
    }

    @Override
    public void clickEdit(ShowInfo bean) {
        // Opens the same edit screen as clickReSend, with the tapped row's bean.
        ModifyShowActivity.actionStart(getActivity(), bean);
    }
}
