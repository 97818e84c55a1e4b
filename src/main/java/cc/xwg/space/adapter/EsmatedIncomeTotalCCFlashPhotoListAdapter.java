/*
 * Adapts a list of EstimatedIncomeDetailBean items to a list widget, with one row per item showing
 * a formatted time, the choose method, a photo count and a price. Tapping a row opens a detail
 * dialog built from its item. The list comes from the constructor or setDataList, and a null or
 * empty list counts as no rows. getView hands each position to getItemView, which inflates or
 * reuses a row, binds it and sets its click handler.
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
import cc.xwg.space.util.CommonDialogCCflashIncome;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.StringUtil;

import java.util.ArrayList;

public class EsmatedIncomeTotalCCFlashPhotoListAdapter extends BaseAdapter{
	private Context context;
	
	private ArrayList<EstimatedIncomeDetailBean> lists;
	private int list_type;

	/**
	 * Swaps the list by reference and stores list_type. The caller must call notifyDataSetChanged
	 * for the widget to pick up the change.
	 */
	public void setDataList(ArrayList<EstimatedIncomeDetailBean> lists,int list_type) {
		this.lists = lists;
		this.list_type=list_type;
	}
	public EsmatedIncomeTotalCCFlashPhotoListAdapter(Context context,
			ArrayList<EstimatedIncomeDetailBean> lists) {
		this.lists = lists;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Both a null list and an empty list report zero rows.
		if (lists!=null&&lists.size()>0) {
			return lists.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null when the list is null or empty. Otherwise the item at that index is
		// returned, and an out-of-range index throws.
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
					R.layout.item_list_esmated_income_total_ccflash_photo, null);
			holder = new ViewHolder();
			holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
			holder.tv_num3= (TextView) view.findViewById(R.id.tv_num3);
			holder.tv_type= (TextView) view.findViewById(R.id.tv_type);
			holder.tv_photo_num= (TextView) view.findViewById(R.id.tv_photo_num);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		try {
			if (lists!=null&&lists.size()>0) {
				final EstimatedIncomeDetailBean trafficOrderBean = lists.get(btn);
				if (trafficOrderBean!=null) {
					if (!StringUtil.isEmpty(trafficOrderBean.getTime())) {
							// The stored time string is passed through DateUtil.getTimedateStr32
							// for display.
							holder.tv_type.setText(DateUtil.getTimedateStr32(trafficOrderBean.getTime()));
					}else{
						holder.tv_type.setText("");
					}
					// In this layout tv_date shows the choose method.
					if (!StringUtil.isEmpty(trafficOrderBean.getChoose_method())) {
						holder.tv_date.setText(trafficOrderBean.getChoose_method());
					}else{
						holder.tv_date.setText("");
					}
					// Concatenating with an empty string hands setText a String. If the count is
					// an int, setText(int) would instead take it as a string resource id.
					holder.tv_photo_num.setText(trafficOrderBean.getPhoto_count()+"");
					
					if (!StringUtil.isEmpty(trafficOrderBean.getPrice())) {
						holder.tv_num3.setText(trafficOrderBean.getPrice());
					}else{
						holder.tv_num3.setText("");
					}
					// The listener is replaced on every bind, so a reused row opens the dialog for
					// its current item rather than for the one it showed before. The captured
					// final bean is the item read at this index.
					view.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							new CommonDialogCCflashIncome.Builder(context).setEstimatedIncomeDetailBean(trafficOrderBean).create().show();
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	class ViewHolder {
		TextView tv_date,tv_num,tv_num2,tv_num3,tv_type,tv_photo_num;
	}

}
