/*
 * Shows the signed-in user's file folders in a pull-to-refresh list, with a second grid that
 * groups them by subject. Folder pages are fetched by POST and parsed from JSON with Gson. Each
 * page either replaces or extends the shared datas list, depending on mode and pageIndex. Pull
 * gestures, sort choices, observer callbacks and successful edits all route back through refresh
 * or loadMore. Callbacks from the adapter and the title-bar popup land in the implemented
 * interface methods and trigger mark, delete, attach and navigation requests. setListener
 * registers the activity with two subjects and onDestroy unregisters it, so the two must stay
 * paired.
 */
package cc.xwg.space.ui.file;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.UploadResult;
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
import cc.xwg.space.ui.honorNew.HonorListSearchActivity;
import cc.xwg.space.ui.honorNew.PublishHonor2Activity;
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
 * Acts as its own click, item-click, download and observer listener. It is also the callback
 * target handed to the folder adapter and to the popup utility, so most user actions end in one of
 * its methods.
 */
public class FileFolderListActivity extends PBaseActivity implements
        AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener, View.OnClickListener,
        PublishDataObserver, IDocumentViewNew, IMoreView, RefreshDataObserver {

    private PullToRefreshListView pListView;
    private FileFolderList2Adapter adapter;
    /**
     * Backing list for the folder adapter. A refresh clears and refills it, a load-more extends
     * it, and the same instance is handed to the adapter each time.
     */
    private List<FileFolderBean> datas = new ArrayList<FileFolderBean>();
    /**
     * Sent to the server as pagesize and also used by hasMore as its threshold, so changing it
     * affects both what the server returns and when load-more stays enabled.
     */
    private int pageCount = 20;// 每页条数
    /**
     * Zero-based page sent as p. loadMore increments it before requesting, refresh resets it to 0,
     * and a failed load-more steps it back.
     */
    private int pageIndex = 0;// 开始页码
    public static final int MODE_INIT = 0;// 初始化状态
    /**
     * Current request kind: MODE_INIT on the first load, MODE_REFRESH after refresh or
     * refreshSubject, MODE_LOADMORE after loadMore. It stays set until the next of those, and
     * onGetDataSuccess reads it to choose between append and replace.
     */
    public int mode = MODE_INIT;
    private PopupWindow popupWindow;
    /**
     * Read from the intent extra "ccid" and used to set isMinePage. It is null when the screen is
     * started through the Context-only actionStart.
     */
    public String ccid;
    /**
     * Intent extra key_from. When it equals "cache", confirming a cache cancel closes the screen
     * instead of resetting the title button.
     */
    public String tag;
    private LinearLayout layout_no_result;
    private TextView tips;
    private RelativeLayout layout_search;
    public static final int MODE_REFRESH = 1;// 下拉刷新
    public static final int MODE_LOADMORE = 2;// 分页加载状态

    private TextView tv_date;
    private TextView tv_switch;
    private TextView tvCreate;

    private View header;
    public String user_name;
    public String face_img;
    public boolean isMinePage;
    private ImageView image_banner;
    private ImageView head_image;
    private TextView tv_nick_name;
    private TextView tv_search;
    /**
     * Set to 1 in initData, the only assignment shown; the cache methods branch on it with the
     * values 1, 2 and 3.
     */
    public int content_type;
    /**
     * Whether caching is on. clickRight reads it to choose between cancelling and caching, and
     * cacheSuccess and clearCacheData change it together with the title-button text.
     */
    public boolean isCacheAll;

    /**
     * Year returned by the date picker under request 66. 0 means unset, and clickDate then
     * substitutes the current calendar year.
     */
    private int year;

    private GridViewWithHeaderAndFooter lvAlbumListSubject;
    private View headerSubject;
    private ImageView image_bannerSubject;
    private ImageView head_imageSubject;
    private TextView tv_nick_nameSubject;
    private TextView tv_dateSubject;
    private TextView tv_switchSubject;
    private RelativeLayout layout_searchSubject;

    private SubjectDataList3Adapter adapterSubject;
    /**
     * Subject page size sent as pagesize by getSubjectList; it is independent of the folder page
     * size.
     */
    private int pageCountSuject = 100;// 每页条数
    /**
     * Subject page sent as p. refreshSubject resets it to 0, and onGetDataSuccess replaces the
     * grid contents whenever it is 0.
     */
    private int pageIndexSubject = 0;// 开始页码
    private List<SubjectBean> dataSubjects = new ArrayList<SubjectBean>();
    /**
     * Holds the "total" field of the most recent subject response.
     */
    private int dataCountSubject;
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2); // 设置图片圆角角度

    /**
     * Opens the screen for the given ccid. The user_name and face_img extras are left absent, so
     * initData reads them as null.
     */
    public static void actionStart(Activity context, String ccid) {
        context.startActivity(new Intent(context, FileFolderListActivity.class).putExtra("ccid", ccid));
    }

    /**
     * Opens the screen with no extras, so ccid, user_name, face_img and key_from are all null in
     * initData.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, FileFolderListActivity.class));
    }

    /**
     * Passes all three values as extras, which initData reads back under the same keys.
     */
    public static void actionStart(Activity context, String ccid,
                                   String user_name, String face_img) {
        context.startActivity(new Intent(context, FileFolderListActivity.class)
                .putExtra("ccid", ccid).putExtra("user_name", user_name)
                .putExtra("face_img", face_img));
    }

    private void downlowdCacheData() {
    }

    @Override
    public void progress(int progress, UploadResult result, int state) {

    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_document_folder_list;
    }

    /**
     * Reads the launch extras and sets content_type to 1. It then starts the first folder request
     * in MODE_INIT at page 0, and finally sets up the title bar and both headers with the
     * signed-in user's avatar and name.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        setTitleCenterText(getString(R.string.str_space_107));
        mode = MODE_INIT;
        ccid = getIntent().getStringExtra("ccid");
        user_name = getIntent().getStringExtra("user_name");
        face_img = getIntent().getStringExtra("face_img");
        tag = getIntent().getStringExtra("key_from");
        content_type = 1;
        getDateList(pageCount, pageIndex);
        isMinePage = SpaceUtils.isMinePage(ccid);
        initTitleView();
        initHeadDataView();
    }

    /**
     * Binds the list and the grid and creates each adapter only once. It inflates two copies of
     * the same header layout, one for the folder list and one for the subject grid, so every
     * header widget exists twice under different fields.
     */
    @Override
    protected void findViews() {
        findTitleView();
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        lvAlbumListSubject = (GridViewWithHeaderAndFooter) findViewById(R.id.lvAlbumListSubject);
        // Guarded so that a second call does not replace the adapter that already wraps datas.
        if (adapter == null) {
            adapter = new FileFolderList2Adapter(this, datas, this);
            pListView.setAdapter(adapter);

        }
        header = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_list_head_view2, pListView, false);
        headerSubject = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_list_head_view2, lvAlbumListSubject, false);
        layout_no_result = (LinearLayout) header
                .findViewById(R.id.layout_no_result);
        tvCreate = (TextView) header.findViewById(R.id.tvCreate);
        tips = (TextView) header.findViewById(R.id.tips);
        image_banner = (ImageView) header.findViewById(R.id.image_banner);
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.file_banner_2));
        head_image = (ImageView) header.findViewById(R.id.head_image);
        tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
        tv_date = (TextView) header.findViewById(R.id.tv_date);
        tv_switch = (TextView) header.findViewById(R.id.tv_switch);
        layout_search = (RelativeLayout) header
                .findViewById(R.id.layout_search);
        tv_search = (TextView) header.findViewById(R.id.tv_search);
        // The search bar and switch button are hidden in both headers, leaving the title-bar menu
        // as the entry point for those actions.
        layout_search.setVisibility(View.GONE);
        tv_switch.setVisibility(View.GONE);
        image_bannerSubject = (ImageView) headerSubject.findViewById(R.id.image_banner);
        image_bannerSubject.setImageDrawable(getResources().getDrawable(R.drawable.file_banner_2));
        head_imageSubject = (ImageView) headerSubject.findViewById(R.id.head_image);
        tv_nick_nameSubject = (TextView) headerSubject.findViewById(R.id.tv_nick_name);
        tv_dateSubject = (TextView) headerSubject.findViewById(R.id.tv_date);
        tv_switchSubject = (TextView) headerSubject.findViewById(R.id.tv_switch);
        tv_switchSubject.setBackground(getResources().getDrawable(R.drawable.icon_switch_3));
        layout_searchSubject = (RelativeLayout) headerSubject.findViewById(R.id.layout_search);

        layout_searchSubject.setVisibility(View.GONE);
        tv_switchSubject.setVisibility(View.GONE);

        tv_switch.setBackgroundResource(R.drawable.detail_more_5);

        tv_date.setText("新建文件夹");
        // setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum
        // width and height. The same instance is reused for the subject header below.
        Drawable drawable = getResources().getDrawable(R.drawable.publish_add_2);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tv_date.setCompoundDrawables(drawable, null, null, null);
        tv_date.setBackground(null);

        tv_search.setText("搜索文档...");
        // AbsListView.LayoutParams are used because the header becomes a row of the list: full
        // width, with height taken from its content.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(lp);
        // The header goes onto the inner ListView, so it sits before the folder rows and shifts
        // the positions onItemClick receives.
        pListView.getRefreshableView().addHeaderView(header);
        // A transparent selector hides the default highlight on pressed rows.
        Drawable drawableBg = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(drawableBg);

        tvCreate.setText("新建文件夹");
        // 设置数据
        if (adapterSubject == null) {
            // The grid's header and adapter are attached only on the first pass, together with the
            // adapter's creation.
            adapterSubject = new SubjectDataList3Adapter(this, dataSubjects);
            adapterSubject.setType("filefolder");
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerSubject.setLayoutParams(layoutParams);
            lvAlbumListSubject.addHeaderView(headerSubject);
            lvAlbumListSubject.setAdapter(adapterSubject);
        }

        tv_dateSubject.setText(getString(R.string.str_space_87));
        tv_dateSubject.setCompoundDrawables(drawable, null, null, null);
        tv_dateSubject.setBackground(null);

        tips.setText(getString(R.string.str_space_275));
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Positions 0 and 1 are skipped as header rows ahead of the folders. A higher position is
        // resolved through the view's own adapter, which accounts for the header rows. Any cast or
        // launch failure is caught and printed.
        if (arg2 > 1) {
            try {
                FileFolderBean data = (FileFolderBean) arg0.getItemAtPosition(arg2);
                FileListActivity.actionStart(FileFolderListActivity.this, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the header, title bar and management popup by view id. tv_date and
        // tvCreate both open the create-folder screen. Both mark entries close the popup before
        // sending their request.
        switch (v.getId()) {
            case R.id.llPublish:
                onClickPublish();
                break;
            case R.id.tvRight:
                PublishHonor2Activity.actionStart(this, "honor");
                break;
            case R.id.tv_date:
            case R.id.tvCreate:
                startActivity(new Intent(this, FileFolderCreateActivity.class));
                break;
            case R.id.layout_search:
                startActivity(new Intent(this, HonorListSearchActivity.class));
                break;
            case R.id.tv_switch:
                showMgrPop();
                break;
            case R.id.tvMarkAll:
                dimissPopuWindow();
                mark();
                break;
            case R.id.tvMarkAllClear:
                dimissPopuWindow();
                markClear();
                break;
            case R.id.ivRight:
                clickIvRight();
                break;
        }
    }

    private void clickIvRight() {
        // Encodes the visible view for the popup: 1 when the folder list is shown and 0 otherwise.
        // The value becomes 3 when the subject grid is shown, because that check comes last and
        // overrides the first.
        int mType = pListView.getVisibility() == View.VISIBLE ? 1 : 0;
        if (lvAlbumListSubject.getVisibility() == View.VISIBLE) {
            mType = 3;
        }
        PopupWindowUtil.getInstance().showFileFolderPop5(FileFolderListActivity.this, ivRight, this, 6, mType);
    }

    /**
     * 刷新.
     */
    private void refresh() {
        // Resets to page 0 in refresh mode so the response replaces datas rather than appending.
        // The zero arguments have no effect, because getDateList reads the fields.
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount * 0, 0);
    }

    private void initCacheData() {
        initCacheStatusView();
    }

    public void saveData(List<FileFolderBean> datas) {
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                Object o = datas.get(i);
                if (o instanceof FileFolderBean) {
                    FileFolderBean data = (FileFolderBean) o;

                }
            }
        }
    }

    /**
     * Returns a new empty list on each call.
     */
    public List<FileFolderBean> getCacheList() {

        List<FileFolderBean> datas = new ArrayList<FileFolderBean>();
        return datas;
    }

    private void clickRight() {
        // Without permission to write external storage, the tips screen opens with 3, the value
        // onRequestPermissionsResult checks, and nothing is cached.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (isCacheAll) {//取消缓存
            clearCacheData();
        } else {// 点击缓存
            clickCache();

        }

    }

    private void clearCacheData() {
        // Asks for confirmation first; only the confirm button shows the toast and clears the
        // stored flag for the current content_type.
        new CommonDialog.Builder(this)
                .setContent("确定取消缓存?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SpaceUtils.showToast(
                                getApplicationContext(),
                                "已取消");
                        switch (content_type) {//1 日志 2 荣誉 3作品
                            case 1:
                                SharedPrefrenceUtil.getInstance(FileFolderListActivity.this).saveBoolean("cache_blog", false);
                                // When the screen was opened with key_from "cache" it closes.
                                // Otherwise the title button text and isCacheAll revert, so the
                                // next click caches again.
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存日志");
                                    isCacheAll = false;
                                }
                                break;
                            case 2:
                                SharedPrefrenceUtil.getInstance(FileFolderListActivity.this).saveBoolean("cache_honor", false);
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存荣誉");
                                    isCacheAll = false;
                                }
                            case 3:
                                SharedPrefrenceUtil.getInstance(FileFolderListActivity.this).saveBoolean("cache_work", false);
                                break;
                        }

                    }
                }).create().show();
    }

    private void clickCache() {
        // Content type 1 only stores its flag and updates the title, while types 2 and 3 go
        // through cacheSuccess, which writes the flag for the matching type.
        switch (content_type) {//1 日志 2 荣誉 3作品
            case 1:
                SharedPrefrenceUtil.getInstance(FileFolderListActivity.this).saveBoolean("cache_blog", true);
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
     * 缓存成功 修改状态.
     */
    private void cacheSuccess() {
        // Writes a flag only for types 2 and 3. For any other value it still shows the toast and
        // sets the title and isCacheAll.
        if (content_type == 2) {
            SharedPrefrenceUtil.getInstance(FileFolderListActivity.this).saveBoolean("cache_honor", true);
        } else if (content_type == 3) {
            SharedPrefrenceUtil.getInstance(FileFolderListActivity.this).saveBoolean("cache_work", true);
        }
        SpaceUtils.showToast(getApplicationContext(), "已缓存");
        tvTitleRight.setText("取消缓存");
        isCacheAll = true;
    }

    /**
     * 初始化缓存状态.
     */
    private void initCacheStatusView() {
    }

    /**
     * Reports another page only when the batch holds at least pageCount items and is a whole
     * multiple of it. With pageCount 20, sizes 20 and 40 give true, sizes 19 and 25 give false,
     * and null gives false.
     */
    protected boolean hasMore(List<FileFolderBean> datas3) {
        if (datas3 == null) {
            return false;
        }
        if (datas3.size() < pageCount) {
            return false;
        }
        if (datas3.size() % pageCount == 0) {
            return true;
        }
        return false;
    }

    /**
     * . 初始化标题栏 Title
     */
    private void initTitleView() {
        tvTitleBack.setText(getString(R.string.str_back_1));
        ivRight.setImageResource(R.drawable.icon_detail_more_11);
        // Padding is in pixels, 60 on the left and 30 above and below, which enlarges the view
        // around the menu icon.
        ivRight.setPadding(60, 30, 0, 30);
        ivRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        ivRight.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        layout_search.setOnClickListener(this);

        // Both registrations are undone in onDestroy; while registered, publishSuccess and
        // refreshData reload the list.
        PublishDataSubject.getInstance().registerDataSubject(this);
        RefreshUserSubject.getInstance().registerDataSubject(this);
        // OnRefreshListener2 separates the two gestures: pulling down reloads page 0 and pulling
        // up requests the next page. Which gestures are active is set per response in
        // onGetDataSuccess.
        pListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        refresh();
                    }

                    // 加载更多
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        loadMore();
                    }
                });
        pListView.setOnItemClickListener(this);
        tvTitleRight.setOnClickListener(this);
        tv_dateSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubjectNewActivity.actionStart(FileFolderListActivity.this, "filefolder");
            }
        });
        // The position indexes dataSubjects directly, and an out-of-range index throws and is
        // caught and printed. The chosen subject opens the next screen with the signed-in user's
        // suid as ccid.
        lvAlbumListSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    SubjectBean data = dataSubjects.get(position);
                    String ccid = SpaceApplication.getInstance().getLoginInfo().getSuid();
                    Intent intent = new Intent(FileFolderListActivity.this, FileFolderList2Activity.class);
                    intent.putExtra("isResult", false);
                    intent.putExtra("isNew", true);
                    intent.putExtra("ccid", ccid);
                    intent.putExtra("key_subject", data);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取列表.
     */
    private void getDateList(int operator_id, final int page) {
        // Sends uuid only when a login exists. p and pagesize come from the pageIndex and
        // pageCount fields, not from the arguments, so callers set pageIndex first. The handler's
        // second argument is true only in MODE_INIT.
        RequestParams params = new RequestParams();
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
                    .getUuid());
        }
        params.add("p", "" + pageIndex);
        params.add("pagesize", String.valueOf(pageCount));
        // sort starts as "timestamp desc", and the sort callbacks replace it before calling
        // refresh.
        params.add("sort", sort);
        SpaceClient.getInstance().post(this,
                "https://space.example/Api/Filefolder/get_list", params,
                new SpaceHttpHandler2<List<FileFolderBean>>(this, mode == MODE_INIT) {

                    @Override
                    public List<FileFolderBean> analysisResout(String result) {
                        // Returns an empty list when status is not 0, and null when parsing
                        // throws, for example on a body without "status" or "list".
                        List<FileFolderBean> datas = null;
                        try {
                            datas = new ArrayList<FileFolderBean>();

                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("status");// 状态
                            if (code == 0) {
                                JSONArray jsonArray = jsonObject
                                        .getJSONArray("list");
                                FileFolderBean data = null;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObj = jsonArray
                                            .getJSONObject(i);
                                    // Each element is turned back into a string and mapped to
                                    // FileFolderBean by Gson, with a new Gson instance for every
                                    // element.
                                    data = new Gson().fromJson(jsonObj
                                            .toString(), FileFolderBean.class);
                                    datas.add(data);
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }

                        return datas;
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        // A timeout or failure ends the refresh indicator and rolls back a
                        // load-more page before the cache hook runs; the network failure below
                        // does the same.
                        super.onNetWorkTimeOut();
                        onListRequestFailed();
                        initCacheData();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        onListRequestFailed();
                        initCacheData();
                    }

                    @Override
                    public void onGetDataSuccess(List<FileFolderBean> datas2) {
                        // The indicator is stopped first so that it ends on every success path.
                        pListView.onRefreshComplete();
                        layout_no_result.setVisibility(View.GONE);
                        // Load-more stays available only when hasMore accepts this batch;
                        // otherwise only pull-down remains active.
                        if (!hasMore(datas2)) {
                            pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        if (datas2 != null && datas2.size() > 0) {
                            // Only MODE_LOADMORE appends. Init and refresh both clear datas and
                            // refill it with the new batch.
                            if (mode == MODE_LOADMORE) {
                                List<FileFolderBean> datas3 = new ArrayList<FileFolderBean>();
                                for (FileFolderBean bean : datas2) {

                                    datas3.add(bean);
                                }
                                datas.addAll(datas3);
                                adapter.setDataList(datas);
                                adapter.notifyDataSetChanged();
                            } else {
                                datas.clear();
                                List<FileFolderBean> datas3 = new ArrayList<FileFolderBean>();
                                for (FileFolderBean bean : datas2) {
                                    datas3.add(bean);
                                }
                                datas.addAll(datas3);
                                adapter.setDataList(datas);
                                adapter.notifyDataSetChanged();
                                int k = datas.size();
                            }
                        } else {
                            // An empty batch on page 0 empties the list and shows the no-result
                            // view, which also disables both pulls. An empty later page leaves the
                            // current rows as they are.
                            if (pageIndex == 0) {
                                if (datas != null && datas.size() > 0) {
                                    datas.clear();
                                    adapter.setDataList(datas);
                                    adapter.notifyDataSetChanged();
                                }
                                showNoResultView();
                            } else {
                                layout_no_result.setVisibility(View.GONE);
                            }
                        }
                        initCacheStatusView();
                        downlowdCacheData();
                    }
                });
    }

    private void showNoResultView() {
        String content = getString(R.string.str_space_275);
        SpannableString spanText = new SpannableString(content);
        // Colours two two-character runs relative to the found substring. If it starts at index
        // 10, the spans cover 10–11 and 13–14, since end indexes are exclusive.
        int startindex = content.indexOf(getString(R.string.str_space_287));
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), startindex, startindex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), startindex + 3, startindex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tips.setText(spanText);
        layout_no_result.setVisibility(View.VISIBLE);
        // Pulling stays disabled while the empty view is shown, until a later successful response
        // sets the mode again.
        pListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void onListRequestFailed() {
        pListView.onRefreshComplete();
        // Steps back the page taken by loadMore so the next pull-up asks for it again. If a
        // load-more moves from page 2 to 3 and fails, pageIndex returns to 2.
        if (mode == MODE_LOADMORE && pageIndex > 0) {
            pageIndex--;
        }
    }

    /**
     * 加载更多.
     */
    private void loadMore() {
        // pageIndex is incremented before the request because getDateList reads the field rather
        // than its arguments.
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount, pageIndex);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request 66 carries a picked year, which is stored
        // before reloading. Request 105 carries a folder and a subject; when both are present, the
        // user confirms before attachSubject links them.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 66:
                    year = data.getIntExtra("year", 0);
                    refresh();
                    break;
                case 105:

                    FileFolderBean data2 = (FileFolderBean) data.getSerializableExtra("key_filefolder");
                    SubjectBean subjectBean = (SubjectBean) data.getSerializableExtra("key_subject");
                    if (subjectBean != null && data2 != null) {
                        new CommonDialogNew2.Builder(FileFolderListActivity.this)
                                .setContent("您确定变更主题到《" + subjectBean.getTitle() + "》吗?")
                                .setIsCouple(true)
                                .setOnConfirmListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        attachSubject(subjectBean.getSubject_id(), data2.getFilefolder_id());
                                    }
                                }).show();
                    }
                    break;
            }
        }

    }

    // 获取当前用户信息
    private void initHeadDataView() {
        // Loads the same avatar into both headers, with rounded corners of 20, memory and disk
        // caching, and a default icon for loading, empty or failed URIs. The name is copied to
        // both headers. Without a login, both headers keep their layout defaults.
        try {
            final LoginInfo loginInfo = SpaceApplication.getInstance()
                    .getLoginInfo();
            if (loginInfo != null) {
                ImageLoader.getInstance().displayImage(
                        loginInfo.getFaceimg(), head_image,
                        new DisplayImageOptions.Builder() // 对于头像只需要设置缓存
                                .showImageOnLoading(
                                        R.drawable.default_icon)
                                .showImageForEmptyUri(
                                        R.drawable.default_icon)
                                .showImageOnFail(R.drawable.default_icon)
                                .cacheInMemory(true).cacheOnDisk(true)
                                .considerExifParams(true)
                                .displayer(new RoundedBitmapDisplayer(20))
                                .build());
                ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(),
                        head_imageSubject,
                        new DisplayImageOptions.Builder() // 对于头像只需要设置缓存
                                .showImageOnLoading(
                                        R.drawable.default_icon)
                                .showImageForEmptyUri(
                                        R.drawable.default_icon)
                                .showImageOnFail(R.drawable.default_icon)
                                .cacheInMemory(true).cacheOnDisk(true)
                                .considerExifParams(true)
                                .displayer(new RoundedBitmapDisplayer(20))
                                .build());
                tv_nick_name.setText(loginInfo.getName());
                tv_nick_nameSubject.setText(loginInfo.getName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void startPublishData(Object args) {

    }

    @Override
    public void publishSuccess(Object args) {
        // A successful publish reloads page 0.
        refresh();
    }

    @Override
    public void publishError(Object args) {
        // Non-null error payloads are shown as text in a dialog; a null payload is ignored.
        if (args != null) {
            try {
                DialogNewActivity.actionStart(getContext(), args.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setPublishText() {
    }

    public void onClickPublish() {
    }

    private void clickDate() {
        // year stays 0 until a picker result arrives, so the first time the picker opens on the
        // current year.
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        DatePickerAcitivity.actionStart(this, year);
    }

    private void showMgrPop() {
        View mView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_work_list_new,
                null);
        mView.findViewById(R.id.tvMarkAll).setOnClickListener(this);
        mView.findViewById(R.id.tvMarkAllClear).setOnClickListener(this);
        // Focusable popup with outside touches enabled. A background drawable is set because a
        // PopupWindow dismisses on outside touches only when it has one.
        popupWindow = new PopupWindow(mView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        // Anchored under the header's switch button, whose click opened it.
        popupWindow.showAsDropDown(tv_switch);
    }

    private void dimissPopuWindow() {
        // Null until showMgrPop has run once.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void mark() {

        // Sends type 4 with parent "*" to the mark endpoint, covering every item as the success
        // toast reports. Success reloads page 0. A non-zero status shows the server message, or a
        // fallback text when the message is empty.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 4);
        params.put("parent", "*");
        SpaceClient.getInstance().post(this, "https://space.example/Api/Mark/set",
                params, new SpaceHttpHandler<BaseBean>(this, true) {

                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        if (result != null && result.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "全部标星成功");
                            refresh();
                        } else {
                            if (!StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(FileFolderListActivity.this, result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(), "全部标星失败");
                            }

                        }
                    }
                });
    }

    private void markClear() {

        // Same request shape as mark but sent to the cancel endpoint, clearing every star and
        // reloading on success.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 4);
        params.put("parent", "*");
        SpaceClient.getInstance().post(this, "https://space.example/Api/Mark/cancel",
                params, new SpaceHttpHandler<BaseBean>(this, true) {

                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        if (result != null && result.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "清除全部标星成功");
                            refresh();
                        } else {
                            if (!StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(FileFolderListActivity.this, result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(), "清除全部标星失败");
                            }

                        }
                    }
                });
    }

    private void markPhoto(String id) {
        // Targets the ids given in _ids instead of using parent. An empty id sends nothing.
        if (!StringUtil.isEmpty(id)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 4);
            params.put("_ids", id);
            SpaceClient.getInstance().post(this, "https://space.example/Api/Mark/set",
                    params, new SpaceHttpHandler<BaseBean>(this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean result) {
                            if (result != null && result.getStatus() == 0) {
                                SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                                refresh();
                            } else {
                                if (!StringUtil.isEmpty(result.getMessage())) {
                                    DialogNewActivity.actionStart(FileFolderListActivity.this, result.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getContext(), "设置标星失败");
                                }
                            }
                        }
                    });
        }
    }

    private void markPhotoClear(String id) {
        // Cancel counterpart of markPhoto, with the same empty-id guard and the same reload on
        // success.
        if (!StringUtil.isEmpty(id)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 4);
            params.put("_ids", id);
            SpaceClient.getInstance().post(this, "https://space.example/Api/Mark/cancel",
                    params, new SpaceHttpHandler<BaseBean>(this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean result) {
                            if (result != null && result.getStatus() == 0) {
                                SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                                refresh();
                            } else {
                                if (!StringUtil.isEmpty(result.getMessage())) {
                                    DialogNewActivity.actionStart(FileFolderListActivity.this, result.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getContext(), "清除标星失败");
                                }
                            }
                        }
                    });
        }
    }

    private void deleteWorks(String id) {
        if (!StringUtil.isEmpty(id)) {
            // Posts the id as honor_ids to the honor remove endpoint. An empty id sends nothing,
            // and success reloads the folder list.
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("honor_ids", id);
            SpaceClient.getInstance().post(this, "https://space.example/Api/Honor/remove",
                    params, new SpaceHttpHandler<BaseBean>(this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean result) {
                            if (result != null && result.getStatus() == 0) {
                                SpaceUtils.showToast(getApplicationContext(), "删除成功");
                                refresh();
                            } else {
                                if (!StringUtil.isEmpty(result.getMessage())) {
                                    DialogNewActivity.actionStart(FileFolderListActivity.this, result.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getContext(), "删除失败");
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void clickMarkClear() {
        markClear();
    }

    @Override
    public void clickTips() {
        AboutActivity.actionStart(this, "帮助", "https://space.example/Public/static/instructions/document.html");
    }

    @Override
    public void clickSearch() {
        SearchActivity.actionStart(this, 6);
    }

    @Override
    public void clickSwitch() {
        // Shows the folder list and hides the grid without reloading; clickSwitch2 does the same
        // with a different title.
        pListView.setVisibility(View.VISIBLE);
        lvAlbumListSubject.setVisibility(View.GONE);
        setTitleCenterText(getString(R.string.str_space_107));
    }

    @Override
    public void clickSwitch2() {
        pListView.setVisibility(View.VISIBLE);
        lvAlbumListSubject.setVisibility(View.GONE);
        setTitleCenterText(getString(R.string.str_space_110));
    }

    @Override
    public void clickSwitch3() {
        // Switching to the grid requests subjects every time, using the current pageIndexSubject.
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        getSubjectList();
        setTitleCenterText(getString(R.string.str_space_109));
    }

    @Override
    public void clickMark() {
        mark();
    }

    @Override
    public void clickCreate() {
    }

    /**
     * Server-side order for the folder list. Each sort callback replaces it and reloads from page
     * 0, so the choice holds for later refreshes and pages.
     */
    private String sort = "timestamp desc";

    @Override
    public void clickSortCreatAt() {
        sort = "create_at desc";
        refresh();
    }

    @Override
    public void clickMarkAll(FileFolderBean data) {

    }

    @Override
    public void clickMarkAllClear(FileFolderBean data) {

    }

    @Override
    public void clickSortName() {
        sort = "title asc";
        refresh();
    }

    @Override
    public void clickSortUsed() {
        sort = "last_open_at desc";
        refresh();
    }

    @Override
    public void clickEdit(FileFolderBean data) {
        // Hands the whole bean to the edit screen under the key "data".
        Intent i = new Intent(getContext(), FileFolderEditActivity.class);
        i.putExtra("data", data);
        startActivity(i);
    }

    @Override
    public void clickDelete(FileFolderBean data) {
        // Deletes by filefolder_id with no confirmation step in this method. Success reloads page
        // 0, and a failure shows the server message or a fallback text.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("filefolder_id", data.getFilefolder_id());
        SpaceClient.getInstance().post(getContext(), "https://space.example/Api/Filefolder/remove",
                params, new SpaceHttpHandler<BaseBean>(getContext(), true) {

                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        if (result != null && result.getStatus() == 0) {
                            SpaceUtils.showToast(getContext(), "删除文件夹成功");
                            refresh();
                        } else {
                            if (!StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(FileFolderListActivity.this, result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(), "删除文件夹失败");
                            }

                        }
                    }
                });
    }

    @Override
    public void clickShow(FileFolderBean data) {
        // Skipped when the folder or its id is missing. Otherwise the folder's id, size and title
        // go into the package passed to the send screen.
        if (data != null && !StringUtil.isEmpty(data.getFilefolder_id())) {
            SendPackagesActivity.actionStart(FileFolderListActivity.this,
                    PackageInfo.toInfo("file", 3, data.getFilefolder_id(), "", "", data.getFsize(), data.getTitle()));
        }
    }

    @Override
    public void clickShow() {
    }

    @Override
    public void clickFileManage(FileFolderBean data) {
        // Opens the same file list as tapping a row.
        FileListActivity.actionStart(FileFolderListActivity.this, data);
    }

    /**
     * 获取列表.
     */
    private void getSubjectList() {
        // Follows the same request pattern as getDateList, adding type "filefolder", using the
        // subject page fields, and taking the init-only flag from the shared mode field.
        RequestParams params = new RequestParams();
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
                    .getUuid());
        }
        params.add("p", "" + pageIndexSubject);
        params.add("pagesize", String.valueOf(pageCountSuject));
        params.add("type", "filefolder");
        SpaceClient.getInstance().post(this,
                "https://space.example/Api/Subject/get_list", params,
                new SpaceHttpHandler2<List<SubjectBean>>(this, mode == MODE_INIT) {

                    @Override
                    public List<SubjectBean> analysisResout(String result) {
                        List<SubjectBean> datas = null;
                        try {
                            datas = new ArrayList<SubjectBean>();

                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("status");// 状态
                            // total is read before status, so a response without it throws and the
                            // method returns null even when status is 0.
                            dataCountSubject = jsonObject.getInt("total");// 总数
                            if (code == 0) {
                                JSONArray jsonArray = jsonObject
                                        .getJSONArray("list");
                                SubjectBean data = null;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObj = jsonArray
                                            .getJSONObject(i);
                                    data = new Gson().fromJson(jsonObj
                                            .toString(), SubjectBean.class);
                                    datas.add(data);
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }

                        return datas;
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        // Timeout and failure only run the base handling; the grid keeps its
                        // current items.
                        super.onNetWorkTimeOut();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                    }

                    @Override
                    public void onGetDataSuccess(List<SubjectBean> datas2) {
                        // The subject page index picks append or replace. Page 0 replaces the
                        // grid and a later page appends to it.
                        if (datas2 != null && datas2.size() > 0) {
                            if (pageIndexSubject > 0) {
                                dataSubjects.addAll(datas2);
                                adapterSubject.notifyDataSetChanged();
                            } else {
                                dataSubjects.clear();
                                dataSubjects.addAll(datas2);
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
        // Switches to the grid and reloads subjects from page 0; modifySubject does the same.
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        refreshSubject();
        setTitleCenterText("主题模式");
    }

    /**
     * 刷新.
     */
    private void refreshSubject() {
        // Sets the shared mode to MODE_REFRESH, so later folder requests also pass false as the
        // init-only flag.
        mode = MODE_REFRESH;
        pageIndexSubject = 0;
        getSubjectList();
    }

    @Override
    public void clickSubject(FileFolderBean data) {
        // A null bean is ignored.
        if (data != null) {
            SubjectListActivity.actionStart(FileFolderListActivity.this, data);
        }
    }

    /**
     * Orders FileFolderBean items by title using String.compareTo. Any other pair of objects, or a
     * title comparison that throws, counts as equal.
     */
    public class MyComparatorName implements Comparator<Object> {
        private HashSet<String> set;

        /**
         * set is always null when the constructor runs, so every comparator starts with a new
         * empty set, exposed through getHashSet and emptied by clear.
         */
        public MyComparatorName() {
            if (set == null)
                this.set = new HashSet<String>();
            else
                set.clear();
        }

        public HashSet<String> getHashSet() {
            return this.set;
        }

        public void clear() {
            if (set != null)
                this.set.clear();
            else
                this.set = new HashSet<String>();
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            try {
                if (lhs instanceof FileFolderBean && rhs instanceof FileFolderBean) {

                    FileFolderBean lhsItem = (FileFolderBean) lhs;
                    FileFolderBean rhsItem = (FileFolderBean) rhs;
                    return lhsItem.getTitle().compareTo(rhsItem.getTitle());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

    }

    /**
     * Orders items by last-open time, newest first. With times 100 and 200, compare returns 1 and
     * places the 200 item ahead. Non-bean pairs and conversion failures count as equal.
     */
    public class MyComparatorTime implements Comparator<Object> {
        private HashSet<String> set;

        public MyComparatorTime() {
            if (set == null)
                this.set = new HashSet<String>();
            else
                set.clear();
        }

        public HashSet<String> getHashSet() {
            return this.set;
        }

        public void clear() {
            if (set != null)
                this.set.clear();
            else
                this.set = new HashSet<String>();
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            try {
                if (lhs instanceof FileFolderBean && rhs instanceof FileFolderBean) {

                    FileFolderBean lhsItem = (FileFolderBean) lhs;
                    FileFolderBean rhsItem = (FileFolderBean) rhs;
                    // DateUtil.getTimedate2 turns the stored last-open value into a long so the
                    // two items can be compared numerically.
                    long a1 = DateUtil.getTimedate2(lhsItem.getLastopen_at());
                    long b1 = DateUtil.getTimedate2(rhsItem.getLastopen_at());
                    if (a1 == b1) {
                        return 0;
                    } else if (a1 < b1) {
                        return 1;
                    } else if (a1 > b1) {
                        return -1;
                    }
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

    }


    @Override
    public void clickSubjectModify() {

    }


    @Override
    public void clickSubjectDelete() {

    }


    @Override
    public void modifySubject(SubjectBean data) {
        // Any subject change sends the screen to the grid and reloads it from page 0.
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        refreshSubject();
        setTitleCenterText("主题模式");
    }

    /**
     * 变更主题.
     */
    protected void attachSubject(String subject_id, String id) {
        // Posts the subject id with the folder id as source_ids. The loading dialog shown before
        // the post is closed in the success callback, and a zero status reloads the folder list.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
                .getUuid());
        params.put("subject_id", subject_id);
        params.put("source_ids", id);
        showLoadingDialog();
        SpaceClient.getInstance().post(this, "https://space.example/Api/Subject/attach",
                params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
                    @Override
                    public void onGetDataSuccess(HttpCreateAlbumResult data) {
                        dimissLoadingDialog();
                        if (data != null && data.getStatus() == 0) {
                            SpaceUtils.showToast(FileFolderListActivity.this,
                                    "变更主题成功");
                            refresh();
                        } else {
                            if (!StringUtil.isEmpty(data.getMessage())) {
                                DialogNewActivity.actionStart(FileFolderListActivity.this, data.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(), "变更主题失败");
                            }

                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        // Timeout and failure only run the base handling.
                        super.onNetWorkTimeOut();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                    }
                });
    }

    @Override
    public void downloadFailed(String url, int id, boolean isAll) {
    }

    @Override
    public void clickSubjectSort() {
        // Turns the adapter's sort flag on and redraws the grid; no request is sent.
        if (adapterSubject != null) {
            adapterSubject.setSort(true);
            adapterSubject.notifyDataSetChanged();
        }
    }

    @Override
    public void clickUpload(FileFolderBean folderBean) {

    }

    @Override
    public void downloadSuccess(String url, boolean isAll) {
    }

    public void updateOrSaveData(FileFolderBean data) {
    }

    @Override
    public void uploadSuccess(Object args, String result) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 3 is handled. A denial shows the external-storage toast, and a grant
        // needs no further action here.
        if (requestCode == 3) {
            try {
                boolean isGranted = PermissionUtils
                        .isPermissionGranted(grantResults);
                if (isGranted) {
                } else {
                    SpaceUtils.showToast(getApplicationContext(),
                            getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
