/*
 * Builds a confirm/cancel prompt. The nested Builder collects the message, button texts, listeners
 * and flags through chained setters. create() inflates common_dialog_new into a CommonDialog
 * themed with R.style.Dialog, picks the two-button or one-button row, fills the texts and wires
 * each button. show() is create() followed by showing. Each create() call overwrites the shared
 * static field with its new dialog, and each handler closes the dialog it was built with. The
 * outer class adds only a back-key override; create() builds a CommonDialog rather than this
 * class.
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

public class CommonDialogNew extends Dialog {

	/**
	 * Holds the dialog from the latest create() call; every builder shares it, while each
	 * dialog's button handlers dismiss their own dialog.
	 */
	public static CommonDialog dialog;

	public CommonDialogNew(Context context, int theme) {
		super(context, theme);
	}

	public CommonDialogNew(Context context) {
		super(context);
	}
	
	
	/**
	 * The default handling cancels only a cancelable dialog; the dismiss afterwards closes a
	 * CommonDialogNew on back whatever its cancelable setting is.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismiss();
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		private Context context;
		private String content;
		private String okContent;
		private String cancelcontent;
		private View.OnClickListener confirmListener;
		private View.OnClickListener cancelListener;
		/**
		 * True shows the two-button row with cancel visible; false shows the single-button row and
		 * hides cancel.
		 */
		private boolean isCouple = true;
		private boolean isOutTouchDismiss = true;
		/**
		 * Passed to setCancelable on the built dialog.
		 */
		private boolean isCanBack = true;
		/**
		 * Defaults to false and is read only when no cancel text was set.
		 */
		private boolean isCancelGone;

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
		 * When no cancel text is set, hide the cancel button (invisible) instead of showing it.
		 * @param isCancelGone
		 */
		public Builder setIsCancelGone(boolean isCancelGone){
			this.isCancelGone = isCancelGone;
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
		public CommonDialog create() {
			// The new dialog replaces whatever the static field held. current pins this one, so
			// the handlers below still close it after a later create() reuses the field.
			dialog = new CommonDialog(context, R.style.Dialog);
			final CommonDialog current = dialog;
			// instantiate the dialog with the custom Theme
			
			try {
			View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_new, null);
			
			LinearLayout dialog_couple = (LinearLayout) layout.findViewById(R.id.dialog_couple);
			LinearLayout dialog_single = (LinearLayout) layout.findViewById(R.id.dialog_single);
			
			Button dialog_confirm = (Button) layout.findViewById(R.id.dialog_confirm);
			Button dialog_confirm2 = (Button) layout.findViewById(R.id.dialog_confirm2);
			Button dialog_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
			
			// When the cancel text is empty, the check further down sets the cancel button's
			// visibility again, replacing the value chosen here.
			if(isCouple){
				dialog_couple.setVisibility(View.VISIBLE);
				dialog_single.setVisibility(View.GONE);
				dialog_cancel.setVisibility(View.VISIBLE);
			}else{
				dialog_single.setVisibility(View.VISIBLE);
				dialog_couple.setVisibility(View.GONE);
				dialog_cancel.setVisibility(View.GONE);
			}
			TextView title = (TextView) layout.findViewById(R.id.dialog_content);
			title.setText(content);
			// Posted so it runs after the text is laid out and getLineCount() is meaningful; it
			// then replaces the gravity set by the length check below. Example: a 20-character
			// message that fits on one line first gets CENTER_VERTICAL, then CENTER once the
			// runnable runs.
			title.post(new Runnable() {

				@Override
				public void run() {
					if(title.getLineCount()>1){
						title.setGravity(Gravity.LEFT);
					}else{
						title.setGravity(Gravity.CENTER);
					}
				}
			});
			// One text feeds both confirm buttons; an empty one leaves the layout's own labels.
			if (!StringUtil.isEmpty(okContent)) {
				dialog_confirm.setText(okContent);
				dialog_confirm2.setText(okContent);
			}
			if(!StringUtil.isEmpty(cancelcontent)){
				dialog_cancel.setText(cancelcontent);
			}else{
				if(isCancelGone){
					dialog_cancel.setVisibility(View.INVISIBLE);
				}else{
					dialog_cancel.setVisibility(View.VISIBLE);
				}
				
			}
			
			
			
			if (!StringUtil.isEmpty(content)) {
				// Fewer than 12 characters centers the text both ways, otherwise only vertically;
				// e.g. 11 characters are centered, 12 are only vertically centered.
				if(content.length()<12){
					title.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				}else{
					title.setGravity(Gravity.CENTER_VERTICAL);
				}
			}
			// The caller's listener runs first, then this dialog is dismissed and the shared
			// reference is cleared if it still points to it.
			dialog_confirm.setOnClickListener(new View.OnClickListener() {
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
			// Same order as the first confirm button: listener, then dismiss, then clear the
			// field.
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
			dialog_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (cancelListener != null) {
						cancelListener.onClick(v);
					}
					current.dismiss();
					if(dialog == current){
						dialog = null;
					}
				}
			});
			// Outside touches and the back key are configured from the builder flags before the
			// content view is attached.
			if (isOutTouchDismiss) {
				dialog.setCanceledOnTouchOutside(true);
			} else {
				dialog.setCanceledOnTouchOutside(false);
			}
			dialog.setCancelable(isCanBack);
			dialog.setContentView(layout);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
		}
		
		/**
		 * The local variable shadows the static field but holds the same new dialog.
		 */
		public CommonDialog show(){
			CommonDialog dialog = create();
			dialog.show();
			return dialog;
		}

	}
}
