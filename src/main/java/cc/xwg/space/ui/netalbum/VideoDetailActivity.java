/*
 * Plays one video passed in the intent as a serialized ActivityVideoInfo under "media". Its
 * thumbnail is shown first, and tapping it hides the image, reveals the VideoView and starts
 * playback. When the item allows deletion, a delete button asks for confirmation, sends a removal
 * request for the video, and closes the screen after the server reports success.
 */
package cc.xwg.space.ui.netalbum;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.ActivityVideoInfo;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

public class VideoDetailActivity extends BaseActivity {

	private VideoView detail_video_view;
	private ImageView detail_image_view;
	private View video_detail_back;
	private View video_detail_delete;
	private TextView video_view_text;
	private ActivityVideoInfo activityVideoInfo;
	/**
	 * Loaded from SpaceUtils only when the video has a non-empty id; otherwise it stays 0.
	 */
	int cacheStatus;
	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_video_detail;
	}

	@Override
	protected void findViews() {
		detail_video_view = (VideoView) findViewById(R.id.detail_video_view);
		video_detail_back = findViewById(R.id.video_detail_back);
		video_view_text = (TextView) findViewById(R.id.video_view_text);
		detail_image_view = (ImageView) findViewById(R.id.detail_image_view);
		video_detail_delete = findViewById(R.id.video_detail_delete);
	}

	@Override
	protected void setListener() {
		video_detail_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		detail_image_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				detail_image_view.setVisibility(View.GONE);
				detail_video_view.setVisibility(View.VISIBLE);
				// The video URI and media controller are set in initData, so start only needs to
				// show the view and begin playback.
				detail_video_view.start();
			}
		});
		video_detail_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				new CommonDialog.Builder(VideoDetailActivity.this).setContent("确定删除本视频吗").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						removeVideo();
					}
				}).create().show();
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		activityVideoInfo = (ActivityVideoInfo) getIntent().getSerializableExtra("media");
		detail_video_view.setMediaController(new MediaController(this)); 
		detail_video_view.setVideoURI(Uri.parse(activityVideoInfo.getMedia()));
		video_view_text.setText(activityVideoInfo.getTitle());
		// Only the exact string "1" shows the delete button; any other value hides it.
		if (activityVideoInfo.getAllow_delete().equals("1")) {
			video_detail_delete.setVisibility(View.VISIBLE);
		}else {
			video_detail_delete.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(activityVideoInfo.getThumb(), detail_image_view);
		if (activityVideoInfo != null && !StringUtil.isEmpty(activityVideoInfo.getNetPhoto_id())) {
			cacheStatus = SpaceUtils.getCacheStatus(activityVideoInfo.getNetPhoto_id());
		}
	}
	
	private void removeVideo(){
		// Sends the logged-in user's uuid with the "Video" type, the "1" argument and the video id
		// as the item to remove.
		String loginUserId = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String media_id = activityVideoInfo.getNetPhoto_id();
		SpaceHttpRequest.getInstance().remove(VideoDetailActivity.this, "Video", "1", loginUserId,
				media_id, new SpaceHttpHandler<BaseBean>(VideoDetailActivity.this, true) {

			@Override
			public void onGetDataSuccess(BaseBean result) {
				SpaceUtils.showToast(getApplicationContext(), "删除成功");
				finish();
			}
		});
	}
	
}
