/*
 * Shows a paged estimated-income order query for the logged-in user, with a header of avatar,
 * name, plan start date and WeChat binding state. The actionStart overloads pass extras that
 * initData reads. initData then binds the three list adapters and may preselect a date range and
 * run the first query. onResume reloads plan info (the K plan endpoint for type 2 or 3, the T plan
 * endpoint otherwise) and the binding state. Checkbox listeners keep each option group mutually
 * exclusive and set package_source or list_type. getCcfsAlbumCustomeOrderList turns the checked
 * range box into start_date and end_date and requests page pageIndex; its callback replaces or
 * appends to one of three lists chosen by list_type, and scrolling to the bottom requests the next
 * page while fewer than total rows are loaded.
 */
package cc.xwg.space.ui.ccflash.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import cc.xwg.space.adapter.EsmatedIncomeTotalCCFlashListAdapter;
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
 * 收入预估
 */
public class CcFlashEstimatedIncomeActivity extends PBaseActivity implements View.OnClickListener,
        PageListScrollView.OnScrollToBottomListener {

    /**
     * Its text and colour are set by getMyRights2 from the binding flag, and clicking it opens the
     * WeChat binding screen.
     */
    private TextView tv_bindwx;

	private TextView tv_date_1;
	private TextView tv_date_2;
    private TextView tv_date_3;
    private TextView tv_date_4;
    private TextView tv_date_5;


	/**
	 * Date-range boxes read by getCcfsAlbumCustomeOrderList: ck11_1 uses DateUtil.getDate() for
	 * both ends, ck2_2_2 the current week bounds and ck3_1 the last week bounds.
	 */
	private CheckBox ck11_1;
	private CheckBox ck2_2_2;
	private CheckBox ck3_1;

    /**
     * More range boxes: ck11 sends empty strings for both ends, ck1 uses getDate1, ck2 uses
     * getDate2, ck3 uses the month bounds, and ck5 only reveals layout_date_2 so the picker-chosen
     * dates are sent unchanged.
     */
    private CheckBox ck11;
    private CheckBox ck1;
    private CheckBox ck2;
    private CheckBox ck3;
    private CheckBox ck5;

    /**
     * Radio-style choice of package_source: ck1_1 sets 0, ck1_2 sets 1 and ck1_3 sets 2.
     */
    private CheckBox ck1_1;
    private CheckBox ck1_2;
    private CheckBox ck1_3;

	/**
	 * List mode boxes: ck2_1 sets list_type 1 and ck2_2 sets 2, and each one reloads from page 0
	 * as soon as it is checked.
	 */
	private CheckBox ck2_1;
	private CheckBox ck2_2;

    /**
     * Range box for the previous month, from getDateLastMonthStart to getDatelastMonthEnd.
     */
    private CheckBox ck3_2;


    /**
     * Custom range labels; tapping either opens the date picker, and onActivityResult writes the
     * chosen date back into the label and into start_date or end_date.
     */
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tvSearch;
    private TextView tv_result;
    private TextView tv_result_2;

    /**
     * layout_result holds the two summary lines and is hidden on a failed query; layout_date_2 is
     * the custom range row, made visible by ck5; layout_check is shown only when the server total
     * is above zero.
     */
    private LinearLayout layout_result;
    private LinearLayout layout_date_2;
    private LinearLayout layout_check;

    /**
     * After a successful query with rows, only one of these three lists is left visible, picked by
     * list_type.
     */
    private MyListView lvListName;
    private MyListView lvListType;
    private MyListView lvListTotal;

    private EsmatedIncomeDateListAdapter adapterType;
    private EsmatedIncomeNameListAdapter adapterName;
    private EsmatedIncomeTotalCCFlashListAdapter adapterTotal;

    /**
     * Backing lists for the adapters. Page 0 replaces the list reference with the response list,
     * and later pages append to it.
     */
    private ArrayList<EstimatedIncomeDetailBean> datasName = new ArrayList<>();
    private ArrayList<EstimatedIncomeDetailBean> datasType = new ArrayList<>();
    private ArrayList<EstimatedIncomeDetailBean> datasTotal = new ArrayList<>();

	/**
	 * The selected position only updates package_type through selectPayData; no request is sent
	 * until the next refresh.
	 */
	private MaterialSpinner spinner_2;

	private View headerType;
	private View headerName;
	private View headerTotal;

    /**
     * Its bottom-reached callback drives paging through onScrollBottomListener.
     */
    private PageListScrollView scroll_view;

    private EstimatedIncomeBean incomeBean1;
    private EstimatedIncomeBean incomeBean2;
    private EstimatedIncomeBean incomeBean3;
    private EstimatedIncomeBean incomeBean4;
    private EstimatedIncomeBean incomeBean5;

    /**
     * Plan info taken first from the intent and then replaced by the plan endpoint's data; its
     * start_at fills tv_date.
     */
    private TPlanBean planBean1;

    private EstimatedIncomeDataBean dataBean;

    private TextView name;
    private TextView tv_date;
    private ImageView ivHead;

	/**
	 * Range sent with every order-list request. A checked range box overwrites these values,
	 * otherwise they keep whatever the picker or a previous query left.
	 */
	private String start_date;
	private String end_date;
    /**
     * Value of the "date" extra, used by initDateSelectView to preselect a range.
     */
    private String str_date;

    /**
     * Sent with the order-list request and set only by the album overload of actionStart; the
     * other overloads leave it null.
     */
    private String album_id;

    /**
     * selectPayData treats null or empty as no payment filter.
     */
    private List<EstimatedIncomeTypeBean> list_types;

    /**
     * Starts at 3, which picks the total list; 2 picks the type list, and 1 or any other value
     * falls to the name list.
     */
    private int list_type = 3;
    private int package_source = 0;
    /**
     * Null until the spinner is used; set to an empty string for position 0 or when there are no
     * types.
     */
    private String package_type;
    /**
     * Row count reported by the server. It is reset to 0 before each request, and paging compares
     * the loaded list size against it.
     */
    private int total = 0;
    /**
     * Page size sent with each request. pageIndex is zero-based: refresh resets it to 0, loadMore
     * increments it, and a network timeout or failure decrements it again.
     */
    private int pageCount = 20;
    private int pageIndex = 0;

    /**
     * Compared with MODE_INIT to choose the second argument of the list request's handler; refresh
     * and loadMore set it before each request.
     */
    public int mode;
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    /**
     * type comes from the intent: 2 or 3 selects the K plan endpoint and the str_space_1085 date
     * label, and any other value selects the T plan endpoint and str_space_1065. date_type picks
     * the preselected range in initDateSelectView.
     */
    private int type;
    private int date_type;

	/**
	 * No date_type or date extra is put here, so date_type is 0 and str_date is null.
	 * initDateSelectView then checks no range box and sends no first request.
	 */
	public static void actionStart(Context context,TPlanBean planBean,int type) {
        Intent starter = new Intent(context, CcFlashEstimatedIncomeActivity.class);
        starter.putExtra("key_tplan_bean", planBean);
        starter.putExtra("type", type);
		context.startActivity(starter);
    }

    /**
     * A date_type of 1 or 2 preselects ck11_1 or ck1 and runs the first query on open.
     */
    public static void actionStart(Context context,TPlanBean planBean,int type,int date_type) {
        Intent starter = new Intent(context, CcFlashEstimatedIncomeActivity.class);
        starter.putExtra("key_tplan_bean", planBean);
        starter.putExtra("type", type);
        starter.putExtra("date_type", date_type);
        context.startActivity(starter);
    }

    /**
     * No plan bean is passed, so tv_date stays unset until the T plan request returns; type is
     * read as given here.
     */
    public static void actionStart(Context context, String albumId, int type) {
        Intent starter = new Intent(context, CcFlashEstimatedIncomeActivity.class);
        starter.putExtra("album_id", albumId);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    /**
     * type defaults to 0, so the screen uses the T plan endpoint. The date either matches a preset
     * box or becomes a one-day custom range.
     */
    public static void actionStart(Context context, String date) {
        Intent starter = new Intent(context, CcFlashEstimatedIncomeActivity.class);
        starter.putExtra("date", date);
        context.startActivity(starter);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_ccflash_estimated_income;
    }

    @Override
    protected void findViews() {
        findTitleView();
        scroll_view = (PageListScrollView) findViewById(R.id.scroll_view);
        layout_check = (LinearLayout) findViewById(R.id.layout_check);

        lvListName = (MyListView) findViewById(R.id.lvListName);
        lvListType = (MyListView) findViewById(R.id.lvListType);
        lvListTotal = (MyListView) findViewById(R.id.lvListTotal);

        // Each list gets a header view inflated without a parent, so the header sits above that
        // list's rows.
        headerType = LayoutInflater.from(this).inflate(
                R.layout.layout_list_head_esmated_income, null);
        lvListType.addHeaderView(headerType);

        headerName = LayoutInflater.from(this).inflate(
                R.layout.layout_list_head_esmated_income_name, null);
        lvListName.addHeaderView(headerName);

        headerTotal = LayoutInflater.from(this).inflate(
                R.layout.layout_list_head_esmated_income_total_ccflash, null);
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
        // Wires clicks, scroll paging and the checkbox groups. Unchecking a box from inside a
        // listener calls its listener with false, and every listener here ignores false, so the
        // unchecks do not cascade.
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

	    // Maps the spinner position to package_type.
	    spinner_2.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectPayData(position);
		    }
	    });

        // Checking today's box hides the custom row, resets package_source to 0 and unchecks the
        // other boxes of the ck11_1 group. ck11 and ck2 are not touched here.
        ck11_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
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

        // Same exclusion as ck11_1, except package_source keeps its current value.
        ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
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

        // Current-week box: it hides the custom row, resets package_source to 0 and clears the
        // other boxes of its group.
        ck2_2_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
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

        // Last-week box, with the same exclusion and package_source reset as ck2_2_2.
        ck3_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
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

        // Current-month box; it also resets package_source to 0 and clears the rest of its group.
        ck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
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
        // Previous-month box, with the same exclusion and reset.
        ck3_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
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

        // The custom-range box shows layout_date_2 instead of hiding it and leaves package_source
        // alone. The dates themselves come from the picker.
        ck5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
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

        // The three package_source boxes uncheck each other. Nothing is reloaded; the new value is
        // sent with the next query.
        ck1_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    package_source = 0;
                    ck1_2.setChecked(false);
                    ck1_3.setChecked(false);
                }
            }
        });
        ck1_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    package_source = 1;
                    ck1_1.setChecked(false);
                    ck1_3.setChecked(false);
                }
            }
        });
        ck1_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    package_source = 2;
                    ck1_1.setChecked(false);
                    ck1_2.setChecked(false);
                }
            }
        });

		// Setting list_type before refresh() matters, because the request and its callback both
		// read list_type. Unchecking ck2_2 reports false to its listener, so only one reload
		// starts.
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

        // Mirror of ck2_1 for list_type 2.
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

        // ck11 clears ck1, ck2, ck3 and ck5 only, so it can stay checked alongside ck11_1-group
        // boxes. In that case a later range check in getCcfsAlbumCustomeOrderList overrides its
        // empty range.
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

        // ck2 clears ck11, ck1, ck3 and ck5 and hides the custom row.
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

    /**
     * Reads the launch extras, binds the adapters, preselects the range (which may send the first
     * query) and fills the header.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleCenter.setText(getString(R.string.str_space_1046_4));
        tvTitleBack.setText(getString(R.string.str_back_1));
        album_id = getIntent().getStringExtra("album_id");
        planBean1 = (TPlanBean) getIntent().getSerializableExtra("key_tplan_bean");

        type = getIntent().getIntExtra("type",0);
        date_type = getIntent().getIntExtra("date_type",0);
        str_date = getIntent().getStringExtra("date");

	    // The adapters are set before initDateSelectView because a refresh started there updates
	    // them in its callback.
	    adapterName = new EsmatedIncomeNameListAdapter(this,datasName);
        lvListName.setAdapter(adapterName);

	    adapterType = new EsmatedIncomeDateListAdapter(this,datasType);
        lvListType.setAdapter(adapterType);

        adapterTotal = new EsmatedIncomeTotalCCFlashListAdapter(this, datasType);
        lvListTotal.setAdapter(adapterTotal);

        initDateSelectView();
        initUserDataView();
        // initData loads the K plan data only for types 2 and 3. onResume then loads again
        // according to type.
        if (type == 2 || type == 3) {
            getSpaceKPlanUserInfoNew();
        }

    }

    @Override
    public void onResume() {
        // The intent extras are read again on every resume, so the plan bean is reset to the
        // launch value before the fresh plan request replaces it.
        super.onResume();
        planBean1 = (TPlanBean) getIntent().getSerializableExtra("key_tplan_bean");
        type = getIntent().getIntExtra("type",0);
        if (type == 2) {
            getSpaceKPlanUserInfoNew();
        } else if (type == 3) {
            getSpaceKPlanUserInfoNew();
        } else {
            getSpaceTPlanUserInfo();
        }

        // Running on every resume updates the binding label after the user comes back from the
        // binding screen.
        getMyRights2();
    }

    @Override
    public void onClick(View v) {
        // The start and end time labels pass select types 1 and 2 to the picker; onActivityResult
        // uses the same values to tell which end was picked. tvSearch runs a fresh page-0 query.
        switch (v.getId()) {
            case R.id.tv_bindwx:
                //绑定微信号
                TPlanWebChatBindNewActivity.actionStart(this);
                break;
	        case R.id.tv_search:
		        DialogNewActivity.actionStart(this, getString(R.string.str_space_1149));
		        break;
            case R.id.tvSearch:
                refresh();
                break;
            case R.id.tv_end_time:
                DatePickerAcitivity.actionStartSelectType(this, 2);
                break;
            case R.id.tv_start_time:
                DatePickerAcitivity.actionStartSelectType(this, 1);
                break;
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
            default:
                break;
        }
    }

	// 获取预计收入信息
    private void getEstimatedIncomeInfo() {
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().getEstimatedIncomeInfo(this, uuid,
                    new SpaceHttpHandler<EstimatedIncomeResultBean>(this, false) {

                        @Override
                        public void onGetDataSuccess(EstimatedIncomeResultBean result) {
                            if (result.getStatus() == 0) {
                                dataBean = result.data;
                                initViewData();
                            }else{
                                if(!StringUtil.isEmpty(result.getMessage())){
                                    DialogNewActivity.actionStart(getApplicationContext(),result.getMessage());
                                }else{
                                    SpaceUtils.showToast(getApplicationContext(),"获取失败，请稍候重试。");
                                }
                            }
                        }

                    });
        }
    }

    /**
     * Picks the date label by type and formats start_at through DateUtil.getTimeStr15. When
     * planBean1 is null or start_at is empty, tv_date keeps its previous text.
     */
    private void initViewData() {
        if (type != 2 && type != 3) {
            if (planBean1 != null && !StringUtil.isEmpty(planBean1.getStart_at())) {
                String strDate = String.format(getString(R.string.str_space_1065), DateUtil.getTimeStr15(planBean1.getStart_at()));
                tv_date.setText(strDate);
            }
        } else {
            if (planBean1 != null && !StringUtil.isEmpty(planBean1.getStart_at())) {
                String strDate = String.format(getString(R.string.str_space_1085), DateUtil.getTimeStr15(planBean1.getStart_at()));
                tv_date.setText(strDate);
            }
        }


    }

    /**
     * If getLoginInfo() returns null, the exception is caught and printed, and the avatar and name
     * stay unset.
     */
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
     * 获取空间数据
     */
    private void getSpaceKPlanUserInfoNew() {
        // Requires login info to be present. A successful response with data replaces planBean1
        // and redraws the date label.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().getSpaceKPlanUserInfoNew(getContext(), uuid,
                new SpaceHttpHandler<TPlanResultBean>(getContext(), false) {

                    @Override
                    public void onGetDataSuccess(TPlanResultBean result) {
                        if (result != null && result.getStatus() == 0) {
                            if (result.data != null) {
                                planBean1 = result.data;
                                initViewData();
                            }
                        }
                    }

                    // Left empty, so a timeout or failure keeps the current plan bean and label
                    // with no message from this handler.
                    @Override
                    public void onNetWorkTimeOut() {
                    }

                    @Override
                    public void onNetWorkFailure() {
                    }

                });
    }

	/**
	 * Same flow as getSpaceKPlanUserInfoNew but against the T plan endpoint. It is used for every
	 * type other than 2 and 3.
	 */
	private void getSpaceTPlanUserInfo() {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().getSpaceTPlanUserInfoNew(getContext(), uuid,
                new SpaceHttpHandler<TPlanResultBean>(getContext(), false) {

                    @Override
                    public void onGetDataSuccess(TPlanResultBean result) {
                        if (result != null && result.getStatus() == 0) {
                            if (result.data != null) {
                                planBean1 = result.data;
                                initViewData();
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {

                    }

                    @Override
                    public void onNetWorkFailure() {

                    }

                });
    }
	// 获取权益，刷新微信绑定状态
    private void getMyRights2() {
	    // Sends both uuid and suid from the login info, which must be non-null here.
	    String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
	    String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceHttpRequest.getInstance().getMyRights2(getContext(), uuid, suid,
                new SpaceHttpHandler<MyRightsResultBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(MyRightsResultBean result) {
                        if (result != null && result.getStatus() == 0) {
                            if(result.data != null){
                                // Bound accounts get str_space_1064 in color_2; unbound ones get
                                // str_space_1063 in color_68.
                                if(result.data.isIs_bind_wechat()){
                                    tv_bindwx.setText(getString(R.string.str_space_1064));
                                    tv_bindwx.setTextColor(getContext().getResources().getColor(R.color.color_2));
                                }else{
                                    tv_bindwx.setText(getString(R.string.str_space_1063));
                                    tv_bindwx.setTextColor(getContext().getResources().getColor(R.color.color_68));
                                }
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        SpaceUtils.showToast(getContext(),getContext().getString(R.string.str_timeout));
                    }

                    @Override
                    public void onNetWorkFailure() {
                        SpaceUtils.showToast(getContext(),getContext().getString(R.string.str_network_fail));
                    }

                });
    }
    // 查询
    private void refresh() {
        // Page 0 tells the callback to replace the current list rather than append.
        mode = MODE_REFRESH;
        pageIndex = 0;
        getCcfsAlbumCustomeOrderList();
    }

    // 加载更多
    private void loadMore() {
        // The index is advanced before the request; the timeout and failure callbacks step it back
        // so a later scroll asks for the same page again.
        mode = MODE_LOADMORE;
        pageIndex++;
        getCcfsAlbumCustomeOrderList();
    }

    private void getCcfsAlbumCustomeOrderList(){
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();

        String now_date = DateUtil.getNowDateString();

        // The checks run in this order and each overwrites both dates, so if several boxes are
        // checked the last matching one wins. With only ck5 checked, none match and the picker
        // dates are sent.
        if(ck11.isChecked()){
            start_date = "";
            end_date = "";
        }
        if(ck11_1.isChecked()){
            start_date = DateUtil.getDate();
            end_date = DateUtil.getDate();
        }
        if(ck1.isChecked()){
            start_date = DateUtil.getDate1();
            end_date = DateUtil.getDate1();
        }
        if(ck2_2_2.isChecked()){
            start_date = DateUtil.getDateWeekStart();
            end_date = DateUtil.getDateWeekEnd();
        }
        if(ck3_1.isChecked()){
            start_date = DateUtil.getDateLastWeekStart();
            end_date = DateUtil.getDateLastWeekEnd();
        }
        if(ck2.isChecked()){
            start_date = DateUtil.getDate2();
            end_date = DateUtil.getDate2();
        }
        if(ck3.isChecked()){
            start_date = DateUtil.getDateMonthStart();
            end_date = DateUtil.getDateMonthEnd();
        }
        if(ck3_2.isChecked()){
            start_date = DateUtil.getDateLastMonthStart();
            end_date = DateUtil.getDatelastMonthEnd();
        }


        // Setting total to 0 also makes onScrollBottomListener skip loadMore while this request is
        // pending, because no list size is below 0. Disabling tvSearch blocks another search until
        // a callback re-enables it.
        total = 0;
        tvSearch.setEnabled(false);
        SpaceHttpRequest.getInstance().getCcfsAlbumCustomeOrderList(getContext(), uuid, pageIndex, pageCount, start_date, end_date, list_type, package_source, package_type, album_id,
                new SpaceHttpHandler<EstimatedIncomeListResultBean>(getContext(), mode == MODE_INIT) {

                    @Override
                    public void onGetDataSuccess(EstimatedIncomeListResultBean result) {
                        // Re-enabled first, so every successful response unlocks the search button
                        // whatever its status.
                        tvSearch.setEnabled(true);
                        if (result != null && result.getStatus() == 0) {
                            // The total list is shown by default; the list_type switch below may
                            // pick another list or hide all three.
                            layout_result.setVisibility(View.VISIBLE);
                            lvListName.setVisibility(View.GONE);
                            lvListTotal.setVisibility(View.VISIBLE);

                            // total is stored before initTotalView, which formats the count from
                            // this field.
                            total = result.total;
                            initTotalView(result);

                            if (result.list != null) {
                                // Example with total 45 and pageCount 20: page 0 holds 20 rows,
                                // page 1 brings it to 40, page 2 to 45, and after that size is not
                                // below total, so paging stops.
                                if (total > 0) {
                                    layout_check.setVisibility(View.VISIBLE);
                                    switch (list_type) {
                                        // Type list. Page 0 takes the response list itself; later
                                        // pages append to the existing list.
                                        case 2:
                                            if (pageIndex == 0) {
                                                datasType = result.list;
                                            } else {
                                                if (datasType == null)
                                                    datasType = new ArrayList<EstimatedIncomeDetailBean>();
                                                datasType.addAll(result.list);
                                            }
                                            lvListName.setVisibility(View.GONE);
                                            lvListType.setVisibility(View.VISIBLE);
                                            lvListTotal.setVisibility(View.GONE);
                                            adapterType.setDataList(datasType, list_type);
                                            adapterType.notifyDataSetChanged();
                                            break;
                                        // Total list, filled the same way from datasTotal.
                                        case 3:
                                            if (pageIndex == 0) {
                                                datasTotal = result.list;
                                            } else {
                                                if (datasTotal == null)
                                                    datasTotal = new ArrayList<EstimatedIncomeDetailBean>();
                                                datasTotal.addAll(result.list);
                                            }
                                            lvListTotal.setVisibility(View.VISIBLE);
                                            lvListName.setVisibility(View.GONE);
                                            lvListType.setVisibility(View.GONE);
                                            adapterTotal.setDataList(datasTotal, list_type);
                                            adapterTotal.notifyDataSetChanged();
                                            break;
                                        // Covers list_type 1 and any other value, using the name
                                        // list.
                                        default:
                                            if (pageIndex == 0) {
                                                datasName = result.list;
                                            } else {
                                                if (datasName == null)
                                                    datasName = new ArrayList<EstimatedIncomeDetailBean>();
                                                datasName.addAll(result.list);
                                            }
                                            lvListName.setVisibility(View.VISIBLE);
                                            lvListType.setVisibility(View.GONE);
                                            lvListTotal.setVisibility(View.GONE);
                                            adapterName.setDataList(datasName, list_type);
                                            adapterName.notifyDataSetChanged();
                                            break;
                                    }
                                } else {
                                    // With a zero total the summary stays visible showing the
                                    // counts, but layout_check and all three lists are hidden.
                                    layout_check.setVisibility(View.GONE);
                                    lvListName.setVisibility(View.GONE);
                                    lvListType.setVisibility(View.GONE);
                                    lvListTotal.setVisibility(View.GONE);
                                }
                            }else{
                                // A null list on page 0 hides the summary and shows a no-records
                                // dialog. On later pages the loaded rows are left as they are.
                                if (pageIndex == 0) {
                                    layout_result.setVisibility(View.GONE);
                                    DialogNewActivity.actionStart(getContext(), "没有查询到相关记录");
                                }
                            }

                        } else {
                            // Reached for a null result or a non-zero status; the server message
                            // is shown when present, otherwise a generic failure text.
                            layout_result.setVisibility(View.GONE);
                            if(result != null && !StringUtil.isEmpty(result.getMessage())){
                                DialogNewActivity.actionStart(getContext(), result.getMessage());
                            }else{
                                DialogNewActivity.actionStart(getContext(), "查询失败");
                            }
                        }

                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        SpaceUtils.showToast(getContext(),getContext().getString(R.string.str_timeout));
	                    tvSearch.setEnabled(true);
	                    // Steps back the page that was asked for.
	                    pageIndex--;
                    }

                    @Override
                    public void onNetWorkFailure() {
                        pageIndex--;
                        SpaceUtils.showToast(getContext(),getContext().getString(R.string.str_network_fail));
	                    tvSearch.setEnabled(true);
                    }

                });
    }

    protected boolean hasMore(List<TrafficUsageLogBean> list) {
        if (list == null) {
            return false;
        } else if (list.size() < pageCount) {
            return false;
        } else if (list.size() % pageCount != 0) {
            return false;
        }
        return true;
    }
    //支付方式选择
    private void selectPayData(int pos) {
        // Position 0 or an empty type list clears the filter. A type with getType() of 0 or less
        // also clears it, while a positive type sends its getStr_type(). An out-of-range position
        // throws inside the try, so the error is printed and package_type keeps its previous
        // value.
        try {
            if (pos == 0 || list_types == null || list_types.size() <= 0) {
                package_type = "";
                return ;
            }
            EstimatedIncomeTypeBean bean = list_types.get(pos);
            if (bean != null) {
                if (bean.getType() > 0) {
                    package_type = bean.getStr_type();
                } else {
                    package_type = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollBottomListener(boolean isBottom) {
        if (isBottom) {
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
        // Only RESULT_OK with request code 88 is handled. The date arrives in the "birthday" extra
        // and is stored without sending a query; the next search uses it.
        if (resultCode == RESULT_OK && requestCode == 88) {
            int selectType = data.getIntExtra("selectType", 0);
            switch (selectType) {
                case 2:
                    end_date = data.getStringExtra("birthday");
                    tv_end_time.setText(end_date);
                    break;
                case 1:
                    start_date = data.getStringExtra("birthday");
                    tv_start_time.setText(start_date);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Colours the count and the price inside the formatted summary strings. The count span assumes
     * five characters follow the number: with total 12 and a 20-character string it covers indices
     * 13 to 15. The price span assumes two trailing characters. A null price throws on length()
     * and is caught after tv_result has already been set.
     */
    private void initTotalView(EstimatedIncomeListResultBean result) {
        try{
            String resultStr = String.format(getString(R.string.str_space_1158_1),""+total).toString();
            String str = ""+total;
            SpannableString msp = new SpannableString(resultStr);
            msp.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.color_1)), resultStr.length()-5-str.length(), resultStr.length()-5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_result.setText(msp);

            String resultStr2 = String.format(getString(R.string.str_space_1158_2),result.price).toString();
            String str2 = result.price;
            SpannableString msp2 = new SpannableString(resultStr2);
            msp2.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.color_1)), resultStr2.length()-2-str2.length(), resultStr2.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_result_2.setText(msp2);
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    private void initDateSelectView() {
        // Settling the boxes before refresh() matters, because getCcfsAlbumCustomeOrderList reads
        // the checked box to build the range. Checking a box here also fires its listener, which
        // repeats these unchecks.
        switch (date_type){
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
            default:
                // 按传入的日期选中对应的时间段
                if(!StringUtil.isEmpty(str_date)){
                    ck11_1.setChecked(false);
                    ck1.setChecked(false);
                    ck2_2_2.setChecked(false);
                    ck3_1.setChecked(false);
                    ck3.setChecked(false);
                    ck3_2.setChecked(false);
                    ck5.setChecked(false);
                    // A date equal to getDate() or getDate1() reuses those preset boxes. Any other
                    // date becomes a one-day custom range under ck5, so start_date and end_date
                    // both equal str_date. No range box overrides them in the request, because ck5
                    // is not read there.
                    if(str_date.equals(DateUtil.getDate())){
                        ck11_1.setChecked(true);
                    }else if(str_date.equals(DateUtil.getDate1())){
                        ck1.setChecked(true);
                    }else{
                        ck5.setChecked(true);
                        layout_date_2.setVisibility(View.VISIBLE);
                        start_date = str_date;
                        end_date = str_date;
                        tv_start_time.setText(str_date);
                        tv_end_time.setText(end_date);
                    }
                    refresh();
                }
                break;
        }
    }

}
