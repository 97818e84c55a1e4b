/*
 * Shows the user's friend list in a pull-to-refresh list and switches to an invite screen when the
 * list is empty. getFriendViewList always asks for page one with ten entries. Its handler passes
 * the result to filterFriend, which replaces friendInfoList and toggles between the invite empty
 * view and the invite and why-invite buttons. Pulling down, a user change, and add or modify
 * notifications from HandleFriendSubject all rerun that request. onDeleteItem instead edits the
 * list locally without a request, and tapping an item opens SetFriendActivity with that FriendInfo
 * and its list index.
 */
package cc.xwg.space.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.FriendsAdapter;
import cc.xwg.space.bean.FriendBean;
import cc.xwg.space.bean.FriendInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.HandleFriendObserver;
import cc.xwg.space.observer.HandleFriendSubject;
import cc.xwg.space.ui.friends.InviteFriendActivity;
import cc.xwg.space.ui.friends.MayKnowActivity;
import cc.xwg.space.ui.friends.SetFriendActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

// 新朋友
public class NewFriendsFragment extends BaseFragment implements HandleFriendObserver  {
	/**
	 * Invite screen built by initFriendDefaultView and set as the list's empty view; filterFriend
	 * and onDeleteItem switch its visibility.
	 */
	private View inviteEmptyView;
	private FriendsAdapter newFriendAdapter;
	private PullToRefreshListView new_list_friends;
	private List<FriendInfo> friendInfoList;
	private View btn_invite;
	private View why_invite;
	private View btn_may_know;

	@Override
	protected int setContentLayout() {
		return R.layout.fragment_new_freind;
	}

	@Override
	public void findViews() { 
		new_list_friends = (PullToRefreshListView) rootView
				.findViewById(R.id.new_list_friends);
 
		btn_invite = rootView.findViewById(R.id.btn_invite);
		why_invite = rootView.findViewById(R.id.why_invite);
		btn_may_know = rootView.findViewById(R.id.btn_may_know);
	
	}

	@Override
	public void setListener() {

		// 点击列表
		new_list_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position - 1 skips the header row ahead of the data, and the same index is sent
				// as the "item" extra.
				if (friendInfoList.size() >= 1) {

					FriendInfo friendInfo = friendInfoList.get(position - 1);
					Intent intent = new Intent(getActivity(), SetFriendActivity.class);
					intent.putExtra("friendInfo", friendInfo);
					intent.putExtra("item", (position - 1));
					startActivity(intent);
				}

			}
		});
		
		 // Any pull reloads only the first page; this fragment does no paging.
		 new_list_friends.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getFriendViewList();
			}
			});
		
		// 自己邀请朋友
		btn_invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						InviteFriendActivity.class);
				startActivity(intent);
			}
		});
		
		why_invite.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// Opens AboutActivity on a page bundled in the app's assets, with a title extra.
				Intent aintent = new Intent(getActivity(),AboutActivity.class);
				aintent.putExtra("title", "返回");
				aintent.putExtra("url", "file:///android_asset/invite_reason.html");
				startActivity(aintent);
			}
		});
		
		btn_may_know.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MayKnowActivity.class);
				startActivity(intent);
				
			}
		});
	}

	@Override
	public void initData() {
		// Built before the observers are registered and before any request, so filterFriend and
		// onDeleteItem always find it.
		inviteEmptyView = initFriendDefaultView();
		ChangeTabSubject.getInstance().registerDataSubject(this);
		HandleFriendSubject.getInstance().register(this);
		// Kept invisible until the first response shows whether the list is empty, so the invite
		// screen does not appear while loading.
		inviteEmptyView.setVisibility(View.INVISIBLE);
		new_list_friends.setEmptyView(inviteEmptyView);
 
		friendInfoList = new ArrayList<FriendInfo>();
		newFriendAdapter = new FriendsAdapter(getActivity(), friendInfoList);
		new_list_friends.setAdapter(newFriendAdapter);
		newFriendAdapter.notifyDataSetChanged();

		getFriendViewList();
	}

	@Override
	public void onUserChange() {
		getFriendViewList();
	}

	// 获取朋友列表
	private void getFriendViewList() {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// Always asks for page 1 with 10 entries, and each response replaces the whole list.
		SpaceHttpRequest.getInstance().getFriend2List(
				getActivity().getApplicationContext(), uuid, 1, 10,
				new SpaceHttpHandler<FriendBean>(SpaceApplication.getInstance().getApplicationContext(), false) {

					@Override
					public void onGetDataSuccess(FriendBean data) {
						new_list_friends.onRefreshComplete();// 关闭刷新
						// Status -1 is handled like success, so a -1 response with a null or empty
						// list leads to the invite screen; any other status only shows the message
						// and leaves the list as it was.
						if (data.getStatus() == 1 || data.getStatus() == -1) {
							filterFriend(data.getList());
						} else {
							SpaceUtils.showToast(getActivity(),data.getMessage());
						}
					}
					// 网络错误
					@Override
					public void onNetWorkFailure() {
						// Runs the base handling first, then ends the refresh animation after one
						// second; the list is left untouched, and timeout below does the same.
						super.onNetWorkFailure();
						new_list_friends.postDelayed(new Runnable() {
							@Override
							public void run() {
								new_list_friends.onRefreshComplete();
							}
						}, 1000);
					}
					//网络超时
					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
						new_list_friends.postDelayed(new Runnable() {
							@Override
							public void run() {
								new_list_friends.onRefreshComplete();
							}
						}, 1000);
					}
				});
	}

	private void filterFriend(List<FriendInfo> friendList) {
		// Clearing first makes each response replace the list instead of adding to it.
		friendInfoList.clear();
		// 朋友等于0
		if (friendList==null || friendList.size() == 0) {
			// Null and empty lists both land here: the invite screen is shown and the toolbar
			// invite buttons are hidden, since the invite screen has its own invite and reason
			// buttons.
			newFriendAdapter.notifyDataSetChanged();
			inviteEmptyView.setVisibility(View.VISIBLE);
			new_list_friends.setEmptyView(inviteEmptyView);
			btn_invite.setVisibility(View.GONE);
			why_invite.setVisibility(View.GONE);
		} else {
			// When friends are present, the toolbar buttons come back and the entries are copied
			// into the list one by one.
			btn_invite.setVisibility(View.VISIBLE);
			why_invite.setVisibility(View.VISIBLE);
			new_list_friends.removeView(inviteEmptyView);
			for (FriendInfo info : friendList) {
				friendInfoList.add(info);
			}
			newFriendAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onDeleteItem(int item) {
		LogUtils.debug("onDeleteItem "+item);
		// Removing index 0 always switches to the invite screen and hides the buttons, whatever
		// items remain; any other index is just removed, and an out-of-range index makes
		// List.remove throw.
		if (item == 0) {
			friendInfoList.remove(0);
			inviteEmptyView.setVisibility(View.VISIBLE);
			new_list_friends.setEmptyView(inviteEmptyView);
			btn_invite.setVisibility(View.GONE);
			why_invite.setVisibility(View.GONE);
		}  else {
			friendInfoList.remove(item);
		}
		newFriendAdapter.notifyDataSetChanged();
	}

	@Override
	public void addFriendSuccess() {
		// Add and modify notifications both refetch the whole list instead of editing it locally.
		getFriendViewList();
	}

	@Override
	public void modifyFriendSuccess(Bundle data) {
		getFriendViewList();
	}
	// 还没有朋友显示介绍
	protected View initFriendDefaultView() {
		// Its two buttons open the same screens as btn_invite and why_invite.
		View inviteView = LayoutInflater.from(getActivity()).inflate(
				R.layout.friend_empty_view, null);
		View invite = inviteView.findViewById(R.id.btn_center_invite);
		View inviteReason = inviteView.findViewById(R.id.btn_invite_reason);
		invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				Intent intent = new Intent(getActivity(),
						InviteFriendActivity.class);
				startActivity(intent);
			}
		});
		inviteReason.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				Intent aintent = new Intent(getActivity(),AboutActivity.class);
				aintent.putExtra("title", "返回");
				aintent.putExtra("url", "file:///android_asset/invite_reason.html");
				startActivity(aintent);
			}
		});
		return inviteView;
	}

	@Override
	public void onDestroy() {
		// Removes both registrations made in initData.
		super.onDestroy();
		ChangeTabSubject.getInstance().unregisterDataSubject(this);
		HandleFriendSubject.getInstance().unRegister(this);
	}

}
