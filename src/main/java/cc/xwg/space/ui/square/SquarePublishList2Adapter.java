/*
 * Binds SquareInfo rows for the publish list and keeps a single-choice selection in
 * mapCheckStatus, keyed by square_item_id, where 0 is unselected, 1 is selected and 2 is not
 * selectable. getItemView draws each row from that map and writes the row's status back into it.
 * Each row's tap listener edits the map and calls notifyDataSetChanged, so every visible row
 * redraws. getSelectSqaure later turns the entries set to 1 into SquareInfo objects by matching
 * ids against lists, which is the caller's own list object.
 */
package cc.xwg.space.ui.square;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SquarePublishList2Adapter extends BaseAdapter {

	private List<SquareInfo> lists;
	private boolean isSubject;
	private String square_item_id;

	private boolean isPublish;
	private DisplayImageOptions options = ImageUtils.getImageOptionRound(
			R.drawable.show_icon_compain, 8);

	private Activity mContext;
	private boolean isMove;
	private boolean isSelect;
	/**
	 * Written by the constructor, getItemView and the tap listener. An id with no entry reads as 0
	 * in isSqaureSelected.
	 */
	public Map<String, Integer> mapCheckStatus = new HashMap<String, Integer>();
	/**
	 * Filled by getSelectSqaure and emptied by clearSelectCommunity; it is created on first use.
	 */
	private List<SquareInfo> listSelect;
	
	public SquarePublishList2Adapter(Activity context, List<SquareInfo> lists) {
		this.lists = lists;
		this.mContext = context;
	}

	/**
	 * isLove is stored as isPublish. A non-empty squareItemId is marked selected before any row is
	 * drawn, so that row shows as checked on first display.
	 */
	public SquarePublishList2Adapter(Activity context, List<SquareInfo> lists,
			boolean isLove,String  squareItemId) {
		this.lists = lists;
		this.mContext = context;
		this.isPublish = isLove;
		this.square_item_id=squareItemId;
		if (!StringUtil.isEmpty(squareItemId)) {
			mapCheckStatus.put(squareItemId, 1);
		}
	}

	public void setDataList(List<SquareInfo> lists) {
		this.lists = lists;
	}

	public void setSubject(boolean isSubject) {
		this.isSubject = isSubject;
	}

	public void setPublish(boolean isPublish) {
		this.isPublish = isPublish;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isPublish() {
		return isPublish;
	}

	/**
	 * A null list and an empty list both count as 0 rows.
	 */
	public int getCount() {
		return lists != null && lists.size() > 0 ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lists != null && lists.size() > 0 ? lists.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Every row is cast to SquareInfo before binding.
		final Object obj = lists.get(position);
		View view = null;
		view = getItemView(position, convertView, parent, (SquareInfo) obj);
		return view;
	}

	/**
	 * Caches the row's child views on the row through setTag, so a recycled convertView skips the
	 * findViewById lookups.
	 */
	class holder {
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
		public TextView tvSubject;
		public ImageView ivCheck;
	}

	public View getItemView(final int position, View convertView,
			ViewGroup parent, SquareInfo info) {
		holder holder = null;
		if (convertView == null) {
			holder = new holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_sqaure_publish2, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			holder.tvYear = (TextView) convertView.findViewById(R.id.tvYear);
			holder.tvPrivate = (TextView) convertView.findViewById(R.id.tvPrivate);
			holder.tvImagesNum = (TextView) convertView.findViewById(R.id.tvImagesNum);
			holder.detail_more = (ImageView) convertView
					.findViewById(R.id.detail_more);
			holder.tvImagesfsize = (TextView) convertView
					.findViewById(R.id.tvImagesfsize);
			holder.tvMediatime = (TextView) convertView
					.findViewById(R.id.tvMediatime);
			holder.tvSubject = (TextView) convertView
					.findViewById(R.id.tvSubject);
			holder.ivCheck = (ImageView) convertView
					.findViewById(R.id.ivCheck);
			convertView.setTag(holder);
		} else {
			holder = (holder) convertView.getTag();
		}
		try {
			// The first row gets no top padding; every other row gets dm_1 at the top, which
			// leaves a thin gap between rows.
			if (position == 0) {
				convertView.setPadding(0, 0, 0, 0);
			}else{
				convertView.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.dm_1), 0, 0);
			}
			holder.title.setText(info.getName());
			// Without a send time, both the time and the type label are hidden.
			if (!StringUtil.isEmpty(info.getSend_time())) {
				String text=DateUtil.getTimeStr10(info.getSend_time());
				holder.tvMediatime.setText(text);
				holder.tvMediatime.setVisibility(View.VISIBLE);
				holder.tvImagesNum.setVisibility(View.VISIBLE);
			}else{
				holder.tvMediatime.setText("");
				holder.tvMediatime.setVisibility(View.GONE);
				holder.tvImagesNum.setVisibility(View.GONE);
			}

			// A null type throws here, and the catch below then skips the rest of this row's
			// binding, including its click listener.
			String tag = info.getType();
			int type = -1;
			if (tag.equals("photo")) {
				type = 0;
			}else if (tag.equals("video")) {
				type = 1;
			}else if (tag.equals("work")) {
				type = 2;
			}else if (tag.equals("file")) {
				type = 3;
			}else if (tag.equals("link")) {
				type=4;
			}
			// Types other than the five listed set no label text.
			switch (type) {
			case 0:
				holder.tvImagesNum.setText(mContext.getString(R.string.str_space_202));
				break;
			case 1:
				holder.tvImagesNum.setText(mContext.getString(R.string.str_space_203));
				break;
			case 2:
				holder.tvImagesNum.setText(mContext.getString(R.string.str_space_204));
				break;
			case 3:
				holder.tvImagesNum.setText(mContext.getString(R.string.str_space_205));
				break;
			case 4:
				holder.tvImagesNum.setText(mContext.getString(R.string.str_space_206));
				break;
			default:
				break;
			}
			// fsize is parsed as a long. A non-numeric value throws and ends the binding in the
			// catch below.
			if (!StringUtil.isEmpty(info.getFsize())) {
				holder.tvImagesfsize.setText(SpaceUtils
						.getExpireStr(Long.parseLong(info.getFsize())));
			}else{
				holder.tvImagesfsize.setText("");
			}
			// In select mode, the stored status picks the check icon. The status is written back,
			// so every drawn row leaves an explicit entry: an id never seen before gets 0.
			if (isSelect) {
				holder.detail_more.setVisibility(View.GONE);
				LogUtils.error("isselect:"+isSqaureSelected(info));
				// 0 未选中, 1 已选中, 2 不可选
				switch (isSqaureSelected(info)) {
				case 0:
					holder.ivCheck.setImageResource(R.drawable.ck_f);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(info.getSquare_item_id(), 0);
					holder.ivCheck.setEnabled(true);
					break;
				case 1:
					holder.ivCheck.setImageResource(R.drawable.ck_t_3);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(info.getSquare_item_id(), 1);
					holder.ivCheck.setEnabled(true);
					break;
				case 2:
					holder.ivCheck.setImageResource(R.drawable.icon_t_1);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(info.getSquare_item_id(), 2);
					holder.ivCheck.setEnabled(false);
					break;
				default:
					break;
				}
			} else {
				holder.ivCheck.setVisibility(View.GONE);
				holder.detail_more.setVisibility(View.VISIBLE);
			}
			
			// Runs after the select branch, so isPublish alone decides the final visibility of
			// detail_more.
			if (!isPublish) {
				holder.detail_more.setVisibility(View.VISIBLE);
			}else{
				holder.detail_more.setVisibility(View.GONE);
			}
			
			// A new listener is attached at every bind, so a recycled view reports the position it
			// now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View mview) {
					SquareInfo com = lists.get(position);
					if (com != null && isSelect) {
						
							if (listSelect == null) {
								listSelect = new ArrayList<>();
							}
							// Tapping the checked row unchecks it. Tapping any other row first
							// clears every entry and the selection list, so afterwards only the
							// tapped id is 1.
							if (isSqaureSelected(com) == 1) {
								mapCheckStatus.put(com.getSquare_item_id(), 0);
								notifyDataSetChanged();
							}else{
								clearSelectCommunity();
								mapCheckStatus.put(com.getSquare_item_id(), 1);
								notifyDataSetChanged();
							}
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * A missing id makes get return null. Unboxing that null throws, the exception is swallowed,
	 * and 0 (unselected) is returned.
	 */
	public int isSqaureSelected(SquareInfo com) {
		int index = 0;
		try {
			index = mapCheckStatus.get(com.getSquare_item_id());
		} catch (Exception e) {
		}
		return index;

	}

	/**
	 * For each id marked 1, the first item in lists with that id is appended to listSelect, and
	 * ids not among the loaded rows add nothing. For example, {A:0, B:1} with B loaded gives [B].
	 */
	public List<SquareInfo> getSelectSqaure() {
		if (listSelect == null) {
			listSelect = new ArrayList<SquareInfo>();
		}
		if (mapCheckStatus != null && mapCheckStatus.size() > 0) {
			Set<String> set = mapCheckStatus.keySet();
			for (String str : set) {
				int value = Integer.valueOf(mapCheckStatus.get(str).toString());
				if (value == 1) {
					if (lists != null && lists.size() > 0) {
						for (SquareInfo info : lists) {
							if (info != null && !StringUtil.isEmpty(str)
									&& str.equals(info.getSquare_item_id())) {
								listSelect.add(info);
								break;
							}
						}
					}
				}
			}

		}
		return listSelect;
	}

	/**
	 * Empties both the selection list and the whole status map, including entries for rows marked
	 * 2, before a new pick is stored.
	 */
	public void clearSelectCommunity() {
		if (listSelect == null) {
			listSelect = new ArrayList<SquareInfo>();
		}
		listSelect.clear();
		mapCheckStatus.clear();
	}

}
