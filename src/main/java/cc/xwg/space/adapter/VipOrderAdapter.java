/*
 * Feeds a list of VipOrder entries into an AdapterView, one row per order, and marks one chosen
 * row with an icon. setData and changedChoosedStateWhenItemClick each update state and request a
 * refresh. After that refresh, getView rebuilds the rows from the list and the stored chosen
 * index.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.VipOrder;

import java.util.List;

public class VipOrderAdapter extends BaseAdapter {
	private List<VipOrder> list;

	/**
	 * Index of the row that shows the choose icon; it starts at 0, so the first row is marked
	 * before any click.
	 */
	private int choosedPosition = 0;

	private Context context;

	public VipOrderAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<VipOrder> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void changedChoosedStateWhenItemClick(int choosedPosition) {
		// A click on the row that is already chosen changes nothing and skips the refresh.
		if (choosedPosition != this.choosedPosition) {
			notifyDataSetChanged();
			this.choosedPosition = choosedPosition;
		}
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public VipOrder getItem(int position) {
		// Returns null instead of throwing when no list is set or the position is at or past the
		// list's size.
		return list != null && list.size() > position ? list.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		TextView tvVipName;
		TextView tvVipMonth;
		TextView tvVipPrice;
		ImageView ivChoose;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		VipOrder vipOrderInfo = list.get(position);
		// A row is inflated only when no recycled view is passed in; its child views are cached in
		// the tag so that reuse skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order, null);
			viewHolder = new ViewHolder();
			viewHolder.tvVipName = (TextView) convertView
					.findViewById(R.id.tv_vip_name);
			viewHolder.tvVipMonth = (TextView) convertView
					.findViewById(R.id.tv_vip_month);
			viewHolder.tvVipPrice = (TextView) convertView
					.findViewById(R.id.tv_vip_price);
			viewHolder.ivChoose = (ImageView) convertView
					.findViewById(R.id.iv_choose);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (vipOrderInfo != null) {

			if (!TextUtils.isEmpty(vipOrderInfo.getName())) {
				viewHolder.tvVipName.setText(vipOrderInfo.getName());
			}

			// The month and price values are passed as format arguments into the order_month and
			// order_price string resources.
			if (!TextUtils.isEmpty(vipOrderInfo.getValid_month())) {
				viewHolder.tvVipMonth.setText(String.format(
						context.getString(R.string.order_month),
						vipOrderInfo.getValid_month()));
			}

			if (!TextUtils.isEmpty(vipOrderInfo.getPrice())) {
				viewHolder.tvVipPrice.setText(String.format(
						context.getString(R.string.order_price),
						vipOrderInfo.getPrice()));
			}

			if (position == choosedPosition) {
				viewHolder.ivChoose.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the icon's space, so the row layout does not shift between
				// chosen and unchosen rows.
				viewHolder.ivChoose.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

}
