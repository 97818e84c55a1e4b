/*
 * Shows a paged list of secure file folders fetched from the server so the user can choose a
 * destination for a move, and returns the chosen folder to the caller as the "data" extra when
 * started with "isResult" true. Pull-down reloads page 0 and pull-up asks for the next page. The
 * shared mode field tells the single response handler whether to append to or replace the list it
 * shares with the adapter. On timeout or network failure the list falls back to cached folders.
 * The activity is registered as a publish observer from setListener until onDestroy, and each
 * publish success reloads the list.
 */
package cc.xwg.space.ui.securityFile;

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
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.file.IDocumentViewNew;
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

public class SecurityFileFolderListMoveActivity extends PBaseActivity implements AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener, View.OnClickListener, PublishDataObserver, IDocumentViewNew {
    public boolean isMinePage;
    private PullToRefreshListView pListView;
    public int content_type;
    /**
     * Page size sent as "pagesize"; hasMore also uses it as the threshold for offering pull-up
     * loading.
     */
    private int pageCount = 20;
    /**
     * Zero-based page number sent as "p"; refresh resets it to 0 and loadMore raises it by one
     * before each request.
     */
    private int pageIndex = 0;
    private SecurityFileFolderList2Adapter adapter;
    /**
     * Shared by reference with the adapter, so every change here must be followed by
     * notifyDataSetChanged to reach the list.
     */
    private  List<FileFolderBean> datas = new ArrayList<FileFolderBean>();
    private DisplayImageOptions options;
    /**
     * Read by the response handler to choose between appending (MODE_LOADMORE) and replacing
     * (MODE_INIT, MODE_REFRESH); the three modes are 0, 1 and 2.
     */
    public  int mode;
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1 + MODE_INIT;
    public static final int MODE_LOADMORE = 1 + MODE_REFRESH;

    public String tag;
    /**
     * When true, initCacheData may fill the list from getCacheList, and the right title button
     * offers to cancel caching instead of starting it.
     */
    public boolean isCacheAll;

    public static void actionStart(Activity context){
        Intent intent = new Intent(context, SecurityFileFolderListMoveActivity.class);
        context.startActivity(intent);
    }
    /**
     * The folder is returned to the caller only when the intent carries the "isResult" extra, and
     * neither actionStart overload sets it.
     */
    public static void actionStart(Activity context,String from){
        Intent intent = new Intent(context, SecurityFileFolderListMoveActivity.class);
        intent.putExtra("from",from);
        context.startActivity(intent);
    }
    public SecurityFileFolderListMoveActivity(){
        options = ImageUtils.getImageOption( R.drawable.album_loading_2);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_secret_file_folder_list_move;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mode = MODE_INIT;
        tag = getIntent().getStringExtra("from");//如果是undefined，则来源于页面，不是undefined则来源于缓存
        // Without this extra, tapping a folder has no effect.
        isResult = getIntent().getBooleanExtra("isResult",false);
        // Fixed at 1, so the content-type branches elsewhere see the value 1 unless another caller
        // changes this public field.
        content_type = 1;
        getDateList(pageCount, pageIndex);
        tvTitleBack.setText(getString(R.string.str_back_1));
        // An empty "from" extra gives the move title; any other value, including "cache", gives
        // the album title.
        if (StringUtil.isEmpty(tag)) {
            setTitleCenterText("移动到");
        } else {
            setTitleCenterText("相册");
        }
    }
    @Override
    protected void findViews() {
        findTitleView();

        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);

        // The adapter is built only once, so a later findViews call keeps the same adapter and
        // data list.
        if (adapter == null) {
            adapter = new SecurityFileFolderList2Adapter(this, datas,this,true);
            pListView.setAdapter(adapter);
        }
        // A transparent selector hides the press highlight on list rows.
        Drawable mSelector = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(mSelector);

    }

    public void onClickPublish() {

    }
    @Override
    protected void setListener() {
        // Must stay paired with the unregister call in onDestroy so the subject drops this
        // activity once it is gone.
        PublishDataSubject.getInstance().registerDataSubject(this);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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
        tvTitleRight.setOnClickListener(this);
    }
    private boolean isResult;

    private void getDateList(final int pageCount, final int pageIndex) {
        RequestParams params = new RequestParams();
        // The uuid parameter is added only when login info exists; otherwise the request goes out
        // without it.
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        params.add("p", "" + pageIndex);
        params.add("pagesize", String.valueOf(pageCount));

        SpaceClient.getInstance().post(this, "https://files.example/Api/SecurityFileFolder/get_list" , params,
                new SpaceHttpHandler2<List<FileFolderBean>>(this, mode == MODE_INIT) {
                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        pListView.onRefreshComplete();
                        // Failure paths also end the pull animation, then try to show cached
                        // folders, which initCacheData adds only while the list is empty.
                        initCacheData();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        pListView.onRefreshComplete();
                        initCacheData();
                    }

                    @Override
                    public void onGetDataSuccess(List<FileFolderBean> list) {
                        pListView.onRefreshComplete();
                        // A null list, which analysisResout returns when parsing throws, and an
                        // empty list both take the else branch below.
                        if (list != null && list.size() > 0) {
                            if (mode == MODE_LOADMORE) {
                                datas.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                datas.clear();
                                datas.addAll(list);
                                adapter.notifyDataSetChanged();
                                if (datas.size() == 0) {
                                    if (isMinePage) {
                                        pListView.getRefreshableView().setEmptyView(null);
                                    } else {
                                        pListView.getRefreshableView().setEmptyView(null);
                                    }

                                } else {
                                    pListView.getRefreshableView().setEmptyView(null);
                                }

                            }
                        } else {
                            // Uses the activity's own pageIndex, not the shadowing parameter; only
                            // a first-page reply with no items clears rows already shown.
                            if (SecurityFileFolderListMoveActivity.this.pageIndex == 0) {
                                pListView.getRefreshableView().setEmptyView(null);
                                if (datas != null && datas.size() > 0) {
                                    datas.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // For example, a full page of 20 enables both pull directions, while 15
                        // items or a null list leaves only pull-down refresh.
                        if (!hasMore(list)) {
                            pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        initCacheStatusView();
                        downlowdCacheData();
                    }

                    @Override
                    public List<FileFolderBean> analysisResout(String result) {
                        try {
                            List<FileFolderBean> lists = new ArrayList<>();
                            JSONObject js = new JSONObject(result);
                            // Only status 0 fills the list. Any other status returns an empty
                            // list, and an exception returns null, so each case reaches
                            // onGetDataSuccess as an empty result.
                            int status = js.getInt("status");
                            switch (status) {
                                case 0:
                                    JSONArray array = js.getJSONArray("list");
                                    for(int i = 0; i < array.length(); i++){
                                        JSONObject os = array.getJSONObject(i);
                                        // Each array element is converted back to a JSON string
                                        // and mapped to a bean by Gson, one element at a time.
                                        FileFolderBean folder = new Gson().fromJson(os.toString(), FileFolderBean.class);
                                        lists.add(folder);
                                    }
                                    break;
                            }
                            return lists;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                });
    }
    @Override
    public void clickMarkAll(FileFolderBean article) {

    }

    @Override
    public void clickMarkAllClear(FileFolderBean article) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // Takes the bean from the adapter view by position instead of indexing datas directly.
            // Any failure, such as a failed cast, is caught and only logged.
            FileFolderBean bean = (FileFolderBean)adapterView.getItemAtPosition(position);
            Intent intent = new Intent();
            intent.putExtra("data",bean);
            // Without the result flag the tap is ignored and the activity stays open.
            if(isResult) {
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void clickFileManage(FileFolderBean folder) {

    }

    @Override
    public void clickDelete(FileFolderBean folder) {

    }

    @Override
    public void clickUpload(FileFolderBean folder) {

    }

    @Override
    public void clickEdit(FileFolderBean folder) {

    }

    @Override
    public void clickShow(FileFolderBean folder) {

    }

    @Override
    public void clickSubject(FileFolderBean folder) {

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
    private void refresh() {
        // Page size is 20 * 1 = 20 and page index is 0, so a refresh always asks for just the
        // first page and replaces the current rows.
        mode = MODE_REFRESH;
        pageIndex = MODE_INIT;
        getDateList(pageCount * (MODE_REFRESH), MODE_INIT);
    }
    private void initCacheStatusView() {
    }
    private void initCacheData() {
        initCacheStatusView();
        List<FileFolderBean> cacheList = new ArrayList<>();
        // With content_type fixed at 1 by initData, the cache list is read only when isCacheAll is
        // true.
        if (content_type == 4 || isCacheAll) {
            cacheList = getCacheList();
        }
        // Cached folders are added only while nothing is shown, so server rows are never mixed
        // with cached ones. Opened from the cache entry with no cache data, the list gets a null
        // empty view instead.
        if (cacheList != null && cacheList.size() > 0 && datas.size() == 0) {
            datas.addAll(cacheList);
            adapter.notifyDataSetChanged();
        } else if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
            pListView.getRefreshableView().setEmptyView(null);
        }
    }

    public List<FileFolderBean> getCacheList() {
        List<FileFolderBean> data=new ArrayList<>();

        return data;
    }

    /**
     * Orders folders newest first by create_at. For example, a folder created later than another
     * sorts before it (compare returns -1). Pairs that are not both FileFolderBean, or whose date
     * conversion throws, compare as equal.
     */
    public class MyComparator implements Comparator<Object> {
        private HashSet<String> set;

        public MyComparator(){
            // At construction the field is still null, so this always creates a new set.
            if (set == null) {
                set = new HashSet<>();
            }else{
                set.clear();
            }
        }
        public HashSet<String> getHashSet(){
            return set;
        }
        /**
         * Empties the set in place, or creates it if it is null, so getHashSet never returns null
         * after construction.
         */
        public void clear(){
            if (set != null) {
                set.clear();
            } else {
                set = new HashSet<>();
            }
        }
        @Override
        public int compare(Object object1, Object object2) {

            try {
                if (object1 instanceof FileFolderBean
                        && object2 instanceof FileFolderBean){
                    FileFolderBean body1 = (FileFolderBean)object1;
                    FileFolderBean body2 = (FileFolderBean)object2;

                    long date1 = DateUtil.getTimedate2(body1.getCreate_at());
                    long date2 = DateUtil.getTimedate2(body2.getCreate_at());

                    if (date1 == date2) {
                        return 0;
                    } else if (date1 < date2) {
                        return 1;
                    } else if (date1 > date2) {

                        return -1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return 0;

        }
    }
    private void downlowdCacheData(){
        // Does nothing unless rows exist, isCacheAll is true and content_type is not 1; only then
        // is cacheSuccess called.
        if (datas != null && datas.size() > 0 && isCacheAll && content_type != 1) {
            for (int i = 0; i < datas.size(); i++) {
                final FileFolderBean bean = datas.get(i);
            }

            cacheSuccess();
        }
    }

    private void cacheSuccess() {
        // Only types 2 and 3 store a persisted flag; the toast, the button label and isCacheAll
        // are updated for every type.
        switch (content_type) {
            case 2:
                SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_honor", true);
                break;
            case 3:
                SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_work", true);
                break;
        }

        SpaceUtils.showToast(getApplicationContext(), "已缓存");
        tvTitleRight.setText("取消缓存");
        isCacheAll = true;
    }

    private void clearCacheData() {
        // Nothing changes until the user confirms in the two-button dialog.
        new CommonDialog.Builder(SecurityFileFolderListMoveActivity.this)
                .setContent("确定取消缓存?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SpaceUtils.showToast(getApplicationContext(), "已取消");
                        // Types 1 and 2 each clear their own preference flag. Opened from the
                        // cache entry, the screen closes; otherwise the button label returns to
                        // its start-caching text and isCacheAll is reset.
                        switch (content_type) {
                            case 1://博客
                                SharedPrefrenceUtil.getInstance(SecurityFileFolderListMoveActivity.this).saveBoolean("cache_blog", false);
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存日志");
                                    isCacheAll = false;
                                }
                                break;
                            case 2:
                                SharedPrefrenceUtil.getInstance(SecurityFileFolderListMoveActivity.this).saveBoolean("cache_honor", false);
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存荣誉");
                                    isCacheAll = false;
                                }

                                break;
                        }
                    }
                }).create().show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    private void clickRight() {

        // Both caching and cancelling need external storage write permission. Without it, the
        // permission tips screen opens with code 3 and nothing else happens.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//开启外存写入权限
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (isCacheAll) {
            clearCacheData();
        } else {
            clickCache();
        }


    }
    private void clickCache() {
        // Type 1 only stores the blog flag and switches the button label without calling
        // downlowdCacheData.
        switch (content_type) {
            case 1://博客
                SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_blog", true);
                tvTitleRight.setText("取消缓存");
                isCacheAll = true;
                break;
            case 2://荣誉
                downlowdCacheData();
                cacheSuccess();
            case 3://作品
                downlowdCacheData();
                cacheSuccess();
                break;
        }

    }

    /**
     * Returns true only for a non-null list whose size is a non-zero multiple of pageCount. With
     * 20 per page, 20 or 40 items give true, while 0, 15 or 25 give false.
     */
    protected boolean hasMore(List<FileFolderBean> list) {
        if (list == null) {
            return false;
        }
        if (list.size() < pageCount) {
            return false;
        }

        if (list.size() % pageCount == 0) { // 有下拉加载更多
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void downloadFailed(String result, final int cacheType, boolean deleteDirectory) {

    }

    @Override
    public void downloadSuccess(String result, boolean isLastFile) {

    }

    @Override
    public void startPublishData(Object object) {

    }

    @Override
    public void progress(int index, UploadResult result, int total) {
    }

    @Override
    public void uploadSuccess(Object object,String type) {
    }
    @Override
    public void publishSuccess(Object object) {
        // Any successful publish reported by the subject reloads the first page.
        refresh();
    }

    @Override
    public void publishError(Object object) {

    }

    private void loadMore() {
        mode = MODE_LOADMORE;
        // The page index moves forward before the request is sent, so the "p" value sent is the
        // new page.
        pageIndex = pageIndex + 1;
        getDateList(pageCount, pageIndex);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering here stops the subject from calling back into this destroyed activity.
        PublishDataSubject.getInstance().unregisterDataSubject(this);
    }

    public void setPublishText() {

    }

    private void initTitleView() {
        setTitleCenterText("移动到");
        // Bounds must be set by hand because setCompoundDrawables does not apply the drawable's
        // own size; this one uses its minimum width and height.
        Drawable drawableRight = getResources().getDrawable(R.drawable.publish_add_2);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                drawableRight.getMinimumHeight());
        // Places the icon at the left of the right title view and removes that view's background.
        tvTitleRight.setCompoundDrawables(drawableRight, null, null, null);
        tvTitleRight.setBackground(null);

    }
    private void initHeadDataView() {

    }
}
