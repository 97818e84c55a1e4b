/*
 * Keeps one popup holder per Context, whose setters store the message, button labels, footer
 * choice, outside-touch flag and click listeners. create builds a separate CommonDialog2 from the
 * common_dialog layout using those stored values. It first dismisses the one built by the previous
 * call and keeps the new one in the dialog field. show runs create and then calls show on that
 * built dialog. Because the holder is shared, values set by one caller stay in place for the next
 * caller with the same Context.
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

public class CommonDialog2 extends Dialog {

    /**
     * Static and created on first call with the Context passed; later calls with the same Context
     * get the same instance and its earlier settings, while a different Context replaces it.
     */
    private static CommonDialog2 mInstance;
    private boolean isCouple = true;
    private Context context;
    private String content;
    private String okContent;
    private String cancelcontent;
    private boolean isOutTouchDismiss = true;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    /**
     * Most recently built dialog; create dismisses it before replacing it with a newly built one.
     */
    CommonDialog2 dialog;

    public CommonDialog2(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public CommonDialog2(Context context) {
        super(context);
        this.context = context;
    }

    public static CommonDialog2 getInstance(Context context) {
        // The replaced instance is only dropped from the static field; the dialog it built is not
        // dismissed here.
        if (mInstance == null || mInstance.context != context) {
            mInstance = new CommonDialog2(context);
        }
        return mInstance;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOKContent(String okContent) {
        this.okContent = okContent;
    }

    public void setCancelContent(String cancelcontent) {
        this.cancelcontent = cancelcontent;
    }

    public void setOutTouchDismiss(boolean isOutTouchDismiss) {
        this.isOutTouchDismiss = isOutTouchDismiss;
    }

    public void setIsCouple(boolean isCouple) {
        this.isCouple = isCouple;
    }

    public void setOnConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setOnCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Overrides Dialog.create to build and configure a different window, not this one. If
     * inflation throws, the exception is printed and dialog is left pointing at the new,
     * unconfigured window.
     */
    @Override
    public void create() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new CommonDialog2(context, R.style.Dialog);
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
            // Same rule as in CommonDialog: a message under 12 characters is centred, a longer one
            // is centred only vertically.
            if (!StringUtil.isEmpty(content)) {
                if (content.length() < 12) {
                    tv1.setGravity(Gravity.CENTER);
                } else {
                    tv1.setGravity(Gravity.CENTER_VERTICAL);
                }
            }
            final Button confirm2 = (Button) layout.findViewById(R.id.dialog_confirm);
            final Button confirm3 = (Button) layout.findViewById(R.id.dialog_confirm2);
            final Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);

            if (!StringUtil.isEmpty(okContent)) {
                confirm2.setText(okContent);
                confirm3.setText(okContent);
            }
            if (!StringUtil.isEmpty(cancelcontent)) {
                cancel.setText(cancelcontent);
            }

            // Confirm buttons get handlers only when a listener is set. The handlers read
            // confirmListener and dialog when clicked, so a later setter call or a later create
            // changes what they call and what they dismiss.
            if (confirmListener != null) {
                confirm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmListener.onClick(v);
                        dialog.dismiss();
                    }
                });
                confirm3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmListener.onClick(v);
                        dialog.dismiss();
                    }
                });
            }

            if (cancelListener != null) {
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelListener.onClick(v);
                        dialog.dismiss();
                    }
                });
            } else {
                // With no cancel listener the cancel button still dismisses, unlike the confirm
                // buttons, which get no handler from this code.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            dialog.setCanceledOnTouchOutside(isOutTouchDismiss);
            dialog.setContentView(layout);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any Exception from create or from showing is printed and swallowed, so callers get no signal
     * of failure.
     */
    @Override
    public void show() {
        try {
            create();
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
