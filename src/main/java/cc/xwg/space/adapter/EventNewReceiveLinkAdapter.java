/*
 * Adapts a list of PackageLinkInfo items to a RecyclerView, with one row per link showing its
 * title and its source. onCreateViewHolder inflates each row and caches its two text views in a
 * ViewHolder. onBindViewHolder fills them for a position, and getItemCount reports zero when the
 * list is null or empty.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.PackageLinkInfo;
import cc.xwg.space.util.StringUtil;

import java.util.List;

public class EventNewReceiveLinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<PackageLinkInfo> list;

	public EventNewReceiveLinkAdapter(Context c, List<PackageLinkInfo> l) {
		this.context = c;
		this.list = l;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_space_home_file_link, null);

		/*按功能进行创建ViewHolder,并初始化子项*/
		RecyclerView.ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {
			// The cast holds because onCreateViewHolder only creates this ViewHolder type.
			ViewHolder childHolder = (ViewHolder) holder;
			if (list != null && list.size() > 0) {
				PackageLinkInfo bean = list.get(position);
				if (bean != null) {
					if (!StringUtil.isEmpty(bean.getTitle())) {
						childHolder.tvname.setText(bean.getTitle()  );
					} else {
						childHolder.tvname.setText("");
					}
					if (!StringUtil.isEmpty(bean.getLink_source())) {
						// The source is passed as the format argument of string resource
						// str_space_254, so the resource's own text surrounds it.
						String sourc=context.getString(R.string.str_space_254,bean.getLink_source());
						childHolder.tvsource.setText(sourc);
					} else {
						// Both fields are blanked when empty so that a recycled row does not keep
						// the previous link's text.
						childHolder.tvsource.setText("");
					}

				}
			}

		} catch (Exception e) {
			// Any exception while binding is printed, and the row is left as it stands.
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tvname;
		public TextView tvsource;

		public ViewHolder(View view) {
			super(view);
			tvname = (TextView) view.findViewById(R.id.tvname);
			tvsource = (TextView) view.findViewById(R.id.tvsource);
		}
	}
}
