/*
 * Edits one of three fields of a friend entry through a single text box. The type extra chooses
 * the title, keyboard and starting text, and save writes the edited value into the matching field.
 * The request always sends all three values: name as detail, mobile, and password as code. The two
 * fields not being edited are therefore resent exactly as they came in the intent.
 */
package cc.xwg.space.ui.friends;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.HandleFriendSubject;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

/**
 * 修改亲友的名称、登录手机号或访问密码（从设置亲友页进入）。
 * extras："type" 为 "name" / "mobile" / "password"，"name"、"mobile"、"password" 为当前值，"ccid" 为亲友。
 * 保存成功后经 HandleFriendSubject.modifyFriendSuccess 把新的三项值交给设置亲友页。
 */
public class ModifyFriendActivity extends PBaseActivity {
	private EditText etContent;
	private String type, name, mobile, password, ccid;

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_modify_friend;
	}

	@Override
	protected void findViews() {
		findTitleView();
		etContent = (EditText) findViewById(R.id.etContent);
	}

	@Override
	protected void setListener() {
		setTitleRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		type = getIntent().getStringExtra("type");
		name = getIntent().getStringExtra("name");
		mobile = getIntent().getStringExtra("mobile");
		password = getIntent().getStringExtra("password");
		ccid = getIntent().getStringExtra("ccid");
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleRightText("完成");
		// Any type other than "mobile" or "password", including a missing one, is handled as the
		// name.
		if ("mobile".equals(type)) {
			setTitleCenterText("修改手机号");
			etContent.setInputType(InputType.TYPE_CLASS_PHONE);
			etContent.setText(mobile);
		} else if ("password".equals(type)) {
			setTitleCenterText("修改访问密码");
			etContent.setText(password);
		} else {
			setTitleCenterText("修改名称");
			etContent.setText(name);
		}
		if (etContent.getText() != null) {
			// Puts the cursor after the prefilled text.
			etContent.setSelection(etContent.getText().length());
		}
	}

	private void save() {
		String value = etContent.getText().toString().trim();
		// The value is trimmed first, so text made only of spaces counts as empty.
		if (StringUtil.isEmpty(value)) {
			SpaceUtils.showToast(getApplicationContext(), "内容不能为空");
			return;
		}
		if ("mobile".equals(type)) {
			// Only a mobile number is format-checked; name and password accept any non-empty text.
			if (!StringUtil.isMobile(value)) {
				SpaceUtils.showToast(getApplicationContext(), "手机号码格式不正确");
				return;
			}
			// The field is updated before the request, so after a failed save it already holds the
			// new value and a retry sends it again.
			mobile = value;
		} else if ("password".equals(type)) {
			password = value;
		} else {
			name = value;
		}
		hideSoftInput();
		RequestParams params = new RequestParams();
		params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.add("ccid", ccid);
		params.add("detail", name);
		params.add("mobile", mobile);
		params.add("code", password);
		SpaceClient.getInstance().post(getApplicationContext(), "https://i.space.example/Api/Friend2/modify_info", params,
				new SpaceHttpHandler<BaseBean>(this, true) {
					@Override
					public void onGetDataSuccess(BaseBean data) {
						// This endpoint reports success with status 1; any other status shows the
						// server's message and keeps the screen open.
						if (data != null && data.getStatus() == 1) {
							SpaceUtils.showToast(getApplicationContext(), "修改成功");
							Bundle bundle = new Bundle();
							bundle.putString("name", name);
							bundle.putString("mobile", mobile);
							bundle.putString("password", password);
							// The bundle carries all three final values for the friend settings
							// screen, and only then does the activity close.
							HandleFriendSubject.getInstance().modifyFriendSuccess(bundle);
							finish();
						} else if (data != null) {
							SpaceUtils.showToast(getApplicationContext(), data.getMessage());
						}
					}
				});
	}
}
