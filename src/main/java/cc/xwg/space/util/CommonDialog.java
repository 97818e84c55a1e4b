/*
 * Builds a message popup from the common_dialog layout with either a two-button or a one-button
 * footer. The nested Builder stores the title, message, button labels, two flags and two click
 * listeners. create reads them to inflate and wire a new CommonDialog, and show calls create and
 * then shows it. The click handlers read the listener fields on the Builder when clicked, so a
 * listener set after create still takes effect on that dialog.
 */
package cc.xwg.space.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;

public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int theme) {
        super(context, theme);

    }

    public CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * True shows the dialog_couple footer and hides dialog_single; false does the reverse, so
         * exactly one footer is visible.
         */
        private boolean isCouple = true;
        private Context context;
        private String title;
        private String content;
        private String okContent;
        private String cancelcontent;
        /**
         * Defaults to true: touching outside the window cancels it.
         */
        private boolean isOutTouchDismiss = true;
        /**
         * Passed to setCancelable, so false stops the back key from cancelling the dialog.
         * Defaults to true.
         */
        private boolean isCanBack = true;
        private View.OnClickListener confirmListener;
        private View.OnClickListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setOKContent(String okContent) {
            this.okContent = okContent;
            return this;
        }

        public Builder setCancelContent(String cancelcontent) {
            this.cancelcontent = cancelcontent;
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

        public Builder setIsCouple(boolean isCouple) {
            this.isCouple = isCouple;
            return this;
        }

        public Builder setOnConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setOnCancelListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        /**
         * Any exception while inflating or wiring views is caught and printed, and the dialog is
         * still returned, possibly without a content view. Callers therefore get a dialog object
         * even when building fails.
         */
        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(context, R.style.Dialog);
            try {
                View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
                LinearLayout ll_couple = (LinearLayout) layout.findViewById(R.id.dialog_couple);
                LinearLayout ll_single = (LinearLayout) layout.findViewById(R.id.dialog_single);
                if (isCouple) {
                    ll_couple.setVisibility(View.VISIBLE);
                    ll_single.setVisibility(View.GONE);
                } else {
                    ll_single.setVisibility(View.VISIBLE);
                    ll_couple.setVisibility(View.GONE);
                }
                TextView tv1 = (TextView) layout.findViewById(R.id.dialog_content);
                tv1.setText(content);
                // Under 12 characters the message is centred both ways; from 12 up it is only
                // centred vertically. For example, a 5-character message is centred and a
                // 20-character one is not centred horizontally. Content that StringUtil.isEmpty
                // accepts keeps the layout's gravity.
                if (!StringUtil.isEmpty(content)) {
                    if (content.length() < 12) {
                        tv1.setGravity(Gravity.CENTER);
                    } else {
                        tv1.setGravity(Gravity.CENTER_VERTICAL);
                    }
                }
                TextView tv_title = (TextView) layout.findViewById(R.id.dialog_title);
                // The title view is hidden rather than left empty when no title is given.
                if (!StringUtil.isEmpty(title)) {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(title);
                } else {
                    tv_title.setVisibility(View.GONE);
                }
                // Both confirm buttons get the same label and handler, because which footer is
                // visible depends on isCouple.
                final Button confirm2 = (Button) layout.findViewById(R.id.dialog_confirm);
                final Button confirm3 = (Button) layout.findViewById(R.id.dialog_confirm2);
                final Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);

                // Without a custom label the buttons keep the text from the layout.
                if (!StringUtil.isEmpty(okContent)) {
                    confirm2.setText(okContent);
                    confirm3.setText(okContent);
                }
                if (!StringUtil.isEmpty(cancelcontent)) {
                    cancel.setText(cancelcontent);
                }

                // Every button dismisses the dialog even when no listener is set, and runs the
                // listener first when there is one.
                confirm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                        dialog.dismiss();
                    }
                });
                confirm3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                        dialog.dismiss();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                        dialog.dismiss();
                    }
                });
                // Only the two flags differ between dialogs here; the theme is always
                // R.style.Dialog.
                dialog.setCanceledOnTouchOutside(isOutTouchDismiss);
                dialog.setCancelable(isCanBack);
                dialog.setContentView(layout);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return dialog;
        }

        public CommonDialog show() {
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
