/*
 * Backs a list of subject rows, each showing a title, a 75 by 75 thumbnail and an optional
 * multi-select mode. getView binds each SubjectBean. When isSelect is on, it shows a checked or
 * unchecked icon depending on whether the bean is in selectDatas, and records that state in
 * mapCheckStatus under the subject id. selectwork, selectAllworks and cancelSelectAllworks change
 * selectDatas, keep mapCheckStatus in step, refresh the list and notify the long-click listener.
 * The drag-observer callbacks do nothing here, and clearData unregisters the adapter from the
 * GridViewDragUserSubject singleton.
 */
package cc.xwg.space.ui.subject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.observer.GridViewDragObser;
import cc.xwg.space.observer.GridViewDragUserSubject;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectDataList2Adapter extends BaseAdapter implements GridViewDragObser {
	private List<SubjectBean> datas;
	private DisplayImageOptions options;
	private Context mContext;
	/**
	 * When true, every bound row shows a check icon reflecting selectDatas.
	 */
	public boolean isSelect = false;// 是否为选中模式
	public boolean isFromSearch = false;
	/**
	 * Subject id to checked state, written by getItemView and by the selection methods. Entries
	 * are only set to false, never removed.
	 */
	public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
	/**
	 * Created lazily by the selection methods. Membership relies on List.contains, so it follows
	 * SubjectBean.equals.
	 */
	private List<SubjectBean> selectDatas;
	private String type;
	private ItemLongClickListener longClickListener;
	/**
	 * Stored and exposed through isSort and setSort, but not read during binding.
	 */
	private boolean isSort;// 是否是编辑排序的模式

	public SubjectDataList2Adapter(Context context, List<SubjectBean> datas) {
		options = ImageUtils.getImageOptionRound(R.drawable.subject_default);
		this.datas = datas;
		this.mContext = context;
	}

	public SubjectDataList2Adapter(Context context, List<SubjectBean> datas, ItemLongClickListener longClickListener) {
		options = ImageUtils.getImageOptionRound(R.drawable.subject_default);
		this.datas = datas;
		this.mContext = context;
		this.longClickListener = longClickListener;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setFromSearch(boolean status) {
		isFromSearch = status;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows.
		return datas != null && datas.size() > 0 ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for a null or empty list. An out-of-range position on a non-empty list
		// throws from List.get.
		return datas != null && datas.size() > 0 ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubjectBean bean = datas.get(position);
		return getItemView(position, convertView, parent, bean);
	}

	public View getItemView(int position, View convertView, ViewGroup parent, SubjectBean bean) {
		holder holder;
		// Views are looked up once per inflated row and cached in the tag, so recycled rows skip
		// findViewById.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ablum_subject2, null);
			holder = new holder();
			holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			holder.tvYear = (TextView) convertView.findViewById(R.id.tvYear);
			holder.video_play = (ImageView) convertView.findViewById(R.id.video_play);
			holder.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
			holder.tv_timestamp = (TextView) convertView.findViewById(R.id.tv_timestamp);
			holder.ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
			convertView.setTag(holder);
		} else {
			holder = (holder) convertView.getTag();
		}

		// Any exception while binding is printed and swallowed, and the partly bound row is still
		// returned.
		try {
			holder.title.setText(bean.getTitle());

			// Each bind in select mode rewrites mapCheckStatus from selectDatas, so the map
			// matches what the visible rows display.
			if (isSelect) {
				if (isworkSelected(bean)) {
					holder.ivCheck.setImageResource(R.drawable.ck_t_11);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(bean.getSubject_id(), true);
				} else {
					holder.ivCheck.setImageResource(R.drawable.icon_ck_1);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(bean.getSubject_id(), false);
				}

			} else {
				holder.ivCheck.setVisibility(View.GONE);
			}

			// The thumbnail is requested from SpaceUtils at 75 by 75 and drawn with the rounded
			// options built in the constructor.
			String imageSrc = SpaceUtils.getQiNiuAppointSizeUrl(bean.getThumb(), 1, 75, 75, true);
			ImageLoader.getInstance().displayImage(imageSrc, holder.iv, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * 删除对象是否被选中
	 *
	 * @param bean
	 *            删除对象
	 * @return
	 */
	public boolean isworkSelected(SubjectBean bean) {
		// A null selection list means nothing has been selected yet.
		if (selectDatas == null) {
			return false;
		} else {
			return selectDatas.contains(bean);
		}
	}

	/**
	 * 获取选中 的删除对象
	 *
	 * @return List<SubjectBean>
	 */
	public List<SubjectBean> getSelectworks() {
		// Creates the list on demand so callers never get null. The returned list is the internal
		// one, so edits made by callers change the selection directly.
		if (selectDatas == null) {
			selectDatas = new ArrayList<SubjectBean>();
		}
		return selectDatas;
	}

	/**
	 * 添加选中 的删除对象
	 *
	 * @param bean
	 *            删除对象
	 */
	public void addwork(SubjectBean bean) {
		if (selectDatas == null) {
			selectDatas = new ArrayList<SubjectBean>();
		}
		// Skips duplicates. Unlike selectwork, it neither updates mapCheckStatus nor refreshes the
		// list.
		if (!selectDatas.contains(bean)) {
			selectDatas.add(bean);
		}
	}

	/**
	 * 选取 和删除 选中 的删除对象
	 *
	 * @param bean
	 *            删除对象
	 */
	public void selectwork(SubjectBean bean) {
		if (selectDatas == null) {
			selectDatas = new ArrayList<SubjectBean>();
		}
		// Toggles the bean. On the first call an unselected bean is added and marked true; a
		// second call removes it and marks it false.
		if (isworkSelected(bean)) {
			selectDatas.remove(bean);
			mapCheckStatus.put(bean.getSubject_id(), false);
		} else {
			selectDatas.add(bean);
			mapCheckStatus.put(bean.getSubject_id(), true);
		}

		// The listener receives the toggled subject id after every toggle, then the refresh
		// redraws the check icons.
		longClickListener.longClick(bean.getSubject_id());
		notifyDataSetChanged();

	}

	public void clearSelectworks() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<SubjectBean>();
		}
		// Leaves mapCheckStatus untouched and does not refresh; the next bind in select mode
		// rewrites the map for the rows it draws.
		selectDatas.clear();
	}

	/**
	 * 全选
	 */
	public void selectAllworks() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<SubjectBean>();
		}
		// Adds only beans not already selected, so repeated calls do not create duplicates. The
		// refresh happens only when there is data.
		if (datas != null && datas.size() > 0) {
			for (SubjectBean bean : datas) {
				if (!isworkSelected(bean)) {
					selectDatas.add(bean);
					mapCheckStatus.put(bean.getSubject_id(), true);
				}
			}
			notifyDataSetChanged();
		}

		// Bulk changes notify the listener with an empty string instead of a single subject id.
		if (longClickListener != null) {
			longClickListener.longClick("");
		}

	}

	/**
	 * 已经全选
	 * 
	 * @return
	 */
	public boolean isSelectAll() {
		// Compares sizes only. For example, five rows with five selected beans gives true; an
		// empty data list or an empty selection gives false.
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
	 * 全不选
	 */
	public void cancelSelectAllworks() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<SubjectBean>();
		}

		// Removes only beans present in datas; any selected bean no longer in datas stays in
		// selectDatas.
		if (datas != null && datas.size() > 0) {
			for (SubjectBean bean : datas) {
				if (isworkSelected(bean)) {
					selectDatas.remove(bean);
					mapCheckStatus.put(bean.getSubject_id(), false);
				}
			}
			notifyDataSetChanged();
		}

		if (longClickListener != null) {
			longClickListener.longClick("");
		}

	}

	/**
	 * Row view cache. Several of these views are looked up but not written by getItemView.
	 */
	class holder {
		public ImageView iv;
		public TextView title;
		public TextView tvDay;
		public TextView tvMonth;
		public TextView tvYear;
		public ImageView video_play;
		public TextView tv_category;
		public TextView tv_timestamp;
		public ImageView ivMark;
		public ImageView ivCheck;
		public TextView tv_source;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The drag callbacks are empty, so drag events leave this adapter's data and views unchanged.
	 */
	@Override
	public void hideView(int position) {

	}

	@Override
	public void showHideView() {

	}

	@Override
	public void removeView(int position) {

	}

	@Override
	public void swapView(int DragPostion, int DropPostion) {

	}

	/**
	 * Removes this adapter from the GridViewDragUserSubject singleton's registrations.
	 */
	public void clearData() {
		GridViewDragUserSubject.getInstance().unregisterDataSubject(this);
	}

	public boolean isSort() {
		return isSort;
	}

	public void setSort(boolean isSort) {
		this.isSort = isSort;
	}
}
