/*
 * Shows the works filed under one subject as a paged pull-to-refresh list below a subject header,
 * and lets the user publish, star, delete, retag or move works and edit or delete the subject. The
 * subject comes from the launching intent. initData fills the header and asks for the first page.
 * Later pull gestures set the shared mode and pageIndex fields before calling getDateList, and its
 * response handler reads mode to replace or append rows in datas and to choose which pull
 * directions stay enabled. Each server change that succeeds calls refresh, and the page also
 * reloads when the publish or refresh-user subjects notify it; setListener registers it with both
 * and onDestroy unregisters it.
 */
package cc.xwg.space.ui.workNew;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshDataObserver;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.SearchActivity;
import cc.xwg.space.ui.albumNew.TagSelectActivity;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.subject.SubjectEditActivity;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.workfolder.WorkDetailNew2Activity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager.DownloadFileListener;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;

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
 * 作品页面
 */
public class WorkListNew3Activity extends PBaseActivity implements
        OnItemClickListener, DownloadFileListener, OnClickListener,
        PublishDataObserver, IWorkViewNew, IMoreView, RefreshDataObserver {

    /**
     * 初始加载
     */
    public static final int MODE_INIT = 0;
    /**
     * 刷新
     */
    public static final int MODE_REFRESH = 1;
    /**
     * 上拉加载
     */
    public static final int MODE_LOADMORE = 2;


    /**
     * ccid, user_name and face_img are read from intent extras in initData. isMinePage is derived
     * from ccid and decides whether the header avatar uses the login info or these two values.
     */
    public String ccid;
    public String user_name;
    public String face_img;
    /**
     * Set true by clickCache and cacheSuccess, and false after the cancel dialog is confirmed;
     * clickRight reads it to choose between offering cancellation and caching.
     */
    public boolean isCacheAll;

    private ImageView image_banner;

    /**
     * 搜索布局
     */
    private RelativeLayout layout_search;
    /**
     * 作品搜索
     */
    private TextView tv_search;
    /**
     * 主题标题
     */
    private TextView tv_title;
    /**
     * 列表头部布局
     */
    private View header;
    /**
     * tvCreate and tv_create are two distinct header views (ids tvCreate and tv_create), and
     * onClick gives both the same publish-into-subject action.
     */
    private TextView tvCreate;
    private TextView tv_create;

    /**
     * 没有结果提示
     */
    private TextView tips;

    /**
     * The subject whose works are listed. getDateList sends no request while this is null or has
     * an empty subject_id, and modifySubject can replace it at runtime.
     */
    private SubjectBean subjectBean;

    /**
     * 列表adapter
     */
    private WorkDataList2Adapter adapter;
    /**
     * Lives inside the list header, so the empty state appears above the list rather than
     * replacing it; showNoResultView shows it and every successful list response hides it.
     */
    private LinearLayout layout_no_result;

    /**
     * 加载模式
     */
    public int mode;

    /**
     * Page size sent as pagesize and also the unit hasMore checks against, so a reply of exactly
     * 20 items keeps pull-up enabled.
     */
    private int pageCount = 20;
    /**
     * 下拉刷新page
     */
    private int pageIndex = 0;

    /**
     * 列表数据
     */
    private List<WorkInfoNew> datas = new ArrayList<WorkInfoNew>();

    private PullToRefreshListView pListView;
    private DisplayImageOptions options = ImageUtils
            .getImageOptionRound(R.drawable.album_loading_2);

    /**
     * 1：博客
     * 2：荣誉库
     * 3：作品
     */
    public int content_type;
    /**
     * 年份筛选
     */
    private int year;

    /**
     * 主题封面
     */
    private ImageView image_topic;
    /**
     * 用户头像
     */
    private ImageView head_image;
    /**
     * 用户昵称
     */
    private TextView tv_nick_name;
    /**
     * 日期显示
     */
    private TextView tv_date;
    /**
     * 切换显示批量管理
     */
    private TextView tv_switch;
    /**
     * Keeps the most recent batch-management popup so dimissPopuWindow can close it; it stays null
     * until showMgrPop first runs.
     */
    private PopupWindow popupWindow;
    /**
     * Read from the key_from extra; when it equals "cache", confirming cache cancellation closes
     * the page instead of resetting the title button.
     */
    public String tag;



    /**
     * Computed once in initData from ccid and used only to pick the avatar and nickname source in
     * initHeadDataView.
     */
    public boolean isMinePage;

    /**
     * Only this variant passes key_subject, which initData needs before it fills the header and
     * loads the first page; the extra keys here must match the ones initData reads.
     */
    public static void actionStart(Activity context, String ccid,
                                   String user_name, String face_img, SubjectBean subjectBean) {
        context.startActivity(new Intent(context, WorkListNew3Activity.class)
                .putExtra("ccid", ccid).putExtra("user_name", user_name)
                .putExtra("face_img", face_img)
                .putExtra("key_subject", subjectBean));
    }

    /**
     * Without a subject extra, initData skips the header fill and the first load, and getDateList
     * keeps returning early until modifySubject supplies a subject and a later refresh runs.
     */
    public static void actionStart(Activity context, String ccid,
                                   String user_name, String face_img) {
        context.startActivity(new Intent(context, WorkListNew3Activity.class)
                .putExtra("ccid", ccid).putExtra("user_name", user_name)
                .putExtra("face_img", face_img));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_work_list_new3;
    }

    /**
     * Reads the intent, then fills the header and starts loading. It relies on the header views
     * that findViews has already bound, because initSubjectViewData and initHeadDataView write
     * into them.
     */
    @Override
    protected void initData(Bundle paramBundle) {
        // MODE_INIT makes the first request's handler get true as its second argument; refresh and
        // load-more requests pass false.
        mode = MODE_INIT;
        ccid = getIntent().getStringExtra("ccid");
        user_name = getIntent().getStringExtra("user_name");
        face_img = getIntent().getStringExtra("face_img");
        tag = getIntent().getStringExtra("key_from");
        subjectBean = (SubjectBean) getIntent().getSerializableExtra("key_subject");
        // Type 1 selects the cache_blog branch in clearCacheData and clickCache.
        content_type = 1;
        // Header text and the first page are fetched only when the subject has an id.
        // initSubjectViewData reads getThumb without its own null check, so this guard also
        // protects it.
        if (null != subjectBean && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
            initSubjectViewData();
            // pageIndex is still 0 here, so this asks for the first page; getDateList ignores the
            // arguments passed and reads the fields.
            getDateList(pageCount, pageIndex);
        }
        isMinePage = SpaceUtils.isMinePage(ccid);
        initTitleView();
        initHeadDataView();
    }

    @Override
    protected void findViews() {
        findTitleView();
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        // The guard keeps a single adapter bound to the datas list, so later in-place changes to
        // datas appear through notifyDataSetChanged.
        if (adapter == null) {
            adapter = new WorkDataList2Adapter(this, datas, this);
            adapter.setSubject(true);
            pListView.setAdapter(adapter);
        }
        // The list is passed as parent only so the inflater can resolve layout attributes; false
        // keeps the header unattached until addHeaderView.
        header = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_list_head_view3, pListView, false);
        layout_no_result = (LinearLayout) header
                .findViewById(R.id.layout_no_result);
        tvCreate = (TextView) header.findViewById(R.id.tvCreate);
        tips = (TextView) header.findViewById(R.id.tips);
        image_banner = (ImageView) header.findViewById(R.id.image_banner);
        image_banner.setImageDrawable(getResources().getDrawable(
                R.drawable.work_banner_4));
        image_topic = (ImageView) header.findViewById(R.id.image_topic);
        head_image = (ImageView) header.findViewById(R.id.head_image);
        tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
        tv_date = (TextView) header.findViewById(R.id.tv_date);
        tv_switch = (TextView) header.findViewById(R.id.tv_switch);
        layout_search = (RelativeLayout) header
                .findViewById(R.id.layout_search);
        tv_search = (TextView) header.findViewById(R.id.tv_search);
        tv_title = (TextView) header.findViewById(R.id.tv_title);
        tv_create = (TextView) header.findViewById(R.id.tv_create);

        // These header controls are hidden, but setListener still attaches click listeners to
        // them, so showing one again makes it live at once.
        layout_search.setVisibility(View.GONE);
        tv_switch.setVisibility(View.GONE);
        tv_nick_name.setVisibility(View.GONE);
        head_image.setVisibility(View.GONE);
        tv_date.setVisibility(View.GONE);

        tv_switch.setBackgroundResource(R.drawable.detail_more_5);
        tv_date.setText("上传专辑");
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set first;
        // without them the icon would have zero size.
        Drawable nav = getResources().getDrawable(R.drawable.publish_add_2);
        nav.setBounds(0, 0, nav.getMinimumWidth(),
                nav.getMinimumHeight());
        tv_date.setCompoundDrawables(nav, null, null, null);
        tv_date.setBackground(null);
        tv_search.setText("搜索专辑...");
        tv_create.setText("上传专辑");

        // A second Drawable is fetched so tv_create gets its own object and bounds instead of
        // sharing the one already given to tv_date.
        nav = getResources().getDrawable(R.drawable.publish_add_2);
        nav.setBounds(0, 0, nav.getMinimumWidth(),
                nav.getMinimumHeight());
        tv_create.setCompoundDrawables(nav, null, null, null);
        tv_create.setBackground(null);

        // ListView expects header views to carry AbsListView layout params, so these are set
        // explicitly instead of keeping whatever type the inflater produced.
        ListView.LayoutParams param = new ListView.LayoutParams(
                ListView.LayoutParams.MATCH_PARENT,
                ListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(param);
        pListView.getRefreshableView().addHeaderView(header);
        Drawable mDrawable = getResources().getDrawable(R.color.transparent);
        // A transparent selector removes the pressed-row highlight on the inner ListView.
        pListView.getRefreshableView().setSelector(mDrawable);
        tvCreate.setText("上传专辑");
        tips.setText(getString(R.string.str_space_274));
    }

    /**
     * Opens the detail page for a tapped work. Positions count the list's header rows as well, so
     * 0 and 1 are skipped and only later rows are treated as works. Any exception from the cast or
     * the launch is printed and swallowed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position > 1) {
            try {
                WorkDetailNew2Activity.actionStart(WorkListNew3Activity.this,
                        (WorkInfoNew) parent.getItemAtPosition(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // One dispatcher serves title bar views, header views and the popup's two entries;
        // setListener and showMgrPop register this activity as their listener.
        switch (view.getId()) {
            case R.id.llPublish:
                onClickPublish();
                break;
            case R.id.tvRight:
                PublishWork2Activity.actionStart(this, "work");
                break;
            // Three header views share one action, and each does nothing when no subject is set.
            case R.id.tv_date:
            case R.id.tvCreate:
            case R.id.tv_create:
                if (null != subjectBean) {
                    PublishWork2Activity.actionStart(this, subjectBean);
                }
                break;
            case R.id.layout_search:
                startActivity(new Intent(this, WorkListSearchActivity.class));
                break;
            case R.id.tv_switch:
                showMgrPop();
                break;
            // tvMarkAll and tvMarkAllClear exist only inside the popup built by showMgrPop, so the
            // popup is closed before the account-wide request is sent.
            case R.id.tvMarkAll:
                dimissPopuWindow();
                mark();
                break;
            case R.id.tvMarkAllClear:
                dimissPopuWindow();
                markClear();
                break;
            case R.id.ivRight:
                // The menu's last flag is true only when the subject title equals the fixed
                // literal compared here; a null subject or an empty title takes the false branch.
                if (null != subjectBean && !StringUtil.isEmpty(subjectBean.getTitle()) && subjectBean.getTitle().equals("其它")) {
                    PopupWindowUtil.getInstance().showWorkPopSubject(WorkListNew3Activity.this, ivRight, this, 3,
                            1, true);
                } else {
                    PopupWindowUtil.getInstance().showWorkPopSubject(WorkListNew3Activity.this, ivRight, this, 3,
                            1, false);
                }
                break;
        }
    }

    /**
     * Reloads from the first page. getDateList reads the pageIndex and pageCount fields rather
     * than its arguments, so the pagesize of 20 × 0 = 0 passed here never reaches the request,
     * which sends p=0 and pagesize=20.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount * pageIndex, 0);
    }

    /**
     * Fallback run by the timeout and failure callbacks of the list request; it hands off to
     * initCacheStatusView.
     */
    private void initCacheData() {
        initCacheStatusView();
    }

    /**
     * pageIndex rises before the request and the failure callbacks lower it again. For example,
     * after the first page (p=0) a pull-up sends p=1; if that times out, pageIndex drops back to 0
     * and the next pull-up asks for p=1 again.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount, pageIndex);
    }

    /**
     * Attaches click and pull listeners and registers with two observer subjects; the
     * registrations here are undone in onDestroy, so the two must stay paired.
     */
    @Override
    protected void setListener() {
        ivRight.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        layout_search.setOnClickListener(this);
        tv_create.setOnClickListener(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        RefreshUserSubject.getInstance().registerDataSubject(this);
        // 下拉刷新列表操作
        pListView
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        refresh();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        loadMore();
                    }
                });
        // 设置列表点击事件
        pListView.setOnItemClickListener(this);
        tvTitleRight.setOnClickListener(this);
    }

    /**
     * 获取主题下的作品列表
     */
    private void getDateList(int pagesize, int page) {
        if (null == subjectBean || StringUtil.isEmpty(subjectBean.getSubject_id())) {
            return;
        }
        RequestParams params = new RequestParams();
        // uuid is added only when someone is logged in, so a list request can go out without it;
        // the mark and delete calls below instead read the login info without a null check.
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        params.add("p", pageIndex + "");
        params.add("pagesize", String.valueOf(pageCount));
        params.add("subject_id", subjectBean.getSubject_id());

        SpaceClient.getInstance().post(this, "https://i.sample-host.example/Api/Work/get_list", params,
                new SpaceHttpHandler2<List<WorkInfoNew>>(this, mode == MODE_INIT) {
                    @Override
                    public List<WorkInfoNew> analysisResout(String json) {
                        try {
                            List<WorkInfoNew> list = new ArrayList<>();
                            JSONObject object = new JSONObject(json);
                            if (object.getInt("status") == 0) {
                                JSONArray jsonArray = object
                                        .getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    Gson gson = new Gson();
                                    WorkInfoNew win = gson.fromJson(jsonObject.toString(), WorkInfoNew.class);
                                    // When the server leaves timestamp empty, a year-month string
                                    // is built from create_at by parsing it with timeToLong2 and
                                    // formatting it as yyyy-MM.
                                    if (StringUtil.isEmpty(win.getTimestamp())) {
                                        win.setTimestamp(DateUtil.showTimeSimpleFormat(DateUtil.timeToLong2(win.getCreate_at()), "yyyy-MM"));
                                    }
                                    list.add(win);
                                }
                            }
                            return list;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    // On timeout or network failure the page falls back to the cache view, closes
                    // the pull indicator and steps a load-more page index back.
                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        pListView.onRefreshComplete();
                        if (mode == MODE_LOADMORE) pageIndex--;
                        initCacheData();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        pListView.onRefreshComplete();
                        if (mode == MODE_LOADMORE) pageIndex--;
                        initCacheData();
                    }

                    @Override
                    public void onGetDataSuccess(List<WorkInfoNew> data) {
                        // Closing the refresh indicator first keeps it from spinning, whatever the
                        // reply holds.
                        pListView.onRefreshComplete();

                        layout_no_result.setVisibility(View.GONE);
                        // 判断是否还有更多数据
                        if (!hasMore(data)) {
                            pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        // 更新或添加您要展示的数据
                        if (data != null && data.size() > 0) {
                            // Load-more appends after the existing rows; initial load and refresh
                            // clear datas first, so the list shows only the new page. datas itself
                            // is kept because the adapter holds that same list.
                            if (mode == MODE_LOADMORE) {
                                List<WorkInfoNew> datas = new ArrayList<>();

                                for (int i = 0; i < data.size(); i++) {
                                    datas.add(data.get(i));
                                }
                                WorkListNew3Activity.this.datas.addAll(datas);
                                adapter.notifyDataSetChanged();
                            } else {
                                WorkListNew3Activity.this.datas.clear();
                                List<WorkInfoNew> datas = new ArrayList<>();

                                for (int i = 0; i < data.size(); i++) {
                                    datas.add(data.get(i));
                                }
                                WorkListNew3Activity.this.datas.addAll(datas);
                                adapter.notifyDataSetChanged();
                                int size = WorkListNew3Activity.this.datas.size();
                            }
                        } else {
                            // An empty first page clears any old rows and shows the empty state,
                            // which also disables pulling; an empty later page leaves the loaded
                            // rows as they are.
                            if (pageIndex == 0) {
                                // Here datas means the activity field, since the local lists named
                                // datas exist only inside the branches above.
                                if (datas != null && datas.size() > 0) {

                                    datas.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                showNoResultView();
                            } else {
                                layout_no_result.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    public void saveData(List<WorkInfoNew> infos) {
        if (infos != null && infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                if (infos.get(i) instanceof WorkInfoNew) {
                }
            }
        }
    }

    public List<WorkInfoNew> getCacheList() {
        List<WorkInfoNew> list = new ArrayList<WorkInfoNew>();
        return list;
    }

    public void onClickPublish() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    public void setPublishText() {
    }

    /**
     * Needs write-storage permission first; without it the permission tips page opens with code 3
     * and nothing is cached. With permission, isCacheAll chooses between the cancel dialog and
     * caching.
     */
    private void clickRight() {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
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
     * Asks for confirmation, then writes false to the preference key tied to content_type
     * (cache_blog, cache_honor or cache_work) and either closes the page or resets the title
     * button and isCacheAll.
     */
    private void clearCacheData() {
        new CommonDialog.Builder(this)
                .setContent("确定取消缓存?")
                .setIsCouple(true)
                .setOnConfirmListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpaceUtils.showToast(getApplicationContext(), "已取消");
                        switch (content_type) {
                            case 1:
                                SharedPrefrenceUtil
                                        .getInstance(WorkListNew3Activity.this)
                                        .saveBoolean("cache_blog", false);
                                // A page opened with key_from "cache" closes after cancelling
                                // instead of staying open with its label reset.
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存日志");
                                    isCacheAll = false;
                                }
                                break;
                            case 2:
                                SharedPrefrenceUtil
                                        .getInstance(WorkListNew3Activity.this)
                                        .saveBoolean("cache_honor", false);
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存荣誉");
                                    isCacheAll = false;
                                }
                            case 3:
                                SharedPrefrenceUtil
                                        .getInstance(WorkListNew3Activity.this)
                                        .saveBoolean("cache_work", false);
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存专辑");
                                    isCacheAll = false;
                                }
                                break;
                        }
                    }
                })
                .create().show();
    }

    /**
     * Type 1 just stores cache_blog=true and flips the title button; the other types run
     * downlowdCacheData and then cacheSuccess, which stores the matching key and updates the UI.
     */
    private void clickCache() {

        switch (content_type) {
            case 1:
                SharedPrefrenceUtil.getInstance(this).saveBoolean(
                        "cache_blog", true);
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
     * Stores cache_honor for type 2 or cache_work for type 3; for any other type no key is written
     * here, but the toast, label and flag still change.
     */
    private void cacheSuccess() {
        if (content_type == 2) {
            SharedPrefrenceUtil.getInstance(this).saveBoolean(
                    "cache_honor", true);
        } else if (content_type == 3) {
            SharedPrefrenceUtil.getInstance(this).saveBoolean(
                    "cache_work", true);
        }
        SpaceUtils.showToast(getApplicationContext(), "已缓存");
        tvTitleRight.setText("取消缓存");
        isCacheAll = true;
    }

    /**
     * A page counts as full only when it has at least pageCount items and is a whole multiple of
     * it. With pageCount 20: 15 items gives false, 20 gives true, 25 gives false and 40 gives
     * true; null gives false.
     */
    protected boolean hasMore(List<WorkInfoNew> listInfo) {
        if (listInfo == null) {
            return false;
        }
        if (listInfo.size() < pageCount) {
            return false;
        } else {
            return listInfo.size() % pageCount == 0;
        }
    }


    /**
     * The padding values are raw pixels, which enlarges the touch area of the more-menu icon.
     */
    private void initTitleView() {
        tvTitleBack.setText(getString(R.string.str_back_1));
        ivRight.setImageResource(R.drawable.icon_detail_more_11);
        ivRight.setPadding(60, 30, 0, 30);
        ivRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The year comes from the date picker with 0 as the default, and the list then
                // reloads from the first page.
                case 66:
                    // 获得年份(年份显示)
                    year = data.getIntExtra("year", 0);
                    refresh();
                    break;
                // The result carries a work and a target subject. The local subjectBean shadows
                // the field, so the page's own subject stays unchanged, and the move waits for the
                // user to confirm the dialog.
                case 105:
                    WorkInfoNew workInfoNew = (WorkInfoNew) data.getSerializableExtra("work_info");
                    SubjectBean subjectBean = (SubjectBean) data.getSerializableExtra("key_subject");
                    if (null != subjectBean && null != workInfoNew) {
                        new CommonDialogNew2.Builder(this)
                                .setContent("您确定变更主题到《" + subjectBean.getTitle() + "》吗?")
                                .setIsCouple(true)
                                .setOnConfirmListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        attachSubject(subjectBean.getSubject_id(), workInfoNew.getWork_id());
                                    }
                                })
                                .show();
                    }
                    break;
            }
        }
    }

    /**
     * On the user's own page the avatar and name come from the login info, and nothing is set if
     * no one is logged in; otherwise the intent's face_img and user_name are used. Avatars are
     * rounded with a radius of 20, and any exception is printed and swallowed.
     */
    private void initHeadDataView() {
        try {
            if (isMinePage) {
                LoginInfo loginInfo = SpaceApplication.getInstance()
                        .getLoginInfo();
                if (null != loginInfo) {
                    ImageLoader.getInstance().displayImage(
                            loginInfo.getFaceimg(),
                            head_image,
                            new DisplayImageOptions.Builder()
                                    .showImageOnLoading(R.drawable.default_icon)
                                    .showImageForEmptyUri(
                                            R.drawable.default_icon)
                                    .showImageOnFail(R.drawable.default_icon)
                                    .cacheInMemory(true).cacheOnDisk(true)
                                    .considerExifParams(true)
                                    .displayer(new RoundedBitmapDisplayer(20))
                                    .build());
                    tv_nick_name.setText(loginInfo.getName());
                }
            } else {
                ImageLoader.getInstance().displayImage(
                        face_img,
                        head_image,
                        new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.default_icon)
                                .showImageForEmptyUri(R.drawable.default_icon)
                                .showImageOnFail(R.drawable.default_icon)
                                .cacheInMemory(true).cacheOnDisk(true)
                                .considerExifParams(true)
                                .displayer(new RoundedBitmapDisplayer(20))
                                .build());
                tv_nick_name.setText(user_name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering from both subjects stops notifications reaching this activity after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Any finished publish reloads the list from page 0.
     */
    @Override
    public void publishSuccess(Object data) {
        refresh();
    }

    /**
     * Shows the failure text from the publisher in a dialog; a null payload is ignored.
     */
    @Override
    public void publishError(Object data) {
        if (null == data) {
            return;
        }
        try {
            DialogNewActivity.actionStart(getContext(), data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When no year has been chosen yet (0), the picker opens on the current calendar year, and
     * that value is also stored in year.
     */
    private void clickDate() {
        if (0 == year) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
        }
        DatePickerAcitivity.actionStart(this, year);
    }

    @Override
    public void progress(int progress, UploadResult uploadResult, int uploadType) {

    }

    @Override
    public void uploadSuccess(Object data, String type) {

    }

    @Override
    public void startPublishData(Object data) {

    }

    /**
     * Builds a fresh popup on each call and replaces the field. Passing true makes it focusable,
     * and the background drawable lets outside touches dismiss it; it is anchored below tv_switch.
     */
    private void showMgrPop() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate(R.layout.pop_work_list_new, null);
        View tvMarkAll = view.findViewById(R.id.tvMarkAll);
        View tvMarkAllClear = view.findViewById(R.id.tvMarkAllClear);
        tvMarkAll.setOnClickListener(this);
        tvMarkAllClear.setOnClickListener(this);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(tv_switch);
    }

    private void dimissPopuWindow() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    /**
     * 全部标星
     */
    private void mark() {
        // Stars all works of type 3 for the account by sending the fixed parent value instead of
        // _ids. This needs a logged-in user, because getLoginInfo is dereferenced directly.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 3);
        params.put("parent", "*");
        // Status 0 shows a toast and reloads. Otherwise the server's message is shown, or fixed
        // failure text when there is no message or no reply.
        SpaceClient.getInstance().post(this,
                "https://i.sample-host.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean data) {
                        if (null != data && data.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "全部标星成功");
                            refresh();
                        } else {
                            if (null != data && !StringUtil.isEmpty(data.getMessage())) {
                                DialogNewActivity.actionStart(getContext(), data.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "全部标星失败");
                            }
                        }
                    }
                });
    }


    /**
     * 清除全部标星
     */
    private void markClear() {
        // Same parameters as mark, sent to the cancel endpoint, so it clears every type-3 star on
        // the account.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 3);
        params.put("parent", "*");
        SpaceClient.getInstance().post(this,
                "https://i.sample-host.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean data) {
                        if (null != data && data.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "清除全部标星成功");
                            refresh();
                        } else {
                            if (null != data && !StringUtil.isEmpty(data.getMessage())) {
                                DialogNewActivity.actionStart(getContext(), data.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "清除全部标星失败");
                            }
                        }
                    }
                });
    }

    /**
     * Colours three parts of the empty-state tip with color_54, measured from where str_space_287
     * starts inside str_space_274. If it starts at index 4, characters 4–5, 7–9 and 11–12 are
     * coloured. Requires that substring to be present and to have at least 9 characters from its
     * start within the tip.
     */
    private void showNoResultView() {
        String strTip = getString(R.string.str_space_274);
        SpannableString spannableString = new SpannableString(strTip);
        int start = strTip.indexOf(getString(R.string.str_space_287));
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.color_54)), start, start + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.color_54)), start + 3, start + 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.color_54)), start + 7, start + 9,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setText(spannableString);
        layout_no_result.setVisibility(View.VISIBLE);
        // Disables both pulls on the empty page. A later successful reload, from an action or an
        // observer callback, sets the mode back through onGetDataSuccess.
        pListView.setMode(Mode.DISABLED);
    }


    @Override
    public void downloadSuccess(String downloadUrl, boolean isLast) {

    }

    @Override
    public void downloadFailed(String downloadUrl, int progress, boolean isLast) {

    }

    private void downlowdCacheData() {
    }

    /**
     * Callbacks from here to the subject menu come from the adapter and the popup menus. Edit
     * opens the publisher prefilled with the chosen work.
     */
    @Override
    public void clickEdit(WorkInfoNew win) {
        PublishWork2Activity.actionStart(this, "work", win);
    }

    /**
     * Deletion is sent at once; no confirmation is asked in this method.
     */
    @Override
    public void clickDelete(WorkInfoNew win) {
        deleteWorks(win.getWork_id());
    }

    /**
     * Hands a package description for this one work, including its size, to the send screen.
     */
    @Override
    public void clickShow(WorkInfoNew info) {
        SendPackagesActivity.actionStart(this,
                PackageInfo.toInfo("work", 5, "",
                        "", info.getWork_id(), info.getFsize(), ""));
    }

    /**
     * Works without an id are ignored; otherwise the tag picker opens for type 3 with the work's
     * current tag name.
     */
    @Override
    public void clickTag(WorkInfoNew info) {
        if (null == info || StringUtil.isEmpty(info.getWork_id())) {
            return;
        }
        TagSelectActivity.actionStart(this, 3, info.getWork_id(), info.getTag_name(), true);
    }

    @Override
    public void clickMarkAll(WorkInfoNew info) {
        markPhoto2(info.getWork_id());
    }

    @Override
    public void clickMarkAllClear(WorkInfoNew info) {
        markPhotoClear2(info.getWork_id());
    }

    /**
     * 标星2
     */
    private void markPhoto2(String paraent) {
        // An empty work id returns without a request; otherwise this one id is sent as _ids to the
        // set endpoint, and the list reloads on success.
        if (StringUtil.isEmpty(paraent)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 3);
        params.put("_ids", paraent);
        SpaceClient.getInstance().post(this,
                "https://i.sample-host.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean data) {
                        if (null != data && data.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                            refresh();
                        } else {
                            if (null != data && !StringUtil.isEmpty(data.getMessage())) {
                                DialogNewActivity.actionStart(getContext(), data.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "设置标星失败");
                            }
                        }
                    }
                });
    }

    /**
     * 清除标星2
     */
    private void markPhotoClear2(String paraent) {
        // Same request shape as markPhoto2 but sent to the cancel endpoint, which clears the star
        // on one work.
        if (StringUtil.isEmpty(paraent)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 3);
        params.put("_ids", paraent);
        SpaceClient.getInstance().post(this,
                "https://i.sample-host.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean data) {
                        if (null != data && data.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                            refresh();
                        } else {
                            if (null != data && !StringUtil.isEmpty(data.getMessage())) {
                                DialogNewActivity.actionStart(getContext(), data.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "清除标星失败");
                            }
                        }
                    }
                });
    }

    /**
     * Removes one work whose id is sent as work_ids; an empty id sends nothing, and success
     * reloads the list from page 0.
     */
    private void deleteWorks(String paraent) {
        if (StringUtil.isEmpty(paraent)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("work_ids", paraent);
        SpaceClient.getInstance().post(this,
                "https://i.sample-host.example/Api/Work/remove", params, new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean data) {
                        if (null != data && data.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "删除成功");
                            refresh();
                        } else {
                            if (null != data && !StringUtil.isEmpty(data.getMessage())) {
                                DialogNewActivity.actionStart(getContext(), data.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "删除失败");
                            }
                        }
                    }
                });
    }

    @Override
    public void clickMove(WorkInfoNew info) {
    }

    @Override
    public void clickSubject(WorkInfoNew info) {
        // Opens the subject list with the work so a new subject can be picked; a null work is
        // ignored.
        if (null != info) {
            SubjectListActivity.actionStart(WorkListNew3Activity.this, info);
        }
    }

    public void updateOrSaveData(WorkInfoNew info) {

    }

    public static void updateOrSaveData(NetAlbumInfo info) {

    }

    /**
     * Swaps in the edited subject and redraws the header only; the list is not reloaded here.
     */
    @Override
    public void modifySubject(SubjectBean subjectBean) {
        if (null != subjectBean) {
            this.subjectBean = subjectBean;
            initSubjectViewData();
        }

    }

    /**
     * Requires subjectBean to be non-null, since getThumb is called outside the title check. The
     * title goes through the str_space_118 format. A thumb is requested at half the screen width
     * by 252 pixels, so a 1080-pixel-wide screen asks for 540 × 252; without a thumb the default
     * cover drawable is shown.
     */
    private void initSubjectViewData() {
        if (null != subjectBean && !StringUtil.isEmpty(subjectBean.getTitle())) {
            String title = String.format(getString(R.string.str_space_118), subjectBean.getTitle());
            tv_title.setText(title);
        }
        if (!StringUtil.isEmpty(subjectBean.getThumb())) {
            //默认封面
            DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.subject_default, 0);
            int screenWid = SpaceApplication.getInstance().screen_width;
            screenWid = screenWid / 2;
            int screenHeight = 252;
            final String url = SpaceUtils.getQiNiuAppointSizeUrl(subjectBean.getThumb(), 1, screenWid, screenHeight, true);
            ImageLoader.getInstance().displayImage(url, image_topic, options);
            ImageLoader.getInstance().displayImage(url, image_topic);
        } else {
            //默认封面
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.subject_default, image_topic);
        }
    }

    @Override
    public void clickSubjectModify() {
        // Opens the editor for the current subject; a null subject does nothing.
        if (null != subjectBean) {
            SubjectEditActivity.actionStart(WorkListNew3Activity.this, subjectBean);
        }

    }

    @Override
    public void clickSubjectDelete() {
        // Needs a subject with an id. The confirmation cannot be dismissed by an outside tap, and
        // only its confirm button calls deleteSubject.
        if (null != subjectBean && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
            String title = String.format(getString(R.string.str_space_115), subjectBean.getTitle());
            new CommonDialogNew2.Builder(this)
                    .setOnConfirmListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteSubject(subjectBean.getSubject_id());
                        }
                    })
                    .setContent(title)
                    .setOKContent(getString(R.string.str_space_122))
                    .setOutTouchDismiss(false)
                    .create().show();
        }
    }

    /**
     * Shows the loading dialog before posting, and the success callback hides it. On status 0 it
     * notifies refresh-subject observers and finishes this page, because the subject it lists is
     * gone.
     */
    protected void deleteSubject(String subjectId) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("subject_ids", subjectId);
        showLoadingDialog();
        SpaceClient.getInstance().post(this,
                "https://i.sample-host.example/Api/Subject/remove", params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
                    @Override
                    public void onGetDataSuccess(HttpCreateAlbumResult data) {
                        dimissLoadingDialog();
                        if (null != data && data.getStatus() == 0) {
                            SpaceUtils.showToast(WorkListNew3Activity.this, "删除主题成功");
                            RefreshUserSubject.getInstance().refreshSubjectData();
                            finish();
                        } else if (null != data && !StringUtil.isEmpty(data.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), data.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getContext(), "删除主题失败");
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
    public void clickSubjectSort() {

    }

    @Override
    public void clickShow() {
        // Hands a package description for the whole subject (id, size and title) to the send
        // screen, and only when the subject has an id.
        if (null != subjectBean && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
            SendPackagesActivity.actionStart(WorkListNew3Activity.this,
                    PackageInfo.toInfo("work", 4, "",
                            subjectBean.getSubject_id(), "", subjectBean.getFsize(), subjectBean.getTitle()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the code passed to PermissionTipsActivity in clickRight; a denial shows the
        // storage-permission toast, and any exception is printed.
        switch (requestCode) {
            case 3: {
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * 搜索
     */
    @Override
    public void clickSearch() {
        SearchActivity.actionStart(this, 3);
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

    @Override
    public void clickSwitch() {

    }

    @Override
    public void clickSwitch2() {

    }

    @Override
    public void clickSwitch3() {

    }

    @Override
    public void clickCopyUrl(WorkInfoNew info) {

    }

    @Override
    public void clickMarkClear() {
        markClear();
    }

    @Override
    public void clickTips() {

        // Opens the help page for works inside AboutActivity with a fixed title.
        AboutActivity.actionStart(this, "帮助", "https://i.sample-host.example/Public/static/instructions/work.html");
    }

    @Override
    public void clickMark() {
        mark();
    }


    /**
     * Observer callback from RefreshUserSubject; reloads the list from page 0.
     */
    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void refreshSubjectData() {

    }

    @Override
    public void clickCreate() {
        // Same action as the header create views: publish into the current subject, or nothing
        // when there is none.
        if (null != subjectBean) {
            PublishWork2Activity.actionStart(this, subjectBean);
        }
    }

    /**
     * Moves one work into another subject by sending its id as source_ids. The loading dialog
     * opens before the post and is hidden on success, which then reloads this list.
     */
    protected void attachSubject(String subjectId, String workId) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("subject_id", subjectId);
        params.put("source_ids", workId);
        showLoadingDialog();
        SpaceClient.getInstance().post(this,
                "https://i.sample-host.example/Api/Subject/attach", params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
                    @Override
                    public void onGetDataSuccess(HttpCreateAlbumResult data) {
                        dimissLoadingDialog();
                        if (null != data && data.getStatus() == 0) {
                            SpaceUtils.showToast(WorkListNew3Activity.this, "变更主题成功");
                            refresh();
                        } else if (null != data && !StringUtil.isEmpty(data.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), data.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getContext(), "变更主题失败");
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
     * Orders works newest first by create_at, parsed with getTimedate2. If lhs is later than rhs
     * the result is -1, so lhs sorts first. Pairs that are not both WorkInfoNew, or that fail to
     * parse, compare as equal. The HashSet is exposed through getHashSet and emptied by clear, and
     * compare does not use it.
     */
    public class MyComparator implements Comparator<Object> {

        private HashSet<String> set;

        /**
         * No field initializer exists, so set is null here and the constructor always creates a
         * new empty set.
         */
        public MyComparator() {
            if (null == set) {
                set = new HashSet<String>();
            } else {
                set.clear();
            }
        }

        /**
         * @return the hash set
         */
        public HashSet<String> getHashSet() {
            return set;
        }

        /**
         * Empties the set, or creates one if it is null, so getHashSet returns a non-null set
         * after this call.
         */
        public void clear() {
            if (null != set) {
                set.clear();
            } else {
                set = new HashSet<String>();
            }
        }

        @Override
        public int compare(Object lhs, Object rhs) {

            try {
                if (lhs instanceof WorkInfoNew && rhs instanceof WorkInfoNew) {
                    long mtime1 = DateUtil.getTimedate2(((WorkInfoNew) lhs).getCreate_at());
                    long mtime2 = DateUtil.getTimedate2(((WorkInfoNew) rhs).getCreate_at());
                    if (mtime1 == mtime2) {
                        return 0;
                    } else if (mtime1 < mtime2) {
                        return 1;
                    } else if (mtime1 > mtime2) {
                        return -1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

    }

    private void initCacheStatusView() {
    }
}
