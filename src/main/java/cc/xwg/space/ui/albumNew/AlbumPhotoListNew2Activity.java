/*
 * Shows one server album as a paged photo grid and runs bulk actions on a chosen set of its
 * photos, along with album-level edit, delete, send, upload and download. initData reads the album
 * from the intent and binds an adapter to the shared datas list. refresh or loadMore then posts a
 * list request, and the success callback either replaces or appends datas, updates dataCount and
 * redraws the header through initAlbumInfoDataView. Selection lives in the adapter: longClick
 * rebuilds the comma-separated ids string, and every bulk action reads ids. Downloads go through
 * DownloadFileManager, whose callbacks post numbered messages to handler to drive the progress
 * popup.
 */
package cc.xwg.space.ui.albumNew;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.observer.AlbumObserver;
import cc.xwg.space.observer.AlbumUserSubject;
import cc.xwg.space.observer.DownloaddataObserver;
import cc.xwg.space.observer.DownloaddataUserSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.detail.IFDetailView;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.netalbum.HttpNetPhotoListResult;
import cc.xwg.space.ui.netalbum.NativePhotoListForUploadActivity;
import cc.xwg.space.ui.netalbum.NetPhoto;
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

/**
 * Implements the click, observer, download-listener, detail-view and album-view callbacks itself,
 * so the same instance is handed to the adapter, the popups, the three subjects and the download
 * manager as their listener.
 */
public class AlbumPhotoListNew2Activity extends PBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        AlbumObserver, DownloadFileManager.DownloadFileListener, IFDetailView, PublishDataObserver, ItemLongClickListener,
        IAlbumViewNew, DownloaddataObserver {
    /**
     * MODE_INIT is set only in initData, and refresh overwrites it with MODE_REFRESH before the
     * first request is built.
     */
    public final static int MODE_INIT = 0;
    public final static int MODE_REFRESH = 1;
    public final static int MODE_LOADMORE = 2;
    /**
     * Read when a list request is built (for the handler flag) and again inside the failure
     * callbacks, where only MODE_LOADMORE rolls pageIndex back; the failure callbacks see the
     * value current at callback time, not at request time.
     */
    private int mode;
    private GridView sgvPhotoList;
    public AlbumPhotoListNew2Adapter adapter;
    /**
     * Zero-based page number sent as "p"; the success callback reads this field, not the request
     * argument, to choose between append and replace.
     */
    private int pageIndex = 0;
    /**
     * Page size sent as "pagesize": with pageIndex 2 the request asks for p=2, pagesize=20.
     */
    private int pageCount = 20;
    private NetAlbumInfoNew albumInfo;
    private String key_from;
    private TextView title;
    private TextView images_sum;
    private TextView images_fsize;
    private TextView media_time;
    private TextView textview1;
    private TextView textview2;
    private TextView textview3;
    private TextView textview4;
    private TextView textview5;
    /**
     * Comma-separated photo ids of the current selection, built in longClick and emptied in
     * resetSelectView; the bulk actions treat an empty value as nothing selected.
     */
    private String ids;
    private boolean isMinePage;
    /**
     * The same list instance is given to the adapter, so the request callbacks change it in place
     * and then call notifyDataSetChanged to update the grid.
     */
    private ArrayList<NetPhoto> datas = new ArrayList<NetPhoto>();
    private LinearLayout layout_bottom;
    private LinearLayout layout_search_1;
    private String tags;
    private TextView tvCache;
    private int cacheStatus;
    private ImageView detail;
    private PopupWindow popupWindow;
    /**
     * cachePhotoStatusSuccess reports success only if every value here is true; an empty map
     * counts as success.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<String, Boolean>();
    /**
     * Together with cacheLargeImage decides in backPage whether leaving needs the exit
     * confirmation.
     */
    private boolean downLoading;
    private TextView tvSubject;
    private boolean iscache = true;
    private LoadingDialog dialog;
    private String timestamp;

    /**
     * Total photo count reported by the server on each successful list request; compared with the
     * loaded count to decide whether more pages exist and whether select-all must first load
     * everything.
     */
    private int dataCount;

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_photo_list_2;
    }

    @Override
    protected void findViews() {
        // The other methods use the fields assigned below without null checks, so they depend on
        // this lookup having run.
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

    protected void onRestart() {
        super.onRestart();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {
        // The popup menus shown later also receive this activity as listener, so their items
        // arrive in the same onClick switch as these views.
        ivRight.setOnClickListener(this);
        ivRight2.setOnClickListener(this);
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        detail.setOnClickListener(this);
        // These three registrations are mirrored by the three unregistrations in onDestroy; adding
        // a subject here needs a matching removal there.
        DownloaddataUserSubject.getInstance().registerDataSubject(this);
        AlbumUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);

        sgvPhotoList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page each time scrolling stops while the adapter holds fewer
                // items than the server total: with dataCount 45, counts of 20 and 40 trigger p=1
                // and p=2, and at 45 nothing more is requested.
                if (scrollState == SCROLL_STATE_IDLE
                        && adapter.getCount() < dataCount) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the last visible cell: firstVisibleItem 8 with 12 cells on screen gives
                // 19.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    private int lastVisibleItem;


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Everything below is in one try block, so an exception at any step skips the remaining
        // steps; for example, a missing "data" extra leaves albumInfo null, the adapter line
        // throws, and adapter stays unset.
        try {
            tvTitleBack.setText(getString(R.string.str_back_1));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_detail_more_11);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ivRight.setImageDrawable(drawable);
            ivRight.setVisibility(View.VISIBLE);
            // setPadding takes raw pixels, so these insets are not scaled by screen density.
            ivRight.setPadding(40, 30, 0, 30);

            Drawable drawable2 = getResources().getDrawable(R.drawable.icon_add_4);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            ivRight2.setImageDrawable(drawable2);
            ivRight2.setVisibility(View.VISIBLE);
            ivRight2.setPadding(60, 30, 10, 30);


            widthHeight = DensityUitl.getDisplayWidthHeight();
            // The album passed by the caller is shown at once; the list request later overwrites
            // its title, size and count with server values.
            albumInfo = (NetAlbumInfoNew) getIntent().getSerializableExtra("data");
            key_from = getIntent().getStringExtra("key_from");
            isMinePage = true;

            // The adapter is built once and keeps a reference to datas, so later refreshes reuse
            // it.
            if (adapter == null) {
                adapter = new AlbumPhotoListNew2Adapter(this, datas, albumInfo.getPhoto_num(), this);
                sgvPhotoList.setAdapter(adapter);
            }
            mode = MODE_INIT;
            // Draws the header from the intent's album before any network result arrives.
            initAlbumInfoDataView();
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refresh() {
        // Resetting pageIndex to 0 sends the success callback down the replace branch, so the grid
        // shows only the fresh first page; the observer callbacks and the bulk actions call this
        // after changes.
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount, 0);
    }

    /**
     * 一次性加载全部照片，加载完成后切换全选状态
     */
    private void refresh2() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        // With dataCount 45 a single request asks for p=0 with pagesize 45; when no total is known
        // yet (0) no request is made and nothing is toggled.
        if (dataCount > 0) {
            getDateList2(dataCount, 0);
        }
    }

    /**
     * The index is advanced before the request and is rolled back if the request fails or times
     * out, so the next scroll asks for that page again.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        // Incremented before the request so the success callback, which reads the field, sees a
        // value above 0 and appends.
        pageIndex += 1;
        getDateList(pageCount, pageIndex);
    }

    private int[] widthHeight;

    private void getDateList(int pageSize, int pageIndex) {
        // The pageIndex parameter shadows the field: this value is what is sent, while the
        // callback below decides append or replace from the field.
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("album_id", albumInfo.getAlbum_id());
        params.add("p", String.valueOf(pageIndex));
        params.add("pagesize", String.valueOf(pageSize));

        // The boolean handed to the handler is computed when the request is posted, from mode as
        // it stands at that moment.
        SpaceClient.getInstance().post(this, "https://api.photobox.example/Api/Photo/get_list", params, new SpaceHttpHandler<HttpNetPhotoListResult>(this, mode == MODE_INIT) {

            @Override
            public void onGetDataSuccess(HttpNetPhotoListResult result) {
                // result.total is read only after the null check below, so a null result is
                // skipped.
                if (result != null) {
                    // Updating the total on every success keeps the scroll check and hasMore in
                    // step with deletions or uploads made elsewhere.
                    dataCount = result.total;
                    if (!StringUtil.isEmpty(result.title)) {
                        albumInfo.setTitle(result.title);
                    }
                    if (!StringUtil.isEmpty(result.fsize)) {
                        albumInfo.setFsize(result.fsize);
                    }
                    // Writing the server total back into albumInfo makes the header count agree
                    // with what the list reports.
                    albumInfo.setPhoto_num(result.total);
                    initAlbumInfoDataView();
                    // Later pages are appended after the rows already shown; page 0 clears and
                    // replaces them.
                    if (AlbumPhotoListNew2Activity.this.pageIndex > 0) {
                        if (result != null && result.list != null) {
                            List<NetPhoto> list = new ArrayList<NetPhoto>();

                            // Appended rows are added as received; only the first-page branch
                            // below copies photo_id into netPhoto_id.
                            for (NetPhoto photo : result.list) {
                                list.add(photo);
                            }
                            datas.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Clearing first means a first page always replaces earlier rows,
                        // including rows removed on the server since the last load.
                        datas.clear();
                        if (result != null && result.list != null && result.list.size() > 0) { // 当返回结果为空，界面应该为空白，而不显示旧数据
                            List<NetPhoto> list = new ArrayList<NetPhoto>();
                            for (NetPhoto photo : result.list) {
                                photo.setNetPhoto_id(photo.getPhoto_id());
                                list.add(photo);
                            }
                            datas.addAll(list);
                        }
                        // Notifies even when the result list is empty, so the grid empties rather
                        // than keeping the rows just cleared.
                        adapter.notifyDataSetChanged();
                        int position = datas.size();

                    }
                }
            }


            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                // Only a failed load-more is rolled back; a failed refresh leaves pageIndex at 0.
                if (mode == MODE_LOADMORE && AlbumPhotoListNew2Activity.this.pageIndex > 0) {
                    AlbumPhotoListNew2Activity.this.pageIndex--;
                }
                initCacheData();
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                if (mode == MODE_LOADMORE && AlbumPhotoListNew2Activity.this.pageIndex > 0) {
                    AlbumPhotoListNew2Activity.this.pageIndex--;
                }
                initCacheData();
            }

        });
    }

    private void getDateList2(int pageSize, int pageIndex) {
        // Same request as getDateList, but here pageSize is the whole album so one response holds
        // every photo.
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("album_id", albumInfo.getAlbum_id());
        params.add("p", String.valueOf(pageIndex));
        params.add("pagesize", String.valueOf(pageSize));

        SpaceClient.getInstance().post(this, "https://api.photobox.example/Api/Photo/get_list", params, new SpaceHttpHandler<HttpNetPhotoListResult>(this, mode == MODE_INIT) {

            @Override
            public void onGetDataSuccess(HttpNetPhotoListResult result) {
                if (result != null) {
                    dataCount = result.total;
                    if (!StringUtil.isEmpty(result.title)) {
                        albumInfo.setTitle(result.title);
                    }
                    if (!StringUtil.isEmpty(result.fsize)) {
                        albumInfo.setFsize(result.fsize);
                    }
                    albumInfo.setPhoto_num(result.total);
                    initAlbumInfoDataView();
                    if (AlbumPhotoListNew2Activity.this.pageIndex > 0) {
                        if (result != null && result.list != null) {
                            List<NetPhoto> list = new ArrayList<NetPhoto>();

                            for (NetPhoto photo : result.list) {
                                list.add(photo);
                            }
                            datas.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        datas.clear();
                        if (result != null && result.list != null && result.list.size() > 0) { // 当返回结果为空，界面应该为空白，而不显示旧数据
                            List<NetPhoto> list = new ArrayList<NetPhoto>();
                            for (NetPhoto photo : result.list) {
                                photo.setNetPhoto_id(photo.getPhoto_id());
                                list.add(photo);
                            }
                            datas.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                        // Toggling only after every row is in datas makes select-all cover the
                        // full album rather than just the pages already loaded.
                        clickCkAll();
                        int position = datas.size();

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

    protected boolean hasMore() {
        // With 20 rows loaded and dataCount 45 this returns true; with 45 loaded it returns false.
        return datas.size() < dataCount;
    }

    @Override
    public void onClick(View v) {
        // Handles the title icons, the bottom selection bar and the popup menu items, which all
        // share this listener.
        switch (v.getId()) {
            case R.id.llUploadImg:
                Intent in = new Intent(this, NativePhotoListForUploadActivity.class);
                in.putExtra("albumId", albumInfo.getAlbum_id());
                startActivity(in);
                // startActivity returns before the new screen is created, so the shared photo
                // selection is already cleared when the upload screen starts.
                PhotoSelector.getInstance().clearImages();
                break;
            case R.id.ivRight:
                // Leaves selection mode first so the album menu is shown with the normal grid.
                resetSelectView();
                PopupWindowUtil.getInstance().showAlbumMgrPop(this, ivRight, this);
                break;
            case R.id.ivRight2:
                PublishPhoto2Activity.actionStart(this, "image", albumInfo);
                break;

            case R.id.detail:
                resetSelectView();
                PopupWindowUtil.getInstance().showAlbumMgrPop(this, detail, this);
                break;
            case R.id.tvUpload:
                dimissPopuWindow();
                PublishPhoto2Activity.actionStart(this, "image", albumInfo);
                break;
            case R.id.tvSelect:
                dimissPopuWindow();
                initSelectView();
                break;
            case R.id.tvEditAlbum:
                dimissPopuWindow();
                onclickEditAlbum(v);

                break;
            case R.id.tvShow:
                dimissPopuWindow();
                if (albumInfo != null && !StringUtil.isEmpty(albumInfo.getAlbum_id())) {
                    // Sends the whole album as a package using the album id; show() sends the
                    // selected photos with ids instead.
                    SendPackagesActivity.actionStart(this, PackageInfo.toInfo("photo", 1, albumInfo.getAlbum_id(), "", "", albumInfo.getFsize(), albumInfo.getTitle()));
                }
                break;
            case R.id.tvDelAlbum:
                dimissPopuWindow();
                onclickDelAlbum(v);
                break;
            case R.id.tvCache:
                dimissPopuWindow();
                clickCache();
                break;
            case R.id.tvUploadAlbum:
                dimissPopuWindow();
                PublishPhoto2Activity.actionStart(this, "image", albumInfo);
                break;
            case R.id.textview1:
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
                    return;
                }
                // show() reads the adapter selection and ids, so it must run before
                // resetSelectView clears both.
                show();
                resetSelectView();
                break;

            case R.id.textview2:
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
                    return;
                }
                TagSelectActivity.actionStart(this, 1, ids, "", true);
                break;
            case R.id.textview3:
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
                    return;
                }
                // Deletion runs only from the confirm button; closing the dialog leaves the
                // selection untouched.
                new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deletePhotos();
                    }
                }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
                break;
            case R.id.textview4:
                // 未加载完全部照片时先全部加载再全选
                if (datas != null && datas.size() > 0 && dataCount > datas.size()) {
                    // With 20 of 45 photos loaded this takes the refresh2 path, which loads all 45
                    // and then toggles; with everything loaded, or nothing loaded, it toggles
                    // straight away.
                    refresh2();
                } else {
                    clickCkAll();
                }
                break;
            case R.id.textview5:
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
                    return;
                }
                showMoreMgrPop();
                break;
            case R.id.tvMarkAll:
                dimissPopuWindow();
                markAllPhotos();
                break;
            case R.id.tvMarkAllClear:
                dimissPopuWindow();
                markAllPhotosClear();
                break;
            case R.id.tvMove:
                dimissPopuWindow();
                Intent intent3 = new Intent(this, AlbumListMoveActivity.class);
                intent3.putExtra("isResult", true);
                // Request code 100 is handled in onActivityResult, which asks for confirmation and
                // then moves the selected photos to the chosen album.
                startActivityForResult(intent3, 100);
                break;
            case R.id.tvDownload:
                dimissPopuWindow();
                // downloadImages reads the adapter selection, so it has to run before
                // resetSelectView clears it.
                downloadImages();
                resetSelectView();
                break;
            case R.id.tvModifyTimestamp:
                dimissPopuWindow();
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
                    return;
                }
                // Opens the timestamp editor for the selected photos, identified by the ids
                // string.
                CommonModifyTimeActivity.actionStart(this, 1, ids);
                break;

        }
    }


    private void clickCkAll() {
        // Toggles the adapter between all selected and none selected, then updates the button text
        // and icon to match the new state.
        if (adapter.isSelectAll()) {
            adapter.cancelSelectAllPhotos();
            textview4.setText("全选");


            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
            // setCompoundDrawables draws with the drawable's own bounds, so bounds must be set
            // first or the icon is not sized.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);

        } else {
            adapter.selectAllPhotos();
            textview4.setText("取消全选");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);
        }
    }

    private void showAlbumMgrPop() {
        // Builds a local popup with edit and delete items; the click listener is this activity, so
        // the item ids arrive in onClick.
        View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);

        inflate.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        inflate.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
        TextView tvEditAlbum = (TextView) inflate.findViewById(R.id.tvEditAlbum);
        TextView tvDelAlbum = (TextView) inflate.findViewById(R.id.tvDelAlbum);


        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);

        // A background drawable is set so that outside touches can dismiss the popup, which older
        // platform versions require for setOutsideTouchable to work.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        // 左移一个popwindow的宽度
        popupWindow.showAsDropDown(detail, -inflate.getMeasuredWidth() + detail.getWidth() - 300, 0);
    }


    private void dimissPopuWindow() {

        // Dismisses both the local popup and the shared utility's popup, since menus can come from
        // either source.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();


    }

    public void onclickEditAlbum(View v) {
        // Without a network only a message is shown; otherwise the editor opens with request code
        // 10010, whose result replaces albumInfo.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {

            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
        } else {
            Intent intent = new Intent(getApplicationContext(), EditAlbum2Activity.class);
            intent.putExtra("data", albumInfo);
            startActivityForResult(intent, 10010);
            if (popupWindow != null)
                popupWindow.dismiss();
        }

    }

    //相册缓存提示 begin

    private void showCacheDialog() {
        // Caching needs a network, and on a non-wifi connection it starts only after the user
        // confirms the mobile-data prompt.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
        } else {
            if (!NetworkUtils.isWifi(getApplicationContext())) {
                new CommonDialog.Builder(this).setContent("确定在手机流量下缓存?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cachePhotos();
                    }
                }).create().show();
            } else {
                cachePhotos();
            }
        }
    }

    private boolean cachePhotoStatusSuccess() {
        // Clears downLoading whenever it is called, before checking the map, so a call from
        // backPage also ends the downloading state.
        downLoading = false;
        for (Map.Entry<String, Boolean> e : cacheLargeImage.entrySet()) {
            if (!e.getValue()) {
                return false;
            }
        }

        return true;
    }

    private void CheckChachePhotoFailed() {
    }

    private void cachePhotos() {
    }

    private void cacheWebView(String data) {
    }

    private void initCacheData() {
    }


    public void clickCache() {
    }

    //相册缓存 end


    public void onclickDelAlbum(View v) {
        // With a network present, the album is removed only after confirmation; on success it is
        // deleted locally, other screens are told to refresh, and this screen closes.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
        } else {


            if (popupWindow != null)
                popupWindow.dismiss();

            new CommonDialogNew2.Builder(this).setContent("您确定删除吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestParams params = new RequestParams();
                    params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                    params.put("album_id", albumInfo.getAlbum_id());
                    // Uses the application context for the request and its handler.
                    SpaceClient.getInstance().post(getApplicationContext(), "https://api.photobox.example/Api/Album/remove", params, new SpaceHttpHandler<BaseBean>(getApplicationContext(), true) {

                        @Override
                        public void onGetDataSuccess(BaseBean result) {
                            // Both the status check and the message branch below are null-safe.
                            if (result != null && result.getStatus() == 0) {

                                SpaceUtils.showToast(getApplicationContext(), "删除相册成功");
                                // Removes the album from local storage so cached album lists drop
                                // it as well.
                                SpaceUtils.deleteAblumInfo(albumInfo);
                                RefreshUserSubject.getInstance().refreshData();
                                finish();
                            } else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "删除相册失败");
                            }
                        }

                    });
                }
            }).create().show();
        }
    }

    @Override
    public void motifyAlbumName(String albumName) {
        // Updates only the visible title; albumInfo keeps its old title until the next header
        // redraw.
        title.setText(albumName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registrations made in setListener so the singleton subjects stop calling
        // back into a destroyed activity.
        AlbumUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        DownloaddataUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void back() {
        backPage();
    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    private void backPage() {
        // 隐藏窗口
        PopupWindowUtil.getInstance().dismissPopuWindow();
        // cachePhotoStatusSuccess is evaluated only when downLoading is true, because of
        // short-circuit evaluation, and it clears that flag either way.
        if (downLoading && !cachePhotoStatusSuccess()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    private void showExitDialog() {
        new CommonDialog.Builder(this).setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }).create().show();
    }

    @Override
    public void downloadFailed(String url, int resultCode, boolean isLargePhoto) {
        // The failure text reaches the user through handler message 10002, which shows it as a
        // toast.
        PopupWindowUtil.getInstance().dismissPopuWindow();
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }


    private void initAlbumInfoDataView() {
        // Every header field is guarded, and any exception from formatting or parsing is caught,
        // so a bad album value leaves the header partly filled instead of crashing.
        try {

            if (albumInfo != null) {
                if (!StringUtil.isEmpty(albumInfo.getSubject_title())) {
                    String message = String.format(getString(R.string.str_space_118), albumInfo.getSubject_title());
                    tvSubject.setText(message);
                } else {
                    tvSubject.setText("");
                }
                if (!StringUtil.isEmpty(albumInfo.getTitle())) {
                    title.setText(albumInfo.getTitle());
                }
                // The count is turned into a string so it fits the resource's string placeholder.
                String photoCount = String.format(getString(R.string.str_photo_list_6), albumInfo.getPhoto_num() + "");
                images_sum.setText(photoCount);
                // The month-style timestamp is shown only for albums that are not the default
                // album and have a timestamp.
                if (!albumInfo.isIs_default()  && !StringUtil.isEmpty(albumInfo.getTimestamp())) {
                    media_time.setText(SpaceUtils.showTimestampYMstr(albumInfo.getTimestamp()));
                }
                // File size is shown only when the value is numeric, so Long.parseLong below
                // cannot fail on text.
                if (!StringUtil.isEmpty(albumInfo.getFsize()) && StringUtil.isNumeric(albumInfo.getFsize())) {
                    String fsize = String.format(getString(R.string.str_photo_list_7), SpaceUtils.getExpireStr(Long.parseLong(albumInfo.getFsize())));
                    images_fsize.setText(fsize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void modifyNetPhoto(NetPhoto photo) {
        // A photo change reported through the album subject reloads the first page.
        refresh();
    }

    @Override
    public void publishSuccess(Object data) {
        refresh();

    }

    @Override
    public void publishError(Object error) {
    }

    @Override
    public void startPublishData(Object data) {

    }

    @Override
    public void progress(int process, UploadResult ur, int fid) {

    }

    @Override
    public void uploadSuccess(Object data, String msg) {

    }

    @Override
    public void longClick(String data) {
        // Switches to selection layout: the bottom bar replaces the search bar and the grid gets
        // 60 dp of bottom padding so its last row is not covered.
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.GONE);
        int padding = SpaceUtils.dip2px(this, 60);
        sgvPhotoList.setPadding(0, 0, 0, padding);
        initSelectAllView();
        // Rebuilds ids from the adapter's current selection each time: selected ids 11, 12 and 15
        // give "11,12,15" and a title count of 3.
        StringBuilder sb = new StringBuilder();
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            setTitleCenterText(String.format(getString(R.string.str_space_46), adapter.getSelectPhotos().size() + ""));
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                sb.append(adapter.getSelectPhotos().get(i).getPhoto_id());
                if (i < (adapter.getSelectPhotos().size() - 1)) {
                    sb.append(",");
                }
            }
            ids = sb.toString();
        } else {
            // With nothing selected the title and ids are cleared, so bulk actions will show the
            // select-photos prompt.
            setTitleCenterText("");
            ids = "";
        }


    }

    @Override
    public void clickEdit(NetAlbumInfoNew albumInfo) {
        // Uses the album passed in, which shadows the field; the editor result comes back through
        // request code 10010.
        Intent intent = new Intent(getContext(), EditAlbum2Activity.class);
        intent.putExtra("data", albumInfo);
        startActivityForResult(intent, 10010);
    }

    @Override
    public void clickDelete(final NetAlbumInfoNew albumInfo) {
        // Deletes the album passed in without a confirmation dialog, then removes it locally with
        // deleteAblumInfoNew, tells other screens to refresh and closes.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("album_id", albumInfo.album_id);
        SpaceClient.getInstance().post(getContext(), "https://api.photobox.example/Api/Album/remove", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {

            @Override
            public void onGetDataSuccess(BaseBean result) {
                if (result != null && result.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "删除相册成功");
                    SpaceUtils.deleteAblumInfoNew(albumInfo);
                    RefreshUserSubject.getInstance().refreshData();
                    finish();
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), "删除相册失败");
                }
            }

        });
    }

    @Override
    public void clickSubject(NetAlbumInfoNew albumInfo) {

    }

    @Override
    public void clickShow(NetAlbumInfoNew albumInfo) {

    }

    @Override
    public void clickUpload(NetAlbumInfoNew albumInfo) {
        PublishPhoto2Activity.actionStart(this, "image", albumInfo);
    }

    @Override
    public void clickMarkAll(NetAlbumInfoNew albumInfo) {

    }

    @Override
    public void clickMarkAllClear(NetAlbumInfoNew albumInfo) {

    }

    private void initSelectAllView() {
        // Only syncs the select-all button with the adapter's state; unlike clickCkAll it does not
        // change the selection.
        if (adapter.isSelectAll()) {
            textview4.setText("取消全选");


            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);

        } else {
            textview4.setText("全选");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    public void refreshAlbum() {
        refresh();
    }


    private void showMoreMgrPop() {
        // Anchored to the more button; its items are delivered to this activity's onClick.
        PopupWindowUtil.getInstance().showMoreImageListMgrPop(this, textview5, this);
    }

    private void markAllPhotos() {
        // Does nothing when no photos are selected, so no request is sent.
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            // The same type value 1 is sent when setting and when clearing stars.
            params.put("type", 1);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(this, "https://api.photobox.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean result) {
                    if (result != null && result.getStatus() == 0) {
                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                        // After success the selection is cleared and the first page reloaded so
                        // star marks reflect the server state.
                        refresh();
                    } else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getApplicationContext(), "设置标星失败");
                    }
                }
            });
        }
    }

    private void markAllPhotosClear() {
        // Same flow as markAllPhotos, but sent to the cancel endpoint with the same ids and type.
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 1);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(this, "https://api.photobox.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean result) {
                    if (result != null && result.getStatus() == 0) {
                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                        refresh();
                    } else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getApplicationContext(), "清除标星失败");
                    }
                }
            });
        }
    }

    private void deletePhotos() {
        // Reached only from the confirm dialog; an empty ids string sends nothing.
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("photo_ids", ids);
            SpaceClient.getInstance().post(this, "https://api.photobox.example/Api/Photo/remove", params, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean result) {
                    if (result != null && result.getStatus() == 0) {
                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "删除照片成功");
                        // Other screens are told to refresh as well, since the album's photo count
                        // changed.
                        RefreshUserSubject.getInstance().refreshData();
                        refresh();
                    } else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getApplicationContext(), "删除照片失败");
                    }
                }
            });
        }
    }

    private void showDelDialog() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled screen changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                // The chosen target album arrives in the "data" extra; the photo ids are read from
                // ids only when the confirm button is pressed.
                final NetAlbumInfoNew info = (NetAlbumInfoNew) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(this).setContent("您确定移动图片到相册《" + info.getTitle() + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RequestParams params = new RequestParams();
                        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                        params.put("photo_ids", ids);
                        params.put("target_album_id", info.getAlbum_id());
                        SpaceClient.getInstance().post(AlbumPhotoListNew2Activity.this, "https://api.photobox.example/Api/Photo/move", params, new SpaceHttpHandler<BaseBean>(AlbumPhotoListNew2Activity.this, true) {

                            @Override
                            public void onGetDataSuccess(BaseBean result) {
                                if (result != null && result.getStatus() == 0) {
                                    SpaceUtils.showToast(getApplicationContext(), "移动成功");
                                    resetSelectView();
                                    refresh();
                                    RefreshUserSubject.getInstance().refreshData();
                                } else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                    DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(), "移动失败");
                                }
                            }
                        });
                    }
                }).show();

            } else if (requestCode == 101) {
                String __coverid = data.getStringExtra("data");
            } else if (requestCode == 102) {
                // Clears the selection and reloads only when the tag screen returned non-empty
                // tags.
                tags = data.getStringExtra("tags");
                if (!StringUtil.isEmpty(tags)) {
                    resetSelectView();
                    refresh();
                }
            } else if (requestCode == 10010) {


                NetAlbumInfoNew album = (NetAlbumInfoNew) data.getSerializableExtra("data");
                // albumInfo takes the returned value as is, and the header is redrawn only when
                // that value is not null.
                albumInfo = album;
                if (album != null) {
                    initAlbumInfoDataView();
                }
            } else if (requestCode == 104) {
                // Request 104 always clears the selection and reloads the first page.
                resetSelectView();
                refresh();
            }
        }

    }


    @Override
    protected void backClick() {
        // With photos selected, back clears selection mode instead of closing the screen.
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            resetSelectView();
        } else {
            finish();
        }

    }

    private void resetSelectView() {
        // Does nothing outside selection mode; otherwise it undoes initSelectView and clears both
        // the adapter selection and ids.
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
     * 进入选择状态：显示底部操作栏，隐藏搜索栏，列表底部留出操作栏的高度
     */
    private void initSelectView() {
        if (adapter != null) {
            adapter.setSelect(true);
            adapter.notifyDataSetChanged();
        }
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.GONE);
        sgvPhotoList.setPadding(0, 0, 0, SpaceUtils.dip2px(this, 60));
        // Brings the select-all button in line with the adapter in case a previous selection left
        // it selected.
        initSelectAllView();
    }

    /**
     * 把选中的照片（ids）作为一个包发送
     */
    private void show() {
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            // Sums only numeric sizes: selected sizes "1200", "abc" and "800" give 2000.
            long fsize = 0;
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                String size = adapter.getSelectPhotos().get(i).getFsize();
                if (StringUtil.isNumeric(size)) {
                    fsize += Long.parseLong(size);
                }
            }
            // ids must match the adapter selection here, which holds as long as longClick ran
            // after the last selection change.
            SendPackagesActivity.actionStart(this, PackageInfo.toInfo("photo", 5, "", "", ids, fsize + "", ""));
        }
    }

    private void downloadImages() {
        // The code 3 passed here matches the case in onRequestPermissionsResult that retries
        // downloadImages once the permission is granted.
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            // Fixed at the start of the batch; downloadSuccess compares its count with this number
            // to detect completion.
            select_count = adapter.getSelectPhotos().size();
            PopupWindowUtil.getInstance().showDownloadPop(this, textview5);
            // Counters are reset and any running downloads stopped before a new batch starts, so
            // progress from an older batch is not mixed in.
            totalSize = 0;
            downloadTotalSize = 0;
            download_count = 0;
            DownloadFileManager.getInstance().stop();
            for (NetPhoto photo : adapter.getSelectPhotos()) {
                if (!StringUtil.isEmpty(photo.getFsize()) && StringUtil.isNumeric(photo.getFsize())) {
                    // Only numeric fsize values are added to the total, so parsing does not
                    // throw.
                    totalSize += Long.parseLong(photo.getFsize());
                }
                // Photos without a URL are not queued but are still part of select_count and of
                // totalSize when their size is numeric.
                if (!StringUtil.isEmpty(photo.getPhoto_url())) {
                    DownloadFileManager.getInstance().downloadImage(this, photo.getPhoto_url(), photo.getFilename(), this);
                }
            }
        }
    }

    //请求权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 3, the storage request, is handled; other request codes fall through
        // untouched.
        switch (requestCode) {
            case 3:
                try {
                    if (PermissionUtils.isPermissionGranted(grantResults)) {
                        downloadImages();
                    } else {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Bytes reported so far in this batch, added up from each progress callback.
     */
    private long downloadTotalSize = 0;
    /**
     * Sum of the numeric sizes of the selected photos, used as the denominator for percent
     * progress.
     */
    private long totalSize = 0;
    /**
     * Number of files finished in this batch.
     */
    private int download_count;
    /**
     * Number of photos selected when the batch began.
     */
    private int select_count;

    @Override
    public void progress(long fileSize) {
        try {
            // Each callback reports an increment, so the running total rises: with totalSize 4000,
            // two 1000-byte reports give 25 and then 50.
            downloadTotalSize += fileSize;
            // The division is done in float, so a totalSize of 0 does not throw: 0/0 casts to 0
            // and any positive amount over 0 casts to Integer.MAX_VALUE.
            int progress = (int) (downloadTotalSize * 1f / totalSize * 100);
            LogUtils.error("download progress:" + progress);
            // The popup is updated through the handler's message queue instead of a direct call
            // from the download callback.
            handler.obtainMessage(10004, progress).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void downloadSuccess(String path, boolean isLargePhoto) {
    }

    /**
     * Message codes are shared by the senders: 10001 when the batch finishes, 10002 when a
     * download fails, 10004 for a progress percent and 10005 to hide the progress popup.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 全部下载完成，弹出提示
                case 10001:
                    try {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        new CommonDialogNew2.Builder(AlbumPhotoListNew2Activity.this).setTitle(getString(R.string.str_space_81)).setContent(getString(R.string.str_space_602)).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {


                            }
                        }).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                // 下载失败
                case 10002:
                    String failresult = (String) msg.obj;
                    SpaceUtils.showToast(AlbumPhotoListNew2Activity.this, failresult);
                    break;
                // 下载进度
                case 10004:
                    int progress = (Integer) msg.obj;
                    // Exactly 100 closes the popup instead of drawing a full bar; any other value,
                    // including values above 100, is passed to setProgress.
                    if (progress == 100) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                    } else {
                        if (PopupWindowUtil.getInstance().mCircularProgressBar != null) {
                            PopupWindowUtil.getInstance().mCircularProgressBar.setProgress(progress);
                        }
                    }

                    break;

                // 隐藏下载进度窗口
                case 10005:
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    break;
                default:
                    break;

            }
        }
    };
    LoadingDialog loaddingDialog = null;

    @Override
    public void initData(ContentInfo info) {

    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void showCommentDialog(int type, String albumId, String photoId, String sne, String replayName) {

    }

    @Override
    public void toCommentView(String albumId, String photoId, String photoUrl, String replayComment, String replayToName) {

    }

    @Override
    public void toUserView(String user_id) {

    }

    @Override
    public void toVideoView(String videopath) {
    }

    @Override
    public void toImageView(int position, String[] links) {

    }

    @Override
    public void showComment() {

    }

    @Override
    public void doGreate() {

    }

    @Override
    public void doPraised(String praiseNum) {

    }

    @Override
    public void setPriaseNum(int num) {

    }

    @Override
    public void setCommentNum(int num) {

    }

    @Override
    public void finishView() {

    }

    @Override
    public void cancelGreate() {

    }

    @Override
    public void cancelPraised() {

    }

    @Override
    public void delCommentSuccess(String commentId, String userId) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void showShare() {

    }

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // On the first back key press the exit dialog is shown and false is returned so the
            // dialog still handles the key; every other key returns true and is consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                showExitDialog();
                return false;
            } else {
                return true;
            }
        }

    };

    @Override
    protected String getEmptyViewDesc() {
        // An empty description is returned for the base activity's empty view.
        return "";
    }

    @Override
    public void downloadSuccess(String path) {
        // Counts each finished file: with 3 photos selected the third success triggers the
        // completion steps.
        download_count++;
        LogUtils.error("download_count:" + download_count + "select:" + select_count);
        // Requiring both counts above zero stops a zero-selection batch from being treated as
        // complete.
        if (download_count > 0 && select_count > 0 && download_count == select_count) {
            // The hide message is queued before the finish message, so the progress popup is gone
            // before the completion dialog appears.
            handler.obtainMessage(10005, path).sendToTarget();
            handler.obtainMessage(10001).sendToTarget();
            // Stopping the manager after the last file leaves no queued work for the next batch.
            DownloadFileManager.getInstance().stop();
        }
    }

}
