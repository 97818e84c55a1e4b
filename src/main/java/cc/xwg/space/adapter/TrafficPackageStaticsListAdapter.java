/*
 * Lists traffic use per resource package, one row per package name with the used size. Rows are
 * recycled through a tag-held ViewHolder, and setDataList swaps the backing list for a new one.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.ResourcesPackageDetailBean;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import java.util.List;

/**
 * 流量详情：按资源包（单文件名）列出使用的流量
 */
public class TrafficPackageStaticsListAdapter extends BaseAdapter {

	private List<ResourcesPackageDetailBean> lists;
	private Context mContext;

	public TrafficPackageStaticsListAdapter(Context context, List<ResourcesPackageDetailBean> lists) {
		this.lists = lists;
		this.mContext = context;
	}

	/**
	 * Only replaces the list reference; the caller must call notifyDataSetChanged for the rows to
	 * refresh.
	 */
	public void setDataList(List<ResourcesPackageDetailBean> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so setDataList(null) empties the view once it is notified.
		return lists != null ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the list directly, so it relies on getCount having reported a non-null list.
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent; the ListView attaches the row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_traffic_resources_statics, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ResourcesPackageDetailBean bean = lists.get(position);
		// A null entry skips binding, so that row's views keep whatever text they already held.
		if (bean != null) {
			// A null or empty package name shows as blank text.
			holder.tv_name.setText(!StringUtil.isEmpty(bean.getName()) ? bean.getName() : "");
			// 0 或负数显示 0MB
			if (bean.getFsize() > 0) {
				// Positive sizes are formatted by SpaceUtils.getExpireStr.
				holder.tv_num.setText(SpaceUtils.getExpireStr(bean.getFsize()));
			} else {
				holder.tv_num.setText("0MB");
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_name, tv_num;
	}

}
