/*
 * Shows a searchable list of the user's links, filtered by tag, year-month text and a marked
 * checkbox, and lets the user multi-select rows to mark, unmark, tag, delete or send them. Rows
 * start from the application-wide link_list, which becomes the `datas` list the adapter renders,
 * and each filter search either replaces or extends that same list. A long press in the adapter
 * calls longClick, which shows the bottom action bar and builds the comma-joined `ids` string used
 * by the bulk actions; resetSelectView clears it again. The date and tag pickers report back
 * through onActivityResult, which updates the filter views and reruns the search. Publish events
 * from PublishDataSubject trigger a refresh while the activity is registered.
 */
package cc.xwg.space.ui.linkNew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.LinkInfoNew;
import cc.xwg.space.bean.LinkInfoNewListResult;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.TagSelectActivity;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen class that handles list taps, button clicks, publish events and long presses from the
 * adapter; its download callbacks have empty bodies.
 */
public class LinkListSearchActivity extends PBaseActivity implements AdapterView.OnItemClickListener,DownloadFileManager.DownloadFileListener, View.OnClickListener, PublishDataObserver, ItemLongClickListener{
    private TextView textview2,textview3,textview4,textview5,textview6;
    private TextView tv_tag;
    private TextView tv_timestamp;
    private LinearLayout layout_bottom,layout_search_1;
    private CheckBox ck_marked;
    private LinearLayout layout_default;
    /**
     * Page size for the paged request. hasMore also tests list sizes against it.
     */
    private int pageCount = 20;
    /**
     * Zero-based page counter. It only goes up in the load-more branch of the filter search's
     * success handler.
     */
    private int pageIndex = 0;

    /**
     * Total reported by the last filter search response.
     */
    private int dataCount;
    private TextView tv_result;
    /**
     * Tag filter. It starts from the "tag" extra and is overwritten from tv_tag's text before each
     * filter search and by a tag-picker result.
     */
    public String tags;
    /**
     * Timestamp filter. It is refilled from tv_timestamp's text before each filter search, so the
     * displayed text is what gets sent.
     */
    public String timestamp;
    /**
     * Marked-only filter. It is sent as the string "true" or "false" and changes whenever
     * ck_marked is toggled.
     */
    private boolean ismark;
    private LinkDataList2Adapter adapter;
    private ListView pListView;
    /**
     * Request modes. mode starts at 0 (MODE_INIT), and only loadMore switches it to MODE_LOADMORE.
     * Each handler gets the flag mode == MODE_INIT, and the mode decides whether results replace
     * datas or are appended to it.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_LOADMORE = 2;
    public static final int MODE_REFRESH = 1;
    public String user_name;
    public String face_img;
    public int mode;
    public String ccid;
    private PopupWindow popupWindow;
    /**
     * Tells clickRight which branch to take: clearing the cache when true, caching when false.
     * clickCache and cacheSuccess set it.
     */
    public boolean isCacheAll;
    /**
     * Starts as an empty list so findViews can build an adapter. initData then points it at the
     * shared application list.
     */
    private List<LinkInfoNew> datas = new ArrayList<>();
    /**
     * Rounded image display options that use the album loading drawable as the placeholder.
     */
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);

    /**
     * Opens the screen with filter values. The "timestamp", "tag" and "is_mark" extras are read
     * back in initData.
     */
    public static void actionStart(Context context, String timestamp, String tag , boolean ismarked) {
        Intent intent = new Intent(context, LinkListSearchActivity.class);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("tag", tag);
        intent.putExtra("is_mark", ismarked);
        context.startActivity(intent);
    }
    
    /**
     * Opens the screen for one user. ccid is read in initData and is sent only by the paged
     * request; user_name and face_img are only stored.
     */
    public static void actionStart(Activity activity, String ccid, String user_name, String face_img) {
        Intent intent = new Intent(activity, LinkListSearchActivity.class);
        intent.putExtra("ccid", ccid);
        intent.putExtra("user_name", user_name);
        intent.putExtra("face_img", face_img);
        activity.startActivity(intent);
    }


    /**
     * Sets the back label and puts the add icon to the left of the right title text. setBounds is
     * needed because setCompoundDrawables draws a drawable only with the bounds already set on it.
     */
    private void initTitleView() {
        tvTitleBack.setText(getString(R.string.str_back_1));
        
        Drawable drawable = getResources().getDrawable(R.drawable.publish_add_2);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTitleRight.setCompoundDrawables(drawable, null, null, null);
        tvTitleRight.setBackground(null);
    }

    /**
     * Binds the views and, if no adapter exists yet, attaches one over the empty initial list with
     * setFromSearch(true).
     */
    @Override
    protected void findViews() {
        findTitleView();
        
        tv_tag = findViewById(R.id.tv_tag);
        tv_timestamp = findViewById(R.id.tv_timestamp);
        textview2 = findViewById(R.id.textview2);
        textview3 = findViewById(R.id.textview3);
        textview4 = findViewById(R.id.textview4);
        textview5 = findViewById(R.id.textview5);
        textview6 = findViewById(R.id.textview6);
        
        layout_bottom = findViewById(R.id.layout_bottom);
        layout_search_1 = findViewById(R.id.layout_search_1);
        layout_default = findViewById(R.id.layout_default);
        tv_result = findViewById(R.id.tv_result);
        
        pListView = findViewById(R.id.lvAlbumList);
        ck_marked = findViewById(R.id.ck_marked);
        if (adapter == null) {
            adapter = new LinkDataList2Adapter(LinkListSearchActivity.this, datas, this);
            adapter.setFromSearch(true);
            pListView.setAdapter(adapter);
        }

    }

    public int content_type;

    /**
     * Reads the launch extras, points the list at the application's link_list, then shows how many
     * rows it holds.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        ccid = getIntent().getStringExtra("ccid");
        user_name = getIntent().getStringExtra("user_name");
        face_img = getIntent().getStringExtra("face_img");

        // Content type 1 selects the "cache_blog" preference key in clickCache and clearCacheData.
        content_type = 1;
        initTitleView();
        // Assigns a reference, not a copy. The clear and addAll calls in the search callbacks
        // therefore also change SpaceApplication's link_list.
        datas = SpaceApplication.getInstance().link_list;

        timestamp = getIntent().getStringExtra("timestamp");
        tags = getIntent().getStringExtra("tag");
        ismark = getIntent().getBooleanExtra("is_mark", false);

        // Replaces the adapter made in findViews with one bound to the shared list.
        adapter = new LinkDataList2Adapter(LinkListSearchActivity.this, datas, this);
        pListView.setAdapter(adapter);
        // The count text uses str_space_69 with the list size, for example "12" for twelve links.
        // A null or empty list shows "0".
        if (datas != null && datas.size() > 0) {
            String result = String.format(getString(R.string.str_space_69), "" + datas.size());
            tv_result.setText(result);
        } else {
            String result = String.format(getString(R.string.str_space_69), "0");
            tv_result.setText(result);
        }
    }


        @Override
        protected int setContentViewLayout() {
            return R.layout.activity_link_list_search_2;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Every row past the list's header views opens the detail screen (the plain list has
            // none), and a row whose item is not a LinkInfoNew ends in the catch block.
            if (position >= pListView.getHeaderViewsCount()) {
                try {
                    LinkInfoNew info = (LinkInfoNew) parent.getItemAtPosition(position);
                    LinkDetailNewActivity.actionStart(LinkListSearchActivity.this, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    /**
     * Routes clicks by view id. The selection actions first check ids; if nothing is selected they
     * show a "please select a link" dialog and return without acting.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llPublish:
                onClickPublish();
                break;
            case R.id.tvRight:
                PublishLink2Activity.actionStart(this, "link");
                break;
            case R.id.tv_date:
                PublishLink2Activity.actionStart(this, "link");
                break;

            // Starts a new instance with no extras, so its filters begin empty.
            case R.id.layout_search:
                Intent intent = new Intent(this, LinkListSearchActivity.class);
                startActivity(intent);
                break;

            // Opens the tag picker with the current selection ids and tags. A tag result with
            // request code 103 is read back in onActivityResult.
            case R.id.tv_tag:
                TagSelectActivity.actionStart2(this, 5, ids, tags
                        , false);
                break;
            case R.id.tv_timestamp:
                clickDate();
                break;
            case R.id.textview1:
                // textview1 only leaves selection mode, and only when something is selected.
                if (StringUtil.isEmpty(ids)){
                    DialogNewActivity.actionStart(getContext(),"请选择外链");
                    return;
                }
                resetSelectView();
                break;
            case R.id.textview2:
                if (StringUtil.isEmpty(ids)){
                    DialogNewActivity.actionStart(getContext(),"请选择外链");
                    return;
                }
                // Opens the tag picker in the mode that applies tags to the selected links.
                TagSelectActivity.actionStart(this, 5, ids,
                        "", true);
                break;
            case R.id.textview3:
                if (StringUtil.isEmpty(ids)){
                    DialogNewActivity.actionStart(getContext(),"请选择外链");
                    return;
                }
                markAllPhotos();
                break;
            case R.id.textview4:
                markAllPhotosClear();
                break;
            case R.id.textview5:
                if (StringUtil.isEmpty(ids)){
                    DialogNewActivity.actionStart(getContext(),"请选择外链");
                    return;
                }
                // Deletion runs only from the dialog's confirm button, and the dialog cannot be
                // dismissed by touching outside it.
                new CommonDialogNew2.Builder(this)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deletePhotos();
                            }
                        }).setContent("您确定删除吗？").setOutTouchDismiss(false)
                        .create().show();
                break;
            case R.id.textview6:
                if (StringUtil.isEmpty(ids)){
                    DialogNewActivity.actionStart(getContext(),"请选择外链");
                    return;
                }
                // show() must run before resetSelectView, because the reset clears the adapter's
                // selection that show() reads.
                show();
                resetSelectView();
                break;
            // Popup entries close the popup before starting the request.
            case R.id.tvMarkAll:
                dimissPopuWindow();
                markAllPhotos();
                break;
            case R.id.tvMarkAllClear:
                dimissPopuWindow();
                markAllPhotosClear();
                break;
        }

    }

    /**
     * Reruns the filter search with the current mode and the text in the filter views.
     */
    private void refresh() {
        getDateList();
    }

    /**
     * Called on network timeout and failure. It runs initCacheStatusView, whose body is empty, so
     * the list keeps its current rows.
     */
    private void initCacheData() {
            initCacheStatusView();
    }

    /**
     * Switches to append mode. The paged request builds its "p" and "pagesize" parameters from the
     * pageIndex and pageCount fields.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        getDateList(pageCount, pageIndex + 1);
    }
    

    /**
     * Registers this screen as a publish observer. onDestroy unregisters it, so callbacks stop
     * once the screen is destroyed.
     */
    @Override
    protected void setListener() {
        tv_tag.setOnClickListener(this);
        tv_timestamp.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        textview6.setOnClickListener(this);

        PublishDataSubject.getInstance().registerDataSubject(this);
        pListView.setOnItemClickListener(this);
        tvTitleRight.setOnClickListener(this);


        // Each toggle stores the new flag and starts a new filter search straight away.
        ck_marked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                ismark = isChecked;
                getDateList();
            }
        });
    }


        /**
         * 分页查询list
         */
        private void getDateList(final int pCount, final int pIndex) {

            // The uuid and token are added only when login info exists. "time" is added only after
            // a year has been chosen, since year stays 0 until then.
            RequestParams params = new RequestParams();
            if (SpaceApplication.getInstance().getLoginInfo() != null) {
                params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                params.add("token", SpaceApplication.getInstance().getLoginInfo().getToken());
            }
            params.add("p", "" + pageIndex);
            params.add("pagesize", String.valueOf(pageCount));
            params.add("ccid", ccid);
            if (year > 0) {
                params.add("time", "" + year);
            }
            // The response body is parsed by hand in analysisResout rather than mapped to a result
            // bean.
            SpaceClient.getInstance().post(LinkListSearchActivity.this, "https://space.example/Api/Work/search", params,
                    new SpaceHttpHandler2<List<LinkInfoNew>>(this, mode == MODE_INIT) {
                        @Override
                        public List<LinkInfoNew> analysisResout(String json) {
                            try {
                                List<LinkInfoNew> list = new ArrayList<>();
                                JSONObject jResponse = new JSONObject(json);
                                int errorCode = jResponse.getInt("status");
                                if (errorCode == 0) {
                                    JSONArray jsonArray = jResponse.getJSONArray("list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        LinkInfoNew link = new Gson().fromJson(jsonObject.toString(), LinkInfoNew.class);
                                        list.add(link);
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
                            initCacheData();
                        }

                        @Override
                        public void onNetWorkFailure() {
                            super.onNetWorkFailure();
                            initCacheData();
                        }

                        // A non-empty result is appended in load-more mode and replaces datas
                        // otherwise. The cache hooks run after either outcome.
                        @Override
                        public void onGetDataSuccess(List<LinkInfoNew> obj) {
                            if (obj != null && obj.size() > 0) {
                                if (mode == MODE_LOADMORE) {
                                    List<LinkInfoNew> list = new ArrayList<LinkInfoNew>();
                                    for (LinkInfoNew v : obj) {
                                        list.add(v);
                                    }
                                    datas.addAll(list);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    datas.clear();
                                    List<LinkInfoNew> list = new ArrayList<LinkInfoNew>();
                                    for (LinkInfoNew v : obj) {
                                        list.add(v);
                                    }
                                    datas.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty result clears the list only on the first page, so an
                                // empty later page keeps the rows already shown.
                                if (pageIndex == 0) {
                                    if (datas != null && datas.size() > 0) {
                                        datas.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            initCacheStatusView();
                            downlowdCacheData();
                        }
                    });

        }

        @Override
        protected void onRestart() {
            super.onRestart();
        }


        public void saveData(List<LinkInfoNew> obj) {
            if(obj != null && obj.size() > 0){
                for (int i = 0 ; i <obj.size();i++) {
                    LinkInfoNew info = obj.get(i);
                }
            }
        }


        public void updateOrSaveData(LinkInfoNew data) {
            
        }


        public static void updateOrSaveData(NetAlbumInfo info) {

        }


        /**
         * Returns a new empty list on each call.
         */
        public List<LinkInfoNew> getCacheList() {
            List<LinkInfoNew> list = new ArrayList<LinkInfoNew>();

            return list;
        }

        /**
         * Writes the cache flag for content types 2 and 3. Any type still gets the toast, the
         * cancel title text and isCacheAll = true.
         */
        private void cacheSuccess() {
            if (content_type == 2) {
                SharedPrefrenceUtil.getInstance(LinkListSearchActivity.this).saveBoolean("cache_honor", true);
            } else if (content_type == 3) {
                SharedPrefrenceUtil.getInstance(LinkListSearchActivity.this).saveBoolean("cache_work", true);
            }

            SpaceUtils.showToast(getApplicationContext(), "已缓存");
            tvTitleRight.setText("取消缓存");
            isCacheAll = true;
        }

        public boolean isMinePage;

        /**
         * Without storage write permission it opens the permission tips screen with code 3 and
         * stops. With permission it toggles between clearing and creating the cache according to
         * isCacheAll.
         */
        private void clickRight() {
            if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                PermissionTipsActivity.actionStart(LinkListSearchActivity.this, 3, "");
                return;
            }
            if (isCacheAll) {
                /**
                 * 取消缓存图片
                 */
                clearCacheData();
            } else {
                /**
                 * 缓存图片
                 */
                clickCache();
            }
        }

        /**
         * The preference is updated only after the user confirms: "cache_blog" for type 1 and
         * "cache_honor" for type 2. Other types only show the toast.
         */
        private void clearCacheData() {
            new CommonDialog.Builder(LinkListSearchActivity.this).setContent("确定取消缓存?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpaceUtils.showToast(getApplicationContext(), "已取消");
                    switch (content_type) {
                        case 1:
                            SharedPrefrenceUtil.getInstance(LinkListSearchActivity.this).saveBoolean("cache_blog", false);
                            break;
                        case 2:
                            SharedPrefrenceUtil.getInstance(LinkListSearchActivity.this).saveBoolean("cache_honor", false);
                            break;
                    }
                }
            }).create().show();
        }

        /**
         * Type 1 only sets the flag, the title and isCacheAll. Types 2 and 3 call the download
         * hook and then cacheSuccess.
         */
        private void clickCache() {
            switch (content_type) {
                case 1:
                    SharedPrefrenceUtil.getInstance(LinkListSearchActivity.this).saveBoolean("cache_blog", true);
                    tvTitleRight.setText("取消缓存");
                    isCacheAll = true;
                    break;
                case 2:
                    downlowdCacheData();
                    cacheSuccess();
                    // falls through
                case 3:
                    downlowdCacheData();
                    cacheSuccess();
                    break;
            }
        }

        private void initCacheStatusView() {
        }

        /**下载缓存的数据*/
        private void downlowdCacheData() {
        }


        /**
         * Reports whether another page may exist. With pageCount 20, sizes 20 and 40 give true; 15
         * and 25 give false; null gives false.
         */
        protected boolean hasMore(List<LinkInfoNew> list) {
            if (list == null) {
                return false;
            } else if (list.size() < pageCount) {
                return false;
            } else if (list.size() % pageCount == 0) {
                return true;
            }

            return false;
        }


        @Override
        public void downloadFailed(String downloadUrl, int errorCode, boolean remove) {
        }

        @Override
        public void downloadSuccess(String downloadUrl, boolean remove) {
        }

        /**
         * Only RESULT_OK results are handled. Code 66 is the date picker, 102 resets the selection
         * and 103 is the tag picker.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 66:
                        // A missing extra yields 0. The search then sends tv_timestamp's text, so
                        // the formatted year-month string must be set before getDateList runs.
                        year = data.getIntExtra("year", 0);
                        month = data.getIntExtra("month", 0);
                        tv_timestamp.setText(SpaceUtils.getYearMonthstr(year,month));
                        getDateList();
                        break;
                    case 102:
                        resetSelectView();
                        break;
                    case 103:
                        // tv_tag is updated first because getDateList reads the tag filter from
                        // that view; an empty result clears it.
                        tags = data.getStringExtra("tags");
                        if (!StringUtil.isEmpty(tags)) {
                            tv_tag.setText(tags);
                        } else {
                            tv_tag.setText("");
                        }
                        getDateList();
                        break;
                }
            }
        }


        /**
         * Unregistering keeps the subject from calling back into a destroyed activity.
         */
        @Override
        protected void onDestroy() {
            super.onDestroy();
            PublishDataSubject.getInstance().unregisterDataSubject(this);
        }

        @Override
        public void startPublishData(Object object) {

        }

        @Override
        public void uploadSuccess(Object object, String obj) {

        }

        @Override
        public void progress(int size, UploadResult result, int state) {

        }

        /**
         * A successful publish reruns the current filter search.
         */
        @Override
        public void publishSuccess(Object object) {
            refresh();
        }

        /**
         * Shows the error object's text in a dialog. A null object is ignored, and exceptions are
         * only printed.
         */
        @Override
        public void publishError(Object object) {
            try {
                if (object!=null){
                    DialogNewActivity.actionStart(getContext(),object.toString());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        public void onClickPublish() {

        }

        public void setPublishText() {

        }

        /**
         * Missing values default to today before the picker opens. Calendar.MONTH is zero-based,
         * so March gives 2 + 1 = 3.
         */
        private void clickDate() {
        if (year == 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
        }
        if (month == 0){
            Calendar calendar = Calendar.getInstance();
            month = calendar.get(Calendar.MONTH) + 1;
        }
        DatePickerAcitivity.actionStart(LinkListSearchActivity.this, year, month);
    }

        /**
         * Chosen year and month; 0 means not chosen. They are set by clickDate and by picker
         * result 66.
         */
        private int year;
        private int month;
        /**
         * Orders LinkInfoNew items newest first by create_at, as parsed by DateUtil.getTimedate2.
         * Pairs that include any other type compare as equal.
         */
        public class MyComparator implements Comparator<Object> {

            private HashSet<String> set;

            /**
             * Field initializers run before the constructor body and set has none, so it is null
             * here and each instance starts with a new empty set.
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

            /**
             * A later v0 returns -1 and sorts first. For example, a 2021 item goes ahead of a 2020
             * item. Equal times, unparseable dates and non-link objects return 0.
             */
            @Override
            public int compare(Object arg0, Object arg1) {
                try {
                    if (arg0 instanceof LinkInfoNew && arg1 instanceof LinkInfoNew) {
                        LinkInfoNew v0 = (LinkInfoNew) arg0;
                        LinkInfoNew v1 = (LinkInfoNew) arg1;
                        long v0DateTime = DateUtil.getTimedate2(v0.getCreate_at());
                        long v1DateTime = DateUtil.getTimedate2(v1.getCreate_at());
                        if (v0DateTime == v1DateTime) {
                            return 0;
                        } else if (v0DateTime < v1DateTime) {
                            return 1;
                        } else if (v0DateTime > v1DateTime) {
                            return -1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        }

    /**
     * Filter search. The tag and timestamp filters come from the view text, not from the extras.
     * getLoginInfo() is dereferenced without a check, so it needs a logged-in session.
     */
    private void getDateList() {

        tags = tv_tag.getText().toString().trim();
        timestamp = tv_timestamp.getText().toString().trim();

        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("tags", tags);
        params.add("timestamp", timestamp);
        params.add("marked", ismark+"");

        SpaceClient.getInstance().post(this, "https://space.example/Api/Link/search", params,
                new SpaceHttpHandler<LinkInfoNewListResult>(this, mode == MODE_INIT) {

                    @Override
                    public void onGetDataSuccess(LinkInfoNewListResult obj) {
                        dataCount = obj.total;
                        layout_default.setVisibility(View.GONE);
                        pListView.setVisibility(View.VISIBLE);
                        if (obj != null) {
                            if (mode == MODE_LOADMORE) {
                                // pageIndex advances even when the page comes back empty.
                                pageIndex++;
                                if (obj.list != null && obj.list.size() > 0) {
                                    List<LinkInfoNew> list = new ArrayList<LinkInfoNew>();
                                    for (LinkInfoNew v : obj.list) {
                                        list.add(v);
                                    }
                                    datas.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // The list is cleared before refilling, so an empty result leaves
                                // no rows and a count of "0".
                                datas.clear();

                                if (obj.list != null && obj.list.size() > 0) {
                                    String result = String.format(getString(R.string.str_space_69), "" + obj.list.size());
                                    tv_result.setText(result);

                                    List<LinkInfoNew> all = new ArrayList<LinkInfoNew>();
                                    for (LinkInfoNew v : obj.list) {
                                        all.add(v);
                                    }
                                    datas.addAll(all);

                                }
                                adapter.notifyDataSetChanged();
                                // The final count text follows datas.size() after the refill and
                                // replaces the text set above; seven links show "7".
                                String result = String.format(getString(R.string.str_space_69), "" + datas.size());
                                tv_result.setText(result);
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
     * Enters selection mode from an adapter long press and ignores the id argument. It shows the
     * action bar and adds 60dp of bottom list padding, which resetSelectView sets back to 0.
     */
    @Override
    public void longClick(String id) {
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.GONE);

        tv_result.setVisibility(View.VISIBLE);

        int padding = SpaceUtils.dip2px(this, 60);
        pListView.setPadding(0,0,0,padding);
        //刷新全选
        initSelectAllView();
        StringBuilder builder = new StringBuilder();
        // Joins the selected link ids in order, so ids 12, 15 and 20 become "12,15,20", and the
        // title shows the count through str_space_46. No selection clears the title and sets ids
        // to "".
        if (adapter != null && adapter.getSelectworks() != null && adapter.getSelectworks().size()>0) {
            String string = String.format(getString(R.string.str_space_46), "" + adapter.getSelectworks().size());
            setTitleCenterText(string);
            for (int i=0;i<adapter.getSelectworks().size();i++) {
                builder.append(adapter.getSelectworks().get(i).getLink_id());
                if (i < adapter.getSelectworks().size()-1) {
                    builder.append(",");
                }
            }
            ids = builder.toString();
        } else {
            setTitleCenterText("");
            ids = "";
        }
    }

    //刷新全选
    private void initSelectAllView() {
    }

    /**
     * Builds a focusable popup whose four entries all route to onClick. It is anchored at the
     * window's bottom-right with x offset 90 and y offset 300; the empty BitmapDrawable background
     * is what lets outside touches close it.
     */
    private void showMoreMgrPop() {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_work_more_menu, null);

        contentView.findViewById(R.id.tvMarkAll).setOnClickListener(this);
        contentView.findViewById(R.id.tvMarkAllClear).setOnClickListener(this);
        contentView.findViewById(R.id.tvDownload).setOnClickListener(this);
        contentView.findViewById(R.id.tvMove).setOnClickListener(this);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 显示PopupWindow
        popupWindow.update();
        popupWindow.showAtLocation(textview5, Gravity.BOTTOM | Gravity.RIGHT, 90, 300);

    }


    /**
     * Marks the selected links (type 5, ids in "_ids"). On status 0 it leaves selection mode and
     * refreshes; otherwise it shows the server message or a fallback failure text.
     */
    private void markAllPhotos() {
        if (StringUtil.isEmpty(ids)){
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 5);
        params.put("_ids", ids);
        SpaceClient.getInstance().post(this, "https://space.example/Api/Mark/set", params,
                new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean obj) {
                        if (obj != null && obj.getStatus() == 0) {
                            resetSelectView();
                            //刷新全选
                            initSelectAllView();
                            SpaceUtils.showToast(getApplicationContext(), "设置标星成功");

                            refresh();
                        } else {
                            if (!StringUtil.isEmpty(obj.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(),obj.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(),"设置标星失败");
                            }
                        }
                    }
                });
    }

        /**
         * Same flow as markAllPhotos, but calls the cancel endpoint and uses its own success and
         * failure texts.
         */
        private void markAllPhotosClear() {
            if (StringUtil.isEmpty(ids)){
                return;
            }
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 5);
            params.put("_ids", ids);
            SpaceClient.getInstance().post(this, "https://space.example/Api/Mark/cancel", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean obj) {
                            if (obj != null && obj.getStatus() == 0) {
                                resetSelectView();
                                //刷新全选
                                initSelectAllView();
                                SpaceUtils.showToast(getApplicationContext(), "清除标星成功");

                                refresh();
                            } else {
                                if (!StringUtil.isEmpty(obj.getMessage())) {
                                    DialogNewActivity.actionStart(getApplicationContext(),obj.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getContext(),"清除标星失败");
                                }
                            }
                        }
                    });
        }

    /**
     * Deletes the links in ids through "link_ids". On success it also tells RefreshUserSubject to
     * refresh before reloading the list.
     */
    private void deletePhotos() {
        if (StringUtil.isEmpty(ids)){
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("link_ids", ids);
        SpaceClient.getInstance().post(this, "https://space.example/Api/Link/remove", params,
                new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean obj) {
                        if (obj != null && obj.getStatus() == 0) {
                            resetSelectView();
                            //刷新全选
                            initSelectAllView();
                            SpaceUtils.showToast(getApplicationContext(), "删除成功");

                            RefreshUserSubject.getInstance().refreshData();

                            refresh();
                        } else {
                            if (!StringUtil.isEmpty(obj.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(),obj.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(),"删除失败");
                            }
                        }
                    }
                });
    }

    /**
     * Comma-joined link ids of the current selection, set in longClick and reset to "" by
     * resetSelectView. The StringUtil.isEmpty checks treat it as "nothing selected".
     */
    private String ids;

    /**
     * Acts only while the adapter is in selection mode. It hides both the search bar and the
     * action bar, removes the padding, clears the selection and blanks the title.
     */
    private void resetSelectView() {
        if (adapter.isSelect){
            layout_search_1.setVisibility(View.GONE);
            layout_bottom.setVisibility(View.GONE);
            tv_result.setVisibility(View.VISIBLE);
            pListView.setPadding(0,0,0,0);
            adapter.setSelect(false);
            adapter.clearSelectworks();
            adapter.notifyDataSetChanged();
            setTitleCenterText("");
            ids = "";
        }

    }

    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Back first leaves selection mode while any row is selected. With no selection it closes the
     * screen.
     */
    @Override
    protected void backClick() {
        if (adapter!=null && adapter.getSelectworks()!=null && adapter.getSelectworks().size() >0) {
            resetSelectView();
        }
        else {
            finish();
        }

    }

        /**
         * Builds a send package of type "link", 5 from the selection. File sizes are summed only
         * for numeric strings, so "1024", "abc" and "2048" give 3072. Any exception, such as an
         * fsize too large for a long, is only printed and the send screen is not opened.
         */
        private void show() {
            try {
                if (adapter!=null && adapter.getSelectworks() != null && adapter.getSelectworks().size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    long fsize = 0;
                    for (int i=0;i<adapter.getSelectworks().size();i++) {
                        builder.append(adapter.getSelectworks().get(i).getLink_id());
                        String s = adapter.getSelectworks().get(i).getFsize();
                        if (!StringUtil.isEmpty(s) && StringUtil.isNumeric(s)) {
                            fsize += Long.parseLong(s);
                        }
                        if (i < adapter.getSelectworks().size()-1) {
                            builder.append(",");
                        }
                    }
                    PackageInfo info = PackageInfo.toInfo("link", 5, "" ,"", builder.toString(), fsize+"","");
                    SendPackagesActivity.actionStart(LinkListSearchActivity.this, info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
}
