/*
 * Shows a storage-rights popup from a MyRightsBean. The nested Builder takes the bean and two
 * flags. create inflates common_dialog_myrights_detail into a new CommonDialog, writes the
 * formatted total storage size into the header and fills the list through
 * StorageRightDetailListAdapter, then wires both close controls. The last dialog created is held
 * in the static dialog field, cleared only by its own close controls.
 */
package cc.xwg.space.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MyRightsBean;
import cc.xwg.space.ui.setting.StorageRightDetailListAdapter;

public class CommonDialogMyRightsDetail extends Dialog {
    /**
     * Overwritten by every create. A close handler nulls it only if it still holds that handler's
     * dialog, so closing an older popup leaves a newer one in place.
     */
    public static CommonDialog dialog;

    public CommonDialogMyRightsDetail(Context context, int theme) {
        super(context, theme);
    }

    public CommonDialogMyRightsDetail(Context context) {
        super(context);
    }

    /**
     * Dismisses after the default back handling, even when the window is non-cancelable.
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
        private boolean isOutTouchDismiss = false;
        private boolean isCanBack = true;
        MyRightsBean rightsBean;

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

        public Builder setMyRightsBean(MyRightsBean rightsBean) {
            this.rightsBean = rightsBean;
            return this;
        }


        /**
         * Exceptions while building are printed, and the dialog, already stored in the static
         * field, is still returned.
         */
        public CommonDialog create() {
            dialog = new CommonDialog(context, R.style.Dialog);
            final CommonDialog current = dialog;
            try {
                View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_myrights_detail, null);
                TextView tv1 = (TextView) layout.findViewById(R.id.dialog_content_1);
                ListView listview = (ListView) layout.findViewById(R.id.listview);

                // With no bean the header and list keep the layout's defaults. The total size is
                // formatted by SpaceUtils.getExpireStr3 and then placed into the str_space_712_2
                // string.
                if (rightsBean != null) {
                    tv1.setText(String.format(context.getString(R.string.str_space_712_2), SpaceUtils.getExpireStr3(rightsBean.getTotal_storage_fsize())));
                    // The adapter is set only for a non-empty detail list, so an empty or null
                    // list leaves the ListView without an adapter.
                    if (rightsBean.getStorage_rights_details() != null && rightsBean.getStorage_rights_details().size() > 0) {
                        StorageRightDetailListAdapter adapter = new StorageRightDetailListAdapter(context, rightsBean.getStorage_rights_details());
                        listview.setAdapter(adapter);
                    }
                }
                // Dismisses this dialog, then clears the static field only if no newer dialog
                // replaced it.
                View.OnClickListener close = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        current.dismiss();
                        if (dialog == current) {
                            dialog = null;
                        }
                    }
                };
                layout.findViewById(R.id.close).setOnClickListener(close);
                layout.findViewById(R.id.tv_close).setOnClickListener(close);

                // By default outside taps do not close it, and the back key does unless
                // setIsCanBack(false) was called.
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

        public CommonDialog show() {
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
