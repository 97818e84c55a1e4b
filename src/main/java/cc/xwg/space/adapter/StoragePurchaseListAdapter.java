/*
 * Backs the cloud storage order history list: each row shows an order's date, type, size in GB and
 * fee. getView hands the row to getItemView, which inflates or recycles the view, reads the order
 * at that position from lists again and formats each field, clearing the empty ones.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.StorageOrderBean;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import java.util.List;

/**
 * 云盘空间 -- 订购记录
 */
public class StoragePurchaseListAdapter extends BaseAdapter {

	private List<StorageOrderBean> lists;
	private Context mContext;
	
	public StoragePurchaseListAdapter(Context context,List<StorageOrderBean> lists) {
		this.lists = lists;
		this.mContext=context;
	}
	
	/**
	 * Does not call notifyDataSetChanged; the caller must, for new data to appear.
	 */
	public void setDataList(List<StorageOrderBean> lists){
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists !=null && lists.size() >0 ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lists != null && lists.size() > 0 ? lists.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		return getItemView(position, convertView, parent, lists.get(position));
	}

	public View getItemView(int position, View convertView, ViewGroup parent, StorageOrderBean order) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_stroage_order, null);
			holder = new ViewHolder();
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.tv_pay_type = (TextView) convertView.findViewById(R.id.tv_pay_type);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// Any exception while formatting is printed, and the view is returned with the fields
			// set so far.
			if (lists != null && lists.size() > 0) {
				StorageOrderBean order2 = lists.get(position);
				if (order2 != null) {
					if (!StringUtil.isEmpty(order2.getTime())) {
						// The raw time string is formatted by DateUtil.getTimeStr11; an empty one
						// clears the date.
						holder.tv_date.setText(DateUtil.getTimeStr11(order2.getTime()));
					}else{
						holder.tv_date.setText("");
					}
					
					if(!StringUtil.isEmpty(order2.getType())){
						holder.tv_num.setText(order2.getType());
					}else{
						holder.tv_num.setText("");
					}
					
					// Only positive sizes are shown, as SpaceUtils.getExpireStr2 output with a GB
					// suffix; zero or negative clears the field.
					if(order2.getFsize()>0){
						holder.tv_amount.setText(SpaceUtils.getExpireStr2(order2.getFsize())+"GB");
					}else{
						holder.tv_amount.setText("");
					}
					
					// A positive fee is followed by the str_space_970 text, so a fee of 30 shows
					// 30 and then that text; zero or less shows only the str_space_969 text.
					if(order2.getTotal_fee()>0){
						holder.tv_pay_type.setText(order2.getTotal_fee()+mContext.getString(R.string.str_space_970));
					}else{
						holder.tv_pay_type.setText(mContext.getString(R.string.str_space_969));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Caches the four TextViews of a row, kept as the row's tag.
	 */
	class ViewHolder {
		TextView tv_date, tv_num, tv_amount, tv_pay_type;
	}

}
