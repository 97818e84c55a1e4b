/*
 * Shows a form where the user enters a name and a user number, then sends a friend request for the
 * logged-in user. The input is checked first, and the request runs with the button disabled; each
 * callback shown enables it again. On success the friend list observers are told to refresh and
 * the form is cleared.
 */
package cc.xwg.space.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityFriendUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.StringUtil;

/**
 * 添加好友页
 */
public class CommunityFriendAddActivity extends PBaseActivity implements View.OnClickListener {

	private EditText name;
	private EditText ccid;
	private TextView btn_add;
	private String str_ccid;
	private String str_name;

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, CommunityFriendAddActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_circle_friend_add;
	}

	@Override
	protected void findViews() {
		findTitleView();

		name = (EditText) findViewById(R.id.name);
		ccid = (EditText) findViewById(R.id.ccid);
		btn_add = (TextView) findViewById(R.id.btn_add);
	}

	@Override
	protected void setListener() {
		btn_add.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setTitleCenterText(getString(R.string.str_space_137));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			//添加
			addCicleFriend();
			break;

		default:
			break;
		}
	}

	private void addCicleFriend() {
		// Both fields are trimmed, so input of only spaces counts as empty; the name is checked
		// before the user number, and each failed check shows a dialog and stops.
		str_name = name.getText().toString().trim();
		str_ccid = ccid.getText().toString().trim();
		if (StringUtil.isEmpty(str_name)) {
			DialogNewActivity.actionStart(this, "请输入姓名");
			return;
		}
		if (StringUtil.isEmpty(str_ccid)) {
			DialogNewActivity.actionStart(this, "请输入用户号");
			return;
		}
		// Disabling the button stops a second tap from sending a duplicate request while this one
		// runs.
		btn_add.setEnabled(false);
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().communityAddFriend(this, uuid, str_ccid, str_name,
				new SpaceHttpHandler<BaseBean>(this) {

					@Override
					public void onGetDataSuccess(BaseBean data) {
						btn_add.setEnabled(true);
						// Status 0 means success; any other status shows the server's message, or
						// a fallback text when that message is empty.
						if (data.getStatus() == 0) {
							hideSoftInput();
							CommunityFriendUserSubject.getInstance().refreshFriend();
							// Formats with str_name as it was read at submit time, before the
							// fields are cleared below.
							String string = String.format(getString(R.string.str_space_231), str_name);
							DialogNewActivity.actionStart(CommunityFriendAddActivity.this, string);
							name.setText("");
							ccid.setText("");
						} else{
							if (!StringUtil.isEmpty(data.getMessage())) {
								DialogNewActivity.actionStart(CommunityFriendAddActivity.this, data.getMessage());
							}else{
								DialogNewActivity.actionStart(getContext(), "添加失败");
							}
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						// Each failure path calls the base handler first, then enables the button
						// again.
						super.onNetWorkTimeOut();
						btn_add.setEnabled(true);
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
						btn_add.setEnabled(true);
					}
				});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideSoftInput();
	}
}
