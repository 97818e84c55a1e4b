/*
 * Backs the list of traffic usage entries, one row per log with its date, amount used and type.
 * getView passes each position to getItemView, which inflates or recycles the row view, reads the
 * entry from lists and fills the three TextViews; empty text fields are cleared so recycled rows
 * carry nothing over.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.TrafficUsageLogBean;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import java.util.List;

/**
 * 流量消耗明细
 */
public class TrafficPackageComsumeListAdapter extends BaseAdapter {

	private List<TrafficUsageLogBean> lists;
	private Context mContext;
	
	public TrafficPackageComsumeListAdapter(Context context, List<TrafficUsageLogBean> lists) {
		this.lists = lists;
		this.mContext = context;
	}
	
	/**
	 * Replaces the list without notifying; the caller must call notifyDataSetChanged afterwards.
	 */
	public void setDataList(List<TrafficUsageLogBean> lists){
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent, lists.get(position));
	}

	public View getItemView(int position, View convertView, ViewGroup parent, TrafficUsageLogBean order) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_traffic_comsume, null);
			holder = new ViewHolder();
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Errors while filling the row are printed and swallowed, leaving the fields already set.
		try {
			if (lists != null && lists.size() > 0) {
				TrafficUsageLogBean order2 = lists.get(position);
				if (order2 != null) {
					if (!StringUtil.isEmpty(order2.getDate())) {
						holder.tv_date.setText(order2.getDate());
					}else{
						holder.tv_date.setText("");
					}	
					
					// Sizes above zero go through SpaceUtils.getExpireStr; zero or less shows the
					// fixed text 0MB instead of an empty field.
					if(order2.getFsize()>0){
						holder.tv_num.setText(SpaceUtils.getExpireStr(order2.getFsize()));
					}else{
						holder.tv_num.setText("0MB");
					}
					
					if(!StringUtil.isEmpty(order2.getType())){
						holder.tv_type.setText(order2.getType());
					}else{
						holder.tv_type.setText("");
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Caches the three TextViews of a row, kept as its tag.
	 */
	class ViewHolder {
		TextView tv_date, tv_num, tv_type;
	}

}
