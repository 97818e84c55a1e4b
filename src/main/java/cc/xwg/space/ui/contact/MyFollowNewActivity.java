/*
 * Lists the users the logged-in user follows, under a header line whose count is drawn in a
 * highlight colour. addFollow and removeFollow forward to FollowPresenter. The list is fetched in
 * initData, on every onResume, after a successful unfollow and whenever ShowUserSubject calls
 * refreshData(). FollowPresenter answers through showFollows, which refills followInfoList in
 * place for the adapter. The activity registers with ShowUserSubject in setListener and
 * unregisters in onDestroy.
 */
package cc.xwg.space.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.FollowNew2Adapter;
import cc.xwg.space.bean.FollowInfo;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.observer.ShowObserver;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.friends.Follow.IFollowView;
import cc.xwg.space.ui.friends.FollowPresenter;
import cc.xwg.space.ui.friends.IFollowPresenter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.LoadingDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyFollowNewActivity extends PBaseActivity implements IFollowView,ShowObserver {

	private PullToRefreshListView followView;
	private FollowNew2Adapter followAdapter;

	private IFollowPresenter followPresenter;
	private LoadingDialog loadingDialog = new LoadingDialog(MyFollowNewActivity.this);
	private List<FollowInfo> followInfoList = new ArrayList<FollowInfo>();
	private TextView tv_result,no_result;
	private View line;

	public static void actionStart(Context context){
		context.startActivity(new Intent(context, MyFollowNewActivity.class));
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_my_follow_new;
	}

	@Override
	protected void findViews() {
		findTitleView();
		tv_result = (TextView)findViewById(R.id.tv_result);
		followView = (PullToRefreshListView)findViewById(R.id.follow_list);
		no_result = (TextView)findViewById(R.id.no_result);
		line = findViewById(R.id.line);
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText("我的关注");

	}

	@Override
	protected void setListener() {
		followView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		ShowUserSubject.getInstance().registerDataSubject(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// DISABLED turns off both pull directions, so the refresh listener set in setListener does
		// not fire while this mode holds.
		followView.setMode(PullToRefreshBase.Mode.DISABLED);
		followPresenter = new FollowPresenter(this);
		// The adapter is given followInfoList itself, which showFollows clears and refills before
		// calling notifyDataSetChanged.
		followAdapter = new FollowNew2Adapter(this,1,followInfoList,this);
		followView.setAdapter(followAdapter);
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
	public void addFollow(String suid) {
		followPresenter.addFollow(MyFollowNewActivity.this, suid);
	}

	@Override
	public void removeFollow(String suid) {
		followPresenter.removeFollow(MyFollowNewActivity.this, suid);
	}

	@Override
	public void showFollows(List<FollowInfo> followInfos,int flag) {
		try {
			if(followInfos != null && followInfos.size()>0){

				// The span ends two characters before the end of the formatted text and is as long
				// as the count. For example, 12 follows in a 10-character string colours
				// characters 6 and 7.
				String values = String.format(getString(R.string.str_space_59),""+followInfos.size());
				String s_values = ""+followInfos.size();
				SpannableString builder = new SpannableString(values);
				ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_1));
				builder.setSpan(redSpan, values.length() - 2-s_values.length(), values.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_result.setText(builder);
				followInfoList.clear();
				followInfoList.addAll(followInfos);
				followAdapter.notifyDataSetChanged();
				followView.setVisibility(View.VISIBLE);
				no_result.setVisibility(View.GONE);
				tv_result.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			}else {
				followView.setVisibility(View.GONE);
				no_result.setVisibility(View.VISIBLE);
				tv_result.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every return to the screen, so changes made elsewhere appear without a pull.
		refresh();
	}

	private void refresh() {
		// The value sent is the login's suid, although it is held in a variable named uuid.
		String uuid = SpaceApplication.getInstance().getLoginInfo().getSuid();
		followPresenter.getFollowList(MyFollowNewActivity.this, uuid, "");
	}

	@Override
	public void removeFollowSuccess(String response) {
		// A successful unfollow refetches the whole list instead of removing the row locally.
		refresh();
	}

	@Override
	public void removeFollowFail(String response) {
		DialogNewActivity.actionStart(getContext(),"删除失败");
	}


	@Override
	protected String getEmptyViewDesc() {
		return "暂无我的关注";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerDataSubject in setListener, so ShowUserSubject stops calling
		// refreshData on this activity.
		ShowUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void refreshData() {
		refresh();
	}

	/**
	 * The callbacks from here to the end are empty. Of the observer callbacks, this screen reacts
	 * only to the no-argument refreshData.
	 */
	@Override
	public void refreshData(int arg) {

	}

	@Override
	public void clickBack() {

	}

	@Override
	public void clickLast() {

	}

	@Override
	public void clickComment(String msg, int rank, String id) {

	}

	@Override
	public void clickRank(int rank) {

	}

	@Override
	public void deleteComment(String razeId, int position) {

	}

	@Override
	public void onScrollToStart() {

	}

	@Override
	public void onScrollToEnd() {

	}

	@Override
	public void clickItem(int index, int type, ShowInfo info) {

	}
}
