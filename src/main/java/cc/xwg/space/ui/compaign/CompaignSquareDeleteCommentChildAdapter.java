/*
 * Lists the replies under one top-level comment, each with a check icon, inside the nested
 * ListView of a row of CompaignSquareDeleteCommentAdapter. Reply statuses (0 unselected, 1
 * selected, 2 greyed) are read from and written to a map supplied by the parent, which is the same
 * instance for every row. Selected beans go into one list held on SpaceApplication and shared by
 * all instances. The parent creates this adapter once per row view and reloads it through setDatas
 * on recycling. It calls selectAllComments when the parent comment is selected; a click on a reply
 * toggles only that reply.
 */
package cc.xwg.space.ui.compaign;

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
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.util.DateUtil;

import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 广场消息单独评论adapter
 * 
 *
 */
public class CompaignSquareDeleteCommentChildAdapter extends BaseAdapter {

	Context context;
	private ArrayList<CompaignSquareCommentBean> child;
	String commentId;
	String square_item_id;
	private int squarePosition;
	private int activity_type;
	private CompaignSquareInfo squareInfo;
	/**
	 * The map created here is replaced by the caller's map in the constructor, so all writes go to
	 * the parent's shared map.
	 */
	public Map<String, Integer> mapCheckStatus = new HashMap<String, Integer>();
	private CompaignSquareCommentBean commentInfo;

	public CompaignSquareDeleteCommentChildAdapter(Context context,
			ArrayList<CompaignSquareCommentBean> child, String commentId, String square_item_id, int squarePosition, int activityType, CompaignSquareInfo squareInfo, CompaignSquareCommentBean commentInfo, Map<String, Integer> mapCheckStatus) {
		super();
		this.context = context;
		this.child = child;
		this.commentId = commentId;
		this.square_item_id = square_item_id;
		this.squarePosition = squarePosition;
		this.activity_type = activityType;
		this.squareInfo = squareInfo;
		this.commentInfo = commentInfo;
		this.mapCheckStatus = mapCheckStatus;
	}
	
	/**
	 * Does not notify; the parent calls notifyDataSetChanged right after this.
	 */
	public void setDatas(ArrayList<CompaignSquareCommentBean> child, String commentId, String square_item_id, int squarePosition, int activityType, CompaignSquareInfo squareInfo, CompaignSquareCommentBean commentInfo, Map<String, Integer> mapCheckStatus) {
		this.child = child;
		this.commentId = commentId;
		this.square_item_id = square_item_id;
		this.squarePosition = squarePosition;
		this.activity_type = activityType;
		this.squareInfo = squareInfo;
		this.commentInfo = commentInfo;
		this.mapCheckStatus = mapCheckStatus;
	}

	@Override
	public int getCount() {
		if(child != null && child.size() > 0) {
			return child.size();
		} else {
			return 0;
		}
	}

	@Override
	public CompaignSquareCommentBean getItem(int position) {
		if(child != null && child.size() > 0) {
			return child.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_square_comment_child_delete, null);
			holder = new ViewHolder();
			holder.comment_name = (TextView) convertView
					.findViewById(R.id.comment_name);
			holder.comment_time = (TextView) convertView
					.findViewById(R.id.comment_time);
			holder.comment_content = (EmojiconTextView) convertView
					.findViewById(R.id.comment_content);
			holder.at_comment_name = (TextView) convertView
					.findViewById(R.id.at_comment_name);
			holder.at_layout = convertView.findViewById(R.id.at_layout);
			holder.at_comment_time = (TextView) convertView
					.findViewById(R.id.at_comment_time);
			holder.ivCheck = (ImageView) convertView
					.findViewById(R.id.ivCheck);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Unlike the parent, binding has no try/catch, so an exception here leaves getView.
		final CompaignSquareCommentBean bean = child.get(position);
		// at_layout is hidden in both branches; replies differ from top-level rows by the "回复:"
		// prefix on the content.
		if (!TextUtils.isEmpty(bean.getUser_name())) {
			holder.at_layout.setVisibility(View.GONE);
			holder.comment_time.setText(DateUtil.getTimeStr(bean.getTime()));
			holder.comment_name.setText(bean.getUser_name() + "：");
			holder.comment_content.setText("回复:" + bean.getContent());
		} else {
			holder.at_layout.setVisibility(View.GONE);
			holder.comment_time.setText(DateUtil.getTimeStr(bean.getTime()));
			holder.comment_name.setText("");
			holder.comment_content.setText("回复:" + bean.getContent());
			holder.at_comment_name.setText(bean.getUser_name());
			holder.at_comment_time.setText(bean.getTime());
		}
		
		// Writing the status back gives each bound reply a map entry, 0 on first bind.
		int isSelect = isCommentSelected(bean);
		switch (isSelect) {
		case 0:
			holder.ivCheck.setImageResource(R.drawable.check_f_5);
			holder.ivCheck.setVisibility(View.VISIBLE);
			mapCheckStatus.put(bean.getComment_id(), 0);
			holder.ivCheck.setEnabled(true);
			break;
		case 1:
			holder.ivCheck.setImageResource(R.drawable.ck_t_6);
			holder.ivCheck.setVisibility(View.VISIBLE);
			mapCheckStatus.put(bean.getComment_id(), 1);
			holder.ivCheck.setEnabled(true);
			break;
		case 2:
			holder.ivCheck.setImageResource(R.drawable.ck_t_9);
			holder.ivCheck.setVisibility(View.VISIBLE);
			mapCheckStatus.put(bean.getComment_id(), 2);
			holder.ivCheck.setEnabled(false);
			break;
		default:
			break;
		}
		// Replaced on every bind so a recycled view toggles its current reply.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击
				selectComment(bean);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView comment_name;
		TextView comment_time;
		EmojiconTextView comment_content;
		TextView at_comment_name;
		TextView at_comment_time;
		View at_layout;
		ImageView ivCheck;
	}
	
	/**
	 * 
	 * <p>判断评论是否已选<p>
	 * 0 未选
	 * 1 已选
	 * 2 不可选，置灰
	 * @param bean
	 * @return
	 */
	public int isCommentSelected(CompaignSquareCommentBean bean) {
		try {
			// An unknown id gives null, and unboxing it throws NullPointerException, which is
			// caught and read as 0.
			int isSelect = mapCheckStatus.get(bean.getComment_id());
			return isSelect;
		} catch (Exception e) {
			return 0;
		}
		
		
	}
	
	/**
	 * 
	 * <p>获取当前已选评论<p>
	 * @return
	 */
	public ArrayList<CompaignSquareCommentBean> getSelectComments() {
		// The list is application-wide, so it holds selected replies of every parent, not only
		// this adapter's.
		if (SpaceApplication.getInstance().listSelectCompaigmnCommentChild == null) {
			SpaceApplication.getInstance().listSelectCompaigmnCommentChild = new ArrayList<CompaignSquareCommentBean>();
		}
		return SpaceApplication.getInstance().listSelectCompaigmnCommentChild;
	}
	
	/**
	 * Adds only if absent and leaves the status map unchanged.
	 */
	public void addComment(CompaignSquareCommentBean bean) {
		if (SpaceApplication.getInstance().listSelectCompaigmnCommentChild == null) {
			SpaceApplication.getInstance().listSelectCompaigmnCommentChild = new ArrayList<CompaignSquareCommentBean>();
		}
		if (!SpaceApplication.getInstance().listSelectCompaigmnCommentChild.contains(bean)) {
			SpaceApplication.getInstance().listSelectCompaigmnCommentChild.add(bean);
		}
	}
	
	/**
	 * 
	 * <p>选中评论<p>
	 * @param bean
	 */
	public void selectComment(CompaignSquareCommentBean bean) {
		if (SpaceApplication.getInstance().listSelectCompaigmnCommentChild == null) {
			SpaceApplication.getInstance().listSelectCompaigmnCommentChild = new ArrayList<CompaignSquareCommentBean>();
		}
		int isSelect = isCommentSelected(bean);
		switch (isSelect) {
		case 0:
			// No contains check; status 0 is taken to mean the reply is not in the list.
			SpaceApplication.getInstance().listSelectCompaigmnCommentChild.add(bean);
			mapCheckStatus.put(bean.getComment_id(), 1);
			break;
		case 1:
			// Only the reply changes; if its parent stays at 1, the parent's next bind calls
			// selectAllComments and sets this reply back to 1.
			SpaceApplication.getInstance().listSelectCompaigmnCommentChild.remove(bean);
			mapCheckStatus.put(bean.getComment_id(), 0);
			break;
		case 2:
			break;
		default:
			break;
		}
		// Redraws the reply icons; the parent row is not redrawn.
		CompaignSquareDeleteCommentChildAdapter.this.notifyDataSetChanged();
	}
	
	/**
	 * 
	 * <p>清除选中评论<p>
	 */
	public void clearSelectComments() {
		if (SpaceApplication.getInstance().listSelectCompaigmnCommentChild == null) {
			SpaceApplication.getInstance().listSelectCompaigmnCommentChild = new ArrayList<CompaignSquareCommentBean>();
		}
		// Empties the shared list for replies of every parent, while the status map keeps its
		// values.
		SpaceApplication.getInstance().listSelectCompaigmnCommentChild.clear();
	}
	
	/**
	 * 
	 * <p>选中所有可选评论<p>
	 */
	public void selectAllComments() {
		if (SpaceApplication.getInstance().listSelectCompaigmnCommentChild == null) {
			SpaceApplication.getInstance().listSelectCompaigmnCommentChild = new ArrayList<CompaignSquareCommentBean>();
		}
		if (child != null && child.size() > 0) {
			// Only status-0 replies are added; greyed replies stay out and selected ones are not
			// added twice.
			for (CompaignSquareCommentBean bean : child) {
				int isSelect = isCommentSelected(bean);
				if (isSelect == 0) {
					SpaceApplication.getInstance().listSelectCompaigmnCommentChild.add(bean);
					mapCheckStatus.put(bean.getComment_id(), 1);
				}
				
			}
			CompaignSquareDeleteCommentChildAdapter.this.notifyDataSetChanged();
		}
	}
	
	/**
	 * 
	 * <p>是否已经全选全部评论<p>
	 * @return
	 */
	public boolean isSelectAll() {
		// Checks that every reply of this adapter is in the shared list, which may also hold
		// replies of other parents.
		if (SpaceApplication.getInstance().listSelectCompaigmnCommentChild != null && SpaceApplication.getInstance().listSelectCompaigmnCommentChild.size() > 0) {
			if (child != null && child.size() > 0) {
				// For replies A and B, a shared list [A, B, X] gives true, while [A] gives false.
				if (SpaceApplication.getInstance().listSelectCompaigmnCommentChild.containsAll(child)) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	
	/**
	 * 
	 * <p>取消选中所有可选评论<p>
	 */
	
	public void cancelSelectAllComments() {
		if (SpaceApplication.getInstance().listSelectCompaigmnCommentChild == null) {
			SpaceApplication.getInstance().listSelectCompaigmnCommentChild = new ArrayList<CompaignSquareCommentBean>();
		}
		// Only status-1 replies return to 0 and leave the shared list; greyed replies are
		// untouched.
		if (child != null && child.size() > 0) {
			for (CompaignSquareCommentBean bean : child) {
				int isSelect = isCommentSelected(bean);
				switch (isSelect) {
				case 0:
					break;
				case 1:
					SpaceApplication.getInstance().listSelectCompaigmnCommentChild.remove(bean);
					mapCheckStatus.put(bean.getComment_id(), 0);
					break;
				case 2:
					break;
				default:
					break;
				}
				
			}
			CompaignSquareDeleteCommentChildAdapter.this.notifyDataSetChanged();
		}
	}
}
