/*
 * Hosts CircleFriendsNew2Fragment in the container view. Each time the activity resumes, it
 * fetches notice counts to update red point 1 and the launcher badge. findViews adds the fragment
 * only when the container does not already hold one. Each response is stored on SpaceApplication.
 * The red point is then set from the received-package count and, when a notice list is present,
 * decided again from the list entries.
 */
package cc.xwg.space.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.NoticeNewBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.RedPointManagerSubject;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

import java.util.List;

public class CommunityMainActivity extends PBaseActivity {

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, CommunityMainActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Replaced in findViews by the restored fragment when one already sits in the container.
	 */
	CircleFriendsNew2Fragment circleFriendsNew2Fragment = new CircleFriendsNew2Fragment();
	private FragmentManager fragmentManager;
	
	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_community_main;
	}

	@Override
	protected void findViews() {
		findTitleView();
		
		fragmentManager = getSupportFragmentManager();
		// After recreation the FragmentManager restores the fragment into the container, so it is
		// reused here instead of adding a second one on top.
		if (fragmentManager.findFragmentById(R.id.container) instanceof CircleFriendsNew2Fragment) {
			circleFriendsNew2Fragment = (CircleFriendsNew2Fragment) fragmentManager.findFragmentById(R.id.container);
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.container, circleFriendsNew2Fragment);
		transaction.show(circleFriendsNew2Fragment);
		// Allowing state loss avoids an exception if the state was already saved; the fragment is
		// added only when none was restored into the container.
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		tvTitleCenter.setText(getString(R.string.str_space_135));
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen refreshes the counts.
		getNoticeNew();
	}
	
	private void getNoticeNew() {
		final RequestParams params = new RequestParams();
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest
				.getInstance()
				.getNoticeNew(
						this,
						uuid,
						new SpaceHttpHandler<NoticeNewBean>(
								CommunityMainActivity.this) {

							@Override
							public void onGetDataSuccess(NoticeNewBean data) {
								// A null response leaves the stored notice data and the red point
								// as they were.
								if (data == null) {
									return;
								}
								SpaceApplication.getInstance().noticeNewBean = data;

								// New received packages alone turn red point 1 on, and a count of
								// zero clears it. This result can be overridden below when the
								// list is non-empty.
								int count = data.getNew_received_package();
								if (count > 0) {
									RedPointManagerSubject.getInstance().newNotify(1, CommunityMainActivity.this);
								} else {
									RedPointManagerSubject.getInstance().clearNotify(1, CommunityMainActivity.this);
								}

								List<NoticeNewBean> list = data.getList();
								if (list != null && list.size() > 0) {
									// Sync Badge Count
									String uuid = SpaceApplication.getInstance().getLoginInfo().getSuid();
									SpaceApplication.getInstance().listNotice = list;
									// Sum of the three counters: for example, 2 circle pushes, 1
									// friend push and 0 packages give a badge of 3. The badge is
									// updated only when the list is non-empty.
									int badgeCount = data.getNew_circle_push() + data.getNew_friend_push() + data.getNew_received_package();

									SpaceApplication.getInstance().badgeCount = badgeCount;
									SpaceUtils.setBadgeCount(CommunityMainActivity.this.getApplicationContext(), badgeCount);

									// The first entry from another user with any positive counter
									// turns the red point on and stops the loop. If no entry
									// qualifies, the red point is cleared, even when the package
									// count above had turned it on.
									for (NoticeNewBean item : list) {
										if (item != null && !StringUtil.isEmpty(item.getSuid()) && !item.getSuid().equals(uuid)
												&& (item.getNew_circle_push() > 0 || item.getNew_friend_push() > 0 || item.getNew_received_package() > 0)) {// 不是自己
											RedPointManagerSubject.getInstance().newNotify(1, CommunityMainActivity.this);
											return;
										}
									}
									RedPointManagerSubject.getInstance().clearNotify(1, CommunityMainActivity.this);
								}

							}
						});
	}

}
