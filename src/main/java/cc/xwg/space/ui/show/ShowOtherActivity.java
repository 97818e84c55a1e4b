/*
 * Shows another user's profile page: a header with their avatar, name, school, grade and
 * follow/message buttons, above a pull-to-refresh list of that user's posts fetched page by page
 * by their ccid. findViews binds the views and builds the header, setListener wires clicks, pull
 * gestures and three observer subjects, and initData reads the launch extras, attaches the adapter
 * and starts the list and profile requests. Adapter callbacks (praise, collect, comment, delete,
 * recall, edit) go to HTTP requests whose success handlers change the shared dataList, reload it
 * with refresh(), or notify the subjects. The mode and pageIndex fields are set before each
 * request and read again in its response handler, so they decide whether rows are appended or
 * replaced.
 */
package cc.xwg.space.ui.show;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.EventNew5Adapter;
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
import cc.xwg.space.ui.contact.MessageOtherActivity;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态 ——点击头像一级页面
 */
public class ShowOtherActivity extends PBaseActivity implements
        FollowObserver, ShowObserver, IFCommentView, View.OnClickListener, IShowViewNew {
    /**
     * Request modes saved in the mode field. mode starts at 0 (MODE_INIT) until the first
     * refresh(); the list handler only tests for MODE_LOADMORE, so every other mode replaces the
     * rows.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    /**
     * Backing list shared with eventAdapter; every handler changes this list and then notifies the
     * adapter.
     */
    private List<ShowInfo> dataList;
    private PullToRefreshListView listView;
    /**
     * Zero-based page number of the most recent list request; refresh() resets it to 0 and
     * loadMore() adds 1.
     */
    private int pageIndex = 0;
    private int pageCount = 10;
    private int ccid;

    private EventNew5Adapter eventAdapter;

    private TextView tv_nick_name;
    private TextView tv_msg;
    private TextView tv_follow;
    private TextView tv_school;
    private TextView tv_grade;
    private ImageView head_image;
    private TextView nodata;

    private View header;
    private String nick_name;
    private String face_img;
    private String school;
    private String grade;
    private int mode;

    private EditText etContent;
    /**
     * operateType, commentId and id_2 hold the target chosen in clickComment(String, int, String)
     * until the send button calls sendComment().
     */
    private int operateType;
    private String commentId;
    private String id_2;

    private CommentPresenter presenter;
    private View layout_comment_view;

    /**
     * Starts as the launch extra and is overwritten by the server value in getUserInfo; it decides
     * whether tv_follow follows or unfollows.
     */
    private boolean isFollow;

    /**
     * Opens this screen. The four extra keys must match the ones initData reads, or the values
     * fall back to 0, null and false.
     */
    public static void actionStart(Context mContext, int ccid, String name, String face_img, boolean is_follow) {
        Intent starter = new Intent(mContext, ShowOtherActivity.class);
        starter.putExtra("ccid", ccid);
        starter.putExtra("name", name);
        starter.putExtra("face_img", face_img);
        starter.putExtra("is_follow", is_follow);
        mContext.startActivity(starter);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_show_other;
    }

    @Override
    protected void findViews() {
        findTitleView();
        listView = (PullToRefreshListView) findViewById(R.id.hot_list_view);
        etContent = (EditText) findViewById(R.id.etContent);
        layout_comment_view = findViewById(R.id.layout_comment_view);
        presenter = new CommentPresenter(new ImplContentDataMode(), this);

        nodata = (TextView) findViewById(R.id.no_data);

        // Inflating against listView with attachToRoot false lets the header be added later
        // through addHeaderView instead of being attached to the list now.
        header = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_show_head_mine_view2, listView, false);
        head_image = (ImageView) header.findViewById(R.id.head_image);
        tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
        tv_msg = (TextView) header.findViewById(R.id.tv_msg);
        tv_follow = (TextView) header.findViewById(R.id.tv_follow);
        tv_school = (TextView) header.findViewById(R.id.tv_school);
        tv_grade = (TextView) header.findViewById(R.id.tv_grade);
        tv_msg.setVisibility(View.VISIBLE);
        tv_follow.setVisibility(View.VISIBLE);
        // ListView header rows need AbsListView.LayoutParams, so the params made during inflation
        // are replaced: full width, natural height.
        AbsListView.LayoutParams p = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(p);
        listView.getRefreshableView().addHeaderView(header);
        // A transparent selector turns off the pressed highlight on list rows.
        Drawable selector = this.getResources().getDrawable(R.color.transparent);
        listView.getRefreshableView().setSelector(selector);

    }

    @Override
    protected void setListener() {
        // tv_follow and tv_msg must already be bound by findViews, or these calls throw a
        // NullPointerException.
        findViewById(R.id.send).setOnClickListener(this);
        tv_follow.setOnClickListener(this);
        tv_msg.setOnClickListener(this);
        // Each observer registration here is undone in onDestroy, so the subjects stop holding
        // this activity after it is gone.
        FollowSubject.getInstance().registerDataSubject(this);
        ActivityUserSubject.getInstance().registerDataSubject(this);
        ShowUserSubject.getInstance().registerDataSubject(this);
        // Both pull directions start out enabled; the list handler narrows this to PULL_FROM_START
        // when nothing more is left to load.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                loadMore();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        // A missing ccid extra gives 0, which is then sent as the user id in every request.
        ccid = getIntent().getIntExtra("ccid", 0);
        nick_name = getIntent().getStringExtra("name");
        face_img = getIntent().getStringExtra("face_img");
        isFollow = getIntent().getBooleanExtra("is_follow", false);
        dataList = new ArrayList<>();
        // The adapter must be attached before refresh(), because the response handler calls
        // eventAdapter directly.
        eventAdapter = new EventNew5Adapter(this, dataList, 5, this);
        eventAdapter.setShowFollow(true);
        listView.setAdapter(eventAdapter);
        eventAdapter.notifyDataSetChanged();

        // The header first shows the name and avatar from the intent, so it is not blank while
        // getUserInfo is still waiting for the full profile.
        initHeadDataView();
        refresh();
        getUserInfo();
    }

    /**
     * Loads one page of the user's posts. The handler reads the fields mode and pageIndex when the
     * response arrives, not the pageindex argument, so a later refresh() or loadMore() changes how
     * an earlier response is applied.
     */
    private void getSpaceMediaList(int pagesize, final int pageindex) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showGetListByccid(ShowOtherActivity.this,
                uuid, ccid, pageindex, pagesize,
                new SpaceHttpHandler<ShowListResultBean>(this, false) {

                    @Override
                    public void onGetDataSuccess(ShowListResultBean bean) {
                        // The pull spinner is stopped before any status check, so it stops even
                        // when the response carries an error.
                        ShowOtherActivity.this.listView.onRefreshComplete();
                        listView.setVisibility(View.VISIBLE);
                        if (bean.getStatus() == 0) {
                            // A status-0 response with a null or empty list leaves the rows, the
                            // adapter and the pull mode as they were.
                            if (bean.getList() != null && bean.getList().size() > 0) {
                                if (pageIndex == 0 && dataList != null && dataList.size() > 0)
                                    dataList.clear();
                                // Load-more appends the new page; refresh and initial load clear
                                // the list and then fill it, so a refresh always replaces all rows
                                // with the first page.
                                if (mode == MODE_LOADMORE) {
                                    dataList.addAll(bean.getList());
                                    eventAdapter.setDataList(dataList);
                                    eventAdapter.notifyDataSetChanged();
                                } else {
                                    dataList.clear();
                                    dataList.addAll(bean.getList());
                                    eventAdapter.setDataList(dataList);
                                    eventAdapter.notifyDataSetChanged();

                                }
                                // Example: total 25 → first page makes 10 rows, 25 > 10, both
                                // pulls stay on; after two load-mores the rows reach 25, 25 > 25
                                // is false, and pull-up is turned off.
                                if (hasMore(bean, dataList)) {
                                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            }
                        } else if (bean.getStatus() == -1) {
                            if (pageIndex == 0) {
                                dataList.clear();
                                eventAdapter.notifyDataSetChanged();
                                LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
                                if (loginInfo != null) {
                                    if (!StringUtil.isEmpty(loginInfo.getSchool_name())) {
                                        nodata.setText("暂无动态数据");
                                    } else {
                                        nodata.setText("当前用户不在任何组织中，无法获取本校数据");
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        // Failures and timeouts only stop the spinner; dataList and pageIndex keep
                        // their values.
                        ShowOtherActivity.this.listView.onRefreshComplete();
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        ShowOtherActivity.this.listView.onRefreshComplete();
                    }
                });
    }

    /**
     * There are more pages while the server's total is larger than the rows held, e.g. total 12
     * with 10 rows gives true.
     */
    protected boolean hasMore(ShowListResultBean bean, List<?> list) {
        return bean.getTotal() > list.size();
    }

    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        // With pageIndex reset to 0, the page size is (0 + 1) × 10 = 10, the same as one normal
        // page.
        getSpaceMediaList((pageIndex + 1) * pageCount, pageIndex);
    }

    private void loadMore() {
        mode = MODE_LOADMORE;
        // The page number moves forward before the request, and load-more always asks for
        // pageCount (10) rows.
        pageIndex = pageIndex + 1;
        getSpaceMediaList(pageCount, pageIndex);
    }

    @Override
    protected View getEmptyView() {
        // Inflated with no parent, so the root's layout params come from whoever adds the view.
        // The text comes from getEmptyViewDesc, which here returns an empty string, and the
        // publish arrow is hidden.
        View view = LayoutInflater.from(
                ShowOtherActivity.this).inflate(
                R.layout.view_empty, null);
        ((TextView) view.findViewById(R.id.tvEmptyDesc))
                .setText(getEmptyViewDesc());
        view.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
        return view;
    }

    /**
     * FollowObserver callbacks: index 0 marks the author as followed and index 1 as not followed.
     */
    @Override
    public void addFollowFriend(String ccid) {
        updateFollowData(ccid, 0);
    }

    @Override
    public void removeFollowFriend(String ccid) {
        updateFollowData(ccid, 1);
    }

    /**
     * Compares each row's author ccid, turned into a string, with the given ccid. Only the first
     * matching row is changed and the loop then stops, so other posts by the same author keep
     * their old flag.
     */
    private void updateFollowData(String ccid, int index) {
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                ShowInfo info = dataList.get(i);
                if ((info.getAuthor_ccid() + "").equals(ccid)) {
                    info.setFollow(index == 0);
                    dataList.set(i, info);
                    eventAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void refreshData(int index) {

    }

    /**
     * Unregisters from the same three subjects registered in setListener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FollowSubject.getInstance().unregisterDataSubject(this);
        ActivityUserSubject.getInstance().unregisterDataSubject(this);
        ShowUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected String getEmptyViewDesc() {
        return "";
    }

    @Override
    public void clickItem(int index, final int position, ShowInfo bean) {
        if (index == 5) {
            try {
                if (dataList != null && dataList.size() > 0) {
                    if (position < dataList.size()) {
                        dataList.set(position, bean);
                        eventAdapter.setDataList(dataList);
                        eventAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clickComment(String id_2, int operateType, String commentId) {
        layout_comment_view.setVisibility(View.VISIBLE);
        this.id_2 = id_2;
        this.operateType = operateType;
        this.commentId = commentId;
    }

    @Override
    public String getCommentMsg() {
        // Surrounding whitespace is trimmed, so a reply made only of spaces comes back as an empty
        // string.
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
        SpaceUtils.hideSoftInput(this);
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();
    }

    @Override
    public void commentFaile(String msg) {

    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> data) {

    }

    @Override
    public void commentSuccess(ArrayList<SquareCommentBean> data) {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void showProgress() {

    }

    /**
     * Sends the comment stored by clickComment. The display name is the real name, or the login
     * name when the real name is null. operateType 1 sends commentId and id_2 with empty reply
     * fields; operateType 2 sends commentId in both id slots and the current user's avatar and
     * name as the reply fields. Any other type, or a null login, sends nothing.
     */
    private void sendComment() {
        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
        if (loginInfo != null) {
            String username;
            if (loginInfo.getRealname() == null) {
                username = loginInfo.getName();
            } else {
                username = loginInfo.getRealname();
            }
            if (operateType == 1) {
                presenter.comment(getContext(), commentId, id_2, operateType + "", loginInfo.getFaceimg(), username, "", "");
            } else if (operateType == 2) {

                presenter.comment(getContext(), commentId, commentId, operateType + "", loginInfo.getFaceimg(), username, loginInfo.getFaceimg(), username);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                sendComment();
                break;
            case R.id.tv_follow:
                // The button follows or unfollows depending on the current isFollow flag, which
                // the request handlers update only when they succeed.
                if (isFollow) {
                    unFollow();
                } else {
                    addFollow();
                }
                break;
            case R.id.tv_msg:
                // Opens a message screen with this user's ccid, as a string, and the nickname held
                // at the moment of the click.
                MessageOtherActivity.actionStart(this, ccid + "", nick_name);
                break;
            default:
                break;
        }
    }

    @Override
    public void deleteComment(String id, int position) {

    }

    @Override
    public void clickBack() {
        // Hides the comment bar without clearing the text or the stored reply target.
        layout_comment_view.setVisibility(View.GONE);
    }

    @Override
    public void clickCollect(ShowInfo bean) {
        // A null bean is ignored; otherwise the post's collect flag picks the request, so repeated
        // taps toggle between collect and uncollect.
        if (bean != null) {
            if (bean.isCollect()) {
                unCollect(bean);
            } else {
                addCollect(bean);
            }
        }
    }

    @Override
    public void clickDelete(ShowInfo bean) {
        showRemove(bean);
    }

    @Override
    public void clickReCall(ShowInfo bean) {
        showRecall(bean);
    }

    @Override
    public void clickReSend(ShowInfo bean) {
        ModifyShowActivity.actionStart(this, bean);
    }

    @Override
    public void clickLast() {

    }

    @Override
    public void onScrollToStart() {

    }

    @Override
    public void onScrollToEnd() {

    }

    /**
     * On status 0 the flag and label are updated, FollowSubject is told the new followed ccid, and
     * ShowUserSubject is asked to refresh; any other status opens a dialog with the server
     * message. A failed request leaves isFollow unchanged.
     */
    private void addFollow() {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().addFollow(getContext(), uuid, ccid + "", new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean bean) {
                if (bean.getStatus() == 0) {
                    isFollow = true;
                    initFollowViewData();
                    FollowSubject.getInstance().addFollow(ccid + "");
                    SpaceUtils.showToast(getContext(), "关注成功");
                    ShowUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(getContext(), bean.getMessage());
                }
            }
        });
    }

    /**
     * Mirror of addFollow: on status 0 the flag is cleared, the label changes back, and
     * FollowSubject is told the ccid was removed.
     */
    private void unFollow() {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().removeFollow(getContext(), uuid, ccid + "", new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean bean) {
                if (bean.getStatus() == 0) {
                    isFollow = false;
                    initFollowViewData();
                    SpaceUtils.showToast(getContext(), "取消关注成功");
                    FollowSubject.getInstance().removeFollow(ccid + "");
                    ShowUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(getContext(), bean.getMessage());
                }
            }
        });
    }

    /**
     * On success only the passed bean's collect flag is set; no adapter notify is made here, so
     * the row shows the change only when it is next drawn or reloaded.
     */
    private void addCollect(final ShowInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showCollectAdd(getContext(), uuid, bean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean bean1) {
                if (bean1.getStatus() == 0) {
                    bean.setCollect(true);
                    SpaceUtils.showToast(getContext(), "收藏成功");
                    ShowUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(getContext(), bean1.getMessage());
                }
            }
        });
    }

    /**
     * On success the passed bean's collect flag is cleared; the rest works as in addCollect.
     */
    private void unCollect(final ShowInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String publisher_ccid = bean.getAuthor_ccid() + "";
        SpaceHttpRequest.getInstance().showCollectRemove(getContext(), uuid, bean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean bean1) {
                if (bean1.getStatus() == 0) {
                    bean.setCollect(false);
                    SpaceUtils.showToast(getContext(), "取消收藏成功");
                    ShowUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(getContext(), bean1.getMessage());
                }
            }
        });
    }

    /**
     * The success handler does not check the status field: any parsed response clears the flag,
     * shows the recall toast and reloads the first page.
     */
    private void showRecall(final ShowInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showRecall(getContext(), uuid, bean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean bean1) {
                bean.setCollect(false);
                SpaceUtils.showToast(getContext(), "撤回成功");
                refresh();
                ShowUserSubject.getInstance().refreshData();
            }
        });
    }

    /**
     * Like showRecall, any parsed response counts as success: the list reloads from the first
     * page, so the deleted post drops out.
     */
    private void showRemove(final ShowInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showRemove(getContext(), uuid, bean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean bean1) {
                bean.setCollect(false);
                SpaceUtils.showToast(getContext(), "删除成功");
                refresh();
                ShowUserSubject.getInstance().refreshData();

            }
        });
    }

    /**
     * Sends the post's id, title and description to showModify. Status 0 reloads the list;
     * otherwise a dialog shows the server message, or a fixed failure text when the message is
     * empty.
     */
    private void resendShow(ShowInfo info) {
        String image_path = "";

        if (info.getShow_urls() != null && info.getShow_urls().size() > 0) {

            image_path = new Gson().toJson(info.getShow_urls());
        }

        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showModify(getContext(), uuid, info.getShow_id(), info.getTitle(), info.getDescription(),
                new SpaceHttpHandler<BaseBean>(getContext()) {
                    @Override
                    public void onGetDataSuccess(BaseBean bean) {
                        if (bean.getStatus() == 0) {
                            SpaceUtils.showToast(getContext(), "重发成功");
                            refresh();
                            ShowUserSubject.getInstance().refreshData();
                        } else {
                            if (!StringUtil.isEmpty(bean.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(), "重发失败");
                            }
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

    private void initHeadDataView() {
        try {
            if (!StringUtil.isEmpty(face_img)) {
                // The default icon is shown while loading, for an empty URL and on failure; images
                // are cached in memory and on disk and drawn with rounded corners of radius 20.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_icon)
                        .showImageForEmptyUri(R.drawable.default_icon)
                        .showImageOnFail(R.drawable.default_icon)
                        .cacheInMemory(true).cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(20))
                        .build();
                ImageLoader.getInstance().displayImage(
                        face_img, head_image, options);
            }
            // Empty values are skipped, so a field keeps its earlier text instead of being
            // blanked.
            if (!StringUtil.isEmpty(nick_name)) {
                tv_nick_name.setText(nick_name);
            }
            if (!StringUtil.isEmpty(school)) {
                tv_school.setText(school);
            }
            if (!StringUtil.isEmpty(grade)) {
                // The single-character grade names get 班 added, e.g. 大 → 大班. A grade ending in 年
                // has every 年 replaced with 级, and the result is stored back into grade, so a
                // later call no longer matches this branch.
                if (grade.equals("大") || grade.equals("中") || grade.equals("小")) {
                    tv_grade.setText(grade + "班");
                } else if (grade.endsWith("年")) {
                    grade = grade.replace("年", "级");
                    tv_grade.setText(grade);
                } else {
                    tv_grade.setText(grade);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshData() {
        refresh();
        getUserInfo();
    }

    private void getUserInfo() {
        // Sets the follow label from the current flag right away, before the request is sent.
        initFollowViewData();
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().getUserInfo(this, uuid, ccid + "", new SpaceHttpHandler<LoginBean>(this, false) {

            @Override
            public void onGetDataSuccess(LoginBean bean) {
                // Stops the list's pull spinner, since a pull-down refresh also leads here through
                // refreshData.
                ShowOtherActivity.this.listView.onRefreshComplete();
                if (bean.getStatus() == 0) {
                    LoginInfo loginInfo = bean.getUser();
                    // The server's follow state overwrites the launch extra, and the new name,
                    // avatar, school and grade are then drawn again into the header.
                    isFollow = loginInfo.isIs_follow();
                    initFollowViewData();
                    nick_name = loginInfo.getName();
                    face_img = loginInfo.getFaceimg();
                    school = loginInfo.getSchool_name();
                    grade = loginInfo.getGrade_name();
                    initHeadDataView();
                    if (bean.getUser().getPrivated().equals("0")) {

                    } else {
                    }


                } else {
                    // A non-zero status shows the server message in a dialog started from the
                    // application context.
                    DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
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

    private void initFollowViewData() {
        // The label always matches isFollow; call this after each change of the flag.
        if (isFollow) {
            tv_follow.setText("取消关注");
        } else {
            tv_follow.setText("关注我");
        }
    }

    @Override
    public void clickFollow(ShowInfo bean) {

    }

    @Override
    public void clickPraise(ShowInfo bean) {
        doPraise(bean);
    }

    @Override
    public void clickRank(int position) {

    }

    @Override
    public void clickComment(ShowInfo bean) {
        Intent intent_comment = new Intent(getContext(), CommentActivity.class);
        intent_comment.putExtra("operateType", "1");
        intent_comment.putExtra("id", bean.getShow_id());
        intent_comment.putExtra("activity_info", bean);
        startActivity(intent_comment);
    }

    /**
     * Toggles the like through likeAuto. On status 0 the first page is reloaded to show the new
     * count; otherwise a dialog shows the server message.
     */
    private void doPraise(ShowInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String showid = bean.getShow_id();
        String myid = SpaceApplication.getInstance().getLoginInfo().getRealname();
        SpaceHttpRequest.getInstance().likeAuto(getContext(), uuid, showid, new SpaceHttpHandler<LikeAutoBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(LikeAutoBean bean) {
                if (bean.getStatus() == 0) {
                    refresh();
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
                }

            }
        });
    }

    @Override
    public void clickEdit(ShowInfo bean) {
        ModifyShowActivity.actionStart(this, bean);
    }
}
