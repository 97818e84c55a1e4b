/*
 * Shows the title of each WorkLinkInfo as one row in a RecyclerView. setDatas only swaps the list
 * reference, so the caller must call a notify method afterwards. A null or empty list gives a
 * count of 0.
 */
package cc.xwg.space.ui.workfolder;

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

public class WorkLinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<WorkLinkInfo> list=null;

    public WorkLinkAdapter(Context context) {
        this.context = context;
    }
    public void setDatas(List<WorkLinkInfo> list){
        this.list=list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout parameters from the item XML are not
        // applied.
        RecyclerView.ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_work_link, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try{
            ViewHolder vHolder = (ViewHolder) holder;
            // An item that is null leaves the row's previous text in place.
            if(list!=null&&list.size()>0){
                WorkLinkInfo info = list.get(position);
                if(info!=null){
                    if(!StringUtil.isEmpty(info.title)){
                        vHolder.tvname.setText(info.title);
                    }else{
                        vHolder.tvname.setText("");
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        if(list!=null&&list.size()>0){
            return list.size();
        }else{

            return 0;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvname;

        public ViewHolder(View itemView) {
            super(itemView);
            tvname = (TextView) itemView.findViewById(R.id.tvname);
        }
    }



}
