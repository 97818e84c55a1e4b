/*
 * Lists people the user may know. The activity acts as the IFollowView for a MayKnowPresenter: it
 * requests the list with the user's suid in initData and again on every onResume. The presenter
 * then calls back showLoading, hideLoading and showFollows. The adapter also receives this
 * activity, which passes addFollow and removeFollow on to the presenter.
 */
package cc.xwg.space.ui.friends;

import android.os.Bundle;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.FollowAdapter;
import cc.xwg.space.bean.FollowInfo;
import cc.xwg.space.ui.friends.Follow.IFollowView;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MayKnowActivity extends PBaseActivity implements IFollowView {
	
	private ListView followView;
	private List<FollowInfo> followInfoList;
	private LoadingDialog loadingDialog;
	
	private IFollowPresenter mayKnowPresenter;
	private FollowAdapter followAdapter;
	
	public MayKnowActivity(){
		loadingDialog = new LoadingDialog(this);
		// This list instance is shared with FollowAdapter, so updates must change its contents in
		// place rather than replace it.
		followInfoList = new ArrayList<FollowInfo>();
	}
	
	@Override
	protected int setContentViewLayout() {
		return R.layout.layout_follow;
	}

	@Override
	protected void findViews() {
		this.findTitleView();
		followView = (ListView) findViewById(R.id.follow_list);
		tvTitleBack.setText("可能认识的人");
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mayKnowPresenter = new MayKnowPresenter(this);
		followAdapter = new FollowAdapter(this, followInfoList,this);
		followView.setAdapter(followAdapter);
		showLoading();
		String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
		mayKnowPresenter.getMayKnowList(this,suid);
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
		mayKnowPresenter.addFollow(this, ccid);
	}

	@Override
	public void removeFollow(String ccid) {
		mayKnowPresenter.removeFollow(this, ccid);
	}

	@Override
	public void removeFollowFail(String ccid) {
		
	}

	@Override
	public void removeFollowSuccess(String ccid) {
		
	}

	@Override
	public void showFollows(List<FollowInfo> fList, int total) {
		// A null or empty result returns early, so the people shown before stay on screen.
		if(fList == null || fList.size() == 0){
			return ;
		}
		// Clearing and refilling keeps the adapter's reference valid, and notifyDataSetChanged
		// then redraws the rows.
		followInfoList.clear();
		followInfoList.addAll(fList);
		LogUtils.debug("size : "+followInfoList.size());
		followAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
		String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
		mayKnowPresenter.getMayKnowList(this,suid);
	}
}
