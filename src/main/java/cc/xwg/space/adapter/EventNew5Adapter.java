/*
 * Binds a list of ShowInfo posts to recycled rows of an Android list. getView inflates or reuses a
 * row and caches its child views in a ViewHolder. It then shows or hides sections by the post's
 * show_type: one enlarged image, a horizontal strip of thumbnails, or a card with an icon, a title
 * and two caption lines. After that it fills author, grade, school and count fields, and
 * setListener wires the follow, popup-menu and author-page clicks. Follow changes go to the server
 * through SpaceHttpRequest and, on success, update the bean and FollowSubject; images load through
 * the shared ImageLoader with the option sets held in fields.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.ActivityLikeUser;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.FollowSubject;
import cc.xwg.space.ui.show.IShowViewNew;
import cc.xwg.space.ui.show.ShowDetailNewActivity;
import cc.xwg.space.ui.show.ShowMineActivity;
import cc.xwg.space.ui.show.ShowOtherActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;
import cc.xwg.space.widget.roundedimageview.RoundedImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新达人秀列表的Adapter
 *
 */
public class EventNew5Adapter extends BaseAdapter {
	Context context;
	List<ShowInfo> activityList;
	/**
	 * Set from the int argument of the first, second and fourth constructors; the third
	 * constructor leaves it at 0.
	 */
	private int activty_type;
	// 屏幕的宽
	private int screen_width;
	/**
	 * Changed only through the two-argument setDataList.
	 */
	private boolean isRank;
	/**
	 * Handed to the PopupWindowUtil menus opened from detail_more2. Only the second constructor
	 * assigns it, so adapters built any other way pass null.
	 */
	private IShowViewNew iShowViewNew;

	/**
	 * Set by setIsMine, and recomputed each time a row's layout_head is clicked.
	 */
	private boolean isMine = false;
	private boolean isShowFollow = false;
	private boolean isShowHeadView = true;

	// 七牛图片的尺寸
	private int sizeBig;
	/**
	 * Together with sizeBig, supplies the width and height that getQiniuImageUrl passes to
	 * ImageUtils.getQiNiuAppointSizeUrl.
	 */
	private int sizeBigger;
	/**
	 * Options for avatars and the card icon: default_icon is the placeholder for loading, empty
	 * URI and failure, the bitmap is drawn with a corner radius of 10, and results are cached in
	 * memory and on disk.
	 */
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).displayer(new RoundedBitmapDisplayer(10))
			.cacheInMemory(true).cacheOnDisk(true).build();
	/**
	 * Used for each thumbnail in the multi-image strips. It uses the none_center placeholder and
	 * no rounded displayer, because the RoundedImageView rounds its own corners.
	 */
	private DisplayImageOptions displayImageOptions2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center).showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();
	/**
	 * Same settings as displayImageOptions2, but kept separate for the single enlarged image in
	 * iv_one_only.
	 */
	private DisplayImageOptions displayImageOptions3 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center).showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();

	// 分割线
	private int separate_dp = 1;
	/**
	 * The pixel value of separate_dp, converted through the screen density when the adapter is
	 * built.
	 */
	private int separate_px;

	/**
	 * The list reference is stored, not copied, so later changes the caller makes to it show up
	 * after notifyDataSetChanged.
	 */
	public EventNew5Adapter(Context context, List<ShowInfo> activityList, int type) {
		this.context = context;
		this.activityList = activityList;
		// 1.分割线
		separate_px = DensityUitl.dip2px(context, separate_dp);

		// 2.获取屏幕的宽
		getDisplayWidthHeight(context);
		activty_type = type;
	}

	/**
	 * The only constructor that receives an IShowViewNew, so only here do the more-options popups
	 * get a non-null callback.
	 */
	public EventNew5Adapter(Context context, List<ShowInfo> activityList, int type, IShowViewNew iShowViewNew) {
		this.context = context;
		this.activityList = activityList;
		// 1.分割线
		separate_px = DensityUitl.dip2px(context, separate_dp);

		// 2.获取屏幕的宽
		getDisplayWidthHeight(context);
		activty_type = type;
		this.iShowViewNew = iShowViewNew;
	}

	/**
	 * Sets the head-view flag and leaves activty_type at its default of 0.
	 */
	public EventNew5Adapter(Context context, List<ShowInfo> activityList, boolean isShowHeadView) {
		this.context = context;
		this.activityList = activityList;
		// 1.分割线
		separate_px = DensityUitl.dip2px(context, separate_dp);

		// 2.获取屏幕的宽
		getDisplayWidthHeight(context);
		this.isShowHeadView = isShowHeadView;
	}

	/**
	 * Measures density and screen width with the application context rather than the passed
	 * context. The passed context is still used for inflation, image views and starting
	 * activities.
	 */
	public EventNew5Adapter(Context context, List<ShowInfo> activityList, boolean isShowHeadView, int activty_type) {
		this.context = context;
		this.activityList = activityList;
		// 1.分割线
		separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);

		// 2.获取屏幕的宽
		getDisplayWidthHeight(SpaceApplication.getInstance().getApplicationContext());
		this.isShowHeadView = isShowHeadView;
		this.activty_type = activty_type;
	}

	/**
	 * Replaces the list reference only; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setDataList(List<ShowInfo> activityList) {
		this.activityList = activityList;
	}

	public void setDataList(List<ShowInfo> activityList, boolean isRank) {
		this.activityList = activityList;
		this.isRank = isRank;
	}

	public void setIsMine(boolean isMine) {
		this.isMine = isMine;
	}

	public void setShowFollow(boolean isShowFollow) {
		this.isShowFollow = isShowFollow;
	}

	/**
	 * Returns 0 for both a null list and an empty list, so getView is never asked for a row while
	 * activityList is null.
	 */
	@Override
	public int getCount() {
		if (activityList != null && activityList.size() > 0) {
			return activityList.size();
		} else {
			return 0;
		}
	}

	/**
	 * Returns null when the list is null or empty. A position past the end still reaches List.get
	 * and throws IndexOutOfBoundsException.
	 */
	@Override
	public ShowInfo getItem(int position) {
		if (activityList != null && activityList.size() > 0) {
			return activityList.get(position);
		}
		return null;
	}

	/**
	 * The row position doubles as its id, so ids are not stable when the list is replaced or
	 * reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled, so every branch below sets each section's visibility and text explicitly.
	 * Otherwise a row would keep what it showed for an earlier post.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// On first use the row is inflated and each child view is looked up once and cached in a
		// ViewHolder stored as the tag. A recycled row takes its holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_space_home_new_5, null);
			// 创建ViewHolder
			holder = new ViewHolder();
			holder.riv_icon = (ImageView) convertView.findViewById(R.id.riv_icon);
			holder.space_type = (ImageView) convertView.findViewById(R.id.space_type);
			holder.add_follow = (ImageView) convertView.findViewById(R.id.add_follow);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.video_surfaceview = (ImageView) convertView.findViewById(R.id.video_surfaceview);
			holder.video_view = (RelativeLayout) convertView.findViewById(R.id.video_view);
			holder.layout_blog = (RelativeLayout) convertView.findViewById(R.id.layout_blog);
			holder.blogIcon = (ImageView) convertView.findViewById(R.id.blog_icon);
			holder.blogContent = (TextView) convertView.findViewById(R.id.blog_content);
			holder.home_forward = convertView.findViewById(R.id.home_forward);
			holder.home_praise = convertView.findViewById(R.id.home_praise);
			holder.home_comment = convertView.findViewById(R.id.home_comment);
			holder.msgCount = (TextView) convertView.findViewById(R.id.msgCount);
			holder.praiseCount = (TextView) convertView.findViewById(R.id.praiseCount);
			holder.heart = (ImageView) convertView.findViewById(R.id.heart);
			holder.comment = (ImageView) convertView.findViewById(R.id.comment);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			holder.detail_more2 = (ImageView) convertView.findViewById(R.id.detail_more2);

			// 状态
			holder.layout_status = (RelativeLayout) convertView.findViewById(R.id.layout_status);
			holder.status_iv = (ImageView) convertView.findViewById(R.id.status_iv);
			holder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);

			holder.status_tv_time = (TextView) convertView.findViewById(R.id.status_tv_time);

			// 差异区域，包括不同布局类型以及选项
			holder.dif_view = (LinearLayout) convertView.findViewById(R.id.dif_view);

			// 一张图片的情况
			holder.dif_one = convertView.findViewById(R.id.dif_one);
			holder.dif_nine = convertView.findViewById(R.id.dif_nine);
			holder.layout_image = (LinearLayout) convertView.findViewById(R.id.layout_image);
			holder.iv_one_only = (RoundedImageView) convertView.findViewById(R.id.iv_one_only);
			holder.video_play = (ImageView) convertView.findViewById(R.id.video_play);

			// 评论区域
			holder.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);
			holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
			holder.tv_school = (TextView) convertView.findViewById(R.id.tv_school);

			holder.layout_likes = (LinearLayout) convertView.findViewById(R.id.layout_likes);
			holder.like_users = (TextView) convertView.findViewById(R.id.like_users);

			holder.layout_comments = (LinearLayout) convertView.findViewById(R.id.layout_comments);
			holder.listview_comment = (MyListView) convertView.findViewById(R.id.listview_comment);
			holder.layout_scroll_view = convertView.findViewById(R.id.layout_scroll_view);
			// 绑定ViewHolder
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Forced hidden on every bind, so the author header and its click handler are never
		// visible in these rows.
		holder.layout_head.setVisibility(View.GONE);
		// Read straight from the list; getCount keeps this from running on a null or empty list.
		final ShowInfo bean = activityList.get(position);

		ImageLoader.getInstance().displayImage(bean.getAuthor_faceimg(), holder.riv_icon, displayImageOptions);
		holder.name.setText(bean.getAuthor_name());
		// An empty or null create_at clears the text, so a recycled row does not keep another
		// post's time.
		if (!StringUtil.isEmpty(bean.getCreate_at())) {
			holder.time.setText(DateUtil.getTimeStr3(bean.getCreate_at()));
		} else {
			holder.time.setText("");
		}
		// Hidden by default. Only showAlbumImage and showAlbumImageVideo make the thumbnail strip
		// visible again.
		holder.layout_scroll_view.setVisibility(View.GONE);
		// 显示状态
		if (bean.getStatus() == 1) {
			// Status 1 shows the label "已撤回"; any other status hides the label.
			holder.status_tv.setText("已撤回");
			holder.status_tv.setVisibility(View.VISIBLE);
		} else {
			holder.status_tv.setVisibility(View.GONE);
		}
		// 默认不显示一张图的大图
		holder.dif_one.setVisibility(View.GONE);
		// Type 1 is text plus images. One URL selects the enlarged single-image layout with the
		// play icon hidden; two or more select the thumbnail strip.
		if (bean.getShow_type() == 1) { // 文字+图片
			holder.video_surfaceview.setVisibility(View.GONE);
			holder.video_view.setVisibility(View.GONE);
			holder.layout_blog.setVisibility(View.GONE);
			final List<String> list = bean.getShow_urls();
			if (list != null && list.size() > 0) {
				switch (list.size()) {
				case 1:
					holder.video_play.setVisibility(View.GONE);
					showOnlyOneImageView(holder, list);
					break;
				default:
					showAlbumImage(holder, list.size(), list, bean);
					break;
				}
			} else {
				holder.layout_scroll_view.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(bean.getDescription())) {
				holder.title.setVisibility(View.GONE);
			} else {
				holder.title.setVisibility(View.VISIBLE);
				// The description is passed through SpaceUtils.setTextViewHtml here, while the
				// video branch sets it as plain text.
				holder.title.setText(SpaceUtils.setTextViewHtml(bean.getDescription()));
			}
		} else if (bean.getShow_type() == 2) { // 视频
			holder.video_surfaceview.setVisibility(View.GONE);
			holder.video_view.setVisibility(View.GONE);
			holder.layout_blog.setVisibility(View.GONE);
			// Videos lay out their thumbnail URLs from thumb_urls, not show_urls. A single
			// thumbnail gets the play icon over the enlarged image.
			final List<String> list = bean.getThumb_urls();
			if (list != null && list.size() > 0) {
				switch (list.size()) {
				case 1:
					holder.video_play.setVisibility(View.VISIBLE);
					showOnlyOneVideoImageView(holder, list);
					break;

				default:
					showAlbumImageVideo(holder, list.size(), list, bean);
					break;
				}
			} else {
				holder.layout_scroll_view.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(bean.getDescription())) {
				holder.title.setVisibility(View.GONE);
			} else {
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(bean.getDescription());
			}
		} else if (bean.getShow_type() == 3) { // 作品
			holder.title.setVisibility(View.GONE);
			holder.video_surfaceview.setVisibility(View.GONE);
			holder.video_view.setVisibility(View.GONE);
			holder.layout_blog.setVisibility(View.VISIBLE);
			holder.layout_scroll_view.setVisibility(View.GONE);
			holder.blogIcon.setVisibility(View.VISIBLE);
			holder.blogIcon.setImageResource(R.drawable.show_icon_work);
			holder.blogContent.setText(bean.getTitle());

			// The caption prefix is added only when the timestamp is non-empty; otherwise tv1 is
			// cleared.
			if (!StringUtil.isEmpty(bean.getTimestamp()))
				holder.tv1.setText("时光戳：" + SpaceUtils.showTimestampYMstr(bean.getTimestamp()));
			else
				holder.tv1.setText("");
			holder.tv2.setText("");
		} else if (bean.getShow_type() == 4) { // 荣誉
			holder.title.setVisibility(View.GONE);
			holder.video_surfaceview.setVisibility(View.GONE);
			holder.video_view.setVisibility(View.GONE);
			holder.layout_blog.setVisibility(View.VISIBLE);
			holder.layout_scroll_view.setVisibility(View.GONE);
			holder.blogIcon.setVisibility(View.VISIBLE);
			holder.blogIcon.setImageResource(R.drawable.show_icon_honor);
			holder.blogContent.setText(bean.getTitle());

			if (!StringUtil.isEmpty(bean.getTimestamp()))
				holder.tv1.setText("时光戳：" + SpaceUtils.showTimestampYMstr(bean.getTimestamp()));
			else
				holder.tv1.setText("");
			if (!StringUtil.isEmpty(bean.getOrganization()))
				holder.tv2.setText("颁发者：" + bean.getOrganization());
			else
				holder.tv2.setText("");
		} else if (bean.getShow_type() == 5) { // 链接
			holder.title.setVisibility(View.GONE);
			holder.video_surfaceview.setVisibility(View.GONE);
			holder.video_view.setVisibility(View.GONE);
			holder.layout_blog.setVisibility(View.VISIBLE);
			holder.layout_scroll_view.setVisibility(View.GONE);
			holder.blogIcon.setVisibility(View.VISIBLE);
			holder.blogIcon.setImageResource(R.drawable.show_icon_link);
			holder.blogContent.setText(bean.getTitle());
			if (!StringUtil.isEmpty(bean.getTimestamp()))
				holder.tv1.setText("时光戳：" + SpaceUtils.showTimestampYMstr(bean.getTimestamp()));
			else
				holder.tv1.setText("");
			if (!StringUtil.isEmpty(bean.getLink_source()))
				holder.tv2.setText("来源：" + bean.getLink_source());
			else
				holder.tv2.setText("");
		} else { // 文字
			holder.video_surfaceview.setVisibility(View.GONE);
			holder.video_view.setVisibility(View.GONE);
			holder.layout_blog.setVisibility(View.VISIBLE);
			holder.layout_scroll_view.setVisibility(View.GONE);
			// The icon is hidden when the list is null or empty, or when its first URL is empty.
			if (bean.getShow_urls() == null || bean.getShow_urls().size() == 0 || TextUtils.isEmpty(bean.getShow_urls().get(0))) {
				holder.blogIcon.setVisibility(View.GONE);
			} else {
				holder.blogIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(bean.getShow_urls().get(0), holder.blogIcon, displayImageOptions);
			}
			holder.blogContent.setText(bean.getDescription());
			holder.title.setVisibility(View.GONE);
			holder.tv1.setText("");
			holder.tv2.setText("");
		}
		// 级别、班级、学校
		if (bean == null || StringUtil.isEmpty(bean.getAuthor_grade())) {
			holder.tv_grade.setText("已毕业");
		} else {
			// Grades "大", "中" and "小" get "班" appended, so "中" becomes "中班". A grade ending in "年"
			// has every "年" replaced by "级", so "三年" becomes "三级". Any other grade is shown as is,
			// and a null or empty grade shows "已毕业".
			if (bean.getAuthor_grade().equals("大") || bean.getAuthor_grade().equals("中") || bean.getAuthor_grade().equals("小")) {
				holder.tv_grade.setText(bean.getAuthor_grade() + "班");
			} else {
				if (bean.getAuthor_grade().endsWith("年")) {
					String t = bean.getAuthor_grade().replace("年", "级");
					holder.tv_grade.setText(t);
				} else {
					holder.tv_grade.setText(bean.getAuthor_grade());
				}
			}
		}
		if (!StringUtil.isEmpty(bean.getAuthor_school())) {
			holder.tv_school.setText(bean.getAuthor_school());
		} else {
			holder.tv_school.setText("");
		}
		// 赞的数量
		if (bean.getLike_count() > 0) {
			// The praise block appears only for a positive count, and the comment block below
			// works the same way. A zero count hides the block instead of showing 0.
			holder.praiseCount.setText(bean.getLike_count() + "");
			holder.home_praise.setVisibility(View.VISIBLE);
		} else {
			holder.home_praise.setVisibility(View.GONE);
		}
		// 评论的数量
		if (bean.getComment_count() > 0) {
			holder.msgCount.setText(bean.getComment_count() + "");
			holder.home_comment.setVisibility(View.VISIBLE);
		} else {
			holder.home_comment.setVisibility(View.GONE);
		}

		// 加载不同布局数据以及按钮点击响应事件
		setListener(holder, bean, position);
		// Both the whole row and the dif_view area open the detail screen for this bean. Each bind
		// installs new listeners that capture the current bean, replacing those of the row's
		// previous post.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowDetailNewActivity.actionStart(context, bean);
			}
		});
		holder.dif_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowDetailNewActivity.actionStart(context, bean);
			}
		});
		return convertView;
	}

	/**
	 * 关注
	 * 
	 * @param holder
	 */
	private void addFollow(final ViewHolder holder, final ShowInfo bean) {
		// Sends the logged-in user's uuid and the author's ccid as a string. Only onGetDataSuccess
		// is overridden, so nothing local changes unless the request succeeds.
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		int ccid = bean.getAuthor_ccid();
		SpaceHttpRequest.getInstance().addFollow(context, uuid, ccid + "", new SpaceHttpHandler<BaseBean>(context, false) {

			@Override
			public void onGetDataSuccess(BaseBean t) {
				// On success the button switches to the unfollow image, the bean is marked
				// followed so the next click unfollows, and FollowSubject is told about the
				// author's ccid.
				holder.add_follow.setImageBitmap(BitmapFactory.decodeResource(EventNew5Adapter.this.context.getResources(), R.drawable.unfollow));
				bean.setFollow(true);
				FollowSubject.getInstance().addFollow(bean.getAuthor_ccid() + "");
			}

		});

	}

	/**
	 * 取消关注
	 * 
	 * @param holder
	 */
	private void unFollow(final ViewHolder holder, final ShowInfo bean) {
		// Mirror of addFollow. On success the button goes back to add_follow and the bean's follow
		// flag is cleared.
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		int ccid = bean.getAuthor_ccid();
		SpaceHttpRequest.getInstance().removeFollow(context, uuid, ccid + "", new SpaceHttpHandler<BaseBean>(context, false) {

			@Override
			public void onGetDataSuccess(BaseBean t) {
				holder.add_follow.setImageBitmap(BitmapFactory.decodeResource(EventNew5Adapter.this.context.getResources(), R.drawable.add_follow));
				bean.setFollow(false);
				FollowSubject.getInstance().removeFollow(bean.getAuthor_ccid() + "");
			}

		});
	}

	/**
	 * Holds the child views found once per inflated row, so rebinding a recycled row costs no
	 * findViewById calls.
	 */
	static class ViewHolder {
		// 用户信息
		ImageView riv_icon;
		ImageView space_type;
		ImageView add_follow;
		TextView name;
		TextView time;
		// 文字
		TextView title;
		TextView address;
		// 视频
		ImageView video_surfaceview;
		RelativeLayout video_view;
		// 非文字
		RelativeLayout layout_blog;
		ImageView blogIcon;
		TextView blogContent;
		TextView tv1;
		TextView tv2;
		ImageView detail_more2;

		// 状态
		RelativeLayout layout_status;
		public ImageView status_iv;
		public TextView status_tv;

		public TextView status_tv_time;

		// 差异区域，包括不同布局类型以及选项
		LinearLayout dif_view;

		// 一张图片的情况
		View dif_one;
		View dif_nine;
		public LinearLayout layout_image;
		RoundedImageView iv_one_only;
		ImageView video_play;
		ImageView iv_nine_one;
		ImageView iv_nine_two;
		ImageView iv_nine_three;
		ImageView iv_nine_four;
		ImageView iv_nine_five;
		ImageView iv_nine_six;
		ImageView iv_nine_seven;
		ImageView iv_nine_eight;
		ImageView iv_nine_nine;

		// 评论区域
		private LinearLayout layout_head;
		TextView tv_grade;
		TextView tv_school;
		public LinearLayout layout_likes;
		public TextView like_users;
		public LinearLayout layout_comments;
		public MyListView listview_comment;

		View layout_scroll_view;
		// 转发、赞、评论、其他信息
		View home_forward;
		View home_praise;
		View home_comment;
		TextView msgCount;
		TextView praiseCount;
		ImageView heart;
		ImageView comment;
	}

	/**
	 * 获取屏幕宽
	 * 
	 * @param context
	 */
	public void getDisplayWidthHeight(Context context) {
		// Stores Display.getWidth() in screen_width and logs it.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		screen_width = display.getWidth();
		Log.i("DynamicAdapter", "手机宽度" + screen_width);
	}

	/**
	 * 获取不同的url：需要用到7牛的url
	 * 
	 * @param url
	 * @param type
	 * @param length
	 * @return
	 */
	public String getQiniuImageUrl(String url, int type, int length) {
		// Picks the resize arguments from the layout type and the image's position. For example,
		// type 5 with length 2 requests sizeBig by sizeBigger with mode 1. A length with no
		// matching inner case, such as type 3 with length 4, or a type outside 1 to 9, returns the
		// URL unchanged.
		switch (type) {
		case 1:
			url = ImageUtils.getQiNiuAppointSizeUrl(url, 0, sizeBig, sizeBig, false);
			break;
		case 2:
			url = ImageUtils.getQiNiuAppointSizeUrl(url, 0, sizeBig, sizeBigger, false);
			break;
		case 3:
			switch (length) {
			case 1:
				url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
				break;
			case 2:
			case 3:
				url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
				break;
			}
			break;
		case 4:
			url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
			break;
		case 5:
			switch (length) {
			case 1:
				url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBigger, sizeBigger, false);
				break;
			case 2:
				url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
				break;
			case 3:
			case 4:
			case 5:
				url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
				break;
			}
			break;
		case 6:
			switch (length) {
			case 1:
			case 2:
			case 3:
				url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
				break;
			case 4:
			case 5:
			case 6:
				url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
				break;
			}
			break;
		case 7:
			switch (length) {
			case 1:
			case 2:
				url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
				break;
			}
			break;
		case 8:
			switch (length) {
			case 1:
				url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
				break;
			}
			break;
		case 9:
			url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
			break;
		}
		return url;
	}

	/**
	 * 一张图的时候设置长宽
	 * 
	 * @param imageView
	 * @param width
	 * @param height
	 */
	private void setLayoutParams(ImageView imageView, int width, int height) {
		// Changes the view's existing LayoutParams in place, so the view must already have params,
		// as inflated children do; otherwise getLayoutParams returns null.
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.width = width;
		params.height = height;
		imageView.setLayoutParams(params);
	}

	/**
	 * 获取图片的url列表
	 * 
	 * @param bean
	 * @return
	 */
	private ArrayList<String> getPhotos(ShowInfo bean) {
		// Returns the bean's own show_urls list.
		ArrayList<String> imageUrlList = bean.getShow_urls();

		return imageUrlList;
	}

	/**
	 * 加载图片的点击事件
	 * 
	 * @param holder
	 * @param bean
	 */
	private void setImageListener(ViewHolder holder, final ShowInfo bean) {
		// A tap on the single enlarged image opens the same detail screen as a tap on the row.
		holder.iv_one_only.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowDetailNewActivity.actionStart(context, bean);
			}
		});
	}

	/**
	 * 加载不同布局数据以及按钮点击响应事件
	 * 
	 * @param holder
	 * @param bean
	 * @param position
	 */
	private void setListener(final ViewHolder holder, final ShowInfo bean, final int position) {
		/**
		 * 图片监听事件
		 */
		setImageListener(holder, bean);

		/**
		 * 更多操作弹窗
		 */
		holder.detail_more2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the logged-in ccid is non-empty and equals the author's ccid as a string,
				// the owner menu showShowPopMe2 opens; otherwise showShowPop2 opens.
				String ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
				if (!StringUtil.isEmpty(ccid) && ccid.equals(bean.getAuthor_ccid() + "")) {
					PopupWindowUtil.getInstance().showShowPopMe2(context, holder.detail_more2, bean, iShowViewNew, true);
				} else {
					PopupWindowUtil.getInstance().showShowPop2(context, holder.detail_more2, bean, iShowViewNew, true);
				}

			}
		});
		/**
		 * 转发、点赞、评论
		 */
		holder.home_forward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// 添加、取消关注
		holder.add_follow.setImageResource(bean.isFollow() ? R.drawable.unfollow : R.drawable.add_follow);
		// The click reads bean.isFollow() at click time, not at bind time, so a success callback
		// that flips the flag changes what the next click does.
		holder.add_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean.isFollow()) {
					unFollow(holder, bean);
				} else {
					addFollow(holder, bean);
				}
			}
		});
		holder.home_praise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		holder.home_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		holder.layout_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recomputes isMine from the author's ccid. The author's own page opens
				// ShowMineActivity; anyone else's opens ShowOtherActivity, which is also given the
				// current follow flag.
				isMine = SpaceUtils.isMinePage(bean.getAuthor_ccid() + "") ? true : false;
				if (isMine) {
					ShowMineActivity.actionStart(context, bean.getAuthor_ccid(), bean.getAuthor_name(), bean.getAuthor_faceimg());
				} else {
					ShowOtherActivity.actionStart(context, bean.getAuthor_ccid(), bean.getAuthor_name(), bean.getAuthor_faceimg(), bean.isFollow());
				}
			}
		});
	}

	/*
	 * 显示点赞列表
	 */
	private void initPraiseListView(ViewHolder holder, final ShowInfo bean) {
		// Joins the likers' names with a full-width comma and no trailing separator, so three
		// users A, B and C give "A，B，C". A null bean or an empty like list hides the block.
		if (bean != null && bean.getLike_list() != null && bean.getLike_list().size() > 0) {
			holder.layout_likes.setVisibility(View.VISIBLE);
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < bean.getLike_list().size(); i++) {
				ActivityLikeUser user = bean.getLike_list().get(i);
				builder.append(user.getName());
				if (i < bean.getLike_list().size() - 1) {
					builder.append("，");
				}
			}
			holder.like_users.setText(builder.toString());
		} else {
			holder.layout_likes.setVisibility(View.GONE);
		}

	}

	/*
	 * 显示评论列表
	 */
	private void initCommentListView(ViewHolder holder, ShowInfo bean) {
		if (bean != null && bean.getComment_list() != null && bean.getComment_list().size() > 0) {
			// A new ActivityCommentAdapter is built on each call from the bean's comment list and
			// show id.
			ActivityCommentAdapter adapter = new ActivityCommentAdapter(context, bean.getComment_list(), bean.getShow_id());
			holder.listview_comment.setAdapter(adapter);
			holder.layout_comments.setVisibility(View.VISIBLE);
		} else {
			holder.layout_comments.setVisibility(View.GONE);
		}

		holder.listview_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}

		});

	}

	/**
	 * 多张图片显示
	 * 
	 * @param holder
	 * @param count
	 * @param list
	 */
	private void showAlbumImage(ViewHolder holder, int count, List<String> list, ShowInfo info) {
		// Builds one RelativeLayout per URL, each holding a RoundedImageView with corner radius 10
		// and, for content_type 2, a play icon centered over it. Any exception while building the
		// strip is caught and printed, leaving whatever views were already added.
		try {

			holder.layout_scroll_view.setVisibility(View.VISIBLE);

			if (list != null && list.size() > 0) {
				// Clears the children added for this row's previous post; without this, thumbnails
				// would pile up each time the row is recycled.
				holder.dif_view.removeAllViews();
				for (int i = 0; i < list.size(); i++) {
					RelativeLayout layout = new RelativeLayout(context);
					// 圆角ImageView
					RoundedImageView im = new RoundedImageView(context);
					im.setBackgroundColor(Color.parseColor("#FFFFFF"));
					im.setCornerRadius(10);

					// 为ImageView设置Tag
					im.setTag(i);

					// 七牛适配
					String url;
					// Requests a height of 266 with width 0, and the view below is 266 pixels high
					// with wrap-content width, so thumbnails keep their own widths.
					url = ImageUtils.getQiNiuAppointSizeUrl(list.get(i), 0, 0, 266, false);
					// 设置Padding
					im.setPadding(3, 0, 3, 0);
					// 设置图片填充
					im.setScaleType(ImageView.ScaleType.CENTER_CROP);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, 266);
					im.setLayoutParams(params);

					layout.addView(im);
					// 显示图片
					ImageLoader.getInstance().displayImage(url, im, displayImageOptions2);

					// 判断当图片为视频时，显示视频浮层
					if (info.getContent_type() == 2) {
						// The play icon is a second child of the same RelativeLayout, centered by
						// CENTER_IN_PARENT so it sits over the thumbnail.
						ImageView imageview = new ImageView(context);
						imageview.setImageResource(R.drawable.icon_video_play_2);
						RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						params2.addRule(RelativeLayout.CENTER_IN_PARENT);
						layout.addView(imageview, params2);
					}

					holder.dif_view.addView(layout);
				}
			}
		} catch (Exception e) {
			// Failures are only printed, and the strip stays visible.
			e.printStackTrace();
		}
	}

	/**
	 * 多张视频缩略图显示
	 * 
	 * @param holder
	 * @param count
	 * @param list
	 */
	private void showAlbumImageVideo(ViewHolder holder, int count, List<String> list, ShowInfo info) {
		// Same as showAlbumImage, except each thumbnail is requested at 266 by 266 and shown in a
		// fixed 266 by 266 view.
		try {

			holder.layout_scroll_view.setVisibility(View.VISIBLE);

			if (list != null && list.size() > 0) {
				holder.dif_view.removeAllViews();
				for (int i = 0; i < list.size(); i++) {
					RelativeLayout layout = new RelativeLayout(context);
					// 圆角ImageView
					RoundedImageView im = new RoundedImageView(context);
					im.setBackgroundColor(Color.parseColor("#FFFFFF"));
					im.setCornerRadius(10);

					// 为ImageView设置Tag
					im.setTag(i);

					// 七牛适配
					String url;
					url = ImageUtils.getQiNiuAppointSizeUrl(list.get(i), 0, 266, 266, false);
					// 设置Padding
					im.setPadding(3, 0, 3, 0);
					// 设置图片填充
					im.setScaleType(ImageView.ScaleType.CENTER_CROP);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(266, 266);
					im.setLayoutParams(params);

					layout.addView(im);
					// 显示图片
					ImageLoader.getInstance().displayImage(url, im, displayImageOptions2);

					// 判断当图片为视频时，显示视频浮层
					if (info.getContent_type() == 2) {
						ImageView imageview = new ImageView(context);
						imageview.setImageResource(R.drawable.icon_video_play_2);
						RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						params2.addRule(RelativeLayout.CENTER_IN_PARENT);
						layout.addView(imageview, params2);
					}

					holder.dif_view.addView(layout);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 只有一张图时候显示情况,根据图片的宽高进行调节
	 * 
	 * @param holder
	 * @param imageList
	 */
	private void showOnlyOneImageView(final ViewHolder holder, final List<String> imageList) {
		// The view's size is set only after the bitmap arrives, in onLoadingComplete. Until then
		// it keeps the params it had, which on a recycled row are those of the earlier post.
		holder.dif_one.setVisibility(View.VISIBLE);
		// The first request is sized by the application's screen_width with a height of 0.
		String str = ImageUtils.getQiNiuAppointSizeUrl(imageList.get(0), 2, SpaceApplication.getInstance().screen_width, 0, true);
		LogUtils.error("url:" + str);
		holder.iv_one_only.setCornerRadius(10);
		ImageLoader.getInstance().displayImage(str, holder.iv_one_only, displayImageOptions3, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {

			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

			}

			@Override
			public void onLoadingComplete(String arg0, View loadedImageView, Bitmap loadedImage) {
				// 一张图的情况需要调节
				String url = "";
				// 设置图片默认大小为720
				int width = 720;
				int height = 0;

				// 获取图片的真实宽高
				if (loadedImage != null) {
					// Sizes the view from the loaded bitmap's aspect. A wider bitmap such as 1000
					// by 600 gets 720 by 512, a taller one gets 406 by 540, and a square one gets
					// 720 by 720. A null bitmap leaves the size unchanged.
					int bWidth = loadedImage.getWidth();
					int bHeight = loadedImage.getHeight();
					// 横图
					if (bWidth > bHeight) {
						url = ImageUtils.getQiNiuAppointSizeUrl(imageList.get(0), 2, 720, 512, true);
						height = 512;
					} else if (bWidth < bHeight) {
						// 竖图
						width = 406;
						height = 540;
						url = ImageUtils.getQiNiuAppointSizeUrl(imageList.get(0), 2, 406, 540, true);

					} else {
						height = width;
						url = ImageUtils.getQiNiuAppointSizeUrl(imageList.get(0), 2, width, width, true);
					}
					if (loadedImage != null) {
						setLayoutParams(holder.iv_one_only, width, height);
					}

				}
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {

			}
		});
	}

	/**
	 * 只有一个视频时候的缩略图显示
	 * 
	 * @param holder
	 * @param imageList
	 */
	private void showOnlyOneVideoImageView(ViewHolder holder, List<String> imageList) {
		// Unlike the image case, the size is fixed at 720 by 720 before loading starts, whatever
		// the thumbnail's own aspect.
		holder.dif_one.setVisibility(View.VISIBLE);
		String str = ImageUtils.getQiNiuAppointSizeUrl(imageList.get(0), 2, 720, 720, true);
		setLayoutParams(holder.iv_one_only, 720, 720);
		LogUtils.error("url:" + str);
		holder.iv_one_only.setCornerRadius(10);
		ImageLoader.getInstance().displayImage(str, holder.iv_one_only, displayImageOptions3);
	}

	/**
	 * 获取分享的内容
	 * 
	 * @return
	 */
	private String getShareContent(ShowInfo info) {
		return "";
	}

	private String getShareTitle(ShowInfo info) {
		return "";
	}

	private String getShareImage(ShowInfo info) {
		return "";
	}
}
