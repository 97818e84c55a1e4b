/*
 * Hosts one KPlanNew2Fragment in the container of activity_kplan_list_main and sets the back and
 * center title texts; the overridden hooks supply the layout, attach the fragment and fill the
 * titles.
 */
package cc.xwg.space.ui.kplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cc.xwg.space.R;
import cc.xwg.space.ui.publish.PBaseActivity;

public class KPlanMainActivity extends PBaseActivity{
	/**
	 * Entry point for other screens; no extras are passed, so the activity always opens in the
	 * same state.
	 */
	public static void actionStart(Context context){


        context.startActivity(new Intent(context, KPlanMainActivity.class));
	}
	

	/**
	 * Created with the activity. Replaced by the restored instance when the fragment manager already holds one.
	 */
	KPlanNew2Fragment tPlanFragment = new KPlanNew2Fragment();

	private FragmentManager fragmentManager;



	@Override
	protected int setContentViewLayout() {
		
		return R.layout.activity_kplan_list_main;
	}

	@Override
	protected void findViews() {

		findTitleView();
		fragmentManager = getSupportFragmentManager();

		// After recreation the fragment manager restores the fragment in the container, so it is
		// reused here instead of adding a second copy on top.
		if (fragmentManager.findFragmentById(R.id.container) instanceof KPlanNew2Fragment) {
			tPlanFragment = (KPlanNew2Fragment) fragmentManager.findFragmentById(R.id.container);
			return;
		}

		FragmentTransaction transaction = fragmentManager.beginTransaction();

		transaction.add(R.id.container, tPlanFragment);

		transaction.show(tPlanFragment);

		// Lets the add go through even if state was already saved, at the cost of losing the add
		// if the activity is later restored.
		transaction.commitAllowingStateLoss();

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
        KPlanMainActivity activity = this;
        // Assumes findViews has already run findTitleView, so the inherited title views are set.
        tvTitleBack.setText(activity.getString(R.string.str_back_1));
        tvTitleCenter.setText(activity.getString(R.string.str_space_1084));
	}


	@Override
	protected void setListener() {
	}

}
