/*
 * Binds a list of SquareWorkInfo entries to RecyclerView rows that show only a styled title.
 * onBindViewHolder formats the title into a string resource, wraps it in a SpannableStringBuilder
 * and sets it on tvname. The holder also looks up tvsource, but the binding never writes to it.
 */
package cc.xwg.space.ui.square;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.SquareWorkInfo;
import cc.xwg.space.util.StringUtil;

import java.util.List;

public class SquareEventWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * Held by reference; getItemCount reports 0 when it is null or empty.
     */
    private List<SquareWorkInfo> list;

    public SquareEventWorkAdapter(Context context, List<SquareWorkInfo> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Each row inflates item_space_home_file_work without a parent, so the root's XML layout
       // parameters are not applied.
       return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_home_file_work, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Exceptions during binding are printed and swallowed, leaving whatever the recycled row
        // last showed.
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            if(list != null && list.size() >0){
                SquareWorkInfo info = list.get(position);
                if(info != null){
                    if (!StringUtil.isEmpty(info.getTitle())) {
                        // The title fills the first format argument and an empty string fills the
                        // second. A missing or empty title clears the row's text instead.
                        String str = String.format(context.getString(R.string.str_space_420), info.getTitle(), "");
                        SpannableStringBuilder style = new SpannableStringBuilder(str);
                        style.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.comment_time_sp)), str.length() - 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The #333333 foreground colour covers the whole formatted text, from
                        // index 0 to its length.
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, str.length() - 0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), str.length() - 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        viewHolder.tvname.setText(style);
                    } else {
                        viewHolder.tvname.setText("");
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    /**
     * Only tvname is used by this adapter's binding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname;
        public TextView tvsource;

        public ViewHolder(View view) {
            super(view);
            tvname = (TextView) view.findViewById(R.id.tvname);
            tvsource = (TextView) view.findViewById(R.id.tvsource);
        }
    }

}
