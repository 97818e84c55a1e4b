/*
 * Modal message screen: callers pass the text in the "content" extra and may choose whether the
 * tips line shows and whether multi-line text is centred. Back presses and outside touches are
 * ignored, so the close button is the only way out; it finishes without an animation and notifies
 * SecurityFileUserSubject.
 */
package cc.xwg.space.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.observer.SecurityFileUserSubject;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.StringUtil;

public class DialogNewActivity extends PBaseActivity implements View.OnClickListener {
	private String str_content;
	private TextView content;
	private TextView tips;
	private boolean showTips;
	private boolean isShowCenter;

	/**
	 * NEW_TASK lets callers start this from an application context, which the other login screens
	 * do.
	 */
	public static void actionStart(Context ctx, String repairId) {
		Intent intent = new Intent(ctx, DialogNewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("content", repairId);
		ctx.startActivity(intent);
	}

	public static void actionStartShowCenter(Context ctx, String repairId,boolean isShowCenter) {
		Intent intent = new Intent(ctx, DialogNewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("content", repairId)
				.putExtra("ShowCenter",isShowCenter);
		ctx.startActivity(intent);
	}

	public static void actionStart(Context ctx, String repairId, boolean showTips) {
		Intent intent = new Intent(ctx, DialogNewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("content", repairId)
				.putExtra("showTips",showTips);
		ctx.startActivity(intent);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_dialog_new;
	}

	@Override
	protected void findViews() {
		setFinishOnTouchOutside(false);
		content = (TextView) findViewById(R.id.content);
		tips = (TextView) findViewById(R.id.tips);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.close).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		str_content = getIntent().getStringExtra("content");
		// Tips default to visible, so both actionStart(ctx, text) and actionStartShowCenter show
		// them.
		showTips = getIntent().getBooleanExtra("showTips",true);
		isShowCenter = getIntent().getBooleanExtra("ShowCenter",false);
		if (showTips) {
			tips.setVisibility(View.VISIBLE);
		} else {
			tips.setVisibility(View.GONE);
		}
		if (!StringUtil.isEmpty(str_content)) {
			content.setText(str_content);
			// Posting defers the check until the text has been laid out, when getLineCount
			// reflects the real wrap.
			content.post(new Runnable() {
				@Override
				public void run() {
					// Single-line text is always centred; wrapped text is centred only when
					// ShowCenter was passed as true, otherwise left-aligned.
					if (content.getLineCount() > 1) {
						if(isShowCenter){
							content.setGravity(Gravity.CENTER);
						}else{
							content.setGravity(Gravity.LEFT);
						}
					}else{
						content.setGravity(Gravity.CENTER);
					}
				}
			});
		}
	}

	@Override
	public void onBackPressed() {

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
