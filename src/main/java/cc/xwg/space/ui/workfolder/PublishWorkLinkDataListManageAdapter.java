/*
 * Backs a list of work link entries where the user reviews, selects, reorders and deletes them.
 * Each row shows the title, a source label and a check icon, plus delete, move-to-top and
 * drag-handle controls. The adapter reorders the caller's `datas` list in place through the top
 * button, `swapView`, `update` and `removeView`, and each of these calls `notifyDataSetChanged` so
 * rows rebind with current positions. Selection is held in a lazily created `selectDatas` list,
 * mirrored for check-icon taps in `mapCheckStatus`. Dragging goes through `DragListNewView`, and
 * deletion is passed to `IWorkLinkViewNew`.
 */
package cc.xwg.space.ui.workfolder;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.DragListNewView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PublishWorkLinkDataListManageAdapter extends BaseAdapter {

	/**
	 * The list being displayed. It is held by reference, not copied, so reorders and removals here
	 * change the caller's list too.
	 */
	private ArrayList<WorkLinkInfo> datas;
	/**
	 * Selected entries, created on first need by whichever method touches it. Membership uses
	 * `WorkLinkInfo.equals`.
	 */
	private ArrayList<WorkLinkInfo> selectDatas;
	private Context mContext;
	private DisplayImageOptions options = ImageUtils
			.getImageOptionRound(R.drawable.show_icon_link);
	public boolean isSelect = false;
	private ItemLongClickListener longClickListener;
	public boolean isFromSearch = false;
	public DragListNewView dragLIstView;
	/**
	 * Check state keyed by work link id. Only check-icon taps write it, and only
	 * `clearSelectworks` clears it; `addwork`, `selectwork` and the select-all methods leave it
	 * alone.
	 */
	public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
	private IWorkLinkViewNew iLinkViewNew;
	private boolean isWorkDetail;
	private boolean isSubject;
	/**
	 * Row index set by `hideView` and reset to -1 by `showHideView`, so -1 means no row is hidden.
	 */
	private int hidePosition = -1;

	public PublishWorkLinkDataListManageAdapter(Context mContext,
			ArrayList<WorkLinkInfo> datas) {
		this.datas = datas;
		this.mContext = mContext;
	}

	public PublishWorkLinkDataListManageAdapter(Context mContext,
			ArrayList<WorkLinkInfo> datas,
			ItemLongClickListener longClickListener,
			IWorkLinkViewNew iLinkViewNew) {
		this.datas = datas;
		this.mContext = mContext;
		this.longClickListener = longClickListener;
		this.iLinkViewNew = iLinkViewNew;
	}

	public PublishWorkLinkDataListManageAdapter(Context mContext,
			ArrayList<WorkLinkInfo> datas, IWorkLinkViewNew iLinkViewNew) {
		this.datas = datas;
		this.mContext = mContext;
		this.iLinkViewNew = iLinkViewNew;
	}

	/**
	 * Swaps the backing list reference without refreshing; the caller must call
	 * `notifyDataSetChanged` afterwards.
	 */
	public void setDataList(ArrayList<WorkLinkInfo> datas) {
		this.datas = datas;
	}

	public void setDragLIstView(DragListNewView dragLIstView) {
		this.dragLIstView = dragLIstView;
	}

	public void setSubject(boolean isSubject) {
		this.isSubject = isSubject;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setFromSearch(boolean isFromSearch) {
		this.isFromSearch = isFromSearch;
	}

	public void setWorkDetail(boolean isWorkDetail) {
		this.isWorkDetail = isWorkDetail;
	}

	public int getCount() {
		// A null or empty list both count as zero rows.
		return datas != null && datas.size() > 0 ? datas.size() : 0;
	}

	public WorkLinkInfo getItem(int position) {
		// Returns null only for a null or empty list; otherwise an out-of-range position throws
		// from `ArrayList.get`.
		return datas != null && datas.size() > 0 ? datas.get(position) : null;
	}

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
		public TextView link_go_to;
		public ImageView more;
		public TextView tvSubject;
		public ImageView delete;
		public ImageView top;
		public ImageView sort;
		public RelativeLayout layout_content;

	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads `datas` directly, so this relies on the list view only asking for positions below
		// `getCount`.
		WorkLinkInfo workBean = datas.get(position);
		return getItemView(position, convertView, parent, workBean);
	}

	/**
	 * Binds one row, reusing the holder stored in the view tag when a recycled view is passed in.
	 * Listeners capture this bind's `position` and `data`. That stays correct because every
	 * reorder below calls `notifyDataSetChanged`, which rebinds rows with fresh values.
	 */
	public View getItemView(final int position, View convertView,
			ViewGroup parent, final WorkLinkInfo data) {
		final holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_work_link_manage, null);
			holder = new holder();
			holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			holder.tvYear = (TextView) convertView.findViewById(R.id.tvYear);
			holder.video_play = (ImageView) convertView
					.findViewById(R.id.video_play);
			holder.tv_category = (TextView) convertView
					.findViewById(R.id.tv_category);
			holder.tv_timestamp = (TextView) convertView
					.findViewById(R.id.tv_timestamp);
			holder.ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.link_go_to = (TextView) convertView
					.findViewById(R.id.link_go_to);
			holder.more = (ImageView) convertView.findViewById(R.id.more);
			holder.tvSubject = (TextView) convertView
					.findViewById(R.id.tvSubject);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			holder.top = (ImageView) convertView.findViewById(R.id.top);
			holder.sort = (ImageView) convertView.findViewById(R.id.sort);
			holder.layout_content = (RelativeLayout) convertView
					.findViewById(R.id.layout_content);
			convertView.setTag(holder);
		} else {
			holder = (holder) convertView.getTag();
		}
		// Any exception during binding is printed, and the view is still returned, possibly partly
		// filled.
		try {
			holder.title.setText(data.title);
			initDateView(position, holder);
			if (!StringUtil.isEmpty(data.source)) {
				String sources = mContext.getString(R.string.str_publish_work_6);
				sources = String.format(sources, data.source);
				holder.tv_category.setText(sources);
			} else {
				holder.tv_category.setText("");
			}
			// This block runs after the `source` block, so its outcome is what stays shown. A
			// non-empty link source fills the label, and an empty one clears it even when `source`
			// was set.
			if (!StringUtil.isEmpty(data.getLink_source())) {
				String sources = mContext.getString(R.string.str_publish_work_6);
				sources = String.format(sources, data.getLink_source());
				holder.tv_category.setText(sources);
			} else {
				holder.tv_category.setText("");
			}
			// The icon is visible in both branches; only the drawable shows whether the entry is
			// in `selectDatas`.
			if (isworkSelected(data)) {
				holder.ivCheck.setImageResource(R.drawable.ck_t_6);
				holder.ivCheck.setVisibility(View.VISIBLE);
			} else {
				holder.ivCheck.setImageResource(R.drawable.check_f_5);
				holder.ivCheck.setVisibility(View.VISIBLE);
			}
			if (iLinkViewNew != null) {
				holder.link_go_to.setVisibility(View.VISIBLE);
				holder.link_go_to.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				holder.link_go_to.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						WorkLinkInfo model = datas.get(position);
					}
				});
			} else {
				holder.link_go_to.setVisibility(View.GONE);
			}
			// Whatever the branch above chose, the link label and the more button end up hidden
			// here.
			holder.link_go_to.setVisibility(View.GONE);
			holder.more.setVisibility(View.GONE);
			if (iLinkViewNew != null) {
				holder.more.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

					}
				});
			}
			// Moves the row's entry to the front. For example, with [A,B,C] and position 2,
			// removing gives [A,B], then inserting at 0 gives [C,A,B].
			holder.top.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (datas != null && datas.size() > 0) {
						datas.remove(position);
						datas.add(0, data);
						notifyDataSetChanged();
					}
				}
			});
			
			// Returning true consumes the long press so no click fires. The drag starts from the
			// row's content layout at the bound position.
			holder.sort.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View arg0) {
					if (dragLIstView != null) {
							dragLIstView.startDragView(position, holder.layout_content);
					}
					return true;
				}
			});
			
			// Taps toggle selection only while `isSelect` is true; otherwise they do nothing.
			holder.ivCheck.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (isSelect) {
						if (selectDatas == null) {
							selectDatas = new ArrayList<WorkLinkInfo>();
						}
						if (isworkSelected(data)) {
							mapCheckStatus.put(data.getWork_link_id(), false);
							selectDatas.remove(data);
							notifyDataSetChanged();
						} else {
							mapCheckStatus.put(data.getWork_link_id(), true);
							selectDatas.add(data);
							notifyDataSetChanged();
						}
					}

				}
			});
			holder.delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (iLinkViewNew != null) {
						iLinkViewNew.clickDelete(position, data);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private void initDateView(int position, holder holder) {
	}

	/**
	 * Formats the year into the `str_photo_list_14` pattern. The year is shown only outside search
	 * results, and nothing changes when `calDate` is null.
	 */
	private void initDateYearView(CalendateBean calDate, holder holder) {

		if (calDate != null) {
			String yearFormat = mContext.getString(R.string.str_photo_list_14);
			String year = String.format(yearFormat, calDate.getYear() + "");
			if (!isFromSearch) {
				holder.tvYear.setText(year);
				holder.tvYear.setVisibility(View.VISIBLE);
			} else {
				holder.tvYear.setVisibility(View.GONE);
			}
		}
	}

	private void initPrivateView(WorkLinkInfo work, holder holder) {
	}

	private void initClassicView(WorkLinkInfo work, holder holder) {
	}

	private void initSourceView(WorkLinkInfo work, holder holder) {

	}

	public boolean isworkSelected(WorkLinkInfo work) {
		if (selectDatas == null) {
			return false;
		}
		return selectDatas.contains(work);
	}

	/**
	 * Returns the live selection list, not a copy, so callers that change it change the adapter's
	 * state.
	 */
	public ArrayList<WorkLinkInfo> getSelectworks() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<WorkLinkInfo>();
		}
		return selectDatas;
	}

	/**
	 * Adds without duplicates and without refreshing, unlike `selectwork`, which toggles the entry
	 * and redraws.
	 */
	public void addwork(WorkLinkInfo work) {
		if (selectDatas == null) {
			selectDatas = new ArrayList<WorkLinkInfo>();
		}
		if (!selectDatas.contains(work)) {
			selectDatas.add(work);
		}
	}

	public void selectwork(WorkLinkInfo work) {
		if (selectDatas == null) {
			selectDatas = new ArrayList<WorkLinkInfo>();
		}
		if (isworkSelected(work)) {
			selectDatas.remove(work);
		} else {
			selectDatas.add(work);
		}
		notifyDataSetChanged();
	}

	public void clearSelectworks() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<WorkLinkInfo>();
		}
		selectDatas.clear();
		mapCheckStatus.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends every not-yet-selected entry. Afterwards the listener is told with an empty string,
	 * even when the list was empty.
	 */
	public void selectAllworks() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<WorkLinkInfo>();
		}
		if (datas != null && datas.size() > 0) {
			for (WorkLinkInfo work : datas) {
				if (!isworkSelected(work)) {
					selectDatas.add(work);
				}
			}
			notifyDataSetChanged();
		}
		if (longClickListener != null) {
			longClickListener.longClick("");
		}

	}

	/**
	 * Compares sizes only. Selected entries that are no longer in `datas` can still make this
	 * true, for example 3 stale picks against a list of 3.
	 */
	public boolean isSelectAll() {
		if (selectDatas != null && selectDatas.size() > 0 && datas != null
				&& datas.size() > 0 && selectDatas.size() == datas.size()) {
			return true;
		}
		return false;
	}

	/**
	 * Removes only entries present in the current list; selected entries outside it are kept. The
	 * listener is then notified the same way as in select-all.
	 */
	public void cancelSelectAllworks() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<WorkLinkInfo>();
		}
		if (datas != null && datas.size() > 0) {
			for (WorkLinkInfo work : datas) {
				if (isworkSelected(work)) {
					selectDatas.remove(work);
				}
			}
			notifyDataSetChanged();
		}
		if(longClickListener!=null){
			longClickListener.longClick("");
		}
	}

	/**
	 * Records the row to hide without refreshing. `showHideView` clears it, redraws and scrolls to
	 * the given row.
	 */
	public void hideView(int position){
		hidePosition = position;
	}
	
	public void showHideView(int position){
		hidePosition = -1;
		notifyDataSetChanged();
		if(dragLIstView!=null){
			dragLIstView.setSelection(position);
		}
	}
	
	/**
	 * Throws from `ArrayList.remove` for an out-of-range position; nothing here catches it.
	 */
	public void removeView(int position){
		datas.remove(position);
		notifyDataSetChanged();
	}
	
	/**
	 * Moves an item: inserts it at the target first, then removes the old
	 * entry at its (possibly shifted) position.
	 *
	 * @param moveItemIndex
	 * @param staticIndex
	 */
	public void swapView(int moveItemIndex , int staticIndex){
		if (staticIndex < 0) {
			staticIndex = 0;
		}
		if (moveItemIndex < 0) {
			moveItemIndex = 0;
		}
		try {
			WorkLinkInfo moveItemInfo =  getItem(moveItemIndex);
			getItem(staticIndex);
			if(moveItemIndex < staticIndex){
				datas.add(staticIndex+1, moveItemInfo);
				datas.remove( moveItemIndex);
			}else if(moveItemIndex > staticIndex){
				datas.add(staticIndex, moveItemInfo);
				datas.remove(moveItemIndex + 1);
			}
			notifyDataSetChanged();
			if(dragLIstView!=null){
				dragLIstView.setSelection(staticIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Remove-then-insert, so `to` is read against the shortened list. For example, [A,B,C] from 0
	 * to 2 gives [B,C] and then [B,C,A]. Bad indexes are caught and printed; if only the insert
	 * fails, the entry is left removed.
	 */
	public void update(int from,int to){
		try {
			WorkLinkInfo model =  datas.get(from);
			datas.remove(from);
			datas.add(to, model);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
