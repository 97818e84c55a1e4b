/*
 * Builds the settings screen: it reads the logged-in user and the stored multi-user list from the
 * SpaceApplication singleton, shows profile data and VIP-dependent rows, and sends each row click
 * to another activity or to a network request. setListener uses btn_switch_user, which findViews
 * sets, and initData writes spaceVersion, which setListener sets, so the three must run in that
 * order. The fragment registers with ChangeTabSubject in initData and unregisters in onDestroy.
 * onUserChange reruns initData so the profile follows a user switch. Logout and version check post
 * through SpaceClient and act only inside the success callback.
 */
package cc.xwg.space.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.UpdateBean;
import cc.xwg.space.http.ConstantsUrl;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.ChangeUserObserver;
import cc.xwg.space.ui.login.LoginActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.setting.CacheMangeActivity;
import cc.xwg.space.ui.setting.FriendSearchActivity;
import cc.xwg.space.ui.setting.MyFollowActivity;
import cc.xwg.space.ui.setting.OrderInfo;
import cc.xwg.space.ui.setting.SettingNotifyActivity;
import cc.xwg.space.ui.setting.SettingPrivaActivity;
import cc.xwg.space.ui.setting.SettingUserInfoActivity;
import cc.xwg.space.ui.setting.SettingVipActivity;
import cc.xwg.space.ui.setting.SwitchUserView;
import cc.xwg.space.ui.setting.SwitchUserView.OnChangeUserListener;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.DrawableUtil;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

/**
 * Serves as the click handler for every settings row and as an observer told about user changes.
 */
public class SettingFragment extends BaseFragment implements OnClickListener,
		ChangeUserObserver {

	/**
	 * Looked up in setListener rather than findViews; initData writes the version label into it.
	 */
	private TextView spaceVersion;
	/**
	 * VIP row; showVIPView switches its label between the non-member and member texts.
	 */
	private TextView llvip;
	/**
	 * Opens the user switcher; visible only when more than one user is stored.
	 */
	private ImageView btn_switch_user;

	@Override
	protected int setContentLayout() {
		return R.layout.activity_setting;
	}

	@Override
	public void findViews() {
		llvip = (TextView) rootView.findViewById(R.id.llvip);
		btn_switch_user = (ImageView) rootView.findViewById(R.id.switch_user);
		// Visible only if getMultiUsers is non-null and holds at least two entries; for example,
		// with one stored account the button is GONE.
		if (null != SpaceApplication.getInstance().getMultiUsers()
				&& SpaceApplication.getInstance().getMultiUsers().size() > 1) {
			btn_switch_user.setVisibility(View.VISIBLE);
		} else {
			btn_switch_user.setVisibility(View.GONE);
		}

		// Applied here for the first layout; onResume repeats it so a VIP state changed in another
		// activity shows on return.
		showVIPView();

	}

	@Override
	public void setListener() {
		// Each row uses this fragment as listener; onClick dispatches by view id.
		rootView.findViewById(R.id.llUserInfo).setOnClickListener(this);
		llvip.setOnClickListener(this);
		rootView.findViewById(R.id.llorderinfo).setOnClickListener(this);
		rootView.findViewById(R.id.llorderinfo).setOnClickListener(this);
		rootView.findViewById(R.id.llPriva).setOnClickListener(this);
		rootView.findViewById(R.id.llNotify).setOnClickListener(this);
		rootView.findViewById(R.id.llHelp).setOnClickListener(this);
		rootView.findViewById(R.id.llAbout).setOnClickListener(this);
		rootView.findViewById(R.id.btExitLogin).setOnClickListener(this);
		rootView.findViewById(R.id.check_version).setOnClickListener(this);
		rootView.findViewById(R.id.llCache).setOnClickListener(this);
		rootView.findViewById(R.id.llFollow).setOnClickListener(this);
		rootView.findViewById(R.id.llSearch).setOnClickListener(this);
		rootView.findViewById(R.id.llQxt).setOnClickListener(this);
		spaceVersion = (TextView) rootView.findViewById(R.id.space_version);

		// The switch button gets its own anonymous listener instead of going through onClick, and
		// opens a SwitchUserView in a left-anchored popup.
		btn_switch_user.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final SwitchUserView switchUserView = new SwitchUserView(
						getActivity());
				switchUserView
						.setOnChangeUserListener(new OnChangeUserListener() {
							@Override
							public void startChangeForUI() {
							}

							// When switching ends, the view is hidden and the shared popup
							// dismissed; the log records whether the fragment is still attached to
							// an activity.
							@Override
							public void endChangerForUI() {
								switchUserView.setVisibility(View.GONE);
								PopupWindowUtil.getInstance()
										.dismissPopuWindow();
								LogUtils.error("switch view endChangerForUI context == null:  ", ""+(getActivity()==null));
							}
						});
				// Data is loaded into the view before it is handed to the popup.
				switchUserView.initData();
				// Width is half the first value from getDisplayWidthHeight, so a value of 1080
				// gives a 540-wide panel; height fills the parent and it slides in from the left.
				PopupWindowUtil.getInstance().showPopwindow(getActivity(),
						v.getRootView(), switchUserView,
						DensityUitl.getDisplayWidthHeight()[0] / 2,
						LayoutParams.MATCH_PARENT, R.style.AnimationLeftRight,
						Gravity.LEFT);
			}
		});

	}

	@Override
	public void initData() {

		// The installed version name is appended to a fixed prefix label.
		spaceVersion
				.setText("当前版本 " + SpaceUtils.getVersionName(getActivity()));
		// Registration is what lets onUserChange be delivered; onDestroy removes it.
		ChangeTabSubject.getInstance().registerDataSubject(this);

		// Profile fields are filled only when a login is present; with none, the views keep their
		// layout defaults.
		if (SpaceApplication.getInstance().getLoginInfo() != null) {
			initUserDataView();
		}

	}

	/**
	 * Fills avatar, name and mobile from the current login info. Each line dereferences
	 * getLoginInfo, so both callers check it for null first.
	 */
	private void initUserDataView() {
		ImageLoader.getInstance().displayImage(
				SpaceApplication.getInstance().getLoginInfo().getFaceimg(),
				(ImageView) rootView.findViewById(R.id.ivHead));
		((TextView) rootView.findViewById(R.id.name))
				.setText(SpaceApplication.getInstance().getLoginInfo().getName());
		((TextView) rootView.findViewById(R.id.phone))
				.setText(SpaceApplication.getInstance().getLoginInfo()
						.getMobile());
		if (null != SpaceApplication.getInstance().getMultiUsers()
				&& SpaceApplication.getInstance().getMultiUsers().size() > 1) {

		}

		// Sex code "1" puts the me_user_man icon left of the name; any other value, null included,
		// uses me_user. If getPropetity is null, the name keeps whatever drawable it already had.
		if (null != SpaceApplication.getInstance().getLoginInfo()
				.getPropetity()) {
			if ("1".equals(SpaceApplication.getInstance().getLoginInfo()
					.getPropetity().getSex())) {
				((TextView) rootView.findViewById(R.id.name))
						.setCompoundDrawables(DrawableUtil
								.getCompoundDrawable(getActivity(),
										R.drawable.me_user_man), null, null,
								null);
			} else {

				((TextView) rootView.findViewById(R.id.name))
						.setCompoundDrawables(DrawableUtil
								.getCompoundDrawable(getActivity(),
										R.drawable.me_user), null, null, null);

			}
		}

	}

	/**
	 * The order-info row and its divider are shown only for VIP members, and the VIP row label
	 * follows the same test.
	 */
	private void showVIPView() {
		if (!SpaceUtils.isMemberVip()) {
			rootView.findViewById(R.id.llorderinfo).setVisibility(View.GONE);
			rootView.findViewById(R.id.devide_order).setVisibility(View.GONE);
			llvip.setText("开通VIP");
		} else {
			rootView.findViewById(R.id.llorderinfo).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.devide_order)
					.setVisibility(View.VISIBLE);
			llvip.setText("VIP管理");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		showVIPView();
		if (SpaceApplication.getInstance().getLoginInfo() != null) {
			initUserDataView();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops the subject from calling onUserChange on a destroyed fragment.
		ChangeTabSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tvRight:
			switchUser(v);
			break;
		case R.id.llUserInfo:
			startActivity(new Intent(getActivity(),
					SettingUserInfoActivity.class));
			break;
		case R.id.llPriva:
			startActivity(new Intent(getActivity(),
					SettingPrivaActivity.class));
			break;
		case R.id.llNotify:
			startActivity(new Intent(getActivity(),
					SettingNotifyActivity.class));
			break;
		case R.id.llvip:
			startActivity(new Intent(getActivity(),
					SettingVipActivity.class));
			break;
		case R.id.llorderinfo:
			startActivity(new Intent(getActivity(), OrderInfo.class));
			break;
		case R.id.llCache:
			Intent intent = new Intent(getActivity(),
					CacheMangeActivity.class);
			startActivity(intent);
			break;
		case R.id.llSearch:
			startActivity(new Intent(getActivity(),
					FriendSearchActivity.class));
			break;
		case R.id.llFollow:
			startActivity(new Intent(getActivity(), MyFollowActivity.class));
			break;
		// Help and About both open AboutActivity and differ only in the bundled asset page passed
		// as url; title carries the label for the back control.
		case R.id.llHelp:
			Intent helpintent = new Intent(getActivity(),
					AboutActivity.class);
			helpintent.putExtra("title", "返回");
			helpintent.putExtra("url", "file:///android_asset/help.html");
			startActivity(helpintent);
			break;
		case R.id.llAbout:
			Intent aintent = new Intent(getActivity(),
					AboutActivity.class);
			aintent.putExtra("title", "返回");
			aintent.putExtra("url", "file:///android_asset/about.html");
			startActivity(aintent);
			break;
		case R.id.llQxt:
			gotoQxtApp();
			break;
		case R.id.check_version:
			checkVersion();
			break;
		case R.id.btExitLogin:
			loginOut();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the same popup as the switch button listener, but dismisses the popup before hiding
	 * the view and logs nothing.
	 */
	private void switchUser(View v) {
		final SwitchUserView switchUserView = new SwitchUserView(getActivity());
		switchUserView.setOnChangeUserListener(new OnChangeUserListener() {
			@Override
			public void startChangeForUI() {
			}

			@Override
			public void endChangerForUI() {
				PopupWindowUtil.getInstance().dismissPopuWindow();
				switchUserView.setVisibility(View.GONE);
			}
		});
		switchUserView.initData();
		PopupWindowUtil.getInstance().showPopwindow(getActivity(),
				v.getRootView(), switchUserView,
				DensityUitl.getDisplayWidthHeight()[0] / 2,
				LayoutParams.MATCH_PARENT, R.style.AnimationLeftRight,
				Gravity.LEFT);
	}

	/*
	 * 退出登录
	 */
	private void loginOut() {
		// Asks for confirmation first. Touching outside does not close the dialog, and only the
		// confirm button calls requestLoginOut.
		new CommonDialog.Builder(getActivity())
				.setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						requestLoginOut();
					}
				}).setContent("确定退出登录?").setOutTouchDismiss(false).create()
				.show();
	}

	/**
	 * Sends the current uuid to the logout endpoint. The local database is deleted on any
	 * successful response, but the rest runs only when status is 0 and the body is non-null:
	 * finish the host activity, open LoginActivity with CLEAR_TOP, blank the stored loginInfo,
	 * clear the in-memory login and broadcast action_exit_app.
	 */
	private void requestLoginOut() {
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		SpaceClient.getInstance()
				.post(getActivity(), ConstantsUrl.SPACEUSER_LOGOUT_URL,
						params, new SpaceHttpHandler<BaseBean>(getActivity()) {
							@Override
							public void onGetDataSuccess(BaseBean data) {
								SpaceUtils.deleteDataBase();
								if (null != data && data.getStatus() == 0) {
									getActivity().finish();
									Intent intent = new Intent(getActivity(),
											LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									SharedPrefrenceUtil
											.getInstance(getActivity()).saveString("loginInfo", "");
									SpaceApplication.getInstance()
											.setLoginInfo(null);
									Intent loginOutIntent = new Intent(
											"action_exit_app");
									getActivity().sendBroadcast(loginOutIntent);
								}
							}
						});
	}

	@Override
	public void onUserChange() {

		initData();

	}

	/**
	 * Posts uuid and the installed version. A reply with status 1 opens a confirm dialog, and
	 * confirming opens the reply's url with ACTION_VIEW; any other status does nothing.
	 */
	private void checkVersion() {
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("version", SpaceUtils.getVersion(getActivity()));

		String url = "http://api.space-app.example/Api/Mobile/update";
		SpaceClient.getInstance().post(getActivity(), url, params,
				new SpaceHttpHandler<UpdateBean>(getActivity()) {

					@Override
					public void onGetDataSuccess(final UpdateBean data) {
						if (data.getStatus() == 1) {

							new CommonDialog.Builder(getActivity())
									.setContent("你即将升级到最新版本")
									.setOnConfirmListener(
											new OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent = new Intent();
													intent.setAction(Intent.ACTION_VIEW);
													Uri content_url = Uri
															.parse(data.getUrl());
													intent.setData(content_url);
													startActivity(intent);
												}
											}).show();

						}
					}

					// Adds nothing beyond the handler's own failure handling.
					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);
					}
				});

	}
	
	/**
	 * Opens the qxt scheme URI. If no installed app handles it, startActivity throws, and the
	 * catch shows a toast asking the user to install the app.
	 */
	public void gotoQxtApp() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qxt://user:8888"));
			startActivity(intent);
		} catch(Exception e) {
			e.printStackTrace();
			SpaceUtils.showToast(getActivity(), "请安装最新学习助手App");
		}
	}
}
