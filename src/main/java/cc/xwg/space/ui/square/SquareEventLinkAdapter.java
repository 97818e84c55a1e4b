/*
 * RecyclerView adapter that shows links as rows. The title and a formatted source share one styled
 * TextView, and the formatted source also goes into a separate TextView. The split between the two
 * styles assumes the source text ends the formatted line.
 */
package cc.xwg.space.ui.square;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
 * 空间链接列表适配器
 */
public class SquareEventLinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private Context context;
	private List<SquareLinkInfo> list;

	public SquareEventLinkAdapter(Context context, List<SquareLinkInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_home_file_link, null));
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {
			ViewHolder vh = (ViewHolder)holder;
			if(list != null && list.size() > 0)
			{
				SquareLinkInfo fileInfo = list.get(position);
				if(fileInfo != null){
					if(!StringUtil.isEmpty(fileInfo.getTitle())) {

						// source holds the formatted resource text, not the raw link source, and
						// stays empty when the link has no source.
						String source = "";

						if(!StringUtil.isEmpty(fileInfo.getLink_source()))
						{
							source = context.getString(R.string.str_space_254, fileInfo.getLink_source());
							vh.tvsource.setText(source);
						}else {
							vh.tvsource.setText("");
						}

						// The span boundary is linShow.length() minus source.length(). Example: a
						// 20-character line ending in an 8-character source puts characters 0 to
						// 12 in dp_6 size and #333333, and characters 12 to 20 in comment_time_sp
						// size and #666666.
						String linShow = String.format(context.getString(R.string.str_space_421), fileInfo.getTitle(), source);
						SpannableStringBuilder ssb = new SpannableStringBuilder(linShow);

						//字体大小
						ssb.setSpan(new AbsoluteSizeSpan((int)(context.getResources().getDimension(R.dimen.dp_6))), 0, linShow.length()-source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// AbsoluteSizeSpan(int) takes pixels, and getDimension returns the
						// dimension already converted to pixels, cast down to int here.
						ssb.setSpan(new AbsoluteSizeSpan((int)(context.getResources().getDimension(R.dimen.comment_time_sp))), linShow.length()-source.length(), linShow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						//字体颜色
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, linShow.length()-source.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), linShow.length()-source.length(), linShow.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

						vh.tvname.setText(ssb);

					}else{
						vh.tvname.setText("");
					}
				}
			}
		}catch(Exception e)
		{
			// Any exception during binding is printed, and the row keeps whatever text was set
			// before it.
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		/**
		 * tvsource gets only the formatted source, while tvname gets the whole styled line.
		 */
		public TextView tvname, tvsource;
		public ViewHolder(View view) {
			super(view);
			tvname = (TextView) view.findViewById(R.id.tvname);
			tvsource = (TextView) view.findViewById(R.id.tvsource);
		}
	}
}
