/*
 * Shows the per-day estimated income list for one ResourcesBean, together with a title, a time
 * line and a price line. initData reads the bean and an int type from the intent, attaches the
 * adapter to an empty list, then calls initViewdata to fill everything. Type 2 uses the forward
 * time with the str_space_1177 and str_space_1178 templates. Any other type, including the default
 * 0, uses the creation time with str_space_1186 and str_space_1187.
 */
package cc.xwg.space.ui.kplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.adapter.EtimateIncomeListAdapter;
import cc.xwg.space.bean.EsmatedIncomeDetailBean;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;

import java.util.ArrayList;

public class EstimatedIncom30DaysActvity extends PBaseActivity {
    private MyListView lv_list;

    /**
     * Starts empty so the adapter has a list to show before initViewdata runs.
     */
    private ArrayList<EsmatedIncomeDetailBean> datas = new ArrayList<>();
    private EtimateIncomeListAdapter adapter;
    private ResourcesBean resourcesBean;
    private TextView tv_price;
    private TextView tv_forword_at;
    private int type;
    private TextView tv_title;

    /**
     * @param context
     * @param bean
     * @param type
     * @desc 启动方法
     */

    public static void actionStart(Context context, ResourcesBean bean, int type) {
        // The extra keys "resource_bean" and "type" must match the ones initData reads.
        context.startActivity(new Intent(context, EstimatedIncom30DaysActvity.class).putExtra("resource_bean", bean).putExtra("type", type));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_estimated_incom3_days;
    }

    @Override
    protected void findViews() {
        findTitleView();
        lv_list = (MyListView) findViewById(R.id.lv_list);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_forword_at = (TextView) findViewById(R.id.tv_forword_at);
        tv_price = (TextView) findViewById(R.id.tv_price);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText(getString(R.string.str_space_1183));
        // Defaults to 0 when the extra is absent, which selects the non-2 branch in initViewdata.
        type = getIntent().getIntExtra("type", 0);
        resourcesBean = (ResourcesBean) getIntent().getSerializableExtra("resource_bean");

        // Guards against building a second adapter if initData runs again on the same instance.
        if (adapter == null)
            adapter = new EtimateIncomeListAdapter(this, datas);
        lv_list.setAdapter(adapter);
        initViewdata();

    }

    private void initViewdata() {
        if (resourcesBean != null) {
            if (!StringUtil.isEmpty(resourcesBean.getName())) {
                tv_title.setText(resourcesBean.getName());
            }
            // The list is replaced only when income_detail has at least one entry. A null or empty
            // list leaves the initial empty list showing.
            if (resourcesBean.getIncome_detail() != null && resourcesBean.getIncome_detail().size() > 0) {
                // The field now refers to the bean's own list, which setDatas hands to the adapter
                // before notifyDataSetChanged redraws it.
                datas = resourcesBean.getIncome_detail();
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }
            // A missing date or price is formatted as an empty string, so the label still appears,
            // just without a value.
            if (type != 2) {
                String tvStr = null;
                if(!StringUtil.isEmpty(resourcesBean.getCreate_at())) {
                    tvStr = String.format(getString(R.string.str_space_1186),
                            DateUtil.getTimeStr12(resourcesBean.getCreate_at()));
                }else{
                    tvStr = String.format(getString(R.string.str_space_1186),
                            "");
                }
                tv_forword_at.setText(tvStr);

                if (!StringUtil.isEmpty(resourcesBean.getPrice())) {
                    tvStr = String.format(getString(R.string.str_space_1187), resourcesBean.getPrice());
                }else{
                    tvStr = String.format(getString(R.string.str_space_1187), "");
                }
                tv_price.setText(tvStr);
            } else {
                String s = null;
                if(!StringUtil.isEmpty(resourcesBean.getForward_at())) {
                    s = String.format(getString(R.string.str_space_1177),
                            DateUtil.getTimeStr12(resourcesBean.getForward_at()));
                }else{
                    s = String.format(getString(R.string.str_space_1177),
                            "");
                }
                tv_forword_at.setText(s);

                if (!StringUtil.isEmpty(resourcesBean.getPrice())) {
                    s = String.format(getString(R.string.str_space_1178), resourcesBean.getPrice());
                }else{
                    s = String.format(getString(R.string.str_space_1178), "");
                }
                tv_price.setText(s);
            }
        }
    }

}
