/*
 * RecyclerView adapter for the share panel. rids decides the item count, each row shows the icon
 * at its index and, when there is one, the label from strids at the same index. Every row is
 * forced to itemWidth pixels wide. Taps are forwarded by position to the listener set with
 * setRecyclerListener and are ignored when no listener is set.
 */
package cc.xwg.space.ui.square;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;

/**
 * 分享面板的横向图标列表：每项一个图标（rids）和名称（strids），宽度固定为 itemWidth；
 * 点击时把位置交给 RecyclerViewItemOnclickListener。
 */
public class SquareShareAdapter extends RecyclerView.Adapter<SquareShareAdapter.ViewHolder> {

	/** 分享项点击 */
	public interface RecyclerViewItemOnclickListener {
		void onItemClick(int p);
	}

	private Context context;
	private int[] rids;
	private int[] strids;
	private int itemWidth;
	private RecyclerViewItemOnclickListener listener;

	public SquareShareAdapter(Context context, int[] rids, int[] strids, int itemWidth) {
		this.context = context;
		this.rids = rids;
		this.strids = strids;
		this.itemWidth = itemWidth;
	}

	public void setRecyclerListener(RecyclerViewItemOnclickListener listener) {
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with the parent and attach set to false gives the view layout params that can
		// be edited just below.
		View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_square_share, parent, false);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Only the width is overridden; the height stays as the row layout defines it.
		lp.width = itemWidth;
		view.setLayoutParams(lp);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.ivShare.setImageResource(rids[position]);
		// strids may be null or shorter than rids; a label is set only where one exists.
		if (strids != null && position < strids.length) {
			holder.tvShare.setText(strids[position]);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Sends the position captured when the row was bound.
					listener.onItemClick(position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null rids array gives an empty panel, whatever strids holds.
		return rids != null ? rids.length : 0;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView ivShare;
		TextView tvShare;

		ViewHolder(View itemView) {
			super(itemView);
			ivShare = (ImageView) itemView.findViewById(R.id.ivShare);
			tvShare = (TextView) itemView.findViewById(R.id.tvShare);
		}
	}
}
