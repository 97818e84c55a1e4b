/*
 * Feeds a RecyclerView with one editable row per tag. Each row's EditText writes its text straight
 * back into the matching CommunicateTagBean's content, and an optional delete icon removes the tag
 * after a confirmation dialog. touch_position remembers the last touched row so that, after a
 * redraw, only that row takes focus again with the cursor at the end. The adapter stores the
 * caller's list reference and getList returns it, so edits and deletions land in that same list.
 */
package cc.xwg.space.ui.communicate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CommunicateTagBean;
import cc.xwg.space.bean.TagBean;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.SpaceUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunicateTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<CommunicateTagBean> tags;
    private TagListItemClickListener itemClickListener;//item点击接口
    private List<Integer> listChecked;
    /**
     * Position of the last touched row; -1 means none, so no row takes focus on bind.
     */
    private int touch_position = -1;
    /**
     * Set through setUploadStatus; a value of 1 makes selectSelectTag show a wait message and skip
     * the refresh.
     */
    private int uploadStatus;
    private boolean isCanDelete;

    /**
     * Leaves tags null, so no rows are shown until setDataList or addData supplies some.
     */
    public CommunicateTagAdapter(Context context){
        this.context = context;
    }
    public CommunicateTagAdapter(Context context, List<CommunicateTagBean> tags, List<CommunicateTagBean> deletetags){
        this.context = context;
        this.tags = tags;
    }
    public void setCanDelete(boolean canDelete){
        isCanDelete = canDelete;
    }
    public boolean isCanDelete(){
        return isCanDelete;
    }

    public CommunicateTagAdapter(Context context, List<CommunicateTagBean> tags){
        this.context = context;
        this.tags = tags;
    }

    public List<CommunicateTagBean> getList(){
        return tags;
    }

    public CommunicateTagAdapter(Context context, List<CommunicateTagBean> tags, String upload){
        this.context = context;
        this.tags = tags;
    }
    public void setDataList(List<CommunicateTagBean> tags){
        this.tags = tags;
    }
    /**
     * Creates the list on first use; the caller must notify the adapter for the new row to appear.
     */
    public void addData(CommunicateTagBean data){
        if(tags == null){
            tags = new ArrayList<>();
        }
        tags.add(data);
    }
    public void setUploadStatus(int uploadStatus){
        this.uploadStatus = uploadStatus;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout params from the XML are not applied and
        // RecyclerView assigns defaults.
        View item_view = LayoutInflater.from(context).inflate(R.layout.item_tag_communicate,null);
        RecyclerView.ViewHolder view_holder = new TagViewHolder(item_view);
        return view_holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final TagViewHolder tagViewHolder = (TagViewHolder) holder;
            if(tags!=null&&tags.size()>0) {
                CommunicateTagBean bean = tags.get(position);
                if (bean != null) {
                    if(isCanDelete){
                        tagViewHolder.iv_del.setVisibility(View.VISIBLE);
                    }else{
                        tagViewHolder.iv_del.setVisibility(View.GONE);
                    }
                    // The divider is hidden on the last row only.
                    if(position == tags.size()-1){
                        tagViewHolder.line.setVisibility(View.GONE);
                    }else{
                        tagViewHolder.line.setVisibility(View.VISIBLE);
                    }
                    // The position goes in the tag so the text watcher looks up the row the view
                    // currently shows, not the one it was first bound to.
                    tagViewHolder.tvname2.setTag(position);
                    tagViewHolder.tvname2.setText(tags.get(position).content);
                }
            }


            // Returning false lets the EditText still handle the touch itself to place the cursor
            // and take focus.
            tagViewHolder.tvname2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touch_position = position;
                    return false;
                }
            });
            // Views are reused across positions, so focus is set on every bind: only the touched
            // row requests it, with the cursor moved after the last character, and every other row
            // clears it.
            if(touch_position == position){
                tagViewHolder.tvname2.requestFocus();
                tagViewHolder.tvname2.setSelection(tagViewHolder.tvname2.getText().length());
            }else{
                tagViewHolder.tvname2.clearFocus();
            }
            tagViewHolder.tvname2.addTextChangedListener(new MyTextWatcher(tagViewHolder) {
                @Override
                public void afterTextChanged(Editable s, TagViewHolder holder) {
                    String content = s.toString();
                    // Each edit changes content on the bean already stored at that index; set puts
                    // the same object back.
                    int index = (Integer)holder.tvname2.getTag();
                    CommunicateTagBean p = tags.get(index);
                    p.content = content;
                    tags.set(index, p);
                }
            });

            tagViewHolder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm callback removes by the position captured at bind time;
                    // notifyDataSetChanged then rebinds every row so positions and tags match the
                    // shorter list.
                    new CommonDialogNew2.Builder(context).setContent("确定删除?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(tags!=null&&tags.size()>0){
                                tags.remove(position);
                                notifyDataSetChanged();
                            }
                        }
                    }).create().show();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        return tags!=null&&tags.size()>0 ? tags.size():0;
    }

    //传入被点击item的position,和item的信息类
    interface TagListItemClickListener{
        void itemClick(int position, TagBean itemBean);
    }
    static class TagViewHolder extends RecyclerView.ViewHolder{
        public TextView tvname;
        public EditText tvname2;
        public ImageView ckSelect;
        public LinearLayout layout_name;
        public ImageView iv_del;
        public View line;
        public TagViewHolder(View itemView) {
            super(itemView);
            tvname = (TextView) itemView.findViewById(R.id.tvname);
            ckSelect = (ImageView) itemView.findViewById(R.id.ckSelect);  //是否选中的图片
            layout_name = (LinearLayout) itemView.findViewById(R.id.layout_name);
            tvname2 = (EditText) itemView.findViewById(R.id.tvname2);
            iv_del = (ImageView) itemView.findViewById(R.id.iv_del);
            line = itemView.findViewById(R.id.line);
        }
    }

    public void setListItemClickListener(TagListItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
    /**
     * Passes the holder given at construction to the two-argument afterTextChanged; the other
     * callbacks do nothing.
     */
    private abstract class MyTextWatcher implements TextWatcher {
        private TagViewHolder mHolder;
        public MyTextWatcher(TagViewHolder holder) {
            super();
            mHolder = holder;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            afterTextChanged(s, mHolder);
        }

        public abstract void afterTextChanged(Editable s, TagViewHolder holder);
    }

    /*
    * 获取当前选中的标签信息
    * */
    public List<TagBean> getSelectTagData(){
        List<TagBean> list_select_tag = new ArrayList<>();

        return list_select_tag;
    }
    /*
   * item被点击选中的改变
   * */
    protected void selectSelectTag(int position){
        // While uploadStatus is 1, a toast asks the user to wait and nothing is redrawn.
        if(uploadStatus == 1) {
            SpaceUtils.showToast(context, "正在上传，请稍候...");
            return;
        }
        notifyDataSetChanged();
    }
    private void showCheckStatusView(TagViewHolder holder, int position){

    }
    @Override
    public int getItemViewType(int position) {
        // Every row has the same view type, so any holder can be recycled for any position.
        return 1;
    }

}
