/*
 * Shows the user's friends sorted by pinyin with a letter sidebar. Above them sits a header with
 * entry points to friend notifications, community notifications and the community list, plus
 * pending-confirmation counts. refresh requests page 0 and loadMore the next page, the latter when
 * the scroll listener reports the bottom and total exceeds the loaded count. Each page is merged
 * into communityList, re-sorted and handed to the adapter. Observer callbacks refresh the list or
 * remove one friend locally. Supervising users instead get an emptied list and a popup that
 * reports back to ChangeTabSubject.
 */
package cc.xwg.space.ui.community;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.CommunityFriendListResult;
import cc.xwg.space.bean.CommunityPushBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.CloseListenter;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.CommunityFriendObserver;
import cc.xwg.space.observer.CommunityFriendUserSubject;
import cc.xwg.space.ui.fragment.BaseFragment;
import cc.xwg.space.ui.community.CommunityCreateActivity;
import cc.xwg.space.ui.community.CommunityFriendAddActivity;
import cc.xwg.space.ui.community.CommunityFriendIndexAdapter;
import cc.xwg.space.ui.community.CommunityFriendPushListActivity;
import cc.xwg.space.ui.community.CommunityListActivity;
import cc.xwg.space.ui.community.CommunityPushListActivity;
import cc.xwg.space.ui.community.ICommunityMoreView;
import cc.xwg.space.util.PinyinComparator;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;
import cc.xwg.space.widget.PageListScrollView;
import cc.xwg.space.widget.SideBar;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 圈友首页Fragment
 *
 */
public class CircleFriendsNew2Fragment extends BaseFragment implements View.OnClickListener, ICommunityMoreView, CommunityFriendObserver, PageListScrollView.OnScrollToBottomListener, SideBar.OnTouchingLetterChangedListener {
    public final static int MODE_INIT = 0;//初始化模式
    public final static int MODE_REFRESH = 1;//刷新模式
    public final static int MODE_LOADMORE = 2;//加载更多
    /**
     * Set by refresh and loadMore before each request. getDateList compares it with MODE_INIT when
     * it builds the response handler.
     */
    public int mode;
    private TextView tvTitleCenter, tvBack;
    private ImageView ivRight;

    private MyListView listview_circle_friend;
    private CommunityFriendIndexAdapter communityAdapter;
    /**
     * Page size sent with every friend-list request. loadMore runs only when total is greater than
     * the number of entries loaded so far.
     */
    private int pageCount = 1000;//分页加载
    /**
     * Zero-based. When a response arrives, 0 is treated as a refresh and the old list is dropped.
     */
    private int pageIndex = 0;//请求页数
    /**
     * Size reported by the server. It is compared with communityList.size() to decide whether
     * another page exists.
     */
    private int total;//返回的数据总量
    /**
     * Holds every page received so far, in sorted order. This list is what the adapter is given
     * after each change.
     */
    private ArrayList<CommunityFriendBean> communityList = new ArrayList<CommunityFriendBean>();
    public SideBar sideBar;
    public TextView tvLetter;
    private View header;
    private TextView friend_push, circle_push;//圈友和社群推送消息
    private LinearLayout layout_1, layout_2;
    private RelativeLayout layout_3;
    private LinearLayout layout_community_friend;
    /**
     * 是否是监管用户
     */
    private boolean isSuperUsers;

    @Override
    public void onUserChange() {
        // Re-reads the supervising flag. Ordinary users get both the friend list and the
        // notification counts fetched again. Supervising users see no change here until onResume
        // or initData shows the supervising view.
        isSuperUsers = SpaceUtils.isSuperUser();
        //如果不是监管模式
        if (!isSuperUsers) {
            refresh();
            communityGetIndexPushRequest();
        }
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_circle_friends;
    }

    @Override
    public void findViews() {
        tvTitleCenter = (TextView) rootView.findViewById(R.id.tvCenter);
        tvBack = (TextView) rootView.findViewById(R.id.tvBack);//返回
        tvBack.setVisibility(View.GONE);
        ivRight = (ImageView) rootView.findViewById(R.id.ivRight);
        ivRight.setVisibility(View.VISIBLE);
        listview_circle_friend = (MyListView) rootView.findViewById(R.id.listview_circle_friend);
        communityAdapter = new CommunityFriendIndexAdapter(getContext());//圈友适配器
        communityAdapter.setIsfromIndex(true);
        listview_circle_friend.setAdapter(communityAdapter);
        tvLetter = (TextView) rootView.findViewById(R.id.tvLetter);
        sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
        sideBar.setTextView(tvLetter);
        sideBar.setOnTouchingLetterChangedListener(this);
        // Inflating against the list view with attach false resolves the header's layout params
        // without adding it. addHeaderView adds it below.
        header = LayoutInflater.from(getContext()).inflate(R.layout.layout_fragment_circle_friends_header, listview_circle_friend, false);
        friend_push = (TextView) header.findViewById(R.id.friend_push);//圈友新页面
        circle_push = (TextView) header.findViewById(R.id.circle_push);//社区新页面

        layout_1 = (LinearLayout) header.findViewById(R.id.layout_1);
        layout_2 = (LinearLayout) header.findViewById(R.id.layout_2);
        layout_3 = (RelativeLayout) header.findViewById(R.id.layout_3);
        layout_community_friend = (LinearLayout) header.findViewById(R.id.layout_community_friend);

        // Read once when the views are built. initData and onResume rely on this value until
        // onUserChange reads it again.
        isSuperUsers = SpaceUtils.isSuperUser();
        // Because of this header, adapter positions are offset by getHeaderViewsCount when the
        // sidebar jumps to a letter.
        listview_circle_friend.addHeaderView(header);

    }

    @Override
    public void setListener() {
        ivRight.setOnClickListener(this);
        layout_1.setOnClickListener(this);
        layout_2.setOnClickListener(this);
        layout_3.setOnClickListener(this);
        // Registered here and released only in onDestroy, so friend and tab events keep arriving
        // while the fragment is hidden.
        CommunityFriendUserSubject.getInstance().registerDataSubject(this);
        ChangeTabSubject.getInstance().registerDataSubject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommunityFriendUserSubject.getInstance().unregisterDataSubject(this);
        ChangeTabSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void initData() {
        tvTitleCenter.setText(getContext().getString(R.string.str_space_135));
        ivRight.setImageResource(R.drawable.icon_add_4);
        // Supervising users never fetch from here; they get the cleared list and the popup
        // instead.
        if (isSuperUsers) {
            showSuperUsersViews();
        } else {
            mode = MODE_INIT;
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivRight) {
            // Passing this as the ICommunityMoreView routes the popup's buttons back into
            // clickCircleFriendAdd and clickCircleFriendCreate.
            PopupWindowUtil.getInstance().showCircleFriendAddPop(getContext(), ivRight, this);//显示添加好友Pop
        } else if (id == R.id.layout_1) {
            //圈友新页面
            CommunityFriendPushListActivity.actionStart(getContext());
        } else if (id == R.id.layout_2) {
            //社区新页面
            CommunityPushListActivity.actionStart(getContext());
        } else if (id == R.id.layout_3) {
            //社群
            CommunityListActivity.actionStart(getContext());
        }
    }

    /**
     * 点击显示添加好友Pop中的加好友按钮
     */
    @Override
    public void clickCircleFriendAdd() {
        CommunityFriendAddActivity.actionStart(getContext());
    }

    /**
     * 点击显示添加好友Pop中的创建社群按钮
     */
    @Override
    public void clickCircleFriendCreate() {
        CommunityCreateActivity.actionStart(getContext());
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        // pageIndex is advanced before the request, so the next zero-based page is asked for:
        // after page 0, this fetches page 1 of size 1000.
        pageIndex = pageIndex + 1;
        getDateList(pageCount * (pageIndex + 1), pageIndex);
    }

    /**
     * 是否还有更多数据
     */
    protected boolean hasMore() {
        //加载更多的依据是返回的总量大于已有数量才去重新拉取
        if (communityList == null) {
            return false;
        } else {
            // For example, 1000 loaded with a total of 1500 gives true; equal counts give false.
            if (communityList.size() < total) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 获取圈友列表
     *
     * @param offset
     * @param pageNo
     */
    private void getDateList(int offset, final int pageNo) {
        final RequestParams params = new RequestParams();
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // getDateList sends the pageIndex field and pageCount. Only MODE_INIT passes true as the
        // handler's second argument, while refresh and loadMore pass false.
        SpaceHttpRequest.getInstance().communityGetFriendList(getContext(), uuid, pageIndex, pageCount, new SpaceHttpHandler<CommunityFriendListResult>(getContext(), mode == MODE_INIT) {
            @Override
            public void onGetDataSuccess(CommunityFriendListResult communityFriendListResult) {
                // The pageIndex field is read when the response arrives. At 0 the old rows are
                // dropped first, so a refresh replaces the list rather than appending to it.
                if (pageIndex == 0) {//说明是刷新
                    //刷新数据先清空一波
                    if (communityList != null && communityList.size() > 0) {
                        communityList.clear();
                        // The adapter is told at once that the list was emptied, before the new
                        // page is merged in.
                        communityAdapter.notifyDataSetChanged();
                    }
                    total = 0;
                }
                // total is reset on page 0 and otherwise updated only when the page has entries.
                // An empty or null result hides the friend section without touching the list.
                if (communityFriendListResult != null && communityFriendListResult.list != null && communityFriendListResult.list.size() > 0) {
                    layout_community_friend.setVisibility(View.VISIBLE);
                    total = communityFriendListResult.total;
                    List<CommunityFriendBean> communityDBList = new ArrayList<CommunityFriendBean>();
                    for (CommunityFriendBean communityFriendBean : communityFriendListResult.list) {
                        // An entry with an empty name is still added, but it gets no pinyin set
                        // here.
                        if (!StringUtil.isEmpty(communityFriendBean.getName())) {
                            //设置拼音
                            communityFriendBean.setPinyin(StringUtil.converterToSpell(getContext(), communityFriendBean.getName()));
                        }
                        //添加进列表
                        communityDBList.add(communityFriendBean);
                    }
                    communityList.addAll(communityDBList);
                    // The whole accumulated list is re-sorted after each page. Entries from a
                    // later page therefore interleave with earlier ones by pinyin instead of
                    // landing at the end.
                    Collections.sort(communityList, new PinyinComparator(getContext()));
                    communityAdapter.setDatalist(communityList);
                    communityAdapter.notifyDataSetChanged();
                    // Shown again here because deleteFriend hides the list view once the last
                    // friend is removed.
                    listview_circle_friend.setVisibility(View.VISIBLE);
                } else {
                    layout_community_friend.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                //网络超时处理
            }

            @Override
            public void onNetWorkFailure() {
                //网络连接失败
            }
        });
    }

    /**
     * 刷新
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        // With pageIndex 0, the first argument works out to 1000 * 1 = 1000.
        getDateList(pageCount * (pageIndex + 1), pageIndex);
    }

    /**
     * 删除好友实时回调
     *
     * @param fb
     */
    @Override
    public void deleteFriend(CommunityFriendBean fb) {
        // Friends are matched by suid. A null bean or empty suid skips the search, but the list is
        // still redrawn below.
        if (fb != null && !StringUtil.isEmpty(fb.getSuid())) {
            if (communityList != null && communityList.size() > 0) {
                for (CommunityFriendBean communityFriendBean : communityList) {
                    if (communityFriendBean != null && !StringUtil.isEmpty(communityFriendBean.getSuid()) && communityFriendBean.getSuid().equals(fb.getSuid())) {
                        // Leaving the loop right after remove matters: continuing a for-each over
                        // a list that has just changed would throw
                        // ConcurrentModificationException. Only the first match is removed.
                        communityList.remove(communityFriendBean);
                        break;
                    }
                }
            }
        }
        if (communityList != null && communityList.size() > 0) {
            listview_circle_friend.setVisibility(View.VISIBLE);
            communityAdapter.setDatalist(communityList);
            communityAdapter.notifyDataSetChanged();
        } else {
            // An empty list hides the whole list view, and the header with it, because the header
            // lives inside the list.
            listview_circle_friend.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSupserUser() {
    }

    /**
     * 添加好友实时回调
     *
     * @param fb
     */
    @Override
    public void addFriend(CommunityFriendBean fb) {
        // Unlike deleteFriend, adding and modifying reload everything from page 0 instead of
        // patching communityList.
        refresh();
    }

    /**
     * 更新好友实时回调
     *
     * @param fb
     */
    @Override
    public void modifyFriend(CommunityFriendBean fb) {
        refresh();
    }

    /**
     * 切换tab实时回调
     */
    @Override
    public void refreshData(int tab) {
    }

    /**
     * 刷新社群和好友实时回调
     */
    @Override
    public void refreshFriend() {
        // Also reloads from page 0, replacing whatever pages were loaded before.
        refresh();
    }

    @Override
    public void changeCCFlashIndex() {

    }

    @Override
    public void onScrollToStart() {

    }

    @Override
    public void onScrollToEnd() {

    }

    @Override
    public void onScrollBottomListener(boolean isBottom) {
        // All three checks must pass. For example, with total 1200 and 1000 loaded, loadMore
        // requests page 1. A total still at 0 never loads more.
        if (isBottom) {
            if (total > 0) {
                if (communityList != null && total > communityList.size()) {
                    loadMore();
                }
            }
        }
    }


    @Override
    public void onResume() {
        // Supervising users see the cleared view and popup only while the fragment is visible, so
        // a hidden tab does not raise the dialog. Other users get fresh notification counts on
        // every resume, but the friend list only when it is empty.
        super.onResume();
        //如果切换了身份就要销毁数据
        if (isSuperUsers) {
            //如果没有隐藏
            if (!isHidden()) {
                showSuperUsersViews();
            }
        } else {
            communityGetIndexPushRequest();
            initCommunityFriendData();
        }
    }

    /**
     * 获取社区新消息请求
     */
    private void communityGetIndexPushRequest() {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().communityGetIndexPush(getContext(), uuid, new SpaceHttpHandler<CommunityPushBean>(getContext()) {
            @Override
            public void onGetDataSuccess(CommunityPushBean communityPushBean) {
                // Only status 0 updates the header. Any other status leaves the previous count
                // texts in place.
                if (communityPushBean.getStatus() == 0) {
                    if (communityPushBean.getConfirm_friend_count() > 0) {
                        // The count becomes the template's single argument, and the span colors
                        // all but the last four characters. A formatted text shorter than four
                        // characters would give a negative end, and setSpan would throw.
                        String des = String.format(getString(R.string.str_space_142), communityPushBean.getConfirm_friend_count() + "");
                        int index = communityPushBean.getConfirm_friend_count();
                        SpannableString messageSpannable = new SpannableString(des);
                        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(getResources().getColor(R.color.color_1));
                        messageSpannable.setSpan(foregroundColorSpan3, 0, des.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        friend_push.setText(messageSpannable);
                    } else {
                        // A zero count clears the label rather than showing 0.
                        friend_push.setText("");
                    }

                    if (communityPushBean.getConfirm_circle_count() > 0) {
                        // Same formatting and coloring as the friend count, applied to the
                        // community confirmations.
                        String des = String.format(getString(R.string.str_space_142), communityPushBean.getConfirm_circle_count() + "");
                        int index = communityPushBean.getConfirm_circle_count();
                        SpannableString messageSpannable = new SpannableString(des);
                        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(getResources().getColor(R.color.color_1));
                        messageSpannable.setSpan(foregroundColorSpan3, 0, des.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        circle_push.setText(messageSpannable);
                    } else {
                        circle_push.setText("");
                    }
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                // Unlike the friend-list request, failures here are reported to the user with a
                // toast.
                SpaceUtils.showToast(getContext(), getContext().getResources().getString(R.string.str_timeout));
            }

            @Override
            public void onNetWorkFailure() {
                SpaceUtils.showToast(getContext(), getContext().getResources().getString(R.string.str_network_fail));
            }
        });
    }

    /**
     * 首次加载时初始化社群好友数据
     */
    private void initCommunityFriendData() {
        // Fetches only when nothing is loaded, so returning to the fragment keeps the loaded list.
        // An empty server result therefore causes a new fetch on every resume.
        if (communityList == null || (communityList != null && communityList.size() == 0)) {
            //空数据需要刷新
            refresh();
        }
    }

    /**
     * 右边字母点击事件
     *
     * @param letter
     */
    @Override
    public void letterChanged(String letter) {

    }

    /**
     * 触摸右边字母事件
     *
     * @param letter
     */
    @Override
    public void onTouchingLetterChanged(String letter) {
        if (!StringUtil.isEmpty(letter)) {
            // "↑" jumps to the top. Any other letter is upper-cased, and its first character is
            // looked up in the adapter.
            if (!letter.equals("↑")) {
                int position = communityAdapter.getPositionForSection(letter.toUpperCase().charAt(0));//取得字母首次出现的位置
                // A negative position means no friend starts with that letter, and the list stays
                // where it is.
                if (position >= 0) {
                    // The header count is added because adapter positions do not include the
                    // header row.
                    listview_circle_friend.setSelection(position + listview_circle_friend.getHeaderViewsCount());
                }
            } else {
                // Position 0 is the header row, so the list scrolls to its very top.
                listview_circle_friend.setSelection(0);
            }
        }
    }

    /**
     * 标记已读
     *
     * @param actionId
     */
    private void markRead(String actionId) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // Sends the read mark for actionId; the response is ignored.
        SpaceHttpRequest.getInstance().markRead(getContext(), uuid, actionId, new SpaceHttpHandler<BaseBean>(getContext()) {
            @Override
            public void onGetDataSuccess(BaseBean baseBean) {

            }
        });
    }

    private void showSuperUsersViews() {
        // Exceptions while clearing or building the popup are logged and swallowed.
        try {
            if (communityList != null && communityList.size() > 0) {
                communityList.clear();
                communityAdapter.setDatalist(communityList);
                // Setting the adapter again, instead of only notifying it, makes the list rebind
                // from scratch with the emptied data.
                listview_circle_friend.setAdapter(communityAdapter);
            }
            // The counts are cleared so that no earlier user's numbers stay visible.
            friend_push.setText("");
            circle_push.setText("");
            PopupWindowUtil.getInstance().showMsgOKPop(getContext(), rootView, getContext().getString(R.string.str_space_333), new OKListenter() {
                @Override
                public void cancelClick() {

                }

                @Override
                public void okClick(String pwd) {

                }

                @Override
                public void okClick() {
                    // Both the OK button and the close button report the supervising switch to
                    // ChangeTabSubject; cancelClick and the password variant do nothing.
                    ChangeTabSubject.getInstance().onSupserUser();
                }
            }, new CloseListenter() {
                @Override
                public void clickClose() {
                    ChangeTabSubject.getInstance().onSupserUser();
                }
            }, getString(R.string.str_back_1), getString(R.string.str_space_295));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
