/*
 * Binds a list of WorkFileInfo entries to rows that show each file's name. The caller sets the
 * data through setDatas, and each row displays the title, plus "." and the extension when one
 * exists.
 */
package cc.xwg.space.ui.square;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.WorkFileInfo;
import cc.xwg.space.util.StringUtil;

import java.util.List;

public class SquareWorkDetailFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<WorkFileInfo> list;
    public SquareWorkDetailFileAdapter(Context context) {
        this.context=context;
    }

    /**
     * Replaces the list without notifying the view, so the caller must call a notify method
     * afterwards.
     */
    public void setDatas(List<WorkFileInfo> datas){
        list=datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_work_file, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hd, int position) {
        try {
            ViewHolder holder = (ViewHolder) hd;
            WorkFileInfo comment;
            if (list != null && list.size() > 0) {
                comment = list.get(position);
                if (comment != null) {
                    if(!StringUtil.isEmpty(comment.getTitle())){
                        holder.tvname.setText(comment.getTitle());
                    }else{
                        holder.tvname.setText("");
                    }
                    // This block overrides the text set just above. With title "report" and ext
                    // "pdf", the row shows "report.pdf". With no title, it is blanked so a
                    // recycled row does not keep an old name.
                    if (!StringUtil.isEmpty(comment.getTitle())) {
                        if (!StringUtil.isEmpty(comment.getExt())) {
                            holder.tvname.setText(comment.getTitle() + "." + comment.getExt());
                        } else {
                            holder.tvname.setText(comment.getTitle());
                        }
                    }else{
                        holder.tvname.setText("");
                    }
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so onBindViewHolder is never asked for a position
        // in that case.
        return list!=null&&list.size()>0?list.size():0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname;
        public ViewHolder(View itemView) {
            super(itemView);
            tvname=(TextView)itemView.findViewById(R.id.tvname);
        }
    }
}
