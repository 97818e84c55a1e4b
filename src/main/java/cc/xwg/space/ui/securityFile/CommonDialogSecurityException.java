/*
 * Shows a modal notice built from a release time passed in the launching Intent, and lets the user
 * leave only through its close button. actionStart stores the time under the "release_time" key,
 * and initData reads it back and formats it into the content text. onClick finishes the screen and
 * raises the shared close signal through SecurityFileUserSubject.
 */
package cc.xwg.space.ui.securityFile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.observer.SecurityFileUserSubject;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.StringUtil;

public class CommonDialogSecurityException extends PBaseActivity implements View.OnClickListener {

	String release_time;
	TextView content;

	public static void actionStart(Activity paramContext, String release_time) {
		Intent intent = new Intent(paramContext, CommonDialogSecurityException.class);
		intent.putExtra("release_time", release_time);
		paramContext.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed, and findViews blocks outside touches with
		// setFinishOnTouchOutside(false), so the close button is the only way out.
		return;
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.pop_security_exception;
	}

	@Override
	protected void findViews() {
		content = (TextView) findViewById(R.id.content);
		setFinishOnTouchOutside(false);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.close).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		release_time = getIntent().getStringExtra("release_time");
		// An empty or missing time leaves the content view with whatever text the layout gives it.
		if (!StringUtil.isEmpty(release_time)) {
			String format = String.format(getString(R.string.str_space_483), DateUtil.getTimeStr5(release_time));
			content.setText(format);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.close) {
			finish();
			overridePendingTransition(0, 0);
			SecurityFileUserSubject.getInstance().close();
		}
	}

}
