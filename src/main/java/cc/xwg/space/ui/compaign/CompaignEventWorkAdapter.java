/*
 * Binds SquareWorkInfo items into rows of item_space_home_file_work, setting tvname to the title
 * formatted through str_space_420 and styled with spans. The span layout mirrors the link rows,
 * with a main part and a trailing source part. Here, though, source is always empty, so the split
 * point equals the full text length.
 */
package cc.xwg.space.ui.compaign;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.SquareWorkInfo;
import cc.xwg.space.util.StringUtil;

import java.util.List;

/**
 * 活动详情页作品适配器
 *
 */
public class CompaignEventWorkAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private List<SquareWorkInfo> list;

	public CompaignEventWorkAdapter(Context context, List<SquareWorkInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent means the row XML's root layout params are not applied.
		View v = LayoutInflater.from(context).inflate(
				R.layout.item_space_home_file_work, null);
		ViewHolder h = new ViewHolder(v);
		return h;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {
			ViewHolder h = (ViewHolder) holder;
			if (list != null && list.size() > 0) {
				SquareWorkInfo info = list.get(position);
				if (info != null) {
					if (!StringUtil.isEmpty(info.getTitle())) {
						// With source empty, the split point title.length() - source.length()
						// equals title.length(). The size span and the #666666 span cover an empty
						// range at the end, and #333333 covers the whole text. A 12-character
						// title gives ranges 0–12 and 12–12.
						String source = "";
						String title = String.format(
								context.getString(R.string.str_space_420),
								info.getTitle(), source);
						SpannableStringBuilder ssb = new SpannableStringBuilder(
								title);
						ssb.setSpan(
								new AbsoluteSizeSpan((int) context
										.getResources().getDimension(
												R.dimen.comment_time_sp)),
								title.length() - source.length(),
								title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#333333")),
								0,
								title.length() - source.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						ssb.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#666666")),
								title.length() - source.length(),
								title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						h.tvname.setText(ssb);
					} else {
						// Clearing the text keeps a recycled row from showing an old title.
						h.tvname.setText("");
					}

				}
			}

		} catch (Exception e) {
			// Any bind failure is only logged, leaving the row's previous content.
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

		public ViewHolder(View itemView) {
			super(itemView);
			tvname = (TextView) itemView.findViewById(R.id.tvname);
			tvsource = (TextView) itemView.findViewById(R.id.tvsource);
		}
	}
}
