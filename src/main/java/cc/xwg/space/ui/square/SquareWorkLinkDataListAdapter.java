/*
 * Binds a list of WorkLinkInfo items to rows inflated from item_list_work_link for a ListView,
 * caching child views in a holder stored as the row's tag so that recycled rows skip the lookups.
 * Each row shows the title and source text and toggles a check icon when selection mode is on.
 * Long-press enters selection mode, but only when a long-click listener was given. In selection
 * mode a tap toggles the item; otherwise a tap opens AboutActivity with the link URL. Selected
 * items live in a lazily created list that the select-all and cancel methods fill or empty, then
 * they redraw and call the listener.
 */
package cc.xwg.space.ui.square;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.workfolder.IWorkLinkViewNew;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SquareWorkLinkDataListAdapter extends BaseAdapter{

	private ArrayList<WorkLinkInfo> datas;
	private IWorkLinkViewNew iLinkViewNew;
	private Context mContext;
	private boolean isSubject;
	private boolean isWorkDetail;

	private DisplayImageOptions options;

	private ItemLongClickListener longClickListener;

	/**
	 * Null until first needed, and null counts as nothing selected. Membership, add and remove go
	 * through contains and remove, so WorkLinkInfo.equals decides which entries match.
	 */
	private ArrayList<WorkLinkInfo> selectDatas;

	/**
	 * Set to true by a long-press and otherwise changed only through setSelect. While it is true,
	 * taps toggle selection instead of opening the link.
	 */
	public boolean isSelect = false;
	public boolean isFromSearch = false;

	public Map<String, Boolean> mapCheckStatus=new HashMap<String, Boolean>();

	public SquareWorkLinkDataListAdapter(Context mContext,ArrayList<WorkLinkInfo> datas) {
		super();
		options = ImageUtils.getImageOptionRound(R.drawable.show_icon_link);

		this.datas = datas;
		this.mContext = mContext;
	}

	public SquareWorkLinkDataListAdapter(Context mContext, ArrayList<WorkLinkInfo> datas, ItemLongClickListener longClickListener,IWorkLinkViewNew iLinkViewNew) {

		super();
		options = ImageUtils.getImageOptionRound(R.drawable.show_icon_link);

		this.datas = datas;
		this.mContext = mContext;
		this.longClickListener = longClickListener;
		this.iLinkViewNew = iLinkViewNew;
	}
	public SquareWorkLinkDataListAdapter(Context mContext, ArrayList<WorkLinkInfo> datas,IWorkLinkViewNew iLinkViewNew) {

		super();
		options = ImageUtils.getImageOptionRound(R.drawable.show_icon_link);

		this.datas = datas;
		this.mContext = mContext;
		this.iLinkViewNew = iLinkViewNew;
	}

	/**
	 * Swaps in the list reference without calling notifyDataSetChanged, so the caller must notify.
	 * Earlier selections are kept, even for items that are not in the new list.
	 */
	public void setDataList(ArrayList<WorkLinkInfo> datas) {
		this.datas = datas;
	}

	public void setSubject(boolean isSubject) {
		this.isSubject = isSubject;
	}


	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;

	}

	public void setFromSearch(boolean fromSearch) {

		this.isFromSearch = fromSearch;
	}

	public void setWorkDetail(boolean workDetail) {

		this.isWorkDetail = workDetail;
	}

	@Override
	public int getCount() {

		// A null list and an empty list both give zero rows.
		return datas != null && datas.size() > 0 ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is null or empty. An out-of-range index on a non-empty
		// list still throws from ArrayList.get.
		return datas != null && datas.size() > 0 ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Reads the list directly, so it relies on the framework asking only for positions below
		// getCount.
		View v = getItemView(position, convertView, parent, datas.get(position));
		return v;
	}

	public View getItemView(final int position, View convertView,
							final ViewGroup parent, final WorkLinkInfo data) {
				holder viewHolder = null;
		// A fresh row is inflated without a parent, and its holder is attached with setTag so a
		// recycled convertView can be rebound from getTag alone.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_work_link, null);


			viewHolder = new holder();
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			viewHolder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			viewHolder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			viewHolder.tvYear = (TextView) convertView.findViewById(R.id.tvYear);
			viewHolder.video_play = (ImageView) convertView.findViewById(R.id.video_play);
			viewHolder.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
			viewHolder.tv_timestamp = (TextView) convertView.findViewById(R.id.tv_timestamp);
			viewHolder.ivMark = (ImageView)convertView.findViewById(R.id.ivMark);
			viewHolder.ivCheck = (ImageView)convertView.findViewById(R.id.ivCheck);
			viewHolder.link_go_to = (TextView) convertView.findViewById(R.id.link_go_to);
			viewHolder.more	 = (ImageView) convertView.findViewById(R.id.more);
			viewHolder.tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);
			viewHolder.delete = (ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (holder) convertView.getTag();
		}

		// Any exception while binding is printed, and the partly bound row is still returned so
		// the list keeps drawing.
		try {

			viewHolder.title.setText(data.getTitle());
			//更新日期
			initDateView(position, viewHolder);
			//分类
			if (!StringUtil.isEmpty(data.getLink_source())) {
				String category_string = String.format(mContext.getString(R.string.str_publish_work_6), data.getLink_source());
				viewHolder.tv_category.setText(category_string);
			} else {
				viewHolder.tv_category.setText("");
			}
			if (!StringUtil.isEmpty(data.getLink_source())) {
				String category_string = String.format(mContext.getString(R.string.str_publish_work_6), data.getLink_source());
				viewHolder.tv_category.setText(category_string);
			} else {
				viewHolder.tv_category.setText("");
			}
			//选择
			if(isSelect){
				//如果作品已被选择
				if (isworkSelected(data)) {
					viewHolder.ivCheck.setImageResource(R.drawable.ck_t_11);
					viewHolder.ivCheck.setVisibility(View.VISIBLE);
				} else {
					viewHolder.ivCheck.setImageResource(R.drawable.icon_ck_1);
					viewHolder.ivCheck.setVisibility(View.VISIBLE);
				}
			}
			else{
				viewHolder.ivCheck.setVisibility(View.GONE);
			}
			if(iLinkViewNew !=null){
				viewHolder.link_go_to.setVisibility(View.VISIBLE);
				viewHolder.link_go_to.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				viewHolder.link_go_to.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WorkLinkInfo info = datas.get(position);

					}
				});
			}else{
				viewHolder.link_go_to.setVisibility(View.GONE);
			}
			// Whatever the branch above chose, link_go_to and more end hidden on every row.
			viewHolder.link_go_to.setVisibility(View.GONE);
			viewHolder.more.setVisibility(View.GONE);
			// The delete icon shows in every mode except work detail.
			if (!isWorkDetail){
				viewHolder.delete.setVisibility(View.VISIBLE);
			}else{
				viewHolder.delete.setVisibility(View.GONE);
			}
			if(iLinkViewNew!=null){
				viewHolder.more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
			viewHolder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			//长按
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if(longClickListener!=null){
						selectwork(data);
						isSelect = true;
					}
					return true;
				}
			});

			// The row's WorkLinkInfo is captured from this bind, so a tap acts on the item shown
			// at bind time.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						if(isSelect){
							if(longClickListener!=null){
								selectwork(data);
							}
						}else{
							Intent intent = new Intent(mContext, AboutActivity.class);
							intent.putExtra("title", "外链");
							// Both url_new and url resolve to link_url when it is non-empty,
							// otherwise to "". For example, an empty link_url sends url "".
							String url_new = "";
							if (!StringUtil.isEmpty(data.getLink_url())){
								url_new = data.getLink_url();
							}
							String url = "";
							if (!StringUtil.isEmpty(data.getLink_url())){
								url = data.getLink_url();
							}else{
								url = url_new;
							}
							intent.putExtra("url", url);
							mContext.startActivity(intent);
						}
					}
					catch (Exception exp){
						exp.printStackTrace();
					}
				}
			});


		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private void initClassicView(WorkLinkInfo data, holder viewHolder) {

	}

	private void initPrivateView(WorkLinkInfo data, holder viewHolder) {

	}

	private void initSourceView(WorkLinkInfo data, holder viewHolder) {

	}

	/**
	 * A null date leaves tvYear untouched. Otherwise the year number is put into the
	 * str_photo_list_14 format, and the view is hidden when the list comes from search.
	 */
	private void initDateYearView(CalendateBean date, holder viewHolder) {
		if (date != null) {
			String year = "" + date.getYear();
			year = String.format(mContext.getString(R.string.str_photo_list_14), year);
			if (!isFromSearch) {
				viewHolder.tvYear.setText(year);
				viewHolder.tvYear.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvYear.setVisibility(View.GONE);
			}
		}

	}

	private void initDateView(final int position, holder viewHolder) {

	}

	/**
	 * Does not create the selection list, so checking before any selection gives false.
	 */
	public boolean isworkSelected(WorkLinkInfo work) {
		boolean result = true;
		if(selectDatas == null){
			result = false;
		} else{
			result = selectDatas.contains(work);
		}
		return result;
	}

	/**
	 * Returns the live list rather than a copy, so a caller's changes alter the adapter's
	 * selection directly.
	 */
	public ArrayList<WorkLinkInfo> getSelectworks() {
		if(selectDatas == null) {
			selectDatas = new ArrayList<WorkLinkInfo>();
		}
		return selectDatas;
	}

	/**
	 * Adds only if not already present, and does not redraw.
	 */
	public void addwork(WorkLinkInfo work) {
		if(selectDatas == null) {
			selectDatas = new ArrayList<WorkLinkInfo>();
		}
		if(!selectDatas.contains(work)){
			selectDatas.add(work);
		}
	}

	/**
	 * Flips membership and redraws so the check icons update.
	 */
	public void selectwork(WorkLinkInfo work){
		if(selectDatas == null) {
			selectDatas = new ArrayList<WorkLinkInfo>();
		}
		if(isworkSelected(work)){
			selectDatas.remove(work);
		} else {
			selectDatas.add(work);
		}
		notifyDataSetChanged();
	}

	/**
	 * Empties the list without redrawing or calling the listener.
	 */
	public void clearSelectworks() {
		if(selectDatas == null) {
			selectDatas = new ArrayList<WorkLinkInfo>();
		}
		selectDatas.clear();
	}

	/**
	 * The redraw happens only when there are rows. The listener call with "" runs even when the
	 * list is empty.
	 */
	public void selectAllworks() {
		if(selectDatas == null) {
			selectDatas = new ArrayList<WorkLinkInfo>();
		}
		if (this.datas != null && this.datas.size() > 0) {
			for (WorkLinkInfo work : datas) {
				if(!isworkSelected(work)){
					selectDatas.add(work);
				}
			}
			notifyDataSetChanged();
		}

		if(longClickListener!=null){
			longClickListener.longClick("");
		}
	}

	/**
	 * Compares counts only. For example, 3 selected and 3 rows gives true even if the selected
	 * items differ from the rows. Either side being empty gives false.
	 */
	public boolean isSelectAll() {
		if (selectDatas != null && selectDatas.size() > 0 && this.datas != null && this.datas.size() > 0) {
			if (selectDatas.size() == datas.size()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes only items in the current list, so selections of items outside it remain.
	 */
	public void cancelSelectAllworks() {
		if(selectDatas == null) {
			selectDatas = new ArrayList<WorkLinkInfo>();
		}
		if (this.datas != null && this.datas.size() > 0) {
			for (WorkLinkInfo work : datas) {
				if(isworkSelected(work)){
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
	 * One instance per inflated row, holding its child views for reuse across binds.
	 */
	class holder {
		public ImageView  ivMark;//来源
		public ImageView iv;
		public TextView title;

		public TextView tvYear;
		public TextView tvMonth;
		public TextView tvDay;

		public TextView tv_category;
		public TextView tv_timestamp;

		public TextView link_go_to;

		//选择
		public ImageView ivCheck;


		// 是否播放视频标记
		public ImageView video_play,more,delete;

		public TextView tvSubject;
	}

}
