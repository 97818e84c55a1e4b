/*
 * A RecyclerView adapter that lists MediaData items by title only, using the
 * item_space_work_file_2 row layout. setDatas replaces the list reference without calling any
 * notify method, so the caller must refresh the adapter itself.
 */
package cc.xwg.space.ui.workfolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.util.StringUtil;

import java.util.List;

/**
 * 作品夹数据适配器
 *
 */
public class WorkFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

	private List<MediaData> list;
	private Context context;
	public WorkFileAdapter(Context context){
		this.context=context;
	}
	
	 public void setDatas(List<MediaData> list) {
        this.list = list;
    }
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Inflating with a null parent means the root layout parameters of the row XML are not
		// applied to the row.
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_work_file_2, null));
	}
	
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
  try {
  	final ViewHolder viewholder=(ViewHolder)holder;
	  // A null item skips binding, so a recycled holder keeps its previous title.
	  if (list != null && list.size() > 0) {
          final MediaData info = list.get(position);
          if (info != null) {
              if (!StringUtil.isEmpty(info.getTitle())) {
            	  viewholder.tvname.setText(info.getTitle());
              } else {
            	  viewholder.tvname.setText("");
              }
          }
	  }
  } catch (Exception e) {
      e.printStackTrace();
  }
	}
	@Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so onBindViewHolder is never called with an index
        // into a missing list.
        return (list != null && list.size() > 0 ? list.size() : 0);
    }
	static class ViewHolder extends RecyclerView.ViewHolder {
		 public TextView tvname;
		public ViewHolder(View contentView) {
			super(contentView);
			tvname=(TextView)contentView.findViewById(R.id.tvname);
		}
		
	}
		
}
