/*
 * Binds a list of CommentBean to rows of item_activity_comment. Each row shows the author, the
 * formatted publish time and the content, plus an "at" section when the comment carries an
 * at-realname. Replies under a comment (bean.getChild()) are drawn by a new
 * ActivityCommentChildAdapter that is set on the row's inner ListView and given id_2. A long press
 * opens a popup through PopupWindowUtil, anchored on the content view, offering three choices.
 * Reply starts CommentActivity with operateType "2". Cancel only closes the popup. Delete sends
 * SpaceHttpRequest.deleteComment with the logged-in user's uuid and, on status 0, shows a toast
 * and calls ShowUserSubject.refreshData().
 */
package cc.xwg.space.adapter;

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
import cc.xwg.space.bean.CommentBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.contact.ICommentViewNew;
import cc.xwg.space.ui.detail.CommentActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;

import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class ActivityCommentAdapter extends BaseAdapter {
	Context context;
	List<CommentBean> child;
	/**
	 * This adapter's own rows never read id_2; it is only passed on to each row's child adapter.
	 */
	String id_2;
	/**
	 * No method shown here assigns or reads this field.
	 */
	private ICommentViewNew iCommentViewNew;
	public ActivityCommentAdapter(Context context, List<CommentBean> child,
			String id_2) {
		this.context = context;
		this.child = child;
		this.id_2 = id_2;
	}

	/**
	 * Leaves child and id_2 null, so getCount returns 0 until setDataList supplies a list.
	 */
	public ActivityCommentAdapter(Activity context){
		this.context = context;
	}

	/**
	 * Swaps the backing list by reference and does not call notifyDataSetChanged; the caller must
	 * do that for the ListView to redraw.
	 */
	public void setDataList(List<CommentBean> list)
	{
		this.child = list;

	}
	@Override
	public int getCount() {
		// A null list and an empty list both give 0 rows.
		return child != null && child.size() > 0 ? child.size() : 0;
	}

	@Override
	public CommentBean getItem(int position) {
		// Returns null for a null or empty list; otherwise List.get is used directly, so an
		// out-of-range position throws.
		return child != null && child.size() > 0 ? child.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids only mean something for the list currently set.
		return position;
	}

	/**
	 * Holds the row's looked-up views and is stored in the row's tag, so a recycled row skips
	 * findViewById.
	 */
	static class ViewHolder {
		TextView comment_name;/** 评论人名称 */
		TextView comment_time;/** 评论时间 */
		EmojiconTextView comment_content;/** 评论内容 */
		TextView at_comment_name;/** 回复人名称*/
		TextView at_comment_time;/** 回复时间*/
		View at_layout;
		ListView listview_comment;/**回复列表**/
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A row is inflated only when no recycled view is passed in; otherwise the holder is taken
		// from the tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_activity_comment, null);
			viewHolder = new ViewHolder();
			viewHolder.comment_name = (TextView) convertView
					.findViewById(R.id.comment_name);

			viewHolder.comment_time = (TextView) convertView
					.findViewById(R.id.comment_time);

			viewHolder.comment_content = (EmojiconTextView) convertView
					.findViewById(R.id.comment_content);

			viewHolder.at_comment_name = (TextView) convertView
					.findViewById(R.id.at_comment_name);
			viewHolder.at_layout = convertView.findViewById(R.id.at_layout);

			viewHolder.at_comment_time = (TextView) convertView
					.findViewById(R.id.at_comment_time);
			viewHolder.listview_comment = (ListView) convertView
					.findViewById(R.id.listview_comment);

			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		// Reads child directly rather than through getItem, so binding relies on getCount having
		// reported this position.
		final CommentBean bean = child.get(position);
		// The plain comment fields are always filled; with an at-name the at-fields are set and
		// shown as well.
		if(TextUtils.isEmpty(bean.getAt_realname())){
			viewHolder.at_layout.setVisibility(View.GONE);
			viewHolder.comment_time.setText(DateUtil.getTimeStr(bean.getPubtime()));
			viewHolder.comment_name.setText(bean.getName() + "：");

			viewHolder.comment_content.setText(bean.getContent());
		}else{
			viewHolder.at_layout.setVisibility(View.VISIBLE);
			viewHolder.comment_time.setText(DateUtil.getTimeStr(bean.getPubtime()));
			viewHolder.comment_name.setText(bean.getName() + "：");
			viewHolder.comment_content.setText(bean.getContent());
			viewHolder.at_comment_name.setText(bean.getAt_realname());
			viewHolder.at_comment_time.setText(bean.getCreat_at());
		}
		// A new child adapter is built on every bind. With no replies, the inner list is only
		// hidden, and a recycled row keeps whatever adapter it had before.
		if(bean!=null&&bean.getChild()!=null&&bean.getChild().size()>0){
			ActivityCommentChildAdapter mAdapter = new ActivityCommentChildAdapter(
					context, bean.getChild(),id_2);
			viewHolder.listview_comment.setAdapter(mAdapter);
			viewHolder.listview_comment.setVisibility(View.VISIBLE);
		}else{
			viewHolder.listview_comment.setVisibility(View.GONE);
		}

		// The listener is set again on every bind, so a recycled row acts on the position it shows
		// now.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The bean is read again at press time, so it is whatever item sits at this
				// position when the press happens.
				final CommentBean bean = child.get(position);
				View mView = LayoutInflater.from(context).inflate(
						R.layout.alert_view_comment, null);
				mView.findViewById(R.id.tvComment).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PopupWindowUtil.getInstance().dismissPopuWindow();
								Intent intent = new Intent(context,CommentActivity.class);
								// The whole bean goes in as an extra, which the Intent putExtra
								// overloads allow only for Serializable or Parcelable types.
								intent.putExtra("operateType", "2");
								intent.putExtra("id", bean.getId());
								intent.putExtra("position", position);
								intent.putExtra("activity_info", bean);
								context.startActivity(intent);

							}
						});
				mView.findViewById(R.id.tvCancel).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PopupWindowUtil.getInstance().dismissPopuWindow();
							}
						});
				mView.findViewById(R.id.tvDel).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								PopupWindowUtil.getInstance().dismissPopuWindow();

								// The popup is closed before the request, and the uuid comes from
								// the login info held by SpaceApplication.
								SpaceHttpRequest.getInstance().deleteComment(context,SpaceApplication.getInstance().getLoginInfo().getUuid(), bean.getId(), new SpaceHttpHandler<BaseBean>(context) {
									@Override
									public void onGetDataSuccess(BaseBean baseBean) {
										// Only status 0 counts as success; a null response or any
										// other status opens DialogNewActivity with the failure
										// text.
										if(baseBean!=null&&baseBean.getStatus()==0){
											SpaceUtils.showToast(context, "删除成功");
											ShowUserSubject.getInstance().refreshData();
										}else{
											DialogNewActivity.actionStart(context,
													"删除失败");
										}
									}
								});
							}
						});

				// Returning true consumes the long press, so no plain click fires after it.
				PopupWindowUtil.getInstance().showPopwindow(context,
						viewHolder.comment_content, mView);
				return true;
			}
		});
		return convertView;
	}

}
