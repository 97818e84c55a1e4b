/*
 * Binds campaign members to list rows and tracks which of them are picked. Each member's pick
 * state lives in mapCheckStatus keyed by suid: 0 unpicked, 1 picked, 2 shown as checked but
 * locked. listSelectFriend holds the picked members themselves, and selectfriend and the
 * select-all methods keep it in step with the map. In select mode each row shows a check image for
 * its state and a tap toggles it; otherwise the row shows a more button that opens a popup. Each
 * toggle notifies the long-click listener and redraws the list.
 */
package cc.xwg.space.ui.compaign;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.CompaignMemberInfo;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CompaignMemberAdapter extends BaseAdapter {

	private ArrayList<CompaignMemberInfo> friendList;
	private Context context;
	private boolean isSelect;
	/**
	 * Public and shared with callers; a missing key reads as 0 through isfriendSelected. In select
	 * mode getView writes back the state of each row it draws, so a drawn member's suid then has
	 * an explicit entry.
	 */
	public Map<String, Integer> mapCheckStatus = new HashMap<String, Integer>();
	private ICompaignMemberView memberView;
	public int top;
	public int item_height;
	private boolean isfromIndex;
	private ArrayList<CompaignMemberInfo> listSelectFriend;
	private CompaignInfo compaignInfo;
	private ItemLongClickListener longClickListener;

	/**
	 * Loading, an empty URI and a failure all show default_icon; bitmaps are cached in memory and
	 * on disk and drawn with a corner radius of 10 pixels.
	 */
	DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_icon)
			.showImageForEmptyUri(R.drawable.default_icon)
			.showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(10)).build();
	private ArrayList<CompaignMemberInfo> listMembers;

	/**
	 * Takes a ready list but no callbacks: memberView, compaignInfo and longClickListener stay
	 * null, so the more popup receives nulls and a long-press only consumes the event.
	 */
	public CompaignMemberAdapter(Context context, ArrayList<CompaignMemberInfo> friendList){
        this.context=context;
        this.friendList=friendList;
    }

	/**
	 * Starts with no data; getCount returns 0 until setDatalist supplies friendList.
	 */
	public CompaignMemberAdapter(Context context,
			ICompaignMemberView memberView,
			ItemLongClickListener longClickListener) {
		this.context = context;
		this.memberView = memberView;
		this.longClickListener = longClickListener;
	}

	public void setDatalist(ArrayList<CompaignMemberInfo> friendList) {
		this.friendList = friendList;
	}

	public boolean isIsfromIndex() {
		return isfromIndex;
	}

	public void setIsfromIndex(boolean isfromIndex) {
		this.isfromIndex = isfromIndex;
	}

	public void setCompaignInfo(CompaignInfo compaignInfo) {
		this.compaignInfo = compaignInfo;
	}

	/**
	 * Replaces the picked list and marks each member 1. The map is cleared only when the list has
	 * entries, so a null or empty list keeps earlier states. Because of that clear, calling this
	 * after setListMembers drops the locked marks; call setListMembers afterwards to keep them.
	 */
	public void setListSelectFriend(
			ArrayList<CompaignMemberInfo> listSelectFriend) {
		this.listSelectFriend = listSelectFriend;
		if (listSelectFriend != null && listSelectFriend.size() > 0) {
			mapCheckStatus.clear();
			for (CompaignMemberInfo info : listSelectFriend) {
				mapCheckStatus.put(info.getSuid(), 1);
			}
		}
	}

	/**
	 * Marks each given member 2 without clearing the map, overriding a 1 for the same suid; these
	 * members are not added to listSelectFriend.
	 */
	public void setListMembers(ArrayList<CompaignMemberInfo> listMembers) {
		this.listMembers = listMembers;
		if (listMembers != null && listMembers.size() > 0) {
			for (CompaignMemberInfo info : listMembers) {
				mapCheckStatus.put(info.getSuid(), 2);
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
		if (friendList != null && friendList.size() > 0) {
			return friendList.size();
		}
		return 0;
	}

	/**
	 * Returns null when the list is null or empty; otherwise an out-of-range position throws from
	 * ArrayList.get.
	 */
	@Override
	public CompaignMemberInfo getItem(int position) {
		if (friendList != null && friendList.size() > 0) {
			return friendList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		View holderView;
		// Inflates a row only when none is offered for reuse, storing its child views in a
		// ViewHolder tag so rebinding a recycled row skips the lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			holderView = LayoutInflater.from(context).inflate(
					R.layout.item_compaign_members, null);
			viewHolder.head_image = (ImageView) holderView
					.findViewById(R.id.head_image);
			viewHolder.name = (TextView) holderView.findViewById(R.id.name);
			viewHolder.remark = (TextView) holderView.findViewById(R.id.remark);
			viewHolder.ivCheck = (ImageView) holderView
					.findViewById(R.id.ivCheck);
			viewHolder.tvLetter = (TextView) holderView
					.findViewById(R.id.tvLetter);
			viewHolder.layout_letter = (LinearLayout) holderView
					.findViewById(R.id.layout_letter);
			viewHolder.line = holderView.findViewById(R.id.line);
			viewHolder.detail_more = (ImageView) holderView
					.findViewById(R.id.detail_more);
			holderView.setTag(viewHolder);
		} else {
			holderView = convertView;
			viewHolder = (ViewHolder) holderView.getTag();
		}
		// Any failure while binding, such as a null friendList, is printed and the row is still
		// returned, possibly only partly bound.
		try {
			final CompaignMemberInfo friendInfo = friendList.get(position);
			// Asks ImageUtils for a 72 by 72 version of the face image URL before handing it to
			// ImageLoader.
			String faceimg = ImageUtils.getQiNiuAppointSizeUrl(
					friendInfo.getFaceimg(), 1, 72, 72, false);
			ImageLoader.getInstance().displayImage(faceimg,
					viewHolder.head_image, imageOption);
			// Empty names and remarks set an empty string so a recycled row does not keep the
			// previous member's text.
			if (!StringUtil.isEmpty(friendInfo.getName())) {
				viewHolder.name.setText(friendInfo.getName());
			} else {
				viewHolder.name.setText("");
			}
			if (!StringUtil.isEmpty(friendInfo.getRemark())) {
				viewHolder.remark.setText(friendInfo.getRemark());
			} else {
				viewHolder.remark.setText("");
			}
			if (isSelect) {
				// Picks the check image from the member's state and stores the state back, so a
				// member without an entry gets an explicit 0. State 2 disables the check view,
				// which marks it as locked.
				switch (isfriendSelected(friendInfo)) {
				case 0:
					viewHolder.ivCheck.setImageResource(R.drawable.check_f_5);
					viewHolder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(friendInfo.getSuid(), 0);
					viewHolder.ivCheck.setEnabled(true);
					break;
				case 1:
					viewHolder.ivCheck.setImageResource(R.drawable.ck_t_6);
					viewHolder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(friendInfo.getSuid(), 1);
					viewHolder.ivCheck.setEnabled(true);
					break;
				case 2:
					viewHolder.ivCheck.setImageResource(R.drawable.ck_t_9);
					viewHolder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(friendInfo.getSuid(), 2);
					viewHolder.ivCheck.setEnabled(false);
					break;
				}
			} else {
				viewHolder.ivCheck.setVisibility(View.GONE);
			}

			// Sets the final visibility after the switch: select mode shows the check image and
			// hides the more button, and normal mode does the reverse.
			if (isSelect) {
				viewHolder.detail_more.setVisibility(View.GONE);
				viewHolder.ivCheck.setVisibility(View.VISIBLE);
			} else {
				viewHolder.detail_more.setVisibility(View.VISIBLE);
				viewHolder.ivCheck.setVisibility(View.GONE);
			}

			viewHolder.detail_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PopupWindowUtil.getInstance().showCompaignMemberMorePop(
							context, viewHolder.detail_more, friendInfo,
							memberView, compaignInfo);
				}
			});
			// Looks the member up again by position at click time; the tap toggles only while the
			// adapter is in select mode.
			holderView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CompaignMemberInfo friendInfo = friendList.get(position);
					if (friendInfo != null && isSelect) {
						selectfriend(friendInfo);
					}
				}
			});

			// With a listener present, a long-press switches the adapter into select mode and
			// toggles this member; the redraw in selectfriend then shows check images on every
			// row. Returning true consumes the press, so the plain click does not also fire.
			holderView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (longClickListener != null) {
						isSelect = true;

						selectfriend(friendInfo);
					}
					return true;
				}
			});

			// top comes only from the first row and only when that row sits below the top edge;
			// item_height is refreshed on every bind. A freshly inflated row has not been laid out
			// yet, so both read 0 for it.
			if (position == 0) {
				if (holderView.getTop() > 0) {
					top = holderView.getTop();
				}
			}
			item_height = holderView.getBottom() - holderView.getTop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return holderView;
	}

	/**
	 * The Integer is unboxed on assignment, so a null lookup or a null info throws and the empty
	 * catch leaves the default.
	 */
	public int isfriendSelected(CompaignMemberInfo info) {
		int isselect = 0;
		try {
			// members without an entry in the map count as unselected
			isselect = mapCheckStatus.get(info.getSuid());
		} catch (Exception e) {
		}
		return isselect;
	}

	/**
	 * Creates the list lazily so callers never get null; the list returned is the adapter's own,
	 * so changing it changes the selection without updating mapCheckStatus.
	 */
	public ArrayList<CompaignMemberInfo> getSelectfriends() {
		if (listSelectFriend == null) {
			listSelectFriend = new ArrayList<CompaignMemberInfo>();
		}
		return listSelectFriend;
	}

	/**
	 * Appends only when contains finds no match and leaves mapCheckStatus unchanged; rows draw
	 * their check image from the map, so the map has to be set too for the row to show the pick.
	 */
	public void addfriend(CompaignMemberInfo friendInfo) {
		if (listSelectFriend == null) {
			listSelectFriend = new ArrayList<CompaignMemberInfo>();
		}
		if (!listSelectFriend.contains(friendInfo)) {
			listSelectFriend.add(friendInfo);
		}
	}

	/**
	 * Toggles 0 to 1 and 1 to 0, keeping list and map in step, and leaves a locked member as is.
	 * For example, state 0 adds the member and stores 1, and a second call removes it and stores
	 * 0. The listener receives the suid even when nothing changed, and the whole list is redrawn.
	 */
	public void selectfriend(CompaignMemberInfo friendInfo) {
		if (listSelectFriend == null) {
			listSelectFriend = new ArrayList<CompaignMemberInfo>();
		}
		switch (isfriendSelected(friendInfo)) {
		case 0:
			listSelectFriend.add(friendInfo);
			mapCheckStatus.put(friendInfo.getSuid(), 1);
			break;
		case 1:
			listSelectFriend.remove(friendInfo);
			mapCheckStatus.put(friendInfo.getSuid(), 0);
			break;
		}
		if (longClickListener != null) {
			longClickListener.longClick(friendInfo.getSuid());
		}
		notifyDataSetChanged();
	}

	/**
	 * Empties both list and map, which also drops the locked marks from setListMembers; no redraw
	 * happens here, so rows update only after the next notifyDataSetChanged.
	 */
	public void clearSelectfriends() {
		if (listSelectFriend == null) {
			listSelectFriend = new ArrayList<CompaignMemberInfo>();
		}
		listSelectFriend.clear();
		mapCheckStatus.clear();
	}

	/**
	 * Picks each unpicked member of friendList and skips locked and already picked ones. The
	 * listener is called with an empty string in place of a suid, even when friendList is empty.
	 */
	public void selectAllfriends() {
		if (listSelectFriend == null) {
			listSelectFriend = new ArrayList<CompaignMemberInfo>();
		}
		if (friendList != null && friendList.size() > 0) {
			for (CompaignMemberInfo info : friendList) {
				if (isfriendSelected(info) == 0) {
					listSelectFriend.add(info);
					mapCheckStatus.put(info.getSuid(), 1);
				}
			}
			notifyDataSetChanged();
		}
		if (longClickListener != null) {
			longClickListener.longClick("");
		}
	}

	/**
	 * Compares only the two sizes: 3 picked against 3 rows returns true, and 3 against 4 returns
	 * false. An empty selection or an empty list returns false.
	 */
	public boolean isSelectAll() {
		if (listSelectFriend != null && listSelectFriend.size() > 0
				&& friendList != null && friendList.size() > 0) {
			if (listSelectFriend.size() == friendList.size()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Unpicks only friendList members in state 1; picked members absent from friendList stay in
	 * listSelectFriend, and locked members are untouched.
	 */
	public void cancelSelectAllfriends() {
		if (listSelectFriend == null) {
			listSelectFriend = new ArrayList<CompaignMemberInfo>();
		}
		if (friendList != null && friendList.size() > 0) {
			for (CompaignMemberInfo info : friendList) {
				if (isfriendSelected(info) == 1) {
					listSelectFriend.remove(info);
					mapCheckStatus.put(info.getSuid(), 0);
				}
			}
			notifyDataSetChanged();
		}

		if (longClickListener != null) {
			longClickListener.longClick("");
		}
	}

	static class ViewHolder {
		ImageView head_image;
		TextView name;
		TextView remark;
		ImageView ivCheck;
		TextView tvLetter;
		LinearLayout layout_letter;
		ImageView detail_more;
		View line;
	}

	/**
	 * Routes afterTextChanged to an abstract variant that also receives the holder given at
	 * construction; the other two callbacks do nothing.
	 */
	private abstract class MyTextWatcher implements TextWatcher {
		private ViewHolder mHolder;

		public MyTextWatcher(ViewHolder holder) {
			super();
			mHolder = holder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			this.afterTextChanged(s, mHolder);
		}

		public abstract void afterTextChanged(Editable s, ViewHolder mHolder);
	}

	/**
	 * Tags the remark view with the row position, and on each edit writes the text back to the
	 * member at the tagged position. Because the tag is read when the text changes, a recycled
	 * view that was re-tagged writes to its current position.
	 */
	private void setEditListener(ViewHolder mHolder, int position) {
		if (mHolder.remark != null) {
			mHolder.remark.setTag(position);
			mHolder.remark.addTextChangedListener(new MyTextWatcher(mHolder) {
				@Override
				public void afterTextChanged(Editable s, ViewHolder mHolder) {
					String st = mHolder.remark.getText().toString();
					int pos = (Integer) mHolder.remark.getTag();
					CompaignMemberInfo da = friendList.get(pos);
					da.setRemark(st);

					friendList.set(pos, da);
				}
			});
		}
	}

	/**
	 * Returns -1 for every section.
	 */
	public int getPositionForSection(int section) {
		return -1;
	}

	public String getNameFirstWord(int position) {
		return "";
	}
}
