/*
 * List adapter that turns storage-right detail beans into rows of name, size and expiry date,
 * reusing row views through a ViewHolder stored in each view's tag. It keeps the caller's list
 * object itself, so changes to that list appear after notifyDataSetChanged.
 */
package cc.xwg.space.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.StoragerightDetailBean;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import java.util.List;

/**
 * 我的权益 - 存储权益明细：每行一项权益的名称、容量和到期日
 */
public class StorageRightDetailListAdapter extends BaseAdapter {
	private Context context;
	private List<StoragerightDetailBean> lists;

	public StorageRightDetailListAdapter(Context context, List<StoragerightDetailBean> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return lists != null ? lists.size() : 0;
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
		ViewHolder holder;
		// A new row is inflated only when there is no view to recycle. The holder caches the three
		// TextViews so reused rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myrights_detail_list, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_fsize = (TextView) convertView.findViewById(R.id.tv_fsize);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StoragerightDetailBean bean = lists.get(position);
		if (bean != null) {
			holder.tv_name.setText(!StringUtil.isEmpty(bean.getName()) ? bean.getName() : "");
			// The size is formatted with getExpireStr3, while empty names and dates are shown as
			// blank text.
			holder.tv_fsize.setText(SpaceUtils.getExpireStr3(bean.getFsize()));
			holder.tv_date.setText(!StringUtil.isEmpty(bean.getExpire_date()) ? bean.getExpire_date() : "");
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_name, tv_fsize, tv_date;
	}
}
