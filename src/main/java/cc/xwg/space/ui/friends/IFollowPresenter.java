/*
 * Contract for follow presenters: following and unfollowing by ccid, plus fetching followed,
 * may-know and paged search lists, each given a Context.
 */
package cc.xwg.space.ui.friends;

import android.content.Context;

public interface IFollowPresenter {

	public void addFollow(Context context, String ccid);
	public void removeFollow(Context context, String ccid);
	public void getFollowList(Context context, String suid, String ccid);
	public void getMayKnowList(Context context, String suid);
	public void getSearchList(Context context, String keyWord, int pageNo, int pageSize);

}
