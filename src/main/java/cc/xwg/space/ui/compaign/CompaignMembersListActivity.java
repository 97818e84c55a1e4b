/*
 * Shows the members of one campaign as a paged, pull-to-refresh list that a manager can act on.
 * Pages come from the server in pages of pageCount. Each reply replaces or extends the shared
 * datas list, which the adapter displays. A selection mode, toggled from the header or started by
 * a long press, collects members' suids for bulk removal or remark editing. New members arrive
 * through onActivityResult from a friend picker or a circle picker, and any successful change
 * reloads page 0. Observer registrations made in setListener are undone in onDestroy; while
 * registered, campaign-member and friend-deletion notifications also reload the list.
 */
package cc.xwg.space.ui.compaign;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.CompaignMemberInfo;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.observer.CommunityFriendObserver;
import cc.xwg.space.observer.CommunityFriendUserSubject;
import cc.xwg.space.observer.CompaignObserver;
import cc.xwg.space.observer.CompaignUserSubject;
import cc.xwg.space.ui.community.CommunityFriendListActivity;
import cc.xwg.space.ui.community.CommunityListActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.PinyinComparator;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.SideBar;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 成员管理界面（管理员）
 * 
 */
public class CompaignMembersListActivity extends PBaseActivity implements
		View.OnClickListener, ICompaignMemberView, ItemLongClickListener,
		CompaignObserver,SideBar.OnTouchingLetterChangedListener,CommunityFriendObserver {

	/**
	 * The CompaignInfo goes under the "data" extra, which initData reads back; without an activity
	 * id there, no list is requested.
	 */
	public static void actionStart(Context context, CompaignInfo info) {
		Intent intent = new Intent(context, CompaignMembersListActivity.class);
		intent.putExtra("data", info);
		context.startActivity(intent);
	}

	/**
	 * refresh and loadMore overwrite this before each request, so the value passed to the handler
	 * as mode == MODE_INIT is false for every request made from this class.
	 */
	private int mode = MODE_INIT;
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;
	
	/**
	 * pageCount is sent as "pagesize" and used by hasMore; pageIndex is the zero-based page number
	 * sent as "p".
	 */
	private int pageCount = 20;
	private int pageIndex = 0;
	private TextView textview3;
	private TextView textview4;
	private PullToRefreshListView lvList;
	private CompaignMemberListAdapter adapter;
	private String remarks;
	private CompaignInfo info;
	private int total;
	/**
	 * Comma-joined suids of the selected members, rebuilt in longClick and read when removal is
	 * confirmed.
	 */
	private String suids;
	/**
	 * True while selection mode is on; it goes with the bottom bar being visible and makes
	 * backClick leave the mode instead of finishing.
	 */
	private boolean is_select;
	private TextView head_tv_check;
	/**
	 * Holds every page loaded since the last page-0 load; the same list object is handed to the
	 * adapter after each reply.
	 */
	private ArrayList<CompaignMemberInfo> datas = new ArrayList<CompaignMemberInfo>();
	private LinearLayout layout_bottom;

    public TextView tvLetter;
    public SideBar sideBar;
	
	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_compaign_members;
	}

	@Override
	protected void findViews() {
		findTitleView();
		textview3 = (TextView) findViewById(R.id.textview3);
		textview4 = (TextView) findViewById(R.id.textview4);
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		lvList = (PullToRefreshListView) findViewById(R.id.lvList);
		// The adapter must exist before initData runs, because initViewData and the response
		// handlers all call into it.
		adapter = new CompaignMemberListAdapter(this,CompaignMembersListActivity.this,this);
		lvList.setAdapter(adapter);
		
        // Letter touches on the side bar come back through onTouchingLetterChanged.
        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setTextView(tvLetter);
        sideBar.setOnTouchingLetterChangedListener(this);
	}

	@Override
	protected void setListener() {
		ivRight.setOnClickListener(this);
		textview3.setOnClickListener(this);
		textview4.setOnClickListener(this);
		// Registering here lets refreshCompaignMember and deleteFriend reload the list; onDestroy
		// removes both registrations.
		CompaignUserSubject.getInstance().registerDataSubject(this);
		CommunityFriendUserSubject.getInstance().registerDataSubject(this);
		// Pull-down restarts from page 0 and pull-up asks for the next page; onGetDataSuccess
		// turns pull-up on or off through hasMore.
		lvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		tvTitleCenter.setText(getString(R.string.str_space_583));
		// info has to be set before initViewData and refresh, since both read it.
		info = (CompaignInfo) getIntent().getSerializableExtra("data");
		if (info != null && !StringUtil.isEmpty(info.getActivity_id())) {
			initViewData();
			refresh();
		}
	}

	/**
	 * Resetting pageIndex to 0 makes onGetDataSuccess replace datas instead of appending to it.
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 0;
		getDateList(0 * pageCount, pageIndex);
	}

	/**
	 * pageIndex is advanced before the request is sent. If the request times out or fails, the
	 * handler rolls it back, so page 2 → 3 → back to 2.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		pageIndex = pageIndex + 1;
		getDateList(pageCount, pageIndex);
	}

	/**
	 * The request reads the pageIndex field at send time. limitIndex captures that page so the
	 * failure callbacks can tell whether pageIndex still points at it.
	 */
	private void getDateList(int limitStart, final int limitIndex) {
		RequestParams param = new RequestParams();
		if (SpaceApplication.getInstance().getLoginInfo() != null) {
			param.add("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
		}
		param.add("activity_id", info.getActivity_id());
		param.add("p", pageIndex + "");
		param.add("pagesize", String.valueOf(pageCount));
		SpaceClient.getInstance().post(
				getContext(),
				"https://i.app.example/Api/CCActivity/get_members",
				param,
				new SpaceHttpHandler2<List<CompaignMemberInfo>>(
						getContext(),mode == MODE_INIT) {

					@Override
					public List<CompaignMemberInfo> analysisResout(String infos) {
						try {
							List<CompaignMemberInfo> resut = new ArrayList<CompaignMemberInfo>();
							JSONObject jsonObject = new JSONObject(infos);
							int status = jsonObject.getInt("status");
							if (status == 0) {
								total = jsonObject.getInt("total");
								JSONArray ary = jsonObject.getJSONArray("list");
								for (int i = 0; i < ary.length(); i++) {
									JSONObject json = ary.getJSONObject(i);
									CompaignMemberInfo memberInfo = new Gson()
											.fromJson(json.toString(), CompaignMemberInfo.class);
									if (memberInfo!=null && !StringUtil.isEmpty(memberInfo.getName())) {
										// Each named member also carries a spelled form of the
										// name, computed once here while parsing.
										memberInfo.setPinyin(StringUtil.converterToSpell(CompaignMembersListActivity.this.getContext(),memberInfo.getName()));
									}
									resut.add(memberInfo);
								}
							}
							return resut;
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
						lvList.onRefreshComplete();
						// The rollback applies only to load-more pages (limitIndex > 0) and only
						// if nothing has changed pageIndex since. With limitIndex 3 and pageIndex
						// still 3, it drops back to 2. If a refresh has since set it to 0, it
						// stays 0.
						if (limitIndex > 0 && pageIndex == limitIndex) {
							pageIndex = limitIndex - 1;
						}
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
						lvList.onRefreshComplete();
						// Same rollback rule as the timeout case above.
						if (limitIndex > 0 && pageIndex == limitIndex) {
							pageIndex = limitIndex - 1;
						}
					}

					@Override
					public void onGetDataSuccess(List<CompaignMemberInfo> result) {
						lvList.onRefreshComplete();
						// A non-empty reply is appended for pages after 0 and replaces the whole
						// list for page 0.
						if (result != null && result.size() > 0) {
							if (pageIndex > 0) {
								datas.addAll(result);
								adapter.setDatalist(datas);
								adapter.notifyDataSetChanged();
							}else{
								datas.clear();
								datas.addAll(result);
								adapter.setDatalist(datas);
								adapter.notifyDataSetChanged();
							}
						} else {
							// An empty page 0 clears members that are still shown, for example
							// after the last one was removed. An empty later page leaves the list
							// as it is.
							if (pageIndex == 0 && datas != null && datas.size()>0) {
								datas.clear();
								adapter.setDatalist(datas);
								Collections.sort(datas, new PinyinComparator(CompaignMembersListActivity.this.getContext()));
								adapter.notifyDataSetChanged();
							}
						}
						// hasMore decides whether pull-up stays available after this reply,
						// including after an empty or null one.
						if (!hasMore(result)) {
							lvList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							lvList.setMode(PullToRefreshBase.Mode.BOTH);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Every branch first dismisses the management popup, which receives this class as its
		// click listener, so its items also land here.
		switch (v.getId()) {
		case R.id.ivRight:
			PopupWindowUtil.getInstance().showCompaignMemberMgrPop(this,ivRight,this);
			break;
		case R.id.textView1:
			PopupWindowUtil.getInstance().dismissPopuWindow();
			if(datas!=null && datas.size()>0){
			// Existing members go to the friend picker along with type 2, which onActivityResult
			// checks for before adding anyone.
			CommunityFriendListActivity.actionStartCompaignMemberSelect(this,datas,2);
			}else{
				CommunityFriendListActivity.actionStartSelect(this,2);
			}
            // Leaving selection mode when a picker opens means no earlier selection carries over
            // to the next action.
            resetDataSelect();
			break;
		case R.id.textView2:
			PopupWindowUtil.getInstance().dismissPopuWindow();
			CommunityListActivity.actionStartSelect(this);
            resetDataSelect();
			break;
		case R.id.textview3:
			PopupWindowUtil.getInstance().dismissPopuWindow();
			clickCompainMembers();
			break;
		case R.id.textview4:
			PopupWindowUtil.getInstance().dismissPopuWindow();
			clickCompainModifyRemark();
			break;
		case R.id.head_tv_check:
			PopupWindowUtil.getInstance().dismissPopuWindow();
			// The header toggle turns selection mode on, or runs the full reset when it is already
			// on.
			if (!is_select) {
				is_select = true;
				adapter.setSelect(true);
				adapter.notifyDataSetChanged();
				layout_bottom.setVisibility(View.VISIBLE);
			} else {
                resetDataSelect();
			}
			break;
		}
	}

    /**
     * Leaves selection mode completely. It clears the adapter's selections, redraws the list and
     * hides the bottom bar. Actions and backClick use it.
     */
    private void resetDataSelect() {
        is_select = false;
        adapter.setSelect(is_select);
        adapter.clearSelectfriends();
        adapter.notifyDataSetChanged();
        layout_bottom.setVisibility(View.GONE);
    }
	
	@Override
	public void clickMemberRemove(CompaignMemberInfo info) {
		// A single removal sends one suid to the same request that bulk removal feeds with a
		// comma-joined list.
		deleteCompaignMember(info.getSuid());
	}

	@Override
	public void clickMemberModifyRemark(CompaignMemberInfo info) {
		// Wrapping the one member in a list gives the remark screen the same argument shape as the
		// bulk path in clickCompainModifyRemark.
		ArrayList<CompaignMemberInfo> mems = new ArrayList<CompaignMemberInfo>();
		mems.add(info);
		CompaignMemberRemarkActivity.actionStart(this, this.info, mems);
	}

	/**
	 * 群成员管理，移除成员
	 * 
	 * @param suid
	 */
	private void deleteCompaignMember(String suid) {
		// Nothing is sent without campaign info and a non-empty suid string.
		if (info != null && !StringUtil.isEmpty(suid)) {
			RequestParams param = new RequestParams();
			param.put("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
			if (!StringUtil.isEmpty(info.getActivity_id())) {
				param.put("activity_id", info.getActivity_id());
			}
			// suids may be one id or several joined by commas, such as "12,34".
			param.put("suids", suid);
			SpaceClient.getInstance().post(getContext(),
					"https://i.app.example/Api/CCActivity/remove_members", param,
					new SpaceHttpHandler<BaseBean>(getContext(), true) {

						@Override
						public void onGetDataSuccess(BaseBean bean) {
                            // Adapter selections are cleared on every server reply, whether or not
                            // the removal succeeded.
                            if (adapter != null && adapter.getSelectfriends() != null && adapter.getSelectfriends().size()>0) {
                                adapter.cancelSelectAllfriends();
                                adapter.notifyDataSetChanged();
                            }
							// On status 0, the list leaves selection mode and reloads page 0, and
							// CompaignUserSubject observers are told to refresh. Otherwise the
							// server's message is shown, or a generic failure text when it is
							// empty.
							if (bean != null && bean.getStatus() == 0) {
								SpaceUtils.showToast(CompaignMembersListActivity.this.getContext(), "移除成功");
								resetDataSelect();
								refresh();
								CompaignUserSubject.getInstance().refreshCompaign();
							} else if (!StringUtil.isEmpty(bean.getMessage())) {
								DialogNewActivity.actionStart(
										CompaignMembersListActivity.this,
										bean.getMessage());
							} else {
								DialogNewActivity.actionStart(
										CompaignMembersListActivity.this.getApplicationContext(),
										"移除失败");
							}
						}
					});
		}
	}
	
	/**
	 * 修改成员备注
	 */
	private void remarkCompaignMember(String suid,String remark) {
		if (info != null && !StringUtil.isEmpty(suid)) {
			RequestParams param = new RequestParams();
			param.put("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
			if (!StringUtil.isEmpty(info.getActivity_id())) {
				param.put("activity_id", info.getActivity_id());
			}
			param.put("suid", suid);// 成员id
			param.put("remark", remark); // 备注信息
			SpaceClient.getInstance().post(
					getContext(),
					"https://i.app.example/Api/CCActivity/remark_member",
					param,
					new SpaceHttpHandler<BaseBean>(getContext(), true) {

						@Override
						public void onGetDataSuccess(BaseBean bean) {
                            if (adapter != null && adapter.getSelectfriends() != null && adapter.getSelectfriends().size()>0) {
                                adapter.cancelSelectAllfriends();
                                adapter.notifyDataSetChanged();
                            }
							if (bean != null && bean.getStatus() == 0) {
								SpaceUtils.showToast(CompaignMembersListActivity.this.getContext(), "备注成功");
								refresh();
								CompaignUserSubject.getInstance().refreshCompaign();
							} else if (!StringUtil.isEmpty(bean.getMessage())) {
								DialogNewActivity.actionStart(
										CompaignMembersListActivity.this,
										bean.getMessage());
							} else {
								DialogNewActivity.actionStart(CompaignMembersListActivity.this
										.getApplicationContext(),"备注失败");
							}
						}
					});
		}
	}

	
	@Override
	public void longClick(String uuid) {
		// Turns on selection mode and rebuilds suids from the adapter's current selection.
		// Selected suids 7 and 9 give "7,9", and no selection gives "".
		is_select = true;
		layout_bottom.setVisibility(View.VISIBLE);
		StringBuilder builder = new StringBuilder();
		if (adapter != null && adapter.getSelectfriends() != null && adapter.getSelectfriends().size()>0) {
			for (int i = 0; i < adapter.getSelectfriends().size(); i++) {
				builder.append(adapter.getSelectfriends().get(i).getSuid());
				if (i < adapter.getSelectfriends().size() - 1) {
					builder.append(",");
				}
			}
			suids = builder.toString();
		}else{
			suids = "";
		}
	}

	private void clickCompainMembers() {
		// An empty suids stops here with a prompt. The confirm button then removes whatever suids
		// holds at the moment it is pressed.
		if (StringUtil.isEmpty(suids)) {
			DialogNewActivity.actionStart(this, "您还未选择需要移除的参与者");
			return;
		}
		new CommonDialogNew2.Builder(this)
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteCompaignMember(suids);
					}
				}).setContent("您确定移除吗？")
				.setOutTouchDismiss(false).create().show();
	}

	private void clickCompainModifyRemark() {
		// At least one selected member is required. After the remark screen is started, the
		// selection is cleared and selection mode ends.
		if (adapter.getSelectfriends() == null || (adapter.getSelectfriends() != null && adapter.getSelectfriends().size() == 0)) {
			DialogNewActivity.actionStart(this, "您还未选择需要修改备注的参与者");
			return;
		}
		CompaignMemberRemarkActivity.actionStart(this,info, adapter.getSelectfriends());
        adapter.clearSelectfriends();
        resetDataSelect();
	}

	/**
	 * 返回方法，点击选择好友回传的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK results are handled. Request 10002 carries picked friends plus a type,
		// and 10004 carries a picked circle.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10002:
				int type = intent.getIntExtra("select_members_type", 0);
				ArrayList<CommunityFriendBean> selectMembers = (ArrayList<CommunityFriendBean>) intent.getSerializableExtra("CIRCLE_SELECT_MEMBERS");
				if (selectMembers != null && selectMembers.size() > 0
						&& type == 2) {
					communityAddMember(selectMembers);
				}
				break;
			case 10004:
				CommunityBean selectCircle = (CommunityBean) intent.getSerializableExtra("select_circle");
				// A circle without an id is ignored.
				if(selectCircle != null && !StringUtil.isEmpty(selectCircle.getId())){
					compaignAddMemberCircle(selectCircle.getId());
				}
				break;
			}
		}
	}
	
	/**
	 * 社群添加小圈子到活动
	 */
	private void compaignAddMemberCircle(String circleId) {
		// Adds a whole circle by its id; a successful reply reloads page 0.
		if (info != null && !StringUtil.isEmpty(info.getActivity_id())){
			String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			SpaceHttpRequest.getInstance().compaignAddMemberCircle(this,uuid,info.getActivity_id(),circleId,
					new SpaceHttpHandler<BaseBean>(this,true) {
						@Override
						public void onGetDataSuccess(BaseBean baseBean) {
							if (baseBean.getStatus() == 0) {
								SpaceUtils.showToast(getApplicationContext(),"添加成员成功");
								refresh();
							}else if(!StringUtil.isEmpty(baseBean.getMessage())){
								DialogNewActivity.actionStart(getApplicationContext(),baseBean.getMessage());
							}else{
								DialogNewActivity.actionStart(getApplicationContext(),"添加成员失败");
							}
						}
					});
		}
	}
	
	/**
	 * 社群添加成员到活动
	 */
	private void communityAddMember(
			ArrayList<CommunityFriendBean> selectMembers) {
		// Returns early without campaign info or without any picked members.
		if (info == null || StringUtil.isEmpty(info.getActivity_id())
				|| selectMembers == null || selectMembers.size() <= 0) {
			return;
		}
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// Joins the picked suids with commas, so members 1, 2 and 3 become "1,2,3".
		StringBuilder stringBuilder = new StringBuilder();
		if (selectMembers != null && selectMembers.size() > 0) {
			for (int i = 0; i < selectMembers.size(); i++) {
				stringBuilder.append(selectMembers.get(i).getSuid());
				if (i < selectMembers.size() - 1) {
					stringBuilder.append(",");
				}
			}
		}
		SpaceHttpRequest.getInstance().compaignAddMember(this, uuid,info.getActivity_id(),stringBuilder.toString(),
				new SpaceHttpHandler<BaseBean>(this, true) {
					@Override
					public void onGetDataSuccess(BaseBean baseBean) {
						// Status 0 reloads page 0; otherwise the server message or a generic
						// failure text is shown.
						if (baseBean.getStatus() == 0) {
							SpaceUtils.showToast(getApplicationContext(),"添加成员成功");
							refresh();
						} else if (!StringUtil.isEmpty(baseBean.getMessage())) {
							DialogNewActivity.actionStart(getApplicationContext(), baseBean.getMessage());
						} else {
							DialogNewActivity.actionStart(getApplicationContext(), "添加成员失败");
						}
					}
				});
	}

	@Override
	protected void backClick() {
        // With selection mode on, the first back only leaves that mode; the next back finishes the
        // activity.
        if (is_select) {
            resetDataSelect();
        }else{
            finish();
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors the two registrations made in setListener.
		CompaignUserSubject.getInstance().unregisterDataSubject(this);
		CommunityFriendUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void addCompaign(CompaignInfo entity) {
	}

	@Override
	public void modifyCompaign(CompaignInfo entity) {
	}

	@Override
	public void deleteCompaign(CompaignInfo entity) {
	}

	@Override
	public void refreshCompaignMember(CompaignInfo info) {
        // A member-change notification from CompaignUserSubject reloads from page 0.
        refresh();
	}
	
	@Override
	public void refreshCompaign() {
	}
	
	@Override
    public void onScrollToStart() {
    }

    @Override
    public void onScrollToEnd() {
    }

    @Override
    public void refreshData(int type) {

    }
    
    /**
     * null or a page shorter than pageCount means there is nothing more to load. Otherwise more is
     * assumed only when the size is a multiple of pageCount. With pageCount 20: 20 gives true, 13
     * gives false and null gives false.
     */
    protected boolean hasMore(List<CompaignMemberInfo> result) {
		if (result == null) {
			return false;
		}
		if (result.size()<pageCount) {
			return false;
		}
		if (result.size()%pageCount == 0) {//是否被每页条数整除
			return true;
		}
		return false;
	}
    
	private void initViewData() {
		// Shows the add icon in the title bar, with padding given in pixels.
		Drawable d2 = getResources().getDrawable(R.drawable.icon_add_4);
		d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());
		ivRight.setImageDrawable(d2);
		ivRight.setVisibility(View.VISIBLE);
		ivRight.setPadding(40, 30, 0, 30);
		adapter.setCompaignInfo(info);

		// When the info carries a participation_id, the bulk-remove button and the add icon are
		// hidden, which leaves remark editing.
		if (info!=null && !StringUtil.isEmpty(info.getParticipation_id())) {
			textview3.setVisibility(View.GONE);
			ivRight.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void letterChanged(String letter) {

	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// "↑" scrolls to the top. Any other letter is uppercased and mapped by the adapter to the
		// first row of that section, so "b" looks up 'B'.
		if (!StringUtil.isEmpty(s)) {
			if(!s.equals("↑")){
				int position = adapter.getPositionForSection(s.toUpperCase().charAt(0));
				lvList.getRefreshableView().setSelection(position);
			}else{
				lvList.getRefreshableView().setSelection(0);
			}
		}
	}

	@Override
	public void addFriend(CommunityFriendBean friend) {
		
	}

	@Override
	public void modifyFriend(CommunityFriendBean friend) {
		
	}

	@Override
	public void deleteFriend(CommunityFriendBean friend) {
		// Deleting a friend through CommunityFriendUserSubject reloads the member list from page
		// 0.
		refresh();
	}

	@Override
	public void refreshFriend() {
		
	}
}
