/*
 * Backs the chat session list: each row shows a session's avatar, name, school, last message and
 * time, opens the conversation when tapped and has a delete button. Deleting asks for confirmation
 * in a dialog, then sends the request through SpaceHttpRequest; only a success status removes the
 * session from the list, redraws this adapter and calls refreshPackage on PackageUserSubject. The
 * list comes from a constructor or from setDataList, and each row's views are cached in a
 * ViewHolder tag.
 */
package cc.xwg.space.adapter;

import android.app.Activity;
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
import cc.xwg.space.bean.SessionBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.PackageUserSubject;
import cc.xwg.space.ui.contact.MessageOtherActivity;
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

public class SessionListNewAdapter extends BaseAdapter {

    private Activity context;
    private List<SessionBean> list;
    /**
     * One options object shared by every row: default_icon stands in while loading, for an empty
     * URL and on failure, images are cached in memory and on disk, and corners are rounded with a
     * radius of 5 pixels.
     */
    DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon)
            .showImageForEmptyUri(R.drawable.default_icon)
            .showImageOnFail(R.drawable.default_icon)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(5))
            .build();
    private IFMessageView ifMessageView;

    /**
     * Leaves the list null, so getCount reports zero rows until setDataList is called.
     */
    public SessionListNewAdapter(Activity context, IFMessageView ui) {
        this.context = context;
        this.ifMessageView = ui;
    }

    public SessionListNewAdapter(Activity context, List<SessionBean> list, IFMessageView ui) {
        this.context = context;
        this.list = list;
        this.ifMessageView = ui;
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller has to do
     * that for the list to redraw.
     */
    public void setDataList(List<SessionBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so after a delete the rows that follow get new ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_list_new, null);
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
            holder.school = (TextView) convertView.findViewById(R.id.school);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // Only the first row gets top padding (dp_top_15_2); the others are reset to zero
            // because a recycled view that was once row 0 would otherwise keep that gap.
            if (position == 0) {
                convertView.setPadding(0, (int) context.getResources().getDimension(R.dimen.dp_top_15_2), 0, 0);
            } else {
                convertView.setPadding(0, 0, 0, 0);
            }

            // Everything below runs inside the try, so a failed bind is printed and the view is
            // returned as it stands.
            SessionBean sessionBean = list.get(position);
            if (!StringUtil.isEmpty(sessionBean.getContent())) {
                holder.content.setText(sessionBean.getContent());
            } else {
                holder.content.setText("");
            }
            if (!StringUtil.isEmpty(sessionBean.getCreate_at())) {
                // An empty create_at clears the field so a recycled row does not show another
                // session's time.
                holder.time.setText(DateUtil.getTimeStr3(sessionBean.getCreate_at()));
            } else {
                holder.time.setText("");
            }
            // Loaded asynchronously with the shared options, so the placeholder shows until the
            // image arrives or fails.
            ImageLoader.getInstance().displayImage(sessionBean.getFaceimg(), holder.head_image, imageOption);
            holder.name.setText(sessionBean.getName());
            if (!StringUtil.isEmpty(sessionBean.getSchool())) {
                holder.school.setText(sessionBean.getSchool());
            } else {
                holder.school.setText("");
            }

            //删除
            holder.delete.setOnClickListener(new View.OnClickListener() {
                // A new listener is attached on each bind and captures this call's position, so a
                // recycled row deletes the session it now shows.
                @Override
                public void onClick(View v) {
                    deleteSession(list.get(position));
                }
            });

            //点击当前 item 跳转消息页面
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The session is read from the list again at click time, and its suid is
                    // turned into a string by concatenation before being passed with the name.
                    SessionBean sessionBean = list.get(position);
                    MessageOtherActivity.actionStart(context, sessionBean.getSuid() + "", sessionBean.getName());
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * 删除聊天会话
     */
    private void deleteSession(final SessionBean sessionBean) {
        // The request is sent only from the confirm listener, so nothing is deleted unless the
        // user confirms.
        new CommonDialogNew2.Builder(context)
                .setContent("确定删除?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sessionBean != null) {
                            // The server is told which session to delete by the logged-in user's
                            // uuid and the session id.
                            SpaceHttpRequest.getInstance().deleteSession(context, SpaceApplication.getInstance().getLoginInfo().getUuid(), sessionBean.getSession_id(), new SpaceHttpHandler<BaseBean>(context) {
                                @Override
                                public void onGetDataSuccess(BaseBean obj) {
                                    // Status 0 means success; only then is the local list changed,
                                    // so a failed request leaves the row on screen.
                                    if (obj.getStatus() == 0) {
                                        SpaceUtils.showToast(context, "删除成功");
                                        // List.remove(Object) drops the first element equal to
                                        // sessionBean, and notifyDataSetChanged has to follow so
                                        // the ListView stops showing it.
                                        list.remove(sessionBean);
                                        SessionListNewAdapter.this.notifyDataSetChanged();
                                        PackageUserSubject.getInstance().refreshPackage();
                                    } else {
                                        // Failures show the server's message in DialogNewActivity,
                                        // falling back to the fixed failure text when that message
                                        // is empty.
                                        if (!StringUtil.isEmpty(obj.getMessage())) {
                                            DialogNewActivity.actionStart(context, obj.getMessage());
                                        } else {
                                            DialogNewActivity.actionStart(context, "删除失败");
                                        }
                                    }
                                }
                            });
                        }
                    }
                }).create().show();
    }


    /**
     * Caches the views found in one inflated row so rebinding skips findViewById.
     */
    static class ViewHolder {
        ImageView head_image;
        TextView name;
        TextView name2;
        TextView school;
        TextView content;
        TextView time;
        LinearLayout layout_content;
        ImageView like;
        ImageView detail_more;
        MyListView list_view;
        LinearLayout layout_msg_2;
        ImageView delete;
    }
}
