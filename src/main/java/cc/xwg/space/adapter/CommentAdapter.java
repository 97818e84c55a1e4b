/*
 * Binds a list of CommentChild replies to rows of name, formatted time and content, reusing
 * recycled rows through a tag-held ViewHolder. When a reply names a target user, the content is
 * prefixed with that user's name.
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
import cc.xwg.space.bean.CommentChild;
import cc.xwg.space.util.DateUtil;

import java.util.List;

/**
 * 内容详情页（DetailActivity）的评论列表：每行评论人、时间和内容；回复别人的评论显示"回复 某某："。
 */
public class CommentAdapter extends BaseAdapter {
	private Context context;
	private List<CommentChild> comments;

	public CommentAdapter(Context context, List<CommentChild> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list just shows nothing.
		return comments != null ? comments.size() : 0;
	}

	@Override
	public CommentChild getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, because the ListView adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
			holder = new ViewHolder();
			holder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
			holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
			holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
			// The holder kept in the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentChild bean = comments.get(position);
		holder.comment_name.setText(bean.getName());
		// pubtime goes through DateUtil.getTimeStr before display.
		holder.comment_time.setText(DateUtil.getTimeStr(bean.getPubtime()));
		// With no at_realname the plain content is shown. For example, at_realname "A" and content
		// "ok" give "回复 A：ok".
		if (TextUtils.isEmpty(bean.getAt_realname())) {
			holder.comment_content.setText(bean.getContent());
		} else {
			holder.comment_content.setText("回复 " + bean.getAt_realname() + "：" + bean.getContent());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView comment_name;
		TextView comment_time;
		TextView comment_content;
	}
}
