/*
 * Searches users by name and shows the matches with follow and unfollow actions. searchFriend
 * reads the trimmed query, shows the loading dialog and asks FollowPresenter for results, and
 * showFollows replaces the list and toggles the empty view. Follow changes arrive through the view
 * and observer callbacks and are applied by updateFollowData, which rewrites relate_type on the
 * matching entry.
 */
package cc.xwg.space.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.adapter.FollowAdapter;
import cc.xwg.space.bean.FollowInfo;
import cc.xwg.space.observer.FollowObserver;
import cc.xwg.space.ui.friends.Follow.IFollowView;
import cc.xwg.space.ui.friends.FollowPresenter;
import cc.xwg.space.ui.friends.IFollowPresenter;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FriendSearchActivity extends PBaseActivity implements View.OnClickListener, IFollowView, FollowObserver {

	private LoadingDialog loadingDialog = new LoadingDialog(this);
	private IFollowPresenter followPresenter;
	private FollowAdapter followAdapter;

	private PullToRefreshListView followView;
	private List<FollowInfo> followInfoList = new ArrayList<FollowInfo>();
	EditText search_title_content_et;
	String content;

	View emptyView;

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_friend_search;
	}

	@Override
	protected void findViews() {
		search_title_content_et = (EditText) findViewById(R.id.search_title_content_et);
		search_title_content_et.requestFocus();

		followView = (PullToRefreshListView) findViewById(R.id.friend_list);

	}

	@Override
	protected void setListener() {
		findViewById(R.id.search_title_search_icon).setOnClickListener(this);
		findViewById(R.id.search_back).setOnClickListener(this);
		followView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				searchFriend();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		search_title_content_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchFriend();
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Pull gestures are switched off, so a search starts only from the search key or the
		// search icon.
		followView.setMode(PullToRefreshBase.Mode.DISABLED);
		followPresenter = new FollowPresenter(this);
		followAdapter = new FollowAdapter(this, followInfoList, this);
		followView.setAdapter(followAdapter);
		// The empty view is added to the list's parent at full size and registered with
		// setEmptyView, then hidden so it does not appear before the first search.
		emptyView = getEmptyView(false);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		((ViewGroup) followView.getParent()).addView(emptyView);
		followView.setEmptyView(emptyView);
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_back:
				finish();
				break;
			case R.id.search_title_search_icon:
				searchFriend();
				break;
		}
	}

	private void searchFriend() {
		String realname = search_title_content_et.getText().toString().trim();
		// Blank or whitespace-only input only shows a toast; no request is sent.
		if (TextUtils.isEmpty(realname)) {
			SpaceUtils.showToast(getApplicationContext(), "请输入搜索内容");
		} else {
			this.showLoading();
			// Always passes the fixed arguments 0 and 20; nothing on this screen requests further
			// results.
			followPresenter.getSearchList(this, realname, 0, 20);
		}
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
	public void showFollows(List<FollowInfo> followList, int total) {
		// Results replace the previous search instead of being appended.
		followInfoList.clear();
		followInfoList.addAll(followList);
		LogUtils.debug("size : " + followInfoList.size());
		followAdapter.notifyDataSetChanged();
		// Visibility is also set here directly, on top of the setEmptyView registration.
		if (followInfoList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void removeFollowSuccess(String ccid) {
		updateFollowData(ccid, 1);
	}

	@Override
	public void removeFollowFail(String ccid) {
		SpaceUtils.showToast(getApplicationContext(), "取消关注失败");
	}

	@Override
	protected String getEmptyViewDesc() {
		return "暂无记录";
	}

	@Override
	public void addFollowFriend(String ccid) {
		updateFollowData(ccid, 0);
	}

	@Override
	public void removeFollowFriend(String ccid) {
		updateFollowData(ccid, 1);
	}

	/**
	 * canFollow is stored as relate_type: 0 after a follow and 1 after an unfollow. Only the first
	 * entry with a matching ccid is updated before the method returns; entries with an empty ccid
	 * are skipped, and an unknown ccid changes nothing.
	 */
	private void updateFollowData(String ccid, int canFollow) {
		if (followInfoList != null && followInfoList.size() > 0) {
			for (int i = 0; i < followInfoList.size(); i++) {
				FollowInfo activityInfo = followInfoList.get(i);
				if (activityInfo != null && !StringUtil.isEmpty(activityInfo.getCcid())
						&& activityInfo.getCcid().equals(ccid)) {
					activityInfo.setRelate_type(canFollow);
					followInfoList.set(i, activityInfo);
					followAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}
}
