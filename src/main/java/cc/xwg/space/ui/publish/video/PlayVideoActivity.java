/*
 * Opens a video player screen. It reads the video id, path and source flag from the launching
 * intent and switches to a local file when FileCache holds one for the path. The result is passed
 * as arguments to a MicroVideoPlayFragment placed in the content container.
 */
package cc.xwg.space.ui.publish.video;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.util.FileCache;
import cc.xwg.space.util.SpaceUtils;

import java.io.File;

/**
 * 视频播放页面
 * 
 */
public class PlayVideoActivity extends BaseActivity {
	/**
	 * 视频资源路径
	 */
	String videoPath = "http://video-bucket.example/FnSoxypl2aT0Jl-IsmIJUNAvUZ4R&uuid=ccacc27f-2d17-4ead-8bf2-0c4d9999cf63";

	
	/**
	 * MicroVideoPlayFragment实例
	 */
	MicroVideoPlayFragment videoPlayFragment;
	
	/**
	 * 来自本地还是服务器：true本地，false服务器
	 */
	private boolean isLocalVideo = false;

	private String videoId;

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_play_video;
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		videoId = getIntent().getStringExtra("id");
		videoPath = getIntent().getStringExtra("videoFilePath");
		isLocalVideo = getIntent().getBooleanExtra("islocalvideo", false);
		Bundle bundle = new Bundle();
		SpaceUtils.getCacheStatus(videoId);
		//是否下载过
		FileCache cache = new FileCache(this);
		// A cached file overrides the intent's flag, so a remote video that was already downloaded
		// plays from disk with localvideo set to true.
		File f = cache.getFile(videoPath);
		if (f != null && f.exists()) {
			videoPath = f.getPath();
			isLocalVideo = true;
		}
		bundle.putBoolean("localvideo", isLocalVideo);
		bundle.putString("videoFilePath", videoPath);
		FragmentManager frgManager = getSupportFragmentManager();
		FragmentTransaction trans = frgManager.beginTransaction();
		// The fragment field is null each time the activity is created, so a restored fragment is
		// looked up first and a new one is added only when none exists.
		videoPlayFragment = (MicroVideoPlayFragment) frgManager.findFragmentById(R.id.content);
		if(videoPlayFragment == null){
			videoPlayFragment = new MicroVideoPlayFragment();
			videoPlayFragment.setArguments(bundle);
			trans.add(R.id.content, videoPlayFragment);
		} else {
			// A restored fragment keeps its earlier arguments; the bundle built above is applied
			// only to a newly created fragment.
			trans.show(videoPlayFragment);
		}
		trans.commit();
	}

}
