/*
 * Binds a list of CommentChild replies to rows of item_activity_comment_child;
 * ActivityCommentAdapter uses it for each comment's inner list. Without an at-realname the content
 * is prefixed with "回复:". With one, the at section shows the realname and the raw creat_at text. A
 * long press opens the same popup layout as the parent adapter. There, reply calls
 * ActivityUserSubject.clickComment with id_2, type 2 and the reply's get_id(), while delete sends
 * the same deleteComment request and handles the result the same way.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommentChild;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ActivityUserSubject;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;

import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class ActivityCommentChildAdapter extends BaseAdapter {
	Context context;
	List<CommentChild> child;
	/**
	 * Passed unchanged to ActivityUserSubject.clickComment when the reply action is chosen.
	 */
	String id_2;

	public ActivityCommentChildAdapter(Context context,
			List<CommentChild> child, String id_2) {
		this.context = context;
		this.child = child;
		this.id_2 = id_2;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		return child != null && child.size() > 0 ? child.size() : 0;
	}

	@Override
	public CommentChild getItem(int position) {
		// Returns null only for a null or empty list; any other position goes straight to
		// List.get.
		return child != null && child.size() > 0 ? child.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the row's views in the row's tag; it is the same set as the parent adapter's holder,
	 * minus the inner ListView.
	 */
	static class ViewHolder {
		TextView comment_name;/** 评论人名称 */
		TextView comment_time;/** 评论时间 */
		EmojiconTextView comment_content;/** 评论内容 */
		TextView at_comment_name;/** 回复人名称 */
		TextView at_comment_time;/** 回复时间 */
		View at_layout;
	}

	/**
	 * Recycled rows must have every touched view reset; both branches set name, time and
	 * content.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_activity_comment_child, null);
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

			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		// Read directly from child, so the position must be one that getCount reported.
		final CommentChild bean = child.get(position);

		if(TextUtils.isEmpty(bean.getAt_realname())){
			viewHolder.at_layout.setVisibility(View.GONE);
			viewHolder.comment_time.setText(DateUtil.getTimeStr(bean.getPubtime()));
			viewHolder.comment_name.setText(bean.getName() + "：");
			// The "回复:" prefix is added only when there is no at-realname.
			viewHolder.comment_content.setText("回复:" + bean.getContent());
		}else{
			viewHolder.at_layout.setVisibility(View.VISIBLE);
			viewHolder.at_comment_name.setText(bean.getAt_realname());
			// creat_at is shown as stored, while pubtime goes through DateUtil.getTimeStr.
			viewHolder.at_comment_time.setText(bean.getCreat_at());
			viewHolder.comment_time.setText(DateUtil.getTimeStr(bean.getPubtime()));
			viewHolder.comment_name.setText(bean.getName() + "：");
			viewHolder.comment_content.setText(bean.getContent());
		}

		// Set again on every bind, so the captured position always matches the row's current item.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// Read at press time, so it is the item at this position when the popup opens.
				final CommentChild info = child.get(position);
				View mView = LayoutInflater.from(context).inflate(
						R.layout.alert_view_comment, null);
				mView.findViewById(R.id.tvComment).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Reply passes get_id(), while delete below passes getId(); these
								// are two separate getters on CommentChild.
								ActivityUserSubject.getInstance().clickComment(
										id_2, 2, info.get_id());
								PopupWindowUtil.getInstance()
										.dismissPopuWindow();
							}
						});
				mView.findViewById(R.id.tvCancel).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PopupWindowUtil.getInstance()
										.dismissPopuWindow();
							}
						});
				mView.findViewById(R.id.tvDel).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PopupWindowUtil.getInstance()
										.dismissPopuWindow();

								// Fetched again at click time, so delete uses the item at this
								// position at that moment.
								final CommentChild bean = child
										.get(position);
								SpaceHttpRequest.getInstance().deleteComment(context, SpaceApplication.getInstance().getLoginInfo().getUuid(), bean.getId(), new SpaceHttpHandler<BaseBean>(context) {
									@Override
									public void onGetDataSuccess(BaseBean bean) {
										// This parameter hides the outer bean; inside the handler,
										// bean is the server response.
										if(bean!=null&&bean.getStatus()==0){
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

				// Returning true consumes the long press, so no click follows it.
				PopupWindowUtil.getInstance().showPopwindow(context,
						viewHolder.comment_content, mView);
				return true;
			}
		});
		return convertView;
	}

}
