/*
 * Lets the user choose between an open space and a self-only one, and saves that choice to the
 * server. initData reads the cached privacy value from the login info, checks the matching radio
 * button and seeds priva. The radio listener then keeps priva in step with the tag of the checked
 * button. The title-bar save button posts priva with the user's uuid; only a response status of 1
 * updates the cached login info and closes the screen.
 */
package cc.xwg.space.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.ui.publish.PBaseActivity;

import com.loopj.android.http.RequestParams;

public class SettingPrivaActivity extends PBaseActivity {
	
	private RadioGroup radioGroup;
	
	/**
	 * A value of 0 selects the open button in initData; any other value selects the self-only
	 * button.
	 */
	private int priva;

	@Override
	protected int setContentViewLayout() {

		return R.layout.activity_setting_priva;
	}

	@Override
	protected void findViews() {

		findTitleView();

		tvTitleBack.setText("空间隐私");

		setTitleRightText("保存");

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

	}

	@Override
	protected void setListener() {

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Each radio button must carry an integer tag, because the saved value comes from
				// that tag and not from the view id.
				priva = Integer.parseInt(group.findViewById(checkedId)
						.getTag().toString());

			}
		});

		setTitleRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				save();

			}
		});

	}

	private void save() {

		showLoadingDialog();

		RequestParams requestParams = new RequestParams();

		requestParams.put("content", priva);
		requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());

		SpaceClient.getInstance().post(SettingPrivaActivity.this,
				"https://i.host.example/Api/Space/modify_info", requestParams,
				new SpaceHttpHandler<BaseBean>(SettingPrivaActivity.this) {

					@Override
					public void onGetDataSuccess(BaseBean data) {

						dimissLoadingDialog();

						// For a null response or any other status, the dialog is dismissed and the
						// screen stays open with no message, so the user can save again.
						if (data != null && data.getStatus() == 1) {

							Toast.makeText(SettingPrivaActivity.this, "保存成功",
									Toast.LENGTH_SHORT).show();
							
							// Updating the cached login info means the next opening of this screen
							// starts from the saved value.
							SpaceApplication.getInstance().getLoginInfo().setPrivated(String.valueOf(priva));
							
							finish();
							
						}

					}
				});

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		// The cached value is stored as a string and must parse as an integer; a non-numeric value
		// throws NumberFormatException.
		int mPriva = Integer.parseInt(SpaceApplication.getInstance()
				.getLoginInfo().getPrivated());

		if (mPriva == 0) {
			radioGroup.check(R.id.radioButtonOpen);
		} else {
			radioGroup.check(R.id.radioButtonSelf);
		}

		this.priva = mPriva;

	}

}
