/*
 * Lists the replies of one comment inside a row of the parent comment list, with a check image per
 * reply for multi-selection. Reply state uses the same scheme: 0 unselected, 1 selected, 2
 * disabled. It is stored in a map the parent passes in and shares across all its nested adapters,
 * while selected replies go into the application-wide listSelectSquareCommentChild. The parent
 * builds this adapter in its getView, later re-points it with setDatas, and calls
 * selectAllComments when the parent comment is selected. Because the list and map are shared,
 * clearing or checking here can involve replies of other comments.
 */
package cc.xwg.space.ui.square;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.util.DateUtil;

import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 空间评论列表适配器
 */
public class SquareDeleteCommentChildAdapter extends BaseAdapter{

	Context context;
	private ArrayList<SquareCommentBean> child;
	private int squarePosition;
	String commentId;
	String square_item_id;
	/**
	 * This new map is replaced by the one passed to the constructor and to setDatas, so writes
	 * land in the parent's shared reply map.
	 */
	public Map<String, Integer> mapCheckStatus = new HashMap<>();
	//选择状态 0 表示未选中 1 表示选中

	private int activity_type;
	private SquareInfo squareInfo;
	private SquareCommentBean commentInfo;



	/**
	 * 构造方法传进来值
	 * 
	 * @param context
	 * @param list
	 */
	public SquareDeleteCommentChildAdapter(Context context,
									  ArrayList<SquareCommentBean> list, String id, String square_item_id, int squarePosition, int activity_type, SquareInfo squareInfo,SquareCommentBean commentInfo,
									  Map<String, Integer> mapCheckStatus_list) {
		super();
		this.context = context;
		this.child = list;
		this.commentId = id;
		this.square_item_id = square_item_id;
		this.squarePosition = squarePosition;
		this.activity_type = activity_type;
		this.squareInfo = squareInfo;
		this.commentInfo = commentInfo;
		// Keeps the caller's map by reference, so every state written here is visible to the
		// parent and to sibling adapters.
		this.mapCheckStatus = mapCheckStatus_list;

	}

	/**
	 * 刷新列表
	 *
	 * @param list
	 */
	public void setDatas(ArrayList<SquareCommentBean> list, String id, String square_item_id, int squarePosition, int activity_type, SquareInfo squareInfo,SquareCommentBean commentInfo,Map<String, Integer> mapCheckStatus_list) {
		// Only swaps data; the parent's getView calls notifyDataSetChanged right after.
		this.child = list;
		this.commentId = id;
		this.square_item_id = square_item_id;
		this.squarePosition = squarePosition;
		this.activity_type = activity_type;
		this.squareInfo = squareInfo;
		this.commentInfo = commentInfo;
		this.mapCheckStatus = mapCheckStatus_list;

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

		// Recycled rows reuse their ViewHolder, so each view below is set again for the new reply.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.item_square_comment_child_delete, null);

			holder = new ViewHolder();

			holder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);

			holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);

			holder.comment_content = (EmojiconTextView) convertView.findViewById(R.id.comment_content);

			holder.at_comment_name = (TextView) convertView.findViewById(R.id.at_comment_name);

			holder.at_layout = convertView.findViewById(R.id.at_layout);

			holder.at_comment_time = (TextView) convertView.findViewById(R.id.at_comment_time);

			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			//保存该变量到缓存区
			convertView.setTag(holder);
		} else {
			//取出保存在缓存区的变量
			holder = (ViewHolder) convertView.getTag();
		}
		// Position comes from the nested ListView and stays below getCount, which equals
		// child.size().
		final SquareCommentBean bean = child.get(position);

		// Both branches hide the reply-target layout and prefix the content with a fixed label;
		// the else branch also fills views that stay hidden.
		if (!TextUtils.isEmpty(bean.getUser_name())) {

			holder.at_layout.setVisibility(View.GONE);

			holder.comment_time.setText(DateUtil.getTimeStr(bean.getTime()));

			holder.comment_name.setText(bean.getUser_name() + "：");

			holder.comment_content.setText("回复:"+bean.getContent());

		}else {
			holder.at_layout.setVisibility(View.GONE);
			holder.comment_time.setText(DateUtil.getTimeStr(bean.getTime()));
			holder.comment_name.setText("");
			holder.comment_content.setText("回复:"+bean.getContent());

			holder.at_comment_name.setText(bean.getUser_name());

			holder.at_comment_time.setText(bean.getTime());

		}



		final ViewHolder viewHolder = holder;

			// State 2 draws a checked, disabled image. Writing the state back gives first-seen ids
			// an explicit 0 in the shared map.
			switch (isCommentSelected(bean)) {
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
					break;
				case 2:
					viewHolder.ivCheck.setImageResource(R.drawable.ck_t_9);
					holder.ivCheck.setVisibility(View.VISIBLE);

					mapCheckStatus.put(bean.getComment_id(), 2);
					viewHolder.ivCheck.setEnabled(false);
					break;
				default:
					break;
			}

		//设置点击评论选择状态

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole row takes the click; for a reply at state 2, selectComment changes
				// nothing but the redraw.
				selectComment(bean);
			}
		});


		return convertView;

}

	/**
	 * Cached views of one reply row, kept in the row's tag.
	 */
	static class ViewHolder {
		TextView comment_name, comment_time, at_comment_name, at_comment_time;

		EmojiconTextView comment_content;

		View at_layout;
		ImageView ivCheck;
	}



	//判断是否选中
	public int isCommentSelected(SquareCommentBean comment) {
		try {
			// A missing id unboxes null and throws NullPointerException, which is caught and
			// returned as 0.
			return mapCheckStatus.get(comment.getComment_id());
		}catch (Exception e)
		{
			return  0;
		}
	}

	public ArrayList<SquareCommentBean> getSelectComments()
	{
		// Lazily creates the application-wide list so it is never returned as null. It holds
		// selected replies of every comment, not just this adapter's.
		if (SpaceApplication.getInstance().listSelectSquareCommentChild == null) {
			SpaceApplication.getInstance().listSelectSquareCommentChild = new ArrayList<>();
		}
		return SpaceApplication.getInstance().listSelectSquareCommentChild;
	}

	public void addComment(SquareCommentBean data) {
		if (SpaceApplication.getInstance().listSelectSquareCommentChild == null) {
			SpaceApplication.getInstance().listSelectSquareCommentChild = new ArrayList<>();
		}
		// Skips a reply already present by equals.
		if (!SpaceApplication.getInstance().listSelectSquareCommentChild.contains(data)) {
			SpaceApplication.getInstance().listSelectSquareCommentChild.add(data);
		}
	}

	//select
	public void selectComment(SquareCommentBean data) {
		if (SpaceApplication.getInstance().listSelectSquareCommentChild == null) {
			SpaceApplication.getInstance().listSelectSquareCommentChild = new ArrayList<>();
		}

		// Toggles 0 to 1 and 1 to 0, adding the reply to or removing it from the shared list; 2 is
		// left as is.
		switch (isCommentSelected(data)) {
			case 0:
				SpaceApplication.getInstance().listSelectSquareCommentChild.add(data);
				mapCheckStatus.put(data.getComment_id(),1);
				break;
			case 1:
				SpaceApplication.getInstance().listSelectSquareCommentChild.remove(data);
				mapCheckStatus.put(data.getComment_id(),0);
				break;
			default:
				break;
		}
		notifyDataSetChanged();
	}

	public void clearSelectComments() {
		if (SpaceApplication.getInstance().listSelectSquareCommentChild == null) {
			SpaceApplication.getInstance().listSelectSquareCommentChild = new ArrayList<>();
		}
		// Clears selected replies of all comments, since the list is shared; the map's states are
		// left unchanged.
		SpaceApplication.getInstance().listSelectSquareCommentChild.clear();
	}

	public void selectAllComments() {
		if (SpaceApplication.getInstance().listSelectSquareCommentChild == null) {
			SpaceApplication.getInstance().listSelectSquareCommentChild = new ArrayList<>();
		}

		// Only replies at 0 are added, so repeated calls from the parent's getView add nothing
		// twice and disabled replies are skipped. Example: states 0, 1, 2 become 1, 1, 2 with one
		// new list entry.
		if (child != null && child.size() > 0) {
			for (SquareCommentBean bean : child) {
				int status = isCommentSelected(bean);
				if (status == 0) {
					SpaceApplication.getInstance().listSelectSquareCommentChild.add(bean);
					this.mapCheckStatus.put(bean.getComment_id(),1);
				}
			}

			this.notifyDataSetChanged();
		}
	}

	/**
	 * The shared list holds replies from every comment, so this checks that it contains every
	 * reply of this comment.
	 */
	public boolean isSelectAll()
	{
		// An empty selection or an empty reply list gives false, even though containsAll on an
		// empty collection would be true.
		if (SpaceApplication.getInstance().listSelectSquareCommentChild != null && SpaceApplication.getInstance().listSelectSquareCommentChild.size()>0
				&& child != null && child.size()>0 && SpaceApplication.getInstance().listSelectSquareCommentChild.containsAll(child)) {
			return  true;
		}else {
			return  false;
		}
	}

	public void cancelSelectAllComments() {
		if (SpaceApplication.getInstance().listSelectSquareCommentChild == null) {
			SpaceApplication.getInstance().listSelectSquareCommentChild = new ArrayList<>();
		}

		if (child != null && child.size() > 0) {
			for (SquareCommentBean bean : child) {
				int status = isCommentSelected(bean);
				// Only replies at 1 are cleared; those at 2 keep their state.
				if (status == 1) {
					SpaceApplication.getInstance().listSelectSquareCommentChild.remove(bean);
					mapCheckStatus.put(bean.getComment_id(),0);
				}
			}

			this.notifyDataSetChanged();
		}
	}

}
