/*
 * Builds a one-button confirmation popup. The nested Builder stores a message, an outside-touch
 * flag and a confirm callback. create inflates common_confirm_dialog into a new CommonDialog
 * styled with R.style.Dialog, and show calls create and then shows the result.
 */
package cc.xwg.space.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;

public class CommonConfirmDialog extends Dialog{

	public CommonConfirmDialog(Context context, int theme) {
		super(context,theme);
		
	}
	
	public CommonConfirmDialog(Context context) {
		super(context);
	}
	
	public static class  Builder{
		private Context context;
		private String content;
		/**
		 * Defaults to true, so a tap outside the window cancels it unless the caller turns this
		 * off.
		 */
		private boolean isOutTouchDismiss=true;
		private View.OnClickListener confirmListener;
		
		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setContent(String content) {
			this.content = content;
			return this;
		}
		
		public Builder setOutTouchDismiss(boolean isOutTouchDismiss) {
			this.isOutTouchDismiss=isOutTouchDismiss;
			return this;
		}

		public Builder setOnConfirmListener(View.OnClickListener confirmListener){
			this.confirmListener=confirmListener;
			return this;
		}
		
		/**
		 * Each call builds a new dialog. The confirm button gets a handler only when a listener
		 * was set; that handler runs the listener and then dismisses. With no listener, this code
		 * attaches nothing to the button.
		 */
		public CommonDialog create() {
			final CommonDialog dialog = new CommonDialog(context,R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.common_confirm_dialog, null);
			LinearLayout ll_single=(LinearLayout) layout.findViewById(R.id.dialog_single);
			TextView tv = (TextView) layout.findViewById(R.id.dialog_content);
			tv.setText(content);
			Button button=(Button) layout.findViewById(R.id.dialog_confirm2);
			if (confirmListener!=null) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmListener.onClick(v);
						dialog.dismiss();
					}
				});
			}
			dialog.setCanceledOnTouchOutside(isOutTouchDismiss);
			dialog.setContentView(layout);
			return dialog;
		}

		public  CommonDialog show() {
			CommonDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
