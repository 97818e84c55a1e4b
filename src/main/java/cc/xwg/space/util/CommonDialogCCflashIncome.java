/*
 * Shows a read-only detail popup for one EstimatedIncomeDetailBean record. The nested Builder
 * takes the bean and two flags. create inflates common_dialog_ccflash_income into a new
 * CommonDialog, copies each non-empty bean field into its text view and wires both close controls;
 * show runs create and shows the result. The dialog created last is kept in the static dialog
 * field, which its own close handler clears.
 */
package cc.xwg.space.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.EstimatedIncomeDetailBean;

public class CommonDialogCCflashIncome extends Dialog {
    /**
     * Shared by every Builder of this class. Each create overwrites it, and only the close
     * controls of the dialog it holds set it back to null.
     */
    public static CommonDialog dialog;

    public CommonDialogCCflashIncome(Context context, int theme) {
        super(context, theme);
    }

    public CommonDialogCCflashIncome(Context context) {
        super(context);
    }

    /**
     * Calls dismiss after the default back handling, so the window closes even when it was made
     * non-cancelable.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        dismiss();
    }

    @Override
    public void dismiss() {


        super.dismiss();
    }

    public static class Builder {

        private Context context;
        private String content;
        /**
         * Defaults to false, unlike CommonDialog, so an outside tap does not close this popup
         * unless enabled.
         */
        private boolean isOutTouchDismiss = false;
        private boolean isCanBack = true;
        private EstimatedIncomeDetailBean incomeBean;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setOutTouchDismiss(boolean isOutTouchDismiss) {
            this.isOutTouchDismiss = isOutTouchDismiss;
            return this;
        }

        public Builder setIsCanBack(boolean isCanBack) {
            this.isCanBack = isCanBack;
            return this;
        }

        public Builder setEstimatedIncomeDetailBean(EstimatedIncomeDetailBean incomeBean) {
            this.incomeBean = incomeBean;
            return this;
        }


        /**
         * Stores the new dialog in the static field before building it. If inflation or binding
         * throws, the exception is printed and the half-built dialog is still returned and stays
         * in the field.
         */
        public CommonDialog create() {
            dialog = new CommonDialog(context, R.style.Dialog);
            // Held in a final local so the close handler can tell its own dialog from one a later
            // create stored in the static field.
            final CommonDialog current = dialog;
            try {
                View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_ccflash_income, null);
                TextView tv1 = (TextView) layout.findViewById(R.id.dialog_content);
                TextView tv2 = (TextView) layout.findViewById(R.id.dialog_content);
                TextView tv3 = (TextView) layout.findViewById(R.id.dialog_content_2);
                TextView tv4 = (TextView) layout.findViewById(R.id.dialog_content_3);
                TextView tv5 = (TextView) layout.findViewById(R.id.dialog_content_4);
                TextView tv6 = (TextView) layout.findViewById(R.id.dialog_content_5);
                TextView tv7 = (TextView) layout.findViewById(R.id.dialog_content_6);
                TextView tv8 = (TextView) layout.findViewById(R.id.dialog_content_7);
                TextView tv9 = (TextView) layout.findViewById(R.id.dialog_content_8);
                TextView tv10 = (TextView) layout.findViewById(R.id.dialog_content_9);

                // Each field is written only when present; empty strings and a photo count of zero
                // or less leave the layout's default text. With a null bean every view keeps its
                // default.
                if (incomeBean != null) {
                    if (!StringUtil.isEmpty(incomeBean.getOut_trade_no())) {
                        tv2.setText(incomeBean.getOut_trade_no());
                    }
                    if (!StringUtil.isEmpty(incomeBean.getTime())) {
                        // The raw time string is reformatted by DateUtil.getTimeStr11 before
                        // display.
                        tv3.setText(DateUtil.getTimeStr11(incomeBean.getTime()));
                    }
                    if (!StringUtil.isEmpty(incomeBean.getPrice())) {
                        // The price is inserted into the str_space_1297 format string.
                        tv4.setText(String.format(context.getString(R.string.str_space_1297), incomeBean.getPrice()));
                    }
                    if (!StringUtil.isEmpty(incomeBean.getAlbum_id())) {
                        tv5.setText(incomeBean.getAlbum_id());
                    }
                    if (!StringUtil.isEmpty(incomeBean.getChoose_method())) {
                        tv6.setText(incomeBean.getChoose_method());
                    }
                    if (incomeBean.getPhoto_count() > 0) {
                        // The count is turned into a string first, so a count of 3 is passed as
                        // "3" to the str_space_1297_1 format.
                        tv7.setText(String.format(context.getString(R.string.str_space_1297_1), incomeBean.getPhoto_count() + ""));
                    }
                    if (!StringUtil.isEmpty(incomeBean.getUnion_id())) {
                        tv8.setText(incomeBean.getUnion_id());
                    }
                    if (!StringUtil.isEmpty(incomeBean.getCustomer_type_label())) {
                        tv9.setText(incomeBean.getCustomer_type_label());
                    }
                    if (!StringUtil.isEmpty(incomeBean.getLocation())) {
                        tv10.setText(incomeBean.getLocation());
                    }
                }
                View.OnClickListener close = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses this dialog and clears the shared static reference if it still
                        // points to it. Dismissing by back key or outside tap does not clear it.
                        current.dismiss();
                        if (dialog == current) {
                            dialog = null;
                        }
                    }
                };
                // The close view and the tv_close view share one handler, so both close the popup
                // the same way.
                layout.findViewById(R.id.close).setOnClickListener(close);
                layout.findViewById(R.id.tv_close).setOnClickListener(close);

                // The outside-touch and back-key flags take effect here.
                dialog.setCanceledOnTouchOutside(isOutTouchDismiss);
                dialog.setCancelable(isCanBack);
                dialog.setContentView(layout);
                dialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return dialog;
        }

        /**
         * Shows the object returned by create, the same one now held in the static field.
         */
        public CommonDialog show() {
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
