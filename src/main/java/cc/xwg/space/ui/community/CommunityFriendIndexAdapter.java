/*
 * Binds a list of community friends to rows showing avatar, name and suid, optionally with a check
 * icon for picking friends and pinyin-initial section headers. Selection state lives in
 * mapCheckStatus keyed by suid: 0 unselected, 1 picked, 2 already a member and not toggleable,
 * with a missing key read as 0. listSelectFriend holds the picked beans and is kept in step with
 * the map by selectfriend, addfriend, selectAllfriends, cancelSelectAllfriends and
 * clearSelectfriends. setListSelectFriend with a non-empty list clears the map, so it must run
 * before setListMembers or setListCompaignMembers or their status-2 marks are lost. Tapping a row
 * either opens the friend's detail screen or toggles its selection, depending on isSelect.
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
import cc.xwg.space.bean.CompaignMemberInfo;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommunityFriendIndexAdapter extends BaseAdapter {
    /**
     * When true, rows show the check icon and a tap toggles selection instead of opening the
     * detail screen.
     */
    private boolean isSelect;
    private ArrayList<CommunityFriendBean> friendList;
    private Context context;

    /**
     * Avatars show default_icon while loading, for an empty URI and on failure, are cached in
     * memory and on disk, follow EXIF orientation and get corners rounded with radius 10.
     */
    DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon)
            .showImageForEmptyUri(R.drawable.default_icon)
            .showImageOnFail(R.drawable.default_icon)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(10)).build();
    private ArrayList<CommunityFriendBean> listSelectFriend;
    /**
     * Public so callers can read statuses directly; getView writes each bound row's status back,
     * so a row seen once has an explicit 0 entry instead of a missing key.
     */
    public Map <String, Integer> mapCheckStatus = new HashMap<String, Integer>();
    /**
     * Kept as references; their suids only seed status 2 in mapCheckStatus.
     */
    private ArrayList<CommunityFriendBean> listMembers;
    private ArrayList<CompaignMemberInfo> listCompaignMembers;
    /**
     * When true, section headers are hidden on every row.
     */
    private boolean isfromIndex;
    
    public CommunityFriendIndexAdapter(Context context) {
        super();
        this.context = context;
    }


    public CommunityFriendIndexAdapter(Context context,
            ArrayList<CommunityFriendBean> friendList) {
        super();
        this.context = context;
        this.friendList = friendList;
    }


    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller must refresh
     * the view.
     */
    public void setDatalist(ArrayList<CommunityFriendBean> friendList) {
        this.friendList = friendList;
    }

    public boolean isIsfromIndex() {
		return isfromIndex;
	}


	public void setIsfromIndex(boolean isfromIndex) {
		this.isfromIndex = isfromIndex;
	}


	public void setListSelectFriend(ArrayList<CommunityFriendBean> listSelectFriend) {
    	this.listSelectFriend = listSelectFriend;
    	// With a null or empty list the map is left as is, so earlier marks stay; a non-empty list
    	// replaces all entries, members included.
    	if (listSelectFriend != null && listSelectFriend.size() > 0) {
			mapCheckStatus.clear();
			for (CommunityFriendBean bean : listSelectFriend) {
				mapCheckStatus.put(bean.getSuid(), 1);
			}
		}
    }
    
    
    
    public void setListMembers(ArrayList<CommunityFriendBean> listMembers) {
		this.listMembers = listMembers;
		// Adds status 2 on top of the existing map without clearing it, so a suid already picked
		// becomes a locked member.
		if (listMembers != null && listMembers.size() > 0) {
			for (CommunityFriendBean bean : listMembers) {
				mapCheckStatus.put(bean.getSuid(), 2);
			}
		}
	}


	public void setListCompaignMembers(
			ArrayList<CompaignMemberInfo> listCompaignMembers) {
		this.listCompaignMembers = listCompaignMembers;
		if (listCompaignMembers != null && listCompaignMembers.size() > 0) {
			for (CompaignMemberInfo info : listCompaignMembers) {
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
        } else {
            return 0;
        }
    }

    @Override
    public CommunityFriendBean getItem(int position) {
        // Only a null or empty list yields null; an out-of-range position on a non-empty list
        // still throws from ArrayList.get.
        if (friendList != null && friendList.size() > 0) {
            return friendList.get(position);
        } else {
            return null;
        }
    }

    public long getItemId(int position) {
        return position;
    }

    public int top, item_height;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View view = null;
        // A recycled row already carries its ViewHolder in the tag, so views are looked up only
        // when a new row is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_community_friend_list_index, null);
            holder.head_image = (ImageView) view
                    .findViewById(R.id.head_image);
            holder.name = (TextView) view
                    .findViewById(R.id.name);
            holder.ccid = (TextView) view
                    .findViewById(R.id.ccid);
            holder.ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
            holder.tvLetter = (TextView) view.findViewById(R.id.tvLetter);
            holder.layout_letter = (LinearLayout) view.findViewById(R.id.layout_letter);
            holder.line =  view.findViewById(R.id.line);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Any exception while binding is printed and the partly bound row is still returned.
        try {

            final CommunityFriendBean bean =  friendList.get(position);
            ImageLoader
                    .getInstance()
                    .displayImage(
                    		bean.getFaceimg(),
                            holder.head_image, imageOption);
            if (!StringUtil
                    .isEmpty(bean.getName())) {
                holder.name
                        .setText(bean.getName());
            } else {
                holder.name.setText("");
            }
            if (!StringUtil
                    .isEmpty(bean.getSuid())) {
                holder.ccid
                        .setText(bean.getSuid());
            } else {
                holder.ccid.setText("");
            }
            if (isSelect) {
            	 // Writing the status back gives a suid with no entry an explicit 0; status 2
            	 // disables the icon so the row stays locked.
            	 int  isselect = isfriendSelected(bean);
            	 switch (isselect) {
				case 0:
					holder.ivCheck.setImageResource(R.drawable.ck_f);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(bean.getSuid(), 0);
					holder.ivCheck.setEnabled(true);
					break;
				case 1:
					holder.ivCheck.setImageResource(R.drawable.ck_t_3);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(bean.getSuid(), 1);
					holder.ivCheck.setEnabled(true);
					break;
				case 2:
					holder.ivCheck.setImageResource(R.drawable.icon_t_1);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(bean.getSuid(), 2);
					holder.ivCheck.setEnabled(false);
					break;
				default:
					break;
				}
            	
            } else {
                holder.ivCheck.setVisibility(View.GONE);
            }
            
            // Example with pinyin initials A, A, B: row 0 shows header A and a color_51 line; row
            // 1 hides its header and, since the next initial differs, gets a white line; row 2
            // shows header B and, being last, a white line. Initials are compared as written, so
            // "a" and "A" start separate sections.
            if (!isfromIndex) {
                if (position > 0) {
    				String previousFirstChar = getNameFirstWord(position - 1);
    				String currentFirstChar = getNameFirstWord(position);
    				if (previousFirstChar.equals(currentFirstChar)) {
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
    					
    				}else {
    					holder.line.setVisibility(View.VISIBLE);
						holder.line.setBackgroundColor(context.getResources().getColor(R.color.white));
					}
    			} else {
    				holder.layout_letter.setVisibility(View.VISIBLE);
    				holder.tvLetter.setText(getNameFirstWord(position));
    				holder.line.setVisibility(View.VISIBLE);
					holder.line.setBackgroundColor(context.getResources().getColor(R.color.color_51));
    			}
            
			}else {
				holder.layout_letter.setVisibility(View.GONE);
			}
            
            
            // The listener captures position and reads friendList when tapped, so it acts on
            // whatever bean sits at that index at click time.
            view.setOnClickListener(new View.OnClickListener() {
				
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
            
            
            
            
            // top keeps the first row's top offset only when it is positive; item_height takes the
            // height of the most recently bound row, which is 0 for a newly inflated row not yet
            // laid out.
            if (position == 0) {
                if (view.getTop() > 0) {
                    top = view.getTop();
                }
            }
            item_height = view.getBottom() - view.getTop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    static class ViewHolder {
        LinearLayout layout_letter;
        TextView tvLetter;
        ImageView head_image;
        TextView name;
        TextView ccid;
        ImageView ivCheck;
        View line;
    }

    /**
     * A suid with no entry makes unboxing the null from the map throw, and the catch turns that
     * into 0; a null bean ends the same way.
     */
    public int isfriendSelected(CommunityFriendBean bean) {
    	int isselect = 0;
		try {
			isselect = mapCheckStatus.get(bean.getSuid());
		} catch (Exception e) {
			// 没有记录时视为未选中
		}
        
        return isselect;
    }

    /**
     * Creates and keeps an empty list on first use, so the caller gets the adapter's own list.
     */
    public ArrayList<CommunityFriendBean> getSelectfriends() {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<>();
        }
        return listSelectFriend;
    }
    
    /**
     * Unlike selectfriend, this does not call notifyDataSetChanged, so rows refresh only on the
     * caller's next notify.
     */
    public void addfriend(CommunityFriendBean bean) {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<>();
        }
        // The contains check prevents duplicates; as in selectfriend, a status of 0 is set to 1.
        if (!listSelectFriend.contains(bean)) {
        	listSelectFriend.add(bean);
        }
        if (isfriendSelected(bean) == 0) {
            mapCheckStatus.put(bean.getSuid(), 1);
        }
    }

    /**
     * Toggles between 0 and 1; members with status 2 fall to default and are left alone, though
     * the list is still refreshed. Removal goes through ArrayList.remove, which matches by equals.
     */
    public void selectfriend(CommunityFriendBean bean) {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<>();
        }
        int isSelect = isfriendSelected(bean);
        
        switch (isSelect) {
		case 0:
			 listSelectFriend.add(bean);
			 mapCheckStatus.put(bean.getSuid(), 1);
			break;
		case 1:
			 listSelectFriend.remove(bean);
			 mapCheckStatus.put(bean.getSuid(), 0);
			break;
		default:
			break;
		}
       
        notifyDataSetChanged();
    }

    /**
     * The list is emptied and mapCheckStatus entries of 1 are reset to 0; members (2) are kept.
     */
    public void clearSelectfriends() {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<>();
        }
        // No notifyDataSetChanged is called, so visible rows keep their old check icons until the
        // caller refreshes.
        listSelectFriend.clear();
        for (Map.Entry<String, Integer> entry : mapCheckStatus.entrySet()) {
            if (Integer.valueOf(1).equals(entry.getValue())) {
                entry.setValue(0);
            }
        }
    }

    /**
     * Example: five friends with two members and one already picked adds the remaining two,
     * leaving three in listSelectFriend; members and picked rows are skipped.
     */
    public void selectAllfriends() {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<>();
        }
        if (friendList != null && friendList.size() > 0) {
            for (CommunityFriendBean bean : friendList) {
                if (isfriendSelected(bean) == 0) {
                    listSelectFriend.add(bean);
                    mapCheckStatus.put(bean.getSuid(), 1);
                }
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Compares only sizes: in the example above three picked against five friends returns false,
     * and a list seeded with beans outside friendList can match by count alone.
     */
    public boolean isSelectAll(){
        if (listSelectFriend != null && listSelectFriend.size() > 0
                && friendList != null && friendList.size() > 0&&listSelectFriend.size()==friendList.size()) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Only beans in friendList with status 1 are unpicked; beans picked that are not in friendList
     * stay in listSelectFriend with status 1.
     */
    public void cancelSelectAllfriends() {
        if (listSelectFriend == null) {
            listSelectFriend = new ArrayList<>();
        }
        if (friendList != null && friendList.size() > 0) {
            for (CommunityFriendBean bean : friendList) {
                if (isfriendSelected(bean) == 1) {
                    listSelectFriend.remove(bean);
                    mapCheckStatus.put(bean.getSuid(), 0);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 根据首字母获取其第一次出现的位置
     *
     * @param section 首字母
     * @return 位置，没有则返回-1
     */
    public int getPositionForSection(int section) {
        try {
            if (friendList != null && friendList.size() > 0) {
                for (int i = 0; i < getCount(); i++) {
					// Pinyin initials are compared upper-cased against the section code, e.g. section
					// 'B' (66) matches "bai"; an empty pinyin throws and ends the search with -1.
					char firstChar = friendList.get(i).getPinyin().charAt(0);
					if (Character.toUpperCase(firstChar) == section) {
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
     * Returns the pinyin's first character as written, or an empty string for a null bean or a
     * pinyin StringUtil.isEmpty rejects; getItem still throws for an out-of-range position on a
     * non-empty list.
     */
    public String getNameFirstWord(int position) {
        CommunityFriendBean bean = getItem(position);
        if (bean != null && !StringUtil.isEmpty(bean.getPinyin())) {
            return bean.getPinyin().substring(0, 1);
        } else {
            return "";
        }

    }
}
