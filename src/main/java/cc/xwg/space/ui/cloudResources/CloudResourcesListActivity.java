/*
 * Shows the resource packages stored in one resource folder as a paged, sortable list, and runs
 * single-item and batch operations on them against the server. The folder arrives as an intent
 * extra. getDateList then fetches pages, which either replace or extend datas, the list shared
 * with the adapter. A scroll listener asks for more pages until the adapter count reaches the
 * server total. A long click puts the adapter into multi-select and copies the selected package
 * ids into the comma-joined ids field, which the bottom-bar actions and later move, copy and mark
 * requests read. Per-item callbacks from the adapter send one request each and patch the matching
 * row in datas, without reloading the list. Observer registration in setListener is undone in
 * onDestroy.
 */
package cc.xwg.space.ui.cloudResources;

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
import cc.xwg.space.bean.CollectionShareResultBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesListResult;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.observer.ResourcesObserver;
import cc.xwg.space.observer.ResourcesUserSubject;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.detail.IFDetailView;
import cc.xwg.space.ui.file.OpenFiles;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description：云资源夹详情页（资源包列表）
 *
 */
public class CloudResourcesListActivity extends PBaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, DownloadFileManager.DownloadFileListener, IFDetailView, PublishDataObserver, ItemLongClickListener, IResourcesView, ResourcesObserver {

    /**
     * Load modes stored in mode. MODE_INIT is passed as true to the list handler's second
     * constructor argument, and the two other modes pass false. refresh and loadMore each set
     * their own mode just before getDateList reads it.
     */
    public static final int MODE_INIT = 0;// 初始化模式
    public static final int MODE_REFRESH = 1;// 刷新模式
    public static final int MODE_LOADMORE = 2;// 加载更多模式
    /**
     * Built once in initData over datas. Every change to datas is followed by notifyDataSetChanged
     * here, and the adapter also owns the selection state that longClick, show and
     * downloadSelectFile read.
     */
    public ResoucesListAdapter adapter;
    /**
     * Read from the "resource_folder_bean" extra. Its folder id is sent with every list request.
     * Its count is overwritten with the server total on each page and decremented after a single
     * delete, and initfolderInfoDataView renders it.
     */
    private ResourcesFolderBean folderInfo;
    private String key_from;
    private String timestamp;
    /**
     * Shared by every list request. The timeout and failure callbacks read it when they run, not
     * when the request was sent, so they see whichever mode the most recent refresh or loadMore
     * set.
     */
    private int mode;// 当前的数据加载类型
    /**
     * Zero-based page number sent as "p". Page 0 makes the success handler clear datas, and any
     * higher page appends to it.
     */
    private int pageIndex = 0;// 当前页面的index
    /**
     * Sent as "pagesize". With 20 rows per page, a total of 45 is reached after pages 0, 1 and 2
     * (20 + 20 + 5).
     */
    private int pageCount = 20;// 每页显示20条数据
    /**
     * Server total of packages in the folder. The scroll listener keeps loading while the adapter
     * count is below it, hasMore compares against it, and a single delete lowers it by one.
     */
    private int dataCount;// 资源夹的资源包数量
    /**
     * Backing list handed to the adapter. It is cleared on page 0 and appended to on later pages,
     * and modifyData and deleteData edit it in place.
     */
    private ArrayList<ResourcesBean> datas = new ArrayList<ResourcesBean>();
    private boolean isMinePage;
    private int lastVisibleItem;
    /**
     * backPage asks for exit confirmation only while this is true and at least one cacheLargeImage
     * value is false. cachePhotoStatusSuccess clears it on every check.
     */
    private boolean downLoading;
    private int cacheStatus;
    /**
     * Dismissed at the start of both download callbacks when it is set.
     */
    private LoadingDialog dialog;
    // 控件
    private ListView lvfile;
    private TextView tv_file_size;
    private TextView tv_result;
    private TextView images_sum;
    private TextView images_fsize;
    private TextView media_time;
    private TextView title;
    // 底部下载分享操作视图
    private LinearLayout layout_bottom;
    private LinearLayout layout_search_1;
    private TextView tv_num;
    private ImageView detail;
    private PopupWindow popupWindow;
    private TextView textview1;
    private TextView textview2;
    private TextView textview3;
    private TextView textview4;
    private TextView textview5;
    private TextView textview6;
    // 缓存
    private TextView tvCache;
    /**
     * Cache completion flag per key. cachePhotoStatusSuccess treats the cache as finished only
     * when every value is true, so an empty map also counts as finished.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<String, Boolean>();

    private TextView tv_create_at;
    private TextView tv_modify_at;
    private TextView tv_name;
    private TextView tv_create;
    private TextView tv_add_file;
    private String tags;// 存储标签数据
    /**
     * Comma-joined resource_package_id values, for example "7,9". longClick builds it from the
     * adapter selection, clickCopy and clickMove overwrite it with one id, and resetSelectView
     * empties it. Batch buttons refuse to act while it is empty.
     */
    private String ids;// 存储选中的资源包的id，批量操作使用
    /**
     * Number of downloads still expected. downloadSelectFile sets it to the selection size, and
     * downloadSuccess counts it down to 0, at which point the success message is posted.
     */
    private int download_count;

    private boolean iscache = true;

    /**
     * Sent as "order_field". The three sort buttons set it to create_at, modify_at or name, and
     * initUploadFileNameFsizeView highlights the matching button.
     */
    private String order_field = "create_at";// modify_at name
    /**
     * Sent as "order_direction". Both time sorts use desc and the name sort uses asc.
     */
    private String order_direction = "desc";// asc

    /**
     * The field name matches the type name. downloadSelectFile assigns each selected bean to it in
     * turn, so after that loop it holds the last selected bean.
     */
    private ResourcesBean ResourcesBean;

    /**
     * @Description 进入详情页面
     */
    public static void actionStart(Context context, ResourcesFolderBean folderInfo) {
        // The folder travels as a Serializable extra under "resource_folder_bean", the key
        // initData reads back. No "key_from" extra is added, so key_from is null for screens
        // started through this method.
        Intent intent = new Intent(context, CloudResourcesListActivity.class);
        intent.putExtra("resource_folder_bean", folderInfo);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_cloud_resources_list;
    }

    @Override
    protected void findViews() {
        findTitleView();
        lvfile = (ListView) findViewById(R.id.lvfile);
        title = (TextView) findViewById(R.id.title);
        images_sum = (TextView) findViewById(R.id.images_sum);
        images_fsize = (TextView) findViewById(R.id.images_fsize);
        media_time = (TextView) findViewById(R.id.media_time);
        textview1 = (TextView) findViewById(R.id.textview1);// 下载
        textview2 = (TextView) findViewById(R.id.textview2);// 分享
        textview3 = (TextView) findViewById(R.id.textview3);// 删除
        textview4 = (TextView) findViewById(R.id.textview4);// 全选
        textview5 = (TextView) findViewById(R.id.textview5);// 更多
        textview6 = (TextView) findViewById(R.id.textview6);// 发送
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        layout_search_1 = (LinearLayout) findViewById(R.id.layout_search_1);
        detail = (ImageView) findViewById(R.id.detail);
        tv_result = (TextView) findViewById(R.id.tv_result);// 资源包数量
        tv_create_at = (TextView) findViewById(R.id.tv_create_at);// 添加时间
        tv_modify_at = (TextView) findViewById(R.id.tv_modify_at);// 修改时间
        tv_name = (TextView) findViewById(R.id.tv_name);// 名称
        tv_create = (TextView) findViewById(R.id.tv_create);// 创建
        tv_num = (TextView) findViewById(R.id.tv_num);// 资源包数量(右侧)
        tv_file_size = (TextView) findViewById(R.id.tv_file_size);// 文件夹大小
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
        // Every clickable view uses this activity as its listener, and onClick tells them apart by
        // view id. Popup items shown later also come back to the same onClick.
        tv_create.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivRight2.setOnClickListener(this);
        textview1.setOnClickListener(this);// 下载
        textview2.setOnClickListener(this);// 分享
        textview3.setOnClickListener(this);// 删除
        textview4.setOnClickListener(this);// 全选
        textview5.setOnClickListener(this);// 更多
        textview6.setOnClickListener(this);// 发送
        detail.setOnClickListener(this);
        tv_create_at.setOnClickListener(this);
        tv_modify_at.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);

        // Registers for both observer callbacks. createResourceSuccess and publishSuccess reload
        // the list from page 0. onDestroy unregisters from the same two subjects.
        ResourcesUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);

        // Paging is driven by scrolling: each time the list settles into the idle state (state 0),
        // another page is requested if the adapter holds fewer rows than dataCount.
        lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动状态若切换到空闲状态
                if (scrollState == 0) {
                    // 列表数据未全部加载时继续加载
                    if (adapter.getCount() < dataCount) {
                        // Each qualifying idle event issues its own request. Example with
                        // dataCount 45: the adapter goes from 20 rows to 40, then to 45, after
                        // which the condition stops holding.
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position of the last visible row. With firstVisibleItem 5 and visibleItemCount
                // 8, it is 12.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Any exception during setup, including a missing folder extra, is only printed, and the
        // screen stays up without a list.
        try {
            tvTitleBack.setText(getString(R.string.str_back_1));
            setTitleCenterText("资源夹详情");
            widthHeight = DensityUitl.getDisplayWidthHeight();
            // When the folder extra is absent, folderInfo is null. folderInfo.getCount() below
            // then throws into the catch, which leaves adapter null.
            folderInfo = (ResourcesFolderBean) getIntent().getSerializableExtra("resource_folder_bean");
            key_from = getIntent().getStringExtra("key_from");
            isMinePage = true;
            // The adapter is built only once and bound to the same datas list that later requests
            // fill.
            if (adapter == null) {
                adapter = new ResoucesListAdapter(this, datas, folderInfo.getCount(), this, this);
                lvfile.setAdapter(adapter);
            }
            // Without a network, initCacheData runs and no request is sent. With one, the header
            // is filled from the intent's folder before the first page arrives.
            if (!NetworkUtils.hasNetWork(getApplicationContext())) {
                initCacheData();
            } else {
                // refresh sets mode to MODE_REFRESH on its next line, before getDateList reads the
                // field.
                mode = MODE_INIT;
                initfolderInfoDataView();
                refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新资源包列表
     */
    private void refresh() {
        // Always restarts at page 0, so the success handler clears datas before adding the new
        // rows. Sort changes, observer callbacks and successful batch operations all reload the
        // list this way.
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount, pageIndex);
    }

    /**
     * 加载更多数据
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        // The index moves forward before the request and is rolled back on failure or timeout, so
        // the next loadMore asks for that page again.
        pageIndex += 1;
        getDateList(pageCount, pageIndex);
    }


    /**
     * 获取资源包列表的数据
     */
    private void getDateList(int pageSize, final int p) {
        // Form parameters are the login uuid, folder id, page number, page size and the current
        // sort field and direction. Changing order_field or order_direction only takes effect on
        // the next request.
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("folder_id", folderInfo.getFolder_id());
        params.add("p", String.valueOf(p));
        params.add("pagesize", String.valueOf(pageSize));
        params.add("order_field", order_field);
        params.add("order_direction", order_direction);

        // The sort buttons stay disabled while a list request is pending, so the sort cannot
        // change mid-request. The success, timeout and failure callbacks each turn them back on.
        resetUploadFileNameFsizeViewEnable(false);

        // The handler's second argument is true only when mode is MODE_INIT at the moment this
        // request is built.
        SpaceClient.getInstance().post(this, "https://i.service-host.example/Api24/ResourcePackage/get_list", params,
                new SpaceHttpHandler<ResourcesListResult>(this, mode == MODE_INIT) {

                    @Override
                    public void onGetDataSuccess(ResourcesListResult bean) {
                        // Re-enabled before the null check, so a null bean still frees the sort
                        // buttons.
                        resetUploadFileNameFsizeViewEnable(true);
                        if (bean != null) {
                            // The server total is stored on every page, including appended pages,
                            // so the header count always follows the latest response.
                            dataCount = bean.total;
                            // 当p大于0时表示加载更多不需要对原始list进行clear
                            folderInfo.setCount(bean.total);
                            // Redrawn with the new total before the rows change.
                            initfolderInfoDataView();
                            // This branch keys off the page this request asked for, so a refresh
                            // finishing after a loadMore was fired still replaces the list.
                            if (p > 0) {
                                // A missing list on a later page leaves datas as it was. The loop
                                // copies the rows into a new list and appends them after the
                                // existing rows.
                                if (bean.list != null) {
                                    List<ResourcesBean> fileItemBeans = new ArrayList<>();
                                    for (ResourcesBean fileItemBean : bean.list) {
                                        fileItemBeans.add(fileItemBean);
                                    }
                                    datas.addAll(fileItemBeans);
                                }
                            } else {
                                // A first page replaces everything, so an empty or missing list
                                // leaves datas empty.
                                datas.clear();
                                if (bean.list != null && bean.list.size() > 0) {
                                    List<ResourcesBean> fileItemBeans = new ArrayList<>();
                                    for (ResourcesBean fileItemBean : bean.list) {
                                        fileItemBeans.add(fileItemBean);
                                    }
                                    datas.addAll(fileItemBeans);
                                }
                            }
                            // The adapter is notified and the list shown only when rows exist.
                            // With no rows, the ListView is hidden instead.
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
                        // The guard keeps pageIndex from going below 0. Example: a loadMore that
                        // raised pageIndex to 2 and then timed out sets it back to 1, so the next
                        // loadMore asks for page 2 again.
                        if (mode == MODE_LOADMORE && pageIndex > 0) {
                            pageIndex--;
                        }
                        // Re-enables the sort buttons that getDateList disabled.
                        resetUploadFileNameFsizeViewEnable(true);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        // Same rollback as on timeout, applied when the request fails.
                        if (mode == MODE_LOADMORE && pageIndex > 0) {
                            pageIndex--;
                        }
                        resetUploadFileNameFsizeViewEnable(true);
                    }
                });
    }

    /**
     * 判断集合中是否有数据
     **/
    protected boolean hasMore() {
        // True only while some rows are loaded and fewer than the total. Examples: 20 of 45 gives
        // true, 0 of 45 gives false, 45 of 45 gives false.
        return datas != null && datas.size() > 0 && datas.size() < dataCount;
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Ids come from this layout, from the popups
        // opened through PopupWindowUtil, and from the multi-select bottom bar.
        int id = v.getId();
        // Opens the local photo upload screen for this folder, then clears the shared
        // PhotoSelector selection.
        if (id == R.id.llUploadImg) {// 上传图片新接口
            // 上传图页面
            Intent intent = new Intent(this, NativePhotoListForUploadActivity.class);
            intent.putExtra("filefolder_id", folderInfo.getFolder_id());
            startActivity(intent);
            // Runs after startActivity has been called.
            PhotoSelector.getInstance().clearImages();
        } else if (id == R.id.ivRight || id == R.id.tv_create) {// 发布资源
            // Leaves multi-select before opening the publish screen. A successful publish later
            // reaches publishSuccess, which reloads the list.
            resetSelectView();
            PublishResources3Activity.actionStart(CloudResourcesListActivity.this, folderInfo);// 发布资源
        } else if (id == R.id.detail) {// 详情管理
            resetSelectView();
            // Anchors the management popup on the detail icon. Passing this as the listener
            // delivers its item clicks back to this onClick.
            PopupWindowUtil.getInstance().showAlbumMgrPop(this, detail, CloudResourcesListActivity.this);
        } else if (id == R.id.tvShow) {// 发送资源夹
            dimissPopuWindow();
            // Skipped when the folder or its id is missing. The folder id, its size as a string
            // and its name are packed into a PackageInfo for the send screen.
            if (folderInfo != null && !StringUtil.isEmpty(folderInfo.getFolder_id())) {
                SendPackagesActivity.actionStart(this, PackageInfo.toInfo("file", 3, folderInfo.getFolder_id(), "", "", folderInfo.getFsize() + "", folderInfo.getName()));
            }
        } else if (id == R.id.tvEditAlbum) {// 编辑详情
            dimissPopuWindow();
            onclickEditAlbum(v);
        } else if (id == R.id.tvDelAlbum) {// 删除详情
            dimissPopuWindow();
            onclickDelAlbum(v);
        } else if (id == R.id.tvCache) {// 缓存
            dimissPopuWindow();
            clickCache();
        } else if (id == R.id.tvUploadAlbum || id == R.id.tv_add_file || id == R.id.ivRight2) {// 添加文件
            dimissPopuWindow();
            addFile();
        } else if (id == R.id.textview1) {// 下载
            // Every batch action needs a non-empty ids. Only longClick, clickCopy and clickMove
            // fill it.
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            // Must run before resetSelectView, because downloadSelectFile reads
            // adapter.getSelectPhotos() and resetSelectView clears that selection.
            downloadSelectFile();
            resetSelectView();
        } else if (id == R.id.textview2) {// 分享

            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }

        } else if (id == R.id.textview3) {// 删除
            // Deleting without a selection shows a prompt instead of the confirmation dialog.
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            // Deletes through the package endpoint using the comma-joined package ids held in ids.
            new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ids is read when the confirm button is pressed, not when the dialog opens.
                    deleteFile2(ids);
                }
            }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
        } else if (id == R.id.textview4) {// 全选
            // 判断是否需要全选
            if (adapter.isSelectAll()) {
                // Toggles between selecting all and none. The label and top drawable are switched
                // to match, the same way initSelectAllView does.
                adapter.cancelSelectAllPhotos();
                textview4.setText("全选");
                Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_select_3);
                // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set
                // to its minimum size first, or it would not be drawn at its intended size.
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                textview4.setCompoundDrawables(null, drawableLeft, null, null);
            } else {
                // Selects every row in the adapter and switches the button to its cancel state.
                adapter.selectAllPhotos();
                textview4.setText("取消全选");
                Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_select_5);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                textview4.setCompoundDrawables(null, drawableLeft, null, null);
            }
        } else if (id == R.id.textview5) {// 更多
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            // Opens the batch "more" popup only when there is a selection.
            showMoreMgrPop();

        } else if (id == R.id.textview6) {// 打包发送
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            // show builds its own id list and size total from the adapter selection, so it has to
            // run before resetSelectView clears that selection.
            show();
            resetSelectView();
        } else if (id == R.id.tvMarkAll) {// 标星
            dimissPopuWindow();
            // Stars every package in ids. The popup is dismissed first.
            markAllPhotos();
        } else if (id == R.id.tvMarkAllClear) {// 清除标星
            dimissPopuWindow();
            markAllPhotosClear();
        } else if (id == R.id.tvMove) {// 移动到
            dimissPopuWindow();
        } else if (id == R.id.tvDownload) {// 下载
            dimissPopuWindow();
            // Only checks the storage permission, then leaves multi-select.
            downloadImages();
            resetSelectView();
        } else if (id == R.id.tvModifyTimestamp) {// 更新时间戳
            dimissPopuWindow();
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
        } else if (id == R.id.tvSelect) {// 多选
            dimissPopuWindow();
            // Turns on selection mode directly, without showing the bottom bar. The bar appears
            // once longClick is called.
            adapter.setSelect(true);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.tv_create_at) {// 排序 按添加时间
            // Each sort button sets the field and direction, recolors the buttons, and reloads
            // from page 0. The buttons are disabled while a list request is pending, so these
            // branches only run between requests.
            order_field = "create_at";
            order_direction = "desc";
            initUploadFileNameFsizeView();
            refresh();
        } else if (id == R.id.tv_modify_at) {// 排序 按修改时间
            order_field = "modify_at";
            order_direction = "desc";
            initUploadFileNameFsizeView();
            refresh();
        } else if (id == R.id.tv_name) {// 排序 按文件名称
            // Name sort is the only ascending order.
            order_field = "name";
            order_direction = "asc";
            initUploadFileNameFsizeView();
            refresh();
        }
    }

    private void showAlbumMgrPop() {
        // 获取弹窗布局的视图
        View popupWindow_view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);
        // 相册编辑
        popupWindow_view.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        // 相册删除
        popupWindow_view.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
        // 相册编辑
        TextView tvEditAlbum = (TextView) popupWindow_view.findViewById(R.id.tvEditAlbum);
        // 相册删除
        TextView tvDelAlbum = (TextView) popupWindow_view.findViewById(R.id.tvDelAlbum);

        // 创建PopupWindow实例,focusable=true时 可点击区域之外的地方取消
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 点击外部取消
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(detail,
                -popupWindow_view.getMeasuredWidth() + detail.getWidth() - 300, 0);
    }

    private void dimissPopuWindow() {
        // The local popup is dismissed only if it was ever created. The shared PopupWindowUtil
        // popup is dismissed every time.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Closes whichever popup the shared utility opened, such as the management or "more"
        // popup.
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    public void clickCache() {
    }

    public void onclickEditAlbum(View v) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
        }
    }

    @SuppressWarnings("deprecation")
    private void showCacheDialog() {
        // Offline: shows a toast and stops. On mobile data: asks for confirmation before caching.
        // On Wi-Fi: caches straight away.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }

        if (!NetworkUtils.isWifi(getApplicationContext())) {
            new CommonDialog.Builder(this)
                    .setContent("确定在手机流量下缓存?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cachePhotos();
                }
            }).create().show();
        } else {
            cachePhotos();
        }
    }

    private boolean cachePhotoStatusSuccess() {
        // Clearing the flag here means only the first back press during caching shows the exit
        // dialog. The next one reaches finish() directly, because downLoading is then false.
        downLoading = false;
        // Returns false at the first unfinished entry and true when all entries are true or the
        // map is empty.
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            if (!entry.getValue()) {
                return false;
            }
        }
        return true;
    }

    public void onclickDelAlbum(View v) {
        // Deleting the whole folder is refused offline with a toast. Online, a confirmation dialog
        // opens first.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
        } else {
            // The local popup is closed before the confirmation dialog appears.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            new CommonDialogNew2.Builder(CloudResourcesListActivity.this).setContent("您确定删除吗?")
                    .setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the folder by filefolder_id through the album remove endpoint.
                    // Status 0 means success, as it does for every request in this class.
                    RequestParams params = new RequestParams();
                    params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                    params.put("filefolder_id", folderInfo.getFolder_id());
                    SpaceClient.getInstance().post(getApplicationContext(), "https://i.service-host.example/Api/Album/remove",
                            params, new SpaceHttpHandler<BaseBean>(getApplicationContext(), true) {

                        @Override
                        public void onGetDataSuccess(BaseBean resultInfo) {
                            // On success, other screens are told to refresh through
                            // RefreshUserSubject, and this screen finishes because its folder no
                            // longer exists.
                            if (resultInfo != null && resultInfo.getStatus() == 0) {
                                SpaceUtils.showToast(getApplicationContext(), "删除文件夹成功");
                                RefreshUserSubject.getInstance().refreshData();
                                finish();
                            } else {
                                DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), "删除文件夹失败");
                            }
                        }
                    });
                }
            }).create().show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the two registrations made in setListener, so the subjects stop calling back
        // into a destroyed activity.
        PublishDataSubject.getInstance().unregisterDataSubject(this);

        ResourcesUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void back() {
        // The title-bar back button takes the same path as the system back key.
        backPage();
    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    private void backPage() {
        // Finishes directly unless caching is marked as running and some entry is unfinished. In
        // that case a confirmation dialog decides.
        if (downLoading && !cachePhotoStatusSuccess()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    @SuppressWarnings("deprecation")
    private void showExitDialog() {
        // Confirming finishes the activity. Dismissing the dialog keeps it open.
        new CommonDialog.Builder(this)
                .setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).create().show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void progress(int percent, UploadResult result, int index) {

    }

    @Override
    public void uploadSuccess(Object object, String fileUrl) {
    }

    @Override
    public void downloadSuccess(String path, boolean more) {
        // Dismisses the loading dialog for every callback, whether or not more files follow.
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // Only callbacks with more set to false count as a finished item.
        if (!more) {
            // The guard stops the counter going negative when extra callbacks arrive.
            if (download_count > 0) {
                download_count--;
            }
            // Example: three selected items set the count to 3, and three callbacks take it to 2,
            // 1 and 0. Only the last one posts message 10001, which the handler turns into the
            // success dialog.
            if (download_count == 0) {
                handler.obtainMessage(10001, "下载成功").sendToTarget();
            }
        }
    }

    @Override
    public void downloadFailed(String key, int progress, boolean more) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // Every failure posts 10002 with its text, and the handler shows that text as a toast.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    // 初始化资源夹详情数据
    private void initfolderInfoDataView() {
        // Fills the header from folderInfo. The count is formatted into two string resources, and
        // the second result is shared by the top and bottom labels. The size is passed through
        // SpaceUtils.getExpireStr. Any formatting exception is only printed.
        try {
            if (folderInfo != null) {
                // An empty name leaves the title as it was.
                if (!StringUtil.isEmpty(folderInfo.getName())) {
                    title.setText(folderInfo.getName());
                }
                // The count is turned into a string before formatting, so the resource's
                // placeholder receives text.
                String filesum = String.format(getString(R.string.strspace_77), folderInfo.getCount() + "");
                images_sum.setText(filesum);

                String filesum_new = String.format(getString(R.string.str_space_780_1), folderInfo.getCount() + "");
                tv_result.setText(filesum_new);// 顶部数量
                tv_num.setText(filesum_new);// 底部数量

                // The same size text goes to the header and the file-size label.
                String filefsize = String.format(getString(R.string.str_photo_list_7),
                        SpaceUtils.getExpireStr(folderInfo.getFsize()));
                images_fsize.setText(filefsize);
                tv_file_size.setText(filefsize);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startPublishData(Object data) {

    }

    @Override
    public void publishSuccess(Object data) {
        // A finished publish reloads from page 0 so the new package appears.
        refresh();
    }

    @Override
    public void publishError(Object data) {

    }

    @Override
    public void deleteResourceSuccess(ResourcesBean resourcesBean) {
    }

    @Override
    public void modifyResourceSuccess(ResourcesBean resourcesBean) {
    }

    @Override
    public void createResourceSuccess() {
        // Reloads the list, then reports the folder through ResourcesUserSubject so other
        // registered screens can update their view of it.
        refresh();// 刷新数据
        // Passes the folder object that holds the count from the most recent list response.
        ResourcesUserSubject.getInstance().modifySuccess(folderInfo);
    }


    // 删除文件
    private void deleteFile2(String delIds) {
        // delIds is the comma-joined package list from ids, sent as a single "resource_package_id"
        // value.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("resource_package_id", delIds);
        SpaceClient.getInstance().post(getContext(), "https://i.service-host.example/Api24/ResourcePackage/delete", params,
                new SpaceHttpHandler<BaseBean>(getContext(), true) {

                    @Override
                    public void onGetDataSuccess(BaseBean baseBean) {
                        // On success, the bottom bar is hidden, the list reloads from page 0, and
                        // other screens are told to refresh. On failure, a dialog is shown.
                        if (baseBean != null && baseBean.getStatus() == 0) {
                            layout_bottom.setVisibility(View.GONE);
                            SpaceUtils.showToast(CloudResourcesListActivity.this.getContext(), "删除文件成功");
                            refresh();
                            RefreshUserSubject.getInstance().refreshData();
                        } else {
                            DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), "删除文件失败");
                        }
                    }
                });
    }


    // --------------------------------------------APP打包发送------------------------------------------

    private void show() {
        // Builds the comma-joined package ids and the total size of the selection. It does nothing
        // when nothing is selected, and any exception is only printed.
        try {
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                // This local builder hides the ids field, which keeps its value.
                StringBuilder ids = new StringBuilder();
                long totalInt = 0;
                for (int m = 0; m < adapter.getSelectPhotos().size(); m++) {
                    ids.append(adapter.getSelectPhotos().get(m).getResource_package_id());
                    // The size is turned into a string and added only when StringUtil.isNumeric
                    // accepts it. Example: sizes 100, 250 and one non-numeric value give a total
                    // of 350.
                    String fsizeStr = "" + adapter.getSelectPhotos().get(m).getFsize();
                    if (StringUtil.isNumeric(fsizeStr)) {
                        totalInt += Long.parseLong(fsizeStr);
                    }
                    if (m < adapter.getSelectPhotos().size() - 1) {
                        ids.append(",");
                    }
                }
                // Without a folder, the package name is sent as an empty string instead.
                if (folderInfo != null) {
                    SendPackagesActivity.actionStart(this, PackageInfo.toInfo("file",
                            5, "", "", ids.toString(), totalInt + "", folderInfo.getName()));
                } else {
                    SendPackagesActivity.actionStart(this, PackageInfo.toInfo("file",
                            5, "", "", ids.toString(), totalInt + "", ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            // Code 117 is the result of the folder picker that clickMove opens. The confirmation
            // names the target folder, and the request moves the packages in ids into it.
            if (requestCode == 117) {// 移动资源包到其他资源夹
                // The picker returns the chosen folder as a Serializable extra under "data".
                final ResourcesFolderBean albumBean = (ResourcesFolderBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(this).setContent("您确定移动资源包到资源夹《" + albumBean.getName() + "》吗?")
                        .setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestParams params = new RequestParams();
                        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                        // ids holds the single id that clickMove stored, so only that package is
                        // moved.
                        params.put("resource_package_id", ids);
                        params.put("folder_id", albumBean.getFolder_id());
                        SpaceClient.getInstance().post(CloudResourcesListActivity.this,
                                "https://i.service-host.example/Api24/ResourcePackage/modify", params,
                                new SpaceHttpHandler<BaseBean>(CloudResourcesListActivity.this, true) {
                                    @Override
                                    public void onGetDataSuccess(BaseBean baseBean) {
                                        if (baseBean != null && baseBean.getStatus() == 0) {
                                            SpaceUtils.showToast(getApplicationContext(), "移动成功");
                                            resetSelectView();
                                            refresh();
                                            RefreshUserSubject.getInstance().refreshData();
                                        } else if (!StringUtil.isEmpty(baseBean.getMessage())) {
                                            DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), baseBean.getMessage());
                                        } else {
                                            DialogNewActivity.actionStart(getApplicationContext(), "移动失败");
                                        }
                                    }
                                });
                    }
                }).show();
            } else if (requestCode == 118) {// 复制到指定资源夹
                // Code 118 is the result of the picker that clickCopy opens. It works like the
                // move branch but calls the copy endpoint.
                final ResourcesFolderBean albumBean = (ResourcesFolderBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(this).setContent("您确定复制资源包到资源夹《" + albumBean.getName() + "》吗?")
                        .setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestParams params = new RequestParams();
                        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                        // Uses the id that clickCopy stored in ids.
                        params.put("resource_package_id", ids);
                        params.put("folder_id", albumBean.getFolder_id());
                        SpaceClient.getInstance().post(CloudResourcesListActivity.this,
                                "https://i.service-host.example/Api24/ResourcePackage/copy", params,
                                new SpaceHttpHandler<BaseBean>(CloudResourcesListActivity.this, true) {
                                    @Override
                                    public void onGetDataSuccess(BaseBean baseBean) {
                                        if (baseBean != null && baseBean.getStatus() == 0) {
                                            SpaceUtils.showToast(getApplicationContext(), "复制成功");
                                            resetSelectView();
                                            refresh();
                                            RefreshUserSubject.getInstance().refreshData();
                                        } else if (!StringUtil.isEmpty(baseBean.getMessage())) {
                                            DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), baseBean.getMessage());
                                        } else {
                                            DialogNewActivity.actionStart(getApplicationContext(), "复制失败");
                                        }
                                    }
                                });
                    }
                }).show();
            } else if (requestCode == 100) {// 文件移动到指定文件夹
                // Code 100 reads a file-folder bean under "resource_folder_bean" and moves the
                // entries in ids, sent as "file_ids", into that folder.
                final FileFolderBean albumBean = (FileFolderBean) data.getSerializableExtra("resource_folder_bean");
                new CommonDialogNew2.Builder(this).setContent("您确定移动文件到文件夹《" + albumBean.getTitle() + "》吗?")
                        .setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestParams params = new RequestParams();
                        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                        // The same ids string is sent here under the "file_ids" name.
                        params.put("file_ids", ids);
                        params.put("target_filefolder_id", albumBean.getFilefolder_id());
                        SpaceClient.getInstance().post(CloudResourcesListActivity.this,
                                "https://i.service-host.example/Api/File/move", params,
                                new SpaceHttpHandler<BaseBean>(CloudResourcesListActivity.this, true) {
                                    @Override
                                    public void onGetDataSuccess(BaseBean baseBean) {
                                        if (baseBean != null && baseBean.getStatus() == 0) {
                                            SpaceUtils.showToast(getApplicationContext(), "移动成功");
                                            resetSelectView();
                                            refresh();
                                            // 通知其他界面更新数据
                                            RefreshUserSubject.getInstance().refreshData();
                                        } else if (!StringUtil.isEmpty(baseBean.getMessage())) {
                                            DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), baseBean.getMessage());
                                        } else {
                                            DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), "移动失败");
                                        }
                                    }
                                });
                    }
                }).show();

            } else if (requestCode == 101) {// 文件复制到指定文件夹
                String albumBean = data.getStringExtra("resource_folder_bean");
            } else if (requestCode == 102) {// 标签
                // Code 102 stores the returned tags, and reloads only when they are non-empty.
                tags = data.getStringExtra("tags");
                if (!StringUtil.isEmpty(tags)) {
                    resetSelectView();
                    refresh();
                }
            } else if (requestCode == 104) {// 缓存已下载文件
                // Code 104 always leaves multi-select and reloads.
                resetSelectView();
                refresh();
            } else if (requestCode == 10010) {

            } else if (requestCode == 10012) {
                //选择文件
                new Thread() {
                    // Code 10012 is the result of the chooser that addFile starts. getFile
                    // resolves paths and checks files on this background thread instead of the UI
                    // thread.
                    @Override
                    public void run() {
                        super.run();
                        // Returns an empty list, never null, because getFile always returns its
                        // own list.
                        ArrayList<MediaData> fileDataList = getFile(data);
                        if (fileDataList == null) {
                            return;
                        }
                        int fileNum = fileDataList.size();
                    }
                }.start();
            }
        }
    }

    @Override
    protected void backClick() {
        // With rows selected, the first back press only clears the selection. Without a selection,
        // the screen finishes.
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            resetSelectView();
        } else {
            finish();
        }
    }

    private void resetSelectView() {
        // Acts only while the adapter is in selection mode. It restores the search bar, hides the
        // bottom bar, removes the list padding, clears the selection and title, and empties ids,
        // so later batch actions see no selection.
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
    public void longClick(String id) {
        // 设置其他视图隐藏或显示
        layout_bottom.setVisibility(View.VISIBLE);
        // Called through ItemLongClickListener whenever the adapter's selection changes. It shows
        // the bottom bar and re-derives the title and ids from the current selection.
        layout_search_1.setVisibility(View.VISIBLE);

        // Bottom padding of 60dp keeps the last rows scrollable above the action bar.
        int dimens = SpaceUtils.dip2px(this, 60);// 60dp
        lvfile.setPadding(0, 0, 0, dimens);
        initSelectAllView();
        // Example: selected packages 7 and 9 give ids "7,9" and a title formatted with the count
        // 2.
        StringBuilder sb = new StringBuilder();
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            setTitleCenterText(String.format(getString(R.string.str_space_46), adapter.getSelectPhotos().size() + ""));
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                    sb.append(adapter.getSelectPhotos().get(i).getResource_package_id());
                    if (i < adapter.getSelectPhotos().size() - 1) {
                        sb.append(",");
                    }
            }
            ids = sb.toString();
        } else {
            // With nothing selected, ids and the title are cleared but the bottom bar stays
            // visible.
            setTitleCenterText("");
            ids = "";
        }
    }

    private void initSelectAllView() {
        // Matches the select-all button's text and drawable to the adapter state, using the same
        // styling as the textview4 branch in onClick.
        if (adapter.isSelectAll()) {
            textview4.setText("取消全选");
            Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_select_5);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawableLeft, null, null);
        } else {
            textview4.setText("全选");
            Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_select_3);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawableLeft, null, null);
        }
    }

    private void showMoreMgrPop() {
        // Anchored on the "more" button. Its item clicks, such as star, clear star, download and
        // move, come back to onClick.
        PopupWindowUtil.getInstance().showMoreImageListMgrPop(this, textview5, this);
    }

    private void markAllPhotos() {
        // Does nothing when ids is empty. Otherwise the selected packages are sent as "_ids" with
        // type 1.
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            // A type of 1 is sent for both setting and clearing stars.
            params.put("type", 1);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(CloudResourcesListActivity.this, "https://i.service-host.example/Api/Mark/set", params,
                    new SpaceHttpHandler<BaseBean>(CloudResourcesListActivity.this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean baseBean) {
                            if (baseBean != null && baseBean.getStatus() == 0) {
                                // On success, selection mode ends, the select-all button is reset,
                                // and the list reloads so the star state comes from the server.
                                resetSelectView();
                                initSelectAllView();
                                SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                                refresh();
                            } else if (!StringUtil.isEmpty(baseBean.getMessage())) {
                                DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), baseBean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), "设置标星失败");
                            }
                        }
                    });
        }
    }


    private void markAllPhotosClear() {
        // Mirrors markAllPhotos but calls the cancel endpoint.
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 1);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(CloudResourcesListActivity.this, "https://i.service-host.example/Api/Mark/cancel",
                    params, new SpaceHttpHandler<BaseBean>(CloudResourcesListActivity.this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean baseBean) {
                            if (baseBean != null && baseBean.getStatus() == 0) {
                                resetSelectView();
                                initSelectAllView();
                                SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                                refresh();
                            } else if (!StringUtil.isEmpty(baseBean.getMessage())) {
                                DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), baseBean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), "清除标星失败");
                            }
                        }
                    });
        }
    }

    private void downloadImages() {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
        }
    }

    private void initCacheData() {
    }

    private void CheckChachePhotoFailed() {
    }

    private void cachePhotos() {
    }

    private void cacheWebView(String url) {
    }

    private void showDelDialog() {
    }

    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both message codes are posted from the download callbacks, so the dialog and toast
            // are raised through this handler rather than directly inside those callbacks.
            switch (msg.what) {
                case 10001:
                    try {
                        // Checks the counter again when the message is handled, so a count raised
                        // by a newer batch in the meantime suppresses the dialog.
                        if (download_count == 0) {
                            new CommonDialogNew2.Builder(CloudResourcesListActivity.this)
                                    .setCancelContent(getString(R.string.str_back_1)).setTitle(getString(R.string.str_space_81))
                                    .setContent(getString(R.string.str_space_604)).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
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
                    // The toast text travels as the message object.
                    String error = (String) msg.obj;
                    SpaceUtils.showToast(CloudResourcesListActivity.this, error);
                    break;

                default:
                    break;
            }
        }
    };
    private int[] widthHeight;
    LoadingDialog loaddingDialog = null;
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                showExitDialog();
                return false;
            } else {
                return true;
            }
        }
    };

    // 下载文件
    private void downloadSelectFile() {
        try {
            // Without write permission, the tips screen opens and nothing is counted.
            if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 没有存储权限
                PermissionTipsActivity.actionStart(CloudResourcesListActivity.this,
                        3, "");
                return;
            }

            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                // The counter is set before any per-item work starts, so every downloadSuccess
                // callback counts down from the full selection size.
                download_count = adapter.getSelectPhotos().size();
                for (int m = 0; m < adapter.getSelectPhotos().size(); m++) {
                    // Overwritten on each pass, leaving the last selected bean in the field.
                    ResourcesBean = adapter.getSelectPhotos().get(m);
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
     * 选择本地文件
     */
    private void addFile() {

        // Android 11及以上需要所有文件访问权限，低版本直接申请读写权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and above, missing all-files access opens the system settings page for
            // this package. Below that, read and write permissions are requested with code 3,
            // which onRequestPermissionsResult handles.
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                // Request code 0 has no branch in onActivityResult.
                startActivityForResult(intent, 0);
            }
        } else {
            // The permission result arrives later in onRequestPermissionsResult. The chooser below
            // starts in the same call either way.
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        }

        // Any MIME type, openable content only, with multiple selection allowed. The result comes
        // back as 10012.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            // Without an app that can pick files, a toast is shown instead.
            startActivityForResult(Intent.createChooser(i, "选择文件"), 10012);
        } catch (ActivityNotFoundException ex) {
            SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
        }
    }

    /**
     * 文件选择回调
     * 获取到新的文件
     */
    private ArrayList<MediaData> getFile(Intent result) {
        // Turns the chooser result into MediaData entries tagged with this folder. A single pick
        // arrives through getData and a multiple pick through ClipData. Entries that
        // MediaData.equals finds equal are kept only once. Any exception leaves whatever was
        // collected so far.
        ArrayList<MediaData> fileDataList = new ArrayList<>();
        try {
            // 判断是否是单选
            if (result != null && result.getData() != null) {
                // getData is checked first, so a result that carries both a single uri and
                // ClipData is read as a single pick.
                Uri uri = result.getData();
                // Get the URI of the selected file
                if (uri != null) {
                    // An empty resolved path returns the empty list at once.
                    String path = OpenFiles.getPath(this, uri);
                    if (StringUtil.isEmpty(path)) {
                        return fileDataList;
                    } else {
                        LogUtils.error("===path==" + path);
                        File file = new File(path);
                        if (file.exists()) {
                            // 添加选中的文件
                            MediaData mediaFileData = new MediaData();
                            mediaFileData.setOriginalDataPath(path);
                            // The long length is cast to int. Sizes above Integer.MAX_VALUE wrap
                            // around, for example 3221225472 bytes becomes -1073741824.
                            mediaFileData.setSize((int) (file.length()));
                            mediaFileData.setTitle(file.getName());
                            mediaFileData.setFilefolder_id(folderInfo.getFolder_id());
                            // Guards against adding an equal entry twice.
                            if (!fileDataList.contains(mediaFileData)) {
                                fileDataList.add(mediaFileData);
                            }
                        } else {
                            SpaceUtils.showToast(CloudResourcesListActivity.this, "此文件不存在");
                        }
                    }
                }
            } else {
                // A null result intent also lands here and throws on getClipData, and the catch
                // then returns the empty list.
                ClipData clipData = result.getClipData();
                if (clipData != null) {
                    if (clipData.getItemCount() > 0) {// 获取文件
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            // Unlike the single-pick branch, the path is not checked for
                            // emptiness. Entries whose file does not exist are skipped without a
                            // toast.
                            String path = OpenFiles.getPath(this, uri);
                            File file = new File(path);
                            if (file.exists()) {
                                // 添加选中的文件
                                MediaData mediaFileData = new MediaData();
                                mediaFileData.setOriginalDataPath(path);
                                mediaFileData.setSize((int) (file.length()));
                                mediaFileData.setSize((int) (file.length()));
                                mediaFileData.setTitle(file.getName());
                                mediaFileData.setFilefolder_id(folderInfo.getFolder_id());
                                if (!fileDataList.contains(mediaFileData)) {
                                    fileDataList.add(mediaFileData);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileDataList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the read/write request made in addFile. A denial shows the storage settings
        // hint. Code 19 shows a different hint.
        switch (requestCode) {
            case 3:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 19:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化排序
     */
    private void initUploadFileNameFsizeView() {
        // Colors the active sort button with color_1 and the other two with color_2. An unknown
        // field leaves all three unchanged.
        if (!StringUtil.isEmpty(order_field)) {
            switch (order_field) {
                case "create_at":
                    tv_create_at.setTextColor(getResources().getColor(R.color.color_1));
                    tv_modify_at.setTextColor(getResources().getColor(R.color.color_2));
                    tv_name.setTextColor(getResources().getColor(R.color.color_2));
                    break;
                case "modify_at":
                    tv_create_at.setTextColor(getResources().getColor(R.color.color_2));
                    tv_modify_at.setTextColor(getResources().getColor(R.color.color_1));
                    tv_name.setTextColor(getResources().getColor(R.color.color_2));
                    break;
                case "name":
                    tv_create_at.setTextColor(getResources().getColor(R.color.color_2));
                    tv_modify_at.setTextColor(getResources().getColor(R.color.color_2));
                    tv_name.setTextColor(getResources().getColor(R.color.color_1));
                    break;
                default:
            }
        }
    }

    private void resetUploadFileNameFsizeViewEnable(boolean enable) {
        // Switches all three sort buttons together. getDateList uses it to block sorting while a
        // list request is pending.
        if (enable) {
            tv_create_at.setEnabled(true);
            tv_modify_at.setEnabled(true);
            tv_name.setEnabled(true);
        } else {
            tv_create_at.setEnabled(false);
            tv_modify_at.setEnabled(false);
            tv_name.setEnabled(false);
        }
    }

    @Override
    public void clickModify(ResourcesBean resourcesBean) {
        // Adapter row callbacks each require a bean with a non-empty package id before acting.
        // Edit opens the publish screen with the folder and the bean.
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            PublishResources3Activity.actionStart(this, folderInfo, resourcesBean);// 发布资源
        }
    }

    @Override
    public void clickDelete(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            resourceDeleteRequest(resourcesBean);
        }
    }

    @Override
    public void clickRecall(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            resourceRecallRequest(resourcesBean);
        }
    }

    @Override
    public void clickResend(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            resourceResendRequest(resourcesBean);
        }
    }

    @Override
    public void clickMode(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            resourceSwitchModeRequest(resourcesBean);
        }
    }

    @Override
    public void clickShare(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            resourceShareRequest(resourcesBean);
        }
    }

    @Override
    public void clickShareWebchat(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            // Private packages first show a confirm popup. Its cancel callback fetches and copies
            // the private share link. Other packages go straight to the chat-send screen.
            if (resourcesBean != null && resourcesBean.isPrivate_package()) {
                PopupWindowUtil.getInstance().showMsgOKCancelPop(CloudResourcesListActivity.this, layout_title, getString(R.string.str_space_941), getString(R.string.str_back_1), getString(R.string.str_space_942), new OKListenter() {
                    @Override
                    public void okClick() {

                    }

                    @Override
                    public void okClick(String des) {

                    }

                    @Override
                    public void cancelClick() {
                        // Runs from the popup's cancel action, not from the ok actions.
                        getShareInfoRequestPrivate(resourcesBean);// 获取私密分享信息
                    }
                });
            } else {
                ResourcesWebChatSend2Activity.actionStart(this, resourcesBean);
            }
        }
    }

    @Override
    public void clickModifyContent(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            PublishResourcesContentActivity.actionStart(this, resourcesBean);
        }
    }

    @Override
    public void clickRecallSquare(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            resourceSquareRecallRequest(resourcesBean);
        }
    }

    @Override
    public void clickCCFlash(ResourcesBean resourcesBean) {
        // Opens the mini program described by getMp, and only when that object is present.
        if (resourcesBean != null && resourcesBean.getMp() != null) {
            SpaceUtils.openWebchatMiniProgram(this, resourcesBean.getMp());// 打开小程序
        }
    }

    @Override
    public void clickCopy(ResourcesBean resourcesBean) {
        if (resourcesBean != null) {
            // Stores just this package's id in ids, so the copy confirmation under code 118 acts
            // on one package even when a batch selection existed.
            ids = resourcesBean.getResource_package_id();
            Intent intent1 = new Intent(this, CloudResourcesFolderListMoveActivity.class);
            intent1.putExtra("isResult", true);
            intent1.putExtra("from", "resources_copy");
            startActivityForResult(intent1, 118);
        }
    }

    @Override
    public void clickMove(ResourcesBean resourcesBean) {
        if (resourcesBean != null) {
            // Same approach as copy, but for request code 117.
            ids = resourcesBean.getResource_package_id();
            Intent intent1 = new Intent(this, CloudResourcesFolderListMoveActivity.class);
            intent1.putExtra("isResult", true);
            intent1.putExtra("from", "resources_move");
            startActivityForResult(intent1, 117);
        }
    }

    @Override
    public void clickReadOnlyMessage(ResourcesBean resourcesBean) {
        // The row's read-only message is shown in a dialog, and only when it is non-empty.
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getReadonly_message())) {
            DialogNewActivity.actionStart(this, resourcesBean.getReadonly_message());
        }
    }

    @Override
    public void clickSetSuspended(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            // Suspend and resume sales share one request method and differ only by the boolean
            // flag.
            saleSuspendedRequest(resourcesBean, true);
        }
    }

    @Override
    public void clickCancelSuspended(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            saleSuspendedRequest(resourcesBean, false);
        }
    }

    private void resourceRecallRequest(ResourcesBean resourcesBean) {
        // Recalls one package. On success, the local bean's status text is changed and its row
        // replaced via modifyData, without reloading the list.
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", resourcesBean.getResource_package_id());
            SpaceClient.getInstance().post(CloudResourcesListActivity.this,
                    "https://i.service-host.example/Api24/ResourcePackage/recall", params,
                    new SpaceHttpHandler<BaseBean>(CloudResourcesListActivity.this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean baseBean) {
                            if (baseBean != null && baseBean.getStatus() == 0) {
                                // The status shown in the row comes from this local string, not
                                // from the response.
                                resourcesBean.setStatus("已撤回");
                                modifyData(resourcesBean);
                                SpaceUtils.showToast(getApplicationContext(), "撤回成功");
                            } else if (!StringUtil.isEmpty(baseBean.getMessage())) {
                                DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), baseBean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), "撤回失败");
                            }
                        }
                    });
        }
    }// 撤回

    private void resourceResendRequest(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", resourcesBean.getResource_package_id());
            SpaceClient.getInstance().post(CloudResourcesListActivity.this,
                    "https://i.service-host.example/Api24/ResourcePackage/publish", params,
                    new SpaceHttpHandler<BaseBean>(CloudResourcesListActivity.this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean baseBean) {
                            if (baseBean != null && baseBean.getStatus() == 0) {
                                resourcesBean.setStatus("已发布");
                                modifyData(resourcesBean);
                                SpaceUtils.showToast(getApplicationContext(), "发布成功");
                            } else if (!StringUtil.isEmpty(baseBean.getMessage())) {
                                DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), baseBean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), "发布失败");
                            }
                        }
                    });
        }
    }// 发布

    private void resourceDeleteRequest(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", resourcesBean.getResource_package_id());
            SpaceClient.getInstance().post(CloudResourcesListActivity.this,
                    "https://i.service-host.example/Api24/ResourcePackage/delete", params,
                    new SpaceHttpHandler<BaseBean>(CloudResourcesListActivity.this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean baseBean) {
                            if (baseBean != null && baseBean.getStatus() == 0) {
                                // Removes the row locally, without a reload, and keeps the counts
                                // consistent by hand.
                                deleteData(resourcesBean);

                                // Example: a total of 45 becomes 44. The header shows 44, and the
                                // scroll listener now compares the adapter count against 44.
                                dataCount--;
                                if (folderInfo != null) {
                                    folderInfo.setCount(dataCount);
                                    initfolderInfoDataView();
                                }

                                SpaceUtils.showToast(getApplicationContext(), "删除成功");
                                // 通知数据改变
                                ResourcesUserSubject.getInstance().modifySuccess(folderInfo);
                            } else if (!StringUtil.isEmpty(baseBean.getMessage())) {
                                DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), baseBean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), "删除失败");
                            }
                        }
                    });
        }
    }// 删除

    private void saleSuspendedRequest(ResourcesBean resourcesBean, final boolean sales_suspended) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", resourcesBean.getResource_package_id());
            // Sent as a boolean, true to suspend sales and false to resume them.
            params.put("sales_suspended", sales_suspended);
            SpaceClient.getInstance().post(CloudResourcesListActivity.this,
                    "https://i.service-host.example/Api24/ResourcePackage/modify", params,
                    new SpaceHttpHandler<BaseBean>(CloudResourcesListActivity.this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean baseBean) {
                            if (baseBean != null && baseBean.getStatus() == 0) {
                                // The local flag changes only after the server reports status 0.
                                resourcesBean.setSales_suspended(sales_suspended);
                                modifyData(resourcesBean);
                                if (sales_suspended) {
                                    SpaceUtils.showToast(getApplicationContext(), "停售成功");
                                } else {
                                    SpaceUtils.showToast(getApplicationContext(), "取消停售成功");
                                }
                            } else if (!StringUtil.isEmpty(baseBean.getMessage())) {
                                DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), baseBean.getMessage());
                            } else if (sales_suspended) {
                                SpaceUtils.showToast(getApplicationContext(), "停售失败");
                            } else {
                                SpaceUtils.showToast(getApplicationContext(), "取消停售失败");
                            }
                        }
                    });
        }
    }// 停售

    private void resourceSquareRecallRequest(final ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", resourcesBean.getResource_package_id());
            SpaceClient.getInstance().post(CloudResourcesListActivity.this,
                    "https://i.service-host.example/Api24/ResourcePackage/delete_from_square", params,
                    new SpaceHttpHandler<BaseBean>(CloudResourcesListActivity.this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean baseBean) {
                            if (baseBean != null && baseBean.getStatus() == 0) {
                                // Marks the row as no longer in the shared library and redraws it.
                                resourcesBean.setIs_send_to_square(false);
                                modifyData(resourcesBean);
                                SpaceUtils.showToast(getApplicationContext(), "从通用资源库撤回成功");
                            } else if (!StringUtil.isEmpty(baseBean.getMessage())) {
                                DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), baseBean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), "从通用资源库撤回失败");
                            }
                        }
                    });
        }
    }// 从通用资源库撤回

    private void resourceSwitchModeRequest(final ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", resourcesBean.getResource_package_id());
            String action = "";
            // The endpoint depends on the current flag: download-enabled packages switch to
            // display mode, the others to download mode.
            if (resourcesBean.isAllow_download()) {
                action = "https://i.service-host.example/Api24/ResourcePackage/switch_to_display_mode";
            } else {
                action = "https://i.service-host.example/Api24/ResourcePackage/switch_to_download_mode";
            }
            SpaceClient.getInstance().post(CloudResourcesListActivity.this, action, params,
                    new SpaceHttpHandler<BaseBean>(CloudResourcesListActivity.this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean baseBean) {
                            if (baseBean != null && baseBean.getStatus() == 0) {
                                // The same flag is read again after success and then inverted, so
                                // it must not change between sending and the response.
                                if (resourcesBean.isAllow_download()) {
                                    resourcesBean.setAllow_download(false);
                                } else {
                                    resourcesBean.setAllow_download(true);
                                }
                                modifyData(resourcesBean);
                                SpaceUtils.showToast(getApplicationContext(), "切换模式成功");
                            } else if (!StringUtil.isEmpty(baseBean.getMessage())) {
                                DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), baseBean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), "切换模式失败");
                            }
                        }
                    });
        }
    }// 切换展示、下载模式

    private void resourceShareRequest(final ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", resourcesBean.getResource_package_id());
            SpaceClient.getInstance().post(CloudResourcesListActivity.this,
                    "https://i.service-host.example/Api24/ResourcePackage/send_to_square", params,
                    new SpaceHttpHandler<BaseBean>(CloudResourcesListActivity.this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean baseBean) {
                            if (baseBean != null && baseBean.getStatus() == 0) {
                                // Marks the row as sent to the shared library.
                                resourcesBean.setIs_send_to_square(true);
                                modifyData(resourcesBean);
                                SpaceUtils.showToast(getApplicationContext(), "分享成功");
                            } else if (!StringUtil.isEmpty(baseBean.getMessage())) {
                                DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), baseBean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(CloudResourcesListActivity.this.getContext(), "分享失败");
                            }
                        }
                    });
        }
    }// 分享到通用资源库

    private void modifyData(ResourcesBean resourcesBean) {
        try {
            // Replaces the first row whose package id matches. If nothing matches, the list is
            // unchanged but the adapter is still given datas and notified.
            if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id()) && datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    ResourcesBean resourcesBean1 = datas.get(i);
                    if (resourcesBean1 != null && !StringUtil.isEmpty(resourcesBean1.getResource_package_id())) {
                        // Rows are matched by package id, not by object identity.
                        if (resourcesBean1.getResource_package_id().equals(resourcesBean.getResource_package_id())) {
                            datas.set(i, resourcesBean);
                            break;
                        }
                    }
                }
                // The adapter receives datas again and is notified, so the edited row is redrawn.
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }// 修改数据

    private void deleteData(ResourcesBean resourcesBean) {
        try {
            // Removes only the first row whose package id matches. An unknown id leaves datas
            // unchanged.
            if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id()) && datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    ResourcesBean resourcesBean1 = datas.get(i);
                    if (resourcesBean1 != null && !StringUtil.isEmpty(resourcesBean1.getResource_package_id())) {
                        if (resourcesBean1.getResource_package_id().equals(resourcesBean.getResource_package_id())) {
                            // The loop stops right after removal, so the shifted indexes are never
                            // read.
                            datas.remove(i);
                            break;
                        }
                    }
                }
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }// 删除数据

    private void getShareInfoRequestPrivate(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", resourcesBean.getResource_package_id());
            SpaceClient.getInstance().post(CloudResourcesListActivity.this,
                    "https://i.service-host.example/Api24/ResourcePackage/private_share_info", params,
                    new SpaceHttpHandler<CollectionShareResultBean>(CloudResourcesListActivity.this, true) {
                        @Override
                        public void onGetDataSuccess(CollectionShareResultBean baseBean) {
                            // With status 0 and data present, a non-empty link_url is copied with
                            // SpaceUtils.copyContent. Otherwise a server message or a generic
                            // failure toast is shown.
                            if (baseBean != null && baseBean.getStatus() == 0 && baseBean.data != null) {
                                String url = baseBean.data.getLink_url();
                                if (!StringUtil.isEmpty(url)) {
                                    // An empty link on a successful response is dropped without
                                    // any message.
                                    SpaceUtils.copyContent(CloudResourcesListActivity.this, url);
                                }
                            } else if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                                SpaceUtils.showToast(CloudResourcesListActivity.this.getContext(), baseBean.getMessage());
                            } else {
                                SpaceUtils.showToast(CloudResourcesListActivity.this.getContext(), "获取数据失败");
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
    }// 获取私密分享信息

    @Override
    public void cancelGreate() {
    }

    @Override
    public void cancelPraised() {
    }

    @Override
    public void clickDelete(ResourcesFolderBean bean) {
    }

    @Override
    public void clickDelete(ResourcesParagraphBean bean) {
    }

    @Override
    public void clickDownload(ResourcesFolderBean bean) {
    }

    @Override
    public void clickEnd(ResourcesParagraphBean bean) {
    }

    @Override
    public void clickInsert1(ResourcesParagraphBean bean) {
    }

    @Override
    public void clickInsert2(ResourcesParagraphBean bean) {
    }

    @Override
    public void clickLocalDelete(MediaData data) {
    }

    @Override
    public void clickModify(ResourcesFolderBean bean) {
    }

    @Override
    public void clickModify(ResourcesParagraphBean bean) {
    }

    @Override
    public void clickMove(ResourcesFolderBean bean) {
    }

    @Override
    public void clickMove1(ResourcesParagraphBean bean) {
    }

    @Override
    public void clickMove2(ResourcesParagraphBean bean) {
    }

    @Override
    public void clickShow(ResourcesFolderBean bean) {
    }

    @Override
    public void clickTop(ResourcesParagraphBean bean) {
    }

    @Override
    public void clickView(ResourcesFolderBean bean) {
    }

    @Override
    public void clikRename(ResourcesFolderBean bean) {
    }

    @Override
    public void createFolderSuccess() {
    }

    @Override
    public void delCommentSuccess(String commentId, String replyId) {
    }

    @Override
    public void deleteFolderSuccess(ResourcesFolderBean bean) {
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void doGreate() {
    }

    @Override
    public void doPraised(String id) {
    }

    @Override
    public void finishView() {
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
    public void modifyFolderSuccess(ResourcesFolderBean bean) {
    }

    @Override
    public void modifySuccess(ResourcesParagraphBean bean) {
    }

    @Override
    public void setCommentNum(int num) {
    }

    @Override
    public void setPriaseNum(int num) {
    }

    @Override
    public void showComment() {
    }

    @Override
    public void showCommentDialog(int type, String s, String s1, String s2, String s3) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showShare() {
    }

    @Override
    public void toCommentView(String s, String s1, String s2, String s3, String s4) {
    }

    @Override
    public void toImageView(int index, String[] urls) {
    }

    @Override
    public void toUserView(String uuid) {
    }

    @Override
    public void toVideoView(String url) {
    }
}
