/*
 * Runs downloads on a shared pool of 20 threads. Each public download method wraps its arguments
 * in a DownloadLoader with a type code and submits it. The loader's run() calls the 8-argument
 * downLoadResFile, which fetches the stream and saves it through FileCache and SpaceUtils, and the
 * outcome goes to the DownloadFileListener on the pool thread. One isStop flag is shared by the
 * instance: stop() sets it, every new download request clears it, and each loader checks it only
 * once, just before it starts.
 */
package cc.xwg.space.util;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description:下载资源管理类
 *
 */
public class DownloadFileManager {
	private static DownloadFileManager resourceUtil;
	private boolean isStop = false;

	private ExecutorService executorService = Executors.newFixedThreadPool(20);

	private DownloadFileManager() {
	}

	/**
	 * Creates the instance on the first call, and later calls return the same object, so all
	 * callers share one pool and one isStop flag.
	 */
	public static DownloadFileManager getInstance() {
		if (resourceUtil == null) {
			resourceUtil = new DownloadFileManager();
		}
		return resourceUtil;
	}

	public void stop() {
		isStop = true;
	}

	public void downloadVideo(Context context, String url, String resourceId,
			DownloadFileListener listener) {
		// Clearing the flag here means a stop() only skips loaders that start before the next
		// download request; loaders still queued after that request run normally.
		isStop = false;
		DownloadLoader lc = new DownloadLoader(context, 1, url, resourceId, listener);
		executorService.submit(lc);
	}

	public void downloadImage(Context context, String url, String resourceId,
			DownloadFileListener listener) {
		isStop = false;
		DownloadLoader lc = new DownloadLoader(context, 2, url, resourceId, listener);
		executorService.submit(lc);
	}

	/**
	 * Behaves exactly like downloadImage: type 2, same constructor, same pool.
	 */
	public void downloadImage2(Context context, String url, String resourceId,
			DownloadFileListener listener) {
		isStop = false;
		DownloadLoader lc = new DownloadLoader(context, 2, url, resourceId, listener);
		executorService.submit(lc);
	}

	public void downloadVideoThumb(Context context, String url, String resourceId,
			DownloadFileListener listener) {
		isStop = false;
		DownloadLoader lc = new DownloadLoader(context, 3, url, resourceId, listener);
		executorService.submit(lc);
	}

	/**
	 * Type 3 here and type 4 in downLoadResFileViews both fall into the default branch of the
	 * worker, so each saves under ext and title with save mode 3. The two differ only in the type
	 * stored on the loader.
	 */
	public void downLoadResFile(Context context, String url, String resourceId,
			String ext, String title, boolean isOpen, DownloadFileListener listener) {
		isStop = false;
		DownloadLoader lc = new DownloadLoader(context, 3, url, resourceId, ext, title, isOpen,
				listener);
		executorService.submit(lc);
	}

	public void downLoadResFileViews(Context context, String url, String resourceId,
			String ext, String title, boolean isOpen, DownloadFileListener listener) {
		isStop = false;
		DownloadLoader lc = new DownloadLoader(context, 4, url, resourceId, ext, title, isOpen,
				listener);
		executorService.submit(lc);
	}

	/**
	 * type 1 saves a video, 2 an image, and any other value a file named from ext and title. The
	 * result is false when the file is not saved (no stream, e.g. a non-2xx answer, or a failed
	 * write) or an exception is thrown.
	 */
	public boolean downLoadResFile(Context context, int type, String resourceId, String url,
			String ext, String title, boolean isOpen, DownloadFileListener listener) {
		boolean isSuccess = true;
		// FileCache gets the same type code, and the switch picks the target file and the mode
		// passed to saveFile: video uses mode 2, image mode 1, and any other type mode 3.
		FileCache mFc = new FileCache(context, type);
		InputStream inputStream = null;
		try {
			switch (type) {

			case 1:// 视频
				File file = mFc.getVideoFile(title, url);
				inputStream = SpaceUtils.getResStream(url);
				isSuccess = SpaceUtils.saveFile(context, inputStream, file, url, 2);
				break;
			case 2:// 图片

				file = mFc.getAblumFile(title, url);
				inputStream = SpaceUtils.getResStream(url);
				isSuccess = SpaceUtils.saveFile(context, inputStream, file, url, 1);
				break;
			default:// ext
				LogUtils.error("cc33 下载页 ext:" + ext + ";title:" + title);
				file = mFc.getFileExt(url, ext, title);
				inputStream = SpaceUtils.getResStream(url);
				isSuccess = SpaceUtils.saveFile(context, inputStream, file, url, 3);
				break;
			}
		} catch (Exception e) {
			// Any exception from building the file, opening the stream or saving becomes false
			// instead of reaching the loader.
			e.printStackTrace();
			isSuccess = false;
		}

		return isSuccess;
	}

	class DownloadLoader implements Runnable {
		Context context;
		String url;
		DownloadFileListener listener;
		String resourceId;// 下载任务的唯一ID
		int type;// 1：视频 2：图片 其他：按扩展名保存的文件
		String ext;
		String title;
		boolean isOpen = false;

		public DownloadLoader(Context context, int type, String url, String resourceId,
				DownloadFileListener listener) {
			this.context = context;
			this.url = url;
			this.listener = listener;
			this.resourceId = resourceId;
			this.type = type;
			if (!StringUtil.isEmpty(title)) {
				this.title = title;
			} else {
				this.title = resourceId;
			}
		}

		public DownloadLoader(Context context, int type, String url, String resourceId,
				String ext, String title, boolean isOpen, DownloadFileListener listener) {
			this.context = context;
			this.url = url;
			this.listener = listener;
			this.resourceId = resourceId;
			this.type = type;
			this.ext = ext;
			if (StringUtil.isEmpty(title)) {
			}
			this.title = title;
			this.isOpen = isOpen;
		}

		@Override
		public void run() {

			// The flag is read only here, so a download already running is not interrupted by
			// stop(). Calling stop() keeps the flag set, so later queued loaders also skip until a
			// new request clears it.
			if (isStop) {
				stop();
				return;
			}

			// The listener is called on the pool thread, not the UI thread, and every failure
			// reports error code 0.
			if (downLoadResFile(context, type, resourceId, url, ext, title, isOpen, listener)) {
				listener.downloadSuccess(url, isOpen);
			} else {
				listener.downloadFailed(url, 0, isOpen);
			}

		}
	}

	public interface DownloadFileListener {
		void downloadSuccess(String url, boolean isOpen);

		/**
		 * DownloadLoader passes 0 for every failure.
		 */
		void downloadFailed(String url, int currentError, boolean isOpen);
	}

}
