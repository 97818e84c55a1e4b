/*
 * Shows the signed-in user's profile header (avatar, name, school, age, media counts, VIP button)
 * above a pull-to-refresh feed of activity items. refresh() loads page 1 of the feed and the
 * user's profile over HTTP; pulling down calls refresh(), and pulling up calls loadMore() for the
 * next page. The shared mode field tells the feed response handler whether to append the page or
 * replace the list. The fragment registers with four observer subjects in initData and unregisters
 * them in onDestroy, and it refreshes again after a publish, a delete or a user switch.
 */
package cc.xwg.space.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.EventAdapter;
import cc.xwg.space.bean.ActivityBean;
import cc.xwg.space.bean.ActivityInfo;
import cc.xwg.space.bean.LoginBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.ClickLikeObserver;
import cc.xwg.space.observer.ClickLikeSubject;
import cc.xwg.space.observer.DeleteItemObserver;
import cc.xwg.space.observer.DeleteItemSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.detail.ContentDetailActivity;
import cc.xwg.space.ui.netalbum.BlogListActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.netalbum.HonorListActivity;
import cc.xwg.space.ui.netalbum.NetAlbumActivity;
import cc.xwg.space.ui.netalbum.ProducListActivity;
import cc.xwg.space.ui.netalbum.VideoListActivity;
import cc.xwg.space.ui.setting.SettingVipActivity;
import cc.xwg.space.ui.setting.SwitchUserView;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as an observer of publish, delete and like events, so those subjects can call back into
 * this fragment while it is registered.
 */
public class HomeFragment extends BaseFragment implements PublishDataObserver, DeleteItemObserver,
        ClickLikeObserver {
	/**
	 * Request modes. refresh() sets MODE_REFRESH and loadMore() sets MODE_LOADMORE; the feed
	 * response handler reads the mode to decide between appending and replacing.
	 */
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;
	/** 下部列表*/
	private PullToRefreshListView listView;
	/** 每页数量*/
	private int pageCount = 5;
	/** 当前页码*/
	private int pageIndex = 1;
	/** 数据源*/
	private List<ActivityInfo> dataList;
	/** 当前刷新等状态*/
	private int mode;
	/** 切换用户*/
	private ImageView btn_switch_user;
	// 切换用户视图
	private SwitchUserView switchUserView;

	/**
	 * Raw list position of the last tapped row, including the header offset; it is only written to
	 * the log in onClickLike.
	 */
	private int clikcPosition;
	private EventAdapter eventAdapter;
	
	/** 相册等*/
	private RelativeLayout mine_video,mine_photo,mine_works,mine_blog,mine_honour,
	mine_contacts;
	
	/** 顶部数量*/
	private TextView mine_name,mine_school,mine_birthday,mine_photo_text,
	mine_video_text,mine_works_text,mine_blog_text,mine_honour_text,
	mine_contacts_text;
	
	/** 头像*/
	private ImageView mine_image_view;
	/** 开通会员*/
	private Button vipMember;
	
	/**
	 * Profile header inflated in findViews and added to the inner ListView as a header row.
	 */
	private View header;
	/**
	 * ccid of the logged-in user, set by refresh() and passed to the list screens opened from the
	 * header tiles.
	 */
	String user_ccid;
	
	private TextView tvPublishStatus;
	/**
	 * Receives the contacts tile click. setTabChangeListener must be called before that tile is
	 * tapped, because the click handler calls it without a null check.
	 */
	private TabChangeListener tabChangeListener;
	
	public interface TabChangeListener{
		void onTabChangeListener();
	}

	/**
	 * Counts parsed from the login info strings in initHeadData; a count of "0" leaves the value
	 * at 0.
	 */
	private int photo_size=0;
	private int video_size=0;
	private int work_size=0;
	private int blog_size=0;
	private int honour_size=0;

	@Override
	protected int setContentLayout() {
		return R.layout.fragment_home;
	}

	/**
	 * Runs before setListener and initData, since both of those use the views looked up here.
	 */
	@Override
	public void findViews() {
		btn_switch_user = (ImageView) rootView.findViewById(R.id.switch_user);
		listView  = (PullToRefreshListView) rootView.findViewById(R.id.listview_home);
		// The switch-user button is shown only when more than one account is stored; with zero or
		// one it is hidden.
		if(SpaceApplication.getInstance().getMultiUsers() != null && 
				SpaceApplication.getInstance().getMultiUsers().size() > 1){
			btn_switch_user.setVisibility(View.VISIBLE);
		} else {
			btn_switch_user.setVisibility(View.GONE);
		}
		tvPublishStatus = (TextView) rootView.findViewById(R.id.tvPublishTag);
		
		// The header is inflated with the list as parent but not attached, so the inflater only
		// derives layout params; they are replaced below.
		header = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_mine_head, listView, false);
		
		/** 头像*/
		mine_image_view=(ImageView) header.findViewById(R.id.mine_image_view);

		/** 标示*/
		mine_name=(TextView) header.findViewById(R.id.mine_name);
		mine_school=(TextView) header.findViewById(R.id.mine_school);
		mine_birthday=(TextView) header.findViewById(R.id.mine_birthday);

		mine_video=(RelativeLayout) header.findViewById(R.id.mine_video);
		mine_photo=(RelativeLayout) header.findViewById(R.id.mine_photo);
		mine_works=(RelativeLayout) header.findViewById(R.id.mine_works);
		mine_blog=(RelativeLayout) header.findViewById(R.id.mine_blog);
		mine_honour=(RelativeLayout) header.findViewById(R.id.mine_honour);
		mine_contacts=(RelativeLayout) header.findViewById(R.id.mine_contacts);

		mine_photo_text=(TextView) header.findViewById(R.id.mine_photo_text);
		mine_video_text=(TextView) header.findViewById(R.id.mine_video_text);
		mine_works_text=(TextView) header.findViewById(R.id.mine_works_text);
		mine_blog_text=(TextView) header.findViewById(R.id.mine_blog_text);
		mine_honour_text=(TextView) header.findViewById(R.id.mine_honour_text);

		mine_contacts_text=(TextView) header.findViewById(R.id.mine_contacts_text);
		vipMember=(Button) header.findViewById(R.id.vipMember);
		
		// Header rows of a ListView need AbsListView.LayoutParams, so these replace whatever
		// params the inflater derived from the pull-to-refresh wrapper.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(layoutParams);
		ListView lv=listView.getRefreshableView();
		lv.addHeaderView(header);
	}

	@Override
	public void setListener() {
		// Each tap builds a fresh SwitchUserView local to the click; the field with the same name
		// is not used here.
		btn_switch_user.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				final SwitchUserView switchUserView = new SwitchUserView(getActivity());
				switchUserView.setOnChangeUserListener(new SwitchUserView.OnChangeUserListener() {
					public void startChangeForUI() {
					}
					// Once the account switch ends, hides the view and closes the popup, then
					// refresh() reloads the feed and header for the new account.
					public void endChangerForUI() {
						switchUserView.setVisibility(View.GONE);
						PopupWindowUtil.getInstance().dismissPopuWindow();
						LogUtils.error("switch view endChangerForUI context == null:  ", ""+(getActivity()==null));
						refresh();
					}
				});
				switchUserView.initData();
				// The popup is half the display width wide and uses a left-right slide animation.
				PopupWindowUtil.getInstance().showPopwindow(getActivity(), v.getRootView(), switchUserView, DensityUitl.getDisplayWidthHeight()[0] / 2, -1, R.style.AnimationLeftRight,3);
			}
		});
		
		// Starts with pull-down only. The feed handler switches to BOTH when the server total
		// exceeds the loaded count, which turns on pull-up loading.
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			} 
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表前有两个头部视图
				if(dataList.size() >= 1 && position - 2 >= 0 && position - 2 < dataList.size()){
					// Example: position 2 is the first feed row and maps to dataList index 0;
					// positions 0 and 1 are the two headers and fail the range check.
					ActivityInfo activityInfo = dataList.get(position - 2);
					Intent intent = new Intent(getActivity(),ContentDetailActivity.class);
					intent.putExtra("data", ContentInfo.toInfo(activityInfo));
					intent.putExtra("activityInfo", activityInfo);
					intent.putExtra("type", activityInfo.getType());
					intent.putExtra("id", activityInfo.getSource_id());
					intent.putExtra("operateType", "0");
					// The list index, without the header offset, is sent to the detail screen,
					// while clikcPosition keeps the raw position.
					intent.putExtra("position", position-2);
					if(!StringUtil.isEmpty(activityInfo.getVideo())){
						intent.putExtra("url", activityInfo.getVideo());
					}
					LogUtils.error("click position "+(position-2));
					clikcPosition = position;
					
					startActivity(intent);
				}
			}
		});
		
		/** 视频等监听 */
		
		mine_video.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),VideoListActivity.class);
				intent.putExtra("ccid", user_ccid);
				startActivity(intent);
			}
		});
		
		mine_photo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),NetAlbumActivity.class);
				intent.putExtra("isResult", false);
				intent.putExtra("isNew", true);
				intent.putExtra("ccid", user_ccid);
				startActivity(intent);
			}
		});
		
		mine_works.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),ProducListActivity.class);
				intent.putExtra("ccid", user_ccid);
				startActivity(intent);
			}
		});
		
		mine_blog.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),BlogListActivity.class);
				intent.putExtra("ccid", user_ccid);
				startActivity(intent);
			}
		});
		
		mine_honour.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),HonorListActivity.class);
				intent.putExtra("ccid", user_ccid);
				startActivity(intent);
				
			}
		});
		
		mine_contacts.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fails with a null listener if setTabChangeListener was never called.
				tabChangeListener.onTabChangeListener();
			}
		});
		
		/** 开通会员 */
		vipMember.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(), SettingVipActivity.class), 10001);
			}
		});
	}
	/**
	 * The registrations here are paired with the unregistrations in onDestroy. The adapter wraps
	 * dataList directly, so every change to the list must be followed by notifyDataSetChanged.
	 */
	@Override
	public void initData() {
		ChangeTabSubject.getInstance().registerDataSubject(this);
		PublishDataSubject.getInstance().register(this);
		DeleteItemSubject.getInstance().register(this);
		ClickLikeSubject.getInstance().register(this);
		dataList = new ArrayList<ActivityInfo>();
		eventAdapter = new EventAdapter(getActivity(),dataList);
		listView.setAdapter(eventAdapter);
		refresh();
		// Runs after the request has been issued. Cached items are shown only if dataList is still
		// empty, and the first successful refresh response clears them and puts the fresh page in
		// their place.
		initCacheData();
	}
	private void initCacheData(){
		final List<ActivityInfo> listActivity = SpaceUtils.getHomeActivityList();
		if(listActivity != null && listActivity.size() > 0 
				&& dataList.size()==0){
			dataList.addAll(listActivity);
			eventAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Loads one feed page. mPageCount is the page size and currentPage is 1-based. The shared mode
	 * field decides how the response changes dataList.
	 */
	private void getSpaceMediaList(int mPageCount,final int currentPage){

		LoginInfo info = SpaceApplication.getInstance().getLoginInfo();
		String uuid = info.getUuid();
		String user_ccid =  info.getCcid();
		
		final String token = "token"; 
		Context context = getActivity();
		LogUtils.debug("HomeFragment", "------------------------------ context == null:"+(context==null));
		// Falls back to the application context for the handler when the fragment is detached, so
		// the callback still has a context.
		if(context==null){
			context = SpaceApplication.getInstance().getApplicationContext();
		}
		SpaceHttpRequest.getInstance().getAllActivityList(getActivity(), 
				uuid, token, currentPage, mPageCount, 
				new SpaceHttpHandler<ActivityBean>(context,false) {
			
			@Override
			public void onGetDataSuccess(ActivityBean data) {
				// Any empty-state header shown earlier is removed first; the branches below add it
				// back only when the result is empty.
				listView.getRefreshableView().removeHeaderView(initEmptyView);
				listView.onRefreshComplete();
				// Status 1 is a usable result. Each page's items are cached under "homecache"
				// together with their page number.
				if(data.getStatus() == 1){
					SpaceUtils.saveData(data.getList(), "homecache",currentPage);
					if(mode == MODE_LOADMORE){
						// pageIndex moves forward only after a successful load-more, so a failed
						// pull-up retries the same page.
						pageIndex++;
						dataList.addAll(data.getList());
						eventAdapter.notifyDataSetChanged();
					}else{
						// Refresh replaces the list, then shows the empty-state header if the page
						// came back empty. The header is removed before it is added so it never
						// appears twice.
						dataList.clear();
						dataList.addAll(data.getList());
						if(dataList.size()==0){
							listView.getRefreshableView().removeHeaderView(initEmptyView);
							listView.getRefreshableView().addHeaderView(initEmptyView);
						}else{
							listView.getRefreshableView().removeHeaderView(initEmptyView);
						}
						eventAdapter.notifyDataSetChanged();
					}
					// Example: a total of 12 with 10 items loaded allows pull-up; once all 12 are
					// loaded, only pull-down remains.
					if(!hasMore(data, dataList)){
						listView.setMode(Mode.PULL_FROM_START);
					}else{
						listView.setMode(Mode.BOTH);
					}
				}else if(data.getStatus() == -1 && mode==MODE_REFRESH){
					// Status -1 during a refresh empties the list and shows the empty-state
					// header. Any other status only shows the server message as a toast.
					dataList.clear();
					eventAdapter.notifyDataSetChanged();
					listView.getRefreshableView().addHeaderView(initEmptyView);
				}else{
					SpaceUtils.showToast(getActivity(), data.getMessage());
				}
			}
			
			@Override
			public void onNetWorkFailure() {
				// Stops the refresh spinner and removes the empty header after a one-second delay,
				// then lets the base handler report the failure.
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
						listView.getRefreshableView().removeHeaderView(initEmptyView);
					} 
				}, 1000);
				super.onNetWorkFailure();
			}
			
			@Override
			public void onNetWorkTimeOut() {
				// A timeout only stops the spinner after one second; the list and the empty header
				// are left unchanged.
				listView.postDelayed(new Runnable() {
					public void run() {
						listView.onRefreshComplete();
					}
				}, 1000);
				super.onNetWorkTimeOut();
			}
		});
	}
	/**
	 * More pages exist while the server total is larger than the number of items already held.
	 */
	protected boolean hasMore(ActivityBean bean, List<?> list) {
		return (bean.getTotal() > list.size());
	}
	
	/**按条件刷新*/
	private void refresh(){
		mode = MODE_REFRESH;
		pageIndex = 1;
		// With pageIndex reset to 1 this asks for 5 items on page 1.
		getSpaceMediaList(pageCount*pageIndex,1);
		
		// The profile request uses the ccid of whoever is logged in now, so it also covers a user
		// switch.
		user_ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
		
		getUserInfo(user_ccid);
	}
	/**加载更多*/
	private void loadMore(){
		mode = MODE_LOADMORE;
		// Asks for the page after the last one loaded; mode makes the handler append it.
		getSpaceMediaList(pageCount,pageIndex+1);
	}
	/**显示缺省视图*/
	protected View getEmptyView(){
		// Builds an empty-state view whose text comes from getEmptyViewDesc, so a subclass can
		// change only the message.
		View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
		TextView tvDesc = (TextView) emptyView.findViewById(R.id.tvEmptyDesc);
		tvDesc.setText(getEmptyViewDesc());
		return emptyView;
	}
	/**缺省文字设置*/
	protected String getEmptyViewDesc() {
		return "还未发布任何内容!";
	}

	/**
	 * Only writes a log line; the reload after a switch happens in the switch-user callback.
	 */
	@Override
	public void onUserChange() {
		LogUtils.error("switch view onUserChange context == null:  ", ""+(getActivity()==null));
	}
	@Override
	public void startPublishData(Object data) {
	}

	@Override
	public void uploadSuccess(Object data, String urlJson) {

	}

	/**
	 * A successful publish reloads the feed and profile from page 1 so the new item and the counts
	 * show up.
	 */
	@Override
	public void publishSuccess(Object data) {
		refresh();
	}

	/**
	 * A deletion also reloads everything from page 1 rather than removing the row at the given
	 * position.
	 */
	@Override
	public void onDeleteItem(int item) {
		LogUtils.error("item position "+item);
		LogUtils.error("item position size "+dataList.size());
		refresh();
	}

	@Override
	public void publishError(Object data) {

	}
	/**
	 * Slides the view in from one full height of its own above its place, over 500 ms.
	 */
	public TranslateAnimation getPublishShowAnim(){
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation.setDuration(500);
		return translateAnimation;
	}
	/**
	 * Reverse of the show animation, from its place up by one own height, over 1000 ms.
	 */
	private TranslateAnimation getPublishDismissAnim() {
	    TranslateAnimation translateAnimation = new TranslateAnimation(
	        Animation.RELATIVE_TO_SELF, 0.0f,
	        Animation.RELATIVE_TO_SELF, 0.0f,
	        Animation.RELATIVE_TO_SELF, 0.0f,
	        Animation.RELATIVE_TO_SELF, -1f);
	    translateAnimation.setDuration(1000);

	    return translateAnimation;
	  }


	@Override
	public void onClickLike(boolean isLike) {
		LogUtils.debug("------------------- clickpotion"+clikcPosition+" isLike"+isLike);
	}
	@Override
	public void progress(int currIndex, UploadResult currResult,
			int uploadProgress) {
		
	}
	
	
	/**
	 * Fills the header from a LoginInfo. The photo, video and work counts must be non-null decimal
	 * strings, because they are compared with "0" and parsed with Integer.valueOf; blog and honour
	 * counts may also be empty.
	 */
	private void initHeadData(LoginInfo loginInfo){
		String url=loginInfo.getFaceimg();
		ImageLoader.getInstance().displayImage(url, mine_image_view, new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon)
		.showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20))
		.build());
		
		mine_name.setText(loginInfo.getName());
		if(TextUtils.isEmpty(loginInfo.getSchool_name())){
			mine_school.setVisibility(View.GONE);
		}else{
			mine_school.setVisibility(View.VISIBLE);
			mine_school.setText(" "+loginInfo.getSchool_name());
		}
		// getPropetity() must not be null. The birthday only decides whether the age line is
		// visible, and the age value is what gets shown.
		if(TextUtils.isEmpty(loginInfo.getPropetity().getBirthday())){
			
			mine_birthday.setVisibility(View.GONE);
		}else{
			mine_birthday.setVisibility(View.VISIBLE);
			mine_birthday.setText(" "+loginInfo.getAge());
		}
		
		// A zero count shows just the label and a space, so no number appears.
		if(loginInfo.getPhoto_num().equals("0")){
			spannableString(mine_photo_text, "相册 ");
			photo_size=0;
		}else{
			spannableString(mine_photo_text, "相册 "+loginInfo.getPhoto_num());
			photo_size=Integer.valueOf(loginInfo.getPhoto_num());
		}
		
		if(loginInfo.getVideo_num().equals("0")){
			spannableString(mine_video_text, "视频 ");
			video_size=0;
		}else{
			spannableString(mine_video_text, "视频 "+loginInfo.getVideo_num());
			video_size=Integer.valueOf(loginInfo.getVideo_num());
		}
		if(loginInfo.getWork_num().equals("0")){
			spannableString(mine_works_text, "作品 ");
			work_size=0;
		}else{
			spannableString(mine_works_text, "作品 "+loginInfo.getWork_num());
			work_size=Integer.valueOf(loginInfo.getWork_num());
		}
		
		// An empty or "0" blog count is treated the same as zero.
		if(TextUtils.isEmpty(loginInfo.getBlog_num())||loginInfo.getBlog_num().equals("0")){
			spannableString(mine_blog_text, "日志 ");
			blog_size=0;
		}else{
			spannableString(mine_blog_text, "日志 "+loginInfo.getBlog_num());
			blog_size=Integer.valueOf(loginInfo.getBlog_num());
		}
		
		if(TextUtils.isEmpty(loginInfo.getHonor_num())||loginInfo.getHonor_num().equals("0")){
			spannableString(mine_honour_text, "荣誉 ");
			honour_size=0;
		}else{
			spannableString(mine_honour_text, "荣誉 "+loginInfo.getHonor_num());
			honour_size=Integer.valueOf(loginInfo.getHonor_num());
		}
		
		// Updates the VIP button last so it matches the current membership state.
		showMemberVIPView();
		
	}

	private void showMemberVIPView() {
		if(SpaceUtils.isMemberVip()){
				vipMember.setVisibility(View.GONE);
			}else{
				vipMember.setVisibility(View.VISIBLE);
			}
	}
	 /**
	  * Colors everything after the first three characters, which are the two-character label and
	  * its space. For example, in "相册 12" (length 5) span 3..5 covers "12"; for "相册 " the span is
	  * empty.
	  */
	 private void spannableString(TextView textView,String text){
		 SpannableString spannableString = new SpannableString(text);
		 spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4bc8f4)),
				 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		 // Clearing the text and then appending puts the spanned text in place of the old value
		 // instead of adding to it.
		 textView.setText("");
		 textView.append(spannableString);
	 }
	 
	 /**
	  * Fetches the profile for ccid. On success it stores the returned user in the application and
	  * redraws the header.
	  */
	 private void getUserInfo(String ccid) {
			LoginInfo localInfo = SpaceApplication.getInstance().getLoginInfo();
			String uuid = localInfo.getUuid();
			
			Context context = getActivity();
			if(context==null){
				context = SpaceApplication.getInstance().getApplicationContext();
			}
			SpaceHttpRequest.getInstance().getUserInfo(context, uuid,
					ccid, new SpaceHttpHandler<LoginBean>(getActivity(),false) {

						@Override
						public void onGetDataSuccess(LoginBean data) {
							// Stops the pull-to-refresh spinner here as well, since a refresh runs
							// the feed and profile requests side by side.
							listView.onRefreshComplete();
							// The user is stored whenever data is non-null, before the status is
							// checked; the status line below reads data without that null check.
							if(data != null){
								SpaceApplication.getInstance().updateUserInfo(data.getUser());
							}
							if (data.getStatus() == 1) {
								initHeadData(data.getUser());
							} else {
								SpaceUtils.showToast(getActivity(), data.getMessage());
							}
						}

						// Failure and timeout are overridden with empty bodies and do not call
						// super, so the base handler's reaction is skipped and the header keeps
						// its current values.
						@Override
						public void onNetWorkFailure() {
						}

						@Override
						public void onNetWorkTimeOut() {
						}
					});
		}
	 public void setTabChangeListener(TabChangeListener tabChangeListener){
		 this.tabChangeListener=tabChangeListener;
	 }
	 
	 @Override
	public void onResume() {
		super.onResume();
		// Redraws the header from the login info the application already holds, without a network
		// call, so returning to the fragment shows any stored changes at once.
		initHeadData(SpaceApplication.getInstance().getLoginInfo());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from the same four subjects registered in initData, so no callbacks reach
		// this fragment after it is destroyed.
		ChangeTabSubject.getInstance().unregisterDataSubject(this);
		PublishDataSubject.getInstance().unRegister(this);
		DeleteItemSubject.getInstance().unRegister(this);
		ClickLikeSubject.getInstance().unRegister(this);
	}
	
}
