/*
 * Shows a pull-to-refresh list of work folders loaded page by page from the server, and when
 * started with the "isResult" extra it hands the tapped folder back to the caller. initData starts
 * the first request, the pull handlers call refresh or loadMore, and all three go through
 * getDateList. Its callback parses the reply into WorkFolderBean objects and then either replaces
 * or appends to datas, which the adapter shares. The shared mode field is read when the reply
 * arrives and decides which of the two happens. The activity also observes PublishDataSubject
 * between setListener and onDestroy, so a successful publish reloads the first page, and it keeps
 * cache flags in SharedPrefrenceUtil keyed by content_type.
 */
package cc.xwg.space.ui.workfolder;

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
import cc.xwg.space.bean.WorkFolderBean;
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

public class WorkFolderListMoveActivity extends PBaseActivity implements
        AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener,
        View.OnClickListener,PublishDataObserver,IWorkFolderViewNew {
    private PullToRefreshListView pListView;
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    private WorkFolderList2Adapter adapter;
    /**
     * Read by the response callback when the reply arrives, not when the request is sent, so a
     * pull made while a request is still pending changes how that earlier reply is merged.
     */
    public int mode;
    private int pageCount = 20;
    private int pageIndex = 0;
    /**
     * The same list instance is handed to the adapter in findViews, so it is always changed in
     * place and never reassigned.
     */
    private List<WorkFolderBean> datas = new ArrayList<WorkFolderBean>();
    public String tag;
    /**
     * Selects which cache flag the cache methods touch: 1 blog, 2 honor, 3 work; 4 also enables
     * the cache fallback in initCacheData.
     */
    public int content_type;

    private DisplayImageOptions options = ImageUtils.getImageOption(R.drawable.album_loading_2);
    public boolean isMinePage;
    public boolean isCacheAll;
    private boolean isResult=false;
    public static void actionStart(Activity mActivity) {
        Intent intent = new Intent(mActivity, WorkFolderListMoveActivity.class);
        mActivity.startActivity(intent);
    }
    public static void actionStart(Activity mActivity,String from) {
        Intent intent = new Intent(mActivity, WorkFolderListMoveActivity.class);
        intent.putExtra("from",from);
        mActivity.startActivity(intent);
    }
    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_work_folder_list_move;
    }

    @Override
    protected void initData(Bundle arg0) {
        // MODE_INIT makes the first request the only one that passes true to SpaceHttpHandler2.
        mode = MODE_INIT;
        tag=getIntent().getStringExtra("from");
        isResult=getIntent().getBooleanExtra("isResult",false);
        // Fixed at 1 here, so the cache fallback runs only once isCacheAll has been set.
        content_type=1;
        getDateList(pageCount, pageIndex);
        tvTitleBack.setText(getString(R.string.str_back_1));
        // Title choice: a missing or empty "from" gives "移动到", "from_colltion_list" gives "收录到",
        // and any other value gives "专辑夹".
        if(StringUtil.isEmpty(tag)){
            setTitleCenterText("移动到");
        }else if(tag.equals("from_colltion_list")){
            setTitleCenterText("收录到");
        }else{
            setTitleCenterText("专辑夹");
        }

    }

    @Override
    protected void findViews() {
        findTitleView();
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        // Created once; later calls keep the existing adapter and its reference to datas.
        if (adapter == null) {
            adapter = new WorkFolderList2Adapter(this, datas,this,true);
            pListView.setAdapter(adapter);
        }
        // A transparent selector removes the default pressed highlight on rows.
        Drawable selector=getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(selector);

    }

    @Override
    protected void setListener() {
        // Paired with the unregister call in onDestroy.
        PublishDataSubject.getInstance().registerDataSubject(this);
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
        tvTitleRight.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {
        try {
            // Going through the parent lets the position account for any header rows the
            // pull-to-refresh list adds, which indexing datas directly would not.
            WorkFolderBean info = (WorkFolderBean) parent.getItemAtPosition(arg2);
            Intent intent=new Intent();
            // putExtra with a WorkFolderBean compiles only if the bean is Serializable or
            // Parcelable.
            intent.putExtra("data",info);
            // Without the isResult extra the tap does nothing.
            if(isResult){
                setResult(RESULT_OK,intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void refresh() {
        mode = MODE_REFRESH;
        // Resetting to page 0 makes an empty reply clear the list and a non-empty one replace it.
        pageIndex = 0;
        getDateList(pageCount * (pageIndex + 1), pageIndex);
    }

    private void initCacheData(){
        initCacheStatusView();
        List<WorkFolderBean> cacheList=new ArrayList<WorkFolderBean>();
        // getCacheList here always returns an empty list, so the first branch below never adds
        // rows.
        if(content_type==4||isCacheAll){
            cacheList=getCacheList();
        }
        // Cached rows are shown only when nothing has loaded yet, so a failed load-more never
        // duplicates rows that are already on screen.
        if(cacheList!=null&&cacheList.size()>0&&datas.size()==0){
            datas.addAll(cacheList);
            adapter.notifyDataSetChanged();
        }else if(!StringUtil.isEmpty(tag)&&tag.equals("cache")){
            // With the "cache" tag and no cached rows, the empty view is removed.
            pListView.getRefreshableView().setEmptyView(null);
        }
    }
    /**
     * pageIndex is advanced before the request and is rolled back if the request times out or
     * fails, so the next load-more asks for that page again.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;

        pageIndex = pageIndex + 1;
        getDateList(pageCount, pageIndex);
    }

    // Request parameters are taken from the pageIndex and pageCount fields
    private void getDateList(int limit, int page) {
        RequestParams params = new RequestParams();
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        params.add("p", pageIndex + "");
        params.add("pagesize", String.valueOf(pageCount));
        params.add("order_field", "timestamp desc");
        // Captured so the failure callbacks can tell whether a later request has already moved
        // pageIndex.
        final int requestedPage = pageIndex;

        SpaceClient.getInstance().post(WorkFolderListMoveActivity.this, "https://api.example/Api/Workfolder/get_list", params, new SpaceHttpHandler2<List<WorkFolderBean>>(WorkFolderListMoveActivity.this,mode==MODE_INIT) {
            @Override
            public List<WorkFolderBean> analysisResout(String result) {
                try {
                    List<WorkFolderBean> list = new ArrayList<WorkFolderBean>();
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    // A non-zero status yields an empty list rather than null.
                    if (status == 0) {//成功
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            WorkFolderBean info = gson.fromJson(json.toString(), WorkFolderBean.class);
                            list.add(info);
                        }
                    }
                    return list;

                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Any parse error, such as a missing "status" or "list" key, ends here with null.
                return null;

            }
            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                pListView.onRefreshComplete();
                // The rollback happens only if no newer request changed pageIndex and the page is
                // above 0. For example, a load-more for page 2 that times out sets pageIndex back
                // to 1, so the next pull asks for 2 again.
                if (mode == MODE_LOADMORE && pageIndex == requestedPage && requestedPage > 0) {
                    pageIndex = requestedPage - 1;
                }
                initCacheData();
            }
            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                pListView.onRefreshComplete();
                if (mode == MODE_LOADMORE && pageIndex == requestedPage && requestedPage > 0) {
                    pageIndex = requestedPage - 1;
                }
                initCacheData();
            }
            @Override
            public void onGetDataSuccess(List<WorkFolderBean> result) {
                pListView.onRefreshComplete();

                // Pull-up is switched off when the reply shows no further page; see hasMore for
                // the rule.
                if (!hasMore(result)) {
                    pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                if (result != null && result.size() > 0) {
                    if (mode == MODE_LOADMORE) {
                        List<WorkFolderBean> data = new ArrayList<WorkFolderBean>();
                        for (WorkFolderBean info : result) {
                            data.add(info);
                        }
                        datas.addAll(data);
                        adapter.notifyDataSetChanged();
                    } else {
                        datas.clear();
                        List<WorkFolderBean> data = new ArrayList<>();
                        for (WorkFolderBean info : result) {
                            data.add(info);
                        }
                        datas.addAll(data);
                        adapter.notifyDataSetChanged();

                    }
                } else {
                    // An empty reply for page 0 means the server now has no folders, so stale rows
                    // are cleared. An empty load-more reply leaves the list untouched.
                    if (pageIndex == 0) {
                        if (datas != null && datas.size() > 0) {
                            datas.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });


    }

    @Override
    protected void onRestart() {
        super.onRestart();


    }
    /**
     * Always returns a new empty list.
     */
    public List<WorkFolderBean> getCacheList(){
        List<WorkFolderBean> list=new ArrayList<WorkFolderBean>();
        return list;
    }
    private void clickRight(){
        // Without storage permission, a tips screen is started with request code 3, which
        // onRequestPermissionsResult checks. Otherwise the title button toggles caching on or off.
        if(!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")){
            PermissionTipsActivity.actionStart(this,3,"");
        }else{
            if(isCacheAll){
                clearCacheData();
            }else{
                clickCache();
            }
        }
    }
    private void downlowdCacheData(){
        // Runs only when there are rows, caching is on and the type is not 1, then records success
        // through cacheSuccess.
        if(datas!=null&&datas.size()>0&&isCacheAll){
            if(content_type!=1){
                for(int i=0;i<datas.size();i++){
                    WorkFolderBean info=datas.get(i);
                }
                cacheSuccess();
            }
        }
    }
    @Override
    public void downloadSuccess(String filePath, boolean cache) {

    }

    @Override
    public void downloadFailed(String url, int errorCode, boolean cache) {

    }

    private void clearCacheData(){
        // The flag is cleared only after the user confirms in the two-button dialog.
        new CommonDialog.Builder(this).setContent("确定取消缓存?").setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SpaceUtils.showToast(getApplicationContext(),"已取消");
                        switch (content_type){
                            case 1:
                                SharedPrefrenceUtil.getInstance(WorkFolderListMoveActivity.this).saveBoolean("cache_blog",false);
                                // Opened from the "cache" screen, the activity closes. Otherwise
                                // it stays open, shows the enable caption again and resets
                                // isCacheAll.
                                if(!StringUtil.isEmpty(tag)&&tag.equals("cache")){
                                    finish();
                                }else{
                                    tvTitleRight.setText("缓存日志");
                                    isCacheAll=false;
                                }
                                break;
                            case 2:
                                // For type 2, execution continues into case 3, so both
                                // "cache_honor" and "cache_work" end up false.
                                SharedPrefrenceUtil.getInstance(WorkFolderListMoveActivity.this).saveBoolean("cache_honor",false);
                                if(!StringUtil.isEmpty(tag)&&tag.equals("cache")){
                                    finish();
                                }else{
                                    tvTitleRight.setText("缓存荣誉");
                                    isCacheAll=false;
                                }
                                // falls through
                            case 3:
                                SharedPrefrenceUtil.getInstance(WorkFolderListMoveActivity.this).saveBoolean("cache_work",false);
                                break;
                            default:
                                break;
                        }
                    }
                }).create().show();
    }
    private void clickCache(){
        switch (content_type){
            case 1:
                // Type 1 only stores the blog flag and switches the button to its cancel caption
                // without downloading.
                SharedPrefrenceUtil.getInstance(WorkFolderListMoveActivity.this).saveBoolean("cache_blog",true);
                tvTitleRight.setText("取消缓存");
                isCacheAll=true;
                break;
            case 2:
                // For type 2, execution continues into case 3, so the download and cacheSuccess
                // pair runs twice.
                downlowdCacheData();
                cacheSuccess();
                // falls through
            case 3:
                downlowdCacheData();
                cacheSuccess();
                break;
            default:
                break;
        }

    }
    private void cacheSuccess(){
        // Types 2 and 3 store their own flag. Every type gets the toast, the cancel caption and
        // isCacheAll set to true.
        if(content_type==2){
            SharedPrefrenceUtil.getInstance(WorkFolderListMoveActivity.this).saveBoolean("cache_honor",true);
        }else if(content_type==3){
            SharedPrefrenceUtil.getInstance(WorkFolderListMoveActivity.this).saveBoolean("cache_work",true);
        }
        SpaceUtils.showToast(getApplicationContext(),"已缓存");
        tvTitleRight.setText("取消缓存");
        isCacheAll=true;
    }
    /**
     * A page counts as full only if it is non-null, holds at least pageCount items and holds a
     * whole multiple of pageCount. With pageCount 20: 20 gives true, 15 gives false, 40 gives true
     * and null gives false.
     */
    protected boolean hasMore(List<WorkFolderBean> result) {

            if (result == null) {
                return false;
            }
            if (result.size() < pageCount) {
                return false;
            }
            return result.size() % pageCount == 0;
    }

    private void initTitleView(){
        setTitleCenterText("移动到");
        Drawable drawable= getResources().getDrawable(R.drawable.publish_add_2);
        // setCompoundDrawables draws nothing unless bounds are set, so they are sized to the
        // drawable's minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTitleRight.setCompoundDrawables(drawable, null, null, null);
        tvTitleRight.setBackground(null);
    }

    @Override
    public void startPublishData(Object data) {

    }

    @Override
    public void progress(int flag, UploadResult uploadFileResult, int sendSize) {

    }

    @Override
    public void uploadSuccess(Object data, String uploadFileResult) {

    }

    @Override
    public void publishSuccess(Object data) {
        // Any successful publish reloads from page 0 so that new folders appear.
        refresh();
    }

    @Override
    public void publishError(Object data) {

    }
    protected void onDestroy(){
        super.onDestroy();
        // Without this, the singleton subject would keep notifying a destroyed activity and hold a
        // reference to it.
        PublishDataSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 3 matches the code passed to PermissionTipsActivity in clickRight. A denial only shows a
        // toast.
        if(requestCode==3){
            try{
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clickEdit(WorkFolderBean data) {

    }

    @Override
    public void clickDelete(WorkFolderBean data) {

    }

    @Override
    public void clickMarkAll(WorkFolderBean data) {

    }

    @Override
    public void clickMarkAllClear(WorkFolderBean data) {

    }

    @Override
    public void clickUpload(WorkFolderBean data) {

    }

    @Override
    public void clickSubject(WorkFolderBean data) {

    }

    @Override
    public void clickFileManage(WorkFolderBean data) {

    }
    private void initHeadDataView(){

    }

    @Override
    public void clickShow(WorkFolderBean data) {

    }

    private void initCacheStatusView(){

    }
    /**
     * Sorts WorkFolderBean items newest first by create_at. Other types, or a date that DateUtil
     * cannot parse, compare as equal.
     */
    public class MyComparator implements Comparator<Object> {


        private HashSet<String> set;
        public MyComparator() {
            // set is always null at this point in a new instance, so the constructor always
            // creates a fresh set.
            if(set==null){
                set=new HashSet<String>();
            }else{
                set.clear();
            }
        }
        public HashSet<String> getHashSet(){
            return set;
        }
        /**
         * Leaves the set empty whether or not it existed before.
         */
        public void clear(){
            if(set!=null){
                set.clear();
            }else{
                set=new HashSet<String>();
            }

        }
        @Override
        public int compare(Object p1, Object p2) {
            try{
                if(p1 instanceof WorkFolderBean&&p2 instanceof WorkFolderBean){
                    WorkFolderBean e1 = (WorkFolderBean) p1;
                    WorkFolderBean e2 = (WorkFolderBean) p2;

                    // Values are compared in reverse so later times sort first. For example, t1 =
                    // 100 and t2 = 200 returns 1, which puts e2 before e1.
                    long t1 = DateUtil.getTimedate2(e1.getCreate_at());
                    long t2 = DateUtil.getTimedate2(e2.getCreate_at());
                    if (t1 == t2) {
                        return 0;
                    }
                    if(t1<t2){
                        return 1;
                    }
                    if(t1>t2){
                        return -1;
                    }

                    return 0;

                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return 0;


        }
    }
    public void onClickPublish(){

    }
    public void setPublishText(){

    }
}
