/*
 * Lists contacts in a ListView, grouping rows under the uppercase first letter of each contact's
 * pinyin and showing invite or add-friend controls by the contact's type. setData swaps the list
 * and the search flag and refreshes the view, and getView reads both on every bind. In the full
 * list a letter header appears only when a row's first letter differs from the previous row's, so
 * the list must be sorted by pinyin for the headers to group. Search results hide headers and show
 * a bottom divider instead. Tapping add sends a friend request by mobile number, and on status 1
 * the row switches to its invited state.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.ContactInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import java.util.ArrayList;

public class FriendsActivityAdapter extends BaseAdapter {

	private boolean isSearch = false;// 是否是搜索列表,默认是显示全部列表的

	/**
	 * getCount and getView dereference this without a null check, so it must be non-null before
	 * the list binds.
	 */
	private ArrayList<ContactInfo> list;

	private LayoutInflater inflater;

	private Context context;

	// 设置数据源
	public void setData(ArrayList<ContactInfo> list, boolean isSearch) {
		// The caller's list is kept by reference, not copied, so later edits to it show on the
		// next refresh.
		this.list = list;
		this.isSearch = isSearch;
		notifyDataSetChanged();
	}

	public FriendsActivityAdapter(Context context, ArrayList<ContactInfo> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// The first pinyin char is compared with section as an int, so section 65 matches a pinyin
		// starting with 'A'. An empty or null pinyin throws inside the loop, and the catch ends
		// the scan with -1 even if a later row would match.
		try {
			if (list != null && list.size() > 0) {
				for (int i = 0; i < getCount(); i++) {
					char sortStr = list.get(i).getPinyin().charAt(0);
					if (sortStr == section) {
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
	 * 获取指定位置项拼音的首字母
	 */
	public String getNameFirstWord(int position) {
		ContactInfo bean = (ContactInfo) getItem(position);
		if (bean != null && !TextUtils.isEmpty(bean.getPinyin())) {
			// Only the first character is returned, in its stored case; the header comparison in
			// getView uses this raw value, so 'a' and 'A' start separate groups even though both
			// display as A.
			return bean.getPinyin().substring(0, 1);
		}
		return "";
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// All rows report the same id.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_local_address, null);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.tv_letter);// 字母A、B等
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);// 人名
			holder.mobile = (TextView) convertView.findViewById(R.id.tv_phoneNum);// 手机号
			holder.invite = (TextView) convertView.findViewById(R.id.tv_invite);// 邀请好友
			holder.hasInvite = (TextView) convertView.findViewById(R.id.tv_hasInvite);// 已经发送过邀请
			holder.divide1 = convertView.findViewById(R.id.divide1);// 分割线
			holder.divide2 = convertView.findViewById(R.id.divide2);// 分割线
			holder.tv_invite_text = (TextView) convertView.findViewById(R.id.tv_invite_text);// 邀请注册
			holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);// 添加好友
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ContactInfo bean = list.get(position);

		// 好友列表，好友需要发好友请求，非好友就直接是邀请注册。
		switch (bean.getType()) {
		case 1:// 不是好友但尚未注册，邀请注册
			holder.tv_invite_text.setVisibility(View.GONE);
			holder.invite.setVisibility(View.VISIBLE);
			holder.hasInvite.setVisibility(View.GONE);
			holder.tv_add.setVisibility(View.GONE);
			break;
		case 2:// 已经是好友关系
			holder.tv_invite_text.setVisibility(View.GONE);
			holder.invite.setVisibility(View.GONE);
			holder.hasInvite.setVisibility(View.GONE);
			holder.tv_add.setVisibility(View.GONE);
			break;
		case 3:// 不是好友，但已注册
			holder.tv_invite_text.setVisibility(View.VISIBLE);
			holder.invite.setVisibility(View.GONE);
			holder.hasInvite.setVisibility(View.GONE);
			holder.tv_add.setVisibility(View.VISIBLE);
			break;
		case 4:// 已发出邀请
			holder.tv_invite_text.setVisibility(View.GONE);
			holder.invite.setVisibility(View.GONE);
			holder.hasInvite.setVisibility(View.VISIBLE);
			holder.tv_add.setVisibility(View.GONE);
			break;
		default:
			holder.tv_invite_text.setVisibility(View.GONE);
			holder.invite.setVisibility(View.GONE);
			holder.hasInvite.setVisibility(View.GONE);
			holder.tv_add.setVisibility(View.GONE);
			break;
		}

		holder.name.setText(bean.getName());
		holder.mobile.setText(bean.getMobile());
		// An empty pinyin leaves the letter blank, as getNameFirstWord returns an empty string.
		holder.letter.setText(getNameFirstWord(position).toUpperCase());

		if (!isSearch) {
			// For example, pinyins li, liu, wang give headers L, none, W, and the first row always
			// shows its header.
			if (position > 0) {
				// 获取当前字母，和上一个字母比较，相等则隐藏TextView
				if (getNameFirstWord(position - 1).equals(
						getNameFirstWord(position))) {
					holder.letter.setVisibility(View.GONE);
					holder.divide1.setVisibility(View.VISIBLE);
				} else {
					holder.letter.setVisibility(View.VISIBLE);
					holder.divide1.setVisibility(View.GONE);
				}
			} else {
				holder.letter.setVisibility(View.VISIBLE);
				holder.divide1.setVisibility(View.GONE);
			}
			holder.divide2.setVisibility(View.GONE);
		} else {
			holder.letter.setVisibility(View.GONE);
			holder.divide1.setVisibility(View.GONE);
			holder.divide2.setVisibility(View.VISIBLE);
		}

		holder.invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String uuid = SpaceApplication.getInstance().getLoginInfo()
						.getUuid();
				String mobile = (list.get(position)).getMobile();
				if (!StringUtil.isMobile(mobile)) {
					SpaceUtils.showToast(context, "手机号码格式不正确");
				}

			}
		});

		// A final copy lets the asynchronous reply reach this row's views.
		final ViewHolder holder1 = holder;
		holder.tv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String uuid = SpaceApplication.getInstance().getLoginInfo()
						.getUuid();
				String mobile = (list.get(position)).getMobile();
				if (StringUtil.isMobile(mobile)) {
					SpaceHttpRequest.getInstance().addFriendByMobile(context,
							uuid, mobile,
							new SpaceHttpHandler<BaseBean>(context,true) {

								@Override
								public void onGetDataSuccess(BaseBean data) {
									// On status 1 the row flips from add to the invited label and
									// the item's status is set to 4. Any other status shows the
									// server message and leaves the row unchanged.
									if (data.getStatus() == 1) {
										SpaceUtils.showToast(context, "发送邀请成功");
										holder1.tv_add.setVisibility(View.GONE);
										holder1.hasInvite
												.setVisibility(View.VISIBLE);
										list.get(position).setStatus(4);
									} else {
										SpaceUtils.showToast(context,
												data.getMessage());
									}

								}

							});
				} else {
					SpaceUtils.showToast(context, "手机号码格式不正确");
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's view lookups and is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		TextView letter;
		TextView name;
		TextView mobile;
		TextView invite;
		TextView hasInvite;
		TextView tv_invite_text;
		TextView tv_add;
		View divide1;
		View divide2;
	}
}
