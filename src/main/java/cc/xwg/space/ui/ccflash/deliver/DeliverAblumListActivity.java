/*
 * Shows a paged, pull-to-refresh list of the signed-in user's original albums, filtered by a date
 * chosen through three mutually exclusive header checkboxes or a date spinner. A tap on a row
 * either opens the album or hands it back to the caller. refresh() resets paging and posts both
 * the list request and an album-info request, while loadMore() advances pageIndex. The list
 * callback appends to or replaces the shared datas list that the adapter draws, then picks the
 * pull mode from hasMore(). The activity also reacts to publish events and to popup menu
 * callbacks, and it posts subject attach, subject delete and star requests.
 */
package cc.xwg.space.ui.ccflash.deliver;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CCFlashAlbumBean;
import cc.xwg.space.bean.CCFlashAlbumInfoBean;
import cc.xwg.space.bean.CCFlashAlbumInfoResultBean;
import cc.xwg.space.bean.CCFlashAlbumListResultBean;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.CCFlashAlbumUserSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.albumNew.AlbumPhotoListSearchActivity;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.NewNetAlbum2Activity;
import cc.xwg.space.ui.albumNew.SearchActivity;
import cc.xwg.space.ui.ccflash.original.IPhotoLibraryView;
import cc.xwg.space.ui.ccflash.original.PhotoLibraryListAdapter;
import cc.xwg.space.ui.ccflash.original.PhotoPeriodActivity;
import cc.xwg.space.ui.ccflash.original.UploadPhotoFlashActivity;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.subject.ISbujectViewNew;
import cc.xwg.space.ui.subject.SubjectEditActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.workNew.IMoreView;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class DeliverAblumListActivity extends PBaseActivity implements
        AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener,
        View.OnClickListener, PublishDataObserver, IPhotoLibraryView, IMoreView, ISbujectViewNew {
    /* init刷新 */
    public static final int MODE_INIT = 0;
    /* 下拉刷新 */
    public static final int MODE_REFRESH = 1;
    /* 加载更多 */
    public static final int MODE_LOADMORE = 2;
    private int dataCount;
    /* 模式 */
    public int mode;

    /**
     * These three are filled from the launch extras and stay null when the no-argument
     * actionStart(Context) is used.
     */
    public String ccid;
    public String user_name;
    public String face_img;
    /**
     * Read from the "key_from" extra; initCacheData and clearCacheData compare it against "cache".
     */
    public String tag;

    private PullToRefreshListView pListView;

    /**
     * Page size sent as page_size, and the threshold hasMore() uses to decide whether another page
     * may exist.
     */
    private int pageCount = 20;
    /**
     * Zero-based page number sent as page_index. refresh() resets it to 0, loadMore() increments
     * it, and a load-more that fails on the network steps it back so the same page is requested
     * again.
     */
    private int pageIndex = 0;

    private View header;

    private TextView tv_last_time;

    public boolean isMinePage;

    private PhotoLibraryListAdapter adapter;
    /**
     * The adapter is built over this same list instance, so clearing or adding here followed by
     * notifyDataSetChanged is what updates the rows.
     */
    private List<CCFlashAlbumBean> datas = new ArrayList<CCFlashAlbumBean>();
    private TextView tv_import_photo;

    /**
     * Image display options whose loading placeholder is R.drawable.album_loading_2.
     */
    private DisplayImageOptions options = ImageUtils.getImageOption(R.drawable.album_loading_2);


    /**
     * When true, a row tap returns the album to the calling activity through setResult instead of
     * opening PhotoPeriodActivity.
     */
    private boolean isResult = false;

    private TextView tv_result;

    /**
     * Decides whether clickRight clears or enables caching and whether initCacheData loads the
     * cache list. cacheSuccess sets it to true, and clearCacheData resets it to false for types 1
     * and 2 when the screen is not closed.
     */
    public boolean isCacheAll;

    /**
     * Chooses which preference flag the cache methods touch (1 "cache_blog", 2 "cache_honor", 3
     * "cache_work"); initData sets it to 1.
     */
    public int content_type;

    /**
     * Holds the last successful album-info response; initViewData reads its last import time.
     */
    private CCFlashAlbumInfoBean infoBean;

    /**
     * Zero means no year chosen yet; clickDate then substitutes the current calendar year, and a
     * result for request code 66 replaces it.
     */
    private int year;
    private ImageView image_banner;
    private TextView tv_result_date;
    private LinearLayout layout_date;
    private MaterialSpinner spinner;

    /**
     * Sent as the "date" parameter of the list request. refresh() overwrites it when ck1 or ck2 is
     * checked; otherwise it keeps the spinner choice, or the empty string after the placeholder is
     * picked.
     */
    private String str_date;

    /**
     * Spinner entries: index 0 is the "请选择" placeholder and the rest come from
     * DateUtil.getDate2_30().
     */
    private ArrayList<String> dates;

    /**
     * ck1, ck2 and ck3 act as a radio group. ck1 and ck2 pick date helpers inside refresh(), and
     * ck3 reveals the spinner instead.
     */
    private CheckBox ck1;

    private CheckBox ck2;

    private CheckBox ck3;

    private LinearLayout layout_no_result;

    /**
     * Starts this screen with the ccid, user name and face image extras that initData reads back.
     */
    public static void actionStart(Activity activity, String ccid,
                                   String user_name, String face_img) {
        activity.startActivity(new Intent(activity,
                DeliverAblumListActivity.class).putExtra("ccid", ccid)
                .putExtra("user_name", user_name)
                .putExtra("face_img", face_img));
    }

    public static void actionStart(Context context) {
        // Starts the screen without extras, so ccid, user_name, face_img and tag stay null.
        context.startActivity(new Intent(context,DeliverAblumListActivity.class));
    }

    @Override
    protected int setContentViewLayout() {

        return R.layout.activity_deliver_photo_library_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This value does not last, because refresh() below sets mode to MODE_REFRESH straight
        // away.
        mode = MODE_INIT;

        ccid = getIntent().getStringExtra("ccid");
        user_name = getIntent().getStringExtra("user_name");
        face_img = getIntent().getStringExtra("face_img");
        tag = getIntent().getStringExtra("key_from");


        // Callers that launch this screen for a result set "isResult" so a picked album is
        // returned rather than opened.
        isResult = getIntent().getBooleanExtra("isResult", false);
        content_type = 1;


        // refresh() reads ck1 and ck2, so the header views must already be bound by findViews
        // before this runs. It sends the first page request together with the album-info request.
        refresh();

        isMinePage = true;
        initTitleView();
    }

    @Override
    protected void findViews() {
        findTitleView();

        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        // The guard keeps a single adapter; because it wraps datas directly, later list changes
        // need only notifyDataSetChanged.
        if (adapter == null) {
            adapter = new PhotoLibraryListAdapter(this, datas, this);
            pListView.setAdapter(adapter);
        }

        // The header is inflated against the list without being attached, then given AbsListView
        // layout params below, since a ListView header needs that params type.
        header = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_list_deliver_library_head_view, pListView, false);

        tv_import_photo = (TextView) header
                .findViewById(R.id.tv_import_photo);

        tv_last_time = (TextView) header
                .findViewById(R.id.tv_last_time);

        tv_result = (TextView) header
                .findViewById(R.id.tv_result);

        tv_result_date = (TextView) header
                .findViewById(R.id.tv_result_date);

        layout_date = (LinearLayout) header
                .findViewById(R.id.layout_date);

        spinner = (MaterialSpinner) header
                .findViewById(R.id.spinner);

        ck1 = (CheckBox) header
                .findViewById(R.id.ck1);

        ck2 = (CheckBox) header
                .findViewById(R.id.ck2);

        ck3 = (CheckBox) header
                .findViewById(R.id.ck3);

        layout_no_result = (LinearLayout) header
                .findViewById(R.id.layout_no_result);

        image_banner = (ImageView) header
                .findViewById(R.id.image_banner);
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.photo_banner_2));

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);

        // Adding this header shifts data rows down in the positions onItemClick receives, which is
        // why that method subtracts before indexing datas.
        pListView.getRefreshableView().addHeaderView(header);

        // A transparent selector hides the default pressed highlight on rows.
        Drawable selector = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(selector);

        Drawable drawableLead = getResources().getDrawable(
                R.drawable.publish_add_2);
        drawableLead.setBounds(0, 0, drawableLead.getMinimumWidth(),
                drawableLead.getMinimumHeight());
    }

    /*
     * 获取原生相册信息
     */
    private void getOriginAlbumInfo() {
        // Posts the user's uuid to the album-info endpoint. Only a response with status 0 and
        // non-null data replaces infoBean and refreshes the header text; anything else leaves the
        // previous values in place.
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
                .getUuid());
        SpaceClient.getInstance().post(this,
                "https://app.example/Api24/CcfsAlbum/get_origin_album_info",
                params, new SpaceHttpHandler<CCFlashAlbumInfoResultBean>(this) {
                    @Override
                    public void onGetDataSuccess(CCFlashAlbumInfoResultBean result) {

                        if (result != null && result.getStatus() == 0
                                && result.getData() != null) {
                            infoBean = result.getData();

                            initViewData();
                        }
                    }

                });
    }

    private void initViewData() {
        // Nothing changes when there is no info or the last import time is empty, so tv_last_time
        // keeps its earlier text.
        if (infoBean != null) {
            if (!StringUtil.isEmpty(infoBean.getLast_import_at())) {

                // The raw import time is formatted with DateUtil.getTimeStr10 and inserted into
                // the str_space_1243_1 template.
                String str = String
                        .format(getString(R.string.str_space_1243_1), DateUtil
                                .getTimeStr10(infoBean.getLast_import_at()));
                tv_last_time.setText(str);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            LogUtils.error("position1:" + position);
            // While the list is visible, the raw position counts two leading rows ahead of the
            // data, one being the header added in findViews. For example, position 2 becomes index
            // 0, and taps on those leading rows go negative and are ignored.
            if (pListView.getVisibility() == View.VISIBLE) {
                position -= 1;
                position -= 1;
            }
            if (position < 0) {
                return;
            }
            LogUtils.error("position2:" + position);
            // An index past the end of datas throws here, and the surrounding catch swallows it,
            // so such a tap does nothing.
            CCFlashAlbumBean bean = datas.get(position);
            Intent intent = new Intent();
            intent.putExtra("data", bean);

            // In result mode the album travels back under the "data" extra and this screen closes;
            // otherwise the same extra is passed to PhotoPeriodActivity.
            if (isResult) {
                setResult(RESULT_OK, intent);
                finish();
            } else {
                intent.setClass(this, PhotoPeriodActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the header, the title bar and the popup. The create button and
        // tv_date both open NewNetAlbum2Activity, the same screen tvRight opens.
        switch (v.getId()) {
            case R.id.llPublish:
                onClickPublish();
                break;
            case R.id.tvRight:
                startActivity(new Intent(this, NewNetAlbum2Activity.class));
                break;
            case R.id.tvCreate:
            case R.id.tv_date:
                startActivity(new Intent(this, NewNetAlbum2Activity.class));
                break;
            case R.id.layout_search:
                startActivity(new Intent(this, AlbumPhotoListSearchActivity.class));
                break;

            case R.id.tv_switch:
                break;
            case R.id.ivRight:
                clickIvRight();
                break;
            case R.id.tv_import_photo:
                UploadPhotoFlashActivity.actionStart(this);
                break;
            default:
                break;
        }
    }

    /**
     * Tells the popup whether the list is currently shown (1) or hidden (0). This activity is
     * passed as the listener, so menu picks come back through the IMoreView methods below.
     */
    private void clickIvRight() {
        int type_more = 0;
        if (pListView.getVisibility() == View.VISIBLE) {
            type_more = 1;
        }

        PopupWindowUtil.getInstance().showWorkPop4(this, ivRight, this, 1, type_more);

    }

    /**
     * 刷新：重置页码后重新加载列表和相册信息
     */
    private void refresh() {
        // Only ck1 and ck2 pick the date here. With ck3 checked, str_date keeps whatever
        // selectDateData last stored.
        if (ck1.isChecked()) {
            str_date = DateUtil.getDate();
        } else if (ck2.isChecked()) {
            str_date = DateUtil.getDate1();
        }

        LogUtils.error("时间：" + str_date);
        // Refresh always restarts from page 0, and mode tells the list callback to replace datas
        // rather than append to it.
        mode = MODE_REFRESH;
        pageIndex = 0;
        // The arguments here work out to 20 and 0, but getDateList builds its request from the
        // pageIndex and pageCount fields.
        getDateList(pageCount * (pageIndex + 1), 0);

        // The album info is fetched again on every refresh, so the last-import label follows new
        // uploads.
        getOriginAlbumInfo();
    }

    private void initCacheData() {

        // The cache list is read only when content_type is 4 or isCacheAll is set. It is copied
        // into datas only when it has rows and datas is still empty, so a loaded list is never
        // overwritten.
        initCacheStatusView();
        List<CCFlashAlbumBean> list = new ArrayList<CCFlashAlbumBean>();

        if (content_type == 4 || isCacheAll) {
            list = getCacheList();
        }
        if (list != null && list.size() > 0&&datas.size()==0) {
            datas.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            if (!StringUtil.isEmpty(tag)) {
                if (tag.equals("cache")) {
                }
            }
        }
    }

    /**
     * 分页
     */
    private void loadMore() {
        // pageIndex moves forward before the request is built. If the network fails, the callback
        // steps it back, so the next pull-up asks for the same page.
        mode = MODE_LOADMORE;
        pageIndex++;

        getDateList(pageCount, pageIndex);

    }

    @Override
    protected void setListener() {
        // Besides the import button, the right icon and the title's right text are routed through
        // onClick.
        tv_import_photo.setOnClickListener(this);
        ivRight.setOnClickListener(this);

        // Registering here lets publishSuccess trigger a refresh; onDestroy undoes the
        // registration.
        PublishDataSubject.getInstance().registerDataSubject(this);
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // The spinner reports the index into dates, and index 0 is the placeholder.
                selectDateData(position);
            }
        });
        pListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down restarts from the first page; pull-up below fetches the next
                        // page and only works while the mode is BOTH.
                        refresh();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        loadMore();
                    }
                });
        pListView.setOnItemClickListener(this);

        tvTitleRight.setOnClickListener(this);


        // Checking one box unchecks the other two. Their listeners then fire with isChecked false
        // and do nothing, so each tap triggers at most one refresh.
        ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ck2.setChecked(false);
                    ck3.setChecked(false);
                    // ck1 and ck2 hide the date picker row and reload at once with the date their
                    // helper supplies.
                    layout_date.setVisibility(View.GONE);
                    refresh();
                }
            }
        });

        ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ck1.setChecked(false);
                    ck3.setChecked(false);
                    layout_date.setVisibility(View.GONE);
                    refresh();
                }
            }
        });

        ck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ck1.setChecked(false);
                    ck2.setChecked(false);
                    // ck3 does not reload. It shows the picker row and resets the spinner to its
                    // placeholder, and the reload waits for a real date to be selected.
                    layout_date.setVisibility(View.VISIBLE);
                    initSpinnerDateData();
                }
            }
        });
    }

    /**
     * 按日期分页获取原生相册列表
     */
    private void getDateList(int pageSize, int pageIndex) {
        RequestParams params = new RequestParams();
        // The uuid is added only when login info exists; the request is still sent without it.
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
                    .getUuid());
        }

        // page_index and page_size are taken from the fields, not from the method's parameters.
        // After a refresh this gives 0 and 20, and after two load-mores it gives 2 and 20.
        params.add("page_index", this.pageIndex + "");
        params.add("page_size", this.pageCount + "");

        // With str_date still null or empty, the request carries no date filter value.
        params.add("date", str_date);

        SpaceClient.getInstance().post(this,
                "https://app.example/Api24/CcfsAlbum/get_origin_album_list",
                params,
                new SpaceHttpHandler<CCFlashAlbumListResultBean>(this) {
                    @Override
                    public void onGetDataSuccess(CCFlashAlbumListResultBean result) {

                        List<CCFlashAlbumBean> dataList = new ArrayList<CCFlashAlbumBean>();

                        // Any non-zero status, or a null result, shows a toast and ends the pull
                        // refresh. The list and pull mode stay as they were.
                        if (result != null && result.getStatus() == 0) {

                            // The summary line shows the server's total count and order photo
                            // count, whether or not this page has rows.
                            String str = String
                                    .format(getString(R.string.str_space_1239_5),
                                            result.getTotal() + "", result.getOrder_photo() + "");
                            tv_result_date.setText(str);


                            // An empty or missing list on a successful status opens a message
                            // dialog, and dataList stays the empty list for the steps below.
                            if (result != null && result.getList() != null
                                    && result.getList().size() > 0) {
                                dataList = result.getList();
                            } else {
                                DialogNewActivity.actionStart(DeliverAblumListActivity.this.getContext(),getString(R.string.str_space_1269));
                            }
                            // The pull indicator is stopped before the list is changed, on the
                            // success path and on the error path alike.
                            pListView.onRefreshComplete();
                            layout_no_result.setVisibility(View.GONE);
                            // The pull mode follows the rows just received. For example, 20 rows
                            // keep pull-up enabled (BOTH), while 7 rows or none leave only
                            // pull-down.
                            if (!hasMore(dataList)) {
                                pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pListView.setMode(PullToRefreshBase.Mode.BOTH);
                            }

                            if (dataList != null && dataList.size() > 0) {

                                // A load-more appends to the rows already shown. Any other mode
                                // replaces them, which discards stale pages after a refresh or
                                // filter change.
                                if (mode == MODE_LOADMORE) {
                                    datas.addAll(dataList);
                                    adapter.setDataList(datas);
                                    adapter.notifyDataSetChanged();

                                } else {
                                    datas.clear();
                                    datas.addAll(dataList);
                                    adapter.setDataList(datas);
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                // An empty answer for page 0 means the filter matched nothing, so
                                // old rows are cleared before the no-result view is shown. An
                                // empty later page keeps the rows already loaded.
                                if (DeliverAblumListActivity.this.pageIndex == 0) {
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


                        } else {
                            if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                SpaceUtils.showToast(DeliverAblumListActivity.this, result.getMessage());
                            } else {
                                SpaceUtils.showToast(DeliverAblumListActivity.this, "获取数据失败，请重试！");
                            }
                            pListView.onRefreshComplete();
                        }

                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        pListView.onRefreshComplete();
                        // Only a failed load-more rolls back pageIndex; a failed refresh stays at
                        // page 0.
                        if (mode == MODE_LOADMORE) {
                            DeliverAblumListActivity.this.pageIndex--;
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        pListView.onRefreshComplete();
                        if (mode == MODE_LOADMORE) {
                            DeliverAblumListActivity.this.pageIndex--;
                        }
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Builds and returns a new empty list on every call, so initCacheData copies nothing from it.
     */
    public List<CCFlashAlbumBean> getCacheList() {
        List<CCFlashAlbumBean> list = new ArrayList<CCFlashAlbumBean>();
        return list;
    }

    private void clickRight() {

        // Without write permission the tips screen opens with code 3, the same code
        // onRequestPermissionsResult checks. With permission, the cache is cleared or enabled
        // depending on isCacheAll.
        if(!PermissionUtils.isGranted(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            PermissionTipsActivity.actionStart(this, 3, "");
        } else {
            if (isCacheAll) {
                clearCacheData();
            } else {

                clickCache();
            }
        }

    }

    private void downlowdCacheData() {

        // Does anything only when the list has rows, isCacheAll is set and content_type is not 1;
        // in that case it ends by calling cacheSuccess.
        if (datas != null && datas.size() > 0 && isCacheAll) {

            if (content_type != 1) {
                for (int i = 0; i < datas.size(); i++) {
                    CCFlashAlbumBean albumbean = datas.get(i);
                }
                cacheSuccess();
            }

        }
    }

    private void clearCacheData() {

        // Nothing changes until the dialog's confirm button is pressed; cancelling leaves flags
        // and title untouched.
        CommonDialog.Builder builder = new CommonDialog.Builder(this)
                .setContent("确定取消缓存?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpaceUtils.showToast(getApplicationContext(),"已取消");

                        switch (content_type) {
                            case 1:
                                SharedPrefrenceUtil.getInstance(DeliverAblumListActivity.this)
                                        .saveBoolean("cache_blog",false);
                                // When the screen was opened from the cache entry (tag "cache"),
                                // cancelling closes it; otherwise the title button goes back to
                                // offering the cache action.
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存日志");
                                    isCacheAll = false;
                                }

                                break;
                            case 2:

                                SharedPrefrenceUtil.getInstance(DeliverAblumListActivity.this)
                                        .saveBoolean("cache_honor",false);
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存荣誉");
                                    isCacheAll = false;
                                }

                            // Case 2 has no break, so after clearing "cache_honor" it continues
                            // here and also clears "cache_work".
                            case 3:

                                SharedPrefrenceUtil.getInstance(DeliverAblumListActivity.this)
                                        .saveBoolean("cache_work",false);

                                break;

                            default:
                                break;
                        }

                    }
                });
        builder.create().show();

    }

    private void clickCache() {

        // Type 1 only flips the "cache_blog" flag and the title. Types 2 and 3 go through
        // downlowdCacheData and cacheSuccess, which store the honor or work flag.
        switch (content_type) {
            case 1:
                SharedPrefrenceUtil.getInstance(DeliverAblumListActivity.this)
                        .saveBoolean("cache_blog",true);
                tvTitleRight.setText("取消缓存");
                isCacheAll = true;
                break;
            case 2:
                // Case 2 has no break, so type 2 continues into case 3 and runs downlowdCacheData
                // and cacheSuccess again.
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

    private void cacheSuccess() {

        // Type 2 stores "cache_honor" and type 3 stores "cache_work". Any other type stores no
        // flag but still shows the toast and sets isCacheAll.
        if (content_type == 2) {
            SharedPrefrenceUtil.getInstance(DeliverAblumListActivity.this)
                    .saveBoolean("cache_honor",true);
        } else if (content_type == 3) {
            SharedPrefrenceUtil.getInstance(DeliverAblumListActivity.this)
                    .saveBoolean("cache_work",true);
        }

        SpaceUtils.showToast(getApplicationContext(),"已缓存");
        tvTitleRight.setText("取消缓存");
        isCacheAll = true;
    }

    /**
     * 判断是否有更多
     */
    protected boolean hasMore(List<CCFlashAlbumBean> datas) {
        // More pages are assumed only when the batch is a whole multiple of pageCount and at least
        // one page long. For example, null or 19 rows give false, while 20 or 40 give true.
        if (datas == null) {
            return false;
        }
        if (datas.size() < pageCount) {
            return false;
        }

        // A batch larger than pageCount that is not a multiple of it, such as 25, also counts as
        // the last page.
        if (datas.size() % pageCount == 0) {
            return true;
        }
        return false;
    }

    /**
     * 页面抬头初始化
     */
    private void initTitleView() {
        // Only the back label is set here; the centre title is set by the clickSwitch methods.
        tvTitleBack.setText(getString(R.string.str_back_1));
    }

    public void onClickPublish() {
    }

    @Override
    public void publishSuccess(Object m) {
        // Any successful publish reloads from page 0, so a new album appears without a manual
        // pull.
        refresh();
    }

    @Override
    public void startPublishData(Object m) {

    }

    @Override
    public void uploadSuccess(Object m, String url) {

    }

    @Override
    public void progress(int progress, UploadResult result, int percent) {

    }

    @Override
    public void publishError(Object m) {

    }

    public void setPublishText() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes the registration made in setListener, so the singleton subject does not
        // keep calling a destroyed activity.
        PublishDataSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or any code other than RESULT_OK, is ignored before data is read,
        // which also keeps a null data intent from being touched.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 105) {
            // Both the album and the target subject must be present, and the attach request is
            // sent only after the user confirms in the dialog.
            final CCFlashAlbumBean albumBean = (CCFlashAlbumBean) data
                    .getSerializableExtra("albumInfo");
            final SubjectBean subjectBean = (SubjectBean) data.getSerializableExtra("key_subject");

            if (subjectBean != null && albumBean != null) {
                CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this)
                        .setContent("您确定变更主题到《" + subjectBean.getTitle() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                attachSubject(subjectBean.getSubject_id(), albumBean.getAlbum_id());
                            }
                        });
                builder.show();

            }
        } else if (requestCode == 66) {
            // A missing "year" extra yields 0, which clickDate later treats as no year chosen, and
            // the list reloads immediately.
            year = data.getIntExtra("year", 0);
            refresh();
        }
    }

    private void clickDate() {
        // Opens the picker on the remembered year, falling back to the current calendar year the
        // first time.
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }

        DatePickerAcitivity.actionStart(this, year);
    }

    /**
     * 标星所有
     */
    private void markAllPhotos(String parent) {
        // An empty parent sends nothing. Otherwise the uuid, type 1 and parent are posted, the
        // handler is built with its second flag set to true, and the outcome is reported as a
        // toast or a dialog.
        if (!StringUtil.isEmpty(parent)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
                    .getUuid());
            params.put("type", 1);
            params.put("parent", parent);

            SpaceClient.getInstance().post(this, "https://app.example/Api/Mark/set",
                    params, new SpaceHttpHandler<BaseBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean result) {

                            // A failure shows the server's message when it has one, and a fixed
                            // failure text otherwise.
                            if (result != null && result.getStatus() == 0) {
                                SpaceUtils.showToast(getApplicationContext(),"全部标星成功");
                            } else {
                                if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                    DialogNewActivity.actionStart(DeliverAblumListActivity.this, result.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(), "全部标星失败");
                                }

                            }
                        }
                    });
        }

    }

    /**
     * 消除全部标星
     */

    private void markAllPhotosClear(String parent) {
        // Same request shape as markAllPhotos, sent to the cancel endpoint: an empty parent sends
        // nothing.
        if (!StringUtil.isEmpty(parent)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
                    .getUuid());
            params.put("type", 1);
            params.put("parent", parent);
            SpaceClient.getInstance().post(this, "https://app.example/Api/Mark/cancel",
                    params, new SpaceHttpHandler<BaseBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean result) {

                            if (result != null && result.getStatus() == 0) {
                                SpaceUtils.showToast(getApplicationContext(),"清除全部标星成功");
                            } else {
                                if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                    DialogNewActivity.actionStart(DeliverAblumListActivity.this, result.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(), "清除全部标星失败");
                                }
                            }
                        }

                    });

        }
    }

    @Override
    public void clickTips() {
        // Opens AboutActivity with the "帮助" title and the album instructions page.
        AboutActivity.actionStart(this, "帮助", "https://app.example/Public/static/instructions/album.html");
    }

    @Override
    public void clickSearch() {
        // Opens the search screen with type 1.
        SearchActivity.actionStart(this, 1);
    }

    @Override
    public void clickSwitch() {

        // The three switch callbacks show or hide the album list and change the centre title. Only
        // clickSwitch leaves the list visible, which turns on the row offset in onItemClick and
        // type_more 1 in clickIvRight.
        pListView.setVisibility(View.VISIBLE);

        setTitleCenterText(getString(R.string.str_space_107));
    }

    @Override
    public void clickSwitch2() {

        pListView.setVisibility(View.GONE);

        setTitleCenterText(getString(R.string.str_space_108));
    }

    @Override
    public void clickSwitch3() {

        pListView.setVisibility(View.GONE);
        // refreshSubject only sets mode to MODE_REFRESH; it sends no request.
        refreshSubject();
        setTitleCenterText(getString(R.string.str_space_109));
    }

    @Override
    public void clickCCFlashOpen(CCFlashAlbumBean bean) {

    }

    @Override
    public void clickDeleteAlbum(CCFlashAlbumBean bean) {

    }

    @Override
    public void clickInsertAlbum(CCFlashAlbumBean bean) {

    }

    @Override
    public void clickCheckOrder(CCFlashAlbumBean bean) {

    }

    @Override
    public void clickRemindPay(CCFlashAlbumBean bean) {

    }

    @Override
    public void clickDeliver(CCFlashAlbumBean bean) {

    }

    @Override
    public void clickPauseDeliver(CCFlashAlbumBean bean) {

    }

    @Override
    public void clickCopyDeliveryLink(CCFlashAlbumBean bean) {

    }

    @Override
    public void clickCopyCcspace(CCFlashAlbumBean bean) {

    }

    @Override
    public void clickModifyPrice(CCFlashAlbumBean bean) {

    }

    @Override
    public void clickCheck(CCFlashAlbumBean bean) {

    }

    @Override
    public void clickMark() {

    }

    @Override
    public void clickMarkClear() {

    }

    @Override
    public void clickMarkAllSubject(SubjectBean subjectBean) {
    }

    @Override
    public void clickSubjectSubject(SubjectBean subjectBean) {
    }

    @Override
    public void clickUploadSubject(SubjectBean subjectBean) {
    }

    @Override
    public void clickMarkAllClearSubject(SubjectBean subjectBean) {
    }

    @Override
    public void clickShow() {
    }

    @Override
    public void clickCreate() {
    }

    @Override
    public void clickSortUsed() {
    }
    @Override
    public void clickSortCreatAt() {
    }
    @Override
    public void clickSortName() {
    }

    @Override
    public void clickSubjectSort() {
    }

    @Override
    public void clickSubjectModify() {
    }

    @Override
    public void clickSubjectDelete() {
    }

    private void refreshSubject() {
        mode = MODE_REFRESH;
    }

    /**
     * 关联到专题
     */
    protected void attachSubject(String subject_id, final String album_id) {
        // Posts the uuid, the subject id and the album id as source_ids. A loading dialog covers
        // the request, and status 0 shows a toast and reloads the list so the new subject shows.
        RequestParams params = new RequestParams();
        params.put("uuid",
                SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("subject_id", subject_id);
        params.put("source_ids", album_id);

        showLoadingDialog();
        SpaceClient.getInstance().post(this, "https://app.example/Api/Subject/attach", params,
                new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
                    @Override
                    public void onGetDataSuccess(HttpCreateAlbumResult result) {
                        // The loading dialog is dismissed as soon as any server response arrives,
                        // before the status is checked.
                        dimissLoadingDialog();
                        if (result != null && result.getStatus() == 0) {
                            SpaceUtils.showToast(DeliverAblumListActivity.this,"变更主题成功");

                            refresh();
                        } else {
                            if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(DeliverAblumListActivity.this, result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "变更主题失败");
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
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,final int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 matches the value clickRight passes to the tips screen. A denial shows the
        // storage hint toast, and any exception while reading the results is swallowed.
        if (requestCode == 3) {
            try {
                if(!PermissionUtils.isPermissionGranted(grantResults)){
                    SpaceUtils.showToast(getApplicationContext(),getString(R.string.str_external_storage_set));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void downloadSuccess(String uri, boolean isLocal) {
    }

    @Override
    public void downloadFailed(String uri, int responseCode, boolean retry) {
    }

    @Override
    public void clickShowSubject(SubjectBean bean) {
        // Opens the send screen only for a subject with an id, passing a "photo" package of type 4
        // built from the subject's id, size and title.
        if (bean != null && !StringUtil.isEmpty(bean.getSubject_id())) {
            SendPackagesActivity.actionStart(this, PackageInfo.toInfo("photo", 4,"", bean.getSubject_id(), "", bean.getFsize(),bean.getTitle()));
        }

    }

    /*
     * 编辑专题
     */
    @Override
    public void clickEditSubject(SubjectBean bean) {
        // A null subject is ignored, and a non-null one opens the subject editor.
        if (bean != null) {
            SubjectEditActivity.actionStart(this, bean);
        }
    }

    /*
     * 删除专题
     */
    @Override
    public void clickDeleteSubject(SubjectBean bean) {
        // The subject id goes to deleteSubject as the subject_ids parameter.
        deleteSubject(bean.getSubject_id());
    }

    /**
     * 删除专题
     */
    protected void deleteSubject(String subject_ids) {
        // The removal runs under a loading dialog. On status 0 it broadcasts refreshAlbum through
        // CCFlashAlbumUserSubject and does not reload this list itself.
        RequestParams params = new RequestParams();
        params.put("uuid",
                SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("subject_ids", subject_ids);

        showLoadingDialog();
        SpaceClient.getInstance().post(this, "https://app.example/Api/Subject/remove", params,
                new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
                    @Override
                    public void onGetDataSuccess(HttpCreateAlbumResult result) {
                        dimissLoadingDialog();
                        if (result != null && result.getStatus() == 0) {
                            SpaceUtils.showToast(DeliverAblumListActivity.this,"删除主题成功");
                            CCFlashAlbumUserSubject.getInstance().refreshAlbum();

                        } else {
                            if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(DeliverAblumListActivity.this, result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "删除主题失败");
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

    /*
     * 初始化时间选择下拉框
     */
    private void initSpinnerDateData() {
        try {
            // The list is reused across calls and cleared each time, so toggling ck3 repeatedly
            // does not pile up entries.
            if (dates == null) {
                dates = new ArrayList<>();
            }
            if (dates != null && dates.size() > 0) {
                dates.clear();
            }
            // The placeholder takes index 0, so real dates start at index 1 in both dates and the
            // spinner.
            dates.add("请选择");
            dates.addAll(DateUtil.getDate2_30());


            spinner.setItems(dates);
            // Selecting index 0 here resets the spinner to its placeholder whenever ck3 is
            // checked.
            spinner.setSelectedIndex(0);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /*
     * 选择spinner对应时间项
     */
    private void selectDateData(int position) {
        try {
            // A real date sets str_date and reloads. Choosing the placeholder clears str_date
            // without reloading, so the list keeps its last rows until the next refresh.
            if (position != 0 && dates != null && dates.size() > 0) {
                str_date = dates.get(position);
                refresh();
            } else {
                str_date = "";
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Orders album beans by start time, newest first, using times parsed by DateUtil.getTimedate2.
     * It also carries a string set that callers can read or clear, but compare never uses that
     * set.
     */
    public class MyComparator implements Comparator<Object> {

        private HashSet<String> set;

        public MyComparator() {
            // A new instance has no set yet, so this always takes the first branch and creates it.
            if (set == null) {
                set = new HashSet<String>();
            } else {
                set.clear();
            }
        }

        /**
         * Returns the live set rather than a copy, so callers change the comparator's own
         * contents.
         */
        public HashSet<String> getHashSet() {

            return set;

        }

        /**
         * Empties the set, or creates one if it is missing, so the set is never null after this
         * call.
         */
        public void clear() {

            if (set != null) {
                set.clear();
            } else {
                set = new HashSet<String>();
            }

        }

        @Override
        public int compare(Object o1, Object o2) {
            try {

                // Start times are reversed on purpose: an earlier o1 returns 1, so it sorts after
                // o2. For example, times 100 and 200 give 1, which puts the 200 album first.
                if (o1 instanceof CCFlashAlbumBean && o2 instanceof CCFlashAlbumBean) {
                    CCFlashAlbumBean bean1 = (CCFlashAlbumBean) o1;
                    CCFlashAlbumBean bean2 = (CCFlashAlbumBean) o2;
                    long acl1 = DateUtil.getTimedate2(bean1.getStart_at());
                    long acl2 = DateUtil.getTimedate2(bean2.getStart_at());

                    if (acl1 == acl2) {
                        return 0;
                    }
                    if (acl1 < acl2) {
                        return 1;
                    }
                    if (acl1 > acl2) {
                        return -1;
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            // Non-album arguments, equal times and parse errors all compare as equal, so the sort
            // leaves those pairs in their existing relative order.
            return 0;
        }

    }


    private void showNoResultView() {
    }

    private void initCacheStatusView() {
    }

}
