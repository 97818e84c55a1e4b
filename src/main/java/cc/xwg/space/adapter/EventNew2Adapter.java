/*
 * Binds a list of ShowInfo posts to rows of R.layout.item_space_home_new_2 for a ListView, one
 * post per row. getView reuses inflated rows through ViewHolder, resets the parts that vary, then
 * fills the header, a body chosen by getShow_type(), counters and click listeners. Images load
 * asynchronously through Universal Image Loader; a single image is resized to a landscape,
 * portrait or square box once its bitmap arrives, and several images are laid out as child views
 * built on each bind. Follow and unfollow go through SpaceHttpRequest and flip the post's follow
 * flag only when the request succeeds. setDataList and setShowFollow change state that the next
 * getView pass reads.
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
 * 作品adapter
 */
public class EventNew2Adapter extends BaseAdapter {

	/**
	 * Rewritten on every header click from SpaceUtils.isMinePage, so it holds whatever the last
	 * click decided, not a per-row value.
	 */
	private boolean isMine = false;
	private boolean isShowFollow = false;// 是否显示底部默认关注按钮
	private int sizeBig, sizeBigger;
	private boolean isShowHeadView = true;
	/**
	 * Used for author avatars and the generic blog icon: default_icon stands in while loading, for
	 * an empty URI and on failure, and RoundedBitmapDisplayer rounds the bitmap with radius 10;
	 * both memory and disk caching are on.
	 */
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_icon)
			.showImageForEmptyUri(R.drawable.default_icon)
			.showImageOnFail(R.drawable.default_icon)
			.displayer(new RoundedBitmapDisplayer(10)).cacheInMemory(true)
			.cacheOnDisk(true).build();
	/**
	 * Used for the album thumbnails; it has no rounding displayer because those thumbnails are
	 * RoundedImageView instances with their own corner radius.
	 */
	private DisplayImageOptions displayImageOptions2 = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.none_center)
			.showImageForEmptyUri(R.drawable.none_center)
			.showImageOnFail(R.drawable.none_center).cacheInMemory(true)
			.cacheOnDisk(true).build();
	/**
	 * Built the same way as displayImageOptions2 but kept as a separate instance for the single
	 * image and single video thumbnail in iv_one_only.
	 */
	private DisplayImageOptions displayImageOptions3 = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.none_center)
			.showImageForEmptyUri(R.drawable.none_center)
			.showImageOnFail(R.drawable.none_center).cacheInMemory(true)
			.cacheOnDisk(true).build();
	private int separate_dp = 1;
	/**
	 * Pixel equivalent of separate_dp (1 dp) for the device density, computed in every constructor
	 * from the application context.
	 */
	private int separate_px;
	/**
	 * Passed through to the popup menus opened from detail_more2; it stays null unless the
	 * four-argument constructor with IShowViewNew is used.
	 */
	private IShowViewNew iShowViewNew;

	Context context;

	private int screen_width;
	/**
	 * Set only through setDataList(list, rank); when true each row header shows its 1-based
	 * position, so a reset needs setDataList(list, false).
	 */
	private boolean isRank;

	List<ShowInfo> activityList;

	private int activty_type;

	/**
	 * @param context
	 * @param response
	 *            内容列表
	 * @param activty_type
	 */
	public EventNew2Adapter(Context context, List<ShowInfo> response, int activty_type) {
		// Keeps the caller's list by reference, so later changes the caller makes to that list
		// show up on the next getView pass.
		this.context = context;
		this.activityList = response;
		separate_px = DensityUitl.dip2px(SpaceApplication.getInstance()
				.getApplicationContext(), separate_dp);
		getDisplayWidthHeight(context);
		this.activty_type = activty_type;
	}

	/**
	 * @param context
	 * @param response
	 *            内容列表
	 * @param activty_type
	 * @param iShowViewNew
	 */
	public EventNew2Adapter(Context context, List<ShowInfo> response, int activty_type, IShowViewNew iShowViewNew) {
		// Same setup as the three-argument constructor, plus the IShowViewNew callback that the
		// "more" popups receive.
		this.context = context;
		this.activityList = response;
		separate_px = DensityUitl.dip2px(SpaceApplication.getInstance()
				.getApplicationContext(), separate_dp);
		getDisplayWidthHeight(context);
		this.activty_type = activty_type;
		this.iShowViewNew = iShowViewNew;
	}

	/**
	 * @param context
	 * @param response
	 *            内容列表
	 * @param isShowFollow
	 *            未使用
	 */
	public EventNew2Adapter(Context context, List<ShowInfo> response,
			boolean isShowFollow) {
		// activty_type stays at its default of 0 and iShowViewNew stays null here; the boolean
		// argument is not stored.
		this.context = context;
		this.activityList = response;
		separate_px = DensityUitl.dip2px(SpaceApplication.getInstance()
				.getApplicationContext(), separate_dp);
		getDisplayWidthHeight(context);
	}

	/**
	 * @param context
	 * @param response
	 *            内容列表
	 * @param b
	 *            未使用
	 * @param activty_type
	 */
	public EventNew2Adapter(Context context, List<ShowInfo> response, boolean b, int activty_type) {
		this.context = context;
		this.activityList = response;
		separate_px = DensityUitl.dip2px(SpaceApplication.getInstance()
				.getApplicationContext(), separate_dp);
		// Unlike the other constructors, this one measures the screen through the application
		// context rather than the passed-in context.
		getDisplayWidthHeight(SpaceApplication.getInstance()
				.getApplicationContext());
		this.activty_type = activty_type;
	}

	/**
	 * 更新数据
	 * 
	 * @param response
	 */
	public void setDataList(List<ShowInfo> response) {
		// Only swaps the list reference and leaves isRank as it was; the ListView redraws with the
		// new data when notifyDataSetChanged is called on the adapter.
		this.activityList = response;
	}

	/**
	 * 更新数据 带排行榜数字
	 * 
	 * @param response
	 * @param rank
	 */
	public void setDataList(List<ShowInfo> response, boolean rank) {
		// Replaces the data and the rank flag together, so the rank numbers shown by getView
		// follow the order of the new list.
		this.activityList = response;
		this.isRank = rank;
	}

	/**
	 * 设置是否显示关注按钮
	 * 
	 * @param isShowFollow
	 */
	public void setShowFollow(boolean isShowFollow) {
		// Stores the flag only; getView in this adapter does not read it.
		this.isShowFollow = isShowFollow;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so the ListView never calls getView for this
		// adapter in that state.
		return activityList == null || activityList.size() <= 0 ? 0
				: activityList.size();
	}

	@Override
	public ShowInfo getItem(int position) {
		// Returns null for a null or empty list; otherwise it defers to List.get, which throws for
		// a position outside 0..size-1.
		return activityList == null || activityList.size() <= 0 ? null
				: activityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Standard holder pattern: findViewById runs only when a row is first inflated, and
		// recycled rows get their holder back from the view tag.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_space_home_new_2, null);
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

			holder.layout_status = (RelativeLayout) convertView.findViewById(R.id.layout_status);
			holder.status_iv = (ImageView) convertView.findViewById(R.id.status_iv);
			holder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
			holder.status_tv_time = (TextView) convertView.findViewById(R.id.status_tv_time);
			holder.dif_view = (LinearLayout) convertView.findViewById(R.id.dif_view);
			holder.dif_one = convertView.findViewById(R.id.dif_one);
			holder.dif_nine = convertView.findViewById(R.id.dif_nine);

			holder.layout_image = (LinearLayout) convertView.findViewById(R.id.layout_image);
			// 仅一张图片的
			holder.iv_one_only = (RoundedImageView) convertView.findViewById(R.id.iv_one_only);

			
			holder.video_play = (ImageView) convertView.findViewById(R.id.video_play);
			
			holder.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);
			holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
			holder.tv_school = (TextView) convertView.findViewById(R.id.tv_school);
			
			holder.layout_likes = (LinearLayout) convertView.findViewById(R.id.layout_likes);
			holder.like_users = (TextView) convertView.findViewById(R.id.like_users);
			
			holder.layout_comments = (LinearLayout) convertView.findViewById(R.id.layout_comments);
			holder.listview_comment = (MyListView) convertView.findViewById(R.id.listview_comment);
			
			/** 活动集锦 */
			holder.layout_scroll_view = convertView.findViewById(R.id.layout_scroll_view);
			holder.tv_new = (TextView) convertView.findViewById(R.id.tv_new);
			// The tag is what lets the else branch recover the holder when the ListView hands back
			// a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows carry the visibility and content of whatever post they showed before, so
		// each varying part is reset or set on every bind.
		holder.layout_head.setVisibility(View.VISIBLE);
		// Reads the list directly rather than through getItem, so position must be within the
		// current list.
		final ShowInfo bean = activityList.get(position);
		
		// 排行榜 头部显示排行数字
		if (isRank) {
			// Fresh layout params are built in both branches so a recycled row never keeps the 20
			// px bottom margin of a ranked row. For position 0 the label reads "1", for position 4
			// it reads "5".
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, 20);
			holder.layout_head.setLayoutParams(lp);
			holder.layout_head.setBackgroundColor(Color.parseColor("#fef4ec"));
			holder.tv_new.setVisibility(View.VISIBLE);
			// Concatenating with an empty string turns the 1-based rank into text; setText with a
			// bare int would be taken as a string resource id.
			holder.tv_new.setText(""+ (position + 1));
		}else {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, 0);
			holder.layout_head.setLayoutParams(lp);
			holder.layout_head.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.tv_new.setVisibility(View.GONE);
		}
		
		
		/** 顶部基本信息 */
		// 头像
		ImageLoader.getInstance().displayImage(bean.getAuthor_faceimg(), holder.riv_icon, displayImageOptions);
		// 姓名
		holder.name.setText(bean.getAuthor_name());
		// 时间
		if (!StringUtil.isEmpty(bean.getCreate_at())) {
			holder.time.setText(DateUtil.getTimeStr3(bean.getCreate_at()));
		} else {
			holder.time.setText("");
		}
		// 默认隐藏活动集锦
		holder.layout_scroll_view.setVisibility(View.GONE);
		// 撤回状态
		if (bean.getStatus() == 1) {
			holder.status_tv.setText("已撤回");
			holder.status_tv.setVisibility(View.VISIBLE);
		} else {
			holder.status_tv.setVisibility(View.GONE);
		}

		// Hidden first so only the single-image and single-video paths, which set it visible
		// again, show the one-image container.
		holder.dif_one.setVisibility(View.GONE);

		/** 图片展示 */
		if (bean.getShow_type() == 1) {// 图片
			// Show type 1 is a photo post; one URL goes to the single-image view with the play
			// badge hidden, two or more go to the horizontal album.
			holder.video_surfaceview.setVisibility(View.GONE);
			holder.video_view.setVisibility(View.GONE);
			holder.layout_blog.setVisibility(View.GONE);
			List<String> show_urls = bean.getShow_urls();
			if (show_urls != null && show_urls.size() > 0) {
				// With exactly one URL layout_scroll_view stays hidden from the reset above, so
				// only dif_one is visible for this row.
				if (show_urls.size() == 1) {
					holder.video_play.setVisibility(View.GONE);
					showOnlyOneImageView(holder, show_urls);
				} else {
					showAlbumImage(holder, show_urls.size(), show_urls, bean);
				}
			} else {
				holder.layout_scroll_view.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(bean.getDescription())) {
				holder.title.setVisibility(View.GONE);
			} else {
				holder.title.setVisibility(View.VISIBLE);
				// Photo descriptions go through SpaceUtils.setTextViewHtml, while video
				// descriptions below are set as plain text.
				holder.title.setText(SpaceUtils.setTextViewHtml(bean.getDescription()));
			}

		} else if (bean.getShow_type() == 2) {// 视频
			// Show type 2 is a video post; the same one-versus-many split is applied to thumbnail
			// URLs, and the single case turns the play badge on.
			holder.video_surfaceview.setVisibility(View.GONE);
			holder.video_view.setVisibility(View.GONE);
			holder.layout_blog.setVisibility(View.GONE);
			List<String> thumb_urls = bean.getThumb_urls();

			if (thumb_urls != null && thumb_urls.size() > 0) {
				if (thumb_urls.size() == 1) {
					holder.video_play.setVisibility(View.VISIBLE);
					showOnlyOneVideoImageView(holder, thumb_urls);
				} else {
					showAlbumImageVideo(holder, thumb_urls.size(), thumb_urls, bean);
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
		} else if (bean.getShow_type() == 3) {// 时光书
			// Types 3, 4 and 5 share the blog-card layout and differ only in the icon drawable and
			// what tv2 shows: nothing, the organization, or the link source.
			holder.title.setVisibility(View.GONE);
			holder.video_surfaceview.setVisibility(View.GONE);
			holder.video_view.setVisibility(View.GONE);
			holder.layout_blog.setVisibility(View.VISIBLE);
			holder.layout_scroll_view.setVisibility(View.GONE);
			holder.blogIcon.setVisibility(View.VISIBLE);
			holder.blogIcon.setImageResource(R.drawable.show_icon_work);
			holder.blogContent.setText(bean.getTitle());
			if (!StringUtil.isEmpty(bean.getTimestamp())) {
				// tv1 gets a label and the timestamp formatted by SpaceUtils.showTimestampYMstr,
				// and is cleared when there is no timestamp so a recycled row's text does not
				// linger.
				holder.tv1.setText("时光戳：" + SpaceUtils.showTimestampYMstr(bean.getTimestamp()));
			} else {
				holder.tv1.setText("");
			}
			holder.tv2.setText("");
		} else if (bean.getShow_type() == 4) {// 荣誉
			// Type 4 adds the issuing organization in tv2 when it is present.
			holder.title.setVisibility(View.GONE);
			holder.video_surfaceview.setVisibility(View.GONE);
			holder.video_view.setVisibility(View.GONE);
			holder.layout_blog.setVisibility(View.VISIBLE);
			holder.layout_scroll_view.setVisibility(View.GONE);
			holder.blogIcon.setVisibility(View.VISIBLE);
			holder.blogIcon.setImageResource(R.drawable.show_icon_honor);
			holder.blogContent.setText(bean.getTitle());
			if (!StringUtil.isEmpty(bean.getTimestamp())) {
				holder.tv1.setText("时光戳：" + SpaceUtils.showTimestampYMstr(bean.getTimestamp()));
			} else {
				holder.tv1.setText("");
			}
			if (!StringUtil.isEmpty(bean.getOrganization())) {
				holder.tv2.setText("颁发者：" + bean.getOrganization());
			} else {
				holder.tv2.setText("");
			}
		} else if (bean.getShow_type() == 5) {// 链接
			// Type 5 adds the link source in tv2 when it is present.
			holder.title.setVisibility(View.GONE);
			holder.video_surfaceview.setVisibility(View.GONE);
			holder.video_view.setVisibility(View.GONE);
			holder.layout_blog.setVisibility(View.VISIBLE);
			holder.layout_scroll_view.setVisibility(View.GONE);
			holder.blogIcon.setVisibility(View.VISIBLE);
			holder.blogIcon.setImageResource(R.drawable.show_icon_link);
			holder.blogContent.setText(bean.getTitle());
			if (!StringUtil.isEmpty(bean.getTimestamp())) {
				holder.tv1.setText("时光戳：" + SpaceUtils.showTimestampYMstr(bean.getTimestamp()));
			} else {
				holder.tv1.setText("");
			}
			if (!StringUtil.isEmpty(bean.getLink_source())) {
				holder.tv2.setText("来源：" + bean.getLink_source());
			} else {
				holder.tv2.setText("");
			}
		} else {
			// Any other show type is shown as a blog card whose icon is the first show URL, loaded
			// with the rounded avatar options.
			holder.video_surfaceview.setVisibility(View.GONE);
			holder.video_view.setVisibility(View.GONE);
			holder.layout_blog.setVisibility(View.VISIBLE);
			holder.layout_scroll_view.setVisibility(View.GONE);
			// The icon is shown only when the list exists, is non-empty and its first URL is
			// non-empty; otherwise it is hidden so the text takes its place.
			if (bean.getShow_urls() != null
					&& bean.getShow_urls().size() != 0
					&& !TextUtils.isEmpty(bean.getShow_urls().get(0))) {
				holder.blogIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						bean.getShow_urls().get(0), holder.blogIcon,
						displayImageOptions);
			} else {
				holder.blogIcon.setVisibility(View.GONE);
			}
			holder.blogContent.setText(bean.getDescription());
			holder.title.setVisibility(View.GONE);
			holder.tv1.setText("");
			holder.tv2.setText("");
		}
		
		// 年级班级
		if (bean != null && !StringUtil.isEmpty(bean.getAuthor_grade())) {
			// Single-character grades 大, 中 and 小 get 班 appended; grades ending in 年 have every 年
			// replaced by 级, so 三年 becomes 三级; anything else is shown as is.
			if (bean.getAuthor_grade().equals("大") || bean.getAuthor_grade().equals("中") || bean.getAuthor_grade().equals("小")) {
				holder.tv_grade.setText(bean.getAuthor_grade() + "班");
			}else { 
				if (bean.getAuthor_grade().endsWith("年")){
					String str = bean.getAuthor_grade().replace("年", "级");
					holder.tv_grade.setText(str);
				}else {
					holder.tv_grade.setText(bean.getAuthor_grade());
				}
			}
		}else {
			// A missing or empty grade is shown as 已毕业.
			holder.tv_grade.setText("已毕业");
		}
		// 学校
		if (!StringUtil.isEmpty(bean.getAuthor_school())) {
			holder.tv_school.setText(bean.getAuthor_school());
		}else {
			holder.tv_school.setText("");
		}
		
		
		// Counters show only for positive counts; a zero or negative count hides the whole praise
		// or comment block instead of showing 0.
		if (bean.getLike_count() > 0) {
			holder.praiseCount.setText(bean.getLike_count() + "");
			holder.home_praise.setVisibility(View.VISIBLE);
		} else {
			holder.home_praise.setVisibility(View.GONE);
		}
		if (bean.getComment_count() > 0) {
			holder.msgCount.setText(bean.getComment_count() + "");
			holder.home_comment.setVisibility(View.VISIBLE);
		} else {
			holder.home_comment.setVisibility(View.GONE);
		}

		// Listeners are attached again on every bind because the anonymous classes capture this
		// row's bean and position, and a recycled row must not act on its previous post.
		setListener(holder, bean, position);

		// Tapping anywhere on the row, or on the album strip below, opens the detail screen for
		// this post.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowDetailNewActivity.actionStart(context, bean);
			}
		});
		/** 活动集锦 */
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
	 * @param bean
	 */
	private void addFollow(final ViewHolder holder, final ShowInfo bean) {
		// Sends the logged-in user's uuid and the author's ccid as a string; nothing changes
		// locally until the request succeeds.
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		int author_ccid = bean.getAuthor_ccid();
		SpaceHttpRequest.getInstance().addFollow(context, uuid,
				author_ccid + "",
				new SpaceHttpHandler<BaseBean>(context, false) {
					@Override
					public void onGetDataSuccess(BaseBean data) {
						// On success the button switches to the unfollow drawable, the post's flag
						// is set and FollowSubject is told about the author's ccid as a string.
						holder.add_follow.setImageBitmap(BitmapFactory
								.decodeResource(context.getResources(),
										R.drawable.unfollow));
						// Because the flag changes only here, a tap made while the request is
						// still in flight still reads isFollow() as false and sends another add
						// request.
						bean.setFollow(true);
						FollowSubject.getInstance().addFollow(
								bean.getAuthor_ccid() + "");
					}
				});
	}

	/**
	 * 取消关注
	 * 
	 * @param holder
	 * @param bean
	 */
	private void unFollow(final ViewHolder holder, final ShowInfo bean) {
		// Mirror of addFollow: it removes the follow, then restores the add_follow drawable,
		// clears the flag and tells FollowSubject.
		String jid = SpaceApplication.getInstance().getLoginInfo().getUuid();

		SpaceHttpRequest.getInstance().removeFollow(context, jid,
				bean.getAuthor_ccid() + "",
				new SpaceHttpHandler<BaseBean>(context, false) {
					@Override
					public void onGetDataSuccess(BaseBean data) {
						holder.add_follow.setImageBitmap(BitmapFactory
								.decodeResource(context.getResources(),
										R.drawable.add_follow));
						bean.setFollow(false);
						FollowSubject.getInstance().removeFollow(
								bean.getAuthor_ccid() + "");
					}
				});
	}

	public void getDisplayWidthHeight(Context context) {
		// Records the default display's width in pixels in screen_width.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		manager.getDefaultDisplay().getMetrics(dm);
		screen_width = display.getWidth();
		Log.i("DynamicAdapter", "手机宽度" + screen_width);
	}

	public String getQiniuImageUrl(String originImage, int photoNum, int index) {
		// Starts from the original URL, so any photoNum outside 1 to 9, or an index outside the
		// cases listed for that count, returns the URL unchanged.
		String replaceImage = originImage;
		// photoNum is the number of photos and index the 1-based slot. For example photoNum 3 with
		// index 1 asks getQiNiuAppointSizeUrl with 1, sizeBig and sizeBigger, while slots 2 and 3
		// get sizeBig for both sizes.
		switch (photoNum) {
		// Counts 1 and 2 pass 0 as the second argument; counts 3 to 9 pass 1.
		case 1:
			replaceImage = ImageUtils.getQiNiuAppointSizeUrl(originImage, 0, sizeBig,
					sizeBig, false);
			break;
		case 2:
			replaceImage = ImageUtils.getQiNiuAppointSizeUrl(originImage, 0, sizeBig,
					sizeBigger, false);
			break;
		case 3:
			// A nested switch without a default leaves replaceImage as the original URL when index
			// is 0 or larger than 3.
			switch (index) {
			case 1:
				replaceImage = ImageUtils.getQiNiuAppointSizeUrl(originImage, 1, sizeBig,
						sizeBigger, false);
				break;
			case 2:
			case 3:
				replaceImage = ImageUtils.getQiNiuAppointSizeUrl(originImage, 1, sizeBig,
						sizeBig, false);
				break;
			}
			break;
		case 4:
			replaceImage = ImageUtils.getQiNiuAppointSizeUrl(originImage, 1, sizeBig,
					sizeBig, false);
			break;
		case 5:
			switch (index) {
			case 1:
				replaceImage = ImageUtils.getQiNiuAppointSizeUrl(originImage, 1,
						sizeBigger, sizeBigger, false);
				break;
			case 2:
				replaceImage = ImageUtils.getQiNiuAppointSizeUrl(originImage, 1, sizeBig,
						sizeBigger, false);
				break;
			case 3:
			case 4:
			case 5:
				replaceImage = ImageUtils.getQiNiuAppointSizeUrl(originImage, 1, sizeBig,
						sizeBig, false);
				break;
			}
			break;
		case 6:
			switch (index) {
			case 1:
			case 2:
			case 3:
				replaceImage = ImageUtils.getQiNiuAppointSizeUrl(originImage, 1, sizeBig,
						sizeBigger, false);
				break;
			case 4:
			case 5:
			case 6:
				replaceImage = ImageUtils.getQiNiuAppointSizeUrl(originImage, 1, sizeBig,
						sizeBig, false);
				break;
			}
			break;
		case 7:
			switch (index) {
			case 1:
			case 2:
				replaceImage = ImageUtils.getQiNiuAppointSizeUrl(originImage, 1, sizeBig,
						sizeBigger, false);
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				replaceImage = ImageUtils.getQiNiuAppointSizeUrl(originImage, 1, sizeBig,
						sizeBig, false);
				break;
			}
			break;
		case 8:
			switch (index) {
			case 1:
				replaceImage = ImageUtils.getQiNiuAppointSizeUrl(originImage, 1, sizeBig,
						sizeBigger, false);
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				replaceImage = ImageUtils.getQiNiuAppointSizeUrl(originImage, 1, sizeBig,
						sizeBig, false);
				break;
			}
			break;
		case 9:
			replaceImage = ImageUtils.getQiNiuAppointSizeUrl(originImage, 1, sizeBig,
					sizeBig, false);
			break;
		}
		// The result is the adjusted URL when a case matched, or the original string otherwise.
		return replaceImage;
	}

	// 设置图片的大小
	private void setLayoutParams(ImageView holder, int picScreenWidth,
			int picScreenHeigth) {
		// Edits the view's existing layout params in place and hands them back, so the view
		// already needs params, which inflated layout children have.
		ViewGroup.LayoutParams para = holder.getLayoutParams();
		para.width = picScreenWidth;
		para.height = picScreenHeigth;
		holder.setLayoutParams(para);
	}

	private ArrayList<String> getPhotos(ShowInfo mImageList) {
		// The cast requires getShow_urls to return an ArrayList at runtime; any other List
		// implementation throws ClassCastException here.
		ArrayList<String> photos = (ArrayList<String>) mImageList
				.getShow_urls();
		return photos;
	}

	private void setImageListener(final ViewHolder holder,
			final ShowInfo mImageList) {
		// Tapping the single image opens the same detail screen as tapping the row.
		holder.iv_one_only.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowDetailNewActivity.actionStart(context, mImageList);
			}
		});
	}

	private void setListener(final ViewHolder holder, final ShowInfo bean, final int position) {

		// 监听图片
		setImageListener(holder, bean);

		// 更多
		holder.detail_more2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Compares the logged-in user's ccid with the author's ccid as strings: a match
				// opens the owner's popup (showShowPopMe2), anything else, including an empty
				// login ccid, opens the other-user popup.
				String ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
				if (!StringUtil.isEmpty(ccid) && ccid.equals(bean.getAuthor_ccid() + "")) {
					PopupWindowUtil.getInstance().showShowPopMe2(context, holder.detail_more2, bean, iShowViewNew, true);
				} else {
					PopupWindowUtil.getInstance().showShowPop2(context, holder.detail_more2, bean, iShowViewNew, true);
				}
			}
		});

		// 转发
		holder.home_forward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				

			}
		});

		// 关注
		holder.add_follow.setImageResource(bean.isFollow() ? R.drawable.unfollow : R.drawable.add_follow);
		// The icon is set from the post's follow flag on every bind before this listener, so a
		// recycled row shows this post's state rather than the last one.
		holder.add_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles according to the flag at tap time: not following sends an add request,
				// following sends a remove request.
				if (!bean.isFollow()) {
					addFollow(holder, bean);
				} else {
					unFollow(holder, bean);
				}
			}
		});

		// 点赞
		holder.home_praise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				

			}
		});

		// 评论
		holder.home_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				

			}
		});
		
		
		/** 进入个人主页 */
		holder.layout_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Profile navigation uses SpaceUtils.isMinePage on the author's ccid to pick the
				// owner's page or another user's page; the other-user page also gets the current
				// follow flag.
				isMine = SpaceUtils.isMinePage("" + bean.getAuthor_ccid());
				if (isMine) {
					ShowMineActivity.actionStart(context, bean.getAuthor_ccid(), bean.getAuthor_name(), bean.getAuthor_faceimg());
				} else {
					ShowOtherActivity.actionStart(context, bean.getAuthor_ccid(), bean.getAuthor_name(), bean.getAuthor_faceimg(), bean.isFollow());
				}
			}
		});
	}

	// 初始化点赞列表
	private void initPraiseListView(ViewHolder holder,
			final ShowInfo mImageList) {

		// A null post, null like list or empty like list hides the likes section.
		if (mImageList != null && mImageList.getLike_list() != null
				&& mImageList.getLike_list().size() > 0) {
			holder.layout_likes.setVisibility(View.VISIBLE);
			StringBuilder likeUserNames = new StringBuilder();
			
			for (int i = 0; i < mImageList.getLike_list().size(); i++) {
				final ActivityLikeUser likeUser = mImageList.getLike_list()
						.get(i);
				// Names are joined with a full-width comma and no trailing separator, so likes
				// from A, B and C read A，B，C.
				likeUserNames.append(likeUser.getName());
				if (i < mImageList.getLike_list().size() - 1) {
					likeUserNames.append("，");
				}
			}
			holder.like_users.setText(likeUserNames.toString());
		} else {
			holder.layout_likes.setVisibility(View.GONE);
		}
	}

	// 初始化评论列表
	private void initCommentListView(final ViewHolder holder,
			final ShowInfo mImageList) {
		if (mImageList != null && mImageList.getComment_list() != null
				&& mImageList.getComment_list().size() > 0) {
			// A new ActivityCommentAdapter is created on each call, holding the post's comment
			// list and show id.
			ActivityCommentAdapter like_adapter = new ActivityCommentAdapter(
					context, mImageList.getComment_list(), mImageList.getShow_id());
			holder.listview_comment.setAdapter(like_adapter);
			holder.layout_comments.setVisibility(View.VISIBLE);
		} else {
			holder.layout_comments.setVisibility(View.GONE);
		}

		// The item click listener is set whether or not the section is visible.
		holder.listview_comment
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
					}
				});
	}

	/**
	 * 多张图片（活动集锦）
	 * 
	 * @param holder
	 * @param count
	 *            图片数量
	 * @param activityList
	 *            图片地址列表
	 * @param activity
	 *            内容
	 */
	private void showAlbumImage(final ViewHolder holder, int count,
			List<String> activityList, final ShowInfo activity) {
		try {
			// The album strip is made visible before the URL check, so an empty list still shows
			// the strip.
			holder.layout_scroll_view.setVisibility(View.VISIBLE);
			if (activityList != null && activityList.size() > 0) {
				// dif_view may be a recycled row's container, so earlier thumbnails are removed
				// before this post's images are added.
				holder.dif_view.removeAllViews();
				int width = 0;
				// Width 0 with height 266 is passed to getQiNiuAppointSizeUrl, and each view is
				// WRAP_CONTENT wide and 266 px tall, so thumbnail widths follow the loaded images.
				int height = 266;
				for (int i = 0; i < activityList.size(); i++) {

					RelativeLayout layout = new RelativeLayout(context);
					
					RoundedImageView img = new RoundedImageView(context);
					img.setBackgroundColor(Color.parseColor("#FFFFFF"));
					img.setCornerRadius(10);
					img.setTag(i);

					// Each URL gets its own image view wrapped in a RelativeLayout so a play icon
					// can be centred on top of it.
					String qiniuImage = ImageUtils.getQiNiuAppointSizeUrl(
							activityList.get(i), 0, width, height, false);

					final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, 266);
					img.setPadding(3, 0, 3, 0);
					img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					img.setLayoutParams(layoutParams);
					layout.addView(img);

					ImageLoader.getInstance().displayImage(qiniuImage, img,
							displayImageOptions2);
					
					// The play overlay depends on the post's content type being 2, not on which
					// show-type branch called this method.
					if (activity.getContent_type() == 2) {
						ImageView video_icon = new ImageView(context);
						video_icon.setImageResource(R.drawable.icon_video_play_4);
						RelativeLayout.LayoutParams IconViewLayoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						IconViewLayoutParams
								.addRule(RelativeLayout.CENTER_IN_PARENT);
						layout.addView(video_icon, IconViewLayoutParams);
					}

					// Thumbnails are appended in list order, so the first URL is leftmost in
					// dif_view.
					holder.dif_view.addView(layout);
				}
			}

		} catch (Exception e) {
			// Any exception is printed and swallowed, so the strip may hold only the thumbnails
			// added before it was thrown.
			e.printStackTrace();
		}
	}
	
	/**
	 * 多张视频（活动集锦）
	 * 
	 * @param holder
	 * @param count
	 *            图片数量
	 * @param activityList
	 *            缩略图地址列表
	 * @param activity
	 *            内容
	 */
	private void showAlbumImageVideo(final ViewHolder holder, int count,
			List<String> activityList, final ShowInfo activity) {
		try {
			// Same construction as showAlbumImage, but each thumbnail is a fixed 266 by 266 px
			// square and the overlay uses the icon_video_play_2 drawable.
			holder.layout_scroll_view.setVisibility(View.VISIBLE);
			if (activityList != null && activityList.size() > 0) {
				holder.dif_view.removeAllViews();
				// The same 266 values feed both the requested URL size and the view's layout
				// params, so the requested image matches the view box.
				int width = 266;
				int height = 266;
				for (int i = 0; i < activityList.size(); i++) {

					RelativeLayout layout = new RelativeLayout(context);
					
					RoundedImageView img = new RoundedImageView(context);
					img.setBackgroundColor(Color.parseColor("#FFFFFF"));
					img.setCornerRadius(10);
					img.setTag(i);

					String qiniuImage = ImageUtils.getQiNiuAppointSizeUrl(
							activityList.get(i), 0, width, height, false);

					final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							width, height);
					img.setPadding(3, 0, 3, 0);
					img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					img.setLayoutParams(layoutParams);
					layout.addView(img);

					ImageLoader.getInstance().displayImage(qiniuImage, img,
							displayImageOptions2);
					
					if (activity.getContent_type() == 2) {
						ImageView video_icon = new ImageView(context);
						video_icon.setImageResource(R.drawable.icon_video_play_2);
						RelativeLayout.LayoutParams IconViewLayoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						IconViewLayoutParams
								.addRule(RelativeLayout.CENTER_IN_PARENT);
						layout.addView(video_icon, IconViewLayoutParams);
					}

					holder.dif_view.addView(layout);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 仅一张图片
	 * 
	 * @param holder
	 * @param imageList
	 */
	private void showOnlyOneImageView(final ViewHolder holder,
			final List<String> imageList) {
		// The first request asks for an image sized to the application's screen width; the view
		// box is chosen only after that bitmap has loaded.
		holder.dif_one.setVisibility(View.VISIBLE);

		String qiniuImage = ImageUtils.getQiNiuAppointSizeUrl(
				imageList.get(0), 2, SpaceApplication.getInstance().screen_width, 0, true);

		holder.iv_one_only.setCornerRadius(10);
		ImageLoader.getInstance().displayImage(qiniuImage, holder.iv_one_only,
				displayImageOptions3, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// The loaded bitmap's aspect picks the box: wider than tall gives 720 by
						// 512, taller than wide gives 406 by 540, square gives 720 by 720. A 1080
						// by 720 bitmap therefore gets a 720 by 512 box.
						if (loadedImage != null) {
							int width = loadedImage.getWidth();
							int height = loadedImage.getHeight();

							int picWidth = 720;
							int picHeight = 720;
							String imageUrl = imageList.get(0);

							// 按横图、竖图、方图调整显示尺寸
							if (width > height) {
								imageUrl = ImageUtils.getQiNiuAppointSizeUrl(
										imageList.get(0), 2, 720, 512,
										true);
								picWidth = 720;
								picHeight = 512;
							} else if (width < height) {
								imageUrl = ImageUtils.getQiNiuAppointSizeUrl(
										imageList.get(0), 2, 406, 540,
										true);
								picWidth = 406;
								picHeight = 540;
							} else if (width == height) {
								imageUrl = ImageUtils.getQiNiuAppointSizeUrl(
										imageList.get(0), 2, 720, 720,
										true);
								picWidth = 720;
								picHeight = 720;
							}

							// The sizes are raw pixels handed to setLayoutParams, so the box is
							// the same pixel size on every screen density.
							if (loadedImage != null) {
								setLayoutParams(holder.iv_one_only, picWidth,
										picHeight);
							}

						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}
	
	/**
	 * 仅一张视频缩略图
	 * 
	 * @param holder
	 * @param imageList
	 */
	private void showOnlyOneVideoImageView(final ViewHolder holder,
			final List<String> imageList) {
		// Video thumbnails skip the aspect check: the view is set to 720 by 720 px and a 720 by
		// 720 image is requested before loading starts.
		holder.dif_one.setVisibility(View.VISIBLE);

		String qiniuImage = ImageUtils.getQiNiuAppointSizeUrl(imageList.get(0), 2,
				720, 720, true);
		setLayoutParams(holder.iv_one_only, 720, 720);

		holder.iv_one_only.setCornerRadius(10);
		ImageLoader.getInstance().displayImage(qiniuImage, holder.iv_one_only,displayImageOptions3);
		
	}
	

	private String getShareTitle(ShowInfo bean) {
		


		return "";
	}

	private String getShareContent(ShowInfo bean) {
		
		return "";
	}

	private String getShareImage(ShowInfo bean) {
		
		return "";
	}

	/**
	 * Holds the child views found once per inflated row; getView sets and reads the fields
	 * directly, and the instance lives in the row's tag.
	 */
	static class ViewHolder {

		// 底部点赞列表
		public LinearLayout layout_likes;
		public TextView like_users;
		// 底部评论列表
		public LinearLayout layout_comments;
		public MyListView listview_comment;

		/**
		 * The header block; getView forces it visible on every bind and restyles it for ranked
		 * lists.
		 */
		private LinearLayout layout_head; // 个人信息
		TextView tv_grade, tv_school; // 年级 学校
		
		ImageView riv_icon;
		ImageView space_type;
		ImageView add_follow;
		TextView name;
		TextView time;
		TextView title;
		TextView address;
		ImageView video_surfaceview;
		RelativeLayout video_view;
		RelativeLayout layout_blog;
		ImageView blogIcon;
		TextView blogContent;
		// 转发
		View home_forward;
		// 赞
		View home_praise;
		// 评论
		View home_comment;
		TextView msgCount;// 评论数
		TextView praiseCount;// 点赞数
		ImageView heart; // 点赞的icon
		ImageView comment;//评论的icon
		
		TextView tv1;
		TextView tv2;

		// 右上角更多
		ImageView detail_more2;

		/******** 状态 *********/
		RelativeLayout layout_status;
		public ImageView status_iv;
		public TextView status_tv;
		public TextView status_tv_time;
		
		public LinearLayout layout_image;
		
		/**
		 * Container whose children are rebuilt by showAlbumImage and showAlbumImageVideo on every
		 * bind that shows several images.
		 */
		LinearLayout dif_view;
		
		
		
		/**
		 * Outer album area; getView hides it on every bind and the album methods turn it back on.
		 */
		View layout_scroll_view;
		
		/**
		 * dif_one holds the single image or video thumbnail; getView hides it before the show-type
		 * branches, and the single-item paths show it again.
		 */
		View dif_one,dif_nine;
		
		ImageView iv_nine_one, iv_nine_two, iv_nine_three,
		
		iv_nine_four, iv_nine_five, iv_nine_six, iv_nine_seven,
				iv_nine_eight, iv_nine_nine;
		
		RoundedImageView iv_one_only;
		
		ImageView video_play;
		
		TextView tv_new;
	}

}
