/*
 * Shows CCFlashMesageBean items as rows with a title and a time formatted by
 * DateUtil.getTimeStr14. Tapping a row passes the item's getMp() value to
 * SpaceUtils.openWebchatMiniProgram. setDatas replaces the list without notifying, and any
 * exception thrown while binding is caught and printed, so the row is still returned.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CCFlashMesageBean;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CCFlashMessageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts as an empty list, so getCount is 0 before setDatas; setDatas may also set null, which
	 * is counted as 0 too.
	 */
	private List<CCFlashMesageBean> list = new ArrayList<CCFlashMesageBean>();

	public CCFlashMessageAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Does not call notifyDataSetChanged; the caller must.
	 */
	public void setDatas(List<CCFlashMesageBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null && list.size() > 0 ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_message_ccflash, null);
			holder = new ViewHolder();

			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// If binding throws, the stack trace is printed and the row is returned with whatever
		// fields were already set.
		try {
			if (list != null && list.size() > 0) {
				final CCFlashMesageBean bean = list.get(position);
				if (bean != null) {
					// An empty text clears the view, so a recycled row never shows the previous
					// item's title.
					if (!StringUtil.isEmpty(bean.getText())) {
						holder.tv_title.setText(bean.getText());
					} else {
						holder.tv_title.setText("");
					}
					if (!StringUtil.isEmpty(bean.getTime())) {
						// A non-empty time string is reformatted; an empty one clears the view for
						// the same recycling reason.
						holder.tv_time.setText(DateUtil.getTimeStr14(bean
								.getTime()));
					} else {
						holder.tv_time.setText("");
					}
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// When getMp() is null, the tap does nothing.
							if (bean != null && bean.getMp() != null) {
								SpaceUtils.openWebchatMiniProgram(context,bean.getMp());
							}
						}
					});
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_time;
	}
}
