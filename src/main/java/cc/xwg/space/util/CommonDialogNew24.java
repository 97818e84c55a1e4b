/*
 * Builds a rights prompt whose texts, first-button label and purchase target are chosen by a type
 * of 1 or 2; other values leave the layout's defaults. create() inflates common_dialog_new_24 into
 * a CommonDialog and sets the texts with hanging indents. It wires four controls: a purchase
 * button, a button that requests rights through getMyRights3, a button that opens
 * MyRightsActivity, and a close view. The close, purchase and rights-page handlers, the request's
 * failure paths and the dismiss listener all call setShowDialog24(false) on the application and
 * clickCanclRights on ActivityUserSubject.
 */
package cc.xwg.space.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.text.style.LeadingMarginSpan.Standard;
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
 * 自定义提示框
 * 
 */
public class CommonDialogNew24 extends Dialog {

	public static CommonDialog dialog;

	public CommonDialogNew24(Context context, int theme) {
		super(context, theme);
	}

	public CommonDialogNew24(Context context) {
		super(context);
	}
	
	
	/**
	 * The default handling cancels only a cancelable dialog; the dismiss afterwards closes a
	 * CommonDialogNew24 on back either way.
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
		/**
		 * Defaults to false here, unlike true in the other prompts, so outside touches leave this
		 * dialog open unless enabled.
		 */
		private boolean isOutTouchDismiss = false;
		private boolean isCanBack = true;
		/**
		 * Stays 0 unless set. Values other than 1 and 2 leave the layout's texts and first-button
		 * label, and make the purchase button open nothing.
		 */
		private int type;
	    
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
		
		public Builder setIsCanBack(boolean isCanBack) {
			this.isCanBack = isCanBack;
			return this;
		}
		
		
		/**
		 * Selects which text and purchase target the dialog uses (1 or 2).
		 * 
		 * @param type
		 */
		public Builder setType(int type) {
			this.type = type;
			return this;
		}
		
		/**
		 * Create the custom dialog
		 */
		public CommonDialog create() {
			// Stored in the shared static first; the buttons and the static getMyRights3 callbacks
			// dismiss this dialog and clear the field only while it still points to it.
			dialog = new CommonDialog(context, R.style.Dialog);
			final CommonDialog current = dialog;
			
			// instantiate the dialog with the custom Theme
			
			try {
			View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_new_24, null);
			
			Button dialog_1 = (Button) layout.findViewById(R.id.dialog_1);
			Button dialog_2 = (Button) layout.findViewById(R.id.dialog_2);
			Button dialog_3 = (Button) layout.findViewById(R.id.dialog_3);
			TextView dialog_content = (TextView) layout.findViewById(R.id.dialog_content);
			TextView dialog_content2 = (TextView) layout.findViewById(R.id.dialog_content_2);
			TextView dialog_content3 = (TextView) layout.findViewById(R.id.dialog_content_3);
			TextView dialog_content4 = (TextView) layout.findViewById(R.id.dialog_content_4);
			TextView dialog_content5 = (TextView) layout.findViewById(R.id.dialog_content_5);
			
			// Type 1 fills all five text views; type 2 fills three and hides the fourth and fifth.
			// LeadingMarginSpan.Standard(first, rest) indents the first line and the following
			// lines by that many pixels across the whole string. So (0, 50) gives a 50-pixel
			// hanging indent, and (50, 100) indents the first line by 50 and wrapped lines by 100.
			switch (type) {
			case 1:
				dialog_content.setText(context.getString(R.string.str_space_859_1));
				String content2_1 = context.getString(R.string.str_space_859_2);
                SpannableString string2_1 = new SpannableString(content2_1);
                Standard span2_1 = new LeadingMarginSpan.Standard(0, 50);
                string2_1.setSpan(span2_1, 0, content2_1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                dialog_content2.setText(string2_1);
                String content3_1 = context.getString(R.string.str_space_859_3);
                SpannableString string3_1 = new SpannableString(content3_1);
                Standard span3_1 = new LeadingMarginSpan.Standard(0, 50);
                string3_1.setSpan(span3_1, 0, content3_1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                dialog_content3.setText(string3_1);
                String content4_1 = context.getString(R.string.str_space_859_4);
				SpannableString string4_1 = new SpannableString(content4_1);
				Standard span4_1 = new LeadingMarginSpan.Standard(50, 100);
				string4_1.setSpan(span4_1, 0, content4_1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				dialog_content4.setText(string4_1);
                String content5_1 = context.getString(R.string.str_space_859_5);
				SpannableString string5_1 = new SpannableString(content5_1);
				Standard span5_1 = new LeadingMarginSpan.Standard(50, 100);
				string5_1.setSpan(span5_1, 0, content5_1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				dialog_content5.setText(string5_1);
				dialog_content4.setVisibility(View.VISIBLE);
				dialog_content5.setVisibility(View.VISIBLE);
				break;
			case 2:
				dialog_content.setText(context.getString(R.string.str_space_860_1));
				String content2_2 = context.getString(R.string.str_space_860_2);
                SpannableString string2_2 = new SpannableString(content2_2);
                Standard span2_2 = new LeadingMarginSpan.Standard(0, 50);
                string2_2.setSpan(span2_2, 0, content2_2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                dialog_content2.setText(string2_2);
                String content3_2 = context.getString(R.string.str_space_860_3);
                SpannableString string3_2 = new SpannableString(content3_2);
                Standard span3_2 = new LeadingMarginSpan.Standard(0, 50);
                string3_2.setSpan(span3_2, 0, content3_2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                dialog_content3.setText(string3_2);
                dialog_content4.setVisibility(View.GONE);
                dialog_content5.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			// Runs after layout so the line count is known, and it replaces the gravity set by the
			// content length check below.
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
			
			// content is never put into a view; setContent only affects this gravity choice. Fewer
			// than 12 characters centers both ways, otherwise only vertically, and the posted
			// runnable above overrides either once laid out.
			if (!StringUtil.isEmpty(content)) {
				if(content.length()<12){
					dialog_content.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				}else{
					dialog_content.setGravity(Gravity.CENTER_VERTICAL);
				}
			}
			
			switch (type) {
			case 1:
				dialog_1.setText(context.getString(R.string.str_space_862));
				break;
			case 2:
				dialog_1.setText(context.getString(R.string.str_space_861));
				break;
			
			default:
				break;
			}
			// Purchase button: it resets the flag and notifies before dismissing, then opens
			// PurchaseStorageActivity with the type. When the dismiss listener registered below
			// runs, it repeats the reset and the notification.
			dialog_1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SpaceApplication.getInstance().setShowDialog24(false);
					ActivityUserSubject.getInstance().clickCanclRights();
					current.dismiss();
					if (dialog == current) {
						dialog = null;
					}
					// type is read from the builder when the button is tapped, so a setType call
					// after create() changes which target opens.
					switch (type) {
					case 1:
						PurchaseStorageActivity.actionStart(context, 1);
						break;
					case 2:
						PurchaseStorageActivity.actionStart(context, 2);
						break;
					}
				}
			});
			// This button does not dismiss by itself; getMyRights3 disables it, and its callbacks
			// close this dialog when the request ends.
			dialog_2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					getMyRights3(context, dialog_2, current);
					
				}
			});
			// Unlike the purchase button, it starts MyRightsActivity before dismissing.
			dialog_3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SpaceApplication.getInstance().setShowDialog24(false);
					ActivityUserSubject.getInstance().clickCanclRights();
					MyRightsActivity.actionStart(context);
					current.dismiss();
					if (dialog == current) {
						dialog = null;
					}
				}
			});
			// Close control: the same reset, notification and dismiss as the buttons, with no
			// navigation.
			layout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SpaceApplication.getInstance().setShowDialog24(false);
					ActivityUserSubject.getInstance().clickCanclRights();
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
			dialog.setCancelable(isCanBack);
			dialog.setContentView(layout);
			// Covers dismissals through the back key or an outside touch, where no button handler
			// ran. The parameter named dialog shadows the static field inside this method.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					SpaceApplication.getInstance().setShowDialog24(false);
					ActivityUserSubject.getInstance().clickCanclRights();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
		}
		
		/**
		 * Returns the same dialog that the handlers and getMyRights3 close.
		 */
		public CommonDialog show(){
			CommonDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
	@Override
	public void dismiss() {
		super.dismiss();
	}

	
	/**
	 * Disables the button until the request returns so repeated taps cannot send duplicate
	 * requests. Success stores the rights and refreshes users; any failure clears the show flag
	 * and notifies the subject. Every outcome then dismisses the dialog passed in.
	 */
	public static void getMyRights3(final Context context, final Button dialog_2, final CommonDialog current) {
		
		dialog_2.setEnabled(false);
		
		// The request is sent with the uuid of the logged-in user read from the application.
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().getMyRights3(context, uuid, new SpaceHttpHandler<MyRightsResultBean>(context, true) {

			@Override
			public void onGetDataSuccess(MyRightsResultBean result) {
				// The button is re-enabled before the result is checked, on both branches.
				dialog_2.setEnabled(true);
				// Success needs a non-null result with status 0 and non-null data. On that branch
				// the show flag is not reset here, only by the dismiss listener.
				if (result != null && result.getStatus() == 0 && result.data != null) {
					SpaceApplication.getInstance().setMyRightsBean(result.data);
					RefreshUserSubject.getInstance().refreshData();
				}else{
					// A server message is shown in DialogNewActivity; without one, a fixed toast
					// is shown instead.
					if(result!=null&&!StringUtil.isEmpty(result.getMessage())){
						DialogNewActivity.actionStart(context,result.getMessage());
					} else {
						SpaceUtils.showToast(context, "使用24小时应急处理失败");
					}
					SpaceApplication.getInstance().setShowDialog24(false);
					ActivityUserSubject.getInstance().clickCanclRights();
				}
				current.dismiss();
				if (dialog == current) {
					dialog = null;
				}
			}
			@Override
			public void onNetWorkFailure() {
				// The base handler's failure callback runs first, then the flag reset,
				// notification, re-enable and dismiss.
				super.onNetWorkFailure();
				SpaceApplication.getInstance().setShowDialog24(false);

				ActivityUserSubject.getInstance().clickCanclRights();

				dialog_2.setEnabled(true);
				current.dismiss();
				if (dialog == current) {
					dialog = null;
				}
			}
			@Override
			public void onNetWorkTimeOut() {
				// A timeout gets the same handling as a network failure.
				super.onNetWorkTimeOut();
				SpaceApplication.getInstance().setShowDialog24(false);

				ActivityUserSubject.getInstance().clickCanclRights();

				dialog_2.setEnabled(true);
				current.dismiss();
				if (dialog == current) {
					dialog = null;
				}
			}

		});
	}
				
	
}
