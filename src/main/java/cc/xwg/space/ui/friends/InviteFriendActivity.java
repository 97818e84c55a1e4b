/*
 * Invite-a-friend screen with name, mobile and relation fields. Back closes the activity and
 * confirm checks the mobile number with StringUtil.isMobile. A KeyboardLayout listener keeps the
 * latest keyboard state in a field.
 */
package cc.xwg.space.ui.friends;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.KeyboardLayout;

public class InviteFriendActivity extends BaseActivity {

	private LinearLayout invite_friend_back;
	private TextView confirm_invite;
	private EditText invite_name, invite_mobile, invite_relation;
	private KeyboardLayout keyboardLayout;
	/**
	 * Holds the last state reported by KeyboardLayout; it starts at -2 and changes only when the
	 * listener receives -3 or -2.
	 */
	private int KEYBOARD_STATE = -2;

	@Override
	protected int setContentViewLayout() {
		// This layout supplies the ids looked up in findViews, and the listeners in setListener
		// attach to those views.
		return R.layout.activity_invite_friend;
	}

	@Override
	protected void findViews() {
		invite_friend_back = (LinearLayout) findViewById(R.id.invite_friend_back);
		confirm_invite = (TextView) findViewById(R.id.confirm_invite);
		invite_name = (EditText) findViewById(R.id.invite_name);
		invite_mobile = (EditText) findViewById(R.id.invite_mobile);
		invite_relation = (EditText) findViewById(R.id.invite_relation);
		keyboardLayout = (KeyboardLayout) findViewById(R.id.keyboardLayout);
	}

	@Override
	protected void setListener() {
		invite_friend_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirm_invite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SpaceApplication.getInstance().getLoginInfo()
						.getUuid();
				// An invalid number opens DialogNewActivity with a fixed message, started from the
				// application context rather than the activity.
				if (!StringUtil.isMobile(invite_mobile.getText().toString())) {

					DialogNewActivity
							.actionStart(getApplicationContext(), "手机号码格式不正确");
				}
			}
		});
		keyboardLayout
				.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
					@Override
					public void onKeyBoardStateChange(int state) {
						// Any other state value falls through the switch and leaves KEYBOARD_STATE
						// at its previous value.
						switch (state) {
						case -3:
							KEYBOARD_STATE = state;
							break;
						case -2:
							KEYBOARD_STATE = state;
							break;

						}
					}
				});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}
}
