/*
 * Shows the titles of a work's links in a RecyclerView, one TextView per row. setDatas supplies
 * the list, and onBindViewHolder writes each title, blanking empty ones. Errors while binding are
 * printed, not thrown.
 */
package cc.xwg.space.ui.square;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.util.StringUtil;

import java.util.List;

/**
 * 工作详情 链接列表
 */
public class SquareWorkLinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<WorkLinkInfo> list;

    /**
     * The list stays null until setDatas is called, so the adapter shows zero rows before that.
     */
    public SquareWorkLinkAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Stores the reference without notifying, so the caller must refresh the RecyclerView.
     */
    public void setDatas(List<WorkLinkInfo> list) {
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname;

        /**
         * Finds the title view once per holder.
         */
        public ViewHolder(View v) {
            super(v);
            tvname = (TextView) v.findViewById(R.id.tvname);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup simpleViewHolder, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_space_work_link, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The cast holds because onCreateViewHolder creates only this ViewHolder type.
            final ViewHolder mHolder = (ViewHolder) holder;
            if (list != null && list.size() > 0) {
                WorkLinkInfo lkInfo = list.get(position);
                if (lkInfo != null) {
                    // An empty title is set to "" so a recycled row does not keep the previous
                    // link's text.
                    if (!StringUtil.isEmpty(lkInfo.getTitle())) {
                        mHolder.tvname.setText(lkInfo.getTitle());
                    } else {
                        mHolder.tvname.setText("");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed and the row keeps its previous content.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }
}
