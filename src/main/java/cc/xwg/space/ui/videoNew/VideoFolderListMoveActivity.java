/*
 * Shows video folders as a paged pull-to-refresh list and passes the folder the user taps to the
 * next step. That step is a result for the caller when the isResult extra is set,
 * PublishPhoto2Activity when the from tag is alert_publish, and VideoListNew2Activity otherwise.
 * Each load goes through getDateList, whose callbacks replace or append to the shared datas list
 * the adapter shows, chosen by the mode field set just before the call. Pull down runs refresh,
 * pull up runs loadMore, and a publishSuccess event from PublishDataSubject also runs refresh.
 * Cache flags are kept in SharedPrefrenceUtil and mirrored in isCacheAll.
 */
package cc.xwg.space.ui.videoNew;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.bean.VideoFolderNew;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.albumNew.PublishPhoto2Activity;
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
 * 移动到哪个分组
 */
public class VideoFolderListMoveActivity extends PBaseActivity implements AdapterView.OnItemClickListener,
        DownloadFileManager.DownloadFileListener, View.OnClickListener, PublishDataObserver, IVideoFolderViewNew {

    private PullToRefreshListView pListView;
    /**
     * Page size: sent as pagesize on every request and used by hasMore to decide whether another
     * page may exist.
     */
    private int pageCount = 20;
    /**
     * Zero-based page number sent as p; refresh resets it to 0 and loadMore advances it.
     */
    private int pageIndex = 0;
    /**
     * The same list instance is handed to the adapter in findViews, so callbacks change it in
     * place and then call setDatalist and notifyDataSetChanged to redraw.
     */
    private List<VideoFolderNew> datas = new ArrayList<VideoFolderNew>();
    private DisplayImageOptions options = ImageUtils.getImageOption(R.drawable.album_loading_2);


    /**
     * One of the MODE_ constants, set just before each request. The response callbacks read it
     * when the response arrives to choose between appending (MODE_LOADMORE) and replacing, and to
     * decide whether to roll back pageIndex.
     */
    public int mode;

    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    private VideoFolderDataList2Adapter adapter;

    /**
     * Selects which cache preference key clickCache, cacheSuccess and clearCacheData touch: 1 maps
     * to cache_blog, 2 to cache_honor, 3 to cache_work.
     */
    public int content_type;

    /**
     * Value of the from extra; compared with from_work_detail for the title, alert_publish for
     * item taps and cache for the cache paths.
     */
    public String tag;
    /**
     * Read from the isResult extra; when true a tap returns the folder to the caller with
     * RESULT_OK instead of opening another screen.
     */
    private boolean isResult = false;
    /**
     * Set true by clickCache or cacheSuccess and false by clearCacheData; it gates the cached-data
     * fallback in initCacheData and the work in downlowdCacheData.
     */
    public boolean isCacheAll;
    public boolean isMinePage;


    /**
     * Opens the screen without a from extra, so the title becomes 移动到 and a tap opens
     * VideoListNew2Activity.
     */
    public static void actionStart(Activity context) {
        Intent intent = new Intent(context, VideoFolderListMoveActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param activity
     * @param tag      "from_work_detail" 返回来源，作品详情复制
     */
    public static void actionStart(Activity activity, String tag) {
        activity.startActivity(new Intent(activity, VideoFolderListMoveActivity.class).putExtra("from", tag));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_album_list_move;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The first request is made in MODE_INIT, the only mode for which the HTTP handler
        // receives true as its second argument.
        mode = MODE_INIT;
        tag = getIntent().getStringExtra("from");
        isResult = getIntent().getBooleanExtra("isResult", false);
        //1为日志，2为荣耀
        content_type = 1;
        getDateList(pageCount, pageIndex);

        tvTitleBack.setText(getString(R.string.str_back_1));
        // Title choice: no tag gives 移动到, from_work_detail gives 复制到, and any other tag gives 视频夹.
        if (!StringUtil.isEmpty(tag)) {
            if (tag.equals("from_work_detail")) {
                setTitleCenterText("复制到");
            } else {
                setTitleCenterText("视频夹");
            }
        } else {
            setTitleCenterText("移动到");
        }
    }

    @Override
    protected void findViews() {
        findTitleView();
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        // Guarded so the adapter, which holds a reference to datas, is created and attached only
        // once.
        if (adapter == null) {
            adapter = new VideoFolderDataList2Adapter(this, datas, this, true);
            pListView.setAdapter(adapter);
        }
        // A transparent selector keeps list rows from showing the default press highlight.
        Drawable dra = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(dra);
    }

    @Override
    public void startPublishData(Object publishData) {

    }

    @Override
    public void uploadSuccess(Object data, String urlJson) {

    }

    @Override
    public void publishSuccess(Object publishData) {
        // A completed publish reloads the list from page 0 so it matches the server afterwards.
        refresh();
    }

    @Override
    public void publishError(Object publishData) {

    }

    @Override
    public void progress(int percent, UploadResult upResult, int index) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerDataSubject in setListener so this activity is no longer registered
        // once destroyed.
        PublishDataSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The item is looked up through the parent view rather than by indexing datas, so the
            // position is resolved by the list's own adapter.
            VideoFolderNew data = (VideoFolderNew) parent.getItemAtPosition(position);
            Intent intent = new Intent();
            intent.putExtra("data", data);
            if (isResult) {
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                if (!StringUtil.isEmpty(tag) && tag.equals("alert_publish")) {
                    intent.setClass(VideoFolderListMoveActivity.this,
                            PublishPhoto2Activity.class);
                    intent.putExtra("publishType", "video");
                    // The folder is sent under both data and video_folder for
                    // PublishPhoto2Activity.
                    intent.putExtra("video_folder", data);
                    startActivity(intent);
                } else {
                    intent.setClass(VideoFolderListMoveActivity.this, VideoListNew2Activity.class);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any failure while building or starting the intent is only logged, and the tap has no
            // effect.
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPublish:
                onClickPublish();
                break;
            case R.id.tvRight:
                // Both tvRight and tv_date open the new-folder screen.
                startActivity(new Intent(this, NewVideoFolder2Activity.class));
                break;
            case R.id.tv_date:
                startActivity(new Intent(this, NewVideoFolder2Activity.class));
                break;
            case R.id.layout_search:
                startActivity(new Intent(this, VideoListSearchActivity.class));
                break;
            default:
                break;
        }
    }

    public void onClickPublish() {
    }

    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        // With pageIndex just reset, this passes pageCount * 1, i.e. 20, and page 0.
        getDateList(pageCount * (pageIndex + 1), pageIndex);
    }

    private void initCacheData() {
        initCacheStatusView();
        List<VideoFolderNew> dl = new ArrayList<VideoFolderNew>();
        // Cached items are consulted only for content_type 4 or when caching is on. They fill
        // datas only if it is still empty, so a failed load never duplicates rows already shown.
        if (content_type == 4 || isCacheAll) {
            dl = getCacheList();
        }
        if (dl != null && dl.size() > 0 && datas.size() == 0) {
            datas.addAll(dl);
            adapter.notifyDataSetChanged();
        } else {
            // With the cache tag and nothing to add, the list's empty view is cleared.
            if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                pListView.getRefreshableView().setEmptyView(null);
            }
        }
    }

    private void loadMore() {
        mode = MODE_LOADMORE;
        // The pre-increment means the first load-more asks for page 1, and page 0 is not fetched
        // again. pageIndex is rolled back if that request fails or times out.
        getDateList(pageCount, ++pageIndex);
    }

    @Override
    protected void setListener() {
        PublishDataSubject.getInstance().registerDataSubject(this);
        // OnRefreshListener2 separates the two gestures: pulling from the top reloads page 0 and
        // pulling from the bottom fetches the next page.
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
        pListView.setOnItemClickListener(this);
        // Taps on the title's right view reach onClick under R.id.tvRight.
        tvTitleRight.setOnClickListener(this);
    }


    /**
     * 获取视频夹列表（分页参数取自 pageIndex 与 pageCount）
     */
    private void getDateList(int pagesize, final int offset) {
        RequestParams requestParams = new RequestParams();
        // The uuid is sent only when login info exists; otherwise the request carries just the
        // paging values.
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            requestParams.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        requestParams.add("p", pageIndex + "");
        requestParams.add("pagesize", pageCount + "");

        // The second handler argument is true only on the first load, never on refresh or
        // load-more.
        SpaceClient.getInstance().post(this, "https://i.example/Api/Videofolder/get_list", requestParams, new SpaceHttpHandler2<List<VideoFolderNew>>(VideoFolderListMoveActivity.this, mode == MODE_INIT) {

            // Returns the folders under list when status is 0, an empty list for any other status,
            // and null if the body cannot be parsed. Each array element is turned back into JSON
            // text and mapped by Gson onto VideoFolderNew; onGetDataSuccess treats null and empty
            // alike.
            @Override
            public List<VideoFolderNew> analysisResout(String body) {
                try {
                    List<VideoFolderNew> result = new ArrayList<VideoFolderNew>();
                    JSONObject jsonObject = new JSONObject(body);
                    int status = jsonObject.getInt("status");
                    if (status == 0) {
                        JSONArray array = jsonObject.getJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            VideoFolderNew scf = new Gson().fromJson(object.toString(), VideoFolderNew.class);
                            result.add(scf);
                        }
                    }
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                // Only a load-more is rolled back, and never below 0, so the next pull-up retries
                // the same page; for example, pageIndex 2 becomes 1 and the next loadMore asks for
                // page 2 again.
                if (mode == MODE_LOADMORE && pageIndex > 0) {
                    pageIndex--;
                }
                pListView.onRefreshComplete();
                // After stopping the pull indicator, falls back to cached folders when none are on
                // screen.
                initCacheData();
            }

            @Override
            public void onNetWorkFailure() {
                // Same rollback and cache fallback as a timeout.
                if (mode == MODE_LOADMORE && pageIndex > 0) {
                    pageIndex--;
                }

                pListView.onRefreshComplete();
                initCacheData();
            }

            @Override
            public void onGetDataSuccess(List<VideoFolderNew> datalist) {
                // The pull indicator is stopped first so it clears even when the page comes back
                // empty.
                pListView.onRefreshComplete();
                if (datalist != null && datalist.size() > 0) {
                    // Load-more appends to what is shown; init and refresh replace the whole list.
                    if (mode == MODE_LOADMORE) {
                        datas.addAll(datalist);
                        datas = resetDatalist(datas);
                        adapter.setDatalist(datas);
                        adapter.notifyDataSetChanged();
                    } else {
                        datas.clear();
                        datas.addAll(datalist);
                        datas = resetDatalist(datas);
                        adapter.setDatalist(datas);
                        adapter.notifyDataSetChanged();

                        if (datas.size() == 0) {
                            if (isMinePage) {//自己页面
                                pListView.getRefreshableView().setEmptyView(null);
                            } else {
                                pListView.getRefreshableView().setEmptyView(null);
                            }
                        } else {
                            pListView.getRefreshableView().setEmptyView(null);
                        }
                    }
                } else {
                    // An empty first page clears any rows left from an earlier load; an empty
                    // later page leaves the list as it is.
                    if (pageIndex == 0) {
                        pListView.getRefreshableView().setEmptyView(null);
                        if (datas != null && datas.size() > 0) {
                            datas.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // Pull-up stays enabled only when a full page came back. For example, with
                // pageCount 20, a page of 20 keeps Mode.BOTH, while 15 switches to PULL_FROM_START
                // and ends load-more.
                if (hasMore(datalist)) {
                    pListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                initCacheStatusView();
                // Runs the cache step on the rows now held in datas.
                downlowdCacheData();
            }
        });
    }

    private void initHeadDataView() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Returns a fresh empty list, so the fallback in initCacheData has no rows to add.
     */
    public List<VideoFolderNew> getCacheList() {
        return new ArrayList<VideoFolderNew>();
    }

    // 右上角事件
    private void clickRight() {
        // Without storage permission, the tips screen is opened with code 3, the value handled in
        // onRequestPermissionsResult, and nothing is toggled.
        if (!PermissionUtils.isGranted(VideoFolderListMoveActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(VideoFolderListMoveActivity.this, 3, "");
            return;
        }
        // Otherwise toggles: an active cache is cleared after confirmation, and an inactive one is
        // turned on.
        if (isCacheAll) {
            clearCacheData();
        } else {
            clickCache();
        }
    }

    public void saveData(List<VideoFolderNew> datalist) {

    }

    private void downlowdCacheData() {
        // Runs only when there are rows, caching is on and content_type is not 1; it then marks
        // the cache as done through cacheSuccess.
        if (datas != null && datas.size() > 0 && isCacheAll && content_type != 1) {
            for (int i = 0; i < datas.size(); i++) {
                VideoFolderNew data = datas.get(i);
            }
            cacheSuccess();
        }
    }

    private void clearCacheData() {

        // Nothing changes until the user confirms the two-button dialog.
        new CommonDialog.Builder(this).setContent("确定取消缓存?")
                .setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SpaceUtils.showToast(getApplicationContext(), "已取消");
                switch (content_type) {
                    case 1:
                        // For content_type 1, cache_blog is turned off. With the cache tag the
                        // screen closes; otherwise the title button goes back to offering the
                        // cache.
                        SharedPrefrenceUtil.getInstance(VideoFolderListMoveActivity.this)
                                .saveBoolean("cache_blog",
                                        false);

                        if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                            finish();
                        } else {
                            tvTitleRight.setText("缓存日志");
                            isCacheAll = false;
                        }
                        break;
                    case 2:
                        SharedPrefrenceUtil.getInstance(VideoFolderListMoveActivity.this).saveBoolean(
                                "cache_honor", false);
                        if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                            finish();
                        } else {
                            tvTitleRight.setText("缓存荣誉");
                            isCacheAll = false;
                        }

                    case 3:
                        SharedPrefrenceUtil.getInstance(VideoFolderListMoveActivity.this).saveBoolean(
                                "cache_work", false);
                    default:
                        break;
                }
            }
        }).create().show();
    }

    private void clickCache() {
        switch (content_type) {
            case 1:
                // Blog caching only stores the flag and updates the button, with no toast; other
                // types go through cacheSuccess.
                SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_blog", true);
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

    private void cacheSuccess() {
        // Only types 2 and 3 store a flag here; type 1 stores cache_blog in clickCache instead.
        if (content_type == 2) {
            SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_honor", true);
        } else if (content_type == 3) {
            SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_work", true);
        }
        SpaceUtils.showToast(getApplicationContext(), "已缓存");
        tvTitleRight.setText("取消缓存");
        isCacheAll = true;
    }

    private void initCacheStatusView() {
    }

    /**
     * Null or fewer than pageCount items give false; otherwise the result is true only for an
     * exact multiple. With pageCount 20, 20 or 40 give true and 25 gives false.
     */
    protected boolean hasMore(List<VideoFolderNew> datalist) {
        if (datalist == null) {
            return false;
        } else if (datalist.size() < pageCount) {
            return false;
        } else if (datalist.size() % pageCount == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void downloadSuccess(String filePath, boolean isCacheNotEnough) {

    }

    @Override
    public void downloadFailed(String failUrl, int failCount,
                               boolean isCacheFileNotEnough) {

    }

    @Override
    public void clickShow(VideoFolderNew videoFolderNew) {

    }

    @Override
    public void clickModifyCover(VideoFolderNew videoFolderNew) {

    }

    @Override
    public void clickUpload(VideoFolderNew data) {

    }

    @Override
    public void clickMarkAll(VideoFolderNew videoFolderNew) {

    }

    @Override
    public void clickSubject(VideoFolderNew videoFolderNew) {

    }

    @Override
    public void clickMarkAllClear(VideoFolderNew videoFolderNew) {

    }

    @Override
    public void clickEdit(VideoFolderNew videoFolderNew) {
        // Opens the folder editor with the tapped folder under data.
        Intent intent = new Intent(getContext(), EditVideoFolder2Activity.class);
        intent.putExtra("data", videoFolderNew);
        startActivity(intent);
    }

    @Override
    public void clickDelete(VideoFolderNew videoFolderNew) {

    }

    /**
     * Returns the list it is given, so datas = resetDatalist(datas) keeps the same instance the
     * adapter holds.
     */
    private List<VideoFolderNew> resetDatalist(List<VideoFolderNew> datas) {
        return datas;
    }

    /**
     * Puts the add icon to the left of the right title view. setBounds is required because
     * setCompoundDrawables uses the drawable's existing bounds and does not set them.
     */
    private void initTitleView() {
        setTitleCenterText("移动到");
        Drawable drawable = getResources().getDrawable(
                R.drawable.publish_add_2);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tvTitleRight.setCompoundDrawables(drawable, null, null, null);
        tvTitleRight.setBackground(null);
    }


    public void setPublishText() {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                try {
                    // Only a denial is reported, with a toast showing the storage-setting text.
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(),
                                getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Orders VideoFolderNew items newest first by create_at; the set it holds is only created,
     * cleared and returned here.
     */
    public class MyComparator implements Comparator<Object> {

        private HashSet<String> set;

        public MyComparator() {
            // set has no initializer, so a new comparator always takes the first branch.
            if (set == null) {
                set = new HashSet<String>();
            } else {
                set.clear();
            }
        }

        public HashSet<String> getHashSet() {
            return set;
        }

        /**
         * Empties the set, creating it first if it is missing.
         */
        public void clear() {
            if (set != null) {
                set.clear();
            } else {
                set = new HashSet<String>();
            }
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            try {
                if (lhs instanceof VideoFolderNew && rhs instanceof VideoFolderNew) {
                    VideoFolderNew o1 = (VideoFolderNew) lhs;
                    VideoFolderNew o2 = (VideoFolderNew) rhs;
                    // Example: times 100 and 200 return 1, placing the later folder first. Pairs
                    // of other types, or a date that DateUtil throws on, compare as equal.
                    long time1 = DateUtil.getTimedate2(o1.getCreate_at());
                    long time2 = DateUtil.getTimedate2(o2.getCreate_at());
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
            return 0;
        }

    }
}
