/*
 * Shows the signed-in user's video folders in one of three views: a pull-to-refresh list, a grid,
 * and a grid of subjects. The clickSwitch callbacks show one view and hide the other two. Folder
 * pages come from getDateList into the single datas list, which backs both the list adapter and
 * the grid adapter, so every change notifies both. The shared mode field decides whether a page
 * replaces or extends that list, and pageIndex is rolled back when a load-more fails. Subjects
 * load separately through getSubjectList into dataSubjects with their own page index. Adapter and
 * menu callbacks launch edit, upload, delete, star-mark, subject-attach and cache actions, most of
 * which post to the server and reload the first page on success.
 */
package cc.xwg.space.ui.videoNew;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import cc.xwg.space.ui.subject.SubjectDataList3Adapter;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.ui.subject.SubjectNewActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.workNew.IMoreView;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.GridViewWithHeaderAndFooter;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
 * Implements the item-click, click, download, publish, refresh, folder-view and more-menu
 * callbacks itself, so the lists, headers, adapters, popup and observer subjects all call back
 * into this one object. Several of those callbacks have empty bodies.
 */
public class VideoFolderListNew2Activity extends PBaseActivity implements
        OnItemClickListener, DownloadFileManager.DownloadFileListener, OnClickListener, PublishDataObserver, IVideoFolderViewNew, IMoreView, RefreshDataObserver {
    /**
     * Load phases stored in mode. MODE_INIT marks the first load and is the only phase for which
     * the list handlers get true as their second constructor argument. MODE_REFRESH makes a
     * non-empty folder response replace datas, and MODE_LOADMORE makes it append.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    private PullToRefreshListView pListView;
    private VideoFolderDataList2Adapter adapter;

    private GridViewWithHeaderAndFooter lvAlbumList2;
    private VideoFolderDataList3Adapter adapter3;

    private GridViewWithHeaderAndFooter lvAlbumListSubject;
    private SubjectDataList3Adapter adapterSubject;

    public String face_img;
    public String user_name;
    public String ccid;
    /**
     * Shared by folder and subject loading: refresh, loadMore and refreshSubject all write it, and
     * both getDateList and getSubjectList read it to choose their handler flag.
     */
    public int mode;

    /**
     * Total folder count from the response's total field. The grid asks for another page on idle
     * scroll only while adapter3 reports fewer items than this.
     */
    private int dataCount;
    /**
     * Total subject count from the subject list response's total field.
     */
    private int dataCountSubject;
    /**
     * Folder page size, sent as pagesize. hasMore also uses it to judge whether another page may
     * follow.
     */
    private int pageCount = 20;
    /**
     * Subject page size, sent as pagesize: up to 100 subjects per request.
     */
    private int pageCountSuject = 100;
    /**
     * Zero-based folder page sent as p. refresh sets it to 0, loadMore adds 1, and a failed
     * load-more takes the 1 back.
     */
    private int pageIndex = 0;
    private int pageIndexSubject = 0;
    /**
     * Keeps the grid's idle-scroll trigger from starting a second load-more while one is in
     * flight. Every outcome of getDateList (success, timeout, failure) clears it.
     */
    private boolean isLoadingMore = false;

    private View header;
    private ImageView image_banner;
    private ImageView head_image;
    private TextView tv_nick_name;
    private LinearLayout layout_no_result;
    private TextView tv_date;
    private TextView tips;
    private TextView tvCreate;
    private RelativeLayout layout_search;
    private TextView tv_search;
    /**
     * Year picked through the date picker; 0 means none yet, and clickDate then seeds it with the
     * current calendar year.
     */
    private int year;
    /**
     * Backs both the list adapter and the grid adapter. The code changes it only in place with
     * clear and addAll, then notifies both adapters.
     */
    private List<VideoFolderNew> datas = new ArrayList();
    /**
     * Backs the subject grid; it too is only changed in place before adapterSubject is notified.
     */
    private List<SubjectBean> dataSubjects = new ArrayList();


    private DisplayImageOptions options = ImageUtils.getImageOption(R.drawable.album_loading_2);
    /**
     * From the isResult extra. When true, tapping a folder hands it back to the caller through
     * setResult instead of opening its video list.
     */
    private boolean isResult = false;
    /**
     * Content kind used by the cache methods to pick which SharedPreferences flag to write.
     * initData sets it to 1 before any cache logic runs.
     */
    public int content_type;
    /**
     * Value of the key_from extra. The value cache makes initData use cached data even online, and
     * makes cancelling the cache finish the screen.
     */
    public String tag;
    /**
     * State of the cache toggle. clickRight reads it to choose between clearing and starting the
     * cache, and the cache methods set and reset it.
     */
    public boolean isCacheAll;
    public boolean isMinePage;

    private TextView tv_switch;

    private View header3;
    private ImageView image_banner3;
    private ImageView head_image3;
    private TextView tv_nick_name3;
    private LinearLayout layout_no_result3;
    private TextView tv_date3;
    private TextView tips3;
    private TextView tvCreate3;
    private RelativeLayout layout_search3;
    private TextView tv_search3;
    private TextView tv_switch3;

    private View headerSubject;
    private ImageView image_bannerSubject;
    private ImageView head_imageSubject;
    private TextView tv_nick_nameSubject;
    private TextView tv_dateSubject;
    private RelativeLayout layout_searchSubject;
    private TextView tv_switchSubject;

    /**
     * Opens the screen for a given user; initData reads these three extras back under the same
     * keys.
     */
    public static void actionStart(Activity context, String ccid, String user_name, String face_img) {
        context.startActivity(
                (new Intent(context, VideoFolderListNew2Activity.class)).putExtra("ccid", ccid)
                        .putExtra("user_name", user_name)
                        .putExtra("face_img", face_img));
    }

    /**
     * Opens the screen with no extras, so getStringExtra yields null for ccid, user_name and
     * face_img in initData.
     */
    public static void actionStart(Context context) {
        context.startActivity(
                (new Intent(context, VideoFolderListNew2Activity.class)));
    }


    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_video_folder_list_new2;
    }

    /**
     * Reads the launch extras, then picks where the first folders come from. A key_from of cache
     * always reads cached data. Otherwise the first server page is requested when a network is
     * present, and the cache is used offline. Title and header setup follow the load request.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleCenterText(getString(R.string.str_space_107));
        mode = MODE_INIT;
        ccid = getIntent().getStringExtra("ccid");
        user_name = getIntent().getStringExtra("user_name");
        face_img = getIntent().getStringExtra("face_img");
        tag = getIntent().getStringExtra("key_from");
        isResult = getIntent().getBooleanExtra("isResult", false);
        // Set before initCacheData can run, because initCacheData and the cache methods branch on
        // it.
        content_type = 1;
        // A non-empty tag other than cache follows the same network check as having no tag at all.
        if (!StringUtil.isEmpty(tag)) {
            if (tag.equals("cache")) {
                initCacheData();
            } else {
                if (!NetworkUtils.hasNetWork(getApplicationContext())) {
                    initCacheData();
                } else {
                    getDateList(pageCount, pageIndex);
                }
            }
        } else {
            if (!NetworkUtils.hasNetWork(getApplicationContext())) {
                initCacheData();
            } else {
                getDateList(pageCount, pageIndex);
            }
        }

        // Computed from the ccid extra after the load is dispatched.
        this.isMinePage = SpaceUtils.isMinePage(ccid);
        initTitleView();
        initHeadDataView();
    }

    @Override
    protected void findViews() {
        findTitleView();
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        lvAlbumList2 = (GridViewWithHeaderAndFooter) findViewById(R.id.lvAlbumList2);
        lvAlbumListSubject = (GridViewWithHeaderAndFooter) findViewById(R.id.lvAlbumListSubject);
        // The list adapter gets datas here; adapter3 below gets the same list, so the two views
        // always show the same folders.
        if (adapter == null) {
            adapter = new VideoFolderDataList2Adapter(this, datas, this);
            pListView.setAdapter(adapter);
        }

        // The parent is passed only so the layout gets proper params; false keeps the header
        // detached until addHeaderView attaches it.
        header = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_list_head_view2, pListView, false);
        header3 = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_list_head_view2, pListView, false);
        headerSubject = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_list_head_view2, lvAlbumListSubject, false);
        layout_no_result = (LinearLayout) header.findViewById(R.id.layout_no_result);
        tvCreate = (TextView) header.findViewById(R.id.tvCreate);
        tips = (TextView) header.findViewById(R.id.tips);
        image_banner = (ImageView) header.findViewById(R.id.image_banner);
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.video_banner_1));
        head_image = (ImageView) header.findViewById(R.id.head_image);
        tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
        tv_date = (TextView) header.findViewById(R.id.tv_date);
        tv_switch = (TextView) header.findViewById(R.id.tv_switch);

        layout_search = (RelativeLayout) header.findViewById(R.id.layout_search);
        tv_search = (TextView) header.findViewById(R.id.tv_search);
        // The search bar and switch button start hidden in every header; switching views goes
        // through the clickSwitch callbacks.
        layout_search.setVisibility(View.GONE);
        tv_switch.setVisibility(View.GONE);


        layout_no_result3 = (LinearLayout) header3.findViewById(R.id.layout_no_result);
        tvCreate3 = (TextView) header3.findViewById(R.id.tvCreate);
        tips3 = (TextView) header3.findViewById(R.id.tips);
        image_banner3 = (ImageView) header3.findViewById(R.id.image_banner);
        image_banner3.setImageDrawable(getResources().getDrawable(R.drawable.video_banner_1));
        head_image3 = (ImageView) header3.findViewById(R.id.head_image);
        tv_nick_name3 = (TextView) header3.findViewById(R.id.tv_nick_name);
        tv_date3 = (TextView) header3.findViewById(R.id.tv_date);
        tv_switch3 = (TextView) header3.findViewById(R.id.tv_switch);
        // The grid and subject headers give the switch button a different background from the list
        // header's.
        tv_switch3.setBackground(getResources().getDrawable(R.drawable.icon_switch_3));

        layout_search3 = (RelativeLayout) header3.findViewById(R.id.layout_search);
        tv_search3 = (TextView) header3.findViewById(R.id.tv_search);
        layout_search3.setVisibility(View.GONE);
        tv_switch3.setVisibility(View.GONE);

        image_bannerSubject = (ImageView) headerSubject.findViewById(R.id.image_banner);
        image_bannerSubject.setImageDrawable(getResources().getDrawable(R.drawable.video_banner_1));
        head_imageSubject = (ImageView) headerSubject.findViewById(R.id.head_image);
        tv_nick_nameSubject = (TextView) headerSubject.findViewById(R.id.tv_nick_name);
        tv_dateSubject = (TextView) headerSubject.findViewById(R.id.tv_date);
        tv_switchSubject = (TextView) headerSubject.findViewById(R.id.tv_switch);
        tv_switchSubject.setBackground(getResources().getDrawable(R.drawable.icon_switch_3));

        layout_searchSubject = (RelativeLayout) headerSubject.findViewById(R.id.layout_search);
        layout_searchSubject.setVisibility(View.GONE);
        tv_switchSubject.setVisibility(View.GONE);

        // The header added to the ListView gets AbsListView.LayoutParams: full width and wrapped
        // height.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params);
        pListView.getRefreshableView().addHeaderView(header);
        // A transparent selector suppresses the default pressed highlight on folder rows.
        Drawable d = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(d);

        // Only when adapter3 is first created does the grid get its header and adapter; the header
        // is added before setAdapter.
        if (adapter3 == null) {
            adapter3 = new VideoFolderDataList3Adapter(this, datas, this);
            ViewGroup.LayoutParams params3 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            header3.setLayoutParams(params3);
            lvAlbumList2.addHeaderView(header3);
            lvAlbumList2.setAdapter(adapter3);
        }

        if (adapterSubject == null) {
            // The subject adapter is told it serves the videofolder subject type, the same type
            // the subject requests send.
            adapterSubject = new SubjectDataList3Adapter(this, dataSubjects);
            adapterSubject.setType("videofolder");
            ViewGroup.LayoutParams params3 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerSubject.setLayoutParams(params3);
            lvAlbumListSubject.addHeaderView(headerSubject);
            lvAlbumListSubject.setAdapter(adapterSubject);
        }

        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to
        // its minimum size first. The one drawable instance is shared by all three create buttons.
        Drawable drawable = getResources().getDrawable(R.drawable.publish_add_2);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        tv_date.setText(getString(R.string.str_space_48));
        tv_date.setCompoundDrawables(drawable, null, null, null);
        tv_date.setBackground(null);
        tv_search.setText("搜索视频...");

        tv_date3.setText(getString(R.string.str_space_48));
        tv_date3.setCompoundDrawables(drawable, null, null, null);
        tv_date3.setBackground(null);
        tv_search3.setText("搜索视频...");

        // The subject header's create button gets its own label and, in setListener, its own
        // listener that opens subject creation.
        tv_dateSubject.setText(getString(R.string.str_space_87));
        tv_dateSubject.setCompoundDrawables(drawable, null, null, null);
        tv_dateSubject.setBackground(null);

        tvCreate.setText(getString(R.string.str_space_48));
        tips.setText(getString(R.string.str_space_273));

        tvCreate3.setText(getString(R.string.str_space_48));
        tips3.setText(getString(R.string.str_space_273));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // In list view the row position is shifted by 2 before it indexes datas, so position 2
            // maps to datas[0]. Positions 0 and 1 go negative and the tap is ignored. In grid view
            // the position is used unchanged.
            if (pListView.getVisibility() == View.VISIBLE)
                position -= 2;

            if (position < 0)
                return;
            VideoFolderNew data = datas.get(position);
            Intent intent = new Intent();
            intent.putExtra("data", data);
            // In picker mode the folder goes back to the caller and the screen closes. Otherwise
            // VideoListNew2Activity opens with the folder under the data extra.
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
        switch (v.getId()) {
            case R.id.llPublish: // 发布
                onClickPublish();
                break;
            case R.id.tvRight:
                startActivity(new Intent(this, NewVideoFolder2Activity.class));
                break;
            // The header's create label and the empty-state create button both open new-folder
            // creation, as the title-bar right button does.
            case R.id.tv_date:
            case R.id.tvCreate:
                startActivity(new Intent(this, NewVideoFolder2Activity.class));
                break;
            case R.id.layout_search:
                startActivity(new Intent(this, VideoListSearchActivity.class));
                break;
            // Toggles only between the folder list and the folder grid; the subject grid's
            // visibility is left unchanged.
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
                clickIvRight();
                break;
        }
    }

    /**
     * Tells the more popup which view is showing: 1 for the list, 2 for the grid, 3 for subjects,
     * 0 if none is visible. The checks run in sequence, so if more than one view were visible the
     * later match would win.
     */
    private void clickIvRight() {
        int type = 0;
        if (pListView.getVisibility() == View.VISIBLE) {
            type = 1;
        }
        if (lvAlbumList2.getVisibility() == View.VISIBLE) {
            type = 2;
        }
        if (lvAlbumListSubject.getVisibility() == View.VISIBLE) {
            type = 3;
        }
        PopupWindowUtil.getInstance().showWorkPop4(this, ivRight, this, 2, type);
    }

    /**
     * Reloads the first folder page. MODE_REFRESH makes a non-empty response replace datas rather
     * than append to it.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount * (pageIndex + 1), pageIndex);
    }

    /**
     * Takes folders from getCacheList only when content_type is 4 or the cache toggle is on.
     */
    private void initCacheData() {
        initCacheStatusView();
        List<VideoFolderNew> datas2 = new ArrayList<>();
        if (this.content_type == 4 || this.isCacheAll) {
            datas2 = getCacheList();
        }
        if (datas2 != null && datas2.size() > 0) {
            // Cached folders are added only while datas is empty, so they never mix with server
            // folders already on screen. Both adapters are notified because both read datas.
            if (datas.size() == 0) {
                datas.addAll(datas2);
                adapter.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
            }
        } else {
            if (!StringUtil.isEmpty(tag))
                if (tag.equals("cache")) {
                }
        }
    }

    /**
     * Asks for the next folder page, and MODE_LOADMORE makes the response append. Example: with
     * pages 0 and 1 shown, pageIndex becomes 2 and the request sends p=2.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount, pageIndex);
    }

    /**
     * Registers with RefreshUserSubject and PublishDataSubject; onDestroy unregisters both, so any
     * new registration here needs a matching unregister there.
     */
    @Override
    protected void setListener() {
        RefreshUserSubject.getInstance().registerDataSubject(this);
        ivRight.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        tvCreate3.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        layout_search.setOnClickListener(this);

        tv_date3.setOnClickListener(this);
        tv_switch3.setOnClickListener(this);
        layout_search3.setOnClickListener(this);

        // The grid has no pull gesture, so it pages when a scroll settles. On IDLE, if no load is
        // running and adapter3 holds fewer items than dataCount, one more page is requested.
        // Example: dataCount 45 with 40 shown loads the next page; with 45 shown nothing happens.
        lvAlbumList2.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //加载更多
                        if (!isLoadingMore && adapter3 != null && adapter3.getCount() < dataCount) {
                            isLoadingMore = true;
                            loadMore();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        PublishDataSubject.getInstance().registerDataSubject(this);

        // Pulling down reloads page 0 and pulling up fetches the next page. Which directions are
        // allowed is reset by setMode after every successful response.
        pListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });

        pListView.setOnItemClickListener(this);
        lvAlbumList2.setOnItemClickListener(this);

        // The subject header's create button bypasses onClick and opens subject creation for the
        // videofolder type directly.
        tv_dateSubject.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SubjectNewActivity.actionStart(VideoFolderListNew2Activity.this, "videofolder");
            }
        });

        tvTitleRight.setOnClickListener(this);

        // A subject tap opens that subject's folder screen for the signed-in user's suid; position
        // indexes dataSubjects directly. A missing login or an out-of-range position throws inside
        // the try and is only printed.
        lvAlbumListSubject.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    SubjectBean item = dataSubjects.get(position);
                    String ccid = SpaceApplication.getInstance().getLoginInfo().getSuid();
                    Intent intent = new Intent(VideoFolderListNew2Activity.this, VideoFolderListNew3Activity.class);
                    intent.putExtra("isResult", false);
                    intent.putExtra("isNew", true);
                    intent.putExtra("ccid", ccid);
                    intent.putExtra("key_subject", item);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Posts one folder-list request. The body carries uuid when a login exists, the current
     * pageIndex as p and pageCount as pagesize. The handler parses the JSON, then applies the page
     * or, on timeout or failure, rolls the page back and falls back to the cache.
     */
    private void getDateList(int limit, int start) {
        RequestParams params = new RequestParams();
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }

        params.add("p", pageIndex + "");
        params.add("pagesize", String.valueOf(pageCount));
        SpaceClient.getInstance().post(this,
                "https://i.space-app.example/Api/Videofolder/get_list",
                params, new SpaceHttpHandler2<List<VideoFolderNew>>(this,
                        mode == MODE_INIT) {

                    // Turns the raw response into folders. total updates dataCount whenever
                    // present, even when status is not 0. A nonzero status gives an empty list,
                    // and malformed JSON or a missing list key is printed and gives null.
                    @Override
                    public List<VideoFolderNew> analysisResout(String content) {
                        try {
                            List<VideoFolderNew> list = new ArrayList<VideoFolderNew>();
                            JSONObject obj = new JSONObject(content);
                            int status = obj.getInt("status");
                            if (obj.has("total")) {
                                dataCount = obj.getInt("total");
                            }
                            if (status == 0) {
                                JSONArray array = obj.getJSONArray("list");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj2 = array.getJSONObject(i);
                                    VideoFolderNew data = new Gson().fromJson(
                                            obj2.toString(), VideoFolderNew.class);
                                    // A folder without a timestamp gets one derived from
                                    // create_at, formatted as yyyy-MM (year, dash, two-digit
                                    // month).
                                    if (StringUtil.isEmpty(data.getTimestamp())) {
                                        data.setTimestamp(DateUtil.showTimeSimpleFormat(DateUtil.timeToLong2(data.getCreate_at()), "yyyy-MM"));
                                    }
                                    list.add(data);
                                }
                            }
                            return list;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        // Undoes the increment loadMore made, so the next pull-up asks for the
                        // same page again. Example: a failed load-more of page 3 puts pageIndex
                        // back to 2. Initial and refresh loads stay at page 0.
                        if (mode == MODE_LOADMORE && pageIndex > 0) {
                            pageIndex--;
                        }
                        // Ends the pull animation and reopens the grid's idle-scroll trigger, then
                        // shows cached folders if datas is still empty.
                        pListView.onRefreshComplete();
                        isLoadingMore = false;
                        initCacheData();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        if (mode == MODE_LOADMORE && pageIndex > 0) {
                            pageIndex--;
                        }
                        pListView.onRefreshComplete();
                        isLoadingMore = false;
                        initCacheData();
                    }

                    @Override
                    public void onGetDataSuccess(List<VideoFolderNew> data) {
                        // Any successful response first ends the pull animation, frees the grid
                        // trigger and hides both empty-state views; the empty cases below may show
                        // them again.
                        pListView.onRefreshComplete();
                        isLoadingMore = false;
                        layout_no_result.setVisibility(View.GONE);
                        layout_no_result3.setVisibility(View.GONE);
                        // A full page keeps both pull directions, and a short page leaves only
                        // pull-down. With pageCount 20, a page of 20 gives BOTH and a page of 13
                        // gives PULL_FROM_START.
                        if (!hasMore(data)) {
                            pListView.setMode(Mode.PULL_FROM_START);
                        } else {
                            pListView.setMode(Mode.BOTH);
                        }
                        if (data != null && data.size() > 0) {
                            // Load-more appends the page. Initial and refresh loads clear datas
                            // and refill it in place. Both adapters are notified each time.
                            if (mode == MODE_LOADMORE) {
                                datas.addAll(data);
                                adapter.setDatalist(datas);
                                adapter.notifyDataSetChanged();
                                adapter3.notifyDataSetChanged();
                            } else {
                                datas.clear();
                                datas.addAll(data);
                                adapter.setDatalist(datas);
                                adapter.notifyDataSetChanged();
                                adapter3.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page clears any old folders and shows the empty-state
                            // tip. An empty later page keeps the folders already shown and keeps
                            // the tip hidden.
                            if (pageIndex == 0) {
                                if (datas != null && datas.size() > 0) {
                                    datas.clear();
                                    adapter.setDatalist(datas);
                                    adapter.notifyDataSetChanged();
                                    adapter3.notifyDataSetChanged();
                                }
                                showNoResultView();
                            } else {
                                layout_no_result.setVisibility(View.GONE);
                                layout_no_result3.setVisibility(View.GONE);
                            }
                        }
                        // Runs after datas is final for this response, so the cache step sees the
                        // folders now on screen.
                        initCacheStatusView();
                        downlowdCacheData();
                    }
                });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Guesses from the page just received whether another page follows. Null or shorter than
     * pageCount means no; otherwise yes when the size is a whole multiple of pageCount. With
     * pageCount 20: null gives false, 19 false, 20 true, 30 false, 40 true.
     */
    protected boolean hasMore(List<VideoFolderNew> data) {
        if (data == null) {
            return false;
        }
        if (data.size() < pageCount) {
            return false;
        }
        return data.size() % pageCount == 0;
    }

    /**
     * Shows the back label and the more icon on the right. setPadding takes pixels, so the icon
     * gets 60 px on its left and 30 px above and below, which enlarges its touch area.
     */
    private void initTitleView() {
        tvTitleBack.setText(getString(R.string.str_back_1));
        ivRight.setImageResource(R.drawable.icon_detail_more_11);
        ivRight.setPadding(60, 30, 0, 30);
        ivRight.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the signed-in user's avatar and name in all three headers; with no login they keep
     * their layout defaults. The avatar shows the default icon while loading, for an empty URI and
     * on failure, is cached in memory and on disk, and is drawn with 20-pixel rounded corners.
     */
    private void initHeadDataView() {
        try {
            LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
            if (loginInfo != null) {
                DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_icon)
                        .showImageForEmptyUri(R.drawable.default_icon)
                        .showImageOnFail(R.drawable.default_icon)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(20))
                        .build();
                ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(), head_image, headOptions);
                tv_nick_name.setText(loginInfo.getName());
                ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(), head_image3, headOptions);
                tv_nick_name3.setText(loginInfo.getName());
                ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(), head_imageSubject, headOptions);
                tv_nick_nameSubject.setText(loginInfo.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void saveData(final List<VideoFolderNew> datas) {

    }

    public List<VideoFolderNew> getCacheList() {
        List<VideoFolderNew> datas = new ArrayList<>();
        return datas;
    }

    public void setPublishText() {

    }

    /**
     * Caching requires external-storage write permission. Without it the permission tips screen
     * opens and nothing else happens. With it the toggle flips: when on, the cache is cleared
     * after confirmation; when off, caching starts.
     */
    private void clickRight() {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (this.isCacheAll) {
            clearCacheData();
        } else {
            clickCache();
        }
    }

    /**
     * Acts only when folders are loaded, the cache toggle is on and content_type is not 1, and
     * then finishes by recording the cache through cacheSuccess.
     */
    private void downlowdCacheData() {
        if (datas != null && datas.size() > 0) {
            if (this.isCacheAll && this.content_type != 1) {
                for (int i = 0; i < datas.size(); i++) {
                    VideoFolderNew data = datas.get(i);

                }
                cacheSuccess();
            }
        }
    }

    /**
     * Confirms with a dialog first and changes nothing unless the user confirms.
     */
    private void clearCacheData() {
        new CommonDialog.Builder(this).setContent("确定取消缓存?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SpaceUtils.showToast(getApplicationContext(), "已取消");
                        switch (content_type) {
                            // For content type 1 the cache_blog flag is cleared. A screen opened
                            // from the cache entry finishes; otherwise the title button and
                            // isCacheAll are reset so caching can be turned on again.
                            case 1:
                                SharedPrefrenceUtil.getInstance(VideoFolderListNew2Activity.this).saveBoolean("cache_blog", false);
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存日志");
                                    isCacheAll = false;
                                }
                                break;
                            case 2:
                                SharedPrefrenceUtil.getInstance(VideoFolderListNew2Activity.this).saveBoolean("cache_honor", false);
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存荣誉");
                                    isCacheAll = false;
                                }
                            case 3:
                                SharedPrefrenceUtil.getInstance(VideoFolderListNew2Activity.this).saveBoolean("cache_work", false);
                                break;
                        }
                    }
                }).create().show();
    }

    /**
     * For content type 1 only the cache_blog flag, the title button and isCacheAll change here.
     * Types 2 and 3 go through downlowdCacheData and cacheSuccess.
     */
    private void clickCache() {
        switch (content_type) {
            case 1:
                SharedPrefrenceUtil.getInstance(VideoFolderListNew2Activity.this).saveBoolean("cache_blog", true);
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
        }
    }

    /**
     * Writes the cache flag for types 2 and 3; type 1 writes none here. It then shows the cached
     * toast, relabels the title button as cancel and turns isCacheAll on.
     */
    private void cacheSuccess() {
        switch (content_type) {
            case 2:
                SharedPrefrenceUtil.getInstance(VideoFolderListNew2Activity.this).saveBoolean("cache_honor", true);
                break;
            case 3:
                SharedPrefrenceUtil.getInstance(VideoFolderListNew2Activity.this).saveBoolean("cache_work", true);
                break;
        }
        SpaceUtils.showToast(getApplicationContext(), "已缓存");
        tvTitleRight.setText("取消缓存");
        isCacheAll = true;
    }

    @Override
    public void progress(int progress, UploadResult result, int index) {

    }

    @Override
    public void uploadSuccess(Object object, String result) {

    }

    @Override
    public void startPublishData(Object object) {

    }

    @Override
    public void publishError(Object object) {

    }

    /**
     * A finished publish reloads the first folder page so new content appears.
     */
    @Override
    public void publishSuccess(Object object) {
        refresh();
    }

    @Override
    public void downloadFailed(String path, int errorCode, boolean isCache) {

    }

    @Override
    public void downloadSuccess(String path, boolean isCache) {

    }

    /**
     * Unregisters from both subjects that setListener registered with, so they stop calling back
     * into the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results are handled; cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 66:
                    // Request 66 returns a chosen year, stored before the first folder page is
                    // reloaded.
                    year = intent.getIntExtra("year", 0);
                    refresh();
                    break;
                case 105:
                    // Request 105 returns a folder and a subject; if either is missing nothing
                    // happens. The change is sent only after the user confirms a dialog naming the
                    // subject's title.
                    final VideoFolderNew folder = (VideoFolderNew) intent.getSerializableExtra("video_folder");
                    final SubjectBean item = (SubjectBean) intent.getSerializableExtra("key_subject");
                    if (item == null || folder == null) {
                        return;
                    }
                    // 提示弹框
                    new CommonDialogNew2.Builder(this).setContent("您确定变更主题到《" + item.getTitle() + "》吗?")
                            .setIsCouple(true)
                            .setOnConfirmListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    attachSubject(item.getSubject_id(), folder.getVideofolder_id());
                                }
                            })
                            .show();
                    break;
            }
        }
    }

    private void clickDate() {
        // Opens the picker at the stored year, or at the current calendar year when none has been
        // picked yet; the default is saved into year as well.
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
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
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("videofolder_id", data.getVideofolder_id());
        SpaceClient.getInstance().post(getContext(), "https://i.space-app.example/Api/Videofolder/remove", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && (data.getStatus() == 0)) {
                    SpaceUtils.showToast(VideoFolderListNew2Activity.this.getContext(), "删除视频夹成功");
                    refresh();
                } else {
                    if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(VideoFolderListNew2Activity.this, data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(VideoFolderListNew2Activity.this.getContext(), "删除视频夹失败");
                    }
                }
            }
        });
    }

    @Override
    public void clickUpload(VideoFolderNew data) {
        PublishVideo2Activity.actionStart(this, "video", data);
    }

    @Override
    public void clickShow() {

    }

    @Override
    public void clickMark() {

    }

    @Override
    public void clickMarkClear() {

    }

    @Override
    public void clickMarkAll(VideoFolderNew data) {
        // Folders that are null or have an empty id are ignored before any request is built.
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

    /**
     * Stars every video in the folder: type 2 selects videos and parent is the folder id. The
     * result handling follows the same status 0, message or fallback pattern as delete, but no
     * reload follows.
     */
    private void markAllPhotos(String id) {
        if (!StringUtil.isEmpty(id)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 2);//2:代表视频
            params.put("parent", id);
            SpaceClient.getInstance().post(this, "https://i.space-app.example/Api/Mark/set",
                    params, new SpaceHttpHandler<BaseBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean data) {
                            if (data != null && (data.getStatus() == 0)) {
                                SpaceUtils.showToast(VideoFolderListNew2Activity.this.getApplicationContext(), "设置标星成功");
                            } else {
                                if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                    DialogNewActivity.actionStart(VideoFolderListNew2Activity.this, data.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(VideoFolderListNew2Activity.this.getApplicationContext(), "设置标星失败");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sends the same request shape as markAllPhotos to the cancel endpoint, removing the stars
     * from every video in the folder.
     */
    private void markAllPhotosClear(String id) {
        if (!StringUtil.isEmpty(id)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 2);//2:代表视频
            params.put("parent", id);
            SpaceClient.getInstance().post(this, "https://i.space-app.example/Api/Mark/cancel",
                    params, new SpaceHttpHandler<BaseBean>(this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean data) {
                            if (data != null && (data.getStatus() == 0)) {
                                SpaceUtils.showToast(VideoFolderListNew2Activity.this.getApplicationContext(), "清除标星成功");
                            } else {
                                if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                    DialogNewActivity.actionStart(VideoFolderListNew2Activity.this, data.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(VideoFolderListNew2Activity.this.getApplicationContext(), "清除标星失败");
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void clickSortName() {

    }

    @Override
    public void clickSortCreatAt() {

    }

    @Override
    public void clickSortUsed() {

    }

    /**
     * Builds the empty-state tip with bold and coloured ranges, puts it into both folder headers,
     * then turns off pulling and shows both empty-state layouts.
     */
    private void showNoResultView() {
        try {
            String str = getString(R.string.str_space_273);
            SpannableString builder = new SpannableString(str);
            // Each bold range starts where a resource substring is found and spans a fixed count
            // of characters (6, 7, then 6), so those counts must match the strings in every
            // locale. If a substring is absent, indexOf gives -1, setSpan throws, and the catch
            // skips everything after it, including showing the empty state.
            int start = str.indexOf(getString(R.string.str_space_277));
            builder.setSpan(new StyleSpan(Typeface.BOLD),
                    start, start + 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = str.indexOf(getString(R.string.str_space_278));
            builder.setSpan(new StyleSpan(Typeface.BOLD),
                    start, start + 7,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = str.indexOf(getString(R.string.str_space_279));
            builder.setSpan(new StyleSpan(Typeface.BOLD),
                    start, start + 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The three colour ranges are offsets from one substring's start with exclusive ends:
            // characters 0 to 1, 3 to 5 and 7 to 8 after it, so offsets 2 and 6 keep the default
            // colour.
            start = str.indexOf(getString(R.string.str_space_287));
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), start + 3, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), start + 7, start + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tips.setText(builder);
            tips3.setText(builder);

            // DISABLED removes both pull directions. The next successful folder load sets the mode
            // again.
            pListView.setMode(Mode.DISABLED);
            layout_no_result.setVisibility(View.VISIBLE);
            layout_no_result3.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickTips() {
        // Opens the video-folder help page in AboutActivity under a help title.
        AboutActivity.actionStart(this, "帮助", "https://i.space-app.example/Public/static/instructions/videofolder.html");
    }

    @Override
    public void clickSearch() {
        SearchActivity.actionStart(this, 2);

    }

    @Override
    public void clickCreate() {

    }

    @Override
    public void clickSwitch() {
        lvAlbumList2.setVisibility(View.GONE);
        pListView.setVisibility(View.VISIBLE);
        lvAlbumListSubject.setVisibility(View.GONE);
        setTitleCenterText(getString(R.string.str_space_107));
    }

    @Override
    public void clickSwitch2() {
        lvAlbumList2.setVisibility(View.VISIBLE);
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.GONE);
        setTitleCenterText(getString(R.string.str_space_108));
    }

    @Override
    public void clickSwitch3() {
        lvAlbumList2.setVisibility(View.GONE);
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        getSubjectList();
        setTitleCenterText(getString(R.string.str_space_109));
    }

    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void clickModifyCover(VideoFolderNew item) {
        ModifyVideoFolderCoverActivity.actionStart(this, item);
    }

    /**
     * Loads subjects of type "videofolder", up to 100 per page. Results are appended only for a
     * subject page after the first; the first page replaces the list.
     */
    private void getSubjectList() {
        RequestParams params = new RequestParams();
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        params.add("p", pageIndexSubject + "");
        params.add("pagesize", String.valueOf(pageCountSuject));
        // The type value limits the subjects to those for video folders, matching the type given
        // to the subject adapter.
        params.add("type", "videofolder");
        SpaceClient.getInstance().post(this,
                "https://i.space-app.example/Api/Subject/get_list",
                params, new SpaceHttpHandler2<List<SubjectBean>>(this,
                        mode == MODE_INIT) {

                    @Override
                    public List<SubjectBean> analysisResout(String content) {
                        try {
                            List<SubjectBean> list = new ArrayList<SubjectBean>();
                            JSONObject obj = new JSONObject(content);
                            int status = obj.getInt("status");
                            if (obj.has("total")) {
                                dataCountSubject = obj.getInt("total");
                            }
                            if (status == 0) {
                                JSONArray array = obj.getJSONArray("list");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj2 = array.getJSONObject(i);
                                    SubjectBean data2 = new Gson().fromJson(
                                            obj2.toString(), SubjectBean.class);
                                    list.add(data2);
                                }
                            }
                            return list;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                    }

                    @Override
                    public void onGetDataSuccess(List<SubjectBean> data) {
                        if (data != null && data.size() > 0) {
                            if (pageIndexSubject > 0) {
                                dataSubjects.addAll(data);
                                adapterSubject.notifyDataSetChanged();
                            } else {
                                dataSubjects.clear();
                                dataSubjects.addAll(data);
                                adapterSubject.notifyDataSetChanged();
                            }
                        } else {
                            if (pageIndexSubject == 0) {
                                if (dataSubjects != null && dataSubjects.size() > 0) {
                                    dataSubjects.clear();
                                    adapterSubject.notifyDataSetChanged();
                                }

                            }
                        }

                    }
                });
    }

    @Override
    public void refreshSubjectData() {
        lvAlbumList2.setVisibility(View.GONE);
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        refreshSubject();
        setTitleCenterText("主题模式");
    }

    /**
     * Resets to subject page 0 and sets the shared mode to MODE_REFRESH, so getSubjectList passes
     * false as its handler flag.
     */
    private void refreshSubject() {
        mode = MODE_REFRESH;
        pageIndexSubject = 0;
        getSubjectList();
    }

    @Override
    public void clickSubjectSort() {
        if (adapterSubject != null) {
            adapterSubject.setSort(true);
            adapterSubject.notifyDataSetChanged();
        }
    }

    @Override
    public void clickSubjectModify() {

    }

    @Override
    public void clickSubjectDelete() {

    }

    @Override
    public void clickSubject(VideoFolderNew data) {
        // A null folder is ignored; otherwise the subject list screen opens for that folder.
        if (data != null) {
            SubjectListActivity.actionStart(this, data);
        }
    }

    @Override
    public void modifySubject(SubjectBean item) {
        lvAlbumList2.setVisibility(View.GONE);
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        refreshSubject();
        setTitleCenterText("主题模式");
    }

    /**
     * Attaches the folder, passed as source_ids, to the chosen subject. The loading dialog is
     * dismissed when a parsed response arrives. Status 0 shows a toast and reloads the folder
     * list; otherwise the server's message or a fixed failure text opens in a dialog activity.
     */
    protected void attachSubject(String subject_id, String source_ids) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("subject_id", subject_id);
        params.put("source_ids", source_ids);
        showLoadingDialog();
        SpaceClient.getInstance().post(this, "https://i.space-app.example/Api/Subject/attach", params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
            @Override
            public void onGetDataSuccess(HttpCreateAlbumResult data) {
                dimissLoadingDialog();
                if (data != null
                        && data.getStatus() == 0) {
                    SpaceUtils.showToast(VideoFolderListNew2Activity.this, "变更主题成功");
                    refresh();
                } else {
                    if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(VideoFolderListNew2Activity.this, data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(VideoFolderListNew2Activity.this.getContext(), "变更主题失败");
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

    @Override
    public void clickShow(VideoFolderNew item) {
        // Folders without an id are ignored. Others open the send-packages screen, packaged as
        // video content with kind 2, the folder id, its size and its title.
        if (item != null && !StringUtil.isEmpty(item.getVideofolder_id())) {
            SendPackagesActivity.actionStart(this, PackageInfo.toInfo("video", 2, item.getVideofolder_id(), "", "", item.getFsize(), item.getTitle()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 3, a denied result only shows a toast about the storage setting, and
        // nothing is retried.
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

    private void initCacheStatusView() {

    }

    /**
     * Orders VideoFolderNew items newest first by create_at as parsed by DateUtil.getTimedate2.
     * Example: times 100 and 200 give 1, so the second item sorts ahead. Any pair that is not two
     * folders, or a parse error, compares as equal.
     */
    public class MyComparator implements Comparator<Object> {
        /**
         * Starts empty and non-null from the constructor; clear empties it or recreates it, and
         * getHashSet hands it out.
         */
        private HashSet<String> set;

        public MyComparator() {
            if (set == null) {
                set = new HashSet<String>();
            } else {
                set.clear();
            }
        }

        public HashSet<String> getHashSet() {
            return this.set;
        }

        public void clear() {
            if (this.set != null) {
                this.set.clear();
            } else {
                this.set = new HashSet<String>();
            }
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            try {
                if (obj1 instanceof VideoFolderNew
                        && obj2 instanceof VideoFolderNew) {


                    VideoFolderNew data1 = (VideoFolderNew) obj1;
                    VideoFolderNew data2 = (VideoFolderNew) obj2;
                    long ct1 = DateUtil.getTimedate2(data1.getCreate_at());
                    long ct2 = DateUtil.getTimedate2(data2.getCreate_at());
                    if (ct1 == ct2) {
                        return 0;
                    } else if (ct1 < ct2) {
                        return 1;
                    } else if (ct1 > ct2) {
                        return -1;
                    } else {
                        return 0;

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }
    }

    public void onClickPublish() {

    }
}
