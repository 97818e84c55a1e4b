/*
 * Shows the files of one secure folder as a paged list and handles what the user does with them:
 * selecting, moving, deleting, starring, decrypting for download, and adding new files. The folder
 * arrives in the launch intent. Every list request goes through getDateList, whose callback
 * rewrites the shared datas list and the header views. A long press in the adapter turns on
 * selection mode, and the chosen file ids are joined into the ids field; the bottom bar buttons,
 * the move result in onActivityResult and the star actions all read that field. Download results
 * come back through the DownloadFileManager listener methods and reach the screen through the
 * handler's message codes.
 */
package cc.xwg.space.ui.securityFile;

import android.Manifest;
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import cc.xwg.space.bean.SecurityFileDecryptBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.observer.FileObserver;
import cc.xwg.space.observer.FileUserSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.detail.IFDetailView;
import cc.xwg.space.ui.file.IFileViewNew;
import cc.xwg.space.ui.file.OpenFiles;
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
 * Implements several callback interfaces so the adapter, the observer subjects and
 * DownloadFileManager can call straight back into this activity. Many of those callbacks have
 * empty bodies, so events sent to them change nothing on this screen.
 */
public class SecurityFileListActivity extends PBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, FileObserver, DownloadFileManager.DownloadFileListener, IFDetailView, PublishDataObserver, ItemLongClickListener, IFileViewNew {

    /**
     * Read only by the two download callbacks, each of which checks it for null before dismissing
     * it.
     */
    private LoadingDialog dialog;

    private LinearLayout layout_bottom;

    private ListView lvfile;

    private TextView title, images_sum, images_fsize, media_time, tv_result;

    private String key_from;

    /**
     * 文件夹信息
     */
    private FileFolderBean folderInfo;

    /**
     * Page number sent as "p". refresh sets it to 0, loadMore raises it before sending, and a
     * failed load-more lowers it again, so the next attempt asks for the same page.
     */
    private int pageIndex = 0;
    /**
     * Page size sent as "pagesize" on every list request.
     */
    private int pageCount = 20;
    /**
     * Index of the last row on screen, recomputed on every scroll callback.
     */
    private int lastVisibleItem;
    /**
     * Set in loadMore and cleared in the response or failure callbacks, so the scroll listener
     * cannot start a second page request while one is pending.
     */
    private boolean loadingMore;

    /**
     * Passed to the adapter in initData. The list callback changes it in place, and the adapter
     * shows the new rows after notifyDataSetChanged.
     */
    private ArrayList<FileBean> datas = new ArrayList<>();
    public SecurityFileListNew2Adapter adapter;

    /**
     * Request modes kept in mode. getDateList passes a flag to SpaceHttpHandler that is true only
     * for MODE_INIT, and records whether the request is MODE_LOADMORE.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    private int mode;
    /**
     * Total file count from the last list response. The scroll listener compares it with the
     * adapter count to decide whether to fetch another page. It stays 0 until the first response,
     * so nothing loads more before then.
     */
    private int dataCount;

    private TextView tvCache;
    private int cacheStatus;
    private boolean isMinePage;

    /**
     * Puts the folder under the "data" extra that initData reads back with getSerializableExtra.
     * FileFolderBean must therefore be Serializable.
     */
    public static void actionStart(Activity context, FileFolderBean data) {
        Intent intent = new Intent(context, SecurityFileListActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * Receives messages posted from the download callbacks. Code 10001 follows the last success of
     * a batch, and code 10002 carries a failure text in obj. Posting them here moves the dialog
     * and the toast onto this handler's thread.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 10001:
                try {
                    // Checks the counter again when the message is handled, not when it was
                    // posted. If a new batch raised the counter in between, no dialog is shown.
                    if (download_count == 0) {
                        new CommonDialogNew2.Builder(SecurityFileListActivity.this).setCancelContent(getString(R.string.str_back_1)).setTitle(getString(R.string.str_space_81)).setContent(getString(R.string.str_space_604)).setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10002:
                // The cast requires obj to be a String, which downloadFailed supplies.
                String msstr = (String) msg.obj;
                SpaceUtils.showToast(SecurityFileListActivity.this, msstr);
                break;
            default:
                break;
            }
        }
    };
    /**
     * Last file touched by clickDownload, downloadOrOpenFile, OpenFileViews and
     * downloadSelectFile. When isOpen is true, downloadSuccess opens this field, not the file_id
     * it is given.
     */
    private FileBean fileBean;
    private LinearLayout layout_search_1;
    private TextView textview1, textview2, textview3, textview4, textview5;
    private ImageView detail;
    private TextView tv_add_file;
    /**
     * Comma-joined file ids of the current selection, or one id set by a single-item action such
     * as clickMove or clickDownload. It is empty when nothing is selected, and the bottom bar
     * actions refuse to run in that case.
     */
    private String ids;
    private String timestamp;
    private String tags;
    LoadingDialog loaddingDialog = null;
    private int[] widthHeight;

    // 返回键时提示正在缓存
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

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_secret_file_list;
    }

    @Override
    protected void findViews() {
        findTitleView();
        lvfile = (ListView) findViewById(R.id.lvfile);

        title = (TextView) findViewById(R.id.title);

        images_sum = (TextView) findViewById(R.id.images_sum);

        images_fsize = (TextView) findViewById(R.id.images_fsize);

        media_time = (TextView) findViewById(R.id.media_time);
        textview1 = findViewById(R.id.textview1);
        textview2 = findViewById(R.id.textview2);
        textview3 = findViewById(R.id.textview3);
        textview4 = findViewById(R.id.textview4);
        textview5 = findViewById(R.id.textview5);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        layout_search_1 = (LinearLayout) findViewById(R.id.layout_search_1);
        detail = (ImageView) findViewById(R.id.detail);

        tv_result = findViewById(R.id.tv_result);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // OpenFiles.deleteFileViews also runs in onDestroy and at the start of
        // downloadOrOpenFileViews.
        OpenFiles.deleteFileViews(this);
    }

    @Override
    protected void setListener() {
        ivRight.setOnClickListener(this);
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        detail.setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);

        // Both registrations are undone in onDestroy. Without that, the subjects would keep
        // calling a finished activity.
        FileUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);

        lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reacts only when scrolling stops, so one fling can start at most one page
                // request.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Loads another page only if no load-more is pending and fewer rows are shown
                    // than the server total. Example: 40 rows shown of 45 means one more request.
                    if (!loadingMore && adapter.getCount() < dataCount) { // 加载更多
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Example: first visible row 5 with 8 rows on screen gives a last visible index of
                // 12.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Any exception here is only logged. If the "data" extra is missing, folderInfo is null
        // and building the adapter throws, so refresh is never reached and no list request is
        // sent.
        try {
            tvTitleBack.setText(getString(R.string.str_back_1));

            setTitleCenterText("文件夹");

            widthHeight = DensityUitl.getDisplayWidthHeight();

            folderInfo = (FileFolderBean) getIntent().getSerializableExtra("data");

            key_from = getIntent().getStringExtra("key_from");

            isMinePage = true;

            // Builds the adapter only once, over the shared datas list and with the folder's file
            // count, passing this activity twice as its callback targets.
            if (adapter == null) {
                adapter = new SecurityFileListNew2Adapter(this, datas, folderInfo.getFile_num(), this, this);
                lvfile.setAdapter(adapter);
            }

            // MODE_INIT is set while the header is filled from the intent's folder data. refresh
            // then switches mode to MODE_REFRESH before the first request is built.
            mode = MODE_INIT;
            initfolderInfoDataView();

            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCacheData() {
    }

    private void refresh() {
        // Page 0 tells the response callback to replace the list instead of adding to it.
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount, pageIndex);
    }

    private void loadMore() {
        mode = MODE_LOADMORE;
        // The flag is set before the request goes out so the scroll listener cannot start another
        // one.
        loadingMore = true;
        pageIndex++;
        getDateList(pageCount, pageIndex);
    }


    private void getDateList(int pageCount, int page) {

        // Sends the logged-in uuid, the folder id, the page number and size, and lastopen "1".
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        mRequestParams.add("filefolder_id", folderInfo.getFilefolder_id());
        mRequestParams.add("p", String.valueOf(page));
        mRequestParams.add("pagesize", String.valueOf(pageCount));
        mRequestParams.add("lastopen", "1");
        // Captured now because mode is a field that a later refresh or loadMore may change before
        // this response arrives.
        final boolean isLoadMore = mode == MODE_LOADMORE;

        SpaceClient.getInstance().post(this, "https://api.files-app.example/Api/SecurityFile/get_list", mRequestParams, new SpaceHttpHandler<FileListResult>(this, mode == MODE_INIT) {

            @Override
            public void onGetDataSuccess(FileListResult data) {
                if (isLoadMore) {
                    loadingMore = false;
                }

                // The server total drives both the scroll listener's load-more check and the file
                // count shown in the header.
                dataCount = data.total;

                if (data != null) {
                    if (!StringUtil.isEmpty(data.title)) {
                        // Empty title or size values from the server leave the current folder
                        // values in place. The file count is always overwritten with the total.
                        folderInfo.setTitle(data.title);
                    }
                    if (!StringUtil.isEmpty(data.fsize)) {
                        folderInfo.setFsize(data.fsize);
                    }
                    folderInfo.setFile_num(data.total);

                    initfolderInfoDataView();

                    // Reads pageIndex when the response arrives: a page above 0 adds its rows, and
                    // page 0 clears the list first. Example: after pages 0 and 1 of 20 rows, the
                    // list holds 40; a refresh resets to page 0 and its reply replaces them with
                    // 20.
                    if (pageIndex > 0) {
                        if (data.list != null) {
                            List<FileBean> pics = new ArrayList<>();
                            for (FileBean photo : data.list) {
                                pics.add(photo);
                            }
                            datas.addAll(pics);
                        }
                    } else {
                        datas.clear();
                        if (data.list != null && data.list.size() > 0) {
                            List<FileBean> pics = new ArrayList<FileBean>();
                            for (FileBean photo : data.list) {
                                pics.add(photo);
                            }
                            datas.addAll(pics);
                        }
                    }

                    // Notifies the adapter only when rows exist. An empty result hides the list
                    // view instead.
                    if (datas != null && datas.size() > 0) {
                        adapter.notifyDataSetChanged();
                        lvfile.setVisibility(View.VISIBLE);
                    } else {
                        lvfile.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                // Only a load-more that is still pending rolls back its page. Example: pageIndex 3
                // drops to 2, so the next idle scroll asks for page 3 again.
                if (isLoadMore && loadingMore) {
                    loadingMore = false;
                    pageIndex--;
                }
                initCacheData();
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                if (isLoadMore && loadingMore) {
                    loadingMore = false;
                    pageIndex--;
                }
                initCacheData();
            }

        });

    }

    /**
     * Example: 40 rows loaded with a total of 45 returns true, and 45 of 45 returns false.
     */
    protected boolean hasMore() {
        return datas.size() < dataCount;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

    }

    @Override
    public void onClick(View v) {
        // Handles clicks from the title bar, the bottom selection bar, the add-file button, and
        // the menus built by PopupWindowUtil, which receive this activity as their click listener.
        int viewId = v.getId();
        if (viewId == R.id.llUploadImg) {
            Intent intent = new Intent(this, NativePhotoListForUploadActivity.class);
            intent.putExtra("filefolder_id", folderInfo.getFilefolder_id());
            startActivity(intent);
            // Clears the shared PhotoSelector right after the upload screen is started.
            PhotoSelector.getInstance().clearImages();
        } else if (viewId == R.id.ivRight) {
            resetSelectView();
            addFile();
        } else if (viewId == R.id.detail) {
            resetSelectView();
            PopupWindowUtil.getInstance().showAlbumMgrPop(this, detail, this);
        } else if (viewId == R.id.tvEditAlbum) {
            dimissPopuWindow();
            onclickEditAlbum(v);
        } else if (viewId == R.id.tvDelAlbum) {
            dimissPopuWindow();
            onclickDelAlbum(v);
        } else if (viewId == R.id.tvCache) {
            dimissPopuWindow();
            clickCache();
        } else if (viewId == R.id.tvUploadAlbum || viewId == R.id.tv_add_file) {
            dimissPopuWindow();
            addFile();
        } else if (viewId == R.id.textview1) {
            // The download, move, delete and more-actions buttons all need a non-empty ids, which
            // longClick rebuilds whenever the selection changes.
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            downloadSelectFile();
            resetSelectView();
        } else if (viewId == R.id.textview2) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            Intent intent2 = new Intent(this, SecurityFileFolderListMoveActivity.class);
            intent2.putExtra("isResult", true);
            // Request code 100 comes back to onActivityResult, which asks for confirmation and
            // then moves the files in ids to the chosen folder.
            startActivityForResult(intent2, 100);
        } else if (viewId == R.id.textview3) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            // The click listener reads the ids field when the user confirms, not when the dialog
            // opens.
            new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFile2(ids);
                }
            }).setContent("确定删除么？").setOutTouchDismiss(false).create().show();
        } else if (viewId == R.id.textview4) {
            // Switches between select-all and clear-all and swaps the icon to match. setBounds is
            // needed because setCompoundDrawables draws each drawable at the bounds it already
            // has.
            if (adapter.isSelectAll()) {
                adapter.cancelSelectAllPhotos();
                textview4.setText("全选");
                Drawable dra = getResources().getDrawable(R.drawable.icon_select_3);
                dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                textview4.setCompoundDrawables(null, dra, null, null);
            } else {
                adapter.selectAllPhotos();
                textview4.setText("取消全选");
                Drawable dra = getResources().getDrawable(R.drawable.icon_select_5);
                dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                textview4.setCompoundDrawables(null, dra, null, null);
            }
        } else if (viewId == R.id.textview5) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            showMoreMgrPop();
        } else if (viewId == R.id.tvMarkAll) {
            dimissPopuWindow();
            markAllPhotos();
        } else if (viewId == R.id.tvMarkAllClear) {
            dimissPopuWindow();
            markAllPhotosClear();
        } else if (viewId == R.id.tvMove) {
            dimissPopuWindow();
            Intent intent2 = new Intent(this, SecurityFileFolderListMoveActivity.class);
            intent2.putExtra("isResult", true);
            startActivityForResult(intent2, 100);
        } else if (viewId == R.id.tvDownload) {
            dimissPopuWindow();
            downloadImages();
            resetSelectView();
        } else if (viewId == R.id.tvModifyTimestamp) {
            dimissPopuWindow();
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }

        }
    }

    private PopupWindow popupWindow;

    /**
     * Builds a focusable, wrap-content popup with edit and delete entries and sends their clicks
     * to onClick.
     */
    private void showAlbumMgrPop() {
        View albumMgrPopView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);
        albumMgrPopView.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        albumMgrPopView.findViewById(R.id.tvDelAlbum).setOnClickListener(this);

        TextView tvEditAlbum = (TextView) albumMgrPopView.findViewById(R.id.tvEditAlbum);
        TextView tvDelAlbum = (TextView) albumMgrPopView.findViewById(R.id.tvDelAlbum);
        popupWindow = new PopupWindow(albumMgrPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setOutsideTouchable(true);

        // Sets a background drawable and outside touchability so a tap outside the popup closes
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.update();

        // The x offset is the detail view's width minus the popup's measured width, minus 300 px.
        // Example: a 200 px popup and a 48 px icon give -452.
        popupWindow.showAsDropDown(detail, -albumMgrPopView.getMeasuredWidth() + detail.getWidth() - 300, 0);
    }

    /**
     * Closes both this class's popup and the one PopupWindowUtil shows, because menu clicks can
     * come from either.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    /**
     * Needs a network connection. Opens the folder editor with request code 10010, and
     * onActivityResult replaces folderInfo with the edited copy it returns.
     */
    public void onclickEditAlbum(View v) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        Intent intent = new Intent(getApplicationContext(), SecurityFileFolderEditActivity.class);
        intent.putExtra("data", folderInfo);
        startActivityForResult(intent, 10010);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void clickCache() {
    }

    /**
     * Asks for confirmation before caching on a non-Wi-Fi connection and caches straight away on
     * Wi-Fi. Without any network it only shows the failure dialog.
     */
    private void showCacheDialog() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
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

    private void cachePhotos() {
    }

    /**
     * Maps cache entries to whether each finished. cachePhotoStatusSuccess reads it to decide
     * whether leaving needs a warning.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<>();
    private boolean iscache = true;

    private void CheckChachePhotoFailed() {
    }

    private boolean downLoading;

    /**
     * Returns true only if every entry is true, and an empty map returns true. It also clears
     * downLoading, so after one call, the next backPage finishes without asking.
     */
    private boolean cachePhotoStatusSuccess() {
        downLoading = false;
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            if (!entry.getValue()) {
                return false;
            }
        }
        return true;
    }

    private void cacheWebView(String filefolderId) {
    }

    private void showDelDialog() {
    }

    /**
     * Deletes the whole folder after confirmation. On status 0 it tells RefreshUserSubject
     * observers and closes this screen; any other reply shows a failure dialog.
     */
    public void onclickDelAlbum(View v) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        new CommonDialogNew2.Builder(this).setContent("确定删除?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                params.put("filefolder_id", folderInfo.getFilefolder_id());
                SpaceClient.getInstance().post(getApplicationContext(), "https://api.files-app.example/Api/Album/remove", params, new SpaceHttpHandler<BaseBean>(getApplicationContext(), true) {
                    @Override
                    public void onGetDataSuccess(BaseBean data) {
                        if (null != data && data.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "删除文件夹成功");
                            RefreshUserSubject.getInstance().refreshData();
                            finish();
                        } else {
                            DialogNewActivity.actionStart(getContext(), "删除文件夹失败");
                        }
                    }
                });
            }
        }).create().show();
    }

    @Override
    public void loadUrl(String url) {
    }

    @Override
    public void toUserView(String userid) {
    }

    @Override
    public void toCommentView(String filefolder_id, String target_id, String type_id, String title, String comment_id) {
    }

    @Override
    public void setCommentNum(int commentNum) {

    }

    @Override
    public void setPriaseNum(int praiseNum) {

    }

    @Override
    public void showComment() {

    }

    /**
     * Only the title view changes; folderInfo keeps its old title.
     */
    @Override
    public void motifyFileFolderName(final String name) {
        title.setText(name);
    }


    @Override
    public void toImageView(int currentItem, String[] imgs) {
    }

    @Override
    public void toVideoView(String vpath) {
    }

    @Override
    public void showCommentDialog(int type, String id, String target_id, String pre, String rep) {

    }

    @Override
    public void delCommentSuccess(String commentId, String targetId) {

    }

    @Override
    public void showShare() {

    }

    @Override
    public void finishView() {

    }

    @Override
    public void initData(ContentInfo info) {

    }

    /**
     * An empty string means no description text for the empty view.
     */
    @Override
    protected String getEmptyViewDesc() {
        return "";
    }

    /**
     * Removes both subjects registered in setListener, then runs the same OpenFiles cleanup as
     * onResume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        OpenFiles.deleteFileViews(this);
    }

    @Override
    public void doPraised(String recordId) {

    }

    @Override
    public void doGreate() {
    }

    @Override
    public void cancelGreate() {

    }

    @Override
    public void cancelPraised() {

    }

    @Override
    public void clickShow(FileBean fileBean) {
    }

    @Override
    public void clickView(FileBean fileBean) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void dismissProgress() {
    }


    /**
     * The title-bar back and the system back both go through backPage, so both get the same
     * caching check.
     */
    @Override
    protected void back() {
        backPage();
    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    private void backPage() {
        // Example: while downLoading is true with one entry still false, the first back shows the
        // exit dialog. That check has cleared downLoading, so a second back finishes at once.
        if (downLoading && !cachePhotoStatusSuccess()) {
            showExitDialog();
            return;
        }
        finish();
    }

    private void showExitDialog() {
        // Confirming finishes the activity; cancelling keeps the user on this screen.
        new CommonDialog.Builder(this).setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).create().show();
    }

    @Override
    public void startPublishData(Object obj) {

    }

    /**
     * A null message is ignored. Anything else is shown as text in a DialogNewActivity.
     */
    @Override
    public void publishError(Object message) {
        try {
            if (message != null) {
                DialogNewActivity.actionStart(getContext(), message.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reloads from page 0, so a newly published file appears in the list.
     */
    @Override
    public void publishSuccess(Object obj) {
        refresh();
    }

    @Override
    public void uploadSuccess(Object obj, String message) {

    }

    @Override
    public void clikRename(final FileBean media) {
        // Stores the renamed file's id in ids, then opens the edit screen for that file.
        this.ids = media.getFile_id();
        SecurityFileEditActivity.actionStart(this, media);
    }

    @Override
    public void progress(int progress, final UploadResult result, int index) {

    }

    /**
     * Does not lower download_count. A batch with any failed file therefore never reaches zero,
     * and its completion dialog is not shown.
     */
    @Override
    public void downloadFailed(String file_id, int downloadIndex, boolean isOpen) {
        if (dialog != null)
            dialog.dismissDialog();
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * Batch downloads (isOpen false) count down. Example: 3 selected files go 3 to 2 to 1 to 0,
     * and the third success posts 10001. An open request instead opens the fileBean field.
     */
    @Override
    public void downloadSuccess(String file_id, boolean isOpen) {
        if (dialog != null)
            dialog.dismissDialog();
        if (!isOpen) {
            if (download_count > 0) {
                download_count--;
            }
            if (download_count == 0) {
                handler.obtainMessage(10001, "下载成功").sendToTarget();
            }
        } else {
            OpenFileViews(fileBean, isOpen);
        }
    }

    /**
     * Set to the selection size by downloadSelectFile and lowered by downloadSuccess. It never
     * goes below zero.
     */
    private int download_count;

    @Override
    public void clickLocalDelete(MediaData media) {

    }

    /**
     * 初始化文件夹信息视图
     */
    private void initfolderInfoDataView() {
        try {
            if (folderInfo != null) {
                if (!StringUtil.isEmpty(folderInfo.getTitle())) {
                    title.setText(folderInfo.getTitle());
                }
                // The file count is formatted through the strspace_77 string for both images_sum
                // and the coloured tv_result.
                String prefix2 = String.format(getString(R.string.strspace_77), folderInfo.getFile_num() + "");
                images_sum.setText(prefix2);
                String prefix3 = String.format(getString(R.string.strspace_77), folderInfo.getFile_num() + "");
                String prefix4 = folderInfo.getFile_num() + "";
                SpannableString sps = new SpannableString(prefix3);
                // The span runs from length-4-n to length-3, where n is the digit count. Example:
                // a 12-character text with count "35" colours characters 6 to 8. If three
                // characters follow the number, that is the number plus the character before it.
                sps.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), prefix3.length() - 4 - prefix4.length(), prefix3.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_result.setText(sps);
                // The size is parsed only when it is numeric and non-empty, then passed through
                // SpaceUtils.getExpireStr. Otherwise the previous size text stays.
                if (!StringUtil.isEmpty(folderInfo.getFsize()) && StringUtil.isNumeric(folderInfo.getFsize())) {
                    String prefix = String.format(getString(R.string.str_photo_list_7), SpaceUtils.getExpireStr(Long.parseLong(folderInfo.getFsize())));
                    images_fsize.setText(prefix);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the adapter when selection changes. It shows the bottom bar and adds 60 dp of
     * bottom padding so the last row is not hidden under the bar. Then it joins the selected ids,
     * for example files 7, 9 and 12 give "7,9,12", and puts the count in the title.
     */
    @Override
    public void longClick(String type) {
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.VISIBLE);
        int offset = SpaceUtils.dip2px(this, 60);
        lvfile.setPadding(0, 0, 0, offset);
        initSelectAllView();
        StringBuilder sb = new StringBuilder();
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            setTitleCenterText(String.format(getString(R.string.str_space_46), adapter.getSelectPhotos().size() + ""));
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                sb.append(adapter.getSelectPhotos().get(i).getFile_id());
                if (i < adapter.getSelectPhotos().size() - 1) {
                    sb.append(",");
                }
            }
            ids = sb.toString();
        } else {
            setTitleCenterText("");
            ids = "";
        }
    }

    /**
     * Matches the select-all button's text and icon to the adapter's current state.
     */
    private void initSelectAllView() {
        if (adapter.isSelectAll()) {
            textview4.setText("取消全选");
            Drawable dra = getResources().getDrawable(R.drawable.icon_select_5);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            textview4.setCompoundDrawables(null, dra, null, null);
        } else {
            textview4.setText("全选");
            Drawable dra = getResources().getDrawable(R.drawable.icon_select_3);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            textview4.setCompoundDrawables(null, dra, null, null);
        }
    }

    private void showMoreMgrPop() {
        PopupWindowUtil.getInstance().showMoreImageListMgrPop(SecurityFileListActivity.this, textview5, this);
    }

    /**
     * Sends ids with type 1 to the set endpoint, and only if something is selected. Success clears
     * selection and reloads the list; a failure shows the server message if there is one.
     */
    private void markAllPhotos() {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 1);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(this, "https://api.files-app.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {
                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (null != data && data.getStatus() == 0) {
                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                        refresh();
                    } else if (!StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "设置标星失败");
                    }
                }
            });
        }
    }


    /**
     * Sends the same parameters as markAllPhotos to the cancel endpoint and handles the reply the
     * same way.
     */
    private void markAllPhotosClear() {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 1);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(this, "https://api.files-app.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {
                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (null != data && data.getStatus() == 0) {
                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                        refresh();
                    } else if (!StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "清除标星失败");
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                //移动文件
                final FileFolderBean albumIno = (FileFolderBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(this).setContent("确定移动文件到文件夹《" + albumIno.getTitle() + "》?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestParams params = new RequestParams();
                        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                        params.put("file_ids", ids);
                        params.put("target_filefolder_id", albumIno.getFilefolder_id());
                        SpaceClient.getInstance().post(SecurityFileListActivity.this, "https://api.files-app.example/Api/SecurityFile/move", params, new SpaceHttpHandler<BaseBean>(SecurityFileListActivity.this, true) {
                            @Override
                            public void onGetDataSuccess(BaseBean data) {
                                if (null != data && data.getStatus() == 0) {
                                    SpaceUtils.showToast(getApplicationContext(), "移动成功");
                                    resetSelectView();
                                    refresh();
                                    // After a move, both this list and other RefreshUserSubject
                                    // observers reload.
                                    RefreshUserSubject.getInstance().refreshData();
                                } else if (!StringUtil.isEmpty(data.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getContext(), "移动失败");
                                }
                            }
                        });
                    }
                }).show();
            } else if (requestCode == 101) {
                data.getStringExtra("data");
            } else if (requestCode == 102) {
                // Reloads only when the returned tags value is non-empty.
                tags = data.getStringExtra("tags");
                if (!StringUtil.isEmpty(tags)) {
                    resetSelectView();
                    refresh();
                }
            } else if (requestCode == 10010) {
                // Replaces folderInfo with the edited copy. A missing extra sets it to null and
                // skips the header update.
                folderInfo = (FileFolderBean) data.getSerializableExtra("data");
                if (null != folderInfo) {
                    initfolderInfoDataView();
                }
            } else if (requestCode == 104) {
                resetSelectView();
                refresh();
            } else if (requestCode == 10012) {
                // Files picked through the chooser in addFile go to the publish screen together
                // with this folder.
                ArrayList<MediaData> imgPath = getFile(data);
                if (imgPath != null && imgPath.size() > 0) {
                    PublishSecurityFile2Activity.actionStart(SecurityFileListActivity.this, folderInfo, imgPath);
                }
            }
        }
    }

    @Override
    protected void backClick() {
        // With files selected, back clears the selection; with none selected, it closes the
        // screen.
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            resetSelectView();
        } else {
            finish();
        }
    }

    private void resetSelectView() {
        // Does nothing unless the adapter is in select mode. It undoes longClick's 60 dp padding,
        // clears the selection and empties ids.
        if (adapter.isSelect) {
            layout_search_1.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.GONE);
            lvfile.setPadding(0, 0, 0, 0);
            adapter.setSelect(false);
            adapter.clearSelectPhotos();
            adapter.notifyDataSetChanged();
            setTitleCenterText("");
            ids = "";
        }
    }

    private void downloadImages() {
        // Without write-storage permission, opens the permission tips screen and downloads
        // nothing.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(SecurityFileListActivity.this, 3, "");
            return;
        }
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            for (FileBean fileBean : adapter.getSelectPhotos()) {
                // Only selected files with a non-empty URL are sent to downloadImage.
                // download_count is not touched here.
                if (!StringUtil.isEmpty(fileBean.getFile_url())) {
                    DownloadFileManager.getInstance().downloadImage(SecurityFileListActivity.this, fileBean.getFile_url(), fileBean.getFile_id(), SecurityFileListActivity.this);
                }
            }
        }
    }

    private void show() {
        try {
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                ArrayList<String> imgList = new ArrayList<>();
                for (int j = 0; j < adapter.getSelectPhotos().size(); j++) {
                    imgList.add(adapter.getSelectPhotos().get(j).getFile_url());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickDownload(final FileBean fileBean) {
        this.fileBean = fileBean;
        ids = fileBean.getFile_id();
        new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecurityFileDecrypt(fileBean, false);
            }
        }).setContent("您确定解密并下载该文件么？").setOutTouchDismiss(false).create().show();
    }

    @Override
    public void clickMove(FileBean fileBean) {
        // Puts the single file id in ids and opens the same request-100 folder picker as the bulk
        // move.
        ids = fileBean.getFile_id();
        Intent intent2 = new Intent(this, SecurityFileFolderListMoveActivity.class);
        intent2.putExtra("isResult", true);
        startActivityForResult(intent2, 100);
    }

    @Override
    public void clickDelete(FileBean fileBean) {
        deleteFile2(fileBean.getFile_id());
    }

    /**
     * The parameter hides the field and may be one id or a comma list. Success hides the bottom
     * bar, reloads, and notifies RefreshUserSubject observers.
     */
    private void deleteFile2(String ids) {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        mRequestParams.put("file_ids", ids);
        SpaceClient.getInstance().post(getContext(), "https://api.files-app.example/Api/SecurityFile/remove", mRequestParams, new SpaceHttpHandler<BaseBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (null != data && data.getStatus() == 0) {
                    layout_bottom.setVisibility(View.GONE);
                    SpaceUtils.showToast(getContext(), "删除文件成功");
                    refresh();
                    RefreshUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(getContext(), "删除文件失败");
                }
            }
        });
    }

    /**
     * Chooses the opener from the extension lists in resources. Images and videos open in the
     * app's own viewers with file_url; anything else goes to downloadOrOpenFile.
     */
    private void gotoView(FileBean fileBean, boolean isOpen) {
        try {
            String ext = fileBean.getFile_ext();
            if (OpenFiles.checkEndsWithInStringArray(ext, getResources().getStringArray(R.array.fileEndingImage))) {
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(fileBean.getFile_url());
                Intent intent = new Intent(this, ShowImageViewActivity.class);
                intent.putExtra("image", imgs);
                intent.putExtra("position", 0);
                intent.putExtra("file_bean", fileBean);
                startActivity(intent);
            } else if (OpenFiles.checkEndsWithInStringArray(ext, getResources().getStringArray(R.array.fileEndingVideo))) {
                Intent intent = new Intent(this, SimpleVideoPlayer.class);
                intent.putExtra("path", fileBean.getFile_url());
                intent.putExtra("file_bean", fileBean);
                startActivity(intent);
            } else {
                //使用第三方APP查看文件
                downloadOrOpenFile(fileBean, isOpen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadOrOpenFile(FileBean fileBean, boolean isOpen) {
        // Stores the file first, before the permission check, so a later downloadSuccess with
        // isOpen set can open it.
        this.fileBean = fileBean;
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(SecurityFileListActivity.this, 3, "");
            return;
        }
        if (fileBean != null) {
            // Opens a local copy if one exists. Otherwise it starts a download, and
            // downloadSuccess handles the result through this activity's listener.
            if (SpaceUtils.isFileExistExt(SecurityFileListActivity.this, fileBean.getFile_url(), fileBean.getFile_ext(), fileBean.getTitle())) {
                SpaceUtils.openFileExtName(SecurityFileListActivity.this, fileBean.getFile_url(), fileBean.getFile_ext(), fileBean.getTitle());
            } else {
                DownloadFileManager.getInstance().downLoadResFile(SecurityFileListActivity.this, fileBean.getFile_url(), fileBean.getFile_id(), fileBean.getFile_ext(), fileBean.getTitle(), isOpen, SecurityFileListActivity.this);
            }
        }
    }

    /**
     * Same steps as downloadOrOpenFile but through the Views helpers. It runs
     * OpenFiles.deleteFileViews first and stores the file only after the permission check.
     */
    private void downloadOrOpenFileViews(FileBean fileBean, boolean isOpen) {
        OpenFiles.deleteFileViews(this);
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(SecurityFileListActivity.this, 3, "");
            return;
        }
        this.fileBean = fileBean;
        if (fileBean != null) {
            if (SpaceUtils.isFileExistExtViews(SecurityFileListActivity.this, fileBean.getFile_url(), fileBean.getFile_ext(), fileBean.getTitle())) {
                SpaceUtils.openFileExtNameViews(SecurityFileListActivity.this, fileBean.getFile_url(), fileBean.getFile_ext(), fileBean.getTitle());
            } else {
                DownloadFileManager.getInstance().downLoadResFileViews(SecurityFileListActivity.this, fileBean.getFile_url(), fileBean.getFile_id(), fileBean.getFile_ext(), fileBean.getTitle(), isOpen, SecurityFileListActivity.this);
            }
        }
    }

    /**
     * Same as downloadOrOpenFileViews without the cleanup call. downloadSuccess calls it when an
     * open request finishes downloading.
     */
    private void OpenFileViews(FileBean fileBean, boolean isOpen) {
        this.fileBean = fileBean;
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(SecurityFileListActivity.this, 3, "");
            return;
        }
        if (fileBean != null) {
            if (SpaceUtils.isFileExistExtViews(SecurityFileListActivity.this, fileBean.getFile_url(), fileBean.getFile_ext(), fileBean.getTitle())) {
                SpaceUtils.openFileExtNameViews(SecurityFileListActivity.this, fileBean.getFile_url(), fileBean.getFile_ext(), fileBean.getTitle());
            } else {
                DownloadFileManager.getInstance().downLoadResFileViews(SecurityFileListActivity.this, fileBean.getFile_url(), fileBean.getFile_id(), fileBean.getFile_ext(), fileBean.getTitle(), isOpen, SecurityFileListActivity.this);
            }
        }
    }

    private void downloadSelectFile() {
        try {
            if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionTipsActivity.actionStart(SecurityFileListActivity.this, 3, "");
                return;
            }
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                // The count is set before any thread starts, so early successes count down from
                // the full total.
                download_count = adapter.getSelectPhotos().size();
                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                    // The local photo gives each thread its own file. The fileBean field ends up
                    // holding the last selected file.
                    final FileBean photo = fileBean = adapter.getSelectPhotos().get(i);
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            DownloadFileManager.getInstance().downLoadResFile(SecurityFileListActivity.this, photo.getFile_url(), photo.getFile_id(), photo.getFile_ext(), photo.getTitle(), false, SecurityFileListActivity.this);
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
     * 文件解密
     */
    private void SecurityFileDecrypt(final FileBean fileBean, final boolean isOpen) {
        if (fileBean != null && !StringUtil.isEmpty(fileBean.getFile_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("file_id", fileBean.getFile_id());
            params.put("async", "true");

            params.put("sc_token", SpaceApplication.getInstance().getSc_token());
            SpaceClient.getInstance().post(this, "https://api.files-app.example/Api/SecurityFile/decrypt", params, new SpaceHttpHandler<SecurityFileDecryptBean>(this, true) {
                @Override
                public void onGetDataSuccess(SecurityFileDecryptBean data) {
                    if (data != null && (data.getStatus() == 0 || data.getStatus() == 1)) {
                        if (!StringUtil.isEmpty(data.getDownload_url())) {
                            // In open mode it picks a viewer by extension and swaps the decrypted
                            // URL into the file first, so the viewer and any later download use
                            // that URL.
                            if (isOpen) {
                                String ext = fileBean.getFile_ext();
                                if (OpenFiles.checkEndsWithInStringArray(ext, getResources().getStringArray(R.array.fileEndingImage))) {
                                    ArrayList<String> imgs = new ArrayList<>();
                                    imgs.add(data.getDownload_url());
                                    fileBean.setFile_url(data.getDownload_url());
                                    Intent intent = new Intent(SecurityFileListActivity.this, ShowImageViewActivity.class);
                                    intent.putExtra("image", imgs);
                                    intent.putExtra("position", 0);
                                    intent.putExtra("file_bean", fileBean);
                                    startActivity(intent);
                                } else if (OpenFiles.checkEndsWithInStringArray(ext, getResources().getStringArray(R.array.fileEndingVideo))) {
                                    fileBean.setFile_url(data.getDownload_url());
                                    Intent intent = new Intent(SecurityFileListActivity.this, SimpleVideoPlayer.class);
                                    intent.putExtra("path", data.getDownload_url());
                                    intent.putExtra("file_bean", fileBean);
                                    startActivity(intent);
                                } else {
                                    fileBean.setFile_url(data.getDownload_url());
                                    downloadOrOpenFileViews(fileBean, isOpen);
                                }
                            } else {
                                // In download mode it rewrites file_url before downloadOrOpenFile,
                                // so the local-copy check and the download both use the decrypted
                                // URL.
                                fileBean.setFile_url(data.getDownload_url());
                                downloadOrOpenFile(fileBean, isOpen);
                            }
                        } else {
                            DialogNewActivity.actionStart(getContext(), "解密文件失败");
                        }
                    } else {
                        // For other statuses it closes the loading dialog and shows the server
                        // message, or a generic failure when there is none.
                        dimissLoadingDialog();
                        if (!StringUtil.isEmpty(data.getMessage())) {
                            SpaceUtils.showToast(getContext(), data.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getContext(), "解密文件失败");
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
    }

    private void addFile() {
        // On Android 11 and later without all-files access, it opens that settings page; on
        // earlier versions it requests read and write storage with code 3. Either way the chooser
        // below starts without waiting for the outcome.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
//Android 11.0以上走这句代码判断是否有权限
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
            }
        } else {
//Android 11.0以下走这句代码判断是否有权限
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is allowed, so the result can arrive as ClipData, not getData, which
        // getFile handles.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // The picked files come back under request code 10012.
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 10012);
        } catch (ActivityNotFoundException ex) {
            SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
        }
    }

    /**
     * Turns the chooser result into MediaData entries for this folder. Each URI is resolved to a
     * path with OpenFiles.getPath, and only files that exist are kept. The contains check relies
     * on MediaData's equals. Sizes use an int cast, which wraps for files larger than
     * Integer.MAX_VALUE bytes.
     */
    private ArrayList<MediaData> getFile(Intent data) {
        ArrayList<MediaData> medias = new ArrayList<>();
        try {
            // The ClipData branch runs when there is no single URI, which is how a multiple
            // selection arrives.
            if (data == null || data.getData() == null) {
                ClipData clipData = data.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        String path = OpenFiles.getPath(this, uri);
                        File file = new File(path);
                        if (file.exists()) {
                            MediaData bean = new MediaData();
                            bean.setOriginalDataPath(path);
                            bean.setSize((int) file.length());
                            bean.setSize((int) file.length());
                            bean.setTitle(file.getName());
                            bean.setFilefolder_id(folderInfo.getFilefolder_id());
                            if (!medias.contains(bean)) {
                                medias.add(bean);
                            }
                        }
                    }
                }
            } else {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = OpenFiles.getPath(this, uri);
                    // An empty resolved path returns the empty list, so onActivityResult starts no
                    // publish.
                    if (StringUtil.isEmpty(path)) {
                        return medias;
                    }
                    LogUtils.error("===path==" + path);
                    File file = new File(path);// 取得当前选中文件file对象
                    if (file.exists()) {
                        MediaData bean = new MediaData();
                        bean.setOriginalDataPath(path);
                        bean.setSize((int) file.length());
                        bean.setTitle(file.getName());
                        bean.setFilefolder_id(folderInfo.getFilefolder_id());
                        if (!medias.contains(bean)) {
                            medias.add(bean);
                        }
                    } else {
                        // A path that points to no file shows a toast, and the empty list that
                        // follows means nothing is published.
                        SpaceUtils.showToast(SecurityFileListActivity.this, "此文件不存在");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return medias;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 comes from addFile and the permission checks, and a denial shows a
        // storage-settings hint. Code 19 shows a different hint.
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
}
