/*
 * Backs a sticky-header GridView of video thumbnails. getView sizes each cell to a square computed
 * from the screen width, loads the thumbnail, and opens SimpleVideoPlayer on a tap when the item
 * has a video URL. Items are grouped under headers by the date text of create_at, though each
 * header view hides its title and banner. In selection mode, switched by setSelect, check marks
 * are drawn from selectDatas, and mapCheckStatus mirrors each choice by video id. selectPhoto
 * refreshes the grid itself, selectAllPhotos and cancelSelectAllPhotos do so only when datas is
 * non-empty, and setDatas, setSelect, addPhoto and clearSelectPhotos leave the refresh to the
 * caller.
 */
package cc.xwg.space.ui.workfolder;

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
import cc.xwg.space.bean.WorkVideoBean;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.videoNew.SimpleVideoPlayer;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersSimpleAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkDetailVideoListNew2Adapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

	private Context context;
	private ArrayList<WorkVideoBean> datas;
	/**
	 * Created lazily by whichever selection method runs first. Until then it stays null, which
	 * isPhotoSelected treats as nothing selected.
	 */
	private ArrayList<WorkVideoBean> selectDatas;

	private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);
	private int photoNum;
	private ItemLongClickListener longClickListener;
	/**
	 * Keyed by video id and written both by getView in selection mode and by the selection
	 * methods; clearSelectPhotos does not clear it.
	 */
	public Map<String, Boolean> mapCheckStatus = new HashMap<>();
	public boolean isSelect = false;
	int n3 = 200;
	int gv_width;
	int gv_maxWidth = 0;

	public WorkDetailVideoListNew2Adapter(Context context, ArrayList<WorkVideoBean> datas, int photoNum, ItemLongClickListener longClickListener) {
		this.datas = datas;
		this.context = context;
		this.photoNum = photoNum;
		this.longClickListener = longClickListener;
		imageSize(context);
	}

	public void setDatas(ArrayList<WorkVideoBean> datas) {
		this.datas = datas;
	}

	/**
	 * Uses the same sizing as the detail grid, so the Context must be an Activity. The window
	 * width goes through px2dip, loses 20, and comes back through dip2px. After two 3-pixel gaps
	 * are removed, the rest is split in three: a gv_maxWidth of 1020 gives n3 = 338.
	 */
	private void imageSize(Context context) {
		int left_right_padding_top = 20;
		int space_scope = 3;
		int nccount = 3;
		int p2 = SpaceUtils.px2dip(context, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) - left_right_padding_top;

		gv_maxWidth = SpaceUtils.dip2px(context, p2);
		// three columns with spacing between them
		n3 = (gv_maxWidth - space_scope * (nccount - 1)) / nccount;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	@Override
	public int getCount() {
		// Assumes datas is non-null, as getItem and getHeaderId also do.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids do not stay with an item when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		ViewHolder holder;
		// A recycled view keeps its holder in the view tag, so the findViewById lookups run only
		// when a row is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_work_video_list_new2, null);
			holder = new ViewHolder();
			holder.iv = (DarkImageView) convertView.findViewById(R.id.ivPhotoImg);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cbPhotoSelected);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			holder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
			holder.ivCheckImage = (ImageView) convertView.findViewById(R.id.ivCheckImage);
			holder.video_mark = (ImageView) convertView.findViewById(R.id.video_mark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.cb.setVisibility(View.GONE);
		// Any exception while binding is printed, and the row is returned as far as it was bound.
		try {
			holder.video_mark.setVisibility(View.VISIBLE);
			final WorkVideoBean photo = datas.get(position);
			ViewGroup.LayoutParams lp = holder.iv.getLayoutParams();
			lp.width = n3;
			lp.height = n3;

			holder.iv.setLayoutParams(lp);
			String url_3_small = photo.getThumb_url();
			// Asks SpaceUtils for a thumbnail URL sized n3 by n3, built from the item's thumb URL.
			String url_3 = SpaceUtils.getQiNiuAppointSizeUrl(url_3_small, 1, n3, n3, true);
			ImageLoader.getInstance().displayImage(url_3, holder.iv, options);

			// In selection mode each row gets a checked or unchecked icon based on selectDatas,
			// and the same state is written into mapCheckStatus. Outside selection mode both check
			// views are hidden.
			if (isSelect) {
				holder.ivCheckImage.setVisibility(View.VISIBLE);
				if (isPhotoSelected(photo)) {
					holder.ivCheck.setImageResource(R.drawable.ck_t_11);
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


			// The long-click listener consumes the event and does nothing else.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});

			holder.ivCheckImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						// Playback is skipped when the item is null or StringUtil.isEmpty reports
						// its video URL empty.
						if (photo != null && !StringUtil.isEmpty(photo.getVideo_url())) {
							Intent intent = new Intent(context, SimpleVideoPlayer.class);
							intent.putExtra("path", photo.getVideo_url());
							context.startActivity(intent);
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

	// 顶部时间分组的逻辑
	@Override
	public long getHeaderId(int position) {
		// Items whose create_at values share the same text before the first space get the same
		// header id. For example, "a b" and "a c" both hash "a". create_at must be non-null here.
		return getItemTitleStr(datas.get(position)).hashCode();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
		}

		((TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle)).setVisibility(View.GONE);
		convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);
		return convertView;
	}

	public String getItemTitleStr(WorkVideoBean post) {
		// Returns the part before the first space, or the whole string when it has no space.
		return post.getCreate_at().split(" ")[0];
	}

	class ViewHolder {
		public DarkImageView iv;
		public CheckBox cb;
		public TextView tvDay;
		public TextView tvMonth;
		public LinearLayout layout_date;
		public ImageView ivCheck;
		public ImageView ivMark;
		public ImageView ivCheckImage;
		public ImageView video_mark;

	}

	/**
	 * Shows the day and month row for the first item, or when an item's calendar date differs from
	 * the previous item's. A null date for the current item leaves the views as they were, and
	 * errors are printed.
	 */
	private void initDateView(int position, ViewHolder holder) {
		try {

			CalendateBean curCallendate = DateUtil.getCalendateBeanBytime(datas.get(position).getCreate_at());
			if (curCallendate != null) {
				if (position > 0) {
					CalendateBean preCallendate = DateUtil.getCalendateBeanBytime(datas.get(position - 1).getCreate_at());
					if (preCallendate != null && curCallendate.getDay() == preCallendate.getDay() && curCallendate.getMonth() == preCallendate.getMonth()
							&& curCallendate.getYear() == preCallendate.getYear()) {
						holder.layout_date.setVisibility(View.GONE);
					} else {
						holder.tvDay.setText(DateUtil.getDayStr(curCallendate.getDay()));
						holder.tvMonth.setText(curCallendate.getMonth() + "月");
						holder.layout_date.setVisibility(View.VISIBLE);
					}
				} else {
					holder.tvDay.setText(DateUtil.getDayStr(curCallendate.getDay()));
					holder.tvMonth.setText(curCallendate.getMonth() + "月");
					holder.layout_date.setVisibility(View.VISIBLE);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否已选
	 */
	public boolean isPhotoSelected(WorkVideoBean media) {
		if (selectDatas == null) {
			return false;
		}
		// Membership goes through List.contains, so it depends on WorkVideoBean's equals.
		return selectDatas.contains(media);
	}

	/**
	 * 选中项
	 */
	public List<WorkVideoBean> getSelectPhotos() {
		// Returns the live list, creating it if needed, so a caller's edits change the selection
		// directly.
		if (selectDatas == null) {
			selectDatas = new ArrayList<>();
		}
		return selectDatas;
	}


	/**
	 * Adds without duplicates, and leaves mapCheckStatus and the grid untouched.
	 */
	public void addPhoto(WorkVideoBean media) {
		if (selectDatas == null) {
			selectDatas = new ArrayList<>();
		}

		if (!selectDatas.contains(media)) {
			selectDatas.add(media);
		}
	}

	/**
	 * Toggles the item, records its new state under its video id, reports that id to
	 * longClickListener, and then refreshes. longClickListener must be set here, while the
	 * select-all methods check it for null.
	 */
	public void selectPhoto(WorkVideoBean media) {

		if (selectDatas == null) {
			selectDatas = new ArrayList<>();
		}

		if (isPhotoSelected(media)) {
			selectDatas.remove(media);
			mapCheckStatus.put(media.getVideo_id(), false);
		} else {
			selectDatas.add(media);
			mapCheckStatus.put(media.getVideo_id(), true);
		}
		longClickListener.longClick(media.getVideo_id());
		notifyDataSetChanged();
	}

	/**
	 * 清空
	 */
	public void clearSelectPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<WorkVideoBean>();
		}
		selectDatas.clear();
	}

	/**
	 * 一键选中
	 */
	public void selectAllPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<WorkVideoBean>();
		}
		if (datas != null && datas.size() > 0) {
			for (WorkVideoBean mediaBean : datas) {
				if (!isPhotoSelected(mediaBean)) {
					selectDatas.add(mediaBean);
					mapCheckStatus.put(mediaBean.getVideo_id(), true);
				}
			}
			notifyDataSetChanged();

		}
		if (longClickListener != null) {
			// The listener receives an empty string here rather than one video id.
			longClickListener.longClick("");
		}

	}

	/**
	 * 是否全选
	 */
	public boolean isSelectAll() {
		// Compares counts only: 5 selected out of 5 items gives true, while an empty selection or
		// an empty list gives false.
		if (selectDatas != null && selectDatas.size() > 0) {
			if (datas != null && datas.size() > 0) {
				if (selectDatas.size() == datas.size()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 取消一键选中
	 */
	public void cancelSelectAllPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<WorkVideoBean>();
		}
		if (datas != null && datas.size() > 0) {
			// Only currently selected items are removed, and each is set to false in
			// mapCheckStatus. The listener is still called with an empty string even when nothing
			// changed.
			for (WorkVideoBean mediaBean : datas) {
				if (isPhotoSelected(mediaBean)) {
					selectDatas.remove(mediaBean);
					mapCheckStatus.put(mediaBean.getVideo_id(), false);
				}
			}
			notifyDataSetChanged();
		}
		if (longClickListener != null) {
			longClickListener.longClick("");
		}
	}
}
