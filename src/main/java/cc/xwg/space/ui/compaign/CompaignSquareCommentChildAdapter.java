/*
 * Adapter for the list of reply comments under one parent comment of a campaign square item. Each
 * row shows the reply's time, name and content prefixed with "回复:". A long press opens a popup
 * with reply, cancel and delete actions. A successful delete removes the reply from the list this
 * adapter shares with its caller and stores that list back into the parent comment and the square
 * item's comment list. It then tells CompaignSquareUserSubject, by activity_type and
 * squarePosition, that the item changed.
 */
package cc.xwg.space.ui.compaign;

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
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CompaignSquareUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

//子评论列表
public class CompaignSquareCommentChildAdapter extends BaseAdapter {


    Context context;
    /**
     * This is the caller's own list object, not a copy, so a removal after a delete also changes
     * the caller's view of the replies.
     */
    ArrayList<CompaignSquareCommentBean> child;
    /**
     * Passed to the comment screen as the "id" extra when the user chooses to reply.
     */
    String commentId;
    String square_item_id;
    /**
     * Together with activity_type, this identifies the square item that observers refresh after a
     * delete.
     */
    private int squarePosition;
    private int activity_type;
    /**
     * The square item is edited in place after a delete: its matching comment gets the new reply
     * list and its comment count is reset.
     */
    private CompaignSquareInfo squareInfo;
    /**
     * The parent comment whose children_list is replaced with the shortened reply list.
     */
    private CompaignSquareCommentBean commentInfo;

    public CompaignSquareCommentChildAdapter(Context context, ArrayList<CompaignSquareCommentBean> child, String commentId, String square_item_id, int squarePosition, int activity_type, CompaignSquareInfo squareInfo, CompaignSquareCommentBean mData) {
        super();
        this.context = context;
        this.child = child;
        this.commentId = commentId;
        this.square_item_id = square_item_id;
        this.squarePosition = squarePosition;
        this.activity_type = activity_type;
        this.squareInfo = squareInfo;
        this.commentInfo = mData;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0, so the list view shows no rows.
        if (child != null && child.size() > 0) {
            return child.size();
        }
        return 0;
    }

    @Override
    public CompaignSquareCommentBean getItem(int i) {
        // Returns null only for a null or empty list; an out-of-range index still throws from
        // ArrayList.get.
        if (child != null && child.size() > 0) {
            return child.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id, so ids are not stable across removals.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // View holder pattern: a recycled row keeps its holder in the view tag, so findViewById
        // runs only when a row is first inflated.
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_square_comment_child, null);
            holder = new ViewHolder();
            holder.comment_name = (TextView) view.findViewById(R.id.comment_name);
            holder.comment_time = (TextView) view.findViewById(R.id.comment_time);
            holder.comment_content = (EmojiconTextView) view.findViewById(R.id.comment_content);
            holder.at_comment_name = (TextView) view.findViewById(R.id.at_comment_name);
            holder.at_layout = view.findViewById(R.id.at_layout);
            holder.at_comment_time = (TextView) view.findViewById(R.id.at_comment_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Reads straight from the list, so position must be inside it; getCount keeps this true
        // for the list view.
        final CompaignSquareCommentBean bean = child.get(position);

        // Rows with a user name show "name：", while rows without one get a blank name label. Both
        // kinds show the formatted time and hide at_layout.
        if (!TextUtils.isEmpty(bean.getUser_name())) {
            //子评论
            holder.at_layout.setVisibility(View.GONE);
            holder.comment_time.setText(DateUtil.getTimeStr(bean.getTime()));
            holder.comment_name.setText(bean.getUser_name() + "：");
            holder.comment_content.setText("回复:" + bean.getContent());
        } else {
            //引用评论
            holder.at_layout.setVisibility(View.GONE);
            holder.comment_time.setText(DateUtil.getTimeStr(bean.getTime()));
            holder.comment_name.setText("");
            holder.comment_content.setText("回复:" + bean.getContent());
            holder.at_comment_name.setText(bean.getUser_name());
            // Sets the raw time string, not the DateUtil-formatted one used in comment_time.
            holder.at_comment_time.setText(bean.getTime());
        }

        // The listener needs a final reference to capture, and holder is assigned in two branches.
        final ViewHolder finalHolder = holder;
        // Set again on every bind, so a recycled row always acts on its current position.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // The bean is captured when the long press happens. The success callback removes
                // it by object, not index, because the list may shift before the server answers.
                final CompaignSquareCommentBean commentChildInfo = child.get(position);
                View dialogView = null;

                dialogView = LayoutInflater.from(context).inflate(R.layout.alert_view_comment, null);
                dialogView.findViewById(R.id.tvComment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup is closed before any action, so it does not stay over the next
                        // screen.
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        // The comment screen receives the parent comment id, this reply's
                        // activity_item_id, and the square position, type and whole square item,
                        // so it can post under the same parent.
                        Intent intent = new Intent(context, CompaignCommentActivity.class);
                        intent.putExtra("operateType", "2");
                        intent.putExtra("id", commentId);
                        intent.putExtra("activity_item_id", bean.getActivity_item_id());
                        intent.putExtra("position", squarePosition);
                        intent.putExtra("activity_type", activity_type);
                        intent.putExtra("square_info_compaign", squareInfo);
                        context.startActivity(intent);
                    }
                });
                dialogView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                    }
                });
                dialogView.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();

                        // The id sent is read at click time from the current position.
                        CompaignSquareCommentBean compaignSquareCommentBean = child.get(position);
                        SpaceHttpRequest
                                .getInstance()
                                .deleteSquareCommentCompaign(
                                        context,
                                        SpaceApplication.getInstance().getLoginInfo().getUuid(),
                                        compaignSquareCommentBean.getComment_id(),
                                        new SpaceHttpHandler<BaseBean>(context) {
                                            @Override
                                            public void onGetDataSuccess(BaseBean bean) {
                                                // Only a non-null response with status 0 counts as
                                                // success; anything else shows the failure dialog.
                                                if (bean != null && bean.getStatus() == 0) {
                                                    SpaceUtils
                                                            .showToast(context, "删除成功");
                                                    //删除后手动刷新最新评论列表
                                                    child.remove(commentChildInfo);
                                                    // Syncing the square item is skipped unless both it
                                                    // and the parent comment exist and the square has at
                                                    // least one comment.
                                                    if (squareInfo != null && commentInfo != null) {
                                                        if (squareInfo.getComment_list() != null && squareInfo.getComment_list().size() > 0) {

                                                            // The parent receives the same list object this
                                                            // adapter uses.
                                                            commentInfo.setChildren_list(child);

                                                            //需要跟新的微博item
                                                            ArrayList<CompaignSquareCommentBean> comment_list = squareInfo.getComment_list();
                                                            // Finds the parent in the square's list by
                                                            // comment_id, requiring both ids to be non-empty.
                                                            // Only the first match is updated.
                                                            for (int i = 0; i < comment_list.size(); i++) {
                                                                CompaignSquareCommentBean compaignSquareCommentBean = comment_list.get(i);
                                                                if (compaignSquareCommentBean != null) {
                                                                    if (!StringUtil.isEmpty(compaignSquareCommentBean.getComment_id())
                                                                            && !StringUtils.isEmpty(commentInfo.getComment_id())
                                                                            && compaignSquareCommentBean.getComment_id().equals(commentInfo.getComment_id())) {
                                                                        compaignSquareCommentBean.setChildren_list(child);
                                                                        comment_list.set(i, compaignSquareCommentBean);
                                                                        break;
                                                                    }
                                                                }
                                                            }

                                                            // The count is the number of top-level comments, not
                                                            // replies. For example, 3 parents holding 5 replies
                                                            // give 3, and the delete does not change it.
                                                            int comment_count = comment_list.size();
                                                            squareInfo.setComment_count(comment_count);

                                                            squareInfo.setComment_list(comment_list);
                                                            // Observers get the updated square item at its
                                                            // position so other lists can redraw it.
                                                            CompaignSquareUserSubject.getInstance().clickItem(activity_type, squarePosition, squareInfo);
                                                        }
                                                    }

                                                } else {
                                                    DialogNewActivity.actionStart(context, "删除失败");
                                                }
                                            }
                                        }
                                );
                    }
                });

                // The popup is anchored to this row's content text.
                PopupWindowUtil.getInstance().showPopwindow(context, finalHolder.comment_content, dialogView);
                // Returning true consumes the long press, so no normal click fires after it.
                return true;
            }
        });

        return view;
    }

    /**
     * Caches the row's views. It is static so it holds no reference to the adapter.
     */
    static class ViewHolder {
        TextView comment_name;
        TextView comment_time;
        EmojiconTextView comment_content;
        TextView at_comment_name;
        View at_layout;
        TextView at_comment_time;
    }
}
