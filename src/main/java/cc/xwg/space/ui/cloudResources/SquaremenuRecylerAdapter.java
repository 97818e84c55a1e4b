/*
 * Shows a fixed menu of actions for one ResourcesBean, taking labels and icons from two resource
 * arrays that are matched by index. While binding, two entries get a new label and icon: one from
 * the resource's status text and one from its is_send_to_square flag. A tap is routed by the label
 * the row shows at that moment, not by its position, so the relabelling decides which
 * IResourcesView callback runs. Recall, publish, resend, square-recall and delete first ask for
 * confirmation in a CommonDialogNew2; the other actions call back at once.
 */
package cc.xwg.space.ui.cloudResources;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.StringUtil;

/**
 * 工具列表
 */
public class SquaremenuRecylerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ResourcesBean info;
    private IResourcesView showViewNew;
    private int pos;
    /**
     * Menu labels from R.array.square_class_name_2_1; entry i must line up with icon i in ICONS,
     * because both are read with the same adapter position.
     */
    private String[] CONTENTS;
    /**
     * Icons from R.array.square_class_img_2_1, read by position in onBindViewHolder.
     */
    TypedArray ICONS;

    /**
     * info is the single resource that every menu entry acts on, and showViewNew receives the
     * chosen action; either may be null, and then taps fall through without a callback.
     */
    public SquaremenuRecylerAdapter(Context context, ResourcesBean info, IResourcesView showViewNew, int pos){
        this.context = context;
        this.info = info;
        this.showViewNew = showViewNew;
        this.pos = pos;

        //1.更多功能菜单数据
        CONTENTS = context.getResources().getStringArray(R.array.square_class_name_2_1);
        //获取图标数据
        ICONS = context.getResources().obtainTypedArray(R.array.square_class_img_2_1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the item root are not
        // resolved against the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_square_menu,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder,final int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        final ViewHolder holder = (ViewHolder)baseHolder;
        try {
            // If info is null, no text or icon is set for this row, but the click listener below
            // is still attached.
            if(holder != null && CONTENTS != null && CONTENTS.length > 0 && info != null){
                if(holder!=null&&CONTENTS!=null&&CONTENTS.length>0){
                    // position is always below CONTENTS.length, since getItemCount returns that
                    // length.
                    holder.tv_menu.setText(CONTENTS[position]);
                }
                // This checks that ICONS is non-empty but not that position fits inside it, so the
                // icon array must be at least as long as the label array.
                if(holder!=null&&ICONS!=null&&ICONS.length()>0){
                    Drawable drawable = ICONS.getDrawable(position);
                    holder.iv_menu.setImageDrawable(drawable);
                }
                // Only the entry whose default label is str_space_872 changes with status. For
                // example, status "已发布" shows str_space_871 with the recall icon, and a tap then
                // opens the recall dialog. "未发布" shows str_space_872_1, which leads to the publish
                // dialog. "已撤回" keeps str_space_872 but swaps the icon. A null, empty or unknown
                // status leaves the default label and icon in place.
                if(CONTENTS[position].equals(context.getString(R.string.str_space_872))){
                    if(info!=null&&!StringUtil.isEmpty(info.getStatus())){
                        switch (info.getStatus()){
                            //1.已发布
                            case "已发布":
                                holder.tv_menu.setText(context.getString(R.string.str_space_871));
                                holder.iv_menu.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_resources_recall_1));
                                break;
                            //2.未发布
                            case "未发布":
                                holder.tv_menu.setText(context.getString(R.string.str_space_872_1));
                                holder.iv_menu.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_resources_resend_1));
                                break;
                            //3.已撤回
                            case "已撤回":
                                holder.tv_menu.setText(context.getString(R.string.str_space_872));
                                holder.iv_menu.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_resources_resend_2));
                                break;
                            default:
                                break;
                        }
                    }
                }else if(CONTENTS[position].equals(context.getString(R.string.str_space_873))){
                    //是否已经发布
                    if(info.isIs_send_to_square()){
                        //已发布
                        holder.tv_menu.setText(context.getString(R.string.str_space_874));
                        // Here is_send_to_square is true, so the label becomes str_space_874 and a
                        // tap asks to recall from the square (clickRecallSquare). When it is
                        // false, str_space_873 stays and leads to clickShare.
                        holder.iv_menu.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_square_share_7_recall));
                    }else{
                        //未发布
                        holder.tv_menu.setText(context.getString(R.string.str_space_873));
                        holder.iv_menu.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_square_share_7));
                    }
                }
            }
            // The listener is set again on every bind, replacing the one from the row's earlier
            // binding. After any tap, including one whose label matches no branch, the popup
            // window is dismissed at once, even while a confirmation dialog is still open.
            holder.layout_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatch compares the text shown on screen with each resource string in
                    // turn. If two of those strings had the same text, only the first matching
                    // branch would ever run.
                    String content = holder.tv_menu.getText().toString();
                    // The str_space_878, str_space_869 and str_space_870 entries call back
                    // straight away, with no confirmation.
                    if(content.equals(context.getString(R.string.str_space_878))) {
                        if (showViewNew != null && info != null) {
                            showViewNew.clickCCFlash(info);
                        }
                    }else if(content.equals(context.getString(R.string.str_space_869))) {
                        if (showViewNew != null && info != null) {
                            showViewNew.clickShareWebchat(info);
                        }
                    }else if(content.equals(context.getString(R.string.str_space_870))) {
                        if (showViewNew != null && info != null) {
                            showViewNew.clickModify(info);
                        }
                    }else if(content.equals(context.getString(R.string.str_space_871))) {
                        //撤回对话框
                            new CommonDialogNew2.Builder(context)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v){
                                            //撤回
                                            if (showViewNew != null && info != null) {
                                                // The null guard is checked again when the user
                                                // confirms, not when the dialog is created.
                                                showViewNew.clickRecall(info);
                                            }
                                        }
                                    })
                                    .setContent("您确定撤回吗？")
                                    .setOutTouchDismiss(false)
                                    .create()
                                    .show();
                    }else if(content.equals(context.getString(R.string.str_space_872))) {
                        //重新发布对话框
                            new CommonDialogNew2.Builder(context)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v){
                                            if (showViewNew != null && info != null) {
                                                showViewNew.clickResend(info);
                                            }
                                        }
                                    })
                                    .setContent("您确定重新发布吗？")
                                    .setOutTouchDismiss(false)
                                    .create()
                                    .show();
                    }else if(content.equals(context.getString(R.string.str_space_872_1))) {
                        //发布对话框
                            new CommonDialogNew2.Builder(context)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v){
                                            if (showViewNew != null && info != null) {
                                                // Publishing an unpublished resource and resending a
                                                // recalled one both end in clickResend. Only the
                                                // dialog wording differs.
                                                showViewNew.clickResend(info);
                                            }
                                        }
                                    })
                                    .setContent("您确定发布吗？")
                                    .setOutTouchDismiss(false)
                                    .create()
                                    .show();
                    }else if(content.equals(context.getString(R.string.str_space_873))) {
                        if (showViewNew != null && info != null) {
                            showViewNew.clickShare(info);
                        }
                    }else if(content.equals(context.getString(R.string.str_space_874))) {
                        //从通用资源库撤回
                            new CommonDialogNew2.Builder(context)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v){
                                            if (showViewNew != null && info != null) {
                                                showViewNew.clickRecallSquare(info);
                                            }
                                        }
                                    })
                                    .setContent("您确定从通用资源库撤回吗？")
                                    .setOutTouchDismiss(false)
                                    .create()
                                    .show();
                    }else if(content.equals(context.getString(R.string.str_space_875))) {
                        //删除
                        if (showViewNew != null && info != null) {
                            // For delete, the null checks run before the dialog is built, so the
                            // confirm handler calls clickDelete without checking again.
                            new CommonDialogNew2.Builder(context)
                                    .setContent("您确定删除吗?")
                                    .setIsCouple(true)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // This runs only when the user confirms. Dismissing
                                            // the dialog any other way triggers no callback.
                                            showViewNew.clickDelete(info);
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }
                    //消除popupwindow
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                }
            });
        }catch (Exception e){
            // Any exception while binding, such as an icon index past the end of ICONS, is
            // printed. If it happens before the listener is attached, the row keeps its old
            // listener.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the label array is null or empty; otherwise one row per label.
        return (CONTENTS!=null&&CONTENTS.length>0)?CONTENTS.length:0;
    }

    /**
     * Caches the three views of item_square_menu. layout_menu is the tap target and tv_menu holds
     * the label that click dispatch reads.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout layout_menu;
        public ImageView iv_menu;
        public TextView tv_menu;

        public ViewHolder(View itemView) {
            super(itemView);
            // These casts rely on item_square_menu declaring these ids with these view types.
            layout_menu = (LinearLayout)itemView.findViewById(R.id.layout_menu);
            iv_menu = (ImageView)itemView.findViewById(R.id.iv_menu);
            tv_menu = (TextView)itemView.findViewById(R.id.tv_menu);
        }
    }

}
