/*
 * Hosts a single TPlanNewFragment in R.id.container below a title bar that carries the back text
 * and the str_space_853 title.
 */
package cc.xwg.space.ui.tplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cc.xwg.space.R;
import cc.xwg.space.ui.fragment.TPlanNewFragment;
import cc.xwg.space.ui.publish.PBaseActivity;

/**
 * t计划 基本界面
 */

public class TPlanMainActivity extends PBaseActivity {

    /**
     * Created once with the activity; findViews adds it to R.id.container unless a restored one
     * is already there.
     */
    TPlanNewFragment tPlanFragment = new TPlanNewFragment();
    private FragmentManager fragmentManager;

    /**
     * 启动当前的activity
     *
     * @param context
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, TPlanMainActivity.class));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_tplan_list_main;
    }

    @Override
    protected void findViews() {
        findTitleView();

        fragmentManager = getSupportFragmentManager();
        // After recreation the container may already hold a restored TPlanNewFragment. Reusing it
        // and returning avoids stacking a second copy on top of it.
        if (fragmentManager.findFragmentById(R.id.container) instanceof TPlanNewFragment) {
            tPlanFragment = (TPlanNewFragment) fragmentManager.findFragmentById(R.id.container);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, tPlanFragment);
        transaction.show(tPlanFragment);
        // commitAllowingStateLoss lets the add proceed even after the state has been saved, but
        // the transaction can then be lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(getString(R.string.str_space_853));
    }
}
