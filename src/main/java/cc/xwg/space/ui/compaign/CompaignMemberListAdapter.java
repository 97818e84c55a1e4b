/*
 * Adapter that turns a list of campaign members into rows, each with an avatar, a name, a follow
 * button and a "more" button, and that also tracks which members are selected. Selection is held
 * twice: as the listSelectFriend list and as mapCheckStatus, which maps each suid to a status
 * code; setListSelectFriend and setListMembers fill the map, and selectfriend, selectAllfriends
 * and cancelSelectAllfriends keep the list and the map in step. Selection changes report to the
 * ItemLongClickListener when one was given. Tapping follow on a member who is not yet a friend
 * opens a confirm dialog, then sends a request, and on success marks the member as a friend and
 * redraws.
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
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.CompaignMemberInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.community.CommunityFriendDetailActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CompaignMemberListAdapter extends BaseAdapter {

	/**
	 * Rows shown by the adapter; a null or empty list gives zero rows.
	 */
	private ArrayList<CompaignMemberInfo> friendList;
	/**
	 * Set in getView from the first row's top edge, only when that edge is positive.
	 */
	public int top;
	/**
	 * Recomputed on every getView from the bound row's bounds; a view that has just been inflated
	 * and not yet laid out gives 0.
	 */
	public int item_height;
	private Context context;
	private ICompaignMemberView memberView;
	private CompaignInfo compaignInfo;
	private boolean isfromIndex;
	/**
	 * Selection status per suid: a key that is missing counts as 0 (not selected).
	 */
	public Map<String, Integer> mapCheckStatus = new HashMap<String, Integer>();
	private ArrayList<CompaignMemberInfo> listMembers;
	private boolean isSelect;
	private ArrayList<CompaignMemberInfo> listSelectFriend;
	private ItemLongClickListener longClickListener;

	/**
	 * Loading, an empty URI and a failed load all show default_icon; images are cached in memory
	 * and on disk and drawn with a corner radius of 10.
	 */
	DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_icon)
			.showImageForEmptyUri(R.drawable.default_icon)
			.showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(10)).build();

	/**
	 * friendList stays null until setDatalist is called, so the list is empty until then.
	 */
	public CompaignMemberListAdapter(Context context, ICompaignMemberView view,
			ItemLongClickListener listener) {
		this.context = context;
		memberView = view;
		longClickListener = listener;
	}

	/**
	 * With this constructor there is no listener and no member view, so long clicks do nothing and
	 * the more-popup receives a null view.
	 */
	public CompaignMemberListAdapter(Context context,
			ArrayList<CompaignMemberInfo> records) {
		this.context = context;
		this.friendList = records;

	}

	/**
	 * Does not notify; the caller must call notifyDataSetChanged for the rows to update.
	 */
	public void setDatalist(ArrayList<CompaignMemberInfo> datalist) {
		friendList = datalist;
	}

	public boolean isIsfromIndex() {
		return isfromIndex;
	}

	public void setIsfromIndex(boolean isfromIndex) {
		this.isfromIndex = isfromIndex;
	}

	public void setCompaignInfo(CompaignInfo current) {
		compaignInfo = current;
	}

	/**
	 * Keeps the caller's list itself. The map is cleared only when the list is non-empty, which
	 * also erases any status-2 entries; so call setListMembers after this, not before.
	 */
	public void setListSelectFriend(ArrayList<CompaignMemberInfo> list) {
		listSelectFriend = list;
		if (listSelectFriend != null && listSelectFriend.size() > 0) {
			mapCheckStatus.clear();
			for (CompaignMemberInfo tempInfo : listSelectFriend) {
				mapCheckStatus.put(tempInfo.getSuid(), 1);
			}
		}
	}

	/**
	 * Adds status 2 without clearing the map, so a suid that is in both lists ends up at 2 when
	 * this runs second.
	 */
	public void setListMembers(ArrayList<CompaignMemberInfo> list) {
		listMembers = list;
		if (listMembers != null && listMembers.size() > 0) {
			for (CompaignMemberInfo tempInfo : listMembers) {
				mapCheckStatus.put(tempInfo.getSuid(), 2);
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
		return (friendList != null && friendList.size() > 0) ? friendList
				.size() : 0;
	}

	@Override
	public CompaignMemberInfo getItem(int position) {
		return (friendList != null && friendList.size() > 0) ? friendList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// Reuses the recycled row and its cached ViewHolder, so no findViewById runs on scroll.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_compaign_memers_list, null);
			vh.head_image = (ImageView) convertView
					.findViewById(R.id.head_image);
			vh.name = (TextView) convertView.findViewById(R.id.name);
			vh.remark = (TextView) convertView.findViewById(R.id.remark);
			vh.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			vh.tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
			vh.layout_letter = (LinearLayout) convertView
					.findViewById(R.id.layout_letter);
			vh.line = convertView.findViewById(R.id.line);
			vh.detail_more = (ImageView) convertView
					.findViewById(R.id.detail_more);
			vh.action_follow = (TextView) convertView
					.findViewById(R.id.action_follow);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is printed and the row is returned only partly bound.
		try {

			final CompaignMemberInfo info = friendList.get(position);
			String iconUrl = ImageUtils.getQiNiuAppointSizeUrl(
					info.getFaceimg(), 1, 72, 72, false);
			ImageLoader.getInstance().displayImage(iconUrl, vh.head_image,
					imageOption);

			// The name is set on both paths because a recycled view still shows the previous row's
			// text.
			if (!StringUtil.isEmpty(info.getName())) {
				vh.name.setText(info.getName());
			} else {
				vh.name.setText("");
			}

			// 未关注
			if (!info.isIs_friend()) {
				// Both branches set the text, the colour and the background so that a recycled row
				// never keeps the other state's look.
				vh.action_follow.setText(context
						.getString(R.string.str_space_585));
				vh.action_follow.setTextColor(context.getResources().getColor(
						R.color.color_1));
				vh.action_follow.setBackground(context.getResources()
						.getDrawable(R.drawable.shape_circle_dark_6));
			} else {
				// 已关注
				vh.action_follow.setText(context
						.getString(R.string.str_space_584));
				vh.action_follow.setTextColor(context.getResources().getColor(
						R.color.color_4));
				vh.action_follow.setBackground(context.getResources()
						.getDrawable(R.drawable.shape_circle_dark_4));
			}
			// For a friend, opens the detail screen with a bean built from suid, avatar and name;
			// otherwise starts the add-friend confirmation.
			vh.action_follow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (info.isIs_friend()) {
						CommunityFriendBean friend = new CommunityFriendBean();
						friend.setSuid(info.getSuid());
						friend.setFaceimg(info.getFaceimg());
						friend.setName(info.getName());
						CommunityFriendDetailActivity.actionStart(context,
								friend);
					} else {
						addCicleFriend(info);
					}
				}
			});

			vh.detail_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PopupWindowUtil.getInstance().showCompaignMemberMorePop(
							context, vh.detail_more, info, memberView,
							compaignInfo);
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads friendList at click time instead of the captured info, and acts only
					// while selection mode is on.
					CompaignMemberInfo info1 = friendList.get(position);
					if (info1 != null && isSelect) {
						selectfriend(info1);
					}
				}
			});

			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					// Long click forces selection mode on. It only does so when a listener was
					// supplied.
					if (longClickListener != null) {
						isSelect = true;
						selectfriend(info);
					}
					return true;
				}
			});
			if (position == 0) {
				if (convertView.getTop() > 0) {
					top = convertView.getTop();
				}
			}

			item_height = convertView.getBottom() - convertView.getTop();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * 判断好友是否被选过 0:未选 1：选择 2：群聊中已有
	 */
	public int isfriendSelected(CompaignMemberInfo record) {
		// A suid that is not in the map yields null, unboxing it throws, and the catch turns that
		// into 0; a null record also gives 0.
		try {
			return mapCheckStatus.get(record.getSuid());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns the live list, creating it lazily.
	 */
	public ArrayList<CompaignMemberInfo> getSelectfriends() {
		if (listSelectFriend == null) {
			listSelectFriend = new ArrayList<CompaignMemberInfo>();
		}
		return listSelectFriend;
	}

	/**
	 * Only adds to the list: mapCheckStatus is left unchanged, and no redraw or callback happens.
	 */
	public void addfriend(CompaignMemberInfo record) {
		if (listSelectFriend == null) {
			listSelectFriend = new ArrayList<CompaignMemberInfo>();
		}
		if (!listSelectFriend.contains(record)) {
			listSelectFriend.add(record);
		}
	}

	/**
	 * Toggles 0 to 1 and 1 to 0, and leaves 2 untouched. The callback still fires for status 2. It
	 * is skipped if no ItemLongClickListener was given, as with the two-argument
	 * constructor.
	 */
	public void selectfriend(CompaignMemberInfo record) {
		if (listSelectFriend == null) {
			listSelectFriend = new ArrayList<CompaignMemberInfo>();
		}
		// With status 0 the member is added and marked 1, with 1 it is removed and reset to 0;
		// removal relies on the equals method of CompaignMemberInfo.
		int selectIs = isfriendSelected(record);
		switch (selectIs) {
		case 0:
			listSelectFriend.add(record);
			mapCheckStatus.put(record.getSuid(), 1);

			break;
		case 1:
			listSelectFriend.remove(record);
			mapCheckStatus.put(record.getSuid(), 0);
			break;
		case 2:
			// 群聊中已有，不能点击
			break;
		}

		if (longClickListener != null) {
			longClickListener.longClick(record.getSuid());
		}
		// Redraws every row after any outcome, including status 2.
		notifyDataSetChanged();
	}

	/**
	 * Also erases the status-2 entries set by setListMembers; it does not notify and does not call
	 * back.
	 */
	public void clearSelectfriends() {
		if (listSelectFriend == null) {
			listSelectFriend = new ArrayList<CompaignMemberInfo>();

		}
		listSelectFriend.clear();
		mapCheckStatus.clear();
	}

	/**
	 * Only rows at status 0 become 1; rows already at 1 or 2 are skipped. The callback fires even
	 * when friendList is empty, but a redraw happens only when it has rows.
	 */
	public void selectAllfriends() {
		if (listSelectFriend == null) {
			listSelectFriend = new ArrayList<CompaignMemberInfo>();

		}
		if (friendList != null && friendList.size() > 0) {
			for (CompaignMemberInfo tempFriend : friendList) {
				if (isfriendSelected(tempFriend) == 0) {
					listSelectFriend.add(tempFriend);
					mapCheckStatus.put(tempFriend.getSuid(), 1);
				}
			}
			notifyDataSetChanged();
		}
		// 全选时 只要传空
		if (longClickListener != null) {
			longClickListener.longClick("");
		}
	}

	/**
	 * 判断列表项是否都被选中
	 */
	public boolean isSelectAll() {
		// Compares sizes only: with 5 rows, 2 of them at status 2 and 3 selected, 3 ≠ 5 gives
		// false.
		if (listSelectFriend != null && listSelectFriend.size() > 0
				&& friendList != null && friendList.size() > 0
				&& listSelectFriend.size() == friendList.size()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only status-1 rows go back to 0; status-2 rows keep their mark.
	 */
	public void cancelSelectAllfriends() {
		if (listSelectFriend == null) {
			listSelectFriend = new ArrayList<CompaignMemberInfo>();
		}
		if (friendList != null && friendList.size() > 0) {
			for (CompaignMemberInfo tempFriend : friendList) {
				if (isfriendSelected(tempFriend) == 1) {
					listSelectFriend.remove(tempFriend);
					mapCheckStatus.put(tempFriend.getSuid(), 0);
				}

			}
			notifyDataSetChanged();
		}
		// 全选时 只要传空
		if (longClickListener != null) {
			longClickListener.longClick("");
		}
	}

	/**
	 * 返回拼音首字母等于 section 的第一项位置，没有则返回 -1
	 */
	public int getPositionForSection(int section) {
		try {
			if (friendList != null && friendList.size() > 0) {
				for (int i = 0; i < getCount(); i++) {

					// Compares the first pinyin char with section as a char code, so section 66
					// matches pinyin starting with "B" but not with "b"; a row whose pinyin is
					// null or empty throws, which ends the whole search with -1.
					if (friendList.get(i).getPinyin().charAt(0) == section) {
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
	 * Row views cached in the row's tag by getView.
	 */
	static class ViewHolder {
		ImageView head_image;
		TextView name;
		TextView remark;
		ImageView ivCheck;
		TextView tvLetter;
		LinearLayout layout_letter;
		View line;
		ImageView detail_more;
		TextView action_follow;
	}

	private void setEditListener(final ViewHolder vh, int position) {
		if (vh.remark != null) {
			vh.remark.setTag(position);
			vh.remark
					.addTextChangedListener(new MyTextWatcher(vh) {

						@Override
						public void afterTextChanged(Editable s,
								ViewHolder holder) {
							String str = holder.remark.getText().toString();
							int pos = (Integer) holder.remark.getTag();

							CompaignMemberInfo info = friendList.get(pos);
							info.setRemark(str);
							friendList.set(pos, info);

						}
					});
		}

	}

	private abstract class MyTextWatcher implements TextWatcher {

		private ViewHolder mHolder;

		public MyTextWatcher(ViewHolder h) {
			mHolder = h;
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
			afterTextChanged(s, mHolder);
		}

		public abstract void afterTextChanged(Editable s, ViewHolder holder);

	}

	/**
	 * Confirm dialog; on confirm it sends the logged-in uuid with the member's suid and name.
	 * Status 0 shows a toast, sets is_friend and redraws, so the button switches to the followed
	 * style; any other status opens a dialog with the server message, or a default text when that
	 * is empty.
	 */
	private void addCicleFriend(final CompaignMemberInfo info) {
		new CommonDialogNew2.Builder(context).setContent("确定添加至圈友录?").setIsCouple(true)
				.setOnConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String uuid = SpaceApplication.getInstance()
								.getLoginInfo().getUuid();

						SpaceHttpRequest.getInstance().communityAddFriend(
								context, uuid, info.getSuid(), info.getName(),
								new SpaceHttpHandler<BaseBean>(context, 1) {

									@Override
									public void onGetDataSuccess(BaseBean vo) {
										if (vo.getStatus() == 0) { // 成功
											SpaceUtils.showToast(context, "添加成功");
											info.setIs_friend(true);
											notifyDataSetChanged();
										} else { // 失败
											if (!StringUtil.isEmpty(vo
													.getMessage())) {
												DialogNewActivity
														.actionStart(
																context,
																vo.getMessage());
											} else {
												DialogNewActivity
														.actionStart(context,
																"添加失败");
											}
										}
									}

								});
					}
				}).create().show();
	}
}
