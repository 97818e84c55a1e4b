/*
 * Builds a themed dialog with a title, a message, a remark text field and either a confirm/cancel
 * pair or a single confirm button, and hands the typed remark to an OKListenter. Builder gathers
 * options through chained setters. create() inflates the layout, applies those options and wires
 * the buttons. It also stores the new dialog in the static dialog field, which the click handlers
 * read in order to dismiss it and clear the field. Both confirm paths refuse remarks longer than
 * 10 characters, and the single-button path also refuses an empty remark.
 */
package cc.xwg.space.ui.communicate;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.StringUtil;

import java.util.List;

public class CommonRemarkDialog extends Dialog {
    /**
     * Holds the dialog from the most recent create(). The button handlers read this field at click
     * time, not the instance they were built with, so a later create() changes which dialog they
     * dismiss. After dismissing, they set the field to null.
     */
    public static CommonRemarkDialog dialog;

    public CommonRemarkDialog(Context context, int theme) {
        super(context, theme);
    }

    public CommonRemarkDialog(Context context) {
        super(context);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        private Context context;
        private String content;
        private String okContent;
        private String cancelcontent;
        private String title;
        /**
         * Initial text of the remark field; null or empty leaves the field blank.
         */
        private String str_remark;
        /**
         * True shows the two-button row with cancel; false shows only the dialog_single row with
         * confirm2 and hides cancel.
         */
        private boolean isCouple = true;
        /**
         * This flag and isCanBack are passed to setCanceledOnTouchOutside and setCancelable in
         * create(). Both default to true, so an outside touch or back press closes the dialog
         * without calling the listener.
         */
        private boolean isOutTouchDismiss = true;
        private boolean isCanBack = true;
        private OKListenter okListenter;
        private List<String> tags;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRemark(String str_remark) {
            this.str_remark = str_remark;
            return this;
        }

        public Builder setOutTouchDismiss(boolean isOutTouchDismiss) {
            this.isOutTouchDismiss = isOutTouchDismiss;
            return this;
        }

        public Builder setIsCouple(boolean isCouple) {
            this.isCouple = isCouple;
            return this;
        }

        public Builder setIsCanBack(boolean isCanBack) {
            this.isCanBack = isCanBack;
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

        public Builder setTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder setOnOKListener(OKListenter listener) {
            this.okListenter = listener;
            return this;
        }

        /**
         * Every call makes a new dialog and assigns the static field before any view work. If
         * inflation or wiring throws, the exception is only printed, and that dialog is still
         * returned, possibly without its content view.
         */
        public CommonRemarkDialog create() {
            // instantiate the dialog with the custom Theme
            dialog = new CommonRemarkDialog(context, R.style.Dialog);
            try {

                View layout = LayoutInflater.from(context).inflate(R.layout
                        .common_dialog_communicate_remark, null);

                LinearLayout dialog_couple = (LinearLayout) layout.findViewById(R.id
                        .dialog_couple);
                LinearLayout dialog_single = (LinearLayout) layout.findViewById(R.id
                        .dialog_single);
                android.widget.Button dialog_confirm = (android.widget.Button) layout.findViewById(R.id
                        .dialog_confirm);
                android.widget.Button dialog_confirm2 = (android.widget.Button) layout.findViewById(R.id
                        .dialog_confirm2);
                android.widget.Button dialog_cancel = (android.widget.Button) layout.findViewById(R.id
                        .dialog_cancel);
                final EditText remark = (EditText) layout.findViewById(R.id.remark);
                if (isCouple) {
                    dialog_couple.setVisibility(View.VISIBLE);
                    dialog_single.setVisibility(View.GONE);
                    dialog_cancel.setVisibility(View.VISIBLE);
                } else {
                    dialog_single.setVisibility(View.VISIBLE);
                    dialog_couple.setVisibility(View.GONE);
                    dialog_cancel.setVisibility(View.GONE);
                }

                final TextView tvTitle = ((TextView) layout.findViewById(R.id.dialog_title));
                if (!StringUtil.isEmpty(title)) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
                final TextView tvContent = ((TextView) layout.findViewById(R.id.dialog_content));
                tvContent.setText(content);
                // The line count is known only after layout, so this runnable runs later and
                // overrides the gravity that the length check below sets first. For example, a
                // 30-character message that wraps to two lines ends up left-aligned, while a
                // 5-character one is first set to CENTER and then to horizontal-and-vertical
                // center.
                tvContent.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tvContent.getLineCount() > 1) { // 超过一行(左对齐)
                            tvContent.setGravity(Gravity.LEFT);
                        } else { // 未超过一行(居中)
                            tvContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        }
                    }
                });

                // Both confirm buttons share the custom label; without one, the layout's own text
                // stays.
                if (!StringUtil.isEmpty(okContent)) {
                    dialog_confirm.setText(okContent);
                    dialog_confirm2.setText(okContent);
                }
                if (!StringUtil.isEmpty(cancelcontent)) {
                    dialog_cancel.setText(cancelcontent);
                }

                // Provisional gravity by character count: under 12 characters is centered, 12 or
                // more is only vertically centered. The posted runnable above replaces it once the
                // text is laid out.
                if (!StringUtil.isEmpty(content)) {
                    if (content.length() < 12) {
                        tvContent.setGravity(Gravity.CENTER);
                    } else {
                        tvContent.setGravity(Gravity.CENTER_VERTICAL);
                    }
                }

                // 设置备注
                if (!StringUtil.isEmpty(str_remark)) {
                    remark.setText(str_remark);
                } else {
                    remark.setText("");
                }

                // 确定
                dialog_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The remark is passed on untrimmed. length() counts UTF-16 units, so 10
                        // Chinese characters pass, while an 11-letter entry such as "abcdefghijk"
                        // is rejected.
                        String str_remark = remark.getText().toString().toString();

                        // The two-button confirm accepts an empty remark and only enforces the
                        // 10-character limit. On rejection the message goes to
                        // DialogNewActivity.actionStart and the dialog stays open.
                        if (!StringUtil.isEmpty(str_remark) && str_remark.length() > 10) {
                            DialogNewActivity.actionStart(context, "最多10个汉字");
                            return;
                        }

                        // Here the dialog is dismissed before okClick runs; confirm2 below does
                        // the two steps in the opposite order.
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        if (okListenter != null) {
                            okListenter.okClick(str_remark);
                        }
                    }
                });
                dialog_confirm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String str_remark = remark.getText().toString().toString();

                        // The single-button confirm requires a non-empty remark before applying
                        // the same 10-character check.
                        if (StringUtil.isEmpty(str_remark)) {
                            DialogNewActivity.actionStart(context, "请输入备注");
                            return;
                        }
                        if (str_remark.length() > 10) {
                            DialogNewActivity.actionStart(context, "最多10个汉字");
                            return;
                        }

                        // okClick is called while the dialog is still showing; dismissal follows.
                        if (okListenter != null) {
                            okListenter.okClick(str_remark);
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }

                    }
                });
                // 取消
                dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // cancelClick is the only path that reports a cancel, because back presses
                        // and outside touches never reach the listener.
                        if (okListenter != null) {
                            okListenter.cancelClick();
                        }
                        // As with the confirm buttons, the dialog is dismissed only while the
                        // field is set.
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                });

                dialog.setCanceledOnTouchOutside(isOutTouchDismiss);
                dialog.setCancelable(isCanBack);

                dialog.setContentView(layout);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return dialog;
        }

        /**
         * Shorthand for create() followed by show(). The returned instance is the one stored in
         * the static field at that moment.
         */
        public CommonRemarkDialog show() {
            CommonRemarkDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() cancels only when the dialog is cancelable; the dismiss() after it
        // has no such condition.
        super.onBackPressed();
        dismiss();
    }

}
