/*
 * Shows estimated package amounts from an EstimatedIncomeBean. Builder.create inflates
 * common_dialog_tplan_income into a CommonDialog, formats each non-empty package string with
 * str_space_1045 into one of four text views, and wires two close views that dismiss it. The
 * static dialog field holds the newest dialog from any create. The outer back-key override applies
 * only to objects of this class, not to the CommonDialog the Builder returns.
 */
package cc.xwg.space.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.EstimatedIncomeBean;

public class CommonDialogTPlanIncome extends Dialog {
    public CommonDialogTPlanIncome(Context context, int theme) {
        super(context, theme);
    }

    public CommonDialogTPlanIncome(Context context) {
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
     * Newest dialog from any create. A replaced dialog stays open and still clears this field only
     * if the field points at it.
     */
    public static CommonDialog dialog;

    public static class Builder {
        private Context context;
        private boolean isOutTouchDismiss = false;
        private boolean isCanBack = true;

        public Builder(Context context) {
            this.context = context;
        }

        private String content;//提示内容
        /**
         * Optional; when it is null the four views keep their layout text.
         */
        private EstimatedIncomeBean incomeBean;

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

        public Builder setEstimatedIncomeBean(EstimatedIncomeBean estimatedIncomeBean){
            incomeBean=estimatedIncomeBean;
            return this;
        }
        /**
         * 创建自定义对话框
         */
        public CommonDialog create() {
            // Replaces the shared static dialog; the close handlers dismiss their own dialog.
            dialog = new CommonDialog(context, R.style.Dialog);
            // Captured so the close handlers dismiss this dialog even after another create has
            // reassigned the static field.
            final CommonDialog current = dialog;
            // On an exception the trace is printed and the dialog is returned without content view
            // or cancel settings.
            try {
                View layout = LayoutInflater.from(context)
                        .inflate(R.layout.common_dialog_tplan_income, null);
                TextView dialog_content = layout.findViewById(R.id.dialog_content);
                // Uses the same id as dialog_content, so both names refer to one view.
                TextView dialog_content_0 = layout.findViewById(R.id.dialog_content);
                TextView dialog_content_2 = layout.findViewById(R.id.dialog_content_2);
                TextView dialog_content_3 = layout.findViewById(R.id.dialog_content_3);
                TextView dialog_content_4 = layout.findViewById(R.id.dialog_content_4);

                // Each field is checked separately, so an empty one leaves only its own view
                // unchanged. ft_package goes to dialog_content, cloud_package to dialog_content_2,
                // resource_package to dialog_content_3 and forward_resource_package to
                // dialog_content_4.
                if(incomeBean!=null){
                    if(!StringUtil.isEmpty(incomeBean.getFt_package())){
                        dialog_content_0.setText(String.format(context.getString(R.string.str_space_1045), incomeBean.getFt_package()));
                    }
                    if(!StringUtil.isEmpty(incomeBean.getCloud_package())){
                        dialog_content_2.setText(String.format(context.getString(R.string.str_space_1045), incomeBean.getCloud_package()));
                    }
                    if(!StringUtil.isEmpty(incomeBean.getResource_package())){
                        dialog_content_3.setText(String.format(context.getString(R.string.str_space_1045), incomeBean.getResource_package()));
                    }
                    if(!StringUtil.isEmpty(incomeBean.getForward_resource_package())){
                        dialog_content_4.setText(String.format(context.getString(R.string.str_space_1045), incomeBean.getForward_resource_package()));
                    }

                }

                // close and tv_close run identical handlers.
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

                // setCancelable runs second, so isCanBack=false also stops outside-tap closing
                // even when isOutTouchDismiss is true.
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
