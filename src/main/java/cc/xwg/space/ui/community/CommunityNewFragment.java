/*
 * Shows a paged list of community push entries, fetched from the server for the logged-in user and
 * bound to a CommunityPushAdapter that shares this fragment's communityList. initData first clears
 * the unread circle-push count and red-point notifications, then calls refresh, which resets to
 * page 0 so the response replaces the list instead of appending to it. Row actions (accept,
 * ignore, delete) arrive through ICommunityView callbacks; each posts a request and reloads from
 * page 0 when the returned status is 0. The fragment registers with CommunityFriendUserSubject in
 * setListener and unregisters in onDestroy, and a user change reported by that subject also
 * triggers a refresh.
 */
package cc.xwg.space.ui.community;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.CommunityListResult;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityFriendObserver;
import cc.xwg.space.observer.CommunityFriendUserSubject;
import cc.xwg.space.observer.CommunityUserSubject;
import cc.xwg.space.observer.RedPointManagerSubject;
import cc.xwg.space.ui.fragment.BaseFragment;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class CommunityNewFragment extends BaseFragment implements ICommunityView, CommunityFriendObserver {
    /**
     * Values stored in mode by refresh and loadMore.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    private MyListView listview_push;

    private CommunityPushAdapter communityAdapter;

    private int mode;
    //每页加载总数量
    private int pageCount = 20;
    //页数
    private int pageIndex = 0;
    //总数量
    private int total;

    /**
     * This same list instance is handed to the adapter in findViews, so adding to or clearing it
     * here changes what the list shows once notifyDataSetChanged is called.
     */
    private ArrayList<CommunityBean> communityList = new ArrayList<>();

    /**
     * Opens CommunityPushListActivity with a plain intent; no extras are passed.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CommunityPushListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setContentLayout() {
        return R.layout.fragment_community_new;
    }

    @Override
    public void findViews() {

        listview_push = (MyListView) rootView.findViewById(R.id.listview_push);
        // Created only after the list view is found; it holds communityList and this fragment as
        // its ICommunityView.
        communityAdapter = new CommunityPushAdapter(getContext(), communityList, this);
        listview_push.setAdapter(communityAdapter);

    }

    @Override
    public void setListener() {
        // Paired with the unregister call in onDestroy; without that pairing the subject would
        // keep a reference to this fragment after it is destroyed.
        CommunityFriendUserSubject.getInstance().registerDataSubject(this);
    }

    @Override
    public void initData() {
        //先处理未读消息
        if (SpaceApplication.getInstance().noticeNewBean != null) {
            // Only a positive count is reset, so the zero check below can then pass if friend
            // pushes are also zero.
            if (SpaceApplication.getInstance().noticeNewBean.getNew_circle_push() > 0) {
                //未读消息清0
                SpaceApplication.getInstance().noticeNewBean.setNew_circle_push(0);
            }
            if (SpaceApplication.getInstance().noticeNewBean.getNew_friend_push() == 0
                    && SpaceApplication.getInstance().noticeNewBean.getNew_circle_push() == 0) {
                // The shared notification is cleared only when neither friend nor circle pushes
                // remain unread.
                RedPointManagerSubject.getInstance().clearNotify(2, getContext());
            }
            SpaceUtils.setBadgeCountData(getContext(), 2);

        }
        // Runs whether or not noticeNewBean exists, before the first load.
        RedPointManagerSubject.getInstance().clearNotify(7, getContext());

        refresh();
    }

    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex += 1;
        // From page 0 this moves to page 1 and passes 20 * 2 = 40 as currentIndex; the request
        // itself is built from the pageIndex and pageCount fields.
        getDateList(pageCount * (pageIndex + 1), pageIndex);
    }

    /**
     * True while fewer rows are loaded than the last total reported by the server; a null list
     * counts as nothing more to load.
     */
    protected boolean hasMore() {
        if (communityList == null) {
            return false;
        }
        return (communityList.size() < total);
    }

    private void getDateList(int currentIndex, final int pageIndex) {
        RequestParams params = new RequestParams();
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // The request reads the field this.pageIndex and pageCount, not this method's parameters,
        // and the handler below reads the field again when the response arrives.
        SpaceHttpRequest.getInstance().communityGetPushList(getContext(), uuid, this.pageIndex, pageCount, new SpaceHttpHandler<CommunityListResult>(getContext()) {
            @Override
            public void onGetDataSuccess(CommunityListResult result) {


                listview_push.setVisibility(View.VISIBLE);
                // On page 0 the old rows are dropped before adding, so a refresh replaces the list
                // while later pages append.
                if (CommunityNewFragment.this.pageIndex == 0) {
                    if (communityList != null && communityList.size() > 0) {
                        communityList.clear();
                    }
                }

                if (result != null && result.list != null && result.list.size() > 0) {
                    // total is only updated from a non-empty response, so an empty page keeps the
                    // previous total.
                    total = result.total;

                    communityList.addAll(result.list);

                    communityAdapter.setDatalist(communityList);


                    communityAdapter.notifyDataSetChanged();
                } else {
                    // The adapter is still notified for an empty result, so a page-0 refresh that
                    // returns nothing leaves the cleared list showing no rows.
                    communityAdapter.setDatalist(communityList);


                    communityAdapter.notifyDataSetChanged();
                }
            }


        });

    }

    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        // With pageIndex 0 and pageCount 20 this asks for the first 20 entries.
        getDateList(pageCount * (pageIndex + 1), pageIndex);
    }


    @Override
    public void onScrollToStart() {

    }

    @Override
    public void onScrollToEnd() {

    }


    @Override
    public void letterChanged(String firstALetter) {

    }

    /**
     * @param ccflashInfo 圈友信息
     * @Title: addFriend
     */
    @Override
    public void addFriend(CommunityFriendBean ccflashInfo) {


    }

    @Override
    public void modifyFriend(CommunityFriendBean info) {

    }


    @Override
    public void acceptFriend(CommunityFriendBean info) {

    }

    @Override
    public void deleteFriend(CommunityFriendBean info) {

    }

    @Override
    public void changeCCFlashIndex() {

    }

    @Override
    public void ignoreFriend(CommunityFriendBean info) {


    }

    @Override
    public void deletePushFriend(CommunityFriendBean info) {

    }

    @Override
    public void deleteCommunity(CommunityBean item) {


    }

    /**
     * The three row actions delegate to request helpers; only delete asks for confirmation first.
     */
    @Override
    public void acceptCommunity(CommunityBean info) {

        communityAcceptPushRequest(info);
    }

    @Override
    public void deletePushCommunity(CommunityBean info) {
        communityDeletePushRequest(info);

    }

    @Override
    public void ignoreCommunity(CommunityBean info) {
        communityIgnorePushRequest(info);

    }


    private void communityIgnorePushRequest(final CommunityBean bean) {
        // A missing bean or id sends no request and shows no feedback.
        if (bean == null || StringUtil.isEmpty(bean.getId()))
            return;

        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().communityIgnorePush(getContext(), uuid, bean.getId(), 2, new SpaceHttpHandler<BaseBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(BaseBean dataBean) {
                // Status 0 means success: show a toast and reload from page 0; otherwise the
                // server's message is shown in DialogNewActivity, with a fixed text when that
                // message is empty.
                if (dataBean.getStatus() == 0) {
                    SpaceUtils.showToast(CommunityNewFragment.this.getContext(), "忽略该条推送成功");
                    //刷新
                    refresh();
                } else {
                    if (!StringUtil.isEmpty(dataBean.getMessage())) {
                        DialogNewActivity.actionStart(CommunityNewFragment.this.getContext(), dataBean.getMessage());
                    } else {
                        DialogNewActivity.actionStart(CommunityNewFragment.this.getContext(), "忽略该条推送成功失败");
                    }
                }
            }
        });

    }

    private void communityDeletePushRequest(CommunityBean communityFriend) {
        // The request is sent only when the user confirms in the two-button dialog; the id check
        // sits inside the confirm handler, so a bean without an id still shows the dialog but
        // sends nothing.
        final CommonDialogNew2 mOptionDialog = new CommonDialogNew2.Builder(getContext()).setContent("确定删除?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (communityFriend == null || StringUtil.isEmpty(communityFriend.getId()))
                    return;

                String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
                SpaceHttpRequest.getInstance().communityDeletePush(getContext(), uuid, communityFriend.getId(), 2, new SpaceHttpHandler<BaseBean>(getContext(), true) {
                    @Override
                    public void onGetDataSuccess(BaseBean dataBean) {
                        if (dataBean.getStatus() == 0) {
                            SpaceUtils.showToast(CommunityNewFragment.this.getContext(), "删除该条推送成功");
                            refresh();
                        } else {
                            if (!StringUtil.isEmpty(dataBean.getMessage())) {
                                DialogNewActivity.actionStart(CommunityNewFragment.this.getContext(), dataBean.getMessage());

                            } else {
                                DialogNewActivity.actionStart(CommunityNewFragment.this.getContext(), "删除该条推送失败");
                            }
                        }
                    }
                });
            }
        }).create();
        mOptionDialog.show();

    }


    private void communityAcceptPushRequest(CommunityBean bean) {
        if (bean == null || StringUtil.isEmpty(bean.getId()))
            return;

        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().communityAcceptPush(getContext(), uuid, bean.getId(), 2, new SpaceHttpHandler<BaseBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(BaseBean dataBean) {
                if (dataBean.getStatus() == 0) {
                    SpaceUtils.showToast(CommunityNewFragment.this.getContext(), "添加成功");
                    //刷新
                    refresh();
                    // Besides reloading this list, CommunityUserSubject is asked to refresh
                    // community data as well.
                    CommunityUserSubject.getInstance().refreshCommunity();
                } else {
                    if (!StringUtil.isEmpty(dataBean.getMessage())) {
                        DialogNewActivity.actionStart(CommunityNewFragment.this.getContext(), dataBean.getMessage());
                    } else {
                        DialogNewActivity.actionStart(CommunityNewFragment.this.getContext(), "添加失败");
                    }
                }
            }
        });
    }

    /**
     * 圈友列表数据变化，刷新
     */
    @Override
    public void onUserChange() {
        refresh();
    }

    @Override
    public void refreshFriend() {

    }

    @Override
    public void onSupserUser() {

    }

    @Override
    public void refreshData(int messageStatus) {
        // Only message status 4 is handled, by clearing notification 7 and reloading; any other
        // value does nothing.
        if (messageStatus == 4) {
            RedPointManagerSubject.getInstance().clearNotify(7, getContext());
            refresh();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so the subject stops calling onUserChange on this
        // fragment.
        CommunityFriendUserSubject.getInstance().unregisterDataSubject(this);
    }
}
