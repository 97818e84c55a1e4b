/*
 * Shows the activity_tplan layout with the base class's title bar; it sets no data or listeners,
 * and actionStart opens it from any Context with a plain startActivity.
 */
package cc.xwg.space.ui.tplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cc.xwg.space.R;
import cc.xwg.space.ui.publish.PBaseActivity;

/**
 * 我的授课计划
 */

public class TPlan1Activity extends PBaseActivity {

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, TPlan1Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_tplan;
    }

    @Override
    protected void findViews() {
        findTitleView();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }
}
