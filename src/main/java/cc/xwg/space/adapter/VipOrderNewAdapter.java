/*
 * Feeds a list of PlanBean entries into an AdapterView, one row per plan, using the item_order_new
 * layout. setData replaces the list and changedChoosedStateWhenItemClick updates the stored chosen
 * index, and each is followed by a refresh. getView then fills each row's name from the plan's
 * space text and its price from the unit price. The space text is styled when it contains G.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.PlanBean;

import java.util.List;

public class VipOrderNewAdapter extends BaseAdapter {
	private List<PlanBean> list;

	private int choosedPosition = 0;

	private Context context;

	public VipOrderNewAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<PlanBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Refreshes only when the clicked index differs from the stored one.
	 */
	public void changedChoosedStateWhenItemClick(int choosedPosition) {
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
	public PlanBean getItem(int position) {
		return list != null && list.size() > position ? list.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		LinearLayout layout_order;
		TextView tvVipName;
		TextView tvVipMonth;
		TextView tvVipPrice;
		ImageView ivChoose;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		PlanBean vipOrderInfo = list.get(position);
		// A row is inflated only when no recycled view is passed in; its five child views are
		// cached in the ViewHolder tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_new, null);
			viewHolder = new ViewHolder();
			viewHolder.tvVipName = (TextView) convertView
					.findViewById(R.id.tv_vip_name);
			viewHolder.tvVipMonth = (TextView) convertView
					.findViewById(R.id.tv_vip_month);
			viewHolder.tvVipPrice = (TextView) convertView
					.findViewById(R.id.tv_vip_price);
			viewHolder.ivChoose = (ImageView) convertView
					.findViewById(R.id.iv_choose);
			viewHolder.layout_order = (LinearLayout) convertView
					.findViewById(R.id.layout_order);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (vipOrderInfo != null) {
			if (!TextUtils.isEmpty(vipOrderInfo.getSpace())) {
				SpannableString styledText = new SpannableString(
						vipOrderInfo.getSpace());
				// When the space text contains G, the whole string gets style_order_1 and its
				// final character also gets style_order_2. For 100G, which has length 4, the spans
				// cover 0 to 4 and 3 to 4, so only the trailing G gets the second style layered
				// over the first.
				if (vipOrderInfo.getSpace().contains("G")) {
					styledText.setSpan(new TextAppearanceSpan(context,
							R.style.style_order_1), 0, vipOrderInfo.getSpace()
							.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					styledText.setSpan(new TextAppearanceSpan(context,
							R.style.style_order_2), vipOrderInfo.getSpace()
							.length() - 1, vipOrderInfo.getSpace().length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.tvVipName.setText(styledText,
							TextView.BufferType.SPANNABLE);
				} else {
					viewHolder.tvVipName.setText(vipOrderInfo.getSpace());
				}
			} else {
				// Empty or missing values clear the text, so a recycled row never shows the
				// previous plan's name; the price below follows the same rule.
				viewHolder.tvVipName.setText("");
			}

			if (!TextUtils.isEmpty(vipOrderInfo.getUnit_price())) {
				viewHolder.tvVipPrice.setText(vipOrderInfo.getUnit_price());
			} else {
				viewHolder.tvVipPrice.setText("");
			}

		}
		return convertView;
	}

}
