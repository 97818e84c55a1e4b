/*
 * Shows the signed-in user's albums for one shooting date in a pull-to-refresh list, under a
 * header with totals, delivery counts and import times, and lets the user deliver, pause, copy,
 * delete or send buy reminders for albums. findViews builds the list and header, then initData
 * sets str_date to today and calls refresh. refresh posts a paged album-list request and a second
 * request for the dates that have albums. The date popup, the spinner and the three filter
 * checkboxes change str_date and call refresh again, as does every successful album action. mode
 * and pageIndex hold the paging state, and the list callback reads them to decide between
 * appending and replacing rows.
 */
package cc.xwg.space.ui.ccflash.original;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CCFlashAlbumBean;
import cc.xwg.space.bean.CCFlashAlbumInfoDetailBean;
import cc.xwg.space.bean.CCFlashAlbumInfoResultBean;
import cc.xwg.space.bean.CCFlashAlbumListResultBean;
import cc.xwg.space.bean.CCFlashNetPhoto;
import cc.xwg.space.bean.CopyCCSpaceResultBean;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ICCFlashSelectDateView;
import cc.xwg.space.observer.CCFlashAlBumOberver;
import cc.xwg.space.observer.CCFlashAlbumUserSubject;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.albumNew.AlbumListMoveActivity;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.ccflash.order.CcFlashEstimatedIncomeActivity;
import cc.xwg.space.ui.ccflash.order.CcFlashEstimatedIncomePhotoActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * Besides view and list clicks, this activity receives the row actions handed back by the adapter
 * built in findViews (clickDeliver, clickDeleteAlbum and the rest), observer callbacks such as
 * refreshAlbum and deleteAlbum, and selectDate from the date popup.
 */
public class PhotoLibraryListActivity extends PBaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, CCFlashAlBumOberver,
        IPhotoLibraryView, ICCFlashSelectDateView {
    public String ccid;
    public String user_name;
    public String face_img;
    /**
     * Set to 1 in initData on every start.
     */
    public int content_type;
    public String tag;
    public final static int MODE_INIT = 0;
    public final static int MODE_REFRESH = 1;
    public final static int MODE_LOADMORE = 2;
    /**
     * Records which kind of list request is pending. The success callback appends rows only for
     * MODE_LOADMORE and replaces them for MODE_INIT and MODE_REFRESH, and the failure callbacks
     * roll pageIndex back only for MODE_LOADMORE.
     */
    public int mode;
    /**
     * Page size sent as page_size, and also the threshold hasMore uses to decide whether pull-up
     * paging stays enabled.
     */
    private int pageCount = 20;
    /**
     * Zero-based page sent as page_index. refresh resets it to 0, loadMore increments it, and a
     * failed load-more decrements it so the next pull-up asks for the same page again.
     */
    private int pageIndex = 0;
    private PhotoLibraryListAdapter adapter;
    /**
     * Backing list shared with the adapter. It is changed in place and then handed back through
     * setDataList before every notifyDataSetChanged.
     */
    private List<CCFlashAlbumBean> datas = new ArrayList<CCFlashAlbumBean>();
    private PullToRefreshListView pListView;
    private int dataCount;
    private DisplayImageOptions options = ImageUtils
            .getImageOption(R.drawable.album_loading_2);
    private ImageView image_banner;
    private View header;
    private TextView tv_deliver;
    private TextView tv_deliver_1;
    private TextView tv_result_date;
    private TextView tv_result_date2;
    private LinearLayout layout_result_date2;
    private LinearLayout layout_no_result;
    private TextView tv_no_data;
    private TextView tv_select_date;
    private TextView tv_import_at;
    private TextView tv_not_delivery_count;
    private TextView tv_delivery_count;
    private TextView tv_delivery_count_2;
    private TextView tv_last_time;
    private TextView tv_total;
    private TextView tv_date;
    private TextView tv_insert_album;
    private TextView tv_stop_deliver;
    // 导入相片
    private TextView tv_import_photo;
    private TextView tv_import_photo_1;
    private TextView tv_result;
    private MaterialSpinner spinner;
    private LinearLayout layout_default;
    private RelativeLayout layout_default_1;
    private LinearLayout layout_expand;
    private ImageView iv_expand;
    private CheckBox ck1;
    private CheckBox ck2;
    private CheckBox ck3;
    private LinearLayout layout_date_new;
    private LinearLayout layout_date;
    /**
     * Read from the "isResult" intent extra, false when the extra is absent.
     */
    private boolean isResult = false;
    /**
     * Latest list response with status 0. initViewData fills the header from it, and the import
     * action reads the album start and end times from it, so import does nothing before the first
     * successful load.
     */
    private CCFlashAlbumListResultBean listResultBean;
    /**
     * Dates that have albums, from the album-info request, sorted newest first by
     * MyComparatorDate. Each successful call replaces the whole list.
     */
    private List<CCFlashAlbumInfoDetailBean> details_date = new ArrayList<>();
    /**
     * List actually shown in the date popup: details_date without blank dates, with today
     * prepended when missing. selectDate indexes into this list, so its order must match what the
     * popup displays.
     */
    private List<CCFlashAlbumInfoDetailBean> details_date_new = new ArrayList<>();
    // 选中的日期
    private String str_date;
    private ArrayList<String> dates_2;

    /**
     * Year handed to the date picker. 0 means unset, and clickDate then substitutes the current
     * calendar year. Result code 66 overwrites it with the returned year.
     */
    private int year;
    //移动到
    private CCFlashAlbumBean albumInfo;
    /**
     * Index into details_date_new that the popup shows as selected. -1 means nothing is chosen;
     * the checkboxes set it, and so does the empty-date case in initSpinnerDateData.
     */
    private int select_position = 0;
    /**
     * Dates backing the spinner. initSpinnerDateData clears it, and selectDateData reads the
     * spinner position from it.
     */
    private ArrayList<String> dates;

    /**
     * Starts this screen with the ccid, user_name and face_img extras that initData reads back.
     */
    public static void actionStart(Activity activity, String ccid, String user_name,
                                   String face_img) {
        activity.startActivity(new Intent(activity, PhotoLibraryListActivity.class)
                .putExtra("ccid", ccid).putExtra("user_name", user_name).putExtra("face_img", face_img));
    }

    /**
     * Starts this screen without extras, so ccid, user_name and face_img end up null in initData.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, PhotoLibraryListActivity.class));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_orignal_photo_library_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleCenterText(getString(R.string.str_space_1239_6));
        mode = MODE_INIT;
        ccid = getIntent().getStringExtra("ccid");
        user_name = getIntent().getStringExtra("user_name");
        face_img = getIntent().getStringExtra("face_img");
        tag = getIntent().getStringExtra("key_from");
        isResult = getIntent().getBooleanExtra("isResult", false);
        content_type = 1;
        str_date = DateUtil.getDate();
        initDateView();
        refresh();
        initTitleView();
    }

    @Override
    protected void findViews() {
        findTitleView();
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        // The adapter is created only once and bound to the datas list. Creating a second one here
        // would detach the list from the rows the callbacks update.
        if (adapter == null) {
            adapter = new PhotoLibraryListAdapter(this, datas, this);
            pListView.setAdapter(adapter);
        }
        // The header is inflated against the list for layout inflation but not attached; it is
        // attached below as a list header.
        header = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_list_library_head_view, pListView, false);
        tv_deliver = header.findViewById(R.id.tv_deliver);
        tv_deliver_1 = header.findViewById(R.id.tv_deliver_1);
        tv_import_photo = header.findViewById(R.id.tv_import_photo);
        tv_import_photo_1 = header.findViewById(R.id.tv_import_photo_1);
        tv_import_at = header.findViewById(R.id.tv_import_at);
        tv_delivery_count = header.findViewById(R.id.tv_delivery_count);
        tv_delivery_count_2 = header.findViewById(R.id.tv_delivery_count_2);
        tv_not_delivery_count = header.findViewById(R.id.tv_not_delivery_count);
        tv_last_time = header.findViewById(R.id.tv_last_time);
        tv_result = header.findViewById(R.id.tv_result);
        tv_result_date = header.findViewById(R.id.tv_result_date);
        tv_result_date2 = header.findViewById(R.id.tv_result_date2);
        layout_result_date2 = header.findViewById(R.id.layout_result_date2);
        tv_insert_album = header.findViewById(R.id.tv_insert_album);
        tv_stop_deliver = header.findViewById(R.id.tv_stop_deliver);
        layout_date_new = header.findViewById(R.id.layout_date_new);
        layout_date = header.findViewById(R.id.layout_date);
        tv_select_date = header.findViewById(R.id.tv_select_date);
        tv_date = header.findViewById(R.id.tv_date);
        tv_total = header.findViewById(R.id.tv_total);
        tv_no_data = header.findViewById(R.id.tv_no_data);
        spinner = header.findViewById(R.id.spinner);
        layout_default = header.findViewById(R.id.layout_default);
        layout_default_1 = header.findViewById(R.id.layout_default_1);
        layout_expand = header.findViewById(R.id.layout_expand);
        iv_expand = header.findViewById(R.id.iv_expand);
        ck1 = header.findViewById(R.id.ck1);
        ck2 = header.findViewById(R.id.ck2);
        ck3 = header.findViewById(R.id.ck3);
        layout_no_result = header.findViewById(R.id.layout_no_result);
        image_banner = (ImageView) header.findViewById(R.id.image_banner);
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.photo_banner_2));
        // The header gets AbsListView.LayoutParams, the params type that list children use, and
        // keeps a full-width, content-height size.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params);
        // This header sits above the album rows, which is part of why onItemClick shifts the
        // position before indexing datas.
        pListView.getRefreshableView().addHeaderView(header);
        // A transparent selector removes the pressed highlight from list rows.
        Drawable drawable = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(drawable);
        Drawable leftDrawable = getResources().getDrawable(R.drawable.publish_add_2);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
    }

    /**
     * Fetches the dates that have albums for this user and keeps them newest first. The result is
     * only used when initSpinnerDateData builds the popup. A failed call or a non-zero status
     * leaves the previous list untouched.
     */
    private void getAlbumInfo() {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        SpaceClient.getInstance().post(this, "https://i.api.example/Api24/CcfsAlbum/get_album_info", params, new SpaceHttpHandler<CCFlashAlbumInfoResultBean>(this) {
            @Override
            public void onGetDataSuccess(CCFlashAlbumInfoResultBean json) {
                if (json != null && json.getStatus() == 0 && json.getData() != null) {
                    // The list is cleared before the details are checked, so a successful response
                    // with no details leaves no dates. The popup then shows the "no selectable
                    // dates" dialog instead of opening.
                    if (details_date != null) {
                        details_date.clear();
                    }
                    if (json.getData().getDetails() != null && json.getData().getDetails().size() > 0) {
                        // The response's own list object replaces the field, and the sort then
                        // reorders it in place.
                        details_date = json.getData().getDetails();
                        //按照从大到小进行排序
                        Collections.sort(details_date, new MyComparatorDate());
                    }
                }
            }
        });
    }

    /**
     * Fills the header texts from listResultBean through format strings. It does nothing while no
     * list response has arrived.
     */
    private void initViewData() {
        if (listResultBean != null) {
            String total = getString(R.string.str_space_1239_6_2);
            total = String.format(total, listResultBean.getTotal() + "");
            tv_total.setText(total);
            // The row holding tv_result_date2 appears only when total is above 0, for example
            // total 3 shows it and total 0 hides it. Clicking that text opens the estimated income
            // screen for str_date.
            if (listResultBean.getTotal() > 0) {
                String sign = getString(R.string.str_space_1239_8);
                sign = String.format(sign, listResultBean.getOrder_photo() + "");
                tv_result_date2.setText(sign);
                layout_result_date2.setVisibility(View.VISIBLE);
            } else {
                layout_result_date2.setVisibility(View.GONE);
            }
            // The last delivery and last import texts are overwritten only when the server sends a
            // value. Otherwise the text from an earlier response or from resetDataList stays.
            if (!StringUtil.isEmpty(listResultBean.getDelivery_at())) {
                String delivery_at = getString(R.string.str_space_1243_1);
                delivery_at = String.format(delivery_at, DateUtil.getTimeStr10(listResultBean.getDelivery_at()));
                tv_last_time.setText(delivery_at);
            }
            if (!StringUtil.isEmpty(listResultBean.getLast_import_at())) {
                String last_import_at = getString(R.string.str_space_1243_2);
                last_import_at = String.format(last_import_at, DateUtil.getTimeStr10_1(listResultBean.getLast_import_at()));
                tv_import_at.setText(last_import_at);
            }
            // The same delivered count fills two texts, each with its own format resource.
            String delivery_count = getString(R.string.str_space_1323);
            delivery_count = String.format(delivery_count, listResultBean.getDelivery_count() + "");
            tv_delivery_count.setText(delivery_count);
            String delivery_count_2 = getString(R.string.str_space_1323_1);
            delivery_count_2 = String.format(delivery_count_2, listResultBean.getDelivery_count() + "");
            tv_delivery_count_2.setText(delivery_count_2);
            String not_delivery_count = getString(R.string.str_space_1324);
            not_delivery_count = String.format(not_delivery_count, listResultBean.getNot_delivery_count() + "");
            tv_not_delivery_count.setText(not_delivery_count);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // While the list is visible the position is shifted by two to skip the rows above the
            // data. For example, clicked position 2 maps to datas index 0, and positions 0 and 1
            // fall below 0 and return.
            if (pListView.getVisibility() == View.VISIBLE) {
                position = position - 2;
            }
            if (position < 0) {
                return;
            }
            // An index past the end of datas throws here; the catch prints the exception and
            // nothing else happens.
            CCFlashAlbumBean netDynamic = datas.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the same date popup as tv_select_date and layout_date_new.
        if (id == R.id.layout_default_1) {
            //空间选择日期
            initSpinnerDateData(v);
        } else if (id == R.id.iv_expand) {
            // The popup is given this activity as its click listener, so clicks in it arrive back
            // in this method, which is why the stop and insert branches dismiss it first.
            PopupWindowUtil.getInstance().initCCFlashPhotoMoreMenuView(getContext(), v, this);
        } else if (id == R.id.tv_result_date2) {
            // Each date-bound action shows a "please choose a shooting date" dialog when str_date
            // is empty, for example after a checkbox has reset the page.
            if (StringUtil.isEmpty(str_date)) {
                DialogNewActivity.actionStart(this, "请选择拍摄日期");
                return;
            }
            //预估收入
            CcFlashEstimatedIncomeActivity.actionStart(this, str_date);
        } else if (id == R.id.tv_select_date ||
                id == R.id.layout_date_new) {
            //选择日期
            initSpinnerDateData(v);
        } else if (id == R.id.tv_stop_deliver ||
                id == R.id.tv_stop_deliver_1) {
            //暂停交付
            PopupWindowUtil.getInstance().dismissPopuWindow();
            // The popup is dismissed before the date check, so it closes even when the prompt
            // appears.
            if (StringUtil.isEmpty(str_date)) {
                DialogNewActivity.actionStart(this, "请选择拍摄日期");
                return;
            }
            // The pause request runs only on confirm, and touching outside the dialog does not
            // dismiss it.
            new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pauseDeliveryAllData();
                }
            }).setContent("您确定暂停所有交付吗？")
                    .setOutTouchDismiss(false).create().show();
        } else if (id == R.id.tv_insert_album ||
                id == R.id.tv_insert_album_1) {
            //插入相册
            PopupWindowUtil.getInstance().dismissPopuWindow();
            if (StringUtil.isEmpty(str_date)) {
                DialogNewActivity.actionStart(this, "请选择拍摄日期");
                return;
            }
            AlbumInsertActivity.actionStart(this, str_date);
        } else if (id == R.id.tv_import_photo
                || id == R.id.tv_import_photo_1) {
            //导入相片
            if (StringUtil.isEmpty(str_date)) {
                DialogNewActivity.actionStart(this, "请选择拍摄日期");
                return;
            }
            // Import needs the album date range from the last list response, so this branch does
            // nothing until a list load has succeeded.
            if (listResultBean != null) {
                PhotoFolderListActivity.actionStart(this, str_date, listResultBean.getAlbum_start_at(), listResultBean.getAlbum_end_at());
            }
        } else if (id == R.id.tv_deliver ||
                id == R.id.tv_deliver_1) {
            //交付
            if (StringUtil.isEmpty(str_date)) {
                DialogNewActivity.actionStart(this, "请选择拍摄日期");
                return;
            }
            new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deliveryAllData();
                }
            }).setContent("您确定全部交付吗？")
                    .setOutTouchDismiss(false).create().show();
        }
    }

    /**
     * Goes back to the first page, reloads the album list and also reloads the album dates so the
     * popup includes newly created albums. b only decides the showMessage value passed down to
     * showNoResultView. The list request takes page_index and page_size from the fields, so it
     * sends 0 and pageCount.
     */
    private void refresh(boolean b) {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount * (pageIndex + 1), 0, b);
        getAlbumInfo();
    }

    private void refresh() {
        refresh(true);
    }

    /**
     * Requests the page after the current one. If the request fails, the network callbacks undo
     * the increment.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount, pageIndex, false);
    }

    @Override
    protected void setListener() {
        layout_default_1.setOnClickListener(this);
        layout_date_new.setOnClickListener(this);
        iv_expand.setOnClickListener(this);
        tv_result_date2.setOnClickListener(this);
        tv_select_date.setOnClickListener(this);
        tv_stop_deliver.setOnClickListener(this);
        tv_insert_album.setOnClickListener(this);
        tv_import_photo.setOnClickListener(this);
        tv_import_photo_1.setOnClickListener(this);
        tv_deliver.setOnClickListener(this);
        tv_deliver_1.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        CCFlashAlbumUserSubject.getInstance().registerDataSubject(this);
        // A spinner pick is resolved against the dates list by selectDateData.
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectDateData(position);
            }
        });
        // Pull-down always refreshes. Pull-up is only possible while the list mode is BOTH, which
        // the list callback sets only when hasMore returns true.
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
        // The three checkboxes act as one exclusive group. Unchecking the other two fires their
        // listeners with false, and those listeners do nothing in that case, so only one reset and
        // reload runs.
        ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    ck2.setChecked(false);
                    ck3.setChecked(false);
                    layout_date.setVisibility(View.GONE);
                    // select_position -1 clears the popup highlight. resetDataList also empties
                    // str_date before refresh, so this request carries an empty date parameter.
                    select_position = -1;
                    //重置页面元素
                    resetDataList();
                    //加载全部相册数据
                    refresh();
                }
            }
        });

        // Same behaviour as ck1: it hides the date row, resets the page and reloads with an empty
        // date.
        ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    ck1.setChecked(false);
                    ck3.setChecked(false);
                    layout_date.setVisibility(View.GONE);
                    select_position = -1;
                    //重置页面元素
                    resetDataList();
                    //加载全部相册数据
                    refresh();
                }
            }
        });

        // Unlike the other two, this keeps the date row as it is and opens the date popup instead
        // of loading. The list stays empty until selectDate picks a date and calls refresh.
        ck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    ck1.setChecked(false);
                    ck2.setChecked(false);
                    select_position = -1;
                    //重置页面元素
                    resetDataList();
                    //加载数据
                    initSpinnerDateData(ck3);
                }
            }
        });
    }

    /**
     * Posts the paged album-list request for str_date and applies the response to the header, the
     * rows and the pull mode. The page parameters come from this.pageIndex and pageCount, and uuid
     * is added only while login info exists. showMessage is only forwarded to showNoResultView.
     */
    private void getDateList(int pageSize, int pageIndex, boolean showMessage) {
        RequestParams params = new RequestParams();
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        params.add("page_index", String.valueOf(this.pageIndex));
        params.add("page_size", String.valueOf(pageCount));
        params.add("date", str_date);
        SpaceClient.getInstance().post(this, "https://i.api.example/Api24/CcfsAlbum/get_album_list", params, new SpaceHttpHandler<CCFlashAlbumListResultBean>(this) {

            @Override
            public void onGetDataSuccess(CCFlashAlbumListResultBean json) {
                // nets starts as an empty list, so a null list in the response is handled the same
                // way as an empty page.
                List<CCFlashAlbumBean> nets = new ArrayList<>();
                if (json != null && json.getStatus() == 0) {
                    // The response is stored before the header is redrawn, so initViewData and the
                    // import action both see the newest totals and date range.
                    listResultBean = json;
                    initViewData();
                    if (json != null && json.getList() != null && json.getList().size() > 0) {
                        nets = json.getList();
                    }

                    pListView.onRefreshComplete();
                    layout_no_result.setVisibility(View.GONE);
                    // With pageCount 20, a page of 20 rows keeps pull-up enabled (BOTH), while a
                    // page of 7 rows or an empty page allows only pull-down.
                    if (!hasMore(nets)) {
                        pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    if (nets != null && nets.size() > 0) {
                        // Load-more appends to the rows already shown; init and refresh replace
                        // all rows with this page.
                        if (mode == MODE_LOADMORE) {
                            datas.addAll(nets);
                            adapter.setDataList(datas);
                            adapter.notifyDataSetChanged();
                        } else {
                            datas.clear();
                            datas.addAll(nets);
                            adapter.setDataList(datas);
                            adapter.notifyDataSetChanged();
                        }
                        tv_no_data.setVisibility(View.GONE);
                    } else {
                        // An empty first page clears any old rows and shows the no-data text. An
                        // empty later page keeps the rows already loaded and only hides the
                        // empty-state views.
                        if (PhotoLibraryListActivity.this.pageIndex == 0) {
                            if (datas != null && datas.size() > 0) {
                                datas.clear();
                                adapter.setDataList(datas);
                                adapter.notifyDataSetChanged();
                            }
                            showNoResultView(showMessage);
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            layout_no_result.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.GONE);
                        }
                    }
                } else {
                    //获取数据异常
                    pListView.onRefreshComplete();
                    if (json != null && !StringUtil.isEmpty(json.getMessage())) {
                        SpaceUtils.showToast(PhotoLibraryListActivity.this, json.getMessage());
                    } else {
                        SpaceUtils.showToast(PhotoLibraryListActivity.this, "获取数据失败，请重试！");
                    }
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                pListView.onRefreshComplete();
                if (mode == MODE_LOADMORE) {
                    PhotoLibraryListActivity.this.pageIndex--;
                }
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                pListView.onRefreshComplete();
                if (mode == MODE_LOADMORE) {
                    PhotoLibraryListActivity.this.pageIndex--;
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Opens the permission tips screen with code 3 only when external storage write permission is
     * missing; otherwise it does nothing.
     */
    private void clickRight() {
        if (!PermissionUtils.isGranted(PhotoLibraryListActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionTipsActivity.actionStart(this, 3, "");
        }
    }

    /**
     * A page counts as "has more" only when it holds at least pageCount rows and its size is a
     * multiple of pageCount. With pageCount 20, sizes 20 and 40 give true, while 0, 19 and 25 give
     * false. A null list gives false.
     */
    protected boolean hasMore(List<CCFlashAlbumBean> datas) {
        if (datas == null) {
            return false;
        }
        if (datas.size() < pageCount) {
            return false;
        }
        if (datas.size() % pageCount == 0) {
            return true;
        }
        return false;
    }

    private void initTitleView() {
        tvTitleBack.setText(getString(R.string.str_back_1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        CCFlashAlbumUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Stores the returned year, which becomes 0 when the extra is missing, and reloads
                // the list.
                case 66:
                    year = data.getIntExtra("year", 0);
                    refresh();
                    break;
                // Request code 108 is the album picker started by clickCopyCcspace. The dialog
                // names the chosen target album, and on confirm copyContentRequest copies from
                // albumInfo, the source, into the target's album id.
                case 108:
                    NetAlbumInfoNew album = (NetAlbumInfoNew) data.getSerializableExtra("data");
                    new CommonDialogNew2.Builder(PhotoLibraryListActivity.this).setContent("您确定复制图片到相册《" + album.getTitle() + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (album != null) {
                                if (!StringUtil.isEmpty(album.getAlbum_id())) {
                                    copyContentRequest(album.getAlbum_id());
                                }
                            }
                        }
                    }).show();
                    break;
            }
        }
    }

    private void clickDate() {
        // 0 means no year is chosen yet, so the picker opens on the current calendar year.
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        DatePickerAcitivity.actionStart(this, year);
    }

    /**
     * 没有相片显示界面
     */
    private void showNoResultView(boolean b) {
        try {
            tv_no_data.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] PERMISSIONS, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, PERMISSIONS, grantResults);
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

    @Override
    public void clickCheck(CCFlashAlbumBean albumBean) {
        if (albumBean != null && !StringUtil.isEmpty(albumBean.getAlbum_id())) {
            Intent intent = new Intent();
            intent.putExtra("data", albumBean);
            intent.setClass(PhotoLibraryListActivity.this, PhotoPeriodActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void clickDeliver(CCFlashAlbumBean netAlbumInfo) {
        String content = "您确定交付吗？";
        if (netAlbumInfo != null && netAlbumInfo.getStatus() == 2) {
            content = "您确定恢复交付吗？";
        }
        new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryData(netAlbumInfo);
            }
        }).setContent(content)
                .setOutTouchDismiss(false).create().show();

    }

    //创建日期选择弹框
    private void initSpinnerDateData(View v) {
        // Rebuilds the popup's date list from details_date and shows it anchored to v, or reports
        // that no dates are available.
        try {
            if (dates == null) {
                dates = new ArrayList<>();
            }
            // The three lists are reused and emptied rather than replaced, so any earlier
            // references to them stay valid.
            if (dates != null && dates.size() > 0) {
                dates.clear();
            }

            if (dates_2 == null) {
                dates_2 = new ArrayList<>();
            }
            if (dates_2 != null && dates_2.size() > 0) {
                dates_2.clear();
            }

            if (details_date_new == null) {
                details_date_new = new ArrayList<>();
            }
            if (details_date_new != null && details_date_new.size() > 0) {
                details_date_new.clear();
            }

            // When details_date is empty, today is not added either, so details_date_new stays
            // empty and the else branch below shows the "no selectable shooting dates" dialog.
            if (details_date != null && details_date.size() > 0) {
                boolean is_today = false;
                for (CCFlashAlbumInfoDetailBean bean : details_date) {
                    if (bean != null && !StringUtil.isEmpty(bean.getDate())) {
                        details_date_new.add(bean);
                        // Matching is exact string equality with DateUtil.getDate(). If the server
                        // list holds yesterday and two days ago, today is missing, so it is
                        // inserted at index 0 and those entries move to indices 1 and 2.
                        if (bean.getDate().equals(DateUtil.getDate())) {
                            is_today = true;
                        }
                    }
                }
                if (!is_today) {
                    //列表中没有今天时补在最前面
                    CCFlashAlbumInfoDetailBean detailBean = new CCFlashAlbumInfoDetailBean();
                    detailBean.setDate(DateUtil.getDate());
                    details_date_new.add(0, detailBean);
                }
            }

            // select_position is passed in so the popup can mark the current choice, and the popup
            // reports picks back through selectDate.
            if (details_date_new != null && details_date_new.size() > 0) {
                //开始弹框
                PopupWindowUtil.getInstance().initCCFlashSelectTimeView(this, v, details_date_new, this, select_position);
            } else {
                // With no dates, the selection is cleared and the date row is hidden before the
                // dialog appears.
                select_position = -1;
                layout_date.setVisibility(View.GONE);
                DialogNewActivity.actionStart(getContext(), "暂无可选的拍摄日期");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //按开始时间降序排列
    public class MyComparator implements Comparator<Object> {
        /**
         * Exposed through getHashSet and clear; compare never reads or writes it.
         */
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
        public int compare(Object o1, Object o2) {
            try {
                if (o1 instanceof CCFlashAlbumBean && o2 instanceof CCFlashAlbumBean) {
                    CCFlashAlbumBean album1 = (CCFlashAlbumBean) o1;
                    CCFlashAlbumBean album2 = (CCFlashAlbumBean) o2;
                    long date = DateUtil.getTimedate2(album1.getStart_at());
                    long date2 = DateUtil.getTimedate2(album2.getStart_at());
                    if (date == date2) {
                        return 0;
                    } else if (date < date2) {
                        return 1;
                    } else if (date > date2) {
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

    //根据日期重新排列
    public class MyComparatorDate implements Comparator<Object> {
        private HashSet<String> set;

        public MyComparatorDate() {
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
        public int compare(Object o1, Object o2) {
            try {
                if (o1 instanceof CCFlashAlbumInfoDetailBean && o2 instanceof CCFlashAlbumInfoDetailBean) {
                    CCFlashAlbumInfoDetailBean detail1 = (CCFlashAlbumInfoDetailBean) o1;
                    CCFlashAlbumInfoDetailBean detail2 = (CCFlashAlbumInfoDetailBean) o2;
                    long date = DateUtil.timeToLong4(detail1.getDate());
                    long date2 = DateUtil.timeToLong4(detail2.getDate());
                    if (date == date2) {
                        return 0;
                    } else if (date > date2) {
                        return -1;
                    } else if (date < date2) {
                        return 1;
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
     * Takes the spinner position as an index into dates, updates the header and spinner text, and
     * reloads. A negative position or an empty dates list only clears str_date, and an index past
     * the end is caught and printed.
     */
    private void selectDateData(int position) {
        try {
            if (position >= 0 && dates != null && dates.size() > 0) {
                str_date = dates.get(position);
                initDateView();
                spinner.setText(DateUtil.getTimeStr132(str_date));
                refresh();
            } else {
                str_date = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //全部交付
    public void deliveryAllData() {
        if (StringUtil.isEmpty(str_date)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请选择拍摄日期");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("date", str_date);
        SpaceClient.getInstance().post(getContext(), "https://i.api.example/Api24/CcfsAlbum/delivery_album_by_date", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(BaseBean json) {
                if (json != null && json.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "交付成功");
                    refresh();
                } else {
                    if (json != null && !StringUtil.isEmpty(json.getMessage())) {
                        // On this failure path the list is reloaded before the server message is
                        // shown.
                        refresh();
                        DialogNewActivity.actionStart(PhotoLibraryListActivity.this, json.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getApplicationContext(), "交付失败");
                    }
                }
            }
        });
    }

    //全部暂停交付
    public void pauseDeliveryAllData() {
        if (StringUtil.isEmpty(str_date)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请选择拍摄日期");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("date", str_date);
        SpaceClient.getInstance().post(getContext(), "https://i.api.example/Api24/CcfsAlbum/pause_album_by_date", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(BaseBean json) {
                if (json != null && json.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "暂停交付成功");
                    //刷新页面
                    refresh();
                } else {
                    if (json != null && !StringUtil.isEmpty(json.getMessage())) {
                        DialogNewActivity.actionStart(PhotoLibraryListActivity.this, json.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getApplicationContext(), "暂停交付失败");
                    }
                }
            }
        });
    }

    /**
     * Delivers or resumes one album; both use the same request. The success toast is chosen from
     * the status the album had before the request, so status 2 reads "resume succeeded". Albums
     * without an id send nothing.
     */
    public void deliveryData(CCFlashAlbumBean netAlbumInfo) {
        if (netAlbumInfo != null && !StringUtil.isEmpty(netAlbumInfo.getAlbum_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("album_id", netAlbumInfo.getAlbum_id());
            SpaceClient.getInstance().post(getContext(), "https://i.api.example/Api24/CcfsAlbum/delivery_album", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
                @Override
                public void onGetDataSuccess(BaseBean json) {
                    if (json != null && json.getStatus() == 0) {
                        if (netAlbumInfo.getStatus() == 2) {
                            SpaceUtils.showToast(getContext(), "恢复交付成功");
                        } else {
                            SpaceUtils.showToast(getContext(), "交付成功");
                        }
                        refresh();
                    } else {
                        if (json != null && !StringUtil.isEmpty(json.getMessage())) {
                            DialogNewActivity.actionStart(PhotoLibraryListActivity.this, json.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "交付失败");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void clickModifyPrice(CCFlashAlbumBean albumBean) {
        if (albumBean != null && !StringUtil.isEmpty(albumBean.getAlbum_id())) {
            ModifyPhotoPriceActivity.actionStart(this, albumBean);
        }
    }

    @Override
    public void refreshPhoto(CCFlashNetPhoto netPhoto) {
    }

    /**
     * 打开迅闪客户小程序
     */
    @Override
    public void clickCCFlashOpen(CCFlashAlbumBean albumBean) {
        if (albumBean != null) {
            if (albumBean.getMp() != null) {
                SpaceUtils.openWebchatMiniProgram(PhotoLibraryListActivity.this, albumBean.getMp());
            }
        }
    }

    @Override
    public void clickCopyDeliveryLink(CCFlashAlbumBean albumBean) {
        if (albumBean != null && !StringUtil.isEmpty(albumBean.getAlbum_id())) {
            if (albumBean.getMp() != null) {
                albumBean.getMp().setTitle(albumBean.getName());
                SpaceUtils.shareCCFlashTransferMiniProgram(PhotoLibraryListActivity.this, albumBean.getMp());
            }
        }
    }
    @Override
    public void clickCopyCcspace(CCFlashAlbumBean albumBean) {
        this.albumInfo = albumBean;
        Intent view = new Intent(this, AlbumListMoveActivity.class);
        view.putExtra("isResult", true);
        view.putExtra("from", "from_work_detail");
        startActivityForResult(view, 108);
    }

    @Override
    public void clickPauseDeliver(CCFlashAlbumBean albumBean) {
        new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseDeliveryData(albumBean);
            }
        }).setContent("您确定暂停交付吗？")
                .setOutTouchDismiss(false).create().show();
    }

    //暂停交付
    public void pauseDeliveryData(CCFlashAlbumBean albumBean) {
        if (albumBean != null && !StringUtil.isEmpty(albumBean.getAlbum_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("album_id", albumBean.getAlbum_id());
            SpaceClient.getInstance().post(getContext(), "https://i.api.example/Api24/CcfsAlbum/pause_delivery_album", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
                @Override
                public void onGetDataSuccess(BaseBean json) {
                    if (json != null && json.getStatus() == 0) {
                        SpaceUtils.showToast(getContext(), " 暂停交付成功");
                        refresh();
                    } else {
                        if (json != null && !StringUtil.isEmpty(json.getMessage())) {
                            DialogNewActivity.actionStart(PhotoLibraryListActivity.this, json.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "暂停交付失败");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void refreshAlbum() {
        refresh(false);
    }

    /**
     * Copies the photos of the album stored in albumInfo into the cloud album albumId. Nothing is
     * sent unless albumInfo has an album id.
     */
    private void copyContentRequest(String albumId) {
        if (albumInfo != null && !StringUtil.isEmpty(albumInfo.getAlbum_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("ccfs_album_id", albumInfo.getAlbum_id());
            params.put("cloud_album_id", albumId);
            SpaceClient.getInstance().post(this, "https://i.api.example/Api24/CcfsAlbum/copy_to_cloud_album", params, new SpaceHttpHandler<CopyCCSpaceResultBean>(this, true) {

                @Override
                public void onGetDataSuccess(CopyCCSpaceResultBean json) {
                    if (json != null && json.getStatus() == 0) {
                        // A count above zero names the number copied, for example 5 gives
                        // "复制成功5张照片". A zero count or missing data reports that the photos were
                        // already copied.
                        if (json.data != null && json.data.getCount() > 0) {
                            SpaceUtils.showToast(getApplicationContext(), "复制成功" + json.data.getCount() + "张照片");
                        } else {
                            SpaceUtils.showToast(getApplicationContext(), "已复制");
                        }
                    } else {
                        if (json != null && !StringUtil.isEmpty(json.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), json.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "复制失败");
                        }
                    }
                }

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

    @Override
    public void clickInsertAlbum(CCFlashAlbumBean albumBean) {
        if (albumBean != null && !StringUtil.isEmpty(albumBean.getAlbum_id())) {
            AlbumInsertActivity.actionStart(this, albumBean);
        }
    }

    private void initCacheStatusView() {
    }

    /**
     * Always empties str_date. Rows and header texts are cleared, and the total is reset to 0,
     * only when the list currently has rows; otherwise the header keeps its last values.
     */
    private void resetDataList() {
        str_date = "";
        if (datas != null && datas.size() > 0) {
            datas.clear();
            adapter.setDataList(datas);
            adapter.notifyDataSetChanged();
            String total = getString(R.string.str_space_1239_6_2);
            total = String.format(total, "0" + "");
            tv_total.setText(total);
            tv_import_at.setText("");
            tv_delivery_count.setText("");
            tv_delivery_count_2.setText("");
            tv_not_delivery_count.setText("");
        }
    }

    public void setPublishText() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void clickDeleteAlbum(CCFlashAlbumBean albumBean) {
        deleteAlbumRequest(albumBean);
    }

    /**
     * Deletes one album and reloads the list on success. Albums without an id send nothing.
     */
    public void deleteAlbumRequest(CCFlashAlbumBean albumBean) {
        if (albumBean != null && !StringUtil.isEmpty(albumBean.getAlbum_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("album_id", albumBean.getAlbum_id());
            SpaceClient.getInstance().post(getContext(), "https://i.api.example/Api24/CcfsAlbum/delete_album", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
                @Override
                public void onGetDataSuccess(BaseBean json) {
                    if (json != null && json.getStatus() == 0) {
                        SpaceUtils.showToast(getContext(), "删除相册成功");
                        refresh();
                    } else {
                        if (json != null && !StringUtil.isEmpty(json.getMessage())) {
                            DialogNewActivity.actionStart(PhotoLibraryListActivity.this, json.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "删除相册失败");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void deleteAlbum(CCFlashAlbumBean albumBean) {
        refresh();
    }

    @Override
    public void clickRemindPay(CCFlashAlbumBean flashAlbumBean) {
        if (flashAlbumBean != null && !StringUtil.isEmpty(flashAlbumBean.getAlbum_id())) {
            switch (flashAlbumBean.getStatus()) {
                case 1:
                    new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            remindBuyRequest(flashAlbumBean);
                        }
                    }).setContent("您确定提醒客户选购吗？").setOutTouchDismiss(false).create().show();
                    break;
                // Inside this case the status is 2, so the inner check always holds and the dialog
                // is always shown.
                case 2:
                    if (flashAlbumBean.getStatus() != 1) {
                        DialogNewActivity.actionStart(this, "暂停交付，请先恢复交付该相册。");
                    }
                    break;
                // Covers every status other than 1 and 2, so the dialog is always shown here too.
                default:
                    if (flashAlbumBean.getStatus() != 1) {
                        DialogNewActivity.actionStart(this, "未交付，请先交付该相册。");
                    }
                    break;
            }
        }
    }

    /**
     * Sends the buy-reminder message for one album and reloads the list on success. Albums without
     * an id send nothing.
     */
    public void remindBuyRequest(CCFlashAlbumBean flashAlbumBean) {
        if (flashAlbumBean != null && !StringUtil.isEmpty(flashAlbumBean.getAlbum_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("album_id", flashAlbumBean.getAlbum_id());
            SpaceClient.getInstance().post(getContext(), "https://i.api.example/Api24/CcfsAlbum/send_album_subscribe_message", params, new SpaceHttpHandler<BaseBean>(getContext(), true) {
                @Override
                public void onGetDataSuccess(BaseBean json) {
                    if (json != null && json.getStatus() == 0) {
                        SpaceUtils.showToast(getContext(), "提醒客户选购成功");
                        refresh();
                    } else {
                        if (json != null && !StringUtil.isEmpty(json.getMessage())) {
                            DialogNewActivity.actionStart(PhotoLibraryListActivity.this, json.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "提醒客户选购失败");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void clickCheckOrder(CCFlashAlbumBean albumBean) {
        if (albumBean != null && !StringUtil.isEmpty(albumBean.getAlbum_id())) {
            //交付任务详情
            CcFlashEstimatedIncomePhotoActivity.actionStart(this, albumBean.getAlbum_id(), 3, albumBean);
        }
    }

    @Override
    public void selectDate(int position) {
        if (position >= 0 && details_date_new != null && details_date_new.size() > 0 && position < details_date_new.size()) {
            select_position = position;
            CCFlashAlbumInfoDetailBean dateBean = details_date_new.get(position);
            // An entry with a blank date changes nothing, although select_position has already
            // moved to it.
            if (dateBean != null && !StringUtil.isEmpty(dateBean.getDate())) {
                str_date = dateBean.getDate();
                initDateView();
                layout_date.setVisibility(View.VISIBLE);
                tv_select_date.setText(DateUtil.getTimeStr132(dateBean.getDate()));
                //请求数据
                refresh();
            }
        } else {
            // An invalid pick while nothing is selected shows the date row with a "please choose"
            // label; with an earlier selection, nothing changes.
            if (select_position == -1) {
                layout_date.setVisibility(View.VISIBLE);
                tv_select_date.setText("请选择");
            }
        }
    }

    /**
     * Shows the fixed "today" resource text when str_date equals today's date, and the formatted
     * date otherwise. An empty str_date leaves the previous text.
     */
    private void initDateView() {
        LogUtils.error("i3.api.example  str_date: " + str_date);
        if (!StringUtil.isEmpty(str_date)) {
            if (str_date.equals(DateUtil.getDate())) {
                tv_date.setText(getString(R.string.str_space_399));
            } else {
                tv_date.setText(DateUtil.getTimeStr132(str_date));
            }
        }
    }
}
