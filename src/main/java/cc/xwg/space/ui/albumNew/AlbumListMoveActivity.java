/*
 * Shows a paged list of the user's albums from the server and lets the user pick one, which is
 * returned to the caller, opened, or passed to the photo publish page, depending on the launch
 * extras. A pull-down runs refresh and a pull-up runs loadMore; both set mode and pageIndex, then
 * call getDateList. The response callbacks read mode when the reply arrives to decide whether to
 * append to or replace datas, or, on failure, to step pageIndex back. Then hasMore sets which pull
 * directions stay enabled. Flags in shared preferences, isCacheAll and content_type control the
 * title's right button, which toggles offline caching.
 */
package cc.xwg.space.ui.albumNew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新版相册 相册列表
 */
public class AlbumListMoveActivity extends PBaseActivity implements
        AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener, View.OnClickListener,
        PublishDataObserver, IAlbumViewNew {

    /**
     * Pull-to-refresh list of albums; its pull mode is switched between both directions and
     * start-only after each successful load.
     */
    private PullToRefreshListView pListView;

    /**
     * Sent as pagesize, and used by hasMore to decide whether another page may follow.
     */
    private int pageCount = 20;

    /**
     * Zero-based page number sent as p; loadMore raises it before the request and a failed
     * load-more lowers it again, so the next pull-up asks for the same page.
     */
    private int pageIndex = 0;

    /**
     * Built once in findViews around datas; after each load the current list is passed again
     * through setDataList.
     */
    private AlbumDataList2Adapter adapter;

    /**
     * Shared with the adapter: load-more appends to it, while first load and refresh clear it and
     * refill it.
     */
    private List<NetAlbumInfoNew> datas = new ArrayList<NetAlbumInfoNew>();

    private DisplayImageOptions options = ImageUtils
            .getImageOption(R.drawable.album_loading_2);

    // 数据有更新
    public static final int MODE_INIT = 0;
    /**
     * Request modes read by the getDateList callbacks: LOADMORE appends results and rolls
     * pageIndex back on failure, the others replace the list.
     */
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    /**
     * Set before each getDateList call and read later by its callbacks, so a response is handled
     * under the mode current at that time.
     */
    public int mode;

    public boolean isMinePage;

    /**
     * Taken from the "isResult" extra; when true, tapping an album hands it back with setResult
     * instead of opening another page.
     */
    private boolean isResult = false;

    /**
     * Starts without a "from" extra, so tag stays null and initData sets the title to "移动到".
     */
    public static void actionStart(Activity act) {
        Intent intent = new Intent(act, AlbumListMoveActivity.class);
        act.startActivity(intent);

    }

    /**
     * The from value becomes tag: "from_work_detail" sets the title to "复制到", "alert_publish"
     * sends a tapped album to the publish page, and "cache" changes empty-state and cancel
     * handling.
     */
    public static void actionStart(Activity act, String from) {
        Intent intent = new Intent(act, AlbumListMoveActivity.class).putExtra(
                "from", from);
        act.startActivity(intent);

    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_album_list_move;
    }

    /**
     * 标识从哪个页面过来的tag
     */
    public String tag;

    /**
     * 是否可以缓存所有
     */
    public boolean isCacheAll;

    /**
     * 1 日志 2 荣誉 3作品
     */
    public int content_type;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // MODE_INIT is the only mode in which getDateList passes true as the handler's second
        // argument.
        this.mode = MODE_INIT;
        this.tag = getIntent().getStringExtra("from");
        this.isResult = getIntent().getBooleanExtra("isResult", false);
        // Fixed at 1 here, so clickCache and clearCacheData take their type-1 branch and
        // downlowdCacheData, which skips type 1, has nothing to do while this value holds.
        this.content_type = 1;
        // The first page request goes out before the title is set; its reply is handled later in
        // the callbacks.
        getDateList(pageCount, pageIndex);
        tvTitleBack.setText(getString(R.string.str_back_1));
        // Title by tag: empty or null gives "移动到", "from_work_detail" gives "复制到", any other value
        // gives "相册".
        if (!StringUtil.isEmpty(tag)) {
            if (tag.equals("from_work_detail")) {
                setTitleCenterText("复制到");
            } else {
                setTitleCenterText("相册");
            }

        } else {
            setTitleCenterText("移动到");
        }
	}

    @Override
    protected void findViews() {
        findTitleView();

        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        if (adapter == null) {
            // This activity is passed both as context and as the IAlbumViewNew listener, so edit
            // taps in a row come back to clickEdit.
            adapter = new AlbumDataList2Adapter(this, datas, this, true);
            pListView.setAdapter(adapter);
        }

        // A transparent selector removes the row press highlight.
        Drawable d = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(d);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {

            // Reads the row through the parent's adapter, which accounts for any header views,
            // rather than indexing datas by position.
            NetAlbumInfoNew info = (NetAlbumInfoNew) parent.getItemAtPosition(position);
            Intent intent = new Intent();
            // Every branch below reads the album under the "data" key: the caller's result, the
            // album photo page and the publish page.
            intent.putExtra("data", info);

            // Picker use: the album is handed back with RESULT_OK and this page closes.
            if (isResult) {// 返回去移动相册操作
                setResult(RESULT_OK,intent);
                finish();
            } else {
                // Only the "alert_publish" tag opens the publish page; it also gets "publishType"
                // image and the album again under "albumInfo".
                if (!StringUtil.isEmpty(tag)
                        && tag.equals("alert_publish")) {
                    // 发布图片选择相册
                    intent.setClass(this, PublishPhoto2Activity.class);
                    intent.putExtra("publishType",
                            "image");
                    intent.putExtra("albumInfo", info);
                    startActivity(intent);
                } else {
                    // 查看相册中图片
                    intent.setClass(this, AlbumPhotoListNew2Activity.class);
                    startActivity(intent);
                }
            }


        } catch (Exception e) {
            // Any failure is only logged, so the tap has no effect.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // tvRight and tv_date both open NewNetAlbum2Activity; layout_search opens the photo search
        // page.
        switch (v.getId()) {
            case R.id.llPublish:
                onClickPublish();
                break;
            case R.id.tvRight:
                Intent intent = new Intent(this, NewNetAlbum2Activity.class);
                startActivity(intent);
                break;
            case R.id.tv_date:
                Intent intent1 = new Intent(this, NewNetAlbum2Activity.class);
                startActivity(intent1);
                break;
            case R.id.layout_search:
                Intent searchIntent = new Intent(this,
                        AlbumPhotoListSearchActivity.class);
                startActivity(searchIntent);
                break;

        }
    }

    /**
     * Goes back to the first page; MODE_REFRESH makes the success callback replace the list rather
     * than append to it.
     */
    private void refresh() {
        this.mode = MODE_REFRESH;
        pageIndex = 0;
        // The request takes its page and size from the fields, so after the reset it sends p=0
        // with pagesize equal to pageCount, 20 by default.
        getDateList(pageCount * (pageIndex + 1), 0);
    }

    /**
     * Fallback after a failed or timed-out request: shows locally cached albums when there are
     * any.
     */
    private void initCacheData() {
        // 设置缓存状态
        initCacheStatusView();
        List<NetAlbumInfoNew> list = new ArrayList<NetAlbumInfoNew>();

        // 获取工作空间的数据
        if (this.content_type == 4 || isCacheAll) {
            list = getCacheList();
        }

        // Fills the list only when nothing is shown yet, so cached rows are never mixed with
        // loaded ones.
        if (list != null && list.size() > 0 && datas.size() == 0) {
            datas.addAll(list);
            adapter.notifyDataSetChanged();
        }else if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
            //离线缓存页面
            pListView.getRefreshableView().setEmptyView(null);
        }
    }

    /**
     * pageIndex moves forward before the request; the failure callbacks move it back for
     * MODE_LOADMORE.
     */
    private void loadMore() {
        this.mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount, pageIndex);
    }

    @Override
    protected void setListener() {
        // Paired with the unregister call in onDestroy; while registered, publishSuccess reloads
        // the list.
        PublishDataSubject.getInstance().registerDataSubject(this);
        // Pulling down runs refresh and pulling up runs loadMore; which of the two is enabled
        // depends on the last hasMore result.
        pListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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

        pListView.setOnItemClickListener(this);
        // Only the title's right view is routed to onClick here.
        tvTitleRight.setOnClickListener(this);
    }

    /**
     * 获取相册 新
     */
    private void getDateList(int count, int currentIndex) {
        // Posts the album list request and handles its reply in the handler below; the page number
        // and size sent come from pageIndex and pageCount.
        RequestParams params = new RequestParams();
        // uuid is added only when login info exists; otherwise the request carries just the paging
        // fields.
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
                    .getUuid());
        }
        params.add("p", "" + pageIndex);
        params.add("pagesize", String.valueOf(pageCount));
        // The second handler argument is true only for the first load, when mode is MODE_INIT.
        SpaceClient.getInstance().post(this, "https://i.space-app.example/Api/Album/get_list", params,
                new SpaceHttpHandler2<List<NetAlbumInfoNew>>(this,
                        this.mode == MODE_INIT) {

                    // Builds the result from the raw JSON: with status 0, each element of "list"
                    // becomes a NetAlbumInfoNew through Gson; any other status gives an empty
                    // list, and any parse error returns null.
                    @Override
                    public List<NetAlbumInfoNew> analysisResout(String response) {
                        try {
                            List<NetAlbumInfoNew> list = new ArrayList<NetAlbumInfoNew>();
                            JSONObject resout = new JSONObject(response);
                            int status = resout.getInt("status");
                            if (status == 0) {
                                JSONArray array = resout.getJSONArray("list");
                                JSONObject jsonObject;
                                for (int i = 0; i < array.length(); i++) {
                                    jsonObject = array.getJSONObject(i);
                                    NetAlbumInfoNew info = new Gson().fromJson(
                                            jsonObject.toString(),
                                            NetAlbumInfoNew.class);
                                    list.add(info);
                                }
                            }
                            return list;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        pListView.onRefreshComplete();
                        // A failed load-more steps pageIndex back so the next pull-up asks for the
                        // same page again.
                        if (mode == MODE_LOADMORE) {
                            pageIndex--;
                        }
                        // Falls back to cached albums when the network request fails.
                        initCacheData();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        pListView.onRefreshComplete();
                        if (mode == MODE_LOADMORE) {
                            pageIndex--;
                        }
                        initCacheData();
                    }

                    @Override
                    public void onGetDataSuccess(List<NetAlbumInfoNew> list) {
                        // Stops the refresh indicator before anything else, so it also clears when
                        // the result is empty.
                        pListView.onRefreshComplete();
                        if (list != null && list.size() > 0) {

                            // Load-more keeps the existing rows and appends; init and refresh
                            // clear them first, so a reload never duplicates rows.
                            if (mode == MODE_LOADMORE) {
                                datas.addAll(list);
                                datas = resetDatalist(datas);
                                adapter.setDataList(datas);
                                adapter.notifyDataSetChanged();
                            } else {
                                datas.clear();
                                datas.addAll(list);
                                datas = resetDatalist(datas);
                                adapter.setDataList(datas);
                                adapter.notifyDataSetChanged();
                                // Each branch sets the empty view to null, so both cases behave
                                // the same.
                                if (datas.size() == 0) {
                                    if (isMinePage) {
                                        pListView
                                                .getRefreshableView()
                                                .setEmptyView(null);
                                    } else {
                                        pListView
                                                .getRefreshableView()
                                                .setEmptyView(null);
                                    }
                                } else {
                                    pListView.getRefreshableView()
                                            .setEmptyView(null);
                                }
                            }
                        } else {//没有数据了 刷新也要清空
                            // An empty first page clears rows left from earlier loads; an empty
                            // later page leaves the list as it was.
                            if (pageIndex == 0) {
                                pListView.getRefreshableView()
                                        .setEmptyView(null);
                                if (datas != null && datas.size() > 0) {
                                    datas.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // A short or null page turns off pull-up, so no further load-more request
                        // is made until a full page comes back.
                        if (!hasMore(list)) {
                            pListView
                                    .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }

                        // 设置缓存状态
                        initCacheStatusView();

                        // 下载缓存数据
                        downlowdCacheData();
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Stores each album locally through SpaceUtils; entries that are null or not NetAlbumInfoNew
     * are skipped.
     */
    public void saveData(List<NetAlbumInfoNew> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Object o = list.get(i);
                if (o instanceof NetAlbumInfoNew) {
                    NetAlbumInfoNew data = (NetAlbumInfoNew) o;
                    if (data != null) {
                        data.setAlbum_id(data.album_id);
                        SpaceUtils.updateOrSaveDataNetAlbumNew(data);
                    }
                }
            }
        }
    }

    /**
     * Returns a new empty list on every call, so initCacheData adds no rows.
     */
    public List<NetAlbumInfoNew> getCacheList() {
        return new ArrayList<NetAlbumInfoNew>();
    }

    @Override
    public void startPublishData(Object data) {
    }

    @Override
    public void publishError(Object data) {
    }

    /**
     * A finished publish reloads the list from page zero.
     */
    @Override
    public void publishSuccess(Object data) {
        refresh();
    }

    @Override
    public void progress(int flag, UploadResult uploadResult, int progress) {
    }

    public void setPublishText() {
    }


    /**
     * 取消 or 缓存
     */
    private void clickRight() {
        // Without storage permission, the tips page opens with code 3 and no cache state changes.
        if (!PermissionUtils.isGranted(this,
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        // isCacheAll decides which action the right button takes: cancel when caching is on, cache
        // when it is off.
        if (isCacheAll) {
            // 取消
            clearCacheData();
        } else {
            // 缓存
            clickCache();
        }

    }

    // 取消缓存
    private void clearCacheData() {
        // Flags change only after the user confirms in the dialog; dismissing it leaves everything
        // as it was.
        new CommonDialog.Builder(this).setContent("确定取消缓存?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SpaceUtils.showToast(getApplicationContext(), "已取消");
                        // Each content type has its own preference key: 1 uses cache_blog, 2 uses
                        // cache_honor, 3 uses cache_work.
                        switch (AlbumListMoveActivity.this.content_type) {
                            case 1:
                                SharedPrefrenceUtil.getInstance(
                                        AlbumListMoveActivity.this).saveBoolean(
                                        "cache_blog", false);
                                // On the offline cache page, cancelling closes the page; elsewhere
                                // the button label goes back to "缓存日志" and caching is marked off.
                                if (!StringUtil.isEmpty(tag)
                                        && tag.equals("cache")) {
                                    // 缓存页面取消更新页面
                                    AlbumListMoveActivity.this.finish();
                                } else {
                                    // 更新按钮名称
                                    tvTitleRight.setText("缓存日志");
                                    AlbumListMoveActivity.this.isCacheAll = false;
                                }
                                break;
                            case 2:
                                SharedPrefrenceUtil.getInstance(
                                        AlbumListMoveActivity.this).saveBoolean(
                                        "cache_honor", false);
                                if (!StringUtil.isEmpty(tag)
                                        && tag.equals("cache")) {
                                    // 缓存页面取消更新页面
                                    AlbumListMoveActivity.this.finish();
                                } else {
                                    // 更新按钮名称
                                    tvTitleRight.setText("缓存荣誉");
                                    AlbumListMoveActivity.this.isCacheAll = false;
                                }
                            case 3:
                                SharedPrefrenceUtil.getInstance(
                                        AlbumListMoveActivity.this).saveBoolean(
                                        "cache_work", false);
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
        switch (this.content_type) {
            // For type 1, caching only sets the flag and the label; there is no download step.
            case 1:
                SharedPrefrenceUtil.getInstance(this).saveBoolean(
                        "cache_blog", true);
                tvTitleRight.setText("取消缓存");
                this.isCacheAll = true;
                break;

            // Types 2 and 3 run the download step and then record the cached state through
            // cacheSuccess.
            case 2:
                // 下载缓存数据
                downlowdCacheData();
                // 记录已缓存的数据
                cacheSuccess();
            case 3:
                // 下载缓存数据
                downlowdCacheData();
                // 记录已缓存的数据
                cacheSuccess();
                break;
            default:
                break;
        }
    }

    /**
     * 下载缓存数据
     */
    private void downlowdCacheData() {
        // Works only when rows are loaded, caching is on and the type is not 1; it then records
        // the cached state through cacheSuccess.
        if (datas != null && datas.size() > 0) {
            if (this.isCacheAll) {
                if (this.content_type != 1) {
                    for (int i = 0; i < datas.size(); i++) {
                        NetAlbumInfoNew data = datas.get(i);
                    }

                    cacheSuccess();
                }
            }
        }
    }

    /**
     * Saves the flag for type 2 or 3, shows "已缓存", switches the button to "取消缓存" and turns
     * isCacheAll on.
     */
    private void cacheSuccess() {
        if (this.content_type == 2) {
            SharedPrefrenceUtil.getInstance(this).saveBoolean(
                    "cache_honor", true);
        } else if (this.content_type == 3) {
            SharedPrefrenceUtil.getInstance(this).saveBoolean(
                    "cache_work", true);
        }

        SpaceUtils.showToast(getApplicationContext(), "已缓存");
        this.tvTitleRight.setText("取消缓存");

        this.isCacheAll = true;
    }

    /**
     * 针对长度不到 就默认到最后一页 避免再次发起请求
     */
    protected boolean hasMore(List<NetAlbumInfoNew> list) {
        // With pageCount 20: null gives false, 15 gives false, 20 gives true, 25 gives false and
        // 40 gives true.
        if (list == null)
            return false;
        if (list.size() < pageCount)
            return false;
        // Reached only when the size is at least pageCount, so only exact multiples count as full
        // pages.
        if (list.size() % pageCount == 0) {
            return true;
        } else {
            return false;
        }
    }

    // 设置列表缓存状态
    private void initCacheStatusView() {
    }

    /**
     * Sets the title to "移动到" and places an add icon to the left of the right title text, with no
     * background.
     */
    private void initTitleView() {
        setTitleCenterText("移动到");
        Drawable drawable = getResources().getDrawable(R.drawable.publish_add_2);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        tvTitleRight.setCompoundDrawables(drawable, null, null, null);
        tvTitleRight.setBackground(null);
    }

    private void initHeadDataView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so publish events no longer reach this finished page.
        PublishDataSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void clickEdit(NetAlbumInfoNew albumNew) {
        // The edit page receives the album under the same "data" key used in onItemClick.
        Intent intent = new Intent(getContext(), EditAlbum2Activity.class);
        intent.putExtra("data", albumNew);
        startActivity(intent);

    }

    @Override
    public void clickSubject(NetAlbumInfoNew albumNew) {

    }

    @Override
    public void clickShow(NetAlbumInfoNew albumNew) {

    }

    @Override
    public void clickDelete(NetAlbumInfoNew albumNew) {

    }

    @Override
    public void clickUpload(NetAlbumInfoNew albumNew) {

    }

    @Override
    public void clickMarkAll(NetAlbumInfoNew josn) {

    }

    @Override
    public void clickMarkAllClear(NetAlbumInfoNew albumNew) {
    }

    public void onClickPublish() {

    }

    @Override
    public void uploadSuccess(Object data, String api) {

    }

    @Override
    public void downloadSuccess(String api, boolean isSingle) {
    }

    @Override
    public void downloadFailed(String api, int fid, boolean isSingle) {
    }

    /**
     * Returns the same list instance, so datas and the list passed to the adapter stay the same
     * object.
     */
    private List<NetAlbumInfoNew> resetDatalist(List<NetAlbumInfoNew> list) {
        return list;
    }

    /**
     * Orders albums newest first by create_at; pairs that are not both albums, or whose time
     * cannot be read, compare as equal.
     */
    public class MyComparator implements Comparator<Object> {
        private HashSet<String> set;

        /**
         * set is always null when the constructor runs, so it always creates a new empty set.
         */
        public MyComparator() {
            if (set == null) {
                set = new HashSet<String>();
            } else {
                set.clear();
            }
        }

        public HashSet<String> getHashSet() {
            return set;
        }

        public void clear() {
            if (set != null)
                set.clear();
            else
                set = new HashSet<String>();
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            try {
                if (lhs instanceof NetAlbumInfoNew && rhs instanceof NetAlbumInfoNew) {
                    NetAlbumInfoNew album1 = (NetAlbumInfoNew) lhs;
                    NetAlbumInfoNew album2 = (NetAlbumInfoNew) rhs;

                    // Both times are parsed by DateUtil; for times 200 and 100 the result is -1,
                    // which puts the later album first.
                    long createTime1 = DateUtil.getTimedate2(album1.getCreate_at());
                    long createTime2 = DateUtil.getTimedate2(album2.getCreate_at());
                    if (createTime1 == createTime2) {
                        return 0;
                    } else if (createTime1 < createTime2) {
                        return 1;
                    } else if (createTime1 > createTime2) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            } catch (Exception e) {
                // A parse failure is logged and the pair is treated as equal.
                e.printStackTrace();
            }

            return 0;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only request code 3 and shows a toast when storage access is denied.
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    SpaceUtils.showToast(getApplicationContext(),
                            getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
