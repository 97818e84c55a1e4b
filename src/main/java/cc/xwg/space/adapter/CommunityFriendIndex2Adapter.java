/*
 * Feeds a list view of friends and draws a letter header above the first friend of each pinyin
 * initial, and, in select mode, a check icon whose state comes from mapCheckStatus. The list is
 * expected in pinyin order, because each header compares a friend only with its neighbours.
 * mapCheckStatus is keyed by suid and holds 0 for selectable and unchecked, 1 for checked and 2
 * for a friend that cannot be picked. The setters seed it, getView writes the drawn state back,
 * and the selection methods keep it in step with listSelectFriend. A row tap either opens the
 * friend's detail screen or toggles selection, and getPositionForSection lets an index bar jump to
 * a letter.
 */
package cc.xwg.space.adapter;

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
import cc.xwg.space.bean.CompaignMemberInfo;
import cc.xwg.space.ui.community.CommunityFriendDetailActivity;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommunityFriendIndex2Adapter extends BaseAdapter {
    private Context context;

    private ArrayList<CommunityFriendBean> friendList;
    private ArrayList<CommunityFriendBean> listSelectFriend;
    private ArrayList<CommunityFriendBean> listMembers;
    private ArrayList<CompaignMemberInfo> listCompaignMembers;

    private boolean isSelect;
    /**
     * Public, so callers can read or seed states directly. A suid with no entry is treated as 0 by
     * isfriendSelected.
     */
    public Map<String, Integer> mapCheckStatus = new HashMap<>();
    private boolean isfromIndex;
    /**
     * Both values are measured in getView for callers to read. item_height is the height of the
     * last bound row, and top is the first row's offset, kept only when it was positive.
     */
    public int item_height;
    public int top;
    /**
     * Shows default_icon while loading, for an empty URI and on failure. Images are cached in
     * memory and on disk, and their corners are rounded with radius 10.
     */
    DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon) // resource or drawable
            .showImageForEmptyUri(R.drawable.default_icon) // resource or drawable
            .showImageOnFail(R.drawable.default_icon) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(10)).build();

    public CommunityFriendIndex2Adapter(Context context) {
        this.context = context;
    }

    public CommunityFriendIndex2Adapter(Context context, ArrayList<CommunityFriendBean> friendList) {
        this.context = context;
        this.friendList = friendList;

    }
    public void setDatalist(ArrayList<CommunityFriendBean> friendList){
        this.friendList=friendList;
    }

    public boolean isIsfromIndex() {
        return isfromIndex;
    }

    public void setIsfromIndex(boolean isfromIndex) {
        this.isfromIndex = isfromIndex;
    }

    /**
     * Replaces the checked list and, only when it is non-empty, wipes mapCheckStatus before
     * marking each entry 1. The wipe also drops any 2s set earlier, so call this before
     * setListMembers or setListCompaignMembers. A null or empty list leaves the map untouched.
     */
    public void setListSelectFriend(ArrayList<CommunityFriendBean> listSelectFriend) {
        this.listSelectFriend = listSelectFriend;
        if (listSelectFriend != null && listSelectFriend.size() > 0) {
            mapCheckStatus.clear();
            for (CommunityFriendBean communityFriendBean : listSelectFriend) {
                mapCheckStatus.put(communityFriendBean.getSuid(), 1);
            }
        }
    }

    /**
     * Marks each member 2 without clearing the map, so getView draws them locked and the selection
     * methods skip them. This overrides a 1 already stored for the same suid.
     */
    public void setListMembers(ArrayList<CommunityFriendBean> listMembers) {
        this.listMembers = listMembers;
        if (listMembers != null && listMembers.size() > 0) {
            for (CommunityFriendBean communityFriendBean : listMembers) {
                mapCheckStatus.put(communityFriendBean.getSuid(), 2);
            }
        }
    }

    /**
     * Works like setListMembers, but takes campaign members and marks each one 2 by suid.
     */
    public void setListCompaignMembers(ArrayList<CompaignMemberInfo> listCompaignMembers) {
        this.listCompaignMembers = listCompaignMembers;
        if (listCompaignMembers != null && listCompaignMembers.size() > 0) {
            for (CompaignMemberInfo compaignMemberInfo : listCompaignMembers) {
                mapCheckStatus.put(compaignMemberInfo.getSuid(), 2);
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

    @Override
    public CommunityFriendBean getItem(int position) {
        // Returns null for a null or empty list. Any other out-of-range position still reaches get
        // and throws.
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_community_friend_list_index2, null);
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
        // A failure while binding is printed, and the row is returned as far as it was filled, so
        // one bad item does not stop the list.
        try {
            final CommunityFriendBean friend = friendList.get(position);
            ImageLoader.getInstance().displayImage(friend.getFaceimg(), holder.head_image, imageOption);
            if (!StringUtil.isEmpty(friend.getName())) {
                holder.name.setText(friend.getName());
            } else {
                holder.name.setText("");
            }
            if (!StringUtil.isEmpty(friend.getSuid())) {
                holder.ccid.setText(friend.getSuid());
            } else {
                holder.ccid.setText("");
            }

            // Draws the check from the stored state and writes the same state back, so a friend
            // with no entry gets an explicit 0 on its first draw. State 2 also disables the icon.
            if (isSelect) {
                int selectnotcan = isfriendSelected(friend);
                switch (selectnotcan) {
                    case 0:
                        holder.ivCheck.setImageResource(R.drawable.ck_f);
                        holder.ivCheck.setVisibility(View.VISIBLE);
                        mapCheckStatus.put(friend.getSuid(), 0);
                        holder.ivCheck.setEnabled(true);
                        break;
                    case 1:
                        holder.ivCheck.setImageResource(R.drawable.ck_t_3);
                        holder.ivCheck.setVisibility(View.VISIBLE);
                        mapCheckStatus.put(friend.getSuid(), 1);
                        holder.ivCheck.setEnabled(true);
                        break;
                    case 2://不能选中
                        holder.ivCheck.setImageResource(R.drawable.icon_t_1);
                        holder.ivCheck.setVisibility(View.VISIBLE);
                        mapCheckStatus.put(friend.getSuid(), 2);
                        holder.ivCheck.setEnabled(false);
                        break;
                    default:
                        break;
                }
            } else {
                holder.ivCheck.setVisibility(View.GONE);
            }
            // Outside index mode, with pinyins "bai", "bo", "chen" at positions 0 to 2: position 0
            // shows header B. Position 1 hides its header because "b" matches its predecessor, and
            // its divider is white because the next pinyin starts with "c". Position 2 shows
            // header C and, as the last row, gets a white divider.
            if (!isfromIndex) {
                if (position > 0) {
                    if (getNameFirstWord(position - 1).equals(getNameFirstWord(position))) {
                        holder.layout_letter.setVisibility(View.GONE);

                    } else {
                        holder.layout_letter.setVisibility(View.VISIBLE);
                        holder.tvLetter.setText(getNameFirstWord(position));

                    }
                    if (position < friendList.size() - 1) {
                        if (getNameFirstWord(position + 1).equals(getNameFirstWord(position))) {
                            holder.line.setVisibility(View.VISIBLE);

                            holder.line.setBackgroundColor(context.getResources().getColor(R.color.color_51));
                        } else {
                            holder.line.setVisibility(View.VISIBLE);
                            holder.line.setBackgroundColor(context.getResources().getColor(R.color.white));

                        }
                    } else {
                        holder.line.setVisibility(View.VISIBLE);
                        holder.line.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }


                } else {
                    holder.layout_letter.setVisibility(View.VISIBLE);
                    holder.tvLetter.setText(getNameFirstWord(position));
                    holder.line.setVisibility(View.VISIBLE);
                    holder.line.setBackgroundColor(context.getResources().getColor(R.color.color_51));
                }
            } else {
                holder.layout_letter.setVisibility(View.GONE);
            }


            // Reads the item at click time through the captured position. Outside select mode it
            // opens CommunityFriendDetailActivity; inside, it toggles through selectfriend, which
            // redraws the list.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CommunityFriendBean bean = friendList.get(position);
                    if (bean != null) {
                        if (!isSelect) {
                            CommunityFriendDetailActivity.actionStart(context, bean);
                        } else {
                        selectfriend(bean);

                        }
                    }
                }
            });
            // Records the first row's offset within its parent only when positive. item_height is
            // overwritten on every bind.
            if (position == 0) {
                if (convertView.getTop() > 0) {
                    top = convertView.getTop();
                }
            }


            item_height = convertView.getBottom() - convertView.getTop();

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return convertView;
    }

    /**
     * Looks up the stored state by suid. A missing entry makes the unboxing of null throw, which
     * is swallowed, so unknown friends count as 0.
     */
    public int isfriendSelected(CommunityFriendBean bean) {
        int selectnotcan = 0;
        try {
            selectnotcan = mapCheckStatus.get(bean.getSuid());
        } catch (Exception e) {}
        return selectnotcan;
    }

    /**
     * Returns the live list, creating an empty one if none was set, so callers see later changes.
     */
    public ArrayList<CommunityFriendBean> getSelectfriends() {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<CommunityFriendBean>();
        }
        return listSelectFriend;
    }

    /**
     * Adds to the checked list and skips duplicates as judged by equals. mapCheckStatus is left
     * unchanged, and the drawn check follows only that map.
     */
    public void addfriend(CommunityFriendBean bean) {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<CommunityFriendBean>();
        }
        if (!listSelectFriend.contains(bean)) {
            listSelectFriend.add(bean);

        }
    }

    /**
     * Toggles between 0 and 1. A locked friend (2) is left as it is, but the list is still
     * redrawn.
     */
    public void selectfriend(CommunityFriendBean bean) {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<CommunityFriendBean>();
        }
        int friendSelected = isfriendSelected(bean);
        switch (friendSelected) {
            case 0:
                listSelectFriend.add(bean);
                mapCheckStatus.put(bean.getSuid(), 1);
                break;
            case 1:
                listSelectFriend.remove(bean);
                mapCheckStatus.put(bean.getSuid(), 0);
                break;
        }
        notifyDataSetChanged();
    }

    /**
     * Resets to 0 each listed friend whose state is still 1, leaving locked states alone, and then
     * empties the list.
     */
    public void clearSelectfriends() {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<CommunityFriendBean>();
        }
        for (CommunityFriendBean bean : listSelectFriend) {
            if (isfriendSelected(bean) == 1) {
                mapCheckStatus.put(bean.getSuid(), 0);
            }
        }
        listSelectFriend.clear();
        notifyDataSetChanged();
    }

    /**
     * Checks every friend at state 0, including friends with no map entry yet, and skips checked
     * and locked ones. Nothing is redrawn for an empty list.
     */
    public void selectAllfriends() {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<CommunityFriendBean>();
        }
        if (friendList != null && friendList.size() > 0) {
            for (CommunityFriendBean bean : friendList) {
                int iscanSelect = isfriendSelected(bean);
                if (iscanSelect == 0) {
                    listSelectFriend.add(bean);
                    mapCheckStatus.put(bean.getSuid(), 1);
                }
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Compares counts only. For example, with three friends of whom one is locked, checking the
     * other two gives 2 against 3, so the result is false.
     */
    public boolean isSelectAll() {
        if (listSelectFriend != null && listSelectFriend.size() > 0) {
            if (friendList != null && friendList.size() > 0) {
               return listSelectFriend.size()==friendList.size();
            }
        }
        return false;
    }
    /**
     * Unchecks only friends in friendList that are at state 1. Checked entries that are not in
     * friendList stay in listSelectFriend.
     */
    public void cancelSelectAllfriends() {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<CommunityFriendBean>();
        }
        if (friendList != null && friendList.size() > 0) {
            for (CommunityFriendBean bean : friendList) {
                int iscanSelect = isfriendSelected(bean);
                if (iscanSelect == 1) {
                    listSelectFriend.remove(bean);
                    mapCheckStatus.put(bean.getSuid(), 0);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the first index whose pinyin starts with the char whose code is section, or -1 if
     * none does. For section 'C' (67) and pinyins "bai", "chen", it returns 1. Matching is
     * case-sensitive. A null or empty pinyin throws, which is caught and ends the search with -1.
     */
    public int getPositionForSection(int section) {
        try {
            if (friendList != null && friendList.size() > 0) {
                for (int i = 0; i < getCount(); i++) {
                    String sortStr = friendList.get(i).getPinyin();
                    char firstChar = sortStr.charAt(0);
                    if (firstChar == section) {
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
     * Gives the pinyin's first character as a string, or "" for a missing item or an empty pinyin.
     * Consecutive friends without a pinyin therefore share one blank header.
     */
    public String getNameFirstWord(int position) {
        CommunityFriendBean bean = getItem(position);
        if (bean != null) {
            if (!StringUtil.isEmpty(bean.getPinyin())) {
                return bean.getPinyin().substring(0, 1);
            }
        }
        return "";
    }

    /**
     * Caches the row's views in its tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tvLetter;
        ImageView head_image;
        TextView name;
        TextView ccid;
        LinearLayout layout_letter;
        ImageView ivCheck;
        View line;
    }

}
