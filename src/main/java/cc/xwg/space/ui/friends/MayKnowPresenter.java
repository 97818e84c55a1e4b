/*
 * Drives the may-know screen. addFollow and removeFollow post their request with the logged-in
 * uuid and only toggle the view's loading state. getMayKnowList fetches suggested users for a suid
 * and hands them to the view.
 */
package cc.xwg.space.ui.friends;

import android.content.Context;

import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.FollowBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.friends.Follow.IFollowView;

public class MayKnowPresenter implements IFollowPresenter {

	/**
	 * The view that receives the loading toggles and the list; it is set once in the constructor.
	 */
	private IFollowView iFollowView;

	public MayKnowPresenter(IFollowView iFollowView) {
		this.iFollowView = iFollowView;
	}

	@Override
	public void addFollow(final Context context, final String ccid) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		iFollowView.showLoading();
		SpaceHttpRequest.getInstance().addFollow(context, uuid, ccid,
				new SpaceHttpHandler<BaseBean>(context, false) {
					@Override
					public void onGetDataSuccess(BaseBean bean) {
						iFollowView.hideLoading();
					}
				});
	}

	@Override
	public void removeFollow(Context context, String ccid) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		iFollowView.showLoading();
		SpaceHttpRequest.getInstance().removeFollow(context, uuid, ccid,
				new SpaceHttpHandler<BaseBean>(context, false) {
					@Override
					public void onGetDataSuccess(BaseBean bean) {
						iFollowView.hideLoading();
					}
				});
	}

	@Override
	public void getFollowList(Context context, String suid,String ccid) {
		
	}

	@Override
	public void getMayKnowList(final Context context, String suid) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// The loading view is shown here and hidden once the list arrives.
		iFollowView.showLoading();
		// Both the requester's uuid and the target suid are sent to the server.
		SpaceHttpRequest.getInstance().getMayKnowList(context, uuid, suid,
				new SpaceHttpHandler<FollowBean>(context, false) {
					@Override
					public void onGetDataSuccess(FollowBean bean) {
						iFollowView.hideLoading();
						// The total argument is always 0 here; only bean.getUsers() is passed on.
						iFollowView.showFollows(bean.getUsers(),0);
					}
				});
	}

	@Override
	public void getSearchList(Context context, String keyWord,int pageNo,int pageSize) {
		
	}

}
