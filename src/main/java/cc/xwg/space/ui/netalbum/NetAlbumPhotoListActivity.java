/*
 * Shows the photos of one network album in a pull-to-refresh grid, pages them from the server, and
 * lets the album's owner upload photos, edit or delete the album, or cache the whole album on the
 * device. initData reads the album from the intent, picks which controls to show, builds the
 * adapter over the shared datas list and sends the first page request. refresh and loadMore both
 * go through getDateList, and the mode field tells the response handler whether to replace or
 * append. Caching runs clickCache, then showCacheDialog, then cachePhotos, which may first fetch
 * the whole album and then starts one download per photo. downloadSuccess and downloadFailed count
 * finished downloads, record each URL's result in cacheLargeImage, and mark the album cached once
 * the batch completes with no failure.
 */
package cc.xwg.space.ui.netalbum;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.ui.albumNew.AlbumPhotoListNew2Adapter;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.AlbumObserver;
import cc.xwg.space.observer.AlbumUserSubject;
import cc.xwg.space.ui.detail.IFDetailView;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersGridView;
import cc.xwg.space.widget.stickylistview.StickyPullToRefreshGridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *          相册详情界面
 *
 */
public class NetAlbumPhotoListActivity extends PBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AlbumObserver, DownloadFileManager.DownloadFileListener, IFDetailView {
    /**
     * Built once in initData over datas and notified after each list response changes that list.
     */
    public AlbumPhotoListNew2Adapter adapter;
    /**
     * One-based number of the last page appended; set back to 1 by refresh and advanced only when
     * a load-more response succeeds.
     */
    private int pageIndex = 1;
    private int pageCount = 20;
    /**
     * Total photo count reported by the server; hasMore compares the loaded count against it.
     */
    private int dataCount;
    /**
     * The same list object is handed to the adapter and is only cleared and refilled, never
     * reassigned.
     */
    private ArrayList<NetPhoto> datas = new ArrayList<>();
    /**
     * Chooses the empty-view variant and the empty-list text.
     */
    private boolean isMinePage;
    private StickyPullToRefreshGridView sgvPhotoList;
    private ImageView vTitleRight;
    /**
     * MODE_INIT makes the first request show the handler's loading indicator; every mode except
     * MODE_LOADMORE replaces the list instead of appending.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    /**
     * Set before each request and read when the response arrives. Its default of 0 already equals
     * MODE_INIT, so the first request sees it even though initData assigns it only afterwards.
     */
    private int mode;
    private PopupWindow popupWindow;
    /**
     * Replaced each time the management popup is built.
     */
    private android.widget.TextView tvCache;
    private NetAlbumInfo albumInfo;
    private String key_from;
    /**
     * 相册一进来就有缓存的状态，0，表示缓存未开启；1，缓存已开启
     */
    private int cacheStatus;
    /**
     * 屏幕高宽度
     */
    private int[] widthHeight;
    /**
     * Last download result per URL reported by the download callbacks: true for success, false for
     * failure.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<>();
    /**
     * True while a download batch is running; it blocks a second batch in cachePhotos and makes
     * backPage check for failures.
     */
    private boolean downLoading;
    /**
     * 为缓存相册取整个相册的照片时为 true：取回后接着缓存
     */
    private boolean cacheAfterLoad;
    /**
     * Shown during caching; back presses on it go through keylistener.
     */
    LoadingDialog loaddingDialog = null;
    /**
     * Counts successes and failures alike; reaching datas.size() marks the end of a batch.
     */
    int finishedDownloads = 0;
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first back-key press asks for confirmation and returns false so the dialog
            // may handle it too. Every other key or repeat returns true and is consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                showExitDialog();
                return false;
            }
            return true;
        }
    };

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_net_photo_video_list;
    }

    @Override
    protected void findViews() {
        findTitleView();
        sgvPhotoList = (StickyPullToRefreshGridView) findViewById(R.id.sgvPhotoList);
        // Starts with pull-down only; onGetDataSuccess switches to both directions while more
        // pages remain.
        sgvPhotoList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sgvPhotoList.getRefreshableView().setAreHeadersSticky(false);

        vTitleRight = (ImageView) findViewById(R.id.vRight);
        vTitleRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the first page when coming back from another screen, for example after uploading
        // or editing.
        refresh();
    }

    @Override
    protected void setListener() {
        // Pulling down reloads from page 1; pulling up requests the next page.
        sgvPhotoList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StickyGridHeadersGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<StickyGridHeadersGridView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<StickyGridHeadersGridView> refreshView) {
                loadMore();
            }
        });

        sgvPhotoList.setOnItemClickListener(this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Any exception during setup is caught and printed, and the remaining steps are skipped.
        try {
            widthHeight = DensityUitl.getDisplayWidthHeight();
            //注册接听者
            AlbumUserSubject.getInstance().registerDataSubject(this);
            albumInfo = (NetAlbumInfo) getIntent().getSerializableExtra("data");
            //相册来源（cache:缓存相册）
            key_from = getIntent().getStringExtra("key_from");
            if (albumInfo != null) {
                if (!StringUtil.isEmpty(albumInfo.getNetAblum_id())) {
                    // Cache state comes from the local record for this album; it stays 0 when the
                    // album has no id.
                    cacheStatus = SpaceUtils.getCacheStatus(albumInfo.getNetAblum_id());
                }
            }
            vTitleRight.setVisibility(View.VISIBLE);
            vTitleRight.setOnClickListener(this);
            isMinePage = SpaceUtils.isMinePage(albumInfo.getCcid());
            // Only the logged-in user's own album gets the upload bar and the title-bar menu.
            if (albumInfo.getCcid().equals(SpaceApplication.getInstance().getLoginInfo().getCcid())) {
                findViewById(R.id.llUploadImg).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.upload_desc)).setText("上传照片");
                findViewById(R.id.llUploadImg).setOnClickListener(this);
            } else {
                vTitleRight.setVisibility(View.GONE);
                findViewById(R.id.llUploadImg).setVisibility(View.GONE);
            }
            //如果是缓存相册，上传照片按钮不显示
            if (!StringUtil.isEmpty(key_from) && key_from.equals("cache")) {
                findViewById(R.id.llUploadImg).setVisibility(View.GONE);
            }
            if (adapter == null) {
                adapter = new AlbumPhotoListNew2Adapter(this, datas, albumInfo.getPhoto_num(), null);
                sgvPhotoList.setAdapter(adapter);
            }
            tvTitleBack.setText(albumInfo.getTitle());

            // Without a network no request is sent; the grid stays empty until a pull-down refresh
            // or onRestart.
            if (!NetworkUtils.hasNetWork(getApplicationContext())) {
                return;
            }
            getDateList(pageCount, pageIndex);
            mode = MODE_INIT;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 刷新
     */
    private void refresh() {
        // Reloads from the start: pageIndex goes back to 1, so the request asks page 1 with 20 × 1
        // = 20 items, and a later loadMore asks for page 2.
        mode = MODE_REFRESH;
        pageIndex = 1;
        getDateList(pageCount * pageIndex, 1);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Asks for pageIndex + 1 but does not advance pageIndex. Example: with pageIndex 1 this
        // sends p=2, pagesize=20, and pageIndex becomes 2 only in the success handler, so a failed
        // request repeats the same page.
        mode = MODE_LOADMORE;
        getDateList(pageCount, pageIndex + 1);
    }

    /**
     * 获得列表数据
     *
     * @param count
     * @param pageIndex
     */
    private void getDateList(int count, int pageIndex) {
        // p is a one-based page number and pagesize the item count; cachePhotos passes dataCount
        // as the size to fetch the whole album in one page.
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("id", albumInfo.getNetAblum_id());
        params.add("p", String.valueOf(pageIndex));
        params.add("pagesize", String.valueOf(count));

        // The handler shows its loading indicator only for the initial load.
        SpaceClient.getInstance().post(this, "https://api.example/Api/Photo/get_list", params, new SpaceHttpHandler<HttpNetPhotoListResult>(
                this, mode == MODE_INIT) {

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                // Timeouts and failures only end the pull animation; the list is left as it was.
                sgvPhotoList.onRefreshComplete();
            }

            @Override
            public void onGetDataSuccess(HttpNetPhotoListResult netPhotoListResult) {
                sgvPhotoList.onRefreshComplete();
                dataCount = netPhotoListResult.total;
                if (netPhotoListResult != null) {
                    // Load-more appends the new page; init and refresh replace the whole list.
                    if (mode == MODE_LOADMORE) {
                        NetAlbumPhotoListActivity.this.pageIndex++;
                        if (netPhotoListResult.list != null) {
                            datas.addAll(netPhotoListResult.list);
                            adapter.notifyDataSetChanged();

                        }
                    } else {
                        datas.clear();
                        if (netPhotoListResult.list != null) {
                            datas.addAll(netPhotoListResult.list);
                        }
                        adapter.notifyDataSetChanged();
                        // The empty view is attached only when a replacing response leaves the
                        // list empty.
                        if (datas.size() == 0) {
                            if (isMinePage) {
                                sgvPhotoList.setEmptyView(getEmptyView());
                            } else {
                                sgvPhotoList.setEmptyView(getEmptyView(false));
                            }
                        }
                    }
                }
                // Pull-up is turned on only while fewer photos are loaded than the server's total.
                if (!hasMore()) {
                    sgvPhotoList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    sgvPhotoList.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // 取回了整个相册才缓存，未取全的相册不会被标为已缓存
                if (cacheAfterLoad) {
                    cacheAfterLoad = false;
                    if (!hasMore()) {
                        cachePhotos();
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                sgvPhotoList.onRefreshComplete();
            }
        });
    }

    /**
     * Example: 20 loaded of 45 gives true. Before any response dataCount is 0, so it gives false.
     */
    protected boolean hasMore() {
        return datas.size() < dataCount;
    }

    @Override
    protected String getEmptyViewDesc() {
        if (isMinePage) {
            return "还没发布照片哦";
        }
        return "暂无数据";
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Handles the upload bar, the title-bar button and the popup items, since the popup also
     * registers this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llUploadImg) {
            Intent intent = new Intent(this, NativePhotoListForUploadActivity.class);
            intent.putExtra("albumId", albumInfo._id);
            startActivity(intent);
            // Clears the shared selection so the picker starts without earlier picks.
            PhotoSelector.getInstance().clearImages();
        } else if (id == R.id.vRight) {
            showAlbumMgrPop();
        } else if (id == R.id.tvEditAlbum) {
            onclickEditAlbum(v);
        } else if (id == R.id.tvDelAlbum) {
            onclickDelAlbum(v);
        } else if (id == R.id.tvCache) {
            clickCache();
        }
    }

    /**
     * 相册管理框
     */
    private void showAlbumMgrPop() {
        // Builds a new popup on each tap. The edit, delete and cache items show only for the
        // owner, and edit and delete are hidden again for albums opened from the cache.
        View popViews = LayoutInflater.from(getContext()).inflate(R.layout.pop_edit_album, null);
        popViews.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        popViews.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
        android.widget.TextView tvEditAlbum = (android.widget.TextView) popViews.findViewById(R.id.tvEditAlbum);
        android.widget.TextView tvDelAlbum = (android.widget.TextView) popViews.findViewById(R.id.tvDelAlbum);
        tvCache = (android.widget.TextView) popViews.findViewById(R.id.tvCache);
        if (albumInfo.getCcid().equals(SpaceApplication.getInstance().getLoginInfo().getCcid())) {
            tvEditAlbum.setVisibility(View.VISIBLE);
            tvDelAlbum.setVisibility(View.VISIBLE);
            tvCache.setVisibility(View.VISIBLE);
        } else {
            tvEditAlbum.setVisibility(View.GONE);
            tvDelAlbum.setVisibility(View.GONE);
            tvCache.setVisibility(View.GONE);
        }
        //如果是缓存相册，不显示编辑和删除意向
        if (!StringUtil.isEmpty(key_from) && key_from.equals("cache")) {
            tvEditAlbum.setVisibility(View.GONE);
            tvDelAlbum.setVisibility(View.GONE);
        }

        tvCache.setOnClickListener(this);
        // The cache item offers to cache when cacheStatus is 0 and to cancel when it is 1; other
        // values keep the layout's text.
        switch (cacheStatus) {
            case 0:
                tvCache.setText("缓存相册");
                break;
            case 1:
                tvCache.setText("取消缓存");
                break;
        }
        popupWindow = new PopupWindow(popViews, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(vTitleRight);
    }

    /**
     * 编辑相册
     *
     * @param view
     */
    public void onclickEditAlbum(View view) {
        // Without a network it returns before dismissing the popup.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        Intent intent = new Intent(getContext(), EditAlbumActivity.class);
        intent.putExtra("data", albumInfo);
        startActivity(intent);
        popupWindow.dismiss();
    }

    /**
     * 点击缓存按钮处理事件
     */
    public void clickCache() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // 判断是否有存储权限
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (albumInfo != null && !StringUtil.isEmpty(albumInfo.getNetAblum_id())) {
            // Status 0 leads to the caching flow and status 1 to the cancel flow; an album without
            // an id does nothing.
            switch (cacheStatus) {
                //相册缓存未开启时，主要开启缓存
                case 0:
                    showCacheDialog();
                    break;
                case 1:
                    showDelDialog();
                    break;
            }
        }
    }

    /**
     * 取消缓存提示
     */
    private void showDelDialog() {
        new CommonDialog.Builder(this)
                .setContent("确定取消缓存?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 根据相册id更新缓存相册状态
                        cacheStatus = 0;
                        SpaceUtils.updateAlbumCacheStatus(NetAlbumPhotoListActivity.this, albumInfo.getNetAblum_id(), cacheStatus, 1);
                        SpaceUtils.showToast(getApplicationContext(), "已取消");
                    }
                })
                .create()
                .show();
    }

    /**
     * 缓存提示
     */
    private void showCacheDialog() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        // On a non-Wi-Fi connection the user must confirm before mobile data is used; on Wi-Fi
        // caching starts at once.
        if (!NetworkUtils.isWifi(getApplicationContext())) {
            new CommonDialog.Builder(this)
                    .setContent("确定在手机流量下缓存?")
                    .setIsCouple(true)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cachePhotos();
                        }
                    })
                    .create()
                    .show();
        } else {
            cachePhotos();
        }
    }

    /**
     * 开启相册缓存
     */
    private void cachePhotos() {
        // 缓存的是整个相册：还有未加载的照片时先一次取回全部照片（第 1 页，dataCount 张）
        if (hasMore()) {
            // cacheAfterLoad makes the response handler call cachePhotos again once the full list
            // has arrived.
            cacheAfterLoad = true;
            mode = MODE_REFRESH;
            getDateList(dataCount, 1);
            return;
        }
        /*
          如果照片为0时直接开启缓存状态
         */
        if (datas != null && datas.size() > 0 && widthHeight != null && widthHeight.length > 0) {
            loaddingDialog = new LoadingDialog(NetAlbumPhotoListActivity.this);
            loaddingDialog.loading("缓存中，请稍候");
            loaddingDialog.mDialog.setOnKeyListener(keylistener);
            // The loading dialog is shown before this guard, so a second tap during a batch shows
            // the toast with the dialog open.
            if (!downLoading) {
                downLoading = true;
                for (int i = 0; i < datas.size(); i++) {
                    // Each photo is requested at the screen's width and height.
                    String largeUrl = ImageUtils.getQiNiuAppointSizeUrl(datas.get(i).getPhoto_url(), 0, widthHeight[0], widthHeight[1], false);
                    if (i == 0) {
                        cacheWebView(datas.get(0).getNetPhoto_id());
                    }
                    // 缓存当前相册所有图片
                    DownloadFileManager.getInstance().downloadImage(this, largeUrl, albumInfo.getNetAblum_id(), this);
                }
            } else {
                SpaceUtils.showToast(getContext(), "正在缓存中，请稍候");
            }
        } else {
            // With no photos there is nothing to download, so status 1 is saved directly.
            cacheStatus = 1;
            SpaceUtils.updateCacheStatus(albumInfo.getNetAblum_id(), cacheStatus, 1);
        }
    }

    /**
     * 如果图片缓存下载失败后的处理
     */
    private void CheckChachePhotoFailed() {
        // Requests again each URL whose last recorded result is false, reporting to the same
        // callbacks.
        Iterator<Map.Entry<String, Boolean>> it = cacheLargeImage.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Boolean> entry = it.next();
            String key = entry.getKey();  //获得key
            boolean value = entry.getValue();  //获得value
            if (!value) {
                DownloadFileManager.getInstance().downloadImage(this, key, albumInfo.getNetAblum_id(), this);
            }
        }
    }

    /**
     * 如果所有图片下载成功，返回true，否则false
     *
     * @return
     */
    private boolean cachePhotoStatusSuccess() {
        // Clears downLoading before checking, so the flag is off whatever the result; an empty map
        // gives true.
        downLoading = false;
        Iterator<Map.Entry<String, Boolean>> it = cacheLargeImage.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Boolean> entry = it.next();
            boolean value = entry.getValue();  //获得value
            if (!value) {
                return false;
            }
        }
        return true;
    }

    private void cacheWebView(final String photoId) {

    }

    /**
     * 删除相册
     *
     * @param view
     */
    public void onclickDelAlbum(View view) {
        // Without a network it returns and leaves the popup open.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        popupWindow.dismiss();
        new CommonDialog.Builder(this)
                .setContent("确定删除?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestParams param = new RequestParams();
                        param.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                        param.put("id", albumInfo._id);
                        SpaceClient.getInstance().post(getContext(), "https://api.example/Api/Album/remove", param, new SpaceHttpHandler<BaseBean>(getContext(), true) {

                            @Override
                            public void onGetDataSuccess(BaseBean result) {
                                // A status of 1 counts as success; then the local album record is
                                // removed as well and the screen closes.
                                if (result != null && result.getStatus() == 1) {
                                    SpaceUtils.showToast(NetAlbumPhotoListActivity.this.getContext(), "删除成功!");
                                    //同时把本地数据库文件删除掉
                                    SpaceUtils.deleteAblumInfo(albumInfo);
                                    NetAlbumPhotoListActivity.this.finish();
                                } else {
                                    SpaceUtils.showToast(NetAlbumPhotoListActivity.this.getContext(), "删除失败!");
                                }
                            }
                        });
                    }
                })
                .create()
                .show();
    }

    @Override
    public void refreshAlbum() {

    }

    @Override
    public void motifyAlbumName(String newAlbumName) {
        tvTitleBack.setText(newAlbumName);
    }

    @Override
    public void initData(ContentInfo contentInfo) {

    }

    @Override
    public void setCommentNum(int commentNum) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void finishView() {

    }

    @Override
    public void setPriaseNum(int priaseNum) {

    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册接听者
        AlbumUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void back() {
        // The title-bar back and the hardware back both go through backPage.
        backPage();
    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    private void backPage() {
        //如果是正在下载中
        if (downLoading) {
            if (!cachePhotoStatusSuccess()) {
                showExitDialog();
                return;
            }
        }
        finish();
    }

    /**
     * 返回提示
     */
    private void showExitDialog() {
        new CommonDialog.Builder(this)
                .setContent("正在缓存图片中，确定退出?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming only finishes the activity; downloads already requested are
                        // not stopped here.
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * 根据url下载图片监听事件
     *
     * @param url
     */
    @Override
    public void downloadSuccess(String url, boolean isSave) {
        finishedDownloads++;
        cacheLargeImage.put(url, true);
        // The batch is checked when the counter reaches the photo count, whatever mix of results
        // made it up. Example: with 3 photos the third callback triggers the check. If all
        // succeeded, status 1 is saved and the UI work is posted through the grid so it runs on
        // the main thread.
        if (finishedDownloads == datas.size()) {
            if (cachePhotoStatusSuccess()) {
                finishedDownloads = 0;
                cacheStatus = 1;
                downLoading = false;
                SpaceUtils.updateCacheStatus(albumInfo.getNetAblum_id(), cacheStatus, 1);
                sgvPhotoList.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaddingDialog != null) {
                            loaddingDialog.dismissDialog();
                        }
                        SpaceUtils.showToast(getApplicationContext(), "已缓存");
                    }
                });
            } else {
                // At least one recorded failure, so the failed URLs are requested again.
                CheckChachePhotoFailed();
            }
        }
    }

    /**
     * 下载图片失败回调，resultCode为1表示空间不足
     */
    @Override
    public void downloadFailed(String url, int resultCode, boolean isSave) {
        cacheLargeImage.put(url, false);
        finishedDownloads++;
        // Code 1 means not enough space: downLoading is cleared and a toast is posted on the main
        // thread, but the failure still counts toward the batch.
        if (resultCode == 1) {
            downLoading = false;
            sgvPhotoList.post(new Runnable() {
                @Override
                public void run() {
                    SpaceUtils.showToast(getContext(), "空间不足，无法缓存");
                }
            });
        }
        // Once every download has reported, the failed URLs are requested again.
        if (finishedDownloads == datas.size()) {
            CheckChachePhotoFailed();
        }
    }

    @Override
    public void showCommentDialog(int commentType, String forId, String id, String at, String atuuid) {

    }

    @Override
    public void showComment() {

    }

    @Override
    public void doPraised(String noteId) {

    }

    @Override
    public void cancelPraised() {

    }

    @Override
    public void toImageView(int position, String[] images) {

    }

    @Override
    public void toUserView(String uuid) {

    }

    @Override
    public void toVideoView(String videoUrl) {

    }

    @Override
    public void doGreate() {

    }

    @Override
    public void cancelGreate() {

    }

    @Override
    public void showShare() {

    }

    @Override
    public void toCommentView(String bcty, String btype, String noteId, String title, String image) {

    }

    @Override
    public void delCommentSuccess(String commentId, String noteId) {

    }

    @Override
    public void modifyNetPhoto(NetPhoto netPhoto) {

    }
}
