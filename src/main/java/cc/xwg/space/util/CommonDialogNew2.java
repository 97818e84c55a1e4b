/*
 * Builds a prompt with an optional title, a message and one or two buttons. The nested Builder
 * gathers settings through chained setters. create() inflates common_dialog_new2 into a new
 * CommonDialogNew2 themed with R.style.Dialog, fills the views, wires the buttons and copies the
 * back-key flag into the dialog; show() creates and shows it. Each create() stores its dialog in
 * the shared static field, and every handler closes its own dialog. The dialog's back-key override
 * reads the copied flag, so it agrees with setCancelable.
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

/**
 * 自定义提示框
 * 
 */
public class CommonDialogNew2 extends Dialog {

	/**
	 * Holds the dialog from the latest create() call and is shared across builders, while each
	 * dialog's handlers dismiss their own dialog.
	 */
	public static CommonDialogNew2 dialog;

	/**
	 * Copied from the builder's isCanBack in create(); stays true for a dialog built directly with
	 * a constructor.
	 */
	private boolean canBack = true;

	public CommonDialogNew2(Context context, int theme) {
		super(context, theme);
	}

	public CommonDialogNew2(Context context) {
		super(context);
	}
	
	
	/**
	 * The default handling cancels only a cancelable dialog. The extra dismiss is skipped when
	 * canBack is false, so with isCanBack false the back key leaves the dialog open.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (canBack) {
			dismiss();
		}
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String content;
		private String okContent;
		private String cancelcontent;
		private View.OnClickListener confirmListener;
		private View.OnClickListener cancelListener;
		/**
		 * True shows the two-button row with cancel; false shows the single-button row without
		 * cancel.
		 */
		private boolean isCouple = true;
		private boolean isOutTouchDismiss = true;
		private boolean isCanBack = true;

		/**
		 * Constructor using a context for this builder
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the message
		 * 
		 * @param content
		 */
		public Builder setContent(String content) {
			this.content = content;
			return this;
		}
		
		public Builder setTitle(String title) {
			this.title = title;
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
		
		public Builder setIsCanBack(boolean isCanBack){
			this.isCanBack = isCanBack;
			return this;
		}

		/**
		 * Set the button text
		 * 
		 */
		public Builder setOKContent(String okContent) {
			this.okContent = okContent;
			return this;
		}

		/**
		 * Set the button text
		 * 
		 */
		public Builder setCancelContent(String cancelcontent) {
			this.cancelcontent = cancelcontent;
			return this;
		}

		/**
		 * SET THE OK BUTTON
		 */
		public Builder setOnConfirmListener(View.OnClickListener confirmListener) {
			this.confirmListener = confirmListener;
			return this;
		}

		/**
		 * SET THE CANCEL BUTTON
		 */
		public Builder setOnCancelListener(View.OnClickListener cancelListener) {
			this.cancelListener = cancelListener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CommonDialogNew2 create() {
			// Replaces the shared field; current pins this dialog for the handlers, so a later
			// create() does not redirect them.
			dialog = new CommonDialogNew2(context, R.style.Dialog);
			final CommonDialogNew2 current = dialog;
			// instantiate the dialog with the custom Theme
			
			try {
			View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_new2, null);
			
			LinearLayout dialog_couple = (LinearLayout) layout.findViewById(R.id.dialog_couple);
			LinearLayout dialog_single = (LinearLayout) layout.findViewById(R.id.dialog_single);
			
			Button dialog_confirm = (Button) layout.findViewById(R.id.dialog_confirm);
			Button dialog_confirm2 = (Button) layout.findViewById(R.id.dialog_confirm2);
			Button dialog_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
			
			// Nothing later changes these visibilities, so in single mode the cancel button stays
			// gone even when cancel text is set.
			if(isCouple){
				dialog_couple.setVisibility(View.VISIBLE);
				dialog_single.setVisibility(View.GONE);
				dialog_cancel.setVisibility(View.VISIBLE);
			}else{
				dialog_single.setVisibility(View.VISIBLE);
				dialog_couple.setVisibility(View.GONE);
				dialog_cancel.setVisibility(View.GONE);
			}
			TextView dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
			// An empty title removes the title view entirely, leaving no blank space above the
			// message.
			if(!StringUtil.isEmpty(title)){
				dialog_title.setVisibility(View.VISIBLE);
				dialog_title.setText(title);
			}else{
				dialog_title.setVisibility(View.GONE);
			}
			
			final TextView dialog_content = (TextView) layout.findViewById(R.id.dialog_content);
			dialog_content.setText(content);
			// Runs after layout, when the line count is known: multi-line text is left-aligned and
			// a single line is centered. This overrides the length-based gravity set below.
			dialog_content.post(new Runnable() {

				@Override
				public void run() {
					if(dialog_content.getLineCount()>1){
						dialog_content.setGravity(Gravity.LEFT);
					}else{
						dialog_content.setGravity(Gravity.CENTER);
					}
				}
			});
			if (!StringUtil.isEmpty(okContent)) {
				dialog_confirm.setText(okContent);
				dialog_confirm2.setText(okContent);
			}
			// Empty cancel text keeps the layout's label.
			if(!StringUtil.isEmpty(cancelcontent)){
				dialog_cancel.setText(cancelcontent);
			}
			if (!StringUtil.isEmpty(content)) {
				// Example: OK to delete? has 13 characters, so it gets CENTER_VERTICAL until the
				// posted runnable re-evaluates after layout.
				if(content.length()<12){
					dialog_content.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				}else{
					dialog_content.setGravity(Gravity.CENTER_VERTICAL);
				}
			}
			// Unlike the other buttons, this one dismisses before calling the listener, so the
			// listener sees the shared field already cleared of this dialog.
			dialog_confirm.setOnClickListener(new View.OnClickListener() {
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
			// The second confirm button keeps the listener-first order.
			dialog_confirm2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (confirmListener != null) {
						confirmListener.onClick(v);
					}
					current.dismiss();
					if(dialog == current){
						dialog = null;
					}
				}
			});
			// Dismisses this dialog and clears the shared field only while it still points to it.
			dialog_cancel.setOnClickListener(new View.OnClickListener() {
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
			if (isOutTouchDismiss) {
				dialog.setCanceledOnTouchOutside(true);
			} else {
				dialog.setCanceledOnTouchOutside(false);
			}
			// The platform cancel flag and canBack get the same value, so the default back
			// handling and the override agree.
			dialog.setCancelable(isCanBack);
			dialog.canBack = isCanBack;
			dialog.setContentView(layout);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
		}
		
		/**
		 * Returns the same dialog the button handlers dismiss.
		 */
		public CommonDialogNew2 show(){
			CommonDialogNew2 dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
