/*
 * Edits the remark of one circle friend. The friend bean arrives in the starting Intent under
 * "community_friend", its current remark fills the text field, and the button sends the trimmed
 * new text to the server. On success the bean's remark is updated, the bean is passed to
 * CommunityFriendUserSubject.modifyFriend and the screen closes; on failure the screen stays open
 * and an error dialog is shown.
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
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityFriendUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

public class CommunityFriendRemarkModifyActivity extends PBaseActivity
		implements View.OnClickListener {
	private EditText remark;
	private TextView btn_modify;

	private CommunityFriendBean communityFriend;
	private String str_remark;
	

	/**
	 * The bean is stored as a Serializable extra and read back with getSerializableExtra in
	 * initData, so the "community_friend" key must match on both sides.
	 */
	public static void actionStart(Context context, CommunityFriendBean communityFriend) {
		Intent intent = new Intent(context,
				CommunityFriendRemarkModifyActivity.class);
		intent.putExtra("community_friend", communityFriend);
		context.startActivity(intent);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_community_friend_remark_modify;
	}

	@Override
	protected void findViews() {
		findTitleView();
		remark = (EditText) findViewById(R.id.remark);
		btn_modify = (TextView) findViewById(R.id.btn_modify);
	}

	@Override
	protected void setListener() {
		btn_modify.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText(getString(R.string.str_space_155));

		
		communityFriend = (CommunityFriendBean) getIntent().getSerializableExtra("community_friend");
		// With no bean or an empty remark the field starts blank.
		if (communityFriend != null && !StringUtil.isEmpty(communityFriend.getRemark())) {
			remark.setText(communityFriend.getRemark());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_modify:
			communityModifyFriendRemarkRequest();
			break;
		default:
			break;
		}
	}

	private void communityModifyFriendRemarkRequest() {
		// The request needs the friend's suid, so without a bean or suid the click does nothing;
		// an empty trimmed text opens a prompt dialog instead of sending.
		if (communityFriend == null
				|| StringUtil.isEmpty(communityFriend.getSuid())) {
			return;
		}
		str_remark = remark.getText().toString().trim();
		if (StringUtil.isEmpty(str_remark)) {
			DialogNewActivity.actionStart(this, "请输入备注");
			return;
		}
		btn_modify.setEnabled(false);
		btn_modify.setEnabled(true);
		String textValue = SpaceApplication.getInstance().getLoginInfo()
				.getUuid();

		SpaceHttpRequest.getInstance().communityModifyFriendRemark(this,
				textValue, communityFriend.getSuid(), str_remark,
				new SpaceHttpHandler<BaseBean>(this) {

					@Override
					public void onGetDataSuccess(BaseBean bean) {
						if (bean.getStatus() == 0) {
							hideSoftInput();
							SpaceUtils.showToast(CommunityFriendRemarkModifyActivity.this, "编辑圈友备注成功");
							// The local bean takes the sent text only after status 0, and is then
							// handed to the subject so observers see the new remark without
							// reloading.
							communityFriend.setRemark(str_remark);
							CommunityFriendUserSubject.getInstance().modifyFriend(communityFriend);
							finish();
						} else {
							if (!StringUtil.isEmpty(bean.getMessage())) {
								DialogNewActivity.actionStart(
										getApplicationContext(),
										bean.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(),
										"编辑圈友备注失败");
							}
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the keyboard on destroy as well as after a successful save.
		hideSoftInput();
	}
}
