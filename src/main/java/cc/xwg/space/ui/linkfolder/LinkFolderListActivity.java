/*
 * Shows the signed-in user's link folders and lets them be browsed, sorted, starred, deleted,
 * edited and grouped into subjects. One folder list, datas, feeds both a pull-to-refresh list and
 * a grid, while a third grid shows subjects fetched by a separate request; the title-bar popup
 * decides which of the three views is visible. getDateList posts the page named by pageIndex with
 * the current sort order, parses the reply into LinkFolderBean objects and, depending on mode,
 * appends to or replaces datas before notifying both adapters. Most server actions post a request
 * and call refresh on success, which restarts paging at page 0. The activity registers with two
 * observer singletons in setListener and unregisters from both in onDestroy.
 */
package cc.xwg.space.ui.linkfolder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.LinkFolderBean;
import cc.xwg.space.bean.LoginInfo;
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
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.SearchActivity;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.honorNew.HonorListSearchActivity;
import cc.xwg.space.ui.honorNew.PublishHonor2Activity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.subject.SubjectDataList3Adapter;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.ui.subject.SubjectNewActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.workNew.IMoreView;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager.DownloadFileListener;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.GridViewWithHeaderAndFooter;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
 * Acts as the click, item-click, observer and popup-callback listener for its own views, so most
 * of its public methods are entry points reached from the title popup, the adapters or the
 * observer singletons rather than from code inside the class.
 */
public class LinkFolderListActivity extends PBaseActivity implements OnItemClickListener,
        DownloadFileListener, OnClickListener, PublishDataObserver, ILinkFolderViewNew, IMoreView, RefreshDataObserver {

    /**
     * Search bars of the list header, grid header and subject header in that order; findViews
     * hides all three, and only the list header's bar gets a click listener.
     */
    private RelativeLayout layout_search, layout_search3, layout_searchSubject;

    /**
     * Set in initData from SpaceUtils.isMinePage applied to the ccid extra.
     */
    public boolean isMinePage;

    /**
     * Caching switch read by clickRight: when true the next click asks to clear the cache, when
     * false it starts caching. clickCache and cacheSuccess set it to true, clearCacheData sets it
     * back to false.
     */
    public boolean isCacheAll;

    /**
     * Read from the "ccid" extra in initData; it stays null when the screen was opened through
     * actionStart(Context), which puts no extras.
     */
    public String ccid;

    private PopupWindow popupWindow;

    /** 用户昵称 */
    public String user_name;
    /** 头像url */
    public String face_img;
    /**
     * Value of the "key_from" extra; when it equals "cache", confirming clearCacheData closes the
     * screen instead of only resetting the title button.
     */
    public String tag;

    /**
     * Header widgets come in three sets with the same layout ids: no suffix belongs to the list
     * header, suffix 3 to the grid header and suffix Subject to the subject grid header.
     */
    private TextView tvCreate, tv_date, tv_switch, tvCreate3,
            tv_date3, tv_switch3, tv_dateSubject, tv_switchSubject;
    private TextView tv_nick_name, tv_search, tv_nick_name3, tv_search3, tv_nick_nameSubject;
    private ImageView head_image, image_banner, head_image3, image_banner3, head_imageSubject, image_bannerSubject;

    /**
     * The "no result" tip texts of the list header and the grid header; only tips is rewritten by
     * showNoResultView.
     */
    private TextView tips, tips3;

    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);

    /**
     * The three content views; exactly one is made visible by clickSwitch, clickSwitch2 or
     * clickSwitch3, and clickIvRight reads their visibility to tell the popup which one is
     * current.
     */
    private PullToRefreshListView pListView;
    private GridViewWithHeaderAndFooter lvAlbumList2, lvAlbumListSubject;

    /**
     * Empty-state panels inside the list and grid headers; onGetDataSuccess and showNoResultView
     * switch only the list one.
     */
    private LinearLayout layout_no_result, layout_no_result3;

    /**
     * Three separate inflations of the same header layout, because a view can have only one parent
     * and each list or grid needs its own header instance.
     */
    private View header, header3, headerSubject;

    /**
     * Request modes: MODE_INIT for the first load, MODE_REFRESH for a restart at page 0 and
     * MODE_LOADMORE for the next page. The folder success callback appends only in MODE_LOADMORE
     * and the failure callbacks roll pageIndex back only in that mode; getSubjectList reads the
     * same field.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    public int mode;
    /**
     * Sent as "order_field" with each folder request; the clickSort methods replace it and refresh
     * from page 0.
     */
    private String sort = "timestamp desc";

    /**
     * Total folder count reported by the server as "total"; the grid's scroll listener compares
     * the shown count against it before loading another page.
     */
    private int dataCount;
    /**
     * Total subject count, overwritten by every parsed subject reply.
     */
    private int dataCountSubject;
    /**
     * Folder page size, sent as "pagesize" and also used by hasMore and the grid scroll check to
     * decide whether a full page came back.
     */
    private int pageCount = 20;
    private int pageCountSuject = 100;
    /**
     * Zero-based page numbers sent as "p"; pageIndex is changed by refresh and loadMore and reset
     * on failure, pageIndexSubject is only ever reset to 0 by refreshSubject.
     */
    private int pageIndex = 0;
    private int pageIndexSubject = 0;

    /**
     * Shared by adapter and adapter3, which both receive this same list in findViews, so one
     * change followed by notifyDataSetChanged updates the list view and the grid together.
     */
    private List<LinkFolderBean> datas = new ArrayList<LinkFolderBean>();
    private LinkFolderList2Adapter adapter;
    private LinkFolderDataList3Adapter adapter3;
    private SubjectDataList3Adapter adapterSubject;

    /** 年 */
    private int year;

    /**
     * Backing list of adapterSubject; getSubjectList clears or extends it in place so the adapter
     * keeps the same reference.
     */
    private List<SubjectBean> dataSubjects = new ArrayList<SubjectBean>();

    /**
     * Opens the screen for a given ccid; initData reads it back from the "ccid" extra.
     */
    public static void actionStart(Activity pActivity, String ccid) {
        pActivity.startActivity(new Intent(pActivity, LinkFolderListActivity.class).putExtra("ccid", ccid));
    }

    public static void actionStart(Context pContext) {
        pContext.startActivity(new Intent(pContext, LinkFolderListActivity.class));
    }

    /**
     * Also passes user_name and face_img, which initData stores, though the header later shows the
     * login info's name and image instead.
     */
    public static void actionStart(Activity pActivity, String ccid, String user_name,
            String face_img) {
        pActivity.startActivity(new Intent(pActivity, LinkFolderListActivity.class)
                .putExtra("ccid", ccid)
                .putExtra("user_name", user_name)
                .putExtra("face_img", face_img));
    }

    /**
     * Selects which preference key the cache methods touch: 1 uses "cache_blog", 2 "cache_honor",
     * 3 "cache_work". initData fixes it at 1.
     */
    public int content_type;

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_link_folder_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        this.setTitleCenterText(getString(R.string.str_space_107));

        mode = MODE_INIT;
        ccid = this.getIntent().getStringExtra("ccid");
        user_name = this.getIntent().getStringExtra("user_name");
        face_img = this.getIntent().getStringExtra("face_img");
        tag = this.getIntent().getStringExtra("key_from");

        content_type = 1;

        // getDateList builds its request from the pageIndex and pageCount fields rather than its
        // two arguments, so with pageIndex still 0 this asks for the first page.
        getDateList(pageCount, pageIndex);
        isMinePage = SpaceUtils.isMinePage(ccid);

        initTitleView();
        initHeadDataView();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void findViews() {
        findTitleView();
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        lvAlbumList2 = (GridViewWithHeaderAndFooter) findViewById(R.id.lvAlbumList2);
        lvAlbumListSubject = (GridViewWithHeaderAndFooter) findViewById(R.id.lvAlbumListSubject);
        if (adapter == null) {
            adapter = new LinkFolderList2Adapter(this, datas, this);
            pListView.setAdapter(adapter);
        }

        header = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_list_head_view2, pListView, false);
        header3 = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_list_head_view2, lvAlbumList2, false);

        headerSubject = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_list_head_view2, lvAlbumListSubject, false);

        // 外链夹
        layout_no_result = (LinearLayout) header.findViewById(R.id.layout_no_result);
        tvCreate = (TextView) header.findViewById(R.id.tvCreate);

        tips = (TextView) header.findViewById(R.id.tips);

        image_banner = (ImageView) header.findViewById(R.id.image_banner);
        // All three headers show the same banner image.
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.link_banner_2));
        head_image = (ImageView) header.findViewById(R.id.head_image);
        tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
        tv_date = (TextView) header.findViewById(R.id.tv_date);
        tv_switch = (TextView) header.findViewById(R.id.tv_switch);
        layout_search = (RelativeLayout) header.findViewById(R.id.layout_search);
        tv_search = (TextView) header.findViewById(R.id.tv_search);

        // The list header hides its search bar and switch button, leaving the create button and
        // empty-state panel.
        layout_search.setVisibility(View.GONE);
        tv_switch.setVisibility(View.GONE);

        layout_no_result3 = (LinearLayout) header3.findViewById(R.id.layout_no_result);
        tvCreate3 = (TextView) header3.findViewById(R.id.tvCreate);

        tips3 = (TextView) header3.findViewById(R.id.tips);

        image_banner3 = (ImageView) header3.findViewById(R.id.image_banner);
        image_banner3.setImageDrawable(getResources().getDrawable(R.drawable.link_banner_2));
        head_image3 = (ImageView) header3.findViewById(R.id.head_image);
        tv_nick_name3 = (TextView) header3.findViewById(R.id.tv_nick_name);
        tv_date3 = (TextView) header3.findViewById(R.id.tv_date);
        tv_switch3 = (TextView) header3.findViewById(R.id.tv_switch);
        tv_switch3.setBackground(getResources().getDrawable(R.drawable.icon_switch_3));
        layout_search3 = (RelativeLayout) header3.findViewById(R.id.layout_search);
        layout_search3.setVisibility(View.GONE);
        tv_switch3.setVisibility(View.GONE);

        image_bannerSubject = (ImageView) headerSubject.findViewById(R.id.image_banner);
        image_bannerSubject.setImageDrawable(getResources().getDrawable(R.drawable.link_banner_2));
        head_imageSubject = (ImageView) headerSubject.findViewById(R.id.head_image);
        tv_nick_nameSubject = (TextView) headerSubject.findViewById(R.id.tv_nick_name);
        tv_dateSubject = (TextView) headerSubject.findViewById(R.id.tv_date);
        tv_switchSubject = (TextView) headerSubject.findViewById(R.id.tv_switch);
        tv_switchSubject.setBackground(getResources().getDrawable(R.drawable.icon_switch_3));
        layout_searchSubject = (RelativeLayout) headerSubject.findViewById(R.id.layout_search);
        layout_searchSubject.setVisibility(View.GONE);
        tv_switchSubject.setVisibility(View.GONE);

        // tv_switch gets a background even though it is hidden just above; clicking it, if shown,
        // opens showMgrPop anchored to it.
        tv_switch.setBackgroundResource(R.drawable.detail_more_5);
        tv_date.setText("新建外链夹");
        // Turns tv_date into a create button with an add icon on its left. setCompoundDrawables
        // draws nothing unless bounds are set, so the icon's bounds are taken from its minimum
        // width and height first.
        Drawable mImg2 = getResources().getDrawable(
                R.drawable.publish_add_2);
        mImg2.setBounds(0, 0, mImg2.getMinimumWidth(), mImg2.getMinimumHeight());
        tv_date.setCompoundDrawables(mImg2, null, null, null);

        // Removing the background leaves only text and icon.
        tv_date.setBackground(null);

        tv_search.setText("搜索文档...");
        // The list header gets full-width, wrap-content list layout params before it is added to
        // the list.
        ListView.LayoutParams params_list = new ListView.LayoutParams(
                ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params_list);
        pListView.getRefreshableView().addHeaderView(header);
        // A transparent selector hides the pressed highlight on list rows.
        Drawable dw = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(dw);

        tvCreate.setText("新建外链夹");

        // The grid adapter receives the same datas list as the list adapter, so the grid never
        // needs its own copy of the folder data.
        if (adapter3 == null) {
            adapter3 = new LinkFolderDataList3Adapter(this, datas, this);
            ViewGroup.LayoutParams params_gv = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            header3.setLayoutParams(params_gv);
            lvAlbumList2.addHeaderView(header3);
            lvAlbumList2.setAdapter(adapter3);
        }
        tv_date3.setText("新建外链夹");
        // Reuses the same Drawable instance as tv_date; its bounds were already set once above.
        tv_date3.setCompoundDrawables(mImg2, null, null, null);

        tv_date3.setBackground(null);

        if (adapterSubject == null) {
            adapterSubject = new SubjectDataList3Adapter(this, dataSubjects);
            // The "linkfolder" type matches the type sent with the subject list request and the
            // one passed to SubjectNewActivity.
            adapterSubject.setType("linkfolder");
            ViewGroup.LayoutParams params_gv = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerSubject.setLayoutParams(params_gv);
            lvAlbumListSubject.addHeaderView(headerSubject);
            lvAlbumListSubject.setAdapter(adapterSubject);
        }

        tv_dateSubject.setText(getString(R.string.str_space_87));
        tv_dateSubject.setCompoundDrawables(mImg2, null, null, null);

        tv_dateSubject.setBackground(null);

        // Sets the plain tip; showNoResultView later replaces it with a coloured version of the
        // same string.
        tips.setText(getString(R.string.str_space_276));
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        // the first two positions are the list headers
        if (position > 1) {
            try {
                LinkFolderBean bean = (LinkFolderBean) arg0.getItemAtPosition(position);
                LinkListActivity.actionStart(LinkFolderListActivity.this, bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llPublish) {
            onClickPublish();
        } else if (id == R.id.tvRight) {
            PublishHonor2Activity.actionStart(this, "honor");
        } else if (id == R.id.tv_date || id == R.id.tvCreate) {
            startActivity(new Intent(this, LinkFolderCreateActivity.class));
        } else if (id == R.id.layout_search) {
            Intent intent = new Intent(this, HonorListSearchActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_switch) {
            showMgrPop();
        } else if (id == R.id.tvMarkAll) {
            dimissPopuWindow();
            mark();
        } else if (id == R.id.tvMarkAllClear) {
            dimissPopuWindow();
            markClear();
        } else if (id == R.id.ivRight) {
            clickIvRight();
        }
    }

    /**
     * Tells the popup which view is current: 1 for the list, 2 for the grid, 3 for the subject
     * grid, 0 if none is visible. Later checks overwrite earlier ones, so if several were visible
     * the highest number wins. The activity passes itself as the popup's listener.
     */
    private void clickIvRight() {
        int tab = 0;
        if (pListView.getVisibility() == View.VISIBLE) {
            tab = 1;
        } 
        if (lvAlbumList2.getVisibility() == View.VISIBLE) {
            tab = 2;
        } 
        if (lvAlbumListSubject.getVisibility() == View.VISIBLE) {
            tab = 3;
        }
        
        PopupWindowUtil.getInstance().showLinkFolderPop(this, ivRight, this, 5, tab);
    }

    /**
     * Sets pageIndex to 0 before the request, since getDateList reads that field; the computed
     * first argument is therefore 0 as well. MODE_REFRESH makes the success callback replace
     * datas.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount * pageIndex, 0);
    }

    /**
     * Called from both network failure callbacks after the refresh spinner is stopped.
     */
    private void initCacheData() {
        initCacheStatusView();
    }

    /**
     * pageIndex is advanced before the request is sent. If the request fails, the index is
     * moved back.
     */
    private void loadMore() {
        // In MODE_LOADMORE the success callback appends the new page to datas instead of replacing
        // it.
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount, pageIndex);
    }

    @Override
    protected void setListener() {
        // The click listeners set here are only for the list header's controls and the title bar;
        // the grid and subject headers get their own anonymous listeners below.
        ivRight.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        layout_search.setOnClickListener(this);
        // Registering with both singletons lets publishSuccess and refreshData reach this screen;
        // onDestroy unregisters them so the singletons stop calling into a destroyed activity.
        PublishDataSubject.getInstance().registerDataSubject(this);
        RefreshUserSubject.getInstance().registerDataSubject(this);
        // Pull down reloads from page 0, pull up fetches the next page; which directions are
        // allowed is set after each response from hasMore.
        pListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();

            }
        });
        pListView.setOnItemClickListener(this);

        lvAlbumList2.setOnItemClickListener(this);

        lvAlbumList2.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The grid has no pull-to-refresh. Instead, the next page is loaded each time
                // scrolling stops while fewer rows are shown than the server's total and the
                // last requested page has arrived.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Worked case: pageCount 20, pageIndex 0, datas holds 20 and dataCount is 45.
                    // 20 >= (0 + 1) * 20 holds, so page 1 is requested and pageIndex becomes 1.
                    // Until it arrives datas still holds 20, which is below 40, so further idle
                    // scrolls do not request the same page again.
                    if (adapter3 != null && adapter3.getCount() < dataCount
                            && datas.size() >= (pageIndex + 1) * pageCount) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

            }
        });

        tvTitleRight.setOnClickListener(this);
        // The subject grid's header button and the folder grid's header button both open subject
        // creation for the "linkfolder" type.
        tv_dateSubject.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SubjectNewActivity.actionStart(LinkFolderListActivity.this,
                        "linkfolder");
            }
        });
        tv_date3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SubjectNewActivity.actionStart(LinkFolderListActivity.this,
                        "linkfolder");
            }
        });

        lvAlbumListSubject.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                try {
                    // The grid reports the position among the subjects, without the header
                    // added in findViews.
                    SubjectBean bean = dataSubjects.get(position);
                    // The next screen receives the login's suid as ccid, not the ccid extra this
                    // screen was opened with. A missing login info or a position outside
                    // dataSubjects throws and is caught below.
                    String ccid = SpaceApplication.getInstance().getLoginInfo().getSuid();
                    Intent in = new Intent(LinkFolderListActivity.this, LinkFolderList2Activity.class);
                    in.putExtra("isResult", false);
                    in.putExtra("isNew", true);
                    in.putExtra("ccid", ccid);
                    in.putExtra("key_subject", bean);
                    startActivity(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Posts the folder list request for the current pageIndex, pageCount and sort, then merges the
     * reply into datas according to mode.
     */
    private void getDateList(int pageSize, int pageNo) {

        RequestParams p = new RequestParams();
        // The uuid is added only when login info exists; otherwise the request goes out without
        // it.
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            p.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        p.add("p", pageIndex + "");
        p.add("pagesize", String.valueOf(pageCount));
        p.add("order_field", sort);

        String url = "https://portal.example/Api/Linkfolder/get_list";

        // The handler's second argument is true only for the initial load from initData and false
        // for refresh and load more.
        SpaceClient.getInstance().post(this, url, p, new SpaceHttpHandler2<List<LinkFolderBean>>(
                this, mode == MODE_INIT) {
            @Override
            public List<LinkFolderBean> analysisResout(String json) {
                try {
                    List<LinkFolderBean> datas = new ArrayList<LinkFolderBean>();

                    JSONObject json1 = new JSONObject(json);
                    // A non-zero status yields an empty list, which the success callback treats
                    // like an empty page. total is copied into dataCount only when present, so a
                    // reply without it leaves the previous count in place.
                    int status = json1.getInt("status");
                    if (status == 0) {
                        if (json1.has("total")) {
                            dataCount = json1.getInt("total");
                        }
                        JSONArray jArray = json1.getJSONArray("list");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject itemJson = jArray.getJSONObject(i);
                            LinkFolderBean obj = new Gson().fromJson(itemJson.toString(),
                                    LinkFolderBean.class);
                            datas.add(obj);
                        }
                        return datas;
                    } else {
                        return datas;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse error returns null; onGetDataSuccess handles null the same way as
                    // an empty list.
                    return null;
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                // Stops the pull-to-refresh spinner whether or not any data came back.
                pListView.onRefreshComplete();
                // Undoes loadMore's early increment, so the next pull-up requests the same page
                // again; a failed refresh leaves pageIndex at 0.
                if (mode == MODE_LOADMORE) {
                    pageIndex--;
                }
                initCacheData();
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                pListView.onRefreshComplete();
                if (mode == MODE_LOADMORE) {
                    pageIndex--;
                }
                initCacheData();
            }

            @Override
            public void onGetDataSuccess(List<LinkFolderBean> data) {

                // The list's own empty panel is hidden first and only shown again below when page
                // 0 comes back empty.
                pListView.onRefreshComplete();
                layout_no_result.setVisibility(View.GONE);
                // A short page or a null page disables pull-up so only pull-down remains; a full
                // page enables both directions.
                if (!hasMore(data)) {
                    pListView.setMode(Mode.PULL_FROM_START);
                } else {
                    pListView.setMode(Mode.BOTH);
                }
                if (data != null && data.size() > 0) {
                    // Load more appends the new page after the existing folders; any other mode
                    // clears datas and refills it, so a refresh or a sort change starts the list
                    // over.
                    if (mode == MODE_LOADMORE) {
                        List<LinkFolderBean> datas = new ArrayList<LinkFolderBean>();
                        for (LinkFolderBean bean : data) {
                            datas.add(bean);
                        }
                        LinkFolderListActivity.this.datas.addAll(datas);
                        // datas is handed back to the list adapter before notifying; adapter3
                        // already holds the same list and is only notified.
                        adapter.setDataList(LinkFolderListActivity.this.datas);

                        adapter.notifyDataSetChanged();
                        adapter3.notifyDataSetChanged();
                    } else {
                        LinkFolderListActivity.this.datas.clear();
                        List<LinkFolderBean> datas = new ArrayList<LinkFolderBean>();
                        for (LinkFolderBean bean : data) {
                            datas.add(bean);
                        }
                        LinkFolderListActivity.this.datas.addAll(datas);
                        adapter.setDataList(LinkFolderListActivity.this.datas);

                        adapter.notifyDataSetChanged();
                        adapter3.notifyDataSetChanged();
                    }
                } else {
                    // An empty first page clears any stale folders and shows the empty state,
                    // which also disables pulling. An empty later page only keeps the empty panel
                    // hidden, so the folders already shown stay in place.
                    if (pageIndex == 0) {
                        if (LinkFolderListActivity.this.datas != null
                                && LinkFolderListActivity.this.datas.size() > 0) {
                            LinkFolderListActivity.this.datas.clear();
                            adapter.notifyDataSetChanged();
                        }
                        showNoResultView();
                    } else {
                        layout_no_result.setVisibility(View.GONE);
                    }
                }

                initCacheStatusView();
                downlowdCacheData();

            }
        });
    }

    /**
     * Colours three character ranges of the empty-state tip, measured from where the str_space_287
     * text first occurs inside str_space_276: offsets 0 to 2, 3 to 6 and 7 to 9 from that
     * position. That text must be present in the tip with at least nine characters from its start,
     * since indexOf returns -1 when it is missing.
     */
    private void showNoResultView() {
        String tip = getString(R.string.str_space_276);
        SpannableString spannable = new SpannableString(tip);
        int start = tip.indexOf(getString(R.string.str_space_287));
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)),
                start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)),
                start + 3, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)),
                start + 7, start + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setText(spannable);
        layout_no_result.setVisibility(View.VISIBLE);
        // With pulling disabled, a new load has to come from refresh calls such as publishSuccess,
        // refreshData or a sort choice; the next successful response sets the mode again through
        // hasMore.
        pListView.setMode(Mode.DISABLED);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void saveData(List<LinkFolderBean> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                Object object = data.get(i);
                if (object instanceof LinkFolderBean) {

                }
            }
        }
    }

    public List<LinkFolderBean> getCacheList() {
        List<LinkFolderBean> dlist = new ArrayList<LinkFolderBean>();
        return dlist;
    }

    /**
     * Checks the storage permission first and, when it is missing, only opens the permission tips
     * screen. With permission granted, isCacheAll decides between asking to clear the cache and
     * starting it.
     */
    private void clickRight() {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3,
                    "");
        } else {
            if (isCacheAll) {
                clearCacheData();
            } else {
                clickCache();
            }
        }
    }

    /**
     * Asks for confirmation before doing anything. On confirm it shows a toast, writes false under
     * the preference key chosen by content_type and, for types 1 and 2, either finishes the screen
     * when tag is "cache" or resets the title button text and isCacheAll.
     */
    private void clearCacheData() {
        new CommonDialog.Builder(this).setContent("确定取消缓存?").setIsCouple(true)
                .setOnConfirmListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpaceUtils.showToast(getApplicationContext(), "已取消");
                        switch (content_type) {
                            case 1:
                                SharedPrefrenceUtil.getInstance(LinkFolderListActivity.this)
                                        .saveBoolean("cache_blog", false);
                                // The empty check comes first, so tag.equals is reached only when
                                // StringUtil.isEmpty reports tag as non-empty.
                                if (StringUtil.isEmpty(tag)) {
                                    tvTitleRight.setText("缓存日志");
                                    isCacheAll = false;
                                } else {
                                    if (tag.equals("cache")) {
                                        finish();
                                    } else {
                                        tvTitleRight.setText("缓存日志");
                                        isCacheAll = false;
                                    }
                                }
                                break;
                            case 2:
                                SharedPrefrenceUtil.getInstance(LinkFolderListActivity.this)
                                        .saveBoolean("cache_honor", false);
                                if (StringUtil.isEmpty(tag)) {
                                    tvTitleRight.setText("缓存荣誉");
                                    isCacheAll = false;
                                } else {
                                    if (tag.equals("cache")) {
                                        finish();
                                    } else {
                                        tvTitleRight.setText("缓存荣誉");
                                        isCacheAll = false;
                                    }
                                }
                            case 3:
                                SharedPrefrenceUtil.getInstance(LinkFolderListActivity.this)
                                        .saveBoolean("cache_work", false);
                                break;

                            default:
                                break;
                        }

                    }
                }).create().show();
    }

    /**
     * For type 1 only the "cache_blog" flag, the title button text and isCacheAll change. For
     * types 2 and 3, downlowdCacheData runs before cacheSuccess writes the flag and shows the
     * toast.
     */
    private void clickCache() {
        switch (content_type) {
            case 1:
                SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_blog", true);
                tvTitleRight.setText("取消缓存");
                isCacheAll = true;
                break;
            case 2:
                downlowdCacheData();
                cacheSuccess();
            case 3:
                downlowdCacheData();
                cacheSuccess();
            default:
                break;
        }
    }

    private void downlowdCacheData() {

    }

    /**
     * Writes the flag only for content_type 2 or 3; for any other type it still shows the toast,
     * changes the title button and sets isCacheAll.
     */
    private void cacheSuccess() {
        if (content_type == 2) {
            SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_honor", true);
        } else if (content_type == 3) {
            SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_work", true);
        }

        SpaceUtils.showToast(getApplicationContext(), "已缓存");
        tvTitleRight.setText("取消缓存");
        isCacheAll = true;
    }

    private void initCacheStatusView() {

    }

    /**
     * Examples with pageCount 20: null gives false, 15 items give false, 20 or 40 items give true,
     * 25 items give false.
     */
    protected boolean hasMore(List<LinkFolderBean> glist) {

        if (glist == null) {
            return false;
        }
        // 小于pageCount分页大小
        if (glist.size() < pageCount) {
            return false;
        }
        // 等于pageCount分页大小,总数为倍数
        return glist.size() % pageCount == 0;
    }

    /**
     * setPadding takes pixels, so the extra touch area around the more button differs between
     * screen densities.
     */
    private void initTitleView() {
        tvTitleBack.setText(getString(R.string.str_back_1));
        ivRight.setImageResource(R.drawable.icon_detail_more_11);
        ivRight.setPadding(60, 30, 0, 30);
        ivRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 66:
                    // With no "year" extra the field falls back to 0, which clickDate later
                    // replaces with the current calendar year.
                    year = data.getIntExtra("year", 0);
                    refresh();
                    break;
                case 105:
                    final LinkFolderBean linkFolderBean = (LinkFolderBean) data
                            .getSerializableExtra("link_folder");
                    final SubjectBean subjectBean = (SubjectBean) data
                            .getSerializableExtra("key_subject");
                    // Both extras must be present; if either is missing no dialog is shown and
                    // nothing is sent.
                    if (subjectBean != null && linkFolderBean != null) {
                        new CommonDialogNew2.Builder(this)
                                .setContent(
                                        "您确定变更主题到《" + subjectBean.getTitle() + "》吗?")
                                .setIsCouple(true)
                                .setOnConfirmListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        attachSubject(subjectBean.getSubject_id(),
                                                linkFolderBean.getLinkfolder_id());
                                    }
                                })
                                .show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills all three headers with the login info's face image and name. The image uses the
     * default icon while loading, for an empty address and on failure, caches in memory and on
     * disk and rounds the corners with a radius of 20 pixels. Any error is printed and the headers
     * stay as inflated.
     */
    private void initHeadDataView() {
        try {
            LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
            if (loginInfo != null) {
                DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_icon)
                        .showImageForEmptyUri(R.drawable.default_icon)
                        .showImageOnFail(R.drawable.default_icon)
                        .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(20)).build();
                ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(), head_image, headOptions);
                ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(), head_imageSubject, headOptions);
                ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(), head_image3, headOptions);
                tv_nick_name.setText(loginInfo.getName());
                tv_nick_name3.setText(loginInfo.getName());
                tv_nick_nameSubject.setText(loginInfo.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 多操作选择
    private void showMgrPop() {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.pop_work_list_new, null);
        contentView.findViewById(R.id.tvMarkAll).setOnClickListener(this);
        contentView.findViewById(R.id.tvMarkAllClear).setOnClickListener(this);

        // The popup is focusable, and the background drawable is set because older Android
        // versions close a PopupWindow on outside touches only when it has a background.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(tv_switch);
    }

    @Override
    public void startPublishData(Object pK) {

    }

    /**
     * RefreshDataObserver callback; reloads the folder list from page 0.
     */
    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * PublishDataObserver callback: any successful publish reloads the folder list from page 0.
     */
    @Override
    public void publishSuccess(Object pResult) {
        refresh();
    }

    @Override
    public void publishError(Object pResult) {

        if (pResult != null) {
            try {
                DialogNewActivity.actionStart(getContext(), pResult.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void uploadSuccess(Object pResult, String pStype) {
    }

    @Override
    public void progress(int pI, UploadResult pUploadResult, int pStype) {

    }

    /**
     * Opens the date picker on the year last chosen, or the current year on first use.
     */
    private void clickDate() {
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        DatePickerAcitivity.actionStart(this, year);
    }

    public void setPublishText() {
    }

    /**
     * Posts a star-all request with type 4 and parent "*". Status 0 shows a toast and reloads;
     * otherwise the server's message is shown in a dialog, or a fixed failure text when the
     * message is empty or no result came back.
     */
    private void mark() {
        RequestParams p = new RequestParams();
        // getLoginInfo is dereferenced without a check here, unlike in getDateList.
        p.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        p.put("type", 4);
        p.put("parent", "*");
        SpaceClient.getInstance().post(this, "https://portal.example/Api/Mark/set", p,
                new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        if (result != null && result.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "全部标星成功");
                            refresh();
                        } else {
                            if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(LinkFolderListActivity.this,
                                        result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(LinkFolderListActivity.this.getContext(), "全部标星失败");
                            }
                        }
                    }
                });
    }

    /**
     * Same request as mark, sent to the cancel endpoint, with the same success and error handling.
     */
    private void markClear() {
        RequestParams p = new RequestParams();
        p.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        p.put("type", 4);
        p.put("parent", "*");
        SpaceClient.getInstance().post(this, "https://portal.example/Api/Mark/cancel", p,
                new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        if (result != null && result.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "清除全部标星成功");
                            refresh();
                        } else {
                            if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(LinkFolderListActivity.this,
                                        result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(LinkFolderListActivity.this.getContext(), "清除全部标星失败");
                            }
                        }
                    }
                });
    }

    /**
     * Stars the items named in albumIds using "_ids" instead of parent "*"; an empty id string
     * returns without sending anything.
     */
    private void markPhoto(String albumIds) {
        if (StringUtil.isEmpty(albumIds)) {
            return;
        }
        RequestParams p = new RequestParams();
        p.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        p.put("type", 4);
        p.put("_ids", albumIds);
        SpaceClient.getInstance().post(this, "https://portal.example/Api/Mark/set", p,
                new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        if (result != null && result.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                            refresh();
                        } else {
                            if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(LinkFolderListActivity.this,
                                        result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(LinkFolderListActivity.this.getContext(), "设置标星失败");
                            }
                        }
                    }
                });
    }

    /**
     * Removes stars from the given ids through the cancel endpoint; an empty id string returns
     * without a request.
     */
    private void markPhotoClear(String albumIds) {
        if (StringUtil.isEmpty(albumIds)) {
            return;
        }
        RequestParams p = new RequestParams();
        p.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        p.put("type", 4);
        p.put("_ids", albumIds);
        SpaceClient.getInstance().post(this, "https://portal.example/Api/Mark/cancel", p,
                new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        if (result != null && result.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                            refresh();
                        } else {
                            if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(LinkFolderListActivity.this,
                                        result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(LinkFolderListActivity.this.getContext(), "清除标星失败");
                            }
                        }
                    }
                });
    }

    /**
     * Posts the given ids as "honor_ids" to the honor removal endpoint and reloads the folder list
     * on status 0; an empty id string sends nothing.
     */
    private void deleteWorks(String albumIds) {
        if (StringUtil.isEmpty(albumIds)) {
            return;
        }
        RequestParams p = new RequestParams();
        p.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        p
                .put("honor_ids", albumIds);
        SpaceClient.getInstance().post(this, "https://portal.example/Api/Honor/remove", p,
                new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        if (result != null && result.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "删除成功");
                            refresh();
                        } else {
                            if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(LinkFolderListActivity.this,
                                        result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(LinkFolderListActivity.this.getContext(), "删除失败");
                            }
                        }
                    }
                });
    }

    public void onClickPublish() {

    }

    /**
     * The field stays null until showMgrPop has run once, so the check lets the star entries close
     * a popup that may never have been shown.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void clickMark() {
        mark();
    }

    @Override
    public void clickCreate() {
    }

    @Override
    public void clickMarkClear() {
        markClear();
    }

    @Override
    public void clickTips() {
        AboutActivity.actionStart(this, "帮助", "https://portal.example/Public/static/instructions/link.html");
    }

    @Override
    public void clickSearch() {
        SearchActivity.actionStart(this, 5);
    }

    public void updateOrSaveData(LinkFolderBean albumObj) {
    }

    @Override
    public void downloadSuccess(String url, boolean pIsSuc) {
    }

    @Override
    public void downloadFailed(String url, int pMsg, boolean pIsSuc) {
    }

    @Override
    public void clickMarkAll(LinkFolderBean bean) {
    }

    @Override
    public void clickMarkAllClear(LinkFolderBean bean) {
    }

    @Override
    public void clickShow() {
    }

    @Override
    public void clickSwitch() {
        pListView.setVisibility(View.VISIBLE);
        lvAlbumList2.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.GONE);
        setTitleCenterText(getString(R.string.str_space_107));
    }

    @Override
    public void clickSwitch2() {
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.GONE);
        lvAlbumList2.setVisibility(View.VISIBLE);
        setTitleCenterText(getString(R.string.str_space_108));

    }

    @Override
    public void clickSwitch3() {
        pListView.setVisibility(View.GONE);
        lvAlbumList2.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        getSubjectList();
        setTitleCenterText(getString(R.string.str_space_109));
    }

    @Override
    public void clickUpload(LinkFolderBean bean) {
    }

    @Override
    public void clickSortCreatAt() {
        sort = "create_at desc";
        refresh();
    }

    @Override
    public void clickSortName() {
        sort = "title asc";
        refresh();
    }

    @Override
    public void clickSortUsed() {
        // 最近打开时间
        sort = "last_open_at desc";
        refresh();
    }

    @Override
    public void clickEdit(LinkFolderBean bean) {
        Intent intent = new Intent(getContext(), LinkFolderEditActivity.class);
        intent.putExtra("data", bean);
        startActivity(intent);
    }

    @Override
    public void clickDelete(LinkFolderBean bean) {
        RequestParams p = new RequestParams();
        p.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        p.put("linkfolder_id", bean.getLinkfolder_id());
        SpaceClient.getInstance().post(getContext(), "https://portal.example/Api/Linkfolder/remove", p,
                new SpaceHttpHandler<BaseBean>(getContext(), true) {
                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        if (result != null && result.getStatus() == 0) {
                            SpaceUtils.showToast(LinkFolderListActivity.this.getContext(), "删除外链夹成功");
                            refresh();
                        } else {
                            if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(LinkFolderListActivity.this,
                                        result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(LinkFolderListActivity.this.getContext(), "删除外链夹失败");
                            }
                        }
                    }
                });
    }

    @Override
    public void clickFileManage(LinkFolderBean bean) {
        LinkListActivity.actionStart(this, bean);
    }

    private void getSubjectList() {

        RequestParams p = new RequestParams();
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            p.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        p.add("p", pageIndexSubject + "");
        p.add("pagesize", String.valueOf(pageCountSuject));
        p.add("type", "linkfolder");

        String url = "https://portal.example/Api/Subject/get_list";

        SpaceClient.getInstance().post(this, url, p,
                new SpaceHttpHandler2<List<SubjectBean>>(this, mode == MODE_INIT) {
                    @Override
                    public List<SubjectBean> analysisResout(String json) {
                        try {
                            List<SubjectBean> datas = new ArrayList<SubjectBean>();

                            JSONObject json1 = new JSONObject(json);
                            int status = json1.getInt("status");
                            // total is read before status is checked, so a reply without it
                            // throws, the catch returns null and the list is cleared only when on
                            // page 0, the same as an empty page.
                            dataCountSubject = json1.getInt("total");
                            if (status == 0) {
                                JSONArray jArray = json1.getJSONArray("list");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject itemJson = jArray.getJSONObject(i);
                                    SubjectBean obj = new Gson().fromJson(itemJson.toString(),
                                            SubjectBean.class);
                                    datas.add(obj);
                                }
                            }
                            return datas;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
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

                    @Override
                    public void onGetDataSuccess(List<SubjectBean> data) {
                        if (data != null && data.size() > 0) {
                            // Appends only when the shared mode is MODE_LOADMORE and a page after
                            // the first was asked for. Otherwise the subject list is replaced. An
                            // empty first page clears the subject list.
                            if (mode == MODE_LOADMORE && pageIndexSubject > 0) {
                                dataSubjects.addAll(data);
                                adapterSubject.notifyDataSetChanged();
                            } else {
                                dataSubjects.clear();
                                dataSubjects.addAll(data);
                                adapterSubject.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page after the first changes nothing; on page 0 existing
                            // subjects are cleared and the adapter notified only when there was
                            // something to clear.
                            if (pageIndexSubject == 0) {
                                if (dataSubjects != null && dataSubjects.size() > 0) {
                                    dataSubjects.clear();
                                    adapterSubject.notifyDataSetChanged();
                                }
                            }
                        }

                    }
                });
    }

    @Override
    public void refreshSubjectData() {
        pListView.setVisibility(View.GONE);
        lvAlbumList2.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        refreshSubject();
        setTitleCenterText("主题模式");
    }

    /**
     * Sets the shared mode to MODE_REFRESH, so a folder response arriving afterwards also replaces
     * rather than appends.
     */
    private void refreshSubject() {
        mode = MODE_REFRESH;
        pageIndexSubject = 0;
        getSubjectList();
    }

    @Override
    public void clickSubjectDelete() {

    }

    @Override
    public void clickSubject(LinkFolderBean bean) {
        if (bean != null) {
            SubjectListActivity.actionStart(this, bean);
        }
    }

    @Override
    public void clickSubjectModify() {
    }

    @Override
    public void modifySubject(SubjectBean bean) {
        pListView.setVisibility(View.GONE);
        lvAlbumList2.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        refreshSubject();
        setTitleCenterText("主题模式");
    }

    /**
     * Sends the subject id and the folder id as "source_ids" to the attach endpoint; on status 0
     * it shows a toast and reloads the folder list, otherwise the server message or a fixed
     * failure text.
     */
    protected void attachSubject(String subject_id, String source_ids) {

        RequestParams p = new RequestParams();
        p.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        // 主题id
        p.put("subject_id", subject_id);
        p.put("source_ids", source_ids);

        // The loading dialog opened here is closed in the success callback before the result is
        // checked.
        showLoadingDialog();

        SpaceClient.getInstance().post(this, "https://portal.example/Api/Subject/attach", p,
                new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
                    @Override
                    public void onGetDataSuccess(HttpCreateAlbumResult result) {
                        dimissLoadingDialog();
                        if (result != null && result.getStatus() == 0) {
                            SpaceUtils.showToast(LinkFolderListActivity.this, "变更主题成功");
                            refresh();
                        } else {
                            if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(LinkFolderListActivity.this,
                                        result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(LinkFolderListActivity.this.getContext(), "变更主题失败");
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
    public void clickSubjectSort() {
        if (adapterSubject != null) {
            adapterSubject.setSort(true);
            adapterSubject.notifyDataSetChanged();
        }
    }

    @Override
    public void clickShow(LinkFolderBean bean) {
        if (bean != null && !StringUtil.isEmpty(bean.getLinkfolder_id())) {
            SendPackagesActivity.actionStart(this, PackageInfo.toInfo("link",
                    7, bean.getLinkfolder_id(), "", "", bean.getFsize(),
                    bean.getTitle()));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    SpaceUtils.showToast(getApplicationContext(),
                            getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Orders LinkFolderBeans by title with String.compareTo, which compares character values, so
     * uppercase sorts before lowercase. Non-bean arguments, or a null title that throws, compare
     * as equal.
     */
    public class MyComparatorName implements Comparator<Object> {

        /**
         * Created empty in the constructor; the comparator itself never reads or fills it, callers
         * reach it through getHashSet and clear.
         */
        private HashSet<String> set;

        public MyComparatorName() {
            // The field has no initializer, so on construction it is always null and a new set is
            // created.
            if (set == null) {
                set = new HashSet<String>();
            } else {
                set.clear();
            }
        }

        public HashSet<String> getHashSet() {
            return set;
        }

        public void clear() {
            if (set != null) {
                set.clear();
            } else {
                set = new HashSet<String>();
            }
        }

        @Override
        public int compare(Object arg0, Object arg1) {
            try {
                if (!(arg0 instanceof LinkFolderBean) || !(arg1 instanceof LinkFolderBean)) {

                    return 0;
                }

                LinkFolderBean folder1 = (LinkFolderBean) arg0;
                LinkFolderBean folder2 = (LinkFolderBean) arg1;

                return folder1.getTitle().compareTo(folder2.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Orders LinkFolderBeans by last open time, newest first: times 200 and 100 return -1, placing
     * the folder opened at 200 first. Non-bean arguments or a parse error compare as equal.
     */
    public class MyComparatorTime implements Comparator<Object> {

        private HashSet<String> set;

        public MyComparatorTime() {
            if (set == null) {
                set = new HashSet<String>();
            } else {
                set.clear();
            }
        }

        public HashSet<String> getHashSet() {
            return set;
        }

        public void clear() {
            if (set != null) {
                set.clear();
            } else {
                set = new HashSet<String>();
            }
        }

        @Override
        public int compare(Object arg0, Object arg1) {
            try {
                if (!(arg0 instanceof LinkFolderBean) || !(arg1 instanceof LinkFolderBean)) {

                    return 0;
                }

                LinkFolderBean folder1 = (LinkFolderBean) arg0;
                LinkFolderBean folder2 = (LinkFolderBean) arg1;

                // DateUtil.getTimedate2 turns the lastopen_at text into a number; if it throws,
                // the catch below prints the error and the pair compares as equal.
                long openTime1 = DateUtil.getTimedate2(folder1.getLastopen_at());
                long openTime2 = DateUtil.getTimedate2(folder2.getLastopen_at());

                if (openTime1 == openTime2) {
                    return 0;
                } else if (openTime1 < openTime2) {
                    return 1;
                } else if (openTime1 > openTime2) {
                    return -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }
}
