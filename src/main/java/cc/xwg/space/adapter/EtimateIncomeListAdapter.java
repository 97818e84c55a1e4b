/*
 * Lets the income-detail list reuse the date-list adapter's rows by widening its list to the
 * parent's bean type.
 */
package cc.xwg.space.adapter;

import android.content.Context;

import cc.xwg.space.bean.EsmatedIncomeDetailBean;
import cc.xwg.space.bean.EstimatedIncomeDetailBean;

import java.util.ArrayList;

/**
 * 近30天预估收入明细（每行一天的日期和收入）：行的显示与 EsmatedIncomeDateListAdapter 相同，
 * 这里只接收资源的 income_detail（EsmatedIncomeDetailBean）列表。
 */
public class EtimateIncomeListAdapter extends EsmatedIncomeDateListAdapter {

	public EtimateIncomeListAdapter(Context context, ArrayList<EsmatedIncomeDetailBean> datas) {
		// The ArrayList copy constructor accepts a subtype list, so the EsmatedIncomeDetailBean
		// items go in unchanged under the parent's element type, and later changes to the caller's
		// list do not reach the adapter.
		super(context, new ArrayList<EstimatedIncomeDetailBean>(datas));
	}

	/**
	 * Replaces the rows without notifying; the caller calls notifyDataSetChanged.
	 */
	public void setDatas(ArrayList<EsmatedIncomeDetailBean> datas) {
		// The same widening copy is made when the rows are replaced.
		setDataList(new ArrayList<EstimatedIncomeDetailBean>(datas), 0);
	}
}
