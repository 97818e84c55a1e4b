/*
 * Shows the signed-in user's file folders from the security folder list request in a
 * pull-to-refresh list, and, as a second view, the user's folder subjects in a grid, with the
 * title-bar menu switching between them. On start it requests the security status; once that
 * result and window focus are both present, it opens a login, set-password or cooldown dialog for
 * status 0, 1 or 2, at most once per instance. Folder paging keeps its state in mode, pageIndex
 * and sort. Refresh, sorting and observer callbacks reload page 0 and replace datas, while pull-up
 * appends the next page. Mark, delete and status calls post to the server, and the mark and delete
 * calls reload the list on success. setListener registers the activity with three observer
 * subjects, and onDestroy unregisters it from them.
 */
package cc.xwg.space.ui.securityFile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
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
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.SecurityResultBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshDataObserver;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.observer.SecurityFileObserver;
import cc.xwg.space.observer.SecurityFileUserSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.SearchActivity;
import cc.xwg.space.ui.file.IDocumentViewNew;
import cc.xwg.space.ui.honorNew.HonorListSearchActivity;
import cc.xwg.space.ui.honorNew.PublishHonor2Activity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.subject.SubjectDataList3Adapter;
import cc.xwg.space.ui.subject.SubjectNewActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.workNew.IMoreView;
import cc.xwg.space.util.CommonDialog;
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

/**
 * Many of the overridden callbacks are empty. Those with bodies reload a list, run a mark or
 * delete request, switch the visible list, open another screen, or finish the activity.
 */
public class SecurityFileFolderListActivity extends PBaseActivity implements AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener, View.OnClickListener, PublishDataObserver, IDocumentViewNew, IMoreView, RefreshDataObserver, SecurityFileObserver {

    /**
     * Passes only ccid, so user_name and face_img read back as null in initData. The header shows
     * the signed-in user's name and avatar whatever these extras hold.
     */
    public static void actionStart(Activity activity, String ccid) {
        Intent intent = new Intent(activity, SecurityFileFolderListActivity.class);
        intent.putExtra("ccid", ccid);
        activity.startActivity(intent);
    }

    /**
     * Same as the one-argument variant, plus name and avatar extras that initData stores in the
     * public fields user_name and face_img.
     */
    public static void actionStart(Activity activity, String ccid, String user_name, String face_img) {
        Intent intent = new Intent(activity, SecurityFileFolderListActivity.class);
        intent.putExtra("ccid", ccid);
        intent.putExtra("user_name", user_name);
        intent.putExtra("face_img", face_img);
        activity.startActivity(intent);
    }

    /**
     * mode decides how a successful response is merged: MODE_LOADMORE appends to the current list,
     * and any other mode replaces it. Only MODE_INIT makes the HTTP handlers receive true as their
     * second constructor argument.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Taken from the intent; initData passes it to SpaceUtils.isMinePage to set isMinePage.
     */
    public String ccid;
    public String user_name;
    public String face_img;

    private LinearLayout layout_no_result;
    private PullToRefreshListView pListView;
    private TextView tvCreate;
    private PopupWindow popupWindow;//pop
    private TextView tips;
    private View header;
    private ImageView image_banner;
    private ImageView head_image;
    private TextView tv_nick_name;
    private TextView tv_date;
    private TextView tv_search;
    public boolean isMinePage;
    /**
     * Value of the key_from extra. When it equals cache, confirming cache removal in
     * clearCacheData finishes the activity instead of resetting the title button.
     */
    public String tag;
    /**
     * Shared by the folder and subject requests, and read again when each response arrives rather
     * than captured when the request is sent.
     */
    public int mode;
    /**
     * Sent as pagesize for folder pages, and used by hasMore to decide whether pull-up stays
     * enabled.
     */
    private int pageCount = 20;
    /**
     * Page size sent with the subject-list request.
     */
    private int pageCountSuject = 100;
    /**
     * True after clickCache or cacheSuccess, and false after a confirmed clearCacheData;
     * clickRight uses it to choose between caching and clearing.
     */
    public boolean isCacheAll;
    /**
     * Set to 1 in initData; selects which preference key the cache methods write.
     */
    public int content_type;
    /**
     * Zero-based folder page number sent as p; refresh resets it and loadMore advances it.
     */
    private int pageIndex = 0;
    private int pageIndexSubject = 0;
    private RelativeLayout layout_search;
    /**
     * Backing list handed to the adapter once in findViews. It is changed in place and never
     * replaced, so each change must be followed by adapter.notifyDataSetChanged.
     */
    private List<FileFolderBean> datas = new ArrayList<FileFolderBean>();
    private SecurityFileFolderList2Adapter adapter;
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);
    private TextView tv_dateSubject;
    private GridViewWithHeaderAndFooter lvAlbumListSubject;
    /**
     * Result of the status request. It stays null until that request succeeds, and showSecurityPop
     * does nothing while it is null.
     */
    private SecurityResultBean securityBean;
    /**
     * Sort expression sent verbatim with the folder list request; the three clickSort methods
     * overwrite it.
     */
    private String sort = "create_at desc";
    private TextView tv_switch;
    private RelativeLayout layout_searchSubject;
    private TextView tv_switchSubject;
    private List<SubjectBean> dataSubjects = new ArrayList<SubjectBean>();
    private SubjectDataList3Adapter adapterSubject;
    private View headerSubject;
    private ImageView image_bannerSubject;
    private ImageView head_imageSubject;
    private TextView tv_nick_nameSubject;
    /**
     * Filled from the total field of the subject response when that field is present.
     */
    private int dataCountSubject;
    /**
     * Latch set by showSecurityPop so that at most one status dialog is started per activity
     * instance, even though focus changes call it repeatedly.
     */
    private boolean isShowPop = false;
    /**
     * Latest value from onWindowFocusChanged; the status dialog is only started while the window
     * has focus.
     */
    private boolean hasFocus = false;

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_secret_file_folder_list;
    }

    /**
     * Reads the launch extras, fills the title and header, then starts the status request.
     * initHeadDataView writes into header views, so it depends on findViews having already
     * assigned them.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mode = MODE_INIT;
        ccid = getIntent().getStringExtra("ccid");
        user_name = getIntent().getStringExtra("user_name");
        face_img = getIntent().getStringExtra("face_img");
        tag = getIntent().getStringExtra("key_from");
        content_type = 1;
        isMinePage = SpaceUtils.isMinePage(ccid);
        initTitleView();
        initHeadDataView();
        // tv_date stays disabled until this request succeeds.
        SecurityGetStatus();
    }

    @Override
    protected void findViews() {
        findTitleView();
        pListView = (PullToRefreshListView) this.findViewById(R.id.lvAlbumList);
        lvAlbumListSubject = (GridViewWithHeaderAndFooter) this.findViewById(R.id.lvAlbumListSubject);

        // The adapter is created only once and keeps a reference to datas, which later code
        // mutates in place.
        if (adapter == null) {
            adapter = new SecurityFileFolderList2Adapter(this, datas, this);
            pListView.setAdapter(adapter);
        }

        // Each list gets its own header inflated from the same layout, because one view instance
        // cannot be attached to two parents. attachToRoot is false so that the list itself adds
        // the header later.
        header = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_head_view2, pListView, false);
        headerSubject = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_head_view2, lvAlbumListSubject, false);
        // Only the folder-list header gets the extra bottom padding.
        header.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_bottom_20_4));

        layout_no_result = (LinearLayout) header.findViewById(R.id.layout_no_result);
        tvCreate = (TextView) header.findViewById(R.id.tvCreate);
        tips = (TextView) header.findViewById(R.id.tips);
        image_banner = (ImageView) header.findViewById(R.id.image_banner);
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.security_banner_2));
        head_image = (ImageView) header.findViewById(R.id.head_image);
        tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
        tv_date = (TextView) header.findViewById(R.id.tv_date);
        tv_switch = (TextView) header.findViewById(R.id.tv_switch);
        layout_search = (RelativeLayout) header.findViewById(R.id.layout_search);
        tv_search = (TextView) header.findViewById(R.id.tv_search);

        // The search bar and switch button are hidden on both headers, although setListener still
        // attaches click handlers to the folder header's copies.
        layout_search.setVisibility(View.GONE);
        tv_switch.setVisibility(View.GONE);

        image_bannerSubject = (ImageView) headerSubject.findViewById(R.id.image_banner);
        image_bannerSubject.setImageDrawable(getResources().getDrawable(R.drawable.security_banner_2));
        head_imageSubject = (ImageView) headerSubject.findViewById(R.id.head_image);
        tv_nick_nameSubject = (TextView) headerSubject.findViewById(R.id.tv_nick_name);
        tv_dateSubject = (TextView) headerSubject.findViewById(R.id.tv_date);
        tv_switchSubject = (TextView) headerSubject.findViewById(R.id.tv_switch);
        tv_switchSubject.setBackground(getResources().getDrawable(R.drawable.icon_switch_3));
        layout_searchSubject = (RelativeLayout) headerSubject.findViewById(R.id.layout_search);
        layout_searchSubject.setVisibility(View.GONE);
        tv_switchSubject.setVisibility(View.GONE);

        tv_switch.setBackgroundResource(R.drawable.detail_more_5);
        // On the folder header, tv_date acts as the create-folder button: onClick routes its id to
        // SecurityFileFolderCreateActivity.
        tv_date.setText("新建文件夹");
        Drawable drawable = getResources().getDrawable(R.drawable.publish_add_2);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first. The same instance is reused for tv_dateSubject below.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_date.setCompoundDrawables(drawable, null, null, null);
        tv_date.setBackground(null);
        tv_search.setText("搜索文档...");
        // Disabled until the status response arrives. SecurityGetStatus enables it on success, so
        // a failed status request leaves this button unusable while tvCreate still works.
        tv_date.setEnabled(false);
        // AbsListView.LayoutParams is used because the header's parent will be the list view
        // inside the pull-to-refresh wrapper.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);
        pListView.getRefreshableView().addHeaderView(header);
        Drawable drawableSelect = getResources().getDrawable(R.color.transparent);
        // A transparent selector removes the pressed highlight from list rows.
        pListView.getRefreshableView().setSelector(drawableSelect);
        tvCreate.setText("新建文件夹");

        if (adapterSubject == null) {
            adapterSubject = new SubjectDataList3Adapter(this, dataSubjects);
            // The same filefolder type is sent with the subject list request and passed to
            // SubjectNewActivity.
            adapterSubject.setType("filefolder");
            ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerSubject.setLayoutParams(layoutParams2);
            lvAlbumListSubject.addHeaderView(headerSubject);
            lvAlbumListSubject.setAdapter(adapterSubject);
        }
        tv_dateSubject.setText(getString(R.string.str_space_87));
        tv_dateSubject.setCompoundDrawables(drawable, null, null, null);
        tv_dateSubject.setBackground(null);
    }

    /**
     * The code treats positions 0 and 1 as header rows rather than folders, so the first folder
     * row is position 2. getItemAtPosition resolves the position against the header-wrapped
     * adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        if (position < 2) {
            return;
        }
        // Any failure to read or open the row, such as a cast error, is printed and ignored.
        try {
            FileFolderBean data = (FileFolderBean) parent.getItemAtPosition(position);
            SecurityFileListActivity.actionStart(this, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicks from header views, the title bar and the mark popup all arrive here and are told
     * apart by view id only.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llPublish) {
            onClickPublish();
        } else if (id == R.id.tvRight) {
            PublishHonor2Activity.actionStart(this, "honor");
        } else if (id == R.id.tv_date || id == R.id.tvCreate) {
            startActivity(new Intent(this, SecurityFileFolderCreateActivity.class));
        } else if (id == R.id.layout_search) {
            startActivity(new Intent(this, HonorListSearchActivity.class));
        } else if (id == R.id.tv_switch) {
            // Opens the mark popup, whose two rows send their clicks back to this method.
            showMgrPop();
        } else if (id == R.id.tvMarkAll) {
            // The popup is dismissed before the request starts, so it is gone even when the
            // request fails.
            dimissPopuWindow();
            mark();
        } else if (id == R.id.tvMarkAllClear) {
            dimissPopuWindow();
            markClear();
        } else if (id == R.id.ivRight) {
            // Shows the title-bar menu anchored to ivRight, with this activity passed as its
            // handler.
            PopupWindowUtil.getInstance().showSecurityDocumentPopSubject(this, this.ivRight, this);
        }
    }

    /**
     * Reloads the first folder page with the current sort. Because mode is MODE_REFRESH, a
     * non-empty response replaces datas instead of appending.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount * pageIndex, pageIndex);
    }

    private void initCacheData() {
        initCacheStatusView();
    }

    private void initCacheStatusView() {
    }


    /**
     * Moves to the next page. For example, the second pull-up sends p=2 with pagesize=20.
     * pageIndex is rolled back if the request fails.
     */
    private void loadMore() {
        // mode must be set before getDateList so that the success handler appends the new page.
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount, pageIndex);
    }

    /**
     * The registration with the three observer subjects is mirrored in onDestroy. Without the
     * unregister, the subjects would keep a reference to a destroyed activity.
     */
    @Override
    protected void setListener() {
        ivRight.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        layout_search.setOnClickListener(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        RefreshUserSubject.getInstance().registerDataSubject(this);
        SecurityFileUserSubject.getInstance().registerDataSubject(this);

        // OnRefreshListener2 delivers pull-down and pull-up as separate callbacks. Which gestures
        // are allowed is set by the mode that the success handler and showNoResultView apply.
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

        tv_dateSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubjectNewActivity.actionStart(SecurityFileFolderListActivity.this, "filefolder");
            }
        });
        // Opens another instance of this activity for the chosen subject, with the signed-in
        // user's suid as ccid; the subject travels as the key_subject extra.
        lvAlbumListSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An index miss or missing login info is printed and ignored, so the tap does
                // nothing.
                try {
                    SubjectBean data = dataSubjects.get(position);
                    String ccid = SpaceApplication.getInstance().getLoginInfo().getSuid();
                    Intent intent = new Intent(SecurityFileFolderListActivity.this, SecurityFileFolderListActivity.class);
                    intent.putExtra("isResult", false);
                    intent.putExtra("isNew", true);
                    intent.putExtra("ccid", ccid);
                    intent.putExtra("key_subject", data);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts one folder page, with p as the given page index and pagesize as pageCount. uuid is
     * only added when login info exists. The handler's second argument is true only during the
     * first load.
     */
    private void getDateList(int offset, int pageIndex) {
        RequestParams params = new RequestParams();
        if (SpaceApplication.getInstance().getLoginInfo() != null)
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("p", "" + pageIndex);
        params.add("pagesize", String.valueOf(pageCount));
        params.add("sort", sort);
        SpaceClient.getInstance().post(this, "https://i.space.example/Api/SecurityFileFolder/get_list", params, new SpaceHttpHandler2<List<FileFolderBean>>(this, mode == MODE_INIT) {
            @Override
            public List<FileFolderBean> analysisResout(String response) {
                try {
                    List<FileFolderBean> list = new ArrayList<FileFolderBean>();
                    JSONObject json = new JSONObject(response);
                    int status = json.getInt("status");
                    if (status == 0) {
                        JSONArray array = json.getJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objTemp = array.getJSONObject(i);
                            // Each element is re-serialized to a string and mapped onto
                            // FileFolderBean by Gson field names.
                            FileFolderBean taskActivityBean = new Gson().fromJson(objTemp.toString(), FileFolderBean.class);
                            list.add(taskActivityBean);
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
                pListView.onRefreshComplete();
                if (mode == MODE_LOADMORE)
                    SecurityFileFolderListActivity.this.pageIndex--;
                initCacheData();
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                pListView.onRefreshComplete();
                if (mode == MODE_LOADMORE)
                    SecurityFileFolderListActivity.this.pageIndex--;
                initCacheData();
            }

            @Override
            public void onGetDataSuccess(List<FileFolderBean> data) {
                pListView.onRefreshComplete();
                layout_no_result.setVisibility(View.GONE);

                // With pageCount 20, a page of 20 items keeps pull-up enabled (BOTH), while a page
                // of 13 leaves only pull-down.
                boolean hasMore = hasMore(data);
                if (!hasMore)
                    pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                else
                    pListView.setMode(PullToRefreshBase.Mode.BOTH);

                if (data != null && data.size() > 0) {
                    // Load-more appends after the existing rows; refresh and the first load
                    // replace the whole list.
                    if (mode == MODE_LOADMORE) {
                        List<FileFolderBean> listNew = new ArrayList<FileFolderBean>();
                        for (FileFolderBean bean : data) {
                            listNew.add(bean);
                        }
                        datas.addAll(listNew);
                        adapter.notifyDataSetChanged();
                    } else {
                        datas.clear();
                        List<FileFolderBean> listNew = new ArrayList<FileFolderBean>();
                        for (FileFolderBean bean : data) {
                            listNew.add(bean);
                        }
                        datas.addAll(listNew);
                        adapter.notifyDataSetChanged();

                        datas.size();
                    }
                } else {
                    // The field is qualified because the parameter pageIndex shadows it. The field
                    // is read at response time, so after a load-more it already holds the advanced
                    // page number.
                    if (SecurityFileFolderListActivity.this.pageIndex == 0) {
                        if (datas != null && datas.size() > 0) {
                            // An empty first page clears any earlier rows before the empty state
                            // is shown.
                            datas.clear();
                            adapter.notifyDataSetChanged();
                        }
                        showNoResultView();
                    } else {
                        // An empty later page keeps the rows already shown; pull-up is already off
                        // because hasMore returned false.
                        layout_no_result.setVisibility(View.GONE);
                    }
                }

                initCacheStatusView();
                downlowdCacheData();

            }

        });
    }

    /**
     * Builds the empty-state tips text and bolds four parts of it. Each span starts where the
     * given resource string is found in str_space_290 and runs a fixed number of characters from
     * there. For example, a match at index 5 with length 19 bolds characters 5 to 23. Every
     * searched string must occur in the text and each span must fit within it, or setSpan throws.
     */
    private void showNoResultView() {
        String text = getString(R.string.str_space_290);
        SpannableString styledText = new SpannableString(text);
        int startPosition = text.indexOf(getString(R.string.str_space_291));
        int endPosition = startPosition + 19;
        styledText.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        startPosition = text.indexOf(getString(R.string.str_space_292));
        endPosition = startPosition + 15;
        styledText.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        startPosition = text.indexOf(getString(R.string.str_space_293));
        endPosition = startPosition + 12;
        styledText.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        startPosition = text.indexOf(getString(R.string.str_space_294));
        endPosition = startPosition + 10;
        styledText.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setText(styledText);
        layout_no_result.setVisibility(View.VISIBLE);
        // Both pull gestures stay disabled while the empty state shows. Only a later successful
        // load, started from sorting, marking or an observer callback, sets the pull mode again.
        pListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void saveData(List<FileFolderBean> lis) {
        if (lis != null && lis.size() > 0) {
            for (int i = 0; i < lis.size(); i++) {
                Object object = lis.get(i);
                if (object instanceof FileFolderBean) {
                    FileFolderBean blog = (FileFolderBean) object;
                }
            }
        }
    }

    private void downlowdCacheData() {
    }

    public List<FileFolderBean> getCacheList() {
        List<FileFolderBean> list = new ArrayList<FileFolderBean>();
        return list;
    }

    /**
     * Without storage permission it opens the permission tips screen with code 3 and stops;
     * onRequestPermissionsResult handles that code. With permission it chooses between clearing
     * and caching based on isCacheAll.
     */
    private void clickRight() {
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
     * Asks for confirmation first. Only the dialog's confirm button writes the preference and
     * updates the title button.
     */
    private void clearCacheData() {
        String content = "确定取消缓存?";
        CommonDialog commonDialog = new CommonDialog.Builder(this).setContent(content).setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SpaceUtils.showToast(getApplicationContext(), "已取消");
                switch (content_type) {
                    case 1:
                        SharedPrefrenceUtil.getInstance(SecurityFileFolderListActivity.this).saveBoolean("cache_blog", false);
                        if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                            finish();
                        } else {
                            tvTitleRight.setText("缓存日志");
                            isCacheAll = false;
                        }
                        break;
                    case 2:
                        SharedPrefrenceUtil.getInstance(SecurityFileFolderListActivity.this).saveBoolean("cache_honor", false);
                        if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                            finish();
                        } else {
                            tvTitleRight.setText("缓存荣誉");
                            isCacheAll = false;
                        }
                    case 3:
                        SharedPrefrenceUtil.getInstance(SecurityFileFolderListActivity.this).saveBoolean("cache_work", false);
                        break;
                }
            }
        }).create();
        commonDialog.show();
    }

    /**
     * For content type 1, only the preference, title button and flag change, with no toast.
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
                break;
        }
    }

    /**
     * Writes a preference key only for content types 2 and 3; for any other type, only the toast,
     * title text and flag change.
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

    @Override
    public void downloadFailed(String url, int downloadType, boolean hasNext) {
    }

    @Override
    public void downloadSuccess(String url, boolean hasNext) {

    }

    /**
     * Pull-up stays on only for a non-empty list whose size is a whole multiple of pageCount. For
     * example, null or 19 items gives false, 20 or 40 gives true, and 25 gives false.
     */
    protected boolean hasMore(List<FileFolderBean> list) {
        if (list == null)
            return false;
        if (list.size() < pageCount)
            return false;
        return list.size() % pageCount == 0;
    }

    /**
     * setPadding takes pixels, not density-independent units.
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
                    year = data.getIntExtra("year", 0);
                    refresh();
                    break;
            }
        }
    }

    /**
     * Orders FileFolderBean values by last-open time, newest first. Pairs that are not both
     * FileFolderBean, or whose times cannot be read, compare as equal. compare never touches the
     * set; callers reach it only through getHashSet and clear.
     */
    public class MyComparatorTime implements Comparator<Object> {
        private HashSet<String> set;

        /**
         * The field is always null at this point, so the constructor always creates a fresh set.
         */
        public MyComparatorTime() {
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

        @Override
        public int compare(Object o1, Object o2) {
            try {
                if (o1 instanceof FileFolderBean && o2 instanceof FileFolderBean) {
                    FileFolderBean v1 = (FileFolderBean) o1;
                    FileFolderBean v2 = (FileFolderBean) o2;
                    long time1 = DateUtil.getTimedate2(v1.getLastopen_at());
                    long time2 = DateUtil.getTimedate2(v2.getLastopen_at());
                    // Reversed order: with time1 100 and time2 200 the result is 1, so the more
                    // recently opened v2 sorts before v1.
                    if (time1 == time2)
                        return 0;
                    else if (time1 < time2)
                        return 1;
                    else if (time1 > time2)
                        return -1;
                    else
                        return 0;

                } else
                    return 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

    }

    /**
     * Orders FileFolderBean values by title, ascending, using String.compareTo, which is
     * case-sensitive and compares UTF-16 code units. A null title throws inside the try, and the
     * pair then compares as equal.
     */
    public class MyComparatorName implements Comparator<Object> {
        private HashSet<String> set;

        public MyComparatorName() {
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

        @Override
        public int compare(Object o1, Object o2) {
            try {
                if (o1 instanceof FileFolderBean && o2 instanceof FileFolderBean) {
                    FileFolderBean v1 = (FileFolderBean) o1;
                    FileFolderBean v2 = (FileFolderBean) o2;
                    return v1.getTitle().compareTo(v2.getTitle());
                } else
                    return 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

    }

    /**
     * Fills both headers with the signed-in user's avatar and name, not with the user_name and
     * face_img extras. Avatars get corners of radius 20 and show a default icon while loading, for
     * an empty URI and on failure. Without login info, the headers stay as inflated.
     */
    private void initHeadDataView() {
        try {
            LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
            if (loginInfo == null)
                return;
            ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(), head_image, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build());
            ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(), head_imageSubject, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build());

            tv_nick_name.setText(loginInfo.getName());
            tv_nick_nameSubject.setText(loginInfo.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Observer callback; reloads the first folder page.
     */
    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void refreshFileFolder() {
    }

 /*=====================文件夹创建编辑=====================*/

    @Override
    public void clickCreate() {
    }

    @Override
    public void clickMarkAll(FileFolderBean data) {
    }

    @Override
    public void clickMarkAllClear(FileFolderBean data) {
    }

    @Override
    public void clickShow() {
    }

    @Override
    public void clickShow(FileFolderBean item) {
    }

    @Override
    public void clickSubject(FileFolderBean data) {
    }

    @Override
    public void clickSubjectDelete() {
    }

    @Override
    public void clickSubjectModify() {
    }

    @Override
    public void clickSubjectSort() {
    }

    @Override
    public void clickUpload(FileFolderBean data) {

    }

    @Override
    public void modifyFile(FileBean data) {

    }

    @Override
    public void motifyFileFolderName(String name) {

    }

    /**
     * Mirrors the registrations made in setListener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
        SecurityFileUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void uploadSuccess(Object data, String uuid) {

    }

    @Override
    public void progress(int bytes, UploadResult data, final int count) {

    }

    public void onClickPublish() {

    }

    public void setPublishText() {

    }

    public void updateOrSaveData(FileFolderBean data) {

    }

    /**
     * A finished publish reloads the first folder page.
     */
    @Override
    public void publishSuccess(Object data) {
        refresh();
    }

    /**
     * Shows the error object's toString text in a dialog; a null error shows nothing.
     */
    @Override
    public void publishError(Object data) {
        if (data != null) {
            try {
                DialogNewActivity.actionStart(getContext(), data.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void startPublishData(Object data) {

    }

    /**
     * Zero means no year has been chosen yet. clickDate then uses the current year, and
     * onActivityResult stores the picker's result.
     */
    private int year;

    private void clickDate() {
        if (year == 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
        }
        DatePickerAcitivity.actionStart(this, year);
    }

    /**
     * Each call builds a new popup and overwrites popupWindow, so dimissPopuWindow only reaches
     * the latest one. Being focusable and outside-touchable with a background drawable lets a
     * touch outside the popup dismiss it.
     */
    private void showMgrPop() {
        LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
        View view = inflater.inflate(R.layout.pop_work_list_new, null);
        view.findViewById(R.id.tvMarkAll).setOnClickListener(this);
        view.findViewById(R.id.tvMarkAllClear).setOnClickListener(this);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        //show
        popupWindow.showAsDropDown(this.tv_switch);

    }

    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Sends type 4 with parent set to "*" instead of an id list, unlike markPhoto. Login info must
     * exist, since getUuid is called without a null check. On status 0 it toasts and reloads page
     * 0; otherwise it shows the server message or a fixed failure text.
     */
    private void mark() {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 4);
        params.put("parent", "*");
        SpaceClient.getInstance().post(this, "https://i.space.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(SecurityFileFolderListActivity.this.getApplicationContext(), "全部标星成功");
                    refresh();
                } else {
                    if (!StringUtil.isEmpty(data.getMessage()))
                        DialogNewActivity.actionStart(SecurityFileFolderListActivity.this, data.getMessage());
                    else {
                        DialogNewActivity.actionStart(SecurityFileFolderListActivity.this.getContext(), "全部标星失败");
                    }
                }
            }
        });
    }

    /**
     * Same parameters as mark, sent to the cancel request; on success it toasts and reloads the
     * first page.
     */
    private void markClear() {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 4);
        params.put("parent", "*");
        SpaceClient.getInstance().post(this, "https://i.space.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(SecurityFileFolderListActivity.this.getApplicationContext(), "清除全部标星成功");
                    refresh();
                } else {
                    if (!StringUtil.isEmpty(data.getMessage()))
                        DialogNewActivity.actionStart(SecurityFileFolderListActivity.this, data.getMessage());
                    else {
                        DialogNewActivity.actionStart(SecurityFileFolderListActivity.this.getContext(), "清除全部标星失败");
                    }
                }
            }
        });
    }

    /**
     * Does nothing for null or empty ids; otherwise it marks the given ids with type 4 through the
     * same set request as mark.
     */
    private void markPhoto(String ids) {
        if (StringUtil.isEmpty(ids)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 4);
        params.put("_ids", ids);
        SpaceClient.getInstance().post(this, "https://i.space.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(SecurityFileFolderListActivity.this.getApplicationContext(), "设置标星成功");
                    refresh();
                } else {
                    if (!StringUtil.isEmpty(data.getMessage()))
                        DialogNewActivity.actionStart(SecurityFileFolderListActivity.this, data.getMessage());
                    else {
                        DialogNewActivity.actionStart(SecurityFileFolderListActivity.this.getContext(), "设置标星失败");
                    }
                }
            }
        });
    }

    /**
     * Cancel counterpart of markPhoto, with the same early return for empty ids.
     */
    private void markPhotoClear(String ids) {
        if (StringUtil.isEmpty(ids)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("type", 4);
        params.put("_ids", ids);
        SpaceClient.getInstance().post(this, "https://i.space.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(SecurityFileFolderListActivity.this.getApplicationContext(), "清除标星成功");
                    refresh();
                } else {
                    if (!StringUtil.isEmpty(data.getMessage()))
                        DialogNewActivity.actionStart(SecurityFileFolderListActivity.this, data.getMessage());
                    else {
                        DialogNewActivity.actionStart(SecurityFileFolderListActivity.this.getContext(), "清除标星失败");
                    }
                }
            }
        });
    }

    @Override
    public void clickMarkClear() {
        markClear();
    }

    /**
     * Opens the help page in AboutActivity.
     */
    @Override
    public void clickTips() {
        AboutActivity.actionStart(this, "帮助", "https://i.space.example/Public/static/instructions/security_cabinet.html");
    }

    /**
     * Opens search with 4, the same type number that the mark requests send.
     */
    @Override
    public void clickSearch() {
        SearchActivity.actionStart(this, 4);
    }

    /**
     * Shows the folder list and hides the subject grid without reloading either; clickSwitch2
     * differs only in the title.
     */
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

    /**
     * Shows the subject grid and reloads it from page 0.
     */
    @Override
    public void clickSwitch3() {
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        refreshSubject();
        setTitleCenterText(getString(R.string.str_space_109));
    }

    @Override
    public void clickMark() {
        mark();
    }

    /**
     * Each sort change reloads from page 0, so pages fetched under different orders are never
     * mixed in datas.
     */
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
        sort = "last_open_at desc";
        refresh();
    }

    /**
     * Passes the folder bean to the edit screen as the data extra.
     */
    @Override
    public void clickEdit(FileFolderBean data) {
        Intent intent = new Intent(getContext(), SecurityFileFolderEditActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * Deletes the folder without asking for confirmation and reloads page 0 on success. Inside the
     * handler, data is the server response, which shadows the folder parameter of the same name.
     */
    @Override
    public void clickDelete(FileFolderBean data) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("filefolder_id", data.getFilefolder_id());
        SpaceClient.getInstance().post(getContext(), "https://i.space.example/Api/SecurityFileFolder/remove", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data != null && data.getStatus() == 0) {
                    SpaceUtils.showToast(SecurityFileFolderListActivity.this.getContext(), "删除文件夹成功");
                    refresh();
                } else {
                    if (!StringUtil.isEmpty(data.getMessage()))
                        DialogNewActivity.actionStart(SecurityFileFolderListActivity.this, data.getMessage());
                    else {
                        DialogNewActivity.actionStart(SecurityFileFolderListActivity.this.getContext(), "删除文件夹失败");
                    }
                }
            }
        });
    }

    /**
     * Same destination as tapping a folder row.
     */
    @Override
    public void clickFileManage(FileFolderBean data) {
        SecurityFileListActivity.actionStart(this, data);
    }

    /**
     * Posts one subject page of type filefolder using pageIndexSubject and pageCountSuject; uuid
     * is only added when login info exists.
     */
    private void getSubjectList() {
        RequestParams params = new RequestParams();
        if (SpaceApplication.getInstance().getLoginInfo() != null)
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("p", "" + pageIndexSubject);
        params.add("pagesize", String.valueOf(pageCountSuject));
        params.add("type", "filefolder");
        SpaceClient.getInstance().post(this, "https://i.space.example/Api/Subject/get_list", params, new SpaceHttpHandler2<List<SubjectBean>>(this, mode == MODE_INIT) {
            @Override
            public List<SubjectBean> analysisResout(String response) {
                try {
                    List<SubjectBean> list = new ArrayList<SubjectBean>();
                    JSONObject json = new JSONObject(response);
                    int status = json.getInt("status");
                    // total is stored even when status is nonzero.
                    if (json.has("total"))
                        dataCountSubject = json.getInt("total");
                    if (status == 0) {
                        JSONArray array = json.getJSONArray("list");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objTemp = array.getJSONObject(i);
                            SubjectBean taskActivityBean = new Gson().fromJson(objTemp.toString(), SubjectBean.class);
                            list.add(taskActivityBean);
                        }
                    }
                    return list;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            // Failures only run the base handling; the subject grid keeps its current items.
            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
            }

            // Merges like the folder list, except that an empty first page just clears the grid.
            // Subjects have no empty-state view and no pull mode.
            @Override
            public void onGetDataSuccess(List<SubjectBean> data) {
                if (data != null && data.size() > 0) {
                    if (mode == MODE_LOADMORE) {
                        dataSubjects.addAll(data);
                        adapterSubject.notifyDataSetChanged();
                    } else {
                        dataSubjects.clear();
                        dataSubjects.addAll(data);
                        adapterSubject.notifyDataSetChanged();
                    }
                } else {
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

    /**
     * Same as modifySubject: it shows the subject grid, reloads it and sets a literal title
     * instead of a string resource.
     */
    @Override
    public void refreshSubjectData() {
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        refreshSubject();
        setTitleCenterText("主题模式");
    }

    /**
     * mode is the same field the folder request reads, so a folder response arriving after this
     * call is merged as a refresh.
     */
    private void refreshSubject() {
        mode = MODE_REFRESH;
        pageIndexSubject = 0;
        getSubjectList();
    }

    @Override
    public void modifySubject(SubjectBean data) {
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        refreshSubject();
        setTitleCenterText("主题模式");
    }

    /**
     * Focus and the status response can arrive in either order, so both call showSecurityPop;
     * whichever comes second finds both conditions met.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.hasFocus = hasFocus;
        showSecurityPop();
    }

    /**
     * Starts at most one dialog, and only when the status result exists and the window has focus.
     * isShowPop is set before the switch, so a status outside 0, 1 and 2 also ends further
     * attempts without showing anything.
     */
    private void showSecurityPop() {
        if (securityBean != null && hasFocus && !isShowPop) {
            isShowPop = true;
            switch (securityBean.getStatus()) {
                case 0://未登录
                    CommonDialogSecurityLogin.actionStart(this, securityBean);
                    break;
                case 1://未设置密码
                    CommonDialogSecuritySetPassword.actionStart(this, securityBean);
                    break;
                case 2://解锁冷却时间
                    CommonDialogSecurityException.actionStart(SecurityFileFolderListActivity.this, securityBean.getRelease_time());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requires login info, since getUuid is called without a null check. A success response is
     * stored and enables tv_date. Statuses 0, 1 and 2 lead to showSecurityPop, and any other
     * status shows the server message when there is one. Timeout and failure leave securityBean
     * null, so no dialog appears and tv_date stays disabled.
     */
    protected void SecurityGetStatus() {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        SpaceClient.getInstance().post(this, "https://i.space.example/Api/Security/get_status", params, new SpaceHttpHandler<SecurityResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(SecurityResultBean data) {
                securityBean = data;
                tv_date.setEnabled(true);
                if (data != null && data.getStatus() == 0) {
                    showSecurityPop();
                } else {
                    switch (data.getStatus()) {
                        case 1://未设置密码
                        case 2://解锁冷却时间
                            showSecurityPop();
                            break;
                        default:
                            if (!StringUtil.isEmpty(data.getMessage()))
                                DialogNewActivity.actionStart(SecurityFileFolderListActivity.this, data.getMessage());
                            break;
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
     * Callback that finishes this screen.
     */
    @Override
    public void close() {
        finish();
    }

    /**
     * After a successful login, the first folder page is reloaded.
     */
    @Override
    public void loginSuccess() {
        refresh();
    }

    /**
     * Handles request code 3, the number clickRight passes to PermissionTipsActivity. A denial
     * shows a toast; a grant does nothing further, so the caching action must be started again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                try {
                    if (PermissionUtils.isPermissionGranted(grantResults)) {
                    } else {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}
