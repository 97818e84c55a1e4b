/*
 * Binds a list of MessageBean entries to list rows, reusing inflated rows through a ViewHolder
 * stored as each row's tag. Each row shows content, a formatted publish time, an avatar and names,
 * and holds a nested MyListView whose MessageReplyListAdapter shows that entry's child replies.
 * Entries of type 2 show the logged-in user's avatar and name, with the entry's realname in a
 * second section. Other types show the entry's own author. The more button opens a popup through
 * PopupWindowUtil and passes it the IFMessageView, so popup actions reach the hosting screen.
 */
package cc.xwg.space.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MessageBean;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private Context context;
    private List<MessageBean> list;

    private IFMessageView ifMessageView;

    /**
     * Shared by every row: the default icon covers loading, an empty URI and failure, images are
     * cached in memory and on disk, and corners are rounded with radius 20.
     */
    DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon)
            .showImageForEmptyUri(R.drawable.default_icon)
            .showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(20))// 设置成圆角图片
            .build();

    /**
     * Leaves list null, so getCount reports 0 until setDataList supplies data.
     */
    public MessageListAdapter(Context context, IFMessageView ifMessageView) {
        this.context = context;
        this.ifMessageView = ifMessageView;

    }
    public MessageListAdapter(Context context, List<MessageBean> list, IFMessageView ifMessageView) {
        this.context = context;
        this.list = list;
        this.ifMessageView = ifMessageView;

    }

    //设置数据
    public void setDataList(List<MessageBean> list) {
        // Only swaps the reference; notifyDataSetChanged must still be called for the list to
        // redraw.
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows, so getView is not asked for any position
        // then.
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no data; a position past the end still throws from List.get.
        if (list != null && list.size() > 0) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row already carries its ViewHolder in the tag, so findViewById runs only once
        // per inflated view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_list, null);
            viewHolder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.name2 = (TextView) convertView.findViewById(R.id.name2);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
            viewHolder.like = (ImageView) convertView.findViewById(R.id.like);
            viewHolder.detail_more = (ImageView) convertView.findViewById(R.id.detail_more);
            viewHolder.list_view = (MyListView) convertView.findViewById(R.id.list_view);
            viewHolder.layout_msg_2 = (LinearLayout) convertView.findViewById(R.id.layout_msg_2);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding, including a null list, is printed, and the row is returned
        // as it stands, possibly still showing a recycled entry's values.
        try {
            final MessageBean bean = list.get(position);
            // Empty values set an empty string instead of leaving old text, because rows are
            // recycled.
            if (!StringUtil.isEmpty(bean.getContent())) {
                viewHolder.content.setText(bean.getContent());
            } else {
                viewHolder.content.setText("");
            }

            if (!StringUtil.isEmpty(bean.getPubtime())) {
                viewHolder.time.setText(DateUtil.getTimeStr3(bean.getPubtime()));
            } else {
                viewHolder.time.setText("");
            }

            // A fresh reply adapter is built on every bind and shares ifMessageView, so a reply
            // row's delete reaches the same screen; with no children the nested list is set to
            // GONE and takes no space.
            if (bean.getChild() != null && bean.getChild().size() > 0) {
                viewHolder.list_view.setVisibility(View.VISIBLE);
                MessageReplyListAdapter adapter = new MessageReplyListAdapter(context, bean.getChild(), ifMessageView);
                viewHolder.list_view.setAdapter(adapter);
            } else {
                viewHolder.list_view.setVisibility(View.GONE);
            }

            // Only type 2 is handled differently; every other value shows the entry's own face
            // image and realname and hides the second name section.
            if (bean.getType() != 2) {
                viewHolder.layout_msg_2.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(
                        bean.getFaceimg(), viewHolder.head_image,
                        imageOption);
                if (!StringUtil.isEmpty(bean.getRealname())) {
                    viewHolder.name.setText(bean.getRealname());
                } else {
                    viewHolder.name.setText("");
                }
            } else {
                // For type 2 the first name and avatar come from the logged-in user held by
                // SpaceApplication, and name2 shows the entry's realname.
                viewHolder.layout_msg_2.setVisibility(View.VISIBLE);
                LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
                if (loginInfo != null) {
                    String name = loginInfo.getName();
                    ImageLoader.getInstance().displayImage(
                            loginInfo.getFaceimg(), viewHolder.head_image,
                            imageOption);
                    if (!StringUtil.isEmpty(name)) {
                        viewHolder.name.setText(name);
                    } else {
                        viewHolder.name.setText("");
                    }

                    if (!StringUtil.isEmpty(bean.getRealname())) {
                        viewHolder.name2.setText(bean.getRealname());
                    } else {
                        viewHolder.name2.setText("");
                    }

                }
            }

            viewHolder.head_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MessageBean bean = list.get(position);
                }
            });

            // Copied into a final local so the anonymous listener can use the more button as the
            // popup anchor.
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.detail_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageBean bean = list.get(position);
                    // The popup opens only for a non-null entry with a non-empty ccid; the entry
                    // is read again at click time, so it reflects what the list holds at that
                    // position then.
                    if (bean != null && !StringUtil.isEmpty(bean.getCcid())) {
                        PopupWindowUtil.getInstance().showMessagePop(context, finalViewHolder.detail_more, bean.getId(), bean.getId(), ifMessageView);

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView head_image;
        ImageView like;
        ImageView detail_more;
        TextView name, name2;
        TextView content, time;
        LinearLayout layout_content;
        MyListView list_view;
        LinearLayout layout_msg_2;
    }
}
