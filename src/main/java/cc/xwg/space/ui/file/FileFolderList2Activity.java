/*
 * Shows the folders of one subject as a pull-to-refresh list. The list is paged 20 at a time from
 * the Filefolder/get_list endpoint. The screen also handles the actions reached from its header,
 * its title-bar popup and the row menus. initData reads the subject from the launching Intent and
 * starts the first load, while setListener wires pull-down to refresh and pull-up to loadMore.
 * These paths share mode, pageIndex and sort, which getDateList reads when it builds each request.
 * The success callback then replaces or extends the datas list shown by the adapter. Mark, delete,
 * sort and subject-change actions post to the server and reload on success, and deleting the
 * subject closes the screen.
 */
package cc.xwg.space.ui.file;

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
import android.view.ViewGroup;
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
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.HttpCreateAlbumResult;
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

public class FileFolderList2Activity extends PBaseActivity implements AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener, View.OnClickListener,
        PublishDataObserver, IDocumentViewNew, IMoreView,RefreshDataObserver {

    /**
     * Request modes. MODE_INIT is the first load from initData, MODE_REFRESH reloads from page 0,
     * and MODE_LOADMORE fetches the next page. The success callback appends only in MODE_LOADMORE
     * and replaces datas in the other two.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Mode of the latest request. It is read when a response arrives, so a newer request changes
     * how an older response is applied.
     */
    public int mode;
    /**
     * Page size, sent as pagesize and used by hasMore; a full page is the only signal that another
     * page may exist.
     */
    private int pageCount = 20;
    /**
     * Zero-based page sent as p. refresh resets it to 0 and loadMore advances it.
     */
    private int pageIndex = 0;
    /**
     * Backing list shared with the adapter. It is handed over in findViews and passed again
     * through setDataList after each change.
     */
    private List<FileFolderBean> datas = new ArrayList<FileFolderBean>();
    private FileFolderList2Adapter adapter;
    private RelativeLayout layout_search;
    private LinearLayout layout_no_result;
    private PullToRefreshListView pListView;
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);
    private View header;
    private ImageView image_banner;
    private PopupWindow popupWindow;
    /**
     * Becomes true once clickCache or cacheSuccess turns caching on; clickRight reads it to choose
     * between clearing and caching.
     */
    public boolean isCacheAll;
    private ImageView head_image;
    public String face_img;
    public String ccid;
    public String user_name;
    /**
     * Server sort expression sent with every list request; the three sort click handlers replace
     * it and then reload.
     */
    private String sort = "create_at desc";
    public boolean isMinePage;
    private TextView tv_title;
    private TextView tv_nick_name;
    private TextView tv_date;
    private TextView tv_switch;
    private TextView tvCreate;
    private TextView tips;
    private TextView tv_search;
    private TextView tv_create;
    /**
     * Chooses the branch taken in clearCacheData, clickCache and cacheSuccess; initData sets it to
     * 1.
     */
    public int content_type;
    /**
     * Holds the key_from extra; clearCacheData closes the screen when it equals cache.
     */
    public String tag;
    private ImageView image_topic;
    private SubjectBean subjectBean;
    /**
     * Year remembered for the date picker. A value of 0 means unset, and clickDate then uses the
     * current year.
     */
    private int year;


    /**
     * Passes only the owner id, so initData finds no subject, requests nothing and the list stays
     * empty. None of the three starters sets key_from, so tag is null when launched through them.
     */
    public static void actionStart(Activity context, String ccid){
        Intent intent = new Intent(context, FileFolderList2Activity.class);
        intent.putExtra("ccid", ccid);
        context.startActivity(intent);
    }

    public static void actionStart(Activity context, String ccid, String user_name, String face_img){
        Intent intent = new Intent(context, FileFolderList2Activity.class);
        intent.putExtra("ccid", ccid);
        intent.putExtra("user_name", user_name);
        intent.putExtra("face_img", face_img);
        context.startActivity(intent);
    }

    /**
     * The only starter that passes a subject, which initData needs before any folder list is
     * requested.
     */
    public static void actionStart(Activity context, String ccid, String user_name, String face_img, SubjectBean subjectBean){
        Intent intent = new Intent(context, FileFolderList2Activity.class);
        intent.putExtra("ccid", ccid);
        intent.putExtra("user_name", user_name);
        intent.putExtra("face_img", face_img);
        intent.putExtra("key_subject", subjectBean);
        context.startActivity(intent);
    }


    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_file_folder_list2;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the launch extras. It relies on findViews having already created tv_title,
        // image_topic and the header views that the helpers called here write to.
        mode = MODE_INIT;
        ccid = getIntent().getStringExtra("ccid");
        user_name = getIntent().getStringExtra("user_name");
        face_img = getIntent().getStringExtra("face_img");
        tag = getIntent().getStringExtra("key_from");
        subjectBean = (SubjectBean) getIntent().getSerializableExtra("key_subject");
        // With content_type 1 the cache helpers use the cache_blog preference key.
        content_type = 1;
        // The list is fetched only for a subject that has an id; getDateList repeats this check on
        // every later call.
        if(subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())){
            initSubjectViewData();
            // mode is still MODE_INIT here, so the handler gets its flag as true for this first
            // request only.
            getDateList(pageCount, pageIndex);
        }
        // Decides whether initHeadDataView shows the logged-in user or the user passed in the
        // extras.
        isMinePage = SpaceUtils.isMinePage(ccid);
        initTitleView();
        initHeadDataView();
    }

    @Override
    protected void findViews() {
        findTitleView();
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        // Creates the adapter only once, around the shared datas list.
        if (adapter == null) {
            adapter = new FileFolderList2Adapter(this, datas, this);
            adapter.setSubject(true);
            pListView.setAdapter(adapter);
        }
        // Inflated against the list without attaching, so the header's layout attributes are
        // resolved before it is added as a list header.
        header = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_head_view3, pListView, false);

        header.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_bottom_20_4));
        layout_no_result = (LinearLayout) header.findViewById(R.id.layout_no_result);
        tvCreate = (TextView) header.findViewById(R.id.tvCreate);
        tips = (TextView) header.findViewById(R.id.tips);
        image_banner = (ImageView) header.findViewById(R.id.image_banner);
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.file_banner_3));
        image_topic = (ImageView) header.findViewById(R.id.image_topic);
        head_image = (ImageView) header.findViewById(R.id.head_image);
        tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
        tv_date = (TextView) header.findViewById(R.id.tv_date);

        tv_switch = (TextView) header.findViewById(R.id.tv_switch);
        layout_search = (RelativeLayout) header.findViewById(R.id.layout_search);
        tv_search = (TextView) header.findViewById(R.id.tv_search);
        tv_title = (TextView) header.findViewById(R.id.tv_title);
        tv_create = (TextView) header.findViewById(R.id.tv_create);

        // Hides the search box, popup switch, name, avatar and date row of the header; setListener
        // still attaches click handlers to them.
        layout_search.setVisibility(View.GONE);
        tv_switch.setVisibility(View.GONE);
        tv_nick_name.setVisibility(View.GONE);
        head_image.setVisibility(View.GONE);
        tv_date.setVisibility(View.GONE);

        tv_switch.setBackgroundResource(R.drawable.detail_more_5);
        tv_date.setText("新建文件夹");
        // setCompoundDrawables draws with the drawable's own bounds, so those bounds are set from
        // its minimum size first; the same drawable is used on tv_date and tv_create.
        Drawable d2 = getResources().getDrawable(R.drawable.publish_add_2);
        d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());
        tv_date.setCompoundDrawables(d2, null,null, null);
        tv_date.setBackground(null);
        tv_search.setText("搜索文档...");
        tv_create.setText("新建文件夹");
        tv_create.setCompoundDrawables(d2, null,null, null);
        tv_create.setBackground(null);


        // A ListView header needs AbsListView.LayoutParams; other layout params classes fail when
        // the list measures the header.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params);
        pListView.getRefreshableView().addHeaderView(header);
        // A transparent selector removes the pressed highlight from rows.
        Drawable d = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(d);
        tvCreate.setText("新建文件夹");
        tips.setText(getString(R.string.str_space_275));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions above 1 are opened as folders, because the lower positions include the
        // header added in findViews. A failed cast or start is caught and only logged.
        if (position > 1) {
            try {
                FileFolderBean data = (FileFolderBean) parent.getItemAtPosition(position);
                FileListActivity.actionStart(this, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void saveData(List<FileFolderBean> datas){
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                boolean isFolder = datas.get(i) instanceof FileFolderBean;
            }
        }
    }

    /**
     * Returns a new empty list on every call.
     */
    public List<FileFolderBean> getCacheList() {
        return new ArrayList<FileFolderBean>();
    }

    public void updateOrSaveData(FileFolderBean data) {

    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the header, the title bar and the management popup by view id.
        switch (v.getId()) {
            case R.id.tvRight:
                PublishHonor2Activity.actionStart(this, "honor");
                break;
            case R.id.llPublish:
                onClickPublish();
                break;
            case R.id.tvCreate:
            // All three create buttons open the folder creation screen, and do so only when a
            // subject is known.
            case R.id.tv_create:
            case R.id.tv_date:
                if(subjectBean != null) {
                    FileFolderCreateActivity.actionStart(this, subjectBean);
                }
                break;
            case R.id.tv_switch:
                showMgrPop();
                break;
            case R.id.layout_search:
                Intent searchIntent = new Intent(this, HonorListSearchActivity.class);
                this.startActivity(searchIntent);
                break;
            case R.id.tvMarkAll:
                // Both popup rows close the window first, then post the mark or unmark request for
                // all items.
                dimissPopuWindow();
                mark();
                break;
            case R.id.tvMarkAllClear:
                dimissPopuWindow();
                markClear();
                break;
            case R.id.ivRight:
                // The popup's last argument is true only when the subject title equals this
                // literal; any other title, or an empty one, passes false.
                if(subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle()) && subjectBean.getTitle().equals("其它")){
                    PopupWindowUtil.getInstance().showFilefolderPopSubject(this, ivRight, this, 4, 1, true);
                }else{
                    PopupWindowUtil.getInstance().showFilefolderPopSubject(this, ivRight, this, 4, 1, false);
                }
                break;
        }
    }

    /**
     * Reloads from the first page. Because pageIndex is reset, getDateList sends p=0, and since
     * mode is MODE_REFRESH the result replaces the rows.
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
     * Advances pageIndex before requesting. pageIndex is rolled back when the request fails,
     * so a retry asks for the same page.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        // Example: after the first page (pageIndex 0), a pull-up sends p=1; if that request times
        // out, the callback sets pageIndex back to 0.
        pageIndex = pageIndex + 1;
        getDateList(pageCount, pageIndex);
    }


    @Override
    protected void setListener() {
        ivRight.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        layout_search.setOnClickListener(this);
        tv_create.setOnClickListener(this);
        // Registers for publish and refresh events; onDestroy removes both registrations.
        PublishDataSubject.getInstance().registerDataSubject(this);
        RefreshUserSubject.getInstance().registerDataSubject(this);
        // Pull-down reloads page 0 and pull-up loads the next page. The success callback switches
        // which directions are enabled through setMode.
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
     * Builds the request from the fields pageIndex, pageCount, sort and the subject id, then posts
     * it. page is captured only so the failure callbacks can compare it with pageIndex before
     * rolling back.
     */
    private void getDateList(int position, final int page) {
        if(subjectBean == null || StringUtil.isEmpty(subjectBean.getSubject_id())){
            return;
        }

        RequestParams params = new RequestParams();
        // uuid is left out of the request when no login info is held.
        if(SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        params.add("p", "" + pageIndex);
        params.add("pagesize", String.valueOf(pageCount));
        params.add("sort", sort);
        params.add("subject_id", subjectBean.getSubject_id());

        SpaceClient.getInstance().post(FileFolderList2Activity.this,
                "https://api.space-demo.example/Api/Filefolder/get_list", params, new SpaceHttpHandler2<List<FileFolderBean>>(FileFolderList2Activity.this, mode == MODE_INIT) {

                    // Parses the response body. A status of 0 gives one FileFolderBean per entry
                    // of list, any other status gives an empty list, and a JSON or Gson error
                    // gives null.
                    @Override
                    public List<FileFolderBean> analysisResout(String result) {
                        List<FileFolderBean> list = new ArrayList<FileFolderBean>();
                        try {
                            JSONObject job = new JSONObject(result);
                            if (job.getInt("status") == 0) {
                                JSONArray jsonArray = job.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject o = jsonArray.getJSONObject(i);
                                    FileFolderBean bean = new Gson().fromJson(o.toString(), FileFolderBean.class);
                                    list.add(bean);
                                }
                            }
                            return list;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }

                    }

                    // Timeout and failure complete the pull indicator and call initCacheStatusView,
                    // which does nothing.
                    @Override
                    public void onNetWorkTimeOut() {
                        pListView.onRefreshComplete();
                        // Rolls back only if nothing has moved pageIndex since this request.
                        // Example: loadMore set it to 2 and failed, so it becomes 1; if a refresh
                        // had reset it to 0 meanwhile, 0 != 2 and it is left alone.
                        if (mode == MODE_LOADMORE && pageIndex == page) pageIndex = page - 1;
                        initCacheData();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        pListView.onRefreshComplete();
                        if (mode == MODE_LOADMORE && pageIndex == page) pageIndex = page - 1;
                        initCacheData();
                    }

                    @Override
                    public void onGetDataSuccess(List<FileFolderBean> result) {
                        // Always stops the pull indicator, then uses hasMore to decide whether
                        // pull-up stays on. A full page keeps BOTH, while a short or null page
                        // allows only pull-down.
                        pListView.onRefreshComplete();
                        layout_no_result.setVisibility(View.GONE);
                        if (!hasMore(result)) {
                            pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        if (result != null && result.size() > 0) {
                            // A load-more appends the page after the rows already shown; an init
                            // or refresh clears datas and refills it from this page.
                            if (mode == MODE_LOADMORE) {
                                List<FileFolderBean> newList = new ArrayList<FileFolderBean>();
                                for(FileFolderBean data : result){
                                    newList.add(data);
                                }
                                datas.addAll(newList);
                                adapter.setDataList(datas);
                                adapter.notifyDataSetChanged();
                            } else {
                                datas.clear();
                                List<FileFolderBean> newList = new ArrayList<FileFolderBean>();
                                for(FileFolderBean data : result){
                                    newList.add(data);
                                }
                                datas.addAll(newList);
                                adapter.setDataList(datas);
                                adapter.notifyDataSetChanged();
                                datas.size();
                            }
                        } else {
                            // An empty first page clears any old rows and shows the empty view,
                            // which also disables pulling. An empty later page keeps the rows
                            // already shown.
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
     * Colours two short spans of the tip text, then shows the empty view and turns off both pull
     * directions; refresh can still be triggered by the click and observer paths.
     */
    private void showNoResultView() {
        String str = this.getString(R.string.str_space_275);

        SpannableString ss = new SpannableString(str);

        // Example: if the str_space_287 text starts at index 5, characters 5 to 6 are coloured,
        // index 7 is skipped, and characters 8 to 9 are coloured.
        int indexStart_book = str.indexOf(this.getString(R.string.str_space_287));
        int indexEnd_book = indexStart_book + 2;
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), indexStart_book, indexEnd_book, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int indexStart1_book = indexEnd_book + 1;
        int indexEnd1_book = indexStart1_book + 2;
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), indexStart1_book, indexEnd1_book, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tips.setText(ss);
        layout_no_result.setVisibility(View.VISIBLE);
        pListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void downlowdCacheData() {

    }

    private void initCacheStatusView() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Returns true only for a non-null page whose size is at least pageCount and a multiple of it.
     * With pageCount 20, 20 or 40 items give true, while 15 or 25 items, or null, give false.
     */
    protected boolean hasMore(List<FileFolderBean> list) {
        if (list == null) {
            return false;
        }
        if (list.size() < pageCount) {
            return false;
        }
        boolean result = list.size() % pageCount == 0;
        return result;
    }

    @Override
    public void downloadSuccess(String url, boolean isAsynchron) {

    }

    @Override
    public void downloadFailed(String url, int failStates, boolean isContinue) {

    }


    /**
     * Without storage write permission it opens the permission tips screen with code 3 and stops.
     * Otherwise it turns caching off or on according to isCacheAll.
     */
    private void clickRight(){
        if (!PermissionUtils.isGranted(this,  Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }

        if(isCacheAll){
            clearCacheData();
        }else{
            clickCache();
        }
    }

    private void clearCacheData(){
        // Clears the stored flag for the current content_type only after the user confirms the
        // dialog.
        new CommonDialog.Builder(this).setContent("确定取消缓存?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpaceUtils.showToast(getApplicationContext(), "已取消");
                switch (content_type){
                    case 1:
                        SharedPrefrenceUtil.getInstance(FileFolderList2Activity.this).saveBoolean("cache_blog", false);
                        // When opened with key_from set to cache, the screen closes right after
                        // clearing, so the title text and flag are not reset.
                        if(!StringUtil.isEmpty(tag) && tag.equals("cache")){
                            FileFolderList2Activity.this.finish();
                            return;
                        }
                        tvTitleRight.setText("缓存日志");
                        isCacheAll = false;
                        break;
                    case 2:
                        SharedPrefrenceUtil.getInstance(FileFolderList2Activity.this).saveBoolean("cache_honor", false);

                        if(!StringUtil.isEmpty(tag) && tag.equals("cache")){
                            FileFolderList2Activity.this.finish();
                        } else {
                            tvTitleRight.setText("缓存荣誉");
                            isCacheAll = false;
                        }
                    case 3:
                        SharedPrefrenceUtil.getInstance(FileFolderList2Activity.this).saveBoolean("cache_work", false);
                        break;
                }

            }
        }).create().show();

    }

    /**
     * For content_type 1 it only sets the cache_blog flag and the title state here. Types 2 and 3
     * go through cacheSuccess, which stores their own flag and shows the toast.
     */
    private void clickCache(){
        switch (content_type){
            case 1:
                SharedPrefrenceUtil.getInstance(FileFolderList2Activity.this).saveBoolean("cache_blog", true);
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
     * Stores the flag for types 2 and 3. Then, for every type, it shows the toast and switches the
     * title button to its cancel text.
     */
    private void cacheSuccess(){
        switch (content_type) {
            case 2:
                SharedPrefrenceUtil.getInstance(FileFolderList2Activity.this).saveBoolean("cache_honor", true);
                break;
            case 3:
                SharedPrefrenceUtil.getInstance(FileFolderList2Activity.this).saveBoolean("cache_work", true);
                break;
        }
        SpaceUtils.showToast(getApplicationContext(), "已缓存");
        tvTitleRight.setText("取消缓存");
        isCacheAll = true;
    }

    private void initTitleView(){
        tvTitleBack.setText(getString(R.string.str_back_1));
        ivRight.setImageResource(R.drawable.icon_detail_more_11);
        // Padding values are raw pixels, not dp.
        ivRight.setPadding(60, 30, 0, 30);
        ivRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled. Code 66 carries a picked year, and code 105 carries a
        // folder together with the subject to move it to.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 66:
                    // The year falls back to 0 when absent, which clickDate treats as unset.
                    year = data.getIntExtra("year", 0);
                    refresh();
                    break;
                case 105:
                    final FileFolderBean fileFolderData = (FileFolderBean) data.getSerializableExtra("key_filefolder");
                    final SubjectBean subjectData = (SubjectBean) data.getSerializableExtra("key_subject");
                    // The move is posted only after the user confirms, and only when both objects
                    // came back.
                    if(subjectData != null && fileFolderData != null) {
                        new CommonDialogNew2.Builder(this)
                                .setContent("您确定变更主题到《" + subjectData.getTitle() + "》吗?")
                                .setIsCouple(true)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        attachSubject(subjectData.getSubject_id(), fileFolderData.getFilefolder_id());
                                    }
                                })
                                .show();

                    }
                    break;
            }
        }
    }

    /**
     * Shows the logged-in user's avatar and name on their own page, and otherwise the face_img and
     * user_name extras. Images get corner radius 20 and are cached in memory and on disk; any
     * exception is logged and the header is left as it was.
     */
    private void initHeadDataView() {
        try {
            if (isMinePage) {
                LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
                if(loginInfo != null) {
                    ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(), head_image,
                            new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
                                    .showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
                                    .cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build());
                    tv_nick_name.setText(loginInfo.getName());
                }
            } else {
                ImageLoader.getInstance().displayImage(face_img, head_image,
                        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
                                .showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
                                .cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build());
                tv_nick_name.setText(user_name);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called through RefreshUserSubject; reloads the list from page 0.
     */
    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void refreshSubjectData() {

    }

    @Override
    public void startPublishData(Object obj) {

    }

    @Override
    public void progress(int progress, UploadResult result, int total) {

    }

    @Override
    public void uploadSuccess(Object obj, String result) {

    }

    public void onClickPublish() {

    }

    public void setPublishText() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both registrations made in setListener.
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * A finished publish reloads the list from page 0.
     */
    @Override
    public void publishSuccess(Object obj) {
        refresh();
    }

    @Override
    public void publishError(Object obj) {
        // Shows the error text in a dialog; a null object shows nothing.
        if(obj != null){
            try {
                DialogNewActivity.actionStart(getContext(), obj.toString());
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击日期
     */
    private void clickDate() {
        // Opens the date picker at the remembered year, filling in the current year the first
        // time.
        if (year == 0) {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
        }
        DatePickerAcitivity.actionStart(this, year);
    }

    /**
     * Builds a new focusable popup on each call and shows it below tv_switch. Its two rows route
     * back to onClick, which closes the popup through dimissPopuWindow.
     */
    private void showMgrPop() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_work_list_new, null);
        view.findViewById(R.id.tvMarkAll).setOnClickListener(this);
        view.findViewById(R.id.tvMarkAllClear).setOnClickListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(tv_switch);
    }

    private void dimissPopuWindow() {
        // popupWindow stays null until showMgrPop has run once.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Marks every item of type 4 in one request, with parent set to *. Status 0 shows a toast and
     * reloads; otherwise the server message, or a fallback text, appears in a dialog. It requires
     * login info to be present.
     */
    private void mark() {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 4);
        params.put("parent", "*");

        SpaceClient.getInstance().post(FileFolderList2Activity.this, "https://api.space-demo.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(getApplicationContext(), "全部标星成功");
                    refresh();
                } else {
                    if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "全部标星失败");
                    }
                }
            }

        });
    }

    /**
     * Same request as mark, sent to Mark/cancel, with the same success and failure handling.
     */
    private void markClear() {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 4);
        params.put("parent", "*");

        SpaceClient.getInstance().post(FileFolderList2Activity.this, "https://api.space-demo.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(getApplicationContext(), "清除全部标星成功");
                    refresh();
                } else {
                    if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "清除全部标星失败");
                    }
                }
            }

        });
    }

    /**
     * Orders FileFolderBean items by last-open time, newest first. Example: times 100 and 200
     * return 1, so the item opened at 200 sorts ahead. Non-FileFolderBean arguments, or an
     * exception from DateUtil, compare as equal.
     */
    public class MyComparatorTime implements Comparator<Object> {

        private HashSet<String> set;

        /**
         * set has no initializer, so it is always null here and each new comparator starts with an
         * empty set.
         */
        public MyComparatorTime() {
            if (this.set == null) {
                this.set = new HashSet<String>();
            } else {
                this.set.clear();
            }
        }

        public HashSet<String> getHashSet() {
            return set;
        }

        public void clear() {
            if (this.set != null) {
                this.set.clear();
            } else {
                this.set = new HashSet<String>();
            }
        }

        @Override
        public int compare(Object a, Object b) {
            try {
                if (a instanceof FileFolderBean) {
                    if (b instanceof FileFolderBean) {
                        FileFolderBean data1 = (FileFolderBean) a;
                        FileFolderBean data2 = (FileFolderBean) b;
                        long id1 = DateUtil.getTimedate2(data1.getLastopen_at());
                        long id2 = DateUtil.getTimedate2(data2.getLastopen_at());
                        if (id1 == id2) {
                            return 0;
                        } else if (id1 < id2) {
                            return 1;
                        } else if (id1 > id2) {
                            return -1;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;

        }
    }

    /**
     * Orders FileFolderBean items by title using String.compareTo, which is case-sensitive and
     * works by character code. A null title throws inside the try, and the pair then compares as
     * equal.
     */
    public class MyComparatorName implements Comparator<Object> {

        private HashSet<String> set;

        public MyComparatorName() {
            if (this.set == null) {
                this.set = new HashSet<String>();
            } else {
                this.set.clear();
            }
        }

        public HashSet<String> getHashSet() {
            return set;
        }

        public void clear() {
            if (this.set != null) {
                this.set.clear();
            } else {
                this.set = new HashSet<String>();
            }
        }

        @Override
        public int compare(Object a, Object b) {
            try {
                if (a instanceof FileFolderBean) {
                    if (b instanceof FileFolderBean) {
                        FileFolderBean data1 = (FileFolderBean) a;
                        FileFolderBean data2 = (FileFolderBean) b;
                        int result = data1.getTitle().compareTo(data2.getTitle());
                        return result;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;

        }
    }

    @Override
    public void clickMarkAll(FileFolderBean data) {

    }

    @Override
    public void clickMarkAllClear(FileFolderBean data) {

    }

    /**
     * Clears the marks on all items through markClear.
     */
    @Override
    public void clickMarkClear() {
        markClear();
    }

    /**
     * Marks a single item by id through _ids; an empty id returns before any request is built.
     */
    private void markPhoto(String honorId) {
        if (StringUtil.isEmpty(honorId)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 4);
        params.put("_ids", honorId);

        SpaceClient.getInstance().post(FileFolderList2Activity.this, "https://api.space-demo.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                    refresh();
                } else {
                    if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "设置标星失败");
                    }
                }
            }

        });
    }

    /**
     * Cancels the mark on a single item by id; an empty id is ignored.
     */
    private void markPhotoClear(String honorId) {
        if (StringUtil.isEmpty(honorId)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 4);
        params.put("_ids", honorId);

        SpaceClient.getInstance().post(FileFolderList2Activity.this, "https://api.space-demo.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                    refresh();
                } else {
                    if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "清除标星失败");
                    }
                }
            }

        });
    }

    /**
     * Removes items through Honor/remove, sending the id as honor_ids; success reloads the list.
     */
    private void deleteWorks(String honorId) {
        if (StringUtil.isEmpty(honorId)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("honor_ids", honorId);

        SpaceClient.getInstance().post(FileFolderList2Activity.this, "https://api.space-demo.example/Api/Honor/remove", params, new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(getApplicationContext(), "删除成功");
                    refresh();
                } else {
                    if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "删除失败");
                    }
                }
            }

        });
    }



    @Override
    public void clickTips() {
        // Opens the help page in the in-app viewer.
        AboutActivity.actionStart(this, "帮助", "https://api.space-demo.example/Public/static/instructions/document.html");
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
    public void clickSortCreatAt() {
        // Each sort option replaces the sort expression and reloads from page 0, since pages
        // loaded under the old order would no longer line up with the new one.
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
    public void clickUpload(FileFolderBean data) {

    }

    @Override
    public void clickEdit(FileFolderBean data) {
        // Passes the folder under the data extra; this method does not reload the list.
        Intent intent = new Intent(getContext(), FileFolderEditActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);

    }

    @Override
    public void clickDelete(FileFolderBean data) {
        // Deletes the folder by filefolder_id with no confirmation step in this method, and status
        // 0 reloads the list. The callback's parameter shadows the folder argument.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("filefolder_id", data.getFilefolder_id());

        SpaceClient.getInstance().post(getContext(), "https://api.space-demo.example/Api/Filefolder/remove", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {

            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "删除文件夹成功");
                    refresh();
                } else {
                    if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), data.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "删除文件夹失败");
                    }
                }
            }

        });
    }

    @Override
    public void clickFileManage(FileFolderBean data) {
        // Opens the same file screen as a row click.
        FileListActivity.actionStart(this, data);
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
    public void clickCreate() {
        if(subjectBean != null) {
            // Same action as the header create buttons.
            FileFolderCreateActivity.actionStart(this, subjectBean);
        }
    }

    @Override
    public void clickSubjectModify() {
        if(subjectBean != null) {
            SubjectEditActivity.actionStart(this, subjectBean);
        }
    }


    /**
     * Moves the items in ids to the given subject. The loading dialog is shown before posting and
     * closed in the success callback. Status 0 reloads the list; otherwise the server message, or
     * a fallback text, is shown.
     */
    protected void attachSubject(String subject_id, String ids) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("subject_id", subject_id);
        params.put("source_ids", ids);
        showLoadingDialog();
        SpaceClient.getInstance().post(this, "https://api.space-demo.example/Api/Subject/attach", params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {

            @Override
            public void onGetDataSuccess(HttpCreateAlbumResult result) {
                dimissLoadingDialog();
                if (result != null && result.getStatus() == 0) {
                    SpaceUtils.showToast(FileFolderList2Activity.this, "变更主题成功");
                    refresh();
                } else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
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

    }

    @Override
    public void clickSubject(FileFolderBean data) {
        if(data != null) {
            // Opens the subject list for the folder; a null folder does nothing.
            SubjectListActivity.actionStart(this, data);
        }
    }

    @Override
    public void clickSubjectDelete() {
        // Asks for confirmation in a dialog that does not close on an outside touch, and deletes
        // the subject only when the user confirms.
        if(subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
            String title = String.format(getString(R.string.str_space_116), subjectBean.getTitle());
            new CommonDialogNew2.Builder(FileFolderList2Activity.this)
                    .setOnConfirmListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            deleteSubject(subjectBean.getSubject_id());
                        }
                    })
                    .setContent(title)
                    .setOKContent(getString(R.string.str_space_122))
                    .setOutTouchDismiss(false)
                    .create()
                    .show();

        }
    }

    @Override
    public void clickShow() {
        // Packages the whole subject by id, size and title with type 4; the folder variant below
        // uses type 3 and the folder's id instead.
        if(subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
            PackageInfo packageInfo = PackageInfo.toInfo("file",4,"",subjectBean.getSubject_id(),"", subjectBean.getFsize(),subjectBean.getTitle());
            SendPackagesActivity.actionStart(this, packageInfo);
        }
    }

    @Override
    public void clickShow(FileFolderBean data) {
        if(data != null && !StringUtil.isEmpty(data.getFilefolder_id())) {
            PackageInfo packageInfo = PackageInfo.toInfo("file",3,data.getFilefolder_id(),"","", data.getFsize(),data.getTitle());
            SendPackagesActivity.actionStart(this, packageInfo);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is handled; a denial shows the str_external_storage_set message.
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
        }
    }

    /**
     * On status 0 it notifies RefreshUserSubject and closes this screen, since the subject it
     * lists no longer exists. This activity's own refreshSubjectData override is empty.
     */
    protected void deleteSubject(String subject_ids) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("subject_ids", subject_ids);
        showLoadingDialog();
        SpaceClient.getInstance().post(this, "https://api.space-demo.example/Api/Subject/remove", params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {

            @Override
            public void onGetDataSuccess(HttpCreateAlbumResult result) {
                dimissLoadingDialog();
                if (result != null && result.getStatus() == 0) {
                    SpaceUtils.showToast(FileFolderList2Activity.this, "删除主题成功");
                    RefreshUserSubject.getInstance().refreshSubjectData();
                    finish();
                } else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                } else {
                    DialogNewActivity.actionStart(getContext(), "删除主题失败");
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
     * Replaces the subject and redraws the header title and picture; the folder list is not
     * reloaded here.
     */
    @Override
    public void modifySubject(SubjectBean subjectBean){
         if(subjectBean != null) {
            this.subjectBean = subjectBean;
            initSubjectViewData();
        }
    }

    private void initSubjectViewData() {
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle())) {
            String title = String.format(getString(R.string.str_space_118), subjectBean.getTitle());

            tv_title.setText(title);
        }
        if (!StringUtil.isEmpty(subjectBean.getThumb())) {
            DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.subject_default, 0);
            // The thumbnail is requested at half the screen width and height 252, so a screen 1080
            // pixels wide asks for 540 by 252.
            int width = SpaceApplication.getInstance().screen_width/2;
            String url = SpaceUtils.getQiNiuAppointSizeUrl(subjectBean.getThumb(), 1, width, 252, true);
            ImageLoader.getInstance().displayImage(url, image_topic, options);
        } else {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.subject_default, image_topic);
        }
    }




}
