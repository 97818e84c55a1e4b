/*
 * Callback contract through which follow-list logic drives its view: showing follows, toggling a
 * loading indicator, and reporting follow removal or addition.
 */
package cc.xwg.space.ui.friends.Follow;

import cc.xwg.space.bean.FollowInfo;

import java.util.List;

public interface IFollowView {
    void showFollows(List<FollowInfo> followInfos,int position);

    void hideLoading();

    void showLoading();

    void removeFollow(String follow_uuid);

    void removeFollowFail(String msg);

    void removeFollowSuccess(String msg);

    void addFollow(String newfollow_uuid);
}
