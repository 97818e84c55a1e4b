/*
 * Shows a per-category size breakdown from a TrafficStaticsBean. Builder.create inflates
 * common_dialog_resources_statics into a CommonDialog, writes one formatted line for each
 * recognised detail type into four text views, and wires two close views. The static dialog field
 * holds the newest dialog from any create, and the close handlers clear it only while it still
 * points at their own dialog. The outer back-key override applies only to objects of this class,
 * not to the CommonDialog the Builder returns.
 */
package cc.xwg.space.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.TrafficStaticsBean;
import cc.xwg.space.bean.TrafficStaticsDetailBean;

public class CommonDialogResourcesStatics extends Dialog {
    public CommonDialogResourcesStatics(Context context, int theme) {
        super(context, theme);
    }

    public CommonDialogResourcesStatics(Context context) {
        super(context);
    }

    @Override
    public void onBackPressed() {
        // super cancels only if cancelable; the dismiss after it closes the dialog either way.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Newest dialog from any create. When it is replaced, the older dialog stays open with its own
     * close handlers.
     */
    public static CommonDialog dialog;

    public static class Builder {
        private Context context;
        /**
         * By default outside taps do not close the dialog; the back key does.
         */
        private boolean isOutTouchDismiss = false;
        private boolean isCanBack = true;

        public Builder(Context context) {
            this.context = context;
        }

        private String content;//提示内容
        private TrafficStaticsBean staticsBean;

        /**
         * 设置提示内容
         *
         * @param content 内容
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 设置触摸消失
         *
         * @param isOutTouchDismiss 是否触摸空白消失
         */
        public Builder setOutTouchDismiss(boolean isOutTouchDismiss) {
            this.isOutTouchDismiss = isOutTouchDismiss;
            return this;
        }

        /**
         * 设置是否可以返回
         *
         * @param isCanBack 是否可以返回
         */
        public Builder setIsCanBack(boolean isCanBack) {
            this.isCanBack = isCanBack;
            return this;
        }

        /**
         * May be left unset; create then leaves the four views with their layout text.
         */
        public Builder setTrafficStaticsBean(TrafficStaticsBean s){
            staticsBean=s;
            return this;
        }
        /**
         * 创建自定义对话框
         */
        public CommonDialog create() {
            // Replaces the shared static dialog; the close handlers dismiss their own dialog.
            dialog = new CommonDialog(context, R.style.Dialog);
            // Captured so the close handlers act on this dialog even after the static field is
            // reassigned.
            final CommonDialog current = dialog;
            // If inflation or a lookup throws, the exception is printed. The dialog is still
            // returned, with no content view and no cancel settings.
            try {
                View layout = LayoutInflater.from(context)
                        .inflate(R.layout.common_dialog_resources_statics, null);
                TextView dialog_content = layout.findViewById(R.id.dialog_content);
                // Looked up by the same id as dialog_content, so both names refer to one view.
                TextView dialog_content_0 = layout.findViewById(R.id.dialog_content);
                TextView dialog_content_2 = layout.findViewById(R.id.dialog_content_2);
                TextView dialog_content_3 = layout.findViewById(R.id.dialog_content_3);
                TextView dialog_content_4 = layout.findViewById(R.id.dialog_content_4);

                // Details are read in list order. Null entries are skipped, unlisted types are
                // ignored, and a later entry of the same type overwrites the earlier text.
                if(staticsBean!=null&&staticsBean.getDetails()!=null&&staticsBean.getDetails().size()>0){
                    for(TrafficStaticsDetailBean detailBean:staticsBean.getDetails()){
                        if(detailBean==null)continue;
                        // Type 2 fills dialog_content, 3 fills dialog_content_2, 1 fills
                        // dialog_content_3 and 4 fills dialog_content_4. Each line is
                        // str_space_986 formatted with getExpireStr5(fsize) followed by
                        // str_space_1018.
                        switch (detailBean.getType()){
                            case 2:
                                dialog_content_0.setText(String.format(context.getString(R.string.str_space_986), SpaceUtils.getExpireStr5(detailBean.getFsize())+context.getString(R.string.str_space_1018)));
                                break;
                            case 3:
                                dialog_content_2.setText(String.format(context.getString(R.string.str_space_986), SpaceUtils.getExpireStr5(detailBean.getFsize())+context.getString(R.string.str_space_1018)));
                                break;
                            case 1:
                                dialog_content_3.setText(String.format(context.getString(R.string.str_space_986), SpaceUtils.getExpireStr5(detailBean.getFsize())+context.getString(R.string.str_space_1018)));
                                break;
                            case 4:
                                dialog_content_4.setText(String.format(context.getString(R.string.str_space_986), SpaceUtils.getExpireStr5(detailBean.getFsize())+context.getString(R.string.str_space_1018)));
                                break;
                        }
                    }
                }
                // close and tv_close run identical handlers, so either view closes this dialog.
                layout.findViewById(R.id.close).setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        current.dismiss();
                        if (dialog == current) {
                            dialog = null;
                        }
                    }
                });
                layout.findViewById(R.id.tv_close).setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        current.dismiss();
                        if (dialog == current) {
                            dialog = null;
                        }
                    }
                });

                // setCancelable runs second, so isCanBack=false also stops outside-tap closing.
                dialog.setCanceledOnTouchOutside(isOutTouchDismiss);
                dialog.setCancelable(isCanBack);
                dialog.setContentView(layout);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dialog;
        }

        public CommonDialog show() {
            // Creates and shows in one step; the local variable shadows the static field but holds
            // the same dialog.
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

}
