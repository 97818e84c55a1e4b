/*
 * Backs a friend list view, either as a plain contact list or, when the select flag is on, as a
 * multi-select picker. Rows come from friendList in their given order and are grouped under letter
 * headers taken from the first character of each pinyin. A click either opens the friend detail
 * screen or toggles selection. Selection is kept in two places that the methods keep in step:
 * listSelectFriend holds the chosen beans, and mapCheckStatus holds a status per suid. Callers
 * should pass selected friends before members, because setListSelectFriend clears the map and
 * setListMembers then marks members as 2.
 */
package cc.xwg.space.ui.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 好友列表Adapter
 */
public class CommunityFriendAdapter extends BaseAdapter{

	private Context context;
	/**
	 * When true, rows show a check icon and a click toggles selection instead of opening the
	 * detail screen.
	 */
	private boolean isSelect;
	private ArrayList<CommunityFriendBean> listMembers;
	/**
	 * Chosen friends; every selection method creates this list if it is null, and removals match
	 * beans by their equals.
	 */
	private ArrayList<CommunityFriendBean> listSelectFriend;
	//选择状态: 0 未选中, 1 已选中, 2 已是成员(不可取消)
	public Map<String, Integer> mapCheckStatus = new HashMap<String, Integer>();//map中的状态只做了详情的状态保存 隐藏checkbox时不处理
	/**
	 * Avatars use the default icon while loading, for an empty URI and on failure, are cached in
	 * memory and on disk, and are drawn with corner radius 10.
	 */
	DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_icon) 
			.showImageForEmptyUri(R.drawable.default_icon)
			.showImageOnFail(R.drawable.default_icon) 
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(10))
			.build();

	/**
	 * Rows shown by the adapter; null or empty gives zero rows.
	 */
	private ArrayList<CommunityFriendBean> friendList;

	public CommunityFriendAdapter(Context context) {
		this.context = context;
	}

	public CommunityFriendAdapter(Context context, ArrayList<CommunityFriendBean> friendList) {
		this.context = context;
		this.friendList = friendList;
	}

	/**
	 * Only replaces the list; the caller must call notifyDataSetChanged for the view to update.
	 */
	public void setDatalist(ArrayList<CommunityFriendBean> friendList) {
		this.friendList = friendList;
	}

	public void setListSelectFriend(ArrayList<CommunityFriendBean> listSelectFriend) {
		this.listSelectFriend = listSelectFriend;
		// A null or empty list leaves existing statuses untouched; a non-empty one first drops
		// every status, members included, then marks each given suid as 1.
		if (listSelectFriend != null && listSelectFriend.size() > 0) {
			mapCheckStatus.clear();
			for (CommunityFriendBean tribeMember : listSelectFriend) {
				mapCheckStatus.put(tribeMember.getSuid(), 1);
			}
		}
	}

	public void setListMembers(ArrayList<CommunityFriendBean> listMembers) {
		this.listMembers = listMembers;
		// Members overwrite any status with 2, so a member that is also in the selected list ends
		// at 2 and cannot be toggled; the map is not cleared here.
		if (listMembers != null && listMembers.size() > 0) {
			for (CommunityFriendBean tribeMember : listMembers) {
				mapCheckStatus.put(tribeMember.getSuid(), 2);
			}
		}
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	@Override
	public int getCount() {
		return (friendList != null&& friendList.size() > 0) ? friendList.size() : 0;
	}

	@Override
	public CommunityFriendBean getItem(int position) {
		// On a non-empty list an out-of-range position still throws.
		return (friendList != null && friendList.size() > 0) ? friendList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_community_friend_list, null);
			holder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.ccid = (TextView) convertView.findViewById(R.id.ccid);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
			holder.layout_letter = (LinearLayout) convertView.findViewById(R.id.layout_letter);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// Only the first row gets top padding; the else resets the padding on a recycled view
			// that was once row 0.
			if(position == 0){
				convertView.setPadding(0,(int) context.getResources().getDimension(R.dimen.dp_top_15_2), 0, 0);
			}else{
				convertView.setPadding(0, 0, 0, 0);
			}
			final CommunityFriendBean CommunityFriendBean = friendList.get(position);
			ImageLoader.getInstance().displayImage(CommunityFriendBean.getFaceimg(), holder.head_image, imageOption);
			if (!StringUtil.isEmpty(CommunityFriendBean.getName())) {
				holder.name.setText(CommunityFriendBean.getName());
			}else{
				holder.name.setText("");
			}
			if (!StringUtil.isEmpty(CommunityFriendBean.getSuid())) {
				holder.ccid.setText(CommunityFriendBean.getSuid());
			}else{
				holder.ccid.setText("");
			}
			// Each rendered row writes its status back to the map, so an unknown suid, read as 0
			// by isfriendSelected, is stored as an explicit 0.
			if (isSelect) {
				int checkStatus = isfriendSelected(CommunityFriendBean);
				switch (checkStatus) {
				case 0:
					holder.ivCheck.setImageResource(R.drawable.ck_f);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(CommunityFriendBean.getSuid(), 0);
					holder.ivCheck.setEnabled(true);
					break;
				case 1:
					holder.ivCheck.setImageResource(R.drawable.ck_t_3);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(CommunityFriendBean.getSuid(), 1);
					holder.ivCheck.setEnabled(true);
					break;
				case 2:
					holder.ivCheck.setImageResource(R.drawable.icon_t_2);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(CommunityFriendBean.getSuid(), 2);
					// Members get their own icon and a disabled check; selectfriend also leaves
					// status 2 unchanged.
					holder.ivCheck.setEnabled(false);
					break;
				}
			} else {
				holder.ivCheck.setVisibility(View.GONE);
			}
			//处理A-Z字母
			if(position > 0){//不是第一个
				if(getNameFirstWord(position - 1).equals(getNameFirstWord(position))){
					holder.layout_letter.setVisibility(View.GONE);
					if(position < friendList.size() -1){//不是最后一个
						// The line takes color_51 only between two rows with the same letter;
						// before a new letter or at the end of the list it is white.
						if(getNameFirstWord(position + 1).equals(getNameFirstWord(position))){
							holder.line.setVisibility(View.VISIBLE);
							holder.line.setBackgroundColor(context.getResources().getColor(R.color.color_51));
						}else{
							holder.line.setVisibility(View.VISIBLE);
							holder.line.setBackgroundColor(context.getResources().getColor(R.color.white));
						}
					}else{//最后一个
						holder.line.setVisibility(View.VISIBLE);
						holder.line.setBackgroundColor(context.getResources().getColor(R.color.white));
					}
					
				}else{
					holder.layout_letter.setVisibility(View.VISIBLE);
					holder.line.setVisibility(View.VISIBLE);
					holder.tvLetter.setText(getNameFirstWord(position));
					holder.line.setBackgroundColor(context.getResources().getColor(R.color.white));
				}
			}else{//第一个
				holder.layout_letter.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.VISIBLE);
				holder.line.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.tvLetter.setText(getNameFirstWord(position));
			}
			// The listener captures position and reads the bean again at click time, so it acts on
			// whatever item sits at that position then.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CommunityFriendBean friend = friendList.get(position);
					if (friend != null) {
						if (!isSelect) {
							//跳转到好友详情页
							CommunityFriendDetailActivity.actionStart(context, friend);
						} else {
							selectfriend(friend);
						}
					}

				}
			});

		} catch (Exception e) {
			// Any exception while binding is only printed, and the partly bound view is still
			// returned.
			e.printStackTrace();
		}
		return convertView;
	}

	static class ViewHolder {
		TextView name, ccid;
		ImageView head_image,ivCheck;
		View line;
		LinearLayout layout_letter;
		TextView tvLetter;
	}

	/**
	 * 返回好友的选择状态
	 */
	public int isfriendSelected(CommunityFriendBean CommunityFriendBean) {
		try {
			// An unknown suid makes get return null, and unboxing that throws; the catch turns
			// this, or a null bean, into status 0.
			return mapCheckStatus.get(CommunityFriendBean.getSuid());
		} catch (Exception e) {
			return 0;
		}
		
	}

	/**
	 * 获取已选择的好友列表
	 */
	public ArrayList<CommunityFriendBean> getSelectfriends() {
		// Never returns null; the returned list is the adapter's own field, so changes to it
		// change the selection.
		if (listSelectFriend == null) {
			listSelectFriend = new ArrayList<CommunityFriendBean>();
		}
		return listSelectFriend;
	}

	/**
	 * 添加选中好友
	 */
	public void addfriend(CommunityFriendBean friend) {
		if (listSelectFriend == null) {
			listSelectFriend = new ArrayList<CommunityFriendBean>();
		}
		// Uses equals of the bean; a friend at status 0 is marked 1 in mapCheckStatus.
		if (!listSelectFriend.contains(friend)) {
			listSelectFriend.add(friend);
		}
		if (isfriendSelected(friend) == 0) {
			mapCheckStatus.put(friend.getSuid(), 1);
		}
	}

	/**
	 * 选择好友
	 */
	public void selectfriend(CommunityFriendBean friend) {
		if (listSelectFriend == null) {
			listSelectFriend = new ArrayList<CommunityFriendBean>();
		}
		// Status 0 becomes 1 and 1 becomes 0; status 2 matches no case and stays as it is, yet the
		// list is still refreshed.
		int checkStatus = isfriendSelected(friend);
		switch (checkStatus) {
		case 0:
			listSelectFriend.add(friend);
			mapCheckStatus.put(friend.getSuid(), 1);
			break;
		case 1:
			listSelectFriend.remove(friend);
			mapCheckStatus.put(friend.getSuid(), 0);
			break;
		}
		notifyDataSetChanged();
	}

	/**
	 * 清空所选择的联系人
	 */
	public void clearSelectfriends() {
		if (listSelectFriend == null) {
			listSelectFriend = new ArrayList<CommunityFriendBean>();
		}
		// Selected statuses in mapCheckStatus go back to 0; members keep status 2.
		listSelectFriend.clear();
		// Unlike the select-all methods, this does not call notifyDataSetChanged, so visible check
		// icons change only on the next refresh.
		for (Map.Entry<String, Integer> entry : mapCheckStatus.entrySet()) {
			if (entry.getValue() != null && entry.getValue() == 1) {
				entry.setValue(0);
			}
		}
	}

	/**
	 * 全选好友
	 */
	public void selectAllfriends() {
		if (listSelectFriend == null) {
			listSelectFriend = new ArrayList<CommunityFriendBean>();
		}
		if (friendList != null&& friendList.size() > 0) {
			for (CommunityFriendBean friend : friendList) {
				// Only rows at status 0 are added, so friends already selected are not added twice
				// and members stay out of listSelectFriend.
				if (isfriendSelected(friend) == 0) {
					listSelectFriend.add(friend);
					mapCheckStatus.put(friend.getSuid(), 1);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 *  是否全选了所有的好友
	 */
	public boolean isSelectAll()
	{
		if(listSelectFriend != null && listSelectFriend.size() > 0)
		{
			if(friendList != null && friendList.size() > 0)
			{
				// Only the counts are compared: 5 selected out of 5 rows gives true.
				if(listSelectFriend.size() == friendList.size())
					return true;
			}
		}
		return false;
	}
	/**
	 * 取消全选好友
	 */
	public void cancelSelectAllfriends() {
		if (listSelectFriend == null) {
			listSelectFriend = new ArrayList<CommunityFriendBean>();
		}
		if (friendList != null&& friendList.size() > 0) {
			for (CommunityFriendBean friend : friendList) {
				// Only status 1 rows are removed; members keep status 2.
				if (isfriendSelected(friend) == 1) {
					listSelectFriend.remove(friend);
					mapCheckStatus.put(friend.getSuid(), 0);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 根据字母返回相对应的位置
	 */
	public int getPositionForSection(int sectionIndex) {
		try {
			if(friendList != null && friendList.size() > 0){
				for (int i = 0; i < getCount(); i++) {
					// The char is compared with the int as a code point, so sectionIndex 65
					// matches a pinyin starting with 'A'. The first match wins, and -1 means there
					// was no match or an exception ended the loop.
					if (friendList.get(i).getPinyin().charAt(0) == sectionIndex) {
						return i;
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 根据position取出名字的第一个字 用于返回字母列表
	 */
	public String getNameFirstWord(int position) {
		CommunityFriendBean item = getItem(position);
		if(item != null && !StringUtil.isEmpty(item.getPinyin())) {
			// Returns the first character as it is, with no case change; an item that is missing
			// or has no pinyin gives an empty string.
			String pinYin = item.getPinyin().substring(0, 1);
			return pinYin;
		}
		
		return "";
	} 
}
