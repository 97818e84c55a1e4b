/*
 * RecyclerView adapter that lists submitted files by name. setDatas stores the list reference,
 * getItemCount reports its size, and each bound row shows the title joined to the extension with a
 * dot. setDatas does not notify the adapter, so callers refresh it themselves.
 */
package cc.xwg.space.ui.collection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CollectionSubmitFileBean;
import cc.xwg.space.util.StringUtil;

import java.util.List;

public class CollectionDetailFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CollectionSubmitFileBean> list;
    private Context context;

    public CollectionDetailFileAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference as given; a null list makes the adapter report zero rows.
     */
    public void setDatas(List<CollectionSubmitFileBean> list) {
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent means the root's layout width and height from the row layout
        // are not applied.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_work_file_3, null));
        return holder;

    }

    /**
     * Builds the row text from the file at this position. A title with an extension, such as
     * "report" and "pdf", shows as "report.pdf". A title alone shows as is, and no title clears
     * the row even when an extension exists. Any exception while binding is printed and leaves the
     * row as it was.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        try {
            ViewHolder holder = (ViewHolder) holder1;
            if (list != null && list.size() > 0) {
                CollectionSubmitFileBean workFileBean = list.get(position);
                if (workFileBean != null) {
                    if (!StringUtil.isEmpty(workFileBean.getTitle())) {
                        holder.tvname.setText(workFileBean.getTitle());
                    } else {
                        holder.tvname.setText("");
                    }
                    if (!StringUtil.isEmpty(workFileBean.getTitle())) {
                        if (!StringUtil.isEmpty(workFileBean.getExt())) {
                            holder.tvname.setText(workFileBean.getTitle() + "." + workFileBean.getExt());
                        } else {
                            holder.tvname.setText(workFileBean.getTitle());
                        }
                    } else {
                        holder.tvname.setText("");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname;

        public ViewHolder(View itemView) {
            super(itemView);
            tvname = (TextView) itemView.findViewById(R.id.tvname);
        }
    }

}
