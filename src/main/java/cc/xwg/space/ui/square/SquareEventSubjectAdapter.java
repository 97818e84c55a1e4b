/*
 * Binds a list of SquareSubjectInfo entries to RecyclerView rows, each showing a formatted name
 * and a count caption whose wording and dot indicators depend on the type string fixed at
 * construction. onBindViewHolder reads the entry at the bound position and fills the name. It then
 * picks the caption through the type switch and shows it only when the total is positive. Last, it
 * sets the caption's right padding from the list size.
 */
package cc.xwg.space.ui.square;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.SquareSubjectInfo;
import cc.xwg.space.util.StringUtil;

import java.util.List;

public class SquareEventSubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<SquareSubjectInfo> list;
    /**
     * Chosen once per adapter. An empty value keeps the default photo-style caption and leaves
     * both dots untouched; an unmatched non-empty value clears the caption.
     */
    private String type;

    public SquareEventSubjectAdapter(Context context, List<SquareSubjectInfo> list,String type){
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Inflating with a null parent means the root's layout parameters from the XML are not
       // applied.
       return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_home_file_subject, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding, including a failed cast of the holder, is printed, and the
        // row keeps whatever it showed before.
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            if(list != null && list.size() >0){
                SquareSubjectInfo info = list.get(position);
                if(info != null){
                    if (!StringUtil.isEmpty(info.getName())) {
                        String str = String.format(context.getString(R.string.str_space_419), info.getName());
                        viewHolder.tvname.setText(str);
                    } else {
                        viewHolder.tvname.setText("");
                    }
                    // Default caption, kept when type is empty; for example, a total of 3 is
                    // passed to the resource as the string "3".
                    String showType = context.getString(R.string.str_space_255,""+info.getTotal());
                    if(!StringUtil.isEmpty(this.type)) {
                        // photo keeps the default resource, while video and file share a second
                        // resource with the same total. link and work drop the caption. Each named
                        // case hides dot and shows dot2; default changes neither dot.
                        switch (this.type) {
                            case "photo":
                                showType = context.getString(R.string.str_space_255,""+info.getTotal());
                                viewHolder.dot.setVisibility(View.GONE);
                                viewHolder.dot2.setVisibility(View.VISIBLE);
                                break;
                            case "video":
                                showType = context.getString(R.string.str_space_256,""+info.getTotal());
                                viewHolder.dot.setVisibility(View.GONE);
                                viewHolder.dot2.setVisibility(View.VISIBLE);
                                break;
                            case "file":
                                showType = context.getString(R.string.str_space_256,""+info.getTotal());
                                viewHolder.dot.setVisibility(View.GONE);
                                viewHolder.dot2.setVisibility(View.VISIBLE);
                                break;
                            case "link":
                                showType = "";
                                viewHolder.dot.setVisibility(View.GONE);
                                viewHolder.dot2.setVisibility(View.VISIBLE);
                                break;
                            case "work":
                                showType = "";
                                viewHolder.dot.setVisibility(View.GONE);
                                viewHolder.dot2.setVisibility(View.VISIBLE);
                                break;
                            default:
                                showType = "";
                                break;
                        }
                    }
                    // A zero or negative total blanks the caption even when the switch produced
                    // text.
                    if(info.getTotal() > 0){
                        viewHolder.tvsource.setText(showType);
                    }else{
                        viewHolder.tvsource.setText("");
                    }
                }
                // Runs even when the entry is null: lists of six or more items get dp_8 right
                // padding, and lists of five or fewer get dp_7.
                if(list.size() > 5){
                    viewHolder.tvsource.setPadding(0,0,(int) context.getResources().getDimension(R.dimen.dp_8),0);
                }else{
                    viewHolder.tvsource.setPadding(0,0,(int) context.getResources().getDimension(R.dimen.dp_7),0);

                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both report 0 rows, so onBindViewHolder is never asked for a
        // position in them.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname;
        public TextView tvsource;
        public TextView dot2;
        public TextView dot;

        public ViewHolder(View view) {
            super(view);
            tvname = (TextView) view.findViewById(R.id.tvname);
            tvsource = (TextView) view.findViewById(R.id.tvsource);
            dot2 = (TextView)view.findViewById(R.id.dot2);
            dot = (TextView)view.findViewById(R.id.dot);
        }
    }

}
