/*
 * Shows the signed-in user's collection packages as a paged list, with filter tabs, multi-select
 * bulk actions and per-row share, save, modify and delete. Pages come from a POST list request.
 * scrollState and lastVisibleItem start the next page, and the response either replaces or appends
 * to the shared datas list that the adapter renders. pageIndex, mode and loading hold the paging
 * state between a request and its callback. Long-press selection builds the comma-separated ids
 * string that the bulk actions send, and resetSelectView clears it. Other screens report back
 * through onActivityResult request codes, and deletions come back through the
 * CollectionUserSubject observer.
 */
package cc.xwg.space.ui.collection;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import cc.xwg.space.bean.CollectionBean;
import cc.xwg.space.bean.CollectionListResult;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.WorkFolderBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.observer.CollectionObserver;
import cc.xwg.space.observer.CollectionUserSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.videoNew.SimpleVideoPlayer;
import cc.xwg.space.ui.workfolder.WorkFolderListMoveActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DensityUitl;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Acts as the click listener for its own views and for popup rows that PopupWindowUtil inflates,
 * and as the adapter's callback target. onClick tells these sources apart only by view id, so a
 * popup row reaches its branch only when this activity is passed as its listener.
 */
public class CollectListActivity extends PBaseActivity implements android.widget.AdapterView.OnItemClickListener, android.view.View.OnClickListener, CollectionObserver, ItemLongClickListener, ICollectView {
    public CollectListAdapter adapter;
    private FileBean fileBean;
    private TextView title, images_sum, images_fsize, media_time, textview1, textview2, textview3, textview4, textview5, textview6;
    private ListView lvfile;
    private PopupWindow popupWindow;

    private LoadingDialog dialog;
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    /**
     * Total package count reported by the server for the current filter. The scroll listener
     * compares it with the adapter row count to decide whether another page exists.
     */
    private int dataCount;
    /**
     * Zero-based page number sent as the "p" parameter. refresh resets it to 0, loadMore
     * increments it, and the failure callbacks step it back after a failed load-more.
     */
    private int pageIndex = 0;
    /**
     * Page size sent as "pagesize"; refresh and loadMore both pass this field, so every page asks
     * for 20 rows.
     */
    private int pageCount = 20;
    /**
     * Records which action started the current list request. The failure callbacks read it to
     * decide whether pageIndex must be rolled back.
     */
    private int mode;

    /**
     * Single list instance shared with the adapter. Responses clear or extend it in place, and
     * deleteSuccess and modifyData edit it by index.
     */
    private ArrayList<CollectionBean> datas = new ArrayList<>();
    private LinearLayout layout_bottom;
    private LinearLayout layout_search_1;

    /**
     * Comma-separated collect_package_id values of the selected rows, rebuilt by longClick and
     * emptied by resetSelectView. Every bulk action first checks that it is non-empty.
     */
    private String ids;
    private String tags;
    private String timestamp;
    private int cacheStatus;
    private TextView tvCache;

    private boolean isMinePage;
    private ImageView detail;
    private TextView tv_all;
    private TextView tv_expired;
    private TextView tv_file_fsize;
    private TextView tv_result;
    /**
     * Read by backPage; cachePhotoStatusSuccess resets it to false each time it runs.
     */
    private boolean downLoading;
    private String key_from;
    private static final String ORDER_FIELD_ACS = "modify_at";
    private static final String ORDER_DIRECTION_DESC = "desc";

    /**
     * Maps an image key to whether it has been cached; cachePhotoStatusSuccess treats any false
     * value as unfinished.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<String, Boolean>();
    private boolean iscache = true;

    private String order_field = ORDER_FIELD_ACS;
    private String order_direction = ORDER_DIRECTION_DESC;
    /**
     * Server-side filter sent as "status". The empty string selects the all tab, and the two other
     * literal values are set by the tv_expired and tv_submit branches of onClick.
     */
    private String status = "";
    private TextView tv_submit;

    LoadingDialog loaddingDialog = null;

    /**
     * Starts this screen with no extras, so key_from is read back as null in initData.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, CollectListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_collect_list;
    }

    @Override
    protected void findViews() {
        // setListener and initData dereference these fields without null checks, so every view
        // must be bound here first.
        findTitleView();
        lvfile = (ListView) findViewById(R.id.lvfile);
        textview3 = (TextView) findViewById(R.id.textview3);
        textview2 = (TextView) findViewById(R.id.textview2);
        textview1 = (TextView) findViewById(R.id.textview1);
        textview4 = (TextView) findViewById(R.id.textview4);
        textview5 = (TextView) findViewById(R.id.textview5);
        textview6 = (TextView) findViewById(R.id.textview6);
        title = (TextView) findViewById(R.id.title);
        images_sum = (TextView) findViewById(R.id.images_sum);
        images_fsize = (TextView) findViewById(R.id.images_fsize);
        media_time = (TextView) findViewById(R.id.media_time);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        layout_search_1 = (LinearLayout) findViewById(R.id.layout_search_1);
        detail = (ImageView) findViewById(R.id.detail);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_expired = (TextView) findViewById(R.id.tv_expired);
        tv_file_fsize = (TextView) findViewById(R.id.tv_file_fsize);
        tv_create = (TextView) findViewById(R.id.tv_create);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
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
        // Each listed view routes to the one onClick method in this class, which branches on the
        // view id.
        tv_submit.setOnClickListener(this);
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
        tv_all.setOnClickListener(this);
        tv_expired.setOnClickListener(this);
        tv_file_fsize.setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);
        // Registers with the singleton subject so that deleteSuccess notifications reach this
        // screen; onDestroy unregisters it.
        CollectionUserSubject.getInstance().registerDataSubject(CollectListActivity.this);
        lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // More pages are requested only once scrolling stops on the last row, no page
                // request is in flight, and the adapter holds fewer rows than the server total;
                // when the count reaches the total, no further requests are made.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && !loading && lastVisibleItem == adapter.getCount() - 1
                        && adapter.getCount() < dataCount) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the bottom visible row: with firstVisibleItem 12 and visibleItemCount
                // 8, it is 12 + 8 - 1 = 19. The idle check compares this with the last adapter
                // position.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            tvTitleBack.setText(getString(R.string.str_back_1));
            ivRight.setImageResource(R.drawable.icon_detail_more_11);
            ivRight.setPadding(60, 30, 0, 30);
            ivRight.setVisibility(View.VISIBLE);
            // Cached display size, kept in the widthHeight field.
            widthHeight = DensityUitl.getDisplayWidthHeight();

            key_from = getIntent().getStringExtra("key_from");
            isMinePage = true;
            // The adapter is created only once and gets the same datas list that the response
            // handler mutates, so later refreshes reuse it.
            if (adapter == null) {
                adapter = new CollectListAdapter(CollectListActivity.this, datas, 0, this, this);
                lvfile.setAdapter(adapter);
            }
            mode = MODE_INIT;
            // Starts the first page load as soon as the screen is set up.
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts paging from page 0 under the current status filter. The response then replaces
     * datas instead of appending to it.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount, 0);
    }

    /**
     * Requests the page after the last one loaded. With 20 rows per page and a total of 45,
     * scrolling loads p=1 (rows 21 to 40) and then p=2 (rows 41 to 45), after which the row count
     * equals the total and no more requests follow.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount, pageIndex);
    }

    /**
     * The parameters shadow the pageIndex and pageCount fields, so the request uses the values
     * passed in, while the callbacks below read the fields through CollectListActivity.this.
     */
    private void getDateList(int pageCount, int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("p", String.valueOf(pageIndex));
        params.put("pagesize", String.valueOf(pageCount));
        params.put("order_field", order_field);
        params.put("order_direction", order_direction);
        params.put("status", status);
        // Set before posting and cleared by every callback below. While true, the scroll listener
        // will not start another page, so two page loads do not overlap.
        loading = true;
        // The handler's boolean flag is true only when mode equals MODE_INIT at the moment the
        // request is built.
        SpaceClient.getInstance().post(CollectListActivity.this, "https://app.example/Api24/CollectPackage/get_list", params, new SpaceHttpHandler<CollectionListResult>(this, mode == MODE_INIT) {
            @Override
            public void onGetDataSuccess(CollectionListResult bean) {
                loading = false;
                // Re-enables the filter tabs once a response arrives, whatever its outcome.
                resetUploadFileNameFsizeViewEnable(true);
                if (bean != null) {
                    // The total comes from every response, so changing the filter or deleting rows
                    // updates the limit used for paging.
                    dataCount = bean.total;
                    if (dataCount > 0) {
                        // Fills the result label's format string with the total as text; a total
                        // of 0 empties the label.
                        String s = String.format(getString(R.string.str_str_space_631_1), dataCount + "");
                        tv_result.setText(s);
                    } else {
                        tv_result.setText("");
                    }
                    // Reads the field, not the shadowed parameter, so this decides append versus
                    // replace by the page number held when the response arrives.
                    if (CollectListActivity.this.pageIndex > 0) {
                        if (bean.list != null) {
                            // Copies the page into a temporary list before appending it to datas.
                            List<CollectionBean> list = new ArrayList<>();
                            for (CollectionBean item : bean.list) {
                                list.add(item);
                            }
                            datas.addAll(list);
                        }
                    } else {
                        // On page 0 the old rows are dropped first, so a refresh or filter change
                        // never mixes rows from an older result.
                        datas.clear();
                        if (bean.list != null && bean.list.size() > 0) {
                            List<CollectionBean> list = new ArrayList<>();
                            for (CollectionBean item : bean.list) {
                                list.add(item);
                            }
                            datas.addAll(list);
                        }
                        datas.size();
                    }
                    // The adapter gets the updated list and redraws only when rows exist. With no
                    // rows, the list view is hidden.
                    if (datas != null && datas.size() > 0) {
                        adapter.setDatas(datas);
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
                // Undoes the increment made by loadMore, so the next idle scroll asks for the same
                // page again. Example: loading p=2 times out and pageIndex drops back to 1.
                if (mode == MODE_LOADMORE && CollectListActivity.this.pageIndex > 0) {
                    CollectListActivity.this.pageIndex--;
                }
                loading = false;
                resetUploadFileNameFsizeViewEnable(true);
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                if (mode == MODE_LOADMORE && CollectListActivity.this.pageIndex > 0) {
                    CollectListActivity.this.pageIndex--;
                }
                loading = false;
                resetUploadFileNameFsizeViewEnable(true);
            }
        });
    }

    /**
     * Reports whether fewer rows are held than the server total: 40 held out of 45 gives true.
     */
    protected boolean hasMore() {
        return datas.size() < dataCount ? true : false;
    }

    private int lastVisibleItem;
    private boolean loading;

    @Override
    public void onClick(View v) {
        // The id is read once and compared against view ids from this layout and from the popup
        // layouts. Popup rows dismiss the open popup before they act.
        final int vid = v.getId();
        if (vid == R.id.tvClear) {
            dimissPopuWindow();
            clearExpiredRequest();
        } else if (vid == R.id.tvTips) {
            dimissPopuWindow();
            // Opens AboutActivity with a fixed title and the help page address.
            AboutActivity.actionStart(this, "帮助", "https://app.example/s/gco4");
        } else if (vid == R.id.tv_create) {
            PublishCollectionActivity.actionStart(this, 0);
        } else if (vid == R.id.llUploadImg) {
        } else if (vid == R.id.ivRight) {
            // Ends any selection mode before the management popup opens under ivRight.
            resetSelectView();
            PopupWindowUtil.getInstance().showCollectionMgrPop(this, ivRight, this);

        } else if (v.getId() == R.id.detail) {
            // Clears the selection first, then opens a different popup anchored on the detail
            // icon.
            resetSelectView();
            PopupWindowUtil.getInstance().showAlbumMgrPop(this, detail, CollectListActivity.this);
        } else if (vid == R.id.tvShow) {
            dimissPopuWindow();

        } else if (vid == R.id.tvEditAlbum) {
            dimissPopuWindow();
            onclickEditAlbum(v);
        } else if (vid == R.id.tvDelAlbum) {
            dimissPopuWindow();
            onclickDelAlbum(v);
        } else if (vid == R.id.tvCache) {
            dimissPopuWindow();
            clickCache();
        } else if (vid == R.id.tvUploadAlbum
                || vid == R.id.tv_add_file) {
            // The bottom add-file view, the popup upload row and ivRight2 all lead to the same
            // system file chooser.
            dimissPopuWindow();
            addFile();

        } else if (vid == R.id.ivRight2) {
            dimissPopuWindow();
            addFile();

        } else if (vid == R.id.textview1) {
            // Bulk actions need at least one selected package; otherwise a prompt activity opens
            // and the handler returns early.
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            downloadSelectFile();
            resetSelectView();
        } else if (vid == R.id.textview2) {

        } else if (vid == R.id.textview3) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            // The delete runs only from the confirm button, and it uses ids as they stand when the
            // button is pressed.
            new CommonDialogNew2.Builder(this)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteFile2(ids);
                        }
                    }).setContent("您确定删除吗？").setOutTouchDismiss(false)
                    .create().show();
        } else if (vid == R.id.textview4) {
            // Toggles select-all. The label and top icon are swapped to match the new state, the
            // same way initSelectAllView does.
            if (adapter.isSelectAll()) {
                adapter.cancelSelectAllPhotos();
                textview4.setText("全选");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textview4.setCompoundDrawables(null, drawable, null, null);
            } else {
                adapter.selectAllPhotos();
                textview4.setText("取消全选");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textview4.setCompoundDrawables(null, drawable, null, null);
            }
        } else if (vid == R.id.textview5) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            // The more-actions popup opens only when a selection exists, because its rows work on
            // ids.
            showMoreMgrPop();
        } else if (vid == R.id.textview6) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            // show walks the current selection, and the selection is then cleared.
            show();
            resetSelectView();

        } else if (vid == R.id.tvMarkAll) {
            dimissPopuWindow();
            markAllPhotos();
        } else if (vid == R.id.tvMarkAllClear) {
            dimissPopuWindow();
            markAllPhotosClear();
        } else if (vid == R.id.tvMove) {
            dimissPopuWindow();
        } else if (vid == R.id.tvDownload) {
            // downloadImages reads the adapter's selection before resetSelectView clears it, so
            // this order must stay.
            dimissPopuWindow();
            downloadImages();
            resetSelectView();
        } else if (vid == R.id.tvModifyTimestamp) {
            dimissPopuWindow();
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
        } else if (vid == R.id.tvSelect) {
            // Enters selection mode in the adapter and redraws, so rows can be ticked without a
            // long press.
            dimissPopuWindow();
            adapter.setSelect(true);
            adapter.notifyDataSetChanged();
        } else if (vid == R.id.tv_all) {
            // The three filter tabs share one pattern: set status, recolour the tabs, then reload
            // from page 0 so the old filter's rows are replaced.
            status = "";
            initUploadFileNameFsizeView();
            refresh();
        } else if (vid == R.id.tv_expired) {
            status = "已过期";
            initUploadFileNameFsizeView();
            refresh();
        } else if (vid == R.id.tv_submit) {
            status = "提交中";
            initUploadFileNameFsizeView();
            refresh();
        }
    }

    private void showAlbumMgrPop() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate(R.layout.pop_edit_album_new, null);
        view.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        view.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
        TextView tvEditAlbum = (TextView) view.findViewById(R.id.tvEditAlbum);
        TextView tvDelAlbum = (TextView) view.findViewById(R.id.tvDelAlbum);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(detail, -view.getMeasuredWidth() + detail.getWidth() - 300, 0);
    }

    /**
     * Closes both the popup owned by this activity and any popup shown through the PopupWindowUtil
     * singleton, because either one may be open.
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
     * Stops with a toast when there is no network. On a non-Wi-Fi connection it first asks for
     * confirmation before running cachePhotos.
     */
    private void showCacheDialog() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            SpaceUtils.showToast(getApplicationContext(),
                    getString(R.string.str_network_fail));
            return;
        }
        if (!NetworkUtils.isWifi(getApplicationContext())) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setContent("确定在手机流量下缓存?");
            builder.setIsCouple(true);
            builder.setOnConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cachePhotos();
                }
            });
            builder.create().show();
        } else {
            cachePhotos();
        }
    }

    private void cachePhotos() {
    }

    /**
     * Returns true only when every entry is true; an empty map also gives true. It also clears
     * downLoading on every call, so backPage runs this check at most once per download flag.
     */
    private boolean cachePhotoStatusSuccess() {
        downLoading = false;
        Iterator<Entry<String, Boolean>> it = cacheLargeImage.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, Boolean> entry = it.next();
            if (!entry.getValue()) {
                return false;
            }
        }
        return true;
    }

    private void CheckChachePhotoFailed() {
    }

    public void onclickEditAlbum(View v) {
    }

    /**
     * Needs a network connection, closes this activity's popup, and asks for confirmation. The
     * confirmed request sends only the user's uuid, and on status 0 it tells RefreshUserSubject to
     * refresh before finishing this screen.
     */
    public void onclickDelAlbum(View v) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        new CommonDialogNew2.Builder(this)
                .setContent("您确定删除吗?")
                .setIsCouple(true)
                .setOnConfirmListener(
                        new android.view.View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                RequestParams params = new RequestParams();
                                params.put("uuid",
                                        SpaceApplication.getInstance().getLoginInfo().getUuid());
                                SpaceClient.getInstance().post(getApplicationContext(),
                                        "https://app.example/Api/Album/remove", params,
                                        new SpaceHttpHandler<BaseBean>(getApplicationContext(),
                                                true) {
                                            @Override
                                            public void onGetDataSuccess(BaseBean bean) {
                                                if (bean != null && bean.getStatus() == 0) {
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

    private int[] widthHeight;

    /**
     * Pairs with the registration in setListener, so the subject stops calling back into this
     * activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CollectionUserSubject.getInstance().unregisterDataSubject(CollectListActivity.this);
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
     * Asks before leaving only while a cache run is flagged and some entry is still false. Because
     * the check clears downLoading, a second back press after the dialog is dismissed finishes at
     * once.
     */
    private void backPage() {
        if (downLoading && !cachePhotoStatusSuccess()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Finishes only from the confirm button; dismissing the dialog keeps the screen open.
     */
    private void showExitDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setContent("正在缓存图片中，确定退出?");
        builder.setIsCouple(true);
        builder.setOnConfirmListener(new android.view.View.OnClickListener() {

            public void onClick(android.view.View v) {
                finish();
            }
        }).create().show();
    }

    private void showDelDialog() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected String getEmptyViewDesc() {
        return "";
    }

    /**
     * Called by the adapter when a selection changes. It shows the bottom action bar and pads the
     * list bottom by 60dp, which resetSelectView sets back to 0, then rebuilds the title count and
     * ids from the adapter's current selection.
     */
    @Override
    public void longClick(String uuid) {
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.VISIBLE);
        int padding_bottom = SpaceUtils.dip2px(CollectListActivity.this, 60);
        lvfile.setPadding(0, 0, 0, padding_bottom);

        initSelectAllView();

        // Joins ids with commas and none after the last one: selected packages 7, 9 and 12 give
        // "7,9,12". With no selection, ids becomes empty and the title is cleared.
        StringBuffer filfolderIds = new StringBuffer();
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            setTitleCenterText(String.format(getString(R.string.str_space_46), adapter.getSelectPhotos().size() + ""));
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                CollectionBean bean = adapter.getSelectPhotos().get(i);
                filfolderIds.append(bean.getCollect_package_id());
                if (i < (adapter.getSelectPhotos().size() - 1)) {
                    filfolderIds.append(",");
                }
            }

            ids = filfolderIds.toString();

        } else {
            setTitleCenterText("");
            ids = "";
        }
    }

    /**
     * Syncs the select-all button with the adapter: the cancel label with icon_select_5 when all
     * rows are selected, the select-all label with icon_select_3 otherwise.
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
     * The popup is anchored on textview5 and its rows call back into onClick.
     */
    private void showMoreMgrPop() {
        PopupWindowUtil.getInstance().showMoreImageListMgrPop(this, textview5, CollectListActivity.this);
    }

    @SuppressLint("NewApi")
    private void markAllPhotos() {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 1);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(this, "https://app.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {
                @Override
                public void onGetDataSuccess(BaseBean photoResultBean) {
                    if (photoResultBean != null && photoResultBean.getStatus() == 0) {
                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(CollectListActivity.this.getApplicationContext(), "设置标星成功");
                        refresh();
                    } else {
                        if (photoResultBean != null && !StringUtil.isEmpty(photoResultBean.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), photoResultBean.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getContext(), "设置标星失败");
                        }
                    }
                }
            });
        }
    }

    @SuppressLint("NewApi")
    private void markAllPhotosClear() {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 1);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(this, "https://app.example/Api/Mark/cancel", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean photoResultBean) {

                            if (photoResultBean != null && photoResultBean.getStatus() == 0) {
                                resetSelectView();
                                initSelectAllView();
                                SpaceUtils.showToast(CollectListActivity.this.getApplicationContext(), "清除标星成功");
                                refresh();
                            } else {
                                if (photoResultBean != null && !StringUtil.isEmpty(photoResultBean.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), photoResultBean.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getContext(), "清除标星失败");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled child screen leaves the list and
     * selection as they are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 114) {
                // Result of the folder picker that clickSave opens with request code 114. The
                // chosen folder comes back as a serializable "data" extra.
                final WorkFolderBean workFolderBean = (WorkFolderBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(this)
                        .setContent("您确定收录到专辑《" + workFolderBean.getTitle() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(
                                new android.view.View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // collectionBean is the row that clickSave stored before
                                        // opening the picker; both ids must be non-empty before
                                        // SpaceUtils.saveCollection runs.
                                        if (collectionBean != null && !StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
                                            if (workFolderBean != null && !StringUtil.isEmpty(workFolderBean.getWorkfolder_id())) {
                                                SpaceUtils.saveCollection(CollectListActivity.this, collectionBean.getCollect_package_id(), workFolderBean.getWorkfolder_id());
                                            }
                                        }
                                    }
                                }).show();
            } else if (requestCode == 100) {
                // The chosen folder comes back as a FileFolderBean. After confirmation, the ids
                // selected at that moment are posted as "file_ids" with the folder id as the
                // target.
                final FileFolderBean album = (FileFolderBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(this)
                        .setContent("您确定移动文件到文件夹《" + album.getTitle() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(
                                new android.view.View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        RequestParams params = new RequestParams();
                                        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                                        params.put("file_ids", ids);
                                        params.put("target_filefolder_id", album.getFilefolder_id());
                                        SpaceClient.getInstance().post(CollectListActivity.this, "https://app.example/Api/File/move", params,
                                                new SpaceHttpHandler<BaseBean>(CollectListActivity.this, true) {
                                                    @Override
                                                    public void onGetDataSuccess(BaseBean photoResultBean) {
                                                        // On success it clears selection, reloads page 0 and
                                                        // tells RefreshUserSubject to refresh.
                                                        if (photoResultBean != null && photoResultBean.getStatus() == 0) {
                                                            SpaceUtils.showToast(CollectListActivity.this.getApplicationContext(), "移动成功");
                                                            resetSelectView();
                                                            refresh();
                                                            RefreshUserSubject.getInstance().refreshData();
                                                        } else {
                                                            if (photoResultBean != null && !StringUtil.isEmpty(photoResultBean.getMessage())) {
                                                                DialogNewActivity.actionStart(getContext(), photoResultBean.getMessage());
                                                            } else {
                                                                DialogNewActivity.actionStart(getContext(), "移动失败");
                                                            }
                                                        }
                                                    }
                                                });
                                    }
                                }).show();
            } else if (requestCode == 101) {
                String datas = data.getStringExtra("data");
            } else if (requestCode == 102) {
                // Stores the returned tags; only a non-empty value clears selection and reloads.
                tags = data.getStringExtra("tags");
                if (!StringUtil.isEmpty(tags)) {
                    resetSelectView();
                    refresh();
                }
            } else if (requestCode == 10010) {
            } else if (requestCode == 104) {
                resetSelectView();
                refresh();
            } else if (requestCode == 10012) {
                // Result of the chooser that addFile opens with request code 10012. The files are
                // resolved on a new thread, so path lookup and file checks run off the main
                // thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        ArrayList<MediaData> mList = getFile(data);
                        if (mList != null) {
                            mList.size();
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Row chosen in clickSave, kept until the 114 result arrives.
     */
    private CollectionBean collectionBean;

    /**
     * While rows are selected, back leaves selection mode instead of closing the screen.
     */
    @Override
    protected void backClick() {
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            resetSelectView();
        } else {
            finish();
        }
    }

    /**
     * Does anything only while the adapter is in select mode: it hides the bottom bar, removes the
     * 60dp padding, clears the adapter's selection and title, and empties ids. Exceptions are
     * caught and printed.
     */
    private void resetSelectView() {
        try {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message handler built through WeakRefHandler; its what values are the two constants declared
     * below it.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_MEDIA_COMPLETED: {
                    try {
                        // The completion dialog is shown only when download_count is 0.
                        if (download_count == 0) {
                            CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(CollectListActivity.this);
                            builder.setCancelContent(getString(R.string.str_back_1)).setTitle(getString(R.string.str_space_81)).setContent(getString(R.string.str_space_604)).setIsCouple(false)
                                    .setOnConfirmListener(new android.view.View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                            builder.create().show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
                case DOWNLOAD_MEDIA_ERROR: {
                    // The error message must arrive as a String in msg.obj, because it is cast and
                    // shown as a toast.
                    String str = (String) msg.obj;
                    SpaceUtils.showToast(CollectListActivity.this, str);
                    break;
                }
            }
        }
    };
    /**
     * The message codes work out to 10001 and 10002.
     */
    private static final int DOWNLOAD_MEDIA_COMPLETED = 10000 + 1;
    private static final int DOWNLOAD_MEDIA_ERROR = 10000 + 2;
    private int download_count;

    private void downloadSelectFile() {
    }

    /**
     * Without write-storage permission it opens the permission tips screen with code 3 and stops.
     */
    private void downloadImages() {
        // 判断sd卡权限
        if (!PermissionUtils
                .isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionTipsActivity.actionStart(CollectListActivity.this, 3, "");
            return;
        }

        if (adapter != null && adapter.getSelectPhotos() != null) {
            adapter.getSelectPhotos().size();
        }
    }

    private void show() {
        try {
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                    CollectionBean bean = adapter.getSelectPhotos().get(i);
                    String ss = bean.getCollect_package_id();
                    if (i < adapter.getSelectPhotos().size() - 1) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes each of the given comma-separated package ids with its own request; on success it
     * hides the action bar and reloads from page 0.
     */
    private void deleteFile2(String file_ids) {
        // Example: "7,9,12" sends three separate delete requests, and each successful one hides
        // the bar, reloads page 0 and notifies RefreshUserSubject on its own.
        for (String id : file_ids.split(",")) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("collect_package_id", id);
            SpaceClient.getInstance().post(getContext(), "https://app.example/Api24/CollectPackage/delete", params,
                    new SpaceHttpHandler<BaseBean>(getContext(), true) {
                        @Override
                        public void onGetDataSuccess(BaseBean bean) {
                            if (bean != null && bean.getStatus() == 0) {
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
    }

    private void cacheWebView(String url) {

    }

    /**
     * Chooses a viewer from the file extension checked against resource arrays. Images open in
     * ShowImageViewActivity as a one-item list at position 0, videos open in SimpleVideoPlayer
     * with the file URL as "path", and anything else goes to downloadOrOpenFile. Exceptions are
     * caught and printed.
     */
    private void gotoView(FileBean fileBean) {
        try {
            String suffixName = fileBean.getFile_ext();
            if (OpenFiles.checkEndsWithInStringArray(suffixName,
                    getResources().getStringArray(R.array.fileEndingImage))) {
                List<String> images = new ArrayList<String>();
                images.add(fileBean.getFile_url());
                Intent intent = new Intent(this, ShowImageViewActivity.class);
                // The "image" extra is put as an ArrayList, so the cast matches the list created
                // above.
                intent.putExtra("image", (ArrayList<String>) images);
                intent.putExtra("position", 0);
                intent.putExtra("file_bean", fileBean);
                startActivity(intent);
            } else if (OpenFiles.checkEndsWithInStringArray(suffixName,
                    getResources().getStringArray(R.array.fileEndingVideo))) {
                Intent intent = new Intent(this, SimpleVideoPlayer.class);
                intent.putExtra("path", fileBean.getFile_url());
                intent.putExtra("file_bean", fileBean);
                startActivity(intent);
            } else {
                downloadOrOpenFile(fileBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the file in the fileBean field, then opens the permission tips screen with code 3 when
     * write-storage permission is missing.
     */
    private void downloadOrOpenFile(FileBean fileBean) {
        this.fileBean = fileBean;
        // 判断sd卡权限
        if (!PermissionUtils
                .isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionTipsActivity.actionStart(CollectListActivity.this, 3, "");
        }
    }

    private void addFile() {
        // On API 30 and above, all-files access is required. When it is missing, the system
        // settings page opens for this package and the method returns, so the chooser opens only
        // on a later tap once access is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent permissionintent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                permissionintent.setData(uri);
                startActivityForResult(permissionintent, 0);
                return;
            }
        } else {
            // Below API 30 it requests read and write storage with code 3, answered in
            // onRequestPermissionsResult, and continues to the chooser without waiting.
            requestPermission2("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", 3);
        }

        // 1、定义一个intent,跳转到选择文件的Activity
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);//android.intent.action.GET_CONTENT,
        // 2、设置intent的文件类型( */*为任意类型,image/*为图片等)
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With multiple selection allowed, the chooser may return several files in ClipData
        // instead of getData, which is why getFile handles both.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);//EXTRA_ALLOW_MULTIPLE支持多选
        try {
            // 3、启动intent并获取返回的结果，第二个参数为ChooserDialog的标题。
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 10012);
        } catch (android.content.ActivityNotFoundException e) {
            // Shown when no app can handle the chooser intent; nothing is started.
            SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
            return;
        }
    }

    // 获取文件路径
    private ArrayList<MediaData> getFile(Intent data) {
        ArrayList<MediaData> mList = new ArrayList<>();
        try {
            if (data != null && data.getData() != null) {
                Uri file_url = data.getData(); // 获取uri

                if (file_url != null) {
                    String path = OpenFiles.getPath(this, file_url);// 根据uri获取绝对路径
                    if (StringUtil.isEmpty(path)) {
                        return mList;
                    }
                    LogUtils.error("===path==" + path);

                    // 文件是否存在
                    File template = new File(path);
                    // A path that resolves but no longer exists gives a toast and an empty list.
                    if (template.exists()) {
                        if (template.exists()) {
                            MediaData mediaData = new MediaData();
                            mediaData.setOriginalDataPath(path);
                            mediaData.setSize((int) template.length());
                            mediaData.setTitle(template.getName());
                            // Duplicate entries are dropped through MediaData's equality before
                            // being added.
                            if (!mList.contains(mediaData)) {
                                mList.add(mediaData);
                            }
                        }
                    } else {
                        SpaceUtils.showToast(this, "此文件不存在");
                    }
                }
            } else {
                ClipData clipData = data.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    ArrayList<Uri> uriArr = new ArrayList<>();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri muri = clipData.getItemAt(i).getUri();
                        String path = OpenFiles.getPath(this, muri);// 根据uri获取绝对路径
                        if (StringUtil.isEmpty(path)) {
                            // In a multi-pick, an item whose path cannot be resolved is skipped
                            // without a message, so the others are still collected.
                            continue;
                        }
                        File fileTemp = new File(path);
                        if (fileTemp != null) {
                            if (fileTemp.exists()) {
                                MediaData mediaData = new MediaData();
                                mediaData.setOriginalDataPath(path);
                                mediaData.setSize((int) fileTemp.length());
                                mediaData.setSize((int) fileTemp.length());
                                mediaData.setTitle(fileTemp.getName());
                                if (!mList.contains(mediaData)) {
                                    mList.add(mediaData);
                                }
                            }
                        }

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    // 结果返回后进行权限验证
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults))
                    SpaceUtils.showToast(
                            getApplicationContext(),
                            getString(R.string.str_external_storage_set));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Row callbacks from the adapter ignore a null row or one with an empty package id. A valid
     * share opens CollectionWebChatSend2Activity with the row.
     */
    @Override
    public void clickShare(CollectionBean object) {
        if (object != null && !StringUtil.isEmpty(object.getCollect_package_id())) {
            CollectionWebChatSend2Activity.actionStart(CollectListActivity.this, object);
        }
    }

    /**
     * The first back press, with repeat count 0, shows the exit dialog and returns false. Every
     * other key event returns true, which marks it as handled by this listener.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                showExitDialog();
                return false;
            }
            return true;
        }
    };

    /**
     * Highlights the tab for the current status with color_1 and greys the other two with color_4.
     * An unknown status leaves the colours unchanged.
     */
    private void initUploadFileNameFsizeView() {
        switch (status) {
            case "":
                tv_all.setTextColor(getResources().getColor(R.color.color_1));
                tv_submit.setTextColor(getResources().getColor(R.color.color_4));
                tv_expired.setTextColor(getResources().getColor(R.color.color_4));
                break;
            case "已过期":
                tv_all.setTextColor(getResources().getColor(R.color.color_4));
                tv_submit.setTextColor(getResources().getColor(R.color.color_4));
                tv_expired.setTextColor(getResources().getColor(R.color.color_1));
                break;
            case "提交中":
                tv_all.setTextColor(getResources().getColor(R.color.color_4));
                tv_submit.setTextColor(getResources().getColor(R.color.color_1));
                tv_expired.setTextColor(getResources().getColor(R.color.color_4));
                break;
            default:
                break;
        }
    }

    /**
     * Enables or disables tv_all, tv_expired and tv_file_fsize together; the list callbacks always
     * pass true.
     */
    private void resetUploadFileNameFsizeViewEnable(boolean isEnabel) {
        if (isEnabel) {
            tv_all.setEnabled(true);
            tv_expired.setEnabled(true);
            tv_file_fsize.setEnabled(true);
        } else {
            tv_all.setEnabled(false);
            tv_expired.setEnabled(false);
            tv_file_fsize.setEnabled(false);
        }
    }

    private TextView tv_add_file;
    private TextView tv_create;

    @Override
    public void createSuccess() {
        refresh();
    }

    /**
     * Posts only the uuid, added through params.add, and reports the result as a toast. The server
     * message is preferred over the fixed failure text.
     */
    private void clearExpiredRequest() {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        SpaceClient.getInstance().post(this, "https://app.example/Api24/CollectPackage/clear_expired", params,
                new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean response) {
                        if (response != null && response.getStatus() == 0) {
                            SpaceUtils.showToast(getContext(), "清空过期包裹成功");
                        } else {
                            if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                                SpaceUtils.showToast(getContext(), response.getMessage());
                            } else {
                                SpaceUtils.showToast(getContext(), "清空过期包裹失败");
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

    @Override
    public void clickView(CollectionBean object) {

    }

    @Override
    public void clickDelete(CollectionBean object) {
        if (object != null && !StringUtil.isEmpty(object.getCollect_package_id())) {
            clickDeleteReqeust(object);
        }
    }

    @Override
    public void clickSave(CollectionBean object) {
        if (object != null && !StringUtil.isEmpty(object.getCollect_package_id())) {
            collectionBean = object;
            Intent intent = new Intent(CollectListActivity.this, WorkFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("from","from_colltion_list");
            startActivityForResult(intent, 114);
        }
    }

    @Override
    public void clickModify(CollectionBean object) {
        if (object != null && !StringUtil.isEmpty(object.getCollect_package_id())) {
            // Opens PublishCollectionActivity for the row with mode argument 1, while the create
            // button passes 0.
            PublishCollectionActivity.actionStart(CollectListActivity.this, object, 1);
        }
    }

    /**
     * Posts one package id to the delete endpoint. On status 0 it does not edit datas itself; it
     * reports the deletion to CollectionUserSubject, which routes removal to deleteSuccess.
     */
    private void clickDeleteReqeust(CollectionBean object) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("collect_package_id", object.getCollect_package_id());
        SpaceClient.getInstance().post(this, "https://app.example/Api24/CollectPackage/delete", params,
                new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean response) {
                        if (response != null && response.getStatus() == 0) {
                            SpaceUtils.showToast(getContext(), "删除收集包成功");
                            CollectionUserSubject.getInstance().deleteSuccess(object);
                        } else {
                            if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                                DialogNewActivity.actionStart(getContext(), response.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(), "删除收集包失败");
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

    @Override
    public void modifySuccess(CollectionBean object) {
        refresh();
    }

    /**
     * Removes only the first row whose package id matches and then stops. The adapter is redrawn
     * when rows remain; otherwise the list view is hidden.
     */
    @Override
    public void deleteSuccess(CollectionBean object) {
        if (object != null && !StringUtil.isEmpty(object.getCollect_package_id())) {
            if (datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    CollectionBean bean = datas.get(i);
                    if (bean != null && !StringUtil.isEmpty(bean.getCollect_package_id())) {
                        if (bean.getCollect_package_id().equals(object.getCollect_package_id())) {
                            datas.remove(i);
                            break;
                        }
                    }
                }
                if (datas != null && datas.size() > 0) {
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                    lvfile.setVisibility(View.VISIBLE);
                } else {
                    lvfile.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Replaces the first row with a matching package id by the given object, keeping its position,
     * and then redraws or hides the list the same way deleteSuccess does.
     */
    private void modifyData(CollectionBean object) {
        if (object != null && !StringUtil.isEmpty(object.getCollect_package_id())) {
            if (datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    CollectionBean bean = datas.get(i);
                    if (bean != null && !StringUtil.isEmpty(bean.getCollect_package_id())) {
                        if (bean.getCollect_package_id().equals(object.getCollect_package_id())) {
                            datas.set(i, object);
                            break;
                        }
                    }
                }
                if (datas != null && datas.size() > 0) {
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                    lvfile.setVisibility(View.VISIBLE);
                } else {
                    lvfile.setVisibility(View.GONE);
                }
            }

        }
    }

}
