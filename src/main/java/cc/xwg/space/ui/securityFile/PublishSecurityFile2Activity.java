/*
 * Lets the user build a list of local files and upload them into one folder through a background
 * service, with extra actions on that folder and on selected files. Callers start it with a folder
 * bean and optionally a preselected list. The shared `datas` list backs the adapter and grows
 * through the system file picker (addFile, then getFile) or the media observer callback, and
 * shrinks through clickLocalDelete. publishData checks the list and starts PublishNewService,
 * which reports back through progress, publishSuccess and publishError after setListener registers
 * the screen with three subjects; onDestroy unregisters them. Folder and file actions post to
 * server endpoints using the `ids` selection string.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.observer.FileObserver;
import cc.xwg.space.observer.FileUserSubject;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.MediaManagerSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.detail.IFDetailView;
import cc.xwg.space.ui.file.IFileViewNew;
import cc.xwg.space.ui.file.LocalFileListNew2Adapter;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.netalbum.NativePhotoListForUploadActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.PublishNewService;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.MyListView;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the screen and as its own listener for clicks, file, publish, media and download
 * callbacks, so each subject and popup reports straight into this instance.
 */
public class PublishSecurityFile2Activity extends PBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        FileObserver, DownloadFileManager.DownloadFileListener, IFDetailView,
        PublishDataObserver, ItemLongClickListener, IFileViewNew, MediaDataObserver {

    /**
     * List view bound to the adapter that renders `datas`; its scroll listener watches for the
     * idle state to decide on paging.
     */
    private MyListView lvfile;
    private FileBean fileBean;
    private boolean isMinePage;
    /**
     * Paging mode, one of the three constants below; initData sets it to MODE_INIT only when a
     * network is available.
     */
    private int mode;
    public final static int MODE_INIT = 0;
    public final static int MODE_REFRESH = 1;
    public final static int MODE_LOADMORE = 2;
    private TextView title;
    private TextView images_sum, images_fsize, media_time,
            textview1, textview2, textview3, textview4, textview5;
    private LinearLayout layout_bottom, layout_search_1;
    /**
     * Selected file id string sent as `_ids` or `file_ids`. Empty means no selection: the toolbar
     * actions check it first, resetSelectView empties it, and single-file callbacks overwrite it
     * with one file's id.
     */
    private String ids;
    private ImageView detail;
    private TextView tv_result;
    private TextView tvUpload2;
    private TextView tvProgress, tvSpeed, tvCount;
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    /**
     * Byte count used only by showPhotoProgressView to scale the speed label.
     */
    private long filesize;

    /**
     * Total item count compared with the adapter's count and with `datas.size()` to decide whether
     * more items can be loaded.
     */
    private int dataCount;

    public LocalFileListNew2Adapter adapter;
    private PopupWindow popupWindow;
    /**
     * Index of the last visible list row, recomputed on every scroll event.
     */
    private int lastVisibleItem;
    private int pageIndex = 0;
    private int pageCount = 20;
    private boolean downLoading;//图片是否在缓存图片的过程中
    /**
     * Cache outcome per key, where true means cached; cachePhotoStatusSuccess treats any false
     * entry as an unfinished cache.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<>();
    private FileFolderBean folderInfo;
    private boolean iscache = true;

    /**
     * Sum of selected file sizes, reset and rebuilt on each publishData call.
     */
    private int totalSize;
    ScrollView scrollView;
    private String tags;
    private String timestamp;
    /**
     * The upload queue. initData hands this same instance to the adapter, so adding or removing
     * here and then calling notifyDataSetChanged updates the list without copying.
     */
    private ArrayList<MediaData> datas = new ArrayList<>();
    /**
     * Display width and height captured once in initData.
     */
    private int[] widthHeight;
    private TextView tv_add_file;
    private String key_from;

    /**
     * Both message codes show msg.obj as a toast. The download callbacks post here instead of
     * toasting directly, because clickDownload and downloadOrOpenFile start downloads from their
     * own threads; the message carries the text to the handler's thread.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    SpaceUtils.showToast(PublishSecurityFile2Activity.this, (String) msg.obj);
                    break;
                case 10002:
                    SpaceUtils.showToast(PublishSecurityFile2Activity.this, (String) msg.obj);
                    break;
            }
        }
    };

    LoadingDialog loaddingDialog = null;

    /**
     * Key listener for dialogs. A first Back press (repeat count 0) opens the exit confirmation
     * and returns false, leaving the event unconsumed. Every other key, and Back repeats, return
     * true and are consumed.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                showExitDialog();
                return false;
            }
            return true;
        }
    };


    /**
     * Starts the screen with a folder and a preselected file list. The list goes under
     * "list_files" and is used only when non-empty.
     */
    public static void actionStart(Activity activity, FileFolderBean fileFolderBean, ArrayList<MediaData> mediaDatas) {
        activity.startActivity(new Intent(activity, PublishSecurityFile2Activity.class)
                .putExtra("data", fileFolderBean)
                .putExtra("list_files", mediaDatas));
    }


    /**
     * Starts the screen with only a folder, so the queue begins empty.
     */
    public static void actionStart(Activity activity, FileFolderBean fileFolderBean) {
        activity.startActivity(new Intent(activity, PublishSecurityFile2Activity.class)
                .putExtra("data", fileFolderBean));
    }


    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_publish_secret_file2;
    }


    @Override
    protected void findViews() {
        findTitleView();
        lvfile = findViewById(R.id.lvfile);
        title = findViewById(R.id.title);
        images_sum = findViewById(R.id.images_sum);
        images_fsize = findViewById(R.id.images_fsize);
        media_time = findViewById(R.id.media_time);
        textview1 = findViewById(R.id.textview1);
        textview2 = findViewById(R.id.textview2);
        textview3 = findViewById(R.id.textview3);
        textview4 = findViewById(R.id.textview4);
        textview5 = findViewById(R.id.textview5);
        layout_bottom = findViewById(R.id.layout_bottom);
        layout_search_1 = findViewById(R.id.layout_search_1);
        detail = findViewById(R.id.detail);
        tv_result = findViewById(R.id.tv_result);
        tvUpload2 = findViewById(R.id.tvUpload2);
        progressBar = findViewById(R.id.photo_progress_bar);
        layout_progress = findViewById(R.id.layout_progress);
        tvProgress = findViewById(R.id.tvProgress);
        cancel = findViewById(R.id.cancel);
        tvSpeed = findViewById(R.id.tvSpeed);
        tvCount = findViewById(R.id.tvCount);
        scrollView = findViewById(R.id.scrollView);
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
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        detail.setOnClickListener(this);
        tvUpload2.setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);
        FileUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);

        lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging is tried only when scrolling stops and the adapter shows fewer rows than
                // dataCount. For example, 20 rows shown with dataCount 45 calls loadMore; 45 rows
                // shown does nothing.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (adapter.getCount() < dataCount)
                        loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the last visible row. With firstVisibleItem 3 and visibleItemCount 5,
                // rows 3 to 7 are visible, so the value is 7.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });


    }

    private int cacheStatus;
    private TextView tvCache;

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            tvTitleBack.setText(getString(R.string.str_back_1));
            setTitleCenterText("上传文件");
            widthHeight = DensityUitl.getDisplayWidthHeight();
            folderInfo = (FileFolderBean) getIntent().getSerializableExtra("data");
            ArrayList<MediaData> list_files = (ArrayList<MediaData>) getIntent().getSerializableExtra("list_files");
            // A null or empty "list_files" extra leaves the default empty list in place, so
            // `datas` is never null at this point.
            if (list_files != null && list_files.size() > 0) {
                datas = list_files;
            }
            key_from = getIntent().getStringExtra("key_from");
            isMinePage = true;
            // The adapter is built only once; later data changes go through setDataList and
            // notifyDataSetChanged.
            if (adapter == null) {
                adapter = new LocalFileListNew2Adapter(this, datas, folderInfo.getFile_num(), this, this);
                lvfile.setAdapter(adapter);
            }
            // Without a network the folder header and count view are skipped, because the method
            // returns here.
            if (!NetworkUtils.hasNetWork(getApplicationContext())) {
                initCacheData();
                return;
            }
            mode = MODE_INIT;
            initfolderInfoDataView();
            showFileNumView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True while fewer items are loaded locally than dataCount reports; for example, 20 of 45
     * returns true.
     */
    protected boolean hasMore() {
        if (datas.size() < dataCount) {
            return true;
        }
        return false;
    }


    Button cancel;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the native photo picker for this folder, then clears the shared PhotoSelector
            // selection.
            case R.id.llUploadImg:
                Intent intent = new Intent(this, NativePhotoListForUploadActivity.class);
                intent.putExtra("filefolder_id", folderInfo.getFilefolder_id());
                startActivity(intent);
                PhotoSelector.getInstance().clearImages();
                break;
            case R.id.ivRight:
                resetSelectView();
                break;
            case R.id.detail:
                resetSelectView();
                PopupWindowUtil.getInstance().showAlbumMgrPop(this, detail, this);
                break;
            case R.id.tvEditAlbum:
                dimissPopuWindow();
                onclickEditAlbum(v);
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
            case R.id.tv_add_file:
                dimissPopuWindow();
                addFile();
                break;
            case R.id.textview1:
                // Each selection action first requires a non-empty `ids`; when it is empty, it
                // shows the prompt dialog and stops.
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                resetSelectView();
                break;
            case R.id.textview2:
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                // Asks for a target folder; the choice returns to onActivityResult with request
                // code 100, where the move is confirmed and posted.
                Intent intent2 = new Intent(this, SecurityFileFolderListMoveActivity.class);
                intent2.putExtra("isResult", true);
                startActivityForResult(intent2, 100);
                break;
            case R.id.textview3:
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                // Deletion runs only after confirmation, and deleteFile2 reads `ids` when the
                // confirm button is pressed, not when the dialog opens.
                new CommonDialogNew2.Builder(this)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteFile2(ids);
                            }
                        })
                        .setContent("确定删除么？")
                        .setOutTouchDismiss(false)
                        .create().show();
                break;
            case R.id.textview4:
                // Toggles select-all on the adapter and swaps the label and top icon.
                // initSelectAllView applies the same two states when it redraws from adapter
                // state.
                if (adapter.isSelectAll()) {
                    adapter.cancelSelectAllPhotos();
                    textview4.setText("全选");
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_select_3);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textview4.setCompoundDrawables(null, drawable, null, null);
                } else {
                    adapter.selectAllPhotos();
                    textview4.setText("取消全选");
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_select_5);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textview4.setCompoundDrawables(null, drawable, null, null);
                }
                break;
            case R.id.textview5:
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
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
                Intent intent1 = new Intent(this, SecurityFileFolderListMoveActivity.class);
                intent1.putExtra("isResult", true);
                startActivityForResult(intent1, 100);
                break;
            case R.id.tvDownload:
                dimissPopuWindow();
                resetSelectView();
                break;
            // This action only checks that files are selected and takes no further step.
            case R.id.tvModifyTimestamp:
                dimissPopuWindow();
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                break;
            // Starts the upload of the queued files.
            case R.id.tvUpload2:
                publishData();
                break;
        }
    }

    /**
     * Builds a focusable popup with edit and delete rows. Setting a background drawable together
     * with setOutsideTouchable lets a touch outside close it. The x offset `-measuredWidth +
     * detail.getWidth() - 300` lines the popup's right edge up with the anchor, then moves it 300
     * px left.
     */
    private void showAlbumMgrPop() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);
        view.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        view.findViewById(R.id.tvDelAlbum).setOnClickListener(this);

        TextView tvEditAlbum = view.findViewById(R.id.tvEditAlbum);
        TextView tvDelAlbum = view.findViewById(R.id.tvDelAlbum);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(detail, -view.getMeasuredWidth() + detail.getWidth() - 300, 0);
    }


    /**
     * Closes both the popup built here and any popup shown by PopupWindowUtil, because a clicked
     * row may belong to either one.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    /**
     * Needs a network. The edit screen's result returns with request code 10010, where
     * `folderInfo` is replaced and the header redrawn.
     */
    public void onclickEditAlbum(View view) {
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
     * Checks the network first; off Wi‑Fi, cachePhotos runs only after the user confirms caching
     * over mobile data, while on Wi‑Fi it runs at once.
     */
    private void showCacheDialog() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (!NetworkUtils.isWifi(getApplicationContext())) {
            new CommonDialog.Builder(this)
                    .setContent("确定在手机流量下缓存?")
                    .setIsCouple(true)
                    .setOnConfirmListener(new View.OnClickListener() {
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
     * Clears `downLoading` as a side effect before checking. It returns false as soon as any entry
     * is false; for example, {a:true, b:false} gives false. An empty map gives true.
     */
    private boolean cachePhotoStatusSuccess() {
        downLoading = false;
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            if (!entry.getValue())
                return false;
        }
        return true;
    }

    /**
     * Needs a network. After confirmation it posts the user uuid and folder id to the
     * folder-remove endpoint. Status 0 shows a toast, tells RefreshUserSubject to refresh, and
     * closes this screen; any other result or a null body shows the failure dialog.
     */
    public void onclickDelAlbum(View view) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        new CommonDialogNew2.Builder(this)
                .setContent("确定删除?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestParams params = new RequestParams();
                        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                        params.put("filefolder_id", folderInfo.getFilefolder_id());
                        SpaceClient.getInstance().post(getApplicationContext(), "https://api.example/Api/Album/remove", params, new SpaceHttpHandler<BaseBean>(getApplicationContext(), true) {
                            @Override
                            public void onGetDataSuccess(BaseBean baseBean) {
                                if (baseBean != null && baseBean.getStatus() == 0) {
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
    public void motifyFileFolderName(String result) {
        title.setText(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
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
     * Asks for confirmation only while a cache is running and some entry is unfinished. Because
     * cachePhotoStatusSuccess clears `downLoading`, a second back press skips the check and
     * finishes directly.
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
     * Leaving during caching needs explicit confirmation; dismissing the dialog keeps the screen
     * open.
     */
    private void showExitDialog() {
        new CommonDialog.Builder(this)
                .setContent("正在缓存图片中，确定退出?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).create().show();
    }

    private void loadMore() {
    }

    private void refresh() {
    }


    @Override
    public void downloadSuccess(String path, boolean isOpen) {
        if (!isOpen) {
            Message message = handler.obtainMessage(10001, "下载成功");
            message.sendToTarget();
            return;
        }
        downloadOrOpenFile(fileBean);
    }

    @Override
    public void downloadFailed(String path, int position, boolean isOpen) {
        Message message = handler.obtainMessage(10002, "下载失败");
        message.sendToTarget();
    }


    /**
     * Draws the folder title and formatted size. The size goes through Long.parseLong only when it
     * is non-empty and numeric, so a value such as "12kb" is skipped rather than thrown. Any other
     * exception is printed and the remaining fields keep their previous text.
     */
    private void initfolderInfoDataView() {
        try {
            if (folderInfo != null) {
                if (!StringUtil.isEmpty(folderInfo.getTitle())) {
                    title.setText(folderInfo.getTitle());
                }
                if (!StringUtil.isEmpty(folderInfo.getFsize()) && StringUtil.isNumeric(folderInfo.getFsize())) {
                    String data = SpaceUtils.getExpireStr(Long.parseLong(folderInfo.getFsize()));
                    String content = String.format(getString(R.string.str_photo_list_7), data);
                    images_fsize.setText(content);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void uploadSuccess(Object obj, String tag) {

    }

    @Override
    public void publishSuccess(Object obj) {
        PhotoSelector.getInstance().clearImages();
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        SpaceApplication.getInstance().setFile_token(null);
        new CommonDialog.Builder(this)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setContent("上传成功！")
                .setIsCouple(false)
                .setOutTouchDismiss(false)
                .create().show();

    }

    @Override
    public void publishError(Object obj) {
        try {
            tvTitleRight.setEnabled(true);
            tvUpload2.setEnabled(true);
            tvUpload2.setVisibility(View.VISIBLE);
            layout_progress.setVisibility(View.GONE);
            uploadStatus = 0;
            if (obj != null) {
                DialogNewActivity.actionStart(getContext(), obj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upload state field; the success and error callbacks both set it back to 0.
     */
    private int uploadStatus = 0;

    @Override
    public void progress(int position, UploadResult uploadResult, int per) {
        showPhotoProgressView(position, per);
    }

    /**
     * Fills the progress views. The count shows position + 1 over the queue size, so position 0 of
     * 3 reads "1/3". Speed is per × (filesize / 1024 / 100) using integer division. For filesize
     * 20,480,000 and per 50 that is 50 × 200 = 10000 KB/s, which is at least 1024, so it shows
     * "9.77MB/s". A result of 0 leaves the old speed text.
     */
    protected void showPhotoProgressView(int position, int per) {
        progressBar.setProgress(per);
        tvProgress.setText(per + "%");
        tvCount.setText((position + 1) + "/" + datas.size());
        long newspeed = filesize / 1024L / 100L;
        DecimalFormat df = new DecimalFormat("#.##");
        double speed = per * newspeed;
        if (speed > 0) {
            if (speed >= 1024) {
                double speed2 = speed / 1024;
                tvSpeed.setText(df.format(speed2) + "MB/s");
            } else {
                tvSpeed.setText((int) speed + "KB/s");
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    protected String getEmptyViewDesc() {
        return "";
    }

    /**
     * Redraws the select-all label and icon from the adapter's current state; call it after a
     * selection reset so the label does not show a stale state.
     */
    private void initSelectAllView() {
        if (adapter.isSelectAll()) {
            textview4.setText("取消全选");
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_select_5);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);
        } else {
            textview4.setText("全选");
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_select_3);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);
        }
    }


    private void showMoreMgrPop() {
        PopupWindowUtil.getInstance().showMoreImageListMgrPop(this, textview5, this);
    }

    /**
     * Posts the selected ids with type 1 to the mark-set endpoint, and does nothing when nothing
     * is selected. Status 0 clears the selection, redraws the select-all control and shows a
     * toast. Otherwise it shows the server message, or a fixed failure text when the message is
     * empty.
     */
    private void markAllPhotos() {
        if (StringUtil.isEmpty(ids)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 1);
        params.put("_ids", ids);
        SpaceClient.getInstance().post(this, "https://api.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean baseBean) {
                if (baseBean != null && baseBean.getStatus() == 0) {
                    resetSelectView();
                    initSelectAllView();
                    SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                    refresh();
                } else {
                    if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), baseBean.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "设置标星失败");
                    }
                }
            }
        });

    }

    /**
     * Same flow as markAllPhotos, but posts to the mark-cancel endpoint with the same parameters.
     */
    private void markAllPhotosClear() {
        if (StringUtil.isEmpty(ids)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 1);
        params.put("_ids", ids);
        SpaceClient.getInstance().post(this, "https://api.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean baseBean) {
                if (baseBean != null && baseBean.getStatus() == 0) {
                    resetSelectView();
                    initSelectAllView();
                    SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                    refresh();
                } else {
                    if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), baseBean.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "清除标星失败");
                    }
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // The move dialog shows the chosen folder title. The request reads `ids` when the
                // user confirms and sends it with the target folder id; on success it clears the
                // selection and tells RefreshUserSubject to refresh.
                final FileFolderBean fileFolderBean = (FileFolderBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(this)
                        .setContent("确定移动文件到文件夹《" + fileFolderBean.getTitle() + "》?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RequestParams params = new RequestParams();
                                params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                                params.put("file_ids", ids);
                                params.put("target_filefolder_id", fileFolderBean.getFilefolder_id());
                                SpaceClient.getInstance().post(PublishSecurityFile2Activity.this, "https://api.example/Api/File/move", params, new SpaceHttpHandler<BaseBean>(PublishSecurityFile2Activity.this, true) {
                                    @Override
                                    public void onGetDataSuccess(BaseBean baseBean) {
                                        if (baseBean != null && baseBean.getStatus() == 0) {
                                            SpaceUtils.showToast(getApplicationContext(), "移动成功");
                                            resetSelectView();
                                            refresh();
                                            RefreshUserSubject.getInstance().refreshData();
                                        } else {
                                            if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                                                DialogNewActivity.actionStart(getContext(), baseBean.getMessage());
                                            } else {
                                                DialogNewActivity.actionStart(getContext(), "移动失败");
                                            }
                                        }
                                    }
                                });
                            }
                        })
                        .show();

            } else if (requestCode == 101) {
                data.getStringExtra("data");
            } else if (requestCode == 102) {
                // A selection reset follows only when the returned tags are non-empty.
                tags = data.getStringExtra("tags");
                if (!StringUtil.isEmpty(tags)) {
                    resetSelectView();
                    refresh();
                }
            } else if (requestCode == 10010) {
                // The field takes whatever bean came back; the header is redrawn only when that
                // bean is non-null.
                folderInfo = (FileFolderBean) data.getSerializableExtra("data");
                if (folderInfo != null) {
                    initfolderInfoDataView();
                }
            } else if (requestCode == 104) {
                resetSelectView();
                refresh();

            } else if (requestCode == 10012) {
                getFile(data);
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
     * Acts only in selection mode. It shows the search bar again, hides the action bar, removes
     * the list padding, clears the adapter's selection and empties `ids`, so later toolbar actions
     * see no selection.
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
            ids = "";
        }
    }


    @Override
    public void clikRename(FileBean fileInfo) {
        ids = fileInfo.getFile_id();
        SecurityFileEditActivity.actionStart(this, fileInfo);
    }

    @Override
    public void clickMove(FileBean fileInfo) {
        ids = fileInfo.getFile_id();
        Intent intent2 = new Intent(this, SecurityFileFolderListMoveActivity.class);
        intent2.putExtra("isResult", true);
        startActivityForResult(intent2, 100);
    }


    @Override
    public void clickDownload(final FileBean fileInfo) {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
        } else {
            ids = fileInfo.getFile_id();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    boolean bl = OpenFiles.checkEndsWithInStringArray(fileInfo.getFile_ext(), getResources()
                            .getStringArray(R.array.fileEndingImage));
                    if (bl) {
                        DownloadFileManager.getInstance().downloadImage(PublishSecurityFile2Activity.this, fileInfo.getFile_url(), fileInfo.getFile_id(), PublishSecurityFile2Activity.this);
                    } else {
                        boolean videobl = OpenFiles.checkEndsWithInStringArray(fileInfo.getFile_ext(), getResources()
                                .getStringArray(R.array.fileEndingVideo));
                        if (videobl) {
                            DownloadFileManager.getInstance().downloadVideo(PublishSecurityFile2Activity.this, fileInfo.getFile_url(), fileInfo.getFile_id(), PublishSecurityFile2Activity.this);
                        } else {
                            DownloadFileManager.getInstance().downLoadResFile(PublishSecurityFile2Activity.this, fileInfo.getFile_url(), fileInfo.getFile_id(), fileInfo.getFile_ext(), fileInfo.getTitle(), false, PublishSecurityFile2Activity.this);
                        }
                    }
                }
            }.start();
        }
    }

    @Override
    public void clickDelete(FileBean fileInfo) {
        deleteFile2(fileInfo.getFile_id());
    }


    /**
     * Posts the uuid and the given id string to the file-remove endpoint. Status 0 hides the
     * action bar, shows a toast and tells RefreshUserSubject to refresh; any other result shows a
     * fixed failure dialog.
     */
    private void deleteFile2(String fileId) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("file_ids", fileId);
        SpaceClient.getInstance().post(getContext(), "https://api.example/Api/File/remove", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(BaseBean baseBean) {
                if (baseBean != null && baseBean.getStatus() == 0) {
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
     * Stores the bean in `fileBean` before anything else, because downloadSuccess reads it to
     * reopen the file. An existing local copy opens at once; otherwise the download runs on a new
     * thread with isOpen true, so a successful download leads back here. A null bean does nothing.
     */
    private void downloadOrOpenFile(final FileBean bean) {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
        } else {
            this.fileBean = bean;
            if (bean != null) {
                if (SpaceUtils.isFileExistExt(this, bean.getFile_url(), bean.getFile_ext(), bean.getTitle())) {
                    SpaceUtils.openFileExtName(this, bean.getFile_url(), bean.getFile_ext(), bean.getTitle());
                } else {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            DownloadFileManager.getInstance().downLoadResFile(PublishSecurityFile2Activity.this, bean.getFile_url(), bean.getFile_id(), bean.getFile_ext(), bean.getTitle(), true, PublishSecurityFile2Activity.this);
                        }
                    }.start();
                }
            }
        }
    }

    /**
     * Empty callbacks; viewing a file has no effect on this screen.
     */
    @Override
    public void clickView(FileBean fileBean) {
    }

    private void gotoView(FileBean fileBean) {
    }

    private void showDelDialog() {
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
     * On API 30 and above, without all-files access, it opens the system settings screen; below 30
     * it requests the storage permissions with code 3. In both cases the picker opens right after,
     * without waiting for the outcome. A missing file manager is caught and reported with a toast.
     */
    private void addFile() {
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent5 = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent5.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent5, 0);
            }
        } else {
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 设置结果保留临时访问权
        // With multiple selection the result may arrive as ClipData instead of a single data Uri,
        // which is why getFile handles both forms.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 10012);
        } catch (ActivityNotFoundException e) {
            SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
        }
    }


    @Override
    public void mediaSelect(String path) {

    }

    @Override
    public void mediaSelect(ArrayList<MediaData> datas, int from) {
        this.datas = datas;
        if (datas != null && datas.size() > 0) {
            adapter.setDataList(this.datas);
            adapter.notifyDataSetChanged();
        }
        showFileNumView();
    }

    /**
     * Counts `datas`, treating null or empty as 0, and shows the count with the number
     * highlighted.
     */
    private void showFileNumView() {
        int total = 0;
        if (datas != null && datas.size() > 0) {
            total = datas.size();
        }
        String text = String.format(getString(R.string.str_space_80), "" + total);
        String number = "" + total;
        // 高亮显示文件数量，数量位于文本末尾 4 个字符之前
        SpannableString spanText = new SpannableString(text);
        // The span covers the number's characters just before the last four. For example, with a
        // 12-character text and a count of 15, the span runs from 6 to 8.
        spanText.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.color_1)),
                text.length() - 4 - number.length(), text.length() - 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_result.setText(spanText);
    }

    /**
     * Checks in order: a non-empty queue, every file path still existing, a network and login
     * info. Only then does it start PublishNewService with a Content2Bean of type "security_file"
     * for this folder. Both upload buttons stay disabled until publishError enables them again or
     * publishSuccess closes the screen.
     */
    protected void publishData() {
        totalSize = 0;
        if (datas.size() == 0) {
            DialogNewActivity.actionStart(getContext(), "请添加文件");
            return;
        }
        LoginInfo mSpaceApplication = SpaceApplication.getInstance().getLoginInfo();
        boolean isPass = true;
        List<Long> num = new ArrayList<>();
        // Stops at the first missing path with a toast. Because `isPass` becomes false, the later
        // login check then returns without uploading.
        for (int i = 0; i < datas.size(); i++) {
            String path = datas.get(i).getOriginalDataPath();
            if (!FileUtils.isFileExist(path)) {
                SpaceUtils.showToast(this, "选择的文件可能不存在");
                isPass = false;
                break;
            } else {
                long size;
                try {
                    // If reading the stored size throws, the file's length on disk is used
                    // instead.
                    size = datas.get(i).getSize();
                } catch (Exception e) {
                    File file = new File(path);
                    size = file.length();
                }
                // Each size is cast to int before being added to the running total.
                totalSize = totalSize + (int) size;
                num.add(size);
            }
        }
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (mSpaceApplication == null || !isPass) {
            return;
        }
        hideSoftInput();
        Content2Bean bean = new Content2Bean();
        bean.medias = datas;
        bean.size = "";
        bean.uuid = mSpaceApplication.getUuid();
        bean.filefolder_id = folderInfo.getFilefolder_id();
        // A limit of 0 on the login info is replaced with 104857600 (100 × 1024 × 1024) before the
        // upload starts.
        if (mSpaceApplication.getLimit_size() == 0) {
            mSpaceApplication.setLimit_size(104857600);
        }

        if (datas.size() > 0) {
            layout_progress.setVisibility(View.VISIBLE);
            // Posted so the scroll runs after the progress area just made visible has been laid
            // out, bringing it into view.
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
        tvTitleRight.setEnabled(false);
        tvUpload2.setEnabled(false);
        tvUpload2.setVisibility(View.VISIBLE);
        bean.type = "security_file";
        Intent intent = new Intent(this, PublishNewService.class);
        intent.putExtra("data", bean);
        startService(intent);
        PhotoSelector.getInstance().clearImages();

    }


    /**
     * Turns a picker result into queue entries. The single-Uri branch returns early when the path
     * is empty and shows a toast for a file that does not exist. The ClipData branch adds each
     * usable item and refreshes the adapter once at the end. Duplicates are skipped through
     * `datas.contains`, so equality of MediaData decides what counts as already queued. The count
     * view updates only when no early return happens.
     */
    private void getFile(Intent data) {
        try {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = OpenFiles.getPath(this, uri);
                    if (StringUtil.isEmpty(path)) {
                        return;
                    }
                    LogUtils.error("===path==" + path);
                    File file = new File(path);
                    if (file != null && file.exists()) {
                        MediaData mediaData = new MediaData();
                        mediaData.setOriginalDataPath(path);
                        // The file length is cast to int when it is stored as the entry's size.
                        mediaData.setSize((int) file.length());
                        mediaData.setTitle(file.getName());
                        mediaData.setFilefolder_id(folderInfo.getFilefolder_id());
                        if (!datas.contains(mediaData)) {
                            datas.add(mediaData);
                            adapter.setDataList(datas);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        SpaceUtils.showToast(this, "此文件不存在");
                    }
                }
            } else {
                // Multiple-selection results come in ClipData, which this branch walks item by
                // item.
                ClipData mClipData = data.getClipData();
                if (mClipData != null && mClipData.getItemCount() > 0) {
                    List<MediaData> list = new ArrayList<>();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        ClipData.Item item = mClipData.getItemAt(i);
                        Uri uris = item.getUri();
                        // As in the single-pick branch, an item whose path is empty is skipped, so
                        // the rest of the batch is still added.
                        String path = OpenFiles.getPath(this, uris);
                        if (StringUtil.isEmpty(path)) {
                            continue;
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            MediaData mediaData = new MediaData();
                            mediaData.setOriginalDataPath(path);
                            mediaData.setSize((int) file.length());
                            mediaData.setSize((int) file.length());
                            mediaData.setTitle(file.getName());
                            mediaData.setFilefolder_id(folderInfo.getFilefolder_id());
                            if (!datas.contains(mediaData)) {
                                datas.add(mediaData);
                            }
                        }
                    }
                    adapter.setDataList(datas);
                    adapter.notifyDataSetChanged();
                }
            }
            showFileNumView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickLocalDelete(MediaData mediaData) {
        if (datas != null && datas.size() > 0) {
            datas.remove(mediaData);
            adapter.setDataList(datas);
            adapter.notifyDataSetChanged();
        }
        showFileNumView();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 19:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * This callback and the ones after it have empty bodies on this screen, so the calls they
     * receive cause no change.
     */
    @Override
    public void clickShow(FileBean fileBean) {

    }

    @Override
    public void initData(ContentInfo listBean) {

    }

    @Override
    public void doPraised(String type) {

    }

    @Override
    public void cancelPraised() {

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
    public void showComment() {

    }

    @Override
    public void setPriaseNum(int num) {
    }

    @Override
    public void setCommentNum(int num) {

    }

    @Override
    public void showProgress() {
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void showCommentDialog(int position, String id, String fromId, String name, String toName) {

    }

    @Override
    public void loadUrl(String urlContent) {

    }

    @Override
    public void toUserView(String userId) {

    }

    @Override
    public void toImageView(final int position, String[] array) {

    }

    @Override
    public void toVideoView(String filePath) {

    }

    @Override
    public void toCommentView(final String id, String from_id, String nick_name, String to_name, String content) {

    }

    @Override
    public void delCommentSuccess(String commentId, String timeCreated) {

    }


    @Override
    public void longClick(String text) {

    }


    @Override
    public void startPublishData(Object content) {

    }

    @Override
    public void finishView() {

    }

    private void CheckChachePhotoFailed() {
    }

    private void initCacheData() {
    }

    private void cacheWebView(String imageUrl) {
    }
}
