/*
 * Shows the signed-in user's work folders in a pull-to-refresh list, and the subjects of type
 * "workfolder" in a second grid; the two are switched by setting one visible and the other GONE.
 * getDateList fetches folder pages using the shared pageIndex, pageCount, sort and mode fields.
 * refresh reloads page 0 and replaces the rows, loadMore asks for the next page and appends, and
 * onDateListFailed steps the page back. The mark, delete and subject-attach actions post one
 * request and call refresh on success, and the sort callbacks call refresh directly. The activity
 * registers with PublishDataSubject and RefreshUserSubject in setListener and unregisters in
 * onDestroy; their publish and refresh callbacks also reload the list.
 */
package cc.xwg.space.ui.workfolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cc.xwg.space.ui.subject.SubjectDataList3Adapter;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.ui.subject.SubjectNewActivity;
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

public class WorkFolderListActivity extends PBaseActivity implements AdapterView.OnItemClickListener,
        DownloadFileManager.DownloadFileListener, View.OnClickListener, PublishDataObserver, IWorkFolderViewNew,
        IMoreView, RefreshDataObserver {

    /**
     * Values for the mode field. initData sets MODE_INIT, refresh and refreshSubject set
     * MODE_REFRESH, and loadMore sets MODE_LOADMORE. The folder response reads mode when it
     * arrives. Only MODE_LOADMORE appends rows; the other two replace the list.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    // ----------------视图-------------
    private PullToRefreshListView pListView;
    /**
     * Subject grid. The clickSwitch methods, refreshSubjectData and modifySubject set it or
     * pListView visible and the other GONE.
     */
    private GridViewWithHeaderAndFooter lvAlbumListSubject;
    // --------------头部-------------------
    private ImageView image_banner;
    private ImageView head_image;
    private TextView tv_nick_name;
    private TextView tv_date;
    private TextView tv_switch;
    private RelativeLayout layout_search;
    private TextView tv_search;
    /**
     * List header inflated in findViews. It holds the avatar, nickname, create button and the
     * no-result block that showNoResultView reveals when page 0 comes back empty.
     */
    private View header;
    private ImageView image_bannerSubject;
    private ImageView head_imageSubject;
    private TextView tv_nick_nameSubject;
    private TextView tv_dateSubject;
    private TextView tv_switchSubject;
    private RelativeLayout layout_searchSubject;
    /**
     * Inflated from the same layout as header, so the grid gets its own copies of the banner,
     * avatar and nickname views.
     */
    private View headerSubject;
    private LinearLayout layout_no_result;
    private TextView tvCreate;
    private TextView tips;
    // ----------------参数----------------
    public String ccid;
    public String user_name;
    public String face_img;
    /**
     * Shared by both loaders: refreshSubject also sets it, so a folder response that arrives after
     * a subject refresh is handled as a replace.
     */
    public int mode;
    /**
     * Page size sent with each folder request, and the threshold hasMore compares a response's
     * size against.
     */
    private int pageCount = 20;
    /**
     * Page size sent by getSubjectList, separate from the folder page size.
     */
    private int pageCountSuject = 100;

    /**
     * Passes only "ccid". initData reads "user_name" and "face_img" as null in this case.
     */
    public static void actionStart(Activity activity, String ccid) {
        activity.startActivity(new Intent(activity, WorkFolderListActivity.class).putExtra("ccid", ccid));
    }

    /**
     * Starts with no extras, so ccid, user_name, face_img and tag are all null in initData.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, WorkFolderListActivity.class));
    }

    /**
     * Passes all three extras read back in initData under the same keys.
     */
    public static void actionStart(Activity activity, String ccid, String userName, String faceImg) {
        activity.startActivity(new Intent(activity, WorkFolderListActivity.class).putExtra("ccid", ccid)
                .putExtra("user_name", userName).putExtra("face_img", faceImg));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_work_folder_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleCenterText(getString(R.string.str_space_107));
        mode = MODE_INIT;
        ccid = getIntent().getStringExtra("ccid");
        user_name=getIntent().getStringExtra("user_name");
        face_img=getIntent().getStringExtra("face_img");
        // Stored in tag; clearCacheData closes the screen instead of relabelling when it equals
        // "cache".
        tag=getIntent().getStringExtra("key_from");
        // 1 equals CNST_BLOG, so clickCache and clearCacheData take their blog branch unless
        // content_type is changed later.
        content_type = 1;
        getDateList(pageCount, pageIndex);
        isMinePage = SpaceUtils.isMinePage(ccid);
        initTitleView();
        initHeadDataView();
    }
    @Override
    protected void findViews() {
        findTitleView();
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        lvAlbumListSubject = (GridViewWithHeaderAndFooter) findViewById(R.id.lvAlbumListSubject);
        // Created only once, with datas as its backing list; later calls leave the adapter already
        // set on pListView.
        if (adapter == null) {
            adapter = new WorkFolderList2Adapter(this, datas, this);
            pListView.setAdapter(adapter);
        }
        // Inflated with a parent but not attached, so the parent is used only to build layout
        // params; both headers come from the same layout.
        header = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_list_head_view2, pListView, false);
        headerSubject = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_list_head_view2,
                lvAlbumListSubject, false);
        layout_no_result = (LinearLayout) header.findViewById(R.id.layout_no_result);
        tvCreate = (TextView) header.findViewById(R.id.tvCreate);
        tips=(TextView) header.findViewById(R.id.tips);
        image_banner = (ImageView) header.findViewById(R.id.image_banner);
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.work_banner_5));
        head_image = (ImageView) header.findViewById(R.id.head_image);
        tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
        tv_date = (TextView) header.findViewById(R.id.tv_date);
        tv_switch = (TextView) header.findViewById(R.id.tv_switch);
        layout_search = (RelativeLayout) header.findViewById(R.id.layout_search);
        tv_search = (TextView) header.findViewById(R.id.tv_search);
        // Search and switch are hidden, so their click listeners set in setListener only fire if
        // something shows them again.
        layout_search.setVisibility(View.GONE);
        tv_switch.setVisibility(View.GONE);
        image_bannerSubject = (ImageView) headerSubject.findViewById(R.id.image_banner);
        image_bannerSubject.setImageDrawable(getResources().getDrawable(R.drawable.work_banner_5));
        head_imageSubject = (ImageView) headerSubject.findViewById(R.id.head_image);
        tv_nick_nameSubject = (TextView) headerSubject.findViewById(R.id.tv_nick_name);
        tv_dateSubject = (TextView) headerSubject.findViewById(R.id.tv_date);
        tv_switchSubject = (TextView) headerSubject.findViewById(R.id.tv_switch);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_switch_3);
        tv_switchSubject.setBackground(drawable);
        layout_searchSubject = (RelativeLayout) headerSubject.findViewById(R.id.layout_search);
        layout_searchSubject.setVisibility(View.GONE);
        tv_switchSubject.setVisibility(View.GONE);
        tv_switch.setBackgroundResource(R.drawable.detail_more_5);
        tv_date.setText("新建专辑夹");
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set here
        // from its minimum size. The same drawable is reused for tv_dateSubject below.
        Drawable drawable1 = getResources().getDrawable(R.drawable.publish_add_2);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        tv_date.setCompoundDrawables(drawable1, null, null, null);
        tv_date.setBackground(null);
        tv_search.setText("搜索文档...");
        // Gives the header full-width, wrap-height list params before it is added as a header
        // view, replacing the params taken from inflating against pListView.
        ListView.LayoutParams layoutParams = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                ListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);
        pListView.getRefreshableView().addHeaderView(header);
        Drawable drawable2 = getResources().getDrawable(R.color.transparent);
        // A transparent selector, so tapping a row shows no pressed highlight.
        pListView.getRefreshableView().setSelector(drawable2);
        tvCreate.setText("新建专辑夹");
        // 主题模式
        if (adapterSubject == null) {
            // Guarded so the subject header and adapter are attached only on the first pass and a
            // second call does not add a second header.
            adapterSubject = new SubjectDataList3Adapter(this, dataSubjects);
            adapterSubject.setType("workfolder");
            ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            headerSubject.setLayoutParams(layoutParams2);
            lvAlbumListSubject.addHeaderView(headerSubject);
            lvAlbumListSubject.setAdapter(adapterSubject);
        }
        tv_dateSubject.setText(getString(R.string.str_space_87));
        tv_dateSubject.setCompoundDrawables(drawable1, null, null, null);
        tv_dateSubject.setBackground(null);
        // Plain text for now; showNoResultView sets the same string again with coloured segments.
        tips.setText(getString(R.string.str_space_274));
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 1) {
            try {
                WorkFolderBean WorkFolderBean = (WorkFolderBean) parent.getItemAtPosition(position);
                WorkListActivity.actionStart(this,WorkFolderBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.llPublish == i) {
            onClickPublish();
        } else if (R.id.tvRight == i) {
            PublishHonor2Activity.actionStart(this, "honor");
        } else if (R.id.tv_date == i || R.id.tvCreate == i) {
            startActivity(new Intent(this, WorkFolderCreateActivity.class));
        } else if (R.id.layout_search == i) {
            startActivity(new Intent(this, HonorListSearchActivity.class));
        } else if (R.id.tv_switch == i) {
            showMgrPop();
        } else if (R.id.tvMarkAll == i) {
            dimissPopuWindow();
            mark();
        } else if (R.id.tvMarkAllClear == i) {
            dimissPopuWindow();
            markClear();
        } else if (R.id.ivRight == i) {
            clickIvRight();
        }
    }

    /**
     * Chooses the popup's position argument from which list is showing. With the list visible,
     * pos1 is 1; with the grid visible, it is 3. The grid check comes second, so it wins if both
     * are visible, and 0 is passed if neither is.
     */
    private void clickIvRight() {
        int pos1 = 0;
        if (pListView.getVisibility() == View.VISIBLE) {
            pos1 = 1;
        }
        if (lvAlbumListSubject.getVisibility() == View.VISIBLE) {
            pos1 = 3;
        }
        PopupWindowUtil.getInstance().showWorkPop4(this, ivRight, this, 3, pos1);
    }

    /**
     * Restarts at page 0 and keeps the pull mode chosen by the last response until the new one
     * arrives.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        // pageIndex was just set to 0, so the first argument is 0 here.
        getDateList(pageCount * pageIndex, pageIndex);
    }

    private void initCacheData() {
        initCacheStatusView();
    }

    /**
     * Advances pageIndex before the request; on timeout or failure onDateListFailed moves it back,
     * so a repeated pull-up asks for the same page.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex += 1;
        getDateList(pageCount, pageIndex);
    }

    /**
     * Ends the pull indicator after a failed folder request and steps back the page a pull-up
     * advanced, so the next pull-up asks for the same page again.
     */
    private void onDateListFailed() {
        pListView.onRefreshComplete();
        if (mode == MODE_LOADMORE && pageIndex > 0) {
            pageIndex -= 1;
        }
    }

    @Override
    protected void setListener() {
        ivRight.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        layout_search.setOnClickListener(this);
        // Paired with the unregister calls in onDestroy; without them the subjects would keep
        // calling this activity after it is gone.
        PublishDataSubject.getInstance().registerDataSubject(this);
        RefreshUserSubject.getInstance().registerDataSubject(this);
        // Pull-down reloads page 0 and pull-up loads the next page. Which gestures are allowed is
        // set by the last response through setMode.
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
        // Opens the subject creator tagged "workfolder", the same type getSubjectList requests.
        tv_dateSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubjectNewActivity.actionStart(WorkFolderListActivity.this, "workfolder");
            }
        });
        lvAlbumListSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Indexes dataSubjects directly by the grid position. An out-of-range index or
                    // a null login is caught and printed, so nothing opens. The new screen gets
                    // the login suid as "ccid" and the chosen SubjectBean.
                    SubjectBean data = dataSubjects.get(position);
                    String uid = SpaceApplication.getInstance().getLoginInfo().getSuid();
                    Intent intent = new Intent(WorkFolderListActivity.this, WorkFolderList2Activity.class);
                    intent.putExtra("isResult", false);
                    intent.putExtra("isNew", true);
                    intent.putExtra("ccid", uid);
                    intent.putExtra("key_subject", data);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    // ------------分页-------------------
    private int pageIndex = 0;
    /**
     * Subject page sent by getSubjectList. refreshSubject resets it to 0, and a value above 0
     * makes the response append instead of replace.
     */
    private int pageIndexSubject = 0;

    /**
     * Posts a request for one folder page. The page and size come from the pageIndex and pageCount
     * fields, and the order from sort. The handler parses the list, ends the pull indicator, sets
     * which pulls are allowed, and merges the rows into datas according to mode.
     */
    private void getDateList(int maxId, int page) {
        RequestParams params = new RequestParams();
        // uuid is added only when a login exists; without it the request goes out with no uuid.
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        params.add("p", pageIndex + "");
        params.add("pagesize", String.valueOf(pageCount));
        // sort starts as "timestamp desc" and is replaced by the clickSort callbacks.
        params.add("order_field", sort);
        SpaceClient.getInstance().post(this, "https://i.space.example/Api/Workfolder/get_list", params,
                new SpaceHttpHandler2<List<WorkFolderBean>>(WorkFolderListActivity.this, mode == MODE_INIT) {
                    @Override
                    public List<WorkFolderBean> analysisResout(String result) {
                        try {
                            List<WorkFolderBean> list = new ArrayList<WorkFolderBean>();
                            JSONObject object = new JSONObject(result);
                            int status = object.getInt("status");
                            if (status == 0) {
                                JSONArray jsonArray = object.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    list.add(new Gson().fromJson(jsonObject.toString(), WorkFolderBean.class));
                                }
                            }
                            return list;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        onDateListFailed();
                        initCacheData();
                    }
                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        onDateListFailed();
                        initCacheData();
                    }
                    @Override
                    public void onGetDataSuccess(List<WorkFolderBean> list) {
                        pListView.onRefreshComplete();
                        layout_no_result.setVisibility(View.GONE);
                        if (!hasMore(list)) {
                            pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        if (list != null && list.size() > 0) {
                            // On a pull-up the new rows are added after the existing ones. Every
                            // other mode clears datas first, so a refresh never keeps stale rows.
                            if (mode == MODE_LOADMORE) {
                                List<WorkFolderBean> dataList = new ArrayList<WorkFolderBean>();
                                for (WorkFolderBean WorkFolderBean : list) {
                                    dataList.add(WorkFolderBean);
                                }
                                datas.addAll(dataList);
                                adapter.setDataList(datas);
                                adapter.notifyDataSetChanged();
                            } else {
                                datas.clear();
                                List<WorkFolderBean> dataList = new ArrayList<WorkFolderBean>();
                                for (WorkFolderBean WorkFolderBean : list) {
                                    dataList.add(WorkFolderBean);
                                }
                                datas.addAll(dataList);
                                adapter.setDataList(datas);
                                adapter.notifyDataSetChanged();
                            }
                        } else if (pageIndex == 0) {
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
                });
    }

    private void showNoResultView() {
        String tipsText = getString(R.string.str_space_274);
        SpannableString spannable = new SpannableString(tipsText);
        // highlight three segments of the tip text, counted from the keyword's position
        int start = tipsText.indexOf(getString(R.string.str_space_287));
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), start, start + 2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), start + 3, start + 6,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), start + 7, start + 9,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tips.setText(spannable);
        layout_no_result.setVisibility(View.VISIBLE);
        // Turns off both pull gestures. The list is reloaded again by refresh from sort, mark,
        // publish or refresh events, whose response sets a new mode.
        pListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }
    // ---------------------------缓存--------------------
    public List<WorkFolderBean> getCacheList() {
        // Returns a new empty list on every call.
        ArrayList<WorkFolderBean> list = new ArrayList<WorkFolderBean>();
        return list;
    }

    private void initTitleView() {
        tvTitleBack.setText(getString(R.string.str_back_1));
        ivRight.setImageResource(R.drawable.icon_detail_more_11);
        // Padding is given in raw pixels, so its size on screen varies with display density.
        ivRight.setPadding(60, 30, 0, 30);
        ivRight.setVisibility(View.VISIBLE);
    }

    /**
     * Without storage permission it opens the permission tips screen with code 3 and stops.
     * Otherwise it toggles caching, using isCacheAll to choose between clearing and caching.
     */
    private void clickRight() {
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (isCacheAll) {
            clearCacheData();
        } else {
            clickCache();
        }
    }

    private void clearCacheData() {
        // Asks for confirmation first; the cache flag is cleared only when the user confirms. The
        // case is chosen by content_type, and when tag is "cache" the screen closes instead of
        // relabelling the title button.
        new CommonDialog.Builder(this).setContent("确定取消缓存?").setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpaceUtils.showToast(getApplicationContext(), "已取消");
                        // content_type is 1 after initData, so this takes the CNST_BLOG case and
                        // clears "cache_blog".
                        switch (content_type) {
                            case CNST_BLOG:
                                SharedPrefrenceUtil.getInstance(WorkFolderListActivity.this).saveBoolean("cache_blog",
                                        false);
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存日志");
                                    isCacheAll = false;
                                }
                                break;
                            case CNST_HONOR:
                                SharedPrefrenceUtil.getInstance(WorkFolderListActivity.this).saveBoolean("cache_honor",
                                        false);
                                if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                                    finish();
                                } else {
                                    tvTitleRight.setText("缓存荣誉");
                                    isCacheAll = false;
                                }
                            case CNST_WORK_FOLDER:
                                SharedPrefrenceUtil.getInstance(WorkFolderListActivity.this).saveBoolean("cache_work",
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

    private void clickCache() {
        // For the blog type this only saves the flag and relabels; the other types go through
        // downlowdCacheData and cacheSuccess.
        switch (content_type) {
            case CNST_BLOG:
                SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_blog", true);
                tvTitleRight.setText("取消缓存");
                isCacheAll = true;
                break;
            case CNST_HONOR:
                downlowdCacheData();
                cacheSuccess();
            case CNST_WORK_FOLDER:
                downlowdCacheData();
                cacheSuccess();
                break;
        }
    }

    /**
     * Saves the flag only for the honor and work-folder types; for any other content_type it only
     * shows the toast, relabels the button and sets isCacheAll.
     */
    private void cacheSuccess() {
        if (content_type == CNST_HONOR) {
            SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_honor", true);
        } else if (content_type == CNST_WORK_FOLDER) {
            SharedPrefrenceUtil.getInstance(this).saveBoolean("cache_work", true);
        }
        SpaceUtils.showToast(getApplicationContext(), "已缓存");
        tvTitleRight.setText("取消缓存");
        isCacheAll = true;
    }

    /**
     * True only for a non-empty whole multiple of pageCount. With pageCount 20: 20 or 40 rows give
     * true, while 19 or 25 rows give false.
     */
    protected boolean hasMore(List<WorkFolderBean> data) {
        if (data == null) {
            return false;
        }
        if (data.size() < pageCount) {
            return false;
        }
        if (data.size() % pageCount == 0) {
            return true;
        }
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            switch (requestCode) {
                case 66:
                    // A missing "year" extra gives 0, which clickDate later replaces with the
                    // current year.
                    year = data.getIntExtra("year", 0);
                    refresh();
                    break;
                case 105:
                    WorkFolderBean WorkFolderBean = (WorkFolderBean) data.getSerializableExtra("work_folder");
                    SubjectBean subjectBean = (SubjectBean) data.getSerializableExtra("key_subject");
                    // Both the folder and the subject must come back. If either is missing, no
                    // dialog is shown and nothing changes.
                    if (subjectBean != null && WorkFolderBean != null) {
                        new CommonDialogNew2.Builder(this).setContent("您确定变更主题到《" + subjectBean.getTitle() + "》吗?")
                                .setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Passes the folder id as source_ids, so only this one
                                        // folder is attached to the chosen subject.
                                        attachSubject(subjectBean.getSubject_id(), WorkFolderBean.getWorkfolder_id());
                                    }
                                }).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);

    private void initHeadDataView() {
        // Fills both headers from the current LoginInfo, not from the face_img and user_name
        // extras. With no login, the views keep their layout defaults. RoundedBitmapDisplayer(20)
        // rounds the avatar corners by 20 pixels, and default_icon is shown while loading, for an
        // empty URI and on failure.
        try {
            LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
            if (loginInfo != null) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon)
                        .showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true)
                        .considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build();
                ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(), head_image, options);
                ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(), head_imageSubject, options);
                tv_nick_name.setText(loginInfo.getName());
                tv_nick_nameSubject.setText(loginInfo.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOrSaveData(WorkFolderBean data) {}
    // -----------------缓存--------------------

    public void saveData(List<WorkFolderBean> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                boolean isBean = list.get(i) instanceof WorkFolderBean;
            }
        }
    }

    @Override
    public void refreshData() {
        // RefreshDataObserver callback, reloading the folder list from page 0.
        refresh();
    }

    private WorkFolderList2Adapter adapter;
    /**
     * The same list the adapter was built with; it is changed in place, then passed to setDataList
     * and redrawn.
     */
    private List<WorkFolderBean> datas = new ArrayList<WorkFolderBean>();
    private SubjectDataList3Adapter adapterSubject;
    /**
     * Backing list of adapterSubject; getSubjectList changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<SubjectBean> dataSubjects = new ArrayList<SubjectBean>();
    /**
     * From the "key_from" extra; only the value "cache" changes clearCacheData's behaviour.
     */
    public String tag;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void startPublishData(Object publishTypeObj) {}

    @Override
    public void progress(int status, UploadResult result, int percent) {}

    @Override
    public void publishSuccess(Object resultInfo) {
        refresh();
    }

    @Override
    public void publishError(Object reason) {
        if (reason != null) {
            try {
                DialogNewActivity.actionStart(this.getContext(), reason.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void uploadSuccess(Object info, String key) {}

    /**
     * Orders WorkFolderBeans by last-opened time, newest first. For example, with lhs at 100 and
     * rhs at 200 it returns 1, so rhs sorts first. Non-WorkFolderBean arguments and parse errors
     * compare as equal (0).
     */
    public class MyComparatorTime implements Comparator<Object> {
        /**
         * The field starts null, so the constructor always takes its first branch and creates a
         * new set.
         */
        private HashSet<String> set;

        public HashSet<String> getHashSet() {
            return set;
        }

        public MyComparatorTime() {
            if (set == null) {
                set = new HashSet<String>();
            } else {
                set.clear();
            }
        }

        public void clear() {
            if (set != null) {
                set.clear();
            } else {
                set = new HashSet<String>();
            }
        }
        public int compare(Object lhsObject, Object rhsObject) {
            try {
                if (lhsObject instanceof WorkFolderBean && rhsObject instanceof WorkFolderBean) {
                    WorkFolderBean lhs = (WorkFolderBean) lhsObject;
                    WorkFolderBean rhs = (WorkFolderBean) rhsObject;
                    // DateUtil.getTimedate2 turns each last-opened string into a number. An
                    // exception here is caught below and the pair compares as 0.
                    long ln = DateUtil.getTimedate2(lhs.getLastopen_at());
                    long rn = DateUtil.getTimedate2(rhs.getLastopen_at());
                    if (ln == rn) {
                        return 0;
                    } else if (ln < rn) {
                        return 1;
                    } else if (ln > rn) {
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
     * Orders WorkFolderBeans by title ascending. Non-WorkFolderBean arguments compare as equal.
     */
    public class MyComparatorName implements Comparator<Object> {
        private HashSet<String> set;

        public HashSet<String> getHashSet() {
            return set;
        }

        public MyComparatorName() {
            if (set == null) {
                set = new HashSet<String>();
            } else {
                set.clear();
            }
        }

        public void clear() {
            if (set != null) {
                set.clear();
            } else {
                set = new HashSet<String>();
            }
        }
        public int compare(Object lhsObject, Object rhsObject) {
            try {
                if (lhsObject instanceof WorkFolderBean && rhsObject instanceof WorkFolderBean) {
                    WorkFolderBean lhs = (WorkFolderBean) lhsObject;
                    WorkFolderBean rhs = (WorkFolderBean) rhsObject;
                    // String.compareTo compares UTF-16 code units, so upper case sorts before
                    // lower case. A null title throws, which is caught and gives 0.
                    return lhs.getTitle().compareTo(rhs.getTitle());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    public void onClickPublish() {}

    public void setPublishText() {}

    /**
     * Values for content_type, which selects the switch cases in clickCache and clearCacheData.
     */
    private static final int CNST_BLOG = 0x01;
    private static final int CNST_HONOR = 0x02;
    private static final int CNST_WORK_FOLDER = 0x03;
    /**
     * Starts at 0 and is set to 1 (CNST_BLOG) in initData.
     */
    public int content_type = 0;
    /**
     * Whether caching is on; clickRight reads it to choose between clearing and caching.
     */
    public boolean isCacheAll;

    private void initCacheStatusView() {}

    private void downlowdCacheData() {}
    @Override
    public void downloadSuccess(String path, boolean isOver) {}

    @Override
    public void downloadFailed(String localPath, int retry, boolean isN0Space) {}

    /**
     * 0 means no year chosen yet. clickDate fills it with the current year, and request 66 in
     * onActivityResult sets it from the result.
     */
    private int year;
    /**
     * The most recent popup from showMgrPop. Each call replaces it, so dimissPopuWindow closes
     * only the latest one.
     */
    private PopupWindow popupWindow;

    private void clickDate() {
        // Before first use, a zero year falls back to the calendar's current year.
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        DatePickerAcitivity.actionStart(this, year);
    }

    private void showMgrPop() {
        // Builds a new popup each time, routes its two items to onClick, and drops it below
        // tv_switch.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_work_list_new, null);
        view.findViewById(R.id.tvMarkAll).setOnClickListener(this);
        view.findViewById(R.id.tvMarkAllClear).setOnClickListener(this);
        // The last argument makes the popup focusable, so it takes key and touch input while
        // shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setOutsideTouchable(true);
        // A PopupWindow needs a background drawable for outside touches and back presses to
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(tv_switch);
    }

    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void mark() {
        // Sets marks with parent "*" instead of a list of ids. On status 0 it shows a toast and
        // reloads. Otherwise it shows the server message if one exists, or a fixed failure text.
        // The login is read without a null check.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 4);
        params.put("parent", "*");
        SpaceClient.getInstance().post(this, "https://i.space.example/Api/Mark/set", params,
                new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean baseBean) {
                        if (baseBean != null && baseBean.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "全部标星成功");
                            refresh();
                        } else if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                            DialogNewActivity.actionStart(WorkFolderListActivity.this, baseBean.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "全部标星失败");
                        }
                    }
                });
    }

    private void markClear() {
        // Mirrors mark, but posts to the cancel endpoint with the same type and parent.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 4);
        params.put("parent", "*");
        SpaceClient.getInstance().post(this, "https://i.space.example/Api/Mark/cancel", params,
                new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean baseBean) {
                        if (baseBean != null && baseBean.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "清除全部标星成功");
                            refresh();
                        } else if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                            DialogNewActivity.actionStart(WorkFolderListActivity.this, baseBean.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "清除全部标星失败");
                        }
                    }
                });
    }

    private void markPhoto(String ids) {
        // An empty id string returns before any request. The ids go in "_ids", in place of the
        // parent "*" that mark uses.
        if (StringUtil.isEmpty(ids)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 4);
        params.put("_ids", ids);
        SpaceClient.getInstance().post(this, "https://i.space.example/Api/Mark/set", params,
                new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean baseBean) {
                        if (baseBean != null && baseBean.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                            refresh();
                        } else if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                            DialogNewActivity.actionStart(WorkFolderListActivity.this, baseBean.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "设置标星失败");
                        }
                    }
                });
    }

    private void markPhotoClear(String ids) {
        // Same early return for empty ids as markPhoto, but posts to the cancel endpoint.
        if (StringUtil.isEmpty(ids)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 4);
        params.put("_ids", ids);
        SpaceClient.getInstance().post(this, "https://i.space.example/Api/Mark/cancel", params,
                new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean baseBean) {
                        if (baseBean != null && baseBean.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                            refresh();
                        } else if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                            DialogNewActivity.actionStart(WorkFolderListActivity.this, baseBean.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "清除标星失败");
                        }
                    }
                });
    }

    private void deleteWorks(String ids) {
        // Returns early for empty ids. It posts them as "honor_ids" and reloads the folder list on
        // success.
        if (StringUtil.isEmpty(ids)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("honor_ids", ids);
        SpaceClient.getInstance().post(this, "https://i.space.example/Api/Honor/remove", params,
                new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean baseBean) {
                        if (baseBean != null && baseBean.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(), "删除成功");
                            refresh();
                        } else if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                            DialogNewActivity.actionStart(WorkFolderListActivity.this, baseBean.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "删除失败");
                        }
                    }
                });
    }

    @Override
    public void clickMark() {
        mark();
    }

    @Override
    public void clickSortUsed() {
        // The sort string is sent as order_field, and refresh restarts at page 0 so the new order
        // is not mixed with old pages.
        sort = "last_open_at desc";
        refresh();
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
    public void clickEdit(WorkFolderBean WorkFolderBean) {
        Intent intent = new Intent(getContext(), WorkFolderEditActivity.class);
        intent.putExtra("data", WorkFolderBean);
        startActivity(intent);
    }

    @Override
    public void clickDelete(WorkFolderBean WorkFolderBean) {
        // Posts the delete right away, with no confirmation in this method. It reloads from page 0
        // on success and shows the server message or a fixed text otherwise.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("workfolder_id", WorkFolderBean.getWorkfolder_id());
        SpaceClient.getInstance().post(getContext(), "https://i.space.example/Api/Workfolder/remove", params,
                new SpaceHttpHandler<BaseBean>(getContext(), true) {
                    @Override
                    public void onGetDataSuccess(BaseBean baseBean) {
                        if (baseBean != null && baseBean.getStatus() == 0) {
                            SpaceUtils.showToast(getContext(), "删除专辑夹成功");
                            refresh();
                        } else if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                            DialogNewActivity.actionStart(WorkFolderListActivity.this, baseBean.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getContext(), "删除专辑夹失败");
                        }
                    }
                });
    }

    @Override
    public void clickFileManage(WorkFolderBean WorkFolderBean) {
        WorkListActivity.actionStart(this,WorkFolderBean);
    }

    /**
     * Set in initData from ccid.
     */
    public boolean isMinePage;
    /**
     * Total count from the last subject response; it is written even when status is non-zero.
     */
    private int dataCountSubject;

    /**
     * Posts a request for one page of subjects of type "workfolder". It replaces dataSubjects on
     * page 0 and appends on later pages. Unlike getDateList, it does not touch the pull mode or
     * the no-result block.
     */
    private void getSubjectList() {
        RequestParams params = new RequestParams();
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        params.add("p", pageIndexSubject + "");
        params.add("pagesize", String.valueOf(pageCountSuject));
        params.add("type", "workfolder");
        SpaceClient.getInstance().post(this, "https://i.space.example/Api/Subject/get_list", params,
                new SpaceHttpHandler2<List<SubjectBean>>(WorkFolderListActivity.this, mode == MODE_INIT) {
                    @Override
                    public List<SubjectBean> analysisResout(String result) {
                        try {
                            List<SubjectBean> list = new ArrayList<SubjectBean>();
                            JSONObject object = new JSONObject(result);
                            int status = object.getInt("status");
                            // total is read before status, so a response without it throws and
                            // parsing returns null.
                            dataCountSubject = object.getInt("total");
                            if (status == 0) {
                                JSONArray jsonArray = object.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    list.add(new Gson().fromJson(jsonObject.toString(), SubjectBean.class));
                                }
                            }
                            return list;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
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
                    public void onGetDataSuccess(List<SubjectBean> list) {
                        if (list != null && list.size() > 0) {
                            if (pageIndexSubject > 0) {
                                dataSubjects.addAll(list);
                                adapterSubject.notifyDataSetChanged();
                            } else {
                                dataSubjects.clear();
                                dataSubjects.addAll(list);
                                adapterSubject.notifyDataSetChanged();
                            }
                        } else {
                            // An empty or null first page clears any old subjects; an empty later
                            // page leaves the grid as it is.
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
    public void clickCreate() {}

    @Override
    public void clickMarkClear() {
        markClear();
    }

    @Override
    public void clickSwitch() {
        pListView.setVisibility(View.VISIBLE);
        lvAlbumListSubject.setVisibility(View.GONE);
        setTitleCenterText(getString(R.string.str_space_107));
    }

    @Override
    public void clickSwitch2() {
        pListView.setVisibility(View.VISIBLE);
        lvAlbumListSubject.setVisibility(View.GONE);
        setTitleCenterText(getString(R.string.str_space_110));
    }

    @Override
    public void clickSwitch3() {
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        getSubjectList();
        setTitleCenterText(getString(R.string.str_space_109));
    }

    @Override
    public void clickTips() {
        AboutActivity.actionStart(this, "帮助", "https://i.space.example/Public/static/instructions/work.html");
    }

    @Override
    public void clickSearch() {
        SearchActivity.actionStart(this, 3);
    }

    /**
     * Initial order_field, used until a clickSort callback replaces it.
     */
    private String sort = "timestamp desc";

    @Override
    public void clickMarkAll(WorkFolderBean baseWork) {}

    @Override
    public void clickMarkAllClear(WorkFolderBean baseWork) {}

    @Override
    public void clickShow() {}

    @Override
    public void refreshSubjectData() {
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        refreshSubject();
        setTitleCenterText("主题模式");
    }

    private void refreshSubject() {
        // Also sets the shared mode, which the folder handler reads, to MODE_REFRESH.
        mode = MODE_REFRESH;
        pageIndexSubject = 0;
        getSubjectList();
    }

    @Override
    public void clickSubjectDelete() {}

    @Override
    public void clickSubjectModify() {}

    @Override
    public void clickSubject(WorkFolderBean WorkFolderBean) {
        if (WorkFolderBean != null) {
            SubjectListActivity.actionStart(this,WorkFolderBean);
        }
    }

    @Override
    public void clickUpload(WorkFolderBean baseWork) {}

    @Override
    public void modifySubject(SubjectBean subjectBean) {
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        refreshSubject();
        setTitleCenterText("主题模式");
    }

    protected void attachSubject(String subject_id, String source_ids) {
        // Moves the given folders under a subject and reloads the folder list when status is 0.
        // The loading dialog opened here is closed in the success callback.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("subject_id", subject_id);
        params.put("source_ids", source_ids);
        showLoadingDialog();
        SpaceClient.getInstance().post(this, "https://i.space.example/Api/Subject/attach", params,
                new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
                    @Override
                    public void onGetDataSuccess(HttpCreateAlbumResult baseWork) {
                        dimissLoadingDialog();
                        if (baseWork != null && baseWork.getStatus() == 0) {
                            SpaceUtils.showToast(WorkFolderListActivity.this, "变更主题成功");
                            refresh();
                        } else if (baseWork != null && !StringUtil.isEmpty(baseWork.getMessage())) {
                            DialogNewActivity.actionStart(WorkFolderListActivity.this, baseWork.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getContext(), "变更主题失败");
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
    public void clickShow(WorkFolderBean WorkFolderBean) {
        if (WorkFolderBean != null && !StringUtil.isEmpty(WorkFolderBean.getWorkfolder_id())) {
            SendPackagesActivity.actionStart(this, PackageInfo.toInfo("work", 6, WorkFolderBean.getWorkfolder_id(), "",
                    "", WorkFolderBean.getFsize(), WorkFolderBean.getTitle()));
        }
    }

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
}
