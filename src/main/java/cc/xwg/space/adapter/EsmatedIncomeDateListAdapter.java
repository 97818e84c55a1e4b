/*
 * Adapts a list of EstimatedIncomeDetailBean items to a list widget, with one row per item showing
 * its date and its price. The list is held by reference: the constructor sets it and setDataList
 * can replace it. getView passes each position to getItemView, which inflates a new row or reuses
 * an old one and fills its two text views from the item at that index.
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

public class EsmatedIncomeDateListAdapter extends BaseAdapter{
	private Context context;
	
	private ArrayList<EstimatedIncomeDetailBean> lists;
	private int list_type;

	/**
	 * Swaps in a new list reference and stores list_type. Nothing here notifies the widget, so the
	 * caller must call notifyDataSetChanged for the rows to redraw.
	 */
	public void setDataList(ArrayList<EstimatedIncomeDetailBean> lists,int list_type) {
		this.lists = lists;
		this.list_type=list_type;
	}
	public EsmatedIncomeDateListAdapter(Context context,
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
		// The id is the position itself, so an item's id shifts when items before it are inserted
		// or removed.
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
		// A null view means no recycled row was offered. The new row keeps its looked-up text
		// views in a ViewHolder tag, so later reuse of the row skips findViewById.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_list_esmated_income_date, null);
			holder = new ViewHolder();
			holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
			holder.tv_num3= (TextView) view.findViewById(R.id.tv_num3);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		try {
			if (lists!=null&&lists.size()>0) {
				EstimatedIncomeDetailBean trafficOrderBean = lists.get(btn);
				if (trafficOrderBean!=null) {
					// Empty fields are set to an empty string because a reused row still shows the
					// text of the item it held last.
					if (!StringUtil.isEmpty(trafficOrderBean.getDate())) {
						holder.tv_date.setText(trafficOrderBean.getDate());
					}else{
						holder.tv_date.setText("");
					}
					if (!StringUtil.isEmpty(trafficOrderBean.getPrice())) {
						holder.tv_num3.setText(trafficOrderBean.getPrice());
					}else{
						holder.tv_num3.setText("");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	class ViewHolder {
		TextView tv_date,tv_num,tv_num2,tv_num3;
	}

}
