/*
 * Binds a list of CommunityBean into rows of item_community_list and runs a single-choice
 * selection mode. In normal mode each row shows an arrow, and a tap opens the community's detail
 * screen. After setSelect(true), rows show a check image driven by mapCheckStatus, which maps a
 * community id to 0 (unchecked), 1 (checked) or 2 (disabled check). Taps in selection mode toggle
 * a community between 0 and 1, keep listSelect in step with the map, and redraw through
 * notifyDataSetChanged. Callers read the result with getSelectCommunity and reset it with
 * clearSelectCommunity or cancelSelectAllfriends.
 */
package cc.xwg.space.ui.community;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityListAdapter extends BaseAdapter {

	private Activity context;
	private List<CommunityBean> communityList;
	/**
	 * Keyed by community id, and a missing id reads as 0 through isCommunitySelected. The map is
	 * public, so callers can preset an id to 2 to show it checked but disabled.
	 * clearSelectCommunity wipes every entry, including those at 2.
	 */
	public Map<String, Integer> mapCheckStatus = new HashMap<String, Integer>();
	/**
	 * Chooses between normal mode and selection mode, both in getView and in the row click
	 * handler. setSelect does not redraw, so rows already on screen switch mode only after
	 * notifyDataSetChanged.
	 */
	private boolean isSelect;
	/**
	 * Created lazily by whichever method needs it first. It holds the same bean objects as
	 * communityList, so remove matches by CommunityBean equality.
	 */
	private List<CommunityBean> listSelect;
	
	DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_icon)
	.showImageForEmptyUri(R.drawable.default_icon)
	.showImageOnFail(R.drawable.default_icon)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.considerExifParams(true)
	.displayer(new RoundedBitmapDisplayer(10))
	.build();

	public CommunityListAdapter(Activity context) {
		this.context = context;
	}

	public CommunityListAdapter(Activity context, List<CommunityBean> communityList) {
		this.context = context;
		this.communityList = communityList;

	}

	/**
	 * Replaces the list reference without notifying, so call notifyDataSetChanged afterwards.
	 * Selection state is not reset, so ids chosen from the old list stay marked.
	 */
	public void setDatalist(List<CommunityBean> communityList) {
		this.communityList = communityList;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	
	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows, so getView is not asked for any
		// row then.
		return (communityList != null && communityList.size() > 0) ? communityList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return communityList != null && communityList.size() > 0 ? communityList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row view is inflated, and its children cached in a ViewHolder tag, only when
		// convertView is null. Later calls reuse that holder, so every visible field must be set
		// again on each call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_community_list, null);
			
			holder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
			holder.name = (TextView) convertView.findViewById(R.id.name);

			holder.ccid = (TextView) convertView.findViewById(R.id.ccid);
			holder.members_total = (TextView) convertView.findViewById(R.id.members_total);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		try {
			
			final CommunityBean bean = communityList.get(position);
			// Type 1 and any unknown type share the same icon. Type 2 picks between two icons
			// depending on whether cpid is empty.
			switch (bean.getType()) {
			case 1:
				holder.head_image.setImageResource(R.drawable.icon_circle_3_2);
				break;
			case 2:
				if (StringUtil.isEmpty(bean.getCpid())) {
					holder.head_image.setImageResource(R.drawable.icon_circle_4);
				} else {
					holder.head_image.setImageResource(R.drawable.friend_pu1);
				}
				break;
			default:
				holder.head_image.setImageResource(R.drawable.icon_circle_3_2);
				break;
			}
			
			if (!StringUtil.isEmpty(bean.getName())) {
				holder.name.setText(bean.getName());
			} else {
				holder.name.setText("");
			}
			
			// The member count is turned into a String before formatting, so the format resource
			// must take a string argument. A numeric conversion would throw and end in the catch
			// below.
			String strMember = String.format(context.getString(R.string.str_space_163),bean.getMembers_total()+"");
			holder.members_total.setText(strMember);
			
			if (isSelect) {
				// 选择模式
				holder.arrow.setVisibility(View.GONE);
				// Each case writes back the status it just read, so an id seen for the first time
				// is stored as 0. Status 2 shows the check image disabled.
				switch (isCommunitySelected(bean)) {
				case 0:
					holder.ivCheck.setImageResource(R.drawable.ck_f);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(bean.getId(), 0);
					holder.ivCheck.setEnabled(true);
					break;
				case 1:
					holder.ivCheck.setImageResource(R.drawable.ck_t_3);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(bean.getId(), 1);
					holder.ivCheck.setEnabled(true);
					break;
				case 2:
					holder.ivCheck.setImageResource(R.drawable.icon_t_1);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(bean.getId(), 2);
					holder.ivCheck.setEnabled(false);
					break;	
				}
			} else {
				// 普通
				holder.ivCheck.setVisibility(View.GONE);
				holder.arrow.setVisibility(View.VISIBLE);
			}
			
			// The listener re-reads communityList at the captured position when tapped, so it acts
			// on whatever list is current at that moment.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					CommunityBean bean = communityList.get(position);
					if (bean != null ) {
						if (!isSelect) {
							CommunityDetailActivity.actionStart(context, bean);
						} else {
							// 选择模式
							if (listSelect == null) {
								listSelect = new ArrayList<CommunityBean>();
							}

							// Tapping a checked row unchecks it. Tapping any other row first
							// clears listSelect and the whole map, so at most one community stays
							// selected. For example, with A checked, tapping B leaves only B in
							// listSelect, with status 1.
							if (isCommunitySelected(bean) == 1) {
								// 选中
								mapCheckStatus.put(bean.getId(), 0);
								listSelect.remove(bean);
								notifyDataSetChanged();
							} else {
								// 未选中
								clearSelectCommunity();
								mapCheckStatus.put(bean.getId(), 1);
								listSelect.add(bean);
								notifyDataSetChanged();
							}
						}
					}
				}
			});
			
		} catch (Exception e) {
			// Any failure while binding is printed, and the partly bound view is still returned.
			e.printStackTrace();
		}

		return convertView;
	}
	
	/**
	 * Compares sizes only. For example, 3 selected out of 3 rows gives true, while an empty
	 * selection or an empty list gives false.
	 */
	public boolean isSelectAll() {
		if (listSelect != null && listSelect.size() > 0 && 
				communityList != null && communityList.size() > 0) {
			if (listSelect.size() == communityList.size()) {
				return true;
			} 
		}
		return false;
	}

	/**
	 * Only entries at 1 are reset; entries at 2 keep their status. The view is refreshed only when
	 * the list has rows.
	 */
	public void cancelSelectAllfriends() {
		if (listSelect == null) {
			listSelect = new ArrayList<CommunityBean>();
		}
		if (communityList != null && communityList.size() > 0) {
			for (CommunityBean bean : communityList) {
				if (isCommunitySelected(bean) == 1) {
					// 选中
					listSelect.remove(bean);
					mapCheckStatus.put(bean.getId(), 0);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns the live list, not a copy, so changes made by the caller alter the adapter's
	 * selection.
	 */
	public List<CommunityBean> getSelectCommunity() {
		if (listSelect == null) {
			listSelect = new ArrayList<CommunityBean>();
		}
		return listSelect;
	}
	
	/**
	 * Does not refresh the view; the click handler calls notifyDataSetChanged right after this.
	 */
	public void clearSelectCommunity() {
		if (listSelect == null) {
			listSelect = new ArrayList<CommunityBean>();
		}
		listSelect.clear();
		mapCheckStatus.clear();
	}

	/**
	 * Unboxing a missing map entry throws NullPointerException, which is swallowed here, so an
	 * unknown id or a null bean both read as 0.
	 */
	public int isCommunitySelected(CommunityBean bean) {
		try {
			return mapCheckStatus.get(bean.getId());
		} catch (Exception e) {
		}
		return 0;
	}
	
	static class ViewHolder {
		
		ImageView arrow;
		ImageView detail_more;
		ImageView ivCheck;
		
		ImageView head_image;
		TextView name;
		TextView ccid;
		TextView members_total;
	}

}
