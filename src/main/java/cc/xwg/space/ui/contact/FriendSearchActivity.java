/*
 * Searches for people by keyword and shows the matches as a paged pull-to-refresh list with a
 * result count. The search button, the search icon, the keyboard search action and pull-down all
 * call searchFriend, which sends the keyword, pageIndex and pageCount to FollowPresenter. The
 * presenter reports back through the IFollowView methods, and showFollows fills the list. Follow
 * and unfollow taps from the adapter go to the presenter, and addFollowFriend or
 * removeFollowFriend then flip the flag on the matching row. Load-more reuses the last submitted
 * keyword through content and mode.
 */
package cc.xwg.space.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.adapter.FollowNewAdapter;
import cc.xwg.space.bean.FollowInfo;
import cc.xwg.space.observer.FollowObserver;
import cc.xwg.space.ui.friends.Follow.IFollowView;
import cc.xwg.space.ui.friends.FollowPresenter;
import cc.xwg.space.ui.friends.IFollowPresenter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FriendSearchActivity extends PBaseActivity implements
		View.OnClickListener, IFollowView, FollowObserver {

	EditText tv_search;
	View emptyView;
	private PullToRefreshListView followView;

	private LoadingDialog loadingDialog = new LoadingDialog(this);

	private FollowNewAdapter followAdapter;
	private ArrayList<FollowInfo> followInfoList = new ArrayList<FollowInfo>();

	private IFollowPresenter followPresenter;

	/**
	 * Keyword of the last search that was sent. Load-more pages use it instead of the current text
	 * field, so editing the field does not change the query being paged.
	 */
	String content;
	private int total;
	private int pageCount = 20;
	private int pageIndex = 0;

	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;
	/**
	 * Set to MODE_LOADMORE by loadMore and reset to MODE_INIT by the next searchFriend call, so
	 * only that one call takes its keyword from content.
	 */
	private int mode;

	private TextView tv_result;

	private LinearLayout root;

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, FriendSearchActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_friend_search;
	}

	@Override
	protected void findViews() {
		findTitleView();

		tv_search = (EditText) findViewById(R.id.tv_search);
		//获取焦点
		tv_search.requestFocus();
		followView = (PullToRefreshListView) findViewById(R.id.friend_list);

		tv_result = (TextView) findViewById(R.id.tv_result);

		root = (LinearLayout) findViewById(R.id.root);

		root.getRootView().setBackgroundColor(
				getResources().getColor(R.color.white));
	}

	@Override
	protected void setListener() {
		findViewById(R.id.search_title_search_icon).setOnClickListener(this);

		findViewById(R.id.search_back).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		followView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageIndex = 0;
						searchFriend();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadMore();
					}
				});

		tv_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					pageIndex = 0;
					searchFriend();
				}
				// Returns false so the editor action is not reported as consumed.
				return false;
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText("找人");

		// Pulling stays disabled until the first result arrives; showFollows then switches the
		// mode.
		followView.setMode(PullToRefreshBase.Mode.DISABLED);

		followPresenter = new FollowPresenter(this);
		followAdapter = new FollowNewAdapter(this, followInfoList, this);
		followView.setAdapter(followAdapter);
		// The empty view is added beside the list in the list's parent and kept hidden until a
		// search returns no rows.
		emptyView = getEmptyView(false);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		((ViewGroup) followView.getParent()).addView(emptyView);
		followView.setEmptyView(emptyView);
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The icon and the search button do not reset pageIndex, so they search with the page last
		// requested.
		case R.id.search_title_search_icon:
			searchFriend();
			break;

		case R.id.search_back:
			finish();
			break;
		case R.id.search:
			searchFriend();
			break;
		}

	}

	private void searchFriend() {
		String searchKey = tv_search.getText().toString().trim();
		if (mode == MODE_LOADMORE) {
			searchKey = content;
			mode = MODE_INIT;
		}
		// An empty keyword shows a prompt and sends nothing; pageIndex keeps any value loadMore
		// already gave it.
		if (TextUtils.isEmpty(searchKey)) {
			DialogNewActivity.actionStart(getApplicationContext(), "请输入搜索内容");
			return;
		}
		content = searchKey;
		hideSoftInput();
		showLoading();
		followPresenter.getSearchList(this, searchKey, pageIndex, pageCount);
	}

	@Override
	public void showLoading() {
		loadingDialog.loading();
	}

	@Override
	public void hideLoading() {
		loadingDialog.dismissDialog();
	}

	@Override
	public void addFollow(String ccid) {
		followPresenter.addFollow(this, ccid);
	}

	@Override
	public void removeFollow(String ccid) {
		followPresenter.removeFollow(this, ccid);
	}

	@Override
	public void showFollows(List<FollowInfo> followInfos, int total) {
		try {
			followView.onRefreshComplete();
			this.total = total;
			// Page 0 replaces the rows; later pages append to them.
			if (pageIndex == 0) {
				followInfoList.clear();
			}

			followInfoList.addAll(followInfos);
			followAdapter.notifyDataSetChanged();
			
			// An empty page hides the list and shows the empty view, even when earlier pages were
			// already loaded.
			if (followInfoList == null 
					|| followInfos==null || followInfos.size() <= 0) {
				followView.setVisibility(View.GONE);
				tv_result.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				followView.setVisibility(View.VISIBLE);
				tv_result.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}


			// Colours the digits of total, assuming exactly two characters of the formatted text
			// follow the number. With total 35 and a text of length 10, the span covers indices 6
			// to 8.
			String userCount = String.format(
					getString(R.string.str_space_60), total + "");
			String count=total + "";
			SpannableString spannableString = new SpannableString(userCount);
			spannableString.setSpan(new ForegroundColorSpan(getResources()
									.getColor(R.color.color_1)), userCount.length() - 2
									- count.length(), userCount.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tv_result.setText(spannableString);

			// Once every row counted by total is loaded, only pull-down stays enabled.
			if (!hasMore()) {
				followView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				followView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void addFollowFriend(String ccid) {

		updateFollowData(ccid, true);
	}

	@Override
	public void removeFollowSuccess(String ccid) {

	}

	@Override
	public void removeFollowFail(String ccid) {

	}

	@Override
	public void removeFollowFriend(String ccid) {

		updateFollowData(ccid, false);
	}

	private void updateFollowData(String ccid, boolean isFollow) {
		// Only the first row with a matching ccid is updated and redrawn; a ccid that is not in
		// the list changes nothing.
		if (followInfoList != null && followInfoList.size() > 0) {
			for (int i = 0; i < followInfoList.size(); i++) {
				FollowInfo followInfo = followInfoList.get(i);

				if (followInfo != null && !StringUtil.isEmpty(followInfo.getCcid())
						&& followInfo.getCcid().equals(ccid)) {
					followInfo.setFollow(isFollow);
					followInfoList.set(i, followInfo);
					followAdapter.notifyDataSetChanged();
					return;
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.hideSoftInput();
	}

	/**
	 * Advances the page before searching; searchFriend then takes the keyword from content.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		pageIndex++;

		searchFriend();
	}

	/**
	 * More pages exist while fewer rows are loaded than total, so 40 of 45 returns true and 45 of
	 * 45 returns false.
	 */
	protected boolean hasMore() {

		if (followInfoList == null) {
			return false;
		}

		return followInfoList.size() < total;
	}

	@Override
	protected String getEmptyViewDesc() {
		return "暂无记录";
	}
}
