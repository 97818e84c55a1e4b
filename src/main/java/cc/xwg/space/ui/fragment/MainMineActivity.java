/*
 * Hosts a single settings fragment in the container, under a title bar with back and center texts.
 * findViews either reuses the fragment already in the container or adds the new one, then shows
 * it.
 */
package cc.xwg.space.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cc.xwg.space.R;
import cc.xwg.space.ui.publish.PBaseActivity;

public class MainMineActivity extends PBaseActivity {

    private FragmentManager fragmentManager;
    SettingNewFragment settingNewFragment = new SettingNewFragment();

    /**
     * Starts the activity with no extras; the screen reads none.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MainMineActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_main_mine;
    }

    @Override
    protected void findViews() {
        findTitleView();

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added only when the fragment manager has not restored an instance.
        if (fragmentManager.findFragmentById(R.id.container) instanceof SettingNewFragment) {
            settingNewFragment = (SettingNewFragment) fragmentManager.findFragmentById(R.id.container);
        } else {
            transaction.add(R.id.container, settingNewFragment);
        }

        // Runs for both the reused and the newly added fragment, so it is visible either way.
        transaction.show(settingNewFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Writes to the back and center title views that findTitleView is called for in findViews.
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(getString(R.string.str_person_1));

    }

    @Override
    protected void setListener() {

    }
}
