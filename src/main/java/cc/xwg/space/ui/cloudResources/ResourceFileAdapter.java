/*
 * Shows a list of media items in a RecyclerView, one row per item, with each row showing only the
 * item's title. The caller passes the list to setDatas, and the row count and bound titles follow
 * that list.
 */
package cc.xwg.space.ui.cloudResources;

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

public class ResourceFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MediaData> list;
    private Context context;

    public ResourceFileAdapter(Context context) {
        this.context = context;

    }

    /**
     * Keeps the caller's list reference and does not call notifyDataSetChanged, so the caller must
     * refresh the view.
     */
    public void setDatas(List<MediaData> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_resources_file_2, null));

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder mViewHolder = ((ViewHolder) holder);
            // If the list is null or empty, or the item is null, the row is left as it is.
            if (list != null && list.size() > 0) {
                MediaData mData = list.get(position);
                if (mData != null) {
                    if (!StringUtil.isEmpty(mData.getTitle())) {
                        mViewHolder.tvname.setText(mData.getTitle());
                    } else {
                        // Clears the text so that a recycled row does not keep the previous item's
                        // title.
                        mViewHolder.tvname.setText("");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname;

        public ViewHolder(View itemView) {
            super(itemView);
            tvname = (TextView) itemView.findViewById(R.id.tvname);
        }
    }
}
