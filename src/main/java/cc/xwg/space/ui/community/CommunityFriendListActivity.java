/*
 * Shows the logged-in user's community friends in an alphabetically indexed pull-to-refresh list
 * and, when opened in select mode, lets the caller pick friends and get them back as an activity
 * result. The static launchers build the intent, and initData reads its extras, sets up the
 * adapter and title through initViewData, then calls refresh. Both refresh and loadMore set
 * pageIndex and call getDateList. Its success handler clears the list on page 0, appends the new
 * beans tagged with pinyin, re-sorts the whole list and picks the pull mode from hasMore. The
 * confirm button and the title's right button both return the adapter's current selection.
 */
package cc.xwg.space.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.CommunityFriendListResult;
import cc.xwg.space.bean.CompaignMemberInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.PinyinComparator;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.SideBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommunityFriendListActivity extends PBaseActivity implements SideBar.OnTouchingLetterChangedListener, View.OnClickListener {
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    private PullToRefreshListView listview_circle_friend;
    public TextView tvLetter;
    public SideBar sideBar;
    public TextView tvConfirm;

    /**
     * Page size sent to the server; one request can return up to 1000 friends.
     */
    private int pageCount = 1000;
    /**
     * Zero-based page number; getDateList sends this field, not its start and end arguments.
     */
    private int pageIndex = 0;

    /**
     * Total friend count reported by the last non-empty response; hasMore compares the list size
     * against it.
     */
    private int total;
    private int mode;

    private ArrayList<CommunityFriendBean> communityList = new ArrayList<CommunityFriendBean>();

    private CommunityFriendIndexAdapter communityAdapter;
    /**
     * Optional input lists from the launching intent, passed to the adapter only when they are
     * non-empty.
     */
    private ArrayList<CommunityFriendBean> listMembers;
    private ArrayList<CommunityFriendBean> listSelectFriend;
    private ArrayList<CompaignMemberInfo> listCompaignMembers;

    private boolean isSelect = false;
    /**
     * Selects the title and the empty-selection prompt: 1 and 3 share a prompt, 2 has its own, and
     * any other value shows no prompt.
     */
    private int type;

    public static void actionStart(Context c) {
        c.startActivity(new Intent(c, CommunityFriendListActivity.class));
    }

    /**
     * Every launcher uses request code 10002, so the caller's onActivityResult must tell the
     * launches apart by the returned select_members_type.
     */
    public static void actionStartSelect(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CommunityFriendListActivity.class).putExtra("is_select", true), 10002);
    }

    /**
     * Sends preselected friends under CIRCLE_SELECT_MEMBERS, the same key the result uses, while
     * the next launcher sends its list under CIRCLE_MEMBERS.
     */
    public static void actionStartSelect(Activity activity, ArrayList<CommunityFriendBean> listMembers, int type) {
        activity.startActivityForResult(new Intent(activity, CommunityFriendListActivity.class).putExtra("is_select", true).putExtra("CIRCLE_SELECT_MEMBERS", listMembers).putExtra("select_members_type", type), 10002);
    }

    public static void actionStartMemberSelect(Activity activity, ArrayList<CommunityFriendBean> listMembers, int type) {
        activity.startActivityForResult(new Intent(activity, CommunityFriendListActivity.class).putExtra("is_select", true).putExtra("CIRCLE_MEMBERS", listMembers).putExtra("select_members_type", type), 10002);
    }

    public static void actionStartCompaignMemberSelect(Activity activity, ArrayList<CompaignMemberInfo> listMembers, int type) {
        activity.startActivityForResult(new Intent(activity, CommunityFriendListActivity.class).putExtra("is_select", true).putExtra("COMPAIGN_MEMBERS", listMembers).putExtra("select_members_type", type), 10002);
    }

    public static void actionStartSelect(Activity activity, int type) {
        activity.startActivityForResult(new Intent(activity, CommunityFriendListActivity.class).putExtra("is_select", true).putExtra("select_members_type", type), 10002);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_community_friend_list;
    }

    @Override
    protected void findViews() {
        findTitleView();
        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setTextView(tvLetter);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);

        sideBar.setOnTouchingLetterChangedListener(this);
        listview_circle_friend = (PullToRefreshListView) findViewById(R.id.listview_circle_friend);
        // The adapter is given the same communityList instance that getDateList later clears and
        // refills.
        communityAdapter = new CommunityFriendIndexAdapter(this, communityList);
        listview_circle_friend.setAdapter(communityAdapter);
    }

    @Override
    protected void setListener() {
        tvConfirm.setOnClickListener(this);
        listview_circle_friend.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        // Does the same thing as clickConfirm: it returns the selection, or shows a prompt chosen
        // by type when nothing is selected.
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (communityAdapter != null && communityAdapter.getSelectfriends() != null && communityAdapter.getSelectfriends().size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("CIRCLE_SELECT_MEMBERS", communityAdapter.getSelectfriends());
                    intent.putExtra("select_members_type", type);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    switch (type) {
                        case 2:
                            DialogNewActivity.actionStart(getApplicationContext(), "您还未选择成员，请先选择");
                            break;
                        case 1:
                        case 3:
                            DialogNewActivity.actionStart(getApplicationContext(), "您还未选择圈友，请先选择");
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        isSelect = getIntent().getBooleanExtra("is_select", false);
        type = getIntent().getIntExtra("select_members_type", 0);
        listSelectFriend = (ArrayList<CommunityFriendBean>) getIntent().getSerializableExtra("CIRCLE_SELECT_MEMBERS");
        listMembers = (ArrayList<CommunityFriendBean>) getIntent().getSerializableExtra("CIRCLE_MEMBERS");
        listCompaignMembers = (ArrayList<CompaignMemberInfo>) getIntent().getSerializableExtra("COMPAIGN_MEMBERS");
        // initViewData must run before refresh so that the adapter is already in select mode when
        // the first page arrives.
        initViewData();
        refresh();
    }

    private void loadMore() {
        mode = MODE_LOADMORE;
        // Advances to the next page before the request; the success handler appends that page
        // rather than replacing the list.
        pageIndex += 1;
        int start = pageCount * (pageIndex + 1);
        int end = pageIndex;
        getDateList(start, end);
    }

    /**
     * Example: total 1200 with 1000 items loaded gives true; after a second page of 200 items,
     * 1200 is not less than 1200, so it gives false.
     */
    protected boolean hasMore() {
        if (communityList == null) {
            return false;
        }
        return communityList.size() < total;
    }


    private void getDateList(int start, int end) {
        RequestParams requsetParams = new RequestParams();
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // The login's uuid identifies whose friends are fetched; paging comes from the pageIndex
        // and pageCount fields.
        SpaceHttpRequest.getInstance().communityGetFriendList(this, uuid, pageIndex, pageCount, new SpaceHttpHandler<CommunityFriendListResult>(this) {

            @Override
            public void onGetDataSuccess(CommunityFriendListResult data) {
                // Stops the pull indicator first, whichever branch follows.
                listview_circle_friend.onRefreshComplete();
                listview_circle_friend.setVisibility(View.VISIBLE);
                // A response for page 0 means a refresh, so the old rows are dropped before the
                // new page is added.
                if (pageIndex == 0) {
                    if (communityList != null && communityList.size() > 0) {
                        communityList.clear();
                    }
                }

                if (data != null && data.list != null && data.list.size() > 0) {
                    total = data.total;
                    List<CommunityFriendBean> loadContact = new ArrayList<>();
                    for (CommunityFriendBean bean : data.list) {
                        // Only named friends get a pinyin key; unnamed ones are still added and
                        // are placed by PinyinComparator.
                        if (!StringUtil.isEmpty(bean.getName())) {
                            String pinyins = StringUtil.converterToSpell(getContext(), bean.getName());
                            bean.setPinyin(pinyins);
                        }
                        loadContact.add(bean);
                    }
                    communityList.addAll(loadContact);
                    // Sorts the whole accumulated list again, so a page loaded later is merged
                    // into its alphabetical place.
                    Collections.sort(communityList, new PinyinComparator(getContext()));

                    communityAdapter.setDatalist(communityList);
                    communityAdapter.notifyDataSetChanged();
                }

                // An empty result hides both the list and the confirm button; otherwise confirm is
                // shown only in select mode.
                if (communityList == null || communityList.size() <= 0) {
                    listview_circle_friend.setVisibility(View.GONE);
                    tvConfirm.setVisibility(View.GONE);
                } else {
                    listview_circle_friend.setVisibility(View.VISIBLE);
                    if (isSelect) {
                        tvConfirm.setVisibility(View.VISIBLE);
                    } else {
                        tvConfirm.setVisibility(View.GONE);
                    }
                }

                // Turns off pull-up loading once every reported friend is loaded, and allows it
                // again while more remain.
                if (!hasMore()) {
                    listview_circle_friend.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listview_circle_friend.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                listview_circle_friend.onRefreshComplete();
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                listview_circle_friend.onRefreshComplete();
            }
        });
    }

    private void refresh() {
        mode = MODE_REFRESH;
        // Restarting at page 0 makes the success handler replace the list.
        pageIndex = 0;
        int end = 0;
        int start = pageCount * (end + 1);
        getDateList(start, end);
    }

    private void initViewData() {
        if (isSelect) {
            tvConfirm.setVisibility(View.VISIBLE);
            communityAdapter.setSelect(isSelect);
            // Passes only non-empty lists to the adapter; null or empty extras leave its defaults
            // as they are.
            if (listSelectFriend != null && listSelectFriend.size() > 0) {
                communityAdapter.setListSelectFriend(listSelectFriend);
            }
            if (listMembers != null && listMembers.size() > 0) {
                communityAdapter.setListMembers(listMembers);
            }
            if (listCompaignMembers != null && listCompaignMembers.size() > 0) {
                communityAdapter.setListCompaignMembers(listCompaignMembers);
            }
            communityAdapter.notifyDataSetChanged();

            // Other type values leave the title unchanged.
            switch (type) {
                case 1:
                    tvTitleCenter.setText(getString(R.string.str_space_149));
                    break;
                case 2:
                    tvTitleCenter.setText(getString(R.string.str_space_161));
                    break;
                case 3:
                    tvTitleCenter.setText(getString(R.string.str_space_286));
                    break;
            }
        } else {
            tvConfirm.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if (!StringUtil.isEmpty(s)) {
            // The arrow entry at the top of the side bar jumps to the first row.
            if (s.equals("↑")) {
                listview_circle_friend.getRefreshableView().setSelection(0);
            } else {
                // Uses the upper-cased first character and lets the adapter map it to the first
                // row of that letter.
                int position = communityAdapter.getPositionForSection(s.toUpperCase().charAt(0));
                listview_circle_friend.getRefreshableView().setSelection(position);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConfirm:
                clickConfirm();
                break;
        }
    }

    private void clickConfirm() {
        // Sends the adapter's selection back under CIRCLE_SELECT_MEMBERS with the type echoed,
        // then closes; with no selection the screen stays open.
        if (communityAdapter != null && communityAdapter.getSelectfriends() != null && communityAdapter.getSelectfriends().size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("CIRCLE_SELECT_MEMBERS", communityAdapter.getSelectfriends());
            intent.putExtra("select_members_type", type);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            switch (type) {
                case 2:
                    DialogNewActivity.actionStart(getApplicationContext(), "您还未选择成员，请先选择");
                    break;
                case 1:
                case 3:
                    DialogNewActivity.actionStart(getApplicationContext(), "您还未选择圈友，请先选择");
                    break;
            }
        }
    }
}
