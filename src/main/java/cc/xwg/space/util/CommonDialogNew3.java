/*
 * Builds a one- or two-button alert. The nested Builder collects the title, message, button texts,
 * listeners and cancel flags through chained setters, and create inflates common_dialog_new3 into
 * a new CommonDialog, fills it and wires the buttons. The Builder makes CommonDialog objects, not
 * objects of the outer class, so the outer back-key override only affects dialogs built with the
 * constructors directly. The static dialog field is shared by every Builder and holds whatever the
 * most recent create made. show is create followed by showing the result.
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

public class CommonDialogNew3 extends Dialog {
    public CommonDialogNew3(Context context, int theme) {
        super(context, theme);
    }

    public CommonDialogNew3(Context context) {
        super(context);
    }

    @Override
    public void onBackPressed() {
        // The platform's onBackPressed cancels only when the dialog is cancelable. The dismiss
        // call after it closes the dialog either way, so for objects of this class the back key
        // closes them even after setCancelable(false).
        super.onBackPressed();
        dismiss();
    }

    /**
     * Only the newest dialog from any Builder is referenced here. A second create made before the
     * first dialog closes replaces the reference but leaves the first dialog open with its own
     * handlers.
     */
    public static CommonDialog dialog;

    public static class Builder {
        private Context context;
        /**
         * true shows the dialog_couple container and the cancel button; false shows dialog_single
         * and hides cancel.
         */
        private boolean isCouple = true;
        /**
         * Both default to true, so by default an outside tap and the back key cancel the dialog;
         * create hands these to setCanceledOnTouchOutside and setCancelable.
         */
        private boolean isOutTouchDismiss = true;
        private boolean isCanBack = true;

        public Builder(Context context) {
            this.context = context;
        }

        private String content;//提示内容
        private String title;//标题
        private String okContent;//确认按钮文字
        private String cancelcontent;//取消按钮文字

        /**
         * Either listener may stay null; each handler checks before calling it, and the dialog
         * still closes.
         */
        private View.OnClickListener confirmListener, cancelListener;//确认和取消的监听事件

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
         * 设置标题
         *
         * @param title 标题
         */
        public Builder setTitle(String title) {
            this.title = title;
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
         * 设置是否2个按钮或者1个按钮
         *
         * @param isCouple 2个按钮
         */
        public Builder setIsCouple(boolean isCouple) {
            this.isCouple = isCouple;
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
         * 设置确认按钮文字
         *
         * @param okContent 确认文字
         */
        public Builder setOKContent(String okContent) {
            this.okContent = okContent;
            return this;
        }

        /**
         * 设置取消按钮文字
         *
         * @param cancelcontent 取消文字
         */
        public Builder setCancelContent(String cancelcontent) {
            this.cancelcontent = cancelcontent;
            return this;
        }

        /**
         * 设置确认按钮的监听事件
         */
        public Builder setOnConfirmListener(View.OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        /**
         * 设置取消按钮的监听时间
         */
        public Builder setOnCancelListener(View.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /**
         * 创建自定义对话框
         */
        public CommonDialog create() {
            // A new dialog is stored in the shared static field on each create; the button
            // handlers dismiss this dialog and clear the field only while it still points to it.
            dialog = new CommonDialog(context, R.style.Dialog);
            // The handlers capture this local rather than reading the static field, because
            // another create can overwrite the field before a button is tapped.
            final CommonDialog current = dialog;
            // If inflation or a view lookup throws, the exception is only printed. create still
            // returns the new dialog, but without a content view and without the cancel settings
            // applied below.
            try {
                View layout = LayoutInflater.from(context)
                        .inflate(R.layout.common_dialog_new3, null);
                LinearLayout dialog_couple = (LinearLayout) layout.findViewById(R.id.dialog_couple);
                LinearLayout dialog_single = (LinearLayout) layout.findViewById(R.id.dialog_single);
                Button dialog_confirm = layout.findViewById(R.id.dialog_confirm);
                Button dialog_confirm2 = layout.findViewById(R.id.dialog_confirm2);
                Button dialog_cancel = layout.findViewById(R.id.dialog_cancel);
                // Only visibility changes here; both confirm buttons get click handlers whichever
                // container is shown.
                if (isCouple) {
                    dialog_couple.setVisibility(View.VISIBLE);
                    dialog_single.setVisibility(View.GONE);
                    dialog_cancel.setVisibility(View.VISIBLE);
                } else {
                    dialog_single.setVisibility(View.VISIBLE);
                    dialog_couple.setVisibility(View.GONE);
                    dialog_cancel.setVisibility(View.GONE);
                }
                TextView dialog_title = (TextView) layout.findViewById(R.id.dialog_title);

                // When StringUtil.isEmpty reports the title empty, the title view is hidden
                // instead of being left as a blank row.
                if (!StringUtil.isEmpty(title)) {
                    dialog_title.setVisibility(View.VISIBLE);
                    dialog_title.setText(title);
                } else {
                    dialog_title.setVisibility(View.GONE);
                }
                TextView dialog_content = (TextView) layout.findViewById(R.id.dialog_content);
                // The text is set before the posted check below, so getLineCount measures this
                // message.
                dialog_content.setText(content);

                // post defers this until after create has returned, so it runs after the
                // length-based gravity below and replaces it. For example, a 10-character message
                // first gets CENTER, then LEFT if it wraps to two lines.
                dialog_content.post(() -> {
                    if (dialog_content.getLineCount() > 1) {
                        dialog_content.setGravity(Gravity.LEFT);
                    } else {
                        dialog_content.setGravity(Gravity.CENTER);
                    }
                });
                // Without custom text the buttons keep their layout labels. Both confirm buttons
                // get the same text, whichever container isCouple shows.
                if (!StringUtil.isEmpty(okContent)) {
                    dialog_confirm.setText(okContent);
                    dialog_confirm2.setText(okContent);
                }
                if (!StringUtil.isEmpty(cancelcontent)) {
                    dialog_cancel.setText(cancelcontent);
                }

                // Initial gravity goes by length. Under 12 characters (for example 8) the text is
                // centered both ways; at 12 or more (for example 30) it is centered only
                // vertically. The posted line-count check later overrides this.
                if (!StringUtil.isEmpty(content)) {
                    int minContentLength = 12;
                    if (content.length() < minContentLength) {
                        dialog_content.setGravity(Gravity.CENTER);
                    } else {
                        dialog_content.setGravity(Gravity.CENTER_VERTICAL);
                    }
                }

                // The single-button confirm dismisses this dialog and clears the field before running
                // the caller's listener. The two-button confirm at 204 runs the listener first.
                dialog_confirm.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        current.dismiss();
                        if (dialog == current) {
                            dialog = null;
                        }
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                    }
                });

                // The caller's listener runs while this dialog is still showing. If the listener
                // throws, the dismiss and field clearing after it do not run.
                dialog_confirm2.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                        current.dismiss();
                        if (dialog == current) {
                            dialog = null;
                        }
                    }
                });


                // Cancel behaves the same way: the caller's listener runs first, then this
                // dialog is dismissed and the field cleared.
                dialog_cancel.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                        current.dismiss();
                        if (dialog == current) {
                            dialog = null;
                        }
                    }
                });

                // setCancelable runs second and sets the same cancelable flag that outside-tap
                // cancel checks. So isCanBack=false also stops outside taps from closing the
                // dialog, even when isOutTouchDismiss is true.
                dialog.setCanceledOnTouchOutside(isOutTouchDismiss);
                dialog.setCancelable(isCanBack);
                dialog.setContentView(layout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dialog is returned without being shown; the caller shows it, or uses show().
            return dialog;
        }

        public CommonDialog show() {
            CommonDialog dialog = create();
            // The local variable shadows the static field but refers to the same newly created
            // dialog.
            dialog.show();
            return dialog;
        }
    }
}
