/*
 * Binds a list of FileBean items to rows for a sticky-header grid, showing an icon or thumbnail,
 * the title, size and creation time, and keeps a multi-select set. getView fills each row; a
 * long-press, or a tap once select mode is on, toggles an item through selectPhoto. selectPhoto
 * updates selectDatas and mapCheckStatus, tells the ItemLongClickListener, and redraws. Header ids
 * group items by the part of create_at before the first space, and every header view has its title
 * and banner hidden. The datas list is kept by reference, so the caller's edits show up on the
 * next notify.
 */
package cc.xwg.space.ui.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.listener.ItemLongClickListener;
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

public class FileListNew2Adapter extends BaseAdapter implements
        StickyGridHeadersSimpleAdapter {

	/**
	 * The caller's list, held by reference; the count, positions and header grouping are all read
	 * from it.
	 */
	private ArrayList<FileBean> datas;
	/**
	 * Created lazily by the selection methods, so null means nothing is selected. Membership uses
	 * contains and remove, so FileBean equality decides what counts as a duplicate.
	 */
	private ArrayList<FileBean> selectDatas;
	private Context context;
	/**
	 * Rounded display options with a loading placeholder, shared by every thumbnail load in
	 * showImageView.
	 */
	private DisplayImageOptions options = ImageUtils.getImageOptionRound(
			R.drawable.album_loading_2, 8);
	private ItemLongClickListener longClickListener;
	private IFileViewNew fileViewNew;
	/**
	 * Mirrors the selection per file id. getView also writes entries for each row it draws in
	 * select mode, so entries exist only for items that were toggled or drawn.
	 */
	public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
	private int photoNum;
	/**
	 * Select mode flag. A long-press sets it to true, and setSelect can clear it; it is public, so
	 * callers may also set it directly.
	 */
	public boolean isSelect = false;

	public FileListNew2Adapter(Context context, ArrayList<FileBean> datas,
			int photoNum, ItemLongClickListener longClickListener,
			IFileViewNew fileViewNew) {
		this.datas = datas;
		this.context = context;
		this.photoNum = photoNum;
		this.longClickListener = longClickListener;
		this.fileViewNew = fileViewNew;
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

	class ViewHolder {
		public ImageView iv;
		public ImageView video_play;
		public TextView tvTitle;
		public TextView tv_last_open;
		public TextView tv_file_size;
		public TextView tvDay;
		public TextView tvMonth;
		public LinearLayout layout_date;
		public ImageView ivCheck;
		public ImageView detail;
	}

	int n3 = 200;
	// 格子的最大宽度
	int gv_maxWidth = 0;
	int gv_width;

	/**
	 * When set, the detail button stays hidden on rows drawn outside select mode.
	 */
	public boolean isFromSearch = false;

	public void setFromSearch(boolean isFromSearch) {
		this.isFromSearch = isFromSearch;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated with no parent, and its views are cached in a ViewHolder stored as
		// the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_file, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tv_last_open = (TextView) convertView
					.findViewById(R.id.tv_last_open);
			holder.tv_file_size = (TextView) convertView
					.findViewById(R.id.tv_file_size);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			holder.layout_date = (LinearLayout) convertView
					.findViewById(R.id.layout_date);
			holder.ivCheck = (ImageView) convertView
					.findViewById(R.id.ivCheck);
			holder.detail = (ImageView) convertView.findViewById(R.id.detail);
			holder.video_play = (ImageView) convertView
					.findViewById(R.id.video_play);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All binding is wrapped here; on an exception the trace is printed and the row is
		// returned bound only up to the failing step.
		try {
			final FileBean filebean = datas.get(position);
			showImageView(filebean, holder);

			// The title and extension are joined with a dot, for example "report" and "pdf" give
			// "report.pdf". An empty title blanks the text even when an extension exists.
			if (!StringUtil.isEmpty(filebean.getTitle())) {
				if (!StringUtil.isEmpty(filebean.getFile_ext())) {
					holder.tvTitle.setText(filebean.getTitle() + "."
							+ filebean.getFile_ext());
				} else {
					holder.tvTitle.setText(filebean.getTitle());
				}
			} else {
				holder.tvTitle.setText("");
			}
			// The size is shown only when it is a numeric string; it is parsed as a long,
			// formatted by SpaceUtils and placed into the string resource. Every branch sets the
			// text, so a recycled row never keeps the previous item's size.
			if (!StringUtil.isEmpty(filebean.getFsize())
					&& StringUtil.isNumeric(filebean.getFsize())) {
				String title = String.format(context
						.getString(R.string.str_space_35), SpaceUtils
						.getExpireStr(Long.parseLong(filebean.getFsize())));
				holder.tv_file_size.setText(title);
			} else {
				holder.tv_file_size.setText("");
			}

			if (!StringUtil.isEmpty(filebean.getCreate_at())) {
				String title = String
						.format(context.getString(R.string.str_space_79), DateUtil
								.getTimeStr4(filebean.getCreate_at()));
				holder.tv_last_open.setText(title);
			} else {
				holder.tv_last_open.setText("");
			}

			// In select mode the check icon and the mapCheckStatus entry both follow selectDatas,
			// and the detail button is hidden.
			if (isSelect) {
				holder.detail.setVisibility(View.GONE);
				if (isPhotoSelected(filebean)) {
					holder.ivCheck.setImageResource(R.drawable.ck_t_11);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(filebean.getFile_id(), true);
				} else {
					holder.ivCheck.setImageResource(R.drawable.check_f_2);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(filebean.getFile_id(), false);
				}
			} else {

				// The detail button is made visible and then hidden again for search results, so
				// its final state depends only on isFromSearch.
				holder.ivCheck.setVisibility(View.GONE);
				holder.detail.setVisibility(View.VISIBLE);
				if (isFromSearch) {
					holder.detail.setVisibility(View.GONE);
				} else {
					holder.detail.setVisibility(View.VISIBLE);
				}
			}

			// Toggles the item and turns on select mode only when a listener exists. Returning
			// true consumes the long-press, so the click handler below does not also run.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					if (longClickListener != null) {
						selectPhoto(filebean);
						isSelect = true;
					}
					return true;
				}
			});

			// A final copy of the holder so that the anonymous listener can use it.
			final ViewHolder viewHolder = holder;

			holder.detail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (filebean != null) {
						// Opens the document popup anchored on this row's detail button.
						PopupWindowUtil.getInstance().showDocumentPop3(
								context, viewHolder.detail, filebean,
								fileViewNew, true);
					}
				}
			});

			// Outside select mode a tap is passed to fileViewNew; inside it, the tap toggles the
			// item the same way a long-press does.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isSelect) {
						if (fileViewNew != null) {
							fileViewNew.clickView(filebean);
						}
					} else {
						if (longClickListener != null) {
							selectPhoto(filebean);
						}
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
		FileBean bean = datas.get(position);
		if (bean.getCreate_at() == null) {
			// Items without a creation date share the header of an empty date.
			return "".hashCode();
		}
		return getItemTitleStr(bean).hashCode();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_net_photo_list_head, null);
		}
		((TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle))
				.setVisibility(View.GONE);
		convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);
		return convertView;
	}

	public String getItemTitleStr(FileBean bean) {
		// This keeps only the text before the first space. A create_at with no space is returned
		// whole, and a null create_at throws here. getHeaderId checks for a null create_at first.
		String output = bean.getCreate_at().split(" ")[0];
		return output;
	}

	/**
	 * Shows the day and month block only when this item's calendar date differs from the previous
	 * item's, and always for position 0. A null CalendateBean leaves the block unchanged, and the
	 * month is shown with a 月 suffix.
	 */
	private void initDateView(int position, ViewHolder holder) {
		try {
			CalendateBean bean = DateUtil.getCalendateBeanBytime(datas.get(
					position).getCreate_at());
			if (bean != null) {
				if (position > 0) {
					CalendateBean tempBean = DateUtil.getCalendateBeanBytime(datas.get(
							position - 1).getCreate_at());
					if (tempBean != null && bean.getDay() == tempBean.getDay()
							&& bean.getMonth() == tempBean.getMonth()
							&& bean.getYear() == tempBean.getYear()) {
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 图片是否已经被选
	 * 
	 * @param bean
	 * @return
	 */
	public boolean isPhotoSelected(FileBean bean) {
		// A null list means nothing has been selected yet, so this returns false.
		if (selectDatas == null)
			return false;
		return (selectDatas.contains(bean));
	}

	/**
	 * 获取选中的照片
	 * 
	 * @return
	 */
	public List<FileBean> getSelectPhotos() {
		// Returns the live list rather than a copy, so callers who change it change the selection
		// itself.
		if (selectDatas == null) {
			selectDatas = new ArrayList<FileBean>();
		}
		return selectDatas;
	}

	/**
	 * 添加选中的图片
	 * 
	 * @param bean
	 */
	public void addPhoto(FileBean bean) {
		// Duplicates are ignored. Unlike selectPhoto, this does not update mapCheckStatus, notify
		// the listener or redraw.
		if (selectDatas == null) {
			selectDatas = new ArrayList<FileBean>();
		}
		if (!selectDatas.contains(bean)) {
			selectDatas.add(bean);
		}
	}

	/**
	 * 选中图片(或取消选中)
	 * 
	 * @param bean
	 */
	public void selectPhoto(FileBean bean) {
		// Toggles membership and the map entry, then reports the file id and redraws. It calls
		// longClickListener without a null check; the callers in getView check for null first.
		if (selectDatas == null) {
			selectDatas = new ArrayList<FileBean>();
		}
		if (isPhotoSelected(bean)) {
			selectDatas.remove(bean);
			mapCheckStatus.put(bean.getFile_id(), false);
		} else {
			selectDatas.add(bean);
			mapCheckStatus.put(bean.getFile_id(), true);
		}
		longClickListener.longClick(bean.getFile_id());
		notifyDataSetChanged();
	}

	/**
	 * 清空照片
	 */
	public void clearSelectPhotos() {
		// Only the list is emptied; mapCheckStatus keeps its old entries and no redraw happens, so
		// the caller must refresh the view.
		if (selectDatas == null) {
			selectDatas = new ArrayList<FileBean>();
		}
		selectDatas.clear();
	}

	/**
	 * 全选
	 */
	public void selectAllPhotos() {
		// Adds each unselected item in datas. It redraws only when datas is non-empty, but it
		// calls the listener in every case, passing no particular file id.
		if (selectDatas == null) {
			selectDatas = new ArrayList<FileBean>();
		}
		if (datas != null && datas.size() > 0) {
			for (FileBean bean : datas) {
				if (!isPhotoSelected(bean)) {
					selectDatas.add(bean);
					mapCheckStatus.put(bean.getFile_id(), true);
				}
			}
			notifyDataSetChanged();
		}
		if (longClickListener != null) {
			longClickListener.longClick("");
		}
	}

	/**
	 * 判断是否全选
	 * 
	 * @return
	 */
	public boolean isSelectAll() {
		// Compares sizes only: 3 selected out of 3 gives true. An empty or null datas, or an empty
		// selection, gives false.
		if (selectDatas != null && selectDatas.size() > 0) {
			if (datas != null && datas.size() > 0 && selectDatas.size()
			        == datas.size()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 全不选
	 */
	public void cancelSelectAllPhotos() {
		// Removes only the items currently in datas, so selected beans that are not in the list
		// stay selected.
		if (selectDatas == null) {
			selectDatas = new ArrayList<FileBean>();
		}
		if (datas != null && datas.size() > 0) {
			for (FileBean bean : datas) {
				if (isPhotoSelected(bean)) {
					selectDatas.remove(bean);
					mapCheckStatus.put(bean.getFile_id(), false);
				}
			}
			notifyDataSetChanged();
		}
		if (longClickListener != null) {
			longClickListener.longClick("");
		}
	}

	/**
	 * Picks the row image by testing the extension against the resource arrays in order, and the
	 * first match wins. Images and videos load a thumbnail URL built by SpaceUtils at 102 by 102,
	 * and the other types get a fixed drawable.
	 */
	private void showImageView(FileBean bean, ViewHolder holder) {
		try {
			String file_ext = bean.getFile_ext();
            // Reset first so that a recycled row does not keep the play overlay from a previous
            // video item.
            holder.video_play.setVisibility(View.GONE);

			if (OpenFiles.checkEndsWithInStringArray(file_ext, context
					.getResources().getStringArray(R.array.fileEndingImage))) {
				String thumb = SpaceUtils.getQiNiuAppointSizeUrl(bean
						.getThumb(), 1, 102, 102, true);
				ImageLoader.getInstance().displayImage(thumb, holder.iv,
						options);
			} else if (OpenFiles.checkEndsWithInStringArray(file_ext, context
					.getResources().getStringArray(R.array.fileEndingVideo))) {
				// Only video rows show the play overlay on top of their thumbnail.
				holder.video_play.setVisibility(View.VISIBLE);
				String thumb = SpaceUtils.getQiNiuAppointSizeUrl(bean
						.getThumb(), 1, 102, 102, true);
				ImageLoader.getInstance().displayImage(thumb, holder.iv,
						options);
            } else if (OpenFiles.checkEndsWithInStringArray(file_ext, context
					.getResources().getStringArray(R.array.fileEndingPackage))
					|| OpenFiles.checkEndsWithInStringArray(file_ext, context
							.getResources().getStringArray(
									R.array.fileEndingZip))) {
				// Package and zip extensions share one icon.
				holder.iv.setImageDrawable(context.getResources().getDrawable(
						R.drawable.file_zip_2));
			} else if (OpenFiles.checkEndsWithInStringArray(file_ext, context
					.getResources().getStringArray(R.array.fileEndingAudio))) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(
						R.drawable.file_mp3_2));
			} else if (OpenFiles.checkEndsWithInStringArray(file_ext, context
					.getResources().getStringArray(R.array.fileEndingVideo))) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(
						R.drawable.file_mp3_2));
			} else if (OpenFiles.checkEndsWithInStringArray(file_ext, context
					.getResources()
					.getStringArray(R.array.fileEndingWebText))
					|| OpenFiles.checkEndsWithInStringArray(file_ext, context
							.getResources().getStringArray(
									R.array.fileEndingText))) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(
						R.drawable.file_txt_2));
			} else if (OpenFiles.checkEndsWithInStringArray(file_ext, context
					.getResources().getStringArray(R.array.fileEndingWord))) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(
						R.drawable.file_word_2));
			} else if (OpenFiles.checkEndsWithInStringArray(file_ext, context
					.getResources().getStringArray(R.array.fileEndingExcel))) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(
						R.drawable.file_excel_2));
			} else if (OpenFiles.checkEndsWithInStringArray(file_ext, context
					.getResources().getStringArray(R.array.fileEndingPdf))) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(
						R.drawable.file_pdf_2));
			} else if (OpenFiles.checkEndsWithInStringArray(file_ext, context
					.getResources().getStringArray(R.array.fileEndingPPT))) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(
						R.drawable.file_ppt_2));
			} else {
				holder.iv.setImageDrawable(context.getResources().getDrawable(
						R.drawable.file_other_2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
