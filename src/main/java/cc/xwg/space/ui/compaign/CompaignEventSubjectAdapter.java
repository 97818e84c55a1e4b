/*
 * Binds SquareSubjectInfo albums into rows showing the name through the str_space_419 format. When
 * total is positive, a count label is also shown, worded by the type string given at construction.
 * Each listed type hides dot and shows dot2. An unlisted type leaves both dots untouched and shows
 * no count. A null or empty type uses the same count wording as "photo". The right padding of the
 * count view depends on list size.
 */
package cc.xwg.space.ui.compaign;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.SquareSubjectInfo;
import cc.xwg.space.util.StringUtil;

import java.util.List;

/**
 * 活动详情页专辑适配器
 *
 */
public class CompaignEventSubjectAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private List<SquareSubjectInfo> list;
	private String type;

	public CompaignEventSubjectAdapter(Context context,
			List<SquareSubjectInfo> list, String type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent means the row XML's root layout params are not applied.
		View v = LayoutInflater.from(context).inflate(
				R.layout.item_space_home_file_subject, null);
		ViewHolder h = new ViewHolder(v);
		return h;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {
			ViewHolder h = (ViewHolder) holder;
			if (list != null && list.size() > 0) {
				SquareSubjectInfo info = list.get(position);
				if (info != null) {
					if (!StringUtil.isEmpty(info.getName())) {

						String title = String.format(
								context.getString(R.string.str_space_419),
								info.getName());
						h.tvname.setText(title);
					} else {
						h.tvname.setText("");
					}
					// total stays empty for "link", "work" and any unlisted type, so those rows
					// show no count.
					String total = "";
					if (!StringUtil.isEmpty(type)) {
						// "photo" uses str_space_255, while "video" and "file" both use
						// str_space_256, each filled with the total as a string.
						switch (type) {
						case "photo":
							total = context.getString(R.string.str_space_255, ""
									+ info.getTotal());
							h.dot.setVisibility(View.GONE);
							h.dot2.setVisibility(View.VISIBLE);
							break;

						case "video":
							total = context.getString(R.string.str_space_256, ""
									+ info.getTotal());
							h.dot.setVisibility(View.GONE);
							h.dot2.setVisibility(View.VISIBLE);
							break;
						case "file":
							total = context.getString(R.string.str_space_256, ""
									+ info.getTotal());
							h.dot.setVisibility(View.GONE);
							h.dot2.setVisibility(View.VISIBLE);
							break;
						case "link":
							total = "";
							h.dot.setVisibility(View.GONE);
							h.dot2.setVisibility(View.VISIBLE);
							break;
						case "work":
							total = "";
							h.dot.setVisibility(View.GONE);
							h.dot2.setVisibility(View.VISIBLE);
							break;

						default:
							break;
						}
					} else {
						// With no type, the dot views keep whatever visibility the layout or a
						// recycled row left them in.
						total = context.getString(R.string.str_space_255, ""
								+ info.getTotal());
					}
					// A total of 0 or less blanks the label even when one was built. For example,
					// type "photo" with total 3 shows the str_space_255 text filled with "3".
					if (info.getTotal() > 0) {
						h.tvsource.setText(total);
					} else {
						h.tvsource.setText("");
					}

				}
				// Lists of six or more items get dp_8 right padding, and five or fewer get dp_7.
				// This runs even when the item itself is null.
				if (list.size() > 5) {
					h.tvsource.setPadding(0, 0, (int) context.getResources()
							.getDimension(R.dimen.dp_8), 0);
				} else {
					h.tvsource.setPadding(0, 0, (int) context.getResources()
							.getDimension(R.dimen.dp_7), 0);
				}
			}

		} catch (Exception e) {
			// Any bind failure is only logged.
			e.printStackTrace();
		}

	}

	@Override
	public int getItemCount() {
		// A null list counts as zero items.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tvname;
		public TextView tvsource;
		public TextView dot2;
		public TextView dot;

		public ViewHolder(View itemView) {
			super(itemView);
			tvname = (TextView) itemView.findViewById(R.id.tvname);
			tvsource = (TextView) itemView.findViewById(R.id.tvsource);
			dot2 = (TextView) itemView.findViewById(R.id.dot2);
			dot = (TextView) itemView.findViewById(R.id.dot);
		}
	}
}
