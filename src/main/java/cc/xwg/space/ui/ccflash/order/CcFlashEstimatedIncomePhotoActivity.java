/*
 * Lists CC flash album order income for a chosen date range and shows a record count and price
 * summary. Launch extras read in initData (album, plan bean, type, a date preset or a single date)
 * fill the header and the preset checkboxes. Checkbox listeners keep each group to one checked box
 * and record list_type and package_source. refresh and loadMore both lead into
 * getCcfsAlbumCustomeOrderList, which turns the checked preset into start_date and end_date, sends
 * the paged request, and fills whichever of three list views matches list_type. onResume
 * separately reloads plan data and the WeChat binding label, and date picker results come back
 * through onActivityResult.
 */
package cc.xwg.space.ui.ccflash.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.EsmatedIncomeDateListAdapter;
import cc.xwg.space.adapter.EsmatedIncomeNameListAdapter;
import cc.xwg.space.adapter.EsmatedIncomeTotalCCFlashPhotoListAdapter;
import cc.xwg.space.bean.CCFlashAlbumBean;
import cc.xwg.space.bean.EstimatedIncomeBean;
import cc.xwg.space.bean.EstimatedIncomeDataBean;
import cc.xwg.space.bean.EstimatedIncomeDetailBean;
import cc.xwg.space.bean.EstimatedIncomeListResultBean;
import cc.xwg.space.bean.EstimatedIncomeResultBean;
import cc.xwg.space.bean.EstimatedIncomeTypeBean;
import cc.xwg.space.bean.MyRightsResultBean;
import cc.xwg.space.bean.TPlanBean;
import cc.xwg.space.bean.TPlanResultBean;
import cc.xwg.space.bean.TrafficUsageLogBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.tplan.TPlanWebChatBindNewActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;
import cc.xwg.space.widget.PageListScrollView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * CC闪拍图集订单预估收益数据
 */
public class CcFlashEstimatedIncomePhotoActivity extends PBaseActivity implements
        View.OnClickListener, PageListScrollView.OnScrollToBottomListener {
    /**
     * Values for mode. refresh and loadMore set mode before each request, and the request handler
     * gets true as its second argument only when mode is MODE_INIT.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Holds the mode of the latest request. Its int default of 0 equals MODE_INIT until refresh or
     * loadMore assigns it.
     */
    public int mode;
    private TextView tv_price;
    private TextView tv_time;

    /**
     * Plan from the key_tplan_bean extra; a successful K or T plan fetch replaces it with the
     * server's data.
     */
    private TPlanBean planBean1;
    /**
     * Launch type from the intent. onResume reads it again and fetches K plan data for 2 or 3 and
     * T plan data for any other value.
     */
    private int type;
    private PageListScrollView scroll_view;
    private LinearLayout layout_check;
    private MyListView lvListName;
    private MyListView lvListType;
    private MyListView lvListTotal;
    private EsmatedIncomeNameListAdapter adapterName;
    private EsmatedIncomeTotalCCFlashPhotoListAdapter adapterTotal;
    private EsmatedIncomeDateListAdapter adapterType;
    private View headerName;
    private View headerType;
    private View headerTotal;
    private MaterialSpinner spinner_2;
    private TextView name;
    private TextView tv_date;
    private ImageView ivHead;
    private TextView tv_bindwx;
    private TextView tv_date_1;
    private TextView tv_date_2;
    private TextView tv_date_3;
    private TextView tv_date_4;
    private TextView tv_date_5;
    private LinearLayout layout_date_2;
    private LinearLayout layout_result;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tvSearch;
    private TextView tv_result;
    private TextView tv_result_2;
    private CheckBox ck11_1;
    private CheckBox ck2_2_2;
    private CheckBox ck3_2;
    private CheckBox ck3_1;
    private CheckBox ck11;
    private CheckBox ck1;
    private CheckBox ck2;
    private CheckBox ck3;
    private CheckBox ck5;
    private EstimatedIncomeDataBean dataBean;
    private CheckBox ck2_1;
    private CheckBox ck2_2;
    private CheckBox ck1_1;
    private CheckBox ck1_2;
    private CheckBox ck1_3;
    /**
     * Selects which result list is filled and shown. 2 (ck2_2) uses datasType and lvListType, and
     * the default 3 uses datasTotal and lvListTotal. 1 (ck2_1), or any value other than 2 or 3,
     * uses datasName and lvListName.
     */
    private int list_type = 3;
    /**
     * Sent as the package_source request parameter. ck1_1, ck1_2 and ck1_3 set it to 0, 1 and 2,
     * and checking ck11_1, ck2_2_2, ck3_1, ck3 or ck3_2 resets it to 0.
     */
    private int package_source = 0;

    /**
     * Range sent with each request. Before every request the checked preset overwrites it;
     * otherwise it keeps the value from the date picker or from the date extra.
     */
    private String start_date;
    private String end_date;
    /**
     * Record count from the last successful response. Every request resets it to 0 when it starts,
     * so the scroll listener cannot call loadMore while that request is in flight, because no list
     * size is below 0.
     */
    private int total = 0;
    private int pageCount = 20;//每次加载的条数
    /**
     * Zero-based page sent with each request. refresh sets it to 0 so the response replaces the
     * list, and loadMore increments it so the response is appended.
     */
    private int pageIndex = 0;
    /**
     * One buffer for each list_type branch. On page 0 the field is replaced by the response list
     * itself, so after the first load it no longer refers to the list the adapter was built with.
     * Each adapter is handed the current buffer through setDataList.
     */
    private ArrayList<EstimatedIncomeDetailBean> datasName = new ArrayList<>();
    private ArrayList<EstimatedIncomeDetailBean> datasType = new ArrayList<>();
    private ArrayList<EstimatedIncomeDetailBean> datasTotal = new ArrayList<>();
    private EstimatedIncomeBean incomeBean1;
    private EstimatedIncomeBean incomeBean2;
    private EstimatedIncomeBean incomeBean3;
    private EstimatedIncomeBean incomeBean4;
    private EstimatedIncomeBean incomeBean5;
    /**
     * Spinner-derived value sent as package_type. It is null until selectPayData runs and is an
     * empty string when no positive type was found.
     */
    private String package_type;
    /**
     * Entries looked up by spinner position in selectPayData.
     */
    private List<EstimatedIncomeTypeBean> list_types;

    /**
     * 预估收益CC闪拍
     *
     * @param context
     * @param bean
     * @param type
     */
    public static void actionStart(Context context, TPlanBean bean, int type) {
        // The extras under these keys are read back in initData. This overload passes no album_id,
        // data or date, so those read as null and date_type reads as 0.
        Intent intent = new Intent(context, CcFlashEstimatedIncomePhotoActivity.class);
        intent.putExtra("key_tplan_bean", bean);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 预估收益CC闪拍
     *
     * @param context
     * @param bean
     * @param type
     * @param date_type 当天，昨天
     */
    public static void actionStart(Context context, TPlanBean bean, int type, int date_type) {
        // Adds date_type, which initDateSelectView maps to a preset: 1 checks ck11_1 and 2 checks
        // ck1, the two presets the date_type javadoc lists.
        Intent intent = new Intent(context, CcFlashEstimatedIncomePhotoActivity.class);
        intent.putExtra("key_tplan_bean", bean);
        intent.putExtra("type", type);
        intent.putExtra("date_type", date_type);
        context.startActivity(intent);
    }

    /**
     * Album from the data extra and the only source initViewData reads; it stays null unless the
     * album overload started the screen.
     */
    private CCFlashAlbumBean albumInfo;
    /**
     * Sent with every order list request. It is null unless the album overload started the screen.
     */
    private String album_id;

    /**
     * 预估收益CC闪拍
     *
     * @param context
     */
    public static void actionStart(Context context, String album_id, int type, CCFlashAlbumBean bean) {
        // Album-based launch. album_id goes into each order list request, and the bean under data
        // fills the header in initViewData. No plan bean is passed, so planBean1 reads as null.
        Intent intent = new Intent(context, CcFlashEstimatedIncomePhotoActivity.class);
        intent.putExtra("album_id", album_id);
        intent.putExtra("type", type);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    /**
     * Preset chosen at launch. Only initDateSelectView reads it, and it defaults to 0 when absent.
     */
    private int date_type;
    private String str_date;

    /**
     * 预估收益CC闪拍
     *
     * @param context
     */
    public static void actionStart(Context context, String date) {
        // Passes only the date extra, so type and date_type default to 0. initDateSelectView then
        // picks ck11_1, ck1 or the custom range under ck5 by comparing this string with DateUtil
        // dates.
        Intent intent = new Intent(context, CcFlashEstimatedIncomePhotoActivity.class);
        intent.putExtra("date", date);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_ccflash_estimated_income_photo;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_time = (TextView) findViewById(R.id.tv_time);
        scroll_view = (PageListScrollView) findViewById(R.id.scroll_view);
        layout_check = (LinearLayout) findViewById(R.id.layout_check);
        lvListName = (MyListView) findViewById(R.id.lvListName);
        lvListType = (MyListView) findViewById(R.id.lvListType);
        lvListTotal = (MyListView) findViewById(R.id.lvListTotal);

        // Each list gets its own header view, inflated without a parent. The headers are added
        // here, before initData calls setAdapter on the lists.
        headerType = LayoutInflater.from(this).inflate(
                R.layout.layout_list_head_esmated_income, null);
        lvListType.addHeaderView(headerType);

        headerName = LayoutInflater.from(this).inflate(
                R.layout.layout_list_head_esmated_income_name, null);
        lvListName.addHeaderView(headerName);

        headerTotal = LayoutInflater.from(this).inflate(
                R.layout.layout_list_head_esmated_income_total_ccflash_photo, null);
        lvListTotal.addHeaderView(headerTotal);

        spinner_2 = (MaterialSpinner) findViewById(R.id.spinner_2);
        name = (TextView) findViewById(R.id.name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        tv_bindwx = (TextView) findViewById(R.id.tv_bindwx);
        tv_date_1 = (TextView) findViewById(R.id.tv_date_1);
        tv_date_2 = (TextView) findViewById(R.id.tv_date_2);
        tv_date_3 = (TextView) findViewById(R.id.tv_date_3);
        tv_date_4 = (TextView) findViewById(R.id.tv_date_4);
        tv_date_5 = (TextView) findViewById(R.id.tv_date_5);
        layout_date_2 = (LinearLayout) findViewById(R.id.layout_date_2);
        layout_result = (LinearLayout) findViewById(R.id.layout_result);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_result_2 = (TextView) findViewById(R.id.tv_result_2);
        ck11_1 = (CheckBox) findViewById(R.id.ck11_1);
        ck2_2_2 = (CheckBox) findViewById(R.id.ck2_2_2);
        ck3_2 = (CheckBox) findViewById(R.id.ck3_2);
        ck3_1 = (CheckBox) findViewById(R.id.ck3_1);
        ck11 = (CheckBox) findViewById(R.id.ck11);
        ck1 = (CheckBox) findViewById(R.id.ck1);
        ck2 = (CheckBox) findViewById(R.id.ck2);
        ck3 = (CheckBox) findViewById(R.id.ck3);
        ck5 = (CheckBox) findViewById(R.id.ck5);

        ck2_1 = (CheckBox) findViewById(R.id.ck2_1);
        ck2_2 = (CheckBox) findViewById(R.id.ck2_2);

        ck1_1 = (CheckBox) findViewById(R.id.ck1_1);
        ck1_2 = (CheckBox) findViewById(R.id.ck1_2);
        ck1_3 = (CheckBox) findViewById(R.id.ck1_3);
    }

    @Override
    protected void setListener() {
        // Bottom-of-scroll events go to onScrollBottomListener, and clicks on these views go to
        // onClick.
        scroll_view.setOnScrollToBottomListener(this);
        tv_bindwx.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        findViewById(R.id.layout_1).setOnClickListener(this);
        findViewById(R.id.layout_2).setOnClickListener(this);
        findViewById(R.id.layout_3).setOnClickListener(this);
        findViewById(R.id.layout_4).setOnClickListener(this);
        findViewById(R.id.layout_5).setOnClickListener(this);

        // Choosing a spinner item only updates package_type. It starts no request, so the filter
        // takes effect on the next refresh.
        spinner_2.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectPayData(position);
            }
        });

        // ck11_1, ck1, ck2_2_2, ck3_1, ck3, ck3_2 and ck5 form one date preset group, and checking
        // one unchecks the rest. Each unchecked box calls its listener with isChecked false, which
        // the listener ignores, so the chain stops after one level. None of these listeners starts
        // a request.
        ck11_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layout_date_2.setVisibility(View.GONE);
                    package_source = 0;
                    ck1.setChecked(false);
                    ck2_2_2.setChecked(false);
                    ck3_1.setChecked(false);
                    ck3.setChecked(false);
                    ck3_2.setChecked(false);
                    ck5.setChecked(false);
                }
            }
        });

        // Like the other presets, ck1 hides the custom range row, but it leaves package_source
        // unchanged.
        ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layout_date_2.setVisibility(View.GONE);
                    ck11_1.setChecked(false);
                    ck2_2_2.setChecked(false);
                    ck3_1.setChecked(false);
                    ck3.setChecked(false);
                    ck3_2.setChecked(false);
                    ck5.setChecked(false);
                }
            }
        });

        ck2_2_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layout_date_2.setVisibility(View.GONE);
                    package_source = 0;
                    ck1.setChecked(false);
                    ck11_1.setChecked(false);
                    ck3_1.setChecked(false);
                    ck3.setChecked(false);
                    ck3_2.setChecked(false);
                    ck5.setChecked(false);
                }
            }
        });

        ck3_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layout_date_2.setVisibility(View.GONE);
                    package_source = 0;
                    ck1.setChecked(false);
                    ck11_1.setChecked(false);
                    ck2_2_2.setChecked(false);
                    ck3.setChecked(false);
                    ck3_2.setChecked(false);
                    ck5.setChecked(false);
                }
            }
        });

        ck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layout_date_2.setVisibility(View.GONE);
                    package_source = 0;
                    ck1.setChecked(false);
                    ck11_1.setChecked(false);
                    ck2_2_2.setChecked(false);
                    ck3_1.setChecked(false);
                    ck3_2.setChecked(false);
                    ck5.setChecked(false);
                }
            }
        });

        ck3_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layout_date_2.setVisibility(View.GONE);
                    package_source = 0;
                    ck1.setChecked(false);
                    ck11_1.setChecked(false);
                    ck2_2_2.setChecked(false);
                    ck3_1.setChecked(false);
                    ck3.setChecked(false);
                    ck5.setChecked(false);
                }
            }
        });

        // ck5 is the custom range choice. It shows layout_date_2 with the start and end pickers
        // and leaves package_source unchanged.
        ck5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layout_date_2.setVisibility(View.VISIBLE);
                    ck1.setChecked(false);
                    ck11_1.setChecked(false);
                    ck2_2_2.setChecked(false);
                    ck3_1.setChecked(false);
                    ck3.setChecked(false);
                    ck3_2.setChecked(false);
                }
            }
        });

        // ck1_1, ck1_2 and ck1_3 are a separate single-choice group mapping to package_source 0, 1
        // and 2. Checking one does not refresh.
        ck1_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    package_source = 0;
                    ck1_2.setChecked(false);
                    ck1_3.setChecked(false);
                }
            }
        });

        ck1_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    package_source = 1;
                    ck1_1.setChecked(false);
                    ck1_3.setChecked(false);
                }
            }
        });

        ck1_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    package_source = 2;
                    ck1_1.setChecked(false);
                    ck1_2.setChecked(false);
                }
            }
        });

        // ck2_1 and ck2_2 switch the list shown to list_type 1 or 2 and reload from page 0 at
        // once.
        ck2_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    list_type = 1;
                    ck2_2.setChecked(false);
                    refresh();
                }
            }
        });

        ck2_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    list_type = 2;
                    ck2_1.setChecked(false);
                    refresh();
                }
            }
        });

        // ck11 unchecks ck1, ck2, ck3 and ck5, and ck2 unchecks ck11, ck1, ck3 and ck5. The
        // listeners of the first preset group do not touch ck11 or ck2.
        ck11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layout_date_2.setVisibility(View.GONE);
                    ck1.setChecked(false);
                    ck2.setChecked(false);
                    ck3.setChecked(false);
                    ck5.setChecked(false);
                }
            }
        });

        ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layout_date_2.setVisibility(View.GONE);
                    ck11.setChecked(false);
                    ck1.setChecked(false);
                    ck3.setChecked(false);
                    ck5.setChecked(false);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleCenter.setText(getString(R.string.str_space_1046_4));
        tvTitleBack.setText(getString(R.string.str_back_1));
        // Absent extras read as null (album, album_id, plan bean, date) or 0 (type, date_type),
        // depending on which actionStart overload started the screen.
        albumInfo = (CCFlashAlbumBean) getIntent().getSerializableExtra("data");
        album_id = getIntent().getStringExtra("album_id");
        planBean1 = (TPlanBean) getIntent().getSerializableExtra("key_tplan_bean");
        type = getIntent().getIntExtra("type", 0);
        date_type = getIntent().getIntExtra("date_type", 0);
        str_date = getIntent().getStringExtra("date");

        // The adapters are bound to the initial empty buffers. Later results reach them through
        // setDataList followed by notifyDataSetChanged.
        adapterName = new EsmatedIncomeNameListAdapter(this, datasName);
        lvListName.setAdapter(adapterName);

        adapterType = new EsmatedIncomeDateListAdapter(this, datasType);
        lvListType.setAdapter(adapterType);

        adapterTotal = new EsmatedIncomeTotalCCFlashPhotoListAdapter(this, datasType);
        lvListTotal.setAdapter(adapterTotal);
        // Order matters. First the header is filled from albumInfo, then a first refresh uses the
        // boxes as the layout leaves them, then initDateSelectView may check a preset and refresh
        // again.
        initViewData();
        refresh();
        initDateSelectView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the plan bean and type from the launch intent on every resume, so a plan fetched
        // earlier is replaced by the extra until the new fetch returns.
        planBean1 = (TPlanBean) getIntent().getSerializableExtra("key_tplan_bean");
        type = getIntent().getIntExtra("type", 0);
        if (type == 2 || type == 3) {
            getSpaceKPlanUserInfoNew();
        } else {
            getSpaceTPlanUserInfo();
        }
        // Fetched on every resume, so returning from the binding screen opened by tv_bindwx shows
        // the current binding state.
        getMyRights2();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_1:
                break;
            case R.id.layout_2:
                break;
            case R.id.layout_3:
                break;
            case R.id.layout_4:
                break;
            case R.id.layout_5:
                break;
            case R.id.tv_bindwx:
                TPlanWebChatBindNewActivity.actionStart(this);
                break;
            case R.id.tv_search:
                DialogNewActivity.actionStart(this, getString(R.string.str_space_1149));
                break;
            case R.id.tvSearch:
                // A manual search reloads page 0 using the current checkboxes, custom dates,
                // list_type, package_source and package_type.
                refresh();
                break;
            case R.id.tv_end_time:
                // The picker is opened with select type 2 for the end date and 1 for the start
                // date. Its result arrives in onActivityResult and does not refresh by itself.
                DatePickerAcitivity.actionStartSelectType(this, 2);
                break;
            case R.id.tv_start_time:
                DatePickerAcitivity.actionStartSelectType(this, 1);
                break;
            default:
                break;
        }
    }

    private void getEstimatedIncomeInfo() {
        if (SpaceApplication.getInstance().getLoginInfo() == null)
            return;

        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().getEstimatedIncomeInfo(this, uuid, new SpaceHttpHandler<EstimatedIncomeResultBean>(this, false) {
            @Override
            public void onGetDataSuccess(EstimatedIncomeResultBean bean) {
                if (bean.getStatus() == 0) {
                    dataBean = bean.data;
                    initViewData();
                } else {
                    if (!StringUtil.isEmpty(bean.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
                    } else {
                        SpaceUtils.showToast(getApplicationContext(), "获取失败，请稍候重试。");
                    }
                }
            }
        });
    }

    private void initViewData() {
        // The header is filled only from albumInfo, so without the data extra these views are left
        // as they are. Both date texts come from start_at, formatted two ways.
        if (albumInfo != null) {
            if (!StringUtil.isEmpty(albumInfo.getStart_at())) {
                String time = String.format(getString(R.string.str_space_1360), DateUtil.getTimeStr13(albumInfo.getStart_at()));
                tv_date.setText(time);
            }

            if (!StringUtil.isEmpty(albumInfo.getStart_at())) {
                String use_time = DateUtil.getTimedateStr33(albumInfo.getStart_at());
                tv_time.setText(use_time);
            }

            //单张和整专价格
            if (albumInfo.isAllow_file_payment() && albumInfo.isAllow_album_payment()) {
                // The format takes two arguments, the single file price first and the album price
                // second.
                String all = String.format(getString(R.string.str_space_1277_2), albumInfo.getSingle_file_price(), albumInfo.getSingle_album_price());
                tv_price.setText(all);
            }
            //仅单张价格
            else if (albumInfo.isAllow_file_payment() && !albumInfo.isAllow_album_payment()) {
                String file = String.format(getString(R.string.str_space_1277_4), albumInfo.getSingle_file_price());
                tv_price.setText(file);
            }
            //仅整专价格
            else if (!albumInfo.isAllow_file_payment() && albumInfo.isAllow_album_payment()) {
                String album = String.format(getString(R.string.str_space_1277_5), albumInfo.getSingle_album_price());
                tv_price.setText(album);
            } else {
                // When neither payment kind is allowed, the price text is cleared.
                tv_price.setText("");
            }
        }
    }

    private void initUserDataView() {
        try {
            initViewData();
            ImageLoader.getInstance().displayImage(SpaceApplication.getInstance().getLoginInfo().getFaceimg(), ivHead);
            name.setText(SpaceApplication.getInstance().getLoginInfo().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询K计划数据
     */
    private void getSpaceKPlanUserInfoNew() {
        // Requires login info to be present. On status 0 with data, the result replaces planBean1
        // and initViewData runs again. Network failure and timeout are ignored.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().getSpaceKPlanUserInfoNew(getContext(), uuid, new SpaceHttpHandler<TPlanResultBean>(
                getContext(), false) {
            @Override
            public void onGetDataSuccess(TPlanResultBean bean) {
                if (bean != null && bean.getStatus() == 0) {
                    if (bean.data != null) {
                        planBean1 = bean.data;
                        initViewData();
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
            }

            @Override
            public void onNetWorkTimeOut() {
            }
        });
    }

    /**
     * 查询T计划数据
     */
    private void getSpaceTPlanUserInfo() {
        // Same handling as the K plan request but on the T plan endpoint, and failures are ignored
        // here as well.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().getSpaceTPlanUserInfoNew(getContext(), uuid, new SpaceHttpHandler<TPlanResultBean>(
                getContext(), false) {
            @Override
            public void onGetDataSuccess(TPlanResultBean bean) {
                if (bean != null && bean.getStatus() == 0) {
                    if (bean.data != null) {
                        planBean1 = bean.data;
                        initViewData();
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
            }

            @Override
            public void onNetWorkTimeOut() {
            }
        });
    }

    /**
     * 获取权益信息
     */
    private void getMyRights2() {
        // Status 0 with data sets tv_bindwx to the bound or unbound text and colour. Other
        // statuses leave it unchanged, and a timeout or failure shows a toast.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceHttpRequest.getInstance().getMyRights2(getContext(), uuid, suid, new SpaceHttpHandler<MyRightsResultBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(MyRightsResultBean bean) {
                if (bean != null && bean.getStatus() == 0) {
                    if (bean.data != null) {
                        if (bean.data.isIs_bind_wechat()) {
                            tv_bindwx.setText(getString(R.string.str_space_1064));
                            tv_bindwx.setTextColor(getContext().getResources().getColor(R.color.color_2));
                        } else {
                            tv_bindwx.setText(getString(R.string.str_space_1063));
                            tv_bindwx.setTextColor(getContext().getResources().getColor(R.color.color_68));
                        }
                    }
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_timeout));
            }

            @Override
            public void onNetWorkFailure() {
                SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_network_fail));
            }
        });
    }

    private void refresh() {
        // Restarts paging, so the page 0 response replaces the current buffer instead of being
        // appended.
        mode = MODE_REFRESH;
        pageIndex = 0;
        getCcfsAlbumCustomeOrderList();
    }

    private void loadMore() {
        // Advances one page. onScrollBottomListener calls this only while the buffer for list_type
        // holds fewer than total items.
        mode = MODE_LOADMORE;
        pageIndex++;
        getCcfsAlbumCustomeOrderList();
    }

    /**
     * 相册销售（数量，钱）
     */
    private void getCcfsAlbumCustomeOrderList() {
        // Presets are tested in a fixed order, so if two are checked the later test wins. For
        // example, with ck11 and ck11_1 both checked, ck11 first empties the range and ck11_1 then
        // sets both ends to DateUtil.getDate().
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceApplication.getInstance().getLoginInfo().getSuid();
        // As in CcFlashEstimatedIncomeActivity: a checked preset sets the range; with only ck5
        // checked, the dates picked or set by initDateSelectView stay.
        if (ck11.isChecked()) {
            // ck11 sends empty start and end dates.
            start_date = "";
            end_date = "";
        }
        if (ck11_1.isChecked()) {
            start_date = DateUtil.getDate();
            end_date = DateUtil.getDate();
        }
        if (ck1.isChecked()) {
            start_date = DateUtil.getDate1();
            end_date = DateUtil.getDate1();
        }
        if (ck2_2_2.isChecked()) {
            start_date = DateUtil.getDateWeekStart();
            end_date = DateUtil.getDateWeekEnd();
        }
        if (ck3_1.isChecked()) {
            start_date = DateUtil.getDateLastWeekStart();
            end_date = DateUtil.getDateLastWeekEnd();
        }
        if (ck2.isChecked()) {
            start_date = DateUtil.getDate2();
            end_date = DateUtil.getDate2();
        }
        if (ck3.isChecked()) {
            start_date = DateUtil.getDateMonthStart();
            end_date = DateUtil.getDateMonthEnd();
        }
        if (ck3_2.isChecked()) {
            start_date = DateUtil.getDateLastMonthStart();
            end_date = DateUtil.getDatelastMonthEnd();
        }
        total = 0;
        // tvSearch stays disabled until one of the three callbacks below re-enables it, which
        // blocks overlapping searches.
        tvSearch.setEnabled(false);
        // Arguments in order: page, page size, start and end dates, list_type, package_source,
        // package_type and album_id.
        SpaceHttpRequest.getInstance().getCcfsAlbumCustomeOrderList(getContext(), uuid,
                pageIndex, pageCount, start_date, end_date, list_type, package_source,
                package_type, album_id,
                new SpaceHttpHandler<EstimatedIncomeListResultBean>(getContext(), mode == MODE_INIT) {

                    @Override
                    public void onGetDataSuccess(EstimatedIncomeListResultBean bean) {
                        tvSearch.setEnabled(true);
                        if (bean != null && bean.getStatus() == 0) {
                            // On status 0 the summary is shown and the total list made visible
                            // first. The list_type switch below then sets the final visibility of
                            // all three lists.
                            layout_result.setVisibility(View.VISIBLE);
                            lvListName.setVisibility(View.GONE);
                            lvListTotal.setVisibility(View.VISIBLE);
                            total = bean.total;
                            // initTotalView reads the total field assigned just above, so these
                            // two lines must stay in this order.
                            initTotalView(bean);
                            if (bean.list != null) {
                                if (total > 0) {
                                    layout_check.setVisibility(View.VISIBLE);
                                    // Example with list_type 2, total 45 and page size 20. Page 0
                                    // replaces datasType with 20 items, pages 1 and 2 bring it to
                                    // 40 and then 45, and the scroll check then stops further
                                    // loads.
                                    switch (list_type) {
                                        case 2:
                                            // Page 0 takes the response list as the buffer. Later
                                            // pages append to it, creating the buffer first if it
                                            // is null.
                                            if (pageIndex == 0) {
                                                datasType = bean.list;
                                            } else {
                                                if (datasType == null) {
                                                    datasType = new ArrayList<>();
                                                }
                                                datasType.addAll(bean.list);
                                            }
                                            lvListName.setVisibility(View.GONE);
                                            lvListType.setVisibility(View.VISIBLE);
                                            lvListTotal.setVisibility(View.GONE);
                                            adapterType.setDataList(datasType, list_type);
                                            adapterType.notifyDataSetChanged();
                                            break;
                                        case 3:
                                            if (pageIndex == 0) {
                                                datasTotal = bean.list;
                                            } else {
                                                if (datasTotal == null) {
                                                    datasTotal = new ArrayList<>();
                                                }
                                                datasTotal.addAll(bean.list);
                                            }
                                            lvListTotal.setVisibility(View.VISIBLE);
                                            lvListName.setVisibility(View.GONE);
                                            lvListType.setVisibility(View.GONE);
                                            adapterTotal.setDataList(datasTotal, list_type);
                                            adapterTotal.notifyDataSetChanged();
                                            break;
                                        default:
                                            if (pageIndex == 0) {
                                                datasName = bean.list;
                                            } else {
                                                if (datasName == null) {
                                                    datasName = new ArrayList<>();
                                                }
                                                datasName.addAll(bean.list);
                                            }
                                            lvListName.setVisibility(View.VISIBLE);
                                            lvListTotal.setVisibility(View.GONE);
                                            lvListType.setVisibility(View.GONE);
                                            adapterName.setDataList(datasName, list_type);
                                            adapterName.notifyDataSetChanged();
                                            break;
                                    }
                                } else {
                                    // A total of 0 or less hides the filter row and every list,
                                    // but the summary stays visible and shows the count.
                                    layout_check.setVisibility(View.GONE);
                                    lvListName.setVisibility(View.GONE);
                                    lvListType.setVisibility(View.GONE);
                                    lvListTotal.setVisibility(View.GONE);
                                }
                            } else {
                                // A null list on page 0 hides the summary and reports that no
                                // records were found. On later pages a null list is ignored.
                                if (pageIndex == 0) {
                                    layout_result.setVisibility(View.GONE);
                                    DialogNewActivity.actionStart(getContext(), "没有查询到相关记录");
                                }
                            }
                        } else {
                            // A non-zero status or a null body hides the summary and shows the
                            // server message, or a generic failure dialog when there is none.
                            layout_result.setVisibility(View.GONE);
                            if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
                                DialogNewActivity.actionStart(getContext(), bean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(), "查询失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_timeout));
                        tvSearch.setEnabled(true);
                        // Steps back the page number that loadMore advanced, so the next bottom
                        // scroll asks for the same page again.
                        pageIndex--;
                    }

                    @Override
                    public void onNetWorkFailure() {
                        pageIndex--;
                        SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_network_fail));
                        tvSearch.setEnabled(true);
                    }
                });
    }

    protected boolean hasMore(
            List<TrafficUsageLogBean> list) {
        if (list == null)
            return false;
        if (list.size() < pageCount) {
            return false;
        }
        if (list.size() % pageCount == 0) {
            return true;
        }
        return false;
    }

    private void selectPayData(int position) {
        try {
            // Position 0 always clears package_type. Other positions index list_types directly,
            // and a type of 0 or less also clears it; with list_types null or empty, every
            // position clears it. Any exception, such as a position past the end of the list, is
            // printed and package_type keeps its previous value.
            if (position != 0) {
                if (list_types != null && list_types.size() > 0) {
                    EstimatedIncomeTypeBean bean = list_types.get(position);
                    if (bean != null) {
                        if (bean.getType() > 0) {
                            package_type = bean.getStr_type();
                        } else {
                            package_type = "";
                        }
                    }
                } else {
                    package_type = "";
                }
            } else {
                package_type = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 列表判断是否获取更多
     *
     * @param more 是否获取更多数据
     */
    @Override
    public void onScrollBottomListener(boolean more) {
        // Picks the buffer that matches list_type and loads more only while it holds fewer items
        // than total. Because total is 0 during a request, repeated bottom events do nothing until
        // the response arrives.
        if (more) {
            switch (list_type) {
                case 2:
                    if (datasType != null && datasType.size() < total) {
                        loadMore();
                    }
                    break;
                case 3:
                    if (datasTotal != null && datasTotal.size() < total) {
                        loadMore();
                    }
                    break;
                default:
                    if (datasName != null && datasName.size() < total) {
                        loadMore();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker keeps the previous dates.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // result of the date picker
                case 88:
                    // The picker returns which end it set in selectType (1 for start and 2 for
                    // end, as passed from onClick) and the date under the birthday key. The next
                    // request uses the new date only if no checked preset overwrites it.
                    int selectType = data.getIntExtra("selectType", 0);
                    switch (selectType) {
                        case 1:
                            start_date = data.getStringExtra("birthday");
                            tv_start_time.setText(start_date);
                            break;
                        case 2:
                            end_date = data.getStringExtra("birthday");
                            tv_end_time.setText(end_date);
                            break;
                    }
                    break;
            }
        }
    }

    private void initTotalView(EstimatedIncomeListResultBean bean) {
        try {
            // The count comes from the total field rather than from bean, so total must be set
            // before this call. Any formatting exception is printed and leaves the earlier texts
            // in place.
            String t = String.format(getString(R.string.str_space_1158_3), "" + total);
            tv_result.setText(t);

            String p = String.format(getString(R.string.str_space_1158_4), bean.price);
            tv_result_2.setText(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDateSelectView() {
        // date_type 1 checks ck11_1 and 2 checks ck1, and each setChecked here also runs that
        // box's group listener. Any other value acts only when the date extra is non-empty. A date
        // equal to DateUtil.getDate() or getDate1() checks the matching preset, and any other date
        // becomes a one-day custom range under ck5. Each path that sets the boxes ends with
        // refresh.
        switch (date_type) {
            default:
                if (!StringUtil.isEmpty(str_date)) {
                    ck11_1.setChecked(false);
                    ck1.setChecked(false);
                    ck2_2_2.setChecked(false);
                    ck3_1.setChecked(false);
                    ck3.setChecked(false);
                    ck3_2.setChecked(false);
                    ck5.setChecked(false);
                    if (str_date.equals(DateUtil.getDate())) {
                        ck11_1.setChecked(true);
                    } else if (str_date.equals(DateUtil.getDate1())) {
                        ck1.setChecked(true);
                    } else {
                        ck5.setChecked(true);
                        layout_date_2.setVisibility(View.VISIBLE);
                        start_date = str_date;
                        end_date = str_date;
                        tv_start_time.setText(start_date);
                        tv_end_time.setText(end_date);
                    }
                    // This second refresh replaces the page loaded in initData with results for
                    // the preset chosen here.
                    refresh();
                }
                break;
            case 1:
                ck11_1.setChecked(true);
                ck1.setChecked(false);
                ck2_2_2.setChecked(false);
                ck3_1.setChecked(false);
                ck3.setChecked(false);
                ck3_2.setChecked(false);
                ck5.setChecked(false);
                refresh();
                break;
            case 2:
                ck11_1.setChecked(false);
                ck1.setChecked(true);
                ck2_2_2.setChecked(false);
                ck3_1.setChecked(false);
                ck3.setChecked(false);
                ck3_2.setChecked(false);
                ck5.setChecked(false);
                refresh();
                break;
        }
    }
}
