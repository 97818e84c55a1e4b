/*
 * Shows the work folders of one subject as a paged pull-to-refresh list, under a header with the
 * subject's title and image and buttons to create a folder. initData reads the intent extras and
 * loads the first page. refresh and loadMore set the shared mode and pageIndex fields before
 * getDateList posts them, and the response handler replaces or extends the datas list that the
 * adapter draws. hasMore then decides which pull directions stay open. Menu, popup and adapter
 * callbacks (sort, star, delete, edit, change or delete subject) send their own requests and
 * mostly call refresh on success. The activity registers with two observer singletons in
 * setListener and leaves them in onDestroy.
 */
package cc.xwg.space.ui.workfolder;

import android.Manifest;
import android.app.Activity;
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
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.bean.WorkFolderBean;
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
import cc.xwg.space.ui.subject.SubjectEditActivity;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.workNew.IMoreView;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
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
 * 专辑列表
 */
public class WorkFolderList2Activity extends PBaseActivity implements AdapterView.OnItemClickListener,
        DownloadFileManager.DownloadFileListener, View.OnClickListener, PublishDataObserver, IWorkFolderViewNew,
        IMoreView, RefreshDataObserver {
    /**
     * Owns the pull gestures; its mode is switched between both directions, pull-down only and
     * disabled after each load, depending on how many rows came back.
     */
    private PullToRefreshListView pListView;
    /**
     * Page size sent as pagesize and also the yardstick hasMore uses to decide whether another
     * page may exist.
     */
    private int pageCount = 20;
    /**
     * Zero-based page number sent as p; reset to 0 by refresh, raised by loadMore and stepped back
     * when a load-more request fails.
     */
    private int pageIndex = 0;
    /**
     * Single backing list shared with the adapter: a refresh clears and refills it, a load-more
     * appends to it.
     */
    private List<WorkFolderBean> datas = new ArrayList<>();
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * One of MODE_INIT, MODE_REFRESH or MODE_LOADMORE; read by the response handler to choose
     * between replacing and appending, and by the handler constructor flag in getDateList.
     */
    public int mode;
    public String ccid;
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);
    private int year;
    /**
     * Tracks whether caching is switched on; clickRight reads it to choose between turning caching
     * on and asking to turn it off.
     */
    public boolean isCacheAll = false;
    /**
     * Selects which cache flag key is written (1, 2 or 3); initData sets it to 1.
     */
    public int content_type;
    private WorkFolderList2Adapter adapter;
    /**
     * Subject whose folders are listed; without a non-empty subject id getDateList sends nothing
     * and the create actions do nothing.
     */
    private SubjectBean subjectBean;
    private ImageView image_topic;
    private RelativeLayout layout_search;
    private TextView tv_title;
    private ImageView image_banner;
    private TextView tv_search;
    private LinearLayout layout_no_result;
    private View header;
    private TextView tvCreate;
    private TextView tips;
    /**
     * Value sent as order_field; the clickSort methods replace it and reload from the first page.
     */
    private String sort = "create_at desc";
    /**
     * Comes from the key_from extra; when it equals "cache", cancelling the cache closes the
     * screen instead of resetting the title.
     */
    public String tag;
    private TextView tv_create;
    private ImageView head_image;
    private TextView tv_nick_name;
    private TextView tv_date;
    private TextView tv_switch;
    public String user_name;
    public String face_img;
    public boolean isMinePage;
    private PopupWindow popupWindow;

    /**
     * 进入的方法
     */
    public static void actionStart(Activity activity, String ccid, String user_name, String face_img,
            SubjectBean subjectBean) {
        // Starts the screen with a subject; this is the only overload that passes key_subject,
        // which getDateList needs before it will load anything.
        activity.startActivity(new Intent(activity, WorkFolderList2Activity.class).putExtra("ccid", ccid)
                .putExtra("user_name", user_name).putExtra("face_img", face_img)
                .putExtra("key_subject", subjectBean));
    }

    /**
     * Starts the screen with only a ccid, so no subject is set and no list request is sent.
     */
    public static void actionStart(Activity activity, String ccid) {
        activity.startActivity(new Intent(activity, WorkFolderList2Activity.class).putExtra("ccid", ccid));
    }

    public static void actionStart(Activity activity, String ccid, String user_name, String face_img) {
        activity.startActivity(new Intent(activity, WorkFolderList2Activity.class).putExtra("ccid", ccid)
                .putExtra("user_name", user_name).putExtra("face_img", face_img));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_work_folder_list2;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Marks the first load so getDateList passes true to its handler only for this request.
        mode = MODE_INIT;
        ccid = getIntent().getStringExtra("ccid");
        user_name = getIntent().getStringExtra("user_name");
        face_img = getIntent().getStringExtra("face_img");
        tag = getIntent().getStringExtra("key_from");
        subjectBean = (SubjectBean) getIntent().getSerializableExtra("key_subject");
        content_type = 1;
        // The first page is requested only when a subject with a non-empty id came in the intent;
        // otherwise the list stays empty.
        if (subjectBean != null) {
            if (!StringUtil.isEmpty(subjectBean.getSubject_id())) {
                // Writes into the header views (tv_title, image_topic), so those fields must
                // already have been bound by findViews.
                initSubjectViewData();
                getDateList(pageCount, pageIndex);
            }
        }
        // Decides whether initHeadDataView shows the logged-in user's picture and name or the
        // face_img and user_name extras.
        isMinePage = SpaceUtils.isMinePage(ccid);
        initTitleView();
        initHeadDataView();
    }

    @Override
    protected void findViews() {
        findTitleView();
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        // The adapter is built only once, around the datas list, so later updates only need
        // setDataList and notifyDataSetChanged.
        if (adapter == null) {
            adapter = new WorkFolderList2Adapter(this, datas, this);
            adapter.setSubject(true);
            pListView.setAdapter(adapter);
        }

        // Inflated with the list as parent but not attached, so it can be added below as a list
        // header; its layout params are replaced further down with AbsListView ones.
        header = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_head_view3, pListView, false);
        header.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_bottom_20_4));
        layout_no_result = (LinearLayout) header.findViewById(R.id.layout_no_result);
        tvCreate = (TextView) header.findViewById(R.id.tvCreate);
        tips = (TextView) header.findViewById(R.id.tips);
        image_banner = (ImageView) header.findViewById(R.id.image_banner);
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.work_banner_4));
        image_topic = (ImageView) header.findViewById(R.id.image_topic);
        head_image = (ImageView) header.findViewById(R.id.head_image);
        tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
        tv_date = (TextView) header.findViewById(R.id.tv_date);
        tv_switch = (TextView) header.findViewById(R.id.tv_switch);
        layout_search = (RelativeLayout) header.findViewById(R.id.layout_search);
        tv_search = (TextView) header.findViewById(R.id.tv_search);
        tv_title = (TextView) header.findViewById(R.id.tv_title);
        tv_create = (TextView) header.findViewById(R.id.tv_create);
        // Search, switch, nickname, avatar and date views start hidden; nothing in this class
        // shows them again.
        layout_search.setVisibility(View.GONE);
        tv_switch.setVisibility(View.GONE);
        tv_nick_name.setVisibility(View.GONE);
        head_image.setVisibility(View.GONE);
        tv_date.setVisibility(View.GONE);
        tv_switch.setBackgroundResource(R.drawable.detail_more_5);
        tv_date.setText("新建专辑夹");
        // setCompoundDrawables draws nothing unless bounds are set, so the bounds are set here to
        // the drawable's own minimum size; the same drawable object is used for tv_date and
        // tv_create.
        Drawable create = getResources().getDrawable(R.drawable.publish_add_2);
        create.setBounds(0, 0, create.getMinimumWidth(), create.getMinimumHeight());
        tv_date.setCompoundDrawables(create, null, null, null);
        tv_date.setBackground(null);
        tv_search.setText("搜索文档...");
        tv_create.setText("新建专辑夹");
        tv_create.setCompoundDrawables(create, null, null, null);
        tv_create.setBackground(null);
        AbsListView.LayoutParams list_layout_params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(list_layout_params);
        // Adds the header above the rows, which shifts row positions handed to onItemClick.
        pListView.getRefreshableView().addHeaderView(header);
        Drawable transparent = getResources().getDrawable(R.color.transparent);
        // A transparent selector stops the list from drawing the pressed highlight over rows.
        pListView.getRefreshableView().setSelector(transparent);
        tvCreate.setText("新建专辑夹");
        tips.setText(getString(R.string.str_space_275));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 are not opened, since the leading positions include the header added
        // in findViews; later positions are cast to WorkFolderBean and the folder's file list
        // opens.
        if (position > 1) {
            try {
                WorkListActivity.actionStart(this, (WorkFolderBean) parent.getItemAtPosition(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Dispatches every click routed to this listener by view id: header buttons, popup items
        // and the title bar's right icon.
        if (i == R.id.llPublish) {
            onClickPublish();

        } else if (i == R.id.tvRight) {// 发布
            PublishHonor2Activity.actionStart(this, "honor");

        } else if (i == R.id.tv_date || i == R.id.tvCreate || i == R.id.tv_create) {// 新建专辑夹
            if (subjectBean != null) {
                WorkFolderCreateActivity.actionStart(this, subjectBean);
            }

        } else if (i == R.id.layout_search) {// 搜索
            startActivity(new Intent(this, HonorListSearchActivity.class));
        } else if (i == R.id.tv_switch) {
            showMgrPop();
        } else if (i == R.id.tvMarkAll) {
            dimissPopuWindow();
            mark();
        } else if (i == R.id.tvMarkAllClear) {
            dimissPopuWindow();
            markClear();
        } else if (i == R.id.ivRight) {
            // For the subject titled "其它" the popup helper gets true as its last argument, for any
            // other subject false; the other arguments are the same.
            if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle())
                    && subjectBean.getTitle().equals("其它")) {
                PopupWindowUtil.getInstance().showWorkfolderPopSubject(this, ivRight, this, 4, 1, true);
            } else {
                PopupWindowUtil.getInstance().showWorkfolderPopSubject(this, ivRight, this, 4, 1, false);
            }
        }

    }

    /**
     * Reloads from the first page; getDateList reads pageIndex and pageCount from the fields, so
     * the arguments passed here do not change the request.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount * pageIndex, pageIndex);
    }

    private void initCacheData() {
        initCacheStatusView();
    }

    /**
     * Moves to the next page before the request, e.g. from 0 to 1, so p is sent as 1; onLoadFailed
     * steps it back if the request fails.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount, pageIndex);
    }

    /**
     * Wires the header buttons and the pull gestures; the two observer registrations made here are
     * undone in onDestroy.
     */
    @Override
    protected void setListener() {
        ivRight.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        layout_search.setOnClickListener(this);
        tv_create.setOnClickListener(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        RefreshUserSubject.getInstance().registerDataSubject(this);
        // Pulling down reloads page 0; pulling up asks for the next page, and which of the two is
        // allowed is set after each load.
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
        tvTitleRight.setOnClickListener(this);

    }

    /**
     * Posts one page request for the current subject; count and index are not read, and the
     * request carries the fields pageIndex, pageCount and sort.
     */
    private void getDateList(int count, int index) {
        if (subjectBean == null || StringUtil.isEmpty(subjectBean.getSubject_id())) {
            return;
        }
        RequestParams params = new RequestParams();
        // uuid is added only when login info exists, so a request can still go out without it.
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        params.add("p", pageIndex + "");
        params.add("pagesize", pageCount + "");
        params.add("order_field", sort);
        params.add("subject_id", subjectBean.getSubject_id());
        SpaceClient
                .getInstance()
                .post(this, "https://i.app.example/Api/Workfolder/get_list", params,
                        new SpaceHttpHandler2<List<WorkFolderBean>>(this, mode == MODE_INIT ? true : false) {

                            @Override
                            public List<WorkFolderBean> analysisResout(String responseString) {
                                // Returns an empty list when status is not 0, a list of beans
                                // parsed one by one with Gson when it is 0, and null when the JSON
                                // cannot be parsed.
                                try {
                                    List<WorkFolderBean> list = new ArrayList<>();
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    if (jsonObject.getInt("status") == 0) {//返回成功
                                        JSONArray albums = jsonObject.getJSONArray("list");
                                        for (int i = 0; i < albums.length(); i++) {
                                            JSONObject b = albums.getJSONObject(i);
                                            Gson gson = new Gson();
                                            WorkFolderBean bean = gson.fromJson(b.toString(), WorkFolderBean.class);
                                            list.add(bean);
                                        }
                                    }
                                    return list;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }

                            // On timeout or failure the list is left as it was, the refresh
                            // indicator is completed, a load-more page index is stepped back and
                            // the cache status view is updated.
                            @Override
                            public void onNetWorkTimeOut() {
                                super.onNetWorkTimeOut();
                                onLoadFailed();
                            }

                            @Override
                            public void onNetWorkFailure() {
                                super.onNetWorkFailure();
                                onLoadFailed();
                            }

                            private void onLoadFailed() {
                                pListView.onRefreshComplete();
                                // Undoes the increment made by loadMore so the next pull asks for
                                // the same page again, e.g. pageIndex 2 fails and goes back to 1,
                                // then the next pull raises it to 2.
                                if (mode == MODE_LOADMORE && pageIndex > 0) {
                                    pageIndex--;
                                }
                                initCacheData();
                            }

                            @Override
                            public void onGetDataSuccess(List<WorkFolderBean> all) {
                                pListView.onRefreshComplete();
                                layout_no_result.setVisibility(View.GONE);
                                // A full page keeps pull-up open; a short page allows only
                                // pull-down, e.g. 20 rows with pageCount 20 gives BOTH, 7 rows
                                // gives PULL_FROM_START.
                                if (!hasMore(all)) {
                                    pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    pListView.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                if (all != null && all.size() > 0) {
                                    // Load-more appends, e.g. 20 rows already shown plus 7 new
                                    // ones gives 27; any other mode replaces the rows with the new
                                    // page.
                                    if (mode == MODE_LOADMORE) {
                                        List<WorkFolderBean> list = new ArrayList<>();
                                        for (WorkFolderBean bean : all) {
                                            list.add(bean);
                                        }
                                        datas.addAll(list);
                                        adapter.setDataList(datas);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        datas.clear();
                                        List<WorkFolderBean> list = new ArrayList<>();
                                        for (WorkFolderBean bean : all) {
                                            list.add(bean);
                                        }
                                        datas.addAll(list);
                                        adapter.setDataList(datas);
                                        adapter.notifyDataSetChanged();

                                        int position = datas.size();
                                    }
                                } else {
                                    // An empty first page clears any rows still shown and shows
                                    // the no-result view; an empty later page only hides that view
                                    // and leaves the loaded rows as they are.
                                    if (pageIndex == 0) {
                                        if (datas != null && datas.size() > 0) {
                                            datas.clear();
                                            adapter.setDataList(datas);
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
     * Builds the empty-list tip and makes it visible, then disables pulling; after this only
     * refresh calls from menus, observers or results can load the list again.
     */
    private void showNoResultView() {
        String txt = getString(R.string.str_space_274);
        SpannableString spannableString = new SpannableString(txt);
        // The three coloured ranges are measured from where str_space_287 starts inside
        // str_space_274, e.g. with index 10 they cover 10–12, 13–16 and 17–19 (end exclusive).
        int index = txt.indexOf(getString(R.string.str_space_287));
        ForegroundColorSpan textColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_54));
        spannableString.setSpan(textColorSpan1, index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan textColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.color_54));
        spannableString.setSpan(textColorSpan2, index + 3, index + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan textColorSpan3 = new ForegroundColorSpan(getResources().getColor(R.color.color_54));
        spannableString.setSpan(textColorSpan3, index + 7, index + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setText(spannableString);
        layout_no_result.setVisibility(View.VISIBLE);
        pListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void saveData(List<WorkFolderBean> datas) {
        if (datas == null || datas.size() <= 0) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) instanceof WorkFolderBean) {
            }
        }
    }

    public List<WorkFolderBean> getCacheList() {
        return new ArrayList<>();
    }

    private void clickRight() {
        // Without the storage permission the tips screen opens with code 3 and nothing about
        // caching changes.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (isCacheAll) {
            clearCacheData();
        } else {
            clickCache();
        }
    }

    /**
     * Asks for confirmation first; the cache flag and title change only when the dialog is
     * confirmed.
     */
    private void clearCacheData() {
        new CommonDialog.Builder(this).setContent("确定取消缓存?").setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SpaceUtils.showToast(getApplicationContext(), "已取消");
                        // Each content type clears its own preference key; when the screen was
                        // opened with key_from "cache" it closes, otherwise the title button goes
                        // back to its enable text and isCacheAll becomes false.
                        switch (content_type) {
                            case 1:
                                SharedPrefrenceUtil.getInstance(WorkFolderList2Activity.this).saveBoolean("cache_blog",
                                        false);
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {

                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存日志");
                                    isCacheAll = false;
                                }
                                break;
                            case 2:
                                SharedPrefrenceUtil.getInstance(WorkFolderList2Activity.this).saveBoolean(
                                        "cache_honor", false);
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {

                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存荣誉");
                                    isCacheAll = false;
                                }
                            case 3:
                                SharedPrefrenceUtil.getInstance(WorkFolderList2Activity.this).saveBoolean("cache_work",
                                        false);
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {

                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存专辑");
                                    isCacheAll = false;
                                }
                                break;
                        }

                    }
                }).create().show();
    }

    /**
     * Content type 1 only saves the cache_blog flag and switches the title button; types 2 and 3
     * go through cacheSuccess, which saves their own key.
     */
    private void clickCache() {
        switch (content_type) {
            case 1:
                SharedPrefrenceUtil.getInstance(WorkFolderList2Activity.this).saveBoolean("cache_blog", true);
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

    private void downlowdCacheData() {
    }

    /**
     * 缓存成功
     */
    private void cacheSuccess() {
        // Only types 2 and 3 write a key here; for any other type just the toast, title and
        // isCacheAll change.
        if (content_type == 2) {
            SharedPrefrenceUtil.getInstance(WorkFolderList2Activity.this).saveBoolean("cache_honor", true);
        } else if (content_type == 3) {
            SharedPrefrenceUtil.getInstance(WorkFolderList2Activity.this).saveBoolean("cache_work", true);
        }
        SpaceUtils.showToast(getApplicationContext(), "已缓存");
        tvTitleRight.setText("取消缓存");
        isCacheAll = true;
    }

    private void initCacheStatusView() {
    }

    @Override
    public void downloadFailed(String url, int type, boolean isNet) {

    }

    @Override
    public void downloadSuccess(String key, boolean isSucess) {

    }

    /**
     * True only for a non-empty multiple of pageCount, e.g. with pageCount 20: 20 and 40 give
     * true, 15 and 25 give false, null gives false.
     */
    protected boolean hasMore(List<WorkFolderBean> items) {
        if (items == null) {
            return false;
        } else if (items.size() < pageCount) {
            return false;
        } else if (items.size() % pageCount == 0) {
            return true;
        } else {
            return false;
        }
    }

    private void initTitleView() {
        tvTitleBack.setText(getString(R.string.str_back_1));
        ivRight.setImageResource(R.drawable.icon_detail_more_11);
        // Padding is given in raw pixels, so its visual size varies with screen density.
        ivRight.setPadding(60, 30, 0, 30);
        ivRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 66:
                    // Stores the chosen year (0 when the extra is absent) and reloads from the
                    // first page.
                    year = data.getIntExtra("year", 0);
                    refresh();
                    break;
                case 105:
                    final WorkFolderBean workFolderBean = (WorkFolderBean) data.getSerializableExtra("work_folder");
                    final SubjectBean subjectBeanNew = (SubjectBean) data.getSerializableExtra("key_subject");
                    // The change-subject dialog appears only when both the folder and the new
                    // subject came back; the request is sent only after confirmation.
                    if (subjectBeanNew != null && workFolderBean != null) {
                        new CommonDialogNew2.Builder(this).setContent("您确定变更主题到《" + subjectBeanNew.getTitle() + "》吗?")
                                .setIsCouple(true)
                                .setOnConfirmListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        attachSubject(subjectBeanNew.getSubject_id(), workFolderBean.getWorkfolder_id());
                                    }
                                }).show();
                    }
                    break;
                default:
                    break;

            }

        }

    }

    /**
     * 初始化头部信息
     */
    private void initHeadDataView() {
        try {
            // On the user's own page the avatar and name come from the current login info and are
            // skipped when none exists; otherwise they come from the intent extras.
            if (isMinePage) {
                LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
                if (loginInfo != null) {
                    ImageLoader.getInstance().displayImage(
                            loginInfo.getFaceimg(),
                            head_image,
                            new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
                                    .showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
                                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                                    .displayer(new RoundedBitmapDisplayer(20)).build());
                    tv_nick_name.setText(loginInfo.getName());
                }
            } else {
                ImageLoader.getInstance().displayImage(
                        face_img,
                        head_image,
                        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
                                .showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
                                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                                .displayer(new RoundedBitmapDisplayer(20)).build());
                tv_nick_name.setText(user_name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Orders WorkFolderBean items by last open time, newest first; the set it holds is created
     * empty and only cleared or returned.
     */
    public class MyComparatorTime implements Comparator<Object> {
        private HashSet<String> set;

        public MyComparatorTime() {
            if (this.set == null) {
                this.set = new HashSet<>();
            } else {
                this.set.clear();
            }

        }

        public HashSet<String> getHashSet() {
            return set;
        }

        public void clear() {
            if (this.set != null)
                this.set.clear();
            else
                this.set = new HashSet<>();
        }

        @Override
        public int compare(Object lhs, Object rhs) {

            try {
                if (lhs instanceof WorkFolderBean && rhs instanceof WorkFolderBean) {
                    WorkFolderBean a = (WorkFolderBean) lhs;
                    WorkFolderBean b = (WorkFolderBean) rhs;
                    long l1 = DateUtil.getTimedate2(a.getLastopen_at());
                    long l2 = DateUtil.getTimedate2(b.getLastopen_at());
                    // Returning 1 when lhs is older puts later dates first, e.g. times 100 and 200
                    // give 1, so the item with 200 sorts ahead.
                    if (l1 == l2)
                        return 0;
                    if (l1 < l2) {
                        return 1;
                    }
                    if (l1 > l2) {
                        return -1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Pairs that are not both WorkFolderBean, or whose dates throw while parsing, count as
            // equal.
            return 0;
        }

    }
    /**
     * 按名称排序
     */
    public class MyComparatorName implements Comparator<Object> {
        private HashSet<String> set;

        public MyComparatorName() {
            if (this.set == null) {
                this.set = new HashSet<>();
            } else {
                this.set.clear();
            }
        }

        public HashSet<String> getHashSet() {
            return set;
        }

        public void clear() {
            if (this.set != null)
                this.set.clear();
            else
                this.set = new HashSet<>();
        }

        @Override
        public int compare(Object lhs, Object rhs) {

            try {
                if (lhs instanceof WorkFolderBean && rhs instanceof WorkFolderBean) {
                    WorkFolderBean a = (WorkFolderBean) lhs;
                    WorkFolderBean b = (WorkFolderBean) rhs;
                    // A null title on lhs throws, which the catch turns into 0, so such items
                    // count as equal to everything.
                    return a.getTitle().compareTo(b.getTitle());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registrations in setListener, so no notification reaches this activity after
        // it is destroyed.
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void startPublishData(Object obj) {
    }

    @Override
    public void publishSuccess(Object obj) {
        // Any successful publish reported through PublishDataSubject reloads the list from the
        // first page.
        refresh();
    }

    @Override
    public void progress(int progress, UploadResult result, int total) {
    }

    @Override
    public void uploadSuccess(Object result, String suffix) {
    }

    @Override
    public void publishError(Object obj) {
        // Shows the error object's text in a dialog; a null object shows nothing.
        if (obj != null) {
            try {
                DialogNewActivity.actionStart(getContext(), obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void clickDate() {
        // The first use defaults year to the current calendar year; later uses keep the last year
        // chosen.
        if (year == 0) {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
        }
        DatePickerAcitivity.actionStart(this, year);
    }

    /**
     * 显示下拉列表
     */
    private void showMgrPop() {
        // A new popup is built on every call and kept in popupWindow so dimissPopuWindow can close
        // it; its two items send their clicks back to onClick.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_work_list_new, null);
        view.findViewById(R.id.tvMarkAll).setOnClickListener(this);
        view.findViewById(R.id.tvMarkAllClear).setOnClickListener(this);
        popupWindow = new PopupWindow(view, AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // Giving the popup a background lets an outside touch close it together with
        // setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(tv_switch);
    }

    /**
     * 关闭下拉列表
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    // -----------------------------------------------------------------------------------------------------------------------
    //
    // 设置全部标星
    //
    // -----------------------------------------------------------------------------------------------------------------------
    private void mark() {
        RequestParams params = new RequestParams();
        // Requires a logged-in user: login info is dereferenced without a null check, here and in
        // the other mark, delete and subject requests.
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 4);
        // Sends type 4 and parent "*" instead of _ids, unlike markPhoto, which names specific ids.
        params.put("parent", "*");
        SpaceClient.getInstance().post(this, "https://i.app.example/Api/Mark/set", params,
                new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean bean) {
                // Status 0 counts as success and reloads the list; otherwise the server message is
                // shown, or a fixed failure text when there is none.
                if (bean != null && bean.getStatus() == 0) {
                    SpaceUtils.showToast(getApplicationContext(), "全部标星成功");
                    refresh();
                } else {
                    if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), bean.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getApplicationContext(), "全部标星失败");
                    }
                }
            }
        });
    }
    // -----------------------------------------------------------------------------------------------------------------------
    //
    // 清除全部标星
    //
    // -----------------------------------------------------------------------------------------------------------------------

    private void markClear() {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 4);
        // Same parameters as mark, posted to Mark/cancel instead of Mark/set.
        params.put("parent", "*");
        SpaceClient.getInstance().post(this, "https://i.app.example/Api/Mark/cancel", params,
                new SpaceHttpHandler<BaseBean>(this, true) {

                    @Override
                    public void onGetDataSuccess(BaseBean bean) {
                        if (bean != null && bean.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "清除全部标星成功");
                            refresh();
                        } else {
                            if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
                                DialogNewActivity.actionStart(getContext(), bean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "清除全部标星失败");
                            }
                        }
                    }
                });
    }

    // -----------------------------------------------------------------------------------------------------------------------
    //
    // 设置标星
    //
    // -----------------------------------------------------------------------------------------------------------------------
    private void markPhoto(String id) {
        // An empty id sends nothing and shows nothing.
        if (!StringUtil.isEmpty(id)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 4);
            params.put("_ids", id);
            SpaceClient.getInstance().post(this, "https://i.app.example/Api/Mark/set", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean bean) {
                            if (bean != null && bean.getStatus() == 0) {
                                SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                                refresh();
                            } else {
                                if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), bean.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(), "设置标星失败");
                                }
                            }
                        }
                    });
        }
    }
    // -----------------------------------------------------------------------------------------------------------------------
    //
    // 清除标星
    //
    // -----------------------------------------------------------------------------------------------------------------------

    private void markPhotoClear(String id) {
        // Mirrors markPhoto with the same _ids parameter, posted to Mark/cancel.
        if (!StringUtil.isEmpty(id)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 4);
            params.put("_ids", id);
            SpaceClient.getInstance().post(this, "https://i.app.example/Api/Mark/cancel", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean bean) {
                            if (bean != null && bean.getStatus() == 0) {
                                SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                                refresh();
                            } else {
                                if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), bean.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(), "清除标星失败");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sends the ids as honor_ids to Honor/remove; an empty string sends nothing, and success
     * reloads the list.
     */
    private void deleteWorks(String ids) {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("honor_ids", ids);
            SpaceClient.getInstance().post(this, "https://i.app.example/Api/Honor/remove", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean bean) {
                            if (bean != null && bean.getStatus() == 0) {
                                SpaceUtils.showToast(getApplicationContext(), "删除成功");
                                refresh();
                            } else {
                                if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), bean.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(), "删除失败");
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void refreshData() {
        // Called through RefreshUserSubject; reloads the first page like a pull-down.
        refresh();
    }

    @Override
    public void clickMarkAll(WorkFolderBean bean) {

    }

    @Override
    public void clickMarkAllClear(WorkFolderBean bean) {

    }

    @Override
    public void clickMarkClear() {
        markClear();
    }

    public void onClickPublish() {

    }

    @Override
    public void clickTips() {
        AboutActivity.actionStart(this, "帮助", "https://i.app.example/Public/static/instructions/document.html");
    }

    @Override
    public void clickSearch() {
        SearchActivity.actionStart(this, 4);
    }

    @Override
    public void clickMark() {
        mark();
    }

    @Override
    public void clickSwitch() {

    }

    @Override
    public void clickSwitch2() {

    }

    @Override
    public void clickSwitch3() {

    }

    @Override
    public void clickSortCreatAt() {
        // Each sort option replaces the order_field value and reloads from page 0, so the rows
        // shown always follow the latest choice.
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
        sort = "last_open_at desc";
        refresh();
    }

    @Override
    public void clickUpload(WorkFolderBean bean) {
    }

    @Override
    public void clickEdit(WorkFolderBean bean) {
        // Hands the whole bean to the edit screen under the "data" extra; the list is not reloaded
        // here.
        Intent intent = new Intent(getContext(), WorkFolderEditActivity.class);
        intent.putExtra("data", bean);
        startActivity(intent);
    }

    @Override
    public void clickDelete(WorkFolderBean bean) {
        // Sends the folder's workfolder_id to Filefolder/remove without a confirmation step;
        // success reloads the first page.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("workfolder_id", bean.getWorkfolder_id());
        SpaceClient.getInstance().post(getContext(), "https://i.app.example/Api/Filefolder/remove", params,
                new SpaceHttpHandler<BaseBean>(getContext(), true) {

                    @Override
                    public void onGetDataSuccess(BaseBean bean) {
                        if (bean != null && bean.getStatus() == 0) {
                            SpaceUtils.showToast(getContext(), "删除专辑夹成功");
                            refresh();
                        } else {
                            if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
                                DialogNewActivity.actionStart(getContext(), bean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(), "删除专辑夹失败");
                            }
                        }
                    }
                });
    }

    @Override
    public void refreshSubjectData() {

    }

    public void updateOrSaveData(WorkFolderBean data) {

    }

    public void setPublishText() {

    }

    @Override
    public void clickFileManage(WorkFolderBean bean) {
        WorkListActivity.actionStart(this, bean);
    }

    /**
     * Same action as the header create buttons; nothing happens without a subject.
     */
    @Override
    public void clickCreate() {
        if (subjectBean != null) {
            WorkFolderCreateActivity.actionStart(this, subjectBean);
        }
    }

    @Override
    public void clickSubjectModify() {
        if (subjectBean != null) {
            SubjectEditActivity.actionStart(this, subjectBean);
        }
    }

    /**
     * Moves the folders in work_ids to the subject in subject_ids, sent as source_ids and
     * subject_id, and reloads the list on success.
     */
    protected void attachSubject(String subject_ids, String work_ids) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("subject_id", subject_ids);
        params.put("source_ids", work_ids);
        // The dialog is closed in onGetDataSuccess and in the timeout and failure handlers.
        showLoadingDialog();
        SpaceClient.getInstance().post(this, "https://i.app.example/Api/Subject/attach", params,
                new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
                    @Override
                    public void onGetDataSuccess(HttpCreateAlbumResult data) {
                        dimissLoadingDialog();
                        if (data != null && data.getStatus() == 0) {
                            SpaceUtils.showToast(WorkFolderList2Activity.this, "变更主题成功");
                            refresh();
                        } else {
                            if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                DialogNewActivity.actionStart(getContext(), data.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(), "变更主题失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        dimissLoadingDialog();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        dimissLoadingDialog();
                    }
                });
    }

    @Override
    public void clickSubject(WorkFolderBean bean) {
        if (bean != null) {
            SubjectListActivity.actionStart(this, bean);
        }
    }

    @Override
    public void modifySubject(SubjectBean data) {
        // Replaces the current subject and redraws the header title and image; the list itself is
        // not reloaded.
        if (data != null) {
            subjectBean = data;
            initSubjectViewData();
        }
    }

    /**
     * 主题数据初始化
     */
    private void initSubjectViewData() {
        // subjectBean must be non-null on entry: the title check guards null, but the thumb line
        // below reads it without a check.
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle())) {
            String title = String.format(getString(R.string.str_space_118), subjectBean.getTitle());
            tv_title.setText(title);
        }
        if (!StringUtil.isEmpty(subjectBean.getThumb())) {
            DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.subject_default, 0);
            // Requests a thumbnail half the screen width wide, e.g. 540 for a 1080-pixel screen,
            // with 252 passed as the height argument.
            int width = SpaceApplication.getInstance().screen_width / 2;
            String thumb = SpaceUtils.getQiNiuAppointSizeUrl(subjectBean.getThumb(), 1, width, 252, true);
            ImageLoader.getInstance().displayImage(thumb, image_topic, options);
        } else {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.subject_default, image_topic);
        }
    }

    @Override
    public void clickSubjectDelete() {
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
            String content = String.format(getString(R.string.str_space_116), subjectBean.getTitle());
            // The dialog cannot be closed by touching outside it, so the user must confirm or
            // cancel.
            new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteSubject(subjectBean.getSubject_id());
                }
            }).setContent(content).setOKContent(getString(R.string.str_space_122)).setOutTouchDismiss(false).create()
                    .show();
        }

    }

    /**
     * Deletes the subject on the server; on success other observers are told to refresh their
     * subject data and this screen closes, because its subject no longer exists.
     */
    protected void deleteSubject(String subject_ids) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("subject_ids", subject_ids);
        // The loading dialog is closed in the success, timeout and failure handlers below.
        showLoadingDialog();
        SpaceClient.getInstance().post(this, "https://i.app.example/Api/Subject/remove", params,
                new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
                    @Override
                    public void onGetDataSuccess(HttpCreateAlbumResult data) {
                        dimissLoadingDialog();
                        if (data != null && data.getStatus() == 0) {
                            SpaceUtils.showToast(WorkFolderList2Activity.this, "删除主题成功");
                            RefreshUserSubject.getInstance().refreshSubjectData();
                            finish();
                        } else {
                            if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                DialogNewActivity.actionStart(getContext(), data.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(), "删除主题失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        dimissLoadingDialog();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        dimissLoadingDialog();
                    }
                });

    }

    @Override
    public void clickShow() {
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
            // Sends the whole subject: its id goes in the fourth argument with code 4, while the
            // folder version below puts a folder id in the third argument with code 6.
            SendPackagesActivity.actionStart(
                    this,
                    PackageInfo.toInfo("work", 4, "", subjectBean.getSubject_id(), "", subjectBean.getFsize(),
                            subjectBean.getTitle()));
        }
    }

    @Override
    public void clickSubjectSort() {
    }

    @Override
    public void clickShow(WorkFolderBean bean) {
        if (bean != null && !StringUtil.isEmpty(bean.getWorkfolder_id())) {
            SendPackagesActivity.actionStart(
                    this,
                    PackageInfo.toInfo("work", 6, bean.getWorkfolder_id(), "", "", bean.getFsize(), bean.getTitle()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Only request code 3 is handled; a denial shows a toast asking for the external
            // storage setting.
            if (requestCode == 3) {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
