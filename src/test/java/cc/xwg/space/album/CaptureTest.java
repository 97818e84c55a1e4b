/*
 * Tests of the camera and the short-video recorder, run on a phone built from Robolectric shadows:
 * camera info, an accelerometer, mounted storage with room, and granted permissions. Each camera
 * test opens the camera from the publish menu, calls the preview surface's callbacks by hand, and
 * then takes a shot. A saved shot is found through the media-scanner broadcast the app sends,
 * whose data path is the new file. The recorder test holds the record button for a set time with
 * touch events and reads the toasts that follow.
 */
package cc.xwg.space.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.publish.AlertPublishNewActivity;
import cc.xwg.space.ui.publish.camera.CameraActivity;
import cc.xwg.space.ui.publish.video.MediaRecorderActivity;

/** The camera (a photo from the publish menu) and the short-video recorder (a device stand-in). */
public class CaptureTest extends AlbumSteps {

	@Test
	public void takeAPhotoFromThePublishMenu() {
		grantPermissions();
		phoneHasACamera();
		phoneHasFreeStorage();
		MainActivity main = start("13900001601", "拍照用户");
		click(main, R.id.publish_layout);
		AlertPublishNewActivity menu = openNext(AlertPublishNewActivity.class);
		click(menu, R.id.btCamera);
		CameraActivity camera = openNext(CameraActivity.class);
		// findSurface searches the camera view's children depth first and returns the first
		// SurfaceView it finds.
		SurfaceView preview = findSurface(camera.findViewById(R.id.cCameraView));
		// Each callback registered on the fake holder is told the surface exists, which is what
		// lets the camera screen start its preview.
		for (SurfaceHolder.Callback cb : ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(preview.getHolder());
		}
		click(camera, R.id.btTakePhto);
		// The saved photo is announced by a scanner broadcast whose data path is the file itself.
		Intent scanned = waitForBroadcast(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File shot = new File(scanned.getData().getPath());
		assertTrue(shot.getName(), shot.isFile() && shot.length() > 0);
		assertTrue(shot.getParentFile().getName().equals("Camera"));
	}

	@Test
	public void takeAPhotoOnAPhoneWithoutAnAccelerometer() {
		grantPermissions();
		// Only camera info is added and no sensor, so the camera screen runs without an
		// accelerometer.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		phoneHasFreeStorage();
		CameraActivity camera = openCamera(start("13900001603", "无感应用户"));
		click(camera, R.id.btTakePhto);
		assertTrue(new File(waitForBroadcast(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).getData().getPath()).isFile());
	}

	@Test
	public void twoPhotosInARowAreBothKept() {
		grantPermissions();
		phoneHasACamera();
		phoneHasFreeStorage();
		CameraActivity camera = openCamera(start("13900001604", "连拍用户"));
		click(camera, R.id.btTakePhto);
		File first = new File(waitForBroadcast(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).getData().getPath());
		// waitForBroadcast returns the first match, so the old broadcast is cleared; otherwise the
		// second shot would find the first file again.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		click(camera, R.id.btTakePhto);
		File second = new File(waitForBroadcast(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).getData().getPath());
		// Two different files, both still on disk, so the second shot did not overwrite the first.
		assertTrue(second.getName(), !second.equals(first) && first.isFile() && second.isFile());
	}

	@Test
	public void recordAShortVideo() {
		grantPermissions();
		phoneHasFreeStorage();
		seedUser("13900001602", PASSWORD, "录像用户");
		logIn("13900001602", PASSWORD);
		// the recorder opens with the intent the publish menu's video route builds
		MediaRecorderActivity recorder = open(new Intent(RuntimeEnvironment.getApplication(), MediaRecorderActivity.class)
				.putExtra("publishType", "video"), MediaRecorderActivity.class);
		// 300 ms is too short for the recorder, which answers with a toast; 3200 ms below is long
		// enough.
		hold(recorder, 300);
		click(recorder, R.id.tvNext);
		assertEquals("视频录制太短！", ShadowToast.getTextOfLatestToast());
		hold(recorder, 3200);
		click(recorder, R.id.tvNext);
		// the stand-in recorder has no camera behind it: no frames were recorded, so encoding fails
		waitFor(() -> "视频编码失败".equals(ShadowToast.getTextOfLatestToast()), "the encoding to end");
	}

	/** Presses the record button for the given time, as a finger would. */
	private static void hold(MediaRecorderActivity recorder, long ms) {
		View start = recorder.findViewById(R.id.ibStart);
		// The same start time t is the down time of both events; the up event is timed t + ms, so
		// the touch spans exactly ms.
		long t = SystemClock.uptimeMillis();
		start.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The wait runs in real time, so whichever clock the recorder reads, the held time is at
		// least ms.
		long end = System.currentTimeMillis() + ms;
		waitFor(() -> System.currentTimeMillis() >= end, "the button held");
		start.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 0, 0, 0));
		// Runs whatever the up event posted to the main looper.
		ShadowLooper.idleMainLooper();
	}

	/** Opens the camera from the publish menu, its preview shown. */
	private static CameraActivity openCamera(MainActivity main) {
		click(main, R.id.publish_layout);
		click(openNext(AlertPublishNewActivity.class), R.id.btCamera);
		CameraActivity camera = openNext(CameraActivity.class);
		SurfaceView preview = findSurface(camera.findViewById(R.id.cCameraView));
		for (SurfaceHolder.Callback cb : ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(preview.getHolder());
		}
		return camera;
	}

	/** A phone with a back camera and an accelerometer (the camera screen reads how it is held). */
	private static void phoneHasACamera() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** A phone with its storage mounted and a gigabyte free (the camera and the recorder check for room). */
	private static void phoneHasFreeStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1 GiB divided into 4096-byte blocks gives 262144 blocks, passed as the total, free and
		// available counts.
		int blocks = 1024 * 1024 * 1024 / 4096;
		// Both the external storage root and the app's files directory report the room, since
		// either may be checked.
		for (File dir : new File[]{Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getFilesDir()}) {
			ShadowStatFs.registerStats(dir, blocks, blocks, blocks);
		}
	}

	private static SurfaceView findSurface(View v) {
		if (v instanceof SurfaceView) {
			return (SurfaceView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				SurfaceView s = findSurface(g.getChildAt(i));
				if (s != null) {
					return s;
				}
			}
		}
		// null when the tree has no SurfaceView.
		return null;
	}

	private static Intent waitForBroadcast(String action) {
		// A one-element array carries the found intent out of the lambda, which can only read
		// effectively final locals.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// All broadcasts sent so far are scanned on each poll, so an earlier matching
			// broadcast counts as well.
			for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
				if (action.equals(i.getAction())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		}, "the broadcast " + action);
		return found[0];
	}
}
