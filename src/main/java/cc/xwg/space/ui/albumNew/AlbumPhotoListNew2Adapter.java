/*
 * Feeds a three-column sticky-header photo grid from a list of NetPhoto items, drawing each cell
 * as a square thumbnail with an optional mark icon and, in selection mode, a check icon. The
 * selection is kept in two places: selectDatas holds the chosen photos and mapCheckStatus maps
 * photo id to a checked flag. selectPhoto, selectAllPhotos and cancelSelectAllPhotos update both,
 * redraw through notifyDataSetChanged and then tell the ItemLongClickListener. A long press on a
 * cell toggles that photo and turns isSelect on; a plain tap toggles while selecting and otherwise
 * opens ViewImageNewActivity at the tapped position. Cells are grouped under headers keyed by the
 * date part of each photo's creation time.
 */
package cc.xwg.space.ui.albumNew;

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
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.netalbum.NetPhoto;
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

public class AlbumPhotoListNew2Adapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter{

	/**
	 * Loader options shared by every cell; album_loading_2 is shown until the thumbnail arrives.
	 */
	private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);


	private Context context;

	private ArrayList<NetPhoto> datas;
	private ArrayList<NetPhoto> selectDatas;
	/**
	 * Photo id to checked flag, written by getView on each render in selection mode and by the
	 * select and deselect methods; it is public so callers can read it directly.
	 */
	public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
	/**
	 * Gates long-press and tap selection in getView; selectPhoto calls it after each toggle, while
	 * the select-all methods call it with an empty id.
	 */
	private ItemLongClickListener longClickListener;
	private int photoNum;// 相册里面照片的数量

	class ViewHolder {
		public DarkImageView iv;
		public CheckBox cb;
		public LinearLayout layout_date;
		public TextView tvDay;
		public TextView tvMonth;
		public ImageView ivCheck;
		public ImageView ivMark;
		public ImageView ivCheckImage;
	}

	/**
	 * When true, getView shows check icons and a tap toggles selection instead of opening the
	 * viewer.
	 */
	public boolean isSelect = false;

	/**
	 * Side length in pixels of each square cell; the 200 is replaced in the constructor by
	 * imageSize.
	 */
	int imageWidth = 200;
	int gv_maxWidth=0;	// gridview的宽度
	int gv_width;
	/**
	 * Needs an Activity context, because imageSize casts it to read the display width. The list is
	 * kept by reference, so later changes to it show after notifyDataSetChanged.
	 */
	public AlbumPhotoListNew2Adapter(Context context, ArrayList<NetPhoto> datas, int photoNum,ItemLongClickListener longClickListener) {
		super();
		this.datas = datas;
		this.context = context;
		this.photoNum = photoNum;
		this.longClickListener = longClickListener;
		imageSize(context);
	}

	/**
	 * 计算照片显示的宽度
	 * @param context
	 */
	private void imageSize(Context context){
		// Pixel width of the whole display, not of the grid's parent.
		int screenWidth=((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		int gv_padding=10;
		// Takes 10 dip off each side in dip units and converts back to pixels; at a density of 1,
		// a 1080 px screen gives 1060.
		gv_maxWidth = SpaceUtils.dip2px(context, SpaceUtils.px2dip(context, screenWidth)-gv_padding*2);
		// Subtracts 6 px and splits the rest over three columns, so 1060 gives (1060-6)/3 = 351 px
		// by integer division.
		imageWidth=(gv_maxWidth-6)/3;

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per new cell and cached in the view's tag; a reused cell
		// takes its holder from that tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_list_new2, null);
			holder = new ViewHolder();
			holder.iv = (DarkImageView) convertView.findViewById(R.id.ivPhotoImg);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cbPhotoSelected);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			holder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
			holder.ivCheckImage = (ImageView) convertView.findViewById(R.id.ivCheckImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The checkbox is always hidden; selection is drawn through ivCheck instead.
		holder.cb.setVisibility(View.GONE);

		try {
			final NetPhoto photo = datas.get(position);
			// Forces every cell to an imageWidth square, whatever size the layout file gives it.
			final ViewGroup.LayoutParams lp = holder.iv.getLayoutParams();
			lp.width = imageWidth;
			lp.height = imageWidth;
			holder.iv.setLayoutParams(lp);

			String thumb=photo.getThumb();
			// Asks SpaceUtils for a thumbnail URL sized to the cell, so the loader fetches an
			// imageWidth by imageWidth image.
			thumb= SpaceUtils.getQiNiuAppointSizeUrl(thumb, 1, imageWidth, imageWidth, true);
			ImageLoader.getInstance().displayImage(thumb, holder.iv, options);
			if (isSelect) {

				holder.ivCheckImage.setVisibility(View.VISIBLE);
				// Syncs mapCheckStatus with selectDatas each time a cell is drawn, so a photo has
				// a map entry only after it has been drawn in selection mode or toggled.
				if (isPhotoSelected(photo)) {
					holder.ivCheck.setImageResource(R.drawable.ck_t_11);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(photo.getPhoto_id(), true);
				} else {
					holder.ivCheck.setImageResource(R.drawable.check_f_2);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(photo.getPhoto_id(), false);
				}
			} else {
				holder.ivCheck.setVisibility(View.GONE);
				holder.ivCheckImage.setVisibility(View.GONE);
			}
			// 显示标记
			if (photo.getIs_mark()==1) {
				holder.ivMark.setImageResource(R.drawable.icon_mark_4);
				holder.ivMark.setVisibility(View.VISIBLE);
			} else {
				holder.ivMark.setVisibility(View.GONE);
			}

			// Listeners are set again on every bind, so a recycled cell acts on the photo now at
			// this position.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Without a listener the long press is still consumed by returning true, but
					// nothing changes.
					if (longClickListener != null) {
						selectPhoto(photo);
						isSelect = true;
					}
					return true;
				}
			});
			// This icon opens the viewer even while selecting, unlike a tap on the cell.
			holder.ivCheckImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NetPhoto photo = datas.get(position);
					Intent intent = new Intent(context,ViewImageNewActivity.class);
					// The viewer gets the whole list through the application singleton and only
					// the index through the intent, so the list must be stored before
					// startActivity.
					SpaceApplication.getInstance().photo_list = datas;
					intent.putExtra("position", position);
					context.startActivity(intent);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (isSelect) {
							if (longClickListener != null) {
								selectPhoto(photo);
							}
						} else {
							NetPhoto photo1 = datas.get(position);
							Intent intent = new Intent(context,ViewImageNewActivity.class);
							SpaceApplication.getInstance().photo_list = datas;
							intent.putExtra("position", position);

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

	@Override
	public long getHeaderId(int position) {
		// Photos whose create_at values differ only after the first space get the same header id,
		// for example two photos taken on the same day at different times.
		String headStr = getItemTitleStr(datas.get(position));
		return headStr.hashCode();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// Header views are reused as they are, and the title and banner are hidden every time, so
		// headers take space in the grid but show no text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
		}
		TextView tvPhotoListTitmeTitle = (TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle);
		tvPhotoListTitmeTitle.setVisibility(View.GONE);
		convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);
		return convertView;
	}

	public String getItemTitleStr(NetPhoto data) {
		// A null create_at throws here, and getHeaderId does not catch it.
		String date = data.getCreate_at();
		String[] strs=date.split(" ");
		return strs[0];
	}

	/**
	 * Shows the day and month block only when this photo's calendar day differs from the previous
	 * photo's, and always at position 0. For example, if positions 3 and 4 fall on the same day,
	 * position 4 hides its block. Errors are printed and the cell keeps its previous state.
	 */
	private void initDateView(int position, ViewHolder holder) {
		try {
			NetPhoto data = datas.get(position);
			String date = data.getCreate_at();
			CalendateBean calendateBean = DateUtil.getCalendateBeanBytime(date);
			if (calendateBean != null) {
				NetPhoto data1;
				CalendateBean calendateBean1;
				if (position > 0) {
					data1 = datas.get(position - 1);
					calendateBean1 = DateUtil.getCalendateBeanBytime(data1.getCreate_at());
					if (calendateBean1 != null && calendateBean.getDay() == calendateBean1.getDay() && calendateBean.getMonth() == calendateBean1.getMonth()
							&& calendateBean.getYear() == calendateBean1.getYear()) {
						holder.layout_date.setVisibility(View.GONE);
					} else {
						holder.tvDay.setText(DateUtil.getDayStr(calendateBean.getDay()));
						holder.tvMonth.setText(calendateBean.getMonth() + "月");

						holder.layout_date.setVisibility(View.VISIBLE);
					}
				} else {
					holder.tvDay.setText(DateUtil.getDayStr(calendateBean.getDay()));
					holder.tvMonth.setText(calendateBean.getMonth() + "月");

					holder.layout_date.setVisibility(View.VISIBLE);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public boolean isPhotoSelected(NetPhoto photo) {
		if (selectDatas == null) {
			return false;
		}
		// Membership uses List.contains, so it follows NetPhoto's equals.
		return selectDatas.contains(photo);
	}

	public List<NetPhoto> getSelectPhotos() {
		if (selectDatas == null)
			selectDatas = new ArrayList<NetPhoto>();
		// Returns the live list rather than a copy, so a caller's changes to it change the
		// selection.
		return selectDatas;
	}

	/**
	 * 加入选中的照片
	 * 
	 * @param photo
	 */
	public void addPhoto(NetPhoto photo) {
		// Adds the photo unless it is already selected, without touching mapCheckStatus, redrawing
		// or calling the listener.
		if (selectDatas == null)
			selectDatas = new ArrayList<NetPhoto>();
		if (!selectDatas.contains(photo))
			selectDatas.add(photo);
	}
	/**
	 * 选择照片、
	 * @param photo
	 */
	public void selectPhoto(NetPhoto photo) {
		// The listener is called without a null check here, so callers must only use this when one
		// was given.
		if (selectDatas == null)
			selectDatas = new ArrayList<NetPhoto>();
		// Toggles the photo: a selected one is removed and marked false, any other is added and
		// marked true.
		if (isPhotoSelected(photo)) {
			selectDatas.remove(photo);
			mapCheckStatus.put(photo.getPhoto_id(), false);
		} else {
			selectDatas.add(photo);
			mapCheckStatus.put(photo.getPhoto_id(), true);
		}
		// Reports the toggled photo's id, then redraws so the check icons follow the new state.
		longClickListener.longClick(photo.getPhoto_id());
		notifyDataSetChanged();
	}


	/**
	 * 清空选中的照片
	 */
	public void clearSelectPhotos() {
		// Empties the list only; mapCheckStatus keeps its old flags, and there is no redraw or
		// listener call.
		if (selectDatas == null)
			selectDatas = new ArrayList<NetPhoto>();
		selectDatas.clear();
	}

	/**
	 * 全选
	 */
	public void selectAllPhotos() {
		// Adds each photo not yet selected and redraws only when the list has items; the listener
		// gets an empty id in every case.
		if (selectDatas == null)
			selectDatas = new ArrayList<NetPhoto>();
		if (datas != null && datas.size() > 0) {
			for (NetPhoto photo : datas) {
				if (!isPhotoSelected(photo)) {
					selectDatas.add(photo);
					mapCheckStatus.put(photo.getPhoto_id(), true);
				}
			}
			notifyDataSetChanged();
		}
		if (longClickListener != null) {
			longClickListener.longClick("");
		}
	}
	public boolean isSelectAll(){
		try{
			// Decides by count alone: it is true when at least as many photos are selected as are
			// listed, for example 5 of 5. An empty list never counts as all selected.
			if(selectDatas!=null&&selectDatas.size()>0&&datas!=null&&datas.size()>0&&selectDatas.size()>=datas.size()){
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 取消全选
	 */
	public void cancelSelectAllPhotos() {
		// Removes each listed photo that is selected and marks it false; selected photos that are
		// no longer in datas stay selected.
		if (selectDatas == null)
			selectDatas = new ArrayList<NetPhoto>();
		if (datas != null && datas.size() > 0) {
			for (NetPhoto photo : datas) {
				if (isPhotoSelected(photo)) {
					selectDatas.remove(photo);
					mapCheckStatus.put(photo.getPhoto_id(), false);
				}
			}
			notifyDataSetChanged();
		}
		if (longClickListener != null) {
			longClickListener.longClick("");
		}
	}
}
