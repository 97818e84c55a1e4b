package cc.xwg.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.EsmatedIncomeDetailBean;
import cc.xwg.space.util.StringUtil;

import java.util.ArrayList;

/**
 * 近30天预估收入明细：每行一天的日期和收入
 */
public class EtimateIncomeListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<EsmatedIncomeDetailBean> datas;

	public EtimateIncomeListAdapter(Context context, ArrayList<EsmatedIncomeDetailBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	/**
	 * Replaces the backing list without notifying; the caller calls notifyDataSetChanged.
	 */
	public void setDatas(ArrayList<EsmatedIncomeDetailBean> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_estimated_income_detail, null);
			holder = new ViewHolder();
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_num3 = (TextView) convertView.findViewById(R.id.tv_num3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EsmatedIncomeDetailBean bean = datas.get(position);
		if (bean != null) {
			holder.tv_date.setText(!StringUtil.isEmpty(bean.getDate()) ? bean.getDate() : "");
			holder.tv_num3.setText(!StringUtil.isEmpty(bean.getPrice()) ? bean.getPrice() : "");
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_date, tv_num3;
	}
}
