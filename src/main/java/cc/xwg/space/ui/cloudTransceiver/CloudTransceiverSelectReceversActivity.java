/*
 * Shows a small centered dialog-style window where the user chooses whether to send a package to
 * friends or to a circle, then passes that choice back to the caller. Each choice button opens a
 * separate selection screen for a result. onActivityResult turns the returned friend list or
 * circle into this screen's own OK result, tags it with select_receiver_type 1 for friends or 2
 * for a circle, and closes. A cancelled selection also closes this screen, without setting a
 * result.
 */
package cc.xwg.space.ui.cloudTransceiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.ui.community.CommunityFriendListActivity;
import cc.xwg.space.ui.community.CommunityListActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.LogUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

public class CloudTransceiverSelectReceversActivity extends PBaseActivity implements View.OnClickListener{


	//选择好友/圈子/确定
	private TextView tvSelectFreind,tvSelectCircle,tvOK;

	/**
	 * Opened for a result under request code 10003, so the caller's onActivityResult must check
	 * that code to read the receiver choice.
	 */
	public static void actionStart(Activity context) {
		Intent intent = new Intent(context, CloudTransceiverSelectReceversActivity.class);
		context.startActivityForResult(intent, 10003);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_cloud_transceiver_select_recevers;
	}

	@Override
	protected void findViews() {
		tvSelectFreind = (TextView) findViewById(R.id.tvSelectFreind);
		tvSelectCircle = (TextView) findViewById(R.id.tvSelectCircle);
		tvOK = (TextView) findViewById(R.id.tvOK);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.tvCancel).setOnClickListener(this);
		findViewById(R.id.tvOK).setOnClickListener(this);
		findViewById(R.id.tvSelectFreind).setOnClickListener(this);
		findViewById(R.id.tvSelectCircle).setOnClickListener(this);

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	/**
	 * 设置初始化宽度
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus change, so the size is applied again each time; on a 1080x1920
		// display the cast truncates to a window 756 wide and 768 high.
		super.onWindowFocusChanged(hasFocus);
		Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
		p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
		p.alpha = 1.0f; // 设置本身透明度
		p.dimAmount = 0.0f; // 设置黑暗度
		p.gravity = Gravity.CENTER;
		this.getWindow().setAttributes(p); // 设置生效
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId() ){
			case R.id.tvCancel: //取消
				this.finish();
				break;
			case R.id.tvSelectFreind: //跳转选择好友界面
				CommunityFriendListActivity.actionStartSelect(this, 3);
				break;
			case R.id.tvSelectCircle: //跳转选择圈子界面
				CommunityListActivity.actionStartSelect(this);
				break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result closes this screen, whatever its request code; because no result is
		// set on that path, the caller gets the activity's default cancelled result.
		if ( resultCode == RESULT_OK ){
			if ( requestCode == 10002 ){//好友
				//接受好友跳转回信息
				ArrayList<String> friendSelect = (ArrayList<String>) data.getSerializableExtra("CIRCLE_SELECT_MEMBERS");
				// A null or empty list is still returned below; in that case only the log is
				// skipped.
				if(friendSelect != null && friendSelect.size()>0){
					LogUtils.error("friendSelect:"+new Gson().toJson(friendSelect));
				}
				//构建返回值
				Intent intent = new Intent();
				//传回好友列表
				intent.putExtra("CIRCLE_SELECT_MEMBERS" ,  friendSelect );
				//指示接受者类型
				intent.putExtra("select_receiver_type" ,  1);
				this.setResult(RESULT_OK , intent);
				//关闭Activity
				this.finish();

			}else if ( requestCode == 10004 ){//圈子
				// The circle arrives as a serialized CommunityBean under select_circle and is
				// passed back under the same key.
				CommunityBean circle = (CommunityBean) data.getSerializableExtra("select_circle");
				Intent intent = new Intent();
				//将选择的圈子传回
				intent.putExtra("select_circle" ,  circle );
				//指示接受者类型
				intent.putExtra("select_receiver_type" ,  2);
				this.setResult(RESULT_OK , intent);
				//关闭Activity
				this.finish();
			}
		}else{
			//取消选择
			this.finish();
		}

	}
	
	
	
	


}
