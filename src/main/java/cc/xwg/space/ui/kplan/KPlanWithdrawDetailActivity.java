/*
 * Shows the logged-in user's withdrawable income and lets them request a withdrawal. Each onResume
 * fires three independent requests: income withdraw info, plan user info and rights. Each reply
 * stores its bean in a field and redraws through initUserDataView, so the screen fills in
 * whichever order the replies arrive. initViewData derives str_price, the withdrawable amount
 * capped at 200, which clickWithdraw later sends. The plan bean passed in the Intent lets the
 * start date be drawn before any reply.
 */
package cc.xwg.space.ui.kplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.MyRightsBean;
import cc.xwg.space.bean.MyRightsResultBean;
import cc.xwg.space.bean.TPlanBean;
import cc.xwg.space.bean.TPlanResultBean;
import cc.xwg.space.bean.WithdrawDetail2ResultBean;
import cc.xwg.space.bean.WithdrawDetailBean;
import cc.xwg.space.bean.WithdrawDetailResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.tplan.TPlanWebChatBindNewActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.math.BigDecimal;

public class KPlanWithdrawDetailActivity extends PBaseActivity implements View.OnClickListener {

	/**
	 * initData reads the bean back with getSerializableExtra under the same "key_tplan_bean" key,
	 * so both sides must keep that key in step.
	 */
	public static void actionStart(Context ctx, TPlanBean bean) {
		ctx.startActivity(new Intent(ctx, KPlanWithdrawDetailActivity.class)
				.putExtra("key_tplan_bean", bean));
	}

	/**
	 * ck is shown only when the available price parses as zero or more.
	 */
	private CheckBox ck;
	private TextView name, tv_date, tv_name2, tv_bindwx;
	private ImageView ivHead;

	private TextView tv_date_1, tv_date_2, tv_date_3;
	/**
	 * Starts as the Intent's bean and is replaced by the getSpaceTPlanUserInfo reply.
	 */
	private TPlanBean planBean1;
	private MyRightsBean myRightsBean;
	private WithdrawDetailBean withdrawDetailBean;
	/**
	 * Set only in initViewData. It stays null until income info arrives and parses, and
	 * clickWithdraw then shows the no-amount dialog.
	 */
	private String str_price;

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_tplan_withdraw_detail;
	}

	@Override
	protected void findViews() {
		findTitleView();
		ck = (CheckBox) findViewById(R.id.ck);
		name = (TextView) findViewById(R.id.name);
		tv_name2 = (TextView) findViewById(R.id.tv_name2);
		tv_date = (TextView) findViewById(R.id.tv_date);
		ivHead = (ImageView) findViewById(R.id.ivHead);
		tv_bindwx = (TextView) findViewById(R.id.tv_bindwx);
		tv_date_1 = (TextView) findViewById(R.id.tv_date_1);
		tv_date_2 = (TextView) findViewById(R.id.tv_date_2);
		tv_date_3 = (TextView) findViewById(R.id.tv_date_3);
	}

	@Override
	protected void setListener() {
		tv_bindwx.setOnClickListener(this);
		findViewById(R.id.tv_record).setOnClickListener(this);
		findViewById(R.id.tv_withdraw).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleCenter.setText(getString(R.string.str_space_1054));
		tvTitleBack.setText(getString(R.string.str_back_1));
		planBean1 = (TPlanBean) getIntent().getSerializableExtra("key_tplan_bean");
		// First draw: only planBean1 can be set here, so myRightsBean is null and tv_name2 is
		// hidden.
		initUserDataView();
	}

	@Override
	public void onResume() {
		// The three beans are fetched again on every resume, for example after returning from the
		// WeChat bind screen, so the bind label and amounts refresh.
		super.onResume();
		getIncomeWithdrawInfo();
		getSpaceTPlanUserInfo();
		getMyRights2();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bindwx:
			TPlanWebChatBindNewActivity.actionStart(KPlanWithdrawDetailActivity.this);
			break;
		case R.id.tv_record:
			// The record button closes this screen and returns to the one below it.
			finish();
			break;
		case R.id.tv_withdraw:
			clickWithdraw();
			break;
		}
	}

	/**
	 * Every draw rebuilds everything from whichever of planBean1, myRightsBean and
	 * withdrawDetailBean are non-null, so each reply can redraw safely.
	 */
	private void initViewData() {
		if (planBean1!=null){
		if (!StringUtil.isEmpty(planBean1.getStart_at())) {
			String datestr = String.format(getString(R.string.str_space_1085),
					DateUtil.getTimeStr15(planBean1.getStart_at()));
			tv_date.setText(datestr);
		}
		// With no face image URL, ivHead is left as it was and no load starts.
		if (myRightsBean!=null && myRightsBean.getWechat_user()!=null && !StringUtil.isEmpty(myRightsBean.getWechat_user().getFaceimg())) {
			
			ImageLoader.getInstance().displayImage(myRightsBean.getWechat_user().getFaceimg(), ivHead,
					new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
							.showImageForEmptyUri(R.drawable.default_icon)
							.showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
							.cacheOnDisk(true).considerExifParams(true)
							.displayer(new RoundedBitmapDisplayer(20)).build());
		}
		// tv_name2 is shown only when a WeChat name is present, and hidden otherwise.
		if (myRightsBean!=null &&myRightsBean.getWechat_user()!=null && !StringUtil.isEmpty(myRightsBean.getWechat_user().getName())) {
			name.setText(myRightsBean.getWechat_user().getName());
			tv_name2.setVisibility(View.VISIBLE);
		}else{
			tv_name2.setVisibility(View.GONE);
		}
	}
		if (withdrawDetailBean != null) {
			String str = String.format(getString(R.string.str_space_1045),
					withdrawDetailBean.getAvailable_withdraw_price());
			tv_date_1.setText(str);
			// Both BigDecimal and Double.parseDouble below throw NumberFormatException on a null,
			// empty or non-numeric price; every caller reaches this method through the try in
			// initUserDataView.
			BigDecimal b = new BigDecimal(withdrawDetailBean.getAvailable_withdraw_price());
			// Example: "350.5" compares at or above 200, so str_price becomes "200" and tv_date_3
			// shows str_space_1142. "120" stays "120" and shows str_space_1143.
			BigDecimal b1 = new BigDecimal("200");
			// Zero passes this test, so "0" becomes str_price "0". A negative value such as "-1"
			// hides ck and leaves str_price as the previous draw set it.
			if (Double.parseDouble(withdrawDetailBean.getAvailable_withdraw_price()) >= 0) {
				ck.setVisibility(View.VISIBLE);
				// a single withdrawal is capped at 200
				if (b.compareTo(b1) >= 0) {
					str_price = "200";
					str = String.format(getString(R.string.str_space_1045), str_price);
					tv_date_2.setText(str);
					tv_date_3.setText(getString(R.string.str_space_1142));
				} else {
					str_price = withdrawDetailBean.getAvailable_withdraw_price();
					str = String.format(getString(R.string.str_space_1045), str_price);
					tv_date_2.setText(str);
					tv_date_3.setText(getString(R.string.str_space_1143));
				}
			} else {
				ck.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Every draw, from initData and from the request callbacks, is wrapped here.
	 */
	private void initUserDataView() {
		try {
			initViewData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status 0 with data stores the bean and redraws. Any other status shows the server message in
	 * a dialog, or a fixed toast when there is no message.
	 */
	private void getIncomeWithdrawInfo() {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().getIncomeWithdrawInfo(getContext(), uuid,
				new SpaceHttpHandler<WithdrawDetailResultBean>(getContext(), false) {

					@Override
					public void onGetDataSuccess(WithdrawDetailResultBean bean) {
						if (bean != null && bean.getStatus() == 0) {
                             if (bean.data != null) {
								withdrawDetailBean = bean.data;
                                 initUserDataView();
							}
						} else {
							if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
								DialogNewActivity.actionStart(KPlanWithdrawDetailActivity.this,bean.getMessage());
							} else {
								SpaceUtils.showToast(KPlanWithdrawDetailActivity.this, "获取失败，请稍候再试。");
							}
						}
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
					}

				});
	}

	/**
	 * Nothing happens until the income bean has arrived. Amounts of 5000 or more show the
	 * str_space_1144 dialog instead of sending a request. Example: "200" compares below 5000, so
	 * it is submitted.
	 */
	private void clickWithdraw() {
		if (withdrawDetailBean != null) {
			if (!StringUtil.isEmpty(str_price)) {
				BigDecimal b = new BigDecimal(str_price);
				BigDecimal b1 = new BigDecimal("5000");
				if (b.compareTo(b1) >= 0) {
					DialogNewActivity.actionStart(KPlanWithdrawDetailActivity.this,
							getString(R.string.str_space_1144));
				} else {
					String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
					// This handler is built with true, unlike the three fetch handlers, which pass
					// false.
					SpaceHttpRequest.getInstance().withdrawIncomeBill(this, uuid, str_price,
							new SpaceHttpHandler<WithdrawDetail2ResultBean>(this, true) {

								@Override
								public void onGetDataSuccess(WithdrawDetail2ResultBean bean) {
									// On success, a popup anchored to the title view confirms the
									// withdrawal. Its OK closes this screen, and its other two
									// callbacks do nothing.
									if (bean != null && bean.getStatus() == 0) {
										PopupWindowUtil.getInstance().initOkView2(
												KPlanWithdrawDetailActivity.this, tvTitleCenter,
												getString(R.string.str_space_1145),
												getString(R.string.str_back_1),
												new OKListenter() {

													@Override
													public void okClick() {
														finish();
													}

													@Override
													public void cancelClick() {

													}

													@Override
													public void okClick(String num) {

													}
												});
									} else {
										// Falls back to a fixed failure text when the reply is
										// null or has no message.
										if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
											DialogNewActivity.actionStart(KPlanWithdrawDetailActivity.this,bean.getMessage());
										} else
											DialogNewActivity.actionStart(KPlanWithdrawDetailActivity.this,"提现失败");
									}
								}
							});
				}
			} else
				DialogNewActivity.actionStart(getContext(),"没有可提现的金额");
		}
	}

	/**
	 * planBean1 is replaced only on status 0 with data. Other statuses are ignored here, and
	 * network errors go to the base handler.
	 */
	private void getSpaceTPlanUserInfo() {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().getSpaceTPlanUserInfoNew(getContext(), uuid,
				new SpaceHttpHandler<TPlanResultBean>(getContext(), false) {
					@Override
					public void onGetDataSuccess(TPlanResultBean bean) {
						if (bean != null && bean.getStatus() == 0) {
							if (bean.data != null) {
								planBean1 = bean.data;
								initUserDataView();
							}
						}
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
					}
				});
	}

	private void getMyRights2() {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
		SpaceHttpRequest.getInstance().getMyRights2(getContext(), uuid, suid,
				new SpaceHttpHandler<MyRightsResultBean>(getContext(), false) {
					// These overrides replace the base handling with a toast and do not call
					// super.
					@Override
					public void onNetWorkTimeOut() {
						SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_timeout));
					}

					@Override
					public void onNetWorkFailure() {
						SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_network_fail));
					}

					@Override
					public void onGetDataSuccess(MyRightsResultBean bean) {
						if (bean != null && bean.getStatus() == 0) {
							if (bean.data != null) {
								// The bean is stored and the view redrawn before the bind label is
								// updated, so the avatar and name come from this reply.
								myRightsBean = bean.data;
								initUserDataView();
								// The label text and colour follow the bind flag: str_space_1064
								// with color_2 when bound, and str_space_1063 with color_68 when
								// not.
								if (bean.data.isIs_bind_wechat()) {
									tv_bindwx.setText(getString(R.string.str_space_1064));
									tv_bindwx.setTextColor(getContext().getResources()
											.getColor(R.color.color_2));
								} else {
									tv_bindwx.setText(getString(R.string.str_space_1063));
									tv_bindwx.setTextColor(getContext().getResources()
											.getColor(R.color.color_68));
								}
							}
						}
					}
				});
	}
}
