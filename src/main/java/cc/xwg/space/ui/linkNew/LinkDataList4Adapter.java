/*
 * A list adapter that shows saved links as rows with a title, an album subject line, a year
 * header, a timestamp, the source, a mark icon and an optional check icon. Selection state lives
 * in two places, the selectDatas list and mapCheckStatus keyed by link id, and every toggle,
 * select-all or cancel updates both and then redraws. A long press toggles one item and switches
 * on selection mode, and each toggle reports the link id to ItemLongClickListener. When an
 * ILinkViewNew is supplied, the "more" icon opens a popup for that link.
 */
package cc.xwg.space.ui.linkNew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.LinkInfoNew;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkDataList4Adapter extends BaseAdapter {
	private DisplayImageOptions options = ImageUtils
			.getImageOptionRound(R.drawable.show_icon_link);
	private Context mContext;
	private List<LinkInfoNew> datas;
	private ItemLongClickListener longClickListener; // 长按监听
	private ILinkViewNew iLinkViewNew;
	/**
	 * When true, every row shows a check icon and a tap toggles selection instead of opening the
	 * link. It is set by setSelect or by a long press.
	 */
	public boolean isSelect = false;
	public boolean isFromSearch = false; // 是否从搜索功能进入此界面
	/**
	 * Keyed by link id, true when selected. It is written by toggles, select-all and cancel, and
	 * also each time a row is bound in selection mode.
	 */
	public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
	/**
	 * Created lazily by the selection methods; while it is null, nothing counts as selected.
	 */
	private List<LinkInfoNew> selectDatas;

	/**
	 * When true, the subject line is cleared for every row.
	 */
	private boolean isSubject;// 是否是专辑模式

	
	/**
	 * Only swaps the list reference and does not notify the view, so the caller must refresh it.
	 */
	public void setDataList(List<LinkInfoNew> datas) {
		this.datas = datas;
	}

	
	public void setSubject(boolean _isSubject){
		isSubject=_isSubject;
	}
	
	public LinkDataList4Adapter(Context context, List<LinkInfoNew> datas) {
		super();
		this.datas = datas;
		this.mContext = context;
		this.iLinkViewNew = iLinkViewNew;
	}

	public LinkDataList4Adapter(Context context, List<LinkInfoNew> datas,
			ItemLongClickListener itemLongClickListener) {
		super();
		this.datas = datas;
		this.mContext = context;
		this.longClickListener = itemLongClickListener;

		this.iLinkViewNew = iLinkViewNew;
	}

	public LinkDataList4Adapter(Context context, List<LinkInfoNew> datas,
			ItemLongClickListener itemLongClickListener,
			ILinkViewNew iLinkViewNew) {
		super();
		this.datas = datas;
		this.mContext = context;
		this.longClickListener = itemLongClickListener;

		this.iLinkViewNew = iLinkViewNew;
	}

	public LinkDataList4Adapter(Context context, List<LinkInfoNew> datas,
			ILinkViewNew iLinkViewNew) {
		super();
		this.datas = datas;
		this.mContext = context;
		this.iLinkViewNew = iLinkViewNew;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public void setFromSearch(boolean fromSearch) {
		isFromSearch = fromSearch;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		return (datas != null && datas.size() > 0) ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null or empty; otherwise the position goes straight to
		// List.get.
		return (datas != null && datas.size() > 0) ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// getView passes the item at position, so getItemView can also bind any item the caller
		// supplies.
		final LinkInfoNew data = datas.get(position);
		return getItemView(position, convertView, parent, data);
	}

	public View getItemView(final int position, View convertView,
			ViewGroup parent, final LinkInfoNew data) {
		final holder viewHolder;
		// On first inflation the child views are looked up once and stored in the tag. Recycled
		// rows read them back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_link_new4, null);
			viewHolder = new holder();
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			viewHolder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			viewHolder.tvMonth = (TextView) convertView
					.findViewById(R.id.tvMonth);
			viewHolder.tvYear = (TextView) convertView.findViewById(R.id.tvYear);
			viewHolder.video_play = (ImageView) convertView
					.findViewById(R.id.video_play);
			viewHolder.tv_category = (TextView) convertView
					.findViewById(R.id.tv_category);
			viewHolder.tv_timestamp = (TextView) convertView
					.findViewById(R.id.tv_timestamp);
			viewHolder.ivMark = (ImageView) convertView
					.findViewById(R.id.ivMark);
			viewHolder.ivCheck = (ImageView) convertView
					.findViewById(R.id.ivCheck);
			viewHolder.link_go_to = (TextView) convertView
					.findViewById(R.id.link_go_to);
			viewHolder.more = (ImageView) convertView.findViewById(R.id.more);
			viewHolder.tvSubject=(TextView) convertView.findViewById(R.id.tvSubject);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (holder) convertView.getTag();
		}

		// The whole binding sits in one try, so an exception is only logged and the row is
		// returned partly bound.
		try {
			viewHolder.title.setText(data.getTitle());
			// Text is set on every branch, even to "", because a recycled row would otherwise keep
			// the previous item's subject.
			if(!isSubject){
				if(!StringUtil.isEmpty(data.getSubject_title())){
					viewHolder.tvSubject.setText(data.getSubject_title());
				}else{
					viewHolder.tvSubject.setText("");
				}
			}else{
				viewHolder.tvSubject.setText("");
			}
 
			// 更新日期显示
			initDateView(position, viewHolder);

			viewHolder.tv_timestamp.setText(SpaceUtils.showTimestampYMstr(data
					.getTimestamp()));

			if (data.getIs_mark() == 1) {
				viewHolder.ivMark.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ivMark.setVisibility(View.GONE);
			}
			if (!StringUtil.isEmpty(data.getLink_source())) {
				String categoryText = String.format(mContext.getString(R.string.str_publish_work_6),
						data.getLink_source());
				viewHolder.tv_category.setText(categoryText);
			} else {
				viewHolder.tv_category.setText("");
			}
			// Each bind rebuilds the check icon and the mapCheckStatus entry from selectDatas, so
			// the map follows what is drawn.
			if (isSelect) {
				if (isworkSelected(data)) {
					viewHolder.ivCheck.setImageResource(R.drawable.ck_t_11);
					viewHolder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(data.getLink_id(), true);
				} else {
					viewHolder.ivCheck.setImageResource(R.drawable.icon_ck_1);
					viewHolder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(data.getLink_id(), false);
				}
			} else {
				viewHolder.ivCheck.setVisibility(View.GONE);
			}

			if (iLinkViewNew != null) {
				viewHolder.link_go_to.setVisibility(View.VISIBLE); // 外链
				viewHolder.link_go_to.getPaint().setFlags(
						Paint.UNDERLINE_TEXT_FLAG);
				viewHolder.link_go_to.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						LinkInfoNew lin = datas.get(position);
						LinkDetailNewActivity.actionStart(mContext, lin);
					}
				});
			} else {
				viewHolder.link_go_to.setVisibility(View.GONE);
			}

			// Whatever the branch above did, the link_go_to text ends up hidden and the "more"
			// icon is always visible.
			viewHolder.link_go_to.setVisibility(View.GONE);
			viewHolder.more.setVisibility(View.VISIBLE);

			// The popup is only wired when iLinkViewNew is present, and it uses the item captured
			// at bind time.
			if (iLinkViewNew != null) {
				viewHolder.more.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						PopupWindowUtil.getInstance().showLinkPop3(mContext,
								viewHolder.more, data, iLinkViewNew, true,
								true, true);
					}
				});
			}
			// Always returns true, which consumes the press. The item is only toggled, and
			// selection mode only switched on, when a longClickListener exists.
			convertView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (longClickListener != null) {
						selectwork(data);
						isSelect = true;
					}
					return true;
				}
			});
			// In selection mode a tap toggles the item. Otherwise it opens AboutActivity with the
			// "title" and "url" extras set to the link's URL.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (isSelect) {
							if (longClickListener != null) {
								selectwork(data);
							}
						} else {
							Intent Aintent = new Intent(mContext,
									AboutActivity.class);
							Aintent.putExtra("title", "外链");
							Aintent.putExtra("url", data.getLink_url());
							mContext.startActivity(Aintent);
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

	private void initClassicView(LinkInfoNew data, holder vh) {
	}

	private void initSourceView(LinkInfoNew data, holder vh) {
	}

	private void initPrivateView(LinkInfoNew data, holder vh) {
	}

	// 年份只在与上一项不同时显示
	private void initDateView(final int position, holder viewHolder) {
		try {
			CalendateBean cbean = DateUtil
					.getCalendateBeanBytime2(datas.get(position).getTimestamp());
			if (cbean != null) {
				if (position > 0) {
					CalendateBean cbeanPre = DateUtil
							.getCalendateBeanBytime2(datas.get(position - 1).getTimestamp());
					if (cbeanPre != null && cbeanPre.getYear() == cbean.getYear()) {
						viewHolder.tvYear.setVisibility(View.GONE);
					} else {
						initDateYearView(cbean, viewHolder);
					}
				} else {
					initDateYearView(cbean, viewHolder);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The year is inserted as text into the str_photo_list_14 format. In search mode the header is
	 * hidden even when the year changes.
	 */
	private void initDateYearView(CalendateBean cbean, holder viewHolder) {
		if (cbean != null) {
			String yearText = String
					.format(mContext.getString(R.string.str_photo_list_14), cbean.getYear() + "");
			if (!isFromSearch) {// 时间显示
				viewHolder.tvYear.setText(yearText);
				viewHolder.tvYear.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvYear.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Caches the child views of one row so that a recycled view skips findViewById.
	 */
	class holder {
		public ImageView iv;
		public TextView link_go_to;
		public TextView title;
		public ImageView more;
		public ImageView ivMark;
		public ImageView ivCheck;
		public TextView tv_timestamp;
		public TextView tv_category;
		public ImageView video_play;
		public TextView tvYear;
		public TextView tvMonth;
		public TextView tvDay;
		public TextView tvSubject;
	}

	/**
	 * Relies on List.contains, so a match depends on LinkInfoNew's equals.
	 */
	public boolean isworkSelected(LinkInfoNew work) {
		if (selectDatas == null) {
			return false;
		}
		return selectDatas.contains(work);
	}

	/**
	 * Returns the live selection list and creates it if needed, so changes made by the caller
	 * affect the adapter's selection.
	 */
	public List<LinkInfoNew> getSelectworks() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<LinkInfoNew>();
		}
		return selectDatas;
	}

	/**
	 * Adds an item only if it is not already present. It leaves mapCheckStatus unchanged and does
	 * not redraw.
	 */
	public void addwork(LinkInfoNew work) {
		if (selectDatas == null) {
			selectDatas = new ArrayList<LinkInfoNew>();
		}
		if (!selectDatas.contains(work)) {
			selectDatas.add(work);
		}
	}

	// 切换一项的选中状态
	public void selectwork(LinkInfoNew work) {
		if (selectDatas == null) {
			selectDatas = new ArrayList<LinkInfoNew>();
		}
		if (isworkSelected(work)) {
			selectDatas.remove(work);
			mapCheckStatus.put(work.getLink_id(), false);
		} else {
			selectDatas.add(work);
			mapCheckStatus.put(work.getLink_id(), true);
		}
		longClickListener.longClick(work.getLink_id());
		notifyDataSetChanged();
	}

	/**
	 * Empties the list but leaves mapCheckStatus and the display unchanged until the next bind or
	 * refresh.
	 */
	public void clearSelectworks() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<LinkInfoNew>();
		}
		selectDatas.clear();
	}

	/**
	 * Adds each unselected item and marks it true, then redraws once. The listener then gets ""
	 * instead of a link id, whether or not the list was empty.
	 */
	public void selectAllworks() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<LinkInfoNew>();
		}
		// 全选
		if (datas != null && datas.size() > 0) {
			for (LinkInfoNew lin : datas) {
				if (!isworkSelected(lin)) {
					selectDatas.add(lin);
					mapCheckStatus.put(lin.getLink_id(), true);
				}
			}
			notifyDataSetChanged();
		}
		if (longClickListener != null) {
			longClickListener.longClick("");
		}
	}

	/**
	 * Compares sizes only. For example, 3 selected out of 3 rows gives true, while 0 selected or
	 * an empty list gives false.
	 */
	public boolean isSelectAll() {
		if (selectDatas != null && selectDatas.size() > 0) {
			if (datas != null && datas.size() > 0) {
				if (selectDatas.size() == datas.size()) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Removes every shown item that is selected, marks it false, then redraws once. The listener
	 * then gets "".
	 */
	public void cancelSelectAllworks() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<LinkInfoNew>();
		}
		// 取消
		if (datas != null && datas.size() > 0) {
			for (LinkInfoNew lin : datas) {
				if (isworkSelected(lin)) {
					selectDatas.remove(lin);
					mapCheckStatus.put(lin.getLink_id(), false);
				}
			}
			notifyDataSetChanged();
		}
		if (longClickListener != null) {
			longClickListener.longClick("");
		}
	}

}
