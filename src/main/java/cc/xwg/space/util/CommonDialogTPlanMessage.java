/*
 * Builds and shows a message dialog from the common_dialog_tplan_message layout. The Builder
 * collects cancel options, create() inflates the layout into a new CommonDialog with the Dialog
 * style and wires its close and tv_close views, and show() is create() followed by show(). The
 * Builder returns a CommonDialog rather than this class. This class's own overrides only add a
 * dismiss() after the normal back press.
 */
package cc.xwg.space.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import cc.xwg.space.R;

/**
 *
 * 消息弹出框
 *
 *
 */
public class CommonDialogTPlanMessage extends Dialog {

	/**
	 * Shared by every Builder; create() overwrites it, while each dialog's close buttons close
	 * their own dialog.
	 */
	public static CommonDialog dialog;

	public CommonDialogTPlanMessage(Context context, int theme) {
		super(context, theme);
	}

	public CommonDialogTPlanMessage(Context context) {
		super(context);
	}

	@Override
	public void onBackPressed() {
		// dismiss() below runs whether or not the dialog is cancelable, so back always closes an
		// instance of this class.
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
		 * By default, touching outside does not close the dialog, but the back key does.
		 */
		private boolean isOutTouchDismiss = false;
		private boolean isCanBack = true;
		public Builder(Context context) {
			this.context = context;
		}
		/**设置内容*/
		public Builder setContent(String content) {
			this.content = content;
			return this;
		}
		/**设置是否点击外部消失*/
		public Builder setOutTouchDismiss(boolean isOutTouchDismiss) {
			this.isOutTouchDismiss = isOutTouchDismiss;
			return this;
		}
		/**设置是否可以返回键*/
		public Builder setIsCanBack(boolean isCanBack) {
			this.isCanBack = isCanBack;
			return this;
		}

		public CommonDialog create() {
			dialog = new CommonDialog(context, R.style.Dialog);
			// current pins this dialog for the click listeners, since a later create() may replace
			// the static field before the user taps close. The check in each listener clears the
			// static only while it still refers to this dialog, so closing an older dialog leaves
			// the newer reference in place.
			final CommonDialog current = dialog;
			try {
				LayoutInflater inflater = LayoutInflater.from(context);
				View layout = inflater.inflate(R.layout.common_dialog_tplan_message, null);
				layout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						current.dismiss();
						if (dialog == current) {
							dialog = null;
						}
					}
				});
				layout.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						current.dismiss();
						if (dialog == current) {
							dialog = null;
						}
					}
				});
				// These run after the listeners are set. If inflation throws, the catch skips
				// them, and the dialog is returned without content or the builder's cancel
				// settings.
				dialog.setCanceledOnTouchOutside(isOutTouchDismiss);
				dialog.setCancelable(isCanBack);
				dialog.setContentView(layout);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialogInterface) {
					}
				});
			}catch (Exception e){
				e.printStackTrace();
			}
			return dialog;
		}
		public CommonDialog show(){
			CommonDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
