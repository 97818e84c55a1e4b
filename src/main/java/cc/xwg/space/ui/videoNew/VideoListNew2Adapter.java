/*
 * Backs a sticky-header grid of videos in which each cell shows a square thumbnail sized to a
 * third of the screen width, a mark badge, and, in selection mode, a check indicator. The
 * selection lives in selectDatas, and mapCheckStatus mirrors it by video id. selectPhoto,
 * selectAllPhotos and cancelSelectAllPhotos change both, report to the ItemLongClickListener and
 * refresh the grid. A long press toggles a cell and turns selection mode on. A tap either toggles
 * the cell or opens VideoDetail2Activity with the whole list and the tapped position. Headers are
 * grouped by the text before the first space of create_at.
 */
package cc.xwg.space.ui.videoNew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.NetVideo;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersSimpleAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListNew2Adapter extends BaseAdapter
		implements StickyGridHeadersSimpleAdapter {

	/**
	 * The caller's list, held by reference; getView, the header methods and the select-all methods
	 * all read it directly.
	 */
	private ArrayList<NetVideo> datas;
	/**
	 * Created on first use; null counts as "nothing selected". contains and remove compare by
	 * NetVideo.equals.
	 */
	private ArrayList<NetVideo> selectDatas;
	private Context context;
	private ItemLongClickListener longClickListener;
	private int photoNum;
	private DisplayImageOptions options = ImageUtils
			.getImageOptionRound(R.drawable.album_loading_2);
	/**
	 * Maps video id to checked flag; entries are only ever set to true or false, never removed.
	 */
	public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
	public boolean isSelect = false; // 是否选择模式
	/**
	 * Placeholder size that imageSize overwrites in the constructor.
	 */
	int itemSize = 200;
	int gv_maxWidth = 0;
	int gv_width;

	/**
	 * The context must be an Activity, because imageSize casts it to read the display width.
	 */
	public VideoListNew2Adapter(Context context, ArrayList<NetVideo> imgs,
                                int photoNum, ItemLongClickListener longClickListener) {

		this.datas = imgs;
		this.context = context;
		this.photoNum = photoNum;
		this.longClickListener = longClickListener;
		imageSize(context);
	}

	private void imageSize(Context context) { // 按屏幕宽度计算三列中每项的边长
		// Converts the width to dp so 10dp can be taken off each side, then converts back. For a
		// 1080px screen at density 3 that gives 360dp, then 340dp, then 1020px.
		int px = SpaceUtils.px2dip(context, ((Activity) context)
				.getWindowManager().getDefaultDisplay().getWidth());
		gv_maxWidth = SpaceUtils.dip2px(context, px - 2 * 10);
        // Removes 6px of spacing before splitting the width into three columns, e.g. (1020 - 6) /
        // 3 = 338px.
        itemSize = (gv_maxWidth - 3 * 2) / 3;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates only when no recycled view is offered; the holder is stored as the tag so later
		// binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_video_new2, null);
			holder = new ViewHolder();
            holder.iv = convertView.findViewById(R.id.ivPhotoImg);
			holder.cb = convertView.findViewById(R.id.cbPhotoSelected);
			holder.tvDay = convertView.findViewById(R.id.tvDay);
			holder.tvMonth = convertView.findViewById(R.id.tvMonth);
			holder.layout_date = convertView.findViewById(R.id.layout_date);
			holder.ivCheck =  convertView.findViewById(R.id.ivCheck);
			holder.ivMark = convertView.findViewById(R.id.ivMark);
			holder.ivCheckImage = convertView.findViewById(R.id.ivCheckImage);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The CheckBox is always hidden; ivCheck draws the selection state instead.
		holder.cb.setVisibility(View.GONE);
		// Any exception while binding is printed, and the partly bound view is still returned.
		try {
            final NetVideo photo = datas.get(position);
			// The size is reapplied on every bind because recycled views may come from elsewhere.
			ViewGroup.LayoutParams layoutParams = holder.iv.getLayoutParams();
			layoutParams.width = itemSize;
			layoutParams.height = itemSize;
			holder.iv.setLayoutParams(layoutParams);

			// Requests the thumbnail at exactly the cell size in pixels.
			String url = SpaceUtils.getQiNiuAppointSizeUrl(photo
					.getVideo_thumb(), 1, itemSize, itemSize, true);
			ImageLoader.getInstance().displayImage(url, holder.iv, options);
			if (isSelect) { // 如果处于选择模式
				holder.ivCheckImage.setVisibility(View.VISIBLE);
				// Each bind also writes this id's flag into mapCheckStatus so it matches
				// selectDatas.
				if (isPhotoSelected(photo)) {
					holder.ivCheck.setImageResource(R.drawable.ck_t_5);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(photo.getVideo_id(), true);
				} else {
					holder.ivCheck.setImageResource(R.drawable.check_f_2);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(photo.getVideo_id(), false);

				}
			} else {
				holder.ivCheck.setVisibility(View.GONE);
				holder.ivCheckImage.setVisibility(View.GONE);
			}
			// Only is_mark 1 shows the badge; the else branch clears a badge left on a recycled
			// view.
			if (photo.getIs_mark() == 1) {
				holder.ivMark.setImageResource(R.drawable.icon_mark_4);
				holder.ivMark.setVisibility(View.VISIBLE);
			} else {
				holder.ivMark.setVisibility(View.GONE);
			}
			// 长按事件模式
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Toggling is gated on a listener because selectPhoto calls it
					// unconditionally. Returning true consumes the long press, so the click
					// handler does not also run.
					if(longClickListener != null){
						selectPhoto(photo);
						// Nothing in the handlers turns selection mode off; only setSelect(false)
						// does.
						isSelect = true;
					}
					return true;
				}
			});
			// The check overlay opens the detail screen even while selection mode is on.
			holder.ivCheckImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NetVideo video = datas.get(position);
					Intent mi = new Intent(context,
							VideoDetail2Activity.class);
					mi.putExtra("video_bean", video);
					mi.putExtra("videos", datas);
					mi.putExtra("position", position);
					context.startActivity(mi);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// In selection mode a tap toggles the cell, and it does nothing when no
						// listener was given.
						if (isSelect) {
							if (longClickListener != null) {
								selectPhoto(photo);
							}
						} else {
                            NetVideo video = datas.get(position);
                            Intent mi = new Intent(context, VideoDetail2Activity.class);
                            mi.putExtra("video_bean", video);
                            mi.putExtra("videos", datas);
                            mi.putExtra("position", position);
                            context.startActivity(mi);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Items whose create_at shares the text before the first space get equal ids and so share
		// a header; the id is that text's hashCode.
		return getItemTitleStr(datas.get(position)).hashCode();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_net_photo_list_head, null);
		}
		// Title and banner are hidden on every call, so each header shows only the layout's
		// remaining content.
		convertView.findViewById(R.id.tvPhotoListTitmeTitle).setVisibility(
				View.GONE);
		convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);
		return convertView;
	}

	public String getItemTitleStr(NetVideo photo) {
		// With no space, the whole create_at string is returned.
		return photo.getCreate_at().split(" ")[0];
	}

	class ViewHolder {
		public DarkImageView iv;
		public CheckBox cb;
		public TextView tvDay, tvMonth;
		public LinearLayout layout_date;
		public ImageView ivCheck, ivMark, ivCheckImage;
	}

	/**
	 * Shows the day/month block for the first item and for any item whose calendar day differs
	 * from the previous item's. For example, two items on the same day hide the block on the
	 * second one. Parse errors are printed and leave the views unchanged.
	 */
	private void initDateView(int position, ViewHolder holder) {
		try {
            CalendateBean bean = DateUtil.getCalendateBeanBytime2(datas.get(
					position).getTimestamp());
			if (bean != null) {
				if (position > 0) {
					CalendateBean beanOld = DateUtil
							.getCalendateBeanBytime2(datas.get(position - 1)
									.getTimestamp());
					if (beanOld != null && bean.getDay() == beanOld.getDay()
							&& bean.getMonth() == beanOld.getMonth()
							&& bean.getYear() == beanOld.getYear()) {
						holder.layout_date.setVisibility(View.GONE);
					} else {
						holder.tvDay.setText(DateUtil.getDayStr(bean.getDay()));
						holder.tvMonth.setText(bean.getMonth() + "月");
						holder.layout_date.setVisibility(View.VISIBLE);
					}
				} else {
					holder.tvDay.setText(DateUtil.getDayStr(bean.getDay()));
					holder.tvMonth.setText(bean.getMonth() + "月");
					holder.layout_date.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}

	}

	public boolean isPhotoSelected(NetVideo photo) {
		if (selectDatas == null) {
			return false;
		} else {
			return selectDatas.contains(photo);
		}
	}

	/**
	 * Returns the live list, created if needed so callers never get null.
	 */
	public List<NetVideo> getSelectPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<NetVideo>();
		}
		return selectDatas;
	}

	/**
	 * Adds without duplicates, but does not touch mapCheckStatus, refresh or notify.
	 */
	public void addPhoto(NetVideo photo) {
		if (selectDatas == null) {
			selectDatas = new ArrayList<NetVideo>();
		}
		if (!selectDatas.contains(photo)) {
			selectDatas.add(photo);
		}
	}

	/**
	 * Precondition: longClickListener must be non-null, since it is called after every toggle.
	 */
	public void selectPhoto(NetVideo photo) {
		if (selectDatas == null) {
			selectDatas = new ArrayList<NetVideo>();
		}
		if (isPhotoSelected(photo)) {
			selectDatas.remove(photo);
			mapCheckStatus.put(photo.getVideo_id(), false);
		} else {
			selectDatas.add(photo);
			mapCheckStatus.put(photo.getVideo_id(), true);
		}
		longClickListener.longClick(photo.getVideo_id());
		notifyDataSetChanged();
	}

	/**
	 * Clears only the list; mapCheckStatus keeps its flags and the grid is not refreshed.
	 */
	public void clearSelectPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<NetVideo>();
		}
		selectDatas.clear();
	}

	public void selectAllPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<NetVideo>();
		}
		if (datas != null && datas.size() > 0) {
			for (NetVideo photo : datas) {
				if (!isPhotoSelected(photo)) {
					selectDatas.add(photo);
					mapCheckStatus.put(photo.getVideo_id(), true);
				}
			}
			notifyDataSetChanged();
		}
		if (longClickListener != null) {
			// Reports an empty id instead of a single video, even when datas was empty.
			longClickListener.longClick("");
		}
	}

	public boolean isSelectAll() {
		// Compares counts only: true when both lists are non-empty and the selected count is at
		// least the item count.
		if (selectDatas != null && selectDatas.size() > 0 && datas != null
				&& datas.size() > 0 && selectDatas.size() >= datas.size()) {
			return true;
		}
		return false;
	}

	public void cancelSelectAllPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<NetVideo>();
		}
		if (datas != null && datas.size() > 0) {
			for (NetVideo photo : datas) {
				if (isPhotoSelected(photo)) {
					selectDatas.remove(photo);
					mapCheckStatus.put(photo.getVideo_id(), false);
				}
			}
			notifyDataSetChanged();
		}
		if (longClickListener != null) {
			longClickListener.longClick("");
		}
	}

}
