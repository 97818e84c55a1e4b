/*
 * Shows the signed-in user's albums and album subjects on one screen, with three switchable views:
 * a pull-to-refresh list and a grid that both render the shared datas list, and a subject grid
 * backed by dataSubjects. Album pages come from a paged POST whose callbacks read the shared mode
 * field (init, refresh or load more) to decide whether to replace or append. A failed load-more
 * request rolls pageIndex back and falls back to initCacheData. Only one view is visible at a
 * time: the switch handlers toggle the visibility of the three lists. Album and subject actions
 * called back from the adapters post to the server and reload a list on success. The activity
 * registers with two observer subjects in setListener and unregisters in onDestroy.
 */
package cc.xwg.space.ui.albumNew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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
import cc.xwg.space.ui.subject.ISbujectViewNew;
import cc.xwg.space.ui.subject.SubjectDataList3Adapter;
import cc.xwg.space.ui.subject.SubjectEditActivity;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.ui.subject.SubjectNewActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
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
 * Implements the adapter, popup and observer callback interfaces so that each of them can call
 * back into this one screen.
 */
public class AlbumListNew2Activity extends PBaseActivity implements AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener, View.OnClickListener,
        PublishDataObserver, IAlbumViewNew, IMoreView, RefreshDataObserver, ISbujectViewNew {
    /**
     * Pull-to-refresh wrapper whose inner ListView carries the list header; it is the only view
     * whose pull gestures trigger refresh and load more.
     */
    private PullToRefreshListView pListView;
    /**
     * List-style adapter over datas; it is given the same list instance as adapter3, so both must
     * be notified whenever datas changes.
     */
    private AlbumDataList2Adapter adapter;
    /**
     * Grid adapter over the same datas list; the grid's scroll listener compares its count with
     * dataCount to decide whether to load another page.
     */
    private AlbumDataList3Adapter adapter3;
    /**
     * One header per view, all inflated from the same layout, because one View cannot sit in two
     * parents; each header keeps its own widget references below.
     */
    private View header;
    private View header3;
    private View headerSubject;
    private ImageView image_banner;
    private GridViewWithHeaderAndFooter lvAlbumList2;
    private GridViewWithHeaderAndFooter lvAlbumListSubject;
    /**
     * 1 从第一页开始刷新数据
     */
    public static final int MODE_REFRESH = 1;
    /**
     * 0 只获取默认显示到页面上的数据
     */
    public static final int MODE_INIT = 0;
    /**
     * 2 加载下一页数据
     */
    public static final int MODE_LOADMORE = 2;
    /**
     * 翻页加载数量
     */
    private int pageCount = 20;
    /**
     * Page size sent with every subject list request, so up to 100 subjects are asked for per
     * page.
     */
    private int pageCountSuject = 100;
    /**
     * Zero-based album page sent as p; loadMore increments it, refresh resets it to 0, and a
     * failed load-more request decrements it again.
     */
    private int pageIndex = 0;
    /**
     * Subject page sent as p; refreshSubject resets it to 0, and an empty reply while it is 0
     * clears the subject grid.
     */
    private int pageIndexSubject = 0;
    private ImageView head_image;
    private TextView tv_nick_name;
    private TextView tv_date;
    private TextView tv_switch;
    private RelativeLayout layout_search;
    /**
     * Shared by the album and subject requests; callbacks read it when the reply arrives, not when
     * the request was sent.
     */
    public int mode = MODE_INIT; // 0 只获取默认显示到页面上的数据 || 1 从第一页开始刷新数据 || 2 加载下一页数据

    /**
     * Backing list shared by both album adapters: replaced on refresh, appended on load more, and
     * indexed directly by onItemClick.
     */
    private List<NetAlbumInfoNew> datas = new ArrayList<NetAlbumInfoNew>();
    /**
     * Backing list of the subject grid, filled only by getSubjectList replies.
     */
    private List<SubjectBean> dataSubjects = new ArrayList<SubjectBean>();
    /**
     * Album total taken from the reply's total field; the grid compares it with its item count to
     * decide whether scrolling should load more.
     */
    private int dataCount;
    /**
     * Subject total from the subject reply; it is read before the status check, so it updates even
     * when status is non-zero.
     */
    private int dataCountSubject;
    private DisplayImageOptions options = ImageUtils.getImageOption(R.drawable.album_loading_2);

    /**
     * Filled from the extras of the first actionStart overload; they stay null when the
     * context-only overload starts the screen.
     */
    public String ccid;
    public String user_name; //用户昵称
    public String face_img; //用户头像

    /**
     * Year returned by request 66; 0 means none was chosen, and clickDate then falls back to the
     * current calendar year.
     */
    private int year;
    /**
     * Set to 1 in initData; it selects which cache preference key the cache methods write, and
     * initCacheData reads the cache only for value 4 unless isCacheAll is set.
     */
    public int content_type;
    /**
     * From the isResult extra: when true, tapping an album hands it back to the caller through
     * setResult instead of opening its photo list.
     */
    private boolean isResult;
    public boolean isMinePage;
    /**
     * Value of the key_from extra; when it is cache, confirming clearCacheData for types 1 and 2
     * finishes the screen.
     */
    public String tag;
    /**
     * Turned on by clickCache and cacheSuccess and off by clearCacheData; it decides whether
     * clickRight clears or caches, and whether initCacheData reads the cache.
     */
    public boolean isCacheAll;
    private ImageView head_image3;
    private TextView tv_nick_name3;
    private TextView tv_date3;
    private TextView tv_switch3;
    private TextView tvCreate;
    private TextView tvCreate3;
    private TextView tips;
    private TextView tips3;
    private LinearLayout layout_no_result;
    private LinearLayout layout_no_result3;
    private RelativeLayout layout_search3;
    private ImageView image_banner3;
    private ImageView image_bannerSubject;
    private ImageView head_imageSubject;
    private TextView tv_nick_nameSubject;
    private TextView tv_dateSubject;
    private TextView tv_switchSubject;
    private RelativeLayout layout_searchSubject;
    /**
     * Subject grid adapter over dataSubjects; onDestroy clears its data.
     */
    private SubjectDataList3Adapter adapterSubject;

    /**
     * Starts this screen for a given user; initData reads the three extras back.
     */
    public static void actionStart(Activity activity, String ccid,
                                   String user_name, String face_img) {
        Intent intent = new Intent(activity, AlbumListNew2Activity.class);
        intent.putExtra("ccid", ccid);
        intent.putExtra("user_name", user_name);
        intent.putExtra("face_img", face_img);
        activity.startActivity(intent);
    }

    /**
     * Starts this screen with no extras, so initData reads null for ccid, user_name and face_img.
     */
    public static void actionStart(Context mContext) {
        Intent intent = new Intent(mContext, AlbumListNew2Activity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_album_list_new2;
    }

    public void onClickPublish() {
    }

    /**
     * Reads the intent extras and starts the first album request. mode is set to MODE_INIT first
     * because the request handler's flag is computed from it when getDateList builds the request.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleCenterText(getString(R.string.str_space_107));
        mode = AlbumListNew2Activity.MODE_INIT;
        ccid = getIntent().getStringExtra("ccid");
        user_name = getIntent().getStringExtra("user_name");
        face_img = getIntent().getStringExtra("face_img");
        tag = getIntent().getStringExtra("key_from");
        isResult = getIntent().getBooleanExtra("isResult", false);

        content_type = 1;
        // Asks for page 0; getDateList builds the request from the pageIndex field (0) and the
        // pageCount field (20).
        getDateList(pageCount, pageIndex);
        isMinePage = true;
        initTitleView();
        initHeadDataView();
    }

    /**
     * Binds the views, creates the three adapters once, and fills each header's widgets. Every
     * inflate call passes its target parent with attachToRoot false, so the layout params can be
     * set before the header is added.
     */
    @Override
    protected void findViews() {

        findTitleView();
        pListView = findViewById(R.id.lvAlbumList);
        lvAlbumList2 = findViewById(R.id.lvAlbumList2);
        lvAlbumListSubject = findViewById(R.id.lvAlbumListSubject);
        // The adapter is created only when none exists, so a repeated call keeps the existing data
        // binding.
        if (adapter == null) {
            adapter = new AlbumDataList2Adapter(this, datas, this);
            pListView.setAdapter(adapter);
        }
        header = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_head_view2, pListView, false);
        header3 = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_head_view2, lvAlbumList2, false);
        headerSubject = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_head_view2, lvAlbumListSubject, false);

        // Each lookup searches inside its own header because all three headers reuse the same ids.
        layout_no_result = header.findViewById(R.id.layout_no_result);
        tvCreate = header.findViewById(R.id.tvCreate);
        tips = header.findViewById(R.id.tips);
        image_banner = header.findViewById(R.id.image_banner);
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.photo_banner_2));

        head_image = header.findViewById(R.id.head_image);
        tv_nick_name = header.findViewById(R.id.tv_nick_name);
        tv_date = header.findViewById(R.id.tv_date);
        tv_switch = header.findViewById(R.id.tv_switch);
        layout_search = header.findViewById(R.id.layout_search);
        // Search and switch start hidden in every header, although setListener still attaches
        // click listeners to them.
        layout_search.setVisibility(View.GONE);
        tv_switch.setVisibility(View.GONE);

        layout_no_result3 = header3.findViewById(R.id.layout_no_result);
        tvCreate3 = header3.findViewById(R.id.tvCreate);
        tips3 = header3.findViewById(R.id.tips);
        image_banner3 = header3.findViewById(R.id.image_banner);
        image_banner3.setImageDrawable(getResources().getDrawable(R.drawable.photo_banner_2));

        head_image3 = header3.findViewById(R.id.head_image);
        tv_nick_name3 = header3.findViewById(R.id.tv_nick_name);
        tv_date3 = header3.findViewById(R.id.tv_date);
        tv_switch3 = header3.findViewById(R.id.tv_switch);
        tv_switch3.setBackground(getResources().getDrawable(R.drawable.icon_switch_3));
        layout_search3 = header3.findViewById(R.id.layout_search);
        layout_search3.setVisibility(View.GONE);
        tv_switch3.setVisibility(View.GONE);

        image_bannerSubject = headerSubject.findViewById(R.id.image_banner);
        image_bannerSubject.setImageDrawable(getResources().getDrawable(R.drawable.photo_banner_2));

        head_imageSubject = headerSubject.findViewById(R.id.head_image);
        tv_nick_nameSubject = headerSubject.findViewById(R.id.tv_nick_name);
        tv_dateSubject = headerSubject.findViewById(R.id.tv_date);
        tv_switchSubject = headerSubject.findViewById(R.id.tv_switch);
        tv_switchSubject.setBackground(getResources().getDrawable(R.drawable.icon_switch_3));
        layout_searchSubject = headerSubject.findViewById(R.id.layout_search);
        layout_searchSubject.setVisibility(View.GONE);
        tv_switchSubject.setVisibility(View.GONE);

        // AbsListView.LayoutParams is used because this header goes into the refreshable ListView.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);
        // The header goes into the wrapper's inner ListView, which adds rows ahead of the data
        // that onItemClick has to subtract.
        pListView.getRefreshableView().addHeaderView(header);

        // A transparent selector, so tapping a row shows no highlight.
        Drawable dra = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(dra);

        // The header and adapter are attached only when the adapter is first created, so a later
        // call does not add a second header.
        if (adapter3 == null) {
            adapter3 = new AlbumDataList3Adapter(this, datas, this);

            ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            header3.setLayoutParams(layoutParams1);
            lvAlbumList2.addHeaderView(header3);

            lvAlbumList2.setAdapter(adapter3);
        }

        if (adapterSubject == null) {
            adapterSubject = new SubjectDataList3Adapter(this, dataSubjects);
            // album is the same value that getSubjectList sends as type.
            adapterSubject.setType("album");

            ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            headerSubject.setLayoutParams(layoutParams1);
            lvAlbumListSubject.addHeaderView(headerSubject);

            lvAlbumListSubject.setAdapter(adapterSubject);
        }


        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size. The same drawable instance then serves all three date labels.
        Drawable drawableHelp = getResources().getDrawable(R.drawable.publish_add_2);
        drawableHelp.setBounds(0, 0, drawableHelp.getMinimumWidth(), drawableHelp.getMinimumHeight());
        tv_date.setText(getString(R.string.str_publish_album_1));
        tv_date.setCompoundDrawables(drawableHelp, null, null, null);
        // The background is cleared so each label shows only its icon and text.
        tv_date.setBackground(null);

        tv_date3.setText(getString(R.string.str_publish_album_1));
        tv_date3.setCompoundDrawables(drawableHelp, null, null, null);
        tv_date3.setBackground(null);

        // The subject header's label uses its own string; setListener gives it a dedicated
        // listener that opens subject creation instead of album creation.
        tv_dateSubject.setText(getString(R.string.str_space_87));
        tv_dateSubject.setCompoundDrawables(drawableHelp, null, null, null);
        tv_dateSubject.setBackground(null);


        // Empty-state texts for both album headers; showNoResultView later replaces the tips with
        // a styled version.
        tvCreate.setText(getString(R.string.str_publish_album_1));
        tips.setText(getString(R.string.str_space_272));

        tvCreate3.setText(getString(R.string.str_publish_album_1));
        tips3.setText(getString(R.string.str_space_272));
    }


    /**
     * Maps a tapped row to an album in datas and then either returns it to the caller or opens its
     * photo list. Any exception, such as an index past the end of datas, is caught and printed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            LogUtils.error("position1:" + position);
            // The code treats two rows as preceding the data in the pull-to-refresh list, so
            // position 2 maps to datas[0] and positions 0 and 1 become negative and are ignored.
            // Grid positions are used unchanged.
            if (pListView.getVisibility() == View.VISIBLE) {
                position = position - 2;
            }
            if (position < 0) return;
            LogUtils.error("position2:" + position);
            NetAlbumInfoNew nain = datas.get(position);
            Intent intent = new Intent();
            intent.putExtra("data", nain);
            // setResult is called before finish so the caller's onActivityResult receives the
            // album under the data extra.
            if (isResult) {
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                intent.setClass(AlbumListNew2Activity.this, AlbumPhotoListNew2Activity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Because the headers share ids, a click on any header's widget lands in the same case.
        switch (view.getId()) {
            case R.id.llPublish:
                onClickPublish();
                break;
            case R.id.tvRight:
                startActivity(new Intent(AlbumListNew2Activity.this, NewNetAlbum2Activity.class));
                break;
            // tv_date and tvCreate open album creation, just as the title's right text does.
            case R.id.tv_date:
            case R.id.tvCreate:
                startActivity(new Intent(AlbumListNew2Activity.this, NewNetAlbum2Activity.class));
                break;
            case R.id.layout_search:
                startActivity(new Intent(AlbumListNew2Activity.this, AlbumPhotoListSearchActivity.class));
                break;
            // Flips between the list and the grid only when albums exist; with an empty list the
            // tap does nothing.
            case R.id.tv_switch:
                if (datas != null && datas.size() > 0) {
                    if (lvAlbumList2.getVisibility() == View.GONE) {
                        lvAlbumList2.setVisibility(View.VISIBLE);
                        pListView.setVisibility(View.GONE);
                    } else {
                        lvAlbumList2.setVisibility(View.GONE);
                        pListView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.ivRight:
                clickIvRight();
                break;
        }
    }

    /**
     * Records which view is visible as 1 for the list, 2 for the grid and 3 for subjects, or 0 if
     * none is. Later checks override earlier ones. The value goes to the popup along with this
     * activity as its listener.
     */
    private void clickIvRight() {
        int current = 0;
        if (pListView.getVisibility() == View.VISIBLE) {
            current = 1;
        }
        if (lvAlbumList2.getVisibility() == View.VISIBLE) {
            current = 2;
        }
        if (lvAlbumListSubject.getVisibility() == View.VISIBLE) {
            current = 3;
        }
        PopupWindowUtil.getInstance().showWorkPop4(this, ivRight, this, 1, current);
    }

    /**
     * Reloads from the first page; MODE_REFRESH makes a non-empty reply replace datas instead of
     * appending to it.
     */
    private void refresh() {
        mode = AlbumListNew2Activity.MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount * (pageIndex + 1), 0);

    }

    /**
     * Fallback after a failed or timed-out album request. It fills datas from the cache only while
     * the list is still empty, so albums already shown are not duplicated.
     */
    private void initCacheData() {

        initCacheStatusView();

        List<NetAlbumInfoNew> list = new ArrayList<>();
        // The cache is read only for content_type 4 or while caching is on; otherwise list stays
        // empty and nothing is added.
        if (content_type == 4 || isCacheAll) {
            list = getCacheList();
        }

        // Both adapters share datas, so both are notified.
        if (list != null && list.size() > 0 && datas.size() == 0) {
            datas.addAll(list);
            adapter.notifyDataSetChanged();
            adapter3.notifyDataSetChanged();
        } else {
            if (!StringUtil.isEmpty(tag)) {
                if (tag.equals("cache")) {
                }
            }
        }

    }

    /**
     * Requests the next page. The pre-increment assigns the increased value once, so page 0
     * becomes 1. If the request fails, the handler decrements it back.
     */
    private void loadMore() {
        mode = AlbumListNew2Activity.MODE_LOADMORE;
        pageIndex = ++pageIndex;
        getDateList(pageCount, pageIndex);
    }

    /**
     * Wires clicks, pull gestures and grid scroll loading, and registers with PublishDataSubject
     * and RefreshUserSubject; onDestroy undoes both registrations.
     */
    @Override
    protected void setListener() {
        ivRight.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        tvCreate3.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        layout_search.setOnClickListener(this);
        tv_date3.setOnClickListener(this);
        tv_switch3.setOnClickListener(this);
        // The subject header's create label has its own listener, which opens subject creation for
        // the album type.
        tv_dateSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubjectNewActivity.actionStart(AlbumListNew2Activity.this, "album");
            }
        });
        layout_search3.setOnClickListener(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        RefreshUserSubject.getInstance().registerDataSubject(this);
        // Pull down reloads page 0 and pull up loads the next page. Which gestures are enabled is
        // set by onGetDataSuccess through hasMore and by showNoResultView.
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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

        // The grid has no pull gesture, so it loads more whenever scrolling stops while it shows
        // fewer items than the server's total. For example, with total 45 and 20 loaded, page 1 is
        // requested.
        lvAlbumList2.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (adapter3 != null && adapter3.getCount() < dataCount) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        tvTitleRight.setOnClickListener(this);
        // A tap in the subject grid opens that subject's albums. position is used directly as the
        // index into dataSubjects, and a bad index is caught.
        lvAlbumListSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    SubjectBean bean = dataSubjects.get(position);
                    // The ccid sent is the signed-in user's suid rather than this screen's ccid
                    // extra; with no login the call throws, and the catch below handles it.
                    String ccid = SpaceApplication.getInstance().getLoginInfo().getSuid();
                    Intent intent = new Intent(AlbumListNew2Activity.this, AlbumListNew3Activity.class);
                    intent.putExtra("isResult", false);
                    intent.putExtra("isNew", true);
                    intent.putExtra("ccid", ccid);
                    intent.putExtra("key_subject", bean);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts for one page of albums and passes the parsed list to onGetDataSuccess. The request is
     * built from the fields this.pageIndex and pageCount; the explicit this is needed because the
     * parameter pageIndex shadows the field.
     */
    private void getDateList(final int pageSize, final int pageIndex) {

        RequestParams params = new RequestParams();
        // uuid is added only when someone is signed in; otherwise only the paging values are sent.
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        params.add("p", "" + this.pageIndex);
        params.add("pagesize", String.valueOf(pageCount));
        // The handler's boolean is true only for the initial load; it is computed once, when the
        // handler is created.
        SpaceClient.getInstance().post(this, "https://api.example/Api/Album/get_list", params, new SpaceHttpHandler2<List<NetAlbumInfoNew>>(this, mode == MODE_INIT) {

            @Override
            public List<NetAlbumInfoNew> analysisResout(String result) {
                try {
                    List<NetAlbumInfoNew> list = new ArrayList<NetAlbumInfoNew>();
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    if (status == 0) {
                        // Because total is read only when present, a reply without it leaves the
                        // previous count in place.
                        if (object.has("total")) {
                            dataCount = object.getInt("total");
                        }
                        if (object.has("list")) {
                            JSONArray array = object.getJSONArray("list");
                            for (int index = 0; index < array.length(); ++index) {
                                JSONObject obj = array.getJSONObject(index);
                                NetAlbumInfoNew resOut = new Gson().fromJson(obj.toString(), NetAlbumInfoNew.class);
                                // An album with an empty timestamp gets one derived from
                                // create_at, formatted with yyyy-MM.
                                if (StringUtil.isEmpty(resOut.getTimestamp())) {
                                    resOut.setTimestamp(DateUtil.showTimeSimpleFormat(DateUtil.timeToLong2(resOut.getCreate_at()), "yyyy-MM"));
                                }
                                list.add(resOut);
                            }
                        }
                    }
                    return list;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                pListView.onRefreshComplete();
                if (mode == MODE_LOADMORE) AlbumListNew2Activity.this.pageIndex--;
                initCacheData();
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                pListView.onRefreshComplete();
                if (mode == MODE_LOADMORE) AlbumListNew2Activity.this.pageIndex--;
                initCacheData();
            }

            @Override
            public void onGetDataSuccess(List<NetAlbumInfoNew> result) {
                pListView.onRefreshComplete();
                layout_no_result.setVisibility(View.GONE);
                layout_no_result3.setVisibility(View.GONE);
                // PULL_FROM_START leaves only pull-down refresh, while BOTH also allows pull-up
                // load more.
                if (!hasMore(result)) {
                    pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                if (result != null && result.size() > 0) {
                    // Load more appends and any other mode replaces. adapter3 holds the same list,
                    // so it only needs to be notified.
                    if (mode == MODE_LOADMORE) {
                        datas.addAll(result);
                        adapter.setDataList(datas);
                        adapter.notifyDataSetChanged();
                        adapter3.notifyDataSetChanged();
                    } else {
                        datas.clear();
                        datas.addAll(result);
                        adapter.setDataList(datas);
                        adapter.notifyDataSetChanged();
                        adapter3.notifyDataSetChanged();
                    }
                } else {
                    // A null or empty reply at page 0 means there are no albums at all. On a later
                    // page it only marks the end, so the empty layouts stay hidden.
                    if (AlbumListNew2Activity.this.pageIndex == 0) {
                        if (datas != null && datas.size() > 0) {
                            datas.clear();
                            adapter.setDataList(datas);
                            adapter.notifyDataSetChanged();
                            adapter3.notifyDataSetChanged();
                        }
                        showNoResultView();
                    } else {
                        layout_no_result.setVisibility(View.GONE);
                        layout_no_result3.setVisibility(View.GONE);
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
     * Saves each album through SpaceUtils; a null entry fails the instanceof test and is skipped.
     * The album id is copied from the public field through its setter before saving.
     */
    public void saveData(List<NetAlbumInfoNew> datas) {
        if (datas == null || datas.size() <= 0) return;
        for (int index = 0; index < datas.size(); ++index) {
            NetAlbumInfoNew data = datas.get(index);
            if (data instanceof NetAlbumInfoNew) {
                if (data == null) continue;
                data.setAlbum_id(data.album_id);
                SpaceUtils.updateOrSaveDataNetAlbumNew(data);
            }
        }
    }

    /**
     * Returns a new, empty list on every call.
     */
    public List<NetAlbumInfoNew> getCacheList() {
        List<NetAlbumInfoNew> list = new ArrayList<NetAlbumInfoNew>();
        return list;
    }

    /**
     * Caching needs storage write permission; without it, the permission tips screen opens with
     * code 3 and the method returns. With permission, the call toggles: it clears when caching is
     * on and turns caching on otherwise.
     */
    private void clickRight() {
        if (!PermissionUtils.isGranted(AlbumListNew2Activity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionTipsActivity.actionStart(AlbumListNew2Activity.this, 3, "");
            return;
        }
        if (isCacheAll) {
            clearCacheData();
        } else {
            clickCache();
        }
    }

    private void downlowdCacheData() {
        if (datas != null && datas.size() > 0 && isCacheAll && content_type != 1) {
            for (int index = 0; index < datas.size(); ++index) {
                NetAlbumInfoNew data = datas.get(index);
            }
            cacheSuccess();
        }
    }

    /**
     * Asks for confirmation, then writes false to the preference flag for content_type. For type 1
     * it then either finishes, when opened from the cache entry, or resets the title text and
     * isCacheAll.
     */
    private void clearCacheData() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setContent("确定取消缓存?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpaceUtils.showToast(getApplicationContext(), "已取消");
                switch (content_type) {
                    case 1:
                        SharedPrefrenceUtil.getInstance(AlbumListNew2Activity.this).saveBoolean("cache_blog", false);
                        if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                            finish();
                        } else {
                            tvTitleRight.setText("缓存日志");
                            isCacheAll = false;
                        }
                        break;
                    case 2:
                        SharedPrefrenceUtil.getInstance(AlbumListNew2Activity.this).saveBoolean("cache_honor", false);
                        if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                            finish();
                        } else {
                            tvTitleRight.setText("缓存荣誉");
                            isCacheAll = false;
                        }
                    case 3:
                        SharedPrefrenceUtil.getInstance(AlbumListNew2Activity.this).saveBoolean("cache_work", false);
                        break;
                }
            }
        }).create().show();
    }

    /**
     * For type 1, stores the cache_blog flag and switches the right title text to its cancel
     * label; types 2 and 3 go through downlowdCacheData and cacheSuccess.
     */
    private void clickCache() {
        switch (content_type) {
            case 1:
                SharedPrefrenceUtil.getInstance(AlbumListNew2Activity.this).saveBoolean("cache_blog", true);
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
        }
    }

    /**
     * Writes the flag for type 2 (cache_honor) or type 3 (cache_work), shows a toast and turns
     * caching on, so the next clickRight offers to clear it.
     */
    private void cacheSuccess() {
        if (content_type == 2) {
            SharedPrefrenceUtil.getInstance(AlbumListNew2Activity.this).saveBoolean("cache_honor", true);
        } else if (content_type == 3) {
            SharedPrefrenceUtil.getInstance(AlbumListNew2Activity.this).saveBoolean("cache_work", true);
        }
        SpaceUtils.showToast(getApplicationContext(), "已缓存");
        tvTitleRight.setText("取消缓存");
        isCacheAll = true;
    }

    /**
     * Guesses from the page size whether another page may exist. null or fewer than pageCount
     * items means no, and an exact multiple of pageCount means yes. With pageCount 20, sizes 20
     * and 40 give true, while 15 gives false at the first test. A size of 25 passes the first
     * test, but 25 % 20 leaves 5, so it also gives false.
     */
    protected boolean hasMore(List<NetAlbumInfoNew> result) {
        if (result == null) return false;
        if (result != null && result.size() < pageCount) {
            return false;
        }
        if (result.size() % pageCount == 0) {
            return true;
        }
        return false;
    }

    /**
     * Shows the right-hand icon whose clicks reach clickIvRight through onClick.
     */
    private void initTitleView() {
        tvTitleBack.setText(getString(R.string.str_back_1));
        ivRight.setImageResource(R.drawable.icon_detail_more_11);
        ivRight.setPadding(60, 30, 0, 30);
        ivRight.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the avatar and the name in all three headers from the login info. Without a login the
     * headers keep their layout defaults, and any error is caught.
     */
    private void initHeadDataView() {
        try {
            LoginInfo login = SpaceApplication.getInstance().getLoginInfo();
            if (login != null) {
                ImageLoader.getInstance().displayImage(login.getFaceimg(), head_image, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)        //设置图片在下载期间显示的图片
                        .showImageForEmptyUri(R.drawable.default_icon)//设置图片Uri为空或是错误的时候显示的图片
                        .showImageOnFail(R.drawable.default_icon)        //设置图片加载/解码过程中错误时候显示的图片
                        .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                        .cacheOnDisk(true)                        //设置下载的图片是否缓存在SD卡中
                        .considerExifParams(true)                    //是否考虑JPEG图像EXIF参数（旋转，翻转）
                        .displayer(new RoundedBitmapDisplayer(20))//设置成圆角图片
                        .build());
                tv_nick_name.setText(login.getName());

                ImageLoader.getInstance().displayImage(login.getFaceimg(), head_image3, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)        //设置图片在下载期间显示的图片
                        .showImageForEmptyUri(R.drawable.default_icon)//设置图片Uri为空或是错误的时候显示的图片
                        .showImageOnFail(R.drawable.default_icon)        //设置图片加载/解码过程中错误时候显示的图片
                        .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                        .cacheOnDisk(true)                        //设置下载的图片是否缓存在SD卡中
                        .considerExifParams(true)                    //是否考虑JPEG图像EXIF参数（旋转，翻转）
                        .displayer(new RoundedBitmapDisplayer(20))//设置成圆角图片
                        .build());
                tv_nick_name3.setText(login.getName());

                ImageLoader.getInstance().displayImage(login.getFaceimg(), head_imageSubject, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)        //设置图片在下载期间显示的图片
                        .showImageForEmptyUri(R.drawable.default_icon)//设置图片Uri为空或是错误的时候显示的图片
                        .showImageOnFail(R.drawable.default_icon)        //设置图片加载/解码过程中错误时候显示的图片
                        .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                        .cacheOnDisk(true)                        //设置下载的图片是否缓存在SD卡中
                        .considerExifParams(true)                    //是否考虑JPEG图像EXIF参数（旋转，翻转）
                        .displayer(new RoundedBitmapDisplayer(20))//设置成圆角图片
                        .build());
                tv_nick_nameSubject.setText(login.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPublishText() {

    }

    @Override
    public void startPublishData(Object info) {

    }

    /**
     * A finished publish reloads the albums from the first page.
     */
    @Override
    public void publishSuccess(Object obj) {
        refresh();
    }

    @Override
    public void uploadSuccess(Object obj, String p) {

    }

    @Override
    public void publishError(Object info) {

    }

    @Override
    public void progress(int progress, UploadResult result, int total) {

    }

    @Override
    public void downloadSuccess(String file, boolean isEncode) {

    }

    @Override
    public void downloadFailed(String savePath, int statusCode, boolean flag) {

    }

    /**
     * Removes this activity from both subjects it joined in setListener and clears the subject
     * adapter's data.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
        if(adapterSubject != null){
            adapterSubject.clearData();
        }
    }

    /**
     * Handles only OK results: 105 returns an album and a subject to confirm an attach, and 66
     * returns a year and reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 105:
                    final NetAlbumInfoNew albumInfo = (NetAlbumInfoNew) data.getSerializableExtra("albumInfo");
                    final SubjectBean subjectBean = (SubjectBean) data.getSerializableExtra("key_subject");
                    // Both extras must be present. The dialog quotes the subject title, and the
                    // attach runs only after confirmation.
                    if(subjectBean != null && albumInfo != null){
                        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
                        builder.setContent("您确定变更主题到《" + subjectBean.getTitle() + "》吗?")
                                .setIsCouple(true)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        attachSubject(subjectBean.getSubject_id(), albumInfo.getAlbum_id());
                                    }
                                })
                                .show();
                    }
                    break;
                case 66:
                    // A missing year extra gives 0, which clickDate later replaces with the
                    // current year.
                    year = data.getIntExtra("year", 0);
                    refresh();
                    break;
            }
        }
    }

    /**
     * Opens the year picker at the stored year, filling in the current year first when none has
     * been chosen.
     */
    private void clickDate() {
        if (year == 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
        }
        DatePickerAcitivity.actionStart(this, year);
    }

    /**
     * Opens the album editor with this album under the data extra.
     */
    @Override
    public void clickEdit(NetAlbumInfoNew data) {
        Intent intent = new Intent(getContext(), EditAlbum2Activity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * Posts the album removal and reloads from page 0 on status 0. Otherwise it shows the server
     * message, or a default text when the message is absent or empty.
     */
    @Override
    public void clickDelete(final NetAlbumInfoNew data) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("album_id", data.album_id);
        SpaceClient.getInstance().post(getContext(), "https://api.example/Api/Album/remove", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(BaseBean result) {
                if (result != null && result.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "删除相册成功");
                    refresh();
                } else {
                    if (result == null || StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), "删除相册失败");
                    } else {
                        DialogNewActivity.actionStart(AlbumListNew2Activity.this, result.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Opens publishing in image mode, targeting this album.
     */
    @Override
    public void clickUpload(NetAlbumInfoNew data) {
        PublishPhoto2Activity.actionStart(this, "image", data);
    }

    /**
     * Both star-all actions run only for an album with a non-empty id.
     */
    @Override
    public void clickMarkAll(NetAlbumInfoNew data) {
        if (data != null && !StringUtil.isEmpty(data.getAlbum_id())) {
            markAllPhotos(data.getAlbum_id());
        }
    }

    @Override
    public void clickMarkAllClear(NetAlbumInfoNew data) {
        if (data != null && !StringUtil.isEmpty(data.getAlbum_id())) {
            markAllPhotosClear(data.getAlbum_id());
        }
    }

    /**
     * Stars every photo of one album by sending type 1 with parent set to the album id. The
     * outcome is only reported by toast or dialog; the lists are not reloaded.
     */
    private void markAllPhotos(String album_id) {
        if (!StringUtil.isEmpty(album_id)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 1);
            params.put("parent", album_id);
            SpaceClient.getInstance().post(this, "https://api.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {
                @Override
                public void onGetDataSuccess(BaseBean result) {
                    if (result != null && result.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "全部标星成功");
                    } else {
                        if (result == null || StringUtil.isEmpty(result.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), "全部标星失败");
                        } else {
                            DialogNewActivity.actionStart(AlbumListNew2Activity.this, result.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Same parameters as markAllPhotos, sent to the cancel endpoint instead, so the album's photos
     * lose their stars.
     */
    private void markAllPhotosClear(String album_id) {
        if (!StringUtil.isEmpty(album_id)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 1);
            params.put("parent", album_id);
            SpaceClient.getInstance().post(this, "https://api.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {
                @Override
                public void onGetDataSuccess(BaseBean result) {
                    if (result != null && result.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "清除全部标星成功");
                    } else {
                        if (result == null || StringUtil.isEmpty(result.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), "清除全部标星失败");
                        } else {
                            DialogNewActivity.actionStart(AlbumListNew2Activity.this, result.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Styles the empty-state tip with bold and coloured spans, copies it into both album headers,
     * disables pulling and shows the empty layouts.
     */
    private void showNoResultView() {
        try {
            String text = getString(R.string.str_space_272);
            SpannableString sp = new SpannableString(text);
            // Each span starts where its resource phrase is found and uses a fixed length, so
            // these lengths must match the phrases in the string resources. If a phrase is
            // missing, indexOf returns -1, setSpan throws, and the catch skips everything after
            // it, including showing the empty layouts.
            int index = text.indexOf(getString(R.string.str_space_277));
            sp.setSpan(new StyleSpan(Typeface.BOLD), index, index + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(getString(R.string.str_space_278));
            sp.setSpan(new StyleSpan(Typeface.BOLD), index, index + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(getString(R.string.str_space_279));
            sp.setSpan(new StyleSpan(Typeface.BOLD), index, index + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(getString(R.string.str_space_287));
            // Three coloured ranges are measured from one phrase: [index, index+2), [index+3,
            // index+6) and [index+7, index+9). The characters at offsets 2 and 6 keep the default
            // colour.
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), index, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), index + 3, index + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), index + 7, index + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tips.setText(sp);
            tips3.setText(sp);
            // DISABLED turns off both gestures; the next successful reply resets the mode from
            // hasMore.
            pListView.setMode(PullToRefreshBase.Mode.DISABLED);
            layout_no_result.setVisibility(View.VISIBLE);
            layout_no_result3.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the album help page in AboutActivity.
     */
    @Override
    public void clickTips() {
        AboutActivity.actionStart(this, "帮助", "https://api.example/Public/static/instructions/album.html");
    }

    @Override
    public void clickSearch() {
        SearchActivity.actionStart(this, 1);
    }

    /**
     * Each switch shows exactly one of the three views and sets the matching title; only the
     * subject switch also reloads its data.
     */
    @Override
    public void clickSwitch() {
        lvAlbumList2.setVisibility(View.GONE);
        pListView.setVisibility(View.VISIBLE);
        lvAlbumListSubject.setVisibility(View.GONE);
        setTitleCenterText(getString(R.string.str_space_107));
    }

    @Override
    public void clickSwitch2() {
        lvAlbumList2.setVisibility(View.VISIBLE);
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.GONE);
        setTitleCenterText(getString(R.string.str_space_108));
    }

    @Override
    public void clickSwitch3() {
        lvAlbumList2.setVisibility(View.GONE);
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        refreshSubject();
        setTitleCenterText(getString(R.string.str_space_109));
    }

    /**
     * An observer refresh reloads the albums from page 0.
     */
    @Override
    public void refreshData() {
        refresh();
    }

    /**
     * Posts for one page of album subjects. Parsing mirrors the album request, except that list is
     * read without checking it exists, so a successful reply lacking it becomes null through the
     * catch.
     */
    private void getSubjectList() {
        RequestParams params = new RequestParams();
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        params.add("p", "" + pageIndexSubject);
        params.add("pagesize", String.valueOf(pageCountSuject));
        params.add("type", "album");
        // Uses the shared mode field both for the handler flag and, in onGetDataSuccess, for
        // choosing between append and replace.
        SpaceClient.getInstance().post(this, "https://api.example/Api/Subject/get_list", params, new SpaceHttpHandler2<List<SubjectBean>>(this, mode == MODE_INIT) {

            @Override
            public List<SubjectBean> analysisResout(String result) {
                try {
                    List<SubjectBean> list = new ArrayList<SubjectBean>();
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    if (object.has("total")) {
                        dataCountSubject = object.getInt("total");
                    }
                    if (status == 0) {
                        JSONArray array = object.getJSONArray("list");
                        for (int index = 0; index < array.length(); ++index) {
                            JSONObject obj = array.getJSONObject(index);
                            SubjectBean resOut = new Gson().fromJson(obj.toString(), SubjectBean.class);
                            list.add(resOut);
                        }
                    }
                    return list;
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
            public void onGetDataSuccess(List<SubjectBean> result) {
                if (result != null && result.size() > 0) {
                    if (mode == MODE_LOADMORE) {
                        dataSubjects.addAll(result);
                        adapterSubject.notifyDataSetChanged();
                    } else {
                        dataSubjects.clear();
                        dataSubjects.addAll(result);
                        adapterSubject.notifyDataSetChanged();
                    }
                } else {
                    if (AlbumListNew2Activity.this.pageIndexSubject == 0) {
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
    public void clickCreate() {

    }

    /**
     * Opens the subject list for this album so it can be placed in a subject.
     */
    @Override
    public void clickSubject(NetAlbumInfoNew data) {
        if (data != null) {
            SubjectListActivity.actionStart(this, data);
        }
    }

    /**
     * Switches to the subject view and reloads it, using a fixed title text instead of the
     * str_space_109 resource that clickSwitch3 uses.
     */
    @Override
    public void refreshSubjectData() {
        lvAlbumList2.setVisibility(View.GONE);
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        refreshSubject();
        setTitleCenterText("主题模式");
    }

    /**
     * Resets subject paging and sets mode to REFRESH so the reply replaces dataSubjects.
     */
    private void refreshSubject() {
        mode = AlbumListNew2Activity.MODE_REFRESH;
        pageIndexSubject = 0;
        getSubjectList();
    }

    /**
     * Switches to the subject view and reloads it, as refreshSubjectData does.
     */
    @Override
    public void modifySubject(SubjectBean subjectBean) {
        lvAlbumList2.setVisibility(View.GONE);
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        refreshSubject();
        setTitleCenterText("主题模式");
    }

    /**
     * Attaches the album, whose id is sent as source_ids, to the subject, with a loading dialog
     * shown first. The success callback dismisses the dialog and reloads the albums from page 0.
     */
    protected void attachSubject(String subjectId, String albumIds) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("subject_id", subjectId);
        params.put("source_ids", albumIds);
        showLoadingDialog();
        SpaceClient.getInstance().post(this, "https://api.example/Api/Subject/attach", params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
            }

            @Override
            public void onGetDataSuccess(HttpCreateAlbumResult result) {
                dimissLoadingDialog();
                if (result != null && result.getStatus() == 0) {
                    SpaceUtils.showToast(AlbumListNew2Activity.this, "变更主题成功");
                    refresh();
                } else {
                    if (result == null || StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), "变更主题失败");
                    } else {
                        DialogNewActivity.actionStart(AlbumListNew2Activity.this, result.getMessage());
                    }
                }
            }

        });
    }

    @Override
    public void clickMark() {

    }

    @Override
    public void clickMarkClear() {

    }

    @Override
    public void clickSortUsed() {

    }

    @Override
    public void clickSortName() {

    }

    @Override
    public void clickSortCreatAt() {

    }

    @Override
    public void clickSubjectModify() {

    }

    @Override
    public void clickSubjectDelete() {

    }

    @Override
    public void clickSubjectSubject(SubjectBean data) {

    }

    @Override
    public void clickUploadSubject(SubjectBean data) {

    }

    @Override
    public void clickMarkAllSubject(SubjectBean data) {

    }

    @Override
    public void clickMarkAllClearSubject(SubjectBean data) {

    }

    /**
     * Builds a photo send package from the album's id, size and title and opens the send screen;
     * an album without an id is ignored.
     */
    @Override
    public void clickShow(NetAlbumInfoNew data) {
        if(data != null && !StringUtil.isEmpty(data.getAlbum_id())){
            PackageInfo pb = PackageInfo.toInfo("photo", 1, data.getAlbum_id(), "", "", data.getFsize(), data.getTitle());
            SendPackagesActivity.actionStart(this, pb);
        }
    }

    private void initCacheStatusView() {
    }

    /**
     * For request 3, a denial shows a toast about storage settings; a grant does nothing further
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            try {
                boolean isPermissionBac = PermissionUtils.isPermissionGranted(grantResults);
                if (isPermissionBac) {
                } else {
                    SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the subject editor for a non-null subject.
     */
    @Override
    public void clickEditSubject(SubjectBean data) {
        if(data != null){
            SubjectEditActivity.actionStart(this, data);
        }
    }

    @Override
    public void clickDeleteSubject(SubjectBean data) {
        deleteSubject(data.getSubject_id());
    }

    /**
     * Like clickShow, but for a subject: its id goes into the next id slot, and 4 is passed where
     * albums pass 1.
     */
    @Override
    public void clickShowSubject(SubjectBean data) {
        if(data != null && !StringUtil.isEmpty(data.getSubject_id())){
            PackageInfo pb = PackageInfo.toInfo("photo", 4, "", data.getSubject_id(), "", data.getFsize(), data.getTitle());
            SendPackagesActivity.actionStart(this, pb);
        }
    }

    @Override
    public void clickShow() {

    }

    /**
     * Turns the subject adapter's sort flag on and redraws the grid.
     */
    @Override
    public void clickSubjectSort() {
        if(adapterSubject != null){
            adapterSubject.setSort(true);
            adapterSubject.notifyDataSetChanged();
        }
    }

    /**
     * Removes one subject, sent as subject_ids. On success it calls refreshSubjectData on
     * RefreshUserSubject, which this activity registered with in setListener, rather than
     * reloading directly.
     */
    protected void deleteSubject(String subject_id) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("subject_ids", subject_id);
        showLoadingDialog();
        SpaceClient.getInstance().post(this, "https://api.example/Api/Subject/remove", params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
            }

            @Override
            public void onGetDataSuccess(HttpCreateAlbumResult result) {
                dimissLoadingDialog();
                if (result != null && result.getStatus() == 0) {
                    SpaceUtils.showToast(AlbumListNew2Activity.this, "删除主题成功");
                    RefreshUserSubject.getInstance().refreshSubjectData();
                } else {
                    if (result == null || StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), "删除主题失败");
                    } else {
                        DialogNewActivity.actionStart(AlbumListNew2Activity.this, result.getMessage());
                    }
                }
            }

        });
    }


    /**
     * Orders albums newest first by create_at: the later time sorts first, so times 200 and 100
     * compare as -1 and 100 and 200 as 1. Non-album arguments or a parse error compare as equal
     * (0).
     */
    public class MyComparator implements Comparator<Object> {
        private HashSet<String> set;

        /**
         * set is still null when the constructor runs, so the first branch creates it; clear
         * either empties an existing set or creates one.
         */
        public MyComparator() {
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
        public int compare(Object lhs, Object rhs) {
            try {
                if (lhs instanceof NetAlbumInfoNew && rhs instanceof NetAlbumInfoNew) {
                    NetAlbumInfoNew temp1 = (NetAlbumInfoNew) lhs;
                    NetAlbumInfoNew temp2 = (NetAlbumInfoNew) rhs;

                    long time_temp1 = DateUtil.getTimedate2(temp1.getCreate_at());
                    long time_temp2 = DateUtil.getTimedate2(temp2.getCreate_at());
                    if (time_temp1 == time_temp2) {
                        return 0;
                    } else if (time_temp1 < time_temp2) {
                        return 1;
                    } else if (time_temp1 > time_temp2) {
                        return -1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }
}
