/*
 * Adapts a list of EstimatedIncomeDetailBean items to a list widget, with one row per item showing
 * a formatted time, a package or album name and a price. The list reference comes from the
 * constructor or setDataList, and getCount and getItem treat a null or empty list as having no
 * rows. getView passes each position to getItemView, which inflates or reuses a tagged row and
 * fills its three text views.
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
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.StringUtil;

import java.util.ArrayList;

public class EsmatedIncomeTotalListAdapter extends BaseAdapter{
	private Context context;
	
	private ArrayList<EstimatedIncomeDetailBean> lists;
	private int list_type;

	/**
	 * Replaces the list by reference and stores list_type. Redrawing needs a separate
	 * notifyDataSetChanged call from the caller.
	 */
	public void setDataList(ArrayList<EstimatedIncomeDetailBean> lists,int list_type) {
		this.lists = lists;
		this.list_type=list_type;
	}
	public EsmatedIncomeTotalListAdapter(Context context,
			ArrayList<EstimatedIncomeDetailBean> lists) {
		this.lists = lists;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows.
		if (lists!=null&&lists.size()>0) {
			return lists.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Gives null when there are no items. A position past the end of a non-empty list throws
		// from ArrayList.get.
		if (lists!=null&&lists.size()>0) {
			return lists.get(arg0);
		}
		return null;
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
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_list_esmated_income_total, null);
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
					if (!StringUtil.isEmpty(trafficOrderBean.getTime())) {
							holder.tv_type.setText(DateUtil.getTimedateStr32(trafficOrderBean.getTime()));
					}else{
						holder.tv_type.setText("");
					}
					// The name falls back from resource package name to album name to empty text.
					// For example, an item with no package name and album name Trip shows Trip.
					if (!StringUtil.isEmpty(trafficOrderBean.getResource_package_name())) {
						holder.tv_date.setText(trafficOrderBean.getResource_package_name());
					}else{
						if (!StringUtil.isEmpty(trafficOrderBean.getAlbum_name())) {
							holder.tv_date.setText(trafficOrderBean.getAlbum_name());
						}else{
							holder.tv_date.setText("");
						}
					}
					if (!StringUtil.isEmpty(trafficOrderBean.getPrice())) {
						holder.tv_num3.setText(trafficOrderBean.getPrice());
					}else{
						holder.tv_num3.setText("");
					}
				}
			}
		} catch (Exception e) {
			// Any exception during binding is printed, and the row is returned with whatever text
			// it already had.
			e.printStackTrace();
		}

		return view;
	}

	class ViewHolder {
		TextView tv_date,tv_num,tv_num2,tv_num3,tv_type;
	}

}
