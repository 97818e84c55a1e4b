/*
 * Binds PackageWorkInfo entries into RecyclerView rows that show a title and a label chosen from
 * the entry's work_type code. Codes "0" to "3" each map to their own string resource, and any
 * other code gives a blank label. Binding runs inside a try block that prints and swallows
 * exceptions, and getItemCount reports zero for a null or empty list.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.PackageWorkInfo;
import cc.xwg.space.util.StringUtil;

import java.util.List;

/**
 * Function:接收事件活动
 */
public class EventNewReceiveWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PackageWorkInfo> list;

    public EventNewReceiveWorkAdapter(Context context, List<PackageWorkInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the RecyclerView's layout params are not applied to the
        // item root here.
        return new EventNewReceiveWorkAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_home_file_work, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final ViewHolder holder0 = (EventNewReceiveWorkAdapter.ViewHolder) holder;

            // This guard only matters if the list empties between getItemCount and binding,
            // because getItemCount returns 0 for a null or empty list.
            if (list != null && list.size() > 0) {
                //部分初始化
                PackageWorkInfo info = list.get(position);
                if (info != null) {

                    // A null or empty title clears the text, so a recycled row does not keep its
                    // previous title.
                    if (!StringUtil.isEmpty(info.getTitle())) {
                        holder0.tvname.setText(info.getTitle());
                    } else {
                        holder0.tvname.setText("");
                    }

                    // A switch on a null String throws NullPointerException. The catch below
                    // prints it, and tvsource keeps whatever a recycled row last showed.
                    String type = info.getWork_type();
                    switch (type) {
                        case "0":
                            holder0.tvsource.setText(context.getString(R.string.str_space_250));
                            break;
                        case "1":
                            holder0.tvsource.setText(context.getString(R.string.str_space_251));
                            break;
                        case "2":
                            holder0.tvsource.setText(context.getString(R.string.str_space_252));
                            break;
                        case "3":
                            holder0.tvsource.setText(context.getString(R.string.str_space_253));
                            break;
                        // Any code outside "0" to "3", such as "4" or "", clears the label.
                        default:
                            holder0.tvsource.setText("");
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // The exception is printed only, and the row stays partly bound.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if(list != null && list.size() > 0) {
            return list.size();
        }else {
            return 0;
        }
    }

    /**
     * Caches the two text views of item_space_home_file_work when the row is inflated.
     */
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
