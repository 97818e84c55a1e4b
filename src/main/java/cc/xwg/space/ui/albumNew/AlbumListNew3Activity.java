/*
 * Shows the albums of one subject, passed in as a SubjectBean extra, in two views the user can
 * switch between: a pull-to-refresh list and a grid. Each view has its own copy of the same header
 * layout and its own adapter, and both adapters are built over the shared datas list. getDateList
 * fetches pages of albums from the server. It is driven by refresh, loadMore and the grid's scroll
 * listener, which set the mode and pageIndex fields before each call. The response handler then
 * replaces or appends rows and notifies both adapters. The IAlbumViewNew and IMoreView click
 * callbacks start subject edit, delete and attach, album delete and mark, and share actions; most
 * of these post to the server and then reload or finish on success. The activity registers with
 * the publish and user-refresh subjects in setListener and unregisters from them in onDestroy.
 */
package cc.xwg.space.ui.albumNew;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshDataObserver;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.subject.SubjectEditActivity;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.ui.workNew.IMoreView;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.GridViewWithHeaderAndFooter;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the click callbacks used by both adapters and the menu, plus the observer interfaces
 * for publish and user-refresh events; the download callbacks have empty bodies.
 */
public class AlbumListNew3Activity extends PBaseActivity implements IAlbumViewNew,AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener, View.OnClickListener, PublishDataObserver, IMoreView, RefreshDataObserver {
    /**
     * Values for mode: MODE_INIT marks the first load, MODE_REFRESH a reload from page 0, and
     * MODE_LOADMORE an append of the next page. onGetDataSuccess appends only in MODE_LOADMORE and
     * replaces datas in the other two modes.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    /**
     * List view with pull-down and pull-up gestures; it is visible at start, and the switch
     * actions trade places between it and the grid below.
     */
    private PullToRefreshListView pListView;
    /**
     * Grid view that shows the same datas as the list; it has no pull gestures and loads further
     * pages from its scroll listener instead.
     */
    private GridViewWithHeaderAndFooter lvAlbumList2;
    private AlbumDataList2Adapter adapter;
    private AlbumDataList3Adapter adapter3;
    /**
     * Page size, sent to the server as pagesize; hasMore also compares each returned page against
     * this number.
     */
    private int pageCount = 20;
    /**
     * Zero-based page number, sent to the server as p. refresh resets it to 0, loadMore increments
     * it, and a failed load-more steps it back.
     */
    private int pageIndex = 0;

    /**
     * The one backing list for both adapters. Code changes it in place with clear and addAll, then
     * notifies both adapters, so the list and the grid always show the same rows.
     */
    private List<NetAlbumInfoNew> datas = new ArrayList<NetAlbumInfoNew>();
    private DisplayImageOptions options = ImageUtils.getImageOption(R.drawable.album_loading_2);

    /**
     * 0:初始模式 1：更新模式 2：加载模式
     */
    public int mode;
    /**
     * header goes into the pull-to-refresh list and header3 into the grid. Both are inflated from
     * the same layout, so each header widget has a twin with the 3 suffix, and every update is
     * written to both.
     */
    private View header;
    private View header3;
    /**
     * Empty-state block inside the list header; showNoResultView makes it visible and every
     * successful load hides it again.
     */
    private LinearLayout layout_no_result;
    private TextView tvCreate;
    private TextView tv_create;
    private TextView tv_create3;
    private TextView tips;
    private ImageView image_topic;
    private ImageView image_topic3;
    private ImageView image_banner;
    private ImageView head_image;
    private TextView tv_nick_name;
    private TextView tv_date;
    private TextView tv_switch;
    private RelativeLayout layout_search;

    private ImageView image_banner3;
    private ImageView head_image3;
    private TextView tv_nick_name3;
    private TextView tv_date3;
    private TextView tv_switch3;
    private RelativeLayout layout_search3;

    private TextView tv_title;
    private TextView tv_title3;
    /**
     * When true, tapping an album hands it back to the calling screen through setResult instead of
     * opening the album.
     */
    private boolean isResult = false;
    public String ccid;
    public String user_name;
    public String face_img;
    /**
     * Value of the key_from extra. The cache-cancel dialog compares it with the literal cache to
     * decide whether to close the screen or only reset the title button.
     */
    public String tag;

    /**
     * Starts this screen for one subject. Only the subject extra decides whether any page is
     * loaded; ccid decides whether the page counts as the user's own.
     */
    public static void actionStart(Activity context, String ccid,
                                   String user_name, String face_img,SubjectBean bean) {
        context.startActivity(new Intent(context, AlbumListNew3Activity.class)
                .putExtra("ccid", ccid).putExtra("user_name", user_name)
                .putExtra("face_img", face_img)
                .putExtra("key_subject",bean));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_album_list_new3;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the launch extras. The first page request is sent only when the subject has a
        // non-empty id. initSubjectViewData writes into header views, so findViews must already
        // have run.
        mode = MODE_INIT;
        ccid = getIntent().getStringExtra("ccid");
        user_name = getIntent().getStringExtra("user_name");
        face_img = getIntent().getStringExtra("face_img");
        tag = getIntent().getStringExtra("key_from");
        isResult = getIntent().getBooleanExtra("isResult", false);
        subjectBean = (SubjectBean) getIntent().getSerializableExtra("key_subject");
        // Fixed at 1 here; the cache helpers switch on this value to pick their preference key and
        // behaviour.
        content_type = 1;
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
            initSubjectViewData();
            getDateList(pageCount,pageIndex);
        }

        isMinePage = SpaceUtils.isMinePage(ccid);
        initTitleView();
        initHeadDataView();
    }

    /**
     * Whether everything is marked as cached. cacheSuccess, clickCache and the cancel dialog set
     * it, and clickRight reads it to choose between starting a cache and clearing it.
     */
    public boolean isCacheAll;
    public int content_type;

    /**
     * Finds both views, builds the two adapters over datas, inflates and trims the two headers,
     * and gives every create label the same text and icon.
     */
    @Override
    protected void findViews() {
        findTitleView();
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        lvAlbumList2 = (GridViewWithHeaderAndFooter)findViewById(R.id.lvAlbumList2);
        // The list adapter is created only once. setSubject(true) is applied before the adapter is
        // attached to the list.
        if(adapter == null){
            adapter = new AlbumDataList2Adapter(this, datas,this);
            adapter.setSubject(true);
            pListView.setAdapter(adapter);
        }

        // Both headers are inflated with pListView as the parent but not attached to it, so their
        // layout params come from the XML; addHeaderView places them later.
        header = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_head_view3, pListView, false);
        header3 = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_head_view3, pListView, false);
        layout_no_result = (LinearLayout) header.findViewById(R.id.layout_no_result);
        tvCreate = (TextView) header.findViewById(R.id.tvCreate);
        tips = (TextView) header.findViewById(R.id.tips);
        image_topic = (ImageView) header.findViewById(R.id.image_topic);
        image_banner = (ImageView) header.findViewById(R.id.image_banner);
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.photo_banner_3));
        head_image = (ImageView) header.findViewById(R.id.head_image);
        tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
        tv_date = (TextView) header.findViewById(R.id.tv_date);
        tv_switch = (TextView) header.findViewById(R.id.tv_switch);
        layout_search = (RelativeLayout) header.findViewById(R.id.layout_search);
        tv_title = (TextView) header.findViewById(R.id.tv_title);
        tv_create = (TextView) header.findViewById(R.id.tv_create);
        // The list header hides its search bar, view switch, nickname, avatar and date row;
        // header3 gets the same treatment below.
        layout_search.setVisibility(View.GONE);
        tv_switch.setVisibility(View.GONE);
        tv_nick_name.setVisibility(View.GONE);
        head_image.setVisibility(View.GONE);
        tv_date.setVisibility(View.GONE);

        image_topic3 = (ImageView) header3.findViewById(R.id.image_topic);
        image_banner3 = (ImageView) header3.findViewById(R.id.image_banner);
        image_banner3.setImageDrawable(getResources().getDrawable(R.drawable.photo_banner_3));
        head_image3 = (ImageView) header3.findViewById(R.id.head_image);
        tv_nick_name3 = (TextView) header3.findViewById(R.id.tv_nick_name);
        tv_date3= (TextView) header3.findViewById(R.id.tv_date);
        tv_switch3 = (TextView) header3.findViewById(R.id.tv_switch);
        tv_switch3.setBackground(getResources().getDrawable(R.drawable.icon_switch_3));
        layout_search3 = (RelativeLayout) header3.findViewById(R.id.layout_search);
        tv_title3 = (TextView) header3.findViewById(R.id.tv_title);
        tv_create3 = (TextView) header3.findViewById(R.id.tv_create);
        layout_search3.setVisibility(View.GONE);
        tv_switch3.setVisibility(View.GONE);
        tv_nick_name3.setVisibility(View.GONE);
        head_image3.setVisibility(View.GONE);
        tv_date3.setVisibility(View.GONE);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params);
        pListView.getRefreshableView().addHeaderView(header);
        // A transparent selector removes the pressed highlight on list rows.
        Drawable drawable = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(drawable);




        // The null check makes sure the grid header is added and the grid adapter set only once,
        // even if findViews runs again.
        if (adapter3 == null ) {
            adapter3 = new AlbumDataList3Adapter(this, datas,this);
            ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            header3.setLayoutParams(params2);
            lvAlbumList2.addHeaderView(header3);
            lvAlbumList2.setAdapter(adapter3);
        }


        // One drawable is shared as the left icon of all the create labels. Its bounds are set
        // explicitly because setCompoundDrawables draws nothing without bounds.
        drawable = getResources().getDrawable(R.drawable.publish_add_2);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_date.setText(getString(R.string.str_publish_album_1));
        tv_date.setCompoundDrawables(drawable, null, null, null);
        tv_date.setBackground(null);

        tv_date3.setText(getString(R.string.str_publish_album_1));
        tv_date3.setCompoundDrawables(drawable, null, null, null);
        tv_date3.setBackground(null);

        tv_create.setText(getString(R.string.str_publish_album_1));
        tv_create.setCompoundDrawables(drawable, null, null, null);
        tv_create.setBackground(null);

        tv_create3.setText(getString(R.string.str_publish_album_1));
        tv_create3.setCompoundDrawables(drawable, null, null, null);
        tv_create3.setBackground(null);

        tvCreate.setText(getString(R.string.str_publish_album_1));
        tips.setText(getString(R.string.str_space_272));
    }

    /**
     * Maps a tap to an index in datas. It then either returns that album to the caller or opens
     * the album's photo list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            LogUtils.error("position1:" + position);

            // While the pull-to-refresh list is showing, its first two positions are not album
            // rows, so position 2 becomes datas index 0. Grid positions are used unchanged.
            if (pListView.getVisibility() == View.VISIBLE) {
                position = position - 2;
            }
            // A tap on a header gives a negative index and is ignored.
            if (position < 0) {
                return;
            }
            LogUtils.error("position2:" + position);
            // datas.get throws when the index is at or past the list size; the catch below turns
            // that into a tap that does nothing.
            NetAlbumInfoNew nain = datas.get(position);
            Intent intent = new Intent();
            intent.putExtra("data", nain);
            if (isResult) {
                setResult(RESULT_OK, intent);
                finish();
            } else {
                intent.setClass(this, AlbumPhotoListNew2Activity.class);
                this.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void downloadSuccess(String key, boolean isAction) {

    }

    @Override
    public void downloadFailed(String key, int failedType, boolean isAction) {

    }

    public boolean isMinePage;

    private SubjectBean subjectBean;




    /**
     * Handles taps from both headers and the title bar. The 3-suffixed widgets share ids with
     * their twins because both headers come from one layout, so each case covers both views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPublish:
                onClickPublish();
                break;
            case R.id.tvRight:
                break;
            // Every create label opens the new-album screen for the current subject; without a
            // subject the tap does nothing.
            case R.id.tvCreate:
            case R.id.tv_create:
            case R.id.tv_date:
                if(subjectBean!=null)
                {
                    NewNetAlbum2Activity.actionStart(this,subjectBean);
                }
                break;
            case R.id.layout_search:
                startActivity(new Intent(this, AlbumPhotoListSearchActivity.class));
                break;
            // Switches between list and grid only when there is data to show.
            case R.id.tv_switch:
                if(datas!=null && datas.size()>0){
                    if(lvAlbumList2.getVisibility() == View.GONE){
                        lvAlbumList2.setVisibility(View.VISIBLE);
                        pListView.setVisibility(View.GONE);
                    }else{
                        lvAlbumList2.setVisibility(View.GONE);
                        pListView.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case R.id.ivRight:
                // Tells the menu which view is active: 1 for the list, 2 for the grid.
                int isList = 1;
                if(lvAlbumList2.getVisibility() == View.GONE){
                    isList = 1;
                }else{
                    isList = 2;
                }
                // The last menu argument is true only when the subject title equals the literal
                // compared here; a null or empty title gives false.
                if(subjectBean!=null && (!StringUtil.isEmpty(subjectBean.getTitle()) && subjectBean.getTitle().equals("其它"))){
                    PopupWindowUtil.getInstance().showWorkPopSubject(this, ivRight, this,1,isList,true);
                }else{
                    PopupWindowUtil.getInstance().showWorkPopSubject(this, ivRight, this,1,isList,false);
                }
                break;
        }
    }

    /**
     * Year chosen through the date picker (result code 66). It is 0 until a year is picked or
     * clickDate fills in the current year.
     */
    private int year;

    /**
     * Reloads from the first page. MODE_REFRESH makes the success handler replace datas instead of
     * appending to it. getDateList reads p and pagesize from the fields, so this request asks for
     * page 0 with pageCount rows.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount * (pageIndex + 1),pageIndex);
    }

    /**
     * Fallback after a failed request. It fills datas from getCacheList only when caching applies
     * (content_type 4 or isCacheAll) and the screen holds no rows yet, so cached rows never
     * replace or duplicate rows already loaded.
     */
    private void initCacheData() {
        initCacheStatusView();
        List<NetAlbumInfoNew> datas = new ArrayList<NetAlbumInfoNew>();
        if (content_type == 4 || isCacheAll) {
            datas = getCacheList();
        }
        if (datas != null && datas.size() > 0 && this.datas.size() == 0) {
            this.datas.addAll(datas);
            adapter.notifyDataSetChanged();
            adapter3.notifyDataSetChanged();
        } else if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {

        }

    }

    /**
     * Increments pageIndex before the request; the failure handlers step it back so that a retry
     * asks for the same page. Example: with pages 0 and 1 shown, a pull-up sends p=2, and a
     * timeout returns pageIndex to 1.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount,pageIndex);
    }

    /**
     * Registers this activity with the publish and user-refresh subjects. onDestroy removes both
     * registrations, so the shared subjects do not keep calling a finished activity.
     */
    @Override
    protected void setListener() {
        ivRight.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_create.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        layout_search.setOnClickListener(this);

        tv_create3.setOnClickListener(this);
        tv_date3.setOnClickListener(this);
        tv_switch3.setOnClickListener(this);
        layout_search3.setOnClickListener(this);


        PublishDataSubject.getInstance().registerDataSubject(this);
        RefreshUserSubject.getInstance().registerDataSubject(this);
        // Pull-down reloads page 0 and pull-up appends the next page. onGetDataSuccess and
        // showNoResultView decide which of these gestures are enabled, through setMode.
        pListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        refresh();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        loadMore();
                    }
                });
        pListView.setOnItemClickListener(this);
        lvAlbumList2.setOnItemClickListener(this);
        lvAlbumList2.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The grid has no pull-up gesture. It loads the next page when scrolling stops at
                // the end and fewer items are held than the server's total.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Example: with dataCount 45 and 40 albums in the grid, stopping on the last
                    // cell loads page 2; once 45 are held, the count check fails and nothing more
                    // is requested.
                    if (adapter3 != null && adapter3.getCount() < dataCount
                            && view.getLastVisiblePosition() >= view.getCount() - 1) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        lvAlbumList2.setOnItemClickListener(this);
        tvTitleRight.setOnClickListener(this);
    }

    /**
     * Total album count from the server's total field; only the grid's scroll listener reads it.
     */
    private int dataCount;
    /**
     * Posts one page request for the current subject. The p and pagesize values come from the
     * pageIndex and pageCount fields, so callers must set those fields before calling.
     */
    private void getDateList(final int size,final int index) {
        // With no subject id there is nothing to query, so no request is sent.
        if(subjectBean == null || StringUtil.isEmpty(subjectBean.getSubject_id())){
            return;
        }
        RequestParams params = new RequestParams();

        // uuid is added only when a user is logged in.
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
                    .getUuid());
        }

        params.add("p", pageIndex + "");
        params.add("pagesize", String.valueOf(pageCount));
        params.add("subject_id", subjectBean.getSubject_id());

        SpaceClient.getInstance().post(this, "https://i.album-service.example/Api/Album/get_list", params,
                new SpaceHttpHandler2<List<NetAlbumInfoNew>>(this, mode == MODE_INIT ? true : false) {
                    @Override
                    public List<NetAlbumInfoNew> analysisResout(String response) {
                        try {
                            List<NetAlbumInfoNew> list = new ArrayList<NetAlbumInfoNew>();
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            if(jsonObject.has("total")){
                                dataCount = jsonObject.getInt("total");
                            }
                            if (status == 0 && jsonObject.has("list")) {
                                JSONArray jsonArray = jsonObject
                                        .getJSONArray("list");
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    JSONObject joData = jsonArray.getJSONObject(k);
                                    NetAlbumInfoNew nain = new Gson().fromJson(
                                            joData.toString(),
                                            NetAlbumInfoNew.class);
                                    // A row with no timestamp gets one built from create_at with
                                    // the yyyy-MM pattern, so every parsed row carries a
                                    // timestamp.
                                    if (StringUtil.isEmpty(nain.getTimestamp())) {
                                        nain.setTimestamp(DateUtil
                                                .showTimeSimpleFormat(
                                                        DateUtil.timeToLong2(nain.getCreate_at()),
                                                        "yyyy-MM"));
                                    }
                                    list.add(nain);
                                }

                            }
                            return list;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    // On timeout, closes the pull indicator and returns a failed load-more's page
                    // number, keeping pageIndex at 0 or above. initCacheData may then fill an
                    // empty screen from the cache.
                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        pListView.onRefreshComplete();
                        if (mode == MODE_LOADMORE && pageIndex > 0) {
                            pageIndex--;
                        }
                        initCacheData();
                    }

                    // Same recovery as a timeout: the next pull-up asks again for the page that
                    // failed.
                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        pListView.onRefreshComplete();
                        if (mode == MODE_LOADMORE && pageIndex > 0) {
                            pageIndex--;
                        }
                        initCacheData();
                    }

                    // Sets the pull gestures first, then merges the rows: load-more appends and
                    // the other modes replace. An empty or null result on page 0 clears datas and
                    // shows the no-result view; on later pages it only keeps that view hidden.
                    @Override
                    public void onGetDataSuccess(List<NetAlbumInfoNew> list) {
                        pListView.onRefreshComplete();
                        layout_no_result.setVisibility(View.GONE);
                        // A short page turns off pull-up. For example, with pageCount 20, a page
                        // of 12 rows leaves only pull-down, while a page of 20 rows allows both
                        // gestures.
                        if (!hasMore(list)){
                            pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        if (list != null && list.size() > 0) {
                            if (mode == MODE_LOADMORE) {
                                datas.addAll(list);
                                adapter.notifyDataSetChanged();
                                adapter3.notifyDataSetChanged();
                            } else {
                                // datas is cleared and refilled in place rather than reassigned,
                                // because it is the list both adapters were built with.
                                datas.clear();
                                datas.addAll(list);
                                adapter.notifyDataSetChanged();
                                adapter3.notifyDataSetChanged();
                            }
                        } else {
                            if (pageIndex == 0) {
                                if (datas != null && datas.size() > 0) {
                                    datas.clear();
                                    adapter.notifyDataSetChanged();
                                    adapter3.notifyDataSetChanged();
                                }
                                showNoResultView();
                            } else {
                                layout_no_result.setVisibility(View.GONE);
                            }

                        }

                    }

                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 保存列表数据
     */

    public void saveData(List<NetAlbumInfoNew> datas) {
        if (datas != null && datas.size() > 0) {

            for (int i = 0; i < datas.size(); i++) {
                NetAlbumInfoNew t = datas.get(i);
                if (t instanceof NetAlbumInfoNew && t != null) {
                    t.setAlbum_id(t.album_id);
                    SpaceUtils.updateOrSaveDataNetAlbumNew(t);
                }
            }
        }

    }

    /**
     * 获取列表缓存
     */
    public List<NetAlbumInfoNew> getCacheList() {
        List<NetAlbumInfoNew> list = new ArrayList<NetAlbumInfoNew>();
        return list;

    }

    /**
     * 点击右上角
     */
    private void clickRight() {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            this.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        if (isCacheAll) {
            clearCacheData();
        } else {
            clickCache();
        }
    }

    /**
     * 缓存所有文件
     */
    private void downlowdCacheData() {
        if (datas != null && datas.size() > 0 && isCacheAll && content_type != 1) {

            for (int i = 0; i < datas.size(); i++) {
                NetAlbumInfoNew album = datas.get(i);
            }

            cacheSuccess();

        }

    }

    /**
     * 清除缓存
     */

    private void clearCacheData() {

        new CommonDialog.Builder(this).setContent("确定取消缓存?").setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SpaceUtils.showToast(getApplicationContext(), "已取消");
                        switch (content_type) {

                            case 1:
                                SharedPrefrenceUtil.getInstance(AlbumListNew3Activity.this).saveBoolean("cache_blog", false);

                                if (StringUtil.isEmpty(tag) || !tag.equals("cache")) {
                                    tvTitleRight.setText("缓存日志");
                                    isCacheAll = false;
                                } else {
                                    finish();
                                }

                                break;
                            case 2:
                                SharedPrefrenceUtil.getInstance(AlbumListNew3Activity.this).saveBoolean("cache_honor", false);
                                if (StringUtil.isEmpty(tag) || !tag.equals("cache")) {
                                    tvTitleRight.setText("缓存荣誉");
                                    isCacheAll = false;
                                } else {
                                    finish();
                                }

                            case 3:
                                SharedPrefrenceUtil.getInstance(AlbumListNew3Activity.this).saveBoolean("cache_work", false);

                                break;
                            default:
                                break;
                        }

                    }
                }).create().show();

    }

    /**
     * 开始缓存
     */
    private void clickCache() {
        switch (content_type) {

            case 1:
                SharedPrefrenceUtil.getInstance(AlbumListNew3Activity.this).saveBoolean("cache_blog", true);
                tvTitleRight.setText("取消缓存");
                isCacheAll = true;

                break;
            case 2:
                downlowdCacheData();
                cacheSuccess();
            case 3:
                downlowdCacheData();
                cacheSuccess();
                break;
            default:
                break;
        }

    }

    /**
     * 缓存成功
     */
    private void cacheSuccess() {
        switch (content_type) {
            case 2:
                SharedPrefrenceUtil.getInstance(AlbumListNew3Activity.this).saveBoolean("cache_honor", true);
                break;
            case 3:
                SharedPrefrenceUtil.getInstance(AlbumListNew3Activity.this).saveBoolean("cache_work", true);
                break;
            default:
                break;
        }
        SpaceUtils.showToast(getApplicationContext(), "已缓存");
        tvTitleRight.setText("取消缓存");
        isCacheAll = true;
    }

    /**
     * Decides whether pull-up stays on. Null, or fewer than pageCount rows, means there are no
     * more pages; otherwise more pages exist only if the size is a multiple of pageCount. With
     * pageCount 20: 20 or 40 rows give true, 15 or 25 give false.
     */
    protected boolean hasMore(List<NetAlbumInfoNew> list) {
        if (list == null) {
            return false;
        }
        if (list.size() < pageCount) {
            return false;
        }
        if (list.size() % pageCount == 0) {
            return true;
        }
        return false;
    }

    /**
     * 初始化标题栏
     */
    private void initTitleView() {
        tvTitleBack.setText(getString(R.string.str_back_1));
        ivRight.setImageResource(R.drawable.icon_detail_more_11);
        // Padding is in pixels and is larger on the left, so the touch area extends mostly toward
        // the title.
        ivRight.setPadding(60, 30, 0, 30);
        ivRight.setVisibility(View.VISIBLE);
    }

    /**
     * 头部显示当前登录用户的头像和昵称
     */
    private void initHeadDataView() {
        try {
            LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
            if (loginInfo != null) {
                DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_icon)
                        .showImageForEmptyUri(R.drawable.default_icon)
                        .showImageOnFail(R.drawable.default_icon)
                        .cacheInMemory(true).cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(20)).build();
                ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(), head_image, headOptions);
                tv_nick_name.setText(loginInfo.getName());
                ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(), head_image3, headOptions);
                tv_nick_name3.setText(loginInfo.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置发布按钮文本
     */
    public void setPublishText() {
    }

    /**
     * 点击发布
     */
    public void onClickPublish() {

    }

    /**
     * 显示只有没有结果
     */
    private void showNoResultView() {
        try {
            String string = getString(R.string.str_space_272);
            SpannableString spanString = new SpannableString(string);
            int indexStart = string.indexOf(getString(R.string.str_space_277));
            spanString.setSpan(new StyleSpan(Typeface.BOLD), indexStart, indexStart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            indexStart = string.indexOf(getString(R.string.str_space_278));
            spanString.setSpan(new StyleSpan(Typeface.BOLD), indexStart, indexStart + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            indexStart = string.indexOf(getString(R.string.str_space_279));
            spanString.setSpan(new StyleSpan(Typeface.BOLD), indexStart, indexStart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            indexStart = string.indexOf(getString(R.string.str_space_287));

            // Color spans cover offsets [0,2), [3,6) and [7,9) from the fourth substring's start,
            // leaving the characters at offsets 2 and 6 uncolored.
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), indexStart, indexStart + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), indexStart + 3, indexStart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), indexStart + 7, indexStart + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tips.setText(spanString);
            // Turns off both pull gestures while the empty state shows; the next successful load
            // sets the mode again in onGetDataSuccess.
            pListView.setMode(PullToRefreshBase.Mode.DISABLED);

            layout_no_result.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the help page in AboutActivity with a fixed title and address.
     */
    @Override
    public void clickTips() {
        AboutActivity.actionStart(this, "帮助", "https://i.album-service.example/Public/static/instructions/album.html");
    }

    @Override
    public void clickSearch() {
        SearchActivity.actionStart(this,1);
    }

    /**
     * The same toggle as the switch tap in onClick; it is ignored while datas is empty.
     */
    @Override
    public void clickSwitch() {
        if(datas!=null && datas.size()>0){
            if(lvAlbumList2.getVisibility() == View.GONE){
                lvAlbumList2.setVisibility(View.VISIBLE);
                pListView.setVisibility(View.GONE);
            }else{
                lvAlbumList2.setVisibility(View.GONE);
                pListView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Behaves exactly like clickSwitch.
     */
    @Override
    public void clickSwitch2() {
        if(datas!=null && datas.size()>0){
            if(lvAlbumList2.getVisibility() == View.GONE){
                lvAlbumList2.setVisibility(View.VISIBLE);
                pListView.setVisibility(View.GONE);
            }else{
                lvAlbumList2.setVisibility(View.GONE);
                pListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reloads page 0 when this observer is told to refresh.
     */
    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void clickCreate() {
        if(subjectBean!=null){
            NewNetAlbum2Activity.actionStart(this,subjectBean);
        }
    }

    @Override
    public void clickSortName() {

    }

    @Override
    public void clickSortUsed() {

    }

    @Override
    public void clickSortCreatAt() {

    }

    @Override
    public void clickMark() {

    }

    @Override
    public void clickMarkClear() {

    }


    /**
     * Opens the subject editor; the edited subject comes back through modifySubject.
     */
    @Override
    public void clickSubjectModify() {
        if(subjectBean!=null){
            SubjectEditActivity.actionStart(this,subjectBean);
        }
    }

    @Override
    public void clickSubjectSort() {

    }

    /**
     * Opens the subject list for the given album; a null album is ignored.
     */
    @Override
    public void clickSubject(NetAlbumInfoNew nain) {
        if (nain!=null)
            SubjectListActivity.actionStart(this,nain);
    }

    /**
     * Moves the albums in source_ids into subject_id. A loading dialog is shown before the post
     * and hidden on success. Status 0 reloads the list; otherwise DialogNewActivity shows the
     * server message or a fixed text. Expects a logged-in user, since getLoginInfo is dereferenced
     * directly.
     */
    protected void attachSubject(String subject_id,String source_ids) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("subject_id", subject_id);
        params.put("source_ids", source_ids);
        showLoadingDialog();
        SpaceClient.getInstance().post(this, "https://i.album-service.example/Api/Subject/attach",
                params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {

                    @Override
                    public void onGetDataSuccess(HttpCreateAlbumResult res) {
                        dimissLoadingDialog();
                        if (res != null && res.getStatus() == 0) {
                            SpaceUtils.showToast(AlbumListNew3Activity.this,"变更主题成功");
                            refresh();
                        } else {
                            if (res != null && !StringUtil.isEmpty(res.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(),res.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(),"变更主题失败");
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
    public void clickSwitch3() {

    }

    /**
     * Takes the edited subject and redraws the title and image in both headers; the album list
     * itself is not reloaded.
     */
    @Override
    public void modifySubject(SubjectBean subject) {
        if(subject!=null){
            subjectBean = subject;
            initSubjectViewData();
        }
    }
    /**
     * Writes the formatted title into both headers when the subject has one. It loads the
     * thumbnail through getQiNiuAppointSizeUrl, called with half the screen width (1080 gives 540)
     * and 252. With no thumbnail it loads the default subject image through the drawable scheme.
     */
    private void initSubjectViewData() {
        String title = "";
        if (subjectBean != null) {
            if (!StringUtil.isEmpty(subjectBean.getTitle())) {
                title = String.format(getString(R.string.str_space_118), subjectBean.getTitle());
                tv_title.setText(title);
                tv_title3.setText(title);
            }
            if (!StringUtil.isEmpty(subjectBean.getThumb())) {
                DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.subject_default,0);
                int width = SpaceApplication.getInstance().screen_width / 2;
                String thumb = SpaceUtils.getQiNiuAppointSizeUrl(subjectBean.getThumb(), 1, width, 252, true);
                ImageLoader.getInstance().displayImage(thumb, image_topic, options);
                ImageLoader.getInstance().displayImage(thumb, image_topic3, options);

            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.subject_default, image_topic);
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.subject_default, image_topic3);
            }
        }
    }

    /**
     * Shows a confirmation that includes the subject title and cannot be dismissed by touching
     * outside it; confirming deletes the subject by its id.
     */
    @Override
    public void clickSubjectDelete() {
        if(subjectBean!=null && !StringUtil.isEmpty(subjectBean.getSubject_id())){
            String string = String.format(getString(R.string.str_space_113), subjectBean.getTitle());
            CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSubject(subjectBean.getSubject_id());
                }
            }).setContent(string).setOKContent(getString(R.string.str_space_122)).setOutTouchDismiss(false);
            builder.create().show();
        }
    }
    /**
     * On status 0, tells RefreshUserSubject observers to reload their subjects and closes this
     * screen, whose subject has just been removed. On failure it shows the server message or a
     * fixed text.
     */
    protected void deleteSubject(String subject_ids) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("subject_ids", subject_ids);
        showLoadingDialog();
        SpaceClient.getInstance().post(this, "https://i.album-service.example/Api/Subject/remove",
                params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
                    @Override
                    public void onGetDataSuccess(HttpCreateAlbumResult res) {
                        dimissLoadingDialog();
                        if (res != null && res.getStatus() == 0) {
                            SpaceUtils.showToast(AlbumListNew3Activity.this,"删除主题成功");
                            RefreshUserSubject.getInstance().refreshSubjectData();
                            finish();
                        } else {
                            if (res != null && !StringUtil.isEmpty(res.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(),res.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(),"删除主题失败");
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
     * Opens the send screen for the whole subject; the package info carries the subject id, size
     * and title, with an empty album id.
     */
    @Override
    public void clickShow() {
        if(subjectBean!=null && !StringUtil.isEmpty(subjectBean.getSubject_id()))
            SendPackagesActivity.actionStart(this,
                    PackageInfo.toInfo("photo", 4, "", subjectBean.getSubject_id(), "",subjectBean.getFsize(),subjectBean.getTitle()));
    }

    /**
     * Opens the send screen for a single album; the package info carries the album id, with an
     * empty subject id.
     */
    @Override
    public void clickShow(NetAlbumInfoNew nain) {
        if (nain!=null && !StringUtil.isEmpty(nain.getAlbum_id()))
            SendPackagesActivity.actionStart(this,
                    PackageInfo.toInfo("photo", 1, nain.getAlbum_id(), "", "",nain.getFsize(),nain.getTitle()));
    }

    /**
     * Opens the album editor with the album passed as the data extra; no result is expected back.
     */
    @Override
    public void clickEdit(NetAlbumInfoNew nain) {
        Intent intent = new Intent(getContext(),
                EditAlbum2Activity.class);
        intent.putExtra("data", nain);
        startActivity(intent);
    }

    /**
     * Deletes one album by album_id and shows no confirmation of its own. Status 0 reloads page 0;
     * otherwise the server message or a fixed text is shown. Both nain and the login info must be
     * non-null.
     */
    @Override
    public void clickDelete(NetAlbumInfoNew nain) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
                .getUuid());
        params.put("album_id", nain.album_id);
        SpaceClient.getInstance().post(getContext(),
                "https://i.album-service.example/Api/Album/remove", params,
                new SpaceHttpHandler<BaseBean>(getContext(), true) {

                    @Override
                    public void onGetDataSuccess(BaseBean res) {
                        if (res != null && res.getStatus() == 0) {
                            SpaceUtils.showToast(getContext(), "删除相册成功");
                            refresh();
                        } else {
                            if (res != null && !StringUtil.isEmpty(res.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(),res.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(),"删除相册失败");
                            }
                        }
                    }

                });
    }

    /**
     * Opens the photo publisher for the given album in image mode; publishSuccess later reloads
     * the list.
     */
    @Override
    public void clickUpload(NetAlbumInfoNew nain) {
        PublishPhoto2Activity.actionStart(this, "image", nain);
    }

    /**
     * A null album or an empty album id is ignored before any request is made.
     */
    @Override
    public void clickMarkAll(NetAlbumInfoNew nain) {
        if (nain!=null&&!StringUtil.isEmpty(nain.getAlbum_id()))
            markAllPhotos(nain.getAlbum_id());
    }

    @Override
    public void clickMarkAllClear(NetAlbumInfoNew nain) {
        if (nain!=null&&!StringUtil.isEmpty(nain.getAlbum_id()))
            markAllPhotosClear(nain.getAlbum_id());
    }

    /**
     * Posts a mark request of type 1 with the album id as parent. Success only shows a toast and
     * the list is not reloaded; failure shows the server message or a fixed text.
     */
    private void markAllPhotos(String parent) {
        if (!StringUtil.isEmpty(parent)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
                    .getUuid());
            params.put("type", 1);
            params.put("parent", parent);

            SpaceClient.getInstance().post(this,
                    "https://i.album-service.example/Api/Mark/set", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean res) {
                            if (res != null && res.getStatus() == 0) {
                                SpaceUtils.showToast(getApplicationContext(), "全部标星成功");

                            } else {
                                if (res != null && !StringUtil.isEmpty(res.getMessage())) {
                                    DialogNewActivity.actionStart(getApplicationContext(),res.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(),"全部标星失败");
                                }
                            }
                        }

                    });
        }
    }

    /**
     * The reverse of markAllPhotos: the same type and parent are sent to the cancel endpoint, with
     * the same feedback.
     */
    private void markAllPhotosClear(String parent) {
        if (!StringUtil.isEmpty(parent)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
                    .getUuid());
            params.put("type", 1);
            params.put("parent", parent);

            SpaceClient.getInstance().post(this,
                    "https://i.album-service.example/Api/Mark/cancel", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean res) {
                            if (res != null && res.getStatus() == 0) {
                                SpaceUtils.showToast(getApplicationContext(), "清除全部标星成功");

                            } else {
                                if (res != null && !StringUtil.isEmpty(res.getMessage())) {
                                    DialogNewActivity.actionStart(getApplicationContext(),res.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(),"清除全部标星失败");
                                }
                            }
                        }

                    });
        }
    }

    /**
     * Removes the two observer registrations made in setListener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void startPublishData(Object data) {

    }

    @Override
    public void refreshSubjectData() {

    }

    /**
     * A finished publish reloads page 0 so the list reflects it.
     */
    @Override
    public void publishSuccess(Object data) {
        refresh();
    }

    @Override
    public void publishError(Object data) {

    }

    @Override
    public void uploadSuccess(Object data, String key) {

    }

    @Override
    public void progress(final int statusCode, UploadResult res, final int from) {

    }

    /**
     * Handles only RESULT_OK results. Code 66 stores the chosen year and reloads. Code 105 asks
     * the user to confirm moving an album to the returned subject before calling attachSubject.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 年份选择返回
                case 66:
                    // Becomes 0 when the extra is missing, which clickDate later replaces with the
                    // current year.
                    year = data.getIntExtra("year", 0);
                    refresh();
                    break;
                // 变更主题返回
                case 105:
                    NetAlbumInfoNew albumInfo = (NetAlbumInfoNew) data.getSerializableExtra("albumInfo");
                    final SubjectBean sub = (SubjectBean) data.getSerializableExtra("key_subject");
                    // Both extras are needed; if either one is missing, nothing happens.
                    if (sub != null && albumInfo != null)
                    {
                        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this)
                                .setContent("您确定变更主题到《"+sub.getTitle()+"》吗?")
                                .setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        attachSubject(sub.getSubject_id(), albumInfo.getAlbum_id());
                                    }
                                });
                        builder.show();
                    }
                    break;
            }
        }

    }

    /**
     * The first time, sets year to the current calendar year, then opens the picker with that
     * year.
     */
    private void clickDate() {
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        DatePickerAcitivity.actionStart(this, year);
    }

    /**
     * Orders albums newest first by create_at. Pairs that are not both albums, or whose dates
     * throw while parsing, compare as equal. Example: times 100 and 200 give 1 for (100, 200), so
     * the album with the later time sorts first.
     */
    public class MyComparator implements Comparator<Object> {
        /**
         * String set exposed through getHashSet and emptied by clear; compare never uses it.
         */
        private HashSet<String> set;

        /**
         * set is always null when the constructor runs, so this branch creates an empty set.
         */
        public MyComparator() {
            if (set == null)
                set = new HashSet<String>();
            else
                set.clear();
        }

        public HashSet<String> getHashSet() {
            return set;
        }

        public void clear() {
            if (set != null)
                set.clear();
            else
                set = new HashSet<String>();
        }

        public int compare(Object o1, Object o2) {
            try {
                if (o1 instanceof NetAlbumInfoNew && o2 instanceof NetAlbumInfoNew) {
                    NetAlbumInfoNew album1 = (NetAlbumInfoNew) o1;
                    NetAlbumInfoNew album2 = (NetAlbumInfoNew) o2;
                    long timedate1 = DateUtil.getTimedate2(album1.getCreate_at());
                    long timedate2 = DateUtil.getTimedate2(album2.getCreate_at());
                    if (timedate1 == timedate2) {
                        return 0;
                    } else if (timedate1 < timedate2) {
                        return 1;
                    } else if (timedate1 > timedate2) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }

    }

    /**
     * Handles code 3 from clickRight. A denial shows the storage-permission toast; a grant does
     * nothing more, so the user has to tap again to go on.
     */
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
        }
    }

    /**
     * 初始化缓存状态
     */
    private void initCacheStatusView() {

    }
}
