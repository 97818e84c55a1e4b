/*
 * Backs the traffic package purchase history list, one row per order showing date, size, price and
 * payment method. getView passes each position to getItemView, which inflates or recycles the row,
 * looks the order up in lists again and formats each field. A null or empty list counts as zero
 * rows.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.TrafficOrderBean;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import java.util.List;

/**
 * 购买流量记录
 */
public class TrafficPackagePurchaseListAdapter extends BaseAdapter {

	private List<TrafficOrderBean> lists;
	private Context mContext;
	
	public TrafficPackagePurchaseListAdapter(Context context,List<TrafficOrderBean> lists) {
		this.lists = lists;
		this.mContext =context;
	}
	
	/**
	 * Does not notify; call notifyDataSetChanged after it so the list redraws.
	 */
	public void setDataList(List<TrafficOrderBean> lists){
		this.lists = lists;
	}

	@Override
	public int getCount() {
		
		return lists != null && lists.size() >0 ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lists != null && lists.size() >0 ?  lists.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent, lists.get(position));
	}

	public View getItemView(int position, View convertView, ViewGroup parent, TrafficOrderBean order) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_traffic_order, null);
			holder = new ViewHolder();
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.tv_pay_type = (TextView) convertView.findViewById(R.id.tv_pay_type);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Errors while filling the row are printed, and the view is returned as far as it got.
		try {
			if (lists != null && lists.size() > 0) {
				TrafficOrderBean order2 = lists.get(position);
				if (order2 != null) {
					if (!StringUtil.isEmpty(order2.getDate())) {
						holder.tv_date.setText(order2.getDate());
					}else{
						holder.tv_date.setText("");
					}	
					
					// Positive sizes are formatted by SpaceUtils.getExpireStr2 with no unit added
					// here; zero or less shows 0.
					if(order2.getFsize()>0){
						holder.tv_num.setText(SpaceUtils.getExpireStr2(order2.getFsize()));
					}else{
						holder.tv_num.setText("0");
					}
					
					// A positive price goes through SpaceUtils.getAmount; a price of zero or less
					// marks the package as a gift with the text 赠送.
					if(order2.getPrice()>0){
						holder.tv_amount.setText(SpaceUtils.getAmount(order2.getPrice()));
					}else{
						holder.tv_amount.setText("赠送");
					}
					
					if(!StringUtil.isEmpty(order2.getMethod())){
						holder.tv_pay_type.setText(order2.getMethod());
					}else{
						holder.tv_pay_type.setText("");
					}				
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Caches the four TextViews of a row, kept as its tag.
	 */
	class ViewHolder {
		TextView tv_date, tv_num, tv_amount, tv_pay_type;
	}

}
