/*
 * Binds MessageChild replies to rows inside a parent message row, reusing views through a
 * ViewHolder kept in each row's tag. Each row shows the replier's rounded avatar, realname,
 * content and formatted publish time. A long press opens a confirmation dialog. Confirming passes
 * the reply's id to IFMessageView.deleteMessage, so the hosting screen performs the removal.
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
import cc.xwg.space.bean.MessageChild;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MessageReplyListAdapter extends BaseAdapter {

    private Context context;
    private List<MessageChild> list;

    private IFMessageView ifMessageView;

    /**
     * Same options as the parent adapter: the default icon for loading, an empty URI and failure,
     * memory and disk caching, and corners rounded at radius 20.
     */
    DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon)
            .showImageForEmptyUri(R.drawable.default_icon)
            .showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(20))// 设置成圆角图片
            .build();

    /**
     * Leaves list and ifMessageView null, so rows count as 0 and a confirmed delete is skipped by
     * the null check.
     */
    public MessageReplyListAdapter(Context context) {
        this.context = context;
    }

    public MessageReplyListAdapter(Context context, List<MessageChild> list, IFMessageView ifMessageView) {
        this.context = context;
        this.list = list;
        this.ifMessageView = ifMessageView;

    }

    //设置数据
    public void setDataList(List<MessageChild> list) {
        // Replaces the reference only; notifyDataSetChanged is still needed to redraw.
        this.list = list;
    }

    @Override
    public int getCount() {
        // Null and empty lists both report 0 rows.
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (list != null && list.size() > 0) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are looked up only when a row is first inflated; recycled rows reuse the tagged
        // holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_reply, null);
            viewHolder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Exceptions while binding are printed, and the row is returned showing whatever it showed
        // before.
        try {
            final MessageChild bean = list.get(position);
            ImageLoader.getInstance().displayImage(
                    bean.getFaceimg(), viewHolder.head_image,
                    imageOption);

            // Empty values clear the field, so recycled rows do not keep text from another reply.
            if (!StringUtil.isEmpty(bean.getRealname())) {
                viewHolder.name.setText(bean.getRealname());
            } else {
                viewHolder.name.setText("");
            }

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

            viewHolder.head_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MessageChild bean = list.get(position);
                }
            });

            // Each bind replaces the long-press listener, so the dialog refers to this row's
            // current position.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                    builder.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The reply is looked up again when the user confirms, so the id comes
                            // from the list as it stands at that moment.
                            MessageChild bean = list.get(position);
                            if (ifMessageView != null) {
                                ifMessageView.deleteMessage(bean.getId());
                            }
                        }
                    });
                    builder.setContent("确定删除么？");
                    builder.setOutTouchDismiss(false);
                    builder.create().show();
                    // Returning false leaves the long press unconsumed, so the row's click
                    // listener can also fire when the press ends.
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView head_image;
        TextView name;
        TextView content, time;
        LinearLayout layout_content;
    }
}
