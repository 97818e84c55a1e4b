/*
 * Lists album dates with their album counts and marks one selected row. select_position is kept in
 * the adapter: a tap stores the tapped index, reports it to selectDateView, redraws the list and
 * closes the popup via PopupWindowUtil. A date equal to DateUtil.getDate() is shown as the
 * str_space_399 string instead of a formatted date.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CCFlashAlbumInfoDetailBean;
import cc.xwg.space.listener.ICCFlashSelectDateView;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.StringUtil;

import java.util.List;

public class CCFlashSelectTimeAdapter extends BaseAdapter {
	private Context context;
	private List<CCFlashAlbumInfoDetailBean> details_date;
	/**
	 * Index of the marked row, first set by the constructor; a value that matches no position
	 * leaves every row unmarked.
	 */
	private int select_position;
	private ICCFlashSelectDateView selectDateView;
	
	/**
	 * Lets the caller read the current choice after the popup closes.
	 */
	public int getSelect_position() {
		return select_position;
	}

	public CCFlashSelectTimeAdapter(Context context, 
			ICCFlashSelectDateView selectDateView,
			List<CCFlashAlbumInfoDetailBean> details_date,
			int select_position) {
		this.context = context;
		this.details_date = details_date;
		this.select_position = select_position;
		this.selectDateView = selectDateView;
	}

	@Override
	public int getCount() {
		return details_date != null && details_date.size() > 0 ? details_date.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return details_date != null && details_date.size() > 0 ? details_date.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ccflash_select_time, null);
			holder = new ViewHolder();

			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.ck = (ImageView) convertView.findViewById(R.id.ck);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			if (details_date != null && details_date.size() > 0) {

				final CCFlashAlbumInfoDetailBean bean = details_date.get(position);
				if (bean != null) {
					if (!StringUtil.isEmpty(bean.getDate())) {
						// A plain string comparison, so it matches only when the bean date and
						// DateUtil.getDate() use the same text format.
						if(bean.getDate().equals(
								DateUtil.getDate())){
							String today = context.getString(R.string.str_space_399);
							holder.tv_date.setText(today);
						}else{
							String dateText =  DateUtil.getTimeStr132(bean.getDate());
							holder.tv_date.setText(dateText);
						}
					} else {
						holder.tv_date.setText("");
					}
					// The album count is turned into a String before formatting; for example, a
					// count of 5 inserts "5" into the str_space_1326_1 pattern.
					String countText = String.format(
							context.getString(R.string.str_space_1326_1),
							""+bean.getAlbum_count());
					holder.tv_num.setText(countText);

					// The marker is set on every bind in both branches, so a recycled row never
					// keeps an old selection icon.
					if(select_position == position){
						holder.ck.setImageResource(R.drawable.icon_square_rd_t_4);
					}else{
						holder.ck.setImageResource(R.drawable.icon_square_rd_f_3);
					}
					
					convertView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Updates the index first, then fires the callback, then calls
							// notifyDataSetChanged so the old and new rows both redraw, and
							// finally closes the popup.
							select_position = position;
							if(selectDateView != null)
								selectDateView.selectDate(select_position);
							notifyDataSetChanged();
							
							PopupWindowUtil.getInstance().dismissPopuWindow();
						}
					});
				}

			}
		} catch (Exception e) {
			// Binding failures are only printed; the row is still returned.
			e.printStackTrace();
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_date;
		ImageView ck;
		TextView tv_num;
	}
}
