/*
 * Backs a RecyclerView of package recipients, one TextView chip per recipient showing the name.
 * Each chip's outline drawable depends on whether the recipient is a friend, and padding is
 * applied after the background on every bind. The list is given once in the constructor and held
 * as is.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.PackageInfoRecipient;
import cc.xwg.space.util.StringUtil;

import java.util.List;

/**
 * 接收人列表
 */
public class PackageReceiverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PackageInfoRecipient> list;
    private Context context;


    public PackageReceiverAdapter(Context context, List<PackageInfoRecipient> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder wraps a fresh inflation of the recipient item layout; viewType is not read
        // because all rows share one layout.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_packages_receiver, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception during binding is printed and swallowed, so the row keeps whatever it last
        // showed instead of the exception leaving this method.
        try {
            final ViewHolder viewHolder = (ViewHolder) holder;
            if (list != null && list.size() > 0) {
                PackageInfoRecipient recipient = list.get(position);
                if (recipient != null && !StringUtil.isEmpty(recipient.getName())) {
                    viewHolder.tvname.setText(recipient.getName());
                } else {
                    viewHolder.tvname.setText("");
                }
                // Friends get the shape_stroke_12 outline and everyone else shape_stroke_13; both
                // branches set a background, so a recycled holder never keeps the previous
                // recipient's style.
                if (!recipient.isIs_friend()) {   //不是朋友
                    viewHolder.tvname.setBackground(context.getDrawable(R.drawable.shape_stroke_13));
                } else {    //是朋友
                    viewHolder.tvname.setBackground(context.getDrawable(R.drawable.shape_stroke_12));
                }
                // Set after setBackground so that these values, dp_5 left and right and dp_4 top
                // and bottom, are the padding the chip ends with.
                viewHolder.tvname.setPadding((int) context.getResources().getDimension(R.dimen.dp_5)
                        , (int) context.getResources().getDimension(R.dimen.dp_4)
                        , (int) context.getResources().getDimension(R.dimen.dp_5)
                        , (int) context.getResources().getDimension(R.dimen.dp_4));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Zero rows for a null or empty list.
        return (list != null && list.size() > 0) ? list.size() : 0;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvname;

        public ViewHolder(View itemView) {
            super(itemView);
            tvname = (TextView) itemView.findViewById(R.id.tvname);
        }
    }
}
