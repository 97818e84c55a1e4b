/*
 * Shows the description text of a CompaignInfo passed in through actionStart, under a back button
 * and a fixed title.
 */
package cc.xwg.space.ui.compaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.StringUtil;

public class CompaignDetailDescriptionActivity extends PBaseActivity {

    private CompaignInfo info;
    private TextView tv_description;

    public static void actionStart(Context context, CompaignInfo info) {
        Intent intent = new Intent(context, CompaignDetailDescriptionActivity.class);
        // The CompaignInfo goes in as a Serializable under "data", the same key that initData
        // reads back.
        intent.putExtra("data", info);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_compain_detail_description;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tv_description = (TextView) findViewById(R.id.tv_description);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(getString(R.string.str_space_516));
        info = (CompaignInfo) getIntent().getSerializableExtra("data");
        // If the extra is missing or the description is empty, the TextView keeps whatever text
        // the layout gives it.
        if (info != null) {
            if(!StringUtil.isEmpty(info.getDescription())){
                tv_description.setText(info.getDescription());
            }
        }
    }
}
