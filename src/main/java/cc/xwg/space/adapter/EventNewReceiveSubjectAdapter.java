/*
 * Binds a list of PackageSubjectInfo entries into RecyclerView rows. Each row shows the entry's
 * name and a count line whose format string depends on the type given to the constructor.
 * onBindViewHolder takes the entry at the position, sets the name, picks the count format by type,
 * shows the count only when the total is positive, and sets the count's right padding from the
 * list size. Any exception while binding is printed and not rethrown.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.PackageSubjectInfo;
import cc.xwg.space.util.StringUtil;

import java.util.List;

/**
 * Function:接收事件学科
 */
public class EventNewReceiveSubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PackageSubjectInfo> list;
    /**
     * Chooses the count format: "file" and "video" use str_space_256, while "photo" and an empty
     * type use str_space_255. Any other non-empty value leaves the count blank.
     */
    private String type;

    public EventNewReceiveSubjectAdapter(Context context, List<PackageSubjectInfo> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the RecyclerView's layout params are not applied to the
        // item root at inflation.
        return new EventNewReceiveSubjectAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_home_file_subject, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final ViewHolder holder0 = (EventNewReceiveSubjectAdapter.ViewHolder) holder;

            // getItemCount already reports 0 for a null or empty list, so this guard only matters
            // if the list empties between counting and binding.
            if (list != null && list.size() > 0) {
                //部分初始化
                PackageSubjectInfo info = list.get(position);
                if (info != null) {

                    if (!StringUtil.isEmpty(info.getName())) {
                        holder0.tvname.setText(info.getName());
                    } else {
                        holder0.tvname.setText("");
                    }

                    // Starts empty so that an unmatched type gives blank text. For example, type
                    // "doc" matches no case, and tvsource shows "" even when the total is 5.
                    String showcontent = "";
                    if (!StringUtil.isEmpty(type)) {
                        switch (type) {
                            case "file":
                                // The total is turned into a String with + "" before formatting,
                                // so the resource receives it as text.
                                showcontent = context.getString(R.string.str_space_256,info.getTotal() + "");
                                break;
                            case "photo":
                                showcontent = context.getString(R.string.str_space_255,info.getTotal() + "");
                                break;
                            case "video":
                                showcontent = context.getString(R.string.str_space_256,info.getTotal() + "");
                                break;
                        }
                    } else {
                        showcontent = context.getString(R.string.str_space_255,info.getTotal() + "");
                    }

                    // A total of 0 or less clears the count line instead of showing "0".
                    if (info.getTotal() > 0) {
                        holder0.tvsource.setText(showcontent);
                    } else {
                        holder0.tvsource.setText("");
                    }
                }

                // Applied to every bound row, even when info was null. Six or more entries get
                // dp_8 right padding, and five or fewer get dp_7.
                if (list.size() > 5) {
                    holder0.tvsource.setPadding(0,0, (int) context.getResources().getDimension(R.dimen.dp_8),0);
                } else {
                    holder0.tvsource.setPadding(0,0, (int) context.getResources().getDimension(R.dimen.dp_7),0);
                }
            }
        } catch(Exception e) {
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
     * Both text views are looked up once per inflated row, so binding does not repeat
     * findViewById.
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
