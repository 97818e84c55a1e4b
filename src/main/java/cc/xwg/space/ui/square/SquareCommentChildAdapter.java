/*
 * Backs a list of reply comments under one parent comment on a square item. Each row shows the
 * replier's name, a time formatted by DateUtil and the reply text, and a long press opens a popup
 * with reply, cancel and delete actions. Reply starts CommentActivity with the parent comment id,
 * the square item id and the row position. Delete calls the server; on a success status it removes
 * the reply from the list the caller passed in (the adapter holds that same object), copies the
 * shrunken list into the matching parent comment inside squareInfo, and hands squareInfo to
 * SquareUserSubject.
 */
package cc.xwg.space.ui.square;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.SquareUserSubject;
import cc.xwg.space.ui.detail.CommentActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

public class SquareCommentChildAdapter extends BaseAdapter {
    /**
     * Holds a row's views and is stored in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder {
        TextView comment_name, comment_time;
        EmojiconTextView comment_content;
        View at_layout;
        TextView at_comment_name, at_comment_time;
    }

    Context context;
    /**
     * Replies shown by this adapter; a successful delete removes entries from this very list, so
     * the caller's list shrinks too.
     */
    ArrayList<SquareCommentBean> child;


    /**
     * Parent comment id, sent to CommentActivity as the id extra when replying.
     */
    String commentId;
    String square_item_id;

    private int squarePosition;//父页面点击的位置
    private int activity_type;//tab页面类型
    private SquareInfo squareInfo;//item信息
    /**
     * After a delete, the parent comment's children list is set to the shrunken list, and its id
     * is the one matched in squareInfo's comment list.
     */
    private SquareCommentBean commentInfo;//评论的信息

    public SquareCommentChildAdapter(Context context, ArrayList<SquareCommentBean> child, String commentId, String square_item_id,
                                     int squarePosition, int activity_type, SquareInfo squareInfo, SquareCommentBean commentInfo) {
        this.context = context;
        this.child = child;
        this.commentId = commentId;
        this.square_item_id = square_item_id;
        this.squarePosition = squarePosition;
        this.activity_type = activity_type;
        this.squareInfo = squareInfo;
        this.commentInfo = commentInfo;
    }

    @Override
    public int getCount() {
        // A null or empty list both count as zero rows, so the list view never asks for a row and
        // getView can use child without a null check.
        if (child != null && child.size() > 0) {
            return child.size();
        } else {
            return 0;
        }
    }

    @Override
    public SquareCommentBean getItem(int position) {
        // Returns null only when the list is null or empty; for a non-empty list, an out-of-range
        // position still throws from ArrayList.get.
        if (child != null && child.size() > 0) {
            return child.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift after a delete: the row after a removed
        // reply takes over its id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_square_comment_child, null);
            viewHolder = new ViewHolder();
            viewHolder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
            viewHolder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
            viewHolder.comment_content = (EmojiconTextView) convertView.findViewById(R.id.comment_content);
            viewHolder.at_comment_name = (TextView) convertView.findViewById(R.id.at_comment_name);
            viewHolder.at_layout = convertView.findViewById(R.id.at_layout);
            viewHolder.at_comment_time = (TextView) convertView.findViewById(R.id.at_comment_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SquareCommentBean comment = child.get(position);
        // A non-empty user name gets a full-width colon after it; for example, user name abc and
        // content hi show as abc： and 回复:hi.
        if (!TextUtils.isEmpty(comment.getUser_name())) {
            viewHolder.at_layout.setVisibility(View.GONE);
            viewHolder.comment_time.setText(DateUtil.getTimeStr(comment.getTime()));
            viewHolder.comment_name.setText(comment.getUser_name() + "：");
            viewHolder.comment_content.setText("回复:"+comment.getContent());
        } else {
            // A null or empty user name clears the name label so a recycled row does not keep the
            // previous reply's name; at_layout stays hidden in both branches.
            viewHolder.at_layout.setVisibility(View.GONE);
            viewHolder.comment_time.setText(DateUtil.getTimeStr(comment.getTime()));
            viewHolder.comment_name.setText("");
            viewHolder.comment_content.setText("回复:"+comment.getContent());
            viewHolder.at_comment_name.setText(comment.getUser_name());
            viewHolder.at_comment_time.setText(comment.getTime());
        }

        final ViewHolder holder = viewHolder;
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The reply is read when the long press happens and kept as info, the object
                // removed from the list after a successful delete.
                final SquareCommentBean info = child.get(position);
                View view = LayoutInflater.from(context).inflate(R.layout.alert_view_comment, null);
                view.findViewById(R.id.tvComment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every popup action first dismisses the popup held by the PopupWindowUtil
                        // singleton.
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("operateType", "2");
                        intent.putExtra("id", commentId);
                        intent.putExtra("square_item_id", square_item_id);
                        intent.putExtra("position", position);//被点击Item的位置
                        intent.putExtra("activity_type", 1);
                        intent.putExtra("square_info", squareInfo);
                        context.startActivity(intent);
                    }
                });

                view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                    }
                });

                view.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        // The comment id sent to the server comes from the list at the captured
                        // position, and the logged-in user's uuid is sent with it.
                        final SquareCommentBean comment = child.get(position);
                        SpaceHttpRequest.getInstance().deleteSquareComment(context, SpaceApplication.getInstance().getLoginInfo().getUuid(), comment.getComment_id(), new SpaceHttpHandler<BaseBean>(context) {

                            @Override
                            public void onGetDataSuccess(BaseBean respData) {
                                // Only a non-null response with status 0 counts as success; any
                                // other status shows the 删除失败 dialog and leaves the list
                                // untouched.
                                if (respData != null && respData.getStatus() == 0) {
                                    SpaceUtils.showToast(context, "删除成功");
                                    child.remove(info);
                                    SquareCommentChildAdapter.this.notifyDataSetChanged();
                                    // Syncing into squareInfo needs squareInfo, commentInfo and a
                                    // non-empty comment list; otherwise only this adapter's rows
                                    // change.
                                    if (squareInfo != null && commentInfo != null && squareInfo.getComment_list() != null
                                            && squareInfo.getComment_list().size() > 0) {
                                        commentInfo.setChildren_list(child);
                                        ArrayList<SquareCommentBean> list = squareInfo.getComment_list();
                                        // Finds the first top-level comment whose non-empty id
                                        // equals the parent comment's id, gives it the shrunken
                                        // reply list and stops; if none matches, only commentInfo
                                        // gets the new list.
                                        for (int i = 0; i < list.size(); i++) {
                                            SquareCommentBean bean = list.get(i);
                                            if (bean != null && !StringUtil.isEmpty(bean.getComment_id()) && !StringUtils.isEmpty(commentInfo.getComment_id())
                                                    && bean.getComment_id().equals(commentInfo.getComment_id())) {
                                                bean.setChildren_list(child);
                                                list.set(i, bean);
                                                break;
                                            }
                                        }
                                        // The count is the number of top-level comments in list,
                                        // which removing a reply does not change; with three
                                        // parent comments it stays 3.
                                        squareInfo.setComment_count(list.size());
                                        squareInfo.setComment_list(list);
                                        // Publishes the updated squareInfo with this tab type and
                                        // the item's position in the parent page.
                                        SquareUserSubject.getInstance().clickItem(activity_type,
                                                squarePosition, squareInfo);
                                    }
                                } else {
                                    DialogNewActivity.actionStart(context, "删除失败");
                                }
                            }

                        });
                    }
                });
                // The popup is anchored to this row's content text; returning true consumes the
                // long press so no regular click follows it.
                PopupWindowUtil.getInstance().showPopwindow(context, holder.comment_content, view);
                return true;
            }
        });

        return convertView;
    }

}
