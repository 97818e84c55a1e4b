/*
 * Adapts a list of PackageFileInfo items to a RecyclerView, with one row per file showing its
 * title and extension joined by a dot. onCreateViewHolder inflates each row and caches its name
 * view in a ViewHolder. onBindViewHolder fills that view for a position, and getItemCount reports
 * zero for a null or empty list.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.PackageFileInfo;
import cc.xwg.space.util.StringUtil;

import java.util.List;

public class EventNewReceiveFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<PackageFileInfo> list;
	
	public EventNewReceiveFileAdapter(Context c ,List<PackageFileInfo> l) {
		this.context = c;
		this.list=l;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_space_home_file, null);
		
		/*按功能进行创建ViewHolder,并初始化子项*/
		RecyclerView.ViewHolder holder = new ViewHolder(view);
		return holder;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {
			// The cast holds because onCreateViewHolder only creates this ViewHolder type.
			ViewHolder childHolder = (ViewHolder)holder;
			if (list!=null&&list.size()>0) {
				PackageFileInfo bean = list.get(position);
				if (bean!=null) {
					if (!StringUtil.isEmpty(bean.getTitle())) {
						// For example, title report with extension pdf shows report.pdf. An empty
						// title blanks the row whatever the extension is.
						childHolder.tvname.setText(bean.getTitle()+"."+bean.getFile_ext());
					}else{
						childHolder.tvname.setText("");
					}
					
				}
			}
		
		} catch (Exception e) {
			// A failure while binding is printed, and the row keeps its previous text.
			e.printStackTrace();
		}
	}
	
	@Override
	public int getItemCount() {
		return list!=null&&list.size()>0?list.size():0;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tvname;
		public ViewHolder(View view){
			super(view);
			tvname= (TextView) view.findViewById(R.id.tvname);
		}
	}
}
