/*
 * Binds the top-level comments under one activity square item, one row per comment with its name,
 * relative time and text, and a nested reply list when the comment has replies. A long press on a
 * row opens a popup with reply, cancel and delete. Reply starts CompaignCommentActivity for that
 * comment. Delete calls the server and, on success, removes the comment from the list object the
 * caller passed in, then gives the owning CompaignSquareInfo the shorter list and count and hands
 * that item to CompaignSquareUserSubject.clickItem.
 */
package cc.xwg.space.ui.compaign;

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
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CompaignSquareUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;

import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;

/**
 * 话题（活动）广场条目下的一级评论列表，每行下面嵌套回复列表（CompaignSquareCommentChildAdapter）。
 * 与广场的 SquareCommentAdapter 相同，数据换成活动的 CompaignSquareCommentBean / CompaignSquareInfo。
 */
public class CompaignSquareCommentAdapter extends BaseAdapter {
    Context context;
    ArrayList<CompaignSquareCommentBean> child;
    /**
     * Not read by this class; replies and deletes take the item id from each comment bean instead.
     */
    String activity_item_id;
    private CompaignSquareInfo squareInfo;
    private int activity_type;
    /**
     * Position of the owning item in the square's list, passed unchanged to the reply screen, to
     * each nested reply adapter and to the subject after a delete.
     */
    private int squarePosition;

    public CompaignSquareCommentAdapter(Context context, ArrayList<CompaignSquareCommentBean> child, String activity_item_id,
                                        int position, int activity_type, CompaignSquareInfo squareInfo) {
        this.context = context;
        // Kept by reference, so a removal after a delete also changes the caller's list.
        this.child = child;
        this.activity_item_id = activity_item_id;
        this.squarePosition = position;
        this.activity_type = activity_type;
        this.squareInfo = squareInfo;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so getView is never asked for a row of a
        // missing list.
        return (child != null && child.size() > 0) ? child.size() : 0;
    }

    @Override
    public CompaignSquareCommentBean getItem(int position) {
        // Gives null when the list is empty; with a non-empty list, an out-of-range position
        // throws from ArrayList.get.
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
        // Reads the list directly, relying on the ListView to ask only for positions below
        // getCount.
        final CompaignSquareCommentBean bean = child.get(position);
        // Both branches hide the reply-target layout; the name is shown with a trailing colon only
        // when the bean has a user name, otherwise the name view is blanked so a recycled row
        // keeps no old name.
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
        // 回复列表
        if (bean.getChildren_list() != null && bean.getChildren_list().size() > 0) {
            CompaignSquareCommentChildAdapter childAdapter = new CompaignSquareCommentChildAdapter(context,
                    bean.getChildren_list(), bean.getComment_id(), bean.getActivity_item_id(), squarePosition,
                    activity_type, squareInfo, bean);
            holder.listview_comment.setAdapter(childAdapter);
            holder.listview_comment.setVisibility(View.VISIBLE);
        } else {
            holder.listview_comment.setVisibility(View.GONE);
        }
        // Set again on each bind so the listener's captured position matches the comment this row
        // now shows.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Looks up the bean again by position when the press happens, so the popup acts on
                // the comment at that index at that moment.
                final CompaignSquareCommentBean info = child.get(position);
                View view = LayoutInflater.from(context).inflate(R.layout.alert_view_comment, null);
                view.findViewById(R.id.tvComment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        // 回复这条评论
                        Intent intent = new Intent(context, CompaignCommentActivity.class);
                        // operateType "2" and the comment id tell CompaignCommentActivity that
                        // this is a reply to that comment; position, activity_type and squareInfo
                        // go along so that screen can refresh the same square item.
                        intent.putExtra("operateType", "2");
                        intent.putExtra("id", info.getComment_id());
                        intent.putExtra("activity_item_id", info.getActivity_item_id());
                        intent.putExtra("position", squarePosition);
                        intent.putExtra("activity_type", activity_type);
                        intent.putExtra("square_info_compaign", squareInfo);
                        context.startActivity(intent);
                    }
                });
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
                        // The delete is sent with the logged-in user's uuid and the comment id;
                        // the handler runs later, after the popup is closed.
                        SpaceHttpRequest.getInstance().deleteSquareCommentCompaign(context,
                                SpaceApplication.getInstance().getLoginInfo().getUuid(), info.getComment_id(),
                                new SpaceHttpHandler<BaseBean>(context) {
                                    @Override
                                    public void onGetDataSuccess(BaseBean data) {
                                        // Only a non-null response with status 0 counts as
                                        // deleted; anything else shows the failure message and
                                        // leaves the list unchanged.
                                        if (data != null && data.getStatus() == 0) {
                                            SpaceUtils.showToast(context, "删除成功");
                                            // ArrayList.remove(Object) drops the first entry equal
                                            // to the pressed bean; with 3 comments the list
                                            // shrinks to 2, and the notify call redraws the rows.
                                            child.remove(info);
                                            notifyDataSetChanged();
                                            // 更新条目的评论列表和数量，通知其它列表刷新这一条
                                            if (squareInfo != null && squareInfo.getComment_list() != null) {
                                                squareInfo.setComment_list(child);
                                                squareInfo.setComment_count(child.size());
                                                CompaignSquareUserSubject.getInstance().clickItem(activity_type, squarePosition, squareInfo);
                                            }
                                        } else {
                                            DialogNewActivity.actionStart(context, "删除失败");
                                        }
                                    }
                                });
                    }
                });
                // The popup is anchored to this row's comment text view.
                PopupWindowUtil.getInstance().showPopwindow(context, holder.comment_content, view);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        return convertView;
    }
}
