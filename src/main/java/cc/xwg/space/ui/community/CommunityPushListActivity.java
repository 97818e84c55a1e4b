/*
 * Shows the signed-in user's circle push entries in a pull-to-refresh list and lets the user
 * accept, ignore or delete each one. Pulling down calls refresh, which resets to page 0, and
 * pulling up calls loadMore; both go through getDateList, whose callback replaces or extends
 * communityList and hands it to CommunityPushAdapter. The adapter is built with this activity as
 * its ICommunityView, so its row actions come back to acceptCommunity, ignoreCommunity and the
 * delete methods. Each successful action calls refresh, so the list is reloaded from the first
 * page rather than edited in place. Opening the screen also zeroes the circle-push count in the
 * shared notice bean.
 */
package cc.xwg.space.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.CommunityListResult;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityFriendUserSubject;
import cc.xwg.space.observer.RedPointManagerSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class CommunityPushListActivity extends PBaseActivity implements ICommunityView {
    /**
     * Values stored in mode: refresh sets MODE_REFRESH and loadMore sets MODE_LOADMORE.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    private int mode;
    private int pageCount = 20;
    /**
     * Last page that returned rows; refresh sets it back to 0, and getDateList's callback raises
     * it only after a non-empty page arrives.
     */
    private int pageIndex = 0;
    /**
     * Total row count the server reported with the latest non-empty page; hasMore compares the
     * loaded size against it.
     */
    private int total;

    private PullToRefreshListView listview_push;
    private CommunityPushAdapter communityAdapter;
    /**
     * Single backing list shared with the adapter; getDateList clears and appends to this same
     * instance, so the reference the adapter holds stays current.
     */
    private ArrayList<CommunityBean> communityList = new ArrayList<>();

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CommunityPushListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_community_push_list;
    }

    @Override
    protected void findViews() {
        findTitleView();
        listview_push = (PullToRefreshListView) findViewById(R.id.listview_push);
        // The activity is passed as the ICommunityView, so the row buttons call back into the
        // accept, ignore and delete methods below.
        communityAdapter = new CommunityPushAdapter(this, communityList, this);
        listview_push.setAdapter(communityAdapter);
    }

    @Override
    protected void setListener() {
        // OnRefreshListener2 keeps the two gestures apart: pulling down reloads from page 0,
        // pulling up asks for the next page.
        listview_push.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(getString(R.string.str_space_141));

        // Entering this screen zeroes the shared circle-push counter; clearNotify(2, this) runs
        // only when the friend-push count is also zero, so a pending friend push keeps its red
        // point.
        if (SpaceApplication.getInstance().noticeNewBean != null) {
            if (SpaceApplication.getInstance().noticeNewBean.getNew_circle_push() > 0) {
                SpaceApplication.getInstance().noticeNewBean.setNew_circle_push(0);
            }
            if (SpaceApplication.getInstance().noticeNewBean.getNew_friend_push() == 0
                    && SpaceApplication.getInstance().noticeNewBean.getNew_circle_push() == 0) {
                RedPointManagerSubject.getInstance().clearNotify(2, this);
            }
            // Badge data is recalculated whenever the notice bean exists, whether or not the red
            // point was cleared.
            SpaceUtils.setBadgeCountData(getContext(), 2);
        }

        // The first page loads on start through refresh, which sets pageIndex to 0 before the
        // request.
        refresh();
    }

    /**
     * The next page is requested, and pageIndex is raised only when that page returns rows. For
     * example, the first pull-up sends page 1
     * and the second sends page 2.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        getDateList(pageCount * (pageIndex + 2), pageIndex + 1);
    }

    /**
     * True while fewer rows are loaded than the server total, for example 20 of 45; false when the
     * list is null.
     */
    protected boolean hasMore() {
        if (communityList == null) {
            return false;
        }
        return communityList.size() < total;
    }

    /**
     * Requests one page of pushes for the logged-in uuid, pageCount rows per page. The final
     * pageIndex parameter shadows the field, so the callback knows which page it answers and
     * writes the field back through CommunityPushListActivity.this.
     */
    private void getDateList(int pageSize, final int pageIndex) {
        RequestParams params = new RequestParams();
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().communityGetPushList(this, uuid, pageIndex, pageCount, new SpaceHttpHandler<CommunityListResult>(this) {
            @Override
            public void onGetDataSuccess(CommunityListResult result) {
                // The pull indicator is stopped in each of the three callbacks, so a timeout or
                // failure does not leave the list in its refreshing state.
                listview_push.onRefreshComplete();
                listview_push.setVisibility(View.VISIBLE);
                // Page 0 means a refresh, so old rows are dropped before anything is added; later
                // pages append. Clearing happens before the emptiness check, so a refresh that
                // returns nothing leaves an empty list.
                if (pageIndex == 0) {
                    if (communityList != null && communityList.size() > 0) {
                        communityList.clear();
                    }
                }
                // Only a non-empty page updates total and the stored pageIndex: after page 1
                // returns rows, pageIndex becomes 1 and the next pull-up asks for page 2, while an
                // empty page 2 leaves it at 1, so the next pull-up asks for page 2 again.
                if (result != null && result.list != null && result.list.size() > 0) {
                    total = result.total;
                    CommunityPushListActivity.this.pageIndex = pageIndex;
                    communityList.addAll(result.list);
                    communityAdapter.setDatalist(communityList);
                    communityAdapter.notifyDataSetChanged();
                } else {
                    communityAdapter.setDatalist(communityList);
                    communityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                listview_push.onRefreshComplete();
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                listview_push.onRefreshComplete();
            }
        });
    }

    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount * (pageIndex + 1), pageIndex);
    }

    /**
     * The friend callbacks of ICommunityView have no effect on this screen; only the CommunityBean
     * callbacks below send requests.
     */
    @Override
    public void acceptFriend(CommunityFriendBean friend) {
    }

    @Override
    public void ignoreFriend(CommunityFriendBean friend) {
    }

    @Override
    public void deleteFriend(CommunityFriendBean friend) {
    }

    @Override
    public void deletePushFriend(CommunityFriendBean friend) {
    }

    @Override
    public void acceptCommunity(CommunityBean community) {
        communityAcceptPushRequest(community);
    }

    @Override
    public void ignoreCommunity(CommunityBean community) {
        communityIgnorePushRequest(community);
    }

    @Override
    public void deleteCommunity(CommunityBean community) {
        communityDeletePushRequest(community);
    }

    /**
     * Both delete callbacks lead to the same confirmed delete request.
     */
    @Override
    public void deletePushCommunity(CommunityBean community) {
        communityDeletePushRequest(community);
    }

    /**
     * Sends the ignore request for the push id with type 2; a null bean or empty id returns
     * without a request. On status 0 a toast is shown and the list reloads from page 0; otherwise
     * the server message opens in DialogNewActivity, or a fixed text when that message is empty.
     */
    private void communityIgnorePushRequest(CommunityBean communityFriend) {
        if (communityFriend == null || StringUtil.isEmpty(communityFriend.getId())) {
            return;
        }
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().communityIgnorePush(CommunityPushListActivity.this, uuid, communityFriend.getId(), 2, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean result) {
                if (result.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "忽略该条推送成功");
                    refresh();
                } else {
                    if (!StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "忽略该条推送成功失败");
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation first; the id check and the delete request run only after the user
     * confirms, and success reloads the list and failure shows a dialog, as in the ignore request.
     */
    private void communityDeletePushRequest(final CommunityBean communityFriend) {
        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
        builder.setContent("确定删除?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (communityFriend == null || StringUtil.isEmpty(communityFriend.getId())) {
                    return;
                }
                String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
                SpaceHttpRequest.getInstance().communityDeletePush(CommunityPushListActivity.this, uuid, communityFriend.getId(), 2, new SpaceHttpHandler<BaseBean>(CommunityPushListActivity.this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        if (result.getStatus() == 0) {
                            SpaceUtils.showToast(getContext(), "删除该条推送成功");
                            refresh();
                        } else {
                            if (!StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(), "删除该条推送失败");
                            }
                        }
                    }
                });
            }
        }).create().show();
    }

    /**
     * On success this also calls CommunityFriendUserSubject.refreshFriend so that observers of the
     * friend data reload, besides refreshing this list; the id check and failure handling match
     * the ignore request.
     */
    private void communityAcceptPushRequest(CommunityBean communityFriend) {
        if (communityFriend == null || StringUtil.isEmpty(communityFriend.getId())) {
            return;
        }
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().communityAcceptPush(CommunityPushListActivity.this, uuid, communityFriend.getId(), 2, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean result) {
                if (result.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "添加成功");
                    refresh();
                    CommunityFriendUserSubject.getInstance().refreshFriend();
                } else {
                    if (!StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "添加失败");
                    }
                }
            }
        });
    }
}
