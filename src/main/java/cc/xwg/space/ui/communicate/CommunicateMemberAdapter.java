/*
 * Binds a list of group members to list rows and tracks which of them are selected. Each row shows
 * an avatar, name, formatted id, time, remark, a label for role 1, a blocked icon and a muted
 * badge, and passes taps to the ICommunicateMemberView callback. Selection is kept in two places
 * that move together: listSelectFriend holds the chosen objects, and mapCheckStatus maps each user
 * id to a status. setListMembers marks existing members as 2, and the toggle, select-all and
 * cancel-all methods leave those marks untouched.
 */
package cc.xwg.space.ui.communicate;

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
import cc.xwg.space.bean.CommunicateBean;
import cc.xwg.space.bean.CommunicateMemberInfo;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommunicateMemberAdapter extends BaseAdapter {
    public int item_height;
    public int top;
    private boolean isSelect;
    /**
     * Rows shown by the adapter; getCount, getItem and getView read it, and select-all walks it.
     * setDatalist replaces it without redrawing, so the caller must notify the adapter.
     */
    private ArrayList<CommunicateMemberInfo> friendList;
    /**
     * Members the user has picked, kept in step with the status-1 entries of mapCheckStatus and
     * created on first use by the selection methods.
     */
    private ArrayList<CommunicateMemberInfo> listSelectFriend;
    /**
     * 保存好友选中状态。 0：未选中，1：选中，2：已经在此联系群组
     */
    public Map<String, Integer> mapCheckStatus = new HashMap<String, Integer>();

    private Context context;
    private ArrayList<CommunicateMemberInfo> listMembers;
    /**
     * Set only by the first constructor, so with the list constructor both the row click and the
     * tv_clock_status click do nothing.
     */
    private ICommunicateMemberView memberView;
    private CommunicateBean communicateBean;
    private ItemLongClickListener longClickListener;
    private boolean isfromIndex;

    public CommunicateMemberAdapter(Context context, ICommunicateMemberView memberView) {
        this.context = context;
        this.memberView = memberView;
    }

    public CommunicateMemberAdapter(Context context, ArrayList<CommunicateMemberInfo> dataList) {
        super();
        this.context = context;
        this.friendList = dataList;
    }


    public void setDatalist(ArrayList<CommunicateMemberInfo> dataList) {
        this.friendList = dataList;
    }

    public boolean isIsfromIndex() {
        return isfromIndex;
    }

    public void setIsfromIndex(boolean isfromIndex) {
        this.isfromIndex = isfromIndex;
    }

    public void setCommunicateBean(CommunicateBean communicateBean) {
        this.communicateBean = communicateBean;
    }

    /**
     * Seeds the selection: a non-empty list wipes mapCheckStatus, including any status-2 marks,
     * then marks each id as 1, so it must be called before setListMembers. A null or empty list is
     * stored but leaves the map as it was.
     */
    public void setListSelectFriend(ArrayList<CommunicateMemberInfo> listSelectFriendsIds) {
        this.listSelectFriend = listSelectFriendsIds;
        if (listSelectFriendsIds != null && listSelectFriendsIds.size() > 0) {
            mapCheckStatus.clear();
            for (CommunicateMemberInfo member : listSelectFriendsIds) {
                mapCheckStatus.put(member.getUser_id(), 1);
            }
        }
    }

    /**
     * Marks every existing member's id with 2, overwriting a 1 for the same id; the map is not
     * cleared first, so marks for other ids stay.
     */
    public void setListMembers(ArrayList<CommunicateMemberInfo> listMembers) {
        this.listMembers = listMembers;
        if (listMembers != null && listMembers.size() > 0) {
            for (CommunicateMemberInfo member : listMembers) {
                mapCheckStatus.put(member.getUser_id(), 2);
            }
        }
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


    @Override
    public int getCount() {
        // Returns 0 for a null or empty list, so no rows are drawn.
        return friendList != null && friendList.size() > 0 ? friendList.size() : 0;
    }

    @Override
    public CommunicateMemberInfo getItem(int position) {
        return friendList != null && friendList.size() > 0 ? friendList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row inflates the layout and caches its child views in a ViewHolder stored as the
        // view's tag; recycled rows reuse that holder instead of searching the view tree again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_communicate_members, null);

            holder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.tv_clock_status = (TextView) convertView.findViewById(R.id.tv_clock_status);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
            holder.layout_letter = (LinearLayout) convertView.findViewById(R.id.layout_letter);
            holder.line = convertView.findViewById(R.id.line);
            holder.detail_more = (ImageView) convertView.findViewById(R.id.detail_more);
            holder.iv_block = (ImageView) convertView.findViewById(R.id.iv_block);
            holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.tv_admin = (TextView) convertView.findViewById(R.id.tv_admin);
            holder.tv_publish = (TextView) convertView.findViewById(R.id.tv_publish);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The whole bind sits in one try block: any exception is printed, and the row is returned
        // with only the fields set before it.
        try {
            final CommunicateMemberInfo info = friendList.get(position);
            // ImageUtils builds a resized avatar URL; per imageOption, the loader shows
            // default_icon while loading, for an empty URL and on failure.
            String headUrl = ImageUtils.getQiNiuAppointSizeUrl(info.getFaceimg(), 1, 109, 109, false);
            ImageLoader.getInstance().displayImage(headUrl, holder.head_image, imageOption);
            // Every field has an else branch that blanks it, because a recycled row still holds
            // the previous member's text.
            if (!StringUtil.isEmpty(info.getName())) {
                holder.name.setText(info.getName());
            } else {
                holder.name.setText("");
            }
            if (!StringUtil.isEmpty(info.getId())) {
                String id = String.format(context.getString(R.string.str_space_706), info.getId());
                holder.tv_id.setText(id);
            } else {
                holder.tv_id.setText("");
            }
            if (!StringUtil.isEmpty(info.getTime())) {
                holder.time.setText(DateUtil.getTimeStr14(info.getTime()));
            } else {
                holder.time.setText("");
            }
            if (!StringUtil.isEmpty(info.getRemark())) {
                holder.tv_remark.setText(info.getRemark());
            } else {
                holder.tv_remark.setText("");
            }

            // Only role 1 shows the str_space_920 label; any other role leaves tv_admin empty.
            if (info.getRole() == 1) {
                holder.tv_admin.setText(context.getString(R.string.str_space_920));
            } else {
                holder.tv_admin.setText("");
            }

            //判断是否被封
            if (info.isBlock()) {
                holder.iv_block.setVisibility(View.VISIBLE);
            } else {
                holder.iv_block.setVisibility(View.GONE);
            }

            //判断是否被禁言
            if (info.isCan_publish()) {
                holder.tv_publish.setVisibility(View.GONE);
            } else {
                holder.tv_publish.setVisibility(View.VISIBLE);
            }

            holder.detail_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Listeners are set again on every bind so they capture this row's info and position,
            // not those of the row the view showed before.
            holder.tv_clock_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (memberView != null && info != null) {
                        memberView.clickBlockStatus(info);
                    }
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (memberView != null && info != null) {
                        // Opens the member menu anchored to the tapped row and hands it the
                        // position, the member and memberView.
                        PopupWindowUtil.getInstance().initCommunicateMemberMenuView(position, context, v, info, memberView);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvLetter;
        LinearLayout layout_letter;
        ImageView head_image;
        TextView name, tv_remark, tv_admin;
        View line;
        ImageView ivCheck;
        TextView time;
        ImageView detail_more;
        TextView tv_clock_status;
        ImageView iv_block;
        TextView tv_id;
        TextView tv_publish;
    }

    /**
     * Looks up the id's status. An id with no entry gives null, and unboxing that to int throws;
     * the catch turns this, or a null argument, into 0 (not selected).
     */
    public int isfriendSelected(CommunicateMemberInfo selectfriend) {
        try {
            return mapCheckStatus.get(selectfriend.getUser_id());
        } catch (Exception e) {
        }
        return 0;
    }

    public ArrayList<CommunicateMemberInfo> getSelectfriends() {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<CommunicateMemberInfo>();
        }
        return listSelectFriend;
    }

    /**
     * Adds to the list without touching mapCheckStatus or redrawing, so the row's status stays as
     * it was; contains compares with CommunicateMemberInfo's equals.
     */
    public void addfriend(CommunicateMemberInfo selectfriend) {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<CommunicateMemberInfo>();
        }
        if (!listSelectFriend.contains(selectfriend)) {
            listSelectFriend.add(selectfriend);
        }
    }

    /**
     * Toggles one member: 0 becomes 1 and joins the list, 1 becomes 0 and leaves it, and 2 stays
     * as it is. When a listener is set it gets the user id in every case, and the list is then
     * redrawn.
     */
    public void selectfriend(CommunicateMemberInfo selectfriend) {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<CommunicateMemberInfo>();
        }
        int status = isfriendSelected(selectfriend);

        if (status == 0) {
            listSelectFriend.add(selectfriend);
            mapCheckStatus.put(selectfriend.getUser_id(), 1);
        } else if (status == 1) {
            listSelectFriend.remove(selectfriend);
            mapCheckStatus.put(selectfriend.getUser_id(), 0);
        }
        if (longClickListener != null) {
            longClickListener.longClick(selectfriend.getUser_id());
        }
        this.notifyDataSetChanged();
    }

    /**
     * 清空所选好友
     */
    public void clearSelectfriends() {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<CommunicateMemberInfo>();
        }
        // Clearing the whole map also drops the status-2 marks from setListMembers, so those
        // members read as 0 afterwards; nothing is redrawn here.
        listSelectFriend.clear();
        mapCheckStatus.clear();
    }

    /**
     * 全选
     */
    public void selectAllfriends() {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<CommunicateMemberInfo>();
        }
        // Only status-0 members are added, so existing members (2) and already chosen ones (1) are
        // skipped. For example, friends with statuses 0, 1 and 2 add only the first. The listener
        // is called with an empty id even when friendList is empty.
        if (friendList != null && friendList.size() > 0) {
            for (CommunicateMemberInfo selectfriend : friendList) {
                int status = isfriendSelected(selectfriend);
                if (status == 0) {
                    listSelectFriend.add(selectfriend);
                    mapCheckStatus.put(selectfriend.getUser_id(), 1);
                }

            }
            this.notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    /**
     * Compares counts only. With three friends of which one has status 2, select-all from an empty
     * selection picks two, so this returns false.
     */
    public boolean isSelectAll() {
        if (listSelectFriend != null && listSelectFriend.size() > 0 && friendList != null && friendList.size() > 0) {
            if (listSelectFriend.size() == friendList.size()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 取消全选
     */
    public void cancelSelectAllfriends() {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<CommunicateMemberInfo>();
        }
        // Only status-1 members are removed, and status-2 marks stay. The list is redrawn only
        // when friendList has rows, but the listener is called with an empty id either way.
        if (friendList != null && friendList.size() > 0) {
            for (CommunicateMemberInfo selectfriend : friendList) {
                int status = isfriendSelected(selectfriend);

                if (status == 1) {
                    listSelectFriend.remove(selectfriend);
                    mapCheckStatus.put(selectfriend.getUser_id(), 0);
                }
            }
            this.notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }


    public String getNameFirstWord(int groupPos) {
        return "";
    }

    public int getPositionForSection(int section) {
        return -1;
    }

    /**
     * Forwards only afterTextChanged, adding the holder captured at construction; the other two
     * callbacks do nothing.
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
            afterTextChanged(s, mHolder);
        }

        public abstract void afterTextChanged(Editable s, ViewHolder holder);
    }

    /**
     * The position goes in the time view's tag so the watcher reads the row the view currently
     * shows, then stores that row's item back at the same index.
     */
    private void setEditListener(final ViewHolder holder, int position) {
        if (holder.time != null) {
            holder.time.setTag(position);
            holder.time.addTextChangedListener(new MyTextWatcher(holder) {
                @Override
                public void afterTextChanged(Editable s, ViewHolder holder) {
                    holder.time.getText().toString();
                    int index = (Integer) holder.time.getTag();
                    CommunicateMemberInfo p = friendList.get(index);
                    friendList.set(index, p);
                }
            });
        }
    }


    /**
     * The field initializer runs during construction, so the options are ready before any getView
     * even though the field is declared last. Corners are rounded with radius 10, and images are
     * cached in memory and on disk.
     */
    DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon)
            .showImageForEmptyUri(R.drawable.default_icon)
            .showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(10)).build();
}
