/*
 * Shows a personal space page: a list header with avatar, name, school, birthday and counters for
 * album, video, works, blog and honour, above a pull-to-refresh feed of activity items. The role
 * is fixed by the setters before initData reads them: own space (isMine true, empty user_type), a
 * guest view of another user (isMine false), or the "friend" role, which can switch between the
 * application's friend list. refresh fetches page 1 of the feed and the user info for user_ccid,
 * and loadMore fetches the next page. Both responses write into dataList, which EventAdapter
 * shares, and into the header views. Follow, unfollow and logout run as separate requests, and
 * publish or user-change notifications trigger a new refresh through subjects that are registered
 * in initData and unregistered in onDestroy.
 */
package cc.xwg.space.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.EventAdapter;
import cc.xwg.space.bean.ActivityBean;
import cc.xwg.space.bean.ActivityInfo;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.LoginBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.RelativeInfo;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.ConstantsUrl;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.FollowSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.detail.ContentDetailActivity;
import cc.xwg.space.ui.login.LoginActivity;
import cc.xwg.space.ui.netalbum.BlogListActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.netalbum.HonorListActivity;
import cc.xwg.space.ui.netalbum.NetAlbumActivity;
import cc.xwg.space.ui.netalbum.ProducListActivity;
import cc.xwg.space.ui.netalbum.VideoListActivity;
import cc.xwg.space.ui.setting.ChangeUserView;
import cc.xwg.space.ui.setting.ChangeUserView.OnChangeUserListener;
import cc.xwg.space.ui.setting.PersonInfoActivity;
import cc.xwg.space.ui.setting.SettingActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a publish observer; of the observer callbacks, only publishSuccess and onUserChange do
 * anything, and both reload through refresh.
 */
public class FriendFragment extends BaseFragment implements PublishDataObserver {

    /**
     * refresh sets mode to MODE_REFRESH and loadMore sets it to MODE_LOADMORE; the feed callback
     * reads it when the response arrives to decide between replacing and appending.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    private PullToRefreshListView listView;
    private EventAdapter eventAdapter;

    private LinearLayout mineBack;

    /**
     * Inflated in findViews and added as a list header, so every mine_* view except the title bar
     * ones lives inside it and scrolls with the feed.
     */
    private View header;
    private ImageView mine_image_view;
    private ImageView switch_user;
    private TextView mine_name;
    private TextView mine_school;
    private TextView mine_birthday;
    private RelativeLayout mine_video;
    private RelativeLayout mine_photo;
    private RelativeLayout mine_works;
    private RelativeLayout mine_blog;
    private RelativeLayout mine_honour;
    private RelativeLayout mine_contacts;
    private TextView mine_title_text;
    private TextView mine_photo_text;
    private TextView mine_video_text;
    private TextView mine_works_text;
    private TextView mine_blog_text;
    private TextView mine_honour_text;
    private TextView mine_contacts_text;
    private Button btn_set;
    private Button btn_follow;
    private Button btn_exit;
    private ChangeUserView switchUserView;
    private LinearLayout mine_one;
    private LinearLayout mine_two;
    /**
     * Counts parsed from the header data; each stays 0 when its count is "0" or, for blog and
     * honour, empty.
     */
    private int photo_size = 0;
    private int video_size = 0;
    private int work_size = 0;
    private int blog_size = 0;
    private int honour_size = 0;

    /**
     * isMine, user_type, user_name, user_ccid and canFollow are inputs that must be set through
     * the setters before initData; the defaults (true and empty) select the own-space role.
     */
    private boolean isMine = true;
    private String user_type = "";
    private String user_name;
    /**
     * ccid whose feed and user info are requested; the own-space and friend setups overwrite it,
     * and so do a friend switch and onUserChange.
     */
    private String user_ccid;
    /**
     * 1 means the button offers to follow; any other value offers to cancel; the follow callbacks
     * flip it after the server confirms.
     */
    private int canFollow = 0;
    /**
     * Created in initData and handed to EventAdapter, which shares the same list, so every change
     * must be followed by notifyDataSetChanged.
     */
    private List<ActivityInfo> dataList;
    private int mode;

    /**
     * pageCount is items per request; pageIndex is the last page loaded, reset to 1 by refresh and
     * raised only when a load-more succeeds.
     */
    private int pageCount = 10;
    private int pageIndex = 1;

    /**
     * Index into the application's friend list of the friend on screen; starting at 0 matches
     * configureAsFriend, which shows the first friend.
     */
    private int currentFriendCcidTag = 0;

    /**
     * Supplied by the host through setTabChangeListener; the contacts row calls it outside the
     * friend role.
     */
    public interface TabChangeListener {
        void onTabChangeListener();
    }

    private TabChangeListener tabChangeListener;

    private ActivityInfo otherInfo;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_friend;
    }

    @Override
    public void findViews() {

        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview_mine);
        btn_set = (Button) rootView.findViewById(R.id.btn_set);
        btn_follow = (Button) rootView.findViewById(R.id.btn_follow);
        btn_exit = (Button) rootView.findViewById(R.id.btn_exit);
        // The inflate call passes listView as parent only to resolve layout attributes; with
        // attachToRoot false the header is added later through addHeaderView.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_mine_head, listView, false);
        mine_image_view = (ImageView) header.findViewById(R.id.mine_image_view);
        mine_name = (TextView) header.findViewById(R.id.mine_name);
        mine_school = (TextView) header.findViewById(R.id.mine_school);
        mine_birthday = (TextView) header.findViewById(R.id.mine_birthday);
        mine_video = (RelativeLayout) header.findViewById(R.id.mine_video);
        mine_photo = (RelativeLayout) header.findViewById(R.id.mine_photo);
        mine_works = (RelativeLayout) header.findViewById(R.id.mine_works);
        mine_blog = (RelativeLayout) header.findViewById(R.id.mine_blog);
        mine_honour = (RelativeLayout) header.findViewById(R.id.mine_honour);
        mine_contacts = (RelativeLayout) header.findViewById(R.id.mine_contacts);
        mine_photo_text = (TextView) header.findViewById(R.id.mine_photo_text);
        mine_video_text = (TextView) header.findViewById(R.id.mine_video_text);
        mine_works_text = (TextView) header.findViewById(R.id.mine_works_text);
        mine_blog_text = (TextView) header.findViewById(R.id.mine_blog_text);
        mine_honour_text = (TextView) header.findViewById(R.id.mine_honour_text);
        mine_contacts_text = (TextView) header.findViewById(R.id.mine_contacts_text);
        mineBack = (LinearLayout) rootView.findViewById(R.id.mine_back);
        switch_user = (ImageView) rootView.findViewById(R.id.switch_user);
        mine_one = (LinearLayout) header.findViewById(R.id.mine_one);
        mine_two = (LinearLayout) header.findViewById(R.id.mine_two);
        mine_title_text = (TextView) rootView.findViewById(R.id.mine_title_text);

        // A list header needs AbsListView layout params: full width, height wrapping its content.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(lp);

        // Headers go on the inner ListView returned by getRefreshableView, not on the
        // pull-to-refresh wrapper.
        ListView lv = listView.getRefreshableView();
        lv.addHeaderView(header);


    }

    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    @Override
    public void setListener() {

        btn_set.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });

        // The action depends on canFollow, not on the button label; the label is updated by the
        // request callbacks.
        btn_follow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btn_follow.getText().toString();
                if (canFollow == 1) {
                    addFollow(getActivity(), user_ccid);
                } else {
                    removeFollow(getActivity(), user_ccid);
                }
            }
        });

        // Each media row reads user_ccid at click time, so after a friend switch it opens the list
        // for the newly chosen user.
        mine_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VideoListActivity.class);
                intent.putExtra("ccid", user_ccid);
                startActivity(intent);
            }
        });

        mine_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NetAlbumActivity.class);
                intent.putExtra("isResult", false);
                intent.putExtra("isNew", true);
                intent.putExtra("ccid", user_ccid);
                startActivity(intent);
            }
        });

        mine_works.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProducListActivity.class);
                intent.putExtra("ccid", user_ccid);
                startActivity(intent);
            }
        });

        mine_blog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BlogListActivity.class);
                intent.putExtra("ccid", user_ccid);
                startActivity(intent);
            }
        });

        mine_honour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HonorListActivity.class);
                intent.putExtra("ccid", user_ccid);
                startActivity(intent);
            }
        });

        // In the friend role this opens PersonInfoActivity for the friend at currentFriendCcidTag;
        // in any other role it calls tabChangeListener, which must have been set first.
        mine_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(user_type) && user_type.equals("friend")) {
                    Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                    intent.putExtra("personinfo", (Serializable) SpaceApplication.getInstance()
                            .getFriend().get(currentFriendCcidTag));
                    startActivity(intent);
                } else {
                    tabChangeListener.onTabChangeListener();
                }
            }
        });

        // Only pull-down is enabled at first; the feed callback switches to BOTH once the server
        // reports more items than are loaded.
        listView.setMode(Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below 2 are not feed rows, so position p maps to dataList index p - 2;
                // for example, position 2 opens the first item.
                if (dataList.size() < 1) {
                    return;
                }
                if (position < 2) {
                    return;
                }
                ActivityInfo activityInfo = dataList.get(position - 2);
                Intent intent = new Intent(getActivity(), ContentDetailActivity.class);
                // The detail screen gets both the ContentInfo conversion and the raw ActivityInfo,
                // plus its type and source id.
                intent.putExtra("data", ContentInfo.toInfo(activityInfo));
                intent.putExtra("activityInfo", activityInfo);
                intent.putExtra("type", activityInfo.getType());
                intent.putExtra("id", activityInfo.getSource_id());
                intent.putExtra("operateType", "0");
                startActivity(intent);
            }
        });

        // The chooser view is created once and then reused; the selection listener is set again on
        // every click.
        switch_user.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 切换朋友的列表
                if (null == switchUserView) {
                    switchUserView = new ChangeUserView(getActivity());
                }
                switchUserView.setOnChangeUserListener(new OnChangeUserListener() {

                    @Override
                    public void changeIndex(int position) {
                        // user_ccid must be updated before refresh runs, because refresh reads it
                        // for both requests; the chosen position is also stored on the
                        // application.
                        currentFriendCcidTag = position;
                        SpaceApplication.getInstance().setFriendPositon(currentFriendCcidTag);
                        mine_title_text.setText(SpaceApplication.getInstance().getFriend().get(position)
                                .getName() + "的个人空间");
                        user_ccid = SpaceApplication.getInstance().getFriend().get(position)
                                .getCcid();
                        mine_name.setText(SpaceApplication.getInstance().getFriend().get(position)
                                .getName());
                        ImageLoader.getInstance().displayImage(
                                SpaceApplication.getInstance().getFriend().get(position).getFaceimg(), mine_image_view,
                                new DisplayImageOptions.Builder()
                                        .showImageOnLoading(R.drawable.default_icon)
                                        .showImageForEmptyUri(R.drawable.default_icon)
                                        .showImageOnFail(R.drawable.default_icon)
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .considerExifParams(true)
                                        .displayer(new RoundedBitmapDisplayer(20)).build());
                        // The popup is closed before the reload starts, so the header and feed
                        // then reflect the chosen friend.
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        refresh();
                    }
                });
                // initFriendData is given the current ccid.
                switchUserView.initFriendData(user_ccid);
                // The popup is half the display width, as given by the first element of
                // getDisplayWidthHeight.
                PopupWindowUtil
                        .getInstance()
                        .showPopwindow(
                                getActivity(),
                                v.getRootView(),
                                switchUserView,
                                DensityUitl.getDisplayWidthHeight()[0] / 2,
                                -1, R.style.AnimationLeftRight, 3);
                // The feed is emptied as soon as the chooser opens and stays empty until the next
                // refresh fills it.
                dataList.clear();
                eventAdapter.notifyDataSetChanged();
            }
        });

        mineBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back bar is shown only in the guest role; it closes the hosting activity.
                getActivity().finish();
            }
        });

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out first asks for confirmation.
                loginOut();
            }
        });
    }

    @Override
    public void initData() {
        // Matched by the unregister calls in onDestroy.
        ChangeTabSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().register(this);

        // user_type为空时是自己或客人，否则是朋友
        if (TextUtils.isEmpty(user_type)) {
            configureMeOrOther();
        } else {
            configureAsFriend();
        }

        // 是不是关注
        if (canFollow == 1) {
            btn_follow.setText(getResources().getString(R.string.str_follow));
        } else {
            btn_follow.setText(getResources().getString(R.string.str_follow_cancel));
        }

        // The list and adapter must exist before initCacheData and refresh write into dataList;
        // setIsMine gets true in every role.
        dataList = new ArrayList<ActivityInfo>();
        eventAdapter = new EventAdapter(getActivity(), dataList);
        listView.setAdapter(eventAdapter);
        eventAdapter.notifyDataSetChanged();
        eventAdapter.setIsMine(true);

        // Cached items are shown first; a successful refresh then replaces them.
        initCacheData();
        refresh();
    }

    /**
     * Fills the feed from SpaceUtils.getMineActivityList only when that list is non-empty and
     * dataList is still empty, so items are never duplicated.
     */
    private void initCacheData() {

        List<ActivityInfo> listActivity = SpaceUtils.getMineActivityList();

        if (null != listActivity && listActivity.size() > 0) {
            if (dataList.size() == 0) {
                dataList.addAll(listActivity);
                eventAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Fills the header from a LoginInfo. Each counter is zero or empty turns into a bare label,
     * otherwise the label plus the count, with the count parsed into the matching *_size field.
     */
    private void initHeadData(LoginInfo loginInfo) {
        ImageLoader.getInstance().displayImage(
                loginInfo.getFaceimg(), mine_image_view,
                new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_icon)
                        .showImageForEmptyUri(R.drawable.default_icon)
                        .showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
                        .cacheOnDisk(true).considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(20)).build());
        mine_name.setText(loginInfo.getName());
        if (TextUtils.isEmpty(loginInfo.getSchool())) {
            mine_school.setVisibility(View.GONE);
        } else {
            mine_school.setVisibility(View.VISIBLE);
            mine_school.setText(" " + loginInfo.getSchool());
        }
        // The birthday only decides whether the row is visible; the text shown is getAge.
        if (TextUtils.isEmpty(loginInfo.getPropetity().getBirthday())) {
            mine_birthday.setVisibility(View.GONE);
        } else {
            mine_birthday.setVisibility(View.VISIBLE);
            mine_birthday.setText(" " + loginInfo.getAge());
        }
        // Photo, video and work counts are compared only with "0"; blog and honour also treat an
        // empty value as zero.
        if (loginInfo.getPhoto_num().equals("0")) {
            spannableString(mine_photo_text, "相册 ");
            photo_size = 0;
        } else {
            spannableString(mine_photo_text, "相册 " + loginInfo.getPhoto_num());
            // The count text must parse as an int; for example "12" sets photo_size to 12.
            photo_size = Integer.valueOf(loginInfo.getPhoto_num());
        }
        if (loginInfo.getVideo_num().equals("0")) {
            spannableString(mine_video_text, "视频 ");
            video_size = 0;
        } else {
            spannableString(mine_video_text, "视频 " + loginInfo.getVideo_num());
            video_size = Integer.valueOf(loginInfo.getVideo_num());
        }
        if (loginInfo.getWork_num().equals("0")) {
            spannableString(mine_works_text, "作品 ");
            work_size = 0;
        } else {
            spannableString(mine_works_text, "作品 " + loginInfo.getWork_num());
            work_size = Integer.valueOf(loginInfo.getWork_num());
        }
        if (TextUtils.isEmpty(loginInfo.getBlog_num()) || loginInfo.getBlog_num().equals("0")) {
            spannableString(mine_blog_text, "日志 ");
            blog_size = 0;
        } else {
            spannableString(mine_blog_text, "日志 " + loginInfo.getBlog_num());
            blog_size = Integer.valueOf(loginInfo.getBlog_num());
        }
        if (TextUtils.isEmpty(loginInfo.getHonor_num()) || loginInfo.getHonor_num().equals("0")) {
            spannableString(mine_honour_text, "荣誉 ");
            honour_size = 0;
        } else {
            spannableString(mine_honour_text, "荣誉 " + loginInfo.getHonor_num());
            honour_size = Integer.valueOf(loginInfo.getHonor_num());
        }
    }

    /**
     * Colours the text from index 3 to the end. Every label is two characters plus a space, so
     * index 3 is the first digit: "相册 12" (length 5) colours "12", and "相册 " gives an empty span.
     * Setting the text to empty before appending replaces the previous content.
     */
    private void spannableString(TextView textView, String string) {
        SpannableString ss = new SpannableString(string);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4bc8f4)), 3,
                ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText("");
        textView.append(ss);
    }

    /**
     * Same counters as initHeadData, but the birthday row shows the raw birthday rather than an
     * age. It also sets user_ccid to this friend's ccid, which refresh then uses.
     */
    private void initFriendHeadData(RelativeInfo relativeInfo) {
        ImageLoader.getInstance().displayImage(
                relativeInfo.getFaceimg(), mine_image_view,
                new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_icon)
                        .showImageForEmptyUri(R.drawable.default_icon)
                        .showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
                        .cacheOnDisk(true).considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(20)).build());
        mine_name.setText(relativeInfo.getName());
        if (TextUtils.isEmpty(relativeInfo.getSchool())) {
            mine_school.setVisibility(View.GONE);
        } else {
            mine_school.setVisibility(View.VISIBLE);
            mine_school.setText(" " + relativeInfo.getSchool());
        }
        if (TextUtils.isEmpty(relativeInfo.getPropetity().getBirthday())) {
            mine_birthday.setVisibility(View.GONE);
        } else {
            mine_birthday.setVisibility(View.VISIBLE);
            mine_birthday.setText(" " + relativeInfo.getPropetity().getBirthday());
        }
        if (relativeInfo.getPhoto_num().equals("0")) {
            spannableString(mine_photo_text, "相册 ");
            photo_size = 0;
        } else {
            spannableString(mine_photo_text, "相册 " + relativeInfo.getPhoto_num());
            photo_size = Integer.valueOf(relativeInfo.getPhoto_num());
        }
        if (relativeInfo.getVideo_num().equals("0")) {
            spannableString(mine_video_text, "视频 ");
            video_size = 0;
        } else {
            spannableString(mine_video_text, "视频 " + relativeInfo.getVideo_num());
            video_size = Integer.valueOf(relativeInfo.getVideo_num());
        }
        if (relativeInfo.getWork_num().equals("0")) {
            spannableString(mine_works_text, "作品 ");
            work_size = 0;
        } else {
            spannableString(mine_works_text, "作品 " + relativeInfo.getWork_num());
            work_size = Integer.valueOf(relativeInfo.getWork_num());
        }
        if (TextUtils.isEmpty(relativeInfo.getBlog_num()) || relativeInfo.getBlog_num().equals("0")) {
            spannableString(mine_blog_text, "日志 ");
            blog_size = 0;
        } else {
            spannableString(mine_blog_text, "日志 " + relativeInfo.getBlog_num());
            blog_size = Integer.valueOf(relativeInfo.getBlog_num());
        }
        if (TextUtils.isEmpty(relativeInfo.getHonor_num()) || relativeInfo.getHonor_num().equals("0")) {
            spannableString(mine_honour_text, "荣誉 ");
            honour_size = 0;
        } else {
            spannableString(mine_honour_text, "荣誉 " + relativeInfo.getHonor_num());
            honour_size = Integer.valueOf(relativeInfo.getHonor_num());
        }

        user_ccid = relativeInfo.getCcid();
    }

    // 判断是'我' 还是客人
    private void configureMeOrOther() {
        // 是自己
        if (isMine) {
            LoginInfo loginInfo;
            user_ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
            mineBack.setVisibility(View.GONE);
            // 自己的信息
            loginInfo = SpaceApplication.getInstance().getLoginInfo();

            initHeadData(loginInfo);
        } else { // 是客人
            mineBack.setVisibility(View.VISIBLE);
            btn_set.setVisibility(View.GONE);
            mine_contacts.setVisibility(View.INVISIBLE);
            mine_title_text.setText(user_name);
        }
    }

    // 以朋友的身份配置页面
    private void configureAsFriend() {
        // Friend role: the switcher appears only with two or more friends (one friend hides it),
        // the contacts row is relabelled, the exit button is shown, and the header comes from the
        // first friend. With an empty friend list, user_ccid keeps the value given through
        // setUser_ccid.
        mineBack.setVisibility(View.GONE);
        // 当朋友个数大于1的时候显示此按钮
        if (SpaceApplication.getInstance().getFriend().size() <= 1) {
            switch_user.setVisibility(View.GONE);
        } else {
            switch_user.setVisibility(View.VISIBLE);
        }
        btn_set.setVisibility(View.GONE);
        mine_contacts_text.setText("个人资料");
        mine_title_text.setText(user_name);
        btn_exit.setVisibility(View.VISIBLE);

        if (SpaceApplication.getInstance().getFriend().size() > 0) {
            initFriendHeadData(SpaceApplication.getInstance().getFriend().get(0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Follows ccid as the logged-in user. Status 0 counts as success: it updates the label, sets
     * canFollow to 0 and tells FollowSubject. Any other status shows the server message or a
     * default text.
     */
    public void addFollow(final Context context, final String ccid) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().addFollow(context,
                uuid, ccid, new SpaceHttpHandler<BaseBean>(context, false) {

                    @Override
                    public void onGetDataSuccess(BaseBean data) {
                        if (data.getStatus() == 0) {
                            SpaceUtils.showToast(getActivity(), "已关注");
                            btn_follow.setText("取消关注");
                            // 关注成功
                            canFollow = 0;
                            FollowSubject.getInstance().addFollow(ccid);
                        } else {
                            if (!StringUtil.isEmpty(data.getMessage())) {
                                SpaceUtils.showToast(getActivity(), data.getMessage());
                            } else {
                                SpaceUtils.showToast(getActivity(), "关注失败");
                            }
                        }
                    }
                });
    }

    /**
     * Mirror of addFollow: on status 0 it sets canFollow to 1 so the next click follows again, and
     * tells FollowSubject about the removal.
     */
    public void removeFollow(final Context context, final String ccid) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().removeFollow(context,
                uuid, ccid, new SpaceHttpHandler<BaseBean>(context, false) {

                    @Override
                    public void onGetDataSuccess(BaseBean data) {
                        if (data.getStatus() == 0) {
                            SpaceUtils.showToast(getActivity(), "已取消");
                            btn_follow.setText("关注");
                            canFollow = 1;
                            FollowSubject.getInstance().removeFollow(ccid);
                        } else {
                            if (!StringUtil.isEmpty(data.getMessage())) {
                                SpaceUtils.showToast(getActivity(), data.getMessage());
                            } else {
                                SpaceUtils.showToast(getActivity(), "取消关注失败");
                            }
                        }
                    }
                });
    }

    /**
     * Requests one page of activities for user_ccid. If the fragment is detached it falls back to
     * the application context for the request.
     */
    private void getSpaceMediaList(int mPageCount, final int currentPage) {

        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        Context context = getActivity() != null ? getActivity() : SpaceApplication.getInstance()
                .getApplicationContext();
        SpaceHttpRequest.getInstance().getActivityList(context,
                uuid, "token", currentPage, mPageCount, user_ccid,
                new SpaceHttpHandler<ActivityBean>(getActivity(), false) {

                    @Override
                    public void onGetDataSuccess(ActivityBean data) {
                        // The refresh indicator is stopped first, whatever status comes back.
                        listView.onRefreshComplete();
                        // Success here is status 1, unlike the follow, user-info and logout calls,
                        // which treat 0 as success. Each successful page is passed to
                        // SpaceUtils.saveData under "minecache" with its page number.
                        if (data.getStatus() == 1) {
                            SpaceUtils.saveData(data.getList(), "minecache", currentPage);
                            // Load-more appends and advances pageIndex, so a failed load-more asks
                            // for the same page again next time. Any other mode replaces the list.
                            if (mode == MODE_LOADMORE) {
                                pageIndex++;
                                dataList.addAll(data.getList());
                                eventAdapter.notifyDataSetChanged();
                            } else {
                                dataList.clear();
                                dataList.addAll(data.getList());
                                // The empty view is set or cleared only on the replace path, so an
                                // empty load-more page leaves the current state.
                                if (dataList.size() == 0) {
                                    listView.getRefreshableView().setEmptyView(getEmptyView());
                                } else {
                                    listView.getRefreshableView().setEmptyView(null);
                                }
                                eventAdapter.notifyDataSetChanged();
                            }
                            // For example, a total of 25 with 10 loaded gives BOTH, which enables
                            // pull-up; with all 25 loaded it goes back to pull-down only.
                            if (hasMore(data, dataList)) {
                                listView.setMode(Mode.BOTH);
                            } else {
                                listView.setMode(Mode.PULL_FROM_START);
                            }

                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // On failure or timeout, after 1000 ms it removes initEmptyView from the
                        // list headers and stops the indicator; dataList is left unchanged.
                        listView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                listView.getRefreshableView().removeHeaderView(initEmptyView);
                                listView.onRefreshComplete();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        listView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                listView.getRefreshableView().removeHeaderView(initEmptyView);
                                listView.onRefreshComplete();
                            }
                        }, 1000);
                    }

                });
    }

    /**
     * Loads a user's info for the header. In the own role the application's user is updated
     * whenever data is non-null, before the status is checked. On status 0 the header is redrawn
     * through initHeadData in every role. Network failure and timeout do nothing here.
     */
    private void getUserInfo(String ccid) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        Context context = getActivity() != null ? getActivity() : SpaceApplication.getInstance()
                .getApplicationContext();
        SpaceHttpRequest.getInstance().getUserInfo(context, uuid, ccid,
                new SpaceHttpHandler<LoginBean>(getActivity(), false) {

                    @Override
                    public void onGetDataSuccess(LoginBean data) {
                        listView.onRefreshComplete();
                        if (isMine && data != null) {
                            SpaceApplication.getInstance().updateUserInfo(data.getUser());
                        }
                        if (data.getStatus() == 0) {
                            initHeadData(data.getUser());
                        } else {
                            SpaceUtils.showToast(getActivity(), data.getMessage());
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                    }

                });
    }

    /**
     * Undoes the two registrations made in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ChangeTabSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unRegister(this);
    }

    /**
     * These setters feed initData and must be called before it runs; setUser_type("friend")
     * selects the friend role.
     */
    public int getCanFollow() {
        return canFollow;
    }

    public void setCanFollow(int canFollow) {
        this.canFollow = canFollow;
    }

    public void setIsMine(boolean isMine) {
        this.isMine = isMine;
    }

    public void setUser_ccid(String user_ccid) {
        this.user_ccid = user_ccid;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setIsFromQXT(boolean isFromQXT) {
    }

    /**
     * onUserChange:(个人空间页面切换用户后,通知刷新受影响的view)
     */
    @Override
    public void onUserChange() {
        // Switches the page back to the logged-in user's ccid and reloads.
        user_ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
        refresh();
    }

    /**
     * Starts two independent requests: feed page 1 with pageCount * pageIndex = 10 * 1 = 10 items,
     * then the header info for user_ccid.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 1;
        getSpaceMediaList(pageCount * pageIndex, 1);
        getUserInfo(user_ccid);
    }

    /**
     * Asks for the page after the last one loaded; after a refresh (pageIndex 1) it requests page
     * 2 with 10 items.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        getSpaceMediaList(pageCount, pageIndex + 1);
    }

    /**
     * True while the server total exceeds the items held, for example a total of 25 with 20
     * loaded.
     */
    protected boolean hasMore(ActivityBean spaceMediaListBean, List<?> list) {

        return (spaceMediaListBean.getTotal() > list.size());
    }

    /**
     * listView数据为空的时候展示的视图
     */
    protected View getEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        TextView tvDesc = (TextView) emptyView.findViewById(R.id.tvEmptyDesc);
        tvDesc.setText(getEmptyViewDesc());
        return emptyView;
    }

    protected String getEmptyViewDesc() {
        return "还未发布任何内容!";
    }

    @Override
    public void startPublishData(Object data) {
    }

    @Override
    public void uploadSuccess(Object data, String urlJson) {

    }

    @Override
    public void publishSuccess(Object data) {
        // A finished publish reloads the feed and header from page 1.
        refresh();
    }

    @Override
    public void publishError(Object data) {

    }

    @Override
    public void progress(int currIndex, UploadResult currResult, int uploadProgress) {

    }

    /**
     * Shows a confirmation dialog that cannot be dismissed by touching outside it; only confirming
     * sends the logout request.
     */
    private void loginOut() {

        new CommonDialog.Builder(getActivity())
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestLoginOut();
                    }
                }).setContent("确定退出登录?")
                .setOutTouchDismiss(false)
                .create().show();
    }

    /**
     * Posts the logged-in uuid to the logout URL. Only status 0 acts: it opens LoginActivity,
     * clears the saved "loginInfo" string and the application's login info, then broadcasts
     * "action_exit_app". Any other result changes nothing.
     */
    private void requestLoginOut() {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        SpaceClient.getInstance().post(getActivity(), ConstantsUrl.SPACEUSER_LOGOUT_URL, params, new SpaceHttpHandler<BaseBean>(getActivity(), true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (null != data && data.getStatus() == 0) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing LoginActivity
                    // instance in the task, if there is one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    SharedPrefrenceUtil.getInstance(getActivity()).saveString("loginInfo", "");
                    SpaceApplication.getInstance().setLoginInfo(null);
                    //发送广播
                    Intent loginOutIntent = new Intent("action_exit_app");
                    getActivity().sendBroadcast(loginOutIntent);

                }
            }
        });
    }
}
