/*
 * RecyclerView adapter that shows each file of a list as one text row, holding its title and
 * extension joined by a dot.
 */
package cc.xwg.space.ui.square;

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
 * 空间文件列表适配器
 */
public class SquareEventFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private Context context;
	private List<SquareFileInfo> list;

	public SquareEventFileAdapter(Context context, List<SquareFileInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null root means the item's root layout_* attributes have no parent to
		// apply against.
		RecyclerView.ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_home_file, null));
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {
			ViewHolder vh = (ViewHolder)holder;
			// Position stays below getItemCount, so the list is non-empty here; a null entry
			// leaves the row's text as it was.
			if(list != null && list.size() > 0)
			{
				SquareFileInfo fileInfo = list.get(position);
				if(fileInfo != null){
					if(!StringUtil.isEmpty(fileInfo.getTitle())) {
						// Example: title report with extension pdf shows report.pdf. An empty
						// title blanks the row even when an extension exists.
						vh.tvname.setText(fileInfo.getTitle()+"."+fileInfo.getFile_ext());
					}else{
						vh.tvname.setText("");
					}
				}
			}
		}catch(Exception e)
		{
			// Any binding failure is printed, and the row keeps its previous text.
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tvname;
		public ViewHolder(View view) {
			super(view);
			tvname = (TextView) view.findViewById(R.id.tvname);
		}
	}
}
