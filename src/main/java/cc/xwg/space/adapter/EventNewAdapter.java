/*
 * Turns a list of ActivityInfo feed entries into list rows and handles the taps on them. getView
 * reuses a recycled row, fills its date header, author, title and a body that depends on the item
 * type (album grid, video thumbnail, or blog text with an icon), then fills the like and comment
 * counters, the liker names and a nested comment list, and attaches click listeners. Like and
 * follow taps send requests through SpaceHttpRequest; on success they update the bean, the row and
 * the ActivityUserSubject or FollowSubject singletons. The constructors measure screen width and
 * separator pixels once. The shared sizeBig field must be set before getQiniuImageUrl reads it.
 */
package cc.xwg.space.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.ActivityInfo;
import cc.xwg.space.bean.ActivityLikeUser;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.LikeAutoBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ActivityUserSubject;
import cc.xwg.space.observer.FollowSubject;
import cc.xwg.space.ui.detail.CommentActivity;
import cc.xwg.space.ui.home.ViewImageActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EventNewAdapter extends BaseAdapter {
	/**
	 * The Activity is used to inflate rows, read resources, start screens and construct the HTTP
	 * handlers.
	 */
	Activity context;
	/**
	 * Held by reference, not copied. Every lookup in getView, initDateView and listItem reads it
	 * by position.
	 */
	List<ActivityInfo> activityList;
	/**
	 * When true, avatar and name are hidden and their taps return early. Nothing in this adapter
	 * makes them visible again on a recycled row.
	 */
	private boolean isMine = false;
	private boolean isShowFollow = false;
	/**
	 * Defaults to true. Decides on every bind whether the date header block is visible.
	 */
	private boolean isShowHeadView = true;
	/**
	 * One options object shared by every ImageLoader call here. The same placeholder is used while
	 * loading, for an empty URI and on failure, and images are cached in memory and on disk.
	 */
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center)
			.showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * Sent with the position in like notifications to ActivityUserSubject. It stays 0 unless the
	 * four-argument constructor is used.
	 */
	private int activity_type;

	/**
	 * Field initializers run before this body, so separate_dp is already 1 when it is converted to
	 * pixels. Both separate_px and screen_width must be set before showAlbumImage computes grid
	 * cell sizes.
	 */
	public EventNewAdapter(Activity context, List<ActivityInfo> activityList) {
		this.context = context;
		this.activityList = activityList;
		separate_px = DensityUitl.dip2px(context, separate_dp);

		getDisplayWidthHeight(context);
	}

	/**
	 * Same setup as the two-argument form, plus control over the date header.
	 */
	public EventNewAdapter(Activity context,
			List<ActivityInfo> activityList, boolean isShowHeadView) {
		this.context = context;
		this.activityList = activityList;
		separate_px = DensityUitl.dip2px(context, separate_dp);

		getDisplayWidthHeight(context);

		this.isShowHeadView = isShowHeadView;
	}

	/**
	 * Unlike the other overloads, this one measures density and display through the application
	 * context instead of the Activity.
	 */
	public EventNewAdapter(Activity context,
			List<ActivityInfo> activityList, boolean isShowHeadView, int activity_type) {
		this.context = context;
		this.activityList = activityList;
		separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);

		getDisplayWidthHeight(SpaceApplication.getInstance().getApplicationContext());

		this.activity_type = activity_type;
		this.isShowHeadView = isShowHeadView;
	}

	/**
	 * Replaces the backing list without refreshing. The caller still has to call
	 * notifyDataSetChanged for the ListView to redraw.
	 */
	public void setDataList(List<ActivityInfo> activityList) {
		this.activityList = activityList;
	}

	public void setIsMine(boolean isMine) {
		this.isMine = isMine;
	}
	
	public void setShowFollow(boolean isShowFollow) {
		this.isShowFollow = isShowFollow;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so getView is never asked for a position.
		if (activityList == null || activityList.size() <= 0) {
			return 0;
		}
		return activityList.size();
	}

	@Override
	public ActivityInfo getItem(int position) {
		// Returns null only for a null or empty list. An out-of-range position on a non-empty list
		// still throws from List.get.
		if (activityList == null || activityList.size() <= 0) {
			return null;
		}
		return activityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row runs the findViewById lookups. The holder is stored as the
		// view's tag so recycled rows skip them.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_space_home_new, null);
			holder.riv_icon = (ImageView) convertView
					.findViewById(R.id.riv_icon);
			holder.space_type = (ImageView) convertView
					.findViewById(R.id.space_type);
			holder.add_follow = (ImageView) convertView
					.findViewById(R.id.add_follow);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.video_surfaceview = (ImageView) convertView
					.findViewById(R.id.video_surfaceview);
			holder.video_view = (RelativeLayout) convertView
					.findViewById(R.id.video_view);
			holder.layout_blog = (RelativeLayout) convertView
					.findViewById(R.id.layout_blog);
			holder.blogIcon = (ImageView) convertView
					.findViewById(R.id.blog_icon);
			holder.blogContent = (TextView) convertView
					.findViewById(R.id.blog_content);
			holder.home_forward = convertView.findViewById(R.id.home_forward);
			holder.home_praise = convertView.findViewById(R.id.home_praise);
			holder.home_comment = convertView.findViewById(R.id.home_comment);
			holder.msgCount = (TextView) convertView.findViewById(R.id.msgCount);
			holder.praiseCount = (TextView) convertView
					.findViewById(R.id.praiseCount);
			holder.heart = (ImageView) convertView.findViewById(R.id.heart);
			holder.comment = (ImageView) convertView.findViewById(R.id.comment);

			// -----相册-----
			holder.dif_view = convertView.findViewById(R.id.dif_view);
			holder.dif_nine = convertView.findViewById(R.id.dif_nine);
			holder.layout_image = (LinearLayout) convertView.findViewById(R.id.layout_image);
			holder.iv_nine_one = (ImageView) convertView.findViewById(R.id.iv_nine_one);
			holder.iv_nine_two = (ImageView) convertView.findViewById(R.id.iv_nine_two);
			holder.iv_nine_three = (ImageView) convertView.findViewById(R.id.iv_nine_three);
			holder.iv_nine_four = (ImageView) convertView.findViewById(R.id.iv_nine_four);
			holder.iv_nine_five = (ImageView) convertView.findViewById(R.id.iv_nine_five);
			holder.iv_nine_six = (ImageView) convertView.findViewById(R.id.iv_nine_six);
			holder.iv_nine_seven = (ImageView) convertView.findViewById(R.id.iv_nine_seven);
			holder.iv_nine_eight = (ImageView) convertView.findViewById(R.id.iv_nine_eight);
			holder.iv_nine_nine = (ImageView) convertView.findViewById(R.id.iv_nine_nine);

			// 日期
			holder.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			holder.tvYear = (TextView) convertView.findViewById(R.id.tvYear);

			holder.layout_likes = (LinearLayout) convertView.findViewById(R.id.layout_likes);
			holder.like_users = (TextView) convertView.findViewById(R.id.like_users);
			holder.layout_comments = (LinearLayout) convertView.findViewById(R.id.layout_comments);
			holder.listview_comment = (MyListView) convertView.findViewById(R.id.listview_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind because a recycled row keeps whatever visibility its previous item
		// left.
		if (isShowHeadView) {
			holder.layout_head.setVisibility(View.VISIBLE);
		} else {
			holder.layout_head.setVisibility(View.GONE);
		}

		if (isMine) {
			holder.riv_icon.setVisibility(View.GONE);
			holder.name.setVisibility(View.GONE);
		}
		// The list is read directly here, so position must be below the current list size.
		final ActivityInfo bean = activityList.get(position);
		ImageLoader.getInstance().displayImage(bean.getFaceimg(),
				holder.riv_icon, displayImageOptions);
		holder.name.setText(bean.getRealname());

		// The date header compares this item with the one before it, so it depends on list order.
		initDateView(position, holder);
		
		if (TextUtils.isEmpty(bean.getTitle())) {
			holder.title.setVisibility(View.GONE);
		} else {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(bean.getTitle());
		}
		
		// Only an is_like of exactly "1" shows the filled heart. Null, empty or any other value
		// shows the empty one.
		if(!StringUtil.isEmpty(bean.getIs_like()) && bean.getIs_like().equals("1")){
			holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.like_3));
		}else{
			holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.like_1));
		}
		
		// The type is compared after lowercasing, so "Album" and "album" both match. The type must
		// not be null. Any type other than album or video falls through to the blog layout.
		if (bean.getType().toLowerCase().equals("album")) {
			holder.video_surfaceview.setVisibility(View.GONE);
			holder.video_view.setVisibility(View.GONE);
			holder.layout_blog.setVisibility(View.GONE);
			holder.dif_view.setVisibility(View.VISIBLE);
			List<String> photoList = bean.getPhoto();
			// When the parsed photo list is missing or empty, the photos JSON string is parsed
			// with Gson into a list of URLs.
			if (photoList == null || (photoList != null && photoList.size() == 0)) {
				if (!StringUtil.isEmpty(bean.getPhotos())) {
					photoList = new Gson().fromJson(bean.getPhotos(), 
							new TypeToken<List<String>>(){}.getType());
				}
			}
			
			// Passing null with count 0 makes showAlbumImage hide the grid. This matters for a
			// recycled row that showed photos before.
			if (photoList != null && photoList.size()>0) {
				showAlbumImage(holder,photoList.size(),photoList);
			}else{
				showAlbumImage(holder,0,null);
			}
		} else if (bean.getType().toLowerCase().equals("video")) {
			holder.video_surfaceview.setVisibility(View.VISIBLE);
			holder.video_view.setVisibility(View.VISIBLE);
			holder.layout_blog.setVisibility(View.GONE);
			holder.dif_view.setVisibility(View.GONE);

			// The thumbnail side is the screen width minus half of the dp_208 dimension. The cast
			// applies before the integer division: with width 1080 and a dimension of 625.0 px,
			// 625 / 2 = 312, giving sizeBig 768.
			sizeBig = screen_width;
			sizeBig -= (int) context.getResources().getDimension(R.dimen.dp_208)/2;
			
			// The square layout size and the requested image size both come from sizeBig, so the
			// view and the image match.
			setLayoutParams(holder.video_surfaceview, sizeBig, sizeBig);
			String url = getQiniuImageUrl(bean.getThumb(), 1, 1);
			ImageLoader.getInstance().displayImage(url, holder.video_surfaceview,displayImageOptions);
		} else {
			holder.video_surfaceview.setVisibility(View.GONE);
			holder.video_view.setVisibility(View.GONE);
			holder.layout_blog.setVisibility(View.VISIBLE);
			holder.dif_view.setVisibility(View.GONE);
			// The blog icon shows only the first photo. A null list, an empty list or an empty
			// first URL hides it.
			if (bean.getPhoto() == null || bean.getPhoto().size() == 0 || TextUtils.isEmpty(bean.getPhoto().get(0))) {
				holder.blogIcon.setVisibility(View.GONE);
			} else {
				holder.blogIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(bean.getPhoto().get(0),
						holder.blogIcon, displayImageOptions);
			}
			holder.blogContent.setText(bean.getContent());
		}

		// These run on every bind, so counters, liker names and comment lists are rebuilt for the
		// current bean. setListener runs last and replaces listeners left by the row's previous
		// item.
		initPraisetView(holder, bean);
		initCommentView(holder, bean);
		initPraiseListView(holder,bean);
		initCommentListView(holder,bean);
		setListener(holder, bean, position);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	private void setListener(final ViewHolder holder, final ActivityInfo bean, final int position) {
		setImageListener(holder, bean);
		holder.home_forward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.debug(bean.getTitle());
				LogUtils.debug(bean.getShare_url());
				String shareTitle = bean.getTitle();
			}
		});

		// A can_follow of 0 means the author is already followed, so the unfollow icon is shown. A
		// tap calls the matching request; any value other than 0 or 1 makes the tap do nothing.
		holder.add_follow.setImageResource(bean.getCan_follow() == 0 ? R.drawable.unfollow : R.drawable.add_follow);
		holder.add_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean.getCan_follow() == 1) {
					addFollow(holder, bean);
				} else if (bean.getCan_follow() == 0) {
					unFollow(holder, bean);
				}
			}
		});

		// If activity_id is empty, it is filled from _id before the request, so later taps and the
		// comment screen use the same id. The request sends the login uuid, "0", the id and the
		// user's real name.
		holder.home_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
				if(StringUtil.isEmpty(bean.getActivity_id())){
					bean.setActivity_id(bean._id);
				}
				String id = bean.getActivity_id();
				final String username = SpaceApplication.getInstance().getLoginInfo().getRealname();
				LogUtils.error("adapter id:"+id);
				SpaceHttpRequest.getInstance().likeAuto(context,uuid, "0", id, username, new SpaceHttpHandler<LikeAutoBean>(context, false) {
					@Override
					public void onGetDataSuccess(LikeAutoBean result) {
						if(result.getStatus() == 1){
							// A non-numeric like_num leaves likeCount at 0 after the stack trace
							// is printed.
							int likeCount = 0;
							try {
								likeCount = Integer.valueOf(bean.getLike_num());
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							
							// An action of "on" means the item is now liked. The new state is
							// saved in preferences under source_id, and ActivityUserSubject
							// receives a copy built by SpaceUtils with like type 1, or 2 for an
							// unlike.
							if(result.getAction().equals("on")){
								holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.like_3));
								SharedPrefrenceUtil.getInstance(context).saveBoolean(bean.getSource_id(), true);
								ActivityInfo interActivityBean = SpaceUtils.getActivityInfoByLikeType(bean, 1);
								//通知其他页面
								ActivityUserSubject.getInstance().clickItem(activity_type, position, interActivityBean);
							} else{
								holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.like_1));
								SharedPrefrenceUtil.getInstance(context).saveBoolean(bean.getSource_id(), false);
								ActivityInfo interActivityBean = SpaceUtils.getActivityInfoByLikeType(bean, 2);
								//通知其他页面
								ActivityUserSubject.getInstance().clickItem(activity_type, position, interActivityBean);
							}
							
							// The counters follow the preference just saved, read back with a
							// default of true. Trace with is_like "1", like_num "5" and action
							// "off": the preference reads false, so like_num becomes "4" and the
							// list entry is updated too.
							if("0".equals(bean.getIs_like())){
								if (SharedPrefrenceUtil.getInstance(context).getBoolean(bean.getSource_id(), true)) {
									bean.setIs_like("1");
									bean.setLike_num((++likeCount)+"");
									// listItem usually returns the same object as bean, since bean
									// came from the list at this position. It differs only if the
									// list was replaced and the entry now has another source_id.
									listItem(position, bean).setLike_num(likeCount+"");
									initPraisetView(holder,bean);
								} else {
									// When the item had not been liked before and the preference
									// reads false, the count is reset to "0" rather than
									// decremented.
									bean.setIs_like("0");
									bean.setLike_num("0");
									holder.praiseCount.setText("赞");
									initPraisetView(holder,bean);
								}
							}else{
								if (SharedPrefrenceUtil.getInstance(context).getBoolean(bean.getSource_id(), true)) {
									listItem(position, bean).setIs_like("1");//更新外面数据
									bean.setIs_like("1");//更新点赞title
									bean.setLike_num((++likeCount)+"");//点赞数+1
									listItem(position, bean).setLike_num(likeCount+"");
									initPraisetView(holder,bean);
								}else{
									listItem(position, bean).setIs_like("0");
									bean.setIs_like("0");
									bean.setLike_num((--likeCount)+"");
									listItem(position, bean).setLike_num(likeCount+"");
									if(likeCount == 0){
										holder.praiseCount.setText(" 赞");
										initPraisetView(holder,bean);
									}else{
										initPraisetView(holder,bean);
									}
								}
							}
						}else{
							// Any status other than 1 opens DialogNewActivity with the server's
							// message. Bean and views are left unchanged.
							DialogNewActivity.actionStart(context,result.getMessage());
						}
					}
				});
			}
		});

		holder.home_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CommentActivity.class);
				intent.putExtra("operateType", "1");
				// The comment screen is opened with the item's activity_id (the id its likes use)
				// and an operateType of "1".
				intent.putExtra("id", bean.getActivity_id());

				context.startActivity(intent);
			}
		});

		// Avatar and name taps only log, and are ignored entirely when isMine is set.
		holder.riv_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isMine) {
					return;
				}
				LogUtils.debug("click head");
			}
		});
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isMine) {
					return;
				}
				LogUtils.debug("click head");
			}
		});
		
	}

	/**
	 * Sends the logged-in uuid and the author's ccid. Only the success callback is overridden
	 * here: it switches the icon, marks can_follow 0 so the next tap unfollows, and tells
	 * FollowSubject about the ccid.
	 */
	private void addFollow(final ViewHolder holder, final ActivityInfo bean) {
		String selfUuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String targetCcid = bean.getCcid();
		SpaceHttpRequest.getInstance().addFollow(context, selfUuid, targetCcid, new SpaceHttpHandler<BaseBean>(context, false) {
			
			@Override
			public void onGetDataSuccess(BaseBean result) {
				holder.add_follow.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.unfollow));
				bean.setCan_follow(0);
				FollowSubject.getInstance().addFollow(bean.getCcid());
			}
		});
	}
	
	/**
	 * Mirror of addFollow. On success the icon returns to add_follow, can_follow becomes 1 and
	 * FollowSubject drops the ccid.
	 */
	private void unFollow(final ViewHolder holder, final ActivityInfo bean) {
		String selfUuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String targetCcid = bean.getCcid();
		SpaceHttpRequest.getInstance().removeFollow(context, selfUuid, targetCcid, new SpaceHttpHandler<BaseBean>(context, false) {
			
			@Override
			public void onGetDataSuccess(BaseBean result) {
				holder.add_follow.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.add_follow));
				bean.setCan_follow(1);
				FollowSubject.getInstance().removeFollow(bean.getCcid());
			}
		});
	}
	
	/**
	 * Type matching here is case-sensitive, unlike getView. An unknown type yields an empty
	 * string. The Album branch reads the photo list size, so that list must be non-null.
	 */
	private String getShareTitle(ActivityInfo bean) {
		String shareTitle = "";
		if (bean.getType().equals("Blog")) {
			shareTitle = bean.getRealname() + "的日志" ;
		}
		if (bean.getType().equals("Work")) {
			shareTitle = bean.getRealname() + "的专辑《" + bean.getTitle() + "》";
		} 
		if (bean.getType().equals("Honor")) {
			shareTitle = bean.getRealname() + "的荣誉《" + bean.getTitle() + "》";
		}
		if (bean.getType().equals("Album")) {
			shareTitle = bean.getRealname() + "的" + bean.getPhoto().size() + "张照片";
		}
		if (bean.getType().equals("Video")) {
			shareTitle = bean.getRealname() + "的视频";
		}
		if (bean.getType().equals("Photo")) {
			shareTitle = bean.getRealname() + "的照片";
		}
		return shareTitle;
	}
	
	/**
	 * For Blog, Work and Honor the summary is used, with a name-based fallback when it is empty.
	 * Album, Video and Photo get fixed text, Album including the photo count.
	 */
	private String getShareContent(ActivityInfo bean) {
		String shareContent = "";
		if (bean.getType().equals("Blog")) {
			shareContent = bean.getSummary();
			if (TextUtils.isEmpty(shareContent)) {
				shareContent = bean.getRealname() + "的日志";
			}
		}
		if (bean.getType().equals("Work")) {
			shareContent = bean.getSummary(); 
			if (TextUtils.isEmpty(shareContent)) {
				shareContent = bean.getRealname()+ "的专辑";
			}
		} 
		if (bean.getType().equals("Honor")) {
			shareContent = bean.getSummary(); 
			if (TextUtils.isEmpty(shareContent)) {
				shareContent = bean.getRealname()+ "的荣誉";
			}
		}
		if (bean.getType().equals("Album")) {
			shareContent = "这" + bean.getPhoto().size() + "张照片十分精彩，分享给你看看";
		}
		if (bean.getType().equals("Video")) {
			shareContent = "这段视频十分精彩，分享给你看看";
		}
		if (bean.getType().equals("Photo")) {
			shareContent = "这张照片十分精彩，分享给你看看";
		}
		return shareContent;
	}
	
	/**
	 * Returns the first photo URL, or an empty string when the list is empty. The photo list
	 * itself must be non-null.
	 */
	private String getShareImage(ActivityInfo bean) {
		String shareImage = "";
		if (bean.getPhoto().size() > 0) {
			shareImage = bean.getPhoto().get(0);
		}
		return shareImage;
	}

	/**
	 * Caches the child views of one inflated item_space_home_new row. A recycled row's holder is
	 * rebound to each new item.
	 */
	static class ViewHolder {
		ImageView add_follow;
		ImageView riv_icon;
		ImageView space_type;
		TextView name;
		TextView time;
		TextView title;
		TextView address;
		ImageView video_surfaceview;
		RelativeLayout video_view;
		RelativeLayout layout_blog;
		ImageView blogIcon;
		TextView blogContent;
		View home_forward;
		View home_praise;
		View home_comment;
		TextView msgCount;
		TextView praiseCount;
		ImageView heart;
		ImageView comment;

		// -----相册-----
		View dif_view;
		View dif_nine;
		public LinearLayout layout_image;
		ImageView iv_nine_one;
		ImageView iv_nine_two;
		ImageView iv_nine_three;
		ImageView iv_nine_four;
		ImageView iv_nine_five;
		ImageView iv_nine_six;
		ImageView iv_nine_seven;
		ImageView iv_nine_eight;
		ImageView iv_nine_nine;

		// 日期
		private LinearLayout layout_head;

		public TextView tvDay;
		public TextView tvMonth;
		public TextView tvYear;

		public LinearLayout layout_likes;
		public TextView like_users;
		public LinearLayout layout_comments;
		public MyListView listview_comment;
	}

	private void showAlbumImage(ViewHolder holder,int count,List<String> count_list) {
		// The grid is hidden before the empty check, so an album with no photos leaves no stale
		// grid from a recycled row.
		holder.dif_nine.setVisibility(View.GONE);
		// 没有图片时不显示九宫格
		if (count_list == null || count_list.size() == 0) {
			return;
		}
			holder.dif_nine.setVisibility(View.VISIBLE);
			// Three square cells share the width after two separators. With width 1080 and
			// separate_px 3: (1080 - 6) / 3 = 358.
			sizeBig = (screen_width - (separate_px * 2)) / 3;
			// A recycled row may have kept a horizontal scroll offset, so it is reset to the
			// start.
			holder.layout_image.setScrollX(0);
			// Shows the first N slots and hides the rest for sizes 1 to 9. Other sizes match no
			// case and keep the previous visibilities.
			switch (count_list.size()) {
			case 1:
				holder.iv_nine_one.setVisibility(View.VISIBLE);
				holder.iv_nine_two.setVisibility(View.GONE);
				holder.iv_nine_three.setVisibility(View.GONE);

				holder.iv_nine_four.setVisibility(View.GONE);
				holder.iv_nine_five.setVisibility(View.GONE);
				holder.iv_nine_six.setVisibility(View.GONE);

				holder.iv_nine_seven.setVisibility(View.GONE);
				holder.iv_nine_eight.setVisibility(View.GONE);
				holder.iv_nine_nine.setVisibility(View.GONE);
				break;

			case 2:
				holder.iv_nine_one.setVisibility(View.VISIBLE);
				holder.iv_nine_two.setVisibility(View.VISIBLE);
				holder.iv_nine_three.setVisibility(View.GONE);

				holder.iv_nine_four.setVisibility(View.GONE);
				holder.iv_nine_five.setVisibility(View.GONE);
				holder.iv_nine_six.setVisibility(View.GONE);

				holder.iv_nine_seven.setVisibility(View.GONE);
				holder.iv_nine_eight.setVisibility(View.GONE);
				holder.iv_nine_nine.setVisibility(View.GONE);
				break;

			case 3:
				holder.iv_nine_one.setVisibility(View.VISIBLE);
				holder.iv_nine_two.setVisibility(View.VISIBLE);
				holder.iv_nine_three.setVisibility(View.VISIBLE);

				holder.iv_nine_four.setVisibility(View.GONE);
				holder.iv_nine_five.setVisibility(View.GONE);
				holder.iv_nine_six.setVisibility(View.GONE);

				holder.iv_nine_seven.setVisibility(View.GONE);
				holder.iv_nine_eight.setVisibility(View.GONE);
				holder.iv_nine_nine.setVisibility(View.GONE);
				break;

			case 4:
				holder.iv_nine_one.setVisibility(View.VISIBLE);
				holder.iv_nine_two.setVisibility(View.VISIBLE);
				holder.iv_nine_three.setVisibility(View.VISIBLE);

				holder.iv_nine_four.setVisibility(View.VISIBLE);
				holder.iv_nine_five.setVisibility(View.GONE);
				holder.iv_nine_six.setVisibility(View.GONE);

				holder.iv_nine_seven.setVisibility(View.GONE);
				holder.iv_nine_eight.setVisibility(View.GONE);
				holder.iv_nine_nine.setVisibility(View.GONE);
				break;

			case 5:
				holder.iv_nine_one.setVisibility(View.VISIBLE);
				holder.iv_nine_two.setVisibility(View.VISIBLE);
				holder.iv_nine_three.setVisibility(View.VISIBLE);

				holder.iv_nine_four.setVisibility(View.VISIBLE);
				holder.iv_nine_five.setVisibility(View.VISIBLE);
				holder.iv_nine_six.setVisibility(View.GONE);

				holder.iv_nine_seven.setVisibility(View.GONE);
				holder.iv_nine_eight.setVisibility(View.GONE);
				holder.iv_nine_nine.setVisibility(View.GONE);
				break;

			case 6:
				holder.iv_nine_one.setVisibility(View.VISIBLE);
				holder.iv_nine_two.setVisibility(View.VISIBLE);
				holder.iv_nine_three.setVisibility(View.VISIBLE);

				holder.iv_nine_four.setVisibility(View.VISIBLE);
				holder.iv_nine_five.setVisibility(View.VISIBLE);
				holder.iv_nine_six.setVisibility(View.VISIBLE);

				holder.iv_nine_seven.setVisibility(View.GONE);
				holder.iv_nine_eight.setVisibility(View.GONE);
				holder.iv_nine_nine.setVisibility(View.GONE);
				break;

			case 7:
				holder.iv_nine_one.setVisibility(View.VISIBLE);
				holder.iv_nine_two.setVisibility(View.VISIBLE);
				holder.iv_nine_three.setVisibility(View.VISIBLE);

				holder.iv_nine_four.setVisibility(View.VISIBLE);
				holder.iv_nine_five.setVisibility(View.VISIBLE);
				holder.iv_nine_six.setVisibility(View.VISIBLE);

				holder.iv_nine_seven.setVisibility(View.VISIBLE);
				holder.iv_nine_eight.setVisibility(View.GONE);
				holder.iv_nine_nine.setVisibility(View.GONE);
				break;

			case 8:
				holder.iv_nine_one.setVisibility(View.VISIBLE);
				holder.iv_nine_two.setVisibility(View.VISIBLE);
				holder.iv_nine_three.setVisibility(View.VISIBLE);

				holder.iv_nine_four.setVisibility(View.VISIBLE);
				holder.iv_nine_five.setVisibility(View.VISIBLE);
				holder.iv_nine_six.setVisibility(View.VISIBLE);

				holder.iv_nine_seven.setVisibility(View.VISIBLE);
				holder.iv_nine_eight.setVisibility(View.VISIBLE);
				holder.iv_nine_nine.setVisibility(View.GONE);
				break;

			case 9:
				holder.iv_nine_one.setVisibility(View.VISIBLE);
				holder.iv_nine_two.setVisibility(View.VISIBLE);
				holder.iv_nine_three.setVisibility(View.VISIBLE);

				holder.iv_nine_four.setVisibility(View.VISIBLE);
				holder.iv_nine_five.setVisibility(View.VISIBLE);
				holder.iv_nine_six.setVisibility(View.VISIBLE);

				holder.iv_nine_seven.setVisibility(View.VISIBLE);
				holder.iv_nine_eight.setVisibility(View.VISIBLE);
				holder.iv_nine_nine.setVisibility(View.VISIBLE);
				break;
			}
			
			// On pass i, every slot from 0 to i is loaded, so after the last pass slots 0 to size
			// minus 1 all hold their images. Type 9 ignores photoNum and requests a sizeBig
			// square, which is set just above.
			for (int i = 0; i < count_list.size(); i++) {
				if (i >= 0) {
					String url = getQiniuImageUrl(count_list.get(0), 9, 0);
					ImageLoader.getInstance().displayImage(url, holder.iv_nine_one, displayImageOptions);
				}

				if (i >= 1) {
					String url2 = getQiniuImageUrl(count_list.get(1), 9, 1);
					ImageLoader.getInstance().displayImage(url2, holder.iv_nine_two, displayImageOptions);
				}

				if (i >= 2) {
					String url3 = getQiniuImageUrl(count_list.get(2), 9, 2);
					ImageLoader.getInstance().displayImage(url3, holder.iv_nine_three, displayImageOptions);
				}

				if (i >= 3) {
					String url4 = getQiniuImageUrl(count_list.get(3), 9, 3);
					ImageLoader.getInstance().displayImage(url4, holder.iv_nine_four, displayImageOptions);
				}

				if (i >= 4) {
					String url5 = getQiniuImageUrl(count_list.get(4), 9, 4);
					ImageLoader.getInstance().displayImage(url5, holder.iv_nine_five, displayImageOptions);
				}

				if (i >= 5) {
					String url6 = getQiniuImageUrl(count_list.get(5), 9, 5);
					ImageLoader.getInstance().displayImage(url6, holder.iv_nine_six, displayImageOptions);
				}

				if (i >= 6) {
					String url7 = getQiniuImageUrl(count_list.get(6), 9, 6);
					ImageLoader.getInstance().displayImage(url7, holder.iv_nine_seven, displayImageOptions);
				}

				if (i >= 7) {
					String url8 = getQiniuImageUrl(count_list.get(7), 9, 7);
					ImageLoader.getInstance().displayImage(url8, holder.iv_nine_eight, displayImageOptions);
				}

				if (i >= 8) {
					String url9 = getQiniuImageUrl(count_list.get(8), 9, 8);
					ImageLoader.getInstance().displayImage(url9, holder.iv_nine_nine, displayImageOptions);
				}

			}
	}

	/**
	 * Width of the gap between grid cells, in dp. The constructors convert it into separate_px.
	 */
	private int separate_dp = 1;// 分割线dp大小
	private int separate_px;// 分割线px大小

	/**
	 * Side length in pixels shared across rows. The video path and showAlbumImage overwrite it
	 * during each bind, and getQiniuImageUrl reads whatever value was set last.
	 */
	private int sizeBig;
	private int sizeBigger;

	/**
	 * Filled once in the constructors and never refreshed, so a later rotation does not change it.
	 */
	private int screen_width;// 手机屏幕宽px

	/**
	 * Takes screen_width from Display.getWidth of the default display, in raw pixels.
	 */
	public void getDisplayWidthHeight(Context context){
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		wm.getDefaultDisplay().getMetrics(metrics);
		screen_width = display.getWidth();
        Log.i("DynamicAdapter", "手机宽度" + screen_width);
	}

	/**
	 * @param url 链接
	 * @param type 显示方式: 单图片/视频, 九宫格, 照片列表, 照片预览
	 * @param photoNum 图片的顺序
	 * @return
	 */
	public String getQiniuImageUrl(String url, int type, int photoNum) {
		// Type 0, photoNum values not listed under a type, and unknown types all return the url
		// unchanged. The other types call ImageUtils.getQiNiuAppointSizeUrl with a mode of 0 or 1
		// and a size built from sizeBig or sizeBigger. Only types 1 and 9 are called in this
		// adapter.
		String qiniuUrl = url;
		switch (type) {
		case 0:
			break;

		case 1://单张,视频
			qiniuUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 0, sizeBig, sizeBig, false);
			break;

		case 2://照片预览
			qiniuUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 0, sizeBig, sizeBigger, false);
			break;

		case 3://照片列表
			// Types 3 to 8 count photoNum from 1, whereas the grid code passes 0-based indices
			// with type 9.
			if (photoNum == 1) {// 每条列表第一张图片
				qiniuUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
			} else {// 其他
				if (photoNum == 2 || photoNum == 3) {
					qiniuUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
				}
			}
			break;

		case 4:
			qiniuUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
			break;

		case 5:
			if (photoNum == 1) {
				qiniuUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBigger, sizeBigger, false);
			} else {
				if (photoNum == 2) {
					qiniuUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
				} else {
					if (photoNum == 3 || photoNum == 4 || photoNum == 5) {
						qiniuUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
					}
				}
			}
			break;

		case 6:
			if (photoNum == 1 || photoNum == 2 || photoNum == 3) {
				qiniuUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
			} else {
				if (photoNum == 4 || photoNum == 5 || photoNum == 6) {
					qiniuUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
				}
			}
			break;

		case 7:
			if (photoNum == 1 || photoNum == 2) {
				qiniuUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
			} else {
				if (photoNum == 3 || photoNum == 4
						|| photoNum == 5 || photoNum == 6
						|| photoNum == 7) {
					qiniuUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
				}
			}
			break;

		case 8:
			if (photoNum == 1) {
				qiniuUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
			} else {
				if (photoNum == 2 || photoNum == 3 || photoNum == 4
						|| photoNum == 5 || photoNum == 6
						|| photoNum == 7 || photoNum == 8) {
					qiniuUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
				}
			}
			break;

		case 9://九宫格方形
			qiniuUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
			break;
		}
		return qiniuUrl;
	}

	/**
	 * The view must already have layout params, which a view inflated from XML does. Reapplying
	 * them triggers a new layout with the given pixel size.
	 */
	private void setLayoutParams(ImageView imageView, int w, int h) {
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		layoutParams.width = w;
		layoutParams.height = h;
		imageView.setLayoutParams(layoutParams);
	}

	/**
	 * Uses the same fallback as getView. Returns null when both sources are empty. The cast needs
	 * the bean's own list to be an ArrayList; Gson already gives an ArrayList for a List of
	 * String.
	 */
	private ArrayList<String> getPhotos(ActivityInfo bean) {
		List<String> photoList = bean.getPhoto();
		if (photoList == null || (photoList != null && photoList.size() == 0)) {
			if (!StringUtil.isEmpty(bean.getPhotos())) {
				photoList = new Gson().fromJson(bean.getPhotos(), 
						new TypeToken<List<String>>(){}.getType());
			}
		}
		ArrayList<String> photoUrlList = (ArrayList<String>) photoList;
		return photoUrlList;
	}

	/**
	 * Returns the list entry at this position only if its source_id still matches the bean.
	 * Otherwise the bean itself is returned, so updates never land on an unrelated item.
	 */
	private ActivityInfo listItem(int position, ActivityInfo bean) {
		if (activityList != null && position >= 0 && position < activityList.size()
				&& TextUtils.equals(activityList.get(position).getSource_id(), bean.getSource_id())) {
			return activityList.get(position);
		}
		return bean;
	}

	/**
	 * Each grid slot opens ViewImageActivity with its 0-based index and the full photo list. The
	 * list is rebuilt from the bean on every tap.
	 */
	private void setImageListener(ViewHolder holder, final ActivityInfo bean) {
		holder.iv_nine_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context, ViewImageActivity.class);
				mIntent.putExtra("position", 0);
				mIntent.putStringArrayListExtra("image", getPhotos(bean));
				context.startActivity(mIntent);
			}
		});

		holder.iv_nine_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context, ViewImageActivity.class);
				mIntent.putExtra("position", 1);
				mIntent.putStringArrayListExtra("image", getPhotos(bean));
				context.startActivity(mIntent);
			}
		});

		holder.iv_nine_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context, ViewImageActivity.class);
				mIntent.putExtra("position", 2);
				mIntent.putStringArrayListExtra("image", getPhotos(bean));
				context.startActivity(mIntent);
			}
		});

		holder.iv_nine_four.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context, ViewImageActivity.class);
				mIntent.putExtra("position", 3);
				mIntent.putStringArrayListExtra("image", getPhotos(bean));
				context.startActivity(mIntent);
			}
		});

		holder.iv_nine_five.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context, ViewImageActivity.class);
				mIntent.putExtra("position", 4);
				mIntent.putStringArrayListExtra("image", getPhotos(bean));
				context.startActivity(mIntent);
			}
		});

		holder.iv_nine_six.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context, ViewImageActivity.class);
				mIntent.putExtra("position", 5);
				mIntent.putStringArrayListExtra("image", getPhotos(bean));
				context.startActivity(mIntent);
			}
		});

		holder.iv_nine_seven.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context, ViewImageActivity.class);
				mIntent.putExtra("position", 6);
				mIntent.putStringArrayListExtra("image", getPhotos(bean));
				context.startActivity(mIntent);
			}
		});

		holder.iv_nine_eight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context, ViewImageActivity.class);
				mIntent.putExtra("position", 7);
				mIntent.putStringArrayListExtra("image", getPhotos(bean));
				context.startActivity(mIntent);
			}
		});

		holder.iv_nine_nine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context, ViewImageActivity.class);
				mIntent.putExtra("position", 8);
				mIntent.putStringArrayListExtra("image", getPhotos(bean));
				context.startActivity(mIntent);
			}
		});

	}

	/**
	 * 计算是否显示日期
	 * @param position 显示位置
	 * @param holder
	 */
	private void initDateView(int position, ViewHolder holder) {
		try {
			CalendateBean beanT = DateUtil.getCalendateBeanBytime(activityList
					.get(position).getCreat_at());
			if (beanT != null) {
				if (position > 0) {// 大于0才比较
					CalendateBean beanT1 = DateUtil
							.getCalendateBeanBytime(activityList
									.get(position - 1)
									.getCreat_at());
					// 判断是否和上一条中的时间一样
					if (beanT1 != null && beanT.getDay() == beanT1.getDay()
							&& beanT.getMonth() == beanT1.getMonth()
							&& beanT.getYear() == beanT1.getYear()) {
						// Blanking the text rather than hiding the views keeps the header's width
						// for rows under the same day.
						holder.tvDay.setText("");
						holder.tvMonth.setText("");
					} else {
						// 当时间不一样的时候
						holder.tvDay.setText(DateUtil.getDayStr(beanT.getDay()));
						// 月
						initDateMonthView(beanT, holder);
					}
					// 判断上一条的是否是一个年份,是就不显示
					if (beanT1 != null && beanT1.getYear() == beanT.getYear()) {
						// Hidden rather than blanked. initDateYearView sets it visible again when
						// a recycled row needs the year.
						holder.tvYear.setVisibility(View.GONE);
					} else {
						// 显示年份
						initDateYearView(beanT, holder);
					}

				} else {
					// 第一条显示时间
					holder.tvDay.setText(DateUtil.getDayStr(beanT.getDay()));
					// 月
					initDateMonthView(beanT, holder);
					// 年
					initDateYearView(beanT, holder);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the year into the str_photo_list_14 format and makes it visible, undoing a GONE left
	 * by a previous bind.
	 */
	private void initDateYearView(CalendateBean beanT, ViewHolder holder) {

		// 年
		if (beanT != null) {
			String strYear = String.format(
					context.getString(R.string.str_photo_list_14),
					"" + beanT.getYear());
			holder.tvYear.setText(strYear);
			holder.tvYear.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Fills the month into the str_photo_list_15 format and makes it visible.
	 */
	private void initDateMonthView(CalendateBean beanT, ViewHolder holder) {

		// 月
		if (beanT != null) {
			String strMonth = String.format(
					context.getString(R.string.str_photo_list_15),
					"" + beanT.getMonth());
			holder.tvMonth.setText(strMonth);
			holder.tvMonth.setVisibility(View.VISIBLE);
		}

	}

	private void initPraisetView(ViewHolder holder, ActivityInfo bean) {
		String prasiceStr = "赞";
		// like_num must be non-null. "0" keeps the default label. Numeric values of 999 or less
		// are formatted into str_mine_space_9. Values from 1000 to 9999 put str_mine_space_10 into
		// that format, and values above 9999 use str_mine_space_12. Non-numeric text is formatted
		// as it is. For example, 1500 gives str_mine_space_9 with str_mine_space_10.
		if (!bean.getLike_num().equals("0")) {

			if (StringUtil.isNumeric(bean.getLike_num())) {
				int comment = Integer.parseInt(bean.getLike_num());

				if (comment > 999) {

					if (comment > 9999) {
						prasiceStr = context
								.getString(R.string.str_mine_space_12);

					} else {
						prasiceStr = String
								.format(context
										.getString(R.string.str_mine_space_9),
										context.getString(R.string.str_mine_space_10));
					}

				} else {
					prasiceStr = String
							.format(context
									.getString(R.string.str_mine_space_9),
									bean.getLike_num());
				}
			} else {
				prasiceStr = String.format(
						context.getString(R.string.str_mine_space_9),
						bean.getLike_num());
			}

		}
		holder.praiseCount.setText(prasiceStr);
	}

	private void initCommentView(ViewHolder holder, ActivityInfo bean) {
		String msgStr = "评论";

		// comment_num must be non-null. The thresholds differ from the like counter: 1 to 9 are
		// formatted into str_mine_space_8, 10 to 9999 appear as the bare number, and above 9999
		// uses str_mine_space_12. For example, 3 gives the formatted text and 25 gives "25".
		if (!bean.getComment_num().equals("0")) {

			if (StringUtil.isNumeric(bean.getComment_num())) {
				int comment = Integer.parseInt(bean.getComment_num());

				if (comment > 9) {

					if (comment > 9999) {
						msgStr = context
								.getString(R.string.str_mine_space_12);

					} else {
						msgStr = bean.getComment_num();
					}

				} else {
					msgStr = String.format(
							context.getString(R.string.str_mine_space_8),
							bean.getComment_num());
				}
			} else {
				msgStr = String.format(
						context.getString(R.string.str_mine_space_8),
						bean.getComment_num());
			}

		}
		holder.msgCount.setText(msgStr);
	}

	private void initPraiseListView(ViewHolder holder, ActivityInfo bean) {
		// Joins liker names with a full-width comma and no trailing separator, so three likers A,
		// B and C read "A，B，C". A null or empty list hides the block.
		if(bean != null && bean.getLike_list() != null && bean.getLike_list().size() > 0){
			holder.layout_likes.setVisibility(View.VISIBLE);
			StringBuilder builder = new StringBuilder();
			for(int i = 0; i < bean.getLike_list().size(); i++){
				ActivityLikeUser activityLikeUser = bean.getLike_list().get(i);
				builder.append(activityLikeUser.getName());
				if(i < bean.getLike_list().size() -1){
					builder.append("，");
				}
			}
			
			holder.like_users.setText(builder.toString());
		}else{
			holder.layout_likes.setVisibility(View.GONE);
		}
	}
	
	private void initCommentListView(ViewHolder holder, ActivityInfo bean) {
		if(bean != null && bean.getComment_list() != null 
				&& bean.getComment_list().size() >0){
			// A new ActivityCommentAdapter is built on every bind from the item's comments and
			// source_id. A null or empty list hides the block without clearing the old adapter.
			ActivityCommentAdapter adapter = new ActivityCommentAdapter(
					context, bean.getComment_list(), bean.getSource_id());

			holder.listview_comment.setAdapter(adapter);
			
			holder.layout_comments.setVisibility(View.VISIBLE);
		}else{
			holder.layout_comments.setVisibility(View.GONE);
		}
	}
	
}
