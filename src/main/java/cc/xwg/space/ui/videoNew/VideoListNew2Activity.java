/*
 * Shows the videos of one server-side video folder in a paged grid and lets the user manage the
 * folder and a selection of its videos. Pages are posted for over HTTP and either replace or are
 * appended to the datas list, which the adapter displays in place; idle scrolling fetches the next
 * page while fewer items are shown than the server total. Selection mode, entered from the folder
 * menu or a long click, keeps a comma-separated id string in ids that the bottom-bar and popup
 * actions (send, tag, delete, mark, move, download, modify time) post to the server, after which
 * selection is reset and page 0 is fetched again. Observer registrations made in setListener are
 * undone in onDestroy. Download callbacks post what-coded messages to a handler that updates the
 * progress popup and result dialog.
 */
package cc.xwg.space.ui.videoNew;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.HttpNetVideoListResult;
import cc.xwg.space.bean.NetVideo;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.bean.VideoFolderNew;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.observer.DownloaddataObserver;
import cc.xwg.space.observer.DownloaddataUserSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.observer.VideoObserver;
import cc.xwg.space.observer.VideoUserSubject;
import cc.xwg.space.ui.albumNew.CommonModifyTimeActivity;
import cc.xwg.space.ui.albumNew.TagSelectActivity;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.detail.IFDetailView;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.netalbum.NativePhotoListForUploadActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 视频列表（网络）
public class VideoListNew2Activity extends PBaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, VideoObserver, DownloadFileManager.DownloadFileListener, IFDetailView, PublishDataObserver, ItemLongClickListener, IVideoFolderViewNew, DownloaddataObserver {

    /**
     * Paging modes; mode holds the one for the request in flight, and the timeout and failure
     * handlers roll pageIndex back only when it is MODE_LOADMORE.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    private GridView sgvPhotoList;
    private VideoFolderNew folderInfo;
    private TextView tvCache;
    private TextView title;
    private TextView images_sum;
    private TextView images_fsize;
    private TextView media_time;
    private TextView textview1, textview2, textview3, textview4, textview5;
    private LinearLayout layout_bottom, layout_search_1;
    /**
     * Set just before every list request by refresh, refresh2 or loadMore; its value when the
     * request is built also feeds the handler's second constructor argument.
     */
    private int mode;
    public VideoListNew2Adapter adapter;
    private int[] widthHeight;
    private boolean isMinePage;
    private ImageView detail;
    private PopupWindow popupWindow;
    /**
     * Zero-based page last requested; 0 makes the success handler replace the list, any higher
     * value makes it append.
     */
    private int pageIndex = 0;
    /**
     * Guards against a second loadMore while one page is still loading; cleared on success,
     * timeout and failure.
     */
    private boolean isLoadingMore = false;
    /**
     * Page size sent as "pagesize"; with 20 per page, page 2 covers items 40 to 59.
     */
    private int pageCount = 20;
    /**
     * The same list object is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private ArrayList<NetVideo> datas = new ArrayList<>();
    private String tags;
    /**
     * Server total from the latest response, compared with the loaded count to decide whether more
     * pages exist and whether select-all needs a full reload.
     */
    private int dataCount;
    /**
     * Maps a download key to whether it has finished; false entries are retried by
     * CheckChachePhotoFailed and block a silent exit in backPage.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<>();
    /**
     * Read by backPage to decide whether leaving needs a confirmation; cleared by
     * cachePhotoStatusSuccess.
     */
    private boolean downLoading;
    private String timestamp;
    /**
     * Index of the last grid cell on screen, kept up to date by the scroll listener.
     */
    private int lastVisibleItem;
    private boolean iscache = true;
    /**
     * Number of videos selected when downloadImages started; downloadSuccess compares its
     * completion count with it.
     */
    private int select_count;
    private LoadingDialog dialog;
    private int cacheStatus;
    private String key_from;
    private TextView tvSubject;

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_video_list_new2;
    }

    @Override
    protected void findViews() {
        findTitleView();
        sgvPhotoList = (GridView) findViewById(R.id.sgvPhotoList);
        title = (TextView) findViewById(R.id.title);
        images_sum = (TextView) findViewById(R.id.images_sum);
        images_fsize = (TextView) findViewById(R.id.images_fsize);
        media_time = (TextView) findViewById(R.id.media_time);
        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);
        textview3 = (TextView) findViewById(R.id.textview3);
        textview4 = (TextView) findViewById(R.id.textview4);
        textview5 = (TextView) findViewById(R.id.textview5);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        layout_search_1 = (LinearLayout) findViewById(R.id.layout_search_1);
        detail = (ImageView) findViewById(R.id.detail);
        tvSubject = (TextView) findViewById(R.id.tvSubject);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Registers this screen with three shared subjects; onDestroy unregisters the same three, so
     * any subject added here must be removed there as well.
     */
    @Override
    protected void setListener() {
        VideoUserSubject.getInstance().registerDataSubject(this);
        DownloaddataUserSubject.getInstance().registerDataSubject(this);
        ivRight.setOnClickListener(this);
        ivRight2.setOnClickListener(this);
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        detail.setOnClickListener(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        sgvPhotoList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only when scrolling settles, not for every scroll frame, and only when no
                // page is loading and the adapter shows fewer than the server total; e.g. 20 shown
                // of 45 requests page 1, and at 45 of 45 nothing more is fetched.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (!isLoadingMore && adapter.getCount() < dataCount)
                        loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // e.g. first visible 12 with 9 visible gives index 20.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    /**
     * Sets the title-bar icons, reads the folder passed as the "data" extra plus "key_from",
     * builds the adapter once, draws the folder header and fetches page 0. Everything sits in one
     * try block, so any exception, for example from a missing "data" extra, is printed and the
     * remaining setup steps are skipped.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            tvTitleBack.setText(getString(R.string.str_back_1));
            Drawable right = getResources().getDrawable(R.drawable.icon_detail_more_11);
            // setCompoundDrawables and similar calls draw a drawable at its bounds, so bounds are
            // set from the intrinsic minimum size before use.
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            ivRight.setImageDrawable(right);
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setPadding(40, 30, 0, 30);
            Drawable right2 = getResources().getDrawable(R.drawable.icon_add_4);
            right2.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            ivRight2.setImageDrawable(right2);
            ivRight2.setVisibility(View.VISIBLE);
            ivRight2.setPadding(60, 30, 10, 30);
            widthHeight = DensityUitl.getDisplayWidthHeight();
            folderInfo = (VideoFolderNew) getIntent().getSerializableExtra("data");
            key_from = getIntent().getStringExtra("key_from");
            isMinePage = true;
            // Built only once, over the datas list and the folder's video count, so repeated calls
            // keep the existing adapter and its selection state.
            if (adapter == null) {
                adapter = new VideoListNew2Adapter(this, datas, folderInfo.getVideo_num(), this);
                sgvPhotoList.setAdapter(adapter);
            }
            // The header is drawn from the intent's folder first and redrawn when the server
            // response updates title, size and count.
            mode = MODE_INIT;
            initfolderInfoDataView();
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts over from page 0 at the normal page size; the success handler clears datas before
     * adding the new items, so earlier pages are dropped.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount, pageIndex);
    }

    /**
     * Fetches every item in one request by using the current total as page size; e.g. with 45
     * videos it asks for 45 items at page 0. Nothing is requested while the total is still 0, and
     * the response handler then toggles select-all over the complete list.
     */
    private void refresh2() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        if (dataCount > 0)
            getDateList2(dataCount, pageIndex);
    }

    /**
     * The page number is advanced before the request; the timeout and failure handlers step it
     * back if that same page fails, so the next idle scroll asks for it again.
     */
    private void loadMore() {
        isLoadingMore = true;
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount, pageIndex);
    }

    /**
     * 获取列表数据
     *
     * @param pageSize 页面容量
     * @param p        页面号
     */
    private void getDateList(int pageSize, final int p) {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("videofolder_id", folderInfo.getVideofolder_id());
        params.add("p", String.valueOf(p));
        params.add("pagesize", String.valueOf(pageSize));
        // p is final so the failure callbacks can compare the page they asked for with the current
        // pageIndex.
        SpaceClient.getInstance().post(this, "https://api.video.example/Api/Video/get_list", params,
                new SpaceHttpHandler<HttpNetVideoListResult>(this, mode == MODE_INIT) {

                    @Override
                    public void onGetDataSuccess(HttpNetVideoListResult data) {
                        // Cleared first so the next idle scroll may start another page as soon as
                        // this one arrives.
                        isLoadingMore = false;
                        dataCount = data.total;
                        if (data != null) {
                            // Only non-empty values overwrite the folder's title and size, so a
                            // response without them keeps what the intent supplied.
                            if (!StringUtil.isEmpty(data.title))
                                folderInfo.setTitle(data.title);
                            if (!StringUtil.isEmpty(data.fsize))
                                folderInfo.setFsize(data.fsize);
                            // The header count follows the server total, not the number of items
                            // loaded so far.
                            folderInfo.setVideo_num(data.total);
                            initfolderInfoDataView();
                            // A later page is appended after the items already shown; a missing
                            // list leaves them untouched.
                            if (pageIndex > 0) {
                                if (data.list != null) {
                                    List<NetVideo> dataTemps = new ArrayList<>();
                                    for (NetVideo photo : data.list) {
                                        dataTemps.add(photo);
                                    }
                                    datas.addAll(dataTemps);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // Page 0 replaces everything, and the list is cleared even when
                                // the response has no items, so an emptied folder shows an empty
                                // grid.
                                datas.clear();
                                if (data.list != null && data.list.size() > 0) {
                                    List<NetVideo> dataTemps = new ArrayList<>();
                                    for (NetVideo photo : data.list) {
                                        dataTemps.add(photo);
                                    }
                                    datas.addAll(dataTemps);
                                }
                                adapter.notifyDataSetChanged();

                                int size = datas.size();
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        // Rolls back only if this request was a load-more and no newer request has
                        // moved pageIndex since; e.g. page 2 failing sets it back to 1 so the next
                        // idle scroll requests 2 again, while a refresh in between, which reset it
                        // to 0, is left alone.
                        if (mode == MODE_LOADMORE && pageIndex == p) {
                            pageIndex--;
                        }
                        isLoadingMore = false;
                        initCacheData();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        if (mode == MODE_LOADMORE && pageIndex == p) {
                            pageIndex--;
                        }
                        isLoadingMore = false;
                        initCacheData();
                    }
                });
    }

    /**
     * 获取列表数据
     *
     * @param pageSize 页面容量
     * @param p        页面号
     */
    private void getDateList2(int pageSize, int p) {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("videofolder_id", folderInfo.getVideofolder_id());
        params.add("p", String.valueOf(p));
        params.add("pagesize", String.valueOf(pageSize));
        SpaceClient.getInstance().post(this, "https://api.video.example/Api/Video/get_list", params,
                new SpaceHttpHandler<HttpNetVideoListResult>(this, mode == MODE_INIT) {

                    @Override
                    public void onGetDataSuccess(HttpNetVideoListResult data) {
                        dataCount = data.total;
                        if (data != null) {
                            if (!StringUtil.isEmpty(data.title))
                                folderInfo.setTitle(data.title);
                            if (!StringUtil.isEmpty(data.fsize))
                                folderInfo.setFsize(data.fsize);
                            folderInfo.setVideo_num(data.total);
                            initfolderInfoDataView();
                            if (pageIndex > 0) {
                                if (data.list != null) {
                                    List<NetVideo> dataTemps = new ArrayList<>();
                                    for (NetVideo photo : data.list) {
                                        dataTemps.add(photo);
                                    }
                                    datas.addAll(dataTemps);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                datas.clear();
                                if (data.list != null && data.list.size() > 0) {
                                    List<NetVideo> dataTemps = new ArrayList<>();
                                    for (NetVideo photo : data.list) {
                                        dataTemps.add(photo);
                                    }
                                    datas.addAll(dataTemps);
                                }
                                adapter.notifyDataSetChanged();
                                // Runs after the full list is in place, so select-all marks every
                                // video of the folder rather than only the pages loaded before.
                                clickCkAll();
                                int size = datas.size();
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        initCacheData();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        initCacheData();
                    }
                });
    }

    // 是否有下一页
    protected boolean hasMore() {
        return datas.size() < dataCount;
    }

    /**
     * The title-bar back action uses the same exit check as the hardware back key.
     */
    @Override
    protected void back() {
        backPage();
    }

    @Override
    protected String getEmptyViewDesc() {
        return "";
    }

    /**
     * One dispatcher for the title-bar icons, the bottom selection bar and the items of popups
     * that PopupWindowUtil builds with this as listener. Popup items close the popup before
     * acting, and bottom-bar actions that need a selection return early with a prompt when ids is
     * empty.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llUploadImg) {
            Intent intent = new Intent(this, NativePhotoListForUploadActivity.class);
            intent.putExtra("albumId", folderInfo.getVideofolder_id());
            startActivity(intent);
            // The shared photo selection is cleared after the upload screen is started.
            PhotoSelector.getInstance().clearImages();
        } else if (v == ivRight) {
            // Leaves selection mode before showing the folder menu, so menu actions apply to the
            // folder and not to a leftover selection.
            resetSelectView();
            PopupWindowUtil.getInstance().showVideoFolderMgrPop(this, ivRight, this);
        } else if (v == ivRight2) {
            PublishVideo2Activity.actionStart(this, "video", folderInfo);
        } else if (v == detail) {
            resetSelectView();
            PopupWindowUtil.getInstance().showVideoFolderMgrPop(this, detail, this);
        } else if (v.getId() == R.id.tvUpload) {
            dimissPopuWindow();
            PublishVideo2Activity.actionStart(this, "video", folderInfo);
        } else if (v.getId() == R.id.tvSelect) {
            dimissPopuWindow();
            initSelectView();
        } else if (v.getId() == R.id.tvShow) {
            dimissPopuWindow();
            if (folderInfo != null && !StringUtil.isEmpty(folderInfo.getVideofolder_id())) {
                SendPackagesActivity.actionStart(this, PackageInfo.toInfo("video", 2, folderInfo.getVideofolder_id(), "", "", folderInfo.getFsize(), folderInfo.getTitle()));
            }
        } else if (v.getId() == R.id.tvEditAlbum) {
            dimissPopuWindow();
            onclickEditAlbum(v);
        } else if (v.getId() == R.id.tvDelAlbum) {
            dimissPopuWindow();
            onclickDelAlbum(v);
        } else if (v.getId() == R.id.tvCache) {
            dimissPopuWindow();
            clickCache();
        } else if (v.getId() == R.id.tvUploadAlbum) {
            dimissPopuWindow();
            PublishVideo2Activity.actionStart(this, "video", folderInfo);
        } else if (v.getId() == R.id.textview1) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择视频");
                return;
            }
            // show reads the adapter's selection, so selection mode is reset only after the send
            // screen has been started.
            show();
            resetSelectView();
        } else if (v.getId() == R.id.textview2) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择视频");
                return;
            }
            TagSelectActivity.actionStart(this, 2, ids, "", true);
        } else if (v.getId() == R.id.textview3) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择视频");
                return;
            }
            new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePhotos();
                }
            }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
        } else if (v.getId() == R.id.textview4) {
            // When some pages are loaded but not all, refresh2 fetches every item and toggles
            // select-all once they arrive; e.g. 20 loaded of 45 triggers one request for 45.
            // Otherwise the toggle happens at once.
            if ((datas != null && datas.size() > 0) && dataCount > datas.size()) {
                refresh2();
            } else {
                clickCkAll();
            }
        } else if (v.getId() == R.id.textview5) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择视频");
                return;
            }
            showMoreMgrPop();
        } else if (v.getId() == R.id.tvMarkAll) {
            dimissPopuWindow();
            markAllPhotos();
        } else if (v.getId() == R.id.tvMarkAllClear) {
            dimissPopuWindow();
            markAllPhotosClear();
        } else if (v.getId() == R.id.tvMove) {
            dimissPopuWindow();
            // The chosen target folder comes back in onActivityResult under request code 100,
            // where the move is confirmed and posted.
            Intent intent = new Intent(this, VideoFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.tvDownload) {
            dimissPopuWindow();
            // downloadImages reads the selected videos, so it must run before resetSelectView
            // clears them.
            downloadImages();
            resetSelectView();
        } else if (v.getId() == R.id.tvModifyTimestamp) {
            dimissPopuWindow();
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择视频");
                return;
            }
            CommonModifyTimeActivity.actionStart(this, 2, ids);
        }
    }

    /**
     * Toggles the adapter's select-all state and swaps the bottom button's label and top icon to
     * match the new state.
     */
    private void clickCkAll() {
        if (adapter.isSelectAll()) {
            adapter.cancelSelectAllPhotos();
            textview4.setText("全选");
            Drawable right = getResources().getDrawable(R.drawable.icon_select_3);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            textview4.setCompoundDrawables(null, right, null, null);
        } else {
            adapter.selectAllPhotos();
            textview4.setText("取消全选");
            Drawable right = getResources().getDrawable(R.drawable.icon_select_5);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            textview4.setCompoundDrawables(null, right, null, null);
        }
    }

    /**
     * Closes both this screen's own popup, if one exists, and the popup currently held by
     * PopupWindowUtil.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null)
            popupWindow.dismiss();
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    /**
     * Needs a network connection; the edit screen returns the changed folder under request code
     * 10010, which onActivityResult uses to replace folderInfo and redraw the header.
     */
    public void onclickEditAlbum(View view) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        Intent intent = new Intent(getApplicationContext(), EditVideoFolder2Activity.class);
        intent.putExtra("data", folderInfo);
        startActivityForResult(intent, 10010);
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    /**
     * Asks for confirmation, then posts the folder id for removal; status 0 shows a toast,
     * notifies RefreshUserSubject observers so other screens can reload, and closes this screen,
     * while any other result shows the failure message.
     */
    public void onclickDelAlbum(View view) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (popupWindow != null)
            popupWindow.dismiss();
        new CommonDialogNew2.Builder(this).setContent("您确定删除吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                params.put("videofolder_id", folderInfo.getVideofolder_id());
                SpaceClient.getInstance().post(VideoListNew2Activity.this.getApplicationContext(), "https://api.video.example/Api/Videofolder/remove", params, new SpaceHttpHandler<BaseBean>(VideoListNew2Activity.this.getApplicationContext(), true) {
                    @Override
                    public void onGetDataSuccess(BaseBean data) {
                        if (data != null && data.getStatus() == 0) {
                            SpaceUtils.showToast(VideoListNew2Activity.this.getApplicationContext(), "删除视频夹成功");
                            RefreshUserSubject.getInstance().refreshData();
                            VideoListNew2Activity.this.finish();
                        } else {
                            DialogNewActivity.actionStart(VideoListNew2Activity.this.getContext(), "删除视频夹失败");
                        }
                    }
                });
            }
        }).create().show();
    }

    public void clickCache() {
    }

    /**
     * Without a network it shows the failure prompt and stops; on a non-Wi-Fi connection it asks
     * before caching over mobile data, and on Wi-Fi it caches right away.
     */
    private void showCacheDialog() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (!NetworkUtils.isWifi(getApplicationContext())) {
            new CommonDialog.Builder(this).setContent("确定在手机流量下缓存?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cachePhotos();
                }
            }).create().show();
        } else {
            cachePhotos();
        }
    }

    /**
     * Storage write permission is required; without it the permission tips screen opens and
     * nothing is downloaded.
     */
    private void CheckChachePhotoFailed() {
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        // re-download the entries that have not been cached yet
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            if (!entry.getValue())
                DownloadFileManager.getInstance().downloadImage(this, entry.getKey(), folderInfo.getVideofolder_id(), this);
        }
    }

    private void cachePhotos() {
    }

    private void cacheWebView(final String title) {
    }

    private void initCacheData() {
    }

    @Override
    public void doPraised(String id) {

    }

    @Override
    public void cancelPraised() {

    }

    @Override
    public void toImageView(int position, String[] devices) {

    }

    @Override
    public void toVideoView(String code) {

    }

    @Override
    public void toUserView(String code) {

    }

    @Override
    public void doGreate() {

    }

    @Override
    public void cancelGreate() {

    }

    @Override
    public void showComment() {

    }

    @Override
    public void showShare() {

    }

    /**
     * Unregistering from all three subjects keeps them from calling into a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        DownloaddataUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**
     * While videos are selected, back only leaves selection mode; a second press then closes the
     * screen.
     */
    @Override
    protected void backClick() {
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            resetSelectView();
        } else
            finish();
    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    /**
     * Asks before leaving only while a download is marked as running and some entry in
     * cacheLargeImage has not finished; otherwise the screen closes directly.
     */
    private void backPage() {
        if (downLoading && !cachePhotoStatusSuccess()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Clears downLoading before scanning, so after one confirmation prompt the next back press
     * closes the screen without asking again. An empty map counts as finished.
     */
    private boolean cachePhotoStatusSuccess() {
        downLoading = false;
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            if (!entry.getValue())
                return false;
        }
        return true;
    }

    private void showExitDialog() {
        new CommonDialog.Builder(this).setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).create().show();
    }

    LoadingDialog loaddingDialog = null;

    /**
     * For the first back press, without key repeat, it shows the exit confirmation and returns
     * false, leaving the event unconsumed; every other key event is reported as consumed.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                showExitDialog();
                return false;
            }
            return true;
        }
    };

    private void showDelDialog() {
    }

    /**
     * A failed download closes the progress popup and shows the failure text as a toast through
     * the handler.
     */
    @Override
    public void downloadFailed(String downLoadName, int status, boolean downLoadImage) {
        PopupWindowUtil.getInstance().dismissPopuWindow();
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * Fills the header from folderInfo: subject line formatted or cleared, title only when
     * non-empty, video count always, time only for non-default folders that have a timestamp, and
     * size only when it parses as a number. Exceptions, such as a size too large for a long, are
     * printed and the rest of the header is left as it was.
     */
    private void initfolderInfoDataView() {
        try {
            if (folderInfo != null) {
                if (!StringUtil.isEmpty(folderInfo.getSubject_title())) {
                    String subject = String.format(getString(R.string.str_space_118),
                            folderInfo.getSubject_title());
                    tvSubject.setText(subject);
                } else
                    tvSubject.setText("");
                if (!StringUtil.isEmpty(folderInfo.getTitle()))
                    title.setText(folderInfo.getTitle());
                String sumStr = String.format(getString(R.string.str_space_50),
                        folderInfo.getVideo_num() + "");
                images_sum.setText(sumStr);
                if (!folderInfo.isIs_default() && !StringUtil.isEmpty(folderInfo.getTimestamp()))
                    media_time.setText(SpaceUtils.showTimestampYMstr(folderInfo.getTimestamp()));
                if (!StringUtil.isEmpty(folderInfo.getFsize()) && StringUtil.isNumeric(folderInfo.getFsize())) {
                    String fsizeStr = String.format(getString(R.string.str_photo_list_7),
                            SpaceUtils.getExpireStr(Long.parseLong(folderInfo.getFsize())));
                    images_fsize.setText(fsizeStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void publishError(Object data) {

    }

    @Override
    public void uploadSuccess(Object data, String path) {

    }

    @Override
    public void startPublishData(Object data) {

    }

    /**
     * A finished upload reloads page 0 so new videos appear.
     */
    @Override
    public void publishSuccess(Object data) {
        refresh();
    }

    @Override
    public void progress(int tag, UploadResult data, int lastIndex) {

    }

    /**
     * Switches to selection mode, shows the bottom bar and pads the grid by 60dp so the bar does
     * not cover the last row, then rebuilds ids from the adapter's selection; e.g. selected ids 7,
     * 9 and 12 become "7,9,12" and the title shows a count of 3. An empty selection clears both
     * ids and the title.
     */
    @Override
    public void longClick(String title) {
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.GONE);
        int height = SpaceUtils.dip2px(this, 60);
        sgvPhotoList.setPadding(0, 0, 0, height);
        initSelectAllView();

        StringBuilder buildeIds = new StringBuilder();
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            setTitleCenterText(String.format(getString(R.string.str_space_46), adapter.getSelectPhotos().size() + ""));
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                buildeIds.append(adapter.getSelectPhotos().get(i).getVideo_id());
                if (i < adapter.getSelectPhotos().size() - 1)
                    buildeIds.append(",");
            }
            ids = buildeIds.toString();
        } else {
            setTitleCenterText("");
            ids = "";
        }
    }

    /**
     * Brings the select-all button's label and icon in line with the adapter's current state
     * without changing that state, unlike clickCkAll.
     */
    private void initSelectAllView() {
        if (adapter.isSelectAll()) {
            textview4.setText("取消全选");
            Drawable right = getResources().getDrawable(R.drawable.icon_select_5);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            textview4.setCompoundDrawables(null, right, null, null);
        } else {
            textview4.setText("全选");
            Drawable right = getResources().getDrawable(R.drawable.icon_select_3);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            textview4.setCompoundDrawables(null, right, null, null);
        }
    }



    @Override
    public void motifyVideoName(String name) {
        title.setText(name);
    }

    @Override
    public void refreshVideo() {
        refresh();
    }

    /**
     * Comma-separated ids of the selected videos, built by longClick and emptied by
     * resetSelectView; sent as "_ids" or "video_ids" by the batch actions.
     */
    private String ids;

    @Override
    public void clickSubject(VideoFolderNew folder) {

    }

    private void showMoreMgrPop() {
        PopupWindowUtil.getInstance().showMoreVideoListMgrPop(this, textview5, this);
    }

    /**
     * Does nothing when no video is selected; otherwise posts the ids to the mark endpoint, and on
     * status 0 leaves selection mode, shows a toast and reloads page 0, while other results show
     * the server's message or a default failure text.
     */
    private void markAllPhotos() {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 2);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(VideoListNew2Activity.this, "https://api.video.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(VideoListNew2Activity.this,  true) {
                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (data != null && data.getStatus() == 0) {
                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "全部标星成功");
                        refresh();
                    } else {
                        if (!StringUtil.isEmpty(data.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "全部标星失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Same flow as markAllPhotos but posts to the mark-cancel endpoint, so it also skips the
     * request when ids is empty.
     */
    private void markAllPhotosClear() {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 2);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(VideoListNew2Activity.this, "https://api.video.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(VideoListNew2Activity.this, true) {
                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (data != null && data.getStatus() == 0) {
                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "清除全部标星成功");
                        refresh();
                    } else {
                        if (!StringUtil.isEmpty(data.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "清除全部标星失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the selected ids and adds up their sizes, skipping sizes that are not numeric; e.g.
     * sizes "100", "abc" and "50" give 150. The folder title is passed when folderInfo exists,
     * otherwise an empty title.
     */
    private void show() {
        try {
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                StringBuilder buildeIds = new StringBuilder();
                long fsize = 0;
                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                    buildeIds.append(adapter.getSelectPhotos().get(i).getVideo_id());
                    String fsizeTemp=adapter.getSelectPhotos().get(i).getFsize();
                    if(StringUtil.isNumeric(fsizeTemp))
                        fsize+=Long.parseLong(fsizeTemp);
                    if (i < adapter.getSelectPhotos().size() - 1)
                        buildeIds.append(",");
                }
                if (folderInfo != null) {
                    SendPackagesActivity.actionStart(this, PackageInfo.toInfo("video", 5,"", "", buildeIds.toString(), fsize+"", folderInfo.getTitle()));
                }else
                    SendPackagesActivity.actionStart(this, PackageInfo.toInfo("video", 5,"", "", buildeIds.toString(), fsize+"", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the selected ids for removal when any are selected; on status 0 it leaves selection
     * mode, notifies RefreshUserSubject observers and reloads page 0.
     */
    private void deletePhotos() {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("video_ids", ids);
            SpaceClient.getInstance().post(VideoListNew2Activity.this, "https://api.video.example/Api/Video/remove", params, new SpaceHttpHandler<BaseBean>(VideoListNew2Activity.this,  true) {
                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (data != null && data.getStatus() == 0) {
                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "删除视频成功");
                        RefreshUserSubject.getInstance().refreshData();
                        refresh();
                    } else {
                        if (!StringUtil.isEmpty(data.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "删除视频失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Handles only RESULT_OK results; cancelled screens leave the list and selection unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                final VideoFolderNew album = (VideoFolderNew) data.getSerializableExtra("data");
                // ids is read when the user confirms, so the selection must still be in place at
                // that point; it is reset only after the move succeeds.
                new CommonDialogNew2.Builder(this).setContent("您确定移动视频到视频夹《" + album.getTitle() + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestParams params = new RequestParams();
                        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                        params.put("video_ids", ids);
                        params.put("target_folder_id", album.getVideofolder_id());
                        SpaceClient.getInstance().post(VideoListNew2Activity.this, "https://api.video.example/Api/Video/move", params, new SpaceHttpHandler<BaseBean>(VideoListNew2Activity.this, true) {
                            @Override
                            public void onGetDataSuccess(BaseBean data) {
                                if (data != null && data.getStatus() == 0) {
                                    SpaceUtils.showToast(getApplicationContext(), "移动成功");
                                    resetSelectView();
                                    refresh();
                                    RefreshUserSubject.getInstance().refreshData();
                                } else {
                                    if (!StringUtil.isEmpty(data.getMessage())) {
                                        DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                                    } else {
                                        DialogNewActivity.actionStart(getApplicationContext(), "移动失败");
                                    }
                                }
                            }
                        });
                    }
                }).show();
            } else if (requestCode == 101) {
                data.getStringExtra("data");
            } else if (requestCode == 102) {
                // A non-empty tag result leaves selection mode and reloads page 0; an empty result
                // changes nothing.
                tags = data.getStringExtra("tags");
                if (!StringUtil.isEmpty(tags)) {
                    resetSelectView();
                    refresh();
                }
            } else if (requestCode == 10010) {
                // The edit screen returns the whole folder, which replaces folderInfo; the header
                // is redrawn only when one came back.
                folderInfo = (VideoFolderNew) data.getSerializableExtra("data");
                if (folderInfo != null) {
                    initfolderInfoDataView();
                }
            } else if (requestCode == 104) {
                resetSelectView();
                refresh();
            }
        }
    }

    /**
     * Does nothing unless the adapter is in selection mode; otherwise restores the search bar,
     * removes the bottom padding, clears the selection and the title count, and empties ids.
     */
    private void resetSelectView() {
        if (adapter.isSelect) {
            layout_search_1.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.GONE);
            sgvPhotoList.setPadding(0, 0, 0, 0);
            adapter.setSelect(false);
            adapter.clearSelectPhotos();
            adapter.notifyDataSetChanged();
            setTitleCenterText("");
            ids = "";
        }
    }

    /**
     * Enters selection mode with nothing selected; ids stays as it was until longClick rebuilds
     * it.
     */
    private void initSelectView() {
        if (adapter != null)
            adapter.setSelect(true);
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.GONE);
        int height = SpaceUtils.dip2px(this, 60);
        sgvPhotoList.setPadding(0, 0, 0, height);
        initSelectAllView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 3, a denied result shows a toast about the storage setting.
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

    private int download_count;

    /**
     * After the storage check, it records the selection size, shows the progress popup under the
     * more button, resets the byte counters, sums the numeric sizes as the progress base and
     * starts a download for each video that has a download URL.
     */
    private void downloadImages() {
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            select_count = adapter.getSelectPhotos().size();
            PopupWindowUtil.getInstance().showDownloadPop(this, textview5);
            totalSize = 0;
            downloadTotalSize = 0;
            download_count = 0;
            // Any earlier transfers are stopped before the new batch starts, since the counters
            // were just reset.
            DownloadFileManager.getInstance().stop();
            for (NetVideo video : adapter.getSelectPhotos()) {
                if (!StringUtil.isEmpty(video.getFsize()) && StringUtil.isNumeric(video.getFsize()))
                    totalSize += Long.parseLong(video.getFsize());
                if (!StringUtil.isEmpty(video.getDownload_url())) {
                    DownloadFileManager.getInstance().downloadVideo(VideoListNew2Activity.this, video.getDownload_url(), video.getFilename(), this);
                }
            }
        }
    }

    /**
     * Sum of the selected videos' sizes; progress divides the running byte count by it.
     */
    private long totalSize = 0;
    private long downloadTotalSize = 0;

    /**
     * Each call adds its byte count to a running total and posts the percentage; e.g. 30 of 120
     * bytes gives 25. The division is in float, so a zero base does not throw.
     */
    @Override
    public void progress(long downloadSize) {
        try {
            downloadTotalSize += downloadSize;
            int num = (int) (downloadTotalSize * 1.0f / totalSize * 100);
            LogUtils.error("download progress:" + num + ";downloadSize:" + downloadSize + ";downloadTotalSize:"
                    + downloadTotalSize + ";totalSize:" + totalSize);
            handler.obtainMessage(10004, num).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts finished files; only when the count reaches the selection size does it close the
     * popup, show the finish dialog and stop the manager.
     */
    @Override
    public void downloadSuccess(String filePath) {
        ++download_count;
        LogUtils.error("download_count:" + download_count);
        if (download_count > 0 && download_count == select_count) {
            handler.obtainMessage(10005, filePath).sendToTarget();
            handler.obtainMessage(10001).sendToTarget();
            DownloadFileManager.getInstance().stop();
        }
    }

    /**
     * Download callbacks post messages here, and all popup and dialog updates for downloads happen
     * in handleMessage.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // all selected videos downloaded
                case 10001:
                    try {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        String dir = (String) msg.obj;
                        String info = getString(R.string.str_space_603);
                        new CommonDialogNew2.Builder(VideoListNew2Activity.this).setTitle(getString(R.string.str_space_81)).setContent(info).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        }).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // show a toast message
                case 10002: {
                    String message = (String) msg.obj;
                    SpaceUtils.showToast(VideoListNew2Activity.this, message);
                    break;
                }
                // download progress in percent
                case 10004:
                    int num = (int) msg.obj;
                    // At 100 percent the popup is closed instead of being set to full.
                    if (num == 100) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                    } else {
                        if (PopupWindowUtil.getInstance().mCircularProgressBar != null) {
                            PopupWindowUtil.getInstance().mCircularProgressBar.setProgress(num);
                        }
                    }
                    break;
                // download finished, close the progress popup
                case 10005: {
                    String path = (String) msg.obj;
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void clickMarkAll(VideoFolderNew folderInfo) {

    }

    @Override
    public void clickModifyCover(VideoFolderNew folderInfo) {

    }

    @Override
    public void clickMarkAllClear(VideoFolderNew folderInfo) {

    }

    @Override
    public void clickShow(VideoFolderNew folderInfo) {

    }

    /**
     * Same as editing from the popup item, but without the network check and with the folder
     * passed in.
     */
    @Override
    public void clickEdit(VideoFolderNew folderInfo) {
        Intent intent = new Intent(getContext(), EditVideoFolder2Activity.class);
        intent.putExtra("data", folderInfo);
        startActivityForResult(intent, 10010);
    }

    /**
     * Posts the given folder's id for removal without a confirmation prompt; on status 0 it
     * notifies RefreshUserSubject observers and closes this screen, otherwise shows the server's
     * message or a default failure text.
     */
    @Override
    public void clickDelete(final VideoFolderNew folderInfo) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("videofolder_id", folderInfo.getVideofolder_id());
        SpaceClient.getInstance().post(getContext(), "https://api.video.example/Api/Videofolder/remove", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(VideoListNew2Activity.this.getContext(), "删除视频夹成功");
                    RefreshUserSubject.getInstance().refreshData();
                    finish();
                } else {
                    if (!StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(VideoListNew2Activity.this.getContext(), data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(VideoListNew2Activity.this.getContext(), "删除视频夹失败");
                    }
                }
            }
        });
    }

    /**
     * Starts publishing into the folder this screen shows, held in the folderInfo field.
     */
    @Override
    public void clickUpload(VideoFolderNew folder) {
        PublishVideo2Activity.actionStart(this, "video", folderInfo);
    }

    @Override
    public void delCommentSuccess(String commentId, String pid) {

    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void finishView() {

    }

    @Override
    public void setCommentNum(int commentCount) {

    }

    @Override
    public void setPriaseNum(int favCount) {

    }

    @Override
    public void showCommentDialog(int nodeId, String replyId, String uid, String displayName, String content) {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void initData(ContentInfo data) {

    }

    @Override
    public void toCommentView(String commentId, String replyId, String uid, String displayName, String content) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void downloadSuccess(String path, boolean success) {

    }

    /**
     * A changed video reloads page 0 so the grid shows its new data.
     */
    @Override
    public void modifyNetVideo(NetVideo video) {
        refresh();
    }
}
