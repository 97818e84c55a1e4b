/*
 * Shows the signed-in user's friend list. It is fetched from the server in pages of up to 1000,
 * given pinyin keys and sorted by them for a letter index. initData and onResume start a refresh
 * from page 0, and scroll-to-bottom callbacks load further pages until the list reaches the
 * server's total. Observer callbacks registered with CommunityFriendUserSubject and
 * ChangeTabSubject reload the list, or drop one row locally for deleteFriend. Super users get no
 * list; instead a popup is shown whose buttons notify ChangeTabSubject. Letter taps scroll the
 * scroll view supplied by the host to the first row of that letter.
 */
package cc.xwg.space.ui.community;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.CommunityFriendIndex2Adapter;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.CommunityFriendListResult;
import cc.xwg.space.bean.CommunityPushBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.CloseListenter;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.CommunityFriendObserver;
import cc.xwg.space.observer.CommunityFriendUserSubject;
import cc.xwg.space.ui.fragment.BaseFragment;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PinyinComparator;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.CustomScrollView;
import cc.xwg.space.widget.MyListView;
import cc.xwg.space.widget.PageListScrollView;
import cc.xwg.space.widget.SideBar;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendFragment extends BaseFragment implements
		View.OnClickListener, ICommunityMoreView, CommunityFriendObserver,
		PageListScrollView.OnScrollToBottomListener, SideBar.OnTouchingLetterChangedListener {
	
	/**
	 * Supplied by the host through setScrollView; letter jumps do nothing while it is null.
	 */
	private CustomScrollView scrollView;

	private MyListView listview_circle_friend;
	
	/**
	 * Holds communityList after each load and also answers section positions, row height and top
	 * offset for letter jumps.
	 */
	private CommunityFriendIndex2Adapter communityAdapter;
	
	private View header;
	
	public TextView tvLetter;

	/**
	 * 加载数据模式 init模式--每次跳到这个页面都会刷新数据 refresh模式--下拉刷新模式
	 * 上拉加载更多模式。
	 */
	public int mode;
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;

	/**
	 * 当前页个数
	 */
	private int pageCount = 1000;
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
	 * Read once in findViews; when true, initData and onResume show the super-user popup instead
	 * of loading friends.
	 */
	private boolean isSuperUsers;
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	@Override
	protected int setContentLayout() {
		return R.layout.fragment_circle_friends;
	}

	@Override
	public void findViews() {
		listview_circle_friend =  (MyListView) rootView.findViewById(R.id.listview_circle_friend);
		communityAdapter = new CommunityFriendIndex2Adapter(getContext());
		communityAdapter.setIsfromIndex(true);
		listview_circle_friend.setAdapter(communityAdapter);
		tvLetter = (TextView) rootView.findViewById(R.id.tvLetter);
		isSuperUsers = SpaceUtils.isSuperUser();
	}
	

	@Override
	public void setListener() {
		// Both registrations are undone in onDestroy; the observer callbacks below can run only
		// between these two points.
		CommunityFriendUserSubject.getInstance().registerDataSubject(this);
		ChangeTabSubject.getInstance().registerDataSubject(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		CommunityFriendUserSubject.getInstance().unregisterDataSubject(this);
		ChangeTabSubject.getInstance().unregisterDataSubject(this);
	}
	
	@Override
	public void initData() {
		// Super users never load the list here. refresh immediately replaces MODE_INIT with
		// MODE_REFRESH, so the request handler sees MODE_REFRESH.
		if(isSuperUsers) {
			showSuperUsersViews();
		} else {
			mode = MODE_INIT;
			refresh();
		} 
	}
	
	@Override
	public void onClick(View v) {
		// Routes the three header layouts to their list activities; ivRight is matched but does
		// nothing.
		int id = v.getId();
		if (id == R.id.ivRight) {
			// nothing to do for the right button
		} else if (id == R.id.layout_1) {
			CommunityFriendPushListActivity.actionStart(getContext());
		} else if (id == R.id.layout_2) {
			CommunityPushListActivity.actionStart(getContext());
		} else if (id == R.id.layout_3) {
			CommunityListActivity.actionStart(getContext());
		}
	}
	
	@Override
	public void clickCircleFriendAdd() {
        CommunityFriendAddActivity.actionStart(getContext());
    }
	
	@Override
	public void clickCircleFriendCreate() {
		CommunityCreateActivity.actionStart(getContext());
	}
	
	
	
	/**
	 * Advances pageIndex before requesting so the success handler appends that page: pageIndex 0
	 * becomes 1 and page 1 of size 1000 is requested. A failure or timeout sets it back to 0 so
	 * the next scroll retries the same page.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		getDateList(pageCount * (++pageIndex + 1), pageIndex);
	}
	
	/**
	 * True while fewer rows are held than the last reported total, e.g. 40 held of 55 gives true;
	 * false once they match or while total is still 0.
	 */
	protected boolean hasMore() {
		if (communityList == null) {
			return false;
		}
		return communityList.size() < total;
	}
	
	/**
	 * 从网络拉取所有联系人
	 */
	private void getDateList(int nums, final int type) {
		RequestParams params = new RequestParams();
		String suid = SpaceApplication.getInstance().getLoginInfo().getUuid();

		// The handler runs later, so it reads pageIndex and mode as they are when the response
		// arrives, not as they were when the request was sent.
		SpaceHttpRequest.getInstance().communityGetFriendList(
				getContext(), suid, pageIndex, pageCount,
				new SpaceHttpHandler<CommunityFriendListResult>(getContext(), mode == MODE_INIT) {
					@Override
					public void onNetWorkFailure() {
						if (mode == MODE_LOADMORE && pageIndex > 0) {
							pageIndex--;
						}
					}

					@Override
					public void onGetDataSuccess(
							CommunityFriendListResult t) {
						// Page 0 means a refresh: old rows are dropped before the new page is
						// appended, so a refresh never duplicates rows.
						if (pageIndex == 0) {
							if (communityList != null && communityList.size() > 0) {
								communityList.clear();
								communityAdapter.notifyDataSetChanged();
							}
						}
						// An empty or missing list leaves total unchanged; an empty first page
						// still clears the rows above.
						if (t != null && t.list != null && t.list.size() > 0) {
							total = t.total;
							List<CommunityFriendBean> list = new ArrayList<CommunityFriendBean>();
							// Only beans with a non-empty name get a pinyin key computed here; the
							// others keep whatever pinyin they already carried.
							for(CommunityFriendBean bean : t.list) {
								if(!StringUtil.isEmpty(bean.getName())) {
									bean.setPinyin(StringUtil.converterToSpell(getContext(), bean.getName()));
								}
								list.add(bean);
							}
							communityList.addAll(list);
							// The whole accumulated list is re-sorted after each page, so rows
							// from a later page interleave with earlier ones by pinyin rather than
							// following them.
							Collections.sort(communityList, new PinyinComparator(getContext()));
							communityAdapter.setDatalist(communityList);
							communityAdapter.notifyDataSetChanged();
							listview_circle_friend.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						if (mode == MODE_LOADMORE && pageIndex > 0) {
							pageIndex--;
						}
					}
				});
	}
	
	/**
	 * Restarts from page 0; the success handler then clears communityList before adding the new
	 * page.
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 0;
		getDateList(pageCount * (pageIndex + mode), pageIndex);
	}
	
	@Override
	public void deleteFriend(CommunityFriendBean bean) {
		// Matches on suid. A null bean, an empty suid or an empty list removes nothing, but the
		// visibility update below still runs.
		if(bean != null && !StringUtil.isEmpty(bean.getSuid()) && communityList != null && communityList.size() >0) {
			for(CommunityFriendBean bean2 : communityList) {
				if(bean2 != null && !StringUtil.isEmpty(bean2.getSuid()) && bean2.getSuid().equals(bean.getSuid())) {
					communityList.remove(bean2);
					// Leaving the loop right after remove avoids a ConcurrentModificationException
					// from the for-each iterator.
					break;
				}
			}
		}
		// An empty list hides the ListView rather than showing it with no rows.
		if(communityList != null && communityList.size() > 0) {
			listview_circle_friend.setVisibility(View.VISIBLE);
			communityAdapter.setDatalist(communityList);
			communityAdapter.notifyDataSetChanged();
			
		} else {
			listview_circle_friend.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void addFriend(CommunityFriendBean bean) {
		// Adding, modifying, refreshing and user changes all reload from page 0 instead of
		// patching communityList.
		refresh();
	}
	
	@Override
	public void modifyFriend(CommunityFriendBean bean) {
		refresh();
	}
	
	@Override
	public void refreshFriend() {
		refresh();
	}
	
	@Override
	public void onUserChange() {
		refresh();
	}
	
	/**
	 * Inflates view_empty with the text from getEmptyViewDesc, which is empty here, and hides its
	 * arrow.
	 */
	protected View getEmptyView() {
		View emptyView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_empty, null);
		TextView tvEmptyDesc = (TextView) emptyView
				.findViewById(R.id.tvEmptyDesc);
		tvEmptyDesc.setText(getEmptyViewDesc());
		emptyView.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
		return emptyView;
	}

	/**
	 * 获取空视图描述
	 */
	protected String getEmptyViewDesc() {
		return "";
	}
	
	@Override
	public void onScrollToStart() {
		
	}
	
	@Override
	public void onScrollToEnd() {
		// Compares the adapter's row count with total and skips loading while the fragment is
		// hidden.
		if (communityAdapter != null
				&& communityAdapter.getCount() < total && !isHidden()) {
			loadMore();
		}
	}
	
	@Override
	public void refreshData(int type) {
		// Only type 1 applies here; the list stays hidden until the reload's success handler makes
		// it visible again.
		if(type == 1) {
			listview_circle_friend.setVisibility(View.GONE);
			refresh();
		}
	}

	@Override
	public void changeCCFlashIndex() {
		
	}
	
	@Override
	public void onScrollBottomListener(boolean isBottom) {
		// Requires a positive total, so nothing more loads before the first non-empty page has
		// arrived.
		if(isBottom && total > 0 && communityList != null && total > communityList.size()) {
			loadMore();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A hidden fragment skips the super-user popup on resume, whereas initData shows it
		// regardless.
		if(isSuperUsers) {
			if(!isHidden()) {
				showSuperUsersViews();
			}
		}else {
			// Push counts are requested on every resume, but the friend list reloads only when
			// communityList is empty, so returning to a loaded page keeps its rows.
			communityGetIndexPushRequest();
			initCommunityFriendData();
		}
	}
	/**
	 * 获取推送数量
	 */
	private void communityGetIndexPushRequest() {
		String suid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().communityGetIndexPush(getContext(), suid,
				new SpaceHttpHandler<CommunityPushBean>(getContext()) {

					@Override
					public void onGetDataSuccess(CommunityPushBean t) {
						// On status 0, each positive count, friend first and then circle, is
						// formatted into str_space_142, with all but the last four characters
						// coloured with color_1.
						if(t.getStatus() == 0) {
							String text;
							SpannableString msp;
							if(t.getConfirm_friend_count() > 0) {
								text = String.format(getString(R.string.str_space_142), "" + t.getConfirm_friend_count());
								int num = t.getConfirm_friend_count();
								msp = new SpannableString(text);
								msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), 0, text.length() - 4,
							                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							
							if(t.getConfirm_circle_count() > 0) {
								text = String.format(getString(R.string.str_space_142), "" + t.getConfirm_circle_count());
								int num = t.getConfirm_circle_count();
								msp = new SpannableString(text);
								msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), 0, text.length() - 4,
							                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
					}

					@Override
					public void onNetWorkFailure() {

					}

					@Override
					public void onNetWorkTimeOut() {
					}
				});
	}
	
	private void initCommunityFriendData() {
		if(communityList == null || (communityList != null && communityList.size() == 0)) {
			refresh();
		}
	}
	
	@Override
	public void onTouchingLetterChanged(String s) {
		// Empty input and the ↑ entry are ignored; otherwise the upper-cased first character picks
		// the section.
		if(StringUtil.isEmpty(s) || s.equals("↑"))return;
		int position = communityAdapter.getPositionForSection(s.toUpperCase().charAt(0));
		if(communityAdapter.item_height > 0) {
			// The offset is one row past position plus the adapter's top: position 3, item_height
			// 60 and top 100 give 4*60+100 = 340. Nothing scrolls until the adapter reports a
			// positive item_height.
			int height = (position+1) * communityAdapter.item_height + communityAdapter.top;
			LogUtils.error("height:" + height);
			if(scrollView != null) {
			scrollView.scrollTo(0, height);
			}
		}
	}
	
	/**
	 * Sends a read mark for msg_id; the success callback does nothing with the reply.
	 */
	private void markRead(String msg_id) {
		String suid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().markRead(getContext(), suid, msg_id, new SpaceHttpHandler<BaseBean>(getContext()) {

			@Override
			public void onGetDataSuccess(BaseBean bean) {
			}
			
		});
	}
	
	private void showSuperUsersViews() {
		try{
			// Clears any rows already loaded and rebinds the adapter, so no friends show behind
			// the popup.
			if(communityList != null && communityList.size() >0) {
				communityList.clear();
				communityAdapter.setDatalist(communityList);
				listview_circle_friend.setAdapter(communityAdapter);
			}
			PopupWindowUtil.getInstance().showMsgOKPop(getContext(), rootView,
					getContext().getString(R.string.str_space_333),new OKListenter() {
						@Override
						public void okClick(String okString) {
						}
						
						@Override
						public void okClick() {
							// OK and close both call ChangeTabSubject.onSupserUser, so either way
							// of leaving the popup sends the same notification.
							ChangeTabSubject.getInstance().onSupserUser();
						}
						
						@Override
						public void cancelClick() {
						}
					}, new CloseListenter() {
						@Override
						public void clickClose() {
							ChangeTabSubject.getInstance().onSupserUser();
						}
					}, getString(R.string.str_back_1), getString(R.string.str_space_295));
		} catch(Exception e) {
			// An exception while clearing or building the popup is printed, and the method returns
			// without showing the popup.
			e.printStackTrace();
		}
	}
	public CustomScrollView getScrollView() {
		return scrollView;
	}
	public void setScrollView(CustomScrollView scrollView) {
		this.scrollView = scrollView;
	}
	@Override
	public void letterChanged(String letter) {
		// Applies the same letter-to-offset scroll as onTouchingLetterChanged, including the ↑ and
		// empty checks.
		if(StringUtil.isEmpty(letter) || letter.equals("↑"))return;
		int position = communityAdapter.getPositionForSection(letter.toUpperCase().charAt(0));
		if(communityAdapter.item_height > 0) {
			int height = (position+1) * communityAdapter.item_height + communityAdapter.top;
			LogUtils.error("height:" + height);
			if(scrollView != null) {
			scrollView.scrollTo(0, height);
			}
		}
	}
	/**
	 * Nothing to do here; this fragment sends this notification from its popup rather than
	 * reacting to it.
	 */
	@Override
	public void onSupserUser() {
	}

}
