/*
 * Shows the links stored in one link folder as a paged, sortable list, and runs the folder-level
 * and link-level actions offered from its menus and bottom bar. The folder bean arrives as the
 * "data" extra, fills the header, and is updated from each list response. getDateList fetches
 * pages into datas, which the adapter renders: refresh restarts at page 0, and loadMore appends
 * the next page when scrolling stops short of the server total. A long click turns on selection
 * mode and rebuilds the comma-separated ids string that the move, delete, mark and package actions
 * read. The file and publish subjects are subscribed in setListener and released in onDestroy, and
 * request codes tie each picker started here to a branch of onActivityResult.
 */
package cc.xwg.space.ui.linkfolder;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import cc.xwg.space.bean.LinkFolderBean;
import cc.xwg.space.bean.LinkInfoNew;
import cc.xwg.space.bean.LinkListResult;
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
import cc.xwg.space.ui.albumNew.TagSelectActivity;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.detail.IFDetailView;
import cc.xwg.space.ui.linkNew.ILinkViewNew;
import cc.xwg.space.ui.linkNew.LinkDetailNewActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.netalbum.NativePhotoListForUploadActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 外链文件列表
 */
public class LinkListActivity extends PBaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener,
        FileObserver,
        DownloadFileManager.DownloadFileListener,
        IFDetailView,
        PublishDataObserver,
        ItemLongClickListener, ILinkViewNew {
    /**
     * List that renders datas through adapter; its scroll listener drives paging.
     */
    private ListView lvfile;
    /*顶部标题*/
    private TextView title, tv_upload_time, tv_file_name, tv_file_fsize, tv_add_file;
    /**
     * Read from the optional "key_from" extra in initData; it is null when the caller did not
     * supply it.
     */
    private String key_from;
    /*文件数量和大小*/
    private TextView images_sum, images_fsize, media_time;
    /**
     * Display size read from DensityUitl in initData.
     */
    private int[] widthHeight;
    /**
     * Folder whose links are listed. It comes from the "data" extra, is patched with the title,
     * size and count from each list response, and is replaced by the folder editor's result.
     */
    private LinkFolderBean folderInfo;
    /*底部操作控件*/
    private TextView textview1, textview2, textview3, textview4, textview5, textview6;
    /*是否本人的网盘文件夹*/
    private boolean isMinePage;
    /**
     * Field that shares its type's name; downloadSuccess hands it to downloadOrOpenFile when a
     * download was started in order to open the file.
     */
    private LinkInfoNew LinkInfoNew;
    private LinearLayout layout_bottom, layout_search_1;
    public LinkListNew2Adapter adapter;
    /**
     * Rebuilt by longClick from the adapter's selection, set to a single id by clickMove, and
     * emptied by resetSelectView; the bulk actions treat an empty value as nothing selected.
     */
    private String ids;//选中的外链的ids,逗号分割
    private PopupWindow popupWindow;//文件夹弹框
    private ImageView detail;
    /**
     * Total number of links reported by the server in the last list response; scroll paging stops
     * once the adapter holds this many rows.
     */
    private int dataCount;
    /**
     * Request modes: initData sets MODE_INIT, refresh sets MODE_REFRESH and loadMore sets
     * MODE_LOADMORE. The failure handlers roll back the page only in MODE_LOADMORE.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    private int mode;
    /**
     * Index of the bottom row on screen, updated on each scroll callback.
     */
    private int lastVisibleItem;
    /**
     * Zero-based page sent as the "p" parameter. When a reply arrives, 0 makes it replace datas
     * and any higher value makes it append.
     */
    private int pageIndex = 0;
    /**
     * Page size sent as "pagesize".
     */
    private int pageCount = 20;
    private String tags;
    private String timestamp;
    private TextView tv_result;
    /**
     * Rows backing the adapter. The adapter is built with this same list, so changes made here
     * appear after notifyDataSetChanged.
     */
    private ArrayList<LinkInfoNew> datas = new ArrayList<>();
    /**
     * Per-key cache results; cachePhotoStatusSuccess reports success only when each value is true.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<>();
    private int cacheStatus;
    /**
     * When true, backPage checks the cache results before leaving the screen.
     */
    private boolean downLoading;
    private TextView tvCache;
    private boolean iscache = true;
    /**
     * Downloads still outstanding; downloadSuccess counts it down and posts the completion message
     * when it reaches zero.
     */
    private int download_count;
    /**
     * Loading dialog that both download callbacks dismiss when it is present.
     */
    private LoadingDialog dialog;
    /**
     * Sort column and direction sent with each list request; the three sort headers change them
     * and trigger a reload from page 0.
     */
    private String order_field = "modify_at";
    private String order_direction = "desc";

    /**
     * The folder travels as the "data" extra, which initData reads back with getSerializableExtra,
     * so the bean has to be Serializable for the cast to succeed.
     */
    public static void actionStart(Activity act, LinkFolderBean folderInfo) {
        act.startActivity(new Intent(act, LinkListActivity.class).putExtra("data", folderInfo));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_link_list;
    }

    /**
     * Receives download outcomes so the dialog and the toast are built in handleMessage rather
     * than inside the download callbacks. Message 10001 opens the completion dialog only if
     * download_count is still zero when the message is handled. Message 10002 shows msg.obj as a
     * toast, so its obj has to be a String.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    // A failure while building or showing the dialog is caught and printed, so one
                    // bad message does not stop the handler from processing later ones.
                    try {
                        if (download_count == 0) {
                            new CommonDialogNew2.Builder(LinkListActivity.this)
                                    .setCancelContent(getString(R.string.str_back_1))
                                    .setTitle(getString(R.string.str_space_81))
                                    .setContent(getString(R.string.str_space_604))
                                    .setIsCouple(false)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            LinkInfoNew info = LinkListActivity.this.LinkInfoNew;
                                        }
                                    }).create()
                                    .show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 10002:
                    String obj = (String) msg.obj;
                    SpaceUtils.showToast(LinkListActivity.this, obj);
                    break;
                default:
                    break;
            }
        }
    };

    LoadingDialog loaddingDialog = null;

    /**
     * Key listener for dialogs. The first press of Back (repeat count 0) opens the exit prompt and
     * returns false, so the dialog still handles that key. Any other key event, including
     * held-down Back repeats, returns true and is consumed.
     */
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
    protected void findViews() {
        // The views bound here are used without null checks in setListener and initData, so those
        // two methods rely on this one having run first.
        findTitleView();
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
        tv_upload_time = (TextView) findViewById(R.id.tv_upload_time);
        tv_file_name = (TextView) findViewById(R.id.tv_file_name);
        tv_file_fsize = (TextView) findViewById(R.id.tv_file_fsize);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        layout_search_1 = (LinearLayout) findViewById(R.id.layout_search_1);
        detail = (ImageView) findViewById(R.id.detail);
        tv_result = (TextView) findViewById(R.id.tv_result);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Wires clicks to onClick and subscribes to the file and publish subjects, which onDestroy
     * unsubscribes again. It also installs the scroll listener that drives paging.
     */
    @Override
    protected void setListener() {
        // Each view wired here routes to onClick, which dispatches on the view id. PopupWindowUtil
        // popups are also given this activity, and their item ids are handled in the same method.
        ivRight.setOnClickListener(this);
        ivRight2.setOnClickListener(this);
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        textview6.setOnClickListener(this);
        detail.setOnClickListener(this);
        tv_upload_time.setOnClickListener(this);
        tv_file_name.setOnClickListener(this);
        tv_file_fsize.setOnClickListener(this);
        // tv_add_file is wired by id without being stored; its clicks share the branch of ivRight2
        // and open the link publisher for this folder.
        findViewById(R.id.tv_add_file).setOnClickListener(this);
        //文件订阅
        FileUserSubject.getInstance().registerDataSubject(this);

        //注册上传订阅者
        PublishDataSubject.getInstance().registerDataSubject(this);

        lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {
            // When scrolling settles (state 0, idle) and the adapter shows fewer rows than
            // dataCount, loadMore fetches the next page. Example: with a total of 45 and 20 rows
            // loaded it asks for page 1; at 40 rows it asks for page 2; at 45 rows it stops.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //加载更多
                if (scrollState == 0 &&
                        adapter.getCount() < dataCount) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Position of the bottom visible row; for example, first row 10 with 8 rows
                // visible gives 17.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    /**
     * Styles the title bar, reads the intent extras and creates the adapter once. It then either
     * loads cached content when offline, or shows the folder header and requests page 0. The whole
     * body sits in a try, so any exception is printed and leaves the screen partly set up; one
     * example is a missing "data" extra, which leaves folderInfo null.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        try{
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText("外链夹");

        Drawable drawable = getResources().getDrawable(R.drawable.icon_detail_more_11);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ivRight.setImageDrawable(drawable);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setPadding(40, 30, 0, 30);


        Drawable drawable2 = getResources().getDrawable(R.drawable.icon_add_4);
        drawable2.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ivRight2.setImageDrawable(drawable2);
        ivRight2.setVisibility(View.VISIBLE);
        ivRight2.setPadding(60, 30, 10, 30);

            widthHeight = DensityUitl.getDisplayWidthHeight();
        folderInfo = (LinkFolderBean) getIntent().getSerializableExtra("data");
        key_from = getIntent().getStringExtra("key_from");

        isMinePage = true;
        // The adapter receives this activity as its context and in both listener slots, and shares
        // datas with it, so list replies only need notifyDataSetChanged.
        if (adapter == null) {
            adapter = new LinkListNew2Adapter(this,datas,folderInfo.getLink_num(), this,this);
            lvfile.setAdapter(adapter);
        }
        // When offline, no request is sent and initCacheData supplies the content. When online,
        // the header is filled from the intent's bean before the first page arrives.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            initCacheData();
        } else {
            mode = MODE_INIT;
            initfolderInfoDataView();
            refresh();
        }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Restarts at page 0. The reply then clears datas before adding rows, so this works as a full
     * reload after sorting, editing, moving, deleting or publishing.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount, pageIndex);
    }

    /**
     * pageIndex is advanced before the request and is rolled back if the request fails.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        // Example: with page 1 loaded, this requests page 2; if that request times out or fails,
        // the handlers set pageIndex back to 1.
        pageIndex++;
        getDateList(pageCount, pageIndex);
    }


    /**
     * Posts one page request with the user's uuid, the folder id, the zero-based page, the page
     * size and the current sort, then merges the reply into datas. The page is passed in rather
     * than read from the field, so the failure handlers can compare it with pageIndex when the
     * reply comes back.
     */
    private void getDateList(int pageSize, int pageindex) {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("linkfolder_id", folderInfo.getLinkfolder_id());
        params.add("p", String.valueOf(pageindex));
        params.add("pagesize", String.valueOf(pageSize));
        params.add("lastopen", "1");

        params.add("order_field", order_field);
        params.add("order_direction", order_direction);

        // The sort headers are disabled for the duration of the request. The success, timeout and
        // failure callbacks each enable them again, so the sort order cannot be switched while a
        // page is in flight.
        resetUploadFileNameFsizeViewEnable(false);

        SpaceClient.getInstance().post(this, "https://api.space.example/Api/Link/get_list", params,
                new SpaceHttpHandler<LinkListResult>(this, mode == MODE_INIT) {

                    @Override
                    public void onGetDataSuccess(final LinkListResult result) {
                        resetUploadFileNameFsizeViewEnable(true);
                        if(result != null){
                            // Server totals overwrite the folder bean so the header count and size
                            // match the list. The title and size are kept as they were when the
                            // reply leaves them empty.
                            dataCount = result.total;

                            if(!StringUtil.isEmpty(result.title)){
                                folderInfo.setTitle(result.title);
                            }

                            if(!StringUtil.isEmpty(result.fsize))
                                folderInfo.setFsize(result.fsize);
                            folderInfo.setLink_num(result.total);
                            initfolderInfoDataView();

                            //查询集合中数据
                            if (pageIndex > 0) {
                                // Reached when pageIndex is above 0 at reply time. The page's rows
                                // go after those already shown, and a null list adds nothing.
                                ArrayList<LinkInfoNew> albumList = new ArrayList<>();

                                if(result.list != null){
                                    for(LinkInfoNew lin: result.list){
                                        albumList.add(lin);
                                    }

                                    datas.addAll(albumList);
                                }
                            } else {
                                // Page 0 replaces everything, so rows from an earlier sort or a
                                // removed link disappear. An empty or null list leaves datas
                                // empty.
                                datas.clear();
                                if (result.list != null && result.list.size() > 0) {
                                    ArrayList<LinkInfoNew> albumList = new ArrayList<>();

                                    for(LinkInfoNew lin: result.list){
                                        albumList.add(lin);
                                    }

                                    datas.addAll(albumList);

                                }

                                int count = datas.size();

                            }
                            // With rows, the adapter is notified and the list is shown. With none,
                            // the list is hidden and the adapter is not notified.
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
                        resetUploadFileNameFsizeViewEnable(true);
                        // Undoes loadMore's increment only if this reply belongs to a load-more
                        // request and pageIndex still equals the page that was requested. If a
                        // refresh has reset it to 0 in the meantime, it stays 0. Example: page 3
                        // requested and timed out leaves pageIndex at 2.
                        if (mode == MODE_LOADMORE && pageIndex == pageindex) pageIndex = pageindex - 1;
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        resetUploadFileNameFsizeViewEnable(true);
                        // Same rollback rule as the timeout case.
                        if (mode == MODE_LOADMORE && pageIndex == pageindex) pageIndex = pageindex - 1;
                    }
                });
    }



    /**
     * True while fewer rows are held than the server total; for example, 40 of 45 gives true and
     * 45 of 45 gives false.
     */
    protected boolean hasMore() {
        return (datas.size() < dataCount) ? true : false;
    }


    /**
     * Single dispatcher for the title icons, the sort headers, the bottom bar and the items of the
     * popups opened from this screen. Bottom-bar actions other than select-all first check that
     * ids is non-empty and otherwise show a prompt instead.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llUploadImg) {
            Intent intent = new Intent(this, NativePhotoListForUploadActivity.class);
            intent.putExtra("linkfolder_id", folderInfo.getLinkfolder_id());
            startActivity(intent);

            // The photo selector is cleared right after the upload screen starts, so it begins
            // with no picks.
            PhotoSelector.getInstance().clearImages();

        } else if (id == R.id.ivRight) {
            // Selection mode ends before the folder menu opens.
            resetSelectView();
            PopupWindowUtil.getInstance().showLinkFolderMgrPop(this, ivRight, this);
        } else if (id == R.id.detail) {
            resetSelectView();
            PopupWindowUtil.getInstance().showAlbumMgrPop(this, detail, this);
        } else if (id == R.id.tvShow) {
            dimissPopuWindow();
            if (folderInfo != null && !StringUtil.isEmpty(folderInfo.getLinkfolder_id())) {
                // Packages the whole folder: its id, size and title go into PackageInfo with the
                // "link" type. This branch requires a folder id.
                SendPackagesActivity.actionStart(LinkListActivity.this, PackageInfo.toInfo("link", 7, folderInfo.getLinkfolder_id(), "", "", folderInfo.getFsize(), folderInfo.getTitle()));
            }
        } else if (id == R.id.tvEditAlbum) {
            dimissPopuWindow();
            onclickEditAlbum(v);
        } else if (id == R.id.tvDelAlbum) {
            dimissPopuWindow();
            onclickDelAlbum(v);
        } else if (id == R.id.tvCache) {
            dimissPopuWindow();
            clickCache();
        } else if (id == R.id.tvUploadAlbum || id == R.id.tv_add_file || id == R.id.ivRight2) {
            dimissPopuWindow();

            // Upload, the add-file header and the second title icon all open the link publisher
            // for this folder.
            PublishLinkNewActivity.actionStart(this, "link", folderInfo);
        } else if (id == R.id.textview1) {
            //下载

            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getContext(), "请选择外链");
                return;
            }

            // Selection mode ends right after the download starts, which also empties ids.
            downloadSelectFile();
            resetSelectView();

        } else if (id == R.id.textview2) {
            //移动
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getContext(), "请选择外链");
                return;
            }

            // Request code 113 is matched in onActivityResult, which moves whatever ids holds when
            // the chosen folder comes back.
            Intent i = new Intent(this, LinkFolderListMoveActivity.class);
            i.putExtra("isResult", true);
            startActivityForResult(i, 113);

        } else if (id == R.id.textview3) {
            //删除

            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getContext(), "请选择外链");
                return;
            }

            // Deletion runs only after the user confirms; ids is read at the moment the confirm
            // button is pressed.
            new CommonDialogNew2.Builder(LinkListActivity.this).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteFile2(ids);
                        }
                    }).setContent("您确定删除吗？")
                    .setOutTouchDismiss(false)
                    .create()
                    .show();


        } else if (id == R.id.textview4) {
            //全选
            if (adapter.isSelectAll()) {
                // Toggles select-all and swaps the label and the top icon to match the new state;
                // initSelectAllView applies the same label and icon pairing.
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

        } else if (id == R.id.textview5) {
            //更多操作
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getContext(), "请选择外链");
                return;
            }
            showMoreMgrPop();

        } else if (id == R.id.textview6) {
            //打包发送
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getContext(), "请选择外链");
                return;
            }
            show();
            resetSelectView();

        } else if (id == R.id.tvMarkAll) {
            dimissPopuWindow();
            markLinkAll();
        } else if (id == R.id.tvMarkAllClear) {
            dimissPopuWindow();
            markLinkClearAll();
        } else if (id == R.id.tvMove) {
            dimissPopuWindow();

            Intent i = new Intent(this, LinkFolderListMoveActivity.class);
            i.putExtra("isResult", true);
            startActivityForResult(i, 113);
        } else if (id == R.id.tvDownload) {
            dimissPopuWindow();

            downloadImages();
            resetSelectView();
        } else if (id == R.id.tvModifyTimestamp) {
            dimissPopuWindow();

            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getContext(), "请选择外链");
                return;
            }
        } else if (id == R.id.tv_upload_time) {
            // Each sort header sets the column and direction, recolours the headers to mark the
            // active one, and reloads from page 0. Upload time and size sort descending; name
            // sorts ascending.
            order_field = "modify_at";
            order_direction = "desc";

            initUploadFileNameFsizeView();
            refresh();
        } else if (id == R.id.tv_file_name) {
            order_field = "title";
            order_direction = "asc";
            initUploadFileNameFsizeView();
            refresh();
        } else if (id == R.id.tv_file_fsize) {
            order_field = "fsize";
            order_direction = "desc";
            initUploadFileNameFsizeView();
            refresh();
        }  else if (id == R.id.tvSelect) {
            dimissPopuWindow();
            // Turns on the adapter's checkboxes from the menu, without a long click.
            adapter.setSelect(true);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds the edit/delete popup anchored under the detail icon. The inflated view has not been
     * measured yet, so getMeasuredWidth returns 0 and the x offset works out to the detail width
     * minus 300 px. For example, a 60 px icon shifts the popup 240 px left. The empty
     * BitmapDrawable background lets outside touches dismiss the popup.
     */
    private void showAlbumMgrPop() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);
        view.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        view.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
        TextView tvEditAlbum = (TextView) view.findViewById(R.id.tvEditAlbum);
        TextView tvDelAlbum = (TextView) view.findViewById(R.id.tvDelAlbum);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(detail, -view.getMeasuredWidth() + detail.getWidth() - 150 * 2, 0);
    }

    /**
     * Closes both the popup owned here and the one shown through PopupWindowUtil, because onClick
     * handles items from either without knowing which one was open.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    /**
     * Requires a network connection. The editor returns the updated folder under request code
     * 10010; onActivityResult then replaces folderInfo and redraws the header.
     */
    public void onclickEditAlbum(View v) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        Intent intent = new Intent(getApplicationContext(), LinkFolderEditActivity.class);
        intent.putExtra("data", folderInfo);
        startActivityForResult(intent, 10010);
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    public void clickCache() {
    }

    /**
     * On Wi-Fi, caching starts at once; on mobile data it waits for confirmation; offline, it
     * shows the network error instead.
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
                    })
                    .create()
                    .show();
        } else {
            cachePhotos();
        }
    }

    private void cachePhotos() {
    }

    /**
     * Clears downLoading as a side effect, then reports whether each cache entry succeeded; an
     * empty map counts as success. Example: entries true and false give false.
     */
    private boolean cachePhotoStatusSuccess() {
        this.downLoading = false;
        for (Map.Entry<String, Boolean> item : cacheLargeImage.entrySet()) {
            if (!item.getValue()) {
                return false;
            }
        }
        return true;
    }

    private void CheckChachePhotoFailed() {
    }

    private void cacheWebView(String url) {
    }

    /**
     * Deletes the whole folder after confirmation. On status 0 it notifies RefreshUserSubject
     * observers and closes this screen; any other status shows the failure prompt.
     */
    public void onclickDelAlbum(View v) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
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
                        RequestParams params = new RequestParams();
                        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                        params.put("linkfolder_id", folderInfo.getLinkfolder_id());
                        SpaceClient.getInstance().post(getApplicationContext(), "https://api.space.example/Api/Album/remove", params,
                                new SpaceHttpHandler<BaseBean>(getApplicationContext(), true) {
                                    @Override
                                    public void onGetDataSuccess(BaseBean data) {
                                        if (data != null && data.getStatus() == 0) {
                                            SpaceUtils.showToast(getApplicationContext(), "删除外链夹成功");
                                            //接收刷新数据通知
                                            RefreshUserSubject.getInstance().refreshData();
                                            finish();
                                        } else {
                                            DialogNewActivity.actionStart(getContext(), "删除外链夹失败");
                                        }
                                    }
                                });
                    }
                }).create()
                .show();
    }

    @Override
    public void motifyFileFolderName(String name) {
        title.setText(name);
    }

    /**
     * Removes the two subscriptions made in setListener, so the subjects stop calling into this
     * activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消文件订阅
        FileUserSubject.getInstance().unregisterDataSubject(this);

        //取消上传订阅
        PublishDataSubject.getInstance().unregisterDataSubject(this);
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
     * Leaves at once unless caching is running. Because cachePhotoStatusSuccess resets
     * downLoading, a first Back with any failed entry shows the exit prompt, and a second Back
     * finishes directly.
     */
    private void backPage() {

        if (this.downLoading) {
            if (cachePhotoStatusSuccess()) {
                finish();
            } else {
                showExitDialog();
            }
        } else {
            finish();
        }
    }

    /**
     * The screen finishes only from the confirm button; cancelling keeps it open.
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
                })
                .create()
                .show();
    }


    /**
     * Dismisses the loading dialog first. For a plain download it counts download_count down,
     * never below zero, and posts the completion message at zero; with 3 downloads, for example,
     * the dialog appears after the third success. For a download that opens a file, it passes the
     * LinkInfoNew field to downloadOrOpenFile instead.
     */
    @Override
    public void downloadSuccess(String fileName, boolean isOpen) {
        if (dialog != null) {
            dialog.dismissDialog();
        }

        if (!isOpen) {

            if (download_count > 0) {
                download_count--;
            }
            if (download_count == 0) {
                handler.obtainMessage(10001, "下载成功").sendToTarget();
            }
        } else {
            downloadOrOpenFile(LinkInfoNew);
        }
    }

    /**
     * Any failure becomes a toast through the handler; download_count is left unchanged.
     */
    @Override
    public void downloadFailed(String fileName, int error, boolean isOpen) {
        if (dialog != null) {
            dialog.dismissDialog();
        }

        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }


    @Override
    public void finishView() {

    }

    @Override
    public void initData(ContentInfo info) {

    }

    @Override
    public void setCommentNum(int num) {

    }

    @Override
    public void setPriaseNum(int num) {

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
    public void cancelPraised() {

    }

    @Override
    public void doPraised(String praised_id) {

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
    public void toImageView(int index, String[] url) {

    }

    @Override
    public void toVideoView(String musicName) {

    }

    @Override
    public void toCommentView(String work_id, String user_id, String filename,
                              String mimetype, String parent) {

    }

    @Override
    public void delCommentSuccess(String typeName, String id) {

    }

    @Override
    public void showCommentDialog(int from_type, String id, String toUserId,
                                  String toUserName, String comment) {

    }

    @Override
    public void toUserView(String user_id) {


    }

    @Override
    public void modifyFile(FileBean mFileBean) {

    }

    @Override
    public void uploadSuccess(Object obj, String id) {

    }

    @Override
    public void progress(int index, UploadResult result, int type) {

    }

    @Override
    public void startPublishData(Object data) {

    }

    @Override
    protected String getEmptyViewDesc() {
        return "";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * A completed publish reloads from page 0, so a new link appears at its place in the current
     * sort.
     */
    @Override
    public void publishSuccess(Object data) {
        refresh();
    }

    /**
     * The error payload's toString is shown as a prompt; a null payload shows nothing.
     */
    @Override
    public void publishError(Object data) {
        try {
            if (data != null)
                DialogNewActivity.actionStart(getContext(), data.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on the long-click callback. It shows the bottom action bar and pads the list by 60dp so
     * the bar does not cover the last row, syncs the select-all button, and rebuilds ids from the
     * adapter's selected links. Example: selected links 11, 12 and 15 give "11,12,15"; an empty
     * selection gives "".
     */
    @Override
    public void longClick(final String index) {

        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.VISIBLE);
        int bottom = SpaceUtils.dip2px(this, 60);
        lvfile.setPadding(0, 0, 0, bottom);
        initSelectAllView();
        StringBuilder sb = new StringBuilder();
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                sb.append(adapter.getSelectPhotos().get(i).getLink_id());
                if (i < adapter.getSelectPhotos().size() - 1)
                    sb.append(",");
            }
            ids = sb.toString();
        } else {
            ids = "";
        }

    }

    /**
     * Makes the select-all button reflect the adapter's current state, using the same label and
     * icon pairs as the toggle in onClick.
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
     * The more-actions popup is anchored to textview5, and its items come back to onClick.
     */
    private void showMoreMgrPop() {
        PopupWindowUtil.getInstance().showMoreImageListMgrPop(this, textview5, this);
    }

    /**
     * Stars each id in ids in one request. On status 0 it leaves selection mode and reloads; with
     * an empty ids nothing is sent.
     */
    private void markAllPhotos() {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 1);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(this, "https://api.space.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (data != null && data.getStatus() == 0) {
                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                        refresh();
                    } else {
                        if (!StringUtil.isEmpty(data.getMessage()))
                            DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                        else {
                            DialogNewActivity.actionStart(getContext(), "设置标星失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Counterpart of markAllPhotos that sends the same parameters to the cancel endpoint.
     */
    private void markAllPhotosClear() {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 1);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(this, "https://api.space.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (data != null && data.getStatus() == 0) {
                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                        refresh();
                    } else {
                        if (!StringUtil.isEmpty(data.getMessage()))
                            DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                        else {
                            DialogNewActivity.actionStart(getContext(), "清除标星失败");
                        }
                    }
                }
            });
        }
    }


    /**
     * Only results with RESULT_OK (-1) are handled, and the request code picks the branch. 113 is
     * the folder picker, 102 returns tags, 10010 is the folder editor, and 104 simply reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            if (requestCode == 113) {
                // The chosen folder comes back as the "data" extra. The move runs only after
                // confirmation and sends ids, as it stands at that moment, together with the
                // target folder id. Success leaves selection mode, reloads this list and notifies
                // RefreshUserSubject.
                final LinkFolderBean album = (LinkFolderBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(LinkListActivity.this)
                        .setContent("您确定移动外链到外链夹《" + album.getTitle() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                RequestParams params = new RequestParams();
                                params.put("type", "link");
                                params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                                params.put("source_ids", ids);
                                params.put("folder_id", album.getLinkfolder_id());
                                SpaceClient.getInstance().post(LinkListActivity.this, "https://api.space.example/Api/CloudFolder/move", params,
                                        new SpaceHttpHandler<BaseBean>(LinkListActivity.this, true) {
                                            @Override
                                            public void onGetDataSuccess(BaseBean data) {
                                                if (data != null && data.getStatus() == 0) {
                                                    SpaceUtils.showToast(getApplicationContext(), "移动成功");
                                                    resetSelectView();
                                                    refresh();
                                                    RefreshUserSubject.getInstance().refreshData();
                                                } else {
                                                    if (data != null && !StringUtil.isEmpty(data.getMessage()))
                                                        DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                                                    else {
                                                        DialogNewActivity.actionStart(getContext(), "移动失败");
                                                    }
                                                }
                                            }
                                        });
                            }
                        }).show();

            } else if (requestCode == 101) {
                data.getStringExtra("data");
            } else if (requestCode == 102) {
                // A non-empty tags result ends selection mode and reloads; empty tags change only
                // the field.
                tags = data.getStringExtra("tags");
                if (!StringUtil.isEmpty(tags)) {
                    resetSelectView();
                    refresh();
                }
            } else if (requestCode == 10010) {
                // The edited folder replaces folderInfo, and the header is redrawn only when the
                // result carried a bean.
                folderInfo = (LinkFolderBean) data.getSerializableExtra("data");
                if(folderInfo != null){
                    initfolderInfoDataView();
                }
            } else if (requestCode == 104) {
                resetSelectView();
                refresh();
            } else if (requestCode == 10012) {

                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                    }
                }.start();
            }
        }
    }

    /**
     * With links selected, the title-bar back button only leaves selection mode; with none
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

    /**
     * Does nothing unless the adapter is in selection mode. Otherwise it hides the bottom bar,
     * removes the list padding added by longClick, clears the adapter's selection, blanks the
     * centre title and empties ids.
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
     * Packages the selected links: it joins their ids with commas and adds up only the sizes that
     * are numeric. Example: ids 1, 2 and 3 with sizes "100", "abc" and "50" give "1,2,3" and a
     * size of 150. Nothing happens when no link is selected.
     */
    private void show() {
        try{
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            StringBuilder sb = new StringBuilder();
            long fileSize = 0;
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                sb.append(adapter.getSelectPhotos().get(i).getLink_id());
                String fsize = adapter.getSelectPhotos().get(i).getFsize();
                if(StringUtil.isNumeric(fsize))
                    fileSize+=Long.parseLong(fsize);

                if (i < adapter.getSelectPhotos().size() - 1)
                    sb.append(",");
            }
                SendPackagesActivity.actionStart(this, PackageInfo.toInfo("link", 5, "", "", sb.toString(), "" + fileSize, ""));
                }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Removes all the given links in one request. On status 0 it hides the bottom bar, reloads and
     * notifies RefreshUserSubject; otherwise it shows the failure prompt.
     */
    private void deleteFile2(final String worksIds) {

            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("link_ids", worksIds);
            SpaceClient.getInstance().post(getContext(), "https://api.space.example/Api/Link/remove", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {

                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (data != null && data.getStatus() == 0) {
                        layout_bottom.setVisibility(View.GONE);
                        SpaceUtils.showToast(getContext(), "删除外链成功");
                        refresh();
                        RefreshUserSubject.getInstance().refreshData();

                    } else {
                        DialogNewActivity.actionStart(getContext(), "删除外链失败");
                    }

                }
            });

    }

    @Override
    public void refreshFileFolder() {
        // Observer callback; reloads the current folder from page 0.
        refresh();
    }

    @Override
    public void clickEdit(LinkInfoNew lin) {
        PublishLinkNewActivity.actionStart(this, "link", lin);
    }

    @Override
    public void clickDelete(LinkInfoNew lin) {
        deleteWorks(lin);
    }

    @Override
    public void clickShow(LinkInfoNew lin) {
                // Packages a single link the same way show packages a selection, using that link's
                // own size and title.
                SendPackagesActivity.actionStart(this, PackageInfo.toInfo("link", 5, "", "", lin.getLink_id(), lin.getFsize(), lin.getTitle()));
    }

    @Override
    public void clickMarkAll(LinkInfoNew lin) {
        // Stars one link by id; the String overload of markPhoto reloads the list on success.
        markPhoto(lin.getLink_id());
    }

    @Override
    public void clickMarkAllClear(LinkInfoNew lin) {
        markPhotoClear(lin.getLink_id());
    }

    /**
     * Asks for storage access before opening the system picker. On API 30 and up it opens the
     * all-files-access settings page if access is not yet granted; below that it requests read and
     * write storage with request code 3. The picker starts straight after either request without
     * waiting for the answer. It allows several openable files of any type and reports under
     * request code 10012.
     */
    private void addFile(){

        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
            }
        } else {
            String neededPermission1 = Manifest.permission.READ_EXTERNAL_STORAGE;
            String neededPermission2 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            int PERMISSION_CODE_EXTERNAL_STORAGE = 3;
            requestPermission2(neededPermission1, neededPermission2, PERMISSION_CODE_EXTERNAL_STORAGE);
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        intent.setType("*/*");
        // Filter to only show results that can be "opened", such as a file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择外链"), 10012);
        } catch (ActivityNotFoundException ex) {
            // Thrown when no installed app can handle the chooser intent.
            SpaceUtils.showToast(this, "亲，木有外链管理器啊-_-!!");
        }
    }

    /**
     * Codes 3 and 19 each show their own storage hint when PermissionUtils reports that the grant
     * failed; other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception E) {
                    E.printStackTrace();
                }
                break;
            case 19:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                    }
                } catch (Exception E) {
                    E.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sends a star request with parent "*" and no id list, unlike markLinkAll, which limits the
     * parent to this folder.
     */
    private void mark() {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 5);
        params.put("parent", "*");
        SpaceClient.getInstance().post(this, "https://api.space.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(getApplicationContext(), "全部标星成功");
                    refresh();
                } else {
                    if (!StringUtil.isEmpty(data.getMessage()))
                        DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                    else {
                        DialogNewActivity.actionStart(getContext(), "全部标星失败");
                    }
                }
            }
        });
    }

    /**
     * Mirror of mark that targets the cancel endpoint.
     */
    private void markClear() {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 5);
        params.put("parent", "*");
        SpaceClient.getInstance().post(this, "https://api.space.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(getApplicationContext(), "全部标星成功");
                    refresh();
                } else {
                    if (!StringUtil.isEmpty(data.getMessage()))
                        DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                    else {
                        DialogNewActivity.actionStart(getContext(), "全部标星失败");
                    }
                }
            }
        });
    }



    private void downloadImages() {

    }

    private void downloadSelectFile(){
    }


    @Override
    public void clickTag(LinkInfoNew lin) {
        if (lin != null && !StringUtil.isEmpty(lin.getLink_id())) {
            TagSelectActivity.actionStart(this, 5,lin.getLink_id(), lin.getTag_name(), true);
        }
    }

    @Override
    public void clickCopyUrl(LinkInfoNew lin) {
        // Copies the link's URL as plain text; the toast appears only when the clipboard service
        // was available.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clipData = ClipData.newPlainText("text", lin.getLink_url());
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            SpaceUtils.showToast(getContext(), "复制成功");
        }
    }

    @Override
    public void clickSubject(LinkInfoNew lin) {
        if (lin != null) {
            SubjectListActivity.actionStart(this, lin);
        }
    }

    @Override
    public void clickDetail(LinkInfoNew lin) {
        if (lin != null) {
            LinkDetailNewActivity.actionStart(this, lin);
        }
    }

    /**
     * Overload that takes the bean; unlike the String overload, it does not reload the list after
     * success.
     */
    private void markPhoto(LinkInfoNew photo) {
        if (photo != null && !StringUtil.isEmpty(photo.getLink_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 5);
            params.put("_ids", photo.getLink_id());
            SpaceClient.getInstance().post(this, "https://api.space.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (data != null && data.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                    } else {
                        if (!StringUtil.isEmpty(data.getMessage()))
                            DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                        else {
                            DialogNewActivity.actionStart(getContext(), "设置标星失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Deletes a single link without a confirmation step; on success it notifies RefreshUserSubject
     * and then reloads.
     */
    private void deleteWorks(LinkInfoNew works) {
        if (works != null && !StringUtil.isEmpty(works.getLink_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("link_ids", works.getLink_id());
            SpaceClient.getInstance().post(this, "https://api.space.example/Api/Link/remove", params, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (data != null && data.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "删除成功");
                        RefreshUserSubject.getInstance().refreshData();
                        refresh();
                    } else {
                        if (!StringUtil.isEmpty(data.getMessage()))
                            DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                        else {
                            DialogNewActivity.actionStart(getContext(), "删除失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Called by clickMarkAll; it reloads on success so the star state is redrawn.
     */
    private void markPhoto(String artId) {
        if (!StringUtil.isEmpty(artId)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 5);
            params.put("_ids", artId);
            SpaceClient.getInstance().post(this, "https://api.space.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (data != null && data.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                        refresh();
                    } else {
                        if (!StringUtil.isEmpty(data.getMessage()))
                            DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                        else {
                            DialogNewActivity.actionStart(getContext(), "设置标星失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Called by clickMarkAllClear; the cancel counterpart of markPhoto(String).
     */
    private void markPhotoClear(String artId) {
        if (!StringUtil.isEmpty(artId)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 5);
            params.put("_ids", artId);
            SpaceClient.getInstance().post(this, "https://api.space.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (data != null && data.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                        refresh();
                    } else {
                        if (!StringUtil.isEmpty(data.getMessage()))
                            DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                        else {
                            DialogNewActivity.actionStart(getContext(), "清除标星失败");
                        }
                    }
                }
            });
        }
    }

    /**当前外链夹内全部外链标星*/
    private void markLinkAll() {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 5);

        // The parent is this folder's id when one is known; otherwise the request goes out with no
        // parent.
        if(folderInfo != null && !StringUtil.isEmpty(folderInfo.getLinkfolder_id()))
        params.put("parent", folderInfo.getLinkfolder_id());

        SpaceClient.getInstance().post(this, "https://api.space.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(getApplicationContext(), "全部标星成功");
                    refresh();
                } else {
                    if (!StringUtil.isEmpty(data.getMessage()))
                        DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                    else {
                        DialogNewActivity.actionStart(getContext(), "全部标星失败");
                    }
                }
            }
        });
    }

    /**取消当前外链夹内全部外链标星*/
    private void markLinkClearAll() {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 5);
        if(folderInfo != null && !StringUtil.isEmpty(folderInfo.getLinkfolder_id()))
        params.put("parent", folderInfo.getLinkfolder_id());
        SpaceClient.getInstance().post(this, "https://api.space.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(getApplicationContext(), "取消全部标星成功");
                    refresh();
                } else {
                    if (!StringUtil.isEmpty(data.getMessage()))
                        DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                    else {
                        DialogNewActivity.actionStart(getContext(), "取消全部标星失败");
                    }
                }
            }
        });
    }


    /**
     * 显示外链夹信息
     */
    private void initfolderInfoDataView() {
        // Replaces the title only when it is non-empty. The count fills both the sum text and the
        // result text. The size line is set only for a numeric size, formatted by
        // SpaceUtils.getExpireStr. Any exception, such as a numeric size too large for a long, is
        // caught and printed.
        try {

        if (folderInfo != null) {

            if(!StringUtil.isEmpty(folderInfo.getTitle()))
                title.setText(folderInfo.getTitle());

            String sum = String.format(getString(R.string.str_space_340), folderInfo.getLink_num()+ "");
            images_sum.setText(sum);

            String result = String.format(getString(R.string.str_space_342), folderInfo.getLink_num()+ "");
            tv_result.setText(result);

            if(!StringUtil.isEmpty(folderInfo.getFsize()) && StringUtil.isNumeric(folderInfo.getFsize())){
                String fsize = String.format(getString(R.string.str_photo_list_7), SpaceUtils.getExpireStr(Long.parseLong(folderInfo.getFsize())));
                images_fsize.setText(fsize);
            }
        }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Marks the active sort header with color_1 and the other two with color_2; an unknown field
     * leaves the colours as they are.
     */
    private void initUploadFileNameFsizeView(){
        if(!StringUtil.isEmpty(order_field)){
            switch(order_field){
                case "modify_at":
                    tv_upload_time.setTextColor(getResources().getColor(R.color.color_1));
                    tv_file_name.setTextColor(getResources().getColor(R.color.color_2));
                    tv_file_fsize.setTextColor(getResources().getColor(R.color.color_2));
                    break;
                case "title":
                    tv_upload_time.setTextColor(getResources().getColor(R.color.color_2));
                    tv_file_name.setTextColor(getResources().getColor(R.color.color_1));
                    tv_file_fsize.setTextColor(getResources().getColor(R.color.color_2));
                    break;
                case "fsize":
                    tv_upload_time.setTextColor(getResources().getColor(R.color.color_2));
                    tv_file_name.setTextColor(getResources().getColor(R.color.color_2));
                    tv_file_fsize.setTextColor(getResources().getColor(R.color.color_1));
                    break;
            }
        }
    }

    /**
     * Enables or disables all three sort headers together, so getDateList and its callbacks can
     * lock and unlock sorting with one call.
     */
    private void resetUploadFileNameFsizeViewEnable(boolean isEnable){
        if(isEnable) {
            tv_upload_time.setEnabled(true);
            tv_file_name.setEnabled(true);
            tv_file_fsize.setEnabled(true);
        }else {
            tv_upload_time.setEnabled(false);
            tv_file_name.setEnabled(false);
            tv_file_fsize.setEnabled(false);
        }

    }

    /**
     * Sets ids to this one link before opening the folder picker, so the 113 result moves only
     * that link; any earlier multi-selection held in ids is overwritten.
     */
    @Override
    public void clickMove(LinkInfoNew lin) {
        if (lin != null && !StringUtil.isEmpty(lin.getLink_id())){
            ids = lin.getLink_id();
            Intent i = new Intent(this, LinkFolderListMoveActivity.class);
            i.putExtra("isResult", true);
            startActivityForResult(i, 113);
        }
    }

    private void gotoView(LinkInfoNew lin) {

    }

    private void downloadOrOpenFile(LinkInfoNew lin){

    }

    private void showDelDialog() {

    }

    private void initCacheData() {

    }

}
