/*
 * Lists the top-level comments of a post in a ListView for multi-selection. Each row shows a check
 * image and a nested ListView of the comment's replies, driven by a
 * SquareDeleteCommentChildAdapter. Each comment's state lives in mapCheckStatus, keyed by comment
 * id: 0 is unselected, 1 is selected and 2 is shown checked but disabled. Selected comments
 * collect in listSelectComment. Reply state is kept in mapCheckStatusChild, which getView hands to
 * every nested adapter, and in the application-wide listSelectSquareCommentChild. Selecting a
 * comment selects all its replies and deselecting it clears them, so the two levels stay in step.
 */
package cc.xwg.space.ui.square;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.ui.contact.ICommentViewNew;
import cc.xwg.space.util.DateUtil;

import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 空间评论列表适配器
 */
public class SquareDeleteCommentAdapter extends BaseAdapter{

	Context context;
	/**
	 * Comments currently shown; null or empty makes getCount return 0, and setDataList replaces
	 * it.
	 */
	private ArrayList<SquareCommentBean> child;
	String id_2;
	private int squarePosition;
	private ArrayList<SquareCommentBean> listSelectComment;
	private ICommentViewNew iCommentViewNew;
	/**
	 * Per-comment state keyed by comment id; an id with no entry reads as 0 through
	 * isCommentSelected. The map declared below it, mapCheckStatusChild, is the one object passed
	 * to every nested reply adapter, so reply states of all comments share it.
	 */
	public Map<String, Integer> mapCheckStatus = new HashMap<>();
	//选择状态 0 表示未选中 1 表示选中
	public Map<String, Integer> mapCheckStatusChild = new HashMap<>();

	private int activty_type;
	private SquareInfo squareInfo;


	/**
	 * With this constructor child stays null, so the list shows nothing until setDataList supplies
	 * data.
	 */
	public SquareDeleteCommentAdapter(Activity context) {
		super();
		this.context = context;
	}

	/**
	 * 构造方法传进来值
	 * 
	 * @param context
	 * @param list
	 */
	public SquareDeleteCommentAdapter(Context context,
									  ArrayList<SquareCommentBean> list, String id, int squarePosition,int activty_type,SquareInfo squareInfo) {
		super();
		this.context = context;
		this.child = list;
		this.id_2 = id;
		this.squarePosition = squarePosition;
		this.activty_type = activty_type;
		this.squareInfo = squareInfo;

	}

	/**
	 * 刷新列表
	 *
	 * @param list
	 */
	public void setDataList(ArrayList<SquareCommentBean> list) {
		// Does not call notifyDataSetChanged; the caller must do so for the ListView to redraw.
		this.child = list;
	}

	/**
	 * 返回列表条数
	 * 
	 * @return
	 */
	@Override
	public int getCount() {
		return (child != null && child.size() > 0) ? child.size() : 0;
	}

	/**
	 * 根据位置返回内容
	 */
	@Override
	public SquareCommentBean getItem(int position) {
		// Returns null for a null or empty list; otherwise an out-of-range position throws from
		// ArrayList.get.
		return (child != null && child.size() > 0) ? child.get(position) : null;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 返回条目的视图
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// A recycled row reuses its ViewHolder, including the nested ListView and its adapter, so
		// every view below is set again for the new comment.
		if (convertView == null) {

			// Inflating with a null root means the layout_* attributes on the item's root view
			// have no parent to apply against.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_square_comment_delete, null);

			holder = new ViewHolder();

			holder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);

			holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);

			holder.comment_content = (EmojiconTextView) convertView.findViewById(R.id.comment_content);

			holder.at_comment_name = (TextView) convertView.findViewById(R.id.at_comment_name);

			holder.at_layout = convertView.findViewById(R.id.at_layout);

			holder.at_comment_time = (TextView) convertView.findViewById(R.id.at_comment_time);

			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.listview_comment = (ListView) convertView.findViewById(R.id.listview_comment);
			//保存该变量到缓存区
			convertView.setTag(holder);
		} else {
			//取出保存在缓存区的变量
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is printed, and the row is returned as far as it was filled.
		try {
			final SquareCommentBean bean = child.get(position);

			// Both branches hide the reply-target layout; the else branch also fills
			// at_comment_name and at_comment_time, which stay hidden.
			if (!TextUtils.isEmpty(bean.getUser_name())) {

				holder.at_layout.setVisibility(View.GONE);

				holder.comment_time.setText(DateUtil.getTimeStr(bean.getTime()));

				holder.comment_name.setText(bean.getUser_name() + "：");

				holder.comment_content.setText(bean.getContent());

			}else {
				holder.at_layout.setVisibility(View.GONE);
				holder.comment_time.setText(DateUtil.getTimeStr(bean.getTime()));
				holder.comment_name.setText("");
				holder.comment_content.setText(bean.getContent());

				holder.at_comment_name.setText(bean.getUser_name());

				holder.at_comment_time.setText(bean.getTime());

			}

				//设置子评论数据
			if(bean != null && bean.getChildren_list() != null && bean.getChildren_list().size()>0)
			{
				// On a recycled row the nested ListView already holds an adapter. It is re-pointed
				// at this comment's replies with setDatas instead of being rebuilt, and the same
				// mapCheckStatusChild is passed either way.
				SquareDeleteCommentChildAdapter adapter = (SquareDeleteCommentChildAdapter) holder.listview_comment.getAdapter();
				if (adapter == null) {
					SquareDeleteCommentChildAdapter adapter_child = new SquareDeleteCommentChildAdapter(context, bean.getChildren_list(),
							bean.getComment_id(), bean.getSquare_item_id(), squarePosition, activty_type,squareInfo,bean,mapCheckStatusChild);
					holder.listview_comment.setAdapter(adapter_child);
				} else {
					adapter.setDatas(bean.getChildren_list(), bean.getComment_id(), bean.getSquare_item_id(), squarePosition, activty_type,squareInfo,bean,mapCheckStatusChild);
					adapter.notifyDataSetChanged();
				}
				holder.listview_comment.setVisibility(View.VISIBLE);
			}else
			{
				holder.listview_comment.setVisibility(View.GONE);
			}

			final ViewHolder viewHolder = holder;

			// Writing the drawn state back into mapCheckStatus gives an explicit 0 to ids seen for
			// the first time.
			int status = isCommentSelected(bean);

			switch (status) {
				case 0:
					viewHolder.ivCheck.setImageResource(R.drawable.check_f_5);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(bean.getComment_id(), 0);
					viewHolder.ivCheck.setEnabled(true);
					break;
				case 1:
					viewHolder.ivCheck.setImageResource(R.drawable.ck_t_6);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(bean.getComment_id(), 1);
					viewHolder.ivCheck.setEnabled(true);
					// A selected comment reselects its replies on every bind. The child's
					// selectAllComments only adds replies still at 0, so repeated binds add
					// nothing twice to the shared list.
					SquareDeleteCommentChildAdapter adapter = (SquareDeleteCommentChildAdapter) holder.listview_comment.getAdapter();
					if (adapter != null) {
						adapter.selectAllComments();
						adapter.notifyDataSetChanged();
					}
					break;
				case 2:
					viewHolder.ivCheck.setImageResource(R.drawable.ck_t_9);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(bean.getComment_id(), 2);
					// State 2 disables the check image, but the row click still reaches
					// selectComment, which leaves state 2 unchanged.
					viewHolder.ivCheck.setEnabled(false);
					break;
				default:
					break;
			}

			//设置点击评论选择状态

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// viewHolder is captured so the click can reach this row's nested reply
					// adapter.
					selectComment(bean,viewHolder);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;

}

	/**
	 * Cached views of one row, stored in the row's tag so findViewById runs only when the row is
	 * first inflated.
	 */
	static class ViewHolder {
		TextView comment_name, comment_time, at_comment_name, at_comment_time;

		EmojiconTextView comment_content;

		View at_layout;
		ListView listview_comment;
		ImageView ivCheck;
	}



	//判断是否选中
	public int isCommentSelected(SquareCommentBean comment) {
		try {
			// Unboxing a missing entry throws NullPointerException, which is caught and reported
			// as 0; a null comment also yields 0.
			return mapCheckStatus.get(comment.getComment_id());
		}catch (Exception e)
		{
			return  0;
		}
	}

	public ArrayList<SquareCommentBean> getSelectComments()
	{
		// Created lazily so callers never receive null.
		if (listSelectComment == null) {
			listSelectComment = new ArrayList<>();
		}
		return listSelectComment;
	}

	public ArrayList<SquareCommentBean> getSelectCommentChilds()
	{
		// Reply selections live on the application object, so this adapter and all nested adapters
		// read the same list.
		if (SpaceApplication.getInstance().listSelectSquareCommentChild == null) {
			SpaceApplication.getInstance().listSelectSquareCommentChild = new ArrayList<>();
		}
		return SpaceApplication.getInstance().listSelectSquareCommentChild;
	}

	public void addComment(SquareCommentBean data) {
		if (listSelectComment == null) {
			listSelectComment = new ArrayList<>();
		}
		// Skips a comment already present by equals; selectComment and selectAllComments add
		// without this check.
		if (!listSelectComment.contains(data)) {
			listSelectComment.add(data);
		}
	}

	//select
	public void selectComment(SquareCommentBean data,ViewHolder holder) {
		if (listSelectComment == null) {
			listSelectComment = new ArrayList<>();
		}

		// Toggle: 0 becomes 1 and selects all replies in the row's nested adapter. 1 becomes 0 and
		// removes its replies from the shared selection. 2 and any other value change nothing. The
		// redraw runs in every case.
		int status = isCommentSelected(data);
		switch (status) {
			case 0:
				listSelectComment.add(data);
				mapCheckStatus.put(data.getComment_id(),1);
				SquareDeleteCommentChildAdapter adapter = (SquareDeleteCommentChildAdapter) holder.listview_comment.getAdapter();
				if (adapter != null) {
					adapter.selectAllComments();
					adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				listSelectComment.remove(data);
				mapCheckStatus.put(data.getComment_id(),0);
				cancelSelectChildComments(data);
				break;
			default:
				break;
		}
		notifyDataSetChanged();
	}

	public void clearSelectComments() {
		if (listSelectComment == null) {
			listSelectComment = new ArrayList<>();
		}
		// Empties only the list; mapCheckStatus keeps its states, so rows are still drawn from the
		// map.
		listSelectComment.clear();
	}

	public void selectAllComments() {
		if (listSelectComment == null) {
			listSelectComment = new ArrayList<>();
		}

		// Only comments at 0 are added, so disabled (2) and already selected ones are skipped.
		// Replies are not touched here; a row selects its replies when getView rebinds it with
		// state 1.
		if (child != null && child.size() > 0) {
			for (SquareCommentBean bean : child) {
				int status = isCommentSelected(bean);
				if (status == 0) {
					listSelectComment.add(bean);
					this.mapCheckStatus.put(bean.getComment_id(),1);
				}
			}

			this.notifyDataSetChanged();
		}
	}

	public boolean isSelectAll()
	{
		// Compares counts only: with 3 comments and 3 selected entries it returns true. An empty
		// selection or an empty list gives false.
		if (listSelectComment != null && listSelectComment.size()>0
				&& child != null && child.size()>0 && listSelectComment.size() == child.size()) {
			return  true;
		}else {
			return  false;
		}
	}

	/**
	 * Sets every reply of the comment to 0 in the shared child map and drops it from the shared
	 * list, whatever its previous state.
	 */
	private void cancelSelectChildComments(SquareCommentBean data) {
		if (data.getChildren_list() == null) {
			return;
		}
		for (SquareCommentBean c : data.getChildren_list()) {
			getSelectCommentChilds().remove(c);
			mapCheckStatusChild.put(c.getComment_id(), 0);
		}
	}

	public void cancelSelectAllComments() {
		if (listSelectComment == null) {
			listSelectComment = new ArrayList<>();
		}

		if (child != null && child.size() > 0) {
			for (SquareCommentBean bean : child) {
				// Only comments at 1 are cleared, together with their replies; disabled comments
				// keep state 2.
				int status = isCommentSelected(bean);
				if (status == 1) {
					listSelectComment.remove(bean);
					mapCheckStatus.put(bean.getComment_id(),0);
					cancelSelectChildComments(bean);
				}
			}

			this.notifyDataSetChanged();
		}
	}
}
