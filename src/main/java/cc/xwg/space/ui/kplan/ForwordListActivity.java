/*
 * Shows the logged-in user's forwarded resource packages as a paged list that the server sorts,
 * and lets the user act on one package or on a multi-selection. refresh() and loadMore() set mode
 * and pageIndex, then call getDateList(), whose success callback either replaces or appends to
 * datas. The adapter was built around that same list, so notifyDataSetChanged() is enough to
 * redraw it. Per-row actions from the adapter arrive through the ItemLongClickListener callbacks;
 * their requests patch datas in place through modifyData() or deleteData() instead of fetching
 * again. A long press enters selection mode and fills ids with the selected package ids, joined by
 * commas; the bottom-bar actions and the folder-picker results in onActivityResult() read ids. The
 * activity registers with two observer subjects in setListener() and unregisters in onDestroy();
 * publish and create events trigger a fresh first page.
 */
package cc.xwg.space.ui.kplan;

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

/**
 * Implements many listener interfaces at once. Only callbacks with bodies below react; the rest
 * satisfy the interfaces and do nothing.
 */
public class ForwordListActivity extends PBaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, DownloadFileManager.DownloadFileListener,
        IFDetailView, PublishDataObserver, ItemLongClickListener, IForwordView, ResourcesObserver {

    /**
     * Fetch kinds stored in mode. The network failure and timeout callbacks check for
     * MODE_LOADMORE so they can step pageIndex back.
     */
    public final static int MODE_INIT = 0;
    public final static int MODE_REFRESH = 1;
    public final static int MODE_LOADMORE = 2;

    /**
     * Holds the popup built by showAlbumMgrPop(); dimissPopuWindow() and onclickDelAlbum() dismiss
     * it when it is non-null.
     */
    private PopupWindow popupWindow;

    private ListView lvfile;
    private LinearLayout layout_bottom, layout_search_1;
    private TextView title, images_sum, images_fsize, media_time, textview1, textview2, textview3, textview4, textview5, textview6, tv_result;
    private TextView tv_create_at, tv_modify_at, tv_name, tv_num, tv_create, tv_file_size, tv_add_file;
    private ImageView detail;
    /**
     * Created once in initData() around the datas list, so any later change to datas shows after
     * notifyDataSetChanged().
     */
    public ForwordListAdapter adapter;
    /**
     * Written on every onScroll and read when scrolling goes idle, to see whether the last loaded
     * row is on screen.
     */
    private int lastVisibleItem;//最后可见view的position
    /**
     * Zero-based page number sent to the server. The success callback treats 0 as "replace the
     * list" and anything above 0 as "append".
     */
    private int pageIndex = 0;
    /**
     * Page size sent as page_size on every list request.
     */
    private int pageCount = 20;

    /**
     * Total count reported by the server. Load-more stops once the adapter holds this many rows,
     * and a single successful delete lowers it by one.
     */
    private int dataCount; // 总数据量
    /**
     * Same instance the adapter was given, so it must be mutated in place
     * (clear/addAll/set/remove), never reassigned.
     */
    private ArrayList<ResourcesBean> datas = new ArrayList<ResourcesBean>(); // 当前数据

    private int mode;
    private String timestamp, key_from;
    private LoadingDialog dialog;
    /**
     * Makes backPage() check cache status before leaving. cachePhotoStatusSuccess() resets it to
     * false as a side effect.
     */
    private boolean downLoading;
    /**
     * Per-key success flags. A single false entry makes cachePhotoStatusSuccess() report an
     * unfinished cache.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<>();
    private boolean iscache = true;
    private int cacheStatus = 0;
    private TextView tvCache;
    private boolean isMinePage;
    /**
     * ids holds the comma-joined resource_package_id values of the current selection, or one id
     * set by clickMove/clickCopy; an empty string means nothing is selected. order_field and
     * order_direction are sent with every list request and start as modify_at, descending.
     */
    private String ids, tags, order_field = "modify_at", order_direction = "desc";
    /**
     * Count of non-cache downloads still pending. downloadSuccess() lowers it and posts message
     * 10001 when it reaches zero.
     */
    private int download_count;
    private int[] widthHeight;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ForwordListActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_cloud_resources_list_forword;
    }

    @Override
    protected void findViews() {

        findTitleView();

        // Binds every view that the listeners and request callbacks below touch. Those later calls
        // assume findViews() has already run.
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
        tv_create_at = (TextView) findViewById(R.id.tv_create_at);
        tv_modify_at = (TextView) findViewById(R.id.tv_modify_at);
        tv_name = (TextView) findViewById(R.id.tv_name);

        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_create = (TextView) findViewById(R.id.tv_create);
        tv_file_size = (TextView) findViewById(R.id.tv_file_size);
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

        // ivRight and ivRight2 are not declared in this class, so they come from the base
        // activity's title bar.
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

        // Registration is paired with unregistration in onDestroy(). Without that pairing, the
        // singleton subjects would keep calling back into a finished activity.
        ResourcesUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);

        lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Fetches the next page only when scrolling stops on the last row and the
                    // adapter shows fewer rows than the server total, so nothing is requested
                    // once every row is loaded.
                    if (lastVisibleItem == adapter.getCount() - 1 && adapter.getCount() < dataCount) {
                        // Loads the next page. The adapter count never exceeds dataCount here, so
                        // the guard above stops requests at the end of the data.
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Index of the last row on screen. For example, firstVisibleItem 15 with 6 visible
                // rows gives 20, which matches adapter.getCount() - 1 when 21 rows are loaded.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Any exception during setup is only printed, so a failure here leaves the screen without
        // its first page instead of crashing.
        try {
            tvTitleBack.setText(getString(R.string.str_back_1));

            setTitleCenterText(getString(R.string.str_space_1040));

            widthHeight = DensityUitl.getDisplayWidthHeight();

            // Read for completeness; key_from is stored but not used by any logic below.
            key_from = getIntent().getStringExtra("key_from");

            isMinePage = true;

            // The null check keeps the adapter and the datas binding stable if initData runs more
            // than once.
            if (adapter == null) {
                adapter = new ForwordListAdapter(this, datas, 0, this, this);
                lvfile.setAdapter(adapter);
            }

            mode = MODE_INIT;
            // Starts the first page request.
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resetting pageIndex to 0 makes the success callback clear datas instead of appending. Every
     * sort change and post-action reload relies on this.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount, pageIndex);
    }

    /**
     * Increments before the request. The timeout and failure callbacks decrement it again, so a
     * retry asks for the same page; for example, a failed page 2 leaves pageIndex at 1.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount, pageIndex);
    }

    /**
     * Posts one page request with the current sort. The pageIndex parameter shadows the field, and
     * the callbacks read the field through ForwordListActivity.this to decide between append and
     * replace.
     */
    private void getDateList(int pageSize, int pageIndex) {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("page_index", String.valueOf(pageIndex));
        params.add("page_size", String.valueOf(pageSize));
        params.add("order_field", order_field);
        params.add("order_direction", order_direction);
        // The sort tabs stay disabled while a request is in flight, so a second sort tap cannot
        // start an overlapping reload. Success, timeout and failure each re-enable them.
        resetUploadFileNameFsizeViewEnable(false);
        SpaceClient.getInstance().post(ForwordListActivity.this, "https://api.service.example/Api24/ResourceLibrary/get_forward_package_list", params,
                new SpaceHttpHandler<ResourcesListResult>(ForwordListActivity.this, mode == MODE_INIT) {
                    @Override
                    public void onGetDataSuccess(ResourcesListResult dataList) {
                        resetUploadFileNameFsizeViewEnable(true);
                        if (null != dataList) {
                            // Takes the total from every response, so the title count and the
                            // load-more limit follow the server even while paging.
                            dataCount = dataList.total;
                            String format = String.format(ForwordListActivity.this.getString(R.string.str_space_1174), dataCount + "");
                            title.setText(format);
                            // A later page appends its rows. A null list on a later page leaves
                            // datas unchanged.
                            if (ForwordListActivity.this.pageIndex > 0) {
                                if (dataList.list != null) {
                                    List<ResourcesBean> resList = new ArrayList<>();
                                    for (ResourcesBean resources : dataList.list) {
                                        resList.add(resources);
                                    }
                                    datas.addAll(resList);
                                }
                            } else {
                                // Clears even when the response list is empty, so a reload that
                                // returns no rows empties the screen instead of keeping stale
                                // rows.
                                datas.clear();
                                if (dataList.list != null && dataList.list.size() > 0) {
                                    List<ResourcesBean> resList = new ArrayList<>();
                                    for (ResourcesBean resources : dataList.list) {
                                        resList.add(resources);
                                    }
                                    datas.addAll(resList);
                                }

                                int size = datas.size();
                            }

                            // With rows present, the list is redrawn and shown. With none, the
                            // ListView is hidden instead.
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
                        // Undoes loadMore()'s increment. A failed first page or refresh leaves
                        // pageIndex at 0.
                        if (mode == MODE_LOADMORE) {
                            ForwordListActivity.this.pageIndex--;
                        }
                        resetUploadFileNameFsizeViewEnable(true);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        if (mode == MODE_LOADMORE) {
                            ForwordListActivity.this.pageIndex--;
                        }
                        resetUploadFileNameFsizeViewEnable(true);
                    }
                });
    }

    /**
     * True while fewer rows are loaded than the server total. For example, 40 loaded out of 45
     * gives true.
     */
    protected boolean hasMore() {
        return datas.size() < dataCount;
    }

    /**
     * One handler serves the static views and the popup menu items, because the popups are given
     * this activity as their click listener. Most bottom-bar actions first require a non-empty ids
     * and show a prompt dialog otherwise.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ivRight:
            case R.id.tv_create:
                resetSelectView();
                break;
            case R.id.detail:
                resetSelectView();
                // The popup utility receives this activity as its listener, so its item clicks
                // come back into this switch (tvEditAlbum, tvDelAlbum, tvCache and so on).
                PopupWindowUtil.getInstance().showAlbumMgrPop(ForwordListActivity.this, detail, this);
                break;
            case R.id.llUploadImg:
                break;
            case R.id.tvShow:
                dimissPopuWindow();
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
            // Three entry points share the file picker. Any open menu is dismissed first so it
            // does not stay over the chooser.
            case R.id.tvUploadAlbum:
            case R.id.tv_add_file:
            case R.id.ivRight2:
                dimissPopuWindow();
                addFile();
                break;
            case R.id.textview1:
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                } else {
                    // Downloads the selection first, then leaves selection mode, because
                    // resetSelectView() clears the adapter's selection that downloadSelectFile()
                    // reads.
                    downloadSelectFile();
                    resetSelectView();
                }
                break;
            case R.id.textview2:
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                }
                break;
            case R.id.textview3:
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                } else {
                    new CommonDialogNew2.Builder(ForwordListActivity.this)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Reads the ids field when the confirm button is tapped, not
                                    // when the dialog was built.
                                    deleteFile2(ids);
                                }
                            })
                            .setContent("您确定删除吗？")
                            .setOutTouchDismiss(false).create().show();
                }
                break;
            case R.id.textview4:
                // Toggles select-all in the adapter and updates the button. setCompoundDrawables
                // uses the drawable's own bounds, so setBounds is needed or the icon would not
                // draw.
                if (adapter.isSelectAll()) {
                    adapter.cancelSelectAllPhotos();
                    textview4.setText("全选");
                    Drawable unselected = getResources().getDrawable(R.drawable.icon_select_3);
                    unselected.setBounds(0, 0, unselected.getMinimumWidth(), unselected.getMinimumHeight());
                    textview4.setCompoundDrawables(null, unselected, null, null);
                } else {
                    adapter.selectAllPhotos();
                    textview4.setText("取消全选");
                    Drawable selected = getResources().getDrawable(R.drawable.icon_select_5);
                    selected.setBounds(0, 0, selected.getMinimumWidth(), selected.getMinimumHeight());
                    textview4.setCompoundDrawables(null, selected, null, null);
                }
                break;
            case R.id.textview5:
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                } else {
                    showMoreMgrPop();
                }
                break;
            case R.id.textview6:
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                } else {
                    // show() reads the adapter's selection, so it runs before resetSelectView()
                    // clears it.
                    show();
                    resetSelectView();
                }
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
                break;
            case R.id.tvDownload:
                dimissPopuWindow();
                downloadImages();
                resetSelectView();
                break;
            case R.id.tvModifyTimestamp:
                dimissPopuWindow();
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                }
                break;
            case R.id.tvSelect:
                dimissPopuWindow();
                // Turns on selection mode without selecting anything; rows are then picked through
                // the adapter.
                adapter.setSelect(true);
                adapter.notifyDataSetChanged();
                break;
            // Each sort tab maps to a server field and direction: tv_create_at to forward_at
            // descending, tv_modify_at to price descending, tv_name to name ascending. The active
            // tab is recoloured, then page 0 is reloaded.
            case R.id.tv_create_at:
                order_field = "forward_at";
                order_direction = "desc";
                initUploadFileNameFsizeView();
                refresh();
                break;
            case R.id.tv_modify_at:
                order_field = "price";
                order_direction = "desc";
                initUploadFileNameFsizeView();
                refresh();
                break;
            case R.id.tv_name:
                order_field = "name";
                order_direction = "asc";
                initUploadFileNameFsizeView();
                refresh();
                break;
        }
    }

    /**
     * 显示-相册管理菜单
     */
    private void showAlbumMgrPop() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate(R.layout.pop_edit_album_new, null);
        view.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        view.findViewById(R.id.tvDelAlbum).setOnClickListener(this);

        TextView tvEdit = view.findViewById(R.id.tvEditAlbum);
        TextView tvDel = view.findViewById(R.id.tvDelAlbum);


        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 空白处自动关闭
        popupWindow.setOutsideTouchable(true);
        // A non-null background is what lets the outside touch and the back key close a
        // PopupWindow on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        // Shifts the menu left by its measured width, right by the anchor's width, and left by a
        // further 300 px, relative to the detail icon.
        popupWindow.showAsDropDown(detail, -view.getMeasuredWidth() + detail.getWidth() - 300, 0);
    }


    /**
     * 关闭弹窗
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();

    }

    //编辑相册
    public void onclickEditAlbum(View view) {
        // Only the offline case is handled; with a network connection this method returns without
        // doing anything.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
    }

    /**
     * Caches right away on Wi-Fi. On any other connection the user must confirm first, and with no
     * network a toast is shown and nothing happens.
     */
    private void showCacheDialog() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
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
     * Returns true only when every flag in cacheLargeImage is true, and an empty map counts as
     * success. It also clears downLoading, so backPage() asks only once.
     */
    private boolean cachePhotoStatusSuccess() {
        downLoading = false;
        for (Map.Entry<String, Boolean> result : cacheLargeImage.entrySet()) {
            if (!result.getValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Needs a network connection, then a confirmation. The remove request sends only the uuid. On
     * status 0 it tells RefreshUserSubject listeners to reload and closes this screen; otherwise a
     * failure dialog opens.
     */
    public void onclickDelAlbum(View view) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        Context context = this;

        new CommonDialogNew2.Builder(context)
                .setContent("您确定删除吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestParams params = new RequestParams();
                params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                SpaceClient.getInstance().post(getApplicationContext(), "https://api.service.example/Api/Album/remove", params,
                        new SpaceHttpHandler<BaseBean>(getApplicationContext(), true) {
                            @Override
                            public void onGetDataSuccess(BaseBean response) {
                                if (response != null && response.getStatus() == 0) {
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
    protected void onDestroy() {
        // Unregisters from the same two subjects that setListener() registered with.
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
     * Leaves straight away unless a cache download is marked running and some entry failed. In
     * that case an exit confirmation is shown, and because downLoading is now false, the next back
     * press finishes directly.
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
     * Leaving is the only action on confirm; no cleanup of the running cache happens here.
     */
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
     * Meant for a loading dialog. A first back press (repeat count 0) opens the exit confirmation
     * and returns false so the dialog still gets the key; every other key event returns true and
     * is treated as handled.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                showExitDialog();
                return false;
            }
            return true;
        }
    };


    /**
     * 处理下载结果消息
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    try {
                        // Checks download_count again when the message is handled, so the finished
                        // dialog appears only if nothing new started after the message was posted.
                        if (download_count == 0) {
                            new CommonDialogNew2.Builder(ForwordListActivity.this)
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
                    String msg1 = (String) msg.obj;
                    SpaceUtils.showToast(ForwordListActivity.this, msg1);
                    break;
            }
        }
    };

    @Override
    public void downloadSuccess(String mLocalFilePath, boolean isCache) {
        if (dialog != null) {
            dialog.dismissDialog();
        }

        if (!isCache) {
            if (download_count > 0) {
                --download_count;
            }
            if (download_count == 0) {
                handler.obtainMessage(10001, "下载成功").sendToTarget();
            }
        }
    }

    @Override
    public void downloadFailed(String mFileUrl, int code, boolean iscache) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void initData(ContentInfo info) {

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    protected String getEmptyViewDesc() {
        return "";
    }

    @Override
    public void progress(int progress, UploadResult result, int position) {

    }

    @Override
    public void showCommentDialog(int position, String id, String rid, String content, String name) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void finishView() {

    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void setPriaseNum(int num) {

    }

    @Override
    public void doPraised(String result) {

    }

    @Override
    public void cancelPraised() {

    }

    @Override
    public void delCommentSuccess(String tag, String id) {

    }

    @Override
    public void setCommentNum(int num) {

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
    public void toUserView(String uid) {

    }

    @Override
    public void showComment() {

    }

    @Override
    public void toCommentView(String s, String s1, String s2, String s3, String s4) {

    }

    @Override
    public void toImageView(int index, String[] urls) {

    }

    @Override
    public void toVideoView(String path) {

    }

    @Override
    public void startPublishData(Object object) {

    }

    /**
     * A publish anywhere in the app reloads this list from page 0.
     */
    @Override
    public void publishSuccess(Object result) {
        refresh();
    }

    @Override
    public void publishError(Object object) {

    }

    @Override
    public void uploadSuccess(Object object, String url) {

    }

    /**
     * Enters selection mode. It shows the bottom action bar and pads the list by 60 dp so the last
     * row can scroll above the bar. It then rebuilds ids from the adapter's selection; three
     * selected packages with ids a, b and c give "a,b,c", and the title shows the count.
     */
    @Override
    public void longClick(String search_result_id) {
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.VISIBLE);
        int h = SpaceUtils.dip2px(this, 60);
        lvfile.setPadding(0, 0, 0, h);

        initSelectAllView();

        StringBuilder builder = new StringBuilder();
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            setTitleCenterText(String.format(getString(R.string.str_space_46), adapter.getSelectPhotos().size() + ""));
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                builder.append(adapter.getSelectPhotos().get(i).getResource_package_id());
                if (i < adapter.getSelectPhotos().size() - 1) {
                    builder.append(",");
                }
            }
            ids = builder.toString();
        } else {
            // No selection leaves an empty title and an empty ids, which the bottom-bar actions
            // treat as "nothing selected".
            setTitleCenterText("");
            ids = "";
        }
    }

    /**
     * Syncs the select-all button's label and icon with the adapter's current state after the
     * selection changes.
     */
    private void initSelectAllView() {
        if (adapter.isSelectAll()) {
            textview4.setText("取消全选");
            Drawable left = getResources().getDrawable(R.drawable.icon_select_5);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            textview4.setCompoundDrawables(null, left, null, null);
        } else {
            textview4.setText("全选");
            Drawable left = getResources().getDrawable(R.drawable.icon_select_3);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            textview4.setCompoundDrawables(null, left, null, null);
        }
    }

    private void showMoreMgrPop() {
        PopupWindowUtil.getInstance().showMoreImageListMgrPop(this, textview5, this);
    }

    /**
     * Sends the selected ids with type 1 to the mark endpoint. On status 0 it leaves selection
     * mode, refreshes the select-all button and reloads page 0; otherwise it shows the server's
     * message, or a fallback text when that is empty.
     */
    private void markAllPhotos() {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 1);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(this, "https://api.service.example/Api/Mark/set", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean response) {
                            if (response != null && response.getStatus() == 0) {
                                resetSelectView();
                                initSelectAllView();
                                SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                                refresh();
                            } else {
                                if (!StringUtil.isEmpty(response.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), response.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getContext(), "设置标星失败");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Mirror of markAllPhotos() using the cancel endpoint, with the same parameters and the same
     * success and error handling.
     */
    private void markAllPhotosClear() {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 1);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(this, "https://api.service.example/Api/Mark/cancel", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean response) {
                            if (response != null && response.getStatus() == 0) {
                                resetSelectView();
                                initSelectAllView();
                                SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                                refresh();
                            } else {
                                if (!StringUtil.isEmpty(response.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), response.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getContext(), "清除标星失败");
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //复制到资源夹
            if (requestCode == 118) {
                // The folder picker opened by clickCopy() returns the chosen folder under "data".
                // ids was set to that package's id before the picker was launched.
                ResourcesFolderBean album = (ResourcesFolderBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(ForwordListActivity.this)
                        .setContent("您确定复制资源包到资源夹《" + album.getName() + "》吗?").setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Copies whatever ids holds into the chosen folder. On success it
                                // leaves selection mode, reloads page 0 and tells
                                // RefreshUserSubject listeners to reload.
                                RequestParams params = new RequestParams();
                                params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                                params.put("resource_package_id", ids);
                                params.put("folder_id", album.getFolder_id());
                                SpaceClient.getInstance().post(ForwordListActivity.this, "https://api.service.example/Api24/ResourcePackage/copy", params,
                                        new SpaceHttpHandler<BaseBean>(ForwordListActivity.this, true) {
                                            @Override
                                            public void onGetDataSuccess(BaseBean response) {
                                                if (response != null && response.getStatus() == 0) {
                                                    SpaceUtils.showToast(getApplicationContext(), "复制成功");
                                                    resetSelectView();
                                                    refresh();
                                                    RefreshUserSubject.getInstance().refreshData();
                                                } else {
                                                    if (!StringUtil.isEmpty(response.getMessage())) {
                                                        DialogNewActivity.actionStart(getContext(), response.getMessage());
                                                    } else {
                                                        DialogNewActivity.actionStart(getApplicationContext(), "复制失败");
                                                    }
                                                }
                                            }
                                        });
                            }
                        }).show();
            }
            //移动到资源夹
            if (requestCode == 117) {
                // Move counterpart of the 118 branch, started by clickMove(). It uses the modify
                // endpoint with the same resource_package_id and folder_id parameters.
                ResourcesFolderBean album = (ResourcesFolderBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(ForwordListActivity.this)
                        .setContent("您确定移动资源包到资源夹《" + album.getName() + "》吗?").setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                RequestParams params = new RequestParams();
                                params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                                params.put("resource_package_id", ids);
                                params.put("folder_id", album.getFolder_id());
                                SpaceClient.getInstance().post(ForwordListActivity.this, "https://api.service.example/Api24/ResourcePackage/modify", params,
                                        new SpaceHttpHandler<BaseBean>(ForwordListActivity.this, true) {
                                            @Override
                                            public void onGetDataSuccess(BaseBean response) {
                                                if (response != null && response.getStatus() == 0) {
                                                    SpaceUtils.showToast(getApplicationContext(), "移动成功");
                                                    resetSelectView();
                                                    refresh();
                                                    RefreshUserSubject.getInstance().refreshData();
                                                } else {
                                                    if (!StringUtil.isEmpty(response.getMessage())) {
                                                        DialogNewActivity.actionStart(getContext(), response.getMessage());
                                                    } else {
                                                        DialogNewActivity.actionStart(getApplicationContext(), "移动失败");
                                                    }
                                                }
                                            }
                                        });
                            }
                        }).show();
            }
            //移动到文件夹
            if (requestCode == 100) {
                // This picker returns a FileFolderBean under a different extra key. Its move
                // request sends ids as file_ids and targets that folder's filefolder_id.
                FileFolderBean album = (FileFolderBean) data.getSerializableExtra("resource_folder_bean");
                new CommonDialogNew2.Builder(ForwordListActivity.this)
                        .setContent("您确定移动文件到文件夹《" + album.getTitle() + "》吗?").setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                RequestParams params = new RequestParams();
                                params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                                params.put("file_ids", ids);
                                params.put("target_filefolder_id", album.getFilefolder_id());
                                SpaceClient.getInstance().post(ForwordListActivity.this, "https://api.service.example/Api/File/move", params,
                                        new SpaceHttpHandler<BaseBean>(ForwordListActivity.this, true) {
                                            @Override
                                            public void onGetDataSuccess(BaseBean response) {
                                                if (response != null && response.getStatus() == 0) {
                                                    SpaceUtils.showToast(getApplicationContext(), "移动成功");
                                                    resetSelectView();
                                                    refresh();
                                                    RefreshUserSubject.getInstance().refreshData();
                                                } else {
                                                    if (!StringUtil.isEmpty(response.getMessage())) {
                                                        DialogNewActivity.actionStart(getContext(), response.getMessage());
                                                    } else {
                                                        DialogNewActivity.actionStart(getContext(), "移动失败");
                                                    }
                                                }
                                            }
                                        });
                            }
                        }).show();
            }
            if (requestCode == 101) {
                String result = data.getStringExtra("resource_folder_bean");
            }
            //批量设置标签
            if (requestCode == 102) {
                // Stores the returned tags, and reloads only when they are non-empty.
                tags = data.getStringExtra("tags");
                if (!StringUtil.isEmpty(tags)) {
                    resetSelectView();
                    refresh();
                }
            }
            if (requestCode == 104) {
                resetSelectView();
                refresh();
            }
            //选择本地文件
            if (requestCode == 10012) {
                // Resolves the picked files on a background thread, because getFile() turns URIs
                // into paths and checks each file on disk.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        ArrayList<MediaData> arrayList = getFile(data);
                        if (arrayList != null) {
                            int size = arrayList.size();
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * With nothing selected the title back button closes the screen; otherwise it only leaves
     * selection mode.
     */
    @Override
    protected void backClick() {
        if (adapter == null || adapter.getSelectPhotos() == null || adapter.getSelectPhotos().size() <= 0) {
            finish();
        } else {
            resetSelectView();
        }
    }

    /**
     * Does nothing unless the adapter is in selection mode. Otherwise it hides the bottom bar,
     * removes the list padding added by longClick(), clears the adapter's selection, the title and
     * ids.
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

    private void downloadImages() {
        // Without write permission it opens the permission tips screen with code 3; nothing else
        // happens here.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
        }
    }


    /**
     * Walks the current selection, reading each package id and size. The size string is parsed as
     * a long only after StringUtil.isNumeric accepts it, so a non-numeric size cannot throw from
     * parseLong.
     */
    private void show() {
        try {

            if (adapter == null || adapter.getSelectPhotos() == null || adapter.getSelectPhotos().size() <= 0) {
            } else {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                    String resource_package_id = adapter.getSelectPhotos().get(i).getResource_package_id();

                    String fsize = adapter.getSelectPhotos().get(i).getFsize() + "";
                    if (StringUtil.isNumeric(fsize)) {
                        final long file_size = Long.parseLong(fsize);
                    }

                    if (i < adapter.getSelectPhotos().size() - 1) {
                        builder.append(",");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ids parameter, not the field, is sent as resource_package_id, so one request can delete
     * a whole comma-joined selection. On status 0 it hides the bottom bar, reloads page 0 and
     * notifies RefreshUserSubject listeners.
     */
    private void deleteFile2(String ids) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("resource_package_id", ids);
        SpaceClient.getInstance().post(getContext(), "https://api.service.example/Api24/ResourcePackage/delete",
                params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
                    @Override
                    public void onGetDataSuccess(BaseBean response) {
                        if (response != null && response.getStatus() == 0) {
                            layout_bottom.setVisibility(View.GONE);
                            SpaceUtils.showToast(getContext(), "删除文件成功");
                            //刷新列表
                            refresh();
                            RefreshUserSubject.getInstance().refreshData();
                        } else {
                            DialogNewActivity.actionStart(getContext(), "删除文件失败");
                        }
                    }
                });
    }

    private void downloadSelectFile() {
        try {

            // Returns before touching the selection when write permission is missing, so
            // download_count stays as it was.
            if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionTipsActivity.actionStart(this, 3, "");
                return;
            }

            if (adapter == null || adapter.getSelectPhotos() == null || adapter.getSelectPhotos().size() <= 0) {
            } else {
                // Set to the selection size before any download starts, so downloadSuccess()
                // counts down from the full batch.
                download_count = adapter.getSelectPhotos().size();
                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                    ResourcesBean resourcesBean = adapter.getSelectPhotos().get(i);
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

    private void addFile() {
        // From API 30 on, missing all-files access opens the system settings page for this
        // package. Below that, read and write permission is requested with code 3, which
        // onRequestPermissionsResult() handles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 0);
            }
        } else {
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    3);
        }

        // The chooser opens after the permission step whatever its outcome. It accepts any MIME
        // type, only openable documents, and several files at once, and returns under request code
        // 10012.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "选择文件"),
                    10012);
        } catch (ActivityNotFoundException ex) {
            SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
        }
    }

    /**
     * Turns a picker result into MediaData items for files that exist on disk. A multi-file pick
     * arrives as ClipData with getData() null; a single pick arrives as getData(). Any exception
     * is printed and the items collected so far are returned.
     */
    private ArrayList<MediaData> getFile(Intent data) {
        ArrayList<MediaData> fileList = new ArrayList<>();
        try {
            if (data == null || data.getData() == null) {
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    if (clipData.getItemCount() > 0) {
                        List<Uri> list = new ArrayList<>();
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            // Each ClipData URI is resolved to a file path. Files that do not
                            // exist are skipped, and an item is added only when fileList.contains
                            // finds no match.
                            Uri uri = clipData.getItemAt(i).getUri();
                            String filePath = OpenFiles.getPath(this, uri);
                            File file = new File(filePath);
                            if (file.exists()) {
                                MediaData imageItem = new MediaData();
                                imageItem.setOriginalDataPath(filePath);
                                imageItem.setSize((int) file.length());
                                imageItem.setSize((int) file.length());
                                imageItem.setTitle(file.getName());

                                if (!fileList.contains(imageItem)) {
                                    fileList.add(imageItem);
                                }
                            }
                        }
                    }
                }
            } else {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = OpenFiles.getPath(this, uri);
                    // An empty resolved path returns the empty list before any File is created.
                    if (StringUtil.isEmpty(path)) {
                        return fileList;
                    }
                    LogUtils.error("===path==" + path);
                    File file = new File(path);
                    if (file.exists()) {
                        MediaData imageItem = new MediaData();
                        imageItem.setOriginalDataPath(path);
                        imageItem.setSize((int) file.length());
                        imageItem.setTitle(file.getName());

                        if (!fileList.contains(imageItem)) {
                            fileList.add(imageItem);
                        }
                    } else {
                        SpaceUtils.showToast(this, "此文件不存在");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileList;
    }

    //requestPermissions回调监听，我们对选择的结果进行处理。
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
     * Colours the active sort tab with color_1 and the other two with color_2. An order_field
     * outside the three cases, such as the starting modify_at, leaves the colours unchanged.
     */
    private void initUploadFileNameFsizeView() {
        if (StringUtil.isEmpty(order_field)) return;
        switch (order_field) {
            case "forward_at":
                tv_create_at.setTextColor(getResources().getColor(R.color.color_1));
                tv_modify_at.setTextColor(getResources().getColor(R.color.color_2));
                tv_name.setTextColor(getResources().getColor(R.color.color_2));
                break;
            case "price":
                tv_create_at.setTextColor(getResources().getColor(R.color.color_2));
                tv_modify_at.setTextColor(getResources().getColor(R.color.color_1));
                tv_name.setTextColor(getResources().getColor(R.color.color_2));
                break;
            case "name":
                tv_create_at.setTextColor(getResources().getColor(R.color.color_2));
                tv_modify_at.setTextColor(getResources().getColor(R.color.color_2));
                tv_name.setTextColor(getResources().getColor(R.color.color_1));
                break;
        }
    }

    /**
     * Enables or disables all three sort tabs together; getDateList() and its callbacks bracket
     * every list request with this.
     */
    private void resetUploadFileNameFsizeViewEnable(boolean isEnable) {
        if (isEnable) {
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
    public void createResourceSuccess() {
        // A newly created resource reloads the list from page 0.
        refresh();
    }

    @Override
    public void modifyResourceSuccess(ResourcesBean resourcesBean) {

    }

    @Override
    public void deleteResourceSuccess(ResourcesBean resourcesBean) {

    }

    /**
     * These three row callbacks ignore beans without a package id and pass the rest to the
     * matching request method.
     */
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

    /**
     * Recalls one package. On status 0 the status text of the local bean is changed and the row is
     * patched through modifyData() instead of reloading.
     */
    private void resourceRecallRequest(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", resourcesBean.getResource_package_id());
            SpaceClient.getInstance().post(this, "https://api.service.example/Api24/ResourcePackage/recall", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean response) {
                            if (response != null && response.getStatus() == 0) {
                                resourcesBean.setStatus("已撤回");
                                modifyData(resourcesBean);
                                SpaceUtils.showToast(getApplicationContext(), "撤回成功");
                            } else {
                                if (!StringUtil.isEmpty(response.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), response.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getContext(), "撤回失败");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Publishes one package again. On status 0 its local status text is updated and the row
     * patched the same way as a recall.
     */
    private void resourceResendRequest(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", resourcesBean.getResource_package_id());
            SpaceClient.getInstance().post(this, "https://api.service.example/Api24/ResourcePackage/publish", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean response) {
                            if (response != null && response.getStatus() == 0) {
                                resourcesBean.setStatus("已发布");
                                modifyData(resourcesBean);
                                SpaceUtils.showToast(getApplicationContext(), "发布成功");
                            } else {
                                if (!StringUtil.isEmpty(response.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), response.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getContext(), "发布失败");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Deletes one package. On status 0 the row is removed locally and dataCount drops by one, so
     * paging stays consistent; for example, 20 loaded of 45 becomes 19 of 44.
     */
    private void resourceDeleteRequest(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", resourcesBean.getResource_package_id());
            SpaceClient.getInstance().post(this, "https://api.service.example/Api24/ResourcePackage/delete", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean response) {
                            if (response != null && response.getStatus() == 0) {
                                deleteData(resourcesBean);
                                dataCount = dataCount - 1;
                                SpaceUtils.showToast(getApplicationContext(), "删除成功");
                            } else {
                                if (!StringUtil.isEmpty(response.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), response.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getContext(), "删除失败");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Replaces the first row whose package id equals the bean's, then hands datas to the adapter
     * and redraws. If no row matches, the list is only redrawn.
     */
    private void modifyData(ResourcesBean resourcesBean) {
        try {
            if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        ResourcesBean resourcesBean1 = datas.get(i);
                        if (resourcesBean1 != null && !StringUtil.isEmpty(resourcesBean1.getResource_package_id())) {
                            if (resourcesBean1.getResource_package_id().equals(resourcesBean.getResource_package_id())) {
                                datas.set(i, resourcesBean);
                                break;
                            }
                        }
                    }
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the first row with a matching package id. The break is required, because removing
     * shifts later indices and the loop would otherwise skip the next row.
     */
    private void deleteData(ResourcesBean resourcesBean) {
        try {
            if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        ResourcesBean resourcesBean1 = datas.get(i);
                        if (resourcesBean1 != null && !StringUtil.isEmpty(resourcesBean1.getResource_package_id())) {
                            if (resourcesBean1.getResource_package_id().equals(resourcesBean.getResource_package_id())) {
                                datas.remove(i);
                                break;
                            }
                        }
                    }
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickDelete(ResourcesFolderBean folderBean) {

    }

    @Override
    public void clickModify(ResourcesBean resourcesBean) {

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
    public void clickModify(ResourcesFolderBean folderBean) {

    }

    @Override
    public void clickDownload(ResourcesFolderBean folderBean) {

    }

    @Override
    public void clickMove(ResourcesFolderBean folderBean) {

    }

    @Override
    public void clickLocalDelete(MediaData mediaData) {

    }

    @Override
    public void clickView(ResourcesFolderBean folderBean) {

    }

    @Override
    public void clikRename(ResourcesFolderBean folderBean) {

    }

    @Override
    public void clickShow(ResourcesFolderBean folderBean) {

    }

    @Override
    public void deleteFolderSuccess(ResourcesFolderBean folderBean) {

    }

    @Override
    public void modifyFolderSuccess(ResourcesFolderBean folderBean) {

    }

    @Override
    public void createFolderSuccess() {

    }

    @Override
    public void clickInsert1(ResourcesParagraphBean paragraphBean) {

    }

    @Override
    public void clickInsert2(ResourcesParagraphBean paragraphBean) {

    }

    @Override
    public void clickTop(ResourcesParagraphBean paragraphBean) {

    }

    @Override
    public void clickDelete(ResourcesParagraphBean paragraphBean) {

    }

    @Override
    public void clickMove1(ResourcesParagraphBean paragraphBean) {

    }

    @Override
    public void clickModify(ResourcesParagraphBean paragraphBean) {

    }

    @Override
    public void clickEnd(ResourcesParagraphBean paragraphBean) {

    }

    @Override
    public void modifySuccess(ResourcesParagraphBean paragraphBean) {

    }

    @Override
    public void clickMove2(ResourcesParagraphBean paragraphBean) {

    }

    /**
     * Chooses the endpoint from the bean's current allow_download flag: true switches to display
     * mode, false switches to download mode. The local flag is flipped only after the server
     * returns status 0.
     */
    private void resourceSwitchModeRequest(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", resourcesBean.getResource_package_id());
            String url = resourcesBean.isAllow_download()
                    ? "https://api.service.example/Api24/ResourcePackage/switch_to_display_mode"
                    : "https://api.service.example/Api24/ResourcePackage/switch_to_download_mode";
            SpaceClient.getInstance().post(this, url, params,
                    new SpaceHttpHandler<BaseBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean response) {
                            if (response != null && response.getStatus() == 0) {
                                if (resourcesBean.isAllow_download()) {
                                    resourcesBean.setAllow_download(false);
                                } else {
                                    resourcesBean.setAllow_download(true);
                                }
                                modifyData(resourcesBean);
                                SpaceUtils.showToast(getApplicationContext(), "切换模式成功");
                            } else {
                                if (!StringUtil.isEmpty(response.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), response.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getContext(), "切换模式失败");
                                }
                            }
                        }
                    });
        }
    }

    public void clickCache() {
    }

    private void cacheWebView(String s) {
    }

    private void cachePhotos() {
    }

    private void CheckChachePhotoFailed() {
    }

    private void initCacheData() {
    }

    /**
     * 删除弹窗
     */
    private void showDelDialog() {
    }

    /**
     * Puts this single package id into ids, replacing any selection, then opens the folder picker.
     * Its result arrives under request code 117 and is handled in onActivityResult().
     */
    @Override
    public void clickMove(ResourcesBean resourcesBean) {
        if (resourcesBean != null) {
            ids = resourcesBean.getResource_package_id();
            Intent intent = new Intent(this, CloudResourcesFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("from", "resources_move");
            startActivityForResult(intent, 117);
        }
    }

    /**
     * Same as clickMove() but with request code 118, which onActivityResult() treats as a copy.
     */
    @Override
    public void clickCopy(ResourcesBean resourcesBean) {
        if (resourcesBean != null) {
            ids = resourcesBean.getResource_package_id();
            Intent intent = new Intent(this, CloudResourcesFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("from", "resources_copy");
            startActivityForResult(intent, 118);
        }
    }

    @Override
    public void clickModifyContent(ResourcesBean resourcesBean) {
        // Opens the content editor for this package only when it has a package id.
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            PublishResourcesContentActivity.actionStart(this, resourcesBean);
        }
    }

    @Override
    public void clickShareWebchat(ResourcesBean resourcesBean) {
        // Both mini-program actions run only when the bean has a non-null getMp() value, which is
        // passed on to SpaceUtils.
        if (resourcesBean != null && resourcesBean.getMp() != null) {
            SpaceUtils.shareCCFlashTransferMiniProgram(this, resourcesBean.getMp());
        }
    }

    @Override
    public void clickCCFlash(ResourcesBean resourcesBean) {
        if (resourcesBean != null && resourcesBean.getMp() != null) {
            SpaceUtils.openWebchatMiniProgram(this, resourcesBean.getMp());
        }
    }

    @Override
    public void clickRecallSquare(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            resourceSquareRecallRequest(resourcesBean);
        }
    }

    /**
     * Removes one package from the square. On status 0 the local is_send_to_square flag is set to
     * false and the row patched through modifyData().
     */
    private void resourceSquareRecallRequest(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", resourcesBean.getResource_package_id());
            SpaceClient.getInstance().post(this, "https://api.service.example/Api24/ResourcePackage/delete_from_square", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean response) {
                            if (response != null && response.getStatus() == 0) {
                                resourcesBean.setIs_send_to_square(false);
                                modifyData(resourcesBean);
                                SpaceUtils.showToast(getApplicationContext(), "从通用资源库撤回成功");
                            } else {
                                if (!StringUtil.isEmpty(response.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), response.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getContext(), "从通用资源库撤回失败");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sends one package to the square. On status 0 the local is_send_to_square flag is set to true
     * and the row patched.
     */
    private void resourceShareRequest(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", resourcesBean.getResource_package_id());
            SpaceClient.getInstance().post(this, "https://api.service.example/Api24/ResourcePackage/send_to_square", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean response) {
                            if (response != null && response.getStatus() == 0) {
                                resourcesBean.setIs_send_to_square(true);
                                modifyData(resourcesBean);
                                SpaceUtils.showToast(getApplicationContext(), "分享成功");
                            } else {
                                if (!StringUtil.isEmpty(response.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), response.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getContext(), "分享失败");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Requests the private share info for one package. A non-empty link_url is passed to
     * SpaceUtils.copyContent; otherwise the server's message, or a fallback text, is shown as a
     * toast.
     */
    private void getShareInfoRequestPrivate(ResourcesBean resourcesBean) {
        if (resourcesBean != null && !StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", resourcesBean.getResource_package_id());
            SpaceClient.getInstance().post(this, "https://api.service.example/Api24/ResourcePackage/private_share_info", params,
                    new SpaceHttpHandler<CollectionShareResultBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(CollectionShareResultBean dataBean) {
                            if (dataBean != null && dataBean.getStatus() == 0 && dataBean.data != null) {
                                String s = dataBean.data.getLink_url();
                                if (!StringUtil.isEmpty(s)) {
                                    SpaceUtils.copyContent(ForwordListActivity.this, s);
                                }
                            } else {
                                if (dataBean != null && !StringUtil.isEmpty(dataBean.getMessage())) {
                                    SpaceUtils.showToast(getContext(), dataBean.getMessage());
                                } else {
                                    SpaceUtils.showToast(getContext(), "获取数据失败");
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

    @Override
    public void clickEsmatedIncome(ResourcesBean resourcesBean) {
        // Opens the estimated-income screen for this package, passing 2 as its third argument.
        if (resourcesBean != null) {
            EstimatedIncom30DaysActvity.actionStart(this, resourcesBean, 2);
        }
    }
}
