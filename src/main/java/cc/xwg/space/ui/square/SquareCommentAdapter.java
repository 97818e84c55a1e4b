/*
 * Binds the top-level comments of one square item to rows showing name, time and emoji-capable
 * text, with replies in a nested ListView run by SquareCommentChildAdapter. A long press opens a
 * popup with reply, cancel and delete. Reply starts CommentActivity with the comment and item ids.
 * Delete asks the server, then on success removes the comment locally, writes the shorter list
 * back into the SquareInfo and notifies SquareUserSubject so other views can update that item.
 */
package cc.xwg.space.ui.square;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.SquareUserSubject;
import cc.xwg.space.ui.contact.ICommentViewNew;
import cc.xwg.space.ui.detail.CommentActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;

import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;

public class SquareCommentAdapter extends BaseAdapter {
    Context context;
    ArrayList<SquareCommentBean> child;
    String id_2;
    private SquareInfo squareInfo;
    private int activty_type;

    private ICommentViewNew iCommentViewNew;
    private int squarePosition;

    /**
     * Leaves the list null, so the adapter reports no rows until setDataList supplies one.
     */
    public SquareCommentAdapter(Activity context) {
        this.context = context;
    }


    /**
     * position is the item's place in its feed and activity_type the screen type; both pass
     * unchanged to CommentActivity and SquareUserSubject.
     */
    public SquareCommentAdapter(Context context, ArrayList<SquareCommentBean> child, String id_2, int position, int activity_type, SquareInfo squareInfo) {
        this.context = context;
        this.child = child;
        this.id_2 = id_2;
        this.squarePosition = position;
        this.activty_type = activity_type;
        this.squareInfo = squareInfo;
    }

    /**
     * Does not refresh; call notifyDataSetChanged after replacing the list.
     */
    public void setDataList(ArrayList<SquareCommentBean> child) {
        this.child = child;
    }

    @Override
    public int getCount() {
        return (child != null && child.size() > 0) ? child.size() : 0;
    }

    @Override
    public SquareCommentBean getItem(int position) {
        return (child != null && child.size() > 0) ? child.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView comment_name;
        TextView comment_time;
        EmojiconTextView comment_content;
        TextView at_comment_name;
        View at_layout;
        TextView at_comment_time;
        ListView listview_comment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_square_comment, null);
            holder = new ViewHolder();
            holder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
            holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
            holder.comment_content = (EmojiconTextView) convertView.findViewById(R.id.comment_content);
            holder.at_comment_name = (TextView) convertView.findViewById(R.id.at_comment_name);
            holder.at_layout = convertView.findViewById(R.id.at_layout);
            holder.at_comment_time = (TextView) convertView.findViewById(R.id.at_comment_time);
            holder.listview_comment = (ListView) convertView.findViewById(R.id.listview_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches hide the reply-to block; they differ in whether the author name, with a
        // full-width colon, precedes the text.
        final SquareCommentBean bean = child.get(position);
        if (!TextUtils.isEmpty(bean.getUser_name())) {
            holder.at_layout.setVisibility(View.GONE);
            holder.comment_time.setText(DateUtil.getTimeStr(bean.getTime()));
            holder.comment_name.setText(bean.getUser_name() + "：");
            holder.comment_content.setText(bean.getContent());
        } else {
            holder.at_layout.setVisibility(View.GONE);
            holder.comment_time.setText(DateUtil.getTimeStr(bean.getTime()));
            holder.comment_name.setText("");
            holder.comment_content.setText(bean.getContent());
            holder.at_comment_name.setText(bean.getUser_name());
            holder.at_comment_time.setText(bean.getTime());
        }
        // A new child adapter is built on every bind, since a recycled row may still hold another
        // comment's replies.
        if (bean != null && bean.getChildren_list() != null && bean.getChildren_list().size() > 0) {
            SquareCommentChildAdapter squareCommentChildAdapter = new SquareCommentChildAdapter(context, bean.getChildren_list(), bean.getComment_id(), bean.getSquare_item_id(), squarePosition, activty_type, squareInfo, bean);
            holder.listview_comment.setAdapter(squareCommentChildAdapter);
            holder.listview_comment.setVisibility(View.VISIBLE);
        } else {
            holder.listview_comment.setVisibility(View.GONE);
        }
        // Final copy so the listener can anchor the popup at this row's content view.
        final ViewHolder holder1 = holder;
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The comment this row shows, the one the delete request names, so the row removed
                // is the comment deleted even when the row was bound before an earlier deletion.
                final SquareCommentBean info = bean;
                View view = LayoutInflater.from(context).inflate(R.layout.alert_view_comment, null);
                view.findViewById(R.id.tvComment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        Intent intent = new Intent(context, CommentActivity.class);
                        // Extras name the comment answered and its square item, plus the feed
                        // position, screen type and item this adapter was given.
                        intent.putExtra("operateType", "2");
                        intent.putExtra("id", bean.getComment_id());
                        intent.putExtra("square_item_id", bean.getSquare_item_id());
                        intent.putExtra("position", squarePosition);
                        intent.putExtra("activity_type", activty_type);
                        intent.putExtra("square_info", squareInfo);
                        context.startActivity(intent);
                    }
                });
                // Cancel only closes the popup.
                view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();

                    }
                });
                view.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        // The popup closes before the request starts; the server is asked to
                        // delete by comment id, with the logged-in user's uuid.
                        SpaceHttpRequest.getInstance().deleteSquareComment(context, SpaceApplication.getInstance().getLoginInfo().getUuid(), bean.getComment_id(), new SpaceHttpHandler<BaseBean>(context) {
                            @Override
                            public void onGetDataSuccess(BaseBean file) {
                                // Status 0 counts as success; a null response or any other status
                                // shows the failure dialog.
                                if (file != null && file
                                        .getStatus() == 0) {
                                    SpaceUtils.showToast(context, "删除成功");
                                    // Removing from the same list that feeds the rows, then
                                    // refreshing, drops the row at once.
                                    child.remove(info);
                                    notifyDataSetChanged();
                                    // The list goes back into the item only if it already had one,
                                    // and the count is reset from its size, so 5 comments become
                                    // 4. SquareUserSubject then learns which item changed, by
                                    // screen type and position.
                                    if(squareInfo!=null) {
                                        if(squareInfo.getComment_list()!=null) {
                                            squareInfo.setComment_list(child);
                                            squareInfo.setComment_count(squareInfo.getComment_list().size());
                                            SquareUserSubject subject = SquareUserSubject.getInstance();
                                            subject.clickItem(activty_type, squarePosition, squareInfo);
                                        }
                                    }
                                } else {
                                    DialogNewActivity.actionStart(context, "删除失败");
                                }
                            }
                        });
                    }
                });
                PopupWindowUtil.getInstance().showPopwindow(context, holder1.comment_content, view);
                // Returning true marks the long press as handled, so no plain click follows it.
                return true;
            }
        });
        return convertView;
    }


}
