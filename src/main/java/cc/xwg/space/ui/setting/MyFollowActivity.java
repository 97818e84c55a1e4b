/*
 * Shows the logged-in user's followed accounts in a pull-to-refresh list and acts as the view that
 * a FollowPresenter reports back to. initData builds the presenter and an adapter over the shared
 * followInfoList, then shows the loading dialog and requests the list. onResume and a successful
 * unfollow request the list again. The presenter delivers rows through showFollows, which refills
 * the same list object in place, so the adapter sees the change once notifyDataSetChanged is
 * called. Follow and unfollow requests are passed on to the presenter.
 */
package cc.xwg.space.ui.setting;

import android.os.Bundle;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.FollowAdapter;
import cc.xwg.space.bean.FollowInfo;
import cc.xwg.space.ui.friends.Follow.IFollowView;
import cc.xwg.space.ui.friends.FollowPresenter;
import cc.xwg.space.ui.friends.IFollowPresenter;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyFollowActivity extends PBaseActivity implements IFollowView {
	
	private IFollowPresenter followPresenter;
	
	private PullToRefreshListView followView;
	
	private FollowAdapter followAdapter;
	
	private LoadingDialog loadingDialog = new LoadingDialog(this);
	
	/**
	 * Owned by the activity and handed to the adapter once; it is cleared and refilled, never
	 * replaced, so the adapter always points at the current rows.
	 */
	private List<FollowInfo> followInfoList = new ArrayList<FollowInfo>();

	@Override
	protected int setContentViewLayout() {
		
		return R.layout.layout_follow;
		
	}

	@Override
	protected void findViews() {
		
		findTitleView();
				
		followView = (PullToRefreshListView) findViewById(R.id.follow_list);
		
		tvTitleBack.setText("我的关注");

	}

	@Override
	protected void setListener() {
		followView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
				refresh();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}
		});

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
		followView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		followPresenter = new FollowPresenter(this);
		
		followAdapter = new FollowAdapter(MyFollowActivity.this, 1,
				followInfoList,this);
		
		followView.setAdapter(followAdapter);
		
		// The dialog is raised before the first request so it is visible while that request runs.
		showLoading();
		
		refresh();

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
		// The outcome comes back through removeFollowSuccess or removeFollowFail below.
		followPresenter.removeFollow(this, ccid);

	}

	@Override
	public void showFollows(List<FollowInfo> followList, int total) {
		
		// An empty or null result clears the previous rows and installs the empty view.
		if(followList == null || followList.size() == 0){
			followInfoList.clear();
			followAdapter.notifyDataSetChanged();
			followView.setEmptyView(getEmptyView(false));
			return;
		}else{
			// Clearing before addAll makes each delivery a full replacement, so repeated refreshes
			// never duplicate rows.
			followInfoList.clear();
			
			followInfoList.addAll(followList);
			
			LogUtils.debug("size : " + followInfoList.size());
			
			if(followList == null || followList.size() == 0){
				
				FollowInfo followInfo = new FollowInfo();
				
				followInfo.setCcid("sss");
				
				followInfo.setFaceimg("");
				
				followInfo.setRealname("demo");
				
				followInfoList.add(followInfo);
				
			}
			
			followAdapter.notifyDataSetChanged();
			
		}
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		refresh();
		
	}
	private void refresh(){
		
		// Needs a logged-in session, because a null login info would throw here. The same ccid is
		// passed for both id arguments, so the request concerns only the current user.
		String ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
		
		followPresenter.getFollowList(this, ccid, ccid);
		
	}

	@Override
	public void removeFollowSuccess(String ccid) {
		// The whole list is fetched again instead of removing the row locally, so the rows match
		// what the server returns.
		refresh();
	}

	@Override
	public void removeFollowFail(String ccid) {
		// On failure the list is left as it was, and only a toast is shown.
		SpaceUtils.showToast(getApplicationContext(), "取消关注失败");
	}

	@Override
	protected String getEmptyViewDesc() {
		
		return "暂无我的关注";
		
	}

}
