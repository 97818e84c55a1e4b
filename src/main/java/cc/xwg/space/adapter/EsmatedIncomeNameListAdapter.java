/*
 * Adapts a list of EstimatedIncomeDetailBean items to a list widget, with one row per item showing
 * its name, package type and price. The list reference comes from the constructor or from
 * setDataList. getView routes each position to getItemView, which inflates a new row or reuses a
 * tagged one and binds the item at that index.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.EstimatedIncomeDetailBean;
import cc.xwg.space.util.StringUtil;

import java.util.ArrayList;

public class EsmatedIncomeNameListAdapter extends BaseAdapter{
	private Context context;
	
	private ArrayList<EstimatedIncomeDetailBean> lists;
	private int list_type;

	/**
	 * Replaces the list by reference and stores list_type. The caller must still call
	 * notifyDataSetChanged before the widget shows the new rows.
	 */
	public void setDataList(ArrayList<EstimatedIncomeDetailBean> lists,int list_type) {
		this.lists = lists;
		this.list_type=list_type;
	}
	public EsmatedIncomeNameListAdapter(Context context,
			ArrayList<EstimatedIncomeDetailBean> lists) {
		this.lists = lists;
		this.context = context;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int arg0) {
		return lists.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent,
				lists.get(position));
	}

	public View getItemView(final int btn, View view, ViewGroup parent,
			final EstimatedIncomeDetailBean bean) {
		ViewHolder holder = null;
		// Only freshly inflated rows get a ViewHolder tag. A recycled view passed back in must
		// come from this adapter so that getTag returns that holder.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_list_esmated_income_data, null);
			holder = new ViewHolder();
			holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
			holder.tv_num3= (TextView) view.findViewById(R.id.tv_num3);
			holder.tv_type= (TextView) view.findViewById(R.id.tv_type);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		try {
			if (lists!=null&&lists.size()>0) {
				EstimatedIncomeDetailBean trafficOrderBean = lists.get(btn);
				if (trafficOrderBean!=null) {
					// The name goes into tv_date. Each empty field is set to an empty string so a
					// recycled row shows no text left over from its earlier item.
					if (!StringUtil.isEmpty(trafficOrderBean.getName())) {
						holder.tv_date.setText(trafficOrderBean.getName());
					}else{
						holder.tv_date.setText("");
					}
					if (!StringUtil.isEmpty(trafficOrderBean.getPackage_type())) {
						holder.tv_type.setText(trafficOrderBean.getPackage_type());
					}else{
						holder.tv_type.setText("");
					}
					if (!StringUtil.isEmpty(trafficOrderBean.getPrice())) {
						// The price is followed by the text of string resource str_space_1171,
						// which is read from the context on each bind.
						holder.tv_num3.setText(trafficOrderBean.getPrice()+context.getString(R.string.str_space_1171));
					}else{
						holder.tv_num3.setText("");
					}
				}
			}
		} catch (Exception e) {
			// Any exception while binding is printed, and the row is returned with whatever text
			// it already holds.
			e.printStackTrace();
		}

		return view;
	}

	class ViewHolder {
		TextView tv_date,tv_num,tv_num2,tv_num3,tv_type;
	}

}
