/*
 * Hosts a CloudPackagesFragment in the container view under a title bar, whose right-hand icon
 * opens a package management popup. findViews adds the fragment, and onClick handles the icon and
 * the help entry.
 */
package cc.xwg.space.ui.cloudTransceiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cc.xwg.space.R;
import cc.xwg.space.ui.fragment.CloudPackagesFragment;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.util.PopupWindowUtil;

public class PackageListActivity extends PBaseActivity implements View.OnClickListener{

	private FragmentManager fragmentManager;
	CloudPackagesFragment compaignNewFragment = new CloudPackagesFragment();

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, PackageListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_package_list;
	}

	@Override
	protected void findViews() {
		findTitleView();

		fragmentManager = getSupportFragmentManager ();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Adds the fragment only when the container is empty, so a recreated activity whose
		// fragment the FragmentManager already restored does not get a second copy.
		if (fragmentManager.findFragmentById(R.id.container) == null) {
			fragmentTransaction.add(R.id.container, compaignNewFragment);
			fragmentTransaction.show(compaignNewFragment);
		}
		// commitAllowingStateLoss lets the commit run even after state has been saved, at the cost
		// of losing this change if the activity is then restored.
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	
	
	@Override
	protected void setListener() {
		ivRight.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		ivRight.setImageResource(R.drawable.icon_detail_more_11);
		// setPadding takes pixels, so these values do not scale with screen density.
		ivRight.setPadding(60, 30, 0, 30);
		ivRight.setVisibility(View.VISIBLE);
	}


	@Override
	public void onClick(View v) {
		switch ( v.getId() ){
			case R.id.ivRight:
				// The popup is given this activity as its click listener, so its clicks come back
				// to this onClick.
				PopupWindowUtil.getInstance().showPackageMgrPop(this, ivRight, this);
				break;
			case R.id.tvTips: //帮助
				AboutActivity.actionStart(PackageListActivity.this, "帮助", "https://help.example/s/help");
				break;
		}

	}
}
