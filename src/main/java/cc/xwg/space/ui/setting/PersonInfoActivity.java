/*
 * Reuses the parent user-info screen with only the name editable and the password row hidden, and
 * leaves initData and setListener empty.
 */
package cc.xwg.space.ui.setting;

import android.os.Bundle;
import android.view.View;

import cc.xwg.space.R;

public class PersonInfoActivity extends SettingUserInfoActivity {

	@Override
	protected void findViews() {
		super.findViews();
		etSchool.setEnabled(false);
		etName.setEnabled(true);
		etPhone.setEnabled(false);
		findViewById(R.id.llSettingMotifyPassword).setVisibility(View.GONE);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void setListener() {
	}

}
