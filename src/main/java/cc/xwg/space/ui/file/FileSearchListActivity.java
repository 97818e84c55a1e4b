/*
 * Shows a list of file search results, lets the user select files by long-press and run bulk
 * actions on them, and opens or downloads single files according to their type. initData binds the
 * adapter to the file list held by the application object, so later page loads clear and extend
 * that same list object. getDateList fetches pages by file name and timestamp, and the scroll
 * listener asks for the next page when the list goes idle with fewer rows than the server total.
 * The selection is kept as the comma-separated ids string: longClick rebuilds it, the per-file
 * callbacks set it to one id, and resetSelectView empties it. Successful file edits, moves, file
 * deletes, star changes and publish events call refresh, which reloads page zero. Download
 * callbacks post messages to the handler, so the final dialog or error toast is shown from
 * handleMessage.
 */
package cc.xwg.space.ui.file;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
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
import cc.xwg.space.ui.publish.PBaseActivity;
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

public class FileSearchListActivity extends PBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, FileObserver, DownloadFileManager.DownloadFileListener, IFDetailView, PublishDataObserver, ItemLongClickListener, IFileViewNew {

    /**
     * Comma-separated file_id values of the current selection, for example "12,15,20", or a single
     * id set by the per-file callbacks. The move, delete, star and package actions send it to the
     * server. The bottom-bar actions check it first and show a prompt instead when it is empty.
     */
    private String ids;
    /**
     * Taken from the starting intent and sent unchanged with every page request, together with
     * fileName.
     */
    private String timestamp;
    /**
     * Created lazily in clickDownload and dismissed by both downloadSuccess and downloadFailed, so
     * the loading indicator closes whichever way the download ends.
     */
    private LoadingDialog dialog;
    private String fileName;
    private PopupWindow popupWindow;
    /**
     * The file that a successful download with isShowReoutDialog set to true will open. It is set
     * by clickDownload and openFileExtName. downloadSelectFile overwrites it once per selected
     * file, so after a batch it holds the last selected file.
     */
    private FileBean fileBean;
    /**
     * Starts this screen with the timestamp and fileName extras. initData reads them and key_from,
     * and key_from is never put here.
     */
    public static void actionStart(Context context, String timestamp,String fileName) {
        Intent intent = new Intent(context, FileSearchListActivity.class);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("fileName", fileName);
        context.startActivity(intent);
    }
    private boolean isMinePage;
    private String key_from;
    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_file_search_list;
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
        textview6 = findViewById(R.id.textview6);
        layout_bottom = findViewById(R.id.layout_bottom);
        layout_search_1 = findViewById(R.id.layout_search_1);
        detail = findViewById(R.id.detail);
        tv_result = findViewById(R.id.tv_result);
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
        textview6.setOnClickListener(this);
        detail.setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);
        // Observer registration for file and publish events; onDestroy makes the matching
        // unregister calls, so the two must stay paired.
        FileUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // dataCount is written only by a successful page response and starts at 0, so
                // load-more cannot fire until a refresh has returned a total. For example, with a
                // total of 45 and 20 rows shown, an idle scroll requests page 1.
                if (scrollState == SCROLL_STATE_IDLE
                        && adapter.getCount() < dataCount) {
                    loadMore();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Zero-based index of the last visible row; for example, first row 5 with 8 rows
                // visible gives 12.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });

    }
    private LinearLayout layout_search_1;
    private TextView textview1, textview2, textview3, textview4, textview5, textview6;
    private LinearLayout layout_bottom;
    /**
     * Total row count reported by the server for the current search, overwritten by every
     * successful response.
     */
    private int dataCount;

    /**
     * Zero-based page number sent as the "p" parameter. A response that arrives while it is 0
     * replaces the list, and any higher value makes the response append to it.
     */
    private int pageIndex = 0;
    private int lastVisibleItem;
    private int pageCount = 20; //每页显示条数
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Any exception during setup is only printed, which can leave the screen without its
        // adapter or result text.
        try {
            tvTitleBack.setText(getString(R.string.str_back_1));
            Drawable topDrawable = getResources().getDrawable(R.drawable.icon_detail_more_11);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
                    topDrawable.getMinimumHeight());
            widthHeight = DensityUitl.getDisplayWidthHeight();
            key_from = getIntent().getStringExtra("key_from");
            // The application object's list is used directly, not copied, so the clear and addAll
            // calls in getDateList change that shared list as well.
            datas=SpaceApplication.getInstance().file_list;
            fileName=getIntent().getStringExtra("fileName");
            timestamp=getIntent().getStringExtra("timestamp");
            isMinePage = true;
            //初始化
            if (adapter == null) {
                adapter = new FileListNew2Adapter(this, datas, mode,  this, this);
                adapter.setFromSearch(true);
                lvfile.setAdapter(adapter);
            }
            // The result count is taken from the list as handed over. For example, a list of 7
            // files formats "7" into the str_space_485 text, and a null or empty list formats "0".
            if(datas!=null&&datas.size()>0){
                String format = String.format(getString(R.string.str_space_485), datas.size() + "");
                tv_result.setText(format);
            }else{
                String format = String.format(getString(R.string.str_space_485), "0");
                tv_result.setText(format);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mode has to be set before getDateList, because the handler is built with mode == MODE_INIT
     * as its second argument. Resetting pageIndex to 0 makes the success callback replace the
     * shared list instead of appending to it.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount, pageIndex);
    }

    /**
     * Moves to the next page before the request is sent. If that request fails or times out, the
     * index is rolled back, so the following load-more asks for the same page again.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        ++pageIndex;
        getDateList(pageCount, pageIndex);
    }


    /**
     * The pageIndex parameter shadows the field. The callbacks read the field,
     * FileSearchListActivity.this.pageIndex, and mode when the response arrives, not the values
     * that were current when the request was sent.
     */
    private void getDateList(final int pageSize, final int pageIndex) {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("p", String.valueOf(pageIndex));
        params.add("pagesize", String.valueOf(pageSize));
        params.add("filename", fileName);
        params.add("timestamp", timestamp);
        params.add("lastopen", "1");//按最近打开文件时间排序
        // The handler is constructed with true only while mode is MODE_INIT; refresh and load-more
        // requests pass false.
        SpaceClient.getInstance().post(this, "https://files.example/Api/File/get_list", params, new SpaceHttpHandler<FileListResult>(this, mode == MODE_INIT) {
            @Override
            public void onGetDataSuccess(FileListResult fileListResult) {
                if (fileListResult != null) {
                    // hasMore and the scroll listener both compare against this total, so each
                    // response moves the point at which load-more stops.
                    dataCount = fileListResult.total;
                    // Example trace: page 0 returns 20 files, so the list is cleared and now holds
                    // 20. Page 1 returns the next 20, which are appended to give 40. A later page
                    // with a null list leaves the rows unchanged.
                    if (FileSearchListActivity.this.pageIndex > 0) {
                        if (fileListResult.list != null) {
                            List<FileBean> contentList = new ArrayList<FileBean>();
                            for (FileBean contentInfo : fileListResult.list) {
                                contentList.add(contentInfo);
                            }
                            datas.addAll(contentList);
                        }
                    } else {
                        // The clear happens even when the response has no files, so an empty first
                        // page empties the shared list and the branch below hides the ListView.
                        datas.clear();
                        if (fileListResult.list != null && fileListResult.list.size() > 0) {
                            List<FileBean> contentList = new ArrayList<FileBean>();
                            for (FileBean contentInfo : fileListResult.list) {
                                contentList.add(contentInfo);
                            }
                            datas.addAll(contentList);
                        }
                        // This local shadows the field, so the field keeps the server total
                        // assigned above.
                        int dataCount = datas.size();
                    }
                    // With rows present the adapter is notified and the list shown; with none the
                    // ListView is hidden. tv_result is not updated by page loads.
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
                // The pageIndex > 0 guard keeps the index from going below zero when a load-more
                // request fails.
                if (mode == MODE_LOADMORE && FileSearchListActivity.this.pageIndex > 0) {
                    FileSearchListActivity.this.pageIndex--;
                }
                initCacheData();
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                if (mode == MODE_LOADMORE && FileSearchListActivity.this.pageIndex > 0) {
                    FileSearchListActivity.this.pageIndex--;
                }
                initCacheData();
            }
        });

    }

    /**
     * True while fewer rows are held than the server total; for example, 40 held out of 45 gives
     * true.
     */
    protected boolean hasMore() {
        return datas.size() < dataCount;
    }

    @Override
    protected String getEmptyViewDesc() {
        return "";
    }

    /**
     * The kind of the current or most recent request. The timeout and failure callbacks read it
     * when they run to decide whether to roll back pageIndex.
     */
    private int mode = MODE_INIT;
    public final static int MODE_INIT = 0;
    public final static int MODE_REFRESH = 1;
    public final static int MODE_LOADMORE = 2;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llUploadImg:
                break;
            case R.id.ivRight:
                // Leaves selection mode before a menu opens, so the menu never acts on a selection
                // that is still shown on screen.
                resetSelectView();
                PopupWindowUtil.getInstance().showFileMgrPop(this,  ivRight, this);
                break;
            case R.id.detail:
                resetSelectView();
                PopupWindowUtil.getInstance().showAlbumMgrPop(this, detail, this);
                break;
            case R.id.tvShow:
                dimissPopuWindow();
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
            case R.id.textview1://下载
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                downloadSelectFile();
                // downloadSelectFile has already read every selected file and started its threads,
                // so clearing the selection here does not change what gets downloaded.
                resetSelectView();
                break;
            case R.id.textview2://移动
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                Intent intent = new Intent(this, FileFolderListMoveActivity.class);
                intent.putExtra("isResult", true);
                // ids must stay as it is until the folder picker returns, because onActivityResult
                // with request code 100 sends it as the files to move. Selection is therefore not
                // reset here.
                startActivityForResult(intent, 100);
                break;
            case R.id.textview3://删除
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                // deleteFile2 reads the ids field when confirm is pressed, not when the dialog is
                // built.
                new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteFile2(ids);
                    }
                }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();

                break;
            case R.id.textview4://全选
                // Toggles the adapter between all selected and none, then swaps the label and top
                // icon to the opposite state. initSelectAllView does the same mapping from the
                // current state.
                if (adapter.isSelectAll()) {
                    adapter.cancelSelectAllPhotos();
                    textview4.setText("全选");
                    Drawable topDrawable = getResources().getDrawable(R.drawable.icon_select_3);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
                            topDrawable.getMinimumHeight());
                    textview4.setCompoundDrawables(null, topDrawable, null, null);

                } else {
                    adapter.selectAllPhotos();
                    textview4.setText("取消全选");
                    Drawable topDrawable = getResources().getDrawable(R.drawable.icon_select_5);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
                            topDrawable.getMinimumHeight());
                    textview4.setCompoundDrawables(null, topDrawable, null, null);
                }
                break;
            case R.id.textview5://更多

                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }

                showMoreMgrPop();
                break;
            case R.id.textview6://传输包
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                // show() reads the selection to build the package, so resetSelectView has to run
                // after it.
                show();
                resetSelectView();
                break;


            case R.id.tvMarkAll:
                dimissPopuWindow();
                // markAllPhotos returns without a prompt when ids is empty. The bottom-bar buttons
                // instead show a prompt in that case.
                markAllPhotos();
                break;
            case R.id.tvMarkAllClear:
                dimissPopuWindow();
                markAllPhotosClear();
                break;
            case R.id.tvMove:
                dimissPopuWindow();
                Intent intent2 = new Intent(this, FileFolderListMoveActivity.class);
                intent2.putExtra("isResult", true);
                startActivityForResult(intent2, 100);
                break;
            case R.id.tvDownload:
                dimissPopuWindow();
                // downloadImages walks the selection synchronously, so the reset that follows does
                // not cut the loop short.
                downloadImages();
                resetSelectView();
                break;
            case R.id.tvModifyTimestamp:
                dimissPopuWindow();
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                break;
        }
    }

    private TextView tvCache;
    /**
     * The popup is stored in popupWindow so that dimissPopuWindow can close it. Its two items use
     * this activity as their click listener.
     */
    private void showAlbumMgrPop() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate(R.layout.pop_edit_album_new, null);
        view.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        view.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
        TextView tvEditAlbum = view.findViewById(R.id.tvEditAlbum);
        TextView tvDelAlbum = view.findViewById(R.id.tvDelAlbum);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.update();
        // The inflated view has not been measured, so getMeasuredWidth() returns 0 and the x
        // offset is detail's width minus 300. For example, a width of 90 shifts the popup 210
        // pixels to the left.
        popupWindow.showAsDropDown(detail,
                -view.getMeasuredWidth() + detail.getWidth() - 300, 0);
    }
    /**
     * Closes both the locally built popup and any popup opened through PopupWindowUtil. The null
     * check lets it run when no local popup was ever created.
     */
    private void dimissPopuWindow() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    private boolean downLoading;
    private TextView tv_result;
    private int cacheStatus;
    private boolean iscache = true;
    /**
     * Maps each cached image key to whether its caching succeeded. cachePhotoStatusSuccess treats
     * an empty map as all succeeded.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<>();

    /**
     * No network shows the failure prompt and returns. A connection other than Wi-Fi asks for
     * confirmation before cachePhotos runs. On Wi-Fi, caching starts at once.
     */
    private void showCacheDialog() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (!NetworkUtils.isWifi(getApplicationContext())) {
            //提示非wifi环境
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

    public void clickCache() {
    }

    private void cacheWebView(final String url) {
    }

    private void cachePhotos() {
    }

    private void CheckChachePhotoFailed() {
    }

    /**
     * Returns false as soon as any entry is false and true otherwise, including for an empty map.
     * It also sets downLoading to false, so backPage finishes the activity on the next back press
     * even if it showed the exit dialog on this one.
     */
    private boolean cachePhotoStatusSuccess() {
        boolean flag = true;
        downLoading = false;
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            if (!entry.getValue()) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    private void initCacheData() {
    }

    private TextView tv_add_file;
    private ImageView detail;
    /**
     * Number of batch downloads still expected. downloadSelectFile sets it to the selection size,
     * and each success that is not an open-after-download decrements it.
     */
    private int download_count;

    /**
     * Download callbacks post here instead of showing dialogs themselves, so the success dialog
     * and error toast are built inside handleMessage.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // download_count is checked again when the message is handled, so a new batch
                // started in between keeps the success dialog from appearing.
                case 10001:
                    try {
                        if (download_count == 0) {
                            new CommonDialogNew2.Builder(FileSearchListActivity.this).setCancelContent(getString(R.string.str_back_1)).setTitle(getString(R.string.str_space_81)).setContent(getString(R.string.str_space_604)).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).create().show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The error text travels in msg.obj; downloadFailed puts a String there.
                case 10002:
                    String error = (String) msg.obj;
                    SpaceUtils.showToast(FileSearchListActivity.this, error);
                    break;
                default:
                    break;
            }
        }
    };

    LoadingDialog loaddingDialog = null;

    private void initfolderInfoDataView() {}

    private int[] widthHeight;
    private ListView lvfile;
    private TextView title, images_sum, images_fsize, media_time;
    public FileListNew2Adapter adapter;
    /**
     * Replaced in initData by the application object's list, so this initial empty list is used
     * only until then.
     */
    private ArrayList<FileBean> datas = new ArrayList<>();

    private void showDelDialog() {
    }

    @Override
    public void toImageView(int position, String[] images) {

    }

    @Override
    public void doPraised(String url) {

    }

    /**
     * Called after a file was edited elsewhere; the list is reloaded from page zero.
     */
    @Override
    public void modifyFile(FileBean fileBean) {
        refresh();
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
    public void toCommentView(String track_id, String num, String url, String picUrl, String shareKind) {

    }

    @Override
    public void toVideoView(String url) {

    }

    @Override
    public void toUserView(String user_id) {

    }

    @Override
    public void setPriaseNum(int praiseNum) {

    }

    @Override
    public void setCommentNum(int commentNum) {

    }

    @Override
    public void showShare() {

    }

    @Override
    public void showComment() {

    }

    @Override
    public void showCommentDialog(int position, String content_id, String comment_id, String truename, String reply_username) {

    }

    @Override
    public void delCommentSuccess(String delId, String content_id) {

    }

    @Override
    public void initData(ContentInfo info) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void loadUrl(String url) {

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
    public void progress(int progress, UploadResult result, int position) {

    }

    @Override
    public void clickLocalDelete(MediaData mediaData) {

    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    /**
     * Example: with downLoading true and one cache entry false, the first back press shows the
     * exit dialog and clears downLoading; the next press finishes the activity. With downLoading
     * false the short-circuit skips the check and the activity finishes at once.
     */
    private void backPage() {
        if(downLoading&&!cachePhotoStatusSuccess()){
            showExitDialog();
        }else{
            finish();
        }
    }

    /**
     * getRepeatCount() == 0 means holding the back key opens a single dialog. Returning false lets
     * that back event continue, while every other key is consumed by returning true.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener(){
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) {
                showExitDialog();
                return false;
            }
            return true;
        }
    };

    private void showExitDialog() {
        new CommonDialog.Builder(this).setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).create().show();
    }

    @Override
    protected void onDestroy() {
        // Matches the registrations made in setListener.
        super.onDestroy();
        FileUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
    }


    @Override
    protected void back() {
        backPage();
    }



    /**
     * false marks a plain or batch download. For example, with 3 selected files the count runs 3,
     * 2, 1, 0, and the third success posts the completion message. A single clickDownload starts
     * with the count at 0, so its success posts the message at once. true marks the download
     * started by openFileExtName, and the file is then opened.
     */
    @Override
    public void downloadSuccess(String type,boolean isShowReoutDialog) {
        if(dialog!=null) {
            dialog.dismissDialog();
        }
        if(!isShowReoutDialog) {
            if(download_count>0){
                download_count--;
            }
            if(download_count==0) {
                handler.obtainMessage(10001, "下载成功").sendToTarget();
            }
        }else{
            openFileExtName(fileBean);
        }
    }

    /**
     * download_count is left unchanged, so a batch that contains a failure does not count down to
     * zero and the completion dialog is not shown for it.
     */
    @Override
    public void downloadFailed(String type, int errorCode,boolean isShowReoutDialog) {
        if(dialog!=null) {
            dialog.dismissDialog();
        }
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void startPublishData(Object keyWord) {

    }

    /**
     * A successful publish reloads the list from page zero.
     */
    @Override
    public void publishSuccess(Object keyWord) {
        refresh();
    }

    @Override
    public void publishError(Object keyWord) {
        // The error is shown only when the notifier passed a non-null keyword, using its
        // toString() as the message.
        if (keyWord != null) {
            try {
                DialogNewActivity.actionStart(getContext(), keyWord.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void uploadSuccess(Object urlObj, String picPath) {

    }

    /**
     * Called from the adapter on long-press and on selection changes. It shows the bottom bar and
     * pads the list by 60dp so the bar does not hide the last row. It then rebuilds ids, for
     * example "12,15,20" for three selected files, and puts the count in the title. An empty
     * selection clears both the title and ids.
     */
    @Override
    public void longClick(String id) {
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.VISIBLE);
        int px = SpaceUtils.dip2px(this, 60);
        //设置ListView内容与底部的距离
        lvfile.setPadding(0, 0, 0, px);
        initSelectAllView();
        StringBuilder stringBuilder = new StringBuilder();
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            setTitleCenterText(String.format(getString(R.string.str_space_46), adapter.getSelectPhotos().size() + ""));
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                stringBuilder.append(adapter.getSelectPhotos().get(i).getFile_id());
                if (i < adapter.getSelectPhotos().size() - 1) {
                    stringBuilder.append(",");
                }
            }
            ids = stringBuilder.toString();
        }else{
            setTitleCenterText("");
            ids = "";
        }
    }

    /**
     * Makes the select-all button match the adapter: "cancel" wording with the icon_select_5 icon
     * when all files are selected, otherwise select wording with icon_select_3.
     */
    private void initSelectAllView() {
        if (adapter.isSelectAll()) {
            textview4.setText("取消全选");
            Drawable topDrawable = getResources().getDrawable(R.drawable.icon_select_5);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
                    topDrawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, topDrawable, null, null);

        } else {
            textview4.setText("全选");
            Drawable topDrawable = getResources().getDrawable(R.drawable.icon_select_3);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
                    topDrawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, topDrawable, null, null);
        }
    }

    private void showMoreMgrPop() {
        //新弹框
        PopupWindowUtil.getInstance().showMoreImageListMgrPop(this, textview5, this);
    }

    /**
     * Sends ids to the star-setting endpoint. Status 0 counts as success and leads to a reset of
     * the selection, a toast and a refresh. Otherwise the server message is shown, or a fixed
     * failure text when there is none.
     */
    private void markAllPhotos() {
        if (StringUtil.isEmpty(ids)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 1);
        params.put("_ids", ids);
        SpaceClient.getInstance().post(this, "https://files.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {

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
                        DialogNewActivity.actionStart(getContext(), "设置标星失败");
                    }
                }
            }
        });
    }

    /**
     * Mirrors markAllPhotos with the star-clearing endpoint and the same success and failure
     * handling.
     */
    private void markAllPhotosClear() {
        if (StringUtil.isEmpty(ids)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 1);
        params.put("_ids", ids);
        SpaceClient.getInstance().post(this, "https://files.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {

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
                        DialogNewActivity.actionStart(getContext(), "清除标星失败");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled picker changes nothing and leaves ids as
        // it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {//移动
                // The folder picker returns the chosen folder as a Serializable extra named
                // "data"; its title goes into the confirmation text.
                FileFolderBean album = (FileFolderBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(this).setContent("您确定移动文件到文件夹《" + album.getTitle() + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is built when confirm is pressed, so it uses ids as they are
                        // at that moment.
                        RequestParams params = new RequestParams();
                        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                        params.put("file_ids", ids);
                        params.put("target_filefolder_id", album.getFilefolder_id());
                        SpaceClient.getInstance().post(FileSearchListActivity.this, "https://files.example/Api/File/move", params, new SpaceHttpHandler<BaseBean>(FileSearchListActivity.this, true) {

                            @Override
                            public void onGetDataSuccess(BaseBean data) {
                                if (data != null && data.getStatus() == 0) {
                                    SpaceUtils.showToast(getApplicationContext(), "移动成功");
                                    resetSelectView();
                                    refresh();
                                    // Besides reloading this list, other screens are notified
                                    // through RefreshUserSubject, because moving files changes
                                    // folder contents shown elsewhere.
                                    RefreshUserSubject.getInstance().refreshData();
                                } else {
                                    if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                        DialogNewActivity.actionStart(getContext(), data.getMessage());
                                    } else {
                                        DialogNewActivity.actionStart(getContext(), "移动失败");
                                    }
                                }
                            }

                        });
                    }
                }).show();
            } else if (requestCode == 101) {
                String content = data.getStringExtra("data");

            } else if (requestCode == 102) {

            } else if (requestCode == 104) {
                // Request code 104 clears the selection and reloads the list.
                resetSelectView();
                refresh();
            } else if (requestCode == 103) {

            } else if (requestCode == 10010) {

            } else if (requestCode == 10012) {
                //新增文件
                new Thread() {
                    // getFile resolves every picked URI to a path and checks that the file exists,
                    // so it runs on a separate thread instead of the main thread.
                    public void run() {
                        super.run();
                        ArrayList<MediaData> mediaDatas=getFile(data);
                        if(mediaDatas!=null){
                            int size=mediaDatas.size();
                        }
                    }

                }.start();
            }
        }

    }

    /**
     * While files are selected, the title back action only leaves selection mode; with nothing
     * selected it closes the screen.
     */
    @Override
    protected void backClick() {
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            resetSelectView();
        } else {
            finish();
        }
    }

    private void resetSelectView() {
        // The method does nothing unless the adapter is in selection mode. Otherwise it hides the
        // bottom bar, removes the extra padding, clears the adapter's selection and title, and
        // empties ids.
        if (adapter.isSelect) {
            layout_search_1.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.GONE);
            lvfile.setPadding(0, 0, 0, 0);
            adapter.setSelect(false);
            adapter.clearSelectPhotos();
            adapter.notifyDataSetChanged();
            setTitleCenterText("");
            ids="";
        }

    }

    public void onclickEditAlbum(View v) {
    }

    public void onclickDelAlbum(View v) {
        // With no network a toast is shown and nothing is sent. Any open local popup is closed
        // before the confirmation appears.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (popupWindow != null)
            popupWindow.dismiss();
        new CommonDialogNew2.Builder(this).setContent("您确定删除吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestParams params = new RequestParams();
                params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                // The remove request carries only the user's uuid. A status of 0 shows a toast,
                // notifies other screens and finishes this activity.
                SpaceClient.getInstance().post(getApplicationContext(), "https://files.example/Api/Album/remove", params, new SpaceHttpHandler<BaseBean>(getApplicationContext(), true) {

                    @Override
                    public void onGetDataSuccess(BaseBean data) {

                        if (data != null && data.getStatus() == 0) {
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
    public void motifyFileFolderName(String not_name) {
        title.setText(not_name);
    }

    /**
     * 下载图片
     */
    private void downloadImages() {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            for (FileBean fileBean : adapter.getSelectPhotos()) {
                if (!StringUtil.isEmpty(fileBean.getFile_url())) {
                    DownloadFileManager.getInstance().downloadImage(this, fileBean.getFile_url(),fileBean.getFile_id(), this);
                }
            }
        }
    }

    /**
     * Joins the selected ids and sums their sizes, skipping any size that is not numeric. For
     * example, sizes "100", "abc" and "250" give a total of 350, with ids "1,2,3". The package
     * screen is then started with these values.
     */
    private void show() {
        try {
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                long totalFsize = 0;
                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                    stringBuilder.append(adapter.getSelectPhotos().get(i).getFile_id());
                    String strf = adapter.getSelectPhotos().get(i).getFsize();
                    if (StringUtil.isNumeric(strf)) {
                        totalFsize += Long.parseLong(strf);
                    }
                    if (i < adapter.getSelectPhotos().size() - 1) {
                        stringBuilder.append(",");
                    }
                }
                SendPackagesActivity.actionStart(this, PackageInfo.toInfo("file", 5, "", "", stringBuilder.toString(), totalFsize + "", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickView(FileBean file) {
        // Sets ids to this single file so any action started from the opened view works on it.
        ids=file.getFile_id();
        gotoView(file);

    }

    @Override
    public void clikRename(FileBean file) {
        // Rename is handled by FileEditActivity; the list reloads when modifyFile is called.
        ids=file.getFile_id();
        FileEditActivity.actionStart(this,file);
    }

    @Override
    public void clickDownload(FileBean file) {
        // fileBean and ids are set before the permission check, so the file is remembered even
        // when the method returns early.
        fileBean=file;
        ids=file.getFile_id();
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Permission request code 3 is answered in onRequestPermissionsResult, which shows a
            // toast only on denial. After a grant, nothing restarts the download, so the user taps
            // again.
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        dialog.loadingSoft();
        // false selects the counting branch of downloadSuccess, not the open-after-download
        // branch.
        DownloadFileManager.getInstance().downLoadResFile(
                FileSearchListActivity.this, file.getFile_url(), file.getFile_id(),file.getFile_ext(),file.getTitle(),
                false, FileSearchListActivity.this);
    }

    @Override
    public void clickMove(FileBean file) {
        // A single file is moved by the same folder-picker flow as a selection, with request code
        // 100 and ids holding one id.
        ids=file.getFile_id();
        Intent intent2 = new Intent(this, FileFolderListMoveActivity.class);
        intent2.putExtra("isResult", true);
        startActivityForResult(intent2, 100);
    }

    @Override
    public void clickDelete(FileBean file) {
        // Unlike the bottom-bar delete, this path sends the request without a confirmation dialog.
        deleteFile2(file.getFile_id());
    }

    /**
     * Takes one id or a comma-separated list. On status 0 it hides the bottom bar, shows a toast,
     * reloads the list and notifies other screens; any other result shows a failure prompt.
     */
    private void deleteFile2(String file_ids) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("file_ids", file_ids);
        SpaceClient.getInstance().post(getContext(), "https://files.example/Api/File/remove", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {


            @Override
            public void onGetDataSuccess(BaseBean data) {

                if (data != null && data.getStatus() == 0) {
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

    @Override
    public void clickShow(FileBean file) {
        // Files that are null or have no id are ignored. Otherwise the single file is sent to the
        // package screen with its own size and title.
        if(file==null){
            return;
        }
        if(StringUtil.isEmpty(file.getFile_id())){
            return;
        }
        SendPackagesActivity.actionStart(this, PackageInfo.toInfo("file", 5, "", "", file.getFile_id(), file.getFsize(), file.getTitle()));
    }

    private void gotoView(FileBean fileBean) {
        try {
            String ex = fileBean.getFile_ext();
            // The extension is checked against the image endings first, then the video endings.
            // Anything else goes to openFileExtName, which opens a local copy or downloads one.
            if (OpenFiles.checkEndsWithInStringArray(ex,
                    getResources().getStringArray(R.array.fileEndingImage))) {
                // The image viewer receives a one-element URL list, so position 0 is the only
                // valid index.
                ArrayList urls = new ArrayList();
                urls.add(fileBean.getFile_url());
                Intent intent = new Intent(this, ShowImageViewActivity.class);
                intent.putExtra("image", urls);
                intent.putExtra("position", 0);
                intent.putExtra("file_bean",fileBean);
                startActivity(intent);
            } else if (OpenFiles.checkEndsWithInStringArray(ex,
                    getResources().getStringArray(R.array.fileEndingVideo))) {
                Intent intent = new Intent(this, SimpleVideoPlayer.class);
                intent.putExtra("path",  fileBean.getFile_url());
                intent.putExtra("file_bean",fileBean);
                startActivity(intent);
            } else {
                openFileExtName(fileBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void openFileExtName(FileBean fileBean) {
        // Stored before the permission check, so downloadSuccess can open this file after a
        // download started below.
        this.fileBean=fileBean;
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if(fileBean!=null){
            // An existing local copy is opened directly. Otherwise the file is downloaded on a new
            // thread with the open flag set to true, and downloadSuccess opens it when the
            // download finishes.
            if (SpaceUtils.isFileExistExt(this,fileBean.getFile_url(),fileBean.getFile_ext(),fileBean.getTitle())) {
                SpaceUtils.openFileExtName(this,fileBean.getFile_url(),fileBean.getFile_ext(),fileBean.getTitle());
            }else{
                new Thread(){
                    public void run() {
                        super.run();
                        DownloadFileManager.getInstance().downLoadResFile(
                                FileSearchListActivity.this, fileBean.getFile_url(), fileBean.getFile_id(),fileBean.getFile_ext(),fileBean.getTitle(), true,
                                FileSearchListActivity.this);
                    }
                }.start();
            }
        }

    }

    private void downloadSelectFile() {
        try {
            if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionTipsActivity.actionStart(this, 3, "");
                return;
            }
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                // The count is set before any thread starts, so the decrements in downloadSuccess
                // count down from the full selection size.
                download_count = adapter.getSelectPhotos().size();
                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                    // Each thread uses its own effectively final photo, so every thread downloads
                    // a different file, even though fileBean is overwritten on each pass through
                    // the loop.
                    FileBean photo = adapter.getSelectPhotos().get(i);
                    this.fileBean=photo;
                    new Thread() {
                        public void run() {
                            super.run();
                            DownloadFileManager.getInstance().downLoadResFile(
                                    FileSearchListActivity.this, photo.getFile_url(), photo.getFile_id(),photo.getFile_ext(),
                                    photo.getTitle(), false,
                                    FileSearchListActivity.this);
                        }
                    }.start();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshFileFolder() {
        refresh();
    }

    private void addFile() {
        // On API 30 and later, without all-files access the system settings page is opened and the
        // method returns before the chooser. Below 30, storage permissions are requested and the
        // chooser opens straight away, without waiting for the answer.
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
                return;
            }
        } else {
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(1);
        // Allowing several files means results can arrive in ClipData instead of getData(), and
        // getFile handles both.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 10012);
        } catch (ActivityNotFoundException ex) {
            SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
        }
    }

    private ArrayList<MediaData> getFile(Intent data) {
        ArrayList<MediaData> medias = new ArrayList<>();
        try {
            // If data is null, the else branch calls getClipData() on null. That exception is
            // caught below, and an empty list is returned.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = OpenFiles.getPath(this, uri);
                    if (StringUtil.isEmpty(path)) {
                        return medias;
                    }
                    LogUtils.error("===path==" + path);
                    File file = new File(path);
                    if (file.exists()) {

                    } else {
                        SpaceUtils.showToast(this, "此文件不存在");
                    }
                }
            } else {
                // 多选时结果在 ClipData 中
                ClipData  clipData = data.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    List<String> filePaths = new ArrayList<>();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri uri = clipData.getItemAt(i).getUri();
                        String path = OpenFiles.getPath(this, uri);
                        if (StringUtil.isEmpty(path)) {
                            continue;
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            MediaData mediaData = new MediaData();
                            mediaData.setOriginalDataPath(path);
                            // The long length is cast to int, so files larger than
                            // Integer.MAX_VALUE bytes get a wrapped size.
                            mediaData.setSize((int) file.length());
                            mediaData.setSize((int) file.length());
                            mediaData.setTitle(file.getName());
                            // Duplicates are skipped through contains, which relies on MediaData's
                            // equals.
                            if (!medias.contains(mediaData))
                                medias.add(mediaData);
                        }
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
        // Codes 3 and 19 each show their own toast when permission is denied. A grant, or any
        // other request code, leads to no further action here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                try {
                    if (PermissionUtils.isPermissionGranted(grantResults)) {
                    } else {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 19:
                try {
                    if (PermissionUtils.isPermissionGranted(grantResults)) {
                    } else {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                break;
        }

    }
}
