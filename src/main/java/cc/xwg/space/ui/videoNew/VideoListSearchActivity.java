/*
 * Shows a grid of videos that match a tag, a month and a starred-only filter. It starts from a
 * list held on the application object and queries the server again whenever a filter changes or a
 * publish or video notification arrives. A long press in the adapter reaches longClick, which puts
 * the screen into selection mode and builds the comma-joined id string `ids`. The bottom bar and
 * the more popup then share, tag, delete, star, unstar, move, retime or download those ids, and
 * results from the filter and move screens come back through onActivityResult. Download callbacks
 * reach the UI through a WeakRefHandler keyed by message codes, and the three subjects registered
 * in setListener are unregistered in onDestroy.
 */
package cc.xwg.space.ui.videoNew;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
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
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.TagSelectActivity;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.detail.IFDetailView;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频搜索结果列表
 */
public class VideoListSearchActivity extends PBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, VideoObserver, DownloadFileManager.DownloadFileListener, IFDetailView, PublishDataObserver, ItemLongClickListener, DownloaddataObserver {

    /**
     * Values for mode. getDateList appends the response only in MODE_LOADMORE and otherwise
     * replaces the list, and it passes mode == MODE_INIT as the second SpaceHttpHandler argument.
     */
    public static final int MODE_INIT = 0;//初始模式
    public static final int MODE_REFRESH = 1;//刷新模式
    public static final int MODE_LOADMORE = 2;//加载更多模式

    private GridView sgvPhotoList;
    private TextView title, images_sum, images_fsize, media_time, tv_tag, tv_timestamp, tv_result, tvCache, textview1, textview2, textview3, textview4, textview5;
    private LinearLayout layout_bottom, layout_search_1, layout_default;
    private CheckBox ck_marked;
    public VideoListNew2Adapter adapter;
    private PopupWindow popupWindow;

    /**
     * Server-reported total from the last search response, which hasMore compares against the
     * number of videos loaded so far.
     */
    private int dataCount;
    private int pageIndex = 0;
    private int pageCount = 20;
    /**
     * initData replaces this with the application's shared video_list reference, so the clear and
     * addAll calls in getDateList change that same list object.
     */
    private ArrayList<NetVideo> datas = new ArrayList<NetVideo>();
    /**
     * Starts at 0, which equals MODE_INIT. Only loadMore assigns it, setting MODE_LOADMORE, and
     * refresh leaves it as it is.
     */
    private int mode;

    private LoadingDialog dialog;
    /**
     * Flags keyed by string. cachePhotoStatusSuccess returns false as soon as any value is false,
     * and returns true when every value is true or the map is empty.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<String, Boolean>();
    /**
     * Set to true by cachePhotos and set back to false inside cachePhotoStatusSuccess. While it is
     * true, backPage may ask before closing.
     */
    private boolean downLoading;//判断当前是否处于下载照片状态
    /**
     * Set to 0 when the cancel-cache prompt is confirmed, and to 1 when cachePhotos has no items
     * or no screen size to work with.
     */
    private int cacheStatus;
    private boolean iscache = true;
    private boolean isMinePage;


    /**
     * Last year and month returned by the date picker, with month in 1..12. clickDate uses them to
     * open the picker at the previous choice.
     */
    private int year, month;
    /**
     * Starred-only filter. getDateList sends it as the text "true" or "false" in the marked
     * parameter.
     */
    private boolean ismark;
    /**
     * Tag filter sent as the tags parameter. It is null when the starting intent has no "tag"
     * extra, and it is replaced by the tag screen's result under request code 103.
     */
    private String tags;
    /**
     * Month filter sent as the timestamp parameter. It is read from the intent first, then rebuilt
     * from the picker's year and month under request code 66.
     */
    private String timestamp;
    /**
     * Display width and height, read once in initData. cachePhotos skips all caching work when
     * this is null or empty.
     */
    private int[] widthHeight;


    /**
     * Read from the "key_from" extra, which actionStart does not put into the intent.
     */
    private String key_from;//来自页面的标志


    /**
     * Passes the three filters as extras. initData reads them back under the same keys, so if a
     * key is renamed on only one side the filter arrives as null or false.
     */
    public static void actionStart(Context context, String timestamp, String tag, boolean is_mark) {
        Intent intent = new Intent(context, VideoListSearchActivity.class);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("tag", tag);
        intent.putExtra("is_mark", is_mark);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_video_list_3;
    }

    @Override
    protected void findViews() {
        // Each field bound here is dereferenced in setListener and initData, so this binding has
        // to happen before those run.
        findTitleView();
        sgvPhotoList = (GridView) findViewById(R.id.sgvPhotoList);
        title = (TextView) findViewById(R.id.title);
        images_sum = (TextView) findViewById(R.id.images_sum);
        images_fsize = (TextView) findViewById(R.id.images_fsize);
        media_time = (TextView) findViewById(R.id.media_time);
        tv_tag = findViewById(R.id.tv_tag);
        tv_timestamp = findViewById(R.id.tv_timestamp);
        tv_result = (TextView) findViewById(R.id.tv_result);
        textview1 = findViewById(R.id.textview1);
        textview2 = findViewById(R.id.textview2);
        textview3 = findViewById(R.id.textview3);
        textview4 = findViewById(R.id.textview4);
        textview5 = findViewById(R.id.textview5);
        layout_bottom = findViewById(R.id.layout_bottom);
        layout_search_1 = findViewById(R.id.layout_search_1);
        layout_default = findViewById(R.id.layout_default);
        ck_marked = findViewById(R.id.ck_marked);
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
        // Registers with the video, download and publish subjects. onDestroy unregisters all
        // three, which keeps the subjects from holding this activity once it is gone.
        VideoUserSubject.getInstance().registerDataSubject(this);
        DownloaddataUserSubject.getInstance().registerDataSubject(this);
        ivRight.setOnClickListener(this);
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        tv_tag.setOnClickListener(this);
        tv_timestamp.setOnClickListener(this);
        PublishDataSubject.getInstance().registerDataSubject(this);

        // Each toggle of the star checkbox runs the search again at once with the new flag,
        // keeping the current tag and timestamp.
        ck_marked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ismark = isChecked;
                getDateList();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Exceptions are only printed. A failure part-way through therefore leaves the later
        // steps, such as building the adapter or setting the count text, undone.
        try {
            tvTitleBack.setText(getString(R.string.str_back_1));
            widthHeight = DensityUitl.getDisplayWidthHeight();
            key_from = getIntent().getStringExtra("key_from");
            datas = SpaceApplication.getInstance().video_list;
            timestamp = getIntent().getStringExtra("timestamp");
            tags = getIntent().getStringExtra("tag");
            ismark = getIntent().getBooleanExtra("is_mark", false);

            adapter = new VideoListNew2Adapter(this, datas, 0, this);
            sgvPhotoList.setAdapter(adapter);
            // Example: a shared list of 7 videos formats str_space_51 with "7", while a null or
            // empty list formats it with "0".
            if (datas != null && datas.size() > 0) {
                String albumTime_photo = String.format(getString(R.string.str_space_51), "" + datas.size());
                tv_result.setText(albumTime_photo);
            } else {
                String albumTime_photo = String.format(getString(R.string.str_space_51), "0");
                tv_result.setText(albumTime_photo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs the search again with mode unchanged, so the response replaces the list only while mode
     * is not MODE_LOADMORE.
     */
    private void refresh() {
        getDateList();
    }

    /**
     * Sets MODE_LOADMORE so that the next non-empty response is appended to datas instead of
     * replacing it.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        getDateList();
    }

    /**
     * Posts uuid, tags, timestamp and marked to the video search endpoint. The handler then fills
     * datas from result.list and updates the count label.
     */
    private void getDateList() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        requestParams.add("tags", tags);
        requestParams.add("timestamp", timestamp);
        requestParams.add("marked", ismark + "");
        SpaceClient.getInstance().post(this, "https://server.example/Api/Video/search", requestParams, new SpaceHttpHandler<HttpNetVideoListResult>(this, mode == MODE_INIT) {
            @Override
            public void onGetDataSuccess(HttpNetVideoListResult result) {
                // Kept for hasMore, which compares it with the accumulated list size rather than
                // with this page alone.
                dataCount = result.total;
                layout_default.setVisibility(View.GONE);
                sgvPhotoList.setVisibility(View.VISIBLE);
                if (result != null) {
                    // In load-more mode, a null or empty page leaves datas, the grid and the count
                    // label as they were.
                    if (mode == MODE_LOADMORE) {
                        if (result.list != null && result.list.size() > 0) {
                            ArrayList<NetVideo> videos = new ArrayList<>();
                            for (NetVideo video : result.list) {
                                videos.add(video);
                            }
                            datas.addAll(videos);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Clearing first means a search that matches nothing leaves an empty grid
                        // with a count of 0.
                        datas.clear();
                        if (result.list != null && result.list.size() > 0) {
                            String albumTime_photo = String.format(getString(R.string.str_space_51), result.list.size() + "");
                            tv_result.setText(albumTime_photo);
                            ArrayList<NetVideo> videos = new ArrayList<>();
                            for (NetVideo video : result.list) {
                                videos.add(video);
                            }
                            datas.addAll(videos);
                        }
                        adapter.notifyDataSetChanged();
                        // Taken from datas.size() after the copy, so the label matches what the
                        // grid shows. For example, 12 returned videos give "12".
                        String albumTime_photo = String.format(getString(R.string.str_space_51), datas.size() + "");
                        tv_result.setText(albumTime_photo);
                    }
                }
            }


            // Timeouts and network failures call initCacheData after the base handling. Its body
            // is empty, so the grid keeps its previous contents.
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

    /**
     * True while fewer videos are loaded than the server total. For example, 20 loaded of a total
     * of 45 gives true, and 45 of 45 gives false.
     */
    protected boolean hasMore() {
        return datas.size() < dataCount;
    }

    @Override
    public void initData(ContentInfo content) {

    }

    @Override
    protected String getEmptyViewDesc() {
        return "";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }


    /**
     * One dispatcher for the title button, the filter labels, the bottom bar, and the more popup,
     * which showMoreMgrPop opens with this activity as its click listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llUploadImg:
                break;
            case R.id.ivRight:
                break;
            case R.id.tvEditAlbum:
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
                break;
            case R.id.textview1: {//分享
                // ids is filled by longClick. While it is empty, each batch action shows a dialog
                // asking for a video instead of acting.
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择视频");
                } else {
                    show();
                    // Selection mode is left right after the send screen is opened, which also
                    // empties ids.
                    resetSelectView();
                }
            }
            break;
            case R.id.textview2: {//标签
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择视频");
                } else {
                    TagSelectActivity.actionStart(VideoListSearchActivity.this, 2, ids,"",true);
                }
            }
            break;
            case R.id.textview3: {//删除
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择视频");
                } else {
                    // The delete request is sent only from the confirm listener of this dialog.
                    new CommonDialogNew2.Builder(VideoListSearchActivity.this)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deletePhotos();
                                }
                            })
                            .setContent("您确定删除吗？")
                            .setOutTouchDismiss(false)
                            .create()
                            .show();

                }
            }
            break;
            case R.id.textview4: {//全选
                // Switches between select-all and clear-all and swaps the label and icon to match.
                // initSelectAllView applies the same mapping from the adapter's state.
                if (adapter.isSelectAll()) {
                    adapter.cancelSelectAllPhotos();
                    textview4.setText("全选");
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
                    // setCompoundDrawables draws nothing until bounds are set, which is why
                    // setBounds uses the drawable's minimum size first.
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
            break;
            case R.id.textview5: {//更多
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择视频");
                } else {
                    showMoreMgrPop();
                }
            }
            break;

            case R.id.tvMarkAll://设置标星
                dimissPopuWindow();
                markAllPhotos();
                break;
            case R.id.tvMarkAllClear://清除标星
                dimissPopuWindow();
                markAllPhotosClear();
                break;
            // Lets the user pick a target folder. The result comes back under request code 100,
            // and the move is confirmed and posted in onActivityResult.
            case R.id.tvMove://移动到
                dimissPopuWindow();
                Intent intent_move = new Intent(this, VideoFolderListMoveActivity.class);
                intent_move.putExtra("isResult", true);
                startActivityForResult(intent_move, 100);
                break;
            case R.id.tv_tag:
                // onActivityResult reads request code 103 as the returned tag filter, stores it in
                // tags and runs the search again.
                TagSelectActivity.actionStart2(VideoListSearchActivity.this, 2, ids,tags,false);
                break;
            case R.id.tv_timestamp:
                clickDate();
                break;
            // downloadImages reads the selection synchronously before resetSelectView clears it,
            // so the downloads are already queued with the right count and URLs.
            case R.id.tvDownload://下载
                dimissPopuWindow();
                downloadImages();
                resetSelectView();
                break;
            case R.id.tvModifyTimestamp://修改时间
                dimissPopuWindow();
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择视频");
                } else {
                    CommonModifyTimeActivity.actionStart(VideoListSearchActivity.this, 2, ids);
                }
                break;

        }
    }

    /**
     * Closes this activity's own popup when one is set, and also the popup held by
     * PopupWindowUtil.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();

    }


    public void onclickDelAlbum(View v) {


    }

    public void onclickEditAlbum(View v) {


    }

    /**
     * Without write-storage permission, opens the permission tips screen with 3, the same value
     * onRequestPermissionsResult tests.
     */
    public void clickCache() {


        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (!PermissionUtils.isGranted(VideoListSearchActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(VideoListSearchActivity.this, 3, "");
        }
    }

    /**
     * Confirming this prompt only resets cacheStatus to 0.
     */
    private void showDelDialog() {
        new CommonDialog.Builder(this).setContent("确定取消缓存?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cacheStatus = 0;
            }
        }).create().show();
    }

    /**
     * With no network, shows an error and stops. On a non-Wi-Fi connection, it asks before
     * caching, and on Wi-Fi it caches at once.
     */
    private void showCacheDialog() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (!NetworkUtils.isWifi(getApplicationContext())) {
            new CommonDialog.Builder(VideoListSearchActivity.this).setContent("确定在手机流量下缓存?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cachePhotos();
                }
            }).create().show();
        } else {
            cachePhotos();
        }
    }

    private void cacheWebView(String webUrl) {


    }

    /**
     * Dialog shown while cachePhotos runs. keylistener is attached to it so that Back goes through
     * the exit prompt.
     */
    LoadingDialog loaddingDialog = null;

    /**
     * 缓存图片
     */
    private void cachePhotos() {
        // Needs both items and a known screen size. Otherwise it falls through to set cacheStatus
        // to 1 without showing anything.
        if (datas != null && datas.size() > 0) {
            if (widthHeight != null && widthHeight.length > 0) {
                loaddingDialog = new LoadingDialog(VideoListSearchActivity.this);
                loaddingDialog.loading("缓存中，请稍候");
                loaddingDialog.mDialog.setOnKeyListener(keylistener);
                // A second call while downLoading is still true shows a toast instead of starting
                // another pass over the list.
                if (!downLoading) {
                    downLoading = true;
                    for (int i = 0; i < datas.size(); i++) {
                        String cacheUrl = datas.get(i).getVideo_url();
                        ImageUtils.getQiNiuAppointSizeUrl(cacheUrl, 0, widthHeight[0], widthHeight[1], false);
                        // Only the first video's id is passed to cacheWebView.
                        if (i == 0) {
                            cacheWebView(datas.get(0).getVideo_id());
                        }
                    }

                } else {
                    SpaceUtils.showToast(getApplicationContext(), "正在缓存中，请稍候");
                }
                return;
            }
        }
        cacheStatus = 1;
    }

    
    int index = 0;
    /**
     * The first Back key-down, with no repeat, shows the exit prompt and returns false, so the
     * event is not marked as handled. Every other key event returns true and is consumed.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
                showExitDialog();
                return false;
            }
            return true;
        }
    };

    /**
     * 检测缓存照片状态
     *
     * @return
     */
    private boolean cachePhotoStatusSuccess() {
        // Clears downLoading before checking, so the check itself ends the running state no matter
        // what it returns.
        downLoading = false;
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            if (!entry.getValue()) {
                return false;
            }
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        // Unregisters from the same three subjects registered in setListener.
        super.onDestroy();
        VideoUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        DownloaddataUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void back() {
        // The title back action and the system Back key both go through backPage.
        backPage();
    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    private void backPage() {
        // Prompts only while a cache pass is running and some flag in cacheLargeImage is false.
        // Because the check clears downLoading, a second Back press finishes the activity.
        if (downLoading && !cachePhotoStatusSuccess()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    private void CheckChachePhotoFailed() {

    }

    /**
     * The activity finishes only from the confirm listener.
     */
    private void showExitDialog() {
        new CommonDialog.Builder(this).setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).create().show();

    }


    /**
     * The IFDetailView callbacks from here to cancelGreate have empty bodies and do nothing on
     * this screen.
     */
    @Override
    public void toImageView(int position, String[] urls) {


    }

    @Override
    public void toVideoView(String video_id) {


    }

    @Override
    public void toUserView(String userid) {


    }

    @Override
    public void toCommentView(String s, String s1, String s2, String s3, String s4) {


    }

    @Override
    public void showComment() {


    }

    @Override
    public void showShare() {


    }

    @Override
    public void showCommentDialog(int position, String commentid, String hint_content, String content, String reply_to) {


    }

    @Override
    public void loadUrl(String url) {


    }

    @Override
    public void finishView() {
    }

    @Override
    public void doPraised(String feed_id) {


    }

    @Override
    public void setPriaseNum(int praised_num) {


    }

    @Override
    public void setCommentNum(int comment_num) {


    }

    @Override
    public void cancelPraised() {


    }

    @Override
    public void delCommentSuccess(String comment_id, String feed_id) {


    }

    @Override
    public void doGreate() {


    }

    @Override
    public void cancelGreate() {


    }


    @Override
    public void progress(int finish, UploadResult failImage, int flixcount) {


    }


    @Override
    public void uploadSuccess(Object obj, String paramString) {


    }


    private void showAlbumMgrPop() {


    }

    @Override
    public void downloadFailed(String failPath, final int reason, boolean cancle) {
        PopupWindowUtil.getInstance().dismissPopuWindow();
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void downloadSuccess(String zipPath, boolean delTempDB) {


    }


    @Override
    public void startPublishData(Object data) {


    }

    @Override
    public void publishSuccess(Object data) {
        // A finished publish runs the search again so the grid shows the latest results.
        refresh();
    }


    @Override
    public void publishError(Object data) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void dismissProgress() {


    }

    /**
     * Comma-joined video_id values of the current selection. longClick builds it and
     * resetSelectView empties it, and every batch request sends it exactly as stored.
     */
    private String ids;

    @Override
    public void longClick(String ids) {
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.GONE);
        tv_result.setVisibility(View.GONE);
        // 60dp of bottom padding, converted to pixels. resetSelectView sets the padding back to 0.
        int height = SpaceUtils.dip2px(VideoListSearchActivity.this, 60);
        sgvPhotoList.setPadding(0, 0, 0, height);

        initSelectAllView();
        StringBuilder stringBuilder = new StringBuilder();
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            setTitleCenterText(String.format(getString(R.string.str_space_46), "" + adapter.getSelectPhotos().size()));
            // Example: selected ids a1, b2 and c3 give "a1,b2,c3". A comma follows every item
            // except the last.
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                stringBuilder.append(adapter.getSelectPhotos().get(i).getVideo_id());
                if (i < (adapter.getSelectPhotos().size() - 1)) {
                    stringBuilder.append(",");
                }
            }
            this.ids = stringBuilder.toString();
        } else {
            // With nothing selected, the title is cleared and ids is emptied, so the batch buttons
            // fall back to the choose-a-video dialog.
            setTitleCenterText("");
            this.ids = "";
        }
    }

    /**
     * 删除照片
     */
    private void deletePhotos() {
        // Does nothing without a selection. On status 0 it leaves selection mode, notifies
        // RefreshUserSubject and searches again, and otherwise shows the server message or a
        // default failure text.
        if (!StringUtil.isEmpty(ids)) {
            RequestParams rp = new RequestParams();
            rp.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            rp.put("video_ids", ids);
            SpaceClient.getInstance().post(this, "https://server.example/Api/Video/remove", rp, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean result) {
                    if (result != null && result.getStatus() == 0) {
                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "删除视频成功");
                        RefreshUserSubject.getInstance().refreshData();
                        refresh();
                    } else {
                        if (!StringUtil.isEmpty(result.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "删除视频失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * 初始化全选按钮
     */
    private void initSelectAllView() {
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


    /**
     * 更多管理弹出层
     */
    private void showMoreMgrPop() {
        PopupWindowUtil.getInstance().showMoreVideoListMgrPop(this, textview5, this);

    }

    /**
     * 设置标星
     */
    private void markAllPhotos() {
        // Follows the same flow as delete but posts to the mark-set endpoint, sending the ids
        // under _ids along with type 2, the value markAllPhotosClear also sends.
        // RefreshUserSubject is not notified on success here.
        if (!StringUtil.isEmpty(ids)) {
            RequestParams rp = new RequestParams();
            rp.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            rp.put("type", 2);
            rp.put("_ids", ids);
            SpaceClient.getInstance().post(this, "https://server.example/Api/Mark/set", rp, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean result) {
                    if (result != null && result.getStatus() == 0) {
                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                        refresh();
                    } else {
                        if (!StringUtil.isEmpty(result.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "设置标星失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * 清除标星
     */
    private void markAllPhotosClear() {
        // Mirrors markAllPhotos against the mark-cancel endpoint, with the same parameters and the
        // same success and failure handling.
        if (!StringUtil.isEmpty(ids)) {
            RequestParams rp = new RequestParams();
            rp.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            rp.put("type", 2);
            rp.put("_ids", ids);
            SpaceClient.getInstance().post(this, "https://server.example/Api/Mark/cancel", rp, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean result) {
                    if (result != null && result.getStatus() == 0) {
                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                        refresh();
                    } else {
                        if (!StringUtil.isEmpty(result.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "清除标星失败");
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Each request code corresponds to one of the screens
        // started from onClick or clickDate.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {//移动到
                // The chosen folder arrives as a serialized VideoFolderNew under "data". Its title
                // is shown in the confirm text, and its videofolder_id becomes target_folder_id.
                VideoFolderNew album = (VideoFolderNew) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(VideoListSearchActivity.this)
                        .setContent("您确定移动视频到视频夹《" + album.getTitle() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RequestParams rp = new RequestParams();
                                rp.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                                // ids is read when the confirm button is pressed, not when the
                                // folder result arrives.
                                rp.put("video_ids", ids);
                                rp.put("target_folder_id", album.getVideofolder_id());
                                SpaceClient.getInstance().post(VideoListSearchActivity.this, "https://server.example/Api/Video/move", rp, new SpaceHttpHandler<BaseBean>(VideoListSearchActivity.this, true) {

                                    @Override
                                    public void onGetDataSuccess(BaseBean result) {
                                        if (result != null && result.getStatus() == 0) {
                                            SpaceUtils.showToast(getApplicationContext(), "移动成功");
                                            resetSelectView();
                                            refresh();
                                            RefreshUserSubject.getInstance().refreshData();
                                        } else {
                                            if (!StringUtil.isEmpty(result.getMessage())) {
                                                DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                                            } else {
                                                DialogNewActivity.actionStart(getApplicationContext(), "移动失败");
                                            }
                                        }
                                    }
                                });
                            }
                        })
                        .show();
            } else if (requestCode == 101) {
                data.getStringExtra("data");

            } else if (requestCode == 103) {//过滤标签
                tags = data.getStringExtra("tags");
                // A null or empty result clears the label, and that value is still sent as tags in
                // the next search.
                if (!StringUtil.isEmpty(tags)) {
                    tv_tag.setText(tags);
                } else {
                    tv_tag.setText("");
                }
                getDateList();
            } else if (requestCode == 102) {

                // A result under request code 102 only leaves selection mode, without searching
                // again.
                resetSelectView();

            } else if (requestCode == 66) {//过滤日期
                // A missing year or month comes back as 0, which clickDate later replaces with the
                // current date. The picked month becomes the timestamp the search sends.
                year = data.getIntExtra("year", 0);
                month = data.getIntExtra("month", 0);
                timestamp = SpaceUtils.getYearMonthstr(year, month);
                tv_timestamp.setText(timestamp);
                getDateList();
            } else if (requestCode == 104) {

                // A result under request code 104 leaves selection mode and runs the search again.
                resetSelectView();
                refresh();
            }
        }
    }

    /**
     * 选择日期
     */
    private void clickDate() {
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        if (month == 0) {
            // Calendar.MONTH counts from 0, so adding 1 gives the 1-12 month that the picker and
            // getYearMonthstr receive.
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        }
        DatePickerAcitivity.actionStart(this, year, month);
    }

    @Override
    protected void backClick() {
        // While any video is selected, Back only leaves selection mode. With none selected it
        // finishes directly, skipping the cache prompt that backPage can show.
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            resetSelectView();
        } else {
            finish();
        }
    }

    /**
     * Handles the download messages. msg.obj is a String for 10002 and 10005, an Integer percent
     * for 10004, and absent for 10001.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001://下载成功

                    try {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        String save_path = (String) msg.obj;
                        String desc = getString(R.string.str_space_603);
                        new CommonDialogNew2.Builder(VideoListSearchActivity.this)
                                .setTitle(getString(R.string.str_space_81))
                                .setContent(desc)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .create()
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
                case 10002://下载失败
                    String mge = (String) msg.obj;
                    SpaceUtils.showToast(VideoListSearchActivity.this, mge);
                    break;
                case 10004://下载进度
                    // The int from progress(long) is boxed when it is put into the message. 100
                    // closes the popup, and any other value updates the circular bar when the bar
                    // exists.
                    int progress = (int) msg.obj;
                    if (progress == 100) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                    } else {
                        if (PopupWindowUtil.getInstance().mCircularProgressBar != null) {
                            PopupWindowUtil.getInstance().mCircularProgressBar.setProgress(progress);
                        }
                    }
                    break;
                case 10005://保存到成功

                    String path = (String) msg.obj;
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    break;
            }
        }
    };
    private int select_count;//统计选中的数量
    private int download_count;//统计当前下完成的数量
    /**
     * Bytes received so far across the whole batch, summed from each progress callback.
     */
    private long downloadTotalSize = 0;
    /**
     * Sum of the numeric fsize values of the selection. It is the divisor for the progress
     * percent.
     */
    private long totalSize = 0;

    private void resetSelectView() {
        // Acts only while the adapter's isSelect flag is set, so repeated calls after the first do
        // nothing. It restores the count label, padding and title and empties ids.
        if (adapter.isSelect) {
            layout_search_1.setVisibility(View.GONE);
            layout_bottom.setVisibility(View.GONE);
            tv_result.setVisibility(View.VISIBLE);
            sgvPhotoList.setPadding(0, 0, 0, 0);
            adapter.setSelect(false);
            adapter.clearSelectPhotos();
            adapter.notifyDataSetChanged();
            setTitleCenterText("");
            ids = "";
        }
    }

    /**
     * 下载图片
     */
    private void downloadImages() {
        // Without storage permission, opens the tips screen. Otherwise it resets the counters,
        // stops the shared manager, sums the sizes and queues every selected video that has a
        // download URL.
        if (!PermissionUtils.isGranted(VideoListSearchActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(VideoListSearchActivity.this, 3, "");
        } else {
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                // Counts every selected video. downloadSuccess compares its finished count against
                // this number.
                select_count = adapter.getSelectPhotos().size();
                download_count = 0;
                PopupWindowUtil.getInstance().showDownloadPop(VideoListSearchActivity.this, textview5);
                totalSize = 0;
                downloadTotalSize = 0;
                DownloadFileManager.getInstance().stop();
                for (NetVideo video : adapter.getSelectPhotos()) {
                    // fsize is a string, so only numeric values are added. For example, "100",
                    // "abc" and "250" give a totalSize of 350.
                    if (StringUtil.isNumeric(video.getFsize())) {
                        totalSize = totalSize + Long.parseLong(video.getFsize());
                    }
                    if (!StringUtil.isEmpty(video.getDownload_url())) {
                        DownloadFileManager.getInstance().downloadVideo(VideoListSearchActivity.this, video.getDownload_url(), video.getFilename(),
                                VideoListSearchActivity.this);
                    }
                }
            }
        }
    }

    @Override
    public void modifyNetVideo(NetVideo video) {
        // Any change to a single video runs the search again instead of patching that one item in
        // datas.
        refresh();
    }


    @Override
    public void refreshVideo() {
        // A general video refresh notification also runs the whole search again.
        refresh();
    }

    @Override
    public void motifyVideoName(String name) {
        tvTitleBack.setText(name);
    }


    /**
     * 分享界面
     */
    private void show() {
        // Builds the comma-joined ids and the byte total of the selection, then opens the send
        // screen with them. Exceptions are only printed.
        try {
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                StringBuilder sb = new StringBuilder();
                long freeByteSize = 0;
                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                    sb.append(adapter.getSelectPhotos().get(i).getVideo_id());
                    String fsize = adapter.getSelectPhotos().get(i).getFsize();
                    // Non-numeric fsize values add nothing. For example, "100", "abc" and "250"
                    // give 350 bytes.
                    if (StringUtil.isNumeric(fsize)) {
                        freeByteSize += Long.parseLong(fsize);
                    }
                    if (i < (adapter.getSelectPhotos().size() - 1)) {
                        sb.append(",");
                    }
                }
                PackageInfo res = PackageInfo.toInfo("video", 5, "", "", sb.toString(), freeByteSize + "", "");
                SendPackagesActivity.actionStart(VideoListSearchActivity.this, res);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request value 3, a denied grant shows the storage-settings hint toast.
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


    @Override
    public void progress(long p1) {
        try {
            downloadTotalSize = downloadTotalSize + p1;
            // If totalSize is 0, the float division yields infinity or NaN, and the int cast turns
            // these into Integer.MAX_VALUE or 0 without throwing.
            int process = (int) ((downloadTotalSize * 1.0f / totalSize) * 100);
            LogUtils.error("download progress:" + process);
            handler.obtainMessage(10004, process).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void downloadSuccess(String p1) {
        download_count = download_count + 1;
        LogUtils.error("download_count:" + download_count);
        if (download_count > 0 && download_count == select_count) {
            handler.obtainMessage(10005, p1).sendToTarget();
            handler.obtainMessage(10001).sendToTarget();
            DownloadFileManager.getInstance().stop();
        }
    }

    private void initCacheData() {
    }
}
