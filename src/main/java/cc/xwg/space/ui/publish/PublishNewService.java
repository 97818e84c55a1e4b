/*
 * Uploads the media of a Content2Bean passed in the start intent and, once the upload ends, either
 * hands the request to a publish or modify mode, reports success at once, or broadcasts the merged
 * media list, all through PublishDataSubject. onStartCommand reads the extras into fields, sets up
 * an ImageUploader according to the type and starts it. The listener's endUpload then branches on
 * opration_status and type. The shared handler reports the server reply and, on success, copies
 * media URLs into whichever work, honor or link info came with the request. The handler and the
 * upload error path call stopSelf; the branches that only broadcast a result leave the service
 * running.
 */
package cc.xwg.space.ui.publish;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.bean.HonorInfoNew;
import cc.xwg.space.bean.LinkInfoNew;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.netalbum.IFMediasUploadForQiN;
import cc.xwg.space.ui.netalbum.ImageUploader;
import cc.xwg.space.ui.publish.mode.BlogPublishNewMode;
import cc.xwg.space.ui.publish.mode.FilePublishNewMode;
import cc.xwg.space.ui.publish.mode.HonorPublishNewMode;
import cc.xwg.space.ui.publish.mode.IFPublishNewMode;
import cc.xwg.space.ui.publish.mode.ImgPublishNewMode;
import cc.xwg.space.ui.publish.mode.LinkPublishNewMode;
import cc.xwg.space.ui.publish.mode.SecurityFilePublishNewMode;
import cc.xwg.space.ui.publish.mode.VideoPublishNewMode;
import cc.xwg.space.ui.publish.mode.WorkPublishNewMode;
import cc.xwg.space.util.StringUtil;

import java.util.ArrayList;

/**
 * Background service that uploads the media in a Content2Bean, then publishes, modifies or reports
 * the upload depending on the type. Each start replaces the fields, and the upload callbacks put
 * back their own request's values before using them.
 */
public class PublishNewService extends Service {

	/**
	 * Set by publish or modify from the request type, then given the service, the data and the
	 * shared handler.
	 */
	private IFPublishNewMode ifPublishMode;
	private Content2Bean data;
	private ImageUploader imageUploader;
	/**
	 * These three info objects are optional extras. When any of them is non-null, a successful
	 * reply fills its URL list from the request's media.
	 */
	private WorkInfoNew workInfo;
	private HonorInfoNew honorInfoNew;
	private LinkInfoNew linkInfoNew;

	/**
	 * One handler is shared by every publish and modify call. Status 0 counts as success here; any
	 * other status is reported only when it carries a non-empty message.
	 */
	private SpaceHttpHandler<BaseBean> handler = new SpaceHttpHandler<BaseBean>(this) {

		@Override
		public void onGetDataSuccess(BaseBean t) {
			if (t.getStatus() == 0) {
				PublishDataSubject.getInstance().publishSuccess(null);
				// Runs after the success notice, so URL lists are filled only on success and only
				// when an info object came with the request.
				if (workInfo != null || honorInfoNew != null || linkInfoNew != null) {
					initImageData();
				}
			} else {
				if (!StringUtil.isEmpty((t.getMessage())))
					PublishDataSubject.getInstance().publishError(
							t.getMessage());
			}
			// stopSelf() without a start id stops the service outright, even if a later start is
			// still uploading.
			stopSelf();
		}

		@Override
		public void onNetWorkFailure() {
			super.onNetWorkFailure();
			// The error is always a fixed network-failure text, not a server message.
			PublishDataSubject.getInstance().publishError("网络连接失败，请检查您的网络设置");
			stopSelf();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent can be null when the system restarts the service, because the default
		// onStartCommand result is sticky.
		if (intent != null) {
			data = (Content2Bean) intent.getSerializableExtra("data");
			workInfo = (WorkInfoNew) intent.getSerializableExtra("work_info");
			honorInfoNew = (HonorInfoNew) intent.getSerializableExtra("honor_info");
			linkInfoNew = (LinkInfoNew) intent.getSerializableExtra("link_info");
			if (data != null) {
				// Copies of this start's values; the fields may be replaced by another start
				// before this upload's callbacks run.
				final Content2Bean request = data;
				final WorkInfoNew requestWorkInfo = workInfo;
				final HonorInfoNew requestHonorInfo = honorInfoNew;
				final LinkInfoNew requestLinkInfo = linkInfoNew;
				// A new uploader is made for each start. The branches below set its file type code
				// from the request type (file 2, security file 3, resources 4, ccflash photo 5)
				// before startUpload; other types set no code.
				imageUploader = new ImageUploader(this);

				if (data.type.equals(PublishType.TYPE_FILE)) {
					imageUploader
							.setFile_type(2);
				} else if (data.type.equals(PublishType.TYPE_SECURITY_FILE)) {
					imageUploader
							.setFile_type(3);
				} else if (data.type.equals(PublishType.TYPE_RESOURCES_PHOTO)
						|| data.type.equals(PublishType.TYPE_RESOURCES_VIDEO)
						|| data.type.equals(PublishType.TYPE_RESOURCES_FILE)) {
					imageUploader
							.setFile_type(4);
					// The resources upload token comes from the application's paragraphBean only
					// when both the bean and its token exist; otherwise no token is set here.
					if (SpaceApplication.getInstance().paragraphBean != null
							&& SpaceApplication
									.getInstance().paragraphBean
									.getUpload_token() != null) {
						imageUploader
								.setResourcesPragraphUploadToken(SpaceApplication
										.getInstance().paragraphBean
										.getUpload_token());
					}
				} else if (data.type.equals(PublishType.TYPE_CCFLASH_PHOTO)) {
					imageUploader
					.setFile_type(5);
					if(data != null) {
						// ccflash uploads carry the album, photo, replacement photo and manual
						// values from the request.
						imageUploader.setAlbum_id(data.album_id);
						imageUploader.setManual(data.manual);
						imageUploader.setPhoto_id(data.photo_id);
						imageUploader.setReplace_photo_id(data.replace_photo_id);
					}
				}

				imageUploader.startUpload(data.medias, new IFMediasUploadForQiN.UploadListener() {
					@Override
					public void startUpload() {
						PublishDataSubject.getInstance().startPublsihData(null);
					}

					@Override
					public void progress(int completed, UploadResult result, int total) {
						PublishDataSubject.getInstance().progress(completed, result, total);
					}

					@Override
					public void endUpload() {
						data = request;
						workInfo = requestWorkInfo;
						honorInfoNew = requestHonorInfo;
						linkInfoNew = requestLinkInfo;
						if (!StringUtil.isEmpty(data.type)) {

							// opration_status 1 is checked before any type, so a request with
							// status 1 goes to modify whatever its type is.
							if (data.opration_status == 1) {
								modify(data);
							} else if (data.type.equals(PublishType.TYPE_CCFLASH_PHOTO)) {
								// ccflash photo reports success as soon as the upload ends, with
								// no server call and no stopSelf.
								PublishDataSubject.getInstance().publishSuccess(
										null);
							} else if ("work_photo".equals(data.type)
									|| "work_video".equals(data.type)
									|| "work_file".equals(data.type)
									|| "work_link".equals(data.type)) {

								// Work subtypes broadcast the merged media list together with the
								// type instead of calling the server; the service is not stopped
								// on this path.
								ArrayList<MediaData> medias=getWorkMedia();
								PublishDataSubject.getInstance()
										.uploadSuccess(medias, data.type);
							} else if ("resources_photo".equals(data.type)
									|| "resources_video".equals(data.type)
									|| "resources_file".equals(data.type)) {
								// Resources subtypes take the same route with the same merged
								// list.
								ArrayList<MediaData> medias=getWorkMedia();
								PublishDataSubject.getInstance()
										.uploadSuccess(medias, data.type);
							} else {
								// Any other type goes to publish, which acts only for the types it
								// maps to a mode.
								publish(data);
							}
						}
					}

					@Override
					public void error() {
						// Reads the captured request, not the field, so the message matches this
						// upload's type: ccflash gets an import-failed text and all other types
						// get an upload-failed text.
						if (request != null && !StringUtil.isEmpty(request.type) && request.type.equals(PublishType.TYPE_CCFLASH_PHOTO)) {
							PublishDataSubject.getInstance().publishError("导入失败");
						} else {
							PublishDataSubject.getInstance().publishError("上传失败");
						}
						stopSelf();
					}
				});
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Maps video, image, blog, honor, work, link, file and security file to publish modes. It
	 * passes the field this.data, which endUpload has just set to this same request.
	 */
	private void publish(Content2Bean data) {
		if (PublishType.TYPE_VIDEO.equals(data.type)) {
			ifPublishMode = new VideoPublishNewMode();
		} else if (PublishType.TYPE_IMG.equals(data.type)) {
			ifPublishMode = new ImgPublishNewMode();
		} else if (PublishType.TYPE_BOLG.equals(data.type)) {
			ifPublishMode = new BlogPublishNewMode();
		} else if (PublishType.TYPE_HONOR.equals(data.type)) {
			ifPublishMode = new HonorPublishNewMode();
		} else if (PublishType.TYPE_WORK.equals(data.type)) {
			ifPublishMode = new WorkPublishNewMode();
		} else if (PublishType.TYPE_LINK.equals(data.type)) {
			ifPublishMode = new LinkPublishNewMode();
		} else if (PublishType.TYPE_FILE.equals(data.type)) {
			ifPublishMode = new FilePublishNewMode();
		} else if (PublishType.TYPE_SECURITY_FILE.equals(data.type)) {
			ifPublishMode = new SecurityFilePublishNewMode();
		}

		if (ifPublishMode != null) {
			ifPublishMode.publish(this, this.data, handler);
		}
	}

	/**
	 * Covers six types; file and security file have no modify mode here.
	 */
	private void modify(Content2Bean data) {
		if (PublishType.TYPE_VIDEO.equals(data.type)) {
			ifPublishMode = new VideoPublishNewMode();
		} else if (PublishType.TYPE_IMG.equals(data.type)) {
			ifPublishMode = new ImgPublishNewMode();
		} else if (PublishType.TYPE_BOLG.equals(data.type)) {
			ifPublishMode = new BlogPublishNewMode();
		} else if (PublishType.TYPE_HONOR.equals(data.type)) {
			ifPublishMode = new HonorPublishNewMode();
		} else if (PublishType.TYPE_WORK.equals(data.type)) {
			ifPublishMode = new WorkPublishNewMode();
		} else if (PublishType.TYPE_LINK.equals(data.type)) {
			ifPublishMode = new LinkPublishNewMode();
		}

		if (ifPublishMode != null) {
			ifPublishMode.modify(this, this.data, handler);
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
	 * Returns a new list with the medias2 entries first and then the medias entries. For example,
	 * 2 in medias2 and 3 in medias give 5 items in that order. The list is empty when data is null
	 * or both lists are null or empty.
	 */
	private ArrayList<MediaData> getWorkMedia() {
		ArrayList<MediaData> uploadedMedias = new ArrayList<MediaData>();

		if (data != null && data.medias2 != null && data.medias2.size() > 0) {
			for (MediaData media : data.medias2) {
				uploadedMedias.add(media);
			}
		}
		if (data != null && data.medias != null && data.medias.size() > 0) {
			for (MediaData media : data.medias) {
				uploadedMedias.add(media);
			}
		}

		return uploadedMedias;
	}

	/**
	 * Builds URLs from the original data path of each medias2 item, then the qiniuHashToken of
	 * each medias item. When at least one URL is found, the same list instance is set on every
	 * non-null info object; otherwise they stay unchanged. Any exception is printed and swallowed.
	 */
	private void initImageData() {
		try {
			ArrayList<String> urls = new ArrayList<String>();
			if (data != null && data.medias2 != null && data.medias2.size() > 0) {
				for (MediaData md : data.medias2) {
					urls.add(md.getOriginalDataPath());
				}
			}
			if (data != null && data.medias != null && data.medias.size() > 0) {
				for (MediaData md : data.medias) {
					urls.add(md.qiniuHashToken);
				}
			}

			if (urls.size() > 0) {
				if (workInfo != null) {
					workInfo.setWork_urls(urls);
				}
				if (honorInfoNew != null) {
					honorInfoNew.setHonor_urls(urls);
				}
				if (linkInfoNew != null) {
					linkInfoNew.setScreenshot_urls(urls);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
