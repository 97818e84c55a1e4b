/*
 * Binds a list of SquareFileInfo into rows of item_space_home_file, each showing the file's title
 * joined to its extension. The adapter keeps the caller's list reference rather than a copy, so
 * the caller must notify it after changing that list.
 */
package cc.xwg.space.ui.compaign;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.SquareFileInfo;
import cc.xwg.space.util.StringUtil;

import java.util.List;

/**
 * 活动详情页文件适配器
 *
 */
public class CompaignEventFileAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private List<SquareFileInfo> list;

	public CompaignEventFileAdapter(Context context, List<SquareFileInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent means the root layout params from the row XML are not
		// applied.
		View v = LayoutInflater.from(context).inflate(
				R.layout.item_space_home_file, null);
		ViewHolder h = new ViewHolder(v);
		return h;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {
			ViewHolder h = (ViewHolder) holder;
			if (list != null && list.size() > 0) {
				SquareFileInfo info = list.get(position);
				if (info != null) {
					// A title "report" with extension "pdf" shows "report.pdf". An empty title
					// clears the text so a recycled row does not keep an old name.
					if (!StringUtil.isEmpty(info.getTitle())) {
						h.tvname.setText(info.getTitle() + "."
								+ info.getFile_ext());
					} else {
						h.tvname.setText("");
					}

				}
			}

		} catch (Exception e) {
			// Any bind error, such as a failed cast or a bad index, is only logged and leaves the
			// row as it was.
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

		public ViewHolder(View itemView) {
			super(itemView);
			tvname = (TextView) itemView.findViewById(R.id.tvname);
		}
	}
}
