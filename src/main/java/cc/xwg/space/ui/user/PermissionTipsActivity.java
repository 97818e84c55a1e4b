/*
 * Shows a tip screen for one runtime permission chosen by an integer code (2 camera, 3 write
 * storage, 4 record audio, 6 read storage), asks for that permission, and reports back to the
 * caller. initData writes the tip text and starts the request, so it needs findViews to have
 * filled tips first. onRequestPermissionsResult finishes with RESULT_OK on a grant; on a denial it
 * shows denial text and reveals the set view, which opens the system settings page for the app.
 * onResume checks the same permission again, so granting it in settings and coming back also
 * finishes with RESULT_OK.
 */
package cc.xwg.space.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;

/**
 * 提示用户开启权限界面
 */
public class PermissionTipsActivity extends PBaseActivity implements View.OnClickListener {

	/**
	 * Extra key for the permission code; the caller's tag travels under the literal key "from".
	 */
	private final static String KEY_PERMISSION = "key_permission";
	private TextView tips;
	/**
	 * Stays 0 when the extra is missing, and any value other than 2, 3, 4 or 6 matches no case in
	 * initData, onRequestPermissionsResult or onResume, so the screen then stays open with no
	 * request.
	 */
	private int permission; // 权限
	private TextView set;
	private String tag;

	/**
	 * Example: actionStart(activity, 4, tag) opens this screen for RECORD_AUDIO, and the caller
	 * gets the outcome in onActivityResult with request code 0x271b, as RESULT_OK when the
	 * permission ends up granted.
	 */
	public static void actionStart(Activity context, int permission, String tag) {
		context.startActivityForResult(new Intent(context, PermissionTipsActivity.class).putExtra(KEY_PERMISSION, permission)
																						.putExtra("from", tag), 0x271b);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_permission_tips;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tag = getIntent().getStringExtra("from");
		permission = getIntent().getIntExtra(KEY_PERMISSION, 0);
		// In each case the number given to requestPermission equals the case value, and
		// onRequestPermissionsResult matches requestCode against those same numbers.
		if (permission > 0) {
			switch (permission) {
				case 2:
					tips.setText("在下方弹窗选择允许后，您可以在希望谷中拍摄照片或视频");
					requestPermission(Manifest.permission.CAMERA, 2);
					break;
				case 3:
					tips.setText("在下方弹窗选择允许后，您可以在希望谷内正常使用查看和选择图片、视频和文件的能力，以及保存图片、视频和文件到系统");
					requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
					break;
				case 4:
					tips.setText("在下方弹窗选择允许后，您可以在希望谷中录音");
					requestPermission(Manifest.permission.RECORD_AUDIO, 4);
					break;

				case 6: {
					tips.setText("在下方弹窗选择允许后，您可以在希望谷内正常使用查看和选择图片、视频和文件的能力，以及保存图片、视频和文件到系统");
					if (StringUtil.isEmpty(tag)) {

					}
					requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 6);
					break;
				}

			}
		}
	}

	@Override
	protected void findViews() {
		findTitleView();
		tips = (TextView) findViewById(R.id.tips);
		set = (TextView) findViewById(R.id.set);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.set).setOnClickListener(this);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A grant closes the screen with RESULT_OK; a denial keeps it open with the reason and the
		// settings link, so the user can still grant from settings.
		switch (requestCode) {
			case 2:
				if (SpaceUtils.isPermissionGranted(grantResults)) {
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					tips.setText("未允许希望谷获取拍摄权限，无法在希望谷中拍摄照片或视频");
					set.setVisibility(View.VISIBLE);
				}

				break;
			case 3:
				if (SpaceUtils.isPermissionGranted(grantResults)) {
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					tips.setText("未允许希望谷获取存储权限，无法访问相册中的图片或视频");
					set.setVisibility(View.VISIBLE);

				}
				break;
			case 4:
				if (SpaceUtils.isPermissionGranted(grantResults)) {

					setResult(Activity.RESULT_OK);
					finish();
				} else {
					tips.setText("未允许希望谷获取录音权限，无法在希望谷中录音");
					set.setVisibility(View.VISIBLE);
				}
				break;
			case 6: {
				if (SpaceUtils.isPermissionGranted(grantResults)) {
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					tips.setText("未允许希望谷获取存储权限，无法访问相册中的图片或视频");
					set.setVisibility(View.VISIBLE);
				}
				break;
			}

		}

	}

	@Override
	public void onClick(View v) {
		// Opens the app-details settings page for this package through an explicit system settings
		// component; if starting it throws, the exception is only printed and the screen stays as
		// it is.
		if (v.getId() == R.id.set) {
			try {
				Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				localIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails"));
				localIntent.setData(Uri.parse("package:" + getPackageName()));
				startActivity(localIntent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the settings page, so a permission
		// granted there finishes this screen without a new dialog result.
		if (permission > 0) {
			switch (permission) {
				case 2:
					if (PermissionUtils.isGranted(this, Manifest.permission.CAMERA)) {
						setResult(Activity.RESULT_OK);
						finish();
					}
					break;
				case 3:
					if (PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						setResult(Activity.RESULT_OK);
						finish();
					}
					break;
				case 4:
					if (PermissionUtils.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
						setResult(Activity.RESULT_OK);
						finish();
					}
					break;

				case 6: {
					if (PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
						setResult(Activity.RESULT_OK);
						finish();
					}
					break;
				}
			}
		}
	}
}
