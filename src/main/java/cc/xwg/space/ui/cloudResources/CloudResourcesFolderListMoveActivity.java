/*
 * Shows the signed-in user's resource folders as a paged list loaded from the server, for picking
 * a copy or move target or for opening a folder. initData reads the "from" and "isResult" extras,
 * binds the adapter to the shared datas list and calls refresh. refresh and loadMore set mode and
 * pageIndex, then call getDateList, whose callback replaces or appends rows and stores the server
 * total in dataCount; the scroll listener compares that total with the adapter size. A long press
 * enters a selection mode that builds the comma-joined ids string used by the bottom-bar actions,
 * and resetSelectView leaves it. The activity registers with two observer subjects in setListener
 * and unregisters from them in onDestroy.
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
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesFolderListResult;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.WorkFolderBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.observer.RefreshDataObserver;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.observer.ResourcesObserver;
import cc.xwg.space.observer.ResourcesUserSubject;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.videoNew.SimpleVideoPlayer;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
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

/**
 * 移动、复制时的展示所有的文件夹列表
 */
public class CloudResourcesFolderListMoveActivity extends PBaseActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener,
        ResourcesObserver, ItemLongClickListener, RefreshDataObserver, IResourcesView {

    private LinearLayout layout_default, layout_bottom, layout_search_1;
    private TextView tvTitle,tv_num, tv_file_size, tv_time, tv_create_date, tv_name, tv_file_fsize, tv_create, tv_modify_date;
    private ListView lvfile;
    private TextView title, images_sum, images_fsize, media_time,
            textview1, textview2, textview3, textview4, textview5, textview6,tvCache,tv_result;
    private ImageView detail;
    /**
     * Comma-joined folder ids of the adapter's current selection. longClick rebuilds it and
     * resetSelectView sets it to the empty string; the bottom-bar actions show a notice instead of
     * running while it is empty.
     */
    private String ids;
    /**
     * Set only by showAlbumMgrPop. dimissPopuWindow and onclickDelAlbum dismiss it when present,
     * next to the popup held by PopupWindowUtil.
     */
    private PopupWindow popupWindow;

    /**
     * Request modes kept in mode. The failure callbacks check only MODE_LOADMORE, and MODE_INIT is
     * compared when a request's handler is built.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Updated on every scroll as first visible row plus visible count minus one; rows 5 through 12
     * on screen give 5 + 8 - 1 = 12.
     */
    private int lastVisibleItem;
    private int mode;
    /**
     * Zero-based page most recently requested. refresh resets it to 0, loadMore advances it before
     * sending, and the timeout and failure callbacks can step it back by one.
     */
    private int pageIndex = 0;
    /**
     * Sent as the pagesize parameter; with 20 per page, the third page (index 2) covers rows 40 to
     * 59.
     */
    private int pageCount = 20;
    /**
     * Total row count reported by the latest successful response. The scroll listener stops asking
     * for pages once the adapter holds this many rows.
     */
    private int dataCount;
    /**
     * Set by loadMore and cleared by every response callback, so the scroll listener starts at
     * most one next-page request at a time.
     */
    private boolean loadingMore;
    public ResoucesFolderListAdapter adapter;
    /**
     * The same list instance is given to the adapter's constructor and to setDatas, and it is
     * cleared, appended and edited in place by the response handler, deleteFolderSuccess and
     * modifyData.
     */
    private ArrayList<ResourcesFolderBean> datas = new ArrayList<>();
    /**
     * Per-key completion flags read by cachePhotoStatusSuccess; any false value counts as caching
     * not finished.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<>();
    /**
     * Last file passed to downloadOrOpenFile; it is stored before the permission check, so it is
     * kept even when that check returns early.
     */
    FileBean fileBean;
    /**
     * Read by the handler: message 10001 shows its dialog only while this is 0.
     */
    private int download_count;

    private String tags;
    private int[] widthHeight;
    private TextView tv_add_file;

    private boolean isMinePage;

    /**
     * Supplies the folder id for the request-code 114 confirmation; that confirmation saves
     * nothing while this is null.
     */
    private ResourcesFolderBean resourcesBean;

    /**
     * Starts the screen with no extras, so the title stays empty and tapping a folder opens its
     * resource list. Callers that need a picked folder must start it for a result and pass
     * "isResult" themselves.
     */
    public static void actionStart(Activity mActivity) {
        Intent intent = new Intent(mActivity, CloudResourcesFolderListMoveActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_cloud_resources_folder_list;
    }

    @Override
    protected void findViews() {
        findTitleView();
        layout_default = findViewById(R.id.layout_default);
        tvTitle = findViewById(R.id.tvTitle);
        tv_num = findViewById(R.id.tv_num);
        tv_file_size = findViewById(R.id.tv_file_size);
        tv_time = findViewById(R.id.tv_time);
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
        tv_create_date = findViewById(R.id.tv_create_date);
        tv_name = findViewById(R.id.tv_name);
        tv_file_fsize = findViewById(R.id.tv_file_fsize);
        tv_create = findViewById(R.id.tv_create);
        tv_modify_date = findViewById(R.id.tv_modify_date);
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
        // Every view here goes to onClick, which switches on the view id. The popups opened from
        // ivRight, detail and textview5 are also given this activity, and the switch lists their
        // row ids such as tvEditAlbum and tvCache.
        layout_default.setOnClickListener(this);
        tv_modify_date.setOnClickListener(this);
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
        tv_create_date.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_file_fsize.setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);
        // Pairs with the unregister calls in onDestroy. While registered, this activity receives
        // the subjects' callbacks, such as refreshData, which reloads page 0.
        ResourcesUserSubject.getInstance().registerDataSubject(this);
        RefreshUserSubject.getInstance().registerDataSubject(this);

        lvfile.setOnItemClickListener(this);
        lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Fires on every scroll-state change. Only the idle state can trigger loadMore, so a
            // fling loads at most one page when it settles.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only once scrolling stops, no page load is pending and the
                // adapter holds fewer rows than the server's total. With the default page size of
                // 20 and a total of 45, pages 0, 1 and 2 are fetched, and after that the check
                // stays false.
                if (scrollState == SCROLL_STATE_IDLE && !loadingMore && adapter.getCount() < dataCount) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            // The padding values are raw pixels, not dp, so the tap area around the icon changes
            // size with screen density.
            tvTitleBack.setText(getString(R.string.str_back_1));
            ivRight.setPadding(60, 30, 0, 30);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_detail_more_11);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ivRight.setImageDrawable(drawable);
            ivRight.setVisibility(View.VISIBLE);
            // Screen width and height are stored here for later use.
            widthHeight = DensityUitl.getDisplayWidthHeight();
            // The "from" extra only chooses the centre title. "resources_copy" and
            // "resources_move" each get their own title, and any other value or no extra leaves it
            // empty.
            key_from = getIntent().getStringExtra("from");

            // Decides what onItemClick does: return the tapped folder as the result, or open its
            // resource list.
            isResult = getIntent().getBooleanExtra("isResult", false);
            if (!StringUtil.isEmpty(key_from)) {
                if (key_from.equals("resources_copy")) {
                    setTitleCenterText("复制到");
                } else if (key_from.equals("resources_move")) {
                    setTitleCenterText("移动到");
                } else {
                    setTitleCenterText("");
                }
            } else {
                setTitleCenterText("");
            }
            isMinePage = true;

            // The adapter is created once, over the same datas list that later responses fill, and
            // this activity is passed to it twice.
            if (adapter == null) {
                adapter = new ResoucesFolderListAdapter(this, datas, 0, this, this);
                lvfile.setAdapter(adapter);
            }

            // refresh overwrites this with MODE_REFRESH before the request handler is built, so
            // MODE_INIT does not reach getDateList.
            mode = MODE_INIT;
            refresh();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private String key_from;
    private boolean isResult;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // The chosen folder goes back under the "data" extra with RESULT_OK, and the screen
            // closes only when isResult is set; otherwise the folder's resource list opens.
            ResourcesFolderBean tempBean = (ResourcesFolderBean) parent.getItemAtPosition(position);
            Intent intent = new Intent();
            intent.putExtra("data", tempBean);
            if (isResult) {
                setResult(RESULT_OK, intent);
                finish();
            } else if (tempBean != null) {
                CloudResourcesListActivity.actionStart(this, tempBean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void refresh() {
        // Going back to page 0 makes the response replace datas instead of appending to it.
        // loadingMore is left as it is; the response callback clears it.
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount, pageIndex);
    }

    private void loadMore() {
        // pageIndex moves forward before the request. If the request fails while it is still the
        // current load-more, the failure callbacks step it back, so 2 becomes 1 and the next idle
        // scroll asks for page 2 again.
        mode = MODE_LOADMORE;
        loadingMore = true;
        pageIndex++;
        getDateList(pageCount, pageIndex);
    }

    private int cacheStatus;
    /**
     * Posts one page request with the user's uuid, the zero-based page, the page size and the
     * current sort field and direction, so a sort change followed by refresh reorders the list
     * from page 0. index is final and captured by the callbacks, which compare it with the shared
     * pageIndex when a request fails. mode is read while the handler is built; refresh and
     * loadMore set it first, so the MODE_INIT comparison is false for the requests they start.
     */
    private void getDateList(int pageSum, final int index) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        requestParams.put("p", String.valueOf(index));
        requestParams.put("pagesize", String.valueOf(pageSum));
        requestParams.put("order_field", order_field);
        requestParams.put("order_direction", order_direction);

        SpaceClient.getInstance().post(this, "https://cloud.example/Api24/ResourcePackageFolder/get_list", requestParams, new SpaceHttpHandler<ResourcesFolderListResult>(this, mode == MODE_INIT) {

            @Override
            public void onGetDataSuccess(ResourcesFolderListResult gData) {
                // The sort labels are enabled again and loadingMore is cleared on success, timeout
                // and failure alike, so the screen never stays locked after a reply.
                resetUploadFileNameFsizeViewEnable(true);
                loadingMore = false;
                if (gData != null) {
                    // Replaced on every success, so a total that changes between pages is picked
                    // up by the next scroll check.
                    dataCount = gData.total;
                    // Pages after the first are appended, and page 0 replaces the list. This keys
                    // off the page this request asked for, so a refresh finishing after a
                    // loadMore was fired still replaces the list.
                    if (index > 0) {
                        if (gData.list != null) {
                            List<ResourcesFolderBean> tempData = new ArrayList<>();
                            for (ResourcesFolderBean tempBean : gData.list) {
                                tempData.add(tempBean);
                            }
                            datas.addAll(tempData);
                        }
                    } else {
                        // Cleared even when the response has no list, so an empty page 0 empties
                        // the screen.
                        datas.clear();
                        if (gData.list != null && gData.list.size() > 0) {
                            List<ResourcesFolderBean> tempData = new ArrayList<>();
                            for (ResourcesFolderBean tempBean : gData.list) {
                                tempData.add(tempBean);
                            }
                            datas.addAll(tempData);
                        }
                        int num = datas.size();
                    }
                    // An empty list is hidden without redrawing the adapter. A non-empty one is
                    // rebound, the response's default folder is handed to the adapter, and the
                    // list is redrawn and shown.
                    if (datas != null && datas.size() > 0) {
                        adapter.setDatas(datas);
                        adapter.setDefault_folder(gData.default_folder);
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
                resetUploadFileNameFsizeViewEnable(true);
                loadingMore = false;
                // Rolls pageIndex back only when this was a load-more and no later request has
                // moved it. mode and pageIndex are read when the callback runs, so a refresh
                // started in the meantime sets MODE_REFRESH and the rollback is skipped.
                if (mode == MODE_LOADMORE && pageIndex == index) pageIndex = index - 1;
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                resetUploadFileNameFsizeViewEnable(true);
                loadingMore = false;
                // Same rollback rule as the timeout path.
                if (mode == MODE_LOADMORE && pageIndex == index) pageIndex = index - 1;
            }
        });
    }

    /**
     * Same test as the scroll listener, but counts datas instead of the adapter: 40 rows loaded of
     * a total of 45 gives true, and 45 of 45 gives false.
     */
    protected boolean hasMore() {
        if (datas.size() < dataCount) {
            return true;
        }
        return false;

    }
    /**
     * Checked by backPage. cachePhotoStatusSuccess sets it to false each time it runs.
     */
    private boolean downLoading;
    @Override
    public void onClick(View v) {
        // Matches the activity's own views and the rows of popups opened from it. Popup rows first
        // dismiss whichever popup is open before acting.
        switch (v.getId()) {
            case R.id.tvSelect:
                dimissPopuWindow();

                DialogNewActivity.actionStart(getContext(), "即将上线，敬请期待");
                break;
            case R.id.tvTips:
                dimissPopuWindow();
                AboutActivity.actionStart(this, "帮助", "https://cloud.example/s/swkk");
                break;
            case R.id.layout_default:
                // The default-folder header opens a list only once defaultResourceBean is set;
                // before that the tap has no effect.
                if (defaultResourceBean != null) {
                    CloudResourcesListActivity.actionStart(this,defaultResourceBean);
                }
                break;
            case R.id.tv_create:
                NewResourcesFolderActivity.actionStart(this);
                break;
            case R.id.llUploadImg:
                break;
            case R.id.ivRight:
                PopupWindowUtil.getInstance().showResourcesFolderMgrPop(CloudResourcesFolderListMoveActivity.this, ivRight, CloudResourcesFolderListMoveActivity.this);
                break;
            case R.id.detail:
                // Leaves selection mode before the management popup anchored on detail opens.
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
            // The upload row, the add-file label and the second title icon all start the same
            // picker flow in addFile.
            case R.id.tv_add_file:
            case R.id.ivRight2:
                dimissPopuWindow();
                addFile();
                break;
            case R.id.textview1:
                // Actions on the selection need ids built by longClick. With nothing selected, a
                // notice dialog opens and the method returns without resetting anything.
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                downloadSelectFile();
                resetSelectView();
                break;
            case R.id.textview2:
                break;
            case R.id.textview3:
                if (StringUtil.isEmpty(ids)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                    return;
                }
                // ids is the activity field, read when the confirm button is pressed, so whatever
                // it holds at that moment is what gets deleted.
                new CommonDialogNew2.Builder(this)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteFile2(ids);
                            }
                        })
                        .setContent("您确定删除吗？")
                        .setOutTouchDismiss(false)
                        .create().show();
                break;
            case R.id.textview4:
                // Toggles select-all on the adapter and swaps the label and top icon to match.
                // initSelectAllView applies the same two states from the adapter's flag.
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
                break;
            case R.id.textview5:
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
                show();
                resetSelectView();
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
                    return;
                }
                break;
            case R.id.tv_create_date:
                // Each sort label sets the field and direction together, recolours the labels and
                // reloads from page 0. Creation and modification dates sort newest first; name
                // sorts ascending.
                order_field = "create_at";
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
            case R.id.tv_modify_date:
                order_field = "modify_at";
                order_direction = "desc";

                initUploadFileNameFsizeView();
                refresh();
                break;
            default:
                break;
        }
    }


    private void showAlbumMgrPop() {
        // Builds a focusable, wrap-content popup whose edit and delete rows go to onClick. The
        // background drawable together with setOutsideTouchable lets a touch outside close it. The
        // x offset is minus the popup width plus the anchor width minus 300 px; with a measured
        // width of 200 and an anchor 120 wide, that is -200 + 120 - 300 = -380, placing the popup
        // to the left of the anchor.
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);
        contentView.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        contentView.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
        TextView tvEditAlbum = (TextView) contentView.findViewById(R.id.tvEditAlbum);
        TextView tvDelAlbum = (TextView) contentView.findViewById(R.id.tvDelAlbum);

        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(detail, -contentView.getMeasuredWidth() + detail.getWidth() - 300, 0);
    }

    private void dimissPopuWindow() {
        // Closes both the local popup and whichever popup PopupWindowUtil holds, so a row handler
        // can call it without knowing which one is open.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    private void showCacheDialog() {
        // With no network it shows a toast and stops. On a non-Wi-Fi connection the user must
        // confirm before caching starts; on Wi-Fi caching starts at once.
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
                        public void onClick(View v) {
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

    private void cacheWebView(String webUrl) {
    }

    private void CheckChachePhotoFailed() {
    }

    public void clickCache() {
    }

    public void onclickEditAlbum(View v) {
    }

    private boolean cachePhotoStatusSuccess() {
        // Clears downLoading as a side effect, then returns false at the first entry whose flag is
        // false. An empty map returns true.
        downLoading = false;
        Iterator<Map.Entry<String, Boolean>> iterator = cacheLargeImage.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Boolean> entry = iterator.next();
            if (!entry.getValue()) {
                return false;
            }
        }
        return true;
    }

    public void onclickDelAlbum(View v) {

        // Connectivity is checked before the confirmation is shown. The request carries only the
        // uuid. On status 0 it shows a toast, tells RefreshUserSubject observers to reload and
        // closes this screen. Any other reply opens the same failure dialog, whether or not the
        // server sent a message.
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
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                        SpaceClient.getInstance().post(getApplicationContext(), "https://cloud.example/Api/Album/remove", requestParams, new SpaceHttpHandler<BaseBean>(getApplicationContext(), true) {
                            @Override
                            public void onGetDataSuccess(BaseBean gData) {

                                if (gData != null && gData.getStatus() == 0) {
                                    SpaceUtils.showToast(getApplicationContext(), "删除文件夹成功");
                                    RefreshUserSubject.getInstance().refreshData();
                                    finish();
                                } else if (gData != null && !StringUtil.isEmpty(gData.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(),"删除文件夹失败");
                                } else {
                                    DialogNewActivity.actionStart(getContext(),"删除文件夹失败");
                                }
                            }
                        });
                    }
                })
                .create()
                .show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setListener, so the subjects stop holding this activity
        // once it is destroyed.
        ResourcesUserSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void back() {
        // The title back action and the system back key both go through backPage; backClick is a
        // separate path.
        backPage();
    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    private void backPage() {
        // Asks before leaving only while downLoading is true and some cache flag is false.
        // cachePhotoStatusSuccess clears downLoading, so after the dialog is dismissed a second
        // back press finishes directly.
        if (downLoading && !cachePhotoStatusSuccess()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    private void showExitDialog() {
        // Only the confirm button finishes the activity.
        new CommonDialog.Builder(this)
                .setContent("正在缓存图片中，确定退出?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .create().show();
    }

    @Override
    public void longClick(String path) {
        // Shows the bottom bar and search row, and pads the list bottom by 60 dp so the last rows
        // can scroll above the bar. ids joins the selected folder ids with commas and no trailing
        // comma: ids 7, 9 and 12 give "7,9,12", and the title shows the count. With no selection,
        // the title and ids are cleared but the bar stays visible.
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.VISIBLE);
        int height = SpaceUtils.dip2px(this, 60);
        lvfile.setPadding(0, 0, 0, height);
        initSelectAllView();
        StringBuilder sf = new StringBuilder();
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            setTitleCenterText(String.format(getString(R.string.str_space_46), "" + adapter.getSelectPhotos().size()));
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                sf.append(adapter.getSelectPhotos().get(i).getFolder_id());
                if (i < adapter.getSelectPhotos().size() - 1) {
                    sf.append(",");
                }
            }
            ids = sf.toString();
        } else {
            setTitleCenterText("");
            ids = "";
        }
    }

    private void initSelectAllView() {
        // Makes the select-all label and icon follow the adapter's flag, so they stay correct
        // after the selection changes from outside this button.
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

    private void showMoreMgrPop() {
        // Anchored on textview5, whose click handler has already checked that ids is not empty.
        PopupWindowUtil.getInstance().showMoreImageListMgrPop(this, textview5, this);
    }


    /**
     * 标记照片
     */
    private void markAllPhotos() {
        // Stops silently when nothing is selected. Sends type 1 with the comma-joined ids. On
        // status 0 it leaves selection mode, resets the select-all label and reloads page 0;
        // otherwise it shows the server message when present, or a fixed message.
        if (StringUtil.isEmpty(ids)) return;
        RequestParams requestParams = new RequestParams();
        requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        requestParams.put("type", 1);
        requestParams.put("_ids", ids);
        SpaceClient.getInstance().post(this, "https://cloud.example/Api/Mark/set", requestParams, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean gData) {
                if (gData != null && gData.getStatus() == 0) {
                    resetSelectView();
                    initSelectAllView();
                    SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                    refresh();
                } else if (gData != null && !StringUtil.isEmpty(gData.getMessage())) {
                    DialogNewActivity.actionStart(getContext(), gData.getMessage());
                } else {
                    DialogNewActivity.actionStart(getContext(), "设置标星失败");
                }
            }
        });
    }

    /**
     * 标记照片(消)
     */
    private void markAllPhotosClear() {
        // Same request shape and reply handling as markAllPhotos, sent to the cancel address.
        if (StringUtil.isEmpty(ids)) return;
        RequestParams requestParams = new RequestParams();
        requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        requestParams.put("type", 1);
        requestParams.put("_ids", ids);
        SpaceClient.getInstance().post(this, "https://cloud.example/Api/Mark/cancel", requestParams, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean gData) {
                if (gData != null && gData.getStatus() == 0) {
                    resetSelectView();
                    initSelectAllView();
                    SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                    refresh();
                } else if (gData != null && !StringUtil.isEmpty(gData.getMessage())) {
                    DialogNewActivity.actionStart(getContext(), gData.getMessage());
                } else {
                    DialogNewActivity.actionStart(getContext(), "清除标星失败");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. The request-code chain is exclusive, but the
        // REQUEST_CODE_FILE_ADD check runs on its own after it, so code 10012 passes the chain's
        // final else, which acts only on 104, and then starts the file read.
        if (resultCode == RESULT_OK) {
            if (requestCode == 114) {
                // Code 114: the returned work folder is named in a confirmation. On confirm,
                // nothing is saved unless resourcesBean has a folder id and the work folder has an
                // id.
                final WorkFolderBean folderBean = (WorkFolderBean) data.getSerializableExtra("data");

                new CommonDialogNew2.Builder(this)
                        .setContent("您确定收录到专辑夹《" + folderBean.getTitle() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (resourcesBean == null)
                                    return;
                                if (StringUtil.isEmpty(resourcesBean.getFolder_id()))
                                    return;
                                if (folderBean == null || StringUtil.isEmpty(folderBean.getWorkfolder_id()))
                                    return;
                                SpaceUtils.saveCollection(CloudResourcesFolderListMoveActivity.this, resourcesBean.getFolder_id(), folderBean.getWorkfolder_id());

                            }
                        })
                        .show();

            } else if (requestCode == 100) {
                // Code 100: after confirmation, the items in ids are moved to the returned
                // folder's id. Success leaves selection mode, reloads page 0 and tells
                // RefreshUserSubject observers to reload.
                final FileFolderBean album = (FileFolderBean) data.getSerializableExtra("data");

                new CommonDialogNew2.Builder(this)
                        .setContent("您确定移动文件到文件夹《" + album.getTitle() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RequestParams requestParams = new RequestParams();
                                requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                                requestParams.put("file_ids", ids);
                                requestParams.put("target_filefolder_id", album.getFilefolder_id());
                                SpaceClient.getInstance().post(CloudResourcesFolderListMoveActivity.this, "https://cloud.example/Api/File/move", requestParams, new SpaceHttpHandler<BaseBean>(CloudResourcesFolderListMoveActivity.this, true) {
                                    @Override
                                    public void onGetDataSuccess(BaseBean gData) {
                                        if (gData != null && gData.getStatus() == 0) {
                                            SpaceUtils.showToast(getApplicationContext(), "移动成功");
                                            resetSelectView();
                                            refresh();
                                            RefreshUserSubject.getInstance().refreshData();
                                        } else if (gData != null && !StringUtil.isEmpty(gData.getMessage())) {
                                            DialogNewActivity.actionStart(getContext(), gData.getMessage());
                                        } else {
                                            DialogNewActivity.actionStart(getContext(), "移动失败");
                                        }
                                    }
                                });
                            }
                        })
                        .show();
            } else if (requestCode == 101) {
                final String remark = data.getStringExtra("data");
            } else if (requestCode == 102) {
                // Code 102: an empty or missing tags extra returns here, so nothing is reset or
                // refreshed.
                tags = data.getStringExtra("tags");
                if (StringUtil.isEmpty(tags)) {
                    return;
                }
                resetSelectView();
                refresh();
            } else {
                // Code 104 leaves selection mode and reloads from page 0.
                if (requestCode == 104) {
                    resetSelectView();
                    refresh();
                }
            }
            if (requestCode == REQUEST_CODE_FILE_ADD) {
                // The picked files are read on a plain background thread, so getFile's path
                // resolution and file checks run off the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        ArrayList<MediaData> mediaDatas = getFile(data);
                        if (mediaDatas != null) {
                            int num = mediaDatas.size();
                        }
                    }
                }.start();

            }
        }
    }

    @Override
    protected void backClick() {
        // With a non-empty selection, the title back button only leaves selection mode; the next
        // press finishes the screen.
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            resetSelectView();
        } else {
            finish();
        }
    }

    private void resetSelectView() {
        try {
            // Acts only while the adapter is in selection mode. It hides the bottom bar, removes
            // the list padding, clears the adapter's selection and redraws it, and clears the
            // centre title and ids. Exceptions are printed and swallowed.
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 下载图片
     */
    private void downloadImages() {
        // Without write-storage permission it opens the permission tips screen with code 3 and
        // stops. It also returns when there is no adapter or selection list.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (adapter == null || adapter.getSelectPhotos() == null) return;
        int size = adapter.getSelectPhotos().size();

    }

    private void show() {
        try {
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {

                    String o = adapter.getSelectPhotos().get(i).getFolder_id();
                    int num = adapter.getSelectPhotos().size() - 1;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 删除文件
     */
    private void deleteFile2(String ids) {
        // Sends the given comma-joined ids as file_ids. On status 0 it hides the bottom bar, shows
        // a toast, reloads page 0 and tells RefreshUserSubject observers to reload. Any other
        // reply, with or without a message, shows one fixed failure dialog.
        RequestParams requestParams = new RequestParams();
        requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        requestParams.put("file_ids", ids);
        SpaceClient.getInstance().post(getContext(), "https://cloud.example/Api/File/remove", requestParams, new SpaceHttpHandler<BaseBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(BaseBean gData) {
                if (gData != null && gData.getStatus() == 0) {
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


    private void showDelDialog() {

    }


    /**
     * Chooses a viewer from the file extension. Image endings open ShowImageViewActivity with a
     * one-item path list at position 0, video endings open SimpleVideoPlayer with the URL, and
     * every other type goes to downloadOrOpenFile. Images are tested first, so an ending found in
     * both arrays opens as an image.
     */
    private void gotoView(FileBean bean) {
        try {
            String mime_type = bean.getFile_ext();
            if (OpenFiles.checkEndsWithInStringArray(mime_type, getResources().getStringArray(R.array.fileEndingImage))) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(bean.getFile_url());
                Intent intent3 = new Intent(this, ShowImageViewActivity.class);
                intent3.putExtra("image", paths);
                intent3.putExtra("position", 0);
                intent3.putExtra("file_bean", bean);
                startActivity(intent3);
            } else if (OpenFiles.checkEndsWithInStringArray(mime_type, getResources().getStringArray(R.array.fileEndingVideo))) {
                Intent intent3 = new Intent(this, SimpleVideoPlayer.class);
                intent3.putExtra("path", bean.getFile_url());
                intent3.putExtra("file_bean", bean);
                startActivity(intent3);
            } else {
                downloadOrOpenFile(bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    private void downloadOrOpenFile(FileBean fileBean) {
        // The bean is stored before the permission check, so it is kept even when the tips screen
        // opens instead.
        this.fileBean = fileBean;
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
    }
    private void downloadSelectFile() {
    }

    /**
     * Request code for the system picker started by addFile, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_FILE_ADD = 10012;

    private void addFile() {
        // On Android 11 and later, missing all-files access opens the system settings page for
        // this package. Earlier versions request read and write storage with code 3, which
        // onRequestPermissionsResult handles. In both cases the picker is started right away,
        // without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
            }

        } else {
            requestPermission2(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    3);
        }
        // Accepts any MIME type, limits the picker to openable documents and allows multiple
        // selection. If no app can handle the chooser, a toast is shown instead of crashing.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "选择文件"),
                    REQUEST_CODE_FILE_ADD);
        } catch (ActivityNotFoundException ex) {
            SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
        }
    }

    /**
     * A single pick arrives as getData, and multiple picks arrive as ClipData items; both are
     * resolved to paths through OpenFiles.getPath. Each existing file becomes one MediaData
     * holding its path, name and length, and contains() drops entries that MediaData's equality
     * treats as the same. A single pick whose path is empty gives an empty list. Exceptions are
     * printed and whatever was collected is returned.
     */
    private ArrayList<MediaData> getFile(Intent data) {
        final ArrayList<MediaData> mediaDatas = new ArrayList<>();
        try {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String file_url = OpenFiles.getPath(this, uri);
                    if (StringUtil.isEmpty(file_url)) return mediaDatas;
                    LogUtils.error("===path==" + file_url);
                    File file = new File(file_url);
                    if (file.exists()) {
                        MediaData mediaData = new MediaData();
                        mediaData.setOriginalDataPath(file_url);
                        // The length is narrowed to int, so it is exact only below 2^31 bytes; a
                        // 3,000,000,000-byte file becomes 3,000,000,000 - 4,294,967,296 =
                        // -1,294,967,296.
                        mediaData.setSize((int) file.length());
                        mediaData.setTitle(file.getName());
                        if (!mediaDatas.contains(mediaData)) {
                            mediaDatas.add(mediaData);
                        }
                    } else {
                        SpaceUtils.showToast(this, "此文件不存在");
                    }
                }
            } else {
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    int count = clipData.getItemCount();
                    if (count > 0) {
                        List<String> strings = new ArrayList<>();
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            String file_url = OpenFiles.getPath(this, uri);
                            File file = new File(file_url);
                            if (file.exists()) {
                                MediaData mediaData = new MediaData();
                                mediaData.setOriginalDataPath(file_url);
                                mediaData.setSize((int) file.length());
                                mediaData.setSize((int) file.length());
                                mediaData.setTitle(file.getName());
                                if (!mediaDatas.contains(mediaData)) {
                                    mediaDatas.add(mediaData);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mediaDatas;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the storage request from addFile. For code 3 and code 19, a denial only shows
        // a toast naming the needed setting, and nothing is retried.
        switch (requestCode) {
            case 19:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 3: {
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
            }
        }
    }

    /**
     * Bound to this activity through WeakRefHandler. Message 10001 shows an information dialog
     * only while download_count is 0. Message 10002 shows msg.obj as a toast, and that object must
     * be a String or the cast throws.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    try {
                        if (download_count == 0) {
                            new CommonDialogNew2.Builder(CloudResourcesFolderListMoveActivity.this)
                                    .setCancelContent(getString(R.string.str_back_1))
                                    .setTitle(getString(R.string.str_space_81))
                                    .setContent(getString(R.string.str_space_604))
                                    .setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                                    .create()
                                    .show();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case 10002:
                    String errorMsg = (String) msg.obj;
                    SpaceUtils.showToast(CloudResourcesFolderListMoveActivity.this, errorMsg);
                    break;
            }

        }
    };


    LoadingDialog loaddingDialog = null;

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // Only the first back press (repeat count 0) opens the exit confirmation and returns
            // false, leaving the event unconsumed. Every other key, including a repeated back,
            // returns true and is consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                showExitDialog();
                return false;
            } else {
                return true;
            }
        }

    };



    /**
     * Sort field and direction sent with every list request. The default is creation date, newest
     * first. onClick always sets both together.
     */
    private String order_field = "create_at", order_direction = "desc";
    /**
     * Read by the default-folder header click and by initDefaultViewData; while it is null, both
     * do nothing.
     */
    private ResourcesFolderBean defaultResourceBean;
    private String status = "";

    private void initUploadFileNameFsizeView() {
        // Highlights the label that matches order_field with color_1 and dims the other two with
        // color_4. An empty or unknown field leaves all colours unchanged.
        if (!StringUtil.isEmpty(order_field)) {
            switch (order_field) {
                case "create_at":
                    tv_create_date.setTextColor(getResources().getColor(R.color.color_1));
                    tv_modify_date.setTextColor(getResources().getColor(R.color.color_4));
                    tv_name.setTextColor(getResources().getColor(R.color.color_4));
                    break;
                case "name":
                    tv_create_date.setTextColor(getResources().getColor(R.color.color_4));
                    tv_modify_date.setTextColor(getResources().getColor(R.color.color_4));
                    tv_name.setTextColor(getResources().getColor(R.color.color_1));
                    break;
                case "modify_at":
                    tv_create_date.setTextColor(getResources().getColor(R.color.color_4));
                    tv_modify_date.setTextColor(getResources().getColor(R.color.color_1));
                    tv_name.setTextColor(getResources().getColor(R.color.color_4));
                    break;
            }
        }
    }

    private void resetUploadFileNameFsizeViewEnable(boolean result) {
        // Sets the enabled state of the creation-date, name and size labels together; the list
        // request callbacks call it with true.
        if (result) {
            tv_create_date.setEnabled(true);
            tv_name.setEnabled(true);
            tv_file_fsize.setEnabled(true);
        } else {
            tv_create_date.setEnabled(false);
            tv_name.setEnabled(false);
            tv_file_fsize.setEnabled(false);
        }
    }

    @Override
    public void modifySuccess(ResourcesParagraphBean bean) {

    }

    @Override
    public void deleteResourceSuccess(ResourcesBean bean) {

    }


    @Override
    protected String getEmptyViewDesc() {
        return "";
    }

    @Override
    public void modifySubject(SubjectBean bean) {

    }

    @Override
    public void createFolderSuccess() {
        // A newly created folder appears only after page 0 is fetched again; the list is not
        // edited locally.
        refresh();
    }

    /**
     * 清空过期包裹
     */
    private void clearExpiredRequest() {
        // Uses RequestParams.add for the uuid. The reply is only reported through toasts, and the
        // list is not reloaded.
        RequestParams requestParams = new RequestParams();
        requestParams.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        SpaceClient.getInstance().post(this, "https://cloud.example/Api24/CollectPackage/clear_expired", requestParams, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean gData) {
                if (gData != null && gData.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "清空过期包裹成功");
                } else if (gData != null && !StringUtil.isEmpty(gData.getMessage())) {
                    SpaceUtils.showToast(getContext(), gData.getMessage());
                } else {
                    SpaceUtils.showToast(getContext(), "清空过期包裹失败");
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
    public void deleteFolderSuccess(ResourcesFolderBean bean) {

        // Removes only the first row whose folder id equals the bean's, without any server call. A
        // null bean, or a bean with an empty id, does nothing.
        if (bean == null || StringUtil.isEmpty(bean.getFolder_id()))
            return;
        if (datas != null && datas.size() > 0) {
            int len = datas.size();
            for (int i = 0; i < len; i++) {
                ResourcesFolderBean tempBean = datas.get(i);
                if (tempBean != null && !StringUtil.isEmpty(tempBean.getFolder_id()) && tempBean.getFolder_id().equals(bean.getFolder_id())) {
                    datas.remove(i);
                    break;
                }
            }
            // When the removal empties the list, the list is hidden without redrawing the adapter.
            if (datas != null && datas.size() > 0) {
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
                lvfile.setVisibility(View.VISIBLE);
            } else {
                lvfile.setVisibility(View.GONE);
            }
        }
    }

    private void modifyData(ResourcesFolderBean bean) {
        // Replaces the first row that has the same folder id with the given bean, in place, and
        // then rebinds the adapter. Rows with a null bean or an empty id are skipped during the
        // search.
        if (bean == null || StringUtil.isEmpty(bean.getFolder_id()))
            return;
        if (datas != null && datas.size() > 0) {
            int len = datas.size();
            for (int i = 0; i < len; i++) {
                ResourcesFolderBean tempBean = datas.get(i);
                if (tempBean != null && !StringUtil.isEmpty(tempBean.getFolder_id()) && tempBean.getFolder_id().equals(bean.getFolder_id())) {
                    datas.set(i, bean);
                    break;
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

    @Override
    public void refreshData() {
        // Called by the subject this activity registered with in setListener; it reloads from page
        // 0 with the current sort.
        refresh();
    }

    /**
     * 初始化固定包裹View
     */
    private void initDefaultViewData() {
        // Fills the default-folder header only when defaultResourceBean is set: the name (or empty
        // text), the formatted count, the size through SpaceUtils.getExpireStr, and the
        // modification time, falling back to the creation time when that is empty.
        if (defaultResourceBean != null) {
            if (!StringUtil.isEmpty(defaultResourceBean.getName())) {
                tvTitle.setText(defaultResourceBean.getName());
            } else {
                tvTitle.setText("");
            }
            String scount = String.format(getString(R.string.str_space_778), ""+defaultResourceBean.getCount());
            tv_num.setText(scount);
            String sf = SpaceUtils.getExpireStr(defaultResourceBean.getFsize());
            tv_file_size.setText(sf);
            if (!StringUtil.isEmpty(defaultResourceBean.getModify_at())) {
                String sday = String.format(getString(R.string.str_space_779), DateUtil.getTimeStr12(defaultResourceBean.getModify_at()));
                tv_time.setText(sday);
            } else {
                String sday = String.format(getString(R.string.str_space_779), DateUtil.getTimeStr12(defaultResourceBean.getCreate_at()));
                tv_time.setText(sday);
            }
        }
    }

    @Override
    public void clickModify(ResourcesFolderBean bean) {
        // Opens the edit screen only for folders that have a non-empty id.
        if(bean != null && !StringUtil.isEmpty(bean.getFolder_id())){
            EditResourcesFolderActivity.actionStart(this,bean);
        }
    }

    @Override
    public void clickDelete(ResourcesFolderBean bean) {
        // Sends the delete request straight away, with no confirmation dialog, for any folder with
        // a non-empty id.
        if(bean != null && !StringUtil.isEmpty(bean.getFolder_id())){
            clickDeleteReqeust(bean);
        }
    }

    private void clickDeleteReqeust(ResourcesFolderBean bean) {
        // Deletes by folder_id without editing the local list. On success it shows a toast and
        // signals RefreshUserSubject, which this activity is registered with.
        RequestParams requestParams = new RequestParams();
        requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        requestParams.put("folder_id",bean.getFolder_id());

        SpaceClient.getInstance().post(this, "https://cloud.example/Api24/ResourcePackageFolder/delete", requestParams, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean gData) {
                if (gData != null && gData.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "删除资源夹成功");
                    RefreshUserSubject.getInstance().refreshData();
                } else if (gData != null && !StringUtil.isEmpty(gData.getMessage())) {
                    DialogNewActivity.actionStart(getContext(), gData.getMessage());
                } else {
                    DialogNewActivity.actionStart(getContext(), "删除资源夹失败");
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
    public void modifyFolderSuccess(ResourcesFolderBean bean) {
        // The edited folder is reloaded from the server by fetching page 0 again, not patched
        // locally through modifyData.
        refresh();
    }


    @Override
    public void clickMode(ResourcesBean data) {

    }


    @Override
    public void clickLocalDelete(MediaData data) {

    }

    @Override
    public void clickResend(ResourcesBean data) {

    }

    @Override
    public void clickDelete(ResourcesBean data) {

    }

    @Override
    public void clickShare(ResourcesBean data) {

    }

    @Override
    public void clickShareWebchat(ResourcesBean data) {

    }

    @Override
    public void clickCopy(ResourcesBean data) {

    }

    @Override
    public void clickReadOnlyMessage(ResourcesBean data) {

    }

    @Override
    public void clickRecallSquare(ResourcesBean data) {

    }

    @Override
    public void clickRecall(ResourcesBean data) {

    }

    @Override
    public void createResourceSuccess() {

    }

    @Override
    public void refreshSubjectData() {

    }


    @Override
    public void clickSetSuspended(ResourcesBean bean) {

    }

    @Override
    public void clickTop(ResourcesParagraphBean bean) {

    }

    @Override
    public void clickModify(ResourcesBean bean) {

    }

    @Override
    public void clickModify(ResourcesParagraphBean bean) {

    }

    @Override
    public void clickDelete(ResourcesParagraphBean bean) {

    }

    @Override
    public void clickMove(ResourcesBean bean) {

    }

    @Override
    public void modifyResourceSuccess(ResourcesBean bean) {

    }

    @Override
    public void clickInsert2(ResourcesParagraphBean bean) {

    }

    @Override
    public void clickInsert1(ResourcesParagraphBean bean) {

    }

    @Override
    public void clickMove1(ResourcesParagraphBean bean) {

    }

    @Override
    public void clickMove2(ResourcesParagraphBean bean) {

    }

    @Override
    public void clickEnd(ResourcesParagraphBean bean) {

    }

    @Override
    public void clickCancelSuspended(ResourcesBean bean) {

    }

    @Override
    public void clickModifyContent(ResourcesBean bean) {

    }

    @Override
    public void clickDownload(ResourcesFolderBean bean) {

    }

    @Override
    public void clikRename(ResourcesFolderBean bean) {

    }

    @Override
    public void clickMove(ResourcesFolderBean bean) {

    }

    @Override
    public void clickCCFlash(ResourcesBean data) {

    }

    @Override
    public void clickShow(ResourcesFolderBean bean) {

    }

    @Override
    public void clickView(ResourcesFolderBean bean) {

    }


}
