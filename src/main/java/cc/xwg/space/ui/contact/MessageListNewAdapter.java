/*
 * Binds MessageNewBean rows into a ListView. Each row shows avatar, name, content and formatted
 * time. Content is coloured one way when the row's suid matches the logged-in user and another way
 * otherwise. The delete button opens a confirmation dialog. On confirmation it posts a deletion,
 * and when the server reports status 0 it removes the row from the same list object and redraws.
 * Rows are recycled through ViewHolder, so every field and listener is set again on each bind.
 */
package cc.xwg.space.ui.contact;

import android.content.Context;
import android.graphics.Color;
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
import cc.xwg.space.bean.MessageNewBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.message.IFMessageView;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MessageListNewAdapter extends BaseAdapter {
    /**
     * May be null until setDataList is called. Deletion removes entries from this very list, so
     * the owner of the list sees the removal too.
     */
    private List<MessageNewBean> list;
    private Context context;
    private IFMessageView ifMessageView;
    /**
     * Uses the default icon while loading, for an empty URI and on failure. Images are cached in
     * memory and on disk, EXIF orientation is honoured, and the displayed bitmap is rounded with a
     * radius of 5.
     */
    DisplayImageOptions imageOption = new DisplayImageOptions
            .Builder()
            .showImageOnLoading(R.drawable.default_icon)
            // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.default_icon)
            // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.default_icon)
            // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(5))
            .build(); // 创建配置过得DisplayImageOption对象

    /**
     * Without a list, getCount returns 0 and nothing is drawn until setDataList is called.
     */
    public MessageListNewAdapter(Context context, IFMessageView ifMessageView) {
        this.context = context;
        this.ifMessageView = ifMessageView;
    }

    public MessageListNewAdapter(Context context, List<MessageNewBean> list, IFMessageView ifMessageView) {
        this.context = context;
        this.list = list;
        this.ifMessageView = ifMessageView;
    }

    public void setDataList(List<MessageNewBean> list) {
        // Only stores the reference. The caller must call notifyDataSetChanged to redraw.
        this.list = list;
    }

    @Override
    public int getCount() {
        // Null and empty lists both count as zero rows.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty.
        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout and caches its child views in a ViewHolder. A recycled row
        // reads them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_list_new_2, null);
            holder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.name2 = (TextView) convertView.findViewById(R.id.name2);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
            holder.like = (ImageView) convertView.findViewById(R.id.like);
            holder.detail_more = (ImageView) convertView.findViewById(R.id.detail_more);
            holder.list_view = (MyListView) convertView.findViewById(R.id.list_view);
            holder.layout_msg_2 = (LinearLayout) convertView.findViewById(R.id.layout_msg_2);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An exception while binding is logged, and the row is still returned.
        try {
            MessageNewBean bean = list.get(position);
            // Text is cleared explicitly when content is empty, because a recycled row would
            // otherwise keep the previous row's content. The time field below follows the same
            // rule.
            if (!StringUtil.isEmpty(bean.getContent())) {
                holder.content.setText(bean.getContent());
            }else{
                holder.content.setText("");
            }

            if (!StringUtil.isEmpty(bean.getCreate_at())) {
                holder.time.setText(DateUtil.getTimeStr3(bean.getCreate_at()));
            }else{
                holder.time.setText("");
            }

            String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
            // The bean's suid is turned into a string for the comparison. #333333 marks the user's
            // own messages and #ff7300 marks everyone else's.
            if((""+bean.getSuid()).equals(suid)){
                holder.content.setTextColor(Color.parseColor("#333333"));
            }else{
                holder.content.setTextColor(Color.parseColor("#ff7300"));
            }
            ImageLoader.getInstance().displayImage(bean.getFaceimg(), holder.head_image, imageOption);
            holder.name.setText(bean.getName());

            // Listeners are reattached on each bind because the view may be recycled. The final
            // position is looked up in the list only at click time.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageNewBean bean = list.get(position);
                    deleteMessage(bean);
                }
            });

            holder.head_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageNewBean bean = list.get(position);
                }
            });
            holder.detail_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageNewBean bean = list.get(position);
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
        TextView name2;
        TextView content;
        TextView time;
        LinearLayout layout_content;
        ImageView like;
        ImageView delete;
        ImageView detail_more;
        MyListView list_view;
        LinearLayout layout_msg_2;
    }

    /**
     * 删除列表数据
     *
     * @param bean
     */
    private void deleteMessage(final MessageNewBean bean) {

        // The delete request is sent only from the dialog's confirm listener, so cancelling the
        // dialog leaves the row untouched.
        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
        builder.setContent("确定删除?").setIsCouple(true);
        builder.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(bean!=null){
                    String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
                    // Identifies the deletion by the logged-in uuid and the row's message_id.
                    SpaceHttpRequest.getInstance().deleteSessionMessage(context, uuid, bean.getMessage_id(),
                            new SpaceHttpHandler<BaseBean>(context) {
                                @Override
                                public void onGetDataSuccess(BaseBean response) {
                                    // This endpoint reports success with status 0.
                                    if (response.getStatus() == 0) {
                                        SpaceUtils.showToast(context, "删除成功");
                                        // Removes by equals from the shared list, then notifies so
                                        // the row disappears without a reload.
                                        list.remove(bean);
                                        notifyDataSetChanged();
                                    } else {

                                        // Shows the server's message when there is one, and a
                                        // generic delete-failed text otherwise.
                                        if(!StringUtil.isEmpty(response.getMessage())){
                                            DialogNewActivity.actionStart(context, response.getMessage());
                                        }else{
                                            DialogNewActivity.actionStart(context, "删除失败");
                                        }

                                    }
                                }
                            });
                }
            }
        });
        builder.create().show();
    }
}
