/*
 * Shows campaign members in a list where each row holds a name and an editable remark of at most
 * 10 characters, with a live "n/10" counter beside it. Typing into a row's EditText writes the
 * text back into the CompaignMemberInfo at the position kept in that EditText's tag, so friendList
 * carries the edits. The adapter also keeps a suid-to-status map (1 selected, 2 not selectable)
 * filled by setListSelectFriend and setListMembers, and a selected list grown by addfriend; row
 * binding reads neither of them.
 */
package cc.xwg.space.ui.compaign;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CompaignMemberInfo;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CompaignMemberRemarkAdapter extends BaseAdapter {

    /**
     * Backing rows; null or empty gives zero rows, and remark edits change its items in place.
     */
    private ArrayList<CompaignMemberInfo> friendList;
    // 记录选中状态的映射关系
    // 1选中，2不能选择，0未选中
    public Map<String, Integer> mapCheckStatus = new HashMap<String, Integer>();
    /**
     * Used to inflate rows and to load the hint string.
     */
    private Context context;
    /**
     * Round-cornered images (radius 10) with default_icon shown while loading, for an empty URI
     * and on failure, cached in memory and on disk.
     */
    DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon)
            .showImageForEmptyUri(R.drawable.default_icon)
            .showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(10)).build();

    /**
     * Without a list getCount returns 0 until setDatalist is called.
     */
    public CompaignMemberRemarkAdapter(Context mContext) {
        context = mContext;
    }

    public CompaignMemberRemarkAdapter(Context mContext,
                                       ArrayList<CompaignMemberInfo> list) {
        context = mContext;
        friendList = list;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setDatalist(ArrayList<CompaignMemberInfo> list) {
        friendList = list;

    }

    /**
     * The map is cleared and refilled with 1 only when the list is non-empty; a null or empty list
     * keeps old entries. Call this before setListMembers, since the clear here would wipe any 2
     * marks set earlier.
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
     * Never clears the map, and a suid already marked 1 is overwritten with 2.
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
     * Only stored and returned here; row binding does not read it.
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
        // Null for a missing or empty list; an out-of-range position on a non-empty list throws.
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

        ViewHolder holder = null;

        // Rows are inflated once and their child views cached in a ViewHolder tag, so a recycled
        // row skips the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout params of the item's root view are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_compaign_members_remark, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.remark = (EditText) convertView.findViewById(R.id.remark);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
            holder.layout_letter = (LinearLayout) convertView.findViewById(R.id.layout_letter);
            holder.line = convertView.findViewById(R.id.line);

            holder.detail_more = (ImageView) convertView
                    .findViewById(R.id.detail_more);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.remark_num = (TextView) convertView.findViewById(R.id.remark_num);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }



        // Any binding failure is printed and the row is still returned, possibly showing a
        // recycled row's old text.
        try {
            final CompaignMemberInfo friendInfo = friendList.get(position);

            if (!StringUtil.isEmpty(friendInfo.getName())) {
                holder.name.setText(friendInfo.getName());
            } else {
                holder.name.setText("");
            }

            // 先更新位置，避免复用视图的监听器把文字写到旧条目上
            holder.remark.setTag(position);
            if(!StringUtil.isEmpty(friendInfo.getRemark())) {
                holder.remark.setText(friendInfo.getRemark());
                // The counter shows the remark length, for example "abc" gives "3/10".
                holder.remark_num.setText(friendInfo.getRemark().length() + "/" + 10);
            } else {
                holder.remark.setText("");
                // The placeholder hint is only set for an empty remark.
                holder.remark.setHint(context.getString(R.string.str_space_543));
                holder.remark_num.setText(0 + "/" + 10);
            }

            setEditListener(holder, position);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView head_image;
        TextView name;
        TextView remark_num;
        EditText remark;
        TextView tvLetter;
        LinearLayout layout_letter;
        View line;
        ImageView ivCheck;
        TextView tv_remark;
        ImageView detail_more;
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
        // A suid absent from the map yields null, and unboxing it throws; the catch turns that
        // into 0, unselected.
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
        // Created lazily and returned as the live list, so callers' changes reach the adapter.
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
        // Duplicate check uses CompaignMemberInfo.equals; the status map is not touched.
        if (!listSelectFriend.contains(friendInfo)) {
            listSelectFriend.add(friendInfo);
        }
    }

    private void setEditListener(ViewHolder holder, int position){
        if (holder.remark != null) {
            // Tagged again so the watcher below can read the row's current position.
            holder.remark.setTag(position);

            // LengthFilter(10) caps the remark at 10 characters, matching the "/10" counter.
            InputFilter[] filters = { new InputFilter.LengthFilter(10) };
            holder.remark.setFilters(filters);
            holder.remark.addTextChangedListener(new MyTextWatcher(holder) {

                @Override
                public void afterTextChanged(Editable s, ViewHolder holder) {
                    String remark = holder.remark.getText().toString();
                    // The position comes from the tag when the text changes, not from the bind, so
                    // a recycled row writes to the item it now shows.
                    int position = (int) holder.remark.getTag();
                    CompaignMemberInfo info = friendList.get(position);
                    info.setRemark(remark);
                    friendList.set(position, info);

                    if(holder.remark_num != null) {
                        String s1 = s.toString();
                        holder.remark_num.setText(s1.length() + "/" + 10);
                    }
                }
            });

        }
    }
    /**
     * Passes the ViewHolder given at construction into afterTextChanged; the other two callbacks
     * do nothing.
     */
    private abstract class MyTextWatcher implements TextWatcher {
        private ViewHolder mHolder;

        public MyTextWatcher(ViewHolder holder) {
            this.mHolder = holder;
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
     * Returns -1 for every section and "" for every position below.
     */
    public int getPositionForSection(int section) {
        return -1;
    }

    public String getNameFirstWord(int position) {
        return "";
    }
}
