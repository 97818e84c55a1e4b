/*
 * An Android screen for the user's plan account. It shows the plan start date, estimated income,
 * withdrawable balance, a gift-rights button and the video-channel binding status, and it links
 * out to resource pages, web pages and mini programs. Two requests fill the shared state: the
 * plan-info request sets planBean1 and redraws the numbers, and the rights request sets rightsBean
 * and redraws the binding label. On the first load, each request's success callback calls
 * showWebBindDialog. The prompt can only appear once rightsBean is loaded and shows the account as
 * unbound. onResume repeats both requests without the prompt.
 */
package cc.xwg.space.ui.tplan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.EstimatedIncomeResultBean;
import cc.xwg.space.bean.GiftFtTrafficRightsResultBean;
import cc.xwg.space.bean.MiniProgramBean;
import cc.xwg.space.bean.MyRightsBean;
import cc.xwg.space.bean.MyRightsResultBean;
import cc.xwg.space.bean.RelatedLinkBean;
import cc.xwg.space.bean.TPlanBean;
import cc.xwg.space.bean.TPlanResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.ui.ccflash.order.CcFlashEstimatedIncomeActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.setting.ResourcesDetailActivity;
import cc.xwg.space.util.CommonDialogTPlanMessage;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Click handling is centralised in onClick. All handlers read the two beans that the network
 * callbacks last stored, so what a tap does depends on the most recent successful responses.
 */
public class TPlanMainNewActivity extends PBaseActivity implements
		View.OnClickListener {

	private ImageView iv_ccflash;
	private LinearLayout layout_right;
	private TextView tv_right;
	private ImageView iv_right;
	private LinearLayout llResource_1, llResource_2, llResource_3;
	private TextView tv_about_tplan,tv_about_tplan2;
	private TextView tv_cc_flash;
	private TextView tv_cc_flash_2;
	private TextView tv_date;
	private TextView tv_estimated_income;
	private TextView tv_withdraw_balance;
	private TextView name;
	private ImageView ivHead;
	private TextView tv_bindwx;
	/**
	 * Holds the most recent plan data from a successful plan-info response and stays null until
	 * one arrives. initViewData and the link handlers check it before use and fall back to
	 * built-in defaults.
	 */
	private TPlanBean planBean1;
	private TextView tv_tplan_message;

	/**
	 * Starts the screen with no extras, because everything it shows is loaded from the login info
	 * and the two requests.
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, TPlanMainNewActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_tplan_main_new;
	}

	@Override
	protected void findViews() {
		findTitleView();
		tv_tplan_message = (TextView) findViewById(R.id.tv_tplan_message);
		// setFlags replaces the paint's whole flag set, so underline becomes the only paint flag
		// on this text.
		tv_tplan_message.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 添加下划线
		layout_right = (LinearLayout) this.findViewById(R.id.layout_right);
		tv_right = (TextView) this.findViewById(R.id.tv_right);
		iv_right = (ImageView) this.findViewById(R.id.iv_right);
		iv_ccflash = (ImageView) this.findViewById(R.id.iv_ccflash);
		llResource_1 = (LinearLayout) this.findViewById(R.id.llResource_1);
		llResource_2 = (LinearLayout) this.findViewById(R.id.llResource_2);
		llResource_3 = (LinearLayout) this.findViewById(R.id.llResource_3);
		tv_about_tplan = (TextView) this.findViewById(R.id.tv_about_tplan);
		tv_about_tplan2 = (TextView) this.findViewById(R.id.tv_about_tplan2);
		tv_cc_flash = (TextView) this.findViewById(R.id.tv_cc_flash);
		tv_cc_flash_2 = (TextView) this.findViewById(R.id.tv_cc_flash_2);
		tv_estimated_income = (TextView) this.findViewById(R.id.tv_estimated_income);
		tv_withdraw_balance = (TextView) this.findViewById(R.id.tv_withdraw_balance);
		name = (TextView) this.findViewById(R.id.name);
		tv_date = (TextView) this.findViewById(R.id.tv_date);
		ivHead = (ImageView) this.findViewById(R.id.ivHead);
		tv_bindwx = (TextView) this.findViewById(R.id.tv_bindwx);
	}

	@Override
	protected void setListener() {
		tv_tplan_message.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		iv_ccflash.setOnClickListener(this);
		llResource_1.setOnClickListener(this);
		llResource_2.setOnClickListener(this);
		llResource_3.setOnClickListener(this);
		tv_about_tplan.setOnClickListener(this);
		tv_about_tplan2.setOnClickListener(this);
		tv_cc_flash.setOnClickListener(this);
		tv_cc_flash_2.setOnClickListener(this);
		tv_bindwx.setOnClickListener(this);
		// These two rows are looked up here only to attach the listener and are kept in no field.
		findViewById(R.id.layout_1).setOnClickListener(this);
		findViewById(R.id.layout_2).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleCenter.setText(getString(R.string.str_space_853));
		tvTitleBack.setText(getString(R.string.str_back_1));
		// planBean1 is still null at this point, so initViewData inside does nothing yet and only
		// the avatar and name from the login info are filled.
		initUserDataView();
		// Passing true lets the first plan response raise the binding prompt. Later refreshes pass
		// false.
		getSpaceTPlanUserInfoNew(true);
		getMyRights2(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads plan data and rights every time the screen returns to the foreground, without
		// raising the binding prompt.
		getSpaceTPlanUserInfoNew();
		getMyRights2(false);
	}

	@Override
	public void onClick(View v) {
		// The three resource rows build the same login address from the user's uuid and differ
		// only in the redirect path passed to ResourcesDetailActivity.
		if (v.getId() == R.id.llResource_1) {
			String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			startActivity(new Intent(getContext(), ResourcesDetailActivity.class).putExtra("url", "https://resources.example/login/space/" + uuid + "?redirect=/resource/library/teaching"));
		} else if (v.getId() == R.id.llResource_2) {
			String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			startActivity(new Intent(getContext(), ResourcesDetailActivity.class).putExtra("url", "https://resources.example/login/space/" + uuid + "?redirect=/resource/library/study"));
		} else if (v.getId() == R.id.llResource_3) {
			String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			startActivity(new Intent(getContext(), ResourcesDetailActivity.class).putExtra("url", "https://resources.example/login/space/" + uuid + "?redirect=/resource/library/default"));
		} else if (v.getId() == R.id.tv_about_tplan) {//关于s+计划
			clickAboutTPlan();
		}else if(v.getId() == R.id.tv_about_tplan2){//免责声明
			clickAboutTPlan2();
		} else if (v.getId() == R.id.tv_cc_flash) {//关于CC闪送
			clickCCFlash();
		} else if (v.getId() == R.id.layout_1) {//预计可提现
			CcFlashEstimatedIncomeActivity.actionStart(this, planBean1, 1);
		} else if (v.getId() == R.id.layout_2) {//提现申请
			TPlanWithdrawActivity.actionStart(this, planBean1);
		} else if (v.getId() == R.id.tv_bindwx) {//绑定微信视频号
			TPlanWebChatBindNewActivity.actionStart(this);
		} else if (v.getId() == R.id.iv_ccflash) {//去闪送
			ccFlash();
		} else if (v.getId() == R.id.tv_cc_flash_2) {//闪送攻略
			clickCCflash2();
		} else if (v.getId() == R.id.iv_right) {//主态日历礼包
			clickRights();
		}else if (v.getId() == R.id.tv_tplan_message) {//常见问题
			// A new dialog is built on every tap, so no dialog state carries over between taps.
			new CommonDialogTPlanMessage.Builder(this).create().show();
		}
	}

	/**
	 * Uses the mini program bean of the first related link that has one, or SpaceUtils' default
	 * bean when none does. For example, with links [A without mp, B with mp, C with mp], B is
	 * opened. Any exception is printed and swallowed, so a failure leaves the screen unchanged.
	 */
	private void clickCCFlash() {
		try{
			MiniProgramBean mp = null;
			if (planBean1 != null && planBean1.getRelated_links() != null && planBean1.getRelated_links().size() > 0) {
				for (RelatedLinkBean link : planBean1.getRelated_links()) {
					if (link != null && link.getMp() != null) {
						mp = link.getMp();
						break;
					}
				}
			}
			if (mp == null) {
				mp = SpaceUtils.getWebChatMpBean();
			}
			SpaceUtils.openWebchatMiniProgram(this, mp);
		}catch (Exception e) {
		e.printStackTrace();
	}
	}

	/**
	 * Prefers the package path sent by the server. Otherwise it builds a bean with a fixed page
	 * path, and both type setters get 0 so either field the opener reads is set.
	 */
	private void ccFlash() {
		if (planBean1 != null && planBean1.getFt_send_package_path() != null) {
			SpaceUtils.openWebchatMiniProgram(getContext(), planBean1.getFt_send_package_path());
		}else{
			MiniProgramBean mp = new MiniProgramBean();
			mp.setUserName("YOUR_MINI_PROGRAM_ID");
			mp.setPath("pages/package/create/index");
			mp.setMiniProgramType(0);
			mp.setMiniprogramType(0);
			SpaceUtils.openWebchatMiniProgram(getContext(), mp);
		}
	}

	/**
	 * Picks the first related link whose url and name are both non-empty and whose name contains
	 * the str_space_808 text. If none matches, it uses the fixed fallback address. The page title
	 * is that same string resource either way.
	 */
	private void clickAboutTPlan() {
		try{
			String link = "";
			if (planBean1 != null && planBean1.getRelated_links() != null && planBean1.getRelated_links().size() > 0) {
				for (RelatedLinkBean bean : planBean1.getRelated_links()) {
					if (bean != null && !StringUtil.isEmpty(bean.getUrl()) && !StringUtil.isEmpty(bean.getName()) &&
							bean.getName().contains(getString(R.string.str_space_808))) {
						link = bean.getUrl();
						break;
					}
				}
			}
			if (StringUtil.isEmpty(link)) {
				link = "https://i.space.example/s/og0s";
			}
			AboutActivity.actionStart(getContext(), getString(R.string.str_space_808), link);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Works like clickAboutTPlan, but matches link names against str_space_808_1 and has its own
	 * fallback address.
	 */
	private void clickAboutTPlan2(){
		try{
			String link = "";
			if (planBean1 != null && planBean1.getRelated_links() != null && planBean1.getRelated_links().size() > 0) {
				for (RelatedLinkBean bean : planBean1.getRelated_links()) {
					if (bean != null && !StringUtil.isEmpty(bean.getUrl()) && !StringUtil.isEmpty(bean.getName()) &&
							bean.getName().contains(getString(R.string.str_space_808_1))) {
						link = bean.getUrl();
						break;
					}
				}
			}
			if (StringUtil.isEmpty(link)) {
				link = "https://docs.space.example/#/public/static/docs/20241203/protocol/t-plan-user-notice";
			}
			AboutActivity.actionStart(getContext(), getString(R.string.str_space_808_1), link);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the last element of the list is examined, because the check is i == size - 1. With
	 * three links, only index 2 is considered. If that link is null or has an empty url, the fixed
	 * fallback address is used.
	 */
	private void clickCCflash2(){
		try{
			String link = "";
			if (planBean1 != null && planBean1.getRelated_links() != null && planBean1.getRelated_links().size() > 0) {
				for (int i = 0; i < planBean1.getRelated_links().size(); i++) {
					RelatedLinkBean bean = planBean1.getRelated_links().get(i);
					if (i == planBean1.getRelated_links().size() - 1) {
						if (bean != null && !StringUtil.isEmpty(bean.getUrl())) {
							link = bean.getUrl();
							break;
						}
					}
				}
			}
			if (StringUtil.isEmpty(link)) {
				link = "https://mp.weixin.qq.com/s/NgIu_5YpkmoMpowI6SYsCA";
			}
			AboutActivity.actionStart(getContext(), getString(R.string.str_space_1146), link);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	//获取用户可提现余额
	private void getEstimatedIncomeInfo(){
		// Runs only when login info exists. The handler reacts only to a non-zero status: it shows
		// the server message in DialogNewActivity, or a toast when the message is empty. A zero
		// status leaves the screen unchanged.
		if (SpaceApplication.getInstance().getLoginInfo() != null) {
			String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			SpaceHttpRequest.getInstance().getEstimatedIncomeInfo(this, uuid, new SpaceHttpHandler<EstimatedIncomeResultBean>(this) {
				@Override
				public void onGetDataSuccess(EstimatedIncomeResultBean response) {
					if (response.getStatus() != 0) {
						if (!StringUtil.isEmpty(response.getMessage())) {
							DialogNewActivity.actionStart(getApplicationContext(), response.getMessage());
						} else {
							SpaceUtils.showToast(getApplicationContext(), "获取失败，请稍候重试。");
						}
					}
				}
			});
		}
	}
	
	/**
	 * Refresh variant used by onResume; it never raises the binding prompt.
	 */
	private void getSpaceTPlanUserInfoNew(){
		getSpaceTPlanUserInfoNew(false);
	}
	
	//获取T计划详情-新
	private void getSpaceTPlanUserInfoNew(final boolean isInit){
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().getSpaceTPlanUserInfoNew(getContext(), uuid, new SpaceHttpHandler<TPlanResultBean>(getContext(), false) {
			@Override
			public void onGetDataSuccess(TPlanResultBean response) {
				// Only a zero status with non-null data replaces planBean1. Any other outcome
				// keeps the previously shown values. Timeout and failure defer to the base
				// handler.
				if (response != null && response.getStatus() == 0 && response.data != null) {
					planBean1 = response.data;
					// The prompt is tried before the redraw. It shows only if rightsBean has
					// already arrived and is unbound.
					if (isInit) {
						showWebBindDialog();
					}
					initViewData();
				}
			}
			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
			}
			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();
			}
		});
	}


	/**
	 * Renders planBean1. The start time goes through DateUtil.getTimeStr15 into the str_space_1065
	 * template. Income and balance share the str_space_1045 template and are passed as-is. The
	 * rights row is made visible only when the gift-rights object exists. Claimable rights get the
	 * enabled icon_right_tplan_1, and otherwise the disabled icon_right_tplan_2. The next-pick
	 * text is either formatted or cleared.
	 */
	private void initViewData(){
		if (planBean1 != null) {
			if (!StringUtil.isEmpty(planBean1.getStart_at())) {
				String timeStr = DateUtil.getTimeStr15(planBean1.getStart_at());
				timeStr = String.format(getString(R.string.str_space_1065),timeStr);
				tv_date.setText(timeStr);
			}
			String data1 = String.format(getString(R.string.str_space_1045),planBean1.getEstimated_income());
			tv_estimated_income.setText(data1);
			String data2 = String.format(getString(R.string.str_space_1045),planBean1.getWithdraw_balance());
			tv_withdraw_balance.setText(data2);
			if (planBean1.getGift_ft_traffic_rights() != null) {
				layout_right.setVisibility(View.VISIBLE);
				if (planBean1.getGift_ft_traffic_rights().isCan_gift_traffic_rights()) {
					iv_right.setEnabled(true);
					iv_right.setImageDrawable(getResources().getDrawable(R.drawable.icon_right_tplan_1));
				}else{
					iv_right.setEnabled(false);
					iv_right.setImageDrawable(getResources().getDrawable(R.drawable.icon_right_tplan_2));
				}
				if (!StringUtil.isEmpty(planBean1.getGift_ft_traffic_rights().getNext_pick_at())) {
					String timeStr = DateUtil.getTimeStr15(planBean1.getGift_ft_traffic_rights().getNext_pick_at());
					timeStr = String.format(getString(R.string.str_space_1154),timeStr);
					tv_right.setText(timeStr);
				}else{
					tv_right.setText("");
				}
			}
		}
	}

	/**
	 * Exceptions from reading the login info or the views are printed and swallowed, so the screen
	 * still opens. The avatar is loaded asynchronously by Universal Image Loader.
	 */
	private void initUserDataView() {
		try{
			initViewData();
			ImageLoader.getInstance().displayImage(SpaceApplication.getInstance().getLoginInfo().getFaceimg(), ivHead);
			name.setText(SpaceApplication.getInstance().getLoginInfo().getName());
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the most recent rights data from getMyRights2 and stays null until the first success.
	 * While it is null, showWebBindDialog and clickRights do nothing.
	 */
	private MyRightsBean rightsBean;
	/**
	 * Shown only when rightsBean says the account is unbound, and anchored to the title view. The
	 * OK callback stores 1 under a key with the user's ccid appended, so the value is kept per
	 * account. The cancel callback opens the binding screen.
	 */
	private void showWebBindDialog() {
		if (rightsBean != null && !rightsBean.isIs_bind_wechat()) {
			final String ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
			PopupWindowUtil.getInstance().showMsgOKCancelPop2(this, tvTitleCenter, getString(R.string.str_space_1091),
					getString(R.string.str_space_1092), getString(R.string.str_space_1093), new OKListenter() {
				public void okClick() {
					SharedPrefrenceUtil.getInstance(TPlanMainNewActivity.this).saveInt(
							"key_tplan_wechat_bind_status" + ccid, 1);
				}
				@Override
				public void okClick(String name) {}
				public void cancelClick() {
					//去绑定
					TPlanWebChatBindNewActivity.actionStart(TPlanMainNewActivity.this);
				}
			}, getString(R.string.str_space_129));
		}
	}

	/**
	 * On a zero-status success, it stores rightsBean, optionally tries the prompt, and sets the
	 * binding label's text and colour from isIs_bind_wechat. Unlike the plan request, timeouts and
	 * failures show a toast, and that can happen on every resume while offline.
	 */
	private void getMyRights2(final boolean isInit){
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String sUid = SpaceApplication.getInstance().getLoginInfo().getSuid();
		SpaceHttpRequest.getInstance().getMyRights2(getContext(), uuid, sUid, new SpaceHttpHandler<MyRightsResultBean>(getContext(), false) {
			@Override
			public void onGetDataSuccess(MyRightsResultBean response) {
				if (response != null && response.getStatus() == 0 && response.data != null) {
					rightsBean = response.data;
					if (isInit) {
						showWebBindDialog();
					}
					if (response.data.isIs_bind_wechat()) {
						tv_bindwx.setText(getString(R.string.str_space_1064));//已绑定（点击解绑）
						tv_bindwx.setTextColor(getContext().getResources().getColor(R.color.color_2));
					}else{
						tv_bindwx.setText(getString(R.string.str_space_1063));//未绑定（点击绑定）
						tv_bindwx.setTextColor(getContext().getResources().getColor(R.color.color_68));
					}
				}
			}
			@Override
			public void onNetWorkTimeOut() {
				SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_timeout));
			}
			@Override
			public void onNetWorkFailure() {
				SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_network_fail));
			}
		});
	}

	//T计划主态限量闪送日历，礼赠
	private void clickRights(){
		//未绑定显示，绑定微信视频号，去绑定
		//已绑定显示，点击，请求，弹出礼赠成功
		//置灰，弹出下次领取一张T计划权益卡(主态)时间
		if (rightsBean != null) {
			// With rightsBean null the tap does nothing. When unbound, the popup's cancel-side
			// callback opens the binding screen and the OK callbacks are empty. When bound, the
			// gift request is sent.
			if (!rightsBean.isIs_bind_wechat()) {
				PopupWindowUtil.getInstance().showMsgOKCancelPop2(this, tvTitleCenter, getString(R.string.str_space_1152),
						getString(R.string.str_space_1092_1), getString(R.string.str_space_1093), new OKListenter() {
					@Override
					public void okClick(String name) {}
					public void okClick() {}
					public void cancelClick() {
						//去绑定
						TPlanWebChatBindNewActivity.actionStart(TPlanMainNewActivity.this);
					}
				}, getString(R.string.str_space_129));
			}else{
				sendFtTrafficRightsGift();
			}
		}
	}
	
	//领取T计划权益卡(主态)
	private void sendFtTrafficRightsGift(){
		// Disabling before the request prevents a second tap from sending another claim while one
		// is pending. The failure and timeout callbacks re-enable the button.
		iv_right.setEnabled(false);
		if (SpaceApplication.getInstance().getLoginInfo() != null) {
			String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			SpaceHttpRequest.getInstance().sendFtTrafficRightsGift(this, uuid, new SpaceHttpHandler<GiftFtTrafficRightsResultBean>(this, true) {
				@Override
				public void onGetDataSuccess(GiftFtTrafficRightsResultBean response) {
					// Re-enabling first and disabling again only on success means the button stays
					// tappable after a rejected claim. The server message or the toast then
					// invites a retry.
					iv_right.setEnabled(true);
					if (response != null && response.getStatus() == 0 && response.data != null) {
						iv_right.setEnabled(false);
						// A successful claim switches to the grey icon, the same look initViewData
						// gives rights that can't be claimed yet.
						iv_right.setImageDrawable(getDrawable(R.drawable.icon_right_tplan_2));
						if (!StringUtil.isEmpty(response.data.getNext_pick_at())) {
							String timeStr = DateUtil.getTimeStr15(response.data.getNext_pick_at());
							timeStr = String.format(getString(R.string.str_space_1154),timeStr);
							tv_right.setText(timeStr);
						}else{
							tv_right.setText("");
						}
						//领取成功，弹框刷新
						String tip = String.format(getString(R.string.str_space_1153),DateUtil.getTimeStr15(response.data.getNext_pick_at()));
						// A confirmation popup anchored to the button. All its callbacks are
						// empty, so it only informs the user.
						PopupWindowUtil.getInstance().initOkView2(TPlanMainNewActivity.this, iv_right,tip,
								getString(R.string.str_space_1092_1), new OKListenter() {
									@Override
									public void cancelClick() {}

									@Override
									public void okClick() {}

									@Override
									public void okClick(String name) {

									}
								});
					}else if (response != null && !StringUtil.isEmpty(response.getMessage())) {
						// A rejection that carries a message shows it in DialogNewActivity. A
						// missing response or an empty message falls through to the toast below.
						DialogNewActivity.actionStart(TPlanMainNewActivity.this, response.getMessage());
					}else{
						SpaceUtils.showToast(getContext(), "领取失败，请稍候再试。");
					}
				}
				@Override
				public void onNetWorkFailure() {
					// The base handler runs first, and then the button becomes tappable again so
					// the claim can be retried.
					super.onNetWorkFailure();
					iv_right.setEnabled(true);
				}
				@Override
				public void onNetWorkTimeOut() {
					super.onNetWorkTimeOut();
					iv_right.setEnabled(true);
				}
			});
		}
	}
}
