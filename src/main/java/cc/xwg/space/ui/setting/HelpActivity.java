/*
 * Shows the help screen from activity_setting_help with the title "使用帮助"; it sets no listeners and
 * loads no data.
 */
package cc.xwg.space.ui.setting;

import android.os.Bundle;

import cc.xwg.space.R;
import cc.xwg.space.ui.publish.PBaseActivity;

/**
 * 帮助
 */
public class HelpActivity extends PBaseActivity {

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_setting_help;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tvTitleBack.setText("使用帮助");
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

}
