/*
 * Shows the paragraphs of one resource package in a drag-capable list and lets the user add,
 * insert, edit and delete them through server requests, then hands the paragraph list back to the
 * caller. initData builds the ResourcesParagraphListAdapter over datas and calls getResourceInfo,
 * which swaps datas for the server's paragraph list. Row callbacks from the adapter (clickDelete,
 * clickModify, clickInsert1, clickInsert2) and the type popup's clickType drive the paragraph
 * requests; clickInsert1/2 must run before clickType, because they leave the insert anchor in
 * lastParagraphBean or nextParagraphBean for it to read. Observers registered in setListener are
 * removed in onDestroy, and download and publish callbacks reach the views through the
 * WeakRefHandler message codes. Leaving through back, tvUpload2 or backClick puts datas under
 * "resource_pragrahs" with result -1, which equals RESULT_OK.
 */
package cc.xwg.space.ui.cloudResources;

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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.ResourcesParagraphResultBean;
import cc.xwg.space.bean.ResourcesResultBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.observer.FileObserver;
import cc.xwg.space.observer.FileUserSubject;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.MediaManagerSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.observer.ResourcesObserver;
import cc.xwg.space.observer.ResourcesUserSubject;
import cc.xwg.space.ui.detail.IFDetailView;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.PublishNewService;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.DownloadFileManager.DownloadFileListener;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.DragListNewView;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布作品
 * 
 */
public class PublishResourcesContentActivity extends PBaseActivity implements OnItemClickListener, ItemLongClickListener,
        OnClickListener, FileObserver, DownloadFileListener, IFDetailView, PublishDataObserver, IResourcesView,
        MediaDataObserver, OnItemLongClickListener, ResourcesTypeListener, ResourcesObserver {

    /**
     * head_tv_sort flips the adapter's sort mode; head_tv_create opens the resource type popup
     * that starts paragraph creation.
     */
    private TextView head_tv_sort, head_tv_create;

    /**
     * Paragraph list; its adapter gets this view through setDragLIstView so rows can be dragged.
     */
    private DragListNewView lvfile;

    private TextView title;

    private TextView images_sum;

    private TextView images_fsize;

    private TextView media_time;

    private TextView textview1, textview2, textview3, textview4, textview5;

    private LinearLayout layout_bottom;

    private LinearLayout layout_search_1;

    private int[] widthHeight;

    private ImageView detail;

    /**
     * Not read or written by any method shown here.
     */
    private int cacheStatus;

    private TextView tv_add_file;

    private int pageIndex = 0;

    private int pageCount = 20;

    /**
     * Total item count compared against datas.size() in hasMore; no method shown here assigns it,
     * so it keeps the default 0.
     */
    private int dataCount;

    public static final int MODE_INIT = 0;

    public static final int MODE_REFRESH = 1;

    public static final int MODE_LOADMORE = 2;

    private int mode;

    /**
     * Rows shown by the adapter. getResourceInfo replaces the whole reference, so the adapter must
     * get setDataList again after every swap, as each update path here does.
     */
    private ArrayList<ResourcesParagraphBean> datas = new ArrayList<ResourcesParagraphBean>();

    /**
     * Maps each image key to whether it has finished caching; cachePhotoStatusSuccess needs every
     * value to be true, and an empty map counts as success.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<String, Boolean>();

    private boolean iscache = true;

    private FileBean fileBean;

    private String key_from;

    private View header;

    /**
     * Compared with datas.size() in cancelUploadPhoto; when they match, the upload is treated as
     * finished and cannot be cancelled.
     */
    private int count;

    private boolean isMinePage;

    RelativeLayout layout_progress;

    private TextView tvUpload2;

    private LoadingDialog loadingDialog;

    private TextView tvCache;

    private TextView tvProgress;

    ProgressBar progressBar;

    Button cancel;

    Button btn_stop;

    private TextView tvSpeed;

    private TextView tvCount;

    private CheckBox ckAll;

    private int totalSize;

    public ResourcesParagraphListAdapter adapter;

    /**
     * Set back to 0 on publish success, on publish error (handler code 10012) and on cancel.
     */
    private int uploadStatus = 0;

    /**
     * When true, backPage checks cacheLargeImage before letting the screen close.
     */
    private boolean downLoading;

    /**
     * Overwritten in initData with the "status" extra, which defaults to 0 when the caller sent
     * none. clickUpload branches only on 1 and 2.
     */
    public int status = 1;

    /**
     * Set while clickUpload submits; the 10012 error path clears it.
     */
    private boolean isSubmit = false;

    /**
     * Byte count used by showPhotoProgressView to estimate upload speed.
     */
    private long filesize;

    /**
     * 1-based position the next new paragraph would take, computed from list_paragraph before the
     * type popup opens.
     */
    private int current_paragraph;

    /**
     * True after the user cancels or pauses. The 10012 handler then shows no error dialog, and
     * btn_stop uses it to choose between resuming and pausing.
     */
    private boolean isCancel = false;

    private TextView tv_result;

    /**
     * Package being edited; comes from the "resource_bean" extra, and getResourceInfo replaces it
     * with the server's full copy.
     */
    private ResourcesBean resourceBean;

    /**
     * Only paragraphs created on this screen are added here, by the createParagraph success
     * callback; paragraphs loaded from the server are not.
     */
    private ArrayList<ResourcesParagraphBean> list_paragraph = new ArrayList<ResourcesParagraphBean>();

    private PopupWindow popupWindow;

    /**
     * Last type picked in the type popup, saved by clickType.
     */
    private String resourceType = "";

    /**
     * Starts false although initData enables sort mode on the adapter. Each tap of head_tv_sort
     * flips it and pushes the new value to the adapter.
     */
    private boolean is_sort = false;

    /**
     * Selected file ids, sent unchanged as "_ids" or "file_ids". An empty value blocks the
     * textview1, textview3, textview5 and tvModifyTimestamp actions, and resetSelectView clears
     * it.
     */
    private String ids;

    private String timestamp;

    /**
     * Opens this screen for a package with request code 11102. No "status" extra is sent, so
     * initData sees status 0.
     */
    public static void actionStart(Activity activity, ResourcesBean resourceBean) {
        activity.startActivityForResult(new Intent(activity, PublishResourcesContentActivity.class)
                .putExtra("resource_bean", resourceBean), 11102);
    }

    /**
     * Same as above, but adds the status that clickUpload branches on and uses request code 10019.
     */
    public static void actionStart(Activity activity, ResourcesBean resourceBean, int status) {
        activity.startActivityForResult(new Intent(activity, PublishResourcesContentActivity.class)
                .putExtra("resource_bean", resourceBean).putExtra("status", status), 10019);
    }

    /**
     * Also passes a MediaData list as the "list_files" extra, with request code 10019.
     */
    public static void actionStart(Activity activity, ResourcesBean resourceBean, ArrayList<MediaData> datas,
            int status) {
        activity.startActivityForResult(new Intent(activity, PublishResourcesContentActivity.class)
                .putExtra("resource_bean", resourceBean).putExtra("status", status).putExtra("list_files", datas),
                10019);
    }

    /**
     * Layout the base activity inflates before findViews runs.
     */
    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_publish_resources_content;
    }

    /**
     * Binds all views and prepares the list header. The header is inflated with lvfile as parent
     * but not attached, so the list's layout params type applies, then it is given explicit
     * match-parent by wrap-content AbsListView params.
     */
    @Override
    protected void findViews() {
        findTitleView();
        head_tv_sort = (TextView) findViewById(R.id.head_tv_sort);
        head_tv_create = (TextView) findViewById(R.id.head_tv_create);
        lvfile = (DragListNewView) findViewById(R.id.lvfile);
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
        tv_result = (TextView) findViewById(R.id.tv_result);
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = (Button) findViewById(R.id.cancel);
        btn_stop = (Button) findViewById(R.id.btn_stop);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvCount = (TextView) findViewById(R.id.tvCount);
        ckAll = (CheckBox) findViewById(R.id.ckAll);
        header = LayoutInflater.from(getContext()).inflate(R.layout.layout_publish_work_file_head_view, lvfile, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params);

        // A transparent selector removes the pressed highlight from list rows.
        Drawable drawable = getResources().getDrawable(R.color.transparent);
        lvfile.setSelector(drawable);
        lvfile.setOnItemClickListener(this);
        lvfile.setOnItemLongClickListener(this);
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
        head_tv_sort.setOnClickListener(this);
        head_tv_create.setOnClickListener(this);
        btn_stop.setOnClickListener(this);
        cancel.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        detail.setOnClickListener(this);
        tvUpload2.setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        ResourcesUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        // The master checkbox selects or clears every file in the adapter; nothing happens before
        // the adapter exists.
        ckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (adapter != null) {
                    if (isChecked) {
                        adapter.selectAllfiles();
                    } else {
                        adapter.clearSelectfiles();
                    }
                }
            }
        });
    }

    /**
     * Reads the launch extras, builds the adapter once, then starts the detail request. The order
     * matters: getResourceInfo's callback writes into adapter. Any exception is only printed, so a
     * bad extra leaves an empty list on screen. The unchecked cast of the "list_files" extra is
     * why the warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            tvTitleBack.setText(getString(R.string.str_back_1));
            setTitleCenterText("排序");
            status = getIntent().getIntExtra("status", 0);
            widthHeight = DensityUitl.getDisplayWidthHeight();
            resourceBean = (ResourcesBean) getIntent().getSerializableExtra("resource_bean");
            ArrayList<MediaData> files = (ArrayList<MediaData>) getIntent().getSerializableExtra("list_files");
            key_from = getIntent().getStringExtra("key_from");
            isMinePage = true;
            loadingDialog = new LoadingDialog(this);
            // Guarded so that a second initData call reuses the existing adapter and does not
            // rebind the list. The adapter starts outside selection mode with sorting enabled.
            if (adapter == null) {
                adapter = new ResourcesParagraphListAdapter(this, datas, 0, this, this);
                adapter.setSelect(false);
                adapter.setIs_sort(true);
                adapter.setDragLIstView(lvfile);
                lvfile.setAdapter(adapter);
            }
            getResourceInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True while fewer rows are loaded than dataCount reports; for example, 20 loaded of 35 gives
     * true, and 35 of 35 gives false.
     */
    protected boolean hasMore() {
        return datas.size() < dataCount;
    }

    /**
     * Runs view updates for callbacks that may arrive off the UI thread. Code 10001 and 10002 show
     * msg.obj as a toast, 10012 restores the upload controls after a publish error, and 10014
     * shows or hides the list and refreshes the count label.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    // msg.obj must be a String here; any other type throws ClassCastException.
                    String msgText = (String) msg.obj;
                    SpaceUtils.showToast(PublishResourcesContentActivity.this, msgText);
                    break;
                case 10002:
                    String msgText2 = (String) msg.obj;
                    SpaceUtils.showToast(PublishResourcesContentActivity.this, msgText2);
                    break;
                case 10012:
                    try {
                        String msgText3 = (String) msg.obj;
                        // Re-enables submit and upload and hides the progress panel so the user
                        // can retry.
                        isSubmit = false;
                        tvTitleRight.setEnabled(true);
                        tvUpload2.setEnabled(true);
                        tvUpload2.setVisibility(View.VISIBLE);
                        layout_progress.setVisibility(View.GONE);
                        uploadStatus = 0;
                        // The error text is shown only when it is not empty and the user has not
                        // cancelled, so a cancel does not end in an error dialog.
                        if (!StringUtil.isEmpty(msgText3) && !isCancel) {

                            DialogNewActivity.actionStart(getContext(), msgText3.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10014:
                    // An empty list hides the ListView but still updates the count label to 0.
                    if (null != datas && datas.size() > 0) {
                        adapter.setDataList(datas);
                        adapter.notifyDataSetChanged();
                        lvfile.setVisibility(View.VISIBLE);
                    } else {
                        lvfile.setVisibility(View.GONE);
                    }
                    showFileNumView();
                    break;
            }
        }
    };

    /**
     * Key handler for dialogs: the first back press (repeat count 0) opens the exit confirmation
     * and returns false, which leaves the key to the dialog's own handling. Every other key
     * returns true and is consumed.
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

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.head_tv_sort) {
            is_sort = !is_sort;
            if (adapter != null) {
                adapter.setIs_sort(is_sort);
                adapter.notifyDataSetChanged();
            }
        } else if (i == R.id.head_tv_create) {
            // Next 1-based paragraph number, for example 3 created on this screen gives 4. It is
            // only logged; the server decides the real position.
            if (list_paragraph != null && list_paragraph.size() > 0) {
                current_paragraph = list_paragraph.size() + 1;
            } else {
                current_paragraph = 1;
            }
            LogUtils.error("api current_paragraph1:" + current_paragraph);
            // The chosen type comes back through clickType. With no insert anchor set, the new
            // paragraph is created without before or after ids.
            PopupWindowUtil.getInstance().showResourceTypePop(this, v, "", this);
        } else if (i == R.id.llUploadImg) {

        } else if (i == R.id.ivRight) {
            resetSelectView();
        } else if (i == R.id.detail) {
            resetSelectView();
            // 弹出相册操作对话框
            PopupWindowUtil.getInstance().showAlbumMgrPop(this, detail, this);
        } else if (i == R.id.tvEditAlbum) {
            dimissPopuWindow();
            onclickEditAlbum(v);

        } else if (i == R.id.tvDelAlbum) {
            dimissPopuWindow();

        } else if (i == R.id.tvCache) {
            dimissPopuWindow();
            clickCache();
        } else if (i == R.id.tvUploadAlbum || i == R.id.tv_add_file) {
            dimissPopuWindow();
            addFile();

        } else if (i == R.id.textview1) {
            // A selection is required; with one, this action only leaves selection mode.
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
            } else {
                resetSelectView();
            }
        } else if (i == R.id.textview2) {

        } else if (i == R.id.textview3) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
            } else {
                // Deletion runs only from the confirm button, with the ids captured when the
                // button is tapped.
                new CommonDialogNew2.Builder(this).setOnConfirmListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteFile2(ids);
                    }
                }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
            }

        } else if (i == R.id.textview4) {
            // 全选的请求
            if (adapter.isSelectAll()) {
                adapter.cancelSelectAllFiles();
                textview4.setText("全选");
                Drawable topDrawable = getResources().getDrawable(R.drawable.icon_select_3);
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                textview4.setCompoundDrawables(null, topDrawable, null, null);
            } else {
                adapter.selectAllfiles();
                textview4.setText("取消全选");
                Drawable topDrawable = getResources().getDrawable(R.drawable.icon_select_5);
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                textview4.setCompoundDrawables(null, topDrawable, null, null);
            }
        } else if (i == R.id.textview5) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
            } else {
                showMoreMgrPop();
            }

        } else if (i == R.id.tvMarkAll) {
            dimissPopuWindow();
            markAllPhotos();

        } else if (i == R.id.tvMarkAllClear) {
            dimissPopuWindow();
            markAllPhotosClear();

        } else if (i == R.id.tvMove) {

        } else if (i == R.id.tvDownload) {
            dimissPopuWindow();
            resetSelectView();
        } else if (i == R.id.tvModifyTimestamp) {
            dimissPopuWindow();
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
            } else {

            }
        } else if (i == R.id.tvUpload2) {
            // Returns the current paragraphs to the caller with result -1 (RESULT_OK) and closes.
            Intent intent = new Intent();
            intent.putExtra("resource_pragrahs", datas);
            setResult(-1, intent);
            finish();
        } else if (i == R.id.delete) {
            // Stops when the selection is null or empty.
            if (adapter.getSelectfiles() == null || adapter.getSelectfiles() != null && adapter.getSelectfiles().size() == 0) {
                DialogNewActivity.actionStart(this, "请先选择需要删除的文件");
                return;
            }
            deletefile3();
        } else if (i == R.id.cancel) {
            // The app-wide isCancle flag is set before stopping so the upload work can see the
            // cancel; the screen then closes without setting a result.
            SpaceApplication.getInstance().isCancle = true;
            isCancel = true;
            cancelUploadPhoto();
            finish();
        } else if (i == R.id.btn_stop) {
            // isCancel true means the upload is paused: the tap clears the global flag, resumes
            // through addOpreate and shows the pause label. Otherwise it pauses and shows the
            // upload label.
            if (isCancel) {
                // 点了取消之后，再点击暂停和重新上传
                SpaceApplication.getInstance().isCancle = false;
                addOpreate();
                isCancel = false;
                btn_stop.setText("暂停");

            } else {
                // 本来是暂停
                SpaceApplication.getInstance().isCancle = true;
                cancelUploadPhoto();
                isCancel = true;
                btn_stop.setText("上传");
            }
        }
    }

    /**
     * Builds an edit/delete popup whose item taps go back to onClick. A BitmapDrawable background
     * is set because on older platforms a PopupWindow without a background does not dismiss on
     * outside touches.
     */
    private void showAlbumMgrPop() {
        View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);
        layout.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        layout.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
        TextView tvEditAlbum = (TextView) layout.findViewById(R.id.tvEditAlbum);
        TextView tvDelAlbum = (TextView) layout.findViewById(R.id.tvDelAlbum);
        // 设置浮动PopupWindow
        popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // 设置好参数之后再show
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        // The layout has not been measured at this point, so getMeasuredWidth is 0 and the x
        // offset is the detail icon's width minus 300 px.
        popupWindow.showAsDropDown(detail, -layout.getMeasuredWidth() + detail.getWidth() - 300, 0);
    }

    /**
     * Closes both the local popup and any popup shown by PopupWindowUtil, because popup items can
     * come from either one.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    public void clickCache() {
    }

    /**
     * Without a network, shows an error and stops. On mobile data, caching starts only after the
     * user confirms. On Wi-Fi it starts at once.
     */
    private void showCacheDialog() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (!NetworkUtils.isWifi(getApplicationContext())) {
            new CommonDialog.Builder(this).setContent("确定在手机流量下缓存?").setIsCouple(true).setOnConfirmListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    cachePhotos();
                }
            }).create().show();
        } else {
            cachePhotos();
        }
    }

    /**
     * Clears downLoading before it checks, so after one call backPage no longer blocks the exit.
     * Returns false as soon as one image is not cached, and true for an empty map.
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

    /**
     * Without write-storage permission, shows the permission tips screen (mode 3) and stops.
     * Otherwise the bean is kept in fileBean so downloadSuccess can call this method again. On
     * that second call the file exists locally and is opened.
     */
    private void downloadOrOpenFile(FileBean bean) {
        if (!PermissionUtils.isGranted(PublishResourcesContentActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        this.fileBean = bean;
        if (fileBean != null) {
            if (SpaceUtils.isFileExistExt(PublishResourcesContentActivity.this, bean.getFile_url(), bean.getFile_ext(),
                    bean.getTitle())) {
                SpaceUtils.openFileExtName(PublishResourcesContentActivity.this, fileBean.getFile_url(), fileBean.getFile_ext(),
                        fileBean.getTitle());
            } else {
                // The download runs on a new thread with needOpen true and this activity as
                // listener, so completion comes back through downloadSuccess or downloadFailed.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        DownloadFileManager.getInstance().downLoadResFile(PublishResourcesContentActivity.this, bean.getFile_url(),
                                bean.getFile_id(), bean.getFile_ext(), bean.getTitle(), true, PublishResourcesContentActivity.this);
                    }

                }.start();
            }
        }
    }

    /**
     * For a plain download a toast is posted through the handler; when the file should open,
     * downloadOrOpenFile runs again with the saved fileBean and now finds the local file.
     */
    @Override
    public void downloadSuccess(String url, boolean needOpen) {
        if (!needOpen) {
            handler.obtainMessage(10001, "下载成功").sendToTarget();
        } else {
            downloadOrOpenFile(fileBean);
        }
    }

    /**
     * Reports failure through the handler whatever needOpen was, so the toast is shown from the
     * handler's thread.
     */
    @Override
    public void downloadFailed(String url, int errorCode, boolean needOpen) {
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    /**
     * Called back through an observer interface to show a new name in the title view.
     */
    @Override
    public void motifyFileFolderName(String name) {
        title.setText(name);

    }

    /**
     * Unregisters from every subject so none of them calls into a destroyed activity. Also clears
     * the shared paragraphBean and the cancel flag so the next screen starts uncancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        ResourcesUserSubject.getInstance().unregisterDataSubject(this);
        SpaceApplication.getInstance().paragraphBean = null;
        SpaceApplication.getInstance().isCancle = false;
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
     * While caching is unfinished, asks for confirmation instead of leaving. Otherwise returns
     * datas as RESULT_OK, as tvUpload2 does.
     */
    private void backPage() {
        if (downLoading && !cachePhotoStatusSuccess()) {
            showExitDialog();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("resource_pragrahs", datas);
        setResult(-1, intent);
        finish();
    }

    /**
     * Confirming finishes without calling setResult, so this exit does not pass datas back.
     */
    private void showExitDialog() {
        new CommonDialog.Builder(this).setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }).create().show();
    }

    @Override
    public void initData(ContentInfo content) {

    }

    @Override
    public void showComment() {

    }

    @Override
    public void showCommentDialog(int position, String comment_id, String reply_id, String commentUserId, String commentUserName) {

    }

    @Override
    public void finishView() {

    }

    @Override
    public void toImageView(int index, String[] imgs) {

    }

    @Override
    public void toUserView(String user_id) {

    }

    @Override
    public void toVideoView(String url) {

    }

    @Override
    public void toCommentView(String comment_id, String reply_id, String parentReplyId, String commentUserId, String commentUserName) {

    }

    @Override
    public void delCommentSuccess(String comment_id, String parentId) {

    }

    @Override
    public void setCommentNum(int commentNum) {

    }

    @Override
    public void setPriaseNum(int priaseNum) {

    }

    @Override
    public void doPraised(String id) {

    }

    @Override
    public void doGreate() {

    }

    @Override
    public void longClick(String code) {

    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void showShare() {

    }

    @Override
    public void cancelPraised() {

    }

    @Override
    public void cancelGreate() {

    }

    @Override
    public void startPublishData(Object ob) {

    }

    /**
     * Hides the progress panel, resets the upload state and clears the app's file token before
     * showing the success dialog.
     */
    @Override
    public void publishSuccess(Object ob) {
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        SpaceApplication.getInstance().setFile_token(null);
        new CommonDialogNew2.Builder(PublishResourcesContentActivity.this).setOnConfirmListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }).setContent("上传成功！").setIsCouple(false).setOutTouchDismiss(false).create().show();
    }

    /**
     * Dismisses the loading dialog and allows another upload.
     */
    @Override
    public void uploadSuccess(Object ob, String title) {
        loadingDialog.dismissDialog();
        tvUpload2.setEnabled(true);
    }

    /**
     * Passes the error to handler code 10012 so the view changes run on the handler's thread; the
     * object must be a String for the message text to be shown.
     */
    @Override
    public void publishError(Object fileMd5) {
        try {
            handler.obtainMessage(10012, fileMd5).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the item index (progress) and the percentage (position) to the progress view.
     */
    @Override
    public void progress(int progress, UploadResult result, int position) {
        showPhotoProgressView(progress, position);
    }

    /**
     * position is the percentage and progress is the 0-based item index, shown 1-based over
     * datas.size(). Speed is position × (filesize / 1024 / 100), using integer division. For
     * example, 5,242,880 bytes gives 51, and 40% gives 2040, shown as "1.99MB/s". Below 102,400
     * bytes kbs is 0, so the speed label keeps its old text.
     */
    protected void showPhotoProgressView(int progress, int position) {
        progressBar.setProgress(position);
        tvProgress.setText(position + "%");
        tvCount.setText((progress + 1) + "/" + datas.size());
        long kbs = filesize / 1024 / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        double speeds = (double) position * kbs;
        if (speeds > 0) {
            if (speeds >= 1024) {
                tvSpeed.setText(df.format(speeds / 1024) + "MB/s");
            } else {
                tvSpeed.setText((int) speeds + "KB/s");
            }
        }
    }

    /**
     * Brings the select-all label and icon into line with the adapter's state after a reset.
     */
    private void initSelectAllView() {
        if (adapter.isSelectAll()) {
            textview4.setText("取消全选");
            Drawable topDrawable = getResources().getDrawable(R.drawable.icon_select_5);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, topDrawable, null, null);
        } else {
            textview4.setText("全选");
            Drawable topDrawable = getResources().getDrawable(R.drawable.icon_select_3);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, topDrawable, null, null);
        }
    }

    private void showMoreMgrPop() {
        PopupWindowUtil.getInstance().showMoreImageListMgrPop(PublishResourcesContentActivity.this, textview5, this);
    }

    /**
     * Stars the selected ids with type 1 and sends nothing when ids is empty. On status 0 it
     * leaves selection mode, syncs the select-all button and refreshes. Otherwise it shows the
     * server's message, or a fixed failure text when there is none.
     */
    private void markAllPhotos() {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 1);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(this, "https://api.cloudhost.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (data != null && data.getStatus() == 0) {
                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                        refresh();
                    } else {
                        if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), data.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "设置标星失败");
                        }
                    }
                }
            });
        }

    }

    /**
     * Same flow as markAllPhotos, but it removes the star instead.
     */
    private void markAllPhotosClear() {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 1);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(this, "https://api.cloudhost.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (data != null && data.getStatus() == 0) {
                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                        refresh();
                    } else {
                        if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), data.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "清除标星失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Acts only on RESULT_OK. Request code 100 moves the selected ids into the returned folder
     * after confirmation, 102 stores the returned tags and refreshes when they are not empty, and
     * 104 resets selection and refreshes.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                // The "data" extra must hold a FileFolderBean; its title goes in the confirmation
                // text and its id is the move target.
                final FileFolderBean album = (FileFolderBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(PublishResourcesContentActivity.this).setContent("您确定移动文件到文件夹《" + album.getTitle() + "》吗?")
                        .setIsCouple(true).setOnConfirmListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                RequestParams params = new RequestParams();
                                params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                                params.put("file_ids", ids);
                                params.put("target_filefolder_id", album.getFilefolder_id());
                                SpaceClient.getInstance().post(PublishResourcesContentActivity.this, "https://api.cloudhost.example/Api/File/move", params, new SpaceHttpHandler<BaseBean>(PublishResourcesContentActivity.this, true) {

                                    @Override
                                    public void onGetDataSuccess(BaseBean data) {
                                        if (data != null && data.getStatus() == 0) {
                                            SpaceUtils.showToast(getApplicationContext(), "移动成功");
                                            resetSelectView();
                                            refresh();
                                            // Tells other registered screens that file data
                                            // changed.
                                            RefreshUserSubject.getInstance().refreshData();
                                        } else {
                                            if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                                DialogNewActivity.actionStart(getContext(), data.getMessage());
                                            } else {
                                                DialogNewActivity.actionStart(getApplicationContext(), "移动失败");
                                            }
                                        }
                                    }

                                });
                            }
                        }).show();
            } else if (requestCode == 101) {
                final String target_filefolder_id = data.getStringExtra("data");
            } else if (requestCode == 102) {
                tags = data.getStringExtra("tags");
                if (!StringUtil.isEmpty(tags)) {
                    resetSelectView();
                    refresh();
                }
            } else if (requestCode == 10010) {
            } else if (requestCode == 104) {
                resetSelectView();
                refresh();
            }
        }
    }

    /**
     * Acts only while the adapter is in selection mode. It shows the search bar, hides the bottom
     * action bar, removes the list padding, clears the selection and clears ids.
     */
    private void resetSelectView() {
        if (adapter.isSelect) {
            layout_search_1.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.GONE);
            lvfile.setPadding(0, 0, 0, 0);
            adapter.setSelect(false);
            adapter.clearSelectfiles();
            adapter.notifyDataSetChanged();
            setTitleCenterText("");
            ids = "";
        }
    }

    /**
     * Writes the package name into the title view only when it is not empty; otherwise the title
     * keeps its text.
     */
    private void initresourceBeanDataView() {
        try {
            if (resourceBean != null && !StringUtil.isEmpty(resourceBean.getName())) {
                title.setText(resourceBean.getName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the given file ids on the server. On success it hides the action bar, refreshes and
     * notifies other screens. Any failure shows the same fixed text, even when the server sent a
     * message.
     */
    private void deleteFile2(String ids2) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("file_ids", ids2);
        SpaceClient.getInstance().post(PublishResourcesContentActivity.this.getContext(), "https://api.cloudhost.example/Api/File/remove", params, new SpaceHttpHandler<BaseBean>(PublishResourcesContentActivity.this.getContext(), true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    layout_bottom.setVisibility(View.GONE);
                    SpaceUtils.showToast(PublishResourcesContentActivity.this.getContext(), "删除文件成功");
                    refresh();
                    RefreshUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(PublishResourcesContentActivity.this.getContext(), "删除文件失败");
                }

            }
        });
    }

    @Override
    public void modifyFile(FileBean bean) {
        refresh();
    }

    @Override
    public void refreshFileFolder() {
        refresh();
    }

    /**
     * Asks for storage access, then opens a system chooser for any openable file with
     * multi-select.
     */
    private void addFile() {
        // On Android 11 and later without all-files access, opens the system settings page for
        // this package. Earlier versions request read and write permission with code 3 instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 0);
            }
        } else {
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        }

        // The picker starts right after, in the same call, not from a permission result. Its
        // result uses request code 10012.
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("*/*");
        target.addCategory(Intent.CATEGORY_OPENABLE);
        target.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent intent = Intent.createChooser(target, "选择文件");
        try {
            startActivityForResult(intent, 10012);
        } catch (ActivityNotFoundException ex) {
            SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
        }
    }

    /**
     * Puts the row count into the str_space_80 format and colors the digits. The span ends 4
     * characters before the end of the text, so the format must have exactly 4 characters after
     * the number. For example, count 12 in a 10-character text colors indices 4 to 6.
     */
    private void showFileNumView() {
        int count = 0;
        if (datas != null && datas.size() > 0) {
            count = datas.size();
        }

        String text = String.format(getString(R.string.str_space_80), count + "");
        String textHint = count + "";
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), text.length() - 4
                - textHint.length(), text.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_result.setText(spannableString);

    }

    /**
     * Needs a network connection. Status 1 starts the upload through addOpreate. Status 2 only
     * sets RESULT_OK with the paragraphs and does not finish; any other status leaves isSubmit
     * true and does nothing else.
     */
    private void clickUpload() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        isSubmit = true;
        if (this.status == 1) {
            addOpreate();

        } else if (status == 2) {
            isSubmit = false;
            Intent intent = new Intent();
            intent.putExtra("resource_pragrahs", datas);
            setResult(RESULT_OK, intent);
        }
    }

    private void addOpreate() {

    }

    private void cachePhotos() {
    }

    /**
     * While count is not equal to datas.size(), cancels: it sets the local and global cancel
     * flags, clears picked images and stops PublishNewService. For example, 3 of 5 uploaded
     * cancels. When they are equal, the upload is already submitting, so only a toast is shown.
     */
    private void cancelUploadPhoto() {
        if (count != datas.size()) {
            isCancel = true;
            uploadStatus = 0;
            PhotoSelector.getInstance().clearImages();
            SpaceApplication.getInstance().isCancle = true;
            stopService(new Intent(this, PublishNewService.class));
        } else {
            SpaceUtils.showToast(getApplicationContext(), "已上传成功，正提交数据，请稍候");
        }
    }

    /**
     * Removes the entry with ArrayList.remove(Object), which compares with equals. The list is
     * pushed to the adapter again and the count label is updated whether or not anything was
     * removed.
     */
    @Override
    public void clickLocalDelete(MediaData data) {
        if (null != datas && datas.size() > 0) {
            datas.remove(data);
            adapter.setDataList(datas);
            adapter.notifyDataSetChanged();
        }
        showFileNumView();
    }

    private void cacheWebView(String url) {

    }

    /**
     * Turns a picker result into MediaData entries; the local list hides the datas field.
     * Multi-select results arrive in ClipData with getData() null, and single picks arrive in
     * getData().
     */
    private ArrayList<MediaData> getFile(Intent data) {
        ArrayList<MediaData> datas = new ArrayList<MediaData>();
        try {
            // A null intent also enters this branch, and getClipData then throws; the catch block
            // prints the exception and the empty list is returned.
            if (data == null || data.getData() == null) {
                ClipData clipData = data.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    ArrayList<MediaData> mediaList = new ArrayList<MediaData>();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri uri = clipData.getItemAt(i).getUri();
                        String path = OpenFiles.getPath(this, uri);
                        // Uris that OpenFiles cannot turn into a path are skipped, and files
                        // missing on disk are dropped without notice.
                        if (StringUtil.isEmpty(path)) {
                            continue;
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            MediaData mediabean = new MediaData();
                            mediabean.setOriginalDataPath(path);
                            // file.length() is narrowed to int, so a size of 2 GiB or more does
                            // not keep its value.
                            mediabean.setSize((int) file.length());
                            mediabean.setSize((int) file.length());
                            mediabean.setTitle(file.getName());
                            // An entry is skipped when contains finds an equal MediaData, which
                            // depends on MediaData.equals.
                            if (!datas.contains(mediabean)) {
                                datas.add(mediabean);
                            }

                        }
                    }
                }
            } else {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = OpenFiles.getPath(this, uri);
                    // A single pick without a resolvable path returns the empty list, and a path
                    // with no file behind it shows a toast.
                    if (StringUtil.isEmpty(path)) {
                        return datas;
                    }
                    LogUtils.error("===path==" + path);
                    File file = new File(path);
                    if (file.exists()) {
                        MediaData mediabean = new MediaData();
                        mediabean.setOriginalDataPath(path);
                        mediabean.setSize((int) file.length());
                        mediabean.setTitle(file.getName());
                        if (!datas.contains(mediabean)) {
                            datas.add(mediabean);
                        }
                    } else {

                        SpaceUtils.showToast(this, "此文件不存在");

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return datas;
    }

    /**
     * Title-bar back returns the paragraphs as RESULT_OK without the caching check that backPage
     * runs.
     */
    @Override
    protected void backClick() {
        Intent intent = new Intent();
        intent.putExtra("resource_pragrahs", datas);
        setResult(-1, intent);
        finish();
    }

    @Override
    protected String getEmptyViewDesc() {
        return "";
    }

    @Override
    public void modifyFolderSuccess(ResourcesFolderBean bean) {
    }

    @Override
    public void createFolderSuccess() {
    }

    @Override
    public void deleteFolderSuccess(ResourcesFolderBean bean) {

    }

    @Override
    public void clickModify(ResourcesFolderBean bean) {

    }

    @Override
    public void clikRename(ResourcesFolderBean bean) {
    }

    @Override
    public void clickDelete(ResourcesFolderBean bean) {

    }

    @Override
    public void clickDownload(ResourcesFolderBean bean) {

    }

    @Override
    public void clickShow(ResourcesFolderBean bean) {

    }

    @Override
    public void clickView(ResourcesFolderBean bean) {

    }

    @Override
    public void clickMove(ResourcesFolderBean bean) {

    }

    @Override
    public void clickRecall(ResourcesBean bean) {

    }

    @Override
    public void modifyResourceSuccess(ResourcesBean bean) {
    }

    @Override
    public void createResourceSuccess() {

    }

    @Override
    public void deleteResourceSuccess(ResourcesBean bean) {

    }

    @Override
    public void clickEnd(ResourcesParagraphBean bean) {
    }

    @Override
    public void clickCancelSuspended(ResourcesBean bean) {
    }

    @Override
    public void clickSetSuspended(ResourcesBean bean) {
    }

    @Override
    public void clickModify(ResourcesBean bean) {
    }

    @Override
    public void clickDelete(ResourcesBean bean) {
    }

    @Override
    public void clickRecallSquare(ResourcesBean bean) {
    }

    @Override
    public void clickResend(ResourcesBean bean) {
    }

    @Override
    public void clickMode(ResourcesBean bean) {
    }

    @Override
    public void clickShare(ResourcesBean bean) {
    }

    @Override
    public void clickShareWebchat(ResourcesBean bean) {
    }

    @Override
    public void clickReadOnlyMessage(ResourcesBean bean) {
    }

    @Override
    public void clickCCFlash(ResourcesBean bean) {
    }

    @Override
    public void clickModifyContent(ResourcesBean bean) {
    }

    @Override
    public void clickMove(ResourcesBean bean) {
    }

    @Override
    public void clickCopy(ResourcesBean bean) {
    }

    private void CheckChachePhotoFailed() {

    }

    private void gotoView(FileBean bean) {

    }

    private void initCacheData() {

    }

    private void loadMore() {

    }

    private void refresh() {

    }

    private void showDelDialog() {

    }

    public void onclickEditAlbum(View view) {

    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void clickTop(ResourcesParagraphBean bean) {

    }

    @Override
    public void clickMove1(ResourcesParagraphBean bean) {

    }

    @Override
    public void clickMove2(ResourcesParagraphBean bean) {

    }

    /**
     * Creates a paragraph of the type picked in the popup, but only when the package has an id. A
     * lastParagraphBean anchor is sent as before_paragraph_id and a nextParagraphBean anchor as
     * after_paragraph_id, with lastParagraphBean winning when both are set. Both anchors and the
     * picked images are cleared afterwards, even when no request was sent.
     */
    @Override
    public void clickType(String type) {

        try {
            resourceType = type;
            if (resourceBean != null && !StringUtil.isEmpty(resourceBean.getResource_package_id())) {
                if (lastParagraphBean != null) {
                    createParagraph(resourceBean.getResource_package_id(), type, lastParagraphBean.getParagraph_id(), "");
                } else if (nextParagraphBean != null) {
                    createParagraph(resourceBean.getResource_package_id(), type, "", nextParagraphBean.getParagraph_id());
                } else {
                    createParagraph(resourceBean.getResource_package_id(), type);
                }
            }
            lastParagraphBean = null;
            nextParagraphBean = null;
            PhotoSelector.getInstance().clearImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Insert anchors set by clickInsert1 and clickInsert2. They stay set until clickType runs, so
     * a popup closed without a choice leaves its anchor for the next creation.
     * currentParagraphBean holds the last paragraph created here.
     */
    private ResourcesParagraphBean lastParagraphBean, currentParagraphBean, nextParagraphBean;

    /**
     * Creates without a position: empty ids mean neither position parameter is sent.
     */
    private void createParagraph(String resourcePackageId, String type) {
        createParagraph(resourcePackageId, type, "", "");
    }

    /**
     * 
     * @param resourcePackageId
     * @param type
     * @param before_paragraph_id
     *            前一个段落ID,插入时用
     * @param after_paragraph_id
     *            //后一个资源段落ID,插入时用
     */
    private void createParagraph(String resourcePackageId, String type, String before_paragraph_id, String after_paragraph_id) {
        // Each position id is added only when it is not empty. On success the new paragraph is
        // appended to list_paragraph, remembered as current and opened in
        // PublishResourcesParagraphActivity; datas is not changed here, and getResourceInfo
        // reloads it when modifySuccess is called. On failure the server's message is shown, or a
        // fixed text when there is none.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("resource_package_id", resourcePackageId);
        params.put("type", type);
        if (!StringUtil.isEmpty(before_paragraph_id)) {
            params.put("before_paragraph_id", before_paragraph_id);
        }
        if (!StringUtil.isEmpty(after_paragraph_id)) {
            params.put("after_paragraph_id", after_paragraph_id);
        }
        SpaceClient.getInstance().post(this, "https://api.cloudhost.example/Api24/ResourcePackageParagraph/create", params, new SpaceHttpHandler<ResourcesParagraphResultBean>(this, true) {

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
            }

            @Override
            public void onGetDataSuccess(ResourcesParagraphResultBean data) {
                if (data != null && data.getStatus() == 0 && data.data != null) {
                    list_paragraph.add(data.data);
                    currentParagraphBean = data.data;
                    PublishResourcesParagraphActivity.actionStart(PublishResourcesContentActivity.this, resourceBean, data.data);
                } else {
                    if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(PublishResourcesContentActivity.this, data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(PublishResourcesContentActivity.this, "创建段落失败");
                    }
                }
            }
        });
    }

    /**
     * Fetches the package detail and does nothing without a package id. On success resourceBean is
     * replaced, but datas and the adapter change only when the returned paragraph list is not
     * empty, so an empty list from the server leaves the old rows on screen.
     */
    private void getResourceInfo() {
        if (resourceBean != null && !StringUtil.isEmpty(resourceBean.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", resourceBean.getResource_package_id());
            SpaceClient.getInstance().post(getContext(), "https://api.cloudhost.example/Api24/ResourcePackage/get_detail", params, new SpaceHttpHandler<ResourcesResultBean>(getContext(), true) {

                @Override
                public void onGetDataSuccess(ResourcesResultBean data) {
                    if (data != null && data.getStatus() == 0 && data.data != null) {
                        resourceBean = data.data;
                        if (data.data.getParagraph_list() != null && data.data.getParagraph_list().size() > 0) {
                            datas = data.data.getParagraph_list();
                            adapter.setDataList(datas);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "获取资源包失败");
                        }
                    }
                }
            });
        }

    }

    /**
     * Deletes at once, without confirmation, and only for a paragraph that has an id.
     */
    @Override
    public void clickDelete(ResourcesParagraphBean paragraphBean) {
        if (paragraphBean != null && !StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
            resourceParagraphDeleteRequest(paragraphBean);
        }
    }

    /**
     * Opens the paragraph editor for an existing paragraph.
     */
    @Override
    public void clickModify(ResourcesParagraphBean paragraphBean) {
        if (paragraphBean != null && !StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
            PublishResourcesParagraphActivity.actionStart(this, resourceBean, paragraphBean);
        }
    }

    /**
     * Makes this paragraph the one before the new paragraph, then opens the type popup under the
     * title; clickType does the insert.
     */
    @Override
    public void clickInsert1(ResourcesParagraphBean paragraphBean) {
        if (paragraphBean != null && !StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
            lastParagraphBean = paragraphBean;
            PopupWindowUtil.getInstance().showResourceTypePop(this, tvTitleCenter, "", this);
        }
    }

    /**
     * Makes this paragraph the one after the new paragraph, then opens the type popup; clickType
     * sends its id as after_paragraph_id.
     */
    @Override
    public void clickInsert2(ResourcesParagraphBean paragraphBean) {
        if (paragraphBean != null && !StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
            nextParagraphBean = paragraphBean;
            PopupWindowUtil.getInstance().showResourceTypePop(this, tvTitleCenter, "", this);
        }
    }

    /**
     * Deletes the paragraph on the server. On status 0 only the local row is removed, with no
     * reload; otherwise the server's message or a fixed failure text is shown.
     */
    private void resourceParagraphDeleteRequest(final ResourcesParagraphBean paragraphBean) {
        if (paragraphBean != null && !StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("paragraph_id", paragraphBean.getParagraph_id());
            SpaceClient.getInstance().post(this, "https://api.cloudhost.example/Api24/ResourcePackageParagraph/delete", params, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (data != null && data.getStatus() == 0) {
                        deleteData(paragraphBean);
                        SpaceUtils.showToast(getApplicationContext(), "删除成功");
                    } else {
                        if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), data.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getContext(), "删除失败");
                        }
                    }
                }

            });
        }
    }

    /**
     * Removes the paragraph from datas by equals and pushes the list to the adapter again; it does
     * nothing when the bean has no id.
     */
    private void deleteData(ResourcesParagraphBean paragraphBean) {
        try {
            if (paragraphBean != null && !StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
                if (datas != null && datas.size() > 0) {
                    datas.remove(paragraphBean);
                }
                adapter.setDataList(datas);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the whole package so edits made on the paragraph screen show up in the list.
     */
    @Override
    public void modifySuccess(ResourcesParagraphBean paragraphBean) {
        getResourceInfo();

    }

    /**
     * Tags returned by request 102 in onActivityResult.
     */
    private String tags;

    /**
     * Sends the items' new position inside one paragraph. The success response is ignored, so this
     * screen does not reorder or reload its list after the request.
     */
    private void sortParagraphItem(String paragraph_id, String item_ids, int position) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("paragraph_id", paragraph_id);
        params.put("item_ids", item_ids);
        params.put("position", position);
        SpaceClient.getInstance().post(this, "https://api.cloudhost.example/Api24/ResourcePackageParagraph/sort", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
            }

            @Override
            public void onGetDataSuccess(BaseBean baseBean) {

            }
        });
    }

    private void deletefile3() {
    }

    private void deleteParagraphItem(String paragraphId, ArrayList<MediaData> datas) {
    }

    @Override
    public void mediaSelect(ArrayList<MediaData> selectfiles, int type) {
    }

    @Override
    public void mediaSelect(String position) {

    }

}
