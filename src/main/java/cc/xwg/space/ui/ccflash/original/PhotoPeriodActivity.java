/*
 * Shows one album's photos in a grid, with a header for its dates, prices, message count, order
 * count and delivery status. It also lets the user select photos for batch actions and run album
 * actions from popups. The album arrives as the "data" intent extra. refresh() then fetches the
 * first page of photos and the server's copy of the album, and scrolling pages in more through
 * loadMore(). All of these share datas, pageIndex, total and loadingMore with the adapter that
 * renders datas. A long-press enters selection mode, builds the comma-joined ids string most batch
 * actions send, and swaps the search bar for a bottom toolbar. Batch downloads report progress
 * through DownloadFileManager callbacks that post messages to a WeakRefHandler.
 */
package cc.xwg.space.ui.ccflash.original;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CCFlashAlbumBean;
import cc.xwg.space.bean.CCFlashAlbumResultBean;
import cc.xwg.space.bean.CCFlashNetPhoto;
import cc.xwg.space.bean.CCFlashNetPhotoListResult;
import cc.xwg.space.bean.CopyCCSpaceResultBean;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.observer.CCFlashAlBumOberver;
import cc.xwg.space.observer.CCFlashAlbumUserSubject;
import cc.xwg.space.observer.DownloaddataObserver;
import cc.xwg.space.observer.DownloaddataUserSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.albumNew.AlbumListMoveActivity;
import cc.xwg.space.ui.albumNew.CommonModifyTimeActivity;
import cc.xwg.space.ui.albumNew.EditAlbum2Activity;
import cc.xwg.space.ui.albumNew.TagSelectActivity;
import cc.xwg.space.ui.ccflash.order.CcFlashEstimatedIncomePhotoActivity;
import cc.xwg.space.ui.detail.IFDetailView;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.netalbum.NativePhotoListForUploadActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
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
import cc.xwg.space.widget.CustomScrollView;
import cc.xwg.space.widget.MyGridView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements several listener and view interfaces so popups, the adapter, the download manager and
 * the observer subjects can call back into this activity. Many of those methods have empty bodies
 * near the end of the class, so only the overridden methods with code have any effect here.
 */
public class PhotoPeriodActivity extends PBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener , CCFlashAlBumOberver, DownloadFileManager.DownloadFileListener , IFDetailView , PublishDataObserver,ItemLongClickListener, IPhotoLibraryView, DownloaddataObserver{
    /**
     * The MODE_* values record why the current photo request was sent. The failure handlers use
     * MODE_LOADMORE to roll pageIndex back. The request handler's second argument is true only
     * when mode equals MODE_INIT at send time.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Built once in initData over the same datas list object. Changes made to datas show after
     * notifyDataSetChanged. The adapter also holds the selection that longClick, clickCkAll, show
     * and downloadImages read.
     */
    public PhotoLibraryPeriodListAdapter adapter;
    private int mode;
    /**
     * Zero-based page number sent as the p parameter. refresh resets it to 0 and loadMore
     * increments it. A failed or timed-out load-more decrements it again, so the next scroll asks
     * for the same page.
     */
    private int pageIndex = 0;
    /**
     * Page size for normal paging. With pageIndex 2 the request sends p=2 and pagesize=20.
     */
    private int pageCount = 20;
    /**
     * Set by loadMore and cleared by the success, failure and timeout handlers of getDateList. The
     * two scroll listeners therefore cannot start a second load-more while one is in flight.
     */
    private boolean loadingMore;
    private PopupWindow popupWindow;
    private TextView tvCache;
    private CCFlashAlbumBean albumInfo;
    /**
     * Comma-joined photo ids of the current selection, rebuilt only in longClick. When it is
     * empty, textview1, textview2, textview3, textview5 and the shooting-time entry show a prompt
     * and return without acting.
     */
    private String ids;
    private String tags;
    private String timestamp;
    private MyGridView sgvPhotoList;
    private ArrayList<CCFlashNetPhoto> datas = new ArrayList<CCFlashNetPhoto>();
    private LinearLayout layout_bottom;
    private LinearLayout layout_search_1;
    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_photo_period;
    }
    private int select_count;//要下载项目的总数
    /**
     * Per-item cache results. cachePhotoStatusSuccess treats caching as complete only when every
     * value is true, and an empty map counts as complete.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<>();
    private boolean isMinePage;
    /**
     * Display width and height from DensityUitl, read once in initData.
     */
    private int[] widthHeight;
    private boolean iscache = true;
    /**
     * Running sum of the amounts DownloadFileManager reports through progress(long) during the
     * current batch; downloadImages resets it to 0.
     */
    private long downloadTotalSize = 0;
    /**
     * Sum of the selected photos' fsize values that parse as integers; it is the denominator of
     * the progress percentage.
     */
    private long totalSize = 0;
    @Override
    protected void findViews() {
        findTitleView();

        layout_time = (LinearLayout)findViewById(R.id.layout_time);
        scroll_view = (CustomScrollView)findViewById(R.id.scroll_view);
        tv_delivery_status = (TextView)findViewById(R.id.tv_delivery_status);
        tv_message_num = (TextView)findViewById(R.id.tv_message_num);
        tv_delivery_time = (TextView)findViewById(R.id.tv_delivery_time);
        tv_price = (TextView)findViewById(R.id.tv_price);
        tv_date = (TextView)findViewById(R.id.tv_date);
        tv_time = (TextView)findViewById(R.id.tv_time);
        tv_num = (TextView)findViewById(R.id.tv_num);
        tv_status = (TextView)findViewById(R.id.tv_status);
        tv_deliver = (TextView)findViewById(R.id.tv_deliver);
        sgvPhotoList = (MyGridView)findViewById(R.id.sgvPhotoList);

        textview1 = (TextView)findViewById(R.id.textview1);
        textview2 = (TextView)findViewById(R.id.textview2);
        textview3 = (TextView)findViewById(R.id.textview3);
        textview4= (TextView)findViewById(R.id.textview4);
        textview5 = (TextView)findViewById(R.id.textview5);

        layout_bottom = (LinearLayout)findViewById(R.id.layout_bottom);
        layout_search_1 = (LinearLayout)findViewById(R.id.layout_search_1);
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
        // Every clickable view shares this activity's onClick, which dispatches on the view id.
        layout_time.setOnClickListener(this);
        tv_message_num.setOnClickListener(this);
        tv_deliver.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivRight2.setOnClickListener(this);

        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);

        findViewById(R.id.tv_add_photo).setOnClickListener(this);
        // Registers with the download and album subjects here and with PublishDataSubject below;
        // onDestroy unregisters all three.
        DownloaddataUserSubject.getInstance().registerDataSubject(this);
        CCFlashAlbumUserSubject.getInstance().registerDataSubject(PhotoPeriodActivity.this);

        scroll_view.setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollToEnd() {
                // Loads more only while fewer photos are held than the server total. loadMore
                // skips the call while an earlier page is still loading.
                if (datas != null && datas.size() > 0) {
                    if (datas.size() < total) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrollToStart() {

            }
        });

        PublishDataSubject.getInstance().registerDataSubject(this);
        // The grid has its own scroll listener besides the scroll view's. Both paths go through
        // loadMore, and its loadingMore flag keeps them from sending the same page twice.
        sgvPhotoList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Waits for the fling to stop at the last cell before paging, so a single scroll
                // triggers one request instead of one per frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (adapter.getCount() < total && lastVisibleItem >= adapter.getCount() - 1) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the last visible cell. For example, first 12 and 8 visible give 19,
                // which passes the check above when the adapter holds 20 cells and total is
                // larger.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Any exception in this body is caught and printed, and the steps after the throwing line,
        // including refresh(), do not run.
        try{
            tvTitleBack.setText(getString(R.string.str_back_1));
            tvTitleCenter.setText(getString(R.string.str_space_1232_1));

            Drawable drawable_ss = getResources().getDrawable(R.drawable.icon_detail_more_11);
            drawable_ss.setBounds(0, 0, drawable_ss.getMinimumWidth(),
                    drawable_ss.getMinimumHeight());
            ivRight.setImageDrawable(drawable_ss);
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setPadding(40, 30, 0, 30);

            widthHeight = DensityUitl.getDisplayWidthHeight();
            albumInfo = (CCFlashAlbumBean) getIntent().getSerializableExtra("data");
            key_from = getIntent().getStringExtra("key_from");
            isMinePage = true;
            if(adapter==null) {
                // The adapter receives datas itself, so later clear/addAll calls on datas change
                // what it shows.
                adapter = new PhotoLibraryPeriodListAdapter(this, datas,
                        albumInfo.getPhoto_count(), this);
                sgvPhotoList.setAdapter(adapter);
            }

            // Without an album id the adapter is left with no album id set.
            if(albumInfo!=null&& !StringUtil.isEmpty(albumInfo.getAlbum_id())){
                adapter.setAlbum_id(albumInfo.getAlbum_id());
            }

            // refresh() sets mode to MODE_REFRESH before getDateList reads it, so this value is
            // replaced before the first request is built.
            mode = MODE_INIT;
            initViewData();
            refresh();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Server-reported photo count from the most recent list response. Paging stops once datas
     * reaches it, and textview4 uses it to decide whether every photo is already loaded.
     */
    private int total;
    private TextView tv_date;
    private TextView tv_time;
    private TextView tv_num;
    private TextView tv_status;
    private LinearLayout layout_time;
    private TextView tv_price;
    private String key_from;
    private TextView tv_message_num;
    private TextView tv_deliver;
    private TextView tv_delivery_status;
    private TextView tv_delivery_time;
    /**
     * Written by the grid's onScroll and read when scrolling goes idle.
     */
    private int lastVisibleItem;
    private CustomScrollView scroll_view;

    /**
     * Draws the header from albumInfo. It runs once from initData and again each time getAlbumInfo
     * replaces albumInfo with the server's copy, so the header follows whichever album object is
     * current.
     */
    private void initViewData(){
        try{
            if(albumInfo!=null) {
                // The date and time lines are set only when start_at is present; otherwise those
                // views keep their earlier text.
                if (!StringUtil.isEmpty(albumInfo.getStart_at())) {
                    String timeStr = String.format(getString(R.string.str_space_1360), DateUtil.getTimeStr13(albumInfo.getStart_at()));
                    tv_date.setText(timeStr);
                }

                if (!StringUtil.isEmpty(albumInfo.getStart_at())) {
                    String timeStr = DateUtil.getTimedateStr33(albumInfo.getStart_at());
                    tv_time.setText(timeStr);
                }

                String numStr = String.format(getString(R.string.str_space_1254_1), "" + (albumInfo.getPhoto_count()));
                tv_num.setText(numStr);

                // A price of exactly "0" turns that payment kind off on albumInfo itself, so the
                // branch below sees it. For a file price of "0" and an album price of "99", only
                // the album-price format is used.
                if (!StringUtil.isEmpty(albumInfo.getSingle_file_price()) && albumInfo.getSingle_file_price().equals("0")) {
                    albumInfo.setAllow_file_payment(false);
                }

                if (!StringUtil.isEmpty(albumInfo.getSingle_album_price()) && albumInfo.getSingle_album_price().equals("0")) {
                    albumInfo.setAllow_album_payment(false);
                }

                // Four cases by the two allow flags: both prices, file price only, album price
                // only, or empty text.
                if (albumInfo.isAllow_file_payment() && albumInfo.isAllow_album_payment()) {
                    String priceStr = String.format(getString(R.string.str_space_1277_2), albumInfo.getSingle_file_price(), albumInfo.getSingle_album_price());
                    tv_price.setText(priceStr);

                } else if (albumInfo.isAllow_file_payment() && !albumInfo.isAllow_album_payment()) {
                    String priceStr = String.format(getString(R.string.str_space_1277_4), albumInfo.getSingle_file_price());
                    tv_price.setText(priceStr);

                } else if (!albumInfo.isAllow_file_payment() && albumInfo.isAllow_album_payment()) {
                    String priceStr = String.format(getString(R.string.str_space_1277_5), albumInfo.getSingle_album_price());
                    tv_price.setText(priceStr);
                } else {
                    tv_price.setText("");
                }

                if (albumInfo.getMessage_count() > 0) {
                    String messageStr = String.format(getString(R.string.str_space_1283), "" + (albumInfo.getMessage_count()));
                    String m_temp = "" + albumInfo.getMessage_count();
                    SpannableString spannableString = new SpannableString(messageStr);
                    // Colours the count, assuming the formatted text ends with exactly two
                    // characters after the number. For a 10-character string and a count of 12,
                    // index is 10-2-2=6 and the span covers characters 6 to 8.
                    int index = messageStr.length() - 2 - m_temp.length();
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_88)), index, messageStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_message_num.setText(spannableString);

                } else {
                    String messageStr = String.format(getString(R.string.str_space_1283), "" + (albumInfo.getMessage_count()));
                    tv_message_num.setText(messageStr);
                }

                // Status 0 and 2 show a coloured status label and hide the delivery time; status 1
                // hides the label and shows the delivery time. Any other status leaves both views
                // as they were.
                switch (albumInfo.getStatus()) {
                    case 0:
                        tv_delivery_status.setText(getString(R.string.str_space_1246));
                        tv_delivery_status.setTextColor(getResources().getColor(R.color.color_104));
                        tv_delivery_status.setVisibility(View.VISIBLE);
                        tv_delivery_time.setVisibility(View.GONE);
                        break;

                    case 1:
                        tv_delivery_status.setVisibility(View.GONE);
                        tv_delivery_time.setVisibility(View.VISIBLE);
                        tv_delivery_status.setTextColor(getResources().getColor(R.color.color_103));
                        break;

                    case 2:
                        tv_delivery_status.setText(getString(R.string.str_space_1245_1));
                        tv_delivery_status.setTextColor(getResources().getColor(R.color.color_105));
                        tv_delivery_status.setVisibility(View.VISIBLE);
                        tv_delivery_time.setVisibility(View.GONE);
                        break;
                }


                // The delivery time is cleared when delivery_at is empty, so a redraw after
                // getAlbumInfo does not keep an older date.
                if (!StringUtil.isEmpty(albumInfo.getDelivery_at())) {
                    String deliveryStr = String.format(getString(R.string.str_space_1282), DateUtil.getTimeStr10(albumInfo.getDelivery_at()));
                    tv_delivery_time.setText(deliveryStr);
                } else {
                    tv_delivery_time.setText("");
                }

                // Same colouring rule as the message count, applied to the ordered-photo count in
                // tv_status.
                if (albumInfo.getOrder_photo() > 0) {
                    String ordernStr = String.format(getString(R.string.str_space_1284), "" + (albumInfo.getOrder_photo()));
                    String o_temp = "" + albumInfo.getOrder_photo();
                    SpannableString spannableString = new SpannableString(ordernStr);
                    int index = ordernStr.length() - 2 - o_temp.length();
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_88)), index, ordernStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_status.setText(spannableString);
                } else {
                    String ordernStr = String.format(getString(R.string.str_space_1284), "" + (albumInfo.getOrder_photo()));
                    tv_status.setText(ordernStr);
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Restarts from page 0 and also reloads the album info, so the grid and the header both follow
     * the server. Clearing loadingMore lets the next scroll page in at once, even if an older
     * load-more is still in flight.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        loadingMore = false;
        getDateList(pageCount, pageIndex);
        getAlbumInfo();

    }

    /**
     * Reloads every photo in one request by asking for page 0 with a page size equal to total; for
     * example, total 57 sends pagesize=57. Its success handler then toggles select-all. Nothing is
     * fetched when total is 0, and loadingMore is left unchanged.
     */
    private void refresh2() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        if(total>0) {
            getDateList2(total, pageIndex);
        }
        getAlbumInfo();
    }
    /**
     * Only one load-more runs at a time. The flag is set before the request, and the page number
     * is advanced before sending so the response handler takes the append branch.
     */
    private void loadMore() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount, pageIndex);
    }

    /**
     * Posts one page request. The handler picks append or replace from the field pageIndex as it
     * is when the response arrives, not from the page argument that was sent.
     */
    private void getDateList(int pageSize, int page) {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("album_id", albumInfo.getAlbum_id());
        params.add("p", String.valueOf(page));
        params.add("pagesize", String.valueOf(pageSize));

        SpaceClient.getInstance().post(this, "https://api.photoapp.example/Api24/CcfsAlbum/get_album_photo_list", params,
                new SpaceHttpHandler<CCFlashNetPhotoListResult>(this, mode == MODE_INIT) {

                    @Override
                    public void onGetDataSuccess(CCFlashNetPhotoListResult result) {
                        loadingMore = false;
                        if (result != null) {
                            // total is updated from every response, so a change in the server's
                            // count moves the paging limit.
                            total = result.total;
                            // Later pages are appended unchanged; only the first page copies
                            // photo_id into ccflash_netPhoto_id.
                            if (pageIndex > 0) {
                                if (result.list != null) {
                                    List<CCFlashNetPhoto> temp = new ArrayList<>();
                                    for (CCFlashNetPhoto niSimpleBean : result.list) {
                                        temp.add(niSimpleBean);
                                    }
                                    datas.addAll(temp);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // The first page replaces the whole list, so a refresh drops
                                // photos paged in earlier, even when the response list is null or
                                // empty.
                                datas.clear();

                                if (result.list != null && result.list.size()>0) {
                                    List<CCFlashNetPhoto> temp = new ArrayList<>();
                                    for (CCFlashNetPhoto niSimpleBean : result.list) {
                                        niSimpleBean.setCcflash_netPhoto_id(niSimpleBean.getPhoto_id());
                                        temp.add(niSimpleBean);
                                    }
                                    datas.addAll(temp);
                                }

                                adapter.notifyDataSetChanged();
                                int count = datas.size();

                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        loadingMore = false;
                        // Undoes loadMore's increment so the same page is requested again. After a
                        // failed refresh, pageIndex stays 0.
                        if (mode == MODE_LOADMORE) {
                            pageIndex--;
                        }
                        initCacheData();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        loadingMore = false;
                        if (mode == MODE_LOADMORE) {
                            pageIndex--;
                        }
                        initCacheData();
                    }
                });
    }
    /**
     * Same request and list handling as getDateList, used by refresh2. It does not touch
     * loadingMore and does not roll pageIndex back on failure.
     */
    private void getDateList2(int pageSize, int page) {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("album_id", albumInfo.getAlbum_id());
        params.add("p", String.valueOf(page));
        params.add("pagesize", String.valueOf(pageSize));

        SpaceClient.getInstance().post(this, "https://api.photoapp.example/Api24/CcfsAlbum/get_album_photo_list", params,
                new SpaceHttpHandler<CCFlashNetPhotoListResult>(this, mode == MODE_INIT) {

                    @Override
                    public void onGetDataSuccess(CCFlashNetPhotoListResult result) {
                        if (result != null) {
                            total = result.total;
                            if (pageIndex > 0) {
                                if (result.list != null) {
                                    List<CCFlashNetPhoto> temp = new ArrayList<>();
                                    for (CCFlashNetPhoto niSimpleBean : result.list) {
                                        temp.add(niSimpleBean);
                                    }
                                    datas.addAll(temp);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                datas.clear();

                                if (result.list != null && result.list.size()>0) {
                                    List<CCFlashNetPhoto> temp = new ArrayList<>();
                                    for (CCFlashNetPhoto niSimpleBean : result.list) {
                                        niSimpleBean.setCcflash_netPhoto_id(niSimpleBean.getPhoto_id());
                                        temp.add(niSimpleBean);
                                    }
                                    datas.addAll(temp);
                                }

                                adapter.notifyDataSetChanged();

                                // Runs after the full list is in datas, so selectAllPhotos covers
                                // photos that had not been paged in yet.
                                clickCkAll();

                                int count = datas.size();

                            }
                        }
                    }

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
     * True while fewer photos are held than the server total; for example, 40 of 57 gives true.
     */
    protected boolean hasMore() {
        return datas.size() < total;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if(id == R.id.tv_message_num){
            // Acts only with a positive message count and a non-null getMp(). In the dialog, the
            // cancel callback is the one that calls SpaceUtils.openWebchatMiniProgram.
            if(albumInfo!=null&&albumInfo.getMessage_count()>0&&albumInfo.getMp()!=null){
                PopupWindowUtil.getInstance().showMsgOKCancelPop3(this, tvTitleCenter, getString(R.string.str_space_1349),
                        getString(R.string.str_cancel), getString(R.string.str_ok), new OKListenter() {
                            @Override
                            public void cancelClick() {
                                SpaceUtils.openWebchatMiniProgram(PhotoPeriodActivity.this, albumInfo.getMp());
                            }

                            @Override
                            public void okClick() {

                            }

                            @Override
                            public void okClick(String text) {

                            }
                        }, getString(R.string.str_space_129));
            }

        }else if(id == R.id.tv_add_photo){
            AddPhotoActivity.actionStart(this, "image", albumInfo);

        }else if(id == R.id.tv_deliver){
            // Delivery runs only from the confirm button, and the dialog ignores touches outside
            // it.
            new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deliveryData();
                }
            }).setContent("您确定交付吗？").setOutTouchDismiss(false).create().show();

        }else if(id == R.id.llUploadImg){
            Intent intent = new Intent(this, NativePhotoListForUploadActivity.class);
            intent.putExtra("albumId", albumInfo.getAlbum_id());
            startActivity(intent);
            // The PhotoSelector selection is cleared right after the upload screen is started.
            PhotoSelector.getInstance().clearImages();

        }else if(id == R.id.ivRight || id == R.id.layout_time){
            // The popup is given this activity as its listener; the click* overrides further down
            // handle the album actions.
            PopupWindowUtil.getInstance().showPhotoLibraryPop(this,ivRight,albumInfo, this,2);

        }else if(id == R.id.ivRight2){

        }else if(id == R.id.tvUpload){
            dimissPopuWindow();

        }else if(id == R.id.tvSelect){
            dimissPopuWindow();
            initSelectView();

        }else if(id == R.id.tvEditAlbum){
            dimissPopuWindow();
            onclickEditAlbum(view);

        }else if(id == R.id.tvShow){
            dimissPopuWindow();
            if(albumInfo!=null){
                if(!StringUtil.isEmpty(albumInfo.getAlbum_id())){

                }
            }

        }else if(id == R.id.tvDelAlbum){
            dimissPopuWindow();
            onclickDelAlbum(view);

        }else if(id == R.id.tvCache){
            dimissPopuWindow();
            clickCache();

        }else if(id == R.id.tvUploadAlbum){
            dimissPopuWindow();

        } else if (id==R.id.textview1){
            // Needs a selection. show() reads the adapter's selection before selection mode is
            // left.
            if(StringUtil.isEmpty(ids)){
                DialogNewActivity.actionStart(getApplicationContext(),"请选择照片");
                return;
            }
            show();
            resetSelectView();

        }
        else if (id==R.id.textview2){//标签
            if(StringUtil.isEmpty(ids)){
                DialogNewActivity.actionStart(getApplicationContext(),"请选择照片");
                return;
            }
            // Opens TagSelectActivity with the selected ids.
            TagSelectActivity.actionStart(this, 1, ids, "", true);

        }else if (id==R.id.textview3){//删除

            if(StringUtil.isEmpty(ids)){
                DialogNewActivity.actionStart(getApplicationContext(),"请选择照片");
                return;
            }

            new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deletePhotos();
                }
            }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();

        }else if (id==R.id.textview4){//全选
            // When only part of the album is loaded, select-all first fetches every photo through
            // refresh2, whose response calls clickCkAll. When everything is loaded, or the list is
            // empty, it toggles at once. With 20 of 57 loaded, the refresh2 path is taken.
            if(datas!=null&&datas.size()>0){
                if(total>datas.size()){
                    refresh2();
                }else{
                    clickCkAll();
                }
            }else{
                clickCkAll();
            }

        }else if (id==R.id.textview5){//更多
            if(StringUtil.isEmpty(ids)){
                DialogNewActivity.actionStart(getApplicationContext(),"请选择照片");
                return;
            }
            showMoreMgrPop();
        }
        else if(id== R.id.detail){
            resetSelectView();
        }
        else if(id== R.id.tvMarkAll){
            dimissPopuWindow();
            markAllPhotos();

        }else if(id== R.id.tvMarkAllClear){
            dimissPopuWindow();
            markAllPhotosClear();

        }
        else if(id== R.id.tvDownload){//批量下载
            dimissPopuWindow();
            // Downloads before leaving selection mode, because downloadImages reads the adapter's
            // selected photos.
            downloadImages();
            resetSelectView();

        }else if(id== R.id.tvMove){//移动到
            dimissPopuWindow();
            Intent intent2 = new Intent(this, AlbumListMoveActivity.class);
            intent2.putExtra("isResult",true);

            // Request code 100 comes back through onActivityResult.
            startActivityForResult(intent2,100);

        }
        else if(id== R.id.tvModifyTimestamp){//修改拍摄时间
            dimissPopuWindow();

            // Checked after the popup is dismissed, so an empty selection still closes the menu.
            if(StringUtil.isEmpty(ids)){
                DialogNewActivity.actionStart(getApplicationContext(),"请选择照片");
                return;
            }

            CommonModifyTimeActivity.actionStart(this, 1, ids);


        }

    }
    /**
     * Toggles select-all on the adapter and switches textview4's label and top icon to match.
     * initSelectAllView only mirrors the current state without changing it.
     */
    private void clickCkAll() {

        if (adapter.isSelectAll()) {
            adapter.cancelSelectAllPhotos();
            textview4.setText("全选");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);

        } else {
            adapter.selectAllPhotos();
            textview4.setText("取消全选");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);

        }
    }

    /**
     * Builds the edit/delete popup with this activity as its click listener and keeps it in
     * popupWindow, so dimissPopuWindow and the album actions can dismiss it. The popup is not
     * shown in this method.
     */
    private void showAlbumMgrPop() {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);
        contentView.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        contentView.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
        TextView tvEditAlbum = (TextView) contentView.findViewById(R.id.tvEditAlbum);
        TextView tvDelAlbum = (TextView) contentView.findViewById(R.id.tvDelAlbum);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
    }

    /**
     * Dismisses both the locally built popup and the one PopupWindowUtil manages, since menu
     * entries can come from either.
     */
    private void dimissPopuWindow(){
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    /**
     * Needs a network connection. Request code 10010 brings the edited album back through
     * onActivityResult.
     */
    public void onclickEditAlbum(View view) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        Intent intent = new Intent(getApplicationContext(), EditAlbum2Activity.class);
        intent.putExtra("data", albumInfo);
        startActivityForResult(intent,10010);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void clickCache(){
        showCacheDialog();
    }

    /**
     * With no network it only shows a message. On a non-Wi-Fi connection it asks for confirmation
     * before cachePhotos, and on Wi-Fi it calls cachePhotos directly.
     */
    private void showCacheDialog() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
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

    private void cachePhotos(){

    }
    private void CheckChachePhotoFailed(){

    }
    /**
     * Also clears downLoading as a side effect. It returns false at the first false entry:
     * {a:true, b:false} gives false.
     */
    private boolean cachePhotoStatusSuccess(){
        downLoading = false;
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            if(!entry.getValue()){
                return false;
            }
        }

        return true;
    }

    /**
     * Deletes through the album remove endpoint after confirmation. On success it calls
     * CCFlashAlbumUserSubject.refreshAlbum and closes the screen. deleteAlbumRequest below is a
     * second path with its own endpoint and notification.
     */
    public void onclickDelAlbum(View view) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        new CommonDialogNew2.Builder(this).setContent("您确定删除吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestParams params = new RequestParams();
                params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                params.put("album_id", albumInfo.getAlbum_id());
                // Both the post and the handler use the application context rather than this
                // activity.
                SpaceClient.getInstance().post(getApplicationContext(), "https://api.photoapp.example/Api/Album/remove", params, new SpaceHttpHandler<BaseBean>(getApplicationContext(), true) {
                    @Override
                    public void onGetDataSuccess(BaseBean bean) {
                        if (bean != null && bean.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "删除成功");
                            CCFlashAlbumUserSubject.getInstance().refreshAlbum();
                            finish();
                        } else {
                            if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
                            }else{
                                DialogNewActivity.actionStart(getApplicationContext(), "删除失败");
                            }
                        }
                    }
                });
            }
        }).create().show();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        CCFlashAlbumUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        DownloaddataUserSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Asks before leaving only while downLoading is set and some cache entry is still false;
     * otherwise it finishes at once. Both back() and onBackPressed end up here.
     */
    private void backPage(){
        PopupWindowUtil.getInstance().dismissPopuWindow();
        if(downLoading&&!cachePhotoStatusSuccess()){
           showExitDialog();
        }else {
            finish();
        }
    }
    private void showExitDialog(){
        new CommonDialog.Builder(this).setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).create().show();
    }
    @Override
    protected void back() {
        backPage();
    }

    @Override
    public void onBackPressed() {
        backPage();
    }
    private boolean downLoading;
    @Override
    public void downloadFailed(String localPath, int progress, boolean finished) {
        PopupWindowUtil.getInstance().dismissPopuWindow();
        handler.obtainMessage(10002,"下载失败").sendToTarget();
    }
    private int download_count;
    @Override
    public void publishSuccess(Object object) {
       refresh();
    }

    @Override
    public void longClick(String tag) {
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.GONE);
        int viewHeight = SpaceUtils.dip2px(this,60);
        sgvPhotoList.setPadding(0,0,0,viewHeight);
        initSelectAllView();

        StringBuilder sb = new StringBuilder();

        if(adapter!=null&&adapter.getSelectPhotos()!=null&&adapter.getSelectPhotos().size()>0){
            // The title shows the number of selected photos through the str_space_46 format.
            setTitleCenterText(String.format(getString(R.string.str_space_46), "" + adapter.getSelectPhotos().size()));
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                sb.append(adapter.getSelectPhotos().get(i).getPhoto_id());
                if (i < adapter.getSelectPhotos().size() - 1) {
                    sb.append(",");
                }
            }
            ids = sb.toString();

        } else {
            // With nothing selected, the title is blanked and ids emptied, so the toolbar actions
            // that check ids only show their prompt.
            setTitleCenterText("");
            ids = "";
        }
    }
    private TextView textview1,textview2,textview3,textview4,textview5;
    /**
     * Sets textview4's label and icon from the adapter's current select-all state without changing
     * that state.
     */
    private void initSelectAllView() {
        if (adapter.isSelectAll()) {
            textview4.setText("取消全选");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);

        } else {
            textview4.setText("全选");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);

        }
    }

    /**
     * Turns off adapter selection, hides the toolbar, restores the search bar, padding and title.
     * ids keeps its value until the next longClick.
     */
    private void resetSelectView() {
        adapter.setSelect(false);
        layout_bottom.setVisibility(View.GONE);
        layout_search_1.setVisibility(View.VISIBLE);
        sgvPhotoList.setPadding(0,0,0,0);
        setTitleCenterText(getString(R.string.str_space_339));
    }

    private void showDelDialog() {

    }

    private void initCacheData() {

    }

    private void showMoreMgrPop(){
        PopupWindowUtil.getInstance().showMoreImageListMgrPop(this,textview5,this);
    }


    
    /**
     * Sends the ids with type 1 to the mark-set endpoint. On success it leaves selection mode and
     * reloads. Nothing is sent when ids is empty.
     */
    private void markAllPhotos(){
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 1);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(this, "https://api.photoapp.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {
                @Override
                public void onGetDataSuccess(BaseBean bean) {
                    if (bean != null && bean.getStatus() == 0) {
                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                        refresh();
                    } else {
                        if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
                        }else{
                            DialogNewActivity.actionStart(getApplicationContext(), "设置标星失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Same request shape as markAllPhotos, sent to the mark-cancel endpoint.
     */
    private void markAllPhotosClear(){
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 1);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(this, "https://api.photoapp.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {
                @Override
                public void onGetDataSuccess(BaseBean bean) {
                    if (bean != null && bean.getStatus() == 0) {
                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                        refresh();
                    } else {
                        if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
                        }else{
                            DialogNewActivity.actionStart(getApplicationContext(), "清除标星失败");
                        }

                    }
                }
            });
        }
    }

    /**
     * Deletes the photos in ids. On success it calls CCFlashAlbumUserSubject.refreshAlbum as well
     * as refresh(), so the header counts and the grid reload. Nothing is sent when ids is empty.
     */
    private void deletePhotos(){
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("photo_ids", ids);
            SpaceClient.getInstance().post(this, "https://api.photoapp.example/Api/Photo/remove", params, new SpaceHttpHandler<BaseBean>(this, true) {
                @Override
                public void onGetDataSuccess(BaseBean bean) {
                    if (bean != null && bean.getStatus() == 0) {
                        resetSelectView();
                        initSelectAllView();
                        SpaceUtils.showToast(getApplicationContext(), "删除照片成功");
                        CCFlashAlbumUserSubject.getInstance().refreshAlbum();
                        refresh();
                    } else {
                        if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
                        }else{
                            DialogNewActivity.actionStart(getApplicationContext(), "删除照片失败");
                        }
                    }
                }
            });
        }
    }


    @Override
    protected void backClick() {
        if(adapter!=null&&adapter.getSelectPhotos()!=null&&adapter.getSelectPhotos().size()>0){
            resetSelectView();
        }else {
            finish();
        }
    }

    /**
     * Without storage permission it opens PermissionTipsActivity with code 3 and returns;
     * onRequestPermissionsResult calls this method again when code 3 is granted. Otherwise it
     * resets the batch counters, stops any running download, and enqueues each selected photo that
     * has a URL.
     */
    private void downloadImages(){
        boolean flag = PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!flag) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }

        if(adapter!=null&&adapter.getSelectPhotos()!=null&&adapter.getSelectPhotos().size()>0){
            // select_count fixes how many successful completions downloadSuccess waits for.
            select_count = adapter.getSelectPhotos().size();
            // The download popup is anchored on textview5. Handler cases 10004, 10005 and 10001
            // and downloadFailed dismiss it through PopupWindowUtil.
            PopupWindowUtil.getInstance().showDownloadPop(this, textview5);
            downloadTotalSize=0;
            totalSize=0;
            download_count =0;

            // Any running download is stopped before the counters reset above are used by the new
            // batch.
            DownloadFileManager.getInstance().stop();
            for (CCFlashNetPhoto niSimpleBean:adapter.getSelectPhotos()){

                if(!StringUtil.isEmpty(niSimpleBean.getFsize())){
                    // Sizes are summed only for progress. A non-numeric fsize is not counted,
                    // and the photo is still enqueued.
                    try {
                        totalSize+=Integer.parseInt(niSimpleBean.getFsize());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                if (!StringUtil.isEmpty(niSimpleBean.getPhoto_url())) {
                    DownloadFileManager.getInstance().downloadImage(this,
                            niSimpleBean.getPhoto_url(), niSimpleBean.getFilename(), this);
                }
            }
        }
    }

    private void cacheWebView(String url){

    }


    @Override
    public void refreshAlbum() {
        refresh();
    }

    /**
     * Walks the adapter selection. isNumeric is checked before parseLong so only numeric fsize
     * strings are parsed, and any other exception is caught and printed.
     */
    private void show(){
        try{
            if(adapter!=null&&adapter.getSelectPhotos()!=null&&adapter.getSelectPhotos().size()>0){

                for(int i=0;i<adapter.getSelectPhotos().size();i++){
                    String temp = adapter.getSelectPhotos().get(i).getPhoto_id();
                    String size_temp = adapter.getSelectPhotos().get(i).getFsize();
                    if(StringUtil.isNumeric(size_temp)){
                        long size = Long.parseLong(size_temp);
                    }

                    int len = adapter.getSelectPhotos().size()-1;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Popup-menu entry into selection mode. It turns on adapter selection and then lays out the
     * toolbar like longClick, without rebuilding ids.
     */
    private void initSelectView() {
        if(adapter!=null){
            adapter.setSelect(true);
        }


        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.GONE);
        int viewHeight = SpaceUtils.dip2px(this,60);
        sgvPhotoList.setPadding(0,0,0,viewHeight);
        initSelectAllView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 matches the code passed to PermissionTipsActivity in downloadImages; a grant
        // restarts the download and a denial shows a hint toast.
        if (requestCode == 3) {
            try {
                if (PermissionUtils.isPermissionGranted(grantResults)) {
                    downloadImages();
                } else {
                    SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void progress(long progress) {
        try{
            downloadTotalSize +=progress;
            int pro = (int) (downloadTotalSize *1.0f/totalSize *100);
            LogUtils.error("download progress:"+pro);
            handler.obtainMessage(10004,pro).sendToTarget();
        }catch (Exception exception){
            exception.printStackTrace();
        }

    }

    @Override
    public void downloadSuccess(String localPath) {
        download_count++;
        LogUtils.error("download_count:"+download_count+"select:"+select_count);
        if(download_count>0&&select_count>0&&download_count==select_count){
            handler.obtainMessage(10005,localPath).sendToTarget();
            handler.obtainMessage(10001).sendToTarget();
            DownloadFileManager.getInstance().stop();
        }
    }
    /**
     * Performs the UI work for the download callbacks. Case 10001 shows the completion dialog,
     * 10002 shows a toast of msg.obj, 10004 updates progress, and 10005 dismisses the download
     * popup.
     */
    WeakRefHandler handler = new WeakRefHandler(this){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 10001:
                    try {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        new CommonDialogNew2.Builder(PhotoPeriodActivity.this).setTitle(getString(R.string.str_space_81))
                                .setContent(getString(R.string.str_space_602)).setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 10002:
                    SpaceUtils.showToast(PhotoPeriodActivity.this, (String) msg.obj);
                    break;

                case 10004:
                    // msg.obj is the Integer posted by progress(). At 100 the popup is dismissed
                    // instead of updated.
                    int processValue=(int)msg.obj;
                    if(processValue==100){
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        return;
                    }

                    // Progress is applied only when PopupWindowUtil holds a progress bar.
                    if(PopupWindowUtil.getInstance().mCircularProgressBar!=null) {
                        PopupWindowUtil.getInstance().mCircularProgressBar.setProgress(processValue);//更新进度条的当前值
                    }
                    break;

                case 10005:
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    break;

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 108) {
                NetAlbumInfoNew ccNetAlbumInfo = (NetAlbumInfoNew) data.getSerializableExtra("data");

                // The copy starts only from the confirm button, and only when the chosen album has
                // an id.
                new CommonDialogNew2.Builder(PhotoPeriodActivity.this).setContent("您确定复制图片到相册《" + ccNetAlbumInfo.getTitle() + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(ccNetAlbumInfo!=null&&!StringUtil.isEmpty(ccNetAlbumInfo.getAlbum_id())) {
                            copyContentRequest(ccNetAlbumInfo.getAlbum_id());
                        }
                    }
                }).show();

            } else if (requestCode == 100) {
                // The value lands in a local variable that shadows the field, so the albumInfo
                // field stays as it was.
                CCFlashAlbumBean albumInfo = (CCFlashAlbumBean) data.getSerializableExtra("data");
            }else if (requestCode == 101) {
                String filter_text=data.getStringExtra("data");

            }else if (requestCode ==102){
                // A non-empty tags result leaves selection mode and reloads; an empty result
                // leaves the screen as it is.
                tags = data.getStringExtra("tags");
                if(!StringUtil.isEmpty(tags)){
                    resetSelectView();
                    refresh();
                }
            }

            else if (requestCode ==10010){
                // Replaces albumInfo with the edited copy; the header shows it the next time
                // initViewData runs.
                albumInfo = (CCFlashAlbumBean) data.getSerializableExtra("data");
            }else if (requestCode ==104){
                resetSelectView();
                refresh();
            }
        }
    }
    private LoadingDialog dialog;
    private int cacheStatus;
    LoadingDialog loaddingDialog = null;
    /**
     * On the first Back press it asks for exit confirmation and returns false. Any other key, or a
     * repeated Back, returns true, which marks the event as handled.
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
    public void clickDeliver(final CCFlashAlbumBean flashAlbumBean) {
        String content ="您确定交付吗？";
        if(flashAlbumBean!=null&&flashAlbumBean.getStatus()==2){
            content ="您确定恢复交付吗？";
        }

        new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deliveryData();
            }
        }).setContent(content).setOutTouchDismiss(false).create().show();

    }

    /**
     * Posts delivery for the current album. The success toast is chosen from albumInfo's status
     * before refresh() replaces albumInfo, so status 2 reports a resume.
     */
    public void deliveryData() {

        if (albumInfo != null && !StringUtil.isEmpty(albumInfo.getAlbum_id())) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            requestParams.put("album_id", albumInfo.getAlbum_id());

            SpaceClient.getInstance().post(getContext(), "https://api.photoapp.example/Api24/CcfsAlbum/delivery_album", requestParams, new SpaceHttpHandler<BaseBean>(getContext(),true) {
                @Override
                public void onGetDataSuccess(BaseBean dataMode) {
                    if (dataMode !=null&&dataMode.getStatus()==0) {
                        if(albumInfo.getStatus()==2){
                            SpaceUtils.showToast(getContext(), "恢复交付成功");
                        }else {
                            SpaceUtils.showToast(getContext(), "交付成功");
                        }

                        // Notifies the album subject first and then reloads this screen's list and
                        // header.
                        CCFlashAlbumUserSubject.getInstance().refreshAlbum();
                        refresh();
                    }else{
                        if (dataMode != null && !StringUtil.isEmpty(dataMode.getMessage())) {
                            DialogNewActivity.actionStart(PhotoPeriodActivity.this, dataMode.getMessage());
                        }else{
                            DialogNewActivity.actionStart(getApplicationContext(), "交付失败");
                        }
                    }
                }
            });

        }
    }

    @Override
    public void clickModifyPrice(CCFlashAlbumBean flashAlbumBean){
        // Needs an album id before opening ModifyPhotoPriceActivity.
        if(flashAlbumBean!=null&& !StringUtil.isEmpty(flashAlbumBean.getAlbum_id())) {
            ModifyPhotoPriceActivity.actionStart(this, flashAlbumBean);
        }
    }

    @Override
    public void clickCCFlashOpen(CCFlashAlbumBean albumInfo){
        // Uses the album passed in, not the albumInfo field.
        if(albumInfo!=null&&albumInfo.getMp()!=null){
            SpaceUtils.openWebchatMiniProgram(this, albumInfo.getMp());
        }
    }
    //交付链接分享
    @Override
    public void clickCopyDeliveryLink(CCFlashAlbumBean albumInfo){
        // Sets the mp object's title from the album name before sharing, so the share carries that
        // name.
        if(albumInfo!=null&& !StringUtil.isEmpty(albumInfo.getAlbum_id())&&albumInfo.getMp()!=null) {
            albumInfo.getMp().setTitle(albumInfo.getName());
            SpaceUtils.shareCCFlashTransferMiniProgram(this, albumInfo.getMp());
        }
    }

    @Override
    public void clickCopyCcspace(CCFlashAlbumBean albumInfo){
        // Request code 108 returns the chosen album to onActivityResult, which asks for
        // confirmation and then calls copyContentRequest.
        Intent intent2 = new Intent(this, AlbumListMoveActivity.class);
        intent2.putExtra("isResult",true);
        intent2.putExtra("from","from_work_detail");
        startActivityForResult(intent2,108);
    }

    @Override
    public void refreshPhoto(CCFlashNetPhoto photoInfo){
        try{
            if(photoInfo!=null&&!StringUtil.isEmpty(photoInfo.getPhoto_id())){
                LogUtils.error("photo_url"+photoInfo.getPhoto_url());
                LogUtils.error("thumb_url"+photoInfo.getThumb_url());
                if(datas!=null&&datas.size()>0){
                    for (int i=0;i<datas.size();i++){
                        CCFlashNetPhoto temp = datas.get(i);
                        if(temp!=null&&!StringUtil.isEmpty(temp.getPhoto_id())){
                            if(temp.getPhoto_id().equals(photoInfo.getPhoto_id())){
                                datas.set(i,photoInfo);
                                break;
                            }
                        }
                    }

                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Fetches the current album record and, on status 0 with data, replaces albumInfo and redraws
     * the header. Failures keep the old album.
     */
    private void getAlbumInfo(){
        if(albumInfo!=null&&!StringUtil.isEmpty(albumInfo.getAlbum_id())){

            RequestParams params = new RequestParams();
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.add("album_id", albumInfo.getAlbum_id());

            SpaceClient.getInstance().post(this, "https://api.photoapp.example/Api24/CcfsAlbum/get_album_photo_info" , params, new SpaceHttpHandler<CCFlashAlbumResultBean>(this) {
                @Override
                public void onGetDataSuccess(CCFlashAlbumResultBean dataMode) {
                    if (dataMode != null && dataMode.getStatus()==0&&dataMode.getData()!=null) {
                        albumInfo = dataMode.getData();
                        initViewData();
                    }

                }
            });
        }
    }

    //暂停交付
    @Override
    public void clickPauseDeliver(final CCFlashAlbumBean flashAlbumBean) {
        // The pause request runs only from the confirm button, with the album passed to this
        // callback.
        new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseDeliveryData(flashAlbumBean);
            }
        }).setContent("您确定暂停交付吗？").setOutTouchDismiss(false).create().show();

    }

    /**
     * Acts on the album passed in. On success it notifies the album subject and reloads this
     * screen.
     */
    public void pauseDeliveryData(CCFlashAlbumBean flashAlbumBean) {

        if (flashAlbumBean != null && !StringUtil.isEmpty(flashAlbumBean.getAlbum_id())) {

            RequestParams requestParams = new RequestParams();
            requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            requestParams.put("album_id", flashAlbumBean.getAlbum_id());

            SpaceClient.getInstance().post(getContext(), "https://api.photoapp.example/Api24/CcfsAlbum/pause_delivery_album", requestParams, new SpaceHttpHandler<BaseBean>(getContext(),true) {
                @Override
                public void onGetDataSuccess(BaseBean dataMode) {
                    if (dataMode !=null&&dataMode.getStatus()==0) {
                        SpaceUtils.showToast(getContext(), " 暂停交付成功");
                        CCFlashAlbumUserSubject.getInstance().refreshAlbum();
                        refresh();
                    }else{
                        if (dataMode != null && !StringUtil.isEmpty(dataMode.getMessage())) {
                            DialogNewActivity.actionStart(PhotoPeriodActivity.this, dataMode.getMessage());
                        }else{
                            DialogNewActivity.actionStart(getApplicationContext(), "暂停交付失败");
                        }
                    }
                }
            });

        }
    }
    /**
     * Sends this album as ccfs_album_id and the chosen album as cloud_album_id. A positive count
     * is shown in the success toast; zero or missing data shows the already-copied message.
     */
    private void copyContentRequest(final String cloudAlbumId){
        if(albumInfo!=null&& !StringUtil.isEmpty(albumInfo.getAlbum_id())){

            RequestParams requestParams = new RequestParams();
            requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            requestParams.put("ccfs_album_id", albumInfo.getAlbum_id());
            requestParams.put("cloud_album_id", cloudAlbumId);
            SpaceClient.getInstance().post(this, "https://api.photoapp.example/Api24/CcfsAlbum/copy_to_cloud_album"  , requestParams, new SpaceHttpHandler<CopyCCSpaceResultBean>(this,true) {
                @Override
                public void onGetDataSuccess(CopyCCSpaceResultBean entiry) {
                    if(entiry!=null&&entiry.getStatus()==0){
                        if(entiry.data!=null&&entiry.data.getCount()>0) {
                            SpaceUtils.showToast(getApplicationContext(), "复制成功" + entiry.data.getCount() + "张照片");
                        }else {
                            SpaceUtils.showToast(getApplicationContext(), "已复制");
                        }

                    }else {
                        if (entiry != null && !StringUtil.isEmpty(entiry.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), entiry.getMessage());
                        }else{
                            DialogNewActivity.actionStart(getApplicationContext(), "复制失败");
                        }
                    }
                }
                // Both network overrides only call the base handler; no state here changes on
                // failure.
                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                }
            });

        }
    }

    //相册插入
    @Override
    public void clickInsertAlbum(CCFlashAlbumBean flashAlbumBean){
        if(flashAlbumBean!=null&& !StringUtil.isEmpty(flashAlbumBean.getAlbum_id())) {
            AlbumInsertActivity.actionStart(this,flashAlbumBean);
        }
    }
    //相册删除
    @Override
    public void clickDeleteAlbum(CCFlashAlbumBean flashAlbumBean){

        // Deletes right away through deleteAlbumRequest, without a confirmation dialog.
        deleteAlbumRequest(flashAlbumBean);
    }

    /**
     * Deletes through the delete_album endpoint. On success it calls
     * CCFlashAlbumUserSubject.deleteAlbum with the bean instead of refreshAlbum, then closes the
     * screen.
     */
    public void deleteAlbumRequest(final CCFlashAlbumBean flashAlbumBean){
        if(flashAlbumBean!=null&& !StringUtil.isEmpty(flashAlbumBean.getAlbum_id())){

            RequestParams requestParams = new RequestParams();
            requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            requestParams.put("album_id", flashAlbumBean.getAlbum_id());

            SpaceClient.getInstance().post(getContext(), "https://api.photoapp.example/Api24/CcfsAlbum/delete_album", requestParams, new SpaceHttpHandler<BaseBean>(getContext(),true) {
                @Override
                public void onGetDataSuccess(BaseBean dataMode) {
                    if (dataMode !=null&&dataMode.getStatus()==0) {
                        SpaceUtils.showToast(getContext(), "删除相册成功");
                        CCFlashAlbumUserSubject.getInstance().deleteAlbum(flashAlbumBean);
                        finish();
                    }else{
                        if (dataMode != null && !StringUtil.isEmpty(dataMode.getMessage())) {
                            DialogNewActivity.actionStart(PhotoPeriodActivity.this, dataMode.getMessage());
                        }else{
                            DialogNewActivity.actionStart(getApplicationContext(), "删除相册失败");
                        }
                    }
                }
            });

        }
    }

    //提醒选购
    @Override
    public void clickRemindPay(CCFlashAlbumBean flashAlbumBean){
        // Only status 1 leads to the remind request, behind a confirmation. Status 2 shows the
        // paused-delivery message, and any other status shows the not-delivered message.
        if(flashAlbumBean!=null&& !StringUtil.isEmpty(flashAlbumBean.getAlbum_id())) {
            switch (flashAlbumBean.getStatus()) {
                case 1:
                    new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            remindBuyRequest(flashAlbumBean);
                        }
                    }).setContent("您确定提醒客户选购吗？").setOutTouchDismiss(false).create().show();
                    break;
                case 2:
                    if (flashAlbumBean.getStatus() != 1) {
                        DialogNewActivity.actionStart(this, "暂停交付，请先恢复交付该相册。");
                    }
                    break;

                default:
                    if (flashAlbumBean.getStatus() != 1) {
                        DialogNewActivity.actionStart(this, "未交付，请先交付该相册。");
                    }
                    break;
            }
        }
    }

    /**
     * Sends the remind request for the given album and reloads on success; failures show the
     * server message when there is one.
     */
    public void remindBuyRequest(CCFlashAlbumBean flashAlbumBean){
        if(flashAlbumBean!=null&& !StringUtil.isEmpty(flashAlbumBean.getAlbum_id())) {

            RequestParams requestParams = new RequestParams();
            requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            requestParams.put("album_id", flashAlbumBean.getAlbum_id());

            SpaceClient.getInstance().post(getContext(), "https://api.photoapp.example/Api24/CcfsAlbum/send_album_subscribe_message", requestParams, new SpaceHttpHandler<BaseBean>(getContext(),true) {
                @Override
                public void onGetDataSuccess(BaseBean dataMode) {
                    if (dataMode !=null&&dataMode.getStatus()==0) {
                        SpaceUtils.showToast(getContext(), "提醒客户选购成功");
                        refresh();
                    }else{
                        if (dataMode != null && !StringUtil.isEmpty(dataMode.getMessage())) {
                            DialogNewActivity.actionStart(PhotoPeriodActivity.this, dataMode.getMessage());
                        }else{
                            DialogNewActivity.actionStart(getApplicationContext(), "提醒客户选购失败");
                        }
                    }
                }
            });

        }
    }

    @Override
    public void clickCheckOrder(CCFlashAlbumBean flashAlbumBean){
        // Opens the order screen with the album id, the value 3 and the album itself.
        if(flashAlbumBean!=null&&!StringUtil.isEmpty(flashAlbumBean.getAlbum_id())){
            CcFlashEstimatedIncomePhotoActivity.actionStart(this,flashAlbumBean.getAlbum_id(),3,flashAlbumBean );
        }
    }

    /**
     * These overrides and the ones after them fill out the implemented view and listener
     * interfaces. Each has an empty body, so those events do nothing on this screen.
     */
    @Override
    public void cancelGreate() {
    }

    @Override
    public void cancelPraised() {
    }

    @Override
    public void clickCheck(CCFlashAlbumBean flashAlbumBean) {
    }

    @Override
    public void delCommentSuccess(String commentId, String contentId) {
    }

    @Override
    public void deleteAlbum(CCFlashAlbumBean flashAlbumBean) {
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void doGreate() {
    }

    @Override
    public void doPraised(String praiseId) {
    }

    @Override
    public void downloadSuccess(String localPath, boolean finished) {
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void progress(int progress, UploadResult result, int index) {
    }

    @Override
    public void publishError(Object object) {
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
    public void showCommentDialog(int type, String first, String second, String third, String fourth) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showShare() {
    }

    @Override
    public void startPublishData(Object object) {
    }

    @Override
    public void toCommentView(String first, String second, String third, String fourth, String fifth) {
    }

    @Override
    public void toImageView(int position, String[] urls) {
    }

    @Override
    public void toUserView(String userId) {
    }

    @Override
    public void toVideoView(String url) {
    }

    @Override
    public void uploadSuccess(Object object, String result) {
    }
}
