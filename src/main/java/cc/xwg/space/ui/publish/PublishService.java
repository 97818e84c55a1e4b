/*
 * Publishes ContentBean requests. Each start uploads the request's media with an ImageUploader,
 * then publishes or modifies it through an IFPublishMode chosen by type. When an upload ends,
 * createHandler builds a handler that captures that start's data, content info and start id, so
 * the server reply is tied to its own job. On success with content info, the URLs are written into
 * that info and modifyContentSuccess is broadcast.
 */
package cc.xwg.space.ui.publish;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.ContentBean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.ContentInfoUserSubject;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.netalbum.IFMediasUploadForQiN;
import cc.xwg.space.ui.netalbum.ImageUploader;
import cc.xwg.space.ui.publish.mode.BlogPublishMode;
import cc.xwg.space.ui.publish.mode.HonorPublishMode;
import cc.xwg.space.ui.publish.mode.IFPublishMode;
import cc.xwg.space.ui.publish.mode.ImgPublishMode;
import cc.xwg.space.ui.publish.mode.VideoPublishMode;
import cc.xwg.space.ui.publish.mode.WorkPublishMode;
import cc.xwg.space.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishService extends Service {

	private IFPublishMode ifPublishMode;

	private ContentBean data;

	private ContentInfo info;

	private ImageUploader imageUploader;

	/**
	 * Replaced in endUpload just before publish or modify read it, so those calls always receive
	 * the handler for the job being finished.
	 */
	private SpaceHttpHandler<BaseBean> handler;

	/**
	 * Status 1 counts as success here. On success with a content info, the data and info fields
	 * are first set to this job's values, because initImageData reads the fields rather than
	 * parameters.
	 */
	private SpaceHttpHandler<BaseBean> createHandler(final ContentBean jobData,
			final ContentInfo jobInfo, final int jobId) {
		return new SpaceHttpHandler<BaseBean>(this) {

		@Override
		public void onGetDataSuccess(BaseBean t) {
			if (t.getStatus() == 1) {
				PublishDataSubject.getInstance().publishSuccess(null);
				if (jobInfo != null) {
					data = jobData;
					info = jobInfo;
					initImageData();
					ContentInfoUserSubject.getInstance().modifyContentSuccess(
							jobInfo);
				}
			} else {
				if (!StringUtil.isEmpty((t.getMessage())))
					PublishDataSubject.getInstance().publishError(
							t.getMessage());
			}
			// stopSelf(int) stops the service only when jobId is the most recent start id, so a
			// reply for an older start leaves newer uploads running.
			stopSelf(jobId);
		}

		@Override
		public void onNetWorkFailure() {
			super.onNetWorkFailure();
			PublishDataSubject.getInstance().publishError(null);
			stopSelf(jobId);
		}
	};
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent can be null on a sticky restart, which leaves that start with nothing to do.
		if (intent != null) {
			final ContentBean jobData = (ContentBean) intent.getSerializableExtra("data");
			final ContentInfo jobInfo = (ContentInfo) intent.getSerializableExtra("content_info");
			final int jobId = startId;
			if (jobData != null) {
				imageUploader = new ImageUploader(this);
				imageUploader.startUpload(jobData.medias,
						new IFMediasUploadForQiN.UploadListener() {

							@Override
							public void startUpload() {
								PublishDataSubject.getInstance()
										.startPublsihData(null);
							}

							@Override
							public void progress(int completed,
									UploadResult result, int total) {
								PublishDataSubject.getInstance().progress(
										completed, result, total);
							}

							@Override
							public void endUpload() {
								handler = createHandler(jobData, jobInfo, jobId);
								// opration_status 1 sends the job to modify; any other value
								// publishes it.
								if (jobData.opration_status == 1) {
									modify(jobData);
								} else {
									publish(jobData);
								}
							}

							@Override
							public void error() {
								PublishDataSubject.getInstance().publishError(
										null);
								stopSelf(jobId);
							}
						});
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Maps video, image, blog, honor and work to their publish modes and hands over the request
	 * with the job's handler.
	 */
	private void publish(ContentBean data) {
		if (PublishType.TYPE_VIDEO.equals(data.type)) {
			ifPublishMode = new VideoPublishMode();
		} else if (PublishType.TYPE_IMG.equals(data.type)) {
			ifPublishMode = new ImgPublishMode();
		} else if (PublishType.TYPE_BOLG.equals(data.type)) {
			ifPublishMode = new BlogPublishMode();
		} else if (PublishType.TYPE_HONOR.equals(data.type)) {
			ifPublishMode = new HonorPublishMode();
		} else if (PublishType.TYPE_WORK.equals(data.type)) {
			ifPublishMode = new WorkPublishMode();
		}

		if (ifPublishMode != null) {
			ifPublishMode.publish(this, data, handler);
		}
	}

	private void modify(ContentBean data) {
		if (PublishType.TYPE_VIDEO.equals(data.type)) {
			ifPublishMode = new VideoPublishMode();
		} else if (PublishType.TYPE_IMG.equals(data.type)) {
			ifPublishMode = new ImgPublishMode();
		} else if (PublishType.TYPE_BOLG.equals(data.type)) {
			ifPublishMode = new BlogPublishMode();
		} else if (PublishType.TYPE_HONOR.equals(data.type)) {
			ifPublishMode = new HonorPublishMode();
		} else if (PublishType.TYPE_WORK.equals(data.type)) {
			ifPublishMode = new WorkPublishMode();
		}

		if (ifPublishMode != null) {
			ifPublishMode.modify(this, data, handler);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * URLs start with each medias item's qiniuHashToken, followed by each medias2 original path.
	 * For example, 2 medias and 1 medias2 give 3 URLs with the tokens first. Nothing is set on
	 * info when no URLs are found.
	 */
	private void initImageData() {
		List<String> urls = new ArrayList<String>();
		if (data != null && data.medias != null && data.medias.size() > 0) {
			for (MediaData md : data.medias) {
				urls.add(md.qiniuHashToken);
			}
		}

		if (data != null && data.medias2 != null && data.medias2.size() > 0) {
			for (MediaData md : data.medias2) {
				urls.add(md.getOriginalDataPath());
			}
		}

		if (urls.size() > 0) {
			this.info.setImage(urls);
		}
	}
}
