/*
 * Shows the top-level comments of one square entry, each row with a check icon so the user can
 * pick comments to delete. Each row also holds a nested ListView of its replies, driven by
 * CompaignSquareDeleteCommentChildAdapter. Status per comment id lives in mapCheckStatus (0
 * unselected, 1 selected, 2 greyed and not clickable), and selected beans live in
 * listSelectComment. Reply statuses go in mapCheckStatusChild, which is handed to every nested
 * adapter, and selected replies go in a list held on SpaceApplication. A row click runs
 * selectComment, which cascades to the replies and then calls notifyDataSetChanged, so getView
 * redraws icons from the maps.
 */
package cc.xwg.space.ui.compaign;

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
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.ui.contact.ICommentViewNew;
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
public class CompaignSquareDeleteCommentAdapter extends BaseAdapter {

	Context context;
	private ArrayList<CompaignSquareCommentBean> child;
	/**
	 * Selected top-level beans, created lazily by whichever method first needs it; kept in step
	 * with the status-1 entries of mapCheckStatus.
	 */
	private ArrayList<CompaignSquareCommentBean> listSelectComment;
	String id_2;
	private int squarePosition;
	private int activty_type;
	private CompaignSquareInfo squareInfo;
	private ICommentViewNew iCommentViewNew;
	/**
	 * Ids missing from this map read as 0 through isCommentSelected, so a comment starts
	 * unselected until a status is stored for it.
	 */
	public Map<String, Integer> mapCheckStatus = new HashMap<String, Integer>();
	/**
	 * The same map instance is passed to every nested adapter, so the replies of all rows share
	 * one status map keyed by reply id.
	 */
	public Map<String, Integer> mapCheckStatusChild = new HashMap<String, Integer>();

	/**
	 * Leaves child null, so getCount returns 0 until setDataList supplies a list.
	 */
	public CompaignSquareDeleteCommentAdapter(Activity context) {
		super();
		this.context = context;
	}

	public CompaignSquareDeleteCommentAdapter(Context context,
			ArrayList<CompaignSquareCommentBean> child, String id_2, int square_position, int activty_type, CompaignSquareInfo squareInfo) {
		super();
		this.context = context;
		this.child = child;
		this.id_2 = id_2;
		this.squarePosition = square_position;
		this.activty_type = activty_type;
		this.squareInfo = squareInfo;
	}
	
	/**
	 * Does not notify the view; call notifyDataSetChanged afterwards so the ListView re-reads
	 * getCount and rows.
	 */
	public void setDataList(ArrayList<CompaignSquareCommentBean> child) {
		this.child = child;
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
					R.layout.item_square_comment_delete, null);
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
			holder.listview_comment = (ListView) convertView
					.findViewById(R.id.listview_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding, such as a null child list, is printed and the partly bound
		// row is still returned.
		try {
			final CompaignSquareCommentBean bean = child.get(position);
			// Both branches hide at_layout, so the at_comment fields set in the else branch are
			// not visible; the visible difference is the name label, "name：" or empty.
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
			
			// A recycled row's nested ListView may already carry an adapter from an earlier bean;
			// it is reloaded through setDatas instead of being replaced.
			if(bean != null && bean.getChildren_list() != null && bean.getChildren_list().size() > 0) {
				CompaignSquareDeleteCommentChildAdapter adapterChild = (CompaignSquareDeleteCommentChildAdapter) holder.listview_comment.getAdapter();
				if (adapterChild == null) {
					adapterChild = new CompaignSquareDeleteCommentChildAdapter(context,bean.getChildren_list(), bean.getComment_id(), bean.getActivity_item_id(), squarePosition, activty_type, squareInfo, bean, mapCheckStatusChild);
					holder.listview_comment.setAdapter(adapterChild);
				} else {
					adapterChild.setDatas(bean.getChildren_list(), bean.getComment_id(), bean.getActivity_item_id(), squarePosition, activty_type, squareInfo, bean, mapCheckStatusChild);
					adapterChild.notifyDataSetChanged();
				}
				holder.listview_comment.setVisibility(View.VISIBLE);
			} else {
				holder.listview_comment.setVisibility(View.GONE);
			}
			
			
			
			
			// Each case writes its status back, so the first bind of a row stores 0 for its id and
			// every bound row gets a map entry.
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
				// Binding a selected row selects all of its status-0 replies; selectAllComments on
				// this adapter relies on this bind to reach the replies.
				CompaignSquareDeleteCommentChildAdapter adapterChild2 = (CompaignSquareDeleteCommentChildAdapter) holder.listview_comment.getAdapter();
				if(adapterChild2 != null) {
					adapterChild2.selectAllComments();
					adapterChild2.notifyDataSetChanged();
				}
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
			// holder is reassigned above, so a final copy is needed for the anonymous listener to
			// capture it.
			final ViewHolder holder2 = holder;
			// The listener is replaced on every bind so a recycled view acts on its current bean.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectComment(bean, holder2);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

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
		ListView listview_comment;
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
			// get returns null for an unknown id and unboxing that null throws
			// NullPointerException, which is caught and read as 0; a null bean ends the same way.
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
		if (listSelectComment == null) {
			listSelectComment = new ArrayList<CompaignSquareCommentBean>();
		}
		return listSelectComment;
	}
	
	/**
	 * Returns the application-wide reply list shared with all nested adapters, so it holds
	 * selected replies under every parent.
	 */
	public ArrayList<CompaignSquareCommentBean> getSelectCommentChilds() {
		if (SpaceApplication.getInstance().listSelectCompaigmnCommentChild == null) {
			SpaceApplication.getInstance().listSelectCompaigmnCommentChild = new ArrayList<CompaignSquareCommentBean>();
		}
		return SpaceApplication.getInstance().listSelectCompaigmnCommentChild;
	}
	
	/**
	 * Unlike selectComment, adds only when the bean is absent and leaves mapCheckStatus unchanged.
	 */
	public void addComment(CompaignSquareCommentBean bean) {
		if (listSelectComment == null) {
			listSelectComment = new ArrayList<CompaignSquareCommentBean>();
		}
		if (!listSelectComment.contains(bean)) {
			listSelectComment.add(bean);
		}
	}
	
	/**
	 * 
	 * <p>选中评论<p>
	 * @param bean
	 */
	public void selectComment(CompaignSquareCommentBean bean, ViewHolder holder) {
		if (listSelectComment == null) {
			listSelectComment = new ArrayList<CompaignSquareCommentBean>();
		}
		int isSelect = isCommentSelected(bean);
		switch (isSelect) {
		case 0:
			// Added without a contains check; status 0 is taken to mean the bean is not yet in the
			// list.
			listSelectComment.add(bean);
			mapCheckStatus.put(bean.getComment_id(), 1);
			CompaignSquareDeleteCommentChildAdapter adapterChild = (CompaignSquareDeleteCommentChildAdapter) holder.listview_comment.getAdapter();
			if(adapterChild != null) {
				adapterChild.selectAllComments();
				adapterChild.notifyDataSetChanged();
			}
			break;
		case 1:
			listSelectComment.remove(bean);
			mapCheckStatus.put(bean.getComment_id(), 0);
			// Clears the replies directly in the shared map and list; the nested adapter redraws
			// them when the notify below re-binds this row.
			cancelSelectChildComments(bean);
			break;
		case 2:
			break;
		default:
			break;
		}
		
		// Re-binding redraws every icon from the updated statuses.
		CompaignSquareDeleteCommentAdapter.this.notifyDataSetChanged();
	}
	
	/**
	 * 
	 * <p>清除选中评论<p>
	 */
	public void clearSelectComments() {
		if (listSelectComment == null) {
			listSelectComment = new ArrayList<CompaignSquareCommentBean>();
		}
		// Only the list is emptied; mapCheckStatus keeps its values, so rows still draw as checked
		// until their statuses change.
		listSelectComment.clear();
	}
	
	/**
	 * 
	 * <p>选中所有可选评论<p>
	 */
	public void selectAllComments() {
		if (listSelectComment == null) {
			listSelectComment = new ArrayList<CompaignSquareCommentBean>();
		}
		if (child != null && child.size() > 0) {
			// Only status-0 rows are added, so greyed rows stay out and rows already at 1 are not
			// added twice; their replies follow on the next bind.
			for (CompaignSquareCommentBean bean : child) {
				int isSelect = isCommentSelected(bean);
				if(isSelect == 0) {
					listSelectComment.add(bean);
					mapCheckStatus.put(bean.getComment_id(), 1);
				}
			}
			CompaignSquareDeleteCommentAdapter.this.notifyDataSetChanged();
		}
	}
	
	/**
	 * 
	 * <p>是否已经全选全部评论<p>
	 * @return
	 */
	public boolean isSelectAll() {
		// Compares sizes only: with 3 rows and 3 selected it returns true, but with 1 of 3 rows
		// greyed at most 2 can be selected, so it returns false.
		if (listSelectComment != null && listSelectComment.size() > 0) {
			if (child != null && child.size() > 0) {
				if (listSelectComment.size() == child.size()) {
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
	 * Resets every reply of the given comment to 0 and removes it from the shared list, including
	 * replies that were never selected.
	 */
	private void cancelSelectChildComments(CompaignSquareCommentBean bean) {
		if (bean.getChildren_list() == null) {
			return;
		}
		for (CompaignSquareCommentBean c : bean.getChildren_list()) {
			getSelectCommentChilds().remove(c);
			mapCheckStatusChild.put(c.getComment_id(), 0);
		}
	}

	/**
	 * 
	 * <p>取消选中所有可选评论<p>
	 */
	
	public void cancelSelectAllComments() {
		if (listSelectComment == null) {
			listSelectComment = new ArrayList<CompaignSquareCommentBean>();
		}
		// Only rows at 1 go back to 0, and their replies with them.
		if (child != null && child.size() > 0) {
			for (CompaignSquareCommentBean bean : child) {
				int isSelect = isCommentSelected(bean);
				switch (isSelect) {
				case 0:
					break;
				case 1:
					listSelectComment.remove(bean);
					mapCheckStatus.put(bean.getComment_id(), 0);
					cancelSelectChildComments(bean);
					break;
				case 2:
					break;
				default:
					break;
				}
				
			}
			// Notifies only when there are rows; with an empty or null list nothing changes.
			CompaignSquareDeleteCommentAdapter.this.notifyDataSetChanged();
		}
	}
}
