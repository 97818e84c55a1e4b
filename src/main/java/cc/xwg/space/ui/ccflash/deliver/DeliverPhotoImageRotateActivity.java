/*
 * Shows the photo from the intent, lets the user turn it 90 degrees per press of the second title
 * button, and uploads the turned bitmap to replace the photo on the server. displayImage loads the
 * URL and keeps a private copy in rawBitmap. Rotation replaces rawBitmap, and rightMarkClick
 * saves, uploads and hands the new URL to photoModify. The activity is also the image's touch
 * listener, moving and pinch-scaling it through its own matrix. That matrix only changes what is
 * on screen and is never applied to the uploaded bitmap.
 */
package cc.xwg.space.ui.ccflash.deliver;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CCFlashNetPhoto;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.FileUploadQiniuUtil;
import cc.xwg.space.util.FileUploadQiniuUtil.UpLoadFileListener;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * 旋转图片
 */
public class DeliverPhotoImageRotateActivity extends PBaseActivity implements View.OnTouchListener {

	/**
	 * setListener installs this activity as the view's touch listener, so gestures go through
	 * onTouch below.
	 */
	PhotoView iv;

	private LoadingDialog dialog;
	Bitmap rawBitmap;
	public static final String IMAGE_BECUTOUT = "image_becutout";
	File tempFile;
	/**
	 * matrix is the view's current transform and savedMatrix is its snapshot at the start of a
	 * gesture. Each move rebuilds matrix from that snapshot rather than adding to the last move.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * Gesture state: DRAG after one finger goes down, ZOOM after a second finger lands more than
	 * 10 px away, NONE after any finger lifts.
	 */
	int mode = NONE;
	PointF start = new PointF();
	PointF mid = new PointF();
	/**
	 * Finger spacing when the pinch began; it is the denominator of the zoom scale.
	 */
	float oldDist = 1f;
	View cashview;

	int cutHeight = 0;
	int statusbarHeight = 0;
	int titleHeight = 0;
	private ImageView ivRight2;
	private CCFlashNetPhoto photo;
	/**
	 * Shows the same placeholder while loading, for an empty URI and on failure, and caches both
	 * in memory and on disk.
	 */
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center)
			.showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();

	@Override
	protected int setContentViewLayout() {

		return R.layout.activity_image_rotate;
	}

	@Override
	protected void findViews() {

		iv = (PhotoView) findViewById(R.id.imagecutout_iv);
		ivRight2 = (ImageView) findViewById(R.id.ivRight2);
		findTitleView();
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText("旋转");
		ivRight.setImageResource(R.drawable.icon_save_2);
		ivRight.setVisibility(View.VISIBLE);
		ivRight2.setImageResource(R.drawable.icon_rotate_2);
		ivRight2.setVisibility(View.VISIBLE);

	}

	@Override
	protected void setListener() {
		iv.setOnTouchListener(this);
		ivRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rightMarkClick();
			}
		});
		ivRight2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each press turns the current rawBitmap again, so presses add up and four presses
				// return to the start. If rotation throws, the exception is printed and rawBitmap
				// keeps its old value.
				try {
					if (rawBitmap != null) {
						rawBitmap = SpaceUtils.rotateBitmap(90, rawBitmap);
						iv.setImageBitmap(rawBitmap);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		int[] wtScreenSize = DensityUitl.getDisplayWidthHeight();
		int height = wtScreenSize[1];
		statusbarHeight = DensityUitl.getWindowsStatusBarHeight(this);
		// Title bar height in pixels plus one.
		titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height) + 1;
		// Half the space below the status and title bars, using integer division. E.g. a 1920 px
		// display, a 72 px status bar and a 96 px title (97 with the extra pixel) give (1920 - 72
		// - 97) / 2 = 875.
		cutHeight = (height - statusbarHeight - titleHeight) / 2;
		getIntentData();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	
	private void getIntentData() {
		photo = (CCFlashNetPhoto) getIntent().getSerializableExtra("photo");
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		if (null != photo && !StringUtil.isEmpty(photo.getPhoto_url())) {
			displayImage(photo.getPhoto_url(), false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the bitmap last assigned to rawBitmap; System.gc then only requests a collection.
		if (rawBitmap != null) {
			rawBitmap.recycle();
		}
		System.gc();
	}

	/**
	 * Storage write permission is needed because the bitmap is written under Constants.IMAGE_PATH
	 * before upload. Without it the tips screen opens with code 3 and the method returns.
	 */
	protected void rightMarkClick() {
		if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			PermissionTipsActivity.actionStart(this, 3, "");
			return;
		}
		String path = Constants.IMAGE_PATH + System.currentTimeMillis() + ".jpg";
		// rawBitmap is null while an image is loading or after a failed load, and then only a
		// failure dialog appears.
		if (rawBitmap != null) {
			ImageUtils.saveBitmap2File(getApplicationContext(), path, rawBitmap);
			File file = new File(path);
			FileUploadQiniuUtil.getInstance(this).uploadFile(file, "1", new UpLoadFileListener() {

				@Override
				public void onSuccess(UploadResult result) {
					if (result != null) {
						// The new address joins the upload result's url prefix and its key.
						String photo_url = result.url + result.key;
						photoModify(photo_url);
					} else {
						DialogNewActivity.actionStart(getApplicationContext(), "上传失败");
					}

				}

				@Override
				public void onError() {
					DialogNewActivity.actionStart(getApplicationContext(), "上传失败");
				}
			}, new UpProgressHandler() {

				@Override
				public void progress(String key, double percent) {

				}
			}, new UpCancellationSignal() {

				@Override
				public boolean isCancelled() {
					// Returning false means the upload is never cancelled from here.
					return false;
				}
			});
		} else {
			DialogNewActivity.actionStart(getApplicationContext(), "裁剪失败");
		}

	}



	/**
	 * Turns on the decor view's drawing cache and returns the cached bitmap of the whole window,
	 * title bar included. cashview keeps a reference to that view.
	 */
	private Bitmap takeScreenShot() {
		cashview = getWindow().getDecorView();
		cashview.setDrawingCacheEnabled(true);
		cashview.buildDrawingCache();
		Bitmap bitmap = cashview.getDrawingCache();
		return bitmap;
	}

	// 对ImageView的触摸监听器，当ImageView被触摸时，执行的函数
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// 通过参数传进来的view创建一个ImageView对象
		ImageView view = (ImageView) v;
		// Runs on every event, resetting the view to fill its parent with RelativeLayout params.
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// 通过参数传进来的event获取操作类型
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 当手指压下时
		case MotionEvent.ACTION_DOWN:
			// 把matrix赋值给saveMatrix，saveMatrix是保存当前矩阵状态的原始矩阵，有了它，才好进行缩放，移动等，matrix会不停发生变化
			savedMatrix.set(matrix);
			// 将start的x,y坐标设置为手指触碰屏幕时第一次落下的坐标
			start.set(event.getX(), event.getY());
			// 将模式设置为“移动”
			mode = DRAG;
			break;

		// 当一个非主要点按下
		case MotionEvent.ACTION_POINTER_DOWN:
			// 若非主要点（即第一次落下的手指）落下的点的间隔大于10，则启动缩放模式
			oldDist = spacing(event);
			// The 10 px floor stops two fingers landing almost on one spot from starting a zoom
			// whose scale would divide by a near-zero distance.
			if (oldDist > 10f) {
				// 将模式设置为“缩放”
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}

			break;
		// 当非主要点离开屏幕时，将模式改回none
		case MotionEvent.ACTION_POINTER_UP:

		// Mode becomes DRAG only on ACTION_DOWN. So after one of two fingers lifts, the remaining
		// finger moves nothing until all fingers lift and a new touch begins.
		case MotionEvent.ACTION_UP:
			mode = NONE;
			break;
		// 当触点移动时，调整矩阵信息
		case MotionEvent.ACTION_MOVE:
			// 若模式为“移动”，则将matrix的值设为saveMatrix+xy向量，执行平移
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				// The offset is measured from the first touch, e.g. start (100,200) and current
				// (130,180) give a translation of (30,-20) on top of savedMatrix.
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);

				// 若模式为“缩放模式”
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// The scale is relative to the pinch start, e.g. fingers 100 px apart growing
					// to 150 px give 1.5. It is applied to savedMatrix about the midpoint fixed
					// when the second finger landed.
					float scale = (newDist / oldDist);
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		// 将matrix赋值给ImageView的Matrix
		view.setImageMatrix(matrix);
		// Returning true consumes every event, so the view's own onTouchEvent does not run.
		return true;
	}

	/**
	 * Distance between the first two pointers, e.g. (0,0) and (30,40) give 50. It needs two
	 * pointers, which is so whenever it is called from the second-finger and zoom cases.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the midpoint of the first two pointers into point, e.g. (0,0) and (30,40) give
	 * (15,20).
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private void displayImage(String url, final boolean isLocalFilePath) {
		// A local path gets a file URI prefix; the only call here passes the remote URL unchanged.
		String uri = isLocalFilePath ? "file://" + url : url;
		ImageLoader.getInstance().displayImage(uri, iv, displayImageOptions, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				if (dialog == null) {
					dialog = new LoadingDialog(DeliverPhotoImageRotateActivity.this);
				}
				dialog.loadingSoft();
				// Clearing rawBitmap while loading makes rotate and save do nothing until the new
				// image arrives.
				rawBitmap = null;
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (dialog != null) {
					dialog.dismissDialog();
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (dialog != null) {
					dialog.dismissDialog();
				}
				rawBitmap = loadedImage;
				if (rawBitmap != null) {

					// The loaded image is shown unturned, and rawBitmap holds a private copy of it,
					// since onDestroy recycles rawBitmap while the loader's cache keeps the original.
					rawBitmap = loadedImage.copy(Bitmap.Config.ARGB_8888, false);
					iv.setImageBitmap(rawBitmap);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				if (dialog != null) {
					dialog.dismissDialog();
				}
			}
		});
	}
	
	private void photoModify(final String photo_url) {
		// Does nothing, and shows nothing, when the photo or its id is missing.
		if (null != photo && !StringUtil.isEmpty(photo.getPhoto_id())) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("photo_id", photo.getPhoto_id());
			params.put("photo_url", photo_url);
			SpaceClient.getInstance().post(DeliverPhotoImageRotateActivity.this, "https://api.example/Api/Photo/modify", params,
					new SpaceHttpHandler<BaseBean>(this, true) {
						@Override
						public void onGetDataSuccess(BaseBean retValue) {
							// Status 0 updates the photo's URL and modify time in place, then
							// finishes. Otherwise the server message is shown, or a generic
							// failure text when there is none.
							if (retValue != null && retValue.getStatus() == 0) {
								SpaceUtils.showToast(getApplicationContext(), "旋转照片成功");
								photo.setPhoto_url(photo_url);
								String time = DateUtil.showTimeSimpleFormat(System.currentTimeMillis());
								photo.setModify_at(time);
								finish();
							} else if (retValue != null && !StringUtil.isEmpty(retValue.getMessage())) {
								DialogNewActivity.actionStart(getApplicationContext(), retValue.getMessage());
							} else {
								DialogNewActivity.actionStart(getApplicationContext(), "旋转照片失败");
							}
						}
					});
		}
	}
}
