/*
 * Shows a paged list of album orders. A header above the pull-to-refresh list holds four
 * date-range checkboxes that act as one choice, a custom start/end date row, two sort labels and a
 * result summary. Each filter change, sort tap, pull-down or returned date goes through refresh(),
 * which resolves the date range from the checked box and resets paging; pull-up goes through
 * loadMore(). Both end in getDateList, which posts the shared filter fields (dates, order_field,
 * order_direction, pageIndex, pageCount) and merges the reply into the datas list the adapter
 * renders. findViews must run before setListener and refresh, since both read the header views it
 * creates.
 */
package cc.xwg.space.ui.ccflash.order;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CCFlashAlbumBean;
import cc.xwg.space.bean.CCFlashAlbumInfoBean;
import cc.xwg.space.bean.CCFlashAlbumOrderBean;
import cc.xwg.space.bean.CCFlashAlbumOrderListResultBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderSearchActivity extends PBaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener{

    /**
     * mode takes one of these values. Only MODE_LOADMORE changes how a successful reply is merged:
     * its rows are appended instead of replacing the list.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;


    private View header;
    private PullToRefreshListView pListView;

    /**
     * Sent as page_size, and also the size that hasMore compares each reply against.
     */
    private int pageCount = 20;
    /**
     * Zero-based page counter. refresh resets it to 0, loadMore increments it before requesting,
     * and onLoadFailed rolls it back when that request fails. getDateList sends it as page_index.
     */
    private int pageIndex = 0;
    public int mode;
    /**
     * One list instance shared with the adapter: it is passed at construction and handed back
     * through setDataList, and replies are cleared into or appended to it in place.
     */
    private List<CCFlashAlbumOrderBean> datas = new ArrayList<CCFlashAlbumOrderBean>();
    private OrderSearchListAdapter adapter;
    private DisplayImageOptions options = ImageUtils.getImageOption(R.drawable.album_loading_2);
    public int content_type;
    public String tag;
    public String ccid;
    public String user_name;
    public String face_img;

    private boolean isResult=false;


    private ArrayList<String> dates;
    private CheckBox ck1,ck2 ,ck3,ck4;
    private TextView tv_start_time,tv_end_time,tv_result;

    private TextView tv_pay_at,tv_photo_at;

    private LinearLayout layout_date_2 ,layout_no_result;
    /**
     * Sort key and direction sent with every request. onClick switches the field between "time"
     * and "album_start_at", and both choices set "desc".
     */
    private String order_field = "time";
    private String order_direction = "desc";

    /**
     * 带用户信息启动订单查询
     */
    public static void actionStart(Activity context, String ccid, String user_name,String face_img) {
        // The extra keys match those initData reads. key_from and isResult are not set here, so
        // initData gets null and false for them.
        context.startActivity(new Intent(context, OrderSearchActivity.class)
                .putExtra("ccid", ccid).putExtra("user_name", user_name)
                .putExtra("face_img", face_img));
    }


    /**
     * Starts with no user extras, so ccid, user_name and face_img read as null in initData.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, OrderSearchActivity.class));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_orignal_photo_library_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(getString(R.string.str_space_1293));

        // Stays MODE_INIT only if refresh at the end of this method returns early for a missing
        // custom date; otherwise refresh switches it to MODE_REFRESH.
        mode = MODE_INIT;
        ccid = getIntent().getStringExtra("ccid");
        user_name = getIntent().getStringExtra("user_name");
        face_img = getIntent().getStringExtra("face_img");
        tag=getIntent().getStringExtra("key_from");
        isResult= getIntent().getBooleanExtra("isResult",false);
        content_type= 1;
        // Needs the header checkboxes created in findViews, because refresh reads them to pick the
        // date range.
        refresh();//加载数据
    }


    @Override
    protected void findViews() {
        findTitleView();
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        // The adapter is created once and bound to datas; later replies only mutate that list and
        // notify.
        if (adapter == null) {
            adapter = new OrderSearchListAdapter(this, this.datas) ;
            pListView.setAdapter(adapter);
        }

            // Inflated against the list so layout attributes resolve, but not attached (false),
            // because addHeaderView attaches it below.
            header = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_ccflash_order_search_head_view, pListView, false);
            layout_date_2 = (LinearLayout) header.findViewById(R.id.layout_date_2);

            ck1 = (CheckBox)header. findViewById(R.id.ck1);
            ck2 = (CheckBox)header. findViewById(R.id.ck2);
            ck3 = (CheckBox) header.findViewById(R.id.ck3);
            ck4 = (CheckBox) header.findViewById(R.id.ck4);
            tv_start_time=(TextView)header.findViewById(R.id.tv_start_time);
            tv_end_time=(TextView)header.findViewById(R.id.tv_end_time);

            tv_result=(TextView)header.findViewById(R.id.tv_result);
            tv_pay_at=(TextView)header.findViewById(R.id.tv_pay_at);
            tv_photo_at =(TextView)header.findViewById(R.id.tv_photo_at);
            layout_no_result=(LinearLayout)header.findViewById(R.id.layout_no_result);

            // ListView header rows are laid out with AbsListView.LayoutParams, so the inflated
            // params are replaced before the header is added.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(params);
            pListView.getRefreshableView().addHeaderView(header);

        // A transparent selector suppresses the row press highlight.
        Drawable selector = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(selector);
        Drawable drawable = getResources().getDrawable(R.drawable.publish_add_2);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());



    }

    private String str_date;
    private String str_start_date;
    private String str_end_date;
    private void initViewData() {
        if (infoBean != null) {
            if (!StringUtil.isEmpty(infoBean.getDelivery_at())) {
                String resultText = String.format(getString(R.string.str_space_1243_1), DateUtil.getTimeStr10(infoBean.getDelivery_at()));
            }
        }
    }

    private CCFlashAlbumBean albumInfo;
    private CCFlashAlbumInfoBean infoBean;

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        try {
            pListView.getVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClickPublish() {

    }


    public void setPublishText() {


    }

    @Override
    public void onClick(View v) {
        // Date taps open the picker with selectType 1 (start) or 2 (end). Case 88 in
        // onActivityResult routes the returned date by that same value.
        switch (v.getId()) {

            case R.id.tv_end_time://选择 结束 时间
                DatePickerAcitivity.actionStartSelectType(this,2);
                break;
            case R.id.tv_start_time://选择开始时间
                DatePickerAcitivity.actionStartSelectType(this,1);
                break;
            // Switching sort recolours the labels and reloads from page 0 with the current date
            // filter.
            case R.id.tv_pay_at://按支付时间排序
                order_field="time";
                order_direction="desc";
                initUploadFileNameFsizeView();
                refresh();
                break;
            case R.id.tv_photo_at://按拍摄时间排序
                order_field="album_start_at";
                order_direction="desc";
                initUploadFileNameFsizeView();
                refresh();
                break;


        }


    }

    /**
     * Takes the date range from the first checked box, in ck1 to ck4 order, then restarts paging.
     * With no box checked, the previous str_start_date and str_end_date are reused unchanged.
     */
    private void refresh() {

        // ck1 and ck2 each use one DateUtil date as both the start and the end, giving a
        // single-day range.
        if (ck1.isChecked()){
            str_date= DateUtil.getDate();
            str_start_date= DateUtil.getDate();
            str_end_date= DateUtil.getDate();


        }else if (ck2.isChecked()){
            str_date= DateUtil.getDate1();
            str_start_date= DateUtil.getDate1();
            str_end_date= DateUtil.getDate1();


        }else if (ck3.isChecked()){
            // ck3 spans from DateUtil's month start to its month end.
            str_date= DateUtil.getDateMonthStart();
            str_start_date=DateUtil.getDateMonthStart();
            str_end_date=DateUtil.getDateMonthEnd();

        }else  if (ck4.isChecked()){
            if (StringUtil.isEmpty(str_start_date)){
                DialogNewActivity.actionStart(getContext(),"请选择开始时间");
                return;
            }
            if (StringUtil.isEmpty(str_end_date)){
                DialogNewActivity.actionStart(getContext(),"请选择结束时间");

                return;
            }
        }

        mode = MODE_REFRESH;
        pageIndex = 0;
        // pageNum 0 means a failed refresh never rolls pageIndex back in onLoadFailed.
        getDateList( pageCount * (1 + 0), 0);

    }

    /**
     * Advances pageIndex before the request so getDateList sends the next page; onLoadFailed
     * undoes this if the request fails. Example: after pages 0 and 1, a pull-up sets pageIndex to
     * 2 and requests page 2.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex ++;
        getDateList( pageCount, pageIndex);
    }

    /**
     * Stops the pull animation. Only when the failed request was a load-more for the page still
     * current does it step pageIndex back, so the next pull-up retries that page: pageNum 3 with
     * pageIndex 3 becomes 2. A refresh passes 0 and leaves the index at 0.
     */
    private void onLoadFailed(int pageNum) {
        pListView.onRefreshComplete();
        if (pageNum > 0 && pageIndex == pageNum) {
            pageIndex = pageNum - 1;
        }
    }

    @Override
    protected void setListener() {

        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);

        tv_pay_at.setOnClickListener(this);
        tv_photo_at.setOnClickListener(this);

        // Pull-down restarts from page 0 and pull-up fetches the next page. After each successful
        // reply, hasMore sets which pull directions are enabled.
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();//上拉加载更多
            }
        });
        pListView.setOnItemClickListener(this);
        tvTitleRight.setOnClickListener(this);

        // The four checkboxes behave as a radio group. Checking one unchecks the rest, whose own
        // listeners then see isChecked false and do nothing, so only the newly checked box
        // triggers a refresh.
        ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    ck2.setChecked(false);
                    ck3.setChecked(false);
                    ck4.setChecked(false);
                    layout_date_2.setVisibility(View.GONE);
                    refresh();
                }
            }
        });
        ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    ck1.setChecked(false);
                    ck3.setChecked(false);
                    ck4.setChecked(false);
                    layout_date_2.setVisibility(View.GONE);
                    refresh();
                }
            }
        });
        ck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    ck1.setChecked(false);
                    ck2.setChecked(false);
                    ck4.setChecked(false);
                    layout_date_2.setVisibility(View.GONE);
                    refresh();
                }
            }
        });

        // The custom range shows the start/end row and clears both dates, but does not refresh.
        // The request waits until onActivityResult has both dates.
        ck4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    ck1.setChecked(false);
                    ck2.setChecked(false);
                    ck3.setChecked(false);
                    layout_date_2.setVisibility(View.VISIBLE);
                    str_start_date = "";
                    str_end_date = "";
                }
            }
        });
    }


    /**
     * Posts the current filter, sort and paging fields, and merges a successful reply according to
     * mode. pageNum is captured so the failure paths can pass it to onLoadFailed.
     */
    private void getDateList( int pageSize, final int pageNum) {

        RequestParams params = new RequestParams();

        // Without a login, the request goes out without uuid.
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        // page_index and page_size come from the pageIndex and pageCount fields.
        params.add("page_index", pageIndex+"");
        params.add("page_size", pageCount+"");

        params.add("album_start_date",str_start_date);
        params.add("album_end_date",str_end_date);


        params.add("order_field",order_field );

        params.add("order_direction", order_direction);



        SpaceClient.getInstance().post(this, "https://i.orders.example/Api24/CcfsAlbum/get_album_order_list", params, new SpaceHttpHandler<CCFlashAlbumOrderListResultBean>(this) {

            @Override
            public void onGetDataSuccess(CCFlashAlbumOrderListResultBean result) {

                ArrayList<CCFlashAlbumOrderBean> rbList = new ArrayList<CCFlashAlbumOrderBean>();

                // Status 0 means success. Any other status, or a null result, shows a toast and
                // ends the pull through onLoadFailed; the list and pull mode stay unchanged.
                if (result != null && result.getStatus() == 0) {
                    // Summary line built from the reply's photo count and price. It is written
                    // before the list is checked, so it updates even for an empty page.
                    String  resultText = String.format(getString(R.string.str_space_1296),""+result.getPhoto_count(),result.getPrice());
                    tv_result.setText(resultText);

                    // A missing or empty list leaves rbList as an empty list, which the code below
                    // treats as an empty page.
                    if (result != null && result.getList() != null &&result.getList().size()>0) {
                        rbList = result.getList();
                    }


                    // Ends the pull animation on success. The error and network branches below end
                    // it through onLoadFailed.
                    pListView.onRefreshComplete();
                    layout_no_result.setVisibility(View.GONE);

                    // 设置 上拉 下拉
                    if (!hasMore(rbList)) {
                        pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    if (rbList != null && rbList.size() > 0) {
                        // Load-more appends to the rows already shown; a refresh or init replaces
                        // them.
                        if (mode == MODE_LOADMORE) {
                            datas.addAll(rbList);
                            adapter.setDataList(datas);
                            adapter.notifyDataSetChanged();
                        } else {
                            datas.clear();
                            datas.addAll(rbList);
                            adapter.setDataList(datas);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty first page clears any rows left from an earlier filter; an
                        // empty later page keeps the rows already loaded.
                        if (pageIndex == 0) {

                            if (datas != null && datas.size() > 0) {
                                datas.clear();
                                adapter.setDataList(datas);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            layout_no_result.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                        SpaceUtils.showToast(OrderSearchActivity.this, result.getMessage());
                    } else {
                        SpaceUtils.showToast(OrderSearchActivity.this, "获取数据失败，请重试！");
                    }
                    onLoadFailed(pageNum);
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                // Timeout and network failure take the same rollback path as an error status.
                onLoadFailed(pageNum);
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                onLoadFailed(pageNum);
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }


    /**
     * Colours the active sort label with color_1 and the other with color_2. Any other order_field
     * value leaves both unchanged.
     */
    private void initUploadFileNameFsizeView() {

            if (!StringUtil.isEmpty(order_field)) {
                switch (order_field) {
                    case "album_start_at":
                        tv_pay_at.setTextColor(getResources().getColor(R.color.color_2));
                        tv_photo_at.setTextColor(getResources().getColor(R.color.color_1));
                        break;
                    case "time":


                        tv_pay_at.setTextColor(getResources().getColor(R.color.color_1));
                        tv_photo_at.setTextColor(getResources().getColor(R.color.color_2));
                        break;

                }
            }
    }

    private void showNoResultView() {
    }

    /**
     * Without storage write permission, opens the permission tips screen with code 3, the same
     * code onRequestPermissionsResult checks.
     */
    private void clickRight() {
        if (!PermissionUtils.isGranted(OrderSearchActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3,"");
            return;
        }

    }

    /**
     * A page has more only when its size is a non-zero multiple of pageCount. With pageCount 20,
     * sizes 20 and 40 return true, while 0, 15 and 30 return false; null returns false.
     */
    protected boolean hasMore(List<CCFlashAlbumOrderBean> rbList) {
        if (rbList == null) {
            return false;
        }
        if (rbList.size() < pageCount) {
            return false;
        }

        if (rbList.size() % pageCount == 0) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void refreshSubject() {
        mode = MODE_REFRESH;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 3 matches clickRight. A denial only shows a toast and the screen carries on.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK, so a cancelled result changes nothing.
        if (resultCode == -1) {
            switch (requestCode) {
                // Stores the returned year (0 if absent) for later clickDate calls, then reloads.
                case 66:
                    year = data.getIntExtra("year", 0);
                    refresh();
                    break;

                case 88://选择日期回调

                    int selectType=data.getIntExtra("selectType",0);
                    switch (selectType){

                        case 1://开始时间

                            // Each end of the custom range is stored and shown. A request is sent
                            // only once both ends are set; the early return skips refresh until
                            // the other date arrives.
                            str_start_date =data.getStringExtra("birthday");
                            tv_start_time.setText(str_start_date);

                            if (StringUtil.isEmpty(str_start_date)||StringUtil.isEmpty(str_end_date)) {
                                return;
                            }

                            refresh();
                            break;
                        case 2://结束时间
                            str_end_date = data.getStringExtra("birthday");
                            tv_end_time.setText(str_end_date);

                            if (StringUtil.isEmpty(str_start_date)||StringUtil.isEmpty(str_end_date)) {
                                return;
                            }
                            refresh();

                            break;
                    }

                    break;
            }
        }

    }

    /**
     * Opens the picker at the remembered year, defaulting to the current calendar year while year
     * is still 0.
     */
    private void clickDate() {
        if (year == 0) {
            Calendar c = Calendar.getInstance();
            year=c.get(Calendar.YEAR);
        }
        DatePickerAcitivity.actionStart(this, year);
    }

    private int year;

    /**
     * Enables or disables both sort labels together.
     */
    private void resetUploadFileNameFsizeViewEnable(boolean flag) {
        if (flag) {
            tv_pay_at.setEnabled(true);
            tv_photo_at.setEnabled(true);

        } else {
            tv_pay_at.setEnabled(false);
            tv_photo_at.setEnabled(false);

        }
    }

}
