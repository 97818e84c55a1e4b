/*
 * Binds CommunityBean push entries to rows of item_community_push_list, showing the name, a
 * type-based icon, the source, a formatted push time and a coloured status label. Rows reuse
 * inflated views through a ViewHolder stored in each view's tag. The list is held by reference, so
 * the owner adds to it, passes it to setDatalist and calls notifyDataSetChanged. Each row's more
 * button opens a popup from PopupWindowUtil with that row's bean and the ICommunityView given at
 * construction.
 */
package cc.xwg.space.ui.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class CommunityPushAdapter extends BaseAdapter {

    DisplayImageOptions imageOption = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon) // 设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.default_icon) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.default_icon) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .displayer(new RoundedBitmapDisplayer(10)) // 设置成圆角图片
            .build();// 创建配置过得DisplayImageOption对象

    private Context context;

    private ArrayList<CommunityBean> friendList;

    private ICommunityView communityView;

    /**
     * Leaves friendList null until setDatalist is called; getCount then reports 0.
     */
    public CommunityPushAdapter(Context context, ICommunityView communityView) {
        super();
        this.context = context;

        this.communityView = communityView;

    }

    public CommunityPushAdapter(Context context, ArrayList<CommunityBean> friendList, ICommunityView communityView) {
        super();
        this.context = context;

        this.friendList = friendList;
        this.communityView = communityView;

    }

    /**
     * Stores the reference, not a copy, and does not notify, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setDatalist(ArrayList<CommunityBean> datalist) {

        this.friendList = datalist;

    }


    @Override
    public int getCount() {

        // A null list and an empty list both give 0 rows.
        return (friendList != null && friendList.size() > 0) ? friendList.size() : 0;

    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when there is no list.
        return (friendList != null && friendList.size() > 0) ? friendList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows are inserted or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Inflate and look up the children only for a new row; a recycled view gets its holder
        // back from the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_community_push_list, null);

            viewHolder.head_image = (ImageView) convertView
                    .findViewById(R.id.head_image);
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.name);
            viewHolder.ccid = (TextView) convertView
                    .findViewById(R.id.ccid);
            viewHolder.source = (TextView) convertView
                    .findViewById(R.id.source);
            viewHolder.push_time = (TextView) convertView
                    .findViewById(R.id.push_time);
            viewHolder.status = (TextView) convertView
                    .findViewById(R.id.status);
            viewHolder.detail_more = (ImageView) convertView
                    .findViewById(R.id.detail_more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is printed and the row is returned as far as it was bound.
        try {


            final CommunityBean info = friendList.get(position);

            // Empty names are written as an empty string so a recycled row does not keep the
            // previous row's name.
            if (!StringUtil.isEmpty(info.getName())) {
                viewHolder.name.setText(info.getName());
            } else {
                viewHolder.name.setText("");
            }


            //按类型设置头像
            int type = info.getType();
            // Type 2 gets its own icon; type 1 and every other value share the same one.
            switch (type) {
                case 1:
                    viewHolder.head_image.setImageResource(R.drawable.icon_circle_3_2);
                    break;
                case 2:
                    viewHolder.head_image.setImageResource(R.drawable.icon_circle_4);
                    break;
                default:
                    viewHolder.head_image.setImageResource(R.drawable.icon_circle_3_2);
                    break;
            }


            //推广来源
            if (!StringUtil.isEmpty(info.getSource())) {
                String summary = String.format(context.getString(R.string.str_space_173), info.getSource());
                viewHolder.source.setText(summary);
            } else {
                viewHolder.source.setText("");
            }
            //推广时间
            if (!StringUtil.isEmpty(info.getPush_time())) {
                // The stored time string is parsed to a long by DateUtil.timeToLong2 and
                // reformatted as month and day before going into the str_space_174 pattern.
                long longtime = DateUtil.timeToLong2(info.getPush_time());
                String timTime = DateUtil.showTimeSimpleFormat(longtime, "MM月dd日");
                String summary = String.format(context.getString(R.string.str_space_174), timTime);
                viewHolder.push_time.setText(summary);
            } else {
                viewHolder.push_time.setText("");
            }
            //状态
            switch (info.getStatus()) {

                // Only statuses 1, 2 and 3 write text and colour to the status view.
                case 1:
                    viewHolder.status.setText(context.getString(R.string.str_space_175));
                    viewHolder.status.setTextColor(context.getResources().getColor(R.color.color_1));
                    break;
                case 2:
                    viewHolder.status.setText(context.getString(R.string.str_space_176));
                    viewHolder.status.setTextColor(context.getResources().getColor(R.color.color_36));
                    break;
                case 3:
                    viewHolder.status.setText(context.getString(R.string.str_space_177));
                    viewHolder.status.setTextColor(context.getResources().getColor(R.color.color_3));
                    break;

            }


            // A new listener is set on each bind so the popup receives this row's bean rather than
            // the one the recycled view showed before.
            viewHolder.detail_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PopupWindowUtil
                            .getInstance()
                            .showCommunityPushPop(context, viewHolder.detail_more, info,
                                    communityView);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Caches a row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    static class ViewHolder {

        ImageView head_image;

        TextView name;
        TextView ccid;
        TextView source;
        TextView push_time;
        TextView status;
        ImageView detail_more;

    }


}
