/*
 * Shows the user's link folders in a pull-to-refresh list so one can be picked as a move or copy
 * target. Pages are fetched from the server by getDateList. Its callbacks append to or replace the
 * shared datas list behind the adapter, depending on mode, and then turn pull-up paging on or off
 * through hasMore. When the activity was started with isResult set, tapping a row returns that
 * folder to the caller and closes the screen. Cache toggles store per-type flags in shared
 * preferences, and the activity subscribes to publish events so it can refresh after a publish.
 */
package cc.xwg.space.ui.linkfolder;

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
import cc.xwg.space.bean.LinkFolderBean;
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

public class LinkFolderListMoveActivity extends PBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PublishDataObserver, ILinkFolderViewNew, DownloadFileManager.DownloadFileListener {


    private PullToRefreshListView pListView;
    /**
     * Selects which cache flags the cache methods read and write (1, 2 or 3, with 4 also enabling
     * the cache list). initData sets it to 1.
     */
    public int content_type;

    public static final int MODE_INIT = 0x00;
    public static final int MODE_REFRESH = 0x01;
    public static final int MODE_LOADMORE = 0x02;
    /**
     * Read by the request callbacks when they run, not when the request is sent, so a refresh or
     * load-more started before an earlier reply arrives changes how that reply is handled.
     */
    public int mode;
    /**
     * Page size sent as "pagesize". hasMore compares each reply against it.
     */
    private int pageCount = 20;
    /**
     * Zero-based page number sent as "p". loadMore advances it before the request, and the failure
     * callbacks step it back.
     */
    private int pageIndex = 0;

    /**
     * The same list instance is handed to the adapter, so in-place changes become visible after
     * notifyDataSetChanged.
     */
    private List<LinkFolderBean> datas = new ArrayList<>();
    private LinkFolderList2Adapter adapter;

    private DisplayImageOptions options = ImageUtils.getImageOption(R.drawable.album_loading_2);
    public String tag;
    /**
     * True while the current content type is marked as cached. It decides whether the right title
     * button clears the cache or enables it, and whether failures fall back to the cache list.
     */
    public boolean isCacheAll;
    /**
     * Comes from the "isResult" extra. Neither actionStart overload sets it, so a caller that
     * wants a folder back must add it to its own intent.
     */
    private boolean isResult = false;
    public boolean isMinePage;

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, LinkFolderListMoveActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The "from" extra becomes tag, which picks the title text and makes cache cancelling close
     * the screen when it equals "cache".
     */
    public static void actionStart(Activity activity, String from) {
        Intent intent = new Intent(activity, LinkFolderListMoveActivity.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_link_folder_list_move;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Marks the first request as the initial load, which is passed to the HTTP handler and
        // decides whether the reply replaces the list.
        this.mode = MODE_INIT;
        tag = getIntent().getStringExtra("from");
        isResult = getIntent().getBooleanExtra("isResult", false);
        content_type = 1;
        // The request starts before the title is set. Its callbacks arrive asynchronously, so the
        // order does not matter to the list.
        getDateList(this.pageCount, this.pageIndex);
        tvTitleBack.setText(getString(R.string.str_back_1));
        // Three title texts: one for "from_work_detail", one for any other non-empty tag, and one
        // when no tag was passed.
        if (!StringUtil.isEmpty(tag)) {
            if (tag.equals("from_work_detail")) {
                setTitleCenterText("复制到");
            } else {
                setTitleCenterText("外链夹");
            }
        } else {
            setTitleCenterText("移动到");
        }
    }

    @Override
    protected void findViews() {
        findTitleView();
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);

        // The adapter is created only once and bound to datas, so later loads update that list
        // instead of rebuilding the adapter.
        if (adapter == null) {
            adapter = new LinkFolderList2Adapter(this, datas, this, true);
            pListView.setAdapter(adapter);
        }

        // A transparent selector hides the row press highlight.
        Drawable drawable = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(drawable);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // A failed cast or a header position falls into the catch and is only logged.
            LinkFolderBean data2 = (LinkFolderBean) parent.getItemAtPosition(position);
            Intent intent = new Intent();
            intent.putExtra("data", data2);
            // Without isResult the tap does nothing; with it, the folder goes back to the caller
            // under "data" and the screen closes.
            if (isResult) {
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void refresh() {
        // Restarts from page 0. The count argument works out to 20 × (0 + 1) = 20, but getDateList
        // sends the pageIndex and pageCount fields, so the arguments do not change the request.
        this.mode = MODE_REFRESH;
        this.pageIndex = 0;
        getDateList(this.pageCount * (this.pageIndex + 1), this.pageIndex);
    }

    private void initCacheData() {
        initCacheStatusView();
        List<LinkFolderBean> cacheList = new ArrayList<>();
        // The cache list is used only for content type 4 or when caching is on. Otherwise
        // cacheList stays an empty list.
        if (content_type == 4 || isCacheAll) {
            cacheList = getCacheList();
        }
        // Cached rows are shown only when nothing is listed yet, so a failed refresh keeps the
        // rows already on screen.
        if (cacheList != null && cacheList.size() > 0 && datas.size() == 0) {
            datas.addAll(cacheList);
            adapter.notifyDataSetChanged();
        } else {
            if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                pListView.getRefreshableView().setEmptyView(null);
            }
        }
    }
    public List<LinkFolderBean> getCacheList() {
        return new ArrayList<>();
    }

    private void loadMore() {
        this.mode = MODE_LOADMORE;
        // The page number is bumped first. If the request then fails, the callbacks roll it back
        // so the next pull-up retries the same page.
        this.pageIndex = this.pageIndex + 1;
        getDateList(this.pageCount, this.pageIndex);
    }

    @Override
    protected void setListener() {
        // Registration here is paired with unregistration in onDestroy, which keeps the subject
        // from holding this activity after it is destroyed.
        PublishDataSubject.getInstance().registerDataSubject(this);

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

        tvTitleRight.setOnClickListener(this);
    }

    /**
     * pagec is the page index at send time. It is only compared during failure rollback, while the
     * request itself reads the fields.
     */
    private void getDateList(final int pagecount, final int pagec) {
        RequestParams params = new RequestParams();
        // The uuid is sent only when a login is present; otherwise the request goes out without
        // it.
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        params.add("p", "" + pageIndex);
        params.add("pagesize", String.valueOf(pageCount));
        SpaceClient.getInstance().post(this, "https://portal.example/Api/Linkfolder/get_list", params, new SpaceHttpHandler2<List<LinkFolderBean>>(this, mode == MODE_INIT) {
            @Override
            public List<LinkFolderBean> analysisResout(String responseStr) {
                try {
                    List<LinkFolderBean> data = new ArrayList<>();
                    JSONObject jsonRoot = new JSONObject(responseStr);
                    int status = jsonRoot.getInt("status");
                    if (status == 0) {
                        JSONArray arr = jsonRoot.getJSONArray("list");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject json = arr.getJSONObject(i);
                            // Each array element is re-serialized and mapped onto LinkFolderBean
                            // by Gson.
                            LinkFolderBean obj = new Gson().fromJson(json.toString(), LinkFolderBean.class);
                            data.add(obj);
                        }
                    }
                    return data;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                pListView.onRefreshComplete();
                // Rolls back only if no newer request has moved pageIndex. For example, load-more
                // went from 2 to 3 and failed, so pageIndex returns to 2. If a refresh has already
                // reset it to 0, it is left alone.
                if (mode == MODE_LOADMORE && pageIndex == pagec) pageIndex = pagec - 1;
                initCacheData();
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                pListView.onRefreshComplete();
                if (mode == MODE_LOADMORE && pageIndex == pagec) pageIndex = pagec - 1;
                initCacheData();
            }

            @Override
            public void onGetDataSuccess(List<LinkFolderBean> data) {
                pListView.onRefreshComplete();
                if (data != null && data.size() > 0) {
                    // Load-more appends the page. Any other mode replaces the list with it.
                    if (mode == MODE_LOADMORE) {
                        datas.addAll(data);
                        datas = resetDatalist(datas);
                        adapter.setDataList(datas);
                        adapter.notifyDataSetChanged();
                    } else {
                        datas.clear();
                        datas.addAll(data);
                        datas = resetDatalist(datas);
                        adapter.setDataList(datas);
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
                    // An empty first page clears whatever was listed before. An empty later page
                    // keeps the existing rows.
                    if (pageIndex == 0) {
                        pListView.getRefreshableView().setEmptyView(null);
                        if (datas != null && datas.size() > 0) {
                            datas.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                // A full page suggests more may follow, so pull-up is enabled. A short or empty
                // page leaves only pull-down.
                if (!hasMore(data)) {
                    pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pListView.setMode(PullToRefreshBase.Mode.BOTH);
                }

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
     * Orders folders newest first by their parsed create_at time, for example times 200 and 100
     * order as 200, 100. Pairs that are not both LinkFolderBean, or that fail to parse, compare as
     * equal.
     */
    public class MyComparator implements Comparator<Object>

    {
        /**
         * A string set owned by the comparator, exposed through getHashSet. It starts empty, and
         * clear() empties it or creates it if missing.
         */
        private HashSet<String> set;

        public MyComparator() {
            if (this.set == null) {
                this.set = new HashSet<>();
            } else {
                this.set.clear();
            }
        }

        public HashSet<String> getHashSet() {
            return this.set;
        }

        public void clear() {
            if (this.set != null) {
                this.set.clear();
            } else {
                this.set = new HashSet<>();
            }
        }

        @Override
        public int compare(Object o1, Object o2) {
            try {
                if (o1 instanceof LinkFolderBean && o2 instanceof LinkFolderBean) {
                    LinkFolderBean folder1 = (LinkFolderBean) o1;
                    LinkFolderBean folder2 = (LinkFolderBean) o2;
                    long l1 = DateUtil.getTimedate2(folder1.getCreate_at());
                    long l2 = DateUtil.getTimedate2(folder2.getCreate_at());
                    if (l1 == l2) {
                        return 0;
                    } else if (l1 < l2)
                        return 1;
                    else if (l1 > l2)
                        return -1;
                    else
                        return 0;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                return 0;
            }
            return 0;
        }
    }

    private void initHeadDataView() {

    }

    private void initCacheStatusView() {

    }

    private void clickRight() {
        // Without storage write permission the cache actions are skipped, and the permission tips
        // screen opens instead.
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

    private void downlowdCacheData() {
        // Nothing happens with an empty list. With rows present and caching on for types other
        // than 1, the type is marked as cached through cacheSuccess.
        if (datas == null || datas.size() <= 0) return;
        if (isCacheAll && content_type != 1) {
            for (int i = 0; i < datas.size(); i++) {
                LinkFolderBean linkFolderBean = datas.get(i);
            }
            cacheSuccess();
        }
    }

    private void clearCacheData() {
        // Changes take effect only when the confirm button of the two-button dialog is pressed.
        // Dismissing the dialog leaves every flag untouched.
        new CommonDialog.Builder(this)
                .setContent("确定取消缓存?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpaceUtils.showToast(getApplicationContext(), "已取消");
                        switch (content_type) {
                            case 1:
                                SharedPrefrenceUtil.getInstance(LinkFolderListMoveActivity.this).saveBoolean("cache_blog", false);
                                // When the screen was opened from the cache view, cancelling
                                // closes it. Otherwise the button switches back to its
                                // enable-cache label.
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存日志");
                                    isCacheAll = false;
                                }
                                break;
                            case 2:
                                SharedPrefrenceUtil.getInstance(LinkFolderListMoveActivity.this).saveBoolean("cache_honor", false);
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存荣誉");
                                    isCacheAll = false;
                                }
                                // falls through
                            case 3:
                                // Reached directly for type 3 and, through fall-through, for type
                                // 2, so cancelling the type 2 cache also clears cache_work.
                                SharedPrefrenceUtil.getInstance(LinkFolderListMoveActivity.this).saveBoolean("cache_work", false);
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    private void clickCache() {
        switch (content_type) {
            case 1:
                // Type 1 only stores the flag and updates the button; nothing is downloaded.
                SharedPrefrenceUtil.getInstance(LinkFolderListMoveActivity.this).saveBoolean("cache_blog", true);
                tvTitleRight.setText("取消缓存");
                isCacheAll = true;
                break;
            case 2:
                // For type 2 these steps run twice, because control continues into case 3.
                // cacheSuccess still writes only cache_honor, since it checks content_type and not
                // the case it was reached from.
                downlowdCacheData();
                cacheSuccess();
                // falls through
            case 3:
                downlowdCacheData();
                cacheSuccess();
                break;
        }
    }

    private void cacheSuccess() {
        // Type 1 has no branch here, so only the toast, button text and isCacheAll change for it.
        if (content_type == 2) {
            SharedPrefrenceUtil.getInstance(LinkFolderListMoveActivity.this).saveBoolean("cache_honor", true);
        } else if (content_type == 3) {
            SharedPrefrenceUtil.getInstance(LinkFolderListMoveActivity.this).saveBoolean("cache_work", true);
        }
        SpaceUtils.showToast(getApplicationContext(), "已缓存");
        tvTitleRight.setText("取消缓存");
        isCacheAll = true;
    }

    @Override
    public void clickEdit(LinkFolderBean linkFolderBean) {

    }

    @Override
    public void clickUpload(LinkFolderBean linkFolderBean) {

    }

    @Override
    public void clickSubject(LinkFolderBean linkFolderBean) {

    }

    @Override
    public void clickShow(LinkFolderBean linkFolderBean) {

    }

    @Override
    public void clickDelete(LinkFolderBean linkFolderBean) {

    }

    @Override
    public void clickFileManage(LinkFolderBean linkFolderBean) {

    }

    @Override
    public void clickMarkAll(LinkFolderBean linkFolderBean) {

    }

    @Override
    public void clickMarkAllClear(LinkFolderBean linkFolderBean) {

    }

    @Override
    public void downloadSuccess(String filePath, boolean isCover) {

    }

    @Override
    public void downloadFailed(String filePath, int childIndex, boolean isExist) {

    }

    public void setPublishText() {

    }

    public void onClickPublish() {

    }

    @Override
    public void startPublishData(Object obj) {

    }

    @Override
    public void progress(int totalSize2, UploadResult result, int progressNum) {

    }

    @Override
    public void uploadSuccess(Object obj, String urlJson) {

    }

    @Override
    public void publishSuccess(Object obj) {
        // A successful publish reloads the list from page 0 so the new content appears.
        refresh();
    }

    @Override
    public void publishError(Object obj) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * True only when the reply holds at least pageCount rows and is an exact multiple of it. With
     * pageCount 20: 20 rows gives true, 25 gives false, 0 or null gives false.
     */
    protected boolean hasMore(List<LinkFolderBean> data) {
        if (data == null) return false;
        if (data.size() >= pageCount) {
            if (data.size() % pageCount == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private List<LinkFolderBean> resetDatalist(List<LinkFolderBean> datas) {
        // Returns the same list unchanged, so datas and the adapter keep sharing one instance.
        return datas;
    }

    private void initTitleView() {
        setTitleCenterText("移动到");
        Drawable drawableR = getResources().getDrawable(R.drawable.publish_add_2);
        // setCompoundDrawables does not size the drawable, so bounds are set to its natural size
        // first, or it would not be drawn.
        drawableR.setBounds(0, 0, drawableR.getMinimumWidth(),
                drawableR.getMinimumHeight());
        tvTitleRight.setCompoundDrawables(drawableR, null, null, null);
        tvTitleRight.setBackground(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 matches the value passed to the permission tips screen in clickRight. A grant
        // needs no action here, and a denial only shows a toast.
        if (requestCode == 3) {
            try {
                if (PermissionUtils.isPermissionGranted(grantResults)) {
                } else {
                    SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


}
