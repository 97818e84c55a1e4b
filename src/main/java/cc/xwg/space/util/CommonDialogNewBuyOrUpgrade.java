/*
 * Offers a purchase-or-upgrade prompt and keeps an app-wide flag and a rights-cancel notification
 * in step with it. Builder.create inflates common_dialog_new_buy_or_upgrade into a CommonDialog.
 * Its buttons start PurchaseStorageActivity or MyRightsActivity, or just close, and the buttons
 * and the dismiss listener call setShowDialogbuyOrUpgrade(false) and
 * ActivityUserSubject.clickCanclRights. getMyRights3 requests rights data for the logged-in user,
 * stores it on success, and closes whichever dialog the shared static field currently holds. The
 * dismiss and back-key overrides belong to the outer class and do not apply to the CommonDialog
 * objects the Builder returns.
 */
package cc.xwg.space.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.MyRightsResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ActivityUserSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.setting.MyRightsActivity;
import cc.xwg.space.ui.setting.PurchaseStorageActivity;

/**
 * 购买或提升会员
 */

public class CommonDialogNewBuyOrUpgrade extends Dialog {

    public CommonDialogNewBuyOrUpgrade(Context context, int theme) {
        super(context, theme);
    }

    public CommonDialogNewBuyOrUpgrade(Context context) {
        super(context);
    }

    @Override
    public void onBackPressed() {
        // super cancels only when the dialog is cancelable. The overridden dismiss below then
        // closes it anyway and already resets the flag and notifies. The two calls after it add a
        // setShowDialog24(false) reset and a second clickCanclRights call.
        super.onBackPressed();
        dismiss();
        SpaceApplication.getInstance().setShowDialog24(false);
        ActivityUserSubject.getInstance().clickCanclRights();
    }

    /**
     * Holds the newest dialog from any create. getMyRights3 dismisses through this field, so it
     * closes the newest dialog, not necessarily the one that started the request.
     */
    public static CommonDialog dialog;

    public static class Builder {
        private Context context;
        /**
         * By default outside taps do not close this prompt; the back key does unless
         * setIsCanBack(false) is used.
         */
        private boolean isOutTouchDismiss = false;
        private boolean isCanBack = true;
        private int type;

        public Builder(Context context) {
            this.context = context;
        }

        private String content;//提示内容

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

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * 创建自定义对话框
         */
        public CommonDialog create() {
            // Each create replaces the shared static dialog that getMyRights3 acts on; the click
            // handlers dismiss their own dialog.
            dialog = new CommonDialog(context, R.style.Dialog);
            // The handlers close this captured dialog; by the time they run, the static field may
            // point at a newer one.
            final CommonDialog current = dialog;
            // On any exception the dialog is returned bare: no content view, no cancel settings
            // and no dismiss listener. A later dismissal then does not reset the flag.
            try {
                View layout = LayoutInflater.from(context)
                        .inflate(R.layout.common_dialog_new_buy_or_upgrade, null);
                Button dialog_1 = layout.findViewById(R.id.dialog_1);
                Button dialog_2 = layout.findViewById(R.id.dialog_2);
                Button dialog_3 = layout.findViewById(R.id.dialog_3);
                TextView dialog_content = (TextView) layout.findViewById(R.id.dialog_content);
                dialog_content.setText(content);

                // This runs after create returns and replaces the length-based gravity below.
                // Wrapped text is aligned left; a single line is centered.
                dialog_content.post(() -> {
                    if (dialog_content.getLineCount() > 1) {
                        dialog_content.setGravity(Gravity.LEFT);
                    } else {
                        dialog_content.setGravity(Gravity.CENTER);
                    }
                });

                // Under 12 characters the text is centered both ways; at 12 or more it is centered
                // only vertically until the posted check runs.
                if (!StringUtil.isEmpty(content)) {
                    int minContentLength = 12;
                    if (content.length() < minContentLength) {
                        dialog_content.setGravity(Gravity.CENTER);
                    } else {
                        dialog_content.setGravity(Gravity.CENTER_VERTICAL);
                    }
                }

                // The flag is reset and the subject notified before PurchaseStorageActivity is
                // started with argument 1. The dismiss that follows fires the dismiss listener, so
                // both calls run a second time.
                dialog_1.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        SpaceApplication.getInstance().setShowDialogbuyOrUpgrade(false);
                        ActivityUserSubject.getInstance().clickCanclRights();
                        PurchaseStorageActivity.actionStart(context, 1);
                        current.dismiss();
                        if (dialog == current) {
                            dialog = null;
                        }
                    }
                });

                // Same sequence as the first button, but it starts MyRightsActivity.
                dialog_2.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        SpaceApplication.getInstance().setShowDialogbuyOrUpgrade(false);
                        ActivityUserSubject.getInstance().clickCanclRights();
                        MyRightsActivity.actionStart(context);
                        current.dismiss();
                        if (dialog == current) {
                            dialog = null;
                        }
                    }
                });

                // Close only resets, notifies and dismisses. Only a click is needed, so the view
                // with id close is not cast.
                layout.findViewById(R.id.close).setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        SpaceApplication.getInstance().setShowDialogbuyOrUpgrade(false);
                        ActivityUserSubject.getInstance().clickCanclRights();
                        current.dismiss();
                        if (dialog == current) {
                            dialog = null;
                        }
                    }
                });

                // setCancelable runs second, so isCanBack=false also turns off outside-tap closing
                // even if isOutTouchDismiss is true.
                dialog.setCanceledOnTouchOutside(isOutTouchDismiss);
                dialog.setCancelable(isCanBack);
                dialog.setContentView(layout);
                // Fires on each dismissal of this dialog, including the back key and an outside
                // tap, so those exits also reset the flag and notify.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        SpaceApplication.getInstance().setShowDialogbuyOrUpgrade(false);
                        ActivityUserSubject.getInstance().clickCanclRights();
                    }
                });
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

    /**
     * A static helper that needs no Builder. dialog_2 is disabled for the duration of the request
     * and re-enabled in each callback overridden here, so repeat taps cannot start a second
     * request meanwhile.
     */
    public static void getMyRights3(Context context, Button dialog_2) {
        dialog_2.setEnabled(false);
        // A login must be present; getLoginInfo's result is used without a null check.
        String uid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().getMyRights3(context, uid, new SpaceHttpHandler<MyRightsResultBean>(context, true) {
            @Override
            public void onGetDataSuccess(MyRightsResultBean result) {
                dialog_2.setEnabled(true);
                // Success needs a non-null result, status 0 and non-null data. Only then are the
                // rights stored and RefreshUserSubject told to refresh. In that branch the flag is
                // reset only if the dismissal below fires a dismiss listener.
                if (result != null && result.getStatus() == 0 && result.data != null) {
                    SpaceApplication.getInstance().setMyRightsBean(result.data);
                    RefreshUserSubject.getInstance().refreshData();

                } else {
                    // A non-empty server message opens DialogNewActivity; otherwise a fixed toast
                    // is shown.
                    if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(context, result.getMessage());
                    } else {
                        SpaceUtils.showToast(context, "\u4f7f\u752824\u5c0f\u65f6\u5e94\u6025\u5904\u7406\u5931\u8d25");
                    }
                    SpaceApplication.getInstance().setShowDialogbuyOrUpgrade(false);
                    ActivityUserSubject.getInstance().clickCanclRights();
                }
                // Runs on success and failure alike. It targets the static field, so it does
                // nothing if a button handler already cleared it.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }

            }

            @Override
            public void onNetWorkFailure() {
                // The timeout callback below repeats this same cleanup.
                super.onNetWorkFailure();
                SpaceApplication.getInstance().setShowDialogbuyOrUpgrade(false);
                ActivityUserSubject.getInstance().clickCanclRights();
                dialog_2.setEnabled(true);
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                SpaceApplication.getInstance().setShowDialogbuyOrUpgrade(false);
                ActivityUserSubject.getInstance().clickCanclRights();
                dialog_2.setEnabled(true);
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Every dismissal of an object of this class resets the flag and notifies; onBackPressed
        // relies on this.
        super.dismiss();
        SpaceApplication.getInstance().setShowDialogbuyOrUpgrade(false);
        ActivityUserSubject.getInstance().clickCanclRights();
    }
}
