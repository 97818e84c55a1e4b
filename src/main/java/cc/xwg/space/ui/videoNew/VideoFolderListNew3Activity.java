/*
 * Shows the video folders of one subject, paged from the server into a single list that backs two
 * adapters: a pull-to-refresh list and a grid, each topped by its own copy of the same header
 * layout. initData reads the launch extras and, when the subject has an id, requests the first
 * page; refresh and loadMore set mode and pageIndex before calling getDateList, and the response
 * handler either replaces or appends rows and notifies both adapters. The fields mode, pageIndex,
 * dataCount and isLoadingMore carry paging state between a request and its callbacks, and a failed
 * load-more steps pageIndex back. Menu and header callbacks edit, delete, star, move or share
 * folders and edit or delete the subject, mostly by posting to the server and then calling
 * refresh. The activity registers as an observer of publish and refresh events in setListener and
 * unregisters in onDestroy.
 */
package cc.xwg.space.ui.videoNew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.bean.VideoFolderNew;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshDataObserver;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.SearchActivity;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.subject.SubjectEditActivity;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.workNew.IMoreView;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.GridViewWithHeaderAndFooter;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 所有视频文件夹
 *
 */
public class VideoFolderListNew3Activity extends PBaseActivity implements AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener, View.OnClickListener, PublishDataObserver, IVideoFolderViewNew, IMoreView, RefreshDataObserver {
    /**
     * 数量
     */
    private int pageCount = 20;
    /**
     * Mode of the first load: getDateList builds its handler with mode == MODE_INIT, which stays
     * true until refresh or loadMore changes mode.
     */
    public static final int MODE_INIT = 0;
    /**
     * 下拉刷新
     */
    public static final int MODE_REFRESH = 1;
    /**
     * 上拉加载
     */
    public static final int MODE_LOADMORE = 2;

    /**
     * Zero-based page number sent as p; refresh resets it to 0, loadMore increments it before
     * requesting, and a timed-out or failed load-more decrements it so the next attempt asks for
     * the same page again.
     */
    private int pageIndex = 0;
    /**
     * One of the MODE_ constants; the response handler reads it to choose between appending and
     * replacing rows, and the failure callbacks read it to undo the page increment.
     */
    public int mode;
    /**
     * Grid form of the same data; its visibility and pListView's decide how onItemClick maps
     * positions and which type the popup menu receives.
     */
    private GridViewWithHeaderAndFooter lvAlbumList2;
    private VideoFolderDataList2Adapter adapter;
    private VideoFolderDataList3Adapter adapter3;
    /**
     * Single backing list shared by adapter and adapter3, so every change to it is followed by
     * notifying both adapters.
     */
    private List<VideoFolderNew> datas = new ArrayList<VideoFolderNew>();
    private PullToRefreshListView pListView;
    private DisplayImageOptions options = ImageUtils.getImageOption(R.drawable.album_loading_2);
    public String user_name;
    public String face_img;
    public String ccid;
    /**
     * When the isResult extra is true, tapping a folder returns it to the caller with RESULT_OK
     * and closes this screen instead of opening the folder.
     */
    private boolean isResult = false;
    private LinearLayout layout_no_result;
    private TextView tvCreate;
    private TextView tips;
    private ImageView image_banner;
    private ImageView image_topic;
    private ImageView head_image;
    private TextView tv_nick_name;
    private TextView tv_date;
    private TextView tv_switch;
    private RelativeLayout layout_search;
    private TextView tv_search;
    private TextView tv_title;
    private TextView tv_create;
    /**
     * header goes on the pull-to-refresh list and header3 on the grid; both are inflated from the
     * same layout, so their child views share ids.
     */
    private View header;
    private TextView tv_switch3;
    private RelativeLayout layout_search3;
    private TextView tv_date3;
    private TextView tv_title3;
    private TextView tv_nick_name3;
    private ImageView image_topic3;
    private ImageView head_image3;
    private ImageView image_banner3;
    private TextView tv_create3;
    /**
     * Grid copy of header; its views are held in the fields ending in 3 and are set alongside the
     * list header's views.
     */
    private View header3;
    private TextView tv_search3;
    /**
     * 缓存类型
     * 1日志
     * 2荣誉
     * 3作品
     * 4视频 视频集
     */
    public int content_type;
    /**
     * 是否缓存了全部
     */
    public boolean isCacheAll;
    /**
     * 来源标记，cache 表示从缓存进入
     */
    public String tag;
    /**
     * 选择的年份
     */
    private int year;
    /**
     * Subject whose folders are shown; without a subject id no list request is sent and the
     * create, share and subject actions that check it do nothing.
     */
    private SubjectBean subjectBean;
    /**
     * Total folder count reported by the server; the grid's scroll listener keeps loading pages
     * while the grid adapter holds fewer items than this.
     */
    private int dataCount = 0;
    /**
     * Set when the grid starts a load-more and cleared in every list callback, so an idle scroll
     * does not start a second request while one is pending.
     */
    private boolean isLoadingMore = false;
    /**
     * 是否为个人中心
     */
    public boolean isMinePage;

    /**
     * Passes the subject as key_subject, which initData needs before it requests any data.
     */
    public static void actionStart(Activity activity, String ccid, String userName, String faceimg, SubjectBean subjectBean) {
        activity.startActivity(new Intent(activity, VideoFolderListNew3Activity.class)
                .putExtra("ccid", ccid)
                .putExtra("user_name", userName)
                .putExtra("face_img", faceimg)
                .putExtra("key_subject", subjectBean)
        );
    }

    /**
     * Opens the screen without key_subject, so initData sends no list request and
     * subject-dependent actions do nothing.
     */
    public static void actionStart(Activity activity, String ccid, String userName, String faceimg) {
        activity.startActivity(new Intent(activity, VideoFolderListNew3Activity.class)
                .putExtra("ccid", ccid)
                .putExtra("user_name", userName)
                .putExtra("face_img", faceimg)
        );
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_video_list_new3;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starting in MODE_INIT makes the first handler get true and makes a success replace
        // rather than append rows.
        mode = MODE_INIT;
        ccid = getIntent().getStringExtra("ccid");
        user_name = getIntent().getStringExtra("user_name");
        face_img = getIntent().getStringExtra("face_img");
        tag = getIntent().getStringExtra("key_from");
        isResult = getIntent().getBooleanExtra("isResult", false);
        subjectBean = (SubjectBean) getIntent().getSerializableExtra("key_subject");
        // Cache type 1 selects the case-1 branches of clearCacheData and clickCache, and while it
        // stays 1 downlowdCacheData never calls cacheSuccess.
        content_type = 1;
        // initSubjectViewData writes to header views, so this relies on findViews having already
        // run; the first page is requested with pageIndex 0.
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
            initSubjectViewData();
            getDateList(pageCount, pageIndex);
        }
        isMinePage = SpaceUtils.isMinePage(ccid);
        initTitleView();
        initHeadDataView();
    }

    @Override
    protected void findViews() {
        // The adapters are created only while still null, and header3 is added to the grid inside
        // the same check, so the grid header is attached once per adapter creation.
        findTitleView();
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        lvAlbumList2 = (GridViewWithHeaderAndFooter) findViewById(R.id.lvAlbumList2);
        if (adapter == null) {
            adapter = new VideoFolderDataList2Adapter(this, datas, this);
            adapter.setSubject(true);
            pListView.setAdapter(adapter);
        }
        // Both headers are inflated with the list as parent only for layout params and not
        // attached, so each can then be added to its own view.
        header = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_head_view3,
                pListView, false);
        header3 = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_head_view3,
                pListView, false);
        layout_no_result = (LinearLayout) header.findViewById(R.id.layout_no_result);
        tvCreate = (TextView) header.findViewById(R.id.tvCreate);
        tips = (TextView) header.findViewById(R.id.tips);
        image_banner = (ImageView) header.findViewById(R.id.image_banner);
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.video_banner_3));
        image_topic = (ImageView) header.findViewById(R.id.image_topic);
        head_image = (ImageView) header.findViewById(R.id.head_image);
        tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
        tv_date = (TextView) header.findViewById(R.id.tv_date);
        tv_switch = (TextView) header.findViewById(R.id.tv_switch);
        layout_search = (RelativeLayout) header.findViewById(R.id.layout_search);
        tv_search = (TextView) header.findViewById(R.id.tv_search);
        tv_title = (TextView) header.findViewById(R.id.tv_title);
        tv_create = (TextView) header.findViewById(R.id.tv_create);

        // The search bar, switch, nick name, avatar and date row are hidden in both headers,
        // although setListener still wires listeners to them.
        layout_search.setVisibility(View.GONE);
        tv_switch.setVisibility(View.GONE);
        tv_nick_name.setVisibility(View.GONE);
        head_image.setVisibility(View.GONE);
        tv_date.setVisibility(View.GONE);

        image_banner3 = (ImageView) header3.findViewById(R.id.image_banner);
        image_banner3.setImageDrawable(getResources().getDrawable(R.drawable.video_banner_3));
        image_topic3 = (ImageView) header3.findViewById(R.id.image_topic);
        head_image3 = (ImageView) header3.findViewById(R.id.head_image);
        tv_nick_name3 = (TextView) header3.findViewById(R.id.tv_nick_name);
        tv_date3 = (TextView) header3.findViewById(R.id.tv_date);
        tv_switch3 = (TextView) header3.findViewById(R.id.tv_switch);
        tv_switch3.setBackground(getResources().getDrawable(R.drawable.icon_switch_3));
        layout_search3 = (RelativeLayout) header3.findViewById(R.id.layout_search);
        tv_search3 = (TextView) header3.findViewById(R.id.tv_search);
        tv_title3 = (TextView) header3.findViewById(R.id.tv_title);
        tv_create3 = (TextView) header3.findViewById(R.id.tv_create);

        layout_search3.setVisibility(View.GONE);
        tv_switch3.setVisibility(View.GONE);
        tv_nick_name3.setVisibility(View.GONE);
        head_image3.setVisibility(View.GONE);
        tv_date3.setVisibility(View.GONE);

        // The list header gets AbsListView params because it is added to a ListView; header3 gets
        // plain ViewGroup params below.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
    /* 给创建好的View设置LayoutParams */
        header.setLayoutParams(layoutParams);
        pListView.getRefreshableView().addHeaderView(header);
        Drawable selector = getResources().getDrawable(R.color.transparent);
        // A transparent selector removes the list's pressed-row highlight.
        pListView.getRefreshableView().setSelector(selector);

        if (adapter3 == null) {
            adapter3 = new VideoFolderDataList3Adapter(this, datas, this);
            ViewGroup.LayoutParams layoutParams3 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /* 给创建好的View设置LayoutParams */
            header3.setLayoutParams(layoutParams3);
            lvAlbumList2.addHeaderView(header3);
            lvAlbumList2.setAdapter(adapter3);
        }

        Drawable drawable_p = getResources().getDrawable(R.drawable.publish_add_2);
        // setCompoundDrawables draws a drawable only within its bounds, so they are set to its
        // minimum size first; the same drawable instance is reused for all five create labels.
        drawable_p.setBounds(0, 0, drawable_p.getMinimumWidth(), drawable_p.getMinimumHeight());
        tv_date.setText(getString(R.string.str_space_48));
        tv_date.setCompoundDrawables(drawable_p, null, null, null);
        tv_date.setBackground(null);
        tv_search.setText("搜索视频...");

        tv_date3.setText(getString(R.string.str_space_48));
        tv_date3.setCompoundDrawables(drawable_p, null, null, null);
        tv_date3.setBackground(null);
        tv_search3.setText("搜索视频...");

        tv_create.setText(getString(R.string.str_space_48));
        tv_create.setCompoundDrawables(drawable_p, null, null, null);
        tv_create.setBackground(null);

        tv_create3.setText(getString(R.string.str_space_48));
        tv_create3.setCompoundDrawables(drawable_p, null, null, null);
        tv_create3.setBackground(null);

        tvCreate.setText(getString(R.string.str_space_48));
        tips.setText(getString(R.string.str_space_273));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The pull-to-refresh list reports positions two ahead of the data, so position 2 maps
            // to datas index 0; grid positions are used as given. Taps that map below zero are
            // ignored, and the catch absorbs any out-of-range index.
            if (pListView.getVisibility() == View.VISIBLE) {
                position = position - 2;
            }
            if (position < 0) {
                return;
            }
            VideoFolderNew vfn = datas.get(position);
            Intent intent = new Intent();
            intent.putExtra("data", vfn);
            // In picker mode the folder goes back as the data extra; otherwise the same extra
            // opens VideoListNew2Activity.
            if (isResult) {
                setResult(RESULT_OK, intent);
                finish();
            } else {
                intent.setClass(this, VideoListNew2Activity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Because header and header3 share ids, each case serves the matching view in both
        // headers, e.g. tv_switch and tv_switch3 both reach the tv_switch case.
        switch (v.getId()) {
            case R.id.llPublish:
                onClickPublish();
                break;
            case R.id.tvRight:
                startActivity(new Intent(VideoFolderListNew3Activity.this, NewVideoFolder2Activity.class));
                break;
            // All three create entries open NewVideoFolder2Activity for the current subject and do
            // nothing without one.
            case R.id.tv_date:
            case R.id.tvCreate:
            case R.id.tv_create:
                //创建
                if (subjectBean != null) {
                    NewVideoFolder2Activity.actionStart(this, subjectBean);
                }
                break;
            case R.id.layout_search:
                //搜索
                startActivity(new Intent(this, VideoListSearchActivity.class));
                break;
            // Toggles the two forms by checking only the grid's visibility; unlike clickSwitch it
            // does not require loaded data.
            case R.id.tv_switch:
                if (lvAlbumList2.getVisibility() == View.GONE) {
                    lvAlbumList2.setVisibility(View.VISIBLE);
                    pListView.setVisibility(View.GONE);
                } else {
                    lvAlbumList2.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ivRight:
                // The popup receives 1 when the grid is hidden and 2 when the grid is visible.
                int type = 1;
                if (lvAlbumList2.getVisibility() == View.GONE) {
                    type = 1;
                } else {
                    type = 2;
                }
                // A subject titled 其它 passes true as the popup's last argument; any other subject,
                // or none, passes false.
                if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle()) && subjectBean.getTitle().equals("其它")) {
                    // 默认主题 没有编辑删除
                    PopupWindowUtil.getInstance().showWorkPopSubject(this, ivRight, this, 2, type, true);
                } else {
                    PopupWindowUtil.getInstance().showWorkPopSubject(this, ivRight, this, 2, type, false);
                }
                break;
        }
    }

    /**
     * 刷新
     */
    private void refresh() {
        // mode is set first because getDateList builds its handler from it; with mode 1 and
        // pageIndex 0 the first argument is 20 * (1 + 0) = 20, while the request itself reads the
        // fields and sends p=0 and pagesize=20.
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount * (mode + pageIndex), 0);
    }

    /**
     * Runs after a failed or timed-out list request. Cached folders are added only when
     * content_type is 4 or isCacheAll is set, getCacheList returns rows and the shown list is
     * empty, so loaded rows are never replaced by cached ones.
     */
    private void initCacheData() {

        initCacheStatusView();
        List<VideoFolderNew> cacheList = new ArrayList<>();
        if (content_type == 4 || isCacheAll) {
            cacheList = getCacheList();
        }
        if (cacheList != null && cacheList.size() > 0) {
            if (datas != null && datas.size() == 0) {
                datas.addAll(cacheList);
                adapter.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
                return;
            }
        }
        if (!StringUtil.isEmpty(tag)) {
            tag.equals("cache");
        }
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // pageIndex is incremented before the request, e.g. from 0 to 1 so the second page is
        // asked for; the failure callbacks step it back.
        mode = MODE_LOADMORE;
        getDateList(pageCount, (++pageIndex));
    }

    @Override
    protected void setListener() {
        // Registers with both subjects; onDestroy unregisters the same two, so each registration
        // must stay paired with it.
        RefreshUserSubject.getInstance().registerDataSubject(this);
        ivRight.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        layout_search.setOnClickListener(this);
        tv_create.setOnClickListener(this);
        tv_date.setOnClickListener(this);

        // header3's views use the same listener and share ids with header's, so onClick handles
        // them alike.
        tv_date3.setOnClickListener(this);
        tv_switch3.setOnClickListener(this);
        layout_search3.setOnClickListener(this);
        tv_create3.setOnClickListener(this);
        tv_date3.setOnClickListener(this);
        // Paging in the grid is driven here: when scrolling stops, another page is requested if
        // none is pending and fewer items are held than dataCount, e.g. 20 held of 45.
        lvAlbumList2.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (!isLoadingMore && null != adapter3 && adapter3.getCount() < dataCount) {
                        isLoadingMore = true;
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        PublishDataSubject.getInstance().registerDataSubject(this);
        // Pull-down reloads the first page and pull-up loads the next; which gestures are enabled
        // is set by setMode in the response handler and in showNoResultView.
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });

        // Both views share onItemClick, which shifts positions only while pListView is visible.
        pListView.setOnItemClickListener(this);
        lvAlbumList2.setOnItemClickListener(this);
        tvTitleRight.setOnClickListener(this);
    }

    /**
     * 获取视频文件夹列表
     *
     * @param pageSize
     * @param pageIndex
     */
    private void getDateList(final int pageSize, final int pageIndex) {
        // Sends nothing unless the subject has an id. The page number and size in the request come
        // from the fields pageIndex and pageCount, and the callbacks below update the shared list
        // and paging state.
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
            RequestParams params = new RequestParams();
            // uuid is added only when a login exists.
            if (SpaceApplication.getInstance().getLoginInfo() != null) {
                params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            }
            params.add("p", VideoFolderListNew3Activity.this.pageIndex + "");
            params.add("pagesize", String.valueOf(pageCount));
            params.add("subject_id", subjectBean.getSubject_id());
            // The handler's flag is true only while mode is MODE_INIT.
            SpaceClient.getInstance().post(this, "https://i.service.example/Api/Videofolder/get_list", params, new SpaceHttpHandler2<List<VideoFolderNew>>(this, mode == MODE_INIT) {

                @Override
                public List<VideoFolderNew> analysisResout(String resout) {
                    try {
                        List<VideoFolderNew> datas = new ArrayList<>();
                        JSONObject response = new JSONObject(resout);
                        int status = response.getInt("status");
                        // dataCount is taken from total whenever the key is present, even when
                        // status is non-zero.
                        if (response.has("total")) {
                            dataCount = response.getInt("total");
                        }
                        // Only status 0 yields rows; any other status returns an empty list.
                        if (status == 0) {
                            JSONArray dataArray = response.getJSONArray("list");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject jsonObject = dataArray.getJSONObject(i);
                                VideoFolderNew vfn = new Gson().fromJson(jsonObject.toString(), VideoFolderNew.class);
                                // Folders without a timestamp get one built from create_at in
                                // yyyy-MM form, e.g. a create_at in March of year Y becomes Y-03.
                                if (StringUtil.isEmpty(vfn.getTimestamp())) {
                                    String time = DateUtil.showTimeSimpleFormat(DateUtil.timeToLong2(vfn.getCreate_at()), "yyyy-MM");
                                    vfn.setTimestamp(time);
                                }
                                datas.add(vfn);
                            }
                        }
                        return datas;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Any parse error returns null; if that reaches onGetDataSuccess, hasMore
                    // treats it as the last page and the rows are handled as an empty result.
                    return null;
                }

                @Override
                public void onNetWorkTimeOut() {
                    // On timeout the refresh indicator stops, a pending load-more's page increment
                    // is undone and the grid's guard is cleared before falling back to cached
                    // data.
                    pListView.onRefreshComplete();
                    if (VideoFolderListNew3Activity.this.mode == MODE_LOADMORE) {
                        VideoFolderListNew3Activity.this.pageIndex--;
                    }
                    VideoFolderListNew3Activity.this.isLoadingMore = false;
                    initCacheData();
                }

                @Override
                public void onNetWorkFailure() {
                    // Same recovery as on timeout.
                    pListView.onRefreshComplete();
                    if (VideoFolderListNew3Activity.this.mode == MODE_LOADMORE) {
                        VideoFolderListNew3Activity.this.pageIndex--;
                    }
                    VideoFolderListNew3Activity.this.isLoadingMore = false;
                    initCacheData();
                }

                @Override
                public void onGetDataSuccess(List<VideoFolderNew> resout) {
                    pListView.onRefreshComplete();
                    VideoFolderListNew3Activity.this.isLoadingMore = false;
                    layout_no_result.setVisibility(View.GONE);
                    // A full page allows pull-up for the next one; a short page limits pulling to
                    // the start, e.g. 13 rows with pageCount 20 gives PULL_FROM_START.
                    if (!hasMore(resout)) {
                        pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    if (resout != null && resout.size() > 0) {
                        // Load-more appends; init and refresh replace the whole list.
                        if (mode == MODE_LOADMORE) {
                            datas.addAll(resout);
                            adapter.notifyDataSetChanged();
                            adapter3.notifyDataSetChanged();
                        } else {
                            datas.clear();
                            datas.addAll(resout);
                            adapter.notifyDataSetChanged();
                            adapter3.notifyDataSetChanged();
                        }
                    } else {
                        // An empty first page clears old rows and shows the empty-state header,
                        // which also disables pulling; an empty later page keeps the current rows.
                        if (VideoFolderListNew3Activity.this.pageIndex == 0) {
                            if (datas != null && datas.size() > 0) {
                                datas.clear();
                                adapter.notifyDataSetChanged();
                                adapter3.notifyDataSetChanged();
                            }
                            showNoResultView();
                        } else {
                            layout_no_result.setVisibility(View.GONE);
                        }
                    }
                    // Cache status and cache download run after every successful response.
                    initCacheStatusView();
                    downlowdCacheData();
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void saveData(List<VideoFolderNew> datas) {
    }

    /**
     * 获取当前缓存数据的列表
     */
    public List<VideoFolderNew> getCacheList() {
        return new ArrayList<>();
    }

    /**
     * Without write-storage permission it only opens the permission tips screen; otherwise it
     * cancels caching when isCacheAll is set and starts it when not.
     */
    private void clickRight() {
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (isCacheAll) {
            clearCacheData();
        } else {
            clickCache();
        }
    }

    /**
     * 下载缓存数据
     */
    private void downlowdCacheData() {
        // Acts only when rows are loaded, isCacheAll is set and content_type is not 1; it then
        // records the cache as done through cacheSuccess.
        if (datas != null && datas.size() > 0) {
            if (isCacheAll) {
                if (content_type != 1) {
                    for (int i = 0; i < datas.size(); i++) {
                        VideoFolderNew albumNew = datas.get(i);
                    }
                    cacheSuccess();
                }
            }


        }
    }

    /**
     * 清除缓存内容
     */
    private void clearCacheData() {
        // The flag changes only after the user confirms. When entered with tag cache the screen
        // closes; otherwise the title button offers caching again and isCacheAll is reset.
        new CommonDialog.Builder(VideoFolderListNew3Activity.this).setContent("确定取消缓存?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SpaceUtils.showToast(getApplicationContext(), "已取消");
                switch (content_type) {
                    case 1:
                        SharedPrefrenceUtil.getInstance(VideoFolderListNew3Activity.this).saveBoolean("cache_blog", false);
                        if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                            finish();
                        } else {
                            tvTitleRight.setText("缓存日志");
                            isCacheAll = false;
                        }
                        break;
                    case 2:
                        SharedPrefrenceUtil.getInstance(VideoFolderListNew3Activity.this).saveBoolean("cache_honor", false);
                        if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                            finish();
                        } else {
                            tvTitleRight.setText("缓存荣誉");
                            isCacheAll = false;
                        }
                    case 3:
                        SharedPrefrenceUtil.getInstance(VideoFolderListNew3Activity.this).saveBoolean("cache_work", false);
                        break;
                    default:
                        break;
                }
            }

        }).create().show();
    }

    /**
     * 点击缓存
     */
    private void clickCache() {
        // For type 1 the flag is stored and the cached state is set directly; types 2 and 3 go
        // through downlowdCacheData and cacheSuccess, which stores the flag for those types.
        switch (content_type) {
            case 1:
                SharedPrefrenceUtil.getInstance(VideoFolderListNew3Activity.this).saveBoolean("cache_blog", true);
                tvTitleRight.setText("取消缓存");
                isCacheAll = true;
                break;
            case 2:
                downlowdCacheData();
                cacheSuccess();
            case 3:
                downlowdCacheData();
                cacheSuccess();
                break;
            default:
                break;
        }
    }


    /**
     * 缓存成功
     */
    private void cacheSuccess() {
        // Stores the per-type flag for types 2 and 3 only, then sets the cached state shown by the
        // title button.
        if (content_type == 2) {
            SharedPrefrenceUtil.getInstance(VideoFolderListNew3Activity.this).saveBoolean("cache_honor", true);
        } else if (content_type == 3) {
            SharedPrefrenceUtil.getInstance(VideoFolderListNew3Activity.this).saveBoolean("cache_work", true);
        }
        SpaceUtils.showToast(getApplicationContext(), "已缓存");
        tvTitleRight.setText("取消缓存");
        isCacheAll = true;
    }

    @Override
    public void downloadFailed(String savePath, int errorCode, boolean isCancelled) {
    }

    /**
     * 判断是否还有更多数据
     *
     * @param data
     * @return
     */
    protected boolean hasMore(List<VideoFolderNew> data) {
        // Returns true only for a non-empty page whose size is a multiple of pageCount: with 20,
        // pages of 20 or 40 mean more may follow, while 0, 13 or 25 mean the end.
        if (data == null) {
            return false;
        }
        if (data.size() < pageCount) {
            return false;
        }
        if (data.size() % pageCount == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void downloadSuccess(String fileName, boolean isSelfCancel) {
    }

    private void initTitleView() {
        tvTitleBack.setText(getString(R.string.str_back_1));
        ivRight.setImageResource(R.drawable.icon_detail_more_11);
        // Padding is in pixels: 60 on the left and 30 above and below.
        ivRight.setPadding(60, 30, 0, 30);
        ivRight.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the logged-in user's avatar with corner radius 20, using the default icon while
     * loading, for empty URIs and on failure, plus the name, in both headers; with no login
     * nothing changes.
     */
    private void initHeadDataView() {
        try {
            LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
            if (loginInfo != null) {
                ImageLoader.getInstance()
                        .displayImage(loginInfo.getFaceimg(), head_image,
                                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon)
                                        .showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                                        .displayer(new RoundedBitmapDisplayer(20)).build());
                tv_nick_name.setText(loginInfo.getName());
                ImageLoader.getInstance()
                        .displayImage(loginInfo.getFaceimg(), head_image3,
                                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon)
                                        .showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                                        .displayer(new RoundedBitmapDisplayer(20)).build());
                tv_nick_name3.setText(loginInfo.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCacheStatusView() {
    }

    @Override
    public void publishError(Object data) {
    }

    @Override
    public void publishSuccess(Object data) {
        // A finished publish reloads the first page.
        refresh();
    }

    @Override
    public void startPublishData(Object data) {
    }

    @Override
    public void uploadSuccess(Object data, String path) {
    }

    @Override
    public void progress(int percent, UploadResult result, int type) {
    }

    public void setPublishText() {
    }

    public void onClickPublish() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from both subjects registered in setListener.
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 66 carries a chosen year and reloads the first page.
                case 66:
                    year = data.getIntExtra("year", 0);
                    refresh();
                    break;
                case 105:
                    // Code 105 carries a folder and a target subject; after confirmation the
                    // folder is moved to that subject.
                    VideoFolderNew albumNew_dest = (VideoFolderNew) data.getSerializableExtra("video_folder");
                    SubjectBean subject_dest = (SubjectBean) data.getSerializableExtra("key_subject");
                    // Both extras must be present or nothing happens.
                    if (subject_dest != null && albumNew_dest != null) {
                        CommonDialogNew2.Builder b = new CommonDialogNew2.Builder(this);
                        b.setContent("您确定变更主题到《" + subject_dest.getTitle() + "》吗?").setIsCouple(true)
                                .setOnConfirmListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        attachSubject(subject_dest.getSubject_id(), albumNew_dest.getVideofolder_id());
                                    }

                                }).show();
                    }
                    break;
            }
        }
    }

    /**
     * 选择时间
     */
    private void clickDate() {
        // Defaults to the current year when none has been chosen, so the picker opens on it.
        if (year == 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
        }
        DatePickerAcitivity.actionStart(this, year);
    }

    @Override
    public void clickEdit(VideoFolderNew data) {
        Intent intent = new Intent(getContext(), EditVideoFolder2Activity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    public void clickDelete(VideoFolderNew data) {
        // Requires a logged-in user, since the uuid is read straight from the login info.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("videofolder_id", data.getVideofolder_id());
        SpaceClient.getInstance().post(getContext(), "https://i.service.example/Api/Videofolder/remove", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {

            @Override
            public void onGetDataSuccess(BaseBean data) {
                // On status 0 the list reloads; otherwise the server message, or a fixed failure
                // text, is shown in a dialog.
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(VideoFolderListNew3Activity.this.getContext(), "删除视频夹成功");
                    refresh();
                } else if (!StringUtil.isEmpty(data.getMessage())) {
                    DialogNewActivity.actionStart(VideoFolderListNew3Activity.this.getContext(), data.getMessage());
                } else {
                    DialogNewActivity.actionStart(VideoFolderListNew3Activity.this.getContext(), "删除视频夹失败");
                }
            }
        });
    }

    @Override
    public void clickUpload(VideoFolderNew data) {
        // Opens the upload screen for this folder with type video.
        PublishVideo2Activity.actionStart(this, "video", data);
    }

    @Override
    public void clickMark() {

    }

    @Override
    public void clickMarkClear() {

    }

    @Override
    public void clickMarkAll(VideoFolderNew data) {
        // Folders without an id are ignored.
        if (data != null && !StringUtil.isEmpty(data.getVideofolder_id())) {
            markAllPhotos(data.getVideofolder_id());
        }
    }

    @Override
    public void clickMarkAllClear(VideoFolderNew data) {
        if (data != null && !StringUtil.isEmpty(data.getVideofolder_id())) {
            markAllPhotosClear(data.getVideofolder_id());
        }
    }

    @Override
    public void clickSortCreatAt() {

    }

    @Override
    public void clickSortUsed() {

    }

    @Override
    public void clickSortName() {

    }

    /**
     * 标星文件夹下所有文件
     */
    private void markAllPhotos(String videofolder_id) {
        // Posts type 2 with the folder id as parent to Mark/set; success only shows a toast and
        // does not reload the list.
        if (!StringUtil.isEmpty(videofolder_id)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 2);
            params.put("parent", videofolder_id);
            SpaceClient.getInstance().post(this, "https://i.service.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (data != null && data.getStatus() == 0) {
                        SpaceUtils.showToast(VideoFolderListNew3Activity.this.getApplicationContext(), "设置标星成功");
                    } else if (!StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(VideoFolderListNew3Activity.this.getApplicationContext(), data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(VideoFolderListNew3Activity.this.getApplicationContext(), "设置标星失败");
                    }
                }
            });
        }
    }

    /**
     * 取消标星文件夹下所有文件
     */
    private void markAllPhotosClear(String videofolder_id) {
        // Posts the same parameters as markAllPhotos to Mark/cancel.
        if (!StringUtil.isEmpty(videofolder_id)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 2);
            params.put("parent", videofolder_id);
            SpaceClient.getInstance().post(this, "https://i.service.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (data != null && data.getStatus() == 0) {
                        SpaceUtils.showToast(VideoFolderListNew3Activity.this.getApplicationContext(), "清除标星成功");
                    } else if (!StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(VideoFolderListNew3Activity.this.getApplicationContext(), data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(VideoFolderListNew3Activity.this.getApplicationContext(), "清除标星失败");
                    }
                }
            });
        }
    }

    /**
     * Orders VideoFolderNew objects newest first by create_at.
     */
    public class MyComparator implements Comparator<Object> {
        private HashSet<String> set;

        public MyComparator() {
            // set is always null when the constructor runs, so this always creates a new empty
            // set.
            if (set == null) set = new HashSet<>();
            else set.clear();
        }

        public HashSet<String> getHashSet() {
            return set;
        }

        public void clear() {
            if (set != null) set.clear();
            else set = new HashSet<>();
        }

        @Override
        public int compare(Object op1, Object op2) {
            try {
                if (op1 instanceof VideoFolderNew && op2 instanceof VideoFolderNew) {
                    VideoFolderNew albumNew1 = (VideoFolderNew) op1;
                    VideoFolderNew albumNew2 = (VideoFolderNew) op2;
                    // e.g. if folder A parses to 200 and B to 100, compare(A, B) returns -1, so A
                    // sorts before B.
                    long time1 = DateUtil.getTimedate2(albumNew1.getCreate_at());
                    long time2 = DateUtil.getTimedate2(albumNew2.getCreate_at());
                    if (time1 == time2) {
                        return 0;
                    } else if (time1 < time2) {
                        return 1;
                    } else if (time1 > time2) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Objects that are not both VideoFolderNew, or whose dates fail to parse, compare as
            // equal.
            return 0;

        }
    }

    @Override
    public void clickTips() {
        // Opens the folder help page in AboutActivity.
        AboutActivity.actionStart(this, "帮助", "https://i.service.example/Public/static/instructions/videofolder.html");
    }

    @Override
    public void clickSearch() {
        SearchActivity.actionStart(this, 2);
    }

    /**
     * Switching happens only when there is data; with an empty list both views keep their
     * visibility.
     */
    @Override
    public void clickSwitch() {
        if (datas != null && datas.size() > 0) {
            if (lvAlbumList2.getVisibility() == View.GONE) {
                lvAlbumList2.setVisibility(View.VISIBLE);
                pListView.setVisibility(View.GONE);
            } else {
                lvAlbumList2.setVisibility(View.GONE);
                pListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same toggle as clickSwitch.
     */
    @Override
    public void clickSwitch2() {
        if (datas != null && datas.size() > 0) {
            if (lvAlbumList2.getVisibility() == View.GONE) {
                lvAlbumList2.setVisibility(View.VISIBLE);
                pListView.setVisibility(View.GONE);
            } else {
                lvAlbumList2.setVisibility(View.GONE);
                pListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void clickSwitch3() {

    }

    @Override
    public void refreshData() {
        // An external refresh request reloads the first page.
        refresh();
    }

    @Override
    public void refreshSubjectData() {

    }

    /**
     * 没有结果视图
     */
    private void showNoResultView() {
        try {
            // Bold spans cover fixed lengths of 6, 7 and 6 characters from where each substring
            // resource is found in str_space_273, so those lengths must match the resources. If a
            // substring is missing, indexOf gives -1, setSpan throws, and the catch skips the
            // rest, leaving pulling enabled and the empty-state layout hidden.
            String mainTitle = getString(R.string.str_space_273);
            SpannableString spanString = new SpannableString(mainTitle);
            // 设置加粗
            int index1 = mainTitle.indexOf(getString(R.string.str_space_277));
            spanString.setSpan(new StyleSpan(Typeface.BOLD), index1, index1 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int index2 = mainTitle.indexOf(getString(R.string.str_space_278));
            spanString.setSpan(new StyleSpan(Typeface.BOLD), index2, index2 + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int index3 = mainTitle.indexOf(getString(R.string.str_space_279));
            spanString.setSpan(new StyleSpan(Typeface.BOLD), index3, index3 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            // 设置字体颜色
            int index4 = mainTitle.indexOf(getString(R.string.str_space_287));
            // Three colour ranges start at index4, covering offsets 0-1, 3-5 and 7-8 after it and
            // leaving offsets 2 and 6 uncoloured.
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), index4, index4 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), index4 + 3, index4 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), index4 + 7, index4 + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tips.setText(spanString);

            // Disabling both directions overrides the mode just set in onGetDataSuccess, so an
            // empty subject cannot be pulled to refresh.
            pListView.setMode(PullToRefreshBase.Mode.DISABLED);
            layout_no_result.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickModifyCover(VideoFolderNew data) {
        ModifyVideoFolderCoverActivity.actionStart(this, data);
    }

    @Override
    public void clickCreate() {
        if (subjectBean != null) {
            NewVideoFolder2Activity.actionStart(this, subjectBean);
        }
    }

    @Override
    public void clickSubjectSort() {

    }

    @Override
    public void clickSubjectModify() {
        if (subjectBean != null) {
            SubjectEditActivity.actionStart(this, subjectBean);
        }
    }

    /**
     * 变更主题
     *
     * @param subject_id 主题ID
     * @param albums     文件夹id
     */
    protected void attachSubject(final String subject_id, final String albums) {
        // Moves one folder to another subject, with the folder id sent as source_ids. A loading
        // dialog is shown before posting and dismissed in the success callback; on status 0 the
        // list reloads.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("subject_id", subject_id);
        params.put("source_ids", albums);
        showLoadingDialog();
        SpaceClient.getInstance().post(this, "https://i.service.example/Api/Subject/attach", params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {

            @Override
            public void onGetDataSuccess(HttpCreateAlbumResult data) {
                dimissLoadingDialog();
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(VideoFolderListNew3Activity.this, "变更主题成功");
                    refresh();
                } else if (!StringUtil.isEmpty(data.getMessage())) {
                    DialogNewActivity.actionStart(VideoFolderListNew3Activity.this.getContext(), data.getMessage());
                } else {
                    DialogNewActivity.actionStart(VideoFolderListNew3Activity.this.getContext(), "变更主题失败");
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                // Timeout and failure defer to the base handler.
                super.onNetWorkTimeOut();
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
            }
        });
    }

    @Override
    public void clickSubject(VideoFolderNew data) {
        if (data != null) {
            SubjectListActivity.actionStart(this, data);
        }
    }

    @Override
    public void modifySubject(SubjectBean subject) {
        // Updates the subject and the header title and image only; the folder list is not
        // reloaded.
        if (subject != null) {
            this.subjectBean = subject;
            initSubjectViewData();
        }
    }

    /**
     * Called only after subjectBean was checked non-null, which the thumbnail branch below depends
     * on because it dereferences it without its own check.
     */
    private void initSubjectViewData() {
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle())) {
            String title = String.format(getString(R.string.str_space_118), subjectBean.getTitle());
            tv_title.setText(title);
            tv_title3.setText(title);
        }
        if (!StringUtil.isEmpty(subjectBean.getThumb())) {
            DisplayImageOptions tempoptions = ImageUtils.getImageOptionRound(R.drawable.subject_default_1, 0);
            int width = SpaceApplication.getInstance().screen_width / 2;
            String thumb_icon = SpaceUtils.getQiNiuAppointSizeUrl(subjectBean.getThumb(), 1, width, 252, true);
            ImageLoader.getInstance().displayImage(thumb_icon, image_topic, tempoptions);
            ImageLoader.getInstance().displayImage(thumb_icon, image_topic3, tempoptions);
        } else {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.subject_default, image_topic);
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.subject_default, image_topic3);
        }
    }

    @Override
    public void clickSubjectDelete() {
        // Asks for confirmation with the subject title; on confirm, deleteSubject runs with the
        // subject id.
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
            String title = String.format(getString(R.string.str_space_114), subjectBean.getTitle());
            CommonDialogNew2.Builder b = new CommonDialogNew2.Builder(this);
            b.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSubject(subjectBean.getSubject_id());
                }
            }).setContent(title).setOKContent(getString(R.string.str_space_122)).setOutTouchDismiss(false).create().show();
        }
    }

    /**
     * 删除某个主题
     *
     * @param subject_id 主题ID
     */
    protected void deleteSubject(final String subject_id) {
        // On status 0 it tells RefreshUserSubject that subject data changed and then closes this
        // screen.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("subject_ids", subject_id);
        showLoadingDialog();
        SpaceClient.getInstance().post(this, "https://i.service.example/Api/Subject/remove", params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
            @Override
            public void onGetDataSuccess(HttpCreateAlbumResult data) {
                dimissLoadingDialog();
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(VideoFolderListNew3Activity.this, "删除主题成功");
                    RefreshUserSubject.getInstance().refreshSubjectData();
                    finish();
                } else if (!StringUtil.isEmpty(data.getMessage())) {
                    DialogNewActivity.actionStart(VideoFolderListNew3Activity.this.getContext(), data.getMessage());
                } else {
                    DialogNewActivity.actionStart(VideoFolderListNew3Activity.this.getContext(), "删除主题失败");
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

    @Override
    public void clickShow() {
        // Shares the whole subject: type 4 with the subject id in the fourth argument, plus its
        // size and title.
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
            SendPackagesActivity.actionStart(this, PackageInfo.toInfo("video",
                    4, "", subjectBean.getSubject_id(), "", subjectBean.getFsize(), subjectBean.getTitle()));
        }
    }

    @Override
    public void clickShow(VideoFolderNew data) {
        if (data != null && !StringUtil.isEmpty(data.getVideofolder_id())) {
            // Shares one folder: type 2 with the folder id in the third argument.
            SendPackagesActivity.actionStart(this, PackageInfo.toInfo("video",
                    2, data.getVideofolder_id(), "", "", data.getFsize(), data.getTitle()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 3, a denied permission only shows the str_external_storage_set toast.
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
