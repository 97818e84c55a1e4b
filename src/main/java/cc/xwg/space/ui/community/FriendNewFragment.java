/*
 * Lists friend push entries for the signed-in user in pages of 20 and handles accepting, ignoring
 * and deleting them. initData and refreshData(3) call RedPointManagerSubject.clearNotify(6) and
 * reload from page 0, and scrolling to the end appends the next page. Accept, ignore and delete
 * each send a request with the entry id. On status 0 the fragment shows a toast and reloads; any
 * other status opens DialogNewActivity with the server message or a fallback text. Accepting also
 * calls CommunityFriendUserSubject.refreshFriend so other registered observers can reload their
 * friend lists.
 */
package cc.xwg.space.ui.community;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.CommunityFriendListResult;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityFriendObserver;
import cc.xwg.space.observer.CommunityFriendUserSubject;
import cc.xwg.space.observer.RedPointManagerSubject;
import cc.xwg.space.ui.fragment.BaseFragment;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 好友推送
 */
public class FriendNewFragment extends BaseFragment implements
		ICommunityView, CommunityFriendObserver {

	private MyListView listview_push;
	
	/**
	 * Built with communityList and this fragment; it is given communityList again after every
	 * load.
	 */
	private CommunityFriendPushAdapter communityAdapter;

	/**
	 * 当前页个数
	 */
	private int pageCount = 20;
	/**
	 * 页码
	 */
	private int pageIndex = 0;
	/**
	 * 总个数
	 */
	private int total;
	/**
	 * 列表数据
	 */
	private ArrayList<CommunityFriendBean> communityList = new ArrayList<CommunityFriendBean>();
	
	/**
	 * Set by refresh and loadMore before each request.
	 */
	private int mode;
	/**
	 * 加载数据模式 init模式--每次跳到这个页面都会刷新数据 refresh模式--下拉刷新模式
	 * 上拉加载更多模式。
	 */
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;

	/**
	 * Opens CommunityFriendPushListActivity with no extras.
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, CommunityFriendPushListActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void onUserChange() {
		// A user change reloads the push list from page 0.
		refresh();
	}
	@Override
	protected int setContentLayout() {
		return R.layout.fragment_friend_new2;
	}
	@Override
	public void findViews() {
		listview_push = (MyListView) rootView.findViewById(R.id.listview_push);
		communityAdapter = new CommunityFriendPushAdapter(getContext(), communityList, this);
		listview_push.setAdapter(communityAdapter);
	}
	

	@Override
	public void setListener() {
		// Of the observer callbacks, only onUserChange reacts; the friend add, modify, delete and
		// refresh callbacks below are empty.
		CommunityFriendUserSubject.getInstance().registerDataSubject(this);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		CommunityFriendUserSubject.getInstance().unregisterDataSubject(this);
	}
	
	@Override
	public void initData() {
		refresh();
		RedPointManagerSubject.getInstance().clearNotify(6, getContext());
	}
	
	/**
	 * Raises pageIndex first so the success handler appends: pageIndex 1 becomes 2, and page 2 of
	 * size 20 is requested.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		getDateList(pageCount * (++pageIndex + 1), pageIndex);
	}
	
	/**
	 * True while fewer rows are held than the last total, e.g. 20 of 45 gives true.
	 */
	protected boolean hasMore() {
		if (communityList == null) {
			return false;
		}
		return communityList.size() < total;
	}
	
	/**
	 * 从网络拉取好友推送列表
	 */
	private void getDateList(int nums, final int type) {
		RequestParams params = new RequestParams();
		String suid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// The handler reads pageIndex when the response arrives; page 0 replaces the list, and any
		// other page appends to it.
		SpaceHttpRequest.getInstance().communityGetPushFriendList(
				getContext(), suid, pageIndex, pageCount,
				new SpaceHttpHandler<CommunityFriendListResult>(getContext()) {
					@Override
					public void onGetDataSuccess(CommunityFriendListResult t) {
						// The list is shown even when the reply is empty.
						listview_push.setVisibility(View.VISIBLE);
						if (pageIndex == 0) {
							if (communityList != null && communityList.size() > 0) {
								communityList.clear();
							}
						}
						if (t != null && t.list != null && t.list.size() > 0) {
							total = t.total;
							communityList.addAll(t.list);
							communityAdapter.setDatalist(communityList);
							communityAdapter.notifyDataSetChanged();
						} else {
							communityAdapter.setDatalist(communityList);
							communityAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 0;
		// Resets to page 0 so the next success handler clears the old rows.
		getDateList(pageCount * (pageIndex + mode), pageIndex);
	}
	
	@Override
	public void acceptFriend(CommunityFriendBean communityFriend) {
		communityAcceptPushRequest(communityFriend);
	}
	
	@Override
	public void ignoreFriend(CommunityFriendBean communityFriend) {
		communityIgnorePushRequest(communityFriend);
	}
	
	@Override
	public void deletePushFriend(final CommunityFriendBean communityFriend) {
		communityDeletePushRequest(communityFriend);
	}
	/**
	 * 忽略推送
	 */
	private void communityIgnorePushRequest(final CommunityFriendBean communityFriend) {
		// An entry that is null or has no id sends nothing.
		if(communityFriend == null || StringUtil.isEmpty(communityFriend.getId())) {
			return;
		}
		String suid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().communityIgnorePush(getContext(), suid, communityFriend.getId(), 1, new SpaceHttpHandler<BaseBean>(getContext(), true) {
			
			@Override
			public void onGetDataSuccess(BaseBean t) {
				if(t.getStatus() == 0) {
					SpaceUtils.showToast(getContext(), "忽略该条推送成功");
					// Reloads from page 0 rather than removing the entry from communityList
					// locally.
					refresh();
				} else {
					if(!StringUtil.isEmpty(t.getMessage())) {
						DialogNewActivity.actionStart(getContext(), t.getMessage());
					} else {
						DialogNewActivity.actionStart(getContext(), "忽略该条推送成功失败");
					}
				}
			}
			
		});
	}
	
	private void communityDeletePushRequest(final CommunityFriendBean communityFriend) {
		// Asks for confirmation first. The id check and the request run only after the user
		// confirms, so an entry without an id still shows the dialog.
		CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(getContext()).setContent("确定删除?").setIsCouple(true).setOnConfirmListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(communityFriend == null || StringUtil.isEmpty(communityFriend.getId())) {
					return;
				}
				String suid = SpaceApplication.getInstance().getLoginInfo().getUuid();
				SpaceHttpRequest.getInstance().communityDeletePush(getContext(), suid, communityFriend.getId(), 1, new SpaceHttpHandler<BaseBean>(getContext(), true) {
					
					@Override
					public void onGetDataSuccess(BaseBean t) {
						if(t.getStatus() == 0) {
							SpaceUtils.showToast(getContext(), "删除该条推送成功");
							refresh();
						} else {
							if(!StringUtil.isEmpty(t.getMessage())) {
								DialogNewActivity.actionStart(getContext(), t.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(), "删除该条推送失败");
							}
						}
					}
					
				});
			}
		});
		builder.create().show();
	}

	private void communityAcceptPushRequest(final CommunityFriendBean communityFriend) {
		if(communityFriend == null || StringUtil.isEmpty(communityFriend.getId())) {
			return;
		}
		String suid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().communityAcceptPush(getContext(), suid, communityFriend.getId(), 1, new SpaceHttpHandler<BaseBean>(getContext(), true) {
			
			@Override
			public void onGetDataSuccess(BaseBean t) {
				if(t.getStatus() == 0) {
					SpaceUtils.showToast(getContext(), "添加成功");
					refresh();
					// Tells every observer of CommunityFriendUserSubject to refresh. This
					// fragment's own refreshFriend is empty, so its reload comes from the refresh
					// call just above.
					CommunityFriendUserSubject.getInstance().refreshFriend();
				} else {
					if(!StringUtil.isEmpty(t.getMessage())) {
						DialogNewActivity.actionStart(getContext(), t.getMessage());
					} else {
						DialogNewActivity.actionStart(getContext(), "添加失败");
					}
				}
			}
			
		});
	}
	
	@Override
	public void changeCCFlashIndex() {
		
	}
	
	
	@Override
	public void addFriend(CommunityFriendBean bean) {
		
	}
	
	@Override
	public void modifyFriend(CommunityFriendBean bean) {
		
	}
	
	@Override
	public void deleteFriend(CommunityFriendBean bean) {
		
	}
	
	@Override
	public void refreshFriend() {
		
	}
	
	@Override
	public void onSupserUser() {
		
	}
	
	@Override
	public void onScrollToStart() {
		
	}
	
	@Override
	public void onScrollToEnd() {
		// Each scroll to the end requests the next page of 20 without comparing against total.
		loadMore();
	}
	
	@Override
	public void refreshData(int type) {
		// Only type 3 applies here.
		if(type == 3) {
			RedPointManagerSubject.getInstance().clearNotify(6, getContext());
			refresh();
		}
	}

	/**
	 * Community and letter callbacks have no work in this friend-push list.
	 */
	@Override
	public void deletePushCommunity(CommunityBean bean) {
		
	}

	@Override
	public void acceptCommunity(CommunityBean bean) {
		
	}

	@Override
	public void ignoreCommunity(CommunityBean bean) {
		
	}

	@Override
	public void deleteCommunity(CommunityBean bean) {
		
	}

	@Override
	public void letterChanged(String letter) {
		
	}
	
}
