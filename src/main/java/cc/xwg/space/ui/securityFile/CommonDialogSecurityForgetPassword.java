/*
 * Offers a choice after a forgotten security password: one button opens the reset-password dialog
 * with the same SecurityResultBean, and the other just finishes this screen. It registers with
 * SecurityFileUserSubject in setListener and unregisters in onDestroy. Of the observer callbacks
 * only close() acts, and it finishes the screen, so the screen goes away when another dialog
 * raises the close signal.
 */
package cc.xwg.space.ui.securityFile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.SecurityResultBean;
import cc.xwg.space.observer.SecurityFileObserver;
import cc.xwg.space.observer.SecurityFileUserSubject;
import cc.xwg.space.ui.publish.PBaseActivity;

public class CommonDialogSecurityForgetPassword extends PBaseActivity implements SecurityFileObserver,
		View.OnClickListener {

	private SecurityResultBean securityBean;
	private TextView button1;

	public static void actionStart(Activity paramContext, SecurityResultBean securityBean) {
		Intent intent = new Intent(paramContext, CommonDialogSecurityForgetPassword.class);
		intent.putExtra("security_bean", securityBean);
		paramContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		return;
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.pop_security_forget_password;
	}

	@Override
	protected void findViews() {
		setFinishOnTouchOutside(false);
		button1 = (TextView) findViewById(R.id.button1);
		button2 = (TextView) findViewById(R.id.button2);
	}

	@Override
	protected void setListener() {
		// This registration is matched by the unregister in onDestroy; setListener also relies on
		// findViews having already filled button1 and button2.
		SecurityFileUserSubject.getInstance().registerDataSubject(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SecurityFileUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		securityBean = (SecurityResultBean) getIntent().getSerializableExtra("security_bean");
	}

	private TextView button2;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.close) {
			finish();
			overridePendingTransition(0, 0);
			SecurityFileUserSubject.getInstance().close();
		} else if (id == R.id.button1) {
			// This screen stays open beneath the reset dialog and is dismissed later by the close
			// signal, which the reset dialog raises on success.
			CommonDialogSecurityResetPassword.actionStart(this, securityBean);
		} else if (id == R.id.button2) {
			// Finishes only this screen, without the close signal, so a dialog beneath it stays
			// up.
			finish();
		}
	}

	@Override
	public void loginSuccess() {

	}

	@Override
	public void refreshFileFolder() {

	}

	@Override
	public void motifyFileFolderName(String txt) {

	}

	@Override
	public void close() {
		finish();
	}

	@Override
	public void modifyFile(FileBean bean) {
		
	}
}
