/*
 * Hosts one CCFlashPhotoFragment in the container under the title bar. findViews reuses a fragment
 * that the FragmentManager already holds in that container, as happens after a restore, and adds a
 * new one only otherwise. initData then fills in the back label and the title.
 */
package cc.xwg.space.ui.ccflash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cc.xwg.space.R;
import cc.xwg.space.ui.fragment.CCFlashPhotoFragment;
import cc.xwg.space.ui.publish.PBaseActivity;

/**
 * CC闪传主页（从发现页进入，K计划会员可用）：标题栏下承载 CCFlashPhotoFragment
 */
public class FlashPhotoMainActivity extends PBaseActivity {

	private CCFlashPhotoFragment flashPhotoFragment = new CCFlashPhotoFragment();

	public static void actionStart(Context context) {
		context.startActivity(new Intent(context, FlashPhotoMainActivity.class));
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_flash_photo_main;
	}

	@Override
	protected void findViews() {
		findTitleView();
		// Without this check, a restored activity would add a second fragment on top of the one
		// the system re-created.
		if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof CCFlashPhotoFragment) {
			flashPhotoFragment = (CCFlashPhotoFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.container, flashPhotoFragment);
		transaction.show(flashPhotoFragment);
		// commitAllowingStateLoss lets the add go through even after state has been saved; the
		// cost is that the transaction may not survive a later restore.
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText(getString(R.string.str_space_1242));
	}
}
