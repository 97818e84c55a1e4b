/*
 * Binds a list of LinkInfoNew to rows inflated from item_list_link_new2, showing the title, a
 * formatted timestamp, a mark icon and, in selection mode, a check icon. The selection is kept
 * twice: in selectDatas, a list created on first use, and in mapCheckStatus, keyed by link id. The
 * toggle and select-all paths update both. A long press toggles an item and turns selection mode
 * on. A tap toggles the item in selection mode, or otherwise opens the link's URL in
 * AboutActivity, falling back to LinkDetailNewActivity when the URL is empty. Each toggle reports
 * the link id to the long-click listener and redraws the list.
 */
package cc.xwg.space.ui.linkNew;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.LinkInfoNew;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkDataList2Adapter extends BaseAdapter {
	private DisplayImageOptions options;

	/**
	 * datas is held by reference, so changes the caller makes to that list show up on the next
	 * redraw. selectDatas stays null until a selection method first creates it.
	 */
	private List<LinkInfoNew> datas, selectDatas;

	private Context mContext;
	private ItemLongClickListener longClickListener;
	/**
	 * Selection mode: when true, every row shows a check icon and taps toggle selection instead of
	 * navigating.
	 */
	public boolean isSelect = false;
	public boolean isFromSearch = false;

    /**
     * Maps link id to checked state. Entries are set to false rather than removed, and
     * clearSelectworks does not touch this map.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<>();

	public LinkDataList2Adapter(Context context, List<LinkInfoNew> datas) {
		this.options = ImageUtils
				.getImageOptionRound(R.drawable.album_loading_2);
		this.datas = datas;
		this.mContext = context;
	}

	/**
	 * Toggling by long press or by tap in selection mode happens only when this listener is
	 * supplied.
	 */
	public LinkDataList2Adapter(Context context, List<LinkInfoNew> datas, ItemLongClickListener longClickListener) {
		this.options = ImageUtils
				.getImageOptionRound(R.drawable.album_loading_2);
		this.datas = datas;
		this.mContext = context;
		this.longClickListener = longClickListener;
	}

	public void setSelect(boolean select) {
		this.isSelect = select;
	}

	public void setFromSearch(boolean b) {
		this.isFromSearch = b;
	}

	@Override
	public int getCount() {

		// A null or empty list yields zero rows, so getView is never asked for a position.
		if (null == datas || datas.size() <= 0) return 0;
		return datas.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns null for an empty list. Otherwise an out-of-range position throws from List.get.
		if (null == datas || datas.size() <= 0) return null;
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinkInfoNew data = datas.get(position);
		View view = getItemView(position, convertView, parent, data);
		return view;
	}

	/**
	 * Reuses a recycled row through the holder stored in its tag, and inflates and caches child
	 * views only when no row is passed in.
	 */
	public View getItemView(final int position, View view, ViewGroup parent, final LinkInfoNew data) {
		holder holder = null;
		if (null == view) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_link_new2, null);
			holder = new holder();
			holder.iv = (ImageView) view.findViewById(R.id.ivImage);
			holder.title = (TextView) view.findViewById(R.id.tvTitle);
			holder.tvDay = (TextView) view.findViewById(R.id.tvDay);
			holder.tvMonth = (TextView) view.findViewById(R.id.tvMonth);
			holder.tvYear = (TextView) view.findViewById(R.id.tvYear);
			holder.video_play = (ImageView) view.findViewById(R.id.video_play);
			holder.tv_category = (TextView) view.findViewById(R.id.tv_category);
			holder.tv_timestamp = (TextView) view.findViewById(R.id.tv_timestamp);
			holder.ivMark = (ImageView) view.findViewById(R.id.ivMark);
			holder.ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
			holder.tv_source = (TextView) view.findViewById(R.id.tv_source);
			view.setTag(holder);
		} else {
			holder = (holder) view.getTag();
		}
		// Any exception while binding is printed, and the view is returned possibly half-bound.
		try {
			holder.title.setText(data.getTitle());

			String timestampStr = "";
			if (!StringUtil.isEmpty(data.getTimestamp())) {
				timestampStr = String.format(mContext.getString(R.string.str_space_53), SpaceUtils.showTimestampYMstr(data.getTimestamp()));
			} else {
				// The template is still formatted with an empty value, so a recycled row never
				// keeps the previous item's timestamp.
				timestampStr = String.format(mContext.getString(R.string.str_space_53), "");
			}
			holder.tv_timestamp.setText(timestampStr);

			// Only is_mark == 1 shows the mark. Any other value hides it.
			if (data.getIs_mark() == 1) {
				holder.ivMark.setVisibility(View.VISIBLE);
			} else {
				holder.ivMark.setVisibility(View.GONE);
			}

			// Each bind in selection mode also writes this item's state into mapCheckStatus.
			if (isSelect) {
				if (isworkSelected(data)) {
					holder.ivCheck.setImageResource(R.drawable.ck_t_11);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(data.getLink_id(), true);
				} else {
					holder.ivCheck.setImageResource(R.drawable.check_f_2);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(data.getLink_id(), false);
				}
			} else {
				holder.ivCheck.setVisibility(View.GONE);
			}

			// Listeners are reassigned on every bind so a recycled row acts on its current data.
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// long press toggles this item and enters selection mode
					if (longClickListener != null) {
						selectwork(data);
						isSelect = true;
					}
					// Returning true consumes the long press, so the click listener does not also
					// fire.
					return true;
				}
			});
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (isSelect) {
							if (longClickListener != null) {
								selectwork(data);
							}
						} else {
                            // The item is read again by the position captured at bind time.
                            LinkInfoNew lin = datas.get(position);
                            if (lin != null && !StringUtil.isEmpty(lin.getLink_url())) {
                                Intent intent = new Intent(mContext, AboutActivity.class);
                                intent.putExtra("title", "外链");
                                intent.putExtra("url", lin.getLink_url());
                                mContext.startActivity(intent);
                            } else {
                                LinkDetailNewActivity.actionStart(mContext, lin);
                            }
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Membership uses List.contains, so it depends on LinkInfoNew's equals.
	 */
	public boolean isworkSelected(LinkInfoNew lin) {
		if (selectDatas == null) {
			return false;
		} else {
			return selectDatas.contains(lin);
		}
	}

	/**
	 * Returns the live list, creating it if needed, so a caller's edits change the selection
	 * directly.
	 */
	public List<LinkInfoNew> getSelectworks() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<LinkInfoNew>();
		}
		return selectDatas;
	}

	/**
	 * Adds without duplicates, but does not update mapCheckStatus or redraw.
	 */
	public void addwork(LinkInfoNew lin) {
		if (selectDatas == null) {
			selectDatas = new ArrayList<LinkInfoNew>();
		}
		if (!selectDatas.contains(lin)) {
			selectDatas.add(lin);
		}
	}

	/**
	 * Toggles one item and needs longClickListener to be non-null. For example, an unselected item
	 * is added, its map entry becomes true, the listener receives its id and the list redraws.
	 */
	public void selectwork(LinkInfoNew lin) {
		if (selectDatas == null) {
			selectDatas = new ArrayList<LinkInfoNew>();
		}
		if (isworkSelected(lin)) {
			selectDatas.remove(lin);
            mapCheckStatus.put(lin.getLink_id(), false);
		} else {
			selectDatas.add(lin);
            mapCheckStatus.put(lin.getLink_id(), true);
		}
		longClickListener.longClick(lin.getLink_id());
		notifyDataSetChanged();
	}

	/**
	 * Empties the selection without redrawing, so the caller must call notifyDataSetChanged.
	 */
	public void clearSelectworks() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<LinkInfoNew>();
		}
		selectDatas.clear();
	}

	/**
	 * Adds every unselected item and redraws only when datas is non-empty. The listener is called
	 * with an empty string rather than an id.
	 */
	public void selectAllworks() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<LinkInfoNew>();
		}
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
	 * Compares counts only: five selected out of five rows returns true, and an empty selection
	 * returns false.
	 */
	public boolean isSelectAll() {
		if (selectDatas != null && selectDatas.size() > 0) {
			if (datas != null && datas.size() > 0 && selectDatas.size() == datas.size()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes only items that are still in datas and redraws when datas is non-empty. The listener
	 * again receives an empty string.
	 */
	public void cancelSelectAllworks() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<LinkInfoNew>();
		}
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

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	class holder {
		public ImageView iv, video_play, ivMark, ivCheck;

		public TextView title, tvYear, tvMonth, tvDay, tv_category, tv_timestamp, tv_source;
	}
}
