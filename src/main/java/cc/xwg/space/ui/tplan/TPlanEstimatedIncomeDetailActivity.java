/*
 * Shows the logged-in user's t计划 estimated income: avatar and name, the plan start date, and five
 * income rows (yesterday, the day before, this month, last month, total). Tapping a row opens a
 * CommonDialogTPlanIncome with that row's bean. The TPlanBean passed to actionStart seeds the
 * start date, and initData then requests the income breakdown. Every onResume re-fetches the plan
 * user info and the WeChat binding state. Each response stores its data in planBean1 or dataBean
 * and calls initViewData, the shared renderer, which must cope with either one still being null.
 */
package cc.xwg.space.ui.tplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.EstimatedIncomeBean;
import cc.xwg.space.bean.EstimatedIncomeDataBean;
import cc.xwg.space.bean.EstimatedIncomeResultBean;
import cc.xwg.space.bean.MyRightsResultBean;
import cc.xwg.space.bean.TPlanBean;
import cc.xwg.space.bean.TPlanResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.CommonDialogTPlanIncome;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * t计划 预估收益详情
 */

public class TPlanEstimatedIncomeDetailActivity extends PBaseActivity implements View.OnClickListener {

    /**
     * Filled from the login info's faceimg through ImageLoader in initUserDataView.
     */
    private ImageView ivHead;

    // 姓名
    private TextView name;

    // 时间
    private TextView tv_date;

    // t计划数据
    private TPlanBean planBean1;

    // 预估收益
    private EstimatedIncomeDataBean dataBean;

    // 昨天
    private EstimatedIncomeBean incomeBean1;

    /**
     * Income row for the day before (label 前天).
     */
    private EstimatedIncomeBean incomeBean2;

    /**
     * Income row for this month (label 本月).
     */
    private EstimatedIncomeBean incomeBean3;

    /**
     * Income row for last month (label 上月).
     */
    private EstimatedIncomeBean incomeBean4;

    /**
     * Overall total row, taken from dataBean.getTotal() rather than from the details list.
     */
    private EstimatedIncomeBean incomeBean5;

    // 微信绑定
    private TextView tv_bindwx;

    // 收益
    private TextView tv_date_1, tv_date_2, tv_date_3, tv_date_4, tv_date_5;

    /**
     * 启动当前的activity
     *
     * @param context
     */
    public static void actionStart(Context context,TPlanBean planBean1) {
        // The extra key must match the one read in initData, which reads the bean back with
        // getSerializableExtra.
        context.startActivity(new Intent(context, TPlanEstimatedIncomeDetailActivity.class).putExtra("key_tplan_bean",planBean1));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_tplan_estimated_income_detail;
    }

    @Override
    protected void findViews() {
        findTitleView();

        name = (TextView) findViewById(R.id.name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        ivHead = (ImageView) findViewById(R.id.ivHead);

        tv_bindwx = (TextView) findViewById(R.id.tv_bindwx);

        tv_date_1 = (TextView) findViewById(R.id.tv_date_1);
        tv_date_2 = (TextView) findViewById(R.id.tv_date_2);
        tv_date_3 = (TextView) findViewById(R.id.tv_date_3);
        tv_date_4 = (TextView) findViewById(R.id.tv_date_4);
        tv_date_5 = (TextView) findViewById(R.id.tv_date_5);
    }

    @Override
    protected void setListener() {
        tv_bindwx.setOnClickListener(this);

        // Rows 1 to 5 open the detail dialog for incomeBean1 to incomeBean5, and tv_search opens a
        // DialogNewActivity with a fixed string.
        findViewById(R.id.layout_1).setOnClickListener(this);
        findViewById(R.id.layout_2).setOnClickListener(this);
        findViewById(R.id.layout_3).setOnClickListener(this);
        findViewById(R.id.layout_4).setOnClickListener(this);
        findViewById(R.id.layout_5).setOnClickListener(this);

        findViewById(R.id.tv_search).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleCenter.setText(getString(R.string.str_space_1046));
        tvTitleBack.setText(getString(R.string.str_back_1));

        // Null if the activity was started without the extra; initViewData then skips the date
        // until getSpaceTPlanUserInfo supplies a plan.
        planBean1 = (TPlanBean) getIntent().getSerializableExtra("key_tplan_bean");

        // Runs before the income request, so dataBean is still null here and only the start date
        // and the user header can be filled.
        initUserDataView();
        getEstimatedIncomeInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so the start date and the bind label are refreshed,
        // for example after returning from the binding screen opened by tv_bindwx.
        getSpaceTPlanUserInfo();
        getMyRights2();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_1) {
            // A null bean means the income has not loaded yet, or the response had no entry for
            // this row, so the tap does nothing.
            if (incomeBean1 != null) {
                new CommonDialogTPlanIncome.Builder(TPlanEstimatedIncomeDetailActivity.this).setEstimatedIncomeBean(incomeBean1).create().show();
            }

        } else if (id == R.id.layout_2) {
            if (incomeBean2 != null) {
                new CommonDialogTPlanIncome.Builder(TPlanEstimatedIncomeDetailActivity.this).setEstimatedIncomeBean(incomeBean2).create().show();
            }

        } else if (id == R.id.layout_3) {
            if (incomeBean3 != null) {
                new CommonDialogTPlanIncome.Builder(TPlanEstimatedIncomeDetailActivity.this).setEstimatedIncomeBean(incomeBean3).create().show();
            }

        } else if (id == R.id.layout_4) {
            if (incomeBean4 != null) {
                new CommonDialogTPlanIncome.Builder(TPlanEstimatedIncomeDetailActivity.this).setEstimatedIncomeBean(incomeBean4).create().show();
            }

        } else if (id == R.id.layout_5) {
            if (incomeBean5 != null) {
                new CommonDialogTPlanIncome.Builder(TPlanEstimatedIncomeDetailActivity.this).setEstimatedIncomeBean(incomeBean5).create().show();
            }
        } else if (id == R.id.tv_bindwx) {
            TPlanWebChatBindNewActivity.actionStart(TPlanEstimatedIncomeDetailActivity.this);
        } else if (id == R.id.tv_search) {
            DialogNewActivity.actionStart(TPlanEstimatedIncomeDetailActivity.this, getString(R.string.str_space_1149));
        }
    }

    /**
     * 获取预估收益
     */
    private void getEstimatedIncomeInfo() {
        // Without login info no request is made, and the rows keep whatever text the layout gives
        // them.
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            final String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().getEstimatedIncomeInfo(TPlanEstimatedIncomeDetailActivity.this, uuid, new SpaceHttpHandler<EstimatedIncomeResultBean>(TPlanEstimatedIncomeDetailActivity.this) {
                @Override
                public void onGetDataSuccess(EstimatedIncomeResultBean result) {
                    // Status 0 is success. Any other status shows the server message in
                    // DialogNewActivity, or a generic retry toast when the message is empty.
                    if (result.getStatus() == 0) {
                        dataBean = result.data;
                        initViewData();
                    } else {
                        if (!StringUtil.isEmpty(result.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(),result.getMessage());
                        } else {
                            SpaceUtils.showToast(getApplicationContext(), "获取失败，请稍候重试。");
                        }
                    }
                }
            });
        }
    }

    /*
    * 时间、收益
    * */
    private void initViewData() {

        // 开始时间
        if (planBean1 != null && !StringUtil.isEmpty(planBean1.getStart_at())) {
            // start_at is converted by DateUtil.getTimeStr15 and then inserted into the
            // str_space_1065 template.
            String startTime = DateUtil.getTimeStr15(planBean1.getStart_at());
            String  date_time = String.format(getString(R.string.str_space_1065),startTime);
            tv_date.setText(date_time);
        }

        if (dataBean != null) {
            if (dataBean.getDetails() != null && dataBean.getDetails().size() > 0) {
                // Entries are routed by their label text, and labels other than the four handled
                // ones are ignored. With duplicate labels the last entry in the list wins. A field
                // is only overwritten on a match, so a label missing from a later response leaves
                // the earlier bean, and its text, in place.
                for (EstimatedIncomeBean dataListBean : dataBean.getDetails()) {
                    if (dataListBean != null && !StringUtil.isEmpty(dataListBean.getLabel())) {
                        switch (dataListBean.getLabel()) {
                            case "昨天":
                                incomeBean1 = dataListBean;
                                break;
                            case "前天":
                                incomeBean2 = dataListBean;
                                break;
                            case "本月":
                                incomeBean3 = dataListBean;
                                break;
                            case "上月":
                                incomeBean4 = dataListBean;
                                break;

                        }
                    }
                }
            }

            // Every row uses the same str_space_1045 template filled with its bean's total. A row
            // whose bean is null keeps its previous text.
            if (incomeBean1 != null) {
                String date_time = String.format(getString(R.string.str_space_1045), incomeBean1.getTotal());
                tv_date_1.setText(date_time);
            }

            if (incomeBean2 != null) {
                String date_time2 = String.format(getString(R.string.str_space_1045), incomeBean2.getTotal());
                tv_date_2.setText(date_time2);
            }

            if (incomeBean3 != null) {
                String date_time3 = String.format(getString(R.string.str_space_1045), incomeBean3.getTotal());
                tv_date_3.setText(date_time3);
            }
            if (incomeBean4 != null) {
                String date_time4 = String.format(getString(R.string.str_space_1045), incomeBean4.getTotal());
                tv_date_4.setText(date_time4);
            }
            // The fifth row comes from the aggregate total, so it can show even when the details
            // list is empty or null.
            if (this.dataBean.getTotal() != null) {
                EstimatedIncomeBean dataListBean = this.dataBean.getTotal();
                incomeBean5 = dataListBean;
                if (incomeBean5 != null) {
                    String date_time5 = String.format(getString(R.string.str_space_1045), incomeBean5.getTotal());
                    tv_date_5.setText(date_time5);
                }
            }

        }
    }

    // 初始化用户信息
    private void initUserDataView() {
        // An exception anywhere in this block is printed and swallowed, which aborts the remaining
        // steps but not the activity. initViewData runs first, so the date is already set before
        // the avatar and name steps.
        try {
            initViewData();

            ImageLoader.getInstance().displayImage(SpaceApplication.getInstance().getLoginInfo().getFaceimg(),
                    ivHead);

            name.setText(SpaceApplication.getInstance().getLoginInfo().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // t计划 根据uuid获取用户信息
    private void getSpaceTPlanUserInfo() {
        final String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();

        SpaceHttpRequest.getInstance().getSpaceTPlanUserInfoNew(getContext(),
                uuid, new SpaceHttpHandler<TPlanResultBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(TPlanResultBean mTPlanDataBean) {
                        // Only a status 0 response with non-null data replaces planBean1.
                        // initViewData re-reads dataBean as well, so the income rows are also
                        // redrawn from the latest stored data.
                        if (mTPlanDataBean != null && mTPlanDataBean.getStatus() == 0) {
                            if (mTPlanDataBean.data != null) {
                                planBean1 = mTPlanDataBean.data;
                                initViewData();
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // Both failure callbacks only defer to the base handler, so this request
                        // adds no toast of its own.
                        super.onNetWorkFailure();
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                    }

                });

    }

    /**
     * 我的权益
     */
    private void getMyRights2() {
        final String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        final String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceHttpRequest.getInstance().getMyRights2(getContext(), uuid, suid,
                new SpaceHttpHandler<MyRightsResultBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(MyRightsResultBean result) {
                        if (result != null && result.getStatus() == 0) {
                            if (result.data != null) {
                                // The bind flag picks both the label text and its colour: color_2
                                // when bound, color_68 otherwise.
                                if (result.data.isIs_bind_wechat()) {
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
                        // Unlike the plan user info request, a timeout or a failure here shows a
                        // toast.
                        SpaceUtils.showToast(getContext(),
                                getContext().getString(R.string.str_timeout));
                    }

                    @Override
                    public void onNetWorkFailure() {
                        SpaceUtils.showToast(getContext(),
                                getContext().getString(R.string.str_network_fail));
                    }
                });
    }

}
