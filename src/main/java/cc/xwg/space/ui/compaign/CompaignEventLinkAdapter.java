/*
 * Binds SquareLinkInfo items into styled rows. Each row has a title part in dp_6 size and #333333,
 * followed by a source part in comment_time_sp size and #666666. The source text is also shown on
 * its own in tvsource. The split point is title.length() - source.length(), so the code relies on
 * the str_space_421 format ending with the source text.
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
import cc.xwg.space.bean.SquareLinkInfo;
import cc.xwg.space.util.StringUtil;

import java.util.List;

/**
 * 活动详情页链接适配器
 *
 */
public class CompaignEventLinkAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private List<SquareLinkInfo> list;

	public CompaignEventLinkAdapter(Context context, List<SquareLinkInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.item_space_home_file_link, null);
		ViewHolder h = new ViewHolder(v);
		return h;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {
			ViewHolder h = (ViewHolder) holder;
			if (list != null && list.size() > 0) {
				SquareLinkInfo info = list.get(position);
				if (info != null) {
					if (!StringUtil.isEmpty(info.getTitle())) {
						// source stays empty when there is no link source. The second-part span
						// ranges then become empty, and the whole text takes the first style.
						String source = "";
						if (!StringUtil.isEmpty(info.getLink_source())) {
							source = context.getString(R.string.str_space_254,
									info.getLink_source());
							h.tvsource.setText(source);
						} else {
							h.tvsource.setText("");
						}
						// For example, a 20-character formatted string ending in a 6-character
						// source gives range 0–14 for the first size and colour, and 14–20 for the
						// second.
						String title = String.format(
								context.getString(R.string.str_space_421),
								info.getTitle(), source);
						SpannableStringBuilder ssb = new SpannableStringBuilder(
								title);
						ssb.setSpan(
								new AbsoluteSizeSpan((int) context
										.getResources().getDimension(
												R.dimen.dp_6)), 0,
								title.length() - source.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.setSpan(
								new AbsoluteSizeSpan((int) context
										.getResources().getDimension(
												R.dimen.comment_time_sp)),
								title.length() - source.length(),
								title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						// The colour spans use INCLUSIVE_EXCLUSIVE, so text inserted at their
						// start would take their colour. The size spans exclude both ends.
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
						h.tvname.setText("");
					}

				}
			}

		} catch (Exception e) {
			// Any bind failure is only logged, leaving the recycled row's previous content.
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
