/*
 * Binds local file items to a drag-sortable list whose rows carry a drag handle, a move-to-top
 * button, a delete button and a check icon. Selection lives in selectDatas, matched by equals, and
 * mapCheckStatus mirrors it by file id; onBindViewHolder redraws each check from selectDatas and
 * rewrites the map. Deletion is handed to IFileViewNew. Selection changes made through selectFile
 * and the select-all methods are reported to the ItemLongClickListener. Rows are bound from the
 * base class's mItemList, while select-all, move-to-top and getItemId work on datas, so
 * setDataList sets both.
 */
package cc.xwg.space.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.file.IFileViewNew;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DragFileItemAdapter extends DragItemAdapter<MediaData, DragFileItemAdapter.ViewHolder> {
    ArrayList<MediaData> datas;
    ArrayList<MediaData> selectDatas;
    /**
     * Maps a file id to its checked flag. Every selection method keeps it in step with
     * selectDatas, it is refreshed on bind, and clearSelectfiles empties it completely.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();

    public boolean isSelect=false;
    private boolean mDragOnLongPress;
    private IFileViewNew iFileViewNew;
    private ItemLongClickListener longClickListener;
    /**
     * dragOnLongPress reaches each ViewHolder together with R.id.sort as the drag handle.
     * longClickListener may be null for select-all and cancel-all, but selectFile calls it without
     * a check.
     */
    public DragFileItemAdapter(ArrayList<MediaData> list, boolean dragOnLongPress, ItemLongClickListener longClickListener, IFileViewNew iFileViewNew) {
        mDragOnLongPress = dragOnLongPress;
        datas = list;
        this.longClickListener=longClickListener;
        this.iFileViewNew=iFileViewNew;
        setItemList(list);
    }

    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2,8);
    public void setDataList(ArrayList<MediaData> list) {
        datas = list;
        setItemList(datas);
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_file_local_manage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Lets the drag base class bind its part of the row before this method sets its own
        // fields.
        super.onBindViewHolder(holder, position);
        try {
            // A null item leaves the row as it was last bound. An out-of-range position throws,
            // and the exception is printed and skipped.
            if (mItemList != null && mItemList.get(position)!=null) {
                final MediaData photo = mItemList.get(position);
                if (photo == null) return;

                holder.tvTitle.setText(photo.getTitle());

                // The check icon is always visible. Its state depends only on selectDatas, and the
                // map is rewritten to match.
                if (isPhotoSelected(photo)) {
                    holder.ivCheck
                            .setImageResource(R.drawable.ck_t_6);
                    holder.ivCheck.setVisibility(View.VISIBLE);


                    mapCheckStatus.put(photo.getFile_id(), true);
                } else {
                    holder.ivCheck.setImageResource(R.drawable.check_f_5);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(photo.getFile_id(), false);
                }


                holder.itemView.setTag(photo);
                // Moves this row's item to the front of datas; the item itself is removed, since
                // the bound index may be stale after a drag.
                holder.top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (datas != null && datas.size() > 0) {

                            datas.remove(photo);
                            datas.add(0, photo);
                            notifyDataSetChanged();
                        }
                    }
                });
                // Consumes long presses on the drag handle and does nothing else.
                holder.sort.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        return true;
                    }
                });
                // Deletion is left to iFileViewNew; this adapter does not remove the item itself.
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != iFileViewNew) {
                            if (null != photo) {

                                iFileViewNew.clickLocalDelete(photo);
                            }
                        }
                    }
                });

                // Taps toggle selection only while isSelect is true. Unlike selectFile, they do
                // not notify longClickListener.
                holder.ivCheck.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(isSelect) {
                            if (selectDatas == null) {
                                selectDatas = new ArrayList<MediaData>();
                            }
                            if (isPhotoSelected(photo)) {
                                mapCheckStatus.put(photo.getFile_id(), false);
                                selectDatas.remove(photo);
                                notifyDataSetChanged();
                            } else {
                                mapCheckStatus.put(photo.getFile_id(), true);
                                selectDatas.add(photo);
                                notifyDataSetChanged();
                            }


                        }

                    }
                });
            }
            } catch(Exception e){
            e.printStackTrace();
        }

    }

    //判断选择状态
    public boolean isPhotoSelected(MediaData data) {
        // Returns false until a selection list exists; after that, membership is judged by equals.
        if (selectDatas == null)
            return false;
        return selectDatas.contains(data);
    }

    /**
     * Returns the live list, creating an empty one on the first call.
     */
    public List<MediaData> getSelectfiles(){
        if(selectDatas==null){
            selectDatas=new ArrayList<MediaData>();
        }
        return selectDatas;
    }
    /**
     * Adds without duplicates and without a redraw, and leaves mapCheckStatus unchanged.
     */
    public void addFile(MediaData data){
        if(selectDatas==null){
            selectDatas=new ArrayList<MediaData>();
        }
        if(!selectDatas.contains(data)) {
            selectDatas.add(data);
        }
    }

    /**
     * Toggles the file, then reports its file id to longClickListener before redrawing.
     */
    public void selectFile(MediaData data) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<MediaData>();
        }
        if (isPhotoSelected(data)) {
            selectDatas.remove(data);
            mapCheckStatus.put(data.getFile_id(), false);
        } else {
            selectDatas.add(data);
            mapCheckStatus.put(data.getFile_id(), true);
        }
        longClickListener.longClick(data.getFile_id());
        notifyDataSetChanged();
    }

    /**
     * Empties both the list and the whole map, so entries for files not in datas are dropped too.
     */
    public void clearSelectfiles() {
        if (selectDatas == null) {
            selectDatas=new ArrayList<MediaData>();
        }
        selectDatas.clear();
        mapCheckStatus.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds every unselected file in datas. longClickListener receives an empty id even when datas
     * is empty and nothing changed.
     */
    public void selectAllfiles(){
        if(selectDatas==null){
            selectDatas=new ArrayList<MediaData>();
        }
        if(datas!=null&&datas.size()>0){
            for (MediaData data:datas){
                if(!isPhotoSelected(data)) {
                    selectDatas.add(data);
                    mapCheckStatus.put(data.getFile_id(), true);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }

    }

    /**
     * Compares counts only: returns true when selectDatas is as long as datas, without checking
     * that the items match.
     */
    public boolean isSelectAll() {
        if(selectDatas!=null&&selectDatas.size() > 0) {
            if (datas != null && datas.size()> 0){
                return selectDatas.size() == datas.size();
            }
        }
        return false;
    }

    /**
     * Removes only selected files that are present in datas. The listener receives an empty id
     * either way.
     */
    public void cancelSelectAllFiles(){
        if(selectDatas==null){
            selectDatas=new ArrayList<MediaData>();
        }
        if(datas!=null&& datas.size()>0){
            for (MediaData data: datas){
                if(isPhotoSelected(data)){
                    selectDatas.remove(data);
                    mapCheckStatus.put(data.getFile_id(), false);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    /**
     * Uses the hash of the original path when one is present, so the id follows the file when rows
     * move. Files with equal paths share an id, and items without a path fall back to their
     * position, which changes after a move.
     */
    @Override
    public long getItemId(int position) {
        if(datas!=null&&datas.size()>0&&datas.get(position)!=null&&!StringUtil.isEmpty(datas.get(position).getOriginalDataPath())){
            return datas.get(position).getOriginalDataPath().hashCode();
        }

        return position;
    }

    /**
     * An inner class, so its constructor can read mDragOnLongPress. R.id.sort is passed to the
     * base class as the drag handle.
     */
    class ViewHolder extends DragItemAdapter.ViewHolder {
        public TextView tvTitle,tv_last_open,tvDay,tvMonth,tv_file_size;
        public ImageView iv,video_play;
        public ImageView ivCheck,top,delete,sort;
        public RelativeLayout layout_content;
        public LinearLayout layout_date;


        ViewHolder(final View itemView) {
            super(itemView, R.id.sort, mDragOnLongPress);
            iv= ( ImageView) itemView.findViewById(R.id.ivImage);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tv_last_open=(TextView) itemView.findViewById(R.id.tv_last_open);
            tv_file_size=(TextView) itemView.findViewById(R.id.tv_file_size);
            tvDay=(TextView) itemView.findViewById(R.id.tvDay);
            tvMonth=(TextView) itemView.findViewById(R.id.tvMonth);
            layout_date=(LinearLayout)  itemView.findViewById(R.id.layout_date);
            ivCheck = (ImageView) itemView.findViewById(R.id.ivCheck);
            delete = (ImageView) itemView.findViewById(R.id.delete);
          video_play = (ImageView) itemView.findViewById(R.id.video_play);
            top = (ImageView) itemView.findViewById(R.id.top);
            sort= (ImageView) itemView.findViewById(R.id.sort);
            layout_content = (RelativeLayout) itemView.findViewById(R.id.layout_content);
        }

        /**
         * Row clicks do nothing, and long clicks are consumed.
         */
        @Override
        public void onItemClicked(View view) {
        }

        @Override
        public boolean onItemLongClicked(View view) {
            return true;
        }
    }
}
