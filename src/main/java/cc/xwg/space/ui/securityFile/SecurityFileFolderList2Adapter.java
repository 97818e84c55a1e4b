/*
 * Supplies ListView rows for a list of secure-file folders, each row showing the folder's title,
 * file count, last-opened time and size, plus a "more" button. Rows are recycled through a
 * ViewHolder kept in the view's tag, so every bind must overwrite each field it uses. Tapping
 * "more" hands the row's folder, the anchor view, albumView and the isSubject flag to
 * PopupWindowUtil to show the folder's action menu. When isMove is set, the button is hidden and
 * rows can't open the menu.
 */
package cc.xwg.space.ui.securityFile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.ui.file.IDocumentViewNew;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class SecurityFileFolderList2Adapter extends BaseAdapter {
	private Context mContext;
	private List<FileFolderBean> lists;

	private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.shape_grey);

	/**
	 * Not used by the adapter itself; it is passed unchanged to the popup so that menu actions can
	 * report back to the screen.
	 */
	private IDocumentViewNew albumView;
	private boolean isSubject;
	/**
	 * Only the four-argument constructor sets this; the three-argument one leaves it false, so the
	 * "more" button is shown.
	 */
	private boolean isMove;
	
	public SecurityFileFolderList2Adapter(Context context,
			List<FileFolderBean> lists, IDocumentViewNew albumView) {
		this.lists = lists;
		this.mContext = context;
		this.albumView = albumView;
	}
	
	public SecurityFileFolderList2Adapter(Context context,
			List<FileFolderBean> lists, IDocumentViewNew albumView, boolean isMove) {
		this.lists = lists;
		this.mContext = context;
		this.albumView = albumView;
		this.isMove = isMove;
	}
	
	/**
	 * Swaps the backing list without notifying; the caller must call notifyDataSetChanged for the
	 * list to redraw from the new data.
	 */
	public void setDataList(List<FileFolderBean> lists) {
		this.lists = lists;
	}

	public void setSubject(boolean isSubject) {
		this.isSubject = isSubject;
	}

	@Override
	public int getCount() {
		// The list must not be null, because getCount and getView index it directly.
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids don't stay with a folder when the list is reordered
		// or replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent, lists.get(position));
	}

	public View getItemView(int position, View convertView, ViewGroup parent,
			final FileFolderBean data) {
		ViewHolder viewHolder = null;
		// A new row is inflated and its child views are looked up once into a holder stored as the
		// tag; a recycled row reuses that holder and skips the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_document_folder2_security, null);

			viewHolder = new ViewHolder();
			viewHolder.iv = (ImageView) convertView
					.findViewById(R.id.ivImage);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tvTitle);
			viewHolder.tvDay = (TextView) convertView
					.findViewById(R.id.tvDay);
			viewHolder.tvMonth = (TextView) convertView
					.findViewById(R.id.tvMonth);
			viewHolder.tvYear = (TextView) convertView
					.findViewById(R.id.tvYear);
			viewHolder.tvPrivate = (TextView) convertView
					.findViewById(R.id.tvPrivate);
			viewHolder.tvImagesNum = (TextView) convertView
					.findViewById(R.id.tvImagesNum);

			viewHolder.detail_more = (ImageView) convertView
					.findViewById(R.id.detail_more);

			viewHolder.tvImagesfsize = (TextView) convertView
					.findViewById(R.id.tvImagesfsize);

			// 时间
			viewHolder.tvMediatime = (TextView) convertView
					.findViewById(R.id.tvMediatime);

			viewHolder.line_time=convertView.findViewById(R.id.line_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final copy so the anonymous click listener can reference this row's holder.
		final ViewHolder holder = viewHolder;
		// Any exception while binding is logged, and the row is returned with only the fields set
		// before the failure.
		try {
			viewHolder.title.setText(data.getTitle());

			initImagesSumView(data, viewHolder);

			SpaceApplication.getInstance().getLoginInfo().getSuid();

			
			viewHolder.detail_more.setVisibility(View.VISIBLE);
			if(!isMove){
				viewHolder.detail_more.setVisibility(View.VISIBLE);
			}else{
				viewHolder.detail_more.setVisibility(View.GONE);
			}
			

			// The else branches set empty text because a recycled row would otherwise keep the
			// time or size of the folder it showed before.
			if (!StringUtil.isEmpty(data.getLastopen_at())) {
				String timeText = String.format(mContext
						.getString(R.string.str_space_78), DateUtil
						.getTimeStr4(data.getLastopen_at()));
				viewHolder.tvMediatime.setText(timeText);
				
			} else {
				
				viewHolder.tvMediatime.setText("");
			}

			// The numeric check keeps parseLong from failing on text such as an empty or non-digit
			// size. The byte count is turned into text by SpaceUtils.getExpireStr and placed into
			// str_space_35.
			if(!StringUtil.isEmpty(data.getFsize()) && StringUtil.isNumeric(data.getFsize())){
				String timeText2 = String.format(mContext
						.getString(R.string.str_space_35), SpaceUtils.getExpireStr(Long.parseLong(data.getFsize())));
				viewHolder.tvImagesfsize.setText(timeText2);
			}else{
				viewHolder.tvImagesfsize.setText("");
			}
			
			// The listener is set again on every bind so it captures this row's folder rather than
			// the item a recycled view last showed.
			viewHolder.detail_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PopupWindowUtil.getInstance().showDocumentPop2Security(mContext,
							holder.detail_more, data, albumView, true, isSubject);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private void initDateYearView(CalendateBean bean, ViewHolder holder) {
		if (bean != null) {
			String yearText = String.format(
					mContext.getString(R.string.str_photo_list_14),
					bean.getYear() + "");
			holder.tvYear.setText(yearText);
			holder.tvYear.setVisibility(View.VISIBLE);
		}
	}

	private void initDateMonthView(CalendateBean bean, ViewHolder holder) {
		if (bean != null) {
			String monthText = String.format(
					mContext.getString(R.string.str_photo_list_15),
					bean.getMonth() + "");
			holder.tvMonth.setText(monthText);
			holder.tvMonth.setVisibility(View.VISIBLE);
		}
	}

	private void initPrivateView(FileFolderBean data, ViewHolder holder) {
		try {	
				holder.tvPrivate.setText("");
				holder.tvPrivate.setBackground(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts the folder's file count to a string and formats it into str_space_76 for the count
	 * label.
	 */
	private void initImagesSumView(FileFolderBean data, ViewHolder holder) {
		String sumText = String.format(
				mContext.getString(R.string.str_space_76),
				data.getFile_num() + "");
		holder.tvImagesNum.setText(sumText);
	}

	/**
	 * Caches one row's child views so recycled rows skip findViewById; it lives on the row through
	 * setTag and getTag.
	 */
	class ViewHolder {
		public ImageView iv;
		public TextView title;
		public TextView tvDay;
		public TextView tvMonth;
		public TextView tvYear;
		public TextView tvPrivate;
		public TextView tvImagesNum;
		public ImageView detail_more;
		public TextView tvImagesfsize;
		public TextView tvMediatime;
		public View line_time;
		
	}

}
