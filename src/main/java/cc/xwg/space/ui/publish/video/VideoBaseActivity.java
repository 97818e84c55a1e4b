/*
 * Base activity for video recording screens that owns one spinner dialog, built on first use and
 * shared by showProgress and hideProgress; onDestroy dismisses it before the window goes away.
 */
package cc.xwg.space.ui.publish.video;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 视频录制界面的基类：子类在 onCreate 里自己 setContentView；这里提供带文字的等待框。
 */
public class VideoBaseActivity extends Activity {
	private ProgressDialog mProgressDialog;

	/** 显示不可取消的等待框，message 为提示文字 */
	public ProgressDialog showProgress(String message) {
		// The dialog is built once and reused, so later calls only change the message.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.setMessage(message);
		// show() is skipped while the activity is finishing, so the dialog is then only updated
		// and returned.
		if (!isFinishing()) {
			mProgressDialog.show();
		}
		return mProgressDialog;
	}

	/** 关闭等待框 */
	public void hideProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog does not outlive its activity.
		hideProgress();
		super.onDestroy();
	}
}
