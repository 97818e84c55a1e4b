/*
 * Shows the logged-in user's classmates as a paged pull-to-refresh list under a header with
 * school, class and member count. initData creates the adapter over friendInfoList and calls
 * refresh. Pull-down resets currentPage to 0 and pull-up advances it, and both go through
 * getClassmateListData. Its success callback appends rows through filterFriend, fills the header
 * and picks the pull mode with hasMore. The activity observes HandleFriendSubject between initData
 * and onDestroy: friend added or modified events reload from page 0, and delete events remove a
 * row.
 */
package cc.xwg.space.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.ClassmateAdapter;
import cc.xwg.space.bean.ClassmateInfo;
import cc.xwg.space.bean.ClassmateListResult;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.HandleFriendObserver;
import cc.xwg.space.observer.HandleFriendSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的同学列表
 * 
 */
public class ClassmateNewActivity extends PBaseActivity implements
		HandleFriendObserver {

	private PullToRefreshListView list_view;

	private TextView school_name;
	private TextView class_name;
	private TextView class_member_num;

	private ClassmateAdapter adapter;
	// 页码
	private int currentPage = 0;
	// 一页展示多少
	private int pageSize = 20;
	// 好友列表
	private List<ClassmateInfo> friendInfoList;

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, ClassmateNewActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_class_mate;
	}

	@Override
	protected void findViews() {

		findTitleView();

		list_view = (PullToRefreshListView) findViewById(R.id.list_view);
		// Inflated against list_view only to get layout parameters and not attached. The explicit
		// AbsListView.LayoutParams below are set because the header goes into the inner ListView
		// from getRefreshableView, which expects that parameter type.
		View header = LayoutInflater.from(ClassmateNewActivity.this).inflate(
				R.layout.layout_classmate_head, list_view, false);
		school_name = (TextView) header.findViewById(R.id.school_name);
		class_name = (TextView) header.findViewById(R.id.class_name);
		class_member_num = (TextView) header.findViewById(R.id.class_member_num);
		header.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		list_view.getRefreshableView().addHeaderView(header);
	}

	@Override
	protected void setListener() {
		list_view
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refresh();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadMore();
					}
				});

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText("我的同学");

		HandleFriendSubject.getInstance().registerDataSubject(this);
		// The adapter holds this same list instance, so rows change by mutating it and calling
		// notifyDataSetChanged; assigning a new list to the field would leave the adapter showing
		// the old one.
		friendInfoList = new ArrayList<ClassmateInfo>();
		adapter = new ClassmateAdapter(ClassmateNewActivity.this,
				friendInfoList);
		list_view.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		refresh();
	}

	/**
	 * 下拉刷新
	 */
	private void refresh() {
		currentPage = 0;
		getClassmateListData();
	}

	private void loadMore() {
		// The page is advanced before the request is sent. If the request fails or times out,
		// currentPage is stepped back, so the next pull-up asks for the same page again.
		currentPage++;
		getClassmateListData();
	}

	/**
	 * 获取同学列表
	 */
	private void getClassmateListData() {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
		// Captures the page this request is for, so the failure callbacks can tell whether
		// currentPage has moved since, for example through a refresh resetting it to 0.
		final int page = currentPage;
		SpaceHttpRequest.getInstance().getClassmateList(
				ClassmateNewActivity.this, uuid, suid, currentPage, pageSize,
				new SpaceHttpHandler<ClassmateListResult>(SpaceApplication
						.getInstance().getApplicationContext(), false) {

					@Override
					public void onGetDataSuccess(ClassmateListResult data) {
						list_view.onRefreshComplete();
						// Status 0 fills the list. A non-empty page goes through filterFriend,
						// while an empty page only updates the header and leaves friendInfoList
						// and the pull mode as they were.
						if (data.getStatus() == 0) {
							if (data.getList() != null
									&& data.getList().size() > 0) {
								filterFriend(data);
								initSchoolViewData(data);
								// 显示列表 隐藏无数据页面
								list_view.setVisibility(View.VISIBLE);
								findViewById(R.id.no_data).setVisibility(
										View.GONE);
								if (hasMore(data.getList())) {
									// 修改为既可以下拉刷新，又可以上拉加载更多的模式
									list_view
											.setMode(PullToRefreshBase.Mode.BOTH);
								} else {
									// 修改为只可以下拉刷新的模式
									list_view
											.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}
							} else {
								initSchoolViewData(data);
								// 显示列表 隐藏无数据页面
								list_view.setVisibility(View.VISIBLE);
								findViewById(R.id.no_data).setVisibility(
										View.GONE);
							}
						} else {
							// For any other status the server message, if present, is shown
							// through DialogNewActivity; the list stays visible either way.
							if (data != null
									&& !StringUtil.isEmpty(data.getMessage())) {
								DialogNewActivity.actionStart(ClassmateNewActivity.this.getContext(),
										data.getMessage());
								// 显示列表 隐藏无数据页面
								list_view.setVisibility(View.VISIBLE);
								findViewById(R.id.no_data).setVisibility(
										View.GONE);
							} else {
								// 显示列表 隐藏无数据页面
								list_view.setVisibility(View.VISIBLE);
								findViewById(R.id.no_data).setVisibility(
										View.GONE);
							}
						}
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
						// Steps back only a page that loadMore advanced, and only if no later call
						// changed currentPage. A failure for page 3 with currentPage still 3 sets
						// it to 2, while a page-0 failure or one after a refresh leaves it alone.
						if (page > 0 && currentPage == page) {
							currentPage = page - 1;
						}
						// The pull indicator is closed after a one-second delay rather than at
						// once.
						list_view.postDelayed(new Runnable() {
							@Override
							public void run() {
								list_view.onRefreshComplete();
							}
						}, 1000);
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
						if (page > 0 && currentPage == page) {
							currentPage = page - 1;
						}
						list_view.postDelayed(new Runnable() {
							@Override
							public void run() {
								list_view.onRefreshComplete();
							}
						}, 1000);
					}

				});

	}

	/**
	 * 将返回的同学加入列表，第一页时先清空
	 */
	private void filterFriend(ClassmateListResult data) {
		// Clearing is decided from currentPage when the response arrives, not from the page the
		// request was sent for.
		if (currentPage == 0) {
			friendInfoList.clear();
		}
		if (data.getList() == null || data.getList().size() == 0) {
			adapter.notifyDataSetChanged();
			return;
		}
		for (ClassmateInfo info : data.getList()) {
			friendInfoList.add(info);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDeleteItem(int position) {
		LogUtils.debug("onDeleteItem " + position);
		// Both branches remove by index into friendInfoList, so position must be a valid index
		// there, otherwise remove throws IndexOutOfBoundsException.
		if (position == 0) {
			friendInfoList.remove(0);
		} else {
			friendInfoList.remove(position);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void addFriendSuccess() {
		refresh();
	}

	@Override
	public void modifyFriendSuccess(Bundle bundle) {

		refresh();
	}

	/**
	 * Builds an empty-list view: the invite button gets a click handler that does nothing, and the
	 * reason button opens AboutActivity with a title and a bundled asset page as url.
	 */
	protected View initFriendDefaultView() {
		View v = LayoutInflater.from(this).inflate(R.layout.friend_empty_view,
				null);
		View centerInviteButton = v.findViewById(R.id.btn_center_invite);
		View inviteReasonButton = v.findViewById(R.id.btn_invite_reason);
		centerInviteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		inviteReasonButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ClassmateNewActivity.this,
						AboutActivity.class);
				intent.putExtra("title", "返回");
				intent.putExtra("url",
						"file:///android_asset/invite_reason.html");
				startActivity(intent);
			}
		});

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HandleFriendSubject.getInstance().unregisterDataSubject(this);
	}

	private void initSchoolViewData(ClassmateListResult data) {

		if (data != null) {
			if (!StringUtil.isEmpty(data.getSchool_name())) {
				school_name.setText(data.getSchool_name());
			} else {
				school_name.setText("");
			}
			if (!StringUtil.isEmpty(data.getClass_name())) {
				// The class line is getDate followed by 级 and the class name, so date 2012 and
				// class 3班 give 2012级3班.
				class_name.setText(data.getDate() + "级" + data.getClass_name());
			} else {
				class_name.setText("");
			}

			// The member count fills the str_classmate_2 format with total as a string.
			String userCount = String.format(
					getString(R.string.str_classmate_2), data.getTotal() + "");

			class_member_num.setText(userCount);
		}
	}

	/**
	 * A page counts as having more after it when its size is a non-zero multiple of pageSize. With
	 * pageSize 20, sizes 20 and 40 return true, sizes 15 and 25 return false, and null returns
	 * false.
	 */
	protected boolean hasMore(List<ClassmateInfo> list) {
		if (list == null) {
			return false;
		}
		if (list.size() < pageSize) {
			return false;
		} else if (list.size() % pageSize == 0) {
			return true;
		} else {
			return false;
		}
	}

}
