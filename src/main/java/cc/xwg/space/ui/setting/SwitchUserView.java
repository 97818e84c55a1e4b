/*
 * Shows a list of the signed-in account's other users and switches to the tapped one by logging in
 * again. The constructors only inflate the layout, so the owner must call initData to fill the
 * list before taps can do anything. A tap takes the saved mobile and password, sends them with the
 * chosen user's suid, and then waits for the reply. On status 1 the reply clears the local
 * database, is stored as JSON under "loginInfo", moves the current-user mark, replaces the
 * application's login and user list, restarts the service and notifies tabs.
 */
package cc.xwg.space.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.SwitchUserAdapter;
import cc.xwg.space.bean.LoginBean;
import cc.xwg.space.bean.MutiUser;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.service.SpaceService;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SwitchUserView extends LinearLayout implements AdapterView.OnItemClickListener {
	private Context context;
	private ListView lvUserList;
	/**
	 * Built by initData and read again in the login reply, where the tapped position indexes it,
	 * so its order must match the adapter's rows.
	 */
	private List<MutiUser> switchUserList;
	private SwitchUserAdapter switchUserAdapter;
	public SwitchUserView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}
	
	public SwitchUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	/**
	 * The layout is inflated with no parent and then added with match-parent params, which is why
	 * findViewById can locate the list inside it.
	 */
	private void initView(Context context) {
		this.context = context;
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.view_switch_user, null);
		addView(view, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		lvUserList = (ListView) findViewById(R.id.user_list_view);
		lvUserList.setOnItemClickListener(this);
	}
	
	/**
	 * Rebuilds the list on each call, keeping only non-null users whose school oid is above zero;
	 * for example users with oids 5, null and 0 leave just the first.
	 */
	public void initData () {
		switchUserList = new ArrayList<MutiUser>();
		if (SpaceApplication.getInstance().getMultiUsers() != null && SpaceApplication.getInstance().getMultiUsers().size() > 0) {
			List<MutiUser> list = new ArrayList<MutiUser>(); 
			for (MutiUser user : SpaceApplication.getInstance().getMultiUsers()) {
				if (user != null &&user.getSchool_oid() > 0) {
					list.add(user);
				}
			}
			if (list.size() > 0) {
				switchUserList.addAll(list);
			}
		}
		
		switchUserAdapter = new SwitchUserAdapter(context, switchUserList);
		lvUserList.setAdapter(switchUserAdapter);
		// Matches by suid and marks only the first hit, copying the login's face image and name
		// onto it so the current row shows those values.
		String currenntUserSuid = SpaceApplication.getInstance().getLoginInfo().getSuid();
		for (int i = 0; i < switchUserList.size(); i++) {
			if (switchUserList.get(i).getSuid().equals(currenntUserSuid)) {
				switchUserList.get(i).setIsCurrent(true);
				switchUserList.get(i).setFaceimg(SpaceApplication.getInstance().getLoginInfo().getFaceimg());
				switchUserList.get(i).setName(SpaceApplication.getInstance().getLoginInfo().getName());
				break;
			}
		}
		// The adapter was set before the current user was marked, so it must be told that its data
		// changed.
		switchUserAdapter.notifyDataSetChanged();
	}
	
	private OnChangeUserListener onChangeUserListener;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		if (onChangeUserListener != null) {
			onChangeUserListener.startChangeForUI();
		}
		// The re-login reuses the stored mobile and password; only the suid differs between users.
		String muitilUserAccount = SharedPrefrenceUtil.getInstance(context).getString("mobile");
		String muitilUserPassword = SharedPrefrenceUtil.getInstance(context).getString("password");
		MutiUser muitilUser = (MutiUser) parent.getItemAtPosition(position);
		ccid = muitilUser.getSuid();
		SpaceHttpRequest.getInstance().loginSpace(context, muitilUserAccount, muitilUserPassword, ccid, "", "", true, SpaceUtils.getVersion(context),new SpaceHttpHandler<LoginBean>(context,true) {
			
			@Override
			public void onGetDataSuccess(LoginBean result) {
				// A reply with a status other than 1 ends the changing state and leaves the local
				// database and the saved "loginInfo" untouched.
				if (result.getStatus() != 1) {
					if (onChangeUserListener != null) {
						onChangeUserListener.endChangerForUI();
					}
					return;
				}
				// The old user's database is deleted before the new login JSON is saved, so no
				// data from the previous user remains.
				SpaceUtils.deleteDataBase();
				String currenntUser = new Gson().toJson(result);
				if (result.getUser() != null && result.getUser().getCc_square() != null) {
					SharedPrefrenceUtil.getInstance(SwitchUserView.this.getContext()).saveBoolean("ccSquare_auditor", result.getUser().getCc_square().isAuditor());
				}
				SharedPrefrenceUtil.getInstance(SwitchUserView.this.context).saveString("loginInfo", currenntUser);
				// Clears every flag before marking the tapped row, which leaves exactly one row
				// marked as current.
				for (int i = 0; i < switchUserList.size(); i++) {
					switchUserList.get(i).setIsCurrent(false);
				}
				
				switchUserList.get(position).setIsCurrent(true);
				switchUserAdapter.notifyDataSetChanged();
				
				// Only status 1 swaps the in-memory login and user list, restarts the service and
				// notifies tabs; other statuses have already ended the changing state above.
				if (result.getStatus() == 1) {
					SpaceApplication.getInstance().setLoginInfo(result.getUser());
					SpaceApplication.getInstance().setMultiUsers(result.getMulti_users());
					// The rights bean is cleared after the login and user list are replaced.
					SpaceUtils.getUserInfo();
					SpaceApplication.getInstance().setMyRightsBean(null);
					SpaceService.actionStart(SwitchUserView.this.context);
					ChangeTabSubject.getInstance().onUserChange();
					if (onChangeUserListener != null) {
						onChangeUserListener.endChangerForUI();
					}
				}
			}
		});
	}
	/**
	 * Holds the suid of the most recently tapped user.
	 */
	String ccid ;
	
	public void setOnChangeUserListener(
			OnChangeUserListener onChangeUserListener) {
		this.onChangeUserListener = onChangeUserListener;
	}

	/**
	 * startChangeForUI fires at each tap before the request; endChangerForUI fires when the
	 * reply's status is not 1 or after the status-1 switch.
	 */
	public interface OnChangeUserListener {
		public void startChangeForUI();
		
		public void endChangerForUI();
	}
}
