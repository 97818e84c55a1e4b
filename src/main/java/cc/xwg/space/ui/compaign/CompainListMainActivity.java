/*
 * Screen that hosts the campaign list: it sets the layout, fills the title bar and places one
 * CompaignNewFragment in the container. If a fragment of that type is already there after
 * recreation, it is reused rather than added a second time.
 */
package cc.xwg.space.ui.compaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cc.xwg.space.R;
import cc.xwg.space.ui.publish.PBaseActivity;

public class CompainListMainActivity extends PBaseActivity {

    private FragmentManager fragmentManager;
    /**
     * A fresh instance is added only when the container holds no CompaignNewFragment; otherwise
     * the restored fragment replaces this reference.
     */
    CompaignNewFragment compaignNewFragment = new CompaignNewFragment();

    /**
     * Starts the screen with no extras; the caller's context must be able to start an activity.
     */
    public static void actionStart(Context ctx) {
        Intent intent = new Intent(ctx, CompainListMainActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_compain_list_main;
    }

    /**
     * Adds the fragment unless a restored one is already in the container. commitAllowingStateLoss avoids an
     * exception if state was already saved.
     */
    @Override
    protected void findViews() {
        findTitleView();

        fragmentManager = getSupportFragmentManager();
        // When the container is empty, findFragmentById returns null, the instanceof check fails,
        // and a new fragment is added.
        if (fragmentManager.findFragmentById(R.id.container) instanceof CompaignNewFragment) {
            compaignNewFragment = (CompaignNewFragment) fragmentManager.findFragmentById(R.id.container);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, compaignNewFragment);
        transaction.show(compaignNewFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Writes the back label and screen title into title views inherited from the base
        // activity.
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(getString(R.string.str_space_495));
    }

    @Override
    protected void setListener() {

    }
}
