/*
 * Shows and manages the members of one community package, paging the list in from the server and
 * letting the user filter it, sort it and change a member's block state, admin role, publish right
 * or remark. actionStart puts the CommunicateBean into the intent, initData reads it back, builds
 * the adapter and calls refresh, and getDateList posts the page request. Its success callback
 * either replaces or extends datas and hands that list to the adapter. The scroll listener calls
 * loadMore when the last row shows and rows are still missing. Per-member actions come back from
 * the adapter through the ICommunicateMemberView callbacks; each posts to the server and then
 * rewrites the member's row through modifyData. All of this runs on shared fields: mode,
 * pageIndex, loadingMore, dataCount, blockCount, isAll/block and order_field.
 */
package cc.xwg.space.ui.communicate;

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
import cc.xwg.space.bean.CommunicateBean;
import cc.xwg.space.bean.CommunicateMemberInfo;
import cc.xwg.space.bean.CommunicateMemberListResult;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.observer.CollectionObserver;
import cc.xwg.space.observer.CollectionUserSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.collection.ICollectView;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.videoNew.SimpleVideoPlayer;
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
import java.util.List;
import java.util.Map;

/**
 * 描述：社区通讯录
 *
 */
public class CommunicateMemeberManageActivity extends PBaseActivity implements AdapterView.OnItemClickListener,
    View.OnClickListener, CollectionObserver, ItemLongClickListener, ICollectView, ICommunicateMemberView {

    /**
     * 初始数据
     */
    public static final int MODE_INIT = 0;

    /**
     * 刷新数据
     */
    public static final int MODE_REFRESH = 1;

    /**
     * 加载更多
     */
    public static final int MODE_LOADMORE = 2;

    /**
     * Holds one of the MODE_ constants: refresh sets MODE_REFRESH and loadMore sets MODE_LOADMORE.
     * The timeout and failure callbacks in getDateList read it when they run, not when the request
     * was sent, to decide whether to roll pageIndex back.
     */
    private int mode;

    /**
     * 页码 index 从零开始
     */
    private int pageIndex = 0;

    /**
     * Sent as "pagesize" on every list request; refresh and loadMore both pass this same value, so
     * the pages stay aligned.
     */
    private int pageCount = 20;//默认的分页大小
    /**
     * Every member loaded so far, across all pages, in server order. It is given to the adapter
     * with setDatalist. modifyData replaces single entries by union_id, so each member should
     * appear only once.
     */
    private ArrayList<CommunicateMemberInfo> datas = new ArrayList<CommunicateMemberInfo>();
    private LoadingDialog dialog;
    /**
     * Set to true by cachePhotos and back to false by cachePhotoStatusSuccess. backPage reads it
     * to decide whether leaving needs a confirmation.
     */
    private boolean downLoading;
    /**
     * Maps a cached item's key to whether it was stored. One false value makes both
     * cachePhotoStatusSuccess and CheckChachePhotoFailed report failure. cachePhotos clears it
     * before each run.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<String, Boolean>();
    /**
     * cachePhotos resets it to 0. Handler message 10001 shows its dialog only while it is 0.
     */
    private int download_count;
    private boolean iscache = true;
    private int cacheStatus;
    private TextView tvCache;
    private PopupWindow popupWindow;
    /**
     * Index of the last row on screen, updated on every scroll; for example, firstVisibleItem 15
     * with 5 visible rows gives 19.
     */
    private int lastVisibleItem;
    /**
     * Blocks a second loadMore while one is still in flight. loadMore sets it, and each of the
     * three list callbacks (success, timeout, failure) clears it.
     */
    private boolean loadingMore;
    public CommunicateMemberAdapter adapter;

    /**
     * Sent as the sort key on every list request. The header taps in onClick switch it between
     * "name", "time" and "已过期", and initUploadFileNameFsizeView colours the headers from it.
     */
    private String order_field = "name";
    private String order_direction = "desc";

    private ListView lvfile;
    private String status = ""; //展示全部
    private CommunicateBean communicateBean;
    private boolean isMinePage;
    private TextView title, total_sum, block_sum, media_time, total_sum2, block_sum2;
    private TextView textview1, textview2, textview3, textview4, textview5, textview6;
    private LinearLayout layout_bottom, layout_search_1;
    private ImageView detail;

    /**
     * ids is sent as "file_ids" or "_ids" in the move, delete and mark requests. The bottom-bar
     * buttons stop with a "请选择文件" prompt while it is empty.
     */
    private String ids, timestamp, tags;
    private String key_from;
    private TextView tv_result;
    /**
     * Total member count from the last list response. The scroll listener and hasMore compare the
     * number of loaded rows with it to decide whether another page exists.
     */
    private int dataCount;
    /**
     * With isAll true the "block" parameter is left out of the list request. With isAll false,
     * block is sent as the filter. The total tabs set isAll=true/block=false and the blocked tabs
     * set isAll=false/block=true.
     */
    private boolean isAll = true;
    private boolean block = false;
    /**
     * Starts from members_block in each list response and is then changed locally by ±1 after each
     * confirmed block or unblock, so block_sum2 updates without a reload.
     */
    private int blockCount;

    /**
     * Messages are handled on the thread that owns this handler. 10001 opens a one-button notice
     * dialog, but only when download_count is 0. 10002 casts msg.obj to String and shows it as a
     * toast, so a sender must put the text in obj.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 10001:
                    try {
                        if (download_count == 0) {
                            CommonDialogNew2.Builder customBuilder = new CommonDialogNew2.Builder(
                                CommunicateMemeberManageActivity.this);
                            customBuilder.setCancelContent(getString(R.string.str_back_1)).setTitle(getString(R.string.str_space_81))
                                .setContent(getString(R.string.str_space_604)).setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {


                                    }
                                });
                            customBuilder.create().show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    String content_reuse = (String) msg.obj;
                    SpaceUtils.showToast(CommunicateMemeberManageActivity.this, content_reuse);

                    break;

                default:
                    break;
            }

        }
    };

    LoadingDialog loaddingDialog = null;

    /**
     * A first back press (repeat count 0) opens the exit confirmation and returns false, so the
     * dialog still handles back in its usual way. Every other key, including repeated back events,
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

    private FileBean fileBean;
    private TextView tv_add_file;
    private TextView tv_create;
    private TextView tv_name;
    private TextView tv_expired;
    private TextView tv_file_fsize;
    private TextView tv_time;


    /**
     * Entry point: the bean travels under the key "communicate_bean", the same key initData reads.
     * Without it getDateList returns early and the list stays empty.
     */
    public static void actionStart(Activity activity, CommunicateBean communicateBean) {
        activity.startActivity(new Intent(activity, CommunicateMemeberManageActivity.class)
            .putExtra("communicate_bean", communicateBean));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_communicate_memeber_manage;
    }

    /**
     * Binds every view field. setListener and initData dereference these fields directly, so an id
     * missing from the layout surfaces there as a NullPointerException.
     */
    @Override
    protected void findViews() {
        findTitleView();
        lvfile = (ListView) findViewById(R.id.lvfile);
        title = (TextView) findViewById(R.id.title);
        total_sum = (TextView) findViewById(R.id.total_sum);
        block_sum = (TextView) findViewById(R.id.block_sum);
        total_sum2 = (TextView) findViewById(R.id.total_sum2);
        block_sum2 = (TextView) findViewById(R.id.block_sum2);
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
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_expired = (TextView) findViewById(R.id.tv_expired);
        tv_file_fsize = (TextView) findViewById(R.id.tv_file_fsize);
        tv_create = (TextView) findViewById(R.id.tv_create);
        tv_time = (TextView) findViewById(R.id.tv_time);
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
     * Sends every header, tab, bottom-bar view and the add-file control to the single onClick
     * dispatcher, then registers for collection events and sets up paging on scroll.
     */
    @Override
    protected void setListener() {
        total_sum.setOnClickListener(this);
        total_sum2.setOnClickListener(this);
        block_sum.setOnClickListener(this);
        block_sum2.setOnClickListener(this);
        tv_time.setOnClickListener(this);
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
        tv_name.setOnClickListener(this);
        tv_expired.setOnClickListener(this);
        tv_file_fsize.setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);

        // Registers this activity with the CollectionUserSubject singleton; onDestroy unregisters
        // it, and the two calls must stay paired.
        CollectionUserSubject.getInstance().registerDataSubject(this);
        //滚动
        lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling has stopped, no load is running, the
                // last visible row is at or past the adapter's last item and fewer than dataCount
                // rows are loaded. Example: 20 rows, dataCount 45, lastVisibleItem 19 ≥ 19, so
                // page 1 is requested.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loadingMore
                    && lastVisibleItem >= adapter.getCount() - 1 && adapter.getCount() < dataCount) {
                    loadMore();
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });

    }

    /**
     * Reads the bean and the optional "key_from" extra, sets the title, creates the adapter once
     * and starts the first load. Any exception is printed and swallowed, which leaves an empty
     * screen.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            communicateBean = (CommunicateBean) getIntent().getSerializableExtra("communicate_bean");

            tvTitleBack.setText(getString(R.string.str_back_1));
            setTitleCenterText(getString(R.string.str_space_692));
            widthHeight = DensityUitl.getDisplayWidthHeight();
            key_from = getIntent().getStringExtra("key_from");

            // The adapter is created only once, and this activity is passed to it as the callback
            // target for row actions such as clickBlockStatus and clickRole.
            if (adapter == null) {
                adapter = new CommunicateMemberAdapter(CommunicateMemeberManageActivity.this, this);
                lvfile.setAdapter(adapter);
            }

             /*
             * 初次获取数据
             */
            mode = MODE_INIT;
            // refresh sets mode to MODE_REFRESH again before the request is sent, so the MODE_INIT
            // assignment above is replaced at once.
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only RESULT_OK results are handled, and the branches read extras from data without a null
     * check. Request 100 is a folder pick, 102 returns tags, 104 asks for a reload and 10012 is
     * the file chooser started by addFile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // The picked folder arrives as a FileFolderBean under "data". Once the user
                // confirms, the files in ids are moved to that folder.
                final FileFolderBean album = (FileFolderBean) data.getSerializableExtra("data");
                CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
                builder.setContent("您确定移动文件到文件夹《" + album.getTitle() + "》吗?").setIsCouple(true)
                    .setOnConfirmListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            RequestParams params = new RequestParams();
                            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                            params.put("file_ids", ids);
                            params.put("target_filefolder_id", album.getFilefolder_id());

                            SpaceClient.getInstance().post(CommunicateMemeberManageActivity.this, "https://api.example/Api/File/move", params,
                                new SpaceHttpHandler<BaseBean>(CommunicateMemeberManageActivity.this, true) {
                                    @Override
                                    public void onGetDataSuccess(BaseBean data) {
                                        // On status 0 the selection is cleared, the list reloads
                                        // from page 0 and RefreshUserSubject tells other screens
                                        // to reload. Otherwise the server's message is shown, or a
                                        // fixed text when there is none.
                                        if (data != null && data.getStatus() == 0) {
                                            SpaceUtils.showToast(getApplicationContext(), "移动成功");
                                            resetSelectView();
                                            refresh();
                                            RefreshUserSubject.getInstance().refreshData();
                                        } else if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                            DialogNewActivity.actionStart(getContext(), data.getMessage());
                                        } else {
                                            DialogNewActivity.actionStart(getContext(), "移动失败");
                                        }
                                    }
                                });
                        }
                    });

                builder.show();
            } else if (requestCode == 101) {
                data.getStringExtra("data");
            } else if (requestCode == 102) {
                // The list reloads only when the returned tags are not empty; an empty result
                // leaves the screen as it was.
                tags = data.getStringExtra("tags");
                if (!StringUtil.isEmpty(tags)) {
                    //刷新当前页面
                    resetSelectView();
                    refresh();
                }
            } else if (requestCode == 10010) {

            } else if (requestCode == 104) {
                //刷新当前页面
                resetSelectView();
                refresh();
            } else if (requestCode == 10012) {
                // The chosen files are resolved by getFile on a new thread, not on the main
                // thread, because that work resolves content URIs and reads file sizes.
                new Thread() {
                    public void run() {
                        super.run();
                        ArrayList<MediaData> dataSource = getFile(data);
                        if (dataSource != null) {
                            dataSource.size();
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Resets to page 0 and asks for the first page. Because pageIndex is 0 when the response
     * arrives, the success callback clears datas and fills it again.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount, 0);
    }

    /**
     * Increments pageIndex before sending, so the callback sees the new page. A timeout or failure
     * lowers it again, for example 2 → 3 → 2, so the next scroll asks for the same page.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        loadingMore = true;
        getDateList(pageCount, pageIndex);
    }

    /**
     * Posts one page request built from the shared sort, filter and package fields. It returns
     * silently, without any callback, when the bean or its community_package_id is missing.
     */
    private void getDateList(int pageSize, final int page) {
        if (null == communicateBean || StringUtil.isEmpty(communicateBean.getCommunity_package_id())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());//
        params.put("community_package_id", communicateBean.getCommunity_package_id());
        params.put("p", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("order_field", order_field);
        params.put("order_direction", order_direction);
        // The block filter is sent only when a blocked/unblocked tab is active; leaving it out
        // asks for every member.
        if (!isAll) {
            params.put("block", block);
        }
        SpaceClient.getInstance().post(this, "https://api.example/Api24/CommunityPackage/get_member_list", params,
            new SpaceHttpHandler<CommunicateMemberListResult>(CommunicateMemeberManageActivity.this, mode == MODE_INIT) {
                @Override
                public void onGetDataSuccess(CommunicateMemberListResult data) {

                    // Turns the name, expired and size headers back on whenever a response
                    // arrives.
                    resetUploadFileNameFsizeViewEnable(true);
                    loadingMore = false;
                    if (null != data) {
                        // dataCount limits paging and blockCount becomes the base for later ±1
                        // changes. Both counts are formatted as strings into the str_space_695
                        // template.
                        dataCount = data.total;
                        blockCount = data.members_block;
                        String s = String.format(getString(R.string.str_space_695), data.members_total + "");

                        total_sum2.setText(s);
                        String s1 = String.format(getString(R.string.str_space_695), data.members_block + "");

                        block_sum2.setText(s1);
                        // Chooses by pageIndex as it stands when the response arrives: above 0 the
                        // new rows are appended, and at 0 datas is cleared and rebuilt from this
                        // page.
                        if (pageIndex > 0) {     // 加载更多
                            if (data.list != null) {
                                List<CommunicateMemberInfo> algList = new ArrayList<>();
                                for (CommunicateMemberInfo alb : data.list) {
                                    algList.add(alb);
                                }
                                datas.addAll(algList);
                            }

                        } else {
                            datas.clear();
                            if (data.list != null && data.list.size() > 0) {
                                List<CommunicateMemberInfo> algList = new ArrayList<>();
                                for (CommunicateMemberInfo alb : data.list) {
                                    algList.add(alb);
                                }
                                datas.addAll(algList);
                            }
                            int s2 = datas.size();


                        }
                        // A non-empty list is handed to the adapter and redrawn. When the result
                        // is empty, only the list view is hidden and the adapter is not called.
                        if (datas != null && datas.size() > 0) {
                            adapter.setDatalist(datas);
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
                    // Rolls the page back only for a load-more that got past page 0, so a failed
                    // load-more can be retried and a failed refresh stays at 0.
                    if (mode == MODE_LOADMORE && pageIndex > 0) {
                        pageIndex--;
                    }
                    resetUploadFileNameFsizeViewEnable(true);
                    loadingMore = false;
                }

                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                    if (mode == MODE_LOADMORE && pageIndex > 0) {
                        pageIndex--;
                    }
                    resetUploadFileNameFsizeViewEnable(true);
                    loadingMore = false;
                }
            });
    }

    @Override
    protected String getEmptyViewDesc() {
        return "";
    }

    /**
     * 是否有更多数据可以加载
     *
     * @return
     */
    protected boolean hasMore() {
        return datas.size() < dataCount;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    int[] widthHeight;

    /**
     * One dispatcher for the header views, the bottom bar and popup items, since the popups are
     * created with this activity as their click listener. Most popup entries first close any open
     * popup through dimissPopuWindow.
     */
    @Override
    public void onClick(View v) {
        int id1 = v.getId();
        if (id1 == R.id.tvClear) {
            dimissPopuWindow();
            clearExpiredRequest();
        } else if (id1 == R.id.tvTips) {
            dimissPopuWindow();
            AboutActivity.actionStart(this, "帮助", "https://api.example/Public/static/instructions/album.html");
        } else if (id1 == R.id.tv_create || id1 == R.id.llUploadImg) {

        } else if (id1 == R.id.ivRight) {
            resetSelectView();
            PopupWindowUtil.getInstance().showCollectionMgrPop(this, ivRight, this);
        } else if (id1 == R.id.detail) {
            resetSelectView();
            PopupWindowUtil.getInstance().showAlbumMgrPop(this, detail, this);
        } else if (id1 == R.id.tvShow) {
            dimissPopuWindow();
        } else if (id1 == R.id.tvEditAlbum) {
            dimissPopuWindow();
            onclickEditAlbum(v);
        } else if (id1 == R.id.tvDelAlbum) {
            dimissPopuWindow();
            onclickDelAlbum(v);
        } else if (id1 == R.id.tvCache) {
            dimissPopuWindow();
            clickCache();
        } else if (id1 == R.id.tvUploadAlbum || id1 == R.id.tv_add_file || id1 == R.id.ivRight2) {
            dimissPopuWindow();
            addFile();
        } else if (id1 == R.id.textview1) {
            // Each selection action checks ids first and shows "请选择文件" without doing anything when
            // nothing is selected.
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            downloadSelectFile();
            resetSelectView();

        } else if (id1 == R.id.textview2) {

        } else if (id1 == R.id.textview3) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            //删除
            CommonDialogNew2.Builder customBuilder = new CommonDialogNew2.Builder(this);
            customBuilder.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteFile2(ids);
                    }
                }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();

        } else if (id1 == R.id.textview4) {

        } else if (id1 == R.id.textview5) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            showMoreMgrPop();
        } else if (id1 == R.id.textview6) {

            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }

            show();
            resetSelectView();

        } else if (id1 == R.id.tvMarkAll) {
            dimissPopuWindow();
            markAllPhotos();
        } else if (id1 == R.id.tvMarkAllClear) {
            dimissPopuWindow();
            markAllPhotosClear();
        } else if (id1 == R.id.tvMove) {
            dimissPopuWindow();
        } else if (id1 == R.id.tvDownload) {
            dimissPopuWindow();
            downloadImages();
            resetSelectView();
        } else if (id1 == R.id.tvModifyTimestamp) {
            dimissPopuWindow();

            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }

        } else if (id1 == R.id.tvSelect) {
            dimissPopuWindow();
            adapter.setSelect(true);
            adapter.notifyDataSetChanged();
        } else if (id1 == R.id.tv_name) {
            // Each sort header stores its key, recolours the headers to match and reloads from
            // page 0.
            order_field = "name";
            initUploadFileNameFsizeView();
            refresh();
        } else if (id1 == R.id.tv_expired) {
            order_field = "已过期";
            initUploadFileNameFsizeView();
            refresh();
        } else if (id1 == R.id.tv_time) {
            order_field = "time";
            initUploadFileNameFsizeView();
            refresh();
        } else if (id1 == R.id.total_sum || id1 == R.id.total_sum2) {

            // color_1 marks the active tab and color_2 the other one. Changing the filter also
            // reloads from page 0, so rows from the old filter are cleared.
            total_sum.setTextColor(getContext().getResources().getColor(R.color.color_1));
            block_sum.setTextColor(getContext().getResources().getColor(R.color.color_2));
            block = false;
            isAll = true;
            refresh();

        } else if (id1 == R.id.block_sum || id1 == R.id.block_sum2) {
            total_sum.setTextColor(getContext().getResources().getColor(R.color.color_2));
            block_sum.setTextColor(getContext().getResources().getColor(R.color.color_1));
            block = true;
            isAll = false;
            refresh();
        }

    }


    /**
     * Builds a focusable popup for the edit and delete entries, anchored under detail. The empty
     * BitmapDrawable background lets touches outside close it. Before layout getMeasuredWidth
     * returns 0, so with a 48px-wide detail the x offset is 0 + 48 − 300 = −252.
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

        int x = -view.getMeasuredWidth() + detail.getWidth() - 300;
        popupWindow.showAsDropDown(detail, x, 0);
    }

    /**
     * Closes both this activity's own popup and the one held by PopupWindowUtil, because the click
     * that called it may come from either.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    private void clearExpiredRequest() {
    }

    /**
     * 刷新当前页面状态
     */
    private void resetSelectView() {
        adapter.setSelect(false);
        adapter.cancelSelectAllfriends();
        layout_bottom.setVisibility(View.GONE);
        layout_search_1.setVisibility(View.GONE);
        int px = SpaceUtils.dip2px(this, 0);
        lvfile.setPadding(0,0, 0, px);

    }

    /**
     * Does nothing but show a toast when there is no network. On a non-Wi-Fi connection the user
     * has to confirm first; on Wi-Fi caching starts at once.
     */
    private void showCacheDialog() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (!NetworkUtils.isWifi(getApplicationContext())) {
            CommonDialog.Builder customBuilder = new CommonDialog.Builder(this);
            customBuilder.setContent("确定在手机流量下缓存?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cachePhotos();
                }
            });
            customBuilder.create().show();

        } else {
            // wifi状态直接缓存
            cachePhotos();
        }

    }

    /**
     * Shows the permission hint, clears the results of any earlier run and resets download_count
     * before going through datas. With no rows it tells the user there is nothing to cache.
     * downLoading becomes true in both cases.
     */
    private void cachePhotos() {
        if (datas != null && datas.size() > 0) {
            show();
            cacheLargeImage.clear();
            download_count = 0;
            for (CommunicateMemberInfo data : datas) {

            }
        } else {
            DialogNewActivity.actionStart(CommunicateMemeberManageActivity.this, "无数据可缓存");
        }

        downLoading = true;
    }

    /**
     * Stops at the first entry marked false and posts message 10002 to the handler.
     */
    private void CheckChachePhotoFailed() {
        cacheWebView(CommunicateMemeberManageActivity.this.fileBean.getFile_url());
        // 检测大图本地是否缓存成功
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            if (entry.getValue() == false) {
                // 有一个下载失败 都算失败
                handler.sendEmptyMessage(10002);
                return;
            }
        }

    }

    /**
     * Clears downLoading as a side effect, then returns true only if no entry is false; an empty
     * map counts as success.
     */
    private boolean cachePhotoStatusSuccess() {
        downLoading = false;
        // 检测大图本地是否缓存成功
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            if (entry.getValue() == false) {
                // 有一个下载失败 都算失败
                return false;
            }
        }
        return true;
    }

    public void clickCache() {
        DialogNewActivity.actionStart(getContext(), "图片缓存");
    }

    /**
     * 删除专辑
     *
     * @param view
     */
    public void onclickDelAlbum(View view) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        CommonDialogNew2.Builder customBuilder = new CommonDialogNew2.Builder(this);
        customBuilder.setContent("您确定删除吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                RequestParams params = new RequestParams();
                params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());//

                SpaceClient.getInstance().post(getApplicationContext(), "https://api.example/Api/Album/remove", params,
                    new SpaceHttpHandler<BaseBean>(getApplicationContext(), true) {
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
        });
        customBuilder.create().show();

    }

    /**
     * 修改专辑
     *
     * @param view
     */
    public void onclickEditAlbum(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CollectionUserSubject.getInstance().unregisterDataSubject(this);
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
     * Both the title-bar back and the system back end here. Because cachePhotoStatusSuccess also
     * clears downLoading, a back press after a failed cache shows the dialog once, and the next
     * press finishes directly.
     */
    private void backPage() {
        if (downLoading) {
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
     * Confirmation shown while caching is in progress; only the confirm button closes the
     * activity.
     */
    private void showExitDialog() {
        CommonDialog.Builder customBuilder = new CommonDialog.Builder(this);
        customBuilder.setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        customBuilder.create().show();
    }

    @Override
    public void longClick(String tag) {
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.VISIBLE);
        int px = SpaceUtils.dip2px(this, 60f);
        lvfile.setPadding(0,0, 0, px);
        initSelectAllView();

    }

    /**
     * Matches textview4's label and top icon to the adapter's select-all state. setBounds is
     * needed because setCompoundDrawables, unlike the intrinsic-bounds variant, does not size the
     * drawable itself.
     */
    private void initSelectAllView() {
        if (adapter.isSelectAll()) {
            textview4.setText("取消全选");
            Drawable top_1 = getResources().getDrawable(R.drawable.icon_select_5);
            top_1.setBounds(0, 0, top_1.getMinimumWidth(), top_1.getMinimumHeight());
            textview4.setCompoundDrawables(null, top_1, null, null);
        } else {
            textview4.setText("全选");
            Drawable top = getResources().getDrawable(R.drawable.icon_select_3);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            textview4.setCompoundDrawables(null, top, null, null);
        }

    }

    private void showMoreMgrPop() {
        PopupWindowUtil.getInstance().showMoreImageListMgrPop(this, textview5, this);
    }

    /**
     * Returns quietly when nothing is selected, then posts the selected ids with type 1. On
     * success the selection is cleared, the select-all label is reset and the list reloads.
     */
    private void markAllPhotos() {
        if (StringUtil.isEmpty(ids)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());//
        params.put("type", 1);//
        params.put("_ids", ids);//

        SpaceClient.getInstance().post(CommunicateMemeberManageActivity.this, "https://api.example/Api/Mark/set", params,
            new SpaceHttpHandler<BaseBean>(this, true) {
                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (data != null && data.getStatus() == 0) {

                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                        refresh();
                    } else if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "设置标星失败");
                    }
                }

            });
    }

    /**
     * Mirrors markAllPhotos with the same parameters against the cancel endpoint, with the same
     * reset and reload on success.
     */
    private void markAllPhotosClear() {
        if (StringUtil.isEmpty(ids)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());//
        params.put("type", 1);//
        params.put("_ids", ids);//

        SpaceClient.getInstance().post(CommunicateMemeberManageActivity.this, "https://api.example/Api/Mark/cancel", params,
            new SpaceHttpHandler<BaseBean>(this, true) {
                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (data != null && data.getStatus() == 0) {

                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                        refresh();
                    } else if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "清除标星失败");
                    }
                }
            });
    }

    /**
     * When storage writing is not granted, opens the permission tips screen with code 3.
     */
    private void downloadImages() {
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionTipsActivity.actionStart(CommunicateMemeberManageActivity.this, 3, "");
        }

    }

    /**
     * On success only the bottom bar is hidden, not the rest of selection mode, before the list
     * reloads and RefreshUserSubject is notified.
     */
    private void deleteFile2(String file_ids) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());//
        params.put("file_ids", file_ids);//

        SpaceClient.getInstance().post(getContext(), "https://api.example/Api/File/remove", params,
            new SpaceHttpHandler<BaseBean>(getContext(), true) {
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

    /**
     * Routes by file extension: images open in the image viewer as a one-item list at position 0,
     * videos open in the player by URL, and every other type goes to downloadOrOpenFile.
     * Exceptions are printed and swallowed.
     */
    private void gotoView(FileBean fileBean) {
        try {
            String fileType = fileBean.getFile_ext();
            // 图片 类型文件预览
            if (OpenFiles.checkEndsWithInStringArray(fileType, getResources().getStringArray(R.array.fileEndingImage))) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(fileBean.getFile_url());
                Intent intent = new Intent(this, ShowImageViewActivity.class);
                intent.putExtra("image", list);
                intent.putExtra("position", 0);
                intent.putExtra("file_bean", fileBean);
                startActivity(intent);
            } // 视频文件
            else if (OpenFiles.checkEndsWithInStringArray(fileType, getResources().getStringArray(R.array.fileEndingVideo))) {

                Intent intent = new Intent(this, SimpleVideoPlayer.class);
                intent.putExtra("path", fileBean.getFile_url());
                intent.putExtra("file_bean", fileBean);
                startActivity(intent);
            } // 其他文件
            else {
                downloadOrOpenFile(fileBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cacheWebView(String videoPathUrl) {

    }

    /**
     * Keeps the bean in fileBean, which CheckChachePhotoFailed later reads, then sends the user to
     * the permission tips screen when storage writing is not granted.
     */
    private void downloadOrOpenFile(FileBean fileBean) {
        this.fileBean = fileBean;
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionTipsActivity.actionStart(CommunicateMemeberManageActivity.this, 3, "");
        }
    }

    /**
     * On API 30 and later without all-files access it opens the system settings page; below 30 it
     * requests read/write storage with code 3, which onRequestPermissionsResult handles. In both
     * cases it goes on at once to the multi-select file chooser, whose result comes back as
     * request 10012.
     */
    private void addFile() {
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 0);
            }
        } else {
            requestPermission2("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", 3);
        }
        // 调用android系统的文件管理器
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //设置是否允许多选
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            // createChooser wraps the intent; if no app can handle it, ActivityNotFoundException
            // is caught and a toast is shown.
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 10012);
        } catch (ActivityNotFoundException ex) {
            SpaceUtils.showToast(CommunicateMemeberManageActivity.this, "亲，木有文件管理器啊-_-!!");
        }
    }

    /**
     * Turns a chooser result into MediaData items: a single pick arrives through getData and
     * multiple picks through ClipData. Each path is resolved with OpenFiles.getPath, files that do
     * not exist are skipped and duplicates are dropped through contains, which relies on
     * MediaData's equals. Any exception returns the items collected so far.
     */
    private ArrayList<MediaData> getFile(Intent data) {
        ArrayList<MediaData> dataSource = new ArrayList<MediaData>();
        try {
            if (null != data && data.getData() != null) {
                Uri uri = data.getData();
                if (null != uri) {
                    String path = OpenFiles.getPath(CommunicateMemeberManageActivity.this, uri);
                    // A URI that cannot be resolved to a path returns the still-empty list.
                    if (StringUtil.isEmpty(path)) {
                        return dataSource;
                    }

                    LogUtils.error("===path==" + path);
                    File file = new File(path);
                    if (file != null && file.exists()) {
                        MediaData mMediaData = new MediaData();
                        mMediaData.setOriginalDataPath(path);
                        mMediaData.setSize((int) file.length());
                        mMediaData.setTitle(file.getName());

                        if (!dataSource.contains(mMediaData)) {
                            dataSource.add(mMediaData);
                        }
                    } else {
                        SpaceUtils.showToast(CommunicateMemeberManageActivity.this, "此文件不存在");
                    }
                }

            } else {
                //选择多个文件的时候调用
                ClipData clip = data.getClipData();
                if (clip != null && clip.getItemCount() > 0) {
                    List<Uri> pathList = new ArrayList<>();
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        Uri uri = clip.getItemAt(i).getUri();
                        String path = OpenFiles.getPath(CommunicateMemeberManageActivity.this, uri);

                        File file = new File(path);
                        if (file != null && file.exists()) {
                            MediaData mMediaData = new MediaData();
                            mMediaData.setOriginalDataPath(path);
                            mMediaData.setSize((int) file.length());
                            mMediaData.setSize((int) file.length());
                            mMediaData.setTitle(file.getName());
                            if (!dataSource.contains(mMediaData)) {
                                dataSource.add(mMediaData);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return dataSource;
    }

    private void downloadSelectFile() {
    }

    private void show() {

        DialogNewActivity.actionStart(CommunicateMemeberManageActivity.this, "如打开APP仍提示保存失败，请在APP权限里，授权拍照存储权限，并重新启动APP");
    }

    private void showDelDialog() {
    }

    /**
     * Code 3 is the storage request made in addFile, and a denial shows the
     * str_external_storage_set hint. Code 19 shows str_external_storage_set_1. Other codes are
     * ignored.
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
     * 初始化 文件平级视图title颜色
     */
    private void initUploadFileNameFsizeView() {
        if (!StringUtil.isEmpty(order_field)) {
            switch (order_field) {
                case "name": {
                    tv_name.setTextColor(getResources().getColor(R.color.color_1));
                    tv_time.setTextColor(getResources().getColor(R.color.color_4));
                    tv_expired.setTextColor(getResources().getColor(R.color.color_4));
                    break;
                }
                case "time": {
                    tv_name.setTextColor(getResources().getColor(R.color.color_4));
                    tv_time.setTextColor(getResources().getColor(R.color.color_1));
                    tv_expired.setTextColor(getResources().getColor(R.color.color_4));
                    break;
                }
                case "已过期": {
                    tv_name.setTextColor(getResources().getColor(R.color.color_4));
                    tv_time.setTextColor(getResources().getColor(R.color.color_4));
                    tv_expired.setTextColor(getResources().getColor(R.color.color_1));
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * Sets the enabled state of the name, expired and size headers to the flag; the list success
     * callback passes true.
     */
    private void resetUploadFileNameFsizeViewEnable(boolean isEnabled) {
        if (isEnabled) {
            tv_name.setEnabled(true);    // 文件名字
            tv_expired.setEnabled(true);  // 过期时间
            tv_file_fsize.setEnabled(true);   //  文件大小
        } else {
            tv_name.setEnabled(false);    // 文件名字
            tv_expired.setEnabled(false);  // 过期时间
            tv_file_fsize.setEnabled(false);   //  文件大小
        }

    }

    /**
     * A collection created elsewhere triggers a reload from page 0.
     */
    @Override
    public void createSuccess() {
        refresh();
    }

    @Override
    public void clickModify(CollectionBean collectionBean) {

    }

    /**
     * Ignores a null bean or an empty collect_package_id and otherwise sends the delete request.
     */
    @Override
    public void clickDelete(CollectionBean collectionBean) {
        if (null == collectionBean) {
            return;
        }
        if (StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
            return;
        }
        //请求删除
        clickDeleteReqeust(collectionBean);
    }

    @Override
    public void deleteSuccess(CollectionBean collectionBean) {

    }

    @Override
    public void clickSave(CollectionBean collectionBean) {
        if (null == collectionBean) {
            return;
        }
        if (StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
            return;
        }
    }

    @Override
    public void clickView(CollectionBean collectionBean) {

    }

    private void clickDeleteReqeust(final CollectionBean collectionBean) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("collect_package_id", collectionBean.getCollect_package_id());
        SpaceClient.getInstance().post(this, "https://api.example/Api24/CollectPackage/delete", params,
            new SpaceHttpHandler<BaseBean>(this, true) {
                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if (data != null && data.getStatus() == 0) {
                        SpaceUtils.showToast(getContext(), "删除收集包成功");
                        // The success is passed back through CollectionUserSubject, so every
                        // registered observer, this activity included, gets deleteSuccess.
                        CollectionUserSubject.getInstance().deleteSuccess(collectionBean);
                    } else if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "删除收集包失败");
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
     * A change reported by another observer reloads the list from page 0.
     */
    @Override
    public void modifySuccess(CollectionBean collectionBean) {
        refresh();
    }

    private void modifyData(CollectionBean collectionBean) {
    }

    @Override
    public void clickShare(CollectionBean collectionBean) {
        if (null == collectionBean) {
            return;
        }
        if (StringUtil.isEmpty(collectionBean.getCollect_package_id())) {
            return;
        }
    }

    /**
     * Called by the adapter when a row's block control is tapped. It goes through blockRequest2,
     * which toggles the flag with one modify_member call.
     */
    @Override
    public void clickBlockStatus(CommunicateMemberInfo communicateMemberInfo) {
        if (null == communicateMemberInfo) {
            return;
        }
        if (StringUtil.isEmpty(communicateMemberInfo.getUnion_id())) {
            return;
        }
        //请求屏蔽\解除屏蔽
        blockRequest2(communicateMemberInfo);

    }

    /**
     * Unlike blockRequest2, this flips the member's block flag only after the server confirms. A
     * success lowers blockCount by one and refreshes the count label.
     */
    private void unblockRequest(final CommunicateMemberInfo communicateMemberInfo) {
        if (null == communicateMemberInfo) {
            return;
        }
        if (StringUtil.isEmpty(communicateMemberInfo.getUnion_id())) {
            return;
        }
        if (communicateBean == null || StringUtil.isEmpty(communicateBean.getCommunity_package_id())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("community_package_id", communicateBean.getCommunity_package_id());
        params.put("union_id", communicateMemberInfo.getUnion_id());
        SpaceClient.getInstance().post(this, "https://api.example/Api24/CommunityPackage/unblock_member", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "解除成功");
                    blockCount--;
                    String s = String.format(getString(R.string.str_space_695), blockCount + "");

                    block_sum2.setText(s);
                    communicateMemberInfo.setBlock(!communicateMemberInfo.isBlock());
                    modifyData(communicateMemberInfo);
                } else if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                } else {
                    DialogNewActivity.actionStart(getContext(), "解除失败");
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
     * Counterpart of unblockRequest against block_member. A confirmed success raises blockCount by
     * one before the bean is flipped and its row is rewritten.
     */
    private void blockRequest(final CommunicateMemberInfo communicateMemberInfo) {
        if (null == communicateMemberInfo) {
            return;
        }
        if (StringUtil.isEmpty(communicateMemberInfo.getUnion_id())) {
            return;
        }
        if (communicateBean == null || StringUtil.isEmpty(communicateBean.getCommunity_package_id())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("community_package_id", communicateBean.getCommunity_package_id());
        params.put("union_id", communicateMemberInfo.getUnion_id());
        SpaceClient.getInstance().post(this, "https://api.example/Api24/CommunityPackage/block_member", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "屏蔽成功");
                    blockCount++;
                    String s = String.format(getString(R.string.str_space_695), blockCount + "");

                    block_sum2.setText(s);

                    communicateMemberInfo.setBlock(!communicateMemberInfo.isBlock());
                    modifyData(communicateMemberInfo);
                } else if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                } else {
                    DialogNewActivity.actionStart(getContext(), "屏蔽失败");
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
     * Flips the flag before the params are built, so the request carries the new value. Success
     * moves blockCount by one in the direction of the new state, for example 3 → 4 after blocking.
     * Every failure path flips the flag back and rewrites the row.
     */
    private void blockRequest2(final CommunicateMemberInfo communicateMemberInfo) {
        if (null == communicateMemberInfo) {
            return;
        }
        if (StringUtil.isEmpty(communicateMemberInfo.getUnion_id())) {
            return;
        }
        if (communicateBean == null || StringUtil.isEmpty(communicateBean.getCommunity_package_id())) {
            return;
        }
        communicateMemberInfo.setBlock(!communicateMemberInfo.isBlock());
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("community_package_id", communicateBean.getCommunity_package_id());
        params.put("union_id", communicateMemberInfo.getUnion_id());
        params.put("block", communicateMemberInfo.isBlock());
        SpaceClient.getInstance().post(this, "https://api.example/Api24/CommunityPackage/modify_member", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    if (communicateMemberInfo.isBlock()) {
                        SpaceUtils.showToast(getContext(), "屏蔽成功");
                        blockCount++;

                    } else {
                        SpaceUtils.showToast(getContext(), "解除屏蔽成功");
                        blockCount--;
                    }
                    String s = String.format(getString(R.string.str_space_695), blockCount + "");

                    block_sum2.setText(s);
                    modifyData(communicateMemberInfo);
                } else if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                    // The message case also restores the earlier block value, so the row again
                    // shows what the server still holds.
                    communicateMemberInfo.setBlock(!communicateMemberInfo.isBlock());
                    modifyData(communicateMemberInfo);
                } else {
                    if (communicateMemberInfo.isBlock()) {
                        SpaceUtils.showToast(getContext(), "屏蔽失败");
                    } else {
                        SpaceUtils.showToast(getContext(), "解除屏蔽失败");
                    }
                    communicateMemberInfo.setBlock(!communicateMemberInfo.isBlock());
                    modifyData(communicateMemberInfo);
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                communicateMemberInfo.setBlock(!communicateMemberInfo.isBlock());
                modifyData(communicateMemberInfo);
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                communicateMemberInfo.setBlock(!communicateMemberInfo.isBlock());
                modifyData(communicateMemberInfo);
            }
        });
    }

    /**
     * Replaces the first entry in datas whose union_id matches the given member, then pushes datas
     * to the adapter and redraws. Without a match the list is simply redrawn unchanged.
     */
    private void modifyData(CommunicateMemberInfo communicateMemberInfo) {
        if (null == communicateMemberInfo) {
            return;
        }
        if (StringUtil.isEmpty(communicateMemberInfo.getUnion_id())) {
            return;
        }
        if (datas == null || datas.size() <= 0) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            CommunicateMemberInfo bean = datas.get(i);
            if (bean != null && !StringUtil.isEmpty(bean.getUnion_id()) && bean.getUnion_id().equals(communicateMemberInfo.getUnion_id())) {
                datas.set(i, communicateMemberInfo);
                break;
            }
        }
        if (datas == null || datas.size() <= 0) {
            lvfile.setVisibility(View.GONE);

        } else {
            adapter.setDatalist(datas);
            adapter.notifyDataSetChanged();
            lvfile.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a remark dialog filled with the current remark. Only okClick with text sends a
     * request; cancel and the plain okClick do nothing.
     */
    @Override
    public void clickReMark(final CommunicateMemberInfo communicateMemberInfo) {
        if (null == communicateMemberInfo) {
            return;
        }
        if (StringUtil.isEmpty(communicateMemberInfo.getUnion_id())) {
            return;
        }

        CommonRemarkDialog.Builder actionDialog1 = new CommonRemarkDialog.Builder(this);
        actionDialog1.setRemark(communicateMemberInfo.getRemark()).setContent("").setOutTouchDismiss(true).setIsCouple(true).setIsCanBack(true)
            .setOKContent(getString(R.string.str_ok)).setCancelContent(getString(R.string.str_cancel)).setOnOKListener(new OKListenter() {
            @Override
            public void okClick(String content) {
                remarkRequest(communicateMemberInfo, content);
            }

            @Override
            public void okClick() {

            }

            @Override
            public void cancelClick() {

            }
        });

        actionDialog1.create().show();
    }

    @Override
    public void clickRole(CommunicateMemberInfo communicateMemberInfo) {
        if (null == communicateMemberInfo) {
            return;
        }
        if (StringUtil.isEmpty(communicateMemberInfo.getUnion_id())) {
            return;
        }
        //请求设置成员
        roleRequest(communicateMemberInfo);
    }

    @Override
    public void clickPublish(CommunicateMemberInfo communicateMemberInfo) {
        if (null == communicateMemberInfo) {
            return;
        }
        if (StringUtil.isEmpty(communicateMemberInfo.getUnion_id())) {
            return;
        }
        //请求发布权限
        publishRequest(communicateMemberInfo);
    }

    /**
     * Toggles the role: 1 becomes 0 and any other value becomes 1, so 2 would become 1. The old
     * value is kept in oldRole so each failure path restores it exactly instead of toggling again.
     */
    private void roleRequest(final CommunicateMemberInfo communicateMemberInfo) {
        if (null == communicateMemberInfo) {
            return;
        }
        if (StringUtil.isEmpty(communicateMemberInfo.getUnion_id())) {
            return;
        }
        if (communicateBean == null || StringUtil.isEmpty(communicateBean.getCommunity_package_id())) {
            return;

        }
        final int oldRole = communicateMemberInfo.getRole();
        int role = communicateMemberInfo.getRole() == 1 ? 0 : 1;
        communicateMemberInfo.setRole(role);
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("community_package_id", communicateBean.getCommunity_package_id());
        params.put("union_id", communicateMemberInfo.getUnion_id());
        params.put("role", role);
        SpaceClient.getInstance().post(this, "https://api.example/Api24/CommunityPackage/modify_member", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    if (communicateMemberInfo.getRole() == 1) {
                        SpaceUtils.showToast(getContext(), "设成管理员成功");
                    } else {
                        SpaceUtils.showToast(getContext(), "设成普通参与者成功");
                    }

                    modifyData(communicateMemberInfo);
                } else if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                    communicateMemberInfo.setRole(oldRole);
                    modifyData(communicateMemberInfo);
                } else {
                    if (communicateMemberInfo.getRole() == 1) {
                        SpaceUtils.showToast(getContext(), "设成管理员失败");
                    } else {
                        SpaceUtils.showToast(getContext(), "设成普通参与者失败");
                    }
                    communicateMemberInfo.setRole(oldRole);
                    modifyData(communicateMemberInfo);

                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                communicateMemberInfo.setRole(oldRole);
                modifyData(communicateMemberInfo);
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                communicateMemberInfo.setRole(oldRole);
                modifyData(communicateMemberInfo);
            }
        });
    }

    /**
     * Flips can_publish before sending, so the request carries the new value. The success toast is
     * chosen from the new value, and every failure path flips it back and rewrites the row.
     */
    private void publishRequest(final CommunicateMemberInfo communicateMemberInfo) {
        if (null == communicateMemberInfo) {
            return;
        }
        if (StringUtil.isEmpty(communicateMemberInfo.getUnion_id())) {
            return;
        }
        if (communicateBean == null || StringUtil.isEmpty(communicateBean.getCommunity_package_id())) {
            return;

        }
        communicateMemberInfo.setCan_publish(!communicateMemberInfo.isCan_publish());
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("community_package_id", communicateBean.getCommunity_package_id());
        params.put("union_id", communicateMemberInfo.getUnion_id());
        params.put("can_publish", communicateMemberInfo.isCan_publish());
        SpaceClient.getInstance().post(this, "https://api.example/Api24/CommunityPackage/modify_member", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    if (communicateMemberInfo.isCan_publish()) {
                        SpaceUtils.showToast(getContext(), "允许发布成功");
                    } else {
                        SpaceUtils.showToast(getContext(), "禁止发布成功");
                    }

                    modifyData(communicateMemberInfo);
                } else if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                    communicateMemberInfo.setCan_publish(!communicateMemberInfo.isCan_publish());
                    modifyData(communicateMemberInfo);
                } else {
                    if (communicateMemberInfo.isCan_publish()) {
                        SpaceUtils.showToast(getContext(), "允许发布失败");
                    } else {
                        SpaceUtils.showToast(getContext(), "禁止发布失败");
                    }
                    communicateMemberInfo.setCan_publish(!communicateMemberInfo.isCan_publish());
                    modifyData(communicateMemberInfo);

                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                communicateMemberInfo.setCan_publish(!communicateMemberInfo.isCan_publish());
                modifyData(communicateMemberInfo);
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                communicateMemberInfo.setCan_publish(!communicateMemberInfo.isCan_publish());
                modifyData(communicateMemberInfo);
            }
        });
    }

    /**
     * The remark on the bean is changed only after the server returns status 0. On failure nothing
     * is written locally, so the row keeps its old remark.
     */
    private void remarkRequest(final CommunicateMemberInfo communicateMemberInfo, String remark) {
        if (null == communicateMemberInfo) {
            return;
        }
        if (StringUtil.isEmpty(communicateMemberInfo.getUnion_id())) {
            return;
        }
        if (communicateBean == null || StringUtil.isEmpty(communicateBean.getCommunity_package_id())) {
            return;

        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("community_package_id", communicateBean.getCommunity_package_id());
        params.put("union_id", communicateMemberInfo.getUnion_id());
        params.put("remark", remark);
        SpaceClient.getInstance().post(this, "https://api.example/Api24/CommunityPackage/modify_member", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "修改备注成功");
                    communicateMemberInfo.setRemark(remark);
                    modifyData(communicateMemberInfo);
                } else if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                } else {
                    SpaceUtils.showToast(getContext(), "修改备注失败");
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
