/*
 * Lets the user pick one campaign master from a member list, with a check icon per row drawn from
 * a suid-to-status map (0 unselected, 1 selected, 2 locked). A row tap calls selectfriend, which
 * on an unselected row resets every status-1 entry to 0, clears the selected list and selects only
 * the tapped member; tapping a selected row deselects it and locked rows ignore taps.
 * setCompaignInfo preselects the current master by suid, and getView shows the str_space_544 label
 * on that master's row while it is selected. selectAllfriends, cancelSelectAllfriends and
 * clearSelectfriends change the same map and list in bulk, and getPositionForSection with
 * getNameFirstWord look rows up by the first pinyin letter.
 */
package cc.xwg.space.ui.compaign;

import android.content.Context;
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
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CompaignMemberSelectMasterAdapter extends BaseAdapter {

    /**
     * Rows shown; null or empty gives zero rows.
     */
    private ArrayList<CompaignMemberInfo> friendList;

    /**
     * Members whose suids setListCompaignMembers marks as locked (2).
     */
    private ArrayList<CompaignMemberInfo> listCompaignMembers;
    // 记录选中状态的映射关系
    // 1选中，2不能选择，0未选中
    public Map<String, Integer> mapCheckStatus = new HashMap<String, Integer>();
    private Context context;
    DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon)
            .showImageForEmptyUri(R.drawable.default_icon)
            .showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(10)).build();

    /**
     * Its master suid drives the preselection and the row label.
     */
    private CompaignInfo compaignInfo;

    public CompaignMemberSelectMasterAdapter(Context mContext) {
        context = mContext;
    }

    public CompaignMemberSelectMasterAdapter(Context mContext,
                                             ArrayList<CompaignMemberInfo> list) {
        context = mContext;
        friendList = list;
    }

    public void setDatalist(ArrayList<CompaignMemberInfo> list) {
        friendList = list;

    }

    /**
     * Selects a new CompaignMemberInfo carrying only the master suid, so the map marks that suid 1
     * and listSelectFriend holds this stub rather than the row's own object. If that suid is
     * already 1, selectfriend toggles it back to 0.
     */
    public void setCompaignInfo(CompaignInfo compaignInfo) {
        this.compaignInfo = compaignInfo;
        if(compaignInfo != null) {
            CompaignMemberInfo membershipInfo = new CompaignMemberInfo();
            membershipInfo.setSuid(compaignInfo.getMaster_suid());
            selectfriend(membershipInfo);
            notifyDataSetChanged();
        }

    }

    /**
     * Clears and refills the map with 1 only for a non-empty list; call before the locking setters
     * or their 2 marks are wiped.
     */
    public void setListSelectFriend(ArrayList<CompaignMemberInfo> listSelectFriend) {
        this.listSelectFriend = listSelectFriend;
        if (listSelectFriend != null && listSelectFriend.size() > 0) {
            mapCheckStatus.clear();
            for (CompaignMemberInfo friendInfo : listSelectFriend) {
                mapCheckStatus.put(friendInfo.getSuid(), 1);
            }
        }
    }

    /**
     * Marks each suid 2 without clearing, overriding any 1.
     */
    public void setListMembers(ArrayList<CompaignMemberInfo> listMembers) {
        this.listMembers = listMembers;
        if (listMembers != null && listMembers.size() > 0) {
            for (CompaignMemberInfo friendInfo : listMembers) {
                mapCheckStatus.put(friendInfo.getSuid(), 2);
            }
        }
    }

    /**
     * Same locking as setListMembers, for the campaign's member list.
     */
    public void setListCompaignMembers(ArrayList<CompaignMemberInfo> listCompaignMembers) {
        this.listCompaignMembers = listCompaignMembers;
        if (listCompaignMembers != null && listCompaignMembers.size() > 0) {
            for (CompaignMemberInfo friendInfo : listCompaignMembers) {
                mapCheckStatus.put(friendInfo.getSuid(), 2);
            }
        }
    }

    /**
     * Selection mode: when false, rows hide the check icon and taps do nothing.
     */
    private boolean isSelect;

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

    @Override
    public CompaignMemberInfo getItem(int position) {
        if (friendList != null && friendList.size() > 0) {
            return friendList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_compaign_master_friend_list_index, null);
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
            final CompaignMemberInfo friendInfo = friendList.get(position);

            if (!StringUtil.isEmpty(friendInfo.getName())) {
                holder.name.setText(friendInfo.getName());
            } else {
                holder.name.setText("");
            }

            // Writing the status back records suids missing from the map as 0, so later loops over
            // the map include them.
            if (isSelect) {
                int status = isfriendSelected(friendInfo);
                switch (status) {
                    case 0:
                        holder.ivCheck.setImageResource(R.drawable.ck_f);
                        holder.ivCheck.setVisibility(View.VISIBLE);
                        mapCheckStatus.put(friendInfo.getSuid(), 0);
                        holder.ivCheck.setEnabled(true);
                        holder.ccid.setText("");
                        break;
                    case 1:
                        holder.ivCheck.setImageResource(R.drawable.ck_t_3);
                        holder.ivCheck.setVisibility(View.VISIBLE);
                        mapCheckStatus.put(friendInfo.getSuid(), 1);
                        holder.ivCheck.setEnabled(true);
                        // The label marks the master only while its row is selected, for example
                        // status 1 and suid equal to getMaster_suid.
                        if(mapCheckStatus.get(friendInfo.getSuid()) == 1 && compaignInfo != null && friendInfo.getSuid().equals(compaignInfo.getMaster_suid())) {
                            holder.ccid.setText(context.getString(R.string.str_space_544));
                        } else {
                            holder.ccid.setText("");
                        }
                        break;
                    case 2:
                        holder.ivCheck.setImageResource(R.drawable.icon_t_1);
                        holder.ivCheck.setVisibility(View.VISIBLE);
                        mapCheckStatus.put(friendInfo.getSuid(), 2);
                        holder.ivCheck.setEnabled(false);
                        holder.ccid.setText("");
                        break;
                    default:
                        break;
                }
            } else {
                holder.ivCheck.setVisibility(View.GONE);
            }

            // The item is read at tap time from friendList by the row's position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CompaignMemberInfo memberInfo = friendList.get(position);
                    if(memberInfo != null) {
                        if (isSelect) {
                            selectfriend(memberInfo);
                        }
                    }
                }
            });

            // top is updated only from row 0 and only when its top is positive; a row not yet laid
            // out reports 0 for top and bottom, so item_height can be 0.
            if (position == 0) {
                final int curHeight = convertView.getTop();
                if (curHeight > 0) {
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
     * head_image and ccid exist only in this holder; the remark views of the other adapter are
     * absent.
     */
    static class ViewHolder {
        ImageView head_image;
        TextView ccid;
        TextView name;
        TextView tvLetter;
        LinearLayout layout_letter;
        View line;
        ImageView ivCheck;
    }

    // 记录屏幕上第一个字符的位置及会话高度。避免多次计算
    public int top, item_height;

    /**
     * 记录选中的好友
     */
    private ArrayList<CompaignMemberInfo> listSelectFriend;
    /**
     * 不能选中的成员
     */
    private ArrayList<CompaignMemberInfo> listMembers;
    private boolean isfromIndex;

    public boolean isIsfromIndex() {
        return isfromIndex;
    }

    public void setIsfromIndex(boolean isfromIndex) {
        this.isfromIndex = isfromIndex;
    }


    /**
     * 判断是否勾选
     */
    public int isfriendSelected(CompaignMemberInfo friendInfo) {
        // A missing suid unboxes null and throws; the catch returns 0.
        try {
            return mapCheckStatus.get(friendInfo.getSuid());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获取已勾选成员列表
     */
    public ArrayList<CompaignMemberInfo> getSelectfriends() {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<CompaignMemberInfo>();
        }
        return listSelectFriend;
    }

    /**
     * 添加好友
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
     * 选择好友(默认是单选)
     */
    public void selectfriend(CompaignMemberInfo friendInfo) {
        // Example: map {A:1, B:0}; tapping B clears the list, sets A to 0, then adds B and sets it
        // to 1. Tapping B again removes it and sets 0, leaving nothing selected. Status 2 changes
        // nothing, but every call still redraws.
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<CompaignMemberInfo>();
        }
        int status = isfriendSelected(friendInfo);
        switch (status) {
            case 0:
                listSelectFriend.clear();
                // Existing entries are changed through setValue while iterating, and the new key
                // is put only after the loop, so the map is not structurally changed during
                // iteration.
                for (Map.Entry<String, Integer> entry : mapCheckStatus.entrySet()) {
                    if (entry.getValue() != null && entry.getValue() == 1) {
                        entry.setValue(0);
                    }
                }
                listSelectFriend.add(friendInfo);
                mapCheckStatus.put(friendInfo.getSuid(), 1);
                break;
            case 1:
                // Removal relies on CompaignMemberInfo.equals to find the stored object.
                listSelectFriend.remove(friendInfo);
                mapCheckStatus.put(friendInfo.getSuid(), 0);
                break;
            case 2:
                break;
            default:
                break;

        }
        notifyDataSetChanged();
    }

    /**
     * 清除所有选项
     */
    public void clearSelectfriends() {
        // Also drops the status-2 locks, and does not redraw; the caller must call
        // notifyDataSetChanged.
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<CompaignMemberInfo>();
        }
        listSelectFriend.clear();
        mapCheckStatus.clear();
    }

    /**
     * Adds every status-0 row, including suids absent from the map, and leaves selected and locked
     * rows alone, so several rows can end up selected.
     */
    public void selectAllfriends() {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<CompaignMemberInfo>();
        }
        if (friendList != null && friendList.size() > 0) {
            for (final CompaignMemberInfo friendInfo : friendList) {
                int status = isfriendSelected(friendInfo);
                switch (status) {
                    case 0:
                        listSelectFriend.add(friendInfo);
                        mapCheckStatus.put(friendInfo.getSuid(), 1);
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
            }
            notifyDataSetChanged();
        }
    }

    public boolean isSelectAll() {
        // Compares counts only: with 5 rows of which 1 is locked and 4 selected, 4 is not 5 and
        // the result is false.
        if (listSelectFriend != null && listSelectFriend.size() > 0 && friendList != null && friendList.size() > 0 && listSelectFriend.size() == friendList.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deselects each selected row of friendList; selected entries not in friendList, such as the
     * master stub, stay in the list and the map.
     */
    public void cancelSelectAllfriends() {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<CompaignMemberInfo>();
        }
        if (friendList != null && friendList.size() > 0) {
            for (final CompaignMemberInfo friendInfo : friendList) {
                int status = isfriendSelected(friendInfo);
                switch (status) {
                    case 0:
                        break;
                    case 1:
                        listSelectFriend.remove(friendInfo);
                        mapCheckStatus.put(friendInfo.getSuid(), 0);
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the index of the first row whose pinyin starts with the character whose code equals
     * section, for example 66 for "B"; the match is case-sensitive. It returns -1 when nothing
     * matches, the list is empty, or a null or empty pinyin throws.
     */
    public int getPositionForSection(int section) {

        try {
            if (friendList != null && friendList.size() > 0) {
                for (int i = 0; i < getCount(); i++) {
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
     * First character of the row's pinyin, or "" for a missing item or empty pinyin.
     */
    public String getNameFirstWord(int position) {
        CompaignMemberInfo friend = getItem(position);
        if (friend != null && !StringUtil.isEmpty(friend.getPinyin())) {
            return friend.getPinyin().substring(0, 1);
        }
        return "";
    }
}
