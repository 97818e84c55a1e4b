/*
 * Binds a list of CommunicateBean items to rows of item_list_communicate and also serves as a
 * sticky-grid header adapter, grouping rows by the date part of create_at while hiding the
 * header's own views. getView fills each row from its bean and attaches click handlers: the title
 * area opens a popup through PopupWindowUtil with the ICommunicateView callback, and the image
 * opens the bean's mini program. A selection state is kept in two places, the lazily created
 * selectDatas list and the public mapCheckStatus map keyed by community_package_id. selectPhoto,
 * selectAllPhotos and cancelSelectAllPhotos update both, report to the long-click listener and
 * refresh the views.
 */
package cc.xwg.space.ui.communicate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.CommunicateBean;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersSimpleAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunicateListAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

	/**
	 * Held by reference, so changes made by the caller show up here; setDatas swaps the list
	 * without calling notifyDataSetChanged, so the caller must refresh.
	 */
	private ArrayList<CommunicateBean> datas;
	private Context context;
	/**
	 * One options object is reused for every image load in this adapter, including the
	 * default-icon fallback.
	 */
	private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.icon_communicate_list_default, 12);
	private int photoNum;
	private ItemLongClickListener longClickListener;
	/**
	 * Stays null until a selection method first needs it; isPhotoSelected treats null as nothing
	 * selected.
	 */
	private ArrayList<CommunicateBean> selectDatas;
	/**
	 * Keyed by community_package_id and written by selectPhoto, selectAllPhotos and
	 * cancelSelectAllPhotos; addPhoto and clearSelectPhotos leave it unchanged.
	 */
	public Map<String, Boolean> mapCheckStatus = new HashMap<>();
	public boolean isSelect = false;

	int gv_width;
	int n3 = 200 ;
	int gv_maxWidth = 0;
	public boolean isFromSearch = false;
	/**
	 * 文件操作接口
	 */
	private ICommunicateView fileViewNew;
	
	/**
	 * Every argument is stored as given; selectPhoto later calls longClickListener without a null
	 * check.
	 */
	public CommunicateListAdapter(Context context, ArrayList<CommunicateBean> datas, int photoNum,
								  ItemLongClickListener longClickListener, ICommunicateView cvnew) {
		super();
		this.datas = datas;
		this.context = context;
		this.photoNum = photoNum;
		this.longClickListener = longClickListener;
		this.fileViewNew = cvnew;
	}

	public void setFromSearch(boolean fromSearch) {
		isFromSearch = fromSearch;
	}

	/**
	 * 设置数据
	 * 
	 * @param datas
	 */
	public void setDatas(ArrayList<CommunicateBean> datas) {
		this.datas = datas;
	}

	
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	@Override
	public int getCount() {
		// datas must be non-null here and in getItem, getView and getHeaderId.
		return datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return datas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position is used as the id, so ids are not stable when the list changes.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// New rows look up every child view once and store the holder in the tag; recycled rows
		// reuse that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_communicate, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tv_start_time = (TextView)convertView.findViewById(R.id.tv_start_time);
			holder.tv_end_time = (TextView)convertView.findViewById(R.id.tv_end_time);
			holder.tv_user_total = (TextView)convertView.findViewById(R.id.tv_user_total);
			holder.tv_status = (TextView)convertView.findViewById(R.id.tv_status);
			holder.tv_publsihtime =(TextView)convertView.findViewById((R.id.tv_publsihtime));
			holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			holder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.detail = (ImageView) convertView.findViewById(R.id.detail);
			holder.video_play = (ImageView) convertView.findViewById(R.id.video_play);
			holder.layout_title=(RelativeLayout) convertView.findViewById(R.id.layout_title);
			holder.tv_sender_name = (TextView) convertView.findViewById(R.id.tv_sender_name);
			holder.tv_endtime = (TextView) convertView.findViewById(R.id.tv_endtime);
			//将holder保存到convertView的tag中
			convertView.setTag(holder);
			
		} else {
			//从convertView的tag中取出holder
			holder = (ViewHolder) convertView.getTag();
		}

		// Any exception while binding is printed and the row is returned with whatever was already
		// set.
		try {
			final CommunicateBean communicatebean = datas.get(position);
			// Both branches set an image, so a recycled row never keeps the previous item's
			// picture.
			if (!StringUtil.isEmpty(communicatebean.getThumb_url())) {
				// Passes the fixed arguments 1, 577, 255 and true to SpaceUtils to get the
				// thumbnail URL that is loaded.
				String url = SpaceUtils.getQiNiuAppointSizeUrl(communicatebean.getThumb_url(), 1, 577, 255, true);
				ImageLoader.getInstance().displayImage(url, holder.iv, options);
			}else{
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_communicate_list_default, holder.iv, options);
			}
			
			if(!StringUtil.isEmpty(communicatebean.getName())){
				holder.tvTitle.setText(communicatebean.getName());
			}else{
				// Text is cleared explicitly so a recycled row does not show the old title.
				holder.tvTitle.setText("");
			}
			
			final String sender_name = String.format(context.getString(R.string.str_space_766),communicatebean.getUsername());
			holder.tv_sender_name.setText(sender_name);
			
			// The user count is turned into a String before it is passed to String.format.
			final String community_user_total = String.format(context.getString(R.string.str_space_690),communicatebean.getUser_count()+"");
			holder.tv_user_total.setText(community_user_total);
			
			final String community_status = String.format(context.getString(R.string.str_str_space_653),communicatebean.getStatus());
			holder.tv_status.setText(community_status);
			
			// Empty start or end times clear the field; otherwise DateUtil.getTimeStr12 formats
			// the value into the localized string.
			if(!StringUtil.isEmpty(communicatebean.getStart_at())){
				String publish_str = String.format(context.getString(R.string.str_space_691_1),DateUtil.getTimeStr12(communicatebean.getStart_at()));
				holder.tv_publsihtime.setText(publish_str);
			}else{
				holder.tv_publsihtime.setText("");
			}
			if(!StringUtil.isEmpty(communicatebean.getEnd_at())){
				String endtime = String.format(context.getString(R.string.str_space_691_2),DateUtil.getTimeStr12(communicatebean.getEnd_at()));
				holder.tv_endtime.setText(endtime);
			}else{
				holder.tv_endtime.setText("");
			}
			// The listener is set again on each bind, so it captures the bean of the current
			// position.
			holder.layout_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				if(communicatebean==null){
					return;
				}
				// The net effect is that the popup opens unless the status is non-empty and equals
				// "已过期"; for example, an empty status opens it and "已过期" does nothing.
				if(!StringUtil.isEmpty(communicatebean.getStatus())){
				  if((StringUtil.isEmpty(communicatebean.getStatus())||!communicatebean.getStatus().equals("已过期"))) {
					  PopupWindowUtil.getInstance().showCommunicatePop2(context, holder.detail, communicatebean, fileViewNew, 1);
				  }
				}else{
					PopupWindowUtil.getInstance().showCommunicatePop2(context, holder.detail, communicatebean, fileViewNew, 1);
				}
				}
			});
			holder.iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// This reads datas at click time, not at bind time, so it uses whatever item
					// now sits at this position.
					CommunicateBean communicatebean = datas.get(position);
					if(communicatebean!=null&&communicatebean.getMp()!=null){
						SpaceUtils.openWebchatMiniProgram(context,communicatebean.getMp());
					}
				}
			});
			// The row body gets a click handler that does nothing.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows whose create_at share the same text before the first space get the same hash and so
		// the same header; for example, "A B" and "A C" both map to "A".
		return getItemTitleStr(datas.get(position)).hashCode();
	}

	@Override
	public View getHeaderView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
		}
		((TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle)).setVisibility(View.GONE);
		convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Splits on a space and keeps the first part; a value with no space is returned whole, and a
	 * null create_at throws a NullPointerException.
	 */
	public String getItemTitleStr(CommunicateBean mFileBean) {
		String itemTitleStr = "";
		String temp = mFileBean.getCreate_at();
		String[] timearr = temp.split(" ");
		itemTitleStr = timearr[0];
		return itemTitleStr;
	}

	/**
	 * 显示日期，与上一条同一天时隐藏
	 * @param position
	 * @param holder
	 */
	private void initDateView(int position, ViewHolder holder) {
		try {
			// 显示日期相关
			CalendateBean c1 = DateUtil.getCalendateBeanBytime(datas.get(position).getCreate_at());
			if (c1 != null) {
				if (position > 0) {
					CalendateBean c2 = DateUtil.getCalendateBeanBytime(datas.get(position - 1).getCreate_at());
					if (c2 != null && c1.getDay() == c2.getDay() && c1.getMonth() == c2.getMonth()
							&& c1.getYear() == c2.getYear()) {
						holder.layout_date.setVisibility(View.GONE);
					} else {
						holder.tvDay.setText(DateUtil.getDayStr(c1.getDay()));
						holder.tvMonth.setText(c1.getMonth() + "月");
						holder.layout_date.setVisibility(View.VISIBLE);
					}
				} else {
					holder.tvDay.setText(DateUtil.getDayStr(c1.getDay()));
					holder.tvMonth.setText(c1.getMonth() + "月");
					holder.layout_date.setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 照片是否选中，
	 * 
	 * @param fileb
	 * @return
	 */
	public boolean isPhotoSelected(CommunicateBean fileb) {
		if (selectDatas == null) {
			return false;
		} else {
			return selectDatas.contains(fileb);
		}
	}

	/**
	 * 已选中的照片
	 * 
	 * @return
	 */
	public List<CommunicateBean> getSelectPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<>();
		}
		return selectDatas;
	}

	/**
	 * 添加照片，不更新UI
	 * 
	 * @param
	 */
	public void addPhoto(CommunicateBean fileb) {
		if (selectDatas == null) {
			selectDatas = new ArrayList<>();
		}
		if (!selectDatas.contains(fileb))
			selectDatas.add(fileb);
	}

	/**
	 * 选中/取消选中 指定照片，更新UI
	 * 
	 * @param
	 */
	public void selectPhoto(CommunicateBean fileb) {
		if (selectDatas == null) {
			selectDatas = new ArrayList<>();
		}
		if (isPhotoSelected(fileb)) {
			selectDatas.remove(fileb);
			mapCheckStatus.put(fileb.getCommunity_package_id(), false);
		} else {
			selectDatas.add(fileb);
			mapCheckStatus.put(fileb.getCommunity_package_id(), true);
		}

		longClickListener.longClick(fileb.getCommunity_package_id());
		notifyDataSetChanged();
	}

	/**
	 * 删除全部已选择照片，无需更新UI
	 */
	public void clearSelectPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<>();
		}
		selectDatas.clear();
	}

	/**
	 * 选中全部照片
	 */
	public void selectAllPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<>();
		}
		if (datas != null && datas.size() > 0) {// 未选中的全部选中
			for (CommunicateBean fileBean : datas) {
				if (!isPhotoSelected(fileBean)) {
					selectDatas.add(fileBean);
					mapCheckStatus.put(fileBean.getCommunity_package_id(), true);
				}

			}
			notifyDataSetChanged();
		}
		if (longClickListener != null)
			longClickListener.longClick("");
	}
	
	/**
	 * 是否已全部选中
	 */
	public boolean isSelectAll() {
		if (selectDatas != null && selectDatas.size()>0
				&& datas != null && datas.size()>0
				&& selectDatas.size() == datas.size()) {
			return true;
		}
		return false;
	}

	/**
	 * 取消选中全部照片
	 */
	public void cancelSelectAllPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<>();
		}
		if (datas != null && datas.size() > 0) {
			for (CommunicateBean fileb : datas) {
				if (isPhotoSelected(fileb)) {
					selectDatas.remove(fileb);
					mapCheckStatus.put(fileb.getCommunity_package_id(), false);
				}

			}
			notifyDataSetChanged();
		}
		if (longClickListener != null)
			longClickListener.longClick("");
	}

	/**
	 * 文件显示图片或者对应的类型图片
	 * 
	 * @param file_item
	 * @param holder
	 */
	private void showImageView(FileBean file_item, ViewHolder holder) {
		try {
			String file_ext = file_item.getFile_ext();

			holder.video_play.setVisibility(View.GONE);
			if (OpenFiles.checkEndsWithInStringArray(file_ext,
					context.getResources().getStringArray(R.array.fileEndingImage))) {

				// Image and video files load a thumbnail URL built with the arguments 1, 102, 102
				// and true; the other types use a fixed drawable.
				String url = SpaceUtils.getQiNiuAppointSizeUrl(file_item.getThumb(), 1, 102, 102, true);
				ImageLoader.getInstance().displayImage(url, holder.iv, options);

			} else if (OpenFiles.checkEndsWithInStringArray(file_ext,
					context.getResources().getStringArray(R.array.fileEndingVideo))) {

				holder.video_play.setVisibility(View.VISIBLE);

				String url = SpaceUtils.getQiNiuAppointSizeUrl(file_item.getThumb(), 1, 102, 102, true);
				ImageLoader.getInstance().displayImage(url, holder.iv, options);

			} else if (OpenFiles.checkEndsWithInStringArray(file_ext,
					context.getResources().getStringArray(R.array.fileEndingPackage))
					|| OpenFiles.checkEndsWithInStringArray(file_ext,
							context.getResources().getStringArray(R.array.fileEndingZip))) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));

			} else if (OpenFiles.checkEndsWithInStringArray(file_ext,
					context.getResources().getStringArray(R.array.fileEndingAudio))) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));

			} else if (OpenFiles.checkEndsWithInStringArray(file_ext,
					context.getResources().getStringArray(R.array.fileEndingVideo))) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));

			} else if (OpenFiles.checkEndsWithInStringArray(file_ext,
					context.getResources().getStringArray(R.array.fileEndingWebText))
					|| OpenFiles.checkEndsWithInStringArray(file_ext,
							context.getResources().getStringArray(R.array.fileEndingText))) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));

			}

			else if (OpenFiles.checkEndsWithInStringArray(file_ext,
					context.getResources().getStringArray(R.array.fileEndingWord))) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_word_2));

			} else if (OpenFiles.checkEndsWithInStringArray(file_ext,
					context.getResources().getStringArray(R.array.fileEndingExcel))) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_excel_2));

			} else if (OpenFiles.checkEndsWithInStringArray(file_ext,
					context.getResources().getStringArray(R.array.fileEndingPdf))) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));

			} else if (OpenFiles.checkEndsWithInStringArray(file_ext,
					context.getResources().getStringArray(R.array.fileEndingPPT))) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));

			} else {
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caches a row's child views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		public TextView tv_publsihtime,tv_status,tv_user_total,tv_start_time,tv_sender_name,tv_endtime,tv_end_time;
		public ImageView iv,detail,ivCheck,video_play;
		public TextView tvTitle;
		public TextView tvDay, tvMonth;
		public LinearLayout layout_date;
		public RelativeLayout layout_title;
	}
}
