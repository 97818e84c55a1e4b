/*
 * Turns follow actions and list queries from an IFollowView into SpaceHttpRequest calls. Each
 * method reads the logged-in user's uuid from SpaceApplication and calls showLoading on the view.
 * It then passes a SpaceHttpHandler whose success callback hides the loading view before handing
 * any result to the view.
 */
package cc.xwg.space.ui.friends;

import android.content.Context;

import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.FollowListBean;
import cc.xwg.space.bean.SearchListBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.friends.Follow.IFollowView;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.StringUtil;

public class FollowPresenter implements IFollowPresenter {

	/**
	 * The view that receives every loading and result callback; it is set once in the constructor.
	 */
	private IFollowView iFollowView;

	public FollowPresenter(IFollowView iFollowView) {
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
						// Adding a follow reports nothing back to the view beyond hiding the
						// loading indicator.
						iFollowView.hideLoading();
					}
				});
	}

	@Override
	public void removeFollow(final Context context, final String ccid) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		iFollowView.showLoading();
		SpaceHttpRequest.getInstance().removeFollow(context, uuid, ccid,
				new SpaceHttpHandler<BaseBean>(context, false) {
					@Override
					public void onGetDataSuccess(BaseBean bean) {
						iFollowView.hideLoading();
						// Status 0 means the removal succeeded (as FollowNewAdapter and
						// FollowNew2Adapter read it); any other value is passed to the view as a
						// failure with the same ccid.
						if(bean.getStatus()==0){
							iFollowView.removeFollowSuccess(ccid);
						}else {
							iFollowView.removeFollowFail(ccid);
						}
					}
				});
	}
	
	@Override
	public void getFollowList(final Context context, String suid, String ccid) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		iFollowView.showLoading();
		// The server query is keyed by uuid and ccid, and the returned list and its total count
		// are passed on unchanged.
		SpaceHttpRequest.getInstance().ccSquareGetFollowedlist(context, uuid, ccid,
				new SpaceHttpHandler<FollowListBean>(context, false) {
					@Override
					public void onGetDataSuccess(FollowListBean bean) {
						// The loading indicator shown above is hidden before the list is shown.
						iFollowView.hideLoading();
						iFollowView.showFollows(bean.getList(),bean.getTotal());
					}
				});
	}

	@Override
	public void getMayKnowList(Context context, String suid) {
		
	}

	@Override
	public void getSearchList(final Context context, String keyWord, int pageNo,
			int pageSize) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		iFollowView.showLoading();
		// Paging values are passed through as given, so the caller keeps track of pageNo and
		// pageSize.
		SpaceHttpRequest.getInstance().getSearchList(context, uuid, keyWord,pageNo,pageSize,
				new SpaceHttpHandler<SearchListBean>(context, false) {
					@Override
					public void onGetDataSuccess(SearchListBean bean) {
						iFollowView.hideLoading();
						// Search uses status 0 for success, as removeFollow does.
						if(bean.getStatus() == 0){
							iFollowView.showFollows(bean.getList(),bean.getTotal());
						}else if(bean.getStatus() != 0 && !StringUtil.isEmpty(bean.getMessage())){
							DialogNewActivity.actionStart(context, bean.getMessage());
						}
					}
				});
	}

}
