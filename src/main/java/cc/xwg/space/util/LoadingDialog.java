/*
 * Holds one lazily built Dialog per instance and shows it through a single routine. That routine
 * sets the text and cancel mode each time, and does nothing unless the context is a live Activity.
 * Repeated calls reuse the same dialog and only update its text and cancelability. dismissDialog
 * hides it but keeps it for the next call.
 */
package cc.xwg.space.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cc.xwg.space.R;

/**
 * 网络请求、下载等耗时操作时显示的“加载中”对话框。
 * loadingSoft 可用返回键取消；loading 与 loadingHard 不可取消，直到 dismissDialog。
 * 只有 Activity 能挂对话框：用 Application 等其他 Context 创建时不显示。
 */
public class LoadingDialog {

	private final Context context;
	/** 对话框本身（第一次显示时建立），调用处用它设按键监听等 */
	public Dialog mDialog;
	private TextView tvTip;

	public LoadingDialog(Context context) {
		this.context = context;
	}

	/** 不可取消，显示默认文字 */
	public void loading() {
		show(null, false);
	}

	/** 不可取消，显示所给文字 */
	public void loading(String text) {
		show(text, false);
	}

	/** 返回键可取消，点对话框外不取消 */
	public void loadingSoft() {
		show(null, true);
	}

	/** 不可取消（购买、支付等不能中途离开的请求） */
	public void loadingHard() {
		show(null, false);
	}

	public void dismissDialog() {
		try {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		} catch (Exception e) {
			// 所在 Activity 已销毁时 dismiss 会抛出
			e.printStackTrace();
		}
	}

	public boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}

	private void show(String text, boolean cancelable) {
		// A null or non-Activity context fails instanceof, and a finishing Activity is about to
		// lose its window, so nothing is shown in either case.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		if (mDialog == null) {
			mDialog = new Dialog(context, R.style.loading_dialog);
			View view = View.inflate(context, R.layout.dialog_loading, null);
			tvTip = (TextView) view.findViewById(R.id.tip);
			mDialog.setContentView(view);
			mDialog.setCanceledOnTouchOutside(false);
		}
		if (tvTip != null) {
			tvTip.setText(StringUtil.isEmpty(text) ? context.getString(R.string.str_loadingdata) : text);
		}
		// Set on every call, so a loadingSoft after loading makes the same dialog cancelable by
		// the back key.
		mDialog.setCancelable(cancelable);
		if (!mDialog.isShowing()) {
			try {
				mDialog.show();
			} catch (RuntimeException e) {
				// 所在 Activity 的窗口已不在（如已销毁）时无法显示
				e.printStackTrace();
			}
		}
	}
}
