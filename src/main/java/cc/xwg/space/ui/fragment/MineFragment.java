/*
 * Shows a user's personal space: a header with avatar, name, school, birthday and content counts
 * above a pull-to-refresh list of activity posts. The host configures it before display through
 * setUser_type, setIsMine, setUser_ccid, setUser_name and setCanFollow; initData then chooses own,
 * other-user or friend mode and fills the header. refresh() always reloads page 1 and the header
 * together, while loadMore() appends the next page. The shared fields user_ccid, mode and
 * pageIndex tie the click handlers, requests and callbacks together. It also registers with the
 * tab-change and publish subjects, and leaves them again in onDestroy.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import cc.xwg.space.ui.setting.PersonInfoActivity;
import cc.xwg.space.ui.setting.SettingActivity;
import cc.xwg.space.ui.setting.SettingVipActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心Frament
 * 
 */
public class MineFragment extends BaseFragment implements PublishDataObserver {

	/**
	 * Request kinds stored in mode. The list callback appends on MODE_LOADMORE and replaces the
	 * list for any other value.
	 */
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;

	private RelativeLayout mine_video;
	private RelativeLayout mine_photo;
	private RelativeLayout mine_works;
	private RelativeLayout mine_blog;
	private RelativeLayout mine_honour;
	private RelativeLayout mine_contacts;

	private TextView mine_photo_text;
	private TextView mine_video_text;
	private TextView mine_works_text;
	private TextView mine_blog_text;
	private TextView mine_honour_text;
	private TextView mine_contacts_text;
	private TextView mine_birthday;
	private TextView mine_name;
	private TextView mine_school;
	private PullToRefreshListView listView;

	/**
	 * Counts parsed from the header data. Each is 0 when the server sends "0", or, for blogs and
	 * honors, an empty value.
	 */
	private int photo_size = 0;
	private int video_size = 0;
	private int work_size = 0;
	private int blog_size = 0;
	private int honour_size = 0;

	private EventAdapter eventAdapter;

	/**
	 * Backing list of the EventAdapter. It is cleared and refilled in place, so the adapter keeps
	 * the same reference.
	 */
	private List<ActivityInfo> dataList;
	private ActivityInfo otherInfo;
	/**
	 * Defaults to own space. When false and user_type is empty, the header is set up for another
	 * user whose ccid and name were passed in.
	 */
	private boolean isMine = true;
	private String user_name;
	/**
	 * The ccid whose space is shown. The list request, the follow calls and all header navigation
	 * intents use it, and switching friends or changing user replaces it.
	 */
	private String user_ccid;
	/**
	 * Empty means own or other-user mode; "friend" turns on friend mode in initData and the
	 * profile shortcut on the contacts tile.
	 */
	private String user_type = "";
	/**
	 * Only the value 1 makes the follow button visible in initData.
	 */
	private int canFollow = 0;

	private View header;

	private LinearLayout mineBack;

	private ImageView switch_user;

	private LinearLayout mine_one;

	private LinearLayout mine_two;

	private ChangeUserView switchUserView;

	private Button btn_follow;

	private TextView mine_title_text;

	/**
	 * Page size. A refresh asks for pageCount * pageIndex items with pageIndex reset to 1, which
	 * is 10 items of page 1.
	 */
	private int pageCount = 10;

	private Button btn_exit;

	/**
	 * Read when a list response arrives, not when its request was sent, so it reflects the most
	 * recent refresh or loadMore call.
	 */
	private int mode;

	/**
	 * Last page loaded. It only grows after a successful load-more, so a failed load-more asks for
	 * the same page again.
	 */
	private int pageIndex = 1;

	private Button btn_set;

	private Button vipMember;

	/**
	 * Index into SpaceApplication's friend list of the friend now shown. It starts at 0 to match
	 * configureAsFriend, which loads friend 0.
	 */
	private int currentFriendCcidTag = 0;

	private TabChangeListener tabChangeListener;

	@Override
	protected int setContentLayout() {
		return R.layout.fragment_mine;
	}

	@Override
	public void findViews() {
		// The header is inflated with the list as parent but not attached. It is given list-style
		// layout params and added as a list header at the end of this method.
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.listview_mine);
		btn_set = (Button) rootView.findViewById(R.id.btn_set);
		btn_follow = (Button) rootView.findViewById(R.id.btn_follow);
		btn_exit = (Button) rootView.findViewById(R.id.btn_exit);
		header = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_mine_head, listView, false);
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
		mine_honour_text = (TextView) header
				.findViewById(R.id.mine_honour_text);
		mine_contacts_text = (TextView) header
				.findViewById(R.id.mine_contacts_text);
		mineBack = (LinearLayout) rootView.findViewById(R.id.mine_back);
		switch_user = (ImageView) rootView.findViewById(R.id.switch_user);

		mine_one = (LinearLayout) header.findViewById(R.id.mine_one);
		mine_two = (LinearLayout) header.findViewById(R.id.mine_two);

		mine_title_text = (TextView) rootView.findViewById(R.id.mine_title_text);

		vipMember = (Button) rootView.findViewById(R.id.vipMember);
		// AbsListView.LayoutParams are needed because the header becomes a child of the ListView,
		// which expects that params type.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(layoutParams);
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

		// 关注
		btn_follow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's own text holds the follow state: "关注" sends a follow request and
				// "取消关注" sends an unfollow. Each success handler swaps the text, so the next tap
				// does the opposite.
				String followText = btn_follow.getText().toString();
				if (followText.equals("关注")) {
					addFollow(getActivity(), user_ccid);
				} else if (followText.equals("取消关注")) {
					removeFollow(getActivity(), user_ccid);
				}
			}
		});

		mine_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						VideoListActivity.class);
				intent.putExtra("ccid", user_ccid);
				startActivity(intent);
			}
		});

		mine_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到我的相册
				Intent intent = new Intent(getActivity(),
						NetAlbumActivity.class);
				intent.putExtra("isResult", false);
				intent.putExtra("isNew", true);
				intent.putExtra("ccid", user_ccid);
				startActivity(intent);
			}
		});

		mine_works.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到我的作品界面
				Intent intent = new Intent(getActivity(),
						ProducListActivity.class);
				intent.putExtra("ccid", user_ccid);
				startActivity(intent);
			}
		});

		mine_blog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到我的日志
				Intent intent = new Intent(getActivity(),
						BlogListActivity.class);
				intent.putExtra("ccid", user_ccid);
				startActivity(intent);
			}
		});

		mine_honour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 我的荣誉列表页
				Intent intent = new Intent(getActivity(),
						HonorListActivity.class);
				intent.putExtra("ccid", user_ccid);
				startActivity(intent);
			}
		});

		mine_contacts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In friend mode the friend at currentFriendCcidTag is passed to the profile
				// screen. Otherwise the host's TabChangeListener is called, so
				// setTabChangeListener must have been set before this tile can be tapped outside
				// friend mode.
				if (!TextUtils.isEmpty(user_type) && user_type.equals("friend")) {
					Intent intent = new Intent(getActivity(),
							PersonInfoActivity.class);
					intent.putExtra("personinfo", (Serializable) SpaceApplication.getInstance()
							.getFriend().get(currentFriendCcidTag));
					startActivity(intent);
				} else {
					tabChangeListener.onTabChangeListener();
				}
			}
		});

		// Pull-up is off at first. The list callback turns on BOTH only when hasMore reports that
		// the server has more items.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first two adapter positions are not data rows; the header added in findViews
				// is one of them. Position 2 maps to dataList index 0, and a tap on position 5
				// opens dataList.get(3).
				if (dataList.size() < 1 || position < 2) {
					return;
				}
				ActivityInfo activityInfo = dataList.get(position - 2);
				Intent intent = new Intent(getActivity(),
						ContentDetailActivity.class);
				intent.putExtra("data", ContentInfo.toInfo(activityInfo));
				intent.putExtra("activityInfo", activityInfo);
				intent.putExtra("type", activityInfo.getType());
				intent.putExtra("id", activityInfo.getSource_id());
				intent.putExtra("operateType", "0");
				startActivity(intent);
			}
		});

		switch_user.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The popup view is created once and reused, but its listener is replaced on every
				// tap.
				if (switchUserView == null) {
					switchUserView = new ChangeUserView(getActivity());
				}
				switchUserView
						.setOnChangeUserListener(new ChangeUserView.OnChangeUserListener() {

							@Override
							public void changeIndex(int index) {
								// Picking a friend updates the selected index, the title,
								// user_ccid, the name and the avatar. It then closes the popup and
								// refreshes, so the list and header load for the new ccid.
								currentFriendCcidTag = index;
								SpaceApplication.getInstance().setFriendPositon(index);
								mine_title_text.setText(SpaceApplication.getInstance()
										.getFriend().get(index).getName()
										+ "的个人空间");
								user_ccid = SpaceApplication.getInstance()
										.getFriend().get(index).getCcid();
								mine_name.setText(SpaceApplication.getInstance()
										.getFriend().get(index).getName());
								ImageLoader.getInstance()
										.displayImage(
												SpaceApplication.getInstance()
														.getFriend().get(index)
														.getFaceimg(),
												mine_image_view,
												new DisplayImageOptions.Builder()
														.showImageOnLoading(
																R.drawable.default_icon)
														.showImageForEmptyUri(
																R.drawable.default_icon)
														.showImageOnFail(
																R.drawable.default_icon)
														.cacheInMemory(true)
														.cacheOnDisk(true)
														.considerExifParams(
																true)
														.displayer(
																new RoundedBitmapDisplayer(
																		20))
														.build());
								PopupWindowUtil.getInstance()
										.dismissPopuWindow();
								refresh();
							}
						});
				// The popup is filled using the current ccid and shown at half the display width
				// and full height.
				switchUserView.initFriendData(user_ccid);
				PopupWindowUtil
						.getInstance()
						.showPopwindow(
								getActivity(),
								v.getRootView(),
								switchUserView,
								DensityUitl.getDisplayWidthHeight()[0] / 2,
								AbsListView.LayoutParams.MATCH_PARENT,
								R.style.AnimationLeftRight, 3);
				// The list is emptied as soon as the popup opens, before any friend is picked.
				dataList.clear();
				eventAdapter.notifyDataSetChanged();
			}
		});

		mineBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginOut();
			}
		});

		vipMember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the VIP screen for a result. onResume calls showMemberVIPView again, so
				// the button hides after returning once the user is a VIP.
				startActivityForResult(new Intent(getActivity(), SettingVipActivity.class), 10001);
			}
		});
	}

	/**
	 * Avatar view. Both header fill methods and the friend switcher load images into it with
	 * 20-pixel rounded corners and the default icon as placeholder.
	 */
	private ImageView mine_image_view;

	@Override
	public void initData() {
		// Both registrations are undone in onDestroy, so this fragment receives onUserChange and
		// publish callbacks only while it exists.
		ChangeTabSubject.getInstance().registerDataSubject(this);
		PublishDataSubject.getInstance().register(this);
		if (TextUtils.isEmpty(user_type)) {
			// 如果是自己的话
			configureMeOrOther();
		} else {
			// 如果是好友的话
			configureAsFriend();
		}
		// The follow button is only ever made visible here, so its visibility is decided once per
		// initData.
		if (canFollow == 1) {
			btn_follow.setVisibility(View.VISIBLE);
		}
		dataList = new ArrayList<ActivityInfo>();
		eventAdapter = new EventAdapter(getActivity(), dataList);
		listView.setAdapter(eventAdapter);
		eventAdapter.notifyDataSetChanged();
		// The adapter is told it shows the current user's posts in every mode, friend and
		// other-user spaces included.
		eventAdapter.setIsMine(true);
		// Cached posts are shown first. The refresh right after replaces them once page 1 arrives.
		initCacheData();
		refresh();
	}

	/**
	 * 初始化缓存数据
	 */
	private void initCacheData() {
		// Adds whatever list SpaceUtils returns. A null or empty result leaves the list empty and
		// skips the adapter notify.
		List<ActivityInfo> listActivity = SpaceUtils.getMineActivityList();
		if (listActivity != null && listActivity.size() > 0) {
			dataList.addAll(listActivity);
			eventAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化头部数据
	 */
	private void initHeadData(LoginInfo loginInfo) {
		// Fills the header from a LoginInfo. The getUserInfo callback uses it for every mode, and
		// configureMeOrOther uses it on start.
		ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(),
				mine_image_view, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon) //
						.showImageForEmptyUri(R.drawable.default_icon)//
						.showImageOnFail(R.drawable.default_icon)//
						.cacheInMemory(true) //
						.cacheOnDisk(true)//
						.considerExifParams(true)//
						.displayer(new RoundedBitmapDisplayer(20))//
						.build());
		mine_name.setText(loginInfo.getName());
		if (TextUtils.isEmpty(loginInfo.getSchool())) {
			mine_school.setVisibility(View.GONE);
		} else {
			mine_school.setVisibility(View.VISIBLE);
			mine_school.setText(" " + loginInfo.getSchool());
		}
		// Visibility depends on the stored birthday, but the text shown is the age value.
		if (TextUtils.isEmpty(loginInfo.getPropetity().getBirthday())) {
			mine_birthday.setVisibility(View.GONE);
		} else {
			mine_birthday.setVisibility(View.VISIBLE);
			mine_birthday.setText(" " + loginInfo.getAge());
		}
		// Photo, video and work counts are compared with equals directly, so they must be
		// non-null. Blog and honor counts may also be empty. Any non-"0" count must be a decimal
		// integer, because Integer.valueOf throws NumberFormatException otherwise.
		if (loginInfo.getPhoto_num().equals("0")) {
			spannableString(mine_photo_text, "相册 ");
			photo_size = 0;
		} else {
			spannableString(mine_photo_text, "相册 " + loginInfo.getPhoto_num());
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

		if (TextUtils.isEmpty(loginInfo.getBlog_num())
				|| loginInfo.getBlog_num().equals("0")) {
			spannableString(mine_blog_text, "日志 ");
			blog_size = 0;
		} else {
			spannableString(mine_blog_text, "日志 " + loginInfo.getBlog_num());
			blog_size = Integer.valueOf(loginInfo.getBlog_num());
		}

		if (TextUtils.isEmpty(loginInfo.getHonor_num())
				|| loginInfo.getHonor_num().equals("0")) {
			spannableString(mine_honour_text, "荣誉 ");
			honour_size = 0;
		} else {
			spannableString(mine_honour_text, "荣誉 " + loginInfo.getHonor_num());
			honour_size = Integer.valueOf(loginInfo.getHonor_num());
		}
		// The VIP button is refreshed every time own or fetched user data fills the header.
		showMemberVIPView();
	}

	/**
	 * Colors everything after the first three characters, which are the two-character label and a
	 * space. "相册 12" has length 5, so span 3..5 colors "12". "相册 " gives an empty span, so no
	 * digit is shown for a zero count.
	 */
	private void spannableString(TextView textView, String text) {
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(new ForegroundColorSpan(getResources()
				.getColor(R.color.color_4bc8f4)), 3, spannableString.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// Clearing and then appending makes the TextView keep the span instead of replacing the
		// text with a plain string.
		textView.setText("");
		textView.append(spannableString);

	}

	/**
	 * Friend variant of initHeadData, fed from a RelativeInfo. It shows the raw birthday rather
	 * than an age, does not touch the VIP button, and sets user_ccid to this friend's ccid at the
	 * end.
	 */
	private void initFriendHeadData(RelativeInfo relativeInfo) {
		ImageLoader.getInstance().displayImage(relativeInfo.getFaceimg(),
				mine_image_view, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon) //
						.showImageForEmptyUri(R.drawable.default_icon)//
						.showImageOnFail(R.drawable.default_icon)//
						.cacheInMemory(true) //
						.cacheOnDisk(true)//
						.considerExifParams(true)//
						.displayer(new RoundedBitmapDisplayer(20))//
						.build());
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
			spannableString(mine_video_text, "视频 " +relativeInfo.getVideo_num());
			video_size = Integer.valueOf(relativeInfo.getVideo_num());
		}
		if (relativeInfo.getWork_num().equals("0")) {
			spannableString(mine_works_text, "作品 ");
			work_size = 0;
		} else {
			spannableString(mine_works_text, "作品 " +relativeInfo.getWork_num());
			work_size = Integer.valueOf(relativeInfo.getWork_num());
		}

		if (TextUtils.isEmpty(relativeInfo.getBlog_num())
				|| relativeInfo.getBlog_num().equals("0")) {
			spannableString(mine_blog_text, "日志 ");
			blog_size = 0;
		} else {
			spannableString(mine_blog_text, "日志 " +relativeInfo.getBlog_num());
			blog_size = Integer.valueOf(relativeInfo.getBlog_num());
		}

		if (TextUtils.isEmpty(relativeInfo.getHonor_num())
				|| relativeInfo.getHonor_num().equals("0")) {
			spannableString(mine_honour_text, "荣誉 ");
			honour_size = 0;
		} else {
			spannableString(mine_honour_text, "荣誉 " +relativeInfo.getHonor_num());
			honour_size = Integer.valueOf(relativeInfo.getHonor_num());
		}

		user_ccid = relativeInfo.getCcid();

	}

	/**
	 * 判断配置头部数据，是自己还是别人
	 */
	private void configureMeOrOther() {
		// Own mode takes the ccid and header data from the cached login info. Other-user mode
		// keeps the ccid passed by setUser_ccid, shows the back button, hides settings and
		// contacts, and titles the page with user_name.
		if (isMine) {
			user_ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
			mineBack.setVisibility(View.GONE);
			LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
			initHeadData(loginInfo);
		} else {
			mineBack.setVisibility(View.VISIBLE);
			btn_set.setVisibility(View.GONE);
			mine_contacts.setVisibility(View.INVISIBLE);
			mine_title_text.setText(user_name);
		}
	}

	/**
	 * 配置头部数据为好友（判断是否显示切换好友列表） 加载第一个好友的数据
	 */
	private void configureAsFriend() {
		mineBack.setVisibility(View.GONE);
		// The switch icon appears only when at least two friends exist, because with one there is
		// nothing to switch to.
		if (SpaceApplication.getInstance().getFriend().size() <= 1) {
			switch_user.setVisibility(View.GONE);
		} else {
			switch_user.setVisibility(View.VISIBLE);
		}
		btn_set.setVisibility(View.GONE);
		mine_contacts_text.setText("个人资料");
		mine_title_text.setText(user_name);
		btn_exit.setVisibility(View.VISIBLE);
		// With an empty friend list the header is left unfilled and user_ccid keeps whatever was
		// set before.
		if (SpaceApplication.getInstance().getFriend().size() > 0) {
			RelativeInfo relativeInfo = SpaceApplication.getInstance()
					.getFriend().get(0);
			initFriendHeadData(relativeInfo);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads page 1 and the header, in addition to the refresh done by initData.
		refresh();
		showMemberVIPView();
	}

	/**
	 * 添加关注
	 * 
	 * @param ccid
	 */
	public void addFollow(Context context, String ccid) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// The follow call uses the logged-in user's uuid and the shown ccid. Only status 1 changes
		// the button; any other status leaves its text as it was.
		SpaceHttpRequest.getInstance().addFollow(context, uuid, ccid,
				new SpaceHttpHandler<BaseBean>(context, false) {
					@Override
					public void onGetDataSuccess(BaseBean data) {
						if (data.getStatus() == 1) {
							btn_follow.setText("取消关注");
						}
					}
				});
	}

	/**
	 * 取消关注
	 * 
	 * @param ccid
	 */
	public void removeFollow(Context context, String ccid) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().removeFollow(context, uuid, ccid,
				new SpaceHttpHandler<BaseBean>(context, false) {
					@Override
					public void onGetDataSuccess(BaseBean data) {
						if (data.getStatus() == 1) {
							btn_follow.setText("关注");
						}
					}
				});
	}

	/**
	 * 获取内容空间列表
	 * 
	 * @param mPageCount 每页大小
	 */
	private void getSpaceMediaList(int mPageCount, final int currentPage) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		Context context = getActivity();
		if (context == null) {
			context = SpaceApplication.getInstance().getApplicationContext();
		}
		SpaceHttpRequest.getInstance().getActivityList(context, uuid, "token",
				currentPage, mPageCount, user_ccid,
				new SpaceHttpHandler<ActivityBean>(getActivity(), false) {
					@Override
					public void onGetDataSuccess(ActivityBean data) {
						listView.onRefreshComplete();
						if (data.getStatus() == 1) {
							// Each successful page is stored with its page number under
							// "minecache", whatever mode is set.
							SpaceUtils.saveData(data.getList(), "minecache",
									currentPage);
							// A load-more appends and moves pageIndex forward. A refresh replaces
							// the whole list and sets the empty view only when the result is
							// empty.
							if (mode == MODE_LOADMORE) {
								pageIndex++;
								dataList.addAll(data.getList());
								eventAdapter.notifyDataSetChanged();
							} else {
								dataList.clear();
								dataList.addAll(data.getList());
								if (dataList.size() == 0) {
									listView.getRefreshableView()
											.setEmptyView(getEmptyView());
								} else {
									listView.getRefreshableView()
											.setEmptyView(null);
								}
								eventAdapter.notifyDataSetChanged();
							}
							// Pull-up stays on while the server total is above the loaded count.
							// With a total of 25: 10 loaded gives BOTH, 20 gives BOTH, and 25
							// gives PULL_FROM_START.
							if (!hasMore(data, dataList)) {
								listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								listView.setMode(PullToRefreshBase.Mode.BOTH);
							}
						}
					}

					@Override
					public void onNetWorkFailure() {
						// On failure or timeout the refresh indicator is stopped after a
						// one-second delay and the initEmptyView header is removed. The list
						// content is left as it was.
						listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								listView.getRefreshableView()
										.removeHeaderView(initEmptyView);
								listView.onRefreshComplete();
							}
						}, 1000);
					}

					@Override
					public void onNetWorkTimeOut() {
						listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								listView.getRefreshableView()
										.removeHeaderView(initEmptyView);
								listView.onRefreshComplete();
							}
						}, 1000);
					}
				});
	}

	/**
	 * 获取个人信息
	 */
	private void getUserInfo(String ccid) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		Context context = getActivity();
		if (context == null) {
			context = SpaceApplication.getInstance().getApplicationContext();
		}
		SpaceHttpRequest.getInstance().getUserInfo(context, uuid, ccid,
				new SpaceHttpHandler<LoginBean>(getActivity(), false) {
					@Override
					public void onGetDataSuccess(LoginBean data) {
						listView.onRefreshComplete();
						// In own mode any reply is also pushed into the application's stored user
						// info before its status is checked. The header is refilled only on status
						// 1; any other status shows the server message as a toast.
						if (isMine && data != null) {
							SpaceApplication.getInstance().updateUserInfo(
									data.getUser());
						}
						if (data.getStatus() == 1) {
							initHeadData(data.getUser());
						} else {
							SpaceUtils.showToast(getActivity(),
									data.getMessage());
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

	public int getCanFollow() {
		return canFollow;
	}

	public void setCanFollow(int canFollow) {
		this.canFollow = canFollow;
	}

	public void setIsMine(boolean isMine) {
		this.isMine = isMine;
	}

	public void setUser_ccid(String ccid) {
		this.user_ccid = ccid;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public void setIsFromQXT(boolean isFromQXT) {

	}

	@Override
	public void onUserChange() {
		// Called through the tab-change subject. It points the space back at the logged-in user
		// and reloads it.
		user_ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
		refresh();
	}

	/**
	 * Resets paging to page 1 and reloads both the posts and the header for the current user_ccid.
	 * The two requests run independently, so their callbacks can arrive in either order.
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 1;
		getSpaceMediaList(pageCount * pageIndex, 1);
		getUserInfo(user_ccid);
	}

	/**
	 * Asks for the page after the last one loaded. pageIndex is only advanced by the callback once
	 * it succeeds.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		getSpaceMediaList(pageCount, pageIndex + 1);
	}

	/**
	 * True while the server's total count is larger than the number of items held in list.
	 */
	protected boolean hasMore(ActivityBean bean, List<?> list) {
		return bean.getTotal() > list.size();
	}

	/**
	 * Builds a new empty-state view on each call. It is attached only when a refresh returns no
	 * posts.
	 */
	protected View getEmptyView() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_empty, null);
		TextView tvDesc = (TextView) view.findViewById(R.id.tvEmptyDesc);
		tvDesc.setText(getEmptyViewDesc());
		return view;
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
		// After a publish finishes, page 1 is reloaded so the new post appears at the top of the
		// list.
		refresh();
	}

	@Override
	public void publishError(Object data) {

	}
	
	@Override
	public void progress(int currIndex, UploadResult currResult, int uploadProgress) {
		
	}

	/**
	 * 退出登录
	 */
	private void loginOut() {
		// A confirmation dialog that touches outside do not close. The logout request is sent only
		// when the user confirms.
		new CommonDialog.Builder(getActivity())
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestLoginOut();
					}
				}).setContent("确定退出登录?").setOutTouchDismiss(false).create().show();
	}

	/**
	 * 退出登录接口请求
	 */
	private void requestLoginOut() {
		// Logout succeeds on status 0, unlike the follow and list calls, which treat 1 as success.
		// With any other status, or a null reply, the user stays logged in.
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		SpaceClient.getInstance().post(getActivity(),
				ConstantsUrl.SPACEUSER_LOGOUT_URL, params,
				new SpaceHttpHandler<BaseBean>(getActivity(), true) {
					@Override
					public void onGetDataSuccess(BaseBean data) {
						if (data != null) {
							if (data.getStatus() == 0) {
								// 返回登陆页
								Intent intent = new Intent(getActivity(),
										LoginActivity.class);
								// The login screen is opened before the stored login info is
								// cleared and the exit broadcast is sent, and all of this happens
								// only when the server returns status 0.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								// Clearing the stored login info and the in-memory copy keeps the
								// next start from restoring this session. The "action_exit_app"
								// broadcast goes out to any receivers registered for that action.
								SharedPrefrenceUtil.getInstance(getActivity()).saveString(
										"loginInfo", "");
								SpaceApplication.getInstance().setLoginInfo(null);
								Intent loginOutIntent = new Intent(
										"action_exit_app");
								getActivity().sendBroadcast(loginOutIntent);
							}
						}
					}
				});
	}

	private void showMemberVIPView(){
		// The VIP entry button is shown only to users SpaceUtils does not report as VIP members.
		if(SpaceUtils.isMemberVip()){
			vipMember.setVisibility(View.GONE);
		}else{
			vipMember.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Implemented by the host to switch tabs when the contacts tile is tapped outside friend mode.
	 */
	public interface TabChangeListener {
		void onTabChangeListener();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the two registrations in initData, so the subjects drop this fragment once it is
		// destroyed.
		ChangeTabSubject.getInstance().unregisterDataSubject(this);
		PublishDataSubject.getInstance().unRegister(this);
	}

}
