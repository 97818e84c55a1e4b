/*
 * Screen where the remarks of chosen campaign members are edited and saved. actionStart puts the
 * campaign info and the member list into the intent; initData reads them back and hands the same
 * list to the adapter, and remarkCompaignMember later reads the remarks from those same objects.
 * Tapping tvModify posts the uuid, the activity id and a JSON array of suid and remark pairs,
 * disabling the button until a reply, timeout or failure arrives. On success it asks
 * CompaignUserSubject to refresh this campaign's members and closes.
 */
package cc.xwg.space.ui.compaign;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.CompaignMemberInfo;
import cc.xwg.space.bean.CompaignMemberRemarkBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.CompaignUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CompaignMemberRemarkActivity extends PBaseActivity implements
		View.OnClickListener {

	private PullToRefreshListView lvList;
	private CompaignMemberRemarkAdapter adapter;
	private ArrayList<CompaignMemberInfo> datas = new ArrayList<>();
	private CompaignInfo info;
	private ArrayList<CompaignMemberInfo> listSelectFriend;
	private TextView tvModify;
	private View header;

	/**
	 * The list goes into the intent as Serializable, so its elements must be serializable too.
	 */
	public static void actionStart(Context context, CompaignInfo info,
			ArrayList<CompaignMemberInfo> list) {
		Intent intent = new Intent(context, CompaignMemberRemarkActivity.class)
				.putExtra("data", info).putExtra("select_member", list);
		context.startActivity(intent);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_compaign_member_remark;
	}

	@Override
	protected void findViews() {
		findTitleView();
		lvList = (PullToRefreshListView) findViewById(R.id.lvList);
		adapter = new CompaignMemberRemarkAdapter(this);
		lvList.setAdapter(adapter);
		header= LayoutInflater.from(getContext()).inflate(R.layout.layout_compain_member_remark_head_view,
				lvList, false);
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(param);
		lvList.getRefreshableView().addHeaderView(header);
		// A transparent selector removes the pressed highlight from rows.
		Drawable d = getResources().getDrawable(
				R.color.transparent);
		lvList.getRefreshableView().setSelector(d);

		tvModify = (TextView) findViewById(R.id.tvModify);
	}

	@Override
	protected void setListener() {
		tvModify.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		tvTitleCenter.setText(getString(R.string.str_space_535));
		info = (CompaignInfo) getIntent().getSerializableExtra("data");

		// Unchecked cast; a missing or empty extra leaves the adapter with no rows and makes
		// submit do nothing.
		listSelectFriend = (ArrayList<CompaignMemberInfo>) getIntent()
				.getSerializableExtra("select_member");
		if (listSelectFriend != null && listSelectFriend.size() > 0) {
			adapter.setDatalist(listSelectFriend);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Nothing is sent when info is null, when the list is empty, or when no member has a non-empty
	 * suid.
	 */
	private void remarkCompaignMember() {
		if (info != null) {
			RequestParams params = new RequestParams();

			params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
			if (!StringUtil.isEmpty(info.getActivity_id())) {
				params.put("activity_id", info.getActivity_id());
			}
			if (listSelectFriend != null && listSelectFriend.size() > 0) {
				List<CompaignMemberRemarkBean> members = new ArrayList<CompaignMemberRemarkBean>();
				for (CompaignMemberInfo bean : listSelectFriend) {
					if (bean != null && !StringUtil.isEmpty(bean.getSuid())) {
						CompaignMemberRemarkBean bean2 = new CompaignMemberRemarkBean();
						bean2.setSuid(bean.getSuid());
						bean2.setRemark(bean.getRemark());
						members.add(bean2);
					}
				}
				if (members.size() > 0) {
					// All members go as one string parameter, serialized by Gson from the remark
					// beans.
					Gson gson = new Gson();
					String temp = gson.toJson(members);
					params.put("members", temp);

					// Disabled to block repeated submits; success, timeout and failure each enable
					// it again.
					tvModify.setEnabled(false);
					// 提交数据
					SpaceClient.getInstance()
							.post(getContext(),
									"https://app.example/Api/CCActivity/remark_member",
									params,
									new SpaceHttpHandler<BaseBean>(
											getContext(), true) {

										@Override
										public void onGetDataSuccess(
												BaseBean vo) {
											tvModify.setEnabled(true);
											if (vo != null && vo.getStatus() == 0) {
												SpaceUtils.showToast(
														getContext(),
														"修改备注成功");

												// Tells observers of this campaign to reload members
												// before the screen closes.
												CompaignUserSubject.getInstance().refreshCompaignMember(info);
												
												finish();

											} else {

												// vo can be null here, so getMessage is only read
												// when vo is set.
												if (vo != null && !StringUtil.isEmpty(vo
														.getMessage())) {
													// 具体错误信息
													DialogNewActivity
															.actionStart(
																	CompaignMemberRemarkActivity.this,
																	vo.getMessage());
												} else {
													// With no message, the fallback dialog starts from
													// the application context rather than the activity.
													DialogNewActivity
															.actionStart(
																	getApplicationContext(),
																	"修改备注失败");
												}
											}
										}

										// 网络请求超时
										@Override
										public void onNetWorkTimeOut() {
											// Lets the base handler react to the timeout first,
											// then enables the button again.
											super.onNetWorkTimeOut();
											tvModify.setEnabled(true);
										}

										@Override
										public void onNetWorkFailure() {
											super.onNetWorkFailure();
											tvModify.setEnabled(true);
										}
									});
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvModify:
			remarkCompaignMember();
			break;

		default:
			break;
		}
	}

}
