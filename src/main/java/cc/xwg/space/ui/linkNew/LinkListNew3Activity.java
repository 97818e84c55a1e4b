/*
 * Shows the web links filed under one subject as a pull-to-refresh list, and lets the user upload,
 * edit, delete, star, tag, move and share links and edit or delete the subject itself. Two list
 * views with two adapters share one data list, and only one list is visible at a time. initData
 * reads the starting intent and, when a subject id is present, requests the first page.
 * getDateList posts the page request, and its handler fills datas and calls refreshView, which
 * notifies whichever adapter's list is showing. Pull gestures go through refresh or loadMore,
 * which set mode and pageIndex first so the handler knows whether to replace or append; server
 * actions such as delete, star and subject change call refresh on success.
 */
package cc.xwg.space.ui.linkNew;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import cc.xwg.space.bean.LinkInfoNew;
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
import cc.xwg.space.ui.albumNew.TagSelectActivity;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.subject.SubjectEditActivity;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.workNew.IMoreView;
import cc.xwg.space.ui.workNew.WorkListNew3Activity;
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
 * Acts as its own click listener, publish observer, refresh observer, download listener and
 * link-row callback (ILinkViewNew, IMoreView), so the adapters and popup menus call back into the
 * click methods below.
 */
public class LinkListNew3Activity extends PBaseActivity implements AdapterView.OnItemClickListener,
        DownloadFileManager.DownloadFileListener, View.OnClickListener, PublishDataObserver, ILinkViewNew, IMoreView,
        RefreshDataObserver {

    /**
     * True when SpaceUtils.isMinePage reports that ccid belongs to the signed-in user. It decides
     * whether the header shows the login info or the intent's face_img and user_name.
     */
    public boolean isMinePage;
    public String face_img;
    public String user_name;
    public String ccid;

    /**
     * Selects the branch taken in clickCache, cacheSuccess and clearCacheData; initData sets it to
     * 1.
     */
    public int content_type;

    /**
     * Read from the key_from extra. When it equals "cache", confirming a cache cancel in
     * clearCacheData closes the activity instead of relabelling the title button.
     */
    public String tag;

    private TextView tvCreate;

    /**
     * Whether the content is marked as cached; clickRight uses it to choose between clearCacheData
     * and clickCache.
     */
    public boolean isCacheAll;

    private PopupWindow popupWindow;

    private RelativeLayout layout_search;

    private TextView tv_date2, tv_nick_name2, tv_title2, tv_create2;

    /**
     * Subject whose links are listed. getDateList does nothing while this or its id is missing,
     * and modifySubject replaces it.
     */
    private SubjectBean subjectBean;

    private View header;

    private ImageView head_image, head_image2;

    private TextView tv_switch, tv_search, tv_date, tv_create, tv_nick_name, tv_title;

    private ImageView image_banner, image_banner2;

    private ImageView image_topic, image_topic3;

    private LinearLayout layout_no_result;

    private TextView tips;

    /**
     * Year picked on the date picker; 0 means unset, in which case clickDate falls back to the
     * current year.
     */
    private int year;

    /**
     * Card-style list, hidden at start; lvAlbumList2 is the list shown first. Each list carries
     * its own header and both share datas.
     */
    private PullToRefreshListView pListView;

    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);

    private PullToRefreshListView lvAlbumList2;
    private View header2;

    /**
     * Page size sent to the server, and the threshold hasMore compares each response against.
     */
    private int pageCount = 20;

    /**
     * Zero-based page number sent as p. refresh resets it, loadMore raises it, and the timeout and
     * failure handlers lower it again after a failed load-more.
     */
    private int pageIndex = 0;

    private LinkDataList3Adapter adapter;

    private LinkDataList4Adapter adapter4;

    /**
     * Single backing list handed to both adapters, so switching views keeps every page loaded so
     * far.
     */
    private List<LinkInfoNew> datas = new ArrayList<LinkInfoNew>();

    /**
     * Holds one of the MODE_ constants and is set before each request; the response handler
     * appends only in MODE_LOADMORE and otherwise replaces datas.
     */
    public int mode;

    public static final int MODE_INIT = 0;

    public static final int MODE_REFRESH = 1;

    public static final int MODE_LOADMORE = 2;

    /**
     * This overload opens this activity and also passes the subject. The three-argument
     * overload opens this activity without one.
     */
    public static void actionStart(Activity activity, String ccid, String user_name, String face_img, SubjectBean subjectBean) {
        activity.startActivity(new Intent(activity, LinkListNew3Activity.class).putExtra("ccid", ccid)
                .putExtra("user_name", user_name).putExtra("face_img", face_img).putExtra("key_subject", subjectBean));
    }

    /**
     * Without the key_subject extra, initData skips the first request and getDateList returns
     * early, so the list stays empty.
     */
    public static void actionStart(Activity activity, String ccid, String user_name, String face_img) {
        activity.startActivity(new Intent(activity, LinkListNew3Activity.class).putExtra("ccid", ccid)
                .putExtra("user_name", user_name).putExtra("face_img", face_img));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_link_list_new3;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // MODE_INIT has to be set before getDateList so the handler is built with its first-load
        // flag and the result replaces datas rather than being appended.
        mode = MODE_INIT;
        ccid = getIntent().getStringExtra("ccid");
        user_name = getIntent().getStringExtra("user_name");
        face_img = getIntent().getStringExtra("face_img");
        tag = getIntent().getStringExtra("key_from");
        subjectBean = (SubjectBean) getIntent().getSerializableExtra("key_subject");
        content_type = 1;
        // initSubjectViewData writes into the header views, so findViews must already have run.
        // The first page is fetched only when the subject has an id.
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
            initSubjectViewData();
            getDateList(pageCount, pageIndex);
        }
        // Must be computed before initHeadDataView, which reads it to choose the avatar and name
        // source.
        isMinePage = SpaceUtils.isMinePage(ccid);
        initTitleView();
        initHeadDataView();
    }

    /**
     * Calls the empty initCacheStatusView; the timeout and failure handlers in getDateList run it
     * after a failed request.
     */
    private void initCacheData() {
        initCacheStatusView();

    }

    @Override
    protected void findViews() {
        findTitleView();
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);

        lvAlbumList2 = (PullToRefreshListView) findViewById(R.id.lvAlbumList2);
        // Both adapters are built over the same datas list with this activity as their callback,
        // and adapter4 is switched into subject mode.
        if (adapter == null) {
            adapter = new LinkDataList3Adapter(this, datas, this);
            pListView.setAdapter(adapter);
        }

        // The list backed by adapter4 is the one shown first; clickSwitch swaps the two.
        pListView.setVisibility(View.GONE);

        lvAlbumList2.setVisibility(View.VISIBLE);
        if (adapter4 == null) {
            adapter4 = new LinkDataList4Adapter(this, datas, this);
            adapter4.setSubject(true);
            lvAlbumList2.setAdapter(adapter4);
        }

        // Each list needs its own header instance because a view can have only one parent. Both
        // come from the same layout, so every child is looked up separately in each.
        header = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_head_view3, pListView, false);
        header2 = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_head_view3, lvAlbumList2, false);

        image_banner = (ImageView) header.findViewById(R.id.image_banner);
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.link_banner_3));
        image_topic = (ImageView) header.findViewById(R.id.image_topic);
        head_image = (ImageView) header.findViewById(R.id.head_image);
        tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
        tv_date = (TextView) header.findViewById(R.id.tv_date);
        tv_switch = (TextView) header.findViewById(R.id.tv_switch);
        layout_search = (RelativeLayout) header.findViewById(R.id.layout_search);
        tv_search = (TextView) header.findViewById(R.id.tv_search);
        tv_title = (TextView) header.findViewById(R.id.tv_title);
        tv_create = (TextView) header.findViewById(R.id.tv_create);

        // On the first header the search box, switch, name, avatar and date controls are hidden,
        // leaving the banner, topic image, title and create button.
        layout_search.setVisibility(View.GONE);
        tv_switch.setVisibility(View.GONE);
        tv_nick_name.setVisibility(View.GONE);
        head_image.setVisibility(View.GONE);
        tv_date.setVisibility(View.GONE);

        // Only the second header's empty-state block and tips are kept in fields, so the empty
        // state is toggled on that header alone.
        layout_no_result = (LinearLayout) header2.findViewById(R.id.layout_no_result);
        tvCreate = (TextView) header2.findViewById(R.id.tvCreate);
        tips = (TextView) header2.findViewById(R.id.tips);
        tv_date2 = (TextView) header2.findViewById(R.id.tv_date);
        image_banner2 = (ImageView)header2.findViewById(R.id.image_banner);
        image_banner2.setImageDrawable(getResources().getDrawable(R.drawable.link_banner_3));
        image_topic3 = (ImageView) header2.findViewById(R.id.image_topic);
        head_image2 = (ImageView) header2.findViewById(R.id.head_image);
        tv_nick_name2 = (TextView) header2.findViewById(R.id.tv_nick_name);
        tv_title2 = (TextView) header2.findViewById(R.id.tv_title);
        tv_create2 = (TextView) header2.findViewById(R.id.tv_create);

        tv_nick_name2.setVisibility(View.GONE);
        head_image2.setVisibility(View.GONE);
        tv_date2.setVisibility(View.GONE);

        tv_date2.setText("上传外链");
        Drawable search_filter = getResources().getDrawable(R.drawable.publish_add_2);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first; without this the icon would have no size.
        search_filter.setBounds(0, 0, search_filter.getMinimumWidth(), search_filter.getMinimumHeight());
        tv_date2.setCompoundDrawables(search_filter, null, null, null);
        tv_date2.setBackground(null);


        tv_create2.setText("上传外链");
        // tv_date2 and tv_create2 share one drawable instance, and a second instance is created
        // for the first header's buttons.
        tv_create2.setCompoundDrawables(search_filter, null, null, null);
        tv_create2.setBackground(null);

        tv_switch.setBackgroundResource(R.drawable.detail_more_5);

        tv_date.setText("上传外链");
        Drawable search_filter2 = getResources().getDrawable(R.drawable.publish_add_2);
        search_filter2.setBounds(0, 0, search_filter2.getMinimumWidth(), search_filter2.getMinimumHeight());
        tv_date.setCompoundDrawables(search_filter2, null, null, null);
        tv_date.setBackground(null);
        tv_search.setText("搜索外链...");
        tv_create.setText("上传外链");
        tv_create.setCompoundDrawables(search_filter2, null, null, null);
        tv_create.setBackground(null);

        // Views added as ListView headers are given AbsListView layout params, full width and
        // wrapped height.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params);
        pListView.getRefreshableView().addHeaderView(header);
        // A transparent selector removes the pressed highlight from rows and headers.
        Drawable drawable = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(drawable);


        AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        header2.setLayoutParams(params);
        lvAlbumList2.getRefreshableView().addHeaderView(header2);
        Drawable drawable2 = getResources().getDrawable(R.color.transparent);
        lvAlbumList2.getRefreshableView().setSelector(drawable2);

        tvCreate.setText("上传外链");
        // Plain text at first; showNoResultView later replaces it with a coloured version.
        tips.setText(getString(R.string.str_space_276));


    }

    @Override
    protected void setListener() {
        // Clicks from the title icon and from every create, upload and search control go to
        // onClick, which switches on the view id.
        ivRight.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_date2.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        layout_search.setOnClickListener(this);
        tv_create.setOnClickListener(this);
        tv_create2.setOnClickListener(this);
        // Registering with both subjects makes publishSuccess and refreshData reload the list.
        // onDestroy unregisters from both so the singletons stop holding this activity.
        PublishDataSubject.getInstance().registerDataSubject(this);
        RefreshUserSubject.getInstance().registerDataSubject(this);
        // Both lists get the same pull handling, so pull-down and pull-up behave alike whichever
        // list is visible.
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh(); // 刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }

        });

        lvAlbumList2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh(); // 刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }

        });

        tvTitleRight.setOnClickListener(this);
    }

    /**
     * Starts over from page 0 in MODE_REFRESH, and the handler then replaces datas with the first
     * page.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(0 * pageCount, 0);
    }

    /**
     * If the request times out or fails, the handlers decrement pageIndex again, so the next pull
     * retries the same page. For example, after pages 0 and 1 a pull sets 2, and a failure returns
     * it to 1.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++; // 此处加1，请求列表分页数据的方法中不用加1
        getDateList(pageCount, pageIndex);
    }

    /**
     * Colours three ranges of the tips text with color_54, at offsets from where str_space_287
     * first occurs at index i: [i, i+2), [i+3, i+6) and [i+7, i+9). The text must contain
     * str_space_287 with at least nine characters from that index, or setSpan rejects the range.
     * It then disables pulling on both lists, so an empty first page cannot trigger load-more.
     */
    private void showNoResultView() {

        String c1Content = getString(R.string.str_space_276);

        SpannableString spannableString = new SpannableString(c1Content);
        int spanIndex = c1Content.indexOf(getString(R.string.str_space_287));
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), spanIndex, spanIndex + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), spanIndex + 3, spanIndex + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), spanIndex + 7, spanIndex + 9,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setText(spannableString);
        layout_no_result.setVisibility(View.VISIBLE);
        pListView.setMode(PullToRefreshBase.Mode.DISABLED);
        lvAlbumList2.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Posts one page request for the current subject. The values sent are the fields pageIndex and
     * pageCount, so callers set pageIndex before calling. Nothing is sent when no subject id is
     * known, and uuid is added only when a login exists.
     */
    private void getDateList(final int pagesize, final int p) {
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
        } else {
            return;
        }
        RequestParams params = new RequestParams();
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        params.add("p", "" + pageIndex);
        params.add("pagesize", String.valueOf(pageCount));
        params.add("subject_id", subjectBean.getSubject_id());
        // The handler's boolean is true only in MODE_INIT, which separates the first load from
        // pull-driven loads.
        SpaceClient.getInstance().post(this, "https://i.cloudspace.example/Api/Link/get_list", params, new SpaceHttpHandler2<List<LinkInfoNew>>(this, mode == MODE_INIT) {

            @Override
            public List<LinkInfoNew> analysisResout(String result) {
                try {
                    List<LinkInfoNew> data = new ArrayList<LinkInfoNew>();
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    if (status == 0) {
                        JSONArray jsonArray = object.getJSONArray("list");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject description = jsonArray.getJSONObject(i);
                            // Each entry is parsed with Gson. A missing timestamp is filled in
                            // from create_at, formatted with the yyyy-MM pattern.
                            LinkInfoNew lin = new Gson().fromJson(description.toString(), LinkInfoNew.class);
                            if (StringUtil.isEmpty(lin.getTimestamp())) {
                                long time = DateUtil.timeToLong2(lin.getCreate_at());
                                lin.setTimestamp(DateUtil.showTimeSimpleFormat(time, "yyyy-MM"));
                            }
                            data.add(lin);
                        }
                    }
                    return data;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                pListView.onRefreshComplete();
                lvAlbumList2.onRefreshComplete();
                if (mode == MODE_LOADMORE) {
                    pageIndex--;
                }
                initCacheData();
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                pListView.onRefreshComplete();
                lvAlbumList2.onRefreshComplete();
                if (mode == MODE_LOADMORE) {
                    pageIndex--;
                }
                initCacheData();

            }

            @Override
            public void onGetDataSuccess(List<LinkInfoNew> result) {
                pListView.onRefreshComplete();
                lvAlbumList2.onRefreshComplete();
                layout_no_result.setVisibility(View.GONE);
                if (!hasMore(result)) {
                    pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                if (!hasMore(result)) {
                    lvAlbumList2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lvAlbumList2.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // An empty page 0 clears any old rows and shows the empty state. An empty later
                // page only hides the empty state, and load-more is already off because hasMore
                // returned false.
                if (result == null || result.size() <= 0) {
                    if (pageIndex == 0) {
                        if (datas != null && datas.size() > 0) {
                            datas.clear();
                            refreshView();
                        }
                        showNoResultView();
                    } else {
                        layout_no_result.setVisibility(View.GONE);
                    }
                    return;
                }

                // Load-more appends after the earlier pages, while init and refresh replace the
                // whole list. Rows are copied into datas, which both adapters hold, before
                // refreshView notifies the visible one.
                if (mode == MODE_LOADMORE) {
                    List<LinkInfoNew> linkInfoNews = new ArrayList<LinkInfoNew>();
                    for (LinkInfoNew lin : result) {
                        linkInfoNews.add(lin);
                    }
                    datas.addAll(linkInfoNews);

                    refreshView();
                } else {
                    datas.clear();
                    List<LinkInfoNew> linkInfoNews = new ArrayList<LinkInfoNew>();
                    for (LinkInfoNew lin : result) {
                        linkInfoNews.add(lin);
                    }
                    datas.addAll(linkInfoNews);
                    refreshView();
                    datas.size();
                }

            }
        });

    }

    public void updateOrSaveData(LinkInfoNew lin) {
    }

    /**
     * Orders LinkInfoNew items by the value DateUtil.getTimedate2 gives for create_at, larger
     * values first. Pairs that are not both LinkInfoNew, or whose dates throw, compare as equal.
     * The set is only created, returned and cleared; compare never reads it.
     */
    public class MyComparator implements Comparator<Object> {

        private HashSet<String> set;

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
                long timeZero, timePic;
                if (lhs instanceof LinkInfoNew && rhs instanceof LinkInfoNew) {
                    LinkInfoNew zero = (LinkInfoNew) lhs;
                    LinkInfoNew pic = (LinkInfoNew) rhs;
                    timeZero = DateUtil.getTimedate2(zero.getCreate_at());
                    timePic = DateUtil.getTimedate2(pic.getCreate_at());

                    if (timeZero == timePic)
                        return 0;
                    else if (timeZero < timePic)
                        return 1;
                    else if (timeZero > timePic)
                        return -1;
                    else
                        return 0;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }

    }

    /**
     * Returns at once on a null or empty list; the loop only checks each element's type.
     */
    public void saveData(List<LinkInfoNew> datas) {
        if (datas == null || datas.size() <= 0) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            Object object = datas.get(i);
            if (object instanceof LinkInfoNew) {

            }
        }

    }

    /**
     * Returns a new empty list on each call.
     */
    public List<LinkInfoNew> getCacheList() {
        List<LinkInfoNew> data = new ArrayList<LinkInfoNew>();

        return data;
    }

    // 点击缓存
    private void clickCache() {
        // Case 1 stores the cache_blog flag and marks the state directly. Cases 2 and 3 call
        // downlowdCacheData and then cacheSuccess, which stores the flag that matches
        // content_type.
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
                break;
            default:
                break;
        }
    }

    /**
     * Stores cache_honor for type 2 or cache_work for type 3, then shows the cached state by
     * setting isCacheAll and relabelling the title button.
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
     * Asks for confirmation before clearing. On confirm the flag for content_type is reset, and
     * when key_from was "cache" the activity finishes instead of relabelling the title button and
     * clearing isCacheAll.
     */
    private void clearCacheData() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        CommonDialog w = builder.setContent("确定取消缓存?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SpaceUtils.showToast(LinkListNew3Activity.this.getApplicationContext(), "已取消");

                        switch (content_type) {
                            case 2:
                                SharedPrefrenceUtil.getInstance(LinkListNew3Activity.this).saveBoolean("cache_honor", false);
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存荣誉");
                                    isCacheAll = false;
                                }
                            case 3:
                                SharedPrefrenceUtil.getInstance(LinkListNew3Activity.this).saveBoolean("cache_work", false);
                                break;
                            case 1:
                                SharedPrefrenceUtil.getInstance(LinkListNew3Activity.this).saveBoolean("cache_blog", false);
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存日志");
                                    isCacheAll = false;
                                }
                                break;

                        }
                    }
                }).create();
        w.show();
    }

    private void downlowdCacheData() {
    }

    /**
     * True only for a full page, at least pageCount rows and a whole multiple of it. With
     * pageCount 20, sizes 20 and 40 give true, sizes 19 and 25 give false, and null gives false.
     */
    protected boolean hasMore(List<LinkInfoNew> result) {
        if (result == null) {
            return false;
        }
        if (result.size() < pageCount) {
            return false;
        } else {
            if (result.size() % pageCount == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initTitleView() {
        // The right icon gets fixed pixel padding: 60 on the left and 30 on top and bottom.
        tvTitleBack.setText(getString(R.string.str_back_1));
        ivRight.setImageResource(R.drawable.icon_detail_more_11);

        ivRight.setPadding(60, 30, 0, 30);
        ivRight.setVisibility(View.VISIBLE);
    }

    /**
     * Storage permission is checked first; without it PermissionTipsActivity opens with 3 and
     * nothing is cached. With it, isCacheAll chooses between clearing and caching.
     */
    private void clickRight() {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
        } else {
            if (isCacheAll) {
                clearCacheData();
            } else {
                clickCache();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the same two subjects that setListener registered with.
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
    }


    public void setPublishText() {
    }

    public void onClickPublish() {
    }

    @Override
    public void onClick(View v) {
        // Handles every click this activity listens for, including the popup rows tvMarkAll and
        // tvMarkAllClear set up in showMgrPop. The header create and upload controls open
        // PublishLink2Activity for the current subject.
        switch (v.getId()) {
            case R.id.llPublish:
                onClickPublish();
                break;
            case R.id.tvRight:
                PublishLink2Activity.actionStart(LinkListNew3Activity.this, subjectBean);
                break;
            case R.id.tv_create:
                //URL上传外链
                PublishLink2Activity.actionStart(LinkListNew3Activity.this, subjectBean);
                break;
            case R.id.tv_date:
                PublishLink2Activity.actionStart(LinkListNew3Activity.this, subjectBean);
                break;
            case R.id.tvCreate:
                clickCreate();
                break;
            case R.id.layout_search:
                startActivity(new Intent(this, LinkListSearchActivity.class));
                break;
            case R.id.tv_switch:
                showMgrPop();
                break;
            case R.id.tvMarkAll:
                dimissPopuWindow();
                mark();
                break;
            case R.id.tvMarkAllClear:
                dimissPopuWindow();
                markClear();
                break;
            case R.id.ivRight:
                // The popup gets type 1 while lvAlbumList2 is showing and 2 while pListView is,
                // plus a true flag when the subject title equals 其它.
                int type = 0;
                if (lvAlbumList2.getVisibility() == View.VISIBLE) {
                    type = 1;
                } else {
                    type = 2;
                }
                if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle()) && subjectBean.getTitle().equals("其它")) {
                    PopupWindowUtil.getInstance().showWorkPopSubject(this, ivRight, this, 5, type, true);
                } else {
                    PopupWindowUtil.getInstance().showWorkPopSubject(this, ivRight, this, 5, type, false);
                }
                break;
        }
    }

    /**
     * Defaults year to the current calendar year while it is still 0, then opens the picker with
     * it.
     */
    private void clickDate() {
        if (year == 0) {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
        }
        DatePickerAcitivity.actionStart(this, year);
    }

    /**
     * The popup's two rows send their clicks to onClick, which dismisses the popup before marking.
     * A background drawable is set so that, with outside touch enabled, tapping outside dismisses
     * it. Each call builds a new window and shows it below tv_switch.
     */
    private void showMgrPop() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View layout = inflater.inflate(R.layout.pop_work_list_new, null);
        layout.findViewById(R.id.tvMarkAll).setOnClickListener(this);
        layout.findViewById(R.id.tvMarkAllClear).setOnClickListener(this);
        popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(tv_switch);

    }

    /**
     * The null check covers calls made before showMgrPop has created a window.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    // 全部设置标星
    private void mark() {
        RequestParams params = new RequestParams();
        // Requires a logged-in user, since getLoginInfo is dereferenced without a check. Sends
        // parent "*" instead of _ids, and on success reloads from page 0.
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 5);
        params.put("parent", "*");
        SpaceClient.getInstance().post(this, "https://i.cloudspace.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean result) {
                if (result != null && result.getStatus() == 0) {
                    SpaceUtils.showToast(LinkListNew3Activity.this.getApplicationContext(), "全部标星成功");
                    refresh();
                } else {
                    if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(LinkListNew3Activity.this.getApplicationContext(), result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(LinkListNew3Activity.this.getContext(), "全部标星失败");
                    }
                }
            }
        });
    }

    // 全部取消标星
    private void markClear() {
        // Same request as mark but sent to the cancel endpoint; on success it reloads from page 0.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 5);
        params.put("parent", "*");
        SpaceClient.getInstance().post(this, "https://i.cloudspace.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean result) {
                if (result != null && result.getStatus() == 0) {
                    SpaceUtils.showToast(LinkListNew3Activity.this.getApplicationContext(), "全部标星成功");
                    refresh();
                } else {
                    if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(LinkListNew3Activity.this.getApplicationContext(), result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(LinkListNew3Activity.this.getContext(), "全部标星失败");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data_intent) {
        super.onActivityResult(requestCode, resultCode, data_intent);
        // Only RESULT_OK results are handled. Code 66 carries a year extra and reloads from page
        // 0. Code 105 carries a link and a target subject; both must be present before the confirm
        // dialog appears, and confirming posts attachSubject with the subject id and link id.
        if (resultCode == RESULT_OK) {
            if (requestCode == 66) {
                year = data_intent.getIntExtra("year", 0);
                refresh();
            } else if (requestCode == 105) {
                final LinkInfoNew linkInfoNew=(LinkInfoNew)data_intent.getSerializableExtra("link_info");
                final SubjectBean subject=(SubjectBean)data_intent.getSerializableExtra("key_subject");
                if (subject != null && linkInfoNew != null) {
                    CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
                    builder.setContent("您确定变更主题到《" + subject.getTitle() + "》吗?")
                            .setIsCouple(true)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    attachSubject(subject.getSubject_id(), linkInfoNew.getLink_id());
                                }
                            })
                            .show();
                }
            }
        }
    }

    /**
     * Fills both headers' avatar and name, from the login info on the user's own page and
     * otherwise from the intent's face_img and user_name. Each avatar uses corner radius 20 and
     * shows default_icon while loading, for an empty URL and on failure. Exceptions are caught and
     * printed so initData carries on.
     */
    private void initHeadDataView() {
        try {
            if (isMinePage) {
                LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
                if (loginInfo != null) {
                    ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(), head_image, new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon)
                            .showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                            .displayer(new RoundedBitmapDisplayer(20)).build());
                    ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(), head_image2, new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon)
                            .showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                            .displayer(new RoundedBitmapDisplayer(20)).build());
                    tv_nick_name.setText(loginInfo.getName());
                    tv_nick_name2.setText(loginInfo.getName());
                }
            } else {
                ImageLoader.getInstance().displayImage(face_img, head_image, new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon)
                        .showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(20)).build());
                ImageLoader.getInstance().displayImage(face_img, head_image2, new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon)
                        .showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(20)).build());
                tv_nick_name.setText(user_name);
                tv_nick_name2.setText(user_name);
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
        // A finished publish reloads from page 0, so the new link appears.
        refresh();
    }

    @Override
    public void publishError(Object data) {
        // Shows the error object's text in a dialog; a null error shows nothing.
        if (data != null) {
            try {
                DialogNewActivity.actionStart(getContext(), data.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void progress(int progress, UploadResult result, int count) {

    }

    @Override
    public void uploadSuccess(Object data, String filepath) {

    }

    @Override
    public void downloadFailed(String filepath, int downloadStatus, boolean success) {

    }

    @Override
    public void downloadSuccess(String filepath, boolean success) {

    }

    @Override
    public void clickEdit(LinkInfoNew lin) {
        // Opens the editor with "link" and the row's item, whereas the create paths pass the
        // subject.
        PublishLink2Activity.actionStart(this, "link", lin);
    }

    @Override
    public void clickMove(LinkInfoNew lin) {

    }

    @Override
    public void clickDelete(LinkInfoNew lin) {
        // Deletes straight away; no confirmation is asked for here.
        deleteWorks(lin);
    }

    @Override
    public void clickShow(LinkInfoNew lin) {
        // Shares the single link by id and size with type 5, while the no-argument clickShow
        // shares the whole subject with type 4.
        SendPackagesActivity.actionStart(this, PackageInfo.toInfo("link", 5, "", "", lin.getLink_id(), lin.getFsize(), ""));
    }

    @Override
    public void clickMarkAll(LinkInfoNew lin) {
        // Calls the String overload of markPhoto, which reloads the list on success.
        markPhoto(lin.getLink_id());
    }

    @Override
    public void clickMarkAllClear(LinkInfoNew lin) {
        markPhotoClear(lin.getLink_id());
    }

    @Override
    public void clickTag(LinkInfoNew link) {
        // Opens tag selection with type 5, the link id and its current tag name; rows without a
        // link id are ignored.
        if (link != null && !StringUtil.isEmpty(link.getLink_id())) {
            TagSelectActivity.actionStart(this, 5, link.getLink_id(), link.getTag_name(), true);
        }
    }

    @Override
    public void clickCopyUrl(LinkInfoNew lin) {
        // Copies the row's URL as plain text, and the toast appears only when the clipboard
        // service was obtained.
        String content = lin.getLink_url();
        //得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", content);
        if (cmb != null) {
            cmb.setPrimaryClip(clipData);
            SpaceUtils.showToast(getContext(), "复制成功");
        }

    }

    /**
     * This overload takes the whole row and sets the star without reloading the list; the String
     * overload also calls refresh.
     */
    private void markPhoto(LinkInfoNew lin) {
        if (lin == null || StringUtil.isEmpty(lin.getLink_id())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 5);
        params.put("_ids", lin.getLink_id());

        SpaceClient.getInstance().post(this, "https://i.cloudspace.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean result) {
                if (result != null && result.getStatus() == 0) {
                    SpaceUtils.showToast(LinkListNew3Activity.this.getApplicationContext(), "设置标星成功");
                } else {
                    if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(LinkListNew3Activity.this.getApplicationContext(), result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(LinkListNew3Activity.this.getContext(), "设置标星失败");
                    }

                }
            }

        });
    }

    /**
     * Removes one link through link_ids and reloads from page 0 on success, and a row without a
     * link id is ignored. On failure the server's message is shown when present, otherwise a
     * fallback text.
     */
    private void deleteWorks(LinkInfoNew lin) {
        if (lin == null || StringUtil.isEmpty(lin.getLink_id())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("link_ids", lin.getLink_id());

        SpaceClient.getInstance().post(this, "https://i.cloudspace.example/Api/Link/remove", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean result) {
                if (result != null && result.getStatus() == 0) {
                    SpaceUtils.showToast(LinkListNew3Activity.this.getApplicationContext(), "删除成功");
                    refresh();
                } else {
                    if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(LinkListNew3Activity.this.getApplicationContext(), result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(LinkListNew3Activity.this.getContext(), "删除失败");
                    }

                }
            }

        });
    }

    private void markPhoto(String links_id) {
        if (StringUtil.isEmpty(links_id)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 5);
        params.put("_ids", links_id);

        SpaceClient.getInstance().post(this, "https://i.cloudspace.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean result) {
                if (result != null && result.getStatus() == 0) {
                    SpaceUtils.showToast(LinkListNew3Activity.this.getApplicationContext(), "设置标星成功");
                    refresh();
                } else {
                    if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(LinkListNew3Activity.this.getApplicationContext(), result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(LinkListNew3Activity.this.getContext(), "设置标星失败");
                    }
                }
            }

        });
    }

    /**
     * Works like markPhoto(String) but posts to the cancel endpoint, and reloads from page 0 on
     * success.
     */
    private void markPhotoClear(String links_id) {
        if (StringUtil.isEmpty(links_id)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 5);
        params.put("_ids", links_id);

        SpaceClient.getInstance().post(this, "https://i.cloudspace.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean result) {
                if (result != null && result.getStatus() == 0) {
                    SpaceUtils.showToast(LinkListNew3Activity.this.getApplicationContext(), "清除标星成功");
                    refresh();
                } else {
                    if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(LinkListNew3Activity.this.getApplicationContext(), result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(LinkListNew3Activity.this.getContext(), "清除标星失败");
                    }
                }
            }

        });
    }

    @Override
    public void clickMarkClear() {
        markClear();
    }

    @Override
    public void clickTips() {
        AboutActivity.actionStart(LinkListNew3Activity.this, "帮助", "https://i.cloudspace.example/Public/static/instructions/link.html");
    }

    @Override
    public void clickSearch() {
        SearchActivity.actionStart(this, 5);
    }

    /**
     * Swaps lists only when rows are loaded. The list being shown gets its adapter reset with
     * datas, so it reflects rows loaded while the other list was visible, and refreshView notifies
     * that adapter from then on.
     */
    @Override
    public void clickSwitch() {
        if (datas!=null&&datas.size()>0) {
            if (pListView.getVisibility() == View.VISIBLE) {
                adapter4.setDataList(datas);
                pListView.setVisibility(View.GONE);
                lvAlbumList2.setAdapter(adapter4);
                lvAlbumList2.setVisibility(View.VISIBLE);
            } else {
                adapter.setDataList(datas);
                pListView.setVisibility(View.VISIBLE);
                pListView.setAdapter(adapter);
                lvAlbumList2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void clickSwitch2() {
        // Same swap as clickSwitch, under the same non-empty rule.
        if (datas!=null&&datas.size()>0) {
            if (pListView.getVisibility() == View.VISIBLE) {
                adapter4.setDataList(datas);
                pListView.setVisibility(View.GONE);
                lvAlbumList2.setAdapter(adapter4);
                lvAlbumList2.setVisibility(View.VISIBLE);
            } else {
                adapter.setDataList(datas);
                pListView.setVisibility(View.VISIBLE);
                pListView.setAdapter(adapter);
                lvAlbumList2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void clickSwitch3() {
    }

    @Override
    public void clickSortName() {

    }

    @Override
    public void clickSortCreatAt() {

    }

    @Override
    public void clickSortUsed() {

    }

    @Override
    public void clickMark() {
        mark();
    }

    /**
     * Notifies only the adapter of the visible list; the hidden adapter is brought up to date when
     * clickSwitch shows its list.
     */
    public void refreshView() {
        if (pListView.getVisibility() == View.VISIBLE) {
            adapter.setDataList(datas);
            adapter.notifyDataSetChanged();
        }else {
            adapter4.setDataList(datas);
            adapter4.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void clickCreate() {
        PublishLink2Activity.actionStart(LinkListNew3Activity.this, subjectBean);
    }

    @Override
    public void clickSubjectModify() {
        // Ignored when no subject is loaded.
        if (subjectBean != null) {
            SubjectEditActivity.actionStart(this, subjectBean);
        }
    }

    @Override
    public void clickSubjectSort() {

    }

    @Override
    public void refreshData() {
        // Reached through RefreshUserSubject, with which setListener registers this activity;
        // reloads from page 0.
        refresh();
    }

    @Override
    public void refreshSubjectData() {

    }

    /**
     * Moves the link ids in source_ids to the given subject. The loading dialog is shown before
     * posting and dismissed in the success callback, and on success the list reloads from page 0.
     */
    protected void attachSubject(String subject_id, String source_ids) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("subject_id", subject_id);
        params.put("source_ids", source_ids);
        showLoadingDialog();
        SpaceClient.getInstance().post(this, "https://i.cloudspace.example/Api/Subject/attach", params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {

            @Override
            public void onGetDataSuccess(HttpCreateAlbumResult result) {
                dimissLoadingDialog();
                if (result != null && result.getStatus() == 0) {
                    SpaceUtils.showToast(LinkListNew3Activity.this, "变更主题成功");
                    refresh();
                } else {
                    if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(LinkListNew3Activity.this.getContext(), result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(LinkListNew3Activity.this.getContext(), "变更主题失败");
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
    public void modifySubject(SubjectBean subject) {
        // Replaces the subject and redraws the title and topic image; the list itself is not
        // reloaded.
        if (subject != null) {
            this.subjectBean = subject;
            initSubjectViewData();
        }
    }

    /**
     * Writes the title and topic image into both headers. subjectBean must be non-null, since
     * getThumb is read outside the title check. The thumbnail is requested at half the screen
     * width by 252, for example 540 by 252 on a screen 1080 pixels wide, and with no thumb the
     * bundled subject_default drawable is shown.
     */
    private void initSubjectViewData() {
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle())) {
            String app_Subject = String.format(getString(R.string.str_space_118), subjectBean.getTitle());
            tv_title.setText(app_Subject);
            tv_title2.setText(app_Subject);
        }
        if (!StringUtil.isEmpty(subjectBean.getThumb())) {

            DisplayImageOptions displayImageOptions = ImageUtils.getImageOptionRound(R.drawable.subject_default, 0);
            // 获取缩略图，宽度为屏幕宽度的一半，高度252
            int image_width = SpaceApplication.getInstance().screen_width / 2;
            String thumbnail_JK = SpaceUtils.getQiNiuAppointSizeUrl(subjectBean.getThumb(), 1, image_width, 252, true);
            LogUtils.error("url:" + thumbnail_JK);
            ImageLoader.getInstance().displayImage(thumbnail_JK, image_topic, displayImageOptions);
            ImageLoader.getInstance().displayImage(thumbnail_JK, image_topic3, displayImageOptions);
        } else {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.subject_default, image_topic);
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.subject_default, image_topic3);

        }
    }

    @Override
    public void clickSubject(LinkInfoNew lin) {
        if (lin != null) {
            SubjectListActivity.actionStart(this, lin);
        }
    }

    @Override
    public void clickSubjectDelete() {
        // Nothing happens when no subject id is known. The confirm dialog cannot be dismissed by
        // touching outside it.
        if (subjectBean == null || StringUtil.isEmpty(subjectBean.getSubject_id())) {
            return;
        }
        String delete_subject = String.format(getString(R.string.str_space_117), subjectBean.getTitle());
        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
        builder.setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteSubject(subjectBean.getSubject_id());
            }
        }).setContent(delete_subject).setOKContent(getString(R.string.str_space_122)).setOutTouchDismiss(false).create().show();
    }

    /**
     * On success it tells RefreshUserSubject to refresh subject data and closes this screen, since
     * the subject it lists has been removed. On failure it shows the server message, or a fallback
     * text when there is none.
     */
    protected void deleteSubject(String subject_ids) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("subject_ids", subject_ids);
        showLoadingDialog();
        SpaceClient.getInstance().post(this, "https://i.cloudspace.example/Api/Subject/remove", params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {

            @Override
            public void onGetDataSuccess(HttpCreateAlbumResult result) {
                dimissLoadingDialog();
                if (result != null && result.getStatus() == 0) {
                    SpaceUtils.showToast(LinkListNew3Activity.this, "删除主题成功");
                    RefreshUserSubject.getInstance().refreshSubjectData();
                    finish();
                } else {
                    if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(LinkListNew3Activity.this.getContext(), result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(LinkListNew3Activity.this.getContext(), "删除主题失败");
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
    public void clickDetail(LinkInfoNew lin) {
        if (lin != null) {
            LinkDetailNewActivity.actionStart(this, lin);
        }
    }

    @Override
    public void clickShow() {
        // Shares the whole subject, with type 4 and its id, size and title; it requires a subject
        // id.
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
            SendPackagesActivity.actionStart(this,
                    PackageInfo.toInfo("link", 4, "", subjectBean.getSubject_id(), "", subjectBean.getFsize(), subjectBean.getTitle()));
        }
    }
}
