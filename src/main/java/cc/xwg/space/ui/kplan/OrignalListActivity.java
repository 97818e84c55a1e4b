/*
 * Shows the signed-in user's resource packages as a paged, sortable list fetched from the server,
 * and lets the user act on one package or on a multi-selection. refresh() and loadMore() set mode
 * and pageIndex, then getDateList posts the page request. Its success callback either rebuilds or
 * extends datas, which was handed to the adapter. Per-item requests change the bean locally and
 * swap it into datas through modifyData or deleteData instead of reloading. A long-click puts the
 * list into selection mode and builds the comma-separated ids string that bulk actions and
 * onActivityResult read later. The activity registers with two observer subjects in setListener
 * and unregisters in onDestroy. Download callbacks reach the UI through handler messages.
 */
package cc.xwg.space.ui.kplan;

import android.Manifest;
import android.app.Activity;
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
import android.view.WindowManager;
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
import cc.xwg.space.bean.CollectionShareResultBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesListResult;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.IForwordView;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.observer.ResourcesObserver;
import cc.xwg.space.observer.ResourcesUserSubject;
import cc.xwg.space.ui.cloudResources.CloudResourcesFolderListMoveActivity;
import cc.xwg.space.ui.cloudResources.PublishResourcesContentActivity;
import cc.xwg.space.ui.detail.IFDetailView;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Besides its own list UI, this activity is the callback target for the adapter's row actions, the
 * download manager, the publish and resources subjects, and several detail-view interfaces. Many
 * of those callbacks have empty bodies here.
 */
public class OrignalListActivity extends PBaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, DownloadFileManager.DownloadFileListener,
        IFDetailView, PublishDataObserver, ItemLongClickListener, IForwordView, ResourcesObserver {

    /**
     * mode records why the current page request was made. getDateList passes mode == MODE_INIT to
     * the HTTP handler as its second constructor argument.
     */
    public final static int MODE_INIT = 0;
    public final static int MODE_REFRESH = 1;
    public final static int MODE_LOADMORE = 2;

    private ListView lvfile;

    public OrignalListAdapter adapter;

    private int mode;

    /**
     * Zero-based page number sent as page_index. A value of 0 makes the success callback replace
     * datas, while any larger value appends to it.
     */
    private int pageIndex = 0;
    /**
     * Page size sent as page_size. With 20, page 2 covers items 41 to 60 of the server's ordering.
     */
    private int pageCount = 20;
    /**
     * Total number of packages reported by the server. The scroll listener compares it with the
     * adapter's count to decide whether another page exists, and resourceDeleteRequest decrements
     * it locally.
     */
    private int dataCount;
    /**
     * Index of the last row on screen, recomputed on every scroll event.
     */
    private int lastVisibleItem;

    /**
     * Rows shown by the list. The adapter receives this list at construction and again through
     * setDatas after modifyData or deleteData change it.
     */
    private ArrayList<ResourcesBean> datas = new ArrayList<ResourcesBean>();

    private ImageView detail;
    private String tags;
    private TextView title;
    private TextView images_sum;
    private TextView images_fsize;
    private TextView media_time;
    private TextView textview1;
    private TextView textview2;
    private TextView textview3;
    private TextView textview4;
    private TextView textview5;
    private TextView textview6;

    private LinearLayout layout_bottom;
    private LinearLayout layout_search_1;
    private String key_from;
    private int[] widthHeight;

    private TextView tvCache;
    private PopupWindow popupWindow;

    /**
     * Per-key cache result flags. cachePhotoStatusSuccess reports success only when every value is
     * true.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<String, Boolean>();
    /**
     * Set while caching is in progress. backPage uses it to decide whether leaving needs a
     * confirmation.
     */
    private boolean downLoading;

    private boolean isMinePage;

    private boolean iscache = true;//默认是缓存状态

    private int cacheStatus;

    /**
     * Count of single-file downloads still outstanding. downloadSelectFile sets it to the
     * selection size, and downloadSuccess counts it down to zero.
     */
    private int download_count;

    private String timestamp;

    private TextView tv_add_file;

    /**
     * Download callbacks post messages here with obtainMessage(...).sendToTarget(), so the dialog
     * and toast are shown from handleMessage rather than inside the callback. Code 10001 means all
     * single downloads have finished, and code 10002 carries a failure text in obj.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            switch (msg.what) {
                case 10001:
                    try {
                        // The count is checked again when the message is handled, so no dialog
                        // appears if another batch of downloads started after the message was
                        // posted.
                        if (download_count == 0) {
                            // setIsCouple(false) builds a dialog with a single button, and the
                            // empty confirm listener means pressing it only closes the dialog.
                            new CommonDialogNew2.Builder(OrignalListActivity.this)
                                    .setCancelContent(getString(R.string.str_back_1))
                                    .setTitle(getString(R.string.str_space_81))
                                    .setContent(getString(R.string.str_space_604))
                                    .setIsCouple(false)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .create().show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;
                case 10002:
                    // obj is the String that downloadFailed passed to obtainMessage.
                    String message = (String) msg.obj;
                    SpaceUtils.showToast(OrignalListActivity.this, message);
                    break;
            }
        }
    };
    /**
     * Comma-separated resource_package_id values of the current selection, for example "12,15,20".
     * clickCopy and clickMove set it to a single id instead. Bulk actions and onActivityResult
     * read it, and resetSelectView resets it to "".
     */
    private String ids;
    LoadingDialog loaddingDialog = null;
    private LoadingDialog dialog;

    /**
     * On the first press of the back key (repeat count 0) it opens the exit confirmation and
     * returns false. Every other key event returns true, so the dialog consumes it.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                showExitDialog();
                return false;
            }
            return true;
        }
    };

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_cloud_resources_list_orignal;
    }

    @Override
    protected void findViews() {
        findTitleView();
        // Only views present in the activity layout are looked up here. Popup rows such as
        // tvEditAlbum or tvMarkAll reach onClick through the popup helpers instead.
        lvfile = ((ListView) findViewById(R.id.lvfile));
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
        tv_create_at = (TextView) findViewById(R.id.tv_create_at);
        tv_modify_at = (TextView) findViewById(R.id.tv_modify_at);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_create = (TextView) findViewById(R.id.tv_create);
        tv_file_size = (TextView) findViewById(R.id.tv_file_size);
    }

    /**
     * 启动该Activity
     *
     * @param context
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, OrignalListActivity.class);
        context.startActivity(intent);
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
        // Every clickable view routes to the single onClick dispatcher, which switches on the view
        // id.
        tv_create.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivRight2.setOnClickListener(this);
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        textview6.setOnClickListener(this);
        detail.setOnClickListener(this);
        tv_create_at.setOnClickListener(this);
        tv_modify_at.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);
        // Both registrations must be matched by the unregister calls in onDestroy, otherwise the
        // subjects keep notifying a finished activity.
        ResourcesUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        // The next page is requested only when scrolling comes to rest and fewer rows are shown
        // than the server total. Example: with dataCount 45 and pages 0 and 1 loaded (40 rows),
        // the next idle state calls loadMore, which asks for page 2 with size 20 and receives the
        // last 5 rows.
        lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE
                        && adapter.getCount() < dataCount) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // For example, first visible row 10 with 8 rows on screen gives 17.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        try {

            tvTitleBack.setText(getString(R.string.str_back_1));
            setTitleCenterText(getString(R.string.str_space_1040));

            widthHeight = DensityUitl.getDisplayWidthHeight();
            key_from = getIntent().getStringExtra("key_from");
            isMinePage = true;
            if (adapter == null) {
                adapter = new OrignalListAdapter(this, datas, 0, this, this);
                lvfile.setAdapter(adapter);
            }
            mode = MODE_INIT;
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets to page 0. Because the success callback sees pageIndex 0, it clears datas before
     * adding the new rows, so a refresh replaces the list instead of appending to it.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount, pageIndex);
    }

    /**
     * The page number is raised before the request is sent. If the request times out or fails,
     * rollbackPageIndex lowers it again, so the same page is asked for on the next idle scroll.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount, pageIndex);
    }

    /**
     * Steps the page number back after a failed request, so the same page is asked for again.
     */
    private void rollbackPageIndex() {
        if (pageIndex > 0) {
            pageIndex--;
        }
    }

    /**
     * Posts one page request using the current sort field and direction. The sort buttons are
     * disabled until a callback arrives, so the order cannot change while a page is in flight. The
     * parameter pageCount shadows the field of the same name, and page is the value actually sent.
     */
    private void getDateList(int pageCount, int page) {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("page_index", String.valueOf(page));
        params.add("page_size", String.valueOf(pageCount));
        // order_field and order_direction start as modify_at and desc, and the three sort buttons
        // in onClick change them.
        params.add("order_field", order_field);
        params.add("order_direction", order_direction);
        // Disabled here and re-enabled in each of the three callbacks below.
        resetUploadFileNameFsizeViewEnable(false);
        SpaceClient.getInstance().post(OrignalListActivity.this,
                "https://api.example/Api24/ResourceLibrary/get_original_package_list",
                params, new SpaceHttpHandler<ResourcesListResult>(
                        OrignalListActivity.this, mode == MODE_INIT) {

                    @Override
                    public void onGetDataSuccess(ResourcesListResult bean) {

                        // Re-enabled before the null check, so the sort buttons work again even
                        // when the body could not be parsed.
                        resetUploadFileNameFsizeViewEnable(true);
                        if (bean != null) {
                            // The total and the title are refreshed on every page, so a change on
                            // the server between pages is reflected in the title.
                            dataCount = bean.total;
                            String titleStr = String.format(getString(R.string.str_space_1179), "" + dataCount);
                            title.setText(titleStr);
                            // This branch uses the field pageIndex as it is when the response
                            // arrives, not the page argument that was sent.
                            if (pageIndex > 0) {
                                if (bean.list != null) {
                                    List<ResourcesBean> listDatas = new ArrayList<>();
                                    for (ResourcesBean resourcesBean : bean.list) {
                                        listDatas.add(resourcesBean);
                                    }
                                    datas.addAll(listDatas);
                                }
                            } else {
                                // Page 0 clears the old rows first, so a refresh after sorting or
                                // after an action shows only fresh data.
                                datas.clear();
                                if (bean.list != null && bean.list.size() > 0) {
                                    List<ResourcesBean> listDatas = new ArrayList<>();
                                    for (ResourcesBean resourcesBean : bean.list) {
                                        listDatas.add(resourcesBean);
                                    }
                                    datas.addAll(listDatas);
                                }

                                int length = datas.size();
                            }

                            // The list is hidden when no rows remain, for example after deleting
                            // the last package and refreshing.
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
                        rollbackPageIndex();
                        resetUploadFileNameFsizeViewEnable(true);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        rollbackPageIndex();
                        resetUploadFileNameFsizeViewEnable(true);
                    }
                });

    }

    /**
     * Returns true while fewer rows are loaded than the server total, for example 40 loaded of 45.
     */
    protected boolean hasMore() {
        return datas.size() < dataCount;
    }

    @Override
    protected String getEmptyViewDesc() {
        return "";
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    /**
     * Handles both the views in the layout and the rows of popups built with this activity as
     * their listener. Actions on a selection first check ids and show a prompt activity when
     * nothing is selected. Each popup action dismisses the popups before it runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llUploadImg:
                break;
            case R.id.ivRight:
            case R.id.tv_create:
                // These two buttons only leave selection mode. resetSelectView does nothing when
                // the adapter is not selecting.
                resetSelectView();
                break;
            case R.id.detail:
                resetSelectView();
                // This popup is given this activity as its listener, so its rows, such as tvCache
                // or tvSelect, come back to this switch.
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
            // All three views lead to the same file picker flow in addFile.
            case R.id.tv_add_file:
            case R.id.ivRight2:
                dimissPopuWindow();
                addFile();
                break;
            case R.id.textview1://下载
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                // downloadSelectFile reads the adapter's selection synchronously, before
                // resetSelectView clears it on the next line.
                downloadSelectFile();
                resetSelectView();
                break;
            case R.id.textview2:
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                break;
            case R.id.textview3://删除
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }

                // Deletion of the selection runs only after confirmation.
                // setOutTouchDismiss(false) keeps a tap outside the dialog from closing it.
                new CommonDialogNew2.Builder(OrignalListActivity.this)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The selected package ids are sent as resource_package_id, comma separated.
                                deleteFile2(ids);
                            }
                        })
                        .setContent("您确定删除吗？")
                        .setOutTouchDismiss(false)
                        .create().show();
                break;
            case R.id.textview4://全选
                // Toggles between selecting every row and none, and swaps the label and top icon
                // so they show the action the next tap will perform.
                if (adapter.isSelectAll()) {
                    adapter.cancelSelectAllPhotos();
                    textview4.setText("全选");
                    // setCompoundDrawables draws a drawable only within the bounds it already has,
                    // so its bounds must be set to its size before the call.
                    Drawable drawableImage1 = getResources().getDrawable(R.drawable.icon_select_3);
                    drawableImage1.setBounds(0, 0, drawableImage1.getMinimumWidth(), drawableImage1.getMinimumHeight());
                    textview4.setCompoundDrawables(null, drawableImage1, null, null);
                } else {
                    adapter.selectAllPhotos();
                    textview4.setText("取消全选");
                    Drawable drawableImage1 = getResources().getDrawable(R.drawable.icon_select_5);
                    drawableImage1.setBounds(0, 0, drawableImage1.getMinimumWidth(), drawableImage1.getMinimumHeight());
                    textview4.setCompoundDrawables(null, drawableImage1, null, null);
                }
                break;
            case R.id.textview5://更多
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                showMoreMgrPop();
                break;
            case R.id.textview6:
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                // show() reads the selection before resetSelectView clears it.
                show();
                resetSelectView();
                break;
            case R.id.tvMarkAll://设为标星
                dimissPopuWindow();
                markAllPhotos();
                break;
            case R.id.tvMarkAllClear://清除标星
                dimissPopuWindow();
                markAllPhotosClear();
                break;
            case R.id.tvMove:
                dimissPopuWindow();
                break;
            case R.id.tvDownload://下载
                dimissPopuWindow();
                downloadImages();
                resetSelectView();
                break;
            case R.id.tvModifyTimestamp://调整时间
                dimissPopuWindow();
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                break;
            case R.id.tvSelect://选择
                dimissPopuWindow();
                // Enters selection mode without a long-click. The bottom bar appears once
                // longClick runs.
                adapter.setSelect(true);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_create_at:
                // Each sort button sets its field with descending order, recolors the three
                // buttons and reloads from page 0. The third button sorts by price.
                order_field = "create_at";
                order_direction = "desc";
                initUploadFileNameFsizeView();
                refresh();
                break;
            case R.id.tv_modify_at:
                order_field = "modify_at";
                order_direction = "desc";
                initUploadFileNameFsizeView();
                refresh();
                break;
            case R.id.tv_name:
                order_field = "price";
                order_direction = "desc";
                initUploadFileNameFsizeView();
                refresh();
                break;
            default:
                break;
        }
    }

    /**
     * Builds an edit and delete popup whose rows route back to onClick. Being outside-touchable
     * with a background drawable lets a tap outside close it. Its x offset is its measured width
     * taken from the anchor's width, minus 300 pixels.
     */
    private void showAlbumMgrPop() {
        View conentView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.pop_edit_album_new, null);
        conentView.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        conentView.findViewById(R.id.tvDelAlbum).setOnClickListener(this);

        TextView tvEditAlbum = (TextView) conentView
                .findViewById(R.id.tvEditAlbum);
        TextView tvDelAlbum = (TextView) conentView
                .findViewById(R.id.tvDelAlbum);
        popupWindow = new PopupWindow(conentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(detail,
                -conentView.getMeasuredWidth() + detail.getWidth() - 300, 0);
    }

    /**
     * Dismisses both the local popup and the one held by PopupWindowUtil, since either one may be
     * on screen.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    /**
     * Returns early with a prompt when there is no network.
     */
    public void onclickEditAlbum(View v) {

        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
    }

    /**
     * With no network it shows a toast and stops. On mobile data it asks for confirmation before
     * cachePhotos, and on Wi-Fi it starts cachePhotos directly.
     */
    private void showCacheDialog() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        } else {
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
    }

    /**
     * Clears downLoading as a side effect, whatever it returns. It returns false as soon as any
     * entry is false, and true when all entries are true or the map is empty.
     */
    private boolean cachePhotoStatusSuccess() {
        downLoading = false;
        Set<Map.Entry<String, Boolean>> entrys = cacheLargeImage.entrySet();
        for (Map.Entry<String, Boolean> entry : entrys) {
            boolean value = entry.getValue();
            if (!value) {
                return false;
            }
        }
        return true;
    }

    /**
     * Posts the removal with only the uuid after the user confirms. On status 0 it notifies
     * RefreshUserSubject observers and finishes the activity. Any other body opens the failure
     * prompt.
     */
    public void onclickDelAlbum(View v) {

        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        } else {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            new CommonDialogNew2.Builder(this)
                    .setContent("您确定删除吗?")
                    .setIsCouple(true)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestParams params = new RequestParams();
                            params.put("uuid", SpaceApplication.getInstance()
                                    .getLoginInfo().getUuid());
                            SpaceClient.getInstance().post(
                                    getApplicationContext(),
                                    "https://api.example/Api/Album/remove",
                                    params,
                                    new SpaceHttpHandler<BaseBean>(
                                            getApplicationContext(), true) {

                                        @Override
                                        public void onGetDataSuccess(
                                                BaseBean bean) {

                                            if (bean != null
                                                    && bean.getStatus() == 0) {
                                                SpaceUtils.showToast(getApplicationContext(), "删除文件夹成功");
                                                RefreshUserSubject.getInstance().refreshData();
                                                finish();
                                            } else {
                                                DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), "删除文件夹失败");
                                            }
                                        }
                                    });
                        }
                    }).create().show();
        }
    }

    /**
     * Mirrors the registrations in setListener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        ResourcesUserSubject.getInstance().unregisterDataSubject(this);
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
     * The confirmation appears only while downLoading is true and some cache entry is false.
     * Because cachePhotoStatusSuccess clears downLoading, a second back press finishes without
     * asking. Example: the map {a=true, b=false} shows the dialog once.
     */
    private void backPage() {
        if (downLoading && !cachePhotoStatusSuccess()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * The activity finishes only if the user confirms. Cancelling keeps it open.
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

    @Override
    public void publishSuccess(Object bean) {
        refresh();
    }

    @Override
    public void publishError(Object info) {

    }

    @Override
    public void progress(int cursize, UploadResult bean, int TotalSize) {

    }

    @Override
    public void uploadSuccess(Object body, String response) {
    }

    @Override
    public void startPublishData(Object bean) {

    }

    @Override
    public void clickDelete(ResourcesParagraphBean paragraphBean) {

    }

    @Override
    public void clickMove2(ResourcesParagraphBean paragraphBean) {

    }

    @Override
    public void clickEnd(ResourcesParagraphBean paragraphBean) {

    }

    @Override
    public void clickInsert1(ResourcesParagraphBean paragraphBean) {

    }

    @Override
    public void clickMove1(ResourcesParagraphBean paragraphBean) {

    }

    @Override
    public void clickInsert2(ResourcesParagraphBean paragraphBean) {

    }

    @Override
    public void clickTop(ResourcesParagraphBean paragraphBean) {

    }

    @Override
    public void clickModify(ResourcesParagraphBean paragraphBean) {

    }

    @Override
    public void modifySuccess(ResourcesParagraphBean paragraphBean) {

    }

    @Override
    public void createFolderSuccess() {

    }

    @Override
    public void modifyFolderSuccess(ResourcesFolderBean folderBean) {

    }

    @Override
    public void deleteFolderSuccess(ResourcesFolderBean folderBean) {

    }

    /**
     * A newly created resource is picked up by reloading from page 0.
     */
    @Override
    public void createResourceSuccess() {
        refresh();
    }

    /**
     * Header and sort views looked up in findViews. The three sort views are enabled, disabled and
     * recolored as a group.
     */
    private TextView tv_result;
    private TextView tv_create_at;
    private TextView tv_modify_at;
    private TextView tv_name;
    private TextView tv_num;
    private TextView tv_create;
    private TextView tv_file_size;


    @Override
    public void modifyResourceSuccess(ResourcesBean bean) {

    }

    @Override
    public void deleteResourceSuccess(ResourcesBean bean) {

    }

    @Override
    public void doGreate() {

    }

    @Override
    public void clickMove(ResourcesFolderBean folderBean) {

    }

    @Override
    public void showShare() {

    }

    @Override
    public void setCommentNum(int number) {

    }

    @Override
    public void clickDownload(ResourcesFolderBean folderBean) {

    }

    @Override
    public void clickShow(ResourcesFolderBean folderBean) {

    }

    @Override
    public void clickView(ResourcesFolderBean folderBean) {

    }

    @Override
    public void clickDelete(ResourcesFolderBean folderBean) {

    }

    @Override
    public void clickModify(ResourcesFolderBean folderBean) {

    }

    @Override
    public void clikRename(ResourcesFolderBean folderBean) {

    }

    @Override
    public void clickLocalDelete(MediaData mediaData) {

    }

    /**
     * While rows are selected, the first back only leaves selection mode, and a second back
     * finishes the activity.
     */
    @Override
    protected void backClick() {
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            resetSelectView();
        } else {
            finish();
        }
    }

    @Override
    public void cancelPraised() {

    }

    @Override
    public void doPraised(String praiseNum) {

    }

    @Override
    public void cancelGreate() {

    }

    @Override
    public void setPriaseNum(int number) {

    }

    @Override
    public void initData(ContentInfo contentInfo) {

    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void showComment() {

    }

    @Override
    public void toCommentView(String type, String contentTitle,
                              String contentSummary, String coverUrl, String speakerId) {

    }

    @Override
    public void toUserView(String userId) {

    }


    @Override
    public void toImageView(int index, String[] imageUrls) {

    }

    @Override
    public void toVideoView(String url) {

    }

    @Override
    public void finishView() {

    }


    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void showCommentDialog(int commentNum, String teacherId,
                                  String contentId, String commentId, String curUserId) {

    }

    /**
     * Batch downloads do not touch download_count. Each single download lowers it without going
     * below zero, and reaching zero posts message 10001. Example: three selected files set the
     * count to 3, and the third success posts the message.
     */
    @Override
    public void downloadSuccess(String url, boolean isBatchDownload) {

        if (dialog != null)
            dialog.dismissDialog();
        if (!isBatchDownload) {
            if (download_count > 0) {
                download_count--;
            }
            if (download_count == 0) {
                handler.obtainMessage(10001, "下载成功").sendToTarget();
            }
        }
    }

    /**
     * Posts 10002 for both batch and single downloads and leaves download_count unchanged. A
     * single failed file therefore keeps the count above zero, and message 10001 is not sent for
     * that group.
     */
    @Override
    public void downloadFailed(String url, int code, boolean isBatchDownload) {

        if (dialog != null)
            dialog.dismissDialog();
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }


    private void CheckChachePhotoFailed() {

    }

    public void clickCache() {

    }

    private void cachePhotos() {
    }

    private void cacheWebView(final String htmlId) {
    }

    private void initCacheData() {
    }

    private void showDelDialog() {
    }

    /**
     * Switches the screen into selection mode and rebuilds ids from adapter.getSelectPhotos(), not
     * from the argument. The 60dp bottom padding keeps the last rows from being hidden under the
     * action bar. Example: ids 12, 15 and 20 give "12,15,20" and a title showing 3. With no
     * selection, the title and ids become empty.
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
            setTitleCenterText(String.format(getString(R.string.str_space_46), "" + adapter.getSelectPhotos().size()));
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                sb.append(adapter.getSelectPhotos().get(i).getResource_package_id());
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
     * Shows the label and icon for the action the select-all button will perform, using the same
     * pair as the toggle in onClick.
     */
    private void initSelectAllView() {
        if (adapter.isSelectAll()) {
            textview4.setText("取消全选");
            Drawable drawableImage1 = getResources().getDrawable(R.drawable.icon_select_5);
            drawableImage1.setBounds(0, 0, drawableImage1.getMinimumWidth(), drawableImage1.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawableImage1, null, null);
        } else {
            textview4.setText("全选");
            Drawable drawableImage1 = getResources().getDrawable(R.drawable.icon_select_3);
            drawableImage1.setBounds(0, 0, drawableImage1.getMinimumWidth(), drawableImage1.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawableImage1, null, null);
        }
    }

    /**
     * The popup is anchored to the "more" button. Its rows, such as tvMarkAll, tvMarkAllClear and
     * tvDownload, reach onClick.
     */
    private void showMoreMgrPop() {
        PopupWindowUtil.getInstance().showMoreImageListMgrPop(this, textview5, this);
    }


    /**
     * Does nothing without a selection. Otherwise it sends the selected ids with type 1 to set a
     * star on them. On status 0 it leaves selection mode and reloads page 0.
     */
    private void markAllPhotos() {
        if (StringUtil.isEmpty(ids)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 1);
        params.put("_ids", ids);
        SpaceClient.getInstance().post(this, "https://api.example/Api/Mark/set",
                params, new SpaceHttpHandler<BaseBean>(this, true) {

                    @Override
                    public void onGetDataSuccess(BaseBean bean) {
                        if (bean != null && bean.getStatus() == 0) {
                            resetSelectView();
                            initSelectAllView();
                            SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                            refresh();
                        } else {
                            if (!StringUtil.isEmpty(bean.getMessage())) {
                                DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), bean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), "设置标星失败");
                            }
                        }
                    }
                });
    }

    /**
     * Same request shape as markAllPhotos, sent to the cancel endpoint. On status 0 it leaves
     * selection mode and reloads.
     */
    private void markAllPhotosClear() {
        if (StringUtil.isEmpty(ids)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 1);
        params.put("_ids", ids);
        SpaceClient.getInstance().post(this, "https://api.example/Api/Mark/cancel",
                params, new SpaceHttpHandler<BaseBean>(this, true) {

                    @Override
                    public void onGetDataSuccess(BaseBean bean) {
                        if (bean != null && bean.getStatus() == 0) {
                            resetSelectView();
                            initSelectAllView();
                            SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                            refresh();
                        } else {
                            if (!StringUtil.isEmpty(bean.getMessage())) {
                                DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), bean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), "清除标星失败");
                            }
                        }
                    }
                });
    }


    /**
     * Only RESULT_OK results are handled. Codes 117 and 118 come from the folder picker started by
     * clickMove and clickCopy, and 10012 comes from the file picker in addFile. Each move or copy
     * asks for confirmation, then posts the current ids with the chosen folder. On status 0 it
     * leaves selection mode, reloads page 0 and notifies RefreshUserSubject.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 117) {
                // The folder picker returns the chosen folder as a serializable extra under
                // "data".
                final ResourcesFolderBean album = (ResourcesFolderBean) data.getSerializableExtra("data");

                new CommonDialogNew2.Builder(this)
                        .setContent("您确定移动资源包到资源夹《" + album.getName() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RequestParams params = new RequestParams();
                                params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                                // ids holds the single package id stored by clickMove, or the
                                // selection when it was filled by longClick.
                                params.put("resource_package_id", ids);
                                params.put("folder_id", album.getFolder_id());
                                SpaceClient.getInstance().post(OrignalListActivity.this, "https://api.example/Api24/ResourcePackage/modify",
                                        params, new SpaceHttpHandler<BaseBean>(OrignalListActivity.this, true) {
                                            @Override
                                            public void onGetDataSuccess(BaseBean bean) {
                                                if (bean != null && bean.getStatus() == 0) {
                                                    SpaceUtils.showToast(getApplicationContext(), "移动成功");
                                                    resetSelectView();
                                                    refresh();
                                                    // Notifies other observers of RefreshUserSubject, in
                                                    // addition to reloading this list.
                                                    RefreshUserSubject.getInstance().refreshData();
                                                } else {
                                                    if (!StringUtil.isEmpty(bean.getMessage())) {
                                                        DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), bean.getMessage());
                                                    } else {
                                                        DialogNewActivity.actionStart(getApplicationContext(), "移动失败");
                                                    }
                                                }
                                            }
                                        });
                            }
                        }).show();
            } else if (requestCode == 118) {

                // The copy flow matches the move flow above, with a different endpoint and
                // different messages.
                final ResourcesFolderBean album = (ResourcesFolderBean) data.getSerializableExtra("data");

                new CommonDialogNew2.Builder(this)
                        .setContent("您确定复制资源包到资源夹《" + album.getName() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RequestParams params = new RequestParams();
                                params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                                params.put("resource_package_id", ids);
                                params.put("folder_id", album.getFolder_id());
                                SpaceClient.getInstance().post(OrignalListActivity.this, "https://api.example/Api24/ResourcePackage/copy",
                                        params, new SpaceHttpHandler<BaseBean>(OrignalListActivity.this, true) {
                                            @Override
                                            public void onGetDataSuccess(BaseBean bean) {
                                                if (bean != null && bean.getStatus() == 0) {
                                                    SpaceUtils.showToast(getApplicationContext(), "复制成功");
                                                    resetSelectView();
                                                    refresh();
                                                    RefreshUserSubject.getInstance().refreshData();
                                                } else {
                                                    if (!StringUtil.isEmpty(bean.getMessage())) {
                                                        DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), bean.getMessage());
                                                    } else {
                                                        DialogNewActivity.actionStart(getApplicationContext(), "复制失败");
                                                    }
                                                }
                                            }
                                        });
                            }
                        }).show();
            } else if (requestCode == 100) {
                // This result carries a file folder under "resource_folder_bean" and sends ids as
                // file_ids.
                final FileFolderBean album = (FileFolderBean) data.getSerializableExtra("resource_folder_bean");

                new CommonDialogNew2.Builder(this)
                        .setContent("您确定移动文件到文件夹《" + album.getTitle() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RequestParams params = new RequestParams();
                                params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                                params.put("file_ids", ids);
                                params.put("target_filefolder_id", album.getFilefolder_id());
                                SpaceClient.getInstance().post(OrignalListActivity.this, "https://api.example/Api/File/move",
                                        params, new SpaceHttpHandler<BaseBean>(OrignalListActivity.this, true) {
                                            @Override
                                            public void onGetDataSuccess(BaseBean bean) {
                                                if (bean != null && bean.getStatus() == 0) {
                                                    SpaceUtils.showToast(getApplicationContext(), "移动成功");
                                                    resetSelectView();
                                                    refresh();
                                                    RefreshUserSubject.getInstance().refreshData();
                                                } else {
                                                    if (!StringUtil.isEmpty(bean.getMessage())) {
                                                        DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), bean.getMessage());
                                                    } else {
                                                        DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), "移动失败");
                                                    }
                                                }
                                            }
                                        });
                            }
                        }).show();
            } else if (requestCode == 101) {
                String id = data.getStringExtra("resource_folder_bean");

            } else if (requestCode == 102) {//标签选择完成
                // The list is reloaded only when the returned tags are non-empty.
                tags = data.getStringExtra("tags");
                if (!StringUtil.isEmpty(tags)) {
                    resetSelectView();
                    refresh();
                }

            } else if (requestCode == 104) {
                resetSelectView();
                refresh();
            } else if (requestCode == 10010) {
            } else if (requestCode == 10012) {
                // getFile resolves paths and checks files on disk, so it runs on a new thread
                // rather than the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        final ArrayList<MediaData> result = getFile(data);
                        if (result == null) {
                            return;
                        }
                    }
                }.start();
            }
        }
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

    @Override
    public void clickModify(ResourcesBean bean) {

    }

    /**
     * Default sort used by the first page request. The sort buttons overwrite these values before
     * calling refresh.
     */
    private String order_field = "modify_at";
    private String order_direction = "desc";

    /**
     * Highlights the active sort button with color_1 and dims the other two with color_2. A field
     * value other than the three cases leaves the colors unchanged.
     */
    private void initUploadFileNameFsizeView() {
        //order_field 不为空
        if (!StringUtil.isEmpty(order_field)) {
            switch (order_field) {
                case "modify_at":
                    tv_create_at.setTextColor(getResources().getColor(R.color.color_2));
                    tv_modify_at.setTextColor(getResources().getColor(R.color.color_1));
                    tv_name.setTextColor(getResources().getColor(R.color.color_2));
                    break;
                case "price":
                    tv_create_at.setTextColor(getResources().getColor(R.color.color_2));
                    tv_modify_at.setTextColor(getResources().getColor(R.color.color_2));
                    tv_name.setTextColor(getResources().getColor(R.color.color_1));
                    break;
                case "create_at":
                    tv_create_at.setTextColor(getResources().getColor(R.color.color_1));
                    tv_modify_at.setTextColor(getResources().getColor(R.color.color_2));
                    tv_name.setTextColor(getResources().getColor(R.color.color_2));
                    break;
            }
        }
    }

    /**
     * The parameter shadows the field mode. It only sets the enabled state of the three sort
     * views.
     */
    private void resetUploadFileNameFsizeViewEnable(boolean mode) {
        if (mode) {
            tv_create_at.setEnabled(true);
            tv_modify_at.setEnabled(true);
            tv_name.setEnabled(true);
        } else {
            tv_create_at.setEnabled(false);
            tv_modify_at.setEnabled(false);
            tv_name.setEnabled(false);
        }
    }

    /**
     * Undoes what longClick set up: it hides the bottom bar, removes the list padding, clears the
     * adapter's selection, and empties the title and ids. It does nothing unless the adapter is in
     * select mode, so callers can call it unconditionally.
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

    /**
     * Row callbacks from the adapter guard against a null bean or an empty package id before
     * sending any request. Single deletes are sent without a confirmation.
     */
    @Override
    public void clickDelete(ResourcesBean bean) {
        if (bean == null || StringUtil.isEmpty(bean.getResource_package_id())) {
            return;
        }

        resourceDeleteRequest(bean);
    }

    @Override
    public void clickMode(ResourcesBean bean) {
        if (bean == null || StringUtil.isEmpty(bean.getResource_package_id())) {
            return;
        }

        resourceSwitchModeRequest(bean);
    }

    @Override
    public void clickShare(ResourcesBean bean) {
        if (bean == null || StringUtil.isEmpty(bean.getResource_package_id())) {
            return;
        }

        resourceShareRequest(bean);
    }

    /**
     * A null getMp() stops the call before SpaceUtils is reached.
     */
    @Override
    public void clickShareWebchat(ResourcesBean bean) {
        if (bean == null || bean.getMp() == null) {
            return;
        }

        SpaceUtils.shareCCFlashTransferMiniProgram(this, bean.getMp());
    }

    @Override
    public void clickCCFlash(ResourcesBean bean) {
        if (bean == null || bean.getMp() == null) {
            return;
        }

        SpaceUtils.openWebchatMiniProgram(this, bean.getMp());
    }

    @Override
    public void clickRecall(ResourcesBean bean) {
        if (bean == null || StringUtil.isEmpty(bean.getResource_package_id())) {
            return;
        }

        resourceRecallRequest(bean);
    }

    @Override
    public void clickCopy(ResourcesBean bean) {
        // Stores the single package id in ids so that the 118 result sends it, then asks the
        // folder picker to return a result.
        if (bean != null) {
            ids = bean.getResource_package_id();
            Intent intent = new Intent(OrignalListActivity.this, CloudResourcesFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("from", "resources_copy");
            startActivityForResult(intent, 118);
        }
    }

    @Override
    public void clickMove(ResourcesBean bean) {
        // Same as clickCopy, but with request code 117 so the result is handled as a move.
        if (bean != null) {
            ids = bean.getResource_package_id();
            Intent intent = new Intent(OrignalListActivity.this, CloudResourcesFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("from", "resources_move");
            startActivityForResult(intent, 117);
        }
    }

    @Override
    public void clickResend(ResourcesBean bean) {
        if (bean == null || StringUtil.isEmpty(bean.getResource_package_id())) {
            return;
        }

        resourceResendRequest(bean);
    }

    @Override
    public void clickEsmatedIncome(ResourcesBean bean) {
        if (bean != null) {
            // Starts the income screen for this package with 1 as its third argument.
            EstimatedIncom30DaysActvity.actionStart(this, bean, 1);
        }
    }

    @Override
    public void clickModifyContent(ResourcesBean bean) {
        if (bean == null || StringUtil.isEmpty(bean.getResource_package_id())) {
            return;
        }

        PublishResourcesContentActivity.actionStart(this, bean);
    }

    @Override
    public void clickRecallSquare(ResourcesBean bean) {
        if (bean == null || StringUtil.isEmpty(bean.getResource_package_id())) {
            return;
        }
        resourceSquareRecallRequest(bean);
    }

    /**
     * Repeats the guard so the request never goes out without an id. On status 0 it clears the
     * square flag on the bean and patches the row through modifyData instead of reloading the
     * page.
     */
    private void resourceSquareRecallRequest(final ResourcesBean bean) {
        if (bean == null || StringUtil.isEmpty(bean.getResource_package_id())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("resource_package_id", bean.getResource_package_id());
        // The response is named bean1 so the captured final bean, the row being updated, stays
        // reachable inside the callback.
        SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackage/delete_from_square", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean bean1) {
                if (bean1 != null && bean1.getStatus() == 0) {
                    bean.setIs_send_to_square(false);
                    modifyData(bean);
                    SpaceUtils.showToast(getApplicationContext(), "从通用资源库撤回成功");
                } else {
                    if (!StringUtil.isEmpty(bean1.getMessage())) {
                        DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), bean1.getMessage());
                    } else {
                        DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), "从通用资源库撤回失败");
                    }
                }
            }


        });
    }


    private void resourceSwitchModeRequest(final ResourcesBean bean) {
        if (bean == null || StringUtil.isEmpty(bean.getResource_package_id())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("resource_package_id", bean.getResource_package_id());
        // The endpoint is chosen from the current flag, and success flips it. Example: a package
        // with allow_download true is sent to the display-mode endpoint and ends with
        // allow_download false.
        String url = bean.isAllow_download()
                ? "https://api.example/Api24/ResourcePackage/switch_to_display_mode"
                : "https://api.example/Api24/ResourcePackage/switch_to_download_mode";
        SpaceClient.getInstance().post(this, url, params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean bean1) {
                if (bean1 != null && bean1.getStatus() == 0) {
                    if (bean.isAllow_download()) {
                        bean.setAllow_download(false);
                    } else {
                        bean.setAllow_download(true);
                    }
                    modifyData(bean);
                    SpaceUtils.showToast(getApplicationContext(), "切换模式成功");
                } else {
                    if (!StringUtil.isEmpty(bean1.getMessage())) {
                        DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), bean1.getMessage());
                    } else {
                        DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), "切换模式失败");
                    }
                }
            }


        });
    }

    /**
     * On status 0 it marks the bean as sent to the square and patches its row in place.
     */
    private void resourceShareRequest(final ResourcesBean bean) {
        if (bean == null || StringUtil.isEmpty(bean.getResource_package_id())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("resource_package_id", bean.getResource_package_id());
        SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackage/send_to_square", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean bean1) {
                if (bean1 != null && bean1.getStatus() == 0) {
                    bean.setIs_send_to_square(true);
                    modifyData(bean);
                    SpaceUtils.showToast(getApplicationContext(), "分享成功");
                } else {
                    if (!StringUtil.isEmpty(bean1.getMessage())) {
                        DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), bean1.getMessage());
                    } else {
                        DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), "分享失败");
                    }
                }
            }


        });
    }

    /**
     * Requests a private share link and copies it to the clipboard when it is non-empty. Unlike
     * the other handlers, this one also tolerates a null result when choosing its error toast.
     */
    private void getShareInfoRequestPrivate(ResourcesBean resourcesBean) {

        if (resourcesBean == null || StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("resource_package_id", resourcesBean.getResource_package_id());

        SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackage/private_share_info", params, new SpaceHttpHandler<CollectionShareResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(CollectionShareResultBean result) {
                if (result != null && result.getStatus() == 0 && result.data != null) {
                    String link_url = result.data.getLink_url();
                    if (!StringUtil.isEmpty(link_url)) {
                        SpaceUtils.copyContent(OrignalListActivity.this, link_url);
                    }
                } else {
                    if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                        SpaceUtils.showToast(OrignalListActivity.this.getContext(), result.getMessage());
                    } else {
                        SpaceUtils.showToast(OrignalListActivity.this.getContext(), "获取数据失败");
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

    /**
     * On success the row's status text is set locally and the row is patched without a reload.
     */
    private void resourceResendRequest(final ResourcesBean bean) {
        if (bean == null || StringUtil.isEmpty(bean.getResource_package_id())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("resource_package_id", bean.getResource_package_id());
        SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackage/publish", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean bean1) {
                if (bean1 != null && bean1.getStatus() == 0) {
                    bean.setStatus("已发布");
                    modifyData(bean);
                    SpaceUtils.showToast(getApplicationContext(), "发布成功");
                } else {
                    if (!StringUtil.isEmpty(bean1.getMessage())) {
                        DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), bean1.getMessage());
                    } else {
                        DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), "发布失败");
                    }
                }
            }

        });
    }

    /**
     * Mirrors resourceResendRequest, with the recall endpoint and status text.
     */
    private void resourceRecallRequest(final ResourcesBean bean) {
        if (bean == null || StringUtil.isEmpty(bean.getResource_package_id())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("resource_package_id", bean.getResource_package_id());
        SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackage/recall", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean bean1) {
                if (bean1 != null && bean1.getStatus() == 0) {
                    bean.setStatus("已撤回");
                    modifyData(bean);
                    SpaceUtils.showToast(getApplicationContext(), "撤回成功");
                } else {
                    if (!StringUtil.isEmpty(bean1.getMessage())) {
                        DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), bean1.getMessage());
                    } else {
                        DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), "撤回失败");
                    }
                }
            }

        });
    }


    /**
     * Replaces the first row whose package id matches the bean's, then pushes the list to the
     * adapter. With no match the list is unchanged but is still redrawn. Exceptions are printed
     * and swallowed.
     */
    private void modifyData(ResourcesBean bean) {
        try {
            if (bean != null && !StringUtil.isEmpty(bean.getResource_package_id()) && (datas != null && datas.size() > 0)) {
                for (int i = 0; i < datas.size(); i++) {
                    ResourcesBean resourcesBean = datas.get(i);
                    if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id()) && resourcesBean.getResource_package_id().equals(bean.getResource_package_id())) {
                        datas.set(i, bean);
                        break;
                    }
                }
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the first row with a matching id. The break stops the loop before removal
     * shifts the indexes.
     */
    private void deleteData(ResourcesBean bean) {
        try {
            if (bean != null && !StringUtil.isEmpty(bean.getResource_package_id()) && (datas != null && datas.size() > 0)) {
                for (int i = 0; i < datas.size(); i++) {
                    ResourcesBean resourcesBean = datas.get(i);
                    if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id()) && resourcesBean.getResource_package_id().equals(bean.getResource_package_id())) {
                        datas.remove(i);
                        break;
                    }
                }
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On status 0 it removes the row locally and lowers dataCount by one, so the scroll check
     * adapter.getCount() < dataCount stays in step. Example: 40 loaded of 45 becomes 39 of 44.
     */
    private void resourceDeleteRequest(final ResourcesBean bean) {
        if (bean == null || StringUtil.isEmpty(bean.getResource_package_id())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("resource_package_id", bean.getResource_package_id());
        SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackage/delete", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean bean1) {
                if (bean1 != null && bean1.getStatus() == 0) {
                    deleteData(bean);
                    dataCount--;
                    SpaceUtils.showToast(getApplicationContext(), "删除成功");
                } else {
                    if (!StringUtil.isEmpty(bean1.getMessage())) {
                        DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), bean1.getMessage());
                    } else {
                        DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), "删除失败");
                    }
                }
            }

        });
    }


    /**
     * Checks only the storage permission and opens the tips screen with code 3 when it is missing.
     */
    private void downloadImages() {
        //没有存储权限时先去申请
        if (!PermissionUtils.isGranted(OrignalListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(OrignalListActivity.this, 3, "");
        }
    }

    /**
     * Adds up getFsize() of the selected rows by turning each value into a string, and counts a
     * value that is not numeric as 0. Example: sizes 1024 and 2048 sum to 3072. Exceptions are
     * printed and swallowed.
     */
    private void show() {
        try {

            long fileSize = 0;
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                    ResourcesBean photo = adapter.getSelectPhotos().get(i);
                    String id = photo.getResource_package_id();
                    String size = "" + photo.getFsize();
                    long s = 0;
                    if (StringUtil.isNumeric(size))
                        s = Long.parseLong(size);
                    fileSize += s;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteFile2(String ids) {

        //参数 uuid, resource_package_id:逗号分隔的资源包ID
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("resource_package_id", ids);
        // On status 0 it hides the bottom bar, reloads page 0 and notifies RefreshUserSubject
        // observers.
        SpaceClient.getInstance().post(getContext(), "https://api.example/Api24/ResourcePackage/delete",
                params, new SpaceHttpHandler<BaseBean>(getContext(), true) {

                    @Override
                    public void onGetDataSuccess(BaseBean bean) {
                        if (bean != null && bean.getStatus() == 0) {
                            layout_bottom.setVisibility(View.GONE);
                            SpaceUtils.showToast(OrignalListActivity.this.getContext(), "删除文件成功");
                            refresh();
                            RefreshUserSubject.getInstance().refreshData();
                        } else {
                            DialogNewActivity.actionStart(OrignalListActivity.this.getContext(), "删除文件失败");
                        }
                    }
                });

    }

    /**
     * When the storage permission is missing it opens the tips screen and returns without counting
     * anything. Otherwise download_count is set to the selection size before any thread starts, so
     * downloadSuccess can count down from it.
     */
    private void downloadSelectFile() {
        try {
            if (!PermissionUtils.isGranted(OrignalListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionTipsActivity.actionStart(OrignalListActivity.this, 3, "");
                return;
            }

            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                download_count = adapter.getSelectPhotos().size();
                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {

                    ResourcesBean photo = adapter.getSelectPhotos().get(i);

                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                        }
                    }.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Android 11 and later, without all-files access, it opens the settings screen with request
     * code 0. Older versions ask for read and write storage with code 3. In both cases it then
     * opens the picker without waiting for the grant. The picker accepts any openable type and
     * allows multiple choices, and its result comes back as 10012.
     */
    private void addFile() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //判断是否拥有访问所有文件的权限
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 0);
            }
        } else {
            requestPermission2(android.Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , 3);
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);//允许多选
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 10012);
        } catch (ActivityNotFoundException e) {
            SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
        }
    }

    /**
     * A single choice arrives in getData(), while multiple choices arrive as ClipData items. Items
     * are skipped when the path cannot be resolved or the file does not exist. Exceptions are
     * printed and swallowed, and a list is returned in every case, empty when nothing was usable.
     */
    private ArrayList<MediaData> getFile(Intent data) {
        ArrayList<MediaData> mediaDataArrayList = new ArrayList<>();
        try {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = OpenFiles.getPath(this, uri);
                    if (StringUtil.isEmpty(path)) {
                        return mediaDataArrayList;
                    }

                    // Logs the resolved path of a single chosen file.
                    LogUtils.error("===path==" + path);
                    File file = new File(path);

                    if (file.exists()) {
                        MediaData data1 = new MediaData();
                        data1.setOriginalDataPath(path);//原始路径
                        // The long length is narrowed to int, so a length above 2,147,483,647
                        // bytes does not keep its value.
                        data1.setSize((int) file.length());
                        data1.setTitle(file.getName());

                        // Whether a repeated file is dropped depends on MediaData's equals.
                        if (!mediaDataArrayList.contains(data1)) {
                            mediaDataArrayList.add(data1);
                        }

                    } else {
                        SpaceUtils.showToast(this, "此文件不存在");
                    }
                }
            } else {
                //多选时返回的是剪贴板的数据对象。
                ClipData clipData = data.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        // Each ClipData item supplies its own content URI, which is resolved to a
                        // path in the same way as a single choice.
                        Uri uri = clipData.getItemAt(i).getUri();

                        String path = OpenFiles.getPath(this, uri);
                        if (StringUtil.isEmpty(path)) {
                            continue;
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            MediaData data1 = new MediaData();
                            data1.setOriginalDataPath(path);//原始路径
                            data1.setSize((int) file.length());
                            data1.setSize((int) file.length());
                            data1.setTitle(file.getName());

                            if (!mediaDataArrayList.contains(data1)) {
                                mediaDataArrayList.add(data1);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mediaDataArrayList;
    }


    @Override
    public void delCommentSuccess(String commentId, String teacherId) {

    }


}
