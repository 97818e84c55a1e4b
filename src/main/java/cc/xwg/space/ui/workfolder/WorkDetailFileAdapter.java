/*
 * Shows each WorkFileInfo of a list as one text row in a RecyclerView. The caller passes the list
 * to setDatas, which keeps the reference and does not notify, so the caller must trigger a refresh
 * afterwards. getItemCount reports 0 while the list is null or empty, and onBindViewHolder builds
 * the row text from title, extension and name.
 */
package cc.xwg.space.ui.workfolder;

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

public class WorkDetailFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<WorkFileInfo> list;

    public WorkDetailFileAdapter (Context context) {
        this.context = context;
    }

    public void setDatas(List<WorkFileInfo> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root's XML layout parameters are not applied, so the
        // RecyclerView's layout manager supplies default ones.
        View myview = LayoutInflater.from(context).inflate(R.layout.item_space_work_file, null);
        return new ViewHolder(myview);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The cast holds because onCreateViewHolder always builds the nested ViewHolder, which
            // shadows the package-level ViewHolder inside this file.
            ViewHolder vh = (ViewHolder) holder;
            if (list != null && list.size() > 0) {
                WorkFileInfo info = list.get(position);
                // A null entry, or an exception caught below, leaves a recycled row showing the
                // text it was last bound with.
                if (info != null) {
                    if (!StringUtil.isEmpty(info.getName())) {
                        vh.tvname.setText(info.getName());
                    } else {
                        vh.tvname.setText("");
                    }
                    // The title block always runs after the name block. When there is a title it
                    // overwrites the name: the result is "title.ext" or the title alone. When
                    // there is no title the name is shown, or "" when there is no name either.
                    if (!StringUtil.isEmpty(info.getTitle())) {
                        if (!StringUtil.isEmpty(info.getExt())) {
                            // For example, title "report" with ext "pdf" shows "report.pdf".
                            vh.tvname.setText(info.getTitle() + "." + info.getExt());
                        }else{
                            vh.tvname.setText(info.getTitle());
                        }
                    } else {
                        vh.tvname.setText(StringUtil.isEmpty(info.getName()) ? "" : info.getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Both a null list and an empty list count as zero rows, so onBindViewHolder is not called
        // for either.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname;

        public ViewHolder(View view) {
            super(view);
            tvname = (TextView) view.findViewById(R.id.tvname);
        }
    }
}
