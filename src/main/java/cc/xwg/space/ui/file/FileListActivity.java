/*
 * Shows the files of one server folder as a paged list that can be sorted by upload time, name or
 * size, and lets the user open, download, move, delete, star or share one file or a
 * multi-selection. getDateList posts the folder id, page and sort order; its reply either replaces
 * the shared datas list (page 0) or appends to it, and then the adapter is notified. refresh
 * resets the page to 0, and loadMore moves it forward when scrolling stops at the end of the list.
 * The adapter holds the selection, and longClick turns it into the comma-joined ids string that
 * the bottom bar, the move dialog and the delete request read. Downloads go through
 * DownloadFileManager, which reports back to downloadSuccess or downloadFailed, and their dialogs
 * and toasts are queued on the handler. The activity registers with two subjects in setListener
 * and unregisters from them in onDestroy, so those calls must stay paired.
 */
package cc.xwg.space.ui.file;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.FileListResult;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.observer.FileObserver;
import cc.xwg.space.observer.FileUserSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.detail.IFDetailView;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.netalbum.NativePhotoListForUploadActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.videoNew.SimpleVideoPlayer;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity implements many listener interfaces so that the adapter, the popup menus, the
 * download manager and the subjects can all call back into this one object. Many of the interface
 * callbacks further down have empty bodies here.
 */
public class FileListActivity extends PBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, FileObserver, DownloadFileManager.DownloadFileListener, IFDetailView, PublishDataObserver, ItemLongClickListener, IFileViewNew {


    private TextView tv_result;
    private TextView tv_upload_time;
    private TextView tv_file_name;
    private TextView tv_file_fsize;
    /**
     * Total number of files in the folder as reported by the server, replaced on every list reply.
     * It is compared with the number of loaded rows to decide whether another page exists.
     */
    private int dataCount;
    private boolean iscache = true;
    //文件列表
    private ListView lvfile;
    /**
     * Created once in initData over the datas list. It owns the selection state (isSelect and the
     * selected items) that longClick, resetSelectView and the bottom-bar actions read.
     */
    public FileListNew2Adapter adapter;
    /**
     * Receives messages queued by the download callbacks. Code 10002 carries the toast text in
     * obj, and code 10001 asks for the completion dialog, so those callbacks do not build UI
     * themselves.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 10002: {
                    String msgStr = (String) msg.obj;
                    SpaceUtils.showToast(FileListActivity.this, msgStr);
                }
                break;
                case 10001: {
                    try {
                        // The dialog is built only once the batch counter has reached zero. A
                        // multi-file download therefore ends with a single dialog after its last
                        // file rather than one dialog per file.
                        if (download_count == 0) {
                            new CommonDialogNew2.Builder(FileListActivity.this).setCancelContent(getString(R.string.str_back_1))
                                    .setTitle(getString(R.string.str_space_81)).setContent(getString(R.string.str_space_604))
                                    .setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (fileBean != null) {


                                            }
                                        }
                                    }).create().show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                break;

            }

        }
    };
    private TextView title;
    private TextView images_sum;
    private TextView images_fsize;
    private FileFolderBean folderInfo;
    private TextView media_time;
    private TextView textview1;
    private TextView textview2;
    private TextView textview3;
    private TextView textview4;
    private TextView textview5;
    private TextView textview6;
    private LinearLayout layout_bottom;
    private String ids;
    private String tags;
    private LinearLayout layout_search_1;
    private ImageView detail;
    private boolean isMinePage;
    private String key_from;
    private PopupWindow popupWindow;
    private TextView tv_add_file;
    private LoadingDialog dialog;
    /**
     * The file last passed to clickDownload, downloadOrOpenFile or the batch loop. downloadSuccess
     * reopens this bean when the manager reports that the file already exists.
     */
    private FileBean fileBean;
    /**
     * When true, backPage asks before leaving unless cachePhotoStatusSuccess finds every cache
     * entry finished.
     */
    private boolean downLoading;
    private TextView tvCache;
    private int cacheStatus;
    LoadingDialog loaddingDialog = null;
    /**
     * On the back key's first press (repeat count 0), this opens the exit confirmation and returns
     * false, so the dialog still receives the key. Every other key, and repeated back presses,
     * return true and are consumed here.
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

    /**
     * Passes the folder as the serializable "data" extra that initData reads back. If the folder
     * is null, initData throws while building the adapter, prints the exception, and no list is
     * ever requested.
     */
    public static void actionStart(Activity context, FileFolderBean folderInfo) {
        context.startActivity(new Intent(context, FileListActivity.class).putExtra("data", folderInfo));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_document_list;
    }

    @Override
    protected void findViews() {
        findTitleView();

        lvfile = (ListView) findViewById(R.id.lvfile);
        title = (TextView) findViewById(R.id.title);
        images_sum = (TextView) findViewById(R.id.images_sum);
        images_fsize = (TextView) findViewById(R.id.images_fsize);

        media_time = (TextView) findViewById(R.id.media_time);

        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);
        textview3 = (TextView) findViewById(R.id.textview3);
        textview4 = (TextView) findViewById(R.id.textview4);
        textview5 = (TextView) findViewById(R.id.textview5);
        textview6 = (TextView) findViewById(R.id.textview6);

        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        layout_search_1 = (LinearLayout) findViewById(R.id.layout_search_1);

        detail = (ImageView) findViewById(R.id.detail);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_upload_time = (TextView) findViewById(R.id.tv_upload_time);
        tv_file_name = (TextView) findViewById(R.id.tv_file_name);
        tv_file_fsize = (TextView) findViewById(R.id.tv_file_fsize);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void setListener() {
        ivRight.setOnClickListener(this);
        ivRight2.setOnClickListener(this);

        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        textview6.setOnClickListener(this);
        detail.setOnClickListener(this);
        tv_upload_time.setOnClickListener(this);
        tv_file_name.setOnClickListener(this);
        tv_file_fsize.setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);
        // Both registrations are undone in onDestroy. After that, file and publish events stop
        // reaching this screen.
        FileUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The next page is requested only when scrolling has stopped at the last row, no
                // list request is pending, and fewer rows are loaded than the server total. For
                // example, with a total of 45 and 40 rows loaded, one more page is fetched; at 45
                // rows nothing happens.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading
                        && lastVisibleItem >= adapter.getCount() - 1 && adapter.getCount() < dataCount) {
                    loadMore();
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the last row on screen. For example, first visible row 30 with 10 rows
                // visible gives 39, which the idle check compares with the adapter's last
                // position.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;


            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            tvTitleBack.setText(getString(R.string.str_back_1));
            setTitleCenterText("文件夹");

            Drawable drawableMore = getResources().getDrawable(R.drawable.icon_detail_more_11);
            drawableMore.setBounds(0, 0, drawableMore.getMinimumWidth(), drawableMore.getMinimumHeight());
            ivRight.setImageDrawable(drawableMore);
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setPadding(40, 30, 0, 30);

            // The add icon is bounded by the more icon's minimum size, so both title icons occupy
            // the same box.
            Drawable drawableAdd = getResources().getDrawable(R.drawable.icon_add_4);
            drawableAdd.setBounds(0, 0, drawableMore.getMinimumWidth(), drawableMore.getMinimumHeight());
            ivRight2.setImageDrawable(drawableAdd);
            ivRight2.setVisibility(View.VISIBLE);
            ivRight2.setPadding(60, 30, 10, 30);


            widthHeight = DensityUitl.getDisplayWidthHeight();
            // folderInfo comes from the "data" extra set by actionStart and must be non-null for
            // the adapter and list request below.
            folderInfo = (FileFolderBean) getIntent().getSerializableExtra("data");
            key_from = getIntent().getStringExtra("key_from");
            isMinePage = true;
            if (adapter == null) {
                // The adapter gets the same datas list that the list reply later clears and
                // refills, followed by notifyDataSetChanged.
                adapter = new FileListNew2Adapter(this, datas, folderInfo.getFile_num(), this, this);
                lvfile.setAdapter(adapter);
            }


            // Without a network, the method returns before the header is filled or any request is
            // sent. The list stays as created, and no page is loaded until a later refresh.
            if (!NetworkUtils.hasNetWork(getApplicationContext())) {
                initCacheData();
                return;
            }
            mode = MODE_INIT;
            // The header is first drawn from the intent's folder. It is drawn again when the first
            // page arrives with the server's title, size and file count.
            initfolderInfoDataView();
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCacheData() {
    }

    /**
     * Restarting at page 0 makes the reply replace datas instead of appending to it. This is how
     * sort changes, moves, deletes and observer events reload the list.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount, pageIndex);
    }

    /**
     * pageIndex advances before the request is sent. If that request times out or fails, the
     * handler steps it back; for example 2 becomes 3 and then returns to 2, so the same page is
     * requested next time.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex += 1;
        getDateList(pageCount, pageIndex);
    }

    /**
     * Posts one page request with the folder id, page, page size and current sort order, and marks
     * it as the latest request through requestSeq.
     */
    private void getDateList(int count, int page) {
        RequestParams params = new RequestParams();
        // Assumes a logged-in user. The uuid comes from the application's login info, with no null
        // check here.
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("filefolder_id", folderInfo.getFilefolder_id());
        // p is the zero-based page index, and pagesize is pageCount, 20. Page 3 therefore asks for
        // rows 60 to 79 of the sorted folder.
        params.add("p", String.valueOf(page));
        params.add("pagesize", String.valueOf(count));
        params.add("order_field", order_field);
        params.add("order_direction", order_direction);
        params.add("lastopen", "1");
        // The three sort buttons stay disabled while a list request is in flight, so the sort
        // field cannot change between sending the request and merging its reply. Success, timeout
        // and failure of the latest request each re-enable them.
        resetUploadFileNameFsizeViewEnable(false);
        // Every call takes a new sequence number, and the callbacks drop replies whose number is
        // no longer the latest. If a refresh after a move sends seq 5 and a publish event then
        // sends seq 6, a late reply for 5 returns at the check and cannot overwrite the rows from
        // 6.
        final int seq = ++requestSeq;
        loading = true;
        SpaceClient.getInstance().post(this, "https://i.filehub.example/Api/File/get_list", params, new SpaceHttpHandler<FileListResult>(this, mode == MODE_INIT) {
            @Override
            public void onGetDataSuccess(FileListResult fileListResult) {
                // A stale reply returns before touching loading or the sort buttons, because the
                // newer request still owns them.
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                resetUploadFileNameFsizeViewEnable(true);
                if (fileListResult != null) {
                    // The server total drives both the scroll check and hasMore. The same value
                    // becomes the folder's file count below, so the header and paging agree.
                    dataCount = fileListResult.total;
                    // The title and size are overwritten only when the reply carries non-empty
                    // values; otherwise the intent's values stay in place.
                    if (!StringUtil.isEmpty(fileListResult.title)) {
                        folderInfo.setTitle(fileListResult.title);
                    }
                    if (!StringUtil.isEmpty(fileListResult.fsize)) {
                        folderInfo.setFsize(fileListResult.fsize);
                    }

                    folderInfo.setFile_num(fileListResult.total);
                    initfolderInfoDataView();
                    // pageIndex, not the request's own page argument, chooses between append and
                    // replace. The two match here because only the latest request gets past the
                    // sequence check.
                    if (pageIndex > 0) {
                        if (fileListResult.list != null) {
                            List<FileBean> list = new ArrayList<>();
                            for (FileBean item : fileListResult.list) {
                                list.add(item);
                            }
                            datas.addAll(list);
                        }

                    } else {
                        // Page 0 clears the rows first, so after a refresh the list shows exactly
                        // the server's first page, even when the reply list is null or empty.
                        datas.clear();
                        if (fileListResult.list != null && fileListResult.list.size() > 0) {
                            List<FileBean> list = new ArrayList<>();
                            for (FileBean item : fileListResult.list) {
                                list.add(item);
                            }
                            datas.addAll(list);
                        }
                    }

                    // An empty result hides the list view. The adapter is notified only when rows
                    // exist.
                    if (datas == null || datas.size() <= 0) {
                        lvfile.setVisibility(View.GONE);
                    } else {
                        adapter.notifyDataSetChanged();
                        lvfile.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                if (seq == requestSeq) {
                    loading = false;
                    if (page > 0) {
                        pageIndex = page - 1;
                    }
                    resetUploadFileNameFsizeViewEnable(true);
                }
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                if (seq == requestSeq) {
                    loading = false;
                    if (page > 0) {
                        pageIndex = page - 1;
                    }
                    resetUploadFileNameFsizeViewEnable(true);
                }
            }
        });
    }

    /**
     * True while fewer rows are loaded than the server total. For example, 20 of 45 gives true,
     * and 45 of 45 gives false.
     */
    protected boolean hasMore() {
        return datas.size() < dataCount;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llUploadImg: {
                Intent intent = new Intent(this, NativePhotoListForUploadActivity.class);
                intent.putExtra("filefolder_id", folderInfo.getFilefolder_id());
                startActivity(intent);
                // The photo selector's list is cleared after the upload screen is started.
                PhotoSelector.getInstance().clearImages();
            }
            break;
            case R.id.ivRight:
                // Selection mode is closed before the folder menu opens, which also empties ids.
                resetSelectView();
                PopupWindowUtil.getInstance().showFileMgrPop(this, ivRight, this);
                break;
            case R.id.detail: {//编辑
                resetSelectView();
                PopupWindowUtil.getInstance().showAlbumMgrPop(this, detail, this);
            }
            break;

            case R.id.tvShow:
                dimissPopuWindow();
                // The folder is shared only when it has a non-empty id. The package is built from
                // the folder's id, size and title.
                if (folderInfo != null && !StringUtil.isEmpty(folderInfo.getFilefolder_id())) {
                    SendPackagesActivity.actionStart(this, PackageInfo.toInfo("file", 3, folderInfo.getFilefolder_id(), "", "", folderInfo.getFsize(), folderInfo.getTitle()));
                }
                break;
            case R.id.tvEditAlbum:
                dimissPopuWindow();
                onclickEditAlbum(view);
                break;
            case R.id.tvDelAlbum:
                dimissPopuWindow();
                onclickDelAlbum(view);
                break;
            case R.id.tvCache:
                dimissPopuWindow();

                clickCache();
                break;
            case R.id.tvUploadAlbum:
            case R.id.tv_add_file:
            case R.id.ivRight2:
                dimissPopuWindow();
                addFile();
                break;
            case R.id.textview1: //下载
                // Bottom-bar actions need a selection. ids stays empty until longClick joins the
                // selected file ids, and with no selection a prompt activity is shown instead.
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                // The download reads the adapter's selection synchronously, before resetSelectView
                // clears it. Swapping these two calls would start no downloads.
                downloadSelectFile();
                resetSelectView();
                break;
            case R.id.textview2: //移动
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                // The picked target folder comes back to onActivityResult under request code 100,
                // where the move request reads the current ids.
                Intent intent = new Intent(FileListActivity.this, FileFolderListMoveActivity.class);
                intent.putExtra("isResult", true);
                startActivityForResult(intent, 100);
                break;
            case R.id.textview3:
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                // The confirm listener reads the ids field when it is tapped, so the files deleted
                // are those selected at that moment.
                new CommonDialogNew2.Builder(FileListActivity.this).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteFile2(ids);
                    }
                }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();


                break;
            case R.id.textview4: //全选
                // Toggles between select-all and none, and switches the label and icon the same
                // way initSelectAllView does from the adapter's state.
                if (adapter.isSelectAll()) {
                    adapter.cancelSelectAllPhotos();
                    textview4.setText("全选");
                    Drawable drawable4 = getResources().getDrawable(R.drawable.icon_select_3);
                    drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                    textview4.setCompoundDrawables(null, drawable4, null, null);
                } else {
                    adapter.selectAllPhotos();
                    textview4.setText("取消全选");
                    Drawable drawable4 = getResources().getDrawable(R.drawable.icon_select_5);
                    drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                    textview4.setCompoundDrawables(null, drawable4, null, null);
                }
                break;
            case R.id.textview5: //更多
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                showMoreMgrPop();

                break;
            case R.id.textview6: //分享
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                // show reads the selection before resetSelectView clears it. The order matters for
                // the same reason as the download button.
                show();
                resetSelectView();
                break;
            case R.id.tvMarkAll: //设置标星
                dimissPopuWindow();
                markAllPhotos();
                break;
            case R.id.tvMarkAllClear: //取消标星
                dimissPopuWindow();
                markAllPhotosClear();
                break;
            case R.id.tvMove: //移动
                dimissPopuWindow();
                Intent intentMove = new Intent(FileListActivity.this, FileFolderListMoveActivity.class);
                intentMove.putExtra("isResult", true);
                startActivityForResult(intentMove, 100);

                break;

            case R.id.tvDownload: //下载
                dimissPopuWindow();
                // Queues image downloads for the current selection before leaving selection mode.
                downloadImages();
                resetSelectView();
                break;

            case R.id.tvModifyTimestamp: //修改时间戳
                dimissPopuWindow();
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                break;
            case R.id.tvSelect:
                dimissPopuWindow();
                // Enters selection mode with nothing selected, then redraws the rows so they show
                // their selection controls.
                adapter.setSelect(true);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_upload_time:
                // Each sort header sets the field and direction, recolours the headers, and
                // reloads from page 0. Upload time and size sort descending, and file name sorts
                // ascending.
                order_field = "modify_at";
                order_direction = "desc";


                initUploadFileNameFsizeView();
                refresh();
                break;
            case R.id.tv_file_name:
                order_field = "filename";
                order_direction = "asc";


                initUploadFileNameFsizeView();
                refresh();
                break;
            case R.id.tv_file_fsize:
                order_field = "fsize";
                order_direction = "desc";

                initUploadFileNameFsizeView();
                refresh();
                break;
        }
    }


    /**
     * Builds a popup with edit and delete entries that route back through onClick. The popup is
     * anchored under the detail icon and shifted left by its measured width, minus the icon's
     * width, plus a further 300 pixels.
     */
    private void showAlbumMgrPop() {
        View popView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);
        popView.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        popView.findViewById(R.id.tvDelAlbum).setOnClickListener(this);

        TextView tvEditAlbum = (TextView) popView.findViewById(R.id.tvEditAlbum);
        TextView tvDelAlbum = (TextView) popView.findViewById(R.id.tvDelAlbum);

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置点击外消失
        popupWindow.setOutsideTouchable(true);
        //设置背景，才会具有外消失特性
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // update applies the outside-touch and background settings to the popup before it is
        // shown.
        popupWindow.update();
        popupWindow.showAsDropDown(detail, -popView.getMeasuredWidth() + detail.getWidth() - 300, 0);
    }

    /**
     * Dismisses both the popup this class builds and the one held by PopupWindowUtil, because menu
     * items can come from either.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    /**
     * Needs a network. The edit screen returns the changed folder under request code 10010, and
     * onActivityResult redraws the header from it.
     */
    public void onclickEditAlbum(View view) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        Intent intent = new Intent(getApplicationContext(), FileFolderEditActivity.class);
        intent.putExtra("data", folderInfo);
        startActivityForResult(intent, 10010);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

    }

    public void clickCache() {
    }

    /**
     * With no network, a toast is shown. On Wi‑Fi, caching starts at once. On mobile data, a
     * confirmation dialog must be accepted first.
     */
    private void showCacheDialog() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (!NetworkUtils.isWifi(getApplicationContext())) {
            new CommonDialog.Builder(this)
                    .setContent("确定在手机流量下缓存?")
                    .setIsCouple(true)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cachePhotos();
                        }
                    })
                    .create().show();
        } else {
            cachePhotos();
        }
    }

    private void cachePhotos() {
    }

    private void cacheWebView(String urlStr) {
    }

    private void CheckChachePhotoFailed() {
    }

    /**
     * Reports whether every entry in cacheLargeImage is true; an empty map gives true. For
     * example, {a: true, b: false} gives false.
     */
    private boolean cachePhotoStatusSuccess() {
        // The flag is cleared before the check. After one call, backPage no longer treats a cache
        // as running, even when this call returned false.
        downLoading = false;
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            if (!entry.getValue()) {
                return false;
            }
        }
        return true;
    }


    /**
     * After the network check and a confirmation, this removes the whole folder. On status 0 it
     * tells the user-data observers and finishes, because the folder shown here no longer exists.
     */
    public void onclickDelAlbum(View view) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        new CommonDialogNew2.Builder(this).setContent("您确定删除吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行删除逻辑
                RequestParams params = new RequestParams();
                params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                params.put("filefolder_id", folderInfo.getFilefolder_id());
                // The request and its handler use the application context, not the activity.
                SpaceClient.getInstance().post(getApplicationContext(), "https://i.filehub.example/Api/Album/remove", params, new SpaceHttpHandler<BaseBean>(getApplicationContext(), true) {
                    @Override
                    public void onGetDataSuccess(BaseBean baseBean) {
                        if (baseBean != null && baseBean.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "删除文件夹成功");
                            RefreshUserSubject.getInstance().refreshData();
                            finish();
                        } else {
                            DialogNewActivity.actionStart(FileListActivity.this.getContext(), "删除文件夹失败");
                        }
                    }
                });

            }
        }).create().show();


    }


    @Override
    public void motifyFileFolderName(String name) {
        title.setText(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
    }


    @Override
    protected void back() {
        backPage();
    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    /**
     * While a cache download is flagged, leaving asks for confirmation unless every cache entry
     * has finished. Otherwise the activity finishes at once.
     */
    private void backPage() {
        if (downLoading) {
            if (!cachePhotoStatusSuccess()) {
                showExitDialog();
                return;
            }
        }
        finish();
    }

    /**
     * Confirming finishes the activity. Cancelling leaves it open, and downLoading has already
     * been cleared by cachePhotoStatusSuccess.
     */
    private void showExitDialog() {
        new CommonDialog.Builder(this)
                .setContent("正在缓存图片中，确定退出?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .create().show();
    }

    @Override
    public void downloadSuccess(String url, boolean isFileExist) {

        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (isFileExist) {
            downloadOrOpenFile(fileBean);
        } else {
            // The guard keeps the counter from going below zero. A single download from
            // clickDownload leaves it at 0, so its success queues the dialog directly.
            if (download_count > 0) {
                download_count--;
            }
            if (download_count == 0) {
                handler.obtainMessage(10001, "下载成功").sendToTarget();
            }
        }


    }

    @Override
    public void downloadFailed(String url, int width, boolean isFileExist) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    protected String getEmptyViewDesc() {
        return "";
    }

    @Override
    public void initData(ContentInfo info) {

    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void toVideoView(String videoUrl) {

    }

    @Override
    public void toImageView(int index, String[] array) {

    }

    @Override
    public void showShare() {

    }

    @Override
    public void showComment() {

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
    public void setPriaseNum(int num) {

    }

    @Override
    public void setCommentNum(int num) {

    }

    @Override
    public void cancelGreate() {

    }

    @Override
    public void doGreate() {

    }

    @Override
    public void cancelPraised() {

    }

    @Override
    public void doPraised(String commentId) {

    }

    @Override
    public void toUserView(String userId) {

    }

    @Override
    public void toCommentView(String userId, String commentId, String content, String isPreview, String contentNum) {

    }

    @Override
    public void showCommentDialog(int type, String userId, String commentId, String content, String commentType) {

    }

    @Override
    public void delCommentSuccess(String commentId, String commentType) {

    }

    /**
     * Draws the header from folderInfo. The size line is written only when fsize is a numeric
     * string, which is parsed as a long and formatted by SpaceUtils. A formatting error is printed
     * and leaves the remaining views unchanged.
     */
    private void initfolderInfoDataView() {
        try {
            if (folderInfo != null) {
                if (!StringUtil.isEmpty(folderInfo.getTitle())) {
                    title.setText(folderInfo.getTitle());
                }
                // Both count lines use the same file_num, which is replaced by the server total
                // once a page arrives.
                String showString = String.format(getString(R.string.strspace_77), folderInfo.getFile_num() + "");
                images_sum.setText(showString);
                String showImageCount = String.format(getString(R.string.str_space_76), folderInfo.getFile_num() + "");
                tv_result.setText(showImageCount);

                if (!StringUtil.isEmpty(folderInfo.getFsize()) && StringUtil.isNumeric(folderInfo.getFsize())) {
                    String filsize = String.format(getString(R.string.str_photo_list_7), SpaceUtils.getExpireStr(Long.parseLong(folderInfo.getFsize())));
                    images_fsize.setText(filsize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void startPublishData(Object data) {

    }

    @Override
    public void publishSuccess(Object object) {
        refresh();
    }

    @Override
    public void uploadSuccess(Object object, String filefolder_id) {

    }

    @Override
    public void publishError(Object object) {
        try {
            if (object != null) {
                DialogNewActivity.actionStart(getContext(), object.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void progress(int progressSize, UploadResult uploadResult, int id) {

    }

    /**
     * Called through ItemLongClickListener. The ids argument is not read; ids is rebuilt from the
     * adapter's selection. The bottom bar appears, and the list gets 60dp of bottom padding so its
     * last rows are not hidden by the bar.
     */
    @Override
    public void longClick(String ids) {
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.VISIBLE);
        int height = SpaceUtils.dip2px(this, 60);
        lvfile.setPadding(0, 0, 0, height);
        initSelectAllView();
        StringBuilder sb = new StringBuilder();
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            setTitleCenterText(String.format(getString(R.string.str_space_46), adapter.getSelectPhotos().size() + ""));
            // Joins the selected file ids with commas and no trailing comma. For example, ids 7, 9
            // and 12 give "7,9,12", and the title shows the count 3. An empty selection clears
            // both the title and ids.
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                sb.append(adapter.getSelectPhotos().get(i).getFile_id());
                if (i < adapter.getSelectPhotos().size() - 1) {
                    sb.append(",");
                }
            }
            this.ids = sb.toString();
        } else {
            setTitleCenterText("");
            this.ids = "";
        }

    }

    /**
     * Syncs the select-all label and icon with the adapter's state, so the button reads as cancel
     * when everything is already selected.
     */
    private void initSelectAllView() {
        if (adapter.isSelectAll()) {
            textview4.setText("取消全选");
            Drawable drawable4 = getResources().getDrawable(R.drawable.icon_select_5);
            drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable4, null, null);
        } else {
            textview4.setText("全选");
            Drawable drawable4 = getResources().getDrawable(R.drawable.icon_select_3);
            drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable4, null, null);
        }
    }

    private void showMoreMgrPop() {
        PopupWindowUtil.getInstance().showMoreImageListMgrPop(this, textview5, this);
    }

    /**
     * Stars the selected files. On success it leaves selection mode and reloads page 0. On failure
     * it shows the server's message if there is one, otherwise a fixed text. An empty ids returns
     * without a request.
     */
    private void markAllPhotos() {
        if (StringUtil.isEmpty(ids)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 1);
        params.put("_ids", ids);
        SpaceClient.getInstance().post(this, "https://i.filehub.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean baseBean) {
                if (baseBean != null && baseBean.getStatus() == 0) {
                    resetSelectView();
                    initSelectAllView();
                    SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                    refresh();
                } else {
                    if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                        DialogNewActivity.actionStart(FileListActivity.this.getContext(), baseBean.getMessage());
                    } else {
                        DialogNewActivity.actionStart(FileListActivity.this.getContext(), "设置标星失败");
                    }
                }
            }
        });


    }

    /**
     * Same flow as markAllPhotos, but posts to the cancel endpoint. Success again resets the
     * selection and reloads page 0.
     */
    private void markAllPhotosClear() {
        if (StringUtil.isEmpty(ids)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 1);
        params.put("_ids", ids);
        SpaceClient.getInstance().post(this, "https://i.filehub.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean baseBean) {
                if (baseBean != null && baseBean.getStatus() == 0) {
                    resetSelectView();
                    initSelectAllView();
                    SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                    refresh();
                } else {
                    if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                        DialogNewActivity.actionStart(FileListActivity.this.getContext(), baseBean.getMessage());
                    } else {
                        DialogNewActivity.actionStart(FileListActivity.this.getContext(), "清除标星失败");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Code 100 is the folder picker for a move. After confirmation, the current ids and
            // the picked folder's id are posted. On success the selection is reset, page 0
            // reloads, and user observers are told.
            if (requestCode == 100) {
                FileFolderBean album = (FileFolderBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(this).setContent("您确定移动文件到文件夹《" + album.getTitle() + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RequestParams params = new RequestParams();
                        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                        params.put("file_ids", ids);
                        params.put("target_filefolder_id", album.getFilefolder_id());
                        SpaceClient.getInstance().post(FileListActivity.this, "https://i.filehub.example/Api/File/move", params, new SpaceHttpHandler<BaseBean>(FileListActivity.this, true) {
                            @Override
                            public void onGetDataSuccess(BaseBean baseBean) {
                                if (baseBean != null && baseBean.getStatus() == 0) {
                                    SpaceUtils.showToast(getApplicationContext(), "移动成功");
                                    resetSelectView();
                                    refresh();
                                    RefreshUserSubject.getInstance().refreshData();
                                } else {
                                    if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                                        DialogNewActivity.actionStart(FileListActivity.this.getContext(), baseBean.getMessage());
                                    } else {
                                        DialogNewActivity.actionStart(FileListActivity.this.getContext(), "移动失败");
                                    }
                                }
                            }
                        });

                    }
                }).show();
            } else if (requestCode == 101) {
                //修改文件
                String json = data.getStringExtra("data");
            } else if (requestCode == 102) {
                //修改标签
                tags = data.getStringExtra("tags");
                if (!StringUtil.isEmpty(tags)) {
                    resetSelectView();
                    refresh();
                }
            } else if (requestCode == 10010) {
                //更改文件夹名称
                folderInfo = (FileFolderBean) data.getSerializableExtra("data");
                if (folderInfo != null) {
                    initfolderInfoDataView();
                }
            } else if (requestCode == 104) {
                //删除后刷新
                resetSelectView();
                refresh();
            } else if (requestCode == 10012) {
                // Code 10012 is the file chooser. Paths are resolved on a worker thread, and the
                // upload screen is started only when at least one existing file was found.
                new Thread() {
                    public void run() {
                        super.run();
                        ArrayList<MediaData> mediaData = getFile(data);
                        if (mediaData != null && mediaData.size() > 0) {
                            PublishFile2Activity.actionStart(FileListActivity.this, folderInfo, mediaData);
                        }
                    }
                }.start();

            }
        }
    }

    @Override
    protected void backClick() {
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            resetSelectView();
        } else {
            finish();
        }
    }

    /**
     * Acts only in selection mode. It hides the bottom bar, removes the padding longClick added,
     * clears the adapter's selection and ids, and resets the title.
     */
    private void resetSelectView() {
        if (adapter.isSelect) {
            layout_search_1.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.GONE);
            lvfile.setPadding(0, 0, 0, 0);
            adapter.setSelect(false);
            adapter.clearSelectPhotos();
            adapter.notifyDataSetChanged();
            setTitleCenterText("");
            this.ids = "";
        }
    }

    /**
     * Needs the write-storage permission; without it, the tips screen opens and nothing is
     * downloaded. It queues one image download per selected file with a non-empty URL.
     */
    private void downloadImages() {
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (adapter == null || adapter.getSelectPhotos() == null || adapter.getSelectPhotos().size() <= 0) {
            return;
        }
        for (FileBean item : adapter.getSelectPhotos()) {
            if (!StringUtil.isEmpty(item.getFile_url())) {
                DownloadFileManager.getInstance().downloadImage(this,
                        item.getFile_url(),
                        item.getFile_id(), this);
            }

        }
    }


    /**
     * Joins the selected ids and adds up the sizes that are numeric strings, skipping the rest.
     * For example, sizes "100", "" and "250" give a total of 350 while all three ids are included.
     */
    private void show() {
        try {
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                StringBuilder idStr = new StringBuilder();
                long fsizeTotal = 0;
                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                    idStr.append(adapter.getSelectPhotos().get(i).getFile_id());
                    String fsize = adapter.getSelectPhotos().get(i).getFsize();
                    if (StringUtil.isNumeric(fsize)) {
                        fsizeTotal = fsizeTotal + Long.parseLong(fsize);
                    }

                    if (i < adapter.getSelectPhotos().size() - 1) {
                        idStr.append(",");
                    }
                }
                if (folderInfo != null) {
                    SendPackagesActivity.actionStart(FileListActivity.this, PackageInfo.toInfo("file", 5, "", "", idStr.toString(), fsizeTotal + "", folderInfo.getTitle()));
                } else {
                    SendPackagesActivity.actionStart(FileListActivity.this, PackageInfo.toInfo("file", 5, "", "", idStr.toString(), fsizeTotal + "", ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void clickView(FileBean bean) {
        // Single-row actions set ids to that one file, so a later move or delete acts on it.
        ids = bean.getFile_id();
        gotoView(bean);
    }

    @Override
    public void clikRename(FileBean bean) {
        ids = bean.getFile_id();
        FileEditActivity.actionStart(this, bean);
    }

    /**
     * Stores the bean so downloadSuccess can open it if the manager reports an existing copy. The
     * loading dialog is created once and reused on later taps.
     */
    @Override
    public void clickDownload(FileBean fileBean) {
        this.fileBean = fileBean;
        ids = fileBean.getFile_id();
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        dialog.loadingSoft();
        DownloadFileManager.getInstance().downLoadResFile(this,
                fileBean.getFile_url(),
                fileBean.getFile_id(),
                fileBean.getFile_ext(),
                fileBean.getTitle(), false, this);
    }

    @Override
    public void clickMove(FileBean bean) {
        // Sets ids to this file, then opens the same folder picker as the bottom bar; the move
        // itself happens in onActivityResult under code 100.
        ids = bean.getFile_id();
        Intent intent = new Intent(FileListActivity.this, FileFolderListMoveActivity.class);
        intent.putExtra("isResult", true);
        startActivityForResult(intent, 100);
    }

    @Override
    public void clickDelete(FileBean bean) {//删除文件
        // Sends the delete request directly with this file's id; there is no confirmation dialog
        // here.
        deleteFile2(bean.getFile_id());


    }

    @Override
    public void clickShow(FileBean bean) {
        if (bean != null && !StringUtil.isEmpty(bean.getFile_id())) {
            // Shares a single file when it has an id, using that file's own size and title.
            SendPackagesActivity.actionStart(this, PackageInfo.toInfo("file", 5, "", "", bean.getFile_id(), bean.getFsize(), bean.getTitle()));
        }
    }

    @Override
    public void clickLocalDelete(MediaData bean) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * The parameter shadows the ids field, so the caller decides which files are removed. On
     * status 0 the bottom bar is hidden, page 0 reloads, and user observers are told.
     */
    private void deleteFile2(String ids) {
        //执行删除逻辑
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("file_ids", ids);
        SpaceClient.getInstance().post(getContext(), "https://i.filehub.example/Api/File/remove", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(BaseBean baseBean) {
                if (baseBean != null && baseBean.getStatus() == 0) {
                    layout_bottom.setVisibility(View.GONE);
                    SpaceUtils.showToast(FileListActivity.this.getContext(), "删除文件成功");
                    refresh();
                    RefreshUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(FileListActivity.this.getContext(), "删除文件失败");
                }
            }
        });

    }

    /**
     * Chooses the viewer by extension, checking the fileEndingImage array before fileEndingVideo.
     * Images open the one-image viewer at position 0, videos open the player, and anything else is
     * opened locally or downloaded first.
     */
    private void gotoView(FileBean bean) {
        try {
            String fileExt = bean.getFile_ext();
            if (OpenFiles.checkEndsWithInStringArray(fileExt, getResources().getStringArray(
                    R.array.fileEndingImage))) {
                ArrayList<String> list = new ArrayList<>();
                list.add(bean.getFile_url());
                Intent intent = new Intent(this, ShowImageViewActivity.class);
                intent.putExtra("image", list);
                intent.putExtra("position", 0);
                intent.putExtra("file_bean", bean);
                startActivity(intent);
            } else if (OpenFiles.checkEndsWithInStringArray(fileExt, getResources().getStringArray(
                    R.array.fileEndingVideo))) {
                Intent intent = new Intent(this, SimpleVideoPlayer.class);
                intent.putExtra("path", bean.getFile_url());
                intent.putExtra("file_bean", bean);
                startActivity(intent);
            } else {
                downloadOrOpenFile(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With the write permission, an existing local copy opens at once. Otherwise the download runs
     * on a new thread, and downloadSuccess later opens the stored fileBean.
     */
    private void downloadOrOpenFile(FileBean bean) {
        this.fileBean = bean;
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (bean != null) {
            if (SpaceUtils.isFileExistExt(this, bean.getFile_url(), bean.getFile_ext(), bean.getTitle())) {
                SpaceUtils.openFileExtName(this, bean.getFile_url(), bean.getFile_ext(), bean.getTitle());
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        DownloadFileManager.getInstance().downLoadResFile(
                                FileListActivity.this,
                                bean.getFile_url(),
                                bean.getFile_id(),
                                bean.getFile_ext(),
                                bean.getTitle(), true, FileListActivity.this);
                    }
                }.start();
            }
        }
    }

    /**
     * Number of files still expected from the current bottom-bar batch. downloadSuccess decrements
     * it, and reaching 0 queues the completion dialog.
     */
    private int download_count;

    /**
     * Needs the write permission. It sets the counter to the selection size, then starts one
     * thread per selected file.
     */
    private void downloadSelectFile() {
        try {
            if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                PermissionTipsActivity.actionStart(this, 3, "");
                return;
            }
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                download_count = adapter.getSelectPhotos().size();
                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                    // photo is a fresh local variable on every iteration, so each thread downloads
                    // its own file. fileBean is overwritten too and ends up holding the last
                    // selected file.
                    FileBean photo = fileBean = adapter.getSelectPhotos().get(i);
                    new Thread() {
                        public void run() {
                            super.run();
                            DownloadFileManager.getInstance().downLoadResFile(
                                    FileListActivity.this,
                                    photo.getFile_url(),
                                    photo.getFile_id(),
                                    photo.getFile_ext(),
                                    photo.getTitle(), false, FileListActivity.this);
                        }
                    }.start();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void modifyFile(FileBean fileBean) {
        refresh();
    }

    @Override
    public void refreshFileFolder() {
        refresh();
    }

    /**
     * Updated by onScroll and read by the idle check to see whether the last loaded row is on
     * screen.
     */
    private int lastVisibleItem;
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * MODE_INIT, MODE_REFRESH or MODE_LOADMORE. getDateList passes whether it equals MODE_INIT
     * into the response handler.
     */
    private int mode;
    /**
     * Zero-based page of the latest list request. refresh sets it to 0, loadMore increments it,
     * and a failed later page rolls it back.
     */
    private int pageIndex = 0;
    /**
     * True from sending a list request until the latest one succeeds or fails. While true,
     * scrolling to the end does not request another page.
     */
    private boolean loading;
    /**
     * Incremented by getDateList on every request, so only callbacks carrying the current number
     * act.
     */
    private int requestSeq;
    private int pageCount = 20;
    private int[] widthHeight;
    private ArrayList<FileBean> datas = new ArrayList<>();
    /**
     * Maps string keys to finished flags; cachePhotoStatusSuccess reads it to decide whether back
     * needs a confirmation.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<>();
    /**
     * The default order is newest first by modification time, matching the highlighted upload-time
     * header.
     */
    private String order_field = "modify_at";
    private String order_direction = "desc";
    private String timestamp;

    private void addFile() {
        // On Android 11 and later, broad file access needs the all-files-access settings screen;
        // without it only that screen opens, and the chooser opens on the next tap. Earlier
        // versions request the read and write storage permissions at runtime under request code 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//Android 11
            if (!Environment.isExternalStorageManager()) { //没有申请
                Intent mIntent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                mIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(mIntent, 0);
                return;
            }

        } else {
            requestPermission2("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", 3);
        }


        // Generic content picker for any MIME type and openable items, with multiple selection
        // allowed. Results arrive in onActivityResult under code 10012.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 10012);
        } catch (ActivityNotFoundException ex) {
            SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
        }
    }

    /**
     * Turns the chooser result into MediaData entries tagged with this folder's id. A single pick
     * arrives in getData and several picks in ClipData. Paths come from OpenFiles.getPath, and
     * files that do not exist are skipped. Errors are printed, and the list built so far is
     * returned.
     */
    private ArrayList<MediaData> getFile(Intent data) {
        ArrayList<MediaData> mediaData = new ArrayList<>();
        try {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = OpenFiles.getPath(FileListActivity.this, uri);
                    // A URI with no resolvable path gives an empty list, so no upload screen
                    // starts.
                    if (StringUtil.isEmpty(path)) {
                        return mediaData;
                    }
                    LogUtils.error("===path==" + path);
                    File file = new File(path);
                    if (file.exists()) {
                        MediaData model = new MediaData();
                        model.setOriginalDataPath(path);
                        // The int cast holds lengths up to 2,147,483,647 bytes.
                        model.setSize((int) file.length());
                        model.setTitle(file.getName());
                        model.setFilefolder_id(folderInfo.getFilefolder_id());
                        // Duplicate entries are filtered out by MediaData's equals.
                        if (!mediaData.contains(model)) {
                            mediaData.add(model);
                        }
                    } else {
                        // This toast is shown from the worker thread that onActivityResult
                        // started.
                        SpaceUtils.showToast(FileListActivity.this, "此文件不存在");
                    }
                }
            } else if (data.getClipData() != null) {
                ClipData clipData = data.getClipData();
                if (clipData == null || clipData.getItemCount() <= 0) {
                    return mediaData;
                }
                // Every picked item is resolved the same way as a single pick, and files that do
                // not exist are silently skipped.
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    String path = OpenFiles.getPath(FileListActivity.this, uri);
                    File file = new File(path);
                    if (file.exists()) {
                        MediaData model = new MediaData();
                        model.setOriginalDataPath(path);
                        model.setSize((int) file.length());
                        model.setSize((int) file.length());

                        model.setTitle(file.getName());
                        model.setFilefolder_id(folderInfo.getFilefolder_id());
                        if (!mediaData.contains(model)) {
                            mediaData.add(model);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaData;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 19) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Highlights the active sort header with color_1 and dims the other two with color_2. An empty
     * or unknown field leaves the colours as they are.
     */
    private void initUploadFileNameFsizeView() {
        if (!StringUtil.isEmpty(order_field)) {
            switch (order_field) {
                case "modify_at":
                    tv_upload_time.setTextColor(getResources().getColor(R.color.color_1));
                    tv_file_name.setTextColor(getResources().getColor(R.color.color_2));
                    tv_file_fsize.setTextColor(getResources().getColor(R.color.color_2));

                    break;
                case "filename":
                    tv_upload_time.setTextColor(getResources().getColor(R.color.color_2));
                    tv_file_name.setTextColor(getResources().getColor(R.color.color_1));
                    tv_file_fsize.setTextColor(getResources().getColor(R.color.color_2));

                    break;
                case "fsize":
                    tv_upload_time.setTextColor(getResources().getColor(R.color.color_2));
                    tv_file_name.setTextColor(getResources().getColor(R.color.color_2));
                    tv_file_fsize.setTextColor(getResources().getColor(R.color.color_1));

                    break;
            }
        }
    }

    /**
     * Enables or disables the three sort headers together. getDateList disables them before
     * sending, and its latest request enables them again when it ends.
     */
    private void resetUploadFileNameFsizeViewEnable(boolean enable) {
        if (enable) {
            tv_upload_time.setEnabled(true);
            tv_file_name.setEnabled(true);
            tv_file_fsize.setEnabled(true);
        } else {
            tv_upload_time.setEnabled(false);
            tv_file_name.setEnabled(false);
            tv_file_fsize.setEnabled(false);
        }
    }


}
