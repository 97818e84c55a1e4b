/*
 * Opens a user's space page. It adds a MineFragment to the user_content container when the target
 * ccid equals the logged-in user's ccid, and a FriendFragment otherwise. The target ccid, display
 * name, type and follow flag come from intent extras. A ccid query parameter in the intent's data
 * URI overrides the extra and marks the fragment as coming from QXT. Without a login the activity
 * starts LoginActivity and finishes, and activity results are forwarded to the Umeng social
 * service so sign-on callbacks can complete.
 */
package cc.xwg.space.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.ui.fragment.FriendFragment;
import cc.xwg.space.ui.fragment.MineFragment;
import cc.xwg.space.ui.login.LoginActivity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * [个人中心个人信息页]
 */
public class UserInfoActivity  extends BaseActivity{
	private FragmentManager fragmentManager;
	private String type = "";

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_userinfo;
	}

	@Override
	protected void findViews() {
		
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		fragmentManager = getSupportFragmentManager();
		String user_ccid = getIntent().getStringExtra("ccid");
		String user_name = getIntent().getStringExtra("name");
		// This holds null when the "type" extra is absent.
		type = getIntent().getStringExtra("type");
		// Checked before any ccid is read, since getCcid below depends on the login info.
		if (SpaceApplication.getInstance().getLoginInfo() == null) {
			startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
			this.finish();
			return;
		} else {
			String ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();

			// Defaults to 0 when the extra is missing.
			int canFollow = getIntent().getIntExtra("canFollow", 0);
			
			Uri uriData = getIntent().getData();
			
			if (uriData != null) {
				// The data URI takes priority over the extra; for example, a link carrying ccid=42
				// shows user 42 whatever the "ccid" extra says.
				user_ccid = uriData.getQueryParameter("ccid");
			}
			
			// Only a missing or empty name is replaced, and the default depends on whether the
			// page belongs to the logged-in user.
			if(TextUtils.isEmpty(user_name)){
				if(user_ccid.equals(ccid)){
					user_name = "我的空间";
				}else{
					user_name = "TA的空间";
				}
			}
			
			// The comparison uses the ccid after any URI override, so a link to the user's own
			// ccid opens MineFragment.
			if (user_ccid.equals(ccid)) {
				MineFragment fragment = new MineFragment();
				fragment.setIsMine(false);
				fragment.setUser_ccid(user_ccid);
				fragment.setUser_name(user_name);
				fragment.setUser_type(type);
				fragment.setCanFollow(canFollow);
				
				if (uriData != null) {
					// This assigns the same URI ccid set above; setIsFromQXT(true) is what marks
					// pages opened from a link.
					fragment.setUser_ccid(uriData.getQueryParameter("ccid"));
					fragment.setIsFromQXT(true);
				}
				fragmentManager.beginTransaction()
				.add(R.id.user_content,
						fragment).commit();
			} else {
				FriendFragment fragment = new FriendFragment();
				fragment.setIsMine(false);
				fragment.setUser_ccid(user_ccid);
				fragment.setUser_name(user_name);
				fragment.setUser_type(type);
				fragment.setCanFollow(canFollow);
				
				if (uriData != null) {
					fragment.setUser_ccid(uriData.getQueryParameter("ccid"));
					fragment.setIsFromQXT(true);
				}
				fragmentManager.beginTransaction()
				.add(R.id.user_content,
						fragment).commit();
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// A null handler means the result does not belong to a sign-on flow, so nothing more is
		// done with it.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
