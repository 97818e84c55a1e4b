/*
 * Fills a list of link posts (LinkInfoNew) for an activity screen. getView inflates a row once,
 * caches its views in a ViewHolder, and on every bind rewrites the title, subject, description,
 * source, timestamp, mark, year header and screenshot strip. It also attaches click handlers: the
 * row opens the post's URL in AboutActivity, the screenshot strip opens LinkDetailNewActivity, and
 * the detail button shows a popup that receives ilinkViewNew. All binding reads the shared
 * activityList, which setDataList swaps out, and the year header also compares each item with the
 * one before it.
 */
package cc.xwg.space.ui.linkNew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.LinkInfoNew;
import cc.xwg.space.ui.setting.AboutActivity;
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

import java.util.ArrayList;
import java.util.List;

public class LinkDataList3Adapter extends BaseAdapter {

	/**
	 * Kept as an Activity, not a plain Context, because it is used for inflating rows, starting
	 * activities and anchoring the popup.
	 */
	Activity context;
	/**
	 * May be null; getCount then reports 0 rows, so getView is never asked for one.
	 */
	List<LinkInfoNew> activityList;
	private boolean isMine = false;
	private boolean isShowFollow = false;
	private boolean isShowHeadView = true;

	private int sizeBig;
	private int sizeBigger;

	/**
	 * Width of the default display in pixels, set once in the constructor by
	 * getDisplayWidthHeight.
	 */
	private int screen_width;

	/**
	 * One shared options object for every image load: loading, empty URI and failure all show the
	 * same placeholder, and results are cached in memory and on disk.
	 */
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center)
			.showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * Handed through to the popup built for each row's detail button.
	 */
	private ILinkViewNew ilinkViewNew;
	private int separate_dp = 1;
	private int activity_type;
	/**
	 * separate_dp converted to pixels for this device through DensityUitl in the constructor.
	 */
	private int separate_px;

	public LinkDataList3Adapter(Activity context, List<LinkInfoNew> activityList, ILinkViewNew ilinkViewNew) {
		this.context = context;
		this.activityList = activityList;

		separate_px = DensityUitl.dip2px(context, separate_dp);
		getDisplayWidthHeight(context);
		this.ilinkViewNew = ilinkViewNew;
	}

	/**
	 * Stores the caller's list reference as it is and does not refresh the view, so the caller
	 * must notify the adapter afterwards.
	 */
	public void setDataList(List<LinkInfoNew> voiceInfos) {
		activityList = voiceInfos;
	}

	public void setIsMine(boolean isMine) {
		this.isMine = isMine;
	}

	public void setShowFollow(boolean isShowFollow) {
		this.isShowFollow = isShowFollow;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0 rows.
		return activityList != null && activityList.size() > 0 ? activityList.size() : 0;
	}

	@Override
	public LinkInfoNew getItem(final int position) {
		// Returns null only for a null or empty list; otherwise List.get throws for a position
		// outside the list.
		return activityList != null && activityList.size() > 0 ? activityList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the layout's root layout attributes are not applied
			// against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_link_list_new3, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_timestamp = (TextView) convertView.findViewById(R.id.tv_timestamp);

			holder.ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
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
			holder.dif_view = (LinearLayout) convertView.findViewById(R.id.dif_view);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			holder.tvYear = (TextView) convertView.findViewById(R.id.tvYear);
			holder.layout_likes = (LinearLayout) convertView.findViewById(R.id.layout_likes);
			holder.like_users = (TextView) convertView.findViewById(R.id.like_users);
			holder.layout_comments = (LinearLayout) convertView.findViewById(R.id.layout_comments);

			holder.listview_comment = (MyListView) convertView.findViewById(R.id.listview_comment);
			holder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
			holder.detail = (ImageView) convertView.findViewById(R.id.detail);
			holder.tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);

			
			// The holder rides on the view, so a recycled row skips every findViewById lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LinkInfoNew bean = activityList.get(position);

		// Runs on every bind because a recycled row still carries the year header state of the
		// item it showed before.
		initDateView(position, holder);

		// Each field is set both ways (shown or hidden) because a recycled row may have been
		// changed by an earlier item.
		if (TextUtils.isEmpty(bean.getTitle())) {
			holder.title.setVisibility(View.GONE);

		} else {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(bean.getTitle());
		}

		if (!StringUtil.isEmpty(bean.getSubject_title())) {
			holder.tvSubject.setText(bean.getSubject_title());
		}else{
			// The subject is emptied rather than hidden, so its view keeps its place in the
			// layout.
			holder.tvSubject.setText("");
		}
		if (TextUtils.isEmpty(bean.getDescription())) {
			holder.tv_content.setVisibility(View.GONE);
		} else {
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(SpaceUtils.setTextViewHtml(bean.getDescription()));
		}

		if (!StringUtil.isEmpty(bean.getLink_source())) {
			holder.tv_source.setVisibility(View.VISIBLE);
			holder.tv_source.setText("来源：" + bean.getLink_source());
		}else{
			holder.tv_source.setVisibility(View.GONE);
		}
		
		holder.tv_timestamp.setText(SpaceUtils.showTimestampYMstr(bean.getTimestamp()));
		if (bean.getIs_mark() == 1) {
			holder.ivMark.setVisibility(View.VISIBLE);
		} else {
			holder.ivMark.setVisibility(View.GONE);
		}

		// These three blocks start hidden on each bind, and nothing later in getView shows them
		// again.
		holder.video_surfaceview.setVisibility(View.GONE);
		holder.video_view.setVisibility(View.GONE);
		holder.layout_blog.setVisibility(View.GONE);

		// Made visible first because a recycled row may have hidden the strip for an item with no
		// screenshots.
		holder.dif_view.setVisibility(View.VISIBLE);

		List<String> screenshot_urls = bean.getScreenshot_urls();

		if (screenshot_urls != null && screenshot_urls.size() > 0) {
			// The listener reads activityList at click time, so after setDataList it opens
			// whatever item then sits at this position.
			holder.dif_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LinkInfoNew lin = activityList.get(position);
					LinkDetailNewActivity.actionStart(context, lin);
				}
			});
			int size = screenshot_urls.size();
			// size is passed along, but showAlbumImage builds one image per entry of the list
			// itself.
			showAlbumImage(holder, size, screenshot_urls);
		} else {
			holder.dif_view.setVisibility(View.GONE);
		}

		setListener(holder, bean, position);

		holder.detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is anchored to the detail button and gets the bound item plus the
				// shared ilinkViewNew.
				PopupWindowUtil.getInstance().showLinkPop3(context, holder.detail, bean, ilinkViewNew, true, true,
						true);
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens for a post without a link_url; otherwise AboutActivity is
				// started with a title extra and the URL extra.
				if (bean != null && !StringUtil.isEmpty(bean.getLink_url())) {
					// 跳转url
					Intent intent = new Intent(context, AboutActivity.class);
					intent.putExtra("title", "外链");
					intent.putExtra("url", bean.getLink_url());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Called on every bind, so each button's earlier listener on a recycled row is replaced, not
	 * added to.
	 */
	private void setListener(final ViewHolder holder, final LinkInfoNew lin, final int position) {
		setImageListener(holder, lin);
		holder.home_forward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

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

	}

	private void setImageListener(final ViewHolder holder, final LinkInfoNew lin) {

	}

	/**
	 * Holds the views of one inflated row, filled once in getView and reused whenever that row is
	 * recycled.
	 */
	static class ViewHolder {

		TextView title;
		TextView tv_content;
		TextView tv_timestamp;
		ImageView ivMark;
		LinearLayout dif_view;
		ImageView video_surfaceview;
		RelativeLayout video_view;
		RelativeLayout layout_blog;
		ImageView blogIcon;
		TextView blogContent;

		TextView msgCount;
		TextView praiseCount;
		ImageView heart;
		ImageView comment;
		public TextView tvDay;
		public TextView tvMonth;
		public TextView tvYear;

		public LinearLayout layout_likes;
		public TextView like_users;

		View home_forward;
		View home_praise;
		View home_comment;

		public LinearLayout layout_comments;
		public MyListView listview_comment;

		TextView tv_source;
		ImageView detail;
		TextView tvSubject;
	}

	private void unFollow(final ViewHolder holder, final LinkInfoNew news) {
	}

	private void addFollow(final ViewHolder holder, final LinkInfoNew news) {
	}

	/**
	 * Rebuilds the screenshot strip: one RelativeLayout with a rounded, center-cropped image per
	 * URL, each tagged with its 0-based index.
	 */
	private void showAlbumImage(final ViewHolder holder, int number, List<String> list) {
		if (list != null && list.size() > 0) {
			// Clearing first is required, since a recycled row still holds the previous item's
			// images and would otherwise add to them.
			holder.dif_view.removeAllViews();

			for (int i = 0; i < list.size(); i++) {
				RelativeLayout layout = new RelativeLayout(context);
				RoundedImageView imageView = new RoundedImageView(context);
				imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
				imageView.setCornerRadius(20f);

				imageView.setTag(i);
				String url = list.get(i);
				// Requests a sized variant of each URL with arguments 0, 0 and 300, matching the
				// fixed 300 pixel row height set below.
				url = ImageUtils.getQiNiuAppointSizeUrl(url, 0, 0, 300, false);
				imageView.setPadding(3, 0, 3, 0);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 300));

				layout.addView(imageView);
				// Loads asynchronously; the placeholder from displayImageOptions shows until the
				// image arrives or fails.
				ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
				holder.dif_view.addView(layout);
			}
		}
	}

	/**
	 * Reads the default display's width in pixels into screen_width and logs it.
	 */
	public void getDisplayWidthHeight(Context context) {

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		wm.getDefaultDisplay().getMetrics(dm);
		screen_width = display.getWidth();
		Log.i("DynamicAdapter", "手机宽度" + screen_width);
	}

	/**
	 * Picks a sized image URL from the total imageCount and the 1-based index within the
	 * group. Counts 1 and 2 use mode 0, the others mode 1. The first images in a group get the
	 * taller sizeBigger height, e.g. with 6 images indexes 1 to 3 use sizeBig by sizeBigger and 4
	 * to 6 use sizeBig by sizeBig. A count outside 1 to 9, or an index outside the listed cases,
	 * returns the URL unchanged. sizeBig and sizeBigger are never assigned in this class, so they
	 * stay 0 unless set elsewhere.
	 */
	public String getQiniuImageUrl(String url, final int imageCount, final int index) {
		// Starts as the raw URL, so any count or index with no case below falls through and
		// returns it unchanged.
		String imgUrl = url;
		switch (imageCount) {
		case 1:
			imgUrl = ImageUtils.getQiNiuAppointSizeUrl(imgUrl, 0, sizeBig, sizeBig, false);

			break;

		case 2:

			imgUrl = ImageUtils.getQiNiuAppointSizeUrl(imgUrl, 0, sizeBig, sizeBigger, false);

			break;
		case 3:

			switch (index) {
			case 1:
				imgUrl = ImageUtils.getQiNiuAppointSizeUrl(imgUrl, 1, sizeBig, sizeBigger, false);
				break;
			case 2:
			case 3:
				imgUrl = ImageUtils.getQiNiuAppointSizeUrl(imgUrl, 1, sizeBig, sizeBig, false);
				break;
			}
			break;

		case 4:
			imgUrl = ImageUtils.getQiNiuAppointSizeUrl(imgUrl, 1, sizeBig, sizeBig, false);
			break;
		case 5:

			switch (index) {
			case 1:
				imgUrl = ImageUtils.getQiNiuAppointSizeUrl(imgUrl, 1, sizeBigger, sizeBigger, false);
				break;
			case 2:
				imgUrl = ImageUtils.getQiNiuAppointSizeUrl(imgUrl, 1, sizeBig, sizeBigger, false);
				break;
			case 3:
			case 4:
			case 5:
				imgUrl = ImageUtils.getQiNiuAppointSizeUrl(imgUrl, 1, sizeBig, sizeBig, false);
				break;
			}
			break;
		case 6:

			switch (index) {
			case 1:
			case 2:
			case 3:
				imgUrl = ImageUtils.getQiNiuAppointSizeUrl(imgUrl, 1, sizeBig, sizeBigger, false);
				break;
			case 4:
			case 5:
			case 6:
				imgUrl = ImageUtils.getQiNiuAppointSizeUrl(imgUrl, 1, sizeBig, sizeBig, false);
				break;
			}

			break;
		case 7:

			switch (index) {
			case 1:
			case 2:
				imgUrl = ImageUtils.getQiNiuAppointSizeUrl(imgUrl, 1, sizeBig, sizeBigger, false);
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				imgUrl = ImageUtils.getQiNiuAppointSizeUrl(imgUrl, 1, sizeBig, sizeBig, false);
				break;
			}

			break;
		case 8:

			switch (index) {
			case 1:
				imgUrl = ImageUtils.getQiNiuAppointSizeUrl(imgUrl, 1, sizeBig, sizeBigger, false);
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				imgUrl = ImageUtils.getQiNiuAppointSizeUrl(imgUrl, 1, sizeBig, sizeBig, false);
				break;
			}

			break;
		case 9:

			imgUrl = ImageUtils.getQiNiuAppointSizeUrl(imgUrl, 1, sizeBig, sizeBig, false);

			break;
		}
		return imgUrl;
	}

	/**
	 * Edits the view's current layout params in place, so the view must already have params or lp
	 * is null.
	 */
	private void setLayoutParams(ImageView imageView, int w, int h) {
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.width = w;
		lp.height = h;
		imageView.setLayoutParams(lp);
	}

	/**
	 * Returns the item's own screenshot list, not a copy.
	 */
	private ArrayList<String> getPhotos(LinkInfoNew lin) {
		ArrayList<String> screenshot_urls = lin.getScreenshot_urls();
		return screenshot_urls;
	}

	/**
	 * Shows the year header only on the first row or when the row's year differs from the previous
	 * row's. E.g. if item 4 falls in 2020 and item 5 in 2019, item 5 gets a 2019 header; a second
	 * 2019 item at 6 hides it. On an exception, or when the date cannot be parsed, tvYear keeps
	 * whatever state the recycled row had.
	 */
	private void initDateView(final int position, final ViewHolder holder) {
		try {
			CalendateBean currentBean = DateUtil.getCalendateBeanBytime2(activityList.get(position).getTimestamp());
			if (currentBean != null) {
				if (position > 0) {
					CalendateBean lastBean = DateUtil.getCalendateBeanBytime2(activityList.get(position - 1)
							.getTimestamp());
					if (lastBean != null && lastBean.getYear() == currentBean.getYear()) {
						holder.tvYear.setVisibility(View.GONE);
					} else {
						initDateYearView(currentBean, holder);
					}

				} else {
					initDateYearView(currentBean, holder);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initDateYearView(CalendateBean currentBean, ViewHolder holder) {
		if (currentBean != null) {
			// The year is turned into text and substituted into the string resource pattern
			// through String.format.
			String str = String.format(context.getString(R.string.str_photo_list_14), currentBean.getYear() + "");
			holder.tvYear.setText(str);
			holder.tvYear.setVisibility(View.VISIBLE);
		}
	}

	private void initDateMonthView(CalendateBean currentBean, ViewHolder holder) {
		if (currentBean != null) {
			// Same pattern as the year header, but the month goes into tvMonth from its own string
			// resource.
			String str = String.format(context.getString(R.string.str_photo_list_15), currentBean.getMonth() + "");
			holder.tvMonth.setText(str);
			holder.tvMonth.setVisibility(View.VISIBLE);

		}
	}

	private void initPraisetView(ViewHolder holder, final LinkInfoNew link) {

		// Clears the praise count so that a recycled row shows no count from an earlier item.
		holder.praiseCount.setText("");
	}

	private void initPraiseListView(ViewHolder holder, final LinkInfoNew lin) {

	}

	private void initCommentView(final ViewHolder holder, final LinkInfoNew lin) {

	}

	private void initCommentListView(ViewHolder holder, final LinkInfoNew lin) {

	}

	/**
	 * The share helpers each return an empty string for any item.
	 */
	private String getShareTitle(LinkInfoNew activity) {
		return "";
	}

	private String getShareContent(LinkInfoNew activity) {
		return "";
	}

	private String getShareImage(LinkInfoNew activity) {
		return "";
	}

}
