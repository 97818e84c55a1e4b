/*
 * Shows one community's details and lets the user manage it. actionStart passes a serialized
 * CommunityBean. initData reads it, draws it at once with initViewData, then fetches fresh details
 * from the server and draws again. Actions from the header's more-menu popup arrive in onClick and
 * each one sends a server request. Member selections come back through onActivityResult.
 * CommunityUserSubject observers are told when the community is deleted. The activity registers
 * with that subject while alive, so edits and refresh requests made elsewhere reach
 * modifyCommunity and refreshCommunity.
 */
package cc.xwg.space.ui.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.CommunityCompaignCodeResultBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityFriendUserSubject;
import cc.xwg.space.observer.CommunityObserver;
import cc.xwg.space.observer.CommunityUserSubject;
import cc.xwg.space.ui.cloudTransceiver.CloudTransceivePackages3ListActivity;
import cc.xwg.space.ui.compaign.CompaignListCodeActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * onClick handles ivRight and layout_compaign from this layout, plus the popup menu item ids,
 * because this activity is passed to showCommunityMorePop.
 */
public class CommunityDetailActivity extends PBaseActivity implements View.OnClickListener, CommunityObserver {

	private ImageView ivHead;
	private TextView tv_name, tv_ccid, tv_add_time, tv_add_method, tv_remark;
	private LinearLayout layout_remark;
	private TextView members_total;
	private MyListView lvMembers;
	private TextView tv_bind_activities;
	private LinearLayout layout_compaign;

	private CommunityListMemberAdapter memberAdapter;
	/**
	 * Holds the bean currently on screen; it is replaced by a successful fetch or by
	 * modifyCommunity. If the intent carried no bean it stays null, and the guarded actions do
	 * nothing.
	 */
	private CommunityBean community;

	private static final String INTENT_COMMUNITY = "community";// 圈子实体

	/**
	 * Display options with the default icon for loading, empty and failed images, memory and disk
	 * caching, and corners rounded by 10.
	 */
	DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_icon)
			.showImageForEmptyUri(R.drawable.default_icon)
			.showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(10)).build();

	/**
	 * The bean travels as a Serializable extra under INTENT_COMMUNITY, so the detail screen works
	 * on its own copy until it re-fetches.
	 */
	public static void actionStart(Context context, CommunityBean community) {
		context.startActivity(new Intent(context,
				CommunityDetailActivity.class).putExtra(INTENT_COMMUNITY,
				community));
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_community_detail;
	}

	@Override
	protected void findViews() {
		findTitleView();

		ivHead = (ImageView) findViewById(R.id.ivHead);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_ccid = (TextView) findViewById(R.id.tv_ccid);
		tv_add_time = (TextView) findViewById(R.id.tv_add_time);
		tv_add_method = (TextView) findViewById(R.id.tv_add_method);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		layout_remark = (LinearLayout) findViewById(R.id.layout_remark);

		members_total = (TextView) findViewById(R.id.members_total);
		lvMembers = (MyListView) findViewById(R.id.lvMembers);
		tv_bind_activities = (TextView) findViewById(R.id.tv_bind_activities);
		layout_compaign = (LinearLayout) findViewById(R.id.layout_compaign);
	}

	@Override
	protected void setListener() {
		layout_compaign.setOnClickListener(this);
		findViewById(R.id.ivRight).setOnClickListener(this);
		// Registration makes modifyCommunity and refreshCommunity fire on broadcasts; onDestroy
		// must undo it so the subject stops calling a dead activity.
		CommunityUserSubject.getInstance().registerDataSubject(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommunityUserSubject.getInstance().unregisterDataSubject(this);
	};

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		Drawable drawable = getResources().getDrawable(
				R.drawable.icon_detail_more_11);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		ivRight.setImageDrawable(drawable);
		ivRight.setVisibility(View.VISIBLE);
		ivRight.setPadding(60, 30, 0, 30);

		Intent intent = getIntent();
		community = (CommunityBean) intent
				.getSerializableExtra(INTENT_COMMUNITY);
		// With no bean, no adapter is set and nothing is fetched, so the screen stays at its
		// layout defaults.
		if (community != null) {
			memberAdapter = new CommunityListMemberAdapter(this, community);
			lvMembers.setAdapter(memberAdapter);
			// Cached data is drawn first so the screen is not blank while communityGetInfo waits
			// for the server.
			initViewData();
			communityGetInfo();
		}
	}

	private void initViewData() {
		if (community != null) {
			if (!StringUtil.isEmpty(community.getName())) {
				tv_name.setText(community.getName());
			} else {
				tv_name.setText("");
			}

			// Type 1 and unknown types share the same icon. Type 1 shows the remark row and type 2
			// hides it; unknown types leave the remark visibility unchanged. For type 2 the icon
			// depends on whether cpid is empty.
			switch (community.getType()) {
			case 1:
				ivHead.setImageResource(R.drawable.icon_circle_3_2);
				layout_remark.setVisibility(View.VISIBLE);
				break;
			case 2:
				if (StringUtil.isEmpty(community.getCpid()))
					ivHead.setImageResource(R.drawable.icon_circle_4);
				else
					ivHead.setImageResource(R.drawable.friend_pu1);
				layout_remark.setVisibility(View.GONE);
				break;
			default:
				ivHead.setImageResource(R.drawable.icon_circle_3_2);
				break;
			}
			if (!StringUtil.isEmpty(community.getCreate_time())) {
				// create_time is a string; it is converted to a timestamp and then reformatted to
				// a date only.
				long timeStr = DateUtil.timeToLong2(community.getCreate_time());
				String createTimeStr = DateUtil.showTimeSimpleFormat(timeStr,
						"yyyy-MM-dd");
				tv_add_time.setText(createTimeStr);
			} else {
				tv_add_time.setText("");
			}
			if (!StringUtil.isEmpty(community.getCreate_method())) {
				tv_add_method.setText(community.getCreate_method());
			} else {
				tv_add_method.setText("");
			}
			if (!StringUtil.isEmpty(community.getRemark())) {
				tv_remark.setText(community.getRemark());
			} else {
				tv_remark.setText("");
			}

			// getLineCount is only valid after layout, so the check is posted. A remark that wraps
			// is left aligned; a single line is right aligned.
			tv_remark.post(() -> {
				if (tv_remark.getLineCount() > 1) {
					tv_remark.setGravity(Gravity.LEFT);
				} else {
					tv_remark.setGravity(Gravity.RIGHT);
				}
			});

			// 成员
			if (community.getMembers() != null
					&& community.getMembers().size() > 0) {
				// The member header and list are shown only when the members list is non-empty,
				// even if members_total is non-zero.
				String content = String.format(
						getString(R.string.str_space_166),
						community.getMembers_total() + "");
				String contentSub = community.getMembers_total() + "";

				SpannableString msp = new SpannableString(content);
				// Colors the count, assuming the formatted text ends with two characters after it.
				// Example: a 10-character content with count 15 gives a span from 10-2-2=6 to 8.
				msp.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.color_1)), content.length() - 2
						- contentSub.length(), content.length() - 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				members_total.setText(msp);
				members_total.setVisibility(View.VISIBLE);
				// The adapter receives the new list on every redraw, so a re-fetch replaces rows
				// rather than adding to them.
				memberAdapter.setDatalist(community.getMembers());
				memberAdapter.notifyDataSetChanged();
				lvMembers.setVisibility(View.VISIBLE);
			} else {
				members_total.setVisibility(View.GONE);
				lvMembers.setVisibility(View.GONE);
			}

			// 相关活动
			String bindActivityStr = String.format(
					getString(R.string.str_space_571),
					community.getBind_activities() + "");
			tv_bind_activities.setText(bindActivityStr);
			// setCompoundDrawables needs explicit bounds, hence setBounds. The arrow appears only
			// when activities exist, matching the layout_compaign click guard that opens the list
			// only in that case.
			if (community.getBind_activities() > 0) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.arrow_right_1);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tv_bind_activities.setCompoundDrawables(null, null, drawable,
						null);
			} else {
				tv_bind_activities.setCompoundDrawables(null, null, null, null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ivRight) {
			// The community type is passed so the popup can vary its items by type.
			if (community != null)
				PopupWindowUtil.getInstance().showCommunityMorePop(this,
						ivRight, this, community.getType());
		} else if (id == R.id.tvAddMember) {//添加成员
			PopupWindowUtil.getInstance().dismissPopuWindow();
			// 获取已存在的成员
			if (community != null && community.getMembers() != null) {
				CommunityFriendListActivity.actionStartMemberSelect(this,
						community.getMembers(), 2);
			} else {
				CommunityFriendListActivity.actionStartSelect(this, 2);
			}
		} else if (id == R.id.tvMessage) {//发留言
			PopupWindowUtil.getInstance().dismissPopuWindow();
			SpaceUtils.showToast(getApplicationContext(), "留言");
		} else if (id == R.id.tvBox) {//收件箱
			PopupWindowUtil.getInstance().dismissPopuWindow();
			if (community != null && !StringUtil.isEmpty(community.getId()))
				CloudTransceivePackages3ListActivity.actionStart(this, community.getId());
		} else if (id == R.id.tvRename) {//修改名称
			PopupWindowUtil.getInstance().dismissPopuWindow();
			// Mode 1 edits the name and mode 2 (next branch) edits the remark; the result returns
			// through the observer's modifyCommunity.
			CommunityRemarkModifyActivity.actionStart(getContext(), community, 1);
		} else if (id == R.id.tvEditRemark) {//编辑备注
			PopupWindowUtil.getInstance().dismissPopuWindow();
			CommunityRemarkModifyActivity.actionStart(getContext(), community, 2);
		} else if (id == R.id.tvPushFriend) {//推送给好友
			PopupWindowUtil.getInstance().dismissPopuWindow();
			// Mode 1 comes back as select_members_type 1 and leads to communityPushFriendRequest.
			CommunityFriendListActivity.actionStartSelect(this, 1);
		} else if (id == R.id.tvDelete) {//删除圈子
			PopupWindowUtil.getInstance().dismissPopuWindow();
			// Deletion runs only after the dialog is confirmed; touching outside dismisses it
			// without deleting.
			CommonDialogNew2 dialog = new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					communityRemove();
				}
			}).setContent("您确定删除吗？").setOutTouchDismiss(true).create();
			dialog.show();
		} else if (id == R.id.tvCompaignCode) {//生成参与码
			PopupWindowUtil.getInstance().dismissPopuWindow();
			ccActivityParticipationCreateCode(v);
		} else if (id == R.id.layout_compaign) {
			if (community != null && community.getBind_activities() > 0)
				CompaignListCodeActivity.actionStart(this, community.getId());
		}
	}

	/**
	 * Deletes the community on the server. On success it broadcasts the removal and closes the
	 * screen. Failures show the server message, or a fixed text when there is none.
	 */
	private void communityRemove() {
		if (community != null && !StringUtil.isEmpty(community.getId())) {
			String uuid = SpaceApplication.getInstance().getLoginInfo()
					.getUuid();
			SpaceHttpRequest.getInstance().communityRemove(this, uuid,
					community.getId(), new SpaceHttpHandler<BaseBean>(this,
							true) {
						@Override
						public void onGetDataSuccess(BaseBean result) {
							if (result.getStatus() == 0) {
								SpaceUtils.showToast(
										getApplicationContext(), "删除成功");
								// This broadcast lets list screens such as CommunityFragment drop
								// the item. This activity's own deleteCommunity does nothing, so
								// finish is what closes it.
								CommunityUserSubject.getInstance()
										.deleteCommunity(community);
								finish();
							} else if (!StringUtil
									.isEmpty(result.getMessage())) {
								DialogNewActivity.actionStart(
										getApplicationContext(),
										result.getMessage());
							} else {
								DialogNewActivity.actionStart(
										getApplicationContext(),
										"删除失败");
							}
						}
					});
		}
	}

	/**
	 * Re-fetches the community by id. It runs on start, after members are added and on
	 * refreshCommunity, and on success it redraws the whole screen.
	 */
	private void communityGetInfo() {
		if (community != null && !StringUtil.isEmpty(community.getId())) {
			String uuid = SpaceApplication.getInstance().getLoginInfo()
					.getUuid();
			SpaceHttpRequest.getInstance().communityGetInfo(this, uuid,
					community.getId(),
					new SpaceHttpHandler<CommunityBean>(this, true) {
						@Override
						public void onGetDataSuccess(CommunityBean result) {
							if (result.getStatus() == 0) {
								// The server bean replaces the intent copy, so later actions use
								// the fresh id, type, members and activity count.
								community = result;
								initViewData();
								// Friend-list observers are asked to reload, since membership
								// shown elsewhere may have changed.
								CommunityFriendUserSubject.getInstance()
										.refreshFriend();
							} else if (!StringUtil
									.isEmpty(result.getMessage())) {
								DialogNewActivity.actionStart(
										getApplicationContext(),
										result.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(),
										"获取圈子详情失败");
							}
						}
					});
		}
	}

	@Override
	public void addCommunity(CommunityBean obj) {
	}

	@Override
	public void deleteCommunity(CommunityBean obj) {
	}

	/**
	 * A modified bean broadcast anywhere, for example from the rename or remark screen, is redrawn
	 * directly without a server round trip.
	 */
	@Override
	public void modifyCommunity(CommunityBean obj) {
		if (obj != null) {
			community = obj;
			initViewData();
		}
	}

	@Override
	public void refreshCommunity() {
		communityGetInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled selections are ignored; only request code 10002 is processed.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10002:
				// The type tells which action opened the selector: 2 means add members, 1 means
				// push to friends; other values do nothing.
				int selectType = data.getIntExtra("select_members_type", 0);
				@SuppressWarnings("unchecked")
				ArrayList<CommunityFriendBean> datalist = (ArrayList<CommunityFriendBean>) data
						.getSerializableExtra("CIRCLE_SELECT_MEMBERS");
				// An empty or missing selection sends no request.
				if (datalist != null && datalist.size() > 0)
					switch (selectType) {
					case 2:
						communityAddMember(datalist);
						break;
					case 1:
						communityPushFriendRequest(datalist);
						break;
					}
			default:
				break;
			}
		}
	}

	private void communityPushFriendRequest(
			ArrayList<CommunityFriendBean> datalist) {
		if (community != null && !StringUtil.isEmpty(community.getId())
				&& datalist != null && datalist.size() > 0) {
			String uuid = SpaceApplication.getInstance().getLoginInfo()
					.getUuid();

			// Builds the suid list with commas only between entries; three friends give three ids
			// and two commas, and one friend gives no comma.
			StringBuilder build = new StringBuilder();
			if (datalist != null && datalist.size() > 0) {
				for (int i = 0; i < datalist.size(); i++) {
					build.append(datalist.get(i).getSuid());
					if (i < datalist.size() - 1)
						build.append(",");
				}
			}

			// The argument order here is suids before the community id, the reverse of
			// communityAddMember.
			SpaceHttpRequest.getInstance().communityPush(this, uuid,
					build.toString(), community.getId(),
					new SpaceHttpHandler<BaseBean>(this, true) {
						@Override
						public void onGetDataSuccess(BaseBean result) {
							if (result.getStatus() == 0) {
								SpaceUtils.showToast(getContext(), "推送成功");
							} else if (!StringUtil
									.isEmpty(result.getMessage())) {
								DialogNewActivity.actionStart(
										getApplicationContext(),
										result.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(),
										"推送失败");
							}
						}
					});
		}
	}

	/**
	 * Adds the selected friends to the community and, on success, re-fetches details so the member
	 * list and count update.
	 */
	private void communityAddMember(ArrayList<CommunityFriendBean> datalist) {
		if (community != null && !StringUtil.isEmpty(community.getId())
				&& datalist != null && datalist.size() > 0) {
			String uuid = SpaceApplication.getInstance().getLoginInfo()
					.getUuid();

			StringBuilder build = new StringBuilder();
			if (datalist != null && datalist.size() > 0) {
				for (int i = 0; i < datalist.size(); i++) {
					build.append(datalist.get(i).getSuid());
					if (i < datalist.size() - 1)
						build.append(",");
				}
			}

			SpaceHttpRequest.getInstance().communityAddMember(this, uuid,
					community.getId(), build.toString(),
					new SpaceHttpHandler<BaseBean>(this, true) {
						@Override
						public void onGetDataSuccess(BaseBean result) {
							if (result.getStatus() == 0) {
								SpaceUtils.showToast(getApplicationContext(),
										"添加成员成功");
								communityGetInfo();
							} else if (!StringUtil
									.isEmpty(result.getMessage())) {
								DialogNewActivity.actionStart(
										getApplicationContext(),
										result.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(),
										"添加成员失败");
							}
						}
					});
		}
	}

	/**
	 * Asks the server for an activity participation code. On success it shows the code in a popup
	 * anchored to the clicked view v, which is why v is final.
	 */
	private void ccActivityParticipationCreateCode(final View v) {
		if (community != null && !StringUtil.isEmpty(community.getId())) {
			String uuid = SpaceApplication.getInstance().getLoginInfo()
					.getUuid();
			SpaceHttpRequest.getInstance().ccActivityParticipationCreateCode(
					this, uuid, community.getId(),
					new SpaceHttpHandler<CommunityCompaignCodeResultBean>(this,
							true) {
						@Override
						public void onGetDataSuccess(
								CommunityCompaignCodeResultBean result) {
							// A status of 0 without data falls through to the failure dialogs.
							if (result.getStatus() == 0 && result.data != null) {
								PopupWindowUtil.getInstance()
										.showCommunityCompaignCode(
												CommunityDetailActivity.this,
												v, result.data, community);
							} else if (!StringUtil
									.isEmpty(result.getMessage())) {
								DialogNewActivity.actionStart(
										getApplicationContext(),
										result.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(),
										"生活动参与码失败");
							}
						}
					});
		}
	}
}
